/*
 * Fetches chat data from the server and keeps a local copy of chat history. Network methods build
 * a Retrofit call, store it in the inherited mCall and enqueue it; every one except getFireList
 * adds the session token from SpHelper. saveChatHistory and readChatHistory form a pair: save
 * writes the message list as Gson JSON into ACache under a key with a seven-day expiry, and read
 * parses it back, returning null when nothing usable is stored.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo;
import com.elrolix.peoplesafety.Utils.ACache;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public class ChatRoomModel extends BaseModel {

    private static final String TAG = "ChatRoomModel";
    /**
     * 60 * 60 * 24 * 7 = 604800 seconds, so cached history expires seven days after it was last
     * saved.
     */
    private static final int CHAT_HISTORY_SAVE_TIME = 60 * 60 * 24 * 7;//聊天记录保存时间  单位秒

    public ChatRoomModel(Context mContext) {
        super(mContext);
    }

    /**
     * 获取聊天记录
     *
     * @param id
     * @param callback
     */
    public void getChatHistory(String id, Callback<BaseJson> callback) {
        Map<String, String> map = new HashMap<>(1);
        map.put("id", id);
        mCall = ApiClient.apiList.getChatHistory(SpHelper.getInstance().getToken(), map);
        mCall.enqueue(callback);
    }

    /**
     * 保存聊天记录
     *
     * @param key
     * @param array
     */
    public void saveChatHistory(String key, ArrayList<MessageInfo> array) {
        // The list must not be null, because its size is read here before any check.
        Lg.i(TAG, "---saveChatHistory===" + array.size());
        // An empty list is stored as an empty string rather than "[]", which overwrites earlier
        // history and makes readChatHistory return null for this key.
        if (array.size() < 1) {
            ACache.get(mContext).put(key, "", CHAT_HISTORY_SAVE_TIME);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(array);
            ACache.get(mContext).put(key, json, CHAT_HISTORY_SAVE_TIME);
        }
    }

    /**
     * 读取聊天记录
     *
     * @param key
     * @return
     */
    public ArrayList<MessageInfo> readChatHistory(String key) {
        Gson gson = new Gson();
        String json = ACache.get(mContext).getAsString(key);
        // A missing, expired or cleared entry gives an empty or null string, so null is returned
        // without parsing.
        if (TextUtils.isEmpty(json)) return null;
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MessageInfo objects instead of plain maps.
        java.lang.reflect.Type type = new TypeToken<List<MessageInfo>>() {
        }.getType();
        ArrayList<MessageInfo> array = gson.fromJson(json, type);
        // A stored "[]" also comes back as null, so callers only need to test for null.
        if (array == null || array.size() == 0)
            return null;
        return array;
    }

    /**
     * 获取火警列表
     *
     * @param areacode
     * @param taskId
     * @param callback
     */
    public void getFireList(String areacode, String taskId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getFireAlarmList(areacode, taskId);
        mCall.enqueue(callback);
    }
    /**
     * 获取ChatId
     * @param taskId
     * @param callback
     */
    public void getChatID(String taskId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getChatId(SpHelper.getInstance().getToken(), taskId);
        mCall.enqueue(callback);
    }

    /**
     * 获取聊天列表
     * @param taskId
     * @param callback
     */
    public void getChatListPriend(String taskId, Callback<BaseJson> callback) {
        mCall = ApiClient.apiList.getChatListPriend(SpHelper.getInstance().getToken(), taskId, "50", "");
        mCall.enqueue(callback);
    }

}
