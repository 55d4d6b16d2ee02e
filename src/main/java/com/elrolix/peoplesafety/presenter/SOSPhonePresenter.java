/*
 * Sends a watch id and its SOS number string to SchoolModel, then tells the view when the server
 * accepts them. The model is built once in the constructor from the view's context, so the view
 * must already be able to supply its context when it is passed in.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;

import com.elrolix.peoplesafety.model.SchoolModel;


/**
 * Sets a watch's SOS numbers ("a,b,c", at most three).
 */
public class SOSPhonePresenter extends BasePresenter {
    private SOSPhoneView mView;
    private SchoolModel mModel;

    public interface SOSPhoneView extends BaseView {
        void setSOSPhoneSuccess();
    }

    public SOSPhonePresenter(SOSPhoneView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void setSOSPhone(String deviceId, String sosPhones) {
        mModel.setSosPhone(deviceId, sosPhones, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.setSOSPhoneSuccess();
            }
        });
    }
}
