// Stand-in for OPPO (HeyTap) push (not served; the push service is part of OPPO phones, not this device): push is
// not supported, and a registration reports a failure code with no register id.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /** Result code for "push service not available on this device". */
    private static final int CODE_NOT_SUPPORTED = -2;
    private static boolean initialized;

    private HeytapPushManager() {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) callback.onRegister(CODE_NOT_SUPPORTED, "");
    }
}
