/*
 * Manages the WebRTC connections of one session: a publishing connection that carries local camera
 * or screen video plus microphone audio, one receiving connection per remote name kept in a map,
 * and one player connection. Each connection makes its own offer. The SDP observer routes the
 * created offer to sendLocalSdpInfo or sendPlayerLocalSdpInfo, which set it as the local
 * description and send it as a signalling bean, and the answer comes back through setRemoteSdp or
 * setPlayerRemoteSdpInfo. ICE candidates leave through the connection observer and
 * sendIceCandidate, and return through setRemoteIceCandidate, routed by name and player flag. One
 * factory serves every connection until closeAndDisposePeerConnectioned disposes it.
 */
package com.ixtevo.webrtclibrary;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class KurentoPeerManager {
    private static final String TAG = "KurentoPeerManager";

    /**
     * Used only as the id of the local MediaStream built in preparePublishVideo.
     */
    private final String LOCAL_MEDIA_ID = "1198181";

    /**
     * 高清宽带
     */
    private static final int HD_VIDEO_WIDTH = 1280;
    /**
     * Default capture size: videoWidth and videoHeight start from these, and camera and screen
     * capture both pass them to startCapture together with videoFps.
     */
    private static final int HD_VIDEO_HEIGHT = 720;


    private KurentoServer mKurentoServer;
    private Context mContext;

    /**
     * Shared by every connection, source and track made here. It is built once in the constructor
     * and set to null by teardown, and preparePublishVideo checks for that null before doing
     * anything.
     */
    private PeerConnectionFactory mPeerConnectionFactory = null;

    //发布自己的流
    private PeerConnection mPublisherPeerConnection = null;

    //播放流视频
    private PeerConnection mPlayerPeerConnection = null;
    //接受对方的流
    private Map<String, PeerConnection> mRecivePeerConnectionMap = new HashMap<>();

    /**
     * Set by preparePublishVideo and cleared on teardown; setLocalAndRemoteVideoTrackEnable acts
     * only while it is non-null.
     */
    private MediaStream mLocalStream = null;

    /**
     * Holds the first offer created for the publishing connection. Once it is set, later offers on
     * that connection are not applied as the local description, and this stored offer is sent
     * again instead.
     */
    private SessionDescription mMySdp = null;

    @Nullable
    private VideoSource mLocalVideoSource;
    private SurfaceTextureHelper mSurfaceTextureHelper;

    @Nullable
    private VideoTrack mLocalVideoTrack;


    @Nullable
    private AudioTrack mLocalAudioTrack;
    /**
     * Set by createCameraCapturer from the facing of the chosen camera, and flipped by
     * switchCameraInternal.
     */
    private boolean isFrontCamera = false;

    private VideoCapturer mCapturer = null;
    private int videoWidth = HD_VIDEO_WIDTH;
    private int videoHeight = HD_VIDEO_HEIGHT;
    private int videoFps = 30;

    //判断视频是否在连接
    private boolean isVideoConnected = false;
    @Nullable
    private AudioSource mLocalAudioSource;


    /**
     * MediaConstraints key-value pairs take string values, so booleans are passed as these
     * strings.
     */
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    /**
     * Chosen in preparePublishVideo from whether a screen intent is available. createVideoTrack
     * passes it to createVideoSource as the screencast flag.
     */
    private boolean isScreen;


    /**
     * The builder installs software-only video encoder and decoder factories, so video codecs run
     * in software. The library requires PeerConnectionFactory.initialize to have run before this
     * builder is used.
     */
    public KurentoPeerManager(KurentoServer kurentoServer, Context context) {
        mKurentoServer = kurentoServer;
        mContext = context;
        // 创建PeerConnectionFactory
        SoftwareVideoEncoderFactory softwareVideoEncoderFactory = new SoftwareVideoEncoderFactory();
        SoftwareVideoDecoderFactory softwareVideoDecoderFactory = new SoftwareVideoDecoderFactory();
        mPeerConnectionFactory = PeerConnectionFactory
                .builder()
                .setVideoEncoderFactory(softwareVideoEncoderFactory)
                .setVideoDecoderFactory(softwareVideoDecoderFactory)
                .createPeerConnectionFactory();
    }

    /**
     * Static, so all instances share one worker thread. Camera switches and teardown submitted
     * here run one at a time, in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 打开前置或者后置摄像头
     */
    @Nullable
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        // Makes two passes over the devices: the first accepts any camera that is not front
        // facing, and the second accepts only front-facing ones. In each pass the first device
        // whose capturer is created wins, and isFrontCamera records which pass succeeded. When no
        // device yields a capturer the result is null; createVideoTrack then returns null, and the
        // stream carries audio only.
        final String[] deviceNames = enumerator.getDeviceNames();
        Log.i(TAG, "Looking for other cameras.");

        // 打开其它方向的摄像头
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Log.i(TAG, "Creating other camera capturer." + deviceName);
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    isFrontCamera = false;
                    return videoCapturer;
                }
            }
        }
        // 前置摄像头
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Log.i(TAG, "Creating front facing camera capturer." + deviceName);
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    isFrontCamera = true;
                    return videoCapturer;
                }
            }
        }
        return null;
    }

    private VideoCapturer createScreenCapturer() {
        // Wraps the screen-capture intent from the media handle callback; preparePublishVideo
        // calls this only when that intent is non-null. The projection stop callback does nothing
        // beyond the base call, so the end of projection is not passed on to anyone.
        return new ScreenCapturerAndroid(
                mKurentoServer.getIKurentoGatewayCallbacks().getMediaHandleCallback().getScreenIntent(), new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();

            }
        });
    }

    /**
     * 创建音频流
     */
    @Nullable
    private AudioTrack createAudioTrack() {
        // Echo cancellation, automatic gain control, high-pass filter and noise suppression are
        // all added as mandatory constraints. The source is kept in mLocalAudioSource so that
        // teardown can dispose it.
        MediaConstraints audioConstraints = new MediaConstraints();
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair("googEchoCancellation", TRUE));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair("googAutoGainControl", TRUE));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair("googHighpassFilter", TRUE));
        audioConstraints.mandatory
                .add(new MediaConstraints.KeyValuePair("googNoiseSuppression", TRUE));
        mLocalAudioSource =
                mPeerConnectionFactory.createAudioSource(audioConstraints);

        String mLocalAudioTrackId = "ARDAMSa0";
        // The track is stored in mLocalAudioTrack, and preparePublishVideo reads that field rather
        // than the return value.
        mLocalAudioTrack = mPeerConnectionFactory.createAudioTrack(mLocalAudioTrackId, mLocalAudioSource);
        mLocalAudioTrack.setEnabled(true);
        return mLocalAudioTrack;
    }

    /**
     * 创建视频流
     */
    @Nullable
    private VideoTrack createVideoTrack() {

        // A null capturer means no usable camera was found, so no source, helper or track is
        // created.
        if (mCapturer == null) {
            return null;
        }
        mLocalVideoSource = mPeerConnectionFactory.createVideoSource(isScreen);
        // The helper runs a thread named CaptureThread on the shared EGL context from the
        // callbacks. The capturer feeds frames through it into the source's observer, which is why
        // initialize must come before startCapture.
        mSurfaceTextureHelper =
                SurfaceTextureHelper.create("CaptureThread", mKurentoServer.getIKurentoGatewayCallbacks().getEglBase().getEglBaseContext());
        mCapturer.initialize(mSurfaceTextureHelper, mContext, mLocalVideoSource.getCapturerObserver());
        if (isScreen) {
            mCapturer.startCapture(videoWidth, videoHeight, videoFps);
        } else {
            mCapturer.startCapture(videoWidth, videoHeight, videoFps);

        }


        String mLocalVideoTrackId = "ARDAMSv0";
        mLocalVideoTrack =
                mPeerConnectionFactory.createVideoTrack(mLocalVideoTrackId, mLocalVideoSource);

        // 判断是否设置了
        if (mKurentoServer.getIKurentoGatewayCallbacks().getVideoTrackEnable() != null) {
            mLocalVideoTrack.setEnabled(mKurentoServer.getIKurentoGatewayCallbacks().getVideoTrackEnable());
        }
        return mLocalVideoTrack;
    }

    /**
     * Runs only while no publishing connection exists and the factory is not yet disposed, so once
     * localStreamsDone has created one, repeated calls do nothing, and after teardown neither. A
     * non-null screen intent selects screen capture over the camera. The order matters: capturer,
     * then tracks, then stream, then connection and offer.
     */
    public void preparePublishVideo() {
        if (mPublisherPeerConnection == null && mPeerConnectionFactory != null) {
            isScreen = mKurentoServer.getIKurentoGatewayCallbacks().getMediaHandleCallback().getScreenIntent() != null;
            if (!isScreen) {
                mCapturer = createCameraCapturer(new Camera2Enumerator(mKurentoServer.getContext()));
            } else {
                mCapturer = createScreenCapturer();
            }

            // Both calls store their results in fields and the return values are ignored; the null
            // checks below read those fields.
            createAudioTrack();
            createVideoTrack();

            // 本地流
            MediaStream mediaStream = mPeerConnectionFactory.createLocalMediaStream(LOCAL_MEDIA_ID);
            if (mLocalAudioTrack != null) {
                mediaStream.addTrack(mLocalAudioTrack);
            }
            if (mLocalVideoTrack != null) {
                mediaStream.addTrack(mLocalVideoTrack);
            }
            mLocalStream = mediaStream;
            if (mLocalStream != null) {
                mKurentoServer.getIKurentoGatewayCallbacks().getMediaHandleCallback().onLocalStream(mLocalStream);
            }
            localStreamsDone();

        }
    }

    /**
     * 设置本地视频和远程的视频关闭或者开启
     */
    public void setLocalAndRemoteVideoTrackEnable(boolean enable) {
        // Only the first video track of the local stream is toggled. That track is the one the
        // publishing connection sends, so the change also reaches the remote side.
        if (mLocalStream != null) {
            // 设置本地视频轨道开启或关闭
            mLocalStream.videoTracks.get(0).setEnabled(enable);
        }
    }

    /**
     * 切换摄像头
     */
    public boolean switchCameraInternal() {
        // The switch itself runs later on the executor, but isFrontCamera is flipped and returned
        // at once, so the result is the expected facing rather than a confirmed one. If the
        // capturer is a screen capturer or missing, nothing changes and the current value is
        // returned.
        if (mCapturer instanceof CameraVideoCapturer) {
            executor.execute(() -> ((CameraVideoCapturer) mCapturer).switchCamera(null));
            return isFrontCamera = !isFrontCamera;
        } else {
            Log.e(TAG, "Will not switch camera, video caputurer is not a camera");
        }
        return isFrontCamera;
    }

    /**
     * 创建发布的连接并发起offer
     */
    private void localStreamsDone() {
        // The observer has no name, so this connection's candidates go out under the own id, and
        // its offer is routed to the publish branch of sendLocalSdpInfo.
        mPublisherPeerConnection = mPeerConnectionFactory.createPeerConnection(mKurentoServer.getIceServers(),
                new KurentoPeerConnectionObserver());
        if (mLocalStream != null) {
            mPublisherPeerConnection.addStream(mLocalStream);
        }
        mPublisherPeerConnection.createOffer(new KurentoSdpObserver(), getMediaConstraints());
    }


    /**
     * The description is always treated as an answer to an offer made here. A null or empty name
     * targets the publishing connection. Any other name must already have a receiving connection
     * created by prepareReceiveRemoteMedia.
     */
    public void setRemoteSdp(String description, String name) {
        // 设置远程的SDP
        SessionDescription.Type type = SessionDescription.Type.ANSWER;
        SessionDescription sdp = new SessionDescription(type, description);
        if (TextUtils.isEmpty(name)) {
            Log.i(TAG, "---setRemoteSdp===name===null");
            if (mPublisherPeerConnection != null)
                mPublisherPeerConnection.setRemoteDescription(new KurentoSdpObserver(), sdp);
        } else {
            Log.i(TAG, "---setRemoteSdp===name===" + name);
            mRecivePeerConnectionMap.get(name).setRemoteDescription(new KurentoSdpObserver(name), sdp);
        }
    }

    /**
     * 发送 发起者 自己的 ICE candidate
     */
    private void sendIceCandidate(IceCandidate iceCandidate, String name, boolean isPlayer) {
        // Player candidates carry only the player name. All others carry the room id and a sender
        // name, where an empty name means the publishing connection and is replaced with the own
        // id.
        Log.i(TAG, "---sendIceCandidate===" + isPlayer + "===IceCandidate===" + iceCandidate);
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setId(KurentoSignActionType.onIceCandidate.name());
        kurentoSignallingBean.setCandidate(new KurentoSignallingBean.Candidate(iceCandidate.sdp, iceCandidate.sdpMid, iceCandidate.sdpMLineIndex));
        if (isPlayer) {
            kurentoSignallingBean.setPlayer(name);
        } else {
            kurentoSignallingBean.setRoom(mKurentoServer.getMediaInfoBean().getId());
            kurentoSignallingBean.setName(TextUtils.isEmpty(name) ? mKurentoServer.getMyId() : name);
        }
        mKurentoServer.sendMessage(kurentoSignallingBean);
    }

    /**
     * Routing mirrors sendIceCandidate: the player flag selects the player connection, the own id
     * selects the publishing connection, and any other name selects its receiving connection. A
     * candidate for a connection that does not exist yet is dropped, not queued.
     */
    public void setRemoteIceCandidate(String sdpMid, int sdpMLineIndex, String sdp, String name, boolean isPlayer) {
        Log.i(TAG, "---setRemoteIceCandidate===" + isPlayer);
        IceCandidate candidate = new IceCandidate(sdpMid, sdpMLineIndex, sdp);
        if (isPlayer) {
            if (mPlayerPeerConnection != null)
                mPlayerPeerConnection.addIceCandidate(candidate);
        } else {
            if (mKurentoServer.getMyId().equals(name)) {
                if (mPublisherPeerConnection != null)
                    mPublisherPeerConnection.addIceCandidate(candidate);
            } else {
                if (mRecivePeerConnectionMap.containsKey(name)) {
                    Log.i(TAG, "---setRemoteIceCandidate===mRecivePeerConnectionMap.containsKey(name)===" + name);
                    mRecivePeerConnectionMap.get(name).addIceCandidate(candidate);
                }
            }
        }
    }

    /**
     * 准备接受视频
     */
    public void prepareReceiveRemoteMedia(String name) {
        Log.i(TAG, "---prepareReceiveRemoteMedia===" + name);
        // If a connection already exists under this name, the listener is told with a null stream
        // and no new offer is made. Otherwise the new receiving connection, which has no local
        // stream added, is stored in the map before the offer is created, so that sendLocalSdpInfo
        // can find it when the offer arrives.
        if (mRecivePeerConnectionMap.containsKey(name)) {
            mKurentoServer.getIKurentoGatewayCallbacks().getMediaHandleCallback().onRemoteStream(null, name);
        } else {
            PeerConnection peerConnection = mPeerConnectionFactory.createPeerConnection(mKurentoServer.getIceServers(),

                    new KurentoPeerConnectionObserver(name));
            mRecivePeerConnectionMap.put(name, peerConnection);
            peerConnection.createOffer(new KurentoSdpObserver(name), getMediaConstraints());
        }

    }

    /**
     * 检查peerconnection连接状态
     */
    public void checkPeerConnectionStatus() {
        // Reads the legacy stats of the publishing connection only, looking for the video report
        // of a sending ssrc and its googRtt value. The first non-zero time marks video as
        // connected. After that, a time of "0" is logged as a disconnect, but the flag stays set.
        Log.i(TAG, "---stats=checkPeerConnectionStatus===");
        if (mPublisherPeerConnection != null)
            mPublisherPeerConnection.getStats(statsReports -> {
                Log.i(TAG, "---stats=publish==statsReports===" + statsReports.toString());
                for (StatsReport report : statsReports) {
                    if (report.type.equals("ssrc") && report.id.contains("_send")) {
                        String mediaType = AppRTCUtils.getStateReportValue(report.values, "mediaType"); //查看是视频还是音频
                        if (mediaType.equals("video")) {
                            String time = AppRTCUtils.getStateReportValue(report.values, "googRtt");
                            // An empty time ends the scan of the remaining reports in this
                            // callback.
                            if (time.isEmpty()) {
                                break;
                            }
                            Log.i(TAG, "---stats=time==" + time);
                            Log.i(TAG, "---stats=isVideoConnected==" + isVideoConnected);
                            if (isVideoConnected) {
                                if (time.equals("0")) {

                                    Log.e(TAG, "---stats=视频断开了==");
                                }
                            } else {
                                if (!time.equals("0")) {
                                    isVideoConnected = true;
                                }
                            }
                        }
                    }
                }
            }, null);

    }

    //---------------------------------SDP---------------------------------------------

    /**
     * SDP
     */
    private class KurentoSdpObserver implements SdpObserver {

        /**
         * name and isPlayer decide where a created offer goes. With the player flag it goes to
         * sendPlayerLocalSdpInfo; otherwise it goes to sendLocalSdpInfo, where a null or empty
         * name means the publishing connection.
         */
        private String name = null;
        private boolean isPlayer = false;

        KurentoSdpObserver(String name) {
            this.name = name;
        }

        KurentoSdpObserver(String name, boolean isPlayer) {
            this.name = name;
            this.isPlayer = isPlayer;
        }

        KurentoSdpObserver() {
        }

        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
            Log.i(TAG, "---onCreateSuccess===" + "isPlayer===" + isPlayer);
            if (isPlayer) {
                sendPlayerLocalSdpInfo(sessionDescription, name);
            } else {
                sendLocalSdpInfo(sessionDescription, name);
            }

        }

        /**
         * Set results and all failures are only logged. Nothing retries, and the listener is not
         * notified.
         */
        @Override
        public void onSetSuccess() {
            Log.i(TAG, "---onSetSuccess===");
        }

        @Override
        public void onCreateFailure(String s) {
            Log.i(TAG, "---onCreateFailure===" + s);
        }

        @Override
        public void onSetFailure(String s) {
            Log.i(TAG, "---onSetFailure===" + s);
        }
    }

    private void sendLocalSdpInfo(SessionDescription description, String name) {
        // Handles both publishing and receiving offers. The two blocks below exclude each other
        // because one requires an empty name and the other a non-empty one. Both messages carry
        // the room id set here.
        Log.i(TAG, "---sendLocalSdpInfo===");
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setRoom(mKurentoServer.getMediaInfoBean().getId());

        // 自己
        if (mPublisherPeerConnection != null && TextUtils.isEmpty(name)) {
            Log.i(TAG, "---sendLocalSdpInfo===mPublisherPeerConnection != null && TextUtils.isEmpty(name)");
            if (mMySdp == null) {
                mMySdp = description;
                mPublisherPeerConnection.setLocalDescription(new KurentoSdpObserver(), description);
            }
            kurentoSignallingBean.setId(KurentoSignActionType.publish.name());
            kurentoSignallingBean.setSdpOffer(mMySdp.description);
            mKurentoServer.sendMessage(kurentoSignallingBean);
        }

        // 其他用户
        if (mRecivePeerConnectionMap.get(name) != null && !TextUtils.isEmpty(name)) {
            Log.i(TAG, "---sendLocalSdpInfo===mRecivePeerConnectionMap.get(name) != null && !TextUtils.isEmpty(name)");
            // The local description is applied before the message is sent. The answer that comes
            // back is applied by setRemoteSdp under the same name.
            mRecivePeerConnectionMap.get(name).setLocalDescription(new KurentoSdpObserver(name), description);
            kurentoSignallingBean.setId(KurentoSignActionType.receiveVideoFrom.name());
            kurentoSignallingBean.setSdpOffer(description.description);
            kurentoSignallingBean.setSender(name);
            mKurentoServer.sendMessage(kurentoSignallingBean);
        }

    }

    /**
     * 取消接受视频
     */
    public void cancelReceivePublisher(String name) {
        // The server and the listener are told first, even when no connection exists under that
        // name. The connection is then closed and disposed before its entry is removed.
        mKurentoServer.sendCancelReceiveVideo(name);
        mKurentoServer.getIKurentoGatewayCallbacks().getMediaHandleCallback().onRemoveRemoteStream(name);
        if (mRecivePeerConnectionMap.containsKey(name)) {
            closePeerConnection(mRecivePeerConnectionMap.get(name));
            mRecivePeerConnectionMap.remove(name);
        }
    }

    /**
     * Applies only to the publishing connection; receiving and player connections are not touched.
     */
    public void removeRemoteIceCandidates(IceCandidate[] candidates) {
        if (mPublisherPeerConnection != null)
            mPublisherPeerConnection.removeIceCandidates(candidates);
    }


    /**
     * 关闭视频
     */
    public void stopVideoConnection() {
        // Teardown runs on the shared executor, so it is ordered after any camera switch already
        // submitted, and this call returns before teardown finishes.
        executor.execute(this::closeAndDisposePeerConnectioned);

    }

    public void closeAndDisposePeerConnectioned() {
        // Being public, this can also be called directly, in which case it runs on the caller's
        // thread. Local media is released only when a publishing connection existed. The factory
        // is disposed last, after every connection made from it has been closed.
        Log.i(TAG, "---closeAndDisposePeerConnection===");

        if (mPublisherPeerConnection != null) {
            // The connection is closed before the sources that feed it are disposed.
            closePeerConnection(mPublisherPeerConnection);
            mPublisherPeerConnection = null;
            if (mLocalAudioSource != null) {
                mLocalAudioSource.dispose();
                mLocalAudioSource = null;
            }
            if (mCapturer != null) {
                // stopCapture waits for capture to stop and can be interrupted; the capturer is
                // disposed in either case.
                try {
                    mCapturer.stopCapture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCapturer.dispose();
                mCapturer = null;
            }

            if (mLocalVideoSource != null) {
                mLocalVideoSource.dispose();
                mLocalVideoSource = null;
            }
            if (mSurfaceTextureHelper != null) {
                mSurfaceTextureHelper.dispose();
                mSurfaceTextureHelper = null;
            }
            mLocalStream = null;
        }
        if (mRecivePeerConnectionMap != null) {
            for (Map.Entry<String, PeerConnection> map : mRecivePeerConnectionMap.entrySet()) {
                closePeerConnection(map.getValue());
            }
            mRecivePeerConnectionMap.clear();
        }

        if (mPlayerPeerConnection != null) {
            closePeerConnection(mPlayerPeerConnection);
            mPlayerPeerConnection = null;
        }


        if (mPeerConnectionFactory != null) {
            mPeerConnectionFactory.dispose();
            mPeerConnectionFactory = null;
        }

        // These stop and shut down the library's global tracer, which affects the whole process,
        // not just this instance.
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();

        // With the factory and context gone, preparePublishVideo no longer does anything, so
        // publishing again needs a new instance.
        mContext = null;
    }

    /**
     * 关闭PeerConnection
     */
    private void closePeerConnection(PeerConnection peerConnection) {
        // close ends the session and dispose frees the native object. Callers drop their reference
        // afterwards because the object must not be used again.
        peerConnection.close();
        peerConnection.dispose();
    }

    /**
     * peerconnect 观察
     */
    private class KurentoPeerConnectionObserver implements PeerConnection.Observer {
        /**
         * Tags this connection's candidates and remote streams; it is null for the publishing
         * connection.
         */
        private String name = null;

        private boolean isPlayer = false;

        KurentoPeerConnectionObserver(String name) {
            this.name = name;
        }

        KurentoPeerConnectionObserver(String name, boolean isPlayer) {
            Log.i(TAG, "---KurentoPeerConnectionObserver===" + name);
            this.name = name;
            this.isPlayer = isPlayer;
        }

        KurentoPeerConnectionObserver() {

        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            Log.i(TAG, "---onSignalingChange===" + signalingState.toString());
            // Signaling and ICE state changes are passed to the server as text only while a server
            // is set.
            if (mKurentoServer != null)
                mKurentoServer.publishConnectionInfo("onSignalingChange:" + signalingState.toString());
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            // 断开或者连接都会走此处
            Log.i(TAG, "---onIceConnectionChange===" + iceConnectionState.toString());
            if (mKurentoServer != null)
                mKurentoServer.publishConnectionInfo("onIceConnectionChange:" + iceConnectionState.toString());
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {
            Log.i(TAG, "---onIceConnectionReceivingChange===" + b);

        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            Log.i(TAG, "---onIceGatheringChange===" + iceGatheringState.toString());
        }

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            Log.i(TAG, "---onIceCandidate===" + iceCandidate.toString());
            // Each candidate gathered locally is sent at once, tagged with this observer's name
            // and player flag.
            sendIceCandidate(iceCandidate, name, isPlayer);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            Log.i(TAG, "---onIceCandidatesRemoved===");
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            Log.i(TAG, "---onAddStream===" + mediaStream);

            // Remote streams are reported under this observer's name, which is null for the
            // publishing connection.
            mKurentoServer.getIKurentoGatewayCallbacks().getMediaHandleCallback().onRemoteStream(mediaStream, name);
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            Log.i(TAG, "---onRemoveStream===" + mediaStream);
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            Log.i(TAG, "---onDataChannel===");
        }

        @Override
        public void onRenegotiationNeeded() {
            // Renegotiation requests are only logged; no new offer is made.
            Log.i(TAG, "---onRenegotiationNeeded===");
        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            Log.i(TAG, "---onAddTrack===" + rtpReceiver.toString());
        }
    }

    public Map<String, PeerConnection> getRecivePeerConnectionMap() {
        // Returns the live map itself, so callers see, and can change, the same entries this class
        // uses.
        return mRecivePeerConnectionMap;
    }

    public void startPlayRecord(String name) {
        Log.i(TAG, "---startPlayRecord===");
        // The observer and the SDP observer both carry the player flag, so this connection's
        // candidates and offer take the player paths.
        mPlayerPeerConnection = mPeerConnectionFactory.createPeerConnection(mKurentoServer.getIceServers(),
                new KurentoPeerConnectionObserver(name, true));
        mPlayerPeerConnection.createOffer(new KurentoSdpObserver(name, true), getMediaConstraints());
    }

    /**
     * 发送开始播放
     */
    private void sendPlayerLocalSdpInfo(SessionDescription sessionDescription, String name) {
        Log.i(TAG, "---sendPlayerLocalSdpInfo===" + name);
        // Sends a start message with the player name and the offer; the answer comes back through
        // setPlayerRemoteSdpInfo.
        mPlayerPeerConnection.setLocalDescription(new KurentoSdpObserver(name, true), sessionDescription);

        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setId(KurentoSignActionType.start.name());
        kurentoSignallingBean.setPlayer(name);
        kurentoSignallingBean.setSdpOffer(sessionDescription.description);

        mKurentoServer.sendMessage(kurentoSignallingBean);
    }


    public void setPlayerRemoteSdpInfo(String sdp, String name) {
        Log.i(TAG, "---setPlayerRemoteSdpInfo===" + sdp);
        SessionDescription.Type type = SessionDescription.Type.ANSWER;
        SessionDescription sessionDescription = new SessionDescription(type, sdp);
        // Ignored when no player connection exists yet.
        if (mPlayerPeerConnection != null)
            mPlayerPeerConnection.setRemoteDescription(new KurentoSdpObserver(name, true), sessionDescription);
    }

    private MediaConstraints getMediaConstraints() {
        // Builds new constraints on each call. DTLS-SRTP key agreement is optional, and receiving
        // audio and video are mandatory. This way the receiving and player connections, which add
        // no local tracks, still offer audio and video.
        MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", TRUE));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", TRUE));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", TRUE));
        return mediaConstraints;
    }

    /**
     * The rotation, in degrees, the own camera frames are sent with (the phone's orientation).
     */
    public void setFrameRotationAngle(int frameRotation) {
        mFrameRotation = frameRotation;
    }

    private int mFrameRotation;
}
