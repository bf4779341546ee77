/*
 * Keeps a local SQLite database with one table of shop records, each row holding ten nullable text
 * columns. The helper creates that table the first time the database is opened. On a version
 * change it drops and recreates the table, so stored rows are discarded. Callers add rows one at a
 * time through insert and read them back with raw SQL through getData. Table creation and upgrades
 * show a toast, so the context passed in must be able to display one.
 */
package com.branevio.android.shoplocation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class DataBase_Main extends SQLiteOpenHelper {

    /**
     * Kept so onUpgrade and createTable can show toasts.
     */
    private Context ACTIVITY_CONTEXT;
    public static final String DATABASE_NAME = "Main.db";
    public static final String SHOPLIST_TABLE = "shoplist";

    public DataBase_Main(Context context) {
        // Schema version 1; raising this number makes onUpgrade run once on the next open, which
        // empties the shop table.
        super(context , DATABASE_NAME , null , 1);
        ACTIVITY_CONTEXT = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, SHOPLIST_TABLE);
        }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first lets onCreate's plain CREATE TABLE succeed; every existing shop row is
        // lost.
        db.execSQL("DROP TABLE IF EXISTS "+ SHOPLIST_TABLE);
        onCreate(db);
        Toast.makeText(ACTIVITY_CONTEXT , "Data Base Updated : '"+DataBase_Main.DATABASE_NAME+"' " + "Version : " + oldVersion  , Toast.LENGTH_LONG  ).show();
     }

    // Create Required Table
    public Boolean createTable(String tableName){
            SQLiteDatabase db = this.getWritableDatabase();
            return createTable(db, tableName);
    }

    // Works on an already opened database, so it can be used from onCreate
    private Boolean createTable(SQLiteDatabase db, String tableName){
            // The table name is concatenated into the SQL, and a plain CREATE TABLE throws an
            // SQLiteException if that name already exists.
            db.execSQL("create table "+tableName + " (Shop_Code varchar(15) NULL, Shop_Name varchar(70) NULL, Area varchar(30) NULL, Governorate varchar(30) NULL, Region varchar(30) NULL, CE varchar(5) NULL, HHP varchar(5) NULL, IT varchar(5) NULL, Area_Code varchar(5) NULL, Closed_Shop varchar(5) NULL )");
            Toast.makeText(ACTIVITY_CONTEXT , "Data Base : '"+DataBase_Main.DATABASE_NAME+"' " + "Created" , Toast.LENGTH_LONG  ).show();

            // Returns true on every path that does not throw.
            return true;
    }

    // Remove Required Table
    public Boolean dropTable(String tableName){
        SQLiteDatabase db = this.getWritableDatabase();
        // IF EXISTS turns dropping a missing table into a no-op instead of an error.
        db.execSQL("DROP TABLE IF EXISTS "+ tableName);

        return true;
    }

    // Insert records to Table
    public boolean insert(String Shop_Code, String Shop_Name, String Area, String Governorate,
                          String Region, String CE, String HHP, String IT, String Area_Code, String Closed_Shop)
    {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Shop_Code", Shop_Code);
            contentValues.put("Shop_Name", Shop_Name);
            contentValues.put("Area", Area);
            contentValues.put("Governorate", Governorate);
            contentValues.put("Region", Region);
            contentValues.put("CE", CE);
            contentValues.put("HHP", HHP);
            contentValues.put("IT", IT);
            contentValues.put("Area_Code", Area_Code);
            contentValues.put("Closed_Shop", Closed_Shop);
            // False when db.insert fails and gives -1 for the row id.
            return db.insert(SHOPLIST_TABLE, null, contentValues) != -1;
    }

    // Get needed Data
    public Cursor getData(String Query){
        SQLiteDatabase db = this.getReadableDatabase();
        // The SQL is run exactly as given with no bound arguments; the caller owns the returned
        // cursor and must close it.
        return db.rawQuery( Query , null );
    }
}
