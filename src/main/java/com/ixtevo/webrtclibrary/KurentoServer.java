/*
 * Runs the client side of a WebRTC signalling session over a message relay: outgoing messages are
 * built here and handed to the callback's video room listener, and incoming ones arrive through
 * receivedNewMessage, which dispatches on the message id. mType, fixed at construction, picks the
 * join role, what starts once the server answers, and how new publishers are handled. A
 * KurentoPeerManager is created after a successful joinRoomAnswer or createResponse and then owns
 * the peer connections. Remote publishers move between mPublisherList (being shown) and
 * mWaitPublisherList (held back by the cap or hidden by the user), and a selection dialog moves
 * them back. A watchdog arms on each sent id and is fed on each received id; a one-second handler
 * timer sends periodic pings.
 */
package com.ixtevo.webrtclibrary;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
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

public class KurentoServer implements SignalingAnswerWatcherDog.SignalingAnswerOutTimeListener {
    private static final String TAG = "KurentoServer";
    /**
     * These values are what mType holds; joinRoom, createKurentoPeerManager,
     * whetherReceiveNewPublisher and onOpen all branch on them.
     */
    public static final int WEBRTC_TYPE_RECV = 2;// 纯收 => 拉流端
    public static final int WEBRTC_TYPE_SEND = 3;// 纯发 => 推流端
    public static final int WEBRTC_TYPE_SENDRECV = 4;// 直播
    public static final int WEBRTC_TYPE_PLAY_RECORD = 5;// 点播
    public static final int WEBRTC_TYPE_COMMAND = 6;// 巡航图中发布视频窗口(视频监控)
    public static final int WEBRTC_TYPE_COMMAND_LEADER = 7;// 巡航大视频窗口(视频监控)
    public static final String WEBRTC_TYPE = "webrtc_type";
    /**
     * Cap on simultaneous receive connections in every case except a leader window whose video
     * track is disabled, which uses mMaxVideo instead.
     */
    public static final int REMOTE_VIDEO_MAX = 8;
    /**
     * Protocol and role strings placed into outgoing signalling; PUBLISHER is not read anywhere in
     * this class.
     */
    private final String WebRTC = "WebRTC";
    private final String PUBLISHER_VIEWER = "publisher_viewer";
    private final String PUBLISHER = "publisher";
    private final String VIEWER = "viewer";

    private Gson mGson = new Gson();
    private Context mContext;
    private MediaInfoBean mMediaInfoBean;
    private IKurentoGatewayCallback mIKurentoGatewayCallback;
    private List<PeerConnection.IceServer> mIceServers;
    private KurentoPeerManager mKurentoPeerManager;
    private int mType;
    private String mMyId;
    private String mPlayer;
    /**
     * Publishers currently taken for display; each change in this class goes through the helpers
     * below, so the listener always gets the updated list.
     */
    private List<KurentoSignallingBean.DataBean> mPublisherList = new ArrayList<>();
    /**
     * Publishers refused by the cap in isMaxVideo or hidden through removeInPublisherList; the
     * dialog adapter reads this list directly.
     */
    private List<KurentoSignallingBean.DataBean> mWaitPublisherList = new ArrayList<>();
    private WaitPublisherAdapter mWaitPublisherAdapter;
    /**
     * Set by disconnection and only read by the log line in closeAllLiveVideo.
     */
    private boolean mNetworkIsDisconnect = false;
    private AppRTCAudioManager mAudioManager = null;
    private AlertDialog mWaitPublisherDialog;
    /**
     * Cap used by isMaxVideo and showMaxVideoToast for a leader window whose video track is
     * disabled.
     */
    private int mMaxVideo = 9;
    /**
     * Last device reported by audioDeviceChange; switchSoundOutput toggles based on it, so it
     * stays null until the first audio event arrives.
     */
    private AppRTCAudioManager.AudioDevice mCurrentAudioDevice;

    public void setVideoTrackEnable(boolean videoTrackEnable) {
        if(mKurentoPeerManager != null){
            mKurentoPeerManager.setLocalAndRemoteVideoTrackEnable(videoTrackEnable);
        }
    }

    /**
     * Returns the index of the first publisher whose name equals leaverName, or -1 when there is
     * none; leaverName must be non-null because equals is called on it.
     */
    private int getLeaverInPublisherListPosition(String leaverName){
        if(mPublisherList.size() == 0){
            return -1;
        }
        for(int i = 0;i < mPublisherList.size();i++){
            if(leaverName.equals(mPublisherList.get(i).getName())){
                return i;
            }
        }
        return -1;
    }

    /**
     * These four helpers are the only writers of mPublisherList in this class, and each one pushes
     * the whole list to the listener right after the change.
     */
    private void removePublishList(int position){
        mPublisherList.remove(position);
        refreshPublishList();
    }
    private void addPublishList(KurentoSignallingBean.DataBean dataBean){
        mPublisherList.add(dataBean);
        refreshPublishList();
    }
    private void addAllPublishList(List<KurentoSignallingBean.DataBean> dataBeans){
        mPublisherList.addAll(dataBeans);
        refreshPublishList();
    }

