/*
 * Posts a reply to a clue, loads a clue's detail and loads a publish record, each through
 * ApiClient.clueService with the token SpHelper holds at call time. Each call is stored in the
 * inherited mCall and enqueued. The file also declares the records for that data:
 * ClueCollectionEntity for a clue with its files and ClueBackType entries, and PublishInfoBean for
 * a publish entry with its clue list and files. Clue files reuse InformerAddNewModel.ClueFileType,
 * while publish files use PublishInfoBean.PublishFilesBean. These are two separate types with the
 * same fields.
 */
package com.elrolix.peoplesafety.model.clue;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.clue.ClueBackType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public class InformerDetailModel extends CancellableCall {


    public InformerDetailModel(Context context) {
        super(context);
    }


    /**
     * Sends a fresh two-key map, {"backContent": content, "clueId": clueId}, to
     * clueService.replyClue. Each call builds its own map, so no map state is shared between
     * replies.
     */
    public void replyClue(String content, String clueId, String filId, Callback<BaseJson> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("backContent", content);
        map.put("clueId", clueId);
        mCall = ApiClient.clueService.replyClue(SpHelper.getInstance().getToken(), map);
        mCall.enqueue(callback);
    }

    /**
     * Fetches one clue by id. The callback receives a BaseJson, and this method does not convert
     * it into a ClueCollectionEntity.
     */
    public void getClueDetail(String clueId, Callback<BaseJson> callback) {
        mCall = ApiClient.clueService.getClueDetail(SpHelper.getInstance().getToken(), clueId);
        mCall.enqueue(callback);
    }

    /**
     * Passes pushId straight to clueService.getPublishInfo together with the token.
     */
    public void getPublishInfo(String pushId, Callback<BaseJson> callback) {
        mCall = ApiClient.clueService.getPublishInfo(SpHelper.getInstance().getToken(), pushId);
        mCall.enqueue(callback);
    }


    /**
     * Record of one clue: ids and names, content, attached files, an int status, ClueBackType
     * entries, location strings and the publish it belongs to. It is a non-static inner class, so
     * each instance is tied to an enclosing InformerDetailModel instance.
     */
    public class ClueCollectionEntity implements Serializable {

        private String policeId;
        private String policeName;
        private String userId;
        private String userName;
        private String clueId;
        private String content;
        /**
         * Starts as an empty list, so getClueFiles returns non-null unless setClueFiles(null) has
         * been called.
         */
        private List<InformerAddNewModel.ClueFileType> clueFiles = new ArrayList<>();
        /**
         * Because this is an int, an unset status reads as 0, never null.
         */
        private int status;
        /**
         * Unlike clueFiles, this list has no initializer and stays null until setClueBacks runs.
         */
        private List<ClueBackType> clueBacks;
        private String areaCode;
        private String longitude;
        private String latitude;
        /**
         * Stored separately from longitude and latitude; no code here derives it from them or
         * keeps the three in step.
         */
        private String lngAndLat;
        private String address;
        private String publishId;
        private String createTime;
        private String publishTitle;


        public String getPublishTitle() {
            return publishTitle;
        }

        public void setPublishTitle(String publishTitle) {
            this.publishTitle = publishTitle;
        }

        public void setPoliceId(String policeId) {
            this.policeId = policeId;
        }

        public void setPoliceName(String policeName) {
            this.policeName = policeName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setClueId(String clueId) {
            this.clueId = clueId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Replaces the list reference, so a null argument undoes the empty-list default.
         */
        public void setClueFiles(List<InformerAddNewModel.ClueFileType> clueFiles) {
            this.clueFiles = clueFiles;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setClueBacks(List<ClueBackType> clueBacks) {
            this.clueBacks = clueBacks;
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

        public void setLngAndLat(String lngAndLat) {
            this.lngAndLat = lngAndLat;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPublishId(String publishId) {
            this.publishId = publishId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        @Override
        public String toString() {
            // Lists every field except publishTitle. For example, an entity with only clueId "7"
            // set prints policeId='null', clueId='7', clueFiles=[], status=0, clueBacks=null and
            // 'null' for the other strings.
            return "ClueCollectionEntity{" +
                    "policeId='" + policeId + '\'' +
                    ", policeName='" + policeName + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", clueId='" + clueId + '\'' +
                    ", content='" + content + '\'' +
                    ", clueFiles=" + clueFiles +
                    ", status=" + status +
                    ", clueBacks=" + clueBacks +
                    ", areaCode='" + areaCode + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", lngAndLat='" + lngAndLat + '\'' +
                    ", address='" + address + '\'' +
                    ", publishId='" + publishId + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }

        public String getPoliceId() {
            return policeId;
        }

        public String getPoliceName() {
            return policeName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getClueId() {
            return clueId;
        }

        public String getContent() {
            return content;
        }

        public List<InformerAddNewModel.ClueFileType> getClueFiles() {
            return clueFiles;
        }

        public int getStatus() {
            return status;
        }

        public List<ClueBackType> getClueBacks() {
            return clueBacks;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLngAndLat() {
            return lngAndLat;
        }

        public String getAddress() {
            return address;
        }

        public String getPublishId() {
            return publishId;
        }

        public String getCreateTime() {
            return createTime;
        }
    }


    /**
     * Record of one publish entry: ids and names, title and content, a receiveUsers value typed
     * only as Object, an int pushFlag and a creation time string. It also holds the related clues
     * as InformerMainModel.InformMyEntity items and the attached files as PublishFilesBean items.
     * Because it is static, it can be created without an InformerDetailModel.
     */
    public static class PublishInfoBean implements Serializable {
        /**
         * Has no initializer, so getClueList returns null until setClueList is called, unlike
         * publishFiles.
         */
        private List<InformerMainModel.InformMyEntity> clueList;

        private String policeId;
        private String policeName;
        private String publishId;
        private String title;
        private String content;
        /**
         * Typed Object, so a caller must check the runtime type before using the value.
         */
        private Object receiveUsers;
        private int pushFlag;
        /**
         * Kept as a String, unlike WatcherEntity's long times; nothing here parses it.
         */
        private String createTime;
        /**
         * Starts empty, so getPublishFiles is non-null unless it is set to null.
         */
        private List<PublishFilesBean> publishFiles = new ArrayList<>();

        public List<PublishFilesBean> getPublishFiles() {
            return publishFiles;
        }

        public void setPublishFiles(List<PublishFilesBean> publishFiles) {
            this.publishFiles = publishFiles;
        }

        public String getPoliceId() {
            return policeId;
        }

        public void setPoliceId(String policeId) {
            this.policeId = policeId;
        }

        public String getPoliceName() {
            return policeName;
        }

        public void setPoliceName(String policeName) {
            this.policeName = policeName;
        }

        public String getPublishId() {
            return publishId;
        }

        public void setPublishId(String publishId) {
            this.publishId = publishId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Object getReceiveUsers() {
            return receiveUsers;
        }

        public void setReceiveUsers(Object receiveUsers) {
            this.receiveUsers = receiveUsers;
        }

        public int getPushFlag() {
            return pushFlag;
        }

        public void setPushFlag(int pushFlag) {
            this.pushFlag = pushFlag;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public List<InformerMainModel.InformMyEntity> getClueList() {
            return clueList;
        }

        public void setClueList(List<InformerMainModel.InformMyEntity> clueList) {
            this.clueList = clueList;
        }

        /**
         * One file attached to a publish. It has the same fields, and the same 0 defaults for its
         * ints, as InformerAddNewModel.ClueFileType. It is still a distinct type, so a list of one
         * cannot be assigned to a variable of the other.
         */
        public static class PublishFilesBean implements Serializable {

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

            public void setFileId(String fileId) {
                this.fileId = fileId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLatlng() {
                return latlng;
            }

            public void setLatlng(String latlng) {
                this.latlng = latlng;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getAudioTime() {
                return audioTime;
            }

            public void setAudioTime(int audioTime) {
                this.audioTime = audioTime;
            }
        }
    }
}
