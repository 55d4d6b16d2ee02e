/*
 * Submits a new emergency event: the SystemBean is sent with the token stored in SpHelper, and the
 * resulting call is kept in the inherited mCall field and queued so cb receives the reply
 * asynchronously.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SystemBean;

import retrofit2.Callback;

public class SystemAddModel extends BaseModel {

    public SystemAddModel(Context context) {
        super(context);
    }
    //新增应急事件
    public void fileSystemAdd(SystemBean fireEntity, Callback<BaseJson> cb) {

        mCall= ApiClient.apiList.fireSystemAdd(SpHelper.getInstance().getToken(),fireEntity);
        mCall.enqueue(cb);
    }
}
