/*
 * Builds and sends a clue submission, and loads drafts and the publish list, all through
 * ApiClient.clueService with SpHelper's token read at call time. submitClue copies its arguments
 * into an InformerUpdateEntity, which carries a list of ClueFileType records for attached files.
 * Each call is stored in the inherited mCall and enqueued. ClueFileType is also used by
 * InformerDetailModel's clue records.
 */
package com.elrolix.peoplesafety.model.clue;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseStub;
import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.io.Serializable;
import java.util.List;

import retrofit2.Callback;

public class InformerAddNewModel extends CancellableCall {

    public InformerAddNewModel(Context context) {
        super(context);
    }

    /**
     * Maps arguments to entity fields by position: titleEdit goes into policeId and id into
     * publishId, and the rest go under matching names. Nothing is checked, so null arguments stay
     * null in the entity.
     */
    public void submitClue(String titleEdit, String contentStr, List<ClueFileType> fileIds, String areaCode, String longitude, String latitude, String address, String id, Callback<BaseJson> callback) {
        InformerUpdateEntity entity = new InformerUpdateEntity();
        entity.setPoliceId(titleEdit);
        entity.setContent(contentStr);
        // The entity keeps the caller's list object itself, not a copy.
        entity.setClueFiles(fileIds);
        entity.setAreaCode(areaCode);
        entity.setLongitude(longitude);
        entity.setLatitude(latitude);
        entity.setAddress(address);
        entity.setPublishId(id);
        mCall = ApiClient.clueService.submitClue(SpHelper.getInstance().getToken(), entity);
        mCall.enqueue(callback);
    }

    /**
     * Needs only the callback; the token comes from SpHelper.
     */
    public void loadDrafts(Callback<BaseJson> callback) {
        mCall = ApiClient.clueService.getDrafts(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void loadPublishList(Callback<BaseJson> callback) {
        mCall = ApiClient.clueService.getPublishList(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * Describes one attached file: an id, a name, an int type, address and latlng text, a time
     * string and an int audioTime. The numbers are 0 until set. Because it is Serializable and
     * static, it can travel whole inside other Serializable records.
     */
    public static class ClueFileType implements Serializable {

        private String fileId;
        private String name;
        private int type;
        private String address;
        private String latlng;
        private String time;
        private int audioTime;

        public String getFileId() {
            return fileId;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getAddress() {
            return address;
        }

        public String getLatlng() {
            return latlng;
        }

        public String getTime() {
            return time;
        }

        public int getAudioTime() {
            return audioTime;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLatlng(String latlng) {
            this.latlng = latlng;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setAudioTime(int audioTime) {
            this.audioTime = audioTime;
        }
    }

    /**
     * Holds the submitClue payload. It has setters but no getters, so its fields are only filled
     * here and then handed to clueService.submitClue.
     */
    public static class InformerUpdateEntity extends BaseStub {

        private String policeId;
        private String content;
        private List<ClueFileType> clueFiles;
        private String areaCode;
        private String longitude;
        private String latitude;

        private String address;
        private String publishId;

        public void setPoliceId(String policeId) {
            this.policeId = policeId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setClueFiles(List<ClueFileType> clueFiles) {
            this.clueFiles = clueFiles;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPublishId(String publishId) {
            this.publishId = publishId;
        }
    }
}
