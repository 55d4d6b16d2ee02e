/*
 * Plays back a recorded video from a KurentoServer created in mode 5, drawing the remote stream in
 * one full-window renderer. The constructor prepares the renderer, gives the server the file name
 * and then starts the media context, in that order. The room also passes itself to the server as
 * the playback callback, so video length, seek range and end of playback come back through
 * setVideoInfo and videoIsOver. Seek, pause, resume, position and stop requests go straight to the
 * server with a video name, while camera and frame switching always return false.
 */
package com.ixtevo.webrtclibrary;

import com.elrolix.peoplesafety.Utils.Lg;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * 录播回放
 */

public class PlayRecordRoom implements IPlayRecordCallback, VideoRoomProxy {

    private final static String TAG = "PlayRecordRoom";

    //渲染
    private SurfaceViewRenderer mFullRenderer;
    private ProxyVideoSink mFullProxyVideoSink = new ProxyVideoSink();

    private Context mContext;
    private IVideoRoomListener mIVideoRoomListener;
    private EglBase mEglBase;

    private boolean mIsSeekable;
    private long mInitSeekable;
    private long mEndSeekable;
    private long mVideoDuration;
    /**
     * Handed to the server in startVideo, before the media context starts.
     */
    private String mVideoFile = "";//视频文件名

    private MediaInfoBean mMediaInfoBean;

    private KurentoServer mKurentoServer;

    /**
     * @param mediaInfoBean 临时视频对象
     * @param fRenderer 全窗
     * @param videoFile 视频文件名
     * @param listener 上层接口
     */
    public PlayRecordRoom(MediaInfoBean mediaInfoBean, SurfaceViewRenderer fRenderer, String videoFile, final IVideoRoomListener listener) {
        mMediaInfoBean = mediaInfoBean;
        mIVideoRoomListener = listener;
        // The listener must supply a usable context; only its application context reaches the
        // server.
        mContext = mIVideoRoomListener.getContext();
        mEglBase = EglBase.create();
        this.mFullRenderer = fRenderer;
        this.mVideoFile = videoFile;

        //初始化视频渲染
        //全窗渲染初始化
        mFullRenderer.init(mEglBase.getEglBaseContext(), null);
        // Uses aspect fit, so the whole recorded frame stays visible, possibly with borders.
        mFullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        mFullRenderer.setEnableHardwareScaler(true);
        // Bound before startVideo so the first remote frames already have a target.
        mFullProxyVideoSink.setTarget(mFullRenderer);

        startVideo();
    }


    private void startVideo() {
        //创建kurento服务（类型 5：录播回放）
        mKurentoServer = new KurentoServer(mContext.getApplicationContext(),
                5, new KurentoGatewayCallback(), this);

        mKurentoServer.setVideoFile(mVideoFile);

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
        // Detaches the sink before releasing the renderer, then releases the EglBase it was
        // initialised with, and returns the server's close result.
        if(null != mFullProxyVideoSink){
            mFullProxyVideoSink.setTarget(null);
        }
        if(null != mFullRenderer){
            mFullRenderer.release();
            mFullRenderer = null;
        }
        mFullProxyVideoSink =null;
        mEglBase.release();
        return mKurentoServer.closeAllLiveVideo();
    }

    @Override
    public void receivedNewSign(KurentoSignallingBean signBean) {
        // Signalling reaches the server only after it exists.
        if(null != mKurentoServer){
            mKurentoServer.receivedNewMessage(signBean);

        }
    }

    @Override
    public boolean switchFrames() {
        return false;
    }

    @Override
    public boolean switchCamera() {
        return false;
    }

    private KurentoMediaCallback mKurentoMediaCallback;


    private class KurentoGatewayCallback implements IKurentoGatewayCallback {

        @Override
        public MediaInfoBean getMediaInfo() {
            return mMediaInfoBean;
        }

        @Override
        public IKurentoMediaCallbacks getMediaHandleCallback() {
            // Created on first request and reused for every later call.
            if(null == mKurentoMediaCallback){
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
            //回放时始终需要对方图像
            return true;
        }

        /**
         * websocket断开
         */
        @Override
        public void webSocketDisconnect() {
            Lg.i(TAG,"---webSocketDisconnect===");
            if(null != mIVideoRoomListener){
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
        }

        @Override
        public void arrivedRoom(KurentoSignallingBean signBean) {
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
        public Intent getScreenIntent() {
            return null;
        }

        @Override
        public void success(KurentoPeerManager pairManager) {

        }

        @Override
        public void onLocalStream(MediaStream localStream) {
            Lg.i(TAG,"---onLocalStream===");
        }

        @Override
        public void onRemoteStream(MediaStream mediaStream, String id) {
            Lg.i(TAG,"---onRemoteStream===" + id);
            // The listener hears the start even when id is empty, but only a non-empty id gets its
            // first video track attached to the full window.
            videoStart(id);

            if(TextUtils.isEmpty(id))return;

            // Assumes the stream has at least one video track.
            mediaStream.videoTracks.get(0).addSink(mFullProxyVideoSink);
        }

        @Override
        public void onRemoveRemoteStream(String userId) {

        }

        @Override
        public void onDetached() {

        }

        @Override
        public void enableVideo(String userId) {
            Lg.i(TAG,"---enableVideo===" + userId);
        }

        @Override
        public void disableVideo(String userId) {
            Lg.i(TAG,"---disableVideo===" + userId);
        }

        @Override
        public void muteLocal() {

        }

        @Override
        public void unmuteLocal() {

        }
    }

    @Override
    public void setVideoInfo(boolean isSeekable, long initSeekable, long endSeekable, long videoDuration, String videoName) {
        // Stores the seek range and duration as received, then passes duration, name and
        // seekability to the listener.
        mIsSeekable = isSeekable;
        mInitSeekable = initSeekable;
        mEndSeekable = endSeekable;
        mVideoDuration = videoDuration;
        if(null != mIVideoRoomListener){
            mIVideoRoomListener.setVideoDuration(videoDuration, videoName, isSeekable);
        }
    }

    @Override
    public void videoIsOver() {
        Lg.i(TAG,"---videoIsOver===");
        if(null != mIVideoRoomListener){
            mIVideoRoomListener.playIsOver();
        }
    }

    private void videoStart(String id){
        if(null != mIVideoRoomListener){
            mIVideoRoomListener.videoOnStart(id);
        }
    }

    /**
     * Forwards to the server without checking the time against the stored seek range.
     */
    public void seekTo(long time, String videoName){
        mKurentoServer.seekToTime(time, videoName);
    }

    public void pauseVideo(String videoName){
        mKurentoServer.pauseVideo(videoName);
    }

    public void resumeVideo(String videoName){
        mKurentoServer.resumeVideo(videoName);
    }

    public void getVideoPosition(String videoName){
        mKurentoServer.getVideoPosition(videoName);
    }

    /**
     * Unlike stopVideo(), this only asks the server to stop the named video; the renderer and
     * EglBase stay in use.
     */
    public void stopVideo(String videoName){
        mKurentoServer.stopVideo(videoName);
    }
}
