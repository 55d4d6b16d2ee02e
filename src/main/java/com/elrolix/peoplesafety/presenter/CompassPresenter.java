/*
 * Serves two pages: it loads the area's notice boards for a CompassView and replays the locally
 * stored profile to a UserInfoView. The two views sit in separate fields, set by setView and
 * attachView, and each path uses only its own view. loadData reads the token and area code from
 * SpHelper and calls the alarm service directly through Retrofit's enqueue, whose callbacks arrive
 * on the Android main thread. initView builds the profile from SpHelper without any request.
 */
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

    /**
     * The profile screen's view (UserInfoActivity): told of each refresh of the account's profile.
     */
    public interface UserInfoView extends LoadingView {
        void onCodeReceived(int code);

        void onObjectReceived(JsonObject dataJsonObject);

        void onMessageReceived(String message);

        void onDataReceived(String dataString, boolean isSuccess, String code);

        void onRequestStart();

        void onFinish();
    }

    private UserInfoView userInfoView;

    /**
     * Sets the inherited context along with the view.
     */
    public void attachView(UserInfoView view) {
        this.userInfoView = view;
        context = view.getActContext();
    }

    /**
     * Hands the profile screen the account's stored profile again (after a verification changed it).
     */
    public void initView() {
        // The start and finish calls wrap a synchronous hand-off, so the view still gets the
        // start, data, finish sequence.
        userInfoView.onRequestStart();
        JsonObject profile = new JsonObject();
        profile.addProperty("name", SpHelper.getInstance().getName());
        profile.addProperty("isVerify", SpHelper.getInstance().getIsVerify());
        userInfoView.onObjectReceived(profile);
        userInfoView.onFinish();
    }

    public void setView(CompassView view) {
        this.view = view;
    }

    public void loadData() {
        ApiClient.alarmService.listNoticeBoards(SpHelper.getInstance().getToken(), "0",
                SpHelper.getInstance().getLocation().getAreacode()).enqueue(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson body = response.body();
                // A null body, which is what Retrofit gives for a non-2xx HTTP status, is reported
                // as a load failure, the same as a network failure.
                if (body == null) {
                    view.onLoadFailed();
                    return;
                }
                // The code goes to the view before the branch, so the view sees it on both
                // outcomes. Code 0 is success: the whole reply is re-serialized into a JsonObject
                // for the view. Any other code goes to responseError with the server's error text.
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
