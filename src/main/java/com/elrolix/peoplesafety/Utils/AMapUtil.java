package com.elrolix.peoplesafety.Utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location helpers.
 */
public class AMapUtil {

    /**
     * True when the device's GPS or network location is switched on.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
