/*
 * Shows the details of one clue: it reads the clue id and the isCh flag from the launching Intent,
 * asks ClueMapPresenter for the record, and fills the screen in showReportDetailSuccess when the
 * presenter calls back. Attached files are sorted by type into an image grid, a horizontal video
 * list and an audio grid, and any section with no files is hidden. Video and audio files are
 * cached under the SdCard directories as the fileId plus an extension; they play from that cache,
 * or are downloaded into it on the first tap, with isCh choosing the download endpoint.
 * MediaManager playback is stopped when the screen finishes.
 */
package com.elrolix.peoplesafety.Activity.clue.report

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.Base.Constant
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.MyGridView
import com.elrolix.peoplesafety.Utils.DownloadHelper
import com.elrolix.peoplesafety.Utils.FileUtils
import com.elrolix.peoplesafety.Utils.SdCard
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.View.common.MediaManager
import com.elrolix.peoplesafety.adapter.ClueDetailAudioAdapter
import com.elrolix.peoplesafety.adapter.ClueDetailVideoAdapter
import com.elrolix.peoplesafety.adapter.ClueImgAdapter
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.ClueFiles
import com.elrolix.peoplesafety.javabean.clue.ClueMapBean
import com.elrolix.peoplesafety.presenter.clue.ClueMapPresenter

/**
 * 地图线索详情
 */
class ClueMapDetailActivity : BaseActivity(), ClueMapPresenter.ClueDetailView {

    /**
     * Launch helper; the extra keys "id" and "isCH" must match the ones read back in initView, or
     * the screen starts with an empty id and isCh false.
     */
    companion object {
        fun toClueMapDetail(context: Context, id: String, isCh: Boolean) {
            context.startActivity(Intent(context, ClueMapDetailActivity::class.java)
                    .putExtra("id", id)
                    .putExtra("isCH", isCh))
        }
    }

    /**
     * The view is registered in initData before the request, so the detail callback has somewhere
     * to land.
     */
    val presenter = ClueMapPresenter()
    /**
     * Filled from the Intent in initView, and read by initData to request the clue.
     */
    var clueId: String = ""
    /**
     * Passed to the presenter and the image adapter, and used by getClueUploadFileUrl to pick the
     * download endpoint.
     */
    var isCh: Boolean = false

    override fun setViewId(): Int { return R.layout.activity_clue_report_detail }

    /**
     * initData depends on clueId and isCh set here, so this must run before the request is made.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_center).text = "线索详情"
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        // The feedback section is always hidden on this screen.
        findViewById<LinearLayout>(R.id.ll_info_feedback).visibility = View.GONE
        // If the extra is missing, this falls back to false, which selects the non-CH endpoints.
        isCh = intent.getBooleanExtra("isCH", false)
        clueId = intent.getStringExtra("id")
    }

    /**
     * Registering first matters because getClueDetail reports its result through this view.
     */
    override fun initData(savedInstanceState: Bundle?) {
        presenter.setClueDetailView(this)
        presenter.getClueDetail(clueId, isCh)
    }

