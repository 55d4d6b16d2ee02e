/*
 * Runs the add-inspection-record flow: the attached files are uploaded first, then the view builds
 * the record and the presenter submits it. uploadNewInformation keeps the files in mUploadList,
 * starts one upload per distinct file id and tracks the pending ids in mUploadFileIdSet.
 * updateFileUploadStatus stores each finished upload's resource id and, once nothing is pending,
 * calls getFireInspectionFileInfo. That method asks the view for the record and passes it to
 * fireInspectionFileAdd through the fireInspectionFileInfo field. getFacilities separately looks
 * up a facility's name and interval, showing and closing the loading dialog itself.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.JsonObject;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.LocationFileBean;
import com.elrolix.peoplesafety.javabean.UploadFileBean;
import com.elrolix.peoplesafety.model.FireInspectionFileAddModel;
import com.elrolix.peoplesafety.services.SecurityUploadService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FireInspectionFileAddPresenter extends BasePresenter {

    private FireInspectionFileAddView mFireInspectionFileAddView;

    private FireInspectionFileAddModel mFireInspectionFileAddModel;

    /**
     * Set by getFireInspectionFileInfo and read by fireInspectionFileAdd, which sends whatever the
     * field holds at that moment.
     */
    private FireInspectionFileInfo fireInspectionFileInfo;

    /**
     * Replaced on each uploadNewInformation call; it keeps every bean given, duplicates included,
     * and is the list the view receives to build the record.
     */
    private List<LocationFileBean> mUploadList;

    /**
     * File ids whose upload has not yet been reported done; it is created only when fileList has
     * items.
     */
    private Set<Long> mUploadFileIdSet;

    public void setmFireInspectionFileAddView(FireInspectionFileAddView fireInspectionFileAddView) {
        this.mFireInspectionFileAddView = fireInspectionFileAddView;
    }

    public void uploadNewInformation(List<LocationFileBean> fileList) {
        mFireInspectionFileAddView.showLoadingDialog();
        mUploadList = new ArrayList<>();
        if (fileList.size() > 0) {
            mUploadFileIdSet = new HashSet<Long>();
            for (LocationFileBean bean : fileList) {
                mUploadList.add(bean);
                // Set.add returns false for an id already seen, so beans that share a file id are
                // uploaded once: ids 5, 5, 7 give three list entries but only two uploads.
                if (mUploadFileIdSet.add(bean.getFileId())) {
                    SecurityUploadService.startUploadTyped(mFireInspectionFileAddView.getActContext(),bean.getFilePath(),bean.getFileId(),bean.getFileType());
                }
            }
        } else {
            // With no files there is nothing to wait for, so the record is built and sent at once.
            getFireInspectionFileInfo();
        }
    }

    /**
     * The resource id is written to every bean carrying that file id. In the 5, 5, 7 example, the
     * completion for id 5 fills both of its beans and leaves {7} pending.
     */
    public void updateFileUploadStatus(long _id, String resourceId) {
        mUploadFileIdSet.remove(_id);
        for (LocationFileBean bean : mUploadList) {
            if (bean.getFileId() == _id) {
                bean.setResourceId(resourceId);
            }
        }
        // Submission starts only once the set is empty. The check runs on every call, so a call
        // that arrives when the set is already empty starts it again.
        if (mUploadFileIdSet.size() == 0) {
            getFireInspectionFileInfo();
        }
    }

    public void getFireInspectionFileInfo() {
        // The view turns the list, which now carries resource ids, into the record; if it returns
        // null, the flow stops here and only the dialog is closed.
        fireInspectionFileInfo = mFireInspectionFileAddView.getFireInspectionFileInfo(mUploadList);
        if (fireInspectionFileInfo == null) {
            mFireInspectionFileAddView.dismissLoadingDialog();
        } else {
            fireInspectionFileAdd();
        }
    }

    /**
     * Precondition: fireInspectionFileInfo must already be set, normally by
     * getFireInspectionFileInfo, because this method reads the field instead of taking a
     * parameter.
     */
    public void fireInspectionFileAdd() {
        if (mFireInspectionFileAddModel == null) {
            mFireInspectionFileAddModel = new FireInspectionFileAddModel(mFireInspectionFileAddView.getActContext());
        }
        mFireInspectionFileAddModel.fireInspectionAdd(fireInspectionFileInfo, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() == 0) {
                        mFireInspectionFileAddView.fireInspectionFileAddSuccess();
                    } else {
                        mFireInspectionFileAddView.responseError(baseJson.getCode(), baseJson.getError());
                    }
                } else {
                    mFireInspectionFileAddView.responseError(-1, "unknow error");
                }
                // Runs after either result branch, so the dialog closes whether or not the server
                // accepted the record.
                mFireInspectionFileAddView.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mFireInspectionFileAddView.requestFailure(t);
                mFireInspectionFileAddView.dismissLoadingDialog();
            }
        });
    }

    public void getFacilities(String facilitiesId) {
        mFireInspectionFileAddView.showLoadingDialog();
        if (mFireInspectionFileAddModel == null) {
            mFireInspectionFileAddModel = new FireInspectionFileAddModel(mFireInspectionFileAddView.getActContext());
        }
        mFireInspectionFileAddModel.getFacilities(facilitiesId, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() == 0) {
                        if (baseJson.getObj() != null && !baseJson.getObj().isJsonNull()) {
                            // getAsJsonObject throws if obj is an array or a primitive, so only a
                            // JSON object reaches the key checks below.
                            JsonObject jsonObject = baseJson.getObj().getAsJsonObject();
                            String name = "";
                            // A key that is missing or JSON null leaves the empty string, so the
                            // view always gets two non-null strings from this branch.
                            if (jsonObject.has("value") && !jsonObject.get("value").isJsonNull()) {
                                name = jsonObject.get("value").getAsString();
                            }

                            String interval = "";
                            if (jsonObject.has("interval") && !jsonObject.get("interval").isJsonNull()){
                                // getAsString also accepts a number, so an interval sent as the
                                // number 30 reaches the view as the text 30.
                                interval = jsonObject.get("interval").getAsString();
                            }
                            mFireInspectionFileAddView.getFacilitiesNameSuccess(name,interval);
                        } else {
                            // A success code with no usable obj is still reported as an error,
                            // carrying code 0.
                            mFireInspectionFileAddView.responseError(baseJson.getCode(), baseJson.getError());
                        }
                    } else {
                        mFireInspectionFileAddView.responseError(baseJson.getCode(), baseJson.getError());
                    }
                } else {
                    mFireInspectionFileAddView.responseError(-1, "unknow error");
                }
                mFireInspectionFileAddView.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mFireInspectionFileAddView.requestFailure(t);
                mFireInspectionFileAddView.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void cancelCall() {

    }

    public interface FireInspectionFileAddView extends BaseView {
        FireInspectionFileInfo getFireInspectionFileInfo(List<LocationFileBean> fileList);

        void fireInspectionFileAddSuccess();

        void getFacilitiesNameSuccess(String facilitiesName,String interval);
    }

    /**
     * Record handed to the model for submission; the view creates it in getFireInspectionFileInfo
     * from the list of uploaded files.
     */
    public static class FireInspectionFileInfo {

        private String lat;
        private String lng;
        private String areaCode;
        private String address;
        private int status;
        private String content;
        private String facilitiesId;
        /**
         * Holds UploadFileBean items, while the uploads track LocationFileBean items; the view
         * supplies these from the list it is given.
         */
        private List<UploadFileBean> fireFiles;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<UploadFileBean> getFireFiles() {
            return fireFiles;
        }

        public void setFireFiles(List<UploadFileBean> fireFiles) {
            this.fireFiles = fireFiles;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getFacilitiesId() {
            return facilitiesId;
        }

        public void setFacilitiesId(String facilitiesId) {
            this.facilitiesId = facilitiesId;
        }
    }

}
