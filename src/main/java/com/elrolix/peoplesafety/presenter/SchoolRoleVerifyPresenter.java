/*
 * Sends one of three role forms (student, parent or teacher) to SchoolModel, showing the loading
 * dialog before each. All three share VerifyCallback, which parses the reply's object into a
 * ClassBean for schoolRoleVerifySuccess. setView must be called first, because it sets both the
 * view and the model.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ClassBean;
import com.elrolix.peoplesafety.model.SchoolModel;

/**
 * 平安校园 role verification: sends the student, parent or teacher form; the server answers the
 * verified class.
 */
public class SchoolRoleVerifyPresenter extends BasePresenter {
    private SchoolRoleVerifyView mView;
    private SchoolModel mModel;

    public interface SchoolRoleVerifyView extends BaseView {
        void schoolRoleVerifySuccess(ClassBean classBean);
    }

    public void setView(SchoolRoleVerifyView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void verifyStudent(String groupCode, String classId, String studyId, String name) {
        mView.showLoadingDialog();
        mModel.verifyStudent(groupCode, classId, studyId, name, new VerifyCallback());
    }

    public void verifyParents(String name, String groupCode, String classId, String studentId, String studentName) {
        mView.showLoadingDialog();
        mModel.verifyParents(name, groupCode, classId, studentId, studentName, new VerifyCallback());
    }

    public void verifyTeacher(String groupCode, String workIndex, String teacherName) {
        mView.showLoadingDialog();
        mModel.verifyTeacher(groupCode, workIndex, teacherName, new VerifyCallback());
    }

    /**
     * One class serves all three forms because each reply is read the same way. It captures mView
     * when constructed, so setView has to come before any request.
     */
    private class VerifyCallback extends BaseCallback {
        VerifyCallback() {
            super(mView);
        }

        @Override
        public void responseSuccess(BaseJson baseJson) {
            mView.schoolRoleVerifySuccess(mGson.fromJson(baseJson.getObj(), ClassBean.class));
        }
    }
}
