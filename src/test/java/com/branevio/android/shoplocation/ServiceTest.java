/*
 * Base for the Robolectric tests that talk to the shop-list service. Each test gets a fresh
 * server, whose start redirects the JVM's HTTP proxy to it. Static helpers open the form for a
 * member, drain pending requests and read the items of the last list dialog. A subclass may stop
 * the server itself and set service to null, and stopService then skips it.
 */
package com.branevio.android.shoplocation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import shopservice.SyncShopListServer;

/** Starts the shop-list service stand-in around each test and waits for the app's requests to it. */
public abstract class ServiceTest {
    protected SyncShopListServer service;

    @Before
    public void startService() throws Exception {
        service = SyncShopListServer.start();
    }

    @After
    public void stopService() {
        if (service != null) service.stop();
    }

    /** Waits until the AsyncTasks started so far have had their reply, then runs their onPostExecute. */
    public static void finishRequests() throws Exception {
        FutureTask<Void> after = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task completes only
        // after every doInBackground queued before it; get gives up after 20 seconds instead of
        // hanging.
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(20, TimeUnit.SECONDS);
        // onPostExecute is posted to the main looper, so idling that looper delivers the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ShopInfoActivity openForm(String department) {
        Intent intent = new Intent().putExtra("Member", new String[]{"Authentication Done", "7", "Mona", department});
        return Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
    }

    public static List<String> latestDialogItems() {
        // This throws if no AlertDialog has been shown, because getLatestAlertDialog then gives
        // null.
        ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) texts.add(String.valueOf(items.getItem(i)));
        return texts;
    }
}
