/*
 * Sends a ring command for a device id through SchoolModel and tells the view when the server
 * accepts it; no reply data is read. The model is built once in the constructor from the view's
 * context.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;

import com.elrolix.peoplesafety.model.SchoolModel;


/**
 * Tells a watch to ring so it can be found.
 */
public class SchoolFindWatchPresenter extends BasePresenter {
    private SchoolFindWatchView mView;
    private SchoolModel mModel;

    public interface SchoolFindWatchView extends BaseView {
        void watchesFindSuccess();
    }

    public SchoolFindWatchPresenter(SchoolFindWatchView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void findWatch(String deviceId) {
        mModel.findWatch(deviceId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.watchesFindSuccess();
            }
        });
    }
}
