/*
 * Wraps the login and area-list requests. Each method builds a Retrofit call, stores it in the
 * inherited mCall field in place of any earlier call, and enqueues it so the result reaches the
 * callback asynchronously.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.Map;

import retrofit2.Callback;

public class LoginModel extends BaseModel {

    public LoginModel(Context context) {
        super(context);
    }

    public void login(Map<String, String> info, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.login(info);
        mCall.enqueue(callback);
    }

    public void getAllArea(Callback<BaseJson> callback) {
        // No token is sent here, and the request is built with an empty string argument.
        mCall = ApiClient.apiList.getAllArea("");
        mCall.enqueue(callback);
    }
}
