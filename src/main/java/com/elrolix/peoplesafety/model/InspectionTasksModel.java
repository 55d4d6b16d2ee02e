/*
 * Sends two list requests, one for inspection tasks and one for inspection notices, and passes
 * each response to the caller's callback asynchronously. Both send the stored login token, and the
 * calls are enqueued directly rather than kept in the inherited mCall field.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class InspectionTasksModel extends BaseModel {
    public InspectionTasksModel(Context context) {
        super(context);
    }

    public void inspectionTasksList(Callback<BaseJson> callback) {
        // The token is read from SpHelper on every call, so a token stored after login is used by
        // the next request.
        ApiClient.apiList.inspectionTasksList(SpHelper.getInstance().getToken()).enqueue(callback);
    }

    public void inspectionNoticeList(Callback<BaseJson> callback) {
        ApiClient.apiList.inspectionNoticeList(SpHelper.getInstance().getToken()).enqueue(callback);
    }
}
