/*
 * Runs one ongoing safety-accompaniment session. A single screen shows the user's position and
 * trail on an AMap map, records audio, repeats a warning sound, pins photos, clips and notes as
 * markers, and can switch to a live WebRTC video stream or an alarm call. Launch extras choose
 * between starting a new session through SecurityPresenter and resuming an unfinished one. Both
 * paths meet in onSafeBegin, which stores safeId, the key that later requests carry. Presenters
 * answer through the view interfaces this class implements, and EventBus messages from other
 * screens drive marker, group and friend updates. The flags recordingOn, warningOn and
 * videoInProgress are shared by the handlers: video and the alarm pause recording and warning
 * through saveAndPauseFeatures, and restoreFeatures brings them back.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixtevo.webrtclibrary.IVideoRoomListener;
import com.ixtevo.webrtclibrary.KurentoSignallingBean;
import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.ixtevo.webrtclibrary.SendVideoRoom;
import com.google.gson.JsonObject;
import com.elrolix.peoplesafety.Activity.alarm.AlarmUtil;
import com.elrolix.peoplesafety.Activity.alarm.WebRtcActivity;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Tools.guide.NewbieGuide;
import com.elrolix.peoplesafety.Tools.guide.core.Controller;
import com.elrolix.peoplesafety.Tools.guide.listener.OnGuideChangedListener;
import com.elrolix.peoplesafety.Tools.guide.model.GuidePage;
import com.elrolix.peoplesafety.Tools.guide.model.HighLight;
import com.elrolix.peoplesafety.View.common.MediaManager;
import com.elrolix.peoplesafety.Tools.imui.util.PhoneUtil;
import com.elrolix.peoplesafety.Tools.webrtcController.WebRtcSignController;
import com.elrolix.peoplesafety.Tools.webrtcController.WebRtcSignListener;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.ImageUtil;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.Utils.VersionUpdateHelper;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.common.CirculationTextView;
import com.elrolix.peoplesafety.View.common.FirstComeInView;
import com.elrolix.peoplesafety.View.common.RoundImageView;
import com.elrolix.peoplesafety.View.common.TimeTextView;
import com.elrolix.peoplesafety.View.musicAnimation.AnimMusicView;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.dialog.ChooseWatcherPopup;
import com.elrolix.peoplesafety.javabean.Affix;
import com.elrolix.peoplesafety.javabean.AffixInfo;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.javabean.SafeBeginInfo;
import com.elrolix.peoplesafety.javabean.SafeGroupInfo;
import com.elrolix.peoplesafety.javabean.UnFinishInfo;
import com.elrolix.peoplesafety.javabean.UpLoadInfo;
import com.elrolix.peoplesafety.javabean.UpWarningObj;
import com.elrolix.peoplesafety.model.WatcherModel;
import com.elrolix.peoplesafety.presenter.SafeCameraPresenter;
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter;
import com.elrolix.peoplesafety.presenter.SafelyPresenter;
import com.elrolix.peoplesafety.presenter.SecurityPresenter;
import com.elrolix.peoplesafety.presenter.UpLoadPresenter;
import com.elrolix.peoplesafety.presenter.VideoTypePresenter;
import com.elrolix.peoplesafety.presenter.WarningPresenter;
import com.elrolix.peoplesafety.presenter.WatcherEditPresenter;
import com.elrolix.peoplesafety.services.XmppService;
import com.elrolix.peoplesafety.verify.compare.CompareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.SurfaceViewRenderer;

public class SafeAccompanyActivity extends BaseActivity
        implements ServiceConnection,
        AMap.OnMapScreenShotListener,
        AMap.OnMyLocationChangeListener,
        IVideoRoomListener,
        ChooseWatcherPopup.WatcherSelectListener,
        SafeGroupPresenter.GroupOwnListView,
        UpLoadPresenter.UploadListView,
        VideoTypePresenter.SwitchResultView,
        VideoTypePresenter.AlarmView,
        WarningPresenter.UpWarningDetailView,
        WatcherEditPresenter.WatcherEditView,
        SafeCameraPresenter.SafeCameraView,
        SafelyPresenter.RemoveView,
        SafelyPresenter.DeleteView,
        SafelyPresenter.LogoutView,
        SafelyPresenter.LocationView,
        SafelyPresenter.SaveView,
        SafelyPresenter.DetailView,
        SecurityPresenter.SecurityView,
        UMShareListener
{
    public static final String EXTRA_SAFE_VIP_TEL = "SAFE_VIP_TEL";
    public static final String EXTRA_TYPE = "TYPE";
    private static final String TAG = "SafeAccompanyActivity";
    private static final int COUNTDOWN_MILLIS = 120000;
    private static final String TRIP_GUARD_PROMPT = "您本次出行尚未设置亲友守护人来守护您的安全。是否立即添加当前守护人？";
    private static final String GUARD_ADD_PROMPT = "您尚未添加守护人，添加守护人后能够实时守护您的安全。是否立即添加守护人？";

    private List<WatcherModel.WatcherEntity> watcherList;
    /**
     * Launch modes that the three start methods write to the "type" extra and initView reads back
     * into launchType. A launch without the extra leaves launchType at -1, which matches none of
     * them, so startSafe takes the new-session path with empty friendIds and helpId.
     */
    private static int TYPE_FRIENDS = 1;
    private static int TYPE_HELP = 2;
    private static int TYPE_UNFINISHED = 3;
    /**
     * 未完成的安全陪护
     */
    private UnFinishInfo unFinishInfo;
    private WatcherEditPresenter watcherEditPresenter;
    private NotificationManager notificationManager;
    private VideoTypePresenter videoTypePresenter;
    private SafelyPresenter safelyPresenter;
    private UpLoadPresenter uploadPresenter;
    private SafeGroupPresenter safeGroupPresenter;
    private SafeCameraPresenter safeCameraPresenter;
    /**
     * Surface that the outgoing video is drawn to. setupVideoRenderer replaces it, so
     * SendVideoRoom must be built after the latest replacement, as onMediaInfo does.
     */
    private SurfaceViewRenderer videoRenderer;
    /**
     * Set only in onServiceConnected. It stays null until the service binds, and whatever value it
     * holds is what onMediaInfo hands to WebRtcSignController.
     */
    private XmppService.XmppBinder xmppBinder;
    WebRtcSignController signController;
    /**
     * Created once the signalling line opens and cleared by stopVideo. Null means no stream is
     * running, which the camera-switch click and the remote-signal handler both check.
     */
    private SendVideoRoom sendVideoRoom;
    Intent serviceIntent;
    public MediaInfoBean mediaInfo;
    private SafeBeginInfo safeBeginInfo;
    private AMap aMap;
    @BindView(R.id.btn_finish)
    Button mBtnFinish;

    @BindView(R.id.tv_upload)
    CirculationTextView mCtvUpLoad;

    @BindView(R.id.frame_video)
    FrameLayout mFrameVideo;

    @BindView(R.id.iv_arrow_up)
    ImageView mIvArrowUp;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.iv_in_location)
    ImageView mIvInLocation;

    @BindView(R.id.iv_in_video)
    ImageView mIvInVideo;

    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;

    @BindView(R.id.iv_play)
    ImageView mIvPlay;

    @BindView(R.id.iv_point)
    ImageView mIvPoint;

    @BindView(R.id.iv_voice)
    ImageView mIvVoice;

    @BindView(R.id.ll_finish)
    LinearLayout mLlFinish;

    @BindView(R.id.ll_flicker)
    LinearLayout mLlFlicker;

    @BindView(R.id.ll_pack_up)
    LinearLayout mLlPackUp;

    @BindView(R.id.ll_server)
    LinearLayout mLlServer;

    @BindView(R.id.ll_switch)
    LinearLayout mLlSwitch;

    @BindView(R.id.rl_video_status)
    RelativeLayout mLlVideoStatus;

    @BindView(R.id.ll_voice)
    LinearLayout mLlVoice;

    @BindView(R.id.main_rl)
    RelativeLayout mMainRl;

    @BindView(R.id.my_action_bar)
    RelativeLayout mRlSafeMapTop;

    @BindView(R.id.rl_group)
    RelativeLayout mRlGroup;

    @BindView(R.id.rl_main_group)
    RelativeLayout mRlMainGroup;

    @BindView(R.id.rl_safe_hint)
    RelativeLayout mRlSafeHint;

    @BindView(R.id.sliv_audio)
    AnimMusicView mSlivAudio;

    @BindView(R.id.time)
    TimeTextView mTime;

    @BindView(R.id.tv_group_name)
    TextView mTvGroupName;

    @BindView(R.id.tv_group_num)
    TextView mTvGroupNum;

    @BindView(R.id.tv_names)
    TextView mTvNames;

    @BindView(R.id.tv_people_num)
    TextView mTvPeopleNum;

    @BindView(R.id.tv_restart)
    TextView mTvRestart;

    @BindView(R.id.tv_safer_name)
    TextView mTvSaferName;
    private MyLocationStyle myLocationStyle;
    private SecurityPresenter securityPresenter;
    private String address;
    @BindView(R.id.safe_accompany_map_view)
    MapView safeAccompanyMapView;
    @BindView(R.id.safe_accompany_recording_iv)
    ImageView safeAccompanyRecordingIv;
    @BindView(R.id.safe_accompany_recording_time_tv)
    TextView safeAccompanyRecordingTimeTv;
    @BindView(R.id.safe_accompany_shift_to_call_btn)
    Button safeAccompanyShiftToCallBtn;
    @BindView(R.id.safe_accompany_stop_btn)
    Button safeAccompanyStopBtn;
    @BindView(R.id.safe_accompany_warning_iv)
    ImageView safeAccompanyWarningIv;
    private PolylineOptions polylineOptions;
    private PopupWindow sharePopup;
    private WarningTimer warningTimer;
    /**
     * Every accepted location fix and any restored trace is appended here, and drawTrack draws the
     * whole list each time.
     */
    private List<LatLng> trackPoints = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    /**
     * Empty until onMyLocationChange accepts a fix. onMediaInfo refuses to start video while
     * latitude is empty, and the marker code parses these strings with Double.valueOf.
     */
    private String longitude = "";
    private String latitude = "";
    /**
     * warningOn and recordingOn mirror the two toolbar buttons. saveAndPauseFeatures and
     * restoreFeatures force them before calling the toggles, so each toggle lands in the branch
     * they want.
     */
    private boolean warningOn = false;
    WarningPresenter warningPresenter = new WarningPresenter();
    private boolean recordingOn = true;
    /**
     * Empty until onSafeBegin runs, and triggerAlarm refuses to act while it is empty.
     */
    private String safeId = "";
    /**
     * Parsed from SafeBeginInfo. Zero makes the top bar prompt the user to add a guardian instead
     * of opening the guardian list.
     */
    private int friendCount = 0;
    private boolean videoInProgress = false;
    /**
     * 0: sound recording, 1: saved safety warning state.
     */
    private int[] savedStates = {1, 1};
    private boolean recordingWasOn = true;
    /**
     * Filled by showUpWarning. While it is empty, playSafelyWarning falls back to the bundled raw
     * sound.
     */
    private String warningAudioId = "";
    String friendIds = "";
    private String helpId = "";
    /**
     * Platform picked by the last share button. shareWebLink reads it later, when onDeleted
     * delivers the link.
     */
    private SHARE_MEDIA shareMedia;
    private int launchType = -1;

    /**
     * Copies the caller's bundle first, so a "friendIds" or "type" key inside that bundle is
     * overwritten by the explicit values put after it.
     */
    public static void start(Activity activity, Bundle bundle, String ids) {
        Intent i = new Intent(activity, SafeAccompanyActivity.class);
        i.putExtras(bundle);
        i.putExtra("friendIds", ids);
        i.putExtra("type", TYPE_FRIENDS);
        activity.startActivity(i);
    }

    /**
     * 带互助id进入安全陪护
     */
    public static void startWithHelpId(Activity activity, Bundle bundle, String ids, String helpId) {
        Intent i = new Intent(activity, SafeAccompanyActivity.class);
        i.putExtras(bundle);
        i.putExtra("friendIds", ids);
        i.putExtra("helpId", helpId);
        i.putExtra("type", TYPE_HELP);
        activity.startActivity(i);
    }

    /**
     * 跳转到未完成的安全陪护
     */
    public static void startWithUnFinishInfo(Activity activity, Bundle bundle, UnFinishInfo unFinishInfo) {
        Intent i = new Intent(activity, SafeAccompanyActivity.class);
        i.putExtras(bundle);
        // Travels as a Serializable extra, which initView reads back with getSerializableExtra.
        i.putExtra("UnFinishInfo", unFinishInfo);
        i.putExtra("type", TYPE_UNFINISHED);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_safe_accompany;
    }

    @Override
    protected void initView() {

        // Only the extras that belong to the launch mode are read; the others keep their field
        // defaults, so friendIds and helpId stay empty when a session is resumed.
        launchType = getIntent().getIntExtra("type", -1);
        if (launchType == TYPE_FRIENDS) {
            friendIds = getIntent().getStringExtra("friendIds");
        }
        if (launchType == TYPE_HELP) {
            friendIds = getIntent().getStringExtra("friendIds");
            helpId = getIntent().getStringExtra("helpId");
        }
        if (launchType == TYPE_UNFINISHED) {
            unFinishInfo = (UnFinishInfo) getIntent().getSerializableExtra("UnFinishInfo");
        }

        startLoc();
        showLoadingDialog();
        // stopVideo posts showMapOnly to the main looper, and showMapOnly uses videoRenderer. The
        // post runs only after this method returns, by which time setupVideoRenderer below has
        // created the renderer.
        stopVideo();
        setupVideoRenderer();
    }

    @SuppressLint("CheckResult")
    private void setupVideoRenderer() {
        // Removing old children keeps at most one renderer in the frame, since onMediaInfo calls
        // this again on every video start.
        mFrameVideo.removeAllViews();
        videoRenderer = new SurfaceViewRenderer(this);
        // Puts this SurfaceView's surface in the media-overlay layer, above ordinary SurfaceViews
        // in the same window.
        videoRenderer.setZOrderMediaOverlay(true);
        videoRenderer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFrameVideo.addView(videoRenderer);

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // Binding creates the XMPP service if needed. The binder only arrives later in
        // onServiceConnected, and a video call needs it.
        bindService(new Intent(this, XmppService.class), this, Context.BIND_AUTO_CREATE);
        videoTypePresenter = new VideoTypePresenter();
        videoTypePresenter.attachView(this);
        videoTypePresenter.attachResultView(this);
        securityPresenter = new SecurityPresenter();
        securityPresenter.attach(this);

        safelyPresenter = new SafelyPresenter();
        safelyPresenter.setLocationView(this);
        safelyPresenter.setSaveView(this);
        safelyPresenter.setDetailView(this);
        safelyPresenter.setDeleteView(this);
        safelyPresenter.setLogoutView(this);
        safelyPresenter.setRemoveView(this);

        warningPresenter.attachDetailView(this);
        // Fetches the custom warning audio id early, so showUpWarning can set warningAudioId
        // before the first warning plays.
        warningPresenter.loadUpWarningDetail();
        uploadPresenter = new UpLoadPresenter();
        uploadPresenter.setListView(this);
        safeCameraPresenter = new SafeCameraPresenter();
        safeCameraPresenter.setView(this);
        safeGroupPresenter = new SafeGroupPresenter();
        safeGroupPresenter.setGroupOwnListView(this);
        notificationManager = (NotificationManager) SafeAccompanyActivity.this.getSystemService(NOTIFICATION_SERVICE);
        // The map must exist before startSafe, which may add a start marker to aMap. warningTimer
        // must also exist before startSafe or any toggle runs.
        initMap(savedInstanceState);
        warningTimer = new WarningTimer();
        startSafe();
    }


    private void initMap(@Nullable Bundle savedInstanceState) {
        safeAccompanyMapView.onCreate(savedInstanceState);
        aMap = safeAccompanyMapView.getMap();
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(5000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        // Shows a location dot refreshed every 5000 ms that rotates with the heading but does not
        // re-center the camera, leaving the user free to pan. Each fix is delivered to
        // onMyLocationChange.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setOnMyLocationChangeListener(this);
        Lg.i(TAG, "initMap: " + aMap.getMaxZoomLevel());
        // This zoom animation is superseded by the moveCamera below, which jumps straight to zoom
        // level 16 at the last saved location. The saved lat and lng strings must parse as
        // doubles, or Double.valueOf throws NumberFormatException.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 3));
        CameraUpdate mCameraSlide = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(Double.valueOf(SpHelper.getInstance().getLocation().getLat()),
                        Double.valueOf(SpHelper.getInstance().getLocation().getLng())), 16, 0, 0));
        aMap.moveCamera(mCameraSlide);
        //暗黑模式
        if (Tools.isDarkMode()) {
            aMap.setMapType(AMap.MAP_TYPE_NIGHT);
        }

    }

    private void drawTrack() {
        // With no points there is nothing to draw. Otherwise each call builds one dashed polyline
        // from the whole track and posts its addition to the main looper, so the map is touched on
        // the UI thread whatever thread calls this.
        if (trackPoints.isEmpty()) {
            return;
        }
        polylineOptions = new PolylineOptions().addAll(trackPoints).width(10).color(Color.parseColor("#25c2f2")).setDottedLine(true);
        new Handler(getMainLooper()).post(() -> addTrackToMap());
    }

    private void addTrackToMap() {
        // Reads polylineOptions when the post runs, not when it was queued, so two quick drawTrack
        // calls both add the newer options.
        aMap.addPolyline(polylineOptions);
    }


    @SuppressLint("CheckResult")
    @OnClick({R.id.iv_back, R.id.iv_arrow_up, R.id.iv_back_video, R.id.ll_pack_up, R.id.iv_in_location, R.id.ll_server,
            R.id.iv_photo, R.id.iv_in_video, R.id.ll_switch, R.id.ll_voice, R.id.iv_play,
            R.id.iv_point, R.id.rl_safe_hint, R.id.rl_video_status, R.id.my_action_bar, R.id.rl_group, R.id.safe_accompany_warning_iv, R.id.safe_accompany_recording_iv
            , R.id.safe_accompany_shift_to_call_btn, R.id.safe_accompany_stop_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                showFinishConfirm();
                break;
            case R.id.iv_in_video:
                // videoInProgress turns true as soon as media info is requested. A second tap
                // while waiting therefore opens the panel instead of starting another call.
                if (!videoInProgress) {
                    startVideoCall();
                } else {
                    showVideoPanel();
                }
                break;
            case R.id.iv_back_video:
                hideVideoPanel();
                break;
            case R.id.iv_play:
                // Stops the elapsed clock, ends the server-side recording, and tears the stream
                // down 600 ms later. restoreFeatures runs after stopVideo has cleared
                // videoInProgress; otherwise the toggles would refuse to switch recording and
                // warning back on.
                mTime.stopRunAndInit();
                finishVideoUpload();
                new Handler(getMainLooper()).postDelayed(() -> resumeAfterDelay(), 600);
                break;
            case R.id.iv_in_location:
                Location myLocation = aMap.getMyLocation();
                // 尚未定位成功时无法移动到当前位置
                if (myLocation == null) {
                    break;
                }
                CameraUpdate mCameraSlide = CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(new LatLng(myLocation.getLatitude(),
                                myLocation.getLongitude()), 16, 0, 0));
                aMap.moveCamera(mCameraSlide);
                break;
            case R.id.iv_photo:
                if (!videoInProgress) {
                    // Pauses recording and warning while the photo screen is open. The
                    // videoInProgress value passed on is always false in this branch.
                    saveAndPauseFeatures();
                    SafePhotoActivity.start(this, safeId, address, latitude, longitude, videoInProgress);
                } else {
                    showShortToast("正在进行视频通讯，无法拍照...");
                }
                break;
            case R.id.ll_pack_up:
                hideVideoPanel();
                break;
            case R.id.ll_switch:
                if (sendVideoRoom != null) {
                    sendVideoRoom.switchCamera();
                }
                break;
            case R.id.ll_voice:
                toggleVoice();
                break;
            case R.id.iv_point:
                if (videoInProgress) {
                    showShortToast("请先关闭视频分享,再进行第三方分享.");
                    return;
                }
                showSharePopup();
                break;
            case R.id.rl_safe_hint:
                showVideoPanel();
                break;
            case R.id.my_action_bar:
                if (videoInProgress) {
                    showShortToast("正在进行视频通讯，无法添加...");
                    return;
                }
                // With no guardians at all the user is offered the add-friend screen. Otherwise
                // the guardian list for this session opens, with recording and warning paused
                // meanwhile.
                if (friendCount == 0) {
                    this.showInteractionDialog(
                            GUARD_ADD_PROMPT,
                            true,
                            "立即添加",
                            "取消",
                            addFriendListener, dismissListener);
                } else {
                    recordingWasOn = recordingOn;
                    saveAndPauseFeatures();
                    FriendSafingActivity.startWithId(this, 3, safeId);
                }
                break;
            case R.id.rl_group:
                // The group picker gets the session id, and its changes come back through the
                // UPDATA_SAFE_GROUP_IN_S event.
                startActivity(new Intent(SafeAccompanyActivity.this, SafeGroupSlectActivity.class).putExtra("id", safeId));
                break;
            case R.id.rl_video_status:
                toggleRecording();
                break;
            case R.id.safe_accompany_warning_iv:
                toggleWarningSound();
                break;
            case R.id.safe_accompany_recording_iv:
                toggleRecording();
                break;
            case R.id.safe_accompany_shift_to_call_btn:
                shiftToCall();
                break;
            case R.id.safe_accompany_stop_btn:
                showFinishConfirm();
                break;
        }
    }

    private void resumeAfterDelay() {
        stopVideo();
        restoreFeatures();
    }

    public void finishVideoUpload() {
        // Does nothing unless a stream is marked as in progress. It then marks the upload text as
        // finished, vibrates for 1000 ms, and asks the server to end the recording only if a media
        // id was issued. onDestroy calls it as well.
        if (!videoInProgress) return;
        mCtvUpLoad.setOverText();
        PhoneUtil.mobileShake(SafeAccompanyActivity.this, 1000);
        if (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getId())) {
            safelyPresenter.logout();
        }
    }

    @Override
    public Context getActContext() {
        return this;
    }

    private void saveAndPauseFeatures() {
        // Saves the current on/off state of both features in savedStates, then forces both flags
        // true so each toggle takes its off branch, which video never blocks. Example: recording
        // on and warning off give savedStates {1, 0}, and both features end up off.
        if (recordingOn) {
            savedStates[0] = 1;
        } else {
            savedStates[0] = 0;
        }
        if (warningOn) {
            savedStates[1] = 1;
        } else {
            savedStates[1] = 0;
        }
        recordingOn = true;
        warningOn = true;
        toggleRecording();
        toggleWarningSound();
    }

    private void restoreFeatures() {
        // Switches back on only what savedStates marks as on, by forcing the flag false and then
        // toggling. While videoInProgress is still true the on branch shows a toast and returns,
        // so callers clear the video flag first. With {1, 0} only recording restarts. savedStates
        // is not cleared, so a second call repeats the same restore.
        if (savedStates[0] == 1) {
            recordingOn = false;
            toggleRecording();
        }
        if (savedStates[1] == 1) {
            warningOn = false;
            toggleWarningSound();
        }
    }

    private void toggleWarningSound() {
        // Turning the warning off cancels the repeating timer. Turning it on calls onFinish
        // directly, which plays the warning at once and starts the two-minute cycle.
        if (warningOn) {
            warningOn = false;
            safeAccompanyWarningIv.setImageResource(R.mipmap.safe_btn_warning_sound_un);
            warningTimer.cancel();
        } else {
            if (videoInProgress) {
                showShortToast("正在进行视频直播，无法使用功能");
                return;
            }
            warningOn = true;
            safeAccompanyWarningIv.setImageResource(R.mipmap.safe_btn_warning_sound);
            warningTimer.onFinish();
        }

    }

    private void toggleRecording() {
        // Switching off is always allowed. Switching on is refused during video, and the flag then
        // stays false.
        if (recordingOn) {
            recordingOn = false;
            mSlivAudio.setVisibility(View.GONE);
            safeAccompanyRecordingIv.setImageResource(R.mipmap.safe_btn_record);
            securityPresenter.stopRecording();
        } else {
            if (videoInProgress) {
                showShortToast("正在进行视频直播，无法使用功能");
                return;
            }
            recordingOn = true;
            mSlivAudio.setVisibility(View.VISIBLE);
            safeAccompanyRecordingIv.setImageResource(R.mipmap.safe_btn_recording);
            securityPresenter.startRecording();
        }
    }

    /**
     * Shows an ongoing notification that reopens this screen.
     */
    private void showForegroundNotification() {
        Intent intent = new Intent(this, SafeAccompanyActivity.class);
        // Tapping the notification opens this activity through a PendingIntent with request code 0
        // and FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle("亲友互助正在守护您...")
                .setContentText("点击进入亲友互助")
                .setContentIntent(pendingIntent)
                .build();
        // Assigning flags replaces whatever flags the builder set with FLAG_NO_CLEAR alone, so the
        // user cannot clear the notification. cancelForegroundNotification removes it by the same
        // id.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(Constant.SECURITY_NOTIFICATION_ENTRY_ID, notification);
    }

    private void cancelForegroundNotification() {
        notificationManager.cancel(Constant.SECURITY_NOTIFICATION_ENTRY_ID);
    }

    private void initWatcherEditPresenter() {
        // Created lazily. Repeat calls from onSafeBegin reuse the existing presenter.
        if (watcherEditPresenter == null) {
            watcherEditPresenter = new WatcherEditPresenter();
            watcherEditPresenter.attachView(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Dismisses any loading dialog still open when the user comes back from another screen,
        // such as a share target.
        dismissLoadingDialog();
    }

    private void showSharePopup() {
        // A new popup is built on every show, so the listeners below always act on the current
        // sharePopup field.
        @SuppressLint("InflateParams") final View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_share, null);
        sharePopup = new PopupWindow(this);
        sharePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        sharePopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        sharePopup.setContentView(contentView);
        // A transparent background, together with outside-touchable and focusable, lets a tap
        // outside close the popup.
        sharePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        // measure(0, 0) passes UNSPECIFIED specs and gives the content's natural width before it
        // is shown. That width places the popup left of mIvPoint with an AppUtils.dip2px(this, 4)
        // gap and raises it by AppUtils.dip2px(this, 100).
        sharePopup.getContentView().measure(0, 0);
        int width = sharePopup.getContentView().getMeasuredWidth();
        sharePopup.showAsDropDown(mIvPoint,
                -AppUtils.dip2px(this, 4) - width, -AppUtils.dip2px(this, 100));
        // Slides the ll_anim panel in from 600 px to the right over 500 ms. A freshly inflated
        // view has translationX 0, so the panel ends at its laid-out position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView.findViewById(R.id.ll_anim), "translationX", contentView.getTranslationX() + 600,
                contentView.getTranslationX());
        animator.setDuration(500);
        animator.start();
        contentView.findViewById(R.id.null_view).setOnClickListener(view -> onBlankAreaClick(view));
        contentView.findViewById(R.id.ll_photo).setOnClickListener(view -> onPhotoClick(view));
        contentView.findViewById(R.id.ll_remind).setOnClickListener(view -> onRemindClick(view));
        contentView.findViewById(R.id.ll_ems).setOnClickListener(view -> onEmsClick(view));
        // Each of the three share buttons requests the share link, records its target platform and
        // shows a loading dialog. onDeleted later turns the link into a share.
        contentView.findViewById(R.id.popup_share_friend).setOnClickListener(view -> shareToFriend(view));
        contentView.findViewById(R.id.popup_share_qq).setOnClickListener(view -> shareToQq(view));
        contentView.findViewById(R.id.popup_share_weichat).setOnClickListener(view -> shareToWeChat(view));
        contentView.findViewById(R.id.ll_police).setOnClickListener(view -> onPoliceClick(view));
        contentView.findViewById(R.id.ll_safed).setOnClickListener(view -> onSafedClick(view));
        contentView.findViewById(R.id.iv_arrow_down).setOnClickListener(view -> onArrowDownClick(view));
    }

    private static void onRemindClick(View v) {
    }

    private void onBlankAreaClick(View v) {
        sharePopup.dismiss();
    }

    private void onPhotoClick(View v) {
        sharePopup.dismiss();
    }

    private void onEmsClick(View v) {
        // Requests the session detail. onDetailLoaded passes it to sendShareSms, which opens an
        // SMS draft.
        safelyPresenter.loadDetail(safeId);
        sharePopup.dismiss();
    }

    private void shareToFriend(View v) {
        safelyPresenter.loadDeleteInfo(safeId);
        sharePopup.dismiss();
        shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        showLoadingDialog();
    }

    private void shareToQq(View v) {
        safelyPresenter.loadDeleteInfo(safeId);
        sharePopup.dismiss();
        shareMedia = SHARE_MEDIA.QQ;
        showLoadingDialog();
    }

    private void shareToWeChat(View v) {
        safelyPresenter.loadDeleteInfo(safeId);
        sharePopup.dismiss();
        shareMedia = SHARE_MEDIA.WEIXIN;
        showLoadingDialog();
    }

    private void onPoliceClick(View v) {
        // Starts the same alarm flow as the call button.
        shiftToCall();
        sharePopup.dismiss();
    }

    private void onSafedClick(View v) {
        showFinishConfirm();
        sharePopup.dismiss();
    }

    private void onArrowDownClick(View v) {
        sharePopup.dismiss();
    }

    private void shareWebLink(String fetchUrl) {
        // Shares the link as a web card with the app's title, tip and logo thumbnail, to the
        // platform held in shareMedia. This activity receives the outcome as the UMShareListener.
        UMWeb web = new UMWeb(fetchUrl);
        web.setTitle(getString(R.string.share_safety_title));//标题
        web.setDescription(getString(R.string.share_safety_tip));//描述
        web.setThumb(new UMImage(this, R.mipmap.logo_all_write));
        new ShareAction(this).setPlatform(shareMedia)
                .withMedia(web)
                .setCallback(this)
                .share();
    }

    private void shiftToCall() {
        // Asks whether the module is switched on. showResult then calls triggerAlarm;
        // showResultWithError instead offers a retry dialog, and a retry also reaches
        // triggerAlarm.
        videoTypePresenter.loadModuleSwitch("safe", videoTypePresenter.getModuleId("safe"));
    }

    public void triggerAlarm() {
        // Refuses to act until onSafeBegin has set safeId. Any running stream is stopped and the
        // features are paused before the alarm request. showAlarmInfo handles the reply, and a
        // LEAVE_POLICE_PAGE event later clears the video flag and restores the features.
        if (safeId.isEmpty()) {
            this.showShortToast("请稍等...");
            return;
        }
        if (videoInProgress) {
            stopVideo();
        }
        saveAndPauseFeatures();
        videoTypePresenter.requestAlarm(AlarmUtil.buildAlarmParams(AlarmUtil.ALARM_TYPE_106, "safe", safeId, ""));
    }

    private void showFinishConfirm() {
        showInteractionDialog(
                "是否结束亲友守护？",
                false,
                "确认", "取消",
                (dialog, which) -> confirmFinish(dialog, which),
                (dialog, which) -> dismissDialog(dialog, which));
    }

    private void confirmFinish(DialogInterface dialog, int which) {
        // Before finishing, asks for a last coordinate update and commits the session's location
        // under safeId. The finish override then stops recording, the timer and the player.
        dialog.dismiss();
        Lg.i(TAG, "showFinishDialog: " + safeId);
        securityPresenter.requestCoordinateUpdate();
        safelyPresenter.commitLocation(safeId);
        finish();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void playSafelyWarning() {
        Lg.i(TAG, "---playSafelyWran===");
        // With a loaded audio id, plays the custom warning from the server and swallows any
        // playback exception. Otherwise plays the bundled sound once on the music stream and
        // releases that player when it completes. Each call replaces mediaPlayer, so finish can
        // release only the latest one.
        if (!warningAudioId.isEmpty()) {
            try {
                MediaManager.playSound(this, ApiConstants.getSafeFilesUrl() + warningAudioId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.safely_local);
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(player -> releasePlayer(player));
        }
    }

    private static void releasePlayer(MediaPlayer player) {
        player.release();
    }

    /**
     * Repeating timer. Each run lasts COUNTDOWN_MILLIS (120000 ms, two minutes) and its one-second
     * ticks do nothing. onFinish restarts it before playing the warning, so the sound repeats
     * every two minutes until cancel() is called from toggleWarningSound, finish() or onDestroy.
     */
    private class WarningTimer extends CountDownTimer {
        public WarningTimer() {
            super(COUNTDOWN_MILLIS, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Restarting first means the next two-minute wait is measured from the start of this
            // sound.
            warningTimer.start();
            playSafelyWarning();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases everything the session holds: the timer, the map view, the notification, the
        // service binding, any stream and the server recording.
        warningTimer.cancel();
        safeAccompanyMapView.onDestroy();
        cancelForegroundNotification();
        unbindService(this);
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
        if (sendVideoRoom != null) {
            sendVideoRoom.stopVideo();
        }
        finishVideoUpload();
        // Makes the same call toggleVoice uses to turn voice back on, so leaving the screen while
        // muted does not skip it.
        Tools.openListener(this);
        // Tells subscribers to stop location updates for this safeId, pairing with the
        // UPDATE_LOCATION message posted in onSafeBegin.
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.UPDATE_LOCATION_STOP, safeId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each lifecycle event forwarded to it: onCreate is forwarded from initMap
        // and onDestroy from onDestroy.
        safeAccompanyMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        safeAccompanyMapView.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the share popup, then the video panel, and only after that asks
        // whether to end the session.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        } else {
            if (mMainRl.getVisibility() == View.VISIBLE) {
                hideVideoPanel();
            } else {
                showFinishConfirm();
            }
        }
    }

    private void showFriendNames(List<FriendInfo> selectedFriends) {
        mTvNames.setText(joinFriendNames(selectedFriends));
        mTvSaferName.setText(joinFriendNames(selectedFriends));
        // Uses the same text as onSafeBegin: joined remarks, plus the count followed by "人>".
        mTvPeopleNum.setText(String.valueOf(selectedFriends.size()) + "人>");
    }

    private void showAffixes(AffixInfo locs) {
        // An affix with only text becomes a text marker. An affix with image ids becomes a remote
        // image marker, and otherwise one with a mini video becomes a video marker. An affix with
        // none of the three adds nothing.
        for (Affix affix : locs.getAffixes()) {
            if (TextUtils.isEmpty(affix.getMiniVideo()) && TextUtils.isEmpty(affix.getImgIds()) && !TextUtils.isEmpty(affix.getContent())) {
                addTextMarker(affix.getContent(), affix.getLat(), affix.getLng());
            } else {
                if (!TextUtils.isEmpty(affix.getImgIds())) {
                    addRemoteMarker(affix.getImgIds(), AppConstants.codeSeventeen, affix.getLat(), affix.getLng());
                } else if (!TextUtils.isEmpty(affix.getMiniVideo())) {
                    addLocalMarker(affix.getMiniVideo(), AppConstants.codeEighteen, affix.getLat(), affix.getLng());
                }
            }
        }
    }

    private void showTrace(AffixInfo locs) {
        List<AffixInfo.traceInfo> list = locs.getTrace();
        List<LatLng> points = new ArrayList<>();
        // Converts each trace point to a LatLng and puts the start icon at the first one. A null
        // or empty trace adds nothing, and drawTrack then draws only points already collected.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                points.add(new LatLng(Double.valueOf(list.get(i).getLat()), Double.valueOf(list.get(i).getLng())));
            }
            addIconMarker(R.mipmap.map_icon_start, list.get(0).getLat(), list.get(0).getLng());
        }
        trackPoints.addAll(points);
        drawTrack();
    }

    //-1本地，1远程
    private void addMediaMarker(String ids, int type, int proteCode, String lat, String lon) {
        final View markerView = View.inflate(SafeAccompanyActivity.this, R.layout.view_maker, null);
        final RoundImageView iconView = markerView.findViewById(R.id.iv_icon);
        ImageView playView = markerView.findViewById(R.id.iv_play);
        playView.setVisibility(View.GONE);
        // ids is a comma-separated list: the count becomes the badge, and only the first id
        // supplies the thumbnail. Example: "a,b,c" shows 3 with a's image. A string made only of
        // commas splits to an empty array and adds no marker.
        String[] status = ids.split(",");
        if (status.length > 0) {
            String firstId = status[0];
            Lg.i(TAG, "addMarker: " + firstId);
            TextView nums = markerView.findViewById(R.id.tv_num);
            nums.setText("" + status.length);
            // For images, a local path (proteCode -1) is shown directly and the marker added at
            // once. A remote id is fetched from getSafeFilesUrl, and the marker is added only when
            // the drawable is ready, so a failed load adds no marker.
            if (type == AppConstants.codeSeventeen) {
                if (proteCode == -1) {
                    iconView.setImageURI(Uri.fromFile(new File(firstId)));
                    addViewMarker(markerView, lat, lon);
                } else {
                    Lg.i(TAG, "addMarker: " + ApiConstants.getSafeFilesUrl() + firstId);
                    Tools.showUrlImage(this, ApiConstants.getSafeFilesUrl() + firstId, iconView);
                    PublicUtils.showUrlImage(this, ApiConstants.getSafeFilesUrl() + firstId, new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            iconView.setImageDrawable(resource);
                            addViewMarker(markerView, lat, lon);
                        }
                    });
                }
            } else if (type == AppConstants.codeEighteen) {
                playView.setVisibility(View.VISIBLE);
                // A clip whose id looks like a URL or an .mp4 path is loaded by Glide straight
                // into the view, and the marker is added 500 ms later. The marker icon is a bitmap
                // made from the view at that moment, so a frame that arrives later is not in it.
                if (firstId.contains("http") || firstId.contains(".mp4")) {
                    iconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gray_background));
                    Glide.with(this).load(firstId).into(iconView);
                    new Handler().postDelayed(() -> addPhotoMarker(markerView, lat, lon), 500);
                } else {
                    PublicUtils.showUrlImage(this, ApiConstants.getSafeFilesUrl() + firstId, new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Lg.i(TAG, "onResourceReady: ");
                            iconView.setImageDrawable(resource);
                            addViewMarker(markerView, lat, lon);
                        }
                    });
                }

            }
        }
    }

    private void addPhotoMarker(final View markerView, String lat, String lon) {
        addViewMarker(markerView, lat, lon);
    }


    private void addViewMarker(final View markerView, String lat, String lon) {
        // Anchor (0.5, 1) pins the bottom centre of the drawn view to the point. lat and lon must
        // parse as doubles; an empty string, which latitude and longitude hold before the first
        // fix, makes Double.valueOf throw NumberFormatException.
        MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 1).position(
                new LatLng(Double.valueOf(lat), Double.valueOf(lon)))
                .icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(markerView)))
                .draggable(true).setFlat(true);//设置Marker可拖动
        aMap.addMarker(markerOption);
        aMap.setOnMarkerClickListener(marker -> onMediaMarkerClick(marker));
    }

    private boolean onMediaMarkerClick(Marker marker) {
        // Returning true consumes the tap, so the map skips its own marker handling. Like the
        // text-marker handler it opens ShareInfoActivity with type "0", but it pauses the features
        // first.
        if (videoInProgress) {
            showShortToast("正在进行视频分享,无法使用此功能.");
            return true;
        }
        saveAndPauseFeatures();
        openShareInfo("0");
        return true;
    }

    private void addLocalMarker(String ids, int type, String lat, String lon) {
        addMediaMarker(ids, type, -1, lat, lon);
    }

    private void addRemoteMarker(String ids, int type, String lat, String lon) {
        addMediaMarker(ids, type, 1, lat, lon);
    }

    private void addIconMarker(int src, String lat, String lon) {
        // Used for the start point. Unlike the media and text markers, it sets no click listener.
        View iconView = View.inflate(this, R.layout.item_marker_loack, null);
        ImageView iconImage = iconView.findViewById(R.id.iv_icon);
        iconImage.setImageResource(src);
        MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 1).position(
                new LatLng(Double.valueOf(lat), Double.valueOf(lon)))
                .icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(iconView)))
                .draggable(true).setFlat(true);//设置Marker可拖动
        aMap.addMarker(markerOption);
    }

    private void addTextMarker(String content, String lat, String lon) {
        final View iconView = View.inflate(this, R.layout.view_maker, null);
        // The icon and play views are hidden, so the badge text alone forms the marker. A label
        // longer than four characters is cut to four plus "...": "abcdef" becomes "abcd...", while
        // "abcd" stays whole.
        iconView.findViewById(R.id.iv_icon).setVisibility(View.GONE);
        iconView.findViewById(R.id.iv_play).setVisibility(View.GONE);
        ((TextView) iconView.findViewById(R.id.tv_num)).setText(content.length() > 4 ? content.substring(0, 4) + "..." : content);
        MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 1).position(
                new LatLng(Double.valueOf(lat), Double.valueOf(lon)))
                .icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(iconView)))
                .draggable(true).setFlat(true);//设置Marker可拖动
        aMap.addMarker(markerOption);
        aMap.setOnMarkerClickListener(marker -> onTextMarkerClick(marker));
    }

    private boolean onTextMarkerClick(Marker marker) {
        if (videoInProgress) {
            showShortToast("正在进行视频分享,无法使用此功能.");
            return true;
        }
        openShareInfo("0");
        return true;
    }


    public void openShareInfo(String type) {
        Lg.i(TAG, "---toSaherInfo===" + safeId);
        // ShareInfoActivity gets the session id and the caller's type string; both marker handlers
        // pass "0".
        Intent in = new Intent(SafeAccompanyActivity.this, ShareInfoActivity.class);
        in.putExtra("id", safeId);
        in.putExtra("type", type);
        startActivity(in);
    }


    @Override
    public void finish() {
        // Reached from the confirm dialog, onSessionExpired and the login-error event. It stops
        // recording, the repeating warning and the local player before the activity is torn down.
        securityPresenter.finishRecording();
        warningTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        cancelForegroundNotification();
        super.finish();
    }

    @Override
    public void responseError(int code, String error) {
        // Shared error callback for every presenter: closes any loading dialog and shows the
        // server text.
        dismissLoadingDialog();
        showShortToast(error);
    }

    @Override
    public void onSessionExpired() {
        // Shows its toast and ends the session through finish.
        dismissLoadingDialog();
        showShortToast("未设置紧急联系人，请先去设置");
        finish();
    }

    @Override
    public void onSafeEnded() {
        showShortToast("分享成功");
    }

    @Override
    public void onElapsed(long elapsed) {
        // Formats the running elapsed time for the recording label.
        String timeString = com.elrolix.peoplesafety.Utils.Tools.getStampToTime(elapsed);
        safeAccompanyRecordingTimeTv.setText(timeString);
    }

    @Override
    public String[] getRecordInfo() {
        // Returns the latest {address, latitude, longitude}. Before the first fix, address is null
        // and both coordinates are empty.
        return new String[]{address, latitude, longitude};
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Only fixes with a positive longitude are used; one at 0 or below is skipped. An accepted
        // fix updates the stored position, extends and redraws the trail, and is passed to
        // saveLocation.
        if (location.getLongitude() > 0) {
            address = Tools.getLocationAddress(location.toString());
            latitude = "" + location.getLatitude();
            longitude = "" + location.getLongitude();
            trackPoints.add(new LatLng(location.getLatitude(), location.getLongitude()));
            drawTrack();
            AMapLocation aMapLocation = new AMapLocation(location);
            saveLocation(aMapLocation);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Lg.i(TAG, "onActivityResult: " + requestCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 323:
                    Bundle b = data.getExtras();
                    if (b != null) {
                        String s = b.getString("url");
                        int type = data.getExtras().getInt("type", 0);
                    }
                    break;
            }

        }
    }

    public void startSafe() {
        PeoPlesafefLocation location = SpHelper.getInstance().getRealLocation();
        // A new session is submitted with the selected friends, the optional help id and the
        // current real location, and a start marker is drawn at the same spot.
        if (launchType != TYPE_UNFINISHED) {
            securityPresenter.submitSafeBegin(friendIds, location.getLat(), location.getLng(), location.getAddress(),
                    location.getProvince(), location.getCity(), location.getArea(),
                    location.getAreacode(), helpId, SpHelper.getInstance().getLocation().getAreacode());
            addIconMarker(R.mipmap.map_icon_start, location.getLat(), location.getLng());
        } else {
            // A resumed session skips the submit call. onSafeBegin runs directly with the stored
            // record, the timer is advanced by the time already spent, and the stored trace and
            // attachments are redrawn. Example: a startTime of T and a current time of T + 600000
            // give 600000 ms, ten minutes.
            onSafeBegin(unFinishInfo.getRecord().getId(), unFinishInfo.getRecord());
            securityPresenter.setElapsedMillis(System.currentTimeMillis() - Long.valueOf(unFinishInfo.getRecord().getStartTime()));
            showTrace(unFinishInfo.getLocs());
            showAffixes(unFinishInfo.getLocs());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // The UMShareListener callbacks only log; the share outcome is not shown to the user.
        Lg.i(TAG, "onStart: ");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

        Lg.i(TAG, "onResult: ");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        Lg.i(TAG, "onError: ");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

        Lg.i(TAG, "onCancel: ");
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // The map screenshot bitmap goes straight to the presenter for upload.
        securityPresenter.uploadBitmap(bitmap);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {

    }

    @Override
    public void showWatcherList(List<WatcherModel.WatcherEntity> arr) {
        // An empty list leaves the previous watcherList in place.
        if (arr.size() > 0) {
            watcherList = arr;
        }
    }

    @Override
    public void onWatcherChosen(String numbers) {
        // numbers is the chosen watchers' phone numbers; an empty value is ignored. Otherwise the
        // numbers are submitted and stored as the common share list.
        if (TextUtils.isEmpty(numbers)) {
            return;
        }
        Lg.i(TAG, "---sendShareWatcher===" + numbers);
        securityPresenter.submitSafeEnd(numbers);
        SpHelper.getInstance().setShareCommonArray(numbers);
        String names = "";
        for (WatcherModel.WatcherEntity watcher : watcherList) {
            if (numbers.contains(watcher.getTel())) {
                names += "、" + watcher.getName();
            }
        }
    }

    @Override
    public void showAlarmInfo(MediaInfoBean medisInfo) {
        // With media info for the call, the session record is removed and the WebRTC alarm screen
        // opens. A null reply does nothing.
        if (medisInfo != null) {
            safelyPresenter.removeRecord(safeId);
            WebRtcActivity.start(this, medisInfo, false, false, false, "110");
        }
    }

    @Override
    public void isDisableAudioInput() {

    }

    @Override
    public void isEnableAudioInput() {

    }


    @Override
    public void showAlarmHint(MediaInfoBean.AlarmHintInfo hint) {

    }

    @Override
    public void showNoPermission() {
        // Opens CompareActivity through startCompare.
        CompareActivity.startCompare(this);
    }

    @Override
    public void onImagesUploaded(List<UpLoadInfo> imgInfos, String recordId) {
        // Only the first uploaded image's id is saved, together with the current position. A null
        // or empty list saves nothing.
        if (imgInfos != null && imgInfos.size() > 0) {
            safelyPresenter.saveSafety(safeId, "", address, latitude, longitude, imgInfos.get(0).getId(), "", "");
        }
    }

    @Override
    public void onImageUploadFailed() {

    }

    @Override
    public void onImageUploaded(String mediaId) {

    }

    @Override
    public void onAudioUploaded(String onAudioUploaded) {


    }

    @Override
    public void onSaved(BaseJson obj) {
        Lg.i(TAG, "saveMultSuccess: " + obj.error);
    }

    @Override
    public void onOwnGroups(List<SafeGroupInfo> ownGroups) {
        // Zero selected groups shows "0组" with the empty label. Otherwise the count and the names
        // joined by SafeGuardUtils are shown.
        List<SafeGroupInfo> selectedGroup = filterSelectedGroups(ownGroups);
        if (selectedGroup.size() == 0) {
            mTvGroupNum.setText("0组");
            mTvGroupName.setText("暂无守护组");
        } else {
            mTvGroupNum.setText(selectedGroup.size() + "组");
            mTvGroupName.setText(SafeGuardUtils.joinGroupNames(selectedGroup));
        }
    }

    private List<SafeGroupInfo> filterSelectedGroups(List<SafeGroupInfo> ownGroups) {
        List<SafeGroupInfo> selectedGroup = new ArrayList<>();
        if (ownGroups == null || ownGroups.size() == 0) {
            return selectedGroup;
        }
        // Walks from the end, so the result is in reverse order. Example: [A selected, B, C
        // selected] gives [C, A]. A null or empty input returns an empty list.
        for (int i = ownGroups.size() - 1; i >= 0; i--) {
            SafeGroupInfo group = ownGroups.get(i);
            if (group.isSelected()) {
                selectedGroup.add(group);
            }
        }
        return selectedGroup;
    }

    @Override
    public void showResult(BaseJson base) {
        // A successful module check goes straight to triggerAlarm.
        triggerAlarm();
    }

    private void retryResult(BaseJson base) {
        showResult(base);
    }

    @Override
    public void showResultWithError(BaseJson base, int position, String errorMsg) {
        // The dialog's retry runs showResult, and so triggerAlarm, with the same response.
        AlarmUtil.showAlarmDialog(SafeAccompanyActivity.this, base, position, () -> retryResult(base), errorMsg);
    }


    @Override
    public void currentPublisherList(List<KurentoSignallingBean.DataBean> list) {

    }

    @Override
    public void showUpWarning(UpWarningObj obj) {
        // An empty id keeps the bundled warning sound in use.
        warningAudioId = obj.getAudioId();
    }

    @Override
    public void onDetailLoaded(BaseJson json) {
        sendShareSms(json);
    }

    private void sendShareSms(BaseJson json) {
        // A code of 0 means success, and obj must then hold a "shareUrl" string. ACTION_SENDTO
        // with a bare "smsto:" uri opens an SMS draft with no recipient, its body preloaded
        // through the sms_body extra.
        if (json.getCode() == 0) {
            String shareUrl = json.getObj().getAsJsonObject().get("shareUrl").getAsString();
            String smsBody = "【公安110】您的好友" + SpHelper.getInstance().getUserName()
                    + "正在出行中,邀请您去守护他" + shareUrl;
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", smsBody);
            startActivity(intent);
        } else {
            showShortToast(json.getError());
        }
    }

    @Override
    public void onWatcherExists(String phones) {

    }

    @Override
    public void onWatcherAdded() {

    }

    @Override
    public void onWatcherDeleted() {

    }

    @Override
    public void onRecordRemoved(BaseJson removeResult) {

    }

    @Override
    public void onDeleted(BaseJson base) {
        // Only a code of 0 leads to sharing: the returned shareUrl is handed to shareWebLink.
        if (base.getCode() == 0) {
            JsonObject issueObj = base.getObj().getAsJsonObject();
            String fetchUrl = issueObj.get("shareUrl").getAsString();
            shareWebLink(fetchUrl);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Assumes the bound service returns its XmppBinder; a different binder type would throw
        // ClassCastException.
        xmppBinder = (XmppService.XmppBinder) service;
    }

    @Override
    public void onLogout() {
        Lg.i(TAG, "overVideoSuccess: 结束视频录制成功");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSafeBegin(String id, SafeBeginInfo safeBeginInfo) {
        // Starts the session timer and tags the presenter with the id before anything else uses
        // it. The id is also saved under "SAFE_ID".
        securityPresenter.startTimer();
        securityPresenter.setSafeId(id);
        initWatcherEditPresenter();
        this.safeId = id;
        this.safeBeginInfo = safeBeginInfo;
        // The video button is shown only when canVideo is true; null counts as false.
        if (safeBeginInfo.getCanVideo() != null && safeBeginInfo.getCanVideo()) {
            mIvInVideo.setVisibility(View.VISIBLE);
        }


        safeGroupPresenter.fetchOwnGroups(safeId);

        SpHelper.getInstance().putString("SAFE_ID", id);

        List<FriendInfo> selectedFriends = safeBeginInfo.getFriends();
        // The friend count arrives as a string. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        friendCount = Integer.valueOf(safeBeginInfo.getFriendCount());
        mTvNames.setText(joinFriendNames(selectedFriends));
        mTvSaferName.setText(joinFriendNames(selectedFriends));
        mTvPeopleNum.setText(selectedFriends.size() + "人>");
        // The guide is always shown, and the guardian check runs only once it is removed, so the
        // two dialogs never overlap.
        showGuide(safeBeginInfo);
        dismissLoadingDialog();
        EventBusMessage message = new EventBusMessage(EventBusMessage.UPDATE_LOCATION);
        // b1 tells subscribers whether location updates go over XMPP, and the message text carries
        // safeId.
        message.setB1(safeBeginInfo.getLocUpdateMode().equals("xmpp"));
        message.setMessage(safeId);
        EventBus.getDefault().post(message);

    }

    private VersionUpdateHelper.CustomDialog checkGuardian(SafeBeginInfo safeBeginInfo) {
        // Prompts to add a guardian when the count is "0", or to pick guardians for this trip when
        // none were selected. Returns the dialog shown, or null when guardians are already set.
        if ("0".equals(safeBeginInfo.getFriendCount())) {
            return this.showInteractionDialog(
                    GUARD_ADD_PROMPT,
                    true,
                    "立即添加",
                    "取消",
                    addFriendListener, dismissListener);
        } else if (safeBeginInfo.getFriends().size() == 0) {
            return this.showInteractionDialog(
                    TRIP_GUARD_PROMPT,
                    true,
                    "立即添加",
                    "取消",
                    selectFriendListener, dismissListener);
        } else {
            Lg.i(TAG, "creatSafetyIdSuccess: " + safeBeginInfo.getFriends());
        }
        return null;
    }

    @Override
    public void onLocationCommitted(BaseJson json) {

    }

    @Override
    public void onSegment(long elapsed, String segmentText) {

    }

    @Override
    public void onSafeInfoSubmitted(String msg) {
        Lg.i(TAG, "sendMessageSuccess : 上传文件成功 上传文件成功+ 上传文件成功+ 上传文件成功+ ");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onWatcherStatusChanged(int flag) {

    }

    @Override
    public void onBytesRead(int length) {

    }

    @Override
    public void onStatus(String s, String s1) {

    }

    @Override
    public void onWatcherRemoved(String watcher) {

    }

    private DialogInterface.OnClickListener selectFriendListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Pauses the features before leaving for the guardian list. The UPDATA_MAP event later
            // restores them.
            saveAndPauseFeatures();
            FriendSafingActivity.startWithId(
                    SafeAccompanyActivity.this, 3, safeId);
            dialog.dismiss();
        }
    };

    private DialogInterface.OnClickListener addFriendListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = new Intent(SafeAccompanyActivity.this, AddFriendActivity.class);
            startActivity(intent);
        }
    };

    private DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    private String joinFriendNames(List<FriendInfo> selectedFriends) {
        StringBuilder result = new StringBuilder();
        // Each remark is followed by two spaces, so "X" and "Y" give "X  Y  ". An empty list gives
        // the placeholder text.
        for (FriendInfo i : selectedFriends) {
            result.append(i.getFriendRemark());
            result.append("  ");
        }
        if (result.length() == 0) {
            result.append("暂无亲友守护人");
        }
        return result.toString();
    }

    private void showGuide(SafeBeginInfo beginInfo) {
        // Three pages: a plain intro, a page highlighting the main controls with the call button
        // circled, and a page highlighting the share button.
        NewbieGuide.with(this)
                .setLabel("安全守护功能引导")
                .alwaysShow(true)//总是显示
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.guide_safe_first))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.guide_safe_second)
                        .setOnLayoutInflatedListener((view, controller) -> startGuideAnimation(view, controller))
                        .addHighLight(mRlSafeMapTop)
                        .addHighLight(mLlVideoStatus)
                        .addHighLight(safeAccompanyWarningIv)
                        .addHighLight(mIvPhoto)
                        .addHighLight(mIvInVideo)
                        .addHighLight(safeAccompanyShiftToCallBtn, HighLight.Shape.CIRCLE))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.guide_safe_third)
                        .addHighLight(mIvPoint))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        Lg.i(TAG, "---onShowed===" + controller.isShowing());
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        Lg.i(TAG, "---onRemoved===" + controller.isShowing());
                        if (beginInfo != null) {
                            checkGuardian(beginInfo);
                        }
                    }
                })
                .show();

    }

    private static void startGuideAnimation(View container, Controller controller) {
        // The second guide page's layout must contain guide_safe_fciv, or findViewById returns
        // null.
        FirstComeInView motionView = container.findViewById(R.id.guide_safe_fciv);
        motionView.startAnimation();
    }

    @Override
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        switch (eventBusMessage.getCode()) {
            // Code 667 carries text that is submitted as a session event at the current position.
            case 667:
                securityPresenter.submitSafeEvent("", address, latitude, longitude, eventBusMessage.getMessage(), "");
                break;
            case EventBusMessage.LEAVE_POLICE_PAGE:
                // Returning from the alarm screen clears the video flag before restoring, so the
                // toggles can switch the features back on.
                videoInProgress = false;
                restoreFeatures();
                break;
            case EventBusHelper.LOGIN_STATUS_ERROR:
                finish();
                break;
            case EventBusMessage.SAVE_ALL_URL_MAP:
                // A non-empty message is an id list for a local media marker of the event's type;
                // otherwise str2 becomes a text marker. Both use the current coordinates, so they
                // need a fix first.
                if (eventBusMessage.getMessage() != null && !"".equals(eventBusMessage.getMessage())) {
                    addLocalMarker(eventBusMessage.getMessage(), eventBusMessage.getType(), latitude, longitude);
                } else {
                    addTextMarker(eventBusMessage.getStr2(), latitude, longitude);
                }
                break;
            case EventBusMessage.UPDATA_SAFE_GROUP_IN_S:
                safeGroupPresenter.fetchOwnGroups(safeId);
                break;
            case EventBusMessage.SHOW_VIDEO_CAHT:
                enterVideoMode();
                break;
            case EventBusMessage.UPDATA_MAP:
                // Coming back from guardian selection restores the paused features and shows the
                // new names.
                restoreFeatures();
                List<FriendInfo> selectedFriends = eventBusMessage.getSelectedFriends();
                showFriendNames(selectedFriends);
                break;

            case EventBusMessage.COAST_SAFE_GEGIN_VIEO:
                break;
            default:
                // Any other code is left to the base activity's handler.
                super.onEventMainThread(eventBusMessage);
                break;
        }
    }

    @Override
    public void onSpecialError() {

    }

    public void startVideoCall() {
        // Pauses the features, starts the scrolling upload text, and requests media info.
        // onMediaInfo continues the setup.
        saveAndPauseFeatures();
        mCtvUpLoad.setText("视频上传中..");
        mCtvUpLoad.startText();
        requestMediaInfo();
    }


    private void enterVideoMode() {
        // Sets the flag first so neither feature can be switched back on, then turns off whatever
        // is running. Unlike saveAndPauseFeatures it writes nothing to savedStates, so a later
        // restoreFeatures uses the state saved earlier.
        videoInProgress = true;
        if (recordingOn) {
            toggleRecording();
        }
        if (warningOn) {
            toggleWarningSound();
        }
    }

    private void requestMediaInfo() {
        showLoadingDialog();
        // Marks video as in progress before the reply, which blocks photos, sharing and the
        // feature toggles while waiting.
        videoInProgress = true;
        safeCameraPresenter.loadMediaInfo();
    }

    private void stopVideo() {
        // Clears the flag at once, while the view switch is posted to the main looper. Exceptions
        // from stopping the room are only logged, so signalling is disconnected even if they
        // occur.
        videoInProgress = false;
        new Handler(getMainLooper()).post(() -> showMapOnly());
        try {
            if (sendVideoRoom != null) {
                sendVideoRoom.stopVideo();
                sendVideoRoom = null;
            }
        } catch (Exception e) {
            Lg.i(TAG, "stopVideo: " + e.getMessage());
        }

        if (signController != null) {
            signController.disconnectionSignLine();
        }
    }

    private void showMapOnly() {
        // Hides the video and its hint bar entirely and shows the map, as used when the stream
        // ends.
        mRlSafeHint.setVisibility(View.GONE);
        videoRenderer.setVisibility(View.GONE);
        mMainRl.setVisibility(View.GONE);
        safeAccompanyMapView.setVisibility(View.VISIBLE);
    }

    private void hideVideoPanel() {
        // Keeps the hint bar visible while the map returns, so a tap on it can reopen the
        // still-running video through showVideoPanel.
        safeAccompanyMapView.setVisibility(View.VISIBLE);
        mRlSafeHint.setVisibility(View.VISIBLE);
        mMainRl.setVisibility(View.GONE);
        videoRenderer.setVisibility(View.GONE);
    }

    private void showVideoPanel() {
        mMainRl.setVisibility(View.VISIBLE);
        videoRenderer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMediaInfo(MediaInfoBean medisInfo) {
        // The renderer is rebuilt for this call. Without a location fix the call is abandoned: the
        // flag is cleared and the features restored.
        mediaInfo = medisInfo;
        setupVideoRenderer();
        if (!TextUtils.isEmpty(latitude)) {
            safelyPresenter.saveSafety(safeId, "", address, latitude, longitude, "", mediaInfo.getId(), "");
            // The signalling line opens first, and only then is SendVideoRoom created on the
            // current renderer. Remote signals arriving before that are dropped by the null check.
            signController = new WebRtcSignController(this, new WebRtcSignListener() {
                @Override
                public void signLineIsOpened(boolean isOpened) {
                    sendVideoRoom = new SendVideoRoom(mediaInfo, videoRenderer, SafeAccompanyActivity.this);
                }

                @Override
                public void signLineIsClosed() {

                }

                @Override
                public void hasRemoteSignInfo(@NonNull KurentoSignallingBean kurentoSignallingBean) {
                    if (sendVideoRoom != null) {
                        sendVideoRoom.receivedNewSign(kurentoSignallingBean);
                    }
                }
            }, mediaInfo, xmppBinder);
            signController.signLineStartWork();
        } else {
            showShortToast("获取定位地址失败，请稍等！");
            videoInProgress = false;
            restoreFeatures();
        }
    }


    @Override
    public void onServiceDisconnected(final ComponentName name) {
    }

    @Override
    public void newArrivedRoom(KurentoSignallingBean kurentoSignallingBean) {

    }

    @Override
    public void remoteVideoIsEnable(String userNickName) {
    }

    @Override
    public void videoConnectionState(String message) {
    }

    @Override
    public void videoRoomDisconnect() {
        Lg.i(TAG, "ZZZZZZvideoRoomDisconnect: ");
    }


    @Override
    public void setVideoPosition(long localRemainingRecordTime) {
    }

    @Override
    public void videoError(String message) {
        Lg.i(TAG, "ZZZZZZvideoError: ");
    }

    @Override
    public void setVideoDuration(long totalTime, String identifier, boolean isLocal) {
    }

    @Override
    public void playIsOver() {
        Lg.i(TAG, "ZZZZZzplayIsOver: ");
    }

    @Override
    public void videoOnStart(String message) {
        Lg.i(TAG, "ZZZZZZvideoOnStart: ");
        // Posts to the main looper, so the view switch and the start of the clock run on the UI
        // thread whatever thread reports the start.
        new Handler(getMainLooper()).post(() -> showVideoPlaying());
    }

    private void showVideoPlaying() {
        mMainRl.setVisibility(View.VISIBLE);
        mRlSafeHint.setVisibility(View.VISIBLE);
        videoRenderer.setVisibility(View.VISIBLE);
        safeAccompanyMapView.setVisibility(View.GONE);
        dismissLoadingDialog();
        mTime.startRun();
    }

    @Override
    public void leaveRoom() {
        Lg.i(TAG, "ZZZZZZleaveRoom: ");
    }

    @Override
    public void sendLocalSign(KurentoSignallingBean kurentoSignallingBean) {
        // Forwards the room's outgoing signalling through the controller. The room is created only
        // from the controller's listener, so signController is already set when this runs.
        signController.hasLocalSignMessagge(kurentoSignallingBean);
    }

    private boolean voiceOn = true;

    /**
     * Starts true. Each tap flips between Tools.closeListener and Tools.openListener and swaps the
     * icon to match.
     */
    private void toggleVoice() {
        if (voiceOn) {
            voiceOn = false;
            Tools.closeListener(this);
            mIvVoice.setImageResource(R.mipmap.safe_btn_video_closed);
        } else {
            voiceOn = true;
            Tools.openListener(this);
            mIvVoice.setImageResource(R.mipmap.safe_btn_video_open);
        }
    }
}
