/*
 * Looks up police service information for an area code and runs a place search, each with the
 * stored session token; the latest request is held in mCall and enqueued.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

public class HomeSecondFragmentUnlockModel extends BaseModel {

    public HomeSecondFragmentUnlockModel(Context mContext) {
        super(mContext);
    }

    /**
     * 获取辖区公安机构信息
     *
     * @param areaCode
     */
    public void getAreaPoliceService(String areaCode, Callback<BaseJson> callback) {
        // The area code is passed on as given, so callers must supply a usable value.
        mCall = ApiClient.apiList.getAreaPoliceService(SpHelper.getInstance().getToken(), areaCode);
        mCall.enqueue(callback);
    }

    /**
     * 检索地点
     *
     * @param keyword
     * @param callback
     */
    public void findArea(String keyword, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.findArea(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }
}
