/*
 * Plays one incoming video stream from a Kurento session on a SurfaceViewRenderer that the caller
 * supplies. The constructor creates an EGL context and initialises the renderer with it. It points
 * a ProxyVideoSink at the renderer and then starts a KurentoServer. The server reads this room's
 * media info, EGL context, listener and a lazily created media callback through the gateway
 * callback. Signalling messages that arrive elsewhere are passed in through receivedNewSign. When
 * the server reports a remote stream, its first video track is attached to the proxy sink.
 * stopVideo detaches the sink, releases the renderer and EGL context, and returns the server's
 * result for closing its video.
 */
package com.example.webrtclibrary;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class ReceiveVideoRoom {
    private static final String TAG = "ReceiveVideoRoom";

    private MediaInfoBean mMediaInfoBean;
    private Context mContext;
    private EglBase mEglBase;

    private KurentoServer mKurentoServer;
    private KurentoMediaCallback mKurentoMediaCallback;

    /**
     * Remote streams keyed by the id given to onRemoteStream; a repeated id replaces the earlier
     * stream in the map.
     */
    private HashMap<String, MediaStream> mRemoteStreamMap = new HashMap<>();
    private SurfaceViewRenderer mFullRenderer;
    /**
     * Tracks send frames into this sink rather than straight into the renderer, so stopVideo can
     * clear its target before the renderer is released.
     */
    private ProxyVideoSink mFullProxyVideoSink = new ProxyVideoSink();

    private IVideoRoomListener mIVideoRoomListener;

    public ReceiveVideoRoom(MediaInfoBean mediaInfoBean, SurfaceViewRenderer renderer, IVideoRoomListener listener) {
        this.mMediaInfoBean = mediaInfoBean;
        this.mIVideoRoomListener = listener;
        // The listener must be non-null here: its context is read before any null check, while the
        // later callbacks do test it.
        mContext = mIVideoRoomListener.getContext();

        mEglBase = EglBase.create();

        mFullRenderer = renderer;
        // The same EglBase is later handed to the server through getEglBase, so rendering and the
        // media context share one EGL context.
        mFullRenderer.init(mEglBase.getEglBaseContext(), null);
        mFullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        mFullRenderer.setEnableHardwareScaler(true);
        mFullProxyVideoSink.setTarget(mFullRenderer);

        // Called last so the EGL context, renderer and sink already exist when the server queries
        // them through the gateway callback.
        startVideo();
    }

    private void startVideo() {
        this.mKurentoServer = new KurentoServer(mContext, 2, new KurentoGatewayCallback());
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        mKurentoServer.initializeMediaContext(options);
    }

    public boolean stopVideo() {
        if (mFullProxyVideoSink != null) {
            mFullProxyVideoSink.setTarget(null);
        }
        // Only drops this room's references to the streams; the tracks already attached keep the
        // sink until its target is cleared.
        if (mRemoteStreamMap.size() > 0) {
            Log.i(TAG, "---mRemoteStreamMap.size() > 0===" + mRemoteStreamMap.size());
            mRemoteStreamMap.clear();
        }
        mFullProxyVideoSink.setTarget(null);

        if (mFullRenderer != null) {
            mFullRenderer.release();
            mFullRenderer = null;
        }
        mFullProxyVideoSink = null;
        // Released after the renderer, which was initialised from this context.
        mEglBase.release();


        return mKurentoServer.closeAllLiveVideo();
    }

    private void videoStart() {
        if (mIVideoRoomListener != null) {
            mIVideoRoomListener.videoOnStart();
        }
    }

    /**
     * Forwards a signalling message to the server; it is ignored when no server has been created.
     */
    public void receivedNewSign(KurentoSignallingBean bean) {
        if (this.mKurentoServer != null) {
            this.mKurentoServer.receivedNewMessage(bean);
        }
    }

    /**
     * Adapter the server uses to read this room's state and report connection events; each event
     * reaches the listener only when one is set.
     */
    private class KurentoGatewayCallback implements IKurentoGatewayCallback {
        @Override
        public MediaInfoBean getMediaInfo() {
            return mMediaInfoBean;
        }

        @Override
        public IKurentoMediaCallbacks getMediaHandleCallback() {
            // Created on the first request and reused, so every later call returns the same media
            // callback instance.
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

        @Override
        public void leaveRoom(String errorMsg) {
            if (mIVideoRoomListener != null) {
                mIVideoRoomListener.leaveRoom();
            }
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
        }

        @Override
        public void onRemoteStream(MediaStream stream, String id) {
            Log.i(TAG, "---onRemoteStream===" + id);

            // Fires before the id check, so the listener hears of a start even for a stream with
            // an empty id, which is then neither stored nor rendered.
            videoStart();

            if (TextUtils.isEmpty(id)) {
                return;
            }
            mRemoteStreamMap.put(id, stream);
            // Only the first video track is rendered, and the stream must carry one; every stored
            // stream feeds the same proxy sink and so the single renderer.
            stream.videoTracks.get(0).addSink(mFullProxyVideoSink);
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
