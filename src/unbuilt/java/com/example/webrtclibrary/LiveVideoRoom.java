/*
 * Runs a video call through a KurentoServer. The constructor sets up both renderers on one shared
 * EglBase, points each ProxyVideoSink at a renderer, and starts the server with a
 * KurentoGatewayCallback. The server calls back through that gateway and its lazily created
 * KurentoMediaCallback, which attaches the local video to the full-screen proxy and the remote
 * video to the small proxy. The flags set from the call type (sound, local video, remote video)
 * are shared by the public switch methods and the callbacks. switchFrames swaps the two proxies'
 * targets to exchange the views, and stopVideo tears down the proxies, renderers and EglBase,
 * after which switchFrames does nothing.
 */
package com.example.webrtclibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * @Description: 实时视频房间
 */

public class LiveVideoRoom {
    private static final String TAG = "LiveVideoRoom";
    /**
     * Call types passed to the constructor; initRoom maps each one to the sound, local video and
     * remote video flags.
     */
    public static final int LIVE_VIDEO_TYPE_NORMAL = 0;  //普通视频通话
    public static final int LIVE_VIDEO_TYPE_SILENCE = 1;  //静默视频通话
    public static final int LIVE_VIDEO_TYPE_VOICE = 2;  //语音通话
    public static final int LIVE_VIDEO_TYPE_CALL = 3;  //单方视频通话

    private ProxyVideoSink mSmallProxyVideoSink = new ProxyVideoSink();
    private ProxyVideoSink mFullProxyVideoSink = new ProxyVideoSink();
    private SurfaceViewRenderer mFullRenderer;
    private SurfaceViewRenderer mSmallRenderer;
    /**
     * True while the local camera is shown in the full renderer. It starts true because
     * onLocalStream attaches local video to the full proxy, whose first target is the full
     * renderer.
     */
    private boolean isLocalFrameInFullScreen = true;
    /**
     * Set when a remote stream arrives or enableVideo is called, and cleared by disableVideo;
     * switchFrames refuses to swap while it is false.
     */
    private boolean isRemoteEnable = false;
    private EglBase mEglBase;
    private Context mContext;
    private Activity mActivity;
    private KurentoServer mKurentoServer;
    private MediaInfoBean mMediaInfoBean;
    private KurentoMediaCallback mKurentoMediaCallback;
    private Intent mScreenIntent;
    private IVideoRoomListener mIVideoRoomListener;
    /**
     * Size of the small renderer as laid out at init, which showRemoteView restores after
     * hideRemoteView has shrunk it to 1x1.
     */
    private int mRemoteDefaultHight;
    private int mRemoteDefaultWidth;
    /**
     * The first remote stream received. The switch methods act on its first audio or video track
     * and do nothing while it is null.
     */
    private MediaStream mRemoteMediaStream = null;
    private MediaStream mTempRemoteMediaStream = null;
    private boolean mNeedSound;  //是否需要声音
    private boolean mLocalVideoTrackEnable = true;  //本地视频轨道是否可用
    private boolean mRemoteVideoTrackEnable;   //远程视频轨道是否可用
    /**
     * Id of a second remote stream that has replaced the first in the small view;
     * onRemoveRemoteStream compares against it to tell which of the two left.
     */
    private String mTempRomoteId;  //可能会出现两个视频流的话，用来记录临时变量

    public LiveVideoRoom(MediaInfoBean mediaInfoBean, SurfaceViewRenderer fullViewRenderer, SurfaceViewRenderer smallViewRenderer, Integer videoType, IVideoRoomListener VideoRoomListener) {
        this(mediaInfoBean, fullViewRenderer, smallViewRenderer, videoType, VideoRoomListener, null);
    }

    public LiveVideoRoom(MediaInfoBean mediaInfoBean, SurfaceViewRenderer fullViewRenderer, SurfaceViewRenderer smallViewRenderer, Integer videoType, IVideoRoomListener VideoRoomListener, Intent intent) {
        mMediaInfoBean = mediaInfoBean;
        mIVideoRoomListener = VideoRoomListener;
        mContext = mIVideoRoomListener.getContext();
        mEglBase = EglBase.create();
        mFullRenderer = fullViewRenderer;
        mSmallRenderer = smallViewRenderer;
        // The listener's context must be an Activity or this cast throws ClassCastException; the
        // Activity is used to post layout changes to the UI thread.
        mActivity = (Activity) mContext;
        mScreenIntent = intent;
        // videoType is unboxed here, so a null Integer throws NullPointerException.
        initRoom(videoType);
    }

