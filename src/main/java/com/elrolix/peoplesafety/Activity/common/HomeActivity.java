package com.elrolix.peoplesafety.Activity.common;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.elrolix.peoplesafety.Activity.alarm.AlarmUtil;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.AllModelUtil;
import com.elrolix.peoplesafety.Utils.InstallAppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.NotificationUtils;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.VersionUpdateHelper;
import com.elrolix.peoplesafety.View.common.NormalFragmentDialog;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.factorypush.PushConstant;
import com.elrolix.peoplesafety.fragment.AllModelFragment;
import com.elrolix.peoplesafety.fragment.HomeFirstsFragment;
import com.elrolix.peoplesafety.fragment.MineFragment;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FenceInfo;
import com.elrolix.peoplesafety.presenter.AlarmPresenter;
import com.elrolix.peoplesafety.presenter.VersionPresenter;
import com.elrolix.peoplesafety.presenter.CallPresenter;
import com.elrolix.peoplesafety.presenter.GeoFencePresenter;
import com.elrolix.peoplesafety.presenter.push.PushPresenter;
import com.elrolix.peoplesafety.services.AppLocationService;
import com.elrolix.peoplesafety.tinker.util.ReportMessages;
import com.elrolix.peoplesafety.verify.compare.CompareActivity;
import com.elrolix.peoplesafety.verify.creatcode.CreatCodeActivity;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener, GeoFenceListener, InstallAppUtils.CheckVersionView,
        VersionPresenter.HomeView, AlarmPresenter.AlarmView, AlarmPresenter.AlarmListener,
        GeoFencePresenter.GeoFenceView,
        CallPresenter.CallView, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private static final String TAG = "HomeActivity";
    private static final int FIRST_TAB = 1;
    private static final int SECOND_TAB = 2;
    private static final int THIRD_TAB = 3;

    private static final int SAFEGUARD_REQUEST_CODE = 5;

    List<Fragment> fragments;
    HomeFirstsFragment homeFirstsFragment;
    MineFragment mineFragment;
    AllModelFragment allModelFragment;
    Fragment emptyFragment;
    HomePagerAdapter homePagerAdapter;
    VersionPresenter chatContract;
    GeoFencePresenter geoFencePresenter = new GeoFencePresenter();

    @BindView(R.id.home_rg)
    RadioGroup homeRg;

    @BindView(R.id.home_rg_1st_rb)
    RadioButton homeRg1stRb;

    @BindView(R.id.home_rg_2nd_rb)
    RadioButton homeRg2ndRb;

    @BindView(R.id.home_rg_3rd_rb)
    RadioButton homeRg3rdRb;

    @BindView(R.id.home_vp)
    ViewPager homeVp;

    private boolean isLoadShown = false;
    private AlarmPresenter alarmPresenter;
    PushPresenter messagePresenter;
    List<FenceInfo> fenceInfos;
    private GeoFenceClient mResGFClient;
    private NormalFragmentDialog normalFragmentDialog;
    private String alarmType ;//判断是否为报警
    private String  actionId =  "";
    private String  moduleId = "";
    private String  paramU = "";
    private String  paramV = "";

    @Override
    protected int setViewId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        fragments = new ArrayList<Fragment>();
        homeFirstsFragment = new HomeFirstsFragment();
        mineFragment = new MineFragment();
        allModelFragment = new AllModelFragment();
        emptyFragment = new Fragment();
        fragments.add(homeFirstsFragment);
        fragments.add(allModelFragment);
        fragments.add(mineFragment);
        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        homeVp.setAdapter(homePagerAdapter);//给ViewPager设置适配器
        homeVp.addOnPageChangeListener(this);//给ViewPager设置滑动监听
        homeRg.setOnCheckedChangeListener(this);//给RadioGroup设置监听选中事件
        homeRg1stRb.setChecked(true);//默认点击第一个
        homeRg1stRb.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked){
                homeVp.setCurrentItem(0);
            }
        });
        homeRg2ndRb.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked){
                homeVp.setCurrentItem(1);
            }
        });
        homeRg3rdRb.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked){
                homeVp.setCurrentItem(2);
            }
        });

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Lg.i(TAG, "initData:");
        // 开启获取位置服务
        startService(new Intent(this, AppLocationService.class));
        // checkVersion() below calls chatContract, so chatContract must exist before the
        // notification check runs.
        chatContract = new VersionPresenter();
        chatContract.attachView(this);
        initGeoFence();
        handleTextCallIntent(getIntent());
        messagePresenter = new PushPresenter();
        //判断通知是否开启
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            InstallAppUtils.Companion.showNoticeDialog(this, this, true);
        } else {
            checkVersion();
        }

        // The presenter must be set up before handleAlarmIntent, which calls
        // alarmPresenter.getModuleId.
        alarmPresenter = new AlarmPresenter();
        alarmPresenter.setAlarmListener(this); // 报警回调
        alarmPresenter.setAlarmView(this);//通用接口
        //获取报警数据
        handleAlarmIntent(getIntent());

    }

    private void handleAlarmIntent(Intent intent){
        // Only an intent carrying "alarmType" starts an alarm. The value is used both as the
        // action and to look up the module, with an empty page type, so it takes the host-check or
        // native branch of handleMenuItemClick.
        if (intent.getStringExtra("alarmType") != null){
            alarmType = intent.getStringExtra("alarmType");
            // 获取报警接口
            handleMenuItemClick(alarmType, alarmPresenter.getModuleId(alarmType), "","","");
        }
    }
    private void handleTextCallIntent(Intent newIntent) {
        // A text call needs both roomId and caseId. If either is null or empty, nothing is shown.
        if (TextUtils.isEmpty(newIntent.getStringExtra("roomId"))
                || TextUtils.isEmpty(newIntent.getStringExtra("caseId"))) {
            return;
        }
        showTextCallDialog(newIntent.getStringExtra("roomId"), newIntent.getStringExtra("caseId"));
    }

    private void initGeoFence(){
        // The receiver is registered before any fence is added, so events from fences restored
        // from the cache are not missed.
        registerGeoFenceReceiver();
        String fenceService = SpHelper.getInstance().getString("FENCE_SERVICE_INFO");
        String fenceTime = SpHelper.getInstance().getString("FENCE_SERVICE_TIME");
        // Fences come from the stored JSON unless nothing is stored or the stored fetch time is
        // judged expired. In those cases the list is fetched again, and getFenceListSuccess stores
        // it and adds the fences.
        if (fenceService.isEmpty() || AlarmUtil.isExpired(fenceTime)){
            Lg.i(TAG,"---从接口取围栏数据===");
            geoFencePresenter.setView(this);
            geoFencePresenter.getFenceList();
        } else {
            fenceInfos = new Gson().fromJson(fenceService,new TypeToken<List<FenceInfo>>() {
            }.getType());
            //添加围栏
            addGeoFences();
            Lg.i(TAG,"---从本地读围栏数据===" + fenceInfos.size());
        }
    }

    private void registerGeoFenceReceiver(){
        IntentFilter mDemoCheckNetworkReceiverFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // This action string must match the one passed to createPendingIntent in addGeoFences and
        // the one checked in geoFenceReceiver. Connectivity broadcasts also reach the receiver but
        // are ignored there.
        mDemoCheckNetworkReceiverFilter.addAction("com.location.apis.geofencedemo.broadcast");//接收围栏事件广播
        registerReceiver(geoFenceReceiver, mDemoCheckNetworkReceiverFilter,
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Lg.i(TAG,"---onStart===");
        //启动定位
        //是否第一次开启APP
        if (SpHelper.getInstance().isFirst()){
            if (!checkPermission(AppConstants.requiredPermissions)){
                showFirstInfoDialog();
            } else
            {
                initLocation(null);
                startLocation();
            }

        } else{
            if (EasyPermissions.hasPermissions(this, new String[]{AppConstants.requiredPermissions[0]})) {
                initLocation(null);
                startLocation();
            }
        }

    }

    private void showFirstInfoDialog(){
        Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_first_info, null);
        dialog.setContentView(view);
        view.findViewById(R.id.dialog_first_info_continue_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //请求权限
                requestAppPermissions();
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        ReportMessages.setBackground(true);
        Lg.i(TAG,"---onPause===");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Lg.i(TAG,"---onNewIntent===");
        handleTextCallIntent(intent);
        //获取报警数据
        handleAlarmIntent(intent);
    }


    @Override
    public void checkVersion() {
        Boolean check = InstallAppUtils.Companion.updateTinkerVersion(this);
        // Version checks are throttled. One runs only when updateTinkerVersion returns true and
        // more than 5 * 60 * 1000 = 300000 ms (five minutes) have passed since the stored last
        // check time. This limits repeat requests from initData and every onResume.
        if (check && (System.currentTimeMillis() - SpHelper.getInstance().getLastVersionCheckTime() > 5 * 60 * 1000)) {
            chatContract.checkVersion();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将请求结果传递给EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }



    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Lg.i(TAG,"---onPermissionsGranted===" + perms);
        // Location starts whenever fine location is among the granted permissions, whatever the
        // request code.
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)){
            initLocation(null);
            startLocation();
        }
        if (requestCode == SAFEGUARD_REQUEST_CODE){
            // Only the count is compared. The safeguard page opens only if this callback granted
            // as many permissions as PERMISSIONS holds.
            if (perms.size() < AppConstants.requiredPermissions.length){
                showShortToast("亲友互助的功能需要通过权限验证，请授予相应权限");
            } else {
                // the safe guard hub, by name (SafegoingAllActivity is not built yet), as CustomTopBarWebActivity opens it
                startActivity(new Intent().setClassName(this, "com.elrolix.peoplesafety.Activity.SafeGuard.SafegoingAllActivity"));
            }
        }


    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Lg.i(TAG,"---onPermissionsDenied===" + requestCode);

        Lg.i(TAG,"---onPermissionsDenied===" + perms);
        // If every permission was denied, a general hint is shown. Otherwise the location tip is
        // shown only when fine location is among the denied ones.
        if (perms.size() == AppConstants.requiredPermissions.length){
            Lg.e(TAG,"---权限点了取消===");
            showLongToast("未授予权限将影响APP正常使用，可在首页下拉刷新重新申请权限");
        } else {
            Lg.e(TAG,"---权限点了确认后禁止===");
            for (String perm : perms){
                if (perm.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                    showLongToast(getString(R.string.permission_location_tip));
                }
            }
        }

    }

    @Override
    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        super.onEventMainThread(eventBusMessage);
        Lg.i(TAG,"---onEventMainThread===" + eventBusMessage.toString());
        // Code 18700 shows the load dialog and switches to the second tab after 200 ms.
        // switchToSecondTab dismisses the dialog.
        if (eventBusMessage.getCode() == EventBusMessage.SEND_HOME_GO_All) {
            showLoadDialog();
            new Handler(getMainLooper()).postDelayed(() -> {
                switchToSecondTab(eventBusMessage);

            }, 200); //延迟200毫秒跳转
        } else if (eventBusMessage.getCode() == EventBusMessage.UPDATA_ALL_SERVICE || eventBusMessage.getCode() == EventBusHelper.UPDATE_MY_INFO_SUCCESS) {

        } else if (eventBusMessage.getCode() == EventBusMessage.NEED_TO_VERIFY) {
            showVerifyDialog();
            return;
        }
        if (eventBusMessage.getMessage() == null){
            return;
        }
        switch (eventBusMessage.getMessage()){
            case "SEND_HOME_MODEL_GO_UPDATE":
                chatContract.checkUpdate(true);
                break;
            case "SEND_HOME_MODEL_GO_CERTFICATE":
                showPersonInfo();
                break;
            case "SEND_HOME_MODEL_GO_SHARE":
                CustomTopBarWebActivity.start(this, ApiConstants.getRecommendUrl());
                break;
            default:
                break;
        }
    }

    private void switchToSecondTab(EventBusMessage eventBusMessage) {
        homeRg2ndRb.setChecked(true);
        dismissLoaddialog();
        String message = eventBusMessage.getMessage();
        if (!TextUtils.isEmpty(message)) {

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Lg.i(TAG,"---onResume===");
        checkGPS();
        ReportMessages.setBackground(false);
        checkVersion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mResGFClient != null) {
            mResGFClient.removeGeoFence();
            mResGFClient = null;
        }

        // unregisterReceiver throws if the receiver is not registered, so a failure here is only
        // logged and destruction goes on.
        try {
            //注销广播
            unregisterReceiver(geoFenceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This drops the notice dialog InstallAppUtils holds, which was shown with this activity.
        InstallAppUtils.Companion.setNoticeDialog(null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
    }

    @Override
    public void onPageScrolled(int positio, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page positions are 0-based and tab constants 1-based: page 0 maps to FIRST_TAB. Checking
        // an already checked button fires no listener, so the pager and the buttons do not loop.
        setTabChecked(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void setTabChecked(int position) {
        // Values outside 1 to 3 change nothing.
        switch (position) {
            case FIRST_TAB:
                homeRg1stRb.setChecked(true);
                break;
            case SECOND_TAB:
                homeRg2ndRb.setChecked(true);
                break;
            case THIRD_TAB:
                homeRg3rdRb.setChecked(true);
                break;
        }
    }

    @Override
    public void responseError(int code, String error) {
        showShortToast(error);
    }

    @Override
    public void requestFailure(Throwable t) {
        super.requestFailure(t);
        Lg.i(TAG,"---requestFailure===" + t.toString());
    }

    @Override
    public void onUpdateAvailable(String versionName, boolean forceUpdate) {
        Lg.i(TAG,"---hasNewVersion===");
        // Updates and patches need PERMISSIONS[3]. Without it an update only shows a toast, and a
        // patch is skipped silently.
        if (checkPermission(AppConstants.requiredPermissions[3])) {
            new VersionUpdateHelper(this, versionName,
                    forceUpdate);
        } else {
            showLongToast(getString(R.string.storage_permission_not_has_tip));
        }
    }

    @Override
    public void onNoUpdate() {
        if (!isLoadShown) {
            isLoadShown = true;
        }
    }

    @Override
    public void onPatchAvailable(String patchName) {
        Lg.i(TAG,"---hasPatchVersion===");
        if (checkPermission(AppConstants.requiredPermissions[3])) {
            chatContract.downloadPatch(patchName);
        }
    }

    public void showPersonInfo() {
        // An isVerify of 0 leads to face comparison. Any other value opens the code page.
        if (SpHelper.getInstance().getIsVerify() == 0) {
            CompareActivity.startCompare(this);
        } else {
            CreatCodeActivity.start(this);
        }
    }

    public void onTokenReceived(@NotNull String token) {
        messagePresenter.pushReg(token);
    }

    @Override
    public void addVideoCaseSuccess(MediaInfoBean mediaInfoBean) {
        Lg.i(TAG,"---addVideoCaseSuccess===");
        AllModelUtil.toCallPolice(this, mediaInfoBean);
    }

    @Override
    public void needFaceVerify() {
        CompareActivity.startCompare(this);
    }

    @Override
    public void checkSwitchSuccess(BaseJson baseJson) {
        // This uses the fields stored by the last handleMenuItemClick, so that call must come
        // first.
        AllModelUtil.functionCheckSwitch(this,actionId,moduleId,paramU,paramV);
    }

    @Override
    public void onAlarmResult(BaseJson baseJson) {

    }

    @Override
    public void showCheckSwitchDialog(BaseJson baseJson, int positiveButton, String title) {
        // The dialog's confirm action goes on exactly as if the switch check had passed.
        normalFragmentDialog = AlarmUtil.showAlarmDialog(this,baseJson,positiveButton,()->{
            continueCheckSwitch(baseJson);
        },title,false,null);
    }
    private void  continueCheckSwitch(BaseJson baseJson){
        //继续跳转
        checkSwitchSuccess(baseJson);
    }

    @Override
    public void onAlarmHintInfo(MediaInfoBean.AlarmHintInfo bean) {

    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Lg.i(TAG,"---onRationaleAccepted===" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Lg.i(TAG,"---onRationaleDenied===" + requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Lg.i(TAG,"---onActivityResult==requestCode=" + requestCode);

    }

    //获取围栏列表
    @Override
    public void getFenceListSuccess(List<FenceInfo> fenceInfoList) {
        //围栏数据存本地
        SpHelper.getInstance().putString("FENCE_SERVICE_INFO",new Gson().toJson(fenceInfoList));
        SpHelper.getInstance().putString("FENCE_SERVICE_TIME",System.currentTimeMillis() + "");
        this.fenceInfos = fenceInfoList;
        addGeoFences();
    }
    //创建并添加围栏
    private void addGeoFences (){
        // A null list is ignored. An empty list still creates a client with no fences.
        if (fenceInfos == null ) return;
        Lg.i(TAG,"---addPoint===" + StringUtils.join(fenceInfos));
        mResGFClient = new GeoFenceClient(this);
        // Fences fire on both entering and leaving. geoFenceReceiver reads these as event 1 and 2.
        mResGFClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT);
        for (int i = 0; i < fenceInfos.size(); i++) {
            FenceInfo fenceInfo = fenceInfos.get(i);
            // Entries with an empty fence are skipped. fenceId becomes the customId that the
            // receiver matches against.
            if (!fenceInfo.getFence().isEmpty()) {
                mResGFClient.addGeoFence(fenceInfo.getPointD(), fenceInfo.getFenceId());
                Lg.i(TAG, "---fenceInfo===" + fenceInfo.getAreaDistrict());
            }
        }
        //创建事件监听
        mResGFClient.setGeoFenceListener(this);
        // A new client is created on every call, including after each fresh fetch.
        mResGFClient.createPendingIntent("com.location.apis.geofencedemo.broadcast");
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId) {
        // Only a nonzero errorCode is treated as failure, and it is only logged.
        if(errorCode == 0){

        } else{
            Lg.i(TAG,"onGeoFenceCreateFinished: 添加围栏失败");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page order follows the fragments list built in initView: home, all models, mine. The
            // tab indices rely on it.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
    private BroadcastReceiver geoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, "com.location.apis.geofencedemo.broadcast")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // A fence event can arrive before the list is loaded, so it is read back from
                    // the stored JSON.
                    if (fenceInfos == null){
                        fenceInfos = new Gson().fromJson(SpHelper.getInstance().getString("FENCE_SERVICE_INFO"),new TypeToken<List<FenceInfo>>() {}.getType());
                    }
                   int status = bundle.getInt("event");
                   String customId = bundle.getString("customId");
                    // Entering stores the first fence whose id equals customId. An unknown id
                    // changes nothing.
                    if(status ==1){
                        //进入围栏
                        for (FenceInfo fenceInfo :fenceInfos) {
                            if (fenceInfo.getFenceId().equals(customId)) {
                                //存入围栏站点
                                SpHelper.getInstance().setFenceSite(fenceInfo.getAreaProvince(),fenceInfo.getAreaCity(),fenceInfo.getAreaDistrict(),fenceInfo.getAreaCode(),fenceInfo.getFenceId());
                                SpHelper.getInstance().putChooseLocInfo();
                                //更新主界面显示
                                EventBusHelper.sendEventBusMsg(EventBusMessage.UPDATA_ALL_MODO_SERVICE);
                                break;
                            }
                        }
                    } else if (status == 2){
                        String fenceCustomId = SpHelper.getInstance().getString("FENCE_ID");
                        // Leaving clears the site only when the stored FENCE_ID equals the fence
                        // being left. Leaving some other fence keeps the current site.
                        if (TextUtils.isEmpty(fenceCustomId) || !fenceCustomId.equals(customId)){
                            return;
                        }
                        //离开围栏
                        SpHelper.getInstance().setFenceSite("","","","","");
                        SpHelper.getInstance().putChooseLocInfo();
                        //更新主界面显示
                        EventBusHelper.sendEventBusMsg(EventBusMessage.UPDATA_ALL_MODO_SERVICE);
                    }

                }
            }

        }
    };



    //以下的是厂商通道推送服务
    public void initFactoryPush() {
        // Notification channels are created before any push registration. Each vendor check below
        // runs on its own, so more than one branch may run.
        NotificationUtils.getInstance(getActContext()).createNotificationChannel();//创建通知渠道
        NotificationUtils.getInstance(getActContext()).createMainNotificationChannel();
        //华为
        if (PushConstant.Companion.isBrandHuawei()) {
            getHuaweiToken();
        }
        //通用mi推送
        if (PushConstant.Companion.isBrandXiaomi()) {
            MiPushClient.registerPush(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        }
        //VIVO
        if (PushConstant.Companion.isBrandVivo()) {
            PushClient.getInstance(getApplicationContext()).initialize();
            PushClient.getInstance(getApplicationContext()).turnOnPush(code -> onVivoPushState(code));
        }
        if (PushConstant.Companion.isBrandOppo()) {
            messagePresenter.oppoPushReg(this);
        }

    }

    private void onVivoPushState(int code) {
        // A state of 0 means push was turned on. Only then is the registration id uploaded.
        if (code == 0) {
            String regId = PushClient.getInstance(getApplicationContext()).getRegId();
            Lg.i(TAG, "vivopush open vivo push success");
            messagePresenter.pushReg(regId);
        } else {
            Lg.i(TAG, "vivopush open vivo push fail state = " + code);
        }
    }

    /**
     * 获取华为推送token
     */
    private void getHuaweiToken() {
        // getToken blocks, so the token is fetched off the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // enabling auto-init service
                    HmsMessaging.getInstance(HomeActivity.this).setAutoInitEnabled(true);
                    // read from agconnect-services.json
                    String appId =
                            AGConnectServicesConfig.fromContext(HomeActivity.this).getString("client/app_id");
                    String token =
                            HmsInstanceId.getInstance(HomeActivity.this).getToken(appId, "HCM");
                    Lg.i(TAG, "hms get token, empty: " + TextUtils.isEmpty(token));
                    // An empty token is not uploaded. An ApiException is only logged, and no retry
                    // follows.
                    if (!TextUtils.isEmpty(token)) {
                        sendTokenToServer(token);
                    }
                } catch (ApiException e) {
                    Lg.e(TAG, "hms get token failed, " + e);
                }
            }
        }.start();
    }

    // 传递token到服务器
    private void sendTokenToServer(String token) {
        Lg.i(TAG, "sending token to server.");
        messagePresenter.pushReg(token);
    }


    //执行指令数据存储，用于跳转下个页面获取数据
    public void handleMenuItemClick (String action,String module,String pageType,String u,String v){
        Lg.i(TAG,"---handleMenuItemClick==actionId=" + action);
        Lg.i(TAG,"---handleMenuItemClick==moduleId=" + module);
        Lg.i(TAG,"---handleMenuItemClick==actionType=" + pageType);
        // The fields are stored before any check, so checkSwitchSuccess and the dialog see these
        // values even when the call stops early.
        actionId = action;
        moduleId = module;
        paramV = v;
        paramU = u;
        // 首页跳转类型
        if ("tel".equals(pageType) || "sms".equals(pageType)) {
            actionId = pageType;
        }
        if (!TextUtils.isEmpty(pageType) && pageType.equals("web")){
            actionId = "web";
            // 加载菜单链接
            if (AppDatabaseHelper.Companion.getInstance().getHostService() == null || TextUtils.isEmpty(AppDatabaseHelper.Companion.getInstance().getHostService().getUrl())){
                showShortToast(getString(R.string.please_wait_retry));
                return;
            }
            alarmPresenter.loadMenuUrl(action,module);
        }else if ((AppDatabaseHelper.Companion.getInstance().getHostService() == null || TextUtils.isEmpty(AppDatabaseHelper.Companion.getInstance().getHostService().getUrl()))
                && (action.equals("alarm") || action.equals("alarmSilence")
                ||action.equals("alarmVoice")|| action.equals("tel110")
                ||action.equals("tel122")||action.equals("sms110")
                ||action.equals("safe") || action.equals("clueMy")
                ||action.equals("clue") || action.equals("myBallot")
                ||action.equals("ballot") || action.equals("alertHistory")
                ||action.equals("recommend")
        )
        ){
            showShortToast(getString(R.string.please_wait_retry));
            return ;
        } else{
            AllModelUtil.functionNative(this,this.actionId,this.moduleId,this.paramU);
        }

    }

}
