/*
 * Saves a clue report by sending a ClueReportUpload object with the stored session token; the call
 * is kept in mCall and enqueued.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ClueReportUpload;

import retrofit2.Callback;

public class ClueReportItemModel extends BaseModel {
    public ClueReportItemModel(Context mContext) {
        super(mContext);
    }

    public void saveClueInfo(ClueReportUpload upload, Callback<BaseJson> callback) {
        // The upload object goes to Retrofit as the caller built it; nothing is checked here.
        mCall = ApiClient.apiList.saveClueInfo(SpHelper.getInstance().getToken(), upload);
        mCall.enqueue(callback);
    }
}
