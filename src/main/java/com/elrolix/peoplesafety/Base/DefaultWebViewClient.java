package com.elrolix.peoplesafety.Base;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrolix.peoplesafety.Utils.Lg;

/**
 * The web pages' client: http(s) links open in the same WebView; other schemes (tel:, sms:, an
 * app's link) go to the app that handles them.
 */
public class DefaultWebViewClient extends WebViewClient {
    private static final String TAG = "DefaultWebViewClient";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handle(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handle(view, url);
    }

    private boolean handle(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (RuntimeException e) {
            Lg.e(TAG, "---shouldOverrideUrlLoading===" + e);
        }
        return true;
    }
}
