/*
 * Loads reward data and updates a reward's status, both by reward id with the stored session
 * token; each call replaces mCall and is enqueued.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class ClueRewardModel extends BaseModel {
    public ClueRewardModel(Context mContext) {
        super(mContext);
    }

    /**
     * 获取领取悬赏数据
     * 
     * @param rewardId
     * @param callback
     */
    public void getAd(String rewardId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getAd(SpHelper.getInstance().getToken(), rewardId);
        mCall.enqueue(callback);
    }

    /**
     * 更新悬赏状态
     * @param rewardId
     * @param callback
     */
    public void updateAdStatus(String rewardId, Callback<BaseJson> callback) {
        // Takes the same reward id as getAd.
        mCall = ApiClient.apiList.updateAdStatus(SpHelper.getInstance().getToken(), rewardId);
        mCall.enqueue(callback);
    }
}
