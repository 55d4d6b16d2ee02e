/*
 * Talks to WeChat's OAuth endpoints directly with OkHttp, and to the app's hub service through
 * Retrofit. The expected order is getAccessToken with the authorization code, then getUserInfo
 * with the returned access token and openid, then weixinLogin or weixinBind with the resulting
 * ids. The two WeChat calls build a new OkHttpClient each time and leave mCall untouched, while
 * the hub calls store their request in mCall.
 */
package com.elrolix.peoplesafety.model.wechat

import android.content.Context
import com.elrolix.peoplesafety.Base.CancellableCall
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Callback
import java.util.concurrent.TimeUnit

/**
 * 微信相关接口
 */
class WechatModel(context: Context?) : CancellableCall(context) {
    fun getAccessToken(code: String, callback: okhttp3.Callback) {
        // The code is joined into the query string without URL encoding, so it is sent exactly as
        // received.
        val url =
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code"
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        val okhttpBuilder = OkHttpClient.Builder()
        okhttpBuilder.connectTimeout(10, TimeUnit.SECONDS)
        okhttpBuilder.readTimeout(30, TimeUnit.SECONDS)


        okhttpBuilder.build().newCall(request).enqueue(callback)

    }

    fun getUserInfo(accessToken: String, openid: String, callback: okhttp3.Callback) {
        val url =
            "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openid
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        val okhttpBuilder = OkHttpClient.Builder()
        okhttpBuilder.connectTimeout(10, TimeUnit.SECONDS)
        okhttpBuilder.readTimeout(30, TimeUnit.SECONDS)


        okhttpBuilder.build().newCall(request).enqueue(callback)

    }


    fun weixinBind(unionid: String, openid: String, nickname: String, callback: Callback<BaseJson>) {
        // Binding sends the stored token and phone number from SpHelper along with the WeChat ids
        // and nickname.
        mCall = ApiClient.hubService.weixinBind(
            SpHelper.getInstance().token
            , SpHelper.getInstance().phone,
            unionid, openid,nickname
        )
        mCall.enqueue(callback)

    }

    fun weixinLogin(openid: String, unionid: String, callback: Callback<BaseJson>) {
        // Login sends no token; openid and unionid are the only entries in the map.
        val map = mutableMapOf<String, String>(
                "openid" to openid
                , "unionid" to unionid

        )
        mCall = ApiClient.hubService.weixinLogin( map)
        mCall.enqueue(callback)

    }


}
