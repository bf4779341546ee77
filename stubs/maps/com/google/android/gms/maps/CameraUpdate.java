/* Stand-in for Google Play services' CameraUpdate, not served here: the placeholder map has no camera. */
package com.google.android.gms.maps;

public final class CameraUpdate {
}
