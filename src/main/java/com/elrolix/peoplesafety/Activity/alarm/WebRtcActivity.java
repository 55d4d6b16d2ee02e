/*
 * Runs the in-call screen for an emergency video or voice alarm. It reads the case bean and the
 * call flags from the launching intent, then starts the media session through the base class and
 * lays hint tips, a text chat and address sharing over it. Outgoing chat text and images go
 * through WebRtcPresenter, and chat and case events come in on the event bus, filtered by case id.
 * alarmHintInfo is chosen in initView and read by every later timer and tip, and connected flips
 * once when the call is first answered. A ringing phone tears the call down and sets
 * reconnectAfterCall, and onRestart rebuilds the video and keep-alive from that flag.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.ixtevo.webrtclibrary.KurentoSignallingBean;
import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Base.BaseWebRtcActivity;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo;
import com.elrolix.peoplesafety.Tools.imui.util.KeyBoardUtils;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.Utils.VersionUpdateHelper;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper;
import com.elrolix.peoplesafety.View.common.ShowToastTextView;
import com.elrolix.peoplesafety.View.common.SoftKeyBoardListener;
import com.elrolix.peoplesafety.View.common.TimeTextView;
import com.elrolix.peoplesafety.View.common.WaveView;
import com.elrolix.peoplesafety.javabean.ChatMsgTextEntity;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.presenter.WebRtcPresenter;
import com.elrolix.peoplesafety.presenter.ChatRoomPresenter;
import com.elrolix.peoplesafety.services.AppLocationService;
import com.elrolix.peoplesafety.services.StompKeepAliveService;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for both presenters and as the map location listener, so position fixes and
 * chat callbacks all land in this screen.
 */
