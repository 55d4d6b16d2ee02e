/*
 * Maintains the user's watchers: loading the list, adding one by phone number and alias, deleting
 * one, and two status changes. One WatcherEditView receives every outcome, and one WatcherModel is
 * created on the first call and reused afterwards. Every change that succeeds, and an add answered
 * with code 1041, ends by calling loadWatcherList so the view refreshes from the server. The
 * Retrofit-callback methods show and dismiss a loading dialog themselves and pass each body
 * through EventBusHelper.handleBaseJson before branching; agreeWatcher and refuseWatcher use
 * JsonCallback instead.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.WatcherModel;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatcherEditPresenter extends BasePresenter {
    private static final String TAG = "WatcherListPresenter";
    private WatcherEditView view;
    private WatcherModel watcherEditModel;

    @Override
    public void start2() {

    }

    /**
     * Must be called before any request, since the model is built from this view's context.
     */
    public void attachView(WatcherEditView v) {
        this.view = v;
    }

    public interface WatcherEditView extends LoadingView {
        void showWatcherList(List<WatcherModel.WatcherEntity> list);

        void onWatcherAdded();

        void onWatcherRemoved(String watcher);

        void onWatcherDeleted();

        void onWatcherStatusChanged(int status);

        void onWatcherExists(String watcher);

        void onSpecialError();
    }

    public void loadWatcherList() {
        // The dialog is dismissed on both the response path and the failure path.
        view.showLoadingDialog("正在刷新");
        if (watcherEditModel == null)
            watcherEditModel = new WatcherModel(view.getActContext());
        watcherEditModel.loadWatchers(SpHelper.getInstance().getToken(), new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                view.dismissLoadingDialog();
                BaseJson baseJson = response.body();
                // Called before the null check, so handleBaseJson also receives a null body.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        // NO_MORE_DATA gets onSpecialError instead of a generic error message.
                        if (baseJson.getCode() == EventBusHelper.NO_MORE_DATA) {
                            view.onSpecialError();
                        } else {
                            view.responseError(baseJson.getCode(), baseJson.getError());
                        }
                    } else if (baseJson.getCode() == 0) {
                        // The list is turned back into JSON text and parsed with a TypeToken so
                        // gson builds WatcherEntity elements; List.class alone would lose the
                        // element type to erasure.
                        Type type = new TypeToken<List<WatcherModel.WatcherEntity>>() {
                        }.getType();
                        List<WatcherModel.WatcherEntity> list = gson.fromJson(baseJson.getList().toString(), type);
                        if (list != null) {
                            view.showWatcherList(list);
                        }
                    }
                } else {
                    // A missing body, as with a non-2xx HTTP reply, is shown as code -1 with a
                    // generic network message.
                    view.responseError(-1, "网络开小差了，请稍候再试");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                view.dismissLoadingDialog();
                view.requestFailure(t);
            }
        });
    }

    /**
     * Adds a watcher by phone number and display alias; both success and code 1041 refresh the
     * list afterwards.
     */
    public void addWatcher(String tel, String alias) {
        view.showLoadingDialog("正在添加");
        if (watcherEditModel == null)
            watcherEditModel = new WatcherModel(view.getActContext());
        watcherEditModel.addWatcher(SpHelper.getInstance().getToken(), tel, alias, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                view.dismissLoadingDialog();
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        // Code 1041 is reported with the alias rather than the phone number, and
                        // the list is still reloaded.
                        if (baseJson.getCode() == 1041) {
                            view.onWatcherExists(alias);
                            loadWatcherList();
                        } else {
                            view.responseError(baseJson.getCode(), baseJson.getError());
                        }
                    } else if (baseJson.getCode() == 0) {
                        // Runs after this call's dialog is dismissed, so loadWatcherList shows its
                        // own refreshing dialog.
                        view.onWatcherAdded();
                        loadWatcherList();
                    }
                } else {
                    view.responseError(-1, "网络开小差了，请稍候再试");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                view.dismissLoadingDialog();
                view.requestFailure(t);
            }
        });
    }

    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;

    /**
     * Removes the watcher with the given id; only code 0 leads to onWatcherDeleted and a reload.
     */
    public void deleteWatcher(final String userId) {
        view.showLoadingDialog("正在删除");
        if (watcherEditModel == null)
            watcherEditModel = new WatcherModel(view.getActContext());
        watcherEditModel.removeWatcher(SpHelper.getInstance().getToken(), userId, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                view.dismissLoadingDialog();
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        view.responseError(baseJson.getCode(), baseJson.getError());
                    } else if (baseJson.getCode() == 0){
                        view.onWatcherDeleted();
                        loadWatcherList();
                    }
                } else {
                    view.responseError(-1, "网络开小差了，请稍候再试");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                view.dismissLoadingDialog();
                view.requestFailure(t);
            }
        });
    }

    /**
     * Sends the cancel request for userId. On success the view is told that user was removed, and
     * then the list reloads.
     */
    public void agreeWatcher(final String userId) {
        if (watcherEditModel == null)
            watcherEditModel = new WatcherModel(view.getActContext());
        watcherEditModel.cancelWatcher(SpHelper.getInstance().getToken(), userId, new JsonCallback(view) {
            @Override
            public void onSuccess(final BaseJson baseJson) {
                view.onWatcherRemoved(userId);
                loadWatcherList();
            }
        });
    }

    /**
     * Sends the update request for id; here the reload starts before the view is told the status
     * is now 1.
     */
    public void refuseWatcher(String id) {
        if (watcherEditModel == null)
            watcherEditModel = new WatcherModel(view.getActContext());
        watcherEditModel.updateWatcher(SpHelper.getInstance().getToken(), id, new JsonCallback(view) {
            @Override
            public void onSuccess(final BaseJson baseJson) {
                loadWatcherList();
                view.onWatcherStatusChanged(1);
            }
        });
    }
}
