/*
 * Keeps local copies of question-paper sessions, exam lists, paper details and leave applications
 * in a SQLite database named "PastQuestionPaper" with four tables. The constructor opens one
 * writable connection through the nested helper, which creates every table the first time the
 * database is opened, and all methods then share that connection. Writes are plain inserts plus
 * bulk or filtered deletes, so a list is refreshed by deleting the matching rows and inserting
 * fresh ones. Most reads return one column per call as a String array sized to the row count, so
 * an empty result gives a zero-length array.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class Past_QuestionPaperDatabase {

	Context mcontext;
	/**
	 * Opened once in the constructor and used by every method; nothing in this class closes it.
	 */
	SQLiteDatabase sqlitedatabase;
	/**
	 * getWritableDatabase runs MyOpenHelper.onCreate on first use, so the tables exist before any
	 * insert or select can run.
	 */
	public Past_QuestionPaperDatabase(Context context)
	{
		mcontext = context;
		MyOpenHelper myopenhelper = new MyOpenHelper(mcontext);
		sqlitedatabase = myopenhelper.getWritableDatabase();
	}
	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// Version 1 with an empty onUpgrade: raising this number would leave the existing
			// tables exactly as they are.
			super(context, "PastQuestionPaper", null,1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Questionsession holds one row per session name, and every row can carry a LastUpdate
			// stamp.
			String attendance_count_table = "Create table Questionsession(session text,LastUpdate text);";
			String Examrecord_table = "Create table Examination(exam_name text,session text,classname text);";
			String ExamDetails_table ="Create table ExamDetails(subject text,papertitle text,Date text,status text,filetype text,Url text,exam_name text,session text,classname text);";
			// These columns have no declared type, so SQLite gives them no type affinity and
			// stores each value as it is passed in.
			String Leave_table ="Create table Applyleave(ward_name,start_date,end_date,leave_status,filecheck,reason_status,last_update,url);";
			db.execSQL(attendance_count_table);
			db.execSQL(Examrecord_table);
			db.execSQL(ExamDetails_table);
			db.execSQL(Leave_table);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
			
		}
		
	}
	// session
	public void Insertsession(String session,String LastUpdate)
	{
		ContentValues contentvalues =  new ContentValues();
		contentvalues.put("session", session);
		contentvalues.put("LastUpdate", LastUpdate);
		sqlitedatabase.insert("Questionsession", null, contentvalues);
	}
	
	public void DeletesessionAll()
    {
    	sqlitedatabase.delete("Questionsession", null, null);
    }
	
	/**
	 * Returns the session column of every row in the order the query yields them.
	 */
	public String[] SelectSession()
	{
		Cursor cursor = sqlitedatabase.rawQuery("Select * from Questionsession", null);
		// On an empty table moveToFirst fails, but getCount is 0, so the loop never reads from the
		// cursor.
		cursor.moveToFirst();
		String[] sessionarray = new String[cursor.getCount()];
		for(int i= 0;i<cursor.getCount();i++)
		{
			sessionarray[i] = cursor.getString(cursor.getColumnIndex("session"));
			cursor.moveToNext();
		}
		cursor.close();
		return sessionarray;
	}
	
	/**
	 * Returns LastUpdate from the single row the query yields, or "" when the table has no rows.
	 */
	public String selectlastupdate() {
		// With no ORDER BY, the row returned is whichever SQLite reads first, so the stamp is only
		// meaningful if rows share it.
		Cursor cursor = sqlitedatabase.rawQuery("Select * from Questionsession limit 1", null);
		cursor.moveToFirst();
		String lastupdate="";
		if(cursor.getCount()>0)
			lastupdate = cursor.getString(cursor.getColumnIndex("LastUpdate"));
		cursor.close();
		return lastupdate;
	}
	
	
	
	
	
	/**
	 * Each row ties an exam name to a session and class, and SelectExam and Delete_examAll filter
	 * on that pair.
	 */
	public void InsertExamination(String exam_name,String session,String classname)
	{
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("exam_name", exam_name);
		contentvalues.put("session", session);
		contentvalues.put("classname", classname);
		sqlitedatabase.insert("Examination", null, contentvalues);
	}
	
	public void Delete_examAll(String sessionid,String classnameid)
    {
		
		// String.valueOf on a String argument returns it unchanged, but a null argument becomes
		// the text "null". For example, a null classname matches only rows whose classname is
		// literally "null".
		sqlitedatabase.delete("Examination", "session=? and classname=?", new String[]{String.valueOf(sessionid), String.valueOf(classnameid)});
    }
	
	
	/**
	 * Returns exam_name for every row that matches both session and class. An exam inserted twice
	 * for the same pair shows up twice.
	 */
	public String[] SelectExam(String sessionid,String classnameid)
	{
		String selectquery = "Select * from Examination where "+"session=? and classname=?";
		Cursor cursor = sqlitedatabase.rawQuery(selectquery, new String[]{String.valueOf(sessionid), String.valueOf(classnameid)});
		cursor.moveToFirst();
		String[] spinnerarray = new String[cursor.getCount()];
		for(int i=0;i<cursor.getCount();i++)
		{
			spinnerarray[i] = cursor.getString(cursor.getColumnIndex("exam_name"));
			cursor.moveToNext();
		}
			cursor.close();
		return spinnerarray;
	}
	
	
	
	/**
	 * Clears the details of one exam for one session and class, for example before
	 * Insert_ExamDetails stores a fresh set.
	 */
	public void Delete_examDetailsAll(String sessionid,String classnameid,String exam_name)
    {
		sqlitedatabase.delete("ExamDetails", "session=? and classname=? and exam_name=?", new String[]{String.valueOf(sessionid), String.valueOf(classnameid), String.valueOf(exam_name)});
    }
	
	
	/**
	 * The exam_name, session and classname values form the key that the four column selectors and
	 * examDetails filter on.
	 */
	public void Insert_ExamDetails(String subject,String papertitle,String date,String status,String filetype,String url,String exam_name,String session,String classname)
	{
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("subject", subject);
		contentvalues.put("papertitle", papertitle);
		contentvalues.put("Date", date);
		contentvalues.put("status", status);
		contentvalues.put("filetype", filetype);
		contentvalues.put("Url", url);
		contentvalues.put("exam_name", exam_name);
		contentvalues.put("session", session);
		contentvalues.put("classname", classname);
		sqlitedatabase.insert("ExamDetails", null, contentvalues);
	}
	
	
	/**
	 * Selectstatus, selectFiletype, selectUrlDownload and selectpapertitle all run this same
	 * filtered query and differ only in which column they copy out.
	 */
	public String[] Selectstatus(String sessionid,String classnameid,String exam_name)
	{
		String selectquery = "Select * from ExamDetails where "+"session=? and classname=? and exam_name=?";
		Cursor cursor = sqlitedatabase.rawQuery(selectquery, new String[]{String.valueOf(sessionid), String.valueOf(classnameid), String.valueOf(exam_name)});
		cursor.moveToFirst();
		String[] spinnerarray = new String[cursor.getCount()];
		for(int i=0;i<cursor.getCount();i++)
		{
			spinnerarray[i] = cursor.getString(cursor.getColumnIndex("status"));
			cursor.moveToNext();
		}
			cursor.close();
		return spinnerarray;
	}
	
	
