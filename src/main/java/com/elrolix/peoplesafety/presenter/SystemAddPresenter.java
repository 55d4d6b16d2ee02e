/*
 * Submits a system record in two phases. uploadNewInformation starts one upload per file and keeps
 * the pending file ids in mUploadFileIdSet. updateFileUploadStatus is called as each upload
 * completes; it stores the returned resource id on the matching beans. When no ids remain,
 * fireSystemAdd collects the resource ids in list order, asks the view to build the SystemBean and
 * sends it through the model. With an empty file list, the submission goes out at once.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.LocationFileBean;
import com.elrolix.peoplesafety.javabean.SystemBean;
import com.elrolix.peoplesafety.model.SystemAddModel;
import com.elrolix.peoplesafety.services.SecurityUploadService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SystemAddPresenter extends BasePresenter{
    private SystemAddModel mSystemAddModel;

    private SystemAddView mSystemAddView;

    private List<LocationFileBean> mUploadList;

    private Set<Long> mUploadFileIdSet;
    
    public void setSystemAddView(SystemAddView view) {
        mSystemAddView = view;
    }
    

    /**
     * 上传文件
     * 
     */
    public void uploadNewInformation(List<LocationFileBean> fileList) {
        mSystemAddView.showLoadingDialog();
        
        // A new list is made on every call and replaces the previous batch. It holds the caller's
        // own bean objects, so resource ids set later also appear on those beans.
        mUploadList = new ArrayList<>();
        
        if (fileList.size() > 0) {
            // The pending set exists only after a call with a non-empty list, so
            // updateFileUploadStatus depends on such a call having happened.
            mUploadFileIdSet = new HashSet<>();

            for (LocationFileBean bean : fileList) {
                mUploadList.add(bean);
                // Duplicate file ids merge into one entry. For ids {5,5,7} the set is {5,7}, and a
                // single completion for 5 fills in both beans with id 5.
                mUploadFileIdSet.add(bean.getFileId());
                SecurityUploadService.startUploadTyped(mSystemAddView.getActContext(), bean.getFilePath(), bean.getFileId(), bean.getFileType());
            }
        } else {
            fireSystemAdd();
        }
    }


    /**
     *  更新服务文件的上传状态
     *  
     */
    public void updateFileUploadStatus(long fileId, String resourceId) {
        mUploadFileIdSet.remove(fileId);
        
        // Every bean with this id gets the resource id, not just the first match.
        for (LocationFileBean bean : mUploadList) {
            if (bean.getFileId() == fileId) {
                bean.setResourceId(resourceId);
            }
        }
        
        // Example: for pending ids {3,8}, finishing 3 leaves a size of 1 and nothing happens;
        // finishing 8 leaves 0 and the submission starts.
        if (mUploadFileIdSet.size() == 0) {
            fireSystemAdd();
        }
    }
    
    
    /**
     * 提交系统信息
     * 
     */
    public void fireSystemAdd() {
        if(mSystemAddModel == null){
            mSystemAddModel = new SystemAddModel(mSystemAddView.getActContext());
        }
        
        List<String> fileList = new ArrayList<>();
        // Resource ids follow the order of mUploadList, which is the order of the original
        // fileList. mUploadList must already have been set by uploadNewInformation.
        for (int i = 0; i < mUploadList.size(); i++) {
            fileList.add(mUploadList.get(i).getResourceId());
        }
        
        SystemBean systemAdd = mSystemAddView.getSystemBean(fileList);
        
        // Only the success path is overridden here; every other outcome is left to BaseCallback,
        // which is given the view.
        mSystemAddModel.fileSystemAdd(systemAdd, new BaseCallback(mSystemAddView){
            @Override
            public void responseSuccess(BaseJson baseResultBean) {
                mSystemAddView.fileSystemAddSuccess();
            }
        });
    }

    @Override
    public void cancelCall() {

    }

    public interface SystemAddView extends BaseView {
        /**
         * 获取文件信息
         */
        SystemBean getSystemBean(List<String> fileList);

        /**
         * 提交系统事件成功
         */
        void fileSystemAddSuccess();
    }
}
