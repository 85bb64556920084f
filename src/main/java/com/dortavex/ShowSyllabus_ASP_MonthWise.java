package com.dortavex;

/** The month-wise syllabus of the "asp" schools: the same screen, and statics, as ShowSyllabus_Grn. */
public class ShowSyllabus_ASP_MonthWise extends ShowSyllabus_Grn {
}
