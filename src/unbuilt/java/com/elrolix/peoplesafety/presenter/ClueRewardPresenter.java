/*
 * Drives the reward-ad screen: it fetches an ad, reports its status change, and downloads the ad
 * video, passing each outcome to the registered ClueRewardView. The view must be set through
 * getmClueRewardView before any request, because every public method dereferences mClueRewardView
 * first. The model is created on first use with the view's context and then shared by getAD and
 * updateAdStatus. Results come back asynchronously through Retrofit or DownloadHelper callbacks,
 * which map server codes and bodies onto the view's success, failure and error methods.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Utils.DownloadHelper;
import com.elrolix.peoplesafety.Utils.FileUtils;
import com.elrolix.peoplesafety.Utils.SdCard;
import com.elrolix.peoplesafety.View.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.RewardADInfo;
import com.elrolix.peoplesafety.model.ClueRewardModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the reward ad, updates its status, and downloads the ad video into SdCard.getVideo().
 */
public class ClueRewardPresenter extends BasePresenter {

    private static String TAG = ClueRewardPresenter.class.getSimpleName();
    ClueRewardModel mClueRewardModel;
    ClueRewardView mClueRewardView;
    private int mOpenSuccess = 1302;
    private int mOpenSuccess1 = 1304;

    /**
     * Callbacks this presenter raises, on top of the BaseView methods for dialogs and errors.
     */
    public interface ClueRewardView extends BaseView {

        void getADSuccess(RewardADInfo rewardADInfo);
        void getOpenSuccess(OfficialAccounts officialAccounts);
        void getOpenFail();
        void getFilePath(String filePath);
        void downloadADFailed();
        void getRedEnvelope();
    }
    /**
     * Despite the get prefix this stores the view; calling any request method before it throws
     * NullPointerException on the first view call.
     */
    public void getmClueRewardView(ClueRewardView mClueRewardView){
        this.mClueRewardView=mClueRewardView;
    }
    /**
     * The id is handed unchanged to ClueRewardModel.getAd; the result reaches the view through one
     * of getADSuccess, getRedEnvelope, responseError or requestFailure.
     */
    public void getAD(String id){
        mClueRewardView.showLoadingDialog();
        // Created lazily so the view's context is available; later calls reuse the same instance.
        if (mClueRewardModel == null) {
            mClueRewardModel = new ClueRewardModel(mClueRewardView.getActContext());
        }

        mClueRewardModel.getAd(id, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson=response.body();
                // The body goes to EventBusHelper before the null check, so a null body is passed
                // as well.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson!=null){
                    // A non-zero code is treated as a server error and forwarded with the server's
                    // own code and message.
                    if (baseJson.getCode()!=0){
                        mClueRewardView.responseError(baseJson.getCode(),baseJson.getError());
                    }else {
                        // An empty obj triggers getRedEnvelope instead of getADSuccess.
                        if (baseJson.getObj()==null||baseJson.getObj().isJsonNull()){
                            mClueRewardView.getRedEnvelope();
                        }else {
                            // obj is mapped by the inherited mGson, so RewardADInfo fields are
                            // filled by matching JSON key names.
                            RewardADInfo rewardADInfo=mGson.fromJson(baseJson.getObj(), RewardADInfo.class);
                            mClueRewardView.getADSuccess(rewardADInfo);
                        }
                    }
                }else{
                    // Retrofit leaves body null for non-2xx responses or an empty reply; both end
                    // up here as code -1.
                    mClueRewardView.responseError(-1,"unknow error");
                }
                // Reached after any response, null body included. onFailure dismisses on its own.
                mClueRewardView.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mClueRewardView.requestFailure(t);
                mClueRewardView.dismissLoadingDialog();

            }
        });
    }
    /**
     * Shares the lazily created model with getAD; the server's answer is reported as an
     * OfficialAccounts result or as getOpenFail.
     */
    public void updateAdStatus(String id){
        mClueRewardView.showLoadingDialog();

        if (mClueRewardModel == null) {
            mClueRewardModel = new ClueRewardModel(mClueRewardView.getActContext());
        }
        mClueRewardModel.updateAdStatus(id, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson=response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson!=null){
                    // Code 0 carries OfficialAccounts in obj. Any other code goes to getOpenFail,
                    // not responseError.
                    if (baseJson.getCode()==0){
                        // Gson fills the nested OfficialAccounts from obj by field name; keys it
                        // does not know are skipped.
                        OfficialAccounts officialAccounts=mGson.fromJson(baseJson.getObj(),OfficialAccounts.class);
                        mClueRewardView.getOpenSuccess(officialAccounts);
                    }else {
                        mClueRewardView.getOpenFail();
                    }
                }else{
                    mClueRewardView.responseError(-1,"unknow error");
                }
                mClueRewardView.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mClueRewardView.requestFailure(t);

            }
        });
    }
    /**
     * The video is saved as id plus "_ad.mp4", so id "42" gives "42_ad.mp4" in the video
     * directory.
     */
    public void getFilePath(String url,final String id){
        mClueRewardView.showLoadingDialog();

        // The file is named from the ad id, so downloading the same id again targets the same
        // path.
        DownloadHelper.download(url, SdCard.getVideo(), id + "_ad.mp4", new DownloadHelper.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                mClueRewardView.getFilePath(filePath);

                mClueRewardView.dismissLoadingDialog();
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                // The view is told first, then the partial file is removed and the dialog closed.
                mClueRewardView.downloadADFailed();
                // The path is built by plain concatenation. It only matches the download target if
                // getVideo() ends with a separator.
                FileUtils.deleteDir(SdCard.getVideo() + id + "_ad.mp4");
                mClueRewardView.dismissLoadingDialog();

            }
        });
    }
    /**
     * Does nothing, so requests already started keep running and still call back into the view.
     */
    @Override
    public void cancelCall() {

    }
    /**
     * Result of updateAdStatus, filled by Gson from obj by field name.
     */
    public static class OfficialAccounts {

        /**
         * The three field names must match the keys in obj, since Gson binds by name; openFlag
         * stays a String, not a boolean.
         */
        private String appName;
        private String openId;
        private String openFlag;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getOpenFlag() {
            return openFlag;
        }

        public void setOpenFlag(String openFlag) {
            this.openFlag = openFlag;
        }
    }
}
