/*
 * Stand-in for Google Play services' GoogleMap, which is not served here: a plain placeholder
 * instead of a map, with the my-location button and the device's location that the real map has.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final Context context;
    final FrameLayout placeholder;
    private final Button myLocationButton;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    GoogleMap(Context context) {
        this.context = context;
        placeholder = new FrameLayout(context);
        placeholder.setBackgroundColor(Color.parseColor("#A5D6A7"));
        myLocationButton = new Button(context);
        myLocationButton.setText("My Location");
        myLocationButton.setVisibility(View.GONE);
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (myLocationButtonClickListener != null) myLocationButtonClickListener.onMyLocationButtonClick();
            }
        });
        placeholder.addView(myLocationButton, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    // Nothing is drawn, so the map type and the camera change nothing that shows.
    public void setMapType(int type) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    // The device's last known location from its best enabled provider, or null while none is known.
    public Location getMyLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.getBestProvider(new Criteria(), true);
        return provider == null ? null : locationManager.getLastKnownLocation(provider);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }
}
