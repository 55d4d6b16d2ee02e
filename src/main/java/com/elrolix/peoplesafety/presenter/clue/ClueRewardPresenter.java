/*
 * Loads the reward information for a clue and shows it on a ClueRewardView. loadReward opens the
 * loading dialog and creates the ClueItemModel once. On a response it maps obj into the nested
 * RewardInfo for code 0, calls showNoReward for any other code, and reports a null body as error
 * -1. The dialog is dismissed on every response path. setView must be called before loadReward.
 */
package com.elrolix.peoplesafety.presenter.clue;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.clue.ClueItemModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClueRewardPresenter extends BasePresenter {
    private static String TAG = "ClueRewardPresenter";
    ClueRewardView view;
    ClueItemModel rewardModel;
    private int rewardRequestCode = 1302;
    private int rewardUpdateCode = 1304;

    @Override
    public void start2() {

    }

    public void setView(ClueRewardView v) {
        view = v;
    }

    public void loadReward(String phone, boolean silent) {
        view.showLoadingDialog();
        // The model is built on the first call and reused afterwards, bound to the context of the
        // view set at that time.
        if (rewardModel == null) {
            rewardModel = new ClueItemModel(view.getActContext());
        }
        rewardModel.loadClueItems(phone, silent, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // The body is handed to EventBusHelper before the null check, so this call can
                // receive null.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() == 0) {
                        RewardInfo info = gson.fromJson(baseJson.getObj(), RewardInfo.class);
                        view.showReward(info);
                    } else {
                        // A non-zero code is treated as "no reward" rather than as an error, so
                        // the server's message is not shown here.
                        view.showNoReward();
                    }
                } else {
                    view.responseError(-1, "网络开小差了，请稍候再试");
                }
                view.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                // Transport failures pass the Throwable straight to requestFailure.
                view.requestFailure(t);
            }
        });
    }

    public interface ClueRewardView extends LoadingView {
        void showReward(RewardInfo info);

        void showNoReward();
    }

    /**
     * Gson target for the obj of a successful response. Its three strings map by field name and
     * stay null when the server leaves them out.
     */
    public static class RewardInfo {
        private String rewardTitle;
        private String rewardContent;
        private String rewardRemark;

        public String getRewardTitle() {
            return rewardTitle;
        }

        public void setRewardTitle(String rewardTitle) {
            this.rewardTitle = rewardTitle;
        }

        public String getRewardContent() {
            return rewardContent;
        }

        public void setRewardContent(String rewardContent) {
            this.rewardContent = rewardContent;
        }

        public String getRewardRemark() {
            return rewardRemark;
        }

        public void setRewardRemark(String rewardRemark) {
            this.rewardRemark = rewardRemark;
        }
    }
}
