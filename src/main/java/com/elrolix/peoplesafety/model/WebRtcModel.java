/*
 * Starts, restarts and ends a video chat session through the API. createChat and recreateChat send
 * a CreateChatEntity with a token supplied by the caller, while stopVideoCall reads the token from
 * SpHelper. Each call replaces the inherited mCall and is queued so cb receives the reply.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.CreateChatEntity;

import retrofit2.Callback;

public class WebRtcModel extends BaseModel
{
    public WebRtcModel(Context context)
    {
        super(context);
    }

    public void createChat(String token, CreateChatEntity createChatEntity, Callback<BaseJson> cb)
    {
        mCall = ApiClient.apiList.createChat(token,createChatEntity);
        mCall.enqueue(cb);
    }

 /**
     * 重新开视频
     * @param token
     * @param createChatEntity
     * @param cb
     */
    public void recreateChat(String token, CreateChatEntity createChatEntity, Callback<BaseJson> cb)
    {
        mCall = ApiClient.apiList.recreateChat(token,createChatEntity);
        mCall.enqueue(cb);
    }
    /**
     * 断开视频
     * @param flag
     * @param cb
     */
    public void stopVideoCall(String flag, Callback<BaseJson> cb)
    {
        // flag is sent as the given string, and no value is checked here.
        mCall = ApiClient.apiList.stopVideoCall(SpHelper.getInstance().getToken(),flag);
        mCall.enqueue(cb);
    }

}
