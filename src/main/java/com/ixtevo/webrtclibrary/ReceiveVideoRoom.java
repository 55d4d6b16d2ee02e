/*
 * Shows one incoming video from a Kurento session on the renderer that the caller passes in. The
 * constructor makes a new EGL context, binds the renderer to it through a proxy sink, and starts a
 * KurentoServer that is given a gateway callback. The server pulls media info, the EGL context and
 * a media callback (created on first request) from that gateway callback. Each remote stream it
 * reports has its first video track wired to the proxy sink. Signalling messages reach the server
 * through receivedNewSign. Disconnects, signalling errors and room leaves go to the listener, and
 * stopVideo tears the pipeline down in reverse order.
 */
package com.ixtevo.webrtclibrary;

import com.elrolix.peoplesafety.Utils.Lg;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * Intro：接收视频房间业务类,主要来完成视频通信
 */
public class ReceiveVideoRoom implements VideoRoomProxy{

    private static final String TAG = "ReceiveVideoRoom";

    private MediaInfoBean mMediaInfoBean;
    private IVideoRoomListener mIVideoRoomListener;
    private Context mContext;

    /**
     * One EGL context per room, used by the renderer and handed to the server through getEglBase;
     * it is released in stopVideo.
     */
    private EglBase mEglBase;

    private KurentoServer mKurentoServer;
    /**
     * Stream id to remote stream. A repeated id replaces the earlier entry. The map is cleared in
     * stopVideo.
     */
    private HashMap<String, MediaStream> mRemoteStreamMap = new HashMap<>();
    private KurentoMediaCallback mKurentoMediaCallback;

    private SurfaceViewRenderer mFullRenderer;
    /**
     * Tracks feed this proxy rather than the renderer itself, so the renderer can be cut off by
     * clearing the target without touching the tracks.
     */
    private ProxyVideoSink mFullProxyVideoSink = new ProxyVideoSink();

    /**
     * @param mediaInfoBean         媒体信息
     * @param fullRenderer          播放画面
     */
    public ReceiveVideoRoom(MediaInfoBean mediaInfoBean,
                              SurfaceViewRenderer fullRenderer,
                              IVideoRoomListener videoRoomListener){
        this.mMediaInfoBean = mediaInfoBean;
        this.mIVideoRoomListener = videoRoomListener;
        // The listener must not be null here, because the context is read from it before any null
        // check.
        this.mContext = this.mIVideoRoomListener.getContext();

        mEglBase = EglBase.create();
        mFullRenderer = fullRenderer;
        // The renderer must be initialised on the shared EGL context before the sink points at it
        // and before any frame can arrive.
        mFullRenderer.init(mEglBase.getEglBaseContext(), null);
        mFullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        mFullRenderer.setEnableHardwareScaler(true);
        mFullProxyVideoSink.setTarget(mFullRenderer);

        //开始拉流
        startVideo();
    }

    private void startVideo() {
        // Passes 2 as the second argument, where SendVideoRoom passes 3; the callback instance
        // built here is the only link from the server back to this room.
        mKurentoServer = new KurentoServer(mContext, 2, new KurentoGatewayCallback());
        final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        mKurentoServer.initializeMediaContext(options);
    }

    @Override
    public boolean stopVideo() {

        // Detaching the sink first means no frame is delivered to the renderer while or after it
        // is released.
        if(mFullProxyVideoSink!=null){
            mFullProxyVideoSink.setTarget(null);
        }

        if(mRemoteStreamMap.size() > 0){
            Lg.i(TAG, "---mRemoteStreamMap.size() > 0==="+mRemoteStreamMap.size());
            mRemoteStreamMap.clear();
        }

        mFullProxyVideoSink.setTarget(null);

        if(mFullRenderer!=null){
            mFullRenderer.release();
            mFullRenderer = null;
        }

        mFullProxyVideoSink = null;

        // The EGL context is released only after the renderer that used it.
        mEglBase.release();
        // The result of stopVideo is whatever the server reports when it closes its streams.
        return mKurentoServer.closeAllLiveVideo();
    }

