/*
 * Stand-in for Google Maps (a renderer on Play services that cannot run here): where the camera of
 * a GoogleMap looks, its centre (target) and zoom level. Tilt and bearing are not modelled; the
 * map is always seen from straight above with north up.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        if (target == null) {
            throw new IllegalArgumentException("The camera target is required");
        }
        this.target = target;
        this.zoom = zoom;
    }
}
