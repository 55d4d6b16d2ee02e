/*
 * Shows one clue's details fetched through ClueMapPresenter, then splits its attached files into
 * image, video and audio sections and lets the user play audio or open video. The intent extras
 * "id" and "isCH" are read in initView, initData hands them to the presenter, and the presenter
 * calls back showReportDetailSuccess to fill the screen. isCh selects which URL builder
 * getClueUploadFileUrl uses and is also passed to the image adapter. Audio and video are cached
 * under SdCard folders as fileId plus extension, so each tap first checks for the local file and
 * downloads it through DownloadHelper only when it is missing.
 */
package com.elrolix.peoplesafety.Activity.clue

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.MyGridView
import com.elrolix.peoplesafety.Utils.DownloadHelper
import com.elrolix.peoplesafety.Utils.FileUtils
import com.elrolix.peoplesafety.Utils.SdCard
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.View.common.MediaManager
import com.elrolix.peoplesafety.adapter.ClueAudioAdapter2
import com.elrolix.peoplesafety.adapter.ClueImgAdapter
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.ClueFiles
import com.elrolix.peoplesafety.javabean.clue.ClueMapBean
import com.elrolix.peoplesafety.presenter.ClueMapPresenter

class ClueMapDetailActivity : BaseActivity(), ClueMapPresenter.ClueDetailView {
    val presenter = ClueMapPresenter()
    var clueId: String = ""
    /**
     * Filled from the "isCH" extra; it chooses between the two download URL builders and is
     * forwarded to ClueImgAdapter.
     */
    var isCh = false
    override fun setViewId(): Int {
        return R.layout.activity_clue_report_detail
    }
    override fun initView() {
        val textView = findViewById<TextView>(R.id.tv_center)
        textView.text = "线索详情"
        val imageView = findViewById<ImageView>(R.id.iv_left)
        imageView.setOnClickListener { v -> finish() }
        val llInfoFeedback = findViewById<LinearLayout>(R.id.ll_info_feedback) // 反馈内容

        // The feedback block is hidden unconditionally; no code in this class ever shows it.
        llInfoFeedback.visibility = View.GONE

        isCh = intent.getBooleanExtra("isCH", false)
        // initData passes clueId and isCh to the presenter, so both extras have to be read here
        // before that request is made.
        clueId = intent.getStringExtra("id")
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter.attachView(this)
        // The result comes back through showReportDetailSuccess, which builds all the file
        // sections.
        presenter.getClueDetail(clueId,isCh)
    }

    override fun showReportDetailSuccess(data: ClueMapBean) {
        var tvClueType = findViewById<TextView>(R.id.tv_clue_type) // 类型
        var tvClueTime = findViewById<TextView>(R.id.tv_clue_time) // 时间

        var tvClueSite = findViewById<TextView>(R.id.tv_clue_site) // 地点
        var tvClueInfo = findViewById<TextView>(R.id.tv_clue_info) // 内容
        var tvClueIsRewarded = findViewById<TextView>(R.id.tv_rewarded) // 是否奖赏
        tvClueType.text = data.type
        tvClueTime.text = data.createTime
        tvClueSite.text = data.address
        tvClueInfo.text = data.content
        tvClueIsRewarded.text = data.status
        val files = data.files
        // When files is null or empty, none of the three section containers is touched, so they
        // keep whatever visibility the layout gives them.
        if (!files.isNullOrEmpty()) {
            var imgFiles = ArrayList<ClueFiles>()
            var videoFiles = ArrayList<ClueFiles>()
            var audioFiles = ArrayList<ClueFiles>()
            // file types: 15 image, 28 audio, 14 video
            for (file in data.files) {
                // Types other than 15, 28 and 14 go into no list and are not shown. For example,
                // files with types [15, 28, 99] yield one image, one audio and nothing for 99.
                if (file.type == 15) {
                    imgFiles.add(file)
                } else if (file.type == 28) {
                    audioFiles.add(file)
                } else if (file.type == 14) {
                    videoFiles.add(file)
                }
            }

            if (imgFiles.isEmpty()) {
                var llInfoImg = findViewById<LinearLayout>(R.id.ll_info_img)

                llInfoImg.visibility = View.GONE
            } else {
                var llInfoImg = findViewById<LinearLayout>(R.id.ll_info_img)

                llInfoImg.visibility = View.VISIBLE
                var recyclerImg =
                    findViewById<RecyclerView>(R.id.recycler_img)
                // Four columns, so six images lay out as one row of four and one row of two.
                recyclerImg.layoutManager = GridLayoutManager(this, 4)
                var adapterImg = ClueImgAdapter(this, R.layout.item_clue_detail_img, imgFiles,isCh)
                recyclerImg.adapter = adapterImg
            }

            if (videoFiles.isEmpty()) {
                var llInfoVideo = findViewById<LinearLayout>(R.id.ll_info_video)

                llInfoVideo.visibility = View.GONE
            } else {
                var llInfoVideo = findViewById<LinearLayout>(R.id.ll_info_video)

                llInfoVideo.visibility = View.VISIBLE
                initVideoView(videoFiles)
            }

            if (audioFiles.isEmpty()) {
                var llInfoAudio = findViewById<LinearLayout>(R.id.ll_info_audio)

                llInfoAudio.visibility = View.GONE
            } else {
                var llInfoAudio = findViewById<LinearLayout>(R.id.ll_info_audio)

                llInfoAudio.visibility = View.VISIBLE
                initAudioView(audioFiles)
            }
        }
    }

