/*
 * Sends the order map with the stored token and hands the view the answer's obj, parsed as an
 * OrderDetailBean.
 */
package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean

/** Places the requester's unlocking order; the server answers with the stored order. */
class AskerLockServiceAddPresenter(val view: AskerLockServiceAddView) : BasePresenter() {

    interface AskerLockServiceAddView : BaseView {
        fun addOrderSuccess(order: OrderDetailBean)
    }

    fun addOrder(order: Map<String, Any?>) {
        // The map is passed as given, null values included, with no check here.
        ApiClient.safeService.addLockOrder(SpHelper.getInstance().token, order).enqueueTo(view) {
            view.addOrderSuccess(mGson.fromJson(it.obj, OrderDetailBean::class.java))
        }
    }
}
