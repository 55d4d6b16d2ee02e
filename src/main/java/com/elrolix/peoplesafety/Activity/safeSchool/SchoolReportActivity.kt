/*
 * Runs the school-report screen, where the user writes a report, attaches up to 10 photos or
 * videos chosen through ShowPhotoActivity and up to 5 voice clips recorded through
 * SchoolReportPresenter. The activity acts as the presenter's SchoolReportView: recording progress
 * comes back through onRecordUpdate, a finished clip through onRecordStop and a discarded one
 * through onRecordRevert. On submit, the picked media and the voice clips are merged, and the
 * merged list is uploaded if it is not empty; otherwise the report is submitted at once, and
 * getReportMessage supplies the location and text. The isUploadFile flag is shared between the
 * submit handler and the success and error callbacks. initView must run before any result or
 * callback arrives, because it creates both lateinit adapters.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider

import com.elrolix.peoplesafety.Activity.common.ShowPhotoActivity
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.Constant
import com.elrolix.peoplesafety.PeopleSafetyApplication
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.MyGridView
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.View.common.MediaManager
import com.elrolix.peoplesafety.adapter.ClueAudioAdapter
import com.elrolix.peoplesafety.adapter.ClueVideoAdapter
import com.elrolix.peoplesafety.javabean.ClueFiles
import com.elrolix.peoplesafety.presenter.SchoolReportPresenter

import java.io.File

class SchoolReportActivity : BaseActivity(), SchoolReportPresenter.SchoolReportView {

    /**
     * Assigned in initVideoView; onActivityResult and the item callbacks use it, so they rely on
     * initView having run first.
     */
    private lateinit var clueVideoAdapter: ClueVideoAdapter
    /**
     * Used both to launch ShowPhotoActivity and to recognise its result in onActivityResult.
     */
    val requestCode = 111
    /**
     * The same list object is handed to the adapter, so adding or removing here followed by
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private var clueFileList = mutableListOf<ClueFiles>()
    /**
     * Filled only by onRecordStop and capped at 5 by the record button's check.
     */
    var audioFileList = mutableListOf<ClueFiles>() //语音列表
    /**
     * Built at field initialisation with this activity as its view, so the presenter exists before
     * initView calls prepare.
     */
    var mPresenter = SchoolReportPresenter(this)
    private lateinit var clueAudioAdapter: ClueAudioAdapter
    var isUploadFile = false


    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_center).setText("校园举报")
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.btn_school_report_history)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@SchoolReportActivity,SchoolReportListActivity::class.java)
                intent.putExtra(SchoolReportListActivity.type,2)
                startActivity(intent)
            }
        })
        // Recording time is counted in seconds, and 30 matches the limit that onRecordUpdate
        // checks to hide the panel.
        findViewById<ProgressBar>(R.id.pb_video).max = 30  //设置进度条的最大进度为30
        mPresenter.prepare()
        initVideoView()
        initAudioView()
        findViewById<ImageView>(R.id.report_begin_audio).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!mPresenter.isRecording()) {
                    // With 4 clips a fifth recording may start; at 5 only the toast is shown.
                    if (audioFileList.size < 5) {
                        findViewById<ImageView>(R.id.report_begin_audio).setImageResource(R.mipmap.btn_vioce_stop)
                        findViewById<RelativeLayout>(R.id.rl_clue_progress).visibility=View.VISIBLE
                        findViewById<ProgressBar>(R.id.pb_video).progress=0
                        // Playback state is reset only when clips exist to reset, before the new
                        // recording starts.
                        if (audioFileList.size>0){
                            clueAudioAdapter.resetPlayingStatus()
                        }
                        mPresenter.startRecord()
                    }else{
                        showToast("语音不能超过5条")
                    }

                } else {
                    // A second tap stops recording; the resulting clip or rejection arrives later
                    // through onRecordStop or onRecordRevert.
                    findViewById<ImageView>(R.id.report_begin_audio).setImageResource(R.mipmap.btn_vioce_start)
                    mPresenter.stopRecord()
                }
            }
        })

        findViewById<Button>(R.id.school_report_btn).setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                var message=findViewById<EditText>(R.id.et_even).text
                // Only an empty field is rejected; text made of spaces passes.
                if (message.length==0) {
                    showToast("请填写举报内容")
                   return
                }
                // This is only set after a file upload starts and is cleared in
                // schoolReportSuccess, responseError and requestFailure. Repeated taps during an
                // upload are ignored.
                if (isUploadFile) {
                    return  //防止用户连续点击
                }
                // A fresh list is used so that the upload does not alter either source list;
                // photos and videos come first, then voice clips.
                var clueFileLst = mutableListOf<ClueFiles>()
                clueFileLst.addAll(clueFileList)
                clueFileLst.addAll(audioFileList)
                if (clueFileLst.isNotEmpty()) {
                    mPresenter.uploadFiles(clueFileLst) //上传文件
                    isUploadFile = true
                } else {
                    // The loading dialog is shown only on this direct-submit path; the upload path
                    // leaves any progress display to the presenter.
                    showLoadingDialog()
                    mPresenter.submitReport()
                    isUploadFile = false
                }
            }

        })
    }


    override fun setViewId() = R.layout.activity_school_report
    /**
     * 获取返回的图片或视频
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Non-OK results, such as a cancelled picker, are handed to the base class; OK results
        // with another request code are not.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode && data != null) {
                // A missing extra gives 0; any value other than the two ShowPhotoActivity types is
                // passed on unchanged.
                var type = data.getIntExtra("type", 0)

                if (type == ShowPhotoActivity.TYPE_PHOTO) {
                    type = Constant.UPLOAD_FILE_TYPE_PHOTO
                } else if (type == ShowPhotoActivity.TYPE_VIDEO) {
                    type = Constant.UPLOAD_FILE_TYPE_VIDEO
                }
                val path = data.getStringExtra("url")
                val duration = data.getLongExtra("time", 0)
                // The duration arrives in milliseconds and is cut to whole seconds, so 12500
                // becomes 12.
                clueFileList.add(mPresenter.createClueFile(path,type,(duration/1000).toInt()))
                clueVideoAdapter.notifyDataSetChanged()

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    /**
     * 视频
     */
    private fun initVideoView() {
        //图片 视频
        findViewById<ImageView>(R.id.report_video_iv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // At 9 items one more may be picked; at 10 the picker is not opened.
                if (clueFileList.size<10) {
                    var intent = Intent(this@SchoolReportActivity, ShowPhotoActivity::class.java)
                    startActivityForResult(intent, requestCode)
                }else{
                    showToast("最多选10张照片或视频")
                }
            }
        })
        val listener = object : ClueVideoAdapter.OnAddVideoClickListener {
            override fun onAddVideoClick(type: Int, position: Int) {
                // Only type 1 removes the item at that position; other types are ignored here.
                if (type == 1) {
                    clueFileList.removeAt(position)
                    clueVideoAdapter.notifyDataSetChanged()
                }
            }
        }
        clueVideoAdapter = ClueVideoAdapter(this, 0, listener)
        findViewById<MyGridView>(R.id.report_video).adapter = clueVideoAdapter
        clueVideoAdapter.setClueFiles(clueFileList)
        clueVideoAdapter.setOnItemClickListener(object : ClueVideoAdapter.OnVideoItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                val status = clueFileList.get(position).type
                // Items whose type is neither video nor photo do nothing when tapped.
                when (status) {
                    Constant.UPLOAD_FILE_TYPE_VIDEO -> {
                        PublicUtils.openVideo(getActContext(), clueFileList.get(position).name)
                    }
                    Constant.UPLOAD_FILE_TYPE_PHOTO -> {
                        val intent = Intent(Intent.ACTION_VIEW)
                        // FileProvider requires this authority to match a provider declared for
                        // the app and the file to lie under its configured paths, or getUriForFile
                        // throws.
                        val uri = FileProvider.getUriForFile(getActContext(), getApplicationContext().packageName + ".FileProvider", File(clueFileList.get(position).name))
                        intent.setDataAndType(uri, "image/*")
                        // setFlags replaces all flags, leaving only the read grant the viewer
                        // needs to open the content URI.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //授予临时权限
                        startActivity(intent)

                    }
                }
            }

        })
    }
    private fun initAudioView() {
        clueAudioAdapter = ClueAudioAdapter(getActContext(), 0)
        clueAudioAdapter.setAddAudioClickListener(object : ClueAudioAdapter.AddAudioClickListener {
            override fun onAddAudioClick(position: Int) {
                // Playback is stopped before removal because positions shift after removeAt, and a
                // running clip would no longer match its row.
                MediaManager.playstop()
                audioFileList.removeAt(position)
                clueAudioAdapter.setClueFiles(audioFileList)
                clueAudioAdapter.notifyDataSetChanged()
            }
        })
        clueAudioAdapter.setClueFiles(audioFileList)
        findViewById<MyGridView>(R.id.report_audio).adapter = clueAudioAdapter
        clueAudioAdapter.setOnItemClickListener(object : ClueAudioAdapter.ItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                // Status 1 means idle and 2 means playing; a tap toggles between them, and other
                // values only trigger a refresh.
                if (audioFileList.get(position).status == 1) {
                    clueAudioAdapter.resetPlayingStatus()
                    MediaManager.playSound(
                        getActContext(), audioFileList.get(position).name
                    ) {
                        // When playback of this clip completes, the adapter's row is returned to
                        // idle.
                        clueAudioAdapter.setStatus(position, 1)
                    }
                    audioFileList.get(position).status = 2
                } else if (audioFileList.get(position).status == 2){
                    MediaManager.playstop()
                    audioFileList.get(position).status = 1
                }
                clueAudioAdapter.notifyDataSetChanged()
            }

        })
    }

    override fun onRecordUpdate(time: Int) {
        findViewById<ProgressBar>(R.id.pb_video).progress = time  //设置进度条的已有进度为progress
        findViewById<TextView>(R.id.tv_second).setText(time.toString())
        // Reaching 30 seconds hides the progress panel, matching the bar's maximum set in
        // initView.
        if (time==30){
            findViewById<RelativeLayout>(R.id.rl_clue_progress).visibility=View.INVISIBLE
        }
    }

    override fun onRecordStop(cFile: ClueFiles, time: Int) {
        // Hides the panel and clears the seconds label before the clip is appended and the grid
        // refreshed.
        findViewById<RelativeLayout>(R.id.rl_clue_progress).visibility=View.INVISIBLE
        findViewById<TextView>(R.id.tv_second).setText("")
        audioFileList.add(cFile)
        clueAudioAdapter.setClueFiles(audioFileList)
        clueAudioAdapter.notifyDataSetChanged()
    }

    override fun onRecordRevert(type: Int) {
        // Type 1 is a cancelled recording and 2 one shorter than 2 seconds; any other type only
        // hides the panel.
        when(type){
            1->{
                showToast("取消录音")
            }
            2->{
                showToast("录音时间太短（少于2秒）")
            }
        }
        findViewById<RelativeLayout>(R.id.rl_clue_progress).visibility=View.INVISIBLE
    }

    override fun getReportMessage(): Map<String, String> {
        // Latitude, longitude and address are read from the application's last location, and the
        // content is read from the text field when the presenter asks.
        var params: MutableMap<String, String> = mutableMapOf()
        params.put("lat",PeopleSafetyApplication.getLocation().lat)
        params.put("lng",PeopleSafetyApplication.getLocation().lng)
        params.put("address",PeopleSafetyApplication.getLocation().address)
        params.put("content",findViewById<EditText>(R.id.et_even).text.toString())
        return  params
    }

    override fun schoolReportSuccess() {
        // Cleared before finish so the flag is consistent if the activity outlives this call.
        isUploadFile = false
        finish()
    }

    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        // Clearing the flag lets the user tap submit again after an error.
        isUploadFile = false
        showToast(msg)
    }

    override fun requestFailure(t: Throwable?) {
        super.requestFailure(t)
        // The base class handles the failure itself; this override only re-enables submitting.
        isUploadFile = false
    }
}
