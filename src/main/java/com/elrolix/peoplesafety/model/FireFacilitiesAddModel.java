/*
 * Saves a fire facility from a caller-built parameter map and loads the list of equipment types,
 * both with the stored session token and enqueued directly.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.Map;

import retrofit2.Callback;

public class FireFacilitiesAddModel  extends BaseModel {

    public FireFacilitiesAddModel(Context mContext) {
        super(mContext);
    }


    /**
     * Values are typed Object, so entries need not be strings, unlike the String maps used by
     * other models.
     */
    public void fireFacilitiesSave(Map<String,Object> params, Callback<BaseJson> callback){
        ApiClient.apiList.fireFacilitiesSave(SpHelper.getInstance().getToken(),params).enqueue(callback);
    }


    public void getEquipmentType(Callback<BaseJson> callback){
        ApiClient.apiList.getEquipmentType(SpHelper.getInstance().getToken()).enqueue(callback);
    }

}