    @Override
    public boolean switchCamera() {
        // Camera switching does not apply to a receiving room, so the call reports false.
        return false;
    }

    @Override
    public boolean switchFrames() {
        return false;
    }

    private class KurentoGatewayCallback implements IKurentoGatewayCallback {

        @Override
        public Boolean getVideoTrackEnable() {
            // Video is always requested as enabled for this room.
            return true;
        }

        @Override
        public MediaInfoBean getMediaInfo() {
            return mMediaInfoBean;
        }

        @Override
        public void arrivedRoom(KurentoSignallingBean mKurentoSignallingBean) {
        }

        @Override
        public IKurentoMediaCallbacks getMediaHandleCallback() {
            // Created on the first call and reused afterwards, so the server always gets the same
            // media callback instance.
            return mKurentoMediaCallback == null ? (mKurentoMediaCallback = new KurentoMediaCallback()) : mKurentoMediaCallback;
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
        public void webSocketDisconnect() {

            Lg.i(TAG, "---webSocketDisconnect===");
            if(mIVideoRoomListener!=null){
                mIVideoRoomListener.videoRoomDisconnect();
            }
        }

        @Override
        public void signalingParamError(String paramError) {
            if(mIVideoRoomListener!=null){
                mIVideoRoomListener.videoError(paramError);
            }
        }

        @Override
        public void showConnectionInfo(String info) {

        }

        @Override
        public void leaveRoom(String errorInfo) {
            // The error text is not passed on; the listener is only told that the room was left.
            if(mIVideoRoomListener!=null){
                mIVideoRoomListener.leaveRoom();
            }
        }
    }
    
    private void videoStart(String uuid){
        if(mIVideoRoomListener!=null){
            mIVideoRoomListener.videoOnStart(uuid);
        }
    }

    public class KurentoMediaCallback implements IKurentoMediaCallbacks {

        @Override
        public void success(KurentoPeerManager mKurentoPeerManager) {

        }

        @Override
        public void onLocalStream(MediaStream localStream) {
        	
        	Lg.i(TAG, "---onLocalStream===");
            
        }

        @Override
        public void unmuteLocal() {

        }

        @Override
        public void muteLocal() {

        }

        @Override
        public void enableVideo(String streamId) {
        	Lg.i(TAG, "---enableVideo==="+streamId);
        }

        @Override
        public void disableVideo(String streamId) {
        	Lg.i(TAG, "---disableVideo==="+streamId);
        }

        @Override
        public void onRemoteStream(MediaStream remoteStream, String streamId) {

        	Lg.i(TAG, "---onRemoteStream==="+streamId);
            // The listener is told before the empty-id check, so videoOnStart fires even for a
            // stream that is then dropped.
            videoStart(streamId);
            // A stream with a null or empty id is neither stored nor rendered.
            if(TextUtils.isEmpty(streamId)){
                return;
            }
            
            //添加远端
            mRemoteStreamMap.put(streamId, remoteStream);
            // Only the first video track is used, so the stream needs at least one. Every remote
            // stream adds its track to the same sink, so they all draw onto the one renderer.
            VideoTrack videoTrack = remoteStream.videoTracks.get(0);
            videoTrack.addSink(mFullProxyVideoSink);
        }

        @Override
        public void onRemoveRemoteStream(String streamId) {

        }

        @Override
        public void onDetached() {

        }

        @Override
        public Intent getScreenIntent() {
            return null;
        }
    }

    @Override
    public void receivedNewSign(KurentoSignallingBean jsonStr) {
        if(mKurentoServer !=null){
            // Each signalling message is handed unchanged to the server, which drives the session.
            mKurentoServer.receivedNewMessage(jsonStr);
        }
    }
}
