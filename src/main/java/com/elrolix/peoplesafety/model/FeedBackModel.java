/*
 * Submits user feedback text and picture data together with the current area code, using the
 * stored session token; the call is kept in mCall and enqueued.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class FeedBackModel extends BaseModel {
    public FeedBackModel(Context mContext) {
        super(mContext);
    }

    public void getFeedBack(String content, String photo, Callback<BaseJson> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        // The area code is read from the application's location at the moment of sending, so a
        // location must already be available or this line throws.
        map.put("areaCode", PeopleSafetyApplication.getLocation().getAreacode());
        map.put("pictures", photo);
        mCall = ApiClient.apiList.getFeedBack(SpHelper.getInstance().getToken(), map);
        mCall.enqueue(callback);
    }
}
