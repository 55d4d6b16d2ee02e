package com.elrolix.peoplesafety.View.mapUtil;

import com.amap.api.maps.model.LatLng;

/**
 * A point the cluster overlay can gather into clusters.
 */
public interface ClusterItem {
    LatLng getPosition();
}
