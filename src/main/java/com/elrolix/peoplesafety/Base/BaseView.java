/*
 * Contract that screens implement so network callbacks can toggle loading dialogs and report
 * errors or failures.
 */
package com.elrolix.peoplesafety.Base;

import android.content.Context;

public interface BaseView extends LoadingView {
    public void showLoadingDialog();

    public void showLoadingDialog(String loadStr);

    public void dismissLoadingDialog();

    public Context getActContext();

    void responseError(int code, String err);

    void requestFailure(Throwable t);
}
