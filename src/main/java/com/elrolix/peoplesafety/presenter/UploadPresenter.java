/*
 * Sends a picture file through UpLoadModel and, on a 201 reply, turns the reply's list into
 * UpLoadInfo objects for the attached view, along with the caller's local path.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.UpLoadInfo;
import com.elrolix.peoplesafety.model.UpLoadModel;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

/**
 * Uploads a picture to the hub (UpLoadModel, api/uploadFile) and hands the stored files back with
 * the local path they came from.
 */
public class UploadPresenter extends BasePresenter {
    private UploadView view;

    /**
     * Must run before upload, because it sets both the view and the context that the model is
     * built with.
     */
    public void attachView(UploadView view) {
        this.view = view;
        context = view.getActContext();
    }

    public void upload(File file, final String filePath) {
        new UpLoadModel(context).postUpLoadFile("image/jpg", "31", file, new JsonCallback(view) {
            @Override
            public void onResponse(retrofit2.Call<BaseJson> call, retrofit2.Response<BaseJson> response) {
                // api/uploadFile answers code 201 with the stored files in list
                if (response.body() != null && response.body().getCode() == 201) {
                    // The loading dialog is closed before the view's result callback runs.
                    view.dismissLoadingDialog();
                    onSuccess(response.body());
                } else {
                    // An empty body or any code other than 201 falls back to JsonCallback's own
                    // handling.
                    super.onResponse(call, response);
                }
            }

            @Override
            public void onSuccess(BaseJson baseJson) {
                // The anonymous TypeToken keeps the generic List<UpLoadInfo> type, which type
                // erasure would otherwise lose.
                List<UpLoadInfo> files = gson.fromJson(baseJson.getList(), new TypeToken<List<UpLoadInfo>>() {
                }.getType());
                // filePath is captured from upload's argument.
                view.onUploadSuccess(files, filePath);
            }
        });
    }

    public interface UploadView extends BaseView {
        void onUploadSuccess(List<UpLoadInfo> photoResult, String filePath);
    }
}
