/*
 * Stand-in for the school server's class attendance methods (jobs 9-11).
 * Daily attendance with absent types (each school's variant of ServerDate, FacultyClass, AbsentTypes, StudentDetail,
 * MarkAttendance): a class teacher's classes, the absent types of seed table "absenttype", the class's students with the
 * type stored for the date, and the submitted marks, resolved by roll number ("attendance" rows).
 * Absent list and absent SMS (ViewAbsentStudent*, SendAbsentSMS*): the students whose stored type is an absent one;
 * the SMS is written to table "sms", which the SMS inbox (Showmsg) reads.
 * Session attendance (SesssionDateForAttendence, Leadersteacherattendence / Bhavansteacherattendence,
 * InsertAttendenceLeaders / InsertAttendenceBhavans, InsertAttendanceDubaiSubmit / InsertAttendanceBhavansSubmit):
 * Present/Absent per student ("dayattendance" rows) and the day's submit ("daysubmit" rows).
 * Calls that name no school (StudentDetailBVM/Bopal, ViewAbsentStudent*, SendAbsentSMS*) are for the school of the
 * teacher whose classes were last asked for: FacultyClass* keeps it in table "attendancecontext".
 */
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.SchoolServer.Handler;
import stubserver.SchoolServer.Row;

final class AttendanceMethods {

	/** The class status the app compares with; any other text means the class's attendance is taken. */
	static final String NOT_TAKEN = "Attendance has not been taken.";

	static void register(SchoolServer s) {
		for (String v : new String[] {"", "forLPS", "forUdaipur", "forJalandhar", "forBVM"}) {
			// The server's today: the app shows it and sends it back as the attendance date.
			s.soap("ServerDate" + v, r -> SchoolServer.today("dd/MM/yyyy", 0));
			// MemberId: the class teacher's member code.
			s.soap("FacultyClass" + v, r -> {
				Row t = member(s, r.p("MemberId"));
				List<Row> out = new ArrayList<>();
				if (t != null) {
					s.delete("attendancecontext");
					s.add("attendancecontext", Row.of("SchId", t.get("SchId")));
					out = SchoolServer.pick(s.rows("class", "SchId", t.get("SchId"), "TeacherId", t.get("UserId")), "ClassName", "ClassSectionId");
				}
				return SchoolServer.orBlank(out, "ClassName", "BLANK", "ClassSectionId");
			});
		}
		for (String v : new String[] {"", "LPS", "Udaipur", "Jalandhar", "BVM"}) {
			s.soap("AbsentTypes" + v, r -> SchoolServer.orBlank(SchoolServer.pick(s.rows("absenttype"), "APID", "APShortName"), "APID", "BLANK", "APShortName"));
			s.soap("MarkAttendance" + v, r -> mark(s, r.p("AttendanceBy"), r.p("RollNo"), r.p("APID"), r.p("AttendanceDate")));
			if (v.equals("Udaipur")) continue; // AbsentActivityUdaipur is AbsentActivity: it calls the plain names
			// DType / AttendanceDate: the date the list was marked for.
			s.soap("ViewAbsentStudent" + v, r -> {
				List<Row> out = new ArrayList<>();
				for (Row st : absentees(s, r.p("ClassSectionId"), r.p("DType")))
					out.add(Row.of("StdId", st.get("StudentId"), "StudentName", st.get("StudentName")));
				return SchoolServer.orBlank(out, "StdId", "BLANK", "StudentName");
			});
			s.soap("SendAbsentSMS" + v, r -> {
				List<Row> absent = absentees(s, r.p("ClassSectionId"), r.p("AttendanceDate"));
				String time = SchoolServer.today("hh:mm a", 0);
				for (Row st : absent)
					s.add("sms", Row.of("SchId", st.get("SchId"), "RollNo", st.get("RollNo"), "sms", "Dear Parent, " + st.get("StudentName")
							+ " is absent from school on " + r.p("AttendanceDate") + ".", "date", r.p("AttendanceDate"), "time", time));
				return absent.isEmpty() ? "False" : "True";
			});
		}
		for (String v : new String[] {"Bopal", "LPS", "Udaipur", "Jalandhar", "BVM"})
			s.soap("StudentDetail" + v, r -> students(s, r.p("MemberId"), r.p("ClassName"), r.p("AttendanceDate")));

		// Clientid: the school; the answer is "<session>%<date>".
		s.soap("SesssionDateForAttendence", r -> {
			if (s.row("school", "SchId", r.p("Clientid")) == null) throw new SchoolServer.Fault("No school " + r.p("Clientid"));
			Calendar c = Calendar.getInstance();
			int from = c.get(Calendar.YEAR) - (c.get(Calendar.MONTH) < Calendar.APRIL ? 1 : 0);
			return from + "-" + (from + 1) + "%" + SchoolServer.today("dd/MM/yyyy", 0);
		});
		Handler day = r -> dayList(s, r.p("Clientid"), r.p("Classid"), r.p("Status"), r.p("Date"));
		s.soap("Leadersteacherattendence", day);
		s.soap("Bhavansteacherattendence", day);
		Handler insert = r -> dayMark(s, r);
		s.soap("InsertAttendenceLeaders", insert);
		s.soap("InsertAttendenceBhavans", insert);
		Handler submit = r -> daySubmit(s, r.p("FacultyCommMemId"), r.p("ClassId"), r.p("Date"));
		s.soap("InsertAttendanceDubaiSubmit", submit);
		s.soap("InsertAttendanceBhavansSubmit", submit);
	}

