/*
 * Queries and cancels one lock order with the stored token, passing results to the view given to
 * the constructor. Its nested AskerLockServiceAddView is a separate type from the one in
 * AskerLockServiceAddPresenter.
 */
package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean

/** The requester's placed order while it waits for a locksmith: its state, and cancelling it with a reason. */
class AskerLockServiceWaitPresenter(val view: AskerLockServiceAddView) : BasePresenter() {

    interface AskerLockServiceAddView : BaseView {
        fun queryOrderSuccess(orderDetailBean: OrderDetailBean)
        fun cancelOrderSuccess()
    }

    fun queryOrderStatus(orderId: String) {
        ApiClient.safeService.getLockOrder(SpHelper.getInstance().token, orderId).enqueueTo(view) {
            view.queryOrderSuccess(mGson.fromJson(it.obj, OrderDetailBean::class.java))
        }
    }

    /**
     * The reason goes in a one-key map under reason; success carries no data to the view.
     */
    fun cancelOrder(orderId: String, reason: String) {
        ApiClient.safeService.cancelLockOrder(SpHelper.getInstance().token, orderId, mapOf("reason" to reason))
            .enqueueTo(view) { view.cancelOrderSuccess() }
    }
}
