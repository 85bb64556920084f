/*
 * Shows the students marked absent for the class section and date passed in the launching Intent,
 * and lets the user trigger a SOAP call that sends absence SMS for that same class and date.
 * onCreate copies the signed-in user's details from the "Login" preferences into fields and fills
 * the header. It then starts WorkerTaskAbsentStudent, which fills the shared
 * student_id/student_name/s_no arrays and hands them to CustomAdapter for the ListView. The send
 * button runs WorkerSendMessage, which picks a dialog from the server's reply. Both tasks share
 * the pd dialog field and the static SOAP fields, each overwriting them before its call.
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

public class AbsentActivityJalandhar extends Activity {
	TextView tv1, tv2, head;
	String usr1;
	/**
	 * Filled from the "Login" preferences only when the stored login flag is true; otherwise they
	 * stay null. TotalChild is parsed as an int by the exit and logout handlers.
	 */
	String lastupdate, firstName, lastName, mobileNum, SchId, schoolname,
			name, email, category, ClassName, WeekStartDay, WeekEnd1,
			TotalChild;
	Intent intent;
	SoapObject soapObject, result;
	/**
	 * Parallel arrays written by WorkerTaskAbsentStudent, one slot per returned record; s_no holds
	 * 1-based positions as strings, so the third record gets "3".
	 */
	String[] student_id, student_name, s_no;
	Boolean loginStatus;
	ConnectionDetector cd;
	/**
	 * Shared by both background tasks: each creates it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	ProgressDialog pd;
	ImageView Lout, exitBtn;
	String StudentRollno;
	String Studentid;
	/**
	 * Editor over Home.splogin, used by the logout handler to store logout_status.
	 */
	public static SharedPreferences.Editor Ed;
	String StudentCode;
	Button snd_btn;
	/**
	 * Set by whichever task runs, just before it builds its request; both tasks assign all four.
	 */
	private static String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, so these calls stay ahead of
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.absent_activity);
		listView = (ListView) findViewById(R.id.list_view);
		snd_btn = (Button) findViewById(R.id.send_Btn);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Fewer than two children ends the screen with no explicit result; otherwise
				// result 100 is set first. For example, TotalChild "1" gives a plain finish and
				// "3" gives result 100.
				if(Integer.parseInt(TotalChild)<2){
									

					System.out
							.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
					
				}

				else {
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}

			}
		});
		Lout = (ImageView) findViewById(R.id.imageView2);
		// Logout asks for confirmation; Cancel only closes the dialog.
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(
						AbsentActivityJalandhar.this);
				alertbox.setMessage(R.string.logouttext);

				// set positive button: OK logs the user out
				alertbox.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							// click listener on the alert box
							public void onClick(DialogInterface arg0, int arg1) {
								 // Runs IndexPage's FCM update task, passing a random number in
								 // the range 1 to just under 1001, converted to text, as its
								 // argument.
								 IndexPage indexPage = new IndexPage();
		                         IndexPage.WorkerTaskAndroidUserdetails_FCM fcmDeviceIdUpdate = indexPage.new WorkerTaskAndroidUserdetails_FCM();
		                         fcmDeviceIdUpdate.execute((Math.random()*1000+1)+"");
								// Stores logout_status "false" in Home's login preferences before
								// this screen's own data is cleared.
								Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");
								Ed.commit();
								setResult(200);

								// Nulls every stored login field and clears the login flag, so the
								// next read of "Login" sees the user as signed out.
								SharedPreferences.Editor edit = getSharedPreferences(
										"Login", MODE_PRIVATE).edit();
								edit.putString("pwd", null);
								edit.putString("usrname", null);
								edit.putString("sch", null);
								edit.putString("SchId", null);
								edit.putBoolean("login", false);
								edit.putString("fName", null);
								edit.putString("lName", null);
								edit.putString("mobilenum", null);
								edit.putString("category", null);
								edit.putString("ClassName", null);
								edit.putString("WeekStartDay", null);
								edit.putString("WeekEnd1", null);
								edit.putString("TotalChild", null);
								edit.commit();

								Home.usr1 = null;
								Home.pass1 = null;

								System.out.println("before finish" + Home.usr1);
								
								// Clears one "SC" entry per child in the "transalert" file; with
								// TotalChild "2" the keys SC0 and SC1 are set to null.
								SharedPreferences.Editor edit_tmp = getSharedPreferences("transalert", MODE_PRIVATE).edit();
								for(int i=0; i<Integer.parseInt(TotalChild); i++) {
									edit_tmp.putString("SC"+i, null);
								}
								edit_tmp.commit();
								
								finish();

								// NEW_TASK together with CLEAR_TASK starts Home as the root of a
								// fresh task, dropping the back stack.
								Intent i = new Intent(getApplicationContext(),
										Home.class);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(i);

						            }
					            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					            	// click listener on the alert box
					                public void onClick(DialogInterface arg0, int arg1) {
					                	// the button was clicked
					                	arg0.cancel();
					                }
					            });
					   AlertDialog alert = alertbox.create();
					   alert.show();
			   }
		});
		
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		intent = getIntent();
		cd = new ConnectionDetector(getApplicationContext());
		// Home.sp1 is pointed at the "Login" file here, so later reads through it see this file.
		Home.sp1 = getSharedPreferences("Login", 0);
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus == true) {
			usr1 = Home.sp1.getString("usrname", null);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			// email is read from the "mobilenum" key, the same value as mobileNum.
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
			
			System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);

		}
		// The greeting becomes "WELCOME " followed by the first and last name.
		String usr = "Welcome ".toUpperCase();
		String text_tv = usr + firstName + " " + lastName;
		tv1.setText(text_tv);
		tv2.setText(schoolname);
		Calendar c2 = Calendar.getInstance();
		int date = c2.get(Calendar.DATE);
		// Calendar.MONTH counts from zero, hence month + 1. March reads as 2 and shows as 3,
		// giving day/month/year without zero padding.
		int month = c2.get(Calendar.MONTH);
		int year = c2.get(Calendar.YEAR);
		lastupdate = String.valueOf(date) + "/" + String.valueOf(month + 1)
				+ "/" + String.valueOf(year);
		head.setText("Last Update " + lastupdate);
		// The absent list loads only when a connection is reported; otherwise a toast is shown and
		// the list stays empty.
		if (cd.isConnectingToInternet()) {
			WorkerTaskAbsentStudent workerTask = new WorkerTaskAbsentStudent();
			workerTask.execute();
		} else {
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
		}
		
		snd_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sending needs a connection check of its own, as the network may have dropped
				// since the list loaded.
				if (cd.isConnectingToInternet()) {
					WorkerSendMessage WorkerSendMessage = new WorkerSendMessage();
					WorkerSendMessage.execute();
				} else {
					Toast.makeText(AbsentActivityJalandhar.this, "Please check your internet connection.",
							Toast.LENGTH_LONG).show();
				}
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Result 200 is requested whenever the activity is destroyed.
		setResult(200);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes result 200 or 100 from a child screen up to this screen's caller and closes; any
		// other code is ignored.
		if (resultCode == 200) {
			setResult(200);

			this.finish();
		}

		else if (resultCode == 100) {
			setResult(100);

			this.finish();

		}
	}

	private class WorkerSendMessage extends AsyncTask<String, Void, String> {
		/**
		 * Starts as "true" and is replaced by the server's first property or "exception".
		 * onPostExecute reads this field, not its parameter.
		 */
		String authenticated = "true";
		int count = 0;
		String exceptiontext;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(AbsentActivityJalandhar.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/SendAbsentSMSJalandhar";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SendAbsentSMSJalandhar";

			URL = "http://mwebservice.school.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// Uses the same class_id and date extras as the list request, but sends the date as
			// AttendanceDate.
			request.addProperty("ClassSectionId", intent.getStringExtra("class_id"));
			request.addProperty("AttendanceDate", intent.getStringExtra("date"));
			

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the form an ASP.NET ASMX service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// Stores the whole response body in the activity's result field; property 0
				// carries the reply text.
				result = (SoapObject) envelope.bodyIn;
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);

			} catch (Exception e) {

				// Any failure, including a failed cast or a missing property, ends in "exception"
				// and the server error dialog.
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();

			// There are four outcomes: "exception" shows a server error, "True" or "False" in any
			// case shows success or failure, and any other reply is shown word for word.
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(AbsentActivityJalandhar.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
			} else if (authenticated.equalsIgnoreCase("True")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(AbsentActivityJalandhar.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Message sent successfully.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();

					}
				});
				builder.show();

			} else if (authenticated.equalsIgnoreCase("False")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AbsentActivityJalandhar.this);

				builder.setIcon(R.drawable.done);
				builder.setMessage("Unable to send message.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						

						dialog.dismiss();
					}
				});
				builder.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(AbsentActivityJalandhar.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage(authenticated);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();
					}
				});
				builder.show();
			}

		}
	}
	
	ListView listView;

	/**
	 * Binds the parallel arrays to rows showing the serial number and name. getItem returns null
	 * and getItemId returns 0, so only getView gives real data.
	 */
	public class CustomAdapter extends BaseAdapter {
		Context context;
		String[] student_id, student_name, s_no;
		LayoutInflater inflter;

		public CustomAdapter(Context applicationContext, String[] s_no, String[] student_id, String[] student_name) {
			this.context = applicationContext;
			this.s_no = s_no; 
			this.student_id = student_id;
			this.student_name = student_name;

			inflter = (LayoutInflater.from(applicationContext));
		}

		@Override
		public int getCount() {
			// The row count comes from student_id, so all three arrays must be at least this long.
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

			// A new row is inflated on every call; the recycled view passed in is not reused.
			view = inflter.inflate(R.layout.absent_row, null);

			TextView s_no_id = (TextView) view.findViewById(R.id.s_no);
			TextView s_name = (TextView) view.findViewById(R.id.name);
			s_no_id.setText(s_no[i]);
			s_name.setText(student_name[i]);

			return view;
		}
	}

	/**
	 * Fetches the absent students for the Intent's class and date and fills the shared arrays.
	 */
	private class WorkerTaskAbsentStudent extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		int count = 0;
		String exceptiontext;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(AbsentActivityJalandhar.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/ViewAbsentStudentJalandhar";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ViewAbsentStudentJalandhar";

			URL = "http://mwebservice.school.example/webservice/webservice_Timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClassSectionId", intent.getStringExtra("class_id"));
			// The same date extra goes out here as DType.
			request.addProperty("DType", intent.getStringExtra("date"));
			
			System.out.println("classsssssssss" +intent.getStringExtra("class_id"));
			System.out.println("dateeeeeeeeeee" + intent.getStringExtra("date"));
			

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// getResponse returns the body's first child, whose properties are the records,
				// each with StdId and StudentName.
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("inside try3="+count);
				// The arrays are replaced on each run and sized to the record count, so earlier
				// results are dropped.
				student_id = new String[count];
				student_name = new String[count];
				s_no = new String[count];
	
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					student_id[i] = soapObject.getProperty("StdId").toString();
					student_name[i] = soapObject.getProperty("StudentName").toString();
					s_no[i] = String.valueOf(i + 1);
				}
				
				
				// With zero records this index throws; the catch turns that into "exception".
				System.out.println("student iddddddddddddddddd" + student_id[0]);
				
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
				AlertDialog.Builder builder = new AlertDialog.Builder(AbsentActivityJalandhar.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// After a failure, OK closes the screen instead of leaving an empty list.
						finish();
						
					}
				});
				builder.show();
			} else {
				// The server signals that nobody is absent with a first record whose StdId is
				// "BLANK". The list is then cleared, and OK closes the screen.
				if (student_id[0].equalsIgnoreCase("BLANK")) {
					
					AlertDialog.Builder builder = new AlertDialog.Builder(AbsentActivityJalandhar.this);
					builder.setMessage("All student are present.");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							finish();
						}
					});
					builder.show();
					
					listView.setAdapter(null);
			
			
		} else {
			
				// Otherwise the freshly filled arrays are bound, keeping s_no first to match the
				// constructor order.
				CustomAdapter customAdapter = new CustomAdapter(
						getApplicationContext(), s_no,student_id, student_name);
				listView.setAdapter(customAdapter);
				
			}
			}

	}
	}

}
