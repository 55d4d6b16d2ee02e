/*
 * Plays a recorded video into a single full-screen renderer. The constructor sets up the renderer
 * on its own EglBase, points one ProxyVideoSink at it, and starts a KurentoServer with the video
 * file, a gateway callback and this object as the playback callback. Through that playback
 * callback the server reports the seek range, the duration and the end of playback, which are
 * passed on to the listener. When the server delivers a stream with an id, its video is attached
 * to the proxy. The seek, pause, resume, position and stop methods forward the given video id to
 * the server.
 */
package com.example.webrtclibrary;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * @Description: 播放录像房间
 */
public class PlayRecordRoom implements IPlayRecordCallback {
    private static final String TAG = "PlayRecordRoom";

    private ProxyVideoSink mFullProxyVideoSink = new ProxyVideoSink();
    private SurfaceViewRenderer mFullRenderer;
    private EglBase mEglBase;
    private Context mContext;
    private KurentoServer mKurentoServer;
    private MediaInfoBean mMediaInfoBean;
    private KurentoMediaCallback mKurentoMediaCallback;
    private IVideoRoomListener mIVideoRoomListener;
    private String mVideoFile = "";
    /**
     * Seek range and duration as last reported by setVideoInfo.
     */
    private boolean mIsSeekable;
    private long mInitSeekable;
    private long mEndSeekable;
    private long mVideoDuration;

    public PlayRecordRoom(MediaInfoBean mediaInfoBean, SurfaceViewRenderer fullViewRenderer, String videoFile, IVideoRoomListener VideoRoomListener) {
        mMediaInfoBean = mediaInfoBean;
        mIVideoRoomListener = VideoRoomListener;
        // The listener must be non-null, because its context is read at once.
        mContext = mIVideoRoomListener.getContext();
        mEglBase = EglBase.create();
        mFullRenderer = fullViewRenderer;
        mVideoFile = videoFile;
        mFullRenderer.init(mEglBase.getEglBaseContext(), null);
        // SCALE_ASPECT_FIT shows the whole recorded frame with borders, where the live room uses
        // the cropping SCALE_ASPECT_FILL.
        mFullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        mFullRenderer.setEnableHardwareScaler(true);
        // The proxy targets the renderer before startVideo, so a stream attached by the media
        // callback already has somewhere to draw.
        mFullProxyVideoSink.setTarget(mFullRenderer);
        startVideo();
    }

    //开启视频播放
    private void startVideo() {

        // Uses the application context rather than the listener's context. The file is set before
        // initializeMediaContext, so it is already in place when initialisation runs.
        mKurentoServer = new KurentoServer(mContext.getApplicationContext(), 5, new KurentoGatewayCallback(), this);
        mKurentoServer.setVideoFile(mVideoFile);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        mKurentoServer.initializeMediaContext(options);
    }

    //关闭视频播放聊天
    public boolean stopVideo() {
        // Tears down the room in this order: proxy detached, renderer released, then the EglBase
        // the renderer was initialised with. This differs from stopVideo(String), which only
        // forwards a stop for one video id.
        if (mFullProxyVideoSink != null) {
            mFullProxyVideoSink.setTarget(null);
        }
        if (mFullRenderer != null) {
            mFullRenderer.release();
            mFullRenderer = null;
        }
        mFullProxyVideoSink = null;
        mEglBase.release();
        return mKurentoServer.closeAllLiveVideo();
    }

    //监听socket信令
    public void receivedNewSign(KurentoSignallingBean bean) {
        if (mKurentoServer != null) {
            mKurentoServer.receivedNewMessage(bean);
        }
    }

    @Override
    public void videoIsOver() {
        Log.i(TAG, "---videoIsOver===");
        if (mIVideoRoomListener != null) {
            mIVideoRoomListener.playIsOver();
        }
    }

    @Override
    public void setVideoInfo(boolean isSeekable, long initSeekable, long endSeekable, long videoDuration, String videoId) {
        // Stores the seek range and the duration, but forwards only the duration, the id and
        // seekability to the listener.
        mIsSeekable = isSeekable;
        mInitSeekable = initSeekable;
        mEndSeekable = endSeekable;
        mVideoDuration = videoDuration;
        if (mIVideoRoomListener != null) {
            mIVideoRoomListener.setVideoDuration(videoDuration, videoId, isSeekable);
        }
    }

    //视频开始播放监听事件
    private void videoStart() {
        if (mIVideoRoomListener != null)
            mIVideoRoomListener.videoOnStart();
    }

    //视频播放跳转
    public void seekTo(long seekTo, String videoId) {
        mKurentoServer.seekToTime(seekTo, videoId);
    }

    //视频暂停
    public void pauseVideo(String videoId) {
        mKurentoServer.pauseVideo(videoId);
    }

    //恢复视频
    public void resumeVideo(String videoId) {
        mKurentoServer.resumeVideo(videoId);
    }

    //获取播放的当前进度
    public void getVideoPosition(String videoId) {
        // Returns nothing; this only passes the id to the server.
        mKurentoServer.getVideoPosition(videoId);
    }

    //停止播放
    public void stopVideo(String videoId) {
        mKurentoServer.stopVideo(videoId);
    }


    private class KurentoGatewayCallback implements IKurentoGatewayCallback {

        @Override
        public MediaInfoBean getMediaInfo() {
            return mMediaInfoBean;
        }

        @Override
        public IKurentoMediaCallbacks getMediaHandleCallback() {
            // Created once on the first request and reused for every later request.
            return mKurentoMediaCallback == null ? (mKurentoMediaCallback = new PlayRecordRoom.KurentoMediaCallback()) : mKurentoMediaCallback;
        }

        @Override
        public EglBase getEglBase() {
            return mEglBase;
        }

        @Override
        public Boolean getVideoTrackEnable() {
            // Playback always reports local video as enabled, whatever has been switched.
            return true;
        }

        @Override
        public IVideoRoomListener getVideoRoomListener() {
            return mIVideoRoomListener;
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

        }

    }

    public class KurentoMediaCallback implements IKurentoMediaCallbacks {

        @Override
        public void onLocalStream(MediaStream stream) {
            Log.i(TAG, "---onLocalStream===");

        }

        @Override
        public void onRemoteStream(MediaStream stream, String id) {
            Log.i(TAG, "---onRemoteStream===" + id);
            // videoStart fires for every remote stream, even one with an empty id that is then
            // ignored. With an id, the stream's first video track goes to the full proxy.
            videoStart();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            stream.videoTracks.get(0).addSink(mFullProxyVideoSink);
        }


        @Override
        public void onRemoveRemoteStream(String leaveUserId) {

        }

        @Override
        public void success(KurentoPeerManager kurentoPeerManager) {

        }

        @Override
        public Intent getScreenIntent() {
            return null;
        }

        @Override
        public void enableVideo(String remoteId) {
            Log.i(TAG, "---enableVideo===" + remoteId);
        }

        @Override
        public void disableVideo(String remoteId) {
            Log.i(TAG, "---disableVideo===" + remoteId);
        }

        @Override
        public void onDetached() {
        }
    }


}
