/*
 * Wraps the gather endpoints. Every method reads the token from SpHelper at call time, builds one
 * Retrofit call, stores it in the inherited mCall and enqueues it, so the result reaches the
 * caller's Callback<BaseJson>. Because mCall is overwritten each time, only the most recent
 * request is held. All calls go through ApiClient.safeService except getGatherRecords, which uses
 * alarmService. Several methods pass userId and gatherId to the service in a different order from
 * their own parameters, so the service signature decides argument positions.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.GatherNotice;

import retrofit2.Callback;

/**
 * 集合相关的model
 */
public class GatherModel extends CancellableCall {

    public GatherModel(Context context) {
        super(context);
    }

    /**
     * 获取合集详情，包括合集信息，参与人数和时间
     */
    public void getGatherDetail(String gatherId,
                  Callback<BaseJson> callback) {
        // Sends only the SpHelper token and gatherId; the caller's callback handles the shape of
        // the result.
        mCall = ApiClient.safeService.getGatherDetail(SpHelper.getInstance().getToken(), gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 获取合集记录，时间，地址，用户信息
     */
    public void getGatherRecords(String userId, String gatherId,
                  Callback<BaseJson> callback) {
        // Goes through alarmService and swaps the order: gatherId is passed before userId.
        mCall = ApiClient.alarmService.getGatherRecords(SpHelper.getInstance().getToken(), gatherId, userId);
        mCall.enqueue(callback);
    }

    /**
     * 获取合集成员状态
     */
    public void getGatherStatus(String userId, String gatherId,
                  Callback<BaseJson> callback) {
        // Here userId goes first, matching the parameter order, unlike updateGatherStatus below.
        mCall = ApiClient.safeService.getGatherStatus(SpHelper.getInstance().getToken(), userId, gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 更新合集成员状态
     */
    public void updateGatherStatus(String userId, String gatherId,
                  Callback<BaseJson> callback) {
        // gatherId is passed before userId, the reverse of both this method's parameters and
        // getGatherStatus.
        mCall = ApiClient.safeService.updateGatherStatus(SpHelper.getInstance().getToken(), gatherId, userId);
        mCall.enqueue(callback);
    }

    public void getGatherDevice(String gatherId, Callback<BaseJson> callback) {
        // Sends the token and gatherId to safeService.getGatherDevice, replacing any call held in
        // mCall.
        mCall = ApiClient.safeService.getGatherDevice(SpHelper.getInstance().getToken(), gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 获取用户参与过的集合数量，包括集合名称和时间
     */
    public void getGatherCount(String gatherId, String userId,
                  Callback<BaseJson> callback) {
        // The parameters arrive as (gatherId, userId), but the service receives userId first.
        mCall = ApiClient.safeService.getGatherCount(SpHelper.getInstance().getToken(), userId, gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 创建公告
     */
    public void createGatherNotice(GatherNotice gatherNotice, String gatherId,
                  Callback<BaseJson> callback) {
        // gatherId comes before the GatherNotice body in the service call.
        mCall = ApiClient.safeService.createGatherNotice(SpHelper.getInstance().getToken(), gatherId, gatherNotice);
        mCall.enqueue(callback);
    }

    public void updateGatherNotice(GatherNotice gatherNotice, String gatherId,
                  Callback<BaseJson> callback) {
        // Same argument layout as createGatherNotice: the token, gatherId, then the notice body.
        mCall = ApiClient.safeService.updateGatherNotice(SpHelper.getInstance().getToken(), gatherId, gatherNotice);
        mCall.enqueue(callback);
    }

    /**
     * 获取个人所在集合列表
     */
    public void getGatherList(Callback<BaseJson> callback) {
        // No id is sent, only the SpHelper token.
        mCall = ApiClient.safeService.getGatherList(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * 获取历史集合列表
     */
    public void getGatherHistory(String gatherId,
                  Callback<BaseJson> callback) {
        // This getter and the single-id ones below (members, summary, alerts, info, tags, files,
        // settings) each pass only the token and gatherId.
        mCall = ApiClient.safeService.getGatherHistory(SpHelper.getInstance().getToken(), gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 删除集合
     */
    public void deleteGather(String gatherId,
                  Callback<BaseJson> callback) {
        // Sends just the token and gatherId; nothing in this class asks for confirmation first.
        mCall = ApiClient.safeService.deleteGather(SpHelper.getInstance().getToken(), gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 获取集合成员信息
     */
    public void getGatherMembers(String gatherId,
                  Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getGatherMembers(SpHelper.getInstance().getToken(), gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 获取集合公告
     */
    public void getGatherNotices(Callback<BaseJson> callback) {
        // Like getGatherList, sends only the token.
        mCall = ApiClient.safeService.getGatherNotices(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * 获取集合概况
     */
    public void getGatherSummary(String gatherId,
                  Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getGatherSummary(SpHelper.getInstance().getToken(), gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 获取人与用户组的路线
     */
    public void getGatherRoute(String userId, String gatherId,
                  Callback<BaseJson> callback) {
        // userId goes before gatherId, as in the parameter list.
        mCall = ApiClient.safeService.getGatherRoute(SpHelper.getInstance().getToken(), userId, gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 获取集合内的预警
     */
    public void getGatherAlerts(String gatherId,
                  Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getGatherAlerts(SpHelper.getInstance().getToken(), gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 获取个人集合日志
     */
    public void getGatherLog(String userId, String gatherId,
                  Callback<BaseJson> callback) {
        // userId comes before gatherId here too.
        mCall = ApiClient.safeService.getGatherLog(SpHelper.getInstance().getToken(), userId, gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 获取集合通知
     */
    public void getGatherInfo(String gatherId,
                  Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getGatherInfo(SpHelper.getInstance().getToken(), gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 获取集合流程
     */
    public void getGatherProgress(String userId, String gatherId,
                  Callback<BaseJson> callback) {
        // Uses the same token, userId, gatherId order as getGatherRoute.
        mCall = ApiClient.safeService.getGatherProgress(SpHelper.getInstance().getToken(), userId, gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 获取我参与过的集合的标注
     */
    public void getGatherTags(String gatherId,
                  Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getGatherTags(SpHelper.getInstance().getToken(), gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 获取集合里面的文件
     */
    public void getGatherFiles(String gatherId,
                  Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getGatherFiles(SpHelper.getInstance().getToken(), gatherId);
        mCall.enqueue(callback);
    }

    /**
     * 获取集合设置
     */
    public void getGatherSettings(String gatherId,
                  Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getGatherSettings(SpHelper.getInstance().getToken(), gatherId);
        mCall.enqueue(callback);
    }

}
