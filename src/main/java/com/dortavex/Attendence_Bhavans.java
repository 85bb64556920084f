/*
 * Runs a faculty attendance screen that loads a class roster for one date and lets the teacher
 * change and submit attendance through SOAP calls. onCreate reads the stored login, then, if the
 * device is online, starts WorkerTaskSession. That task fetches the session and date, sets the
 * shared date field, and starts WorkerTaskStudentDetails. The radio buttons rerun that task with
 * radio_value "0" or "1". The details task fills parallel per-student arrays and a list whose
 * status cells open an edit dialog. That dialog copies one row into shared fields and runs
 * WorkerTask_AttendanceInsert, while the submit button runs WorkerTask_AttendanceSubmit for the
 * whole class and date. Every task reassigns the static SOAP fields and the shared pd dialog, and
 * the later calls rely on date having been set by the session task.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fields hold UI references and request values that are shared between click listeners on the main
 * thread and the AsyncTask subclasses; most request values are written in a listener or
 * onPostExecute and read later in some doInBackground.
 */
public class Attendence_Bhavans extends Activity {
	AlertDialogManager alert = new AlertDialogManager();
	ImageView exitBtn, Lout;
	RadioButton absent_radiobutton, all_radiobutton;
	/**
	 * Boxed Boolean, set from the "login" preference in onCreate; the == true check below unboxes
	 * it.
	 */
	Boolean loginStatus;
	ConnectionDetector cd;	
	TextView head;
	String category, mobileNum, ClassnameNew, WeekEnd1, WeekEnd2, WeekEnd3, StudentCode;
	/**
	 * Static, so these values outlive a single instance and are reachable from other classes;
	 * email is filled from the "mobilenum" preference, not from an email key.
	 */
	public static String name, email, mobilenum, StdCODE;
	String classid, SchId, ClassName, WeekStartDay, usr1, fName, lName, TotalChild;
	TextView tv1, tv2;
	String schoolname, firstName, lastName;
	WorkerTaskSession workersession;
	/**
	 * Request parameters shared by the tasks: date comes from the session response, radio_value
	 * and message from the radio buttons, and attendend, absent, rollnumber, studentname and
	 * stucomemberid from the row edit dialog.
	 */
	String session, date,attendend, rollnumber, studentname,absent,stucomemberid,rfid_misma,rfid_reasons,radio_value,message;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor Ed;
    /**
     * Reassigned at the start of each task's doInBackground, so they always hold the values of
     * whichever task set them last; each task sets all four before building its request.
     */
    private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
    static boolean active3;
	TextView sessiontext,class_nametext,datecurrent;
	SoapObject soapObject, result;
	ListView list;
	WorkerTask_AttendanceInsert worker_Attendanceinsert;
	/**
	 * Parallel arrays rebuilt by each student-details response: index i in every array describes
	 * the same student, which is also list row i.
	 */
	String[] admission_no, student_name, student_commmem,attendence_Status,absent_datails,RFID_mismatch,RFID_mismatchreason;
	WorkerTaskStudentDetails workerstudentdetails;
	TextView text_attendance;
	/**
	 * rowIndex is the list position of the last tapped status cell; setindex is the initial choice
	 * of the attendance spinner; setindex1 is the matching RFID choice position.
	 */
	int rowIndex,setindex,setindex1;
	String[] usrAndSchid = new String[2];
	String usrname;
	AsyncTask<Void, Void, Void> mRegisterTask;
    private  Handler myHandler = new Handler();
    Button submit_btn;
    private ProgressBar progressBar;
    private static int myProgress;
    /**
     * Shared by all four tasks: each onPreExecute stores a new non-cancelable dialog here and each
     * onPostExecute dismisses whatever this field holds at that moment.
     */
    ProgressDialog pd;
    static String regId;
    Boolean GCMPageStatus;
    Handler handler,handler1;
    ProgressDialog show, show2;
      @Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
              requestWindowFeature(Window.FEATURE_NO_TITLE);
              getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.attendance_faculty);

        // The exit icon returns result code 100 to the caller and closes only this screen.
        exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                System.out.println("inside imgbtn");
                setResult(100);
                Attendence_Bhavans.this.finish();

			}
		});
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout asks for confirmation first; Cancel just closes the dialog, OK wipes the
				// stored login and restarts at Home.
				AlertDialog.Builder builder3 = new AlertDialog.Builder(Attendence_Bhavans.this);
				builder3.setMessage(R.string.logouttext)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

                                        IndexPage indexpage = new IndexPage();
                                        // The task's only argument is a random number in the range
                                        // 1 up to just under 1001, turned into text; the task runs
                                        // on an IndexPage instance created just for this call.
                                        String SchId = String.valueOf((Math.random()*1000)+1);
                                        IndexPage.WorkerTaskAndroidUserdetails_FCM worker = indexpage.new WorkerTaskAndroidUserdetails_FCM();
                                        worker.execute(new String[] {SchId});

                                        // Writes logout_status "false" through Home's own
                                        // preferences object before the Login file is emptied
                                        // below.
                                        Ed = Home.splogin.edit();
                                        Ed.putString("logout_status", "false");
                                        Ed.commit();

                                        System.out.println("loginStatus OUTSIDE LOGOUT if"+ loginStatus);
                                        setResult(200);
                                        SharedPreferences sp = getSharedPreferences("Login",MODE_PRIVATE);
                                        // Putting null removes a key and clear() empties the whole
                                        // file, so after commit the Login preferences hold none of
                                        // these keys; commit writes synchronously before the
                                        // screen finishes.
                                        SharedPreferences.Editor Ed=sp.edit();
                                        Ed.putString("pwd",null );
                                        Ed.putString("usrname",null);
                                        Ed.putString("sch",null );
                                        Ed.putBoolean("login", false);
                                        Ed.putString("fName",null);
                                        Ed.putString("lName",null);
                                        Ed.putString("mobilenum",null);
                                        Ed.putString("category", null);
                                        Ed.putString("ClassName",null);
                                        Ed.putString("WeekStartDay",null);
                                        Ed.putString("WeekEnd1",null);
                                        Ed.putString("WeekEnd2",null);
                                        Ed.putString("WeekEnd3",null);
                                        Ed.putString("TotalChild",null);
                                        Ed.putString("StudentRollno",null);
                                        Ed.putString("feebillstatus",null);
                                        Ed.putString("Attendance", null);
                                        Ed.putString("StudentCode", null);
                                        Ed.putString("classteacherStatus", null);
                                        Ed.clear();
                                        Ed.commit();
                                        // Resets Home's static pass1, finishes this screen, and
                                        // starts Home with NEW_TASK and CLEAR_TASK so back
                                        // navigation cannot reach any earlier screen of the task.
                                        Home.pass1 = null;
										Attendence_Bhavans.this.finish();

									    	Intent i = new Intent(getApplicationContext(), Home.class);
									    	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									    	startActivity(i);
									}
								})

						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

										dialog.cancel();
									}
								});
				AlertDialog alert11 = builder3.create();
				alert11.show();

			}
		});
		System.out.println("Internet Connected");

		
		System.out.println("loginStatus = "+ loginStatus);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		// Home.sp1 is pointed at the Login preferences again here; loginStatus falls back to false
		// when the "login" key is absent, as it is after logout.
		Home.sp1 = getSharedPreferences("Login", Context.MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login", false);
		head = (TextView)findViewById(R.id.head_time);
		sessiontext = (TextView)findViewById(R.id.session);
		class_nametext = (TextView)findViewById(R.id.classname);
		datecurrent = (TextView)findViewById(R.id.currentdate);
		all_radiobutton = (RadioButton)findViewById(R.id.radio_all);
		absent_radiobutton = (RadioButton)findViewById(R.id.radio_absent);
		list = (ListView)findViewById(R.id.mylist);
		
		// The profile fields are read only when logged in; otherwise they stay null and string
		// concatenation below shows the text "null" in their place.
		if (loginStatus == true) {
			usr1 = Home.sp1.getString("usrname", null);
			System.out.println("USER NAME IS=" + usr1);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
            mobileNum = Home.sp1.getString("mobilenum", null);
            SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			// ClassnameNew is later shown in the class name field once the session task succeeds.
			ClassnameNew = Home.sp1.getString("ClassnameNew", null);
            System.out.println("ClassnameNew---------"+ schoolname);
            name = Home.sp1.getString("fName", null);
            email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
			TotalChild = Home.sp1.getString("TotalChild", null);
			// classid from "class_id" is sent by the submit, insert and student-details requests.
			classid=Home.sp1.getString("class_id",null);
			System.out.println("classid classid classid classid---"+classid);
		}

		// For first name A and last name B this gives "WELCOME A B".
		String welcome1stText = "Welcome".toUpperCase() + ' ' +firstName + ' ' + lastName;
		System.out.println("firstName"+firstName+"lastName"+lastName);
		tv1.setText(welcome1stText);
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		cd = new ConnectionDetector(getApplicationContext());
		// Offline, the message's Ok closes the screen; online, the session task starts the chain
		// that sets date and then loads the roster.
		if (cd.isConnectingToInternet() == false) {
			AlertDialog.Builder builder3 = new AlertDialog.Builder(Attendence_Bhavans.this);
			builder3.setMessage("Please check your Internet connection");
			builder3.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							Attendence_Bhavans.this.finish();
						}
					});
			builder3.show();
		} else {
			workersession = new WorkerTaskSession();
			workersession.execute(new String[] {});
			}
		submit_btn = (Button)findViewById(R.id.submit_btn);
		// Connectivity is checked again at tap time; offline, Ok only closes the message. Online,
		// the whole class is submitted for date, which is still null if the session task has not
		// finished.
		submit_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cd = new ConnectionDetector(getApplicationContext());
				if (cd.isConnectingToInternet() == false) {
					AlertDialog.Builder builder3 = new AlertDialog.Builder(Attendence_Bhavans.this);
					builder3.setMessage("Please check your Internet connection");
					builder3.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
								}
							});
					builder3.show();
				} else {
					new WorkerTask_AttendanceSubmit().execute(new String[] {});

				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		if (resultCode == 200) {
			setResult(200);
			finish();
		}

	}
	/**
	 * Submits the class's attendance for the date in one call and shows one of four outcomes based
	 * on the first property of the response body.
	 */
	private class WorkerTask_AttendanceSubmit extends AsyncTask<String, Void, String> {
		/**
		 * authenticated starts as "true" but is always overwritten, either by the response text or
		 * by "exception".
		 */
		String exceptiontext, authenticated = "true";
		int count = 0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Attendence_Bhavans.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... arg0) {

			// This call uses a different service path than the other three tasks, which share the
			// timetable service.
			SOAP_ACTION = "http://tempuri.org/InsertAttendanceBhavansSubmit";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "InsertAttendanceBhavansSubmit";
			URL = "http://mwebservice.schoolportal.example/webservice/webservice_client.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("FacultyCommMemId", StudentCode);
			request.addProperty("ClassId", classid);
			request.addProperty("Date", date);
			
			System.out.println("FacultyCommMemId   :" +StudentCode+ " : "+classid+" : "+date);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 encode the request the way .asmx services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				
				HttpTransportSE aht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				aht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				// The first property of bodyIn is the service's status text; a body that is not a
				// SoapObject or has no properties throws and is reported as "exception".
				authenticated =result.getProperty(0).toString();
				System.out.println("authenticated="+authenticated);

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}
			return authenticated;

		}

		/**
		 * Outcomes compare in upper case: "TRUE" in any case means marked, "ALREADY" means the
		 * date was already submitted, and any other text shows the not-marked message, whose Ok
		 * sets result 100.
		 */
		protected void onPostExecute(final String authenticated) {
			pd.dismiss();

			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(Attendence_Bhavans.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								
							}
						});
				builder.show();
			} else {

				if(authenticated.toUpperCase().equals("TRUE"))
				{
					System.out.println("inside Record Inserted Successfully");
					AlertDialog.Builder builder = new AlertDialog.Builder(Attendence_Bhavans.this);
					builder.setIcon(R.drawable.done);
					builder.setMessage("Attendance marked successfully.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {

								}
							});
					builder.show();
				}
				else if(authenticated.toUpperCase().equals("ALREADY"))
				{
					System.out.println("inside Record Inserted Successfully");
					AlertDialog.Builder builder = new AlertDialog.Builder(Attendence_Bhavans.this);
					builder.setIcon(R.drawable.done);
					builder.setMessage("Attendance already marked.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});
					builder.show();
				}
				
				else 
				{
					System.out.println("inside Record Inserted successfully");
					AlertDialog.Builder builder = new AlertDialog.Builder(Attendence_Bhavans.this);
					builder.setIcon(R.drawable.done);
					builder.setMessage("Attendance not marked. Please contact to the administrator.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									setResult(100);

								}
							});
					builder.show();
				}
				
			}
		}
	}
	/**
	 * Saves one student's status for the date, using the row fields that the dialog's submit
	 * handler sets just before execute.
	 */
	private class WorkerTask_AttendanceInsert extends AsyncTask<String, Void, String> {
		String exceptiontext, authenticated = "true";
		int count = 0;
		
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Attendence_Bhavans.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... arg0) {

			SOAP_ACTION = "http://tempuri.org/InsertAttendenceBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "InsertAttendenceBhavans";
			URL = "http://mwebservice.schoolportal.example/Webservice/WebService_timetable.asmx?";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// absent is a single space when Present was chosen, or the chosen absent detail when
			// Absent was chosen.
			request.addProperty("Clientid", SchId);
			request.addProperty("Rollno", rollnumber);
			request.addProperty("StudentName", studentname);
			request.addProperty("AttendenceStatus",attendend);
			request.addProperty("AttendenceAbsentReason",absent);
			request.addProperty("FacultyCommMemId", StudentCode);
			request.addProperty("ClassId", classid);
			request.addProperty("Date", date);
			request.addProperty("StudentCommMemId", stucomemberid);
			
			
			System.out.println("Clintid--"+SchId+"\n Rollnum--"+rollnumber+"\n StudentName--"+studentname+"\n RFIDMisMatchStatus---"+rfid_misma);
			System.out.println("AttendenceStatus--"+attendend+"\n RFIDMisMatchReason--"+rfid_reasons+"\n AttendenceAbsentReason---"+absent+"\n FCommMemId--" +StudentCode+ "\n ClassId--"+classid+"\n Date--"+date+"\n StudentCommMemId--"+stucomemberid);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				
				HttpTransportSE aht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				aht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				authenticated =result.getProperty(0).toString();
				System.out.println("authenticated="+authenticated);

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
				System.out.println("exceptiontext--"+exceptiontext);
			}
			return authenticated;

		}

		protected void onPostExecute(final String authenticated) {
			pd.dismiss();

			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(Attendence_Bhavans.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								

							}
						});
				builder.show();
			} else {

				// Here only the exact text "True" counts as success; any other text, including
				// "true", shows the not-marked message.
				if(authenticated.equals("True"))
				{
					System.out.println("inside Record Inserted Successfully");
					AlertDialog.Builder builder = new AlertDialog.Builder(Attendence_Bhavans.this);
					builder.setIcon(R.drawable.done);
					builder.setMessage("Attendance marked successfully.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {

								}
							});
					builder.show();
				}
				
				else 
				{
					System.out.println("inside Record Inserted Successfully");
					AlertDialog.Builder builder = new AlertDialog.Builder(Attendence_Bhavans.this);
					builder.setIcon(R.drawable.done);
					builder.setMessage("Attendance not marked. Please contact to the administrator.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									setResult(100);

								}
							});
					builder.show();
				}
				
			}
		}
	}
	/**
	 * Loads the roster for classid and date, filtered by radio_value ("0" from the absentees
	 * button, "1" from All), and builds the list adapter with a per-row edit dialog.
	 */
	private class WorkerTaskStudentDetails extends AsyncTask<String, Void, String> {
		/**
		 * authenticated has no initial value, so a successful call returns null and a failed one
		 * returns "exception".
		 */
		String exceptiontext, authenticated;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		/**
		 * One map per list row; it is replaced after each row is added.
		 */
		HashMap<String, String> map = new HashMap<String, String>();
		
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Attendence_Bhavans.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... arg0) {

			SOAP_ACTION = "http://tempuri.org/Bhavansteacherattendence";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "Bhavansteacherattendence";
			URL = "http://mwebservice.schoolportal.example/Webservice/WebService_timetable.asmx?";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("Classid", classid);
			request.addProperty("Clientid", SchId);
			request.addProperty("Status",radio_value);
			request.addProperty("Date", date);
			
		System.out.println("classid=="+classid+"SchId=="+SchId+"radio_value=="+radio_value+"date=="+date);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				
				HttpTransportSE aht = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				aht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// getResponse gives the result element; each of its count children is one student
				// record.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = ((SoapObject) response).getPropertyCount();
				System.out.println("count"+count);
				// The arrays are reallocated on each call, so dialogs opened from the list always
				// read the most recent roster.
				admission_no = new String[count];
				student_name = new String[count];
				student_commmem = new String[count];
				attendence_Status = new String[count];
				absent_datails = new String[count];
				RFID_mismatchreason = new String[count];
				RFID_mismatch = new String[count];

				if (!(response instanceof SoapObject))
                {
                    System.out.println("sahkajshk");
                }
                else
                {
                    System.out.println("xxxxxxxxxxxxSHOWSMS");
                }
				
				System.out.println("Before HashMap");
				// Each field is read by name; a record lacking one of these properties throws, and
				// the whole load is reported as a server failure.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("xxxxxxxxxxxxSHOWSMS");
					admission_no[i] = soapObject.getProperty("Studentadmissionno").toString();
					student_name[i] =soapObject.getProperty("StudentName").toString();
					student_commmem[i] =soapObject.getProperty("StudentCommmem").toString();
					attendence_Status[i] =soapObject.getProperty("AttendenceStatus").toString();
					absent_datails[i] =soapObject.getProperty("AbsentDatails").toString();
					RFID_mismatchreason[i] =soapObject.getProperty("RFID_MismatchReason").toString();
					RFID_mismatch[i] =soapObject.getProperty("RFID_Mismatch").toString();
							
					
					}

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
				System.out.println("exceptiontext--"+exceptiontext);
			}
			return authenticated;

		}

		protected void onPostExecute(final String authenticated) {
			pd.dismiss();
			// On success authenticated is null, and on failure it is the interned literal
			// "exception", so this reference comparison matches only the failure case.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(Attendence_Bhavans.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				builder.show();
				}
			else {
				
			// A first record whose admission number is "BLANK" in any case means there is nothing
			// to show; the toast shows the message chosen by the radio button and the list is
			// emptied.
			if(admission_no[0].toUpperCase().equals("BLANK"))
			{
				Toast.makeText(Attendence_Bhavans.this,message,Toast.LENGTH_LONG).show();
		        list.setAdapter(null);
			}
			else
			{
				// Each row shows text like "Name ( 1234 )" beside the status; a new map after each
				// add keeps the rows from sharing one map.
				for(int i=0;i<student_name.length;i++){
					map.put("studentname", student_name[i]+" ( "+admission_no[i]+" )");
                    map.put("attendance",attendence_Status[i]);

					mylist.add(map);
					map = new HashMap<String, String>();

					}
					SimpleAdapter checklist = new SimpleAdapter(Attendence_Bhavans.this,mylist,R.layout.facultyattendance_list,
								new String[] { "studentname","attendance"}, new int[] { R.id.stuname,R.id.attenstatus }) {
					// The status cell's click listener is attached each time a row view is built
					// or recycled, so it always follows the row's current position.
					public View getView(int position, View convertView,
										ViewGroup parent) {
							View view = super.getView(position, convertView,parent);
							
						     text_attendance = (TextView) view.findViewById(R.id.attenstatus);
						     text_attendance.setOnClickListener(new OnClickListener() {
						
						    @Override
							public void onClick(View v) {
								 // getPositionForView gives the tapped row's position, which then
								 // indexes all the parallel arrays.
								 rowIndex = list.getPositionForView(v);
								 text_attendance = (TextView) v.findViewById(R.id.attenstatus);
								 
								final Dialog alertDialogBuilder = new Dialog(Attendence_Bhavans.this);
								alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
								alertDialogBuilder.setContentView(R.layout.facultyattendancepromptsnew);
								
								ImageView closeButton = (ImageView)alertDialogBuilder.findViewById(R.id.popupclosebutton);
								TextView name = (TextView)alertDialogBuilder.findViewById(R.id.selectname);
								final TextView AbsDet = (TextView)alertDialogBuilder.findViewById(R.id.textabsent);
								final Spinner attendance = (Spinner)alertDialogBuilder.findViewById(R.id.attendance);
								final Spinner rers = (Spinner)alertDialogBuilder.findViewById(R.id.reason);
								final Spinner absentdetails = (Spinner)alertDialogBuilder.findViewById(R.id.absentdetail);
								ImageView submitButton = (ImageView)alertDialogBuilder.findViewById(R.id.butsubmit);
								
								// Attendance choices; the stored status text must equal one of
								// these exactly to be preselected.
								final String[] attendence_s = new String[]{"Present","Absent"};
								final String[] absent_de = new String[]{"Absent","Permitted Leave","New Admission","Study Leave"};
								String[] ss2 = new String[]{"No","Yes"};
								String[] ss3 = new String[]{"Forgot to Bring","Card not Punched","Tracked","Not Tracked","Card Not Working","Card Given to ICT","Card Lost","Representing School","Not Present in the Class"};
								name.setText(student_name[rowIndex]+" ("+admission_no[rowIndex]+")");
								ArrayAdapter  adapter = new ArrayAdapter (Attendence_Bhavans.this,android.R.layout.simple_spinner_item, attendence_s);
								adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								attendance.setAdapter(adapter);
								System.out.println("kjdsfhfk erhked -----"+attendence_Status[rowIndex]);
								// Preselects the stored status; if nothing matches, setindex keeps
								// its value from the previous dialog, which is 0 the first time.
								for (int i = 0; i < attendence_s.length; i++) {
									  if(attendence_s[i].equals(attendence_Status[rowIndex]))
									  {
										  setindex = i;
										  break;
									  }
								}
								attendance.setSelection(setindex);
								// Present hides the absent-detail spinner and its label and sets
								// absent to a single space; Absent shows them with a new adapter
								// whose selection writes absent.
								attendance.setOnItemSelectedListener(new OnItemSelectedListener() {
									@Override
									public void onItemSelected(AdapterView<?> parent,final View view,final int pos, long id) {
										attendend = attendence_s[pos];
										System.out.println("attendend attendend attendend-----="+attendend);	
										
										if(attendend.equals("Present"))
										{
											
											absentdetails.setVisibility(View.INVISIBLE);
											absent = " ";
											AbsDet.setVisibility(View.INVISIBLE);
											
										}
										else
										{
											absentdetails.setVisibility(View.VISIBLE);
											AbsDet.setVisibility(View.VISIBLE);
											ArrayAdapter  adapter1 = new ArrayAdapter (Attendence_Bhavans.this,android.R.layout.simple_spinner_item, absent_de);
											adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
											absentdetails.setAdapter(adapter1);
											absentdetails.setOnItemSelectedListener(new OnItemSelectedListener() {

												@Override
												public void onItemSelected(AdapterView<?> arg0,final View arg1, final int pos, long arg3) {
													
													absent = absent_de[pos];
													System.out.println("absent absent absent---="+absent);
												}

												@Override
												public void onNothingSelected(AdapterView<?> arg0) {
													
												}
											});
										}	
									}
									
									@Override
									public void onNothingSelected(AdapterView<?> arg0) {
										
									}
								});
								
								 ArrayAdapter  adapter1 = new ArrayAdapter (Attendence_Bhavans.this,android.R.layout.simple_spinner_item, ss2);
								
								adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								for (int i = 0; i < ss2.length; i++) {
									  if(ss2[i].equals(RFID_mismatch[rowIndex]))
									  {
										  setindex1 = i;
										  break;
									  }
								}
								// Shows the chosen status in the tapped cell, stores it in the
								// cached array, copies this row's roll number, name and member id
								// into the shared fields, and then starts the insert before
								// closing the dialog.
								submitButton.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										text_attendance.setText(attendend);
										attendence_Status[rowIndex] = attendend;
										rollnumber =admission_no[rowIndex];
										studentname = student_name[rowIndex];
										stucomemberid = student_commmem[rowIndex];
										worker_Attendanceinsert = new WorkerTask_AttendanceInsert();
							    		worker_Attendanceinsert.execute(new String[] {});
					            	  
										alertDialogBuilder.cancel();
									}
								});
								closeButton.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										alertDialogBuilder.cancel();
									}
								});

								// Not cancelable, so the dialog closes only through its close or
								// submit icons.
								alertDialogBuilder.setCancelable(false);
								alertDialogBuilder.show();
							}
						});
						return view;
					}
				};
				list.setAdapter(checklist);
				}
			}
		}
	}
	/**
	 * Asks the service for the current session and date for SchId; on success it starts the roster
	 * load and wires the radio buttons.
	 */
	private class WorkerTaskSession extends AsyncTask<String, Void, String> {

		String exceptiontext, authenticated = "true";
		int count = 0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Attendence_Bhavans.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... arg0) {
			
			SOAP_ACTION = "http://tempuri.org/SesssionDateForAttendence";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SesssionDateForAttendence";
			URL = "http://mwebservice.schoolportal.example/Webservice/WebService_timetable.asmx?";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("Clientid", SchId);

			System.out.println("Clientid Clientid---"+SchId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			System.out.println("Before try----");
			try {
				System.out.println("After try---");
				HttpTransportSE aht = new HttpTransportSE(URL);
				aht.call(SOAP_ACTION, envelope);

				result = (SoapObject) envelope.bodyIn;
				System.out.println("Before count");
				
				count = result.getPropertyCount();
				System.out.println("inside try3="+count);
				// The first property is text of the form "session%date", for example "A%B".
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated--"+authenticated);
				
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();

			}

			return authenticated;

		}

		protected void onPostExecute(final String authenticated) {
			pd.dismiss();
			// On failure, Ok closes the screen, because without a date none of the other calls can
			// be made.
			if (authenticated .equals("exception")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(Attendence_Bhavans.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								Attendence_Bhavans.this.finish();
							}
						});
				builder.show();
			} else {

				// response is "session%date"
				String[] ss = new String[count];
				// Splitting "A%B" on "%" gives "A" as session and "B" as date; the loop only
				// repeats the same split.
				for (int i = 0; i <= count; i++) {
					ss = authenticated.split("%");
				}
				session =ss[0];
				date = ss[1];
				
				sessiontext.setText(session);
				class_nametext.setText(ClassnameNew);
				datecurrent.setText(date);
				// The first load shows absentees (radio_value "0"); message is the toast text used
				// when that view returns BLANK.
				absent_radiobutton.setChecked(true);
				all_radiobutton.setChecked(false);
				message = "No absentee";
				radio_value = "0";
				workerstudentdetails = new WorkerTaskStudentDetails();
				workerstudentdetails.execute(new String[] {});
		
		 // These listeners are set only after the session call succeeds, so tapping a radio button
		 // earlier starts no load.
		 absent_radiobutton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					absent_radiobutton.setChecked(true);
					all_radiobutton.setChecked(false);
					message = "No absentee";
					radio_value = "0";
					workerstudentdetails = new WorkerTaskStudentDetails();
					workerstudentdetails.execute(new String[] {});
				}
			});
		 // All students: radio_value "1", with "Student details not found" as the toast text for
		 // an empty result.
		 all_radiobutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				absent_radiobutton.setChecked(false);
				all_radiobutton.setChecked(true);
				message = "Student details not found";
				radio_value = "1";
				workerstudentdetails = new WorkerTaskStudentDetails();
				workerstudentdetails.execute(new String[] {});
			}
		});
			}

		}
	}
}
