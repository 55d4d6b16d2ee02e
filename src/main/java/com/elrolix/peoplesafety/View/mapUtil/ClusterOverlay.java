/*
 * The constructor registers the overlay as the map's marker-click listener and clusters at once;
 * setClusterRenderer clusters again so the backgrounds apply. Clustering is a greedy single pass:
 * each point joins the first existing cluster whose centre lies within the radius on both axes (a
 * square, not a circle), or else starts a cluster centred on itself, and centres never move.
 * Clustering happens only in those two calls, with the zoom of that moment. Each marker carries
 * its cluster as its object, which is how onMarkerClick recovers the points.
 */
package com.elrolix.peoplesafety.View.mapUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws map points as clusters: points closer than the cluster radius (in screen pixels at the
 * map's zoom) share one marker showing their count; a tap on a marker goes to the click listener
 * with the cluster's points.
 */
public class ClusterOverlay implements AMap.OnMarkerClickListener {
    private final AMap aMap;
    private final List<ClusterItem> items;
    private final int clusterSize;
    private final Context context;
    private final List<Cluster> clusters = new ArrayList<>();
    private ClusterRender clusterRender;
    private ClusterClickListener clusterClickListener;

    private static final class Cluster {
        final LatLng center;
        final List<ClusterItem> items = new ArrayList<>();
        Marker marker;

        Cluster(LatLng center) {
            this.center = center;
        }
    }

    public ClusterOverlay(AMap aMap, List<ClusterItem> items, int clusterSize, Context context) {
        this.aMap = aMap;
        // The caller's list is kept as the same reference, not copied, so onDestroy clears the
        // caller's list too.
        this.items = items == null ? new ArrayList<>() : items;
        this.clusterSize = clusterSize;
        this.context = context;
        aMap.setOnMarkerClickListener(this);
        assignClusters();
    }

    public void setClusterRenderer(ClusterRender render) {
        clusterRender = render;
        assignClusters();
    }

    public void setOnClusterClickListener(ClusterClickListener listener) {
        clusterClickListener = listener;
    }

    /** The cluster radius in degrees at the current zoom (256 px tiles, 2^zoom tiles a world). */
    private double radiusDegrees() {
        // Zoom 10 is the fallback when the map has no camera position yet.
        float zoom = aMap.getCameraPosition() == null ? 10f : aMap.getCameraPosition().zoom;
        // For example, clusterSize 100 at zoom 10 gives 36000 / 262144 ≈ 0.137 degrees; each zoom
        // step up halves it, and the same value is used for latitude and longitude.
        return clusterSize * 360.0 / (256.0 * Math.pow(2, zoom));
    }

    private void assignClusters() {
        // Old markers are removed before the list is cleared; otherwise they would stay on the map
        // with nothing referring to them.
        removeAllMarker();
        clusters.clear();
        double radius = radiusDegrees();
        for (ClusterItem item : items) {
            LatLng p = item.getPosition();
            Cluster near = null;
            for (Cluster c : clusters) {
                // The first match wins, so item order decides membership: with radius 0.137 and a
                // centre at latitude 30.0, a point at 30.1 joins while a point at 30.2 starts its
                // own cluster.
                if (Math.abs(c.center.latitude - p.latitude) < radius && Math.abs(c.center.longitude - p.longitude) < radius) {
                    near = c;
                    break;
                }
            }
            if (near == null) {
                near = new Cluster(p);
                clusters.add(near);
            }
            near.items.add(item);
        }
        for (Cluster c : clusters) {
            TextView count = new TextView(context);
            count.setGravity(Gravity.CENTER);
            // A single point shows no number, only the background.
            count.setText(c.items.size() > 1 ? String.valueOf(c.items.size()) : "");
            if (clusterRender != null) {
                Drawable background = clusterRender.getDrawAble(c.items.size());
                count.setBackground(background);
            }
            c.marker = aMap.addMarker(new MarkerOptions().position(c.center).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromView(count)));
            // This links the marker to its cluster so that onMarkerClick can read the cluster's
            // items back.
            c.marker.setObject(c);
        }
    }

    /**
     * Markers are removed, but the cluster list is left as it is; callers clear it afterwards.
     */
    public void removeAllMarker() {
        for (Cluster c : clusters) {
            if (c.marker != null) {
                c.marker.remove();
            }
        }
    }

    public void onDestroy() {
        removeAllMarker();
        clusters.clear();
        items.clear();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (clusterClickListener == null || !(marker.getObject() instanceof Cluster)) {
            // Returning false leaves taps on other markers, or taps when no listener is set, to
            // the map's default handling.
            return false;
        }
        clusterClickListener.onClick(marker, ((Cluster) marker.getObject()).items);
        return true;
    }
}
