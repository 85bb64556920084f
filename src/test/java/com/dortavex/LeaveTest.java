/*
 * Drives the leave screens against the stub server: the applied-leave list, its detail dialog and
 * attachment download, cancelling a pending leave, and both apply forms. Helpers read the list
 * through its adapter and turn each row into ward name, start date, end date and the resource name
 * of the status icon, so tests compare plain strings. Tests that apply hold the list as a
 * controller, stop it while the form is in front and restart it afterwards, which is what makes
 * the list reload and show the new leave. The offline tests depend on the cache that an earlier
 * online load filled.
 */
package com.dortavex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The applied-leave list with its attachment, cancelling a leave (SchId 92), applying for leave (both forms). */
public class LeaveTest extends AppTestBase {

	/** The list, opened from the menu's leave tile. */
	private AppliedLeaveActivity openList(String user) {
		// The list is started from the intent that the leave tile fired, not from a bare class, so
		// it gets the same extras the menu gives it in the app.
		signIn(user);
		tapTile(start(IndexPage.class), "apply_leave_");
		return start(next());
	}

	/** The same list, as a controller: the apply form sends it to the background and it comes back. */
	private ActivityController<AppliedLeaveActivity> listController(String user) {
		signIn(user);
		tapTile(start(IndexPage.class), "apply_leave_");
		// setup() runs create, start and resume. Keeping the controller lets apply() stop the list
		// and lets the test restart it later, and settle() lets the first load finish before any
		// rows are read.
		ActivityController<AppliedLeaveActivity> list = Robolectric.buildActivity(AppliedLeaveActivity.class, next()).setup();
		settle();
		return list;
	}

