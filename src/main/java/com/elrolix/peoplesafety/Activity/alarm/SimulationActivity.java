/*
 * Simulates a video alarm call with no real operator: initData shows a loading dialog, opens the
 * local camera preview, then posts delayed main-thread callbacks that fake a connected video at
 * 1.5 s and an operator joining at 2.5 s. Chat entries (system notices, typed text, names of
 * picked images) go into chatMessages, which the inner adapter renders. Once policeConnected is
 * true, several clicks in onViewClicked advance a guided animation in SimulateView that points at
 * the next control to press. A soft-keyboard listener swaps the toolbar for the input row while
 * typing, and ending the alarm goes through a confirmation dialog that clears pending callbacks
 * and finishes.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

import com.amap.api.maps.AMap;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.util.KeyBoardUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.TimeUtils;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.Utils.VersionUpdateHelper;
import com.elrolix.peoplesafety.Utils.ViewUtils;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper;
import com.elrolix.peoplesafety.View.common.CameraUtils;
import com.elrolix.peoplesafety.View.common.SimulateView;
import com.elrolix.peoplesafety.View.common.SoftKeyBoardListener;
import com.elrolix.peoplesafety.javabean.ChatMsgTextEntity;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;

import java.util.ArrayList;
import java.util.List;

public class SimulationActivity extends BaseActivity implements AMap.OnMyLocationChangeListener {

    private static final String logTag = "WebRtcActivity";
    private static final int timeoutMillis = 5000;

    @BindView(R.id.iv_case_plane)
    ImageView tvCasePlane;

    @BindView(R.id.web_rtc_stop_video_iv)
    ImageView webRtcStopVideoIv;

    @BindView(R.id.web_rtc_chat_list_lv)
    ListView webRtcChatListLv;
    @BindView(R.id.web_rtc_chat_et)
    EditText webRtcChatEt;
    @BindView(R.id.web_rtc_chat_send_btn)
    Button webRtcChatSendBtn;
    @BindView(R.id.camera_texture_view)
    SurfaceView mCameraView;
    @BindView(R.id.sv_anim_back)
    SimulateView mSvAnim;
    @BindView(R.id.ll_anim_small)
    LinearLayout mLlAnimSmall;
    @BindView(R.id.web_rtc_chat_add_iv)
    ImageView mIvAdd;
    @BindView(R.id.iv_anim_small)
    ImageView mIvAnimSmall;
    @BindView(R.id.iv_girl_police_small)
    ImageView mIvGirlPoliceSmall;
    @BindView(R.id.web_rtc_chat_send_msg)
    ImageView mIvSendMsg;
    @BindView(R.id.web_rtc_switch_camera_iv)
    ImageView mIvPhoto;
    @BindView(R.id.web_rtc_switch_frame_iv)
    ImageView mIvChangeVideo;
    @BindView(R.id.rl_hint_title)
    RelativeLayout rlHintTitle;
    @BindView(R.id.rl_map_location)
    RelativeLayout mRlMapLocation;
    @BindView(R.id.ll_edit)
    LinearLayout mLlEdit;
    @BindView(R.id.ll_demo)
    LinearLayout mLlDemo;
    @BindView(R.id.tv_alarm_hint)
    TextView mTvAlarmHint;
    @BindView(R.id.iv_girl_police_targe)
    ImageView mIvGirlPoliceTarge;
    @BindView(R.id.tv_stop)
    TextView mTvStop;


    private GeocodeSearch geocodeSearch;
    private String messageHint = "请输入消息内容";
    private String addressHint = "请输入详细地址,小区,门牌号等信息，如幸福小区1-2-101";
    private String pendingHint = "";
    private ChatAdapter2 chatAdapter;
    /**
     * Backing list for ChatAdapter2, whose getCount reads it directly instead of ArrayAdapter's
     * own items, so every add must be followed by notifyDataSetChanged on the UI thread.
     */
    private List<ChatMsgTextEntity> chatMessages;
    private static final String simulationNotice = "安全助理：模拟视频报警您可自由使用。过程中没有接警员为您服务，而是系统模拟与您互动。您可以通过这种方式体验练习新的报警方式。";
    private static final String connectedNotice = "温馨提示：您的报警已接通，可以和接警员语音或文字对话。";
    /**
     * Filled by loadLocation; both stay 0 when the application has no location.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String inputText;
    private CameraUtils cameraUtils;
    private Handler handler;
    /**
     * Read when the activity object is constructed, before onCreate, and used only for the hint
     * text in initData.
     */
    private PeoPlesafefLocation currentLocation = SpHelper.getInstance().getRealLocation();
    /**
     * Flipped by each setSmallWindow call; decides whether tapping the camera view shows the chat
     * list or calls setSmallWindow(false).
     */
    private boolean listVisible = true;
    /**
     * Gates setAnimMode, the keyboard hiding after a send and the SimulateView visibility in the
     * keyboard listener; set by onPoliceJoined and cleared by the end dialog or back press.
     */
    private boolean policeConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Bound to the main looper so the delayed simulation steps run on the UI thread; onDestroy
        // and onEndConfirmed remove its callbacks.
        handler = new Handler(getMainLooper());

        chatMessages = new ArrayList<>();
        // The resource id passed is 0 because getView inflates its own row layout.
        chatAdapter = new ChatAdapter2(this, 0);
        webRtcChatListLv.setAdapter(chatAdapter);
        // Tapping any row hides the whole list; tapping the large police avatar or the camera view
        // shows it again.
        webRtcChatListLv.setOnItemClickListener((parent, view, position, id) -> {
            Lg.i(logTag, "initView: list 的点击事件");
            webRtcChatListLv.setVisibility(View.INVISIBLE);
        });


        webRtcChatEt.addTextChangedListener(chatTextWatcher);
        final ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.web_rtc_case_type_show,
                AppConstants.selectionOptions);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        mCameraView.setZOrderMediaOverlay(true); //值为true，表示surfaceview置于最顶层

        // Becomes the first entry in the chat list.
        postEntity(buildSystemMessage(simulationNotice));

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        //加载定位信息
        loadLocation(savedInstanceState);
        mSvAnim.setVisibility(View.GONE);
        // Uses the location captured at construction, while sendLoginNotice re-reads SpHelper when
        // it runs.
        mTvAlarmHint.setText("当前地点：" + currentLocation.getProvince() + currentLocation.getCity()
                + currentLocation.getArea() + currentLocation.getStreet() + "，您可点击屏幕下方位置图标补充详细地址。");

        // Dismissed by showVideoConnected 1.5 s later.
        showLoadingDialog(null, "正在为您连接视频,请稍后...");

        ViewUtils.getAnimRotate(2000, mIvAnimSmall);
        cameraUtils = new CameraUtils(this, mCameraView);


        // Timeline from initData: video "connected" at 1500 ms, operator joins at 2500 ms, so the
        // guide starts 1 s after the loading dialog closes.
        handler.postDelayed(() -> showVideoConnected(), 1500);
        handler.postDelayed(() -> onPoliceJoined(), 2500);
        registerKeyboardListener();
    }

    //连接视频成功
    private void showVideoConnected() {
        showLongToast("连接视频成功.");
        rlHintTitle.setVisibility(View.GONE);
        mIvAnimSmall.setVisibility(View.VISIBLE);
        mLlAnimSmall.setVisibility(View.VISIBLE);
        // Closes the dialog opened in initData.
        dismissLoadingDialog();

    }

    /**
     * Sets policeConnected before calling setAnimMode, because setAnimMode does nothing while the
     * flag is false; mode 0 points at the camera-switch icon and starts the guide (0 → camera
     * switch, 1 → small avatar, 2 → message icon, 3 → case icon, 4 → add icon, 8 → stop icon). It
     * then appends the connected notice and the location notice after the simulation notice.
     */
    private void onPoliceJoined() {
        showLongToast("接警员已进入房间,进入引导模式.");
        policeConnected = true;
        mLlAnimSmall.setVisibility(View.GONE);
        setAnimMode(0, mIvPhoto);
        mIvGirlPoliceSmall.setVisibility(View.VISIBLE);
        mIvGirlPoliceTarge.setVisibility(View.GONE);
        postEntity(buildSystemMessage(connectedNotice));
        mTvStop.setText("挂断");
        sendLoginNotice();
    }



    /**
     * Safe to call off the UI thread: runOnUiThread runs at once on the UI thread and posts
     * otherwise, keeping list changes on one thread.
     */
    public void postChatMessage(final String message) {
        runOnUiThread(() -> addChatMessage(message));
    }

    private void addChatMessage(String message) {
        // Holds the message text and the current time formatted by TimeUtils.
        ChatMsgTextEntity entity = new ChatMsgTextEntity("", "", new ChatMsgTextEntity.BodyBean("", message,
                "", TimeUtils.getTime(System.currentTimeMillis())), "");
        chatMessages.add(entity);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Only overwrites latitude and longitude when a location exists; the bundle is not read.
     */
    private void loadLocation(@Nullable Bundle savedInstanceState) {
        PeoPlesafefLocation location = PeopleSafetyApplication.getLocation();
        if (location != null) {
            latitude = Double.valueOf(location.getLat());
            longitude = Double.valueOf(location.getLng());
        }
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void responseError(int eventType, String msg) {

    }

    @Override
    public void requestFailure(Throwable error) {

    }


    @Override
    protected int setViewId() {
        return R.layout.activity_web_rtc_simulation;
    }

    /**
     * Colours the send button gray for an empty field and blue otherwise, reading the EditText
     * rather than the Editable argument.
     */
    TextWatcher chatTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (webRtcChatEt.getText().length() == 0) {
                webRtcChatSendBtn.setTextColor(ContextCompat.getColor(SimulationActivity.this, R.color.gray_text));
            } else {
                webRtcChatSendBtn.setTextColor(ContextCompat.getColor(SimulationActivity.this, R.color.blue_text));
            }
        }
    };

    /**
     * Re-reads the stored location at call time and builds the entity with event "CHAT_LOGIN" and
     * sender "system", which sends it to the adapter's left-hand branch with its text shown.
     */
    private void sendLoginNotice() {
        PeoPlesafefLocation location = SpHelper.getInstance().getRealLocation();
        String chat = "当前地点：" + location.getProvince() + location.getCity()
                + location.getArea() + location.getStreet() + "，您可点击屏幕下方位置图标修改或补充。";

        ChatMsgTextEntity.BodyBean bodyBean = new ChatMsgTextEntity.BodyBean();
        bodyBean.setText(chat);
        ChatMsgTextEntity chatMsgTextEntity = new ChatMsgTextEntity("", "", bodyBean, "");
        chatMsgTextEntity.setEvent("CHAT_LOGIN");
        chatMsgTextEntity.setId("123");
        chatMsgTextEntity.setFrom("system");

        postEntity(chatMsgTextEntity);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @OnClick({R.id.web_rtc_chat_send_btn, R.id.iv_case_plane, R.id.ll_demo, R.id.web_rtc_stop_video_iv, R.id.camera_texture_view
            , R.id.web_rtc_chat_add_iv, R.id.web_rtc_chat_send_msg, R.id.web_rtc_switch_camera_iv,
            R.id.web_rtc_switch_frame_iv
            , R.id.iv_girl_police_targe, R.id.iv_girl_police_small})
    public void onViewClicked(View view) {
        // The method is marked for Lollipop because setSmallWindow requires it, while the camera
        // switch also checks the SDK level at runtime.
        Lg.i(logTag, "onViewClicked: " + view.getId());
        switch (view.getId()) {
            // Shows the chat list again after a row tap hid it.
            case R.id.iv_girl_police_targe:
                webRtcChatListLv.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_demo:
                mLlDemo.setVisibility(View.GONE);

                break;
            case R.id.web_rtc_switch_camera_iv:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cameraUtils.switchcamera();
                }
                // The guide advances to step 1 even when the camera switch is skipped on older
                // SDKs.
                setAnimMode(1, mIvGirlPoliceSmall);
                break;
            case R.id.iv_girl_police_small:
                Lg.i(logTag, "onViewClicked:small ");
                // Shows the large avatar and flips listVisible, so the next camera-view tap
                // restores the small avatar.
                setSmallWindow(true);
                setAnimMode(2, mIvSendMsg);
                break;
            case R.id.camera_texture_view:
                // Trace: listVisible starts true, so a tap shows the list; after
                // setSmallWindow(true) it is false, so a tap calls setSmallWindow(false), which
                // sets it back to true.
                if (listVisible) {
                    webRtcChatListLv.setVisibility(View.VISIBLE);
                } else {
                    setSmallWindow(false);
                }
                break;
            case R.id.web_rtc_chat_add_iv:
                // Request code 111 is the one matched in onActivityResult.
                pickImage();
                setAnimMode(8, webRtcStopVideoIv);
                break;
            case R.id.web_rtc_chat_send_msg:
                showInput(messageHint);
                setAnimMode(3, tvCasePlane);
                break;
            case R.id.iv_case_plane:
                showInput(addressHint);
                setAnimMode(4, mIvAdd);
                break;
            case R.id.web_rtc_chat_send_btn:
                // Captured and trimmed before sendInputText clears the field.
                inputText = webRtcChatEt.getText().toString().trim();
                sendInputText();
                // Hiding the keyboard fires keyBoardHide, which also hides the input row.
                if (policeConnected) {
                    hideKeyboard();
                }
                break;
            case R.id.web_rtc_stop_video_iv:
                showEndAlarmDialog();
                break;
        }
    }

    //显示输入框并弹出键盘
    private void showInput(String hint) {
        // The hint also acts as a mode flag: sendInputText checks it to decide whether the text is
        // an address supplement.
        pendingHint = hint;
        webRtcChatEt.setHint(hint);
        mLlEdit.setVisibility(View.VISIBLE);
        webRtcChatEt.setFocusable(true);
        KeyBoardUtils.openKeybord(webRtcChatEt, SimulationActivity.this);
        webRtcChatEt.requestFocus();
    }

    //切换大小窗口
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setSmallWindow(boolean b) {
        // Flipped whatever b is, so callers must alternate true and false to keep listVisible in
        // step with the avatar shown.
        listVisible = !listVisible;
        if (b) {
            cameraUtils.setSmall(false);
            mIvGirlPoliceTarge.setVisibility(View.VISIBLE);
            mIvGirlPoliceSmall.setVisibility(View.GONE);
        } else {
            cameraUtils.setSmall(true);
            mIvGirlPoliceTarge.setVisibility(View.GONE);
            mIvGirlPoliceSmall.setVisibility(View.VISIBLE);
        }
    }

    //根据type动画
    private void setAnimMode(int i, View vEnd) {
        // Does nothing before onPoliceJoined and after the end dialog or back press clears the
        // flag; -1 with a null view is passed when stopping.
        if (policeConnected) {
            mSvAnim.setMode(i, vEnd);
        }
    }

    public void hideKeyboard() {
        KeyBoardUtils.closeKeybord(webRtcChatEt, SimulationActivity.this);

    }

    //结束电话
    private void stopCall() {
        Lg.i(logTag, "---stopCall===");
        finish();
    }

    private void showEndAlarmDialog() {
        // The guide is stopped before the dialog opens, so choosing not to end leaves it off.
        setAnimMode(-1, null);
        policeConnected = false;
        VersionUpdateHelper.CustomDialog.Builder builder = new VersionUpdateHelper.CustomDialog.Builder(this);
        builder.setMessage("是否结束本次报警？");
        builder.setPositiveButton("结束", (dialogInterface, i) -> {
            onEndConfirmed(dialogInterface, i);
        });
        builder.setNegativeButton("不结束", (dialog, which) -> onEndCancelled(dialog, which));

        VersionUpdateHelper.CustomDialog customDialog = builder.create();
        customDialog.setCancelable(true);
        // Showing is skipped once the activity is destroyed, since no window can then be attached.
        if (!isDestroyed()) {
            customDialog.show();
        }
    }

    private void onEndConfirmed(DialogInterface dialogInterface, int i) {
        PublicUtils.playAssetMusic(R.raw.wechat_video);
        dialogInterface.dismiss();
        // Drops any pending connection steps so they cannot run after finish.
        handler.removeCallbacksAndMessages(null);
        dismissLoaddialog();
        dismissLoadingDialog();
        finish();
    }

    private static void onEndCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    private void pickImage() {
        UploadHelper.selectImageFromStore(this, 111);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled here; other results go to the superclass.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {

                String imageAbsolutePath = UploadHelper.getImageAbsolutePath(this, data.getData());
                if (imageAbsolutePath != null) {
                    // Only the last path segment is posted as chat text, e.g.
                    // "/storage/DCIM/a.jpg" gives "a.jpg"; a null path posts nothing.
                    String[] split = imageAbsolutePath.split("/");
                    postChatMessage("文件已上传名称为:" + split[split.length - 1]);
                }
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
        // While connected, the first back press only stops the guide; the next one, with the flag
        // now false, opens the end dialog.
        if (policeConnected) {
            setAnimMode(-1, null);
            policeConnected = false;
        } else {
            showEndAlarmDialog();
        }
    }

    private void sendInputText() {
        // The field is cleared first; the text was already saved in inputText by the click
        // handler.
        webRtcChatEt.setText("");
        if (TextUtils.isEmpty(inputText)) {
            showShortToast(getString(R.string.please_input_text));
        } else {
            // Only addressHint contains this substring, so messageHint input is posted as typed;
            // an address hint wraps input, e.g. "x" after stored province, city, area and street
            // "ABCD" becomes "ABCD(x)".
            if (webRtcChatEt.getHint().toString().contains("详细地址")) {
                //添加地址选择
                PeoPlesafefLocation location = SpHelper.getInstance().getRealLocation();
                String dress = location.getProvince() + location.getCity() + location.getArea() + location.getStreet();
                inputText = dress + "(" + inputText + ")";
            }
            postChatMessage(inputText);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cameraUtils is created in initData.
        cameraUtils.distory();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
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

    /**
     * Same thread hand-off as postChatMessage, for prebuilt entities.
     */
    private void postEntity(ChatMsgTextEntity chatMsgTextEntity) {
        runOnUiThread(() -> addEntity(chatMsgTextEntity));
    }

    private void addEntity(ChatMsgTextEntity chatMsgTextEntity) {
        chatMessages.add(chatMsgTextEntity);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the same "system" and "CHAT_LOGIN" values that sendLoginNotice sets through setters,
     * for notices with no timestamp.
     */
    private ChatMsgTextEntity buildSystemMessage(String notice) {
        return new ChatMsgTextEntity("system",
                "CHAT_LOGIN",
                new ChatMsgTextEntity.BodyBean("", notice, "", ""), "");
    }

    private void resetAnimation() {
        mSvAnim.reMode();
    }

    //注册软键盘监听
    public void registerKeyboardListener() {
        // On show, the toolbar icons and, while connected, the guide animation are hidden; on
        // hide, the input row is removed and both return.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Lg.i(logTag, "keyBoardShow: " + height);
                setInputVisible(false);
                if (policeConnected) {
                    mSvAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                mLlEdit.setVisibility(View.GONE);
                setInputVisible(true);
                if (policeConnected) {
                    mSvAnim.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //键盘开启，隐藏除输入框以外其他控件
    private void setInputVisible(boolean visible) {
        tvCasePlane.setVisibility(visible ? View.VISIBLE : View.GONE);
        mIvSendMsg.setVisibility(visible ? View.VISIBLE : View.GONE);
        mIvAdd.setVisibility(visible ? View.VISIBLE : View.GONE);
        mIvPhoto.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 对话适配器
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
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // A fresh row is inflated on every call, so the visibility changes below always start
            // from the layout's defaults.
            convertView = inflater.inflate(R.layout.item_video_chat_left, null);

            TextView systemMsg = convertView.findViewById(R.id.item_video_chat_time);
            TextView policeleft = convertView.findViewById(R.id.item_video_chat_msg_left);
            TextView policeRight = convertView.findViewById(R.id.item_video_chat_msg_right);
            ChatMsgTextEntity chatMsgTextEntity = chatMessages.get(position);
            if (chatMsgTextEntity.getEvent().equals("CHAT_LOGIN")) {
                policeleft.setVisibility(View.VISIBLE);
                // Left-hand text is set only for entries sent by "system" whose sender is not the
                // current user id.
                if (!chatMsgTextEntity.getFrom().equals(SpHelper.getInstance().getUserId())
                        && chatMsgTextEntity.getFrom().equals("system")) {
                    Lg.i(logTag, "---system===" + chatMsgTextEntity.getBody().getText());
                    policeleft.setText(chatMsgTextEntity.getBody().getText());
                }
            } else {
                // Every other entry is shown on the right with its body time formatted by
                // Tools.dateToTime.
                policeRight.setVisibility(View.VISIBLE);
                policeRight.setText(chatMsgTextEntity.getBody().getText());
                systemMsg.setText(Tools.dateToTime(chatMsgTextEntity.getBody().getTime()));
                systemMsg.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }
}
