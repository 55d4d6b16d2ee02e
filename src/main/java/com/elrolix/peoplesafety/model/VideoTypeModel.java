/*
 * Wraps the video-case, alarm and location requests of the API. Every method builds one call and
 * stores it in the inherited mCall, so each new request replaces the previous reference. The call
 * is then queued with cb. Most methods attach the token kept by SpHelper. The two room-creation
 * methods instead pass the caller's userId as their first argument.
 */
package com.elrolix.peoplesafety.model;

import android.content.Context;

import com.elrolix.peoplesafety.Base.BaseModel;
import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;

import java.util.Map;

import retrofit2.Callback;

public class VideoTypeModel extends BaseModel
{
    public VideoTypeModel(Context context)
    {
        super(context);
    }
    /**
     * 创建视频案件
     * @param userId
     * @param params
     * @param cb
     */
    public void creatVideoRoom(String userId,Map<String, String> params, Callback<BaseJson> cb) {
        // The caller's userId goes where other methods pass the stored token, and params is
        // forwarded unchanged.
        mCall = ApiClient.apiList.addVideoCase(userId,params);
        mCall.enqueue(cb);
    }
    /**
     * 创建测试视频案件
     * @param userId
     * @param params
     * @param cb
     */
    public void creatTestVideoRoom(String userId,Map<String, String> params, Callback<BaseJson> cb) {
        mCall = ApiClient.apiList.addTestVideoCase(userId,params);
        mCall.enqueue(cb);
    }
    /**
     * 报警后视频
     * @param params
     * @param cb
     */
    public void creatFireVideoRoom(Map<String, String> params, Callback<BaseJson> cb) {
        mCall = ApiClient.apiList.addFireVideoCase(SpHelper.getInstance().getToken(),params);
        mCall.enqueue(cb);
    }

    /**
     * 报警前校验
     * @param mapType
     * @param cb
     */
    public void getCheckBeforeAlarm(Map<String,Object>mapType,Callback<BaseJson> cb) {
        // The check parameters are a map of Object values, unlike the String maps used to create
        // the video cases.
        mCall=ApiClient.apiList.getCheckBeforeAlarm(SpHelper.getInstance().getToken(),mapType);
        mCall.enqueue(cb);

    }
    /**
     * 获取当前坐标下的安全岛
     * @param lat
     * @param lng
     * @param areaCode
     * @param cb
     */
    public void getSafeAavailable(String lat,String lng,String areaCode,Callback<BaseJson> cb) {
        // Latitude comes before longitude here, the reverse of getLocationForCoordinate and
        // postTelephoto, so each method's own argument order must be kept.
        mCall=ApiClient.apiList.getSafeAavailable(SpHelper.getInstance().getToken(),lat,lng,areaCode);
        mCall.enqueue(cb);

    }
    /**
     * 根据坐标获取地址
     * @param lng
     * @param lat
     * @param cb
     */
    public void getLocationForCoordinate(String lng,String lat, Callback<BaseJson> cb) {
        mCall=ApiClient.apiList.getLocationForCoordinate(SpHelper.getInstance().getToken(),lng,lat);
        mCall.enqueue(cb);

    }

    /**
     * 提交当前位置与内容
     * @param content
     * @param cb
     */
    public void postTelephoto(String content, Callback<BaseJson> cb) {
        // The last location saved in SpHelper is used, not a fresh fix; if getLocation returns
        // null, reading its coordinates throws NullPointerException before any request is made.
        PeoPlesafefLocation locations= SpHelper.getInstance().getLocation();
        // The stored user id is sent along with the token, followed by longitude, latitude and the
        // content text.
        mCall=ApiClient.apiList.postTelephoto(SpHelper.getInstance().getToken(),SpHelper.getInstance().getUserId(),locations.getLng(),locations.getLat(),content);
        mCall.enqueue(cb);

    }


}
