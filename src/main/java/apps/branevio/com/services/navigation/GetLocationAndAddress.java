/*
 * Finds the device's position through the best enabled location provider and turns the latitude
 * and longitude into an address, showing each step as a toast. The constructor calls getMyLocation
 * at once, so creating an instance starts listening for updates. getMyLocation uses the last known
 * fix if there is one. onLocationChanged and setMyLocation both overwrite the public latitude and
 * longitude fields and then call getMyAddress, which refills the public addresses list. Callers
 * read these public fields directly after any of these paths has run.
 */
package apps.branevio.com.services.navigation;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

 public class GetLocationAndAddress implements LocationListener {
    private Context activityContext;
    public Location myLocation;
    /**
     * A value of 0.0 means no fix has been stored yet. It stays 0.0 until a last known location,
     * an update or setMyLocation supplies one.
     */
    public double latitude =0.0, longitude=0.0;
    /**
     * Holds at most one result from the latest successful reverse geocoding. It keeps its previous
     * value when getFromLocation throws.
     */
    public List<Address> addresses;
    public GetLocationAndAddress( Context mapActivity ){
        activityContext = mapActivity;
        getMyLocation();
    }


    public void getMyLocation() {
        LocationManager locationManager = (LocationManager) activityContext.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String Provider;

        // An empty Criteria with enabledOnly true picks among enabled providers only, and returns
        // null when none is enabled.
        Provider = locationManager.getBestProvider(criteria, true);
        if (Provider == null) {
            Toast.makeText(activityContext,"Can not Get Last Known Location", Toast.LENGTH_LONG).show();
            return;
        }
        // From here on the device's changes reach onLocationChanged.
        locationManager.requestLocationUpdates(Provider, 0, 0, this);

        Toast.makeText(activityContext, "Our Provider is : " + Provider, Toast.LENGTH_LONG).show();
        // If the provider has no cached fix, latitude and longitude keep their previous values
        // (0.0 at first) until onLocationChanged fires.
        if (locationManager.getLastKnownLocation(Provider) != null) {
            myLocation = locationManager.getLastKnownLocation(Provider);
            latitude = myLocation.getLatitude();
            longitude = myLocation.getLongitude();
            getMyAddress();
        }else Toast.makeText(activityContext,"Can not Get Last Known Location", Toast.LENGTH_LONG).show();
    }

    public void getMyAddress(){
        try {
            Geocoder geo = new Geocoder(activityContext.getApplicationContext(), Locale.getDefault());
            // With maxResults 1 the list holds zero or one entry, so index 0 is the only one the
            // toast reads.
            addresses = geo.getFromLocation(latitude ,longitude, 1);
            if (addresses.isEmpty()) {
                Toast.makeText(activityContext,"Waiting for Location", Toast.LENGTH_LONG).show();
            }
            else {
                if (addresses.size() > 0)
                    Toast.makeText(activityContext,"Address:- " + addresses.get(0).getAdminArea() + " , " + addresses.get(0).getLocality() + " , "  + addresses.get(0).getFeatureName(), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            // The exception is only logged, so callers see the old addresses and the coordinates
            // still in place.
            e.printStackTrace(); // getFromLocation() may sometimes fail
        }
    }
    /**
     * Lets a caller supply coordinates without a Location object. myLocation is left unchanged.
     */
    public void setMyLocation(double latitude,double longitude){
        this.latitude  = latitude;
        this.longitude = longitude;
        getMyAddress();
    }
    @Override
    public void onLocationChanged(Location location) {
        // Updates were requested with a minimum time and distance of 0, so this can run for every
        // fix the provider reports.
        myLocation = location;
        Toast.makeText(activityContext, "Current Location is : " + location.toString(), Toast.LENGTH_LONG).show();
        latitude = myLocation.getLatitude();
        longitude = myLocation.getLongitude();
        getMyAddress();
    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Toast.makeText(activityContext,"Provider : " + provider.toString()+ "Status is " + status + " : Extras : " + extras.toString(), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onProviderEnabled(String provider) {

    }
    @Override
    public void onProviderDisabled(String provider) {

    }

}
