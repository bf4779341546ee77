/*
 * Sends a form-encoded body to a fixed server script on a background thread, then handles the JSON
 * reply on the UI thread. Depending on the body, the reply becomes either a single-choice picker
 * that fills one of four text fields, or the outcome of a save. The body text picks the mode by
 * substring: AreaGovernorate, GovernorateRegion, GetAccounts, areaaGovernorateeRegionShop, then
 * Save. These are tested in that order everywhere, so the first match anywhere in the body wins,
 * even inside a parameter value. A progress dialog is shown before the request and dismissed in
 * onPostExecute on both the normal and the exception path.
 */
package apps.branevio.com.services.phpmysql;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.branevio.android.shoplocation.R;
import com.branevio.android.shoplocation.ShopInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopSelect extends AsyncTask<String, String, JSONObject> {

    /**
     * The reply array chosen for the current mode. If no mode matches it stays null,
     * Table.length() throws, and the catch block reports it.
     */
    JSONArray Table = null;
    Context ActivityContext;
    String post;
    private ProgressDialog pDialog;
    String Value;
    private static String url = "http://shop-sync.example/AndroidAppService/syncShopList.php";


    /**
     * post is both the request body and the mode selector that onPostExecute re-reads. The context
     * must be an Activity, because onPostExecute casts it.
     */
    public ShopSelect(Context mContext, String post) {
        ActivityContext = mContext;
        this.post = post;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(ActivityContext);
        pDialog.setMessage("Process, please Wait ...");
        pDialog.setIndeterminate(false);
        // The dialog is not cancelable, so only onPostExecute can close it while the request runs.
        pDialog.setCancelable(false);
        pDialog.show();
    } // End onPreExecute Void Function

    @Override
    protected JSONObject doInBackground(String... args) {
        // The execute arguments are ignored; the body is always the post given to the constructor.
        // A null reply makes json.getJSONArray throw a NullPointerException, which the catch in
        // onPostExecute handles.
        return new JSONHandler().getJSONFromUrl(url, post);
    }

    @Override
    protected void onPostExecute(final JSONObject json) {

        // The single-choice layout shows each entry as a radio row in the picker built below.
        final ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<String>(ActivityContext, android.R.layout.select_dialog_singlechoice);

        final EditText GovernerateTxt, RegionTxt, AccountTxt, ShopTxt;
        String DoneFlag = null,MemberCode = null, MemberName = null, Department = null;
        // The context must be the Activity whose layout has these four ids. Otherwise findViewById
        // returns null and setText fails in the click handler, which runs outside this try.
        GovernerateTxt = (EditText) ((Activity) ActivityContext).findViewById(R.id.governerateTxt);
        RegionTxt = (EditText) ((Activity) ActivityContext).findViewById(R.id.regionTxt);
        AccountTxt = (EditText) ((Activity) ActivityContext).findViewById(R.id.accountTxt);
        ShopTxt = (EditText) ((Activity) ActivityContext).findViewById(R.id.ShopTxt);
        try {


            if (post.contains("AreaGovernorate")) {
                Table = json.getJSONArray("GovernorateList");
            } else if (post.contains("GovernorateRegion")) {
                Table = json.getJSONArray("RegionList");
            } else if (post.contains("GetAccounts")) {
                Table = json.getJSONArray("Accounts");
            } else if (post.contains("areaaGovernorateeRegionShop")) {
                Table = json.getJSONArray("ShopList");
            } else if( post.contains("Save")) {
                Table = json.getJSONArray("DoneFlag");
            }

            // For example, a GovernorateRegion body with the reply
            // {"RegionList":[{"Region":"A"},{"Region":"B"}]} adds "A" and "B". In Save mode each
            // row overwrites the four strings, so only the last row counts.
            for (int i = 0; i < Table.length(); i++) {
                JSONObject jsonObject = Table.getJSONObject(i);
                if (post.contains("AreaGovernorate")) {
                    arrayAdapter.add(jsonObject.getString("Governorate"));
                } else if (post.contains("GovernorateRegion")) {
                    arrayAdapter.add(jsonObject.getString("Region"));
                } else if (post.contains("GetAccounts")) {
                    String AccountCode = jsonObject.getString("Account_Code");
                    String AccountName = jsonObject.getString("Account_Name");
                    // The " || " separator is what MapActivity later splits on to recover the code
                    // and the name.
                    arrayAdapter.add(AccountCode + " || " + AccountName);
                } else if (post.contains("areaaGovernorateeRegionShop")) {
                    String ShopCode = jsonObject.getString("Shop_Code");
                    String ShopName = jsonObject.getString("Shop_Name");
                    arrayAdapter.add(ShopCode + " || " + ShopName);
                }else if( post.contains("Save") ) {
                    DoneFlag = jsonObject.getString("Result");
                    MemberCode = jsonObject.getString("MemberCode");
                    MemberName = jsonObject.getString("MemberName");
                    Department = jsonObject.getString("Department");
                }
            }
            // Closed before any dialog or toast, so the picker does not sit under the progress
            // dialog.
            pDialog.dismiss();
            if( !post.contains("Save") ) {
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(ActivityContext);
                builderSingle.setIcon(R.drawable.list);
                if (post.contains("AreaGovernorate")) {
                    builderSingle.setTitle("Select Governorate :-");
                } else if (post.contains("GovernorateRegion")) {
                    builderSingle.setTitle("Select Region :-");
                } else if (post.contains("GetAccounts")) {
                    builderSingle.setTitle("Select Account :-");
                } else if (post.contains("areaaGovernorateeRegionShop")) {
                    builderSingle.setTitle("Select Shop :-");
                }

                // Cancel closes the picker and leaves every field unchanged.
                builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // which is the index of the tapped row, matching the order in which rows were
                // added to the adapter.
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = arrayAdapter.getItem(which);
                        if (post.contains("AreaGovernorate")) {
                            // Choosing a governorate clears region, account and shop. Choosing a
                            // region clears account and shop. Account and shop choices clear
                            // nothing.
                            GovernerateTxt.setText(strName);
                            RegionTxt.setText("");
                            AccountTxt.setText("");
                            ShopTxt.setText("");
                        } else if (post.contains("GovernorateRegion")) {
                            RegionTxt.setText(strName);
                            AccountTxt.setText("");
                            ShopTxt.setText("");
                        } else if (post.contains("GetAccounts")) {
                            AccountTxt.setText(strName);
                        } else if (post.contains("areaaGovernorateeRegionShop")) {
                            ShopTxt.setText(strName);
                        }
                    }
                });
                builderSingle.show();
            }else{

                // DoneFlag is only set when the Save array has at least one row. With no rows it
                // is still null here, and isEmpty throws into the catch.
                if( DoneFlag.isEmpty() )Toast.makeText(ActivityContext,"Exception : Can not Catch DoneFlag ",Toast.LENGTH_LONG).show();
                else if( DoneFlag.equals("Done") ) {
                    Toast.makeText(ActivityContext,"Success",Toast.LENGTH_LONG).show();

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityContext);
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("Shop Information Saved");
                    alertDialog.setMessage("Do you want to make a new Shop?");
                    // Copied into final locals so the anonymous listener below can capture them.
                    final String finalMemberCode = MemberCode;
                    final String finalMemberName = MemberName;
                    final String finalDepartment = Department;

                    alertDialog.setPositiveButton("New",new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The Member extra has this layout: a status string, then member code,
                            // member name and department.
                            String[] Member = new String[]{"Authentication Done", finalMemberCode, finalMemberName, finalDepartment};

                            Intent ShopInfoIntent = new Intent(ActivityContext,ShopInfoActivity.class);
                            ShopInfoIntent.putExtra("Member",Member);
                            ActivityContext.startActivity(ShopInfoIntent);
                            ((Activity)ActivityContext).finish();

                        }
                    });

                    // Exit ends the whole process through System.exit.
                    alertDialog.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            System.exit(1);
                            ((Activity)ActivityContext).finish();
                        }
                    });
                    alertDialog.show();

                }else {
                    // Shown for any non-empty Result other than exactly "Done"; the comparison is
                    // case-sensitive.
                    Toast.makeText(ActivityContext,"Error From Saving Progress", Toast.LENGTH_LONG).show();
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ActivityContext,"Exception : " + e.getMessage(),Toast.LENGTH_LONG).show();

            // Dismissing here keeps the non-cancelable progress dialog from staying up after a
            // failure.
            pDialog.dismiss();

        }
    }
}
