/*
 * Runs one live video room on top of a KurentoServer created in mode 4, with local camera frames
 * drawn in a full-window renderer and remote frames in a small-window renderer. The constructor
 * sets the sound and video flags from the live type, prepares both renderers on one shared EglBase
 * and then starts the server, whose callbacks come back through the two inner classes. The two
 * ProxyVideoSink fields are the shared switch points: track sinks stay fixed, and switchFrames
 * only changes which renderer each proxy targets. stopVideo tears this down and nulls the proxies,
 * and later swaps then do nothing.
 */
package com.ixtevo.webrtclibrary;

import com.elrolix.peoplesafety.Utils.Lg;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * 直播房间
 * 给房间创建方提供一个调用接口
 */

public class LiveVideoRoom implements VideoRoomProxy {

    private final static String TAG = "LiveVideoRoom";
    //正常（全音全视频）
    public static final  int  LIVE_VIDEO_TYPE_NORMAL = 0;
    //静音（全视频没声音）
    public static final  int  LIVE_VIDEO_TYPE_SILENCE = 1;
    //音频（有声音没图像）
    public static final  int  LIVE_VIDEO_TYPE_VOICE = 2;
    //通话
    public static final  int  LIVE_VIDEO_TYPE_CALL = 3;


    //小窗渲染
    private SurfaceViewRenderer mSmallRenderer;
    /**
     * Receives the remote stream's first video track; it starts on the small renderer and
     * switchFrames can retarget it to the full one.
     */
    private ProxyVideoSink mSmallProxyVideoSink = new ProxyVideoSink();

    //全窗渲染
    private SurfaceViewRenderer mFullRenderer;
    /**
     * Receives the local stream's first video track; it starts on the full renderer while
     * isLocalFrameInFullScreen is true.
     */
    private ProxyVideoSink mFullProxyVideoSink = new ProxyVideoSink();

    private Context mContext;

    private IVideoRoomListener mIVideoRoomListener;
    /**
     * Created once per room; both renderers are initialised with its context, the server gets it
     * through getEglBase, and stopVideo releases it after the renderers.
     */
    private EglBase mEglBase;

    //屏幕分享
    private Intent mScreenIntent;

    //全窗口是否是本地图像
    private boolean isLocalFrameInFullScreen = true;

    //标记是否启用远端视频，当远端关闭视频流，小窗口隐藏
    private boolean isRemoteEnable = false;

    /**
     * The first remote stream to arrive with a non-empty name; its audio and video are what the
     * voice and video switches act on.
     */
    private MediaStream mRemoteMediaStream = null;
    /**
     * A later remote stream kept aside while the first one exists; onRemoveRemoteStream decides
     * which of the two survives.
     */
    private MediaStream mTempRemoteMediaStream = null;

    //是否打开本地视频流
    private boolean mLocalVideoTrackEnable = true;

    //保存远端视频默认宽高
    private int mRemoteDefaultHight;
    private int mRemoteDefaultWidth;

    /**
     * Name of the stream held in mTempRemoteMediaStream, compared against the id passed to
     * onRemoveRemoteStream.
     */
    private String mTempRomoteId;

    private MediaInfoBean mMediaInfoBean;

    private KurentoServer mKurentoServer;

    //是否需要远端声音
    private boolean mNeedSound;

    //是否需要远端视频
    private boolean mRemoteVideoTrackEnable;

    private Activity mActivity;

    /**
     * @param mediaInfoBean 临时视频对象
     * @param fRenderer 全窗
     * @param sRenderer 小窗
     * @param liveType (0 正常 1 静音 2 音频 3 通话)
     * @param listener 上层接口
     */
    public LiveVideoRoom(MediaInfoBean mediaInfoBean, SurfaceViewRenderer fRenderer, SurfaceViewRenderer sRenderer, Integer liveType,
                         final IVideoRoomListener listener) {
        // Same as the full constructor with no screen-sharing intent, so getScreenIntent returns
        // null.
        this(mediaInfoBean,fRenderer,sRenderer,liveType,listener,null);
    }

    public LiveVideoRoom(MediaInfoBean mediaInfoBean, SurfaceViewRenderer fRenderer, SurfaceViewRenderer sRenderer, Integer liveType,
                         final IVideoRoomListener listener, Intent screenIntent) {
        mMediaInfoBean = mediaInfoBean;
        mIVideoRoomListener = listener;
        // The listener must be able to supply its context here, and the cast a few steps below
        // requires that context to be an Activity, or construction throws ClassCastException.
        mContext = mIVideoRoomListener.getContext();
        mEglBase = EglBase.create();
        this.mFullRenderer = fRenderer;
        this.mSmallRenderer = sRenderer;
        mActivity = (Activity) mContext;
        mScreenIntent = screenIntent;
        // Runs before any callback can arrive, because the server is created inside it.
        initRoom(liveType);
    }