    override fun showReportDetailSuccess(data: ClueMapBean) {
        findViewById<TextView>(R.id.tv_clue_type).text = data.type
        findViewById<TextView>(R.id.tv_clue_time).text = data.createTime
        findViewById<TextView>(R.id.tv_clue_site).text = data.address
        findViewById<TextView>(R.id.tv_clue_info).text = data.content
        findViewById<TextView>(R.id.tv_rewarded).text = data.status
        val list = data.files
        // If there are no files, nothing below runs, so the attachment sections keep the
        // visibility set in the layout.
        if (list != null && !list.isEmpty()) {
            val imgList = ArrayList<ClueFiles>()
            val videoList = ArrayList<ClueFiles>()
            val audioList = ArrayList<ClueFiles>()
            for (bean: ClueFiles in data.files) {
                // A file whose type matches none of the three constants is silently left out of
                // every list.
                when (bean.type) {
                    Constant.UPLOAD_FILE_TYPE_VIDEO -> videoList.add(bean)
                    Constant.UPLOAD_FILE_TYPE_PHOTO -> imgList.add(bean)
                    Constant.UPLOAD_FILE_TYPE_VOICE -> audioList.add(bean)
                }
            }
            if (imgList.isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_info_img).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_info_img).visibility = View.VISIBLE
                // Images are shown in four columns, so seven photos take two rows.
                findViewById<RecyclerView>(R.id.recycler_img).layoutManager = GridLayoutManager(this, 4)
                val adapter = ClueImgAdapter(this, R.layout.item_clue_detail_img, imgList, isCh)
                findViewById<RecyclerView>(R.id.recycler_img).adapter = adapter
            }
            if (videoList.isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_info_video).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_info_video).visibility = View.VISIBLE
                val adapter = ClueDetailVideoAdapter(videoList)
                findViewById<RecyclerView>(R.id.rcl_video).layoutManager = LinearLayoutManager(this,
                        LinearLayoutManager.HORIZONTAL, false)
                findViewById<RecyclerView>(R.id.rcl_video).adapter = adapter
                // The cache path is built from the file id; for fileId abc it is SdCard.getVideo()
                // + "/abc.mp4", so an existing file opens without any network access.
                adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, view, position ->
                    val videoName = SdCard.getVideo() + "/" + videoList.get(position).fileId + ".mp4"
                    if (FileUtils.isFileExists(videoName)) {
                        PublicUtils.openVideo(getActContext(), videoName)
                    } else {
                        showLoadingDialog("下载中，请稍后...")
                        // The download goes to the same directory and file name that the existence
                        // check uses, so later taps find it in the cache.
                        DownloadHelper.download(getClueUploadFileUrl(videoList.get(position).fileId), SdCard.getVideo(),
                                "${videoList.get(position).fileId}.mp4", object : DownloadHelper.OnDownloadListener {
                            override fun onDownloading(progress: Int) {
                            }

                            override fun onDownloadSuccess(savePath: String) {
                                // The dialog, thumbnail and player are handled inside
                                // runOnUiThread; the thumbnail is refreshed in the view of the
                                // item that was tapped.
                                runOnUiThread {
                                    dismissLoadingDialog()
                                    Tools.loadVideoScreenshot(getActContext(), savePath,
                                            view.findViewById(R.id.item_video_thumbnail))
                                    PublicUtils.openVideo(getActContext(), savePath)
                                }
                            }

                            override fun onDownloadFailed() {
                                // Deleting the path stops a partly written file from passing the
                                // existence check on the next tap.
                                FileUtils.deleteDir(videoName)
                                dismissLoadingDialog()
                                runOnUiThread {
                                    showShortToast("下载失败")
                                }
                            }
                        })
                    }

                }
            }
            if (audioList.isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_info_audio).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_info_audio).visibility = View.VISIBLE
                initAudioView(audioList)
            }
        }
    }

    /**
     * Each audio item plays from SdCard.getAudio() + "/" + fileId + ".mp3", downloading it first
     * if it is absent; the adapter's statuses drive the play and stop state.
     */
    private fun initAudioView(data: MutableList<ClueFiles>) {
        val audioAdapter = ClueDetailAudioAdapter(this, 0)
        audioAdapter.setClueFiles(data)
        findViewById<MyGridView>(R.id.clue_detail_audio).adapter = audioAdapter
        audioAdapter.setOnItemClickListener(object : ClueDetailAudioAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                val audioFile = SdCard.getAudio() + "/" + data[position].fileId + ".mp3"
                // Status 2 marks the item as playing: tapping it stops MediaManager and sets it
                // back to 1, while any other status, including null, starts playback.
                val status = audioAdapter.statuses[position]
                if(null!=status && status==2){
                    MediaManager.playstop()
                    audioAdapter.updateStatus(position,1)
                }else{
                    if(FileUtils.isFileExists(audioFile)){
                        // The adapter's playing state is reset before this position is marked 2.
                        audioAdapter.resetPlayingStatus()
                        audioAdapter.updateStatus(position,2)
                        // When playback completes, the listener sets the item back to 1, so the
                        // next tap plays it again instead of stopping it.
                        MediaManager.playSound(this@ClueMapDetailActivity, SdCard.getAudio() + "/" + data[position].fileId + ".mp3", object:MediaPlayer.OnCompletionListener {
                            override fun onCompletion(mp:MediaPlayer) {
                                audioAdapter.updateStatus(position,1)
                            }
                        })
                        // Only this cached-file branch also writes status 2 into the data item and
                        // hands the list back to the adapter; the download branch below does not.
                        data[position].status = 2
                        audioAdapter.setClueFiles(data)
                    }else{
                        showLoadingDialog("下载中，请稍后...")
                        DownloadHelper.download(getClueUploadFileUrl(data[position].fileId), SdCard.getAudio(),
                                "${data[position].fileId}.mp3", object : DownloadHelper.OnDownloadListener {
                            override fun onDownloading(progress: Int) {
                            }

                            override fun onDownloadSuccess(savePath: String) {
                                runOnUiThread {
                                    dismissLoadingDialog()
                                    audioAdapter.resetPlayingStatus()
                                    audioAdapter.updateStatus(position,2)
                                    // The path is rebuilt from the file id rather than taken from
                                    // savePath; it is the same name passed to download above.
                                    MediaManager.playSound(this@ClueMapDetailActivity, SdCard.getAudio() + "/" + data[position].fileId + ".mp3", object:
                                            MediaPlayer.OnCompletionListener {
                                        override fun onCompletion(mp:MediaPlayer) {
                                            audioAdapter.updateStatus(position,1)
                                        }
                                    })
                                }
                            }

                            override fun onDownloadFailed() {
                                // Removing the partial file keeps the next tap on the download
                                // path instead of trying to play a broken file.
                                FileUtils.deleteDir(audioFile)
                                dismissLoadingDialog()
                                runOnUiThread {
                                    showShortToast("下载失败")
                                }
                            }
                        })
                    }
                }
            }

        })
    }

    /**
     * isCh selects which ApiConstants URL builder receives the file id.
     */
    fun getClueUploadFileUrl(fileId: String): String =
            if (isCh) ApiConstants.getClueChFileDownloadUrl(fileId) else ApiConstants.getClueFileDownloadUrl(fileId)

    /**
     * Playback is stopped on leaving, so audio started here does not keep playing after the screen
     * closes.
     */
    override fun finish() {
        super.finish()
        MediaManager.playstop()
    }
}
