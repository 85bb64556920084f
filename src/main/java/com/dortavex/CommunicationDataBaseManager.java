/*
 * Stores communication rows in a local SQLite table and reads back or deletes the rows that match
 * one code and project type. The constructor opens a writable database through MyOpenHelper, which
 * creates the table on first use. The filter values rollno and PROTYPE are copied from a new
 * ShowComuicationMessageBox when the manager is built. All selects and deleteCOMM bind them as
 * query parameters.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class CommunicationDataBaseManager {

	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	/**
	 * Field initializers run before the constructor body, so rollno and PROTYPE hold the values
	 * present at construction and are used for every later query.
	 */
	ShowComuicationMessageBox shn = new ShowComuicationMessageBox();
	String rollno = shn.StudentCode;
	String PROTYPE = shn.PROJType;

	public CommunicationDataBaseManager(Context c) {
		mContext = c;
		MyOpenHelper moh = new MyOpenHelper(mContext);
		// On first use this creates the database file and runs MyOpenHelper.onCreate.
		sqLiteDatabase = moh.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);
		System.out.println("PROTYPEPROTYPEPROTYPEPROTYPEPROTYPEPROTYPE"
				+ PROTYPE);
	}

	// create table
	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// Version 1 with an empty onUpgrade, so raising the version leaves the existing table
			// as it is.
			super(context, "appsaveCommunication_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			// The table has no primary key, so rows with the same id can be stored more than once.
			String CreateQuery = "Create table my_Communication(id text,Attmentstatus text,sms text,url text,code String,PROJECTTYPE String,time String);";
			sqLiteDatabase.execSQL(CreateQuery);
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
				int newVersion) {

		}

	}

	// insert into table my_Communication
	public long insertCOMM(String id, String Attmentstatus, String sms,
			String url, String code, String PROJECTTYPE, String time) {
		ContentValues cv = new ContentValues();

		cv.put("id", id);
		cv.put("Attmentstatus", Attmentstatus);
		cv.put("sms", sms);
		cv.put("url", url);
		cv.put("code", code);
		cv.put("time", time);
		cv.put("PROJECTTYPE", PROJECTTYPE);

		System.out.println("id=" + id);
		System.out.println("Attmentstatus=" + Attmentstatus);
		System.out.println("sms=" + sms);
		System.out.println("url-=" + url);
		System.out.println("code=" + code);
		System.out.println("time=" + time);
		System.out.println("PROJECTTYPE=" + PROJECTTYPE);

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return sqLiteDatabase.insert("my_Communication", null, cv);
	}

	// for deleting all records from table
	public int deleteallCOMM() {
		// A null where clause deletes every row, and the number removed is returned.
		int count = sqLiteDatabase.delete("my_Communication", null, null);
		System.out.println("record deleted >>>>>> " + count);
		return count;
	}

	public int deleteCOMM() {

		System.out.println("record deleted >>>>>> " + rollno);
		// String.valueOf turns a null filter into the text "null", so only rows stored with that
		// literal text would match.
		int count = sqLiteDatabase.delete("my_Communication",
				"code= ? and PROJECTTYPE= ?", new String[] {
						String.valueOf(rollno), String.valueOf(PROTYPE) });
		return count;

	}

	public void updateCOMM(long id, String sms, String code) {

		ContentValues cv = new ContentValues();
		cv.put("sms", sms);
		cv.put("code", code);

		sqLiteDatabase.update("my_Communication", cv, "sms = ? ", new String[] {
				"alex", "1234567890" });
	}

	public String Selecttime() {
		String selectQuery = "SELECT time FROM my_Communication Where code= ? and PROJECTTYPE= ?";

		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {
				String.valueOf(rollno), String.valueOf(PROTYPE) });
		cursor.moveToFirst();
		String smss = null;

		// Walks every matching row and keeps the last time read, returning null when no row
		// matches.
		for (int i = 0; i < cursor.getCount(); i++) {

			smss = cursor.getString(cursor.getColumnIndex("time"));
			System.out.println("smssmssmssmssmssmssms=" + smss);
			cursor.moveToNext();
		}
		cursor.close();
		return smss;
	}

	public String[] SelectAttStatus() {
		String selectQuery = "SELECT Attmentstatus FROM my_Communication Where code= ? and PROJECTTYPE= ?";

		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {
				String.valueOf(rollno), String.valueOf(PROTYPE) });
		cursor.moveToFirst();
		// The array is sized to the row count, so no match gives an empty array rather than null.
		String[] date = new String[cursor.getCount()];

		for (int i = 0; i < cursor.getCount(); i++) {
			date[i] = cursor.getString(cursor.getColumnIndex("Attmentstatus"));
			System.out.println("smssmssmssmssmssmssms=" + date);
			cursor.moveToNext();
		}
		cursor.close();
		return date;
	}

	public String[] SelectID() {
		String selectQuery = "SELECT id FROM my_Communication Where code= ? and PROJECTTYPE= ?";

		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {
				String.valueOf(rollno), String.valueOf(PROTYPE) });
		cursor.moveToFirst();
		String[] id1 = new String[cursor.getCount()];

		for (int i = 0; i < cursor.getCount(); i++) {
			id1[i] = cursor.getString(cursor.getColumnIndex("id"));
			System.out.println("smssmssmssmssmssmssms=" + id1);
			cursor.moveToNext();
		}
		cursor.close();
		return id1;
	}

	public String[] Selecturl() {
		String selectQuery = "SELECT url FROM my_Communication Where code= ? and PROJECTTYPE= ?";

		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {
				String.valueOf(rollno), String.valueOf(PROTYPE) });
		cursor.moveToFirst();
		String[] date = new String[cursor.getCount()];

		for (int i = 0; i < cursor.getCount(); i++) {
			date[i] = cursor.getString(cursor.getColumnIndex("url"));
			System.out.println("smssmssmssmssmssmssms=" + date);
			cursor.moveToNext();
		}
		cursor.close();
		return date;
	}

	// returns all sms stored for the current code and project type
	public ArrayList<String> selectCOMM() {
		ArrayList<String> sms1 = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + rollno);
		String selectQuery = "SELECT  * FROM my_Communication Where code= ? and PROJECTTYPE= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] {
				String.valueOf(rollno), String.valueOf(PROTYPE) });
		cursor.moveToFirst();
		String smss = null;

		for (int i = 0; i < cursor.getCount(); i++) {
			// Reads only the sms column by name from the SELECT * row, keeping the rows in cursor
			// order.
			smss = cursor.getString(cursor.getColumnIndex("sms"));
			sms1.add(smss);
			cursor.moveToNext();
		}
		cursor.close();
		return sms1;
	}

}
