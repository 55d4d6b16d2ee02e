/*
 * Sends the two HTTP GET requests the scan screen needs, a mechanic login and a TOTP code check,
 * to the host from ImageUploadHelper.getHubHost. Both calls are asynchronous: enqueue returns at
 * once and OkHttp runs the callback on its own worker thread.
 */
package com.elrolix.peoplesafety.verify.scancode;

import android.content.Context;
import android.net.Uri;

import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.verify.ImageUploadHelper;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ShowQRInfoModel {

    private static final String TAG = "ShowQRInfoModel";

    public void mechanicLogin(Context ctx, String userId, String password, Callback callback) {
        Lg.i(TAG, "---loginScanUser===api/reg/mechanicLogin");
        // User id and password are URI-encoded as separate path segments, so a slash inside either
        // one stays within its segment.
        Request request = new Request.Builder()
                .url(ImageUploadHelper.getHubHost(ctx) + "api/reg/mechanicLogin/" + Uri.encode(userId) + "/" + Uri.encode(password))
                .get()
                .build();
        // A new client is built for each call.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(callback);
    }

    public void checkTotp(Context ctx, String token, String code, Callback callback) {
        // The token travels in the APP_TOKEN header, and the code is appended to the path without
        // encoding.
        Request request = new Request.Builder()
                .addHeader("APP_TOKEN", token)
                .url(ImageUploadHelper.getHubHost(ctx) + "api/checkTOTP/" + code)
                .get()
                .build();
        Lg.i(TAG, "---checkSecret===api/checkTOTP");
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(callback);
    }
}
