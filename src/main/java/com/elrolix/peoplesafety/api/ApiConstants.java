/*
 * Derives every server and web page address the app uses from the current environment string and
 * the host record stored in the app database. setNetworkType maps a numeric network type to
 * currentEnv. The dev environment returns fixed addresses. Other environments build on the stored
 * host's URL, used as is (base), with its skynet/ segment removed (root), or with skynet replaced
 * by another service name. Because currentEnv starts empty, every getter takes its non-dev branch
 * until setNetworkType runs.
 */
package com.elrolix.peoplesafety.api;

import android.text.TextUtils;

import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;

/**
 * API服务常量
 */

public final class ApiConstants {
    public static final int NETWORK_TYPE_DEV_CODE = 1;
    public static final int NETWORK_TYPE_TEST_CODE = 2;
    public static final int NETWORK_TYPE_ONLINE_CODE = 3;
    public static final int NETWORK_TYPE_CACHE_CODE = 4;//缓存服务器域名类型
    /**
     * Empty until setNetworkType matches a known code; it is always the receiver of equals, so it
     * must never be set to null.
     */
    public static String currentEnv = "";

    public static String ENV_DEV = "DEV";
    public static String ENV_TEST = "TEST";
    public static String ENV_ONLINE = "ONLINE";
    public static String ENV_CACHE = "CACHE";


    private static final String TAG = "ApiConstants";
    public static final String HUB_URL = "https://hub.service.example:8000/hub/";
    public static final String HUB_DEV_URL = "http://rd.internal.example/hub/";
    public static final String HUB_TEST_URL = "https://qa.service.example/hub/";
    private static final String SAFE_URL = "https://safe.service.example:8000/";
    private static final String SAFE_TEST_URL = "http://safe.internal.example/";
    private static final String SKYNET_DEV_URL = "http://192.168.0.9:9001/skynet/";
    private static final String SAFEV_URL = "https://safev.service.example:8000/skynet/";
    private static final String SKYNET_DEV_URL_ALT = "http://192.168.0.9:9001/skynet/";
    private static final String PUSH_DEV_URL = "http://push.internal.example/push/";
    private static final String PUSH_URL = "https://push.service.example:8000/";
    public static final String CLUE_DEV_URL = "http://rd.internal.example/clue/";
    public static final String CLUE_URL = "https://ch.service.example:8000/clue/";
    public static final String BALLOT_DEV_URL = "http://192.168.0.178:9009/ballot/";

    private static final String HB_URL = "s://hb.service.example:8000/skynet/";
    private static final String STAGE_HOST_SUFFIX = "s://stage.service.example:8034/skynet/";
    public static String SKYNET_DEV_SUFFIX = "://rd.internal.example/skynet/";
    public static String PLATFORM_DEV_URL = "http://rd.internal.example/platform/";


    /**
     * Returns an empty string when no host record is stored outside dev, and every address built
     * on it then becomes relative, e.g. getUploadUrl returns just api/uploadFile.
     */
    public static String getBaseUrl() {
        if (currentEnv.equals(ENV_DEV)) {
            return "http" + SKYNET_DEV_SUFFIX;
        } else if (AppDatabaseHelper.Companion.getInstance().getHostService() == null) {
            return "";
        } else {
            return AppDatabaseHelper.Companion.getInstance().getHostService().getUrl();
        }
    }

    /**
     * Removes every skynet/ segment, e.g. a base of host/skynet/ gives host/; a base without that
     * segment is returned unchanged.
     */
    public static String getRootUrl() {
        String baseUrl = getBaseUrl();
        if (baseUrl.contains("skynet/")) {
            baseUrl = baseUrl.replace("skynet/", "");
        }
        return baseUrl;
    }

    /**
     * Swaps every skynet for the given service name, e.g. host/skynet/ with clue gives host/clue/;
     * without skynet the base itself is returned, so the service shares the base address.
     */
    public static String getServiceUrl(String path) {
        String baseUrl = getBaseUrl();
        if (baseUrl.contains("skynet")) {
            return baseUrl.replace("skynet", path);
        }
        return baseUrl;
    }

    /**
     * Unlike the base, the safe and safev hosts are fixed per environment and ignore the stored
     * host record.
     */
    public static String getSafeUrl() {
        if (currentEnv.equals(ENV_DEV)) {
            return SKYNET_DEV_URL;
        } else if (currentEnv.equals(ENV_TEST)) {
            return SAFE_TEST_URL;
        }
        return SAFE_URL;
    }

    public static String getSafevUrl() {
        if (currentEnv.equals(ENV_DEV)) {
            return SKYNET_DEV_URL_ALT;
        }
        return SAFEV_URL;
    }

    public static String getClueUrl() {
        if (currentEnv.equals(ENV_DEV)) {
            return CLUE_DEV_URL;
        }
        return getServiceUrl("clue");
    }

