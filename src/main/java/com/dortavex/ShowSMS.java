/*
 * Shows a logged-in user's list of messages, fetched from a SOAP web service, and falls back to
 * rows cached in a local database when there is no connection. onCreate reads the saved login
 * details from the "Login" preferences and uses the category to pick the roll number and code. It
 * then either shows the cached rows or starts WorkerTask, or does both. WorkerTask posts the
 * Showmsg request for the index range 1 to 50 and appends each returned row to the shared mylist.
 * Its onPostExecute binds mylist to the list view, then calls deleteSMS and stores every row again
 * with today's date. The logout button wipes the preferences and restarts Home in a fresh task.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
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
 * Result codes sent back to the caller are 100 when the exit button is pressed with more than one
 * child, and 200 after logout or when a launched activity returned 200.
 */
public class ShowSMS extends Activity{

	
	TextView tv1,tv2,head;
	
	ImageView exitBtn;
	ImageView Lout;
	Button news;
	
	
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Static, and replaced in every onCreate; WorkerTask's onPostExecute writes through the same
	 * instance that onCreate read the cache from.
	 */
	static MyDataBaseManager dataBaseManager;
	String schoolname;
	static String regId;
	public static String name;
	/**
	 * These are static, so StCODE keeps its last value across instances when a branch below does
	 * not assign it; email is filled from the "mobilenum" preference.
	 */
	public static String email, mobilenum, StCODE;
	
	/**
	 * Assigned on logout from Home.splogin; the local editor declared later in the logout handler
	 * shadows it.
	 */
	public static SharedPreferences.Editor Ed;
	
	Boolean loginStatus;
	
	Boolean GCMPageStatus;

	private Handler myHandler = new Handler();  
	private static int myProgress; 

	SoapObject soapObject;
	SoapObject result;

	int totalSMS=0;
	int firstIndex=1;
	/**
	 * Sent unchanged as StartIndex and LastIndex, so each request asks the service for rows 1 to
	 * 50.
	 */
	int lastIndex=50;

	/**
	 * Nothing in this class sets it to anything but 0, so onPostExecute rewrites the database
	 * after every successful fetch.
	 */
	int counter_sms;

	String SchId,Stdrollno;

	/**
	 * Rows built by WorkerTask, keyed "train" for the message text and "from" for date and time;
	 * it is only appended to, and it survives recreation through onSaveInstanceState.
	 */
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

	// for progress bar
	private ProgressBar progressBar;
	ProgressDialog pd;
	
	/***** Local Variable *********/
	String mobileNum,firstName,lastName,category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild;
	String Studentid,StudentRollno,StudentCode;
	String fName,lName;

	/**
	 * Sized from TotalChild in onCreate, then replaced by the array passed in the intent when a
	 * parent has several children.
	 */
	public static String[] StudCode;
	
