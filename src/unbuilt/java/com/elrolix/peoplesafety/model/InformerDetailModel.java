/*
 * Sends a text back for a clue and fetches one clue's detail and its backs. Each goes through
 * clueApi with the stored token, is stored in the inherited mCall and is enqueued on the caller's
 * callback. ClueCollectionEntity holds one clue, reusing InformerAddNewModel.ClueFileType for its
 * files and ClueBackType for its backs. PublishInfoBean holds one notice, which links to its files
 * through PublishFilesBean and to its clues through InformerMainModel.InformMyEntity.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ClueBackType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public class InformerDetailModel extends BaseModel {
    public InformerDetailModel(Context context) {
        super(context);
    }

    /**
     * Only backContent and clueId are put into the form map; the token is passed as a separate
     * argument.
     */
    public void submitClueBack(String textBack, String clueId,String userId,Callback<BaseJson> callback){
        // A null textBack or clueId is kept in the map as a null value.
        Map<String,String> map = new HashMap<>();
        map.put("backContent",textBack);
        map.put("clueId",clueId);
        mCall = ApiClient.clueApi.submitClueBack(SpHelper.getInstance().getToken(),map);
        mCall.enqueue(callback);
    }

    /**
     * 支线索详情
     * @param clueId 支线索ID
     */
    public void getClueDetail(String clueId, Callback<BaseJson> callback){
        // The token and the clue id are the only inputs; the detail arrives inside the BaseJson
        // handed to the callback.
        mCall = ApiClient.clueApi.getClueDetail(SpHelper.getInstance().getToken(),clueId);
        mCall.enqueue(callback);
    }

    /**
     * 支线索回执
     * @param clueId 支线索ID
     */
    public void getClueBacks2(String clueId, Callback<BaseJson> callback){
        // This method calls clueApi.getClueBacks even though its own name ends in 2, so search for
        // both names when tracing it.
        mCall = ApiClient.clueApi.getClueBacks(SpHelper.getInstance().getToken(),clueId);
        mCall.enqueue(callback);
    }


    //支线索
    public class ClueCollectionEntity implements Serializable {

        /**
         * ClueCollectionEntity is declared without static, so creating it with new needs an
         * enclosing InformerDetailModel instance.
         */
        private String policeId;
        private String policeName;
        private String userId;
        private String userName;
        private String clueId;
        private String content;
        /**
         * Starts as an empty ArrayList, so getClueFiles returns an empty list on a fresh object; a
         * later setClueFiles(null) makes it null again.
         */
        private List<InformerAddNewModel.ClueFileType> clueFiles = new ArrayList<>();
        private int status;
        /**
         * Unlike clueFiles, clueBacks has no default and stays null until it is set.
         */
        private List<ClueBackType> clueBacks;
        private String areaCode;
        private String longitude;
        private String latitude;
        /**
         * lngAndLat is stored separately from longitude and latitude, and nothing here derives one
         * from the others, so the two forms can disagree.
         */
        private String lngAndLat;
        private String address;
        private String publishId;
        /**
         * createTime is a String here, while HomeModel.PoliceServerEntity keeps its createTime as
         * a long.
         */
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
            // Prints every field except publishTitle, which matters when reading these objects in
            // logs.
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


    //通知
    public static class PublishInfoBean implements Serializable {

        /**
         * PublishInfoBean, unlike ClueCollectionEntity, is static and can be created without an
         * enclosing model.
         */
        private String policeId;
        private String policeName;
        private String publishId;
        private String title;
        private String content;
        /**
         * receiveUsers is typed Object, so check its runtime type before casting it.
         */
        private Object receiveUsers;
        /**
         * pushFlag is an int that reads 0 when unset; this code does not interpret its values.
         */
        private int pushFlag;
        private String createTime;
        /**
         * publishFiles starts as an empty list, but clueList below starts as null, so code that
         * iterates clueList has to handle null.
         */
        private List<PublishFilesBean> publishFiles = new ArrayList<>();
        /**
         * Clue entries use InformerMainModel.InformMyEntity, which carries policeId, clueId,
         * content and createTime.
         */
        private List<InformerMainModel.InformMyEntity> clueList;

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

        public List<PublishFilesBean> getPublishFiles() {
            return publishFiles;
        }

        public void setPublishFiles(List<PublishFilesBean> publishFiles) {
            this.publishFiles = publishFiles;
        }

        public List<InformerMainModel.InformMyEntity> getClueList() {
            return clueList;
        }

        public void setClueList(List<InformerMainModel.InformMyEntity> clueList) {
            this.clueList = clueList;
        }

        /**
         * Has the same seven fields as InformerAddNewModel.ClueFileType but is a separate type, so
         * a list of one cannot be assigned to a list of the other without converting each element.
         */
        public static class PublishFilesBean implements Serializable{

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
