/*
 * Runs a daily attendance screen. Through SOAP calls it loads the server date, the teacher's
 * classes, the absence types and the students of the chosen class, lets each student's status be
 * picked with radio buttons, and posts the result back. Control flows as a chain of AsyncTasks:
 * WorkerCurrentDate starts WorkerTaskClass, and setting the class spinner's adapter leads to a
 * selection that starts WorkerTaskAbsentTypes, which then starts WorkerTaskStudentDetail to fill
 * the list through CustomAdapter. The tasks pass data through the activity's fields rather than as
 * arguments: the date, the selected class, the parallel student arrays and a single progress
 * dialog. Submitting joins the edited statuses and roll numbers into comma lists for
 * WorkerSubmitAttendance, which reloads the student list afterwards.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Attendance_Lps_New_Activity extends Activity {
	/**
	 * Single progress dialog shared by every task; each task's onPreExecute replaces it and its
	 * onPostExecute dismisses it, and the next task in the chain is started only after that
	 * dismissal.
	 */
	ProgressDialog pd;
	TextView tv1,tv2,AttendenceCaption;
	String schoolname,SchId,firstName,lastName,mobileNum,category;
	ConnectionDetector cd;
	Boolean loginStatus;
	/**
	 * Static endpoint settings shared by all tasks; each doInBackground assigns all four before
	 * building its request.
	 */
	private static String SOAP_ACTION ,NAMESPACE,METHOD_NAME,URL ;
	String ClassName;
	/**
	 * result holds the raw body of the single-value calls (date and submit); soapObject is reused
	 * as the row cursor while list responses are parsed.
	 */
	SoapObject result, soapObject;
	Button submit_btn,get_btn;
	String name,usr1,email;// variable for user detail
	ImageView exitBtn,Lout;
	ListView list;
	String lastupdate;
	TextView head;
	EditText date_et;
	/**
	 * Copied from the Login preferences in onCreate. TotalChild must parse as an integer for the
	 * exit and logout handlers, and StudentCode is sent as MemberId or AttendanceBy.
	 */
	String TotalChild, WeekStartDay, WeekEnd1, StudentRollno, Studentid, StudentCode;
	/**
	 * Editor for Home's splogin preferences, assigned during logout.
	 */
	public static SharedPreferences.Editor Ed;



	Spinner class_spinner;

	/**
	 * Login name split at '@', e.g. "abc@xyz" gives {"abc", "xyz"}.
	 */
	String[] userName;
	/**
	 * Parallel arrays with one entry per student row of the last StudentDetailLPS response; index
	 * i in each refers to the same student, and attendance_status holds that student's selected
	 * absence-type id as text.
	 */
	String[] student_id;
	String[] student_name; 
	String[] student_rollno;
	String[] student_class;
	String[] attendance_status;

	/**
	 * Parallel arrays of absence-type ids (APID) and short names from AbsentTypesLPS; they become
	 * the radio buttons of every row, with the id doubling as the button's view id.
	 */
	String[] absent_id;
	String[] absent_status;

	/**
	 * Parallel arrays from FacultyClassforLPS that back the class spinner, so one spinner position
	 * indexes both.
	 */
	String[] class_id;
	String[] class_name;
	/**
	 * Holds the last row's ClassAttendanceStatus from the student load; it starts empty so the get
	 * button's comparison has a value before any load finishes.
	 */
	String class_attendence_status="";

	/**
	 * Server date from ServerDateforLPS, sent with the student-detail and submit calls and passed
	 * on to AbsentActivityLPS; it stays empty if that call fails or returns nothing.
	 */
	String formattedDate="";                  

	/**
	 * Name and id of the spinner's current class; the name goes to StudentDetailLPS and the id to
	 * AbsentActivityLPS.
	 */
	String selected_class="";
	String selected_class_id="";

	/**
	 * Comma-joined roll numbers and status ids built on submit in the same student order, e.g.
	 * "12,15" paired with "1,3".
	 */
	String rollno_string="";
	String attendance_string="";

	/* (non-Javadoc) @see android.app.Activity#onCreate(android.os.Bundle) */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, because the platform requires
		// features to be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.daily_attendance);
		submit_btn = (Button) findViewById(R.id.but_submit);
		get_btn = (Button) findViewById(R.id.but_get_student);
		class_spinner=(Spinner) findViewById(R.id.spinner1);
		date_et=(EditText) findViewById(R.id.date_et);
		list = (ListView) findViewById(R.id.mylist);
		AttendenceCaption = (TextView) findViewById(R.id.AttendenceId);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result depends on the number of children stored at login: with TotalChild
				// "1" the screen just closes, and with "3" it closes with result code 100 for the
				// caller.
				if (Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					Attendance_Lps_New_Activity.this.finish();

				} else {
					System.out.println("Inside (TotalChild)>2");
					Attendance_Lps_New_Activity.this.setResult(100);
					Attendance_Lps_New_Activity.this.finish();



				}

			}
		});
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Attendance_Lps_New_Activity.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
															int arg1) {
										// Starts an IndexPage background task with a random
										// argument between 1 and 1001, then records the logout
										// status in Home's preferences.
										IndexPage obj=new IndexPage();
										obj.new WorkerTaskAndroidUserdetails_FCM()
												.execute(java.lang.String.valueOf(Math.random() * 1000 + 1));
										Ed=Home.splogin.edit();
										Ed.putString("logout_status","false");
										Ed.commit();
										// Result code 200 tells the calling activity that a logout
										// happened.
										setResult(200);

										System.out.println("loginStatus LOGOUT if"+loginStatus);

										System.out.println("Inside login loginStatus"+loginStatus);

										// Clears every login key, so a later onCreate finds the
										// login flag false.
										SharedPreferences.Editor sp1 = getSharedPreferences("Login", MODE_PRIVATE).edit();
										sp1.putString("pwd", null);
										sp1.putString("usrname", null);
										sp1.putString("sch", null);
										sp1.putString("SchId", null);
										sp1.putBoolean("login", false);
										sp1.putString("fName", null);
										sp1.putString("lName", null);
										sp1.putString("mobilenum", null);
										sp1.putString("category", null);
										sp1.putString("ClassName", null);
										sp1.putString("WeekStartDay", null);
										sp1.putString("WeekEnd1", null);
										sp1.putString("TotalChild", null);
										sp1.commit();
										Home.usr1 = null;
										Home.pass1 = null;
										System.out.println("before finish" + Home.usr1);

										android.content.SharedPreferences.Editor trans_alert1 = getSharedPreferences("transalert",MODE_PRIVATE).edit();
										// Clears the per-child keys SC0 to SC(n-1), where n is
										// TotalChild; with "3" it clears SC0, SC1 and SC2.
										for (int i = 0; i < Integer.parseInt(TotalChild); i++)
										{
											trans_alert1.putString("SC" + i, null);

										}
										trans_alert1.commit();
										// Finishes this screen and starts Home in a new task with
										// the old task cleared, so Back cannot return here.
										Attendance_Lps_New_Activity.this.finish();
										Intent i = new Intent(getApplicationContext(),Home.class);
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(i);
									}
								})
						.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		tv1=(TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		cd = new ConnectionDetector(getApplicationContext());
		//************************** for show user detail in textview **************************//

		Home.sp1 = getSharedPreferences("Login", 0);
		loginStatus = Home.sp1.getBoolean("login", false);

		// The fields stay null when the login flag is false; the welcome text then reads "null
		// null", and the split of usr1 below needs usr1 to be set.
		if (loginStatus) {
			usr1 = Home.sp1.getString("usrname", null);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
			Studentid=Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is="+Studentid);
			StudentCode=Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-----=" + StudentCode);
		}
		String welcome = "Welcome ".toUpperCase();
		welcome = welcome + firstName + " " + lastName;
		tv1.setText(welcome);
		tv2.setText(schoolname);

		userName = usr1.split("@");	

		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1: day 5 with MONTH 2 gives "5/3/" followed by
		// the year.
		lastupdate = String.valueOf(day) + "/" + String.valueOf(month + 1)
				+ "/" + String.valueOf(year);


		// When offline only a toast is shown and no task runs, so the spinner and list stay empty.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(this,"Please check your internet connection.", Toast.LENGTH_LONG).show();
		} else {
			head.setText("Last Update " + lastupdate);
			// First step of the load chain; every later step needs the formattedDate that this
			// task sets.
			new WorkerCurrentDate().execute();

		}

		class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View arg1,
									   int position, long id) {
				// The position indexes both class arrays; each selection reloads the absence types
				// and then the students of that class.
				selected_class = class_name[position];
				selected_class_id = class_id[position];
				new WorkerTaskAbsentTypes().execute();

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});


		get_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(Attendance_Lps_New_Activity.this,
							"Please check your internet connection.",Toast.LENGTH_LONG).show();
				} else {
					// The text must match the server's ClassAttendanceStatus exactly; in any other
					// case AbsentActivityLPS opens for the current class and server date.
					if(class_attendence_status.equals("Attendance has not been taken.")){
						Toast.makeText(Attendance_Lps_New_Activity.this, "Attendance has not been taken.", Toast.LENGTH_SHORT).show();
					}
					else{
						Intent i = new Intent(Attendance_Lps_New_Activity.this, AbsentActivityLPS.class);
						i.putExtra("class_id", selected_class_id);
						i.putExtra("date", formattedDate);
						startActivity(i);
					}



				}
			}
		});

		submit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(Attendance_Lps_New_Activity.this,
							"Please check your internet connection.",Toast.LENGTH_LONG).show();
				} else if (attendance_status != null) {
					// Joins statuses and roll numbers in one pass so both lists keep the same
					// order; statuses {"1","3"} and rolls {"12","15"} give "1,3" and "12,15". The
					// first element is assigned rather than appended, which drops strings left
					// over from an earlier submit.
					for (int i = 0; i < attendance_status.length; i++) {
						if (i==0) {
							attendance_string=attendance_status[i];
							rollno_string=student_rollno[i];
						}
						else{
							attendance_string=attendance_string+","+attendance_status[i];
							rollno_string=rollno_string+","+student_rollno[i];
						}
					}
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							Attendance_Lps_New_Activity.this);
					builder1.setIcon(R.drawable.done);
					builder1.setMessage("Do you want to submit Attendance?");
					builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							System.out.println("attendance_string"+attendance_string);
							System.out.println("attendance_string"+rollno_string);
							// Sending waits for the user's confirmation; the task reads the
							// strings built above from the fields.
							new WorkerSubmitAttendance().execute();
							arg0.dismiss();
						}
					});
					builder1.show();
				}
			}
		});
	}

	/**
	 * Posts the whole class's attendance in one MarkAttendanceLPS call and shows the server's
	 * answer; on every non-exception outcome, Ok reloads the student list so the rows are
	 * refreshed from the server.
	 */
	private class WorkerSubmitAttendance extends AsyncTask<String, Void, String> {
		/**
		 * Starts as "true" and is replaced by the first response property, or by "exception" on
		 * any failure; onPostExecute reads this field rather than its argument, which holds the
		 * same value.
		 */
		String authenticated = "true";
		int count = 0;
		String exceptiontext;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Attendance_Lps_New_Activity.this, "", "Loading...", true, false);

		}
		@Override
		protected String doInBackground(String... param) {
			SOAP_ACTION = "http://tempuri.org/MarkAttendanceLPS";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MarkAttendanceLPS";
			URL = "http://mwebservice.school.example/webservice/webservice_timetable.asmx";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			String[] selected_class1=selected_class.split(" ");
			String selected_class2=selected_class1.length > 1 ? selected_class1[0] + " " + selected_class1[1] : selected_class;

			// RollNo and APID are the comma lists built on submit, matched by position.
			Request.addProperty("RollNo", rollno_string);
			Request.addProperty("AttendanceDate", formattedDate);
			Request.addProperty("APID", attendance_string);
			Request.addProperty("AttendanceBy", StudentCode);
			Request.addProperty("Technology", "android");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// bodyIn is read directly because the reply carries one value, and its first
				// property is the outcome text.
				result = (SoapObject) envelope.bodyIn;
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}
			return authenticated;

		}

		@Override
		protected void onPostExecute(String result) {


			pd.dismiss();
			// "exception" is tested first, then "True" and "False" ignoring case; any other text
			// is shown to the user as the server's message.
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(Attendance_Lps_New_Activity.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage(
						"Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
														int arg1) {

									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			} else if (authenticated.equalsIgnoreCase("True")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Attendance_Lps_New_Activity.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Attendance marked successfully.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,
												int arg1) {
								new WorkerTaskStudentDetail().execute();
								arg0.dismiss();
							}
						});
				builder.show();
			}

			else if (authenticated.equalsIgnoreCase("False")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Attendance_Lps_New_Activity.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Attendance not submitted. Please try again.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,
												int arg1) {
								new WorkerTaskStudentDetail().execute();
								arg0.dismiss();
							}
						});
				builder.show();
			}



			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Attendance_Lps_New_Activity.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage(authenticated);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,
												int arg1) {
								new WorkerTaskStudentDetail().execute();
								arg0.dismiss();
							}
						});
				builder.show();
			}
		}
	}

	/**
	 * Loads the teacher's classes into class_name and class_id and binds them to the spinner.
	 */
	private class WorkerTaskClass extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		int count = 0;
		String exceptiontext;
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Attendance_Lps_New_Activity.this, "", "Loading...", true, false);

		}
		@Override
		protected String doInBackground(String... param) {
			SOAP_ACTION = "http://tempuri.org/FacultyClassforLPS";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "FacultyClassforLPS";
			URL = "http://mwebservice.school.example/webservice/webservice_Timetable.asmx";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("MemberId", StudentCode);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Each child of the response is one class row with ClassName and ClassSectionId
				// properties; the arrays are sized to the child count.
				SoapObject response = (SoapObject) envelope.getResponse();
				count=response.getPropertyCount();
				System.out.println("inside try3="+count);
				class_name=new String[count];
				class_id=new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					class_name[i] = soapObject.getProperty("ClassName").toString();
					class_id[i] = soapObject.getProperty("ClassSectionId").toString();


				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}
			return authenticated;

		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Attendance_Lps_New_Activity.this);
				builder.setMessage("Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// Ok here closes the whole screen, unlike the date and
										// submit error dialogs, which only close themselves.
										finish();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			} else {

				// The server signals that no classes exist with a first row named "BLANK"; the
				// check reads index 0, so the response must have at least one row.
				if (class_name[0].equalsIgnoreCase("BLANK")) {
					Toast.makeText(Attendance_Lps_New_Activity.this, "Class not defined", Toast.LENGTH_SHORT).show();
					list.setAdapter(null);
				} 
				else {
					// Setting the adapter makes the spinner select its first class, which runs
					// onItemSelected and continues the chain.
					ArrayAdapter<String> adapter =
							new ArrayAdapter<String>(Attendance_Lps_New_Activity.this,
									android.R.layout.simple_spinner_item,class_name);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					class_spinner.setAdapter(adapter);
				}
			}
		}
	}

	/**
	 * Loads the absence types that become each row's radio buttons, then starts the student load;
	 * the types come first because CustomAdapter is built from absent_status and absent_id.
	 */
	private class WorkerTaskAbsentTypes extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		int count = 0;
		String exceptiontext;
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Attendance_Lps_New_Activity.this, "", "Loading...", true, false);

		}
		@Override
		protected String doInBackground(String... param) {
			SOAP_ACTION = "http://tempuri.org/AbsentTypesLPS";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AbsentTypesLPS";
			URL = "http://mwebservice.school.example/webservice/webservice_Timetable.asmx";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				count=response.getPropertyCount();
				System.out.println("inside try3="+count);
				absent_id=new String[count];
				absent_status=new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					absent_id[i] = soapObject.getProperty("APID").toString();
					absent_status[i] = soapObject.getProperty("APShortName").toString();


				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}
			return authenticated;

		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Attendance_Lps_New_Activity.this);
				builder.setMessage("Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										finish();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			} else {

				// A first id of "BLANK" means no types are defined; the student load is then
				// skipped and the list is cleared.
				if (absent_id[0].equalsIgnoreCase("BLANK")) {
					Toast.makeText(Attendance_Lps_New_Activity.this, "Absent type not defined", Toast.LENGTH_SHORT).show();
					list.setAdapter(null);
				} 
				else {
					new WorkerTaskStudentDetail().execute();
				}
			}
		}
	}

	/**
	 * Draws one row per student with a radio group holding one button per absence type, and writes
	 * each change back into the status array it was given.
	 */
	public class CustomAdapter extends BaseAdapter {
		boolean RADIOGROUP1_STATUS=true;
		boolean RADIOGROUP2_STATUS=true;
		String[] name;
		String[] student_rollno;
		String[] attendance_type;
		String[] attendance_type_id;
		String[] attendance_status;
		Context context;

		LayoutInflater inflter;
		private boolean isChecking = true;
		int radiobtnsize;
		TextView textv1;
		LinearLayout linearl;
		/**
		 * The arrays are kept by reference: WorkerTaskStudentDetail passes the activity's own
		 * attendance_status, so radio changes made here are what the submit handler later joins.
		 */
		public CustomAdapter(Context applicationContext, String[] name,String[] student_rollno, String[] attendance_type, String[] attendance_type_id,String[] attendance_status) {
			this.context = applicationContext;
			this.name = name;
			this.student_rollno = student_rollno;
			this.attendance_type=attendance_type;
			this.attendance_type_id=attendance_type_id;
			this.attendance_status=attendance_status;
			inflter = (LayoutInflater.from(applicationContext));
		}

		@Override
		public int getCount() {

			// Row count is the number of names; the roll-number and status arrays must be at least
			// this long.
			return name.length;
		}

		@Override
		public Object getItem(int arg0) {
			// The list needs only getCount and getView here; item and id lookups return fixed
			// values.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			// A fresh row is inflated on every call instead of reusing view, so no radio buttons
			// or listener carry over from another student's row.
			view = inflter.inflate(R.layout.attendancelistrow, null);
			textv1 = (TextView) view.findViewById(R.id.tvname);
			final RadioGroup radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);

			// the row position lets the listener find which student changed
			radiogroup.setTag(i);
			linearl =(LinearLayout)findViewById(R.id.lv3);
			textv1.setText(name[i]+"\n"+"("+student_rollno[i]+")");	

			radiogroup.clearCheck();


			// one radio button per attendance type, its id being the type id
			for (int j=0;j<attendance_type.length;j++)
			{
				RadioButton radioButton = new RadioButton(context);
				radiogroup.clearCheck();
				// Each button's view id is the numeric type id, so check() and checkedId below
				// work in type ids; ids {"1","2"} give buttons with ids 1 and 2. Each id must
				// parse as an integer.
				radioButton.setId(Integer.valueOf(attendance_type_id[j]));
				radioButton.setText(attendance_type[j]);
				radiogroup.addView(radioButton);
			}
			// Checks the button whose id equals the student's stored status, so status "2" selects
			// the button with id 2. The listener is attached only afterwards, so this initial
			// check does not write back.
			radiogroup.check((Integer.valueOf(attendance_status[i])));
			radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The group's tag gives the row index, so the change lands in the right
					// student's slot; picking id 3 in row 4 sets attendance_status[4] to "3".
					int tag = (Integer)group.getTag();
					attendance_status[tag] = String.valueOf(checkedId);


				}
			});

			return view;
		}
	}

	/**
	 * Loads the students of the selected class for the server date, with each one's current status
	 * and the class's attendance state, then binds them to the list.
	 */
	private class WorkerTaskStudentDetail extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		int count = 0;
		String exceptiontext;
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Attendance_Lps_New_Activity.this, "", "Loading...", true, false);

		}
		@Override
		protected String doInBackground(String... param) {
			SOAP_ACTION = "http://tempuri.org/StudentDetailLPS";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentDetailLPS";
			URL = "http://mwebservice.school.example/webservice/webservice_Timetable.asmx";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			Request.addProperty("ClassName", selected_class);
			Request.addProperty("AttendanceDate", formattedDate);
			Request.addProperty("MemberId", StudentCode);
		
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				count=response.getPropertyCount();
				System.out.println("inside try3="+count);
				student_id=new String[count];
				student_name=new String[count];
				student_rollno=new String[count];
				student_class=new String[count];
				attendance_status=new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					student_id[i] = soapObject.getProperty("StdId").toString();
					student_name[i] = soapObject.getProperty("StdName").toString();
					student_rollno[i] = soapObject.getProperty("StdRoll").toString();
					student_class[i] = soapObject.getProperty("StdClass").toString();
					attendance_status[i] = soapObject.getProperty("StdStatus").toString();
					// Written for every row, so the last row's value is kept; with no rows, the
					// value from the previous load remains.
					class_attendence_status= soapObject.getProperty("ClassAttendanceStatus").toString();




				}
				// The caption is a view, so it is updated on the UI thread rather than from this
				// background method.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if(class_attendence_status.equals("Attendance has not been taken.")){
							AttendenceCaption.setVisibility(View.VISIBLE);
							AttendenceCaption.setText("Attendance has not been taken.");

						}
						else{
							AttendenceCaption.setVisibility(View.GONE);
						}

					}
				});

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}
			return authenticated;

		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Attendance_Lps_New_Activity.this);
				builder.setMessage("Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										finish();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			} else {

				// A first name of "BLANK" means there are no students; reading index 0 requires a
				// non-empty response.
				if (student_name[0].equalsIgnoreCase("BLANK")) {
					Toast.makeText(Attendance_Lps_New_Activity.this, "Student detail not defined", Toast.LENGTH_SHORT).show();
					list.setAdapter(null);
				} 
				else {
					// Statuses and roll numbers share indices with the names, and the absence
					// types supply the radio buttons.
					CustomAdapter customAdapter=new
							CustomAdapter(Attendance_Lps_New_Activity.this, student_name,student_rollno,absent_status,absent_id,attendance_status);
					list.setAdapter(customAdapter);
				}
			}
		}
	}

	/**
	 * Fetches the server's current date, which later calls and the date field use, then starts the
	 * class load.
	 */
	private class WorkerCurrentDate extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		int count = 0;
		String exceptiontext;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Attendance_Lps_New_Activity.this, "", "Loading...", true, false);

		}

		@Override
		protected String doInBackground(String... param) {
			SOAP_ACTION = "http://tempuri.org/ServerDateforLPS";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ServerDateforLPS";
			URL = "http://mwebservice.school.example/Webservice/webservice_timetable.asmx";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				result = (SoapObject) envelope.bodyIn;
				// The date arrives as text in the body's first property.
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}
			return authenticated;

		}

		@Override
		protected void onPostExecute(String result) {


			pd.dismiss();
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(Attendance_Lps_New_Activity.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage(
						"Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
														int arg1) {

									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			} else if (authenticated.equalsIgnoreCase("")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Attendance_Lps_New_Activity.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Current date not define.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,
												int arg1) {

								new WorkerTaskStudentDetail().execute();
								arg0.dismiss();
							}
						});
				builder.show();
			}
			else{
				// Stores the date for later requests and shows it before continuing to the class
				// list.
				formattedDate=authenticated;
				date_et.setText(formattedDate);
				new WorkerTaskClass().execute();
			}

		}
	}
}