    //初始化房间
    private void initRoom(int videoType) {
        //根据视频类型设置声音与视频轨道
        switch (videoType) {
            // There is no default branch: a value outside 0 to 3 keeps the field defaults, which
            // means no sound, remote video off and local video on.
            case LIVE_VIDEO_TYPE_SILENCE:
                mNeedSound = false;
                mRemoteVideoTrackEnable = true;
                mLocalVideoTrackEnable = true;
                break;
            case LIVE_VIDEO_TYPE_NORMAL:
                mNeedSound = true;
                mRemoteVideoTrackEnable = true;
                mLocalVideoTrackEnable = true;
                break;
            case LIVE_VIDEO_TYPE_VOICE:
                mNeedSound = true;
                mRemoteVideoTrackEnable = false;  //无需视频
                mLocalVideoTrackEnable = false;
                break;
            case LIVE_VIDEO_TYPE_CALL:
                mNeedSound = true;
                mRemoteVideoTrackEnable = true;
                mLocalVideoTrackEnable = false;
                break;
        }
        // Both renderers use the EglBase context that the server also receives through getEglBase.
        mSmallRenderer.init(mEglBase.getEglBaseContext(), null);
        mSmallRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        mSmallRenderer.setEnableHardwareScaler(true);

        mFullRenderer.init(mEglBase.getEglBaseContext(), null);
        mFullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        mFullRenderer.setEnableHardwareScaler(true);

        mSmallProxyVideoSink.setTarget(mSmallRenderer);
        mFullProxyVideoSink.setTarget(mFullRenderer);
        // The server is started only after both proxies have targets, so a stream attached by the
        // callbacks already has a renderer behind its proxy.
        startVideo();

        mSmallRenderer.setOnClickListener((e -> {
            switchFrames();
        }));

        // The size is read before any hideRemoteView call, so it is the real layout size that
        // showRemoteView later puts back.
        ViewGroup.LayoutParams layoutParams = mSmallRenderer.getLayoutParams();
        mRemoteDefaultHight = layoutParams.height;  //暂存远程视频框的高
        mRemoteDefaultWidth = layoutParams.width;   //暂存远程视频框的宽
    }

    //开启视频聊天
    private void startVideo() {
        // The gateway callback is how the server reads the media info, the EglBase and the local
        // video flag, and how it reports events back to this room.
        mKurentoServer = new KurentoServer(mContext, 4, new KurentoGatewayCallback());
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        mKurentoServer.initializeMediaContext(options);
    }

    //关闭视频聊天
    public boolean stopVideo() {
        // Each proxy is detached before its renderer is released, so no proxy is left targeting a
        // released renderer.
        if (mFullProxyVideoSink != null) {
            mFullProxyVideoSink.setTarget(null);
        }
        if (mSmallProxyVideoSink != null) {
            mSmallProxyVideoSink.setTarget(null);
        }
        if (mFullRenderer != null) {
            mFullRenderer.release();
            mFullRenderer = null;
        }
        if (mSmallRenderer != null) {
            mSmallRenderer.release();
            mSmallRenderer = null;
        }
        // Nulling the proxies makes later switchFrames calls return early. The EglBase is released
        // only after the renderers that were initialised with its context.
        mFullProxyVideoSink = null;
        mSmallProxyVideoSink = null;
        mEglBase.release();
        // Returns whatever the server reports when it closes its connections.
        return mKurentoServer.closeAllLiveVideo();
    }

    //切换摄像头
    public boolean switchCamera() {
        return mKurentoServer.switchCamera();
    }

    //切换视频中心框
    public boolean switchFrames() {
        // Each early return leaves the views unchanged and reports the current state: after
        // stopVideo, when only one proxy has a target, or while remote video is disabled.
        if ((mFullProxyVideoSink == null) || (mSmallProxyVideoSink == null)) {
            return isLocalFrameInFullScreen;
        }
        if ((mFullProxyVideoSink.getTarget() == null) && (mSmallProxyVideoSink.getTarget() != null)) {
            return isLocalFrameInFullScreen;
        }
        if ((mFullProxyVideoSink.getTarget() != null) && (mSmallProxyVideoSink.getTarget() == null)) {
            return isLocalFrameInFullScreen;
        }
        if (!isRemoteEnable) {
            return isLocalFrameInFullScreen;
        }
        // Example: starting from true, the flip gives false, so the full proxy (local video)
        // targets the small renderer and the small proxy (remote video) targets the full renderer;
        // a second call restores the first layout.
        isLocalFrameInFullScreen = !isLocalFrameInFullScreen;
        mFullProxyVideoSink.setTarget(isLocalFrameInFullScreen ? mFullRenderer : mSmallRenderer);
        mSmallProxyVideoSink.setTarget(isLocalFrameInFullScreen ? mSmallRenderer : mFullRenderer);
        Log.i(TAG, "---isLocalFrameInFullScreen===" + isLocalFrameInFullScreen);
        return isLocalFrameInFullScreen;
    }

