/*
 * Shows a web page chosen by the ID extra, under a title taken from the name extra or a default
 * guide title. initView builds the URL with ApiConstants.getUrl and passes it, the mLlMain
 * container and a PhotoBridge object to the inherited loadWeb.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.elrolix.peoplesafety.Base.BaseWebsActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.api.ApiConstants;

public class ComPassDetailActivity extends BaseWebsActivity {

    private static final String TAG =ComPassDetailActivity.class.getSimpleName();

    @BindView(R.id.ll_main)
    LinearLayout mLlMain;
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
    @Override
    protected int getLayoutId() {
        return R.layout.activity_only_web_realy;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        mTvCenter.setText("办事指南");
        String id = getIntent().getStringExtra("ID");
        String name = getIntent().getStringExtra("name");
        // A missing or empty name keeps the default title set just above.
        if(name!=null&&!name.equals("")){
            mTvCenter.setText(name);
        }
        Log.i(TAG, "initViewAS: "+id);
        // The back arrow behaves like the system back key.
        mIvLeft.setOnClickListener(this::onBackClick);
        // The ID extra goes to getUrl as it is, including when it is null.
        loadWeb(mLlMain, ApiConstants.getUrl(id),new PhotoBridge());
    }

    /**
     * 返回上一页
     */
    private void onBackClick(View view) {
        onBackPressed();
    }
    @Override
    public void responseError(int errorCode, String errorMsg) {
        // Errors are only shown as a toast, and the page stays open.
        showToast(errorMsg);
    }

    public class PhotoBridge {
        @JavascriptInterface
        public void getPhoto() {

        }
    }
}
