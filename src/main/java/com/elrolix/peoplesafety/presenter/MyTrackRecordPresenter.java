/*
 * Loads one page of the user's track records and hands it to a TrackRecordView. The view must be
 * set first, because loadTrackRecords uses its context to build the model lazily and then reports
 * back to it. The server list is turned into typed entities with Gson, and the page number is
 * passed back so the view can tell which page the records belong to.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.model.TrackRecordModel;
import com.elrolix.peoplesafety.model.TrackRecordModel.TrackRecordEntity;

import java.lang.reflect.Type;
import java.util.List;

public class MyTrackRecordPresenter extends BasePresenter {
    private static final String TAG = "MyTrackRecordPresenter";
    private TrackRecordModel trackRecordModel;
    private TrackRecordView view;

    public void setView(TrackRecordView view) {
        this.view = view;
    }

    /**
     * Reuses one TrackRecordModel across calls and sends the saved token with the requested page.
     * The result arrives later in the callback, not as a return value.
     */
    public void loadTrackRecords(final int page) {
        if (trackRecordModel == null) {
            trackRecordModel = new TrackRecordModel(view.getActContext());
        }
        view.showLoadingDialog();
        trackRecordModel.getTrackRecords(SpHelper.getInstance().getToken(), page, new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson json) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // TrackRecordEntity objects rather than plain maps.
                Type type = new TypeToken<List<TrackRecordEntity>>() {
                }.getType();
                List<TrackRecordEntity> records = gson.fromJson(json.getList().toString(), type);
                // When Gson yields null, the view is not called.
                if (records != null) {
                    view.onTrackRecords(page, records);
                }
            }
        });
    }

    @Override
    public void start2() {
    }

    public interface TrackRecordView extends LoadingView {
        void onTrackRecords(int page, List<TrackRecordEntity> trackRecords);
    }
}
