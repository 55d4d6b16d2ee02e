/*
 * Builds and sends the requests that start and update a safety record. These create the record
 * with location and device details, commit further positions, save text and media ids, share the
 * record and attach an audio clip. uploadAudioRecord reads the token from SpHelper; the other
 * request methods take it from the caller. Each method fills a bean or a string map, stores the
 * Retrofit call in the inherited mCall and enqueues it, and starting another request replaces that
 * reference.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;
import android.text.TextUtils;

import com.elrolix.peoplesafety.Base.CancellableCall;
import com.elrolix.peoplesafety.Tools.imui.util.PhoneUtil;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.CommitLatLngObj;
import com.elrolix.peoplesafety.javabean.CreatSafelyInfo;
import com.elrolix.peoplesafety.javabean.SafeAudioObj;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class SecurityModel extends CancellableCall {
    private static final String TAG = SecurityModel.class.getSimpleName();

    public SecurityModel(Context context) {
        super(context);
    }

    /**
     * 创建一条安全记录
     *
     * @param groupId       组织ID
     * @param userIds       选择的好友Id， 多个用逗号分隔
     * @param token
     * @param lat           纬度
     * @param lng           经度
     * @param address       地址
     * @param province
     * @param city
     * @param district
     * @param areaCode
     * @param sysAreaCode
     * @param callback
     */
    public void createSafelyRecord(String groupId, String userIds, String token, String lat, String lng, String address, String province, String city, String district, String areaCode, String sysAreaCode, Callback<BaseJson> callback) {
        // Location and area fields are copied as given, nulls included. Only the friend ids and
        // the group id are checked before being set.
        CreatSafelyInfo creatSafelyInfo = new CreatSafelyInfo();
        creatSafelyInfo.setAddress(address);
        creatSafelyInfo.setAreaCode(areaCode);
        creatSafelyInfo.setCity(city);
        creatSafelyInfo.setDistrict(district);
        creatSafelyInfo.setLat(lat);
        creatSafelyInfo.setLng(lng);
        creatSafelyInfo.setProvince(province);
        creatSafelyInfo.setSysAreaCode(sysAreaCode);

        if (!TextUtils.isEmpty(userIds)) {
            // The comma-separated list becomes an array, so "12,34" gives ["12","34"]. "12,,34"
            // keeps an empty middle element, while String.split drops a trailing empty one.
            creatSafelyInfo.setFriendIds(userIds.split(","));
        }
        // A null or empty groupId leaves helpId unset on the request.
        if (!TextUtils.isEmpty(groupId)) {
            creatSafelyInfo.setHelpId(groupId);
        }
        // The value sent as appVersion is the numeric versionCode, not a version name, turned into
        // a string; for example 27 becomes "27".
        String versionName = "" + AppUtils.getAppVersionInfo().versionCode;
        creatSafelyInfo.setAppVersion(versionName);
        // Device model and OS strings from PhoneUtil are attached to every record this method
        // creates.
        creatSafelyInfo.setPhoneModel(PhoneUtil.getModel());
        creatSafelyInfo.setSystemVersion(PhoneUtil.getOs());
        mCall = ApiClient.safeService.createSafelyRecord(token, creatSafelyInfo);
        mCall.enqueue(callback);
    }


    /**
     * 提交位置信息
     *
     * @param countId
     * @param token
     * @param idStr
     * @param latStr
     * @param lngStr
     * @param address
     * @param callback
     */
    public void commitLocation(String countId, String token, String idStr, String latStr, String lngStr, String address, Callback<BaseJson> callback) {
        CommitLatLngObj safelyDetailObj = new CommitLatLngObj();
        safelyDetailObj.setAddress(address);
        safelyDetailObj.setId(idStr);
        safelyDetailObj.setLat(latStr);
        safelyDetailObj.setLng(lngStr);
        // countId is stored in the street field of the request.
        safelyDetailObj.setStreet(countId);
        mCall = ApiClient.safeService.commitLocation(token, safelyDetailObj);
        mCall.enqueue(callback);
    }


    /**
     * 保存内容
     *
     * @param token
     * @param id
     * @param content
     * @param address
     * @param lat
     * @param lng
     * @param images
     * @param videos
     * @param callback
     */
    public void saveSafelyContent(String token, String id, String content, String address, String lat, String lng, String images, String videos, Callback<BaseJson> callback) {
        // The keys are the names the service receives, so images goes out as "imgIds" and videos
        // as "videoIds".
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("content", content);
        map.put("address", address);
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("imgIds", images);
        map.put("videoIds", videos);
        mCall = ApiClient.alarmService.saveSafelyContent(token, map);
        mCall.enqueue(callback);
    }

    public void shareSafely(String token, String id, String sender, Callback<BaseJson> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // sender is sent under the key "shareMen".
        map.put("shareMen", sender);
        mCall = ApiClient.alarmService.shareSafely(token, map);
        mCall.enqueue(callback);
    }

    public void uploadAudioRecord(String id, String sfLat, String sfLng, String address, String safeVoiceId, String startTime, String voiceLongTime, Callback<BaseJson> callback) {

        SafeAudioObj audioObj = new SafeAudioObj();
        audioObj.setId(id);
        audioObj.setLat(sfLat);
        audioObj.setLng(sfLng);
        audioObj.setAddress(address);
        audioObj.setAudioId(safeVoiceId);
        audioObj.setAudioStartTime(startTime);
        // voiceLongTime is placed in the audio end-time field, while startTime fills the
        // start-time field.
        audioObj.setAudioEndTime(voiceLongTime);
        mCall = ApiClient.safeService.uploadAudioRecord(SpHelper.getInstance().getToken(), audioObj);
        mCall.enqueue(callback);
    }


    /**
     * Fields are package-private and start as null or 0 until set through the setters.
     */
    public static class AudioRecord {
        String title;
        String remark;
        String audioName;
        String audioUrl;
        long createTime;
        int duration;
        int type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }


        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getAudioName() {
            return audioName;
        }

        public void setAudioName(String audioName) {
            this.audioName = audioName;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }



}
