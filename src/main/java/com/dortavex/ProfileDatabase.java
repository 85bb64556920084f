/*
 * Keeps the signed-in user's profile, either student or faculty, in the SQLite database
 * "appprofiledatabase.db" at version 3. The nested helper creates both tables. On any version
 * change it drops and recreates them, so stored profiles are lost. Each insert appends one row and
 * each delete clears a whole table, so a profile is replaced by deleting and then inserting. The
 * reads use only the first row: the name selectors return a list with zero or one map, and the
 * profile-list selectors return the column values in a fixed order.
 */
package com.dortavex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileDatabase {
	Context mContext;
	/**
	 * The connection is opened in the constructor and shared by every method until closeDB closes
	 * it; after that, calls on it fail.
	 */
	SQLiteDatabase sqLiteDatabase;
	ProfileActivity ag=new ProfileActivity();
	String category=ag.category;
	public ProfileDatabase(Context context) {
		mContext = context;
		MyOpenHelper myOpenHelper = new MyOpenHelper(mContext);
		sqLiteDatabase = myOpenHelper.getWritableDatabase();
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// Version 3: opening a database stored at a different version runs onUpgrade, which
			// wipes both tables.
			super(context, "appprofiledatabase.db", null, 3);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String studentprofile_table = "Create table studentprofile(name text,profileimage text ,schoolname text, classname text, addmissionno text, classteacher text, house text, fathername text,mothername text,mobileno text,bloodgroup text,busroute text,address text)";
			db.execSQL(studentprofile_table);
			String facultyprofile_table = "Create table facultyprofile(name text,profileimage text, schoolname text, designation text,qualification text, dateofjoining text, gender text,dob text,mobileno text,email text,address text)";
			db.execSQL(facultyprofile_table);
						
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
			// Both drops need the tables to exist, which holds because onCreate always creates
			// them together. onCreate is then called again to rebuild the empty schema.
			db.execSQL("DROP TABLE facultyprofile ;");
			db.execSQL("DROP TABLE studentprofile ;");
			onCreate(db);
		}
	}

	/**
	 * Returns the new row ID, or -1 if SQLite rejects the insert. Earlier rows remain unless
	 * deletestudentprofile runs first.
	 */
	public long insertstudentprofile(String name, String profileimage1, String schoolname, String classname, String addmissionno, String classteacher, String house,String fathername,String mothername,String mobileno,String bloodgroup,String busroute,String address)
    {
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", name);
		contentValues.put("profileimage", profileimage1);
		contentValues.put("schoolname", schoolname);
		contentValues.put("classname", classname);
		contentValues.put("addmissionno", addmissionno);
		contentValues.put("classteacher", classteacher);
		contentValues.put("house", house);
		contentValues.put("fathername", fathername);
		contentValues.put("mothername", mothername);
		contentValues.put("mobileno", mobileno);
		contentValues.put("bloodgroup", bloodgroup);		
		contentValues.put("busroute",busroute );	
		contentValues.put("address",address );
		
		long k= sqLiteDatabase.insert("studentprofile", null, contentValues);
		return k;
    }
	/**
	 * Returns the new row ID, or -1 on failure. The address parameter is the last of the eleven
	 * columns.
	 */
	public long insertfacultyprofile(String name, String profileimage1,String schoolname, String designation, String qualification, String dateofjoining, String gender,String dob,String mobileno,String email,String address)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", name);
		contentValues.put("profileimage", profileimage1);
		contentValues.put("schoolname", schoolname);
		contentValues.put("designation", designation);
		contentValues.put("qualification", qualification);
		contentValues.put("dateofjoining", dateofjoining);
		contentValues.put("gender", gender);
		contentValues.put("dob", dob);
		contentValues.put("mobileno", mobileno);
		contentValues.put("email", email);
		contentValues.put("address",address );
		long k= sqLiteDatabase.insert("facultyprofile", null, contentValues);
		return k;
}
	/**
	 * A null where clause removes every row; the return value is the number of rows deleted.
	 */
	public int deletefacultyprofile()
	{
		int a= sqLiteDatabase.delete("facultyprofile", null, null);
		return a;
		}
	public int deletestudentprofile()
	{
		int a= sqLiteDatabase.delete("studentprofile", null, null);
		return a;
		}
	/**
	 * Needs at least one faculty row. It reads the first row and returns eight values in this
	 * order: designation, qualification, dateofjoining, gender, dob, mobileno, email, address.
	 * Callers index the list by that order, so index 0 is designation, and name, profileimage and
	 * schoolname are not included.
	 */
	public ArrayList<String> selectfacultyprofilelist() {
		ArrayList<String> arrayList = new ArrayList<String>();
		String selectQuery = "SELECT * FROM facultyprofile ";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
			String designation = cursor.getString(cursor.getColumnIndex("designation"));
			String qualification = cursor.getString(cursor.getColumnIndex("qualification"));
			String dateofjoining = cursor.getString(cursor.getColumnIndex("dateofjoining"));
			String gender = cursor.getString(cursor.getColumnIndex("gender"));
			String dob = cursor.getString(cursor.getColumnIndex("dob"));
			String mobileno = cursor.getString(cursor.getColumnIndex("mobileno"));
			String email = cursor.getString(cursor.getColumnIndex("email"));
			String address = cursor.getString(cursor.getColumnIndex("address"));
			arrayList.add(designation);
			arrayList.add(qualification);
			arrayList.add(dateofjoining);
			arrayList.add(gender);
			arrayList.add(dob);
			arrayList.add(mobileno);
			arrayList.add(email);
			arrayList.add(address);
			cursor.close();
		return arrayList;
	}
	/**
	 * Returns a single-element list holding name and profileimage from the first student row, or an
	 * empty list when the table is empty.
	 */
	public ArrayList<HashMap<String, String>> selectstudentname() 
	{
		ArrayList<HashMap<String, String>> arrayhashmap = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
			String selectQuery = "SELECT * FROM studentprofile ";
			// Logs the query text to standard output.
			System.out.println("selectQuery=" + selectQuery);
			Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
			// moveToFirst returns false on an empty table, so the map is never added and the list
			// stays empty.
			if (cursor.moveToFirst()) {
				
					map.put("name",cursor.getString(cursor.getColumnIndex("name")));
					map.put("profileimage",cursor.getString(cursor.getColumnIndex("profileimage")));
					arrayhashmap.add(map);
			}
					cursor.close();
				
			
		return arrayhashmap;
	}
	/**
	 * Returns a single-element list holding name and profileimage from the first faculty row, or an
	 * empty list when the table is empty.
	 */
	public ArrayList<HashMap<String, String>> selectfacultyname()
	{
		ArrayList<HashMap<String, String>> arrayhashmap = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM facultyprofile ", null);
		if (cursor.moveToFirst()) {
		map.put("name",cursor.getString(cursor.getColumnIndex("name")));
		map.put("profileimage",cursor.getString(cursor.getColumnIndex("profileimage")));
		arrayhashmap.add(map);
		}
		cursor.close();
		return arrayhashmap;
	}
	/**
	 * Needs at least one student row. It returns ten values from the first row in a fixed order,
	 * from classname at index 0 to address at index 9. name, profileimage and schoolname are not
	 * included.
	 */
	public ArrayList<String> selectstudentprofilelist() {
		ArrayList<String> arrayList = new ArrayList<String>();
		String selectQuery = "SELECT * FROM studentprofile";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
			String classname = cursor.getString(cursor.getColumnIndex("classname"));
			String addmissionno = cursor.getString(cursor.getColumnIndex("addmissionno"));
			String classteacher = cursor.getString(cursor.getColumnIndex("classteacher"));
			String house = cursor.getString(cursor.getColumnIndex("house"));
			String fathername = cursor.getString(cursor.getColumnIndex("fathername"));
			String mothername = cursor.getString(cursor.getColumnIndex("mothername"));
			String mobileno = cursor.getString(cursor.getColumnIndex("mobileno"));
			String bloodgroup = cursor.getString(cursor.getColumnIndex("bloodgroup"));
			String busroute = cursor.getString(cursor.getColumnIndex("busroute"));
			String address = cursor.getString(cursor.getColumnIndex("address"));
			
			arrayList.add(classname);
			arrayList.add(addmissionno);
			arrayList.add(classteacher);
			arrayList.add(house);
			arrayList.add(fathername);
			arrayList.add(mothername);
			arrayList.add(mobileno);
			arrayList.add(bloodgroup);
			arrayList.add(busroute);
			arrayList.add(address);
			
			cursor.close();
		return arrayList;
	}
	public void closeDB() {
		// The check avoids closing a connection that is null or already closed, so calling closeDB
		// twice is harmless.
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
	}
}
