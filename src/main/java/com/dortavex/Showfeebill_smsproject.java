/*
 * Shows a student's outstanding fee bill full-screen, using login details and a child count read
 * from the "Login" preferences. When offline it shows the locally cached bill; when online it
 * shows the cache and then refreshes it from a SOAP fee-bill service in a background task. That
 * task builds one list row for each fee with a numeric balance, plus a TOTAL row. On completion it
 * either shows a dialog or binds the rows to the list and rewrites the cache. The roll number is
 * kept in the static Stdrollno, which the task reads, and result codes 100 and 200 report an exit
 * or a logout back to the calling activity.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Show Fee Bill details
 */
public class Showfeebill_smsproject extends Activity {
	/**
	 * Static, so it is shared by every instance of this screen; onStart and onStop use it to
	 * finish a second start that arrives while the screen is still marked active.
	 */
	static boolean active2 = false;
	String mobileNum,SchId,schoolname,StudentRollno,StdCode = "",ClassName;
	public static String name, email,Stdrollno;
	ImageView Lout,exitBtn;
	ProgressDialog pd;
	static String regId;
	Button menubtn, logout, news;
	Boolean loginStatus, GCMPageStatus;
	TextView head,head1;
	AsyncTask<Void, Void, Void> mRegisterTask;
	WorkerTask worker;
	SoapObject result;
	String membertype, firstName, lastName, memberType,TotalChild;
	String StdClass=""; 
	/************* String Variables ***************/
	public static String mobilenum;
	private static int myProgress;
	TextView tv1, tv2,tvtot;
	AlertDialogManager alert = new AlertDialogManager();
	private Handler myHandler = new Handler();
	int totalSMS = 0;
	ConnectionDetector cd;
	private ProgressBar progressBar;
	/**
	 * Static cache manager created in onCreate; both the offline path and the task's result
	 * handler read and rewrite the same stored fee rows through it.
	 */
	static FeeBillDataBaseManager_smsproject feebillmanager;
	public static SharedPreferences.Editor Ed;
	int firstIndex = 1, lastIndex = 5;

	SoapObject soapObject;// current fee row of the response
	/**
	 * These four SOAP settings start unset and are filled in by the worker task just before it
	 * builds its request.
	 */
	private static String METHOD_NAME ;
	private static String SOAP_ACTION ;
	private static String NAMESPACE ;
	private static String URL ;

