/*
 * Uploads a new inspection task and looks up facilities by id, each with the stored session token,
 * enqueuing the calls directly.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.presenter.InspectionTasksAddPresenter;

import retrofit2.Callback;

public class InspectionTasksAddModel extends BaseModel {

    public InspectionTasksAddModel(Context mContext) {
        super(mContext);
    }


    public void inspectionTasksUpload(InspectionTasksAddPresenter.InspectionTasksInfo params, Callback<BaseJson> callback){
        // The presenter's InspectionTasksInfo object is passed as the upload argument, so its
        // fields decide what is sent.
        ApiClient.apiList.inspectionTasksUpload(SpHelper.getInstance().getToken(),params).enqueue(callback);
    }



    public void getFacilities(String id ,Callback<BaseJson> callback){
        // Same facilities request as FireInspectionFileAddModel.getFacilities.
        ApiClient.apiList.getFacilities(SpHelper.getInstance().getToken(),id).enqueue(callback);
    }
}
