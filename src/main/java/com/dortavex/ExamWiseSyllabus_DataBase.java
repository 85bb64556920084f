package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The exam-wise syllabus list kept for offline use, one row per subject and term with its
 * approval, filtered by the student id each read is given.
 */
public class ExamWiseSyllabus_DataBase {

	Context mcontext;
	SQLiteDatabase sqlitedatabase;
	public ExamWiseSyllabus_DataBase(Context context)
	{
		mcontext = context;
		MyOpenHelper myopenhelper = new MyOpenHelper(mcontext);
		sqlitedatabase = myopenhelper.getWritableDatabase();
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "ExamWiseSyllabus", null,1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table ExamSyllabus(studentid text,subject text,term text,approve text,lastupdate text);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

		}

	}

	public void insertSyllabus(String studentid,String subject,String term,String approve,String lastupdate)
	{
		ContentValues contentvalues =  new ContentValues();
		contentvalues.put("studentid", studentid);
		contentvalues.put("subject", subject);
		contentvalues.put("term", term);
		contentvalues.put("approve", approve);
		contentvalues.put("lastupdate", lastupdate);
		sqlitedatabase.insert("ExamSyllabus", null, contentvalues);
	}

	public void deleteallSyllabus()
	{
		sqlitedatabase.delete("ExamSyllabus", null, null);
	}

	/**
	 * Reads lastupdate from the student's first stored row, and returns "" when there is none.
	 */
	public String selectupdate(String studentid)
	{
		Cursor cursor = sqlitedatabase.rawQuery("Select lastupdate from ExamSyllabus where studentid=? limit 1",
				new String[]{String.valueOf(studentid)});
		cursor.moveToFirst();
		String lastupdate="";
		if(cursor.getCount()>0)
			lastupdate = cursor.getString(cursor.getColumnIndex("lastupdate"));
		cursor.close();
		return lastupdate;
	}

	public String[] selectsubject(String studentid)
	{
		return selectcolumn("subject", studentid);
	}

	public String[] selectterm(String studentid)
	{
		return selectcolumn("term", studentid);
	}

	public String[] selectapprove(String studentid)
	{
		return selectcolumn("approve", studentid);
	}

	/**
	 * One value per stored row of the student, in table order, so the three lists line up.
	 */
	private String[] selectcolumn(String column, String studentid)
	{
		Cursor cursor = sqlitedatabase.rawQuery("Select " + column + " from ExamSyllabus where studentid=?",
				new String[]{String.valueOf(studentid)});
		cursor.moveToFirst();
		String[] array = new String[cursor.getCount()];
		for(int i=0;i<cursor.getCount();i++)
		{
			array[i] = cursor.getString(cursor.getColumnIndex(column));
			cursor.moveToNext();
		}
		cursor.close();
		return array;
	}
}
