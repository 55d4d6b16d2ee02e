/*
 * Publishes the local camera through a Kurento session and previews it on the renderer that the
 * caller passes in. The constructor makes an EGL context, binds the renderer to it via a proxy
 * sink, and starts a KurentoServer with a gateway callback. The server reads media info and the
 * EGL context through that callback and reports streams to a media callback created on first
 * request. When the local stream arrives, its first video track is drawn as the preview and the
 * listener is told that video started. Remote streams are only logged. stopVideo detaches and
 * releases the renderer and EGL context, then closes the server's streams.
 */
package com.ixtevo.webrtclibrary;

import com.elrolix.peoplesafety.Utils.Lg;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * Intro：发送视频房间业务类,主要来完成视频通信
 */
public class SendVideoRoom implements VideoRoomProxy {

    private static final String TAG = "SendVideoRoom";

    private MediaInfoBean mMediaInfoBean;
    private IVideoRoomListener mIVideoRoomListener;
    private Context mContext;

    private EglBase mEglBase;

    private KurentoServer mKurentoServer;
    /**
     * Set once the server reports the local stream; used only to keep a reference to it.
     */
    private MediaStream mLocalStream;
    private KurentoMediaCallback mKurentoMediaCallback;

    private SurfaceViewRenderer mFullRenderer;
    private ProxyVideoSink mFullProxyVideoSink = new ProxyVideoSink();
    private GLSurfaceView mGlSurfaceView;

    /**
     * @param mediaInfoBean         媒体信息
     * @param fullRenderer          播放画面
     */
    public SendVideoRoom(MediaInfoBean mediaInfoBean,
                              SurfaceViewRenderer fullRenderer,
                              IVideoRoomListener videoRoomListener){
        this.mMediaInfoBean = mediaInfoBean;
        this.mIVideoRoomListener = videoRoomListener;
        this.mContext = this.mIVideoRoomListener.getContext();

        mEglBase = EglBase.create();
        mFullRenderer = fullRenderer;
        // The renderer has to share the room's EGL context and be initialised before the sink
        // targets it.
        mFullRenderer.init(mEglBase.getEglBaseContext(), null);
        mFullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        mFullRenderer.setEnableHardwareScaler(true);
        mFullProxyVideoSink.setTarget(mFullRenderer);

        //开始推流
        startVideo();
    }

    private void startVideo() {
        // Passes 3 as the second argument, where ReceiveVideoRoom passes 2; the server reports
        // back only through the callback built here.
        mKurentoServer = new KurentoServer(mContext, 3, new KurentoGatewayCallback());
        final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        mKurentoServer.initializeMediaContext(options);
    }

    @Override
    public boolean stopVideo() {

        // The sink is detached before the renderer is released, so late preview frames cannot
        // reach a released renderer.
        if(mFullProxyVideoSink!=null){
            mFullProxyVideoSink.setTarget(null);
        }

        if(mFullRenderer!=null){
            mFullRenderer.release();
            mFullRenderer = null;
        }
        
        mFullProxyVideoSink = null;
        // Released after the renderer, which was bound to this context.
        mEglBase.release();
        return mKurentoServer.closeAllLiveVideo();
    }

    @Override
    public boolean switchCamera() {
        // Delegated to the server, which owns the capture source; its result is returned as is.
        return mKurentoServer.switchCamera();
    }

    @Override
    public boolean switchFrames() {
        // Not supported in this room, so the call reports false.
        return false;
    }

    private class KurentoGatewayCallback implements IKurentoGatewayCallback {

        @Override
        public Boolean getVideoTrackEnable() {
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
            // Created lazily once and then reused, so the server always talks to the same
            // instance.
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
            // A publishing room has no stream id to report, so the listener gets an empty string.
            videoStart("");
            mLocalStream = localStream;
            // The first video track of the local stream must exist. Feeding it into the proxy sink
            // shows the camera preview on the renderer.
            VideoTrack videoTrack = localStream.videoTracks.get(0);
            videoTrack.addSink(mFullProxyVideoSink);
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
        	// Remote streams are only logged here and never rendered.
        	Lg.i(TAG, "---onRemoteStream==="+streamId);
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
        if(mKurentoServer!=null){
            // Incoming signalling is forwarded to the server, which drives the publish session.
            mKurentoServer.receivedNewMessage(jsonStr);
        }
    }
}
