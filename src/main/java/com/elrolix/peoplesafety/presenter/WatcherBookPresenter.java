/*
 * Reads and edits a device's phone book through SchoolModel, which the constructor builds from the
 * view's context. Results go to that same view.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.WactherBookBean;
import com.elrolix.peoplesafety.model.SchoolModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;


/**
 * A watch's phone book: lists and deletes its numbers.
 */
public class WatcherBookPresenter extends BasePresenter {
    private WatchBookView mView;
    private SchoolModel mModel;

    public interface WatchBookView extends BaseView {
        void setWatchBook(List<WactherBookBean> watchBookBeans);

        void deleteWatchBookSuccess();
    }

    public WatcherBookPresenter(WatchBookView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void getWatchBook(String deviceId) {
        mModel.getWatchBook(deviceId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // A null list becomes an empty one, so setWatchBook always receives a list.
                // Otherwise Gson fills WactherBookBean items from the list using a TypeToken.
                List<WactherBookBean> list = baseJson.getList() == null ? new ArrayList<>()
                        : mGson.fromJson(baseJson.getList(), new TypeToken<List<WactherBookBean>>() {
                }.getType());
                mView.setWatchBook(list);
            }
        });
    }

    /**
     * Deletes one entry by phoneId under deviceId. Success brings the view no new list, so
     * refreshing it takes another getWatchBook call.
     */
    public void deleteWatchBook(String deviceId, String phoneId) {
        mModel.deleteWatchBook(deviceId, phoneId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.deleteWatchBookSuccess();
            }
        });
    }
}
