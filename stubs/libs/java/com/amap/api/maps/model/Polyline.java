// Stand-in for AMap's 3D map SDK (native renderer, not runnable on the JVM): a line on the map, kept by the map
// until it is cleared.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
    }

    @Override
    public String toString() {
        return "Polyline" + points;
    }
}
