/*
 * Shows a parent's bound students as a horizontal picker over a map and keeps the map current for
 * the selected student: their location marker, fence polygons, shared photo and video markers, and
 * an SOS banner. Selecting a student through setStudentList or a list click runs getStudentInfo,
 * which asks the presenter for location, fences, SOS and map files, then starts a timer that polls
 * location and map files every ten seconds. The presenter answers through the PatriarchView
 * callbacks, which draw onto the shared AMap instance. Lifecycle methods forward to the
 * TextureMapView, restart polling in onResume and cancel it in onPause and onDestroy.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.ImageUtil
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.View.common.RoundImageView
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.SchoolAreaFenceBean
import com.elrolix.peoplesafety.javabean.SchoolWatchesBean
import com.elrolix.peoplesafety.javabean.ShareInfo
import com.elrolix.peoplesafety.javabean.SosBean
import com.elrolix.peoplesafety.javabean.StudentBean
import com.elrolix.peoplesafety.presenter.PatriarchPresenter

import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

class PatriarchActivity : BaseActivity(), PatriarchPresenter.PatriarchView {

    /**
     * Polling timer for the selected student. A cancelled Timer cannot be reused, so startTimer
     * always replaces it with a new one.
     */
    var mTimer: Timer? = null

    private lateinit var aMap: AMap
    /**
     * Fence polygons currently on the map, kept so the next fence result can remove them before
     * drawing again.
     */
    private val polygons = ArrayList<Polygon>()

    var TAG = this::class.java.simpleName
    var mStudentList = mutableListOf<StudentBean>()
    /**
     * Adapter built over mStudentList, so replacing that list's contents and notifying the adapter
     * refreshes the picker.
     */
    var adapter = StudentAdapter(R.layout.item_student, mStudentList)
    /**
     * Index of the selected student in mStudentList; -1 means nothing has been selected yet, and
     * hasSelectStudent gates the toolbar actions on this value.
     */
    var mOldSelectPosition = -1
    var mPresenter = PatriarchPresenter(this)


    override fun setStudentList(studentList: List<StudentBean>) {
        if (studentList.isNotEmpty()) {
            if (mOldSelectPosition == -1) {
                mOldSelectPosition = 0
                studentList[0].isCheck = true
                mStudentName = studentList[0].name
                getStudentInfo(studentList[0].studentId)
            } else if (mStudentList.isNotEmpty()) {
                //如果发生变化让 第一个学生被选中
                var isExist =
                    studentList.any { it.studentId == mStudentList[mOldSelectPosition].studentId }
                if (isExist) {
                    for (item in studentList) {
                        if (item.studentId == mStudentList[mOldSelectPosition].studentId) {
                            mOldSelectPosition = studentList.indexOf(item)
                            item.isCheck = true
                            mStudentName = item.name
                            getStudentInfo(item.studentId)
                            break
                        }
                    }
                }
                if (!isExist) {
                    showToast("您绑定的学生发生变化了哟~")
                    marker = null
                    mOldSelectPosition = 0
                    studentList[0].isCheck = true
                    mStudentName = studentList[0].name
                    getStudentInfo(studentList[0].studentId)
                }
            }
            // Replaced only after the selection logic above has run, because that logic reads the
            // old entries by mOldSelectPosition.
            mStudentList.clear()
            mStudentList.addAll(studentList)
            adapter.notifyDataSetChanged()
        }

    }


    var mStudentName = ""        //当前选择的学生名字
    var handler = Handler()
    /**
     * The previous timer is cancelled first, so only one poll loop runs at a time. TimerTask runs
     * on a background thread, so the presenter calls are posted through handler, which is bound to
     * the thread that created the activity. Location uses the id argument, while map files read
     * mStudentId at the moment each tick runs.
     */
    fun startTimer(id: String) {
        mTimer?.cancel()
        mTimer = Timer()
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                handler.post {
                    mPresenter.getStudentLocation(id)
                    mPresenter.getMapFiles(mStudentId, TimeUtils.getWeekAgoData())
                }
            }
        }, 10000L, 10000) // 延时10秒后执行，每10秒执行一次

    }

    private fun hasSelectStudent(): Boolean {
        if (mOldSelectPosition == -1) {
            showToast("未选择学生,数据获取失败")
            return false
        }
        return true
    }

    /**
     * The selected student's location marker. It is reused across updates and set to null whenever
     * the map is cleared or the student changes, so setStudentMaker adds a fresh one.
     */
    var marker: Marker? = null
    var mStudentId = ""
    /**
     * mStudentId is set first because the poll task and later calls read the field. Fences and SOS
     * are requested once here. Only location and map files are repeated by the timer.
     */
    fun getStudentInfo(studentId: String) {
        mStudentId = studentId
        mPresenter.getStudentLocation(studentId)
        mPresenter.getStudentFence(mStudentId)
        startTimer(studentId)
        mPresenter.getStudentSos(studentId)
        mPresenter.getMapFiles(mStudentId, TimeUtils.getWeekAgoData())
    }

    /**
     * Old polygons are removed before the new ones are drawn. One bounds builder collects the
     * points of every non-empty fence, so the camera frames all fences together with 100 px
     * padding. Fences without points are skipped, and the camera moves only when at least one
     * point was included.
     */
    override fun setStudentFence(list: List<SchoolAreaFenceBean>) {
        for (polygon in polygons) {
            polygon.remove()
        }
        polygons.clear()

        //设置地图范围
        val builder = LatLngBounds.builder()
        for (it in list) {
            if (it.fence.isNotEmpty()) {
                val points = ArrayList<LatLng>()
                for (fencesItem in it.fence) {
                    val lat = LatLng(
                        fencesItem.lat.toDouble(),
                        fencesItem.lng.toDouble()
                    )
                    points.add(lat)
                    builder.include(lat)
                }
                val polygon = aMap.addPolygon(
                    PolygonOptions().addAll(points).strokeWidth(3f)
                        .strokeColor(ContextCompat.getColor(actContext, R.color.history_back_blue))
                        .fillColor(
                            ContextCompat.getColor(
                                actContext,
                                R.color.transparent_blue
                            )
                        ).zIndex(10f)
                )
                polygons.add(polygon)
            }
        }

        if (list.any { it.fence.isNotEmpty() }) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
        }
    }

    /**
     * Called when the student has no fences. It only removes existing polygons and leaves the
     * camera where it is.
     */
    override fun setStudentNullFence() {
        for (polygon in polygons) {
            polygon.remove()
        }
        polygons.clear()
    }

    /**
     * The marker icon is a bitmap rendered from an inflated layout that holds the student name and
     * a "source | time" line. locType 1 hides the SOS refresh button and 2 shows it. Any other
     * value gives an empty source label and leaves the button as it was.
     */
    override fun setStudentMaker(latLng: LatLng, createTime: Long, locType: Int) {
        val view = View.inflate(this, R.layout.view_marker_name_time, null)
        //定位来源：手机或手表
        val locTypeStr = when (locType) {
            1 -> {
                findViewById<ImageView>(R.id.patriarch_sos_update_iv).visibility = View.GONE
                "手机"
            }
            2 -> {
                findViewById<ImageView>(R.id.patriarch_sos_update_iv).visibility = View.VISIBLE
                "手表"
            }
            else -> ""
        }

        val builder =
            SpannableStringBuilder(locTypeStr + " | " + Tools.formatDisplayTime(createTime))
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        val blueSpan =
            ForegroundColorSpan(
                ContextCompat.getColor(
                    PeopleSafetyApplication.getAppContext(),
                    R.color.text_blue
                )
            )
        val grySpan = ForegroundColorSpan(Color.parseColor("#d3d3d3"))

        // Span.EXCLUSIVE_EXCLUSIVE spanner的 前后沒字符的状態下，不延伸
        builder.setSpan(blueSpan, 0, locTypeStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Greys the three characters " | " right after the source label. Example: for "手表 | …",
        // blue covers 0..2 and grey covers 2..5. With an empty label, blue covers nothing and grey
        // covers 0..3.
        builder.setSpan(
            grySpan,
            locTypeStr.length,
            locTypeStr.length + 3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        view.findViewById<TextView>(R.id.marker_name_tv).text = mStudentName
        view.findViewById<TextView>(R.id.marker_time_tv).text = builder
        val bmp = ImageUtil.convertViewToBitmap(view)
        // The marker is moved and re-iconed rather than re-added, so polling does not stack
        // markers. Its anchor is bottom-centre so the pin tip sits on the location.
        if (marker == null) {
            marker =
                aMap.addMarker(
                    MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bmp)).position(latLng)
                )
        } else {
            marker?.position = latLng
            marker?.setIcon(BitmapDescriptorFactory.fromBitmap(bmp))
        }
        marker?.setAnchor(0.5f, 1f);
        // Recentres on the student without changing the zoom level.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    private val imageMarkers = mutableListOf<Marker>()

    /**
     * Each call replaces the banner's click listener, so the detail screen always opens for the
     * latest SOS passed in.
     */
    override fun setStudentSOS(sosBean: SosBean) {
        findViewById<RelativeLayout>(R.id.patriarch_sos_rl).visibility = View.VISIBLE
        findViewById<TextView>(R.id.patriarch_sos_content_tv).text =
            sosBean.userName + " 发起求助！"
        findViewById<TextView>(R.id.patriarch_sos_time_tv).text =
            Tools.formatDisplayTime(sosBean.startTime)
        findViewById<TextView>(R.id.patriarch_sos_address_tv).text = sosBean.address

        findViewById<RelativeLayout>(R.id.patriarch_sos_rl).setOnClickListener {
            val bundle = Intent(this, StudentSOSDetailActivity::class.java)
            bundle.putExtra(StudentSOSDetailActivity.studentIdKey, sosBean.userId)
            bundle.putExtra(StudentSOSDetailActivity.idKey, sosBean.id)
            bundle.putExtra(StudentSOSDetailActivity.watchSosType, sosBean.source)
            startActivity(bundle)
        }
    }

    override fun setNoStudentSOS() {
        findViewById<RelativeLayout>(R.id.patriarch_sos_rl).visibility = View.GONE
    }

    /**
     * Existing image markers are removed first. For each shared item, a video thumbnail URL is
     * used when miniVideo is non-empty and imgIds otherwise, with the play icon shown only for
     * video. Markers are added asynchronously, one per image as it finishes loading, so they can
     * appear in any order after this method returns.
     */
    override fun setMapFiles(list: List<ShareInfo>) {
        for (imageMarker in imageMarkers) {
            imageMarker.remove()
        }
        imageMarkers.clear()
        list.forEach {

            val view = View.inflate(this, R.layout.view_maker, null)
            //如果是视频也展示
            var url = ""
            view.findViewById<TextView>(R.id.tv_num).visibility = View.GONE
            if (it.miniVideo.isNullOrEmpty()) {
                view.findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
                url = ApiConstants.getFileUrl() + it.imgIds
            } else {
                view.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
                url = ApiConstants.getFileUrl() + it.miniVideo
            }

            // When the image is ready, the view is rendered to a bitmap at that moment. The
            // marker's position comes from the loaded item's own lat and lng.
            val target = object : SimpleTarget<Drawable>() {
                //此方法是异步加载图片完成后自动调用，得到图片后自动更新在view中，并更新marker
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    view.findViewById<RoundImageView>(R.id.iv_icon).setImageDrawable(resource)
                    val bmp = ImageUtil.convertViewToBitmap(view)
                    var markerOption =
                        MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bmp))
                    val latLng = LatLng(
                        list[list.indexOf(it)].lat.toDouble(),
                        list[list.indexOf(it)].lng.toDouble()
                    )
                    val marker =
                        aMap.addMarker(markerOption.position(latLng))
                    imageMarkers.add(marker)
                }

            }

            PublicUtils.showUrlImage(
                this,
                url,
                target
            )
        }
    }

    /**
     * The watch details are passed whole as a Serializable extra under "data" to the settings
     * screen.
     */
    override fun getWatchesDetailSuccess(watchBean: SchoolWatchesBean) {
        Lg.i(TAG, "---getWatchesDetailSuccess===" + watchBean.toString())

        val intent = Intent(this, SchoolWatchesSetupActivity::class.java)
        intent.putExtra("data", watchBean as Serializable)
        startActivity(intent)
    }

    /**
     * Opens the binding screen, passing the current student's name and id under the plain keys
     * "name" and "id".
     */
    override fun needToBindWatch() {
        val intent = Intent(this, SchoolBindWatchesActivity::class.java)
        intent.putExtra("name", mStudentName)
        intent.putExtra("id", mStudentId)
        startActivity(intent)
    }

    /**
     * Presenter errors are also shown to the user as a toast with the server message.
     */
    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showToast(msg)
    }

    override fun setViewId(): Int {
        return R.layout.activity_patriarch
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }

        val tvCenter = findViewById<TextView>(R.id.tv_center)
        tvCenter.text = "平安校园"
        findViewById<LinearLayout>(R.id.patriarch_fence_ll).setOnClickListener {
            // Each toolbar action requires a selection and reads the student from mStudentList at
            // mOldSelectPosition.
            if (hasSelectStudent()) {
                val intent = Intent(this, AddFenceActivity::class.java)
                intent.putExtra(
                    AddFenceActivity.studentIdKey,
                    mStudentList[mOldSelectPosition].studentId
                )
                intent.putExtra(AddFenceActivity.nameKey, mStudentList[mOldSelectPosition].name)
                startActivity(intent)
            }
        }

        findViewById<LinearLayout>(R.id.patriarch_historical_track_ll).setOnClickListener {
            if (hasSelectStudent()) {
                var intent = Intent(this, HistoricalTrackActivity::class.java)
                intent.putExtra(
                    HistoricalTrackActivity.studentIdKey,
                    mStudentList[mOldSelectPosition].studentId
                )
                intent.putExtra(
                    HistoricalTrackActivity.nameKey,
                    mStudentList[mOldSelectPosition].name
                )
                startActivity(intent)
            }
        }

        findViewById<LinearLayout>(R.id.patriarch_historical_chat_ll).setOnClickListener {
            if (hasSelectStudent()) {
                // Selection is checked here, but no student data is passed to the chat screen.
                var intent = Intent(this, SchoolChatLinkmanActivity::class.java)
                startActivity(intent)
            }
        }


        findViewById<LinearLayout>(R.id.patriarch_watch_ll).setOnClickListener {
            Lg.i(TAG, "---patriarch_watch_ll===" + mStudentId)

            if (hasSelectStudent()) {
                // Uses mStudentId, which getStudentInfo sets, rather than the list entry.
                mPresenter.getWatchesDetail(mStudentId)
            }
        }


        findViewById<RecyclerView>(R.id.patriarch_rv).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)


        findViewById<RecyclerView>(R.id.patriarch_rv).adapter = adapter


        adapter.setOnItemClickListener(object :
            BaseQuickAdapter.OnItemClickListener {
            // Clicking a student unchecks the old row, checks the new one, and refreshes only
            // those two rows. aMap.clear() removes every overlay, including fences and image
            // markers, and marker is set to null so the next location adds a new marker. Clicking
            // the already selected student still clears the map and reloads everything.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val studentAdapter = this@PatriarchActivity.adapter
                if (mOldSelectPosition != -1 && mOldSelectPosition != position) {
                    mStudentList[mOldSelectPosition].isCheck = false
                    studentAdapter.data[mOldSelectPosition].isCheck = false
                    studentAdapter.notifyItemChanged(mOldSelectPosition)
                }

                mStudentList[position].isCheck = true
                studentAdapter.data[position].isCheck = true
                studentAdapter.notifyItemChanged(position)

                mOldSelectPosition = position
                aMap.clear()
                marker = null

                mStudentName = mStudentList[position].name
                getStudentInfo(mStudentList[position].studentId)
            }
        })


        // Set up after the click listener. The listener only uses aMap when a row is clicked,
        // which happens after this call.
        initMap()


        //sos刷新
        findViewById<ImageView>(R.id.patriarch_sos_update_iv).setOnClickListener {
            mPresenter.refreshSos(mStudentId)
        }


    }

    private fun initMap() {
        aMap = findViewById<TextureMapView>(R.id.patriarch_map).getMap()
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            // Returning true consumes every marker click, so the map's default marker behaviour
            // never runs. Only image markers open the upload screen for the current student.
            override fun onMarkerClick(marker: Marker): Boolean {
                for (i in imageMarkers) {
                    if (marker.id == i.id) {
                        val bundle = Intent(
                            this@PatriarchActivity,
                            SchoolUploadImageActivity::class.java
                        )
                        bundle.putExtra(SchoolUploadImageActivity.studentIdKey, mStudentId)
                        startActivity(bundle)
                        break
                    }
                }
                return true
            }
        })

        // Until a student's location arrives, the camera starts at the app's last known location,
        // if one exists.
        val location = PeopleSafetyApplication.getLocation()
        if (location != null) {
            //马上放到当前位置
            aMap.moveCamera(
                CameraUpdateFactory.changeLatLng(
                    LatLng(
                        location.lat.toDouble(),
                        location.lng.toDouble()
                    )
                )
            );
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        // Starts the flow: the student list response leads to setStudentList, which selects a
        // student and triggers every other request.
        mPresenter.getStudentList()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // findViewById here depends on the layout being set inside super.onCreate, and the map
        // must receive onCreate before it is drawn.
        findViewById<TextureMapView>(R.id.patriarch_map).onCreate(savedInstanceState)
    }


    override fun onResume() {
        Lg.i(TAG, "---onResume====")

        super.onResume()
        findViewById<TextureMapView>(R.id.patriarch_map).onResume()

        // After returning from another screen, fences are reloaded so that fence edits show up,
        // and polling resumes. Neither happens before a student is selected.
        if (mStudentId.isNotEmpty()) {
            mPresenter.getStudentFence(mStudentId)
        }

        if (mStudentId.isNotEmpty()) {
            startTimer(mStudentId)
        }
    }

    override fun onPause() {
        Lg.i(TAG, "---onPause====")
        super.onPause()
        findViewById<TextureMapView>(R.id.patriarch_map).onPause()
        // Stops polling while the screen is not visible. onResume starts a new timer.
        mTimer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<TextureMapView>(R.id.patriarch_map).onDestroy()
        mTimer?.cancel()
    }


    /**
     * Row colour cycles with position modulo 3: 0 orange, 1 blue, 2 red. For example, position 4
     * gives 4 % 3 = 1, so blue. A checked row uses the stroked drawable, is scaled to 1.3, and
     * shows its check image. If adapterPosition is -1, Kotlin's % gives -1, no branch matches, and
     * the background is left unchanged.
     */
    class StudentAdapter(layoutResId: Int, data: MutableList<StudentBean>) :
        BaseQuickAdapter<StudentBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: StudentBean) {
            val cb = helper.getView<CheckBox>(R.id.item_student_cb)
            cb.isChecked = item.isCheck
            if (helper.adapterPosition % 3 == 0) {
                if (cb.isChecked) {
                    cb.setBackgroundResource(R.drawable.orange_circle_stroke)
                } else {
                    cb.setBackgroundResource(R.drawable.orange_circle)
                }
            } else if (helper.adapterPosition % 3 == 1) {
                if (cb.isChecked) {
                    cb.setBackgroundResource(R.drawable.blue_circle_stroke)

                } else {
                    cb.setBackgroundResource(R.drawable.blue_circle)
                }
            } else if (helper.adapterPosition % 3 == 2) {
                if (cb.isChecked) {
                    cb.setBackgroundResource(R.drawable.red_circle_stroke)
                } else {
                    cb.setBackgroundResource(R.drawable.red_circle)
                }
            }

            if (cb.isChecked) {
                ViewCompat.animate(cb).scaleX(1.3f).scaleY(1.3f).start()
            } else {
                ViewCompat.animate(cb).scaleX(1.0f).scaleY(1.0f).start()
            }

            helper.setText(R.id.item_student_tv, item.name)
            helper.setVisible(R.id.item_student_iv, cb.isChecked)
        }

    }


}
