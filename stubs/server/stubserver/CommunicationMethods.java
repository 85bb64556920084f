/*
 * Stand-in for the school server's communication methods (jobs 12-18): the inboxes (SMSInboxCommunication_DotNet/_Asp,
 * the paged SMSInboxCommunicationDPSBAH_DotNet), reading one message (SMSReadCommunication_DotNet/_Asp), the compose,
 * roll-number, search, reply and forward sends with their look-ups (buddy list, class and group lists, search lists,
 * reply folders) and the attachments (AttachIdGet, the upload pages, AttachmentDisplay_Get, DeleteAttachment).
 * Messages are rows of table "commmessage" (seed section "communication"); a send adds one, addressed to the member
 * codes its recipients resolve to, and it is then listed in those members' inboxes and read back. An upload is kept
 * as a "commattach" row plus a "file" row that serves its content.
 * The "...Bhavans" look-ups carry no school: they answer for the Bhavans school (users "id@bhav", whom the app sends
 * as the bare id), as the app's own replace("@bhav","") implies.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.SchoolServer.Row;

final class CommunicationMethods {

	/** The school the "...Bhavans" methods answer for, by its short name. */
	static final String BHAVANS = "bhav";
	/** Rows of one page of the paged (SchId 60) inbox. */
	static final int PAGE = 5;
	static final String UPLOADS = "/ProgramFiles/UploadedFileInformation/Uploads/";

	static void register(SchoolServer s) {
		// ---- inboxes and reading ----
		s.soap("SMSInboxCommunication_DotNet", r -> inbox(s, r.p("ClientId"), r.p("MemberCode"), -1));
		s.soap("SMSInboxCommunication_Asp", r -> inbox(s, r.p("ClientId"), r.p("MemberCode"), -1));
		s.soap("SMSInboxCommunicationDPSBAH_DotNet", r -> inbox(s, r.p("ClientId"), r.p("MemberCode"), Integer.parseInt(r.p("PageIndex"))));
		s.soap("SMSReadCommunication_DotNet", r -> read(s, r.p("ClientId"), null, r.p("MId"), false));
		s.soap("SMSReadCommunication_Asp", r -> read(s, r.p("ClientId"), r.p("MemberCode"), r.p("MId"), true));

		// ---- sends: each stores a message and answers true, or false when the sender or every recipient is unknown ----
		// A forward also names the original's files (FileName, ~-separated): they are the forwarded message's files too.
		for (String m : new String[] {"SentMessageToIndividualBhavans", "SentMessageToCommunityBhavans", "SentMessageByRollNoBhavans",
				"SentMessageToForwardIndividualBhavans", "SentMessageForwardToCommunityBhavans"})
			s.soap(m, r -> send(s, m, null, r.p("MessageSenderId"), r.p("MessageToSentId"), r.p("Subject"), r.p("MessageTosend"),
					r.p("FlashDate"), r.p("ExpiryDate"), r.p("AttachId"), "", "", r.p("FileName")));
		s.soap("ReplyInsertMessageBhavans", r -> send(s, r.method, null, r.p("SenderId"), r.p("PersonToReply"), r.p("Subject"),
				r.p("MessagetoSend"), r.p("FlashDate"), r.p("ExpiryDate"), r.p("AttachId"), r.p("ReplyMessageId"), "", null));
		s.soap("CommunicationReply_ForDotnetClient", r -> send(s, r.method, r.p("ClientId"), r.p("sender"), r.p("Receiver"), r.p("subject"),
				r.p("messagetosend"), r.p("flashdate"), r.p("expiryDate"), "", r.p("messageid"), r.p("Saveinsendfolder"), null));
		// The school's folders and the member's own.
		s.soap("ReplySaveInFolder", r -> {
			List<Row> out = new ArrayList<>();
			for (Row f : s.rows("commfolder", "SchId", r.p("ClientId")))
				if (f.get("MemberCode") == null || f.get("MemberCode").isEmpty() || f.get("MemberCode").equals(r.p("Sendermemberid")))
					out.add(f.pick("FolderId", "FolderName"));
			return SchoolServer.orBlank(out, "FolderId", "Blank", "FolderName");
		});

		// ---- look-ups of the compose screens ----
		// The user's colleagues (the school's other faculty and admins).
		s.soap("GetDetailsBuddyListBhavans", r -> {
			Row u = user(s, r.p("FacUserId"));
			List<Row> out = new ArrayList<>();
			if (u != null)
				for (Row m : members(s, u.get("SchId")))
					if (m.get("User") != null && !m.get("UserId").equalsIgnoreCase(u.get("UserId")) && staff(m))
						out.add(Row.of("BuddyName", m.get("Name"), "BuddyUser", m.get("UserId")));
			return SchoolServer.orBlank(out, "BuddyName", "Blank", "BuddyUser");
		});
		s.soap("ClassDetailsMessageParentStudentBhavans", r -> {
			List<Row> out = new ArrayList<>();
			for (Row c : s.rows("class", "SchId", bhavans(s)))
				out.add(Row.of("ClassSectionName", c.get("ClassName") + ("p".equalsIgnoreCase(r.p("ShowType")) ? " (Parents)" : " (Students)")));
			return SchoolServer.orBlank(out, "ClassSectionName", "Blank");
		});
		// One comma-separated text: the school's groups of that type (faculty groups, "All"), else admin "Name (Role)"
		// entries or the alumni (empty for none).
		s.soap("ClassDetailsMessagePrincipalAdminFacultyAllBhavans", r -> {
			String type = String.valueOf(r.p("Type"));
			Row groups = s.row("commgroup", "SchId", bhavans(s), "Type", type);
			if (groups != null) return groups.get("Groups");
			List<String> names = new ArrayList<>();
			for (Row u : s.rows("user", "SchId", bhavans(s), "Category", type.equalsIgnoreCase("admin") ? "Admin" : "Alumni"))
				names.add(name(u) + (type.equalsIgnoreCase("admin") ? " (" + u.getOrDefault("Role", "Admin") + ")" : ""));
			return String.join(",", names);
		});
		s.soap("GetDetailsOntheBasisOfDropDownBhavans", r -> SchoolServer.pick(s.rows("commsearchtype", "SchId", bhavans(s)), "SearchType", "SearchName"));
		s.soap("GetDetailsMemberTypeDropDownBhavans", r -> SchoolServer.pick(s.rows("commmembertype", "SchId", bhavans(s)), "MemberType", "MemberName"));
		s.soap("GetDetailsSubjectDetailBhavans", r -> SchoolServer.orBlank(SchoolServer.pick(s.rows("commsubject", "SchId", bhavans(s)),
				"SubjectName", "SubjectId"), "SubjectName", "Blank", "SubjectId"));
		s.soap("GetDetailsClassDetailBhavans", r -> SchoolServer.orBlank(SchoolServer.pick(s.rows("class", "SchId", bhavans(s)),
				"ClassName", "ClassId"), "ClassName", "Blank", "ClassId"));
		s.soap("GetDetailsSearchByUserDetailBhavans", r -> search(s, r));
		s.soap("GetClassFacultyWiseDetails", r -> {
			Row u = user(s, r.p("FacultyUserId"));
			List<Row> out = u == null ? new ArrayList<>() : s.rows("class", "SchId", u.get("SchId"), "TeacherId", u.get("UserId"));
			return SchoolServer.orBlank(SchoolServer.pick(out, "ClassName"), "ClassName", "Blank");
		});
		// The class's students, or the one with that roll number.
		s.soap("GetRollNoWiseDetail", r -> {
			Row c = s.row("class", "SchId", bhavans(s), "ClassName", r.p("ClassName"));
			List<Row> out = new ArrayList<>();
			if (c != null)
				for (Row st : s.rows("student", "SchId", c.get("SchId"), "ClassSectionId", c.get("ClassSectionId"))) {
					if (r.p("RollNumber") != null && !r.p("RollNumber").trim().isEmpty() && !r.p("RollNumber").trim().equals(st.get("RollNo"))) continue;
					Row p = s.row("user", "SchId", c.get("SchId"), "UserId", st.get("ParentId"));
					out.add(Row.of("ParentId", st.get("ParentId"), "Father", p == null ? "" : name(p), "FullClass", c.get("ClassName"),
							"StudentId", st.get("StudentId"), "StudentFullName", st.get("StudentName"), "RollNo", st.get("RollNo"),
							"Mobile", p == null ? "" : p.get("Mobile")));
				}
			return SchoolServer.orBlank(out, "StudentFullName", "Blank", "ParentId", "Father", "FullClass", "StudentId", "RollNo", "Mobile");
		});

		// ---- attachments: an id, the upload page (opened in the browser), the files of an id, deleting one ----
		s.soap("AttachIdGet", r -> {
			synchronized (s) {
				String id = String.valueOf(5001 + s.rows("commattachid").size());
				s.add("commattachid", Row.of("AttachId", id));
				return Arrays.asList(Row.of("AttachId", id));
			}
		});
		for (String page : new String[] {"UploadAtt_App.aspx", "UploadAtt_AppBhavans.aspx", "UploadAtt_AppSchool.aspx"})
			s.rest("/ProgramFiles/UploadedFileInformation/" + page, r -> upload(s, r));
		s.soap("AttachmentDisplay_Get", r -> {
			List<Row> out = new ArrayList<>();
			for (Row a : s.rows("commattach", "AttachId", r.p("Attachid"), "UserId", r.p("UserId")))
				out.add(Row.of("UserId", a.get("UserId"), "FilePath", a.get("FileName"), "FilePathUrl", a.get("Url")));
			return SchoolServer.orBlank(out, "FilePath", "blank", "UserId", "FilePathUrl");
		});
		s.soap("DeleteAttachment", r -> {
			Row a = s.row("commattach", "AttachId", r.p("Attachid"), "UserId", r.p("UserId"), "FileName", r.p("Filepath"));
			if (a == null) return "false";
			s.delete("commattach", "AttachId", a.get("AttachId"), "FileName", a.get("FileName"));
			s.delete("file", "path", a.get("Url").substring(a.get("Url").indexOf(UPLOADS)));
			return "true";
		});
	}

	// ---- messages ----

	/** The member's messages in force today, newest first; page >= 0 gives that page of PAGE rows. */
	private static List<Row> inbox(SchoolServer s, String schId, String code, int page) {
		List<Row> mine = new ArrayList<>();
		for (Row m : s.rows("commmessage", "SchId", schId))
			if (Arrays.asList(m.get("To").split(",")).contains(code) && inForce(m)) mine.add(m);
		mine.sort((a, b) -> Integer.parseInt(b.get("MId")) - Integer.parseInt(a.get("MId")));
		if (page >= 0) mine = mine.subList(Math.min(mine.size(), page * PAGE), Math.min(mine.size(), (page + 1) * PAGE));
		List<Row> out = new ArrayList<>();
		for (Row m : mine)
			out.add(Row.of("MSubject", m.get("Subject"), "Attach", m.get("FilePath").isEmpty() ? "No" : "Yes", "MId", m.get("MId"),
					"SendDate", m.get("SendDate"), "MSender", m.get("SenderName")));
		// No data: MSubject and MId "Blank" (the paged inbox skips a row by its MId).
		return out.isEmpty() ? Arrays.asList(Row.of("MSubject", "Blank", "Attach", "", "MId", "Blank", "SendDate", "", "MSender", "")) : out;
	}

	/** One message of the school (for the ASP service: only one addressed to the member); FilePath "NA" when it has no file. */
	private static List<Row> read(SchoolServer s, String schId, String code, String mid, boolean asp) {
		Row m = s.row("commmessage", "SchId", schId, "MId", mid);
		if (m == null || asp && !Arrays.asList(m.get("To").split(",")).contains(code)) {
			Row b = Row.of("Subject", "Blank", "FlashDate", "", "SenderName", "", "SenderId", "", "FilePath", "NA", "Body", "");
			if (asp) b.put("FileName", "");
			return Arrays.asList(b);
		}
		Row out = Row.of("Subject", m.get("Subject"), "FlashDate", m.get("FlashDate").isEmpty() ? m.get("SendDate") : m.get("FlashDate"),
				"SenderName", m.get("SenderName"), "SenderId", m.get("SenderCode"), "FilePath", m.get("FilePath").isEmpty() ? "NA" : m.get("FilePath"));
		if (asp) out.put("FileName", m.get("FileName"));
		out.put("Body", m.get("Body"));
		return Arrays.asList(out);
	}

	/**
	 * Stores a message from the sender's member code to every member the comma-separated recipients resolve to, with the
	 * files of the attachment id and the school's files of the forwarded names.
	 */
	private static String send(SchoolServer s, String via, String schId, String sender, String to, String subject, String body,
			String flash, String expiry, String attachId, String replyTo, String folder, String forwarded) {
		Row from = member(s, sender);
		if (from == null || schId != null && !schId.equals(from.get("SchId"))) return "false";
		Set<String> codes = new LinkedHashSet<>();
		for (String t : String.valueOf(to).split(",")) codes.addAll(resolve(s, from.get("SchId"), t.trim()));
		if (codes.isEmpty()) return "false";
		List<String> urls = new ArrayList<>(), names = new ArrayList<>();
		if (attachId != null && !attachId.trim().isEmpty())
			for (Row a : s.rows("commattach", "AttachId", attachId.trim())) { urls.add(a.get("Url")); names.add(a.get("FileName")); }
		for (String n : nz(forwarded).split("~"))
			for (Row m : s.rows("commmessage", "SchId", from.get("SchId"))) {
				int i = Arrays.asList(m.get("FileName").split("~")).indexOf(n);
				if (n.isEmpty() || i < 0) continue;
				urls.add(m.get("FilePath").split("~")[i]);
				names.add(n);
				break;
			}
		synchronized (s) {
			int id = 0;
			for (Row m : s.rows("commmessage")) id = Math.max(id, Integer.parseInt(m.get("MId")));
			s.add("commmessage", Row.of("MId", String.valueOf(id + 1), "SchId", from.get("SchId"), "SenderCode", sender,
					"SenderName", from.get("Name"), "To", String.join(",", codes), "Subject", nz(subject), "Body", nz(body),
					"FlashDate", nz(flash), "ExpiryDate", nz(expiry), "SendDate", SchoolServer.today("dd/MM/yyyy", 0),
					"FilePath", String.join("~", urls), "FileName", String.join("~", names), "ReplyTo", nz(replyTo),
					"Folder", nz(folder), "Via", via));
		}
		return "true";
	}

	/** Shown from its flash date to its expiry date (dd-MM-yyyy; an empty one does not limit). */
	private static boolean inForce(Row m) {
		Date today = day(SchoolServer.today("dd-MM-yyyy", 0)), flash = day(m.get("FlashDate")), expiry = day(m.get("ExpiryDate"));
		return (flash == null || !flash.after(today)) && (expiry == null || !expiry.before(today));
	}

	private static Date day(String d) {
		SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
		f.setLenient(false);
		try {
			return d == null || d.isEmpty() ? null : f.parse(d);
		} catch (ParseException e) {
			return null;
		}
	}

	// ---- members and recipients ----

	/**
	 * Everyone of the school who has an inbox: staff (users with a MemberCode: Faculty, Admin, Alumni) and students
	 * (a parent reads the child's inbox: the child's StudentCode). Fields Code, Name, Type, UserId, User (set for a user row).
	 */
	private static List<Row> members(SchoolServer s, String schId) {
		List<Row> out = new ArrayList<>();
		for (Row u : s.rows("user", "SchId", schId))
			if (u.get("MemberCode") != null && !u.get("MemberCode").isEmpty())
				out.add(Row.of("Code", u.get("MemberCode"), "Name", name(u), "Type", u.get("Category"), "UserId", u.get("UserId"), "User", "1",
						"SchId", schId));
		for (Row st : s.rows("student", "SchId", schId))
			out.add(Row.of("Code", st.get("StudentCode"), "Name", st.get("StudentName"), "Type", "Student", "UserId", st.get("UserId"),
					"StudentId", st.get("StudentId"), "ParentId", st.get("ParentId"), "ClassSectionId", st.get("ClassSectionId"), "SchId", schId));
		return out;
	}

	/** The member of a member code (any school), or null. */
	private static Row member(SchoolServer s, String code) {
		Row u = code == null ? null : s.row("user", "MemberCode", code);
		if (u != null) return Row.of("Code", code, "Name", name(u), "SchId", u.get("SchId"));
		Row st = code == null ? null : s.row("student", "StudentCode", code);
		return st == null ? null : Row.of("Code", code, "Name", st.get("StudentName"), "SchId", st.get("SchId"));
	}

	private static boolean staff(Row m) { return m.get("Type").equalsIgnoreCase("Faculty") || m.get("Type").equalsIgnoreCase("Admin"); }

	/**
	 * The member codes one recipient stands for: "all"; a class list entry "Class 5 A (Parents)"/"(Students)"; an admin
	 * entry "Name (Role)"; a faculty group (Faculty: every teacher; Junior/Senior: class teachers of classes up to 5 / above);
	 * a member code, a StudentId, or a user id (a parent's: the children's inboxes).
	 */
	private static Set<String> resolve(SchoolServer s, String schId, String t) {
		Set<String> out = new LinkedHashSet<>();
		if (t.isEmpty()) return out;
		Matcher entry = Pattern.compile("(.*) \\((.*)\\)").matcher(t);
		for (Row m : members(s, schId)) {
			String type = m.get("Type");
			boolean hit = t.equalsIgnoreCase("all") || t.equals(m.get("Code")) || t.equals(m.get("StudentId"))
					|| t.equalsIgnoreCase(m.get("UserId")) && (m.get("User") != null || type.equals("Student"))
					|| t.equalsIgnoreCase(m.get("ParentId"))
					|| type.equals("Faculty") && (t.equalsIgnoreCase("Faculty") || group(s, schId, m.get("UserId"), t));
			if (!hit && entry.matches()) {
				String what = entry.group(1), role = entry.group(2);
				if (type.equals("Student") && (role.equals("Parents") || role.equals("Students"))) {
					Row c = s.row("class", "SchId", schId, "ClassSectionId", m.get("ClassSectionId"));
					hit = c != null && c.get("ClassName").equalsIgnoreCase(what);
				} else if (type.equals("Admin")) hit = m.get("Name").equalsIgnoreCase(what);
			}
			if (hit) out.add(m.get("Code"));
		}
		return out;
	}

	/** Whether the teacher is class teacher of a Junior (ClassId up to 5) or Senior (above 5) class. */
	private static boolean group(SchoolServer s, String schId, String teacher, String g) {
		if (!g.equalsIgnoreCase("Junior") && !g.equalsIgnoreCase("Senior")) return false;
		for (Row c : s.rows("class", "SchId", schId, "TeacherId", teacher))
			if (Integer.parseInt(c.get("ClassId")) <= 5 == g.equalsIgnoreCase("Junior")) return true;
		return false;
	}

	/** A user by the id the app sends: "id@ShortName", or the bare id of a Bhavans user. */
	private static Row user(SchoolServer s, String id) {
		if (id == null || id.isEmpty()) return null;
		return StartMethods.user(s, id.contains("@") ? id : id + "@" + BHAVANS);
	}

	private static String bhavans(SchoolServer s) {
		Row sch = s.row("school", "ShortName", BHAVANS);
		return sch == null ? "" : sch.get("SchId");
	}

	private static String name(Row u) { return u.get("FName") + " " + u.get("LName"); }

	private static String nz(String v) { return v == null ? "" : v; }

	// ---- search ----

	/** Members of the type (student, faculty, Parent, Staff = admins, Alumni) matching the keyword on the chosen field, class and subject. */
	private static List<Row> search(SchoolServer s, SchoolServer.Req r) {
		String sch = bhavans(s), type = String.valueOf(r.p("MemType")), key = r.p("SearchingKeyWord") == null ? "" : r.p("SearchingKeyWord").trim().toLowerCase();
		String basis = String.valueOf(r.p("OntheBasisOf")), cls = r.p("ClassId"), subject = r.p("Subject");
		List<Row> found = new ArrayList<>();
		if (type.equalsIgnoreCase("student"))
			for (Row st : s.rows("student", "SchId", sch)) {
				Row c = s.row("class", "SchId", sch, "ClassSectionId", st.get("ClassSectionId"));
				if (cls == null || cls.isEmpty() || c != null && cls.equals(c.get("ClassId")))
					found.add(Row.of("Name", st.get("StudentName"), "AdmissionNo", st.get("AdmissionNo"), "UserId", st.get("UserId"), "CommMem_id", st.get("StudentCode")));
			}
		else
			for (Row u : s.rows("user", "SchId", sch, "Category", type.equalsIgnoreCase("Staff") ? "Admin" : type)) {
				if (subject != null && !subject.isEmpty() && s.rows("commsubject", "SchId", sch, "SubjectId", subject).stream()
						.noneMatch(x -> Arrays.asList(x.get("Teachers").split(",")).contains(u.get("UserId")))) continue;
				List<Row> kids = StartMethods.children(s, u);
				found.add(Row.of("Name", name(u), "AdmissionNo", kids.isEmpty() ? "" : kids.get(0).get("AdmissionNo"), "UserId", u.get("UserId"),
						"CommMem_id", u.get("MemberCode") != null ? u.get("MemberCode") : kids.isEmpty() ? "" : kids.get(0).get("StudentCode")));
			}
		List<Row> out = new ArrayList<>();
		for (Row f : found) {
			String field = basis.equalsIgnoreCase("UserId") ? f.get("UserId") : basis.equalsIgnoreCase("AdmissionNo") ? f.get("AdmissionNo") : f.get("Name");
			if (field != null && field.toLowerCase().contains(key)) out.add(f.with("EMail", f.get("UserId") + "@" + BHAVANS));
		}
		for (Row f : out) f.put("TotalCount", String.valueOf(out.size()));
		return SchoolServer.orBlank(out, "Name", "Blank", "AdmissionNo", "UserId", "CommMem_id", "EMail", "TotalCount");
	}

	// ---- the upload page ----

	/** GET: the page with its form; POST (multipart, a "file" part): the file is kept as the one of the page's Attachid (and userid). */
	private static Object upload(SchoolServer s, SchoolServer.Req r) {
		String user = r.p("userid"), id = r.p("Attachid");
		String page = "<html><body><form method=\"post\" enctype=\"multipart/form-data\"><input type=\"file\" name=\"file\"/>"
				+ "<input type=\"submit\" value=\"Upload\"/></form>";
		if (!"POST".equalsIgnoreCase(r.httpMethod)) return new SchoolServer.Reply(200, "text/html", (page + "</body></html>").getBytes(StandardCharsets.UTF_8));
		String all = new String(r.body, StandardCharsets.ISO_8859_1);
		int eol = all.indexOf("\r\n");
		Matcher m = Pattern.compile("filename=\"([^\"]+)\"[^\\r]*\\r\\n(?:[^\\r]+\\r\\n)*\\r\\n").matcher(all);
		if (eol < 0 || user == null || id == null || !m.find()) return new SchoolServer.Reply(400, "text/html", "No file".getBytes(StandardCharsets.UTF_8));
		String name = m.group(1).replaceFirst(".*[/\\\\]", ""), boundary = all.substring(0, eol);
		int end = all.indexOf("\r\n" + boundary, m.end());
		String content = new String(all.substring(m.end(), end < 0 ? all.length() : end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		String path = UPLOADS + id + "/" + name;
		// One file an id, as the screens show and delete one: a new upload replaces the id's file.
		for (Row old : s.rows("commattach", "AttachId", id)) s.delete("file", "path", old.get("Url").substring(old.get("Url").indexOf(UPLOADS)));
		s.delete("commattach", "AttachId", id);
		s.add("commattach", Row.of("AttachId", id, "UserId", user, "FileName", name, "Url", "http://mwebservice.school-portal.example" + path));
		s.add("file", Row.of("path", path, "type", "application/octet-stream", "text", content));
		return new SchoolServer.Reply(200, "text/html", (page + "<p>Uploaded " + name + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
	}
}
