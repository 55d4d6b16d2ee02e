package com.elrolix.peoplesafety.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.nio.charset.StandardCharsets;

/**
 * App-wide helpers.
 */
public class AppUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String NO_BODY = "网络开小差了，请稍候再试";

    /**
     * The user id as the crash reports carry it: Base64 of its UTF-8 bytes.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * True when WeChat is installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True for a successful reply (code 0); otherwise the view is told the server's error.
     */
    public static boolean setBaseView(BaseJson baseJson, LoadingView view) {
        if (view != null) {
            view.dismissLoadingDialog();
        }
        if (baseJson == null) {
            if (view != null) {
                view.responseError(-1, NO_BODY);
            }
            return false;
        }
        if (baseJson.getCode() != 0) {
            if (view != null) {
                view.responseError(baseJson.getCode(), baseJson.getError());
            }
            return false;
        }
        return true;
    }
}
