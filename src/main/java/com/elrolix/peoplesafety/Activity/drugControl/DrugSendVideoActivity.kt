/*
 * Runs a mode-4 video session for the MediaInfoBean from the intent, shown in drug_send_video_fl,
 * and reports state through DrugSendVideoPresenter. initView must set mediaInfoBean before
 * initData uses it. Both cancel and back report state 1 with an empty string before closing.
 * Tapping the video container switches camera.
 */
package com.elrolix.peoplesafety.Activity.drugControl

import android.os.Bundle
import com.ixtevo.webrtclibrary.MediaInfoBean
import com.elrolix.peoplesafety.Base.BaseWebRtcActivity
import com.elrolix.peoplesafety.R
import com.elrolix.peoplesafety.Utils.Lg
import com.elrolix.peoplesafety.presenter.DrugSendVideoPresenter
import kotlinx.android.synthetic.main.activity_drug_send_video.*

class DrugSendVideoActivity : BaseWebRtcActivity(), DrugSendVideoPresenter.DrugSendVideoView {

    val TAG = this::class.java.simpleName

    lateinit var mediaInfoBean: MediaInfoBean
    // Built when the activity is constructed, with this activity as its view, so it exists before
    // any lifecycle callback runs.
    val mPresenter = DrugSendVideoPresenter(this)
    override fun setViewId(): Int {
        return R.layout.activity_drug_send_video
    }

    override fun initView() {
        mediaInfoBean = intent.getSerializableExtra("data") as MediaInfoBean

        iv_cancel.setOnClickListener {
            val mediaId = mediaInfoBean.id
            // The state update is sent before onBackPressed, so leaving through this button still
            // reports it; the same happens for iv_back.
            mPresenter.updateVideoState(mediaId,1,"")
            onBackPressed()
        }
        iv_back.setOnClickListener {
            val mediaId = mediaInfoBean.id
            mPresenter.updateVideoState(mediaId,1,"")
            onBackPressed()
        }

        // Each tap toggles the camera again and logs whatever switchCamera returns.
        drug_send_video_fl.setOnClickListener {
            val camera = switchCamera()
            Lg.i(TAG,"---switchCamera===${camera}")
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        startVideoWithMode(
            null,drug_send_video_fl,mediaInfoBean,-1,
            4
        )
    }

    override fun initVideo() {
        super.initVideo()
        startSignLine()
        // Switches camera once as soon as video starts, so the first tap on the container switches
        // it back.
        val camera = switchCamera()
        Lg.i(TAG,"---initVideo===${camera}")
    }

}
