/*
 * Sends a password change for the account identified by the given token, passing the current and
 * new password to the server and reporting the outcome asynchronously through a Retrofit callback.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class AccountSafeModel extends BaseModel {

    public AccountSafeModel(Context mContext) {
        super(mContext);
    }

    /**
     * 修改密码
     * @param token
     * @param password
     * @param newPassword
     * @param callback
     */
    public void modifyPassoword(String token, String password, String newPassword, Callback<BaseJson> callback) {
        // The token comes from the caller rather than from SpHelper, so the caller decides which
        // session the change applies to.
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("newPassword", newPassword);
        // mCall holds only the latest request; enqueue runs it off the calling thread and calls
        // onResponse or onFailure on the callback.
        mCall = ApiClient.apiList.modifyPassword(token, map);
        mCall.enqueue(callback);
    }
}
