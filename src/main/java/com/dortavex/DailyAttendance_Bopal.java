/*
 * Implements a daily attendance screen that talks to a SOAP web service through a chain of
 * AsyncTasks, each started from the previous one's onPostExecute. The chain loads the server date,
 * then the classes for the stored member code, then, on each spinner selection, the attendance
 * types and the students of that class. Students are shown as list rows with one radio button per
 * type, and the picked type ids are sent back as comma-joined lists. All tasks share the
 * activity's fields: the static endpoint strings, the parallel result arrays, the selected class,
 * formattedDate and the single progress dialog pd. Result codes 100 (exit) and 200 (logout) are
 * set here or passed on from child screens, and logout also clears the stored login data.
 */
package com.dortavex;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DailyAttendance_Bopal extends Activity
{
	/**
	 * Profile values copied from the "Login" preferences in onCreate; they stay null when the
	 * stored login flag is false.
	 */
	String schoolname,name,email, mobileNum, lastupdate;
	/**
	 * Endpoint settings shared by all worker tasks; each task overwrites all four in
	 * doInBackground right before it builds its request, so they only describe the call that last
	 * set them.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	/**
	 * TotalChild is parsed as an int by the exit and logout handlers. StudentCode is sent as
	 * MemberId when listing classes and as AttendanceBy when submitting.
	 */
	String firstName, lastName, usr1, SchId, category,ClassName,WeekStartDay,WeekEnd1,TotalChild,StudentRollno,Studentid,StudentCode;
	TextView head,tv1,tv2;
	public static SharedPreferences.Editor Ed;
	Button submit_btn,get_btn;
	Spinner class_spinner;
	EditText date_et;
	/**
	 * Parallel arrays filled by the worker tasks: class_name/class_id by the class task,
	 * absent_id/absent_status by the type task, and the student_* arrays with attendance_status by
	 * the student task. Entries at the same index describe the same item, and attendance_status is
	 * also edited in place by the list rows.
	 */
	String[] userName,class_name,student_rollno,student_id,class_id,student_name,student_class,attendance_status,
	absent_id, absent_status, ward_name,attachment_status,leave_id, leave_subject, start_date, end_date, reason_status,
	leave_status, reply_status,url;
	ImageView exitBtn,Lout;
	ProgressDialog pd;
	Boolean loginStatus;
	/**
	 * soapObject holds the current record while a task walks a list response; result holds the
	 * body of the single-value date and submit calls.
	 */
	SoapObject soapObject,result;
	ConnectionDetector cd;
	ListView list;
	private ProgressDialog pDialog;
	/**
	 * selected_class and selected_class_id come from the spinner, formattedDate from the server
	 * date, and the two comma strings are built just before submitting.
	 */
	String selected_class = "", selected_class_id = "", formattedDate="", rollno_string="", attendance_string="";
	int pos;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		// The title must be removed before setContentView; the fullscreen flag also hides the
		// status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		final Window window = this.getWindow();
        window.setFlags(
             WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.daily_attendance);
		
		submit_btn = (Button) findViewById(R.id.but_submit);
		get_btn = (Button) findViewById(R.id.but_get_student);
		class_spinner = (Spinner) findViewById(R.id.spinner1);
		date_et = (EditText) findViewById(R.id.date_et);
		list = (ListView)findViewById(R.id.mylist);
		exitBtn=(ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With fewer than two children the screen just closes; otherwise result code 100
				// is returned first so the caller can react. TotalChild must hold a numeric string
				// here, or parseInt throws.
				if((Integer.parseInt(TotalChild))<2){
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				}
				else
				{	System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}
			}
		});
		
		Lout=(ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{ 
				// Logout needs confirmation, and because the dialog is not cancelable it closes
				// only through Ok or Cancel.
				AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendance_Bopal.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						// Starts the user-details task defined in IndexPage through an outer
						// instance created only for this call, passing a random value in the range
						// 1 to just under 1001 as its argument.
						IndexPage.WorkerTaskAndroidUserdetails_FCM WTAUC= new IndexPage().new WorkerTaskAndroidUserdetails_FCM();
						WTAUC.execute(String.valueOf(Math.random() * 1000 + 1));

						 // Records the logout state in Home's login preferences before the stored
						 // credentials below are cleared.
						 Ed = Home.splogin.edit();
						 Ed.putString("logout_status", "false");
						 Ed.commit();

						
						// Result code 200 tells the calling activity a logout happened;
						// onActivityResult passes the same code on from child screens.
						setResult(200);
						System.out.println("loginStatus LOGOUT if"+loginStatus);
						System.out.println("Inside login loginStatus"+loginStatus);
					
							// Nulls every stored login value and resets the login flag; the static
							// credentials held by Home are cleared right after.
							SharedPreferences mPrefs = getSharedPreferences("Login", 0);
							SharedPreferences.Editor Ed = mPrefs.edit();
							Ed.putString("pwd", null);
							Ed.putString("usrname",null);
							Ed.putString("sch", null);
							Ed.putString("SchId", null);
							Ed.putBoolean("login", false);
							Ed.putString("fName",null);
							Ed.putString("lName",null);
							Ed.putString("mobilenum", null);	
							Ed.putString("category", null);
							Ed.putString("ClassName", null);
							Ed.putString("WeekStartDay", null);
							Ed.putString("WeekEnd1", null);
							Ed.putString("TotalChild", null);
							Ed.commit();
							Home.usr1 = null;
							Home.pass1 = null;
							System.out.println("before finish"+Home.usr1);
							SharedPreferences tranalert=getSharedPreferences("transalert", 0);
							SharedPreferences.Editor edittranalert=tranalert.edit();
							
							// Clears one key per child, SC0 up to SC(TotalChild-1); with
							// TotalChild of 3 that is SC0, SC1 and SC2.
							for(int i=0;i<Integer.parseInt(TotalChild);i++){
								edittranalert.putString("SC"+i, null); }
								edittranalert.commit();	
							
							// The new Home activity starts in a fresh task with the old task
							// cleared, so back navigation cannot return to the signed-in screens.
							finish();
							Intent icnt = new Intent(getApplicationContext(), Home.class);
							icnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(icnt);
						
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				

			}
		});
		
		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);
		
	    head = (TextView)findViewById(R.id.head_time);
		
		cd = new ConnectionDetector(getApplicationContext());
		// Home.sp1 is pointed at the Login preferences here, the same file the logout handler
		// clears.
		Home.sp1 = getSharedPreferences("Login", 0);
		loginStatus = Home.sp1.getBoolean("login",false);

		
		// Profile values are read only when the stored login flag is true.
		if(loginStatus)
		{
				usr1 = Home.sp1.getString("usrname", null);
				firstName = Home.sp1.getString("fName",null);
				lastName = Home.sp1.getString("lName",null);
				mobileNum = Home.sp1.getString("mobilenum", null);
				SchId = Home.sp1.getString("SchId", null);
				schoolname = Home.sp1.getString("sch",null);
				name= Home.sp1.getString("usrname",null);
				email=Home.sp1.getString("mobilenum", null);
				category = Home.sp1.getString("category", null);
				ClassName = Home.sp1.getString("ClassName", null);
				WeekStartDay=Home.sp1.getString("WeekStartDay", null);
				WeekEnd1=Home.sp1.getString("WeekEnd1", null);
				TotalChild=Home.sp1.getString("TotalChild", null);
				System.out.println(TotalChild);
				StudentRollno=Home.sp1.getString("StudentRollno", null);
				System.out.println("Roll no is="+StudentRollno);
				Studentid=Home.sp1.getString("Studentid", null);
				System.out.println("Studentid  is="+Studentid);
				StudentCode=Home.sp1.getString("StudentCode", null);
				System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
			
		}

		// Only "Welcome " is upper-cased, giving "WELCOME " followed by the first and last name as
		// stored.
		String name_toupper="Welcome ",sname;
		name_toupper = name_toupper.toUpperCase();
		sname=name_toupper+firstName + " " + lastName;
		tv1.setText(sname);

		tv2.setText(schoolname);
		
		userName = usr1.split("@");
		// Calendar months count from zero, so one is added; day 5 of month index 2 becomes "5/3/"
		// followed by the year, with no zero padding.
		Calendar c = Calendar.getInstance(); 
		int day = c.get(Calendar.DAY_OF_MONTH);
		int month = c.get(Calendar.MONTH);
		int year = c.get(Calendar.YEAR);
		lastupdate=String.valueOf(day)+"/"+String.valueOf((month+1))+"/"+String.valueOf(year);
		

		
		// Without a connection only a toast is shown and nothing is loaded, so the spinner and
		// list stay empty.
		if (!(cd.isConnectingToInternet())) 
		{
			Toast.makeText(DailyAttendance_Bopal.this,	"Please check your internet connection.",	Toast.LENGTH_LONG).show(); 
		} 
		else
		{
			head.setText("Last Update "+lastupdate);
			
			// Starts the load chain: server date, then classes, then, once a class is selected,
			// attendance types and students.
			new WorkerCurrentDate().execute();
		
		}
		
		// Fires for every selection, including the first class the spinner picks when
		// WorkerTaskClass sets its adapter. The position indexes both class_name and class_id, and
		// each change reloads types and then students for that class.
		class_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				selected_class = class_name[arg2];
				selected_class_id = class_id[arg2];
				new WorkerTaskAbsentTypes().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		// Opens AbsentActivity for the selected class section and the server date; before those
		// load, both extras are empty strings.
		get_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!(cd.isConnectingToInternet())) 
				{
					Toast.makeText(DailyAttendance_Bopal.this,	"Please check your internet connection.",	Toast.LENGTH_LONG).show(); 
				} 
				else
				{
					Intent viewAbsent = new Intent(DailyAttendance_Bopal.this,AbsentActivity.class);
					viewAbsent.putExtra("class_id", selected_class_id);
					viewAbsent.putExtra("date", formattedDate);
					startActivity(viewAbsent);
				}
			}
		});
		
		submit_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!(cd.isConnectingToInternet())) 
				{
					Toast.makeText(DailyAttendance_Bopal.this,	"Please check your internet connection.",	Toast.LENGTH_LONG).show(); 
				} 
				else
				{
					// Nothing is submitted until a student list has been loaded.
					if(attendance_status == null) return;
					// Joins statuses and roll numbers in the same order so the server can pair
					// them by position: statuses {"1","3"} with rolls {"12","13"} give "1,3" and
					// "12,13". Index 0 overwrites both strings, so they are rebuilt from scratch
					// on every press.
					for(int i=0; i<attendance_status.length;i++){
						if(i==0){
							attendance_string = attendance_status[i];
							rollno_string = student_rollno[i];
						}
						else{
							attendance_string = attendance_string+","+attendance_status[i];
							rollno_string = rollno_string+","+student_rollno[i];
						}
					}
					// The confirmation has only an Ok button; closing it any other way leaves the
					// attendance unsent.
					final AlertDialog.Builder alertbox=new AlertDialog.Builder(DailyAttendance_Bopal.this);
					
					alertbox.setIcon(R.drawable.done);
					alertbox.setMessage("Do you want to submit Attendance?");
					
					alertbox.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface arg0, int arg1) 
						{
							System.out.println("attendance_string"+attendance_string);
							System.out.println("attendance_string"+rollno_string);
							new WorkerSubmitAttendance().execute();
							arg0.dismiss();
						}
					});
					alertbox.show();
				}
								
			}
		});

	}
	
	/**
	 * Passes result code 200 or 100 from a child screen on to this screen's caller and closes, so
	 * a logout or exit started deeper in the stack unwinds through here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 200){
			setResult(200);
			finish();
		}
		if(resultCode == 100){
			setResult(100);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Draws one row per student with a radio button per attendance type and writes the picked type
	 * id back into the attendance_status array it was given. That array is the same object the
	 * activity submits from, so choices made in the list reach WorkerSubmitAttendance directly.
	 */
	public class CustomAdapter extends BaseAdapter{
		Context context;
		String[] name, student_rollno, attendance_type,  attendance_type_id, attendance_status;
		TextView textv1;
		LayoutInflater inflter;
		LinearLayout linearl;
		int radiobtnsize;
		private boolean isChecking = true;
		boolean RADIOGROUP1_STATUS = true;
		boolean RADIOGROUP2_STATUS = true;
		public CustomAdapter(Context applicationContext, String[] name, String[] student_rollno, 
				String[] attendance_type, String[] attendance_type_id, String[] attendance_status) 
		{
			this.context = applicationContext;
			this.name = name;
			this.student_rollno = student_rollno;
			this.attendance_type = attendance_type;
			this.attendance_type_id = attendance_type_id;
			this.attendance_status = attendance_status;
			inflter = (LayoutInflater.from(applicationContext));
		}
		
		@SuppressLint({ "InflateParams", "ResourceAsColor" })
		@SuppressWarnings("rawtypes")
		@Override
		public View getView(final int i, View view, ViewGroup parent) {
			
			view = inflter.inflate(R.layout.attendancelistrow, null);
			textv1 = (TextView) view.findViewById(R.id.tvname);
			final RadioGroup rb = (RadioGroup) view.findViewById(R.id.radiogroup);
			rb.setTag(Integer.valueOf(i));
			linearl = (LinearLayout) findViewById(R.id.lv3);
			
			textv1.setText(name[i]+" ("+student_rollno[i]+")");
			rb.clearCheck();
			
			// one radio button per attendance type, using the type id as the view id
			for(int j=0; j<attendance_type.length; j++){
				RadioButton child = new RadioButton(context);
				
				rb.clearCheck();
				// Type ids must parse as integers, since they become the button view ids that
				// check() matches against.
				child.setId(Integer.valueOf(attendance_type_id[j]));
				child.setText(attendance_type[j]);
				rb.addView(child); 
				
			}
			// The stored status is checked before the listener is attached, so restoring it does
			// not write back into attendance_status.
			rb.check((Integer.valueOf(attendance_status[i])));
			RadioGroup radioGroup1 = rb;
			
			radioGroup1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			    @Override
			    public void onCheckedChanged(RadioGroup arg0, int id) {
			    	int type_id = id;
			   	    // The tag identifies which student changed, and the new checked id, which is
			   	    // the type id, is stored as that student's status string.
			   	    int tag = (Integer) arg0.getTag();
			   	    attendance_status[tag] = String.valueOf(type_id);
			    }
			});

			return view;

		
		}
		@Override
		public int getCount() {
			// Row count follows the names array; the roll number and status arrays must be at
			// least as long.
			return name.length;
		}
		@Override
		public Object getItem(int i) {
			// No item objects or ids are provided; rows read the arrays directly by position.
			return null;
		}
		@Override
		public long getItemId(int i) {
			return 0;
		}
	}

	
