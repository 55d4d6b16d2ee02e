/*
 * Sends two token-only requests for unit collections, a search and a verify list. Each method
 * stores its new call in the inherited mCall field before enqueuing it, so mCall holds whichever
 * of the two ran last, and responses go to the caller's callback.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class PoliceCollectionModel extends BaseModel {
    public PoliceCollectionModel(Context context) {
        super(context);
    }

    public void unitCollectionSearch(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.unitCollectionSearch(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void unitCollectionVerify(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.unitCollectionVerify(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }
}
