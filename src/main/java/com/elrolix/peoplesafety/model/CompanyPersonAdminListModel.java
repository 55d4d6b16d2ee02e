/*
 * Pages through a company's person list and deletes a person, each time with the stored session
 * token; calls are enqueued directly rather than kept in mCall.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class CompanyPersonAdminListModel extends BaseModel {

    public CompanyPersonAdminListModel(Context mContext) {
        super(mContext);
    }

    public void getCompanyPersonList(String origin,int page,Callback<BaseJson> callback){
        // The int page is turned into a string by concatenation, e.g. page 3 is sent as "3".
        ApiClient.apiList.getCompanyPersonList(SpHelper.getInstance().getToken(),origin,page+"").enqueue(callback);
    }

    public void deleteCompanyPerson(String origin,String type,Callback<BaseJson> callback){
        ApiClient.apiList.deleteCompanyPerson(SpHelper.getInstance().getToken(),origin,type).enqueue(callback);
    }
}
