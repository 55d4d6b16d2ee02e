/*
 * Fetches a user's watch records from the server and defines the bean that one record is read
 * into. getWatchRecord builds the request, stores it in the inherited mCall field and enqueues it,
 * so the response arrives later on the callback. WatchRecordEntity holds the record's server
 * fields plus two local Boolean flags. It nests SafeLocusBean, which holds the track points and
 * their timestamps.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.List;

import retrofit2.Callback;

public class MyWatchRecordModel extends BaseModel {

    public MyWatchRecordModel(Context context) {
        super(context);
    }

    public void getWatchRecord(String userid, int pageIndex, Callback<BaseJson> callback) {
        // Replaces any call already held in mCall, and each call builds a fresh Call object. A
        // Retrofit Call can be enqueued only once, so a new one is needed each time.
        mCall = ApiClient.apiList.getWatchRecord(userid);
        mCall.enqueue(callback);
    }

    /**
     * A mutable bean with one getter and setter per field. The setters store values as given, with
     * no checks or copying.
     */
    public static class WatchRecordEntity {
        private String id;
        private String userId;
        private String userName;
        /**
         * Typed as Object, so any value can be stored, and toString prints it through that value's
         * own toString.
         */
        private Object safeFiles;
        private String startPoint;
        private int isOpen;
        private String shareMen;
        private long createTime;
        /**
         * Stays null until setSafeLocus is called, so code that reads it should allow for null.
         */
        private List<SafeLocusBean> safeLocus;
        /**
         * isLetter and isCancel are Boolean wrappers that start as true and false, so they are
         * non-null unless a setter is passed null. Their accessors are named getLetter/setLetter
         * and getCancel/setCancel, not after the fields.
         */
        private Boolean isLetter = true;

        public Boolean getCancel() {
            return isCancel;
        }

        public void setCancel(Boolean cancel) {
            isCancel = cancel;
        }

        /**
         * Declared below its accessors, but its initialiser still runs when the object is built.
         * toString leaves out this flag and isLetter.
         */
        private Boolean isCancel = false;

        public Boolean getLetter() {
            return isLetter;
        }

        public void setLetter(Boolean letter) {
            isLetter = letter;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public List<SafeLocusBean> getSafeLocus() {
            return safeLocus;
        }

        public void setSafeLocus(List<SafeLocusBean> safeLocus) {
            this.safeLocus = safeLocus;
        }

        /**
         * Sets id and userId to "1", sets a fixed user name and sets isLetter to false. All other
         * fields, including isCancel, keep their current values.
         */
        public void setfakeInfo() {
            setId("1");
            setUserId("1");
            setUserName("张三");
            setLetter(false);
        }

        @Override
        public String toString() {
            // Prints every field except isLetter and isCancel. safeLocus is printed through the
            // list's toString, and because SafeLocusBean does not override toString, each element
            // appears as its class name and hash code.
            return "WatchRecordEntity{" +
                    "id='" + id + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", safeFiles=" + safeFiles +
                    ", startPoint='" + startPoint + '\'' +
                    ", isOpen=" + isOpen +
                    ", shareMen='" + shareMen + '\'' +
                    ", createTime=" + createTime +
                    ", safeLocus=" + safeLocus +
                    '}';
        }

        /**
         * One track point: locus is kept as an unparsed string and createTime as a long, each with
         * a plain getter and setter.
         */
        public static class SafeLocusBean {
            private String locus;
            private long createTime;

            public String getLocus() {
                return locus;
            }

            public void setLocus(String locus) {
                this.locus = locus;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }
    }


}
