/*
 * Runs the in-case chat room shown to a person after raising an alarm, with a map of their own
 * position and the responding officers above a chat list. initView reads the room and case ids
 * from the launching intent and wires the input and list views. initData uses those ids to connect
 * chat through WebRtcPresenter, load officers and history through ChatRoomPresenter, set up the
 * map and ask for officer coordinates. Outgoing input, upload confirmations, incoming chat and
 * officer locations all arrive as EventBus events or presenter callbacks. Each becomes a
 * MessageInfo added to the messages list and the adapter together. onDestroy undoes the
 * notification, notify and coordinate setup that initData started.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.elrolix.peoplesafety.Activity.common.ShowPhotoActivity;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Tools.imui.adapter.ChatAdapter;
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo;
import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo;
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity;
import com.elrolix.peoplesafety.Tools.imui.util.AudioRecoderUtils;
import com.elrolix.peoplesafety.Tools.imui.util.IMUIConstants;
import com.elrolix.peoplesafety.View.common.MediaManager;
import com.elrolix.peoplesafety.Tools.imui.widget.EmotionInputDetector;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.ImageUtil;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper;
import com.elrolix.peoplesafety.javabean.ChatMsgTextEntity;
import com.elrolix.peoplesafety.javabean.PoliceInfo;
import com.elrolix.peoplesafety.javabean.StompLocationInfoBodyBean;
import com.elrolix.peoplesafety.javabean.StompMessageEntity;
import com.elrolix.peoplesafety.presenter.ChatRoomPresenter;
import com.elrolix.peoplesafety.presenter.WebRtcPresenter;
import com.elrolix.peoplesafety.services.StompKeepAliveService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the map's location listener and as the view for both presenters. The messages list and
 * chatAdapter are filled in step with the same MessageInfo objects, so an adapter position passed
 * to the item click listener can index messages directly.
 */
