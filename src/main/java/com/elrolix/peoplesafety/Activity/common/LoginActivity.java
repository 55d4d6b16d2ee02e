/*
 * Runs the sign-in screen. If a token is already stored it goes straight to the home screen;
 * otherwise it wires the account and password fields, validates them and starts a login presenter,
 * which reads them back through getCredentials and answers through onLoginSuccess, responseError
 * or requestFailure. WeChat sign-in runs alongside: the icon sends an authorization request, and a
 * later event-bus message carries the code to a setup presenter, which either logs in or opens a
 * binding screen. Location, version and patch checks start from initData and onResume, and two
 * hidden tap sequences reveal a server-suffix editor and a patch dialog.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Tools.imui.util.KeyBoardUtils;
import com.elrolix.peoplesafety.Tools.imui.util.StringUtil;
import com.elrolix.peoplesafety.Utils.AMapUtil;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.DownloadHelper;
import com.elrolix.peoplesafety.Utils.FileUtils;
import com.elrolix.peoplesafety.Utils.InstallAppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.NotificationReceiver;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.Utils.TimeUtils;
import com.elrolix.peoplesafety.Utils.VersionUpdateHelper;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.BlackViewBean;
import com.elrolix.peoplesafety.presenter.LoginPresenter;
import com.elrolix.peoplesafety.presenter.SplashPresenter;
import com.elrolix.peoplesafety.presenter.VersionPresenter;
import com.elrolix.peoplesafety.presenter.wechat.AppSetupPresenter;
import com.elrolix.peoplesafety.tinker.util.ReportMessages;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One instance serves as the view for the login, location, version and WeChat presenters, and as
 * the EasyPermissions callback target, so every presenter result comes back to the methods below.
 */