/**
 * Loads the students of selected_class for formattedDate and shows them in the list, using the
 * attendance types loaded earlier as button labels and ids.
 */
private class WorkerTaskStudentDetail extends AsyncTask<String, Void, String> 
	{
		
		String authenticated = "true",exceptiontext;
		int count=0;
		@Override
		protected void onPreExecute() 
		{
			// Uses the shared pd field; onPostExecute dismisses whatever dialog pd refers to at
			// that moment.
			pd = ProgressDialog.show(DailyAttendance_Bopal.this, "", "Loading...",true, false); 
			
	
		}
		@Override
		protected String doInBackground(String... params)
		{
			SOAP_ACTION = "http://tempuri.org/StudentDetailBopal";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentDetailBopal";
			URL = "http://webservice.school.example/webservice/webservice_Timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The class name, not the section id, and the server date string are the request
			// parameters.
			request.addProperty("ClassName", selected_class);
			request.addProperty("AttendanceDate", formattedDate);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			
			try 
			{
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
						androidHttpTransport.call(SOAP_ACTION, envelope);
						System.out.println("After HttpTransportSE");
						SoapObject response = (SoapObject) envelope.getResponse();
						// Each child of the response is one student record; all five arrays are
						// resized to its count so their indexes line up.
						count=response.getPropertyCount();
						System.out.println("inside try3="+count);
						student_id=new String[count];
						student_name=new String[count];
						student_rollno = new String[count];
						student_class=new String[count];
						attendance_status=new String[count];
					
						
						for(int i=0; i< count;i++){
							soapObject = (SoapObject) response.getProperty(i);
							student_id[i] = soapObject.getProperty("StdId").toString();
							student_name[i] = soapObject.getProperty("StdName").toString();
							student_rollno[i] = soapObject.getProperty("StdRoll").toString();
							student_class[i] = soapObject.getProperty("StdClass").toString();
							// StdStatus is the type id stored for the student on that date and
							// becomes the initially checked button.
							attendance_status[i] = soapObject.getProperty("StdStatus").toString();
							
						}
					
			} 
			catch (Exception e) 
			{
				// Any failure, network or parsing, is reported through this field; onPostExecute
				// reads the field, which equals the returned value.
				authenticated ="exception";
				exceptiontext="Exeption in IndexPage "+e.toString();
			}
	       return authenticated;
		}
		

		@Override
		protected void onPostExecute(String result)
		{
			System.out.println("progress bar");
			pd.dismiss();
			// On failure, the error dialog's Ok closes the whole screen.
			if (authenticated.equals("exception")) 
			{
				
				AlertDialog.Builder builderInner = new AlertDialog.Builder(DailyAttendance_Bopal.this);
				builderInner.setMessage("Unable to connect to server, please contact the school.");
				builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which)
					{
						
						finish();
					}
				});
				builderInner.show();
			}
			else
			{
				// The server signals an empty result with a record whose name is "BLANK"; the list
				// is then cleared.
				if(student_name[0].equalsIgnoreCase("BLANK"))
				{
					Toast.makeText(DailyAttendance_Bopal.this, "Student detail not defined", Toast.LENGTH_SHORT).show();
					list.setAdapter(null);
				}
				else{
					 // absent_status supplies the button labels and absent_id the button ids, so
					 // WorkerTaskAbsentTypes must have finished first.
					 CustomAdapter adapter = new CustomAdapter(DailyAttendance_Bopal.this, 
							 										student_name, student_rollno, 
							 										absent_status, absent_id, 
							 										attendance_status);
				    list.setAdapter(adapter);

				}
			
			
			}
		
		}
		
	}

