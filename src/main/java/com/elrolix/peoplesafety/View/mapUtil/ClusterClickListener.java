package com.elrolix.peoplesafety.View.mapUtil;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Hears a tap on a cluster marker, with the points the cluster holds.
 */
public interface ClusterClickListener {
    void onClick(Marker marker, List<ClusterItem> clusterItems);
}
