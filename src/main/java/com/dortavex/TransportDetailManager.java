package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A student's bus details kept for offline use, one row per label ("RouteName", "BusNo", ...) and
 * its value. Reads and deletes match the roll number ShowbusDetails.Stdrollno holds when this
 * object is built.
 */
public class TransportDetailManager {

	SQLiteDatabase sqLiteDatabase;

	static MyOpenHelper helper;
	Context mContext;
	String rollno;
	public TransportDetailManager(Context context) {

		rollno = ShowbusDetails.Stdrollno;
		this.mContext = context;
		synchronized (TransportDetailManager.class) {
			if (helper == null) helper = new MyOpenHelper(context.getApplicationContext());
		}
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno="+rollno);

	}

	public long insertTranspdetail(String sms, String date,String code, String time)
	{

		ContentValues values = new ContentValues();

		values.put("sms", sms);
		values.put("date", date);
		values.put("code", code);
		values.put("time", time);

		return	sqLiteDatabase.insert("Transporttable", null, values);

	}

	public int  deleteTranspdetail()
	{
		return sqLiteDatabase.delete ("Transporttable", "code= ?", new String[] {String.valueOf(rollno)});
	}

	/**
	 * Returns the time of the last matching row, or null when nothing matches.
	 */
	public String SelectTIME() {
		String selectQuery = "SELECT time FROM Transporttable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {String.valueOf(rollno)});

		cursor.moveToFirst();

		String sms = null;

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
	public ArrayList<HashMap<String, String>> selectTranspdetail() {
		ArrayList<HashMap<String, String>> wordList;
		wordList = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map = new HashMap<String, String>();

		String selectQuery = "SELECT * FROM Transporttable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {String.valueOf(rollno)});

		cursor.moveToFirst();

		for(int i=0;i<cursor.getCount();i++)
		{

			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
			wordList.add(map);
			map = new HashMap<String, String>();

			cursor.moveToNext();
		}

		cursor.close();

		return wordList;

	}

	static class MyOpenHelper extends SQLiteOpenHelper
	{

		public MyOpenHelper(Context context)
		{
			super(context, "appTransport_db", null, 1);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL("Create table Transporttable (sms text, date text, code text,time text)");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

}
