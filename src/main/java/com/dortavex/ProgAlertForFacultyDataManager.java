/*
 * Caches progress-alert messages for faculty in the SQLite database
 * "appsaveProgressAlertFaculty_db", in one table of sms, date, time and lastupdate text columns.
 * Inserts append rows. Reads and the targeted delete match the time column against rollno, which
 * is copied from ShowProgAlertForFaculty.StudentCode when the manager is built. A StudentCode
 * value set later is only seen by a manager created after that change.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgAlertForFacultyDataManager {

	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	ShowProgAlertForFaculty sm = new ShowProgAlertForFaculty();
	/**
	 * This initializer runs once per instance, before the constructor body, so rollno keeps the
	 * StudentCode value of that moment.
	 */
	String rollno = ShowProgAlertForFaculty.StudentCode;

	public ProgAlertForFacultyDataManager(Context context) {
		mContext = context;
		MyOpenHelper myOpenHelper = new MyOpenHelper(mContext);
		sqLiteDatabase = myOpenHelper.getWritableDatabase();

	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appsaveProgressAlertFaculty_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// The reads find a row only when insertPROGESSFACULTYMSG received rollno's value as
			// its time argument.
			String sent = "Create table my_progFacultysend(sms text,date text,time text,lastupdate text);";
			db.execSQL(sent);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

		}
	}

	/**
	 * Logs each value, then returns the new row ID, or -1 if the insert fails.
	 */
	public long insertPROGESSFACULTYMSG(String sms, String date, String time, String lastupdate) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("time", time);
		contentValues.put("lastupdate", lastupdate);
		System.out.println("sms=" + sms );
		System.out.println("date=" + date );
		System.out.println("time=" + time);
		System.out.println("lastupdate=" + lastupdate);
		long id = sqLiteDatabase.insert("my_progFacultysend", null,
				contentValues);
		return id;
	}

	/**
	 * Removes every row whatever its time value and returns how many were deleted.
	 */
	public int deleteallPROGESSFACULTYMSG() {
		int count = sqLiteDatabase.delete("my_progFacultysend", null, null);
		System.out.println("record deleted >>>>>> " + count);
		return count;
	}
	public int deletePROGESSFACULTYMSG()
	{
		System.out.println("record deleted >>>>>> ");
		int count1 = sqLiteDatabase.delete("my_progFacultysend", "time= + ?", new String[]{String.valueOf(rollno)});
		return count1;
	}
	/**
	 * Goes through every row whose time equals rollno and keeps overwriting sms, so it returns the
	 * lastupdate of the last matching row, or null when no row matches.
	 */
	public String SelectTIME() {

		String selectQuery = "SELECT lastupdate FROM my_progFacultysend Where time= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();
		String sms = null;
		for (int i = 0; i < cursor.getCount(); i++) {

			sms = cursor.getString(cursor.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms=" + sms);
			cursor.moveToNext();
		}
		cursor.close();
		return sms;
	}

	/**
	 * Each map stores the sms under "train" and the date under "from"; time and lastupdate are not
	 * included.
	 */
	public ArrayList<HashMap<String, String>> selectPROGESSFACULTYMSG() {
		ArrayList<HashMap<String, String>> arrayhashmap = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String selectQuery = "SELECT * FROM my_progFacultysend Where time= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			map.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor.getColumnIndex("date")));
			arrayhashmap.add(map);
			// A new map per row keeps the list entries separate, so each one holds its own row's
			// values.
			map = new HashMap<String, String>();
			String sms = cursor.getString(cursor.getColumnIndex("sms"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			System.out.println("sms : " + sms + "  date : " + date);
			cursor.moveToNext();
		}
		cursor.close();
		return arrayhashmap;
	}
	
}
