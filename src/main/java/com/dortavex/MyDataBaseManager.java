/*
 * Stores SMS messages in a local SQLite table and reads them back for the code held in
 * ShowSMS.StCODE when the object is built. insertSMS saves under the code it is given, while
 * deleteSMS, SelectTIME and selectSMS all filter on the captured rollno. Messages inserted under a
 * different code are therefore not seen by this object.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The SMS inbox kept for offline use, one row per message. Reads and deletes match the code
 * ShowSMS.StCODE holds when this object is built.
 */
public class MyDataBaseManager {

	SQLiteDatabase sqLiteDatabase;

	MyOpenHelper helper;
	Context mContext;
	String rollno;
	public MyDataBaseManager(Context context) {

		// Copied once here, so later changes to ShowSMS.StCODE need a new object. A null value
		// turns into the text "null" in the queries below.
		rollno = ShowSMS.StCODE;
		this.mContext = context;
		helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno="+rollno);

	}

	public long insertSMS(String sms, String date,String code, String time)
	{

		ContentValues values = new ContentValues();

		values.put("sms", sms);
		values.put("date", date);
		values.put("code", code);
		values.put("time", time);

		return	sqLiteDatabase.insert("SMStable", null, values);

	}

	public int  deleteSMS()
	{
		return sqLiteDatabase.delete ("SMStable", "code= ?", new String[] {String.valueOf(rollno)});
	}

	/**
	 * Returns the time of the last matching row, or null when nothing matches.
	 */
	public String SelectTIME() {
		String selectQuery = "SELECT time FROM SMStable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {String.valueOf(rollno)});

		cursor.moveToFirst();

		String sms = null;

		// Overwrites sms on each row, so for times A then B it ends holding B.
		for(int i=0;i<cursor.getCount();i++)
		{
			sms = cursor.getString(cursor.getColumnIndex("time"));
			cursor.moveToNext();
		}
		cursor.close();

		return sms;
	}

	/**
	 * Each row becomes a map with "train" for sms and "from" for date.
	 */
	public ArrayList<HashMap<String, String>> selectSMS() {
		ArrayList<HashMap<String, String>> wordList;
		wordList = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map = new HashMap<String, String>();

		String selectQuery = "SELECT * FROM SMStable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {String.valueOf(rollno)});

		cursor.moveToFirst();

		for(int i=0;i<cursor.getCount();i++)
		{

			// The time and code columns are read by the query but not put in the map.
			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
			wordList.add(map);
			// A fresh map after each add keeps the entries distinct; reusing one map would leave
			// every list entry pointing at the last row's values.
			map = new HashMap<String, String>();

			cursor.moveToNext();
		}

		cursor.close();

		return wordList;

	}

	class MyOpenHelper extends SQLiteOpenHelper
	{

		public MyOpenHelper(Context context)
		{
			super(context, "appSMS_db", null, 1);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// All four columns are text, and with no key or uniqueness rule the same message can
			// be stored twice.
			db.execSQL("Create table SMStable (sms text, date text, code text,time text)");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

}
