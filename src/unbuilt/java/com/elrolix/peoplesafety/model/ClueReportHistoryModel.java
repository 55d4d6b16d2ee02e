/*
 * Requests a clue list for an id with the stored session token; the call is held in mCall and
 * enqueued.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class ClueReportHistoryModel extends BaseModel {

    public ClueReportHistoryModel(Context mContext) {
        super(mContext);
    }

    public void getcluelist(String id,Callback<BaseJson> callback){
        // The fixed value 10 is sent before the id on every request.
        mCall = ApiClient.apiList.getcluelist(SpHelper.getInstance().getToken(),10,id);
        mCall.enqueue(callback);
    }

}
