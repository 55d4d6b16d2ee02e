// Stand-in for AMap's search SDK (a web service, not reached here): the answer to a bus route request.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** A bus route: its start and end points, and no steps. */
public class BusRouteResult extends RouteResult {
    public BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos);
    }
}
