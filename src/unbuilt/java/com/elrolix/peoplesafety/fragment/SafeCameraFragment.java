/*
 * Sets up a camera video room for the person in the location passed to newInstance, and handles
 * the on-screen controls and the video callbacks. initData wires two presenters to this fragment
 * and asks for a room. getRoomSuccess stores the room and uploads the location together with the
 * room id. saveMultSuccess then calls initPlayRoom, so the SendVideoRoom is only built after both
 * requests succeed. Errors from either presenter or from the video listener end up as toasts, and
 * onDestroy stops the video if it was ever started.
 */
package com.elrolix.peoplesafety.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.webrtclibrary.IVideoRoomListener;
import com.example.webrtclibrary.MediaInfoBean;
import com.example.webrtclibrary.SendVideoRoom;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafeAccompanyActivity;
import com.elrolix.peoplesafety.Base.BaseFragment;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.Safelocation;
import com.elrolix.peoplesafety.presenter.SafeCameraPresenter;
import com.elrolix.peoplesafety.presenter.SafelyPresenter;

import org.webrtc.SurfaceViewRenderer;

/**
 * Implements both presenter view interfaces and the video listener, so request results and stream
 * events all come back to this fragment.
 */
public class SafeCameraFragment extends BaseFragment implements SafeCameraPresenter.SafeCameraRoomView
,SafelyPresenter.SaveMultView, IVideoRoomListener
  , View.OnClickListener {
    private static final String TAG = "SafeCameraFragment";

    /**
     * Flipped by setVoiceExist, which calls Tools.closeSpeaker or Tools.openSpeaker; it starts
     * true, so the first tap closes.
     */
    private boolean isOpenVoice = true;//是否开启麦克风

    /**
     * These fields are filled by SafeCameraFragment_ViewBinding and are looked up again in
     * getAllId.
     */
    @BindView(R.id.frame_video)
    SurfaceViewRenderer mFrameVideo;
    @BindView(R.id.ll_switch)
    LinearLayout mLlSwitch;
    @BindView(R.id.ll_flicker)
    LinearLayout mLlFlicker;
    @BindView(R.id.iv_voice)
    ImageView mIvVoice;
    @BindView(R.id.ll_voice)
    LinearLayout mLlVoice;
    @BindView(R.id.ll_pack_up)
    LinearLayout mLlPackUp;
    @BindView(R.id.ll_server)
    LinearLayout mLlServer;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_safer_name)
    TextView mTvSaferName;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.tv_restart)
    TextView mTvRestart;
    @BindView(R.id.btn_finish)
    Button mBtnFinish;
    @BindView(R.id.ll_finish)
    LinearLayout mLlFinish;
    @BindView(R.id.main_rl)
    RelativeLayout mMainRl;

    private SafeCameraPresenter mCameraPresenter;


    /**
     * Set in getRoomSuccess; its id goes to getSaveMult, and the whole bean goes to SendVideoRoom.
     */
    public MediaInfoBean mMediaSessionBean;//流媒体房间信息
    /**
     * Stays null until initPlayRoom runs, which is why onDestroy and the switch handler check it.
     */
    private SendVideoRoom mSendVideoRoom;//流媒   体播放控制类
    private SafelyPresenter mSafelyPresenter;//安全管家接口

    private Safelocation mSafelocation;
    //判断视频是头一次开启
    private int oneStart = 0;


    @Override
    protected int setViewId() {
        return R.layout.activity_safe_camera;
    }

    @Override
    protected void initData() {
        // Each presenter gets its view before getRoom, so the callbacks it triggers reach this
        // fragment.
        mCameraPresenter = new SafeCameraPresenter();
        mCameraPresenter.setRoomView(this);
        mSafelyPresenter = new SafelyPresenter();
        mSafelyPresenter.setSaveMultView(this);
        mCameraPresenter.getRoom();
    }

    @Override
    protected void initView(View view) {
        // Finds the views by id and registers this fragment as their click listener.
        getAllId(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "location" key must match the one written in newInstance.
            mSafelocation = (Safelocation) bundle.getSerializable("location");
        }
        if (mSafelocation != null) {
            mTvSaferName.setText(mSafelocation.getName());
        }
        // Draws the video surface above any other SurfaceView in the window.
        mFrameVideo.setZOrderMediaOverlay(true);
    }

    //获取所有的id
    private void getAllId(View view) {
        mFrameVideo = view.findViewById(R.id.frame_video);
        mLlSwitch = view.findViewById(R.id.ll_switch);
        mLlFlicker = view.findViewById(R.id.ll_flicker);
        mIvVoice = view.findViewById(R.id.iv_voice);
        mLlVoice = view.findViewById(R.id.ll_voice);
        mLlPackUp = view.findViewById(R.id.ll_pack_up);
        mLlServer = view.findViewById(R.id.ll_server);
        mIvPlay = view.findViewById(R.id.iv_play);
        mIvBack = view.findViewById(R.id.iv_back);
        mTvSaferName = view.findViewById(R.id.tv_safer_name);
        mTime = view.findViewById(R.id.time);
        mTvRestart = view.findViewById(R.id.tv_restart);
        mBtnFinish = view.findViewById(R.id.btn_finish);
        mLlFinish = view.findViewById(R.id.ll_finish);
        mMainRl = view.findViewById(R.id.main_rl);

        mLlSwitch.setOnClickListener(this);
        mLlFlicker.setOnClickListener(this);
        mLlPackUp.setOnClickListener(this);
        mLlVoice.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    /**
     * Stores the location in the arguments bundle, where initView reads it back.
     */
    public static SafeCameraFragment newInstance(Safelocation location) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("location", location);
        SafeCameraFragment fragment = new SafeCameraFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void hideActRl() {
        SafeAccompanyActivity activity = (SafeAccompanyActivity) getActivity();
    }


    //获取房间信息回调
    @Override
    public void getRoomSuccess(MediaInfoBean bean) {
        // Needs a non-null mSafelocation from the arguments, because its fields are read directly.
        this.mMediaSessionBean = bean;
        // Two of the arguments are sent as empty strings; the room id comes last.
        mSafelyPresenter.getSaveMult(mSafelocation.getSafeId(), "", mSafelocation.getAdddress(), mSafelocation.getLat(), mSafelocation.getLng(), "", mMediaSessionBean.getId());
    }


    //初始化播放器相关
    public void initPlayRoom() {
        // Shows the renderer before SendVideoRoom is built on it, using the token held by
        // SpHelper.
        mFrameVideo.setVisibility(View.VISIBLE);
        mSendVideoRoom = new SendVideoRoom(mMediaSessionBean, mFrameVideo, getActivity(), SpHelper.getInstance().getToken());
        mSendVideoRoom.setVideoRoomListener(this);
    }


    public void hideAll() {
        mFrameVideo.setVisibility(View.GONE);
    }

    public void inOnAll() {
        mFrameVideo.setVisibility(View.VISIBLE);
    }

    //是否开启麦克
    private void setVoiceExist() {
        // Example: the state is true, so a tap closes the speaker and shows the closed icon; the
        // next tap reopens it.
        if (isOpenVoice) {
            isOpenVoice = false;
            Tools.closeSpeaker(getActivity());
            mIvVoice.setImageResource(R.mipmap.safe_btn_video_closed);
        } else {
            isOpenVoice = true;
            Tools.openSpeaker(getActivity());
            mIvVoice.setImageResource(R.mipmap.safe_btn_video_open);
        }
    }


    @Override
    public void onEventMainThread(EventBusMessage message) {
        super.onEventMainThread(message);
        // Only events carrying code 18686 update the time label, using the message text.
        if (message.getCode() == 18686) {
            mTime.setText(message.getMessage());
        }
    }


    //请求失败回调
    @Override
    public void requestFailure(Throwable error) {
        Log.e(TAG, "requestFailure: ", error);
        showShortToast("网络请求失败");
    }

    @Override
    public void responseError(int code, String msg) {
        Log.e(TAG, "responseError: " + code + " " + msg);
        showShortToast("请求失败");
    }


    @Override
    public void saveMultSuccess(BaseJson baseJson) {
        Log.i(TAG, "saveMultSuccess: " + "上传附件成功");
        // The player is only built here, so if the upload fails the room never starts and only a
        // toast is shown.
        initPlayRoom();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before saveMultSuccess ran.
        if (mSendVideoRoom != null) {
            mSendVideoRoom.stopVideo();
        }
    }

    //视频断开回调
    @Override
    public void videoRoomDisconnect() {
        showShortToast("连接断开");
    }

    //远端视频是否在直播
    @Override
    public void remoteVideoIsEnable() {

    }

    //播放错误回调
    @Override
    public void videoError(String error) {
        showShortToast("直播错误");
    }

    //视频播放完毕回调
    @Override
    public void playIsOver() {
        showShortToast("播放完毕");
    }

    //初始化视频成功，开始聊天
    @Override
    public void videoOnStart() {
        dismissLoadingDialog();
        // Example: the user taps switch before the room exists, so isFront becomes false but no
        // switch is made. When video starts, oneStart is 0, so the camera switches once and
        // oneStart becomes 1.
        if (!isFront && oneStart == 0) {
            oneStart++;
            mSendVideoRoom.switchCamera();
        }
    }

    //对方离开房间
    @Override
    public void leaveRoom() {
        showShortToast("对方离开房间");
    }

    /**
     * Tracks which camera the user asked for; every ll_switch tap flips it, even when no room
     * exists yet.
     */
    private boolean isFront = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_switch: {
                isFront = !isFront;
                if (mSendVideoRoom != null) {
                    mSendVideoRoom.switchCamera();
                }
                //切换摄像头
            }
            break;
            case R.id.iv_play:
                // The play icon leaves through the activity's back handling.
                getActivity().onBackPressed();
                break;
            case R.id.ll_pack_up://收起
                hideActRl();
                break;
            case R.id.ll_voice://麦克风
                setVoiceExist();
                break;
            case R.id.iv_back://返回
                hideActRl();
                break;
        }
    }

    @Override
    protected void doOnPause() {

    }
}
