/*
 * Exercises ShopInfoActivity's chain of pickers and the checks on its Next button, against the
 * local service from ServiceTest. Area and Channel come from fixed lists, while Governorate,
 * Region, Account and Shop come from service requests. Tests of the service-fed fields therefore
 * click, call finishRequests, and then read and pick from the latest dialog. Each pick clears the
 * fields that depend on it. placedForm and filledForm build up the state that later tests start
 * from. The last test points the proxy at a closed port to force a failed request.
 */
package com.branevio.android.shoplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest extends ServiceTest {

    private static void pick(int item) {
        // Clicks the item at index item in the most recent AlertDialog, as a user choosing from
        // its list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static ShopInfoActivity placedForm() {
        ShopInfoActivity form = openForm("5");
        form.Area.setText("Cairo");
        form.Governerate.setText("Cairo");
        form.Region.setText("Nasr City");
        return form;
    }

    @Test
    public void formOpensForTheMemberWithTheDepartmentsFieldAndMenu() {
        ShopInfoActivity form = openForm("5");
        // Department 5 shows Project and hides Channel; department 10, opened below, does the
        // reverse.
        assertEquals(View.VISIBLE, form.Project.getVisibility());
        assertEquals(View.GONE, form.Channel.getVisibility());
        // The method must return true for the options menu to be displayed.
        assertTrue(form.onCreateOptionsMenu(new RoboMenu(form)));
        form = openForm("10");
        assertEquals(View.VISIBLE, form.Channel.getVisibility());
        assertEquals(View.GONE, form.Project.getVisibility());
    }

    @Test
    public void newAreaClearsGovernorateRegionAndShopButKeepsAccount() {
        ShopInfoActivity form = placedForm();
        form.Account.setText("A10 || Metro Retail");
        form.Shop.setText("1001 || Nile Electronics");
        form.Area.performClick();
        // Area's list is fixed, so no request is awaited before reading it; index 1 is Alex.
        assertEquals(Arrays.asList("Cairo", "Alex", "Delta", "Upper"), latestDialogItems());
        pick(1);
        assertEquals("Alex", form.Area.getText().toString());
        // Joining the three texts checks in one assertion that all of them are empty.
        assertEquals("", form.Governerate.getText().toString() + form.Region.getText() + form.Shop.getText());
        // Account does not depend on the Area pick and keeps its value.
        assertEquals("A10 || Metro Retail", form.Account.getText().toString());
    }

    @Test
    public void governorateComesFromTheServiceForTheAreaAndClearsItsDependents() throws Exception {
        ShopInfoActivity form = openForm("5");
        form.Governerate.performClick();
        // Without an Area, clicking Governorate only warns the user.
        assertEquals("Select 'Area' First !!", ShadowToast.getTextOfLatestToast());
        form.Area.setText("Cairo");
        form.Region.setText("Maadi");
        form.Account.setText("A10 || Metro Retail");
        form.Shop.setText("1003 || Maadi Home");
        form.Governerate.performClick();
        finishRequests();
        // The service returns the distinct Governorates of matching rows in row order, which for
        // Cairo are Cairo and Giza.
        assertEquals(Arrays.asList("Cairo", "Giza"), latestDialogItems());
        pick(1);
        assertEquals("Giza", form.Governerate.getText().toString());
        // Picking a Governorate clears Region, Account and Shop, even the Region that was set
        // before.
        assertEquals("", form.Region.getText().toString() + form.Account.getText() + form.Shop.getText());
    }

    @Test
    public void regionComesFromTheServiceForTheGovernorate() throws Exception {
        ShopInfoActivity form = openForm("5");
        form.Region.performClick();
        assertEquals("Select 'Governorate' First !!", ShadowToast.getTextOfLatestToast());
        form.Governerate.setText("Cairo");
        form.Shop.setText("1001 || Nile Electronics");
        form.Region.performClick();
        finishRequests();
        assertEquals(Arrays.asList("Nasr City", "Maadi"), latestDialogItems());
        pick(1);
        assertEquals("Maadi", form.Region.getText().toString());
        assertEquals("", form.Shop.getText().toString());
    }

    @Test
    public void accountComesFromTheServiceOnceThePlaceIsChosen() throws Exception {
        ShopInfoActivity form = openForm("5");
        form.Area.setText("Cairo");
        form.Account.performClick();
        // Governorate and Region are still empty, so Account needs all three place fields first.
        assertEquals("Please Select 'Area' & 'Governorate' & 'Region' First !!", ShadowToast.getTextOfLatestToast());
        form = placedForm();
        form.Account.performClick();
        finishRequests();
        // GetAccounts returns the whole accounts list, so the place fields do not narrow it.
        assertEquals(Arrays.asList("A10 || Metro Retail", "A20 || Horizon Stores"), latestDialogItems());
        pick(0);
        assertEquals("A10 || Metro Retail", form.Account.getText().toString());
    }

    @Test
    public void channelAndProjectComeFromTheirLists() {
        ShopInfoActivity form = openForm("5");
        form.Channel.performClick();
        // Channel has a fixed list of eight entries; index 1 is RD, as the assertion below shows.
        assertEquals(8, latestDialogItems().size());
        pick(1);
        form.Project.performClick();
        assertEquals(Arrays.asList("One", "Star", "Club"), latestDialogItems());
        pick(2);
        // The Channel pick stays set after the Project dialog has been used.
        assertEquals("RD", form.Channel.getText().toString());
        assertEquals("Club", form.Project.getText().toString());
    }

    @Test
    public void oldShopIsPickedFromThePlacesShopsAndNewShopIsTyped() throws Exception {
        ShopInfoActivity form = placedForm();
        form.NewShop.performClick();
        // With New Shop chosen, Shop gets a key listener so the name can be typed.
        assertNotNull(form.Shop.getKeyListener());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.Shop.performClick();
        // A click on Shop now opens no list, so the latest dialog is still the one from before.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        form.Shop.setText("Typed Shop");
        form.OldShop.performClick();
        // Switching back to Old Shop unchecks New Shop and clears the typed name.
        assertTrue(!form.NewShop.isChecked() && form.Shop.getText().toString().isEmpty());
        // Removing the key listener makes Shop pick-only again.
        assertNull(form.Shop.getKeyListener());
        form.Shop.performClick();
        finishRequests();
        // These are the shops whose Area, Governorate and Region all match the placed form.
        assertEquals(Arrays.asList("1001 || Nile Electronics", "1002 || Star Mobile"), latestDialogItems());
        pick(1);
        assertEquals("1002 || Star Mobile", form.Shop.getText().toString());
    }

    private static ShopInfoActivity filledForm() {
        ShopInfoActivity form = placedForm();
        form.Shop.setText("1001 || Nile Electronics");
        form.OwnerName.setText("Hany");
        form.OwnerMobile.setText("01012345678");
        form.ContactName.setText("Sara");
        form.ContactMobile.setText("01198765432");
        return form;
    }

    @Test
    public void nextOpensTheMapWithTheShopInfo() {
        ShopInfoActivity form = filledForm();
        form.findViewById(R.id.nextBtn).performClick();
        Intent map = shadowOf(form).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        String[] info = map.getStringArrayExtra("ShopInfo");
        // The extra has 17 entries: Area at 0, Shop at 4, the owner mobile at 8, and the member's
        // code, name and department at 14 to 16.
        assertEquals(17, info.length);
        assertEquals(Arrays.asList("Cairo", "1001 || Nile Electronics", "01012345678", "7", "Mona", "5"),
                Arrays.asList(info[0], info[4], info[8], info[14], info[15], info[16]));
        // The form finishes itself after it starts the map.
        assertTrue(form.isFinishing());
    }

    @Test
    public void nextRefusesMissingFieldsAndMobilesNotOfElevenCharacters() {
        ShopInfoActivity form = filledForm();
        form.OwnerName.setText("");
        assertRefused(form, "Please Fill All First !!");
        form.OwnerName.setText("Hany");
        // Ten characters, one short of the eleven required.
        form.OwnerMobile.setText("0101234567");
        assertRefused(form, "Owner Mobile 1 .. must equal 11 digit");
        // The mobile that fails the check turns red.
        assertEquals(Color.RED, form.OwnerMobile.getCurrentTextColor());
        form.OwnerMobile.setText("01012345678");
        form.OwnerMobile2.setText("123");
        assertRefused(form, "Owner Mobile 2 .. must equal 11 digit");
        // Once owner mobile 1 is fixed, the next check sets it back to white.
        assertEquals(Color.WHITE, form.OwnerMobile.getCurrentTextColor());
        // An empty second mobile passes, since the next refusal concerns the contact mobile; only
        // a filled one must have 11 characters.
        form.OwnerMobile2.setText("");
        // Twelve characters are refused just like ten.
        form.ContactMobile.setText("011987654321");
        assertRefused(form, "Contact Mobile .. must equal 11 digit");
        form.ContactMobile.setText("01198765432");
        form.ContactMobile2.setText("0119");
        // ContactMobile2 shares the first contact mobile's message, so only the red text shows
        // which field failed.
        assertRefused(form, "Contact Mobile .. must equal 11 digit");
        assertEquals(Color.RED, form.ContactMobile2.getCurrentTextColor());
    }

    private static void assertRefused(ShopInfoActivity form, String toast) {
        form.findViewById(R.id.nextBtn).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // No started activity means the refusal stopped before the map was opened.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void failedRequestEndsInTheExceptionToast() throws Exception {
        // The port of the server just started is kept, because stop() clears the proxy properties.
        String port = System.getProperty("http.proxyPort");
        service.stop();
        // With service set to null, stopService does not stop the server a second time.
        service = null;
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy is pointed back at the now closed port, so the request fails to connect.
        System.setProperty("http.proxyPort", port);
        try {
            ShopInfoActivity form = placedForm();
            form.Account.performClick();
            finishRequests();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exception : "));
        } finally {
            // These properties are cleared here because stopService no longer calls stop() for
            // this test.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
