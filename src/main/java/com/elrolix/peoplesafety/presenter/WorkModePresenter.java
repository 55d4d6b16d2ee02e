/*
 * Sets a device's reporting interval through SchoolModel and tells the view given to the
 * constructor when the server accepts it.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;

import com.elrolix.peoplesafety.model.SchoolModel;


/**
 * A watch's work mode: how often, in seconds, it reports its location.
 */
public class WorkModePresenter extends BasePresenter {
    private WorkModeView mView;
    private SchoolModel mModel;

    public interface WorkModeView extends BaseView {
        void setWorkModeSuccess();
    }

    public WorkModePresenter(WorkModeView view) {
        mView = view;
        // The model is created once here from the view's context.
        mModel = new SchoolModel(view.getActContext());
    }

    /**
     * interval is sent unchanged with no range check; anything other than success is left to
     * BaseCallback.
     */
    public void setWorkMode(String deviceId, int interval) {
        mModel.setWorkMode(deviceId, interval, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.setWorkModeSuccess();
            }
        });
    }
}
