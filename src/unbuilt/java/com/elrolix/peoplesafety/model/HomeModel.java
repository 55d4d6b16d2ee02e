/*
 * Issues network requests and returns their results asynchronously. Each request method builds one
 * Retrofit call on one of the static ApiClient services (systemApi, serverApi, configApi or
 * settingsApi), stores it in the inherited mCall field and enqueues it, so the result arrives
 * later through the caller's Callback<BaseJson>. Most requests also send the token that SpHelper
 * holds at the moment of the call. Every method overwrites mCall, so the field only refers to the
 * request started most recently. The nested BannerEntity and PoliceServerEntity only hold fields,
 * with getters, setters and toString.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseEntity;
import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

/**
 * Keeps no state of its own beyond the inherited mCall; the Context given to the constructor is
 * passed straight to BaseModel.
 */
public class HomeModel extends BaseModel {
    private static final String TAG = "HomeModel";

    public HomeModel(Context context) {
        super(context);
    }

    /**
     * Sends a fixed client identifier, the caller's patchType and the stored patch version on
     * systemApi; this request carries no token.
     */
    public void getPatchInfo(int patchType, Callback<BaseJson> callback){
        int version = SpHelper.getInstance().getPatchVersion();
        // A stored version below zero is sent as 0, so -1 becomes 0 and the server never receives
        // a negative version; 0 and above pass unchanged.
        if (version < 0 ){
            version = 0;
        }
        // Assigning mCall drops the reference to any earlier call from this model; that earlier
        // request is not cancelled here and still reaches its own callback.
        mCall = ApiClient.systemApi.getPatchInfo("police110_android",patchType,version);
        mCall.enqueue(callback);
    }

