/*
 * Requests a group's watch records and defines WatchRecordEntity, the bean for one such record.
 * getWatchRecords passes groupId and the int page straight to alarmService, keeps the call in the
 * inherited mCall and enqueues it. WatchRecordEntity mirrors TrackRecordEntity but adds enabled
 * and muted flags, types safeFiles as Object and shareMen as String, and holds its track as
 * WatchLocus entries.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.List;

import retrofit2.Callback;

public class WatchRecordModel extends CancellableCall {

    public WatchRecordModel(Context context) {
        super(context);
    }

    public void getWatchRecords(String groupId, int page, Callback<BaseJson> callback) {
        // The request carries groupId and the page, and no token.
        mCall = ApiClient.alarmService.getWatchRecords(groupId, page);
        mCall.enqueue(callback);
    }

    public static class WatchRecordEntity {
        /**
         * Boxed Booleans that start as true and false. The setters also accept null, and unboxing
         * a null getter result into a boolean throws NullPointerException.
         */
        private Boolean enabled = true;
        private Boolean muted = false;

        public Boolean getMuted() {
            return muted;
        }

        public void setMuted(Boolean muted) {
            this.muted = muted;
        }

        public Boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }

        private String groupId;
        private String userId;
        private String userName;
        /**
         * Typed Object, unlike TrackRecordEntity's List<SafeFile>, so callers get no element type
         * to rely on.
         */
        private Object safeFiles;
        private String startPoint;
        private int isOpen;
        private String shareMen;
        private long createTime;
        /**
         * Stays null until setSafeLocus is called.
         */
        private List<WatchRecordEntity.WatchLocus> safeLocus;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Object getSafeFiles() {
            return safeFiles;
        }

        public void setSafeFiles(Object safeFiles) {
            this.safeFiles = safeFiles;
        }

        public String getStartPoint() {
            return startPoint;
        }

        public void setStartPoint(String startPoint) {
            this.startPoint = startPoint;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public String getShareMen() {
            return shareMen;
        }

        public void setShareMen(String shareMen) {
            this.shareMen = shareMen;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public List<WatchRecordEntity.WatchLocus> getSafeLocus() {
            return safeLocus;
        }

        public void setSafeLocus(List<WatchRecordEntity.WatchLocus> safeLocus) {
            this.safeLocus = safeLocus;
        }

        /**
         * One point on the watched track: an address and a long time, like
         * TrackRecordEntity.SafeLocus.
         */
        public static class WatchLocus {
            private String address;
            private long time;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setTime(long time) {
                this.time = time;
            }

            public long getTime() {
                return time;
            }
        }

        /**
         * Sets groupId and userId to "1", sets a fixed user name and turns enabled off; muted, the
         * location list and the other fields keep whatever they held.
         */
        public void setDefaults() {
            setGroupId("1");
            setUserId("1");
            setUserName("测试用户");
            setEnabled(false);
        }

        /**
         * Leaves out enabled and muted, so two records that differ only in those flags print the
         * same. safeLocus elements print via Object.toString because WatchLocus does not override
         * it.
         */
        @Override
        public String toString() {
            return "WatchRecordEntity{" + "groupId='" + groupId + '\''
                    + ", userId='" + userId + '\'' + ", userName='" + userName
                    + '\'' + ", safeFiles=" + safeFiles + ", startPoint='"
                    + startPoint + '\'' + ", isOpen=" + isOpen
                    + ", shareMen='" + shareMen + '\'' + ", createTime="
                    + createTime + ", safeLocus=" + safeLocus + '}';
        }
    }

}
