/*
 * Shows a logged-in student's fee bill in a full-screen WebView. onCreate reads the profile from
 * Home.sp1 when its login flag is set, shows a welcome line and the school name, and, if online,
 * loads the fee-bill page for the roll number. A progress dialog is shown while MyWebViewClient
 * loads pages. The exit button returns result 100 when there are two or more children. The logout
 * button wipes the stored login and returns result 200, and onActivityResult passes a 200 from a
 * child screen up the same way. The static active2 flag stops a second started instance.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class Showfeebilljalandar extends Activity {

	LinearLayout Feelayout;
	public static String StdCLASS;
	public static String StudentRollno;
	public static String  name;
	public static String   email;
	String ClassName;
	public static String  mobilenum;
	/**
	 * Static, so it is shared by every instance: onStart sets it, and onStop and onDestroy clear
	 * it.
	 */
	static boolean active2 = false;
	/**
	 * Rebuilt from the application context on every onCreate.
	 */
	static FeeBillDataBaseManager feebillmanager;
	String firstName;
	String category;
	String NEWclass;
	String TotalChild;
	String SchId;
	String WeekEnd1,WeekEnd2,WeekEnd3,WeekStartDay;
	String lastName;
	String StdRoll;
	String mobileNum;
	String memberType;
	String bannerrule;
	String banner1;

	static	String regId;
	public static SharedPreferences sp2;
	Boolean loginStatus,GCMPageStatus;
	String membertype;
	public static SharedPreferences sp3;
	ImageView  exitBtn;
	private Handler myHandler=new Handler();

	private static int myProgress;
	private ProgressBar progressBar;
	AlertDialogManager alert = new AlertDialogManager();
	public static SharedPreferences.Editor Ed;
	ImageView Lout;
	TextView head,noteTV,tv1,tv2,tvtot;



	int totalSMS = 0,firstIndex = 1, lastIndex = 5;
	ConnectionDetector cd;
	String StdCode="",lName,fName,schoolname;
	ProgressDialog pd;
	TextView head2;
	AsyncTask<Void, Void, Void> mRegisterTask;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hide the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_showfeebilljalandar);

		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);
		// Home.sp1 must already be bound by an earlier screen. When the login flag is false, none
		// of the profile fields below are read and they stay null.
		loginStatus = Home.sp1.getBoolean("login", false);
		head=(TextView)findViewById(R.id.head_time);
		 sp3 = getSharedPreferences("Loginbanner", 0);
		 sp2 = getSharedPreferences("Loginbanner1", 0);


		if(loginStatus){

			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno );
			System.out.println("------------------------------banner1="+banner1);
			System.out.println("------------------------------bannerrule="+bannerrule);
		}

		// StudentRollno is static, so if login is false it still holds whatever an earlier
		// instance stored.
		StdCLASS = ClassName;
		StdRoll = StudentRollno;
		if (StdCLASS != null) {
			StdCLASS.split(" ");
		}
		System.out.println("NEWclassss" +NEWclass);


		exitBtn=(ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// TotalChild is parsed as an integer each time the button is tapped, so it must
				// hold a number by then.
				if(Integer.parseInt(TotalChild)<2){
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				}
				else{
					System.out.println("Inside (TotalChild)>2");
					// Result 100 tells the caller this exit came from a multi-child account; with
					// a single child the activity finishes with no result set.
					setResult(100);
					finish();
				}
			}
		});




		System.out.println("after imgbtn----------------------------------------------------");


		System.out.println("Inside SHOWfeebill");
		System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone="+name+"/"+email);
		System.out.println("loginStatus SHOW"+loginStatus);

		// With first name F and last name L this yields "WELCOME F L". A null name is concatenated
		// as the text "null".
		String nameToDisplay = "Welcome";
		nameToDisplay=nameToDisplay.toUpperCase()+" "+firstName+" "+lastName;


		tv1.setText(nameToDisplay);
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		System.out.println("before imgbtn");

		feebillmanager=new FeeBillDataBaseManager(getApplicationContext());
		// creating connection detector class instance
		cd=new ConnectionDetector(getApplicationContext());
		// The WebView is only set up and loaded when online; otherwise only the toast appears and
		// the view stays empty.
		if(cd.isConnectingToInternet()){
			System.out.println("internet is not connected");


			WebView webview = (WebView) findViewById(R.id.webview_show_bill_jalandar);
			WebSettings webSettings = webview.getSettings();
			webview.getSettings().setJavaScriptEnabled(true);
			// Starts at 180 percent scale, with pinch zoom and on-screen zoom buttons enabled.
			webview.setInitialScale(180);
			webSettings.setSupportZoom(true);
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setDisplayZoomControls(true);
			// Shown before loadUrl so it covers the first load. MyWebViewClient dismisses it when
			// the page finishes and shows it again on each followed link.
			pd = new ProgressDialog(this);
			pd.setMessage("Please wait Loading...");
			pd.show();

			webview.setWebViewClient(new MyWebViewClient());
			// The roll number is appended unescaped, so a null StdRoll is sent as "RollNo=null".
			webview.loadUrl("http://www.school.example/ProgramFiles/MemberMaster/FeeBill/FeeBillNewOnlineFrame.asp?RollNo="+StdRoll+"&Ses=2019-2020&Type=");
			System.out.println("data-rr-"+StdRoll);
			String listtime=feebillmanager.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);

			// Files the page offers for download leave the WebView; the URL goes to whichever app
			// handles ACTION_VIEW for it.
			webview.setDownloadListener(new DownloadListener() {
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});
		}
		else{
			Toast.makeText(Showfeebilljalandar.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		}

		Lout=(ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Showfeebilljalandar.this);
				builder.setMessage(R.string.logouttext)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// update fcm
								IndexPage.WorkerTaskAndroidUserdetails_FCM objtst = new IndexPage().new WorkerTaskAndroidUserdetails_FCM();
								// Math.random() is in [0,1), so this value is in [1,1001); for
								// example 0.25 gives 251.0, sent as "251.0".
								double randomNum = 1000 * Math.random() + 1;
								String ssss = String.valueOf(randomNum);
								objtst.execute(ssss);


								// Splashscreen routes notification taps only when logout_status is
								// "true", so writing "false" sends later taps to Home instead.
								Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");
								Ed.commit();
								System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
								// Set before finishing so the caller, and any parent using
								// onActivityResult, sees a logout.
								setResult(200);

									System.out.println("loginStatus LOGOUT if"+loginStatus);
									System.out.println("Inside login loginStatus"+loginStatus);
									// This is the same "Login" file Splashscreen binds to
									// Home.sp1. On commit, clear() removes every key, including
									// ones not listed, and a null putString also removes its key.
									SharedPreferences sp = getSharedPreferences("Login", 0);
									SharedPreferences.Editor Ed=sp.edit();
									Ed.putString("pwd",null);
									Ed.putString("usrname",null);
									Ed.putString("sch",null);
									Ed.putString("SchId",null);
									Ed.putBoolean("login",false);
									Ed.putString("fName", null);
									Ed.putString("lName", null);
									Ed.putString("mobilenum", null);
									Ed.putString("category", null);
									Ed.putString("ClassName", null) ;
									Ed.putString("WeekStartDay",null);
									Ed.putString("WeekEnd1",null);
									Ed.putString("WeekEnd2",null);
									Ed.putString("WeekEnd3",null);
									Ed.putString("TotalChild",null);
									Ed.putString("StudentRollno", null) ;
									Ed.putString("feebillstatus", null) ;
									Ed.putString("alertstatus", null) ;
									Ed.putString("MsgToSchstatus", null) ;
									Ed.clear();
									Ed.commit();
									Home.usr1=null;
									Home.pass1=null;
									System.out.println("before finish"+Home.usr1);
									finish();
									Intent myIntent=new Intent(getApplicationContext(),Home.class);
									// NEW_TASK with CLEAR_TASK discards the existing back stack,
									// so Home becomes the only activity and back cannot return
									// here.
									myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(myIntent);
								}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}



	/**
	 * Keeps in-page navigation inside this WebView and drives the shared progress dialog pd.
	 */
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true stops the system from opening a separate
			// browser.
			view.loadUrl(url);
			if (!pd.isShowing()) {
				pd.show();
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			System.out.println("on finish");
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A child that logged out returns 200. This screen repeats 200 and closes, so the logout
		// unwinds up the chain.
		if (resultCode == 200)
		{
			setResult(200);
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Finishes without setResult, so the caller receives the default cancelled result.
		finish();
	}
	@Override
	protected void onDestroy() {
		active2 = false;
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();

	}
	@Override
	public void onStop() {
		super.onStop();
		active2 = false;
	}
	@Override
	public void onStart() {
		super.onStart();
		// A start that finds the flag already set, without an onStop in between, finishes this
		// instance and resets the flag for the next start.
		if(active2){
			active2 = false;
			finish();
		}else{
			active2 = true;
		}
	}


}
