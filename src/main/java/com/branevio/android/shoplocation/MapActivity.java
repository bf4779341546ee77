package com.branevio.android.shoplocation;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import apps.branevio.com.services.navigation.GetLocationAndAddress;
import apps.branevio.com.services.phpmysql.ShopSelect;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MapActivity extends FragmentActivity {
    public GoogleMap mMap;
    GetLocationAndAddress GLA;
    public double latitude, longitude;
    public Location myLocation;
    public Marker locationMarker;
    public List<Address> addresses;
    EditText LongitudeTxt, LatitudeTxt, BuildingNumber,
            StreetNameTxt, FullAddressTxt, CommentTxt;
    Button Save;
    String  Governerate,
            Region,
            Account = "null" ,
            Shop,
            Channel,
            Project,
            OwnerName,
            OwnerMobile,
            OwnerMobile2,
            ContactName,
            ContactMobile,
            ContactMobile2,
            LandLine,
            BuilderNumber,
            StreetName,
            FullAddress,
            Comment,
            Longitude,
            Latitude,
            MemberCode,
            MemberName,
            Department,
            Area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        GLA = new GetLocationAndAddress(this);
        setUpMapIfNeeded();
        LongitudeTxt = (EditText)findViewById(R.id.longitudeTxt);
        LongitudeTxt.setKeyListener(null);
        LatitudeTxt = (EditText)findViewById(R.id.latitudeTxt);
        LatitudeTxt.setKeyListener(null);
        BuildingNumber = (EditText)findViewById(R.id.buildingNumberTxt);
        StreetNameTxt = (EditText)findViewById(R.id.streetNameTxt);
        FullAddressTxt = (EditText) findViewById(R.id.fullAddressTxt);
        CommentTxt = (EditText)findViewById(R.id.commentTxt);
        Save = (Button)findViewById(R.id.saveBtn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        getShopInfo();
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( !LongitudeTxt.getText().toString().isEmpty() &&
                    !LatitudeTxt.getText().toString().isEmpty() &&
                    !BuildingNumber.getText().toString().isEmpty() &&
                    !StreetNameTxt.getText().toString().isEmpty() &&
                    !FullAddressTxt.getText().toString().isEmpty() ) {

                    Longitude = LongitudeTxt.getText().toString();
                    Latitude = LatitudeTxt.getText().toString();
                    BuilderNumber = BuildingNumber.getText().toString();
                    StreetName = StreetNameTxt.getText().toString();
                    FullAddress = FullAddressTxt.getText().toString();
                    Comment = CommentTxt.getText().toString();

                    String  AccountCode = null,
                            AccountName = null,
                            ShopCode = null,
                            ShopName = null;

                    try{
                        if (!Account.equalsIgnoreCase(null)) {
                            String[] AccountCodeName = Account.replace(" || ", ">").split(">");
                            AccountCode = AccountCodeName[0];
                            AccountName = AccountCodeName[1];
                        }
                    }catch (NullPointerException | ArrayIndexOutOfBoundsException e){
                        AccountCode ="";AccountName ="";
                    }

                    if(Shop.contains(" || ")){
                        String[] ShopCodeName = Shop.replace(" || ",">").split(">");
                        ShopCode = ShopCodeName[0];
                        ShopName = ShopCodeName[1];
                    }else {
                        ShopCode = "New Shop";
                        ShopName = Shop;
                    }

                    new ShopSelect(MapActivity.this,
                            "Save="+"Save"+
                                    "&Area="+encodeParam(Area)+
                                    "&Governorate="+encodeParam(Governerate)+
                                    "&Region="+encodeParam(Region)+
                                    "&AccountCode="+encodeParam(AccountCode)+
                                    "&AccountName="+encodeParam(AccountName)+
                                    "&ShopCode="+encodeParam(ShopCode)+
                                    "&ShopName="+encodeParam(ShopName)+
                                    "&Channel="+encodeParam(Channel)+
                                    "&Project="+encodeParam(Project)+
                                    "&OwnerName="+encodeParam(OwnerName)+
                                    "&OwnerMobile="+encodeParam(OwnerMobile)+
                                    "&OwnerMobile2="+encodeParam(OwnerMobile2)+
                                    "&ContactName="+encodeParam(ContactName)+
                                    "&ContactMobile="+encodeParam(ContactMobile)+
                                    "&ContactMobile2="+encodeParam(ContactMobile2)+
                                    "&LandLine="+encodeParam(LandLine)+
                                    "&BuilderNumber="+encodeParam(BuilderNumber)+
                                    "&StreetName="+encodeParam(StreetName)+
                                    "&FullAddress="+encodeParam(FullAddress)+
                                    "&Comment="+encodeParam(Comment)+
                                    "&Longitude="+encodeParam(Longitude)+
                                    "&Latitude="+encodeParam(Latitude)+
                                    "&MemberCode="+encodeParam(MemberCode)+
                                    "&MemberName="+encodeParam(MemberName)+
                                    "&Department="+encodeParam(Department) ).execute();
                }else{
                    Toast.makeText(MapActivity.this,"Please Fill all Fields First !!",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sets up the map if it is possible to do so (i.e., the Google Play services APK is correctly
     * installed) and the map has not already been instantiated.. This will ensure that we only ever
     * call {@link #setUpMap()} once when {@link #mMap} is not null.
     * <p/>
     * If it isn't installed {@link SupportMapFragment} (and
     * {@link com.google.android.gms.maps.MapView MapView}) will show a prompt for the user to
     * install/update the Google Play services APK on their device.
     * <p/>
     * A user can return to this FragmentActivity after following the prompt and correctly
     * installing/updating/enabling the Google Play services. Since the FragmentActivity may not have been
     * completely destroyed during this process (it is likely that it would only be stopped or
     * paused), {@link #onCreate(Bundle)} may not be called again so we should call this method in
     * {@link #onResume()} to guarantee that it will be called.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    /**
     * Enables the my-location layer, switches to the hybrid map type and refreshes the
     * location fields when the my-location button is clicked.
     * <p/>
     * This should only be called once and when we are sure that {@link #mMap} is not null.
     */
    private void setUpMap() {
        mMap.setMyLocationEnabled(true);
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                try {
                    Toast.makeText(MapActivity.this, "Location Changed", Toast.LENGTH_LONG).show();
                    GLA.setMyLocation(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
                    refreshMyLocationParameter();
                } catch (NullPointerException | IndexOutOfBoundsException e) {
                    Toast.makeText(MapActivity.this, "Please Wait !!", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
    }

    void refreshMyLocationParameter() {
        latitude = GLA.latitude;
        longitude = GLA.longitude;
        addresses = GLA.addresses;
        if (Double.isNaN(latitude) || Double.isNaN(longitude) || latitude == 0 || longitude == 0)
            Toast.makeText(this, "Waiting To Get Location .. Latitude .. Longitude", Toast.LENGTH_LONG).show();
        else {
            makeMarker();
            LongitudeTxt.setText(String.valueOf(longitude));
            LatitudeTxt.setText(String.valueOf(latitude));
        }
    }

    void makeMarker() {
        // Creating a LatLng object for the current location
        LatLng latLng = new LatLng(latitude, longitude);

        // Showing the current location in Google Map
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        // Zoom in the Google Map
        mMap.animateCamera(CameraUpdateFactory.zoomTo(18));

        // Show My Location
        if (locationMarker != null)
        {
            locationMarker.setPosition(new LatLng(latitude, longitude));
            locationMarker.setSnippet("Address:- " + addresses.get(0).getAdminArea() + " , " + addresses.get(0).getLocality() + " , " + addresses.get(0).getFeatureName());
        }
        else
            locationMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("You are here!").snippet("Address:- " + addresses.get(0).getAdminArea() + " , " + addresses.get(0).getLocality() + " , " + addresses.get(0).getFeatureName()));

    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void getShopInfo(){
        Bundle extras = getIntent().getExtras();

        if(extras == null){
            Toast.makeText(this, "Can not Get Shop Info", Toast.LENGTH_LONG).show();
        }else{
            String[] ShopInfo = extras.getStringArray("ShopInfo");
            Area =              ShopInfo[0];
            Governerate =       ShopInfo[1];
            Region =            ShopInfo[2];
            Account =           ShopInfo[3];
            Shop =              ShopInfo[4];
            Channel =           ShopInfo[5];
            Project =           ShopInfo[6];
            OwnerName =         ShopInfo[7];
            OwnerMobile =       ShopInfo[8];
            OwnerMobile2 =      ShopInfo[9];
            ContactName =       ShopInfo[10];
            ContactMobile =     ShopInfo[11];
            ContactMobile2 =    ShopInfo[12];
            LandLine =          ShopInfo[13];
            MemberCode =        ShopInfo[14];
            MemberName =        ShopInfo[15];
            Department =        ShopInfo[16];

        }
    }
}
