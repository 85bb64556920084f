package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * An opened communication message kept for offline reading. Reads and deletes match the message
 * id ShowCommunictionURL.StrURL holds when this object is built.
 */
public class URLDataBaseManager
{
	SQLiteDatabase sqLiteDatabase;
	private static SQLiteDatabase sharedDatabase;
	Context mContext;
	String msgid=ShowCommunictionURL.StrURL;
	public URLDataBaseManager(Context c)
	{
		this.mContext = c;
		synchronized (URLDataBaseManager.class)
		{
			if (sharedDatabase == null || !sharedDatabase.isOpen())
			{
				sharedDatabase = new MyOpenHelper(this.mContext.getApplicationContext()).getWritableDatabase();
			}
			this.sqLiteDatabase = sharedDatabase;
		}
		System.out.println("msgid="+msgid);
	}

	public long insertCOMM(String date,String sender,String subject,String file,String body,String time,String msgid)
	{
		ContentValues cv = new ContentValues();
		cv.put("date",date);
		cv.put("sender",sender);
		cv.put("subject",subject);
		cv.put("file",file);
		cv.put("body",body);
		cv.put("time",time);
		cv.put("msgid",msgid);
		return sqLiteDatabase.insert("my_CommURL", null, cv);
	}

	public int deleteCOMM()
	{
		return sqLiteDatabase.delete("my_CommURL", "msgid= ?", new String[]{String.valueOf(msgid)});
	}

	/**
	 * Returns the time of the last matching row, or null when no row matches.
	 */
	public String Selecttime()
	{
		String selectQuery="SELECT time FROM my_CommURL Where msgid= ?";
		String train = null;
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(msgid)});
		cursor.moveToFirst();
		for (int i = 0 ; i < cursor.getCount() ; i++)
		{
			train = cursor.getString(cursor.getColumnIndex("time"));
			cursor.moveToNext();
		}
		cursor.close();
		return train;
	}

	/**
	 * Four entries per matching row: date, sender, subject and body (the attachment path is
	 * left out); empty when the message is not stored.
	 */
	public ArrayList<String> selectCOMM()
	{
		ArrayList<String> arr =new ArrayList<String>();
		String selectQuery="SELECT * FROM my_CommURL Where msgid= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(msgid)});
		cursor.moveToFirst();
		for (int i = 0 ; i < cursor.getCount() ; i++)
		{
			arr.add(cursor.getString(cursor.getColumnIndex("date")));
			arr.add(cursor.getString(cursor.getColumnIndex("sender")));
			arr.add(cursor.getString(cursor.getColumnIndex("subject")));
			arr.add(cursor.getString(cursor.getColumnIndex("body")));
			cursor.moveToNext();
		}
		cursor.close();
		return arr;
	}

	class MyOpenHelper extends SQLiteOpenHelper
	{
		public MyOpenHelper(Context context) {
			super(context, "appsavecommurl_db", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table my_CommURL(date text,sender text,subject text,file text,body text,time text,msgid text);");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
