/*
 * Stand-in for the school server's notice, news, urgent-info and SMS methods (jobs 19-22): the notices and
 * circulars of a member (NoticeAndCircularBopal_bahrain; SchId 92: CircularBhavansStudentParentFaculty; SchId 17:
 * NoticeAndCircularLPSStudentParentFaculty), the school's news (GetNewsEvent) and urgent items (GetUrgentInfo), and
 * the SMS sent to a roll number or mobile number (Showmsg). Rows come from the seed tables "notice", "news", "urgent"
 * and "sms" (seed section "notices"); the files they link are the seed's "file" rows.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.SchoolServer.Row;

final class NoticeMethods {

	static void register(SchoolServer s) {
		s.soap("NoticeAndCircularBopal_bahrain", r ->
				blank(SchoolServer.pick(notices(s, r.p("Clientid"), r.p("MemberId"), null), "Subject", "FilePath", "MessageId"), "Subject", "FilePath", "MessageId"));
		// No school id is sent: the school is the one the member code belongs to.
		s.soap("NoticeAndCircularLPSStudentParentFaculty", r ->
				blank(SchoolServer.pick(notices(s, schoolOf(s, r.p("MemberID")), r.p("MemberID"), null), "Subject", "CreatedDate", "FilePath", "MessageId"),
						"Subject", "CreatedDate", "FilePath", "MessageId"));
		// A parent sends the child's code as Commmem_Id and the child's student id as StudentCommmem_Id.
		s.soap("CircularBhavansStudentParentFaculty", r ->
				blank(SchoolServer.pick(notices(s, r.p("ClientId"), r.p("Commmem_Id"), r.p("StudentCommmem_Id")), "Subject", "DispDateFrom", "DispDateTo",
						"URL=FilePath", "CircularId=MessageId"), "Subject", "DispDateFrom", "DispDateTo", "URL", "CircularId"));
		// The app has no "no data" row for news and urgent items: none is an empty list.
		s.soap("GetNewsEvent", r -> SchoolServer.pick(s.rows("news", "SchId", r.p("id")), "Subject", "date", "URL"));
		s.soap("GetUrgentInfo", r -> SchoolServer.pick(s.rows("urgent", "SchId", r.p("id")), "Subject", "date", "NewsId", "URL"));
		// A student's SMS by roll number; without one (faculty, staff) those sent to the mobile number; the latest sent first (the
		// table's last row). Rows StartIndex..LastIndex (from 1), each with the total count as its 4th field; none is one row of "Blank".
		s.soap("Showmsg", r -> {
			boolean roll = r.p("RollNo") != null && !r.p("RollNo").isEmpty();
			List<Row> all = roll ? s.rows("sms", "SchId", r.p("id"), "RollNo", r.p("RollNo")) : s.rows("sms", "SchId", r.p("id"), "Mobile", r.p("MoblieNum"));
			Collections.reverse(all);
			List<Row> out = new ArrayList<>();
			for (int i = Integer.parseInt(r.p("StartIndex")) - 1; i >= 0 && i < all.size() && i < Integer.parseInt(r.p("LastIndex")); i++)
				out.add(all.get(i).pick("sms", "date", "time").with("TotalSMS", String.valueOf(all.size())));
			if (out.isEmpty()) out.add(Row.of("sms", "Blank", "date", "Blank", "time", "Blank", "TotalSMS", "0"));
			return out;
		});
	}

	/** The school's notices for everyone (To empty) and those addressed to one of the codes, in seed order. */
	private static List<Row> notices(SchoolServer s, String schId, String code, String code2) {
		List<Row> out = new ArrayList<>();
		for (Row n : s.rows("notice", "SchId", schId)) {
			String to = n.get("To");
			if (to == null || to.isEmpty() || to.equalsIgnoreCase(code) || to.equalsIgnoreCase(code2)) out.add(n);
		}
		return out;
	}

	/** The school of a member code: a staff member's own code, or a child's code (which the parent and student sign in with). */
	private static String schoolOf(SchoolServer s, String code) {
		if (code == null || code.isEmpty()) return null;
		Row u = s.row("user", "MemberCode", code);
		if (u == null) u = s.row("student", "StudentCode", code);
		return u == null ? null : u.get("SchId");
	}

	/** rows, or the code's "no data" row: BLANK in every field. */
	private static List<Row> blank(List<Row> rows, String... fields) {
		if (!rows.isEmpty()) return rows;
		Row r = new Row();
		for (String f : fields) r.put(f, "BLANK");
		List<Row> l = new ArrayList<>();
		l.add(r);
		return l;
	}
}