/**
 * Loads the attendance types as ids and short names and, when some are defined, continues by
 * loading the students.
 */
private class WorkerTaskAbsentTypes extends AsyncTask<String, Void, String> 
{
	
	String authenticated = "true",exceptiontext;
	int count=0;
	@Override
	protected void onPreExecute() 
	{
		pd = ProgressDialog.show(DailyAttendance_Bopal.this, "", "Loading...",true, false); 
	}
	@Override
	protected String doInBackground(String... params)
	{
		SOAP_ACTION = "http://tempuri.org/AbsentTypes";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "AbsentTypes";
		URL = "http://webservice.school.example/webservice/webservice_Timetable.asmx";
		// This request carries no parameters.
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		
		try 
		{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					SoapObject response = (SoapObject) envelope.getResponse();
					count=response.getPropertyCount();
					System.out.println("inside try3="+count);
					absent_id=new String[count];
					absent_status=new String[count];
					
					
					
					for(int i=0; i< count;i++){
						soapObject = (SoapObject) response.getProperty(i);
						// APID becomes a radio button id and APShortName its label.
						absent_id[i] = soapObject.getProperty("APID").toString();
						absent_status[i] = soapObject.getProperty("APShortName").toString();
						
					}
				
		} 
		catch (Exception e) 
		{
			authenticated ="exception";
			exceptiontext="Exeption in IndexPage "+e.toString();
		}
       return authenticated;
	}
	

