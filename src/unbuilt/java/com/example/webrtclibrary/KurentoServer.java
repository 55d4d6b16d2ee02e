/*
 * Runs one client's video-room or recorded-playback session over a signalling channel and decides
 * which remote publishers to receive. Outgoing messages are built as KurentoSignallingBean objects
 * and handed to the gateway callback's room listener, and replies come back through
 * receivedNewMessage, which dispatches on the message id. The peer manager is created lazily on
 * the join or create answer. After that, the publisher list and a wait list keep remote
 * subscriptions under a cap, and the user can pick queued publishers from a dialog. A watchdog
 * tracks each outgoing id against incoming ones, and a one-second timer checks peer connections
 * and pings the room. Expected order: construct, initializeMediaContext (which sends the first
 * signal), answers, then closeAllLiveVideo.
 */
package com.example.webrtclibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

/**
 * Registered as the watchdog's listener, so a signal that gets no answer ends in
 * onSignalingAnswerOutTime.
 */
public class KurentoServer implements SignalingAnswerWatcherDog.SignalingAnswerOutTimeListener {
    private static final String TAG = KurentoServer.class.getSimpleName();
    public static final String WEBRTC_TYPE = "webrtc_type";
    public static final int WEBRTC_TYPE_RECV = 2; //仅接收视频
    public static final int WEBRTC_TYPE_SEND = 3; //仅发送视频
    public static final int WEBRTC_TYPE_SENDRECV = 4; //收发视频
    public static final int WEBRTC_TYPE_PLAY_RECORD = 5; //播放存储的视频
    public static final int WEBRTC_TYPE_COMMAND = 6; //命令者，发送和接收视频
    public static final int WEBRTC_TYPE_COMMAND_LEADER = 7; //负责申请频道，并接收其它人视频的人

    /**
     * Cap on receiving peer connections for most modes; mMaxVideo adds one only for a command
     * leader whose own video track is disabled.
     */
    public static final int REMOTE_VIDEO_MAX = 8;

    private final String WebRTC = "WebRTC";
    /**
     * Role strings sent in joinRoom: PUBLISHER_VIEWER for command members, VIEWER for command
     * leaders and receive-only clients.
     */
    private final String PUBLISHER_VIEWER = "publisher_viewer";
    private final String PUBLISHER = "publisher";
    private final String VIEWER = "viewer";


    /**
     * Divided by 30 in the timer, giving a 1000 ms tick and a ping roughly every 30 ticks.
     */
    private final static int TIMER_INTERVAL = 30000;

    private Context mContext;
    private String mPlayer;
    /**
     * Empty means playRecord falls back to the first record of the first participant in the media
     * info.
     */
    private String mVideoFile = "";

    private Gson mGson = new Gson();
    private KurentoPeerManager mKurentoPeerManager;
    private MediaInfoBean mMediaInfoBean;
    /**
     * Our own participant name, taken from a successful joinRoomAnswer.
     */
    private String mMyId;

    private int mType;
    private IKurentoGatewayCallback mIKurentoGatewayCallback;
    private IPlayRecordCallback mIPlayRecordCallback;

    private List<PeerConnection.IceServer> mIceServers;

    /**
     * Publishers we subscribe to or have accepted; names are matched against the peer manager's
     * receive map.
     */
    private List<KurentoSignallingBean.DataBean> mPublisherList = new ArrayList<>();
    /**
     * Publishers held back by the cap or hidden by the user; the adapter reads this list directly,
     * so every change must be followed by notifyWaitPublisherAdapter.
     */
    private List<KurentoSignallingBean.DataBean> mWaitPublisherList = new ArrayList<>();
    private WaitPublisherAdapter mWaitPublisherAdapter;
    private AlertDialog mWaitPublisherDialog;

    /**
     * Set by disconnection and only read for logging in closeAllLiveVideo.
     */
    private boolean mNetworkIsDisconnect = false;
    private AppRTCAudioManager mAudioManager = null;

    private int mMaxVideo = REMOTE_VIDEO_MAX + 1;

