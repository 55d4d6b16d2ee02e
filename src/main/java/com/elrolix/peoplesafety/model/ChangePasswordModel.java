/*
 * Sends a password change for the signed-in account: changePassword packs the old and new
 * passwords into a two-entry map, calls hubService.modifyPassword with the caller's authorization,
 * keeps the call in the inherited mCall and enqueues it.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class ChangePasswordModel extends CancellableCall {
	
	public ChangePasswordModel(Context context) {
		super(context);

	}
	
	public void changePassword(String authorization, String orgPassword, String newPassword,
			Callback<BaseJson> callback) {
		Map<String, String> params = new HashMap<String, String>();
			params.put("password", orgPassword);
			params.put("newPassword", newPassword);
			mCall = ApiClient.hubService.modifyPassword(authorization, params);
		mCall.enqueue(callback);
	}
	
}
