/*
 * Pages through fire facilities and fetches a second facilities list without paging, both
 * authenticated with the stored session token.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class FireFacilitiesListModel extends BaseModel {

    public FireFacilitiesListModel(Context mContext) {
        super(mContext);
    }

    public void fireFacilitiesList(int page,Callback<BaseJson> callback){
        // The page number is sent as a string, e.g. 1 becomes "1".
        ApiClient.apiList.fireFacilitiesList(SpHelper.getInstance().getToken(),page+"").enqueue(callback);
    }

    public void getFacilitiesList(Callback<BaseJson> callback){
        ApiClient.apiList.getFacilitiesList(SpHelper.getInstance().getToken()).enqueue(callback);
    }
}
