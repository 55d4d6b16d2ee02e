/*
 * Static helpers for the alarm flow: a readiness check, prompt dialogs, alarm request parameters,
 * file upload, and proximity sensor and wake-lock setup. checkAlarmReady checks the network, then
 * permissions, then location, and stops at the first failure after showing a dialog or a
 * permission request, so a caller should start an alarm only when it returns true. Several dialogs
 * offer a button that dials 110 through AppUtils.toCall. The one mutable static,
 * sPermissionRequested, is shared across calls for the life of the process. Location, token and
 * display status are read from SpHelper or PeopleSafetyApplication on each call.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.Utils.VersionUpdateHelper;
import com.elrolix.peoplesafety.View.common.NormalFragmentDialog;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ModuleSwitch;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 报警相关工具类，集中处理报警流程中的公共逻辑。
 */
public class AlarmUtil {

    private static final String TAG = "AlarmUtil";

    private static final String NETWORK_OFF_TIP = "网络未开启，请开启网络或点击下方按钮直接拨打110.";
    private static final String LOCATION_FAIL_TIP = "定位失败,正在重新定位,您可以点击下方按钮直接拨打110,或者稍等片刻重新报警.";

    // 本进程内是否已发起过报警权限请求
    private static boolean sPermissionRequested = false;

    // 报警类型
    public static final String ALARM_TYPE_8 = "8";
    public static final String ALARM_TYPE_100 = "100";
    public static final String ALARM_TYPE_101 = "101";
    public static final String ALARM_TYPE_105 = "105";
    public static final String ALARM_TYPE_106 = "106";
    public static final String ALARM_TYPE_107 = "107";

