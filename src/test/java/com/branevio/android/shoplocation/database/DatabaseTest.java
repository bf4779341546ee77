/*
 * Checks two paths for the app's local data. Sync_Database fetches the shop list from the service
 * and toasts the first shop's name, or the exception when the fetch fails. DataBase_Main stores
 * rows in the shoplist table and creates and drops other tables. The service comes from
 * ServiceTest, and stopping it partway through the test makes the second fetch fail.
 */
package com.branevio.android.shoplocation.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.branevio.android.shoplocation.ServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest extends ServiceTest {

    @Test
    public void syncFetchesTheShopListAndShowsTheFirstShopOrTheFailure() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new Sync_Database(activity).execute();
        finishRequests();
        assertEquals("Nile Electronics", ShadowToast.getTextOfLatestToast());
        // With the server stopped, the same request ends in the exception toast instead of a shop
        // name.
        service.stop();
        new Sync_Database(activity).execute();
        finishRequests();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exception : "));
    }

    @Test
    public void mainDatabaseKeepsShopsAndMakesAndDropsTables() {
        DataBase_Main db = new DataBase_Main(Robolectric.setupActivity(Activity.class));
        db.insert("2001", "Canal Store", "Cairo", "Giza", "Dokki", "1", "0", "0", "11", "0");
        // DataBase_Main reports the creation of Main.db by toast.
        assertEquals("Data Base : 'Main.db' Created", ShadowToast.getTextOfLatestToast());
        Cursor rows = db.getData("select Shop_Name, Region from shoplist");
        assertTrue(rows.moveToFirst());
        assertEquals("Canal Store Dokki", rows.getString(0) + " " + rows.getString(1));
        rows.close();
        assertTrue(db.createTable("visits"));
        // Creating a table that already exists throws SQLiteException instead of returning false.
        assertThrows(SQLiteException.class, () -> db.createTable("visits"));
        assertTrue(db.dropTable("visits"));
        // After the drop, a table of the same name can be created again.
        assertTrue(db.createTable("visits"));
    }
}
