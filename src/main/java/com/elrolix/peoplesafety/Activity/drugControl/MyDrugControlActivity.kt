/*
 * Shows the latest positions of monitored people on a map and refreshes them every ten seconds.
 * initData hooks the map into the activity lifecycle and centres it on the app's stored location,
 * if there is one. It then asks the presenter for positions and starts a repeating timer. Each
 * success callback wipes the map and draws one marker per person, showing the name and coloured by
 * online state. Tapping a marker finds it in markerList and opens a position screen with the
 * userId kept in the marker's title.
 */
package com.elrolix.peoplesafety.Activity.drugControl

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.ImageUtil
import com.elrolix.peoplesafety.javabean.DrugsterLocBean
import com.elrolix.peoplesafety.presenter.MyDrugControlPresenter

import java.util.Timer
import java.util.TimerTask

class MyDrugControlActivity : BaseActivity(), MyDrugControlPresenter.MyDrugControlView {

    /**
     * Holds only the markers from the latest refresh, so click lookups compare against markers
     * that are still on the map.
     */
    private val markerList = arrayListOf<Marker>()
    var mTimer: Timer? = null
    val mPresenter = MyDrugControlPresenter(this)
    private lateinit var aMap: AMap
    /**
     * Built while the activity is constructed on the main thread, so posted work runs on the UI
     * thread.
     */
    val hander = Handler()
    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "我的禁毒"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.my_drug_control_notice_ll).setOnClickListener {
            startActivity(Intent(this, DrugNoticeActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.my_drug_control_person_ll).setOnClickListener {
            startActivity(Intent(this, DrugPersonListActivity::class.java))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // TextureMapView must get onCreate with the saved state before its map is used; onResume,
        // onPause and onDestroy below forward the other lifecycle calls.
        findViewById<TextureMapView>(R.id.my_drug_control_map).onCreate(savedInstanceState)
        aMap = findViewById<TextureMapView>(R.id.my_drug_control_map).map
        aMap.uiSettings.isZoomControlsEnabled = false
        var myLocation = PeopleSafetyApplication.getLocation()
        if (myLocation != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(myLocation.lat.toDouble(), myLocation.lng.toDouble())))
        }
        // Returning true consumes the tap, so the map does not run its default marker handling.
        aMap.setOnMarkerClickListener { clicked ->
            for (item in markerList) {
                if (item.id == clicked.id) {
                    val intent = Intent(this, DrugCurrentPositionActivity::class.java)
                    // The title carries the userId set in setMaker, not text meant for display.
                    intent.putExtra("id", item.title)
                    intent.putExtra("hasFence", true)
                    startActivity(intent)
                    break
                }
            }
            true
        }
        mPresenter.getDrugsLoc()
        startTimer()
    }

    private fun startTimer() {
        // Cancels any earlier timer so repeated calls do not stack fetches.
        mTimer?.cancel()
        mTimer = Timer()
        // The first run comes after 10 s and then every 10 s on the Timer's own thread; the
        // immediate first fetch is made directly in initData.
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                //通过 Handler 切回主线程发起请求
                hander.post {
                    mPresenter.getDrugsLoc()
                }
            }
        }, 10000, 10000)

    }

    override fun getDrugsLocSuccess(data: List<DrugsterLocBean>) {
        // clear() removes every overlay, so markerList is emptied too; an empty list leaves the
        // map blank.
        aMap.clear()
        markerList.clear()
        data.forEach {
            setMaker(LatLng(it.lat.toDouble(), it.lng.toDouble()), it.online, it.name, it.userId)
        }
    }


    fun setMaker(latLng: LatLng, status: Boolean, name: String, userId: String) {
        var mark = aMap.addMarker(MarkerOptions().icon(getMarkerView(name, status)).position(latLng))
        mark.title = userId
        mark.`object` = name
        markerList.add(mark)
        // Moves the camera for each marker in turn, so it ends on the last entry in data.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
    }

    private fun getMarkerView(value: String, online: Boolean): BitmapDescriptor? {
        val marker = View.inflate(this, R.layout.view_marker_name_gray, null)
        marker.findViewById<TextView>(R.id.marker_name_gray_tv).text = value
        if (online) {
            marker.findViewById<TextView>(R.id.marker_name_gray_tv).setBackgroundResource(R.drawable.map_mark_top_red_bg)
        } else {
            marker.findViewById<TextView>(R.id.marker_name_gray_tv).setBackgroundResource(R.drawable.map_mark_top_gray_bg)
        }
        // Inflates a fresh layout for every marker and renders it to a bitmap for the icon.
        val convertViewToDrawable = ImageUtil.convertViewToBitmap(marker)
        return BitmapDescriptorFactory.fromBitmap(convertViewToDrawable)

    }

    override fun setViewId(): Int {
        return R.layout.activity_my_drug_control
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextureMapView>(R.id.my_drug_control_map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<TextureMapView>(R.id.my_drug_control_map).onPause()
    }

    override fun onDestroy() {
        // Stops the timer before teardown so no new fetches are scheduled.
        mTimer?.cancel()
        super.onDestroy()
        findViewById<TextureMapView>(R.id.my_drug_control_map).onDestroy()
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }
}
