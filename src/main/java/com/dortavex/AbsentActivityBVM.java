/*
 * Shows the students marked absent for one class section and date, taken from the launching
 * Intent, and lets the user send an absence SMS request for that same section and date. onCreate
 * reads the cached profile from the "Login" preferences and fills the header. If the device is
 * online, it then runs WorkerTaskAbsentStudent, which calls a SOAP method, fills the activity's
 * student arrays and hands them to CustomAdapter for the ListView. The send button runs
 * WorkerSendMessage, which posts the same extras to a second SOAP method and picks a dialog from
 * the reply text. Both tasks share the static SOAP settings and the pd progress dialog field.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AbsentActivityBVM extends Activity
{
	TextView tv1;
	TextView tv2;
	String usr1;

	TextView head;
	ListView listView;
	Button snd_btn;

	SoapObject result;
	/**
	 * Parallel arrays rebuilt by WorkerTaskAbsentStudent on its background thread, all of the same
	 * length, where index i describes the i-th returned student; s_no holds 1-based serial numbers
	 * as text.
	 */
	String[] student_id,student_name,s_no;
	ProgressDialog pd;
	SoapObject soapObject;
	/**
	 * Static and overwritten by each task's doInBackground just before it builds its request, so
	 * they always hold the settings of the task that ran last.
	 */
	private static String SOAP_ACTION, URL, METHOD_NAME, NAMESPACE;
	String lastupdate;
	/**
	 * Editor for Home.splogin, used only by the logout handler to write "logout_status".
	 */
	public static SharedPreferences.Editor Ed;
	Boolean loginStatus;
	/**
	 * Profile values are loaded in onCreate only when the stored login flag is true; otherwise
	 * they stay null. TotalChild is later parsed as an int by the exit and logout handlers.
	 */
	String firstName,lastName,mobileNum,schoolname,name,email,category,ClassName,WeekStartDay,WeekEnd1,TotalChild,SchId,StudentCode,StudentRollno,Studentid;
	ImageView Lout,exitBtn;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.absent_activity);

		listView= (ListView) findViewById(R.id.list_view);

		snd_btn=(Button) findViewById(R.id.send_Btn);


		exitBtn=(ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TotalChild decides the result: "1" finishes without setting a result here, while
				// "3" sets result 100 before finishing.
				int Tinexit=Integer.parseInt(TotalChild);
				if(Tinexit<2){
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				}
				else{// result 100 tells the caller that several wards are registered
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}
			}
		});
		
		Lout=(ImageView) findViewById(R.id.imageView2);

		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(AbsentActivityBVM.this);
				alert.setMessage(R.string.logouttext);
				alert.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Starts IndexPage's background task with a random text argument;
								// for example 0.5 * 1000 + 1 gives "501.0".
								IndexPage ind = new IndexPage();
								IndexPage.WorkerTaskAndroidUserdetails_FCM an = ind.new WorkerTaskAndroidUserdetails_FCM();
								an.execute((Math.random() * 1000) + 1 + "");
								Ed= Home.splogin.edit();
								Ed.putString("logout_status", "false");
								Ed.commit();
								setResult(200);

								// Passing null to putString removes each key, so later reads
								// return their defaults and the login flag reads false.
								SharedPreferences sp4 = getSharedPreferences("Login",
										MODE_PRIVATE);
								SharedPreferences.Editor Ed = sp4.edit();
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
								System.out.println("before finish" + Home.usr1);
								// Removes the per-child entries "SC0" up to "SC(n-1)" in
								// "transalert", where n is TotalChild; with "2", SC0 and SC1 are
								// cleared.
								SharedPreferences sharedPreferences4 = getSharedPreferences(
										"transalert", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor4 = sharedPreferences4.edit();
								for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
									editor4.putString("SC" + i, null);
								}
								editor4.commit();
								// Home is started with NEW_TASK and CLEAR_TASK so the old back
								// stack is dropped and Home becomes the only screen.
								finish();

								Intent intent = new Intent(getApplicationContext(),
										Home.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);

							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert1 = alert.create();
				alert1.show();

			}
		});

		tv1=(TextView)findViewById(R.id.textView1);			
		tv2=(TextView)findViewById(R.id.textView2);			
		head=(TextView)findViewById(R.id.head_time);
		// Kept in a field because both workers read the "class_id" and "date" extras from it on
		// their background threads.
		intent=getIntent();
		cd = new ConnectionDetector(getApplicationContext());
		Home.sp1 = getSharedPreferences("Login", Context.MODE_PRIVATE);

		loginStatus=Home.sp1.getBoolean("login",false);//getting Login status 
		if(loginStatus==true)
		{
			usr1 = Home.sp1.getString("usrname", null);
			firstName = Home.sp1.getString("fName",null);
			lastName= Home.sp1.getString("lName",null);
			mobileNum = Home.sp1.getString("mobilenum",null);
			SchId = Home.sp1.getString("SchId",null);
			schoolname = Home.sp1.getString("sch",null);
			name = Home.sp1.getString("usrname",null);
			email=Home.sp1.getString("mobilenum",null);
			category=Home.sp1.getString("category",null);
			ClassName=Home.sp1.getString("ClassName",null);
			WeekStartDay=Home.sp1.getString("WeekStartDay",null);
			WeekEnd1=Home.sp1.getString("WeekEnd1",null);
			TotalChild = Home.sp1.getString("TotalChild",null);	
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno",null);			
			System.out.println("Roll no is="+StudentRollno);
			Studentid = Home.sp1.getString("Studentid",null);			
			System.out.println("Studentid  is="+Studentid);
			StudentCode = Home.sp1.getString("StudentCode",null);
			System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);

		}
		// "Welcome " uppercased gives "WELCOME ". This local name hides the field of the same
		// name, so the field keeps the stored user name.
		String name = "Welcome ".toUpperCase()+firstName+" "+lastName;
		tv1.setText(name);
		tv2.setText(schoolname);

		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH);
		int month = c.get(Calendar.MONTH);
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1: day 5 with month index 2 gives "5/3/"
		// followed by the year.
		lastupdate = String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year);
		head.setText("Last Update "+lastupdate);
