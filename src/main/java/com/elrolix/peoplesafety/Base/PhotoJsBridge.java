/*
 * Exposes a no-argument getPhoto method to WebView JavaScript; its body is empty.
 */
package com.elrolix.peoplesafety.Base;

import android.webkit.JavascriptInterface;

public class PhotoJsBridge {
    @JavascriptInterface
    public void getPhoto(){
    }
}
