package com.dortavex;

import android.content.Context;

/**
 * ShowSyllabus_Grn's syllabus cache: MySyllabusDataBaseManager_ASP under the name the screen
 * uses. Its filter reads ClassName, monid and subject_name through ShowSyllabus_ASP_MonthWise,
 * which are ShowSyllabus_Grn's statics.
 */
public class MySyllabusDataBaseManager_Grn extends MySyllabusDataBaseManager_ASP
{
    public MySyllabusDataBaseManager_Grn(Context mContext)
    {
        super(mContext);
    }
}
