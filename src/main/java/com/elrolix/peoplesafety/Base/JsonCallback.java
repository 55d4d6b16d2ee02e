/*
 * Retrofit callback that closes the loading dialog on every outcome. Code 0 goes to onSuccess,
 * other codes except Constant.SESSION_TIMEOUT go to responseError, and a failed request goes to
 * requestFailure.
 */
package com.elrolix.peoplesafety.Base;

import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class JsonCallback implements Callback<BaseJson> {

    private LoadingView loadingView;

    public JsonCallback(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
        loadingView.dismissLoadingDialog();
        BaseJson bean = response.body();
		// Each body, including a null one, is passed to EventBusHelper.handleBaseJson before the
		// code is checked.
		EventBusHelper.handleBaseJson(bean);
        if (bean != null) {
            if (bean.getCode() == 0) {
                onSuccess(bean);
            } else if (bean.getCode() != Constant.SESSION_TIMEOUT) {

                loadingView.responseError(bean.getCode(), bean.getError());
            }
        } else {//请求网络错误
            // A null body, which Retrofit gives for non-2xx statuses, is reported as code -1.
            loadingView.responseError(-1, "网络开小差了，请稍候再试");
        }
    }

    @Override
    public void onFailure(Call<BaseJson> call, Throwable t) {
        loadingView.dismissLoadingDialog();
        loadingView.requestFailure(t);
    }


    public abstract void onSuccess(BaseJson bean);
}
