// Stand-in for AMap's geofence SDK: one polygon fence and the keys of the broadcast it sends.
package com.amap.api.fence;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A polygon fence held by a {@link GeoFenceClient}, with the device's status towards it. */
public class GeoFence {

    public static final int ADDGEOFENCE_SUCCESS = 0;
    /** The fence given was null or had fewer than three vertices. */
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;

    public static final int TYPE_POLYGON = 1;

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;
    public static final int STATUS_STAYED = 3;

    /** Broadcast extra: int, the new status ({@code STATUS_IN}, {@code STATUS_OUT}, {@code STATUS_STAYED}). */
    public static final String BUNDLE_KEY_FENCESTATUS = "event";
    /** Broadcast extra: String, the custom id the fence was added with. */
    public static final String BUNDLE_KEY_CUSTOMID = "customId";
    /** Broadcast extra: String, the id the client gave the fence. */
    public static final String BUNDLE_KEY_FENCEID = "fenceid";

    private final String fenceId;
    private final String customId;
    private final List<DPoint> points;
    private int status = STATUS_UNKNOWN;

    GeoFence(String fenceId, String customId, List<DPoint> points) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
    }

    public String getFenceId() {
        return fenceId;
    }

    public String getCustomId() {
        return customId;
    }

    public int getType() {
        return TYPE_POLYGON;
    }

    /** The fence's outline, as a list of polygons (here always one). */
    public List<List<DPoint>> getPointList() {
        return Collections.singletonList(points);
    }

    /** The device's last known status towards this fence, a {@code STATUS_*} value. */
    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    /**
     * Whether the point lies inside the polygon, by counting the edges that a ray from the point
     * crosses (longitude as x, latitude as y).
     */
    boolean contains(double latitude, double longitude) {
        boolean inside = false;
        int n = points.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            DPoint a = points.get(i);
            DPoint b = points.get(j);
            if ((a.getLatitude() > latitude) != (b.getLatitude() > latitude)) {
                double crossLng = a.getLongitude() + (latitude - a.getLatitude())
                        * (b.getLongitude() - a.getLongitude()) / (b.getLatitude() - a.getLatitude());
                if (longitude < crossLng) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    @Override
    public String toString() {
        return "GeoFence[fenceId=" + fenceId + ", customId=" + customId + ", status=" + status
                + ", points=" + points + "]";
    }
}
