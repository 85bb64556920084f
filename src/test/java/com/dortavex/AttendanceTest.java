/*
 * Drives the class-attendance screens of several schools end to end against the stub server.
 * attendanceOf signs in a class teacher, opens the screen from the menu tile and waits until its
 * loading dialogs are gone. The tests then tap, read list rows and check both the dialogs shown
 * and what the server recorded. idle runs between every tap and the next read, because the screens
 * load and submit through chains of tasks behind a progress dialog. The row helpers lay the list
 * out first, because a ListView only has child views after a layout pass.
 */
package com.dortavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import stubserver.SchoolServer.Row;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Daily class attendance, absent lists and their SMS, the teacher's session attendance. */
public class AttendanceTest extends AppTestBase {

	/**
	 * The dd/MM/yyyy form the screens show in their date field and send with each absent-list
	 * request.
	 */
	static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

	/** Signs in the school's class teacher, taps the ClassAttendence tile and starts the screen it opens. */
	private <T extends Activity> T attendanceOf(String school) {
		// Closing the earlier screens first lets one test open several schools in turn, as
		// everySchoolVariantOpensAndLoadsItsClassList does.
		closeAll();
		signIn("teacher1@" + school);
		tapTile(start(IndexPage.class), "daily_attendance");
		T screen = start(next());
		idle();
		return screen;
	}

	/** settle() until no "Loading..." dialog shows: the screens' task chains have finished. */
	private static void idle() {
		// A ten-second upper bound, so a dialog that never closes cannot hang the test.
		long end = System.currentTimeMillis() + 10000;
		// A do-while, so settle runs at least once even when no dialog is up; the loop stops as
		// soon as the latest dialog is not a showing ProgressDialog, so an AlertDialog such as a
		// success message also ends it.
		do settle(); while (dialog() instanceof ProgressDialog && dialog().isShowing() && System.currentTimeMillis() < end);
	}

	private static void tap(View v) {
		v.performClick();
		idle();
	}

	private static void tap(Activity a, int id) { tap(a.findViewById(id)); }

