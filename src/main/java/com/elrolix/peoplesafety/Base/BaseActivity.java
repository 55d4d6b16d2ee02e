package com.elrolix.peoplesafety.Base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elrolix.peoplesafety.Activity.common.LoginActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.InstallAppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SdCard;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.Utils.VersionUpdateHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's screens. A screen gives its layout through setViewId() or getLayoutId(); its
 * views are bound with ButterKnife, then initView()/initView(Bundle) and
 * initData(Bundle)/initData() run. It is registered on the EventBus while it lives, shows the
 * loading dialog and toasts of LoadingView, and runs the device's location for the screens that
 * ask for it.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    private static final String TAG = "BaseActivity";
    protected ProgressDialog loadingDialog;
    private Unbinder unbinder;
    private Toast toast;
    private AMapLocationClient locationClient;
    /**
     * The file the camera writes the photo of getImageFromCaramer() to.
     */
    protected File mCamareFile;
    /**
     * The fades a screen runs on its in-page panels (the exit confirmation).
     */
    protected android.view.animation.Animation fade_in;
    protected android.view.animation.Animation fade_out;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fade_in = android.view.animation.AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fade_out = android.view.animation.AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        int layoutId = setViewId() != 0 ? setViewId() : getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
        }
        if (AppConstants.flag) {
            // a black day: the whole screen in grey
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        EventBus.getDefault().register(this);
        initView();
        initViews();
        if (isFinishing()) {
            return;
        }
        initView(savedInstanceState);
        initData(savedInstanceState);
        initData();
    }

    protected int setViewId() {
        return 0;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initView() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    /** The older screens' name for initView(). */
    protected void initViews() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * The events every screen handles: an expired login sends the user back to the login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessage message) {
        if (message.getCode() == EventBusHelper.LOGIN_STATUS_ERROR) {
            logout();
        }
    }

    /**
     * Forgets the account and opens the login screen.
     */
    protected synchronized void logout() {
        Lg.i(TAG, "---logout===");
        SpHelper.getInstance().clearAll();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(LoginActivity.loginOutOneExtra, LoginActivity.loginOutOneExtra);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(getString(R.string.loading));
    }

    @Override
    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void responseError(int code, String msg) {
        dismissLoadingDialog();
        showShortToast(msg);
    }

    @Override
    public void requestFailure(Throwable t) {
        dismissLoadingDialog();
        showShortToast(getString(R.string.network_error));
    }

    @Override
    public Context getActContext() {
        return this;
    }

    public void showShortToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showShortToast(int resId) {
        showToast(getString(resId), Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    private void showToast(String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, msg, duration);
        toast.show();
    }

    /**
     * An OK / cancel dialog; OK runs the listener.
     */
    public void showInteractionDialog(String msg, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, okListener)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public boolean checkPermission(String... permissions) {
        return EasyPermissions.hasPermissions(this, permissions);
    }

    /** Asks for the app's permissions (camera, microphone, location, storage, phone). */
    public void requestAppPermissions() {
        EasyPermissions.requestPermissions(this, getString(R.string.permission_location_tip), 1,
                AppConstants.requiredPermissions);
    }

    /** The account must be verified first (EventBus NEED_TO_VERIFY): offers the face check. */
    public void showVerifyDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.need_verify_tip)
                .setPositiveButton("去认证", (dialog, which) ->
                        com.elrolix.peoplesafety.verify.compare.CompareActivity.startCompare(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /** A police text call (roomId, caseId): once accepted it is told to the open screens, as a pushed TEXT_CALL is. */
    public void showTextCallDialog(String roomId, String caseId) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.text_call_tip)
                .setPositiveButton("接听", (dialog, which) -> {
                    com.google.gson.JsonObject body = new com.google.gson.JsonObject();
                    body.addProperty("roomId", roomId);
                    body.addProperty("caseId", caseId);
                    EventBusHelper.sendEventBusMsg(EventBusHelper.HAS_NEW_TEXT_CALL, body.toString());
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * True when a network is connected; otherwise the user is told.
     */
    public boolean checkNet() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        showShortToast(getString(R.string.network_error));
        return false;
    }

    /**
     * Prepares the device's location; the listener hears each fix.
     */
    public void initLocation(AMapLocationListener listener) {
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(getApplicationContext());
            } catch (Exception e) {
                Lg.e(TAG, "---initLocation===" + e);
                return;
            }
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(5000);
            option.setNeedAddress(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this::updateRealLocation);
        }
        if (listener != null) {
            locationClient.setLocationListener(listener);
        }
    }

    public void startLoc() {
        startLocation();
    }

    public void startLocation() {
        if (locationClient == null) {
            initLocation(null);
        }
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * Starts the location; the listener (when not null) hears each fix.
     */
    public void startLocation(AMapLocationListener listener) {
        initLocation(listener);
        startLocation();
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (locationClient != null && listener != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * Keeps a fix as the device's real location.
     */
    public void updateRealLocation(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            // the launcher icon: set up on the first fix, switched when a fix is in another province than the last
            if (TextUtils.isEmpty(SpHelper.getInstance().getLocation().getAreacode())) {
                PublicUtils.initCompoment();
            } else if (!TextUtils.isEmpty(location.getAdCode())) {
                PublicUtils.changeLogoService(location.getAdCode());
            }
            SpHelper.getInstance().setLocation(location);
        } else {
            getLocationFails();
        }
    }

    /**
     * Called when a location request ends without a fix; screens that need one retry here.
     */
    public void getLocationFails() {
    }

    /**
     * Opens the area picker; it answers with event 18690 (codes and names of the chosen area).
     */
    public void selectCityAct() {
        startActivity(new android.content.Intent(this, com.elrolix.peoplesafety.Activity.common.SelectAreaActivity.class));
    }

    /**
     * Keeps a fix from the map: the whole location when it carries its address, else its
     * coordinates only (a map fix has no address).
     */
    public void saveLocation(AMapLocation location) {
        if (location == null) {
            return;
        }
        if (!TextUtils.isEmpty(location.getProvince())) {
            SpHelper.getInstance().setLocation(location);
        } else {
            SpHelper.getInstance().setLatLng(location);
        }
    }

    /**
     * When the phone's location (GPS) is off, asks the user to turn it on.
     */
    public void checkGPS() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showInteractionDialog("检测到您未开启定位功能,是否前往开启？", (dialog, which) -> {
                InstallAppUtils.toLocationSettings(this);
                dialog.dismiss();
            });
        }
    }

    /**
     * True when the server of the user's area is known.
     */
    public boolean checkCurrentHost() {
        return !TextUtils.isEmpty(SpHelper.getInstance().getHubCurrentHost());
    }

    public void showLoadingDialog(String title, String message) {
        showLoadingDialog(message);
        if (loadingDialog != null && title != null) {
            loadingDialog.setTitle(title);
        }
    }

    public void showLoadDialog() {
        showLoadingDialog();
    }

    public void dismissLoaddialog() {
        dismissLoadingDialog();
    }

    public void showToast(String msg) {
        showShortToast(msg);
    }

    public void showMessage(String msg) {
        showShortToast(msg);
    }

    public void showErrorMessage(String msg) {
        showShortToast(msg);
    }

    public void showError(String msg) {
        showShortToast(msg);
    }

    public void showErrorMsg(String msg) {
        showShortToast(msg);
    }

    public void showToastMessage(String msg) {
        showShortToast(msg);
    }

    /**
     * A tip the user acknowledges with one button.
     */
    public void showTip(String msg) {
        showCustomDialog(null, msg, true, getString(R.string.ok), 0, null, 0,
                (dialog, which) -> dialog.dismiss(), null);
    }

    /**
     * A confirm / cancel dialog; confirm runs the listener, cancel closes it.
     */
    public VersionUpdateHelper.CustomDialog showConfirmDialog(String msg, DialogInterface.OnClickListener positive) {
        return showCustomDialog(null, msg, true, "确认", 0, "取消", 0, positive, (dialog, which) -> dialog.dismiss());
    }

    public VersionUpdateHelper.CustomDialog showConfirmDialog(String msg, boolean cancelable, String positive, String negative,
                                                              DialogInterface.OnClickListener positiveClick,
                                                              DialogInterface.OnClickListener negativeClick) {
        return showCustomDialog(null, msg, cancelable, positive, 0, negative, 0, positiveClick, negativeClick);
    }

    public VersionUpdateHelper.CustomDialog showInteractionDialog(String msg, boolean cancelable, String positive, String negative,
                                                                  DialogInterface.OnClickListener positiveClick,
                                                                  DialogInterface.OnClickListener negativeClick) {
        return showCustomDialog(null, msg, cancelable, positive, 0, negative, 0, positiveClick, negativeClick);
    }

    /**
     * A dialog with a title; the buttons' colours are colour resources (0 the default).
     */
    public VersionUpdateHelper.CustomDialog showInteractionDialog(String title, String msg, boolean cancelable,
                                                                  String positive, int positiveColor,
                                                                  String negative, int negativeColor,
                                                                  DialogInterface.OnClickListener positiveClick,
                                                                  DialogInterface.OnClickListener negativeClick) {
        return showCustomDialog(title, msg, cancelable, positive, positiveColor, negative, negativeColor,
                positiveClick, negativeClick);
    }

    /**
     * A confirm / cancel dialog; confirm runs the listener.
     */
    public VersionUpdateHelper.CustomDialog showDialog(String msg, DialogInterface.OnClickListener positive) {
        return showConfirmDialog(msg, positive);
    }

    public VersionUpdateHelper.CustomDialog showDialog(String msg, boolean cancelable, String positive, String negative,
                                                       DialogInterface.OnClickListener positiveClick,
                                                       DialogInterface.OnClickListener negativeClick) {
        return showCustomDialog(null, msg, cancelable, positive, 0, negative, 0, positiveClick, negativeClick);
    }

    public VersionUpdateHelper.CustomDialog showDialog(String title, String msg, boolean cancelable,
                                                       String positive, int positiveColor,
                                                       String negative, int negativeColor,
                                                       DialogInterface.OnClickListener positiveClick,
                                                       DialogInterface.OnClickListener negativeClick) {
        return showCustomDialog(title, msg, cancelable, positive, positiveColor, negative, negativeColor,
                positiveClick, negativeClick);
    }

    /**
     * The app's two-button dialog; a button without text is left out, one without a listener
     * closes the dialog.
     */
    private VersionUpdateHelper.CustomDialog showCustomDialog(String title, String msg, boolean cancelable,
                                                              String positive, int positiveColor,
                                                              String negative, int negativeColor,
                                                              DialogInterface.OnClickListener positiveClick,
                                                              DialogInterface.OnClickListener negativeClick) {
        VersionUpdateHelper.CustomDialog.Builder builder = new VersionUpdateHelper.CustomDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        if (positive != null) {
            builder.setPositiveButton(positive, positiveClick);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeClick);
        }
        builder.setButtonColors(positiveColor, negativeColor);
        VersionUpdateHelper.CustomDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Takes a photo with the camera into mCamareFile; the result comes with
     * Constant.REQUEST_CODE_CAMARE (223).
     */
    public void getImageFromCaramer() {
        mCamareFile = new File(SdCard.getImg(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", mCamareFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, Constant.REQUEST_CODE_CAMARE);
    }

    /**
     * Picks a picture of the phone's album; the result comes with Constant.REQUEST_CODE_IMAGE (123).
     */
    public void chooseLocImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, Constant.REQUEST_CODE_IMAGE);
    }

    /**
     * Picks a video of the phone's album; the result comes with Constant.REQUEST_CODE_VIDEO (323).
     */
    public void chooseLocVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        startActivityForResult(intent, Constant.REQUEST_CODE_VIDEO);
    }
}
