/*
 * Shows a school's news list, first from a local news database and then, when a connection exists,
 * from a SOAP web service queried on a background task. onCreate reads the logged-in user's
 * details from the "Login" preferences, shows any cached rows and starts WorkerTask. The task
 * fills the shared data (display text) and str (links) arrays, and onPostExecute then rebuilds the
 * list, rewrites the database rows and makes taps open each item's link. The logout button clears
 * the stored preferences and restarts at Home with a cleared task. Because active3 is static and
 * is cleared only in onStop and onDestroy, onStart finishes this instance if the flag is already
 * set.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowNews extends Activity {

	/**
	 * Static, so these values stay readable from other classes after this page closes; email is
	 * filled from the "mobilenum" preference key.
	 */
	public static String StudentRollno, email, name, mobilenum;
	WebView mWebView;

	/**
	 * Category id from the launching intent's "CATid" extra; being static, it keeps the last value
	 * when an intent carries no extras.
	 */
	public static int newscat = 0;
	ImageView exitBtn;
	public static SharedPreferences.Editor Ed;
	// for network connectivity--------------------------------;

	ConnectionDetector cd;

	/**
	 * Link for each fetched item, indexed like data; filled in doInBackground and read by item
	 * taps after a fetch.
	 */
	String[] str;

	TextView heading;

	ProgressDialog pd;
	ProgressDialog show;

	Boolean GCMPageStatus;

	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();

	static String regId;
	AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Set in onStart and cleared in onStop and onDestroy; see onStart for how it is used.
	 */
	static boolean active3 = false;

	String fName, lName;

	ImageView Lout;
	String membertype, category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2,
			WeekEnd3;
	SoapObject soapObject;
	ListAdapternews adapter;
	ProgressDialog show2;

	Boolean loginStatus;

	String firstName, lastName, mobileNum, SchId;
	TextView tv1, tv2, head;

	String schoolname;
	String newscatname;

	static MYnewsDataBase dataBaseNew;

	String memberType;

	private static String URL;

	private static String SOAP_ACTION, METHOD_NAME,NAMESPACE;

	WorkerTask worker;

	/**
	 * Display strings of the form "subject\n(date)" for fetched items, shared by the background
	 * task, the adapter and the saved instance state.
	 */
	private List<String> data;

	private ProgressBar progressBar;
	private static int myProgress;
	private Handler myHandler = new Handler();
	Handler handler1;
	Handler handler;
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	/**
	 * Number of items in the last service response; it bounds both the parse loop and the database
	 * rewrite.
	 */
	int count = 0;

	/**
	 * Links of the cached rows, replaced by SelectURL when online, and used by taps on the cached
	 * list.
	 */
	String[] listurl = new String[100];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// hide the title bar and the status bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before setContentView, which would otherwise throw.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.newslayout);

		System.out.println("Inside SHOWNews");

		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				// Returns result code 100 to the launching activity; onActivityResult below reacts
				// only to 200.
				setResult(100);
				finish();

			}
		});
		System.out.println("after imgbtn");

		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		/**************** For Login Session ***************/
		Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
		// Login details are read only when the "login" flag is true; otherwise these fields stay
		// null.
		loginStatus = Home.sp1.getBoolean("login", false);

		if (loginStatus) {

			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);

			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo=" + StudentRollno);

			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);

			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
		}

		// Receiving data through the intent
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// getInt returns 0 when "CATid" is absent from a non-null bundle.
			newscat = bundle.getInt("CATid");
			newscatname = bundle.getString("CATname");

		}

		dataBaseNew = new MYnewsDataBase(getApplicationContext());

		System.out.println("newscat=" + newscat);
		System.out.println("schoolname=" + schoolname);
		System.out.println("loginStatus SHOW" + loginStatus);

		// Builds "WELCOME" followed by the stored first and last name.
		String text1 = ("Welcome").toUpperCase() + " "
				+ firstName + " " + lastName;
		String text2 = schoolname;

		tv1.setText(text1);
		tv2.setText(text2);

		/********** function to check Network connection *************/
		cd = new ConnectionDetector(getApplicationContext());

		// check for Internet status
		if (!cd.isConnectingToInternet()) {
			// internet is not connected now show the stored news
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			System.out.println("internet is not connected");

			// Offline, the cached rows are shown read-only; with an empty cache the only choice is
			// a dialog whose button closes the page.
			ListView list = (ListView) findViewById(R.id.list);

			ArrayList<String> mylist = new ArrayList<String>();
			mylist = dataBaseNew.selectNEWS();
			String listtime;
			listtime = dataBaseNew.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="
					+ listtime);
			if (mylist.size() == 0) {
				System.out.println("mylist.size()()()()()=" + mylist.size());

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Please check your internet connection.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								finish();
							}
						});
				builder.show();

			} else {
				head.setText("Last Update " + listtime);
				adapter = new ListAdapternews(this, mylist);
				list.setAdapter(adapter);
				// Offline taps do not open links; they only show a toast.
				list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						Toast.makeText(ShowNews.this,
								"Unable to connect to internet.",
								Toast.LENGTH_LONG).show();
					}

				});
			}

		} else {
			// internet is connected now show the stored news and load the latest from the server
			System.out.println("internet is not connected");

			ListView list = (ListView) findViewById(R.id.list);

			ArrayList<String> mylist = new ArrayList<String>();
			mylist = dataBaseNew.selectNEWS();
			String listtime;
			listtime = dataBaseNew.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="
					+ listtime);

			// Cached links, indexed in the same order as the cached rows.
			listurl = dataBaseNew.SelectURL();
			System.out.println("listurllisturllisturllisturllisturllisturl="
					+ listurl);
			// With cached rows, the list is shown at once and the fetch runs behind it; with none,
			// the header shows today's date and the fetch fills an empty list.
			if (mylist.size() > 0) {
				head.setText("Last Update " + listtime);
				adapter = new ListAdapternews(this, mylist);
				list.setAdapter(adapter);

				list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {

						// The adapter's item id for the tapped row is used as the index into
						// listurl.
						int itemPosition = (int) parent
								.getItemIdAtPosition(position);

						Uri uri = Uri.parse(listurl[itemPosition]);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}

				});

				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);

				System.out
						.println("inside else of internet is connected");

				// A fresh fetch starts only on first creation; after recreation the saved arrays
				// are shown instead.
				if (savedInstanceState == null) {
					worker = new WorkerTask();
					worker.execute();
				} else {
					ArrayList<String> data = savedInstanceState
							.getStringArrayList("data");
					str = savedInstanceState.getStringArray("str");
					Log.d("", "length======" + data);
					Log.d("", "length======" + str);
					// The restored list replaces the cached one only when both saved arrays are
					// non-empty.
					if (data != null && data.size() > 0 && str != null
							&& str.length > 0) {
						adapter = new ListAdapternews(this, data);
						list.setAdapter(adapter);
					}

				}
			}

			else {
				Calendar cal = Calendar.getInstance();
				int n = cal.get(Calendar.DATE);
				int n1 = cal.get(Calendar.MONTH);
				System.out.println("month = " + n1);
				int n2 = cal.get(Calendar.YEAR);

				// Calendar.MONTH is zero-based, so 1 is added: day 5 with MONTH 2 gives "5/3/"
				// followed by the year, with no zero padding.
				String time = String.valueOf(n) + "/"
						+ String.valueOf(n1 + 1) + "/" + String.valueOf(n2);

				head.setText("Last Update " + time);
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);

				System.out
						.println("inside else of internet is connected");

				worker = new WorkerTask();
				worker.execute();

			}

		}

		/*************** After Clicking on LogOut button [Exit Page] ****************/
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final AlertDialog.Builder builder3 = new AlertDialog.Builder(
						ShowNews.this);
				builder3.setMessage(R.string.logouttext);
				builder3.setCancelable(false);

				builder3.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// call the service
								(new IndexPage()).new WorkerTaskAndroidUserdetails_FCM()
										.execute(String.valueOf(Math.random() * 1000 + 1));

								// Relies on Home.splogin having been set before this page is
								// reached; it marks "logout_status" as "false".
								Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");
								Ed.commit();

								System.out.println("loginStatus OUTSIDE LOGOUT if"
										+ loginStatus);

								// The caller receives 200; this page's own onActivityResult
								// finishes on the same code, so the logout closes the chain of
								// pages.
								setResult(200);
								SharedPreferences.Editor mysp = getSharedPreferences(
										"Login", MODE_PRIVATE).edit();
								mysp.putString("pwd", null);
								mysp.putString("usrname", null);
								mysp.putString("sch", null);
								mysp.putString("SchId", null);
								mysp.putBoolean("login", false);
								mysp.putString("fName", null);
								mysp.putString("lName", null);
								mysp.putString("mobilenum", null);
								mysp.putString("category", null);
								mysp.putString("ClassName", null);
								mysp.putString("WeekStartDay", null);
								mysp.putString("WeekEnd1", null);
								mysp.putString("WeekEnd2", null);
								mysp.putString("WeekEnd3", null);
								mysp.putString("TotalChild", null);
								mysp.putString("StudentRollno", null);
								mysp.putString("feebillstatus", null);
								mysp.putString("alertstatus", null);
								mysp.putString("MsgToSchstatus", null);
								// An editor applies clear() before its puts, and a null string
								// value removes a key, so the commit leaves the "Login"
								// preferences empty.
								mysp.clear();
								mysp.commit();

								Home.usr1 = null;
								Home.pass1 = null;
								System.out.println("before finish"
										+ Home.usr1);

								// Only the listed feature keys are removed from the "index"
								// preferences; any other keys there remain.
								SharedPreferences.Editor mysp1 = getSharedPreferences(
										"index", MODE_PRIVATE).edit();
								mysp1.putString("ClientIdStattus", null);
								mysp1.putString("SchoolNameStattus", null);
								mysp1.putString("PTypeStattus", null);
								mysp1.putString("SMSStattus", null);
								mysp1.putString("NewsStattus", null);
								mysp1.putString("TimeTableStattus", null);
								mysp1.putString("AssignmentStattus", null);
								mysp1.putString("ProgresAlertStattus", null);
								mysp1.putString("FeeStattus", null);
								mysp1.putString("MessageFromParentStattus",
										null);
								mysp1.putString("PhotoGalleryStattus", null);
								mysp1.putString("BusAlertStattus", null);
								mysp1.putString("BusDetail", null);
								mysp1.commit();

								finish();

								Intent intent = new Intent(
										getApplicationContext(), Home.class);
								// NEW_TASK with CLEAR_TASK drops the existing back stack, so Back
								// from Home cannot return into the logged-in pages.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
							}
						});

				builder3.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert11 = builder3.create();
				alert11.show();

			}
		});

	}

	/*************** After clicking Back Button On this page ****************/
	public void onBackPressed() {

		// Finishes without setting a result, so the caller gets RESULT_CANCELED unless a result
		// was set earlier.
		finish();

	}

	/************************** WORKER CLASS If Network Connected ******************************/
	private class WorkerTask extends AsyncTask<String, Void, String> {

		ArrayList<HashMap<String, String>> mylist;

		HashMap<String, String> map;

		/**
		 * authenticated stays null on success and becomes "exception" after any failure; it is
		 * both the task's return value and the flag onPostExecute tests.
		 */
		String authenticated, exceptiontext;

		String name;

		public WorkerTask() {

			mylist = new ArrayList<HashMap<String, String>>();
			map = new HashMap<String, String>();

		}

		protected void onPreExecute() {

		}

		// here the news is received from the web service
		protected String doInBackground(String... param) {  
			// Endpoint details are reassigned at the start of every call.
			SOAP_ACTION = "http://tempuri.org/GetNewsEvent";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetNewsEvent";
			URL = "http://news.school.example/webservice/webservice.asmx";
					
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The school id comes from the preferences and is null when no login was found.
			Request.addProperty("id", SchId);
			System.out.println("SchIddddddddddd="+SchId);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 encode the request in the .NET style the service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			
			
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				
				SoapObject response = (SoapObject) envelope.getResponse();
				// count is the number of child items in the response body; it sizes str and bounds
				// every later loop.
				count = response.getPropertyCount();
		        System.out.println("count"+count);
					
				if (!(response instanceof SoapObject)) {

					System.out.println("sahkajshk");

				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");

					/*************** Reading Data from Response **********************/
					data = new ArrayList<String>();
					str = new String[count];

					// Any exception while reading an item goes to the catch and marks the whole
					// fetch as failed, possibly leaving data partly filled.
					for (int j = 0; j < count; j++) {

						soapObject = (SoapObject) response.getProperty(j);

						String event = soapObject.getProperty("Subject").toString();
						
						String date = soapObject.getProperty("date").toString();
						
						// For example, subject "Holiday" with date text "X" becomes the two-line
						// entry "Holiday\n(X)".
						data.add(event+"\n"+"("+date+")");
						str[j] = soapObject.getProperty("URL").toString();
						
						
					}

				}
				
			}

			catch (Exception e) {

				// This is where any network error is identified, so that the
				// user can be informed

				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();

			}

			return authenticated;

		}

		// after receiving the news from the web service
		protected void onPostExecute(String result) {

			// Runs on the UI thread; the progress bar is hidden whatever the outcome.
			progressBar.setVisibility(View.GONE);
			if (authenticated == "exception") {

				// The internet connection is not working or the server is down

				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowNews.this);

				// The error dialog's Ok only dismisses it, leaving the cached list on screen.
				builder.setIcon(R.drawable.errorred).setTitle("Server Error");

				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false);

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});

				builder.show();

			} else {

				// Builds the adapter from data, then attaches it to the list.
				DisplayNews();

				ListView lst = (ListView) findViewById(R.id.list);
				lst.setAdapter(adapter);

				System.out.println("delet the record");

				// Old rows are deleted first, so the cache holds only this response, stored as
				// rows 0 to count-1.
				dataBaseNew.deleteNEWS();

				System.out.println("...........");
				for (int i = 0; i < count; i++) {

					System.out.println("**********");

					System.out.println("id=" + i);
					String Subject = data.get(i);
					System.out.println("SMS=" + Subject);
					System.out.println("...........");
					String url = str[i];
					System.out.println("url=" + url);
					// Each row is tagged with the current student roll number from the
					// preferences.
					String code = StudentRollno;
					System.out.println("code=" + code);
					// Every row gets today's date as d/m/yyyy; SelectTIME later reads it back as
					// the "Last Update" text.
					Calendar cal = Calendar.getInstance();
					int n = cal.get(Calendar.DATE);
					int n1 = cal.get(Calendar.MONTH);
					System.out.println("month = " + n1);
					int n2 = cal.get(Calendar.YEAR);

					String time = String.valueOf(n) + "/"
							+ String.valueOf(n1 + 1) + "/" + String.valueOf(n2);
					System.out.println("time=" + time);
					dataBaseNew.insertNEWS(i, Subject, url, code, time);

					System.out.println("data stored");

				}

				// Taps now resolve through str, the fresh links, replacing the listener set on the
				// cached list.
				lst.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						int itemPosition = (int) parent
								.getItemIdAtPosition(position);

						Uri uri = Uri.parse(str[itemPosition]);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}

				});

			}
		}

	}

	/**************** Adapter class to make list *****************/
	public void DisplayNews() {
		// Expects data to be filled already, either by a finished fetch or by restored state.
		adapter = new ListAdapternews(this, data);

	}

	protected void onDestroy() {

		active3 = false;
		// cancel(true) may interrupt the running task, and a cancelled AsyncTask calls onCancelled
		// instead of onPostExecute, so the list and database are left as they were.
		if (worker != null)
			worker.cancel(true);

		super.onDestroy();
	}

	public void onStop() {
		super.onStop();
		active3 = false;
	}

	public void onStart() {
		super.onStart();

		// A second onStart without an onStop in between clears the flag and closes this page.
		if (active3) {
			active3 = false;
			finish();

		} else {

			active3 = true;
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 200 result from a page started here, such as its logout, finishes this page as well.
		if (resultCode == 200) {

			finish();

		}

	}
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so these restored values replace whatever onCreate set.
		data = savedInstanceState.getStringArrayList("data");
		str = savedInstanceState.getStringArray("str");
	}
	
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// data is only ever assigned ArrayList instances, so the cast holds; before any fetch it
		// is null, which is stored as null.
		outState.putStringArrayList("data", (ArrayList<String>) data);
		outState.putStringArray("str", str);
	}


}
