// Stand-in for AMap's geofence SDK: checks the device's last known location against the app's fences and broadcasts changes.
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the polygon fences the app adds and watches the device's location against them.
 *
 * <p>While it holds fences it reads the device's location every 2000 ms through an
 * {@link AMapLocationClient} (the newest last known fix of Android's LocationManager). Once an
 * action was given to {@link #createPendingIntent(String)}, each change of the device's status
 * towards a fence (unknown or out to in, in to out, unknown to out, in to stayed after ten
 * minutes) that the activate action asks for is sent as a broadcast Intent of that action, to
 * this app's package, with the extras {@link GeoFence#BUNDLE_KEY_FENCESTATUS} (int status),
 * {@link GeoFence#BUNDLE_KEY_CUSTOMID} and {@link GeoFence#BUNDLE_KEY_FENCEID}. Reports without a
 * fix change nothing.
 */
public class GeoFenceClient {

    /** Activate action: report entering a fence. */
    public static final int GEOFENCE_IN = 1;
    /** Activate action: report leaving a fence (or being outside it when first checked). */
    public static final int GEOFENCE_OUT = 2;
    /** Activate action: report staying in a fence for ten minutes. */
    public static final int GEOFENCE_STAYED = 4;

    private static final long CHECK_INTERVAL_MS = 2000L;
    private static final long STAY_MS = 10L * 60L * 1000L;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private final List<Long> enteredAt = new ArrayList<>();
    private final AMapLocationListener locationListener = this::check;
    private AMapLocationClient locationClient;
    private GeoFenceListener geoFenceListener;
    private String broadcastAction;
    private int activateAction = GEOFENCE_IN;
    private int nextFenceId = 1;
    private boolean monitoring;

    public GeoFenceClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** Which changes are broadcast: a combination of GEOFENCE_IN, GEOFENCE_OUT, GEOFENCE_STAYED. */
    public void setActivateAction(int action) {
        this.activateAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.geoFenceListener = listener;
    }

    /** Sets the action of the broadcasts; status checks start only once it is set. */
    public void createPendingIntent(String action) {
        this.broadcastAction = action;
    }

    /**
     * Adds a polygon fence of at least three vertices. The listener set at the time the outcome
     * is posted hears it on the main thread.
     */
    public void addGeoFence(List<DPoint> points, String customId) {
        if (points == null || points.size() < 3 || points.contains(null)) {
            postCreateFinished(Collections.<GeoFence>emptyList(),
                    GeoFence.ERROR_CODE_INVALID_PARAMETER, customId);
            return;
        }
        GeoFence fence = new GeoFence(String.valueOf(nextFenceId++), customId, points);
        fences.add(fence);
        enteredAt.add(0L);
        postCreateFinished(Collections.singletonList(fence), GeoFence.ADDGEOFENCE_SUCCESS, customId);
        startMonitoring();
    }

    /** Removes every fence and stops watching the location. */
    public void removeGeoFence() {
        fences.clear();
        enteredAt.clear();
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        monitoring = false;
    }

    private void postCreateFinished(List<GeoFence> created, int errorCode, String customId) {
        mainHandler.post(() -> {
            GeoFenceListener listener = geoFenceListener;
            if (listener != null) {
                listener.onGeoFenceCreateFinished(new ArrayList<>(created), errorCode, customId);
            }
        });
    }

    private void startMonitoring() {
        if (monitoring) {
            return;
        }
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                return;
            }
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(CHECK_INTERVAL_MS);
            option.setOnceLocation(false);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(locationListener);
        }
        monitoring = true;
        locationClient.startLocation();
    }

    private void check(AMapLocation location) {
        if (broadcastAction == null || location == null
                || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        for (int i = 0; i < fences.size(); i++) {
            GeoFence fence = fences.get(i);
            int old = fence.getStatus();
            boolean inside = fence.contains(location.getLatitude(), location.getLongitude());
            if (inside) {
                if (old == GeoFence.STATUS_UNKNOWN || old == GeoFence.STATUS_OUT) {
                    fence.setStatus(GeoFence.STATUS_IN);
                    enteredAt.set(i, now);
                    send(fence, GEOFENCE_IN);
                } else if (old == GeoFence.STATUS_IN && (activateAction & GEOFENCE_STAYED) != 0
                        && now - enteredAt.get(i) >= STAY_MS) {
                    fence.setStatus(GeoFence.STATUS_STAYED);
                    send(fence, GEOFENCE_STAYED);
                }
            } else if (old != GeoFence.STATUS_OUT) {
                fence.setStatus(GeoFence.STATUS_OUT);
                send(fence, GEOFENCE_OUT);
            }
        }
    }

    /** Broadcasts the fence's new status if the activate action asks for this kind of change. */
    private void send(GeoFence fence, int kind) {
        if ((activateAction & kind) == 0) {
            return;
        }
        Intent intent = new Intent(broadcastAction);
        intent.setPackage(context.getPackageName());
        intent.putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, fence.getStatus());
        intent.putExtra(GeoFence.BUNDLE_KEY_CUSTOMID, fence.getCustomId());
        intent.putExtra(GeoFence.BUNDLE_KEY_FENCEID, fence.getFenceId());
        context.sendBroadcast(intent);
    }
}
