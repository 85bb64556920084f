/*
 * Stand-in for the school server's methods of the other screens (jobs 28-35): the profile and contact-us REST API
 * (UserProfile, SchoolContactUs: multipart POSTs answered with JSON {Status, Message, Response}), the photo gallery's
 * session years (PhotoGallerySessionYear), the opinion poll (QuestionOpinionPollDotNetNewVersion,
 * MemberAnswerOpinionPollDotNetNewVersion), the fee dues (FeeBill), the bus details (BusMember, PassangerBusDetails,
 * SchoolBusRoute, AllBusRouteDetails) and the progress alerts (ProgressAlertInsert). Data: seed section "other screens"
 * (tables profile, contactus, gallery, poll, vote, fee, busroute, busstop, passenger, and the photos as "file" rows).
 * Votes and alerts are kept in memory (tables vote, progressalert) and read back by the poll's questions.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import stubserver.SchoolServer.Row;

final class OtherMethods {

	static final String[] OPTIONS = {"OptionFirst", "OptionSecond", "OptionThird", "OptionFourth", "OptionFive", "OptionSix"};

	static void register(SchoolServer s) {
		// ---- profile and contact us (Retrofit) ----
		// A student by student id or member code (Category "Student"), a staff member by member code.
		s.rest("/UserProfile", r -> {
			Row st = null, u = null;
			if ("Student".equalsIgnoreCase(r.p("Category"))) {
				st = s.row("student", "SchId", r.p("ClientId"), "StudentId", r.p("UserId"));
				if (st == null) st = s.row("student", "SchId", r.p("ClientId"), "StudentCode", r.p("UserId"));
			} else {
				u = s.row("user", "SchId", r.p("ClientId"), "MemberCode", r.p("UserId"), "Category", r.p("Category"));
			}
			Row sch = s.row("school", "SchId", r.p("ClientId"));
			if (st == null && u == null || sch == null) return answer(false, "Profile not found.", null);
			Row p = s.row("profile", "SchId", r.p("ClientId"), "Code", st != null ? st.get("StudentCode") : u.get("MemberCode"));
			if (p == null) p = new Row();
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("Photo", p.getOrDefault("Photo", ""));
			out.put("SchoolName", sch.get("SchName"));
			if (st != null) {
				Row cl = s.row("class", "SchId", st.get("SchId"), "ClassSectionId", st.get("ClassSectionId"));
				Row teacher = cl == null ? null : s.row("user", "SchId", st.get("SchId"), "UserId", cl.get("TeacherId"));
				Row parent = s.row("user", "SchId", st.get("SchId"), "UserId", st.get("ParentId"));
				Row route = route(s, st.get("SchId"), st.get("StudentCode"));
				out.put("Name", st.get("StudentName"));
				out.put("StudentClass", cl == null ? "" : cl.get("ClassName"));
				out.put("AdmissionNo", st.get("AdmissionNo"));
				out.put("ClassTeacher", teacher == null ? "" : teacher.get("FName") + " " + teacher.get("LName"));
				out.put("MobileNo", parent == null ? "" : parent.get("Mobile"));
				out.put("BusRoute", route == null ? "" : route.get("RouteName"));
				for (String f : new String[] {"FatherName", "MotherName", "House", "BloodGroup", "Address"}) out.put(f, p.getOrDefault(f, ""));
			} else {
				out.put("Name", u.get("FName") + " " + u.get("LName"));
				out.put("MobileNo", u.get("Mobile"));
				for (String f : new String[] {"Designation", "Qualification", "DateOfJoin", "Gender", "DOB", "Email", "Address"}) out.put(f, p.getOrDefault(f, ""));
			}
			return answer(true, "", out);
		});
		// ContactNum, FacsimileNum and Email of the seed row are comma-separated lists.
		s.rest("/SchoolContactUs", r -> {
			Row c = s.row("contactus", "SchId", r.p("ClientId"));
			Row sch = s.row("school", "SchId", r.p("ClientId"));
			if (c == null || sch == null) return answer(false, "Contact details are not available.", null);
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("SchName", sch.get("SchName"));
			out.put("latitude", c.get("latitude"));
			out.put("longitude", c.get("longitude"));
			out.put("Address", c.get("Address"));
			for (String f : new String[] {"ContactNum", "FacsimileNum", "Email"}) {
				List<String> l = list(c.get(f));
				out.put(f, l);
				out.put((f.equals("ContactNum") ? "TeleNum" : f) + "1", l.size() > 0 ? l.get(0) : "");
				out.put((f.equals("ContactNum") ? "TeleNum" : f) + "2", l.size() > 1 ? l.get(1) : "");
			}
			return answer(true, "", out);
		});

		// ---- photo gallery: the school's session years (of the wing, when one is given), in order; an album filed under no
		// session gives an empty year ----
		s.soap("PhotoGallerySessionYear", r -> {
			TreeSet<String> years = new TreeSet<>();
			for (Row g : s.rows("gallery", "SchId", r.p("ClientId")))
				if ((r.p("Wing") == null || r.p("Wing").equalsIgnoreCase(g.get("Wing"))) && ("0".equals(r.p("WingId")) || String.valueOf(r.p("WingId")).equals(g.get("WingId"))))
					years.add(g.get("SessionYear"));
			List<Row> out = new ArrayList<>();
			for (String y : years) out.add(Row.of("SessionYear", y));
			return SchoolServer.orBlank(out, "SessionYear", "Blank");
		});

		// ---- opinion poll: the school's questions with the member's own vote and everyone's results ----
		s.soap("QuestionOpinionPollDotNetNewVersion", r -> {
			List<Row> out = new ArrayList<>();
			for (Row q : s.rows("poll", "SchId", r.p("ClientId"))) {
				List<Row> votes = s.rows("vote", "SchId", r.p("ClientId"), "QuestionId", q.get("QuestionId"));
				Row mine = s.row("vote", "SchId", r.p("ClientId"), "QuestionId", q.get("QuestionId"), "MemberId", r.p("MemberId"));
				StringBuilder result = new StringBuilder();
				for (int i = 0; i < OPTIONS.length; i++) {
					int n = s.rows("vote", "SchId", r.p("ClientId"), "QuestionId", q.get("QuestionId"), "Option", q.get(OPTIONS[i])).size();
					if (n > 0) result.append(result.length() > 0 ? "#" : "").append(i + 1).append(',').append(q.get(OPTIONS[i])).append(',')
							.append(Math.round(100.0 * n / votes.size())).append('%');
				}
				Row row = q.pick("QuestionId", "QuestionName", "OptionFirst", "OptionSecond", "OptionThird", "OptionFourth", "OptionFive", "OptionSix");
				out.add(row.with("OpinionPollVoting", result.length() == 0 ? "BLANK" : result.toString()).with("Status", mine == null ? "0" : "1")
						.with("Disable", mine == null ? "" : mine.get("Option")).with("TotalUser", String.valueOf(votes.size())));
			}
			return SchoolServer.orBlank(out, "QuestionId", "BLANK", "QuestionName", "OptionFirst", "OptionSecond", "OptionThird", "OptionFourth",
					"OptionFive", "OptionSix", "OpinionPollVoting", "Status", "Disable", "TotalUser");
		});
		// "1" when the vote is kept; "0" for an unknown question, an option it does not have, or a member who has voted on it.
		s.soap("MemberAnswerOpinionPollDotNetNewVersion", r -> {
			synchronized (s) {
				Row q = s.row("poll", "SchId", r.p("ClientId"), "QuestionId", r.p("QuestionId"));
				String opt = r.p("VoteForOption");
				if (q == null || opt == null || opt.equalsIgnoreCase("Blank") || !q.pick(OPTIONS).containsValue(opt)
						|| s.row("vote", "SchId", r.p("ClientId"), "QuestionId", r.p("QuestionId"), "MemberId", r.p("MemberId")) != null) return "0";
				s.add("vote", Row.of("SchId", r.p("ClientId"), "QuestionId", r.p("QuestionId"), "MemberId", r.p("MemberId"), "Option", opt,
						"Technology", r.p("Technology")));
				return "1";
			}
		});

		// ---- fee dues of a roll number at the user's school: balance = Amount - Paid, "NO DUE" when paid; no bill is one BLANK row ----
		s.soap("FeeBill", r -> {
			Row u = StartMethods.user(s, r.p("UserId"));
			List<Row> out = new ArrayList<>();
			if (u != null)
				for (Row f : s.rows("fee", "SchId", u.get("SchId"), "RollNo", r.p("StudentRollNo"))) {
					double due = Double.parseDouble(f.get("Amount")) - Double.parseDouble(f.get("Paid"));
					out.add(Row.of("FeeName", f.get("FeeName"), "FeeBalance", due <= 0 ? "NO DUE" : String.format(java.util.Locale.ROOT, "%.2f", due)));
				}
			return SchoolServer.orBlank(out, "FeeBalance", "BLANK", "FeeName");
		});

		// ---- buses ----
		// The member code of the school's student, or Faculty member, with that roll number (empty when there is none).
		s.soap("BusMember", r -> {
			if (r.p("RollNo") == null || r.p("RollNo").isEmpty()) return "";
			Row st = s.row("student", "SchId", r.p("ClientId"), "RollNo", r.p("RollNo"));
			Row staff = s.row("user", "SchId", r.p("ClientId"), "Category", "Faculty", "RollNo", r.p("RollNo"));
			return st != null ? st.get("StudentCode") : staff != null ? staff.get("MemberCode") : "";
		});
		// The member's route and stop.
		s.soap("PassangerBusDetails", r -> {
			Row p = s.row("passenger", "SchId", r.p("ClientId"), "MemberCode", r.p("CommmemId"));
			Row route = p == null ? null : s.row("busroute", "SchId", p.get("SchId"), "RouteId", p.get("RouteId"));
			Row stop = p == null ? null : s.row("busstop", "SchId", p.get("SchId"), "RouteId", p.get("RouteId"), "Area", p.get("Area"));
			List<Row> out = new ArrayList<>();
			if (route != null && stop != null)
				out.add(Row.of("RouteName", route.get("RouteName"), "Area", stop.get("Area"), "BusNo", route.get("BusNo"),
						"PickingDropPoint", stop.get("PickingDropPoint"), "PickingTime", stop.get("PickingTime"), "DropTime", stop.get("DropTime")));
			return SchoolServer.orBlank(out, "RouteName", "BLANK", "Area", "BusNo", "PickingDropPoint", "PickingTime", "DropTime");
		});
		// The app has no "no data" row for routes: none is an empty list.
		s.soap("SchoolBusRoute", r -> SchoolServer.pick(s.rows("busroute", "SchId", r.p("ClientId")), "RouteName", "RouteId"));
		s.soap("AllBusRouteDetails", r -> {
			Row route = s.row("busroute", "SchId", r.p("ClientId"), "RouteId", r.p("RouteId"));
			List<Row> out = new ArrayList<>();
			if (route != null)
				for (Row stop : s.rows("busstop", "SchId", r.p("ClientId"), "RouteId", r.p("RouteId")))
					out.add(stop.pick("BusNo", "Area", "PickingDropPoint", "PickingTime", "DropTime").with("BusNo", route.get("BusNo")));
			return SchoolServer.orBlank(out, "BusNo", "BLANK", "Area", "PickingDropPoint", "PickingTime", "DropTime");
		});

		// ---- progress alerts: "1" when a staff member of the school sends a message to a class section or student ----
		s.soap("ProgressAlertInsert", r -> {
			Row u = s.row("user", "SchId", r.p("ClientId"), "UserId", r.p("SentBy"));
			if (u == null || "Parent".equalsIgnoreCase(u.get("Category")) || "Student".equalsIgnoreCase(u.get("Category"))
					|| r.p("Message") == null || r.p("Message").trim().isEmpty()) return "0";
			s.add("progressalert", new Row(r.params).with("Date", SchoolServer.today("dd/MM/yyyy", 0)));
			return "1";
		});
	}

	/** The route row of a member who travels by bus, or null. */
	private static Row route(SchoolServer s, String schId, String code) {
		Row p = s.row("passenger", "SchId", schId, "MemberCode", code);
		return p == null ? null : s.row("busroute", "SchId", schId, "RouteId", p.get("RouteId"));
	}

	private static List<String> list(String csv) {
		List<String> l = new ArrayList<>();
		if (csv != null) for (String v : Arrays.asList(csv.split(","))) if (!v.trim().isEmpty()) l.add(v.trim());
		return l;
	}

	/** The REST API's answer: Status, Message and (on success) Response. */
	private static Map<String, Object> answer(boolean status, String message, Object response) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Status", status);
		m.put("Message", message);
		m.put("Response", response);
		return m;
	}
}
