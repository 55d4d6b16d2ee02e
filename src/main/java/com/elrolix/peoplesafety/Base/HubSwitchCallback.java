package com.elrolix.peoplesafety.Base;

import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the hub's requests. Every reply with a body goes to onSuccess, which reads the code
 * itself; when the hub can't be reached (no body, or a transport failure) the client switches to
 * the backup hub and the view is told.
 */
public abstract class HubSwitchCallback implements Callback<BaseJson> {
    private final LoadingView loadingView;

    public HubSwitchCallback(LoadingView view) {
        this.loadingView = view;
    }

    @Override
    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
        loadingView.dismissLoadingDialog();
        BaseJson body = response.body();
        if (body == null) {
            ApiClient.switchHub();
            loadingView.responseError(-1, "网络开小差了，请稍候再试");
            return;
        }
        ApiClient.resetSwitchCount();
        onSuccess(body);
    }

    @Override
    public void onFailure(Call<BaseJson> call, Throwable t) {
        loadingView.dismissLoadingDialog();
        ApiClient.switchHub();
        loadingView.requestFailure(t);
    }

    public abstract void onSuccess(BaseJson baseJson);
}
