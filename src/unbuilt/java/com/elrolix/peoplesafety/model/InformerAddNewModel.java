/*
 * Submits and lists clues. submitClue copies its parameters into an InformerUpdateEntity and sends
 * that entity with the stored token on clueApi, while getClueList and getClueCategories send only
 * the token. Each method replaces the inherited mCall and enqueues it, so results reach the
 * caller's Callback<BaseJson> asynchronously. ClueFileType describes one attached file and is also
 * the element type of the file list in InformerDetailModel.ClueCollectionEntity.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseEntity;
import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.io.Serializable;
import java.util.List;

import retrofit2.Callback;

public class InformerAddNewModel extends BaseModel {
    public InformerAddNewModel(Context context) {
        super(context);
    }

    /**
     * 提交线索
     *
     * @param policeId         警察id
     * @param content          手机端线索内容
     * @param clueFiles        上传文件
     * @param areaCode         区域码
     * @param longitude        经度
     * @param latitude         纬度
     * @param address          地址
     * @param publishId        发布编号
     */
    public void submitClue(String policeId,
                           String content,
                           List<InformerAddNewModel.ClueFileType> clueFiles,
                           String areaCode,
                           String longitude,
                           String latitude,
                           String address,
                           String publishId,
                           Callback<BaseJson> callback) {
        // A fresh entity is built on every call, so no values carry over between submissions.
        // Parameters are stored as given, nulls included, and the clueFiles list is kept by
        // reference rather than copied.
        InformerUpdateEntity entity = new InformerUpdateEntity();
        entity.setPoliceId(policeId);
        entity.setContent(content);
        entity.setClueFiles(clueFiles);
        entity.setAreaCode(areaCode);
        entity.setLongitude(longitude);
        entity.setLatitude(latitude);

        entity.setAddress(address);
        entity.setPublishId(publishId);
        // The token is read from SpHelper at submit time and passed alongside the entity, which
        // forms the request payload.
        mCall = ApiClient.clueApi.submitClue(SpHelper.getInstance().getToken(), entity);
        mCall.enqueue(callback);
    }


    /**
     * 我的线索
     */
    public void getClueList(Callback<BaseJson> callback){
        mCall = ApiClient.clueApi.getClueList(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void getClueCategories(Callback<BaseJson> callback){
        mCall = ApiClient.clueApi.getClueCategories(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * Exposes setters only, and the code here never reads these fields back; their values leave
     * only as part of the submitClue payload.
     */
    public static class InformerUpdateEntity extends BaseEntity {

        private String policeId;
        private String content;
        private String areaCode;
        private String longitude;
        private String latitude;
        private String address;
        private String publishId;
        private List<ClueFileType> clueFiles;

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

    /**
     * Describes one attached file through an id, a name, an int type, address, latlng and time
     * strings, and an int audioTime. type and audioTime read 0 when unset. It implements
     * Serializable, so it can sit inside the Serializable holders of InformerDetailModel.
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
}
