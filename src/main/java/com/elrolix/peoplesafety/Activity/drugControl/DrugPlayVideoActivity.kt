/*
 * Hosts a video view for the MediaInfoBean passed in the launching intent, shown inside
 * drug_play_video_fl with mode 2. initView must run before initData, because initData reads the
 * lateinit mediaInfoBean. initVideo also calls startSignLine after the base setup.
 */
package com.elrolix.peoplesafety.Activity.drugControl

import android.os.Bundle
import com.ixtevo.webrtclibrary.MediaInfoBean
import com.elrolix.peoplesafety.Base.BaseWebRtcActivity
import com.elrolix.peoplesafety.R
import kotlinx.android.synthetic.main.activity_drug_play_video.*

class DrugPlayVideoActivity : BaseWebRtcActivity() {

    val TAG = this::class.java.simpleName
    lateinit var mediaInfoBean: MediaInfoBean


    override fun setViewId(): Int {
        return R.layout.activity_drug_play_video
    }

    override fun initView() {
        // The cast throws if the "data" extra is missing or is not a MediaInfoBean, so the
        // launcher must always supply it.
        mediaInfoBean = intent.getSerializableExtra("data") as MediaInfoBean

        iv_back.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        startVideoWithMode(
            null,drug_play_video_fl,mediaInfoBean,-1,
            2
        )
    }

    override fun initVideo() {
        super.initVideo()
        startSignLine()
    }

}
