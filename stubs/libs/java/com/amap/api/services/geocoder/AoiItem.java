// Stand-in for AMap's search SDK (a web service, not reached here): an area of interest near a reverse-geocoded point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** An area of interest: its id, name, region code and centre. */
public class AoiItem {
    private final String aoiId;
    private final String aoiName;
    private final String adCode;
    private final LatLonPoint aoiCenterPoint;

    public AoiItem(String aoiId, String aoiName, String adCode, LatLonPoint aoiCenterPoint) {
        this.aoiId = aoiId;
        this.aoiName = aoiName;
        this.adCode = adCode;
        this.aoiCenterPoint = aoiCenterPoint;
    }

    public String getAoiId() {
        return aoiId;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAdCode() {
        return adCode;
    }

    public LatLonPoint getAoiCenterPoint() {
        return aoiCenterPoint;
    }
}
