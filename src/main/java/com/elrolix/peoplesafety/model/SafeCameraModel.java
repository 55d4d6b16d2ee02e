/*
 * Fetches the camera list with the stored token: getCameraList reads the token from SpHelper and
 * goes through ApiClient.safevService, a different field from the safeService that other models
 * use, then enqueues the call.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

/**
 * 分配的摄像头ID列表
 */
public class SafeCameraModel extends CancellableCall {
    private final static String TAG = "SafeCameraModel";

    public SafeCameraModel(Context context) {
        super(context);
    }

    public void getCameraList(Callback<BaseJson> callback) {
        mCall = ApiClient.safevService.getCameraList(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }
}
