/*
 * Stand-in for the school server's sign-in, menu and child-list methods (start, sign-in, menu, child picker,
 * logout): SMSAuthentication, DynamicButtonToAppsNew, ParentChildDetails, GetClassDetails,
 * AndroidUserdetails_FCM and MobileAppExceptionReport. The look-ups user/school/children are shared with the
 * other areas' method classes.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import stubserver.SchoolServer.Row;

public final class StartMethods {

	/** DynamicButtonToAppsNew's '%'-separated fields, by index: school row fields; a missing one (and the F.. fields the app never reads) is "0". */
	static final String[] MENU = {"SchId", "SchName", "ProjectType", "SMS", "News", "TimeTable", "Alert", "Assignment", "ProgressAlert",
			"Library", "MessageToSchool", "FeeDue", "MessageFromParent", "PhotoGallery", "BusAlert", "BusDetail", "F16", "Communication", "F18",
			"Calendar", "Syllabus", "OpinionPoll", "ClassAttendance", "BusAttendance", "FeeStructure", "ParentBusAttendence",
			"CompressImageGallery", "AssignmentDoneByStudent", "Imagegallery_compresspath", "NoticeCircular", "AppliedLeave", "Lesson_plan",
			"Librarary", "F33", "ContactUs", "Exam_Syllabus", "F36", "Homework", "F38", "F39", "F40", "F41", "F42", "F43", "F44", "F45",
			"F46", "F47", "F48", "FeePayment", "TransportFeePayment", "UrgentInfo", "F52", "FacultyProfile", "Profile", "FeePaymentNew"};

	static void register(SchoolServer s) {
		// The product's trial check: a known user with the right password is "Not Paid"; nothing passes it.
		s.soap("SMSAuthentication", r -> {
			Row u = user(s, r.p("un"));
			return u == null || !u.get("Password").equals(r.p("pass")) ? "false" : "Not Paid";
		});
		s.soap("DynamicButtonToAppsNew", r -> {
			Row sch = s.row("school", "ShortName", r.p("ShortName"));
			if (sch == null) throw new SchoolServer.Fault("No school " + r.p("ShortName"));
			StringBuilder b = new StringBuilder();
			for (String f : MENU) b.append(b.length() > 0 ? "%" : "").append(sch.get(f) == null ? "0" : sch.get(f));
			return b.toString();
		});
		s.soap("ParentChildDetails", r -> {
			List<Row> out = new ArrayList<>();
			for (Row c : children(s, user(s, r.p("UserId"))))
				out.add(c.pick("StudentCode", "StudentName", "ClassName", "StudentRollNo=RollNo", "StudentUserId=StudentId", "ClassId"));
			return out;
		});
		// ClientId is the school id, UserId the user id without "@school"; one row per child (same order as ParentChildDetails), or the user's classes.
		s.soap("GetClassDetails", r -> {
			Row u = s.row("user", "SchId", r.p("ClientId"), "UserId", r.p("UserId"));
			List<Row> out = new ArrayList<>();
			if (u != null && "Faculty".equalsIgnoreCase(u.get("Category")))
				out = s.rows("class", "SchId", u.get("SchId"), "TeacherId", u.get("UserId"));
			else if (u != null)
				for (Row c : children(s, u)) out.add(s.row("class", "SchId", c.get("SchId"), "ClassSectionId", c.get("ClassSectionId")));
			return SchoolServer.orBlank(SchoolServer.pick(out, "SessionId", "ClassId", "ClassSectionId"), "SessionId", "BLANK", "ClassId", "ClassSectionId");
		});
		s.soap("AndroidUserdetails_FCM", r -> {
			s.upsert("devicetoken", Row.of("MobileNo", r.p("MobileNo"), "DeviceToken", r.p("DeviceToken"), "Commmem_id", r.p("Commmem_id")), "UserId", r.p("UserId"));
			return "1";
		});
		s.soap("MobileAppExceptionReport", r -> {
			s.add("exceptionreport", new Row(r.params));
			return "1";
		});
	}

	/** The user row of a sign-in id "user@ShortName" (its school's row fields are not merged), or null. */
	public static Row user(SchoolServer s, String un) {
		int at = un == null ? -1 : un.lastIndexOf('@');
		Row sch = at < 0 ? null : s.row("school", "ShortName", un.substring(at + 1));
		return sch == null ? null : s.row("user", "SchId", sch.get("SchId"), "UserId", un.substring(0, at));
	}

	/** A parent's children (student rows, with ClassName from their class), a student's own row, or none; in seed order. */
	public static List<Row> children(SchoolServer s, Row u) {
		List<Row> out = new ArrayList<>();
		if (u == null) return out;
		List<Row> l = "Student".equalsIgnoreCase(u.get("Category")) ? s.rows("student", "SchId", u.get("SchId"), "UserId", u.get("UserId"))
				: s.rows("student", "SchId", u.get("SchId"), "ParentId", u.get("UserId"));
		for (Row c : l) {
			Row cl = s.row("class", "SchId", c.get("SchId"), "ClassSectionId", c.get("ClassSectionId"));
			out.add(c.with("ClassName", cl == null ? "" : cl.get("ClassName")).with("ClassId", cl == null ? "" : cl.get("ClassId")));
		}
		return out;
	}
}
