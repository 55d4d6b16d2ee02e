/*
 * Requests the details of one fire facility by id with the stored session token, delivering the
 * result asynchronously to the callback.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class FireFacilitiesDetailModel extends BaseModel {

    public FireFacilitiesDetailModel(Context mContext) {
        super(mContext);
    }

    public void fireFacilitiesDetail(String id,Callback<BaseJson> callback){
        // Enqueued directly, so this request is not tracked in mCall.
        ApiClient.apiList.fireFacilitiesDetail(SpHelper.getInstance().getToken(),id).enqueue(callback);
    }

}