public class LoginActivity extends BaseActivity implements InstallAppUtils.CheckVersionView, SplashPresenter.SplashView, VersionPresenter.HomeView, AppSetupPresenter.WechatView, LoginPresenter.LoginView, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "LoginActivity";

    @BindView(R.id.et_phone)
    EditText mNameEt;
    @BindView(R.id.et_pass)
    EditText mPasswordEt;
    @BindView(R.id.bt_show_pass)
    ImageView bt_show_pass;
    @BindView(R.id.bt_tel_del)
    Button bt_tel_del;
    @BindView(R.id.btn_del_pwd)
    Button mBtnDelPwd;
    private ImageView changeIpView;
    private Button changeIpButton;
    private EditText changeIpEditText;
    // 连续点击切换地址入口的计时与计数
    private long changeIpDeadline = -1;
    private int changeIpClickCount;

    LoginPresenter loginPresenter;
    String userName, password;
    SplashPresenter locationPresenter;
    VersionPresenter versionPresenter;
    com.elrolix.peoplesafety.presenter.push.PushPresenter presenter;
    private AppSetupPresenter messagePresenter;
    NotificationReceiver notificationReceiver;
    /**
     * Starts false to match the hidden password input; each press of bt_show_pass flips it, and
     * the branch then sets the icon and input type.
     */
    private boolean passwordVisible;
    /**
     * Intent extra key; initData shows the retry-login toast whenever the extra is present,
     * whatever its value.
     */
    public static final String loginOutOneExtra = "LOGIN_OUT_ONE";

    @Override
    protected int setViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Checked before any listener is wired, so a user who is already signed in leaves without
        // building the form; the return skips every step below.
        if (!TextUtils.isEmpty(SpHelper.getInstance().getToken())) {
            Lg.i(TAG, "---initView===toHomePage");
            toHomePage();
            return;
        }
        InstallAppUtils.Companion.initShortcutInfo(PeopleSafetyApplication.getAppContext());
        //检查定位服务是否开启
        checkLocationService();
        mBtnDelPwd.setOnClickListener(clearPasswordListener);
        mPasswordEt.addTextChangedListener(passwordWatcher);
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text drives both the clear button and the test-account match.
                String name = mNameEt.getText().toString().trim();
                if (name.length() > 0) {
                    bt_tel_del.setVisibility(View.VISIBLE);
                } else {
                    bt_tel_del.setVisibility(View.GONE);
                }
                // The test accounts and their password are settings, shipped empty.
                String[] test = getResources().getStringArray(R.array.test_accounts);
                // The match is exact on the trimmed name. On a match the password field is
                // overwritten, which also fires passwordWatcher and shows the password buttons.
                if (Arrays.asList(test).contains(name)) {
                    mPasswordEt.setText(getString(R.string.test_account_password));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //初始化 Presenetr
        loginPresenter = new LoginPresenter();
        // Registers this screen so the presenter can pull credentials through getCredentials and
        // report through onLoginSuccess or responseError.
        loginPresenter.setLoginView(this);
        initChangeIpViews();
        versionPresenter = new VersionPresenter();
        // When a token exists, initView returns before this line; onResume with the same token
        // goes home instead of calling checkVersion, which is the method that uses this presenter.
        versionPresenter.attachView(this);
    }

    private void initChangeIpViews() {
        changeIpView = findViewById(R.id.change_ip);
        changeIpButton = findViewById(R.id.btn_change_ip);
        changeIpEditText = findViewById(R.id.et_change_ip);
        // A long press opens a 3-second window and zeroes the count. Returning false leaves the
        // event unconsumed, so releasing the long press is also delivered as a click and counts as
        // the first tap.
        changeIpView.setOnLongClickListener(v -> {
            changeIpDeadline = System.currentTimeMillis() + 3000;
            changeIpClickCount = 0;
            return false;
        });
        changeIpView.setOnClickListener(v -> {
            // Example: a long press at time t sets the deadline to t+3000. Taps before then are
            // counted, and the seventh shows the editor filled with the current suffix. A tap
            // after the deadline clears both fields, so a new long press is needed.
            if (System.currentTimeMillis() > changeIpDeadline) {
                changeIpClickCount = 0;
                changeIpDeadline = -1;
            } else {
                changeIpClickCount++;
                if (changeIpClickCount == 7) {
                    changeIpButton.setVisibility(View.VISIBLE);
                    changeIpEditText.setVisibility(View.VISIBLE);
                    changeIpEditText.setText(ApiConstants.SKYNET_DEV_SUFFIX);
                }
            }
        });
        // Stores the typed text in the static ApiConstants.SKYNET_DEV_SUFFIX, hides the editor
        // again and rebuilds the API client so that later requests are built with the new value.
        changeIpButton.setOnClickListener(v -> {
            String ip = changeIpEditText.getText().toString();
            ApiConstants.SKYNET_DEV_SUFFIX = ip;
            changeIpButton.setVisibility(View.GONE);
            changeIpEditText.setVisibility(View.GONE);
            PeopleSafetyApplication.initApiClient();
        });
    }

    private void checkLocationService() {
        // The dialog appears only when AMapUtil reports the location service as off; its confirm
        // action opens the location settings.
        if (!AMapUtil.isLocServiceEnable(this))
            showInteractionDialog("检测到您未开启定位功能,是否前往开启？", (dialog, which) -> {
                // 转到手机设置界面，用户设置GPS
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Marks the settings screen to start in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no activity handles the location settings action, the same intent is retried
                // with the general settings action. A second failure is only printed, and the
                // dialog is dismissed in every case.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException isNotFindAppException) {
                    //如果找不到设置APP,跳转系统设置
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            });
    }

    @Override
    public void onResume() {
        // Offline, the token and version checks are skipped, but super.onResume still runs, as it
        // must on every path of this override.
        if (!checkNet()) {
            super.onResume();
            return;
        }
        if (!TextUtils.isEmpty(SpHelper.getInstance().getToken())) {
            Lg.i(TAG, "---onResume===toHomePage");
            toHomePage();
        } else {
            //检查推送权限
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                // With notifications off, the version check runs only once the notice dialog
                // exists and is no longer showing, so it waits for that dialog to close. If no
                // dialog was created, no check happens here.
                if (InstallAppUtils.Companion.getNoticeDialog() != null && !InstallAppUtils.Companion.getNoticeDialog().isShowing()) {
                    checkVersion();
                }
            } else {
                checkVersion();
            }
        }
        super.onResume();

        // Paired with onPause, which sets the flag back to true.
        ReportMessages.setBackground(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        ReportMessages.setBackground(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered in onStop and again in onDestroy; both calls pass the same listener field
        // that initLocation registered.
        unRegisterLocationListener(locationListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != notificationReceiver)
            unregisterReceiver(notificationReceiver);
        // Clears the dialog reference held in the InstallAppUtils companion so it does not outlive
        // this screen.
        InstallAppUtils.Companion.setNoticeDialog(null);
        unRegisterLocationListener(locationListener);
    }

    //重置按钮
    @OnClick(R.id.bt_tel_del)
    void bt_tel_del() {
        // Clearing the name also clears the password, which makes passwordWatcher hide the show
        // and delete buttons.
        mNameEt.setText("");
        mPasswordEt.setText("");
    }

    //显示隐藏密码
    @OnClick(R.id.bt_show_pass)
    void bt_show_pass() {
        //点击时都取反值
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            bt_show_pass.setImageResource(R.mipmap.regsiter_btn_show);
            mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            StrUtils.setEditSite(mPasswordEt);
        } else {
            bt_show_pass.setImageResource(R.mipmap.login_btn_hide);
            mPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType
                    .TYPE_CLASS_TEXT);
            StrUtils.setEditSite(mPasswordEt);
        }
    }

    //忘记密码
    @OnClick(R.id.tv_forget_pass)
    void tv_forget_pass() {
        startActivity(new Intent().setClass(this, CheckPhoneActivity.class));
    }

    //注册账号
    @OnClick(R.id.bt_new)
    void bt_new() {
        startActivity(new Intent().setClass(this, RegistersActivity.class));
    }

    //点击登录
    @OnClick(R.id.bt_submit)
    void bt_submit() {
        // Order matters: validateInput fills userName and password, which the presenter later
        // reads through getCredentials. The loading dialog is shown only after both checks pass,
        // and the result callbacks dismiss it.
        KeyBoardUtils.closeKeybord(this);
        if (!validateInput()) return;
        if (!checkNet()) return;
        showLoadingDialog();
        loginPresenter.login();
    }

    /**
     * RequiresApi only affects lint; it adds no version check at run time.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        EventBusHelper.sendEventBusMsg(EventBusHelper.STOP_STOMP_KEEP_ALIVE);
        // The extra is read only to decide whether to show the retry toast.
        String out = getIntent().getStringExtra(loginOutOneExtra);
        if (null != out)
            showShortToast(getString(R.string.please_retry_login));
        
        locationPresenter = new SplashPresenter(this);
        notificationReceiver = new NotificationReceiver();
        // Registered here and unregistered in onDestroy, which guards against the receiver being
        // null.
        IntentFilter filter = new IntentFilter("1000");
        registerReceiver(notificationReceiver, filter);


        findViewById(R.id.iv_wechat).setOnClickListener(view -> {
            // Authorization is sent only when AppUtils reports WeChat as installed; otherwise a
            // toast explains why nothing happens.
            if (AppUtils.isWeixinAvilible(this)) {
                //授权
                sendWechatAuth();
            } else {
                showShortToast(getString(R.string.wexin_uninstall));
            }
        });

        // The dialog created here is the one onResume checks before running the version check.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            InstallAppUtils.Companion.showNoticeDialog(this, this);
        }
        Lg.i(TAG, "---initData===");
        // On the first run, location and crash reporting wait until the agreement dialog is
        // accepted; on later runs location starts at once.
        if (SpHelper.getInstance().isFirst()) {
            Lg.i(TAG, "---第一次安装===");
            showFirstTipDialog();
        } else {
            initLocation(locationListener);
            startLoc();
        }
    }

    private void showFirstTipDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_first_tip, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        dialogView.findViewById(R.id.dialog_user_agreement_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        dialogView.findViewById(R.id.dialog_privacy_policy_tv).setOnClickListener(view -> {
            startActivity(new Intent(this, AgreementActivity.class));
        });
        // Accepting starts location and crash reporting in that order, after closing the dialog.
        dialogView.findViewById(R.id.dialog_user_agreement_yes_tv).setOnClickListener(view -> {
            alertDialog.dismiss();
            initLocation(locationListener);
            startLoc();
            CrashReport.initCrashReport(getApplication(), "BUGLY_APP_ID", true);
        });
        // Declining closes the screen without starting location.
        dialogView.findViewById(R.id.dialog_user_agreement_no_tv).setOnClickListener(view -> {
            alertDialog.dismiss();
            finish();
        });
        alertDialog.show();
    }

    //定位回调
    public AMapLocationListener locationListener = location -> {
        handleLocation(location);
    };

    private void handleLocation(AMapLocation location) {
        // Only fixes with a longitude beyond ±1 are used; for example 116.4 is accepted while 0.5
        // or 0.0 is ignored and location keeps running. An accepted fix stops location.
        if (location.getLongitude() > 1 || location.getLongitude() < -1) {
            stopLocation();
            // Both branches store the fix. Black times are loaded only when the stored area code,
            // latitude and longitude are all empty, and the fix is stored first.
            if (TextUtils.isEmpty(SpHelper.getInstance().getLocation().getAreacode()) && TextUtils.isEmpty(SpHelper.getInstance().getLocation().getLat()) && TextUtils.isEmpty(SpHelper.getInstance().getLocation().getLng())) {
                updateRealLocation(location);
                locationPresenter.loadBlackTimes();
            } else {
                updateRealLocation(location);
            }
        }

    }

    private void sendWechatAuth() {
        //等于微信开放平台上面申请的AppID
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The random number plus UUID makes each request's state unique; it is stored through
        // SpHelper for later use with the reply.
        req.state = Math.random() + StringUtil.getUUID();
        iwxapi.sendReq(req);
        SpHelper.getInstance().setWxLoginState(req.state);
        Lg.i(TAG, "---state===" + req.state);
    }

    @Override
    public void onEventMainThread(EventBusMessage message) {
        Lg.i(TAG, "---onEventMainThread===" + message.toString());
        super.onEventMainThread(message);
        // LOGIN_SUCCESS just closes this screen. WECHAT_LOGIN creates the setup presenter once, on
        // first use, and passes it the message text as the authorization code.
        if (message.getCode() == EventBusHelper.LOGIN_SUCCESS) {
            finish();
        } else if (message.getCode() == EventBusHelper.WECHAT_LOGIN) {
            showLoadingDialog();
            if (messagePresenter == null) {
                messagePresenter = new AppSetupPresenter();
                messagePresenter.setMWechatView(this);
            }
            // 通过code获取accesstoken
            messagePresenter.getAccessToken(message.getMessage());
        }
    }

    private void toHomePage() {
        // The loading dialog is dismissed before leaving, and finish removes the login screen from
        // the back stack.
        dismissLoadingDialog();
        startActivity(new Intent(this, HomeNewActivity.class));
        finish();
    }

    @Override
    public void wechatLoginSuccess() {
        //登录成功
        toHomePage();
    }

    @Override
    public void wechatBindSuccess() {

    }

    @Override
    public void toWechatLogin(@NotNull String openid, @NotNull String unionid, @NotNull String nickname, @NotNull String sex) {
        dismissLoadingDialog();
        // The loader is closed before the binding screen opens with the WeChat profile fields.
        WechatLoginActivity.launcher.toWechatLogin(this, openid, unionid, nickname, sex);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限统一请求回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private boolean validateInput() {
        // Both values are trimmed and kept in fields for getCredentials. Input of only spaces
        // becomes empty and fails with a toast, and the account is checked before the password.
        userName = mNameEt.getText().toString().trim();
        password = mPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showShortToast(R.string.sign_name);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showShortToast(R.string.please_input_password);
            return false;
        }
        return true;
    }

    @Override
    public void responseError(int flag, String des) {
        // Dismisses the loader that bt_submit showed, as requestFailure also does.
        showShortToast(des);
        dismissLoadingDialog();
    }

    @Override
    public void requestFailure(Throwable t) {
        showShortToast("网络错误,请检查网络");
        dismissLoadingDialog();
    }

    @Override
    public void onLoginSuccess() {
        toHomePage();
    }

    @Override
    public void writeOffAccountSuccess() {

    }

    @Override
    public String[] getCredentials() {
        // Returns the values from the last validateInput; both are null if it has never run.
        return new String[]{userName, password};
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only a fine-location grant leads to action here. A storage grant from a request with
        // code 1 triggers nothing, so the update, download or install must be started again.
        if (perms.contains("android.permission.ACCESS_FINE_LOCATION")) {
            //注册定位
            initLocation(locationListener);
            //开启定位
            startLocation();
        }
    }

    @Override
    public void updateRealLocation(AMapLocation location) {
        super.updateRealLocation(location);
    }

    @Override
    public void onUpdateAvailable(String downloadUrl, boolean forced) {
        // 此处展示权限申请dialog
        if (checkPermission(AppConstants.requiredPermissions[3])) {
            new VersionUpdateHelper(this, downloadUrl, forced);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_not_has_tip), 1, AppConstants.requiredPermissions[3]);
        }
    }

    @Override
    public void onPatchAvailable(String downloadUrl) {
        if (checkPermission(AppConstants.requiredPermissions[3])) {
            versionPresenter.downloadPatch(downloadUrl);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_not_has_tip), 1, AppConstants.requiredPermissions[3]);
        }
    }

    @Override
    synchronized protected void logout() {
        Lg.i(TAG, "---logout===");
    }

    @Override
    public void onNoUpdate() {
    }

    @Override
    public void checkVersion() {
        //tinker 请求补丁包
        if (InstallAppUtils.Companion.updateTinkerVersion(this)) {
            versionPresenter.checkVersion();
        }
    }

    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unlike the name field, the length here is not trimmed, so a password of spaces still
            // shows the buttons.
            if (mPasswordEt.getText().toString().length() == 0) {
                bt_show_pass.setVisibility(View.GONE);
                mBtnDelPwd.setVisibility(View.GONE);
            } else {
                bt_show_pass.setVisibility(View.VISIBLE);
                mBtnDelPwd.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener clearPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPasswordEt.setText("");
        }
    };

    @Override
    public void showBlackTimes(@NotNull List<BlackViewBean> lists) {
        // A single entry that passes TimeUtils.isEffectiveDate sets the flag and stops the loop;
        // an empty list, or one with no such entry, leaves it false.
        boolean validBlack = false;
        for (BlackViewBean viewBean : lists) {
            if (TimeUtils.isEffectiveDate(viewBean.getStartTime(), viewBean.getEndTime())) {
                validBlack = true;
                break;
            }
        }
        if (validBlack) {
            AppConstants.flag = true;
        } else {
            AppConstants.flag = false;
        }
    }

    private int patchClickCount;
    private long patchDeadline = -1;

    @OnLongClick(R.id.load_path)
    public boolean onLoadPathLongClicked() {
        // A long press opens a 5-second window. Returning true consumes it, so the release does
        // not count as a tap: a long press followed by 10 taps within 5 seconds opens the dialog.
        patchDeadline = System.currentTimeMillis() + 5 * 1000;
        patchClickCount = 0;
        return true;
    }

    @OnClick(R.id.load_path)
    public void onLoadPathClicked() {
        // A tap after the deadline clears the count and closes the window; only the tenth tap
        // inside the window opens the dialog.
        if (System.currentTimeMillis() > patchDeadline) {
            patchClickCount = 0;
            patchDeadline = -1;
        } else {
            patchClickCount++;
            if (patchClickCount == 10) {
                showPatchDialog();
            }
        }
    }

    private void showPatchDialog() {
        // One fixed file in internal storage serves both the download target and the install
        // source.
        String patchPath = new File(getFilesDir(), "patch_signed.apk").getAbsolutePath();
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_patch_info, null, false);
        dialog.setView(dialogView);
        // Not cancelable, so only the cancel or install buttons close it.
        dialog.setCancelable(false);
        TextView tv_patch_info = dialogView.findViewById(R.id.dialog_patch_info_tv);
        Button btn_patch_cancel = dialogView.findViewById(R.id.dialog_patch_cancel_btn);
        Button btn_patch_install = dialogView.findViewById(R.id.dialog_patch_install_btn);
        Button btn_patch_download = dialogView.findViewById(R.id.dialog_patch_download_btn);
        tv_patch_info.setText(ReportMessages.getPatchInfo(this));
        btn_patch_cancel.setOnClickListener(v -> dismissDialog(dialog, v));
        btn_patch_download.setOnClickListener(v -> downloadPatch("https://patch.example/apk/android_path_test/android_path_test.apk", patchPath, v));
        btn_patch_install.setOnClickListener(v -> installPatch(patchPath, dialog, v));
        dialog.show();
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void downloadPatch(String url, String patchPath, View v) {
        if (checkPermission(AppConstants.requiredPermissions[3])) {
            // Writes to the same directory and file name that patchPath points to. On failure the
            // path is deleted so that installPatch finds no file.
            DownloadHelper.download(
                    url,
                    getFilesDir().getAbsolutePath(),
                    "patch_signed.apk",
                    new DownloadHelper.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String path) {
                            showShortToast("下载完成，点击安装");
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadFailed() {
                            showShortToast("下载失败，请检查网络");
                            FileUtils.deleteDir(patchPath);
                        }
                    }

            );
        } else {
            EasyPermissions.requestPermissions(this, "请同意存储权限", 1, AppConstants.requiredPermissions[3]);
        }
    }

    private void installPatch(String patchPath, AlertDialog dialog, View v) {
        // A missing file stops here with a toast. Otherwise the toast and dismiss below run
        // whether the install started or permission was requested.
        if (!FileUtils.isFileExists(patchPath)) {
            showShortToast("文件不存在，请下载文件");
            return;
        }
        if (checkPermission(AppConstants.requiredPermissions[3])) {
            com.elrolix.peoplesafety.tinker.util.PatchInstaller.install(patchPath);
        } else {
            EasyPermissions.requestPermissions(this, "请同意存储权限", 1, AppConstants.requiredPermissions[3]);
        }
        showLongToast("加载中，请锁屏");
        dialog.dismiss();
    }
}
