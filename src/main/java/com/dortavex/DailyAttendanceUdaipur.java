/*
 * Runs the daily attendance screen, where a logged-in staff member marks attendance for one class
 * through a chain of SOAP calls. onCreate reads the stored login and starts WorkerCurrentDate. The
 * server date then starts WorkerTaskClass, which fills the class spinner, and picking a class runs
 * WorkerTaskAbsentTypes and then WorkerTaskStudentDetail, which shows one row of radio buttons per
 * student through CustomAdapter. Checking a button writes that absent-type id into the shared
 * attendance_status array. The submit button joins that array and the roll numbers into comma
 * lists for WorkerSubmitAttendance, which reloads the student list afterwards. The tasks share the
 * pd dialog, the static endpoint fields and the result arrays, so each step relies on the step
 * before it having filled them.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

/**
 * Keeps all screen state in fields that the inner tasks and the adapter read and overwrite
 * directly, instead of passing values between them.
 */
public class DailyAttendanceUdaipur extends Activity {
	
	 EditText date_et;
	 Spinner class_spinner;
	 ListView list;
	/**
	 * result holds the raw SOAP body of the latest date or submit call, and soapObject holds the
	 * row currently being read while a list response is parsed.
	 */
	SoapObject result = null,soapObject ;
	 public static SharedPreferences.Editor Ed;
	/**
	 * Each task's onPreExecute replaces this dialog and its onPostExecute dismisses whatever
	 * dialog it points to then, so the tasks work as a chain that runs one at a time.
	 */
	ProgressDialog pd;
	/**
	 * Every task's doInBackground rewrites these just before its own call, so they only reflect
	 * the most recent request.
	 */
	private static String SOAP_ACTION, URL, NAMESPACE, METHOD_NAME;
	 /**
	  * The arrays come in parallel groups that share an index: class_name with class_id, absent_id
	  * with absent_status, and student_id, student_name, student_rollno, student_class with
	  * attendance_status, where index i is the same student in each.
	  */
	 String[] userName,  class_name,class_id,student_name,student_id,student_rollno,student_class,absent_status,absent_id,attendance_status;
	 String lastupdate,usr1,firstName,lastName,email,schoolname,name,mobileNum,SchId;
	 Boolean loginStatus;
	 ConnectionDetector cd;
	 Button submit_btn,get_btn;
	 /**
	  * formattedDate is the server date and is sent with every student and submit request.
	  * class_attendence_status starts empty and is later set from the student response.
	  */
	 String class_attendence_status="",formattedDate="",category,ClassName,WeekStartDay,WeekEnd1,TotalChild,StudentRollno,Studentid,StudentCode,selected_class="",selected_class_id="",rollno_string="",attendance_string="";
	 TextView tv1,tv2,AttendenceCaption;
	 ImageView Lout,exitBtn;
	 TextView head;
	 /**
	  * Reads the login, fills the header and starts the date task. The click and selection
	  * listeners registered below only do work once that chain has filled the class and student
	  * arrays.
	  */
	 public void onCreate(Bundle savedInstanceState)
		{
		 super.onCreate(savedInstanceState);
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         setContentView(R.layout.daily_attendance);
         submit_btn=(Button) findViewById(R.id.but_submit);
         get_btn=(Button) findViewById(R.id.but_get_student);
         class_spinner=(Spinner) findViewById(R.id.spinner1);
         date_et=(EditText) findViewById(R.id.date_et);
         list=(ListView) findViewById(R.id.mylist);
         AttendenceCaption=(TextView) findViewById(R.id.AttendenceId);
         exitBtn=(ImageView) findViewById(R.id.imageView1);
         exitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				 // Relies on TotalChild holding a numeric string. Under 2, the screen finishes
				 // with no result; otherwise it finishes with result code 100 for the caller.
				 if (Integer.parseInt(TotalChild) < 2) {
					 System.out.println("___________________");
					 System.out.println("Inside (TotalChild)<2");
	        			finish();

	        		} 
				 else  {
					 System.out.println("Inside (TotalChild)>2");
					 setResult(100);  
					    finish(); 

	        		}

					
				
				
			}
		});
         Lout=(ImageView) findViewById(R.id.imageView2);
         Lout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				 // Logout asks for confirmation first. Only OK clears the stored session, and
				 // Cancel just closes the dialog.
				 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						 DailyAttendanceUdaipur.this);

						// set dialog message
						alertDialogBuilder
								.setMessage(R.string.logouttext)
								.setCancelable(false)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												
												IndexPage in=new IndexPage();
												// Starts IndexPage's FCM user-details task, tagged
												// with a random number string between 1 and 1001.
												in.new WorkerTaskAndroidUserdetails_FCM().execute(	String.valueOf((Math.random() * 1000 + 1)));
											    
												// Marks logout_status as "false" in Home's login
												// preferences and gives the caller result code 200.
												Ed = Home.splogin.edit();
												Ed.putString("logout_status","false");
												Ed.commit();
												setResult(200);
												System.out.println("loginStatus LOGOUT if"+ loginStatus);
												System.out.println("Inside login loginStatus"+ loginStatus);
									        	// Nulls every stored login key and sets login to
									        	// false, so a later onCreate skips reading the
									        	// profile.
									        	SharedPreferences.Editor ed11 = getSharedPreferences("Login",MODE_PRIVATE).edit();
									        			ed11.putString("pwd", null);
													ed11.putString("usrname", null);
													ed11.putString("sch", null);
										        	ed11.putString("SchId", null);
										        	ed11.putBoolean("login", false);
										        	ed11.putString("fName", null);
											        ed11.putString("lName", null);
											        ed11.putString("mobilenum", null);
											        ed11.putString("category", null);
											        ed11.putString("ClassName", null);
										        	ed11.putString("WeekStartDay", null);
										        	ed11.putString("WeekEnd1", null);							       
										        	ed11.putString("TotalChild", null);
										        	ed11.commit();
													Home.usr1 = null;
													Home.pass1 = null;
													System.out.println("before finish" + Home.usr1);
													SharedPreferences tran_sp7;
													Editor tran_ed7;
													tran_sp7 = getSharedPreferences("transalert", Context.MODE_PRIVATE);
													tran_ed7 = tran_sp7.edit();
													// Clears one transalert key per child, so TotalChild
													// "3" removes SC0, SC1 and SC2. This also needs
													// TotalChild to be numeric.
													for (int removetransinfo = 0; removetransinfo < Integer
															.parseInt(TotalChild); removetransinfo++) {
														tran_ed7.putString("SC" + removetransinfo, null);
													}
													tran_ed7.commit();
													
													finish();
													// NEW_TASK with CLEAR_TASK drops the whole back
													// stack, so Home becomes the only activity after
													// logout.
													Intent intent = new Intent(getApplicationContext(), Home.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
													startActivity(intent);
												
											}
										})
								.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();
						
						
			}
		});
         tv1 = (TextView) findViewById(R.id.textView1);
 		tv2 = (TextView) findViewById(R.id.textView2);
 		head= (TextView) findViewById(R.id.head_time);
 		
 		cd = new ConnectionDetector(getApplicationContext());
 		 
 		// When login is false, every profile field below stays null.
 		Home.sp1 = getSharedPreferences("Login", 0);
 		loginStatus = Home.sp1.getBoolean("login", false);
 		if(loginStatus){
 			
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
 			System.out.println("Roll no is="+StudentRollno);

 			Studentid = Home.sp1.getString("Studentid", null);
 			System.out.println("Studentid  is="+Studentid);

 			StudentCode = Home.sp1.getString("StudentCode", null);
 			System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);

 			
 						
 		}

 		
 		
 		// Builds the caption "WELCOME " followed by the first and last name. Null names appear as
 		// the text "null".
 		String cap1 = "Welcome ";
 		String cap1_use = cap1.toUpperCase();
 		cap1_use += firstName +" "+ lastName;
 		
 		tv1.setText(cap1_use);
 		tv2.setText(schoolname);
 		
 		// Needs usrname to be stored, because split is called on usr1 directly.
 		userName = usr1.split("@");

 		final Calendar c = Calendar.getInstance();
 		int mDay = c.get(Calendar.DAY_OF_MONTH);
 		int mMonth = c.get(Calendar.MONTH);
 		int mYear = c.get(Calendar.YEAR);

 		// Calendar.MONTH is zero-based, so the 7th of month index 2 gives "7/3/" followed by the
 		// year.
 		lastupdate = mDay + "/"+ (mMonth + 1) + "/" + mYear;
 		
 		// Without a connection only a toast appears and the load chain never starts, so the
 		// spinner and list stay empty.
 		if (!cd.isConnectingToInternet()) {
			Toast toast = Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG);
			toast.show();
		} else {
			head.setText("Last Update " + lastupdate);
			// First link of the chain: the date task starts the class task, and the class task's
			// spinner selection starts the absent-type and student tasks.
			new WorkerCurrentDate().execute();
		}
         
         class_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
 			
 			@Override
 			public void onItemSelected(AdapterView<?> parent, View view, int position,
 					long id) {
 				
 				 
 				// position indexes both arrays because the spinner adapter is built from
 				// class_name, and class_id runs parallel to it.
 				selected_class=class_name[position];
 				selected_class_id=class_id[position];
 				
 				// Every new selection reloads the absent types and then the students of that
 				// class.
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
				Toast toast = Toast.makeText(DailyAttendanceUdaipur.this,"Please check your internet connection.",Toast.LENGTH_LONG);
					toast.show();
				} 
				else{
					// Opens the absent list for the selected class and date unless the last
					// student load reported that attendance was not taken.
					if (!class_attendence_status.equals("Attendance has not been taken.")) {
						
						Intent i=new Intent(DailyAttendanceUdaipur.this,AbsentActivityUdaipur.class);
						i.putExtra("class_id",selected_class_id);
						i.putExtra("date",formattedDate);
						startActivity(i);
					}
					else{
						Toast.makeText(DailyAttendanceUdaipur.this, "Attendance has not been taken.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
         
         submit_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (!cd.isConnectingToInternet()) {
					Toast toast = Toast.makeText(DailyAttendanceUdaipur.this,"Please check your internet connection.",Toast.LENGTH_LONG);
						toast.show();
				}
				else if (attendance_status == null) {
					Toast.makeText(DailyAttendanceUdaipur.this, "No students loaded.", Toast.LENGTH_SHORT).show();
				}
				else{
					// Rebuilds both strings on each press, and index 0 resets them. For example,
					// statuses ["1","3"] with rolls ["12","15"] give "1,3" and "12,15", so
					// position k of one list matches position k of the other.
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
					 // The confirmation has only an OK button, and only OK starts the submit task.
					 AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendanceUdaipur.this);
					    builder.setIcon(R.drawable.done);
					    builder.setMessage("Do you want to submit Attendance?");
					    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) {
					        	
					        	System.out.println("attendance_string"+attendance_string);
					        	System.out.println("attendance_string"+rollno_string);
					        	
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
	  * Sends the joined attendance to the service, reads a single string reply and chooses a
	  * dialog from it. Every non-error reply reloads the student list when OK is pressed.
	  */
	 private class WorkerSubmitAttendance extends AsyncTask<String, Void, String> {
			String authenticated="true" ,exceptiontext;
			int count=0;
			@Override
			protected void onPreExecute() {
				  
				pd = ProgressDialog.show(DailyAttendanceUdaipur.this, "", "Loading...",true, false);
			}

			@Override
			protected String doInBackground(String... arg0) {
				SOAP_ACTION = "http://tempuri.org/MarkAttendanceUdaipur";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "MarkAttendanceUdaipur";
				URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				
				
				String[] selected_class_array=selected_class.split(" ");
				String selected_class_string=selected_class_array.length > 1 ? selected_class_array[0]+" "+selected_class_array[1] : selected_class;
				
				
				// RollNo and APID are the parallel comma lists built on submit, and StudentCode
				// identifies who marked the attendance.
				request.addProperty("RollNo",rollno_string);
				request.addProperty("AttendanceDate",formattedDate);
				request.addProperty("APID",attendance_string);
				request.addProperty("AttendanceBy", StudentCode);
				request.addProperty("Technology","android");
				
				 
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet makes ksoap2 write the request in the form expected by .NET ASMX
				// services.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				System.out.println("Before try");
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION,envelope);
					// The first property of the response body is the service's return value, read
					// as text.
					result = (SoapObject) envelope.bodyIn;
					authenticated = result.getProperty(0).toString();
					System.out.println("authenticated="+authenticated);		

				} catch (Exception e) {
					authenticated = "exception";
					exceptiontext = "Exeption in ProgressMessage"+ e.toString();
				}
				 
				return authenticated;
			}

			@Override
			protected void onPostExecute(String result) {
				pd.dismiss();
				// "exception" marks a failed call and only shows an error. "True" and "False" are
				// matched without regard to case, and any other text is shown as it stands.
				if (authenticated.equals("exception")) {
					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendanceUdaipur.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
					
				} 
				else if(authenticated.equalsIgnoreCase("True")){
					AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendanceUdaipur.this);
				    builder.setIcon(R.drawable.done);
				    builder.setMessage("Attendance marked successfully.");
				    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				        	// Reloading shows the statuses as the server now holds them, and it
				        	// replaces attendance_status with a fresh array.
				        	new WorkerTaskStudentDetail().execute();
				        	dialog.dismiss();
				        }
				    });
				  
				    builder.show();
				}
				else if(authenticated.equalsIgnoreCase("False")){
					AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendanceUdaipur.this);
				    builder.setIcon(R.drawable.done);
				    builder.setMessage("Attendance not submitted. Please try again.");
				    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				        	new WorkerTaskStudentDetail().execute();
				        	dialog.dismiss();
				        }
				    });
				  
				    builder.show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendanceUdaipur.this);
				    builder.setIcon(R.drawable.done);
				    // The server's own reply text becomes the message.
				    builder.setMessage(authenticated);
				    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				        	
				        	new WorkerTaskStudentDetail().execute();
				        	dialog.dismiss();
				        }
				    });
				  
				    builder.show();
				}
			}
		}
	 
	 
		/**
		 * Loads the classes for the member in StudentCode into class_name and class_id, then binds
		 * them to the spinner.
		 */
		private class WorkerTaskClass extends AsyncTask<String, Void, String> {
			String authenticated="true" ,exceptiontext;
			int count=0;
			@Override
			protected void onPreExecute() {
				  
				pd = ProgressDialog.show(DailyAttendanceUdaipur.this, "", "Loading...",true, false);
			}

			@Override
			protected String doInBackground(String... arg0) {
				SOAP_ACTION = "http://tempuri.org/FacultyClassforUdaipur";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "FacultyClassforUdaipur";
				URL = "http://mwebservice.school-portal.example/webservice/webservice_Timetable.asmx";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("MemberId", StudentCode);
				
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION,envelope);
					System.out.println("After HttpTransportSE");
					// getResponse gives the result element, and each child of it is one class with
					// ClassName and ClassSectionId.
					SoapObject obj = (SoapObject) envelope.getResponse();
					count = obj.getPropertyCount();
					System.out.println("inside try3=" + count);
					class_name = new String[count];
					class_id = new String[count];
					for (int i= 0; i <count; i++) {
						
						soapObject = (SoapObject) obj.getProperty(i);
						class_name[i] = soapObject.getProperty("ClassName").toString();
						class_id[i] = soapObject.getProperty("ClassSectionId").toString();
						
					}					

				} catch (Exception e) {
					authenticated = "exception";
					exceptiontext = "Exeption in IndexPage "+ e.toString();
				}
				return authenticated;
			}

			@Override
			protected void onPostExecute(String result) {
				System.out.println("progress bar");
				pd.dismiss();
				if (authenticated.equals("exception")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendanceUdaipur.this);
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// On a failed class load, OK closes the whole screen.
									finish();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} 
				else if(class_name[0].equalsIgnoreCase("BLANK"))
				{
					Toast toast = Toast.makeText(DailyAttendanceUdaipur.this, "Class not defined", Toast.LENGTH_SHORT);
					toast.show();
					list.setAdapter(null);
				}
				else {
					// Setting the adapter makes the spinner report its first item as selected,
					// which triggers onItemSelected and the absent-type load.
					ArrayAdapter<String> adapter_class = new ArrayAdapter<String>(DailyAttendanceUdaipur.this,android.R.layout.simple_spinner_item,class_name);
					adapter_class.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					class_spinner.setAdapter(adapter_class);
				}
			}
		}
		
		/**
		 * Loads the absent-type ids and short names with no request parameters, then starts the
		 * student load when they are defined.
		 */
		private class WorkerTaskAbsentTypes extends AsyncTask<String, Void, String> {
			String authenticated="true" ,exceptiontext;
			int count=0;
			@Override
			protected void onPreExecute() {
				  
				pd = ProgressDialog.show(DailyAttendanceUdaipur.this, "", "Loading...",true, false);
			}

			@Override
			protected String doInBackground(String... arg0) {
				SOAP_ACTION = "http://tempuri.org/AbsentTypesUdaipur";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "AbsentTypesUdaipur";
				URL = "http://mwebservice.school-portal.example/webservice/webservice_Timetable.asmx";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				
				
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION,envelope);
					System.out.println("After HttpTransportSE");
					SoapObject obj = (SoapObject) envelope.getResponse();
					count = obj.getPropertyCount();
					System.out.println("inside try3=" + count);
					absent_id = new String[count];
					absent_status = new String[count];
					for (int i= 0; i <count; i++) {
						
						soapObject = (SoapObject) obj.getProperty(i);
						// APID later becomes a radio button id, so it must parse as an integer in
						// CustomAdapter.
						absent_id[i] = soapObject.getProperty("APID").toString();
						absent_status[i] = soapObject.getProperty("APShortName").toString();
						
					}					

				} catch (Exception e) {
					authenticated = "exception";
					exceptiontext = "Exeption in IndexPage "+ e.toString();
				}
				return authenticated;
			}

			@Override
			protected void onPostExecute(String result) {
				System.out.println("progress bar");
				pd.dismiss();
				if (authenticated.equals("exception")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendanceUdaipur.this);
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} 
				else if(absent_id[0].equalsIgnoreCase("BLANK")){
					Toast toast = Toast.makeText(DailyAttendanceUdaipur.this, "Absent type not defined", Toast.LENGTH_SHORT);
					toast.show();
					list.setAdapter(null);
				}
				else {
					// The student load runs only after absent types exist, because its rows need
					// them for their radio buttons.
					new WorkerTaskStudentDetail().execute();
					
				}
			}
		}
		
		/**
		 * Shows one row per student, with one radio button for each absent type. Checking a button
		 * writes the new status id back into the status array the adapter was given.
		 */
		public class CustomAdapter extends BaseAdapter{
			 Context context;
			 String[] name;
			 String[] student_rollno;
			 String[] attendance_type;
			 String[] attendance_type_id;
			 String[] attendance_status;
			 LayoutInflater inflter;
			 private boolean isChecking = true;
			 TextView textv1;
			 boolean RADIOGROUP1_STATUS = true;
		     boolean RADIOGROUP2_STATUS = true;
			 LinearLayout   linearl;
	         int  radiobtnsize;
			 /**
			  * The arrays are kept by reference. attendance_status is the activity's own array
			  * object, so checks made here are what the submit button later joins.
			  */
			 public CustomAdapter(Context applicationContext,String[] name1,String[] student_rollno_array,String[] attendance_type_array,String[] attendance_type_id_array,String attendance_status_array[]) {
				 
				 this.context = applicationContext;
				 this.name=name1;
				 this.student_rollno=student_rollno_array;
				 this.attendance_type=attendance_type_array;
				 this.attendance_type_id=attendance_type_id_array;
				 this.attendance_status=attendance_status_array;
				 
				  inflter = (LayoutInflater.from(applicationContext));
				 
			 
			 
			 }
			
			
			
			@Override
			public int getCount() {
				
				// The row count comes from name, so student_rollno and attendance_status must be
				// at least as long.
				return name.length;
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
			public View getView(final int i, View view, final ViewGroup arg2) {
				 // Inflates a new row on every call and ignores the recycled view, so buttons
				 // added for earlier rows never carry over.
				 view = inflter.inflate(R.layout.attendancelistrow, null);
				 textv1= (TextView) view.findViewById(R.id.tvname);
				 RadioGroup radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
				 // The tag holds the row index, so the shared listener code knows which status to
				 // update.
				 radiogroup.setTag(i);
				 linearl= (LinearLayout) findViewById(R.id.lv3);
				 
		         
				 textv1.setText(name[i]+"\n("+student_rollno[i]+")");
				 radiogroup.clearCheck();
				 // each radio button's id is its absent type id, so the checked id is the row's status
				 for (int j = 0; j < attendance_type.length; j++) {
					 RadioButton radiobutton = new RadioButton(context);
					 radiogroup.clearCheck();
					 // Each button's id is the type's APID, which must be numeric. For example, a
					 // type with APID "3" becomes button id 3.
					 radiobutton.setId(Integer.valueOf(attendance_type_id[j]));
					 radiobutton.setText(attendance_type[j]);
					 radiogroup.addView(radiobutton);
					
				}
				 
				 // Preselects the status the server returned for this student, using the same
				 // numeric id.
				 radiogroup.check(Integer.valueOf(attendance_status[i]));
				 
				 // The listener is attached after the preselection, so setting up the row does not
				 // write back into the array.
				 radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						
						int tag = (Integer)group.getTag();
						// For example, if row 2 checks the button with id 3, attendance_status[2]
						// becomes "3".
						attendance_status[tag]=String.valueOf(checkedId);
						
					}
				});
				
				return view;
			}
		}
		
		/**
		 * Loads the students of the selected class for formattedDate into the parallel student
		 * arrays, shows whether attendance is taken, and binds the rows.
		 */
		private class WorkerTaskStudentDetail extends AsyncTask<String, Void, String> {
			String authenticated="true" ,exceptiontext;
			int count=0;
			@Override
			protected void onPreExecute() {
				  
				pd = ProgressDialog.show(DailyAttendanceUdaipur.this, "", "Loading...",true, false);
			}

			@Override
			protected String doInBackground(String... arg0) {
				SOAP_ACTION = "http://tempuri.org/StudentDetailUdaipur";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "StudentDetailUdaipur";
				URL = "http://mwebservice.school-portal.example/webservice/webservice_Timetable.asmx";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// Sends the class name, not the section id, together with the server date and the
				// member code.
				request.addProperty("ClassName", selected_class);
				request.addProperty("AttendanceDate",formattedDate);
				request.addProperty("MemberId", StudentCode);
				
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION,envelope);
					System.out.println("After HttpTransportSE");
					SoapObject obj = (SoapObject) envelope.getResponse();
					count = obj.getPropertyCount();
					System.out.println("inside try3=" + count);
					student_id = new String[count];
					student_name = new String[count];
					student_rollno = new String[count];
					student_class = new String[count];
					attendance_status = new String[count];
					for (int i= 0; i <count; i++) {
						
						soapObject = (SoapObject) obj.getProperty(i);
						student_id[i] = soapObject.getProperty("StdId").toString();
						student_name[i] = soapObject.getProperty("StdName").toString();
						student_rollno[i] = soapObject.getProperty("StdRoll").toString();
						student_class[i] = soapObject.getProperty("StdClass").toString();
						attendance_status[i] = soapObject.getProperty("StdStatus").toString();
						// Every row carries ClassAttendanceStatus and each row overwrites it, so
						// the last row's value is kept. With zero rows, the old value stays.
						class_attendence_status = soapObject.getProperty("ClassAttendanceStatus").toString();
						
					}	
					// doInBackground runs off the main thread, so the caption is changed through
					// runOnUiThread.
					runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							if (class_attendence_status.equals("Attendance has not been taken.")) {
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
					exceptiontext = "Exeption in IndexPage "+ e.toString();
				}
				return authenticated;
			}

			@Override
			protected void onPostExecute(String result) {
				System.out.println("progress bar");
				pd.dismiss();
				if (authenticated.equals("exception")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendanceUdaipur.this);
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// On a failed student load, OK closes the screen.
									finish();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} 
				else if(student_name[0].equalsIgnoreCase("BLANK")){
					Toast toast = Toast.makeText(DailyAttendanceUdaipur.this, "Student detail not defined", Toast.LENGTH_SHORT);
					toast.show();
					list.setAdapter(null);
				}
				else {
					// absent_status supplies the button labels and absent_id supplies the button
					// ids, while attendance_status is passed as the same array object the submit
					// button reads.
					CustomAdapter ca = new CustomAdapter(DailyAttendanceUdaipur.this,student_name,student_rollno,absent_status,absent_id,attendance_status);
					list.setAdapter(ca);
					
				}
			}
		}
		
		/**
		 * Asks the service for its current date. That value becomes formattedDate, which all later
		 * requests send, and it starts the class load.
		 */
		private class WorkerCurrentDate extends AsyncTask<String, Void, String> {
			String authenticated="true" ,exceptiontext;
			int count=0;
			@Override
			protected void onPreExecute() {
				  
				pd = ProgressDialog.show(DailyAttendanceUdaipur.this, "", "Loading...",true, false);
			}

			@Override
			protected String doInBackground(String... arg0) {
				SOAP_ACTION = "http://tempuri.org/ServerDateforUdaipur";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "ServerDateforUdaipur";
				URL = "http://mwebservice.school-portal.example/Webservice/webservice_timetable.asmx";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				
				
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				System.out.println("Before try");
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION,envelope);
					// Stores the response body in the activity's result field. The parameter named
					// result in onPostExecute is a different variable.
					result = (SoapObject) envelope.bodyIn;
					authenticated = result.getProperty(0).toString();
					System.out.println("authenticated="+authenticated);		

				} catch (Exception e) {
					authenticated = "exception";
					exceptiontext = "Exeption in ProgressMessage"+ e.toString();
				}
				 
				return authenticated;
			}

			@Override
			protected void onPostExecute(String result) {
				pd.dismiss();
				
				if (authenticated.equals("exception")) {
					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendanceUdaipur.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
					
				} 
				else if(authenticated.equalsIgnoreCase("")){
					AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendanceUdaipur.this);
				    builder.setIcon(R.drawable.done);
				    builder.setMessage("Current date not define.");
				    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				        	new WorkerTaskStudentDetail().execute();
				        	dialog.dismiss();
				        }
				    });
				  
				    builder.show();
				}
				else
				{
					// The server's date text is used as it stands, both for display and as the
					// AttendanceDate in later calls.
					formattedDate=authenticated;
					date_et.setText(formattedDate);
					new WorkerTaskClass().execute();
				}
			}
		}
}
