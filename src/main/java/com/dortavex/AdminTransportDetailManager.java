package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A bus route's stops kept for offline use, one row per stop with the route's bus number. Reads
 * and deletes match the route AdminBusDetail.RouteID names when this object is built.
 */
public class AdminTransportDetailManager {

	SQLiteDatabase sqLiteDatabase;

	MyOpenHelper helper;
	Context mContext;
	String rollno;
	public AdminTransportDetailManager(Context context) {

		rollno = AdminBusDetail.RouteID;
		this.mContext = context;
		helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("RouteID="+rollno);

	}

	public long insertTranspdetail(String area, String point, String picktime, String droptime,
			String code, String busno, String lastupdate)
	{

		ContentValues values = new ContentValues();

		values.put("area", area);
		values.put("point", point);
		values.put("picktime", picktime);
		values.put("droptime", droptime);
		values.put("code", code);
		values.put("busno", busno);
		values.put("lastupdate", lastupdate);

		return	sqLiteDatabase.insert("AdminTransporttable", null, values);

	}

	public int  deleteTranspdetail()
	{
		return sqLiteDatabase.delete ("AdminTransporttable", "code= ?", new String[] {String.valueOf(rollno)});
	}

	/**
	 * Returns the lastupdate of the last matching row, or null when nothing matches.
	 */
	public String SelectTIME() {
		return selectLast("lastupdate");
	}

	/**
	 * Returns the bus number of the last matching row, or null when nothing matches.
	 */
	public String SelectBusNo() {
		return selectLast("busno");
	}

	private String selectLast(String column) {
		String selectQuery = "SELECT " + column + " FROM AdminTransporttable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {String.valueOf(rollno)});

		cursor.moveToFirst();

		String sms = null;

		for(int i=0;i<cursor.getCount();i++)
		{
			sms = cursor.getString(cursor.getColumnIndex(column));
			cursor.moveToNext();
		}
		cursor.close();

		return sms;
	}

	/**
	 * Each row becomes a map with "train" for the area, "from" for the picking/drop point, "to"
	 * for the picking time and "the" for the drop time.
	 */
	public ArrayList<HashMap<String, String>> selectTranspdetail() {
		ArrayList<HashMap<String, String>> wordList;
		wordList = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map = new HashMap<String, String>();

		String selectQuery = "SELECT * FROM AdminTransporttable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {String.valueOf(rollno)});

		cursor.moveToFirst();

		for(int i=0;i<cursor.getCount();i++)
		{

			map.put("train", cursor.getString(cursor.getColumnIndex("area")));
			map.put("from", cursor.getString(cursor.getColumnIndex("point")));
			map.put("to", cursor.getString(cursor.getColumnIndex("picktime")));
			map.put("the", cursor.getString(cursor.getColumnIndex("droptime")));
			wordList.add(map);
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
			super(context, "appAdminTransport_db", null, 1);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL("Create table AdminTransporttable (area text, point text, picktime text, droptime text, code text, busno text, lastupdate text)");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

}
