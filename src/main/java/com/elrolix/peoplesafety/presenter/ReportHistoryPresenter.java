/*
 * One presenter serves several screens: alarm history, fire history, alarm detail,
 * traffic-accident detail and traffic photo upload. Each screen registers its own view through a
 * separate setter, and each request method talks only to its own view. loadHistory is shared: once
 * a fire view is attached it serves fire history instead of alarm history. Server payloads are
 * turned into entities with the presenter's Gson instance.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.AlarmDetailEntity;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.HistoryEntity;
import com.elrolix.peoplesafety.javabean.TrafficDetailBean;
import com.elrolix.peoplesafety.model.TrackListModel;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportHistoryPresenter extends BasePresenter {
    private static final String TAG = "ReportHistoryPresenter";
    private ReportHistoryView historyView;
    /**
     * Cached for the two history loads. The detail and upload methods build a fresh model each
     * call.
     */
    private TrackListModel trackListModel;
    private ReportDetailView detailView;
    private ReportFireView fireView;
    private TrafficDetailView trafficView;

    public void setHistoryView(ReportHistoryView historyView) {
        this.historyView = historyView;
    }

    /**
     * Attaching a fire view with attachView changes what this method loads, and the history view
     * is then not used.
     */
    public void loadHistory(int page) {
        if (fireView != null) {
            loadFireHistory(page);
            return;
        }
        historyView.showLoadingDialog();
        if (trackListModel == null) {
            trackListModel = new TrackListModel(historyView.getActContext());
        }
        // Uses a plain Retrofit Callback, so the dialog handling and error reporting are written
        // out here.
        trackListModel.getTrackHistory(SpHelper.getInstance().getToken(), page, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                historyView.dismissLoadingDialog();
                BaseJson body = response.body();
                EventBusHelper.handleBaseJson(body);
                if (body != null) {
                    JsonArray list = body.getList();
                    if (body.getCode() == 0) {
                        List<HistoryEntity> historyList = new ArrayList<>();
                        // A null list on success counts as empty, so the view gets an empty list
                        // rather than no call.
                        for (JsonElement jsonElement : list != null ? list : new JsonArray()) {
                            HistoryEntity entity = gson.fromJson(jsonElement, HistoryEntity.class);
                            historyList.add(entity);
                        }
                        historyView.getRecordSuccess(historyList);
                    } else {
                        historyView.responseError(body.getCode(), body.getError());
                    }
                } else {
                    // A missing body is reported with code -1 and a fixed message.
                    historyView.responseError(-1, "网络开小差了，请稍候再试");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                historyView.dismissLoadingDialog();
                historyView.requestFailure(t);
            }
        });
    }

    public void setDetailView(ReportDetailView detailView) {
        this.detailView = detailView;
    }

    public void loadAlarmDetail(String eventId) {
        // A new model is built from detailView's context each time, so setDetailView must come
        // first.
        TrackListModel trackListModel = new TrackListModel(detailView.getActContext());
        trackListModel.getTrackSummary(eventId, new JsonCallback(detailView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                Lg.i(TAG, "---getAlarmDetail===" + baseJson.toString());
                AlarmDetailEntity alarmDetailEntity = gson.fromJson(baseJson.obj, AlarmDetailEntity.class);
                detailView.onAlarmDetail(alarmDetailEntity);
            }
        });
    }

    /** The fire-alarm history: same paging, from the fire cases. */
    private void loadFireHistory(int page) {
        if (trackListModel == null) {
            trackListModel = new TrackListModel(fireView.getActContext());
        }
        trackListModel.getTrackPage(SpHelper.getInstance().getToken(), page, new JsonCallback(fireView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                List<HistoryEntity> fireList = new ArrayList<>();
                if (baseJson.getList() != null) {
                    for (JsonElement jsonElement : baseJson.getList()) {
                        fireList.add(gson.fromJson(jsonElement, HistoryEntity.class));
                    }
                }
                fireView.getFireRecordSuccess(fireList);
            }
        });
    }

    /**
     * After this call, loadHistory sends every later page request to the fire history.
     */
    public void attachView(ReportFireView fireView) {
        this.fireView = fireView;
    }

    public void setView(TrafficDetailView trafficView) {
        this.trafficView = trafficView;
    }

    /** A traffic-accident case's detail, from the same case detail the alarm history opens. */
    public void getTrafficDetail(String caseId) {
        TrackListModel model = new TrackListModel(trafficView.getActContext());
        model.getTrackSummary(caseId, new JsonCallback(trafficView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                trafficView.getTrafficDetailSuccess(gson.fromJson(baseJson.obj, TrafficDetailBean.class));
            }
        });
    }

    /** Hands the uploaded photos of a traffic accident (type "scene" or "licence") in to its case. */
    public void uploadTrafficImages(TrafficUploadView uploadView, String caseId, String type, List<String> fileIds) {
        Map<String, String> params = new HashMap<>();
        params.put("caseId", caseId);
        params.put("type", type);
        params.put("fileIds", TextUtils.join(",", fileIds));
        new TrackListModel(uploadView.getActContext()).uploadSafeFiles(params, new JsonCallback(uploadView) {
            @Override
            public void onSuccess(BaseJson baseJson) {
                uploadView.uploadTrafficImagesSuccess();
            }
        });
    }

    @Override
    public void start2() {
    }

    public interface ReportHistoryView extends LoadingView {
        void getRecordSuccess(List<HistoryEntity> historyList);
    }

    public interface ReportFireView extends LoadingView {
        void getFireRecordSuccess(List<HistoryEntity> fireLists);
    }

    public interface TrafficDetailView extends LoadingView {
        void getTrafficDetailSuccess(TrafficDetailBean bean);
    }

    public interface TrafficUploadView extends LoadingView {
        void uploadTrafficImagesSuccess();
    }

    public interface ReportDetailView extends LoadingView {
        void onAlarmDetail(AlarmDetailEntity alarmDetailEntity);
    }
}
