/*
 * Runs a full-screen screen where a staff member marks one day's attendance for a class through a
 * chain of SOAP calls. When online, onCreate starts WorkerCurrentDate, which stores the server
 * date and starts WorkerTaskClass to fill the class spinner. Picking a class runs
 * WorkerTaskAbsentTypes and then WorkerTaskStudentDetail, whose arrays feed CustomAdapter's
 * radio-button rows. Each row change writes the chosen absent-type id back into the shared
 * attendance_status array, and the submit button joins those ids with the roll numbers for
 * WorkerSubmitAttendance. Every task reuses the single pd dialog and the static endpoint fields,
 * so the calls are designed to run one after another.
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

/**
 * Keeps the login details, the loaded lists and the pending submission as activity fields that the
 * inner tasks and adapter read and overwrite.
 */
public class DailyAttendanceBVM  extends Activity
{
	/**
	 * Set only from the stored "login" flag; when it is false, every profile field below stays
	 * null.
	 */
	Boolean loginStatus;
	String usr1;
	String   category,firstName,lastName,mobileNum,SchId,Studentid,ClassName, schoolname, email, name;
	ImageView logout;
	TextView tv1, tv2,head;
	ConnectionDetector cd;
	String lastupdate;
	/**
	 * TotalChild is kept as a string and parsed with Integer.parseInt wherever a count is needed,
	 * in the exit and logout handlers.
	 */
	String TotalChild,WeekEnd1,WeekStartDay,StudentRollno,StudentCode;
	String[] userName;
	/**
	 * Static editor for Home.splogin, filled only in the logout handler.
	 */
	public static SharedPreferences.Editor Ed;
	/**
	 * Shared by every task: each onPreExecute replaces it with a new dialog and the matching
	 * onPostExecute dismisses it, so only one task at a time can own it cleanly.
	 */
	ProgressDialog pd;
	SoapObject result;
	/**
	 * These four are rewritten at the start of each task's doInBackground, so they describe
	 * whichever call ran last.
	 */
	private static String URL;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	ImageView exitBtn;
	/**
	 * Scratch reference reused by every parsing loop for the current response row.
	 */
	SoapObject soapObject;
	
	Spinner class_spinner;
	/**
	 * class_name/class_id, absent_id/absent_status and the student arrays each form index-aligned
	 * parallel lists filled by one task.
	 */
	String[] class_name, class_id, student_name, student_id,student_rollno, student_class, absent_id, absent_status;
	/**
	 * One absent-type id string per student, index-aligned with student_rollno; the adapter edits
	 * it in place and submit reads it.
	 */
	String[] attendance_status;
	EditText date_et;
	/**
	 * Holds the server date text once WorkerCurrentDate succeeds; the student lookup, the submit
	 * and the absent-list screen all send this value.
	 */
	String formattedDate = "";
	String selected_class = "";
	ListView list;
	Button get_btn, submit_btn;
	/**
	 * Comma-joined values built fresh on each submit click, in the same student order.
	 */
	String attendance_string = "",rollno_string = "";
	/**
	 * Set from class_id at the spinner position; empty until a class has been selected.
	 */
	String selected_class_id = "";
	
	
	
