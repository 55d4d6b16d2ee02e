package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The police-guide ("compass") pages' presenter: loads the area's published notice boards and
 * hands the reply to the page.
 */
public class CompassPresenter extends BasePresenter {
    private CompassView view;

    public interface CompassView extends LoadingView {
        void onStringLoaded(String userType);

        void onJsonLoaded(JsonObject jsonObject);

        void onResult(String userId, boolean success, String info);

        void onLoadSuccess();

        void onLoadFailed();

        void onCodeReceived(int code);
    }

    public void setView(CompassView view) {
        this.view = view;
    }

    public void loadData() {
        ApiClient.alarmService.listNoticeBoards(SpHelper.getInstance().getToken(), "0",
                SpHelper.getInstance().getUnlockAreaCodeLast()).enqueue(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson body = response.body();
                if (body == null) {
                    view.onLoadFailed();
                    return;
                }
                view.onCodeReceived(body.getCode());
                if (body.getCode() == 0) {
                    view.onJsonLoaded(gson.toJsonTree(body).getAsJsonObject());
                    view.onLoadSuccess();
                } else {
                    view.responseError(body.getCode(), body.getError());
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                view.onLoadFailed();
            }
        });
    }

    @Override
    public void start2() {
    }
}
