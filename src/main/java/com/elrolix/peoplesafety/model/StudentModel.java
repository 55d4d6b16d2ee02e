/*
 * Offers two of SchoolModel's reads on their own. Each method sends the saved token and a student
 * id to apiList, stores the call in mCall and enqueues it, so a screen can use them without the
 * full SchoolModel.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

/**
 * 平安校园: one student's last location and fences, for the screens that read the reply themselves.
 */
public class StudentModel extends BaseModel {

    public StudentModel(Context mContext) {
        super(mContext);
    }

    /**
     * Uses the same apiList request as SchoolModel.getStudentLocation.
     */
    public void getLocation(String studentId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolStudentLocation(SpHelper.getInstance().getToken(), studentId);
        mCall.enqueue(callback);
    }

    public void getStudentFence(String studentId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getSchoolStudentFence(SpHelper.getInstance().getToken(), studentId);
        mCall.enqueue(callback);
    }
}
