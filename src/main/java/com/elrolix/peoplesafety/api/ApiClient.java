/*
 * Builds the Retrofit service interfaces the app calls and keeps them in public static fields.
 * init derives the main host from ApiConstants and, only when that host is non-empty and a valid
 * web URL, creates the alarm, safe, clue, secondary clue, push and ballot services. The hub and
 * account services are built separately by initHub and rebuilt by switchHub, which alternates the
 * stored hub host between the default and a backup. Every service gets its own OkHttp client,
 * whose interceptor rewrites marked platform requests and adds common device headers.
 */
package com.elrolix.peoplesafety.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.Tools.AppDatabase.AppDatabaseHelper;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API服务工具类
 */

public final class ApiClient {
    private static long timeoutMillis = 30000;
    private static final String TAG = "ApiClient";
    public static ApiService alarmService;
    public static SafetyApi safeService;
    public static VideoApi safevService;
    public static ClueApi clueService;
    //hub服务
    public static HubList hubService;
    public static ClueApi clueSecondaryService;
    public static PushApi pushService;
    public static PublicWillApi ballotService;
    //hub服务的账号接口
    public static AccountApi AccountApi;


    /**
     * Every URL here depends on ApiConstants.currentEnv, so this must run after the environment is
     * set; with no stored host record outside dev the base is empty and nothing is rebuilt,
     * leaving earlier service instances in place.
     */
    public static void init() {
        String apiMasterHost = ApiConstants.getBaseUrl();
        String s = "---init=apiHost==" + apiMasterHost;
        Lg.i(TAG, s);
        if (TextUtils.isEmpty(apiMasterHost)) {
            return;
        }
        // A host rejected by Patterns.WEB_URL also leaves every service as it was.
        if (!Patterns.WEB_URL.matcher(apiMasterHost).matches()) {
            s = "apiHost:   " + apiMasterHost + "   不符合标准";

            Lg.i(TAG, s);
            return;
        }
        initAlarm(apiMasterHost);
        initSafe();
        initClue();
        initClueSecondary();
        initPush();
        initBallot();
    }

    private static void initAlarm(String url) {
        Lg.i(TAG, "---initAlarm===" + url);
        alarmService = createApi(url, ApiService.class);
    }


    /*************************************hub服务************************************/
    public static void initHub() {
        // Dev and test network types always overwrite the stored current hub host; the cache type
        // sets the default only when the current or backup host is empty; any other type keeps
        // what is stored and falls back to the default only if nothing is.
        String s = "---initHub===" + SpHelper.getInstance().getHubCurrentHost();
        Lg.i(TAG, s);
        if (PeopleSafetyApplication.sNetWorkType == ApiConstants.NETWORK_TYPE_DEV_CODE) {//开发
            SpHelper.getInstance().setHubCurrentHost(ApiConstants.HUB_DEV_URL);
        } else if (PeopleSafetyApplication.sNetWorkType == ApiConstants.NETWORK_TYPE_TEST_CODE) {//测试
            SpHelper.getInstance().setHubCurrentHost(ApiConstants.HUB_TEST_URL);
        } else if (PeopleSafetyApplication.sNetWorkType == ApiConstants.NETWORK_TYPE_CACHE_CODE) {
            if (TextUtils.isEmpty(SpHelper.getInstance().getHubCurrentHost())
                    || TextUtils.isEmpty(SpHelper.getInstance().getHubBackupHost())
            ) {
                SpHelper.getInstance().setHubCurrentHost(ApiConstants.HUB_URL);
            }
        }
        if (TextUtils.isEmpty(SpHelper.getInstance().getHubCurrentHost())) {
            SpHelper.getInstance().setHubCurrentHost(ApiConstants.HUB_URL);
        }
        // The hub and account services share the one current host, so both follow a switch.
        hubService = createApi(SpHelper.getInstance().getHubCurrentHost(), HubList.class);
        AccountApi = createApi(SpHelper.getInstance().getHubCurrentHost(), AccountApi.class);
    }

    //切换备份主域名
    private static int switchCount;

    /**
     * Only every second call switches: the first call raises switchCount to 1 and returns, the
     * second reaches 2 and continues, and resetSwitchCount restarts this pairing. Nothing changes
     * without a stored backup host.
     */
    public static void switchHub() {
        String s = "---switchHub===" + SpHelper.getInstance().getHubCurrentHost();
        Lg.i(TAG, s);
        switchCount++;
        if (switchCount % 2 == 1) {
            return;
        }

        if (TextUtils.isEmpty(SpHelper.getInstance().getHubBackupHost())) {
            return;
        }

        // Only the cache network type toggles between the default hub URL and the backup; for
        // other types initHub simply runs again, and for dev or test it resets the host to that
        // type's fixed URL.
        if (PeopleSafetyApplication.sNetWorkType == ApiConstants.NETWORK_TYPE_CACHE_CODE) {
            if (ApiConstants.HUB_URL.equals(SpHelper.getInstance().getHubCurrentHost())) {

                s = "---切到了默认地址===";
                Lg.i(TAG, s);
                SpHelper.getInstance().setHubCurrentHost(SpHelper.getInstance().getHubBackupHost());//切到备份地址
            } else {

                s = "---切到了备份地址===";
                Lg.i(TAG, s);
                SpHelper.getInstance().setHubCurrentHost(ApiConstants.HUB_URL);
            }
        }
        initHub();
    }

