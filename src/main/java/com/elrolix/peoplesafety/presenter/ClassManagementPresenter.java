/*
 * Fetches a teacher's class roster and one student's record through SchoolModel and hands each
 * parsed reply to the attached view. Both requests parse the reply's obj element with Gson into a
 * bean. Only the success path is overridden here; every other outcome stays with BaseCallback,
 * which is given the view.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.AllStudentBean;
import com.elrolix.peoplesafety.javabean.StudentDetailBean;
import com.elrolix.peoplesafety.model.SchoolModel;


/**
 * The teacher's class: its students, and one student's record.
 */
public class ClassManagementPresenter extends BasePresenter {
    private ClassManagermentView mView;
    private SchoolModel mModel;

    public interface ClassManagermentView extends BaseView {
        void getStudentDetailSuccess(StudentDetailBean data);

        void getStudentListSuccess(AllStudentBean allStudentBean);
    }

    /**
     * Must run before either request: it sets the view and builds the model from the view's
     * context, and both requests dereference them.
     */
    public void attachView(ClassManagermentView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void getStudentList() {
        mModel.getClassStudents(new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.getStudentListSuccess(mGson.fromJson(baseJson.getObj(), AllStudentBean.class));
            }
        });
    }

    public void getStudentDetail(String studentId) {
        mModel.getStudentDetail(studentId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.getStudentDetailSuccess(mGson.fromJson(baseJson.getObj(), StudentDetailBean.class));
            }
        });
    }
}
