/*
 * Shows a teacher's class on an AMap map and keeps the students' positions on it up to date.
 * initData asks the presenter for the main info, which comes back in setTeacherMainInfo. That
 * method fills the header, adds a marker for each student with coordinates, builds a comma-joined
 * id string, starts ten-second polling and draws the school fences. Each poll result arrives in
 * setStudentsLocation, which moves the existing markers, matched by title. The lifecycle methods
 * forward to the map view and cancel or restart the timer.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolygonOptions
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.ImageUtil
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.javabean.SchoolAreaFenceBean
import com.elrolix.peoplesafety.javabean.StudentBean
import com.elrolix.peoplesafety.javabean.TeacherMainBean
import com.elrolix.peoplesafety.presenter.TeacherPresenter
import java.util.Timer
import java.util.TimerTask

class TeacherActivity : BaseActivity(), TeacherPresenter.TeacherView {

    /**
     * Replaced on each startTimer call and cancelled in onPause and onDestroy, so at most one
     * polling timer stays scheduled.
     */
    var mTimer: Timer? = null
    private lateinit var aMap: AMap
    val TAG = "TeacherActivity"
    val mPresenter = TeacherPresenter(this)
    /**
     * Markers in the order they were created. Each has the student id as its title and the name as
     * its object, and both the click handler and setStudentsLocation rely on these.
     */
    private val markerList = mutableListOf<Marker>()
    var studentList = mutableListOf<StudentBean>()
    /**
     * Collects student points without duplicates, plus every fence point, which is added with no
     * duplicate check.
     */
    val latLngs = mutableListOf<LatLng>()
    /**
     * Comma-joined ids, empty until the main info arrives. onResume checks this so that polling
     * only starts once ids are known.
     */
    var studentIds = ""
    /**
     * Created without a Looper argument, so it posts to the thread that built the activity. This
     * lets the timer thread hand presenter calls back to it.
     */
    val hander = Handler()

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        val tvCenter = findViewById<TextView>(R.id.tv_center)
        tvCenter.text = "平安校园"
        //学生信息
        findViewById<LinearLayout>(R.id.teacher_student_info_ll).setOnClickListener {
            val intent = Intent(this, ClassManagementActivity::class.java)
            startActivity(intent)
        }
        //班级管理
        findViewById<LinearLayout>(R.id.teacher_class_management_ll).setOnClickListener {
            val intent = Intent(this, ClassManagementActivity::class.java)
            startActivity(intent)
        }
        //学生SOS
        findViewById<LinearLayout>(R.id.teacher_sos_ll).setOnClickListener {
            val intent = Intent(this, StudentSOSListActivity::class.java)
            startActivity(intent)
        }
        //学校上报
        findViewById<LinearLayout>(R.id.teacher_report_ll).setOnClickListener {
            val intent = Intent(this, SchoolReportListActivity::class.java)
            intent.putExtra(
                SchoolReportListActivity.type,
                1
            )
            startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Starts the data flow. The result arrives in setTeacherMainInfo, or in responseError on
        // failure.
        mPresenter.getTeacherMainInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view must get onCreate with the saved state before its map is read on the next
        // line.
        findViewById<TextureMapView>(R.id.teacher_map).onCreate(savedInstanceState)
        aMap = findViewById<TextureMapView>(R.id.teacher_map).map
        aMap.uiSettings.isZoomControlsEnabled = false
        // Centres on the last known location if the application has one; otherwise the map keeps
        // its default camera.
        val curLocation = PeopleSafetyApplication.getLocation()
        if (curLocation != null) {
            val latLng =
                LatLng(curLocation.lat.toDouble(), curLocation.lng.toDouble())
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        }
        // Finds the clicked marker in markerList by id, then the student whose id equals the
        // marker's title. Every path returns true, so the click is always consumed, even when no
        // student matches.
        aMap.setOnMarkerClickListener { marker ->
            var i = 0
            // A marker's title holds the student id, which is used to look up the student in
            // studentList.
            markerList.forEach {
                if (it.id == marker.id) {
                    val student = studentList.find { s -> s.studentId == it.title }
                        ?: return@setOnMarkerClickListener true
                    val intent = Intent(this, StudentLocationActivity::class.java)
                    intent.putExtra(
                        StudentLocationActivity.name,
                        student.name
                    )
                    intent.putExtra(
                        StudentLocationActivity.studentId,
                        student.studentId
                    )
                    startActivity(intent)
                    return@setOnMarkerClickListener true
                }
                i++
            }
            return@setOnMarkerClickListener true
        }
    }

    // 每10秒刷新一次学生位置
    private fun startTimer(id: String) {
        // A cancelled Timer cannot be scheduled again, so a fresh one is created after the old one
        // is stopped.
        mTimer?.cancel()
        mTimer = Timer()
        // The first run comes after 10000 ms and then repeats every 10000 ms. run executes on the
        // timer's own thread, hence the post to the handler.
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                hander.post {
                    mPresenter.getStudentsLocation(id)
                }
            }
        }, 10000, 10000)
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextureMapView>(R.id.teacher_map).onResume()
        // On the first resume studentIds is still empty, so polling is started from
        // setTeacherMainInfo instead. Later resumes restart the polling that onPause stopped.
        if (studentIds.isNotEmpty()) {
            startTimer(studentIds)
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<TextureMapView>(R.id.teacher_map).onPause()
        mTimer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<TextureMapView>(R.id.teacher_map).onDestroy()
        mTimer?.cancel()
    }

    override fun setTeacherMainInfo(data: TeacherMainBean) {
        findViewById<TextView>(R.id.teacher_school_tv).text = data.groupName
        // For grade 3 and rank 2 this shows "3年2班".
        findViewById<TextView>(R.id.teacher_class_tv).text = "${data.grade}年${data.rank}班"
        findViewById<TextView>(R.id.teacher_students_num_tv).text = data.studentNumber.toString() + "人"
        studentList.clear()
        studentList.addAll(data.students)
        var i = 0
        // Students without both coordinates still join studentIds but get no marker, so their
        // later poll results find no marker and are ignored. For students A, B and C, studentIds
        // becomes "A,B,C".
        data.students.forEach { student ->
            if (!student.lat.isNullOrEmpty() && !student.lng.isNullOrEmpty()) {
                val latLng = LatLng(student.lat.toDouble(), student.lng.toDouble())
                if (!latLngs.contains(latLng)) latLngs.add(latLng)
                val time = Tools.formatDisplayTime(student.createTime)
                setStudentMaker(latLng, time, student.name, student.studentId)
            }
            if (i == 0) studentIds = student.studentId
            else studentIds += "," + student.studentId
            i++
        }
        // Called on every main-info response, and startTimer cancels any earlier timer first.
        startTimer(studentIds)
        setStudentFence(data.schoolAreaFences)
    }

    private fun setStudentFence(list: List<SchoolAreaFenceBean>) {
        // One builder is shared by all schools, so the bounds grow across the whole list.
        val bounds = LatLngBounds.Builder()
        list.forEach { school ->
            val boundsLatLngs = mutableListOf<LatLng>()
            // Schools with an empty fence get no polygon and no camera move. If no school has a
            // fence, the camera stays on the last student marker.
            if (school.fence.isNotEmpty()) {
                school.fence.forEach { fence ->
                    val latLng = LatLng(fence.lat.toDouble(), fence.lng.toDouble())
                    boundsLatLngs.add(latLng)
                    latLngs.add(latLng)
                    bounds.include(latLng)
                }
                aMap.addPolygon(
                    PolygonOptions().addAll(boundsLatLngs)
                        .strokeWidth(3f)
                        .strokeColor(
                            ContextCompat.getColor(
                                getActContext(),
                                R.color.history_back_blue
                            )
                        )
                        .fillColor(
                            ContextCompat.getColor(
                                getActContext(),
                                R.color.transparent_blue
                            )
                        )
                        .zIndex(10f)
                )
                // The camera is fitted after each school with a fence, so the final view covers
                // every fence point read so far; 100 is the padding around the bounds.
                val builder = bounds.build()
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder, 100))
            }
        }
    }

    /**
     * For each incoming student, every marker with a matching title is updated. Position and icon
     * change only when both coordinates are present, and the name comes from the object set in
     * setStudentMaker.
     */
    override fun setStudentsLocation(studentBeans: List<StudentBean>) {
        studentBeans.forEach { student ->
            markerList.forEach { marker ->
                if (marker.title == student.studentId) {
                    val name = marker.getObject().toString()
                    if (!student.lat.isNullOrEmpty() && !student.lng.isNullOrEmpty()) {
                        marker.position = LatLng(student.lat.toDouble(), student.lng.toDouble())
                        val displayTime = Tools.formatDisplayTime(student.createTime)
                        marker.setIcon(getMarkerView(name, displayTime))
                    }
                }
            }
        }
    }

    private fun getMarkerView(name: String, time: String): BitmapDescriptor? {
        // A fresh view is inflated and rendered to a bitmap on each call, so every icon update
        // builds a new image.
        val mContext = View.inflate(this, R.layout.view_marker_name_time, null)
        mContext.findViewById<TextView>(R.id.marker_name_tv).text = name
        mContext.findViewById<TextView>(R.id.marker_time_tv).text = time
        return BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(mContext))
    }

    fun setStudentMaker(latLng: LatLng, time: String, name: String, studentId: String) {
        val marker = aMap.addMarker(
            MarkerOptions()
                .icon(getMarkerView(name, time))
                .position(latLng)
        )
        // The title and object are what the click handler and setStudentsLocation read back. The
        // anchor (0.5, 1) puts the bottom centre of the icon on the point.
        marker.title = studentId
        marker.setObject(name)
        marker.setAnchor(0.5f, 1f)
        markerList.add(marker)
        // The camera moves to every new marker, so after the loop it rests on the last located
        // student, until the fence fitting moves it again.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        // After the base handling, the server message is shown as a toast.
        showToast(msg)
    }

    override fun setViewId(): Int {
        return R.layout.activity_teacher
    }
}
