/*
 * Stand-in for the school server's leave methods (jobs 6-8): the parent's applied-leave list
 * (ApplyLeaveByParent_LeaveDeails; SchId 92: AppliedLeaveParentId), cancelling (DeleteLeave), applying
 * (ApplyLeaveBYPaerent; SchId 92: ApplyForLeave) and the exams between two dates (AppliedLeaveExamBetween).
 * Leaves are rows of table "leave" (seed section "leave"); applied ones are added in memory and listed afterwards,
 * cancelled ones removed. Attachments are the seed's "file" rows, downloaded from the leave's FilePath.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.SchoolServer.Row;

final class LeaveMethods {

	/** Where a Bhavans parent uploads the attachment of a new leave: the app appends LeaveId=..&userid=.. */
	static final String UPLOAD_PAGE = "http://services.example/ProgramFiles/Leave/LeaveFileUpload.aspx?";

	static void register(SchoolServer s) {
		// parentMemberId: the member code the parent signed in with (Login StudentCode).
		s.soap("ApplyLeaveByParent_LeaveDeails", r -> {
			List<Row> out = new ArrayList<>();
			for (Row l : s.rows("leave", "ParentCode", r.p("parentMemberId")))
				out.add(Row.of("Ward", ward(s, l), "DateFrom", l.get("DateFrom"), "DateTo", l.get("DateTo"), "LeaveStatus", l.get("Status"),
						"Subject", l.get("Subject"), "Reason", l.get("Reason"), "FilePath", l.get("FilePath")));
			return SchoolServer.orBlank(out, "Ward", "BLANK", "DateFrom", "DateTo", "LeaveStatus", "Subject", "Reason", "FilePath");
		});
		s.soap("AppliedLeaveParentId", r -> {
			List<Row> out = new ArrayList<>();
			for (Row l : s.rows("leave", "SchId", r.p("ClientId"), "ParentCode", r.p("ParentId"))) {
				boolean file = l.get("FilePath") != null && !l.get("FilePath").isEmpty();
				out.add(Row.of("LeaveId", l.get("LeaveId"), "WardName", ward(s, l), "StartDate", l.get("DateFrom"), "EndDate", l.get("DateTo"),
						"Status", l.get("Status"), "Reply", l.get("Reply"), "Reason", l.get("Reason"), "Url", l.get("FilePath"),
						"FileCheck", file ? "Yes" : "No"));
			}
			return SchoolServer.orBlank(out, "WardName", "BLANK", "LeaveId", "StartDate", "EndDate", "Status", "Reply", "Reason", "Url", "FileCheck");
		});
		// Only a leave the school has not answered yet (Pending, or " " when unseen) can be cancelled.
		s.soap("DeleteLeave", r -> {
			Row l = s.row("leave", "SchId", r.p("ClientId"), "LeaveId", r.p("LeaveId"));
			if (l == null || !l.get("Status").trim().isEmpty() && !l.get("Status").equalsIgnoreCase("Pending")) return "False";
			s.delete("leave", "SchId", r.p("ClientId"), "LeaveId", r.p("LeaveId"));
			return "True";
		});
		s.soap("ApplyLeaveBYPaerent", r -> {
			Row child = s.row("student", "StudentCode", r.p("MemberId"));
			if (child == null || days(r.p("LeaveFromDate"), r.p("LeaveToDate")) < 0) return "False";
			return "True%" + add(s, child, r.p("CreatedBy"), r.p("LeaveFromDate"), r.p("LeaveToDate"), r.p("LeaveSubject"), r.p("LeaveReason"), r.p("FilePath"));
		});
		// Answer: message%LeaveId%upload page.
		s.soap("ApplyForLeave", r -> {
			Row child = s.row("student", "SchId", r.p("ClientId"), "StudentCode", r.p("StudentCommmemId"));
			if (child == null || days(r.p("Startdate"), r.p("Enddate")) < 0) return "Leave Not Applied.";
			for (Row l : s.rows("leave", "SchId", r.p("ClientId"), "StudentCode", r.p("StudentCommmemId")))
				if (!l.get("Status").equalsIgnoreCase("Rejected") && days(l.get("DateFrom"), r.p("Enddate")) >= 0 && days(r.p("Startdate"), l.get("DateTo")) >= 0)
					return "Leave already applied.";
			String id = add(s, child, r.p("ParentCommmemid"), r.p("Startdate"), r.p("Enddate"), "", r.p("ReasonForLeave"), r.p("FilePath"));
			return "Leave applied successfully.%" + id + "%" + UPLOAD_PAGE;
		});
		// Exams of the child's class (table "leaveexam") dated between StartDate and EndDate.
		s.soap("AppliedLeaveExamBetween", r -> {
			Row child = s.row("student", "StudentCode", r.p("StudentCommMemId"));
			List<Row> out = new ArrayList<>();
			if (child != null)
				for (Row e : s.rows("leaveexam", "SchId", child.get("SchId"), "ClassId", r.p("ClassId")))
					if (days(r.p("StartDate"), e.get("Date")) >= 0 && days(e.get("Date"), r.p("EndDate")) >= 0)
						out.add(e.pick("Date", "ExaminationName", "Subject"));
			return SchoolServer.orBlank(out, "Date", "BLANK", "ExaminationName", "Subject");
		});
	}

	/** The child's name for a leave row. */
	private static String ward(SchoolServer s, Row l) {
		Row c = s.row("student", "SchId", l.get("SchId"), "StudentCode", l.get("StudentCode"));
		return c == null ? "" : c.get("StudentName");
	}

	/** Stores a new pending leave and returns its id (one more than the highest). */
	private static String add(SchoolServer s, Row child, String parent, String from, String to, String subject, String reason, String file) {
		synchronized (s) {
			int id = 0;
			for (Row l : s.rows("leave")) id = Math.max(id, Integer.parseInt(l.get("LeaveId")));
			s.add("leave", Row.of("SchId", child.get("SchId"), "LeaveId", String.valueOf(id + 1), "StudentCode", child.get("StudentCode"),
					"ParentCode", parent, "DateFrom", from, "DateTo", to, "Status", "Pending", "Subject", subject, "Reason", reason, "Reply", "",
					"FilePath", file == null ? "" : file));
			return String.valueOf(id + 1);
		}
	}

	/** Days from a to b (dd-MM-yyyy, the app's format); an unreadable date counts as -1. */
	private static long days(String a, String b) {
		SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
		f.setLenient(false);
		try {
			Date from = f.parse(a), to = f.parse(b);
			return Math.round((to.getTime() - from.getTime()) / 86400000.0);
		} catch (ParseException | NullPointerException e) {
			return -1;
		}
	}
}
