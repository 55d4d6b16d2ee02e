/*
 * Builds and enqueues OkHttp requests for the verification flow, each on a freshly built client
 * with a 10 s connect and 30 s read timeout. Every method returns at once, and the caller's
 * Callback is invoked later on an OkHttp worker thread, so UI work must be posted back to the main
 * thread. Three of the four requests send the stored login token in an APP_TOKEN header;
 * submitPartnerUser posts a form instead.
 */
package com.elrolix.peoplesafety.verify.compare;

import android.content.Context;
import android.text.TextUtils;

import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.verify.ImageUploadHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CompareModel {
    private static final String TAG = "CompareModel";

    /**
     * Form-posts the partner and person fields, with totp appended as the final path segment of
     * the URL.
     */
    public void submitPartnerUser(String partner, String partnerRemark, String id, String name,
                                  String phone, String totp, Callback callback) {
        Lg.i(TAG, "---submitInfoModel===" + "api/reg/addPartnerUser");
        //创建请求体
        FormBody body = new FormBody.Builder()
                .add("partner", partner)
                .add("partnerRemark", partnerRemark)
                .add("id", id)
                .add("name", name)
                .add("phone", phone)
                .build();

        Lg.i(TAG, "---submitInfoModel===");
        //创建一个请求
        Request request = new Request.Builder()
                .url(ImageUploadHelper.getHubHost(null) + "api/reg/addPartnerUser/" + totp)
                .post(body)
                .build();

        //创建http客户端并设置超时时间(10/30秒)
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        //用默认的客户端发出请求就能得到一个Call对象，将对象加入请求队列中
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * GET with the token header; ComparePresenter treats code 0 in the reply as marking the
     * account verified.
     */
    public void updateAppVerify(Context context, String token, Callback callback) {
        //创建一个请求
        Request request = new Request.Builder()
                .addHeader("APP_TOKEN", token)
                .url(ImageUploadHelper.getHubHost(context) + "api/updateIsAppVerify")
                .get()
                .build();
        Lg.i(TAG, "---infoIsOk===" + request.url());
        //创建http客户端并设置超时时间(10/30秒)
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        //用默认的客户端发出请求就能得到一个Call对象，将对象加入请求队列中
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * Fetches the current user's profile with the same token header.
     */
    public void getMyInfo(Context context, String token, Callback callback) {
        //创建一个请求
        Request request = new Request.Builder()
                .addHeader("APP_TOKEN", token)
                .url(ImageUploadHelper.getHubHost(context) + "api/myInfo")
                .get()
                .build();
        Lg.i(TAG, "---updateMyInfo===" + request.url());
        //创建http客户端并设置超时时间(10/30秒)
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        //用默认的客户端发出请求就能得到一个Call对象，将对象加入请求队列中
        httpClient.newCall(request).enqueue(callback);
    }

    public void updateCardId(Callback callback) {
        // When the base URL is empty the method returns without sending anything, so the callback
        // is never invoked.
        if(TextUtils.isEmpty(ApiConstants.getBaseUrl())) return;
        // The host is derived by replacing "skynet" with "platform" in the base URL; the token and
        // user id are read from SpHelper rather than passed in.
        String url = ApiConstants.getBaseUrl().replace("skynet","platform");
        //创建一个请求
        Request request = new Request.Builder()
                .addHeader("APP_TOKEN", SpHelper.getInstance().getToken())
                .url(url + "modular/user/updateCardId" + "?id=" + SpHelper.getInstance().getUserId())
                .get()
                .build();
        Lg.i(TAG, "---updateMyInfo===" + request.url());
        //创建http客户端并设置超时时间(10/30秒)
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        //用默认的客户端发出请求就能得到一个Call对象，将对象加入请求队列中
        httpClient.newCall(request).enqueue(callback);
    }
}
