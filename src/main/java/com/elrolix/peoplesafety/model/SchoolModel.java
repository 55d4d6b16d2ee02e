package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

/**
 * 平安校园: the school and class lists and the role verifications, on the old client's ApiList.
 */
public class SchoolModel extends BaseModel {

    public SchoolModel(Context mContext) {
        super(mContext);
    }

    public void getSchoolList(Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolList(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void getClassList(String groupCode, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolClassList(SpHelper.getInstance().getToken(), groupCode);
        mCall.enqueue(callback);
    }

    public void verifyStudent(String groupCode, String classId, String studyId, String name, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.verifySchoolStudent(SpHelper.getInstance().getToken(), groupCode, classId, studyId, name);
        mCall.enqueue(callback);
    }

    public void verifyParents(String name, String groupCode, String classId, String studentId, String studentName, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.verifySchoolParents(SpHelper.getInstance().getToken(), name, groupCode, classId, studentId, studentName);
        mCall.enqueue(callback);
    }

    public void verifyTeacher(String groupCode, String workIndex, String teacherName, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.verifySchoolTeacher(SpHelper.getInstance().getToken(), groupCode, workIndex, teacherName);
        mCall.enqueue(callback);
    }
}
