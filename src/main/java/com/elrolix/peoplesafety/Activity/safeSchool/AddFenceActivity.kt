/*
 * Lets the parent mark fence corners on an AMap map and save them for a student. initData centres
 * the map on the app's last location, turns each map tap into a corner, and loads the student's
 * stored fence through StudentModel. drawFence redraws from the points list after every change.
 * Saving joins the corners into one string and sends it through SchoolModel. The activity forwards
 * its own lifecycle calls to the map view.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolygonOptions
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.BaseCallback
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.javabean.BaseJson
import com.elrolix.peoplesafety.javabean.SchoolAreaFenceBean
import com.elrolix.peoplesafety.model.SchoolModel
import com.elrolix.peoplesafety.model.StudentModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_add_fence.*

/**
 * The parent draws the child's fence (电子围栏): each tap on the map adds a corner; at least three
 * corners are saved. The fence drawn before is shown first.
 */
class AddFenceActivity : BaseActivity() {

    companion object {
        /**
         * Intent key for the student id, which initView requires.
         */
        const val studentIdKey = "studentId"
        const val nameKey = "name"
    }

    lateinit var aMap: AMap
    var mStudentId = ""
    // Corners in the order they were tapped or loaded; the polygon follows this order.
    val points = mutableListOf<LatLng>()

    override fun setViewId(): Int = R.layout.activity_add_fence

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView needs its own onCreate with the saved state before its map is used.
        add_fence_map.onCreate(savedInstanceState)
    }

    override fun initView() {
        // Throws if the student id extra is missing.
        mStudentId = intent.getStringExtra(studentIdKey)!!
        tv_center.text = intent.getStringExtra(nameKey) + "的电子围栏"
        iv_left.setOnClickListener { finish() }
        add_fence_undo_btn.setOnClickListener {
            if (points.isNotEmpty()) {
                // Undo removes only the last corner.
                points.removeAt(points.size - 1)
                drawFence()
            }
        }
        add_fence_save_btn.setOnClickListener {
            if (points.size < 3) {
                showToast("请至少选择3个点")
                return@setOnClickListener
            }
            // Corners become "lat,lng" pairs joined by semicolons, e.g. two corners give
            // "30.1,120.2;30.3,120.4".
            val fence = points.joinToString(";") { "${it.latitude},${it.longitude}" }
            SchoolModel(this).saveStudentFence(mStudentId, fence, object : BaseCallback(this@AddFenceActivity) {
                override fun responseSuccess(baseJson: BaseJson) {
                    showToast("保存成功")
                    finish()
                }
            })
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        aMap = add_fence_map.map
        aMap.uiSettings.isZoomControlsEnabled = false
        val location = PeopleSafetyApplication.getLocation()
        // With no known location the camera keeps its default position.
        if (location != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(LatLng(location.lat.toDouble(), location.lng.toDouble())))
        }
        aMap.setOnMapClickListener { latLng ->
            points.add(latLng)
            drawFence()
        }
        StudentModel(this).getStudentFence(mStudentId, object : BaseCallback(this@AddFenceActivity) {
            override fun responseSuccess(baseJson: BaseJson) {
                val fences = baseJson.obj.asJsonObject.getAsJsonArray("studentAreaFences")
                // Only the first stored fence is used, and its corners replace any already tapped.
                if (fences != null && fences.size() > 0) {
                    val fence = Gson().fromJson(fences[0], SchoolAreaFenceBean::class.java)
                    points.clear()
                    fence.fence.forEach { points.add(LatLng(it.lat.toDouble(), it.lng.toDouble())) }
                    drawFence()
                }
            }
        })
    }

    private fun drawFence() {
        // Everything is cleared and redrawn, so markers never pile up after an undo.
        aMap.clear()
        points.forEach {
            aMap.addMarker(MarkerOptions().anchor(0.5f, 0.5f).position(it)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fence_mark)))
        }
        // Fewer than three corners show only markers, in line with the three-point minimum for
        // saving.
        if (points.size >= 3) {
            aMap.addPolygon(PolygonOptions().addAll(points).strokeWidth(3f)
                .strokeColor(ContextCompat.getColor(this, R.color.history_back_blue))
                .fillColor(ContextCompat.getColor(this, R.color.transparent_blue)))
        }
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }

    override fun onResume() {
        super.onResume()
        add_fence_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        add_fence_map.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        add_fence_map.onDestroy()
    }
}
