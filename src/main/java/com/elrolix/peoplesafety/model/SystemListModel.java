/*
 * Fetches one page of the emergency event list for the given page number, using the stored
 * SpHelper token; the call is kept in mCall and queued, and cb receives the response.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class SystemListModel extends BaseModel {

    public SystemListModel(Context context) {
        super(context);
    }
    //应急事件列表
    public void fireSystemList(int page ,Callback<BaseJson> cb) {

        mCall= ApiClient.apiList.fireSystemList(SpHelper.getInstance().getToken(),page);
        mCall.enqueue(cb);
    }
}
