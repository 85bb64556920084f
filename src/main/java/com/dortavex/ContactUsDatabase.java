/*
 * Keeps an offline copy of the contact screen's data in one SQLite table, one row per contact
 * entry, each row repeating the school name and coordinates. ContactMapsActivity clears and
 * refills it after each successful fetch. When offline it reads it back: school_detail for the
 * name and coordinates, and contact_details and contact_title_details for the two parallel lists.
 * The database is opened for writing in the constructor and stays open until closeDB.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactUsDatabase {
    SQLiteDatabase sqLiteDatabase;
    Context mContext;
    ContactMapsActivity ag = new ContactMapsActivity();

    /**
     * Opening here runs MyOpenHelper.onCreate on first use and onUpgrade when the stored version
     * is below 2.
     */
    public ContactUsDatabase(Context context) {
        this.mContext = context;
        MyOpenHelper openHelper = new MyOpenHelper(mContext);
        sqLiteDatabase = openHelper.getWritableDatabase();
    }

    class MyOpenHelper extends SQLiteOpenHelper {

        public MyOpenHelper(final Context context) {
            // Version 2. When an older stored version is found, onUpgrade drops and rebuilds the
            // table, discarding the cached rows.
            super(context, "appcontactus_new.db", null, 2);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {

            // All columns are text, so the Double coordinates are stored and read back as strings.
            db.execSQL("Create table Contactusdb(latitute text,logi text ,res_schoolname text,contact_details text,contact_title text)");

        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            db.execSQL("DROP TABLE " + "Contactusdb" + " ;");
            onCreate(db);
        }
    }
    /**
     * Called once per entry. Values are matched to columns by name, so the order of the put calls
     * does not matter.
     */
    public void insertcontacus(Double latitute,Double logi, String res_schoolname,String contact_details,String contact_title) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("latitute", latitute);
        contentValues.put("logi", logi);
        contentValues.put("contact_title", contact_title);
        contentValues.put("contact_details", contact_details);
        contentValues.put("res_schoolname", res_schoolname);
        System.out.println("data----" + contact_details);
        sqLiteDatabase.insert("Contactusdb",null,contentValues);
    }

    public int deleteContactUs(){
        // A null where clause removes every row, and the return value is the number of rows
        // deleted.
        return sqLiteDatabase.delete("Contactusdb",null,null);
    }

    public ArrayList<String> contact_details(){
        ArrayList<String> contact_details=new ArrayList<>();

        // Reads every row. contact_title_details runs the same query, and the caller pairs the two
        // results by index.
        String selectQueryContact = "SELECT * FROM "+"Contactusdb ";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQueryContact, null);
        cursor.moveToFirst();
        for (int i = 0; i <cursor.getCount(); i++) {
            contact_details.add(cursor.getString(cursor.getColumnIndex("contact_details")));
            cursor.moveToNext();
        }
        cursor.close();
        return contact_details;
    }
    public ArrayList<String> school_detail(){
        ArrayList<String> school_detail=new ArrayList<>();

        // Returns [name, latitude, longitude] from the first row, or an empty list when the table
        // is empty.
        String selectQueryContact = "SELECT * FROM "+"Contactusdb limit 1";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQueryContact, null);
        cursor.moveToFirst();
        for (int i = 0; i <cursor.getCount(); i++) {
            school_detail.add(cursor.getString(cursor.getColumnIndex("res_schoolname")));
            school_detail.add(cursor.getString(cursor.getColumnIndex("latitute")));
            school_detail.add(cursor.getString(cursor.getColumnIndex("logi")));
            cursor.moveToNext();
        }
        cursor.close();
        return school_detail;
    }

    public ArrayList<String> contact_title_details(){
        ArrayList<String> contact_title_details=new ArrayList<>();

        String selectQueryContact = "SELECT * FROM "+"Contactusdb ";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQueryContact, null);
        cursor.moveToFirst();
        for (int i = 0; i <cursor.getCount(); i++) {
            contact_title_details.add(cursor.getString(cursor.getColumnIndex("contact_title")));
            cursor.moveToNext();
        }
        cursor.close();
        return contact_title_details;
    }

    public ArrayList<HashMap<String, String>> SelectContactus() {
        ArrayList<HashMap<String, String>> SelectContactus = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map1;
        map1 = new HashMap<String, String>();
        String selectQuery = "SELECT * FROM "+"Contactusdb ";
        System.out.println("selectQuery="+selectQuery);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        // The cursor is closed in the finally block whether the lookups return or throw.
        try {
        cursor.moveToFirst();
        map1.put("lat",cursor.getString(cursor.getColumnIndex("lat")));
        map1.put("logi",cursor.getString(cursor.getColumnIndex("logi")));
        map1.put("contact_details",cursor.getString(cursor.getColumnIndex("tel1")));
        map1.put("tel2",cursor.getString(cursor.getColumnIndex("tel2")));
        map1.put("fax1",cursor.getString(cursor.getColumnIndex("fax1")));
        map1.put("fax2",cursor.getString(cursor.getColumnIndex("fax2")));
        map1.put("email1",cursor.getString(cursor.getColumnIndex("email1")));
        map1.put("email2",cursor.getString(cursor.getColumnIndex("email2")));
        map1.put("res_schoolname",cursor.getString(cursor.getColumnIndex("res_schoolname")));

        SelectContactus.add(map1);
        return SelectContactus;
        } finally {
            cursor.close();
        }
    }
    /**
     * Closes only an open connection, so a second call does nothing; the other methods need the
     * connection open.
     */
    public void closeDB() {
        if(sqLiteDatabase!=null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
