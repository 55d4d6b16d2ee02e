/*
 * Drives the password-reset screen in two steps: checkPhone asks the register model whether the
 * number exists, and resetPassword then submits the number, new password and verification code.
 * Both models are created on first use with the view's context, so setView must run first. Only
 * the phone check shows a loading dialog and passes the response to EventBusHelper.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.HubSwitchCallback;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.RegisterModel;
import com.elrolix.peoplesafety.model.ResetPasswordModel;

/**
 * 重置密码
 *
 */
public class CheckPhonePresenter extends BasePresenter {

    private static final String LOG_TAG = "CheckPhonePresenter";
    CheckPhoneView view;
    ResetPasswordModel phoneModel;
    RegisterModel registerModel;

    public CheckPhonePresenter() {
        super();
    }


    public void setView(CheckPhoneView view) {
        this.view = view;
    }

    /**
     * Here an existing phone is the wanted result: code 1011 leads to onPhoneExists, which lets
     * the reset continue.
     */
    public void checkPhone(String phone) {
        if (registerModel == null) {
            registerModel = new RegisterModel(view.getActContext());
        }
        view.showLoadingDialog();
        registerModel.checkPhone(phone ,  new HubSwitchCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                EventBusHelper.handleBaseJson(baseJson);

                // 1011 表示手机号已存在
                if (baseJson.code.intValue() == 1011){
                    view.onPhoneExists();
                }else if(baseJson.code.intValue() == 0){
                    // Code 0 means the lookup succeeded but found no such user, so it is reported
                    // as an error with code 0 and a not-registered message.
                    view.responseError(0,"该用户未注册");
                }else{
                    view.responseError(baseJson.code,baseJson.error);
                }
            }
        });
    }

    /**
     * Sends the reset; onResetSuccess is the only view call made here, because the callback's
     * onSuccess does nothing else.
     */
    public void resetPassword(String phone, String password, String verification) {
        if (phoneModel == null) {
            phoneModel = new ResetPasswordModel(view.getActContext());
        }

        phoneModel.resetPassword(phone, password, verification, new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                view.onResetSuccess();
            }
        });
    }

    @Override

    public void start2() {

    }


    public interface CheckPhoneView extends LoadingView {

        void onResetSuccess();

        void onPhoneExists();
    }

}
