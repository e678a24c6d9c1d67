/*
 * Stand-in for Google Maps (a renderer on Play services that cannot run here): initialises the
 * maps library before BitmapDescriptorFactory is used. Here that means keeping the application
 * context, through which marker icon resources are checked.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private static Context applicationContext;

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("A context is required to initialise the maps library");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return ConnectionResult.SUCCESS;
    }

    /**
     * For BitmapDescriptorFactory: the context given to initialize, or null before it was called.
     */
    public static synchronized Context getInitializedContext() {
        return applicationContext;
    }
}