    public KurentoServer(Context context, int type, IKurentoGatewayCallback iKurentoGatewayCallback) {
        // Only the application context is stored, but the dialog builder below takes the caller's
        // context, since a dialog needs a window token that the application context lacks.
        mContext = context.getApplicationContext();
        mIKurentoGatewayCallback = iKurentoGatewayCallback;
        mType = type;

        // A JVM-wide system property, so it affects Java networking for the whole process, not
        // just this session.
        System.setProperty("java.net.preferIPv4Stack", "true");

        // Media info is read once here; later changes come only through setVideoGroupId on
        // newGroupMemberArrived.
        mMediaInfoBean = mIKurentoGatewayCallback.getMediaInfo();

        // Start AppRTC audio manager.
        mAudioManager = AppRTCAudioManager.create(context);
        // The device-change listener is empty, so audio route changes are not reported anywhere.
        mAudioManager.start((audioDevice, availableAudioDevices) ->
        {
        });

        // Resource 0 is never used, because getView inflates its own item layout.
        mWaitPublisherAdapter = new WaitPublisherAdapter(mContext, 0);
        AlertDialog.Builder waitPublisherBuilder = new AlertDialog.Builder(context);
        //单选
        waitPublisherBuilder.setSingleChoiceItems(mWaitPublisherAdapter, 0, (dialogInterface, i) ->
        {
            // The clicked index matches mWaitPublisherList because the adapter is backed by that
            // list.
            addInPublisherList(i);
            dialogInterface.dismiss();
        });
        mWaitPublisherDialog = waitPublisherBuilder.create();
    }


    /**
     * Does nothing before the peer manager exists, that is, before the join or create answer
     * arrives.
     */
    public void setVideoTrackEnable(boolean enable) {
        if (mKurentoPeerManager != null) {
            mKurentoPeerManager.setLocalAndRemoteVideoTrackEnable(enable);
        }
    }

    public KurentoServer(Context context, int type, IKurentoGatewayCallback iKurentoGatewayCallback,
                         IPlayRecordCallback playRecordCallback) {
        this(context, type, iKurentoGatewayCallback);
        mIPlayRecordCallback = playRecordCallback;
    }

    /**
     * Initializes the WebRTC library for the process, then immediately sends the first signal, so
     * the signalling channel must already be able to deliver it.
     */
    public void initializeMediaContext(PeerConnectionFactory.Options options) {
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(mContext).createInitializationOptions());
        onOpen();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Reuses an existing manager and appends publishers without clearing the list. Data may be
     * null (createResponse), an array (several publishers) or an object (one publisher). Example:
     * SENDRECV with publishers [a, b] receives only a, then starts publishing.
     */
    private void createKurentoPeerManager(JsonElement data) {
        if (mKurentoPeerManager == null) {
            mKurentoPeerManager = new KurentoPeerManager(this, mContext);
        }

        if (data == null) {
            Log.i(TAG, "---createKurentoPeerManager===data == null");
        } else if (data.isJsonArray()) {
            Log.i(TAG, "---createKurentoPeerManager===data.isJsonArray");
            getPublisherFromDataArray(data);
        } else if (data.isJsonObject()) {
            Log.i(TAG, "---createKurentoPeerManager===data.isJsonObject");
            KurentoSignallingBean.DataBean publisher = mGson.fromJson(data, KurentoSignallingBean.DataBean.class);
            mPublisherList.add(publisher);
        }

        //根据WebRTC类型执行相应的工作
        switch (mType) {
            case WEBRTC_TYPE_SENDRECV:
                if (mPublisherList.size() > 0) {//如果存在发布者，就接收视频
                    mKurentoPeerManager.prepareReceiveRemoteMedia(mPublisherList.get(0).getName());
                }
                mKurentoPeerManager.preparePublishVideo();
                break;
            case WEBRTC_TYPE_COMMAND:
                mKurentoPeerManager.preparePublishVideo();
                listenerTargetVideo();
                break;
            case WEBRTC_TYPE_COMMAND_LEADER:
                listenerTargetVideo();
                break;
            case WEBRTC_TYPE_SEND:
                mKurentoPeerManager.preparePublishVideo();
                break;
            case WEBRTC_TYPE_RECV:
                if (mPublisherList.size() > 0) {
                    mKurentoPeerManager.prepareReceiveRemoteMedia(mPublisherList.get(0).getName());
                }
                break;
            case WEBRTC_TYPE_PLAY_RECORD:
                // mPlayer was set from createResponse just before this call.
                mKurentoPeerManager.startPlayRecord(mPlayer);
                break;
        }
    }

    /**
     * The TypeToken keeps the generic List type, which erasure would otherwise lose. A null or
     * empty array leaves mPublisherList unchanged.
     */
    private void getPublisherFromDataArray(JsonElement data) {
        Type type = new TypeToken<List<KurentoSignallingBean.DataBean>>() {
        }.getType();
        List<KurentoSignallingBean.DataBean> dataList = mGson.fromJson(data.getAsJsonArray(), type);
        Log.i(TAG, "---receivedNewMessage===dataList===" + (dataList != null ? dataList.size() : null));
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        mPublisherList.addAll(dataList);
    }

