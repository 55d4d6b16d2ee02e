/*
 * Registers the device with the Heytap push SDK and forwards the resulting register id to the
 * app's server. oppoPushReg initialises the SDK and registers with an app key and secret, and the
 * SDK reports back through ICallBackResultService. Only a successful onRegister (code 0) calls
 * pushReg, and the other callbacks only log. pushReg lazily creates a PushModel and sends the id
 * through a Retrofit call whose response body goes to EventBusHelper.
 */
package com.elrolix.peoplesafety.presenter.push

import android.content.Context
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.model.push.PushModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushPresenter : BasePresenter() {

    /**
     * Null until the first pushReg call, then reused for later registrations.
     */
    var model: PushModel? = null

    val TAG = "PushPresenter"

    /**
     * OPPO 推送注册
     */
    fun oppoPushReg(context: Context) {
        // The support check is only logged; init and register run whatever it returns.
        Lg.i(TAG, "---isSupportPush===" + HeytapPushManager.isSupportPush(context))
        // Exceptions thrown synchronously by init or register are caught and logged rather than
        // reaching the caller; results that arrive later come through the callback methods
        // instead.
        try {
            // init runs before register so the SDK is set up when registration starts.
            HeytapPushManager.init(context, true)
            HeytapPushManager.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", object : ICallBackResultService {
                override fun onSetPushTime(code: Int, result: String?) {
                    Lg.i("SetPushTime", "code=" + code + ",result:" + result)
                }

                override fun onError(code: Int, message: String?) {
                    Lg.i("onError", "onError code : $code   message : $message")
                }

                override fun onUnRegister(code: Int) {
                    if (code == 0) {
                        Lg.i("注销成功", "code=" + code)
                    } else {
                        Lg.i("注销失败", "code=" + code)
                    }
                }

                // Only code 0 forwards the id to the server; any other code is just logged, so the
                // server never receives an id for that attempt.
                override fun onRegister(code: Int, registerId: String) {
                    if (code == 0) {
                        Lg.i(TAG, "---OPPOPUSHID===$registerId")
                        pushReg(registerId)
                        Lg.i(TAG, "注册成功，registerId=" + registerId)
                    } else {
                        Lg.i(TAG, "注册失败")
                    }
                }

                override fun onGetNotificationStatus(code: Int, status: Int) {
                    // Logged as normal only when both code and status are 0; any other combination
                    // goes to the error log.
                    if (code == 0 && status == 0) {
                        Lg.i("通知状态正常", "code=" + code + ",status=" + status)
                    } else {
                        Lg.i("通知状态错误", "code=" + code + ",status=" + status)
                    }
                }

                override fun onGetPushStatus(code: Int, status: Int) {
                    if (code == 0 && status == 0) {
                        Lg.i("Push状态正常", "code=" + code + ",status=" + status)
                    } else {
                        Lg.i("Push状态错误", "code=" + code + ",status=" + status)
                    }
                }
            })
        } catch (e: Exception) {
            Lg.i(TAG, "---oppoRegisterError===" + e)
            e.printStackTrace()
        }
    }

    /**
     * 推送注册
     */
    fun pushReg(regId: String) {
        // Created on first use with a null argument and kept in the field afterwards.
        if (model == null) {
            model = PushModel(null)
        }
        model?.pushReg(regId, object : Callback<BaseJson> {

            override fun onResponse(call: Call<BaseJson>, response: Response<BaseJson>) {
                val baseJson = response.body()
                // Called even when the body is null, which Retrofit returns for unsuccessful HTTP
                // responses; the null check below gates only the log line.
                EventBusHelper.handleBaseJson(baseJson)
                if (baseJson != null) {
                    Lg.i(TAG, "---pushReg---onResponse===")
                }
            }

            override fun onFailure(call: Call<BaseJson>, t: Throwable) {
                // Network failures are only logged; nothing retries the registration.
                Lg.i(TAG, "---pushReg---onFailure===")
            }
        })
    }

    override fun cancelCall() {

    }
}
