/*
 * Sends chat requests through ApiClient.alarmService. Each method builds one Retrofit call, stores
 * it in the inherited mCall field and enqueues it, so the result arrives later in the caller's
 * Callback<BaseJson>. Every method overwrites mCall, so that field only ever refers to the most
 * recent request.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.CreateChatEntity;

import retrofit2.Callback;

public class ChatModel extends CancellableCall {

    public ChatModel(Context context) {
        super(context);
    }

    /**
     * Uses the token the caller passes, whereas deleteChat and getChatInfo read SpHelper's token
     * at the moment they are called.
     */
    public void createChat(String token, CreateChatEntity entity, Callback<BaseJson> callback) {
        mCall = ApiClient.alarmService.createChat(token, entity);
        mCall.enqueue(callback);
    }

    /**
     * Sends only the chat id and the entity; no token is passed on this call.
     */
    public void updateChat(String chatId, CreateChatEntity entity, Callback<BaseJson> callback) {
        mCall = ApiClient.alarmService.updateChat(chatId, entity);
        mCall.enqueue(callback);
    }

    public void deleteChat(String chatId, Callback<BaseJson> callback) {
        mCall = ApiClient.alarmService.deleteChat(SpHelper.getInstance().getToken(), chatId);
        mCall.enqueue(callback);
    }

    public void getChatInfo(String chatId, Callback<BaseJson> callback) {
        mCall = ApiClient.alarmService.getChatInfo(SpHelper.getInstance().getToken(), chatId);
        mCall.enqueue(callback);
    }


}
