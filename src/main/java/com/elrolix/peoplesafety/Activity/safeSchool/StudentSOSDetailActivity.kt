/*
 * Shows one student SOS record: initData reads the student and record ids from the intent and asks
 * StudentSOSDetailPresenter for the record, and setSosInfo fills in the texts, the audio list and
 * a map marker. While a record has no audio, setSosInfo schedules a re-fetch 30 seconds later, so
 * each empty answer leads to another request until audio arrives or the activity is destroyed.
 * Tapped audio items are played from local storage and downloaded first if they are not there. For
 * the watch SOS type, the phone button sends an alarm request through VideoTypePresenter, and
 * showAlarmInfo opens the video call with its answer.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.ixtevo.webrtclibrary.MediaInfoBean
import com.elrolix.peoplesafety.Activity.alarm.AlarmUtil
import com.elrolix.peoplesafety.Activity.alarm.WebRtcActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.MyGridView
import com.elrolix.peoplesafety.Utils.AppUtils
import com.elrolix.peoplesafety.Utils.DownloadHelper
import com.elrolix.peoplesafety.Utils.FileUtils
import com.elrolix.peoplesafety.Utils.ImageUtil
import com.elrolix.peoplesafety.Utils.SdCard
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.View.common.MediaManager
import com.elrolix.peoplesafety.adapter.ClueAudioAdapter2
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.ClueFiles
import com.elrolix.peoplesafety.javabean.SosBean
import com.elrolix.peoplesafety.presenter.StudentSOSDetailPresenter
import com.elrolix.peoplesafety.presenter.VideoTypePresenter
import kotlinx.android.synthetic.main.activity_student_sosdetail.*

class StudentSOSDetailActivity : BaseActivity(), StudentSOSDetailPresenter.StudentSOSDetailView, VideoTypePresenter.AlarmView {

    // Alarm hints and missing permissions are ignored; only showAlarmInfo and responseError react
    // to the alarm presenter.
    override fun showAlarmHint(alarmHintInfo: MediaInfoBean.AlarmHintInfo?) {}
    override fun showNoPermission() {}

    lateinit var aMap: AMap
    var mPresenter = StudentSOSDetailPresenter(this)
    // Read from the intent in initView, with 0 when the extra is absent; the value WATCH_SOS_TYPE
    // turns the phone button into an alarm request instead of a call.
    var mType = 0
    //视频请求获取类型
    var mVideoTypePresenter = VideoTypePresenter()

    // Both ids are set once in initData and reused for every re-fetch; mId is also sent as the
    // alarm target.
    var mStudentId:String = ""
    var mId:String = ""
    // Re-polls the SOS info while it has no audio; stopped in onDestroy.
    private val pollHandler = Handler()

    companion object {
        val studentIdKey = "studentId"
        val idKey = ""
        val watchSosType = "type"
        val WATCH_SOS_TYPE = 4
    }

    override fun setViewId(): Int {
        return R.layout.activity_student_sosdetail
    }

    override fun initView() {
        mType = intent.getIntExtra(watchSosType, 0)
        if (mType == WATCH_SOS_TYPE){
            student_sos_detail_phone.text = ""
        }else{
            student_sos_detail_phone.text = ""
        }
        iv_left.setOnClickListener(
            object : View.OnClickListener { override fun onClick(p0: View?) { finish() } } )

        tv_center.text = ""
        student_sos_detail_110.setOnClickListener( object :View.OnClickListener{
            override fun onClick(v: View?) {
                AppUtils.toCall(this@StudentSOSDetailActivity,"110")
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        mVideoTypePresenter.attachView(this)
        // Both extras must be present, since the non-null assertion throws a NullPointerException
        // otherwise.
        mStudentId = intent.getStringExtra(studentIdKey)!!
        mId = intent.getStringExtra(idKey)!!
        mPresenter.getSosInfo(mStudentId,mId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view needs the saved state and each lifecycle step forwarded, and the map object
        // can only be taken after its onCreate.
        student_sos_detail_map.onCreate(savedInstanceState)
        aMap = student_sos_detail_map.map
    }

    override fun onPause() {
        super.onPause()
        student_sos_detail_map.onPause()
    }

    override fun onResume() {
        super.onResume()
        student_sos_detail_map.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        student_sos_detail_map.onDestroy()
        // Drops any pending re-fetch so the poll runnable cannot call the presenter after the
        // activity is gone.
        pollHandler.removeCallbacksAndMessages(null)
    }


    override fun finish() {
        super.finish()
        // Stops any recording that is still playing when the screen closes.
        MediaManager.playstop()
    }


    override fun setSosInfo(sosBean: SosBean) {
        // Set here, not in initView, because the call branch needs the phone number from this
        // record; each re-fetch replaces the listener.
        student_sos_detail_phone.setOnClickListener( object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (mType == WATCH_SOS_TYPE) {
                    toAlarm()
                }else{
                    AppUtils.toCall(this@StudentSOSDetailActivity,sosBean.userPhone)
                }
            }
        })
        student_sos_detail_time_tv.text = TimeUtils.getTime(sosBean.startTime)
        student_sos_detail_name_tv.text = sosBean.userName
        student_sos_detail_address_tv.text = sosBean.address

        if (!sosBean.audioIds.isNullOrEmpty()){
            student_sos_detail_audio_ll.visibility = View.VISIBLE
            var adapter = ClueAudioAdapter2(this, 0)
            // The ids and durations are parallel comma lists matched by position, e.g. ids "a,b"
            // with times "5,7" give a→5 and b→7; indexOf returns the first match, so a repeated id
            // gets the first duration, and a shorter or non-numeric time list throws.
            var dataList = sosBean.audioIds.split(",")
            var timeList = sosBean.audioTimes.split(",")
            var fileIdList: ArrayList<ClueFiles> = arrayListOf()
            for (i in dataList){
                var clueFiles = ClueFiles()
                clueFiles.fileId = i
                clueFiles.audioTime = timeList[dataList.indexOf(i)].toInt()
                fileIdList.add(clueFiles)
            }
            adapter.setData(fileIdList)
            student_sos_detail_audio_gv.adapter = adapter

            adapter.setOnItemClickListener(object : ClueAudioAdapter2.OnItemClickListener{
                override fun onItemClick(v: View, position: Int) {
                    // Recordings are cached under the audio directory with the file id as the file
                    // name, and that path decides whether a download is needed.
                    val path = SdCard.getAudio() + "/" + fileIdList[position].fileId + ""
                    var type = adapter.getPlayStates()[position]
                    // State 2 marks the item that is playing, so tapping it again stops playback
                    // and sets it to 1, the same state the completion listener sets.
                    if (type != null && type == 2) {
                        MediaManager.playstop()
                        //改变播放完的状态
                        adapter.setPlayState(position, 1)
                    } else {
                        if (FileUtils.isFileExists(path)) {
                            // All states are reset first so that at most one item shows as
                            // playing.
                            adapter.resetPlayStates()
                            adapter.setPlayState(position, 2)
                            //播放
                            MediaManager.playSound(this@StudentSOSDetailActivity,
                                SdCard.getAudio() + "/" + fileIdList[position].fileId + "",
                                MediaPlayer.OnCompletionListener { adapter.setPlayState(position, 1) })
                            // The status is also stored on the file entry, and the list is handed
                            // to the adapter again so it redraws.
                            fileIdList[position].status = 2
                            adapter.setData(fileIdList)
                        } else {
                            // The file is not cached, so it is fetched from the file URL plus id
                            // into the audio directory and played once the download succeeds.
                            showLoadingDialog("下载中，请稍后...")
                            DownloadHelper.download(
                                ApiConstants.getFileUrl() + fileIdList[position].fileId,
                                SdCard.getAudio(),
                                "" + fileIdList[position].fileId,
                                object : DownloadHelper.OnDownloadListener {
                                    override fun onDownloadSuccess(msg: String) {
                                        // The success work is posted with runOnUiThread so the
                                        // dialog, the adapter and playback are touched on the main
                                        // thread.
                                        runOnUiThread(object : Runnable {
                                            override fun run() {
                                                //下载完成后 播放录音  并且把其他录音的状态设置为未播放
                                                dismissLoadingDialog()
                                                adapter.resetPlayStates()
                                                adapter.setPlayState(position, 2)
                                                MediaManager.playSound(this@StudentSOSDetailActivity,
                                                    SdCard.getAudio() + "/" + fileIdList[position].fileId + "",
                                                    MediaPlayer.OnCompletionListener { adapter.setPlayState(position, 1) })
                                            }

                                        })
                                    }

                                    override fun onDownloading(progress: Int) {}

                                    override fun onDownloadFailed() {
                                        //下载失败的话  把之前下载的文件删除
                                        FileUtils.deleteDir(path)
                                        dismissLoadingDialog()
                                        runOnUiThread(object :Runnable{ override fun run() {showError("")} })
                                    }

                                })
                        }
                    }
                }

            })
        }else{
            // Without audio, one re-fetch runs after 30 × 1000 = 30000 ms; its answer comes back
            // through setSosInfo and may schedule the next one.
            pollHandler.postDelayed(object :Runnable{
                override fun run() { mPresenter.getSosInfo(mStudentId,mId) } }, (30*1000).toLong())
        }

        var lat = sosBean.lat
        var lng = sosBean.lng
        if (!lat.isNullOrEmpty() && !lng.isNullOrEmpty()){
            val latLng = LatLng(lat.toDouble(), lng.toDouble())
            // The marker icon is a small inflated layout with the user's name in the accent colour
            // and a red pin, turned into a bitmap.
            var view = View.inflate(this,R.layout.view_marker_name_small,null)
            view.findViewById<TextView>(R.id.marker_name_tv).text = sosBean.userName
            view.findViewById<TextView>(R.id.marker_name_tv).setTextColor(ContextCompat.getColor(this,R.color.colorAccent))
            view.findViewById<ImageView>(R.id.marker_bg).setImageResource(R.mipmap.school_icon_position_red)
            val bitmap = ImageUtil.convertViewToBitmap(view)
            aMap.addMarker( MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(latLng) )
            // Centers the camera on the SOS position at zoom level 16.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,16f))

            var uiSetting = aMap.uiSettings
            uiSetting.isZoomControlsEnabled = false

        }
    }


    private fun toAlarm() {
        // Builds an alarm of type ALARM_TYPE_100 for a "student" target identified by mId; the
        // answer comes back in showAlarmInfo.
        val request = AlarmUtil.buildAlarmParams(AlarmUtil.ALARM_TYPE_100, "student", mId, "")
        mVideoTypePresenter.requestAlarm(request)
    }


    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        // Shows the message from the server after the base class has handled the error.
        showError(msg)
    }


    override fun showAlarmInfo(entity: MediaInfoBean?) {
        // Opens the video call screen with the alarm answer and "110".
        WebRtcActivity.start(getActContext(), entity, false,false,false, "110")
    }
}
