/*
 * Stand-in for Google Maps (a renderer on Play services that cannot run here): a marker placed on
 * a GoogleMap by addMarker. It holds what the options gave it plus the tag the app attaches (the
 * advert it stands for). getIcon() is this stand-in's own inspection point: a test reads it to see
 * the icon a click switched to. GoogleMap.getMarkers() lists the markers on a map and
 * GoogleMap.clickMarker taps one.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private Object tag;

    public Marker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("A marker position is required");
        }
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
