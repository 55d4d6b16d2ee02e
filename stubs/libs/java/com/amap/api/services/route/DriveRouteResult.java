// Stand-in for AMap's search SDK (a web service, not reached here): the answer to a driving route request.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** A driving route: its start and end points, and no steps. */
public class DriveRouteResult extends RouteResult {
    public DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos);
    }
}
