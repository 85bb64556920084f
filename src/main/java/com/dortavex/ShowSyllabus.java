package com.dortavex;

/**
 * The "Syllabus" tile of the ".net" schools: the screen ShowSyllabus_Grn, whose statics prefs,
 * ClassName and subject_name it shares. monthname is read by MySyllabusDataBaseManager.
 */
public class ShowSyllabus extends ShowSyllabus_Grn {
	public static String monthname;
}
