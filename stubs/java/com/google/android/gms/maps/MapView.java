/*
 * Stand-in for Google Maps (a renderer on Play services that cannot run here): the view that shows
 * a GoogleMap. It draws nothing. The screens forward their lifecycle to it; getMapAsync hands its
 * GoogleMap to the callback on the main thread (a Handler post), as the real view does once the
 * map is loaded. After onDestroy no callback and no camera listener is called.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GoogleMap googleMap;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Like the real view, creating it initialises the maps library.
        MapsInitializer.initialize(getContext());
        destroyed = false;
    }

    // Nothing is rendered, so there is nothing to resume, pause or free.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void onLowMemory() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (googleMap == null) {
            googleMap = new GoogleMap(this);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapReady(googleMap);
                }
            }
        });
    }

    boolean isDestroyed() {
        return destroyed;
    }
}
