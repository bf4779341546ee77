/*
 * Runs the shop form once, outside a device, and prints what it shows. main hands this class to
 * JUnit so that the runner named in @RunWith builds the Android environment. The single test then
 * starts the local shop-list service, opens the form and dumps its visible fields. It then asks
 * the service for the Governorates of Area Cairo. The service is stopped in finally, so its proxy
 * settings are cleared even when a step throws.
 */
package com.branevio.android.shoplocation;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopservice.SyncShopListServer;

/**
 * Starts the app in its host: the shop-list service stand-in on 127.0.0.1, then ShopInfoActivity
 * under Robolectric with the "Member" extra that the sign-in hands over; prints what the form shows
 * and the Governorates that its pick gets from the service for Area "Cairo".
 */
@RunWith(RobolectricTestRunner.class)
public class ShopLocationStart {

    public static void main(String[] args) {
        // Calling start() directly would skip RobolectricTestRunner, and the activity could not be
        // built without it.
        Result result = JUnitCore.runClasses(ShopLocationStart.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // The exit code is 0 only when the test passed and 1 otherwise, so a script can check the
        // run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        SyncShopListServer service = SyncShopListServer.start();
        try {
            // The array holds the sign-in status, then code 7, name Mona and department 10, as the
            // printed heading echoes.
            String[] member = {"Authentication Done", "7", "Mona", "10"};
            ShopInfoActivity form = Robolectric.buildActivity(ShopInfoActivity.class,
                    new Intent().putExtra("Member", member)).setup().get();
            System.out.println("The form, for member 7 (Mona) of department 10:");
            print(form.findViewById(android.R.id.content));

            form.Area.setText("Cairo");
            form.Governerate.performClick();
            // The click only starts a request; finishRequests waits for the reply and runs its
            // result, so the dialog read next is shown.
            ServiceTest.finishRequests();
            System.out.println("Governorates of Area Cairo, from the service: " + ServiceTest.latestDialogItems());
        } finally {
            service.stop();
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView field = (TextView) view;
            // A field with a hint prints as "hint: text"; a view without one, such as a button,
            // prints its text in parentheses.
            System.out.println("  " + (field.getHint() != null ? field.getHint() + ": " + field.getText() : "(" + field.getText() + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