	@Override
	protected void onPostExecute(String result)
	{
		System.out.println("progress bar");
		pd.dismiss();
		if (authenticated.equals("exception")) 
		{
			
			AlertDialog.Builder builderInner = new AlertDialog.Builder(DailyAttendance_Bopal.this);
			builderInner.setMessage("Unable to connect to server, please contact the school.");
			builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which)
				{
					
					finish();
				}
			});
			builderInner.show();
		}
		else
		{
			// A first id of "BLANK" means no types are defined, so the student load is skipped and
			// the list cleared.
			if(absent_id[0].equalsIgnoreCase("BLANK"))
			{
				Toast.makeText(DailyAttendance_Bopal.this, "Absent type not defined", Toast.LENGTH_SHORT).show();
				list.setAdapter(null);
			}
			else{
				// Runs only after the types have loaded, because the adapter needs them.
				new WorkerTaskStudentDetail().execute();
			}
		
		
		}
	
	}
	
}


/**
 * Fetches the server's current date, which becomes the attendance date for every later request.
 */
private class WorkerCurrentDate extends AsyncTask<String, Void, String> 
{
	
	String authenticated = "true",exceptiontext;
	int count=0;
	@Override
	protected void onPreExecute() 
	{
		pd = ProgressDialog.show(DailyAttendance_Bopal.this, "", "Loading...",true, false); 
		
    }
	@Override
	protected String doInBackground(String... params)
	{
		SOAP_ACTION = "http://tempuri.org/ServerDate";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ServerDate";
		URL = "http://webservice.school.example/webservice/webservice_timetable.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		
		envelope.setOutputSoapObject(request);
		System.out.println("Before try");
		
		
		try 
		{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);
					// Reads bodyIn rather than getResponse; its first property is the date string.
					result = (SoapObject) envelope.bodyIn;
					authenticated = ((result.getProperty(0).toString())); 
					System.out.println("authenticated="+authenticated);
					
					
		} 
		catch (Exception e) 
		{
			authenticated ="exception";
			exceptiontext="Exeption in ProgressMessage"+e.toString();
		}
       return authenticated;
	}
	

	@Override
	protected void onPostExecute(String result)
	{
		pd.dismiss();
		// Unlike the list tasks, Ok here leaves the screen open, with no date and no classes
		// loaded.
		if(authenticated.equals("exception")){
			System.out.println(exceptiontext);
			AlertDialog.Builder builderInner = new AlertDialog.Builder(DailyAttendance_Bopal.this);
			builderInner.setIcon(R.drawable.errorred);
			builderInner.setTitle("Server Error"); 
			builderInner.setMessage("Unable to connect to server, please contact the school.");
			builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) 
				{

				}
			});

			builderInner.show();
		}
		else{
			// For an empty date the class load is skipped, and Ok goes straight to the student
			// load with formattedDate and selected_class still at their initial empty values.
			if(authenticated.equalsIgnoreCase(""))
			{
				final AlertDialog.Builder alertbox=new AlertDialog.Builder(DailyAttendance_Bopal.this);
				
				alertbox.setIcon(R.drawable.done);
				alertbox.setMessage("Current date not define.");
				
				alertbox.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface arg0, int arg1) 
					{

						new WorkerTaskStudentDetail().execute();
						arg0.dismiss();

					}
				});
				alertbox.show();
			} else{
				// The date is kept exactly as the server sends it, shown in the date field, and
				// then used by the class load.
				formattedDate = authenticated;
				date_et.setText(formattedDate);
				new WorkerTaskClass().execute();
				
			}

		}
	
	}

}


