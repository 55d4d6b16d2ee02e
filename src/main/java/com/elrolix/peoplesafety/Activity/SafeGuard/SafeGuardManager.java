/*
 * Runs a repeating location report on the main looper. setEnabled(true) drops any running loop,
 * creates a Handler and posts the report runnable. That runnable uploads the stored location and
 * then reposts itself after INTERVAL. Each upload reads the last saved location from SpHelper and
 * sends it with the token to reportSchoolStudentLocation, only logging the outcome.
 * setEnabled(false) and stop() remove the pending runnable.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elrolix.peoplesafety.Net.ApiClient;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The student's campus guard (平安校园): while enabled, the phone reports where the student is
 * every 10 s, so that the parents and the class teacher see it (location from the phone);
 * stop() ends it.
 */
public class SafeGuardManager {
    private static final String TAG = "SafeGuardManager";
    /**
     * 10 * 1000 ms means 10 s between the end of one run and the start of the next.
     */
    private static final long INTERVAL = 10 * 1000;

    /**
     * Shared static state that stays null until the first enable. Calling stop() before then does
     * nothing.
     */
    private static Handler handler;
    private static final Runnable report = new Runnable() {
        @Override
        public void run() {
            upload();
            // Reposting at the end keeps the loop going, and removeCallbacks in stop() cancels the
            // post that is pending.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static void setEnabled(boolean enabled) {
        if (!enabled) {
            stop();
            return;
        }
        // Stopping first means a second enable does not leave two loops posting the same runnable.
        stop();
        handler = new Handler(Looper.getMainLooper());
        handler.post(report);
    }

    public static void stop() {
        if (handler != null) {
            handler.removeCallbacks(report);
        }
    }

    private static void upload() {
        PeoPlesafefLocation location = SpHelper.getInstance().getLocation();
        // With no stored latitude, this cycle sends nothing. The loop still continues and tries
        // again 10 s later.
        if (TextUtils.isEmpty(location.getLat())) {
            return;
        }
        ApiClient.apiList.reportSchoolStudentLocation(SpHelper.getInstance().getToken(), location.getLat(),
                location.getLng(), location.getAddress()).enqueue(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                // When the response has no body, the HTTP code is logged; otherwise the body's own
                // code is logged.
                Lg.i(TAG, "---reportLocation===" + (response.body() == null ? response.code() : response.body().getCode()));
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                Lg.i(TAG, "---reportLocation===" + t);
            }
        });
    }
}
