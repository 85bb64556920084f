/*
 * Shows the notices and circulars for the logged-in member, using the login values stored in the
 * "Login" SharedPreferences. When offline it lists the rows cached in MyCircularDataBase. When
 * online it runs one of three SOAP AsyncTasks, chosen by school id. Each task fills the shared
 * fields data, str, newsID and count, replaces the member's cached rows and binds the list. Each
 * task also sets a click handler that derives a local file name and either offers an
 * already-downloaded file or downloads it through DownloadFileFromURL, then offers to open it. The
 * static flag active3 makes onStart fetch again only after the first start, and a logout button
 * wipes the stored preferences and restarts Home.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowNoticeCircular extends Activity {
	ImageView Lout;
	ImageView exitBtn;
	ListAdapternews adapter;
	Handler handler, handler1;
	ConnectionDetector cd;
	AsyncTask<Void, Void, Void> mRegisterTask;
	private static int myProgress;
	public static String name;
	public static String email;
	public static String mobilenum;
	static String regId;
	/**
	 * Subject lines from the last server response, one per row; index i here matches str[i] and
	 * newsID[i], and DisplayNews builds the adapter from this list.
	 */
	private List<String> data;
	int totalNews = 0;
	public static int newscat;
	public static final int progress_bar_type = 0;
	int firstIndex = 1, lastIndex = 15;
	TextView tv1, tv2, head;
	String firstName, lastName ,SchId, schoolname, mobileNum, category, ClassName, WeekStartDay, WeekEnd1;
	String Studentid1, MemberId, memberType, commID_student;
	WorkerTaskLeaders workerTaskLeaders;
	WorkerTaskBhavans workerbhavans;
	String getNewsID, fName, lName;
	/**
	 * Static and shared by all three worker tasks; each task overwrites all four values just
	 * before its call.
	 */
	private static String NAMESPACE, URL, METHOD_NAME, SOAP_ACTION;
	SoapObject result;
	SoapObject soapObject;
	Boolean loginStatus;
	private ProgressDialog pDialog;
	/**
	 * Parallel arrays sized to count: str holds each row's file path or URL, newsID its server id,
	 * so a list index picks both.
	 */
	String[] newsID, str;
	/**
	 * Row count of the last response; written on the background thread in doInBackground and read
	 * back in onPostExecute and the insert loops.
	 */
	int count=0;
	ProgressDialog pd, show2;
	/**
	 * Starts as a 100-slot array and is replaced by whatever SelectURL returns in the online
	 * branch.
	 */
	String []listurl=new String[100];
	private ProgressBar progressBar;
	private Handler myHandler = new Handler();
	TextView heading;
	public static String StudentRollno;
	Boolean GCMPageStatus;
	String WeekEnd2,WeekEnd3;
	/**
	 * filepath_ID is the tapped item's URL with whitespace runs replaced by %20, and fileshow is
	 * the local file name derived from it. DownloadFileFromURL and file_alert read these fields
	 * when they run, not their arguments.
	 */
	String filepath_ID,fileshow;
	String aattachStatus;
	WebView mWebView;
	ProgressDialog show;
	WorkerTask worker;
	/**
	 * Static, so the last created instance is the one every task and handler writes through.
	 */
	static MyCircularDataBase dataBaseNew;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Static across instances: false until the first onStart sets it, then true so later onStart
	 * calls fetch again; onDestroy resets it.
	 */
	static boolean active3;
	String newscatname;
	String membertype;
	
	/**
	 * Builds the screen, loads the login values and picks the data source: cached rows when
	 * offline, a server fetch when online. The category, id and name fields are read from
	 * preferences only when the login flag is true.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, otherwise Android throws
		// when the content view already exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.notice_circular);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				// Result code 100 goes back to the caller; onActivityResult in this class reacts
				// only to 200.
				setResult(100);
				finish();
			}
		});
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		// Home.sp1 is a static shared with Home and is reassigned here before it is read.
		Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login", false);
		System.out.println("loginStatus = " + loginStatus);
		if (loginStatus) {
			// Fields filled here are used later as SOAP parameters and cache keys; without the
			// login flag they all stay null.
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
           System.out.println("RollNo="+StudentRollno);
            name=Home.sp1.getString("fName", null);
            // email is filled from the "mobilenum" key, the same value as mobileNum.
            email=Home.sp1.getString("mobilenum", null);
        	category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			// MemberId comes from the "StudentCode" key and is both the cache key in
			// MyCircularDataBase and the member parameter sent to every service.
			MemberId = Home.sp1.getString("StudentCode", null);
			Studentid1 = Home.sp1.getString("Studentid", null);
			System.out.println("----------MemberId" + MemberId);
			System.out.println("-----------SchId" + SchId);
			System.out.println("-----------ClassName" + ClassName);
		}
		Bundle extras = getIntent().getExtras();
		// An "STDCode" extra replaces the stored Studentid; if the bundle lacks that key,
		// getString returns null and Studentid1 becomes null.
		if (extras != null) {
			Studentid1 = extras.getString("STDCode");
		}
		// commID_student is picked by category. Student uses its own MemberId and Parent uses the
		// child id Studentid1. Faculty and Staff/Owner use an empty string, and any other category
		// leaves it null. Only WorkerTaskBhavans sends it.
		if(category.equalsIgnoreCase("Student")){
			commID_student = MemberId;
		}else if(category.equalsIgnoreCase("Parent")){
			commID_student = Studentid1;
		}else if(category.equalsIgnoreCase("Faculty")){
			commID_student = "";
		}else if(category.equalsIgnoreCase("Staff/Owner")){
			commID_student = "";
		}
		// Created before both branches because the offline path reads from it and the online tasks
		// write to it.
		dataBaseNew = new MyCircularDataBase (getApplicationContext());
		// With firstName "A" and lastName "B" this gives "WELCOME A B"; a missing name shows as
		// the text "null".
		String welcome = "Welcome".toUpperCase() + " " + firstName + " "+ lastName;
		tv1.setText(welcome);
		tv2.setText(schoolname);
		cd = new ConnectionDetector(getApplicationContext());
		// Offline path: only cached rows can be shown.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(ShowNoticeCircular.this,
					"Please check your internet connection.", Toast.LENGTH_LONG)
					.show();
			System.out.println("internet is not connected------jordan");
			final ListView listNews = (ListView) findViewById(R.id.list);
			ArrayList<String> mylist = new ArrayList<String>();
			// Cached subject lines stored for this member by an earlier successful fetch.
			mylist=dataBaseNew.selectCIRCULAR(MemberId);
			
			// Time text saved with those rows, shown as the last update.
			String mylisttime=dataBaseNew.SelectTIME(MemberId);

			// With nothing cached there is nothing to show, so the dialog's Ok closes the
			// activity.
			if(mylist.size()==0)
			{
				System.out.println("mylist.size()()()()()=" + mylist.size());
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
				builder.setMessage("Please check your internet connection.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
				builder.show();
			}
			else
			{
				head.setText("Last Update "+mylisttime);
				adapter = new ListAdapternews(ShowNoticeCircular.this, mylist);
				listNews.setAdapter(adapter);
				// Without a connection no file can be fetched, so a tap only shows a toast.
				listNews.setOnItemClickListener(new OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
					{
						Toast.makeText(ShowNoticeCircular.this,
								"Unable to connect to internet.", Toast.LENGTH_LONG)
								.show();
					}
				});
			}
		} else {
			System.out.println("internet is not connected");

			final ListView listNews = (ListView) findViewById(R.id.list);
			// Starts empty, and nothing in this branch adds to it before the size check below.
			ArrayList<String> mylist = new ArrayList<String>();
			String mylisttime=dataBaseNew.SelectTIME(MemberId);
			System.out.println("listtimelisttimelisttimelisttisttime="+mylisttime);
			// listurl is replaced by the cached URLs for this member.
			listurl=dataBaseNew.SelectURL(MemberId);
			System.out.println("listurllisturllisturllisturllisturllisturl="+listurl);

			if (mylist.size() > 0) {
				head.setText("Last Update "+mylisttime);
				adapter = new ListAdapternews(ShowNoticeCircular.this, mylist);
				listNews.setAdapter(adapter);
				listNews.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter's item id is used as the index into str for the tapped row.
						long viewId = parent.getItemIdAtPosition(position);

						Intent i3 = new Intent(ShowNoticeCircular.this,
								DpsBrowser.class);
						System.out.println("------------------------URLLLLL"
								+ filepath_ID);
						i3.putExtra("url", str[(int) viewId]);
						startActivity(i3);

					}
				});
				// The bar stays visible until the chosen task's onPostExecute hides it.
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);

				System.out.println("inside else of internet is connected");
				// School id picks the service: "92" runs WorkerTaskBhavans, "17" runs
				// WorkerTaskLeaders and any other id runs WorkerTask.
				if (SchId.equals("92")) {
					workerbhavans = new WorkerTaskBhavans();
					workerbhavans.execute();
				} else if (SchId.equals("17")) {
					workerTaskLeaders = new WorkerTaskLeaders();
					workerTaskLeaders.execute();
				} else {
					worker = new WorkerTask();
					worker.execute();
				}
			} else {

				// Today's date as day/month/year; Calendar.MONTH counts from 0, so the +1 turns 0
				// into 1, and there is no zero padding.
				Calendar cal = Calendar.getInstance();
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int month = cal.get(Calendar.MONTH);
				System.out.println("month = "+month);
				int year = cal.get(Calendar.YEAR);
				String todayTime=String.valueOf(day) + "/"+ String.valueOf(month + 1) + "/"+String.valueOf(year);
				head.setText("Last Update "+todayTime);
				
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);

				System.out.println("inside else of internet is connected");
				if (SchId.equals("92")) {
					workerbhavans = new WorkerTaskBhavans();
					workerbhavans.execute();
				} else if (SchId.equals("17")) {
					workerTaskLeaders = new WorkerTaskLeaders();
					workerTaskLeaders.execute();
				} else {
					worker = new WorkerTask();
					worker.execute();
				}
			}
		}
		// Logout button: asks for confirmation, then wipes stored state and restarts Home.
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder3 = new AlertDialog.Builder(
						ShowNoticeCircular.this);
				builder3.setMessage(R.string.logouttext);
				builder3.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					    @Override
					     public void onClick(DialogInterface dialog, int id) {
						    // Starts IndexPage's WorkerTaskAndroidUserdetails_FCM with the text of
						    // a random number in [1, 1001) as its argument.
						    new IndexPage().new WorkerTaskAndroidUserdetails_FCM().
							execute(String.valueOf(Math.random() * 1000 + 1));
						    System.out.println("loginStatus OUTSIDE LOGOUT if"+ loginStatus);
							// Result code 200 marks a logout; onActivityResult here finishes on
							// that code.
							setResult(200);
							// SharedPreferences.Editor applies clear() first at commit, so every
							// key in the "Login" file is removed, not only the ones listed.
							SharedPreferences.Editor e = getSharedPreferences("Login", MODE_PRIVATE).edit();
							e.putString("pwd", null);
							e.putString("usrname", null);
							e.putString("sch", null);
							e.putString("SchId", null);
							e.putBoolean("login", false);
							e.putString("fName", null);
							e.putString("lName", null);
							e.putString("mobilenum", null);
							e.putString("category", null);
							e.putString("ClassName", null);
							e.putString("WeekStartDay", null);
							e.putString("WeekEnd1", null);
							e.putString("WeekEnd2", null);
							e.putString("WeekEnd3", null);
							e.putString("TotalChild", null);
							e.putString("StudentRollno", null);
							e.putString("feebillstatus", null);
							e.putString("alertstatus", null);
							e.putString("MsgToSchstatus", null);
							e.clear();
							e.commit();
							// Home keeps the user name and password in statics, so they are reset
							// there as well.
							Home.usr1= null;
							Home.pass1= null;
							System.out.println("before finish"+ Home.usr1);
							// In the "index" file, putString with null removes just these keys;
							// other keys in that file are kept.
							SharedPreferences.Editor e1 = getSharedPreferences("index", MODE_PRIVATE).edit();
							e1.putString("ClientIdStattus", null);
							e1.putString("SchoolNameStattus", null);
							e1.putString("PTypeStattus", null);
							e1.putString("SMSStattus", null);
							e1.putString("NewsStattus", null);
							e1.putString("TimeTableStattus", null);
							e1.putString("AssignmentStattus", null);
							e1.putString("ProgresAlertStattus", null);
							e1.putString("FeeStattus", null);
							e1.putString("MessageFromParentStattus", null);
							e1.putString("PhotoGalleryStattus", null);
							e1.putString("BusAlertStattus", null);
							e1.putString("BusDetail", null);
							e1.commit();
							// NEW_TASK together with CLEAR_TASK drops the whole back stack, so
							// Home starts as the only activity in a new task.
							finish();
							Intent in1 = new Intent(getApplicationContext(),Home.class);
							in1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(in1);

							}
						}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder3.create();
				alert.show();
			}
		});
	}

	/**
	 * Only rebuilds the adapter from data; callers must attach it to the list themselves.
	 */
	public void DisplayNews() {
		adapter = new ListAdapternews(this, data);
	}

	/**
	 * Resetting the static flag keeps the next instance's first onStart from fetching a second
	 * time.
	 */
	@Override
	protected void onDestroy() {
		active3 = false;
		super.onDestroy(); 
	}
	/**
	 * The first onStart after creation only sets active3, because onCreate has already started a
	 * fetch. Later onStart calls, such as on return from DpsBrowser, fetch again using the same
	 * school id choice.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (active3) {
			if (!cd.isConnectingToInternet()) {

				Toast.makeText(ShowNoticeCircular.this,
						"Please check your internet connection.",
						Toast.LENGTH_LONG).show();
			} else {
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				if (SchId.equals("92")) {
					workerbhavans = new WorkerTaskBhavans();
					workerbhavans.execute();
				} else if (SchId.equals("17")) {
					workerTaskLeaders = new WorkerTaskLeaders();
					workerTaskLeaders.execute();
				} else {
					worker = new WorkerTask();
					worker.execute();
				}
			}
		} else {
			active3 = true;
		}
	}
	/**
	 * Only result 200 (a logout from a started screen) closes this one as well; other results are
	 * ignored.
	 */
	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == 200) {
				finish();
				}
		}
	/**
	 * Managed dialog used with showDialog and dismissDialog: a horizontal bar from 0 to 100 that
	 * onProgressUpdate moves.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type:
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}

	/**
	 * Downloads filepath_ID into fileshow under the app's external files directory. It reads both
	 * fields when it runs, so its arguments are never read.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown on the UI thread before the background work starts.
			showDialog(progress_bar_type);
		}

		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// One connection is opened to read the content length, and openStream then fetches
				// the body.
				URL url = new URL(filepath_ID);
				System.out.println("filepath_ID&&&&&&&=" + filepath_ID);
				URLConnection conection = url.openConnection();
				conection.connect();
				// URLConnection returns -1 when the server sends no length.
				int lenghtOfFile = conection.getContentLength();
				System.out.println("lenghtOfFile&&&&&&&=" + lenghtOfFile);
				InputStream input = null;
				OutputStream output = null;
				try {
					input = new BufferedInputStream(url.openStream(),8192);
					// mkdirs creates the nested folders when missing and does nothing when they
					// already exist.
					File dir = new File(getExternalFilesDir(null) + "/Digital School/Circular/");
					dir.mkdirs();
					File dbfile = new File(dir, fileshow);
					output = new FileOutputStream(dbfile);
					System.out.println("output=" + output);
					byte data[] = new byte[1024];
					long total = 0;
					// read returns -1 at end of stream; each pass writes the 1024-byte buffer up
					// to count bytes.
					while ((count = input.read(data)) != -1) {
						total += count;
						// total is a long, so total*100 cannot overflow before the division. For
						// example, 51200 bytes of 204800 gives 25.
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						System.out.println("total&&&&&&&=" + total);
						output.write(data, 0, count);
					}
					System.out.println("fileshow&&&&&&&=");
					output.flush();
					System.out.println("fileshow&&&&&&&=");
					output.close();
					System.out.println("fileshow&&&&&&&=");
					input.close();
					System.out.println("fileshow&&&&&&&=");
					// A non-null return means success; onPostExecute treats null as failure.
					return fileshow;
				} catch (Exception e) {
					System.out.println("Exception first=" + e);
				} finally {
					try {
						if (output != null)
							output.close();
					} catch (Exception e) {
					}
					try {
						if (input != null)
							input.close();
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
			}
			return null;
		}

		/**
		 * Progress arrives as text and is parsed back into the bar's 0 to 100 value.
		 */
		protected void onProgressUpdate(String... progress) {
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}
		@Override
		protected void onPostExecute(String file_url) {
			dismissDialog(progress_bar_type);
			if (file_url == null) {
				new File(getExternalFilesDir(null) + "/Digital School/Circular/" + fileshow).delete();
				Toast.makeText(ShowNoticeCircular.this, "Unable to download file.", Toast.LENGTH_LONG).show();
				return;
			}
			file_alert();
		}
	}
	/**
	 * Offers to open the file named by fileshow. fileshow is read when Open is pressed, so a tap
	 * on another row before that changes which file opens. Cancel does nothing.
	 */
	void file_alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("File downloaded.");
		builder.setPositiveButton("Open",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

                               File dbfile = new File(
								getExternalFilesDir(null) + "/Digital School/Circular/"
										+ fileshow);
								dbfile.exists();
								System.out.println("---------fileshow--" + fileshow);
								System.out.println("---------dbfile.exists()--" + dbfile.exists());

								// The OpenDownloadFile object is only built with this activity and
								// the file and is not kept.
								new OpenDownloadFile(ShowNoticeCircular.this,
										dbfile);
						
					}
				});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}

				});
		builder.show();
	}

	/**
	 * Fetch used for school ids other than "92" and "17". It sends Clientid and MemberId and reads
	 * each row's Subject, FilePath and MessageId. It returns authenticated, which stays null on
	 * success and becomes "exception" on any failure.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		String authenticated, exceptiontext;
		String name;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

		

			// Overwrites the shared static SOAP fields before the call.
			SOAP_ACTION = "http://tempuri.org/NoticeAndCircularBopal_bahrain";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "NoticeAndCircularBopal_bahrain";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";

			SoapObject myParameters = new SoapObject(NAMESPACE, METHOD_NAME);
			myParameters.addProperty("Clientid", SchId);
			myParameters.addProperty("MemberId", MemberId);
			System.out.println("data--=" + MemberId + " : " + category + " : "+ SchId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way .NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(myParameters);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();

				
				// Each property of the response object is one notice row.
				count = result.getPropertyCount();
				System.out.println("count" + count);
				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				// New containers on every run, so stale rows from an earlier fetch are not mixed
				// in.
				data = new ArrayList<String>();
				newsID = new String[count];
				str = new String[count];

				// Row i fills data, str and newsID at the same index, which keeps list positions
				// and file paths aligned.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					data.add(soapObject.getProperty("Subject").toString());
					str[i] = soapObject.getProperty("FilePath").toString();
					newsID[i] = soapObject.getProperty("MessageId").toString();
				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr" + exceptiontext);
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the UI thread, so the bar is hidden and the dialogs or list are built here.
			progressBar.setVisibility(View.GONE);
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alertbox = new AlertDialog.Builder(ShowNoticeCircular.this);
				alertbox.setIcon(R.drawable.errorred);
				alertbox.setTitle("Server Error");
				alertbox.setMessage("Unable to connect to server, please contact the school.");
				alertbox.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertbox.show();
			} else {
				// A first subject of "BLANK" in any case means there are no notices; the member's
				// cache is cleared so offline mode shows nothing stale.
				if (data.get(0).toUpperCase().equals("BLANK")) {
					dataBaseNew.deleteNEWS(MemberId);
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowNoticeCircular.this);
					builder.setMessage("No notice/circular available.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
						}
					});
					builder.show();

				} else {
					// The list is bound first, then the cache is replaced: all rows for the member
					// are deleted before the new ones are written.
					DisplayNews();
					ListView listNews = (ListView) findViewById(R.id.list);
					listNews.setAdapter(adapter);
					System.out.println("delet the record");
					dataBaseNew.deleteNEWS(MemberId);
					System.out.println("...........");
					// For count 3 this inserts rows 0, 1 and 2, each with its subject, path,
					// MemberId and today's date text.
					for (int i = 0; i < count; i++) 
					{
						System.out.println("**********");
						System.out.println("id=" + i);
						String SMS = data.get(i);
						System.out.println("SMS=" + SMS);
						System.out.println("...........");

						String url = str[i];
						System.out.println("url=" + url);
						
						String code = MemberId;
						System.out.println("code="+code);

						Calendar cal = Calendar.getInstance();
						int day = cal.get(Calendar.DAY_OF_MONTH);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = "+month);
						int year = cal.get(Calendar.YEAR);
						// Same day/month/year text as in onCreate; this value is what SelectTIME
						// later shows as the last update.
						String time=String.valueOf(day) + "/"+ String.valueOf(month + 1) + "/"+String.valueOf(year);
						System.out.println("time="+time);

						dataBaseNew.insertCIRCULAR(i, SMS, url, code, time);
						System.out.println("data stored");

					}
					

					listNews.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
								// School id "16" opens the path in DpsBrowser without downloading,
								// and only when the path is longer than one character.
								if (SchId.equalsIgnoreCase("16")) {
									long viewId = parent.getItemIdAtPosition(position);
									if (str[(int) viewId].length() > 1) {
										// \s+ replaces each run of whitespace with one %20, so "a
										// b.pdf" becomes "a%20b.pdf".
										filepath_ID = str[(int) viewId].replaceAll("\\s+","%20");
										Intent i3 = new Intent(ShowNoticeCircular.this,
												DpsBrowser.class);
										System.out.println("------------------------URLLLLL"
												+ filepath_ID);
										i3.putExtra("url", filepath_ID);
										startActivity(i3);
									}
								}
								else if (!cd.isConnectingToInternet()) {

									Toast.makeText(ShowNoticeCircular.this,
											"Please check your internet connection.",
											Toast.LENGTH_LONG).show();
								}
								else
								{
							// Other schools download the file. The adapter id indexes newsID and
							// str, and the results go into the shared fields read by the download
							// and open steps.
							long viewId = parent.getItemIdAtPosition(position);
							getNewsID = newsID[(int) viewId];
							filepath_ID = str[(int) viewId].replaceAll("\\s+","%20");
                           System.out.println("------------filepath_ID--------"+ filepath_ID);
							// For ".../files/notice.txt" the last path segment is "notice.txt",
							// ext is "txt" and text_title is "notice".
							String[] separated = filepath_ID.split("/");
							System.out.println("separated : " + separated.length);

							String[] oriName = filepath_ID.split("\\.");
							String ext = oriName[oriName.length - 1];
							
							String[] downltitle = separated[separated.length - 1]
									.split("\\.");
						
							// text_title is the part before the last dot; Math.max covers a name
							// with no dot, where the split gives one part and index 0 is used.
							String text_title = downltitle[Math.max(downltitle.length - 2, 0)];
							String downloadTitle = separated[separated.length - 1];
							System.out.println("------------downloadTitle--------"+ downloadTitle);
							System.out.println("------------downloadTitle--------"+ text_title);
							int size_String = downloadTitle.length();
							// shorten long titles before using them as the local file name
							if (text_title.length() > 25) {

								if (ext.equalsIgnoreCase("txt")) {
									// For a title longer than 25 characters, extra_cha is the
									// whole segment length minus 25. A 40-character non-txt
									// segment gives 15, keeping its last 25 characters. A txt
									// segment of 34 characters gives 9 and cuts that many from the
									// front of text_title before ".html" is added.
									int extra_cha = size_String - 25;
									System.out.println("-----------------------extra length"+ extra_cha);
									fileshow = text_title.substring(extra_cha)+ ".html";
								} else {
									int extra_cha = size_String - 25;
									System.out.println("-----------------------extra length"+ extra_cha);
									fileshow = downloadTitle.substring(extra_cha);
								}
							} else {
								if (ext.equalsIgnoreCase("txt")) {
									// Text files are saved under an .html name, so "notice.txt" is
									// stored as "notice.html".
									fileshow = text_title + ".html";
								} else {
									fileshow = downloadTitle;
								}
								
							}

							// A file already present locally is offered at once without network;
							// otherwise the download runs only when a connection is found.
							if (ext.equals("txt")) {

								File dbfile = new File(getExternalFilesDir(null) + "/Digital School/Circular/"+ fileshow);
								System.out.println("file----++-"+ dbfile.exists() + " : " + fileshow);
								if (dbfile.exists() == true) 
								{
									file_alert();
								}
								else 
								{
									if (!cd.isConnectingToInternet()) 
									{
										Toast.makeText(ShowNoticeCircular.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
									} 
									else 
									{
										// The argument is not read; the task downloads from the
										// filepath_ID field set above.
										new DownloadFileFromURL().execute(filepath_ID);
									}
								}
							} else 
							{
								File dbfile = new File(getExternalFilesDir(null) + "/Digital School/Circular/"+ fileshow);
								System.out.println("file-----"+ dbfile.exists() + " : " + fileshow);
								if (dbfile.exists() == true) 
								{
									file_alert();
								}
								else
								{
									if (!cd.isConnectingToInternet()) {
										Toast.makeText(ShowNoticeCircular.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
									} 
									else {
										// The task takes its URL and file name from filepath_ID
										// and fileshow, so it needs no argument.
										new DownloadFileFromURL().execute();

									}
								}
							}
						}
						}
					});
				}
			}
		}
	}

	/**
	 * Fetch used for school id "92". It sends ClientId, Commmem_Id, Category and
	 * StudentCommmem_Id. Each row's text is the subject followed by its display date range, the
	 * path comes from URL and the id from CircularId.
	 */
	private class WorkerTaskBhavans extends AsyncTask<String, Void, String> {
		String authenticated, exceptiontext;
		String name;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

		

			// Overwrites the shared static SOAP fields for this service.
			SOAP_ACTION = "http://tempuri.org/CircularBhavansStudentParentFaculty";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "CircularBhavansStudentParentFaculty";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";

			SoapObject myParameters = new SoapObject(NAMESPACE, METHOD_NAME);
			myParameters.addProperty("ClientId", SchId);
			myParameters.addProperty("Commmem_Id", MemberId);
			myParameters.addProperty("Category", category);
			// commID_student comes from the category choice in onCreate: own id, child id or an
			// empty string.
			myParameters.addProperty("StudentCommmem_Id", commID_student);
			System.out.println("-------------------------------------Bhavans-----------------");
			System.out.println("MemberId=" + MemberId + " : " + category + " : "+ SchId+":"+category+":"+commID_student);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(myParameters);
			System.out.println("-------------------------------------Parameter Pass-----------------");

			try {
				System.out.println("Inside try...........");

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				System.out.println("response.............." + result);
				count = result.getPropertyCount();
				System.out.println("count" + count);
				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				data = new ArrayList<String>();
				newsID = new String[count];
				str = new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					// A row with subject S, from F and to T becomes "S\nF to T", so the list shows
					// the date range on a second line.
					data.add(soapObject.getProperty("Subject").toString() + "\n"+ soapObject.getProperty("DispDateFrom").toString() + " to "+ soapObject.getProperty("DispDateTo").toString());
					str[i] = soapObject.getProperty("URL").toString();
					newsID[i] = soapObject.getProperty("CircularId").toString();
					
				}
				System.out.println("data................."+ String.valueOf(data));
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr" + exceptiontext);
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			progressBar.setVisibility(View.GONE);
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alertbox = new AlertDialog.Builder(ShowNoticeCircular.this);
				alertbox.setIcon(R.drawable.errorred);
				alertbox.setTitle("Server Error");
				alertbox.setMessage("Unable to connect to server, please contact the school.");
				alertbox.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertbox.show();
				
				
			} else {

				// The date range is appended to every subject, so a plain equality test on "BLANK"
				// would miss it; the contains check on the upper-cased text catches "BLANK\n...".
				if (data.get(0).equals("BLANK")||data.get(0).toUpperCase().contains("BLANK")) {
					dataBaseNew.deleteNEWS(MemberId);
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowNoticeCircular.this);
					builder.setMessage("No notice/circular available.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {@Override
							public void onClick(DialogInterface dialog,int which) {}
					});
					builder.show();

				} else {
					// Binds the new list, then replaces this member's cached rows with the fetched
					// ones.
					DisplayNews();
					ListView listNews = (ListView) findViewById(R.id.list);
					listNews.setAdapter(adapter);
					System.out.println("delet the record");
					dataBaseNew.deleteNEWS(MemberId);
					System.out.println("...........");
					// Stores each row by index with its path, member and today's date, the data
					// the offline path reads back.
					for (int i = 0; i < count; i++) 
					{
						System.out.println("**********");
						System.out.println("id=" + i);
						String SMS = data.get(i);
						System.out.println("SMS=" + SMS);
						System.out.println("...........");

						String url = str[i];
						System.out.println("url=" + url);
						
						String code = MemberId;
						System.out.println("code="+code);

						Calendar cal = Calendar.getInstance();
						int day = cal.get(Calendar.DAY_OF_MONTH);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = "+month);
						int year = cal.get(Calendar.YEAR);
						String time=String.valueOf(day) + "/"+ String.valueOf(month + 1) + "/"+String.valueOf(year);
						System.out.println("time="+time);

						dataBaseNew.insertCIRCULAR(i, SMS, url, code, time);
						System.out.println("data stored");

					}
					
					// Unlike WorkerTask, every school here goes through the connection check and
					// the download flow; there is no direct browser case.
					listNews.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
								if (!cd.isConnectingToInternet()) {

									Toast.makeText(ShowNoticeCircular.this,
											"Please check your internet connection.",
											Toast.LENGTH_LONG).show();
								}
								else
								{
							// The adapter id indexes newsID and str; the path's whitespace runs
							// become %20 before the name is derived.
							long viewId = parent.getItemIdAtPosition(position);
							getNewsID = newsID[(int) viewId];
							filepath_ID = str[(int) viewId].replaceAll("\\s+","%20");
                            System.out.println("------------filepath_ID--------"+ filepath_ID);
							String[] separated = filepath_ID.split("/");
							System.out.println("separated : " + separated.length);

							String[] oriName = filepath_ID.split("\\.");
							String ext = oriName[oriName.length - 1];
							
							String[] downltitle = separated[separated.length - 1]
									.split("\\.");
						
							// Part before the last dot of the last path segment; index 0 when the
							// segment has no dot.
							String text_title = downltitle[Math.max(downltitle.length - 2, 0)];
							String downloadTitle = separated[separated.length - 1];
							System.out.println("------------downloadTitle--------"+ downloadTitle);
							System.out.println("------------downloadTitle--------"+ text_title);
							int size_String = downloadTitle.length();
							// shorten long titles before using them as the local file name
							if (text_title.length() > 25) {

								if (ext.equalsIgnoreCase("txt")) {
									int extra_cha = size_String - 25;
									System.out.println("-----------------------extra length"+ extra_cha);
									// For a txt path, the number of characters dropped is computed
									// from the full segment length and is cut from text_title.
									fileshow = text_title.substring(extra_cha)+ ".html";
								} else {
									int extra_cha = size_String - 25;
									System.out.println("-----------------------extra length"+ extra_cha);
									fileshow = downloadTitle.substring(extra_cha);
								}
							} else {
								if (ext.equalsIgnoreCase("txt")) {
									fileshow = text_title + ".html";
								} else {
									fileshow = downloadTitle;
								}
								
							}

							 // A local copy is offered directly; otherwise the file is downloaded
							 // only after another connection check.
							 if (ext.equals("txt")) {

									File dbfile = new File(getExternalFilesDir(null) + "/Digital School/Circular/"+ fileshow);
									System.out.println("file----++-"+ dbfile.exists() + " : " + fileshow);
									if (dbfile.exists() == true) 
									{
										file_alert();
									}
									else 
									{
										if (!cd.isConnectingToInternet()) 
										{
											Toast.makeText(ShowNoticeCircular.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
										} 
										else 
										{
											new DownloadFileFromURL().execute(filepath_ID);
										}
									}
								} else 
								{
									File dbfile = new File(getExternalFilesDir(null) + "/Digital School/Circular/"+ fileshow);
									System.out.println("file-----"+ dbfile.exists() + " : " + fileshow);
									if (dbfile.exists() == true) 
									{
										file_alert();
									}
									else
									{
										if (!cd.isConnectingToInternet()) {
											Toast.makeText(ShowNoticeCircular.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
										} 
										else {
											// DownloadFileFromURL reads filepath_ID and fileshow,
											// set above, when it runs.
											new DownloadFileFromURL().execute();

										}
									}
								}
							}
							}
						});
				}
			}
		}
	}
	
	/**
	 * Fetch used for school id "17". It sends only MemberID, and each row's text is the subject
	 * followed by its created date on a second line. Path and id come from FilePath and MessageId.
	 */
	private class WorkerTaskLeaders extends AsyncTask<String, Void, String> {
		String authenticated, exceptiontext;
		String name;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

		

			// Overwrites the shared static SOAP fields for this service.
			SOAP_ACTION = "http://tempuri.org/NoticeAndCircularLPSStudentParentFaculty";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "NoticeAndCircularLPSStudentParentFaculty";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";

			SoapObject myParameters = new SoapObject(NAMESPACE, METHOD_NAME);
			myParameters.addProperty("MemberID", MemberId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(myParameters);
			System.out.println("-------------------------------------Parameter Pass-----------------");
			try {
				System.out.println("Inside try...........");

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				System.out.println("response.............." + result);
				count = result.getPropertyCount();
				System.out.println("count" + count);
				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}

				data = new ArrayList<String>();
				newsID = new String[count];
				str = new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					// Subject "S" created "C" becomes "S\nC".
					data.add(soapObject.getProperty("Subject").toString() + "\n"+ soapObject.getProperty("CreatedDate").toString());
					str[i] = soapObject.getProperty("FilePath").toString();
					newsID[i] = soapObject.getProperty("MessageId").toString();
				}
				System.out.println("data................."+ String.valueOf(data));
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr" + exceptiontext);
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			progressBar.setVisibility(View.GONE);
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alertbox = new AlertDialog.Builder(ShowNoticeCircular.this);
				alertbox.setIcon(R.drawable.errorred);
				alertbox.setTitle("Server Error");
				alertbox.setMessage("Unable to connect to server, please contact the school.");
				alertbox.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertbox.show();
			} else {
				// The created date follows every subject, so "BLANK" is matched with contains on
				// the upper-cased text rather than by equality.
				if (data.get(0).toUpperCase().contains("BLANK")) {
					dataBaseNew.deleteNEWS(MemberId);
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowNoticeCircular.this);
					builder.setMessage("No notice/circular available.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
						}
					});
					builder.show();

				} else {
					// Binds the list, then deletes and rewrites this member's cached rows.
					DisplayNews();
					ListView listNews = (ListView) findViewById(R.id.list);
					listNews.setAdapter(adapter);
					System.out.println("delet the record");
					dataBaseNew.deleteNEWS(MemberId);
					System.out.println("...........");
					for (int i = 0; i < count; i++) 
					{
						System.out.println("**********");
						System.out.println("id=" + i);
						String SMS = data.get(i);
						System.out.println("SMS=" + SMS);
						System.out.println("...........");

						String url = str[i];
						System.out.println("url=" + url);
						
						String code = MemberId;
						System.out.println("code="+code);

						Calendar cal = Calendar.getInstance();
						int day = cal.get(Calendar.DAY_OF_MONTH);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = "+month);
						int year = cal.get(Calendar.YEAR);
						String time=String.valueOf(day) + "/"+ String.valueOf(month + 1) + "/"+String.valueOf(year);
						System.out.println("time="+time);

						// Each row is stored with its index, text, path, MemberId and today's date
						// text.
						dataBaseNew.insertCIRCULAR(i, SMS, url, code, time);
						System.out.println("data stored");

					}
					

					listNews.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
								// The connection is checked before any file handling in this
								// handler.
								if (!cd.isConnectingToInternet()) {

									Toast.makeText(ShowNoticeCircular.this,
											"Please check your internet connection.",
											Toast.LENGTH_LONG).show();
								}
								else
								{
							// The adapter id selects the row's id and path; whitespace runs in the
							// path become %20.
							long viewId = parent.getItemIdAtPosition(position);
							getNewsID = newsID[(int) viewId];
							filepath_ID = str[(int) viewId].replaceAll("\\s+","%20");
                           System.out.println("------------filepath_ID--------"+ filepath_ID);
							String[] separated = filepath_ID.split("/");
							System.out.println("separated : " + separated.length);

							String[] oriName = filepath_ID.split("\\.");
							String ext = oriName[oriName.length - 1];
							
							String[] downltitle = separated[separated.length - 1]
									.split("\\.");
						
							// Part before the last dot of the final path segment, or the whole
							// segment when it has no dot.
							String text_title = downltitle[Math.max(downltitle.length - 2, 0)];
							String downloadTitle = separated[separated.length - 1];
							System.out.println("------------downloadTitle--------"+ downloadTitle);
							System.out.println("------------downloadTitle--------"+ text_title);
							int size_String = downloadTitle.length();
							// shorten long titles before using them as the local file name
							if (text_title.length() > 25) {

								if (ext.equalsIgnoreCase("txt")) {
									// For a txt path, the drop count comes from the full segment
									// length and is applied to text_title, followed by ".html".
									int extra_cha = size_String - 25;
									System.out.println("-----------------------extra length"+ extra_cha);
									fileshow = text_title.substring(extra_cha)+ ".html";
								} else {
									int extra_cha = size_String - 25;
									System.out.println("-----------------------extra length"+ extra_cha);
									fileshow = downloadTitle.substring(extra_cha);
								}
							} else {
								if (ext.equalsIgnoreCase("txt")) {
									fileshow = text_title + ".html";
								} else {
									fileshow = downloadTitle;
								}
								
							}

							// An existing local copy is offered without network; otherwise the
							// file is downloaded when a connection is found.
							if (ext.equals("txt")) {

								File dbfile = new File(getExternalFilesDir(null) + "/Digital School/Circular/"+ fileshow);
								System.out.println("file----++-"+ dbfile.exists() + " : " + fileshow);
								if (dbfile.exists() == true) 
								{
									file_alert();
								}
								else 
								{
									if (!cd.isConnectingToInternet()) 
									{
										Toast.makeText(ShowNoticeCircular.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
									} 
									else 
									{
										new DownloadFileFromURL().execute(filepath_ID);
									}
								}
							} else 
							{
								File dbfile = new File(getExternalFilesDir(null) + "/Digital School/Circular/"+ fileshow);
								System.out.println("file-----"+ dbfile.exists() + " : " + fileshow);
								if (dbfile.exists() == true) 
								{
									file_alert();
								}
								else
								{
									if (!cd.isConnectingToInternet()) {
										Toast.makeText(ShowNoticeCircular.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
									} 
									else {
										// No argument is passed; the task reads filepath_ID and
										// fileshow, set above.
										new DownloadFileFromURL().execute();

									}
								}
							}
						}
						}
					});
				}
			}
		}
	}
}
