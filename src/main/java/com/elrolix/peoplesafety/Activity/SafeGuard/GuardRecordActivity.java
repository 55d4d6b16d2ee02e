/*
 * Hosts a two-tab screen in which a left and a right button swap which of two fragments fills the
 * frame layout, while a back icon closes the screen. initData builds both fragments, reuses
 * whichever one the fragment manager already holds in the frame after re-creation, and adds the
 * left one only on a first launch. The leftSelected flag records which tab is shown. Click
 * handling reads it, so a tap on the tab already shown does nothing, and the two show methods
 * write it along with the buttons' colours and backgrounds.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.fragment.GuardLeftFragment;
import com.elrolix.peoplesafety.fragment.GuardRightFragment;

public class GuardRecordActivity extends BaseActivity {

    private static final String TAG = "GuardRecordActivity";

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.btn_left)
    Button mBtnLeft;
    @BindView(R.id.btn_right)
    Button mBtnRight;
    @BindView(R.id.fl_main_frag)
    FrameLayout mFlFrag;

    private GuardLeftFragment leftFragment;
    private GuardRightFragment rightFragment;
    /**
     * True while the left fragment is shown; set by selectLeftTab and cleared by
     * showRightFragment.
     */
    private boolean leftSelected;

    @Override
    protected int setViewId() {
        return R.layout.activity_record_guard;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        leftFragment = new GuardLeftFragment();
        rightFragment = new GuardRightFragment();
        // After re-creation the manager keeps the fragment that was in the frame, so the fresh
        // instance built above is swapped for it and a second copy is not shown.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_main_frag);
        if (restored instanceof GuardLeftFragment) {
            leftFragment = (GuardLeftFragment) restored;
        } else if (restored instanceof GuardRightFragment) {
            rightFragment = (GuardRightFragment) restored;
        }
        // Only a first launch needs the add, because a restored fragment is already attached;
        // selectLeftTab below just styles the buttons and runs no transaction.
        if (restored == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main_frag, leftFragment).commit();
        }
        // A restored right fragment is put back through replace with the same instance so the tabs
        // are styled for it; any other case, including a first launch, styles the left tab.
        if (restored instanceof GuardRightFragment) {
            showRightFragment();
        } else {
            selectLeftTab();
        }
    }

    @OnClick({R.id.iv_left, R.id.btn_left, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.btn_left:
                if (!leftSelected) {
                    showLeftFragment();
                }
                break;
            case R.id.btn_right:
                if (leftSelected) {
                    showRightFragment();
                }
                break;
        }
    }

    private void showLeftFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_frag, leftFragment).commit();
        selectLeftTab();
    }

    private void selectLeftTab() {
        leftSelected = true;
        mBtnLeft.setTextColor(getResources().getColor(R.color.blue_text));
        mBtnRight.setTextColor(getResources().getColor(R.color.white));
        mBtnLeft.setBackground(getResources().getDrawable(R.drawable.btn_guard_record_write_left));
        mBtnRight.setBackground(getResources().getDrawable(R.drawable.btn_guard_record_stoke_write_right));
    }

    private void showRightFragment() {
        leftSelected = false;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_frag, rightFragment).commit();
        mBtnLeft.setTextColor(getResources().getColor(R.color.white));
        mBtnRight.setTextColor(getResources().getColor(R.color.blue_text));
        mBtnLeft.setBackground(getResources().getDrawable(R.drawable.btn_guard_record_stoke_write_left));
        mBtnRight.setBackground(getResources().getDrawable(R.drawable.btn_guard_record_write_right));
    }

    /**
     * Request errors are only shown as a short toast.
     */
    @Override
    public void responseError(int errorCode, String errorMsg) {
        showShortToast(errorMsg);
    }

    @Override
    protected void initView() {

    }
}
