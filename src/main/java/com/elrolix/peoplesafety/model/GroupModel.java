/*
 * Calls the group endpoints on ApiClient.alarmService with the token read from SpHelper: getGroups
 * lists groups, and joinGroup sends a group id and a type. Each method stores its call in the
 * inherited mCall before enqueuing it with the caller's callback.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class GroupModel extends CancellableCall {

    public GroupModel(Context context) {
        super(context);
    }

    /**
     * 获取组列表
     *
     * @param callback
     */
    public void getGroups(Callback<BaseJson> callback) {
        mCall = ApiClient.alarmService.getGroups(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * 加入组
     *
     * @param groupId
     * @param type
     * @param callback
     */
    public void joinGroup(String groupId, String type,
                  Callback<BaseJson> callback) {
        // type is forwarded unchanged as a string after groupId.
        mCall = ApiClient.alarmService.joinGroup(SpHelper.getInstance().getToken(), groupId, type);
        mCall.enqueue(callback);
    }

    public void a(String groupId, Callback<BaseJson> callback) {

    }

}
