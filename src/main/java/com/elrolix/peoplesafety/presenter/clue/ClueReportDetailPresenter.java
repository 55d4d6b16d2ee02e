/*
 * Fetches one clue report for a ClueReportDetailView and keeps the parsed result in report.
 * loadDetail opens the loading dialog and lazily creates a single ClueStatusModel bound to the
 * view's context. In the Retrofit callback it sends the outcome to showDetail for code 0, to
 * responseError with the server's code and message for any other code, or to responseError with -1
 * when the body is null. setView must run before loadDetail.
 */
package com.elrolix.peoplesafety.presenter.clue;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.LoadingView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.clue.CluesReportInfo;
import com.elrolix.peoplesafety.model.clue.ClueStatusModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClueReportDetailPresenter extends BasePresenter {
    private static String TAG = "ClueReportDetailPresenter";
    ClueReportDetailView view;
    ClueStatusModel detailModel;
    CluesReportInfo report;

    @Override
    public void start2() {
    }

    public void setView(ClueReportDetailView v) {
        view = v;
    }

    public void loadDetail(String phone, boolean silent) {
        view.showLoadingDialog();
        // The model is created on the first call only and reused afterwards, so it keeps the
        // context of the view set at that time.
        if (detailModel == null) {
            detailModel = new ClueStatusModel(view.getActContext());
        }
        detailModel.updateClueStatus(phone, silent, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                // Retrofit gives a null body for a non-success HTTP status, and the else branch
                // reports that as code -1.
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() == 0) {
                        report = gson.fromJson(baseJson.getObj(), CluesReportInfo.class);
                        view.showDetail(report);
                    } else {
                        view.responseError(baseJson.getCode(), baseJson.getError());
                    }
                } else {
                    view.responseError(-1, "网络开小差了，请稍候再试");
                }
                // The dialog is dismissed on every onResponse path. onFailure only forwards the
                // Throwable to requestFailure.
                view.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                view.requestFailure(t);
            }
        });
    }

    public interface ClueReportDetailView extends LoadingView {
        void showDetail(CluesReportInfo reportInfo);
    }
}
