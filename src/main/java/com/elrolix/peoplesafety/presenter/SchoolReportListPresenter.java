/*
 * Loads either the reports a teacher received or the caller's own report history. Both requests
 * use ListCallback, which turns the reply's list into SchoolReportListBean objects and passes them
 * to setReportList. Because the same view method receives both lists, the view cannot tell from
 * the call which list arrived.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SchoolReportListBean;
import com.elrolix.peoplesafety.model.SchoolModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;


/**
 * Campus report lists: the reports a teacher received, or the sender's own history.
 */
public class SchoolReportListPresenter extends BasePresenter {
    private SchoolReportListView mView;
    private SchoolModel mModel;

    public interface SchoolReportListView extends BaseView {
        void setReportList(List<SchoolReportListBean> data);
    }

    public SchoolReportListPresenter(SchoolReportListView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void getSchoolReports() {
        mModel.getSchoolReports(new ListCallback());
    }

    public void getReportHistory() {
        mModel.getReportHistory(new ListCallback());
    }

    private class ListCallback extends BaseCallback {
        ListCallback() {
            super(mView);
        }

        @Override
        public void responseSuccess(BaseJson baseJson) {
            // A reply with no list still calls setReportList, with zero items, instead of skipping
            // the view.
            List<SchoolReportListBean> list = baseJson.getList() == null ? new ArrayList<>()
                    : mGson.fromJson(baseJson.getList(), new TypeToken<List<SchoolReportListBean>>() {
            }.getType());
            mView.setReportList(list);
        }
    }
}
