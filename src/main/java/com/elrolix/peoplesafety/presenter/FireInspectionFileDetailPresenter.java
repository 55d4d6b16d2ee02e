/*
 * Fetches one fire inspection record by id and hands the parsed detail to a
 * FireInspectionFileDetailView. The model is built from the view's context on the first request
 * and then reused. Each response is first passed to EventBusHelper. A code of 0 with a parsable
 * obj then reaches getFireInspectionFileDetailSuccess, while server errors, a missing body and
 * transport failures go to responseError or requestFailure. This presenter neither shows nor
 * closes a loading dialog.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.UploadFileBean;
import com.elrolix.peoplesafety.model.FireInspectionFileDetailModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FireInspectionFileDetailPresenter extends BasePresenter {

    /**
     * Must be set through setmFireInspectionFileDetailView before getFireInspectionFileDetail,
     * which reads its context to build the model.
     */
    FireInspectionFileDetailView mFireInspectionFileDetailView;

    FireInspectionFileDetailModel mFireInspectionFileDetailModel;

    public void setmFireInspectionFileDetailView(FireInspectionFileDetailView fireInspectionFileDetailView) {
        this.mFireInspectionFileDetailView = fireInspectionFileDetailView;
    }

    /**
     * inspectionId goes to the model unchanged; each call starts a separate request with its own
     * callback.
     */
    public void getFireInspectionFileDetail(String inspectionId) {
        if (mFireInspectionFileDetailModel==null){
            mFireInspectionFileDetailModel = new FireInspectionFileDetailModel(mFireInspectionFileDetailView.getActContext());
        }
        mFireInspectionFileDetailModel.fireInspectionDetail(inspectionId, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status, and that ends in
                // responseError with -1.
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null){
                    if (baseJson.getCode() == 0){
                        // A missing obj, or a JSON null obj that Gson turns into a null bean,
                        // is reported as an error instead of reaching the view.
                        // Parses the JSON tree directly, without converting it to text first.
                        FileInspectionFileBean fileInspectionFileBean = baseJson.getObj()!=null ? mGson.fromJson(baseJson.getObj(),FileInspectionFileBean.class) : null;
                        if (fileInspectionFileBean!=null){
                            mFireInspectionFileDetailView.getFireInspectionFileDetailSuccess(fileInspectionFileBean);
                        }else {
                            // Passes the server's code, which is 0 here, so the view receives a
                            // success code together with an error.
                            mFireInspectionFileDetailView.responseError(baseJson.getCode(),baseJson.getError());
                        }
                    }else {
                        mFireInspectionFileDetailView.responseError(baseJson.getCode(),baseJson.getError());
                    }
                }else {
                    mFireInspectionFileDetailView.responseError(-1,"unknow error");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                // Only the Throwable is passed on; no code or message is added.
                mFireInspectionFileDetailView.requestFailure(t);
            }
        });
    }

    @Override
    public void cancelCall() {

    }

    public interface FireInspectionFileDetailView extends BaseView{
        void getFireInspectionFileDetailSuccess(FileInspectionFileBean fileInspectionFileBean);
    }

    /**
     * Detail record that Gson builds from obj, with its files split across three separate
     * UploadFileBean lists.
     */
    public static class FileInspectionFileBean {
        private String linkUnitId;
        /**
         * Kept as the server's text, not parsed into a number like the times in
         * FireFacilitiesListItem.
         */
        private String createTime;
        private String content;
        private String userName;
        private String unitName;
        private String fireUnitName;
        private String personInCharge;
        /**
         * Gson leaves any of the three lists null when its key is absent from the JSON, so check
         * each one before iterating.
         */
        private List<UploadFileBean> picFiles;
        private List<UploadFileBean> videoFiles;
        private List<UploadFileBean> audioFiles;

        public String getLinkUnitId() {
            return linkUnitId;
        }

        public void setLinkUnitId(String linkUnitId) {
            this.linkUnitId = linkUnitId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getFireUnitName() {
            return fireUnitName;
        }

        public void setFireUnitName(String fireUnitName) {
            this.fireUnitName = fireUnitName;
        }

        public String getPersonInCharge() {
            return personInCharge;
        }

        public void setPersonInCharge(String personInCharge) {
            this.personInCharge = personInCharge;
        }

        public List<UploadFileBean> getPicFiles() {
            return picFiles;
        }

        public void setPicFiles(List<UploadFileBean> picFiles) {
            this.picFiles = picFiles;
        }

        public List<UploadFileBean> getVideoFiles() {
            return videoFiles;
        }

        public void setVideoFiles(List<UploadFileBean> videoFiles) {
            this.videoFiles = videoFiles;
        }

        public List<UploadFileBean> getAudioFiles() {
            return audioFiles;
        }

        public void setAudioFiles(List<UploadFileBean> audioFiles) {
            this.audioFiles = audioFiles;
        }
    }
}
