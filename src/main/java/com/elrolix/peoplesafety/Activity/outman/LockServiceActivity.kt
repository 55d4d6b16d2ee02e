/*
 * Runs a lock worker's service screen: a map with the worker's live position, a list of incoming
 * orders and a panel for one unfinished order. initData attaches the map, starts a repeating
 * location client whose valid fixes go to the presenter, wires the order list and finally asks the
 * presenter for its first data. The presenter answers through hasUnfinishedWork, takeOrderSuccess
 * and takeOrderFail. Orders pushed over EventBus are put at the top of the list. mWorkType and
 * hasNewOrder(Int) decide which of the three panels is visible, and the map view's lifecycle calls
 * are forwarded from the activity's own.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.elrolix.peoplesafety.Activity.safeSchool.VoiceChatActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity
import com.elrolix.peoplesafety.Tools.imui.util.PopupWindowFactory
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.CommonViewUtils
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.scanner.CaptureActivity
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean
import com.elrolix.peoplesafety.presenter.outman.LockServicePresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LockServiceActivity : BaseActivity(), AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener, LockServicePresenter.LockServiceView {

    val TAG = javaClass.simpleName

    /**
     * Created on the first showCaseMarker call and then only moved, so this code puts at most one
     * case marker on the map.
     */
    private var mCaseMarker: Marker? = null
    private var mWindowFactory: PopupWindowFactory? = null
    /**
     * Holds the last mode given to hasNewOrder(Int). A value other than the three constants below
     * is stored, but no view changes.
     */
    var mWorkType: Int = 0
    /**
     * These mode values are compared only in hasNewOrder(Int): 1 shows the new-order list, 0 the
     * description card and 2 the unfinished-order panel.
     */
    val HAS_NEW_ORDER = 1
    val NONE_NEW_ORDER = 0
    val HAS_UNFINISH_ORDER = 2

    lateinit var aMap: AMap

    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null

    /**
     * Built during construction with this activity as its view, so presenter results come back
     * into the override methods below.
     */
    val mPresenter = LockServicePresenter(this)

    /**
     * Holds the latest fix whose error code is 0. Only listener writes it.
     */
    var mLocation: AMapLocation? = null

    /**
     * Set by hasUnfinishedWork before the panel switches. setUnfinishWorkInfo returns early while
     * it is null.
     */
    var mUnfinishOrder: OrderDetailBean? = null

    /**
     * Inner adapter whose rows call back into takeOrder, removeOrder and getImageItemView on this
     * activity.
     */
    val mNewOrderAdapter = OutmanNewOrderAdapter(R.layout.item_outman_new_order)

    override fun setViewId(): Int {
        return R.layout.activity_lock_service
    }

    override fun initView() {
        initPopup()

        findViewById<TextView>(R.id.tv_center).text = "开锁服务"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.btn_add_white)
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        // initPopup runs at the top of initView so that mWindowFactory already exists here.
        // Without it the safe call would silently show nothing.
        findViewById<ImageView>(R.id.iv_right)
                .setOnClickListener {
                    mWindowFactory?.showAsDropDown(findViewById<ImageView>(R.id.iv_right))
                }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val lockServiceMap = findViewById<MapView>(R.id.lock_service_map)
        // The MapView must get onCreate with the saved state before its map is read. onResume,
        // onPause and onDestroy continue this lifecycle.
        lockServiceMap.onCreate(savedInstanceState)

        aMap = lockServiceMap.map

        val uiSettings = aMap.uiSettings
        uiSettings.isZoomControlsEnabled = false

        // Centers the camera on the location stored in the application, if there is one. Its lat
        // and lng are strings, and parseDouble throws NumberFormatException on text that is not
        // numeric.
        val peopleLocation = PeopleSafetyApplication.getLocation()
        if (peopleLocation != null) {
            val latitude = java.lang.Double.parseDouble(peopleLocation.lat)
            val longitude = java.lang.Double.parseDouble(peopleLocation.lng)

            val latLng = LatLng(latitude, longitude)

            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        }

        // Style for the map's own location layer: it refreshes every 10000 ms and draws the worker
        // icon in place of the default dot.
        val locationStyle = MyLocationStyle()
        locationStyle.interval(10000)
        locationStyle.myLocationType(1)
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_lock_worker))
        locationStyle.showMyLocation(true)
        aMap.myLocationStyle = locationStyle
        aMap.isMyLocationEnabled = true

        // A separate location client, independent of the map layer above. It is what feeds
        // addresses to the presenter through listener.
        locationClient = AMapLocationClient(this)

        locationOption = createLocationOption()

        locationClient?.setLocationOption(locationOption)
        locationClient?.setLocationListener(listener)
        locationClient?.startLocation()

        aMap.setInfoWindowAdapter(this)

        aMap.setOnMyLocationChangeListener { }

        findViewById<RecyclerView>(R.id.lock_service_order_list_rv).adapter = mNewOrderAdapter
        findViewById<RecyclerView>(R.id.lock_service_order_list_rv).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        mPresenter.initData()
    }

    /**
     * Builds the options for continuous, high-accuracy, GPS-first fixes that include an address,
     * as used by initData.
     */
    private fun createLocationOption(): AMapLocationClientOption {
        val locationOption = AMapLocationClientOption()

        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

        //设置是否优先返回GPS定位结果
        locationOption.isGpsFirst = true

        // Time between fixes in milliseconds; it applies because isOnceLocation is false.
        locationOption.interval = 10000

        //设置是否返回地址信息
        locationOption.isNeedAddress = true

        //设置是否只定位一次
        locationOption.isOnceLocation = false

        // Only affects one-shot locating, which is turned off above.
        locationOption.isOnceLocationLatest = false

        // A static setter on the option class, so it is not tied to the locationOption instance
        // built here.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)
        //设置是否使用传感器
        locationOption.isSensorEnable = false

        //设置是否开启wifi扫描
        locationOption.isWifiScan = true

        //设置是否使用缓存定位
        locationOption.isLocationCacheEnable = true

        return locationOption
    }

    /**
     * Null fixes and fixes with a non-zero error code are dropped; every other fix overwrites
     * mLocation and is sent to the presenter, with latitude and longitude as strings.
     */
    var listener = AMapLocationListener { location ->
        if (null != location && location.errorCode == 0) {
            // Kept even when address is empty; the presenter receives whatever the fix carries.
            mLocation = location
            val addrssStr = location.address
            mPresenter.getAddress(addrssStr, location.latitude.toString() + "", location.longitude.toString() + "")
        }
    }

    /**
     * Runs on the main thread because it changes views. Messages with any code other than 710 are
     * ignored. For 710, the mode changes first (hiding the unfinished panel), then the JSON body
     * is parsed and the order is inserted at index 0. The list scrolls to the top so the newest
     * order is visible, and a sound plays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hasNewOrder(orderInfo: EventBusMessage) {
        if (orderInfo.code == 710) {
            hasNewOrder(HAS_NEW_ORDER)
            val deviceEvent = orderInfo.deviceEvent

            // A body that is not valid JSON makes Gson throw here, before anything is added to the
            // list.
            val orderDetailBean = Gson().fromJson(deviceEvent.body, OrderDetailBean::class.java)

            Lg.i(TAG, "---orderDetailBean===${orderDetailBean}")

            mNewOrderAdapter.addData(0, orderDetailBean)
            findViewById<RecyclerView>(R.id.lock_service_order_list_rv).scrollToPosition(0)

            AppUtils.playNewMsgSound(this)
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.lock_service_map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.lock_service_map).onPause()
    }

    /**
     * Location updates stop and the client is released before the map view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        findViewById<MapView>(R.id.lock_service_map).onDestroy()
    }

    /**
     * Builds the drop-down menu with two items in a 135 x 130 dp window. The sizes are converted
     * to pixels at the screen's density.
     */
    private fun initPopup() {

        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_lock_service, null)

        val itemScan = CommonViewUtils.getItemPopup(this,
                "现场扫码", R.mipmap.lock_more_btn_scan)
        val itemHistory = CommonViewUtils.getItemPopup(this,
                "历史服务", R.mipmap.lock_more_btn_history)

        contentView.findViewById<LinearLayoutCompat>(R.id.item_lock_service_ll).addView(itemScan)
        contentView.findViewById<LinearLayoutCompat>(R.id.item_lock_service_ll).addView(itemHistory)

        mWindowFactory = PopupWindowFactory(this, contentView,
                AppUtils.dip2px(this, 135f), AppUtils.dip2px(this, 130f))

        // Each item dismisses the popup after starting its screen, so the menu is not still open
        // on return.
        itemScan.setOnClickListener {
            startActivity(Intent(this, CaptureActivity::class.java))
            mWindowFactory?.dismiss()
        }

        itemHistory.setOnClickListener {
            startActivity(Intent(this, UnlockHistoryWithWorkerActivity::class.java))
            mWindowFactory?.dismiss()
        }
    }

    /**
     * Returning null tells AMap to keep its default window frame and ask getInfoContents for the
     * inner view.
     */
    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }

    /**
     * A marker with a null or empty title gets a default label. The case marker always carries its
     * own fixed title.
     */
    override fun getInfoContents(marker: Marker?): View {
        Lg.i(TAG, "---getInfoContents===" + marker?.title)
        val inflate = View.inflate(this, R.layout.view_info_window_text, null)
        inflate.findViewById<TextView>(R.id.info_window_tv).text =
                if (marker?.title.isNullOrEmpty()) "我的位置" else marker?.title
        return inflate
    }

    /**
     * Overload of the EventBus subscriber name. Each known mode makes exactly one of the three
     * views visible; only HAS_UNFINISH_ORDER also fills its panel.
     */
    fun hasNewOrder(type: Int) {
        mWorkType = type
        if (mWorkType == HAS_NEW_ORDER) {
            findViewById<CardView>(R.id.lock_service_order_describe_card).visibility = View.GONE
            findViewById<RecyclerView>(R.id.lock_service_order_list_rv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lock_service_unfinish_work_ll).visibility = View.GONE
        } else if (mWorkType == NONE_NEW_ORDER) {
            findViewById<CardView>(R.id.lock_service_order_describe_card).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.lock_service_order_list_rv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lock_service_unfinish_work_ll).visibility = View.GONE
        } else if (mWorkType == HAS_UNFINISH_ORDER) {
            findViewById<CardView>(R.id.lock_service_order_describe_card).visibility = View.GONE
            findViewById<RecyclerView>(R.id.lock_service_order_list_rv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lock_service_unfinish_work_ll).visibility = View.VISIBLE

            setUnfinishWorkInfo()
        }
    }

    /**
     * Views are filled from a snapshot of mUnfinishOrder. The click listeners read the field again
     * at click time, so they follow any later replacement.
     */
    fun setUnfinishWorkInfo() {

        val orderDetailBean = mUnfinishOrder ?: return

        findViewById<TextView>(R.id.lock_service_work_type_tv).text = orderDetailBean.businessTypeName
        findViewById<TextView>(R.id.lock_service_lock_type_tv).text = orderDetailBean.lockTypeName
        findViewById<TextView>(R.id.lock_service_user_name_tv).text = orderDetailBean.userName
        findViewById<TextView>(R.id.lock_service_user_phone_tv).text = orderDetailBean.userPhone
        findViewById<TextView>(R.id.lock_service_address_tv).text = orderDetailBean.address

        findViewById<TextView>(R.id.lock_service_order_detail_tv).setOnClickListener {
            LockServiceDetailActivity.start(this, mUnfinishOrder!!.orderId)
        }

        findViewById<RelativeLayout>(R.id.lock_service_send_msg_rl).setOnClickListener {
            val intent = Intent(this, VoiceChatActivity::class.java)
            intent.putExtra("id", mUnfinishOrder!!.userId)
            intent.putExtra("name", mUnfinishOrder!!.userName)
            intent.putExtra("type", "lock")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.lock_service_call_tv).setOnClickListener {
            AppUtils.toCall(this, mUnfinishOrder?.userPhone)
        }

        // Places or moves the single case marker at the order's coordinates, with the business
        // type name as its snippet.
        showCaseMarker(orderDetailBean.lat.toDouble(), orderDetailBean.lng.toDouble(), orderDetailBean.businessTypeName)

    }

    /**
     * The first call creates the marker with a 30 x 60 dp view icon anchored at (0.5, 1), so the
     * bottom center of the pin sits on the point. Later calls only change the position. Example: a
     * second call with a different typeName keeps the first snippet.
     */
    fun showCaseMarker(latitude: Double, longitude: Double, typeName: String) {
        val latLng = LatLng(latitude, longitude)

        if (mCaseMarker == null) {
            val iv = ImageView(this)
            iv.setImageResource(R.mipmap.lock_btn_locking_position)
            val mLayoutParams = ViewGroup.LayoutParams(AppUtils.dip2px(this, 30f),
                    AppUtils.dip2px(this, 60f))
            iv.layoutParams = mLayoutParams

            val markerOption = MarkerOptions()
                    .anchor(0.5f, 1f)
                    .position(latLng)// 设置位置
                    .icon(BitmapDescriptorFactory.fromView(iv))
                    .setFlat(true)
                    .title("开锁位置")
                    .snippet(typeName)
            mCaseMarker = aMap.addMarker(markerOption)
        } else {
            mCaseMarker?.position = latLng
        }
    }

    /**
     * Returns a 60 dp square thumbnail with a right margin of one sixth of its width. At density 2
     * that is 120 px with a 20 px margin. The path is kept in the view tag.
     */
    fun getImageItemView(path: String): View {
        val context = this
        val imageView = ImageView(context)
        imageView.setTag(R.id.custom_image_tag_id, path)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        val imgWidth: Int = Tools.dip2px(context, 60f)
        val params: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(imgWidth, imgWidth)
        params.setMargins(0, 0, imgWidth / 6, 0)
        imageView.layoutParams = params
        Tools.showUrlImage(context, path, imageView)
        // Hands the thumbnail's on-screen position and size to the full-image screen together with
        // the image URL.
        imageView.setOnClickListener { v: View ->
            val info: FullImageInfo = FullImageInfo()
            val location: IntArray = IntArray(2)
            v.getLocationOnScreen(location)
            info.setLocationX(location[0])
            info.setLocationY(location[1])
            info.setWidth(v.width)
            info.setHeight(v.height)
            info.setImageUrl(path)
            FullImageActivity.showFullImage(this, info)

            Lg.i(TAG, "---getImageItemView===" + path)
        }
        return imageView
    }

    /**
     * Sends only the order id; the outcome arrives later through takeOrderSuccess or
     * takeOrderFail.
     */
    fun takeOrder(item: OrderDetailBean) {
        mPresenter.takeOrder(item.orderId)
    }

    override fun takeOrderSuccess(orderId: String) {
        showTakeOrderSuccessDialog(orderId)
    }

    /**
     * The error message is not shown; every failure gets the same dialog.
     */
    override fun takeOrderFail(errorMsg: String, orderId: String) {
        showTakeOrderFailureDialog(orderId)
    }

    /**
     * Every row with this id is removed, duplicates included. Each removal goes through
     * removeOrder, so emptying the list switches back to the description card.
     */
    fun removeOrderWithId(orderId: String) {
        // 从后往前遍历，删除后不影响尚未检查的下标
        for (index in mNewOrderAdapter.data.size - 1 downTo 0) {
            if (mNewOrderAdapter.data[index].orderId == orderId){
                removeOrder(index)
            }
        }
    }

    /**
     * The position is an index into the adapter data. Removing the last row sets mode
     * NONE_NEW_ORDER.
     */
    fun removeOrder(position: Int) {
        Lg.i(TAG, "---removeOrder===$position")
        mNewOrderAdapter.remove(position)
        if (mNewOrderAdapter.data.size == 0) {
            hasNewOrder(NONE_NEW_ORDER)
        }
    }

    /**
     * The order leaves the list only when the button is pressed, not when the dialog appears.
     */
    fun showTakeOrderFailureDialog(orderId: String) {
        showDialog("接单失败", "您稍慢了一点哦，\n该订单已经有其他锁修工接单~", true, null, 0, "我知道了",
                R.color.blue_text, null) { dialog, _ ->
            dialog.dismiss()
            removeOrderWithId(orderId)
        }
    }

    fun showTakeOrderSuccessDialog(orderId: String) {
        showDialog("接单成功", "您已接单成功！\n请尽快前往指定地点进行服务~", true, null, 0, "查看详情",
                R.color.blue_text, null) { dialog, _ ->
            dialog.dismiss()
            removeOrderWithId(orderId)
            // After the taken order is removed from the list, its detail screen opens.
            LockServiceDetailActivity.start(this, orderId)
        }
    }

    /**
     * Presenter callback: the order must be stored before the mode switch, because
     * setUnfinishWorkInfo reads it.
     */
    override fun hasUnfinishedWork(orderInfo: OrderDetailBean) {
        mUnfinishOrder = orderInfo
        hasNewOrder(HAS_UNFINISH_ORDER)
    }

    /**
     * Inner class so that row actions can reach the activity's methods and fields.
     */
    inner class OutmanNewOrderAdapter(layoutResId: Int) : BaseQuickAdapter<OrderDetailBean, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder?, item: OrderDetailBean) {
            helper?.getView<TextView>(R.id.item_outman_order_work_type_tv)?.text = item.businessTypeName
            helper?.getView<TextView>(R.id.item_outman_order_lock_type_tv)?.text = item.lockTypeName
            helper?.getView<TextView>(R.id.item_outman_order_work_address_tv)?.text = item.address + item.addressRemark
            helper?.getView<TextView>(R.id.item_outman_order_remake_tv)?.text = item.remark
            val linearLayout = helper?.getView<LinearLayout>(R.id.item_outman_order_image_ll)
            // Recycled holders still hold the previous item's thumbnails, so they are cleared
            // before the current images are added.
            linearLayout?.removeAllViews()
            item.lockImgs?.forEach {
                Lg.i(TAG, "---addView===" + linearLayout?.childCount)
                linearLayout?.addView(getImageItemView(ApiConstants.getOutmanFileUrl(it)))
            }

            // Cancel only removes the row from this list; the presenter is not told.
            helper?.getView<TextView>(R.id.item_outman_order_cancel_tv)?.setOnClickListener {
                removeOrder(helper?.layoutPosition!!)
            }

            helper?.getView<TextView>(R.id.item_outman_order_want_tv)?.setOnClickListener {
                takeOrder(item)
            }

            // Tapping the row body opens the detail screen with the order id as the "id" extra.
            helper?.itemView?.setOnClickListener {
                val intent = Intent(this@LockServiceActivity, LockServiceDetailActivity::class.java)
                intent.putExtra("id", item.orderId)
                startActivity(intent)
            }
        }
    }

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {

    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {

    }

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {

    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {

    }
}
