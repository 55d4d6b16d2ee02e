/*
 * Gives IntentService subclasses a do-nothing LoadingView, so a background service can be passed
 * wherever a presenter expects a view. Every dialog and error callback is ignored, and
 * getActContext returns null.
 */
package com.elrolix.peoplesafety.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.elrolix.peoplesafety.Base.LoadingView;

/**
 * 对IntentService进行一层封装，主要是实现 LoadingView
 */
public abstract class BaseIntentService extends IntentService implements LoadingView {


    public BaseIntentService(String name) {
        super(name);
    }

    /**
     * Subclasses override this to do their work; the base version ignores the intent.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void responseError(int code, String error) {

    }

    @Override
    public void requestFailure(Throwable throwable) {

    }

    @Override
    public Context getActContext() {
        return null;
    }
}
