// Stand-in for AMap's 3D map SDK (native renderer, not runnable on the JVM): builds camera moves.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((c, w, h, d) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    /** Recentres on target and keeps zoom, tilt and bearing. */
    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h, d) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    /**
     * Centres on the bounds and takes the largest zoom at which they fit the view, less padding pixels on each
     * side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((c, w, h, d) -> {
            double x1 = Mercator.x(bounds.southwest.longitude, 1);
            double x2 = Mercator.x(bounds.northeast.longitude, 1);
            double y1 = Mercator.y(bounds.northeast.latitude, 1);
            double y2 = Mercator.y(bounds.southwest.latitude, 1);
            LatLng center = Mercator.toLatLng((x1 + x2) / 2, (y1 + y2) / 2, 1);
            double availW = Math.max(1, w - 2.0 * padding);
            double availH = Math.max(1, h - 2.0 * padding);
            double zoomX = x2 - x1 > 0 ? log2(availW / ((x2 - x1) * Mercator.worldSize(0, d))) : Mercator.MAX_ZOOM;
            double zoomY = y2 - y1 > 0 ? log2(availH / ((y2 - y1) * Mercator.worldSize(0, d))) : Mercator.MAX_ZOOM;
            return new CameraPosition(center, (float) Math.min(zoomX, zoomY), 0, 0);
        });
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
