/*
 * Stores syllabus rows (chapter, topic, sub-topic, subject, month and code) in a local SQLite
 * table and reads them back for one code, subject and month. The filter values come from a fresh
 * ShowSyllabus when this object is built. deletesyllabus and selectSyllabus both use that same
 * triple, so a caller can clear and reload one selection. Constructing the class opens the
 * database, and closeDB closes the shared handle.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MySyllabusDataBaseManager {
    Context mContext;
    SQLiteDatabase sqLiteDatabase;
    MyOpenHelper helper;
    /**
     * ClassName, monthname and subject_name are read while the fields initialise, before the
     * constructor body runs. They fill the code, month_na and subject filters and do not follow
     * later changes to ShowSyllabus.
     */
    ShowSyllabus sm = new ShowSyllabus();
    String rollno = sm.ClassName;
    String name = sm.monthname;
    String sbj = sm.subject_name;

    public MySyllabusDataBaseManager(Context mContext) {
        this.mContext = mContext;
        helper = new MyOpenHelper(mContext);
        sqLiteDatabase = helper.getWritableDatabase();
        System.out.println("rollno1111111111111111111111111111111111111" + rollno);
    }

    class MyOpenHelper extends SQLiteOpenHelper {

        public MyOpenHelper(Context context) {
            super(context, "syllabussubject_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id is an integer primary key, so SQLite assigns it on insert when insertsyllabus
            // leaves it out; all other columns are text.
            String RETRAIN_TABLE_QUERY = "Create table My_Syllabusdata(id integer primary key,chapter text, topic_name text,sub_topic text,subject text,month_na text,code text)";
            db.execSQL(RETRAIN_TABLE_QUERY);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }
    }

    public long insertsyllabus(String chapter, String topic_name, String sub_topic,
                               String subject, String month_na, String code

    ) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("chapter", chapter);
        contentValues.put("topic_name", topic_name);
        contentValues.put("sub_topic", sub_topic);

        contentValues.put("subject", subject);
        contentValues.put("month_na", month_na);
        contentValues.put("code", code);

        System.out.println("chapter=" + chapter + "\n topic_name=" + topic_name + "\n sub_topic=" + sub_topic +
                "\n subject=" + subject + "\n month_na=" + month_na +
                "\n code=" + code);
        // Returns the new row id, which is the id primary key value, or -1 on failure.
        return sqLiteDatabase.insert("My_Syllabusdata", null, contentValues);

    }

    public int deleteallsyllabus() {
        // A null where clause removes every row whatever its code, subject or month; x is the
        // number of rows removed.
        int x = sqLiteDatabase.delete("My_Syllabusdata", null, null);
        System.out.println("record deleted >>>>>> " + x);
        return x;
    }

    public int deletesyllabus() {
        System.out.println("rollno0000=" + rollno);
        System.out.println("subjectsubjectsubject=" + sbj);
        System.out.println("monthname monthname-------=" + name);

        // The three arguments bind in order to code, subject and month_na, the same filter that
        // selectSyllabus uses.
        return sqLiteDatabase.delete("My_Syllabusdata", "code= ? and subject= ? " +
                "and month_na= ?", new String[]{String.valueOf(rollno), String.valueOf(sbj), String.valueOf(name)});
    }

    public String SelectTIME() {

        String string = null;
        String selectQuery = "SELECT lastupdate FROM My_Syllabusdata Where code= ?";
        System.out.println("selectQuery=" + selectQuery);
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            string = c.getString(c.getColumnIndex("lastupdate"));

            System.out.println("subjectsubjectsubjectsubject=" + string);

            c.moveToNext();
        }
        c.close();
        return string;
    }

    public ArrayList<HashMap<String, String>> selectSyllabus() {
        ArrayList<HashMap<String, String>> DateList = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> map = new HashMap<String, String>();

        String selectQuery = "SELECT * FROM My_Syllabusdata Where code= ? and subject= ? and month_na= ?";

        Cursor c = sqLiteDatabase.rawQuery(selectQuery,
                new String[]{String.valueOf(rollno), String.valueOf(sbj), String.valueOf(name)});
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            // Each row fills one map with keys train, from and to, holding chapter, topic_name and
            // sub_topic. A new map is made after each add, so every list entry keeps its own row.
            // Example: three matching rows give a list of three maps.
            map.put("train", c.getString(c.getColumnIndex("chapter")));
            map.put("from", c.getString(c.getColumnIndex("topic_name")));
            map.put("to", c.getString(c.getColumnIndex("sub_topic")));
            DateList.add(map);
            map = new HashMap<String, String>();
            String chapter = c.getString(c.getColumnIndex("chapter"));
            String topic_name = c.getString(c.getColumnIndex("topic_name"));
            String sub_topic = c.getString(c.getColumnIndex("sub_topic"));

            System.out.println("chapter : " + chapter + "  topic_name : " + topic_name+" sub_topic :"+sub_topic);

            c.moveToNext();
        }

        c.close();
        return DateList;
    }

    public void closeDB() {
        // The checks make a second call do nothing; after closing, this manager's other methods
        // can no longer use the handle.
        if (sqLiteDatabase != null) {
            if (sqLiteDatabase.isOpen())
                sqLiteDatabase.close();
        }
    }

}
