/*
 * Opens a server page in a web view under a fixed title bar. The url extra is appended to
 * ApiConstants.getBaseUrl() and passed to initWebView with a PhotoJsBridge, with mLlMain as the
 * container argument.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrolix.peoplesafety.Base.BaseWebsActivity;
import com.elrolix.peoplesafety.Base.PhotoJsBridge;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.api.ApiConstants;

/**
 * 本地特殊页面
 */
public class LocalSpecialWebActivity  extends BaseWebsActivity {

    private static final String TAG = "LocalSpecialWebActivity";
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_center)
    TextView mTvCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.ll_main)
    LinearLayout mLlMain;

    @Override
    protected int setViewId() {
        return R.layout.activity_web_local_spicial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mTvCenter.setText("办事指南");
        String urls = getIntent().getStringExtra("url");
        // The left icon acts as back and closes the page through onBackPressed.
        mIvLeft.setOnClickListener(v -> {
            onBackClicked(v);
        });
        // The extra is a path joined directly to the base address with no separator added, so it
        // must supply any needed slash itself.
        initWebView(mLlMain, ApiConstants.getBaseUrl() + urls, new PhotoJsBridge());
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void responseError(int errCode, String msg) {

    }


    private void onBackClicked(View v) {
        onBackPressed();
    }
}
