/*
 * Loads the history of clue reports for a status and shows it in the attached view. The model is
 * built on first use from the view's context, so setView must be called first. On success, the
 * response object is parsed into a ClueInfo wrapper. Its list replaces clueList and is passed to
 * showClueList.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BaseEntity;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.CluesReportInfo;
import com.elrolix.peoplesafety.model.ClueReportModel;

import java.util.ArrayList;
import java.util.List;

public class ClueReportHistoryPresenter extends BasePresenter {
    private static final String TAG = "ClueReportHistoryPresen";



    private ClueReportModel reportModel;

    private ClueHistoryView view;

    public void setView(ClueHistoryView view) {
        this.view = view;
    }

    /**
     * Each successful load replaces this list rather than adding to it.
     */
    private List<CluesReportInfo> clueList = new ArrayList<>();




    /**
     * status and isLoad are passed to the model unchanged.
     */
    public void loadClueReports(String status, boolean isLoad) {
        if (reportModel == null) {
            reportModel = new ClueReportModel(view.getActContext());
        }
        reportModel.getClueReports(status, isLoad, new BaseCallback(view) {
            @Override
            public void onSuccess(BaseJson model) {
                // The object's JSON text is parsed into ClueInfo, whose list field takes the array
                // under the key "list".
                ClueInfo info = mGson.fromJson(model.getObj().toString(), ClueInfo.class);
                clueList = info.getList();
                view.showClueList(clueList);
            }

        });
    }

















    @Override
    public void cancelCall() {

    }

    public interface ClueHistoryView extends BaseView {

        void showClueList(List<CluesReportInfo> clueList);

    }

    /**
     * A Gson target that holds only the report list from the response object.
     */
    public class ClueInfo extends BaseEntity {
        private List<CluesReportInfo> list;

        public List<CluesReportInfo> getList() {
            return list;
        }

        public void setList(List<CluesReportInfo> list) {
            this.list = list;
        }
        
    }

}