    /**
     * 检查报警前置条件：网络、权限、定位
     *
     * @return true 表示条件满足，可以执行报警；false 表示条件不满足，已弹出提示
     */
    public static boolean checkAlarmReady(BaseActivity activity) {
        Lg.i(TAG, "---isUsable===");
        // The network check runs first, so with no connection the user sees only the dial-110
        // dialog, even if permissions or location are also missing.
        if (!checkNetwork(activity)) {
            return false;
        }
        // hasPermissions is checked on the whole array first; the loop below runs only when at
        // least one permission is missing.
        if (!EasyPermissions.hasPermissions(activity, AppConstants.requiredPermissions)) {
            for (String permission : AppConstants.requiredPermissions) {
                // shouldShowRequestPermissionRationale returns false for a permission that has
                // been granted, never asked, or denied with "don't ask again". Granted entries are
                // skipped, and the settings dialog is only shown once a request has been made.
                if (EasyPermissions.hasPermissions(activity, permission)) {
                    continue;
                }
                // On the first call the flag is false, so this branch is skipped and the system
                // request below is shown instead; from the second call on, a missing permission
                // with no rationale leads to the settings dialog.
                if (sPermissionRequested && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    AlarmUtil.showPermissionDialog(activity);
                    return false;
                }
            }
            // The flag is set before the request and is never reset, so it stays true until the
            // process restarts.
            sPermissionRequested = true;
            // The request is asynchronous, so this call returns false at once; the result is
            // delivered to the activity with request code 7, and the user has to trigger the alarm
            // again.
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_alarm_tip), 7, AppConstants.requiredPermissions);
            return false;
        }

        PeoPlesafefLocation location = PeopleSafetyApplication.getLocation();
        // A latitude below 1 is treated as no fix; for example a location whose latitude is 0.0
        // fails here just as a null location does.
        if (location == null || Double.valueOf(location.getLat()) < 1) {
            // GPS is checked and location updates are restarted before the dialog is shown, so a
            // new fix can arrive while the user reads it; this call still returns false.
            activity.checkGPS();
            activity.initLocation(null);
            activity.startLocation();
            showLocationFailDialog(activity);
            return false;
        }
        return true;
    }

    /**
     * 弹出权限设置提示框
     */
    public static void showPermissionDialog(BaseActivity activity) {
        final VersionUpdateHelper.CustomDialog.Builder builder = new VersionUpdateHelper.CustomDialog.Builder(activity);
        builder.setMessage("APP的大部分功能需要授予相机、麦克风和存储权限，是否去设置页面通过权限？");
        builder.setPositiveButton("去设置", (dialog, which) -> openAppSettings(activity, dialog, which));
        builder.setNegativeButton("略过", (dialog, which) -> dismissDialog(dialog, which));
        VersionUpdateHelper.CustomDialog customDialog = builder.create();
        customDialog.setCancelable(true);
        // The dialog is built in any case but shown only while the activity is alive; showing a
        // dialog on a destroyed activity fails.
        if (!activity.isDestroyed()) {
            customDialog.show();
        }
    }

    private static void openAppSettings(BaseActivity activity, DialogInterface dialog, int which) {
        // Opens the system details page for this app's own package, where the user can grant the
        // denied permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 检查网络，无网络时弹出提示
     *
     * @return true 表示有网络，false 表示无网络
     */
    public static boolean checkNetwork(BaseActivity activity) {
        // A network type of 0 means no connection; any other value passes the check.
        if (Tools.getNetworkType(activity) == 0) {
            NormalFragmentDialog.getInstance()
                    .setTvContent(NETWORK_OFF_TIP, Color.BLACK, 0, 26)
                    .setStrOk("拨打110", ContextCompat.getColor(activity, R.color.red_text))
                    .setokListener(() -> callPoliceOnNetworkError(activity))
                    .show(activity.getFragmentManager(), "");
            return false;
        }
        return true;
    }

    /**
     * 断网情况下拨打110
     */
    private static void callPoliceOnNetworkError(BaseActivity activity) {
        AppUtils.toCall(activity, "110");
    }

    /**
     * 定位失败时弹出提示
     */
    private static void showLocationFailDialog(BaseActivity activity) {
        NormalFragmentDialog.getInstance()
                .setTvContent(LOCATION_FAIL_TIP, Color.BLACK, 0, 40)
                .setStrOk("拨打110", ContextCompat.getColor(activity, R.color.red_text))
                .setokListener(() -> callPoliceOnLocationError(activity))
                .show(activity.getFragmentManager(), "");
    }

    /**
     * 拨打110的回调
     */
    private static void callPoliceOnLocationError(BaseActivity activity) {
        AppUtils.toCall(activity, "110");
    }

    /**
     * 显示报警Dialog的完整方法
     *
     * @param activity    活动实例
     * @param baseJson    配置数据
     * @param type        0 试用，1 拨打110，2 未开通，4 报警确认
     * @param okView      确认回调
     * @param alarmSource 报警来源
     * @return 显示的对话框；type 为 2 时返回 null
     */
    public static NormalFragmentDialog showAlarmDialog(Activity activity, BaseJson baseJson,
                                                       int type, NormalFragmentDialog.OkView okView, String alarmSource) {
        // Delegates with isShowLocal false and no listener, so the dialog shows no location line.
        return showAlarmDialog(activity, baseJson, type, okView, alarmSource, false, null);
    }

    public static NormalFragmentDialog showAlarmDialog(Activity activity, BaseJson baseJson,
                                                       int type, NormalFragmentDialog.OkView okView,
                                                       String alarmSource,
                                                       boolean isShowLocal, View.OnClickListener listener) {
        // The text is resolved in three layers: defaults chosen by type, then non-empty fields
        // from the parsed ModuleSwitch, then baseJson.getError() if content is still empty. For
        // example, type 1 with confirmBtn set to "立即报警" and an empty confirmTip gives the button
        // "立即报警" instead of "拨打110", and the error text as content.
        String content = "";

        // 设置默认按钮文本
        String ok = "确定";
        if (type == 0) {
            ok = "试用";
        } else if (type == 4) {
            content = "是否确定使用报警功能?";
        } else if (type == 1) {
            ok = "拨打110";
        }

        // If Gson returns null, every default from the type is kept.
        ModuleSwitch mModuleSwitch = new Gson().fromJson(baseJson.getObj(), ModuleSwitch.class);
        String cancel = "取消";

        if (mModuleSwitch != null) {
            if (!TextUtils.isEmpty(mModuleSwitch.getConfirmTip()))
                content = mModuleSwitch.getConfirmTip();
            if (!TextUtils.isEmpty(mModuleSwitch.getConfirmBtn()))
                ok = mModuleSwitch.getConfirmBtn();
            if (!TextUtils.isEmpty(mModuleSwitch.getCancelBtn()))
                cancel = mModuleSwitch.getCancelBtn();
        }

        if (content == null || content.isEmpty()) {
            content = baseJson.getError();
        }
        // type = 2 功能未开通
        if (type == 2) {
            Toast.makeText(activity, "此功能尚未开通。", Toast.LENGTH_LONG).show();
            return null;
        }

        // The cancel button shows for types 0 and 4, and also for the three alarm sources below
        // whatever the type; for example type 1 with source "alarm" still gets a cancel button.
        // alarmSource must not be null, because equals is called on it.
        boolean bCancel = (type == 0 || type == 4);

        if (alarmSource.equals("alarm") || alarmSource.equals("alarmSilence") || alarmSource.equals("alarmVoice"))
            bCancel = true;

        //得到的是显示的地理位置
        String area = SpHelper.getInstance().getLocation().getCity() + SpHelper.getInstance().getLocation().getArea();
        NormalFragmentDialog tipDialog = NormalFragmentDialog.getInstance()
                .setTvContent(content, Color.BLACK, 0, content.length())
                .setStrOk(ok, ContextCompat.getColor(activity, R.color.text_blue))
                .setStrCancel(cancel)
                .setLeftButtonVisible(bCancel)
                .setLocalTv(isShowLocal ? area : "", listener)
                .setokListener(() -> {
                    // Types 0 and 4 hand the confirmation to the caller's okView, type 1 dials 110
                    // itself, and any other type does nothing in this listener.
                    if (type == 0 || type == 4) {
                        Lg.i(TAG, "alarmArrowShow: type = 0 试用  或者  type = 4 报警普通弹窗");
                        okView.okLisener();
                    } else if (type == 1) {
                        AppUtils.toCall(activity, "110");
                    }
                });
        tipDialog.show(activity.getFragmentManager(), "");
        return tipDialog;
    }

    /**
     * 判断时间戳（毫秒）距今是否超过一天，空串视为超过
     */
    public static boolean isOlderThanOneDay(String location) {
        // An empty string counts as expired without parsing.
        if (location.isEmpty()) return true;
        long time = Long.valueOf(location);
        // 86400000 ms is 24 × 60 × 60 × 1000. The test is strict, so a time exactly one day old is
        // not yet counted as older.
        return System.currentTimeMillis() - time > 86400000;
    }

    /**
     * 创建距离感应熄屏的 WakeLock
     *
     * @return PowerManager.WakeLock 实例；调用方需自行管理 acquire/release
     */
    public static PowerManager.WakeLock createWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // PROXIMITY_SCREEN_OFF_WAKE_LOCK is public from API 21. Below that, or when no
        // PowerManager is available, null is returned, so callers must check for null before
        // acquire.
        if (powerManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "peoplesafely:mywakelocktag");
        }
        return null;
    }

    /**
     * 注册距离感应器监听
     *
     * @return SensorManager 实例，用于后续 unregisterListener
     */
    public static SensorManager registerProximitySensor(Context context, SensorEventListener listener) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // On a device with no proximity sensor, getDefaultSensor returns null and no listener
            // is registered; the boolean result of registerListener is not checked.
            sensorManager.registerListener(listener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        // The caller keeps the returned manager (which may be null) to unregister the same
        // listener later.
        return sensorManager;
    }

    /**
     * 构建通用的报警请求参数
     *
     * @param type      报警类型
     * @param fromMark  报警来源标记
     * @param fromMarkId 来源ID
     * @param moduleId  模块ID
     * @return 报警参数 Map
     */
    public static Map<String, String> buildAlarmParams(String type, String fromMark, String fromMarkId, String moduleId) {
        Map<String, String> params = new HashMap<>();
        // Two saved locations are used: getLocation supplies coordinates, address and the case*
        // fields, and getRealLocation supplies province, city, district and areaCode.
        PeoPlesafefLocation mPeoPlesafefLocation = SpHelper.getInstance().getLocation();
        params.put("latitude", String.valueOf(mPeoPlesafefLocation.getLat()));
        params.put("longitude", String.valueOf(mPeoPlesafefLocation.getLng()));
        params.put("address", mPeoPlesafefLocation.getAddress());
        params.put("province", SpHelper.getInstance().getRealLocation().getProvince());
        params.put("city", SpHelper.getInstance().getRealLocation().getCity());
        params.put("district", SpHelper.getInstance().getRealLocation().getArea());
        params.put("areaCode", SpHelper.getInstance().getRealLocation().getAreacode());

        params.put("caseProvince", mPeoPlesafefLocation.getProvince());
        params.put("caseCity", mPeoPlesafefLocation.getCity());
        params.put("caseDistrict", mPeoPlesafefLocation.getArea());
        params.put("caseAreaCode", mPeoPlesafefLocation.getAreacode());

        // description and clientMac are fixed values; type, fromMark, fromMarkId and moduleId come
        // from the caller, and null arguments are stored as null values in the HashMap.
        params.put("description", "实时报警");
        params.put("type", type);
        params.put("clientMac", "android");
        params.put("fromMark", fromMark);
        params.put("fromMarkId", fromMarkId);
        params.put("show", String.valueOf(SpHelper.getInstance().getShowStatus()));
        params.put("moduleId", moduleId);
        return params;
    }

    /**
     * 上传报警相关文件（图片/视频）
     *
     * @param type      文件类型：15 图片，14 视频
     * @param typeName  表单中的 type 字段
     * @param file      要上传的文件
     * @param imgUrl    请求地址
     * @param callback  回调
     */
    public static void uploadAlarmFile(int type, String typeName, File file, String imgUrl, Callback callback) {
        // With a null file no request is made and the callback is never called.
        if (file == null) {
            return;
        }
        RequestBody requestBody = null;
        if (type == 15) {
            requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        } else if (type == 14) {
            requestBody = RequestBody.create(MediaType.parse("video/*"), file);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody body = null;
        try {
            // The file name is URL-encoded as UTF-8 before it goes into the multipart header; for
            // example "a b.jpg" becomes "a+b.jpg".
            body = builder.addFormDataPart("type", typeName)
                    .addFormDataPart("files", URLEncoder.encode(file.getName(), "UTF-8"), requestBody)
                    .build();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder()
                .url(imgUrl)
                .post(body)
                .addHeader("APP_TOKEN", SpHelper.getInstance().getToken())
                .build();
        // A new client with a 60-second connect timeout is built for each upload.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        // enqueue runs the request asynchronously, and OkHttp calls the callback on a background
        // thread, so UI work in it must be posted to the main thread.
        client.newCall(request).enqueue(callback);
    }

    /**
     * Whether a time stored as milliseconds (the old home's cached geofences) is a day old or
     * more; an empty or unreadable time counts as expired.
     */
    public static boolean isExpired(String time) {
        try {
            // 24 * 60 * 60 * 1000L is 86,400,000 ms. The >= test means a time exactly one day old
            // is already expired, and an empty string fails parsing and also counts as expired.
            return System.currentTimeMillis() - Long.parseLong(time) >= 24 * 60 * 60 * 1000L;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
