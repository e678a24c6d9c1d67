/*
 * Stand-in for Google Maps (a renderer on Play services that cannot run here): the part of the
 * map the camera shows, as GoogleMap.getProjection() computes it from the camera and the map
 * view's size.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
