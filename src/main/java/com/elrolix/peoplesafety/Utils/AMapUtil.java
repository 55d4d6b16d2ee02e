package com.elrolix.peoplesafety.Utils;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Location helpers.
 */
public class AMapUtil {

    /**
     * True when the device's GPS or network location is switched on.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** A map point (LatLng) as the search services take it (LatLonPoint). */
    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /** A search services' point (LatLonPoint) as a map point (LatLng). */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
    /** Hears the address found for a point. */
    public interface GoogleSiteView {
        void fwrSiteSuccess(com.amap.api.services.geocoder.RegeocodeAddress address,
                            java.util.List<com.amap.api.services.geocoder.AoiItem> aoiList, String formatAddress);

        void fwrFails();
    }

    /**
     * Looks up the address of a point (lat, lng as text) and hands it to the view: the area items
     * around it and its formatted address.
     */
    public static void ForNUmgetSite(Context context, GoogleSiteView view, String lat, String lng) {
        com.amap.api.services.geocoder.GeocodeSearch search = new com.amap.api.services.geocoder.GeocodeSearch(context);
        search.setOnGeocodeSearchListener(new com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult result, int rCode) {
                if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
                    com.amap.api.services.geocoder.RegeocodeAddress address = result.getRegeocodeAddress();
                    view.fwrSiteSuccess(address, address.getAois(), address.getFormatAddress());
                } else {
                    view.fwrFails();
                }
            }

            @Override
            public void onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult result, int rCode) {
            }
        });
        search.getFromLocationAsyn(new com.amap.api.services.geocoder.RegeocodeQuery(
                new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lng)), 200,
                com.amap.api.services.geocoder.GeocodeSearch.AMAP));
    }

    /** A distance in metres as the lists show it: "850米" under a kilometre, "2.4公里" above. */
    public static String getFriendlyLength(float lenMeter) {
        if (lenMeter < 1000) {
            return (int) lenMeter + "米";
        }
        return String.format(java.util.Locale.US, "%.1f公里", lenMeter / 1000);
    }
}
