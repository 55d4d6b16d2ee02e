package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean

/** The requester's order detail: loading it, cancelling it with a reason, deleting a finished one. */
class AskerLockServiceDetailPresenter(val view: AskerLockServiceDetailView) : BasePresenter() {

    interface AskerLockServiceDetailView : BaseView {
        fun getOrderDetail(data: OrderDetailBean)
        fun cancelOrderSuccess()
        fun removeOrderSuccess()
    }

    /** The loads asked, and the latest of them whose answer shows: an older answer landing later is left. */
    private var detailsAsked = 0
    private var detailShown = 0

    fun getOrderDetail(orderId: String) {
        val asked = ++detailsAsked
        ApiClient.safeService.getLockOrder(SpHelper.getInstance().token, orderId).enqueueTo(view) {
            if (asked > detailShown) {
                detailShown = asked
                view.getOrderDetail(mGson.fromJson(it.obj, OrderDetailBean::class.java))
            }
        }
    }

    fun cancelOrder(orderId: String, reason: String) {
        ApiClient.safeService.cancelLockOrder(SpHelper.getInstance().token, orderId, mapOf("reason" to reason))
            .enqueueTo(view) { view.cancelOrderSuccess() }
    }

    fun removeOrder(orderId: String) {
        ApiClient.safeService.removeLockOrder(SpHelper.getInstance().token, orderId).enqueueTo(view) {
            view.removeOrderSuccess()
        }
    }
}
