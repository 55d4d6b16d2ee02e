/*
 * Loads a student's historical track between two millisecond times, with either every fix or only
 * the points where the place changed, plus the fence drawn with it. The constructor stores the
 * view and builds the SchoolModel. Both track queries use the same model call and differ only in
 * the mode argument: 1 for every fix, 2 for changes only. Both share TrackCallback, which parses
 * the list and calls setTrack.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SchoolAreaFenceBean;
import com.elrolix.peoplesafety.javabean.TrackDetailBean;
import com.elrolix.peoplesafety.model.SchoolModel;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A student's historical track between two times (milliseconds): every fix (track), or only the
 * fixes where the place changed (detail); and the fence drawn with it.
 */
public class HistoricalTrackDetailPresenter extends BasePresenter {
    private HistoricalTrackDetailView mView;
    private SchoolModel mModel;

    public interface HistoricalTrackDetailView extends BaseView {
        void setTrack(List<TrackDetailBean> data);

        void setStudentFence(SchoolAreaFenceBean fence);
    }

    public HistoricalTrackDetailPresenter(HistoricalTrackDetailView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void queryTrack(String studentId, long startTime, long endTime) {
        mView.showLoadingDialog();
        mModel.getTrack(studentId, startTime, endTime, 1, new TrackCallback());
    }

    public void queryTrackDetail(String studentId, long startTime, long endTime) {
        mView.showLoadingDialog();
        mModel.getTrack(studentId, startTime, endTime, 2, new TrackCallback());
    }

    public void getStudentFence(String studentId) {
        mModel.getStudentFence(studentId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // Reads schoolAreaFences from the obj and passes only its first fence. An absent
                // or empty array leaves the view without a fence callback.
                JsonArray fences = baseJson.getObj().getAsJsonObject().getAsJsonArray("schoolAreaFences");
                if (fences != null && fences.size() > 0) {
                    mView.setStudentFence(mGson.fromJson(fences.get(0), SchoolAreaFenceBean.class));
                }
            }
        });
    }

    /**
     * An inner class, so it can reach mView, both for its super call and for delivering the track.
     * A missing list becomes an empty list.
     */
    private class TrackCallback extends BaseCallback {
        TrackCallback() {
            super(mView);
        }

        @Override
        public void responseSuccess(BaseJson baseJson) {
            List<TrackDetailBean> list = baseJson.getList() == null ? new ArrayList<>()
                    : mGson.fromJson(baseJson.getList(), new TypeToken<List<TrackDetailBean>>() {
            }.getType());
            mView.setTrack(list);
        }
    }
}
