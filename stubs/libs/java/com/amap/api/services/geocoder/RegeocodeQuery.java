// Stand-in for AMap's search SDK (a web service, not reached here): a reverse-geocode request.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** Which point to reverse-geocode, within what radius in metres, in which coordinate system. */
public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }

    /** {@link GeocodeSearch#AMAP} or another coordinate system name. */
    public String getLatLonType() {
        return latLonType;
    }
}
