// Stand-in for Umeng Share (not served): the application context the share SDK keeps.
package com.umeng.socialize.utils;

import android.content.Context;

public final class ContextUtil {
    private static Context context;

    private ContextUtil() {
    }

    /** The context the last ShareAction was made with, else the running application. */
    public static Context getContext() {
        if (context != null) return context;
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static void setContext(Context c) {
        context = c != null ? c.getApplicationContext() : null;
    }
}
