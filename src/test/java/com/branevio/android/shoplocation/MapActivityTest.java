/*
 * Drives MapActivity under Robolectric with a fixed geocoder and simulated GPS fixes. The tests
 * check three things: the activity's location follows the device, the my-location button either
 * fills the coordinates or asks the user to wait, and Save posts to the service from ServiceTest
 * and then reopens the form. Helpers build the ShopInfo extra the form would pass, move the
 * device, and idle the main looper so that location callbacks have run before each assertion.
 * pinnedMap fixes a location before the Save tests.
 */
package com.branevio.android.shoplocation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;

import apps.branevio.com.services.phpmysql.ShopSelect;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapActivityTest.StreetGeocoder.class)
public class MapActivityTest extends ServiceTest {

    /** The device's geocoder: every point on land is in Nasr City; north of 31.6, at sea, it finds no address. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Latitude 31.6 splits land from sea, so the 32.5 fix in the wait test gets an empty
            // list: a location is known but no address is.
            if (latitude > 31.6) return Collections.emptyList();
            Address address = new Address(Locale.getDefault());
            address.setAdminArea("Cairo");
            address.setLocality("Nasr City");
            address.setFeatureName("12");
            return Collections.singletonList(address);
        }
    }

    private static LocationManager deviceLocationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void moveDevice(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Idling the main looper runs any callbacks the fix posted, so the activity's state is
        // current before the next assertion.
        shadowOf(deviceLocationManager()).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MapActivity openMap() {
        // This array uses the layout of ShopInfoActivity's extra: index 0 is Area, 4 is Shop, 8 is
        // the owner mobile, and 14 to 16 are the member's code, name and department.
        String[] info = {"Cairo", "Cairo", "Nasr City", "A10 || Metro Retail", "New Corner", "", "One", "Hany",
                "01012345678", "", "Sara", "01198765432", "", "", "7", "Mona", "5"};
        return Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("ShopInfo", info)).setup().get();
    }

    /**
     * The map fragment's view holds the my-location button as its first child, so clicking child 0
     * presses that button.
     */
    private static void pressMyLocation(MapActivity map) {
        ((ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0).performClick();
    }

    @Test
    public void myLocationButtonPinsTheDevicesLocationAndMapFollowsTheDevice() {
        // The fix is set before the activity opens, so the activity must pick up a known location
        // at startup; the later move checks that it keeps following the device.
        moveDevice(30.05, 31.33);
        MapActivity map = openMap();
        assertEquals(30.05, map.GLA.latitude, 0);
        assertEquals("Nasr City", map.GLA.addresses.get(0).getLocality());
        moveDevice(30.06, 31.34);
        assertEquals(31.34, map.GLA.longitude, 0);
        pressMyLocation(map);
        // The button copies the latest fix, 30.06 and 31.34, not the one known when the map
        // opened.
        assertEquals("31.34", map.LongitudeTxt.getText().toString());
        assertEquals("30.06", map.LatitudeTxt.getText().toString());
    }

    @Test
    public void myLocationButtonAsksToWaitWhileNoLocationOrAddressIsKnown() {
        // No fix is simulated here, so the button finds no location. Later the 32.5 fix lies at
        // sea for StreetGeocoder, which gives a location without an address, and that also gets
        // the wait toast.
        MapActivity map = openMap();
        pressMyLocation(map);
        assertEquals("Please Wait !!", ShadowToast.getTextOfLatestToast());
        assertEquals("", map.LongitudeTxt.getText().toString());
        moveDevice(32.5, 31.0);
        pressMyLocation(map);
        assertEquals("Please Wait !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapOpensWithEveryLocationProviderOff() {
        // With every provider off, the activity still opens and reports by toast that no last
        // known location exists.
        shadowOf(deviceLocationManager()).setLocationEnabled(false);
        openMap();
        assertEquals("Can not Get Last Known Location", ShadowToast.getTextOfLatestToast());
    }

    private static MapActivity pinnedMap() {
        moveDevice(30.05, 31.33);
        MapActivity map = openMap();
        // Pressing the button fills longitude and latitude; the service's save refuses a request
        // that lacks them.
        pressMyLocation(map);
        map.BuildingNumber.setText("12");
        map.StreetNameTxt.setText("Abbas El Akkad");
        return map;
    }

    @Test
    public void saveSendsTheShopAndNewOpensTheFormForTheSameMember() throws Exception {
        MapActivity map = pinnedMap();
        map.FullAddressTxt.setText("12 Abbas El Akkad, Nasr City");
        map.Save.performClick();
        // Save only starts a request; waiting for its reply makes the success dialog exist before
        // it is read.
        finishRequests();
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Shop Information Saved", shadowOf(saved).getTitle().toString());
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler run, so the started form and the finish are
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent form = shadowOf(map).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), form.getComponent().getClassName());
        // The new form gets the member back from ShopInfo indices 14 to 16, with the sign-in
        // status string put first.
        assertArrayEquals(new String[]{"Authentication Done", "7", "Mona", "5"}, form.getStringArrayExtra("Member"));
        assertTrue(map.isFinishing());
    }

    @Test
    public void saveRefusesMissingFieldsAndReportsAReplyOtherThanDone() throws Exception {
        MapActivity map = pinnedMap();
        // FullAddressTxt is left empty in this test, so Save is refused with a toast.
        map.Save.performClick();
        assertEquals("Please Fill all Fields First !!", ShadowToast.getTextOfLatestToast());
        // ShopSelect is run directly to reach the reply branches. Without ShopName and the
        // coordinates, the service answers "Missing ShopName" instead of Done.
        new ShopSelect(map, "Save=Save&MemberCode=7&MemberName=Mona&Department=5").execute();
        finishRequests();
        assertEquals("Error From Saving Progress", ShadowToast.getTextOfLatestToast());
        // Without MemberCode, put with a null value leaves the key out of the reply, so reading it
        // throws, and the activity toasts the exception message.
        new ShopSelect(map, "Save=Save").execute();
        finishRequests();
        assertEquals("Exception : No value for MemberCode", ShadowToast.getTextOfLatestToast());
        // The last dialog shown is closed again on the exception path.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
