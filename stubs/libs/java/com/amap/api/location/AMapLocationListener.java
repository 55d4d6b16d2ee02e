// Stand-in for AMap's location SDK (a device): the callback that hears each location report.
package com.amap.api.location;

/** Hears each report of an {@link AMapLocationClient}, on the main thread. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