public class WebRtcActivity extends BaseWebRtcActivity implements AMap.OnMyLocationChangeListener,
        WebRtcPresenter.WebRtcView, ChatRoomPresenter.ChatMessageView {

    private static final String TAG = "WebRtcActivity";


    @BindView(R.id.web_rtc_stop_video_iv)
    ImageView webRtcStopVideoIv;
    /**
     * Camera-switch icon; setChatControlsVisible shows or hides it together with the chat
     * controls, but only for video calls.
     */
    @BindView(R.id.web_rtc_switch_camera_iv)
    ImageView mIvPhoto;
    /**
     * The small and target containers are handed to startVideo as render surfaces; voice mode
     * hides both, and tapping either one shows the chat list again.
     */
    @BindView(R.id.svr_small)
    FrameLayout mSmallRenderer;

    @BindView(R.id.svr_targe)
    FrameLayout mTargeRenderer;

    /**
     * Overlay used for the wait, seat-busy, answered and hang-up tips; the handlers below drive it
     * through setAlarm, setTimeText and setVisibility.
     */
    @BindView(R.id.sttv_toast)
    ShowToastTextView mSttvToast;

    /**
     * Call timer, started by updateConnectedViews only when the call is first answered.
     */
    @BindView(R.id.tv_add_time)
    TimeTextView mTvAddTime;

    @BindView(R.id.tv_alarm_hint)
    TextView mTvAlarmHint;

    @BindView(R.id.tv_alarm_title)
    TextView mTvAlarmTitle;

    @BindView(R.id.iv_case_plane)
    ImageView mIvCaseplane;

    /**
     * Holds the WaveView that setupVoiceMode adds; updateConnectedViews empties it on first
     * connect.
     */
    @BindView(R.id.ll_wave)
    LinearLayout mLlWave;
    @BindView(R.id.rl_hint_title)
    RelativeLayout mRlHint;

    /**
     * Voice-call panel, shown only when voiceCall is set.
     */
    @BindView(R.id.voice_module)
    RelativeLayout mRlVoiceModule;

    @BindView(R.id.tv_voice_alarm_hint)
    TextView mTvVoiceAlarmHint;

    @BindView(R.id.tv_voice_title)
    TextView mTvVoiceTitle;

    @BindView(R.id.tv_voice_status)
    TextView mTvVoiceStatus;


    @BindView(R.id.web_rtc_chat_et)
    EditText webRtcChatEt;
    @BindView(R.id.web_rtc_chat_send_btn)
    Button webRtcChatSendBtn;
    @BindView(R.id.web_rtc_chat_send_msg)
    ImageView mIvSendMsg;
    @BindView(R.id.web_rtc_chat_add_iv)
    ImageView webRtcChatAddIv;

    @BindView(R.id.web_rtc_switch_frame_iv)
    ImageView mIvChangeVideo;
    @BindView(R.id.ll_rtc_switch_camera)
    LinearLayout mLlSwitchCamera;

    @BindView(R.id.ll_edit)
    LinearLayout mLlEdit;

    @BindView(R.id.iv_all_sceen)
    ImageView mIvAllSceen;

    @BindView(R.id.iv_phone_icon)
    ImageView mIvPhoneIcon;

    @BindView(R.id.tv_alarm_status)
    TextView mTvAlarmStatus;

    @BindView(R.id.silent_switch_tv)
    TextView mSilentSwitchTv;

    /**
     * showChatInput compares the hint it receives with addressHint to decide whether the next send
     * is an address message or plain chat.
     */
    private String chatHint = "请输入消息内容";
    private String addressHint = "请输入详细地址,小区,门牌号等信息，如幸福小区1-2-101";
    /**
     * Stays as last set by showChatInput until the input bar is opened again, so several sends in
     * a row use the same mode.
     */
    private boolean addressInputMode = false;
    @BindView(R.id.silent_alarm_tv)
    TextView mSilentTipTv;
    @BindView(R.id.silent_alarm_tip_ll)
    LinearLayout mSilentTipLl;
    /**
     * Set once in onConnectSuccess; while false, the seat-busy tip may still show, and the first
     * change to true sends the location message and updates the views.
     */
    private boolean connected = false;

    @BindView(R.id.web_rtc_chat_list_lv)
    ListView webRtcChatListLv;
    private String inputText;
    /**
     * Backs ChatAdapter2, which reads this list directly; entries are only added or edited in
     * place, on the UI thread.
     */
    private List<ChatMsgTextEntity> chatMessages;
    private ChatAdapter2 chatAdapter;
    private WebRtcPresenter presenter;
    /**
     * Taken from videoCaseInfo.getId() in initData and stays null when no bean was passed; used
     * for keep-alive calls, the crash report and the notify re-enable.
     */
    private String caseId;

    /**
     * silenceCall, c2cCall and voiceCall come only from the intent extras written by start().
     */
    private boolean silenceCall;
    private boolean c2cCall;
    private boolean voiceCall;
    /**
     * Receives every position fix from onMyLocationChange.
     */
    private ChatRoomPresenter locationPresenter;
    private String callType;
    /**
     * startTime is set in initView; clickTime is compared with it so the end button does nothing
     * for the first 2000 ms.
     */
    private long startTime, clickTime;
    /**
     * Hint texts and timings for the whole call; set in initView before any view or timer reads
     * it.
     */
    private MediaInfoBean.AlarmHintInfo alarmHintInfo;
    private OrientationEventListener orientationListener;
    /**
     * Last rotation bucket sent to liveRoom, starting at 0; only a change is pushed.
     */
    private int rotationAngle;

    /**
     * sensorManager and wakeLock are only created in voice mode, so they stay null for video
     * calls, and every user checks for null first.
     */
    SensorManager sensorManager;
    PowerManager.WakeLock wakeLock;
    // 音量
    @BindView(R.id.iv_voice_speaker)
    ImageView mIvVoiceSpeaker;
    @BindView(R.id.tv_voice_speaker)
    TextView mTvVoiceSpeaker;
    /**
     * Starts true to match the openSpeaker call at the top of setupVoiceMode.
     */
    boolean speakerOn = true;

    // 监听电话
    TelephonyManager telephonyManager;
    /**
     * Created and registered in initTelephony, and unregistered in onDestroy.
     */
    private CallStateListener callStateListener;

    // 用于延时提示坐席繁忙
    Handler seatBusyTipHandler = null;

    /**
     * Case bean from the intent, possibly null; initData only sets up chat and keep-alive when it
     * is present.
     */
    private MediaInfoBean videoCaseInfo;

    /**
     * Reacts only to CALL_STATE_RINGING; every other state just falls through to the superclass.
     */
    private class CallStateListener extends PhoneStateListener {
        String callerNumber;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Lg.i(TAG, "onCallStateChanged: " + state);

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:// 电话进来
                    callerNumber = incomingNumber;

                    Lg.i(TAG, "onCallStateChanged: 电话来了，断视频");
                    // The flag is set before recycleCall tears the session down, so onRestart
                    // knows to rebuild video and keep-alive once the user comes back.
                    reconnectAfterCall = true;
                    recycleCall();

                    break;

                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * Proximity handler for voice calls: a reading of exactly 0.0 means something is close and the
     * wake lock is taken; any other reading releases it. The isHeld checks stop a second acquire
     * or a release of a lock that is not held.
     */
    SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event != null) {
                // wakeLock is null for video calls, or before setupVoiceMode creates it.
                if (wakeLock == null) {
                    return;
                }
                float distance = event.values[0];
                if (distance == 0.0) {
                    // 贴近手机
                    if (!wakeLock.isHeld()) {
                        // 10 * 60 * 1000 = 600000 ms, so the lock lapses by itself even if no far
                        // reading ever comes.
                        wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);

                    }
                } else {
                    // 远离手机
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Grays the send button while the input is empty and turns it blue otherwise; it reads the
     * EditText itself, not the editable argument.
     */
    TextWatcher chatTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (webRtcChatEt.getText().length() == 0) {
                webRtcChatSendBtn.setTextColor(ContextCompat.getColor(WebRtcActivity.this, R.color.gray_text));
            } else {
                webRtcChatSendBtn.setTextColor(ContextCompat.getColor(WebRtcActivity.this, R.color.blue_text));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        }
    };


    @Override
    protected int setViewId() {
        return R.layout.activity_web_rtc;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initView() {
        initTelephony();
        // 禁止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setupKeyboardListener();
        Intent intent = getIntent();
        // Baseline for the 2000 ms guard on the end-call button.
        startTime = System.currentTimeMillis();
        videoCaseInfo = (MediaInfoBean) intent.getSerializableExtra("VIDEO_CASE_INFO");
        silenceCall = intent.getBooleanExtra("IS_SILENCE_CALL", false);
        c2cCall = intent.getBooleanExtra("IS_C2C_CALL", false);
        voiceCall = intent.getBooleanExtra("IS_VOICE_CALL", false);

        // The mode comes from getCallMode: silent 1, voice 2, otherwise 0. Silent wins when both
        // flags are set.
        startVideo(mSmallRenderer, mTargeRenderer, videoCaseInfo, getCallMode());
        // Moves the local preview surface to media-overlay order so it draws above the other video
        // surface in the window.
        localRenderer.setZOrderMediaOverlay(true);


        // With no bean or no hint in its list, C2C calls get the empty hint info and a hidden
        // toast, and other calls get the built-in default. Otherwise the first list entry is used.
        if (videoCaseInfo == null || videoCaseInfo.getList() == null || videoCaseInfo.getList().isEmpty()) {
            if (c2cCall) {
                mSttvToast.setShow(false);
                alarmHintInfo = createEmptyAlarmInfo();
            } else {
                alarmHintInfo = createDefaultAlarmInfo();
            }
        } else {
            alarmHintInfo = videoCaseInfo.getList().get(0);
        }
        // callType is also returned by getChatId, and "119" and "122" change behavior in this
        // method and in finish.
        callType = intent.getStringExtra("CALL_TYPE");
        Lg.i(TAG, "---videoType===" + callType);
        webRtcChatEt.addTextChangedListener(chatTextWatcher);
        mSttvToast.setAlarmType(callType);

        // The list must exist before the adapter is set, because getCount reads chatMessages
        // straight away; the resource id 0 is never inflated, since getView inflates its own row.
        chatMessages = new ArrayList<>();
        chatAdapter = new ChatAdapter2(this, 0);
        webRtcChatListLv.setAdapter(chatAdapter);

        // 隐藏聊天列表
        webRtcChatListLv.setOnItemClickListener((parent, view, position, id) -> {
            webRtcChatListLv.setVisibility(View.INVISIBLE);
            Lg.i(TAG, "---webRtcChatListLv.INVISIBLE===");
        });
        mTvAlarmTitle.setText(alarmHintInfo.getAlarmCenterName());
        mTvAlarmStatus.setText(alarmHintInfo.getWaitStatus());

        mTvAlarmHint.setText(alarmHintInfo.getWaitTips());
        // C2C calls replace the title with a fixed center name and hide the hint panel.
        if (c2cCall) {
            mTvAlarmTitle.setText("报警中心");
            mRlHint.setVisibility(View.GONE);
        }
        if (!"119".equals(callType)) {// 119消防特殊处理
            // Not done for "119" calls. For the empty hint info the wait period is 0, so the tip
            // is posted with 0 ms delay.
            scheduleSeatBusyCheck();// 等待时长过半仍未接通时提示坐席繁忙

            ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.web_rtc_case_type_show, AppConstants.selectionOptions);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
        // Has to run after alarmHintInfo is set, because voice mode copies its texts into the
        // voice panel.
        setupVoiceMode();

        // Visual rotation
        orientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int orientation) {
                adjustRotation(orientation);
            }
        };

        orientationListener.enable();
    }

    /**
     * The speaker is opened for every call before the early return; everything after it is
     * voice-only setup.
     */
    private void setupVoiceMode() {
        Tools.openSpeaker(this);

        if (!voiceCall) {

            return;
        }

        // build a voice module here
        mLlWave.setVisibility(View.VISIBLE);
        WaveView waveView = new WaveView(this);
        mLlWave.addView(waveView);


        mIvPhoneIcon.setVisibility(View.GONE);

        webRtcChatListLv.setVisibility(View.VISIBLE);
        // The cast requires the list's parent to be a RelativeLayout; the height comes from
        // AppUtils.px2dip(this, 2000).
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webRtcChatListLv.getLayoutParams();
        params.height = AppUtils.px2dip(this, 2000);
        webRtcChatListLv.setLayoutParams(params);
        mRlVoiceModule.setVisibility(View.VISIBLE);

        // 隐藏提示
        mRlHint.setVisibility(View.GONE);

        // 隐藏摄像头
        mLlSwitchCamera.setVisibility(View.GONE);

        mSmallRenderer.setVisibility(View.GONE);
        mTargeRenderer.setVisibility(View.GONE);

        // 设置标题
        mTvVoiceTitle.setText(alarmHintInfo.getAlarmCenterName());
        mTvVoiceStatus.setText(alarmHintInfo.getWaitStatus());
        mTvVoiceAlarmHint.setText(alarmHintInfo.getWaitTips());

        // 监听传感器
        sensorManager = AlarmUtil.registerProximitySensor(this, sensorListener);
        // 获取锁屏对象
        wakeLock = AlarmUtil.createWakeLock(this);

        // Toggles between speaker and earpiece and keeps the icon, label and speakerOn in step.
        mIvVoiceSpeaker.setOnClickListener(v -> {
            if (this.speakerOn) {
                speakerOn = false;
                Tools.closeSpeaker(WebRtcActivity.this);
                mIvVoiceSpeaker.setImageResource(R.mipmap.rtc_speaker_off);
                mTvVoiceSpeaker.setText("扬声器关");

            } else {
                speakerOn = true;
                Tools.openSpeaker(WebRtcActivity.this);
                mIvVoiceSpeaker.setImageResource(R.mipmap.rtc_speaker);
                mTvVoiceSpeaker.setText("扬声器开");

            }
        });

        // In voice mode the full-screen icon only shows the chat list again.
        mIvAllSceen.setOnClickListener(v -> {
            webRtcChatListLv.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void initVideo() {
        super.initVideo();
        super.startSignLine();
    }

    /**
     * Callers such as onConnectSuccess can run off the UI thread, so the view changes are posted.
     */
    private void postConnectedUpdate() {
        runOnUiThread(() -> updateConnectedViews());
    }

    /**
     * Switches from the waiting look to the call look: starts the timer, removes the wave, hides
     * the wait status and hint, and shows the phone icon.
     */
    private void updateConnectedViews() {
        mTvAddTime.startRun();
        mLlWave.removeAllViews();

        mTvVoiceStatus.setVisibility(View.GONE);
        mTvVoiceAlarmHint.setVisibility(View.GONE);
        mIvPhoneIcon.setVisibility(View.VISIBLE);
    }


    /**
     * Buckets the device orientation into four angles. For example, 100 gives 90, 200 gives 180,
     * 300 gives 270, and 10 or 350 give 0. ORIENTATION_UNKNOWN (-1) also falls to 0.
     */
    private void adjustRotation(int orientation) {
        int newRotation;
        if (orientation > 45 && orientation <= 134) {
            newRotation = 90;
        } else if (orientation > 134 && orientation <= 224) {
            newRotation = 180;
        } else if (orientation > 224 && orientation <= 314) {
            newRotation = 270;
        } else {
            newRotation = 0;
        }

        if (rotationAngle != newRotation) {
            rotationAngle = newRotation;
            if (liveRoom != null) {
                liveRoom.setFrameRotationAngle(newRotation);
            }
        }
    }

    /**
     * getWaitPeriod is in seconds and the tip fires at half of it. For example, 30 * 1000 / 2 =
     * 15000 ms. seatBusyTipHandler is kept so stopCall can cancel the tip.
     */
    private void scheduleSeatBusyCheck() {
        // Posted on the main looper because the delayed tip touches views.
        seatBusyTipHandler = new Handler(getMainLooper());
        seatBusyTipHandler.postDelayed(() -> showSeatBusyTip(), alarmHintInfo.getWaitPeriod() * 1000 / 2);

    }

    /**
     * Does nothing if the call was answered before the timer fired. The alarm style is used only
     * for calls that are neither C2C nor silent.
     */
    private void showSeatBusyTip() {

        if (!connected) {
            mSttvToast.setAlarm(!c2cCall && !silenceCall);
            mSttvToast.setTimeText(alarmHintInfo.getSeatBusy(), alarmHintInfo.getSeatBusyTipsShowTime());

            mSttvToast.setDetailToast(alarmHintInfo.getSeatBusyTipsShowTime(), alarmHintInfo.getWaitPeriod());
        }

    }


    /**
     * Used when a non-C2C call has no hint list. With these values the seat-busy tip fires at 30 *
     * 1000 / 2 = 15000 ms, and the hang-up delay in stopCall is 3 * 1000 = 3000 ms.
     */
    private MediaInfoBean.AlarmHintInfo createDefaultAlarmInfo() {
        MediaInfoBean.AlarmHintInfo alarmHintInfo = new MediaInfoBean.AlarmHintInfo();
        alarmHintInfo.setAlarmCenterName("火灾报警中心");
        alarmHintInfo.setAlarmPeopleHangup("已挂断");
        alarmHintInfo.setWaitTips("请注意屏幕下方“您的地点”是否准确，您可修改或补充准确地址。");
        alarmHintInfo.setHangupTipsShowTime(3);
        alarmHintInfo.setReceivedAlarmTipsShowTime(10);
        alarmHintInfo.setSeatBusy("坐席繁忙,请耐心等待或拨打119电话报警");
        alarmHintInfo.setSeatBusyTipsShowTime(10);
        alarmHintInfo.setWaitPeriod(30);
        alarmHintInfo.setWaitStatus("等待接通中...");
        return alarmHintInfo;
    }

    /**
     * Used for C2C calls without hints. Every text is empty and every time is 0, so the seat-busy
     * tip and the hang-up timers are posted with 0 ms delay.
     */
    private MediaInfoBean.AlarmHintInfo createEmptyAlarmInfo() {
        MediaInfoBean.AlarmHintInfo alarmHintInfo = new MediaInfoBean.AlarmHintInfo();
        alarmHintInfo.setAlarmCenterName("");
        alarmHintInfo.setAlarmPeopleHangup("");
        alarmHintInfo.setWaitTips("");
        alarmHintInfo.setHangupTipsShowTime(0);
        alarmHintInfo.setReceivedAlarmTipsShowTime(0);
        alarmHintInfo.setSeatBusy("");
        alarmHintInfo.setSeatBusyTipsShowTime(0);
        alarmHintInfo.setWaitPeriod(0);
        alarmHintInfo.setWaitStatus("");
        return alarmHintInfo;
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        EventBusHelper.sendEventBusMsg(EventBusHelper.DISABLE_NEW_MESSAGE_NOTIFY);
        presenter = new WebRtcPresenter(1);
        presenter.setView(this);

        locationPresenter = new ChatRoomPresenter();
        locationPresenter.setView(this);

        if (videoCaseInfo != null) {
            caseId = videoCaseInfo.getId();
            presenter.reconnectChat(caseId);

            StompKeepAliveService.Companion.keepAlive(getContext(), caseId);
        }

        // Written here at call start and again in stopCall.
        SpHelper.getInstance().setLastAlarmFinishTime(System.currentTimeMillis());
        startService(new Intent(this, AppLocationService.class));

        EventBusHelper.sendEventBusMsg(EventBusHelper.STOMP_START_POINT_UPLOAD);
    }

    /**
     * A shown keyboard hides the chat icons; a hidden keyboard also closes the input bar and
     * brings the icons back.
     */
    public void setupKeyboardListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // 弹出键盘时
                Lg.i(TAG, "keyBoardShow: " + height);
                setChatControlsVisible(false);
            }

            @Override
            public void keyBoardHide(int height) {
                // 隐藏键盘时
                mLlEdit.setVisibility(View.GONE);
                setChatControlsVisible(true);
            }
        });
    }

    /**
     * The speaker icon is shown in voice mode and the camera-switch icon in video mode; the other
     * one is left as it is.
     */
    private void setChatControlsVisible(boolean visible) {
        mIvCaseplane.setVisibility(visible ? View.VISIBLE : View.GONE);
        mIvSendMsg.setVisibility(visible ? View.VISIBLE : View.GONE);
        webRtcChatAddIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (voiceCall) {
            mIvVoiceSpeaker.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            mIvPhoto.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    private int getCallMode() {
        if (silenceCall) {
            return 1;
        } else if (voiceCall) {
            return 2;
        } else {
            return 0;
        }
    }

    @OnClick({R.id.web_rtc_stop_video_iv, R.id.web_rtc_switch_camera_iv, R.id.web_rtc_switch_frame_iv,
            R.id.iv_case_plane, R.id.web_rtc_chat_send_msg, R.id.web_rtc_chat_send_btn, R.id.web_rtc_chat_add_iv,
            R.id.svr_targe, R.id.svr_small, R.id.silent_switch_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_case_plane:
                showChatInput(addressHint);
                break;
            case R.id.web_rtc_stop_video_iv:
                // 结束案件
                clickTime = System.currentTimeMillis();
                // A tap 1500 ms after initView gives the "initializing" toast; one after 2500 ms
                // opens the end-call dialog.
                if (clickTime - startTime > 2000) {
                    showEndCallDialog("");

                } else {
                    showShortToast("请稍后,正在初始化...");
                }

                break;
            case R.id.web_rtc_switch_camera_iv:
                // liveRoom is null until the base class has started media, so camera and frame
                // switches are ignored before then.
                if (liveRoom != null) {
                    liveRoom.switchCamera();
                }
                break;
            case R.id.web_rtc_switch_frame_iv:

                if (liveRoom != null) {
                    liveRoom.switchFrames();
                }
                break;
            case R.id.web_rtc_chat_send_msg:
                showChatInput(chatHint);
                break;
            case R.id.web_rtc_chat_send_btn:
                sendChatText();
                break;
            case R.id.web_rtc_chat_add_iv:
                // 图片上传
                selectImage();
                break;
            case R.id.svr_targe:
            case R.id.svr_small:
                webRtcChatListLv.setVisibility(View.VISIBLE);
                break;
            case R.id.silent_switch_tv:
                showSilentSwitchDialog();
                break;

        }
    }

    /**
     * Sets the send mode from the hint, shows the input bar, then opens the keyboard and requests
     * focus.
     */
    private void showChatInput(String hint) {
        addressInputMode = hint.equals(addressHint);
        webRtcChatEt.setHint(hint);
        mLlEdit.setVisibility(View.VISIBLE);
        webRtcChatEt.setFocusable(true);
        KeyBoardUtils.openKeybord(webRtcChatEt, WebRtcActivity.this);
        webRtcChatEt.requestFocus();
    }

    private void hideChatInput() {
        mLlEdit.setVisibility(View.GONE);
        KeyBoardUtils.closeKeybord(WebRtcActivity.this);
    }

    /**
     * Wraps the saved location and the typed text in address tags. For example, typed text "Gate
     * 2" gives "[address]" + province + city + area + street + "(Gate 2)[/address]".
     */
    private void sendAddressMessage() {
        PeoPlesafefLocation realLocation = SpHelper.getInstance().getRealLocation();

        String locationText = realLocation.getProvince()
                + realLocation.getCity()
                + realLocation.getArea()
                + realLocation.getStreet();

        String inputHint = webRtcChatEt.getText().toString().trim();
        String locationMsg = "[address]" + locationText + "(" + inputHint + ")[/address]";
        Lg.i(TAG, "sendAddressMsg: " + locationMsg);

        presenter.sendChatMessage(locationMsg);
        hideChatInput();
    }

    /**
     * Builds a local-only entry that is never sent to the presenter. Event CHAT_LOGIN and sender
     * "system" make ChatAdapter2 draw it on the left. It goes straight to postChatMessage because
     * showMediaMessage drops CHAT_LOGIN entries.
     */
    private void sendCurrentLocationMessage() {

        PeoPlesafefLocation realLocation = SpHelper.getInstance().getRealLocation();
        String locationText = "当前地点：" + realLocation.getProvince()
                + realLocation.getCity()
                + realLocation.getArea()
                + realLocation.getStreet() + "，您可点击屏幕下方位置图标修改或补充。";

        ChatMsgTextEntity.BodyBean bodyBean = new ChatMsgTextEntity.BodyBean();
        bodyBean.setText(locationText);
        ChatMsgTextEntity chatMsgTextEntity = new ChatMsgTextEntity("", "", bodyBean, "");
        chatMsgTextEntity.setEvent("CHAT_LOGIN");
        chatMsgTextEntity.setId("123");
        chatMsgTextEntity.setFrom("system");
        postChatMessage(chatMsgTextEntity);
    }

    /**
     * Synchronized because the end dialog, the busy timer, backExitCall and the video error dialog
     * can all reach it. It cancels the seat-busy tip, shows the hang-up tip, plays the end tone
     * after 100 ms unless the call is silent, and finishes after the hang-up time. With the
     * default info that is 3 * 1000 = 3000 ms.
     */
    private synchronized void stopCall() {
        Lg.i(TAG, "---stopCall===");
        SpHelper.getInstance().setLastAlarmFinishTime(System.currentTimeMillis());//上一次通话挂断的时间
        mSttvToast.removeAngel();
        if (seatBusyTipHandler != null) {
            seatBusyTipHandler.removeCallbacksAndMessages(null);
        }
        // Keep-alive is stopped only when the hint info's police-app flag is false.
        if (!alarmHintInfo.getIsUsePoliceApp()) {
            EventBusHelper.sendEventBusMsg(EventBusHelper.STOP_STOMP_KEEP_ALIVE);
        }
        mSttvToast.setTimeText(alarmHintInfo.getAlarmPeopleHangup(), alarmHintInfo.getHangupTipsShowTime() * 1000, false);

        new Handler(getMainLooper()).postDelayed(() -> {
            if (!silenceCall)
                PublicUtils.playAssetMusic(R.raw.wechat_video);
        }, 100);

        new Handler(getMainLooper()).postDelayed(() -> {
            finish();
            // Posted after finish so listeners learn the alarm page has closed.
            EventBus.getDefault().post(new EventBusMessage(EventBusMessage.LEAVE_POLICE_PAGE));
        }, alarmHintInfo.getHangupTipsShowTime() * 1000);
    }

    /**
     * Confirming turns on remote audio through liveRoom, hides the silent-mode tip and calls
     * presenter.leaveChat.
     */
    private void showSilentSwitchDialog() {
        showInteractionDialog("请注意",
                "当前报警为静默模式，接警员可以听到你的声音，看到你的画面，但是手机不会发出接警员的声音。点击确定后转为普通报警模式，手机将发出接警员的声音，你可以和接警员正常语音沟通，是否确定切换？",
                true, "确定", 0, "取消", 0,
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // 转换为正常报警
                    Lg.i(TAG, "---切换到正常报警模式===");
                    liveRoom.setRemoteVoiceSwitch(true);
                    // UI相关
                    mSilentTipLl.setVisibility(View.GONE);
                    presenter.leaveChat();
                },
                (dialogInterface, i) -> dialogInterface.dismiss());
    }


    /**
     * An empty message picks the alarm or video wording from getCaseType. Confirming calls
     * stopCall. The dialog is not shown once the activity is destroyed.
     */
    private void showEndCallDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            if (getCaseType() == 2) {
                msg = "是否结束本次报警？";
            } else {
                msg = "是否结束本次视频？";
            }
        }

        VersionUpdateHelper.CustomDialog.Builder sureDialog = new VersionUpdateHelper.CustomDialog.Builder(this);
        sureDialog.setMessage(msg);
        sureDialog.setNegativeButton("不结束", (dialog, which) -> {
            dialog.dismiss();
        });
        sureDialog.setPositiveButton("结束", (dialog, which) -> {

            dialog.dismiss();

            stopCall();
            Lg.i(TAG, "---showExitDialog===stop===");


        });

        VersionUpdateHelper.CustomDialog sureDialog2 = sureDialog.create();
        sureDialog2.setCancelable(true);
        if (!isDestroyed()) {
            sureDialog2.show();
        }
    }

    /**
     * Handles a hang-up from the other side. It waits the hang-up time, restores the speaker and
     * calls stopCall, which waits again, so with the default info the screen closes after 3 + 3 =
     * 6 seconds.
     */
    private void backExitCall() {
        Lg.i(TAG, "---backExit===");
        mSttvToast.setAlarm(false);
        mSttvToast.setTimeText(alarmHintInfo.getAlarmPeopleHangup(), alarmHintInfo.getHangupTipsShowTime());

        new Handler(getMainLooper()).postDelayed(() -> {
            Tools.openSpeaker(WebRtcActivity.this);// 还原扬声器
            stopCall();
        }, alarmHintInfo.getHangupTipsShowTime() * 1000);
    }

    private void selectImage() {
        // Request code 111 is the one matched in onActivityResult.
        UploadHelper.selectImageFromStore(this, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK with code 111 uploads the picked image; every non-OK result is passed to the
        // base class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    String filePath = UploadHelper.getImageAbsolutePath(this, data.getData());
                    presenter.sendImage(filePath);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        showEndCallDialog("");
    }

    /**
     * Trimmed empty input only shows a toast. Address mode sends the address wrapper, and plain
     * mode sends the text; both then clear the field.
     */
    private void sendChatText() {
        inputText = webRtcChatEt.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
            showShortToast(getString(R.string.please_input_text));
            return;
        }
        if (addressInputMode) {
            sendAddressMessage();
            webRtcChatEt.setText("");
            return;
        }

        presenter.sendChatMessage(inputText);
        webRtcChatEt.setText("");
    }


    /**
     * Presenter callbacks may arrive on other threads, so list changes are posted to the UI
     * thread.
     */
    private void postChatMessage(ChatMsgTextEntity chatMsgTextEntity) {
        runOnUiThread(() -> appendChatMessage(chatMsgTextEntity));
    }

    private void appendChatMessage(ChatMsgTextEntity chatMsgTextEntity) {
        webRtcChatListLv.setVisibility(View.VISIBLE);
        chatMessages.add(chatMsgTextEntity);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Returns 2 when the case bean has a description and 0 otherwise; that value decides the
     * end-dialog wording, leaveRoom and finish.
     */
    private int getCaseType() {
        if (videoCaseInfo.getDescription() == null) {
            return 0;
        }
        return 2;
    }


    /**
     * Codes 671, 692 and 690 only act when the id they carry matches getCaseId. Code 695 is
     * matched on getStr2. Codes 699 and 799 are not filtered. Unknown codes go to the base class.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMainThread(EventBusMessage event) {
        // Comparisons use getCaseId() (the bean's caseId), while keep-alive uses the caseId field
        // taken from getId().
        switch (event.getCode()) {
            case EventBusHelper.RECEIVE_MESSAGE_CODE:
                // 聊天消息通知
                if (event.getChatMsgTextEntity() != null && !TextUtils.isEmpty(event.getChatMsgTextEntity().getCaseId()) && event.getChatMsgTextEntity().getCaseId().equals(getCaseId())) {
                    presenter.handleMessage(event.getChatMsgTextEntity());
                }
                break;
            case EventBusHelper.EVENT_ALARM_TIPS_NOTICE:
                if (videoCaseInfo.getCaseId().equals(event.getStr2())) {
                    // The event message, if any, becomes the answered tip text.
                    onConnectSuccess(event.getMessage());
                }
                break;
            case EventBusHelper.ALARM_BUSY_CLOSE_A:
                // 坐席繁忙
                if (!TextUtils.isEmpty(event.getMessage()) && event.getMessage().equals(getCaseId())) {
                    Lg.i(TAG, "---接警台繁忙===" + event.getStr2());
                    mSttvToast.setText(event.getStr2());
                    mSttvToast.setVisibility(View.VISIBLE);
                    // Uses the base class handler: the busy text stays 4000 ms before stopCall
                    // starts its own hang-up delay.
                    handler.postDelayed(() -> stopCall(), 4000);// 四秒提示后返回
                }
                break;
            case EventBusHelper.ALARM_END_CLOSE_A:
                // 挂断电话
                if (!TextUtils.isEmpty(event.getMessage()) && event.getMessage().equals(getCaseId())) {
                    backExitCall();
                }
                break;
            case EventBusHelper.EVENT_ALARM_CGANGE_NAME:
                // Only the voice panel title is updated.
                mTvVoiceTitle.setText(event.getMessage());
                break;
            case EventBusHelper.NETWORK_IS_CONNECTED:// 重连websocket
                // Restarts keep-alive for this case when the network comes back.
                StompKeepAliveService.Companion.keepAlive(getContext(), caseId);
                break;
            default:
                super.onEventMainThread(event);
                break;
        }
    }

    @Override
    public void finish() {
        int caseType = getCaseType();
        if (caseType == 0) {
            presenter.disconnect();
        } else if (caseType == 2) {
            presenter.disconnect();
        }
        super.finish();
        orientationListener.disable();

        if (!"122".equals(callType)) {
            alarmHintInfo.getAlarmDetailAfterHungUp();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSensor();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (telephonyManager != null && callStateListener != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }

        EventBusHelper.sendEventBusMsg(EventBusHelper.ENABLE_NEW_MESSAGE_NOTIFY, caseId);
    }

    /**
     * sensorManager is null for video calls, so nothing is done for them.
     */
    private void unregisterSensor() {
        // 注销传感器
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void requestFailure(Throwable e) {
        super.requestFailure(e);
    }

    @Override
    public void onChatReady() {
    }

    @Override
    public void onChatError(String text, Throwable throwable) {

    }

    @Override
    public void onChatStarted(String chatId) {
        Lg.i(TAG, "---createChatSuccess===" + chatId);
    }

    @Override
    public void showHistory(ArrayList<MessageInfo> messageInfos) {

    }

    @Override
    public void showMediaMessage(ChatMsgTextEntity chatMsgTextEntity, String filePath) {
        if (chatMsgTextEntity.getEvent().equals("CHAT_LOGIN")) {
            return;
        }
        if (!TextUtils.isEmpty(chatMsgTextEntity.getBody().getText()) &&
                chatMsgTextEntity.getBody().getText().contains("[/img]")) {

            String text = "照片材料“" + new File(filePath).getName() + "”发送成功";
            chatMsgTextEntity.getBody().setText(text);
        }
        if (chatMsgTextEntity.getEvent().contains("CHAT_REVOKE")) {// 撤回消息
            for (ChatMsgTextEntity chatMsgTextEntity1 : chatMessages) {
                if (chatMsgTextEntity1.getBody().getId() != null && chatMsgTextEntity1.getBody().getId().toString().equals(chatMsgTextEntity.getBody().getText())) {
                    chatMsgTextEntity1.getBody().setId(0L);
                    chatMsgTextEntity1.setEvent("CHAT_REVOKE");
                    chatAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }

        postChatMessage(chatMsgTextEntity);
    }

    @Override
    public void showMessage(ChatMsgTextEntity chatMsgTextEntity) {
        webRtcChatEt.setText("");
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onLogout() {
        showShortToast(getString(R.string.have_ths_disconncet));
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onReconnecting() {
    }

    @Override
    public void responseError(int errorN, String s) {

    }

    @Override
    public void setVideoDuration(long duration, String s, boolean flag) {
    }

    @Override
    public void setVideoPosition(long position) {
    }

    @Override
    public String getChatId() {
        return callType;
    }

    @Override
    public String getCaseId() {
        return videoCaseInfo.getCaseId();
    }

    @Override
    public void onMyLocationChange(Location location) {
        saveLocation(new AMapLocation(location));// 保存定位信息
        locationPresenter.setLocation(location.getLongitude(), location.getLatitude(), location.getProvider());

    }

    @Override
    public void remoteVideoIsEnable(String localPeerId) {
        super.remoteVideoIsEnable(localPeerId);
    }

    @Override
    public void newArrivedRoom(KurentoSignallingBean kurentoSignallingBean) {
        Lg.i(TAG, "---有新人加入了===" + kurentoSignallingBean.getRoom());
        if (videoCaseInfo.getId().equals(kurentoSignallingBean.getRoom())) {
            onConnectSuccess("");
        }
    }

    @Override
    public void videoError(String errorDescription) {
        super.videoError(errorDescription);

        CrashReport.postCatchedException(new Throwable(caseId + "/" + errorDescription));
        runOnUiThread(() -> showInteractionDialog("视频连接异常，请确认后重试",
                (dialogInterface, i) -> {
                    stopCall();
                }));
    }

    @Override
    public void leaveRoom() {
        if (getCaseType() == 0) {
            showEndCallDialog("对方已挂断，是否结束视频通话");
        }
    }

    /**
     * Can be called more than once (tip event, peer joining the room). The tip and silent notice
     * refresh each time, but the location message, vibration and connected views happen only on
     * the first call. An empty s falls back to the after-receiving tip, which hides after its show
     * time, e.g. 10 * 1000 = 10000 ms with the default info.
     */
    public synchronized void onConnectSuccess(String s) {
        Lg.i(TAG, "connectSuccess: " + "SSS===" + s);
        runOnUiThread(() -> {
            mRlHint.setVisibility(View.GONE);
            mSttvToast.setAlarm(false);

            String text = TextUtils.isEmpty(s) ? alarmHintInfo.getAfterReceivingAlarmTips() : s;
            mSttvToast.setTimeText(text, alarmHintInfo.getReceivedAlarmTipsShowTime());

            if (silenceCall) {
                mSilentTipTv.setText(alarmHintInfo.getSilenceAlarmTips());
                mSilentTipLl.setVisibility(View.VISIBLE);
            }

        });

        new Handler(getMainLooper()).postDelayed(() -> mSttvToast.setVisibility(View.GONE), alarmHintInfo.getReceivedAlarmTipsShowTime() * 1000);
        mSttvToast.removeAngel();

        // 首次接通时发送当前位置并更新界面
        if (!connected) {
            connected = true;
            sendCurrentLocationMessage();

            //进入房间后触发震动
            PublicUtils.setViBrator();
            postConnectedUpdate();
        }
    }

    /**
     * Launcher whose extra keys must match those read in initView.
     */
    public static void start(Context context, MediaInfoBean bean, boolean isSilent, boolean isC2c, boolean isVoice, String callType) {
        Lg.i(TAG, "startWebRtcActivity: " + "   " +
                "entity=" + bean + "\n" +
                "isSilence=" + isSilent + "\n" +
                "isC2C=" + isC2c + "\n" +
                "isVoice=" + isVoice + "\n" +
                "callType=" + callType);

        Intent intent = new Intent(context, WebRtcActivity.class);
        intent.putExtra("VIDEO_CASE_INFO", bean);
        intent.putExtra("IS_SILENCE_CALL", isSilent);
        intent.putExtra("IS_C2C_CALL", isC2c);
        intent.putExtra("CALL_TYPE", callType);
        intent.putExtra("IS_VOICE_CALL", isVoice);
        context.startActivity(intent);
    }

    /**
     * Counts and reads from chatMessages, not ArrayAdapter's own storage, and inflates a new row
     * on every call. Only CHAT_LOGIN, CHAT_MESSAGE, CHAT_TEST and CHAT_REVOKE rows get any visible
     * text.
     */
    private class ChatAdapter2 extends ArrayAdapter {

        public ChatAdapter2(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return chatMessages.size();
        }

        @NonNull
        @Override
        public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_video_chat_left, null);
            TextView tvTime = (TextView) view.findViewById(R.id.item_video_chat_time);//时间
            TextView tvLeft = (TextView) view.findViewById(R.id.item_video_chat_msg_left);//左边消息
            TextView tvRight = (TextView) view.findViewById(R.id.item_video_chat_msg_right);//右边消息
            TextView tvCenter = (TextView) view.findViewById(R.id.item_video_chat_msg_center);//中间灰色消息

            ChatMsgTextEntity chatMsgTextEntity = chatMessages.get(i);
            if (chatMsgTextEntity.getEvent().equals("CHAT_LOGIN")) {
                tvLeft.setVisibility(View.VISIBLE);

                // A login row gets text only when the sender is "system" and not the current user.
                if (!chatMsgTextEntity.getFrom().equals(SpHelper.getInstance().getUserId()) && chatMsgTextEntity.getFrom().equals("system")) {
                    Lg.i(TAG, "---system===" + chatMsgTextEntity.getBody().getText());
                    tvLeft.setText(chatMsgTextEntity.getBody().getText());
                }

            } else if (chatMsgTextEntity.getEvent().equals("CHAT_MESSAGE") || chatMsgTextEntity.getEvent().equals("CHAT_TEST")) {//聊天消息
                // Your own messages go right with a time formatted by Tools.dateToTime; others go
                // left with the raw time string.
                if (SpHelper.getInstance().getUserId().equals(chatMsgTextEntity.getBody().getSender())) {//自己发送的消息
                    tvRight.setVisibility(View.VISIBLE);
                    tvRight.setText(chatMsgTextEntity.getBody().getText());
                    tvTime.setText(Tools.dateToTime(chatMsgTextEntity.getBody().getTime()));
                    tvTime.setVisibility(View.VISIBLE);

                } else {
                    tvLeft.setVisibility(View.VISIBLE);
                    tvLeft.setText(chatMsgTextEntity.getBody().getText());
                    tvTime.setText(chatMsgTextEntity.getBody().getTime());
                    tvTime.setVisibility(View.VISIBLE);
                }
            } else if (chatMsgTextEntity.getEvent().equals("CHAT_REVOKE")) {// 撤回消息
                tvCenter.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);
                tvLeft.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                tvCenter.setText("对方撤回了一条消息");
                tvTime.setText(chatMsgTextEntity.getBody().getTime());

            }
            return view;
        }
    }

    /**
     * Starts call-state listening so a ringing phone can tear down the video; onDestroy stops it.
     */
    public void initTelephony() {
        telephonyManager = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);
        callStateListener = new CallStateListener();
        telephonyManager.listen(
                callStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);// 监听电话状态
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (reconnectAfterCall) {

            Lg.i(TAG, "onCallStateChanged: 电话挂断，视频重新连接");

            reconnectAfterCall = false;

            initVideo();
            StompKeepAliveService.Companion.keepAlive(this, caseId);
        }
    }

    /**
     * Set by CallStateListener on ringing and read by onRestart.
     */
    private boolean reconnectAfterCall = false;


}
