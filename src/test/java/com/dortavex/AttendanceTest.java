package com.dortavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9-11: daily class attendance, absent lists and their SMS, the teacher's session attendance. */
public class AttendanceTest extends AppTestBase {

	static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

	/** Signs in the school's class teacher, taps the ClassAttendence tile and starts the screen it opens. */
	private <T extends Activity> T attendanceOf(String school) {
		closeAll();
		signIn("teacher1@" + school);
		tapTile(start(IndexPage.class), "daily_attendance");
		return start(next());
	}

	/** The row of the list as it is on screen. */
	private static View row(Activity a, int list, int i) {
		ListView l = (ListView) a.findViewById(list);
		l.measure(0, 0);
		l.layout(0, 0, 480, 2000);
		return l.getChildAt(i);
	}

	private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	private static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	@Test
	public void dailyAttendanceIsSubmittedReadBackAndItsAbsenteesGetTheSms() {
		DailyAttendanceJalandhar a = attendanceOf("jal");
		assertEquals("Class 5 A", ((Spinner) a.findViewById(R.id.spinner1)).getSelectedItem());
		assertEquals(TODAY, text(a.getWindow().getDecorView(), R.id.date_et));
		assertEquals("Attendance has not been taken.", text(a.getWindow().getDecorView(), R.id.AttendenceId));
		View kunal = row(a, R.id.mylist, 1);
		assertEquals("Kunal Das\n(6202)", text(kunal, R.id.tvname));
		assertEquals(1, ((RadioGroup) kunal.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
		kunal.findViewById(2).performClick();
		click(a, R.id.but_submit);
		assertEquals("Do you want to submit Attendance?", dialogText());
		ok();
		assertEquals("Attendance marked successfully.", dialogText());
		assertEquals("6201,6202", server.last("MarkAttendanceJalandhar").p("RollNo"));
		assertEquals("1,2", server.last("MarkAttendanceJalandhar").p("APID"));
		ok();
		assertEquals(View.GONE, a.findViewById(R.id.AttendenceId).getVisibility());
		assertEquals(2, ((RadioGroup) row(a, R.id.mylist, 1).findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
		assertEquals(1, ((RadioGroup) row(a, R.id.mylist, 0).findViewById(R.id.radiogroup)).getCheckedRadioButtonId());

		click(a, R.id.but_get_student);
		Intent open = next();
		assertEquals(AbsentActivityJalandhar.class.getName(), open.getComponent().getClassName());
		assertEquals("51", open.getStringExtra("class_id"));
		assertEquals(TODAY, open.getStringExtra("date"));
		AbsentActivityJalandhar absent = start(open);
		ListView absentees = (ListView) absent.findViewById(R.id.list_view);
		assertEquals(1, absentees.getAdapter().getCount());
		assertEquals("Kunal Das", text(row(absent, R.id.list_view, 0), R.id.name));
		click(absent, R.id.send_Btn);
		assertEquals("Message sent successfully.", dialogText());
		assertEquals(1, server.rows("sms", "SchId", "62", "RollNo", "6202", "date", TODAY).size());
		assertTrue(server.rows("sms", "SchId", "62", "RollNo", "6201").isEmpty());
	}

	@Test
	public void sessionAttendanceMarksAStudentAbsentAndSubmitsTheDayOnce() {
		Faculty_Attendance_LPS a = attendanceOf("ldr");
		View screen = a.getWindow().getDecorView();
		assertTrue(text(screen, R.id.session).matches("\\d{4}-\\d{4}"));
		assertEquals(TODAY, text(screen, R.id.currentdate));
		assertEquals("No absentee", ShadowToast.getTextOfLatestToast());
		click(a, R.id.radio_all);
		View arjun = row(a, R.id.mylist, 0);
		assertEquals("Arjun Bose ( A911 )", text(arjun, R.id.stuname));
		assertEquals("Present", text(arjun, R.id.attenstatus));
		arjun.findViewById(R.id.attenstatus).performClick();
		settle();
		Dialog change = ShadowDialog.getLatestDialog();
		((Spinner) change.findViewById(R.id.attendance)).setSelection(1);
		settle();
		((Spinner) change.findViewById(R.id.absentdetail)).setSelection(1);
		settle();
		change.findViewById(R.id.butsubmit).performClick();
		settle();
		assertEquals("Attendance marked successfully.", dialogText());
		assertEquals("Permitted Leave", server.last("InsertAttendenceLeaders").p("AttendenceAbsentReason"));
		click(a, R.id.radio_absent);
		assertEquals("Absent", text(row(a, R.id.mylist, 0), R.id.attenstatus));
		click(a, R.id.submit_btn);
		assertEquals("Attendance marked successfully.", dialogText());
		click(a, R.id.submit_btn);
		assertEquals("Attendance already marked.", dialogText());
	}
}
