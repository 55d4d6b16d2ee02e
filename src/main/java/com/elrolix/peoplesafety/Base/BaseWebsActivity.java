package com.elrolix.peoplesafety.Base;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.elrolix.peoplesafety.Utils.SpHelper;
import com.just.agentweb.AgentWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screens that show a web page of the app's servers: the page goes into a WebView of
 * the screen (or one added to a container), with the user's token as APP_TOKEN header and the
 * screen's JavaScript bridge under the name "android" (Constant.JAVASCRIPT_ANDROID_TAG). The
 * WebView goes back through the page's history before the screen closes.
 */
public abstract class BaseWebsActivity extends BaseActivity {
    protected WebView webView;
    protected AgentWeb agentWeb;
    /** Whether the page gets the user's token (APP_TOKEN header); a screen sets it before it loads. */
    protected boolean needToken = true;

    /**
     * Shows url in a new WebView added to the container, with the JavaScript bridge.
     */
    public WebView initWebView(ViewGroup container, String url, Object jsBridge) {
        WebView view = new WebView(this);
        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return initWebView(view, url, jsBridge);
    }

    /**
     * Shows url in a new WebView added to the container, through the given client.
     */
    public WebView initWebView(ViewGroup container, String url, WebViewClient client) {
        WebView view = new WebView(this);
        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setUp(view, client, null);
        view.loadUrl(url, headers());
        return view;
    }

    /**
     * Shows url in the screen's own WebView, with the JavaScript bridge.
     */
    public WebView initWebView(WebView view, String url, Object jsBridge) {
        setUp(view, new DefaultWebViewClient(), jsBridge);
        view.loadUrl(url, headers());
        return view;
    }

    /**
     * Shows url in a WebView added to the container, with the JavaScript bridge.
     */
    public WebView loadWeb(ViewGroup container, String url, Object jsBridge) {
        return initWebView(container, url, jsBridge);
    }

    /**
     * Shows url in an AgentWeb (a WebView with a progress bar) added to the container.
     */
    public AgentWeb createAgentWeb(ViewGroup container, String url, Object jsBridge) {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .additionalHttpHeader("APP_TOKEN", needToken ? SpHelper.getInstance().getToken() : "")
                .setWebViewClient(new DefaultWebViewClient())
                .createAgentWeb()
                .ready()
                .go(url);
        if (jsBridge != null) {
            agentWeb.getJsInterfaceHolder().addJavaObject(Constant.JAVASCRIPT_ANDROID_TAG, jsBridge);
        }
        return agentWeb;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setUp(WebView view, WebViewClient client, Object jsBridge) {
        webView = view;
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        view.setWebViewClient(client);
        if (jsBridge != null) {
            view.addJavascriptInterface(jsBridge, Constant.JAVASCRIPT_ANDROID_TAG);
        }
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("APP_TOKEN", needToken ? SpHelper.getInstance().getToken() : "");
        return headers;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
