/*
 * Loads two lists from ApiClient.clueService, one named All and one named My, and declares their
 * item types, InformAllEntity and InformMyEntity. Unlike the other clue models, neither request
 * carries a token from SpHelper; each takes only a limit string. The call is kept in the inherited
 * mCall and enqueued, and the result arrives in the Callback<BaseJson>.
 */
package com.elrolix.peoplesafety.model.clue;

import android.content.Context;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.io.Serializable;

import retrofit2.Callback;

/**
 * Also implements Serializable. Its nested entity classes are static, so they serialize without an
 * enclosing instance.
 */
public class InformerMainModel extends CancellableCall implements Serializable {


    public InformerMainModel(Context context) {
        super(context);
    }


    public void getInformListAll(String limit, Callback<BaseJson> callback) {
        // Sends a fixed second argument "2" along with the limit, while getInformListMy sends the
        // limit alone.
        mCall = ApiClient.clueService.getInformListAll(limit, "2");
        mCall.enqueue(callback);
    }

    public void getInformListMy(String limit, Callback<BaseJson> callback) {
        mCall = ApiClient.clueService.getInformListMy(limit);
        mCall.enqueue(callback);
    }


    /**
     * One item of the All list. It has both a publishId and a pushId, and no code here ties the
     * two together.
     */
    public static class InformAllEntity implements Serializable {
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
            // Leaves out pushId. For example, title "A" with all else unset prints
            // InformAllEntity{policeId='null', policeName='null', publishId='null', title='A',
            // createTime='null'}.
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
     * One item of the My list, and also the element type of InformerDetailModel.PublishInfoBean's
     * clueList. All four fields are strings and stay null until set.
     */
    public static class InformMyEntity implements Serializable {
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