    public static void resetSwitchCount() {
        switchCount = 0;
    }

    /*************************************安全举报服务************************************/
    public static void initSafe() {
        // safeService and safevService are created once per process; later calls keep the first
        // instances even if the environment has changed since.
        if (safeService == null) {
            String s = "---initSafe===" + ApiConstants.getSafeUrl();
            Lg.i(TAG, s);
            safeService = createApi(ApiConstants.getSafeUrl(), SafetyApi.class);
        }
        initSafev();
    }

    private static void initSafev() {
        if (safevService == null) {
            safevService = createApi(ApiConstants.getSafevUrl(), VideoApi.class);
        }
    }

    private static void initClue() {
        clueService = createApi(ApiConstants.getClueUrl(), ClueApi.class);
    }

    private static void initClueSecondary() {
        clueSecondaryService = createApi(ApiConstants.CLUE_URL, ClueApi.class);
    }

    public static void initPush() {
        // With no stored host record no push service is built, and pushService keeps its previous
        // value.
        if (AppDatabaseHelper.Companion.getInstance().getHostService() == null) {
            return;
        }
        pushService = createApi(ApiConstants.getPushUrl(), PushApi.class);
    }

    private static void initBallot() {
        ballotService = createApi(ApiConstants.getBallotUrl(), PublicWillApi.class);
    }

    //创建api服务
    private static <T> T createApi(String url, Class<T> tClass) {
        // Each call builds a fresh OkHttp client with 30 second connect, read and write timeouts,
        // so services do not share a connection pool.
        String s = "---initApiService===" + url;
        Lg.i(TAG, s);
        // OkHttp runs interceptors in the order they are added, so the logging interceptor
        // receives the request after interceptRequest has rewritten it and added its headers.
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .addInterceptor((Interceptor) ApiClient::interceptRequest)
                .addInterceptor(new LoggingInterceptor())
                .build();
        // Retrofit rejects a base URL that does not end in a slash, so every host passed here must
        // end with one; bodies are parsed by Gson, and calls can return RxJava 2 types.
        Retrofit build = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        return build.create(tClass);
    }

    //公共请求参数
    private static Response interceptRequest(Interceptor.Chain chain) throws IOException {
        // A request whose urlModify header is platform is redirected from the skynet service to
        // the platform service: in dev the whole base URL is swapped for the platform dev URL,
        // elsewhere every skynet in the URL becomes platform, e.g. host/skynet/api/x becomes
        // host/platform/api/x.
        Request original = chain.request();

        Request.Builder requestBuilder = original.newBuilder();
        String urlModify = original.header("urlModify");
        if ("platform".equals(urlModify)) {
            String url = original.url().toString();
            if (url.contains("skynet")) {
                if (ApiConstants.currentEnv.equals(ApiConstants.ENV_DEV)) {
                    url = original.url().toString().replace(ApiConstants.getBaseUrl(), ApiConstants.PLATFORM_DEV_URL);
                } else {
                    url = url.replace("skynet", "platform");
                }

            }
            String s = "---platform===" + url;
            Lg.i(TAG, s);
            // The marker header is removed so it is not sent; any other urlModify value stays on
            // the request untouched.
            requestBuilder.removeHeader("urlModify");
            requestBuilder.url(url);
        }
        // addHeader appends rather than replaces; AppVersion joins 119. with the stored patch
        // version, e.g. patch 3 gives 119.3.
        requestBuilder
                .addHeader("AppCode", "YOUR_APP_CODE")
                .addHeader("AppVersion", "119." + SpHelper.getInstance().getPatchVersion())
                .addHeader("PhoneModel", Build.MANUFACTURER + " " + Build.MODEL)
                .addHeader("OsVersion", Build.VERSION.RELEASE)
                .addHeader("Os", "Android");

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    // Uses the platform's default trust managers
    private static SSLSocketFactory createTrustedSocketFactory() {
        SSLSocketFactory factory = null;
        SSLContext context;
        try {
            context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
            factory = context.getSocketFactory();
        } catch (Exception ex) {
            Lg.i(ex.getMessage(), ex.toString());
        }
        return factory;
    }
}