    /**
     * Status values per item are 2 for playing and 1 for stopped, as the stop branch and the
     * completion listener set them. Only the item at the tapped index changes state.
     */
    private fun initAudioView(audios: List<ClueFiles>) {
        var adapter = ClueAudioAdapter2(this, 0)
        adapter.setData(audios)
        val myGridView = findViewById<MyGridView>(R.id.clue_detail_audio)
        myGridView.setAdapter(adapter)
        adapter.setOnItemClickListener { clickedView, index ->
            val audiopath = SdCard.getAudio() + "/" + audios[index].fileId + ".mp3"
            val status = adapter.getStatuses()[index]
            // Tapping the item that is already playing stops playback instead of restarting it.
            if (status != null && status == 2) {
                MediaManager.playstop();
                adapter.setStatus(index, 1);//停止
            }else {
                if (FileUtils.isFileExists(audiopath)) {
                    // Clearing every status first leaves at most one item marked as playing.
                    adapter.resetStatus();
                    adapter.setStatus(index, 2)
                    MediaManager.playSound(this, SdCard.getAudio() + "/" + audios[index].fileId + ".mp3", MediaPlayer.OnCompletionListener {
                        adapter.setStatus(index, 1)
                    })
                    // This cached branch also records the state on the bean and rebinds the list;
                    // the download branch below only updates the adapter status.
                    audios[index].status=2
                    adapter.setData(audios)
                } else {
                    showLoadingDialog("下载中，请稍后...")
                    // The file is saved in the same folder and under the same name that audiopath
                    // checks, so the next tap finds it and plays it directly.
                    DownloadHelper.download(getClueUploadFileUrl(audios[index]!!.fileId), SdCard.getAudio(),audios[index]!!.fileId + ".mp3", object : DownloadHelper.OnDownloadListener {
                        override fun onDownloadSuccess(path: String) {
                            // The dialog, the adapter and playback are all touched inside
                            // runOnUiThread.
                            runOnUiThread {
                                dismissLoadingDialog()
                                adapter.resetStatus();
                                adapter.setStatus(index, 2)
                                MediaManager.playSound(this@ClueMapDetailActivity, SdCard.getAudio() + "/" + audios[index].fileId + ".mp3", MediaPlayer.OnCompletionListener {
                                    adapter.setStatus(index, 1)
                                })
                            }
                        }

                        override fun onDownloading(progress: Int) {

                        }

                        override fun onDownloadFailed() {
                            // Deletes whatever was written at the target path so that a partial
                            // file is not treated as cached on a later tap.
                            FileUtils.deleteDir(audiopath)
                            dismissLoadingDialog()
                            runOnUiThread {
                                showMessage("下载失败")
                            }
                        }

                    })
                }
            }

        }

    }

