package com.elrolix.peoplesafety.Utils;

import android.util.Log;

/**
 * The app's log helper: every call goes to android.util.Log under the caller's tag.
 */
public class Lg {
    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(String.valueOf(tag), String.valueOf(msg));
    }

    public static void showThreadName(String tag) {
        i(tag, "thread: " + Thread.currentThread().getName());
    }
}