// The absent list is loaded only when online; otherwise a toast appears and the list stays empty.
if (cd.isConnectingToInternet()) {
				WorkerTaskAbsentStudent wts = new WorkerTaskAbsentStudent();
				wts.execute();
			} else {
				Toast.makeText(AbsentActivityBVM.this,
						"Please check your internet connection.",
						Toast.LENGTH_LONG).show();
			}


		snd_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if (cd.isConnectingToInternet()) {
				WorkerSendMessage ws = new WorkerSendMessage();
				ws.execute();
				} else {
				Toast.makeText(
						AbsentActivityBVM.this,
						"Please check your internet connection.",
						Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	Intent intent;
	ConnectionDetector cd;



	@Override
	protected void onDestroy() {
		setResult(200);
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 200 and 100 from a child activity are passed on to this activity's caller
		// and the activity closes; any other code leaves it open.
		if(resultCode==200){
			setResult(200);
			finish();
		}else if(resultCode==100){
			setResult(100);
			finish();
		}
		
	}
	/**
	 * Sends the absence SMS request for the current section and date, then reports the server's
	 * reply in a dialog.
	 */
	private class WorkerSendMessage extends AsyncTask<String, Void, String> {

		String authenticated = "true", exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(AbsentActivityBVM.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... arg0) {
			// These settings are written into the shared static fields, replacing whatever the
			// list task stored there.
			SOAP_ACTION = "http://tempuri.org/SendAbsentSMSBVM";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SendAbsentSMSBVM";
			URL = "http://mwebservice.school-service.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClassSectionId",intent.getStringExtra("class_id"));
			request.addProperty("AttendanceDate",intent.getStringExtra("date"));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the parameters in the form that .NET ASMX services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION, envelope);
				// bodyIn is the parsed response body, and its first property is the reply text,
				// e.g. "True", "False" or a free message.
				result = (SoapObject) envelope.bodyIn;
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);
			} catch (Exception e) {

				// Any failure, including a body that is not a SoapObject, collapses into the
				// "exception" marker.
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(final String result) {
			pd.dismiss();
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder alert = new AlertDialog.Builder(
						AbsentActivityBVM.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Server Error");
				alert.setMessage("Unable to connect to server, please contact the school.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				alert.show();

			} else if (authenticated.equalsIgnoreCase("True")) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						AbsentActivityBVM.this);
				alert.setIcon(R.drawable.done);
				alert.setMessage("Message sent successfully.");

				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alert.show();
			}else if(authenticated.equalsIgnoreCase("False")){
				AlertDialog.Builder alert = new AlertDialog.Builder(
						AbsentActivityBVM.this);
				alert.setIcon(R.drawable.done);
				alert.setMessage("Message not sent. Please try again.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alert.show();
			} else {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						AbsentActivityBVM.this);
				alert.setIcon(R.drawable.done);
				alert.setMessage(authenticated);
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alert.show();

			}
		}
	}



	/**
	 * Row count comes from student_id.length. getItem returns null and getItemId returns 0, so
	 * rows expose no data beyond their views.
	 */
	public class CustomAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflter;
		String[] s_no,student_id,student_name;

		public CustomAdapter(Context applicationContext,String[] s_no, String[] student_id, String[] student_name) {
			this.context = applicationContext;
			this.s_no = s_no;
			this.student_id = student_id;
			this.student_name = student_name;

			inflter = (LayoutInflater.from(applicationContext));
		}

		@Override
		public int getCount() {
			return student_id.length;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			// Each call inflates a fresh row instead of reusing the recycled view. Only the serial
			// number and name are shown; student_id sets the row count but is not displayed.
			view = inflter.inflate(R.layout.absent_row, null);
			TextView tv1 = (TextView) view.findViewById(R.id.s_no);
			TextView tv2 = (TextView) view.findViewById(R.id.name);

			tv1.setText(s_no[i]);
			tv2.setText(student_name[i]);

			return view;
		}
	}




	/**
	 * Fetches the absent students for the section and date extras, then shows them in the list or
	 * reports that all are present.
	 */
	private class WorkerTaskAbsentStudent extends AsyncTask<String, Void, String> {

		String authenticated = "true", exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(AbsentActivityBVM.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... arg0) {
			SOAP_ACTION = "http://tempuri.org/ViewAbsentStudentBVM";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ViewAbsentStudentBVM";
			URL = "http://mwebservice.school-service.example/webservice/webservice_Timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClassSectionId",intent.getStringExtra("class_id"));
			// The date extra is sent under the parameter name DType here, unlike AttendanceDate in
			// WorkerSendMessage.
			request.addProperty("DType", intent.getStringExtra("date"));

			System.out.println("classsssssssss"+intent.getStringExtra("class_id"));
			System.out.println("dateeeeeeeeeee"+intent.getStringExtra("date"));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// getResponse returns the body's first child. Each of its properties is a
				// SoapObject carrying StdId and StudentName.
				SoapObject response = (SoapObject) envelope.getResponse();



				count = response.getPropertyCount();
				System.out.println("inside try3="+count);
				// New arrays sized to count replace the activity fields that the adapter later
				// reads.
				student_id = new String[count];
				student_name = new String[count];
				s_no = new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					student_id[i] = soapObject.getProperty("StdId").toString();
					student_name[i] = soapObject.getProperty("StudentName").toString();
					// Serial numbers start at 1, so i = 0 gives "1".
					s_no[i]= String.valueOf(i+1);
				}
				// If the response has no properties, reading index 0 throws here and lands in the
				// catch below. That case is then reported like a connection failure.
				System.out.println("student iddddddddddddddddd"+student_id[0]);

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(final String result) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						AbsentActivityBVM.this);
				alert.setMessage("Unable to connect to server, please contact the school.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// On failure, pressing Ok closes the whole activity rather than
								// just the dialog.
								finish();
							}
						});
				alert.show();
			} else {
				// The service signals that nobody is absent with a first StdId of "BLANK", in any
				// case, and the list adapter is then cleared.
				if(student_id[0].equalsIgnoreCase("BLANK")){
					// A duration of 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(AbsentActivityBVM.this, "All student are present.", 0).show();
					listView.setAdapter(null);
				}else{
					CustomAdapter customAdapter=new CustomAdapter(getApplicationContext(),s_no,student_id,student_name);
					listView.setAdapter(customAdapter);
				}
			}
		}
	}
}
