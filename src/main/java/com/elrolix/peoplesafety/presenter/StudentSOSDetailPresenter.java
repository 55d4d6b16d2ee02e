/*
 * Loads one SOS record for a student through SchoolModel and passes it, parsed as a SosBean, to
 * the view fixed at construction.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.SosBean;
import com.elrolix.peoplesafety.model.SchoolModel;

/**
 * One SOS a student raised, as the parent opens it: who, when, where and its voice notes.
 */
public class StudentSOSDetailPresenter extends BasePresenter {
    private final StudentSOSDetailView mView;
    private SchoolModel mModel;

    public interface StudentSOSDetailView extends BaseView {
        void setSosInfo(SosBean sosBean);
    }

    public StudentSOSDetailPresenter(StudentSOSDetailView view) {
        mView = view;
    }

    /**
     * Both ids go to the model unchanged; no check is made for empty ones.
     */
    public void getSosInfo(String studentId, String id) {
        // The model is built on the first request from the view's context and reused after that,
        // so the constructor needs no context.
        if (mModel == null) mModel = new SchoolModel(mView.getActContext());
        mModel.getSosDetail(studentId, id, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.setSosInfo(mGson.fromJson(baseJson.getObj(), SosBean.class));
            }
        });
    }
}
