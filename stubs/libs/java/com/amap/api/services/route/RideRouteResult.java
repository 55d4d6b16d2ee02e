// Stand-in for AMap's search SDK (a web service, not reached here): the answer to a cycling route request.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** A cycling route: its start and end points, and no steps. */
public class RideRouteResult extends RouteResult {
    public RideRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos);
    }
}
