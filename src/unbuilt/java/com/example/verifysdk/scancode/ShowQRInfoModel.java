/*
 * Sends two asynchronous GET requests to the base address that UploadHelper.getUrl returns for the
 * given Context. One is a login that puts the account id and key in the path, and the other is a
 * secret check that puts the token in the APP_TOKEN header. Neither method returns anything,
 * because each result goes to the caller's Callback.
 */
package com.example.verifysdk.scancode;

import android.content.Context;

import com.example.verifysdk.LogUtil;
import com.example.verifysdk.UploadHelper;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ShowQRInfoModel {
    private static final String TAG = "ShowQRInfoModel";

    /**
     * 用户扫码使用核验方
     * @param accountId
     * @param sk
     * @param callback
     */
    public void loginScanUser(Context context, String accountId, String sk, Callback callback){
        LogUtil.i(TAG,"---loginScanUser===api/reg/mechanicLogin");
         // accountId and sk are joined into the path exactly as given, with a slash between them.
         Request request = new Request.Builder()
                .url(UploadHelper.getUrl(context) + "api/reg/mechanicLogin/"+accountId+"/"+sk)
                .get()
                .build();
         // A new client is built for each call, and enqueue hands the callback to OkHttp's
         // dispatcher thread.
         OkHttpClient client = new OkHttpClient();
         client.newCall(request).enqueue(callback);
    }

    /**
     * 核验方的对应密钥验证
     * @param token
     * @param secret
     * @param callback
     */
    public void checkSecret(Context context, String token, String secret,Callback callback){
        LogUtil.i(TAG,"---checkSecret===api/checkTOTP");
        // The token goes in a header and the secret goes in the path.
        Request request = new Request.Builder()
                .addHeader("APP_TOKEN",token)
                .url(UploadHelper.getUrl(context) + "api/checkTOTP/"+secret)
                .get()
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(callback);

    }
}
