/*
 * A main-looper Handler runs one runnable that uploads and then reposts itself, so the loop
 * continues until stop() removes it. upload() reads the last stored location from SpHelper. It
 * sends that location with the stored token through ApiClient.safeService. It only logs the reply.
 */
package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elrolix.peoplesafety.api.ApiClient;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.CommitLatLngObj;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports the stored location of a guarded trip over http (safe/v1/locs), every 10 s, when
 * XmppService cannot send it over XMPP: start(safeId) begins with an immediate upload, stop()
 * ends it.
 */
public class UpLoadLocationManager {
    private static final String TAG = "UpLoadLocationManager";
    /**
     * The delay in milliseconds between one run ending and the next run starting.
     */
    private static final long INTERVAL = 10 * 1000;

    /**
     * Because the handler is bound to the main looper, the runnable and upload() run on the UI
     * thread whichever thread calls start or stop.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String safeId = "";

    private final Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            upload();
            // The repost does not wait for the reply, since upload() only enqueues the request, so
            // a slow or failed request never delays the next tick.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public UpLoadLocationManager(Context context) {
        // the uploads need no context of their own; callers hand theirs in
    }

    public void start(String safeId) {
        // A null id is stored as "" so that upload() skips the tick instead of sending a null id.
        this.safeId = safeId == null ? "" : safeId;
        // Removing the pending post first keeps a single loop, so calling start again with a new
        // id restarts the cycle instead of doubling the rate.
        handler.removeCallbacks(uploadRunnable);
        handler.post(uploadRunnable);
    }

    public void stop() {
        // Only pending posts are dropped; a request already enqueued still completes and logs.
        handler.removeCallbacks(uploadRunnable);
    }

    private void upload() {
        PeoPlesafefLocation location = SpHelper.getInstance().getLocation();
        // A missing id or latitude skips this tick only, and the loop keeps running; the longitude
        // is not checked.
        if (TextUtils.isEmpty(safeId) || TextUtils.isEmpty(location.getLat())) {
            return;
        }
        CommitLatLngObj obj = new CommitLatLngObj();
        obj.setId(safeId);
        obj.setLat(location.getLat());
        obj.setLng(location.getLng());
        obj.setAddress(location.getAddress());
        obj.setStreet(location.getStreet());
        ApiClient.safeService.uploadLocation(SpHelper.getInstance().getToken(), obj).enqueue(new Callback<BaseJson>() {
            @Override
            public void onResponse(Call<BaseJson> call, Response<BaseJson> response) {
                // This logs the body's code when the body parsed, and otherwise the HTTP status,
                // e.g. 500; nothing is retried, and the next tick sends the current location
                // anyway.
                Lg.i(TAG, "---uploadLocation===" + (response.body() == null ? response.code() : response.body().getCode()));
            }

            @Override
            public void onFailure(Call<BaseJson> call, Throwable t) {
                Lg.i(TAG, "---uploadLocation===" + t);
            }
        });
    }
}
