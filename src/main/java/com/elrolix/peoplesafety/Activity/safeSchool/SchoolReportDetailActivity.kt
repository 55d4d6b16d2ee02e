/*
 * Loads one school report and shows its time, text, image grid, video list and audio clips, with a
 * tap on any media item opening or playing it. initView chooses the presenter request based on
 * whether the intent carries a user id, and the presenter calls back into setReport. setReport
 * then fills three media sections, and each section is hidden when its id string is null or empty.
 * A video or audio tap plays the file from its SdCard folder when it exists there; otherwise the
 * file is downloaded first and played on the UI thread. The audio click handler and playAudio
 * share audioList and the adapter's status values, and finish stops any playback.
 */
package com.elrolix.peoplesafety.Activity.safeSchool

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elrolix.peoplesafety.Base.BaseActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity
import com.elrolix.peoplesafety.Utils.DownloadHelper
import com.elrolix.peoplesafety.Utils.FileUtils
import com.elrolix.peoplesafety.Utils.SdCard
import com.elrolix.peoplesafety.Utils.TimeUtils
import com.elrolix.peoplesafety.Utils.Tools
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils
import com.elrolix.peoplesafety.View.common.MediaManager
import com.elrolix.peoplesafety.adapter.ClueDetailAudioAdapter
import com.elrolix.peoplesafety.api.ApiConstants
import com.elrolix.peoplesafety.javabean.ClueFiles
import com.elrolix.peoplesafety.javabean.SchoolReportDetailBean
import com.elrolix.peoplesafety.presenter.SchoolReportDetailPresenter
import kotlinx.android.synthetic.main.activity_school_report_detail.*
import java.io.File

class SchoolReportDetailActivity : BaseActivity(), SchoolReportDetailPresenter.SchoolReportDetailView {

    /**
     * These strings are the intent extra keys callers use to pass the ids in; they are declared
     * var, so they can be reassigned.
     */
    companion object {
        var userId = "userId"
        var issueId = "issueId"
    }

    /**
     * The presenter is built during construction with this activity as its view, so its callbacks
     * arrive in setReport and responseError.
     */
    var mPresenter = SchoolReportDetailPresenter(this)

    private lateinit var clueDetailAudioAdapter: ClueDetailAudioAdapter
    private val audioList: MutableList<ClueFiles> = ArrayList()

    override fun setViewId(): Int {
        return R.layout.activity_school_report_detail
    }

    /**
     * showAudios uses this adapter, so it has to exist before the presenter delivers setReport.
     */
    override fun initData(savedInstanceState: Bundle?) {
        clueDetailAudioAdapter = ClueDetailAudioAdapter(this, 0)
    }

    override fun initView() {
        iv_left.setOnClickListener { finish() }
        tv_center.text = "举报详情"
        // When a user id is present, both extras go to readUserReport and then to
        // getUserReportDetail; otherwise only the issue id is sent to getReportDetail.
        if (intent.getStringExtra(SchoolReportDetailActivity.userId) != null) {
            mPresenter.readUserReport(intent.getStringExtra(SchoolReportDetailActivity.userId), intent.getStringExtra(issueId))
            mPresenter.getUserReportDetail(intent.getStringExtra(SchoolReportDetailActivity.userId), intent.getStringExtra(issueId))
        } else {
            mPresenter.getReportDetail(intent.getStringExtra(issueId))
        }
    }

    /**
     * The text fields are set first, then each media section, and each section decides on its own
     * whether it is visible.
     */
    override fun setReport(data: SchoolReportDetailBean) {
        school_report_detail_time_tv.text = TimeUtils.getTime(data.createTime)
        school_report_detail_content_tv.text = data.content
        showImages(data)
        showVideos(data)
        showAudios(data)
    }

    private fun showVideos(bean: SchoolReportDetailBean) {
        if (bean.miniVideos.isNullOrEmpty()) {
            ll_info_video.visibility = View.GONE
        } else {
            ll_info_video.visibility = View.VISIBLE
            school_report_detail_video_rv.layoutManager = LinearLayoutManager(this)
            // miniVideos is a comma-separated id list with quote characters stripped, so
            // "\"a1\",\"b2\"" becomes a1 and b2, one row each.
            school_report_detail_video_rv.adapter = VideoAdapter(R.layout.item_clue_detail_video, bean.miniVideos.split(",").map { it.replace("\"", "") })
        }
    }

