/*
 * Presenter that loads the signed-in user's pending guardian requests and accepts or ignores them,
 * passing results to a WatcherAgreeListView. Both request methods read the saved token from
 * SpHelper and share one lazily created WatcherAgreeListModel. The view must be set through the
 * setter before either request runs. A successful accept or ignore reloads the list.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.WatcherAgreeListModel;
import com.elrolix.peoplesafety.model.WatcherListModel;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatcherAgreeListPresenter extends BasePresenter {
    private static final String TAG = "WatcherListPresenter";
    private WatcherAgreeListView mWatcherListView;
    private WatcherAgreeListModel mWatcherListModel;

    /**
     * Must be called before getByWatcherList or agreeWatcher, since both call the view straight
     * away.
     */
    public void setmWatcherAgreeListView(WatcherAgreeListView mWatcherListView) {
        this.mWatcherListView = mWatcherListView;
    }

    /**
     * 根据token获取守护列表
     */
    public void getByWatcherList() {
        mWatcherListView.showLoadingDialog();

        // Created on first use with the view's context, then reused by both request methods.
        if (mWatcherListModel == null) {
            mWatcherListModel = new WatcherAgreeListModel(mWatcherListView.getActContext());
        }
        mWatcherListModel.getByWatcherList(SpHelper.getInstance().getToken(), new BaseCallback(mWatcherListView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // WatcherEntity objects instead of generic maps.
                Type listType = new TypeToken<List<WatcherListModel.WatcherEntity>>() {
                }.getType();
                // The list's string form is parsed again into typed entities.
                List<WatcherListModel.WatcherEntity> entityList = mGson.fromJson(baseJson.getList().toString(), listType);
                // When parsing yields null, the view gets no success callback.
                if (entityList != null) {
                    mWatcherListView.getWatcherListSuccess(entityList);
                }

            }
        });
    }

    /**
     * 同意、忽略成为守护
     */
    public void agreeWatcher(String friendId,final int status){
        mWatcherListView.showLoadingDialog();
        if (mWatcherListModel == null) {
            mWatcherListModel = new WatcherAgreeListModel(mWatcherListView.getActContext());
        }
        // A plain Retrofit Callback is used here, so this method reads the result codes itself.
        mWatcherListModel.agreeWatcher(SpHelper.getInstance().getToken(), friendId, status,new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // Runs before the null check, so the helper also gets a null body.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    // Code 0 means success: the view is told first, then the list reloads and
                    // shows the loading dialog again.
                    if (baseJson.getCode() == 0) {
                        mWatcherListView.modifyWatcherStatusSuccess();
                        getByWatcherList();
                    } else {
                        mWatcherListView.responseError(baseJson.getCode(), baseJson.getError());
                    }
                } else {
                    // Retrofit leaves the body null for non-2xx responses; those are reported as
                    // code -1.
                    mWatcherListView.responseError(-1, "unknow error");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mWatcherListView.dismissLoadingDialog();
                mWatcherListView.requestFailure(t);
            }
        });
    }
    /**
     * Left empty, so requests already sent keep running.
     */
    @Override
    public void cancelCall() {

    }

    public interface WatcherAgreeListView extends BaseView {
        void getWatcherListSuccess(List<WatcherListModel.WatcherEntity> list);
        void modifyWatcherStatusSuccess();
    }
}
