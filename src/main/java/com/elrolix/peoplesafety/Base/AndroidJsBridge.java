/*
 * Exposes getPhoto to WebView JavaScript through the JavascriptInterface annotation.
 */
package com.elrolix.peoplesafety.Base;

import android.webkit.JavascriptInterface;

public class AndroidJsBridge {
    @JavascriptInterface
    public void getPhoto(){

    }

}
