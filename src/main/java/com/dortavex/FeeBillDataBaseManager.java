/*
 * Stores fee bill messages in the FeeBill table of the appFeeBill_db SQLite database, which the
 * inner helper creates on first open. The constructor opens one writable connection that every
 * method reuses until closeDB, and copies StudentRollno from a new Showfeebill into rollno. The
 * filtered reads and the targeted delete compare the code column with that copied value.
 * insertfeebill writes rows, selectfeebill turns the matching rows into display maps, and
 * SelectTIME returns a stored lastupdate value.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FeeBillDataBaseManager {

	SQLiteDatabase sqLiteDatabase;

	MyOpenHelper helper;
	Context mContext;
	/**
	 * Copied once in the constructor, so a later change to StudentRollno is not seen here;
	 * filtering by another value needs a new manager.
	 */
	String rollno;
	Showfeebill sfs = new Showfeebill();
	public FeeBillDataBaseManager(Context context) {

		rollno = sfs.StudentRollno;
		this.mContext = context;
		helper = new MyOpenHelper(context);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);

	}

	public long insertfeebill(String sms, String date,String code, String lastupdate)
	{

		ContentValues values = new ContentValues();

		values.put("sms", sms);
		values.put("date", date);
		values.put("code", code);
		values.put("lastupdate", lastupdate);

		System.out.println("sms="+sms+"date="+date+"code="+code+"lastupdate="+lastupdate);

		return	sqLiteDatabase.insert("FeeBill", null, values);

	}

	
	
	public int  deleteallfeest()
	{

		// A null where clause clears the rows of every code, unlike deletefeebill, which removes
		// only the rows matching rollno.
		int record =  sqLiteDatabase.delete ("FeeBill", null, null);


		System.out.println("record deleted >>>>>> "+record);

		return record;
	}


	public int  deletefeebill()
	{
		System.out.println("rollno0000="+rollno);
		int row =  sqLiteDatabase.delete ("FeeBill", "code= ?", new String[] {String.valueOf(rollno)});

		return row;
	}


		
		public void updatefeest(long rowId, String sms, String date,String time, String code)

		{


			ContentValues values = new ContentValues();


			values.put("sms", sms);
			values.put("date", date);
			values.put("time", time);
			values.put("code", code);
		
			sqLiteDatabase.update("FeeBill", values, "sms = ? AND date = ?"
					+ "AND time = ?" + "AND code = ?", new String [] {"pawan","1234567890" });
		

		}

		/**
		 * Walks every row for rollno and overwrites sms each pass, so the result is the lastupdate
		 * of the last row the cursor returns: rows holding A and then B yield B. With no match the
		 * loop never runs and null is returned.
		 */
		public String SelectTIME() {
			String selectQuery = "SELECT lastupdate FROM FeeBill Where code= ?";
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
	 * Each matching row becomes a map in cursor order, with key train holding sms and key from
	 * holding date; no match gives an empty list, not null.
	 */
	public ArrayList<HashMap<String, String>> selectfeebill() {
		ArrayList<HashMap<String, String>> wordList;
		wordList = new ArrayList<HashMap<String, String>>();

		ShowSMS ss = new ShowSMS();
		HashMap<String, String> map = new HashMap<String, String>();

		System.out.println("rollnoooooooooooo = "+rollno);


		String selectQuery = "SELECT * FROM FeeBill Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {String.valueOf(rollno)});

		cursor.moveToFirst();


		for(int i=0;i<cursor.getCount();i++)
		{

			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
			wordList.add(map);
			// A fresh map is needed for each row; refilling the one just added would make every
			// list entry show the last row.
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
			// Version 1 with an empty onUpgrade: onCreate runs only when the database file is
			// first created, so a changed table definition never reaches an existing install
			// unless the version and onUpgrade change too.
			super(context, "appFeeBill_db", null, 1);

		}



		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL("Create table FeeBill(sms text, date text,code text," +
					"lastupdate text)");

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
