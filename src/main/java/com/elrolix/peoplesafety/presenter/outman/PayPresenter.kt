/*
 * Both payment routes go through request, which passes on only code 0 replies and hands over their
 * obj; a true paid flag there ends at once in aliPayPaid or wxPayPaid. Otherwise Alipay runs its
 * cashier off the main thread, and WeChat hands a PayReq to the WeChat app. Both routes finish in
 * confirmPaid, which reports success only when the server's paid flag is true. Every result goes
 * to the nullable view, so attachView must come first.
 */
package com.elrolix.peoplesafety.presenter.outman

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pays an unlocking order: the server signs the Alipay / WeChat Pay order, the payment SDK takes
 * the payment, and the server is asked whether the order is paid before the screen moves on.
 */
class PayPresenter : BasePresenter() {

    interface PayView : BaseView {
        fun aliPaySuccess()
        fun aliPayError(error: String?)
        fun aliPayPaid()
        fun wxPaySuccess()
        fun wxPayError(error: String?)
        fun wxPayPaid()
    }

    private var view: PayView? = null

    fun attachView(view: PayView) {
        this.view = view
    }

    fun aliPay(orderId: String, type: Int) {
        request(ApiClient.safeService.getLockOrderAliPay(SpHelper.getInstance().token, orderId, type)) { obj ->
            if (obj.get("paid")?.asBoolean == true) {
                // A missing paid field gives null, which is not true, so it counts as unpaid and
                // the payment goes on.
                view?.aliPayPaid()
                return@request
            }
            val orderInfo = obj.get("orderInfo").asString
            // the cashier blocks, so it runs off the main thread
            Observable.fromCallable { PayTask(view?.actContext as Activity).payV2(orderInfo, true) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result["resultStatus"] == "9000") {
                        // Even SDK status 9000 becomes success only when confirmPaid finds the
                        // server's paid flag true. Any other status goes straight to aliPayError.
                        confirmPaid(orderId, { view?.aliPaySuccess() }, { view?.aliPayError(it) })
                    } else {
                        view?.aliPayError("支付未完成，订单未支付")
                    }
                }, { view?.aliPayError(it.message) })
        }
    }

    fun wxPay(orderId: String, type: Int) {
        request(ApiClient.safeService.getLockOrderWxPay(SpHelper.getInstance().token, orderId, type)) { obj ->
            if (obj.get("paid")?.asBoolean == true) {
                view?.wxPayPaid()
                return@request
            }
            // The reply must carry all seven fields below as strings.
            val req = PayReq().apply {
                appId = obj.get("appid").asString
                partnerId = obj.get("partnerid").asString
                prepayId = obj.get("prepayid").asString
                nonceStr = obj.get("noncestr").asString
                timeStamp = obj.get("timestamp").asString
                packageValue = obj.get("package").asString
                sign = obj.get("sign").asString
            }
            val api = WXAPIFactory.createWXAPI(view?.actContext, req.appId)
            api.registerApp(req.appId)
            // the result comes back through WXPayEntryActivity's EventBus message (onWxPayFinished)
            if (!api.isWXAppInstalled || !api.sendReq(req)) {
                // sendReq is tried only if WeChat is installed, and a refused send gets the same
                // error. A request that is sent reports nothing here; the outcome waits for
                // onWxPayFinished.
                view?.wxPayError("未安装微信，订单未支付")
            }
        }
    }

    /** WeChat reported the payment done: the server says whether the order is paid. */
    fun onWxPayFinished(orderId: String) {
        confirmPaid(orderId, { view?.wxPaySuccess() }, { view?.wxPayError(it) })
    }

    /**
     * Error replies and failed requests go to the view's error callbacks and never reach paid or
     * unpaid. A missing paid field counts as unpaid.
     */
    private fun confirmPaid(orderId: String, paid: () -> Unit, unpaid: (String) -> Unit) {
        request(ApiClient.safeService.getLockOrderPayStatus(SpHelper.getInstance().token, orderId)) { obj ->
            if (obj.get("paid")?.asBoolean == true) paid() else unpaid("订单未支付")
        }
    }

    /**
     * Works like enqueueTo, but uses the nullable view field and hands on the reply's obj as a
     * JSON object.
     */
    private fun request(call: Call<BaseJson>, onObj: (com.google.gson.JsonObject) -> Unit) {
        call.enqueue(object : Callback<BaseJson> {
            override fun onResponse(call: Call<BaseJson>, response: Response<BaseJson>) {
                val baseJson = response.body()
                EventBusHelper.handleBaseJson(baseJson)
                when {
                    baseJson == null -> view?.responseError(response.code(), response.message())
                    baseJson.code == 0 -> onObj(baseJson.obj.asJsonObject)
                    else -> view?.responseError(baseJson.code, baseJson.error)
                }
            }

            override fun onFailure(call: Call<BaseJson>, t: Throwable) {
                view?.requestFailure(t)
            }
        })
    }
}