    //仅有以下类型，需要添加自动添加
    private void listenerTargetVideo() {
        Log.i(TAG, "---listenerTargetVideo===");
        if (mPublisherList.size() < 1) {
            return;
        }

        for (KurentoSignallingBean.DataBean publisher : mPublisherList) {
            if (!isMaxVideo(publisher)) {
                return;
            }
            choosePublisher(publisher);
        }
    }

    /**
     * Returns true while there is room, despite its name. When full, it queues the publisher and
     * returns false. Example: a leader with local video off is capped at 9 receive connections,
     * anyone else at 8, so with 8 open a second publisher waits.
     */
    private boolean isMaxVideo(KurentoSignallingBean.DataBean publisher) {
        //发送者，自己默认不显示。
        //统一：总共只显示8个远程视频
        if (mType == WEBRTC_TYPE_COMMAND_LEADER && !mIKurentoGatewayCallback.getVideoTrackEnable()) {
            if (mKurentoPeerManager.getRecivePeerConnectionMap().size() >= mMaxVideo) {
                mWaitPublisherList.add(publisher);
                notifyWaitPublisherAdapter();
                return false;
            }
        } else {
            if (mKurentoPeerManager.getRecivePeerConnectionMap().size() >= REMOTE_VIDEO_MAX) {
                mWaitPublisherList.add(publisher);
                notifyWaitPublisherAdapter();
                return false;
            }
        }
        return true;
    }

    /**
     * Adapter and dialog updates are posted through mHandler, which is bound to the looper of the
     * thread that built this object.
     */
    private void notifyWaitPublisherAdapter() {
        mHandler.post(runnableUi);
    }

    /**
     * Never checks the cap, so callers do. With public level 1 every publisher is received.
     * Otherwise extraInfo is required: order above 0 is always received, order 0 only when both
     * group ids match, and a negative order is ignored.
     */
    private void choosePublisher(KurentoSignallingBean.DataBean publisher) {
        if (mMediaInfoBean.getPublicLevel() == 1) {
            mKurentoPeerManager.prepareReceiveRemoteMedia(publisher.getName());
        } else {
            if (publisher.getExtraInfo() == null) {
                return;
            }
            if (publisher.getExtraInfo().getOrder() > 0) {
                Log.i(TAG, "---choosePublisher===getOrder() > 0===");
                mKurentoPeerManager.prepareReceiveRemoteMedia(publisher.getName());
            } else if (publisher.getExtraInfo().getOrder() == 0) {
                if (getMediaInfoBean().getVideoGroupId() == null) {
                    return;
                }
                if (!getMediaInfoBean().getVideoGroupId().equals(publisher.getExtraInfo().getVideoGroupId())) {
                    return;
                }
                Log.i(TAG, "---choosePublisher===getOrder() == 0===");
                mKurentoPeerManager.prepareReceiveRemoteMedia(publisher.getName());
            }
        }
    }


    public IKurentoGatewayCallback getIKurentoGatewayCallbacks() {
        return mIKurentoGatewayCallback;
    }

    public List<PeerConnection.IceServer> getIceServers() {
        return mIceServers;
    }

    /**
     * A server-supplied list wins; otherwise a single TURN server from the media info is used. The
     * singleton list cannot be modified afterwards.
     */
    private void takeIceServer(List<KurentoSignallingBean.IceServersBean> iceServers) {
        if (iceServers != null) {
            mIceServers = ConfigAndUtils.getIceServer(iceServers);
        } else {
            mIceServers = Collections.singletonList(
                    PeerConnection.IceServer
                            .builder(mMediaInfoBean.getTurnAddress())
                            .setUsername(mMediaInfoBean.getTurnUser())
                            .setPassword(mMediaInfoBean.getTurnPassword())
                            .createIceServer());
        }

        for (PeerConnection.IceServer iceServer : mIceServers) {
            Log.i(TAG, "---iceServer===" + iceServer.toString());
        }
    }

