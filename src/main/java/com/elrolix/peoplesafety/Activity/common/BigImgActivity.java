/*
 * Shows one image full screen in a zoomable PhotoView, with a back arrow in the toolbar. Callers
 * use launch, which passes the image path as the url extra. initData reads that extra and loads
 * the image into the view.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Tools;

import uk.co.senab.photoview.PhotoView;

//全屏展示图片
public class BigImgActivity extends BaseActivity{
    @BindView(R.id.photoview)
    PhotoView photoview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private String imageUrl;

    public static void launch(Context context, String path) {
        Intent intent = new Intent(context, BigImgActivity.class);
        intent.putExtra("url", path);
        context.startActivity(intent);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_big_img;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Null when the activity was started without the url extra.
        imageUrl = getIntent().getStringExtra("url");
        Tools.showUrlImage(this, imageUrl, photoview);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }
        // Returns true for every item, so all menu selections count as handled; only home closes
        // the screen.
        return true;
    }

    @Override
    protected void initView() {
        toolbar.setTitle("");
        toolbarTitle.setText("图片预览");
        // setSupportActionBar must run before getSupportActionBar, which would otherwise return
        // null here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void responseError(int flag, String errorMsg) {

    }
}
