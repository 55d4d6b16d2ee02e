package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean
import com.elrolix.peoplesafety.javabean.outman.OrderListBean
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The locksmith at work: the order they have taken and not finished, taking a new one, reporting where they are. */
class LockServicePresenter(val view: LockServiceView) : BasePresenter() {

    interface LockServiceView : BaseView {
        fun takeOrderSuccess(orderId: String)
        fun takeOrderFail(errorMsg: String, orderId: String)
        fun hasUnfinishedWork(orderInfo: OrderDetailBean)
    }

    /** The locksmith's taken order (state 20), if any, in full. */
    fun initData() {
        ApiClient.safeService.getLocksmithOrders(SpHelper.getInstance().token, 1, listOf(20)).enqueueTo(view) {
            val taken: List<OrderListBean> = mGson.fromJson(it.list, object : TypeToken<List<OrderListBean>>() {}.type)
            if (taken.isNotEmpty()) {
                ApiClient.safeService.getLockOrder(SpHelper.getInstance().token, taken[0].orderId).enqueueTo(view) { detail ->
                    view.hasUnfinishedWork(mGson.fromJson(detail.obj, OrderDetailBean::class.java))
                }
            }
        }
    }

    /** A refusal (another locksmith was quicker) goes to takeOrderFail with the server's words. */
    fun takeOrder(orderId: String) {
        ApiClient.safeService.takeLockOrder(SpHelper.getInstance().token, orderId).enqueue(object : Callback<BaseJson> {
            override fun onResponse(call: Call<BaseJson>, response: Response<BaseJson>) {
                val baseJson = response.body()
                EventBusHelper.handleBaseJson(baseJson)
                when {
                    baseJson == null -> view.responseError(response.code(), response.message())
                    baseJson.code == 0 -> view.takeOrderSuccess(orderId)
                    else -> view.takeOrderFail(baseJson.error ?: "", orderId)
                }
            }

            override fun onFailure(call: Call<BaseJson>, t: Throwable) {
                view.requestFailure(t)
            }
        })
    }

    /** Reports where the locksmith is (each fix), which requesters see on their maps. */
    fun getAddress(address: String?, lat: String, lng: String) {
        ApiClient.safeService.setLocksmithLocation(SpHelper.getInstance().token,
            mapOf("address" to (address ?: ""), "lat" to lat, "lng" to lng)).enqueueTo(view) { }
    }
}
