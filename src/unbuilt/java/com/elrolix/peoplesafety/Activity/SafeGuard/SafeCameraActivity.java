/*
 * Streams the phone camera into a video room for a safety record, started through
 * startSafeCameraActivity with a location and camera and voice choices. Setup runs as a chain of
 * callbacks: initData asks SafeCameraPresenter for a room, getRoomSuccess keeps the returned
 * MediaInfoBean and asks SafelyPresenter to save the record with its id, and only saveMultSuccess
 * builds the SendVideoRoom that draws into the renderer made in initView. A loading dialog covers
 * the wait from initData until videoOnStart or responseError. Leaving either finishes outright or,
 * with floating-window permission, passes the camera and voice flags on in an EventBus message
 * before finishing.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.webrtclibrary.IVideoRoomListener;
import com.example.webrtclibrary.MediaInfoBean;
import com.example.webrtclibrary.SendVideoRoom;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.Safelocation;
import com.elrolix.peoplesafety.presenter.SafeCameraPresenter;
import com.elrolix.peoplesafety.presenter.SafelyPresenter;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.SurfaceViewRenderer;

/**
 * Acts as the view for both presenters and as the listener for SendVideoRoom, so network and video
 * results all come back through the methods below.
 */
public class SafeCameraActivity extends BaseActivity implements SafeCameraPresenter.SafeCameraRoomView, SafelyPresenter.SaveMultView, IVideoRoomListener {


