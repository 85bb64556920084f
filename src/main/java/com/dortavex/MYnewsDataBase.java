/*
 * Stores news items in a local SQLite table and reads them back for one member code. insertNEWS
 * writes whatever code it is given, but deletes and reads filter on the rollno captured at
 * construction. Rows saved under another code are therefore kept but never returned by this
 * object. The list, url and time reads each run their own query with the same filter.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The news list kept for offline use, one row per news item. Reads and deletes match the roll
 * number ShowNews holds when this object is built.
 */
public class MYnewsDataBase
{
	SQLiteDatabase sqLiteDatabase;
	Context mContext;
	/**
	 * Read once when the object is created, so a later change to ShowNews.StudentRollno is not
	 * seen until a new object is built. If it is null, String.valueOf below gives the text "null",
	 * which matches only rows whose code is that text.
	 */
	String rollno=ShowNews.StudentRollno;
	public MYnewsDataBase(Context c)
	{
		this.mContext = c;
		this.sqLiteDatabase = new MyOpenHelper(this.mContext).getWritableDatabase();
		System.out.println("rollno="+rollno);
	}

	public long insertNEWS(int id,String sms,String url,String code,String time)
	{
		ContentValues cv = new ContentValues();
		// The table declares id as text, so SQLite stores this int as text.
		cv.put("id",id);
		cv.put("sms",sms);
		cv.put("url",url);
		cv.put("code",code);
		cv.put("time",time);
		return sqLiteDatabase.insert("my_News", null, cv);
	}

	public int deleteNEWS()
	{
		System.out.println("record deleted >>>>>> "+rollno);
		return sqLiteDatabase.delete("my_News", "code= ?", new String[]{String.valueOf(rollno)});
	}

	/**
	 * Returns the time of the last matching row, or null when no row matches.
	 */
	public String SelectTIME()
	{
		String selectQuery="SELECT time FROM my_News Where code= ?";
		String train = null;
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();
		// Each pass overwrites train, so for rows with times A then B the result is B. With no
		// rows the loop is skipped and null is returned.
		for (int i = 0 ; i < cursor.getCount() ; i++)
		{
			train = cursor.getString(cursor.getColumnIndex("time"));
			cursor.moveToNext();
		}
		cursor.close();
		return train;
	}

	/**
	 * One url per matching row, in the order of selectNEWS.
	 */
	public String[] SelectURL()
	{
		String selectQuery="SELECT url FROM my_News Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();
		String sms[] = new String[cursor.getCount()];
		for (int i = 0 ; i < cursor.getCount() ; i++)
		{
			sms[i] = cursor.getString(cursor.getColumnIndex("url"));
			cursor.moveToNext();
		}
		cursor.close();
		return sms;
	}

	public ArrayList<String> selectNEWS()
	{
		ArrayList<String> arr =new ArrayList<String>();
		String selectQuery="SELECT * FROM my_News Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(rollno)});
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
			super(context, "appsavenews_db", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table my_News(id text,sms text,url text,code text,time text);");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
