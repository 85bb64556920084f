/*
 * Entry screen that decides where the app opens. With a non-empty "title" extra and logout_status
 * "true" in the "logout" preferences, it splits the notification payload on "||" and starts the
 * screen for its type. In every other case it opens Home when offline, or runs forceUpdate when
 * online. With no extras, a zero "counter" in the Login preferences sends the same check through
 * the IntentLauncher thread. onRestart repeats the online check each time the screen comes back.
 */
package com.dortavex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.util.regex.Pattern;

public class Splashscreen extends Activity {
	private static String TAG = "com.dortavex.Splashscreen";
	private static long SLEEP_TIME = 5;

	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	public static boolean FCMPageStatus;

	String title ="", message ="", messagetoShow = "";
	String url,filepath_ID;
	String fileshow;
	String notificationStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// AppCount4GCM is read from the "splash" file but is not used further in this screen.
		sp = getSharedPreferences("splash", 0);
		AppCount4GCM = sp.getInt("app1sttime", 0);
		System.out.println("inside splashScreen FCMPageStatus"+ FCMPageStatus);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);



        setContentView(R.layout.splashlayout);
		// creating connection detector class instance
		cd = new ConnectionDetector(getApplicationContext());

		getIntent().getExtras();
		bundle = new Bundle();
		System.out.println("dataa-----11-----"+getIntent().getExtras());
		if (getIntent().getExtras() != null) {
			System.out.println("dataa----------");
			// Only the title, MessageNotShow and message keys are copied; other keys are only
			// logged. getString returns null for a key whose value is not a String.
			for (String key: getIntent().getExtras().keySet()) {

				System.out.println("dataa--------222--"+getIntent().getExtras().getString(key));

				if(key.equals("title")){
					title = getIntent().getExtras().getString(key);
					System.out.println("title---" + getIntent().getExtras().getString(key)+" "+getIntent().getExtras().getString(key));
				}
				if(key.equals("MessageNotShow")){
					message = getIntent().getExtras().getString(key);
					System.out.println("message--11-" + getIntent().getExtras().getString(key));
				}
				if(key.equals("message")){
					messagetoShow = getIntent().getExtras().getString(key);
					System.out.println("message---" + getIntent().getExtras().getString(key));

				}
			}

			// Only extras carrying a non-empty title are routed to a content screen.
			if (title.length() > 0) {
				Home.splogin = getSharedPreferences("logout", 0);
				Home.splogin.getString("logout_status", null);
				// to check the homepage as Home or Index
				if ("true".equals(Home.splogin.getString("logout_status", null))) {

					Log.i(TAG, "Inside generateNotification message " + message);
					Log.i(TAG, "Inside generateNotification context" + this);
					// A missing payload becomes the empty status, which is why the empty-status
					// branch below never reads separated.
					if (message == null) {
						notificationStatus = "";
					} else {
						// Pattern.quote is needed because "|" is regex alternation. For example
						// "News||a||T||u" splits into News, a, T, u, so index 0 is the type and
						// later indexes are type-specific fields.
						separated = message.split(Pattern.quote("||"));
						notificationStatus = separated[0];
					}

					if (notificationStatus.equalsIgnoreCase("News")) {
						String NewsTitle = separated[2];
						url = separated[3];
						System.out.println("---------------------url" + url);

						// The literal text "null" in field 3 means there is no link, so the news
						// list opens instead of a browser.
						if (!separated[3].equals("null")) {

							// Only spaces are encoded; for example "a b.pdf" becomes "a%20b.pdf".
							filepath_ID = url.replaceAll(" ", "%20");
							Intent notifyIntent = new Intent(this, DpsBrowser.class);
							notifyIntent.putExtra("FCMPageStatus", true);
							notifyIntent.putExtra("url", filepath_ID);

							notifyIntent.putExtra("notificationStatus", notificationStatus);
							startActivity(notifyIntent);
						}

						else  {
							Intent notifyIntent = new Intent(this, ShowNews.class);
							notifyIntent.putExtra("FCMPageStatus", true);
							notifyIntent.putExtra("notificationStatus", "News_Sub");
							startActivity(notifyIntent);

						}
					}
					else if (notificationStatus.equalsIgnoreCase("Alert")) {
						String AlertMessage = separated[1];

							Intent notifyIntent = new Intent(this, ShowAlert.class);
							notifyIntent.putExtra("FCMPageStatus", true);
							notifyIntent.putExtra("notificationStatus", notificationStatus);
							startActivity(notifyIntent);
					}
					else if (notificationStatus.equalsIgnoreCase("HomeWork")) {
						Home.sp1 = getSharedPreferences("Login", 0);
						// This is the same threshold as the exit button in Showfeebilljalandar.
						// With one child, homework opens directly; otherwise the child picker
						// opens first.
						if(Integer.parseInt(Home.sp1.getString("TotalChild", null))<2){
							String HomeWork = separated[1];
							Intent notifyIntent = new Intent(this, HomeWork_Activity.class);
							notifyIntent.putExtra("FCMPageStatus", true);
							notifyIntent.putExtra("notificationStatus", notificationStatus);
							startActivity(notifyIntent);
						}
						else {
							String HomeWork = separated[1];
							// Committed synchronously, so btnName is stored before ParentChildPage
							// starts and reads it.
							getSharedPreferences("ParentChild", MODE_PRIVATE).edit().putString("btnName", "Homework").commit();
							Intent notifyIntent = new Intent(this, ParentChildPage.class);
							notifyIntent.putExtra("FCMPageStatus", true);
							notifyIntent.putExtra("notificationStatus", notificationStatus);
							startActivity(notifyIntent);
						}
					}
					else if (notificationStatus.equalsIgnoreCase("Sms")) {
						String SMS = separated[1];
						Intent notifyIntent = new Intent(this, ShowSMS.class);
						notifyIntent.putExtra("FCMPageStatus", true);
						notifyIntent.putExtra("notificationStatus", notificationStatus);
						startActivity(notifyIntent);
					}




					else if(notificationStatus.equalsIgnoreCase("Communication")){
						// Communication payloads carry title at index 1, message at 2, admission
						// number at 3 and student id at 4. These locals shadow the title and
						// message fields.
						String title = separated[1];
						String studentid = separated[4];
						String admno = separated[3];
						String message = separated[2];
						Intent notifyIntent = new Intent(this, ShowCommunictionURL.class);
						notifyIntent.putExtra("FCMPageStatus", true);
						notifyIntent.putExtra("StrMsg", title);
						notifyIntent.putExtra("PROJType", admno);
						notifyIntent.putExtra("AttachType", studentid);
						notifyIntent.putExtra("notificationStatus", notificationStatus);
						System.out.println("notification"+title);
						System.out.println("notification1"+admno);
						System.out.println("notification2"+studentid);
						System.out.println("notification3"+message);
						startActivity(notifyIntent);
					}
					else if (notificationStatus.equalsIgnoreCase("TeacherAlert")) {
						String MsgFrmSchl = separated[1];
						Intent notifyIntent = new Intent(this, ShowProgAlertForParent.class);
						notifyIntent.putExtra("FCMPageStatus", true);
						notifyIntent.putExtra("notificationStatus", notificationStatus);
						startActivity(notifyIntent);
					}

					else if (notificationStatus.equalsIgnoreCase("Gallery")) {
						// Indexes 1 to 6 are read, so a Gallery payload needs at least seven
						// fields or an ArrayIndexOutOfBoundsException is thrown.
						Boolean notification_status = true;
						String session = separated[1];
						String KEYid = separated[2];
						String KEYNAME = separated[3];
						String CATNAME = separated[4];
						String Cat_id = separated[5];
						String wing = separated[6];
						Intent notifyIntent = new Intent(this, pagermainactivity.class);
						Intent launchManagementVC = new Intent(this, pagermainactivity.class);
						launchManagementVC.putExtra("FCMPageStatus", true);
						launchManagementVC.putExtra("Session", KEYid);
						launchManagementVC.putExtra("KEYid", KEYNAME);
						launchManagementVC.putExtra("KEYNAME", CATNAME);
						launchManagementVC.putExtra("CATNAME", Cat_id);
						launchManagementVC.putExtra("Wing", wing);
						launchManagementVC.putExtra("notification_status", notification_status);
						startActivity(launchManagementVC);

					}
					else if (notificationStatus.equalsIgnoreCase("Assignment")) {
						String Assignment = separated[1];
						String CLASS = separated[2];
						String code = separated[3];
						Intent notifyIntent = new Intent(this, Assignment_PREVIOUS.class);
						notifyIntent.putExtra("FCMPageStatus", true);
						notifyIntent.putExtra("STDclass", CLASS);
						notifyIntent.putExtra("STDCode", code);
						notifyIntent.putExtra("notificationStatus", notificationStatus);

						startActivity(notifyIntent);
					}

					else if (notificationStatus.equalsIgnoreCase("TransportAlert")) {
						String Assignment = separated[1];

						Intent notifyIntent = new Intent(this, BusAlert.class);
						notifyIntent.putExtra("FCMPageStatus", true);
						startActivity(notifyIntent);

					} else if (notificationStatus.equalsIgnoreCase("Opinion poll")) {
						String Opinion = separated[1];

						Intent notifyIntent = new Intent(this, ShowOpinionPollNew.class);
						notifyIntent.putExtra("FCMPageStatus", true);
						startActivity(notifyIntent);
					} else if (notificationStatus.equalsIgnoreCase("NoticesCircular")) {
						String NoticesCircular = separated[1];

						// Unlike the other branches, this starts ShowNoticeCircular with no
						// extras.
						Intent notifyIntent = new Intent(this, ShowNoticeCircular.class);
						startActivity(notifyIntent);

					}
					else if (notificationStatus.equalsIgnoreCase("")) {
						System.out.println("------------------Sample Person");
						Intent notifyIntent = new Intent(this, IndexPage.class);
						notifyIntent.putExtra("FCMPageStatus", true);
						startActivity(notifyIntent);
					}
					else{
						Intent notifyIntent = new Intent(this, IndexPage.class);
						notifyIntent.putExtra("FCMPageStatus", true);
						startActivity(notifyIntent);
					}

				} else {
					// When the user is not logged in, the payload is ignored and the normal
					// startup path runs.
					if (!cd.isConnectingToInternet()) {

						Intent in = new Intent(this, Home.class);
						startActivity(in);
					} else {
						forceUpdate();
					}

				}
			} else {
				if (!cd.isConnectingToInternet()) {

					Intent in = new Intent(this, Home.class);
					startActivity(in);
				} else {
					forceUpdate();
				}

			}
		} else {

			// Without extras the app was opened normally, and the Login file's counter picks
			// between the thread and the inline check.
			Home.sp1 = getSharedPreferences("Login", 0);

			if (Home.sp1.getInt("counter", 0) == 0) {
				// This runs the same online check as the else branch, but on a separate thread,
				// with any exception logged instead of propagated.
				new IntentLauncher().start();
			}
			else {
				if (!cd.isConnectingToInternet()) {
					Intent myIntent=new Intent(Splashscreen.this,Home.class);
					startActivity(myIntent);
					finish();
				} else {
					forceUpdate();
				}

			}
		}

	}

	/**
	 * Reads this package's versionName and hands it, with this activity, to ForceUpdateAsync,
	 * which decides what happens next.
	 */
	public void forceUpdate(){
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo for this app's own name normally succeeds; if it threw, packageInfo
			// would stay null.
			packageInfo = packageManager.getPackageInfo(getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String currentVersion = packageInfo.versionName;
		System.out.print(currentVersion);

		new ForceUpdateAsync(currentVersion,this).execute();
	}



    /**
     * Offline it opens Home and finishes; online it calls forceUpdate from this background thread.
     */
    private class IntentLauncher extends Thread {
        @Override
        public void run() {
            try {
				if (!cd.isConnectingToInternet()) {
					Intent intent = new Intent(Splashscreen.this, Home.class);
					startActivity(intent);
					finish();
				} else {
					forceUpdate();
				}

            } catch (Exception e) {
				Log.e(TAG, e.getMessage());
            }
        }
    }


	/**
	 * Each return to this screen repeats the connectivity check: offline reopens Home and
	 * finishes, online runs forceUpdate again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (!cd.isConnectingToInternet()) {
			Intent in = new Intent(this, Home.class);
			startActivity(in);
			finish();

		} else {
			forceUpdate();
		}
	}


	/**
	 * Set only when a message payload is present; it stays null otherwise.
	 */
	String[] separated;
	Bundle bundle;
	public static SharedPreferences sp;
	int AppCount4GCM  = 0;
}
