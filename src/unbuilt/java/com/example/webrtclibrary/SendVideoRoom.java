/*
 * Captures the local camera, publishes it through a KurentoServer and previews it on a
 * SurfaceViewRenderer that the caller supplies. The constructor creates an EGL context,
 * initialises the renderer with it and points a ProxyVideoSink at the renderer. It then starts the
 * server with a gateway callback that exposes the media info, EGL context, listener and a lazily
 * created media callback. When the server delivers the local stream, the listener is told the
 * video started and the stream's first video track feeds the proxy sink. Incoming signalling goes
 * through receivedNewSign. stopVideo undoes the rendering setup before closing the server's video.
 */
package com.example.webrtclibrary;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.util.Log;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class SendVideoRoom {
    private static final String TAG = "SendVideoRoom";

    private MediaInfoBean mMediaInfoBean;
    private Context mContext;
    private EglBase mEglBase;

    private KurentoServer mKurentoServer;
    private KurentoMediaCallback mKurentoMediaCallback;

    /**
     * Holds the local stream last delivered by onLocalStream.
     */
    private MediaStream mLocalStream;
    private SurfaceViewRenderer mFullRenderer;
    private ProxyVideoSink mFullProxyVideoSink = new ProxyVideoSink();
    private GLSurfaceView mGlSurfaceView;

    private IVideoRoomListener mIVideoRoomListener;

    public SendVideoRoom(MediaInfoBean mediaInfoBean, SurfaceViewRenderer renderer, IVideoRoomListener listener) {
        this.mMediaInfoBean = mediaInfoBean;
        this.mIVideoRoomListener = listener;
        // The listener must be non-null here, since its context is read without a check.
        mContext = mIVideoRoomListener.getContext();

        mEglBase = EglBase.create();
        mFullRenderer = renderer;
        mFullRenderer.init(mEglBase.getEglBaseContext(), null);
        mFullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        mFullRenderer.setEnableHardwareScaler(true);
        mFullProxyVideoSink.setTarget(mFullRenderer);

        startVideo();
    }

    private void startVideo() {
        // Runs after the renderer and sink are ready, so the server can read them through the
        // gateway callback.
        this.mKurentoServer = new KurentoServer(mContext, 3, new KurentoGatewayCallback());

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        mKurentoServer.initializeMediaContext(options);
    }

    /**
     * Clears the sink's target before the renderer is released, and releases the EGL context after
     * the renderer, then returns the server's result for closing its video.
     */
    public boolean stopVideo() {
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

    /**
     * Delegates to the server and returns its result; the server exists from the end of the
     * constructor onward.
     */
    public boolean switchCamera() {
        return mKurentoServer.switchCamera();
    }

    private void videoStart() {
        if (mIVideoRoomListener != null) {
            mIVideoRoomListener.videoOnStart();
        }
    }

    /**
     * Forwards a signalling message to the server, or drops it when no server has been created.
     */
    public void receivedNewSign(KurentoSignallingBean bean) {
        if (this.mKurentoServer != null) {
            this.mKurentoServer.receivedNewMessage(bean);
        }
    }

    private class KurentoGatewayCallback implements IKurentoGatewayCallback {
        @Override
        public MediaInfoBean getMediaInfo() {
            return mMediaInfoBean;
        }

        @Override
        public IKurentoMediaCallbacks getMediaHandleCallback() {
            // Built on first request and reused, so the server always gets the same media
            // callback.
            if (mKurentoMediaCallback == null) {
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
        public void webSocketDisconnect() {
            Log.i(TAG, "---webSocketDisconnect===");
            if (mIVideoRoomListener != null) {
                mIVideoRoomListener.videoRoomDisconnect();
            }
        }

        @Override
        public void signalingParamError(String errorMsg) {
            if (mIVideoRoomListener != null) {
                mIVideoRoomListener.videoError(errorMsg);
            }
        }

        @Override
        public Boolean getVideoTrackEnable() {
            return true;
        }

        /**
         * On the sending side, leaving the room is not reported to the listener.
         */
        @Override
        public void leaveRoom(String errorMsg) {
        }


        @Override
        public void showConnectionInfo(String msg) {

        }
    }

    public class KurentoMediaCallback implements IKurentoMediaCallbacks {
        @Override
        public void success(KurentoPeerManager client) {
        }

        @Override
        public void onLocalStream(MediaStream stream) {
            Log.i(TAG, "---onLocalStream===");

            // The listener is notified before the stream is stored and attached.
            videoStart();

            mLocalStream = stream;
            // Only the first video track is previewed, so the stream must contain at least one.
            stream.videoTracks.get(0).addSink(mFullProxyVideoSink);
        }

        @Override
        public void onRemoteStream(MediaStream stream, String id) {
            // Remote streams are only logged; this room shows only its own camera.
            Log.i(TAG, "---onRemoteStream===" + id);
        }

        @Override
        public void onRemoveRemoteStream(String id) {

        }

        @Override
        public void onDetached() {

        }

        @Override
        public Intent getScreenIntent() {
            return null;
        }

        @Override
        public void enableVideo(String id) {
            Log.i(TAG, "---enableVideo===" + id);
        }

        @Override
        public void disableVideo(String id) {
            Log.i(TAG, "---disableVideo===" + id);
        }
    }
}
