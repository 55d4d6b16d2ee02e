/*
 * Fetches one report's detail, either by issue id alone or by the sender's user id plus issue id.
 * Both paths share DetailCallback, which parses the reply's object into SchoolReportDetailBean and
 * passes it to setReport. readUserReport sends the read mark for a user's report and ignores the
 * reply body.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SchoolReportDetailBean;
import com.elrolix.peoplesafety.model.SchoolModel;


/**
 * A campus report's detail: the sender's own, or (teacher) one a student sent, which the teacher
 * marks read.
 */
public class SchoolReportDetailPresenter extends BasePresenter {
    private SchoolReportDetailView mView;
    private SchoolModel mModel;

    public interface SchoolReportDetailView extends BaseView {
        void setReport(SchoolReportDetailBean data);
    }

    public SchoolReportDetailPresenter(SchoolReportDetailView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void getReportDetail(String issueId) {
        mModel.getReportDetail(issueId, new DetailCallback());
    }

    public void getUserReportDetail(String userId, String issueId) {
        mModel.getUserReportDetail(userId, issueId, new DetailCallback());
    }

    /**
     * On success nothing is passed to the view.
     */
    public void readUserReport(String userId, String issueId) {
        mModel.readUserReport(userId, issueId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
            }
        });
    }

    /**
     * Built with mView at construction, so the view given to the presenter's constructor is the
     * one this callback receives.
     */
    private class DetailCallback extends BaseCallback {
        DetailCallback() {
            super(mView);
        }

        @Override
        public void responseSuccess(BaseJson baseJson) {
            mView.setReport(mGson.fromJson(baseJson.getObj(), SchoolReportDetailBean.class));
        }
    }
}
