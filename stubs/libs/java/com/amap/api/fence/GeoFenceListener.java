// Stand-in for AMap's geofence SDK: the callback that hears whether a fence was added.
package com.amap.api.fence;

import java.util.List;

/** Hears, on the main thread, the outcome of each {@code GeoFenceClient.addGeoFence} call. */
public interface GeoFenceListener {
    /**
     * @param geoFenceList the fences the call created (empty when it failed)
     * @param errorCode {@link GeoFence#ADDGEOFENCE_SUCCESS} or an error code
     * @param customId the custom id the call was given
     */
    void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
