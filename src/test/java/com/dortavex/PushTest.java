package com.dortavex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.widget.TextView;

import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.SchoolServer.Row;

/** The push token reaches the school's server; a push message becomes a notification; a notification opens its screen. */
public class PushTest extends AppTestBase {

	/** A fresh process for Firebase: the library keeps its app, token store and Play-services look-up in statics. */
	@Before
	public void firebaseStart() {
		firebaseStop();
		Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.dortavex.firebaseinitprovider");
	}

	@After
	public void firebaseStop() {
		FirebaseInstanceId.clearInstancesForTest();
		FirebaseApp.clearInstancesForTest();
	}

	@Test
	public void theDevicesPushTokensReachTheSchoolServer() throws Exception {
		signIn("parent1@bopal");
		// No Google Play services on the device: no token comes back, the menu works and nothing is sent.
		IndexPage menu = start(IndexPage.class);
		await(() -> ShadowLog.getLogsForTag("com.dortavex.IndexPage").stream().anyMatch(l -> l.msg.equals("getInstanceId failed")));
		assertTrue(tiles(menu).contains("communicationapp"));
		assertEquals(null, server.last("AndroidUserdetails_FCM"));
		closeAll();

		// With Play services, firebase-iid's token request is answered with a token, which IndexPage sends to the school.
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		gms.requestedPermissions = new String[] {"com.google.android.c2dm.permission.SEND"};
		gms.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
		shadowOf(app().getPackageManager()).installPackage(gms);
		start(IndexPage.class);
		await(() -> tokenRequest() != null);
		Intent request = tokenRequest();
		Message reply = Message.obtain();
		reply.obj = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", request.getStringExtra("kid") + "fcm-token-1");
		((Messenger) request.getParcelableExtra("google.messenger")).send(reply);
		await(() -> server.last("AndroidUserdetails_FCM") != null);
		Row stored = server.row("devicetoken", "UserId", "parent1@bopal");
		assertEquals(asList("9804820001", "fcm-token-1", "4811"), asList(stored.get("MobileNo"), stored.get("DeviceToken"), stored.get("Commmem_id")));

		// GCM's registration callback posts the id with IndexPage's member details through ServerUtilities.
		Robolectric.buildService(GCMIntentService.class, new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "gcm-1"))
				.create().startCommand(0, 1);
		await(() -> server.row("gcmdevice", "regId", "gcm-1") != null);
		Row gcm = server.row("gcmdevice", "regId", "gcm-1");
		assertEquals(asList("parent1@bopal", "9804820001", "4811"), asList(gcm.get("name"), gcm.get("email"), gcm.get("StudentCode")));
	}

	@Test
	public void aPushMessageBecomesANotificationThatOpensTheApp() {
		signIn("parent1@bopal");
		prefs("splash").edit().putInt("app1sttime", 1).commit(); // the app has run before (IndexPage leaves this on closing)
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		push("Alert||School stays closed tomorrow");
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals(R.drawable.smslogo, n.icon);
		assertEquals("Alert||School stays closed tomorrow", n.tickerText.toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Splashscreen.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("GCMPageStatus", false));
		// the next message gets a notification of its own; after logout none is posted
		push("Sms||Fee due on Friday");
		assertEquals("Sms||Fee due on Friday", shadowOf(nm).getNotification(1).tickerText.toString());
		prefs("logout").edit().putString("logout_status", "false").commit();
		push("News||3||Annual day||null");
		assertEquals(2, shadowOf(nm).size());
	}

	@Test
	public void aNotificationOpensTheScreenOfItsType() {
		signIn("parent1@bopal");
		assertEquals("DpsBrowser FCMPageStatus=true notificationStatus=News url=http://www.school.example/News/48/Sports%20day.pdf",
				routed("News||7||Sports day||http://www.school.example/News/48/Sports day.pdf"));
		assertEquals("http://www.school.example/News/48/Sports%20day.pdf", shadowOf(((DpsBrowser) start(opened)).webview).getLastLoadedUrl());
		assertEquals("ShowNews FCMPageStatus=true notificationStatus=News_Sub", routed("News||7||Sports day||null"));
		assertEquals("ShowAlert FCMPageStatus=true notificationStatus=Alert", routed("Alert||School stays closed tomorrow"));
		assertEquals("HomeWork_Activity FCMPageStatus=true notificationStatus=HomeWork", routed("HomeWork||Mathematics page 12"));
		assertEquals("ShowSMS FCMPageStatus=true notificationStatus=Sms", routed("Sms||Fee due on Friday"));
		assertEquals("ShowCommunictionURL AttachType=No FCMPageStatus=true PROJType=.net StrMsg=2 notificationStatus=Communication",
				routed("Communication||2||Annual day rehearsal||.net||No"));
		ShowCommunictionURL message = start(opened);
		assertEquals("2", server.last("SMSReadCommunication_DotNet").p("MId"));
		assertEquals("Annual day rehearsal", ((TextView) message.findViewById(R.id.txt_sub)).getText().toString());
		assertEquals("ShowProgAlertForParent FCMPageStatus=true notificationStatus=TeacherAlert", routed("TeacherAlert||Aarav did well in the test"));
		assertEquals("pagermainactivity CATNAME=Events FCMPageStatus=true KEYNAME=Annual Day KEYid=12 Session=2024-2025 Wing=Primary notification_status=true",
				routed("Gallery||New photos||2024-2025||12||Annual Day||Events||Primary"));
		assertEquals("Assignment_PREVIOUS FCMPageStatus=true STDCode=4811 STDclass=Class 5 A notificationStatus=Assignment",
				routed("Assignment||Mathematics worksheet||Class 5 A||4811"));
		assertEquals("BusAlert FCMPageStatus=true", routed("TransportAlert||Bus 4 is late"));
		assertEquals("ShowOpinionPollNew FCMPageStatus=true", routed("Opinion poll||Sports meet day"));
		assertEquals("ShowNoticeCircular", routed("NoticesCircular||Holiday notice"));
		assertEquals("IndexPage FCMPageStatus=true", routed("Holiday||Diwali"));
		closeAll();
		// a parent of two picks the child first, whose homework opens whatever tile was used last; after logout a notification opens the sign-in
		signIn("parent2@bopal");
		tapTile(start(IndexPage.class), "smsapp");
		next();
		closeAll();
		assertEquals("ParentChildPage FCMPageStatus=true notificationStatus=HomeWork", routed("HomeWork||Mathematics page 12"));
		start(opened).findViewById(1).performClick();
		Intent homework = next();
		assertEquals(HomeWork_Activity.class.getName(), homework.getComponent().getClassName());
		assertEquals(asList("48103", "4803"), asList(homework.getStringExtra("Studentuserid"), homework.getStringExtra("SRN")));
		prefs("logout").edit().putString("logout_status", "false").commit();
		assertEquals("Home", routed("Alert||School stays closed tomorrow"));
	}

	/** firebase-iid's token request, a broadcast to Play services carrying the Messenger to answer on. */
	private static Intent tokenRequest() {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("com.google.iid.TOKEN_REQUEST".equals(i.getAction())) return i;
		return null;
	}

	/** GCM hands the message to the service as the "price" extra; the service's last step keeps it in the sign-in prefs. */
	private static void push(String message) {
		Robolectric.buildService(GCMIntentService.class, new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("price", message)).create().startCommand(0, 1);
		await(() -> message.equals(prefs("Login").getString("PassChange", null)));
	}

	private Intent opened;

	/** Taps a notification carrying the message (FCM starts the launcher screen with its data): the screen opened and its extras. */
	private String routed(String message) {
		String type = message.split("\\|\\|")[0];
		start(new Intent(app(), Splashscreen.class).putExtra("title", type).putExtra("message", message).putExtra("MessageNotShow", message));
		opened = next();
		StringBuilder b = new StringBuilder(opened.getComponent().getShortClassName().replace(".", ""));
		Bundle extras = opened.getExtras();
		if (extras != null)
			for (String k : new TreeSet<>(extras.keySet())) b.append(' ').append(k).append('=').append(extras.get(k));
		return b.toString();
	}

	private static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			settle();
		}
	}
}
