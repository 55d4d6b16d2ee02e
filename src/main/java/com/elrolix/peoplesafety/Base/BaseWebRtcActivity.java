/*
 * Runs one WebRTC video session per activity in one of four modes: live, playback, receive or
 * send. startVideo or startVideoWithMode attaches full-size renderers to the given containers and
 * binds XmppService. Once the service connects, initVideo builds a WebRtcSignController over its
 * binder, and the subclass then calls startSignLine. When the signalling line opens, the room for
 * the current mode is built on the UI thread; after that, remote signals go to every non-null room
 * and local ones go back out through the controller. A room disconnect rebuilds the session after
 * RECONNECT_DELAY_MS, and onDestroy cancels that, stops the rooms and unbinds.
 */
package com.elrolix.peoplesafety.Base;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixtevo.webrtclibrary.ConfigAndUtils;
import com.ixtevo.webrtclibrary.IVideoRoomListener;
import com.ixtevo.webrtclibrary.KurentoSignallingBean;
import com.ixtevo.webrtclibrary.LiveVideoRoom;
import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.ixtevo.webrtclibrary.PlayRecordRoom;
import com.ixtevo.webrtclibrary.ReceiveVideoRoom;
import com.ixtevo.webrtclibrary.SendVideoRoom;
import com.elrolix.peoplesafety.Tools.webrtcController.WebRtcSignController;
import com.elrolix.peoplesafety.Tools.webrtcController.WebRtcSignListener;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.services.XmppService;

import java.util.List;

import org.webrtc.SurfaceViewRenderer;

/**
 * 视频播放相关 activity 的基类
 */