    private fun showImages(bean: SchoolReportDetailBean) {
        if (bean.imgIds.isNullOrEmpty()) {
            ll_info_img.visibility = View.GONE
        } else {
            ll_info_img.visibility = View.VISIBLE
            recycler_img.layoutManager = GridLayoutManager(this, 4)
            // Image ids are split the same way as the video ids and laid out four per row.
            recycler_img.adapter = ImageAdapter(R.layout.item_clue_detail_img, bean.imgIds.split(",").map { it.replace("\"","") })
        }
    }

    /**
     * This is an inner class so it can call the activity's actContext, loading dialog,
     * runOnUiThread and showErrorMessage.
     */
    inner class VideoAdapter(layId: Int, data: List<String>): BaseQuickAdapter<String, BaseViewHolder>(layId, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            // The local file is expected at the video folder plus "/" plus the id plus ".mp4", so
            // the id a1 maps to <video dir>/a1.mp4; the thumbnail is only loaded when that file
            // already exists.
            val videoPath = SdCard.getVideo() + "/" + item + ".mp4"
            val img = helper.getView<ImageView>(R.id.item_img)
            if (FileUtils.isFileExists(videoPath)) {
                Glide.with(actContext).load(Uri.fromFile(File(videoPath))).into(img)
            }
            helper.setGone(R.id.video_controller, true)
            helper.itemView.setOnClickListener {
                // The existence check runs again at tap time, so a file downloaded by an earlier
                // tap is opened directly.
                if (FileUtils.isFileExists(videoPath)) {
                    PublicUtils.openVideo(actContext, videoPath)
                } else {
                    showLoadingDialog("下载中，请稍后...")
                    // The download URL is the file base URL followed by the raw id, and it is
                    // saved under the same name that the existence check looks for.
                    DownloadHelper.download(ApiConstants.getFileUrl() + item, SdCard.getVideo(), item + ".mp4", object : DownloadHelper.OnDownloadListener {
                        override fun onDownloadSuccess(path: String) {
                            // Listener callbacks are wrapped in runOnUiThread before they touch
                            // views, which includes loading the thumbnail from the downloaded path
                            // and opening the player.
                            runOnUiThread {
                                dismissLoadingDialog()
                                Glide.with(actContext).load(Uri.fromFile(File(path))).into(img)
                                helper.setGone(R.id.video_controller, true)
                                PublicUtils.openVideo(actContext, path)
                            }
                        }

                        override fun onDownloading(progress: Int) {
                        }

                        override fun onDownloadFailed() {
                            // Deleting the target path after a failure means the next tap's
                            // existence check will not find a partial file and will start a new
                            // download.
                            FileUtils.deleteDir(videoPath)
                            dismissLoadingDialog()
                            runOnUiThread {
                                showErrorMessage("下载失败")
                            }
                        }
                    })
                }
            }
        }
    }


    /**
     * This is a nested, not inner, class, so it uses the adapter's own mContext instead of the
     * activity's members.
     */
    class ImageAdapter(layId: Int, data: List<String>): BaseQuickAdapter<String, BaseViewHolder>(layId, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            val img = helper.getView<ImageView>(R.id.item_img)
            Tools.showUrlImage(mContext, ApiConstants.getFileUrl() + item, img)
            img.setOnClickListener {
                // The thumbnail's on-screen position and size go to FullImageActivity in a sticky
                // EventBus event, which is posted before startActivity so the new screen can still
                // pick it up after it starts.
                val loc = IntArray(2)
                img.getLocationOnScreen(loc)
                val fullImageInfo = FullImageInfo()
                fullImageInfo.locationX = loc[0]
                fullImageInfo.locationY = loc[1]
                fullImageInfo.width = img.width
                fullImageInfo.height = img.height
                fullImageInfo.imageUrl = ApiConstants.getFileUrl() + item
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(fullImageInfo)
                mContext.startActivity(Intent(mContext, FullImageActivity::class.java))
            }
        }
    }

    private fun showAudios(bean: SchoolReportDetailBean) {
        if (bean.audioIds.isNullOrEmpty()) {
            ll_info_audio.visibility = View.GONE
        } else {
            ll_info_audio.visibility = View.VISIBLE
            // audioIds and audioTimes are parallel lists, so "\"x\",\"y\"" with "3,5" gives x a
            // time of 3 and y a time of 5. The times list must have at least as many entries as
            // the ids list, and each entry must parse as an Int.
            val ids = bean.audioIds.split(",")
            val times = bean.audioTimes.split(",")
            for (id in ids) {
                val files = ClueFiles()
                files.audioTime = times[ids.indexOf(id)].toInt()
                files.fileId = id.replace("\"","")
                // Every clip starts in the stopped state, 1.
                files.status = 1
                audioList.add(files)
            }
            clueDetailAudioAdapter.setClueFiles(audioList)
            clue_detail_audio.adapter = clueDetailAudioAdapter
            // The adapter is attached and refreshed before the click listener is set; the listener
            // reads audioList by adapter position.
            clueDetailAudioAdapter.notifyDataSetChanged()
            clueDetailAudioAdapter.setOnItemClickListener(object : ClueDetailAudioAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val filePath = SdCard.getAudio() + "/" + audioList[position].fileId  + ".mp3"
                    // status 2 marks the item that is currently playing, 1 a stopped one
                    if (clueDetailAudioAdapter.getStatuses()[position] == 2) {
                        // Tapping the item that is currently playing stops the shared player and
                        // returns that row to the stopped state.
                        MediaManager.playstop()
                        clueDetailAudioAdapter.updateStatus(position, 1)
                    } else {
                        if (FileUtils.isFileExists(filePath)) {
                            // For a clip that is already on disk, playAudio updates the adapter's
                            // statuses, and the list entry is also marked as playing and handed
                            // back to the adapter.
                            playAudio(position)
                            audioList[position].status = 2
                            clueDetailAudioAdapter.setClueFiles(audioList)
                        } else {
                            showLoadingDialog("下载中，请稍后...")
                            // The clip is saved as fileId.mp3 in the audio folder, which matches
                            // filePath, so once downloaded it is played from there.
                            DownloadHelper.download(ApiConstants.getFileUrl() + audioList[position].fileId, SdCard.getAudio(), audioList[position].fileId + ".mp3", object : DownloadHelper.OnDownloadListener {
                                override fun onDownloadSuccess(path: String?) {
                                    runOnUiThread {
                                        dismissLoadingDialog()
                                        playAudio(position)
                                    }
                                }

                                override fun onDownloading(progress: Int) {

                                }

                                override fun onDownloadFailed() {
                                    // The same cleanup as for videos: the path is removed so a
                                    // later tap downloads the clip again.
                                    FileUtils.deleteDir(filePath)
                                    dismissLoadingDialog()
                                    runOnUiThread {
                                        showErrorMessage("下载失败")
                                    }
                                }
                            })
                        }
                    }
                }
            })
        }
    }

    /**
     * All playing marks are cleared before this row is set to 2, so at most one row shows as
     * playing. The completion listener sets the row back to 1 when the clip ends.
     */
    private fun playAudio(position: Int) {
        clueDetailAudioAdapter.resetPlayingStatus()
        clueDetailAudioAdapter.updateStatus(position, 2)
        MediaManager.playSound(this, SdCard.getAudio() + "/" + audioList[position].fileId  + ".mp3", MediaPlayer.OnCompletionListener { clueDetailAudioAdapter.updateStatus(position, 1) })
    }

    override fun finish() {
        super.finish()
        // Playback is stopped when the screen closes, so audio does not keep running after leaving
        // it.
        MediaManager.playstop()
    }

    /**
     * Server errors get the base class handling first, and then their message is shown to the
     * user.
     */
    override fun responseError(code: Int, msg: String?) {
        super.responseError(code, msg)
        showErrorMessage(msg)
    }
}
