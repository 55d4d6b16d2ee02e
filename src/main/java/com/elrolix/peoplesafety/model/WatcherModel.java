/*
 * Sends watcher requests to ApiClient.alarmService and declares the WatcherEntity record. Each
 * method puts the phone number, plus the name when adding, into a fresh map under the keys "tel"
 * and "name". It then builds the call with the caller's token, saves it in the inherited mCall and
 * enqueues it, and the response reaches the Callback<BaseJson> later. Because every call replaces
 * mCall, only the last request stays referenced there.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class WatcherModel extends CancellableCall {

    public WatcherModel(Context context) {
        super(context);
    }


    /**
     * Builds a two-entry map: phone "123" and name "Ann" give {"tel": "123", "name": "Ann"}. A
     * null name is stored as a null value, since HashMap allows null values.
     */
    public void addWatcher(String token, String name, String phone, Callback<BaseJson> watchersL) {
        Map<String, String> userMsgMap = new HashMap<>();
        userMsgMap.put("tel", phone);
        userMsgMap.put("name", name);
        mCall = ApiClient.alarmService.addWatcher(token, userMsgMap);
        mCall.enqueue(watchersL);
    }

    public void loadWatchers(String token, Callback<BaseJson> watchersL) {
        mCall = ApiClient.alarmService.getWatchers(token);
        mCall.enqueue(watchersL);
    }

    /**
     * Identifies the watcher by phone alone, so the map holds only the "tel" key.
     */
    public void removeWatcher(String token, String phone, Callback<BaseJson> callback) {
        Map<String, String> userMsgMap = new HashMap<>();
        userMsgMap.put("tel", phone);
        mCall = ApiClient.alarmService.removeWatcher(token, userMsgMap);
        mCall.enqueue(callback);
    }

    /**
     * Sends the phone in a one-key map to alarmService.inviteFriend.
     */
    public void updateWatcher(String token, String phone, Callback<BaseJson> callback) {
        Map<String, String> userMsgMap = new HashMap<>();
        userMsgMap.put("tel", phone);
        mCall = ApiClient.alarmService.inviteFriend(token, userMsgMap);
        mCall.enqueue(callback);
    }

    /**
     * Sends the phone in a one-key map to alarmService.setVipFriend.
     */
    public void cancelWatcher(String token, String phone, Callback<BaseJson> callback) {
        Map<String, String> userMsgMap = new HashMap<>();
        userMsgMap.put("tel", phone);
        mCall = ApiClient.alarmService.setVipFriend(token, userMsgMap);
        mCall.enqueue(callback);
    }

    /**
     * Holds one watcher row with plain getters and setters. flag and isRegist are ints and the two
     * times are longs, all 0 until set. As a non-static inner class, each instance needs an
     * enclosing WatcherModel instance.
     */
    public class WatcherEntity {

        private String userId;
        private String tel;
        private String name;
        private int flag;
        private int isRegist;
        private long createTime;
        private long updateTime;
        private String alias;

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getIsRegist() {
            return isRegist;
        }

        public void setIsRegist(int isRegist) {
            this.isRegist = isRegist;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public String toString() {
            // Prints userId, tel, name, flag, isRegist and createTime; alias and updateTime do not
            // appear in the text.
            return "WatcherEntity{" +
                    "userId='" + userId + '\'' +
                    ", tel='" + tel + '\'' +
                    ", name='" + name + '\'' +
                    ", flag=" + flag +
                    ", isRegist=" + isRegist +
                    ", createTime=" + createTime +
                    '}';
        }
    }
}
