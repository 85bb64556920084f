package com.dortavex;

/** The absent list of DailyAttendanceUdaipur: the generic absent list. */
public class AbsentActivityUdaipur extends AbsentActivity {
}