/**
 * Sends the comma-joined roll numbers and type ids for formattedDate, with StudentCode as
 * AttendanceBy, and reports the server's answer.
 */
private class WorkerSubmitAttendance extends AsyncTask<String, Void, String> 
{
	
	String authenticated = "true",exceptiontext;
	int count=0;
	@Override
	protected void onPreExecute() 
	{
		pd = ProgressDialog.show(DailyAttendance_Bopal.this, "", "Loading...",true, false); 
		
	
	}
	@Override
	protected String doInBackground(String... params)
	{
		SOAP_ACTION = "http://tempuri.org/MarkAttendance";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "MarkAttendance";
		URL = "http://webservice.school.example/webservice/webservice_timetable.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		String sd[]=selected_class.split(" ");
		String selected_class1=sd.length>1 ? sd[0]+" "+sd[1] : sd[0];
		// RollNo and APID are parallel lists: position n in one belongs with position n in the
		// other.
		request.addProperty("RollNo",rollno_string);
		request.addProperty("AttendanceDate",formattedDate );
		request.addProperty("APID", attendance_string);
		request.addProperty("AttendanceBy",StudentCode);
		

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		
		envelope.setOutputSoapObject(request);
		System.out.println("Before try");
		
		
		try 
		{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					
					androidHttpTransport.call(SOAP_ACTION, envelope);
					result = (SoapObject) envelope.bodyIn;
					// The first body property is the outcome text.
					authenticated = ((result.getProperty(0).toString())); 
					System.out.println("authenticated="+authenticated);
					
					
		} 
		catch (Exception e) 
		{
			authenticated ="exception";
			exceptiontext="Exeption in ProgressMessage"+e.toString();
		}
       return authenticated;
	}
	