	/** The user of a member code, or null. */
	static Row member(SchoolServer s, String code) {
		return code == null || code.isEmpty() ? null : s.row("user", "MemberCode", code);
	}

	/** The school of the teacher with that member code, else of the teacher who last asked for their classes. */
	static String school(SchoolServer s, String memberId) {
		Row t = member(s, memberId);
		Row c = t != null ? t : s.row("attendancecontext");
		return c == null ? null : c.get("SchId");
	}

	/** The APID a student has while nothing is stored: the first type that is not an absence. */
	static String present(SchoolServer s) {
		Row p = s.row("absenttype", "Absent", "0");
		return p == null ? "" : p.get("APID");
	}

	/** The students of the class (by name) with their type for the date, each row with the class's status. */
	static List<Row> students(SchoolServer s, String memberId, String className, String date) {
		String sch = school(s, memberId);
		Row cl = sch == null ? null : s.row("class", "SchId", sch, "ClassName", className);
		List<Row> out = new ArrayList<>();
		boolean taken = false;
		if (cl != null) {
			taken = s.row("attendance", "SchId", sch, "ClassSectionId", cl.get("ClassSectionId"), "Date", date) != null;
			for (Row st : s.rows("student", "SchId", sch, "ClassSectionId", cl.get("ClassSectionId"))) {
				Row m = s.row("attendance", "SchId", sch, "StudentCode", st.get("StudentCode"), "Date", date);
				out.add(Row.of("StdId", st.get("StudentId"), "StdName", st.get("StudentName"), "StdRoll", st.get("RollNo"),
						"StdClass", cl.get("ClassName"), "StdStatus", m == null ? present(s) : m.get("APID")));
			}
		}
		out = SchoolServer.orBlank(out, "StdName", "BLANK", "StdId", "StdRoll", "StdClass", "StdStatus");
		for (Row o : out) o.put("ClassAttendanceStatus", taken ? "Attendance has been taken." : NOT_TAKEN);
		return out;
	}

	/**
	 * Stores each roll number's type (the two comma lists pair up in order) for the date: "True"; "False", storing
	 * nothing, when the teacher is unknown, the lists differ in length, or a roll number or type is not the school's.
	 */
	static String mark(SchoolServer s, String by, String rolls, String apids, String date) {
		Row t = member(s, by);
		String[] roll = rolls == null || rolls.isEmpty() ? new String[0] : rolls.split(","), type = apids == null ? new String[0] : apids.split(",");
		if (t == null || roll.length == 0 || roll.length != type.length) return "False";
		List<Row> students = new ArrayList<>();
		for (int i = 0; i < roll.length; i++) {
			Row st = s.row("student", "SchId", t.get("SchId"), "RollNo", roll[i].trim());
			if (st == null || s.row("absenttype", "APID", type[i].trim()) == null) return "False";
			students.add(st);
		}
		for (int i = 0; i < roll.length; i++) {
			Row st = students.get(i);
			s.upsert("attendance", Row.of("ClassSectionId", st.get("ClassSectionId"), "RollNo", st.get("RollNo"), "APID", type[i].trim(), "By", by),
					"SchId", t.get("SchId"), "StudentCode", st.get("StudentCode"), "Date", date);
		}
		return "True";
	}

