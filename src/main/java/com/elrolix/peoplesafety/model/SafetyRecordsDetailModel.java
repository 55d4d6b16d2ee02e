/*
 * Fetches the files and the location track of one safety record and defines the beans they are
 * read into. Both requests take the token from the caller, unlike models that read SpHelper, and
 * put the record id and userId into a string map. Each call is stored in the inherited mCall field
 * and enqueued. SecurityFileEntity describes one attached item with its type, position, address
 * and timestamps, and SecurityLatLngEntity holds one track point.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class SafetyRecordsDetailModel extends BaseModel {
    public SafetyRecordsDetailModel(Context context) {
        super(context);
    }

    public void getSecurityFiles(String token, String id, String userId, Callback<BaseJson> callback) {
        // The map holds exactly two entries, id and userId. A null argument is stored as a null
        // value rather than being dropped.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);
        mCall = ApiClient.apiList.getSafeFiles(token, map);
        mCall.enqueue(callback);
    }

    public void getSecurityTrack(String token, String id, String userId, Callback<BaseJson> callback) {
        // Builds the same two-key query map as getSecurityFiles and sends it to the track request
        // instead.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);
        mCall = ApiClient.apiList.getSecurityTrack(token, map);
        mCall.enqueue(callback);
    }


    /**
     * Has no no-argument constructor, so code can only create one through the two constructors
     * below.
     */
    public static class SecurityFileEntity {
        private String fileId;
        private String value;
        private int type;
        private int audioTime;
        private String address;
        private String safeLatLng;
        private long createTime;

        /**
         * Set by neither constructor and left out of toString, so it stays null until setLocPath
         * is called.
         */
        private String locPath;

        // type defaults to 4
        public SecurityFileEntity(String safeLatLng, String value) {
            this(safeLatLng, value, 4);
        }

        /**
         * Sets only position, value and type. fileId, address and locPath stay null, while
         * audioTime and createTime stay 0.
         */
        public SecurityFileEntity(String safeLatLng, String value, int type) {
            this.safeLatLng = safeLatLng;
            this.value = value;
            this.type = type;
        }

        public String getLocPath() {
            return locPath;
        }

        public void setLocPath(String locPath) {
            this.locPath = locPath;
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

        @Override
        public String toString() {
            // Prints seven fields and leaves out locPath.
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
     * Has the same shape as SafeLocusBean in MyWatchRecordModel: a raw locus string and a long
     * createTime, with plain accessors.
     */
    public static class SecurityLatLngEntity {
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
