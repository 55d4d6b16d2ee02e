/*
 * Shows one student's last reported position and their school fence on an AMap map. The student's
 * name and id come from the launching intent, and two separate StudentModel requests then run: one
 * places a name-label marker and shows the address, the other draws the first returned fence as a
 * polygon with vertex markers. Both callbacks use aMap, which is assigned in onCreate after
 * super.onCreate returns. Both callbacks move the camera, so whichever response arrives last sets
 * the final view.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolygonOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.BaseCallback
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.ImageUtil
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.SchoolAreaFenceBean
import com.elrolix.peoplesafety.model.StudentModel

import kotlinx.android.synthetic.main.activity_student_location.*
import kotlinx.android.synthetic.main.view_marker_name.view.*

class StudentLocationActivity : BaseActivity() {

    lateinit var aMap: AMap
    var mStudentId = ""
    var mName = ""
    // Vertices of the fence being drawn; setStudentFence clears it first so the polygon holds only
    // one fence's points.
    val latLngs: MutableList<LatLng> = mutableListOf()

    // Intent extra keys; the launcher must put both the student name and the id as strings under
    // these keys.
    companion object {
        val name = "name"
        val studentId = "studentId"
    }

    override fun setViewId(): Int {
        return R.layout.activity_student_location
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        mName = intent.getStringExtra(name)
        tv_center.text = "$mName" + "的位置信息"
        mStudentId = intent.getStringExtra(studentId)
        getCurrentLocation(mStudentId)
        getStudentFence(mStudentId)
        iv_left.setOnClickListener {
            finish()
        }
    }

    // The icon is a rendered view rather than a drawable, so for a three-character name the label
    // shows only its last two characters. changeLatLng recentres without changing the zoom.
    fun setLocationMarker(latLng: LatLng) {
        val markView = View.inflate(this, R.layout.view_marker_name, null)
        // The marker label shows the last two characters of the name
        markView.marker_name_tv.text = mName.takeLast(2)
        val markBitmap = ImageUtil.convertViewToBitmap(markView)
        val markOptions = MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(markBitmap)).position(latLng)
        aMap.addMarker(markOptions)
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must get onCreate with the saved state before its map is read; the other
        // lifecycle callbacks below forward to it in the same way.
        student_location_map.onCreate(savedInstanceState)
        aMap = student_location_map.map
        val uiSetting = aMap.uiSettings
        uiSetting.isZoomControlsEnabled = false
    }

    override fun onResume() {
        super.onResume()
        student_location_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        student_location_map.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        student_location_map.onDestroy()
    }

    fun getCurrentLocation(studentId: String) {
        StudentModel(this).getLocation(studentId, object : BaseCallback(this@StudentLocationActivity) {
            override fun responseSuccess(baseJson: BaseJson) {
                if (baseJson.obj != null) {
                    // The response object is read as a flat JSON object with numeric lat and lng
                    // fields and a string address field.
                    setLocationMarker(LatLng(baseJson.obj.asJsonObject.getAsJsonPrimitive("lat").asDouble, baseJson.obj.asJsonObject.getAsJsonPrimitive("lng").asDouble))
                    student_location_tv.text = baseJson.obj.asJsonObject.getAsJsonPrimitive("address").asString
                }
            }
        })
    }

    fun getStudentFence(studentId: String) {
        StudentModel(this).getStudentFence(studentId, object : BaseCallback(this@StudentLocationActivity) {
            override fun responseSuccess(baseJson: BaseJson) {
                if (baseJson.obj != null) {
                    if (baseJson.obj.asJsonObject.has("schoolAreaFences")) {
                        val jsonArray = baseJson.obj.asJsonObject.getAsJsonArray("schoolAreaFences")
                        // The TypeToken keeps the generic element type so that Gson builds
                        // SchoolAreaFenceBean items rather than plain maps.
                        val type = object : TypeToken<List<SchoolAreaFenceBean>>() {}.getType()
                        val schoolFenceBeans: List<SchoolAreaFenceBean> = Gson().fromJson(jsonArray.toString(), type)
                        if (!schoolFenceBeans.isNullOrEmpty()) {
                            // Only the first fence is drawn; an empty or missing list leaves the
                            // map and the delete button untouched.
                            setStudentFence(schoolFenceBeans[0])
                        }
                    }
                }
            }
        })
    }

    fun setStudentFence(fence: SchoolAreaFenceBean) {
        if (fence.fence.isNotEmpty()) {
            latLngs.clear()
            val latLngBuilder = LatLngBounds.Builder()
            for (fencePoint in fence.fence) {
                val latLng = LatLng(fencePoint.lat.toDouble(), fencePoint.lng.toDouble())
                latLngs.add(latLng)
                latLngBuilder.include(latLng)
                // The centre anchor puts each icon directly on its vertex.
                val markerOptions = MarkerOptions().anchor(0.5F, 0.5F).position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fence_mark))
                        .draggable(true).setFlat(true)
                aMap.addMarker(markerOptions)
            }
            val polygonOptions = PolygonOptions().addAll(latLngs)
                    .strokeColor(ContextCompat.getColor(actContext, R.color.history_back_blue))
                    .fillColor(ContextCompat.getColor(actContext, R.color.transparent_blue))
                    .zIndex(10F)
            aMap.addPolygon(polygonOptions)
            // The 100 px padding keeps the edge vertices inside the view; this replaces any
            // recentring done for the student marker earlier.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), 100))
            // The delete button shows only when a fence with at least one point was drawn; an
            // empty point list hides it.
            add_fence_delete_btn.visibility = View.VISIBLE
        } else {
            add_fence_delete_btn.visibility = View.GONE
        }

    }

}