    /**
     * Each incoming id goes to the watchdog before dispatch. Ids are compared with
     * KurentoSignActionType names, and an unknown id is ignored.
     */
    public void receivedNewMessage(KurentoSignallingBean signallingBean) {
        Log.i(TAG, "---receivedNewMessage===" + signallingBean.getId());
        mDog.feedDog(signallingBean.getId());
        if (KurentoSignActionType.joinRoomAnswer.name().equals(signallingBean.getId())) {
            // A joinRoomAnswer without a name but with a result is a refusal and tears the session
            // down. With neither name nor result, nothing happens.
            if (TextUtils.isEmpty(signallingBean.getName())) {
                //如果有result字段，执行如下操作
                if (!TextUtils.isEmpty(signallingBean.getResult())) {
                    closeAllLiveVideo();
                    Log.i(TAG, "---receivedNewMessage===" + signallingBean.getResult());
                    return;
                }
            } else {
                // ICE servers and our id are stored before the manager is created and starts
                // preparing connections.
                takeIceServer(signallingBean.getIceServers());
                mMyId = signallingBean.getName();
                createKurentoPeerManager(signallingBean.getData());
            }
        } else if (KurentoSignActionType.publishAnswer.name().equals(signallingBean.getId())) {
            // Our own publish answer passes a null name, while receiveVideoAnswer passes the
            // sender's name to pick that receiving connection.
            mKurentoPeerManager.setRemoteSdp(signallingBean.getSdpAnswer(), null);
        } else if (KurentoSignActionType.iceCandidate.name().equals(signallingBean.getId())) {
            // The last argument is true when the candidate carries a player id, that is, for a
            // playback connection.
            mKurentoPeerManager.setRemoteIceCandidate(signallingBean.getCandidate().getSdpMid(),
                    signallingBean.getCandidate().getSdpMLineIndex(),
                    signallingBean.getCandidate().getCandidate(),
                    signallingBean.getName(),
                    !TextUtils.isEmpty(signallingBean.getPlayer()));
        } else if (KurentoSignActionType.newParticipantArrived.name().equals(signallingBean.getId())) {
            whetherReceiveNewPublisher(mGson.fromJson(signallingBean.getData(), KurentoSignallingBean.DataBean.class));
        } else if (KurentoSignActionType.receiveVideoAnswer.name().equals(signallingBean.getId())) {
            mKurentoPeerManager.setRemoteSdp(signallingBean.getSdpAnswer(), signallingBean.getName());
        } else if (KurentoSignActionType.participantLeft.name().equals(signallingBean.getId())) {
            // The leaver is dropped from both lists so the dialog cannot offer it again.
            removeLeaverInPublisherList(signallingBean.getName());
            removeInWaitPublisherList(signallingBean.getName());
        } else if (KurentoSignActionType.createResponse.name().equals(signallingBean.getId())) {
            // Answer to playRecord's create message; mPlayer must be set before
            // createKurentoPeerManager uses it.
            takeIceServer(signallingBean.getIceServers());
            mPlayer = signallingBean.getPlayer();
            createKurentoPeerManager(null);
        } else if (KurentoSignActionType.startResponse.name().equals(signallingBean.getId())) {
            mKurentoPeerManager.setPlayerRemoteSdpInfo(signallingBean.getSdpAnswer(), signallingBean.getPlayer());
        } else if (KurentoSignActionType.videoInfo.name().equals(signallingBean.getId())) { //视频信息
            if (mIPlayRecordCallback != null) {
                mIPlayRecordCallback.setVideoInfo(signallingBean.isSeekable(),
                        signallingBean.getInitSeekable(),
                        signallingBean.getEndSeekable(),
                        signallingBean.getVideoDuration(),
                        signallingBean.getPlayer());
            }
        } else if (KurentoSignActionType.playEnd.name().equals(signallingBean.getId())) {//视频结束
            if (mIPlayRecordCallback != null) {
                mIPlayRecordCallback.videoIsOver();
            }
        } else if (KurentoSignActionType.listParticipantsAnswer.name().equals(signallingBean.getId())) {
            // A full list replaces both lists, then checkDoWithoutPublisher reconciles
            // subscriptions against it.
            mPublisherList.clear();
            mWaitPublisherList.clear();
            getPublisherFromDataArray(signallingBean.getData());
            checkDoWithoutPublisher();
        } else if (KurentoSignActionType.enableVideoNotice.name().equals(signallingBean.getId())) {
            mIKurentoGatewayCallback.getMediaHandleCallback().enableVideo(signallingBean.getName());
        } else if (KurentoSignActionType.disableVideoNotice.name().equals(signallingBean.getId())) {
            mIKurentoGatewayCallback.getMediaHandleCallback().disableVideo(signallingBean.getName());
        } else if (KurentoSignActionType.paramError.name().equals(signallingBean.getId())) {
            mIKurentoGatewayCallback.signalingParamError(signallingBean.getResult());
        } else if (KurentoSignActionType.leaveRoom.name().equals(signallingBean.getId())) {

        } else if (KurentoSignActionType.newGroupMemberArrived.name().equals(signallingBean.getId())) {
            KurentoSignallingBean.DataBean dataBean = mGson.fromJson(signallingBean.getData(), KurentoSignallingBean.DataBean.class);
            // After our group changes, a fresh participant query follows. Its answer runs
            // checkDoWithoutPublisher, which drops order-0 publishers from the old group and
            // receives those from the new one.
            mMediaInfoBean.setVideoGroupId(dataBean.getExtraInfo().getVideoGroupId());
            sendQueryAllPublisher();
        } else if (KurentoSignActionType.position.name().equals(signallingBean.getId())) {
            mIKurentoGatewayCallback.getVideoRoomListener().setVideoPosition(signallingBean.getPosition());
        }
    }

