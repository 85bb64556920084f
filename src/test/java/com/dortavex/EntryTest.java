/*
 * Covers the way into the app and out of it: launch through the splash screen, each sign-in
 * answer, the menu tiles shown per user category, the child pickers that pass a child's values on,
 * and logout. Tests call signIn, start a screen and click, then read the Intent the screen started
 * or the dialog, prefs and server requests that followed. One test makes the network fail by
 * pointing the HTTP proxy at port 1, and restores the setting afterwards.
 */
package com.dortavex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/** Start, sign-in, menu, child picker, logout. */
public class EntryTest extends AppTestBase {

	@Test
	public void launcherStartReachesHomeOnlineAndOffline() {
		// The app is started as the launcher starts it, and both online and offline the splash
		// screen moves on to Home.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), Splashscreen.class);
		start(launch);
		assertEquals(Home.class.getName(), next().getComponent().getClassName());
		offline();
		start(launch);
		assertEquals(Home.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void signInAnswersEachInputAndKeepsTheTrialCheck() {
		Home home = start(Home.class);
		EditText user = (EditText) home.findViewById(R.id.editText1), pass = (EditText) home.findViewById(R.id.editText2);
		// Each click of the sign-in image checks the fields in turn: empty fields, then a user id
		// with no school part, then a wrong password, then an account whose trial has ended.
		click(home, R.id.imageView1);
		assertEquals("Invalid Input", dialogTitle());
		user.setText("parent1");
		pass.setText("pass123");
		click(home, R.id.imageView1);
		assertEquals("Invalid User Id", dialogTitle());
		// A rejected id is also reported to the server, as typed.
		assertEquals("parent1", server.last("MobileAppExceptionReport").p("Userid"));
		user.setText("parent1@bopal");
		pass.setText("wrong");
		click(home, R.id.imageView1);
		assertEquals("Invalid User", dialogTitle());
		pass.setText("pass123");
		click(home, R.id.imageView1);
		assertEquals("Your free trial period has expired. To continue to use the service please register with the school.", dialogText());
		// The trial refusal leaves the login flag unset, so the next start asks again.
		assertFalse(prefs("Login").getBoolean("login", false));
	}

	@Test
	public void menuTilesFollowTheSchoolFlagsPerCategory() {
		signIn("parent1@bopal");
		IndexPage menu = start(IndexPage.class);
		assertEquals(" Bopal Public School", ((TextView) menu.findViewById(R.id.textView2)).getText().toString());
		// Tile names are compared in screen order, repeats included; parents, teachers and admins
		// of the same school each get their own set and order.
		assertEquals(asList("alertapp", "smsapp", "newsapp", "fees_structure", "assignmentapp", "assignmentapp", "progressalertapp",
				"msgtoschapp", "transportalertapp", "imggalleryapp", "transportdetailsapp", "communicationapp", "fees_dues", "calendar",
				"syallbus", "transport_attendance", "opinion_poll", "noticesandcirculars", "apply_leave_", "schoolfeepayment",
				"urgentinfoindex", "profileindex", "contactusindex"), tiles(menu));
		// Tapping a tile starts its screen.
		tapTile(menu, "newsapp");
		assertEquals(ShowNews.class.getName(), next().getComponent().getClassName());
		tapTile(menu, "calendar");
		ShowCalender calendar = start(next());
		assertEquals("Calendar", ((TextView) calendar.findViewById(R.id.head_time)).getText().toString());
		closeAll();
		signIn("teacher1@bopal");
		assertEquals(asList("smsapp", "newsapp", "alertapp", "assignmentapp", "assignmentapp", "transportalertapp", "msgfrmparentapp",
				"imggalleryapp", "transportdetailsapp", "communicationapp", "calendar", "opinion_poll", "noticesandcirculars",
				"lession_plan_icon", "librarary_icon", "urgentinfoindex", "profileindex", "contactusindex", "progressalertapp",
				"daily_attendance"), tiles(start(IndexPage.class)));
		closeAll();
		signIn("admin1@bopal");
		assertEquals(asList("smsapp", "alertapp", "newsapp", "transportalertapp", "imggalleryapp", "msgfrmparentapp", "transportdetailsapp",
				"communicationapp", "calendar", "opinion_poll", "transport_attendance", "urgentinfoindex", "contactusindex"),
				tiles(start(IndexPage.class)));
	}

	@Test
	public void pickingTheSecondChildOpensTheTileWithItsValues() {
		signIn("parent2@jal");
		tapTile(start(IndexPage.class), "homework1");
		ParentChildPage picker = start(next());
		// The buttons take their child's index as view id, so id 1 is the second child.
		Button second = (Button) picker.findViewById(1);
		assertEquals("Riya Das (Class 6 B)", second.getText().toString());
		second.performClick();
		Intent homework = next();
		assertEquals(HomeWork_Activity.class.getName(), homework.getComponent().getClassName());
		// The tile's extras carry the second child's values as the stub server holds them.
		assertEquals(asList("62103", "6203", "7", "6", "62"), asList(homework.getStringExtra("Studentuserid"),
				homework.getStringExtra("SRN"), homework.getStringExtra("sid"), homework.getStringExtra("cid"), homework.getStringExtra("csid")));
		closeAll();
		ParentChildForMessage forMessage = start(ParentChildForMessage.class);
		// Here id 0, the first child, opens the message screen with that child's name, class, roll
		// number and code.
		forMessage.findViewById(0).performClick();
		Intent msg = next();
		assertEquals(ShowMsgToSchToParentIndex.class.getName(), msg.getComponent().getClassName());
		assertEquals(asList("Kunal Das", "Class 5 A", "6202", "6212"), asList(msg.getStringExtra("STDName"),
				msg.getStringExtra("STDclass"), msg.getStringExtra("STDrollno"), msg.getStringExtra("STDCode")));
	}

	@Test
	public void childPickerForMessagesFreesTheScreenWhenTheLoadFailsAndStillLogsOut() {
		signIn("parent2@jal");
		ParentChildForMessage.sp2 = null; // as at process start: no child list built yet
		String port = System.getProperty("http.proxyPort");
		// With the proxy port set to 1, HTTP requests cannot reach the server, so the child-list
		// load fails; finally puts the old port back so that later tests connect again.
		System.setProperty("http.proxyPort", "1");
		ParentChildForMessage picker;
		try {
			picker = start(ParentChildForMessage.class);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// After the failed load the progress dialog must be gone, leaving the logout button
		// usable.
		assertFalse(picker.pd.isShowing());
		click(picker, R.id.imageView2);
		assertTrue(picker.isFinishing());
		assertFalse(prefs("Login").getBoolean("login", false));
	}

	@Test
	public void logoutClearsTheSignInAndSendsARandomDeviceToken() {
		signIn("parent1@bopal");
		IndexPage menu = start(IndexPage.class);
		click(menu, R.id.imageView2);
		// Logout asks first, and the positive button confirms it.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent home = next();
		assertEquals(Home.class.getName(), home.getComponent().getClassName());
		// CLEAR_TASK on the Home Intent drops the earlier screens from the back stack.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertFalse(prefs("Login").getBoolean("login", false));
		assertEquals(null, prefs("Login").getString("usrname", null));
		// The stored logout status is the string false, not a boolean.
		assertEquals("false", prefs("logout").getString("logout_status", null));
		assertEquals("parent1@bopal", server.last("AndroidUserdetails_FCM").p("UserId"));
		// The token has the shape of a decimal number, such as 0.5 or 1.5E10.
		assertTrue(server.last("AndroidUserdetails_FCM").p("DeviceToken").matches("\\d+\\.\\d+(E\\d+)?"));
		assertTrue(menu.isFinishing());
	}
}
