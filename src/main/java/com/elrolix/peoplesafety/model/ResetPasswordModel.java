/*
 * Resets a password without a login token: resetPassword puts the phone, the new password and the
 * verification code into a map, sends it via hubService.resetPass and enqueues the call kept in
 * mCall.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class ResetPasswordModel extends CancellableCall {
	
	public ResetPasswordModel(Context context) {
		super(context);

	}
	
	public void resetPassword(String phone, String passWord, String vcode, Callback<BaseJson> callback){
		Map<String, String> map = new HashMap<>();
		map.put("phone",phone);
		map.put("newPassword",passWord);
		map.put("verificationCode",vcode);
		mCall = ApiClient.hubService.resetPass(map);
		mCall.enqueue(callback);
	}
	
}