    private void removeAllPublishList(){
        mPublisherList.clear();
        refreshPublishList();
    }
    /**
     * Passes the live list object rather than a snapshot, so the listener sees later changes as
     * well.
     */
    private void refreshPublishList(){
        getIKurentoGatewayCallbacks().getVideoRoomListener().currentPublisherList(mPublisherList);
    }

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs
     * this object; the ping timer and the dialog refresh both run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Seconds elapsed since the timer was last started; it is not reset when sendMessage restarts
     * the timer.
     */
    private int mTimeCount = 0;
    private final static int TIMER_INTERVAL = 30 * 1000;
    /**
     * Armed in sendMessage with each outgoing id and fed in receivedNewMessage with each incoming
     * id; when an expected answer does not arrive it calls onSignalingAnswerOutTime.
     */
    private SignalingAnswerWatcherDog mDog = new SignalingAnswerWatcherDog(this);

    /**
     * Reposts itself every second. With TIMER_INTERVAL at 30000 the divisor is 30, so a ping goes
     * out when mTimeCount reaches 29, 59, 89 and so on, which is once every 30 ticks.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeCount++;
            if (mTimeCount % (TIMER_INTERVAL / 1000) == (TIMER_INTERVAL / 1000 - 1)) {// 计时从零开始，每个间隔发送一次ping
                sendRoomPingMessage();
            }
            mHandler.postDelayed(mTimerRunnable, 1000);
        }
    };
    /**
     * An empty value makes playRecord take the first record of the first participant from the
     * media info.
     */
    private String mVideoFile = "";
    private IPlayRecordCallback mIPlayRecordCallback;
    /**
     * The audio manager reports each device change here; only the selected device is kept, and the
     * available list is only logged.
     */
    private AppRTCAudioManager.AudioManagerEvents audioDeviceChange = (audioDevice, availableAudioDevices) -> {
        mCurrentAudioDevice = audioDevice;
        Lg.i(TAG, "---selectedAudioDevice===" + audioDevice.toString());
        Lg.i(TAG, "---availableAudioDevices===" + availableAudioDevices.toString());
    };