    public static String getBallotUrl() {
        if (currentEnv.equals(ENV_DEV)) {
            return BALLOT_DEV_URL;
        }
        return getServiceUrl("ballot");
    }

    /**
     * Reads the push server field of the same host record getBaseUrl uses, and is empty when there
     * is none.
     */
    public static String getPushUrl() {
        if (currentEnv.equals(ENV_DEV)) {
            return PUSH_DEV_URL;
        } else if (AppDatabaseHelper.Companion.getInstance().getHostService() == null) {
            return "";
        } else {
            return AppDatabaseHelper.Companion.getInstance().getHostService().getPushServer();
        }
    }

    public static String getWebSocketUrl() {
        if (currentEnv.equals(ENV_DEV)) {
            return "ws" + SKYNET_DEV_SUFFIX + "ws/websocket";
        } else if (AppDatabaseHelper.Companion.getInstance().getHostService() == null) {
            return "";
        } else {
            // Drops every http in the stored URL and prefixes ws, so an https base becomes wss and
            // an http base becomes ws, with ws/websocket appended after the base path.
            return "ws" + AppDatabaseHelper.Companion.getInstance().getHostService().getUrl().replace("http", "") + "ws/websocket";
        }
    }

    public static String getTipPageUrl(String id) {
        return getRootUrl() + "canna/pages/tip/warmTip.html?id=" + id;
    }

    /**
     * 上传文件
     */
    public static String getUploadUrl() {
        return getBaseUrl() + "api/uploadFile";
    }

    public static String getPlatformFileUrl(String group) {
        if (currentEnv.equals(ENV_DEV)) {
            return PLATFORM_DEV_URL + "web/file/" + group;
        }
        return getServiceUrl("platform") + "web/file/" + group;
    }

    public static String getSafeFilesUrl() {
        return getSafeUrl() + "safe/v1/files/";
    }

    public static String getWebFileUrl() {
        return getBaseUrl() + "web/file/";
    }

    /** The web page of a published notice (police-guide detail) by its id. */
    public static String getUrl(String id) {
        return getBaseUrl() + "web/notice/" + id;
    }

    /** An uploaded file (by its id) as a URL. */
    public static String getUploadFileUrl(String id) {
        return getWebFileUrl() + id;
    }

    /**
     * The host of the alarm service (ApiClient.alarmService): the skynet base.
     */
    public static String getAlarmApiHost() {
        return getBaseUrl();
    }

    /**
     * Where a file of the skynet servers is read by its id: this prefix and the id.
     */
    public static String getFileBaseUrl() {
        return getWebFileUrl();
    }

    public static String getFileUrl() {
        return getFileBaseUrl();
    }

    public static String getFileUrl(String id) {
        return getFileBaseUrl() + id;
    }

    /**
     * 协议的路径
     */
    public static String getAgreementUrl() {
        return getBaseUrl() + "web/public/agreement";
    }

    /**
     * Any url containing http anywhere counts as absolute and only gets the area code; otherwise
     * one leading slash is dropped and the base, including its skynet segment, is prefixed.
     */
    public static String getUrlWithAreaCode(String url, String areaCode) {
        if (url.contains("http")) {
            return appendAreaCode(url, areaCode);
        }
        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        url = getBaseUrl() + url;
        return appendAreaCode(url, areaCode);
    }

