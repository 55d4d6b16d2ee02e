/*
 * Sends feedback text and a file-list string through a FeedBackModel and reports the outcome to
 * the view. A new model is made for every submission. The view must be set first, because it
 * supplies the context for that model. upSuccess is called only when AppUtils.setBaseView accepts
 * the response body.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.FeedBackModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackPresenter extends BasePresenter {

    private UpImagesView mUpImagesView;

    public void setUpImagesView(UpImagesView view) {
        this.mUpImagesView = view;
    }

    public void getFeedBack(String opinion, String fileList) {

        // Built on each call rather than kept in a field.
        FeedBackModel feedBackModel = new FeedBackModel(mUpImagesView.getActContext());
        feedBackModel.getFeedBack(opinion, fileList, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                // The raw body, which may be null, goes to AppUtils.setBaseView; upSuccess
                // receives the same body only when that call returns true.
                if (AppUtils.setBaseView(response.body(), mUpImagesView)) {
                    mUpImagesView.upSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                // Network failures skip setBaseView and go straight to the view.
                mUpImagesView.requestFailure(t);
            }
        });
    }

    @Override
    public void cancelCall() {

    }

    public interface UpImagesView extends BaseView {
        void upSuccess(BaseJson baseJson);
    }
}
