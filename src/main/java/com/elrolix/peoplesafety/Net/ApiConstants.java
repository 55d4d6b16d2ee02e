/*
 * Holds the server address and derives the app's web, upload, image and websocket URLs from it.
 * sChooseApi stores a scheme-less host fragment in static state, and the getters prefix "http" or
 * "ws", so one fragment yields both its HTTP and websocket forms. Every getter reads that state,
 * so sChooseApi must run first; before it, the host is null and getApiHost returns "httpnull".
 * updateHost saves a new fragment, then calls PeopleSafetyApplication.initApiClient.
 */
package com.elrolix.peoplesafety.Net;

import android.content.Context;
import android.util.Log;

import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.Utils.SpHelper;

public final class ApiConstants {

    //数据来源
    public static final int DATA_SOURCE_TYPE_DEV = 1;//开发服务
    public static final int DATA_SOURCE_TYPE_TEST = 2;//TEST 服务器
    public static final int DATA_SOURCE_TYPE_ONLINE = 3; //线上生产服务器
    public static final int DATA_SOURCE_TYPE_CACHE = 4;//使用更新过后的

    private static final String DEV_HOST = "://192.168.100.50:8080/skynet/";//示例本地私服

    private static final String TEST_HOST = "s://www.service.example:8031/skynet/";  //测试
    //域名接口
    public static final String ONLINE_DUMAIN_SEARCH = "https://www.service.example:8030/skynet/";//域名查询接口
    //正式环境
    private static final String ONLINE_HOST = "s://www.service.example:8000/skynet/";

    private static final String TAG = "ApiConstants";

    /**
     * Scheme-less fragment chosen by sChooseApi; null until it first matches a type.
     */
    private static String BASE_API_HOST;//地址
    public static String API_NAME;//地址名称


    //拼接服务器地址
    public static String getApiHost() {
        String url = "http" + BASE_API_HOST;
        return url;
    }

    public static String getStompApiHost() {
        return "ws" + BASE_API_HOST + "ws/websocket";
    }

    public static String getComPassDetailWebUrl(String publicId) {
        return getApiHost() + "api/appArticle/toDetail/" + publicId;
    }

    public static String getVideoRoomHost() {
        return "ws" + BASE_API_HOST + "ws/";
    }

    public static String getUploadImageUrl() {
        return getApiHost() + "api/uploadFile";
    }

    //图片地址
    public static String getImageUrl(String id) {
        return getApiHost() + id + ".png";
    }

    //文件地址
    public static String getUploadFileUrl(String id) {
        return getApiHost() + "web/file/" + id;
    }

    public static String getUploadClueUrl() {
        return getApiHost() + "api/uploadFileExact"; //上传线索的图片
    }

    public static String getShowSafetyDetailUrl() {
        return getApiHost() + "web/safetyPatron/detail?";
    }

    public static String getShareSafetyH5Url() {
        return getApiHost() + "web/public/app/safetyRecord/toSharePage/";
    }

    public static String getPoliceServerUrl() {
        return getApiHost() + "web/filePoliceServer?";
    }

    //获取警务上传文件
    public static String getUploadFileUrl() {
        return getApiHost() + "web/file/";
    }

    //使用协议
    public static String getAgreementUrl() {
        return getApiHost() + "web/public/agreement";
    }

    //首页邀请码分享
    public static String getSharePager() {
        return getApiHost() + "api/reg/invitationRecord/sharePage?shareCode=" + SpHelper.getInstance().getInvitationCode();
    }

    //app下载
    public static String getShareApp() {
        return getApiHost().replace("skynet/", "") + "static/recommend/recommend.html";
    }

    //app下载二维码图片
    public static String getShareAppQrCode() {
        return getApiHost().replace("skynet/", "") + "theme/img/login/erweima01.png";
    }

    //线索详情ClueInfo 添加的是guid
    public static String getClueDetailUrl() {
        return getApiHost() + "api/clueInfo/getHtml?clueId=";
    }

    //专项推送
    public static String getPublistDetailUrl() {
        return getApiHost() + "api/cluePushInfo/getHtml?pushId=";
    }

    //获取开锁
    public static String getUnlockUrl(String areaCode) {
        return getApiHost() + "api/app/unlock/company/toList?areaCode=" + areaCode;
    }

    //获取开锁工作服务地址
    public static String getUnlockWorkUrl() {
        return getApiHost() + "api/app/personal/toIndex/work";
    }

    //获取开锁生活地址
    public static String getUnlockServiceUrl(String areaCode) {
        return getApiHost() + "api/app/personal/toIndex/service?areaCode=" + areaCode;
    }

    //获取警务地址
    public static String getPoliceServiceUrl(String type, String areaCode) {
        // type is appended as a path below the API host, whereas getPoliceAllUrl takes type as a
        // full URL; areaCode is inserted as given, without encoding.
        return getApiHost() + type + "?areaCode=" + areaCode;
    }

    //获取警务地址，type 为完整地址
    public static String getPoliceAllUrl(String type, String areaCode) {
        return type + "?areaCode=" + areaCode;
    }

    //得到去掉末尾 /skynet/ 的短地址
    public static String getShortApi() {
        String shortAPi = getApiHost().substring(0, getApiHost().length() - 8);
        return shortAPi;
    }

    //选择地址 (选择开发环境还是测试环境)
    public static String sChooseApi(int dataSourceType) {
        // A type matching no case leaves BASE_API_HOST and API_NAME as they were, null on a first
        // call.
        switch (dataSourceType) {
            case DATA_SOURCE_TYPE_DEV://1开发测试
                BASE_API_HOST = DEV_HOST;
                API_NAME = "DEV";
                break;
            case DATA_SOURCE_TYPE_TEST://2测试版
                BASE_API_HOST = TEST_HOST;
                API_NAME = "TEST";
                break;
            case DATA_SOURCE_TYPE_ONLINE: //3 正式版
                BASE_API_HOST = ONLINE_HOST;
                API_NAME = "ONLINE";
                break;
            case DATA_SOURCE_TYPE_CACHE:
                BASE_API_HOST = SpHelper.getInstance().getServiceHost();
                API_NAME = "CACHE";
                break;
        }
        return getApiHost();
    }

    //更改主机地址
    public static void updateHost(Context context, String apiHost) {
        //保存新的服务地址
        SpHelper.getInstance().setServiceHost(apiHost);
        //初始化服务，主要释放之前地址，连接新的服务器
        PeopleSafetyApplication.initApiClient();
        Log.i(TAG, "updateHost: " + getApiHost());
        // The verify screens built (com.elrolix.peoplesafety.verify) keep no store of their own:
        // they read the app's SpHelper, which now holds the new host.
    }

    //把当前地址同步给验证SDK
    public static void updateVerifyHost(Context context) {
        //保存当前的服务地址
        String s = getApiHost().replace("http", "");
        SpHelper.getInstance().setServiceHost(s);
        // The verify screens built read this host from the app's SpHelper.
    }
}
