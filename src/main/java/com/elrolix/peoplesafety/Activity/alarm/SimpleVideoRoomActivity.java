/*
 * Runs a WebRTC video room whose mode comes from the VIDEO_TYPE extra and whose connection
 * handling sits in the base class. initView closes the screen when the VIDEO_CASE_INFO extra is
 * missing or names no signaling server. Otherwise it passes the small and large frames to
 * startVideoWithMode, and initVideo begins signaling after the base setup.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.elrolix.peoplesafety.Base.BaseWebRtcActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;

public class SimpleVideoRoomActivity extends BaseWebRtcActivity {
    private static final java.lang.String TAG = "SimpleVideoRoomActivity";

    public static final String EXTRA_VIDEO_TYPE = "VIDEO_TYPE";
    public static final int VIDEO_TYPE_ONE = 1;
    public static final int VIDEO_TYPE_TWO = 2;
    public static final int VIDEO_TYPE_THREE = 3;
    public static final int VIDEO_TYPE_FOUR = 4;

    private int videoType;
    private MediaInfoBean videoCaseInfo;
    @BindView(R.id.activity_simple_video_room_finish_iv)
    ImageView activitySimpleVideoRoomFinishIv;
    @BindView(R.id.svr_targe)
    FrameLayout mSvrTargeRenerer;
    @BindView(R.id.svr_small)
    FrameLayout mSvrSmallRenerer;

    private ImageView switchCameraView;

    @Override
    protected int setViewId() {
        return R.layout.activity_simple_video_room;
    }

    @Override
    protected void initView() {
        // Defaults to -1 when the extra is absent, which matches none of the four VIDEO_TYPE
        // constants.
        videoType = getIntent().getIntExtra(EXTRA_VIDEO_TYPE, -1);
        videoCaseInfo = (MediaInfoBean) getIntent().getSerializableExtra("VIDEO_CASE_INFO");
        if (videoCaseInfo == null || TextUtils.isEmpty(videoCaseInfo.getSignalingServer())) {
            finish();
            return;
        }
        // Video setup starts only after the signaling-server check above. An empty server
        // finishes the screen before this call.
        startVideoWithMode(mSvrSmallRenerer,mSvrTargeRenerer,videoCaseInfo,0,videoType);
        switchCameraView = findViewById(R.id.iv_swich_camrea);
        switchCameraView.setOnClickListener(SimpleVideoRoomActivity.this::onSwitchCameraClicked);
        // The camera switch starts hidden, and only VIDEO_TYPE_ONE makes it visible.
        switchCameraView.setVisibility(View.GONE);

        if (videoType == VIDEO_TYPE_ONE) {
            switchCameraView.setVisibility(View.VISIBLE);
        }
        Lg.i(TAG, "---initView===" + videoType);
    }

    private void onSwitchCameraClicked(View view) {
        // liveRoom belongs to the base activity; this tap only asks it to switch cameras.
        liveRoom.switchCamera();
    }

    /**
     * 开始视频
     */
    @Override
    public void initVideo() {
        super.initVideo();
        // Runs the base setup first, then startSignLine, keeping that order.
        startSignLine();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void responseError(int i, String s) {

    }

    @Override
    public void setVideoDuration(long l, String s, boolean b) {

    }

    @Override
    public void setVideoPosition(long l) {
    }

    @OnClick(R.id.activity_simple_video_room_finish_iv)
    public void onViewClicked() {
        finish();
    }
}