public class ChatRoomActivity extends BaseActivity implements AMap.OnMyLocationChangeListener, WebRtcPresenter.WebRtcView, ChatRoomPresenter.ChatMessageView, ChatRoomPresenter.PoliceListView {
    private static final String TAG = "ChatRoomActivity";
    @BindView(R.id.rl_toobar)
    RelativeLayout mRlToobar;
    @BindView(R.id.chat_room_map)
    TextureMapView chatRoomMap;
    @BindView(R.id.chat_room_imput_video_iv)
    ImageView chatRoomImputVideoIv;
    @BindView(R.id.chat_room_imput_et)
    EditText chatRoomImputEt;
    @BindView(R.id.chat_room_send_iv)
    ImageView chatRoomSendIv;
    @BindView(R.id.chat_room_lv)
    EasyRecyclerView chatRoomLv;
    @BindView(R.id.chat_room_voice_iv)
    ImageView chatRoomVoiceIv;
    @BindView(R.id.chat_room_voice_tv)
    TextView chatRoomVoiceTv;
    @BindView(R.id.tv_police_name)
    TextView mTvpoliceName;
    @BindView(R.id.tv_police_home_name)
    TextView mTvPoliceHomeName;
    @BindView(R.id.add_null_view)
    View addNullView;
    @BindView(R.id.motion_null_view)
    View motionNullView;
    @BindView(R.id.ll_chat_video)
    LinearLayout mLlChatVideo;
    @BindView(R.id.ll_function)
    LinearLayout mLlFunction;
    @BindView(R.id.ll_chat_audio)
    LinearLayout mLlChatAudio;
    @BindView(R.id.view_music)
    LinearLayout mViewMusic;
    @BindView(R.id.ll_chat_camera)
    LinearLayout mLlChatCamera;
    @BindView(R.id.ll_chat_album)
    LinearLayout mLlChatAlbum;
    private AMap aMap;
    private EmotionInputDetector emotionDetector;
    /**
     * Mirror of the adapter contents. Every addition goes through addMessage or showHistory, which
     * add to both, so positions stay aligned.
     */
    private ArrayList<MessageInfo> messages = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;
    private Intent intent;
    private String roomId;
    private String caseId;
    private WebRtcPresenter chatPresenter;
    /**
     * Last entity reported by showMessage. showMediaMessage compares its toString against incoming
     * text entities so the same entity is not shown twice.
     */
    private ChatMsgTextEntity tempMsgEntity;
    private ChatRoomPresenter chatConnectionPresenter;
    private NotificationManager notificationManager;
    private AudioRecoderUtils audioRecorder;
    private ImageView playingVoiceView;
    /**
     * Set per bubble side in onVoiceClick. Both start at 0 until the first voice click with a left
     * or right item.
     */
    int voiceBackgroundRes = 0;
    int voiceIconRes = 0;
    private AnimationDrawable voiceAnimation = null;
    /**
     * Read from the "selection" extra, default 0. Only the value 1 makes onMyLocationChange
     * forward fixes to chatConnectionPresenter.
     */
    private int selection = 0;
    /**
     * Ids returned by sendVoice that still wait for a code 667 event whose time equals the id. An
     * id is removed once it is matched.
     */
    private HashSet<Long> pendingMsgIds = new HashSet<>();
    /**
     * File id from the latest code 667 event. A type-3 message with the same group id is skipped
     * once, then the field is reset to "".
     */
    private String lastReceivedFile = "";
    /**
     * Number dialed by iv_more. It stays "110" until showPolice or a marker click supplies an
     * officer's telephone.
     */
    private String policePhone = "110";
    /**
     * 出警民警信息
     */
    private List<PoliceInfo> policeList = new ArrayList<>();
    /**
     * 当前选择的警员id
     */
    private String selectedPoliceId = "";
    protected static int defaultRequestCode = 761;
    /**
     * Header for left-side (officer) items. securityHeaderIcon below is used for the user's own
     * right-side items.
     */
    public static int policeHeaderIcon = R.mipmap.icon_item_police_header;
    public static int securityHeaderIcon = R.mipmap.icon_security_item_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void initView() {
        intent = getIntent();
        // roomId and caseId must be read here because initData and onDestroy use them. The
        // keep-alive service is started with the room id before any chat setup.
        roomId = intent.getStringExtra("id");
        caseId = intent.getStringExtra("caseId");
        StompKeepAliveService.Companion.start(this, roomId);
        Lg.i(TAG, "---mRoomId===" + roomId);
        Lg.i(TAG, "---mCaseId===" + caseId);
        selection = intent.getIntExtra("selection", 0);
        audioRecorder = new AudioRecoderUtils();
        audioRecorder.setOnAudioStatusUpdateListener(audioStatusListener);
        // Hands the input row, voice button, add button, function bar and recording panel to
        // EmotionInputDetector, which manages keyboard and panel switching over chatRoomLv.
        emotionDetector = EmotionInputDetector.with(this)
                .setEmotionView(motionNullView)
                .bindToContent(chatRoomLv)//Recyclerview
                .bindToEditText(chatRoomImputEt)//EditText
                .bindToSendButton(chatRoomSendIv)//发送按钮
                .bindToVoiceButton(chatRoomVoiceIv)//语音按钮
                .bindToAddButton(addNullView)//添加更多
                .bindTiVoiceLlnearLayout(mLlChatAudio)//录音
                .bindMusicAnim(mViewMusic)
                .bindPublicFunction(mLlFunction)
                .build();

        chatAdapter = new ChatAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps a short conversation pinned to the bottom, next to the input
        // row.
        layoutManager.setStackFromEnd(true);
        chatRoomLv.setLayoutManager(layoutManager);
        chatRoomLv.setAdapter(chatAdapter);

        chatRoomLv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll start or stop first drops callbacks queued on the adapter's handler.
                // When the list comes to rest it rebinds every item; a drag also hides the soft
                // keyboard.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        emotionDetector.hideSoftInput();
                        break;
                }
            }


        });

        chatAdapter.addItemClickListener(itemClickListener);

        // A press on the input field reopens the chat list if the location button had hidden it.
        // Returning false lets the EditText still take focus and place the cursor.
        chatRoomImputEt.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showChatList();
            }
            return false;
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Stops new-message notifications while this room is open. onDestroy sends
        // ENABLE_NEW_MESSAGE_NOTIFY with the room id to turn them back on.
        EventBusHelper.sendEventBusMsg(EventBusHelper.DISABLE_NEW_MESSAGE_NOTIFY);
        chatPresenter = new WebRtcPresenter(2);
        chatPresenter.setView(this);
        // Joins this room's chat. The outcome returns through onChatReady, showMessage and
        // onChatError.
        chatPresenter.reconnectChat(roomId);

        chatConnectionPresenter = new ChatRoomPresenter();
        chatConnectionPresenter.setView(this);
        chatConnectionPresenter.setPoliceView(this);
        // Officers are requested only for a non-empty case id. Without one, showPolice is never
        // called, so the name and station views keep their layout text.
        if (caseId != null && !"".equals(caseId)) {
            chatConnectionPresenter.loadPolice(caseId);
        }
        // Must be assigned before showNotification() below, which posts through it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        showNotification();
        // Despite its name, this overload sets up the map and passes the saved state to the map
        // view.
        showNotification(savedInstanceState);
        chatConnectionPresenter.loadChatHistory(roomId);
        EventBusHelper.sendEventBusMsg(EventBusHelper.STOMP_START_POINT_UPLOAD);
        // Starts point upload, then asks the server to push officer coordinates for this case. A
        // null caseId is sent as "", and onDestroy sends the matching stop message.
        EventBusHelper.sendStompMsg(EventBusHelper.creatGetPointMessage("S_START_RECEIVE_COORDINATE", caseId == null ? "" : caseId));

    }

    /**
     * Sets up the map for this screen. The map view gets the activity's saved state, and the
     * location dot follows the user with a 10000 ms interval. Rotate and tilt gestures are off,
     * compass and scale are on, and zoom starts at 16. Each fix is delivered to onMyLocationChange
     * through the listener set here.
     */
    private void showNotification(@Nullable Bundle savedInstanceState) {
        chatRoomMap.onCreate(savedInstanceState);//去掉这句地图加载不出来
        aMap = chatRoomMap.getMap();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(10000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_positions_mass));
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(true);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(this);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        Lg.i(TAG, "chatroom 这儿开始发送: 开始接受坐标消息");
    }

    @Override
    public void onDestroy() {
        // Map teardown happens before super.onDestroy. The steps after it reverse initData: the
        // notification goes, new-message notify is re-enabled for this room, coordinate receiving
        // stops, and block windows are sent.
        aMap.setMyLocationEnabled(false);
        chatRoomMap.onDestroy();
        super.onDestroy();
        cancelNotification();
        EventBusHelper.sendEventBusMsg(EventBusHelper.ENABLE_NEW_MESSAGE_NOTIFY, roomId);
        StompMessageEntity createAppStompMessage = EventBusHelper.createAppStompMessage("S_STOP_RECEIVE_COORDINATE");
        // The case id is normalised to "" in the same way as the start message in initData.
        createAppStompMessage.getNeedBean((caseId == null ? "" : caseId), false);
        EventBusHelper.sendStompMsg(createAppStompMessage);
        EventBusHelper.sendEventBusMsg(EventBusMessage.SEND_ALL_BLOCK_WINDOW);
    }

    /**
     * Posts the notification with id 10000001. Tapping it reopens this activity, and exitRoom and
     * onDestroy cancel it by the same id.
     */
    private void showNotification() {
        Intent intent = new Intent(this, ChatRoomActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.logo)
                        .setContentTitle("民警正在赶往现场")
                        .setContentText("点击与处警民警沟通")
                        .setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();
        // FLAG_NO_CLEAR keeps the notification in place when the user clears all notifications, so
        // only cancelNotification removes it.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(10000001, notification);
    }

    private void cancelNotification() {
        notificationManager.cancel(10000001);
    }


    /**
     * All three recording callbacks are empty. Recorded voice reaches this screen as a MessageInfo
     * with a file path in MessageEventBus.
     */
    AudioRecoderUtils.OnAudioStatusUpdateListener audioStatusListener = new AudioRecoderUtils.OnAudioStatusUpdateListener() {

        //录音中....db为声音分贝，time为录音时长ms
        @Override
        public void onUpdate(double db, long time) {

        }

        //录音结束，filePath为保存路径
        @Override
        public void onStop(long time, String filePath) {

        }

        //录音错误
        @Override
        public void onError() {

        }
    };

    private void openPhotoPicker() {

        // Request code 323 routes the picked file to the matching case in onActivityResult.
        ShowPhotoActivity.startCapture(ChatRoomActivity.this, 323);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, are ignored for every request
        // code.
        if (resultCode == ChatRoomActivity.RESULT_OK) {
            Lg.i(TAG, "---requestCode===" + requestCode);
            switch (requestCode) {
                case 123:
                    // The returned content Uri is turned into a file path. That path is then both
                    // uploaded and shown at once as a sent image.
                    String imageAbsolutePath = UploadHelper.getImageAbsolutePath(this, data.getData());
                    chatPresenter.sendImage(imageAbsolutePath);
                    showSentImage(imageAbsolutePath);
                    break;
                case 223:
                    chatPresenter.sendImage(mCamareFile.getPath());
                    showSentImage(mCamareFile.getPath());
                    break;
                // Extra "type" 1 sends an image and 2 sends a video. Any other type or an empty
                // "url" sends nothing, and no local bubble is added in this case.
                case 323://获取本地照片或者视频
                    //获取图片本地路径
                    String imagePath = data.getExtras().getString("url");
                    int type1 = data.getExtras().getInt("type", 0);
                    if (!TextUtils.isEmpty(imagePath)) {
                        if (type1 == 1) {
                            chatPresenter.sendImage(imagePath);
                        } else if (type1 == 2) {
                            chatPresenter.sendVideo(imagePath);
                        }
                    }
                    break;
            }
        }

    }

    @OnClick({R.id.chat_room_send_iv, R.id.chat_room_imput_video_iv, R.id.iv_exit, R.id.iv_location, R.id.iv_more, R.id.ll_chat_video, R.id.ll_chat_camera, R.id.ll_chat_audio, R.id.ll_chat_album})
    public void onViewClicked(View view) {
        // Ids bound above that have no case here fall to default and do nothing in this method.
        switch (view.getId()) {
            case R.id.iv_exit:
                showExitDialog();
                break;
            case R.id.iv_location:
                // Toggles between the chat list and the map. onBackPressed uses the same
                // visibility test.
                if (chatRoomLv.getVisibility() == View.VISIBLE) {
                    hideChatList();
                } else {
                    showChatList();
                }
                break;
            case R.id.iv_more:
                // Dials the first officer by default, or the one last picked on the map, falling
                // back to "110".
                AppUtils.toCall(this, policePhone);
                break;
            case R.id.ll_chat_camera:
                getImageFromCaramer();
                break;
            case R.id.ll_chat_album: //发照片图片
                chooseLocImage();
                break;
            case R.id.ll_chat_video:
                openPhotoPicker();
                break;
            default:
                break;
        }
    }

    //监听是否是发送图片、视频、文本和语音消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo messageInfo) {
        String speechFile = messageInfo.getFilepath();
        if (speechFile != null) {
            //发送语音
            long messageId = chatPresenter.sendVoice(speechFile);
            pendingMsgIds.add(messageId);
            messageInfo.setSendState(IMUIConstants.CHAT_ITEM_SENDING);
            messageInfo.setMsgId(messageId + "");
            messageInfo.setMessageType(3);
        } else if (messageInfo.getContent() != null) {
            chatPresenter.sendChatMessage(messageInfo.getContent());
            messageInfo.setSendState(IMUIConstants.CHAT_ITEM_SEND_SUCCESS);
            messageInfo.setMessageType(4);
            chatRoomImputEt.setText("");
        }
        messageInfo.setHeader(securityHeaderIcon);
        messageInfo.setType(IMUIConstants.CHAT_ITEM_TYPE_RIGHT);
        addMessage(messageInfo);

        Lg.i(TAG, "---MessageEventBus===" + messageInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    @Override
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        Lg.i(TAG, "---eventBusMessage===" + eventBusMessage.toString());
        // Code 667 carries an uploaded file id in the message and the voice msg id in the time.
        // The file id is always stored so the server echo is skipped later. A pending id marks its
        // item sent and sends the file id as tagged text; for example, time 42 and message "abc"
        // send "[voice]abc[/voice]". The list refreshes only when the id was pending.
        if (eventBusMessage.getCode() == 667) {
            lastReceivedFile = eventBusMessage.getMessage();
            if (pendingMsgIds.contains(eventBusMessage.getTime())) {
                for (MessageInfo info : messages) {
                    if (!TextUtils.isEmpty(info.getMsgId()))
                        if (info.getMsgId().equals(eventBusMessage.getTime() + "")) {
                            info.setSendState(IMUIConstants.CHAT_ITEM_SEND_SUCCESS);
                            pendingMsgIds.remove(eventBusMessage.getTime());
                            String mediaMessage = "[" + "voice" + "]" + eventBusMessage.getMessage() + "[/" + "voice" + "]";
                            chatPresenter.sendChatMessage(mediaMessage);
                        }
                }
                postRefresh();
            }

        } else if (eventBusMessage.getCode() == EventBusHelper.RECEIVE_MESSAGE_CODE) {
            // Only chat entities whose case id equals this screen's caseId are handled. When
            // caseId is null, nothing matches.
            if (eventBusMessage.getChatMsgTextEntity() != null && eventBusMessage.getChatMsgTextEntity().getCaseId() != null && eventBusMessage.getChatMsgTextEntity().getCaseId().equals(caseId))
                chatPresenter.handleMessage(eventBusMessage.getChatMsgTextEntity());
        } else if (eventBusMessage.getCode() == EventBusHelper.SEND_POLICE_ABOAT_CHANGE_LOCATION) {
            StompMessageEntity stompMessageEntity = eventBusMessage.getEntity();
            // The STOMP body is JSON with the location. The sender from the envelope is copied in
            // because it becomes the marker key.
            StompLocationInfoBodyBean stompLocationInfoBodyBean = new Gson().fromJson(stompMessageEntity.getBody(), StompLocationInfoBodyBean.class);
            stompLocationInfoBodyBean.setFrom(stompMessageEntity.getFrom());
            showPoliceMarker(stompLocationInfoBodyBean);
            Lg.i(TAG, "onEventMainThread: 收到服务器的定位信息   bodyBean=" + stompLocationInfoBodyBean);
        } else {
            // Codes not handled here go to BaseActivity's handler.
            super.onEventMainThread(eventBusMessage);
        }
    }

    private MarkerOptions markerOptions;
    /**
     * One marker per sender id, replaced on every new location from that sender.
     */
    private Map<String, Marker> policeMarkers = new HashMap<>();

    /**
     * Draws one officer at the reported position with the selected icon if it is the chosen
     * officer. Any older marker for the same sender is removed first. Lat and lng arrive as
     * strings parsed with Double.valueOf, so a non-numeric value throws NumberFormatException.
     * Anchor (0.5, 1) puts the bottom centre of the icon on the point. The sender id stored as the
     * marker object is what the click listener and removeMarker match on.
     */
    private void showPoliceMarker(StompLocationInfoBodyBean bodyBean) {
        clearMarkers();
        Lg.i(TAG, "addMarker: " + bodyBean.getFrom());
        View markerView = LayoutInflater.from(this).inflate(R.layout.item_police_point_mark, null);
        ImageView ivIcon = markerView.findViewById(R.id.iv_icon);
        if (selectedPoliceId.equals(bodyBean.getFrom())) {
            ivIcon.setImageResource(R.mipmap.icon_position_police_select);
        } else {
            ivIcon.setImageResource(R.mipmap.icon_position_police);
        }
        //移除之前添加的点
        removeMarker(bodyBean.getFrom(), markerView);
        markerOptions = new MarkerOptions().
                anchor(0.5f, 1).
                position(new LatLng(Double.valueOf(bodyBean.getLat()), Double.valueOf(bodyBean.getLng()))).
                icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(markerView))).
                draggable(true).setFlat(true);
        Marker marker = aMap.addMarker(markerOptions);
        marker.setObject(bodyBean.getFrom());
        policeMarkers.put(bodyBean.getFrom(), marker);


        // The same listener is set again on each update. A click selects that officer, updates
        // name and phone, and redraws icons. Returning false keeps the map's default click
        // handling.
        aMap.setOnMarkerClickListener(marker1 -> {
            selectedPoliceId = marker1.getObject().toString();
            updatePoliceInfo();
            highlightSelectedMarker(marker1);
            return false;
        });
    }

    /**
     * Redraws every marker from getMapScreenMarkers that carries an object, giving the clicked
     * marker the selected icon and the rest the normal one. Markers without an object are left
     * alone. A single inflated view is reused and re-rendered for each marker.
     */
    private void highlightSelectedMarker(Marker selectedMarker) {
        List<Marker> markers = aMap.getMapScreenMarkers();
        View markerView = LayoutInflater.from(this).inflate(R.layout.item_police_point_mark, null);
        ImageView ivIcon = markerView.findViewById(R.id.iv_icon);

        for (int i = 0; i < markers.size(); i++) {
            Marker m = markers.get(i);
            if (m.getObject() != null) {
                if (m.equals(selectedMarker)) {
                    ivIcon.setImageResource(R.mipmap.icon_position_police_select);
                } else {
                    ivIcon.setImageResource(R.mipmap.icon_position_police);
                }
                m.setIcon(BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(markerView)));
            }
        }
    }

    /**
     * Copies name and phone from the policeList entry matching selectedPoliceId. With several
     * matches the last one wins. With none, the previous text and number stay.
     */
    private void updatePoliceInfo() {
        for (PoliceInfo info : policeList) {
            if (info.getUserID().equals(selectedPoliceId)) {
                mTvpoliceName.setText(info.getUsername() + "-正在赶来");
                policePhone = info.getTelephone();
            }
        }
    }

    private void clearMarkers() {
        //因为key是登录用户id，所以一个地址只有一个坐标，不做清除操作。
    }

    /**
     * 删除指定的点
     *
     * @param from
     */
    private void removeMarker(String from, View markerView) {
        // Removes the tracked marker, then also removes any marker from getMapScreenMarkers whose
        // object string equals the sender. This catches copies not held in policeMarkers.
        Marker previous = policeMarkers.remove(from);
        if (previous != null) previous.remove();
        List<Marker> markers = aMap.getMapScreenMarkers();
        for (int i = 0; i < markers.size(); i++) {
            Marker m = markers.get(i);
            if (m.getObject() != null) {
                if (String.valueOf(m.getObject()).equals(from))
                    m.remove();
            }
        }
    }

    @Override
    public void showMediaMessage(ChatMsgTextEntity entity, String descriptionText) {
        // Handles entities delivered through chatPresenter.handleMessage. A login event or a
        // rejected video call shows nothing, and messages whose sender is the logged-in user are
        // dropped. Revokes are applied to existing items. The rest is parsed from the body text
        // into a type and a group id.
        if ("CHAT_LOGIN".contains(entity.getEvent())) {
            //初始化
        } else {
            if (entity.getBody().getText().contains("video_call_was_rejected")) {
                //拒绝视频通话
            } else {
                if (entity.getBody().getSender().equals(SpHelper.getInstance().getUserId()))
                    return;
                else {
                    // For a revoke, the body text is the id of the message to withdraw. The first
                    // match is turned into a type-5 entry with its content cleared and its id set
                    // to 0, so the same revoke cannot match it again. If nothing matches, the
                    // revoke is ignored.
                    if (entity.getEvent().equals("CHAT_REVOKE")) {
                        for (MessageInfo a : messages) {
                            if (a.getId() != null && a.getId().toString().equals(entity.getBody().getText())) {
                                a.setContent(null);
                                a.setType(IMUIConstants.CHAT_ITEM_TYPE_LEFT);
                                a.setMessageType(5);
                                a.setId(0L);
                                chatAdapter.notifyItemChanged(messages.indexOf(a));
                                return;
                            }
                        }
                        return;
                    }
                    // Branches on the parsed type: 1 image, 2 video, 3 file or voice, anything
                    // else text. Media types turn the group id into a download URL.
                    ReceiveMessageEntity messageEntity = Tools.getReceiveMsgInfo(entity.getBody().getText());
                    if (messageEntity.getType() == 1 && !entity.getBody().getSender().equals(SpHelper.getInstance().getUserId())) {
                        String toDownloadFileUrl = Tools.getIdToDownloadUrl(messageEntity.getGroupId());
                        receiveImageMessage(toDownloadFileUrl, entity.getBody().getFrom(), entity.getBody().getId());
                    } else if (messageEntity.getType() == 2) {
                        // Without a description the video is shown as an incoming officer video
                        // from the download URL. With one, it is shown as a sent video whose URL
                        // is that description.
                        if (TextUtils.isEmpty(descriptionText)) {
                            String toDownloadFileUrl = Tools.getIdToDownloadUrl(messageEntity.getGroupId());
                            receiveVideoMessage(toDownloadFileUrl, entity.getBody().getFrom(), entity.getBody().getId());
                        } else {
                            showSentVideo(descriptionText);
                        }
                    } else if (messageEntity.getType() == 3) {
                        //视频文件或者是语音文件
                        if (!messageEntity.getGroupId().equals(lastReceivedFile)) {
                            String toDownloadFileUrl = Tools.getIdToDownloadUrl(messageEntity.getGroupId());
                            receiveFileMessage(toDownloadFileUrl, entity.getBody().getFrom(), entity.getBody().getId());
                        }
                        lastReceivedFile = "";
                    } else {
                        Lg.i(TAG, "---msgTextEntity.toString()===" + entity.toString());
                        Lg.i(TAG, "---mTempMsgTextEntity.toString()===" + (tempMsgEntity == null));
                        // Text is added unless it has the same toString as the last entity passed
                        // to showMessage.
                        if (tempMsgEntity == null) {
                            receiveTextMessage(entity.getBody().getText(), entity.getBody().getFrom(), entity.getBody().getId());
                        } else {
                            Lg.i(TAG, "---mTempMsgTextEntity.toString()===" + tempMsgEntity.toString());
                            if (!entity.toString().equals(tempMsgEntity.toString())) {
                                receiveTextMessage(entity.getBody().getText(), entity.getBody().getFrom(), entity.getBody().getId());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showHistory(ArrayList<MessageInfo> messageInfos) {
        removeHiddenMessages(messageInfos);
        messages.addAll(messageInfos);
        chatAdapter.addAll(messageInfos);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 删除指定条件的信息
     *
     * @param messageInfos
     */
    private void removeHiddenMessages(ArrayList<MessageInfo> messageInfos) {
        if (messageInfos == null || messageInfos.size() <= 0) return;
        for (int i = messageInfos.size() - 1; i >= 0; i--) {
            String content = messageInfos.get(i).getContent();
            if (content != null && (content.contains("[alarmType]") || content.contains("[latlng]") || content.contains("[address]"))) {
                messageInfos.remove(i);
            }
        }
    }

    //接收文件消息
    private void receiveFileMessage(String url, String name, Long msgId) {
        // The URL is stored as the file path, which onVoiceClick hands to MediaManager for
        // playback.
        Lg.i(TAG, "---receiveImageMessage===" + url);
        MessageInfo info = new MessageInfo();
        info.setFilepath(url);
        info.setHeader(policeHeaderIcon);
        info.setType(IMUIConstants.CHAT_ITEM_TYPE_LEFT);
        info.setMessageType(3);
        info.setName(name);
        info.setId(msgId);
        addMessage(info);
    }

    //显示发送图片消息
    private void showSentImage(String url) {
        // Marked sent at once because the caller has already passed the path to sendImage.
        Lg.i(TAG, "---showSendImageMsg===" + url);
        MessageInfo info = new MessageInfo();
        info.setImageUrl(url);
        info.setType(IMUIConstants.CHAT_ITEM_TYPE_RIGHT);
        info.setHeader(securityHeaderIcon);
        info.setSendState(IMUIConstants.CHAT_ITEM_SEND_SUCCESS);
        info.setMessageType(1);
        addMessage(info);
    }

    //显示发送视频消息
    private void showSentVideo(String url) {
        Lg.i(TAG, "---showSendVideoMsg===" + url);
        MessageInfo info = new MessageInfo();
        info.setImageUrl(url);
        info.setType(IMUIConstants.CHAT_ITEM_TYPE_RIGHT);
        info.setHeader(securityHeaderIcon);
        info.setSendState(IMUIConstants.CHAT_ITEM_SEND_SUCCESS);
        info.setMessageType(2);
        addMessage(info);
    }

    //显示接收文本消息
    private void receiveTextMessage(String text, String name, Long msgId) {
        // Texts containing this marker are dropped before a MessageInfo is built, so they never
        // appear in the list.
        if (text.contains("照片材料“"))
            return;
        MessageInfo info = new MessageInfo();
        info.setContent(text);
        info.setHeader(policeHeaderIcon);
        info.setType(IMUIConstants.CHAT_ITEM_TYPE_LEFT);
        info.setSendState(IMUIConstants.CHAT_ITEM_SEND_SUCCESS);
        info.setMessageType(4);
        info.setName(name);
        info.setId(msgId);
        addMessage(info);
    }

    //接收图片消息
    private void receiveImageMessage(String url, String name, Long msgId) {
        Lg.i(TAG, "---receiveImageMessage===" + url + "\n" + name);
        MessageInfo info = new MessageInfo();
        info.setImageUrl(url);
        info.setHeader(policeHeaderIcon);
        info.setType(IMUIConstants.CHAT_ITEM_TYPE_LEFT);
        info.setMessageType(1);
        info.setName(name);
        info.setId(msgId);
        addMessage(info);
    }

    //接收视频消息
    private void receiveVideoMessage(String url, String name, Long msgId) {
        Lg.i(TAG, "---receiveVideoMessage===" + url);
        MessageInfo info = new MessageInfo();
        info.setImageUrl(url);
        info.setHeader(policeHeaderIcon);
        info.setType(IMUIConstants.CHAT_ITEM_TYPE_LEFT);
        info.setMessageType(2);
        info.setName(name);
        info.setId(msgId);
        addMessage(info);
    }

    //接收消息的解析结果
    public static class ReceiveMessageEntity {
        String groupId;
        int type;

        public ReceiveMessageEntity(String groupId, int type) {
            this.groupId = groupId;
            this.type = type;
        }

        public String getGroupId() {
            return groupId;
        }


        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return "ReciveMessageEntity{" +
                    "groupId='" + groupId + '\'' +
                    ", type=" + type +
                    '}';
        }
    }

    //添加一条信息
    private void addMessage(MessageInfo info) {
        // Both lists grow together here, which keeps click positions valid for messages.
        messages.add(info);
        chatAdapter.add(info);
        postRefresh();
    }

    //在主线程刷新列表
    private void postRefresh() {
        // runOnUiThread runs the refresh at once when called on the main thread and posts it
        // otherwise.
        runOnUiThread(() -> refreshAndScrollToBottom());
    }

    //添加完成后的refresh
    private void refreshAndScrollToBottom() {
        chatAdapter.notifyDataSetChanged();
        chatRoomLv.scrollToPosition(chatAdapter.getCount() - 1);
    }

    private void showExitDialog() {
        // Only the confirm button leaves; dismissing the dialog any other way keeps the room open.
        showInteractionDialog("退出本页面可能导致民警无法准确找到您的位置，是否确定退出？", (dialog, which) -> {
            dialog.dismiss();
            exitRoom();
        });
    }

    private void exitRoom() {
        // Location updates stop before finish. onDestroy then repeats the disable and cancel, and
        // does the remaining teardown.
        aMap.setOnMyLocationChangeListener(null);
        aMap.setMyLocationEnabled(false);
        cancelNotification();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses the chat list to show the map. A press with the list
        // hidden asks before leaving.
        if (chatRoomLv.getVisibility() == View.VISIBLE) {
            hideChatList();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Every fix is saved. Only with selection 1 is it also sent to the presenter, as
        // longitude, latitude and provider in that order.
        saveLocation(new AMapLocation(location));
        if (selection == 1) {
            chatConnectionPresenter.setLocation(location.getLongitude(), location.getLatitude(), location.getProvider());
        }
    }

    @Override
    public void onChatReady() {
        Lg.i(TAG, "---chatConnectionStart===");
        // Sends "已连接" into the room once the chat connection reports ready.
        chatPresenter.sendChatMessage("已连接");
    }

    @Override
    public void onChatStarted(String receivedText) {

    }

    @Override
    public void showMessage(ChatMsgTextEntity msgTextEntity) {
        Lg.i(TAG, "---chatSendMsgSuccess===" + msgTextEntity.toString());
        // Kept so showMediaMessage can skip the identical entity when it comes back.
        tempMsgEntity = msgTextEntity;
    }

    @Override
    public String getChatId() {
        return null;
    }

    @Override
    public String getCaseId() {
        return null;
    }

    @Override
    public void onChatError(String text, Throwable e) {
        Lg.i(TAG, "---chatSendMsgError===" + text);
    }

    @Override
    public void onReconnecting() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void responseError(int code, String msg) {

    }

    @Override
    public void showPolice(List<PoliceInfo> info) {
        showChatList();
        if (info != null && info.size() > 0) {
            PoliceInfo policeInfo = info.get(0);
            selectedPoliceId = policeInfo.getUserID();
            mTvpoliceName.setText(policeInfo.getUsername() + "-正在赶来");
            mTvPoliceHomeName.setText(policeInfo.getPoliceStation());
            policePhone = policeInfo.getTelephone();
            policeList = info;
        }
    }

    public void hideChatList() {
        // Hiding the list and function bar leaves the map visible, and the toolbar background
        // changes to match.
        chatRoomLv.setVisibility(View.GONE);
        mLlFunction.setVisibility(View.GONE);
        mRlToobar.setBackgroundResource(R.drawable.back_write_up_circle);
    }

    public void showChatList() {
        chatRoomLv.setVisibility(View.VISIBLE);
        mLlFunction.setVisibility(View.VISIBLE);
        mRlToobar.setBackgroundResource(R.drawable.back_write_circle);
    }

    /**
     * Puts the "id" and "caseId" extras that initView reads. "selection" is not set, so it
     * defaults to 0 and location fixes are not forwarded.
     */
    public static void start(Context context, String id, String caseId) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("caseId", caseId);
        context.startActivity(intent);
    }

    private ChatAdapter.onItemClickListener
            itemClickListener = new ChatAdapter.onItemClickListener() {
        @Override
        public void onHeaderClick(int position) {

        }

        @Override
        public void onImageClick(View view, int position) {
            // Items of message type 2 (video) open nothing. For others, the view's screen position
            // and size are posted as a sticky event before FullImageActivity starts so that
            // activity can read them. Passing 0, 0 to overridePendingTransition turns off the
            // default transition.
            if (messages.get(position).getMessageType() != 2) {
                int[] location = new int[2];
                view.getLocationOnScreen(location); //获取在整个屏幕内的绝对坐标，注意这个值是要从屏幕顶端算起，也就是包括了通知栏的高度
                FullImageInfo fullImageInfo = new FullImageInfo();
                fullImageInfo.setLocationX(location[0]);
                fullImageInfo.setLocationY(location[1]);
                fullImageInfo.setWidth(view.getWidth());
                fullImageInfo.setHeight(view.getHeight());
                fullImageInfo.setImageUrl(messages.get(position).getImageUrl());
                EventBus.getDefault().postSticky(fullImageInfo);
                startActivity(new Intent(ChatRoomActivity.this, FullImageActivity.class));
                overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onVoiceClick(ImageView imageView, int position) {
            // Any voice icon still animating is reset first, so only one item shows playback. A
            // type other than left or right keeps the resources from the previous click.
            if (playingVoiceView != null) {
                playingVoiceView.setImageResource(voiceIconRes);
                playingVoiceView = null;
            }
            int type = messages.get(position).getType();
            switch (type) {
                case IMUIConstants.CHAT_ITEM_TYPE_LEFT: //左边
                    voiceBackgroundRes = R.drawable.imui_voice_left;
                    voiceIconRes = R.mipmap.imui_icon_voice_left3;
                    break;
                case IMUIConstants.CHAT_ITEM_TYPE_RIGHT: //右边
                    voiceBackgroundRes = R.drawable.imui_voice_right;
                    voiceIconRes = R.mipmap.imui_icon_voice_right3;
                    break;
            }
            playingVoiceView = imageView;
            playingVoiceView.setImageResource(voiceBackgroundRes);
            // The background resource set above is cast to AnimationDrawable, so those drawables
            // must be animation lists or the cast throws ClassCastException.
            voiceAnimation = (AnimationDrawable) imageView.getDrawable();
            voiceAnimation.start();
            MediaManager.playSound(ChatRoomActivity.this, messages.get(position).getFilepath(), mediaPlayer -> resetVoiceIcon(mediaPlayer));
        }
    };

    /**
     * Called when playback completes. It restores the static icon on whichever view was last set
     * as playing.
     */
    private void resetVoiceIcon(MediaPlayer mp) {
        playingVoiceView.setImageResource(voiceIconRes);
    }
}
