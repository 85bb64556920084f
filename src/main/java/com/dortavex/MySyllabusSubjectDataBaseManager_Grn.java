/*
 * Keeps a class's syllabus subjects on the device in the SQLite table My_Subject, each row holding
 * a subject, a class code and a month id. insertsub adds one row. deleteSMS, Selectmsg and
 * selectsub act only on rows whose code_save equals rollno. A refresh that calls deleteSMS before
 * insertsub therefore leaves only the newly inserted list for that class.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The subject list of the last month fetched for a class, kept for offline use. Reads and deletes
 * match the class ShowSyllabus_Grn.ClassName names when this object is built.
 */
public class MySyllabusSubjectDataBaseManager_Grn
{
    Context mContext;
    SQLiteDatabase sqLiteDatabase;
    MyOpenHelper helper;
    /**
     * The field initializer runs before the constructor body, so the class is read once here; if
     * ShowSyllabus_Grn.ClassName changes later, a new instance is needed.
     */
    String rollno=ShowSyllabus_Grn.ClassName;
    public MySyllabusSubjectDataBaseManager_Grn(Context mContext)
    {
        this.mContext=mContext;
        helper =new MyOpenHelper(mContext);
        // The first call creates the database file and runs onCreate, so the table exists before
        // any insert or query.
        sqLiteDatabase =helper.getWritableDatabase();
        System.out.println("rollno="+rollno);
    }

    class MyOpenHelper extends SQLiteOpenHelper
    {

        public MyOpenHelper(Context context)
        {
            // onUpgrade does nothing, so raising this version number leaves the table unchanged.
            super(context, "syllabusgrnsubject_db", null, 1);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table has no key or unique column, so inserting the same subject twice stores
            // two rows.
            db.execSQL("Create table My_Subject( subject_save text, code_save text, passmonth_save text)");
        }
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long insertsub(String subject_save, String code_save, String passmonth_save)
    {
        ContentValues contentValues =new ContentValues();
        contentValues.put("subject_save", subject_save);
        contentValues.put("code_save", code_save);
        contentValues.put("passmonth_save", passmonth_save);
        return sqLiteDatabase.insert("My_Subject", null, contentValues);
    }

    public int deleteSMS()
    {
        // String.valueOf turns a null class into the text "null", so with no class set it deletes
        // only rows whose code_save is literally "null".
        return sqLiteDatabase.delete("My_Subject", "code_save= ?", new String[]{String.valueOf(rollno)});
    }

    /**
     * The month id of each stored subject, in table order; an empty array when none is stored.
     */
    public String[] Selectmsg()
    {
        Cursor c = sqLiteDatabase.rawQuery("SELECT passmonth_save FROM My_Subject Where code_save= ?",
                new String[]{String.valueOf(rollno)});
        c.moveToFirst();
        // The array is sized from the row count before the loop, so it has exactly one slot per
        // matching row.
        String[] month = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++)
        {
            month[i] = c.getString(c.getColumnIndex("passmonth_save"));
            c.moveToNext();
        }
        c.close();
        return month;
    }

    public ArrayList<String> selectsub()
    {
        ArrayList<String> subject_list = new ArrayList<String>();
        Cursor c = sqLiteDatabase.rawQuery("SELECT subject_save FROM My_Subject Where code_save= ?",
                new String[]{String.valueOf(rollno)});
        // On an empty result, moveToFirst fails, but the loop runs zero times, so an empty list
        // comes back.
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++)
        {
            subject_list.add(c.getString(c.getColumnIndex("subject_save")));
            c.moveToNext();
        }
        c.close();
        return subject_list;
    }
}