	/** The students of the section (in the school of school(s, null)) whose type for the date is an absent one. */
	static List<Row> absentees(SchoolServer s, String section, String date) {
		String sch = school(s, null);
		List<Row> out = new ArrayList<>();
		if (sch == null) return out;
		for (Row st : s.rows("student", "SchId", sch, "ClassSectionId", section)) {
			Row m = s.row("attendance", "SchId", sch, "StudentCode", st.get("StudentCode"), "Date", date);
			if (m != null && s.row("absenttype", "APID", m.get("APID"), "Absent", "1") != null) out.add(st);
		}
		return out;
	}

	/** Status "1": every student of the class (ClassId) with their mark for the date (Present while none); "0": the absent ones. */
	static List<Row> dayList(SchoolServer s, String sch, String classId, String status, String date) {
		List<Row> out = new ArrayList<>();
		for (Row cl : s.rows("class", "SchId", sch, "ClassId", classId))
			for (Row st : s.rows("student", "SchId", sch, "ClassSectionId", cl.get("ClassSectionId"))) {
				Row m = s.row("dayattendance", "SchId", sch, "StudentCode", st.get("StudentCode"), "Date", date);
				String mark = m == null ? "Present" : m.get("AttendenceStatus");
				if ("1".equals(status) || "Absent".equals(mark))
					out.add(Row.of("Studentadmissionno", st.get("AdmissionNo"), "StudentName", st.get("StudentName"), "StudentCommmem",
							st.get("StudentCode"), "AttendenceStatus", mark, "AbsentDatails", m == null ? "" : m.get("AbsentDatails"),
							"RFID_MismatchReason", "", "RFID_Mismatch", "No"));
			}
		return SchoolServer.orBlank(out, "Studentadmissionno", "BLANK", "StudentName", "StudentCommmem", "AttendenceStatus", "AbsentDatails",
				"RFID_MismatchReason", "RFID_Mismatch");
	}

	/** One student's Present/Absent (+ reason) for the date: "True"; "False" when the student is not in that class or the mark is neither. */
	static String dayMark(SchoolServer s, SchoolServer.Req r) {
		String sch = r.p("Clientid"), mark = r.p("AttendenceStatus"), reason = r.p("AttendenceAbsentReason");
		Row st = s.row("student", "SchId", sch, "StudentCode", r.p("StudentCommMemId"), "AdmissionNo", r.p("Rollno"));
		if (st == null || s.row("class", "SchId", sch, "ClassId", r.p("ClassId"), "ClassSectionId", st.get("ClassSectionId")) == null
				|| !("Present".equals(mark) || "Absent".equals(mark))) return "False";
		s.upsert("dayattendance", Row.of("ClassId", r.p("ClassId"), "AttendenceStatus", mark,
				"AbsentDatails", "Absent".equals(mark) && reason != null ? reason.trim() : "", "By", r.p("FacultyCommMemId")),
				"SchId", sch, "StudentCode", st.get("StudentCode"), "Date", r.p("Date"));
		return "True";
	}

	/** The class teacher submits the class's day: "True", "Already" when it was submitted before, "False" for another teacher's class. */
	static String daySubmit(SchoolServer s, String by, String classId, String date) {
		Row t = member(s, by);
		if (t == null || s.row("class", "SchId", t.get("SchId"), "ClassId", classId, "TeacherId", t.get("UserId")) == null) return "False";
		if (s.row("daysubmit", "SchId", t.get("SchId"), "ClassId", classId, "Date", date) != null) return "Already";
		s.add("daysubmit", Row.of("SchId", t.get("SchId"), "ClassId", classId, "Date", date, "By", by));
		return "True";
	}
}
