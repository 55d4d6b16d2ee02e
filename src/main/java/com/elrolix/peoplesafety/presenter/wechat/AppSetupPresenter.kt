/*
 * Runs the WeChat sign-in flow: an authorization code is traded for WeChat tokens, the WeChat
 * profile is fetched, and the result either logs the user in, binds WeChat to the account already
 * signed in, or goes back to the view for a new login. Each step fills the presenter's fields
 * (accessToken, openid, unionid, nickname, sex), and the next step reads them, so
 * getAccessToken(code) has to run first. An empty saved app token in SpHelper picks login over
 * bind. The OkHttp steps post their view calls to the main thread, while the Retrofit steps call
 * the view from their own callbacks.
 */
package com.elrolix.peoplesafety.presenter.wechat

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Base.HubSwitchCallback
import com.elrolix.peoplesafety.Base.JsonCallback
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.LoginBean
import com.elrolix.peoplesafety.model.wechat.WechatModel
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppSetupPresenter : BasePresenter() {
    private val TAG : String = "WechatPresenter"
    /**
     * Created on first use by each request method from the view's context, so a view should be set
     * before any request starts.
     */
    private var mWechatModel: WechatModel? = null
    private var mWechatView: WechatView? = null

    /**
     * Empty until the token reply carries the matching keys; getUserInfo sends accessToken and
     * openid, and the bind and login calls send openid and unionid.
     */
    private var accessToken = ""
    private var openid = ""
    private var unionid = ""
    private var nickname = ""
    private var sex = ""
    // OkHttp answers the WeChat calls on its own thread; the view is told on the main thread
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getTAG(): String {
        return TAG
    }

    fun getMWechatModel(): WechatModel? {
        return mWechatModel
    }

    fun setMWechatModel(mWechatModel: WechatModel?) {
        this.mWechatModel = mWechatModel
    }

    fun getMWechatView(): WechatView? {
        return mWechatView
    }

    fun setMWechatView(mWechatView: WechatView?) {
        this.mWechatView = mWechatView
    }

    fun setAccessToken(accessToken: String) {
        this.accessToken = accessToken
    }

    fun getAccessToken(): String {
        return accessToken
    }

    fun setOpenid(openid: String) {
        this.openid = openid
    }

    fun getOpenid(): String {
        return openid
    }

    fun setUnionid(unionid: String) {
        this.unionid = unionid
    }

    fun getUnionid(): String {
        return unionid
    }

    fun setNickname(nickname: String) {
        this.nickname = nickname
    }

    fun getNickname(): String {
        return nickname
    }

    fun setSex(sex: String) {
        this.sex = sex
    }

    fun getSex(): String {
        return sex
    }

    /**
     * 请求access_token
     * @param code
     */
    fun getAccessToken(code : String){
        // If no view is set yet, the model is built with a null context.
        if (mWechatModel == null) mWechatModel = WechatModel(mWechatView?.getActContext())
        mWechatModel?.getAccessToken(code, object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                mainHandler.post { mWechatView?.requestFailure(e) }
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                val body: ResponseBody? = response.body()
                if (body != null) {
                    // A field is overwritten only when its key is present, so a reply without
                    // these keys keeps earlier values, and the flow still goes on to the next
                    // step.
                    var json : JsonObject = gson.fromJson(body.string(), JsonObject::class.java)
                    if(json.has("access_token")){
                        accessToken = json.get("access_token").asString
                    }
                    if(json.has("openid")){
                        openid = json.get("openid").asString
                    }
                    if(json.has("unionid")){
                        unionid = json.get("unionid").asString
                    }
                    // With no saved app token, login is tried first; with a saved token, the
                    // profile is fetched so it can be bound to that account.
                    if(SpHelper.getInstance().getToken().isEmpty()){
                        toWechatLogin()
                    }else{
                        getUserInfo()
                    }

                }
            }
        })
    }

    /**
     * 获取微信用户信息
     */
    fun getUserInfo(){
        if (mWechatModel == null) mWechatModel = WechatModel(mWechatView?.getActContext())
        // Uses the token and openid saved by getAccessToken(code), so calling this earlier sends
        // empty strings.
        mWechatModel?.getUserInfo(accessToken, openid, object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                mainHandler.post { mWechatView?.requestFailure(e) }
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                val body: ResponseBody? = response.body()
                if (body != null) {
                    var json : JsonObject = gson.fromJson(body.string(), JsonObject::class.java)
                    if(json.has("nickname")){
                        nickname = json.get("nickname").asString
                    }
                    if(json.has("sex")){
                        sex = json.get("sex").asString
                    }

                    //如果没有登录微信登录，如果登录了微信绑定
                    if(SpHelper.getInstance().getToken().isNotEmpty()){
                        weixinBind()
                    }else{
                        // Reached when toWechatLogin got code 1012, which means no account was
                        // found, so the view gets the profile and the ids to go on from there.
                        mainHandler.post { mWechatView?.toWechatLogin(nickname, sex, openid, unionid) }
                    }

                }
            }
        })
    }

    /**
     * 微信绑定
     */
    fun weixinBind(){
        if (mWechatModel == null) mWechatModel = WechatModel(mWechatView?.getActContext())
        mWechatModel?.weixinBind(unionid, openid, nickname, object : Callback<BaseJson> {
            override fun onResponse(call: Call<BaseJson>, response: Response<BaseJson>) {
                response.body()?.let {
                    // Code 0 saves the nickname and unionid locally; any other code goes to the
                    // view along with the server's error text.
                    if(it.code == 0){
                        SpHelper.getInstance().setNickName(nickname)
                        SpHelper.getInstance().setUnoionId(unionid)
                        mWechatView?.wechatBindSuccess()
                    }else{
                        mWechatView?.responseError(it.code, it.error)
                    }
                }
            }

            override fun onFailure(call: Call<BaseJson>, t: Throwable) {
                mWechatView?.requestFailure(t)
            }
        })

    }

    /**
     * 微信登录
     */
    fun toWechatLogin() {
        if (mWechatModel == null) mWechatModel = WechatModel(mWechatView?.getActContext())
        mWechatModel?.weixinLogin(openid, unionid, object : HubSwitchCallback(mWechatView) {
            override fun onSuccess(json: BaseJson?) {
                json?.let {
                    when (json.code) {
                        0 -> {
                            // The login payload in obj is parsed as a LoginBean, and saveAll
                            // stores it, which sets the saved token that later steps check.
                            val loginBean = gson.fromJson(json.obj, LoginBean::class.java)
                            SpHelper.getInstance().saveAll(loginBean)
                            mWechatView?.wechatLoginSuccess()
                        }
                        // The saved token is still empty here, so getUserInfo ends by handing the
                        // profile to the view and does not call weixinBind.
                        1012 -> {
                            getUserInfo()
                        }
                        else -> mWechatView?.responseError(json.code, json.error)
                    }
                }
            }
        })
    }

    /**
     * 注销账号
     */
    fun toWriteOffAccount(){
        // Sends the saved app token, and onSuccess reports success without checking the reply
        // code.
        ApiClient.hubService.writeOffAccount(SpHelper.getInstance().getToken()).enqueue(object : JsonCallback(mWechatView) {
            override fun onSuccess(json: BaseJson?) {
                mWechatView?.writeOffAccountSuccess()
            }
        })
    }

    override fun cancelCall() {

    }


    /**
     * Callbacks the presenter uses to report each outcome of the flow; error and failure reporting
     * come from BaseView.
     */
    interface WechatView : BaseView{
        fun toWechatLogin(nickname: String, sex: String, openid: String, unionid: String)

        fun wechatLoginSuccess()

        fun wechatBindSuccess()

        fun writeOffAccountSuccess()

    }

}