/**
 * Returns the filetype column for every detail row of the given exam, session and class.
 */
public String[] selectFiletype(String sessionid,String classnameid,String exam_name)
	
	{
		String selectquery = "Select * from ExamDetails where "+"session=? and classname=? and exam_name=?";
		Cursor cursor = sqlitedatabase.rawQuery(selectquery, new String[]{String.valueOf(sessionid), String.valueOf(classnameid), String.valueOf(exam_name)});
		cursor.moveToFirst();
		String[] spinnerarray = new String[cursor.getCount()];
		for(int i=0;i<cursor.getCount();i++)
		{
			spinnerarray[i] = cursor.getString(cursor.getColumnIndex("filetype"));
			cursor.moveToNext();
		}
			cursor.close();
		return spinnerarray;
	}

/**
 * Returns the Url column for every detail row of the given exam, session and class.
 */
public String[] selectUrlDownload(String sessionid,String classnameid,String exam_name)

{
	String selectquery = "Select * from ExamDetails where "+"session=? and classname=? and exam_name=?";
	Cursor cursor = sqlitedatabase.rawQuery(selectquery, new String[]{String.valueOf(sessionid), String.valueOf(classnameid), String.valueOf(exam_name)});
	cursor.moveToFirst();
	String[] spinnerarray = new String[cursor.getCount()];
	for(int i=0;i<cursor.getCount();i++)
	{
		spinnerarray[i] = cursor.getString(cursor.getColumnIndex("Url"));
		cursor.moveToNext();
	}
		cursor.close();
	return spinnerarray;
}


