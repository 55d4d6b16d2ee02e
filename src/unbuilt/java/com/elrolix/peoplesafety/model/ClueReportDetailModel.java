/*
 * Fetches the details of one clue by task id using the stored session token, keeping the call in
 * mCall and enqueuing it.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class ClueReportDetailModel extends BaseModel {
    public ClueReportDetailModel(Context mContext) {
        super(mContext);
    }

    /**
     * 获取线索详情数据
     * @param taskId
     * @param callback
     */
    public void getClueInfo(String taskId, Callback<BaseJson> callback) {
        // Result handling is left entirely to the callback; nothing is parsed here.
        mCall = ApiClient.apiList.getClueInfo(SpHelper.getInstance().getToken(), taskId);
        mCall.enqueue(callback);
    }
}
