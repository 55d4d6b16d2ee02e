// Stand-in for AMap's search SDK (a web service, not reached here): the answer to a walking route request.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** A walking route: its start and end points, and no steps. */
public class WalkRouteResult extends RouteResult {
    public WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos);
    }
}
