/*
 * Loads one inspection task, claims it, and lists the facilities attached to a task, reporting
 * each outcome to the attached InspectionTaskDetailView. Each public request shows the view's
 * loading dialog, builds the model on first use from the view's context, and hands a Retrofit
 * callback to it. The callback sorts the response three ways: a nonzero code or a missing payload
 * goes to responseError, a null body becomes code -1, and a network failure goes to
 * requestFailure. The dialog is dismissed on each of these paths. setmInspectionTaskDetailView
 * must be called before any request, because every method starts by using the view.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FireFacilitiesBean;
import com.elrolix.peoplesafety.javabean.InspectionTasksBean;
import com.elrolix.peoplesafety.model.InspectionTaskDetailModel;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InspectionTaskDetailPresenter extends BasePresenter {
    /**
     * The model is created lazily by whichever request runs first and then reused by all three, so
     * it keeps the context of the view that was attached at that time.
     */
    InspectionTaskDetailModel mInspectionTaskDetailModel;
    InspectionTaskDetailView mInspectionTaskDetailView;

    public void setmInspectionTaskDetailView(InspectionTaskDetailView inspectionTaskDetailView) {
        this.mInspectionTaskDetailView = inspectionTaskDetailView;
    }

    /**
     * Fetches the task for the given token. On code 0 with a payload, the obj JSON is converted
     * with the inherited mGson into an InspectionTasksBean and passed to
     * getInspectionTaskDetailSuccess.
     */
    public void getInspectionTaskDetail(String token){

        mInspectionTaskDetailView.showLoadingDialog();

        if (mInspectionTaskDetailModel == null) {
            mInspectionTaskDetailModel = new InspectionTaskDetailModel(mInspectionTaskDetailView.getActContext());
        }

        mInspectionTaskDetailModel.inspectionTasksDetail(token, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // The body goes to EventBusHelper before the null check, so that helper may
                // receive null.
                EventBusHelper.handleBaseJson(baseJson);

                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        mInspectionTaskDetailView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {
                        // A code of 0 without an obj still counts as an error, so responseError is
                        // called with code 0 and the server's error text.
                        if (baseJson.getObj() != null){
                            InspectionTasksBean mInspectionTasksBean = mGson.fromJson(baseJson.getObj(),InspectionTasksBean.class);
                            mInspectionTaskDetailView.getInspectionTaskDetailSuccess(mInspectionTasksBean);
                        }else {
                            mInspectionTaskDetailView.responseError(baseJson.getCode(), baseJson.getError());
                        }

                    }

                } else {
                    mInspectionTaskDetailView.responseError(-1, "unknow error");
                }
                // This runs after every branch above, so the dialog shown at the start closes
                // whether the call succeeded or was rejected.
                mInspectionTaskDetailView.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mInspectionTaskDetailView.requestFailure(t);
                mInspectionTaskDetailView.dismissLoadingDialog();
            }
        });
    }

    /**
     * Claims the task with the given id. Success only needs a non-null obj, whose content is never
     * read, and the view is told through the argument-less inspectionTasksClaim.
     */
    public void inspectionTasksClaim(String token,String id){

        mInspectionTaskDetailView.showLoadingDialog();

        if (mInspectionTaskDetailModel == null) {
            mInspectionTaskDetailModel = new InspectionTaskDetailModel(mInspectionTaskDetailView.getActContext());
        }

        mInspectionTaskDetailModel.inspectionTasksClaim(token,id,new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        mInspectionTaskDetailView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {

                        if (baseJson.getObj() != null){
                            mInspectionTaskDetailView.inspectionTasksClaim();
                        }else {
                            mInspectionTaskDetailView.responseError(baseJson.getCode(), baseJson.getError());
                        }

                    }

                } else {
                    mInspectionTaskDetailView.responseError(-1, "unknow error");
                }

                mInspectionTaskDetailView.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mInspectionTaskDetailView.requestFailure(t);
                mInspectionTaskDetailView.dismissLoadingDialog();
            }
        });
    }

    /**
     * 任务设施列表
     */
    public void getTasksEquipmentList(String id){

        // This request takes only the task id and no token. Unlike the other two requests, success
        // here depends on the list field rather than on obj.
        mInspectionTaskDetailView.showLoadingDialog();

        if (mInspectionTaskDetailModel == null) {
            mInspectionTaskDetailModel = new InspectionTaskDetailModel(mInspectionTaskDetailView.getActContext());
        }

        mInspectionTaskDetailModel.getTasksEquipmentList(id, new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        mInspectionTaskDetailView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {

                        if (baseJson.getList() != null){

                            // The list is turned back into a string and parsed again with a
                            // TypeToken, because Gson needs the full generic type to build
                            // FireFacilitiesBean elements rather than generic maps.
                            Type type = new TypeToken<List<FireFacilitiesBean>>() {}.getType();

                            List<FireFacilitiesBean> list = null;
                            list = mGson.fromJson(baseJson.getList().toString(), type);

                            mInspectionTaskDetailView.getTasksEquipmentListSuccess(list);

                        }else {
                            mInspectionTaskDetailView.responseError(baseJson.getCode(), baseJson.getError());
                        }

                    }

                } else {
                    mInspectionTaskDetailView.responseError(-1, "unknow error");
                }

                mInspectionTaskDetailView.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mInspectionTaskDetailView.requestFailure(t);
                mInspectionTaskDetailView.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void cancelCall() {

    }

    /**
     * These are the callbacks the host screen implements. Each one is reached only from its
     * matching request, after a code-0 response with its payload present.
     */
    public interface InspectionTaskDetailView extends BaseView{
        void getInspectionTaskDetailSuccess(InspectionTasksBean inspectionTasksBean);

        void inspectionTasksClaim();

        void getTasksEquipmentListSuccess(List<FireFacilitiesBean> equipment);
    }
}
