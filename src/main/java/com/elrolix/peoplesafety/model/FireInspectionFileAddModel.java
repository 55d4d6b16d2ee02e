/*
 * Uploads a fire inspection file and looks up facilities by id, each call authenticated with the
 * stored session token and enqueued as soon as it is built.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.presenter.FireInspectionFileAddPresenter;

import retrofit2.Callback;

public class FireInspectionFileAddModel extends BaseModel {
    public FireInspectionFileAddModel(Context mContext) {
        super(mContext);
    }


    public void fireInspectionAdd(FireInspectionFileAddPresenter.FireInspectionFileInfo params, Callback<BaseJson> callback){
        // The presenter's FireInspectionFileInfo object itself is passed as the request argument,
        // so its fields decide what is uploaded.
        ApiClient.apiList.saveInspectionFile(SpHelper.getInstance().getToken(),params).enqueue(callback);
    }


    public void getFacilities(String id ,Callback<BaseJson> callback){
        ApiClient.apiList.getFacilities(SpHelper.getInstance().getToken(),id).enqueue(callback);
    }

}
