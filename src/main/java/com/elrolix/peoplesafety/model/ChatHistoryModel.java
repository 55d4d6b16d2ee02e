/*
 * Talks to the chat-room endpoints and keeps a local copy of each room's messages. Each network
 * method builds one Retrofit call, stores it in the inherited mCall and enqueues it with the
 * caller's callback, so mCall holds only the latest call. Most methods read the token from
 * SpHelper, but sendMessage sends none. saveChatHistory and loadChatHistory share an ACache entry
 * keyed by roomId: save writes the list as Gson JSON and load parses it back, so both must use the
 * same roomId.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo;
import com.elrolix.peoplesafety.Utils.ACache;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public class ChatHistoryModel extends CancellableCall {
	private final static String TAG = "ChatRoomModel";
	/**
	 * Lifetime passed to ACache for every history entry that saveChatHistory writes.
	 */
	private final static int CACHE_DURATION = 604800;

	public ChatHistoryModel(Context context) {
        super(context);
	}

    /**
     * 查询聊天室信息（房主，成员等）
     *
     * @param roomId
     * @param callback
     */
    public void getChatRoomInfo(String roomId, Callback<BaseJson> callback) {
        Map<String, String> params = new HashMap<>(1);
        params.put("id", roomId);
        mCall = ApiClient.alarmService.getChatRoomInfo(SpHelper.getInstance().getToken(), params);
        mCall.enqueue(callback);
    }

	public void saveChatHistory(String roomId, ArrayList<MessageInfo> Messages){
		Lg.i(TAG,"---saveChatHistory==="+Messages.size());
		// An empty list is stored as "", which loadChatHistory(roomId) reads back as null. Saving an empty list
		// therefore clears the cached history.
		if(Messages.size()<1){
			ACache.get(mContext).put(roomId,"", CACHE_DURATION);
		}else{
			String json = new Gson().toJson(Messages);
			ACache.get(mContext).put(roomId, json, CACHE_DURATION);
		}
			
	}
	public ArrayList<MessageInfo> loadChatHistory(String roomId) {
		Gson gson = new Gson();
		String json = ACache.get(mContext).getAsString(roomId);
		// Returns null in three cases: the entry is missing, it holds the empty string written for
		// an empty list, or it parses to zero messages. Callers therefore get either null or a
		// non-empty list.
		if(TextUtils.isEmpty(json)) return null;
		
		ArrayList<MessageInfo> Messages = gson.fromJson(json, new TypeToken<List<MessageInfo>>() {}.getType());
		if(Messages==null||Messages.size()==0)
			return null;
		return Messages;
	}
	
	public void sendMessage(String roomId, String message, Callback<BaseJson> callback){
		mCall = ApiClient.alarmService.sendMessage(roomId, message);
		mCall.enqueue(callback);
	}

    public void getChatRoomMembers(String groupId,Callback<BaseJson> callback) {
        mCall = ApiClient.safeService.getChatRoomMembers(SpHelper.getInstance().getToken(), groupId );
        mCall.enqueue(callback);
    }
    public void getRecentChats(String groupId,Callback<BaseJson> callback) {
        // Fetches recent chats for groupId, passing the fixed "50" and an empty string as the
        // remaining arguments.
        mCall = ApiClient.safeService.getRecentChats(SpHelper.getInstance().getToken(), groupId, "50", "");
        mCall.enqueue(callback);
    }
}
