/*
 * Stand-in for Google Maps (a renderer on Play services that cannot run here): told by
 * MapView.getMapAsync when the map is ready to use.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