    /**
     * 显示远程视频流
     */
    private void showRemoteView() {
        // The params are changed on the calling thread, but setLayoutParams is posted to the UI
        // thread because it touches a view.
        ViewGroup.LayoutParams layoutParams = mSmallRenderer.getLayoutParams();
        layoutParams.height = mRemoteDefaultHight;
        layoutParams.width = mRemoteDefaultWidth;
        mActivity.runOnUiThread(() -> {
            mSmallRenderer.setLayoutParams(layoutParams);
        });
    }

    /**
     * 隐藏远程视频流
     */
    private void hideRemoteView() {
        ViewGroup.LayoutParams layoutParams = mSmallRenderer.getLayoutParams();
        // The small view is shrunk to 1x1 pixels rather than removed, so it stays in the layout
        // and keeps its renderer.
        layoutParams.height = 1;
        layoutParams.width = 1;
        mActivity.runOnUiThread(() -> {
            mSmallRenderer.setLayoutParams(layoutParams);
        });
    }

    //设置远程声音是否接收
    public void setRemoteVoiceSwitch(boolean enable) {
        if (mRemoteMediaStream != null) {
            // Only the first audio track is toggled; before a remote stream arrives, nothing
            // happens.
            mRemoteMediaStream.audioTracks.get(0).setEnabled(enable);
        }
    }

    //设置视频轨是否启用
    public boolean setVideoTrackSwitch(boolean enable) {
        // The local flag is first set to the opposite of enable, and setVideoShowInRemote then
        // flips it. With enable true, the local flag becomes false, the else branch runs and the
        // server's local video is turned on; with false, it is turned off. Local and remote both
        // end up matching enable.
        mRemoteVideoTrackEnable = enable;
        if (mRemoteMediaStream != null) {
            mRemoteMediaStream.videoTracks.get(0).setEnabled(enable);
        }
        mLocalVideoTrackEnable = !enable;
        setVideoShowInRemote();
        return mRemoteVideoTrackEnable;
    }

    //切换远程是否可以获取本地视频
    public boolean setVideoShowInRemote() {
        // Toggles the local video sent to the remote side and returns the new state. For example,
        // from true the server is told false and false is returned.
        if (mLocalVideoTrackEnable) {
            mKurentoServer.setVideoTrackEnable(false);
            mLocalVideoTrackEnable = false;
        } else {
            mKurentoServer.setVideoTrackEnable(true);
            mLocalVideoTrackEnable = true;
        }
        return mLocalVideoTrackEnable;
    }

    //监听socket信令
    public void receivedNewSign(KurentoSignallingBean bean) {
        if (mKurentoServer != null) {
            mKurentoServer.receivedNewMessage(bean);
        }
    }


    /**
     * Supplies the server's inputs (media info, EglBase, local video flag, listener) and forwards
     * server events to the listener, each guarded against a null listener.
     */
    private class KurentoGatewayCallback implements IKurentoGatewayCallback {

        @Override
        public MediaInfoBean getMediaInfo() {
            return mMediaInfoBean;
        }

        @Override
        public IKurentoMediaCallbacks getMediaHandleCallback() {
            // Created on the first request and reused, so the server always gets the same media
            // callback instance.
            return mKurentoMediaCallback == null ? (mKurentoMediaCallback = new KurentoMediaCallback()) : mKurentoMediaCallback;
        }

        @Override
        public EglBase getEglBase() {
            return mEglBase;
        }

        @Override
        public void webSocketDisconnect() {
            Log.i(TAG, "---webSocketDisconnect===");
            if (mIVideoRoomListener != null) {
                mIVideoRoomListener.videoRoomDisconnect();
            }
        }

        @Override
        public void signalingParamError(String erroMsg) {
            if (mIVideoRoomListener != null) {
                mIVideoRoomListener.videoError(erroMsg);
            }
        }

