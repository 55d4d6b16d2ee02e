/*
 * Fetches one fire inspection file's details by id, using the stored session token, with the
 * result delivered asynchronously to the callback.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class FireInspectionFileDetailModel extends BaseModel {

    public FireInspectionFileDetailModel(Context mContext) {
        super(mContext);
    }

    public void fireInspectionDetail(String id ,Callback<BaseJson> callback){
        // Not kept in mCall; the call is enqueued as soon as it is built.
        ApiClient.apiList.fireInspectionDetail(SpHelper.getInstance().getToken(),id).enqueue(callback);
    }
}
