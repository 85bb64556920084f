/*
 * Exercises the messaging screens against the stub server through the taps a user makes. inbox
 * signs in and opens the inbox from its menu tile, open taps a list row and starts the screen it
 * launches, and composer starts a compose screen from a teacher's inbox. Each test then reads what
 * the screens show and checks the requests the server saw and the rows it stored, with sent giving
 * the last stored message. Attachments go through the upload page the Attach button names, and the
 * screen is restarted afterwards so it picks the upload up. Where a screen starts another screen
 * or returns a result, the Intent is taken and then started or delivered by hand.
 */
package com.dortavex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;
import stubserver.SchoolServer.Row;

/** The inboxes, reading a message, compose, by roll number, search, reply and forward. */
public class CommunicationTest extends AppTestBase {

	// ---- inbox ----

	@Test
	public void inboxListsTheMessagesInForceNewestFirst() {
		Activity inbox = inbox("parent1@bopal");
		// This login opens this inbox class, and rows come back newest first: the message from one
		// day ago comes ahead of the one from three days ago.
		assertEquals(ShowComuicationMessageBox.class, inbox.getClass());
		assertEquals(asList("Annual day rehearsal\n(" + day(-1) + ")\nSender:- Suresh Pillai",
				"Class 5 A timetable\n(" + day(-3) + ")\nSender:- Neha Mehta"), rows(inbox, R.id.list));
		// The inbox request names the signed-in member by code.
		assertEquals("4811", server.last("SMSInboxCommunication_DotNet").p("MemberCode"));
	}

	@Test
	public void anEmptyInboxSaysSo() {
		Activity inbox = inbox("parent2@bopal");
		// An empty inbox ends in this dialog and an empty list.
		assertEquals("No message found. ", dialogText());
		assertEquals(0, rows(inbox, R.id.list).size());
	}

	@Test
	public void bahrainInboxLoadsPageByPageAndKeepsThemForOffline() {
		Activity inbox = inbox("parent1@bah");
		assertEquals(ShowComunicationMessageBoxBahrain.class, inbox.getClass());
		// The first page holds five rows; scrolling to the end fetches the next page and appends
		// it, giving seven.
		assertEquals("Swipe up to load previous messages.", toast());
		assertEquals(5, rows(inbox, R.id.list).size());
		scrollToEnd(inbox);
		List<String> all = rows(inbox, R.id.list);
		assertEquals(7, all.size());
		assertTrue(all.get(6).startsWith("Welcome back\n"));
		scrollToEnd(inbox); // pages 2 to 6 are empty: the list stays, and the end is told
		// There is one request per page index, 0 through 6 in order, even though the later pages
		// bring nothing.
		assertEquals(asList("0", "1", "2", "3", "4", "5", "6"), pages());
		// An empty page must not put up the not-found dialog over a list that already has rows.
		assertTrue(dialog() == null || !"No Message Found. ".equals(dialogText()));
		scrollToEnd(inbox);
		// Only a further scroll past the last page reports the end.
		assertEquals("No more messages.", toast());
		closeAll();
		// Offline, the screen started directly shows the same seven rows it kept.
		offline();
		inbox = start(new Intent(app(), ShowComunicationMessageBoxBahrain.class).putExtra("PROJType", ".net"));
		assertEquals(all, rows(inbox, R.id.list));
	}

	// ---- read a message and its attachment; offline from the cache ----