	/**
	 * Binds the views and listeners, loads the saved login details, and starts the loading chain
	 * only when a connection is present.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.daily_attendance);
		
		submit_btn =(Button)findViewById(R.id.but_submit);
		
		get_btn =  (Button)findViewById(R.id.but_get_student);
		class_spinner = (Spinner)findViewById(R.id.spinner1);
		
		date_et = (EditText)findViewById(R.id.date_et);
		
		list = (ListView)findViewById(R.id.mylist);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With fewer than two children the screen just closes; otherwise it returns result
				// code 100 so the caller can react differently.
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
		
		logout = (ImageView) findViewById(R.id.imageView2);
		logout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendanceBVM.this);
				builder.setMessage(R.string.logouttext);

				builder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener()
				{
							@Override
							public void onClick(DialogInterface dialog,	int id)
							{
								// Runs the FCM user-details task from a new IndexPage instance,
								// passing a random number from 1 up to 1001 as its argument.
								IndexPage ip = new IndexPage();
								ip.new WorkerTaskAndroidUserdetails_FCM().execute(String.valueOf(Math.random() * 1000 + 1));
								// Sets logout_status to "false" in Home's shared preferences
								// before the login data itself is cleared.
								Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");
								Ed.commit();
								setResult(200);
								System.out.println("loginStatus LOGOUT if"+ loginStatus);
								System.out.println("Inside login loginStatus"+ loginStatus);
								// Writes null into each stored login key and sets the login flag
								// to false, so the next launch reads the user as logged out.
								SharedPreferences logout = getSharedPreferences("Login", 0);
								SharedPreferences.Editor editor = logout.edit();
								editor.putString("pwd", null);
								editor.putString("usrname", null);
								editor.putString("sch", null);
								editor.putString("SchId", null);
								editor.putBoolean("login", false);
								editor.putString("fName", null);
								editor.putString("lName", null);
								editor.putString("mobilenum", null);
								editor.putString("category", null);
								editor.putString("ClassName", null);
								editor.putString("WeekStartDay",null);
							    editor.putString("WeekEnd1",null);
							    editor.putString("TotalChild", null);
							    editor.commit();
								Home.usr1 = null;
								Home.pass1 = null;
								System.out.println("before finish"+Home.usr1);
								SharedPreferences sp =  getSharedPreferences("transalert", 0);
								SharedPreferences.Editor	editor1 = sp.edit();
								  // Clears one "SC" key per child; with TotalChild "3" the keys
								  // SC0, SC1 and SC2 are nulled in the "transalert" preferences.
								  for (int i = 0; i < Integer.parseInt(TotalChild); i++) 
								  {
									  editor1.putString("SC" + i, null);
									 
								  }
								  editor1.commit();
								 
								finish();
								// The NEW_TASK and CLEAR_TASK flags drop every activity in the
								// current task, so Back cannot return to a logged-in screen.
								Intent loginpage = new Intent(getApplicationContext(), Home.class);
								loginpage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(loginpage);
								
							}
						})
						.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();

							}
						});

				// create alert dialog
				AlertDialog alertDialog = builder.create();
				// show it
				alertDialog.show();
			}
		});
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		head= (TextView) findViewById(R.id.head_time);

		cd = new ConnectionDetector(getApplicationContext());
		// Also stores the "Login" preferences in the static Home.sp1 so other screens share the
		// same handle.
		Home.sp1 = getSharedPreferences("Login", Context.MODE_PRIVATE);// retrieve
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus)
		{
			usr1 = Home.sp1.getString("usrname", null);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			// email is read from the same "mobilenum" key as mobileNum, so both fields hold one
			// value.
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
		 WeekStartDay= Home.sp1.getString("WeekStartDay", null);
	     WeekEnd1= Home.sp1.getString("WeekEnd1", null);
	     TotalChild = Home.sp1.getString("TotalChild", null);
		System.out.println(TotalChild);
				StudentRollno = Home.sp1.getString("StudentRollno", null);
				System.out.println("Roll no is="+StudentRollno);
				Studentid = Home.sp1.getString("Studentid", null);
				System.out.println("Studentid  is="+Studentid);
	      StudentCode = Home.sp1.getString("StudentCode", null);
	      System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);

		}
		String title = "Welcome ".toUpperCase() + firstName + " " + lastName;
		tv1.setText(title);
		tv2.setText(schoolname);
		// Splits the user name at each '@' character.
		userName = usr1.split("@");
		Calendar cal = Calendar.getInstance();
		int dd = cal.get(Calendar.DATE);
		int mm = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the +1; day 5 with MONTH 2 gives "5/3/" followed
		// by the year.
		lastupdate = String.valueOf(dd) + "/" + String.valueOf(mm + 1) + "/"+ String.valueOf(year);
		// Offline, only a toast appears: no task starts, so the spinner stays empty and
		// formattedDate stays "".
		if (!cd.isConnectingToInternet())
		{
			Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
			
		} 
		
		
		else
		{
			head.setText("Last Update " + lastupdate);
			// First link of the chain: server date, then classes, then absent types, then
			// students.
			new WorkerCurrentDate().execute();
		}
		
		class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3)
			{
				// The spinner's adapter was built from class_name, so the same position indexes
				// both parallel arrays.
				selected_class = class_name[position];
				selected_class_id = class_id[position];
				// Each selection reloads absent types, which then reloads the student list for the
				// new class.
				new WorkerTaskAbsentTypes().execute();
			}
			
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
				
			}
		});
		
		get_btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if (!cd.isConnectingToInternet())
				{
					Toast.makeText(DailyAttendanceBVM.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
					
				} else 
				{

					// Opens AbsentActivityBVM with the selected class id and the server date
					// string.
					Intent i = new Intent(DailyAttendanceBVM.this,AbsentActivityBVM.class);
					i.putExtra("class_id", selected_class_id);
					i.putExtra("date", formattedDate);
					startActivity(i);
				}
			}
		});
		
		
		submit_btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				if (!cd.isConnectingToInternet())
				{
					Toast.makeText(DailyAttendanceBVM.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
					
				} 
				else
				{
					

					// Nothing has been loaded yet, so there is nothing to submit.
					if(attendance_status == null)
					{
						return;
					}
					// Index 0 starts each string afresh, then later entries are appended after a
					// comma; statuses {"1","3"} with rolls {"12","14"} give "1,3" and "12,14".
					for(int i=0; i<attendance_status.length; i++)
					{
						if(i == 0)
						{
							attendance_string = attendance_status[i];
							rollno_string = student_rollno[i];
						}
						else
						{
							attendance_string = attendance_string +","+ attendance_status[i];
							rollno_string = rollno_string + "," + student_rollno[i];
						}
						
					}
					
					
					AlertDialog.Builder alert =  new AlertDialog.Builder(DailyAttendanceBVM.this);
					alert.setIcon(R.drawable.done);
					alert.setMessage("Do you want to submit Attendance?");
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{

							System.out.println("attendance_string" + attendance_string);
							System.out.println("attendance_string" + rollno_string);
							// Sends the strings joined just before the dialog; they are not
							// rebuilt between showing and confirming.
							new WorkerSubmitAttendance().execute();
							
							dialog.dismiss();

						}

					});

					
					
					alert.show();				
				}
			}
		});
		
	}
	
	
	
	/**
	 * Draws one row per student with a radio button per absent type; it keeps the caller's arrays,
	 * so checking a button changes the activity's attendance_status array that submit later reads.
	 */
	public class CustomAdapter extends BaseAdapter
	{
		Context context;
		String[] name, student_rollno,  attendance_type, attendance_type_id, attendance_status;

