/*
 * Lets a logged-in user write a progress message about one student or a whole section and send it
 * to a SOAP web service, with exit and logout controls. onCreate first checks connectivity and
 * stops behind a blocking alert when offline; otherwise it loads the saved profile from the
 * "Login" preferences and the target's details from the launching intent into fields. A non-empty
 * message starts WorkerTask, which reads those fields on a background thread, calls the
 * ProgressAlertInsert operation and reports the reply in a dialog. Result code 200 marks a logout
 * and is handed back up the activity stack.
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProgressMessage extends Activity  {
	private static String SOAP_ACTION,NAMESPACE,METHOD_NAME,URL;
	WebView mWebView;
	public static SharedPreferences.Editor Ed;
	ImageView submit,exitBtn,Lout;
	EditText ed1;
	ProgressDialog show,show2;
	/**
	 * These are public static, so the values set in onCreate stay readable by other classes after
	 * this activity ends; email is filled from the saved mobilenum key, not an email address.
	 */
	public static String name,mobilenum,email;
	static boolean active3=false;
	static String regId;
	SoapObject result;
	SoapObject soapObject;
	Handler handler1,handler;
	ProgressDialog pd;

	private List<String> data;
	WorkerTask worker;
	String select,firstName,lastName,mobileNum,schoolname=null,SchId
	,usr1,usrname=null;
	TextView heading,tv1,tv2;
	String strtext,category,memberType,Pflag,fName,lName;
	Boolean GCMPageStatus,loginStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	ConnectionDetector cd;
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Holds the saved user name split on "@"; only the first part is sent as SentBy.
	 */
	String []usrAndSchid=new String[2];
	String membertype;
	String StuClass="";
	String sturoll="";
	String stuid="";
	String stumob="";
	String stuName="",studentName="";
	ListView myListView;
	ListAdapter adapter;
	int totalNews=0;
	int firstIndex=1,lastIndex=15;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.progressmessage);
		System.out.println("Inside Progress message");
		ed1=(EditText)findViewById(R.id.ed_msg);
		exitBtn=(ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// When offline, the alert cannot be cancelled and its only button finishes the activity;
		// the early return skips all later setup, so the submit and logout views never get
		// listeners.
		cd = new ConnectionDetector(getApplicationContext());
		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this);
			alertDialog1.setIcon(R.drawable.errorred);
			alertDialog1.setTitle("Internet Connection Error");
			alertDialog1.setMessage("Please check your network connection or try again later");
			alertDialog1
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			AlertDialog alert11 = alertDialog1.create();
			alert11.show();
			return;
		}
		System.out.println("Internet Connected");
		System.out.println("loginStatus = "+loginStatus);
		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);
		//Fetch LOGIN TRUE/FALSE
			Home. sp1 = getSharedPreferences("Login", MODE_PRIVATE);
			// Profile fields load only when the saved login flag is true; otherwise they stay
			// null, and usr1 is split further down.
			loginStatus= Home.sp1.getBoolean("login", false);
				if (loginStatus) {
					usr1 = Home.sp1.getString("usrname", null);
					System.out.println("USER NAME IS="+usr1);
					firstName = Home.sp1.getString("fName", null);
					lastName = Home.sp1.getString("lName", null);
					mobileNum = Home.sp1.getString("mobilenum", null);
					SchId = Home.sp1.getString("SchId", null);
					schoolname = Home.sp1.getString("sch", null);
					name=Home.sp1.getString("fName", null);
					email=Home.sp1.getString("mobilenum", null);
					category=Home.sp1.getString("category", null);
					ClassName = Home.sp1.getString("ClassName", null);
					WeekStartDay = Home.sp1.getString("WeekStartDay", null);
					WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
				}
			// Without extras, StuClass, stuid, stumob, sturoll and the names keep their initial
			// empty strings.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				StuClass=bundle.getString("STDClass");
				Pflag=bundle.getString("PageFlag");
				// PageFlag picks the target: "Section" sends to a whole section with the logged-in
				// user's own mobile number, while any other value names one student with its own
				// id, mobile, roll number and names.
				if(Pflag.equals("Section"))
				{
					stuid=bundle.getString("STUid");
					stumob=email;
					stuName=bundle.getString("STUname");
				}
				else
				{
					stuid = bundle.getString("STUDid");
					stumob = bundle.getString("Mob");
					sturoll = bundle.getString("Roll");
					stuName=bundle.getString("SNAME");
					studentName = bundle.getString("StudName");
				}
			}
			System.out.println("StuClass="+StuClass);
			System.out.println("sturoll="+sturoll);
			System.out.println("STUDid="+stuid);
			System.out.println("schoolname="+schoolname);
			System.out.println("loginStatus SHOW"+loginStatus);
			// With first name A and last name B this shows "WELCOME A B"; a null name is printed
			// as the text "null".
			String sc = "Welcome".toUpperCase() + " "+firstName+ " "+lastName;
			System.out.println("firstName" + firstName+"lastName"+lastName);
			tv1.setText(sc);
			tv2.setText(schoolname);
				System.out.println("schoolname="+schoolname);
				// Keeps the part before the first "@", so "t01@55" gives "t01"; a name without "@"
				// is used whole.
				usrAndSchid = usr1.split("@");
				usrname=usrAndSchid[0];
				System.out.println("usrname"+usrname);
		 submit=(ImageView )findViewById(R.id.but_sub);
		 submit.setOnClickListener(new View.OnClickListener ()  {

					@Override
					public void onClick(View arg0) {
						System.out.println("submit button click");
						strtext = ed1.getText().toString();
						System.out.println("checking if");

							// Only an exactly empty string is rejected; text of spaces alone is
							// still sent.
							if (!strtext.equals("")) {
								// A fresh WorkerTask is built per click because an AsyncTask
								// instance can be executed only once.
								worker = new WorkerTask();
								worker.execute();

							} else if (strtext.equals("")) {
								System.out.println("Inside ifelse Worker");
								AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(ProgressMessage.this);
								alertDialog1.setIcon(R.drawable.errorred);
								alertDialog1.setTitle("Invalid Input");
								alertDialog1.setMessage("Please fill the text");
								alertDialog1
										.setCancelable(false)
										.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										});
								AlertDialog alert11 = alertDialog1.create();
								alert11.show();
							} else {
								System.out.println("Inside else Worker");
								AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(ProgressMessage.this);
								alertDialog1.setIcon(R.drawable.errorred);
								alertDialog1.setTitle("Invalid Input");
								alertDialog1.setMessage("Please provide input for all the given field.");
								alertDialog1
										.setCancelable(false)
										.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										});
								AlertDialog alert11 = alertDialog1.create();
								alert11.show();
							}
		}});
		 Lout=(ImageView )findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener()  {
				
				@Override
				public void onClick(View v) {
					 AlertDialog.Builder builder = new AlertDialog.Builder(ProgressMessage.this);
					builder.setMessage(R.string.logouttext);
					builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Runs IndexPage's FCM user-details task with a random number string
							// between 1 and just under 1001, then stores logout_status "false" in
							// the Home.splogin preferences.
							new IndexPage().new WorkerTaskAndroidUserdetails_FCM().execute(String.valueOf(Math.random() * 1000 + 1));
							Ed=Home.splogin.edit();
							Ed.putString("logout_status", "false");
							Ed.commit();
							System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
							// 200 is the same code this class's onActivityResult treats as a
							// signal to finish and pass the result on.
							setResult(200);
							System.out.println("loginStatus LOGOUT if"+loginStatus);
							System.out.println("Inside login loginStatus"+loginStatus);
							SharedPreferences sp = getSharedPreferences(
									"Login", MODE_PRIVATE);
							SharedPreferences.Editor Ed = sp.edit();
							// On commit the clear() call is applied first whatever its position,
							// and a null put acts as a removal, so every key in the Login file is
							// removed and the login flag reads back as false.
							Ed.putString("pwd", null);
							Ed.putString("usrname", null);
							Ed.putString("sch", null);
							Ed.putString("SchId", null);
							Ed.putBoolean("login", false);
							Ed.putString("fName",null);
							Ed.putString("lName",null);
							Ed.putString("mobilenum",null);
							Ed.putString("category", null);
							Ed.putString("ClassName", null);
							Ed.putString("WeekStartDay", null);
							Ed.putString("WeekEnd1", null);
							Ed.putString("WeekEnd2",null);
							Ed.putString("WeekEnd3",null);
							Ed.putString("TotalChild", null);
							Ed.putString("StudentRollno", null);
							Ed.putString("feebillstatus",null);
							Ed.putString("alertstatus",null);
							Ed.putString("MsgToSchstatus",null);
							Ed.clear();
							Ed.commit();
							// Also drops the credentials cached in Home's static fields, which the
							// preference clear does not touch.
							Home.usr1 = null;
							Home.pass1 = null;
							// land on home page in a fresh task
							System.out.println("before finish" + Home.usr1);
							
							finish();
							Intent myintent = new Intent(getApplicationContext(), Home.class);
							// NEW_TASK with CLEAR_TASK discards every activity in the task, so
							// Back cannot return to the logged-in screens.
							myintent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(myintent);
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alertA = builder.create();
					alertA.show();
				}
			});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child returning 200 makes this activity return 200 and close too, so a logout unwinds
		// the whole back stack; other result codes are ignored.
		if(resultCode==200) {
			setResult(200);
			finish();
		}
	}
	/**
	 * onPreExecute shows a non-cancelable spinner on the UI thread, doInBackground makes the SOAP
	 * call off it, and onPostExecute dismisses the spinner and shows one outcome dialog. The
	 * strings passed to execute() are not read; every input comes from the activity's fields.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		private String SOAP_ACTION,NAMESPACE,METHOD_NAME,URL;
		SoapObject soapObject;
		/**
		 * After the call this holds the first property of the reply, or "exception" when the call
		 * failed; "1" means the message was stored.
		 */
		String authenticated="true";
		int count=0;
		String exceptiontext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		String mobileNum;
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(ProgressMessage.this, "", "Loading...",true, false);
		}
		@Override
		protected String doInBackground(String... arg0) {
			SOAP_ACTION = "http://tempuri.org/ProgressAlertInsert";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressAlertInsert";
			URL = "http://services.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			request.addProperty("ClientId",SchId);
			request.addProperty("SentBy",usrname); //send by
			request.addProperty("SectionId",stuid); //Sectionid
			// The ClassName property carries stuName, the section or student name from the intent.
			request.addProperty("ClassName",stuName); //ClassName
			request.addProperty("SRollNo",sturoll);
			request.addProperty("StudentName",studentName); //StudentName
			request.addProperty("Message",strtext);
			// "anyType{}" is the text ksoap2 gives an empty SOAP value, so such a mobile number is
			// sent as an empty string.
			if(stumob.equals("anyType{}")) {
				stumob="";
			}
			request.addProperty("MobileNo",stumob);
			System.out.println("ClientId="+SchId+
					"SentBy="+usrname+
					"SectionId="+stuid+
					"ClassName="+stuName+
					"SRollNo="+sturoll+
					"Message="+strtext+
					"MobileNo="+stumob+
					"studentName="+studentName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 encode the request in the form ASP.NET services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransportSE.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// A failed call, a reply that is not a SoapObject or one without properties all
				// land in the catch and give "exception".
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);
			} catch(Exception e)  {
				authenticated="exception";
				exceptiontext="Exeption in ProgressMessage"+e.toString();

			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result1) {
				// The three checks below exclude one another: "exception" shows the connection
				// error, "1" shows success, and any other reply, such as "0", asks the user to
				// retry.
				pd.dismiss();
				System.out.println("onPostExecute");
				if(authenticated.equals("exception"))
				{
					System.out.println(exceptiontext);
					AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(ProgressMessage.this);
					alertDialog1.setIcon(R.drawable.errorred);
					alertDialog1.setTitle("Server Error");
					alertDialog1.setMessage("Unable to connect to server, please contact the school.");
					alertDialog1
							.setCancelable(false)
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					AlertDialog alert11 = alertDialog1.create();
					alert11.show();
				}
				System.out.println("After exception");
				if(!authenticated.equals("exception") && !authenticated.equals("1"))
				{
					AlertDialog.Builder alertDialogF = new AlertDialog.Builder(ProgressMessage.this);
					alertDialogF.setIcon(R.drawable.errorred);
					alertDialogF.setTitle("Server Error");
					alertDialogF.setMessage("Message could not be sent, please try again.");
					alertDialogF.setCancelable(false).setPositiveButton("Ok", null);
					alertDialogF.create().show();
				}
				if(authenticated.equals("1"))
				{
					System.out.println("inside Record Inserted Successfully");
					AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(ProgressMessage.this);
					alertDialog1.setIcon(R.drawable.done);
					alertDialog1.setMessage("Message sent successfully");
					alertDialog1
							.setCancelable(false)
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The activity closes only after success is acknowledged, so
									// after a failure the typed message stays in the box for
									// another try.
									finish();

								}
							});
					AlertDialog alert11 = alertDialog1.create();
					alert11.show();
				}

				System.out.println("After Record Inserted");

		}
	}
}
