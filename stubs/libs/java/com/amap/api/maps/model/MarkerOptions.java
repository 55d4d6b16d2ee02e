// Stand-in for AMap's 3D map SDK (native renderer, not runnable on the JVM): the settings a marker is added with.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    final List<BitmapDescriptor> icons = new ArrayList<>();
    float anchorU = 0.5f;
    float anchorV = 1.0f;
    boolean draggable;
    boolean flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons.clear();
        if (icon != null) icons.add(icon);
        return this;
    }

    /** Several frames; the marker shows them in turn, one every period. */
    public MarkerOptions icons(ArrayList<BitmapDescriptor> frames) {
        icons.clear();
        if (frames != null) icons.addAll(frames);
        return this;
    }

    /** (0.5, 1) puts the bottom centre of the icon on the position. */
    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }
}
