/*
 * Builds the two HTTP requests behind CreatCodePresenter, both against ImageUploadHelper's hub
 * host. Each is sent asynchronously with OkHttp, so its result reaches the given Callback on an
 * OkHttp thread. login posts a form, and applyOnlineSecret fetches a code using the stored
 * APP_TOKEN header.
 */
package com.elrolix.peoplesafety.verify.creatcode;

import android.content.Context;

import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.verify.ImageUploadHelper;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CreatCodeModel {

    private static final String logTag = "CreatCodeModel";

    public void login(Context context,String smsCode, String phone, String totp,Callback callback){
        Lg.i(logTag,"---login==="+ImageUploadHelper.getHubHost(context)+"api/partner/login");
        // smsCode, phone and totp are sent as the partner, partnerRemark and pTotp form fields.
        FormBody body = new FormBody.Builder()
                .add("partner",smsCode)
                .add("partnerRemark",phone)
                .add("pTotp",totp)
                .build();
        Request request = new Request.Builder()
                .url(ImageUploadHelper.getHubHost(context) + "api/partner/login")
                .post(body)
                .build();
        // A new OkHttpClient is created for each call, so no connection pool is shared between
        // requests.
        new OkHttpClient().newCall(request).enqueue(callback);
    }

    public void applyOnlineSecret(Context context,Callback callback){
        Lg.i(logTag,"---applyOnlineSecret==="+"api/generateTOTP");
        Request request = new Request.Builder()
                .addHeader("APP_TOKEN",SpHelper.getInstance().getToken())
                .get()
                .url(ImageUploadHelper.getHubHost(context)+"api/generateTOTP")
                .build();
        new OkHttpClient().newCall(request).enqueue(callback);
    }
}