    public void getUserInfo(Callback<BaseJson> callback){
        // The token is read when the method runs, not when the model is built, so a token saved
        // later is still picked up.
        mCall = ApiClient.systemApi.getUserInfo(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * 根据serverId查服务详情
     */
    public void getPoliceServerDetail(String serverId,Callback<BaseJson> callback){
        // This request sends only the serverId, with no token.
        mCall = ApiClient.systemApi.getPoliceServerDetail(serverId);
        mCall.enqueue(callback);
    }

    /**
     * 根据区域获取服务列表
     */
    public void getServerListByArea(String serverId,String provinceCode,
                                    String cityCode,String districtCode,
                                    Callback<BaseJson> callback){
        // The three area codes go into one map under the keys province, city and district; a null
        // code is kept as a null value because HashMap accepts null values.
        Map<String,String> params = new HashMap<>();
        params.put("province",provinceCode);
        params.put("city",cityCode);
        params.put("district",districtCode);
        // The map is built before this check. When serverApi has not been set up, the method
        // returns without enqueuing anything, so the callback is never invoked and the caller gets
        // neither a response nor a failure.
        if (ApiClient.serverApi == null){
            return;
        }
        mCall = ApiClient.serverApi.getServerListByArea(serverId,params);
        mCall.enqueue(callback);
    }

    /**
     * 根据区域和父serverId获取服务列表
     */
    public void getServerListByParent(String serverId,String areaCode,Callback<BaseJson> callback){
        // Sends the parent serverId and the areaCode, with no token.
        mCall = ApiClient.serverApi.getServerListByParent(serverId,areaCode);
        mCall.enqueue(callback);
    }

    /**
     * 请求banner
     */
    public void getBannerList(Callback<BaseJson> callback){
        mCall = ApiClient.serverApi.getBannerList(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }


    /**
     * 根据场景id获取服务列表
     */
    public void getServerList(String sceneId,String areaCode,Callback<BaseJson> callback){
        // Arguments go out in the order token, scene id, area code.
        mCall = ApiClient.serverApi.getServerList(SpHelper.getInstance().getToken(),sceneId,areaCode);
        mCall.enqueue(callback);
    }

    /**
     * 服务树形结构接口
     */
    public void getServerTree(Callback<BaseJson> callback){
        // This is the same guard as the area request: with no serverApi, nothing is enqueued and
        // the callback stays silent.
        if (ApiClient.serverApi == null){
            return;
        }
        mCall = ApiClient.serverApi.getServerTree(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }



    /**
     * 根据服务获取场景
     */
    public void getServerChildren(String parentId,Callback<BaseJson> callback){
        mCall = ApiClient.serverApi.getServerChildren(SpHelper.getInstance().getToken(),parentId);
        mCall.enqueue(callback);
    }

    /**
     * 获取根场景
     */
    public void getServerRoots(Callback<BaseJson> callback){
        // The serverApi reference is logged before the guard, so a missing service shows up in the
        // log as "null" just before the early return.
        Lg.i(TAG,"ApiClient.apiList"+ApiClient.serverApi);
        if (ApiClient.serverApi == null){
            return;
        }
        mCall = ApiClient.serverApi.getServerRoots(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * 获取公告
     */
    public void getAnnouncements(Callback<BaseJson> callback){
        if (ApiClient.serverApi == null){
            return;
        }
        mCall = ApiClient.serverApi.getAnnouncements(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * 根据ID查询
     */
    public void getServerById(String serverId, Callback<BaseJson> callback) {
        if (ApiClient.serverApi == null){
            return;
        }
        mCall = ApiClient.serverApi.getServerById(SpHelper.getInstance().getToken(),serverId);
        mCall.enqueue(callback);
    }

    /**
     * 服务插图文件下载地址
     */
    public void getServerFileUrl(String serverId, Callback<BaseJson> callback) {
        // This request goes to systemApi rather than serverApi, even though it takes a serverId,
        // so the serverApi guards used by the neighbouring methods do not apply to it.
        mCall = ApiClient.systemApi.getServerFileUrl(SpHelper.getInstance().getToken(),serverId);
        mCall.enqueue(callback);
    }

    public void getAppConfig(Callback<BaseJson> callback) {
        // Only configApi is checked here; when it is null the method returns and no callback
        // fires.
        if (ApiClient.configApi == null){
            return;
        }
        mCall = ApiClient.configApi.getAppConfig(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    public void getUserSettings(Callback<BaseJson> callback) {
        mCall = ApiClient.settingsApi.getUserSettings(SpHelper.getInstance().getToken());
        mCall.enqueue(callback);
    }

    /**
     * Holds an id, an announcement text, a domain string and a list of BannersBean. All of them
     * stay null until they are set.
     */
    public static class BannerEntity extends BaseEntity{

        private String id;
        private String announcement;
        private String domain;
        private List<BannersBean> banners;

        @Override
        public String toString() {
            // The id field is printed under the label groupId, so look for that label when reading
            // these objects in logs.
            return "BannerEntity{" +
                    "groupId='" + id + '\'' +
                    ", announcement='" + announcement + '\'' +
                    ", domain='" + domain + '\'' +
                    ", banners=" + banners +
                    '}';
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAnnouncement() {
            return announcement;
        }

        public void setAnnouncement(String announcement) {
            this.announcement = announcement;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public List<BannersBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        /**
         * One banner entry, made of a picture URL, a jump address and a remark; each is a string
         * that may be null.
         */
        public static class BannersBean extends BaseEntity{

            private String picUrl;
            private String jumpAddress;
            private String remark;

            @Override
            public String toString() {
                return "BannersBean{" +
                        "picUrl='" + picUrl + '\'' +
                        ", jumpAddress='" + jumpAddress + '\'' +
                        ", remark='" + remark + '\'' +
                        '}';
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getJumpAddress() {
                return jumpAddress;
            }

            public void setJumpAddress(String jumpAddress) {
                this.jumpAddress = jumpAddress;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }

    /**
     * createTime is a long and ifDirectory is an int, so both read 0 rather than null when unset.
     * file is typed Object, so its runtime type has to be checked before any cast.
     */
    public static class PoliceServerEntity extends BaseEntity{

        private String serverId;
        private String parentId;
        private String areaCode;
        private long createTime;
        private String serverText;
        private String serverTitle;
        private int ifDirectory;
        private Object file;

        public String getServerId() {
            return serverId;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getServerText() {
            return serverText;
        }

        public void setServerText(String serverText) {
            this.serverText = serverText;
        }

        public String getServerTitle() {
            return serverTitle;
        }

        public void setServerTitle(String serverTitle) {
            this.serverTitle = serverTitle;
        }

        public int getIfDirectory() {
            return ifDirectory;
        }

        public void setIfDirectory(int ifDirectory) {
            this.ifDirectory = ifDirectory;
        }

        public Object getFile() {
            return file;
        }

        public void setFile(Object file) {
            this.file = file;
        }

        @Override
        public String toString() {
            return "PoliceServerEntity{" +
                    "serverId='" + serverId + '\'' +
                    ", parentId='" + parentId + '\'' +
                    ", areaCode='" + areaCode + '\'' +
                    ", createTime=" + createTime +
                    ", serverText='" + serverText + '\'' +
                    ", serverTitle='" + serverTitle + '\'' +
                    ", ifDirectory=" + ifDirectory +
                    ", file=" + file +
                    '}';
        }
    }
}
