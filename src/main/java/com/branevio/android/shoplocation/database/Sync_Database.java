/*
 * Fetches the shop list as JSON from a remote service on a background thread and reports the
 * result to the user. onPreExecute shows a progress dialog on the UI thread. doInBackground then
 * downloads the JSON. onPostExecute checks that the first entry of the ShopList array has every
 * expected field, shows its shop name, and dismisses the dialog on both the success and error
 * paths.
 */
package com.branevio.android.shoplocation.database;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import apps.branevio.com.services.phpmysql.JSONHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sync_Database extends AsyncTask<String, String, JSONObject> {

    Context ActivityContext;

    public Sync_Database(Context context){ ActivityContext = context; }

    private ProgressDialog pDialog;

    private static String url = "http://shoplist-service.example/AndroidAppService/syncShopList.php";

    JSONArray Table = null;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(ActivityContext);
        pDialog.setMessage("Getting Data ...");
        pDialog.setIndeterminate(false);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        return new JSONHandler().getJSONFromUrl(url, "");
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        try {
            // If json is null, this line throws a NullPointerException, which the catch turns into
            // a toast.
            Table = json.getJSONArray("ShopList");

            // Only entry 0 is checked; an empty array throws a JSONException here.
            JSONObject jsonObject = Table.getJSONObject(0);

            // Each field is read so that a missing one raises a JSONException
            jsonObject.getString("Shop_Code");
            String Shop_Name   = jsonObject.getString("Shop_Name");
            jsonObject.getString("Area");
            jsonObject.getString("Governorate");
            jsonObject.getString("Region");
            jsonObject.getString("CE");
            jsonObject.getString("HHP");
            jsonObject.getString("IT");
            jsonObject.getString("Area_Code");
            jsonObject.getString("Closed_Shop");

            Toast.makeText(ActivityContext, Shop_Name , Toast.LENGTH_LONG  ).show();

            pDialog.dismiss();
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(ActivityContext, "Exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
            pDialog.dismiss();
        }
    }

}
