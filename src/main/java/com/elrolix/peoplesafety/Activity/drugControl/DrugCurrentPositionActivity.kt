/*
 * Shows one person's last reported position on an AMap view, optionally with their fence polygon,
 * and frames the camera around both. initData sets up the map, then asks the presenter for the
 * position and, when the intent's hasFence flag is true, for the fence. The presenter answers
 * through the two success callbacks, in either order. Both callbacks add their points to the
 * shared bounds builder and refit the camera, so the later one frames everything collected so far.
 * The map view's lifecycle calls are forwarded from the activity's own.
 */
package com.elrolix.peoplesafety.Activity.drugControl

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolygonOptions
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.ImageUtil
import com.elrolix.peoplesafety.Utils.SpHelper
import com.elrolix.peoplesafety.javabean.DrugsterLocBean
import com.elrolix.peoplesafety.presenter.DrugCurrentPositionPresenter
import com.elrolix.peoplesafety.presenter.DrugCurrentPositionPresenter.DrugCurrentPositionView
import kotlinx.android.synthetic.main.activity_drug_current_position.*

import java.util.ArrayList

class DrugCurrentPositionActivity : BaseActivity(), DrugCurrentPositionView {


    lateinit var aMap: AMap
    var userId = ""
    /**
     * Collects the marker position and every fence vertex; it is never reset, so each callback
     * widens the bounds rather than replacing them.
     */
    var builder = LatLngBounds.Builder()
    val latLngs: MutableList<LatLng> = ArrayList()
    val mPresenter: DrugCurrentPositionPresenter = DrugCurrentPositionPresenter(this)


    override fun initView() {
        val tvCenter = findViewById<TextView>(R.id.tv_center)
        tvCenter.text = "当前位置"
        val imgLeft = findViewById<ImageView>(R.id.iv_left)
        imgLeft.setOnClickListener {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent.getStringExtra("id") != null) {
            userId = intent.getStringExtra("id")
        }
        // The map view must get onCreate with the saved state before its map is read on the next
        // line.
        drug_current_position_map.onCreate(savedInstanceState)
        aMap = drug_current_position_map.map
        aMap.uiSettings.isZoomControlsEnabled = false
        // drugRole 1 queries the logged-in user's own position, otherwise the user passed in the intent
        if (SpHelper.getInstance().drugRole == 1) {
            mPresenter.getCurrentPosition(SpHelper.getInstance().userId)
        } else {
            mPresenter.getCurrentPosition(userId)
        }

        // The fence is always requested for the intent's id, even when drugRole is 1 and the
        // position was requested for the logged-in user's id.
        if (intent.getBooleanExtra("hasFence", false)) {
            mPresenter.getFence(userId)
        }
    }

    override fun onResume() {
        super.onResume()
        drug_current_position_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        drug_current_position_map.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        drug_current_position_map.onDestroy()
    }

    override fun getCurrentPositionSuccess(data: DrugsterLocBean) {
        val latLng = LatLng(data.lat.toDouble(), data.lng.toDouble())
        val markerView = View.inflate(this, R.layout.view_marker_name_gray, null)
        val fyDetailTv: TextView = markerView.findViewById(R.id.marker_name_gray_tv)
        fyDetailTv.text = data.name
        // Online status only changes the label background: red when online, gray otherwise.
        if (data.online) {
            markerView.findViewById<TextView>(R.id.marker_name_gray_tv).setBackgroundResource(R.drawable.map_mark_top_red_bg)
        } else {
            markerView.findViewById<TextView>(R.id.marker_name_gray_tv).setBackgroundResource(R.drawable.map_mark_top_gray_bg)

        }
        // The inflated label layout is drawn into a bitmap so it can serve as the marker icon.
        val bitmap = ImageUtil.convertViewToBitmap(markerView)
        aMap.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(latLng))
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        val tvPosition = findViewById<TextView>(R.id.drug_current_position_tv)
        tvPosition.text = "TA的位置：${data.address}"
        builder!!.include(latLng)
        // Fits the camera to all points gathered so far with 100 px padding; with only the marker
        // included, the bounds cover a single point.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder!!.build(), 100))

    }

    override fun getFenceSuccess(data: List<LatLng>) {
        if (!data.isEmpty()) {

            // Points are appended, not replaced, so a second fence response would draw a polygon
            // through both lists combined.
            latLngs!!.addAll(data)
            for (latLng in data) {
                builder!!.include(latLng)
            }
            aMap!!.addPolygon(PolygonOptions().addAll(latLngs)
                    .strokeWidth(3f)
                    .strokeColor(ContextCompat.getColor(actContext, R.color.history_back_blue))
                    .fillColor(ContextCompat.getColor(actContext, R.color.transparent_blue))
                    .zIndex(10f))
        }
        // Runs even for an empty fence, refitting to whatever the builder already holds.
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(builder!!.build(), 100))


    }

    override fun setViewId(): Int {
        return R.layout.activity_drug_current_position
    }
}
