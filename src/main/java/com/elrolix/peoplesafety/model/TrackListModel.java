package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class TrackListModel extends CancellableCall {

    public TrackListModel(Context context) {
        super(context);
    }

    /**
     * 分页获取轨迹数据列表
     *
     * @param groupId
     * @param start
     * @param callback
     */
    public void getTrackHistory(String groupId, int start, Callback<BaseJson> callback) {

        // When alarmService is null the method returns without setting mCall. The callback is then
        // never called, so the caller gets no reply at all.
        if(ApiClient.alarmService == null) {
            return;
        }

        // start is sent as text, so 20 becomes "20".
        mCall = ApiClient.alarmService.getTrackHistory(groupId, start+"");
        mCall.enqueue(callback);
    }

    /**
     * 根据开始索引分页获取轨迹地址列表，用户与某个群组之间的动态
     *
     * @param groupId
     * @param start
     * @param callback
     */
    public void getTrackPage(String groupId, int start, Callback<BaseJson> callback) {
        // Here start stays an Integer in the map, unlike getTrackHistory(groupId, start), which converts it to a
        // string.
        Map<String, Integer> params = new HashMap<>(1);
        params.put("start", start);
        mCall = ApiClient.alarmService.getTrackPage(groupId, params);
        mCall.enqueue(callback);
    }

    /**
     * 聊天群里的轨迹地址,返回轨迹记录(地址，时间，音视频文件列表)
     *
     * @param groupId
     * @param callback
     */
    public void getTrackSummary(String groupId, Callback<BaseJson> callback) {
        // Within this class, only this overload sends the stored token.
        mCall = ApiClient.alarmService.getTrackSummary(SpHelper.getInstance().getToken(), groupId);
        mCall.enqueue(callback);
    }

    /**
     * Attaches uploaded files (ids) to a case, as the type of photo they are.
     */
    public void uploadSafeFiles(Map<String, String> params, Callback<BaseJson> callback) {
        mCall = ApiClient.alarmService.uploadSafeFiles(SpHelper.getInstance().getToken(), params);
        mCall.enqueue(callback);
    }
}
