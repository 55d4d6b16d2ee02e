/*
 * Loads one lock order with the stored token and, on a code 0 reply, parses obj into an
 * OrderDetailBean for the view. Other replies and failed requests go to the view's error
 * callbacks.
 */
package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean

/** Loads one unlocking order in full. */
class OrderDetailPresenter(val view: OrderDetailView) : BasePresenter() {

    interface OrderDetailView : BaseView {
        fun showOrderDetail(data: OrderDetailBean)
    }

    fun loadOrderDetail(orderId: String?) {
        ApiClient.safeService.getLockOrder(SpHelper.getInstance().token, orderId).enqueueTo(view) {
            view.showOrderDetail(mGson.fromJson(it.obj, OrderDetailBean::class.java))
        }
    }
}
