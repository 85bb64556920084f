/*
 * Lets a logged-in parent submit a leave request for one of their children. On create it reads the
 * saved profile from the "Login" preferences, then WorkerTaskParentChildDetail fetches the
 * children over SOAP and fills the ward spinner; picking a ward sets the class, class id and
 * student code used later. Two calendar icons share one Calendar and one date listener, and the
 * status flag decides whether the picked date is checked as the start date or as the end date. The
 * apply button validates the form, asks about an attachment, and then WorkerApplyLeave sends the
 * request; on a "True" reply it can open an upload page carrying the returned leave id. Result
 * codes 100 and 200 are passed back to the caller so that the screens above can close too.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ApplyNewLeaveActivity extends Activity
{
	/**
	 * Body of the last apply-leave reply, written on the background thread in WorkerApplyLeave.
	 */
	SoapObject result;
	Spinner ward_spinner;
	ImageView Lout, exitBtn, start_calander, to_calander;

	/**
	 * Static and reassigned inside each task's doInBackground before the request is built, so the
	 * values depend on which task ran last.
	 */
	private static String SOAP_ACTION, METHOD_NAME;
	TextView head;
	String[] exam_name, exam_subject, exam_date;

	private static String URL, NAMESPACE;
	/**
	 * Loaded from preferences in onCreate; TotalChild is parsed as an int by the exit and logout
	 * handlers.
	 */
	String SchId, WeekStartDay, WeekEnd1, TotalChild;
	Calendar myCalendar;

	String name, firstName, lastName, mobileNum, schoolname, category,
	ClassName, StudentRollno, Studentid;

	EditText reason_et, subject_et, start_date_et, to_date_et;
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

	Button apply_btn, get_btn, attachment_btn;

	ConnectionDetector cd = null;

	/**
	 * True when the start-date icon opened the picker and false for the to-date icon; the shared
	 * date listener reads it to route the result.
	 */
	Boolean loginStatus, status;
	/**
	 * Shared by both tasks: each onPreExecute replaces it and the matching onPostExecute dismisses
	 * it.
	 */
	ProgressDialog pd = null;

	/**
	 * The selected_* values are set by the spinner listener and the apply button, then read by
	 * WorkerApplyLeave off the UI thread.
	 */
	String exam_found = "No", selected_class, selected_class_id, selected_reson, selected_suject, StudentCode, selected_student_code;
	TextView tv1, tv2;
	SoapObject soapObject;
	String current_date;
	String selected_start_date, selected_to_date;
	/**
	 * Parallel arrays with one entry per child; index i matches spinner position i.
	 */
	String[] student_code, student_name, student_class, student_class_id;
	String email;
	/**
	 * Editor for Home's preferences, used to write the logout flag; the logout handler declares a
	 * local Ed that shadows it for the "Login" keys.
	 */
	public static SharedPreferences.Editor Ed;
	/**
	 * Chosen in the attach dialog; when true, a successful apply opens the upload page.
	 */
	Boolean attachment_status = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.apply_new_leave);

		reason_et 		= (EditText) findViewById(R.id.reason_et);
		subject_et 		= (EditText) findViewById(R.id.subject_et);
		start_date_et 	= (EditText) findViewById(R.id.start_date_et);
		to_date_et 		= (EditText) findViewById(R.id.to_date_et);
		start_calander 	= (ImageView) findViewById(R.id.start_calendar);
		to_calander 	= (ImageView) findViewById(R.id.to_calendar);

		ward_spinner 	= (Spinner) findViewById(R.id.ward_spinner);

		apply_btn 		= (Button) findViewById(R.id.apply_btn);
		exitBtn 		= (ImageView) findViewById(R.id.imageView1);
		
		exitBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// With fewer than two children the screen just closes; otherwise it reports result
				// code 100 to the caller before finishing.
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

		Lout 		= (ImageView) findViewById(R.id.imageView2);

		Lout.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveActivity.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						IndexPage mm = new IndexPage();
						IndexPage.WorkerTaskAndroidUserdetails_FCM s = mm.new WorkerTaskAndroidUserdetails_FCM();
						// Starts an IndexPage inner task, passing a random numeric string:
						// Math.random()*1000+1 lies in [1, 1001), so the argument looks like
						// "523.7…".
						s.execute(Math.random() * 1000 + 1 + "");
						Ed = Home.splogin.edit();
						Ed.putString("logout_status", "false");
						Ed.commit();
						
						// Result 200 is the same code that onActivityResult relays upward, so
						// screens that handle it close as well.
						setResult(200);

						System.out.println("loginStatus LOGOUT if" + loginStatus);
						SharedPreferences sp = getSharedPreferences("Login", 0);
						System.out.println("Inside login loginStatus" + loginStatus);

						// Clears every saved profile key and sets "login" to false, so a later
						// read of "login" in onCreate yields false.
						SharedPreferences.Editor Ed = sp.edit();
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
						
						Home.usr1=null;
						Home.pass1=null;

						System.out.println("before finish"+Home.usr1);

						SharedPreferences splogin = getSharedPreferences("transalert", 0);
						SharedPreferences.Editor Edlogin = splogin.edit();
						// Removes the per-child keys SC0 to SC(n-1), where n comes from
						// TotalChild; for example, "3" clears SC0, SC1 and SC2.
						for(int i=0; i < Integer.parseInt(TotalChild);i++)
						{
							Edlogin.putString("SC"+i, null);
						}
						Edlogin.commit();

						finish();
						Intent userintent = new Intent(getApplicationContext(), Home.class);
						// NEW_TASK together with CLEAR_TASK empties the current task, so Back from
						// Home cannot return to this screen.
						userintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(userintent);
					}
				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		cd = new ConnectionDetector(getApplicationContext());

		// Points the shared static Home.sp1 at the "Login" preferences before reading from it.
		Home.sp1 = ApplyNewLeaveActivity.this.getSharedPreferences("Login", 0);
		loginStatus = Home.sp1.getBoolean("login", false);
		// When not logged in, every profile field stays null, and the welcome line then reads
		// "null null".
		if (loginStatus)
		{
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			// email takes the value stored under the "mobilenum" key, the same value as mobileNum.
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
			Studentid=Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is="+Studentid);
			  
			StudentCode=Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);

			System.out.println("name-----"+name);
		}

		// Only the literal is upper-cased, giving "WELCOME " followed by the names as stored.
		String text = "Welcome ".toUpperCase()+ firstName +" "+ lastName ;
		tv1.setText(text);
		tv2.setText(schoolname);


		// With no connection, only a toast is shown: the spinner stays empty and the student
		// arrays stay null.
		if (!cd.isConnectingToInternet())
		{
			Toast.makeText(ApplyNewLeaveActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		}
		else
		{
			new WorkerTaskParentChildDetail().execute();
		}

		ward_spinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				// position indexes arrays of the same length as the adapter's student_name list,
				// so the name, class, class id and code stay aligned.
				selected_class = student_class[position];
				selected_class_id=student_class_id[position];
				selected_student_code = student_code[position];
			}

			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		// Today's date in dd-MM-yyyy, fixed at creation; updateLabel_start parses it back to
		// compare with the chosen start.
		current_date = (new SimpleDateFormat("dd-MM-yyyy").format(new Date()));

		// One Calendar serves both pickers, so each picker opens on whatever date was chosen last.
		myCalendar = Calendar.getInstance();
		
		DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth)
			{
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				// status tells which calendar icon opened the picker
				if (status)
				{
					updateLabel_start();
				}
				else
				{
					updateLabel_to();
				}
			}

		};

		start_calander.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				new DatePickerDialog(ApplyNewLeaveActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
				// The listener fires only after the user confirms a date, which is after this
				// assignment, so status is already set when it is read.
				status = true;
			}
		});

		to_calander.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				new DatePickerDialog(ApplyNewLeaveActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
				status = false;
			}
		});

		apply_btn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Values are read at click time; the date fields hold dd-MM-yyyy text written by
				// the two label methods.
				selected_start_date = start_date_et.getText().toString();
				selected_to_date = to_date_et.getText().toString();
				selected_reson = reason_et.getText().toString();
				selected_suject = subject_et.getText().toString();

				// Checks run in order (subject, reason, dates) and only the first failure is
				// reported.
				if (selected_suject.equals(""))
				{
					Toast.makeText(ApplyNewLeaveActivity.this, "Please give an appropriate subject for this leave.", Toast.LENGTH_SHORT).show();

				}
				else if (selected_reson.equals(""))
				{
					Toast.makeText(ApplyNewLeaveActivity.this, "Please give an appropriate reason for this leave.", Toast.LENGTH_SHORT).show();

				}
				else if (selected_start_date.equals("") || selected_to_date.equals(""))
				{
					Toast.makeText(ApplyNewLeaveActivity.this, "Please select Start Date and To Date.", Toast.LENGTH_SHORT).show();

				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveActivity.this);
					builder.setMessage("Do you want to attach file?");
					// Both buttons submit the leave; they differ only in attachment_status.
					// Tapping outside the dialog cancels it without submitting.
					builder.setPositiveButton("Upload", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							attachment_status = true;
							new WorkerApplyLeave().execute();
						}
					});

					builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {
							attachment_status = false;
							new WorkerApplyLeave().execute();
						}
					});
					builder.show();
				}
			}
		});
	}

	private void updateLabel_start() {

		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 7);

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String resultdate = sdf.format(c.getTime());
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

		// The chosen date is formatted with Locale.US so the digits parse back with the same
		// pattern.
		String flash_date = sdf1.format(myCalendar.getTime());

		try
		{

			SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
			// Both dates are parsed with the same pattern, so the time of day is dropped and the
			// comparison is by whole days. Picking yesterday gives a positive compareTo and the
			// toast, while picking today gives 0 and is accepted.
			Date currentdate = sdf2.parse(current_date);
			Date startdate = sdf2.parse(flash_date);
			Date resultdates = sdf2.parse(resultdate);

			if ((currentdate.compareTo(startdate)) > 0)
			{
				Toast.makeText(ApplyNewLeaveActivity.this,"Start Date should not be less than Current Date.", Toast.LENGTH_SHORT).show();
			}
			else
			{
				start_date_et.setText(sdf1.format(myCalendar.getTime()));
				// The end date is cleared so a previously chosen end date cannot stay earlier than
				// the new start.
				to_date_et.setText("");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private void updateLabel_to()
	{

		String myFormat = "dd-MM-yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		String flash_date = sdf.format(myCalendar.getTime());
		String start_date = start_date_et.getText().toString();
		System.out.println("flash_date" + start_date);

		try
		{
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
			// An empty start field throws ParseException; the catch below turns it into the
			// "Please select Start Date first." toast.
			Date start_date_parse = sdf1.parse(start_date);
			Date to_date_parse = sdf1.parse(flash_date);

			// The same day is accepted (compareTo returns 0); only an end date earlier than the
			// start is rejected.
			if ((start_date_parse.compareTo(to_date_parse)) > 0)
			{
				Toast.makeText(ApplyNewLeaveActivity.this,"To Date should not be less than Start Date.", Toast.LENGTH_SHORT).show();
			}
			else
			{
				to_date_et.setText(sdf.format(myCalendar.getTime()));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(ApplyNewLeaveActivity.this,"Please select Start Date first.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sends the filled-in leave request to the web service and shows the outcome in a dialog.
	 */
	private class WorkerApplyLeave extends AsyncTask<String, Void, String>
	{
		String authenticated = "true";
		int count = 0;
		String exceptiontext;

		@Override
		protected void onPreExecute()
		{
			// Indeterminate and not cancelable, so the form cannot be used while the call runs.
			pd = ProgressDialog.show(ApplyNewLeaveActivity.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params)
		{
			SOAP_ACTION = "http://tempuri.org/ApplyLeaveBYPaerent";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ApplyLeaveBYPaerent";
			URL = "http://soap.schoolportal.example/webservice/webservice_timetable.asmx";

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			// str is made of the first two space-separated words of selected_class, so "Class 5 A"
			// gives "Class 5". With fewer words it is selected_class itself, and it is only
			// logged.
			String[] strArray = selected_class == null ? new String[0] : selected_class.split(" ");
			String str = strArray.length > 1 ? strArray[0]+" "+strArray[1] : selected_class;

			// MemberId is the chosen child's code and CreatedBy is the parent's StudentCode from
			// preferences; FilePath is sent empty because any file goes through the upload page.
			Request.addProperty("MemberId",selected_student_code);
			Request.addProperty("LeaveFromDate",selected_start_date);
			Request.addProperty("LeaveToDate",selected_to_date);
			Request.addProperty("LeaveSubject",selected_suject);
			Request.addProperty("LeaveReason",selected_reson);
			Request.addProperty("CreatedBy",StudentCode);
			Request.addProperty("FilePath", "");

			System.out.println("l-------selected_student_code" + selected_student_code);
			System.out.println("l-------exam_found" + exam_found);
			System.out.println("l-------selected_start_date" + selected_start_date);
			System.out.println("l-------selected_to_date" + selected_to_date);
			System.out.println("l-------str" + str);
			System.out.println("l-------selected_class_id" + selected_class_id);
			System.out.println("l-------StudentCode" + StudentCode);
			System.out.println("l-------selected_reson" + selected_reson);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			// ksoap2 flag that formats the envelope for .NET-style services.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);
			System.out.println("Before try");
			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE------------");
				// The reply is the first property of the body; any failure, including a bad cast
				// or a missing property, becomes "exception".
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);
			}
			catch (Exception e)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// The reply is split on "%" into a status and a leave id: "True%42" gives
			// res[0]="True" and res[1]="42", which becomes LeaveId.
			String res[] = authenticated.split("%");

			if (authenticated.equals("exception"))
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveActivity.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
					}
				});
				builder.show();
			}
			else
			{
				// The comparison ignores case, so "true" and "TRUE" also count as success.
				if (res[0].equalsIgnoreCase("True"))
				{
					if(attachment_status) {
						String[] emailnew = name.split("@");
						// The URL carries the child code, the parent code and the new leave id.
						// ACTION_VIEW hands it to an external viewer, and the success dialog is
						// still shown.
						String path = "http://www.campus-uploads.example/ProgramFiles/Leave/LeaveImageUploader.aspx?ChId=" + selected_student_code + "&PId=" + StudentCode + "&LeaveId=" + res[1];
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
						startActivity(i);
					}

					System.out.println("leave not applied");
					AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveActivity.this);
					builder.setIcon(R.drawable.done);
					builder.setMessage("Leave applied successfully.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which)
						{
							// On OK all four text fields are cleared; the spinner keeps its
							// selection.
							reason_et.setText("");
							start_date_et.setText("");
							to_date_et.setText("");
							subject_et.setText("");
							dialog.dismiss();
						}
					});
					builder.show();

				}
				else if (res[0].equalsIgnoreCase("False"))
				{

					AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveActivity.this);
					builder.setIcon(R.drawable.done);
					builder.setMessage("Leave not applied. Please try again.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveActivity.this);
					builder.setIcon(R.drawable.done);
					// Any reply other than True or False is shown as the message verbatim; the
					// subject field is left as it was.
					builder.setMessage(res[0]);
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,int which) {
							reason_et.setText("");
							start_date_et.setText("");
							to_date_et.setText("");
							dialog.dismiss();
						}
					});
					builder.show();

				}
			}
		}
	}

	/**
	 * Loads the parent's children for the user id in name and fills the ward spinner.
	 */
	private class WorkerTaskParentChildDetail extends AsyncTask<String, Void, String>
	{
		String authenticated = "true";
		int count = 0;
		String exceptiontext;

		@Override
		protected void onPreExecute()
		{
			pd = ProgressDialog.show(ApplyNewLeaveActivity.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params)
		{
			SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ParentChildDetails";
			URL = "http://soap.schoolportal.example/webservice/WebService_TimeTable.asmx";

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("UserId", name);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);
			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				// Each child property of the response is an object with the fields StudentCode,
				// ClassName, StudentName and ClassId.
				SoapObject object = (SoapObject) envelope.getResponse();
				count = object.getPropertyCount();
				System.out.println("inside try3=" + count);
				// The arrays are sized to count so that index i lines up with spinner position i.
				student_name = new String[count];
				student_code = new String[count];
				student_name = new String[count];
				student_class = new String[count];
				student_class_id= new String[count];
				for (int i = 0; i < count; i++)
				{
					soapObject = (SoapObject) object.getProperty(i);
					student_code[i] = soapObject.getProperty("StudentCode").toString();
					student_class[i] = soapObject.getProperty("ClassName").toString();
					student_name[i] = soapObject.getProperty("StudentName").toString();
					student_class_id[i] = soapObject.getProperty("ClassId").toString();

				}

			}
			catch (Exception e)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result)
		{
			System.out.println("progress bar");
			pd.dismiss();

			// Without the child list the form cannot be used, so OK on this dialog closes the
			// screen.
			if (authenticated.equals("exception"))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveActivity.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
					}
				});
				builder.show();
			}
			else if (student_name[0].toUpperCase().equals("BLANK"))
			{

			    // A first child name of "BLANK", in any case, marks a parent with no children; the
			    // spinner is left without an adapter.
			    ward_spinner.setAdapter(null);
			}

			else
				{

				// The names become the spinner items, so a selected position maps straight into
				// the other arrays.
				ArrayAdapter<String> st_spinner = new ArrayAdapter<String>(ApplyNewLeaveActivity.this, R.layout.spinner_layout, student_name);

				ward_spinner.setAdapter(st_spinner);

			}
		}
	}

	/**
	 * Passes result codes 200 and 100 on to this screen's caller and finishes; any other code is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		System.out.println("resultCode"+resultCode);

		if(resultCode == 200)
		{
			System.out.println("uuu");
			setResult(200);
			finish();
		}
		else if(resultCode == 100)
		{
			System.out.println("yyy");
			setResult(100);
			finish();
		}

	}



	/**
	 * Back closes the screen without setting a result code itself, unlike the exit icon.
	 */
	public void onBackPressed()
	{
		super.onBackPressed();

		finish();

	}
}