    private void initRoom(int liveType) {
        // Flags are set before startVideo so the server already sees the chosen local video state
        // when it asks getVideoTrackEnable.
        initByLiveType(liveType);
        //初始化视频渲染
        //小窗渲染初始化
        mSmallRenderer.init(mEglBase.getEglBaseContext(), null);
        mSmallRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        mSmallRenderer.setEnableHardwareScaler(true);

        //全窗渲染初始化
        mFullRenderer.init(mEglBase.getEglBaseContext(), null);
        mFullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        mFullRenderer.setEnableHardwareScaler(true);

        // Sinks are bound to renderers before the server starts, so the first frames from
        // onLocalStream and onRemoteStream already have a target.
        mSmallProxyVideoSink.setTarget(mSmallRenderer);
        mFullProxyVideoSink.setTarget(mFullRenderer);
        startVideo();

        // Tapping the small window swaps the two views; switchFrames refuses while no remote video
        // is enabled.
        mSmallRenderer.setOnClickListener(v -> switchFrames());

        // Read after init, so the small window's layout size at construction becomes the size
        // showRemoteView restores later.
        ViewGroup.LayoutParams layoutParams = mSmallRenderer.getLayoutParams();

        //保存成默认宽高，供后调整使用
        mRemoteDefaultHight = layoutParams.height;
        mRemoteDefaultWidth = layoutParams.width;
    }

    /**
     * Any value outside 0 to 3 matches no case and leaves the defaults: remote sound off, remote
     * video off, local video on.
     */
    private void initByLiveType(int type) {
        switch (type) {
            case LIVE_VIDEO_TYPE_NORMAL:
                mNeedSound = true;
                mRemoteVideoTrackEnable = true;
                mLocalVideoTrackEnable = true;
                break;
            case LIVE_VIDEO_TYPE_SILENCE:
                mNeedSound = false;
                mRemoteVideoTrackEnable = true;
                mLocalVideoTrackEnable = true;
                break;
            case LIVE_VIDEO_TYPE_VOICE:
                mNeedSound = true;
                mRemoteVideoTrackEnable = false;
                mLocalVideoTrackEnable = false;
                break;
            case LIVE_VIDEO_TYPE_CALL:
                mNeedSound = true;
                mRemoteVideoTrackEnable = true;
                mLocalVideoTrackEnable = false;
                break;
        }
    }


    /**
     * Mode 4 selects live video in the server; initializeMediaContext uses default
     * PeerConnectionFactory options.
     */
    private void startVideo() {
        //创建kurento服务（类型 4：直播）
        mKurentoServer = new KurentoServer(mContext, 4, new KurentoGatewayCallback());
        //连接工厂参数
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        //连接显示
        mKurentoServer.initializeMediaContext(options);
    }

    /**
     * 关闭视频
     */
    @Override
    public boolean stopVideo() {
        // Sinks drop their targets first so no frame is rendered into a renderer being released;
        // the proxies are then nulled, which makes switchFrames return early from then on.
        if (null != mFullProxyVideoSink) {
            mFullProxyVideoSink.setTarget(null);
        }
        if (null != mSmallProxyVideoSink) {
            mSmallProxyVideoSink.setTarget(null);
        }
        if (null != mFullRenderer) {
            mFullRenderer.release();
            mFullRenderer = null;
        }
        if (null != mSmallRenderer) {
            mSmallRenderer.release();
            mSmallRenderer = null;
        }
        mFullProxyVideoSink = null;
        mSmallProxyVideoSink = null;
        // Released only after both renderers, which were initialised with its context.
        mEglBase.release();

        return mKurentoServer.closeAllLiveVideo();
    }

    /**
     * 切换全窗显示视频和小窗显示视频
     */
    @Override
    public boolean switchFrames() {

        // The state is left unchanged when the proxies are gone, when exactly one proxy has a
        // target, or when no remote video is enabled; the returned value is then the current
        // layout.
        if(null == mFullProxyVideoSink || null == mSmallProxyVideoSink){
            return isLocalFrameInFullScreen;
        }
        if(mFullProxyVideoSink.getTarget()==null&&mSmallProxyVideoSink.getTarget()!=null){
            return isLocalFrameInFullScreen;
        }
        if(mFullProxyVideoSink.getTarget()!=null&&mSmallProxyVideoSink.getTarget()==null){
            return isLocalFrameInFullScreen;
        }
        if(!isRemoteEnable){
            return isLocalFrameInFullScreen;
        }
        // Example: starting from true, the flag becomes false, the local proxy moves to the small
        // renderer and the remote proxy to the full one.
        isLocalFrameInFullScreen = !isLocalFrameInFullScreen;

        mFullProxyVideoSink.setTarget(isLocalFrameInFullScreen ? mFullRenderer : mSmallRenderer);
        mSmallProxyVideoSink.setTarget(isLocalFrameInFullScreen ? mSmallRenderer : mFullRenderer);
        Lg.i(TAG, "---isLocalFrameInFullScreen===" + isLocalFrameInFullScreen);
        return isLocalFrameInFullScreen;
    }

