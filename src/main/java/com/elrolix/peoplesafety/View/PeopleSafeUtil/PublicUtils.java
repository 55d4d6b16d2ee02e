/*
 * Static helpers shared across the app's screens. They check installed packages for map apps, load
 * token-authenticated images, show dialogs and snackbars, and play sounds. Area codes from
 * location fixes decide whether the kept site changes; their first two digits choose one launcher
 * component from COMPOMENT_LIST, and the choice is recorded in SpHelper before LogoService is
 * started. Other helpers compute great-circle distances, build content URIs through the app's
 * FileProvider, and decode or downsample bitmaps. Most methods read the application context from
 * PeopleSafetyApplication instead of taking one.
 */
package com.elrolix.peoplesafety.View.PeopleSafeUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.android.material.snackbar.Snackbar;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.VersionUpdateHelper;
import com.elrolix.peoplesafety.View.common.NormalFragmentDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PublicUtils {
    /**
     * Matched against the installed-package list by exact string equality, so only these exact
     * package names count.
     */
    private static final String BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap";
    private static final String GAODE_PACKAGE_NAME = "com.autonavi.minimap";
    private static final String TAG = "PublicUtils";

    /**
     * Runs the first time any member of this class is touched, so the application context must
     * already exist by then.
     */
    private static PackageManager mPackageManager = PeopleSafetyApplication.getAppContext().getPackageManager();

    /**
     * Shared by every caller and refilled on each map-app check, so its contents only reflect the
     * most recent scan.
     */
    private static List<String> mPackageNames = new ArrayList<>();

    /**
     * Clears the list before refilling it, so apps uninstalled since the last scan drop out; a
     * null result from getInstalledPackages leaves the list empty.
     */
    private static void initPackageManager() {
        mPackageNames.clear();
        List<PackageInfo> packageInfos = mPackageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                mPackageNames.add(packageName);
            }
        }
    }

    /**
     * 手机是否有高德地图
     */
    public static boolean haveGaodeMap() {
        // Rescans all installed packages on every call instead of caching, so each check costs a
        // full package query.
        initPackageManager();
        return mPackageNames.contains(GAODE_PACKAGE_NAME);
    }

    /**
     * 手机是否有百度地图
     */
    public static boolean haveBaiduMap() {
        initPackageManager();
        return mPackageNames.contains(BAIDU_PACKAGE_NAME);
    }

    /**
     * The token is read from SpHelper at call time and sent as an APP_TOKEN request header. The
     * image is delivered to the caller's target rather than bound to a view.
     */
    public static void showUrlImage(Context context,String urlStr, SimpleTarget<Drawable> glideDrawableImageViewTarget ) {
        // 需要传入的头
        LazyHeaders headers = new LazyHeaders.Builder()
                .addHeader("APP_TOKEN", SpHelper.getInstance().getToken())
                .build();
        // 附带 Header 额外的信息
        GlideUrl glideUrl = new GlideUrl(urlStr, headers);
        // 下载图片
        Glide.with(context).load(glideUrl).into(glideDrawableImageViewTarget);
    }
    public static void showFragmentDialog(BaseActivity baseActivity, String msg, NormalFragmentDialog.OkView okView) {
        // The message and the OK callback come from the caller; the confirm and cancel labels are
        // fixed. The dialog is shown with an empty tag.
        NormalFragmentDialog.getInstance().setTvContent(msg).setStrOk("确定").setStrCancel("取消").setokListener(okView).show(baseActivity.getFragmentManager(), "");
    }

    /**
     * TextView显示文字滚动
     *
     * @param tv_straddress
     * @param strcontent
     */
    public static void setTextMarquee(TextView tv_straddress, String strcontent) {
        if (tv_straddress != null) {
            // A fixed suffix is appended to the given text. The marquee only scrolls when the view
            // is single-line, ellipsized with MARQUEE and selected, which is why all three are set
            // together.
            tv_straddress.setText(strcontent + "的报警正在处理中,点击查看");
            tv_straddress.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv_straddress.setSingleLine(true);
            tv_straddress.setSelected(true);
            tv_straddress.setFocusable(true);
            tv_straddress.setFocusableInTouchMode(true);
        }
    }

    public static void changeSite(Context context, String inProvince, String inCity, String inDistrict, String inJis) {
        Lg.i("PublicUtils", "changeSite: ");
        // The keep-alive stop is broadcast before the new location is stored.
        EventBusHelper.sendEventBusMsg(EventBusHelper.STOP_STOMP_KEEP_ALIVE);
        SpHelper.getInstance().putChooseLocInfo(inProvince, inCity, inDistrict, inJis);
    }

    /**
     * 根据高德定位获取到的code判断是否切换站点
     *
     * @param context
     */

    public static void changeSite(Context context, AMapLocation aMapLocation) {
        String lastCode = SpHelper.getInstance().getString("location_area_code_people_safe");
        String inCode = aMapLocation.getAdCode();
        String fenceCode = SpHelper.getInstance().getString("FENCE_ID");
        Lg.i(TAG, "---changeSite==lastCode=" + lastCode);
        Lg.i(TAG, "---changeSite==inCode=" + inCode);
        Lg.i(TAG, "---changeSite==fenceCode=" + fenceCode);
        // A switch happens only when all three conditions hold. For example, a kept code of
        // 130100, an incoming 320100 and an empty FENCE_ID trigger it; an empty incoming code or
        // any stored fence id blocks it.
        if (!lastCode.equals(inCode) && !inCode.isEmpty() && fenceCode.isEmpty()) {
            SpHelper.getInstance().putChooseLocInfo();
            EventBusHelper.sendEventBusMsg(EventBusMessage.UPDATA_ALL_MODO_SERVICE);
        }
    }

    /**
     * Its indices line up with COMPOMENT_LIST. The empty first entry never equals a two-character
     * prefix, so index 0 (the splash) is reached only through the -1 fallback.
     */
    private static final String[] CODE_YOP_SITE = {"", "13", "32"};

    public static final String CODE_HEBEI = "13";
    public static final String CODE_JIANG_SHU = "32";

    public static void changeLogoService(String inCode) {
        // Only the first two digits (the province part) are compared. A code shorter than two
        // characters makes substring throw.
        String currentCode = SpHelper.getInstance().getLocation().getAreacode().substring(0, 2);
        String inCode_Pre = inCode.substring(0, 2);
        // Worked example: an incoming 320100 gives prefix 32, index 2, and the JiangShu component.
        // 440300 is not in the array, so indexOf returns -1, which is clamped to 0 and selects the
        // splash entry.
        if (!currentCode.equals(inCode_Pre)) {
            // the icon of the new area (CODE_YOP_SITE and COMPOMENT_LIST go together; other areas
            // have the splash's), switched by LogoService
            changeComument(COMPOMENT_LIST[Math.max(0, java.util.Arrays.asList(CODE_YOP_SITE).indexOf(inCode_Pre))]);
            com.elrolix.peoplesafety.services.LogoService.Companion.to(PeopleSafetyApplication.getAppContext(), com.elrolix.peoplesafety.services.LogoService.TYPE_BACK);
        }
    }

    /**
     * 获得两个经纬度直接的距离
     *
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return 距离（米）
     */
    public static int getTance(double lat1, double lng1, double lat2, double lng2) {

        // Spherical law of cosines: degrees are converted to radians, and acos yields the central
        // angle between the two points.
        double radLat1 = lat1 * (Math.PI / 180.0D);
        double radLat2 = lat2 * (Math.PI / 180.0D);

        double s = Math.acos(Math.sin(radLat1) * Math.sin(radLat2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(lng2 * (Math.PI / 180.0D) - lng1 * (Math.PI / 180.0D)));

        // Multiplying by an Earth radius of 6371 km, in meters, turns the angle into meters. Two
        // points on the equator one degree of longitude apart give 0.0174533 rad, which is about
        // 111194.9 m.
        s = s * 6371.0D * 1000.0D;

        // The cast truncates toward zero, so 111194.9 becomes 111194 and any distance under one
        // meter becomes 0.
        return (int) s;

    }

    /**
     * 通过class类名，启用组件
     *
     * @param activityName
     */
    public static void enableCompoment(String activityName) {
        Context context = PeopleSafetyApplication.getAppContext();
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, activityName);
        // 切换图标
        // pm.getComponentEnabledSetting(componentName);是了解一下当前的是否生效了。
        // 他有三种状态  PackageManager.COMPONENT_ENABLED_STATE_DISABLED 禁用的
        //              PackageManager.COMPONENT_ENABLED_STATE_ENABLED  真正去使用的
        //              PackageManager.COMPONENT_ENABLED_STATE_DEFAULT  默认的
        // 系统呢 默认的状态是 值为了0
        int value = pm.getComponentEnabledSetting(componentName);
        // Skips the write only when the component is explicitly ENABLED. A component still in the
        // DEFAULT state (0) is written as ENABLED.
        if (value == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return;
        }
        // setComponentEnabledSetting throws IllegalArgumentException for a class name not declared
        // in the manifest. It is logged here instead of propagating.
        try {
            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Lg.i(TAG, "enableCompoment: 添加图标失败");
        }
    }

    /**
     * 初始化 现在图标以及规定好类名
     */
    public static final String[] COMPOMENT_LIST = {"com.elrolix.peoplesafety.Activity.common.SplashActivity",
            "com.elrolix.peoplesafety.Function.login.HeBei",
            "com.elrolix.peoplesafety.Function.login.JiangShu"};

    /**
     * Restores the starting layout: the splash entry at index 0 is enabled and every regional
     * entry is disabled.
     */
    public static void initCompoment() {
        for (int i = 0; i < COMPOMENT_LIST.length; i++) {
            if (i == 0) {
                enableCompoment(COMPOMENT_LIST[i]);
            } else {
                disenableCompoment(COMPOMENT_LIST[i]);
            }
        }
    }

    public static void disenableCompoment(String activityName) {
        Context context = PeopleSafetyApplication.getAppContext();
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, activityName);
        int value = pm.getComponentEnabledSetting(componentName);
        // Returns early only for an explicit DISABLED state. DEFAULT and ENABLED components are
        // both written as DISABLED.
        if (value == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            return;
        }
        try {
            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Lg.e(TAG, "enableCompoment: 删除图标失败");
        }
    }

    /**
     * Changes no component state itself. It records the names to enable and disable under two
     * SpHelper keys, which changeLogoService hands off once it has called this method.
     */
    private static void changeComument(String inProName) {
        Context context = PeopleSafetyApplication.getAppContext();
        PackageManager pm = context.getPackageManager();
        for (int index = 0; index < COMPOMENT_LIST.length; index++) {
            String activity = COMPOMENT_LIST[index];
            ComponentName componentName = new ComponentName(context, activity);
            int value = pm.getComponentEnabledSetting(componentName);

            if (value == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && index == 0) {
                // -----------------------------------------------------------
                // >>>>当前是最初的状态
                //           splash  卫士   卫士
                //           默认     禁用   禁用
                // >>>>当前选择了图标卫士  DISNABLE  ENABLE  DISNABLE
                //          禁用更改后的卫士  启用选中的卫士   禁用
                if (!inProName.equals(COMPOMENT_LIST[0])) {
                    // Each key holds a single name. If a later, non-selected component is found
                    // ENABLED in this loop, its name overwrites the splash name written here.
                    SpHelper.getInstance().putString("CHANGE_APP_LOGO_DISENABLE", COMPOMENT_LIST[0]);
                }

            }
            // The selected component is recorded for enabling only when it is not already ENABLED,
            // so a second call for the same area stores no enable request.
            if (inProName.equals(activity)) {
                // 当前需要改变的图标
                if (value == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    // 如果选中的启用了
                } else {
                    // 没有启用选中的 将其启用
                    SpHelper.getInstance().putString("CHANGE_APP_LOGO_ENABLE", activity);

                }
            } else {
                // 不是当前需要改变的图标
                if (value == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    // 如果当前没有选中的是启用的, 它要禁用你
                    SpHelper.getInstance().putString("CHANGE_APP_LOGO_DISENABLE", activity);

                }
            }
        }
    }

    /**
     * 判断是否有 SIM 卡
     *
     * @param context
     * @return
     */
    public static boolean ishasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service the state stays 0, which equals SIM_STATE_UNKNOWN, so the
        // method reports no SIM.
        int simState = 0;
        if (telephonyManager != null) {
            simState = telephonyManager.getSimState();
        }
        boolean result = true;
        // Only ABSENT and UNKNOWN count as missing. Locked, PIN-required and ready states all
        // return true.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
            default:
                break;
        }
        Lg.d("PublicUtils", result ? "有SIM卡" : "无SIM卡");
        return result;
    }

    public static void openVideo(Context context, String img) {
        try {
            Intent intents = new Intent(Intent.ACTION_VIEW);
            File file = new File(img);
            // Always goes through the FileProvider authority packageName + ".FileProvider", with
            // read permission granted to the viewer. A path outside the provider's roots, or no
            // app that can play video, ends in the catch and is only logged.
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", file);
            intents.setDataAndType(uri, "video/*");
            intents.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intents);
        } catch (Exception e) {
            Lg.i("openVideo", e.getMessage());
        }
    }

    public static Uri getUri(Context context, String imagePath) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(imagePath);
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", file);
        } else {
            uri = Uri.fromFile(new File(imagePath, ""));
        }
        return uri;
    }

    public static Uri getAudioUri(Context context, String imagePath) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(imagePath);
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", file);
        } else {
            // Below N the string is parsed as-is, so the caller must already pass a URI-shaped
            // string; a bare path yields a URI with no scheme.
            uri = Uri.parse(imagePath);
        }
        return uri;
    }


    /**
     * 设置部分文字颜色
     *
     * @param tv
     * @param start
     * @param end
     * @param colorId
     */
    public static void setSpanForEndRecord(TextView tv, int start, int end, int colorId) {
        String content = tv.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // start and end index into the view's current text, and the end is exclusive. Bounds
        // outside that text make setSpan throw IndexOutOfBoundsException. colorId is a color
        // resource resolved through the application context.
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(PeopleSafetyApplication.getAppContext(), colorId)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
    }

    public static void setViBrator() {
        Lg.i(TAG, "setViBrator: 震动手机");
        // Alternates off and on durations in milliseconds: wait 100, buzz 100, wait 100, buzz
        // 1000.
        long[] pattern = {100, 100, 100, 1000};
        Vibrator vibrator = (Vibrator) PeopleSafetyApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A repeat index of -1 plays the pattern once.
            vibrator.vibrate(pattern, -1);
        }
    }

    public static void showInteractionDialog(String msg, boolean canceledOnTouchOutside,
                                             String cancel, String confirm, final DialogInterface.OnClickListener listener,
                                             Context context) {
        VersionUpdateHelper.CustomDialog.Builder builder = new VersionUpdateHelper.CustomDialog.Builder(context);
        builder.setMessage(msg);
        // 设置你的操作事项
        builder.setPositiveButton(confirm,
                new DialogInterface.OnClickListener() {
                    // The confirm button only closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        // The caller's listener is attached to the negative (cancel) button.
        builder.setNegativeButton(cancel, listener);

        VersionUpdateHelper.CustomDialog dialog = builder.create();
        dialog.setCancelable(canceledOnTouchOutside);
        dialog.show();

    }


    public static MediaPlayer playAssetMusic(int assetId) {
        Context context = PeopleSafetyApplication.getAppContext();
        // create() returns an already-prepared player, which is why start() can follow without a
        // prepare call.
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, assetId);
        mediaPlayer.setLooping(false);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置 audio 采样类型为音乐
        mediaPlayer.start();

        // The player releases itself when playback completes, so callers must not reuse the
        // returned instance after the sound ends.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        return mediaPlayer;
    }

    public static MediaPlayer buildMediaPlayer(int assetId, Context mContext, final MediaPlayer.OnPreparedListener listener) {
        MediaPlayer builder = null;
        try {
            //初始化 播放器
            builder = new MediaPlayer();
            builder.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //当播放器准备好时监听
            builder.setOnPreparedListener(listener);
            //MediaPlayer重置
            builder.reset();
            // 设置播放raw音频文件
            AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(assetId);
            // A raw resource lives inside the APK, so the descriptor must be given with its offset
            // and length, or the whole package file would be read.
            builder.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            // Closed right after setDataSource; the player does not need this descriptor to stay
            // open afterwards.
            afd.close();
            // 进入准备状态
            builder.prepare();
        } catch (Exception e) {
            Lg.i("PublicUtils", "init: 音乐播放已抛出异常");
            e.printStackTrace();
        }
        // Any failure after construction is only logged, so the caller can receive a player that
        // was never prepared. It is null only if construction itself failed.
        return builder;
    }

    /**
     * The name of the trip-guarding service as the home menu and its notification show it.
     */
    /**
     * The kept location's names: area code, province, city, district; null while none is kept.
     */
    public static String[] getLocationName() {
        // Returns null when nothing is stored or the province is empty. Otherwise the four names
        // come back in a fixed order.
        com.elrolix.peoplesafety.javabean.PeoPlesafefLocation location = SpHelper.getInstance().getLocation();
        if (location == null || TextUtils.isEmpty(location.getProvince())) {
            return null;
        }
        return new String[]{location.getAreacode(), location.getProvince(), location.getCity(), location.getArea()};
    }

    public static String getTextSafe() {
        return "安全守护";
    }

    @Nullable
    public static String getPriorityCode() {
        // Returns the full stored area code, not the two-digit prefix used by changeLogoService.
        return SpHelper.getInstance().getLocation().getAreacode();
    }

    public static Bitmap base64ToBitmap(String base64String) {
        // Strips a PNG data-URI prefix by keeping the text after the first comma, so both prefixed
        // and bare Base64 input are accepted.
        if (base64String.contains("data:image/png;base64,")) {
            base64String = base64String.split(",")[1];
        }
        byte[] imge = Base64.decode(base64String, Base64.DEFAULT);
        // Malformed Base64 makes decode throw IllegalArgumentException. Bytes that are not an
        // image make decodeByteArray return null.
        return BitmapFactory.decodeByteArray(imge, 0, imge.length);
    }

    /**
     * 生成带“关闭”按钮的snack
     *
     * @param toastView
     * @param title
     */
    public static Snackbar snackBar(View toastView, String title, int duration, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(toastView, title, duration);
        // The snackbar is returned without being shown, so the caller must call show(). The close
        // action runs the caller's listener.
        snackbar.setAction("关闭", listener);
        return snackbar;
    }

    public static Bitmap compressImageSizeAndLoadBitmap(String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills in outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        if (options.outHeight > options.outWidth) {
            int rawHeight = options.outHeight;
            int rawWidth = options.outWidth;
        }
        int be = 1;//be=1表示不缩放

        options.inSampleSize = be;//设置缩放比例
        // The sample size of 1 keeps full resolution. RGB_565 uses 2 bytes per pixel instead of 4,
        // so a 4000x3000 image takes about 24 MB instead of 48 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;// 降低图片从ARGB888到RGB565

        Bitmap compressBitmap = BitmapFactory.decodeFile(path, options);

        return compressBitmap;

    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth,
                                                     int reqHeight) {
        // 首先进行一次解码
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 仅仅解码边缘区域
        options.inJustDecodeBounds = true;
        // Same two-pass pattern: read the bounds, pick a power-of-two sample size, then decode.
        BitmapFactory.decodeFile(path, options);

        // 调用取样比率计算
        options.inSampleSize = PublicUtils.calculateInSampleSize(options, reqWidth,
                reqHeight);
        // 使用获取到的inSampleSize 再次解码图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The sampled bitmap is then scaled exactly to the requested size, whatever the source
        // aspect ratio.
        bitmap = createScaleBitmap(bitmap, reqWidth,
                reqHeight, options.inSampleSize);
        return bitmap;
    }

    private static int calculateInSampleSize(
            BitmapFactory.Options options, int candidateW, int candidateH) {
        // Raw height and width of image
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000x3000 image with a 1000x750 request. Halves are 2000 and 1500; 2000/1 >
        // 1000 and 1500/1 > 750, so the size doubles to 2. Then 2000/2 = 1000 is not > 1000, so
        // the loop stops and the decoder produces 2000x1500.
        if (rawHeight > candidateH || rawWidth > candidateW) {
            final int halfHeight = rawHeight / 2;
            final int halfWidth = rawWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > candidateH
                    && (halfWidth / inSampleSize) > candidateW) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 进行二次采样 压缩
     *
     * @param bitmap
     * @param dstWidth
     * @param dstHeight
     * @param inSampleSize
     * @return
     */
    private static Bitmap createScaleBitmap(Bitmap bitmap, int dstWidth,
                                            int dstHeight, int inSampleSize) {
        // 如果是放大图片，filter决定是否平滑，如果是缩小图片，filter无影响，我们这里是缩小图片，所以直接设置为false
        Bitmap result = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight,
                false);
        // createScaledBitmap returns the same instance when the size already matches. Only a new
        // bitmap lets the source be recycled without recycling the returned result.
        if (result != bitmap) {
            // 同一图片如果表示为同一位图，就将源位图回收
            bitmap.recycle();
        }
        return result;
    }
}
