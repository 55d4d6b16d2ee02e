/*
 * Loads one unit collection by id and submits an audit for it, and both requests send the stored
 * login token. Each method keeps its call in the inherited mCall field in place of the previous
 * one, then enqueues it for an asynchronous callback.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.Map;

import retrofit2.Callback;

public class PoliceCollectionDetailModel extends BaseModel {
    public PoliceCollectionDetailModel(Context context) {
        super(context);
    }

    public void unitCollectionDetail(String id, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.unitCollectionDetail(SpHelper.getInstance().getToken(), id);
        mCall.enqueue(callback);
    }

    public void unitCollectionAudit(Map<String, Object> map, Callback<BaseJson> callback) {
        // The map is forwarded exactly as the caller built it. No keys are added, removed or
        // checked here.
        mCall = ApiClient.apiList.unitCollectionAudit(SpHelper.getInstance().getToken(), map);
        mCall.enqueue(callback);
    }
}
