/*
 * Wraps requests for adding a company person, checking a person by origin and type, and listing
 * companies for an origin. Each reads the session token from SpHelper and enqueues the Retrofit
 * call straight away without keeping it in mCall, so only the callback sees the asynchronous
 * result.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.Map;

import retrofit2.Callback;

public class CompanyPersonAddModel extends BaseModel {

    public CompanyPersonAddModel(Context mContext) {
        super(mContext);
    }


    public void addCompanyPerson(Map<String, String> params,Callback<BaseJson> callback){
        // The caller builds the whole parameter map; nothing is added here besides the token.
        ApiClient.apiList.addCompanyPerson(SpHelper.getInstance().getToken(),params).enqueue(callback);
    }


    public void companyPersonJudge(String origin,String type,Callback<BaseJson> callback){
        ApiClient.apiList.companyPersonJudge(SpHelper.getInstance().getToken(),origin,type).enqueue(callback);
    }


    public void getCompanyList(String origin,Callback<BaseJson> callback){
        ApiClient.apiList.getCompanyList(SpHelper.getInstance().getToken(),origin).enqueue(callback);
    }
}
