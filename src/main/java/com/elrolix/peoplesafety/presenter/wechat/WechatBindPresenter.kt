/*
 * Three requests run in a chain, each started from the previous callback: the code is traded for a
 * token, the token for a profile, and then the bind goes through WechatModel. The first two answer
 * on OkHttp's thread, so everything they show the view is posted through mainHandler. A token
 * reply without access_token, or a profile reply without nickname, ends the chain in wechatError,
 * and a failed request ends it in requestFailure. Only the bind step ends with onBindFinished,
 * whatever its outcome.
 */
package com.elrolix.peoplesafety.presenter.wechat

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.model.wechat.WechatModel
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Binds WeChat to the logged-in account from the old settings screen (AccountSafeActivity): the
 * sign-in code WeChat answered with gives an access token, the token the WeChat profile, and the
 * profile is bound to the account on the hub.
 */
class WechatBindPresenter : BasePresenter() {
    private var view: WechatBindView? = null
    private var model: WechatModel? = null
    // OkHttp answers the WeChat calls on its own thread; the view is told on the main thread
    private val mainHandler = Handler(Looper.getMainLooper())

    fun attachView(view: WechatBindView) {
        this.view = view
        context = view.getActContext()
        // The model needs the view's context, so it exists only after attachView; until then
        // requestWechatInfo sends nothing.
        model = WechatModel(context)
    }

    /** Trades the sign-in code for the WeChat profile, then binds it. */
    fun requestWechatInfo(code: String) {
        model?.getAccessToken(code, object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                mainHandler.post { view?.requestFailure(e) }
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                // The body is read once. Gson gives null for a missing body, and the check below
                // routes that to wechatError like any reply without access_token.
                val json = gson.fromJson(response.body()?.string(), JsonObject::class.java)
                if (json == null || !json.has("access_token")) {
                    mainHandler.post { wechatError(json) }
                    return
                }
                val openid = json.get("openid").asString
                val unionid = json.get("unionid").asString
                // This still runs on OkHttp's thread, but requestUserInfo only enqueues the next
                // call, so no post is needed here.
                requestUserInfo(json.get("access_token").asString, openid, unionid)
            }
        })
    }

    private fun requestUserInfo(accessToken: String, openid: String, unionid: String) {
        model?.getUserInfo(accessToken, openid, object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                mainHandler.post { view?.requestFailure(e) }
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                val json = gson.fromJson(response.body()?.string(), JsonObject::class.java)
                // The whole result is handled on the main thread, so the bind call below also
                // starts from there.
                mainHandler.post {
                    if (json == null || !json.has("nickname")) {
                        wechatError(json)
                    } else {
                        val nickname = json.get("nickname").asString
                        // headimgurl is optional; nickname is the field that decides success.
                        val faceUrl = if (json.has("headimgurl")) json.get("headimgurl").asString else ""
                        // onWechatInfo with an empty error text reports a profile, while
                        // wechatError calls it with blank profile fields and a message.
                        view?.onWechatInfo(nickname, unionid, faceUrl, "")
                        bind(unionid, openid, nickname)
                    }
                }
            }
        })
    }

    private fun bind(unionid: String, openid: String, nickname: String) {
        model?.weixinBind(unionid, openid, nickname, object : Callback<BaseJson> {
            override fun onResponse(call: Call<BaseJson>, response: Response<BaseJson>) {
                val body = response.body()
                if (body != null && body.code == 0) {
                    // kept only once the hub confirms, as the settings screens show them
                    SpHelper.getInstance().setNickName(nickname)
                    SpHelper.getInstance().setUnoionId(unionid)
                    view?.onBindSuccess()
                } else {
                    // A null body counts as a failure and is reported with code -1 and the default
                    // message.
                    view?.responseError(body?.code ?: -1, body?.error ?: "网络开小差了，请稍候再试")
                }
                // This runs after either branch and after a failed request, so the view hears once
                // from each bind attempt, whatever the result.
                view?.onBindFinished()
            }

            override fun onFailure(call: Call<BaseJson>, t: Throwable) {
                view?.requestFailure(t)
                view?.onBindFinished()
            }
        })
    }

    /** WeChat's own error reply (errcode, errmsg). */
    private fun wechatError(json: JsonObject?) {
        // Falls back to a fixed message, and on the next line to code -1, when WeChat's reply or
        // its fields are missing.
        val msg = if (json != null && json.has("errmsg")) json.get("errmsg").asString else "微信授权失败"
        view?.onWechatInfo("", "", "", msg)
        view?.responseError(if (json != null && json.has("errcode")) json.get("errcode").asInt else -1, msg)
    }

    interface WechatBindView : BaseView {
        fun onWechatInfo(nickName: String, unionId: String, wechatFaceUrl: String, errorMsg: String)

        fun onBindSuccess()

        fun onBindFinished()
    }
}