    public void onOpen() {
        Log.i(TAG, "---onOpen===");
        //播放录制内容
        if (mType == WEBRTC_TYPE_PLAY_RECORD) {
            playRecord();
        } else {
            joinRoom();
        }
    }

    /**
     * Only flags and reports the loss; no connection is closed here.
     */
    public void disconnection() {
        Log.i(TAG, "---disconnection===");
        mNetworkIsDisconnect = true;
        mIKurentoGatewayCallback.webSocketDisconnect();
    }

    /**
     * Only command, command-leader and receive-only joins carry a role; SEND and SENDRECV joins go
     * without one. Only command members and command leaders send extra info.
     */
    private void joinRoom() {
        KurentoSignallingBean joinRoom = new KurentoSignallingBean();
        joinRoom.setId(KurentoSignActionType.joinRoom.name());
        joinRoom.setPin(mMediaInfoBean.getPin());
        joinRoom.setRoom(mMediaInfoBean.getId());
        if (mType == WEBRTC_TYPE_COMMAND) {
            joinRoom.setRole(PUBLISHER_VIEWER);
            joinRoom.setExtraInfo(new KurentoSignallingBean.ExtraInfoBean(mMediaInfoBean.getPublicLevel(), mMediaInfoBean.getVideoGroupId(), mMediaInfoBean.getPublisher()));
        } else if (mType == WEBRTC_TYPE_COMMAND_LEADER) {
            joinRoom.setRole(VIEWER);
            joinRoom.setExtraInfo(new KurentoSignallingBean.ExtraInfoBean(mMediaInfoBean.getPublicLevel(), mMediaInfoBean.getVideoGroupId(), mMediaInfoBean.getPublisher()));
        } else if (mType == WEBRTC_TYPE_RECV) {
            joinRoom.setRole(VIEWER);
        }
        sendMessage(joinRoom);
    }

    //命令组长加入频道，并开始发送本地视频
    public void commandLeaderJoinRoom() {
        // A leader joins as a viewer and publishes only when this is called after the manager
        // exists.
        if (mType == WEBRTC_TYPE_COMMAND_LEADER) {
            if (mKurentoPeerManager != null) {
                mKurentoPeerManager.preparePublishVideo();
            }
        }
    }

    public void setVideoFile(String fileUrl) {
        mVideoFile = fileUrl;
    }

    /**
     * With no file set, any missing participant or record level returns without sending anything,
     * so no createResponse and no peer manager will follow.
     */
    private void playRecord() {
        if (mVideoFile.isEmpty()) {
            if (mMediaInfoBean.getParticipants() == null) {
                return;
            }
            if (mMediaInfoBean.getParticipants().size() <= 0) {
                return;
            }
            if (mMediaInfoBean.getParticipants().get(0).getRecords() == null) {
                return;
            }
            if (mMediaInfoBean.getParticipants().get(0).getRecords().size() <= 0) {
                return;
            }
            mVideoFile = mMediaInfoBean.getParticipants().get(0).getRecords().get(0).getVideoFile();
        }

        KurentoSignallingBean rec = new KurentoSignallingBean();
        rec.setId(KurentoSignActionType.create.name());
        rec.setVideourl(mVideoFile);
        rec.setProtocol("WebRTC");
        rec.setRole("viewer");

        sendMessage(rec);
    }

    private void sendLeaveRoomMessage() {
        Log.i(TAG, "---sendLeaveRoomMessage===");

        KurentoSignallingBean leave = new KurentoSignallingBean();
        leave.setRoom(mMediaInfoBean.getId());
        leave.setId(KurentoSignActionType.leaveRoom.name());

        sendMessage(leave);
    }

    public void sendQueryAllPublisher() {
        KurentoSignallingBean queryAll = new KurentoSignallingBean();
        queryAll.setRoom(mMediaInfoBean.getId());
        queryAll.setId(KurentoSignActionType.listParticipants.name());

        sendMessage(queryAll);
    }


