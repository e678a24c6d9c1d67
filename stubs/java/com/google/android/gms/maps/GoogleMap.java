/*
 * Stand-in for Google Maps (a renderer on Play services that cannot run here): the map behind a
 * MapView. It keeps its markers, the camera and the listeners the screens set; nothing is drawn.
 *
 * Camera: moveCamera and animateCamera change the camera at once (getCameraPosition and
 * getProjection see the new one straight away) and then, on the main thread as the real map does
 * once the move has been rendered, call the move-started listener and then the camera-idle
 * listener. Several moves before the main looper runs end in one started/idle pair. A map whose
 * MapView was destroyed calls no listener.
 *
 * Visible region: the map view's shape centred on the camera target. Its width spans
 * 360 / 2^zoom degrees of longitude; its height is the width times the view's height/width ratio,
 * measured in Web Mercator units, so the latitudes follow the usual map stretching (a square view
 * is assumed until the view has been laid out). The zoom is kept between 2 and 21.
 *
 * Taps, this stand-in's own entry points for tests: clickMarker(Marker) taps a marker (the marker
 * click listener runs; when there is none or it returns false the camera centres on the marker, the
 * map's default), clickMap(LatLng) taps the map elsewhere. getMarkers() lists the markers shown.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;
    /** Web Mercator stops at this latitude; the camera target is kept inside it. */
    private static final double MAX_MERCATOR_LATITUDE = 85.05112878;

    public interface OnCameraMoveStartedListener {
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private boolean cameraEventsPending;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        markers.clear();
    }

    /**
     * The markers on the map, oldest first: this stand-in's own inspection point.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        // Nothing is drawn, so the animation ends at once, in the same way as a move.
        changeCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(new VisibleRegion(visibleBounds()));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /**
     * Like the real map, needs the fine or the coarse location permission, and throws
     * SecurityException with neither.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            Context context = mapView.getContext();
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("My location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
            }
        }
        myLocationEnabled = enabled;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * Taps the marker, as a user would. It must be one of getMarkers().
     */
    public void clickMarker(Marker marker) {
        if (!markers.contains(marker)) {
            throw new IllegalArgumentException("The marker is not on the map");
        }
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!consumed) {
            changeCamera(new CameraUpdate(marker.getPosition(), Float.NaN));
        }
    }

    /**
     * Taps the map at a point where there is no marker, as a user would.
     */
    public void clickMap(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    private void changeCamera(CameraUpdate update) {
        CameraPosition wanted = update.applyTo(cameraPosition);
        double latitude = Math.max(-MAX_MERCATOR_LATITUDE, Math.min(MAX_MERCATOR_LATITUDE, wanted.target.latitude));
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, wanted.zoom));
        cameraPosition = new CameraPosition(new LatLng(latitude, wanted.target.longitude), zoom);
        if (cameraEventsPending) {
            return;
        }
        cameraEventsPending = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cameraEventsPending = false;
                if (mapView.isDestroyed()) {
                    return;
                }
                if (onCameraMoveStartedListener != null) {
                    onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                }
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    private LatLngBounds visibleBounds() {
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        double heightToWidth = (width > 0 && height > 0) ? (double) height / width : 1.0;
        double longitudeSpan = 360.0 / Math.pow(2.0, cameraPosition.zoom);
        // In Web Mercator one degree of longitude is as wide as pi/180 units of y.
        double halfHeightMercator = Math.toRadians(longitudeSpan) * heightToWidth / 2.0;
        double centreMercator = mercatorY(cameraPosition.target.latitude);
        double south = latitudeOfMercatorY(centreMercator - halfHeightMercator);
        double north = latitudeOfMercatorY(centreMercator + halfHeightMercator);
        double west = cameraPosition.target.longitude - longitudeSpan / 2.0;
        double east = cameraPosition.target.longitude + longitudeSpan / 2.0;
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    private static double mercatorY(double latitude) {
        double radians = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4.0 + radians / 2.0));
    }

    private static double latitudeOfMercatorY(double y) {
        return Math.toDegrees(2.0 * Math.atan(Math.exp(y)) - Math.PI / 2.0);
    }
}
