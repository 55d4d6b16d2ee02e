// Stand-in for AMap's search SDK (a web service, not reached here): what every route answer holds.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** A route's start and end points; the stand-in's routes have no steps. */
public class RouteResult {
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;

    public RouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        this.startPos = startPos;
        this.targetPos = targetPos;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }
}
