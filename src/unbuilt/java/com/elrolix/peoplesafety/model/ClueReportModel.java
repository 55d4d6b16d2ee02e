/*
 * Wraps clue requests: claiming a clue for a user, loading clue types for an area code, loading
 * the city list and loading branches for a city. Each reads the session token from SpHelper,
 * replaces mCall with the new request and enqueues it, so only the latest request stays reachable
 * through mCall.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class ClueReportModel extends BaseModel {

    public ClueReportModel(Context mContext) {
        super(mContext);
    }

    /**
     * 认领
     * 
     * @param userId
     * @param id
     * @param callback
     */
    public void agreeInfoer(String userId, String id,
            Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.postAgreeInfoer(
                SpHelper.getInstance().getToken(), userId,id);
        mCall.enqueue(callback);
    }
    
    /**
     * The callback comes first in this signature, unlike the other methods in this class.
     */
    public void getClueType(Callback<BaseJson> callback, String areaCode) {
        mCall = ApiClient.apiList.getClueType(SpHelper.getInstance().getToken(), areaCode);
        mCall.enqueue(callback);
    }

    public void getClueTypeCity(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getClueTypeCity(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void getClueTypeBranch(String cityId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getClueTypeBranch(SpHelper.getInstance().getToken(), cityId);
        mCall.enqueue(callback);
    }
}
