/*
 * Fetches one clue report by id for a detail screen. The view must be set through
 * getmClueReportDetailView before getClueInfo runs, because getClueInfo reads its context and
 * reports to it. In the Retrofit callback, an error code is passed to the view; otherwise the
 * response's obj is parsed into a CluesReportInfo and handed over.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.View.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.CluesReportInfo;
import com.elrolix.peoplesafety.model.ClueReportDetailModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClueReportDetailPresenter extends BasePresenter {

    private static String TAG = ClueReportDetailPresenter.class.getSimpleName();
    ClueReportDetailView mClueReportDetailView;
    public void getmClueReportDetailView(ClueReportDetailView mClueReportDetailView){
        this.mClueReportDetailView=mClueReportDetailView;
    }
    ClueReportDetailModel mClueReportDetailModel;
     CluesReportInfo cluesReportInfo;
    /**
     * The screen implements this; getClueDetailSuccess is called only when the server code is 0.
     */
    public interface ClueReportDetailView extends BaseView {
        void getClueDetailSuccess(CluesReportInfo cluesReportInfo);
    }
    public  void getClueInfo(String id){


        mClueReportDetailView.showLoadingDialog();
                // The model is built once from the view's activity context and reused by later
                // calls.
                if (mClueReportDetailModel == null) {
                    mClueReportDetailModel = new ClueReportDetailModel(mClueReportDetailView.getActContext());
                }
                mClueReportDetailModel.getClueInfo(id, new Callback<BaseJson>() {
                    @Override
                    public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                        BaseJson baseJson=response.body();
                        EventBusHelper.handleBaseJson(baseJson);
                        if (baseJson!=null){
                            // Code 0 means success; any other code goes to the view with the
                            // server's error text.
                            if (baseJson.getCode()!=0){
                                mClueReportDetailView.responseError(baseJson.getCode(),baseJson.getError());
                            }else {
                                //json转JavaBean
                                cluesReportInfo= mGson.fromJson(baseJson.getObj(),CluesReportInfo.class);
                                // The parsed report is also kept in the cluesReportInfo field
                                // before the view receives it.
                                mClueReportDetailView.getClueDetailSuccess(cluesReportInfo);
                            }
                        }else{
                            // An empty body, as Retrofit gives for a non-2xx status, is reported
                            // as code -1.
                            mClueReportDetailView.responseError(-1,"unknow error");
                        }
                        // Every onResponse path closes the dialog; onFailure only passes the
                        // throwable to requestFailure.
                        mClueReportDetailView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<BaseJson> call, Throwable t) {
                        mClueReportDetailView.requestFailure(t);

                    }
                });
            }





    @Override
    public void cancelCall() {

    }
}
