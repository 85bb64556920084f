/*
 * Keeps messages from a parent in a local SQLite table and reads them back by code. The code to
 * match is read once, at construction, from the name field of a new msgfromparent, and every
 * filtered delete and select binds it against the code column. The constructor opens the database
 * writable through the nested helper, which creates the table on first open. closeDB ends that
 * connection, and queries on it fail after that.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class messagefromparentDataManager
{
	SQLiteDatabase sqLiteDatabase;
	Context mContext;
	msgfromparent shn = new msgfromparent();
	/**
	 * Copied during field initialization, before the constructor body runs; a later change to name
	 * leaves this value as it was.
	 */
	String rollno=shn.name;
	public messagefromparentDataManager(Context c)
	
	{
		this.mContext = c;
		this.sqLiteDatabase = new MyOpenHelper(this.mContext).getWritableDatabase();
		
	}
	
	public long insertmsgfromparent(String sms,String date,String code,String lastupdate,String msID)
	{
		
		ContentValues cv = new ContentValues();
		cv.put("sms",sms);
		cv.put("date",date);
		cv.put("code",code);
		cv.put("lastupdate",lastupdate);
		cv.put("msID",msID);
		
		
		System.out.println("sms="+sms);
		System.out.println("date="+date);
		System.out.println("code="+code);
		System.out.println("lastupdate="+lastupdate);
		System.out.println("msID="+msID);
		// Returns the new row id, or -1 if the insert failed.
		long status = sqLiteDatabase.insert("my_msgfromparent", null, cv);
		return status;
	}
	
	public int deleteallmsgfromparent()
	{
		int status = sqLiteDatabase.delete("my_msgfromparent", null, null);
		System.out.println("record deleted >>>>>> "+status);
		return status;
	}
	public int deletemsgfromparent()
	{
				// Removes only the rows whose code equals rollno and returns how many were
				// removed.
				return  sqLiteDatabase.delete("my_msgfromparent", "code= ?", new String[]{String.valueOf(rollno)});

	}
	public void updatemsgfromparent(long row,String train,String from_location,String to_location)
	{	
		ContentValues cv = new ContentValues();
		cv.put("sms",train);
		cv.put("date",from_location);
		cv.put("code",to_location);
		sqLiteDatabase.update("my_msgfromparent", cv, "sms = ? AND date = ?AND code = ?", new String[]{"sample","1234567890"});
	}
	public String SelectTIME()
	{
		String selectQuery="SELECT lastupdate FROM my_msgfromparent Where code= ?"; 
		String train = null;
		System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();
		// train is overwritten on each row, so the last matching lastupdate in cursor order is
		// returned, or null if no row matches.
		for (int i = 0 ; i < cursor.getCount() ; i++)
		{	
			train = cursor.getString(cursor.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms="+train);
			cursor.moveToNext();
		}
		cursor.close();
		return train;
	}
	
	public String[] Selectmsg()
	{
		String selectQuery="SELECT msID FROM my_msgfromparent Where code= ?"; 
		System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();
		// The array is sized to the match count, so it is empty when no rows match.
		String sms[] = new String[cursor.getCount()];

		for (int i = 0 ; i < cursor.getCount() ; i++)
		{	
			sms[i] = cursor.getString(cursor.getColumnIndex("msID"));
			System.out.println("smssmssmssmssmssmssms="+sms);
			cursor.moveToNext();
		}
		cursor.close();
		return sms;
	}
	
	public ArrayList<HashMap<String, String>> selectmsgfromparent()
	{	
		ArrayList<HashMap<String, String>> PlacesList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		 
		String selectQuery="SELECT * FROM my_msgfromparent Where code= ?"; 
		System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();

		for (int i = 0 ; i < cursor.getCount() ; i++)
		{	
			 // Each row becomes one map, with key "train" holding sms and key "from" holding date.
			 map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			 map.put("from", cursor.getString(cursor.getColumnIndex("date")));
			 PlacesList.add(map);
			 // A fresh map for each row keeps the list entries from sharing one map, so two rows
			 // give two separate maps. The map left over after the loop is never added.
			 map = new HashMap<String, String>();
			String  sms = cursor.getString(cursor.getColumnIndex("sms"));
			String  date_nanu = cursor.getString(cursor.getColumnIndex("date"));
			
			
			
			System.out.println("sms : "+sms+"  date : "+date_nanu);
			cursor.moveToNext();
		}
		cursor.close();
		return PlacesList;
	}
	public void closeDB() {
        // The isOpen check lets closeDB be called more than once without error.
        SQLiteDatabase db = sqLiteDatabase;
        if (db != null && db.isOpen())
            db.close();
    }
	
	
	class MyOpenHelper extends SQLiteOpenHelper
	{
public MyOpenHelper(Context context) {
super(context, "appsavemsgfromparent_db", null, 1);
}
@Override
public void onCreate(SQLiteDatabase db) {
// All five columns are text and none is declared unique, so repeated inserts of the same message
// add duplicate rows.
db.execSQL("Create table my_msgfromparent(sms text,date text,code text,lastupdate text,msID text);");
}
@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	
	}
}
}
