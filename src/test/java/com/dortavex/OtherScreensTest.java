/*
 * Covers the remaining screens against the stub server: profile, contact us, the photo gallery and
 * its notification pager, opinion poll, fee dues and payment links, bus details, progress alerts,
 * and two lists read only from local tables. Most tests start from tile(), which signs a user in,
 * opens the menu and returns the intent the tapped tile fires, so each test also checks which
 * screen or link that school's tile leads to. rows() reads both ListView and RecyclerView rows and
 * keeps only visible, non-empty texts joined with " | ". Screens that call the API through
 * Retrofit are started with startApi(), which waits on OkHttp's dispatcher because those calls run
 * on OkHttp's own threads. Offline checks start a screen again after offline() and expect the rows
 * the online load cached.
 */
package com.dortavex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer.Row;

/** Profile, contact us, photo gallery, opinion poll, fee dues and payment, buses, progress alerts, cached lists. */
public class OtherScreensTest extends AppTestBase {

	/** The rows of a ListView or RecyclerView as the user sees them: each row's visible texts joined by " | ". */
	private static List<String> rows(Activity a, int list) {
		View v = a.findViewById(list);
		List<String> out = new ArrayList<>();
		if (v instanceof RecyclerView) {
			RecyclerView rv = (RecyclerView) v;
			// RecyclerView rows are built and bound through the adapter for each position instead
			// of being read from the view's laid-out children.
			for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) out.add(text(row(rv, i)));
		} else {
			ListView l = (ListView) v;
			for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) out.add(text(l.getAdapter().getView(i, null, l)));
		}
		return out;
	}

	/** Row i of the list, bound as the list binds it when it comes into view. */
	@SuppressWarnings("unchecked")
	private static View row(RecyclerView rv, int i) {
		// The cast drops the wildcard so that createViewHolder and bindViewHolder accept a plain
		// ViewHolder. Passing the item view type keeps rows with different layouts right. Each
		// call makes a new holder, so two calls for the same position return two separate views.
		RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
		RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
		a.bindViewHolder(h, i);
		return h.itemView;
	}

	private static String text(View v) {
		// GONE or INVISIBLE views give "", and empty texts are skipped together with their
		// separator. A row whose value is hidden or blank therefore reads as its label alone, e.g.
		// "Class Teacher".
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = text(((ViewGroup) v).getChildAt(i));
			if (!t.isEmpty()) b.append(b.length() > 0 ? " | " : "").append(t);
		}
		return b.toString();
	}

	private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	/**
	 * Gives the class of the screen an intent targets, so a tile's destination can be checked
	 * without starting it.
	 */
	private static String screen(Intent i) { return i.getComponent().getClassName(); }

	/** Starts the screen and waits for its Retrofit calls (OkHttp's own threads) to be answered. */
	private <T extends Activity> T startApi(Intent i) {
		T a = start(i);
		// callFactory() of the shared Retrofit client is cast to its OkHttpClient, whose
		// dispatcher counts the calls still running or queued.
		okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) com.dortavex.Apidata.APIClient.getClient().callFactory()).dispatcher();
		// The loop settles until both counts reach zero or 20 seconds pass. One more settle then
		// runs the callbacks Retrofit posts to the main thread before the test reads the screen.
		for (long end = System.currentTimeMillis() + 20000; d.runningCallsCount() + d.queuedCallsCount() > 0 && System.currentTimeMillis() < end; ) settle();
		settle();
		return a;
	}

	/** Opens the menu of un and taps the tile: the screen it starts. */
	private Intent tile(String un, String drawable) {
		// Every call starts with no screens open and a fresh sign-in, so one test can visit
		// several users.
		closeAll();
		signIn(un);
		IndexPage menu = start(IndexPage.class);
		// The menu's tiles can appear after the menu starts, so the loop waits up to 20 seconds
		// for any tile before tapping.
		for (long end = System.currentTimeMillis() + 20000; tiles(menu).isEmpty() && System.currentTimeMillis() < end; ) settle();
		tapTile(menu, drawable);
		return next();
	}

	@Test
	public void profileShowsTheChildsRecordAndTheCachedOneOffline() {
		ProfileActivity p = startApi(tile("parent1@bopal", "profileindex"));
		// The profile request names the child's user id with the "Student" category.
		assertEquals(asList("48", "48101", "Student"), asList(server.last("UserProfile").p("ClientId"), server.last("UserProfile").p("UserId"),
				server.last("UserProfile").p("Category")));
		List<String> child = asList("Class | Class 5 A", "Adm No. | A4811", "Class Teacher | Neha Mehta", "House | Blue", "Father Name | Vikram Mehta",
				"Mother Name | Priya Mehta", "Mobile No. | 9804820001", "Blood Group | B+", "Bus Route | Route 1 Bopal - Ghuma", "Address | 12 Lake View, Bopal");
		assertEquals("Aarav Mehta", text(p, R.id.textview_username));
		assertEquals("Bopal Public School", text(p, R.id.textview_schoolname));
		assertEquals(child, rows(p, R.id.recyclerview_profile));
		// Offline, the same rows come from the cache, along with a connection toast.
		offline();
		p = start(ProfileActivity.class);
		assertEquals("Aarav Mehta", text(p, R.id.textview_username));
		assertEquals(child, rows(p, R.id.recyclerview_profile));
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileOfflineBeforeAnythingIsCachedSaysSo() {
		signIn("parent1@bopal");
		offline();
		start(ProfileActivity.class);
		// With nothing cached yet, offline shows a dialog instead of rows.
		assertEquals("No data available", dialogText());
	}

	@Test
	public void profileOfflineShowsATeachersOwnCacheAndSchool16sRowsWithoutBusRoute() {
		List<String> ira = asList("Class | Class 5 A", "Adm No. | A1611", "Class Teacher", "House | Green", "Father Name | Vikram Sen",
				"Mother Name | Rita Sen", "Mobile No. | 9801620001", "Blood Group | O+", "Address | 7 River Road");
		// On this school's profile there is no Bus Route row and the class teacher value is empty,
		// so that row reads as its label only.
		assertEquals(ira, rows(startApi(tile("parent1@dps", "profileindex")), R.id.recyclerview_profile));
		ProfileActivity p = startApi(tile("teacher1@bopal", "profileindex"));
		// A teacher's profile is requested with the teacher's own id and lists staff fields.
		assertEquals("48901", server.last("UserProfile").p("UserId"));
		List<String> teacher = asList("Designation | PGT Science", "Qualification | M.Sc. B.Ed.", "Date of Joining | 01/06/2015", "Gender | Female",
				"Date of Birth | 14/02/1986", "Mobile No. | 9804810001", "Email | neha.mehta@bopal.example", "Address | 4 Shanti Park, Ghuma");
		assertEquals(teacher, rows(p, R.id.recyclerview_profile));
		// Offline, the teacher's own cache is shown.
		offline();
		p = start(ProfileActivity.class);
		assertEquals("Neha Mehta", text(p, R.id.textview_username));
		assertEquals(teacher, rows(p, R.id.recyclerview_profile));
		closeAll();
		// Signing back in as the first parent still shows that parent's cached profile, so the
		// teacher's load did not overwrite it.
		signIn("parent1@dps");
		p = start(ProfileActivity.class);
		assertEquals("Ira Sen", text(p, R.id.textview_username));
		assertEquals(ira, rows(p, R.id.recyclerview_profile));
	}

	@Test
	public void contactUsListsNumbersAndMailsWithoutTheMapAndKeepsThemOffline() {
		ContactMapsActivity c = startApi(tile("parent1@bopal", "contactusindex"));
		assertEquals("48", server.last("SchoolContactUs").p("ClientId"));
		// The second number has no label, so its row reads as the number alone.
		List<String> shown = asList("Contact Number | 079-26850001", "079-26850002", "Facsimile Number | 079-26850009", "Email | office@bopal.example");
		assertEquals("Bopal Public School", text(c, R.id.titleschoolname));
		assertEquals(shown, rows(c, R.id.recycler_view));
		RecyclerView rv = (RecyclerView) c.findViewById(R.id.recycler_view);
		// The action on a number row dials that number.
		row(rv, 1).findViewById(R.id.img_action).performClick();
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:079-26850002", dial.getDataString());
		row(rv, 3).findViewById(R.id.img_action).performClick();
		// On the email row, the started intent carries the mail intent in EXTRA_INTENT, as a
		// chooser does, addressed to the school's email.
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(asList("office@bopal.example"), asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		offline();
		c = start(ContactMapsActivity.class);
		assertEquals("Bopal Public School", text(c, R.id.titleschoolname));
		assertEquals(shown, rows(c, R.id.recycler_view));
	}

	@Test
	public void galleryListsTheSessionYearsOpensAYearAndTheNotificationsPagerShowsItsImages() {
		// Session years are listed as radio buttons.
		ShowImageGalleryYear years = start(tile("parent1@jal", "imggalleryapp"));
		assertEquals("62", server.last("PhotoGallerySessionYear").p("ClientId"));
		RadioGroup group = (RadioGroup) years.findViewById(R.id.optionRadioGroup);
		assertEquals("2023-2024 | 2024-2025", text(group));
		// Tapping the second year opens the category screen, which shows that year in its heading.
		group.getChildAt(1).performClick();
		Intent year = next();
		assertEquals(ShowImagecategory.class.getName(), screen(year));
		assertEquals("2024-2025", text(start(year), R.id.head1));

		closeAll();
		// The pager's static image list is filled before the splash screen is started with the
		// notification extras, whose pipe-separated message leads to the pager.
		pagermainactivity.Imageurl = new String[] {"http://www.school.example/PhotoGallery/62/annual_day_1.png",
				"http://www.school.example/PhotoGallery/62/annual_day_2.png"};
		start(new Intent(app(), Splashscreen.class).putExtra("title", "Gallery").putExtra("message", "New photos")
				.putExtra("MessageNotShow", "Gallery||2024-2025||12||Annual Day||Events||3||Primary"));
		Intent push = next();
		assertEquals(pagermainactivity.class.getName(), screen(push));
		pagermainactivity pager = start(push);
		ViewPager vp = pager.viewPager;
		// Two URLs give two pages. The first page holds a decoded bitmap, and the stub saw the
		// request for that image.
		assertEquals(2, vp.getAdapter().getCount());
		TouchImageView first = (TouchImageView) vp.getChildAt(0).findViewById(R.id.imgDisplay);
		assertEquals(16, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
		assertNotNull(server.last("annual_day_1.png"));
	}

	@Test
	public void opinionPollShowsQuestionsAndResultsAndAVoteUpdatesThePie() {
		ShowOpinionPollNew poll = start(tile("parent1@bopal", "opinion_poll"));
		assertEquals("4811", server.last("QuestionOpinionPollDotNetNewVersion").p("MemberId"));
		RecyclerView list = (RecyclerView) poll.findViewById(R.id.list_ques);
		assertEquals(asList("1. Should the school start a robotics club? | Yes | No | Can't say", "2. Which day suits the annual sports meet? | Friday | Saturday"),
				rows(poll, R.id.list_ques));
		View q2 = row(list, 1);
		// Question 2 is already answered: option r2 is checked and its submit button is hidden.
		assertTrue(((Checkable) q2.findViewById(R.id.r2)).isChecked());
		assertEquals(View.GONE, q2.findViewById(R.id.OpinionSubmit).getVisibility());
		View q1 = row(list, 0);
		// The pie's centre text shows the number of voters.
		assertEquals("No. of Voters\n2", ((PieChart) q1.findViewById(R.id.piechart)).getCenterText());
		// the user picks an answer, looks at the next question, comes back and submits
		q1.findViewById(R.id.r1).performClick();
		// Binding another row between the pick and the submit checks that q1's pick is still the
		// one sent.
		row(list, 1);
		q1.findViewById(R.id.OpinionSubmit).performClick();
		settle();
		// The vote sends client id, member id, question id and the option's text.
		assertEquals(asList("48", "4811", "1", "Yes"), asList(server.last("MemberAnswerOpinionPollDotNetNewVersion").p("ClientId"),
				server.last("MemberAnswerOpinionPollDotNetNewVersion").p("MemberId"), server.last("MemberAnswerOpinionPollDotNetNewVersion").p("QuestionId"),
				server.last("MemberAnswerOpinionPollDotNetNewVersion").p("VoteForOption")));
		assertEquals("Voted succesfully.", ShadowToast.getTextOfLatestToast());
		// Rebound after the vote, row 0's pie lists Yes and No with Yes at 67, and its submit
		// button is hidden.
		PieData pie = ((PieChart) row(list, 0).findViewById(R.id.piechart)).getData();
		assertEquals(asList("Yes", "No"), pie.getXVals());
		assertEquals(67f, pie.getDataSet().getYVals().get(0).getVal(), 0);
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.OpinionSubmit).getVisibility());
	}

	@Test
	public void aVoteTheServerRefusesLeavesTheMembersFirstVote() {
		Intent tile = tile("parent1@jal", "opinion_poll");
		// For this school the tile targets ShowOpinuionPoll, and the test starts that intent.
		assertEquals(ShowOpinuionPoll.class.getName(), screen(tile));
		ShowOpinionPollNew poll = start(tile);
		// meanwhile the member has voted from another device
		server.add("vote", Row.of("SchId", "62", "QuestionId", "1", "MemberId", "6211", "Option", "No"));
		View q1 = row((RecyclerView) poll.findViewById(R.id.list_ques), 0);
		q1.findViewById(R.id.r1).performClick();
		q1.findViewById(R.id.OpinionSubmit).performClick();
		settle();
		assertEquals("Yes", server.last("MemberAnswerOpinionPollDotNetNewVersion").p("VoteForOption"));
		// The questions are fetched only once, so a refused vote triggers no reload and no success
		// toast, and the stub keeps the earlier vote.
		assertEquals(1, server.calls("QuestionOpinionPollDotNetNewVersion").size());
		assertFalse(ShadowToast.showedToast("Voted succesfully."));
		assertEquals("No", server.row("vote", "SchId", "62", "QuestionId", "1", "MemberId", "6211").get("Option"));
	}

	@Test
	public void feeDuesListTheBalancesWithATotalAndTheCacheOffline() {
		Showfeebill_smsproject bill = start(tile("parent1@bopal", "fees_dues"));
		assertEquals(asList("parent1@bopal", "4801"), asList(server.last("FeeBill").p("UserId"), server.last("FeeBill").p("StudentRollNo")));
		// TOTAL is the sum of the dues as a double: 7500.00 + 1500.00 gives 9000.0, hence one
		// decimal place where the rows show two.
		List<String> dues = asList("Tuition Fee | 7500.00", "Exam Fee | 1500.00", "TOTAL | 9000.0");
		assertEquals(dues, rows(bill, R.id.mylist));
		offline();
		assertEquals(dues, rows(start(Showfeebill_smsproject.class), R.id.mylist));
	}

	@Test
	public void feeDuesOfSchool70AndJalandharsBillPage() {
		Intent mvs = tile("parent1@mvs", "fees_dues");
		// This school's tile opens Showfeebill. With a single due, the total equals that due.
		assertEquals(Showfeebill.class.getName(), screen(mvs));
		assertEquals(asList("Tuition Fee | 3000.00", "TOTAL | 3000.0"), rows(start(mvs), R.id.mylist));
		assertEquals("7001", server.last("FeeBill").p("StudentRollNo"));
		Showfeebilljalandar jal = start(tile("parent1@jal", "feebill"));
		// The bill page here is a WebView whose URL carries the roll number and session.
		assertEquals("http://www.school.example/ProgramFiles/MemberMaster/FeeBill/FeeBillNewOnlineFrame.asp?RollNo=6201&Ses=2019-2020&Type=",
				shadowOf((WebView) jal.findViewById(R.id.webview_show_bill_jalandar)).getLastLoadedUrl());
	}

	@Test
	public void aChildWithNoBillOrNothingDueGetsNoDues() {
		signIn("parent2@bopal");
		// Each triple is roll number, child code and class, passed as extras. Both children must
		// get the "No Dues" dialog.
		for (String[] child : new String[][] {{"4802", "4812", "Class 5 A"}, {"4803", "4813", "Class 6 B"}}) {
			start(new Intent(app(), Showfeebill_smsproject.class).putExtra("STDrollno", child[0]).putExtra("STDCode", child[1]).putExtra("STDclass", child[2]));
			assertEquals("No Dues", dialogTitle());
			assertEquals("Fee not generated or no dues left.", dialogText());
			closeAll();
		}
	}

	@Test
	public void feeDuesTellOfAServerErrorAndShowNothingOnceLeft() throws Exception {
		signIn("parent1@bopal");
		// The proxy port is broken only while the screen starts, so only its first request fails.
		// The finally block restores it for later tests.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			start(Showfeebill_smsproject.class);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("Server Error", dialogTitle());
		closeAll();
		// The error dialog is kept. After leaving before the server answers, the latest dialog
		// must still be this one, so no new dialog appeared.
		android.app.AlertDialog shown = dialog();
		leaveBeforeTheServerAnswers(Showfeebill_smsproject.class);
		assertSame(shown, dialog());
	}

	@Test
	public void feeBillsStayOpenWhenTheUserComesBackToThem() {
		Showfeebill_smsproject bill = start(tile("parent1@bopal", "fees_dues"));
		// Both bill screens stay open when the user returns to them.
		comeBack(bill);
		assertFalse(bill.isFinishing());
		Showfeebilljalandar jal = start(tile("parent1@jal", "feebill"));
		comeBack(jal);
		assertFalse(jal.isFinishing());
	}

	@Test
	public void paymentTilesOpenThePaymentPageInTheBrowser() {
		// Payment tiles fire view intents whose query carries the roll number, the fee type
		// (SCHOOL or TRANSPORT) and the student type.
		Intent school = tile("parent1@bopal", "schoolfeepayment");
		assertEquals(Intent.ACTION_VIEW, school.getAction());
		assertEquals("http://203.0.113.10:910/ProgramFiles/OnlineFeePayment/FeeBill.asp?RollNo=4801&FeeType=SCHOOL&Stutype=PARENT", school.getDataString());
		Intent transport = tile("parent1@mvs", "trasportchargespayment");
		assertEquals("http://203.0.113.10:910/ProgramFiles/OnlineFeePayment/FeeBill.asp?RollNo=7001&FeeType=TRANSPORT&Stutype=PARENT", transport.getDataString());
		// The newer online payment tile opens a fixed external link.
		Intent online = tile("parent1@mvs", "onlinefeepaymentnew");
		assertEquals(Intent.ACTION_VIEW, online.getAction());
		assertEquals("https://eazypay.icicibank.com/eazypayLink?P1=YOUR_EAZYPAY_LINK_ID", online.getDataString());
	}

	@Test
	public void busDetailsShowTheChildsRouteAndTheCacheOffline() {
		ShowbusDetails bus = start(tile("parent1@bopal", "transportdetailsapp"));
		// The member lookup goes by roll number, and the route details by the member code.
		assertEquals("4801", server.last("BusMember").p("RollNo"));
		assertEquals("4811", server.last("PassangerBusDetails").p("CommmemId"));
		List<String> mine = asList("RouteName | Route 1 Bopal - Ghuma", "Area | Ghuma", "BusNo | GJ01 AB 1234", "PickingDropPoint | Ghuma Gam",
				"PickingTime | 07:20 AM", "DropTime | 02:30 PM");
		assertEquals(mine, rows(bus, R.id.mylist));
		offline();
		assertEquals(mine, rows(start(ShowbusDetails.class), R.id.mylist));
	}

	@Test
	public void aTeacherSeesTheirOwnRoute() {
		ShowbusDetails bus = start(tile("teacher1@bopal", "transportdetailsapp"));
		// A teacher's roll number is the member id with an "S" prefix, while the route lookup uses
		// the plain id.
		assertEquals(asList("S48901", "48901"), asList(server.last("BusMember").p("RollNo"), server.last("PassangerBusDetails").p("CommmemId")));
		assertEquals("Area | Bopal", rows(bus, R.id.mylist).get(1));
	}

	@Test
	public void aChildWithoutTransportIsToldSo() {
		signIn("parent2@bopal");
		ShowbusDetails bus = start(new Intent(app(), ShowbusDetails.class).putExtra("STDrollno", "4802").putExtra("STDCode", "4812")
				.putExtra("STDCodeArr", new String[] {"4812", "4813"}));
		// After the dialog is dismissed, the same message stays in the detail text.
		assertEquals("You are not using the transport facility.", dialogText());
		dialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("You are not using the transport facility.", text(bus, R.id.deatil));
	}

	@Test
	public void adminBusDetailsListTheRoutesStopsAndTheCacheOffline() {
		AdminBusDetail bus = start(tile("admin1@bopal", "transportdetailsapp"));
		Spinner routes = (Spinner) bus.findViewById(R.id.spinner1);
		assertEquals(2, routes.getAdapter().getCount());
		// The first of the two routes is loaded on start.
		assertEquals("1", server.last("AllBusRouteDetails").p("RouteId"));
		assertEquals("GJ01 AB 1234", text(bus, R.id.head_bus));
		List<String> stops = asList("Bopal | Bopal Crossroads | 07:10 AM | 02:40 PM", "Ghuma | Ghuma Gam | 07:20 AM | 02:30 PM");
		assertEquals(stops, rows(bus, R.id.mylist));
		// Picking the second route, which has no bus details, brings up a dialog instead of rows.
		routes.setSelection(1);
		settle();
		assertEquals("Bus Details are not define for this route.", dialogText());
		// Offline, the first route's bus and stops come from the cache.
		offline();
		bus = start(AdminBusDetail.class);
		assertEquals("GJ01 AB 1234", text(bus, R.id.head_bus));
		assertEquals(stops, rows(bus, R.id.mylist));
	}

	@Test
	public void progressAlertPicksTheClassSendsTheAlertAndListsTheSentOnes() {
		ShowProgressAlertIndex index = start(tile("teacher1@bopal", "progressalertapp"));
		ListView classes = (ListView) index.findViewById(R.id.mylist);
		assertEquals(asList("Class 5 A"), rows(index, R.id.mylist));
		classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
		ProgressMessage msg = start(next());
		// Submitting with an empty message is refused with "Invalid Input".
		click(msg, R.id.but_sub);
		assertEquals("Invalid Input", dialogTitle());
		((EditText) msg.findViewById(R.id.ed_msg)).setText("Class 5 A did very well in the science test.");
		click(msg, R.id.but_sub);
		assertEquals("Message sent successfully", dialogText());
		// The stored row carries client, section, class, message and the teacher's mobile number.
		Row sent = server.row("progressalert", "SentBy", "teacher1");
		assertEquals(asList("48", "51", "Class 5 A", "Class 5 A did very well in the science test.", "9804810001"),
				asList(sent.get("ClientId"), sent.get("SectionId"), sent.get("ClassName"), sent.get("Message"), sent.get("MobileNo")));
		// The sent-messages list is read from the local table, so a row is inserted there directly
		// before plain_btn opens the list.
		new ProgAlertForFacultyDataManager(app()).insertPROGESSFACULTYMSG("Class 5 A did very well in the science test.", "12/03/2025", "48901", "12/03/2025");
		click(index, R.id.plain_btn);
		assertEquals(asList("Class 5 A did very well in the science test. | 12/03/2025"), rows(start(next()), R.id.mylist));
	}

	@Test
	public void feeStructureAndMessagesFromParentsShowTheirCachedRows() {
		signIn("parent1@bopal");
		// Two structures for different classes are inserted, and only the one for the signed-in
		// child's class is listed.
		new FeeStructureDataBaseManager(app()).insertfeest("Tuition Fee", "12000", "Quarterly", "Class 5 A", "01/04/2025");
		new FeeStructureDataBaseManager(app()).insertfeest("Tuition Fee", "14000", "Quarterly", "Class 6 B", "01/04/2025");
		assertEquals(asList("Tuition Fee | 12000"), rows(start(tile("parent1@bopal", "fees_structure")), R.id.mylist));
		// Messages for two different teachers are inserted, and only the one for the signed-in
		// teacher is listed.
		new messagefromparentDataManager(app()).insertmsgfromparent("Please send Aarav's timetable.", "10/03/2025", "teacher1@bopal", "10/03/2025", "7");
		new messagefromparentDataManager(app()).insertmsgfromparent("Leave for Tara on Friday.", "11/03/2025", "teacher1@bhav", "11/03/2025", "8");
		assertEquals(asList("Please send Aarav's timetable. | 10/03/2025"), rows(start(tile("teacher1@bopal", "msgfrmparentapp")), R.id.mylist));
	}
}
