package com.elrolix.peoplesafety.presenter;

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
import com.elrolix.peoplesafety.model.TrackListModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportHistoryPresenter extends BasePresenter {
    private static final String TAG = "ReportHistoryPresenter";
    private ReportHistoryView historyView;
    private TrackListModel trackListModel;
    private ReportDetailView detailView;

    public void setHistoryView(ReportHistoryView historyView) {
        this.historyView = historyView;
    }

    public void loadHistory(int page) {
        historyView.showLoadingDialog();
        if (trackListModel == null) {
            trackListModel = new TrackListModel(historyView.getActContext());
        }
        trackListModel.getTrackHistory(SpHelper.getInstance().getToken(), page, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                historyView.dismissLoadingDialog();
                BaseJson body = response.body();
                EventBusHelper.handleBaseJson(body);
                if (body != null) {
                    List<JsonElement> list = body.getList();
                    if (body.getCode() == 0 && list != null) {
                        List<HistoryEntity> historyList = new ArrayList<>();
                        for (JsonElement jsonElement : list) {
                            HistoryEntity entity = gson.fromJson(jsonElement, HistoryEntity.class);
                            historyList.add(entity);
                        }
                        historyView.onHistory(historyList);
                    } else {
                        historyView.responseError(body.getCode(), body.getError());
                    }
                } else {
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

    @Override
    public void start2() {
    }

    public interface ReportHistoryView extends LoadingView {
        void onHistory(List<HistoryEntity> historyList);
    }

    public interface ReportDetailView extends LoadingView {
        void onAlarmDetail(AlarmDetailEntity alarmDetailEntity);
    }
}
