/*
 * Keeps a local SQLite copy of lesson-plan lookup lists, each row tagged with a member id.
 * Sessions, classes, months, subjects, chapters and topics are stored as id/name pairs, and
 * lesson-plan rows hold teacher, date, remark and status. Constructing the class opens the
 * database through the inner helper, creating it on first use, and keeps one writable handle that
 * every method shares. Callers fill a table with an insert method, empty it with the matching
 * delete method, and read back one column per call for a given member id as a String array.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyLessonPlanDataBase {
    Context mContext;
    /**
     * Writable handle opened once in the constructor and used by every insert, delete and select;
     * no method in this class closes it.
     */
    SQLiteDatabase sqLiteDatabase;
    /**
     * StudentRollno of a fresh ShowNoticeCircular is read into rollno while the field initializers
     * run, before the constructor body. So rollno keeps the value that field had at that moment
     * and does not follow later changes; in this class it is only printed.
     */
    ShowNoticeCircular snc=new ShowNoticeCircular();
    String rollno=snc.StudentRollno;
    /**
     * getWritableDatabase creates the file and runs onCreate on the first open, and reuses the
     * existing file after that; it throws if the database cannot be opened for writing.
     */
    public MyLessonPlanDataBase(Context mContext){
        this.mContext=mContext;
        MyOpenHelper helper =new MyOpenHelper(mContext);
        sqLiteDatabase =helper.getWritableDatabase();
        System.out.println("rollno1111111111111111111111111111111111111"+rollno);
    }

    /**
     * Helper for the database file named below, at schema version 1. Because onUpgrade is empty,
     * tables are created only when the file does not exist yet. A changed onCreate schema would
     * not reach devices that already have the file unless the version number and onUpgrade change
     * too.
     */
    class MyOpenHelper extends SQLiteOpenHelper {
        public MyOpenHelper(Context context) {
            super(context, "appsaveLESSON_db", null, 1);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every column is declared text and no table has a key or unique constraint. Inserting
            // the same id twice therefore stores two rows, and the select methods then return that
            // value twice.
            String SESSION_TABLE_QUERY = "Create table my_SESSION(sesion_id text,session text,MemberId text);";
            db.execSQL(SESSION_TABLE_QUERY);
            String CLASS_TABLE_QUERY = "Create table my_CLASS(class_id text,class_name text,MemberId text);";
            db.execSQL(CLASS_TABLE_QUERY);
            String MONTH_TABLE_QUERY ="Create table my_MONTH(month_id text,month_name text,MemberId text);";
            db.execSQL(MONTH_TABLE_QUERY);
            String SUBJECT_TABLE_QUERY = "Create table my_SUBJECT(subject_id text,subject_name text,MemberId text);";
            db.execSQL(SUBJECT_TABLE_QUERY);
            String CHAPTER_TABLE_QUERY = "Create table my_CHAPTER(chapter_id text,chapter_name text,MemberId text);";
            db.execSQL(CHAPTER_TABLE_QUERY);
            String TOPIC_TABLE_QUERY = "Create table my_TOPIC(topic_id text,topic_name text,MemberId text);";
            db.execSQL(TOPIC_TABLE_QUERY);
            // Lesson-plan rows have no id column; their values are read back column by column
            // through SelectDATE, SelectTEACHER, SelectREMARK and SelectSTATUS.
            String LESSONPLAN_TABLE_QUERY = "Create table my_LESSONPLAN(teacher_name text,date text, remark text, status text, MemberId text);";
            db.execSQL(LESSONPLAN_TABLE_QUERY);
        }
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        }
    }

    /***************Insert data into local database*****************/
    public long insertSESSION(String ses_id, String sesison,String member){
        // Each insert method maps its arguments onto the columns of one table. insert returns the
        // new row id, or -1 when SQLite rejects the row, so callers can check the result. The keys
        // given to put must match the column names in onCreate exactly, including sesion_id.
        ContentValues contentValues=new ContentValues();
        contentValues.put("sesion_id", ses_id);
        contentValues.put("session", sesison);
        contentValues.put("MemberId", member);
        return sqLiteDatabase.insert("my_SESSION", null, contentValues);
    }
    public long insertCLASS(String class_id,String classname,String member){
        ContentValues contentValues=new ContentValues();
        contentValues.put("class_id", class_id);
        contentValues.put("class_name", classname);
        contentValues.put("MemberId", member);
        return sqLiteDatabase.insert("my_CLASS", null, contentValues);
    }
    public long insertMONTH(String month_id, String monthname,String member){
        ContentValues contentValues=new ContentValues();
        contentValues.put("month_id", month_id);
        contentValues.put("month_name", monthname);
        contentValues.put("MemberId", member);
        return sqLiteDatabase.insert("my_MONTH", null, contentValues);
    }
    public long insertSUBJECT(String subject_id, String subjectname,String member){
        ContentValues contentValues=new ContentValues();
        contentValues.put("subject_id", subject_id);
        contentValues.put("subject_name", subjectname);
        contentValues.put("MemberId", member);
        return sqLiteDatabase.insert("my_SUBJECT", null, contentValues);
    }
    public long insertCHAPTER(String chapter_id, String chaptername,String member){
        ContentValues contentValues=new ContentValues();
        contentValues.put("chapter_id", chapter_id);
        contentValues.put("chapter_name", chaptername);
        contentValues.put("MemberId", member);
        return sqLiteDatabase.insert("my_CHAPTER", null, contentValues);
    }
    public long insertTOPIC(String topic_id, String topicname,String member){
        ContentValues contentValues=new ContentValues();
        contentValues.put("topic_id", topic_id);
        contentValues.put("topic_name", topicname);
        contentValues.put("MemberId", member);
        return sqLiteDatabase.insert("my_TOPIC", null, contentValues);
    }

    /**
     * Values are stored exactly as given; date is plain text, so any ordering or comparison of
     * dates depends on the format the caller passes in.
     */
    public long insertLessonPlan(String teachername, String date,String remark, String status,String member){
        ContentValues contentValues=new ContentValues();
        contentValues.put("teacher_name", teachername);
        contentValues.put("date", date);
        contentValues.put("remark", remark);
        contentValues.put("status", status);
        contentValues.put("MemberId", member);
        return sqLiteDatabase.insert("my_LESSONPLAN", null, contentValues);
    }
     /**************delete record********************/
    public int deleteSESSION(){
        // A null where clause removes every row of the table for all members, not just one
        // member's rows, and the return value is the number of rows removed. Each delete method
        // below clears its own table the same way, so a refresh is delete followed by re-insert.
        return sqLiteDatabase.delete("my_SESSION",null,null);
    }
    public int deleteCLASS(){
        return sqLiteDatabase.delete("my_CLASS",null,null);
    }
    public int deleteMONTH(){
        return sqLiteDatabase.delete("my_MONTH",null,null);
    }
    public int deleteSUBJECT(){
        return sqLiteDatabase.delete("my_SUBJECT",null,null);
    }
    public int deleteCHAPTER(){
        return sqLiteDatabase.delete("my_CHAPTER",null,null);
    }
    public int deleteTOPIC(){
        return sqLiteDatabase.delete("my_TOPIC",null,null);
    }
    public int deleteLESSIONPLAN(){
        return sqLiteDatabase.delete("my_LESSONPLAN",null,null);
    }
    /***************Select the records of a member from local database**************/
    public String[] SelectSESSION(String Memberid){
        // Each select method follows this pattern: bind the member id to the ? parameter, size the
        // array from getCount, then copy one column per row. String.valueOf on a null id yields
        // the text "null", which matches only rows stored with that text. With no matching rows
        // the array has length 0 and the loop body never runs. Example: two sessions inserted for
        // member M1 give getCount 2 and a two-element array in cursor order.
        String selectQuery = "SELECT session FROM my_SESSION Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        // moveToFirst puts the cursor on row 0 before the loop, and each moveToNext advances one
        // row, so index i stays in step with the cursor.
        c.moveToFirst();
        String[] SESSION = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            // getColumnIndex finds the position of session in the result, which here is the only
            // column selected.
            SESSION[i] = c.getString(c.getColumnIndex("session"));
            c.moveToNext();
        }
        // Closing the cursor releases its resources; the filled array stays usable afterwards.
        c.close();
        return SESSION;
    }
    public String[] SelectSESSIONID(String Memberid){
        // Runs its own query rather than sharing the one in SelectSESSION. Neither query has an
        // ORDER BY, so the ids come back in whatever order SQLite returns the rows.
        String selectQuery = "SELECT sesion_id FROM my_SESSION Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] SESSIONID = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            SESSIONID[i] = c.getString(c.getColumnIndex("sesion_id"));
            c.moveToNext();
        }
        c.close();
        return SESSIONID;
    }
    public String[] SelectCLASS(String Memberid){
        String selectQuery = "SELECT class_name FROM my_CLASS Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] CLASS = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            CLASS[i] = c.getString(c.getColumnIndex("class_name"));
            c.moveToNext();
        }
        c.close();
        return CLASS;
    }
    public String[] SelectCLASSID(String Memberid){
        String selectQuery = "SELECT class_id FROM my_CLASS Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] CLASSID = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            CLASSID[i] = c.getString(c.getColumnIndex("class_id"));
            c.moveToNext();
        }
        c.close();
        return CLASSID;
    }
    public String[] SelectMONTH(String Memberid){
        String selectQuery = "SELECT month_name FROM my_MONTH Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] MONTH = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            MONTH[i] = c.getString(c.getColumnIndex("month_name"));
            c.moveToNext();
        }
        c.close();
        return MONTH;
    }
    public String[] SelectMONTHID(String Memberid){
        String selectQuery = "SELECT month_id FROM my_MONTH Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] MONTHID = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            MONTHID[i] = c.getString(c.getColumnIndex("month_id"));
            c.moveToNext();
        }
        c.close();
        return MONTHID;
    }
    public String[] SelectSUBJECT(String Memberid){
        String selectQuery = "SELECT subject_name FROM my_SUBJECT Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] SUBJECT = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            SUBJECT[i] = c.getString(c.getColumnIndex("subject_name"));
            c.moveToNext();
        }
        c.close();
        return SUBJECT;
    }
    public String[] SelectSUBJECTID(String Memberid){
        String selectQuery = "SELECT subject_id FROM my_SUBJECT Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] SUBJECTID = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            SUBJECTID[i] = c.getString(c.getColumnIndex("subject_id"));
            c.moveToNext();
        }
        c.close();
        return SUBJECTID;
    }
    public String[] SelectCHAPTER(String Memberid){
        String selectQuery = "SELECT chapter_name FROM my_CHAPTER Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] CHAPTER = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            CHAPTER[i] = c.getString(c.getColumnIndex("chapter_name"));
            c.moveToNext();
        }
        c.close();
        return CHAPTER;
    }
    public String[] SelectCHAPTERID(String Memberid){
        String selectQuery = "SELECT chapter_id FROM my_CHAPTER Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] CHAPTERID = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            CHAPTERID[i] = c.getString(c.getColumnIndex("chapter_id"));
            c.moveToNext();
        }
        c.close();
        return CHAPTERID;
    }
    public String[] SelectTOPIC(String Memberid){
        String selectQuery = "SELECT topic_name FROM my_TOPIC Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] TOPIC = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            TOPIC[i] = c.getString(c.getColumnIndex("topic_name"));
            c.moveToNext();
        }
        c.close();
        return TOPIC;
    }
    public String[] SelectTOPICID(String Memberid){
        String selectQuery = "SELECT topic_id FROM my_TOPIC Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] TOPICID = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            TOPICID[i] = c.getString(c.getColumnIndex("topic_id"));
            c.moveToNext();
        }
        c.close();
        return TOPICID;
    }
    public String[] SelectDATE(String Memberid){
        // The four lesson-plan selects each query my_LESSONPLAN separately for the same member and
        // return one array per column; none of them has an ORDER BY.
        String selectQuery = "SELECT date FROM my_LESSONPLAN Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] DATE = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            DATE[i] = c.getString(c.getColumnIndex("date"));
            c.moveToNext();
        }
        c.close();
        return DATE;
    }
    public String[] SelectTEACHER(String Memberid){
        String selectQuery = "SELECT teacher_name FROM my_LESSONPLAN Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] TEACHER = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            TEACHER[i] = c.getString(c.getColumnIndex("teacher_name"));
            c.moveToNext();
        }
        c.close();
        return TEACHER;
    }
    public String[] SelectREMARK(String Memberid){
        String selectQuery = "SELECT remark FROM my_LESSONPLAN Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] REMARK = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            REMARK[i] = c.getString(c.getColumnIndex("remark"));
            c.moveToNext();
        }
        c.close();
        return REMARK;
    }
    public String[] SelectSTATUS(String Memberid){
        String selectQuery = "SELECT status FROM my_LESSONPLAN Where MemberId= ?";
        Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Memberid)});
        c.moveToFirst();
        String[] STATUS = new String[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            STATUS[i] = c.getString(c.getColumnIndex("status"));
            c.moveToNext();
        }
        c.close();
        return STATUS;
    }
}
