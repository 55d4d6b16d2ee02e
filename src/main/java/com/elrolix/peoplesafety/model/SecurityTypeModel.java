/*
 * Manages the people a user protects through the alarm service: deleting one, listing them and
 * reading safety settings. Each method forwards its single argument to an alarm-service call,
 * keeps the call in the inherited mCall and enqueues it, so the callback receives the response
 * asynchronously. ProtectedPerson holds one entry of such a list plus a selection flag kept on the
 * object.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import retrofit2.Callback;

/**
 * Calls in this class send no token, except getSafetySetting; only ownerId or code goes to the
 * service.
 */
public class SecurityTypeModel extends CancellableCall {
    private static final String TAG = SecurityTypeModel.class.getSimpleName();

    public SecurityTypeModel(Context context) {
        super(context);
    }


    public void deleteProtectedPerson(String ownerId, Callback<BaseJson> callback) {
        mCall = ApiClient.alarmService.deleteProtectedPerson(ownerId);
        mCall.enqueue(callback);
    }

    public void getProtectedPersonList(String code, Callback<BaseJson> callback) {
        mCall = ApiClient.alarmService.getProtectedPersonList(code);
        mCall.enqueue(callback);
    }

    public void getSafetySetting(String token, Callback<BaseJson> callback) {
        mCall = ApiClient.alarmService.getSafetySetting(token);
        mCall.enqueue(callback);
    }


    /**
     * Holds one protected person's ids, contact details, creation time and status codes. The ints
     * start at 0 and the strings at null until set.
     */
    public static class ProtectedPerson {

        private String userId;
        private String tel;
        private String name;
        private int flag;
        private int isRegist;
        private long createTime;
        private String nickName;
        private String lastSafetyId;
        private int isUsing;

        /**
         * isSelected starts false and changes only through setSelected; no request in this file
         * reads it.
         */
        private boolean isSelected;

        @Override
        public String toString() {
            // nickName and lastSafetyId are printed without quotes, unlike the other strings. A
            // null nickName therefore prints as null, while a null name prints as 'null'.
            return "ProtectedPerson{" +
                    "userId='" + userId + '\'' +
                    ", tel='" + tel + '\'' +
                    ", name='" + name + '\'' +
                    ", flag=" + flag +
                    ", isRegist=" + isRegist +
                    ", createTime=" + createTime +
                    ", nickName=" + nickName +
                    ", lastSafetyId=" + lastSafetyId +
                    ", isUsing=" + isUsing +
                    ", isSelected=" + isSelected +
                    '}';
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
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

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getLastSafetyId() {
            return lastSafetyId;
        }

        public void setLastSafetyId(String lastSafetyId) {
            this.lastSafetyId = lastSafetyId;
        }

        public int getIsUsing() {
            return isUsing;
        }

        public void setIsUsing(int isUsing) {
            this.isUsing = isUsing;
        }
    }

}
