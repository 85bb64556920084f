/*
 * Stores fee structure entries, each with sms, date, time, code and lastupdate, in FeeStrutable
 * inside appFeeStructure_db. The constructor reads StdCLASS from a new ShowfeeStructure into
 * rollno and opens one writable connection for all methods. Queries and the targeted delete match
 * the code column against that value. selectfeest returns the rows as display maps, and SelectTIME
 * returns a lastupdate value for the same filter.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FeeStructureDataBaseManager {

	SQLiteDatabase sqLiteDatabase;

	MyOpenHelper helper;
	Context mContext;
	String rollno;
	ShowfeeStructure sfs = new ShowfeeStructure();
	public FeeStructureDataBaseManager(Context context) {

		// rollno here holds StdCLASS, read once; every code filter below compares against this
		// class value, not a roll number.
		rollno = sfs.StdCLASS;
		this.mContext = context;
		helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);

	}

	public long insertfeest(String sms, String date, String time, String code, String lastupdate)
	{

		ContentValues values = new ContentValues();

		values.put("sms", sms);
		values.put("date", date);
		values.put("time", time);
		values.put("code", code);
		values.put("lastupdate", lastupdate);

		System.out.println("sms="+sms+"date="+date+"code="+code+"time="+time+"lastupdate="+lastupdate);

		// Returns the new row id, or -1 if SQLite could not insert the five values.
		return	sqLiteDatabase.insert("FeeStrutable", null, values);

	}

	
	
	public int  deleteallfeest()
	{

		int record =  sqLiteDatabase.delete ("FeeStrutable", null, null);


		System.out.println("record deleted >>>>>> "+record);

		return record;
	}


	public int  deletefeest()
	{
		System.out.println("rollno0000="+rollno);
		// Deletes only the rows for the captured class value and returns their count;
		// deleteallfeest clears the table for every code.
		int row =  sqLiteDatabase.delete ("FeeStrutable", "code= ?", new String[] {String.valueOf(rollno)});

		return row;
	}


		
		public void updatefeest(long rowId, String sms, String date,String time, String code)

		{


			ContentValues values = new ContentValues();


			values.put("sms", sms);
			values.put("date", date);
			values.put("time", time);
			values.put("code", code);
		
			sqLiteDatabase.update("FeeStrutable", values, "sms = ? AND date = ?"
					+ "AND time = ?" + "AND code = ?", new String [] {"pawan","1234567890" });
		

		}

		/**
		 * Each pass overwrites sms, so rows with lastupdate X and then Y return Y; when nothing
		 * matches the cursor is empty and null comes back.
		 */
		public String SelectTIME() {
			String selectQuery = "SELECT lastupdate FROM FeeStrutable Where code= ?";
		System.out.println("selectQuery="+selectQuery);
			Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {String.valueOf(rollno)});

			cursor.moveToFirst();

			String sms = null;


			for(int i=0;i<cursor.getCount();i++)
			{

				 sms = cursor.getString(cursor.getColumnIndex("lastupdate"));

				System.out.println("smssmssmssmssmssmssms="+sms);
		        

				cursor.moveToNext();
			}

			cursor.close();

			return sms;
		}
		
		
		
		
	/**
	 * Builds one map per matching row with keys train (sms), from (date) and the (time), in cursor
	 * order; an empty result gives an empty list.
	 */
	public ArrayList<HashMap<String, String>> selectfeest() {
		ArrayList<HashMap<String, String>> wordList;
		wordList = new ArrayList<HashMap<String, String>>();

		ShowSMS ss = new ShowSMS();
		HashMap<String, String> map = new HashMap<String, String>();

		System.out.println("rollnoooooooooooo = "+rollno);


		String selectQuery = "SELECT * FROM FeeStrutable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {String.valueOf(rollno)});

		cursor.moveToFirst();


		for(int i=0;i<cursor.getCount();i++)
		{

			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
			map.put("the", cursor.getString(cursor.getColumnIndex("time")));
			wordList.add(map);
			// Replaced after each add so the next row fills a new map instead of overwriting the
			// entry already in the list.
			map = new HashMap<String, String>(); 

			String sms = cursor.getString(cursor.getColumnIndex("sms"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			System.out.println("sms : "+sms+"  date : "+date+"  time : "+time);
	        

			cursor.moveToNext();
		}

		cursor.close();
	
		return wordList;

	}

	class MyOpenHelper extends SQLiteOpenHelper
	{

		public MyOpenHelper(Context context)
		{
			// Database version 1 and an empty onUpgrade mean the table is built once, when the
			// file is first created; later schema edits here do not reach existing files.
			super(context, "appFeeStructure_db", null, 1);

		}



		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL("Create table FeeStrutable (sms text, date text, time text, code text,lastupdate text)");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	public void closeDB() {
		// Checks first, so repeated calls do nothing; after closing, the other methods of this
		// instance can no longer query.
		if(sqLiteDatabase != null &&  sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}


}
