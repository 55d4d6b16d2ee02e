/*
 * Declares what request callbacks need from a screen: loading dialog control, error reporting and
 * a Context.
 */
package com.elrolix.peoplesafety.Base;

import android.content.Context;

/**
 * <P>描述功能：加载视图接口</P>
 */
public interface LoadingView {
    void showLoadingDialog();

    void showLoadingDialog(String message);

    void dismissLoadingDialog();

    void responseError(int code, String msg);

    void requestFailure(Throwable t);

    Context getActContext();
}
