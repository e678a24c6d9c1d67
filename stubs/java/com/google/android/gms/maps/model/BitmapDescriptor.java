/*
 * Stand-in for Google Maps (a renderer on Play services that cannot run here): a marker image.
 * It keeps the drawable resource it was made from; getResourceId() is this stand-in's own
 * inspection point (nothing is drawn here), so a test can tell which icon a marker shows.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