    /**
     * Inflates one row per video into clue_detail_video_ll, sets the play icon on each row, and
     * gives each row a click that opens the video or downloads it first.
     */
    private fun initVideoView(videos: List<ClueFiles>) {
        val llInfoFeedbackVideo = findViewById<LinearLayout>(R.id.clue_detail_video_ll)
        // Clearing the container first means a repeated call replaces the rows instead of
        // appending duplicates.
        llInfoFeedbackVideo.removeAllViews()
        for (i in videos.indices) {
            val videoPath = SdCard.getVideo() + "/" + videos[i].fileId + ".mp4"
            val itemView = LayoutInflater.from(actContext).inflate(R.layout.item_clue_detail_video, llInfoFeedbackVideo, false)
            itemView.findViewById<ImageView>(R.id.item_video_play).setImageResource(R.mipmap.information_btn_plays)
            llInfoFeedbackVideo.addView(itemView)
            // A thumbnail is loaded from the local file only when it is already cached; otherwise
            // the row shows just the play icon over an empty thumbnail.
            if (FileUtils.isFileExists(videoPath)) {
                Glide.with(actContext).load(videoPath).into(itemView.findViewById<ImageView>(R.id.item_video_thumbnail))
                itemView.findViewById<ImageView>(R.id.item_video_play).setImageResource(R.mipmap.information_btn_plays)
                itemView.findViewById<ImageView>(R.id.item_video_play).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.item_video_play).visibility = View.VISIBLE
            }
            // Each listener captures its own videoPath and index i, so a tap acts on that row's
            // video.
            itemView.setOnClickListener { v ->
                if (FileUtils.isFileExists(videoPath)) {
                    PublicUtils.openVideo(actContext, videoPath)
                } else {
                    showLoadingDialog("下载中，请稍后...")
                    DownloadHelper.download(getClueUploadFileUrl(videos[i].fileId), SdCard.getVideo(),videos[i].fileId + ".mp4", object : DownloadHelper.OnDownloadListener {
                        override fun onDownloadSuccess(path: String) {
                            runOnUiThread {
                                dismissLoadingDialog()
                                // After the download, the row gets its thumbnail from the new file
                                // and the video opens straight away.
                                Glide.with(actContext).load(path).into(itemView.findViewById<ImageView>(R.id.item_video_thumbnail))
                                itemView.findViewById<ImageView>(R.id.item_video_play).visibility = View.VISIBLE
                                PublicUtils.openVideo(actContext, path)
                            }
                        }

                        override fun onDownloading(progress: Int) {

                        }

                        override fun onDownloadFailed() {
                            // Removes the partial file so that a later tap downloads it again.
                            FileUtils.deleteDir(videoPath)
                            dismissLoadingDialog()
                            runOnUiThread {
                                showMessage("下载失败")
                            }
                        }

                    })
                }
            }
        }
    }

    /**
     * Turns a fileId into a download URL, for example isCh true gives
     * ApiConstants.getClueUploadFileChUrl(fileId), and isCh false gives
     * getClueUploadFileUrl(fileId).
     */
    fun getClueUploadFileUrl(s:String):String {
        return if (isCh) ApiConstants.getClueUploadFileChUrl(s) else ApiConstants.getClueUploadFileUrl(s)
    }

    override fun finish() {
        super.finish()
        // Stopping here covers every exit that goes through finish, including the back arrow wired
        // in initView, so audio does not keep playing after the screen closes.
        MediaManager.playstop();
    }

    companion object {
        /**
         * The extra keys "id" and "isCH" must match exactly what initView reads, including the
         * capital letters in "isCH".
         */
        fun toClueMapDetail(context: Context, id: String, isCh: Boolean) {
            context.startActivity(Intent(context, ClueMapDetailActivity::class.java)
                .putExtra("id", id)
                .putExtra("isCH", isCh))
        }
    }
}
