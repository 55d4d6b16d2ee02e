// Stand-in for AMap's 3D map SDK (its map is drawn by a native renderer that does not run on the JVM): the map
// object behind a MapView. It keeps the camera, markers, lines and polygons in memory, turns taps on the view into
// marker or map clicks, shows info windows as child views, and runs the own-location layer on Android's
// LocationManager. Nothing is drawn.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final int MAP_TYPE_NIGHT = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        /** Returning true consumes the click; false lets the map open the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        /** The whole window; null lets the map draw its frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private static final String STATE_LAT = "com.amap.api.maps.camera.lat";
    private static final String STATE_LNG = "com.amap.api.maps.camera.lng";
    private static final String STATE_ZOOM = "com.amap.api.maps.camera.zoom";

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private int mapType = 1;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    private Marker infoWindowMarker;
    private View infoWindowView;

    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean locating;
    private boolean paused;
    private Location myLocation;
    private final LocationListener locationListener = this::onLocationFix;

    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void onMarkerRemoved(Marker marker) {
            markers.remove(marker);
            if (infoWindowMarker == marker) AMap.this.hideInfoWindow();
        }

        @Override
        public void onMarkerChanged(Marker marker) {
            if (infoWindowMarker == marker) placeInfoWindow();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            AMap.this.showInfoWindow(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (infoWindowMarker == marker) AMap.this.hideInfoWindow();
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    // ---- settings and listeners ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public float getMaxZoomLevel() {
        return Mercator.MAX_ZOOM;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    /** Jumps to the new camera at once; the camera listener hears of it on the next main-loop turn. */
    public void animateCamera(CameraUpdate update) {
        // The real SDK moves the camera through an animation and reports the steps along the way
        // through onCameraChange. Here the listener gets exactly one onCameraChange and one
        // onCameraChangeFinish, and both carry the final position.
        applyCamera(update);
    }

    private void applyCamera(CameraUpdate update) {
        if (update == null) return;
        CameraPosition next = update.transform.apply(camera, viewWidth(), viewHeight(), density());
        camera = new CameraPosition(next.target, Mercator.clampZoom(next.zoom), next.tilt, next.bearing);
        placeInfoWindow();
        CameraPosition settled = camera;
        main.post(() -> {
            OnCameraChangeListener l = cameraChangeListener;
            if (l != null) {
                l.onCameraChange(settled);
                l.onCameraChangeFinish(settled);
            }
        });
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerHost);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        polylines.add(line);
        return line;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon[] self = new Polygon[1];
        self[0] = new Polygon(options, () -> polygons.remove(self[0]));
        polygons.add(self[0]);
        return self[0];
    }

    /** Every marker the map holds, in the order they were added; a copy, so callers may remove while looping. */
    public List<Marker> getMapScreenMarkers() {
        // Real AMap lists only the markers inside the visible part of the map. This stub ignores
        // the camera and the view bounds, so markers off screen are returned too.
        return new ArrayList<>(markers);
    }

    /** Removes every marker, line and polygon. The own-location layer stays. */
    public void clear() {
        for (Marker m : new ArrayList<>(markers)) m.remove();
        for (Polygon p : new ArrayList<>(polygons)) p.remove();
        polylines.clear();
        hideInfoWindow();
    }

    // ---- own location ----

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style != null ? style : new MyLocationStyle();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && !paused) {
            startLocating();
        } else if (!enabled) {
            stopLocating();
        }
    }

    /** The last fix the own-location layer received, or null before the first one. */
    public Location getMyLocation() {
        return myLocation;
    }

    private void startLocating() {
        if (locating) return;
        LocationManager lm = locationManager();
        if (lm == null) return;
        locating = true;
        Location best = null;
        try {
            List<String> providers = lm.getProviders(true);
            for (String provider : providers) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider) && providers.size() > 1) continue;
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
                lm.requestLocationUpdates(provider, Math.max(0, myLocationStyle.getInterval()), 0f,
                        locationListener, Looper.getMainLooper());
            }
        } catch (SecurityException noPermission) {
            // Without a location permission the layer gets no fixes, as on a phone.
        }
        if (best != null) {
            Location first = best;
            main.post(() -> onLocationFix(first));
        }
    }

    private void stopLocating() {
        if (!locating) return;
        locating = false;
        LocationManager lm = locationManager();
        if (lm != null) lm.removeUpdates(locationListener);
    }

    private void onLocationFix(Location raw) {
        if (!myLocationEnabled || !locating || raw == null) return;
        // the SDK hands on its own Location, whose text is AMap's "latitude=..#address=.." form
        Location fix = new com.amap.api.location.AMapLocation(raw);
        if (fix.getExtras() == null) fix.setExtras(new Bundle());
        boolean first = myLocation == null;
        myLocation = fix;
        int type = myLocationStyle.getMyLocationType();
        if (type <= 1) stopLocating();
        // Here types 3 and 4 only recentre the camera. In the real SDK they also turn the map or
        // the location icon with the device's heading, but this stub reads no heading.
        if ((type == 1 && first) || (type >= 2 && type <= 4)) {
            moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(fix.getLatitude(), fix.getLongitude())));
        }
        if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(fix);
    }

    private LocationManager locationManager() {
        return (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    // ---- MapView lifecycle ----

    void onCreate(Bundle savedState) {
        if (savedState != null && savedState.containsKey(STATE_LAT)) {
            camera = new CameraPosition(new LatLng(savedState.getDouble(STATE_LAT), savedState.getDouble(STATE_LNG)),
                    savedState.getFloat(STATE_ZOOM), 0f, 0f);
        }
    }

    void onSaveInstanceState(Bundle outState) {
        outState.putDouble(STATE_LAT, camera.target.latitude);
        outState.putDouble(STATE_LNG, camera.target.longitude);
        outState.putFloat(STATE_ZOOM, camera.zoom);
    }

    void onResume() {
        paused = false;
        if (myLocationEnabled) startLocating();
    }

    void onPause() {
        paused = true;
        stopLocating();
    }

    void onDestroy() {
        stopLocating();
        hideInfoWindow();
        main.removeCallbacksAndMessages(null);
    }

    // ---- taps and screen positions ----

    /** A tap at view pixel (x, y): the topmost marker whose icon covers it is clicked, otherwise the map. */
    void onTap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (iconBounds(m).contains(x, y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(m)) {
                    m.showInfoWindow();
                }
                return;
            }
        }
        hideInfoWindow();
        if (mapClickListener != null) {
            double world = Mercator.worldSize(camera.zoom, density());
            double cx = Mercator.x(camera.target.longitude, world);
            double cy = Mercator.y(camera.target.latitude, world);
            mapClickListener.onMapClick(Mercator.toLatLng(cx + x - viewWidth() / 2.0, cy + y - viewHeight() / 2.0, world));
        }
    }

    private PointF toScreen(LatLng p) {
        double world = Mercator.worldSize(camera.zoom, density());
        double cx = Mercator.x(camera.target.longitude, world);
        double cy = Mercator.y(camera.target.latitude, world);
        return new PointF((float) (Mercator.x(p.longitude, world) - cx + viewWidth() / 2.0),
                (float) (Mercator.y(p.latitude, world) - cy + viewHeight() / 2.0));
    }

    private android.graphics.RectF iconBounds(Marker m) {
        if (m.getPosition() == null) return new android.graphics.RectF();
        PointF at = toScreen(m.getPosition());
        List<BitmapDescriptor> icons = m.getIcons();
        Bitmap bitmap = icons.isEmpty() ? null : icons.get(0).getBitmap(view.getContext());
        float w = bitmap != null ? bitmap.getWidth() : 32 * density();
        float h = bitmap != null ? bitmap.getHeight() : 32 * density();
        float left = at.x - m.getAnchorU() * w;
        float top = at.y - m.getAnchorV() * h;
        return new android.graphics.RectF(left, top, left + w, top + h);
    }

    // ---- info window ----

    private void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                View contents = infoWindowAdapter.getInfoContents(marker);
                if (contents != null) window = framed(contents);
            }
        }
        if (window == null && (marker.getTitle() != null || marker.getSnippet() != null)) {
            window = framed(defaultContents(marker));
        }
        hideInfoWindow();
        if (window == null) return;
        infoWindowMarker = marker;
        infoWindowView = window;
        view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    private void hideInfoWindow() {
        if (infoWindowView != null) view.removeView(infoWindowView);
        infoWindowView = null;
        infoWindowMarker = null;
    }

    /** Puts the window's bottom centre just above the marker's icon. */
    void placeInfoWindow() {
        if (infoWindowView == null || infoWindowMarker == null) return;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        infoWindowView.measure(unspecified, unspecified);
        android.graphics.RectF icon = iconBounds(infoWindowMarker);
        infoWindowView.setTranslationX(icon.centerX() - infoWindowView.getMeasuredWidth() / 2f);
        infoWindowView.setTranslationY(icon.top - infoWindowView.getMeasuredHeight());
    }

    private View framed(View contents) {
        if (contents.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) contents.getParent()).removeView(contents);
        }
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.setBackgroundColor(0xffffffff);
        int pad = (int) (8 * density());
        frame.setPadding(pad, pad, pad, pad);
        frame.addView(contents);
        return frame;
    }

    private View defaultContents(Marker marker) {
        LinearLayout box = new LinearLayout(view.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        if (marker.getTitle() != null) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            box.addView(title);
        }
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(view.getContext());
            snippet.setText(marker.getSnippet());
            box.addView(snippet);
        }
        return box;
    }

    private int viewWidth() {
        int w = view.getWidth();
        return w > 0 ? w : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        int h = view.getHeight();
        return h > 0 ? h : view.getResources().getDisplayMetrics().heightPixels;
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }
}
