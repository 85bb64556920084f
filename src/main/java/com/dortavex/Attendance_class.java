package com.dortavex;

/** The class teacher's "ClassAttendence" tile of the schools without their own screen: the generic attendance screen. */
public class Attendance_class extends DailyAttendance_Bopal {
}
