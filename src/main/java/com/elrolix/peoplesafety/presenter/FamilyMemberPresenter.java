/*
 * Loads the family members linked to one student and passes them to the view given to the
 * constructor. The constructor stores the view and builds the SchoolModel from its context, so the
 * presenter can make requests at once. BaseCallback, given the view, handles the outcomes other
 * than success.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FamilyMemberBean;
import com.elrolix.peoplesafety.model.SchoolModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;


/**
 * The family members (verified parents) of the watch's student.
 */
public class FamilyMemberPresenter extends BasePresenter {
    private FamilyMemberView mView;
    private SchoolModel mModel;

    public interface FamilyMemberView extends BaseView {
        void getFamilyMemberSuccess(List<FamilyMemberBean> data);
    }

    public FamilyMemberPresenter(FamilyMemberView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void getFamilyMember(String studentId) {
        mModel.getFamilyMember(studentId, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // A missing list becomes an empty list, so the view is called even for a student
                // with no members listed.
                List<FamilyMemberBean> list = baseJson.getList() == null ? new ArrayList<>()
                        : mGson.fromJson(baseJson.getList(), new TypeToken<List<FamilyMemberBean>>() {
                }.getType());
                mView.getFamilyMemberSuccess(list);
            }
        });
    }
}
