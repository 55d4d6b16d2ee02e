/*
 * Plays a recorded video into a frame layout through the WebRTC base activity, shows a loading
 * dialog until playback starts or fails, and closes when playback ends. start passes the media
 * record and a room pin as intent extras, and initView reads the record back to begin playback.
 * Leaving by the back icon or the system back key posts the record over the event bus, while the
 * cancel icon and the end of playback finish without posting.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.elrolix.peoplesafety.Base.BaseWebRtcActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.Lg;

import org.greenrobot.eventbus.EventBus;

public class RecordVideoActivity extends BaseWebRtcActivity {

    private static final String TAG = "RecordVideoActivity";

    @BindView(R.id.svr_targe)
    FrameLayout mSvrTarge;
    @BindView(R.id.iv_cancel)
    ImageView mIvCancel;              // 关闭
    @BindView(R.id.main_rl)
    RelativeLayout mMainRl;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    private MediaInfoBean mediaInfoBean;

    @Override
    protected int setViewId() {
        return R.layout.activity_video_record;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the caller be a non-activity context such as a service or the
     * application.
     */
    public static void start(Context context, MediaInfoBean mediaInfoBean, String pin) {
        Intent intent = new Intent(context, RecordVideoActivity.class);
        intent.putExtra("data", mediaInfoBean);
        intent.putExtra("room_pin", pin);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Reads the record that start put under "data"; the cast fails if another serializable
        // type is stored under that key.
        mediaInfoBean = (MediaInfoBean) getIntent().getSerializableExtra("data");
        startVideoWithMode(null, mSvrTarge, mediaInfoBean, -1, 2);

        // The dialog is dismissed by videoOnStart or videoError, whichever comes first.
        showLoadingDialog();

        mIvCancel.setOnClickListener(view -> {
            onCancelClick(view);
        });

        mIvBack.setOnClickListener(view -> {
            onBackClick(view);
        });
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    // Posts the played media back over the event bus when leaving
    private void onReconnecting() {
        EventBusMessage eventBusMessage = new EventBusMessage(EventBusMessage.SHOW_VIDEO_RECORD_DETAIL);
        eventBusMessage.setMediaInfoBean(mediaInfoBean);
        EventBus.getDefault().post(eventBusMessage);
    }

    @Override
    public void onBackPressed() {
        // The event is posted after the default back handling, so subscribers receive it as this
        // screen closes.
        super.onBackPressed();
        onReconnecting();
    }

    @Override
    public void responseError(int errorCode, String errorMsg) {

    }

    @Override
    public void videoError(String errMsg) {
        dismissLoadingDialog();
    }

    @Override
    public void playIsOver() {
        Lg.i(TAG, "playIsOver:=-================= ");
        // Finishes without posting the event bus message that back navigation sends.
        finish();
        showShortToast("播放完毕.");
    }

    @Override
    public void videoOnStart(String s) {
        Lg.i(TAG, "videoOnStart: ===================");
        dismissLoadingDialog();
    }

    @Override
    public void leaveRoom() {
        showShortToast("对方离开房间");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void initVideo() {
        super.initVideo();
        // The signalling connection is started only after the base setup in super.initVideo has
        // run.
        startSignLine();
    }
}
