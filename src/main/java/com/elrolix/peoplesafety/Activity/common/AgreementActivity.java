/*
 * Shows either the user agreement or the privacy policy in a WebView. The intent's int extra
 * "type" picks only the title, and both cases load the same agreement URL from ApiConstants.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.api.ApiConstants;

/**
 * The user agreement (extra type 1) or the privacy policy, shown from the server's agreement page.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected int setViewId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, so any value but 1 is titled as the privacy policy.
        boolean userAgreement = getIntent().getIntExtra("type", 0) == 1;
        TextView title = findViewById(R.id.my_txt_title_1);
        title.setText(userAgreement ? R.string.user_agreement : R.string.privacy_policy);
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.agreement_web);
        // A plain WebViewClient keeps pages the user follows inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiConstants.getAgreementUrl());
    }
}
