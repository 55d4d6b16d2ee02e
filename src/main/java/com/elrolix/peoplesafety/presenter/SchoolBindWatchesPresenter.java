/*
 * Sends a student id and a watch device code to SchoolModel.bindWatch, then hands the watch record
 * parsed from the reply's object to the view. The loading dialog is shown before the request, and
 * the model is made once in the constructor from the view's context.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SchoolWatchesBean;
import com.elrolix.peoplesafety.model.SchoolModel;


/**
 * Binds a smart watch, by its device code, to a student.
 */
public class SchoolBindWatchesPresenter extends BasePresenter {
    private SchoolBindWatchesView mView;
    private SchoolModel mModel;

    public interface SchoolBindWatchesView extends BaseView {
        void bindDeviceSuccess(SchoolWatchesBean watchInfo);
    }

    public SchoolBindWatchesPresenter(SchoolBindWatchesView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void unbindWatch(String studentId, String deviceCode) {
        mView.showLoadingDialog();
        mModel.bindWatch(studentId, deviceCode, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // Gson maps the reply's obj element onto SchoolWatchesBean; any fields absent from
                // the reply keep their default values.
                mView.bindDeviceSuccess(mGson.fromJson(baseJson.getObj(), SchoolWatchesBean.class));
            }
        });
    }
}
