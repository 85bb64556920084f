/*
 * Lets a logged-in staff member view and mark one day's attendance for a class through SOAP calls
 * to a web service. onCreate reads the user's details from the "Login" preferences and, when
 * online, starts a chain of background tasks. WorkerCurrentDate fetches the server date, then
 * WorkerTaskClass fills the class spinner. Each class selection runs WorkerTaskAbsentTypes and
 * then WorkerTaskStudentDetail, which fills the list through CustomAdapter. The tasks write shared
 * activity fields (parallel arrays, formattedDate, the static SOAP settings and the single pd
 * dialog), which the UI handlers read later. Submit joins the edited statuses into comma lists for
 * WorkerSubmitAttendance, which reloads the students afterwards.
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

public class DailyAttendanceJalandhar extends Activity {
	Button submit_btn, get_btn;
	Spinner class_spinner;
	ListView list;
	EditText date_et;
	TextView tv1, tv2, head;
	String[] userName;
	ImageView exitBtn, Lout;
	/**
	 * Each task's doInBackground assigns all four of these static values before it builds its
	 * request, so they always describe the call most recently started.
	 */
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String SOAP_ACTION;
	private static String URL;
	/**
	 * result is assigned from envelope.bodyIn by WorkerSubmitAttendance and WorkerCurrentDate;
	 * soapObject holds the current row while the parsing loops run.
	 */
	SoapObject result, soapObject;
	ConnectionDetector cd;
	/**
	 * One dialog reference is shared by every task: each onPreExecute replaces it, and each
	 * onPostExecute dismisses whatever it refers to at that moment.
	 */
	ProgressDialog pd;
	/**
	 * These are index-aligned groups. class_name/class_id come from WorkerTaskClass,
	 * absent_id/absent_status from WorkerTaskAbsentTypes, and the student_* arrays plus
	 * attendance_status from WorkerTaskStudentDetail. attendance_status holds each student's APID
	 * as a string and is edited in place by the list's radio buttons.
	 */
	String[] class_name, class_id, attendance_status, absent_status, absent_id, student_name, student_rollno, student_class, student_id;
	/**
	 * class_attendence_status is the last row's ClassAttendanceStatus, and formattedDate is the
	 * server's date string. rollno_string and attendance_string are rebuilt from the arrays at
	 * each submit.
	 */
	String class_attendence_status = "", formattedDate = "", selected_class = "", selected_class_id = "", rollno_string = "", attendance_string = "";
	String usr1, firstName;
	String lastName, mobileNum, category, SchId, schoolname, ClassName,
			WeekStartDay, WeekEnd1, TotalChild, StudentCode, StudentRollno,
			Studentid;
	/**
	 * Static editor for Home.splogin, used only by the logout handler to store logout_status.
	 */
	public static SharedPreferences.Editor Ed;
	Boolean loginStatus;
	String name, email;
	String lastupdate;
	TextView AttendenceCaption;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.daily_attendance);

		submit_btn = (Button) findViewById(R.id.but_submit);
		get_btn = (Button) findViewById(R.id.but_get_student);
		class_spinner = (Spinner) findViewById(R.id.spinner1);
		date_et = (EditText) findViewById(R.id.date_et);
		list = (ListView) findViewById(R.id.mylist);

		AttendenceCaption = (TextView) findViewById(R.id.AttendenceId);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// TotalChild comes from the Login preferences as a string. For "1" the screen just
				// finishes; for "3" it first sets result code 100 for the caller.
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
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logout is confirmed first; the dialog cannot be dismissed by back or outside
				// taps, so only OK or Cancel closes it.
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						DailyAttendanceJalandhar.this);
				dialog.setMessage(R.string.logouttext);
				dialog.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								// Starts IndexPage's FCM task with a random value from 1 up to
								// 1001 as its argument. For example, Math.random() of 0.5 gives
								// 501.0, which is passed as "501.0".
								IndexPage indxp = new IndexPage();
								IndexPage.WorkerTaskAndroidUserdetails_FCM obj = indxp.new WorkerTaskAndroidUserdetails_FCM();
								double token = Math.random() * 1000 + 1;
								obj.execute(String.valueOf(token));

								Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");
								Ed.commit();

								setResult(200);
								System.out.println("loginStatus LOGOUT if"
										+ loginStatus);
								System.out.println("Inside login loginStatus"
										+ loginStatus);
								// Nulls the stored credentials and profile fields in "Login" and
								// sets login to false, so the next onCreate of this screen finds
								// loginStatus false.
								SharedPreferences sp18 = getSharedPreferences(
										"Login", 0);
								SharedPreferences.Editor Ed = sp18.edit();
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
								Ed.putString("TotalChild", null);
								Ed.commit();

								Home.usr1 = null;
								Home.pass1 = null;
								System.out.println("before finish" + Home.usr1);
								String Std;
								String usrStd111;
								SharedPreferences ptpref = getSharedPreferences(
										"transalert", 0);
								SharedPreferences.Editor Ed_pt = ptpref.edit();
								// Nulls one "transalert" key per child, named SC0 upward.
								// TotalChild "3" clears SC0, SC1 and SC2; "0" clears none.
								for (int i = 0; i < Integer
										.parseInt(TotalChild); i++) {
									Std = "SC" + i;
									usrStd111 = null;
									Ed_pt.putString(Std, usrStd111);
							
								}
								Ed_pt.commit();

								// The Home launch uses NEW_TASK with CLEAR_TASK, so the existing
								// task's activities are removed and Home becomes the only screen.
								finish();

								Intent i = new Intent(getApplicationContext(),
										Home.class);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(i);
							}
						});
				dialog.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
							}
						});
				AlertDialog alert = dialog.create();
				alert.show();
			}
		});
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		cd = new ConnectionDetector(getApplicationContext());

		// Replaces the static Home.sp1 with the "Login" preferences. When login is false, every
		// profile field below stays null.
		Home.sp1 = getSharedPreferences("Login", 0);
		loginStatus = Home.sp1.getBoolean("login", false);

		if (loginStatus) {
			usr1 = Home.sp1.getString("usrname", null);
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
			System.out.println("Roll no is=" + StudentRollno);
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is=" + Studentid);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-----="
					+ StudentCode);

		}

		// Builds "WELCOME " followed by the first and last name. usr1 is then split at each "@",
		// so "a@b" gives two parts.
		String welcomemsg = "Welcome ".toUpperCase();
		welcomemsg += firstName + " " + lastName;
		tv1.setText(welcomemsg);
		tv2.setText(schoolname);
		userName = usr1.split("@");

		Calendar c = Calendar.getInstance();
		int date = c.get(Calendar.DATE);
		int month = c.get(Calendar.MONTH);
		int year = c.get(Calendar.YEAR);

		// Calendar.MONTH is zero-based, hence the +1. Values are not zero-padded, and the result
		// is shown as the header's last-update text.
		lastupdate = String.valueOf(date) + "/" + String.valueOf(month + 1)
				+ "/" + String.valueOf(year);
		// The whole load chain starts only here. Offline, the toast is shown and the spinner and
		// list stay empty until the screen is reopened.
		if (cd.isConnectingToInternet())

		{
			head.setText("Last Update " + lastupdate);
			new WorkerCurrentDate().execute();
		} else {
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
		}

		class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position indexes the arrays WorkerTaskClass filled. Every selection, including
				// the spinner's first one, reloads absent types and then the student list.
				selected_class = class_name[position];
				selected_class_id = class_id[position];

				new WorkerTaskAbsentTypes().execute();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		get_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens AbsentActivityJalandhar with the selected class id and the server date.
				// The exact text "Attendance has not been taken." from the last student row blocks
				// this with a toast instead.
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(DailyAttendanceJalandhar.this,
							"Please check your internet connection.",
							Toast.LENGTH_LONG).show();
				} else if (class_attendence_status
						.equals("Attendance has not been taken.")) {
					Toast.makeText(DailyAttendanceJalandhar.this,
							"Attendance has not been taken.", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent i = new Intent(DailyAttendanceJalandhar.this,
							AbsentActivityJalandhar.class);
					i.putExtra("class_id", selected_class_id);
					i.putExtra("date", formattedDate);
					startActivity(i);
				}
			}
		});

		submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// attendance_status stays null until a student list has loaded, so Submit does
				// nothing before that.
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(DailyAttendanceJalandhar.this,
							"Please check your internet connection.",
							Toast.LENGTH_LONG).show();
				} else if (attendance_status != null) {
					// Build comma-separated lists of statuses and roll numbers in list order
					for (int i = 0; i < attendance_status.length; i++) {
						// Index 0 starts the strings afresh, discarding the previous submit's
						// values. Statuses ["1","2","1"] with roll numbers ["5","6","7"] give
						// "1,2,1" and "5,6,7". An empty array leaves the old strings unchanged.
						if (i == 0) {
							attendance_string = attendance_status[i];
							rollno_string = student_rollno[i];
						} else {
							attendance_string = attendance_string + ","
									+ attendance_status[i];
							rollno_string = rollno_string + ","
									+ student_rollno[i];
						}
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(
							DailyAttendanceJalandhar.this);
					builder.setIcon(R.drawable.done);
					builder.setMessage("Do you want to submit Attendance?");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									System.out.println("attendance_string"
											+ attendance_string);
									System.out.println("attendance_string"
											+ rollno_string);
								
									// The task reads rollno_string and attendance_string from the
									// fields, which were built before the dialog was shown.
									new WorkerSubmitAttendance().execute();

									dialog.dismiss();
								}
							});
					builder.show();
				}
			}
		});
	}

	/**
	 * Sends the joined roll numbers and statuses, the server date and StudentCode as the marker.
	 * The first property of the response body becomes the outcome text, or "exception" on any
	 * failure.
	 */
	private class WorkerSubmitAttendance extends AsyncTask<String, Void, String> {

		String exceptiontext;
		/**
		 * Starts as "true" and is replaced by the server reply. onPostExecute tests this field
		 * rather than its parameter, which holds the same value.
		 */
		String authenticated = "true";
		int count = 0;

		protected void onPreExecute() {
			pd = ProgressDialog.show(DailyAttendanceJalandhar.this, "",
					"Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/MarkAttendanceJalandhar";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MarkAttendanceJalandhar";

			URL = "http://api.school.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			String selected_class_temp = selected_class;
			String temp[] = selected_class_temp.split(" ");
			if (temp.length > 1)
				selected_class_temp = temp[0] + " " + temp[1];
			
			request.addProperty("RollNo", rollno_string);
			request.addProperty("AttendanceDate", formattedDate);
			request.addProperty("APID", attendance_string);
			// StudentCode was read from the Login preferences in onCreate; it also serves as
			// MemberId in the class and student queries.
			request.addProperty("AttendanceBy", StudentCode);

			request.addProperty("Technology", "android");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// dotNet makes ksoap2 serialise the request in the form .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				result = (SoapObject) envelope.bodyIn;

				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage"
						+ e.toString();
			}
			return authenticated;
		}

		/**
		 * Only "exception" ends without a reload. "True" and "False" are compared
		 * case-insensitively, and any other reply is shown verbatim. Each of these three dialogs
		 * reloads the students on OK, so the list reflects what the server now holds.
		 */
		protected void onPostExecute(String result) {
			pd.dismiss();

			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder alertBox = new AlertDialog.Builder(
						DailyAttendanceJalandhar.this);
				alertBox.setIcon(R.drawable.errorred);
				alertBox.setTitle("Server Error");
				alertBox.setMessage("Unable to connect to server, please contact the school.");
				alertBox.setPositiveButton("Ok",

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {

					}
				});

				alertBox.show();
			} else if (authenticated.equalsIgnoreCase("True")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DailyAttendanceJalandhar.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Attendance marked successfully.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new WorkerTaskStudentDetail().execute();

								dialog.dismiss();
							}
						});
				builder.show();

			} else if (authenticated.equalsIgnoreCase("False")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DailyAttendanceJalandhar.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Attendance not submitted. Please try again.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new WorkerTaskStudentDetail().execute();

								dialog.dismiss();
							}
						});
				builder.show();

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DailyAttendanceJalandhar.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage(authenticated);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new WorkerTaskStudentDetail().execute();

								dialog.dismiss();
							}
						});
				builder.show();
			}
		}
	}

	/**
	 * Fetches the classes for MemberId StudentCode. Each response child carries ClassName and
	 * ClassSectionId, copied into class_name and class_id at the same index.
	 */
	private class WorkerTaskClass extends AsyncTask<String, Void, String> {

		String exceptiontext;
		String authenticated = "true";
		int count = 0;

		protected void onPreExecute() {
			pd = ProgressDialog.show(DailyAttendanceJalandhar.this, "",
					"Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/FacultyClassforJalandhar";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "FacultyClassforJalandhar";
			URL = "http://api.school.example/webservice/webservice_Timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("MemberId", StudentCode);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.getResponse();

				count = result.getPropertyCount();
				System.out.println("inside try3=" + count);

				// Both arrays are sized by the response's child count and replace any earlier
				// list.
				class_name = new String[count];
				class_id = new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);

					class_name[i] = soapObject.getProperty("ClassName")
							.toString();
					class_id[i] = soapObject.getProperty("ClassSectionId")
							.toString();

				}
			}

			catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}
			return authenticated;
		}

		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			// A failed call shows a dialog whose OK closes the whole screen.
			if (authenticated.equals("exception")) {
				AlertDialog.Builder alertBox = new AlertDialog.Builder(
						DailyAttendanceJalandhar.this);

				alertBox.setMessage("Unable to connect to server, please contact the school.");
				alertBox.setPositiveButton("Ok",

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						finish();
					}
				});

				alertBox.show();
			} else if (class_name[0].equalsIgnoreCase("BLANK")) {
				Toast.makeText(DailyAttendanceJalandhar.this,
						"Class not defined", Toast.LENGTH_SHORT).show();
				list.setAdapter(null);
			} else {
				// Installing the adapter makes the spinner report its first item as selected, and
				// that listener starts WorkerTaskAbsentTypes for it.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						DailyAttendanceJalandhar.this,
						android.R.layout.simple_spinner_item, class_name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				class_spinner.setAdapter(adapter);
			}
		}

	}

	/**
	 * Fetches the absence types, with no request parameters, into absent_id (APID) and
	 * absent_status (APShortName). These become the radio buttons of every student row.
	 */
	private class WorkerTaskAbsentTypes extends
			AsyncTask<String, Void, String> {

		String exceptiontext;
		String authenticated = "true";
		int count = 0;

		protected void onPreExecute() {
			pd = ProgressDialog.show(DailyAttendanceJalandhar.this, "",
					"Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/AbsentTypesJalandhar";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AbsentTypesJalandhar";
			URL = "http://api.school.example/webservice/webservice_Timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.getResponse();

				count = result.getPropertyCount();
				System.out.println("inside try3=" + count);

				// APID strings are later parsed with Integer.valueOf as radio button ids, so they
				// must be integer text.
				absent_id = new String[count];
				absent_status = new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);

					absent_id[i] = soapObject.getProperty("APID").toString();
					absent_status[i] = soapObject.getProperty("APShortName")
							.toString();

				}
			}

			catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}
			return authenticated;
		}

		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {
				AlertDialog.Builder alertBox = new AlertDialog.Builder(
						DailyAttendanceJalandhar.this);

				alertBox.setMessage("Unable to connect to server, please contact the school.");
				alertBox.setPositiveButton("Ok",

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						finish();
					}
				});

				alertBox.show();
			} else if (absent_id[0].equalsIgnoreCase("BLANK")) {
				Toast.makeText(DailyAttendanceJalandhar.this,
						"Absent type not defined", Toast.LENGTH_SHORT).show();
				list.setAdapter(null);
			} else {
				// Students load only after absent types succeed, so CustomAdapter always has the
				// current types when this chain builds it.
				new WorkerTaskStudentDetail().execute();
			}
		}

	}

	/**
	 * Shows one row per student with a radio group offering every absent type. It stores the
	 * caller's arrays by reference, so a radio choice written into attendance_status here is what
	 * the activity's Submit handler reads.
	 */
	public class CustomAdapter extends BaseAdapter {

		Context context;
		/**
		 * These fields shadow the activity's arrays of the same names and refer to whatever arrays
		 * were passed in.
		 */
		String[] student_name;
		String[] student_rollno;
		String[] absent_status;
		String[] absent_id;
		String[] attendance_status;
		LayoutInflater inflter;
		TextView textv1;
		LinearLayout linearl;
		int radiobtnsize;
		private boolean isChecking = true;
		boolean RADIOGROUP1_STATUS = true;
		boolean RADIOGROUP2_STATUS = true;

		public CustomAdapter(Context applicationContext, String[] name,
				String[] student_rollno, String[] absent_status,
				String[] absent_id, String[] attendance_status) {
			this.context = applicationContext;
			this.student_name = name;
			this.student_rollno = student_rollno;
			this.absent_status = absent_status;
			this.absent_id = absent_id;
			this.attendance_status = attendance_status;
			inflter = (LayoutInflater.from(applicationContext));
		}

		@Override
		public int getCount() {
			// Row count follows student_name; the other student arrays are index-aligned with it.
			return student_name.length;
		}

		@Override
		public Object getItem(int i) {
			// getItem and getItemId return fixed values; rows are built purely from the position
			// passed to getView.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			// A fresh row is inflated on every call and any recycled view is ignored, so radio
			// buttons are never added twice to one group.
			view = inflter.inflate(R.layout.attendancelistrow, null);
			textv1 = (TextView) view.findViewById(R.id.tvname);
			RadioGroup rg = (RadioGroup) view.findViewById(R.id.radiogroup);
			// The tag stores the row's position so the change listener knows which student's
			// status to update.
			rg.setTag(Integer.valueOf(i));
			linearl = (LinearLayout) findViewById(R.id.lv3);

			textv1.setText(student_name[i] + "\n" + "(" + student_rollno[i]
					+ ")");

			rg.clearCheck();
			// One radio button per absent type, its id being the type's APID
			for (int k = 0; k < absent_id.length; k++) {

				RadioButton rdobtn = new RadioButton(context);
				rg.clearCheck();
				// Each button's view id is the type's APID, so a checked id can be stored straight
				// back as the status. APIDs "1" and "2" give buttons with ids 1 and 2.
				rdobtn.setId(Integer.valueOf(absent_id[k]));
				rdobtn.setText(absent_status[k]);
				rg.addView(rdobtn);

			}

			// This check happens before the listener is attached, so restoring the saved status
			// does not write back. A status of "2" checks the button whose APID is 2.
			rg.check(Integer.valueOf(attendance_status[i]));

			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				public void onCheckedChanged(RadioGroup group, int checkedId) {

					// checkedId is the chosen button's APID; it overwrites that student's entry,
					// e.g. row 4 choosing APID 3 stores "3" at attendance_status[4].
					int temp = (Integer) group.getTag();

					attendance_status[temp] = String.valueOf(checkedId);

				}
			});
			return view;
		}

	}

	/**
	 * Fetches the student rows for the selected class name, the server date and StudentCode. It
	 * fills the student arrays and sets the caption, then builds CustomAdapter.
	 */
	private class WorkerTaskStudentDetail extends
			AsyncTask<String, Void, String> {

		String exceptiontext;
		String authenticated = "true";
		int count = 0;

		protected void onPreExecute() {
			pd = ProgressDialog.show(DailyAttendanceJalandhar.this, "",
					"Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/StudentDetailJalandhar";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentDetailJalandhar";

			URL = "http://api.school.example/webservice/webservice_Timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// The class is sent by its display name from the spinner, not by class_id.
			request.addProperty("ClassName", selected_class);
			request.addProperty("AttendanceDate", formattedDate);
			request.addProperty("MemberId", StudentCode);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");

				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.getResponse();

				count = result.getPropertyCount();
				System.out.println("inside try3=" + count);

				// All five arrays are reallocated on every load, so choices made but not submitted
				// are replaced by the server's StdStatus values.
				student_id = new String[count];
				student_name = new String[count];
				student_rollno = new String[count];
				student_class = new String[count];
				attendance_status = new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);

					student_id[i] = soapObject.getProperty("StdId").toString();
					student_name[i] = soapObject.getProperty("StdName")
							.toString();
					student_rollno[i] = soapObject.getProperty("StdRoll")
							.toString();
					student_class[i] = soapObject.getProperty("StdClass")
							.toString();
					attendance_status[i] = soapObject.getProperty("StdStatus")
							.toString();
					// Overwritten for every row, so the last row's value stands; with zero rows
					// the previous value is kept.
					class_attendence_status = soapObject.getProperty(
							"ClassAttendanceStatus").toString();

				}

				// doInBackground runs off the main thread, so the caption view is changed through
				// runOnUiThread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (class_attendence_status
								.equals("Attendance has not been taken.")) {
							AttendenceCaption.setVisibility(View.VISIBLE);
							AttendenceCaption
									.setText("Attendance has not been taken.");
						} else {
							AttendenceCaption.setVisibility(View.GONE);
						}
					}
				});

			}

			catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}
			return authenticated;
		}

		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {
				AlertDialog.Builder alertBox = new AlertDialog.Builder(
						DailyAttendanceJalandhar.this);

				alertBox.setMessage("Unable to connect to server, please contact the school.");
				alertBox.setPositiveButton("Ok",

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						finish();
					}
				});

				alertBox.show();
			} else if (student_name[0].equalsIgnoreCase("BLANK")) {
				Toast.makeText(DailyAttendanceJalandhar.this,
						"Student detail not defined", Toast.LENGTH_SHORT)
						.show();
				list.setAdapter(null);
			} else {

				// The adapter gets the arrays just loaded; radio edits then land in the same
				// attendance_status array Submit reads.
				CustomAdapter customAdapter = new CustomAdapter(
						DailyAttendanceJalandhar.this, student_name,
						student_rollno, absent_status, absent_id,
						attendance_status);
				list.setAdapter(customAdapter);

			}
		}

	}

	/**
	 * Asks the server for the current date; the first property of the response body is taken as
	 * the date text.
	 */
	private class WorkerCurrentDate extends AsyncTask<String, Void, String> {

		String exceptiontext;
		String authenticated = "true";
		int count = 0;

		protected void onPreExecute() {
			pd = ProgressDialog.show(DailyAttendanceJalandhar.this, "",
					"Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ServerDateforJalandhar";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ServerDateforJalandhar";
			URL = "http://api.school.example/Webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				result = (SoapObject) envelope.bodyIn;

				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage"
						+ e.toString();
			}
			return authenticated;
		}

		protected void onPostExecute(String result) {
			pd.dismiss();

			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder alertBox = new AlertDialog.Builder(
						DailyAttendanceJalandhar.this);
				alertBox.setIcon(R.drawable.errorred);
				alertBox.setTitle("Server Error");
				alertBox.setMessage("Unable to connect to server, please contact the school.");
				alertBox.setPositiveButton("Ok",

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {

					}
				});

				alertBox.show();
			} else if (authenticated.equalsIgnoreCase("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DailyAttendanceJalandhar.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Current date not define.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new WorkerTaskStudentDetail().execute();

								dialog.dismiss();
							}
						});
				builder.show();

			} else {
				// The server's text is kept as-is and used as AttendanceDate in the student and
				// submit calls and in the absent-screen intent. Class loading starts only after
				// this value is set.
				formattedDate = authenticated;
				date_et.setText(formattedDate);
				new WorkerTaskClass().execute();
			}
		}
	}

}
