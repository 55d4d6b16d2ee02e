/*
 * Loads the company person list and the edit opinion for an origin using the stored session token,
 * enqueuing each Retrofit call directly so results reach the callback asynchronously.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class CompanyPersonListModel extends BaseModel {

    public CompanyPersonListModel(Context mContext) {
        super(mContext);
    }

    public void getCompanyPersonList(Callback<BaseJson> callback){
        ApiClient.apiList.companyPersonList(SpHelper.getInstance().getToken()).enqueue(callback);
    }

    public void getCompanyPersonEditOpinion(int origin,Callback<BaseJson> callback){
        // origin is an int here, while the other company person models pass it as a string.
        ApiClient.apiList.companyPersonEditOpinion(SpHelper.getInstance().getToken(),origin).enqueue(callback);
    }

}
