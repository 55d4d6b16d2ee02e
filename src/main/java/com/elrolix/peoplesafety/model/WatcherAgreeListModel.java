/*
 * Loads the list of people asking to follow the user and sends the user's answer to one of them.
 * Both calls take the token from the caller rather than from SpHelper, and each is queued with cb
 * after replacing mCall.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class WatcherAgreeListModel extends BaseModel
{

    public WatcherAgreeListModel(Context context)
    {
        super(context);
    }

    /**
     * 获取关注人会话中的列表
     * @param token
     * @param cb
     */
    public void getByWatcherList(String token, Callback<BaseJson> cb)
    {
        mCall = ApiClient.apiList.getByWatcherList(token);
        mCall.enqueue(cb);
    }

    /**
     * 同意还是拒绝关注
     * @param token
     * @param userId
     * @param isAgree
     * @param cb
     */
    public void agreeWatcher(String token, String userId, int isAgree, Callback<BaseJson> cb)
    {
        Map<String,String> map = new HashMap<>();
        map.put("userId",userId );
        // isAgree is sent as its decimal string, e.g. 1 becomes "1"; no range check is made here.
        map.put("isAgree", isAgree+"");
        mCall = ApiClient.apiList.agreeWatcher(token,map);
        mCall.enqueue(cb);
    }
}
