/*
 * Loads a user's clue report history through a lazily created ClueQueryModel and passes it to a
 * ClueReportHistoryView. The success body's obj is parsed into the inner ClueInfo wrapper, and its
 * list replaces the reports field before being shown. setView must be called before loadHistory.
 */
package com.elrolix.peoplesafety.presenter.clue;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseStub;
import com.elrolix.peoplesafety.Base.JsonCallback;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.clue.CluesReportInfo;
import com.elrolix.peoplesafety.model.clue.ClueQueryModel;

import java.util.ArrayList;
import java.util.List;

public class ClueReportHistoryPresenter extends BasePresenter {
    private static final String TAG = "ClueReportHistoryPresen";
    private ClueReportHistoryView view;
    private ClueQueryModel historyModel;
    private List<CluesReportInfo> reports = new ArrayList<>();

    @Override
    public void start2() {

    }

    public void setView(ClueReportHistoryView v) {
        view = v;
    }

    public void loadHistory(final String phone, boolean silent) {
        if (historyModel == null) {
            historyModel = new ClueQueryModel(view.getActContext());
        }
        historyModel.queryClue(phone, silent, new JsonCallback(view) {
            @Override
            public void onSuccess(BaseJson json) {
                // obj is turned back into text and parsed again, so ClueInfo gets its fields by
                // name. An obj without a list key leaves reports null.
                ClueInfo info = gson.fromJson(json.getObj().toString(), ClueInfo.class);
                reports = info.getList();
                view.showHistory(reports);
            }
        });
    }

    public interface ClueReportHistoryView extends LoadingView {
        void showHistory(List<CluesReportInfo> reports);
    }

    /**
     * Gson target for obj. It adds only the list key to whatever BaseStub declares.
     */
    public class ClueInfo extends BaseStub {
        private List<CluesReportInfo> list;

        public List<CluesReportInfo> getList() {
            return list;
        }

        public void setList(List<CluesReportInfo> list) {
            this.list = list;
        }
    }
}
