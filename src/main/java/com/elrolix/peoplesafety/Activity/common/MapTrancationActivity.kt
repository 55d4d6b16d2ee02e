/*
 * Lets the user pick a point on an AMap map and turns it into a readable address, starting from
 * coordinates passed in as string extras. initView reads the coordinates, and initData then sets
 * up the map and geocoder before starting the first reverse lookup. Map taps move the single
 * marker, update the stored coordinates and start another lookup, whose result fills the address
 * field. Confirming or pressing back posts that address and the current coordinates on EventBus.
 */
package com.elrolix.peoplesafety.Activity.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Utils.AMapUtil
import com.elrolix.peoplesafety.Utils.ImageUtil
import kotlinx.android.synthetic.main.activity_map_location.*
import kotlinx.android.synthetic.main.item_marker_alarm.view.*
import org.greenrobot.eventbus.EventBus

class MapTrancationActivity : BaseActivity() {

    private var map: AMap? = null
    private var geocoder: GeocodeSearch? = null

    /**
     * The default of -1.0 is replaced in initView; map taps then overwrite it, and onBackPressed
     * reports the latest value.
     */
    var lat = -1.0
    var lng = -1.0

    override fun setViewId(): Int {
        return R.layout.activity_map_location
    }

    override fun initView() {
        iv_left.setOnClickListener {
            finish()
        }
        tv_center.text = "选择地址"
        tv_right.text = "确定"
        tv_right.visibility = View.VISIBLE
        // Confirm goes through onBackPressed so that it posts the result; iv_left calls finish(),
        // which does not run onBackPressed, so leaving that way posts nothing.
        tv_right.setOnClickListener {
            onBackPressed()
        }
        // The extras are decimal strings as written by to(), for example "39.9" becomes 39.9.
        lat = intent.getStringExtra("lat").toDouble()
        lng = intent.getStringExtra("lng").toDouble()
    }

    override fun initData(savedInstanceState: Bundle?) {

        // initMap must run first: it creates the geocoder and its listener, and searchAddress
        // would otherwise skip the query through the null safe call.
        initMap(savedInstanceState)

        searchAddress()
    }

    private fun searchAddress() {
        val latLonPoint = AMapUtil.convertToLatLonPoint(LatLng(lat,lng))
        //根据latLonPoint：点坐标  50：查询的范围坐标米 GeocodeSearch.AMAP：坐标系
        val query = RegeocodeQuery(latLonPoint,50f, GeocodeSearch.AMAP)
        geocoder?.getFromLocationAsyn(query);
    }

    fun initMap(savedInstanceState: Bundle?){
        map_view.onCreate(savedInstanceState)
        map = map_view.map
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(lat,lng),15f, 0f, 0f))
        map?.moveCamera(cameraUpdate)
        val markerOption = MarkerOptions()
                .anchor(0.5f,0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(createMarkerView())))
                .draggable(true)
                .setFlat(true)
        // The options carry no position, so it is set right after the marker is added.
        val clickMarker = map?.addMarker(markerOption)
        clickMarker?.position = LatLng(lat,lng)
        clickMarker?.showInfoWindow()
        geocoder = GeocodeSearch(this)
        geocoder?.setOnGeocodeSearchListener(object :GeocodeSearch.OnGeocodeSearchListener{
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                // Overwrites the address field with each successful reverse geocode result,
                // including the initial lookup.
                if (rCode != 1000) return
                val address = result?.regeocodeAddress ?: return
                et_site.setText(address.formatAddress)
            }
            override fun onGeocodeSearched(geocodeResult: GeocodeResult, rCode: Int) {

            }
        })
        map?.setOnMapClickListener(object :AMap.OnMapClickListener{
            // The parameter is named lng but holds the whole LatLng, which is why the activity's
            // fields are reached through this@MapTrancationActivity.
            override fun onMapClick(lng: LatLng) {
                val latLonPoint = AMapUtil.convertToLatLonPoint(lng)

                this@MapTrancationActivity.lat = lng.latitude
                this@MapTrancationActivity.lng = lng.longitude
                // The tapped point goes through LatLonPoint and back to LatLng, so the marker
                // shows the same point that is sent to the geocoder.
                clickMarker?.position = AMapUtil.convertToLatLng(latLonPoint)

                //根据latLonPoint：点坐标  50：查询的范围坐标米 GeocodeSearch.AMAP：坐标系
                val query = RegeocodeQuery(latLonPoint,50f, GeocodeSearch.AMAP)
                geocoder?.getFromLocationAsyn(query);
            }
        })
    }

    private fun createMarkerView(): View {
        val markerView = View.inflate(this, R.layout.item_marker_alarm, null)
        markerView.iv_icon.setImageResource(R.mipmap.location_red_alarm)
        return markerView
    }

    override fun responseError(code: Int, msg: String?) {

    }

    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
    }

    override fun onDestroy() {
        // The map view is destroyed before super.onDestroy().
        map_view.onDestroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // It runs after super.onBackPressed(), so the activity is already finishing. The address
        // goes in the main field and the latitude and longitude go in str2 and str3 as strings.
        val message = EventBusMessage(EventBusMessage.SELECT_LOCAIION_FOR_MAP, et_site.text.toString())
        message.str2 = lat.toString()
        message.str3 = lng.toString()
        EventBus.getDefault().post(message)
    }

    companion object {
        //打开选择地址页面，lat、lng为初始坐标
        fun to(c: Context, lat: String, lng: String) {
            val intent = Intent(c, MapTrancationActivity::class.java)
            intent.putExtra("lat", lat)
            intent.putExtra("lng", lng)
            c.startActivity(intent)
        }
    }
}
