/*
 * Requests a group's track records page by page and defines the beans that describe one record.
 * getTrackRecords puts the page number into a query map, calls alarmService without a token,
 * stores the call in the inherited mCall and enqueues it. The callback receives BaseJson, and
 * nothing in this file turns that into a TrackRecordEntity. TrackRecordEntity holds one record's
 * owner, start point, creation time and two lists: SafeLocus entries, each pairing an address with
 * a time, and SafeFile entries, each describing an attached file.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public class TrackRecordModel extends CancellableCall {

    public TrackRecordModel(Context context) {
        super(context);
    }

    public void getTrackRecords(String groupId,int page,  Callback<BaseJson> mCallback){
        Map<String, String> map = new HashMap<>();
        // The page is turned into a string, so page 2 is sent as "2"; WatchRecordModel instead
        // passes its page as an int.
        map.put("page",""+page);
        mCall = ApiClient.alarmService.getTrackRecords(groupId, map);
        mCall.enqueue(mCallback);
    }

    /**
     * Plain bean with getters and setters; as a static nested class, it needs no TrackRecordModel
     * instance to be created.
     */
    public static class TrackRecordEntity  {

        private String groupId;
        private String userId;
        private String userName;
        private String startPoint;
        private int isOpen;
        /**
         * shareMen is typed Object, so its shape depends on what is stored there;
         * WatchRecordEntity types the same name as String.
         */
        private Object shareMen;

        /**
         * Quotes the string fields and prints the rest raw. The two lists print through
         * List.toString, and because SafeLocus and SafeFile do not override toString, each element
         * shows as its class name and hash code.
         */
        @Override
        public String toString() {
            return "TrackRecordEntity{" + "groupId='" + groupId + '\''
                    + ", userId='" + userId + '\'' + ", userName='" + userName
                    + '\'' + ", startPoint='" + startPoint + '\''
                    + ", isOpen=" + isOpen + ", shareMen=" + shareMen
                    + ", createTime=" + createTime + ", safeLocus=" + safeLocus
                    + ", safeFiles=" + safeFiles + '}';
        }

        /**
         * Declared after toString, which is fine in Java, since field order does not affect
         * access.
         */
        private long createTime;
        /**
         * Both lists stay null until their setters are called, and each getter returns the stored
         * list itself.
         */
        private List<TrackRecordEntity.SafeLocus> safeLocus;
        private List<TrackRecordEntity.SafeFile> safeFiles;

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

        public Object getShareMen() {
            return shareMen;
        }

        public void setShareMen(Object shareMen) {
            this.shareMen = shareMen;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public List<TrackRecordEntity.SafeLocus> getSafeLocus() {
            return safeLocus;
        }

        public void setSafeLocus(List<TrackRecordEntity.SafeLocus> safeLocus) {
            this.safeLocus = safeLocus;
        }

        public List<TrackRecordEntity.SafeFile> getSafeFiles() {
            return safeFiles;
        }

        public void setSafeFiles(List<TrackRecordEntity.SafeFile> safeFiles) {
            this.safeFiles = safeFiles;
        }

        /**
         * One point on the track: an address paired with a long time value.
         */
        public static class SafeLocus  {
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
         * Describes one attached file by name, URL, numeric type, size, cover, path and time.
         * fileSize is an int, so it cannot hold values above Integer.MAX_VALUE.
         */
        public static class SafeFile {

            private String fileName;
            private String fileUrl;
            private int fileType;
            private int fileSize;
            private String fileCover;
            private String filePath;
            private long fileTime;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }

            public int getFileType() {
                return fileType;
            }

            public void setFileType(int fileType) {
                this.fileType = fileType;
            }

            public int getFileSize() {
                return fileSize;
            }

            public void setFileSize(int fileSize) {
                this.fileSize = fileSize;
            }

            public String getFileCover() {
                return fileCover;
            }

            public void setFileCover(String fileCover) {
                this.fileCover = fileCover;
            }

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public long getFileTime() {
                return fileTime;
            }

            public void setFileTime(long fileTime) {
                this.fileTime = fileTime;
            }
        }
    }
}