	@Override
	protected void onPostExecute(String result)
	{
		pd.dismiss();
		// On a transport failure no reload happens, so the choices made in the list stay on
		// screen.
		if(authenticated.equals("exception")){
			System.out.println(exceptiontext);
			AlertDialog.Builder builderInner = new AlertDialog.Builder(DailyAttendance_Bopal.this);
			builderInner.setIcon(R.drawable.errorred);
			builderInner.setTitle("Server Error"); 
			builderInner.setMessage("Unable to connect to server, please contact the school.");
			builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) 
				{

				}
			});

			builderInner.show();
		}
		else{
			// True and False are matched case-insensitively, and any other text is shown to the
			// user as is. Each of the three outcomes reloads the students on Ok, so the list shows
			// the statuses the server now holds.
			if(authenticated.equalsIgnoreCase("True"))
			{
				final AlertDialog.Builder alertbox=new AlertDialog.Builder(DailyAttendance_Bopal.this);
				
				alertbox.setIcon(R.drawable.done);
				alertbox.setMessage("Attendance marked successfully.");
				
				alertbox.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface arg0, int arg1) 
					{

						new WorkerTaskStudentDetail().execute();
						arg0.dismiss();

					}
				});
				alertbox.show();
			}
			else if(authenticated.equalsIgnoreCase("False"))
			{
				final AlertDialog.Builder alertbox=new AlertDialog.Builder(DailyAttendance_Bopal.this);
				
				alertbox.setIcon(R.drawable.done);
				alertbox.setMessage("Attendance not submitted. Please try again.");
				
				alertbox.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface arg0, int arg1) 
					{

						new WorkerTaskStudentDetail().execute();
						arg0.dismiss();

					}
				});
				alertbox.show();
			}
			else
			{
				final AlertDialog.Builder alertbox=new AlertDialog.Builder(DailyAttendance_Bopal.this);
				
				alertbox.setIcon(R.drawable.done);
				alertbox.setMessage(authenticated);
				
				alertbox.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface arg0, int arg1) 
					{

						new WorkerTaskStudentDetail().execute();
						arg0.dismiss();

					}
				});
				alertbox.show();
			}
			}

		
	
	}

}

