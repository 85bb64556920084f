/*
 * Keeps fee bill messages with a time column in FEEBILLtable, inside its own database file
 * appFEEBILL_db, so its rows stay apart from the other managers' tables. One writable connection
 * is opened in the constructor and shared by all methods until closeDB. Inserts take the code
 * explicitly. Reads and the targeted delete match code against the StudentRollno value captured at
 * construction.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FeeBillDataBaseManager_smsproject {

	SQLiteDatabase sqLiteDatabase;

	MyOpenHelper helper;
	Context mContext;
	String rollno;
	Showfeebill sF = new Showfeebill();
	public FeeBillDataBaseManager_smsproject(Context context) {

		// If StudentRollno is null here, String.valueOf later turns it into the text "null", so
		// the filters match only rows stored with that text.
		rollno = sF.StudentRollno;
		this.mContext = context;
		helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);

	}

	public long insertFEEBILL(String sms, String date,String code, String time)
	{

		ContentValues values = new ContentValues();

		values.put("sms", sms);
		values.put("date", date);
		values.put("code", code);
		values.put("time", time);

		System.out.println("sms="+sms+"date="+date+"code="+code+"time="+time);

		// SQLiteDatabase.insert returns the new row id, or -1 when the row could not be written.
		return	sqLiteDatabase.insert("FEEBILLtable", null, values);

	}

	
	
	public int  deleteallFEEBILL()
	{

		int record =  sqLiteDatabase.delete ("FEEBILLtable", null, null);


		System.out.println("record deleted >>>>>> "+record);

		return record;
	}


	public int  deleteFEEBILL()
	{
		System.out.println("rollno0000="+rollno);
		// Removes only the rows whose code equals rollno and returns how many went, 0 when none
		// match.
		int row =  sqLiteDatabase.delete ("FEEBILLtable", "code= ?", new String[] {String.valueOf(rollno)});

		return row;
	}


		
		public void updateFEEBILL(long rowId, String sms, String date)

		{


			ContentValues values = new ContentValues();


			values.put("sms", sms);
			values.put("date", date);
						
		
			sqLiteDatabase.update("FEEBILLtable", values, "sms = ? AND date = ?"
					+ "AND code = ?", new String [] {"pawan","1234567890" });
		

		}

		/**
		 * Keeps overwriting the result row by row, so it returns the time of the last matching row
		 * the cursor yields, or null when no row matches.
		 */
		public String SelectTIME() {
			String selectQuery = "SELECT time FROM FEEBILLtable Where code= ?";
		System.out.println("selectQuery="+selectQuery);
			Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {String.valueOf(rollno)});

			cursor.moveToFirst();

			String sms = null;


			for(int i=0;i<cursor.getCount();i++)
			{

				 sms = cursor.getString(cursor.getColumnIndex("time"));

				System.out.println("smssmssmssmssmssmssms="+sms);
		        

				cursor.moveToNext();
			}

			cursor.close();

			return sms;
		}
		
		
		
		
	public ArrayList<HashMap<String, String>> selectFEEBILL() {
		ArrayList<HashMap<String, String>> wordList;
		wordList = new ArrayList<HashMap<String, String>>();

		ShowSMS ss = new ShowSMS();
		HashMap<String, String> map = new HashMap<String, String>();

		System.out.println("rollnoooooooooooo = "+rollno);


		String selectQuery = "SELECT * FROM FEEBILLtable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {String.valueOf(rollno)});

		cursor.moveToFirst();


		// Runs getCount times and moves the cursor one row per pass; with zero rows the body never
		// executes.
		for(int i=0;i<cursor.getCount();i++)
		{

			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
			wordList.add(map);
			map = new HashMap<String, String>(); 

			String sms = cursor.getString(cursor.getColumnIndex("sms"));
			String date = cursor.getString(cursor.getColumnIndex("date"));

			System.out.println("sms : "+sms+"  date : "+date);
	        

			cursor.moveToNext();
		}

		cursor.close();
	
		return wordList;

	}

	class MyOpenHelper extends SQLiteOpenHelper
	{

		public MyOpenHelper(Context context)
		{
			super(context, "appFEEBILL_db", null, 1);

		}



		@Override
		public void onCreate(SQLiteDatabase db) {

			// Executed only when the database file does not exist yet, because the version stays 1
			// and onUpgrade does nothing.
			db.execSQL("Create table FEEBILLtable (sms text, date text, code text,time text)");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	public void closeDB() {
		if(sqLiteDatabase != null &&  sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}


}
