package com.elrolix.peoplesafety.Base;

import android.Manifest;

/**
 * App-wide constants and flags.
 */
public class AppConstants {
    /**
     * True during a "black day" (api/blackTimes): the UI turns grey.
     */
    public static boolean flag = false;

    /**
     * The permissions the alarm and safe-guard features ask for; index 3 is storage.
     */
    public static final String[] requiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    /** The kinds of case a caller can pick during a video alarm. */
    public static final String[] selectionOptions = {"刑事案件", "治安案件", "交通事故", "火灾", "其他"};

    /** File type codes of the uploads: 18 a video, 19 a recording. */
    public static final int codeSeventeen = 17;
    public static final int codeEighteen = 18;
    public static final int codeNineteen = 19;

    /** The app update's state: 0 (RESULT_CANCELED) while an update runs, so no new check starts. */
    public static int defaultIndex = -1;
}