        @Override
        public void leaveRoom(String erroMsg) {
            if (mIVideoRoomListener != null) {
                mIVideoRoomListener.leaveRoom();
            }
        }

        @Override
        public void showConnectionInfo(String text) {
            Log.i(TAG, "---showConnectionInfo===" + text);
            // Only the second colon-separated field is forwarded, so "state:connected" gives
            // "connected"; text without a colon throws ArrayIndexOutOfBoundsException.
            if (mIVideoRoomListener != null)
                mIVideoRoomListener.videoConnectionState(text.split(":")[1]);
        }

        @Override
        public Boolean getVideoTrackEnable() {
            // Reports the live flag, so the server reads whatever the call type or the switch
            // methods last set.
            return mLocalVideoTrackEnable;
        }

        @Override
        public IVideoRoomListener getVideoRoomListener() {
            return mIVideoRoomListener;
        }
    }

    public class KurentoMediaCallback implements IKurentoMediaCallbacks {

        @Override
        public void onLocalStream(MediaStream stream) {
            Log.i(TAG, "---onLocalStream===" + stream.audioTracks.size());
            if (mIVideoRoomListener != null) {
                mIVideoRoomListener.videoOnStart();
            }
            // Local video goes to the full proxy, which matches the initial
            // isLocalFrameInFullScreen; an audio-only stream attaches nothing.
            if (stream.videoTracks.size() > 0) {
                stream.videoTracks.get(0).addSink(mFullProxyVideoSink);
            }
        }

        @Override
        public void onRemoteStream(MediaStream stream, String id) {
            Log.i(TAG, "---onRemoteStream===" + id);
            // A stream with an empty id is only logged: there is no listener call and no state
            // change.
            if ((mIVideoRoomListener != null) && (!TextUtils.isEmpty(id))) {
                mIVideoRoomListener.remoteVideoIsEnable(id);
            }
            if (TextUtils.isEmpty(id)) {
                return;
            }
            isRemoteEnable = true;
            // Example: A arrives and becomes the main stream. When B then arrives, B is kept as
            // the temporary stream, A's video leaves the small proxy, and only B is shown.
            if (mRemoteMediaStream == null) {
                mRemoteMediaStream = stream;
            } else {
                mTempRemoteMediaStream = stream;
                mRemoteMediaStream.videoTracks.get(0).removeSink(mSmallProxyVideoSink);
                mTempRomoteId = id;
            }
            // The stream must have at least one audio and one video track, or get(0) throws.
            // Silent calls mute the audio by volume rather than by disabling the track.
            if (!mNeedSound) {
                stream.audioTracks.get(0).setVolume(0);
            }
            // Remote video follows the flag from the call type or from setVideoTrackSwitch, so a
            // voice call receives it disabled.
            stream.videoTracks.get(0).setEnabled(mRemoteVideoTrackEnable);

            stream.videoTracks.get(0).addSink(mSmallProxyVideoSink);
        }

        @Override
        public void onRemoveRemoteStream(String leaveUserId) {
            Log.i(TAG, "---onRemoveRemoteStream===" + leaveUserId);
            // Continuing the example: if B leaves, A's video is reattached to the small proxy; if
            // A leaves, B, which is already attached, becomes the main stream. If there is no
            // second stream, the main stream becomes null. A null id throws NullPointerException.
            if (leaveUserId.equals(mTempRomoteId)) {
                mRemoteMediaStream.videoTracks.get(0).addSink(mSmallProxyVideoSink);
            } else {
                mRemoteMediaStream = mTempRemoteMediaStream;
            }
            mTempRemoteMediaStream = null;
            mTempRomoteId = "";
        }

        @Override
        public void success(KurentoPeerManager kurentoPeerManager) {
        }


        @Override
        public Intent getScreenIntent() {
            return mScreenIntent;
        }

        @Override
        public void enableVideo(String remoteId) {
            Log.i(TAG, "---enableVideo===" + remoteId);
            // Marks remote video as enabled and restores the small view to its saved size.
            isRemoteEnable = true;
            showRemoteView();
        }


        @Override
        public void disableVideo(String remoteId) {
            Log.i(TAG, "---disableVideo===" + remoteId);
            // The swap back has to happen before isRemoteEnable is cleared, because switchFrames
            // refuses to swap while it is false. This puts local video back in the full view
            // before the small one is hidden.
            if (!isLocalFrameInFullScreen) {
                switchFrames();
            }
            isRemoteEnable = false;
            hideRemoteView();
        }

        @Override
        public void onDetached() {

        }
    }
}
