/*
 * Drives submission of a new inspection record. Any attached files are first handed to
 * SecurityUploadService one by one, and each success callback fills in that file's resourceId.
 * Once no file ids remain pending, the view builds the record from the updated list and the model
 * posts it. mUploadList and mUploadFileIdSet are shared between the submit call and the later
 * upload callbacks, so uploadNewInformation must run before updateFileUploadStatus. A server reply
 * with no body shows an error and appends the record to a list kept through SpHelper; the
 * presenter can also look up a facility name for the view.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.LocationFileBean;
import com.elrolix.peoplesafety.javabean.UploadFileBean;
import com.elrolix.peoplesafety.model.InspectionTasksAddModel;
import com.elrolix.peoplesafety.services.SecurityUploadService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 巡查记录
 */
public class InspectionTasksAddPresenter extends BasePresenter {

    /**
     * Supplies the context, the record fields and the loading dialog, and receives every result;
     * it must be set before any other call because every method uses it.
     */
    private InspectionTasksAddView mInspectionTasksAddView;

    /**
     * Created on the first request from the view's context, then reused by both the record upload
     * and the facility lookup.
     */
    private InspectionTasksAddModel mInspectionTasksAddModel;

    /**
     * Files of the current submission; their resourceIds are filled in as uploads finish, and the
     * view builds the record from this list.
     */
    private List<LocationFileBean> mUploadList;
    /**
     * Ids of files still uploading; the record is sent once this set becomes empty. Files that
     * share an id count as a single pending entry.
     */
    private Set<Long> mUploadFileIdSet;

    public void setmInspectionTasksAddView(InspectionTasksAddView mInspectionTasksAddView) {
        this.mInspectionTasksAddView = mInspectionTasksAddView;
    }

    /**
     * 新增巡查记录 提交
     * @param files
     */
    public void uploadNewInformation(List<LocationFileBean> files) {
        // The dialog opened here is dismissed only in the record upload's callbacks.
        mInspectionTasksAddView.showLoadingDialog();
        // A new list is made for each submission; with no files it stays empty and the record is
        // built from it directly.
        mUploadList = new ArrayList<>();
        if (files.size() > 0) {
            mUploadFileIdSet = new HashSet<>();
            // 如果有文件，则先上传文件，上传完毕之后再上传其他事项
            for (LocationFileBean file : files) {
                mUploadList.add(file);
                mUploadFileIdSet.add(file.getFileId());
                // Uploads run asynchronously; the record is not sent until updateFileUploadStatus
                // has cleared every id.
                SecurityUploadService.startUploadTyped(mInspectionTasksAddView.getActContext(),
                        file.getFilePath(), file.getFileId(), file.getFileType());
            }
        } else {
            getInspectionTasksInfo();
        }
    }

    /**
     * 文件上传成功时 更改上传文件record集合
     *
     * @param fileId
     * @param resourceId
     */
    public void updateFileUploadStatus(long fileId, String resourceId) {
        // Marks this file as done. For example, with ids {7, 9} pending, a success for 7 leaves
        // {9} and nothing is sent yet.
        mUploadFileIdSet.remove(fileId);
        for (LocationFileBean file :
                mUploadList) {
            // Every list entry with this id gets the resourceId, which covers files that share an
            // id.
            if (file.getFileId() == fileId) {
                file.setResourceId(resourceId);
            }
        }
        // The last outstanding upload triggers the record submission.
        if (mUploadFileIdSet.size() == 0) {
            getInspectionTasksInfo();
        }
    }

    /**
     * Record built for the current submission; the upload callback reads it again to store it
     * locally when the reply has no body.
     */
    private InspectionTasksInfo inspectionTasksInfo;

    public void getInspectionTasksInfo() {
        // The view turns the file list, now carrying resourceIds, into the record that gets
        // posted.
        inspectionTasksInfo = mInspectionTasksAddView.getInspectionTasksInfo(mUploadList);
        inspectionTasksUpload();
    }

