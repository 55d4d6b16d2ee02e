/*
 * Shows another person's shared trip on an AMap map and lets the viewer join that person's live
 * video, call them or navigate to them. On start it loads the trip details once and the trace and
 * attachments every 15 seconds, and each trace response redraws the route and the end point and
 * adds a marker for each attachment not yet on the map. Attachment markers and the trip-end event
 * can lead to a live-video prompt or to the trip detail screen. The screen moves between three
 * view states: map only, full video call, and map with the video minimised to a hint bar.
 * isLiveMode and the shared marker-to-video map tie the click handlers to those states.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elrolix.peoplesafety.Base.BaseWebRtcActivity;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.services.FlowingRecordWindowService;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.ImageUtil;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.common.RoundImageView;
import com.elrolix.peoplesafety.View.common.TimeTextView;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.Affix;
import com.elrolix.peoplesafety.javabean.AffixInfo;
import com.elrolix.peoplesafety.javabean.BodyInfo;
import com.elrolix.peoplesafety.javabean.LiveInfo;
import com.elrolix.peoplesafety.javabean.SafeInfo;
import com.elrolix.peoplesafety.javabean.ShareInfo;
import com.elrolix.peoplesafety.presenter.FriendPresenter;
import com.elrolix.peoplesafety.presenter.SafelyPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//实时护航地图
public class ShareMapActivity extends BaseWebRtcActivity implements AMap.OnMyLocationChangeListener,
    FriendPresenter.SafeInfoView,SafelyPresenter.ShareListView,SafelyPresenter.AffixView,SafelyPresenter.LiveView {
    @BindView(R.id.iv_cancel)
    ImageView mIvCancel;
    @BindView(R.id.safe_accompany_recording_time_tv)
    TimeTextView mSafeAccompanyRecordingTimeTv;
    @BindView(R.id.safe_accompany_map_view)
    MapView mSafeAccompanyMapView;

    @BindView(R.id.ll_chat)
    LinearLayout mLlChat;
    @BindView(R.id.ll_navigation)
    LinearLayout mLlNavigation;
    @BindView(R.id.ll_photo)
    LinearLayout mLlPhoto;
    @BindView(R.id.tv_photo)
    TextView mTvPhoto;
    @BindView(R.id.safe_accompany_warning_iv)
    ImageView mSafeAccompanyWarningIv;

    @BindView(R.id.iv_in_location)
    ImageView mIvInLocation;
    @BindView(R.id.ll_buttom_menu)
    LinearLayout mLlMainBottomMenu;
    @BindView(R.id.iv_nack)
    ImageView mIvNack;
    @BindView(R.id.rl_safe_hint)
    RelativeLayout mRlSafeHint;

    RelativeLayout mainLayout;
    FrameLayout svrTargetLayout;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_center)
    TextView mTvCenter;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    Intent intent;
    private AMap aMap;
    private SafelyPresenter sharePresenter;
    private String recordId;
    private FriendPresenter recordPresenter;
    private  static final String TAG="ShareMapActivity";
    private String userId;
    private String userPhone;

    /**
     * startPoint is the start passed to the Gaode app link; endPoint is the latest trace point and
     * stays null until the first non-empty trace arrives in showAffix.
     */
    LatLng startPoint,endPoint;
    /**
     * Runs refreshTask on the main thread; onDestroy removes its callbacks so the polling stops.
     */
    Handler   refreshHandler = new Handler();
    private String cachedText = "";
    /**
     * Becomes true once positionMarker exists, so later traces move that marker instead of adding
     * another.
     */
    private boolean markerAdded = false;
    private Marker positionMarker;
    /**
     * Keyed by affix create time, which is also set as each attachment marker's object; the value
     * is the affix video ids, or "" when a click should open trip details instead of a video.
     */
    private final Map<String, String> affixVideoIds = new HashMap<>();
    /**
     * Rebuilt from the whole trace on each showAffix call; stays null until a trace arrives, and
     * the warning icon zooms only when it is set.
     */
    private LatLngBounds.Builder boundsBuilder;
    /**
     * Object set on the moving end-point marker; it is never a key of affixVideoIds, so a click on
     * that marker opens trip details.
     */
    private static final String MAKER_TAG_KEY = "MAKER_TAG";
    /**
     * True until the live prompt has been shown once; it also stops requestLastVideo from asking
     * for the live state again after that.
     */
    private boolean allowLiveDialog = true;
    /**
     * Set when the viewer accepts the live video and cleared by onDisconnected; while true,
     * navigation, calling and the top-right button only show a toast.
     */
    private boolean isLiveMode = false;
    /**
     * Makes the start marker and the first camera move happen on the first non-empty trace only.
     */
    private boolean firstLocate = true;
    /**
     * Stays -1 unless the "type" extra is set; only the value 1 hides the chat button.
     */
    private int shareType = -1;

    /**
     * Opens the screen for a trip record id and the sharing user's id, with type -1 so the chat
     * entry stays visible.
     */
    public static void launch(Context context, String id,String userId) {
        Intent intent = new Intent(context, ShareMapActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("user_id",userId);
        intent.putExtra("type",-1);
        context.startActivity(intent);
    }

    /**
     * Polls the trace and attachments again, then posts itself again after 15000 ms, so it repeats
     * until its callbacks are removed.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            //申请服务器刷新数据---user_id     record_id
            sharePresenter.loadAffix(userId,recordId);
            refreshHandler.postDelayed(this,1000 * 15);
        }
    };

    /**
     * Calls onDisconnected first so the posted restoreViews starts the screen in the map-only
     * state, with the hint bar and video layouts hidden.
     */
    @Override
    protected void initView() {
        mRlSafeHint=findViewById(R.id.rl_safe_hint);
        mainLayout = findViewById(R.id.main_rl);
        svrTargetLayout = findViewById(R.id.svr_targe);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("系统录音");
        onDisconnected();
        // The route start: the person's own last saved location, as the other navigation branches
        // start from the person's place. Double.valueOf throws if a stored value is not numeric.
        startPoint = new LatLng(Double.valueOf(SpHelper.getInstance().getLocation().getLat()), Double.valueOf(SpHelper.getInstance().getLocation().getLng()));
        // Tapping the minimised hint bar brings the full video view back.
        mRlSafeHint.setOnClickListener(this::onSafeHintClick);
    }

    private void onSafeHintClick(View view) {
        getChatId();
    }

    /**
     * True until the trip-end dialog has been scheduled, so onReconnecting shows it at most once
     * even when both the status-2 poll and the stop event arrive.
     */
    private boolean shareEnded = true;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // A launch without the "EXTRA" BodyInfo reads id, user_id and type from plain extras; with
        // a BodyInfo, shareType keeps its -1 default.
        if (getIntent().getSerializableExtra("EXTRA") == null) {
            recordId = getIntent().getStringExtra("id");
            userId = getIntent().getStringExtra("user_id");
            shareType = getIntent().getIntExtra("type",-1);
        } else {
            BodyInfo bodyInfo = (BodyInfo) getIntent().getSerializableExtra("EXTRA");
            recordId = bodyInfo.getRecordId();
            userId = bodyInfo.getUserId();
        }
        Lg.i(TAG, "initData: "+userId);
        Lg.i(TAG, "initDataSS: "+SpHelper.getInstance().getUserId());

        mLlChat.setVisibility(shareType == 1 ? View.GONE : View.VISIBLE);
        // When the trip belongs to the signed-in user, the chat, navigation and call menu is
        // hidden.
        if ((userId).equals(SpHelper.getInstance().getUserId())) {
            mLlMainBottomMenu.setVisibility(View.GONE);
        }
        initMap(savedInstanceState);
        recordPresenter = new FriendPresenter();
        recordPresenter.setSafeInfoView(this);

        sharePresenter = new SafelyPresenter();
        sharePresenter.setLiveView( this);
        // Trip details load once; the attachment and trace load runs now and again through
        // refreshTask, starting 15 s later.
        recordPresenter.loadSafeInfo(recordId, userId);
        sharePresenter.setAffixView( this);
        sharePresenter.loadAffix(userId,recordId);
        refreshHandler.postDelayed(refreshTask,1000 * 15);
    }

    /**
     * Forwards the saved state to the MapView, as AMap's MapView requires, before taking its map;
     * dark mode switches it to the night style.
     */
    private void initMap(@Nullable Bundle savedInstanceState) {
        mSafeAccompanyMapView.onCreate(savedInstanceState);

        aMap = mSafeAccompanyMapView.getMap();
        if (Tools.isDarkMode()){
            aMap.setMapType(AMap.MAP_TYPE_NIGHT);
        }
    }

    /**
     * Handles the title bar, map controls and bottom menu; several actions return early while a
     * live video is running.
     */
    @OnClick({R.id.iv_left, R.id.iv_cancel, R.id.iv_in_location, R.id.ll_chat, R.id.ll_navigation, R.id.ll_photo, R.id.tv_right, R.id.iv_nack,R.id.safe_accompany_warning_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_nack:
                onLogout();
                break;
            case R.id.iv_cancel:
                onDisconnected();
                break;
            case R.id.iv_in_location:
                //移动地图到当前位置
                if (endPoint == null) break;
                // Centres on the latest trace point at zoom 16 with no tilt or rotation; before
                // any trace arrives the break above leaves the camera where it is.
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(endPoint, 16, 0, 0));
                aMap.moveCamera(update);
                break;
            case R.id.iv_left:
                onBackPressed();
                //返回
                break;
            case R.id.ll_chat:
                ChatSafeActivity.Companion.start(this, userId);
                break;
            case R.id.ll_navigation:
                if (isLiveMode) {
                    showShortToast("正在进行直播录像模式,无法使用此功能.");
                    return;
                }
                // Prefers the installed Gaode app, then the Baidu app, and falls back to the Amap
                // web page in a browser.
                if (PublicUtils.haveGaodeMap()) {
                    openGaodeNavigation();
                } else if (PublicUtils.haveBaiduMap()) {
                    //调用百度地图
                    openBaiduNavigation();
                } else {
                    //打开网页地图
                    openWebNavigation();
                }
                break;
            case R.id.ll_photo:
                if (isLiveMode) {
                    showShortToast("正在进行直播录像模式,无法使用此功能.");
                    return;
                }
                //拨打电话
                AppUtils.toCall(this, userPhone);
                break;
            case R.id.safe_accompany_warning_iv:
                //地图缩放到路线大小
                if (boundsBuilder != null) {
                    // Fits the camera to every trace point with 15 px padding.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),15));
                }
                break;
            // The button labelled for system recording opens the trip detail screen with type "1".
            case R.id.tv_right:
                if (isLiveMode) {
                    showShortToast("正在进行直播录像模式,无法使用此功能.");
                    return;
                }
                //分享路线
                openShareInfo("1");
                break;
            default:
                break;
        }
    }

    /**
     * While the full video layout is showing, back shrinks it to the hint bar instead of leaving
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (mainLayout.getVisibility() == View.VISIBLE) {
            onLogout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void responseError(int code, String msg) {

    }

    @Override
    protected int setViewId() {
        return R.layout.activity_only_web;
    }

    //位置信息回调
    @Override
    public void onMyLocationChange(Location location) {
        // Wraps the platform Location in an AMapLocation before passing it to saveLocation.
        saveLocation(new AMapLocation(location));
    }


    /**
     * Called for each poll response: draws the trace, updates the end-point marker and adds
     * markers for attachments not yet on the map.
     */
    @Override
    public void showAffix(AffixInfo affixInfo) {
        List<AffixInfo.traceInfo> traceInfoList = affixInfo.getTrace();
        int status = affixInfo.getStatus();
        List<Affix> affixes = affixInfo.getAffixes();
        // Status 2 leads to the one-time trip-ended dialog, but the trace and attachments are
        // still drawn below.
        if (status == 2) {
            onReconnecting();
        }
        if (traceInfoList != null && !traceInfoList.isEmpty()) {
            //绘制路线，绘制终点
            double lastLng = Double.parseDouble(traceInfoList.get(traceInfoList.size() - 1).getLng());
            double lastLat = Double.valueOf(traceInfoList.get(traceInfoList.size() - 1).getLat());
            double startLng = Double.parseDouble(traceInfoList.get(0).getLng());
            double startLat = Double.parseDouble(traceInfoList.get(0).getLat());

            endPoint = new LatLng(lastLat,lastLng);
            // Later used as the destination name in all three navigation links.
            destAddress = traceInfoList.get(traceInfoList.size()-1).getAddress();
            //设置开始点
            if (firstLocate) {
                // Only the first trace gets the start marker and the initial camera move; later
                // polls leave the camera where the viewer put it.
                firstLocate = false;
                addStartMarker(startLat,startLng,"开始");
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(endPoint, 16, 0, 0));
                aMap.moveCamera(update);
            }
            if (!markerAdded) {
                MarkerOptions markerOption = new MarkerOptions()
                        .anchor(0.5f,1)//底部中间
                        .position(endPoint)//终点位置
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point))
                        .draggable(true)
                        .setFlat(true);
                positionMarker = aMap.addMarker(markerOption);
                positionMarker.setObject(MAKER_TAG_KEY);
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(endPoint, 16, 0, 0));
                aMap.moveCamera(update);
                markerAdded = true;
            } else {
                positionMarker.setPosition(endPoint);
            }

            // A polyline is drawn from every trace point on each poll, and the bounds are rebuilt
            // from the same points for the warning-icon zoom.
            List<LatLng> latLngs = new ArrayList<>();
            boundsBuilder = new LatLngBounds.Builder();
            for (AffixInfo.traceInfo traceInfo : traceInfoList) {
                latLngs.add(new LatLng(Double.valueOf(traceInfo.getLat()), Double.valueOf(traceInfo.getLng())));
                boundsBuilder.include(new LatLng(Double.valueOf(traceInfo.getLat()), Double.valueOf(traceInfo.getLng())));
            }

            aMap.addPolyline(new PolylineOptions()
                .addAll(latLngs)
                .width(7f)
                .color(ContextCompat.getColor(this, R.color.text_blue)));
        }

        //获取图标
        for (int i = 0; i < affixes.size(); i++) {
            // For each attachment this builds a marker view from view_maker and picks what to show
            // by checking image, text, video ids and mini video in that order; if none is set, no
            // marker is added.
            Affix affix = affixes.get(i);
            Lg.i(TAG, "getGoingInfoSuccess: "+affix);
            // Checks only the last attachment; if it has video ids, asks whether that video is
            // live.
            requestLastVideo(i, affixes);
            //首先分割ids
            String imgIds = affix.getImgIds();
            // Example: imgIds "a,b,c" gives id "a" and a count label of "3"; an empty string
            // splits to [""], so id is empty and the label reads "1" until a later branch replaces
            // or hides it.
            String[] split = imgIds.split(",");
            String id = split[0];
            //没有图片，显示文字，点开显示文字
            String content = affix.getContent();
            //有媒体？如果有视频，点击直接播放视频和视频界面（图标应该带个视频播放图标的icon）
            View view = View.inflate(this, R.layout.view_maker, null);
            RoundImageView imageView = view.findViewById(R.id.iv_icon);
            TextView textView = view.findViewById(R.id.tv_num);
            ImageView playIv = view.findViewById(R.id.iv_play);
            playIv.setVisibility(View.GONE);
            //先显示已有图片，然后加载网络图片
            textView.setText("" + split.length);

            // For image attachments the marker is added only when the downloaded drawable arrives,
            // because the view is turned into a bitmap at that moment; if the image never arrives,
            // no marker appears.
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);
                    addAffixMarker(affix, view, "");
                }
            };
            //加载网络图片
            if (!TextUtils.isEmpty(id)) {
                PublicUtils.showUrlImage(PeopleSafetyApplication.getAppContext(), ApiConstants.getSafeFilesUrl() + id, target);
            } else if (!TextUtils.isEmpty(content)) {
                // Text is cut to four characters plus "...", so "abcdefg" shows as "abcd...".
                if (content.length() > 4) {
                    content = content.substring(0, 4) + "...";
                }
                textView.setText(content);
                imageView.setVisibility(View.GONE);
                addAffixMarker(affix, view, "");
            } else if (!TextUtils.isEmpty(affix.getVideoIds())) {
                //展示默认灰色背景
                textView.setVisibility(View.GONE);
                playIv.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gray_background));
                // Only this branch stores the video ids, so a click on this marker asks for the
                // live state instead of opening trip details.
                addAffixMarker(affix, view, affix.getVideoIds());
            } else if(!TextUtils.isEmpty(affix.getMiniVideo())){
                //展示默认灰色背景
                textView.setVisibility(View.GONE);
                playIv.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gray_background));
                // Mini-video markers look like video markers but store "", so a click opens trip
                // details.
                addAffixMarker(affix, view, "");
            }
        }
    }

    /**
     * Calls loadLive with reconnect true only for the last index, when that affix has video ids
     * and the live prompt has not yet been used; the answer comes back in showLive.
     */
    private void requestLastVideo(int lastIndex, List<Affix> affixes) {
        Affix lastAffix = affixes.get(lastIndex);
        //如果为最后一个图标,并且具有视频时
        if (allowLiveDialog && lastIndex == affixes.size() - 1 && !TextUtils.isEmpty(lastAffix.getVideoIds())) {
            sharePresenter.loadLive(lastAffix.getVideoIds(), true);
        }
    }

    /**
     * Checks the create-time keys first, then the object of each marker on screen; markers whose
     * object is null, such as the start marker, are skipped.
     */
    private boolean hasMarker(Affix affix) {
        if (affixVideoIds.containsKey(affix.getCreateTime())) {
            return true;
        }
        List<Marker> screenMarkers = aMap.getMapScreenMarkers();
        for (Marker marker : screenMarkers) {
            if (marker.getObject() == null) {
                continue;
            }
            if (((String) (marker.getObject())).equals(affix.getCreateTime())) {
                //已经有一个点位显示了
                return true;
            }
        }
        return false;
    }

    /**
     * The marker options are built each time, but a marker is added only when hasMarker finds no
     * existing marker with this create time.
     */
    private void addAffixMarker(Affix affix, View view, String videoIds) {
        MarkerOptions markerOption = new MarkerOptions()
                .anchor(0.5f, 1)//底部中间
                .position(new LatLng(Double.valueOf(affix.getLat()), Double.valueOf(affix.getLng())))
                .icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(view)))
                .draggable(true)
                .setFlat(true);
        if (!hasMarker(affix)) {
            Marker marker = aMap.addMarker(markerOption);
            marker.setObject(affix.getCreateTime());
            affixVideoIds.put(affix.getCreateTime(), videoIds);
        }
        //marker点击事件
        aMap.setOnMarkerClickListener((m) -> {
            // Each call replaces the map's single marker-click listener with the same logic. While
            // live or minimised, any marker click reopens the video view instead.
            if (isLiveMode || mRlSafeHint.getVisibility() == View.VISIBLE) {
                showShortToast("正在进行直播");
                getChatId();
                return true;
            }
            // The start marker has a null object and the end marker holds MAKER_TAG_KEY; neither
            // is a key, so the lookup returns null, TextUtils.isEmpty is true and trip details
            // open.
            String clickedVideoIds = affixVideoIds.get(m.getObject());
            if (!TextUtils.isEmpty(clickedVideoIds)) {
                sharePresenter.loadLive(clickedVideoIds, false);
            } else {
                openShareInfo("1");
            }
            return true;
        });
    }

    /**
     * Adds a labelled start marker anchored at its bottom centre; it gets no object, so hasMarker
     * skips it.
     */
    private void addStartMarker(double startLat,double startLng, String text) {
            MarkerOptions markerOption = new MarkerOptions()
                    .anchor(0.5f,1)//底部中间
                    .position(new LatLng(startLat,startLng))
                    .icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(SafeGuardUtils.createMarkerView(this,text))))
                    .draggable(true)
                    .setFlat(true);
            aMap.addMarker(markerOption);
    }


    //跳转至行程详情
    public void openShareInfo(String status) {
        // Opens the detail screen for this record; callers pass "1" from the menu and markers, or
        // "0" when the clicked video is no longer live.
        Lg.i(TAG, "---toSaherInfo===" + status);
        Intent intent = new Intent(ShareMapActivity.this, ShareInfoActivity.class);
        intent.putExtra("id", recordId);
        intent.putExtra("type", status);
        startActivity(intent);
    }

    /**
     * Initial values kept until onSafeInfoLoaded and showAffix replace them.
     */
    private String userName = "小明";
    private String destAddress = "中国";
    //行程的信息
    @Override
    public void onSafeInfoLoaded(SafeInfo safeInfo) {
        Lg.i(TAG, "getRecordDetailSuccess: "+safeInfo);
        // Falls back to the phone number when the name is null or empty, so the title always has a
        // label.
        userName = safeInfo.getUserName() == null || "".equals(safeInfo.getUserName()) ? safeInfo.getUserPhone() : safeInfo.getUserName();
        // Status "1" gives the in-progress title, and any other value gives the trip-record title.
        if ("1".equals(safeInfo.getStatus())) {
            mTvCenter.setText(userName + "出行中");
        } else {
            mTvCenter.setText(userName + "出行记录");
        }
        userPhone = safeInfo.getUserPhone();

        // startTime is in milliseconds. Example: a start 90000 ms ago gives 90 seconds on the
        // timer; a start at or after now gives 1000 ms, so the timer starts at 1 second.
        long startTime = Long.valueOf(safeInfo.getStartTime());

        long recordingTime = (System.currentTimeMillis() - startTime);
        long recordingTimeS = recordingTime > 0 ? recordingTime : 1000;
        int second = (int) (recordingTimeS / 1000);
        mSafeAccompanyRecordingTimeTv.setSecondTime(second);
        mSafeAccompanyRecordingTimeTv.startRun();
    }

    //分享的头像列表
    @Override
    public void showShareList(List<ShareInfo> shareUsers) {
        //暂时不展示分享的用户
        if (shareUsers.isEmpty()) {
        }
        else {
        }
    }

    /**
     * reconnect true comes from requestLastVideo and leads to a one-time join prompt; false comes
     * from a marker click and opens the video or the trip details.
     */
    @Override
    public void showLive(LiveInfo liveInfo, boolean reconnect) {
        if (reconnect) {
            if (liveInfo.getLive() != null && liveInfo.getLive() && allowLiveDialog) {
                // Cleared before the finishing check, so no later response can show the prompt,
                // even when this one returns early.
                allowLiveDialog = false;
                if (isFinishing()){
                    return;
                }
                showInteractionDialog("对方正在视频出行，是否连接？", (dialog, which) -> {
                    onLiveConfirm(liveInfo, dialog, which);
                });
            }
        } else {
            // A null live flag counts as not live and leads to the detail screen with type "0".
            if (liveInfo.getLive() != null && liveInfo.getLive()) {
                //状态为正在直播，跳转到直播页面
                RecordVideoActivity.start(this, liveInfo.getMedia(), "");
            } else {
                //视频已结束
                openShareInfo("0");
            }
        }
    }


    /**
     * Sets live mode before starting the video, so the menu actions are blocked as soon as the
     * video starts.
     */
    private void onLiveConfirm(LiveInfo liveInfo, DialogInterface dialog, int which) {
        //开始视频
        isLiveMode = true;
        startVideoWithMode(null, svrTargetLayout, liveInfo.getMedia(), -1, 2);
        dialog.dismiss();
    }

    /**
     * After the base setup, switches to the full video view and calls startSignLine.
     */
    @Override
    public void initVideo() {
        super.initVideo();
        getChatId();
        startSignLine();
    }

    /**
     * Resets the view state, stops the floating replay window and the timer, removes the polling
     * callbacks, and destroys the MapView before the base class.
     */
    @Override
    public void onDestroy() {
        onDisconnected();
        if (intent != null) {
            stopService(intent);
        }
        mSafeAccompanyRecordingTimeTv.stopRun();
        // Without this, refreshTask would keep posting itself after the screen is gone.
        refreshHandler.removeCallbacks(refreshTask);
        mSafeAccompanyMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * AMap's MapView must get the activity's resume and pause calls to manage its rendering.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSafeAccompanyMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSafeAccompanyMapView.onPause();
    }

    @Override
    public void onEventMainThread(EventBusMessage messageEvent) {
        super.onEventMainThread(messageEvent);
        // A trip-stopped event counts only when its message matches this screen's record id.
        if (messageEvent.getCode() == EventBusMessage.SAFE_TRIP_STOPED) {
            if (messageEvent.getMessage().equals(recordId)) {
                onReconnecting();
            }
        } else if (messageEvent.getCode() == EventBusMessage.SHOW_VIDEO_RECORD_DETAIL) {
            // Leaving the replay (RecordVideoActivity's back) goes on playing it in the floating window; onDestroy stops it
            intent = FlowingRecordWindowService.startFlowingRecordWindowService(this, messageEvent.getMediaInfoBean());
        }
    }

    /**
     * Synchronized so two callers cannot both pass the shareEnded check; the dialog is posted to
     * the main looper because callers may run on other threads.
     */
    private synchronized void onReconnecting() {
        if (shareEnded && (!isFinishing())) {
            new Handler(getMainLooper()).post(this::showExitDialog);
            shareEnded = false;
        }
    }

    /**
     * Stops and hides the running-time counter and switches the title to the trip-record form
     * before asking whether to leave.
     */
    private void showExitDialog() {
        mSafeAccompanyRecordingTimeTv.stopRun();
        mSafeAccompanyRecordingTimeTv.setVisibility(View.GONE);
        mTvCenter.setText(userName + "出行记录");
        showInteractionDialog("对方已结束出行,是否退出?", (dialog, which) -> {
            onExitConfirm(dialog, which);
        });
    }

    /**
     * Calls onBackPressed, which only minimises the video if the full video layout is showing;
     * otherwise it leaves the screen.
     */
    private void onExitConfirm(DialogInterface d, int which) {
        d.dismiss();
        onBackPressed();
    }


    /**
     * Clears live mode at once, but the view changes run later through a main-looper post.
     */
    private void onDisconnected() {
        try {
            isLiveMode = false;
            new Handler(getMainLooper()).post(this::restoreViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the screen back to map only and calls the base recycleCall.
     */
    private void restoreViews() {
        //停止视频播放，恢复地图界面
        mSafeAccompanyMapView.setVisibility(View.VISIBLE);
        mRlSafeHint.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        svrTargetLayout.setVisibility(View.GONE);
        recycleCall();
    }

    /*****代表停止通话 恢复地图*******/
    private void onLogout() {
        // Minimised state: the map shows with the hint bar, and both video layouts are hidden.
        mRlSafeHint.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        svrTargetLayout.setVisibility(View.GONE);
        mSafeAccompanyMapView.setVisibility(View.VISIBLE);
    }

    /*****代表显示通话界面  隐藏地图******/
    private void getChatId() {
        // Full video state: the map is hidden and both video layouts are shown.
        mSafeAccompanyMapView.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        svrTargetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * When the other side's live stream ends, shows a toast and returns to the map-only state.
     */
    @Override
    public void playIsOver() {
        super.playIsOver();
        showShortToast("对方直播结束");
        onDisconnected();
    }

    private void openBaiduNavigation() {
        // 启动百度客户端并显示路线图

        Intent intent = new Intent();
        // endPoint must be set. destAddress is encoded into the link.
        double[] latlng = {endPoint.latitude, endPoint.longitude};
        intent.setData(Uri.parse("baidumap://map/direction?" +
                "destination=name:" + Uri.encode(destAddress)
                + "|latlng:" + latlng[0] + "," + latlng[1]//经纬点
                + "&mode=transit&sy=3&index=0&target=1"));
        startActivity(intent);
    }


    /**
     * Opens the Gaode app route from startPoint to endPoint with the encoded destination name.
     */
    private void openGaodeNavigation() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);//动作
        intent.addCategory(Intent.CATEGORY_DEFAULT);//类别
        // Uses startPoint, the person's own saved location.
        intent.setData(Uri.parse("androidamap://route?sourceApplication=amap&slat=" + startPoint.latitude + "&slon=" + startPoint.longitude + "&dlat=" + endPoint.latitude + "&dlon=" + endPoint.longitude + "&dname=" + Uri.encode(destAddress) + "&dev=0&t=1"));
        startActivity(intent);
    }


    //打开网页高德地图
    private void openWebNavigation() {
        // Builds an Amap web navigation link in car mode to endPoint and opens it with
        // ACTION_VIEW.
        Uri uri = Uri.parse("http://uri.amap.com/navigation?to=" + endPoint.latitude + "," + endPoint.longitude + "," + Uri.encode(destAddress) + "&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