/**
 * Loads the classes linked to StudentCode and fills the spinner with their names.
 */
private class WorkerTaskClass extends AsyncTask<String, Void, String> 
{
	
	String authenticated = "true",exceptiontext;
	int count=0;
	@Override
	protected void onPreExecute() 
	{
		pd = ProgressDialog.show(DailyAttendance_Bopal.this, "", "Loading...",true, false); 
		
  
	}
	@Override
	protected String doInBackground(String... params)
	{
		SOAP_ACTION = "http://tempuri.org/FacultyClass";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "FacultyClass";
		URL = "http://webservice.school.example/webservice/webservice_Timetable.asmx";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				
		// MemberId is the stored StudentCode.
		request.addProperty("MemberId",StudentCode);
		

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		
		envelope.setOutputSoapObject(request);
		
		
		try 
		{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					SoapObject response = (SoapObject) envelope.getResponse();
					count=response.getPropertyCount();
					System.out.println("inside try3="+count);
					class_name=new String[count];
					class_id=new String[count];
					
					
					for(int i=0; i< count;i++){
						soapObject = (SoapObject) response.getProperty(i);
						class_name[i] = soapObject.getProperty("ClassName").toString();
						// ClassSectionId is kept at the same index as the name; it is sent as
						// class_id when opening AbsentActivity.
						class_id[i] = soapObject.getProperty("ClassSectionId").toString();
						
						
					}
				
		} 
		catch (Exception e) 
		{
			authenticated ="exception";
			exceptiontext="Exeption in IndexPage "+e.toString();
		}
       return authenticated;
	}
	

	@Override
	protected void onPostExecute(String result)
	{
		System.out.println("progress bar");
		pd.dismiss();
		if (authenticated.equals("exception")) 
		{
			
			AlertDialog.Builder builderInner = new AlertDialog.Builder(DailyAttendance_Bopal.this);
			builderInner.setMessage("Unable to connect to server, please contact the school.");
			builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which)
				{
					
					finish();
				}
			});
			builderInner.show();
		}
		else
		{
			// A first name of "BLANK" means no classes are defined, so the spinner gets no items.
			if(class_name[0].equalsIgnoreCase("BLANK"))
			{
				Toast.makeText(DailyAttendance_Bopal.this, "Class not defined", Toast.LENGTH_SHORT).show();
				list.setAdapter(null);
			}
			else{
				
				 // Setting the adapter makes the spinner select the first class, and that
				 // selection starts the type and student loads.
				 ArrayAdapter<String> adapter = new ArrayAdapter<String>(DailyAttendance_Bopal.this, android.R.layout.simple_spinner_item, class_name);
				 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				 class_spinner.setAdapter(adapter);

			}
		
		
		}
	
	}
	
}


}
