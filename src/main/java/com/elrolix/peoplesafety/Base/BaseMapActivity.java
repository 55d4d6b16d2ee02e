/*
 * Base activity for AMap screens. initMap or initMapLite must be called with the layout's MapView
 * first, because every other helper reads aMap, which is null until then. The full setup sets a
 * location style with a custom dot, turns on the my-location layer and registers this activity as
 * info-window adapter and as map-click, marker-click and location listener; the lite setup enables
 * location and map clicks only. Markers are drawn from inflated views and tagged with a string
 * object, which the find and delete helpers match against.
 */
package com.elrolix.peoplesafety.Base;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.ImageUtil;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;

public abstract class BaseMapActivity extends BaseActivity implements AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener {

    private static final String TAG ="BaseMapActivity" ;
    public AMap aMap = null;
    private MyLocationStyle locationStyle;
    /**
     * The last saved location, read from SpHelper once when the activity object is constructed;
     * nothing in this class updates it.
     */
    public PeoPlesafefLocation location = SpHelper.getInstance().getLocation();

    public void initMap(Bundle savedInstanceState, MapView mapView) {
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        locationStyle = new MyLocationStyle();
        // Location updates use an interval of 5000 (milliseconds in AMap), and the location dot is
        // the gps_point drawable.
        locationStyle.interval(5000);
        locationStyle.myLocationType(5);

        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));

        aMap.setMyLocationStyle(locationStyle);
        aMap.setInfoWindowAdapter(this);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        // Animates to three levels below the map's maximum zoom; initMapLite starts at the same
        // zoom.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 3));
    }

    /**
     * Lighter setup with no location style, no info-window adapter and no marker or
     * location-change listener, so only map clicks reach this activity.
     */
    public void initMapLite(Bundle savedInstanceState, MapView mapView) {
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setMyLocationEnabled(true);
        aMap.setOnMapClickListener(this);
        aMap.animateCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 3));
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Returning false leaves the click unconsumed, so the map's default marker handling still
     * runs.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void handleLocationChange(Location location) {

    }

    public void moveCamera(String lat, String lng) {
        // Strings are parsed with Double.valueOf, so a non-numeric value throws
        // NumberFormatException. The camera jumps without animation to zoom 16 with no tilt or
        // bearing.
        CameraPosition cameraPosition = new CameraPosition(new LatLng(Double.valueOf(lat), Double.valueOf(lng)), 16, 0, 0);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.moveCamera(cameraUpdate);
    }

    public Marker addMarker(String lat, String lng, View view, String tag) {
        // The anchor (0.5, 1.0) puts the bottom centre of the view's bitmap on the point, so a
        // pin-shaped view points at the location; the marker is draggable and flat.
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 1.0f).position(new LatLng(Double.valueOf(lat), Double.valueOf(lng))).icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.convertViewToBitmap(view))).draggable(true).setFlat(true);
        Marker marker = aMap.addMarker(options);
        // Only a non-empty tag is stored. Untagged markers keep a null object, so findMarkerByTag
        // and both delete helpers leave them alone.
        if (!TextUtils.isEmpty(tag)) {
            marker.setObject(tag);
        }
        return marker;
    }

    /**
     * The three marker views share item_marker_base and differ in background; the orange and red
     * ones both use orange_f47b41 text, and the blue one uses text_blue.
     */
    public View createOrangeMarkerView(String title) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_marker_base, null);
        ((RelativeLayout) view.findViewById(R.id.rl_main)).setBackgroundResource(R.mipmap.team_btn_location_orange_one);
        TextView mTVTitle = view.findViewById(R.id.tv_title);
        mTVTitle.setText(title);
        mTVTitle.setTextColor(ContextCompat.getColor(this, R.color.orange_f47b41));
        return view;
    }

    public View createRedMarkerView(String title) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_marker_base, null);
        ((RelativeLayout) view.findViewById(R.id.rl_main)).setBackgroundResource(R.mipmap.team_btn_location_red_one);
        TextView mTVTitle = view.findViewById(R.id.tv_title);
        mTVTitle.setText(title);
        mTVTitle.setTextColor(ContextCompat.getColor(this, R.color.orange_f47b41));
        return view;
    }

    public View createBlueMarkerView(String title) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_marker_base, null);
        ((RelativeLayout) view.findViewById(R.id.rl_main)).setBackgroundResource(R.mipmap.team_btn_location_blue_one);
        TextView mTVTitle = view.findViewById(R.id.tv_title);
        mTVTitle.setText(title);
        mTVTitle.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
        return view;
    }


    public void requestInputTips(String city, Inputtips.InputtipsListener listener){
        // The given string is the query's first argument and the second is empty; results arrive
        // later at listener through the asynchronous request.
        InputtipsQuery  inputQuery = new InputtipsQuery(city, "");
        Inputtips inputTips = new Inputtips(this, inputQuery);

        inputTips.setInputtipsListener(listener);
        inputTips.requestInputtipsAsyn();

    }

    public void deleteAllMarkers() {
        // Walks backwards and fetches getMapScreenMarkers again on each pass. Markers with no
        // object are kept, and so is one whose object reads as the fixed label in the condition;
        // every other tagged marker is removed.
        for (int i = aMap.getMapScreenMarkers().size() - 1; i >= 0; i--) {
            Marker marker = aMap.getMapScreenMarkers().get(i);
            if (marker.getObject() != null && !marker.getObject().toString().equals("集合位置")) {
                Lg.i(TAG, "deleteAllMarker: " + i);
                marker.remove();
            }
        }
    }

    public void deleteMarkersByTag(String tag) {
        // Same backward walk; several markers can share a tag, and each one whose object string
        // equals tag is removed.
        for (int i = aMap.getMapScreenMarkers().size() - 1; i >= 0; i--) {
            Marker marker = aMap.getMapScreenMarkers().get(i);
            if (marker.getObject() != null &&
                    marker.getObject().toString().equals(tag)) {
                marker.remove();
            }
        }
    }


    /**
     * Great-circle distance in whole metres between two coordinates given in degrees, on a sphere
     * of radius 6371 km. Example: from (0, 0) to (0, 1) the angle is acos(cos 1°) = 0.0174533 rad;
     * times 6371 gives 111.195 km, times 1000 gives 111194.9, and the method returns 111194.
     */
    public int calculateDistance(double oriLat, double oriLng, double disLat, double disLng) {
        double radLat1 = oriLat * (Math.PI / 180);
        double radLat2 = disLat * (Math.PI / 180);
        // spherical law of cosines, result in metres
        double s = Math.acos(Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(disLng * (Math.PI / 180) - oriLng * (Math.PI / 180)));
        s = s * 6371;
        s = (s * 1000);
        // The int cast truncates toward zero. For nearly identical points the cosine can round
        // above 1, where acos gives NaN, and the cast turns NaN into 0.
        return (int) s;
    }

    public Marker findMarkerByTag(String tag) {
        // Returns the first marker in the on-screen list whose object string equals tag, or null
        // when none matches.
        for (int i = 0; i < aMap.getMapScreenMarkers().size(); i++) {
            Marker marker = aMap.getMapScreenMarkers().get(i);
            if (marker.getObject() != null && marker.getObject().toString().equals(tag)) {
                return marker;
            }
        }
        return null;
    }
}
