/*
 * Bundles a map viewport, given as LatLngBounds and a zoom level, with an address string for that
 * location. It has one constructor taking all three values and plain setters, and nothing keeps
 * the address consistent with the bounds or the zoom.
 */
package com.obnefen.r4r.models;

import com.google.android.gms.maps.model.LatLngBounds;

public class MapData {
    private LatLngBounds bounds;
    /**
     * A float, the same type the Google Maps camera uses for zoom.
     */
    private float zoomLevel;

    private String locationAdress;

    public MapData(LatLngBounds bounds, float zoomLevel, String locationAdress) {
        this.bounds = bounds;
        this.zoomLevel = zoomLevel;
        this.locationAdress = locationAdress;
    }

    public String getLocationAdress() {
        return locationAdress;
    }

    public void setLocationAdress(String locationAdress) {
        this.locationAdress = locationAdress;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
