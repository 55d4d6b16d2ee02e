// Stand-in for AMap's 3D map SDK (native renderer, not runnable on the JVM): a polygon on the map, which can tell
// whether a point lies inside it.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<LatLng> points;
    private final Runnable onRemove;
    private boolean removed;

    /** onRemove is run once, when the polygon is removed from its map. */
    public Polygon(PolygonOptions options, Runnable onRemove) {
        points = new ArrayList<>(options.points);
        this.onRemove = onRemove;
    }

    /** Ray casting over latitude/longitude taken as plane coordinates. */
    public boolean contains(LatLng point) {
        if (point == null || points.size() < 3) return false;
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)) {
                double crossLng = (b.longitude - a.longitude) * (point.latitude - a.latitude)
                        / (b.latitude - a.latitude) + a.longitude;
                if (point.longitude < crossLng) inside = !inside;
            }
        }
        return inside;
    }

    public void remove() {
        if (removed) return;
        removed = true;
        if (onRemove != null) onRemove.run();
    }
}