    /**
     * Each outgoing id arms the watchdog. A message carrying an SDP offer also starts the
     * one-second timer chain after a delay of 1000 ms.
     */
    public void sendMessage(KurentoSignallingBean payload) {
        mDog.wakeUpDog(payload.getId());
        mIKurentoGatewayCallback.getVideoRoomListener().sendLocalSign(payload);
        if (!TextUtils.isEmpty(payload.getSdpOffer())) {
            Log.i(TAG, "---视频通了===");
            mHandler.postDelayed(mTimerRunnable, 1000);
        }
    }

    /**
     * Reconciles subscriptions after a full participant list. Order > 0 is received if not
     * already. Order 0 is received only in our group; it is dropped when we have no group or a
     * different one. A publisher not yet received is queued and skipped once the limit is reached.
     */
    private void checkDoWithoutPublisher() {
        for (KurentoSignallingBean.DataBean publisher : mPublisherList) {
            if (publisher.getExtraInfo() == null) {
                continue;
            }
            // A publisher we do not yet receive is checked against the cap; when full, isMaxVideo
            // queues it and it is skipped.
            if (!mKurentoPeerManager.getRecivePeerConnectionMap().containsKey(publisher.getName())
                    && !isMaxVideo(publisher)) {
                continue;
            }

            if (publisher.getExtraInfo().getOrder() == 0) {
                if (TextUtils.isEmpty(mMediaInfoBean.getVideoGroupId())) {
                    if (mKurentoPeerManager.getRecivePeerConnectionMap().containsKey(publisher.getName())) {
                        // The callback is told before the receiving connection is cancelled, as in
                        // removeLeaverInPublisherList.
                        mIKurentoGatewayCallback.leaveRoom(publisher.getName());
                        mKurentoPeerManager.cancelReceivePublisher(publisher.getName());
                    }
                } else {
                    if (mMediaInfoBean.getVideoGroupId().equals(publisher.getExtraInfo().getVideoGroupId())) {
                        if (!mKurentoPeerManager.getRecivePeerConnectionMap().containsKey(publisher.getName())) {
                            mKurentoPeerManager.prepareReceiveRemoteMedia(publisher.getName());
                        }
                    } else {
                        if (mKurentoPeerManager.getRecivePeerConnectionMap().containsKey(publisher.getName())) {
                            mIKurentoGatewayCallback.leaveRoom(publisher.getName());
                            mKurentoPeerManager.cancelReceivePublisher(publisher.getName());
                        }
                    }
                }
            } else {
                if (!mKurentoPeerManager.getRecivePeerConnectionMap().containsKey(publisher.getName())) {
                    mKurentoPeerManager.prepareReceiveRemoteMedia(publisher.getName());
                }
            }
        }
    }

    /**
     * Command types check the cap, then record the publisher and apply choosePublisher's rules.
     * SENDRECV receives while fewer than 2 connections are open, and RECV only when none is. In
     * those two modes the publisher is not added to mPublisherList.
     */
    private void whetherReceiveNewPublisher(KurentoSignallingBean.DataBean publisher) {
        if (mType == WEBRTC_TYPE_COMMAND || mType == WEBRTC_TYPE_COMMAND_LEADER) {
            if (!isMaxVideo(publisher)) {
                return;
            }
            mPublisherList.add(publisher);
            choosePublisher(publisher);
        } else if (mType == WEBRTC_TYPE_SENDRECV) {
            if (mKurentoPeerManager.getRecivePeerConnectionMap().size() < 2) {
                mKurentoPeerManager.prepareReceiveRemoteMedia(publisher.getName());
            }
        } else if (mType == WEBRTC_TYPE_RECV) {
            if (mKurentoPeerManager.getRecivePeerConnectionMap().size() == 0) {
                mKurentoPeerManager.prepareReceiveRemoteMedia(publisher.getName());
            }
        } else {
            Log.i(TAG, "---mType===" + mType);
        }
    }

    /**
     * An empty wait list shows a toast instead of an empty dialog.
     */
    public void showWaitPublisherListDialog() {
        if (mWaitPublisherList.size() == 0) {
            Toast.makeText(mContext, "没有可选择的视频", Toast.LENGTH_SHORT).show();
        } else {
            mWaitPublisherDialog.show();
        }
    }

    /**
     * Backed by mWaitPublisherList rather than its own storage, so getCount is overridden to read
     * that list. Each row shows the publisher's display name from its extra info.
     */
    class WaitPublisherAdapter extends ArrayAdapter<KurentoSignallingBean.DataBean> {

