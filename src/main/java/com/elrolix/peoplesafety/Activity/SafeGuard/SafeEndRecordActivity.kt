/*
 * Shows the record of one finished safety trip on an AMap map. The trip and user ids come from the
 * launching intent, and two presenters then load three things: the trip summary, the ordered list
 * of recorded points and the posts shared along the way. Each result arrives in its own callback.
 * The summary fills the text rows, the point list draws the route with start and end markers, and
 * each post becomes a thumbnail marker that opens the share screen when tapped. All callbacks
 * share the map, the end point and the bounds builder that the camera buttons use.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.ImageUtil
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.FontColorInfo
import com.elrolix.peoplesafety.javabean.FriendInfo
import com.elrolix.peoplesafety.javabean.GroupInfo
import com.elrolix.peoplesafety.javabean.SafeBeginInfo
import com.elrolix.peoplesafety.javabean.SafeInfo
import com.elrolix.peoplesafety.javabean.ShareInfo
import com.elrolix.peoplesafety.presenter.FriendPresenter
import com.elrolix.peoplesafety.presenter.SafelyPresenter

import kotlinx.android.synthetic.main.activity_safe_end_record.*

class SafeEndRecordActivity : BaseActivity(), FriendPresenter.SafeInfoView, FriendPresenter.SafeBeginInfoView, SafelyPresenter.TrackView {
    private var mMap: AMap? = null
    private var safeId: String = ""
    private var userId: String = ""
    var mLatLngStartPoint: LatLng? = null
    var mLatLngEndPoint: LatLng? = null
    // Collects every point the "show whole route" camera fits; onSafeBeginInfoLoaded replaces it
    // with a fresh builder.
    private var newbounds: LatLngBounds.Builder = LatLngBounds.Builder()
    lateinit var mFriendPresenter: FriendPresenter
    var safelyPresenter = SafelyPresenter()
    // Shared error callback for all three presenter views; it only shows the server message.
    override fun responseError(code: Int, msg: String?) {
        showShortToast(msg)
    }

    override fun setViewId(): Int {
        return R.layout.activity_safe_end_record
    }

    override fun initView() {
        iv_left.setOnClickListener {
            onBackPressed()
        }
        // These extras are the keys written by to() below; they must be read here before initData
        // passes safeId to the presenters.
        safeId = intent.getStringExtra("safeid")
        userId  = intent.getStringExtra("userid")
        safe_accompany_warning_iv.setOnClickListener {
            // Fits the camera to every point gathered so far, with 15 px padding.
            mMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(newbounds.build(), 15))
        }
        iv_in_location.setOnClickListener {
            // Zoom 16 on the last recorded point; mLatLngEndPoint stays null until the point list
            // has loaded.
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(mLatLngEndPoint, 16f, 0f, 0f))
            mMap?.moveCamera(cameraUpdate)//镜头移动到指定位置
        }
        iv_audio.setOnClickListener {
            toSaherInfo()
        }
        // Only type_mine ("1") shows the guardian and group rows; onSafeInfoLoaded can still hide
        // them again when their lists are empty.
        if(intent.getStringExtra("type") == type_mine){
            tv_safe_people.visibility = View.VISIBLE
            tv_safe_group.visibility = View.VISIBLE

        }else{
            tv_safe_group.visibility = View.GONE
            tv_safe_people.visibility = View.GONE

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mFriendPresenter = FriendPresenter()
        safelyPresenter.setTrackView(this)
        // The track request is sent before initMap runs, so mMap is only set if that response
        // comes back later.
        safelyPresenter.loadTrackList(safeId!!)
        initMap(savedInstanceState)
        getSafeRecordDetails()
    }

    // Registers each view before its load call so that the callback has a receiver.
    private fun getSafeRecordDetails() {
        mFriendPresenter.setSafeInfoView(this)
        mFriendPresenter.loadSafeInfo(safeId, userId)
        mFriendPresenter.setSafeBeginInfoView(this)
        mFriendPresenter.loadSafeBeginList(safeId)
    }
    // Opens the share list for this trip; type "1" is passed as a fixed value and is read there.
    fun toSaherInfo(){
        val intent = Intent(this, ShareInfoActivity::class.java)
        intent.putExtra("id",safeId)
        intent.putExtra("type","1")
        startActivity(intent)
    }

    // The MapView must be given the saved state here and get the lifecycle calls below, or the map
    // does not render or release its resources.
    private fun initMap(bundle: Bundle?) {
        safe_accompany_map_view.onCreate(bundle)
        mMap = safe_accompany_map_view.map
    }

    override fun onResume() {
        super.onResume()
        safe_accompany_map_view.onResume()
    }

    override fun onPause() {
        super.onPause()
        safe_accompany_map_view.onPause()
    }

    override fun onDestroy() {
        safe_accompany_map_view.onDestroy()
        super.onDestroy()
    }

    override fun onSafeInfoLoaded(info: SafeInfo?) {
        if (info != null) {
            tv_start_time.text = "开始时间: ${TimeUtils.getAllTime(info.startTime)}"
            tv_end_time.text = "结束时间: ${TimeUtils.getAllTime(info.endTime)}"
            tv_center.text = "${info.userName}的出行记录"
            // Duration is end minus start in whatever unit TimeUtils.getAllTime also takes, e.g.
            // 9000 − 5000 = 4000.
            val totaltime = "${info.endTime.toLong()-info.startTime.toLong()}".toLong()
            setTotalTime(totaltime)
            if(info.friends != null){
                if(info.friends!!.isNotEmpty()){
                    val stringBuffer = getSafeFriendText(info.friends!!)
                    tv_safe_people.text = "亲友守护人: ${stringBuffer}"
                }else{
                    tv_safe_people.visibility = View.GONE
                }
            }else{
                tv_safe_people.visibility = View.GONE
            }
     //      若守护组为空，则不显示守护组名
            if(info.groups != null){
                if(info.groups!!.isNotEmpty()){
                    var stringBuffer = getSafegroupText(info.groups!!)
                    tv_safe_group.text = "守护组: ${stringBuffer}"
                }else{
                    tv_safe_group.visibility = View.GONE
                }

            }else{
                tv_safe_group.visibility = View.GONE
            }

            // If the point list has already loaded, this start point goes into its builder; if it
            // loads later, the builder is replaced and this point is dropped.
            mLatLngStartPoint = LatLng(info.lat.toDouble(), info.lng.toDouble())
            newbounds.include(mLatLngStartPoint)
        }
    }

    // Builds a text such as "共计1时5秒" with each non-zero number shown in blue. Trace for values 1,
    // 0, 5: the prefix has length 2, so "1" spans 2–3, then "时" is added; 0 is skipped; "5" spans
    // 4–5, then "秒". Zero values add no text and keep status other than 1, so they get no span.
    private fun setTotalTime(totaltime: Long) {
        var list = mutableListOf<FontColorInfo>()
        var stringBuffer = "共计"
        TimeUtils.getTimeNum(totaltime).forEachIndexed {index,num ->
            var fontColorInfo = FontColorInfo()
            if(num.toInt().toString()!="0"){
                fontColorInfo.status = 1
                var timeUnit = ""
                // Index 0, 1 and 2 are read as hours, minutes and seconds; any later index adds
                // its number with no unit.
                if(index == 0){
                    timeUnit="时"
                }
                if(index == 1){
                    timeUnit="分"
                }
                if(index == 2){
                    timeUnit="秒"
                }
                fontColorInfo.startNum = stringBuffer.length
                stringBuffer += num.toInt().toString()
                fontColorInfo.endNum = stringBuffer.length
                stringBuffer +=timeUnit
            }
            list.add(fontColorInfo)
        }
        val builder = SpannableStringBuilder(stringBuffer)
        for (i in list.indices) {
            if(list[i].status == 1){
                val what = ForegroundColorSpan(ContextCompat.getColor(PeopleSafetyApplication.getAppContext(), R.color.blue_text))
                builder.setSpan(what, list[i].startNum, list[i].endNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        tv_total_time.text = builder
    }

    // Names are joined with no separator.
    private fun getSafegroupText(groups: List<GroupInfo>): String {
        val stringBuffer = StringBuilder()
        for (i in groups.indices) {
            stringBuffer.append(groups[i].name)
        }
        return stringBuffer.toString()
    }

    // Each remark is followed by two spaces, so the text ends with trailing spaces.
    private fun getSafeFriendText(friend: List<FriendInfo>): String {
        val stringBuffer = StringBuilder()
     
        for (item in friend) {
            stringBuffer.append("${item.friendRemark}  ")
        }
        return stringBuffer.toString()
    }

    // An empty list returns at once, and a null list fails the check below, so in both cases the
    // map is left unchanged.
    override fun onSafeBeginInfoLoaded(safeBeginInfos: MutableList<SafeBeginInfo>?) {
        if (safeBeginInfos != null) {
            if(safeBeginInfos.isEmpty()){
                return
            }
        }
        if(safeBeginInfos != null && safeBeginInfos.size > 0 ){
            // The list is taken as ordered in time: the last entry is the end and the first is the
            // start, which overrides the summary's start point.
            var safe = safeBeginInfos[safeBeginInfos.size-1]
            mLatLngEndPoint = LatLng(safe.lat.toDouble(), safe.lng.toDouble())
            mLatLngStartPoint = LatLng(safeBeginInfos[0].lat.toDouble(), safeBeginInfos[0].lng.toDouble())
            addMarker(safeBeginInfos[0],"开始")
            addMarker(safe,"结束")
            val list = mutableListOf<LatLng>()
            // Starting a new builder makes the route's points the only ones that the fit-all
            // camera uses.
            newbounds = LatLngBounds.Builder()
            for(item in safeBeginInfos ){
                list.add(LatLng(item.lat.toDouble(),item.lng.toDouble()))
                newbounds.include(LatLng(item.lat.toDouble(),item.lng.toDouble()))
            }
            val options = PolylineOptions()
                    .addAll(list)
                    .width(7f)
                    .color(ContextCompat.getColor(this, R.color.history_back_dark_green))
            mMap?.addPolyline(options)
            mMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(newbounds.build(), 15))
        }
    }

    // The marker's icon is a bitmap snapshot of a generated label view, and it is anchored at the
    // bottom centre so that its tip sits on the point.
    fun addMarker(safe: SafeBeginInfo, text: String) {
        val options = MarkerOptions().anchor(0.5f, 1f)
                .position(LatLng(safe.lat.toDouble(), safe.lng.toDouble()))
                .icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(SafeGuardUtils.createMarkerView(this, text))))
                .draggable(true).setFlat(true)
        mMap?.addMarker(options)
    }

    companion object{
        const val type_mine = "1"
        const val string_else  = "2"
        /**
         * Single entry point that writes the three extras which initView reads.
         */
        fun to(context: Context, id: String,userId: String,type: String) {
            val intent = Intent(context, SafeEndRecordActivity::class.java)
            intent.putExtra("safeid",id)
            intent.putExtra("userid",userId)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }

    // Each post is shown as a photo thumbnail, a short text, or a play icon, in that order of
    // priority; a post with none of these gets no marker.
    override fun showTrackList(shareInfos: MutableList<ShareInfo>?) {
        if (shareInfos != null) {
            shareInfos.forEachIndexed { index, shareInfo ->
                var photoUrl = ""
                var imgIds: List<String> = mutableListOf()
                if (shareInfo.imgIds != null) {
                    // The first comma-separated id is the thumbnail and the count shows how many
                    // ids there are, e.g. "a,b,c" gives "a" and 3. An empty string splits to one
                    // empty id, so photoUrl stays empty and the text branches are used instead.
                    imgIds = shareInfo.imgIds.split(",")
                    photoUrl = imgIds[0]
                }
                var content = shareInfo.content
                var marker = View.inflate(this, R.layout.view_maker, null)
                var ivIcon = marker.findViewById<com.elrolix.peoplesafety.View.common.RoundImageView>(R.id.iv_icon)
                var tvNum = marker.findViewById<TextView>(R.id.tv_num)
                var ivPlay = marker.findViewById<ImageView>(R.id.iv_play)
                ivPlay.visibility= View.GONE
                tvNum.text = imgIds.size.toString()
                val mTarget = ShareIconTarget(ivIcon, shareInfo,marker,this, shareInfos)
                if (!TextUtils.isEmpty(photoUrl)) {
                    // For photos the marker is added later, in ShareIconTarget, so that the loaded
                    // image is part of the bitmap snapshot.
                    PublicUtils.showUrlImage(PeopleSafetyApplication.getAppContext(), ApiConstants.getSafeFilesUrl() + photoUrl, mTarget)
                } else {
                    if(!TextUtils.isEmpty(content)){
                        if(content.length>4){
                            // Long text is cut to four characters, e.g. "abcdefg" becomes
                            // "abcd...".
                            content = content.substring(0,4)+"..."
                        }
                        tvNum.text = content
                        ivIcon.visibility=View.GONE
                        addMaker(shareInfo, marker,"")
                    }else if(!TextUtils.isEmpty(shareInfo.videoIds)){
                        tvNum.visibility=View.GONE
                        ivPlay.visibility= View.VISIBLE
                        ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gray_background))
                        val videoIds = shareInfo.videoIds
                        addMaker(shareInfo, marker,videoIds)
                    }else if(!TextUtils.isEmpty(shareInfo.miniVideo)){
                        tvNum.visibility=View.GONE
                        ivPlay.visibility= View.VISIBLE
                        ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gray_background))
                        val miniVideo = shareInfo.miniVideo
                        addMaker(shareInfo, marker,miniVideo)
                    }
                }
            }
        }
    }

    // Glide target that puts the loaded image into the marker view and only then turns that view
    // into a marker; if the load never succeeds, no marker is added.
    class ShareIconTarget(private val iconView:com.elrolix.peoplesafety.View.common.RoundImageView,
                          private val info:ShareInfo, private val view: View, private val activity: SafeEndRecordActivity, private val list: MutableList<ShareInfo>) : SimpleTarget<Drawable>(){

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            iconView.setImageDrawable(resource)
            activity.addMaker(info,view,"")
        }
    }

    // The view is turned into a bitmap when this method runs, so later changes to the view do not
    // show on the map.
    private fun addMaker(shareInfo:ShareInfo,view: View,videoUrl:String) {
        val options = MarkerOptions().anchor(0.5f, 1f)
                .position(LatLng(shareInfo.lat.toDouble(), shareInfo.lng.toDouble()))
                .icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(view)))
                .draggable(true).setFlat(true)
        mMap!!.addMarker(options)
        // Each call replaces the single map-wide listener, so a tap on any marker, including the
        // start and end markers, opens the share screen; returning true stops the default marker
        // handling.
        mMap?.setOnMarkerClickListener {
            toSaherInfo()
                    true
        }
    }
}
