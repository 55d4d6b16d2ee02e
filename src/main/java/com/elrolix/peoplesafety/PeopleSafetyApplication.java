package com.elrolix.peoplesafety;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrolix.peoplesafety.Utils.ActivityTracker;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * The application: picks the server environment from the manifest's NETWORK_TYPE meta-data, builds
 * the API clients and keeps the state the rest of the app reads statically.
 */
public class PeopleSafetyApplication extends Application {
    private static final String TAG = "PeopleSafetyApplication";
    private static final String NETWORK_TYPE_KEY = "NETWORK_TYPE";
    private static Context appContext;
    /**
     * One of ApiConstants.NETWORK_TYPE_*_CODE.
     */
    public static int sNetWorkType = ApiConstants.NETWORK_TYPE_ONLINE_CODE;
    private static boolean isVideoOnLine;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ActivityTracker.register(this);
        sNetWorkType = readNetworkType();
        ApiConstants.setNetworkType(sNetWorkType);
        Lg.i(TAG, "---onCreate===networkType " + sNetWorkType);
        initApiClient();
        // a returning user has accepted the agreement already; the first start waits for it
        if (!TextUtils.isEmpty(SpHelper.getInstance().getToken())) {
            CrashReport.initCrashReport(this, "BUGLY_APP_ID", false);
        }
    }

    private int readNetworkType() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.containsKey(NETWORK_TYPE_KEY)) {
                return metaData.getInt(NETWORK_TYPE_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Lg.e(TAG, e.toString());
        }
        return ApiConstants.NETWORK_TYPE_ONLINE_CODE;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The stored location, or null while there is no fix yet. */
    public static PeoPlesafefLocation getLocation() {
        PeoPlesafefLocation location = SpHelper.getInstance().getLocation();
        return location.getLat().isEmpty() ? null : location;
    }

    /**
     * (Re)builds the hub client and every service client from the current environment.
     */
    public static void initApiClient() {
        ApiClient.initHub();
        ApiClient.init();
        // the old client (Net.ApiList) of the screens that still use it, on the same server type
        com.elrolix.peoplesafety.Net.ApiClient.init(new com.elrolix.peoplesafety.Net.ApiConfiguration(sNetWorkType));
    }

    public static void setIsVideoOnLine(boolean videoOnLine) {
        isVideoOnLine = videoOnLine;
    }

}
