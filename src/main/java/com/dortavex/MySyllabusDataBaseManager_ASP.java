/*
 * Saves topic entries in a local SQLite table, each with its composed-by text, code, last-update
 * value, month and subject. Rows are read back for the code, month and subject taken from a fresh
 * ShowSyllabus_ASP_MonthWise when this object is constructed. selectSMS returns the matches as one
 * flat list of topic and composed pairs. deleteSMS removes that same set of rows, and deleteallSMS
 * empties the table. SelectTIME gives the last-update value for the code alone.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MySyllabusDataBaseManager_ASP
{
    Context mContext;
    SQLiteDatabase sqLiteDatabase;
    MyOpenHelper helper;
    /**
     * ClassName, monid and subject_name are captured once when the fields initialise; they feed
     * the code_save, passmonth_save and subject_save filters.
     */
    ShowSyllabus_ASP_MonthWise sm =new ShowSyllabus_ASP_MonthWise();
    String rollno=sm.ClassName;
    String name=sm.monid;
    String sbj=sm.subject_name;
    public MySyllabusDataBaseManager_ASP(Context mContext)
    {
        this.mContext=mContext;
        helper =new MyOpenHelper(mContext);
        sqLiteDatabase =helper.getWritableDatabase();
        System.out.println("rollno1111111111111111111111111111111111111"+rollno);
        System.out.println("namenamenamenamenamenamenamenamenamename"+name);
        System.out.println("sbjsbjsbjsbjsbjsbjsbjsbjsbjsbjsbjsbjsbj"+sbj);
    }

    class MyOpenHelper extends SQLiteOpenHelper
    {

        public MyOpenHelper(Context context)
        {
            super(context, "syllabusdata_db", null, 1);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table has no key column and every value is text, so identical inserts produce
            // duplicate rows.
            String RETRAIN_TABLE_QUERY = "Create table My_Syllabus( topic_save text, composed_save text,code_save text,lastupdate text,passmonth_save text,subject_save text)";
            db.execSQL(RETRAIN_TABLE_QUERY);
        }
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }
    }

    public long insertSMS(String topic_save, String composed_save,String code_save,String lastupdate,
                          String passmonth_save,String subject_save
    )
    {
        ContentValues contentValues =new ContentValues();
        contentValues.put("topic_save", topic_save);
        contentValues.put("composed_save", composed_save);
        contentValues.put("code_save", code_save);
        contentValues.put("lastupdate", lastupdate);
        contentValues.put("passmonth_save", passmonth_save);
        contentValues.put("subject_save", subject_save);
        System.out.println("topic_save="+topic_save+"code_save="+code_save+"lastupdate="+lastupdate);
        System.out.println("passmonth_save="+passmonth_save+"code_save="+code_save+"subject_save="+subject_save);
        // The table is created as My_Syllabus and written here as MY_Syllabus; SQLite matches
        // table names without regard to case, so both name the same table. Returns the row id, or
        // -1 on failure.
        return sqLiteDatabase.insert("MY_Syllabus", null, contentValues);

    }

    public int deleteallSMS()
    {
        int x = sqLiteDatabase.delete("MY_Syllabus", null, null);
        System.out.println("record deleted >>>>>> "+x);
        return x;
    }

    public int deleteSMS()
    {
        System.out.println("rollno0000="+rollno);
        // Arguments bind in order to code_save, passmonth_save and subject_save, the same filter
        // selectSMS uses.
        return sqLiteDatabase.delete("My_Syllabus", "code_save= ? and passmonth_save= ? and subject_save= ?",
                new String[]{String.valueOf(rollno), String.valueOf(name), String.valueOf(sbj)});
    }
    public void updateSMS(long id, String date, String code, String Subject ,String Topic, String Compsedby)
    {
        ContentValues contentValues=new ContentValues();
        contentValues.put("date", date);
        contentValues.put("Subject", Subject);
        contentValues.put("Topic", Topic);
        contentValues.put("Compsedby", Compsedby);
        sqLiteDatabase.update("My_Syllabus",contentValues,"date =? AND Subject = ? AND Topic = ?" +
                "AND code = ? Compsedby=?", new String[] { "demo_user","1234567890"});

    }
    public String SelectTIME()
    {

        String string = null;
        // Only the code filters here, not the month or subject.
        String selectQuery = "SELECT lastupdate FROM MY_Syllabus Where code_save= ?";
        System.out.println("selectQuery="+selectQuery);
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        c.moveToFirst();
        // Each pass overwrites string, so the result is lastupdate from the last row the cursor
        // returns, or null when no row matches.
        for (int i = 0; i < c.getCount(); i++)
        {
            string = c.getString(c.getColumnIndex("lastupdate"));

            System.out.println("smssmssmssmssmssmssms="+string);

            c.moveToNext();
        }
        c.close();
        return string;
    }
    public ArrayList<String> selectSMS()
    {

        ArrayList<String> topic_save_list = new ArrayList<String>();

        System.out.println("record rollno >>>>>> "+rollno);
        String  selectQuery = "SELECT * FROM My_Syllabus Where code_save= ? and passmonth_save= ? and subject_save= ?";
        System.out.println("selectQuery="+selectQuery);
        Cursor c = sqLiteDatabase.rawQuery(selectQuery,
                new String[]{String.valueOf(rollno), String.valueOf(name), String.valueOf(sbj)});
        c.moveToFirst();
        // Each row adds two entries, topic then composed, so the list is flat. Example: two rows
        // give [t1, c1, t2, c2], and callers read the pairs at even and odd positions.
        for (int i = 0; i < c.getCount(); i++) {

            String topic_save = c.getString(c.getColumnIndex("topic_save"));
            String composed_save = c.getString(c.getColumnIndex("composed_save"));
            topic_save_list.add(topic_save);
            topic_save_list.add(composed_save);

            System.out.println("topic_save : " + topic_save);
            System.out.println("composed_save : " + composed_save);
            c.moveToNext();
        }

        c.close();
        return topic_save_list;
    }
    public void closeDB()
    {
        // The guards make repeated calls harmless; once closed, the handle cannot serve further
        // queries.
        if(sqLiteDatabase!=null)
        {
            if(sqLiteDatabase.isOpen())
                sqLiteDatabase.close();
        }
    }

}