    /**
     * Same as the three-argument constructor, plus the callback that receives playback info and
     * end-of-video events.
     */
    public KurentoServer(Context context, int type, IKurentoGatewayCallback ikurentoGatewayCallback, IPlayRecordCallback iPlayRecordCallback) {
        this(context,type,ikurentoGatewayCallback);
        mIPlayRecordCallback = iPlayRecordCallback;
    }
    /**
     * Keeps the application context for toasts and inflation, but the dialog builder gets the
     * caller's context. The constructor reads the media info once, so later changes to the
     * gateway's media info are not seen except through setVideoGroupId.
     */
    public KurentoServer(Context context, int type, IKurentoGatewayCallback ikurentoGatewayCallback) {
        mContext = context.getApplicationContext();
        mIKurentoGatewayCallback = ikurentoGatewayCallback;
        mType = type;
        // Process-wide setting that makes the JVM networking stack prefer IPv4 addresses.
        System.setProperty("java.net.preferIPv4Stack", "true");
        mMediaInfoBean = mIKurentoGatewayCallback.getMediaInfo();
        mAudioManager = AppRTCAudioManager.create(context);
        mAudioManager.start(audioDeviceChange);
        // Resource 0 is never used for inflation because getView in WaitPublisherAdapter inflates
        // its own row layout.
        mWaitPublisherAdapter = new WaitPublisherAdapter(mContext,0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Picking a row moves that waiting publisher into the shown list through
        // addInPublisherList and then closes the dialog.
        builder.setSingleChoiceItems(mWaitPublisherAdapter, 0, (dialog, which) -> {
            addInPublisherList(which);
            dialog.dismiss();
        });
        mWaitPublisherDialog = builder.create();
    }
    /**
     * Initializes the WebRTC library with the stored application context and then sends the first
     * request through onOpen; the options argument is not read.
     */
    public void initializeMediaContext(PeerConnectionFactory.Options options) {
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(mContext).createInitializationOptions());
        onOpen();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Creates the peer manager only once, so a repeated joinRoomAnswer reuses it. The publishers
     * in data are recorded before the type switch, because the receive branches read
     * mPublisherList.
     */
    private void createKurentoPeerManager(JsonElement data) {
        if (mKurentoPeerManager == null) {
            mKurentoPeerManager = new KurentoPeerManager(this, mContext);
        }
        if(data == null){
            Lg.i(TAG, "---createKurentoPeerManager===" + "data == null");
        }else if(data.isJsonArray()){
            Lg.i(TAG, "---createKurentoPeerManager===" + "data.isJsonArray");
            getPublisherFromDataArray(data);
        }else if(data.isJsonObject()){
            Lg.i(TAG, "---createKurentoPeerManager===" + "data.isJsonObject");
            addPublishList(mGson.fromJson(data, KurentoSignallingBean.DataBean.class));
        }
        // For example, RECV with two publishers receives only the first; SENDRECV receives the
        // first and also publishes; SEND only publishes, whatever the list holds.
        switch (mType) {
            case WEBRTC_TYPE_SEND:
                mKurentoPeerManager.preparePublishVideo();
                break;
            // With no publisher yet, nothing is received here; a later newParticipantArrived
            // starts it through whetherReceiveNewPublisher.
            case WEBRTC_TYPE_RECV:
                // 纯收就不发
                if (mPublisherList.size() > 0){
                    mKurentoPeerManager.prepareReceiveRemoteMedia(mPublisherList.get(0).getName());
                }
                break;
            case WEBRTC_TYPE_SENDRECV:
                if (mPublisherList.size() > 0)
                    mKurentoPeerManager.prepareReceiveRemoteMedia(mPublisherList.get(0).getName());
                mKurentoPeerManager.preparePublishVideo();
                break;
            // mPlayer is set from createResponse just before this method is called with null data.
            case WEBRTC_TYPE_PLAY_RECORD:
                mKurentoPeerManager.startPlayRecord(mPlayer);
                break;

            // A command window publishes its own video and then subscribes to the existing
            // publishers, filtered by the cap and the visibility rules.
            case WEBRTC_TYPE_COMMAND:
                mKurentoPeerManager.preparePublishVideo();
                listenerTargetVideo();
                break;
            // A leader window only watches at this point; publishing starts later through
            // commandLeaderJoinRoom.
            case WEBRTC_TYPE_COMMAND_LEADER:
                listenerTargetVideo();
                break;
            default:
                break;

        }
    }

    /**
     * The TypeToken is needed so Gson builds a list of DataBean rather than a list of generic
     * maps.
     */
    private void getPublisherFromDataArray(JsonElement data) {
        Type listType = new TypeToken<List<KurentoSignallingBean.DataBean>>() {
        }.getType();
        List<KurentoSignallingBean.DataBean> dataList = mGson.fromJson(data.getAsJsonArray(), listType);
        Lg.i(TAG, "---receivedNewMessage===" + "dataList===" + (dataList != null ? dataList.size() : null));
        // A null or empty array leaves the list untouched and sends no refresh to the listener.
        if (dataList == null || dataList.size() == 0) return;

        addAllPublishList(dataList);
    }

    /**
     * Walks the known publishers in order and asks choosePublisher about each one.
     */
    private void listenerTargetVideo() {
        Lg.i(TAG,"---listenerTargetVideo===");
        if(mPublisherList.size() < 1) return;
        for(KurentoSignallingBean.DataBean dataBean : mPublisherList){
            // isMaxVideo queues the first publisher that is over the cap and the loop stops there;
            // publishers after it stay in mPublisherList without a receive connection and without
            // being queued.
            if(!isMaxVideo(dataBean)) return;
            choosePublisher(dataBean);
        }
    }

    /**
     * Returns true while there is room for another receive connection. When full, it queues
     * newDataBean in the wait list, refreshes the dialog and returns false. For example, with 8
     * open connections in a SEND window, 8 >= REMOTE_VIDEO_MAX, so the publisher is queued. The
     * peer manager must already exist.
     */
    private boolean isMaxVideo(KurentoSignallingBean.DataBean newDataBean){
        if(mType == KurentoServer.WEBRTC_TYPE_COMMAND_LEADER && !mIKurentoGatewayCallback.getVideoTrackEnable()){// 大窗口始终能接受视频
            if (mKurentoPeerManager.getRecivePeerConnectionMap().size() >= mMaxVideo){// 大窗口最多9个
                mWaitPublisherList.add(newDataBean);
                notifyWaitPublisherAdapter();
                return false;
            }
        }else {
            if (mKurentoPeerManager.getRecivePeerConnectionMap().size() >= REMOTE_VIDEO_MAX) {
                mWaitPublisherList.add(newDataBean);
                notifyWaitPublisherAdapter();
                return false;
            }
        }
        return true;
    }
    /**
     * The adapter refresh and the dialog dismissal are posted to the handler thread instead of
     * running on the caller's thread.
     */
    private void notifyWaitPublisherAdapter(){
        mHandler.post(runnableUi);
    }
    /**
     * The adapter reads mWaitPublisherList directly, so it must be told after each change; when
     * the list is empty, the dialog is dismissed.
     */
    Runnable runnableUi=new  Runnable(){
        @Override
        public void run() {
            //更新界面
            mWaitPublisherAdapter.notifyDataSetChanged();
            if(mWaitPublisherList.size() == 0) mWaitPublisherDialog.dismiss();
        }

    };

    /**
     * Decides whether to open a receive connection for a publisher. Public media (level 1) is
     * always received. Otherwise the publisher needs extra info: an order above 0 is received,
     * while an order of 0 is received only when this client's group id is non-null and equals the
     * publisher's. A negative order or missing extra info opens nothing, and the publisher stays
     * in whichever list it is in.
     */
    private void choosePublisher(KurentoSignallingBean.DataBean dataBean){
        if (mMediaInfoBean.getPublicLevel() == 1) { // 公开视频
            mKurentoPeerManager.prepareReceiveRemoteMedia(dataBean.getName());
        } else {
            if (dataBean.getExtraInfo() != null) {
                if (dataBean.getExtraInfo().getOrder() > 0) {
                    Lg.i(TAG,"---choosePublisher===getOrder() > 0===");
                    mKurentoPeerManager.prepareReceiveRemoteMedia(dataBean.getName());
                } else if (dataBean.getExtraInfo().getOrder() == 0) {
                    // groupId不为空
                    if (getMediaInfoBean().getVideoGroupId() != null && getMediaInfoBean().getVideoGroupId().equals(dataBean.getExtraInfo().getVideoGroupId())) {
                        // 自身的groupId相同才能观看
                        Lg.i(TAG,"---choosePublisher===getOrder() == 0===");
                        mKurentoPeerManager.prepareReceiveRemoteMedia(dataBean.getName());
                    }
                }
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
     * Server-supplied ICE servers win. Without them, a single server is built from the TURN
     * address, user and password in the media info. getIceServers returns these once this runs.
     */
    private void takeIceServer(List<KurentoSignallingBean.IceServersBean> dataBeans) {
        if (dataBeans != null) {
            mIceServers = ConfigAndUtils.getIceServer(dataBeans);
        } else {
            mIceServers = Collections.singletonList(PeerConnection.IceServer.builder(mMediaInfoBean.getTurnAddress()).setUsername(mMediaInfoBean.getTurnUser()).setPassword(mMediaInfoBean.getTurnPassword()).createIceServer());
        }

        for (PeerConnection.IceServer iceServer : mIceServers) {
            Lg.i(TAG, "---iceServer===" + iceServer.toString());
        }
    }

    /**
     * Entry point for every message from the server, dispatched on its id. Most branches assume
     * the peer manager already exists, so they expect a joinRoomAnswer or createResponse to have
     * come first.
     */
    public void receivedNewMessage(KurentoSignallingBean data) {
        Lg.i(TAG, "---receivedNewMessage===" + data.getId());
        // Feeding the watchdog first means any message with a matching id counts as the answer,
        // even if it then fails to parse further.
        mDog.feedDog(data.getId());
        if (KurentoSignActionType.joinRoomAnswer.name().equals(data.getId())) {
            // A missing name or any result other than SUCCESS ends the session: everything is torn
            // down and the result is reported to the gateway.
            if (TextUtils.isEmpty(data.getName()) || !data.getResult().equals(ConfigAndUtils.SUCCESS)) {
                closeAllLiveVideo();
                mIKurentoGatewayCallback.signalingParamError(data.getResult());
                Lg.e(TAG, "---receivedNewMessage===" + data.getResult());
                return;
            }
            // The ICE servers and own id are stored before the peer manager is built, so they are
            // already in place when publishing or receiving starts.
            takeIceServer(data.getIceServers());
            mMyId = data.getName();
            createKurentoPeerManager(data.getData());
            // The server can ask the client to join already muted.
            if(data.getMute()){
                muteLocal();
            }
        } else if (KurentoSignActionType.publishAnswer.name().equals(data.getId())) {
            // The answer to this client's own publish offer, so no peer name is passed.
            mKurentoPeerManager.setRemoteSdp(data.getSdpAnswer(), null);
        } else if (KurentoSignActionType.iceCandidate.name().equals(data.getId())) {
            // player不为空就是播放字段
            mKurentoPeerManager.setRemoteIceCandidate(data.getCandidate().getSdpMid(), data.getCandidate().getSdpMLineIndex()
                    , data.getCandidate().getCandidate(), data.getName(), !TextUtils.isEmpty(data.getPlayer()));
        } else if (KurentoSignActionType.newParticipantArrived.name().equals(data.getId())) {
            // The newcomer is filtered by type and cap before the gateway is told that someone
            // arrived.
            whetherReceiveNewPublisher(mGson.fromJson(data.getData(), KurentoSignallingBean.DataBean.class));
            mIKurentoGatewayCallback.arrivedRoom(data);
        } else if (KurentoSignActionType.receiveVideoAnswer.name().equals(data.getId())) {
            // An empty SDP answer means the receive attempt failed, and the sender is then treated
            // exactly as if it had left the room.
            if (TextUtils.isEmpty(data.getSdpAnswer())) {
                Lg.e(TAG, "---receiveVideoAnswer===" + data.getSdpAnswer());
                removeLeaverInPublisherList(data.getSender());
            } else {
                mKurentoPeerManager.setRemoteSdp(data.getSdpAnswer(), data.getName());
            }
        } else if (KurentoSignActionType.participantLeft.name().equals(data.getId())) {
            // The leaver is removed from both lists so that it can no longer be picked from the
            // dialog.
            removeLeaverInPublisherList(data.getName());
            removeInWaitPublisherList(data.getName());
        } else if (KurentoSignActionType.createResponse.name().equals(data.getId())) {
            // Playback path: the server created a player, and the peer manager then starts
            // playback for mPlayer.
            takeIceServer(data.getIceServers());
            mPlayer = data.getPlayer();
            createKurentoPeerManager(null);
        } else if (KurentoSignActionType.startResponse.name().equals(data.getId())) {
            // 播放录像时设置setRemoteSdp
            mKurentoPeerManager.setPlayerRemoteSdpInfo(data.getSdpAnswer(), data.getPlayer());
        } else if (KurentoSignActionType.videoInfo.name().equals(data.getId())) {
            // Video info and end-of-video are forwarded only when a playback callback was
            // supplied.
            if (mIPlayRecordCallback != null) {
                mIPlayRecordCallback.setVideoInfo(data.isSeekable(), data.getInitSeekable()
                        , data.getEndSeekable(), data.getVideoDuration(), data.getPlayer());
            }
        } else if (KurentoSignActionType.playEnd.name().equals(data.getId())) {
            if (mIPlayRecordCallback != null) mIPlayRecordCallback.videoIsOver();
        } else if (KurentoSignActionType.listParticipantsAnswer.name().equals(data.getId())) {
            // A full participant list replaces both lists, and checkDoWithoutPublisher then
            // compares it with the open receive connections.
            removeAllPublishList();
            mWaitPublisherList.clear();
            getPublisherFromDataArray(data.getData());
            checkDoWithoutPublisher();
        } else if(KurentoSignActionType.enableVideoNotice.name().equals(data.getId())){
            // Video enable and disable notices for a named peer go straight to the media handle
            // callback.
            mIKurentoGatewayCallback.getMediaHandleCallback().enableVideo(data.getName());
        }else if(KurentoSignActionType.disableVideoNotice.name().equals(data.getId())){
            mIKurentoGatewayCallback.getMediaHandleCallback().disableVideo(data.getName());
        }else if(KurentoSignActionType.paramError.name().equals(data.getId())){
            mIKurentoGatewayCallback.signalingParamError(data.getResult());
        }else if(KurentoSignActionType.leaveRoom.name().equals(data.getId())){

        }else if(KurentoSignActionType.newGroupMemberArrived.name().equals(data.getId())){
            // This client's group membership changed. The new group id is stored, and the whole
            // participant list is re-requested so that checkDoWithoutPublisher can open or close
            // receive connections under the new group.
            KurentoSignallingBean.DataBean dataBean = mGson.fromJson(data.getData(), KurentoSignallingBean.DataBean.class);
            mMediaInfoBean.setVideoGroupId(dataBean.getExtraInfo().getVideoGroupId());
            sendQueryAllPublisher();
        }else if(KurentoSignActionType.position.name().equals(data.getId())){
            mIKurentoGatewayCallback.getVideoRoomListener().setVideoPosition(data.getPosition());
        }else if(KurentoSignActionType.mute.name().equals(data.getId())){
            // A server-initiated mute is applied locally and then acknowledged with a muteAnswer
            // carrying status true; unmute below follows the same pattern.
            muteLocal();
            sendMuteLocalSuccessAnswer();
        }else if(KurentoSignActionType.muteAnswer.name().equals(data.getId())){
            // An answer to applySwitchAudioInputState; only the local state changes and nothing is
            // sent back.
            muteLocal();
        }else if(KurentoSignActionType.unmute.name().equals(data.getId())){
            unmuteLocal();
            sendUnmuteLocalSuccessAnswer();
        }else if(KurentoSignActionType.unmuteAnswer.name().equals(data.getId())){
            unmuteLocal();
        } else {
            // A leaveRoom message and any unknown id are ignored apart from this log line.
            Lg.i(TAG,"undisposed sign: " + data.toString());
        }
    }

    /**
     * Playback mode sends a create request and every other mode joins the room; the reply then
     * drives the rest through receivedNewMessage.
     */
    public void onOpen() {
        Lg.i(TAG, "---onOpen===");
        if (mType == WEBRTC_TYPE_PLAY_RECORD) {
            playRecord();
        } else {
            joinRoom();
        }
    }

    /**
     * Only sets the flag and informs the gateway; no connection or timer is stopped here.
     */
    public void disconnection() {
        Lg.i(TAG, "---disconnection===");
        mNetworkIsDisconnect = true;
        mIKurentoGatewayCallback.webSocketDisconnect();
    }

    /**
     * COMMAND joins as publisher_viewer and LEADER joins as a viewer, both sending extra info
     * built from the media info. RECV joins as a plain viewer. SEND and SENDRECV send no role.
     */
    private void joinRoom() {
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setId(KurentoSignActionType.joinRoom.name());
        kurentoSignallingBean.setPin(mMediaInfoBean.getPin());
        kurentoSignallingBean.setRoom(mMediaInfoBean.getId());
        if (mType == WEBRTC_TYPE_COMMAND) {
            kurentoSignallingBean.setRole(PUBLISHER_VIEWER);
            kurentoSignallingBean.setExtraInfo(new KurentoSignallingBean.ExtraInfoBean(mMediaInfoBean.getPublicLevel()
                    , mMediaInfoBean.getVideoGroupId(),mMediaInfoBean.getPublisher(),mMediaInfoBean.getUnitName()));
        } else if (mType == WEBRTC_TYPE_COMMAND_LEADER) {
            kurentoSignallingBean.setRole(VIEWER);
            kurentoSignallingBean.setExtraInfo(new KurentoSignallingBean.ExtraInfoBean(mMediaInfoBean.getPublicLevel()
                    , mMediaInfoBean.getVideoGroupId(),mMediaInfoBean.getPublisher(),mMediaInfoBean.getUnitName()));
        } else if (mType == WEBRTC_TYPE_RECV) {
            kurentoSignallingBean.setRole(VIEWER);
        }
        sendMessage(kurentoSignallingBean);
    }
    /**
     * Lets a leader window start publishing later on demand; it does nothing until a
     * joinRoomAnswer has created the peer manager.
     */
    public void commandLeaderJoinRoom(){
        if (mType == WEBRTC_TYPE_COMMAND_LEADER && mKurentoPeerManager != null) {
            mKurentoPeerManager.preparePublishVideo();
        }
    }

    public void setVideoFile(String videoFile) {
        mVideoFile = videoFile;
    }

    /**
     * Uses the file set by setVideoFile, otherwise the first record of the first participant. When
     * neither exists, nothing is sent and playback never starts.
     */
    private void playRecord() {
        if (mVideoFile.isEmpty()) {
            if (mMediaInfoBean.getParticipants() != null && mMediaInfoBean.getParticipants().size() > 0 && mMediaInfoBean.getParticipants()
                    .get(0).getRecords() != null && mMediaInfoBean.getParticipants().get(0).getRecords().size() > 0) {
                mVideoFile = mMediaInfoBean.getParticipants()
                        .get(0).getRecords().get(0).getVideoFile();
            } else {
                return;
            }
        }
        // The create request has no room field, and playback is identified by the player handle
        // returned in createResponse.
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setId(KurentoSignActionType.create.name());
        kurentoSignallingBean.setVideourl(mVideoFile);
        kurentoSignallingBean.setProtocol(WebRTC);
        kurentoSignallingBean.setRole(VIEWER);
        sendMessage(kurentoSignallingBean);
    }

    private void sendLeaveRoomMessage() {
        Lg.i(TAG, "---sendLeaveRoomMessage===");
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setRoom(mMediaInfoBean.getId());
        kurentoSignallingBean.setId(KurentoSignActionType.leaveRoom.name());
        sendMessage(kurentoSignallingBean);
    }

    /**
     * The reply arrives as listParticipantsAnswer, which rebuilds both publisher lists.
     */
    public void sendQueryAllPublisher() {
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setRoom(mMediaInfoBean.getId());
        kurentoSignallingBean.setId(KurentoSignActionType.listParticipants.name());
        sendMessage(kurentoSignallingBean);
    }
    private void muteLocal(){
        Lg.i(TAG, "---muteLocal===");
        mIKurentoGatewayCallback.getMediaHandleCallback().muteLocal();
    }
    /**
     * Status true tells the server the mute was applied; the unmute acknowledgement below is built
     * the same way.
     */
    private void sendMuteLocalSuccessAnswer(){
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setRoom(mMediaInfoBean.getId());
        kurentoSignallingBean.setId(KurentoSignActionType.muteAnswer.name());
        kurentoSignallingBean.setStatus(true);
        sendMessage(kurentoSignallingBean);
    }

    private void unmuteLocal(){
        Lg.i(TAG, "---unmuteLocal===");
        mIKurentoGatewayCallback.getMediaHandleCallback().unmuteLocal();
    }
    private void sendUnmuteLocalSuccessAnswer(){
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setRoom(mMediaInfoBean.getId());
        kurentoSignallingBean.setId(KurentoSignActionType.unmuteAnswer.name());
        kurentoSignallingBean.setStatus(true);
        sendMessage(kurentoSignallingBean);
    }
    /**
     * Only asks the server; the local mute or unmute happens when the matching muteAnswer or
     * unmuteAnswer arrives in receivedNewMessage.
     */
    public void applySwitchAudioInputState(boolean isOpenMic){
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setRoom(mMediaInfoBean.getId());
        kurentoSignallingBean.setId((isOpenMic ? KurentoSignActionType.unmute : KurentoSignActionType.mute).name());
        kurentoSignallingBean.setName(getMyId());
        sendMessage(kurentoSignallingBean);
    }
    /**
     * All outgoing signalling goes through here, so every request arms the watchdog with its id
     * before it is handed to the listener.
     */
    public void sendMessage(KurentoSignallingBean data) {
        mDog.wakeUpDog(data.getId());
        mIKurentoGatewayCallback.getVideoRoomListener().sendLocalSign(data);
        // Any message carrying an SDP offer restarts the ping timer. Removing the pending callback
        // first keeps a second offer from starting a second timer chain.
        if (!TextUtils.isEmpty(data.getSdpOffer())) {// 视频通话
            Lg.i(TAG, "---视频通了===");
            mHandler.removeCallbacks(mTimerRunnable);
            mHandler.postDelayed(mTimerRunnable, 1000);
        }
    }

    private void checkDoWithoutPublisher() {// 要和旧的做对比，去除无权限的，增加新增的
        // The cap is checked only before opening a new receive connection. A publisher over it is
        // queued and the loop goes on.
        for (KurentoSignallingBean.DataBean dataBean : mPublisherList) {
            if (dataBean.getExtraInfo() == null) continue;
            if (dataBean.getExtraInfo().getOrder() == 0) {
                if (TextUtils.isEmpty(mMediaInfoBean.getVideoGroupId())) {// 自身是非成员
                    // A client with no group id may not see order-0 publishers, so any open
                    // connection to one is closed and the gateway is told that it left.
                    if(mKurentoPeerManager.getRecivePeerConnectionMap().containsKey(dataBean.getName())){
                        mIKurentoGatewayCallback.leaveRoom(dataBean.getName());
                        mKurentoPeerManager.cancelReceivePublisher(dataBean.getName());
                    }
                } else {// 自身是群组成员
                    if (mMediaInfoBean.getVideoGroupId().equals(dataBean.getExtraInfo().getVideoGroupId())) {// 自身和对方同一个群组
                        // The containment check runs first, so a connection that is already open
                        // is never counted against the cap or queued again.
                        if(!mKurentoPeerManager.getRecivePeerConnectionMap().containsKey(dataBean.getName()) && isMaxVideo(dataBean)){
                            mKurentoPeerManager.prepareReceiveRemoteMedia(dataBean.getName());
                        }
                    } else {// 自身和对方非同一个群组
                        if(mKurentoPeerManager.getRecivePeerConnectionMap().containsKey(dataBean.getName())){
                            mIKurentoGatewayCallback.leaveRoom(dataBean.getName());
                            mKurentoPeerManager.cancelReceivePublisher(dataBean.getName());
                        }
                    }
                }
            } else {
                if(!mKurentoPeerManager.getRecivePeerConnectionMap().containsKey(dataBean.getName()) && isMaxVideo(dataBean)){
                    mKurentoPeerManager.prepareReceiveRemoteMedia(dataBean.getName());
                }
            }
        }
    }

    /**
     * Decides what to do with a publisher that has just joined. Command windows apply the cap,
     * record the publisher and then run choosePublisher. SENDRECV receives while fewer than two
     * receive connections are open, and RECV only when none is open. These two types do not add
     * the newcomer to mPublisherList.
     */
    private void whetherReceiveNewPublisher(KurentoSignallingBean.DataBean dataBean) {
        if (mType == WEBRTC_TYPE_COMMAND || mType == WEBRTC_TYPE_COMMAND_LEADER) {
            // A newcomer over the cap goes only to the wait list; it is not added to
            // mPublisherList.
            if(!isMaxVideo(dataBean))return;
            addPublishList(dataBean);
            choosePublisher(dataBean);
        } else if (mType == WEBRTC_TYPE_SENDRECV) {
            if (mKurentoPeerManager != null && mKurentoPeerManager.getRecivePeerConnectionMap().size() < 2)
                mKurentoPeerManager.prepareReceiveRemoteMedia(dataBean.getName());
        } else if (mType == WEBRTC_TYPE_RECV) {
            if (mKurentoPeerManager != null && mKurentoPeerManager.getRecivePeerConnectionMap().size() == 0)
                mKurentoPeerManager.prepareReceiveRemoteMedia(dataBean.getName());
        } else {
            Lg.i(TAG, "---mType===" + mType);
        }
    }
    /**
     * Shows a toast instead of an empty dialog when nobody is waiting.
     */
    public void showWaitPublisherListDialog() {
        if(mWaitPublisherList.size() == 0){
            Toast.makeText(mContext,"没有可选择的视频",Toast.LENGTH_SHORT).show();
            return;
        }
        mWaitPublisherDialog.show();
    }
    /**
     * Called from the dialog with the clicked row index. If the cap still has room, the waiting
     * publisher joins the shown list and is offered to choosePublisher. The removal comes last
     * because both earlier calls read the entry at position.
     */
    public void addInPublisherList(int position){
        if(!showMaxVideoToast()) return;
        addPublishList(mWaitPublisherList.get(position));
        choosePublisher(mWaitPublisherList.get(position));
        mWaitPublisherList.remove(position);
        notifyWaitPublisherAdapter();
    }
    /**
     * Returns true when one more receive connection fits, using the same two caps as isMaxVideo.
     * Returns false with a long toast when it is full, and false with no toast before the peer
     * manager exists.
     */
    public boolean showMaxVideoToast(){
        if(mKurentoPeerManager == null) return false;
        if(mType == WEBRTC_TYPE_COMMAND_LEADER && !mIKurentoGatewayCallback.getVideoTrackEnable()){// 大窗口始终能接收视频
            if(mKurentoPeerManager.getRecivePeerConnectionMap().size() >= mMaxVideo){
                Toast.makeText(mContext,"最多显示"+mMaxVideo+"个视频，请先长按屏蔽视频窗口",Toast.LENGTH_LONG).show();
                return false;
            }
        }else {
            if(mKurentoPeerManager.getRecivePeerConnectionMap().size() >= REMOTE_VIDEO_MAX){
                Toast.makeText(mContext,"最多显示"+mMaxVideo+"个视频，请先长按屏蔽视频窗口",Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Decrementing i after each removal re-checks the entry that slid into that slot, so adjacent
     * duplicates of the same leaver are all removed.
     */
    public void removeInWaitPublisherList(String leaverId){
        if(mWaitPublisherList.size() == 0) return;
        for(int i = 0;i < mWaitPublisherList.size();i++){
            if(leaverId.equals(mWaitPublisherList.get(i).getName())){
                mWaitPublisherList.remove(i--);
            }
        }
        notifyWaitPublisherAdapter();
    }
    /**
     * Hides a publisher on the user's request. Unlike a real leaver, it goes back to the wait list
     * so it can be picked again from the dialog, and its receive connection is cancelled whether
     * or not it was in the shown list.
     */
    public void removeInPublisherList(String name){
        int position = getLeaverInPublisherListPosition(name);
        if(position >= 0){// 在publisher中
            mWaitPublisherList.add(mPublisherList.get(position));
            removePublishList(position);
            notifyWaitPublisherAdapter();
        }
        if (mKurentoPeerManager != null)
            mKurentoPeerManager.cancelReceivePublisher(name);
        Lg.i(TAG, "---removeInPublisherList===" + mPublisherList.size());
    }
    /**
     * Handles a publisher that left or whose receive attempt failed. The gateway is told first,
     * the entry is dropped from the shown list without being queued, and any receive connection is
     * cancelled.
     */
    private void removeLeaverInPublisherList(String name) {
        mIKurentoGatewayCallback.leaveRoom(name);
        int position = getLeaverInPublisherListPosition(name);
        if(position >= 0){// 在publisher中
            removePublishList(position);
        }
        if (mKurentoPeerManager != null)
            mKurentoPeerManager.cancelReceivePublisher(name);
        Lg.i(TAG, "---removeLeaverInPublisherList===" + mPublisherList.size());
    }

    /**
     * Asks the server to stop forwarding the named sender's media to this client.
     */
    public void sendCancelReceiveVideo(String sender) {
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setRoom(mMediaInfoBean.getId());
        kurentoSignallingBean.setId(KurentoSignActionType.stopReceiveVideoFrom.name());
        kurentoSignallingBean.setSender(sender);
        sendMessage(kurentoSignallingBean);
    }

    /**
     * Teardown order: the watchdog is cleared, leaveRoom is sent while the relay is still
     * available, the peer connections are stopped, and the audio manager is released. getContext
     * returns null afterwards. Always returns true.
     */
    public boolean closeAllLiveVideo() {
        Lg.i(TAG, "---closeAllLiveVideo===" + mNetworkIsDisconnect);
        mDog.clearDog();
        mHandler.removeMessages(0);
        sendLeaveRoomMessage();
        if (mKurentoPeerManager != null) mKurentoPeerManager.stopVideoConnection();
        if (mAudioManager != null) {
            mAudioManager.stop();
            mAudioManager = null;
        }
        mContext = null;
        return true;
    }

    /**
     * Looks up the publisher label from the extra info of the first matching entry, or returns an
     * empty string when the id is not in the shown list.
     */
    public String getNameFromId(String id) {
        for (KurentoSignallingBean.DataBean dataBean : mPublisherList) {
            if (id.equals(dataBean.getName())) return dataBean.getExtraInfo().getPublisher();
        }
        return "";
    }
    /**
     * Joins the unit and the publisher with a hyphen, for example unit "A" and publisher "B" give
     * "A-B"; without a unit, only the publisher is returned.
     */
    public String getUnitAndNameFromId(String id) {
        for (KurentoSignallingBean.DataBean dataBean : mPublisherList) {
            if (id.equals(dataBean.getName())){
                if(TextUtils.isEmpty(dataBean.getExtraInfo().getUnitName())){
                    return dataBean.getExtraInfo().getPublisher();
                }else{
                    return dataBean.getExtraInfo().getUnitName() + "-" +dataBean.getExtraInfo().getPublisher();
                }
            }
        }
        return "";
    }

    /**
     * Keeps the session alive; in playback mode no room is attached because that mode never joined
     * one.
     */
    private void sendRoomPingMessage() {
        Lg.i(TAG, "---sendRoomPingMessage===" + new Date().toString());
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        // Only a room session gets the room id here.
        if (mType != WEBRTC_TYPE_PLAY_RECORD) kurentoSignallingBean.setRoom(mMediaInfoBean.getId());
        kurentoSignallingBean.setId(KurentoSignActionType.ping.name());
        sendMessage(kurentoSignallingBean);
    }
    /**
     * Each playback control below sends its action for the given player handle, the one taken from
     * createResponse or startResponse.
     */
    public void seekToTime(long time, String player) {
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setId(KurentoSignActionType.doSeek.name());
        kurentoSignallingBean.setPlayer(player);
        kurentoSignallingBean.setPosition(time);
        sendMessage(kurentoSignallingBean);
    }

    public void pauseVideo(String player) {
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setId(KurentoSignActionType.pause.name());
        kurentoSignallingBean.setPlayer(player);
        sendMessage(kurentoSignallingBean);
    }

    public void resumeVideo(String player) {
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setId(KurentoSignActionType.resume.name());
        kurentoSignallingBean.setPlayer(player);
        sendMessage(kurentoSignallingBean);
    }

    public void getVideoPosition(String player) {
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setId(KurentoSignActionType.getPosition.name());
        kurentoSignallingBean.setPlayer(player);
        sendMessage(kurentoSignallingBean);
    }

    public void stopVideo(String player) {
        KurentoSignallingBean kurentoSignallingBean = new KurentoSignallingBean();
        kurentoSignallingBean.setId(KurentoSignActionType.stop.name());
        kurentoSignallingBean.setPlayer(player);
        sendMessage(kurentoSignallingBean);
    }
    public void onVideoState(String message) {

    }

    public MediaInfoBean getMediaInfoBean() {
        return mMediaInfoBean;
    }

    public String getMyId() {
        return mMyId;
    }

    /**
     * Returns false when no peer manager exists yet; otherwise the result comes from the peer
     * manager.
     */
    public boolean switchCamera() {
        if(mKurentoPeerManager == null) return false;
        return mKurentoPeerManager.switchCameraInternal();
    }

    public void setFrameRotationAngle(int i) {
        if(mKurentoPeerManager != null)
            mKurentoPeerManager.setFrameRotationAngle(i);
    }

    public void setPlayRecordCallback(IPlayRecordCallback callback) {
        mIPlayRecordCallback = callback;
    }
    public void publishConnectionInfo(String info) {
        mIKurentoGatewayCallback.showConnectionInfo(info);
    }

    /**
     * Called by the watchdog when no answer to sign arrived in time; it is reported through the
     * same error path as a server parameter error.
     */
    @Override
    public void onSignalingAnswerOutTime(String sign) {
        mIKurentoGatewayCallback.signalingParamError("未收到信令:"+sign);
    }


    /**
     * Adapter for the selection dialog that ignores its own item storage: the count and the rows
     * both come from mWaitPublisherList, so it always reflects that list after
     * notifyDataSetChanged.
     */
    class WaitPublisherAdapter extends ArrayAdapter<KurentoSignallingBean.DataBean>{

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
            // A new row is inflated on every call and convertView is not reused; each row shows
            // the waiting publisher's label from its extra info.
            View view  = LayoutInflater.from(mContext).inflate(R.layout.item_wait_publisher, parent, false);
            TextView textView = view.findViewById(R.id.item_wait_publisher_tv);
            textView.setText(mWaitPublisherList.get(position).getExtraInfo().getPublisher());
            return view;
        }
    }

    /**
     * Toggles between loudspeaker and earpiece based on the last device the audio manager
     * reported, setting both the default and the current device, and returns the device now
     * chosen.
     */
    public AppRTCAudioManager.AudioDevice switchSoundOutput(){
        if(mCurrentAudioDevice == AppRTCAudioManager.AudioDevice.SPEAKER_PHONE){
            Lg.i(TAG, "---选了听筒发声===");
            mAudioManager.setDefaultAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE);
            mAudioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE);
            return AppRTCAudioManager.AudioDevice.EARPIECE;
        }else if(mCurrentAudioDevice == AppRTCAudioManager.AudioDevice.EARPIECE){
            Lg.i(TAG, "---选了扬声器发声===");
            mAudioManager.setDefaultAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
            mAudioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
            return AppRTCAudioManager.AudioDevice.SPEAKER_PHONE;
        }
        // Any other current device, such as a headset or none reported yet, leaves the output
        // unchanged.
        return AppRTCAudioManager.AudioDevice.NONE;
    }

}