    @BindView(R.id.tv_safer_name)
    TextView mTvSaferName;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.iv_voice)
    ImageView mIvVoice;
    @BindView(R.id.ll_voice)
    LinearLayout mLlVoice;
    @BindView(R.id.ll_server)
    LinearLayout mLlServer;
    @BindView(R.id.tv_restart)
    TextView mTvRestart;
    @BindView(R.id.btn_finish)
    Button mBtnFinish;
    @BindView(R.id.ll_finish)
    LinearLayout mLlFinish;
    @BindView(R.id.frame_video)
    FrameLayout mFrameVideo;
    @BindView(R.id.ll_switch)
    LinearLayout mLlSwitch;
    @BindView(R.id.ll_flicker)
    LinearLayout mLlFlicker;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.ll_pack_up)
    LinearLayout mLlPackUp;

    private SurfaceViewRenderer mViewRenderer;

    private Safelocation mSafelocation;
    private SafeCameraPresenter mCameraPresenter;
    private SafelyPresenter mSafelyPresenter;

    /**
     * Set in getRoomSuccess; initPlayRoom needs it, so the room must not be built before that
     * callback.
     */
    public MediaInfoBean mMediaSessionBean;
    /**
     * Null until saveMultSuccess, and set back to null when the play or back button stops the
     * stream.
     */
    private SendVideoRoom mSendVideoRoom;
    /**
     * Mirrors the speaker state; seeded from the Voice extra and flipped by setVoiceExist.
     */
    private boolean isOpenVoice = true;
    private boolean isFront = true; // 是否前置摄像头

    private static final String TAG = "SafeCameraActivity";


    private static final int SAFE_CAMERA_REQUEAST_CODE = 1001;

    @Override
    protected int setViewId() {
        return R.layout.activity_safe_camera;
    }

    @Override
    protected void initView() {
        // Extras are read with the same keys startSafeCameraActivity writes; a missing Front or
        // Voice extra defaults to true, giving the front camera with sound.
        mSafelocation = (Safelocation) getIntent().getSerializableExtra("location");
        isFront = getIntent().getBooleanExtra("Front", true);
        isOpenVoice = getIntent().getBooleanExtra("Voice", true);
        // The speaker is opened only by setVoiceExist, so when voice starts off it is closed here
        // and the icon is made to match.
        if (!isOpenVoice) {
            Tools.closeSpeaker(this);
            mIvVoice.setImageResource(R.mipmap.safe_btn_video_closed);
        }
        if (mSafelocation != null) {
            mTvSaferName.setText(mSafelocation.getName());
        }
        //初始化视图
        mViewRenderer = new SurfaceViewRenderer(SafeCameraActivity.this);
        // -1 is MATCH_PARENT for both sides, so the renderer fills the video frame.
        mViewRenderer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        mFrameVideo.addView(mViewRenderer);
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mCameraPresenter = new SafeCameraPresenter();
        mCameraPresenter.setRoomView(this);
        mSafelyPresenter = new SafelyPresenter();
        mSafelyPresenter.setSaveMultView(this);
        // Starts the setup chain; the dialog stays up until videoOnStart or responseError
        // dismisses it.
        mCameraPresenter.getRoom();
        showLoadingDialog();
    }


    public static void startSafeCameraActivity(Context context, Safelocation safelocation, boolean isFront, boolean voice) {
        Intent intent = new Intent(context, SafeCameraActivity.class);
        intent.putExtra("location", safelocation);
        intent.putExtra("Front", isFront);
        intent.putExtra("Voice", voice);
        // NEW_TASK lets a context that is not an activity, such as a service, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    @Override
    public void responseError(int showType, String message) {
        Log.i(TAG, "responseError: " + message);
        // Any presenter failure ends the wait; nothing here retries the request.
        dismissLoadingDialog();
        showShortToast(message);
    }


    @OnClick({R.id.ll_switch, R.id.ll_flicker, R.id.ll_voice, R.id.ll_pack_up, R.id.iv_play, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_pack_up:
                onBackPressed();
                break;
            case R.id.ll_voice:
                setVoiceExist();
                break;
            case R.id.ll_switch:
                // The flag is flipped together with the camera so the back-press message carries
                // the camera actually in use.
                isFront = !isFront;
                mSendVideoRoom.switchCamera();
                break;
            case R.id.ll_flicker:
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_play:
                // 关闭资源
                if (mSendVideoRoom != null) {
                    mSendVideoRoom.stopVideo();
                    mSendVideoRoom = null;
                }
                // Event code 18687 goes out with no flags set, unlike the 18685 message sent on
                // back press.
                EventBus.getDefault().post(new EventBusMessage(18687));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With floating-window permission the stream is stopped here and 18685 carries isFront in
        // B1 and isOpenVoice in B2, so a subscriber can go on with the same settings. Without it
        // the screen stays open and the dialog sends the user to the app's settings page.
        if (AppUtils.checkFloatPermission(this)) {
            if (mSendVideoRoom != null) {
                mSendVideoRoom.stopVideo();
                mSendVideoRoom = null;
            }
            EventBusMessage eventBusMessage = new EventBusMessage(18685);
            eventBusMessage.setB1(isFront);
            eventBusMessage.setB2(isOpenVoice);
            EventBus.getDefault().post(eventBusMessage);
            finish();
        } else {
            showInteractionDialog("即将开启悬浮窗,是否前往设置权限页面打开悬浮窗开启权限?", (dialog, which) -> {
                AppUtils.getAppDetailSettingIntent(SafeCameraActivity.this);
                dialog.dismiss();
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // API 19 and later get sticky immersive mode, hiding both the status and navigation bars;
        // older versions only hide the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void getRoomSuccess(MediaInfoBean mediaInfoBean) {
        mMediaSessionBean = mediaInfoBean;
        // Saves the record with the location data and the new room's id, passing the two empty
        // strings as given; the stream starts from this call's success callback, not from here.
        mSafelyPresenter.getSaveMult(mSafelocation.getSafeId(), "", mSafelocation.getAdddress()
                , mSafelocation.getLat(), mSafelocation.getLng(), "", mMediaSessionBean.getId());

    }

    private void initPlayRoom() {
        // The renderer from initView is handed to the room together with the stored token and the
        // room info from getRoomSuccess.
        mSendVideoRoom = new SendVideoRoom(mMediaSessionBean, mViewRenderer, this, SpHelper.getInstance().getToken());
        mSendVideoRoom.setVideoRoomListener(this);

    }


    /**
     * 设置是否禁音
     */
    private void setVoiceExist() {
        // Each call flips isOpenVoice and sets the speaker and icon to match, so the three stay in
        // step.
        if (isOpenVoice) {
            isOpenVoice = false;
            Tools.closeSpeaker(this);
            mIvVoice.setImageResource(R.mipmap.safe_btn_video_closed);
        } else {
            isOpenVoice = true;
            Tools.openSpeaker(this);
            mIvVoice.setImageResource(R.mipmap.safe_btn_video_open);
        }
    }

    /**
     * EventBus接受消息
     */
    @Override
    public void onEventMainThread(EventBusMessage messageEvent) {
        super.onEventMainThread(messageEvent);
        switch (messageEvent.getCode()) {
        }
    }

    @Override
    public void saveMultSuccess(BaseJson baseJson) {
        Log.i(TAG, "saveMultSuccess: 上传附件成功");
        initPlayRoom();
    }


    @Override
    public void onDestroy() {
        // Stops the stream if the screen closes any other way, for example when the system
        // destroys it.
        if (mSendVideoRoom != null) {
            mSendVideoRoom.stopVideo();
        }
        super.onDestroy();
    }

    @Override
    public void videoRoomDisconnect() {
        showShortToast("连接断开");
    }

    @Override
    public void videoError(String message) {
        showShortToast("直播错误");
    }

    @Override
    public void playIsOver() {
        showShortToast("播放完毕");
    }

    /**
     * Counts camera switches made by videoOnStart, so the rear-camera switch happens at most once
     * even if the start callback fires again.
     */
    private int oneStart = 0;

    @Override
    public void videoOnStart() {
        dismissLoadingDialog();
        // A rear-camera request is met by switching once the video is running: with Front=false
        // the first start calls switchCamera and oneStart becomes 1, so later starts skip it.
        if (isFront == false) { // 不启用前置摄像头
            if (oneStart == 0) {
                oneStart += 1;
                mSendVideoRoom.switchCamera();
            }
        }

    }

    @Override
    public void remoteVideoIsEnable() {

    }

    @Override
    public void leaveRoom() {
        showShortToast("对方离开房间");
    }
}
