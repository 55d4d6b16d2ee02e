// Stand-in for OPPO (HeyTap) push (not served; the push service is part of OPPO phones): on a phone whose brand or
// maker is OPPO, push is supported and a registration reports success with a register id made here, as OPPO's push
// service would issue one, a moment later from the service's own thread; on other phones it reports a failure code
// with no register id at once.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    /** Result code for "push service not available on this device". */
    private static final int CODE_NOT_SUPPORTED = -2;
    private static final int CODE_SUCCESS = 0;
    /** How long the push service takes to answer a registration. */
    private static final long REGISTER_DELAY_MS = 3000;
    private static boolean initialized;

    private HeytapPushManager() {
    }

    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.BRAND) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback == null) return;
        if (initialized && isSupportPush(context)) {
            Thread service = new Thread(() -> {
                try {
                    Thread.sleep(REGISTER_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                callback.onRegister(CODE_SUCCESS, "OPPO_" + UUID.randomUUID().toString().replace("-", ""));
            }, "heytap-push");
            service.setDaemon(true);
            service.start();
        } else {
            callback.onRegister(CODE_NOT_SUPPORTED, "");
        }
    }
}