	WorkerTask worker;
	String membertype, memberType;
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Both window changes must be made before setContentView, or Android rejects the title
		// feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN ,  
	    		LayoutParams.FLAG_FULLSCREEN);

	    System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.smslayout);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Parses TotalChild on every click, so it needs a numeric string; with "1" the
				// activity just finishes, while with "3" it first sets result 100 for the caller.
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

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		System.out.println("Inside SHOWSMS");


		cd = new ConnectionDetector(getApplicationContext());

		// Home.sp1 is a static shared with Home, and this line reassigns it to the "Login"
		// preferences.
		Home.sp1 = getSharedPreferences("Login", Context.MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login", false);

		// Only a logged-in state fills these fields; otherwise they all stay null.
		if(loginStatus == true){

			firstName= Home.sp1.getString("fName", null);
			lastName=Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name=Home.sp1.getString("usrname", null);
			email=Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);

			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);

			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
			
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is="+Studentid);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-------------------="+StudentCode);
		}
		
		// With TotalChild "2" this gives two null slots, which are kept unless a several-children
		// parent gets a replacement array from the intent.
		StudCode=new String[Integer.parseInt(TotalChild)];
		// The category chooses the sources: Faculty sets only StCODE and leaves Stdrollno null,
		// Student and any other category use StudentRollno and StudentCode, and a single-child
		// parent uses Studentid as the code.
		if(category.equals("Faculty")){
			StCODE=StudentCode;
		}
		else if(category.equals("Student")){

			Stdrollno=StudentRollno;
			StCODE=StudentCode;
		}
		else if(category.equals("Parent")){
			
			if(Integer.parseInt(TotalChild)<2)
			{
				Stdrollno=StudentRollno;
				StCODE=Studentid;
			}
			else
			{
				// several children: the selected child comes from the caller
				Intent in = getIntent();
 
		         // When the intent has no extras, Stdrollno stays null and StCODE keeps its
		         // earlier static value.
		         Bundle b = in.getExtras();
		         if(b!=null)
		         {
		         Stdrollno = b.getString("STDrollno");
		           StCODE = b.getString("STDCode");
		         StudCode=in.getStringArrayExtra("STDCodeArr");
		         
		        System.out.println( "StudCode="+StudCode.length);
		         }
				
			}
		}
		else{
			Stdrollno=StudentRollno;
			StCODE=StudentCode;
		}


		dataBaseManager=new MyDataBaseManager(getApplicationContext());
		
		System.out.println("schoolname="+schoolname);
		System.out.println("name+Phone="+name+"/"+email);
		System.out.println("loginStatus SHOW"+loginStatus);
		// With names "Ann" and "Lee" this shows "WELCOME Ann Lee".
		String temp=("Welcome").toUpperCase()+" "+firstName+" "+lastName;
		tv1.setText(temp);
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);

		// The ! binds before ==, so this reads as "not connecting to the internet".
		if(!cd.isConnectingToInternet()==true) {

			Toast toast =Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG);
			toast.show();
			System.out.println("StCODEEEEEEE=" + StCODE);
			System.out.println("internet is not connected");
			ListView lv2;
			lv2 = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> itemlists2 = new ArrayList<HashMap<String, String>>();
			System.out.println("internet issssssssssssssss not connected");
			// Offline, the only source is the cache, headed by the time stored with it.
			ArrayList<HashMap<String, String>> listsms = dataBaseManager.selectSMS();
			String listtime = dataBaseManager.SelectTIME();


			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			// With an empty cache and no connection there is nothing to show, so the
			// non-cancelable dialog's Ok button closes the activity.
			if(listsms.size()==0 ){
				head.setText("Interner is not connected");
				System.out.println("mylist.size()()()()()="+listsms.size());
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Please check your internet connection.");
				builder.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						finish();
					}
				});
				builder.show();
			}
			else
			{

				head.setText("Last Update "+ listtime);
				SimpleAdapter simpleAdpt = new SimpleAdapter(this, listsms, R.layout.mylistrow, new String[] {"train", "from", "to"}, new int[] {R.id.column1, R.id.column2});
				lv2.setAdapter(simpleAdpt);
			}

		}

		else{

			System.out.println("inside else of connected intenet");
			ListView lv3;
			lv3 = (ListView) findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> itemlists3 = new ArrayList<HashMap<String, String>>();
			System.out.println("internet issssssssssssssss not connected");
			ArrayList<HashMap<String, String>> listsms = dataBaseManager.selectSMS();
			String listtime = dataBaseManager.SelectTIME();
			
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
			// Cached rows are shown right away while a fresh fetch runs, and onPostExecute later
			// swaps in an adapter over mylist.
			if(listsms.size()>0){
				head.setText("Last Update "+ listtime);
				System.out.println("insideeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee else of connected intenet");
				SimpleAdapter simpleAdpt = new SimpleAdapter(this, listsms, R.layout.mylistrow, new String[] {"train", "from", "to"}, new int[] {R.id.column1, R.id.column2});
				lv3.setAdapter(simpleAdpt);
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);

				progressBar.setVisibility(View.VISIBLE);
				worker = new WorkerTask();
				worker.execute(new String[] {mobileNum, Stdrollno ,String.valueOf(firstIndex) , String.valueOf(lastIndex)});


			}

			else{
				Calendar calendar = Calendar.getInstance();
				int myDateDay=calendar.get(Calendar.DATE);
				int myDateMonth=calendar.get(Calendar.MONTH);
				System.out.println("month = "+ myDateMonth);
				//Incremented by 1 because Month starts from 0
				int myDateYear=calendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so the third month reads 2 and is printed as 3,
				// giving text like d/3/yyyy.
				String myDate=myDateDay+"/"+(myDateMonth+1)+"/"+myDateYear;
				counter_sms=0;
				head.setText("Last Update " + myDate);
				System.out.println("inside else offffffffffffffffffffffffffffff connected intenet");
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				// A fresh start fetches from the server, while a recreated activity reuses the
				// saved list and hides the progress bar without fetching.
				if(savedInstanceState == null){	
					worker = new WorkerTask();
					worker.execute(new String[] {mobileNum, Stdrollno ,String.valueOf(firstIndex) , String.valueOf(lastIndex)});
				}
				else{

					// This local list shadows the field; the field itself is refilled by
					// onRestoreInstanceState, which Android calls after onCreate.
					ArrayList<HashMap<String, String>> mylist = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("mylist");

					if(mylist != null && mylist.size() > 0){

						SimpleAdapter simpleAdpt = new SimpleAdapter(this, mylist, R.layout.mylistrow, new String[] {"train", "from"}, new int[] {R.id.column1, R.id.column2});
						lv3.setAdapter(simpleAdpt);
					}
					progressBar.setVisibility(View.GONE);

				}

			}

		}


		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				//logout button
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowSMS.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						IndexPage ip=new IndexPage();
						// The argument is a random number from 1 up to but not including 1001,
						// passed as text; for example 0.25 gives "251.0".
						ip.new WorkerTaskAndroidUserdetails_FCM().execute(new String[] {String.valueOf((Math.random()*1000)+1)});
						Ed = Home.splogin.edit();
						Ed.putString("logout_status", "false");
						Ed.commit();
						System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus );
						setResult(200);
						System.out.println("loginStatus LOGOUT if"+loginStatus );
						System.out.println("Inside login loginStatus"+loginStatus );
						// A null putString removes that key, and clear empties the file, so in
						// either order of these calls onCreate's getBoolean("login", false) reads
						// false on the next start.
						SharedPreferences sp1 = getSharedPreferences("Login", MODE_PRIVATE);
						SharedPreferences.Editor Ed=sp1.edit();
						Ed.putString("pwd", null);
						Ed.putString("usrname", null);
						Ed.putString("sch", null);
						Ed.putString("SchId", null);
						Ed.putBoolean("login", false);
						Ed.putString("fName", null);
						Ed.putString("lName", null);
						Ed.putString("mobilenum", null);
						Ed.putString("category", null);
						Ed.putString("ClassName", null);
						Ed.putString("WeekStartDay", null);
						Ed.putString("WeekEnd1", null);
						Ed.putString("WeekEnd2", null);
						Ed.putString("WeekEnd3", null);
						Ed.putString("TotalChild", null);
						Ed.putString("StudentRollno", null);
						Ed.putString("feebillstatus", null);
						Ed.putString("alertstatus", null);
						Ed.putString("MsgToSchstatus", null);
						
						Ed.clear();
						Ed.commit();
						
						Home.usr1 = null;
						Home.pass1 = null;
						System.out.println("before finish"+Home.usr1);
						finish();
						Intent i1=new Intent(getApplicationContext(),Home.class);
						// NEW_TASK with CLEAR_TASK removes every activity in the task, so only the
						// new Home remains after logout.
						i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i1);

					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.create().show();
			}
		});


	}


	/**
	 * Passing result 200 on and finishing lets a logout in a launched activity close this screen
	 * as well.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 200)
		{
			setResult(200);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * Static across instances: onStart finishes any instance that finds it already true, and
	 * onStop and onDestroy set it back to false.
	 */
	static boolean active2 = false;

	@Override
	protected void onDestroy() {
		active2 = false;
		if (worker != null) {
			worker.cancel(true);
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
		// Another instance that is still started leaves the flag true, so a second ShowSMS
		// finishes itself at once.
		if (active2) {
			active2 = false;
			finish();
		} else {
			active2 = true;
		}
	}


	//************* AsyncTask ****************/

	private static String URL = null,NAMESPACE = null,METHOD_NAME = null,SOAP_ACTION = null;


	/**
	 * Runs the web service call off the UI thread; only onPostExecute touches views and the
	 * database.
	 */
	private class WorkerTask extends AsyncTask<String,Void, String> {
		int count = 0;
		String mobileNum;
		String authenticated,exceptiontext;
		/**
		 * Only slot 0 is ever written, and after the loop it holds the sms text of the last row.
		 */
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		protected String doInBackground(String... params) 
		{


			// Only the first parameter is used; the roll number and index range are read from the
			// outer fields instead.
			mobileNum = params[0];


			System.out.println("totalSMS="+totalSMS);
			{

				SOAP_ACTION = "http://tempuri.org/Showmsg";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "Showmsg";
				URL = "http://sms.example/webservice/webservice.asmx";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("id",SchId);
				request.addProperty("MoblieNum",mobileNum);
				request.addProperty("RollNo",Stdrollno);
				request.addProperty("StartIndex",firstIndex);
				request.addProperty("LastIndex" , lastIndex);

				SoapSerializationEnvelope sEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet makes ksoap2 shape the envelope the way ASP.NET .asmx services expect.
				sEnvelope.dotNet = true; 
				sEnvelope.setOutputSoapObject(request);

				 System.out.println("\n SchId="+SchId+"\n mobileNum ="+mobileNum+"Stdrollno"+Stdrollno);
				 System.out.println("\n firstIndex="+firstIndex+"\n lastIndex ="+lastIndex);
				 System.out.println("Before try");
				try{
					HttpTransportSE AHttpTrans = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					AHttpTrans.call(SOAP_ACTION, sEnvelope);
					System.out.println("After HttpTransportSE");

					// Each top-level property of the response is one message row; this local
					// shadows the outer result field.
					SoapObject result = (SoapObject) sEnvelope.getResponse();

					count = result.getPropertyCount();
					System.out.println("count"+count);

					if (result instanceof SoapObject)
					{
						System.out.println("xxxxxxxxxxxxSHOWSMS");
					} 
					else
					{
						System.out.println("sahkajshk");
					}
					System.out.println("Before HashMap");

					HashMap<String, String> map = new HashMap<String, String>();
					// A row with date D and time T becomes "from" = "D (T)". A fresh map is made
					// after each add so rows do not share one map, and totalSMS ends with the last
					// row's fourth property.
					for (int i =0; i < count; i++ ) {
						soapObject=(SoapObject)result.getProperty(i);
						map.put("train", (soapObject.getProperty("sms")).toString());
						BlankTest[0]=(soapObject.getProperty("sms").toString());
						map.put("from", (soapObject.getProperty("date")).toString()+" ("+soapObject.getProperty("time").toString()+")");
						totalSMS = (Integer.parseInt((soapObject.getProperty(3).toString())));  //Get total no of sms
						mylist.add(map);
						map = new HashMap<String, String>();
					}

					System.out.println("totalSMS="+totalSMS);
				}
				catch (Exception e) {
					authenticated="exception";
					exceptiontext= "Exeption in Show SMS "+e.toString();
				}

			}
			return authenticated;
		}

		@Override
		protected  void onPostExecute(String result)
		{
			// Runs on the UI thread after doInBackground, so hiding the bar here ends the progress
			// display in every outcome.
			progressBar.setVisibility(View.GONE);
			//*****  Function for ListView  *********//
			if("Blank".equals(BlankTest[0]))

			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowSMS.this);
				builder.setMessage("No SMS found.");
				builder.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						finish();
					}
				});
				builder.show();
			}
			else if(authenticated=="exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowSMS.this);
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
				builder.show();

			}
			else
			{

				ListView lv1;
				lv1 = (ListView) findViewById(R.id.mylist);	
				// Binds the rows accumulated in mylist, replacing any cached-row adapter set in
				// onCreate.
				SimpleAdapter simpleAdpt = new SimpleAdapter(ShowSMS.this, mylist, R.layout.mylistrow, new String[] {"train", "from"}, new int[] {R.id.column1, R.id.column2});
				lv1.setAdapter(simpleAdpt);
				System.out.println("sms_counter---------------------------------------------------="+counter_sms);


				if(counter_sms==0)
				{
					// Both branches call deleteSMS and then insert every row in mylist; the
					// several-children branch also loads selectSMS into mylist2 first and then
					// clears it.
					if(Integer.parseInt(TotalChild)>1){

						System.out.println("!!!!!!!!!!!");
						mylist2 = dataBaseManager.selectSMS();
						System.out.println("mylist.size()="+mylist2.size());


						System.out.println("*0000000000*");
						dataBaseManager.deleteSMS();
						mylist2.clear();
						System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
						for ( HashMap<String, String> row : mylist )
						{
							System.out.println("**********");
							String sms =  row.get("train");
							System.out.println("SMS="+sms);
							System.out.println("...........");
							String date= row.get("from");
							System.out.println("date="+date);
							// Every stored row is tagged with the current StCODE, which for a
							// parent of several children is the selected child's code.
							String code=StCODE;
							System.out.println("code="+code);

							Calendar calendar = Calendar.getInstance();
							int myDateDay=calendar.get(Calendar.DATE);
							int myDateMonth=calendar.get(Calendar.MONTH);
							System.out.println("month = "+ myDateMonth);
							//Incremented by 1 because Month starts from 0
							int myDateYear=calendar.get(Calendar.YEAR);
							// Each row is stamped with today's date in d/m/yyyy form, and this
							// value is later shown as "Last Update" from SelectTIME.
							String time=myDateDay+"/"+(myDateMonth+1)+"/"+myDateYear;


							System.out.println("time="+time);
							dataBaseManager.insertSMS(sms, date, code, time);
							System.out.println("data stored");
							System.out.println("sssssssssssssssssssssssssssssssssssssss");
						}

					}
					else{

						System.out.println("delet the record");
						dataBaseManager.deleteSMS();
						System.out.println("internet is connected");

						System.out.println("------");
						for ( HashMap<String, String> row : mylist )
						{
							System.out.println("**********");
							String sms =  row.get("train");
							System.out.println("SMS="+sms);
							System.out.println("...........");
							String date= row.get("from");
							System.out.println("date="+date);
							String code=StCODE;

							Calendar calendar = Calendar.getInstance();
							int myDateDay=calendar.get(Calendar.DATE);
							int myDateMonth=calendar.get(Calendar.MONTH);
							System.out.println("month = "+ myDateMonth);
							//Incremented by 1 because Month starts from 0
							int myDateYear=calendar.get(Calendar.YEAR);
							String time=myDateDay+"/"+(myDateMonth+1)+"/"+myDateYear;
							System.out.println("time="+time);
							dataBaseManager.insertSMS(sms, date, code, time);
							System.out.println("data stored");
						}
					}
				}


			}
		}

		/**
		 * Nothing to do here, because onCreate already makes the progress bar visible before
		 * calling execute.
		 */
		@Override
		protected void onPreExecute() {
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// keep the loaded list for a recreated activity
		outState.putSerializable("mylist", mylist);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);

		// Runs after onCreate, so it overwrites the field with the saved rows, and a later
		// WorkerTask appends to them.
		mylist = (ArrayList<HashMap<String, String>>) savedState.getSerializable("mylist");
	}

}