	@Test
	public void aMessageReadsWithItsAttachmentDownloadedAndOpened() throws IOException {
		// Row 1 is the older message, and opening it requests MId 1.
		ShowCommunictionURL msg = open(inbox("parent1@bopal"), R.id.list, 1);
		assertEquals("1", server.last("SMSReadCommunication_DotNet").p("MId"));
		assertEquals(asList("Class 5 A timetable", "Neha Mehta"), asList(text(msg, R.id.txt_sub), text(msg, R.id.txt_from)));
		assertTrue(body(msg).contains("new <b>timetable</b> is attached"));
		ListView files = (ListView) ((ViewGroup) msg.findViewById(R.id.laynew)).getChildAt(0);
		// The attachment list gets child rows only after a layout pass.
		layout();
		assertEquals("Timetable_Class5A.pdf", text(msg, files.getChildAt(0), R.id.column1));
		files.getChildAt(0).findViewById(R.id.down).performClick();
		// Robolectric records the permission request instead of showing it; answering granted with
		// the same request code lets the screen go on with the download.
		ShadowActivity.PermissionsRequest asked = shadowOf(msg).getLastRequestedPermission();
		msg.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		settle();
		assertEquals("File downloaded.", dialogText());
		// OK on the download message starts an ACTION_VIEW intent whose data is the saved file, so
		// its bytes can be read back.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("%PDF-1.4 Class 5 A timetable: Monday Mathematics, English, Science.",
				new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aspSchoolListsAndReadsThroughTheAspServiceWithAllItsFiles() {
		Activity inbox = inbox("parent1@grn");
		assertEquals(2, rows(inbox, R.id.list).size());
		assertEquals("1211", server.last("SMSInboxCommunication_Asp").p("MemberCode"));
		ShowCommunictionURL msg = open(inbox, R.id.list, 1);
		assertEquals(asList("1211", "Holiday homework"), asList(server.last("SMSReadCommunication_Asp").p("MemberCode"), text(msg, R.id.txt_sub)));
		((ViewGroup) msg.findViewById(R.id.laynew)).getChildAt(0).performClick();
		// With this service the files are listed in a dialog whose adapter items are maps, each
		// with the file name under the name key.
		ListView files = (ListView) shadowOf(dialog()).getView().findViewById(R.id.mylist);
		assertEquals(2, files.getAdapter().getCount());
		assertEquals("Reading_list.txt", String.valueOf(((java.util.Map<?, ?>) files.getAdapter().getItem(1)).get("name")));
	}

	@Test
	public void aDotNetMessageNamesAndDownloadsEachOfItsFiles() throws IOException {
		// Row 0 of this teacher's inbox has two files, and the second one is downloaded here.
		ShowCommunictionURL msg = open(inbox("teacher1@bhav"), R.id.list, 0);
		((ViewGroup) msg.findViewById(R.id.laynew)).getChildAt(0).performClick();
		ListView files = (ListView) shadowOf(dialog()).getView().findViewById(R.id.mylist);
		layout();
		assertEquals(2, files.getChildCount());
		assertEquals("Duty_roster.txt", text(msg, files.getChildAt(1), R.id.column1));
		files.getChildAt(1).findViewById(R.id.down).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(msg).getLastRequestedPermission();
		msg.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		settle();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Exam duty roster: Neha Kapoor, hall 2; Rahul Menon, hall 3.",
				new String(Files.readAllBytes(new File(next().getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void offlineTheInboxAndOpenedMessagesComeFromTheCache() {
		Activity inbox = inbox("parent1@bopal");
		List<String> list = rows(inbox, R.id.list);
		// Opening row 1 while online is what keeps that message for later offline reading.
		open(inbox, R.id.list, 1);
		closeAll();
		offline();
		tapTile(start(IndexPage.class), "communicationapp");
		inbox = start(next());
		// Offline, the inbox warns and still shows the cached list in the same order.
		assertEquals("Please check your internet connection.", toast());
		assertEquals(list, rows(inbox, R.id.list));
		ShowCommunictionURL msg = open(inbox, R.id.list, 1);
		assertEquals(asList("Class 5 A timetable", "Neha Mehta"), asList(text(msg, R.id.txt_sub), text(msg, R.id.txt_from)));
		assertTrue(body(msg).contains("timetable"));
		open(inbox, R.id.list, 0); // never opened: nothing kept
		assertEquals("Please check your internet connection.", dialogText());
	}

	// ---- compose to people or classes, with attachments ----

	@Test
	public void composeToABuddyWithAnAttachmentReachesTheirInbox() throws IOException {
		Activity compose = composer(CommunicationCompose.class);
		click(compose, R.id.list);
		assertEquals(asList("Rahul Menon", "Asha Iyengar", "Ravi Kulkarni"), items());
		// Ticking item 0 and pressing OK fills the To field with a user id, teacher2, rather than
		// the listed name.
		choose(AlertDialog.BUTTON_POSITIVE, 0);
		assertEquals("teacher2", text(compose, R.id.to));
		attach(compose, "marks.txt", "Term marks");
		assertEquals("marks.txt", text(compose, R.id.attach_label));
		// The delete button is shown for the attachment just added.
		assertShown(compose, R.id.delete);
		type(compose, R.id.subject, "Term marks");
		type(compose, R.id.message_to_send, "Marks attached.");
		click(compose, R.id.Send);
		assertEquals("Message sent successfully", dialogText());
		Row m = sent();
		// To and SenderCode are stored as member codes, together with the uploaded file's name.
		assertEquals(asList("92902", "92901", "Term marks", "marks.txt"), asList(m.get("To"), m.get("SenderCode"), m.get("Subject"), m.get("FileName")));
		closeAll();
		Activity inbox = inbox("teacher2@bhav");
		// The same message then reaches the recipient's inbox under today's date.
		assertEquals("Term marks\n(" + day(0) + ")\nSender:- Neha Kapoor", rows(inbox, R.id.list).get(0));
		ShowCommunictionURL msg = open(inbox, R.id.list, 0);
		assertEquals("Term marks", text(msg, R.id.txt_sub));
		assertTrue(body(msg).contains("Marks attached."));
	}

	@Test
	public void composeToAClassAndAnAdminAfterAnAttachmentIsRemoved() throws IOException {
		Activity compose = composer(CommunicationComposeForCommunity.class);
		// Each community spinner position stands for the recipient group named in its comment, and
		// each choice opens a dialog of the matching list.
		select(compose, R.id.community, 1); // Parent
		assertEquals(asList("Class 5 A (Parents)", "Class 6 B (Parents)"), items());
		choose(AlertDialog.BUTTON_POSITIVE, 0);
		assertEquals("Class 5 A (Parents)", text(compose, R.id.to1));
		select(compose, R.id.community, 2); // Administrator(s)
		assertEquals(asList("Asha Iyengar", "Ravi Kulkarni"), items());
		choose(AlertDialog.BUTTON_POSITIVE, 1);
		// The recipient field is typed over, adding a class by hand after the chosen names; the
		// text as typed is what the server gets as MessageToSentId below.
		type(compose, R.id.to1, text(compose, R.id.to1) + ",Class 5 A (Parents)");
		click(compose, R.id.list);
		assertEquals(asList("Rahul Menon", "Asha Iyengar", "Ravi Kulkarni"), items());
		// The buddy list is requested with the sender's user id.
		assertEquals("teacher1", server.last("GetDetailsBuddyListBhavans").p("FacUserId"));
		// The dialog is closed without a choice, so the recipients stay as typed.
		dialog().dismiss();
		attach(compose, "draft.txt", "old");
		click(compose, R.id.delete1);
		// Confirming the delete drops the upload, so the message is stored with an empty FileName.
		choose(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Attachment deleted", toast());
		type(compose, R.id.subject1, "Annual day");
		click(compose, R.id.Send1);
		assertEquals("Message sent successfully", dialogText());
		// The stored To holds the member codes that the chosen names resolve to.
		assertEquals(asList("92802,9211", ""), asList(sent().get("To"), sent().get("FileName")));
		assertEquals("Ravi Kulkarni (Administrator),Class 5 A (Parents)", server.last("SentMessageToCommunityBhavans").p("MessageToSentId"));
	}

	@Test
	public void aSendTheServerRefusesIsReported() {
		Activity compose = composer(CommunicationCompose.class);
		// An id the server does not know makes the send fail, and no message with this subject is
		// stored.
		type(compose, R.id.to, "nobody9");
		type(compose, R.id.subject, "Hello");
		click(compose, R.id.Send);
		assertEquals("Message not sent successfully", dialogText());
		assertEquals(0, server.rows("commmessage", "Subject", "Hello").size());
	}

	// ---- by roll number ----

	@Test
	public void composeByRollNumberSendsToTheTickedStudent() {
		Activity pick = composer(CommunicationComposeByRollNo.class);
		// Picking class position 1 loads its single student and shows the Next button.
		select(pick, R.id.select_class, 1);
		assertEquals(1, rows(pick, R.id.detail).size());
		assertShown(pick, R.id.next);
		((CheckBox) pick.findViewById(R.id.selectall)).setChecked(true);
		click(pick, R.id.next);
		Activity msg = start(next());
		((CheckBox) msg.findViewById(R.id.student)).setChecked(true);
		type(msg, R.id.subject_byrn, "Roll call");
		click(msg, R.id.Send_byrn);
		assertEquals("Message sent successfully", dialogText());
		// The request carries the ticked student's user id, while the stored message is addressed
		// to that student's member code.
		assertEquals("92101", server.last("SentMessageByRollNoBhavans").p("MessageToSentId"));
		assertEquals("9211", sent().get("To"));
	}

	// ---- search users ----

	@Test
	public void searchedUsersComeBackAsRecipients() {
		Activity compose = composer(CommunicationCompose.class);
		// The user id button starts the search screen; its Intent is kept so the result can be
		// matched to it later.
		click(compose, R.id.userid);
		Intent asked = next();
		Activity search = start(asked);
		select(search, R.id.onbasisof, 1); // Name
		select(search, R.id.type, 2); // Faculty
		// Searching faculty by name shows the name field.
		assertShown(search, R.id.lay24);
		type(search, R.id.name, "rahul");
		click(search, R.id.search);
		ListView found = (ListView) search.findViewById(R.id.userdetail);
		assertEquals(1, found.getAdapter().getCount());
		// A fresh row view from the adapter is used, since the search list has not been laid out.
		found.getAdapter().getView(0, null, found).findViewById(R.id.search_userid_select).performClick();
		click(search, R.id.compose);
		assertTrue(search.isFinishing());
		// Robolectric does not route a finished screen's result back by itself; receiveResult
		// hands the search screen's result code and Intent to the compose screen for the request
		// it made, and To is filled from that result.
		shadowOf(compose).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("teacher2", text(compose, R.id.to));
	}

	// ---- reply ----

	@Test
	public void repliesReachTheSender() throws IOException {
		ShowCommunictionURL msg = open(inbox("parent1@bah"), R.id.list, 0);
		click(msg, R.id.reply_btn);
		Activity reply = start(next());
		// Each school's reply screen prefixes the subject in its own way: "Re- " here and "Re:"
		// below.
		assertEquals("Re- Parent teacher meeting", text(reply, R.id.subject));
		select(reply, R.id.folder_spinner, 1);
		click(reply, R.id.send_btn);
		assertEquals("Message sent successfully", dialogText());
		Row m = sent();
		// Folder position 1 is stored as 2, and ReplyTo holds the id of the message answered.
		assertEquals(asList("60901", "6011", "17", "2"), asList(m.get("To"), m.get("SenderCode"), m.get("ReplyTo"), m.get("Folder")));
		closeAll();
		msg = open(inbox("teacher1@bhav"), R.id.list, 0);
		click(msg, R.id.reply_btn1);
		reply = start(next());
		assertEquals("Re:Staff meeting agenda", text(reply, R.id.subject));
		attach(reply, "minutes.txt", "Minutes");
		assertEquals("minutes.txt", text(reply, R.id.attach_label));
		click(reply, R.id.send_btn);
		assertEquals("Message sent successfully", dialogText());
		assertEquals(asList("92801", "21", "minutes.txt"), asList(sent().get("To"), sent().get("ReplyTo"), sent().get("FileName")));
	}

	// ---- forward ----

	@Test
	public void forwardsGoToAPersonOrToEveryone() {
		ShowCommunictionURL msg = open(inbox("teacher1@bhav"), R.id.list, 0);
		click(msg, R.id.forward_btn1);
		// Button 0 means no button: ticking item 1 of the forward dialog starts the next screen by
		// itself.
		choose(0, 1); // Individual
		Activity fwd = start(next());
		assertEquals("Fwd: Staff meeting agenda", text(fwd, R.id.subject));
		type(fwd, R.id.to, "office1");
		click(fwd, R.id.Send);
		assertEquals("Message sent successfully", dialogText());
		assertEquals(asList("92802", "SentMessageToForwardIndividualBhavans"), asList(sent().get("To"), sent().get("Via")));
		Row original = server.row("commmessage", "MId", "21");
		// A forward reuses the original's stored file path and joins its file names with a tilde.
		assertEquals(asList(original.get("FilePath"), "Staff_meeting_agenda.pdf~Duty_roster.txt"), asList(sent().get("FilePath"), sent().get("FileName")));
		click(msg, R.id.forward_btn1);
		choose(0, 0); // Community
		fwd = start(next());
		// Choosing All fills the recipients with the word all, and the stored To then lists five
		// member codes.
		select(fwd, R.id.community, 5); // All
		assertEquals("all", text(fwd, R.id.to1));
		click(fwd, R.id.Send1);
		assertEquals("Message sent successfully", dialogText());
		assertEquals("92901,92902,92801,92802,9211", sent().get("To"));
	}

	// ---- helpers ----

	/** The user's inbox, opened from the menu tile (which sets IndexPage's prefs, as the program does). */
	private Activity inbox(String user) {
		signIn(user);
		tapTile(start(IndexPage.class), "communicationapp");
		return start(next());
	}

	/** A compose screen of a Bhavans teacher, started as the inbox's compose dialog starts it. */
	private Activity composer(Class<? extends Activity> screen) {
		// The inbox screen serves as the Intent's context, so the compose screen starts within the
		// signed-in session.
		return start(new Intent(inbox("teacher1@bhav"), screen));
	}

	/** Taps row i of the screen's list and opens what it starts. */
	private <T extends Activity> T open(Activity screen, int list, int i) {
		ListView l = (ListView) screen.findViewById(list);
		// The row view is built straight from the adapter, so the click works even before the list
		// is laid out; the position also serves as the row id.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		return start(next());
	}

	/** The Attach button opens the upload page in the browser; the file is uploaded there and the user comes back. */
	private static void attach(Activity screen, String name, String content) throws IOException {
		click(screen, R.id.Attach);
		Intent page = next();
		// The Intent's data is the upload page's URL, and the file is posted to it as a multipart
		// form with one text part named file, as a browser form would send it.
		HttpURLConnection c = (HttpURLConnection) new URL(page.getDataString()).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
		c.getOutputStream().write(("--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--b0undary--\r\n").getBytes(StandardCharsets.UTF_8));
		// Any answer but 200 means the upload was not taken.
		assertEquals(200, c.getResponseCode());
		// Restarting the screen is what makes it read the upload on return, so its label and
		// delete button update.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
		settle();
	}

	/** Picks the spinner item, as the user does, and lets what it starts finish. */
	private static void select(Activity screen, int spinner, int position) {
		// The first layout lets the spinner be laid out; the second lets its selection listener
		// fire and the loads it starts finish.
		layout();
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		layout();
	}

	/** Scrolls the list to its last row and stops there. */
	private static void scrollToEnd(Activity screen) {
		ListView l = (ListView) screen.findViewById(R.id.list);
		l.setSelection(l.getAdapter().getCount() - 1);
		layout();
		// Selecting the last row and then reporting the list idle is what the screen's scroll
		// listener reacts to when it decides whether to fetch the next page.
		shadowOf(l).getOnScrollListener().onScrollStateChanged(l, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		layout();
	}

	/** The pages the paged inbox asked for. */
	private static List<String> pages() {
		List<String> out = new ArrayList<>();
		// The calls are kept in the order the server lists them, so the result also shows the
		// order of the page fetches.
		for (SchoolServer.Call c : server.calls("SMSInboxCommunicationDPSBAH_DotNet")) out.add(c.p("PageIndex"));
		return out;
	}

	/** Frames run when the clock moves: lets the screens lay out, then the tasks finish. */
	private static void layout() {
		// Moving the main looper's clock by 100 ms runs the frames and posted work that fall due,
		// before settle finishes the rest.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		settle();
	}

	/** Ticks the items of the latest dialog's list, then presses its button (AlertDialog.BUTTON_..., or 0 for none). */
	private static void choose(int button, int... items) {
		AlertDialog d = dialog();
		for (int i : items) shadowOf(d).clickOnItem(i);
		// AlertDialog's button constants are negative, so 0 cannot clash with one; for the forward
		// chooser, 0 means only the items are clicked.
		if (button != 0) d.getButton(button).performClick();
		settle();
	}

	/** The items the latest dialog lists. */
	private static List<String> items() {
		ListView l = dialog().getListView();
		List<String> out = new ArrayList<>();
		// String.valueOf turns a null item into the text null rather than failing.
		for (int i = 0; i < l.getCount(); i++) out.add(String.valueOf(l.getItemAtPosition(i)));
		return out;
	}

	private static List<String> rows(Activity screen, int list) {
		ListView l = (ListView) screen.findViewById(list);
		List<String> out = new ArrayList<>();
		// A list with no adapter yet, as before any load, counts as empty.
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) out.add(String.valueOf(l.getAdapter().getItem(i)));
		return out;
	}

	private static String body(Activity msg) {
		// The message body is the HTML last loaded into the WebView through loadDataWithBaseURL.
		return shadowOf((android.webkit.WebView) msg.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
	}

	private static String text(Activity screen, int id) { return ((TextView) screen.findViewById(id)).getText().toString(); }

	private static String text(Activity screen, View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

	private static void type(Activity screen, int id, String text) { ((TextView) screen.findViewById(id)).setText(text); }

	private static String toast() { return ShadowToast.getTextOfLatestToast(); }

	private static void assertShown(Activity screen, int id) { assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility()); }

	/** The message the server stored last. */
	private static Row sent() {
		List<Row> l = server.rows("commmessage");
		// The last row of the table is taken as the newest, which needs at least one stored
		// message.
		return l.get(l.size() - 1);
	}

	/**
	 * Today shifted by the given number of days, in the inbox's dd/MM/yyyy form, so -1 gives
	 * yesterday.
	 */
	private static String day(int days) { return SchoolServer.today("dd/MM/yyyy", days); }
}
