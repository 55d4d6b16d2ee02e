// Stand-in for Xiaomi MiPush (not served; registration talks to Xiaomi's push service): registration is not
// possible here, so it does nothing and no token ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