    @Override
    public boolean switchCamera() {
        // Forwards to the server and returns its result as is.
        return mKurentoServer.switchCamera();
    }


    public AppRTCAudioManager.AudioDevice switchSoundOutput() {
        return mKurentoServer.switchSoundOutput();
    }

    /**
     * 暂时用隐藏来显示远端是否有视频
     * 这里如果处理多人视频，就要另做处理。
     */
    private void showRemoteView() {
        // Restores the width and height saved in initRoom, posting the change through the
        // Activity's UI thread.
        ViewGroup.LayoutParams layoutParams = mSmallRenderer.getLayoutParams();
        layoutParams.height = mRemoteDefaultHight;
        layoutParams.width = mRemoteDefaultWidth;
        mActivity.runOnUiThread(() -> mSmallRenderer.setLayoutParams(layoutParams));
    }

    private void hideRemoteView() {
        ViewGroup.LayoutParams layoutParams = mSmallRenderer.getLayoutParams();
        // The small window is shrunk to 1 by 1 pixel instead of being removed, so its renderer and
        // sink stay bound.
        layoutParams.height = 1;
        layoutParams.width = 1;
        mActivity.runOnUiThread(() -> mSmallRenderer.setLayoutParams(layoutParams));
    }


    public void setRemoteVoiceSwitch(boolean isChecked) {
        if (null != mRemoteMediaStream) {
            // Acts only on the first audio track of the primary remote stream, at volume 10 when
            // checked and 0 otherwise; it has no effect before a remote stream arrives.
            mRemoteMediaStream.audioTracks.get(0).setVolume(isChecked ? 10 : 0);
        }
    }


    /**
     * 远端视频是否显示
     * @param enabled 远端视频是否显示
     */
    public boolean setVideoTrackSwitch(boolean enabled) {

        // The stored flag is set even with no stream yet, so onRemoteStream applies it to the next
        // stream's video track.
        mRemoteVideoTrackEnable = enabled;
        if(null != mRemoteMediaStream){
            mRemoteMediaStream.videoTracks.get(0).setEnabled(enabled);
        }
        //设置本地视频是否上传
        mLocalVideoTrackEnable = !enabled;
        setVideoShowInRemote();

        return mRemoteVideoTrackEnable;
    }


    public boolean setVideoShowInRemote(){
        // Flips local video sending on each call and stores the new state, which is also the
        // return value.
        if (mLocalVideoTrackEnable) {
            mKurentoServer.setVideoTrackEnable(false);
            mLocalVideoTrackEnable = false;
        } else {
            mKurentoServer.setVideoTrackEnable(true);
            mLocalVideoTrackEnable = true;
        }
        return mLocalVideoTrackEnable;
    }

    /**
     * 发送音视频自己的旋转角度
     *
     * @param frameRotation 默认旋转角度为0，
     */
    public void setFrameRotationAngle(int frameRotation) {
        if (null != mKurentoServer) {
            mKurentoServer.setFrameRotationAngle(frameRotation);
        }
        // The rotation goes to whichever renderer currently shows local frames, and the other gets
        // 0; both renderers must still exist, so call this before stopVideo.
        mFullRenderer.setFrameRotation(isLocalFrameInFullScreen ? frameRotation : 0);
        mSmallRenderer.setFrameRotation(isLocalFrameInFullScreen ? 0 : frameRotation);
    }

    @Override
    public void receivedNewSign(KurentoSignallingBean signBean) {
        // Incoming signalling is passed to the server only once it has been created.
        if(null != mKurentoServer){
            mKurentoServer.receivedNewMessage(signBean);
        }
    }

    /**
     * Created on first request in getMediaHandleCallback, so every caller gets the same instance.
     */
    private KurentoMediaCallback mKurentoMediaCallback;


    private class KurentoGatewayCallback implements IKurentoGatewayCallback {

        @Override
        public MediaInfoBean getMediaInfo() {
            return mMediaInfoBean;
        }

        @Override
        public IKurentoMediaCallbacks getMediaHandleCallback() {

            if (null == mKurentoMediaCallback) {
                mKurentoMediaCallback = new KurentoMediaCallback();
            }
            return mKurentoMediaCallback;
        }

        @Override
        public EglBase getEglBase() {
            return mEglBase;
        }


        @Override
        public IVideoRoomListener getVideoRoomListener() {
            return mIVideoRoomListener;
        }