	String fName, lName,category,
			WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;  
	
	
	Button nxt, prev;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feebilllayout_smsproject);
		
		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// TotalChild must hold a numeric string from preferences for this parse to
				// succeed. With fewer than two children the screen simply closes; otherwise result
				// code 100 is set first so the caller can tell the exit came from here.
				if(Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				}
				else
				{
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}
			}
		});
		System.out.println("after imgbtn");
		System.out.println("Internet Connected");
		System.out.println("loginStatus = "+ loginStatus);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head1 = (TextView) findViewById(R.id.head1);
		head = (TextView) findViewById(R.id.head_time);

		/*current date*/
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		System.out.println("month = "+ month);
		System.out.println("month = "+ month);

		int year = calendar.get(Calendar.YEAR);
		System.out.println("before");

		// Calendar.MONTH counts from zero, so one is added for display; day and month are not
		// zero-padded.
		head1.setText(" Fee Due as on " + String.valueOf(day) + "/" + String.valueOf(month+1) + "/"
				+ String.valueOf(year));
		System.out.println("after");

		/*************************************************************************************
		 * Restore preferences
		 *************************************************************************************/
		Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
		// Profile fields are read only when this flag is true; otherwise they keep their defaults,
		// including a null TotalChild.
		loginStatus = Home.sp1.getBoolean("login", false);
		System.out.println("loginStatus is:" + loginStatus);

		if (loginStatus == true) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null); //get SchoolID
			schoolname = Home.sp1.getString("sch", null); //get schoolname
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(""+TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
		}
		
		
		// With one child the roll number comes from preferences; with several it comes from the
		// "STDrollno" extra of the launching intent, and StdCode from "STDCode". If there are
		// several children and no extras, Stdrollno keeps whatever static value it already had.
		if(Integer.parseInt(TotalChild)<2)
		{
			//Get the value(roll number)  from Prefs file
			Stdrollno = StudentRollno;
			}
		else
		{
			
			//Get the value(roll number,classcode)  from intent
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				StdCode=extras.getString("STDCode");
				Stdrollno=extras.getString("STDrollno");
			}
		}
		

		
		System.out.println("schoolname="+schoolname);
		
		System.out.println("name+Phone="+name+"/"+email);
		
		System.out.println("loginStatus SHOW"+loginStatus);
		
		String welcometext= "Welcome".toUpperCase();
		tv1.setText(welcometext + " "+firstName + " " + lastName);
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		
		
		// Copies the chosen roll number into Showfeebill's static StudentRollno field.
		Showfeebill.StudentRollno = Stdrollno;
		feebillmanager = new FeeBillDataBaseManager_smsproject(getApplicationContext());

		/************************************FOR INTERNET CONNECTION DETECTION*****************************/
		cd = new ConnectionDetector(getApplicationContext());
		// The connection check decides between two paths: show the cache only, or show the cache
		// and start a refresh.
		Boolean isInternetPresent = cd.isConnectingToInternet();
		
		if (isInternetPresent==false) {

			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();

			System.out.println("StCODEEEEEEE="+ Stdrollno);
			System.out.println("internet is not connected");
			ListView l = (ListView) findViewById(R.id.mylist);

			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			System.out.println("internet issssssssssssssss not connected");

			// show the cached fee bill while offline
			mylist = feebillmanager.selectFEEBILL();
			// With no cached rows there is nothing to show offline, so a non-cancelable dialog is
			// shown and its OK button closes the screen.
			if (mylist.size() == 0) {
				System.out.println("mylist.size()()()()()=" + mylist.size());

				AlertDialog.Builder alerbuilder = new AlertDialog.Builder(Showfeebill_smsproject.this);
				alerbuilder.setMessage(" Please check your internet connection.");
				alerbuilder.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								finish();

							}

						});


				alerbuilder.show();
			} else {

				// Each cached row's "train" value fills column1 (the fee name) and its "from"
				// value fills column2 (the amount).
				SimpleAdapter adapter = new SimpleAdapter(Showfeebill_smsproject.this,
						mylist, R.layout.fillbilllistrow, new String[] {
					"train", "from" }, new int[] { R.id.column1,
					R.id.column2 });

				l.setAdapter(adapter);

			}
		}


		else {
			System.out.println("StCODEEEEEEE="+ Stdrollno);
			System.out.println("internet is not connected");
			ListView l = (ListView) findViewById(R.id.mylist);

			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			System.out.println("internet issssssssssssssss not connected");

			mylist = feebillmanager.selectFEEBILL();
			// SelectTIME supplies the "Last Update" text that is shown whenever cached rows exist.
			String listtime = feebillmanager.SelectTIME();

			System.out.println("listtimelisttimelisttimelisttisttime="+ listtime);

			if (mylist.size() > 0) {

				head.setText("Last Update "+listtime);
				SimpleAdapter adapter = new SimpleAdapter(Showfeebill_smsproject.this,
						mylist, R.layout.fillbilllistrow, new String[] {
					"train", "from" }, new int[] { R.id.column1,
					R.id.column2 });

				l.setAdapter(adapter);

				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);

				// The refresh starts even though cached rows are already on screen; its result
				// later replaces both the list adapter and the cache.
				worker = new WorkerTask();
				worker.execute(new String[] { name, StudentRollno });
			}

			else {

				Calendar calendar2 = Calendar.getInstance();

				int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
				int month2 = calendar2.get(Calendar.MONTH);
				System.out.println("month = " + month2);
				int year2 = calendar2.get(Calendar.YEAR);
				String cdate = String.valueOf(day2) + "/"
						+ String.valueOf(month2 + 1) + "/"
						+ String.valueOf(year2);
				// With an empty cache there is no stored time, so the header shows today's date in
				// the same d/m/yyyy form used when caching.
				head.setText("Last Update "+cdate);
				myProgress = 0;

				progressBar = (ProgressBar) findViewById(R.id.myProgress);

				progressBar.setVisibility(View.VISIBLE);

				worker = new WorkerTask();
				worker.execute(new String[] { name, StudentRollno });
			}
		}

		Lout = (ImageView) findViewById(R.id.imageView2);
		// Logout is confirmed in a dialog; OK signs out and Cancel just dismisses the dialog.
		Lout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				AlertDialog.Builder imagealertBbuilder = new AlertDialog.Builder(
						Showfeebill_smsproject.this);
				imagealertBbuilder.setMessage(R.string.logouttext);
				imagealertBbuilder.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
							
								
								/*********************************************************************************
								 * FCM
								 *********************************************************************************/

								 new IndexPage().new WorkerTaskAndroidUserdetails_FCM().execute(new String[] { String
								 .valueOf((Math.random() * 1000) + 1) });



								/*********************************************************************************
								 * Status update for background notification
								 *********************************************************************************/
								Ed=Home.splogin.edit();
								// Sets "logout_status" to "false" in the separate splogin
								// preferences before the Login preferences are wiped.
								Ed.putString("logout_status", "false");
								Ed.commit();
								System.out.println("loginStatus OUTSIDE LOGOUT if"+ loginStatus);
								// Result 200 marks a logout; onActivityResult in callers passes
								// the same code up the chain.
								setResult(200);

								{
									System.out.println("loginStatus LOGOUT if"+ loginStatus);
									System.out.println("Inside login loginStatus"+ loginStatus);
									SharedPreferences.Editor logOut = getSharedPreferences("Login",MODE_PRIVATE).edit();
									logOut.putString("pwd", null);
									logOut.putString("usrname", null);
									logOut.putString("sch", null);
									logOut.putBoolean("login", false);
									logOut.putString("fName", null);
									logOut.putString("lName", null);
									logOut.putString("mobilenum", null);
									logOut.putString("category", null);
									logOut.putString("ClassName", null);
									logOut.putString("WeekStartDay", null);
									logOut.putString("WeekEnd1", null);
									logOut.putString("WeekEnd2", null);
									logOut.putString("WeekEnd3", null);
									logOut.putString("TotalChild", null);
									logOut.putString("StudentRollno", null);
									logOut.putString("feebillstatus", null);
									logOut.putString("alertstatus", null);
									logOut.putString("MsgToSchstatus", null);

									// An editor's clear() is applied before its other edits when
									// committed, so every key in "Login" is removed, not just set
									// to null.
									logOut.clear();
									logOut.commit();
									Home.pass1=null;
									
									System.out.println("before finish"+ Home.usr1);
									finish();
									Intent i = new Intent(getApplicationContext(),
											Home.class);

									// NEW_TASK together with CLEAR_TASK starts Home at the root of
									// a fresh task, dropping the activities that were stacked
									// above it.
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(i);
								}

							}
						})

				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
				AlertDialog imagealert = imagealertBbuilder.create();
				imagealert.show();
			}

		});


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Passes a logout (result 200) from a child screen up to this screen's own caller, then
		// closes.
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
	}

	@Override
	public void onBackPressed() {

		finish();		
	}

	@Override
	protected void onDestroy() {
		active2 = false;
		// cancel(true) requests interruption of an unfinished fee request, so a task that is still
		// running does not update this destroyed screen.
		if (worker != null)
			worker.cancel(true);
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
		// If the flag is still true on start, the screen finishes at once and clears the flag;
		// otherwise the start is recorded.
		if (active2) {
			active2 = false;
			finish();
		} else {
			active2 = true;
		}
	}

	/**
	 * Fetches the fee bill on a background thread. It fills mylist, count, totalfee and
	 * authenticated, and onPostExecute reads all of them on the UI thread.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {

		String exceptiontext, authenticated;

		String name, StudentRollno, mobileNum;
		int count = 0;
		/**
		 * Running sum of the two-decimal balances that get a row; it is also the value shown in
		 * the TOTAL row.
		 */
		Double totalfee = 0.0;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		int firstIndex, lastIndex;

		@Override
		protected String doInBackground(String... params) {

			name = params[0];
			
			StudentRollno = params[1];
			
			System.out.println("name=" + params[0]);
			System.out.println("StudentRollno=" + params[1]);
			
			SOAP_ACTION ="http://tempuri.org/FeeBill";
			NAMESPACE ="http://tempuri.org/";
			METHOD_NAME ="FeeBill";
			URL ="http://webservice.example/webservice/webservice_timetable.asmx";
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("UserId", name);
			// The request uses the outer static Stdrollno, not the roll number passed in
			// params[1].
			request.addProperty("StudentRollNo", Stdrollno);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// dotNet makes the envelope serialize in the style expected by .NET web services.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n UserId=" + name+ "\n StudentRollNo =" + Stdrollno );
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);// send request

				System.out.println("After HttpTransportSE");

				// getPropertyCount gives the number of fee entries, and each property is read
				// below as a SoapObject with FeeName and FeeBalance.
				SoapObject result = (SoapObject) envelope.getResponse();

				count = result.getPropertyCount();

				System.out.println("count" + count);

				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWFee");



				} else {
					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");
				// One map is reused until a row is added; a fresh map is created only after
				// mylist.add, so skipped entries leave their keys for the next iteration to
				// overwrite.
				HashMap<String, String> map = new HashMap<String, String>();

				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) result.getProperty(i);
					map.put("train", soapObject.getProperty("FeeName").toString());
					String fee1 =soapObject.getProperty("FeeBalance").toString();


					// A "NO DUE" balance produces no row: "train" is blanked and the map is not
					// added to the list.
					if (fee1.equals("NO DUE")) {
						map.put("train", "");
						System.out.println("i="+i);
					} else if (fee1.equals("BLANK")) {
						System.out.println("BLANK");
						authenticated="BLANK";
					} else {
						// Any other balance must parse as a double. For example, "1200.5" is
						// formatted to "1200.50", stored under "from" and added to totalfee; a
						// non-numeric value throws and lands in the catch below.
						String fee=String.format( "%.2f",(Double.parseDouble(soapObject.getProperty("FeeBalance").toString()) ));
						map.put("from", fee);
						System.out.println("fee="+ fee);
						totalfee = totalfee + Double.parseDouble(fee);
						System.out.println("totalfee="+String.format( "%.2f", totalfee));
						mylist.add(map);
						map = new HashMap<String, String>();}
					if(count==0){


						System.out.println("counter="+0);

						System.out.println("count="+count);
						authenticated = "No dew";

					}


				}
				// Appends a TOTAL row after all entries. The value uses Double's own string form,
				// so a sum of 1200.5 appears as "1200.5" rather than with two decimals.
				map.put("train", "TOTAL");
				map.put("from", String.valueOf(totalfee));
								mylist.add(map);
								map = new HashMap<String, String>();
								System.out.println("after map");
			} catch (Exception e) {

				// Any failure, from transport, casting or number parsing, is reported as the
				// "exception" status; rows and totals built before the failure stay in the fields.
				authenticated = "exception";
				exceptiontext = "Exeption in Feebill " + e.toString();

				
			}
			// Returns null when no status word was set. onPostExecute ignores this return value
			// and reads the fields directly.
			return authenticated;
		}

		@Override
		protected void onPreExecute() {

			

		}

		@Override
		protected void onPostExecute(String result) {

			// progressBar was made visible in onCreate before execute, so hiding it here ends the
			// loading indicator.
			progressBar.setVisibility(View.GONE);

			System.out.println("Inside onPostExecute");
			// This check is separate from the chain below. A zero total with some rows can
			// therefore show this dialog and still reach the final branch that binds and caches
			// the rows.
			if(totalfee==0 && authenticated != "exception")
			{
				System.out.println("count="+count);
				System.out.println("No Dew Payment Left");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Showfeebill_smsproject.this);

				builder.setIcon(R.drawable.done);
				builder.setTitle("No Dues");
				builder.setMessage("Fee not generated or no dues left.");

				builder.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								finish();
							}

						});
				AlertDialog show = builder.show();

			}

			// An empty response (count below one) without an exception shows the "Payment Done"
			// dialog, and its OK button closes the screen.
			if (count < 1 && authenticated != "exception") {

				System.out.println("count"+count);
				System.out.println("No Dew Payment Left");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Showfeebill_smsproject.this);

				builder.setIcon(R.drawable.errorred);
				builder.setTitle("No Dew Payment");
				builder.setMessage(" Payment Done");

				builder.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								finish();
							}

						});
				AlertDialog show = builder.show();

			} else if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Showfeebill_smsproject.this);

				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");

				builder.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

							}

						});
				AlertDialog show = builder.show();
			}

			else if(authenticated=="BLANK") 
			{
				System.out.println("authenticatedtext="+ authenticated);
				AlertDialog.Builder builder = new AlertDialog.Builder(Showfeebill_smsproject.this);

				builder.setIcon(R.drawable.done);
				builder.setTitle("No Dues");
				builder.setMessage("Fee not generated or no dues left.");

				builder.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						finish();
					}

				});
				AlertDialog show = builder.show();

			}
			else {
				System.out.println("total fee="+totalfee);
				System.out.println("Inside else");
				ListView l = (ListView) findViewById(R.id.mylist);

				SimpleAdapter adapter = new SimpleAdapter(Showfeebill_smsproject.this,
						mylist, R.layout.fillbilllistrow, new String[] {
					"train", "from" }, new int[] { R.id.column1,
					R.id.column2 });

				// The fresh rows, including the TOTAL row, replace the cached adapter set in
				// onCreate.
				l.setAdapter(adapter);

				// replace the cached fee bill with the fresh one
				if(Integer.parseInt(TotalChild)>1)
				{
					System.out.println("!!!!!!!!!!!");
					mylist2 = feebillmanager.selectFEEBILL();
					System.out.println("mylist.size()="+ mylist2.size());
					System.out.println("*0000000000*");

						feebillmanager.deleteFEEBILL();
					
					mylist2.clear();
					System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");

					for (HashMap<String, String> map : mylist) {
						System.out.println("**********");
						String sms = map.get("train");
						System.out.println("SMS="+ sms);
						System.out.println("...........");
						String date = map.get("from");
						System.out.println("date="+date);

						// Every cached row is tagged with the roll number that the request used.
						String roll = Stdrollno;
						System.out.println("code="+roll);

						Calendar calendar = Calendar.getInstance();
						int day = calendar.get(Calendar.DAY_OF_MONTH);
						int month = calendar.get(Calendar.MONTH);
						System.out.println("month = "+ month);
						int year = calendar.get(Calendar.YEAR);
						// Stored date built the same way as the header, month plus one and no
						// padding; SelectTIME later returns it as the "Last Update" text.
						String currentdate = String.valueOf(day) + "/"
								+ String.valueOf(month + 1) + "/"
								+ String.valueOf(year);
								
						System.out.println("time="+currentdate);

						feebillmanager.insertFEEBILL(sms, date, roll,
								currentdate);


						System.out.println("data stored");
						System.out.println("sssssssssssssssssssssssssssssssssssssss");

					}
				}
				else {
					System.out.println("delet the record");
					// Single-child path: the old rows are deleted without being read first, then
					// the fresh rows are inserted one by one.
					feebillmanager.deleteFEEBILL();

					System.out.println("internet is connected");


					System.out.println("------");

					for (HashMap<String, String> map : mylist) {
						System.out.println("**********");
						String sms = map.get("train");
						System.out.println("SMS="+ sms);
						System.out.println("...........");
						String date = map.get("from");
						System.out.println("date="+date);

						String roll = Stdrollno;
						Calendar calendar = Calendar.getInstance();
						int day = calendar.get(Calendar.DAY_OF_MONTH);

						int month = calendar.get(Calendar.MONTH);
						System.out.println("month = "+ month);
						int year = calendar.get(Calendar.YEAR);
						String currentdate = String.valueOf(day) + "/"
								+ String.valueOf(month + 1) + "/"
								+ String.valueOf(year);


						System.out.println("time="+currentdate);

						feebillmanager.insertFEEBILL(sms, date, roll,
								currentdate);
						System.out.println("data stored");
					}


				}

			}

		}


	}

}
