/*
 * Stand-in for Google Maps (a renderer on Play services that cannot run here): makes the camera
 * changes the screens pass to GoogleMap.moveCamera and animateCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        if (latLng == null) {
            throw new NullPointerException("The camera target is required");
        }
        return new CameraUpdate(latLng, zoom);
    }
}