        @Override
        public Boolean getVideoTrackEnable() {
            // Lets the server read the current local video flag at the time it asks, not a copy
            // taken at construction.
            return mLocalVideoTrackEnable;
        }

        /**
         * websocket断开
         */
        @Override
        public void webSocketDisconnect() {
            Lg.i(TAG, "---webSocketDisconnect===");
            if (null != mIVideoRoomListener) {
                mIVideoRoomListener.videoRoomDisconnect();
            }
        }

        @Override
        public void signalingParamError(String error) {
            if(null != mIVideoRoomListener){
                mIVideoRoomListener.videoError(error);
            }
        }

        /**
         * 连接信息返回
         */
        @Override
        public void showConnectionInfo(String msg) {
            Lg.i(TAG, "---showConnectionInfo===" + msg);
            if (null != mIVideoRoomListener) {
                // Passes the part of msg after the first colon up to the next one, so msg must
                // contain a colon: "state:CONNECTED" gives "CONNECTED".
                mIVideoRoomListener.videoConnectionState(msg.split(":")[1]);
            }
        }

        @Override
        public void arrivedRoom(KurentoSignallingBean signBean) {
            if(null != mIVideoRoomListener){
                mIVideoRoomListener.newArrivedRoom(signBean);
            }
        }

        @Override
        public void leaveRoom(String msg) {
            if(null != mIVideoRoomListener){
                mIVideoRoomListener.leaveRoom();
            }
        }
    }

    public class KurentoMediaCallback implements IKurentoMediaCallbacks {

        @Override
        public void success(KurentoPeerManager pairManager) {

        }

        @Override
        public void onLocalStream(MediaStream localStream) {
            // Assumes a non-null stream; the listener hears the start with an empty id.
            Lg.i(TAG, "---onLocalStream===" + localStream.audioTracks.size());
            if (null != mIVideoRoomListener) {
                mIVideoRoomListener.videoOnStart("");
            }

            // Only the first video track is shown; an audio-only local stream attaches nothing.
            if (localStream.videoTracks.size() > 0) {
                localStream.videoTracks.get(0).addSink(mFullProxyVideoSink);
            }
        }

        /**
         * 远端流到达，已有远端流时新流暂存，旧流从小窗移除
         * @param mediaStream
         * @param name
         */
        @Override
        public void onRemoteStream(MediaStream mediaStream, String name) {
            Lg.i(TAG, "---onRemoteStream===" + name);
            // Streams with an empty name are reported to no one and ignored, leaving
            // isRemoteEnable and the stored streams unchanged.
            if (null != mIVideoRoomListener && !TextUtils.isEmpty(name)) {
                mIVideoRoomListener.remoteVideoIsEnable(name);
            }

            if (TextUtils.isEmpty(name)) return;

            isRemoteEnable = true;

            if(null == mRemoteMediaStream){
                mRemoteMediaStream = mediaStream;
            }else {
                mTempRemoteMediaStream = mediaStream;
                mRemoteMediaStream.videoTracks.get(0).removeSink(mSmallProxyVideoSink);
                mTempRomoteId = name;
            }

            // Muting uses the live type's sound flag and touches only the first audio track.
            if (!mNeedSound) {
                mediaStream.audioTracks.get(0).setVolume(0);
            }

            mediaStream.videoTracks.get(0).setEnabled(mRemoteVideoTrackEnable);
            mediaStream.videoTracks.get(0).addSink(mSmallProxyVideoSink);
        }

        @Override
        public void onRemoveRemoteStream(String remoteUserId) {
            Lg.i(TAG, "---onRemoveRemoteStream===" + remoteUserId);
            // If the removed id is the held-aside stream, the first stream's video goes back on
            // the small window; otherwise the held-aside stream becomes the primary one, which is
            // null if none was held.
            if(remoteUserId.equals(mTempRomoteId)){
                mRemoteMediaStream.videoTracks.get(0).addSink(mSmallProxyVideoSink);
            }else {
                mRemoteMediaStream = mTempRemoteMediaStream;
            }

            mTempRemoteMediaStream = null;
            mTempRomoteId = "";
        }

        @Override
        public void onDetached() {

        }

        @Override
        public Intent getScreenIntent() {
            return mScreenIntent;
        }

        @Override
        public void enableVideo(String userId) {
            Lg.i(TAG, "---enableVideo===" + userId);
            isRemoteEnable = true;
            showRemoteView();
        }

        @Override
        public void disableVideo(String userId) {
            Lg.i(TAG, "---disableVideo===" + userId);
            // The swap back must happen before isRemoteEnable is cleared, because switchFrames
            // does nothing once it is false.
            if (!isLocalFrameInFullScreen) {
                switchFrames();
            }
            isRemoteEnable = false;
            hideRemoteView();
        }

        @Override
        public void muteLocal() {

        }

        @Override
        public void unmuteLocal() {

        }

    }
}
