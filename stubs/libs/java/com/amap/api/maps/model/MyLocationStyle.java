// Stand-in for AMap's 3D map SDK (native renderer, not runnable on the JVM): how the map's own-location layer
// behaves (fix interval, whether the camera follows the fixes).
package com.amap.api.maps.model;

public final class MyLocationStyle {
    /** Follows each fix with the camera. */
    public static final int LOCATION_TYPE_FOLLOW = 2;
    /** Shows each fix without moving the camera. */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    private BitmapDescriptor icon;
    private long interval = 2000;
    private int type = 4;
    private boolean showMyLocation = true;
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Milliseconds between fixes. */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * 0 takes one fix, 1 takes one fix and moves the camera to it, 2-4 keep locating and move the camera to every
     * fix, 5-7 keep locating without moving the camera.
     */
    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }

    public MyLocationStyle anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getMyLocationType() {
        return type;
    }
}
