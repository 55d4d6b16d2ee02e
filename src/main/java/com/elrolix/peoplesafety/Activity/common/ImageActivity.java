/*
 * Shows a swipeable full-screen gallery of images, given as a comma-separated id list in the IDS
 * extra and opening at the POSITION extra. initView splits the ids, builds one ImageView per id
 * from ApiConstants.getWebFileUrl() plus the id, and sets the n/total counter. initData attaches
 * the adapter and jumps to the position. The adapter hands out these prebuilt views,
 * onPageSelected keeps the counter in step, and tapping any image acts as back.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.api.ApiConstants;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "ImageActivity";
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    private List<ImageView> imageViews;
    private String idsExtra;
    private String[] imageIds;
    private int position = -1;

    @Override
    protected void initView() {
        idsExtra = getIntent().getStringExtra("IDS");
        position = getIntent().getIntExtra("POSITION", -1);
        Lg.i(TAG, "initView: " + idsExtra);
        // String.split drops trailing empty pieces, so 'a,b,' gives two ids while 'a,,b' gives
        // three.
        imageIds = idsExtra.split(",");
        createImageViews();
        // The counter is one-based: POSITION 1 with ids 'a,b,c' shows 2/3.
        mTvNum.setText((position + 1) + "/" + imageIds.length);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Depends on imageIds, imageViews and position already being set by initView.
        mViewpager.setAdapter(pagerAdapter);
        mViewpager.addOnPageChangeListener(this);
        mViewpager.setCurrentItem(position);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_image;
    }

    private void createImageViews() {
        imageViews = new ArrayList<>();
        for (String id : imageIds) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

            Tools.showUrlImage(this, ApiConstants.getWebFileUrl() + id, iv);
            imageViews.add(iv);
            iv.setOnClickListener(v -> {
                closeOnClick(v);
            });
        }
    }

    private void closeOnClick(View v) {
        onBackPressed();
    }

    /**
     * Serves the views made in createImageViews. Each page's view is also its key object, so
     * isViewFromObject compares identity, and destroyItem only detaches the view, which stays in
     * the list for reuse.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }
    };

    @Override
    public void responseError(int errCode, String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After super.onCreate, ButterKnife fills mViewpager and mTvNum through
        // ImageActivity_ViewBinding.
        super.onCreate(savedInstanceState);
        // 绑定activity至butterKnife
        ButterKnife.bind(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Same one-based format as in initView: selecting page 0 shows 1/N.
        mTvNum.setText((position + 1) + "/" + imageIds.length);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
