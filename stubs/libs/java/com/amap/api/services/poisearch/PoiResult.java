// Stand-in for AMap's search SDK (a web service, not reached here): the answer to a POI search.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/** A POI search request and the points found for it (none in the stand-in). */
public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    public PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois == null ? new ArrayList<PoiItem>() : pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    /** Pages available for the query: 0 when nothing was found. */
    public int getPageCount() {
        return pois.isEmpty() ? 0 : 1;
    }
}