public abstract class BaseWebRtcActivity extends BaseActivity implements ServiceConnection
        , IVideoRoomListener, LoadingView {

    public  SurfaceViewRenderer localRenderer;
    public SurfaceViewRenderer remoteRenderer;
    public FrameLayout localContainer;
    public FrameLayout remoteContainer;
    public LiveVideoRoom liveRoom;
    private PlayRecordRoom playRecordRoom;
    private ReceiveVideoRoom receiveRoom;
    private SendVideoRoom sendRoom;
    public WebRtcSignController signController;
    private XmppService.XmppBinder xmppBinder;
    public MediaInfoBean mediaInfo;
    /**
     * Delay in milliseconds, as postDelayed takes it, before videoRoomDisconnect rebuilds the
     * session.
     */
    public static final int RECONNECT_DELAY_MS = 5000;
    /**
     * Selects which room signLineIsOpened builds; startVideoWithMode sets it, and it is live by
     * default.
     */
    public int mode = MODE_LIVE;
    public final static int MODE_LIVE = 1;
    public int roomId;
    private static final String TAG = "BaseWebRtcActivity";
    public final static int MODE_PLAYBACK = 2;
    public final static int MODE_RECEIVE = 3;
    public final static int MODE_SEND = 4;
    /**
     * Created when the activity object is built, so its posts run on the main thread; it carries
     * only the delayed reconnect, which onDestroy clears.
     */
    public Handler handler = new Handler();

    @Override
    public void videoError(String error) {

    }


    protected void startVideo(FrameLayout localContainer
            , FrameLayout remoteContainer
            , MediaInfoBean mediaInfo, int roomId) {
        startVideoWithMode(localContainer, remoteContainer, mediaInfo, roomId, MODE_LIVE);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void startVideoWithMode(FrameLayout localContainer
            , FrameLayout remoteContainer
            , MediaInfoBean mediaInfo, int roomId, int mode) {
        this.localContainer = localContainer;
        this.remoteContainer = remoteContainer;
        this.mediaInfo = mediaInfo;
        this.roomId = roomId;
        // New renderers are made on each call and sized to fill their container. A null container
        // is allowed; its renderer is then just not attached.
        this.localRenderer = new SurfaceViewRenderer(this);
        this.remoteRenderer = new SurfaceViewRenderer(this);
        localRenderer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        remoteRenderer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (localContainer != null) {
            localContainer.addView(localRenderer);
        }
        if (remoteContainer != null) {
            remoteContainer.addView(remoteRenderer);
        }

        this.mode = mode;

        // Binding, which creates the service if needed, completes asynchronously; initVideo runs
        // from onServiceConnected, so signController stays null until then.
        Intent intent = new Intent(this, XmppService.class);
        bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to XmppBinder and kept, because initVideo passes it to each sign
        // controller it builds, including those built on reconnect.
        xmppBinder = (XmppService.XmppBinder) iBinder;
        initVideo();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    public void initVideo() {
        // mediaInfo must already be set, as startVideoWithMode does, because it is logged through
        // toString here and handed to the controller.
        Lg.i(TAG, "---initVideo===" + mediaInfo.toString());
        // Each call builds a new controller and replaces the field; rebuildCall relies on this
        // after recycleCall has disconnected the old line.
        signController = new WebRtcSignController(this, new WebRtcSignListener() {
            @Override
            public void signLineIsOpened(boolean open) {
                Lg.i(TAG, "---signLineIsOpened===" + open);
                switch (mode) {
                    case MODE_LIVE:
                        // An existing live room is stopped and cleared in a UI-thread task queued
                        // before the one that builds the new room, so the old room stops before
                        // its replacement exists.
                        if (open || liveRoom != null) {
                            if (liveRoom != null) {
                                Lg.i(TAG, "---需要回收视频房间===");
                                runOnUiThread(() -> {
                                    liveRoom.stopVideo();
                                    liveRoom = null;
                                });
                            }
                        }
                        // Runs whether or not open is true. An existing liveRoom is stopped
                        // first either way.
                        initLiveRoom();
                        break;
                    case MODE_PLAYBACK:
                        // the STOMP line opens on an io thread; the room's Kurento client needs the UI thread's looper, as the live room's
                        runOnUiThread(() -> initPlayRecordRoom());
                        break;
                    case MODE_RECEIVE:
                        runOnUiThread(() -> initReceiveRoom());
                        break;
                    case MODE_SEND:
                        // as the playback room: built on the UI thread's looper, whichever line opened
                        runOnUiThread(() -> initSendRoom());
                        break;
                }
            }

            @Override
            public void hasRemoteSignInfo(@NonNull KurentoSignallingBean bean) {


                // Each room that is non-null receives the incoming signal.
                if (liveRoom != null) {
                    liveRoom.receivedNewSign(bean);

                }

                if (playRecordRoom != null) {
                    // A NullPointerException from the playback room is caught and shown to the
                    // user as a short failure toast instead of ending the activity.
                    try {
                        playRecordRoom.receivedNewSign(bean);
                    } catch (NullPointerException e) {
                        showShortToast("失败，请重试！");
                        e.printStackTrace();
                    }

                }

                if (receiveRoom != null) {
                    receiveRoom.receivedNewSign(bean);

                }

                if (sendRoom != null) {
                    sendRoom.receivedNewSign(bean);

                }


            }

            @Override
            public void signLineIsClosed() {

            }
        }, mediaInfo, xmppBinder);

    }

    /**
     * Queues the live room's construction on the UI thread; showEmpty builds it with both
     * renderers and roomId.
     */
    private void initLiveRoom() {

        runOnUiThread(this::showEmpty);
    }

    private void showEmpty() {

        liveRoom = new LiveVideoRoom(mediaInfo, remoteRenderer, localRenderer, roomId, this);
    }


    /**
     * Playback, receive and send rooms get only the remote renderer; only the live room also takes
     * localRenderer and roomId.
     */
    private void initPlayRecordRoom() {
        Lg.i(TAG, "initPlayRecordRoom:SSSSSSSSSSSS " + mediaInfo);
        playRecordRoom = new PlayRecordRoom(mediaInfo, remoteRenderer, "", this);
    }


    private void initReceiveRoom() {
        receiveRoom = new ReceiveVideoRoom(mediaInfo, remoteRenderer, this);
    }

    private void initSendRoom() {
        Lg.i(TAG, "---initSendRoom===");

        sendRoom = new SendVideoRoom(mediaInfo, remoteRenderer, this);
    }


    /**
     * Needs signController, which exists only after the service has connected; called earlier it
     * throws NullPointerException.
     */
    public void startSignLine() {
        signController.signLineStartWork();
    }




    /**
     * Stops each existing room, then disconnects the signalling line; only liveRoom is set back to
     * null. One try covers every step, so an exception is logged and the steps after it are
     * skipped.
     */
    public void recycleCall() {
        Lg.i(TAG, "---recycleCall===");
        try {
            if (liveRoom != null) {
                liveRoom.stopVideo();
                liveRoom = null;
            }
            if (receiveRoom != null) {
                receiveRoom.stopVideo();
            }
            if (playRecordRoom != null) {
                playRecordRoom.stopVideo();
            }

            if (sendRoom != null) {
                sendRoom.stopVideo();
            }

            if (signController != null) {
                signController.disconnectionSignLine();
            }

        } catch (Exception e) {
            Lg.e(TAG, "recycleCall: " + e.getMessage());
        }


    }

    /**
     * Returns 0 when there is no send room, 1 when its switchCamera reports true and 2 when it
     * reports false.
     */
    public int switchCamera() {

        if (sendRoom != null) {
            return sendRoom.switchCamera() ? 1 : 2;
        }

        return 0;
    }

    @Override
    public void setVideoDuration(long millisUntilFinished, String videoDuration,
                                 boolean isFreshAdapter) {

    }

    @Override
    public void leaveRoom() {

    }

    @Override
    public void newArrivedRoom(KurentoSignallingBean kurentoSign) {

    }

    @Override
    public void videoRoomDisconnect() {
        // After the delay the session is torn down and rebuilt: the rooms stop, a new controller
        // is made over the same binder and the line restarts, and the room for the mode is built
        // again once the new line opens.
        handler.postDelayed(this::rebuildCall, RECONNECT_DELAY_MS);
    }

    private void rebuildCall() {
        recycleCall();
        initVideo();
        startSignLine();
    }


    @Override
    public void playIsOver() {
        Lg.i(TAG, "playIsOver: ");
        showShortToast("播放结束");
        // When playback ends, a short toast is shown and the screen is left through onBackPressed.
        onBackPressed();
    }


    @Override
    public void videoOnStart(String roomId) {
        Lg.i(TAG, "---videoOnStart===");
        dismissLoadingDialog();
        if (sendRoom != null) {
            // Calls switchCamera until one call returns true, at most three times. True on the
            // first call stops there, false then true stops after two calls, and two falses lead
            // to a third call whose result is ignored.
            if (!sendRoom.switchCamera() && !sendRoom.switchCamera()) {
                sendRoom.switchCamera();
            }
        }
    }

    @Override
    public void videoConnectionState(String state) {
        Lg.i(TAG, "---videoConnectionState===" + state);

        if (state.equals(ConfigAndUtils.FAILED)) {
        }
    }

    @Override
    public void remoteVideoIsEnable(String uid) {
        Lg.i(TAG, "remoteVideoIsEnable: =====收到web包进入回调===" + uid);


    }

    @Override
    public void setVideoPosition(long millisUntilFinished) {
    }

    @Override
    public void isEnableAudioInput() {
    }

    @Override
    public void isDisableAudioInput() {
    }

    @Override
    public void currentPublisherList(List<KurentoSignallingBean.DataBean>
                                             publisherList) {


    }

    @Override
    public void sendLocalSign(KurentoSignallingBean kurentoSignallingBean) {
        // Local signalling produced by a room is sent out through the controller, which must
        // already exist.
        signController.hasLocalSignMessagge(kurentoSignallingBean);
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending reconnects are removed first, so a rebuild cannot run after destruction. If the
        // service was never bound, unbindService throws, and the catch prints the exception
        // instead of letting it crash.
        handler.removeCallbacksAndMessages(null);
        try {
            recycleCall();
            unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
