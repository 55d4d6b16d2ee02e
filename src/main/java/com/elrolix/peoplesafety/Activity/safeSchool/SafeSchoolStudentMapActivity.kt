/*
 * Shows a student's school-safety map: the AMap view follows the device location, each fence
 * returned by the presenter is drawn as a polygon, and uploaded images or videos appear as
 * thumbnail markers. Control runs from initData's fence query into queryFenceSuccess, which stores
 * the student id and asks for uploaded resources. Their callback feeds creatView, which draws a
 * thumbnail into an inflated view, and addMarkerEnd turns that view into a marker. Every vertex
 * and marker position goes into mLatLngList so the camera is refitted to everything shown. The SOS
 * button and photo results read the map's current fix, which is null until the first location
 * arrives.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolygonOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.elrolix.peoplesafety.Activity.SafeGuard.SafeGuardManager
import com.elrolix.peoplesafety.Activity.common.ShowPhotoActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.Constant
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.ImageUtil
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.View.common.RoundImageView
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.SchoolFenceBean
import com.elrolix.peoplesafety.javabean.ShareInfo
import com.elrolix.peoplesafety.presenter.SafeSchoolSosRunningPresenter

import java.io.File
import java.util.ArrayList

class SafeSchoolStudentMapActivity : BaseActivity(), SafeSchoolSosRunningPresenter.SafeSchoolSosStartView {

    val TAG = javaClass.simpleName
    /**
     * Assigned only in initMap; any presenter callback that reaches mMap before initMap has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mMap: AMap
    val mMyLocationStyle = MyLocationStyle()
    val mSafeSchoolSosRunningPresenter = SafeSchoolSosRunningPresenter()
    /**
     * Set from the fence query result; marker clicks open the upload screen only when this is
     * non-empty.
     */
    var mStudentId:String? = null
    /**
     * Collects every fence vertex and marker position passed to refreshZoom and is never cleared,
     * so each refit covers all points shown so far.
     */
    val mLatLngList: MutableList<LatLng> = ArrayList()
    /**
     * Carries the delayed marker additions for videos; onDestroy clears it so none runs after the
     * activity is gone.
     */
    private val mHandler = Handler()

    override fun setViewId(): Int {
        return R.layout.activity_safe_school_student_map
    }

    override fun initView() {

        val tv_center = findViewById<TextView>(R.id.tv_center)
        tv_center.text = "平安校园"


        findViewById<ImageView>(R.id.iv_left).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })


        findViewById<ImageView>(R.id.safe_school_sos_iv).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                toSosAction()
            }
        })


        findViewById<LinearLayout>(R.id.safe_school_report_ll).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@SafeSchoolStudentMapActivity,SchoolReportActivity::class.java)
                startActivity(intent)
            }
        })

        findViewById<LinearLayout>(R.id.safe_school_chat_ll).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@SafeSchoolStudentMapActivity,SchoolChatLinkmanActivity::class.java)
                startActivity(intent)
            }
        })


        initMap()
    }

    override fun initData(savedInstanceState: Bundle?) {
        mSafeSchoolSosRunningPresenter.mView = this
        mSafeSchoolSosRunningPresenter.queryFence()
    }

    fun initMap(){
        // The MapView must get onCreate before its map is read; passing null means no saved map
        // state is restored.
        findViewById<MapView>(R.id.safe_school_mapview).onCreate(null)

        mMap = findViewById<MapView>(R.id.safe_school_mapview).map

        // Location updates arrive every 5000 ms; the bottom-centre anchor (0.5, 1.0) puts the
        // icon's lower tip on the fix, and the follow type moves the camera with each fix.
        mMyLocationStyle.interval(5000)
        val bitmapDescriptor = BitmapDescriptorFactory
            .fromResource(R.mipmap.icon_my_location)
        mMyLocationStyle.myLocationIcon(bitmapDescriptor)
        mMyLocationStyle.anchor(0.5f,1.0f)
        mMyLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW)
        mMap.myLocationStyle = mMyLocationStyle
        // Turns on location fixes; until the first one arrives, mMap.myLocation stays null, and
        // toSosAction, getLatLng and submitImageSuccess all depend on it.
        mMap.isMyLocationEnabled = true
        val uiSettings = mMap.uiSettings
        uiSettings.isZoomControlsEnabled = false
    }


    //添加并展示围栏
    fun addFence(latlngList: List<LatLng>) {
        Lg.i(TAG, "---addFence===" + latlngList.size)
        //多边形绘制参数类
        val polygonOption = PolygonOptions()

        //添加多个定义的多边形顶点，
        polygonOption.addAll(latlngList)
        //设置边框宽度
        polygonOption.strokeWidth(3f)
        //设置边框颜色
        polygonOption.strokeColor(Color.parseColor("#41aeee"))
        //设置填充区颜色
        polygonOption.fillColor(Color.parseColor("#70d1e7f4"))
        //绘制多边形
        mMap.addPolygon(polygonOption)
        //刷新显示地图
        refreshZoom(latlngList)
    }


    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.safe_school_mapview).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.safe_school_mapview).onPause()
    }

    override fun onDestroy() {
        // Pending delayed addMarkerEnd calls are dropped first so they cannot touch the map after
        // it is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        findViewById<MapView>(R.id.safe_school_mapview).onDestroy()
        // Paired with SafeGuardManager.setEnabled(true) in queryFenceSuccess.
        SafeGuardManager.stop()
    }

    fun refreshZoom(latlngList: List<LatLng>) {
        // Appends instead of replacing: after a 4-vertex fence and then one marker, the bounds are
        // built from all 5 points.
        mLatLngList.addAll(latlngList)
        //视野包含目前已添加的全部点
        val boundsBuilder = LatLngBounds.Builder()
        for (latLng in mLatLngList) {
            boundsBuilder.include(latLng)
        }
        // The 300 px padding keeps outer points away from the screen edges.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 300))
    }

    fun toSosAction(){

        // Builds the SOS extras from the map's current fix; the address parts come from keys in
        // the fix's extras bundle. Before the first fix it only asks the user to wait.
        val location = mMap.myLocation ?: return showToast("正在定位，请稍后再试")
        val bundle1 = location.extras

        val bundle = Bundle()
        bundle.putDouble("latitude", location.latitude)
        bundle.putDouble("longitude", location.longitude)

        // With no extras bundle, the safe calls give null, so all four address keys are stored as
        // null.
        bundle.putString("address",bundle1?.getString("address"))
        bundle.putString("province",bundle1?.getString("province"))
        bundle.putString("city",bundle1?.getString("city"))
        bundle.putString("district",bundle1?.getString("district"))
        val intent = Intent(this, SafeSchoolSosStartActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }


    /**
     * The View parameter is not used; the request code is the only link to onActivityResult.
     */
    fun toCamera(v:View){
        //请求码 333 在 onActivityResult 中处理
        ShowPhotoActivity.startForResult(this, 333)

    }


    /**
     * 添加Maker
     *
     * @param path path 图片链接
     * @param fileType 图片或视频类型
     * @param lat 纬度
     * @param lng 经度
     */
    private fun creatView(path: String, fileType: Int?, imgType: Int, lat: String, lng: String) {
        Log.i(TAG, "addMarker: $path")
        val view = View.inflate(this@SafeSchoolStudentMapActivity, R.layout.view_maker, null)
        val roundImage = view.findViewById<RoundImageView>(R.id.image)
        val playIcon = view.findViewById<ImageView>(R.id.play_icon)
        playIcon.visibility = View.GONE
        val numView = view.findViewById<TextView>(R.id.image_num)
        numView.visibility = View.GONE
        if (fileType != null && fileType == Constant.IMAGE_TYPE) {
            //图片
            if (imgType == -1) {
                roundImage.setImageURI(Uri.fromFile(File(path)))
                // The marker icon is a bitmap snapshot of this view, so it is taken only after the
                // image is set.
                addMarkerEnd(view, lat, lng)
            } else {
                Log.i(TAG, "addMarker: " + ApiConstants.getFileBaseUrl() + path)
                // The marker is added only in onResourceReady; if the remote load fails, no marker
                // appears for this entry.
                PublicUtils.showUrlImage(this@SafeSchoolStudentMapActivity, ApiConstants.getFileBaseUrl() + path, object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        roundImage.setImageDrawable(resource)
                        addMarkerEnd(view, lat, lng)
                    }
                })

            }
        } else if (fileType != null && fileType == Constant.VIDEO_TYPE) {
            //视频
            playIcon.visibility = View.VISIBLE
            // Any path containing "http" or ".mp4" is loaded as given, without the base URL
            // prefix.
            if (path.contains("http") || path.contains(".mp4")) {
                //完整地址或 .mp4 文件，直接用 Glide 加载
                roundImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@SafeSchoolStudentMapActivity,
                        R.drawable.gray_background
                    )
                )
                Glide.with(this@SafeSchoolStudentMapActivity).load(path).into(roundImage)
                val handler = mHandler
                // Glide fills roundImage asynchronously while the snapshot is taken after a fixed
                // 500 ms, so a slower load leaves the gray placeholder in the marker.
                handler.postDelayed({ addMarkerEnd(view, lat, lng) }, 500)
            } else {
                PublicUtils.showUrlImage(this@SafeSchoolStudentMapActivity, ApiConstants.getFileBaseUrl() + path, object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        Log.i(TAG, "onResourceReady: ")
                        roundImage.setImageDrawable(resource)
                        addMarkerEnd(view, lat, lng)
                    }
                })
            }
        }
    }


    private fun addMarkerEnd(view: View, currentLat: String, currentLng: String) {
        // Double.valueOf throws NumberFormatException for text that is not a number, such as an
        // empty string.
        val endLatLng = LatLng(java.lang.Double.valueOf(currentLat), java.lang.Double.valueOf(currentLng))
        val markerOptions = MarkerOptions().anchor(0.5f, 1.0f).position(endLatLng)
            .icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(view))).draggable(true).setFlat(true)
        mMap.addMarker(markerOptions)
        // Each call replaces the single map-wide listener, so every marker opens the same
        // student's upload screen; returning true consumes the click.
        mMap.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                if (!TextUtils.isEmpty(mStudentId)) {
                    val intent = Intent(this@SafeSchoolStudentMapActivity, SchoolUploadImageActivity::class.java)
                    intent.putExtra(SchoolUploadImageActivity.studentIdKey, mStudentId)
                    startActivity(intent)
                }
                return true
            }
        })
        // Folds the new marker into the accumulated bounds and refits the camera.
        refreshZoom(listOf(endLatLng))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a non-OK result goes to super; OK results with other request codes are ignored
        // here.
        if(resultCode == RESULT_OK){
            if (requestCode == 333 && null != data) {
                // extras!! throws if the returned intent has no extras; a missing "url" skips the
                // upload.
                if(data.extras!!.getString("url") != null ){
                    val path = data.extras!!.getString("url")!!
                    Lg.i(TAG,"---REQUEST_SHOWPHOTE_CODE==="+path)
                    // A missing "type" key reads as 0, which maps to neither constant and gives
                    // type 0.
                    val fileType = data.extras!!.getInt("type",0)
                    val type = if(fileType == ShowPhotoActivity.TYPE_PHOTO){
                        Constant.IMAGE_TYPE
                    }else if(fileType == ShowPhotoActivity.TYPE_VIDEO){
                        Constant.VIDEO_TYPE
                    }else 0
                    uploadImage(type,path)
                }
            }
        }else super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 上传文件
     */
    fun uploadImage(type:Int,patch:String){
        // The presenter takes path first and type second, the reverse of this method's parameters.
        mSafeSchoolSosRunningPresenter.uploadImage(patch,type)
    }

    /**
     * No action is taken when a record is created.
     */
    override fun createSchoolSafeRecordSuccess(recordId: String?) {

    }

    override fun queryFenceSuccess(schoolFenceBeans: SchoolFenceBean) {
        mStudentId = schoolFenceBeans.getStudentId()
        // Asks for the student's uploaded resources before the fences are drawn; the result comes
        // back in queryUploadImgResourceSuccess.
        mSafeSchoolSosRunningPresenter.queryUploadImgResource(schoolFenceBeans.getStudentId())
        SafeGuardManager.setEnabled(true)
        val studentAreaFences = schoolFenceBeans.getStudentAreaFences()
        // Student-area fences are drawn first, one polygon per area; null or empty point lists are
        // skipped.
        studentAreaFences?.let {
            if((it.size) > 0){
                for(i in  it){
                    val fenceBeanList = i.getFence();
                    if (null != fenceBeanList && fenceBeanList.size > 0) {
                        val latLngList = mutableListOf<LatLng>()
                        for (fenceBean in fenceBeanList) {
                            val latitude = fenceBean.lat
                            val longitude = fenceBean.lng
                            latLngList.add(LatLng(latitude.toDouble(), longitude.toDouble()))
                        }
                        // Each polygon also widens the shared camera bounds, so the view ends up
                        // fitting every area.
                        addFence(latLngList)
                    }

                }
            }

        }

        // School-area fences are handled the same way and added to the same bounds.
        val schoolAreaFences = schoolFenceBeans.getSchoolAreaFences()
        schoolAreaFences?.let {
            if((it.size) > 0){
                for(i in  it){
                    val fenceBeanList = i.getFence();
                    if (null != fenceBeanList && fenceBeanList.size > 0) {
                        var latLngList = mutableListOf<LatLng>()
                        for (fenceBean in fenceBeanList) {
                            val latitude = fenceBean.lat
                            val longitude = fenceBean.lng
                            latLngList.add(LatLng(latitude.toDouble(), longitude.toDouble()))
                        }
                        addFence(latLngList)
                    }

                }
            }

        }

    }

    override fun getLatLng(): Location? {
        // Gives the presenter the latest fix, or null before the first one.
        return mMap.myLocation
    }

    override fun submitImageSuccess(type: Int?,path: String) {
        // The marker goes at the device's position when this callback runs; without a fix, nothing
        // is added.
        val location = mMap.myLocation ?: return
        // imgType -1 makes creatView treat path as a local file.
        creatView(path,type,-1,location.latitude.toString(),location.longitude.toString())
    }

    override fun uploadImageSuccess(path: String?){}

    /**
     * For each entry, imgIds wins over miniVideo; entries with neither are skipped, and imgType 1
     * marks the paths as server-relative.
     */
    override fun queryUploadImgResourceSuccess(showInfoList: List<ShareInfo>?) {
        if (showInfoList != null && showInfoList.size > 0) {
            for (showInfo in showInfoList) {
                if (!TextUtils.isEmpty(showInfo.imgIds)) {
                    creatView(showInfo.imgIds, Constant.IMAGE_TYPE, 1, showInfo.lat, showInfo.lng)

                } else if (!TextUtils.isEmpty(showInfo.miniVideo)) {
                    creatView(showInfo.miniVideo, Constant.VIDEO_TYPE, 1, showInfo.lat, showInfo.lng)

                }
            }
        }
    }
}
