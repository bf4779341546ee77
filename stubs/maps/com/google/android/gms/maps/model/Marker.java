/* Stand-in for Google Play services' Marker, not served here: the placeholder map draws no marker. */
package com.google.android.gms.maps.model;

public final class Marker {
    public void setPosition(LatLng position) {
    }

    public void setSnippet(String snippet) {
    }
}
