/*
 * Checks the notice and circular, news, urgent info and SMS screens against the stub server: the
 * request each sends, the rows it lists, what a row tap opens, and how it behaves with no data,
 * offline or after a failed request. rows() flattens each row's view tree to text, joining the
 * TextViews with " | ", so expectations are plain strings. Several tests first fill a screen's
 * cache online, then go offline or make requests fail, and compare the rows shown against the
 * cached ones. Downloaded circulars are checked on disk under the app's external files directory.
 */
package com.dortavex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

/** Notices and circulars (and their files), news, urgent info, SMS inbox. */
public class NoticesTest extends AppTestBase {

	/**
	 * Expected dates in dd/MM/yyyy form, offset by days from today, made by the stub server's
	 * helper with the pattern and the offset as arguments.
	 */
	private static String day(int days) { return SchoolServer.today("dd/MM/yyyy", days); }

	/** The rows of the list as the user sees them: each row's texts joined by " | ". */
	private static List<String> rows(Activity a, int list) {
		ListView l = (ListView) a.findViewById(list);
		List<String> out = new ArrayList<>();
		// A list with no adapter yields no rows instead of failing.
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) out.add(text(l.getAdapter().getView(i, null, l)));
		return out;
	}

	private static String text(View v) {
		// A TextView gives its text and a ViewGroup gives its children's texts in order. The " | "
		// separator is added only once something has been written, so leading empty children add
		// nothing. Any other view gives "".
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			b.append(b.length() > 0 ? " | " : "").append(text(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	private static void tapRow(Activity a, int list, int pos) {
		ListView l = (ListView) a.findViewById(list);
		// performItemClick with a freshly built row, its position and the adapter's item id drives
		// the list's item listener the way a tap does. settle() then runs what the tap starts,
		// such as a download.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, l.getAdapter().getItemId(pos));
		settle();
	}

	private static String head(Activity a) { return ((TextView) a.findViewById(R.id.head_time)).getText().toString(); }

	private static String today() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so one is added. Day and month are not zero-padded, which
		// matches the heading the screens write.
		return "Last Update " + c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
	}

	/**
	 * The tests pass the name still URL-encoded, e.g. "Sports%20Day.pdf", because that is the name
	 * the file is stored under.
	 */
	private static File circular(Activity a, String name) { return new File(a.getExternalFilesDir(null), "Digital School/Circular/" + name); }

	@Test
	public void noticeTileListsTheMembersNoticesAndDownloadsAndOpensAFile() throws Exception {
		signIn("parent1@bopal");
		tapTile(start(IndexPage.class), "noticesandcirculars");
		ShowNoticeCircular notices = start(next());
		assertEquals(asList("Annual sports day on Friday", "Library book overdue: Aarav Mehta"), rows(notices, R.id.list));
		assertEquals("48", server.last("NoticeAndCircularBopal_bahrain").p("Clientid"));
		assertEquals("4811", server.last("NoticeAndCircularBopal_bahrain").p("MemberId"));
		// Tapping a notice with a file downloads it. The file is checked on disk before the
		// dialog's positive button turns it into a view intent for that same path.
		tapRow(notices, R.id.list, 0);
		assertEquals("File downloaded.", dialogText());
		File pdf = circular(notices, "Sports%20Day.pdf");
		assertEquals("%PDF-1.4 Annual sports day: races from 9 am, parents welcome.", new String(Files.readAllBytes(pdf.toPath()), "UTF-8"));
		// The positive button is what opens the file: the next intent is ACTION_VIEW on the stored
		// path.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent open = next();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(pdf.getAbsolutePath(), open.getData().getPath());
	}

	@Test
	public void bhavansAndLeadersVariantsListTheirCircularsAndDpsOpensTheBrowser() {
		signIn("parent1@bhav");
		ShowNoticeCircular bhavans = start(ShowNoticeCircular.class);
		// Rows on this variant show the title, a newline, then the date range.
		assertEquals(asList("Half yearly exam schedule\n" + day(-5) + " to " + day(20), "Diya selected for the science olympiad\n" + day(-1) + " to " + day(9)),
				rows(bhavans, R.id.list));
		SchoolServer.Call c = server.last("CircularBhavansStudentParentFaculty");
		// This variant asks as the parent and names the child by its own id.
		assertEquals(asList("92", "9211", "Parent", "92101"), asList(c.p("ClientId"), c.p("Commmem_Id"), c.p("Category"), c.p("StudentCommmem_Id")));
		tapRow(bhavans, R.id.list, 1);
		assertTrue(circular(bhavans, "olympiad_92101.pdf").exists());
		assertEquals("File downloaded.", dialogText());
		closeAll();
		signIn("student1@lps");
		ShowNoticeCircular leaders = start(ShowNoticeCircular.class);
		// This variant shows a single date instead of a range.
		assertEquals(asList("Parent teacher meeting\n" + day(-4)), rows(leaders, R.id.list));
		assertEquals("1711", server.last("NoticeAndCircularLPSStudentParentFaculty").p("MemberID"));
		tapRow(leaders, R.id.list, 0);
		assertTrue(circular(leaders, "ptm_notice.pdf").exists());
		closeAll();
		signIn("parent1@dps");
		ShowNoticeCircular dps = start(ShowNoticeCircular.class);
		// For this school, tapping a row opens the in-app browser screen rather than downloading.
		tapRow(dps, R.id.list, 0);
		DpsBrowser browser = start(next());
		assertEquals("http://www.school-b.example/circulars/winter%20uniform.html", shadowOf(browser.webview).getLastLoadedUrl());
	}

	@Test
	public void aDownloadedCircularOpensWithoutDownloadingAgain() {
		signIn("parent1@bopal");
		ShowNoticeCircular notices = start(ShowNoticeCircular.class);
		tapRow(notices, R.id.list, 1);
		// The file's requests are counted after the first download, and the negative button
		// dismisses the dialog without opening the file.
		int requests = server.calls("overdue_4811.txt").size();
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The second tap must reuse the stored file: the dialog returns, the request count stays
		// the same, and the stored copy has the .html name.
		tapRow(notices, R.id.list, 1);
		assertEquals("File downloaded.", dialogText());
		assertEquals(requests, server.calls("overdue_4811.txt").size());
		assertTrue(circular(notices, "overdue_4811.html").exists());
	}

	@Test
	public void newsTileListsTheSchoolsNewsAndOpensTheLink() {
		signIn("parent1@bopal");
		tapTile(start(IndexPage.class), "newsapp");
		ShowNews news = start(next());
		// News rows put the date in brackets on a second line. Tapping a row fires a view intent
		// with the item's link.
		assertEquals(asList("Science exhibition winners\n(" + day(-2) + ")", "Inter-school debate on Saturday\n(" + day(-6) + ")"), rows(news, R.id.list));
		assertEquals("48", server.last("GetNewsEvent").p("id"));
		tapRow(news, R.id.list, 1);
		Intent link = next();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.school.example/news/debate.html", link.getDataString());
	}

	@Test
	public void newsUrgentInfoAndSmsStayOpenWhenTheUserComesBackToThem() {
		signIn("parent1@bopal");
		ShowNews news = start(ShowNews.class);
		tapRow(news, R.id.list, 0);
		// Each screen must still be unfinished after the user returns to it.
		comeBack(news);
		assertFalse(news.isFinishing());
		for (Class<? extends Activity> s : asList(ShowUrgentInfo.class, ShowSMS.class)) {
			Activity a = start(s);
			comeBack(a);
			assertFalse(s.getSimpleName(), a.isFinishing());
		}
	}

	@Test
	public void newsLeftBeforeAFailedLoadEndsShowsNoError() throws Exception {
		signIn("parent1@bopal");
		leaveBeforeTheServerAnswers(ShowNews.class);
		// Leaving while the load is still running must not raise an error dialog afterwards.
		assertNull(dialog());
	}

	@Test
	public void urgentInfoTileListsTheItemsAndOpensTheAttachment() {
		signIn("teacher1@bopal");
		tapTile(start(IndexPage.class), "urgentinfoindex");
		ShowUrgentInfo urgent = start(next());
		assertEquals(asList("School closed tomorrow: heavy rain\n" + day(0), "Bus route 4 delayed by 30 minutes\n" + day(-1)), rows(urgent, R.id.list));
		// The heading carries today's update stamp.
		assertEquals(today(), head(urgent));
		tapRow(urgent, R.id.list, 0);
		// Tapping an urgent item fires a view intent with its attachment link.
		assertEquals("http://mwebservice.school-portal.example/UrgentInfo/rain_holiday.pdf", next().getDataString());
	}

	@Test
	public void cachedNewsAndUrgentRowsOpenTheirLinksWhileTheRefreshFails() {
		signIn("parent1@bopal");
		start(ShowNews.class);
		start(ShowUrgentInfo.class);
		closeAll();
		// Pointing the proxy port at 1 makes each request fail, so the screens show "Server Error"
		// over their cached rows. The finally block restores the port for later tests, and the two
		// starts above filled those caches.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			ShowNews news = start(ShowNews.class);
			assertEquals("Server Error", dialogTitle());
			// Cached rows keep their links, so a tap still opens one while the refresh fails.
			tapRow(news, R.id.list, 0);
			assertEquals("http://www.school.example/news/science_exhibition.html", next().getDataString());
			ShowUrgentInfo urgent = start(ShowUrgentInfo.class);
			assertEquals("Server Error", dialogTitle());
			tapRow(urgent, R.id.list, 1);
			assertEquals("http://mwebservice.school-portal.example/UrgentInfo/bus_route4.pdf", next().getDataString());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void smsTileListsTheChildsSmsAndThePickedChildsWithTwoChildren() {
		signIn("parent1@bopal");
		tapTile(start(IndexPage.class), "smsapp");
		ShowSMS sms = start(next());
		assertEquals(asList("Aarav was absent today. | " + day(-1) + " (09:40 AM)", "PTM on Saturday at 10 am. | " + day(-4) + " (04:15 PM)"),
				rows(sms, R.id.mylist));
		SchoolServer.Call c = server.last("Showmsg");
		// The first page, items 1 to 50, is requested for the child's roll number and the parent's
		// mobile number.
		assertEquals(asList("48", "9804820001", "4801", "1", "50"), asList(c.p("id"), c.p("MoblieNum"), c.p("RollNo"), c.p("StartIndex"), c.p("LastIndex")));
		closeAll();
		signIn("parent2@bopal");
		tapTile(start(IndexPage.class), "smsapp");
		// For a parent with two children the tile opens a picker first. Clicking its view with id
		// 1 picks the child whose SMS the next screen lists.
		start(next()).findViewById(1).performClick();
		ShowSMS second = start(next());
		assertEquals(asList("Dev's fee for this term is due on the 10th. | " + day(-2) + " (11:05 AM)"), rows(second, R.id.mylist));
	}

	@Test
	public void noDataRowsShowTheScreensMessageAndEmptyTheCache() {
		signIn("admin1@bopal");
		ShowSMS sms = start(ShowSMS.class);
		assertEquals("No SMS found.", dialogText());
		// For a user with no SMS, the message's OK button closes the screen.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(sms.isFinishing());
		closeAll();
		signIn("parent1@bopal");
		// The notice cache is filled for this parent before every notice is deleted on the stub.
		start(ShowNoticeCircular.class);
		closeAll();
		server.delete("notice");
		// Each school's variant answers an empty result with the same message.
		for (String user : asList("parent1@bopal", "parent1@bhav", "student1@lps")) {
			signIn(user);
			start(ShowNoticeCircular.class);
			assertEquals(user, "No notice/circular available.", dialogText());
			closeAll();
		}
		// Offline, this parent now gets the connection message rather than rows, so the empty
		// answer cleared the cache filled earlier.
		offline();
		signIn("parent1@bopal");
		start(ShowNoticeCircular.class);
		assertEquals("Please check your internet connection.", dialogText());
	}

	@Test
	public void noticesOpenedOfflineLoadWhenTheUserComesBackOnline() {
		signIn("parent1@bopal");
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept before going offline so that it can be restored
		// afterwards.
		NetworkInfo network = cm.getActiveNetworkInfo();
		offline();
		// Created offline, the screen has nothing to show. After the network comes back, the stop
		// and restart cycle must be what triggers the load.
		ActivityController<ShowNoticeCircular> notices = Robolectric.buildActivity(ShowNoticeCircular.class).setup();
		shadowOf(cm).setActiveNetworkInfo(network);
		notices.pause().stop().restart().start().resume();
		settle();
		assertEquals(asList("Annual sports day on Friday", "Library book overdue: Aarav Mehta"), rows(notices.get(), R.id.list));
	}

	@Test
	public void offlineScreensShowTheCachedLists() {
		signIn("parent1@bopal");
		List<Class<? extends Activity>> screens = asList(ShowNoticeCircular.class, ShowNews.class, ShowUrgentInfo.class, ShowSMS.class);
		List<List<String>> online = new ArrayList<>();
		for (Class<? extends Activity> s : screens) {
			Activity a = start(s);
			// The SMS screen lists in mylist; the other three list in list.
			online.add(rows(a, s == ShowSMS.class ? R.id.mylist : R.id.list));
			closeAll();
		}
		offline();
		for (int i = 0; i < screens.size(); i++) {
			int list = screens.get(i) == ShowSMS.class ? R.id.mylist : R.id.list;
			Activity a = start(screens.get(i));
			assertEquals(online.get(i), rows(a, list));
			assertEquals(today(), head(a));
			// Only the list screens are tapped offline, since opening their rows needs the network
			// and shows a toast instead.
			if (list == R.id.list) {
				tapRow(a, list, 0);
				assertEquals("Unable to connect to internet.", ShadowToast.getTextOfLatestToast());
			}
			closeAll();
		}
		// A user who never opened news gets the connection message, not the rows another user
		// cached.
		signIn("teacher1@bopal");
		start(ShowNews.class);
		assertEquals("Please check your internet connection.", dialogText());
	}
}
