// Stand-in for AMap's location SDK (a device): reports what Android's LocationManager holds.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports the device's location to its listeners on the main thread.
 *
 * <p>Each report is the newest of the last known fixes of the gps, network and passive providers
 * of {@link LocationManager}. With none, the report has a non-zero error code and 0,0. After
 * {@link #startLocation()} the first report is posted at once, then one every option interval
 * (2000 ms by default) until {@link #stopLocation()} or {@link #onDestroy()}; a once-only option
 * reports once and stops.
 *
 * <p>Privacy consent given through {@link #updatePrivacyShow} and {@link #updatePrivacyAgree} is
 * recorded but not enforced: the app starts some clients without agreeing first.
 */
public class AMapLocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER
    };

    private static volatile boolean privacyShown;
    private static volatile boolean privacyContained;
    private static volatile boolean privacyAgreed;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable reportTask = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** Records whether the privacy terms were shown and whether they mention location. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    /** Records whether the user agreed to the privacy terms. */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /** A null option puts back the defaults. Read at each report, so it applies while running. */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    /** Adds a listener; every listener added hears every report. A null one is ignored. */
    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    /** Posts a report now; a client already started begins its cycle again. */
    public void startLocation() {
        mainHandler.removeCallbacks(reportTask);
        started = true;
        mainHandler.post(reportTask);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(reportTask);
    }

    /** Stops and forgets all listeners. */
    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void report() {
        if (!started) {
            return;
        }
        AMapLocationClientOption current = option;
        if (current.isOnceLocation()) {
            started = false;
        } else {
            long interval = current.getInterval();
            mainHandler.postDelayed(reportTask,
                    interval > 0 ? interval : AMapLocationClientOption.DEFAULT_INTERVAL);
        }
        AMapLocation location = readDevice();
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    /** The newest last known fix of the device's providers, or an error report. */
    private AMapLocation readDevice() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        boolean denied = false;
        if (manager != null) {
            for (String provider : PROVIDERS) {
                Location fix;
                try {
                    fix = manager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    denied = true;
                    continue;
                } catch (IllegalArgumentException e) {
                    continue;
                }
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        }
        if (newest != null) {
            return new AMapLocation(newest);
        }
        AMapLocation none = new AMapLocation("lbs");
        if (denied) {
            none.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            none.setErrorInfo("no permission to read the device's location");
        } else {
            none.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            none.setErrorInfo("the gps, network and passive providers hold no fix");
        }
        return none;
    }
}
