/*
 * Fetches one page of the requester's lock orders with the stored sign-in token. enqueueTo passes
 * only replies with code 0 on to this code, so other replies and failed requests end in the view's
 * error callbacks.
 */
package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.outman.OrderListBean
import com.google.gson.reflect.TypeToken

/** The requester's own unlocking orders, newest first, a page at a time. */
class AskerOrderListPresenter(val view: AskerOrderListView) : BasePresenter() {

    interface AskerOrderListView : BaseView {
        fun getOrderListSuccess(data: MutableList<OrderListBean>)
    }

    fun getOrderList(page: Int) {
        ApiClient.safeService.getLockOrders(SpHelper.getInstance().token, page).enqueueTo(view) {
            // The TypeToken keeps the element type, so Gson builds OrderListBean items rather than
            // maps.
            view.getOrderListSuccess(mGson.fromJson(it.list, object : TypeToken<MutableList<OrderListBean>>() {}.type))
        }
    }
}
