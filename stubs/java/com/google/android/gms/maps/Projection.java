/*
 * Stand-in for Google Maps (a renderer on Play services that cannot run here): what the camera
 * showed when GoogleMap.getProjection() was called. It is a snapshot; later camera moves do not
 * change it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(VisibleRegion visibleRegion) {
        this.visibleRegion = visibleRegion;
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
