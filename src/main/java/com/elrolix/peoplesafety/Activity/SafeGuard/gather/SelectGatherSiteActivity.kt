/*
 * Lets the user pick a gathering site on a map, starting from the latitude and longitude passed in
 * the launching intent. One marker tracks the current choice, and both map taps and picks from the
 * search screen move it. A tap sends a reverse-geocode request, and its callback fills in the
 * short name and the detail text. The OK button posts the current latitude, longitude, name and
 * detail as one event and closes the screen.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard.gather

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.geocoder.AoiItem
import com.amap.api.services.geocoder.RegeocodeAddress
import com.elrolix.peoplesafety.Base.BaseMapActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage
import com.elrolix.peoplesafety.Utils.AMapUtil
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.SpHelper
import kotlinx.android.synthetic.main.activity_select_gather_site.*

class SelectGatherSiteActivity : BaseMapActivity(),AMapUtil.GoogleSiteView {

    companion object {
        /**
         * Both extras must be set, because initView copies them into non-null String fields.
         */
        fun to(context: Context, lat: String, lng: String) {
            context.startActivity(Intent(context, SelectGatherSiteActivity::class.java).apply {
                putExtra("lat", lat)
                putExtra("lng", lng)
            })
        }
    }

    var marker: Marker? = null
    var lat: String = ""
    var lng: String = ""
    var address: String = ""
    var detailAddress: String = ""

    override fun initView() {
        // Assumes the extras written by to are present.
        lat = intent.getStringExtra("lat")
        lng = intent.getStringExtra("lng")
        iv_left.setOnClickListener { onBackPressed() }
        tv_center.text = "选择集合地点"


        tv_location.setOnClickListener {
            SearchSiteActivity.to(this, lat, lng)
        }

        tv_ok.setOnClickListener {
            // Hands the chosen gathering site back to the caller
            val message = EventBusMessage(EventBusMessage.SEND_LOCATION_FOR_ADD_GROUP)
            // Receivers must read latitude from message, longitude from str2, name from str3 and
            // detail from str4.
            message.message = lat
            message.str2 = lng
            message.str3 = address
            message.str4 = detailAddress
            EventBusHelper.sendEventBusMessage(message)
            onBackPressed()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The dialog stays up until the reverse-geocode answers; either fwrSiteSuccess or fwrFails
        // dismisses it.
        showLoadDialog()
        initMap(savedInstanceState, map_view)
        initLoc()
    }

    private fun initLoc() {
        moveCamera(lat, lng)
        // The marker must exist before onMapClick or the search event runs, since both dereference
        // it with !!.
        marker = addMarker(lat, lng, createOrangeMarkerView("集合位置"), SpHelper.getInstance().userId)
        // This activity is passed as the view, so the result arrives through fwrSiteSuccess or
        // fwrFails.
        AMapUtil.ForNUmgetSite(this,this, lat, lng)
    }

    override fun responseError(code: Int, msg: String?) {
        showShortToast(msg)
    }

    override fun onMyLocationChange(location: Location?) {
        // Only caches the device location; the marker and the chosen site stay where they are.
        saveLocation(AMapLocation(location))
    }


    override fun onMapClick(latlng: LatLng?) {
        Lg.i("onMapClick", latlng.toString())
        marker!!.position = LatLng(latlng!!.latitude, latlng.longitude)
        // Coordinates are kept as Double.toString text, for example 30.5 becomes "30.5".
        lat = latlng.latitude.toString()
        lng = latlng.longitude.toString()
        AMapUtil.ForNUmgetSite(this,this, lat, lng)
    }

    override fun fwrSiteSuccess(address: RegeocodeAddress?, aoiList: MutableList<AoiItem>, formatAddress: String) {
        dismissLoaddialog()
        // The first AOI's name becomes the short site name (the formatted address where the point
        // lies in no AOI), and the formatted address becomes the detail line.
        this.address = aoiList.firstOrNull()?.aoiName ?: formatAddress
        // Here address is the callback parameter, not the field, which is why the line above
        // writes this.address.
        detailAddress = address?.formatAddress ?: ""
        Lg.i("onMapClick", detailAddress)
        tv_location.text = detailAddress
    }

    override fun fwrFails() {
        dismissLoaddialog()
    }

    override fun onEventMainThread(eventBusMessage: EventBusMessage?) {
        super.onEventMainThread(eventBusMessage)
        eventBusMessage?.run {
            // A site picked on the search screen
            if (EventBusMessage.SEARCH_SITE_SELECT == code) {
                // Takes all four values straight from the search tip without reverse-geocoding,
                // and moves the camera, which a map tap does not do.
                tip.point.run {
                    lat = latitude.toString()
                    lng = longitude.toString()
                    address = tip.name
                    detailAddress = tip.address
                    tv_location.text = detailAddress
                    marker!!.position = LatLng(lat.toDouble(), lng.toDouble())
                    moveCamera(lat, lng)
                }
            }
        }
    }

    override fun setViewId(): Int {
        return R.layout.activity_select_gather_site
    }
}
