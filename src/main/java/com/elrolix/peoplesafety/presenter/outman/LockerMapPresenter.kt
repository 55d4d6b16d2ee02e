/*
 * Serves the requester's map screen with three independent requests: order detail, locksmith
 * position and cancellation. Each is sent with the stored token through enqueueTo, whose code 0
 * branch parses obj or reports success. The view is held in a field set by attachView rather than
 * passed to the constructor, so attachView has to come first for any result to be shown.
 */
package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.outman.LockerLocBean
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean

/** The requester's taken order on the map: its detail, where its locksmith is, cancelling it. */
class LockerMapPresenter : BasePresenter() {

    interface LockerMapView : BaseView {
        fun showOrderDetail(orderDetailBean: OrderDetailBean)
        fun showLockerLocation(lockerLocBean: LockerLocBean)
        fun cancelOrderSuccess()
    }

    /**
     * While this is null, requests still go out, but their results and errors are dropped, because
     * every callback here and in enqueueTo goes through view?.
     */
    private var view: LockerMapView? = null

    fun attachView(view: LockerMapView) {
        this.view = view
    }

    fun loadOrderDetail(orderId: String) {
        ApiClient.safeService.getLockOrder(SpHelper.getInstance().token, orderId).enqueueTo(view) {
            view?.showOrderDetail(mGson.fromJson(it.obj, OrderDetailBean::class.java))
        }
    }

    fun loadLockerLocation(locksmithId: String) {
        ApiClient.safeService.getLocksmithLocation(SpHelper.getInstance().token, locksmithId).enqueueTo(view) {
            view?.showLockerLocation(mGson.fromJson(it.obj, LockerLocBean::class.java))
        }
    }

    fun cancelOrder(orderId: String, reason: String) {
        ApiClient.safeService.cancelLockOrder(SpHelper.getInstance().token, orderId, mapOf("reason" to reason))
            .enqueueTo(view) { view?.cancelOrderSuccess() }
    }
}
