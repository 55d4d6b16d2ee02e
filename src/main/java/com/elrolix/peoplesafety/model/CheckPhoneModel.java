/*
 * Requests a password reset by phone number, sending the phone, new password and verification code
 * together with no session token; the result reaches the callback asynchronously.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class CheckPhoneModel extends BaseModel {


    public CheckPhoneModel(Context mContext) {
        super(mContext);
    }

    /**
     * 重设密码
     * @param phoneNumber
     * @param newPassword
     * @param verificationCode
     * @param callback
     */
    public void resetPass(String phoneNumber, String newPassword, String verificationCode, Callback<BaseJson> callback){
        Map<String,String> map = new HashMap<>();
        map.put("phone",phoneNumber);
        map.put("newPassword",newPassword);
        map.put("verificationCode",verificationCode);
        // The map keys phone, newPassword and verificationCode are the parameter names the request
        // sends.
        mCall = ApiClient.apiList.resetPass(map);
        mCall.enqueue(callback);
    }

}
