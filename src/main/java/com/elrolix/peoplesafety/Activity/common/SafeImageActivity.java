/*
 * Shows a full-screen, swipeable gallery of images named by a comma-separated id string passed in
 * the launching Intent. initView reads the extras, splits the ids and builds one ImageView for
 * each id. Each image is loaded from a URL prefix followed by the id. initData attaches a
 * PagerAdapter that serves those prebuilt views and jumps to the requested page. The page listener
 * keeps a "current/total" counter up to date, and tapping any image closes the screen.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.os.Bundle;
import android.text.TextUtils;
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

public class SafeImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "ImageActivity";

    @BindView(R.id.vp_viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    private String imageIds;
    private String[] imageIdArray;
    private List<ImageView> imageViews;
    /**
     * Stays -1 when the Intent has no POSITION extra.
     */
    private int position = -1;
    /**
     * The default file server prefix, replaced in initView when the Intent carries a non-empty URL
     * extra.
     */
    private String urlPrefix = ApiConstants.getSafeFilesUrl();

    /**
     * The page count comes from imageIdArray, so initView must have split the ids before this
     * adapter is attached in initData.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imageIdArray.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view==o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page objects are the prebuilt ImageViews themselves, so destroying a page only
            // removes the view from the pager and never discards it.
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned object is the view itself, which is why isViewFromObject can compare by
            // identity.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }
    };

    @Override
    protected void initView() {
        imageIds = getIntent().getStringExtra("IDS");
        position = getIntent().getIntExtra("POSITION",-1);
        if(!TextUtils.isEmpty(getIntent().getStringExtra("URL"))){
            urlPrefix =getIntent().getStringExtra("URL");
        }
        Lg.i(TAG,"initView: "+imageIds);
        // For example, "12,34" gives two ids, whose images load from urlPrefix + "12" and
        // urlPrefix + "34". A missing IDS extra leaves imageIds null and makes this line throw.
        imageIdArray = imageIds.split(",");
        loadImages();
        // Math.max turns a missing position (-1) into the first page, so with three images the
        // counter reads "1/3"; position 2 reads "3/3".
        mTvNum.setText(Math.max(position,0)+1+"/"+imageIdArray.length);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_image;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mViewpager.setAdapter(pagerAdapter);
        mViewpager.addOnPageChangeListener(this);
        // A position of -1 is clamped by ViewPager to the first page.
        mViewpager.setCurrentItem(position);
    }

    private void loadImages() {
        imageViews =new ArrayList<>();
        for (String imageId : imageIdArray) {
            ImageView imageView=new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The URL is built from the prefix chosen in initView, so the URL extra has to be read
            // before this loop runs.
            Tools.showUrlImage(this, urlPrefix +imageId,imageView);
            imageViews.add(imageView);
            imageView.setOnClickListener(v -> onImageClick(v));
        }
    }

    private void onImageClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mViewpager and mTvNum through SafeImageActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages are numbered from 0, but the counter shows them from 1.
        mTvNum.setText(position+1+"/"+imageIdArray.length);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void responseError(int what, String code) {

    }
}
