/*
 * Switches a device's low-battery and SOS SMS alerts through SchoolModel and tells the attached
 * view the result. setView must run first, because it stores the view and builds the model from
 * the view's context. Each request's BaseCallback handles a non-zero server code itself. Any other
 * response goes to the base handling, which leads on to responseSuccess.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;

import com.elrolix.peoplesafety.model.SchoolModel;
import retrofit2.Call;
import retrofit2.Response;


/**
 * A watch's SMS alerts: low battery and SOS, each on (1) or off (0); a refused change is handed
 * back with the state that was asked for.
 */
public class SchoolSMSsetupPresenter extends BasePresenter {
    private SchoolSMSsetupView mView;
    private SchoolModel mModel;

    public interface SchoolSMSsetupView extends BaseView {
        void setLowbatSuccess();

        void setLowbatFailed(int state, String message);

        void setSosSuccess();

        void setSosFailed(int state, String message);
    }

    /**
     * Each call rebuilds the model. Before the first call, both setters dereference a null model.
     */
    public void setView(SchoolSMSsetupView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void setLowbat(int state, String deviceId) {
        mModel.setLowbat(deviceId, state, new BaseCallback(mView) {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson body = response.body();
                // A parsed body with a non-zero code is refused here, e.g. state 1 with code 3
                // gives setLowbatFailed(1, error). A null body or code 0 goes on to BaseCallback.
                if (body != null && body.getCode() != 0) {
                    mView.setLowbatFailed(state, body.getError());
                } else {
                    super.onResponse(call, response);
                }
            }

            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.setLowbatSuccess();
            }
        });
    }

    public void setSos(int state, String deviceId) {
        mModel.setSosSms(deviceId, state, new BaseCallback(mView) {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson body = response.body();
                if (body != null && body.getCode() != 0) {
                    mView.setSosFailed(state, body.getError());
                } else {
                    super.onResponse(call, response);
                }
            }

            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.setSosSuccess();
            }
        });
    }
}
