// Stand-in for AgentWeb (not served): global WebView settings.
package com.just.agentweb;

import android.webkit.CookieManager;
import android.webkit.WebView;

public final class AgentWebConfig {
    private AgentWebConfig() {
    }

    /** Lets the pages of the app's WebViews be inspected from a desktop browser. */
    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }

    public static void removeAllCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