        public WaitPublisherAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return mWaitPublisherList.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row view is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_wait_publisher, parent, false);
            TextView tv = view.findViewById(R.id.item_wait_publisher_tv);

            tv.setText(mWaitPublisherList.get(position).getExtraInfo().getPublisher());

            return view;
        }
    }

    /**
     * Moves the chosen waiting publisher into the publisher list, but only while showMaxVideoToast
     * reports room. The item is read before it is removed, so the index still points at it.
     */
    public void addInPublisherList(int position) {
        if (!showMaxVideoToast()) {
            return;
        }
        mPublisherList.add(mWaitPublisherList.get(position));
        choosePublisher(mWaitPublisherList.get(position));
        mWaitPublisherList.remove(position);
        notifyWaitPublisherAdapter();
    }

    /**
     * Same limits as isMaxVideo, but it warns the user instead of queueing. Returns false before
     * the peer manager exists.
     */
    public boolean showMaxVideoToast() {
        if (mKurentoPeerManager == null) {
            return false;
        }
        //发送者，自己默认不显示。
        //统一：总共只显示8个远程视频
        if (mType == WEBRTC_TYPE_COMMAND_LEADER && !mIKurentoGatewayCallback.getVideoTrackEnable()) {
            if (mKurentoPeerManager.getRecivePeerConnectionMap().size() >= mMaxVideo) {
                Toast.makeText(mContext, "最多显示" + mMaxVideo + "个视频，请先长按屏蔽视频窗口", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            if (mKurentoPeerManager.getRecivePeerConnectionMap().size() >= REMOTE_VIDEO_MAX) {
                Toast.makeText(mContext, "最多显示" + mMaxVideo + "个视频，请先长按屏蔽视频窗口", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    public void removeInWaitPublisherList(String name) {
        if (mWaitPublisherList.size() == 0) {
            return;
        }
        // The index steps back after a removal, so adjacent duplicates are also caught. Example:
        // [x, x] with name x removes index 0, rechecks index 0, and leaves an empty list.
        for (int i = 0; i < mWaitPublisherList.size(); i++) {
            if (name.equals(mWaitPublisherList.get(i).getName())) {
                mWaitPublisherList.remove(i--);
            }
        }
        notifyWaitPublisherAdapter();
    }

    /**
     * A publisher the user hides goes to the wait list so it can be picked again from the dialog.
     * Its receiving connection is cancelled even when the name is not in the publisher list.
     */
    public void removeInPublisherList(String name) {
        int position = getLeaverInPublisherListPosition(name);
        if (position >= 0) {
            mWaitPublisherList.add(mPublisherList.get(position));
            mPublisherList.remove(position);
            notifyWaitPublisherAdapter();
        }
        mKurentoPeerManager.cancelReceivePublisher(name);
        Log.i(TAG, "---removeInPublisherList===" + mPublisherList.size());
    }

    /**
     * Used when a participant leaves the room: the callback is told first, then only the first
     * matching entry is removed and its connection cancelled.
     */
    private void removeLeaverInPublisherList(String name) {
        mIKurentoGatewayCallback.leaveRoom(name);

        int position = getLeaverInPublisherListPosition(name);
        if (position >= 0) {
            mPublisherList.remove(position);
        }
        mKurentoPeerManager.cancelReceivePublisher(name);
        Log.i(TAG, "---removeLeaverInPublisherList===" + mPublisherList.size());
    }

    public void sendCancelReceiveVideo(String sender) {
        KurentoSignallingBean stop = new KurentoSignallingBean();
        stop.setRoom(mMediaInfoBean.getId());
        stop.setId(KurentoSignActionType.stopReceiveVideoFrom.name());
        stop.setSender(sender);

        sendMessage(stop);
    }

    /**
     * Returns the index of the first matching name, or -1 when the list is empty or has no match.
     */
    private int getLeaverInPublisherListPosition(String name) {
        if (mPublisherList.size() == 0) {
            return -1;
        }
        for (int i = 0; i < mPublisherList.size(); i++) {
            if (name.equals(mPublisherList.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The watchdog and handler are cleared first so no timeout or ping follows. leaveRoom is then
     * sent before the connections stop. mContext is set to null afterwards, so getContext returns
     * null from then on. Always returns true.
     */
    public boolean closeAllLiveVideo() {
        Log.i(TAG, "---closeAllLiveVideo===" + mNetworkIsDisconnect);
        mDog.clearDog();
        mHandler.removeMessages(0);
        sendLeaveRoomMessage();

        if (mKurentoPeerManager != null) {
            mKurentoPeerManager.stopVideoConnection();
        }

        if (mAudioManager != null) {
            mAudioManager.stop();
            mAudioManager = null;
        }

        mContext = null;

        return true;
    }

    /**
     * Maps a participant name to its display name, or returns an empty string when no publisher
     * matches.
     */
    public String getNameFromId(String id) {
        for (KurentoSignallingBean.DataBean publisher : mPublisherList) {
            if (id.equals(publisher.getName())) {
                return publisher.getExtraInfo().getPublisher();
            }
        }

        return "";
    }

    /**
     * Counts timer ticks since the first SDP offer.
     */
    private int mTimeCount = 0;

    private void sendRoomPingMessage() {
        Log.i(TAG, "---sendRoomPingMessage===" + new Date().toString());
        KurentoSignallingBean ping = new KurentoSignallingBean();
        // A playback session has no room, so its ping carries only the id.
        if (mType != WEBRTC_TYPE_PLAY_RECORD) {
            ping.setRoom(mMediaInfoBean.getId());
        }
        ping.setId(KurentoSignActionType.ping.name());
        sendMessage(ping);
    }

    /**
     * Created during field initialization, so it posts to the looper of the thread running the
     * constructor.
     */
    private Handler mHandler = new Handler();
    private SignalingAnswerWatcherDog mDog = new SignalingAnswerWatcherDog(this);

    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks every TIMER_INTERVAL / 30 = 1000 ms. The ping fires when the count mod 30
            // equals 29, that is, on ticks 29, 59 and so on, about every 30 seconds.
            mTimeCount++;

            if (mTimeCount % 30 == 29) {//半分钟检查一次
                sendRoomPingMessage();
            }

            if (mKurentoPeerManager != null) {//每秒检查一次
                mKurentoPeerManager.checkPeerConnectionStatus();
            }

            // Reposts itself, so the chain runs until the handler is cleared.
            mHandler.postDelayed(mTimerRunnable, TIMER_INTERVAL / 30);
        }
    };

    /**
     * These playback controls address one player by id and each arms the watchdog through
     * sendMessage; answers such as videoInfo and playEnd reach mIPlayRecordCallback.
     */
    public void seekToTime(long position, String playId) {
        KurentoSignallingBean sk = new KurentoSignallingBean();
        sk.setId(KurentoSignActionType.doSeek.name());
        sk.setPlayer(playId);
        sk.setPosition(position);

        sendMessage(sk);
    }

    public void pauseVideo(String playId) {
        KurentoSignallingBean pause = new KurentoSignallingBean();
        pause.setId(KurentoSignActionType.pause.name());
        pause.setPlayer(playId);

        sendMessage(pause);
    }

    public void resumeVideo(String playId) {
        KurentoSignallingBean resume = new KurentoSignallingBean();
        resume.setId(KurentoSignActionType.resume.name());
        resume.setPlayer(playId);

        sendMessage(resume);
    }

    public void getVideoPosition(String playId) {
        KurentoSignallingBean pos = new KurentoSignallingBean();
        pos.setId(KurentoSignActionType.getPosition.name());
        pos.setPlayer(playId);

        sendMessage(pos);
    }

    public void stopVideo(String playId) {
        KurentoSignallingBean st = new KurentoSignallingBean();
        st.setId(KurentoSignActionType.stop.name());
        st.setPlayer(playId);

        sendMessage(st);
    }

    public MediaInfoBean getMediaInfoBean() {
        return mMediaInfoBean;
    }

    public String getMyId() {
        return mMyId;
    }

    /**
     * Returns false when no peer manager exists yet.
     */
    public boolean switchCamera() {
        if (mKurentoPeerManager != null) {
            return mKurentoPeerManager.switchCameraInternal();
        }
        return false;
    }

    public void setPlayRecordCallback(IPlayRecordCallback ipr) {
        mIPlayRecordCallback = ipr;
    }

    public void publishConnectionInfo(String message) {
        mIKurentoGatewayCallback.showConnectionInfo(message);
    }

    /**
     * Runs on mHandler's thread. It refreshes the dialog list and closes the dialog once nothing
     * is waiting.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            mWaitPublisherAdapter.notifyDataSetChanged();
            if (mWaitPublisherList.size() == 0) {
                mWaitPublisherDialog.dismiss();
            }
        }
    };

    /**
     * A missing answer is reported the same way as a paramError message, with the id of the
     * unanswered signal.
     */
    @Override
    public void onSignalingAnswerOutTime(String id) {
        mIKurentoGatewayCallback.signalingParamError("未收到信令:" + id);
    }
}
