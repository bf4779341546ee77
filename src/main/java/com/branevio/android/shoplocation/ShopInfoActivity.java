/*
 * Collects a shop's location and contact details for the member whose data arrives in the
 * launching intent's "Member" string array, then sends everything on to MapActivity. Area, Channel
 * and Project come from fixed in-app choice dialogs. Governorate, Region, Account and existing
 * Shop names are requested by starting a ShopSelect with this activity and a query string. The
 * click guards make Area, Governorate and Region go in that order before the dependent lookups
 * run. The Next button validates the required fields and the phone lengths, packs a 17-element
 * array and replaces this screen with the map.
 */
package com.branevio.android.shoplocation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import apps.branevio.com.services.phpmysql.ShopSelect;

import com.branevio.android.shoplocation.database.DataBase_Main;

public class ShopInfoActivity extends ActionBarActivity {
    /**
     * These selector fields are public, so any code holding this activity instance can read or set
     * them directly, unlike the package-private contact fields below.
     */
    public EditText Area;
    public EditText Governerate;
    public EditText Region;
    public EditText Account;
    public RadioButton NewShop;
    public RadioButton OldShop;
    public EditText Shop;
    public EditText Channel;
    public EditText Project;
    EditText OwnerName;
    EditText OwnerMobile;
    EditText OwnerMobile2;
    EditText ContactName;
    EditText ContactMobile;
    EditText ContactMobile2;
    EditText LandLine;
    ImageView ChannelImg;
    ImageView ProjectImg;
    Intent ShopInfoToMap;
    /**
     * Holds the "Member" extra; indices 1, 2 and 3 are read, and index 3 both picks the Channel or
     * Project selector and is sent as the Department value. It stays null when the intent carries
     * no extras.
     */
    String[] MemberInfo;
    DataBase_Main DB_ShopList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);
        Bundle extras = getIntent().getExtras();
        // With no extras, the only reaction is the toast; MemberInfo is left unassigned.
        if(extras == null){
            Toast.makeText(this,"Can not Get Member Info",Toast.LENGTH_LONG).show();
        }
        else {
            MemberInfo = extras.getStringArray("Member");
        }

        Area= (EditText) findViewById(R.id.areaTxt);
        // Removing the key listener stops keyboard input, so the text of these fields changes only
        // through the click handlers, either from a dialog choice or from a ShopSelect lookup.
        Area.setKeyListener(null);
        Governerate= (EditText) findViewById(R.id.governerateTxt);
        Governerate.setKeyListener(null);
        Region= (EditText) findViewById(R.id.regionTxt);
        Region.setKeyListener(null);
        Account= (EditText) findViewById(R.id.accountTxt);
        Account.setKeyListener(null);
        NewShop= (RadioButton) findViewById(R.id.newShopRadio);
        OldShop= (RadioButton) findViewById(R.id.oldShopRadio);
        Shop= (EditText) findViewById(R.id.ShopTxt);
        Shop.setKeyListener(null);
        ChannelImg=(ImageView)findViewById(R.id.ChannelImg);
        Channel= (EditText) findViewById(R.id.ChannelTxt);
        Channel.setKeyListener(null);
        ProjectImg=(ImageView)findViewById(R.id.projectImg);
        Project= (EditText) findViewById(R.id.projectTxt);
        Project.setKeyListener(null);
        // Department "5" shows the Project selector and hides Channel, "10" does the reverse, and
        // any other value leaves the layout's own visibility. Hidden fields still add their text,
        // possibly empty, to ShopInfo.
        if (MemberInfo[3].equals("5")){
            ProjectImg.setVisibility(View.VISIBLE);
            Project.setVisibility(View.VISIBLE);
            ChannelImg.setVisibility(View.GONE);
            Channel.setVisibility(View.GONE);
        }
        else if (MemberInfo[3].equals("10")){
            ChannelImg.setVisibility(View.VISIBLE);
            Channel.setVisibility(View.VISIBLE);
            ProjectImg.setVisibility(View.GONE);
            Project.setVisibility(View.GONE);
        }
        OwnerName= (EditText) findViewById(R.id.ownerNameTxt);
        OwnerMobile= (EditText) findViewById(R.id.ownerMobileTxt);
        OwnerMobile2= (EditText) findViewById(R.id.ownerMobileTxt2);
        ContactName= (EditText) findViewById(R.id.contactNameTxt);
        ContactMobile= (EditText) findViewById(R.id.contactMobileTxt);
        ContactMobile2= (EditText) findViewById(R.id.contactMobileTxt2);
        LandLine= (EditText) findViewById(R.id.landLineTxt);
        Button buttonNext = (Button) findViewById(R.id.nextBtn);

        // Offers four fixed areas in a single-choice dialog; the cancel button only dismisses it
        // and changes no field.
        Area.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final AlertDialog.Builder builderSingle = new AlertDialog.Builder(ShopInfoActivity.this);
                builderSingle.setIcon(R.drawable.list);
                builderSingle.setTitle("Select Area :-");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ShopInfoActivity.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add("Cairo");
                arrayAdapter.add("Alex");
                arrayAdapter.add("Delta");
                arrayAdapter.add("Upper");
                builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The which argument is the tapped row's index in the adapter, so tapping the
                // third row gives which = 2 and sets "Delta". Governorate, Region and Shop are
                // then cleared because they were picked under the old area; Account, Channel and
                // Project are kept.
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Area.setText(arrayAdapter.getItem(which));
                        Governerate.setText("");
                        Region.setText("");
                        Shop.setText("");
                    }
                });
                builderSingle.show();
            }
        });
        // Runs only once an Area is set; the area text is appended as-is, so choosing Cairo sends
        // "AreaGovernorate=Cairo".
        Governerate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Area.getText().toString().isEmpty()){
                    Toast.makeText(ShopInfoActivity.this,"Select 'Area' First !!",Toast.LENGTH_LONG).show();
                }
                else {
                    new ShopSelect(ShopInfoActivity.this,"AreaGovernorate="+Area.getText().toString()).execute();
                }
            }
        });
        // Needs a Governorate first. Picking a new governorate does not clear Region here; only a
        // new Area selection clears it.
        Region.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Governerate.getText().toString().isEmpty()){
                    Toast.makeText(ShopInfoActivity.this,"Select 'Governorate' First !!",Toast.LENGTH_LONG).show();
                }
                else {
                    new ShopSelect(ShopInfoActivity.this,"GovernorateRegion="+Governerate.getText().toString()).execute();
                }
            }
        });
        // All three location fields must be filled, yet the query is the fixed string
        // "GetAccounts=GetAccounts" and carries none of them.
        Account.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Area.getText().toString().isEmpty() || Governerate.getText().toString().isEmpty() || Region.getText().toString().isEmpty()){
                    Toast.makeText(ShopInfoActivity.this,"Please Select 'Area' & 'Governorate' & 'Region' First !!",Toast.LENGTH_LONG).show();
                }
                else {
                    new ShopSelect(ShopInfoActivity.this,"GetAccounts=GetAccounts").execute();
                }
            }
        });
        // Eight fixed channel choices; a selection only sets Channel and clears nothing else.
        Channel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final AlertDialog.Builder builderSingle = new AlertDialog.Builder(ShopInfoActivity.this);
                builderSingle.setIcon(R.drawable.list);
                builderSingle.setTitle("Select Channel :-");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ShopInfoActivity.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add("Hyper");
                arrayAdapter.add("RD");
                arrayAdapter.add("WS");
                arrayAdapter.add("BD");
                arrayAdapter.add("Retail");
                arrayAdapter.add("BS");
                arrayAdapter.add("SES");
                arrayAdapter.add("Chain");
                builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Channel.setText(arrayAdapter.getItem(which));
                    }
                });
                builderSingle.show();
            }
        });
        // Three fixed project choices, shown only when Department is "5"; a selection only sets
        // Project.
        Project.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final AlertDialog.Builder builderSingle = new AlertDialog.Builder(ShopInfoActivity.this);
                builderSingle.setIcon(R.drawable.list);
                builderSingle.setTitle("Select Project:-");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ShopInfoActivity.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add("One");
                arrayAdapter.add("Star");
                arrayAdapter.add("Club");
                builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Project.setText(arrayAdapter.getItem(which));
                    }
                });
                builderSingle.show();
            }
        });
        // Builds an ampersand-joined query from the member's department and the three location
        // fields. For example, Department 5, Area Cairo, Governorate G and Region R give
        // "areaaGovernorateeRegionShop=areaaGovernorateeRegionShop&Department=5&Area=Cairo&Governorate=G&Region=R".
        Shop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Area.getText().toString().isEmpty() || Governerate.getText().toString().isEmpty() || Region.getText().toString().isEmpty()){
                    Toast.makeText(ShopInfoActivity.this,"Please Select 'Area' & 'Governorate' & 'Region' First !!",Toast.LENGTH_LONG).show();
                }
                else {
                    new ShopSelect(ShopInfoActivity.this, "areaaGovernorateeRegionShop=areaaGovernorateeRegionShop&Department=" + MemberInfo[3] + "&Area=" + Area.getText().toString() + "&Governorate=" + Governerate.getText().toString() + "&Region=" + Region.getText().toString()).execute();
                }
            }
        });
        // Choosing an existing shop unchecks the other radio button in code and clears any typed
        // name. It makes Shop non-typable again and reinstalls the same lookup listener as above,
        // undoing what NewShop removed.
        OldShop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NewShop.setChecked(false);
                Shop.setText(null);
                Shop.setKeyListener(null);
                Shop.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                if (Area.getText().toString().isEmpty() || Governerate.getText().toString().isEmpty() || Region.getText().toString().isEmpty()){
                    Toast.makeText(ShopInfoActivity.this,"Please Select 'Area' & 'Governorate' & 'Region' First !!",Toast.LENGTH_LONG).show();
                }
                else {
                    new ShopSelect(ShopInfoActivity.this, "areaaGovernorateeRegionShop=areaaGovernorateeRegionShop&Department=" + MemberInfo[3] + "&Area=" + Area.getText().toString() + "&Governorate=" + Governerate.getText().toString() + "&Region=" + Region.getText().toString()).execute();
                }
                    }
                });
            }
        });
        // Choosing a new shop lets the user type the name. The default key listener is borrowed
        // from a throwaway EditText, and the click listener is removed so tapping Shop no longer
        // starts a lookup.
        NewShop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OldShop.setChecked(false);
                Shop.setText(null);
                Shop.setKeyListener(new EditText(getApplicationContext()).getKeyListener());
                Shop.setOnClickListener(null);
            }
        });
        // Checks run in a fixed order, and only the first failure is reported before returning.
        // Area, Governorate, Region, Shop, owner name and mobile, and contact name and mobile are
        // required; Account, Channel, Project, both second mobiles and LandLine may be empty.
        buttonNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Area.getText().toString().isEmpty() || Governerate.getText().toString().isEmpty() || Region.getText().toString().isEmpty() || Shop.getText().toString().isEmpty() || OwnerName.getText().toString().isEmpty() || OwnerMobile.getText().toString().isEmpty() || ContactName.getText().toString().isEmpty() || ContactMobile.getText().toString().isEmpty()){
                    Toast.makeText(ShopInfoActivity.this,"Please Fill All First !!",Toast.LENGTH_LONG).show();
                }
                else if (OwnerMobile.getText().toString().length() != 11){
                    OwnerMobile.setTextColor(Color.RED);
                    Toast.makeText(ShopInfoActivity.this,"Owner Mobile 1 .. must equal 11 digit",Toast.LENGTH_LONG).show();
                }
                else {
                    // Each check that passes resets its field to white, so a field marked red
                    // earlier returns to normal once corrected.
                    OwnerMobile.setTextColor(Color.WHITE);
                    // A second number is optional: it fails only when it is non-empty and its
                    // length is not 11.
                    if (OwnerMobile2.getText().toString().length() != 11 && !OwnerMobile2.getText().toString().isEmpty() ){
                        OwnerMobile2.setTextColor(Color.RED);
                        Toast.makeText(ShopInfoActivity.this,"Owner Mobile 2 .. must equal 11 digit",Toast.LENGTH_LONG).show();
                    }
                    else {
                        OwnerMobile2.setTextColor(Color.WHITE);
                        if (ContactMobile.getText().toString().length() != 11){
                            ContactMobile.setTextColor(Color.RED);
                            Toast.makeText(ShopInfoActivity.this,"Contact Mobile .. must equal 11 digit",Toast.LENGTH_LONG).show();
                        }
                        else {
                            ContactMobile.setTextColor(Color.WHITE);
                            if (ContactMobile2.getText().toString().length() != 11 && !ContactMobile2.getText().toString().isEmpty()){
                                ContactMobile2.setTextColor(Color.RED);
                                Toast.makeText(ShopInfoActivity.this,"Contact Mobile .. must equal 11 digit",Toast.LENGTH_LONG).show();
                            }
                            else{
                                ContactMobile2.setTextColor(Color.WHITE);
                                // Positions 0 to 13 hold the form fields in this order, including
                                // hidden or empty ones, and 14 to 16 hold MemberInfo[1] to
                                // MemberInfo[3]. Any reader of the "ShopInfo" extra depends on
                                // this order.
                                String[] ShopInfo = {Area.getText().toString(),Governerate.getText().toString(),Region.getText().toString(),Account.getText().toString(),Shop.getText().toString(),Channel.getText().toString(),Project.getText().toString(),OwnerName.getText().toString(),OwnerMobile.getText().toString(),OwnerMobile2.getText().toString(),ContactName.getText().toString(),ContactMobile.getText().toString(),ContactMobile2.getText().toString(),LandLine.getText().toString(),MemberInfo[1],MemberInfo[2],MemberInfo[3]};
                                ShopInfoToMap = new Intent(ShopInfoActivity.this, MapActivity.class);
                                ShopInfoToMap.putExtra("ShopInfo", ShopInfo);
                                startActivity(ShopInfoToMap);
                                // Finishing here means going back from MapActivity does not return
                                // to this filled form.
                                finish();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Inflates menu_shop_info into the action bar; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shop_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The switch has only a default branch, so every menu item is handed to the superclass.
        switch (item.getItemId())
        {
            default : return super.onOptionsItemSelected(item);
        }
    }
}
