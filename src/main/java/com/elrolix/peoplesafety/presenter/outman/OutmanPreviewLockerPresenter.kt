package com.elrolix.peoplesafety.presenter.outman

import com.elrolix.peoplesafety.Base.BasePresenter
import com.elrolix.peoplesafety.Base.BaseView
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.api.ApiClient
import com.elrolix.peoplesafety.javabean.outman.LockerInfoBean
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean
import com.google.gson.reflect.TypeToken

/** The requester's map before ordering: an order of theirs not yet finished, and the locksmiths near a point. */
class OutmanPreviewLockerPresenter : BasePresenter() {

    interface OutmanPreviewLockerView : BaseView {
        fun getNearbyLockerListSuccess(lockerList: MutableList<LockerInfoBean>)
        fun hasUnfinishedOrder(orderDetailBean: OrderDetailBean)
    }

    private var view: OutmanPreviewLockerView? = null

    fun attachView(view: OutmanPreviewLockerView) {
        this.view = view
    }

    /** Asks for the requester's unfinished order; the answer holds none when there is none. */
    fun loadData() {
        ApiClient.safeService.getUnfinishedLockOrder(SpHelper.getInstance().token).enqueueTo(view) {
            if (it.obj != null && !it.obj.isJsonNull) {
                view?.hasUnfinishedOrder(mGson.fromJson(it.obj, OrderDetailBean::class.java))
            }
        }
    }

    fun loadNearbyLockers(lat: String, lng: String) {
        ApiClient.safeService.getNearbyLocksmiths(SpHelper.getInstance().token, lat, lng).enqueueTo(view) {
            view?.getNearbyLockerListSuccess(mGson.fromJson(it.list, object : TypeToken<MutableList<LockerInfoBean>>() {}.type))
        }
    }
}
