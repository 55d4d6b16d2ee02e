/*
 * Fetches the service-area fence list for the saved token and passes the reply to the caller's
 * Retrofit callback, keeping the call in the inherited mCall.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

/**
 * The hub's service-area fences (GET api/areaFence/list), for FencePresenter.
 */
public class FenceModel extends BaseModel {

    public FenceModel(Context context) {
        super(context);
    }

    /**
     * Returns at once; the reply reaches callback later, on Retrofit's asynchronous path.
     */
    public void getFence(Callback<BaseJson> callback) {
        mCall = ApiClient.hubService.getFenceList(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }
}
