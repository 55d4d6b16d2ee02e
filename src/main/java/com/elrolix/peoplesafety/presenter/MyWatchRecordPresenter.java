/*
 * Loads one page of the user's watch records and passes it to a WatchRecordView, using the same
 * steps as the track-record presenter. setView must be called before loadWatchRecords, because the
 * view supplies both the context for the lazily built WatchRecordModel and the target for the
 * loading dialog and the results.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.WatchRecordModel;
import com.elrolix.peoplesafety.model.WatchRecordModel.WatchRecordEntity;

import java.lang.reflect.Type;
import java.util.List;

public class MyWatchRecordPresenter extends BasePresenter {
    private static final String TAG = "MyWatchRecordPresenter";
    private WatchRecordModel watchRecordModel;
    private WatchRecordView view;

    public void setView(WatchRecordView view) {
        this.view = view;
    }

    /**
     * Unlike the track-record presenter, this shows the loading dialog before the model exists.
     * The view's context is therefore already needed at this point.
     */
    public void loadWatchRecords(final int page) {
        view.showLoadingDialog();
        if (this.watchRecordModel == null) {
            this.watchRecordModel = new WatchRecordModel(this.view.getActContext());
        }
        this.watchRecordModel.getWatchRecords(SpHelper.getInstance().getToken(), page, new JsonCallback(this.view) {
            @Override
            public void onSuccess(BaseJson json) {
                // Captures List<WatchRecordEntity> for Gson, because a plain List.class would lose
                // the element type.
                Type type = new TypeToken<List<WatchRecordEntity>>() {
                }.getType();
                List<WatchRecordEntity> records = (List) MyWatchRecordPresenter.this.gson.fromJson(json.getList().toString(), type);
                // When the parse gives null, the view hears nothing from this callback.
                if (records != null) {
                    MyWatchRecordPresenter.this.view.onWatchRecords(page, records);
                }
            }
        });
    }

    @Override
    public void start2() {
    }

    public interface WatchRecordView extends LoadingView {
        void onWatchRecords(int page, List<WatchRecordEntity> list);
    }
}
