/*
 * Shows a map around the user's live location and lets them choose where a lock service is needed:
 * either the current fix or a place returned by a search screen. That choice, plus a typed detail
 * address, becomes the extras of the order screen's intent. Whenever the camera stops moving, the
 * presenter loads nearby locksmiths, and each locksmith id gets one marker. Info windows are built
 * in getInfoContents, which uses the object attached to a marker to tell locksmith markers from
 * the single case marker. The map view's lifecycle is forwarded from onResume, onPause and
 * onDestroy.
 */
package com.elrolix.peoplesafety.Activity.outman

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.PoiItem
import com.elrolix.peoplesafety.Activity.common.CustomTopBarWebActivity
import com.elrolix.peoplesafety.Activity.common.FeedBackActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.util.PopupWindowFactory
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.CommonViewUtils
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.outman.LockerInfoBean
import com.elrolix.peoplesafety.javabean.outman.OrderDetailBean
import com.elrolix.peoplesafety.presenter.outman.OutmanPreviewLockerPresenter
import kotlinx.android.synthetic.main.activity_outman_preview_locker.*

/**
 * 开锁预览界面
 */
class OutmanPreviewLockerActivity : BaseActivity(), AMap.InfoWindowAdapter,
    AMap.OnCameraChangeListener, OutmanPreviewLockerPresenter.OutmanPreviewLockerView {
    val TAG = javaClass.simpleName
    // Assigned only in initMap, so any use before it (including addMarker from a presenter
    // callback) throws UninitializedPropertyAccessException.
    lateinit var mAMap: AMap
    // Created lazily on the first tap of the right icon and then reused for every later tap.
    private var popupWindowFactory: PopupWindowFactory? = null
    // Set only from the search result; when non-null it takes precedence over the live location
    // when the order intent is built.
    private var poiItem: PoiItem? = null
    private val presenter = OutmanPreviewLockerPresenter()
    // Latest fix from the my-location listener; it stays null until the first fix, which blocks
    // ordering and makes measureDistance return 0.
    private var location: Location? = null
    // The single marker for the chosen service spot, created once and moved afterwards.
    private var caseMarker: Marker? = null
    // Keyed by locksmithId. Entries are never removed here, so a locksmith already shown is
    // skipped on later loads even if its data changed.
    private val markerMap = mutableMapOf<String,Marker>()


    override fun setViewId(): Int {
        return R.layout.activity_outman_preview_locker
    }

    override fun initView() {

        iv_left.setOnClickListener {
            finish()
        }
        tv_center.text = "开锁服务"
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.mipmap.btn_add_white)

        iv_right.setOnClickListener {
            if (popupWindowFactory == null) {

                initPopup()
            }

            popupWindowFactory?.showAsDropDown(iv_right)

        }

        // Request code 985 must match the check in onActivityResult, or the picked place is
        // ignored.
        outman_preview_locker_local_tv.setOnClickListener {

            //跳转搜索位置
            startActivityForResult(
                Intent(this, OutmanSearchMyLocationActivity::class.java),
                985
            )


        }

        outman_preview_to_order_tv.setOnClickListener {
            val add = outman_preview_locker_address_et.text.toString()
            // The text is not trimmed, so input made only of spaces passes this check.
            if (add.isNullOrEmpty()) {
                showToastMessage("请输入门牌号或其他详细地址")
                return@setOnClickListener
            }

            val intent = Intent(this, AskerLockServiceAddActivity::class.java)
            // With no searched place, the order falls back to the last fix and the label text, so
            // a fix is required.
            if (poiItem == null) {
                if (location == null) {
                    showToastMessage("正在定位，请稍后再试")
                    return@setOnClickListener
                }
                // The province, city, district and adCode extras are derived by Tools helpers from
                // the string form of the Location.
                intent.putExtra("service_address", outman_preview_locker_local_tv.text.toString())
                intent.putExtra("service_detail_address", outman_preview_locker_address_et.text.toString())
                intent.putExtra("province", Tools.getLocationProvince(location.toString()))
                intent.putExtra("city", Tools.getLocationCity(location.toString()))
                intent.putExtra("district",Tools.getLocationDistrict(location.toString()))
                intent.putExtra("adCode",Tools.getLocationAdcode(location.toString()))
                intent.putExtra("lat",location?.latitude.toString())
                intent.putExtra("lng",location?.longitude.toString())
            } else {
                // The searched place supplies the region fields and coordinates directly, and its
                // snippet and title are joined as the address.
                intent.putExtra("service_address", poiItem?.snippet + poiItem?.title)
                intent.putExtra("service_detail_address", outman_preview_locker_address_et.text.toString())
                intent.putExtra("province",poiItem?.provinceName)
                intent.putExtra("city",poiItem?.cityName)
                intent.putExtra("district",poiItem?.adName)
                intent.putExtra("adCode",poiItem?.adCode)
                intent.putExtra("lat",poiItem?.latLonPoint?.latitude.toString())
                intent.putExtra("lng",poiItem?.latLonPoint?.longitude.toString())
            }
            startActivity(intent)
        }

        outman_preview_tip_tv.setOnClickListener {
            // Dials the fixed number through AppUtils.toCall.
            AppUtils.toCall(this, "96110")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The map must exist before the presenter starts, because its results reach addMarker,
        // which uses mAMap.
        initMap(savedInstanceState)


        presenter.apply {
            attachView(this@OutmanPreviewLockerActivity)
            // Results come back through the OutmanPreviewLockerView callbacks implemented below.
            loadData()
        }

    }

    fun initMap(savedInstanceState: Bundle?) {

        // The MapView must receive onCreate with the saved state before its map is read.
        outman_preview_locker_map.onCreate(savedInstanceState)
        mAMap = outman_preview_locker_map.map


        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.myLocationType(1)//定位蓝点展示模式
        mAMap.myLocationStyle = myLocationStyle//设置定位蓝点的Style
        mAMap.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        mAMap.animateCamera(CameraUpdateFactory.zoomTo(16f))


        // Each fix replaces location and rewrites the label, including a title set from a search
        // result; poiItem stays set, so the order still uses the searched place.
        mAMap.setOnMyLocationChangeListener {
            Lg.i(TAG, "---Location===" + it.toString())

            location = it

            outman_preview_locker_local_tv.text = Tools.getLocationAddress(it.toString())

        }

        //点击marker
        mAMap.setOnMarkerClickListener {

            val info = it.`object` as? LockerInfoBean
            Lg.i(TAG, "---onMarkerClick===$info")

            it.showInfoWindow()

            return@setOnMarkerClickListener true
        }

        // The camera listener drives the nearby-locksmith reloads, and the adapter supplies the
        // info window contents.
        mAMap.setOnCameraChangeListener(this)
        mAMap.setInfoWindowAdapter(this)

    }

    // Builds the dropdown at 135×170 dp and adds four rows to its list in this order: QR code,
    // history, complaint, guide.
    private fun initPopup() {
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_lock_service, null)
        popupWindowFactory = PopupWindowFactory(
            this,
            popupView,
            AppUtils.dip2px(this, 135f),
            AppUtils.dip2px(this, 170f)
        )

        val qrcode = CommonViewUtils.getItemPopup(this, "二维码", R.mipmap.lock_more_btn_code)
        val item2 = CommonViewUtils.getItemPopup(this, "历史服务", R.mipmap.lock_more_btn_history)
        val complaint = CommonViewUtils.getItemPopup(this,"投诉意见",R.mipmap.lock_more_btn_complaint)
        val indictions =
            CommonViewUtils.getItemPopup(this, "使用指南", R.mipmap.lock_more_btn_instruction)
        popupView.findViewById<LinearLayoutCompat>(R.id.item_lock_service_ll).addView(qrcode)
        popupView.findViewById<LinearLayoutCompat>(R.id.item_lock_service_ll).addView(item2)
        popupView.findViewById<LinearLayoutCompat>(R.id.item_lock_service_ll).addView(complaint)
        popupView.findViewById<LinearLayoutCompat>(R.id.item_lock_service_ll).addView(indictions)

        // Each row dismisses the popup and opens its target screen.
        qrcode.setOnClickListener {
            startActivity(Intent(this, UserQrcodeActivity::class.java))
            popupWindowFactory?.dismiss()
        }

        item2.setOnClickListener {
            startActivity(Intent(this, AskerOrderListActivity::class.java))

            popupWindowFactory!!.dismiss()
        }

        complaint.setOnClickListener {
            popupWindowFactory?.dismiss()
            startActivity(Intent(this,FeedBackActivity::class.java))
        }
        indictions.setOnClickListener {
            popupWindowFactory?.dismiss()
            CustomTopBarWebActivity.start(this, ApiConstants.getInstructionUrl())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful search result is handled, so a cancelled search keeps the previous
        // poiItem.
        if (requestCode == 985 && resultCode == Activity.RESULT_OK) {
            Lg.i(TAG, "---onActivityResult===" + data?.getParcelableExtra<PoiItem>("data"))

            // A result without a "data" extra sets poiItem back to null, so the order falls back
            // to the live location.
            poiItem = data?.getParcelableExtra<PoiItem>("data")

            poiItem?.apply {
                outman_preview_locker_local_tv.text = this.title
                // The camera animation in showCaseMarker ends in onCameraChangeFinish, which
                // reloads locksmiths around the new spot.
                showCaseMarker(this.latLonPoint.latitude, this.latLonPoint.longitude)
            }

        }
    }

    // Called after every pan, zoom or animation stops; it requests locksmiths around the camera
    // target, passing its coordinates as strings.
    override fun onCameraChangeFinish(position: CameraPosition?) {
        Lg.i(TAG, "---onCameraChangeFinish===$position")

        position?.apply {
            presenter.loadNearbyLockers(
                this.target.latitude.toString(),
                this.target.longitude.toString()
            )
        }


    }

    override fun onCameraChange(position: CameraPosition?) {
        Lg.i(TAG, "---onCameraChange===$position")

    }

    override fun getNearbyLockerListSuccess(lockerList: MutableList<LockerInfoBean>) {
        Lg.i(TAG, "---getNearbyLockerListSuccess===" + lockerList.size)

        showNearbyLockerInMap(lockerList = lockerList)
    }

    //地图展示附近开锁师傅
    fun showNearbyLockerInMap(lockerList: MutableList<LockerInfoBean>) {

        // Ids already on the map are skipped in addMarker, so repeated loads only add new
        // locksmiths.
        lockerList.forEach {

           addMarker(it.lat,it.lng,it)
        }
    }

    fun addMarker(mLat: String, mLng: String, lockerInfo: LockerInfoBean): Marker? {

        if (markerMap.containsKey(lockerInfo.locksmithId))return null
        //自定义marker
        val markerView = ImageView(this)
        markerView.setImageResource(R.mipmap.icon_lock_worker)
        val imageLayoutParams = ViewGroup.LayoutParams(
            AppUtils.dip2px(this, 35f),
            AppUtils.dip2px(this, 45f)
        )
        markerView.layoutParams = imageLayoutParams

        val marker = mAMap.addMarker(
            MarkerOptions()
                .anchor(0.5f, 1f)
                .position(LatLng(mLat.toDouble(), mLng.toDouble()))
                .icon(BitmapDescriptorFactory.fromView(markerView))
                .setFlat(true)
        )
        // A non-null object marks this as a locksmith marker in getInfoContents; the case marker
        // has none.
        marker.`object` = lockerInfo
        markerMap.put(lockerInfo.locksmithId,marker)
        return marker
    }

    // Straight-line distance in metres from the last fix to the given point, truncated to Int; for
    // example, 123.9 m gives 123. It returns 0 before the first fix.
    fun measureDistance(lat1st: String, lng1st: String): Int {
        return if (location != null)
        AMapUtils.calculateLineDistance(LatLng(lat1st.toDouble(), lng1st.toDouble()), LatLng(location!!.latitude,location!!.longitude)).toInt() else 0

    }


    /**
     * 显示开锁位置marker
     */
    fun showCaseMarker(latitude: Double, longitude: Double) {
        val latLng = LatLng(latitude, longitude)


        // The marker is created on the first pick; later picks only move it.
        if (caseMarker == null) {

            //自定义marker
            val markerView = ImageView(this)
            markerView.setImageResource(R.mipmap.lock_btn_locking_position)
            val imageLayoutParams = ViewGroup.LayoutParams(
                AppUtils.dip2px(this, 30f),
                AppUtils.dip2px(this, 60f)
            )
            markerView.layoutParams = imageLayoutParams

            caseMarker = mAMap.addMarker(
                MarkerOptions()
                    .anchor(0.5f, 1f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(markerView))
                    .setFlat(true)
            )


        } else {
            //移动marker
            caseMarker?.position = latLng
        }

        // The case marker has no object, so its window shows the fixed location label.
        caseMarker?.showInfoWindow()


        // Pans without changing zoom, which also triggers a nearby reload when the camera stops.
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    // Returning null here makes the map use getInfoContents inside its default window frame.
    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }

    @SuppressLint("ResourceAsColor")
    override fun getInfoContents(marker: Marker?): View? {
        val textView = TextView(this@OutmanPreviewLockerActivity)

        textView.setTextColor(ContextCompat.getColor(this, R.color.black))
        textView.textSize = 16f
        textView.setBackgroundResource(R.mipmap.background_marker_info)

        // A null object means the case marker, so it gets the fixed label.
        if (marker?.`object`==null){
            textView.text = "开锁位置"
        }else {
            val info = marker?.`object` as LockerInfoBean
            // Two lines: the name and the phone formatted by AppUtils.coverPhoneNum, then the
            // grade and the metres from measureDistance; for example, 4.5 and 120 render as "4.5分
            // 距离:120米".
            textView.text =
                "${info.name} ${AppUtils.coverPhoneNum(info.phone)}\n${info.grades}分  距离:${measureDistance(info.lat,info.lng)}米"
        }


        return textView
    }

    // Confirming opens the wait screen with the unfinished order's id under "id"; declining leaves
    // the user here.
    override fun hasUnfinishedOrder(orderDetailBean: OrderDetailBean) {
        showConfirmDialog("您有一个未完成开锁订单，是否进入", DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()

            val intent = Intent(this,OutmanWaitLockerMapActivity::class.java)
            intent.putExtra("id",orderDetailBean.orderId)
            startActivity(intent)



        })
    }

    override fun onResume() {
        super.onResume()
        outman_preview_locker_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        outman_preview_locker_map.onPause()
    }

    override fun onDestroy() {
        // The map is destroyed before super.onDestroy, matching the other lifecycle forwards
        // above.
        outman_preview_locker_map.onDestroy()
        super.onDestroy()
    }


}
