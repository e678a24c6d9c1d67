/*
 * Stand-in for Google Maps (a renderer on Play services that cannot run here): makes marker images
 * from drawable resources. As with the real library, the maps library must be initialised first
 * (MapsInitializer.initialize, or a MapView's onCreate); the resource must exist in the app.
 */
package com.google.android.gms.maps.model;

import android.content.Context;

import com.google.android.gms.maps.MapsInitializer;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = MapsInitializer.getInitializedContext();
        if (context == null) {
            throw new IllegalStateException("The maps library is not initialised: call MapsInitializer.initialize first");
        }
        // Throws Resources.NotFoundException for an id that names no resource, as drawing the
        // marker would.
        context.getResources().getResourceName(resourceId);
        return new BitmapDescriptor(resourceId);
    }
}
