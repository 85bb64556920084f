/*
 * Shows the students marked absent for one class section and date, and lets the user ask the
 * server to send absence messages for that class and date. onCreate copies the saved login details
 * from the "Login" preferences into fields and fills the header. If a connection is found, it runs
 * WorkerTaskAbsentStudent, which calls a SOAP operation and fills three parallel arrays that
 * CustomAdapter shows in the list. The send button runs WorkerSendMessage, which picks a dialog
 * from the string the server returns. Both tasks share the static endpoint fields and the pd
 * progress dialog, and result codes 100 and 200 are passed back to the calling activity.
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

public class AbsentActivityLPS extends Activity {
	TextView tv1, head, tv2;
	Intent intent;
	ProgressDialog pd;
	SoapObject soapObject;
	/**
	 * These endpoint fields are static and are overwritten at the start of each task's
	 * doInBackground, so they hold the values of whichever task ran last.
	 */
	private static String URL = null;
	private static String SOAP_ACTION = null;
	private static String NAMESPACE = null;
	private static String METHOD_NAME = null;
	SoapObject result;
	ListView listView;
	/**
	 * Parallel arrays filled by WorkerTaskAbsentStudent: index i of each holds one absent
	 * student's id, name and 1-based serial number.
	 */
	String student_id[];
	String student_name[];
	String s_no[];
	ImageView exitBtn;
	ImageView Lout;
	Boolean loginStatus;
	/**
	 * These are copied from the "Login" preferences in onCreate and stay null when the stored
	 * login flag is false; TotalChild is later parsed as an int by the exit and logout handlers.
	 */
	String usr1,name,TotalChild,email,lastupdate,schoolname,firstName,lastName,mobileNum,Studentid,
	StudentCode,SchId,category,ClassName,WeekStartDay,WeekEnd1,StudentRollno;
	ConnectionDetector cd;
	/**
	 * Static editor that the logout handler reassigns to edit Home.splogin.
	 */
	public static SharedPreferences.Editor Ed;
	 Button snd_btn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws when the
		// feature is requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.absent_activity);
		
		listView = (ListView) findViewById(R.id.list_view);
		snd_btn=(Button)findViewById(R.id.send_Btn);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// With fewer than two children the activity only finishes; otherwise it first
				// returns result code 100. For example, TotalChild "1" just finishes, while "3"
				// sets 100 and then finishes.
				if(Integer.parseInt(TotalChild)<2){System.out.println("___________________");System.out.println("Inside (TotalChild)<2");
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
	
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		

				AlertDialog.Builder builder = new AlertDialog.Builder(
						AbsentActivityLPS.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// Runs IndexPage's FCM user-details task in the background,
								// passing a random number string in the range 1 to just under 1001
								// as its only argument.
								IndexPage ip=new IndexPage();
								IndexPage.WorkerTaskAndroidUserdetails_FCM w=ip.new WorkerTaskAndroidUserdetails_FCM();
								w.execute(String.valueOf(Math.random() * 1000 + 1));
								
								    // Writes the logout status to Home.splogin before the login
								    // data is cleared.
								    Ed = Home.splogin.edit();
								    Ed.putString("logout_status","false");
								    Ed.commit();
								// Result 200 tells the calling activity that a logout happened.
								setResult(200);

							
								/// Delete all the stored SP
								
								
								SharedPreferences sp;

								// Each stored login value is overwritten with null and the login
								// flag set to false, so a later onCreate skips reading them.
								sp = getSharedPreferences("Login", MODE_PRIVATE);
							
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
								// The static credentials held on Home are cleared as well, not
								// just the stored copies.
								Home.usr1 = null;
								Home.pass1 = null;
								
								System.out.println("before finish" + Home.usr1);

								SharedPreferences someData;
								someData = getSharedPreferences("transalert",
										MODE_PRIVATE);
								SharedPreferences.Editor ed_fornext = someData
										.edit();
								// Clears the keys "SC0" up to "SC" plus TotalChild minus one in
								// "transalert", one per child; TotalChild "2" clears SC0 and SC1.
								// TotalChild is read before the loop starts, so clearing "Login"
								// above does not change the count.
								for (int jj = 0; jj < Integer.parseInt(TotalChild); jj++) {
									ed_fornext
											.putString("SC" + jj, null);
									
								}
								ed_fornext.commit();
								
								// Home is started with NEW_TASK and CLEAR_TASK, so the existing
								// back stack is removed and Home becomes the root of a fresh task.
								finish();
								Intent a = new Intent(getApplicationContext(),
										Home.class);
								a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(a);

							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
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

		intent = getIntent();
		cd=new ConnectionDetector(getApplicationContext());
		// The shared static Home.sp1 is pointed at the "Login" preferences here, and later reads
		// in this method go through it.
		Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			String usr = Home.sp1.getString("usrname", null);
			usr1 = usr;
			
			String fst = Home.sp1.getString("fName", null);
			firstName = fst;
			String last = Home.sp1.getString("lName", null);
			lastName = last;
			
			String mobilenu = Home.sp1.getString("mobilenum", null);
			mobileNum = mobilenu;

			String sch = Home.sp1.getString("SchId", null);
			SchId = sch;
			String scname = Home.sp1.getString("sch", null);
			schoolname = scname;
			String nam= Home.sp1.getString("usrname", null);
			name = nam;
			
			String mb= Home.sp1.getString("mobilenum", null);
			// email receives the value stored under "mobilenum", the same key used for mobileNum.
			email= mb;
			
			String catg = Home.sp1.getString("category", null);
			category = catg;
			
			String clname = Home.sp1.getString("ClassName", null);
			ClassName = clname;
			
			String weekstart = Home.sp1.getString("WeekStartDay", null);
			WeekStartDay = weekstart;
			
			String weekend = Home.sp1.getString("WeekEnd1", null);
			WeekEnd1 = weekend;
			
			String totalchild = Home.sp1.getString("TotalChild", null);
			TotalChild = totalchild;
			  System.out.println(TotalChild);
			  
			  String stdentroll = Home.sp1.getString("StudentRollno", null);
			  StudentRollno = stdentroll;
			  System.out.println("Roll no is="+StudentRollno);
			  
			  String stdentid = Home.sp1.getString("Studentid", null);
			  Studentid = stdentid;
			  System.out.println("Studentid  is="+Studentid);
			  
			  String stdentcod = Home.sp1.getString("StudentCode", null);
			  StudentCode = stdentcod;
			  System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
		}
		// If the login flag was false, firstName and lastName are null and concatenation prints
		// them as "null", giving "WELCOME null null".
		String welmsg = ("Welcome ").toUpperCase();
		welmsg = welmsg + firstName + " " + lastName;
		tv1.setText(welmsg);
		tv2.setText(schoolname);
		final 	Calendar c = Calendar.getInstance();
		final	int day = c.get(Calendar.DAY_OF_MONTH);
		final	int month = c.get(Calendar.MONTH);
		final	int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added; the 5th of January shows as "5/1/"
		// followed by the year.
		lastupdate = String.valueOf(day) + "/"+ String.valueOf(month+1) + "/"+ String.valueOf(year);
		head.setText("Last Update " +lastupdate);

		// The list loads once per creation and only when a connection is detected; otherwise a
		// toast is shown and the list stays empty.
		if(cd.isConnectingToInternet())
		{
		new WorkerTaskAbsentStudent().execute();
		}
		else
		{
			Toast.makeText(AbsentActivityLPS.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
		}
		
	  snd_btn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		if(cd.isConnectingToInternet())
		{
			  new WorkerSendMessage().execute();
		}
		else{
			Toast.makeText(AbsentActivityLPS.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
		}
		  

		}
	});
	
	}

  @Override
  protected void onDestroy() {
  setResult(200);
  super.onDestroy();
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  // Passes a child activity's result up the chain: 200 and 100 are forwarded unchanged and this
  // activity closes, while any other code is ignored.
  if(resultCode==200)
  {
		
  setResult(200);
  finish();
  }
  else if (resultCode==100)
	{
	  setResult(100);
	  finish(); 
	}

  }
	/**
	 * Binds the three parallel arrays to list rows. The row count comes from the length of
	 * student_id, and getItem and getItemId return fixed placeholders, null and 0.
	 */
	public class CustomAdapter extends BaseAdapter {
		Context context;
		String[] s_no;
		String[] student_id;
		String[] student_name;

		LayoutInflater inflter;

		public CustomAdapter(Context applicationContext, String[] s_no,
				String[] student_id, String[] student_name) {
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
		public View getView(int position, View view, ViewGroup viewGroup) {
			// A new row is inflated for every position instead of reusing the passed-in view; only
			// the serial number and name are shown, not the student id.
			view = inflter.inflate(R.layout.absent_row, null);

			TextView srno = (TextView) view.findViewById(R.id.s_no);
			TextView name = (TextView) view.findViewById(R.id.name);

				srno.setText(s_no[position]);
				name.setText(student_name[position]);
		
			return view;
		}
	}
		
		private class WorkerTaskAbsentStudent extends AsyncTask<String, Void,String> {
			/**
			 * Stays "true" unless doInBackground catches an exception, and onPostExecute reads
			 * this field rather than its parameter.
			 */
			String authenticated = "true";
			String exceptiontext;
			int count=0;
			@Override
			protected void onPreExecute() {

				pd = ProgressDialog.show(AbsentActivityLPS.this, "","Loading...", true, false);
			}
			@Override
			protected String doInBackground(String... param) {
				
				SOAP_ACTION = "http://tempuri.org/ViewAbsentStudentJalandhar";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "ViewAbsentStudentLPS";
				URL = "http://mwebservice.school.example/webservice/webservice_Timetable.asmx";
				SoapObject objRequest= new SoapObject(NAMESPACE,METHOD_NAME);
				// The request parameters come from the extras of the launching intent: "class_id"
				// is sent as ClassSectionId and "date" as DType.
				objRequest.addProperty("ClassSectionId",intent.getStringExtra("class_id"));
				objRequest.addProperty("DType",intent.getStringExtra("date"));
				System.out.println("classsssssssss"+intent.getStringExtra("class_id"));
				System.out.println("dateeeeeeeeeee"+intent.getStringExtra("date"));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// With dotNet set, ksoap2 serialises the request in the form expected by .NET ASMX
				// services.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(objRequest);
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					SoapObject response=(SoapObject)envelope.getResponse();
					// Each child of the response is one student record with StdId and StudentName
					// properties, and the child count sizes all three arrays; three records give
					// s_no values "1", "2" and "3".
					count=response.getPropertyCount();
					System.out.println("inside try3="+count);
					student_id = new String[count];
					student_name=new String[count];
					s_no=new String[count];
					for(int i=0;i<count;i++)
					{
						soapObject=(SoapObject)response.getProperty(i);
						student_id[i]= soapObject.getProperty("StdId").toString();
						student_name[i]= soapObject.getProperty("StudentName").toString();
						s_no[i] = String.valueOf(i+1);
					}

					  System.out.println("student iddddddddddddddddd"+student_id[0]);
			
				}

				catch (Exception e) {
					// Any failure, whether network, cast or a missing property, ends up here;
					// exceptiontext is stored but never shown to the user.
					authenticated = "exception";
					exceptiontext = "Exeption in IndexPage " + e.toString();

				}
				return authenticated; 
			
			}
						@Override
						protected void onPostExecute(String result) {
							System.out.println("progress bar");
							pd.dismiss();
							// On failure, pressing OK in the dialog closes the activity.
							if (authenticated.equals("exception")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										AbsentActivityLPS.this);
								builder.setMessage("Unable to connect to server, please contact the school.");
								builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
								
										finish();
									}
								});
								builder.show();
							}
							
							else 
							{
								// A first student id of "BLANK", compared without regard to case,
								// is treated as the server saying nobody is absent; the dialog
								// closes the activity on OK and the list is cleared.
								if(student_id[0].equalsIgnoreCase("BLANK"))
								{
									AlertDialog.Builder builder = new AlertDialog.Builder(
											AbsentActivityLPS.this);
									builder.setMessage("All student are present.");
									builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
								
											finish();
										}
									});
									builder.show();
									listView.setAdapter(null);
								}
								else
								{
							    // The application context is also what the adapter uses to inflate
							    // its rows.
							    CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(),s_no, student_id,student_name);
								listView.setAdapter(customAdapter);
								}
							}
						}
		}
		
						private class WorkerSendMessage extends AsyncTask<String, Void,String> {
							String authenticated = "true";
							String exceptiontext;
							int count=0;
							@Override
							protected void onPreExecute() {
								pd = ProgressDialog.show(AbsentActivityLPS.this, "","Loading...", true, false);
							}
							@Override
								protected String doInBackground(String... urls) {
							
								SOAP_ACTION = "http://tempuri.org/SendAbsentSMSJalandhar";
								NAMESPACE = "http://tempuri.org/";
								METHOD_NAME = "SendAbsentSMSLPS";
								URL = "http://mwebservice.school.example/webservice/webservice_timetable.asmx";
											
								SoapObject objRequest= new SoapObject(NAMESPACE,METHOD_NAME);
								// The same class and date extras are sent, but here the date goes
								// under AttendanceDate.
								objRequest.addProperty("ClassSectionId",intent.getStringExtra("class_id"));
									objRequest.addProperty("AttendanceDate",intent.getStringExtra("date"));
								SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
										SoapEnvelope.VER11);
								envelope.dotNet = true;
								envelope.setOutputSoapObject(objRequest);
								System.out.println("Before try");
								  try {
									HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
									androidHttpTransport.call(SOAP_ACTION, envelope);
									// The first property of the response body is taken as the
									// server's status string and returned.
									result = (SoapObject) envelope.bodyIn;
									authenticated = result.getProperty(0).toString();
									System.out.println("authenticated="+authenticated);
									  }
									  catch (Exception e) {
									    authenticated = "exception";
									    exceptiontext = "Exeption in ProgressMessage" + e.toString();
									  } 
									  return authenticated;
								  }
							@Override
									protected void onPostExecute(String result) {
								pd.dismiss();
								// There are four outcomes: "exception", then "True" or "False" in
								// any letter case, and any other text is shown as-is as the dialog
								// message. A server reply of "true" therefore shows the success
								// dialog.
								if (authenticated.equals("exception")) {
								    	System.out.println(exceptiontext);
										AlertDialog.Builder builder = new AlertDialog.Builder(
												AbsentActivityLPS.this);
										builder.setIcon(R.drawable.errorred);
										builder.setTitle("Server Error");
										builder.setMessage(
												"Unable to connect to server, please contact the school.")
												.setPositiveButton(
														"Ok",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {

																// OK only closes the dialog; unlike the load task,
																// the activity stays open after a send error.
																return;
															}
														});

										builder.show();
								  
								    }
								    else if(authenticated.equalsIgnoreCase("True"))
								    {
								    	AlertDialog.Builder builder = new AlertDialog.Builder(
												AbsentActivityLPS.this);
										builder.setIcon(R.drawable.done);
										builder.setMessage("Message sent successfully.")
												.setPositiveButton(
														"Ok",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {

																dialog.dismiss();
															}
														});

										builder.show();
								    }
								    else if(authenticated.equalsIgnoreCase("False"))
								    {
								    	AlertDialog.Builder builder = new AlertDialog.Builder(
												AbsentActivityLPS.this);
										builder.setIcon(R.drawable.done);
										builder.setMessage("Unable to send message.")
												.setPositiveButton(
														"Ok",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {

																dialog.dismiss();
															}
														});

										builder.show();
								    }
								    else
								    {
								    	AlertDialog.Builder builder = new AlertDialog.Builder(
												AbsentActivityLPS.this);
										builder.setIcon(R.drawable.done);
										builder.setMessage(authenticated)
												.setPositiveButton(
														"Ok",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {

																dialog.dismiss();
															}
														});

										builder.show();
								    }
								    }
							
					}

				}
