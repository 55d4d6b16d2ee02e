/*
 * Asks the server whether the signed-in user is a company person, using the stored session token;
 * the call is kept in mCall and the answer goes to the callback.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class FireInspectionModel extends BaseModel {

    public FireInspectionModel(Context mContext) {
        super(mContext);
    }

    public void isCompanyPerson(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.isCompanyPerson(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

}
