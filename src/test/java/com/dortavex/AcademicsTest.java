/*
 * Drives the academic screens end to end under Robolectric. Each test signs a seeded user in, taps
 * a tile on IndexPage and starts the screen that tile opens. It then checks the widgets and the
 * parameters the school server last received. The helpers at the bottom wrap spinner choice,
 * dialog answers, row lookup and a synthetic swipe, and each calls settle() so AsyncTasks and the
 * main looper finish before the next assertion. The offline test depends on data the same test
 * cached during its earlier online visits.
 */
package com.dortavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Library, lesson plan, month-wise and exam-wise syllabus, homework; then their no-data, offline and refusal rules. */
public class AcademicsTest extends AppTestBase {

	static {
		// ShowSyllabus_Grn calls https://timetable-service.example/...: like http:// URLs (the proxy settings), https:// ones
		// are sent to the stand-in server, which speaks plain HTTP.
		try {
			// The factory claims only the https protocol, and returning null for every other
			// protocol leaves the JVM's default handlers in place. URL.setURLStreamHandlerFactory
			// may be called once per JVM, so the Error thrown when it is already set is swallowed.
			URL.setURLStreamHandlerFactory(p -> !"https".equals(p) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					return new URL("http", u.getHost(), u.getFile()).openConnection();
				}
			});
		} catch (Error alreadySet) {
		}
	}

	// ---- library ----

	@Test
	public void librarySearchesAndRequestsTheChosenBook() {
		Library_booksearch lib = open("teacher1@lps", "librarary_icon");
		assertEquals("2", server.last("LIberaryBookSearch_AuthorName").p("category"));
		assertEquals("A. P. J. Abdul Kalam", selected(lib, R.id.sub_category_spnr));
		select(lib, R.id.subsub_category_spnr, 1);
		assertEquals("Ignited Minds", selected(lib, R.id.subsub_category_spnr));
		select(lib, R.id.books_sub_spnr, 1);
		assertEquals("Science", selected(lib, R.id.books_sub_spnr));
		// search() reads the list from the dialog that Search opens, so these rows belong to that
		// dialog, not to the activity.
		ListView books = search(lib);
		assertEquals("Ignited Minds", server.last("LIberaryBookSearch_Details").p("BookName"));
		assertEquals("ACC-1003", text(books.getChildAt(0), R.id.accession_no));
		assertEquals("Penguin", text(books.getChildAt(0), R.id.publisher));
		// request() asserts the confirmation text and presses Yes, so dialogText() here reads the
		// answer dialog that follows.
		request(books, 0);
		assertEquals("Request sent successfully.", dialogText());
		assertEquals("B102", server.last("LiberaryBookIssueRequest").p("BookCode"));
		assertEquals("17901", server.last("LiberaryBookIssueRequest").p("RequestedBy"));
	}

	/** The tapped copy's button turns green; asking again for the same book is refused; the list then shows it requested. */
	@Test
	public void libraryRequestRules() {
		Library_booksearch lib = open("teacher1@lps", "librarary_icon");
		ListView books = search(lib);
		assertEquals(2, books.getCount());
		// In the seed data the first copy starts gray and the second green, so only the first
		// button can change after the request.
		assertEquals("request_gray", background(books.getChildAt(0), R.id.request_btn));
		assertEquals("request_green", background(books.getChildAt(1), R.id.request_btn));
		request(books, 0);
		assertEquals("B101", server.last("LiberaryBookIssueRequest").p("BookCode"));
		ok();
		assertEquals("request_green", background(books.getChildAt(0), R.id.request_btn));
		request(books, 1);
		assertEquals("Request not sent. Please try again.", dialogText());
		// A single bookrequest row on the server shows that the refused second request stored
		// nothing.
		assertEquals(1, server.rows("bookrequest").size());
		// Searching again rebuilds the list from the server, so this green button reflects stored
		// state rather than the earlier tap.
		books = search(lib);
		assertEquals("request_green", background(books.getChildAt(0), R.id.request_btn));
	}

	// ---- lesson plan ----

	@Test
	public void lessonPlanBrowsesDownToTheTeachersPlans() {
		LessonPlanActivity plan = open("teacher1@lps", "lession_plan_icon");
		// lessonPlans() fills the five cascading spinners in turn, and the detail request sent
		// last carries the chosen TopicId and SessionId.
		ListView list = lessonPlans(plan);
		assertEquals("3111", server.last("LessonPlanTeacherDetail").p("TopicId"));
		assertEquals("7", server.last("LessonPlanTeacherDetail").p("SessionId"));
		assertEquals(2, list.getCount());
		assertEquals("Neha Sharma", text(item(list, 0), R.id.chapter_tv));
		assertEquals("Class 5 A", text(item(list, 0), R.id.class_tv));
		assertEquals("(Pending) 05/04/2024", text(item(list, 1), R.id.uploadedby_tv));
		// item() builds a fresh row from the adapter, so the click runs the adapter's own listener
		// for that position although the row is not in the list.
		item(list, 0).findViewById(R.id.reamark_tv).performClick();
		settle();
		Dialog remark = ShadowDialog.getLatestDialog();
		// The remark is loaded as HTML into a WebView, so the text is checked through the shadow's
		// last loaded data.
		assertTrue(shadowOf((WebView) remark.findViewById(R.id.webview)).getLastLoadData().data.contains("name the parts of a plant"));
	}

	// ---- month-wise syllabus ----

	@Test
	public void syllabusShowsThisMonthsSubjects() {
		ShowSyllabus_Grn syl = open("student1@grn", "syallbus");
		// The expected month is computed at run time in the default locale, so the check holds in
		// any month.
		String month = Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
		assertEquals(month, selected(syl, R.id.sp_month));
		assertEquals("Class 5 A", server.last("SyllabusSubject").p("ClassName"));
		assertEquals(2, ((Spinner) syl.findViewById(R.id.sp_Subject)).getCount());
		// trim() ignores leading and trailing whitespace only; the blank line between topic and
		// description is still compared.
		assertEquals("Poem: The Rainbow\n\nRead aloud and learn the new words.", text(syl, R.id.text_con).trim());
		select(syl, R.id.sp_Subject, 1);
		assertEquals("Maths", server.last("SchoolSubjectSyllabusNew").p("Subject"));
		assertTrue(text(syl, R.id.text_con).startsWith("Fractions"));
		assertEquals("Composed by: Ravi Joshi", text(syl, R.id.text_foot));
		// closeAll() comes before each new open() because IndexPage refuses a second open
		// instance.
		closeAll();
		assertTrue(text(open("student1@bopal", "syallbus"), R.id.text_con).startsWith("Magnets"));
		closeAll();
		Activity hindi = open("parent1@dwa", "monthsyllabus");
		// This user's tile opens ShowSyllabus_ASP_MonthWise, which is why the result is held as a
		// plain Activity and its class checked.
		assertTrue(hindi instanceof ShowSyllabus_ASP_MonthWise);
		assertEquals("Composed by: Neha Iyer", text(hindi, R.id.text_foot));
		assertEquals("कविता: चाँद\n\nपाठ पढ़ें।", text(hindi, R.id.text_con).trim());
	}

	// ---- exam-wise syllabus ----

	@Test
	public void examSyllabusListsTermsAndOpensOne() {
		ExamWise_Syllabus exam = open("parent1@dwa", "syllabus_exam");
		assertEquals("2024-2025", server.last("ExamSyllabusDWA").p("session"));
		ListView list = (ListView) exam.findViewById(R.id.list_);
		assertEquals(2, list.getCount());
		TextView english = (TextView) list.getChildAt(0).findViewById(R.id.column4);
		assertEquals("English", english.getText().toString());
		assertEquals(Typeface.BOLD, english.getTypeface().getStyle());
		// column5 of the second row opens that term's syllabus; the SyllabusId sent shows which
		// term was chosen.
		list.getChildAt(1).findViewById(R.id.column5).performClick();
		Intent data = next();
		assertEquals("702", server.last("ExamSyllabusDataDWA").p("SyllabusId"));
		Activity topic = start(data);
		assertTrue(text(topic, R.id.data_dwa).startsWith("Chapters 1 to 3"));
	}

	// ---- homework ----

	@Test
	public void homeworkListsOpensAndDeletes() {
		RecyclerView list = homework(open("teacher1@jal", "homework1"));
		assertEquals("51", server.last("GetHomeWorks_new").p("ClassSectionId"));
		assertEquals(3, list.getAdapter().getItemCount());
		View first = row(list, 0);
		assertEquals("Maths worksheet", text(first, R.id.text_imgname));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.caption).getVisibility());
		// The thumbnail loads in the background, so await() polls until a BitmapDrawable is set on
		// the ImageView.
		await(() -> ((ImageView) row(list, 0).findViewById(R.id.img_task)).getDrawable() instanceof BitmapDrawable);
		first.findViewById(R.id.btn_download).performClick();
		// The download finishes off the main thread, and an earlier dialog may still be the
		// latest, so both the dialog and its message are awaited.
		await(() -> dialog() != null && "File downloaded.".equals(dialogText()));
		assertEquals("6201", server.last("UpdateDownloadStatus").p("AutoID"));
		ok();
		Intent open = next();
		// The saved file is named after the homework's AutoID: 6201 gives hw6201.jpg under the
		// Home Work folder.
		assertTrue(open.getStringExtra("imagepath").endsWith("/Digital School/Home Work/hw6201.jpg"));
		ImageView image = (ImageView) start(open).findViewById(R.id.imgDisplay);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

		swipeLeft(list, 0);
		assertEquals("Are you sure to delete?", dialogText());
		ok();
		await(() -> server.last("DeleteHomeWorks") != null);
		assertEquals("6201", server.last("DeleteHomeWorks").p("AutoId"));
		assertNull(server.row("homework", "AutoId", "6201"));
		settle();
		// After settle() the adapter holds the two remaining items, and the next homework has
		// moved up to position 0.
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("English essay", text(row(list, 0), R.id.text_imgname));
	}

	/** A student's swipe, a cancelled one and one offline leave the homework where it was, on screen and on the server; a child's class without any is told so. */
	@Test
	public void homeworkRules() {
		RecyclerView mine = homework(open("student1@jal", "homework1"));
		// shown() returns a name only for a row resting in place, so reading it proves the
		// student's swipe left the row where it was.
		swipeLeft(mine, 2);
		assertEquals("Science diagram", shown(mine, 2));
		closeAll();
		signIn("parent2@jal");
		tapTile(start(IndexPage.class), "homework1");
		// tap() walks the whole chooser window for the button whose label starts with the child's
		// name.
		tap(start(next()).getWindow().getDecorView(), "Riya Das");
		Intent riya = next();
		// The chosen child's class section travels as the csid extra, and the homework request
		// sends that same id.
		assertEquals("62", riya.getStringExtra("csid"));
		start(riya);
		// The empty-list toast appears only after the request returns, so the test waits for it.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("62", server.last("GetHomeWorks_new").p("ClassSectionId"));
		assertEquals("No homework uploaded.", ShadowToast.getTextOfLatestToast());
		closeAll();
		RecyclerView list = homework(open("teacher1@jal", "homework1"));
		swipeLeft(list, 2);
		assertEquals("Are you sure to delete?", dialogText());
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("Science diagram", shown(list, 2));
		// offline() clears the active network, so the confirmed delete stops at the connectivity
		// check and never reaches the server.
		offline();
		swipeLeft(list, 2);
		ok();
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		assertEquals("Science diagram", shown(list, 2));
		assertEquals(3, list.getAdapter().getItemCount());
		assertNull(server.last("DeleteHomeWorks"));
	}

	/** Each screen's "no data" answer (the BLANK row) gives its own message. */
	@Test
	public void noDataRows() {
		Library_booksearch lib = open("teacher1@lps", "librarary_icon");
		select(lib, R.id.books_sub_spnr, 1);
		click(lib, R.id.search_btn);
		assertEquals("Data not found", dialogText());
		closeAll();
		LessonPlanActivity plan = open("teacher1@lps", "lession_plan_icon");
		select(plan, R.id.class_spnr, 2);
		// The third class entry maps to ClassId 6, which has no months, so the dialog comes from
		// the month request.
		assertEquals("6", server.last("MonthForLessonPlanDetail").p("ClassId"));
		assertEquals("No month available.", dialogText());
		closeAll();
		// Removing the school's rows from the server table makes the syllabus screen receive the
		// no-data answer.
		server.delete("syllabus", "SchId", "12");
		open("student1@grn", "syallbus");
		assertEquals("Syllabus not define for this month.", dialogText());
		closeAll();
		server.delete("examsyllabus", "SchId", "7");
		open("parent1@dwa", "syllabus_exam");
		assertEquals("Syllabus not define.", dialogText());
	}

	/** Offline, each screen shows what it last fetched. */
	@Test
	public void offlineShowsTheLastFetch() {
		// Each screen is first visited online so it can cache what it fetched. signIn() afterwards
		// only writes prefs and makes no request.
		lessonPlans(open("teacher1@lps", "lession_plan_icon"));
		ShowSyllabus_Grn online = open("student1@grn", "syallbus");
		String topic = text(online, R.id.text_con);
		open("parent1@dwa", "syllabus_exam");
		closeAll();
		offline();

		signIn("teacher1@lps");
		LessonPlanActivity plan = start(LessonPlanActivity.class);
		// The toast shows the connectivity check ran, yet the spinners and the list still come
		// from the local cache.
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		assertEquals("2024-2025", selected(plan, R.id.session_spnr));
		assertEquals("Parts of a plant", selected(plan, R.id.topic_spnr));
		ListView plans = (ListView) plan.findViewById(R.id.listView);
		assertEquals("Class 5 A", text(item(plans, 1), R.id.class_tv));
		assertEquals("Ravi Kumar", text(item(plans, 1), R.id.chapter_tv));
		// MyLessonPlanDataBase is read directly to check that session id 7 from the online visit
		// was stored for 17901.
		assertEquals("7", new MyLessonPlanDataBase(app()).SelectSESSIONID("17901")[0]);

		signIn("student1@grn");
		ShowSyllabus_Grn syl = start(ShowSyllabus_Grn.class);
		// The month is compared with what the online screen chose, so the check does not depend on
		// the date.
		assertEquals(selected(online, R.id.sp_month), selected(syl, R.id.sp_month));
		assertEquals("English", selected(syl, R.id.sp_Subject));
		assertEquals(topic, text(syl, R.id.text_con));

		signIn("parent1@dwa");
		ExamWise_Syllabus exam = start(ExamWise_Syllabus.class);
		ListView terms = (ListView) exam.findViewById(R.id.list_);
		assertEquals("Maths", text(item(terms, 1), R.id.column4));
		item(terms, 1).findViewById(R.id.column5).performClick();
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	/** Signs in, taps the IndexPage tile and starts the screen it opens. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(String user, String tile) {
		// next() collects the intent the tile started and start() builds that activity. The cast
		// to T is unchecked, so a wrong type fails only at the caller's assignment.
		signIn(user);
		tapTile(start(IndexPage.class), tile);
		return (T) start(next());
	}

	/** Presses the latest dialog's positive button. */
	private static void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	private static void await(BooleanSupplier done) {
		// Polls with settle() between checks. A single settle can take up to 20 s, so the 15 s
		// limit is tested only between rounds.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			settle();
		}
	}

	private static void select(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		settle();
	}

	private static String selected(Activity a, int spinner) {
		// String.valueOf turns a null selection into the text "null", so an empty spinner fails
		// the assertion instead of throwing.
		return String.valueOf(((Spinner) a.findViewById(spinner)).getSelectedItem());
	}

	private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	private static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

	private static String background(View row, int id) {
		// The background is identified through the shadow by the drawable resource it came from,
		// so colours compare as names like request_green.
		return row.getResources().getResourceEntryName(shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId());
	}

	/** Presses Search and returns the list of copies in the dialog it opens. */
	private static ListView search(Library_booksearch lib) {
		click(lib, R.id.search_btn);
		ListView books = null;
		// Several dialogs may have been shown; the last showing one that holds booklist wins, and
		// null is returned when none does.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.booklist) != null) books = (ListView) d.findViewById(R.id.booklist);
		return books;
	}

	/** Clicks the button whose text starts so (a child's button of ParentChildPage). */
	private static boolean tap(View v, String text) {
		if (v instanceof android.widget.Button && ((TextView) v).getText().toString().startsWith(text)) return v.performClick();
		// The search is depth-first and stops at the first match, and performClick's result tells
		// whether a listener ran.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
			if (tap(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/** A list row as its adapter makes it. */
	private static View item(ListView list, int position) { return list.getAdapter().getView(position, null, list); }

	/** Taps the copy's request button and answers Yes. */
	private static void request(ListView books, int row) {
		books.getChildAt(row).findViewById(R.id.request_btn).performClick();
		assertEquals("Are you sure you want to request this book.", dialogText());
		ok();
	}

	/** Picks the first class, month, subject, chapter and topic and returns the list of plans. */
	private static ListView lessonPlans(LessonPlanActivity plan) {
		// The spinners go in this order because each choice loads the next one's entries; position
		// 0 is never chosen.
		for (int id : new int[] {R.id.class_spnr, R.id.month_spnr, R.id.subject_spnr, R.id.chapter_spnr, R.id.topic_spnr})
			select(plan, id, 1);
		return (ListView) plan.findViewById(R.id.listView);
	}

	/** The homework list, once loaded. */
	private static RecyclerView homework(Activity hw) {
		RecyclerView list = (RecyclerView) hw.findViewById(R.id.list_comment);
		// The adapter is set only once the list request returns, so its presence marks the load as
		// done.
		await(() -> list.getAdapter() != null);
		return list;
	}

	/** The name on the row at that position as it stands on screen (null when it is not shown). */
	private static String shown(RecyclerView list, int position) {
		settle();
		RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
		// A row with a nonzero translation is mid-swipe or swiped away, so only a row at x = 0
		// counts as shown.
		return h == null || h.itemView.getTranslationX() != 0 ? null : text(h.itemView, R.id.text_imgname);
	}

	/** The list row on screen, scrolled to as a user does. */
	private static View row(RecyclerView list, int position) {
		// Scrolling first makes a view holder exist for positions off screen, where
		// findViewHolderForAdapterPosition would otherwise give null.
		list.scrollToPosition(position);
		settle();
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Drags the row to the left as a finger does, for the list's ItemTouchHelper. */
	private static void swipeLeft(RecyclerView list, int position) {
		View v = row(list, position);
		// The drag starts 10 px from the right edge at the row's vertical middle. On a 1000 px
		// list it moves 100 px left per step over ten steps, and the release is at x = 0.
		float y = v.getTop() + v.getHeight() / 2f, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * list.getWidth() / 10f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
		// Advancing the clock one second lets the swipe's settle animation finish before the row
		// is inspected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
	}
}