    public void inspectionTasksUpload() {
        if (mInspectionTasksAddModel == null) {
            mInspectionTasksAddModel = new InspectionTasksAddModel(mInspectionTasksAddView.getActContext());
        }
        mInspectionTasksAddModel.inspectionTasksUpload(inspectionTasksInfo, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // Passed to the shared event handler before any check, including when the body is
                // null.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    // A non-zero code is shown as an error, and the record is not stored.
                    if (baseJson.getCode() != 0) {
                        mInspectionTasksAddView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {
                        mInspectionTasksAddView.inspectionTasksAddSuccess();
                    }
                } else {
                    mInspectionTasksAddView.responseError(-1, "unknow error");
                    // A missing body counts as an unknown failure. The stored list is read, or
                    // started fresh when none exists, this record is appended, and the list is
                    // written back.
                    List<InspectionTasksInfo> inspectionTasksBeanList = new ArrayList<>();
                    if (SpHelper.getInstance().getInspectionTasksBeanList() != null) {
                        inspectionTasksBeanList = SpHelper.getInstance().getInspectionTasksBeanList();
                    }
                    inspectionTasksBeanList.add(inspectionTasksInfo);
                    SpHelper.getInstance().setInspectionTasksBeanList(inspectionTasksBeanList);
                }
                // Closes the dialog opened by uploadNewInformation in every response branch.
                mInspectionTasksAddView.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                // A transport failure reports the throwable and does not store the record.
                mInspectionTasksAddView.requestFailure(t);
                mInspectionTasksAddView.dismissLoadingDialog();
            }
        });
    }

    /**
     * Asks the model to resolve the given facility string and passes the returned name to the
     * view.
     */
    public void getFacilities(final String facilities) {
        if (mInspectionTasksAddModel == null) {
            mInspectionTasksAddModel = new InspectionTasksAddModel(mInspectionTasksAddView.getActContext());
        }
        mInspectionTasksAddModel.getFacilities(facilities, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        mInspectionTasksAddView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {
                        // On success with no obj, a JSON null, or an object lacking "value", the
                        // view gets no callback; only the dialog is dismissed.
                        if (baseJson.getObj() != null && !baseJson.getObj().isJsonNull() && baseJson.getObj().getAsJsonObject().has("value")) {
                            mInspectionTasksAddView.getFacilitiesNameSuccess(baseJson.getObj().getAsJsonObject().get("value").getAsString());
                        }
                    }
                } else {
                    mInspectionTasksAddView.responseError(-1, "unknow error");
                }
                // This method does not show the dialog it dismisses here.
                mInspectionTasksAddView.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mInspectionTasksAddView.requestFailure(t);
                mInspectionTasksAddView.dismissLoadingDialog();
            }
        });
    }

    /**
     * Callbacks the presenter needs beyond BaseView: building the record from the uploaded files,
     * and receiving the two success results.
     */
    public interface InspectionTasksAddView extends BaseView {
        InspectionTasksInfo getInspectionTasksInfo(List<LocationFileBean> list);

        void inspectionTasksAddSuccess();

        void getFacilitiesNameSuccess(String FacilitiesName);
    }

    /**
     * Record posted to the server, or stored through SpHelper when the reply has no body; its
     * fields are filled by the view's getInspectionTasksInfo.
     */
    public static class InspectionTasksInfo {
        private String content;
        private List<UploadFileBean> fireFiles;
        private int status;
        private String facilitiesId;
        private String facilitiesName;
        private String unitCheckId;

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

        public String getFacilitiesName() {
            return facilitiesName;
        }

        public void setFacilitiesName(String facilitiesName) {
            this.facilitiesName = facilitiesName;
        }

        public String getUnitCheckId() {
            return unitCheckId;
        }

        public void setUnitCheckId(String unitCheckId) {
            this.unitCheckId = unitCheckId;
        }
    }

    /**
     * Left empty, so callbacks from requests already made still reach the view after this is
     * called.
     */
    @Override
    public void cancelCall() {

    }
}
