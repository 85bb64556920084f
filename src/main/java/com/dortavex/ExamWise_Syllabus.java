/*
 * Shows a student's exam syllabus as a list of subjects and terms, with approved entries in bold,
 * and opens the topic detail for a tapped row. On create it reads the logged-in student's details
 * from Home.sp1. Offline, it fills the list from ExamWiseSyllabus_DataBase. Online and not
 * restoring, it chains SOAP calls: WorkerTaskSession gets the school's current session, then
 * WorkerTaskExam gets the class's syllabus rows for that session, replaces the stored rows and
 * fills the list. Tapping a term runs WorkerTaskExamData for that row and opens
 * ExamSyllabus_DataDwa. The tasks hand values to each other only through the activity's fields.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ExamWise_Syllabus extends Activity {
	/**
	 * TotalChild, SchId, ClassName and Studentid are read once in onCreate. currentsession is set
	 * by WorkerTaskSession and sent by WorkerTaskExam. update holds today's date as day/month/year
	 * and is saved with every stored row.
	 */
	String TotalChild, loginStatus, SchId, ClassName, Studentid,
			currentsession = "", update = "";
	String   firstName, lastName;
	/**
	 * Overwritten by WorkerTaskExam and WorkerTaskExamData with the row count of whichever
	 * response arrived last.
	 */
	int count, i;
	ImageView Lout, exitBtn;
	TextView tv1, tv2, head;
	android.content.SharedPreferences.Editor Ed;
	/**
	 * result holds the session response body; soapObject is reused for each row while a response
	 * is parsed.
	 */
	SoapObject result, soapObject;
	ProgressDialog pd;
	/**
	 * Shared by all three tasks and reassigned at the start of each doInBackground, so they always
	 * describe the request being built at that moment.
	 */
	private static String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL;
	ConnectionDetector cd;
	/**
	 * Local copy of the syllabus keyed by Studentid, read when offline and rewritten after each
	 * successful fetch.
	 */
	ExamWiseSyllabus_DataBase db;
	/**
	 * subject, term and syllabusId are parallel arrays: index i in each belongs to the same
	 * syllabus row, and list position i maps to syllabusId[i]. selected_syllabusId is set on a tap
	 * just before WorkerTaskExamData reads it; topic holds that task's result.
	 */
	String subject[], term[], schoolname, syllabusId[], selected_syllabusId, topic[], category;
	/**
	 * approve is parallel to subject; a value of "Yes", in any case, makes that row's subject
	 * bold.
	 */
	String savedDate[], approve[];
	ListView list;
	String subjecArray[],termArray[];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/** Make window full screen */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.examwise_syllabus);
		list = (ListView) findViewById(R.id.list_);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head=(TextView)findViewById(R.id.head_time);
		// Home.sp1 must already be initialised by Home; any key not stored comes back as null.
		TotalChild = Home.sp1.getString("TotalChild", null);
		SchId = Home.sp1.getString("SchId", null);
		ClassName = Home.sp1.getString("ClassName", null);
		Studentid = Home.sp1.getString("Studentid", null);
		schoolname = Home.sp1.getString("sch", null);
		firstName = Home.sp1.getString("fName", null);
		lastName = Home.sp1.getString("lName", null);
		category=Home.sp1.getString("category", null);
		
		// To get current date
				Calendar c = Calendar.getInstance();
				int day = c.get(Calendar.DAY_OF_MONTH);
				// Calendar.MONTH is zero-based, so the +1 below is needed; for March month1 is 2
				// and the text shows 3.
				int month1 = c.get(Calendar.MONTH);
				System.out.println("month = " + month1);
				int year = c.get(Calendar.YEAR);

				// Format current date as d/m/yyyy
				update = String.valueOf(day) + "/" + String.valueOf(month1 + 1)
						+ "/" + String.valueOf(year);
		final String welcome = ("Welcome").toUpperCase() + " " + firstName + " "
				+ lastName;
		tv1.setText(welcome);
		tv2.setText(schoolname);
		// Starts as today's date; the offline branch replaces it with the date stored alongside
		// the saved rows.
		head.setText("Last Update " + update);
		
		cd = new ConnectionDetector(getApplicationContext());

		// EXIT SECTION
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With fewer than two children the screen closes with the default result; with two
				// or more it first sets result 100 so the caller can tell the cases apart.
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				} else {
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}
			}
		});
		// logout option
		Lout = (ImageView) findViewById(R.id.imageView2);

		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						ExamWise_Syllabus.this);
				builder1.setMessage(R.string.logouttext);

				// Not cancelable, so only OK or Cancel can close the dialog.
				builder1.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									// On OK, an IndexPage inner task is started with a random
									// number in the range 1 to 1001, passed as text. Then the
									// stored login state is cleared and the app goes back to Home.
									public void onClick(DialogInterface dialog,
											int id) {

										(new IndexPage()).new WorkerTaskAndroidUserdetails_FCM()
										.execute(String.valueOf((Math.random() * 1000) + 1));

										// Marks the user as logged out in Home.splogin before the
										// other login fields are cleared.
										Ed = Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();
										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);

										// Set before finish so that the caller receives 200 as
										// this screen's result.
										setResult(200);

										System.out.println("loginStatus LOGOUT if"
												+ loginStatus);
										System.out.println("Inside login loginStatus"
												+ loginStatus);

										
										// Each putString with null removes that key, so every
										// listed field of the "Login" preferences is gone after
										// commit.
										SharedPreferences settings = getSharedPreferences(
												"Login", Activity.MODE_PRIVATE);
										SharedPreferences.Editor Ed = settings
												.edit();

										Ed.putString("pwd", null);
										Ed.putString("usrname", null);
										Ed.putString("sch", null);
										Ed.putString("SchId", null);
										Ed.putBoolean("login", false);
										Ed.putString("fName", null);
										Ed.putString("lName", null);
										Ed.putString("mobilenum", null);
										Ed.putString("category",null);
										Ed.putString("ClassName", null);
										Ed.putString("WeekStartDay", null);
										Ed.putString("WeekEnd1", null);
										Ed.putString("WeekEnd2", null);
										Ed.putString("WeekEnd3", null);
										Ed.putString("TotalChild", null);
										Ed.putString("StudentRollno",null);
										Ed.putString("feebillstatus", null);

										Ed.putString("alertstatus", null);
										Ed.putString("MsgToSchstatus", null);
										Ed.putString("StudentCode", null);
										Ed.commit();

										// The static credentials held by Home are cleared as well.
										Home.usr1 = null;
										Home.pass1 = null;

										System.out.println("before finish"
												+ Home.usr1);

										finish();

										Intent in = new Intent(
												getApplicationContext(),
												Home.class);
										// NEW_TASK together with CLEAR_TASK starts Home in a fresh
										// task, so Back cannot return to this screen or to the
										// pages beneath it.
										in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(in);

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert11 = builder1.create();
				alert11.show();

			}
		});
		// Created before the branch because both the offline path and WorkerTaskExam use it.
		db=new ExamWiseSyllabus_DataBase(this);
		if (!cd.isConnectingToInternet()) {
			
			Toast.makeText(ExamWise_Syllabus.this,
					"Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			// No connection: show the locally stored syllabus
			String get_updateDate = db.selectupdate(Studentid);
			head.setText("Last Update "+ get_updateDate );
			// The three stored lists are passed as parallel arrays; the row count comes from the
			// subject list. syllabusId stays null on this path, so a tap after the connection
			// returns restarts the fetch instead of opening details.
			CustomAdapter ca = new CustomAdapter(ExamWise_Syllabus.this, db.selectsubject(Studentid), db.selectterm(Studentid), db.selectapprove(Studentid));
			list.setAdapter(ca);
		} else {
			// A fresh start runs the session-then-syllabus chain. After a recreation such as
			// rotation, the arrays saved in onSaveInstanceState are reused without any network
			// call.
			if(savedInstanceState==null){
			new  WorkerTaskSession().execute();
			
			
			}
			else
			{
				subject = savedInstanceState.getStringArray("subject");
				term = savedInstanceState.getStringArray("term");
				syllabusId = savedInstanceState.getStringArray("syllabus");
				approve=savedInstanceState.getStringArray("approve");
				Log.d("","length======"+subject);
				Log.d("","length======"+term);
				Log.d("","length======"+syllabusId);
				// The adapter is built only when both subject and term are present and non-empty;
				// otherwise the list stays empty.
				if((subject!=null)&&(subject.length>0)&&(term!=null)&&(term.length>0))
				{
				CustomAdapter ca = new CustomAdapter(ExamWise_Syllabus.this, savedInstanceState.getStringArray("subject"), savedInstanceState.getStringArray("term"),approve);
				list.setAdapter(ca);
				}
				
			}
			

		}
		
	}


	/**
	 * Saves the four parallel arrays so that a recreated activity can rebuild the list and its tap
	 * targets. Any array not yet fetched is saved as null and comes back as null.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState){
		super.onSaveInstanceState(savedInstanceState);
		System.out.println("onSaveInstanceState term value=="+term+" subject ="+subject);
		savedInstanceState.putStringArray("term", term);
		savedInstanceState.putStringArray("syllabus", syllabusId);
		savedInstanceState.putStringArray("subject", subject);
		savedInstanceState.putStringArray("approve", approve);
	}
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		System.out.println("onRestoreInstanceState term value=="+term+" subject ="+subject);
		savedInstanceState.putStringArray("term", term);
		savedInstanceState.putStringArray("subject", subject);
		savedInstanceState.putStringArray("syllabus", syllabusId);
		savedInstanceState.putStringArray("approve", approve);
	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing prevents a leaked-window error when the
		// activity is destroyed mid-request.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();
	}
	
	
	/**
	 * First step of the online load: it asks for the school's current session and, only on
	 * success, starts WorkerTaskExam.
	 */
	private class WorkerTaskSession extends AsyncTask<String, Void, String> {

		/**
		 * authenticated stays empty unless an exception is caught; session_val stays empty until a
		 * response is parsed.
		 */
		String authenticated = "", exceptiontext, session_val = "";
		int count = 0;

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the screen is blocked until onPostExecute
			// dismisses it.
			pd = ProgressDialog.show(ExamWise_Syllabus.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... uri1) {

			SOAP_ACTION = "http://tempuri.org/SesssionDWA";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SesssionDWA";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The school id is the only parameter of this request.
			Request.addProperty("Clientid", SchId);

			System.out.println("SchId---" + SchId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11); // SOAP 1.1 envelope
			// Makes ksoap2 encode the request in the form that .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);
			System.out.println("Before try");
			try {

				HttpTransportSE httpTransport = new HttpTransportSE(URL);

				httpTransport.call(SOAP_ACTION, envelope);

				// The first property of the response body is the session string.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("result---" + result);
				session_val = result.getProperty(0).toString();
				System.out.println("session_val---" + session_val);
				
			} catch (Exception e) {
				// Any failure, in the network call or in the cast and parsing, lands here and
				// leaves session_val empty.
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String s) {
			// Dismissed first, whatever the outcome, since WorkerTaskExam shows no dialog of its
			// own.
			pd.dismiss();
			// If Any type of Exeption Occur
			if (authenticated.equals("exception")) {

				System.out.println(exceptiontext);

				AlertDialog.Builder adb = new AlertDialog.Builder(
						ExamWise_Syllabus.this);

				adb.setIcon(R.drawable.errorred);
				adb.setTitle("Server Error");
				adb.setMessage("Unable to connect to server, please contact the school.");
				adb.setPositiveButton("Ok",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				adb.show();

			} else if ((session_val).equalsIgnoreCase("BLANK")) {
				// A session of "BLANK", in any case, means the server has no session, so the chain
				// stops here with a message.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ExamWise_Syllabus.this);
				builder.setMessage("Syllabus not define.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}

			else {
				// Stored in the field because WorkerTaskExam reads it from there. That task is
				// started only here, so it never runs without a session.
				String ses = session_val;
				currentsession = ses;
				new WorkerTaskExam().execute();
				System.out.println("ses-------" + currentsession);

			}

		}

	}
	
	// EXAMS STARTS
	
	private class WorkerTaskExam extends AsyncTask<String, Void, String> {

		/**
		 * authenticated starts as null and is set only when the request or parsing fails.
		 */
		String authenticated, exceptiontext;

		@Override
		protected String doInBackground(String... uri1) {

			SOAP_ACTION = "http://tempuri.org/ExamSyllabusDWA";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ExamSyllabusDWA";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			// School id, class name and the session from the previous task together select the
			// syllabus rows.
			Request.addProperty("ClientId", SchId);
			Request.addProperty("ClassName", ClassName);
			Request.addProperty("session", currentsession);
			System.out.println("SchId==" + SchId);
			System.out.println("ClassName==" + ClassName);
			System.out.println("session==" + currentsession);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11); // SOAP 1.1 envelope
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);
			System.out.println("Before try");
			try {

				HttpTransportSE httpTransport = new HttpTransportSE(URL);

				httpTransport.call(SOAP_ACTION, envelope);

				// getResponse gives the first child of the body; each of its properties is one
				// syllabus row.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("response =" + response);

				// The shared arrays are replaced with new ones sized to the row count, so a
				// response with no rows leaves them empty.
				syllabusId = new String[count];
				subject = new String[count];
				term = new String[count];
				approve=new String[count];
				savedDate=new String[count];
				
				
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					syllabusId[i] = soapObject.getProperty("SyllabusId")
							.toString();
					subject[i] = soapObject.getProperty("Subject").toString();
					term[i] = soapObject.getProperty("Term").toString();
					approve[i]=soapObject.getProperty("Approve").toString();
					savedDate[i]=soapObject.getProperty("SavedDate").toString();
				System.out.println("Subject==" + subject[i]);

				}

			} catch (Exception e) {
				// The arrays may be partly filled at this point; onPostExecute then shows only the
				// error dialog.
				authenticated = "exception";

				exceptiontext = "Exeption in busAlert " + e.toString();

			}
			return authenticated;
		}

		/**
		 * On failure it shows a server error. Otherwise, no rows or a first subject of "BLANK"
		 * clears the list and the store, and any other result rewrites the store and shows the
		 * rows.
		 */
		protected void onPostExecute(String s) {

			// If Any type of Exeption Occur
			if (authenticated == "exception") {

				System.out.println(exceptiontext);

				AlertDialog.Builder adb = new AlertDialog.Builder(
						ExamWise_Syllabus.this);

				adb.setIcon(R.drawable.errorred);
				adb.setTitle("Server Error");
				adb.setMessage("Unable to connect to server, please contact the school.");
				adb.setPositiveButton("Ok",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				adb.show();

			}

			else {
				// For example, a single row whose Subject is "BLANK" is treated as no syllabus at
				// all.
				if (subject.length == 0 || subject[0].equalsIgnoreCase("BLANK")){
					list.setAdapter(null);
					// Clearing the store here means the offline view stops showing a syllabus the
					// server no longer returns.
					db.deleteallSyllabus();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ExamWise_Syllabus.this);
					builder.setMessage("Syllabus not define.");

					builder.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});
					AlertDialog alert = builder.create();
					alert.show();
					
				}
				else
				{
					// Replace the stored syllabus with the fresh one
					db.deleteallSyllabus();
					// Every row is stored under Studentid with today's update date, which the
					// offline path later shows as the last update.
					for(int k=0;k<subject.length;k++)
					{
						db.insertSyllabus(Studentid, subject[k], term[k], approve[k], update);
					}
				
					// The adapter is given the same arrays that the fields hold, so list position
					// k matches syllabusId[k].
					CustomAdapter ca = new CustomAdapter(ExamWise_Syllabus.this, subject,term,approve);
					list.setAdapter(ca);
				
					super.onPostExecute(s);
				}

			}

		}

		
	}
	
	
	
	/**
	 * Draws one row per entry of the parallel subject, term and approve arrays. getItem and
	 * getItemId return null and 0, so rows are identified only by position.
	 */
	public class CustomAdapter extends BaseAdapter {

		String[] subject;
		String[] term;
		String[] approve;
		
		LayoutInflater inflter;
		Context context;

		public CustomAdapter(Context applicationContext, String[] sub,
				String[] term,String[] approve) {
			this.context = applicationContext;
			this.subject = sub;
			this.term = term;
			this.approve=approve;
			inflter = (LayoutInflater.from(applicationContext));
		}

		public int getCount() {
			return subject.length;
		}

		public Object getItem(int i) {
			return null;
		}

		public long getItemId(int i) {
			return 0;
		}

		public View getView(final int i, View view, ViewGroup viewgroup) {
		
			// Inflates a new row on every call rather than reusing the recycled view passed in.
			view = inflter.inflate(R.layout.syllabuslist, null);
			
			TextView column4 = (TextView) view
					.findViewById(R.id.column4);
			TextView column5 = (TextView) view
					.findViewById(R.id.column5);
			// The row index is stored as a tag so the click listener can read it when the term is
			// tapped.
			column5.setTag(i);
			column4.setText(subject[i]);
			column5.setText(term[i]);
			
			// Approved syllabus entries are shown in bold
			if (approve[i].equalsIgnoreCase("Yes")) {
				column4.setTypeface(Typeface.DEFAULT_BOLD);
			} else {

				column4.setTypeface(Typeface.DEFAULT);
			}

			// Only the term column responds to taps.
			column5.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					int x = (Integer) view.getTag();
					if (!cd.isConnectingToInternet()) {
					// Toast Message if no Internet Connection
					Toast.makeText(ExamWise_Syllabus.this,
					"Please check your internet connection.",Toast.LENGTH_LONG).show();
					}
					else if (syllabusId == null) {
						// No syllabus ids are loaded yet, for example after an offline start, so
						// the whole fetch runs again instead of opening details.
						new WorkerTaskSession().execute();
					}
					else {
						// Set in the field before the task starts, because WorkerTaskExamData
						// reads it from there.
						selected_syllabusId = syllabusId[x];
						new WorkerTaskExamData().execute();
					}

				}
			});
			
			return view;
		}

	}
	
		/**
		 * Fetches the topic text for selected_syllabusId and opens the detail screen with it.
		 */
		private class WorkerTaskExamData extends AsyncTask<String, Void, String> {

			String authenticated, exceptiontext;

			@Override
			protected String doInBackground(String... uri1) {

				SOAP_ACTION = "http://tempuri.org/ExamSyllabusDataDWA";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "ExamSyllabusDataDWA";
				URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";

				SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
				Request.addProperty("SyllabusId", selected_syllabusId);
				System.out.println("SyllabusId==" + selected_syllabusId);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11); // SOAP 1.1 envelope
				envelope.dotNet = true;
				envelope.setOutputSoapObject(Request);
				System.out.println("Before try");
				try {

					HttpTransportSE httpTransport = new HttpTransportSE(URL);

					httpTransport.call(SOAP_ACTION, envelope);

					SoapObject response = (SoapObject) envelope.getResponse();
					// Overwrites the shared count with the number of topics in this response.
					count = response.getPropertyCount();
					System.out.println("response =" + response);

					// Replaced on each tap, so it holds only the topics of the most recent
					// request.
					topic = new String[count];
					
					for (int i = 0; i < count; i++) {
						soapObject = (SoapObject) response.getProperty(i);
						topic[i] = soapObject.getProperty("Topic").toString();
						System.out.println("Topic==" + topic[i]);

					}

				} catch (Exception e) {
					authenticated = "exception";

					exceptiontext = "Exeption in busAlert " + e.toString();

				}
				return authenticated;
			}

			protected void onPostExecute(String s) {

				// If Any type of Exeption Occur
				if (authenticated == "exception") {
					System.out.println(exceptiontext);

					AlertDialog.Builder adb = new AlertDialog.Builder(
							ExamWise_Syllabus.this);

					adb.setIcon(R.drawable.errorred);
					adb.setTitle("Server Error");
					adb.setMessage("Unable to connect to server, please contact the school.");
					adb.setPositiveButton("Ok",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					adb.show();

				} else {
					
					// No topics, or a first topic of "BLANK" in any case, shows "No Data." instead
					// of opening the detail screen.
					if (topic.length == 0 || topic[0].equalsIgnoreCase("BLANK")){
						
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ExamWise_Syllabus.this);
						builder.setMessage("No Data.");

						builder.setCancelable(false).setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

									}
								});
						AlertDialog alert = builder.create();
						alert.show();
						
					}
					else
					{
						Intent i = new Intent(ExamWise_Syllabus.this,
						 ExamSyllabus_DataDwa.class);
						// Only topic[0] is passed to the detail screen, under the key "Data_DWA",
						// which is opened with request code 100.
						i.putExtra("Data_DWA", topic[0]);
						startActivityForResult(i, 100);
						
					}
					
					
				}
			}
		}
	

}
