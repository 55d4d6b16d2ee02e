/*
 * Requests two paged alarm histories. One is a general list keyed by user id and page number, and
 * the other is a fire-alarm list keyed by token and a start offset. Both store the call in mCall
 * before enqueuing it.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class ReportHistoryModel extends BaseModel {
    public ReportHistoryModel(Context context) {
        super(context);
    }

    public void getRecordList(String userid, int pageIndex, Callback<BaseJson> callback) {
        // pageIndex is sent as text built by string concatenation, so 2 becomes "2".
        mCall = ApiClient.apiList.getAlarmList(userid, pageIndex + "");
        mCall.enqueue(callback);
    }

    public void getFireRecordList(String token,int start, Callback<BaseJson> callback) {
        // The capacity is 1 because only the start entry is added. For example, start 20 is sent
        // as {start=20}.
        Map<String,Integer> map=new HashMap<>(1);
        map.put("start",start);
        mCall = ApiClient.apiList.getFireAlarmList(token,map);
        mCall.enqueue(callback);
    }

}
