/*
 * Wraps two alarm-service requests that look up another user's safety files and coordinates, and
 * defines two data holders for such data. Each request method packs its two ids into a string map
 * and asks ApiClient.alarmService for a Retrofit call carrying the caller's token. It stores that
 * call in the inherited mCall field and enqueues it, so the result arrives asynchronously in the
 * given callback. A later request replaces mCall, leaving only the newest call referenced from
 * this object.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class ContactModel extends CancellableCall {

    public ContactModel(Context context) {
        super(context);
    }

    /**
     * friendId goes under the "id" key and groupId under "userId". The service sees only these map
     * keys, not the parameter names, so swapping the arguments sends the ids in the wrong roles.
     */
    public void getSafeFiles(String token, String friendId, String groupId, Callback<BaseJson> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("id", friendId);
        map.put("userId", groupId);
        mCall = ApiClient.alarmService.getSafeFiles(token, map);
        mCall.enqueue(callback);
    }
    /**
     * Same shape as getSafeFiles: toUserId is sent as "id" and targetId as "userId", with the
     * token passed separately from the map.
     */
    public void getCoordinates(String token, String toUserId, String targetId, Callback<BaseJson> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("id", toUserId);
        map.put("userId", targetId);
        mCall = ApiClient.alarmService.getCoordinates(token, map);
        mCall.enqueue(callback);
    }



    /**
     * Holds one security file: a file reference kept in value, a position string in safeLatLng, a
     * type code and optional details such as audio length, address and creation time. Fields that
     * no constructor sets start as null or 0.
     */
    public static class SecurityFileEntity {

        private String fileUrl;
        private String fileId;
        private String value;
        private int type;
        private int audioTime;
        private String address;
        private String safeLatLng;
        private long createTime;
        public SecurityFileEntity(String latLngStr, String file) {
            // Callers that give no type get type 4.
            this(latLngStr, file, 4);
        }
        public SecurityFileEntity(String latLngStr, String file, int type) {
            this.safeLatLng = latLngStr;
            this.value = file;
            this.type = type;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getAudioTime() {
            return audioTime;
        }

        public void setAudioTime(int audioTime) {
            this.audioTime = audioTime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSafeLatLng() {
            return safeLatLng;
        }

        public void setSafeLatLng(String safeLatLng) {
            this.safeLatLng = safeLatLng;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        /**
         * fileUrl is left out of this text, so two entities that differ only in their URL print
         * the same.
         */
        @Override
        public String toString() {
            return "SecurityFileEntity{" +
                    "fileId='" + fileId + '\'' +
                    ", value='" + value + '\'' +
                    ", type=" + type +
                    ", audioTime=" + audioTime +
                    ", address='" + address + '\'' +
                    ", safeLatLng='" + safeLatLng + '\'' +
                    ", createTime=" + createTime +
                    '}';
        }
    }

    /**
     * A name and timestamp pair. name starts as null and timestamp as 0 until they are set.
     * api/getCoordinates sends each point as its locus and createTime.
     */
    public static class TimedValue {
        @SerializedName("locus")
        private String name;
        @SerializedName("createTime")
        private long timestamp;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
