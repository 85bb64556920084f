/*
 * Stand-in for the school server's academics methods (jobs 23-27): the library (book search by author, title and
 * subject, copy details, issue requests), the lesson plans (session, class, month, subject, chapter, topic, plans),
 * the month-wise syllabus (SyllabusMonth, SyllabusSubject, SchoolSubjectSyllabusNew), the exam-wise syllabus
 * (SesssionDWA, ExamSyllabusDWA, ExamSyllabusDataDWA) and the homework REST API (GetHomeWorks_new, DeleteHomeWorks,
 * UpdateDownloadStatus). Data: seed section "academics" (tables book, lpsession, lessonplan, syllabus, examsession,
 * examsyllabus, homework, and the homework images as "file" rows). Book requests, downloads and deletions are kept in
 * memory (tables bookrequest, homeworkdownload; deleted homework leaves table homework). "No data" is one row with
 * BLANK in every field the screen reads, as the screens check it.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.SchoolServer.Row;

final class AcademicsMethods {

	/** Homework items one GetHomeWorks_new page holds (Index 0 is the newest page). */
	static final int HOMEWORK_PAGE = 10;

	static void register(SchoolServer s) {
		// ---- library (Library_booksearch): category is "1" junior or "2" senior; table book is one row per copy ----
		s.soap("LIberaryBookSearch_AuthorName", r -> blank(distinct(s.rows("book", "Category", r.p("category")), "AuthorName", "AuthorId"),
				"AuthorName", "AuthorId"));
		s.soap("LIberaryBookSearch_Titel", r -> blank(distinct(s.rows("book", "Category", r.p("category"), "AuthorId", r.p("AuthorId")),
				"BookCode", "BookName"), "BookCode", "BookName"));
		s.soap("LIberayBookSearchSubject_Titel", r -> blank(distinct(s.rows("book", "Category", r.p("category"), "AuthorId", r.p("AuthorId")),
				"illustration=Subject"), "illustration"));
		// The copies of the book; a copy of a book the member has asked for shows as "Requested".
		s.soap("LIberaryBookSearch_Details", r -> {
			List<Row> out = new ArrayList<>();
			for (Row b : s.rows("book", "BookName", r.p("BookName"), "AuthorName", r.p("AutherName"), "Subject", r.p("Subject"), "Category", r.p("Category"))) {
				boolean asked = s.row("bookrequest", "BookCode", b.get("BookCode"), "RequestedBy", r.p("MemberId")) != null;
				out.add(b.pick("Titel=BookName", "AutherName=AuthorName", "PublisherName", "Accession_No", "Edition", "Status", "Remark")
						.with("Status", asked ? "Requested" : b.get("Status")));
			}
			return blank(out, "Titel", "AutherName", "PublisherName", "Accession_No", "Edition", "Status", "Remark");
		});
		// "True" when the request is kept; an unknown book, or one the member has already asked for, is refused.
		s.soap("LiberaryBookIssueRequest", r -> {
			if (s.row("book", "BookCode", r.p("BookCode")) == null) return "No such book";
			if (r.p("RequestedBy") == null || s.row("bookrequest", "BookCode", r.p("BookCode"), "RequestedBy", r.p("RequestedBy")) != null)
				return "Already requested";
			s.add("bookrequest", Row.of("BookCode", r.p("BookCode"), "RequestedBy", r.p("RequestedBy"), "Date", SchoolServer.today("dd/MM/yyyy", 0)));
			return "True";
		});

		// ---- lesson plans (LessonPlanActivity): table lessonplan is one plan of a teacher for a topic ----
		s.soap("SessionForLessonPlan", r -> blank(SchoolServer.pick(s.rows("lpsession"), "SessionName", "SessionId"), "SessionName", "SessionId"));
		// The classes of the member's school in that session.
		s.soap("ClassForLessonPlanDetail", r -> {
			Row u = s.row("user", "MemberCode", r.p("MemberId"));
			List<Row> classes = u == null ? new ArrayList<>() : s.rows("class", "SchId", u.get("SchId"), "SessionId", r.p("SessionId"));
			return blank(distinct(classes, "ClassId", "ClassName"), "ClassId", "ClassName");
		});
		s.soap("MonthForLessonPlanDetail", r -> blank(distinct(s.rows("lessonplan", "ClassId", r.p("ClassId"), "SessionId", r.p("SessionId")),
				"MonthId", "MonthName"), "MonthId", "MonthName"));
		s.soap("SubjectForLessonPlanDetail", r -> blank(distinct(s.rows("lessonplan", "ClassId", r.p("ClassId"), "SessionId", r.p("SessionId"),
				"MonthId", r.p("MonthId")), "SubjectId", "SubjectName"), "SubjectId", "SubjectName"));
		s.soap("ChapterForLessonPlanDetail", r -> blank(distinct(s.rows("lessonplan", "ClassId", r.p("ClassId"), "SubjectId", r.p("SubjectId"),
				"MonthId", r.p("MonthId")), "ChapterId", "ChapterName"), "ChapterId", "ChapterName"));
		s.soap("TopicForLessonPlanDetail", r -> blank(distinct(s.rows("lessonplan", "ClassId", r.p("ClassId"), "SubjectId", r.p("SubjectId"),
				"MonthId", r.p("MonthId"), "ChapterId", r.p("ChapterId")), "TopicId", "TopicName"), "TopicId", "TopicName"));
		s.soap("LessonPlanTeacherDetail", r -> blank(SchoolServer.pick(s.rows("lessonplan", "SessionId", r.p("SessionId"), "ClassId", r.p("ClassId"),
				"SubjectId", r.p("SubjectId"), "MonthId", r.p("MonthId"), "ChapterId", r.p("ChapterId"), "TopicId", r.p("TopicId")),
				"TeacherName", "CreatedDate", "Remark", "Status"), "TeacherName", "CreatedDate", "Remark", "Status"));

		// ---- month-wise syllabus (ShowSyllabus_Grn and the screens joined to it): table syllabus, one row per month and subject ----
		s.soap("SyllabusMonth", r -> blank(distinct(s.rows("syllabus", "SchId", r.p("ClientId"), "ClassName", r.p("ClassName")),
				"MonthName", "MonthNo"), "MonthName", "MonthNo"));
		s.soap("SyllabusSubject", r -> blank(distinct(s.rows("syllabus", "SchId", r.p("ClientId"), "ClassName", r.p("ClassName"),
				"MonthNo", r.p("MonthNo")), "Subject"), "Subject"));
		s.soap("SchoolSubjectSyllabusNew", r -> blank(SchoolServer.pick(s.rows("syllabus", "SchId", r.p("ClientId"), "ClassName", r.p("ClassName"),
				"MonthNo", r.p("MonthNo"), "Subject", r.p("Subject")), "Subject", "Topic", "ComposedBy"), "Subject", "Topic", "ComposedBy"));

		// ---- exam-wise syllabus (ExamWise_Syllabus): the school's current session, then its syllabus by class ----
		s.soap("SesssionDWA", r -> {
			Row ses = s.row("examsession", "SchId", r.p("Clientid"));
			return ses == null ? "BLANK" : ses.get("Session");
		});
		s.soap("ExamSyllabusDWA", r -> blank(SchoolServer.pick(s.rows("examsyllabus", "SchId", r.p("ClientId"), "ClassName", r.p("ClassName"),
				"Session", r.p("session")), "SyllabusId", "Subject", "Term", "Approve", "SavedDate"), "SyllabusId", "Subject", "Term", "Approve", "SavedDate"));
		s.soap("ExamSyllabusDataDWA", r -> blank(SchoolServer.pick(s.rows("examsyllabus", "SyllabusId", r.p("SyllabusId")), "Topic"), "Topic"));

		// ---- homework (HomeWork_Activity, Volley form POSTs answered with JSON) ----
		// The class section's homework, newest first, page Index; a page past the end is an empty list.
		s.rest("/api/ApiSchool/GetHomeWorks_new", r -> {
			List<Row> all = s.rows("homework", "SchId", r.p("SchoolId"), "ClassSectionId", r.p("ClassSectionId"));
			all.sort((a, b) -> Integer.parseInt(b.get("AutoId")) - Integer.parseInt(a.get("AutoId")));
			int from = Integer.parseInt(r.p("Index")) * HOMEWORK_PAGE;
			List<Map<String, String>> page = new ArrayList<>();
			for (Row h : all.subList(Math.min(from, all.size()), Math.min(from + HOMEWORK_PAGE, all.size()))) {
				Row item = h.pick("AutoId", "UploadDate", "ImageUrl", "ImageName");
				if (h.get("ImageCaption") != null && !h.get("ImageCaption").isEmpty()) item.put("ImageCaption", h.get("ImageCaption"));
				page.add(item);
			}
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("Response", page);
			return out;
		});
		s.rest("/api/ApiSchool/DeleteHomeWorks", r -> {
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("Response", s.delete("homework", "AutoId", r.p("AutoId")) > 0 ? "Deleted" : "Not found");
			return out;
		});
		s.rest("/api/ApiSchool/UpdateDownloadStatus", r -> {
			s.add("homeworkdownload", Row.of("AutoId", r.p("AutoID"), "RollNumber", r.p("RollNumber"), "MemberId", r.p("MemberId")));
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("Response", "Updated");
			return out;
		});
	}

	/** The rows' fields named (see Row.pick), each combination once, in the rows' order. */
	private static List<Row> distinct(List<Row> rows, String... names) {
		Map<String, Row> seen = new LinkedHashMap<>();
		for (Row r : rows) {
			Row p = r.pick(names);
			seen.putIfAbsent(p.values().toString(), p);
		}
		return new ArrayList<>(seen.values());
	}

	/** rows, or when there are none the screens' "no data" row: BLANK in every field. */
	private static List<Row> blank(List<Row> rows, String... fields) {
		if (!rows.isEmpty()) return rows;
		Row r = new Row();
		for (String f : fields) r.put(f, "BLANK");
		List<Row> l = new ArrayList<>();
		l.add(r);
		return l;
	}
}
