/*
 * Handles one inspection task: fetching its details, claiming it for an origin, and listing its
 * equipment. Each request carries the stored session token and is enqueued directly, so results
 * reach the callbacks asynchronously and in no fixed order when several run at once.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class InspectionTaskDetailModel extends BaseModel {

    public InspectionTaskDetailModel(Context mContext) {
        super(mContext);
    }


    public void inspectionTasksDetail(String id ,Callback<BaseJson> callback){
        ApiClient.apiList.inspectionTasksDetail(SpHelper.getInstance().getToken(),id).enqueue(callback);
    }


    public void inspectionTasksClaim(String id,String origin ,Callback<BaseJson> callback){
        // A claim needs both the task id and the origin.
        ApiClient.apiList.inspectionTasksClaim(SpHelper.getInstance().getToken(),id,origin).enqueue(callback);
    }



    public void getTasksEquipmentList(String id,Callback<BaseJson> callback){
        ApiClient.apiList.getTasksEquipmentList(SpHelper.getInstance().getToken(),id).enqueue(callback);
    }
}
