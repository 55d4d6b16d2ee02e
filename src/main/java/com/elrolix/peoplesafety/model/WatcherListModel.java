/*
 * Manages the user's watchers: adding one by name and phone number, listing them, removing one,
 * notifying one and marking one as VIP. Each method takes the token from its caller and packs its
 * fields into a string map keyed by "tel", plus "name" when adding. It stores the call in the
 * inherited mCall and queues it with cb. WatcherEntity is a plain holder of one watcher's fields.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class WatcherListModel extends BaseModel {

    public WatcherListModel(Context context) {
        super(context);
    }

    /**
     * Both values go in as given; a null tel or name is stored in the HashMap as a null value and
     * passed on to the API layer.
     */
    public void addWatcher(String token, String name,String tel, Callback<BaseJson> cb) {
        Map<String,String> map = new HashMap<>();
        map.put("tel", tel);
        map.put("name", name);

        mCall = ApiClient.apiList.addWatcher(token,map);
        mCall.enqueue(cb);
    }

    public void getWatcherList(String token, Callback<BaseJson> cb) {
        mCall = ApiClient.apiList.getWatcherList(token);
        mCall.enqueue(cb);
    }

    /**
     * Removal, like noticeWatcher and setVipFriend, identifies the watcher only by the phone
     * number sent under the key "tel".
     */
    public void removeWatcher(String token, String tel, Callback<BaseJson> cb) {
        Map<String,String> map = new HashMap<>();
        map.put("tel", tel);
        mCall = ApiClient.apiList.removeWatcher(token,map);
        mCall.enqueue(cb);
    }

    public void noticeWatcher(String token, String tel, Callback<BaseJson> cb) {
        Map<String,String> map = new HashMap<>();
        map.put("tel", tel);
        mCall = ApiClient.apiList.noticeWatcher(token,map);
        mCall.enqueue(cb);
    }
    /**
     * 设置关注人为VIP
     * @param token
     * @param tel
     * @param cb
     */
    public void setVipFriend(String token, String tel, Callback<BaseJson> cb) {
        Map<String,String> map = new HashMap<>();
        map.put("tel", tel);
        mCall = ApiClient.apiList.setVipFriend(token,map);
        mCall.enqueue(cb);
    }

    /**
     * This is an inner non-static class, so creating one from outside needs an enclosing
     * WatcherListModel instance, e.g. model.new WatcherEntity().
     */
    public class WatcherEntity {

        private String nickName;//昵称

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        private String tel;
        private String name;
        /**
         * flag and isRegist are plain ints that stay 0 when never set, and createTime is a long.
         */
        private int flag;
        private int isRegist;
        private long createTime;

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

        /**
         * isUsing is a long, unlike the int fields flag and isRegist.
         */
        public long getIsUsing() {
            return isUsing;
        }

        public void setIsUsing(long isUsing) {
            this.isUsing = isUsing;
        }

        private long isUsing;

        @Override
        public String toString() {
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
