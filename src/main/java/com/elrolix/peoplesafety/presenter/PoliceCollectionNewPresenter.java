/*
 * Submits a new unit collection record with its images: a logo, exterior photos and function-room
 * photos. uploadFile separates images already on the server, keeping their resourceId, from local
 * files, which it starts in SecurityUploadService and tracks by fileId. Each finished upload is
 * reported through updateFileUploadStatus, which files the reported path under its image group.
 * When no tracked id remains, or when nothing needed uploading, unitCollectionSave asks the view
 * for the form data and posts it. The per-group lists are shared state that every uploadFile call
 * rebuilds.
 */
package com.elrolix.peoplesafety.presenter;

import android.text.TextUtils;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.UnitCollectionInfo;
import com.elrolix.peoplesafety.model.PoliceCollectionNewModel;
import com.elrolix.peoplesafety.services.SecurityUploadService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单位采集
 */

public class PoliceCollectionNewPresenter extends BasePresenter {

    private static final String TAG = "OrganizationColl";

    private PoliceCollectionNewView mPoliceCollectionNewView;
    private PoliceCollectionNewModel mPoliceCollectionNewModel;

    /**
     * Holds the ids of uploads still pending; an empty set signals that every file has finished
     * and the record can be saved.
     */
    private Set<Long> mUploadFileIdSet;    //单个文件上传任务set

    private List<LocalImageInfo> allLocalList;   //本地资源还未上传的合集
    private List<String> allPathList;

    /**
     * Values sent as the logo, exterior and function-room images: existing resourceIds first, then
     * the paths reported by finished uploads.
     */
    private List<String> logoUploadList;
    private List<String> aroundUploadList;
    private List<String> functionUploadList;

    /**
     * set unitCollectionNewView
     */
    public void setPoliceCollectionNewView(PoliceCollectionNewView mPoliceCollectionNewView) {
        this.mPoliceCollectionNewView = mPoliceCollectionNewView;
    }

    /**
     * headIcons must hold at least one entry, because its first element decides whether the logo
     * needs uploading.
     */
    public void uploadFile(List<LocalImageInfo> headIcons, List<LocalImageInfo> aroundIcons, List<LocalImageInfo> functionIcons) {

        allLocalList = new ArrayList<>();
        mUploadFileIdSet = new HashSet<>();

        logoUploadList = new ArrayList<>();
        aroundUploadList = new ArrayList<>();
        functionUploadList = new ArrayList<>();

        //添加有效Logo
        if (TextUtils.isEmpty(headIcons.get(0).getResourceId())) {
            allLocalList.addAll(headIcons);
        }else {
            logoUploadList.add(headIcons.get(0).getResourceId());
        }

        //遍历外景图集合，添加合格文件（有resourceId的已提交过）
        for (LocalImageInfo aroundIcon : aroundIcons) {
            if (TextUtils.isEmpty(aroundIcon.getResourceId())) {
                allLocalList.add(aroundIcon);
            }else {
                aroundUploadList.add(aroundIcon.getResourceId());
            }
        }
        //遍历功能室图集合，添加合格文件（有resourceId的已提交过）
        for (LocalImageInfo functionIcon : functionIcons) {
            if (TextUtils.isEmpty(functionIcon.getResourceId())) {
                allLocalList.add(functionIcon);
            }else {
                functionUploadList.add(functionIcon.getResourceId());
            }
        }

        // Each queued file is added to the pending set before its upload starts, so completions
        // can be matched by fileId.
        if (allLocalList.size() > 0) {
            for (int i = 0; i < allLocalList.size(); i++) {
                mUploadFileIdSet.add(allLocalList.get(i).getFileId());
                SecurityUploadService.startUploadTyped(mPoliceCollectionNewView.getActContext(),
                        allLocalList.get(i).getFilePath(),
                        allLocalList.get(i).getFileId(),
                        allLocalList.get(i).getFileType());
            }
        } else {
            // With nothing to upload, the save runs at once instead of waiting for completions.
            unitCollectionSave();
        }

    }

    /**
     * Must follow uploadFile, which creates the pending set. uploadType 1, 2 and 3 select the
     * logo, exterior and function-room list; any other value records the path only in allPathList.
     */
    public void updateFileUploadStatus(long fileId, String filePath, int uploadType) {
        allPathList = new ArrayList<>();
        mUploadFileIdSet.remove(fileId);

        if (allLocalList != null && allLocalList.size() > 0) {
            for (LocalImageInfo allLocal : allLocalList) {
                // For example, with ids 5, 6 and 7 pending, a report for 6 with type 2 adds its
                // path to the exterior list and leaves {5, 7}; the save runs only after 5 and 7
                // are reported as well.
                if (allLocal.getFileId() == fileId) {
                    allPathList.add(filePath);
                    if (uploadType == 1){
                        logoUploadList.add(filePath);
                    }else if (uploadType == 2){
                        aroundUploadList.add(filePath);
                    }else if (uploadType == 3){
                        functionUploadList.add(filePath);
                    }

                }
            }
        }

        //文件全部上传完成
        if (mUploadFileIdSet.size() == 0) {
            unitCollectionSave();
        }
    }


    /**
     * 提交采集单位信息
     */
    public void unitCollectionSave() {
        if (mPoliceCollectionNewModel == null) {
            mPoliceCollectionNewModel = new PoliceCollectionNewModel(mPoliceCollectionNewView.getActContext());
        }

        // logoUploadList needs at least one entry here, taken either from an existing logo
        // resourceId or from an upload reported with type 1.
        UnitCollectionInfo unitCollectionInfo = mPoliceCollectionNewView.getUnitCollectionInfo(logoUploadList.get(0), aroundUploadList, functionUploadList);

        // A null result from the view stops the submission before any request is sent.
        if (unitCollectionInfo == null) {
            return;
        }
        mPoliceCollectionNewModel.unitCollectionSave(unitCollectionInfo, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // The body goes to the event bus helper before the null check, so the helper may
                // receive null.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        mPoliceCollectionNewView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {
                        mPoliceCollectionNewView.unitCollectionSuccess();
                    }
                } else {
                    mPoliceCollectionNewView.responseError(-1, "unknow error");
                }
                // The loading dialog is closed in every response branch and also on failure.
                mPoliceCollectionNewView.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mPoliceCollectionNewView.dismissLoadingDialog();
                mPoliceCollectionNewView.requestFailure(t);
            }
        });

    }

    @Override
    public void cancelCall() {

    }

    public interface PoliceCollectionNewView extends BaseView {  //单位采集

        void unitCollectionSuccess();

        UnitCollectionInfo getUnitCollectionInfo(String logoImg, List<String> aroundImg, List<String> functionImg);

    }


    public static class LocalImageInfo {
        private long fileId;
        private String filePath;      //需要上传的文件路径
        /**
         * When non-empty, the image is already on the server and this value is sent in place of
         * uploading the file.
         */
        private String resourceId;    //文件id
        private int fileType;         //文件类型

        public long getFileId() {
            return fileId;
        }

        public void setFileId(long fileId) {
            this.fileId = fileId;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }
    }
}
