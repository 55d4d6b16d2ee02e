// Stand-in for AMap's location SDK (a device): one location report, an android.location.Location with address fields.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * One report of an {@link AMapLocationClient}: the device's fix plus an error code, a location
 * type and address fields.
 *
 * <p>The device does not geocode, so the address fields are read from the Location's extras
 * Bundle under the keys named by the {@code KEY_*} constants (the same names as the getters:
 * "province", "city", "district", "adCode", ...). A field the extras do not hold reads as "".
 */
public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** No fix could be read because the app lacks the location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** None of the gps, network and passive providers holds a fix. */
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;
    public static final int LOCATION_TYPE_LAST_LOCATION_CACHE = 9;

    public static final String KEY_PROVINCE = "province";
    public static final String KEY_CITY = "city";
    public static final String KEY_DISTRICT = "district";
    public static final String KEY_AD_CODE = "adCode";
    public static final String KEY_CITY_CODE = "cityCode";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_STREET = "street";
    public static final String KEY_STREET_NUM = "streetNum";
    public static final String KEY_POI_NAME = "poiName";
    public static final String KEY_AOI_NAME = "aoiName";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_DESCRIPTION = "description";

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType;

    /** An empty report from the named provider: 0,0 and no address. */
    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * A report of the given fix; its extras (and so its address fields) are copied with it. The
     * location type follows the fix's provider: gps, network (wifi) or any other (cache).
     */
    public AMapLocation(Location location) {
        super(location);
        String provider = location.getProvider();
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            locationType = LOCATION_TYPE_GPS;
        } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            locationType = LOCATION_TYPE_WIFI;
        } else {
            locationType = LOCATION_TYPE_LAST_LOCATION_CACHE;
        }
    }

    /** 0 for a fix; otherwise why there is none. */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /** One of the {@code LOCATION_TYPE_*} values, or 0 when there is no fix. */
    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getProvince() {
        return field(KEY_PROVINCE);
    }

    public String getCity() {
        return field(KEY_CITY);
    }

    public String getDistrict() {
        return field(KEY_DISTRICT);
    }

    public String getAdCode() {
        return field(KEY_AD_CODE);
    }

    public String getCityCode() {
        return field(KEY_CITY_CODE);
    }

    public String getAddress() {
        return field(KEY_ADDRESS);
    }

    public String getStreet() {
        return field(KEY_STREET);
    }

    public String getStreetNum() {
        return field(KEY_STREET_NUM);
    }

    public String getPoiName() {
        return field(KEY_POI_NAME);
    }

    public String getAoiName() {
        return field(KEY_AOI_NAME);
    }

    public String getCountry() {
        return field(KEY_COUNTRY);
    }

    public String getDescription() {
        return field(KEY_DESCRIPTION);
    }

    private String field(String key) {
        Bundle extras = getExtras();
        if (extras == null) {
            return "";
        }
        String value = extras.getString(key);
        return value == null ? "" : value;
    }

    /** The fix's coordinate system: the device reports WGS84. */
    public String getCoordType() {
        return "WGS84";
    }

    /** As AMap writes it: the fields of toStr(), which the app parses field by field. */
    @Override
    public String toString() {
        return toStr();
    }

    /** A one-line summary of the report for logs. */
    public String toStr() {
        return "latitude=" + getLatitude()
                + "#longitude=" + getLongitude()
                + "#provider=" + getProvider()
                + "#locationType=" + locationType
                + "#accuracy=" + getAccuracy()
                + "#time=" + getTime()
                + "#country=" + getCountry()
                + "#province=" + getProvince()
                + "#city=" + getCity()
                + "#district=" + getDistrict()
                + "#adCode=" + getAdCode()
                + "#address=" + getAddress()
                + "#errorCode=" + errorCode
                + "#errorInfo=" + errorInfo;
    }
}
