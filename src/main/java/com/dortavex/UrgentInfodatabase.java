/*
 * Keeps urgent-notice rows in a local SQLite table and reads them back by code. The code to match
 * is taken once, when an instance is built, from the StudentRollno field of a new ShowUrgentInfo,
 * and every filtered delete and select binds that value against the code column. The constructor
 * opens the database writable through the nested helper, which creates the table on first open, so
 * an instance is ready for queries as soon as it exists.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class UrgentInfodatabase
{
	SQLiteDatabase sqLiteDatabase;
	Context mContext;
	ShowUrgentInfo shn = new ShowUrgentInfo();
	/**
	 * Field initializers run before the constructor body, so rollno holds whatever StudentRollno
	 * refers to at creation time; later assignments to StudentRollno do not reach an existing
	 * instance.
	 */
	String rollno=shn.StudentRollno;
	public UrgentInfodatabase(Context c)
	
	{
		this.mContext = c;
		this.sqLiteDatabase = new MyOpenHelper(this.mContext).getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
		
		
		
	}
	
	public long insertNEWS(int id,String sms,String url,String code,String time)
	{
		
		ContentValues cv = new ContentValues();
		cv.put("id",id);
		cv.put("sms",sms);
		cv.put("url",url);
		cv.put("code",code);
		cv.put("time",time);
		
		System.out.println("id="+id);
		System.out.println("sms="+sms);
		System.out.println("url-="+url);
		System.out.println("code="+code);
		System.out.println("time="+time);
		
		
		
		// insert returns the new row id, or -1 if the row could not be stored.
		long status = sqLiteDatabase.insert("my_Urgent", null, cv);
		return status;
	}
	public int deleteallNEWS()
	{
				int status = sqLiteDatabase.delete("my_Urgent", null, null);
				
				System.out.println("record deleted >>>>>> "+status);
				return status;

	}
	
public int deleteNEWS()
	{
				
	            System.out.println("record deleted >>>>>> "+rollno);
				// Returns how many rows were removed. String.valueOf turns a null rollno into the
				// text "null", so the bound value is never null.
				return  sqLiteDatabase.delete("my_Urgent", "code= ?", new String[]{String.valueOf(rollno)});

	}
	public void updateNEWS(long row,String train,String code)
	{	
		ContentValues cv = new ContentValues();
		cv.put("sms",train);
		cv.put("code",code);
		
		
		
		
		

		sqLiteDatabase.update("my_Urgent", cv, "sms = ? ", new String[]{"sample","1234567890"});

	}
	
	public String SelectTIME()
	{
		String selectQuery="SELECT time FROM my_Urgent Where code= ?"; 
		String train = null;
		System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();

		// Each matching row overwrites train, so the result is the time of the last row in cursor
		// order, or null when no row matches.
		for (int i = 0 ; i < cursor.getCount() ; i++)
		{	
			train = cursor.getString(cursor.getColumnIndex("time"));
		
			System.out.println("smssmssmssmssmssmssms="+train);
			cursor.moveToNext();
		}
		cursor.close();
		return train;
	}

	public String[] SelectURL()
	{
		String selectQuery="SELECT url FROM my_Urgent Where code= ?"; 
		System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();
		// The array is sized to the match count, so no matches give an empty array rather than
		// null.
		String sms[] = new String[cursor.getCount()];

		for (int i = 0 ; i < cursor.getCount() ; i++)
		{	
			sms[i] = cursor.getString(cursor.getColumnIndex("url"));
		
			System.out.println("smssmssmssmssmssmssms="+sms);
			cursor.moveToNext();
		}
		cursor.close();
		return sms;
	}

	public ArrayList<String> selectNEWS()
	{	ArrayList<String> arr =new ArrayList<String>();
		 System.out.println("record rollno >>>>>> "+rollno);
		String selectQuery="SELECT * FROM my_Urgent Where code= ?"; 
		
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery , new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();

		for (int i = 0 ; i < cursor.getCount() ; i++)
		{	
			
			arr.add(cursor.getString(cursor.getColumnIndex("sms")));
		
			cursor.moveToNext();
		}
		
		/**
		 * CLOSING CURSOR...
		 */
		cursor.close();
		
		return arr;
		
		
	}
	
	
	class MyOpenHelper extends SQLiteOpenHelper
	{
public MyOpenHelper(Context context) {
super(context, "appsaveurgentinfo_db", null, 1);
}
@Override
public void onCreate(SQLiteDatabase db) {
// The declared type String gives code and time numeric affinity in SQLite, while id, sms and url
// get text affinity.
db.execSQL("Create table my_Urgent(id text,sms text,url text,code String,time String);");
}
@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	
	}
}
}