	private static void ok() { tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE)); }

	/** Row i of the list as it is on screen. */
	private static View row(Activity a, int list, int i) {
		ListView l = (ListView) a.findViewById(list);
		// A ListView creates child views only during layout, so it is measured and laid out in a
		// 480 by 2000 frame tall enough for the rows these tests read; getChildAt then returns the
		// on-screen row, or null past the last one.
		l.measure(0, 0);
		l.layout(0, 0, 480, 2000);
		return l.getChildAt(i);
	}

	private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	private static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

	/**
	 * The rows' radio buttons carry the ids 1 and 2 in these tests, so the checked id tells which
	 * mark a row holds.
	 */
	private static int checked(View row) { return ((RadioGroup) row.findViewById(R.id.radiogroup)).getCheckedRadioButtonId(); }

	private static Object classShown(Activity a) { return ((Spinner) a.findViewById(R.id.spinner1)).getSelectedItem(); }

	@Test
	public void dailyAttendanceIsSubmittedReadBackAndItsAbsenteesGetTheSms() {
		DailyAttendanceJalandhar a = attendanceOf("jal");
		assertEquals("Class 5 A", classShown(a));
		assertEquals(TODAY, text(a, R.id.date_et));
		assertEquals("Attendance has not been taken.", text(a, R.id.AttendenceId));
		View kunal = row(a, R.id.mylist, 1);
		assertEquals("Kunal Das\n(6202)", text(kunal, R.id.tvname));
		// Every row starts on button 1; clicking the button with id 2 below changes only the
		// second row.
		assertEquals(1, checked(kunal));
		kunal.findViewById(2).performClick();
		tap(a, R.id.but_submit);
		assertEquals("Do you want to submit Attendance?", dialogText());
		ok();
		assertEquals("Attendance marked successfully.", dialogText());
		// Roll numbers and marks are sent as matching comma lists, position by position: 6201
		// keeps 1 and 6202 now has 2.
		assertEquals("6201,6202", server.last("MarkAttendanceJalandhar").p("RollNo"));
		assertEquals("1,2", server.last("MarkAttendanceJalandhar").p("APID"));
		ok();
		// Once attendance is taken the notice is hidden, and the re-read rows keep the marks just
		// sent.
		assertEquals(View.GONE, a.findViewById(R.id.AttendenceId).getVisibility());
		assertEquals(1, checked(row(a, R.id.mylist, 0)));
		assertEquals(2, checked(row(a, R.id.mylist, 1)));

		// The absent list opens for the shown class and date, and only the roll marked 2 is
		// listed.
		tap(a, R.id.but_get_student);
		Intent open = next();
		assertEquals(AbsentActivityJalandhar.class.getName(), open.getComponent().getClassName());
		assertEquals("51", open.getStringExtra("class_id"));
		assertEquals(TODAY, open.getStringExtra("date"));
		AbsentActivityJalandhar absent = start(open);
		idle();
		assertEquals(1, ((ListView) absent.findViewById(R.id.list_view)).getAdapter().getCount());
		assertEquals("Kunal Das", text(row(absent, R.id.list_view, 0), R.id.name));
		tap(absent, R.id.send_Btn);
		assertEquals("Message sent successfully.", dialogText());
		// An SMS row is stored for the listed absentee only, and none for the present student.
		assertEquals(1, server.rows("sms", "SchId", "62", "RollNo", "6202", "date", TODAY).size());
		assertTrue(server.rows("sms", "SchId", "62", "RollNo", "6201").isEmpty());
	}

	@Test
	public void sessionAttendanceMarksAStudentAbsentAndSubmitsTheDayOnce() {
		Faculty_Attendance_LPS a = attendanceOf("ldr");
		// The session field holds two four-digit numbers joined by a dash.
		assertTrue(text(a, R.id.session).matches("\\d{4}-\\d{4}"));
		assertEquals("Class 5 A", text(a, R.id.classname));
		assertEquals(TODAY, text(a, R.id.currentdate));
		// On opening, the screen reports by toast that nobody is absent yet.
		assertEquals("No absentee", ShadowToast.getTextOfLatestToast());
		// radio_all lists every student; radio_absent, used later, narrows the list to those
		// marked absent.
		tap(a, R.id.radio_all);
		View arjun = row(a, R.id.mylist, 0);
		assertEquals("Arjun Bose ( A911 )", text(arjun, R.id.stuname));
		assertEquals("Present", text(arjun, R.id.attenstatus));
		// Tapping the status opens a dialog. Position 1 of the first spinner and then position 1
		// of the detail spinner are chosen, with settle after each so that its selection listener
		// runs before the next one.
		tap(arjun.findViewById(R.id.attenstatus));
		Dialog change = ShadowDialog.getLatestDialog();
		((Spinner) change.findViewById(R.id.attendance)).setSelection(1);
		settle();
		((Spinner) change.findViewById(R.id.absentdetail)).setSelection(1);
		settle();
		tap(change.findViewById(R.id.butsubmit));
		assertEquals("Attendance marked successfully.", dialogText());
		// The single change is stored at once, with the chosen detail text, before the day is
		// submitted.
		assertEquals("Permitted Leave", server.row("dayattendance", "SchId", "9", "StudentCode", "911", "Date", TODAY).get("AbsentDatails"));
		tap(a, R.id.radio_absent);
		assertEquals("Absent", text(row(a, R.id.mylist, 0), R.id.attenstatus));
		// The first day submit succeeds, and a second one for the same day is refused.
		tap(a, R.id.submit_btn);
		assertEquals("Attendance marked successfully.", dialogText());
		tap(a, R.id.submit_btn);
		assertEquals("Attendance already marked.", dialogText());
	}

	@Test
	public void everySchoolVariantOpensAndLoadsItsClassList() {
		// Each entry holds the login's school part, the screen class the tile must open and the
		// first row's text; the separator between name and roll is a newline on some screens and a
		// space on others.
		String[][] variants = {{"lps", "Attendance_Lps_New_Activity", "Kabir Sharma\n(1701)"},
				{"udr", "DailyAttendanceUdaipur", "Anika Rathore\n(3801)"}, {"bvm", "DailyAttendanceBVM", "Rohan Verma (6101)"},
				{"bopal", "DailyAttendance_Bopal", "Aarav Mehta (4801)"}, {"demo", "Attendance_class", "Nikhil Rao (501)"}};
		for (String[] v : variants) {
			Activity a = attendanceOf(v[0]);
			assertEquals(v[1], a.getClass().getSimpleName());
			assertEquals("Class 5 A", classShown(a));
			assertEquals(v[2], text(row(a, R.id.mylist, 0), R.id.tvname));
		}
		// This school's screen uses the session layout of the previous test, so it is checked by
		// its date field and its full list instead.
		Attendence_Bhavans b = attendanceOf("bhav");
		assertEquals(TODAY, text(b, R.id.currentdate));
		tap(b, R.id.radio_all);
		assertEquals("Diya Kapoor ( A9211 )", text(row(b, R.id.mylist, 0), R.id.stuname));
	}

	@Test
	public void absentListWaitsForTheAttendanceAndSaysWhenAllArePresent() {
		Attendance_Lps_New_Activity lps = attendanceOf("lps");
		// Until the day is submitted, this screen refuses the absent list with a toast and starts
		// nothing.
		assertEquals("Attendance has not been taken.", text(lps, R.id.AttendenceId));
		tap(lps, R.id.but_get_student);
		assertEquals("Attendance has not been taken.", ShadowToast.getTextOfLatestToast());
		tap(lps, R.id.but_submit);
		// The first ok confirms the submit and the second closes the success message.
		ok();
		ok();
		assertEquals(View.GONE, lps.findViewById(R.id.AttendenceId).getVisibility());
		tap(lps, R.id.but_get_student);
		AbsentActivityLPS lpsAbsent = start(next());
		idle();
		// With no one marked absent, the list shows this message, and its OK closes the screen.
		assertEquals("All student are present.", dialogText());
		ok();
		assertTrue(lpsAbsent.isFinishing());

		DailyAttendance_Bopal bopal = attendanceOf("bopal");
		// The count is taken before the send, since a refused send must add no SMS row.
		int sms = server.rows("sms").size();
		tap(bopal, R.id.but_get_student);
		AbsentActivity absent = start(next());
		idle();
		assertEquals("All student are present.", ShadowToast.getTextOfLatestToast());
		tap(absent, R.id.send_Btn);
		assertEquals("Message not sent. Please try again.", dialogText());
		assertEquals(sms, server.rows("sms").size());
	}

	@Test
	public void aClassNamedWithoutASpaceIsSubmitted() {
		// The class is renamed before the screen opens, so its spinner loads a name with no space
		// in it.
		server.update("class", Row.of("ClassName", "Nursery"), "SchId", "48", "ClassId", "5");
		DailyAttendance_Bopal a = attendanceOf("bopal");
		assertEquals("Nursery", classShown(a));
		tap(a, R.id.but_submit);
		ok();
		assertEquals("Attendance marked successfully.", dialogText());
	}

	@Test
	public void aSubmitTheServerRefusesStoresNothing() {
		DailyAttendanceBVM a = attendanceOf("bvm");
		// The student is deleted after the list has loaded, so the submit names a roll number the
		// server no longer has.
		server.delete("student", "SchId", "61", "RollNo", "6101");
		tap(a, R.id.but_submit);
		ok();
		assertEquals("Attendance not submitted. Please try again.", dialogText());
		ok();
		assertEquals("Student detail not defined", ShadowToast.getTextOfLatestToast());
		// The refusal leaves no attendance row for the school at all.
		assertNull(server.row("attendance", "SchId", "61"));
	}
}
