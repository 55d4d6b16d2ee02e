/*
 * Lists protection requests fetched through InviteModel and replies to them. loadWatcherList
 * parses the reply list into WatcherEntity items. updateWatcher answers one invite with a reply
 * status and reloads the list when the server returns code 0. The model is created on first use
 * and reused. attachView must be called first, since both methods use the view at once.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.InviteModel;
import com.elrolix.peoplesafety.model.WatcherModel;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatcherListPresenter extends BasePresenter {
    private static final String TAG = "WatcherListPresenter";
    private WatcherListView view;
    private InviteModel watcherListModel;

    @Override
    public void start2() {

    }

    public void attachView(WatcherListView v) {
        this.view = v;
    }

    public interface WatcherListView extends LoadingView {
        void showWatcherList(List<WatcherModel.WatcherEntity> list);

        void onWatcherUpdated();
    }

    public void loadWatcherList() {
        view.showLoadingDialog();
        if (watcherListModel == null)
            watcherListModel = new InviteModel(view.getActContext());
        // The TypeToken keeps the WatcherEntity element type, and the list reaches the view only
        // when gson returns non-null.
        watcherListModel.getProtectedRequests(SpHelper.getInstance().getToken(), new JsonCallback(view) {
            @Override
            public void onSuccess(final BaseJson baseJson) {
                Type type = new TypeToken<List<WatcherModel.WatcherEntity>>() {
                }.getType();
                List<WatcherModel.WatcherEntity> list = gson.fromJson(baseJson.getList().toString(), type);
                if (list != null) {
                    view.showWatcherList(list);
                }
            }
        });
    }

    /**
     * Sends inviteId and replyStatus as given.
     */
    public void updateWatcher(String inviteId, int replyStatus) {
        view.showLoadingDialog();
        if (watcherListModel == null)
            watcherListModel = new InviteModel(view.getActContext());
        watcherListModel.replyInvite(SpHelper.getInstance().getToken(), inviteId, replyStatus, new Callback<BaseJson>() {

            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                view.dismissLoadingDialog();
                BaseJson baseJson = response.body();
                // handleBaseJson receives every body, null included, before the result is branched
                // on.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        view.responseError(baseJson.getCode(), baseJson.getError());
                    } else if (baseJson.getCode() == 0) {
                        // The view is told first, then the list is fetched again so it reflects
                        // the answered invite.
                        view.onWatcherUpdated();
                        loadWatcherList();
                    }
                } else {
                    // A missing body, as with a non-2xx HTTP reply, is shown as code -1 with a
                    // generic network message.
                    view.responseError(-1, "网络开小差了，请稍候再试");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                view.dismissLoadingDialog();
                view.requestFailure(t);
            }
        });
    }
}
