/*
 * Fetches all fences from the hub service with RxJava and passes them to the view set by setView.
 * The request runs on the io scheduler and its result is observed on the Android main thread, so
 * the view is updated on the UI thread. Only onSuccess is overridden; BaseRequestObserver handles
 * the other paths.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseRequestObserver;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FenceInfo;
import com.google.gson.reflect.TypeToken;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The old home's geofences (HomeActivity): the police stations' fences from the hub.
 */
public class GeoFencePresenter extends BasePresenter {
    private GeoFenceView view;

    public void setView(GeoFenceView view) {
        this.view = view;
    }

    public void getFenceList() {
        ApiClient.hubService.getAllFence(SpHelper.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseRequestObserver() {
                    @Override
                    public void onSuccess(@NotNull BaseJson baseJson) {
                        // The fences come in the reply's obj, not its list. Gson returns null for
                        // a null obj, and that null is replaced by an empty list, so the view
                        // never receives null.
                        List<FenceInfo> fences = gson.fromJson(baseJson.getObj(), new TypeToken<List<FenceInfo>>() {
                        }.getType());
                        view.getFenceListSuccess(fences == null ? new ArrayList<>() : fences);
                    }
                });
    }

    public interface GeoFenceView extends LoadingView {
        void getFenceListSuccess(List<FenceInfo> fenceInfoList);
    }
}
