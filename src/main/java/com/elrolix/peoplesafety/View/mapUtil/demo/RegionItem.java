/*
 * Holds one map point as a position and a title, and hands the position to the clustering code
 * through ClusterItem.
 */
package com.elrolix.peoplesafety.View.mapUtil.demo;

import com.amap.api.maps.model.LatLng;
import com.elrolix.peoplesafety.View.mapUtil.ClusterItem;

/**
 * 实现ClusterItem的对象，即一个点数据对象。
 *
 */
public class RegionItem implements ClusterItem {
    /**
     * Stored as given and returned as is by getPosition; the constructor does not check it for
     * null.
     */
    private LatLng mLatLng;
    private String mTitle;

    public RegionItem(LatLng latLng, String title) {
        this.mLatLng = latLng;
        this.mTitle = title;
    }

    /**
     * 返回点的位置。
     */
    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    /**
     * 返回点的名称。
     */
    public String getTitle() {
        return mTitle;
    }
}
