/*
 * Drives the SOS flow on the server through one SecurityModel: startSos opens a record from a
 * location and the stored token, commitSos sends a location for an existing record id, and
 * uploadSosVideo attaches uploaded audio to a record. fetchSosInfo goes through ChatModel instead
 * and returns the raw reply. The shared model is created lazily by whichever of the three
 * SecurityModel methods runs first, so its context comes from the begin view, the commit view or
 * the application, depending on call order.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.JsonElement;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.javabean.SafeBeginInfo;
import com.elrolix.peoplesafety.javabean.SosVideoInfo;
import com.elrolix.peoplesafety.model.ChatModel;
import com.elrolix.peoplesafety.model.SecurityModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SosPresenter extends BasePresenter {

    private static final String TAG = "SosPresenter";

    private SecurityModel sosModel;
    private SosBeginView beginView;

    public SosBeginView getBeginView() {
        return beginView;
    }

    public void setBeginView(SosBeginView beginView) {
        this.beginView = beginView;
    }

    /**
     * Latitude and longitude become strings by concatenation, so 31.2 becomes "31.2". The record
     * call gets two empty leading strings, and position is the area code of the location saved in
     * SpHelper, not of the location passed in, so cityCode and position can differ.
     */
    public void startSos(PeoPlesafefLocation location) {
        if (sosModel == null) {
            sosModel = new SecurityModel(beginView.getActContext());
        }
        String token = SpHelper.getInstance().getToken();
        String lat = location.getLat() + "";
        String lng = location.getLng() + "";
        String address = location.getAddress();
        String province = location.getProvince();
        String city = location.getCity();
        String area = location.getArea();
        String cityCode = location.getAreacode();
        String position = SpHelper.getInstance().getLocation().getAreacode();

        sosModel.createSafelyRecord("","",token, lat, lng, address, province, city,
                area, cityCode, position, new JsonCallback(beginView) {
                    @Override
                    public void onSuccess(BaseJson baseJson) {
                        JsonElement jsonElement = baseJson.getObj();
                        SafeBeginInfo safeBeginInfo = gson.fromJson(jsonElement.toString(),SafeBeginInfo.class);
                        // The returned XMPP server value is stored as the system user name before
                        // the view is told, so code run from onSosBegin already sees it.
                        SpHelper.getInstance().setSysUserName(safeBeginInfo.getXmppServer());
                        beginView.onSosBegin(safeBeginInfo);
                    }
                });
    }

    public interface SosBeginView extends LoadingView {
        void onSosBegin(SafeBeginInfo safeBeginInfo);
    }

    private SosVideoView videoView;

    public void setVideoView(SosVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Uses a plain retrofit Callback because SosVideoView is not a LoadingView: failures are only
     * logged, and the view is told whenever the response has a body, while the body's error field
     * is only logged. The same info object is passed back.
     */
    public void uploadSosVideo(final SosVideoInfo info) {

        if (sosModel == null) {
            sosModel = new SecurityModel(PeopleSafetyApplication.getAppContext());
        }
        String safeId  = info.getSafeId();
        String lat  = info.getLat();
        String lng  = info.getLng();
        String address  = info.getAddress();
        String resId   = info.getAudioId();
        String startTime   = info.getStartTime();
        String overTime   = info.getOverTime();
        // A missing or empty record id skips the upload entirely, and the view gets no callback.
        if (safeId != null && !"".equals(safeId)) {
            sosModel.uploadAudioRecord(safeId, lat, lng, address, resId, startTime, overTime, new Callback<BaseJson>() {
                @Override
                public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                    BaseJson json = response.body();
                    if (json != null) {
                        videoView.onVideoUploaded(info);
                        Lg.i(TAG, "onResponse: 上传音频结果  上传音频结果" + json.error);
                    }
                }

                @Override
                public void onFailure(Call<BaseJson> call, Throwable t) {
                    Lg.i(TAG, "onResponse: 上传音频错误  上传音频错误  上传音频错误" + t.getMessage());
                }
            });
        }

    }

    public interface SosVideoView {
        void onVideoUploaded(SosVideoInfo info);
    }

    private SosCommitView commitView;

    public void setCommitView(SosCommitView commitView) {
        this.commitView = commitView;
    }

    /**
     * The model receives id, token, area, address, province, city, an order unlike this method's
     * own parameters; only success reaches the view.
     */
    public void commitSos(String id, String address, String province, String city, String area) {
        if (sosModel == null) {
            sosModel = new SecurityModel(commitView.getActContext());
        }
        sosModel.commitLocation(id, SpHelper.getInstance().getToken(), area, address, province, city, new JsonCallback(commitView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                commitView.sosCommitSuccess();
            }
        });
    }

    public interface SosCommitView extends LoadingView {
        void sosCommitSuccess();
    }

    private SosInfoView sosInfoView;

    public void setSosInfoView(SosInfoView sosInfoView) {
        this.sosInfoView = sosInfoView;
    }

    /**
     * Sends id through ChatModel.deleteChat and gives the whole BaseJson to the view without
     * parsing it.
     */
    public void fetchSosInfo(String id) {
        ChatModel chatModel = new ChatModel(sosInfoView.getActContext());
        chatModel.deleteChat(id, new JsonCallback(sosInfoView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                sosInfoView.onSosInfo(baseJson);
            }
        });
    }

    public interface SosInfoView extends LoadingView {
        void onSosInfo(BaseJson baseJson);
    }

    @Override
    public void start2() {

    }

}
