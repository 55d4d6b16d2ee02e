/*
 * Shows a customer's pending lock-service order on an AMap map. It marks the order's location,
 * then tracks the locksmith with a second marker that is labeled with its straight-line distance
 * to the first. Control runs from initData to presenter.loadOrderDetail, then to the
 * showOrderDetail callback and fillOrderDetail, which starts a polling runnable. Each poll calls
 * presenter.loadLockerLocation, and the presenter answers through showLockerLocation. The shared
 * field orderDetail gates polling and supplies the locksmith id, name and phone for the chat, call
 * and cancel actions. These read it null-safely, so taps made before loading pass nulls.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.elrolix.peoplesafety.Activity.common.FeedBackActivity
import com.elrolix.peoplesafety.Activity.safeSchool.VoiceChatActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Tools.imui.util.PopupWindowFactory
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.CommonViewUtils
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.dialog.CancelReasonDialog
import com.elrolix.peoplesafety.javabean.outman.LockerInfoBean
import com.elrolix.peoplesafety.javabean.outman.LockerLocBean
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean
import com.elrolix.peoplesafety.presenter.outman.LockerMapPresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OutmanWaitLockerMapActivity : BaseActivity(), LockerMapPresenter.LockerMapView {
    override fun getLayoutId(): Int {
        return R.layout.activity_outman_wait_locker_map
    }

    /**
     * Log tag passed to Lg for the marker-click and polling messages.
     */
    val tag: String = javaClass.simpleName
    /**
     * Filled from the "id" extra in initView; used to load and cancel the order and to open its
     * detail screen.
     */
    var orderId: String = ""
    lateinit var map: AMap
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * posted runnables run on the main thread.
     */
    val handler = Handler()
    val presenter: LockerMapPresenter = LockerMapPresenter()
    /**
     * Stays null until the presenter calls showOrderDetail; polling and the contact actions depend
     * on it.
     */
    var orderDetail: OrderDetailBean? = null
    /**
     * Built lazily by initPopup on the first tap of the right title icon, then reused.
     */
    private var popupFactory: PopupWindowFactory? = null
    private var location: Location?=null

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_center).text = "开锁服务"
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.btn_add_white)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            if (popupFactory == null) {
                initPopup()
            }
            popupFactory?.showAsDropDown(findViewById<ImageView>(R.id.iv_right))
        }
        findViewById<LinearLayout>(R.id.outman_wait_cancel_order_ll).setOnClickListener {
            cancelOrder()
        }
        // The click listeners below read orderId when tapped, not when they are registered.
        orderId = intent.getStringExtra("id")
        findViewById<LinearLayout>(R.id.outman_preview_locker_info_ll).setOnClickListener {
            AskerLockServiceDetailActivity.toAskerOrderDetail(this, orderId)
        }
        findViewById<RelativeLayout>(R.id.outman_wait_send_msg_rl).setOnClickListener {
            startActivity(Intent(this, VoiceChatActivity::class.java).apply {
                // If tapped before the detail loads, these extras are null.
                putExtra("id", orderDetail?.locksmithId)
                putExtra("name", orderDetail?.locksmithName)
                putExtra("type", "lock")
            })
        }
        findViewById<LinearLayout>(R.id.outman_wait_call_tv).setOnClickListener {
            AppUtils.toCall(this,orderDetail?.locksmithPhone)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The map must exist before the load is requested, because showCaseMarker and
        // showLockerInfo use the lateinit map when results arrive.
        initMap(savedInstanceState)
        presenter.attachView(this)
        presenter.loadOrderDetail(orderId)
    }

    fun initMap(savedInstanceState: Bundle?) {
        // MapView needs its onCreate call with the saved state before its map is read.
        findViewById<MapView>(R.id.outman_wait_locker_map).onCreate(savedInstanceState)
        this.map = findViewById<MapView>(R.id.outman_wait_locker_map).map
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(1)
        map.myLocationStyle = myLocationStyle
        map.isMyLocationEnabled = true
        map.animateCamera(CameraUpdateFactory.zoomTo(16f))
        map.setOnMyLocationChangeListener(object : AMap.OnMyLocationChangeListener {
            override fun onMyLocationChange(location: Location?) {
                this@OutmanWaitLockerMapActivity.location=location
            }
        })
        map.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            // Returning true consumes the click, so only the info window opens; the cast yields
            // null for markers without a LockerInfoBean object.
            override fun onMarkerClick(marker: Marker): Boolean {
                val lockerInfo = marker.`object` as? LockerInfoBean
                Lg.i(tag, "---onMarkerClick===${lockerInfo.toString()}")
                marker.showInfoWindow()
                return true
            }

        })
    }

    private fun initPopup() {
        val view = LayoutInflater.from(this).inflate(R.layout.popup_lock_service, null)
        // The popup is sized 135 by 170 dp, converted to pixels.
        popupFactory = PopupWindowFactory(
                this, view,
                AppUtils.dip2px(this, 135f),
                AppUtils.dip2px(this, 170f)
        )
        val codeItem = CommonViewUtils.getItemPopup(this, "二维码", R.mipmap.lock_more_btn_code)
        val historyListItem = CommonViewUtils.getItemPopup(this, "历史服务", R.mipmap.lock_more_btn_history)
        val complaintItem = CommonViewUtils.getItemPopup(this, "投诉意见", R.mipmap.lock_more_btn_complaint)
        // Rows appear in the order they are added: QR code, history, complaint.
        view.findViewById<LinearLayoutCompat>(R.id.item_lock_service_ll).addView(codeItem)
        view.findViewById<LinearLayoutCompat>(R.id.item_lock_service_ll).addView(historyListItem)
        view.findViewById<LinearLayoutCompat>(R.id.item_lock_service_ll).addView(complaintItem)

        codeItem.setOnClickListener {
            startActivity(Intent(this,UserQrcodeActivity::class.java))
            popupFactory?.dismiss()
        }
        historyListItem.setOnClickListener {
            startActivity(Intent(this,AskerOrderListActivity::class.java))
            popupFactory!!.dismiss()
        }
        complaintItem.setOnClickListener {
            popupFactory?.dismiss()
            startActivity(Intent(this,FeedBackActivity::class.java))
        }
    }

    // Polls the locksmith's position every 10 seconds once the order detail is loaded
    val checkLocationRunnable: Runnable = object : Runnable {
        // When orderDetail is null nothing is rescheduled, so the loop stops; otherwise each run
        // polls and schedules itself again 10,000 ms later.
        override fun run() {
            orderDetail?.let {
                checkLocation()
                handler.postDelayed(this, 10 * 1000)
            }
        }

    }

    fun checkLocation() {
        Lg.i(tag, "---checkLocation===")
        // Skips the request when the locksmith id is null.
        orderDetail?.locksmithId?.let {
            presenter.loadLockerLocation(it)
        }
    }

    fun cancelOrder() {
        // The flag passed to the dialog is true for every status except 10, including when
        // orderDetail is still null (null != 10).
        CancelReasonDialog(this, orderDetail?.status != 10, object : CancelReasonDialog.ContentListener {
            override fun onContent(content: String) {
                presenter.cancelOrder(orderId, content)
            }

        }).show()
    }


    override fun showOrderDetail(orderDetailBean: OrderDetailBean) {
        // Stored before filling the views so that checkLocationRunnable, posted inside
        // fillOrderDetail, finds a non-null detail when it runs.
        orderDetail = orderDetailBean
        fillOrderDetail(orderDetailBean)
    }

    fun fillOrderDetail(orderDetailBean: OrderDetailBean) {
        findViewById<TextView>(R.id.outman_wait_work_type_tv).text = orderDetailBean.businessTypeName
        findViewById<TextView>(R.id.outman_wait_lock_type_tv).text = orderDetailBean.lockTypeName
        findViewById<TextView>(R.id.outman_wait_service_status_tv).text = "待服务"
        findViewById<TextView>(R.id.outman_wait_name_tv).text = orderDetailBean.locksmithName
        // Shows the grade followed by a unit suffix, for example "4.5" plus the suffix; tapping
        // this label also calls the locksmith.
        findViewById<TextView>(R.id.outman_wait_locker_start_tv).text = "${orderDetailBean.locksmithGrades}分"
        findViewById<TextView>(R.id.outman_wait_price_tv).text = "${orderDetailBean.payment}"
        findViewById<TextView>(R.id.outman_wait_locker_start_tv).setOnClickListener {
            AppUtils.toCall(this,orderDetailBean.locksmithPhone)
        }
        // post runs the first poll on the next main-loop pass rather than waiting 10 seconds.
        handler.post(checkLocationRunnable)
        showCaseMarker(orderDetailBean.lat.toDouble(),orderDetailBean.lng.toDouble())
    }

    override fun cancelOrderSuccess() {
        showToast("取消订单成功")
        finish()
    }

    override fun showLockerLocation(lockerLocBean: LockerLocBean) {
        showLockerInfo(lockerLocBean)
    }

    /**
     * Created on the first location result, then moved in place so only one locksmith marker
     * exists.
     */
    var lockerMarker: Marker? = null
    fun showLockerInfo(lockerLocBean: LockerLocBean) {
        val latLng = LatLng(lockerLocBean.lat.toDouble(), lockerLocBean.lng.toDouble())
        val title = "修锁工:" + lockerLocBean.userName
        // Anchor (0.5, 1.0) puts the icon's bottom-center on the coordinate.
        val option = MarkerOptions()
                .anchor(0.5f, 1.0f)
                .position(LatLng(lockerLocBean.lat.toDouble(), lockerLocBean.lng.toDouble()))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_lock_worker))
                .setFlat(true)
                .title(title)
                .snippet(getInfoWindowTitle(lockerLocBean))
        // The first result adds the marker; later results update its position, title and distance
        // snippet.
        if (lockerMarker == null) {
            lockerMarker = map. addMarker(option)
        } else {
            lockerMarker?.position = latLng
            lockerMarker?.setTitle(title)
            lockerMarker?.snippet = getInfoWindowTitle(lockerLocBean)
        }
        // Shown again so the refreshed snippet becomes visible.
        lockerMarker?.showInfoWindow()
        map.animateCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    /**
     * Returns the distance in whole meters from the given coordinates to the order marker,
     * truncated (123.9 becomes 123), or 0 before the order marker exists.
     */
    fun measureDistance(lat1st: String, lng1st: String): Int {
        caseMarker?.let { marker ->
            val lat = lat1st.toDouble()
            val lng = lng1st.toDouble()
            return AMapUtils.calculateLineDistance(LatLng(lat, lng), LatLng(marker.position.latitude, marker.position.longitude)).toInt()
        }
        return 0
    }

    fun getInfoWindowTitle(lockerLocBean: LockerLocBean): String {
        // Snippet text for the locksmith marker; it reads 0 meters if the order marker has not
        // been placed yet.
        return "距开锁地点" + measureDistance(lockerLocBean.lat, lockerLocBean.lng) + "米"
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(0)
        // Mirrors the Activity lifecycle to the MapView so it releases its map resources.
        findViewById<MapView>(R.id.outman_wait_locker_map).onDestroy()
    }

    private var caseMarker:Marker? = null
    fun showCaseMarker(latitude:Double,longitude: Double) {
        val latLng = LatLng(latitude,longitude)
        // The first call builds a 30 by 60 dp view-based icon anchored at its bottom-center; later
        // calls only move the existing marker.
        if(caseMarker==null) {
            val iv = ImageView(this)
            iv.setImageResource(R.mipmap.lock_btn_locking_position)
            iv.layoutParams = ViewGroup.LayoutParams(AppUtils.dip2px(this, 30f), AppUtils.dip2px(this, 60f))
            val option = MarkerOptions()
                    .anchor(0.5f, 1.0f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(iv))
                    .setFlat(true)
           caseMarker =  map.addMarker(option)
        }
        else {
            caseMarker?.let {marker ->
                marker.position = latLng
            }
        }

        // Centers the camera on the order location; each later locksmith update re-centers on the
        // locksmith.
        map.animateCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderIsUpdated(orderInfo: EventBusMessage) {
        // Only messages with code 712 react; the screen closes and the order detail screen is
        // opened for the same orderId.
        if (orderInfo.code == 712) {
            finish()
            AskerLockServiceDetailActivity.toAskerOrderDetail(this, orderId)
        }
    }

}
