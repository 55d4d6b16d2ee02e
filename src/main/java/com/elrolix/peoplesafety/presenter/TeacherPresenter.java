/*
 * Fetches the teacher's home data and the locations of a set of students through SchoolModel. Each
 * parsed result goes to the view given to the constructor. The two requests are independent, so
 * getStudentsLocation can be repeated without reloading the home data.
 */
package com.elrolix.peoplesafety.presenter;

import com.elrolix.peoplesafety.Base.BaseCallback;
import com.elrolix.peoplesafety.Base.BasePresenter;
import com.elrolix.peoplesafety.Base.BaseView;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.StudentBean;
import com.elrolix.peoplesafety.javabean.TeacherMainBean;
import com.elrolix.peoplesafety.model.SchoolModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;


/**
 * The teacher's home: the class with its students' last locations and the school's fences, then
 * the students' locations again while the map is shown.
 */
public class TeacherPresenter extends BasePresenter {
    private TeacherView mView;
    private SchoolModel mModel;

    public interface TeacherView extends BaseView {
        void setTeacherMainInfo(TeacherMainBean data);

        void setStudentsLocation(List<StudentBean> studentBeans);
    }

    public TeacherPresenter(TeacherView view) {
        mView = view;
        mModel = new SchoolModel(view.getActContext());
    }

    public void getTeacherMainInfo() {
        mModel.getTeacherMain(new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                mView.setTeacherMainInfo(mGson.fromJson(baseJson.getObj(), TeacherMainBean.class));
            }
        });
    }

    /**
     * studentIds is sent as one string exactly as given; the caller builds its format.
     */
    public void getStudentsLocation(String studentIds) {
        mModel.getStudentsLocation(studentIds, new BaseCallback(mView) {
            @Override
            public void responseSuccess(BaseJson baseJson) {
                // A null list becomes an empty list, so setStudentsLocation is never handed null
                // even when the server returns no list.
                List<StudentBean> list = baseJson.getList() == null ? new ArrayList<>()
                        : mGson.fromJson(baseJson.getList(), new TypeToken<List<StudentBean>>() {
                }.getType());
                mView.setStudentsLocation(list);
            }
        });
    }
}
