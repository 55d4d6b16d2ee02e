// Stand-in for AMap's 3D map SDK (native renderer, not runnable on the JVM): a marker on the map; it keeps its
// state and tells its map when it is moved, removed or its info window is opened or closed.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Marker {
    /** What a marker needs from the map that holds it. */
    public interface Host {
        void onMarkerRemoved(Marker marker);

        void onMarkerChanged(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private static int nextId;

    private final String id;
    private final Host host;
    private LatLng position;
    private String title;
    private String snippet;
    private Object object;
    private final List<BitmapDescriptor> icons = new ArrayList<>();
    private float anchorU;
    private float anchorV;
    private int period = 20;
    private boolean removed;

    public Marker(MarkerOptions options, Host host) {
        synchronized (Marker.class) {
            id = "Marker" + (++nextId);
        }
        this.host = host;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icons.addAll(options.icons);
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        changed();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setIcon(BitmapDescriptor icon) {
        icons.clear();
        if (icon != null) icons.add(icon);
        changed();
    }

    /** The frames of the icon; the first is shown when there is only one. */
    public List<BitmapDescriptor> getIcons() {
        return new ArrayList<>(icons);
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        changed();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    /** How long each frame of a multi-icon marker stays; at least 1. */
    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = Math.max(1, period);
    }

    public void showInfoWindow() {
        if (!removed) host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return !removed && host.isInfoWindowShown(this);
    }

    public void remove() {
        if (removed) return;
        removed = true;
        host.onMarkerRemoved(this);
    }

    private void changed() {
        if (!removed) host.onMarkerChanged(this);
    }

    @Override
    public String toString() {
        return id + " " + position + (title != null ? " " + title : "");
    }
}
