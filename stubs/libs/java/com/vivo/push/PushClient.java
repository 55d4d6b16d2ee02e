// Stand-in for vivo push (not served; the push service is part of vivo phones, not this device): turning push on
// fails with a non-zero state and there is no registration id.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** State for "this phone has no vivo push service". */
    private static final int STATE_NOT_SUPPORTED = 101;
    private static PushClient instance;
    private boolean initialized;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient();
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) listener.onStateChanged(STATE_NOT_SUPPORTED);
    }

    /** Null: no registration without the vivo push service. */
    public String getRegId() {
        return null;
    }
}
