/*
 * Routes Retrofit results for BaseJson requests into a BaseView. Every outcome first dismisses the
 * loading dialog. A body with code 0 goes to the subclass's responseSuccess, other codes and a
 * missing body go to responseError, and transport failures go to requestFailure.
 */
package com.elrolix.peoplesafety.Base;

import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback implements Callback<BaseJson> {
    private BaseView mBaseView;

    public BaseCallback(BaseView baseView) {
        this.mBaseView = baseView;
    }

    @Override
    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
        mBaseView.dismissLoadingDialog();
        BaseJson baseJson = response.body();
        // Every body, including null, reaches the event bus helper before any code check.
        EventBusHelper.handleBaseJson(baseJson);
        if (baseJson != null) {
            // A session timeout stops here, so the view receives neither a success nor an error
            // callback.
            if(baseJson.getCode()==Constant.SESSION_TIMEOUT){
                return;
            }
            if (baseJson.getCode() == 0) {
                responseSuccess(baseJson);
            } else {
                mBaseView.responseError(baseJson.getCode(), baseJson.getError());
            }
        } else {
            // A null body, as Retrofit returns for non-2xx responses, is reported with code -1.
            mBaseView.responseError(-1, "unknow error");
        }
    }

    @Override
    public void onFailure(Call<BaseJson> call, Throwable t) {
        mBaseView.dismissLoadingDialog();
        mBaseView.requestFailure(t);
    }

    public abstract void responseSuccess(BaseJson baseJson);

}
