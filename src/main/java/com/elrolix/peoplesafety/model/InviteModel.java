/*
 * Sends friend-invitation requests: fetching pending protection requests, submitting an inviter's
 * share code and answering an invite. Each method takes the token from its caller, stores the
 * Retrofit call in mCall and enqueues it.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class InviteModel extends CancellableCall {
    public InviteModel(Context context) {
        super(context);
    }

    public void getProtectedRequests(String token, Callback<BaseJson> callback) {
        mCall = ApiClient.alarmService.getProtectedRequests(token);
        mCall.enqueue(callback);
    }

    /** Submits the invitation code (shareCode) of the person who invited this user. */
    public void submitInvitationCode(String shareCode, String token, Callback<BaseJson> callback) {
        // This call uses the separate Net.ApiClient.apiList client rather than the api package's
        // alarmService, and passes null as its third argument.
        mCall = com.elrolix.peoplesafety.Net.ApiClient.apiList.submitInvitationCode(token, shareCode, null);
        mCall.enqueue(callback);
    }

    public void replyInvite(String token, String toUserId, int isAgree, Callback<BaseJson> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", toUserId);
        // isAgree is sent as its decimal string, so 1 becomes "1".
        map.put("isAgree", "" + isAgree);
        mCall = ApiClient.alarmService.replyInvite(token, map);
        mCall.enqueue(callback);
    }

}
