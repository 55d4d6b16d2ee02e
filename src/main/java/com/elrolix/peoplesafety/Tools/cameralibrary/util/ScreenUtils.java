/*
 * Reads the current screen width and height in pixels from the given context's resource display
 * metrics, afresh at each call.
 */
package com.elrolix.peoplesafety.Tools.cameralibrary.util;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