/**
 * Returns the papertitle column for every detail row of the given exam, session and class.
 */
public String[] selectpapertitle(String sessionid,String classnameid,String exam_name)

{
	String selectquery = "Select * from ExamDetails where "+"session=? and classname=? and exam_name=?";
	Cursor cursor = sqlitedatabase.rawQuery(selectquery, new String[]{String.valueOf(sessionid), String.valueOf(classnameid), String.valueOf(exam_name)});
	cursor.moveToFirst();
	String[] spinnerarray = new String[cursor.getCount()];
	for(int i=0;i<cursor.getCount();i++)
	{
		spinnerarray[i] = cursor.getString(cursor.getColumnIndex("papertitle"));
		cursor.moveToNext();
	}
		cursor.close();
	return spinnerarray;
}

	
	/**
	 * Builds one map per matching detail row, holding subject and Date from the row. PaperTitle
	 * and Status are always set to empty strings here, not read from the table.
	 */
	public  ArrayList<HashMap<String, String>> examDetails(String sessionid,String classnameid,String exam_name) {
	    ArrayList<HashMap<String, String>> arrayhashmap = new ArrayList<HashMap<String, String>>();
	    HashMap<String, String> map = new HashMap<String, String>();
		    String selectQuery = "Select * from ExamDetails where "+"session=? and classname=? and exam_name=?";
		    Cursor cursor = sqlitedatabase.rawQuery(selectQuery, new String[]{String.valueOf(sessionid), String.valueOf(classnameid), String.valueOf(exam_name)});
		    cursor.moveToFirst();
		        for (int i =0;i<cursor.getCount();i++) {
		                map.put("subject", cursor.getString(cursor.getColumnIndex("subject")));
		                map.put("Date", cursor.getString(cursor.getColumnIndex("Date")));
		                map.put("PaperTitle","");
		                map.put("Status","");
		                arrayhashmap.add(map);
		                // A new map is made after each add. Without it, every list entry would be
		                // the same object and would show the last row's values.
		                map = new HashMap<String, String>();
		            cursor.moveToNext();
		        }
		    cursor.close();
		    return arrayhashmap;
	}	
	
	
	
	/**
	 * Sets no filecheck value, so rows added here have a null filecheck, which SelectAttachment
	 * returns as null.
	 */
	public void InsertLeave(String ward_name,String start_date,String end_date,String leave_status,String reason_status,String last_update,String URL)
	{
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("ward_name", ward_name);
		contentvalues.put("start_date", start_date);
		contentvalues.put("end_date", end_date);
		contentvalues.put("leave_status", leave_status);
		contentvalues.put("reason_status", reason_status);
		contentvalues.put("last_update", last_update);
		contentvalues.put("url", URL);
		sqlitedatabase.insert("Applyleave", null, contentvalues);
	}
	
	/**
	 * Same as InsertLeave but also stores filecheck. Note the parameter order: filecheck comes
	 * between reason_status and last_update.
	 */
	public void InsertLeave_Bhavans(String ward_name,String start_date,String end_date,String leave_status,String reason_status,String filecheck,String last_update,String url)
	{
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("ward_name", ward_name);
		contentvalues.put("start_date", start_date);
		contentvalues.put("end_date", end_date);
		contentvalues.put("leave_status", leave_status);
		contentvalues.put("reason_status", reason_status);
		contentvalues.put("filecheck", filecheck);
		contentvalues.put("last_update", last_update);
		contentvalues.put("url", url);
		sqlitedatabase.insert("Applyleave", null, contentvalues);
	}
	
	/**
	 * Empties the leave table, for example before a fresh list is inserted.
	 */
	public void DeletLeaveAll()
    {
    	sqlitedatabase.delete("Applyleave", null, null);
    }
	
	/**
	 * Reads last_update from the first row the query yields, or returns "" when no leave rows
	 * exist.
	 */
	public String  lastupdate_applyleave() {
		Cursor cursor = sqlitedatabase.rawQuery("Select * from Applyleave limit 1", null);
		cursor.moveToFirst();
		String lastupdate ="";
				if(cursor.getCount()>0)
					lastupdate = cursor.getString(cursor.getColumnIndex("last_update"));
		cursor.close();
		return lastupdate;
	}
	
	/**
	 * Each of the seven leave selectors runs a full-table query and returns one column for every
	 * row, in the order the query yields them.
	 */
	public String[] SelectWardName()
	{
		Cursor cursor = sqlitedatabase.rawQuery("Select * from Applyleave", null);
		cursor.moveToFirst();
		String[] sessionarray = new String[cursor.getCount()];
		for(int i= 0;i<cursor.getCount();i++)
		{
			sessionarray[i] = cursor.getString(cursor.getColumnIndex("ward_name"));
			cursor.moveToNext();
		}
		cursor.close();
		return sessionarray;
	}
	
	public String[] SelectStartDate()
	{
		Cursor cursor = sqlitedatabase.rawQuery("Select * from Applyleave", null);
		cursor.moveToFirst();
		String[] sessionarray = new String[cursor.getCount()];
		for(int i= 0;i<cursor.getCount();i++)
		{
			sessionarray[i] = cursor.getString(cursor.getColumnIndex("start_date"));
			cursor.moveToNext();
		}
		cursor.close();
		return sessionarray;
	}
	
	
	/**
	 * Reads the filecheck column, which is null for rows added through InsertLeave.
	 */
	public String[] SelectAttachment()
	{
		Cursor cursor = sqlitedatabase.rawQuery("Select * from Applyleave", null);
		cursor.moveToFirst();
		String[] sessionarray = new String[cursor.getCount()];
		for(int i= 0;i<cursor.getCount();i++)
		{
			sessionarray[i] = cursor.getString(cursor.getColumnIndex("filecheck"));
			cursor.moveToNext();
		}
		cursor.close();
		return sessionarray;
	}
	
	
	public String[] SelectLeaveStatus()
	{
		Cursor cursor = sqlitedatabase.rawQuery("Select * from Applyleave", null);
		cursor.moveToFirst();
		String[] sessionarray = new String[cursor.getCount()];
		for(int i= 0;i<cursor.getCount();i++)
		{
			sessionarray[i] = cursor.getString(cursor.getColumnIndex("leave_status"));
			cursor.moveToNext();
		}
		cursor.close();
		return sessionarray;
	}
	
	public String[] SelectReason()
	{
		Cursor cursor = sqlitedatabase.rawQuery("Select * from Applyleave", null);
		cursor.moveToFirst();
		String[] sessionarray = new String[cursor.getCount()];
		for(int i= 0;i<cursor.getCount();i++)
		{
			sessionarray[i] = cursor.getString(cursor.getColumnIndex("reason_status"));
			cursor.moveToNext();
		}
		cursor.close();
		return sessionarray;
	}
	
	
	public String[] SelectEndDate()
	{
		Cursor cursor = sqlitedatabase.rawQuery("Select * from Applyleave", null);
		cursor.moveToFirst();
		String[] sessionarray = new String[cursor.getCount()];
		for(int i= 0;i<cursor.getCount();i++)
		{
			sessionarray[i] = cursor.getString(cursor.getColumnIndex("end_date"));
			cursor.moveToNext();
		}
		cursor.close();
		return sessionarray;
	}
	
	/**
	 * Reads the lowercase url column that both leave insert methods write to.
	 */
	public String[] SelectUrl()
	{
		Cursor cursor = sqlitedatabase.rawQuery("Select * from Applyleave", null);
		cursor.moveToFirst();
		String[] sessionarray = new String[cursor.getCount()];
		for(int i= 0;i<cursor.getCount();i++)
		{
			sessionarray[i] = cursor.getString(cursor.getColumnIndex("url"));
			cursor.moveToNext();
		}
		cursor.close();
		return sessionarray;
	}

	
}
