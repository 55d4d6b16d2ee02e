/*
 * Fetches the list of schools and, for a chosen group code, the list of its classes, parsing each
 * reply's list with Gson into typed beans for the view. setSchoolQueryListView must run before
 * either query, because it builds the model from the view's context. The two queries are
 * independent; the class query needs only the group code the caller picked.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ClassBean;
import com.elrolix.peoplesafety.javabean.SchoolBean;
import com.elrolix.peoplesafety.model.SchoolModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The school picker's lists: all schools, or the classes of one school.
 */
public class SchoolQueryListPresenter extends BasePresenter {
    private SchoolQueryListView mView;
    private SchoolModel mModel;

    public interface SchoolQueryListView extends BaseView {
        void querySchoolListSuccess(List<SchoolBean> list);

        void queryClassListSuccess(List<ClassBean> list);
    }

    public void setSchoolQueryListView(SchoolQueryListView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void querySchoolList() {
        mModel.getSchoolList(new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // A reply without a list yields an empty list rather than null, so the view always
                // receives a list.
                List<SchoolBean> list = baseJson.getList() == null ? new ArrayList<>()
                        : mGson.fromJson(baseJson.getList(), new TypeToken<List<SchoolBean>>() {
                }.getType());
                mView.querySchoolListSuccess(list);
            }
        });
    }

    public void queryClassList(String groupCode) {
        mModel.getClassList(groupCode, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // The TypeToken subclass keeps the List<ClassBean> element type that erasure would
                // drop, so Gson builds ClassBean objects rather than maps.
                List<ClassBean> list = baseJson.getList() == null ? new ArrayList<>()
                        : mGson.fromJson(baseJson.getList(), new TypeToken<List<ClassBean>>() {
                }.getType());
                mView.queryClassListSuccess(list);
            }
        });
    }
}
