/*
 * Stand-in for Google Maps (a renderer on Play services that cannot run here): a latitude/longitude
 * rectangle given by its south-west and north-east corners. When the rectangle crosses the 180th
 * meridian, southwest.longitude is greater than northeast.longitude (west 170, east -170 is a
 * 20-degree wide box). MapData keeps one and AppLocalCache stores it as Gson JSON, so the corners
 * are plain fields.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest == null || northeast == null) {
            throw new IllegalArgumentException("Both corners of the bounds are required");
        }
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("Southern latitude " + southwest.latitude
                    + " is north of the northern latitude " + northeast.latitude);
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        double latitude = (southwest.latitude + northeast.latitude) / 2.0;
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (west > east) {
            // Crosses the 180th meridian: measure eastwards from the west edge.
            east += 360.0;
        }
        return new LatLng(latitude, (west + east) / 2.0);
    }
}