    /**
     * Differs from getUrlWithAreaCode in three ways: empty or null input gives an empty string,
     * the leading slash is stripped before the absolute check, and relative paths are joined to
     * the root rather than the base.
     */
    public static String getFullUrlWithAreaCode(String url, String areaCode) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        if (url.contains("http")) {
            return appendAreaCode(url, areaCode);
        }
        url = getRootUrl() + url;
        return appendAreaCode(url, areaCode);
    }

    /**
     * Picks the separator by whether a query already exists: p?id=1 with 44 gives
     * p?id=1&areaCode=44, and p gives p?areaCode=44; the area code is added without encoding.
     */
    public static String appendAreaCode(String url, String areaCode) {
        String format = "---url===" + url;
        Lg.i(TAG, format);
        if (url.contains("?")) {
            return url + "&areaCode=" + areaCode;
        }
        return url + "?areaCode=" + areaCode;
    }

    /** The web page of an article of the article lists (EventActivity). */
    public static String getComPassDetailUrl(String id) {
        return getBaseUrl() + "api/appArticle/toDetail/" + id;
    }

    public static String getQuestionDetailUrl(String id) {
        return getRootUrl() + "canna/pages/question/questionDetail.html?id=" + id + "&detailTitle=goodIssue";
    }

    /** The web page of a news article (the anti-drug articles' detail). */
    public static String getNewsDetailUrl(String id) {
        return getRootUrl() + "canna/pages/news/newsDetail.html?id=" + id;
    }

    /**
     * Outside dev, the id and area code go into the query as given, without encoding.
     */
    public static String getPeopleMissingUrl(String id, String areaCode) {
        if (currentEnv.equals(ENV_DEV)) {
            return "http://192.168.0.192:8001/#/webview/peopleMissing/detail?id=" + id + "&areaCode=" + areaCode;
        }
        String url = getRootUrl() + "canna/pages/missing/peopleMissingInfo.html?id=" + id + "&areaCode=" + areaCode;
        return url;
    }

    public static String getRecommendUrl() {
        if (currentEnv.equals(ENV_DEV)) {
            return "http://192.168.0.106:8848/pages/recommend/recommend.html";
        }
        return getRootUrl() + "canna/pages/recommend/recommend.html";
    }

    public static String getRecommendBindUrl(String code, String phone, String areaCode) {
        if (currentEnv.equals(ENV_DEV)) {
            return "http://192.168.0.106:8848/pages/recommend/bind.html?code=" + code + "&phone=" + phone + areaCode;
        }
        return getRootUrl() + "canna/pages/recommend/bind.html?code=" + code + "&phone=" + phone + areaCode;
    }

    /**
     * An empty or null code leaves the share page with no query at all.
     */
    public static String getRecommendShareUrl(String code) {
        String suffix = "";
        if (!TextUtils.isEmpty(code)) {
            suffix = "?code=" + code;
        }
        if (currentEnv.equals(ENV_DEV)) {
            return "http://192.168.0.106:8848/pages/recommend/share.html" + suffix;
        }
        return getRootUrl() + "canna/pages/recommend/share.html" + suffix;
    }

    public static String getSafetyWarningUrl(String id) {
        return getBaseUrl() + "api/safetyWarning/apiDetail/" + id;
    }

    /**
     * The area code is read from PublicUtils.getPriorityCode at call time, so the page follows the
     * current priority area.
     */
    public static String getPreCautionsUrl() {
        return appendAreaCode(
                getRootUrl() + "canna/pages/shoot/preCautions.html",
                PublicUtils.getPriorityCode());
    }

    /**
     * 通过类型获取类型说明url
     */
    public static String getTypeDemoUrl(String typeId) {
        return getRootUrl() + "canna/pages/shoot/typeDemo.html?areaCode=" + PublicUtils.getPriorityCode() + "&typeId=" + typeId;
    }

    /**
     * Codes other than the four constants leave currentEnv unchanged.
     */
    public static void setNetworkType(int networkType) {
        switch (networkType) {
            case NETWORK_TYPE_ONLINE_CODE:
                currentEnv = ENV_ONLINE;
                break;
            case ApiConstants.NETWORK_TYPE_DEV_CODE:
                currentEnv = ENV_DEV;
                break;
            case ApiConstants.NETWORK_TYPE_TEST_CODE:
                currentEnv = ENV_TEST;
                break;
            case NETWORK_TYPE_CACHE_CODE:
                currentEnv = ENV_CACHE;
                break;
        }
    }

    /**
     * 更新环境后调用此方法初始化apiClient
     **/
    public static void initApiClient() {
        PeopleSafetyApplication.initApiClient();
    }

    /**
     * Clue file addresses follow getClueUrl and so change with the environment; a file id is
     * appended after /download/ by getClueFileDownloadUrl.
     */
    public static String getClueFileUrl() {
        return getClueUrl() + "v1/file";
    }

    public static String getClueFileDownloadUrl(String id) {
        return getClueFileUrl() + "/download/" + id;
    }

    /**
     * Always uses the fixed CLUE_URL host, the same one ApiClient gives clueSecondaryService,
     * whatever the environment.
     */
    public static String getClueChFileDownloadUrl(String id) {
        return CLUE_URL + "v1/file/download/" + id;
    }

    public static String getBallotFileUrl() {
        return getBallotUrl() + "v1/file";
    }

    public static String getBallotFileDownloadUrl(String id) {
        return getBallotUrl() + "v1/file/download/" + id;
    }

    public static String getCommonProblemUrl(String id) {
        if (currentEnv.equals(ENV_DEV)) {
            return "http://192.168.0.32:8000/#/webview/commonProblem?id=" + id;
        }
        return getRootUrl() + "dist/#/webview/commonProblem?id=" + id;
    }

    public static String getClueChFileUrl() {
        return CLUE_URL + "v1/file";
    }

    /** A person's photo (by its file id) as a URL. */
    public static String getPhotoUrl(String id) {
        return getFileUrl(id);
    }

    /** A file of the unlocking service (a locksmith's certificate, by its id) as a URL. */
    public static String getOutmanFileUrl(String id) {
        return getSafeFilesUrl() + id;
    }

    /** The unlocking service's guide for requesters (使用指南), a page beside the app's other pages. */
    public static String getInstructionUrl() {
        return getRootUrl() + "canna/pages/unlock/instruction.html";
    }
}
