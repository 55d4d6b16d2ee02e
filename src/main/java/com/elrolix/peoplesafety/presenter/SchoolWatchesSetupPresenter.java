/*
 * Sends one watch's management requests through SchoolModel and reports each result to the
 * attached view. attachView must come first, because it creates the model from the view's context.
 * Loading and unbinding are keyed by student id; shutdown, restart and the call setting are keyed
 * by device id. Only the call setting handles a refused change here; the other requests leave
 * every outcome but success to BaseCallback.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SchoolWatchesBean;
import com.elrolix.peoplesafety.model.SchoolModel;
import retrofit2.Call;
import retrofit2.Response;


/**
 * The watch settings hub: reloads the watch, unbinds it, sends it shutdown and restart, and turns
 * its dial on or off.
 */
public class SchoolWatchesSetupPresenter extends BasePresenter {
    private SchoolWatchesSetupView mView;
    private SchoolModel mModel;

    public interface SchoolWatchesSetupView extends BaseView {
        void unbindWatchesSuccess();

        void updataWatchInfoSuccess(SchoolWatchesBean bean);

        void resetSuccess();

        void shutDownSuccess();

        void setCallStatusSuccess();

        void setCallStatusFail(int status, String msg);
    }

    /**
     * Responses read mView when they arrive, so after a new attachView an earlier request reports
     * its success to the new view.
     */
    public void attachView(SchoolWatchesSetupView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void loadWatchInfo(String studentId) {
        mModel.getWatchInfo(studentId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.updataWatchInfoSuccess(mGson.fromJson(baseJson.getObj(), SchoolWatchesBean.class));
            }
        });
    }

    /**
     * Takes a student id, not a device id, unlike the requests below.
     */
    public void unbindWatches(String studentId) {
        mModel.unbindWatch(studentId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.unbindWatchesSuccess();
            }
        });
    }

    public void shutDown(String deviceId) {
        mModel.shutDownWatch(deviceId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.shutDownSuccess();
            }
        });
    }

    public void reset(String deviceId) {
        mModel.resetWatch(deviceId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.resetSuccess();
            }
        });
    }

    /**
     * On refusal the status is echoed back so the view knows which value failed, e.g.
     * setCallStatus(id, 0) refused with error text gives setCallStatusFail(0, text). A null body
     * or code 0 goes on to BaseCallback.
     */
    public void setCallStatus(String deviceId, int status) {
        mModel.setCallStatus(deviceId, status, new BaseCallback(mView) {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson body = response.body();
                if (body != null && body.getCode() != 0) {
                    mView.setCallStatusFail(status, body.getError());
                } else {
                    super.onResponse(call, response);
                }
            }

            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.setCallStatusSuccess();
            }
        });
    }
}
