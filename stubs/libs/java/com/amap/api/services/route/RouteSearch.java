// Stand-in for AMap's search SDK (a web service, not reached here): route search; the app only implements its callback.
package com.amap.api.services.route;

/**
 * Route search. The app implements {@link OnRouteSearchListener} but never asks for a route, so
 * only the callback is here.
 */
public class RouteSearch {

    /** Hears the answers to route requests, one method per way of travel. */
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
