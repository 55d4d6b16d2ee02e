/*
 * Fetches the camera media information for a SafeCameraView and hands it over as a MediaInfoBean.
 * setView must be called first, because the view supplies the context for the lazily built model
 * and receives every result.
 */
package com.elrolix.peoplesafety.presenter;

import com.ixtevo.webrtclibrary.MediaInfoBean;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.SafeCameraModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SafeCameraPresenter extends BasePresenter {
    private static final String TAG = "SafeCameraPresenter";
    private SafeCameraModel safeCameraModel;
    private SafeCameraView view;

    public void setView(SafeCameraView view) {
        this.view = view;
    }

    /**
     * Dismisses the loading dialog without showing one, so the caller is expected to have shown
     * it.
     */
    public void loadMediaInfo() {
        if (safeCameraModel == null) {
            safeCameraModel = new SafeCameraModel(view.getActContext());
        }
        safeCameraModel.getCameraList( new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                view.dismissLoadingDialog();
                BaseJson body = response.body();
                // A missing body ends here with no error shown and no EventBusHelper call.
                if (body != null) {
                    EventBusHelper.handleBaseJson(body);
                    if (body.getCode() != 0) {
                        // A session timeout returns without calling responseError. Other non-zero
                        // codes are passed to the view with the server's text.
                        if (body.getCode() == Constant.SESSION_TIMEOUT) {
                            return;
                        }
                        view.responseError(body.getCode(), body.getError());
                    } else {
                        // Media info is parsed and delivered only when AppUtils.setBaseView
                        // returns true for this body and view.
                        if (AppUtils.setBaseView(body, view)) {
                            MediaInfoBean mediaInfoBean = gson.fromJson(body.getObj(), MediaInfoBean.class);
                            view.onMediaInfo(mediaInfoBean);

                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                view.dismissLoadingDialog();
                view.requestFailure(t);
            }
        });
    }

    @Override
    public void start2() {

    }

    public interface SafeCameraView extends LoadingView {
        void onMediaInfo(MediaInfoBean mediaInfoBean);
    }
}
