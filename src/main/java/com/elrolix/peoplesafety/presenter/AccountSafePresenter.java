/*
 * Changes the user's password: updateAccountSafe sends the stored token with the old and new
 * passwords through ChangePasswordModel, and a successful reply calls the view's onSuccess, so
 * setView must run first.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.ChangePasswordModel;

public class AccountSafePresenter extends BasePresenter {

    private static final String TAG = "AccountSafePresenter";
    private AccountSafeView view;

    public void setView(AccountSafeView view) {
        this.view = view;
    }

    /**
     * A new model is built for each call from the view's context, and the callback is built on the
     * same view; the body of a successful reply is never read.
     */
    public void updateAccountSafe(String oldPassword, String newPassword) {

        ChangePasswordModel changePasswordModel = new ChangePasswordModel(view.getActContext());
        changePasswordModel.changePassword(SpHelper.getInstance().getToken(),oldPassword,newPassword, new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                view.onSuccess();
            }
        });
    }

    public interface AccountSafeView extends LoadingView {
        void onSuccess();
    }

    @Override
    public void start2() {

    }

}
