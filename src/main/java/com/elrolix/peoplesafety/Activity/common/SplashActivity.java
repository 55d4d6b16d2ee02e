/*
 * Launch screen: asks SplashPresenter for the black-day periods and sets the global
 * AppConstants.flag when the current time falls within any of them. It then opens HomeNewActivity
 * if a token is stored, or LoginActivity otherwise. On an error or failure it skips the flag
 * update and routes the same way.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.content.Intent;
import android.text.TextUtils;

import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.TimeUtils;
import com.elrolix.peoplesafety.javabean.BlackViewBean;
import com.elrolix.peoplesafety.presenter.SplashPresenter;

import java.util.List;

/**
 * The launcher: loads the black days (the UI turns grey during one), then opens the home screen
 * when a login is stored, or the login screen.
 */
public class SplashActivity extends BaseActivity implements SplashPresenter.SplashView {

    @Override
    protected int setViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        new SplashPresenter(this).loadBlackTimes();
    }

    @Override
    public void showBlackTimes(List<BlackViewBean> list) {
        // Reset first, then OR in each period. With one period over and another running now, flag
        // ends true; an empty list leaves it false.
        AppConstants.flag = false;
        for (BlackViewBean bean : list) {
            AppConstants.flag |= TimeUtils.isEffectiveDate(bean.getStartTime(), bean.getEndTime());
        }
        next();
    }

    @Override
    public void responseError(int code, String msg) {
        next();
    }

    @Override
    public void requestFailure(Throwable t) {
        next();
    }

    private void next() {
        // Any stored non-empty token counts as logged in; finish() takes the splash off the back
        // stack.
        boolean loggedIn = !TextUtils.isEmpty(SpHelper.getInstance().getToken());
        startActivity(new Intent(this, loggedIn ? HomeNewActivity.class : LoginActivity.class));
        finish();
    }
}
