/*
 * Loads a page of the locksmith's orders, filtered by the given state codes, and passes the parsed
 * list to the view together with the page number it asked for.
 */
package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.outman.OrderListBean
import com.google.gson.reflect.TypeToken

/** The locksmith's orders, a page at a time, of the given states (none: all). */
class OutmanOrderPresenter(val view: OutmanOrderView) : BasePresenter() {

    interface OutmanOrderView : BaseView {
        fun getOrderListSuccess(data: MutableList<OrderListBean>, pageNo: Int?)
        fun getClearingMoneySuccess(paid: Double?, unpaid: Double?)
    }

    fun getOrderList(page: Int, status: IntArray) {
        ApiClient.safeService.getLocksmithOrders(SpHelper.getInstance().token, page, status.toList()).enqueueTo(view) {
            // Handing back page ties each reply to the page it answers, since replies to several
            // pages can arrive in any order.
            view.getOrderListSuccess(mGson.fromJson(it.list, object : TypeToken<MutableList<OrderListBean>>() {}.type), page)
        }
    }
}
