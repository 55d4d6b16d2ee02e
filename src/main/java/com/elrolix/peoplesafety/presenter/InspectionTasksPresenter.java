/*
 * Loads inspection lists for a view. Both requests go through a lazily created
 * InspectionTasksModel, and their replies are checked the same way and parsed into
 * InspectionTasksBean lists. The view must be set with setmInspectionTasksView first, since it
 * supplies the context for the model and receives every result or error. Task lists and notice
 * lists both arrive through getInspectionTasksSuccess, so the callback alone does not show which
 * request produced the list.
 */
package com.elrolix.peoplesafety.presenter;

import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.InspectionTasksBean;
import com.elrolix.peoplesafety.model.InspectionTasksModel;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InspectionTasksPresenter extends BasePresenter {

    /**
     * Receives every result and error; it is package-visible and is set through the setter.
     */
    InspectionTasksView mInspectionTasksView;
    /**
     * Built on the first request and shared by both list calls.
     */
    InspectionTasksModel mInspectionTasksModel;

    public void setmInspectionTasksView(InspectionTasksView mInspectionTasksView) {
        this.mInspectionTasksView = mInspectionTasksView;
    }

    public void inspectionTasksList() {
        if (mInspectionTasksModel == null) {
            mInspectionTasksModel = new InspectionTasksModel(mInspectionTasksView.getActContext());
        }
        mInspectionTasksModel.inspectionTasksList(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                // Passed to the shared handler before the null check, so the handler also sees a
                // missing body.
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        mInspectionTasksView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {
                        // Code 0 with no list is still reported as an error, carrying code 0 and
                        // the server's error text.
                        if (baseJson.getList() != null) {
                            // The anonymous TypeToken subclass keeps the generic
                            // List<InspectionTasksBean> type, which a plain class literal would
                            // lose to erasure.
                            Type type = new TypeToken<List<InspectionTasksBean>>() {
                            }.getType();
                            // The list JSON is turned into a string and parsed again with the
                            // presenter's mGson.
                            List<InspectionTasksBean> list = mGson.fromJson(baseJson.getList().toString(), type);
                            mInspectionTasksView.getInspectionTasksSuccess(list);
                        } else {
                            mInspectionTasksView.responseError(baseJson.getCode(), baseJson.getError());
                        }
                    }
                } else {
                    // A reply without a body is reported with code -1.
                    mInspectionTasksView.responseError(-1, "unknow error");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                // Neither request shows or dismisses a loading dialog.
                mInspectionTasksView.requestFailure(t);
            }
        });
    }

    /**
     * Handles the notice list the same way as inspectionTasksList; its result goes to the same
     * success callback.
     */
    public void inspectionNoticeList() {
        if (mInspectionTasksModel == null) {
            mInspectionTasksModel = new InspectionTasksModel(mInspectionTasksView.getActContext());
        }
        mInspectionTasksModel.inspectionNoticeList(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                BaseJson baseJson = response.body();
                EventBusHelper.handleBaseJson(baseJson);
                if (baseJson != null) {
                    if (baseJson.getCode() != 0) {
                        mInspectionTasksView.responseError(baseJson.getCode(), baseJson.getError());
                    } else {
                        if (baseJson.getList() != null) {
                            Type type = new TypeToken<List<InspectionTasksBean>>() {
                            }.getType();
                            List<InspectionTasksBean> list = mGson.fromJson(baseJson.getList().toString(), type);
                            mInspectionTasksView.getInspectionTasksSuccess(list);
                        } else {
                            mInspectionTasksView.responseError(baseJson.getCode(), baseJson.getError());
                        }
                    }
                } else {
                    mInspectionTasksView.responseError(-1, "unknow error");
                }
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                mInspectionTasksView.requestFailure(t);
            }
        });
    }

    /**
     * One success callback serves both the task list and the notice list.
     */
    public interface InspectionTasksView extends BaseView {

        void getInspectionTasksSuccess(List<InspectionTasksBean> list);
    }


    @Override
    public void cancelCall() {

    }
}
