// Stand-in for AMap's search SDK (a web service, not reached here): the address a reverse geocode answers.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The address of a point. The stand-in has no geocoder: the formatted address is the point's own
 * "latitude,longitude", the region fields are "" and the POI and AOI lists are empty.
 */
public class RegeocodeAddress {
    private final String formatAddress;
    private final List<PoiItem> pois = new ArrayList<>();
    private final List<AoiItem> aois = new ArrayList<>();

    public RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress == null ? "" : formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public List<AoiItem> getAois() {
        return aois;
    }
}
