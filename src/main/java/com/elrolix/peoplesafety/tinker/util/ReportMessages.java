package com.elrolix.peoplesafety.tinker.util;

import android.content.Context;

import com.elrolix.peoplesafety.Utils.SpHelper;
import com.tencent.tinker.lib.tinker.Tinker;

/**
 * Texts about the hot patch for the crash reports and the patch dialog, and whether the app is in
 * the background (a received patch is applied once it is).
 */
public class ReportMessages {
    private static boolean background;

    public static void setBackground(boolean isBackground) {
        background = isBackground;
    }

    /**
     * The text of a patch failure posted to Bugly: which reporter, which callback, what it was told.
     */
    public static String buildMessage(String reporter, String callback, String detail) {
        return "tinker " + reporter + "." + callback + ": " + detail;
    }

    /** A throwable's stack trace as text. */
    public static String stackTraceOf(Throwable e) {
        java.io.StringWriter trace = new java.io.StringWriter();
        e.printStackTrace(new java.io.PrintWriter(trace));
        return trace.toString();
    }


    /**
     * What the patch dialog shows: whether hot patching runs and which patch version is loaded.
     */
    public static String getPatchInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        boolean installed = Tinker.isTinkerInstalled();
        sb.append("热更新: ").append(installed ? "已启用" : "未启用").append('\n');
        if (installed) {
            Tinker tinker = Tinker.with(context);
            sb.append("补丁已加载: ").append(tinker.isTinkerLoaded()).append('\n');
        }
        sb.append("补丁版本: ").append(SpHelper.getInstance().getPatchVersion());
        return sb.toString();
    }
}
