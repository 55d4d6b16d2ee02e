/*
 * Requests two lists for an area code through clueApi. Each call is stored in the inherited mCall
 * and enqueued on the caller's Callback<BaseJson>, so results arrive asynchronously. Neither
 * request sends the stored token. InformAllEntity and InformMyEntity are Serializable holders for
 * one published item and one clue summary; InformMyEntity is also the element type of the clue
 * list in InformerDetailModel.PublishInfoBean.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.io.Serializable;

import retrofit2.Callback;

public class InformerMainModel extends BaseModel implements Serializable{

    public InformerMainModel(Context context) {
        super(context);
    }

    /**
     * 我的线索列表
     */
    public void getInformListMy(String areaCode, Callback<BaseJson> callback){
        // Sends only the area code.
        mCall = ApiClient.clueApi.getInformListMy(areaCode);
        mCall.enqueue(callback);
    }

    /**
     * 发布列表
     * @param areaCode 地区码
     */
    public void getInformListAll(String areaCode, Callback<BaseJson> callback){
        // Always passes the fixed string "2" as the second argument, so a caller can change only
        // the area code.
        mCall = ApiClient.clueApi.getInformListAll(areaCode,"2");
        mCall.enqueue(callback);
    }

    /**
     * A summary of one published item, held as null-initialised strings; pushId has accessors but
     * is not included in toString.
     */
    public static class InformAllEntity implements Serializable{

        private String policeId;
        private String policeName;
        private String publishId;
        private String title;
        private String createTime;
        private String pushId;

        public String getPushId() {
            return pushId;
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        public void setPoliceId(String policeId) {
            this.policeId = policeId;
        }

        public void setPoliceName(String policeName) {
            this.policeName = policeName;
        }

        public void setPublishId(String publishId) {
            this.publishId = publishId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPoliceId() {
            return policeId;
        }

        public String getPoliceName() {
            return policeName;
        }

        public String getPublishId() {
            return publishId;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        @Override
        public String toString() {
            return "InformAllEntity{" +
                    "policeId='" + policeId + '\'' +
                    ", policeName='" + policeName + '\'' +
                    ", publishId='" + publishId + '\'' +
                    ", title='" + title + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }
    }

    /**
     * A clue summary of policeId, clueId, content and createTime, all strings that stay null until
     * set.
     */
    public static class InformMyEntity implements Serializable{

        private String policeId;
        private String clueId;
        private String content;
        private String createTime;

        public void setPoliceId(String policeId) {
            this.policeId = policeId;
        }

        public void setClueId(String clueId) {
            this.clueId = clueId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPoliceId() {
            return policeId;
        }

        public String getClueId() {
            return clueId;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        @Override
        public String toString() {
            return "InformMyEntity{" +
                    "policeId='" + policeId + '\'' +
                    ", clueId='" + clueId + '\'' +
                    ", content='" + content + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }
    }


}
