/*
 * Stores circulars in a local SQLite table with insertCIRCULAR and reads back their texts, urls
 * and latest time. The code is an argument, not a field, so one object can serve several members.
 * deleteNEWS clears only the rows of the code it is passed and leaves the others in place.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The notices and circulars kept for offline use, one row per circular; each read and delete is
 * given the member code whose rows it concerns.
 */
public class MyCircularDataBase
{
	SQLiteDatabase sqLiteDatabase;
	Context mContext;
	public MyCircularDataBase(Context c)
	{
		this.mContext = c;
		this.sqLiteDatabase = new MyOpenHelper(this.mContext).getWritableDatabase();
	}

	public long insertCIRCULAR(int id,String sms,String url,String code,String time)
	{
		ContentValues cv = new ContentValues();
		cv.put("id",id);
		cv.put("sms",sms);
		cv.put("url",url);
		cv.put("code",code);
		cv.put("time",time);
		return sqLiteDatabase.insert("my_Circular", null, cv);
	}

	/**
	 * Removes matching rows of my_Circular and returns how many were deleted, or zero when none
	 * match.
	 */
	public int deleteNEWS(String code)
	{
		System.out.println("record deleted >>>>>> "+code);
		// A null code becomes the text "null" through String.valueOf, so it matches only rows
		// saved with that text.
		return sqLiteDatabase.delete("my_Circular", "code= ?", new String[]{String.valueOf(code)});
	}

	/**
	 * Returns the time of the last matching row, or null when no row matches.
	 */
	public String SelectTIME(String code)
	{
		String selectQuery="SELECT time FROM my_Circular Where code= ?";
		String train = null;
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(code)});
		cursor.moveToFirst();
		// The loop walks every matching row and overwrites train each time, so for rows timed A
		// then B it returns B. An empty result skips the loop and returns null.
		for (int i = 0 ; i < cursor.getCount() ; i++)
		{
			train = cursor.getString(cursor.getColumnIndex("time"));
			cursor.moveToNext();
		}
		cursor.close();
		return train;
	}

	/**
	 * One url per matching row, in the order of selectCIRCULAR.
	 */
	public String[] SelectURL(String code)
	{
		String selectQuery="SELECT url FROM my_Circular Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(code)});
		cursor.moveToFirst();
		// The array is sized from the row count, so an unknown code gives an empty array, not
		// null.
		String sms[] = new String[cursor.getCount()];
		for (int i = 0 ; i < cursor.getCount() ; i++)
		{
			sms[i] = cursor.getString(cursor.getColumnIndex("url"));
			cursor.moveToNext();
		}
		cursor.close();
		return sms;
	}

	public ArrayList<String> selectCIRCULAR(String code)
	{
		ArrayList<String> arr =new ArrayList<String>();
		String selectQuery="SELECT * FROM my_Circular Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(code)});
		cursor.moveToFirst();
		for (int i = 0 ; i < cursor.getCount() ; i++)
		{
			arr.add(cursor.getString(cursor.getColumnIndex("sms")));
			cursor.moveToNext();
		}
		cursor.close();
		return arr;
	}

	class MyOpenHelper extends SQLiteOpenHelper
	{
		public MyOpenHelper(Context context) {
			// onCreate runs only when this database file does not exist yet. The version stays 1
			// and onUpgrade is empty, so changing the create statement alone does not alter a
			// table already created.
			super(context, "appsavecircular_db", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table my_Circular(id text,sms text,url text,code text,time text);");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