		LayoutInflater inflter;
		TextView textv1;
		LinearLayout linearl;
		private boolean isChecking = true;
		boolean RADIOGROUP1_STATUS = true;
		boolean RADIOGROUP2_STATUS = true;
		int radiobtnsize;

		public CustomAdapter(Context applicationContext, String[] name1,
				String[] student_rollno, String[] attendance_type1,  String[] attendance_type_id1, String[] attendance_status1) 
		{
			this.context = applicationContext;
			this.name = name1;
			this.student_rollno = student_rollno;
			this.attendance_type = attendance_type1;
			this.attendance_type_id = attendance_type_id1;
			this.attendance_status = attendance_status1;
			
			inflter = (LayoutInflater.from(applicationContext));

		}

		
		@Override
		public int getCount() {
			// The row count follows the names array; the other arrays must have at least as many
			// entries.
			return name.length;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i)
		{
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int i, View view, ViewGroup viewGroup)
		{
			// Each call inflates a fresh row, so the group starts with no buttons before the loop
			// adds them.
			view = inflter.inflate(R.layout.attendancelistrow, null);
			
			
			textv1 = (TextView) view.findViewById(R.id.tvname);
			RadioGroup rg = (RadioGroup) view.findViewById(R.id.radiogroup);
			
			// the row position is read back from the tag when the selection changes
			rg.setTag(Integer.valueOf(i));
			
			
			linearl = (LinearLayout) findViewById(R.id.lv3);
			
			// Shows the student name followed by the roll number in parentheses, e.g. "Asha (12)".
			textv1.setText(name[i] + " ("+student_rollno[i]+")");
			
			rg.clearCheck();
			
			// one radio button per absent type, using the type id as the view id
			for(int j=0; j<attendance_type.length; j++)
			{
				RadioButton btnO = new RadioButton(context);
				rg.clearCheck();
				// Each button's view id is the absent-type id parsed as an integer, so ids must be
				// numeric strings.
				btnO.setId(Integer.valueOf(attendance_type_id[j]));
				btnO.setText(attendance_type[j]);
				
				rg.addView(btnO);
				
				
			}
			
			// Selects the button whose id equals the student's stored status; with type ids
			// "1","2","3" and status "2" the second button is checked.
			rg.check(Integer.valueOf(attendance_status[i]));

				// Attached after the initial check, so setting the stored status does not trigger
				// a write back into the array.
				rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			    {
					
						
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						int i = (Integer) group.getTag();
						// checkedId is the selected button's id, i.e. the absent-type id, stored
						// as a string at the row's index.
						attendance_status[i] = String.valueOf(checkedId);
						
				    }
				});

	    	
			return view;
		}

	}	
	
	
	/**
	 * Posts the joined roll numbers and absent-type ids for the server date, then reports the
	 * outcome and reloads the student list.
	 */
	private class WorkerSubmitAttendance extends
	AsyncTask<String, Void, String>
	{
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		@Override
		protected void onPreExecute()
		{

			// ++++++++++++++++Process Dialog start++++++++++++++++//
			pd = ProgressDialog.show(DailyAttendanceBVM.this, "",
					"Loading...", true, false);

			// ++++++++++++++++Process Dialog end++++++++++++++++//

		}

		@Override
		protected String doInBackground(String... params)
		{
			SOAP_ACTION = "http://tempuri.org/MarkAttendanceBVM";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MarkAttendanceBVM";
			URL = "http://soap.schoolportal.example/webservice/webservice_timetable.asmx";
			SoapObject Request = new SoapObject(NAMESPACE,METHOD_NAME); 
			// Splits the selected class name on spaces and keeps at most its first two words.
			String[] arrClassName = selected_class.split(" ");
			String ClassName = arrClassName.length > 1 ? arrClassName[0] + " " + arrClassName[1] : selected_class;
		    // The four values travel as request parameters; RollNo and APID are the comma lists,
		    // so their order must match.
		    Request.addProperty("RollNo",rollno_string);
		    Request.addProperty("AttendanceDate",formattedDate);
		    Request.addProperty("APID", attendance_string);
		    Request.addProperty("AttendanceBy",StudentCode);
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    // dotNet makes ksoap2 encode the request in the style an ASMX service expects.
		    envelope.dotNet = true;
		    envelope.setOutputSoapObject(Request);
		   System.out.println("Before try");

		    try
		    {
		    	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		        androidHttpTransport.call(SOAP_ACTION, envelope);
		        
		        result = (SoapObject) envelope.bodyIn;

		        // The first property of the body is taken as the reply text: "true", "false" or
		        // any other message.
		        authenticated = result.getProperty(0).toString();
		        System.out.println("authenticated=" + authenticated);
		    } 
		    catch (Exception e)
		    {
		    	// The sentinel "exception" tells onPostExecute that the call or the parsing
		    	// failed.
		    	authenticated = "exception";
		    	exceptiontext = "Exeption in ProgressMessage" +e.toString();
		    }
			
			
			return (authenticated);
		}

		@Override
		protected void onPostExecute(final String authenticated)
		{
			
			// Dismissed before any branch, so the dialog closes whatever the outcome.
			pd.dismiss();
			
			
			// Exact match on the sentinel; the next two branches compare case-insensitively with
			// "True" and "False".
			if (authenticated.equals("exception"))
			{
				System.out.println(exceptiontext);
				
				AlertDialog.Builder builderSingle = new AlertDialog.Builder(DailyAttendanceBVM.this);

				builderSingle.setIcon(R.drawable.errorred);
				builderSingle.setTitle("Server Error");
				builderSingle.setMessage("Unable to connect to server, please contact the school.");

				builderSingle.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								
							}
				});
				builderSingle.show();
				
				
			}
			else if (authenticated.equalsIgnoreCase("True"))
			{
				AlertDialog.Builder builderSingle = new AlertDialog.Builder(DailyAttendanceBVM.this);

				
				builderSingle.setIcon(R.drawable.done);
				builderSingle.setMessage("Attendance marked successfully.");

				builderSingle.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								
								// On OK the student list is fetched again so the rows show the
								// statuses now stored on the server.
								new WorkerTaskStudentDetail().execute();
								
								dialog.dismiss();


							}
						});
				
				builderSingle.show();
				
				
			}
			else if (authenticated.equalsIgnoreCase("False"))
			{
				AlertDialog.Builder builderSingle = new AlertDialog.Builder(DailyAttendanceBVM.this);

				
				builderSingle.setIcon(R.drawable.done);
				builderSingle.setMessage("Attendance not submitted. Please try again.");

				builderSingle.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								
								new WorkerTaskStudentDetail().execute();
								
								dialog.dismiss();


							}
						});
				
				builderSingle.show();
				
				
			}
			else
			{
				AlertDialog.Builder builderSingle = new AlertDialog.Builder(DailyAttendanceBVM.this);

				
				builderSingle.setIcon(R.drawable.done);
				// Any other reply is shown to the user word for word.
				builderSingle.setMessage(authenticated);

				builderSingle.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								
								new WorkerTaskStudentDetail().execute();
								
								dialog.dismiss();


							}
						});
				
				builderSingle.show();
				
				
			}
		}	
		
		
	}
	
	
	
	/**
	 * Fetches the classes linked to StudentCode and fills the spinner with their names.
	 */
	private class WorkerTaskClass extends
	AsyncTask<String, Void, String>
	{
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		@Override
		protected void onPreExecute()
		{

			// ++++++++++++++++Process Dialog start++++++++++++++++//
			pd = ProgressDialog.show(DailyAttendanceBVM.this, "",
					"Loading...", true, false);

			// ++++++++++++++++Process Dialog end++++++++++++++++//

		}

		@Override
		protected String doInBackground(String... params)
		{
			SOAP_ACTION = "http://tempuri.org/FacultyClassforBVM";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "FacultyClassforBVM";
			URL = "http://soap.schoolportal.example/webservice/webservice_Timetable.asmx";
			SoapObject Request = new SoapObject(NAMESPACE,METHOD_NAME); 
		    // The member id sent is the StudentCode read from the login preferences.
		    Request.addProperty("MemberId",StudentCode);
		   System.out.println("data---"+StudentCode);
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    envelope.dotNet = true;
		    envelope.setOutputSoapObject(Request);
		    try
		    { 
		    	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		    	System.out.println("After HttpTransportSE");
		        androidHttpTransport.call(SOAP_ACTION, envelope);
		        System.out.println("After HttpTransportSE");
		        SoapObject Response = (SoapObject) envelope.getResponse();
		        // Each child property of the response is one class; both arrays are sized to that
		        // count.
		        count = Response.getPropertyCount();
		        System.out.println("inside try3="+count);
		        class_name = new String[count];
		        class_id = new String[count];
		       

		        for(int i=0; i<count; i++)
		        {	
			        soapObject = (SoapObject) Response.getProperty(i);
				    class_name[i] = (soapObject.getProperty("ClassName")).toString();
				    // ClassSectionId is kept at the same index as its name so the spinner position
				    // can find it.
				    class_id[i] = (soapObject.getProperty("ClassSectionId")).toString();
		        }
		    } 
		    catch (Exception e)
		    {
		    	authenticated = "exception";
		    	exceptiontext = "Exeption in IndexPage " +e.toString();
		    }
			
			
			return (authenticated);
		}

		@Override
		protected void onPostExecute(final String authenticated)
		{
			System.out.println("progress bar");
			pd.dismiss();
			// On failure the OK button closes the whole screen.
			if(authenticated.equals("exception"))
			{
				AlertDialog.Builder warn1 = new AlertDialog.Builder(DailyAttendanceBVM.this);
				warn1.setMessage("Unable to connect to server, please contact the school.");
				warn1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								
								finish();
							}
						});
				
				warn1.show();
			}	
		    else if(class_name[0].equalsIgnoreCase("BLANK"))
			{
		    	Toast.makeText(DailyAttendanceBVM.this, "Class not defined", Toast.LENGTH_SHORT).show();
				list.setAdapter(null);
			}
			else
			{
				// Filling the spinner lets the selection listener from onCreate run for the shown
				// class, which continues the chain.
				ArrayAdapter aa = new ArrayAdapter(DailyAttendanceBVM.this,android.R.layout.simple_spinner_item,class_name);
				aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				class_spinner.setAdapter(aa);		

			}
		}
		
		
	}
	
	/**
	 * Loads the absent types, with no request parameters, then starts the student lookup.
	 */
	private class WorkerTaskAbsentTypes extends
	AsyncTask<String, Void, String>
	{
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		@Override
		protected void onPreExecute()
		{

			// ++++++++++++++++Process Dialog start++++++++++++++++//
			pd = ProgressDialog.show(DailyAttendanceBVM.this, "",
					"Loading...", true, false);

			// ++++++++++++++++Process Dialog end++++++++++++++++//

		}

		@Override
		protected String doInBackground(String... params)
		{
			SOAP_ACTION = "http://tempuri.org/AbsentTypesBVM";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AbsentTypesBVM";
			URL = "http://soap.schoolportal.example/webservice/webservice_Timetable.asmx";
			SoapObject Request = new SoapObject(NAMESPACE,METHOD_NAME); 
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    envelope.dotNet = true;
		    envelope.setOutputSoapObject(Request);
		    try
		    { 
		    	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		    	System.out.println("After HttpTransportSE");
		        androidHttpTransport.call(SOAP_ACTION, envelope);
		        System.out.println("After HttpTransportSE");
		        SoapObject Response = (SoapObject) envelope.getResponse();
		        count = Response.getPropertyCount();
		        System.out.println("inside try3="+count);
		        absent_id = new String[count];
		        absent_status = new String[count];
		       

		        for(int i=0; i<count; i++)
		        {	
			        soapObject = (SoapObject) Response.getProperty(i);
				    // APID becomes the radio button id and APShortName its label.
				    absent_id[i] = (soapObject.getProperty("APID")).toString();
				    absent_status[i] = (soapObject.getProperty("APShortName")).toString();
		        }
		    } 
		    catch (Exception e)
		    {
		    	authenticated = "exception";
		    	exceptiontext = "Exeption in IndexPage " +e.toString();
		    }
			
			
			return (authenticated);
		}

		@Override
		protected void onPostExecute(final String authenticated)
		{
			System.out.println("progress bar");
			pd.dismiss();
			if(authenticated.equals("exception"))
			{
				AlertDialog.Builder warn1 = new AlertDialog.Builder(DailyAttendanceBVM.this);
				warn1.setMessage("Unable to connect to server, please contact the school.");
				warn1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								
								finish();
							}
						});
				
				warn1.show();
			}	
		    else if(absent_id[0].equalsIgnoreCase("BLANK"))
			{
		    	Toast.makeText(DailyAttendanceBVM.this, "Absent type not defined", Toast.LENGTH_SHORT).show();
				list.setAdapter(null);
			}
			else
			{
				// Student rows need the absent types, so they are loaded only after this call
				// succeeds.
				new WorkerTaskStudentDetail().execute();	
				

			}
		}
		
		
	}
	
	
	/**
	 * Loads the students of the selected class for the server date, with each one's current
	 * status, and binds them to the list.
	 */
	private class WorkerTaskStudentDetail extends
	AsyncTask<String, Void, String>
	{
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		@Override
		protected void onPreExecute()
		{

			// ++++++++++++++++Process Dialog start++++++++++++++++//
			pd = ProgressDialog.show(DailyAttendanceBVM.this, "",
					"Loading...", true, false);

			// ++++++++++++++++Process Dialog end++++++++++++++++//

		}

		@Override
		protected String doInBackground(String... params)
		{
			SOAP_ACTION = "http://tempuri.org/StudentDetailBVM";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentDetailBVM";
			URL = "http://soap.schoolportal.example/webservice/webservice_Timetable.asmx";
			SoapObject Request = new SoapObject(NAMESPACE,METHOD_NAME); 
		   // The class is sent by its display name, not its id.
		   Request.addProperty("ClassName",selected_class);
		   Request.addProperty("AttendanceDate",formattedDate);
		   
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    envelope.dotNet = true;
		    envelope.setOutputSoapObject(Request);
		    try
		    { 
		    	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		    	System.out.println("After HttpTransportSE");
		        androidHttpTransport.call(SOAP_ACTION, envelope);
		        System.out.println("After HttpTransportSE");
		        SoapObject Response = (SoapObject) envelope.getResponse();
		        count = Response.getPropertyCount();
		        System.out.println("inside try3="+count);
		        student_id = new String[count];
		        student_name = new String[count];
		        student_rollno = new String[count];
		        student_class = new String[count];
		        // New arrays replace the old ones on each run; the new adapter built below is
		        // bound to these.
		        attendance_status = new String[count];
		       

		        for(int i=0; i<count; i++)
		        {	
			        soapObject = (SoapObject) Response.getProperty(i);
				    student_id[i] = (soapObject.getProperty("StdId")).toString();
				    student_name[i] = (soapObject.getProperty("StdName")).toString();
				    student_rollno[i] = (soapObject.getProperty("StdRoll")).toString();
				    student_class[i] = (soapObject.getProperty("StdClass")).toString();
				    // StdStatus must be a numeric string that matches one APID for the row's
				    // initial check to select a button.
				    attendance_status[i] = (soapObject.getProperty("StdStatus")).toString();
		        }
		    } 
		    catch (Exception e)
		    {
		    	authenticated = "exception";
		    	exceptiontext = "Exeption in IndexPage " +e.toString();
		    }
			
			
			return (authenticated);
		}

		@Override
		protected void onPostExecute(final String authenticated)
		{
			System.out.println("progress bar");
			pd.dismiss();
			if(authenticated.equals("exception"))
			{
				AlertDialog.Builder warn1 = new AlertDialog.Builder(DailyAttendanceBVM.this);
				warn1.setMessage("Unable to connect to server, please contact the school.");
				warn1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								
								finish();
							}
						});
				
				warn1.show();
			}	
		    else if(student_name[0].equalsIgnoreCase("BLANK"))
			{
		    	Toast.makeText(DailyAttendanceBVM.this, "Student detail not defined", Toast.LENGTH_SHORT).show();
				list.setAdapter(null);
			}
			else
			{
				
				// Absent-type names come before their ids here, matching the adapter's parameter
				// order.
				CustomAdapter customAdapter = new CustomAdapter(DailyAttendanceBVM.this, student_name, student_rollno, absent_status, absent_id, attendance_status);

				list.setAdapter(customAdapter);

			}
		}
		
		
	}


	/**
	 * Asks the server for the current date, which becomes the attendance date for the rest of the
	 * screen.
	 */
	private class WorkerCurrentDate extends
	AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		@Override
		protected void onPreExecute()
		{
			// ++++++++++++++++Process Dialog start++++++++++++++++//
			pd = ProgressDialog.show(DailyAttendanceBVM.this, "",
					"Loading...", true, false);

			// ++++++++++++++++Process Dialog end++++++++++++++++//

		}
		@Override
		protected String doInBackground(String... params)
		{
			
			

			SOAP_ACTION = "http://tempuri.org/ServerDateforBVM";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ServerDateforBVM";
			URL = "http://soap.schoolportal.example/Webservice/webservice_timetable.asmx";

			SoapObject Request = new SoapObject(NAMESPACE,METHOD_NAME); 
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    envelope.dotNet = true;
		    envelope.setOutputSoapObject(Request);
		    System.out.println("Before try");
		    try
		    {
		    	HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		        androidHttpTransport.call(SOAP_ACTION, envelope);
		        
		        result = (SoapObject) envelope.bodyIn;

		        // The first property of the body is the date text as the server formats it.
		        authenticated = result.getProperty(0).toString();
		        System.out.println("authenticated=" + authenticated);
		    } 
		    catch (Exception e)
		    {
		    	authenticated = "exception";
		    	exceptiontext = "Exeption in ProgressMessage" +e.toString();
		    }
			
			return (authenticated);
		}
		
		@Override
		protected void onPostExecute(final String authenticated)
		{
			
			pd.dismiss();
			if (authenticated.equals("exception"))
			{
				System.out.println(exceptiontext);
				
				AlertDialog.Builder builderSingle = new AlertDialog.Builder(DailyAttendanceBVM.this);

				builderSingle.setIcon(R.drawable.errorred);
				builderSingle.setTitle("Server Error");
				builderSingle.setMessage("Unable to connect to server, please contact the school.");

				builderSingle.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								
							}
				});
				builderSingle.show();
				
				
			}
			else if (authenticated.equalsIgnoreCase(""))
			{
				AlertDialog.Builder builderSingle = new AlertDialog.Builder(DailyAttendanceBVM.this);

				
				builderSingle.setIcon(R.drawable.done);
				builderSingle.setMessage("Current date not define.");

				builderSingle.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								
								new WorkerTaskClass().execute();
								
								dialog.dismiss();


							}
						});
				
				builderSingle.show();
				
				
			}
			else
			{
				// Stored for later requests and shown in the date field, then the class list is
				// loaded.
				formattedDate = authenticated;
				date_et.setText(formattedDate);
				new WorkerTaskClass().execute();
			}
		}
		
		

	}

	

}
