/*
 * Handles Google Cloud Messaging callbacks for registration, incoming messages, deleted-message
 * notices and errors, and passes each callback's text to CommonUtilities.displayMessage. New
 * registration ids go to the app server together with the name, email and student code held in
 * IndexPage's static fields. Incoming messages raise a status-bar notification, but only while the
 * logout preference reads true. They are also saved under PassChange in the Login preferences once
 * the splash preference shows the app has run. Notification ids come from a counter kept in the
 * ParentChild preferences, so each new notification gets its own id instead of replacing the
 * previous one.
 */
package com.dortavex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
		Log.i(TAG, "Inside SENDER_ID " + "YOUR_GCM_SENDER_ID");
	}

	/**
	 * Reloaded from the splash preferences on every message; only a value above 0 lets the message
	 * be stored.
	 */
	int appTime;

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		CommonUtilities.displayMessage(context,
				"Your device registred with GCM");
		
		Log.d("NAME", IndexPage.name);
		// Sends the registration id with IndexPage's static name, email and student code, so those
		// must be set before registration completes.
		ServerUtilities.register(context, IndexPage.name,IndexPage.email,IndexPage.StudentCode, registrationId);
		Log.i(TAG, "onRegistered");
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_unregistered));
		ServerUtilities.unregister(context, registrationId);
		Log.i(TAG, "onUnregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		Log.i(TAG, "onMessage");
		// The text comes from the extra named price; Bundle.getString gives null when that extra
		// is absent, and the null is passed on as is.
		String message = intent.getExtras().getString("price");

		
		CommonUtilities.displayMessage(context, message);
		
		Log.i(TAG, "Message ="+ message);
		// notifies user
		generateNotification(context, message);
		
		Splashscreen.sp = getSharedPreferences("splash", 0);
		
		appTime = Splashscreen.sp.getInt("app1sttime", 0);
		System.out.println("appTime inside gcmmmmmmmm..."+appTime);
		
		// With the default 0, meaning app1sttime was never written, the message is shown but not
		// saved.
		if(appTime >0)
		{
			System.out.println("inside appTime=============================="+appTime);
			
			Home.sp1 = getSharedPreferences("Login", 0);
			Home.Ed = Home.sp1.edit();
			
			System.out.println("inside appTime=============================="+appTime);
			
			// The null check keeps trim from running on a message that lacked the price extra;
			// without it, PassChange keeps its earlier value.
			if(message != null)
			{
				System.out.println("Message=============================="+message.trim());
				Home.Ed.putString("PassChange",message.trim());
				System.out.println("Message=============================="+message.trim());
			}

			System.out.println("inside appTime=============================="+appTime);
			Home.Ed.commit();
			System.out.println("inside appTime=============================="+appTime);
			
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		  Log.i(TAG, "Received deleted messages notification");
		  Log.i(TAG, "onDeletedMessages");
		      String message = getString(R.string.gcm_deleted, total);
		      CommonUtilities.displayMessage(context, message);
		        System.out.println("Hai deleted");
		      // notifies user
		      generateNotification(context, message);
		 }

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		return super.onRecoverableError(context, errorId);
	}

	int notificationcount;

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	void generateNotification(Context context, String message) {
		Home.splogin = getSharedPreferences("logout", 0);

		// Putting the constant first means a missing logout_status (null) just skips the
		// notification.
		if ("true".equals(Home.splogin.getString("logout_status", null))) {

			Log.i(TAG, "Inside generateNotification message " + message);
			Log.i(TAG, "Inside generateNotification context" + context);

			long when = System.currentTimeMillis();
			/** Create a status notification using the icon provided */

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.smslogo,
					message, when);

			Log.i(TAG, "Inside generateNotification title "
					+ context.getString(R.string.app_name));
			Intent notificationIntent = new Intent(context, Splashscreen.class);
			notificationIntent.putExtra("GCMPageStatus", true);
			// CLEAR_TOP together with SINGLE_TOP reuses an existing Splashscreen at the top of the
			// task instead of stacking a new one, and the GCMPageStatus extra marks the launch as
			// coming from this notification.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent intent = notification.contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);

			// Auto-cancel removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// Play default notification sound
			notification.defaults |= Notification.DEFAULT_SOUND;

			// Vibrate if vibrate is enabled
			notification.defaults |= Notification.DEFAULT_VIBRATE;

			Log.i(TAG, "Inside generateNotification title----------- ");

			IndexPage.sp2 = getSharedPreferences("ParentChild", 0);
			// Next notification id, default 0. For example, a stored 3 shows id 3 and saves 4,
			// while a first run shows id 0 and saves 1, so ids keep rising and none overwrite the
			// last.
			notificationcount = IndexPage.sp2.getInt("getID", 0);

			System.out.println("notificationcount" + notificationcount);

			/** Set a unique ID for the notification */
			if (notificationcount > 0) {
				System.out.println("notificationcount inside >>>>>>>>>>>>>>>>>>>>>>>>>>>0"
						+ notificationcount);
				notificationManager.notify(notificationcount, notification);
				notificationcount = notificationcount + 1;
				SharedPreferences.Editor editor = IndexPage.sp2.edit();
				editor.putInt("getID", notificationcount);
				editor.commit();

			} else {
				System.out.println("notificationcount inside>>>>>>>>>>>>>>>>>>>>>>>>else"
						+ notificationcount);
				notificationManager.notify(notificationcount, notification);
				notificationcount = 1;

				IndexPage.sp2 = getSharedPreferences("ParentChild", 0);
				SharedPreferences.Editor editor = IndexPage.sp2.edit();
				editor.putInt("getID", notificationcount);
				editor.commit();
			}

		}
	}

}
