/*
 * Shows a two-page screen: a ViewPager with an image fragment at index 0 and an audio fragment at
 * index 1, and two tab labels above it. Tab clicks and swipes both recolor the labels to match the
 * current page, the click through selectImgTab or selectAudioTab and the swipe through
 * onPageSelected. Public setters let other code append a count to each tab label. Going back posts
 * a leave event on the default EventBus. Views are injected by ButterKnife, so they must be bound
 * before initView and initData run.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Base.BaseFragmentAdapter;
import com.elrolix.peoplesafety.fragment.ShareAudioRightFragment;
import com.elrolix.peoplesafety.fragment.ShareImgLeftFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ShareInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener{


    private static final String TAG = "ShareInfoActivity";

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
    @BindView(R.id.tv_select_img_left)
    TextView mTvSelectImgLeft;
    @BindView(R.id.tv_select_audio_right)
    TextView mTvSelectAudioRight;
    @BindView(R.id.vp_viewpager)
    ViewPager mViewPager;

    /**
     * Holds the launching intent's "id" extra. It stays "" only until initView runs, and after
     * that it is null if the extra is absent.
     */
    public String safeId = "";
    /**
     * Keeps the last values passed to the two count setters. They are read only inside those
     * setters.
     */
    private String uploadCount = "";
    private String audioCount = "";


    BaseFragmentAdapter fragmentAdapter;

    /**
     * Kept as fields because onPageSelected calls into the audio fragment on every page change.
     */
    ShareImgLeftFragment imgLeftFragment;
    ShareAudioRightFragment audioRightFragment;


    @Override
    protected void initView() {
        safeId = getIntent().getStringExtra("id");
        mTvCenter.setText("出行分享信息");
        Lg.i(TAG, "---safeId===" + safeId);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // List order fixes the page indices: the image fragment is page 0 and the audio fragment
        // is page 1. This matches the setCurrentItem values in the tab selectors and the position
        // test in onPageSelected.
        List<Fragment> fragmentList = new ArrayList<>();
        imgLeftFragment = new ShareImgLeftFragment();
        audioRightFragment = new ShareAudioRightFragment();
        fragmentList.add(imgLeftFragment);
        fragmentList.add(audioRightFragment);
        fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        // Registers this activity so that swipes also recolor the tabs. The empty onPageScrolled
        // and onPageScrollStateChanged exist only to satisfy the interface.
        mViewPager.setOnPageChangeListener(this);
        // Starts with the image tab highlighted and page 0 shown.
        selectImgTab();
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_share_info;
    }

    /**
     * One handler serves the back icon and both tab labels, dispatched on the clicked view's id.
     */
    @OnClick({R.id.iv_left, R.id.tv_select_img_left, R.id.tv_select_audio_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.tv_select_img_left:
                selectImgTab();
                break;
            case R.id.tv_select_audio_right:
                selectAudioTab();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The event is posted after the default back handling. It also fires when the back icon is
        // tapped, because that click path calls this method.
        super.onBackPressed();
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.LEAVE_POLICE_PAGE));
    }

    public void selectImgTab(){
        mTvSelectImgLeft.setTextColor(ContextCompat.getColor(this, R.color.blue_text));
        mTvSelectAudioRight.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
        mViewPager.setCurrentItem(0);
    }

    public void selectAudioTab(){
        mTvSelectImgLeft.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
        mTvSelectAudioRight.setTextColor(ContextCompat.getColor(this, R.color.blue_text));
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Lg.i(TAG, "onPageSelectedSSE: ");
        // Runs for either position, so the audio fragment is reset even when the user moves to the
        // image page.
        audioRightFragment.resetUi();
        // Uses the same blue and gray scheme as selectImgTab and selectAudioTab, so a swipe and a
        // tab click leave the labels looking the same.
        if (position == 0){
            mTvSelectImgLeft.setTextColor(getResources().getColor(R.color.blue_text));
            mTvSelectAudioRight.setTextColor(getResources().getColor(R.color.gray_text));
        } else {
            mTvSelectImgLeft.setTextColor(getResources().getColor(R.color.gray_text));
            mTvSelectAudioRight.setTextColor(getResources().getColor(R.color.blue_text));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // The count is shown in brackets unless it is "0" or empty
    public void setUploadCount(String count) {
        uploadCount = count;
        String uploadCountTip = "";
        if (Objects.equals(uploadCount, "0") || Objects.equals(uploadCount, "")) {
            uploadCountTip = "";
        } else {
            uploadCountTip  = "(" + uploadCount + ")";
        }
        // For example, a count of "12" gives the label followed by "(12)", while "0" leaves the
        // bare label.
        mTvSelectImgLeft.setText("上传信息" + uploadCountTip);
    }

    // The count is shown in brackets unless it is "0" or empty
    public void setAudioCount(String count) {
        audioCount = count;
        String audioCountTip = "";
        if (Objects.equals(audioCount, "0") || Objects.equals(audioCount, "")) {
            audioCountTip = "";
        } else {
            audioCountTip  = "(" + audioCount + ")";
        }
        // Works the same way as the upload label: "5" appends "(5)", while "" or "0" shows no
        // suffix.
        mTvSelectAudioRight.setText("系统录音" + audioCountTip);
    }

    @Override
    public void responseError(int flag, String msg) {
        // Errors reported through this callback are shown as a short toast; flag is not used.
        showShortToast(msg);
    }
}
