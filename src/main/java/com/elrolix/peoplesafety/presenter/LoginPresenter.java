/*
 * Handles login and the area list. login sends the credentials from the LoginView plus device
 * details, stores the returned LoginBean and then tells the view. loadAreas fetches the area tree
 * with RxJava, doing the network work on the io scheduler and delivering the result on the Android
 * main thread, and hands the provinces of the first country to the AreaView.
 */
package com.elrolix.peoplesafety.presenter;

import android.os.Build;

import com.google.gson.JsonElement;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseRequestObserver;
import com.elrolix.peoplesafety.Base.HubSwitchCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.AreaInfoEntity;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.LoginBean;
import com.elrolix.peoplesafety.model.MapRequestModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录相关请求的Presenter
 */

public class LoginPresenter extends BasePresenter {

    private static final String logTag = "LoginPresenter";
    MapRequestModel loginModel;
    LoginView loginView;
    private AreaView areaView;

    @Override public void start2() {

    }

    public void setLoginView(LoginView loginView) {
        this.loginView = loginView;
    }

    /**
     * getCredentials is read twice: index 0 is the user name and index 1 the password, so the
     * array must have at least two entries.
     */
    public void login() {
        if (loginModel == null) {
            loginModel = new MapRequestModel(loginView.getActContext());
        }
        Map<String, String> params = new HashMap<>();
        params.put("userName", loginView.getCredentials()[0]);
        params.put("password", loginView.getCredentials()[1]);
        params.put("resourceCode", "1");
        // The device label joins brand and model with one space, for example brand "Acme" and
        // model "X1" give "Acme X1"; system carries the Android release string.
        params.put("equipment", Build.BRAND + " " + Build.MODEL);
        params.put("system", Build.VERSION.RELEASE);

        loginModel.postParams(params, new HubSwitchCallback(loginView) {
            @Override public void onSuccess(BaseJson response) {
                // A non-zero code ends the login with responseError, and nothing is saved.
                if (response.getCode() != 0) {
                    loginView.responseError(response.getCode(), response.getError());
                    return;
                }
                LoginBean bean =
                    gson.fromJson(response.getObj(), LoginBean.class);
                // The session is stored before onLoginSuccess, so the view can already read the
                // saved token when it is told.
                SpHelper.getInstance().saveAll(bean);
                loginView.onLoginSuccess();
                // Bugly's crash reports are tagged with the user id as returned by
                // AppUtils.encode, not the raw id.
                CrashReport.setUserId(AppUtils.encode(bean.getUserId()));
            }
        });
    }

    public void setAreaView(AreaView areaView) {
        this.areaView = areaView;
    }

    /**
     * Uses the saved token. RxJava runs the request on the io scheduler and delivers it on the
     * main thread, so areaView is called on the UI thread.
     */
    public void loadAreas() {
        ApiClient.hubService.getAllArea(SpHelper.getInstance().getToken())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new BaseRequestObserver() {
                @Override public void onSuccess(@org.jetbrains.annotations.NotNull BaseJson response) {
                    // AppUtils.setBaseView decides from the response whether to go on; a false
                    // result skips the parse and the view call.
                    if(AppUtils.setBaseView(response,areaView)){
                        Lg.i(logTag, "onResponse: " + response);
                        // Only the first list entry is read, as a Country whose children are the
                        // provinces; an empty list throws IndexOutOfBoundsException.
                        JsonElement bodyData = response.getList().get(0);
                        AreaInfoEntity.Country infoEntity =
                            gson.fromJson(bodyData, AreaInfoEntity.Country.class);
                        List<AreaInfoEntity.Province> list = infoEntity.getChildren();
                        areaView.onAreasLoaded(list);
                    }
                }
            });
    }

    public interface LoginView extends LoadingView {
        void onLoginSuccess();

        String[] getCredentials();
    }

    public interface AreaView extends LoadingView {
        void onAreasLoaded(List<AreaInfoEntity.Province> areas);
    }
}
