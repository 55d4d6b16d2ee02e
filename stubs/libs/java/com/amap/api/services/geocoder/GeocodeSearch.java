// Stand-in for AMap's search SDK (a web service, not reached here): reverse geocoding answered from the coordinates alone.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

/**
 * Reverse geocoding without the web service: the address of a point is its own
 * "latitude,longitude", with empty region fields and no POIs. The listener hears the answer on
 * the main thread, after the call returns.
 */
public class GeocodeSearch {

    /** AMap's own coordinate system. */
    public static final String AMAP = "autonavi";

    /** The code of a successful answer. */
    static final int CODE_SUCCESS = 1000;
    /** The code of a request without a point. */
    static final int CODE_INVALID_PARAMETER = 1901;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /** Hears the answers to this search's requests. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers with code 1000, or 1901 (and an empty address) when the query has no point. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query == null ? null : query.getPoint();
        RegeocodeResult result = new RegeocodeResult(query,
                new RegeocodeAddress(point == null ? "" : point.toString()));
        int code = point == null ? CODE_INVALID_PARAMETER : CODE_SUCCESS;
        mainHandler.post(() -> {
            OnGeocodeSearchListener current = listener;
            if (current != null) {
                current.onRegeocodeSearched(result, code);
            }
        });
    }
}
