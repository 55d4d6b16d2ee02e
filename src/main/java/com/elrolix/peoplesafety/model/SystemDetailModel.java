/*
 * Requests the details of one emergency event by its id, with the token read from SpHelper at call
 * time; the call replaces mCall and is queued so cb gets the result asynchronously.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class SystemDetailModel  extends BaseModel {

    public SystemDetailModel(Context context) {
        super(context);
    }
    //应急详情
    public void fireSystemDetail(String id, Callback<BaseJson> cb) {

        mCall= ApiClient.apiList.fireSystemDetails(SpHelper.getInstance().getToken(),id);
        mCall.enqueue(cb);
    }
}
