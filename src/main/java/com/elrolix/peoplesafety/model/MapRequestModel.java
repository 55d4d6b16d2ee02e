/*
 * Posts a caller-built map of string parameters through ApiClient.hubService.postParams with no
 * token added, keeping the call in the inherited mCall and enqueuing it with the caller's
 * callback.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.Map;

import retrofit2.Callback;

public class MapRequestModel extends CancellableCall {

	public MapRequestModel(Context context) {
        super(context);
    }

	public void postParams(Map<String, String> params, Callback<BaseJson> callback) {
		mCall = ApiClient.hubService.postParams(params);
		mCall.enqueue(callback);
	}

}