	/**
	 * Row i is built from the adapter with no recycled view, so each call returns a freshly bound
	 * row carrying the click listeners the adapter sets.
	 */
	private static View row(AppliedLeaveActivity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.mylist);
		return list.getAdapter().getView(i, null, list);
	}

	private static int count(AppliedLeaveActivity a) {
		ListView list = (ListView) a.findViewById(R.id.mylist);
		// An adapter that was never set counts as zero rows. The no-leave test relies on the list
		// leaving it null.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Ward, dates and the status icon of each row. */
	private static List<String> rows(AppliedLeaveActivity a) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < count(a); i++) {
			View r = row(a, i);
			ImageView status = (ImageView) r.findViewById(R.id.status);
			// An icon with no background gives "-". Otherwise the drawable's resource entry name
			// is used, so a row reads like "<ward> <start> <end> check_mark".
			out.add(text(r, R.id.wrad_name) + " " + text(r, R.id.start_date) + " " + text(r, R.id.end_date) + " "
					+ (status.getBackground() == null ? "-" : a.getResources().getResourceEntryName(shadowOf(status.getBackground()).getCreatedFromResId())));
		}
		return out;
	}

	private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	/**
	 * Today shifted by plus days, in the dd-MM-yyyy form the rows show: day(-5) is five days ago
	 * and day(0) is today.
	 */
	private static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plus);
		return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
	}

	/** Picks a date through the calendar icon's date picker. */
	private static void pick(android.app.Activity a, int icon, int plus) {
		click(a, icon);
		// This computes the same target date as day(plus), so the date picked here matches the
		// expected string. Calendar.MONTH is zero-based, as updateDate expects, so the month needs
		// no adjustment.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plus);
		// Clicking the icon leaves the picker as the latest dialog. Its positive button fires the
		// form's date-set listener, and settle() runs whatever that posts.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Opens the apply form from the list's button (the list goes to the background), checks the child offered, picks the dates and the reason. */
	private <T extends android.app.Activity> T apply(ActivityController<AppliedLeaveActivity> list, String child, int from, int to, String reason) {
		// Pausing and stopping the list mirrors it going behind the form, so that the later
		// restart().resume() replays the user coming back to it.
		click(list.get(), R.id.leave_btn);
		list.pause().stop();
		// The generic T lets this helper return either apply form; the caller's variable type
		// decides the cast.
		T form = start(next());
		// The form must already offer the signed-in member's child in its spinner.
		assertEquals(child, ((Spinner) form.findViewById(R.id.ward_spinner)).getSelectedItem());
		pick(form, R.id.start_calendar, from);
		pick(form, R.id.to_calendar, to);
		((EditText) form.findViewById(R.id.reason_et)).setText(reason);
		return form;
	}

	@Test
	public void listShowsTheLeavesAndOpensTheAttachment() throws Exception {
		AppliedLeaveActivity list = openList("parent1@bopal");
		// The list request identifies the parent by member id.
		assertEquals("4811", server.last("ApplyLeaveByParent_LeaveDeails").p("parentMemberId"));
		// Row 1 carries the cross_mark icon, and its detail below reads "Not Approved".
		assertEquals(asList("Aarav Mehta " + day(-20) + " " + day(-18) + " check_mark", "Aarav Mehta " + day(-5) + " " + day(-5) + " cross_mark"),
				rows(list));
		// Tapping the ward name opens the detail dialog. This leave has no attachment, so the
		// attachment text is empty.
		row(list, 1).findViewById(R.id.wrad_name).performClick();
		Dialog detail = ShadowDialog.getLatestDialog();
		View shown = detail.getWindow().getDecorView();
		assertEquals(asList("Family function", "Cousin's wedding out of town.", "Not Approved", ""), asList(text(shown, R.id.subject),
				text(shown, R.id.reason), text(shown, R.id.leave_status), text(shown, R.id.attachment)));
		// The dialog is closed first so that the next latest dialog is the one row 0 opens.
		detail.findViewById(R.id.close_btn).performClick();
		row(list, 0).findViewById(R.id.wrad_name).performClick();
		TextView attachment = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.attachment);
		assertEquals("ical_certificate_4811.pdf", attachment.getText().toString());
		// Tapping the file name downloads it. The dialog's positive button then fires a view
		// intent for the saved PDF, whose bytes are read back from disk as UTF-8 text.
		attachment.performClick();
		settle();
		assertEquals("File downloaded.", dialogText());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		File file = new File(view.getData().getPath());
		assertEquals("ical_certificate_4811.pdf", file.getName());
		assertEquals("%PDF-1.4 Medical certificate: Aarav Mehta, viral fever, three days of rest.", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		row(list, 1).findViewById(R.id.wrad_name).performClick(); // a leave without attachment shows none, not the last one's
		assertEquals("", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.attachment));
	}

	@Test
	public void cancellingAPendingLeaveRemovesIt() {
		AppliedLeaveActivity list = openList("parent1@bhav");
		// For this school the list request carries client id, parent id and user id, rather than
		// the member id the other school sends.
		assertEquals(asList("92", "9211", "parent1@bhav"), asList(server.last("AppliedLeaveParentId").p("ClientId"),
				server.last("AppliedLeaveParentId").p("ParentId"), server.last("AppliedLeaveParentId").p("User_id")));
		assertEquals(asList("Diya Kapoor " + day(-12) + " " + day(-11) + " check_mark", "Diya Kapoor " + day(3) + " " + day(4) + " open_eye"), rows(list));
		// Only the pending row, the one with the open_eye icon, shows its delete button.
		assertEquals(asList(View.GONE, View.VISIBLE), asList(row(list, 0).findViewById(R.id.delete).getVisibility(),
				row(list, 1).findViewById(R.id.delete).getVisibility()));
		// Delete asks for confirmation first, and only the positive button sends the request.
		row(list, 1).findViewById(R.id.delete).performClick();
		assertEquals("Are you sure you want to cancel this leave?", dialogText());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// The request names leave 4, and that row leaves both the shown list and the stub's leave
		// table.
		assertEquals(asList("92", "4"), asList(server.last("DeleteLeave").p("ClientId"), server.last("DeleteLeave").p("LeaveId")));
		assertEquals(asList("Diya Kapoor " + day(-12) + " " + day(-11) + " check_mark"), rows(list));
		assertEquals(0, server.rows("leave", "LeaveId", "4").size());
	}

	@Test
	public void applyingForLeaveListsItAfterwards() {
		ActivityController<AppliedLeaveActivity> list = listController("parent1@bopal");
		// Dates are 2 and 3 days from today.
		ApplyNewLeaveActivity form = apply(list, "Aarav Mehta", 2, 3, "Fever again.");
		((EditText) form.findViewById(R.id.subject_et)).setText("Fever");
		// Apply first asks whether to attach a file. Answering with the negative button skips the
		// attachment and submits the leave.
		click(form, R.id.apply_btn);
		assertEquals("Do you want to attach file?", dialogText());
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("Leave applied successfully.", dialogText());
		assertEquals(asList("4811", day(2), day(3), "Fever", "Fever again.", "4811"), asList(server.last("ApplyLeaveBYPaerent").p("MemberId"),
				server.last("ApplyLeaveBYPaerent").p("LeaveFromDate"), server.last("ApplyLeaveBYPaerent").p("LeaveToDate"),
				server.last("ApplyLeaveBYPaerent").p("LeaveSubject"), server.last("ApplyLeaveBYPaerent").p("LeaveReason"),
				server.last("ApplyLeaveBYPaerent").p("CreatedBy")));
		form.finish();
		list.restart().resume();
		settle();
		// After the form finishes, restarting the list reloads it. The new leave is the third row
		// and has no status icon yet, so it ends in "-".
		assertEquals("Aarav Mehta " + day(2) + " " + day(3) + " -", rows(list.get()).get(2));
	}

	@Test
	public void applyingOnTheBhavansFormOpensTheUploadPageAndRefusesTheSameDatesTwice() {
		ActivityController<AppliedLeaveActivity> list = listController("parent1@bhav");
		ApplyNewLeaveActivity_Bhavans form = apply(list, "Diya Kapoor", 7, 8, "Wedding in the family.");
		click(form, R.id.apply_btn);
		// Here the positive answer is taken. Once the leave is saved, the form opens the upload
		// page in a view intent whose query carries the new leave id, user id, category and user
		// name.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("http://services.example/ProgramFiles/Leave/LeaveFileUpload.aspx?LeaveId=5&userid=parent1&Category=PL&userName=VIKRAM%20KAPOOR",
				next().getDataString());
		assertEquals("Leave applied successfully.", dialogText());
		assertEquals(asList("92", "9211", "No", day(7), day(8), "Class 5", "5", "9211", "Wedding in the family."),
				asList(server.last("ApplyForLeave").p("ClientId"), server.last("ApplyForLeave").p("StudentCommmemId"),
						server.last("ApplyForLeave").p("ExamFound"), server.last("ApplyForLeave").p("Startdate"), server.last("ApplyForLeave").p("Enddate"),
						server.last("ApplyForLeave").p("ClassName"), server.last("ApplyForLeave").p("ClassId"),
						server.last("ApplyForLeave").p("ParentCommmemid"), server.last("ApplyForLeave").p("ReasonForLeave")));
		// A second apply with the same dates, this time without an attachment, is refused with
		// "Leave already applied.".
		click(form, R.id.apply_btn);
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("Leave already applied.", dialogText());
		form.finish();
		list.restart().resume();
		settle();
		// On this form the new leave comes back with open_eye, the same icon the pending leave has
		// in the cancelling test.
		assertEquals("Diya Kapoor " + day(7) + " " + day(8) + " open_eye", rows(list.get()).get(2));
	}

	@Test
	public void theNoLeaveRowEmptiesTheListAndTheCache() {
		AppliedLeaveActivity list = openList("parent1@bopal");
		// Two leaves are cached by this first load.
		assertEquals(2, count(list));
		// With the parent's leaves removed from the stub, the next load returns none: the list
		// shows a toast and sets no adapter at all.
		server.delete("leave", "ParentCode", "4811");
		closeAll();
		list = start(AppliedLeaveActivity.class);
		assertEquals("You have not applied any leave.", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) list.findViewById(R.id.mylist)).getAdapter());
		closeAll();
		// Offline the list is empty too, which shows that the empty answer also cleared the cache.
		offline();
		assertEquals(0, count(start(AppliedLeaveActivity.class)));
	}

	@Test
	public void offlineTheListComesFromTheCache() {
		openList("parent1@bopal");
		closeAll();
		offline();
		// The stub's calls are counted after going offline. Starting the list offline must add
		// none.
		int calls = server.calls.size();
		AppliedLeaveActivity list = start(AppliedLeaveActivity.class);
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		// The heading shows the day the cache was filled, here today, in d/M/yyyy form with no
		// zero padding.
		assertEquals("Last Update " + new SimpleDateFormat("d/M/yyyy").format(Calendar.getInstance().getTime()),
				((TextView) list.findViewById(R.id.head_time)).getText().toString());
		assertEquals(asList("Aarav Mehta " + day(-20) + " " + day(-18) + " check_mark", "Aarav Mehta " + day(-5) + " " + day(-5) + " cross_mark"),
				rows(list));
		assertEquals(calls, server.calls.size());
	}
}
