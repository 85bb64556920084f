/*
 * Runs a teacher's daily class attendance screen against a SOAP web service, reading the teacher,
 * school and class from the "Login" shared preferences. At startup, if a connection is available,
 * WorkerTaskSession fetches the session and date string and then starts WorkerTaskStudentDetails,
 * which fills parallel per-student arrays and a list. Tapping a row's status opens a dialog whose
 * choices go into activity fields that WorkerTask_AttendanceInsert sends for that one student. The
 * Submit button runs WorkerTask_AttendanceSubmit for the whole class on the same date. All tasks
 * share the static SOAP endpoint fields, the progress dialog field and the fields holding date,
 * classid and SchId, so the session call has to succeed before the other calls have a date to
 * send.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
 * Results returned to the caller are 100 from the exit button and 200 from logout, including a 200
 * forwarded from a child activity, so the caller can tell a plain close from a logout.
 */
public class Faculty_Attendance_LPS extends Activity {
	/**
	 * Several of these fields carry data between steps instead of through parameters: radio_value
	 * and message are read by WorkerTaskStudentDetails, and attendend, absent, rollnumber,
	 * studentname and stucomemberid are set by the row dialog and read by
	 * WorkerTask_AttendanceInsert.
	 */
	String message,SchId,radio_value,StudentCode,attendend,rollnumber,studentname,stucomemberid,absent;
	String rfid_misma,rfid_reasons;
	ImageView Lout,exitBtn;
	Handler  handler1;
	public static SharedPreferences prefs;
	String category,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	public static String name,email,mobilenum,StdCODE;
	String ClassName,TotalChild;
	private static int myProgress=0;
	static String regId;
	TextView tv1,tv2,text_attendance,datecurrent,class_nametext,sessiontext;
	String date,session,usrname;
	ListView list;
	RadioButton absent_radiobutton,all_radiobutton;
	String firstName,lastName, usr1,ClassnameNew,schoolname,classid;
	String fName,lName,mobileNum;
	static boolean active3 = false;
	/**
	 * The four SOAP endpoint values are static and shared by every task; each task assigns all
	 * four at the start of its doInBackground, just before building its request.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	SoapObject result,soapObject;
	Boolean loginStatus;
	AlertDialogManager alert = new AlertDialogManager();
	Handler handler;
	/**
	 * Parallel arrays indexed by list row: entry i of each array describes the same student, and
	 * each WorkerTaskStudentDetails run allocates them again with the size of the latest response.
	 */
	String[] student_name,admission_no,student_commmem,attendence_Status,absent_datails,RFID_mismatchreason,RFID_mismatch;
	WorkerTaskSession workersession;
	WorkerTaskStudentDetails workerstudentdetails;
	WorkerTask_AttendanceInsert worker_Attendanceinsert;
	Button submit_btn;
	String[] usrAndSchid = new String[2];
	/**
	 * setindex holds the spinner position picked for the student's current status, and rowIndex
	 * holds the list row whose status text was last tapped.
	 */
	int setindex,setindex1,rowIndex;
	public static SharedPreferences.Editor Ed;
	private Handler myHandler = new Handler();
	private ProgressBar progressBar;
	/**
	 * pd is reassigned by each task's onPreExecute and dismissed in that task's onPostExecute, so
	 * it refers to the dialog of the most recently started task.
	 */
	ProgressDialog pd,show2,show;
	ConnectionDetector cd;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Boolean GCMPageStatus;
	TextView head;
	TextView heading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window changes come before setContentView, because Android accepts
		// requestWindowFeature only before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.attendance_faculty);
		
		
		 exitBtn= (ImageView)findViewById(R.id.imageView1); 
		 /* Exit button: close this screen with result 100. */
		 exitBtn.setOnClickListener(new View.OnClickListener() 
		 {    

		             @Override
		             public void onClick(View v) 
		             {

		            	 System.out.println("inside imgbtn");
		            	 // Result 100 tells the calling activity this screen was closed with the
		            	 // exit button rather than by logging out.
		            	 setResult(100);
		            	 finish(); 
		             }
		 
		 });
		 
		/*LOGOUT BUTTON CLICK EVENT */
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(Faculty_Attendance_LPS.this);
		    builder.setMessage(R.string.logouttext);

		    builder.setCancelable(false)
		    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						// Starts the FCM user-details task defined inside IndexPage, passing a
						// random number between 1 and 1001 as text as its only argument.
						new IndexPage().new WorkerTaskAndroidUserdetails_FCM().execute(String.valueOf(Math.random() * 1000 + 1));
						
						// Writes logout_status "false" into the preferences held by Home.splogin,
						// a store separate from the "Login" file cleared below.
						Ed= Home.splogin.edit();
						   
						   Ed.putString("logout_status", "false");
						   
						   Ed.commit();
						   
						   
						   System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
						  
						  // Result 200 lets the caller, and any screen forwarding it through
						  // onActivityResult, recognise a logout.
						  setResult(200);

			                	// Every listed key is set to null and then the whole "Login" file
			                	// is cleared, so after commit none of the login values remain and
			                	// "login" reads false on the next start.
			                	SharedPreferences shpre = getSharedPreferences("Login",MODE_PRIVATE);
				                SharedPreferences.Editor edit =shpre.edit();
				                
				                edit.putString("pwd", null);
				                edit.putString("usrname", null);
				                edit.putString("sch", null);
				                edit.putBoolean("login", false);	
				                edit.putString("fName", null);
				                edit.putString("lName", null);
				                edit.putString("mobilenum", null);
				                edit.putString("category", null);
				                edit.putString("ClassName", null);
				                edit.putString("WeekStartDay", null);
				                edit.putString("WeekEnd1", null);
				                edit.putString("WeekEnd2", null);
				                edit.putString("WeekEnd3", null);
				                edit.putString("TotalChild", null);
				                edit.putString("StudentRollno", null);
				                edit.putString("feebillstatus", null);
				                edit.putString("Attendance", null);
				                edit.putString("StudentCode", null);
				                edit.putString("classteacherStatus", null);
				                edit.clear();
				                edit.commit();
				                
				                // Clears the static pass1 field on Home as part of logout.
				                Home.pass1=null;
				                
				                // CLEAR_TASK together with NEW_TASK makes Home the root of a fresh
				                // task, so Back cannot return to this screen or others left on the
				                // old stack.
				                Faculty_Attendance_LPS.this.finish();
				                Intent nextscreen = new Intent(getApplicationContext(), Home.class);
				                nextscreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK 
							              | Intent.FLAG_ACTIVITY_NEW_TASK); 
				                startActivity(nextscreen);    
							}
						})
					
			    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
									}
								});
			    AlertDialog alert = builder.create();
			    alert.show();
			
		}
		});
		
		 System.out.println("Internet Connected");
		
		
		System.out.println("loginStatus = "+loginStatus);
		
		/* ID for displaying headings on the screen*/
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		
		/* To get the user login details are set in shared Preferences. */
		Home.sp1 = getSharedPreferences("Login", 0);
		// loginStatus decides whether the fields below are read; when it is false they stay null,
		// and the welcome line and school name are built from those null values.
		loginStatus = Home.sp1.getBoolean("login", false);
		head = (TextView) findViewById(R.id.head_time);
		sessiontext=(TextView)findViewById(R.id.session);
		class_nametext=(TextView)findViewById(R.id.classname);
		datecurrent=(TextView)findViewById(R.id.currentdate);
		all_radiobutton=(RadioButton)findViewById(R.id.radio_all);
		absent_radiobutton=(RadioButton)findViewById(R.id.radio_absent);
		list =(ListView)findViewById(R.id.mylist);
		
		
		//Here getting the values from shared prefs
		if(loginStatus)
		{ 
			// These keys come from the login flow: SchId is sent to the service as Clientid,
			// class_id as Classid or ClassId, and StudentCode as FacultyCommMemId.
			usr1 = Home.sp1.getString("usrname", null);
			System.out.println("USER NAME IS="+usr1);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);	
			schoolname = Home.sp1.getString("sch", null);	
			ClassnameNew = Home.sp1.getString("ClassnameNew", null);
			System.out.println("ClassnameNew---------"+schoolname);
			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);
			category=Home.sp1.getString("category", null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			StudentCode=Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
			TotalChild=Home.sp1.getString("TotalChild", null);
			classid=Home.sp1.getString("class_id", null);
			System.out.println("classid classid classid classid---"+classid);
		}
		
		
		/* Welcome and school name value is displayed. */
		String nameuser=("Welcome").toUpperCase();
		String nameuser1 =nameuser+" "+firstName+" "+lastName;
		System.out.println("firstName"+firstName+"lastName"+lastName);
		tv1.setText(nameuser1);
		tv2.setText(schoolname);
		System.out.println("schoolname="+schoolname);
		
		/* Check whether the internet connection is on or off. */
		cd= new ConnectionDetector(getApplicationContext());
		// Loading starts only with a connection; the session task then triggers the student list,
		// so with no connection the screen offers only the dialog that closes it.
		if (cd.isConnectingToInternet()) {
			workersession= new WorkerTaskSession();
			workersession.execute();
		}
		
		else
		{
			
			AlertDialog.Builder builder = new AlertDialog.Builder(Faculty_Attendance_LPS.this);
		    builder.setMessage("Please check your Internet connection");
		    	
		    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						// Closing here returns to the caller without any result being set.
						finish();	
						  
					}
				});
							
			builder.show();
		}
		
		/* User Clicks on the submit button it will check whether the internet connection is on/off. */
		submit_btn=(Button)findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				cd= new ConnectionDetector(getApplicationContext());
				// The connection is checked again on every tap, because it may have changed since
				// the screen was opened.
				if (cd.isConnectingToInternet()) {
				
					// Submits the class attendance for the date loaded by the session task; if
					// that task never succeeded, date is still null when it is sent.
					new WorkerTask_AttendanceSubmit().execute();
				}
				
				else
				{
					
					AlertDialog.Builder builder = new AlertDialog.Builder(Faculty_Attendance_LPS.this);
				    builder.setMessage("Please check your Internet connection");
				    	
				    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							// This listener does nothing, so the dialog simply closes and the user
							// can tap Submit again.
							public void onClick(DialogInterface dialog, int which) {
								  
							}
						});
									
					builder.show();
				}
			}
		});
		
	
		
	}
	
	/* A child activity returning 200 (logout) closes this screen with the same result. */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode,final Intent data) {
		
		if (resultCode==200) {
			setResult(200); 
			finish();
		}
	}
	
	
	
	/* To get the current session and date value by connecting to the server. */
	private class WorkerTaskSession extends AsyncTask<String, Void, String> {
	
		/**
		 * count is the number of properties in the reply body, and authenticated starts as "true"
		 * and is replaced by the reply's first property or by "exception".
		 */
		int count=0;
		String exceptiontext;
        String  authenticated = "true";
        
        @Override
        protected void onPreExecute() {
        	
        	pd =ProgressDialog.show(Faculty_Attendance_LPS.this, "", "Loading...", true, false);
        }
        
        @Override
        protected String doInBackground(String... params) {
                SOAP_ACTION = "http://tempuri.org/SesssionDateForAttendence";
                NAMESPACE = "http://tempuri.org/";
                METHOD_NAME  = "SesssionDateForAttendence";
                URL = "http://service.example/webservice/webservice_school.asmx";
                
                SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
                // The only parameter is the school id read from preferences, sent as Clientid.
                Request.addProperty("Clientid", SchId);  
                System.out.println("Clientid Clientid---"+SchId);               
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet = true makes ksoap2 encode the request in the form that ASP.NET .asmx
                // services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);
                System.out.println("Before try----");
                try 
                {
                        System.out.println("After try---");    
                        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                        androidHttpTransport.call(SOAP_ACTION, envelope);
                        // bodyIn is the whole response body; its first property is taken as one
                        // string that should hold the session and the date joined by a percent
                        // sign.
                        result = (SoapObject)envelope.bodyIn;
                        System.out.println("Before count");

                        count = result.getPropertyCount();

                        System.out.println("inside try3="+count);
                        authenticated = result.getProperty(0).toString();
                       
                        System.out.println("authenticated--"+authenticated);
                        
                      
                }
                catch (Exception e)
                {
                        
                        // Any failure, whether network, parsing or an unexpected body type, is
                        // turned into the marker "exception" that onPostExecute tests for.
                        authenticated="exception";
                		exceptiontext = "Exeption in IndexPage "+e.toString();
                }
                return authenticated;
        }
        
        protected void onPostExecute(String val) {
                pd.dismiss();
      
                // On failure the dialog's OK finishes the activity, since without a session date
                // the screen cannot load or submit anything.
                if (authenticated.equals("exception")) 
                {
                        
            			AlertDialog.Builder builder =new AlertDialog.Builder(Faculty_Attendance_LPS.this);
            			builder.setMessage("Unable to connect to server, please contact the school.");
            			builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            				
            				@Override
            				public void onClick(android.content.DialogInterface dialog, int which) {
            					finish();
            					
            					
            				}
            			});
            			
            			builder.show();
            	
                } 
                
                else
                {
                	
                	/* The current value is split using % symbol
                	 * based  on that we will get the session value and date from the web service. 
                	 * it will display in the screen */
                	String parts[]=new String[count];
                	// Each pass splits the same string, so parts always ends up as the pieces of
                	// authenticated around "%"; for a reply "A%B", parts[0] is "A" and parts[1] is
                	// "B".
                	for(int i=0;i<=count;i++)
				{		
							
						parts=authenticated.split("%");		
						
								
				}
				// session and date are kept in fields because the student, insert and submit
				// requests all send this same date.
				session=parts[0];
				date=parts[1];
				sessiontext.setText(session);
				class_nametext.setText(ClassnameNew);
				datecurrent.setText(date);
				
				/* Get the student details base on whether the radio button is selected. */
				absent_radiobutton.setChecked(true);
				all_radiobutton.setChecked(false);
				message="No absentee";
				radio_value="0";
				
				workerstudentdetails = new WorkerTaskStudentDetails();
				workerstudentdetails.execute();
				
				// The radio listeners are attached only here, after a successful session call, so
				// switching views cannot start a student request before date is set.
				absent_radiobutton.setOnClickListener(new  View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
							absent_radiobutton.setChecked(true);
							all_radiobutton.setChecked(false);
							message="No absentee";
							radio_value="0";
							workerstudentdetails = new  WorkerTaskStudentDetails();
							workerstudentdetails.execute();
					}
				});
				
				
				// The all-students view sends Status "1" and uses "Student details not found" as
				// its empty-list toast.
				all_radiobutton.setOnClickListener(new  View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						{
							absent_radiobutton.setChecked(false);
							all_radiobutton.setChecked(true);
							message="Student details not found";
							radio_value="1";
							workerstudentdetails = new  WorkerTaskStudentDetails();
							workerstudentdetails.execute();
						}
					}
				});
				
				
				
	             
                 }
                
        }
	}
	
	
	/* To get the student details like attendance and date using the current date and classid, radio selected ,
	 * clientid values by connecting to the server using ksoap. */
	private class WorkerTaskStudentDetails extends AsyncTask<String, Void, String> {
		
		String exceptiontext;
        /**
         * authenticated starts as null and is set only in the catch block, so after a successful
         * call it is still null and onPostExecute takes the list-building branch.
         */
        String  authenticated;
		int count=0;
		
		/**
		 * mylist gathers one map per student for the SimpleAdapter; map is the row currently being
		 * filled.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		

        
        @Override
        protected void onPreExecute() {
        	
        	pd =ProgressDialog.show(Faculty_Attendance_LPS.this, "", "Loading...", true, false);
        }
        
		@Override
		protected String  doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/Leadersteacherattendence";
            NAMESPACE = "http://tempuri.org/";
            METHOD_NAME  = "Leadersteacherattendence";
            URL = "http://service.example/webservice/webservice_school.asmx?";
            
           
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            // The list is requested per class, school, view mode and the date taken from the
            // session reply.
            Request.addProperty("Classid", classid);
            Request.addProperty("Clientid", SchId);
          
            Request.addProperty("Status", radio_value);
            Request.addProperty("Date", date);
            System.out.println("classid==" + classid + "SchId==" + SchId +"radio_value=="+radio_value+"date=="+date);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                            SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            System.out.println("Before try");
            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                System.out.println("After HttpTransportSE");
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // Invoking web service.
                System.out.println("After HttpTransportSE");
                // getResponse returns the result element, whose children are the student records;
                // their count sizes all seven arrays below.
                SoapObject soap = (SoapObject) envelope.getResponse();
                count = soap.getPropertyCount();
                
                System.out.println("count"+count);
                	
                	admission_no = new String[count];
            		student_name = new String[count];
            		student_commmem = new String[count];
            		attendence_Status = new String[count];
            		absent_datails = new String[count];
            		RFID_mismatchreason = new String[count];
            		RFID_mismatch = new String[count];
            		
            		
                   if(!(soap instanceof SoapObject))
                   {
                   	System.out.println("sahkajshk");
                   }
                   else
                   {
                	   System.out.println("xxxxxxxxxxxxSHOWSMS");
                   }

                   System.out.println("Before HashMap");
                     

				     // Each child record is read by property name into the same index of every
				     // array, keeping the arrays aligned with the later list positions.
				     for(int i=0; i<count; i++)
				     {     
				     soapObject = (SoapObject) soap.getProperty(i);
				     System.out.println("xxxxxxxxxxxxSHOWSMS");
				     admission_no[i] = soapObject.getProperty("Studentadmissionno").toString();
				     student_name[i] = soapObject.getProperty("StudentName").toString();
				     student_commmem[i] = soapObject.getProperty("StudentCommmem").toString();
				     attendence_Status[i] = soapObject.getProperty("AttendenceStatus").toString();
				     absent_datails[i] = soapObject.getProperty("AbsentDatails").toString();
				     RFID_mismatchreason[i] = soapObject.getProperty("RFID_MismatchReason").toString();
				     RFID_mismatch[i] = soapObject.getProperty("RFID_Mismatch").toString();
				     
				     }

                
            } 
            catch (Exception e)
            {
               
                    // On failure the arrays may be new and only partly filled; the dialog shown
                    // afterwards only dismisses and leaves the earlier list on screen.
                    authenticated="exception";
            		exceptiontext = "Exeption in Show SMS " +e.toString();
                    System.out.println("exceptiontext--"+exceptiontext);
            }
            return authenticated;
        }
        
   protected void onPostExecute(String val) {
                pd.dismiss();
                if (authenticated=="exception") {
                        System.out.println(exceptiontext);
            			AlertDialog.Builder builder =new AlertDialog.Builder(Faculty_Attendance_LPS.this);
            			builder.setMessage("Unable to connect to server, please contact the school.");
            			builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            				
            				@Override
            				public void onClick(android.content.DialogInterface dialog, int which) {
            					
            				}
            			});
            			
            			builder.show();
            			

                        
                }
                else
                {
                	// The service marks an empty result with a record whose admission number is
                	// "BLANK" in any case; then the toast chosen by the radio button is shown and
                	// the list is emptied.
                	if(admission_no[0].toUpperCase().equals("BLANK"))
                	{
                		Toast.makeText(Faculty_Attendance_LPS.this,message,Toast.LENGTH_LONG).show();
                		list.setAdapter(null);
                	}
                	else
                	{
                		
                	 // A new HashMap is created after each add, so every row keeps its own values;
                	 // a row reads, for example, "Name ( 123 )" with its status beside it.
                	 for(int j=0;j<student_name.length;j++)
                     {  
                       
                                map.put("studentname",student_name[j]+" ( "+admission_no[j]+" )");
                                map.put("attendance",attendence_Status[j]);
                                mylist.add(map);
                                map = new HashMap<String, String>();
                      }
				// The keys studentname and attendance map to the stuname and attenstatus views of
				// each row in facultyattendance_list.
				SimpleAdapter simpleadp = new SimpleAdapter(
						Faculty_Attendance_LPS.this, mylist,
						R.layout.facultyattendance_list,
						new String[] { "studentname", "attendance" },
						new int[] { R.id.stuname, R.id.attenstatus }) {

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						// The base adapter creates or reuses the row view and binds the text; the
						// override then attaches the status click handler on every call, including
						// for recycled rows.
						View v = super.getView(position, convertView, parent);

						 text_attendance = (TextView) v
								.findViewById(R.id.attenstatus);
						text_attendance.setOnClickListener(new View.OnClickListener() {
							public void onClick(View vv) {
								
								
								// The row is found from the clicked view when the tap happens, not
								// from the position captured in getView, so it stays correct after
								// views are recycled.
								rowIndex =list.getPositionForView(vv);
							
								// The clicked view itself has the attenstatus id, so
								// text_attendance now points to the tapped row's status text; this
								// reference is handed to the insert task for updating.
								text_attendance = (TextView) vv.findViewById(R.id.attenstatus);

								final Dialog alertDialogBuilder = new Dialog(
										Faculty_Attendance_LPS.this);
								
								// Set Request for  Dialog
								alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
								// The dialog has no title bar and uses its own layout, with
								// spinners for attendance and absence detail and image views
								// acting as submit and close buttons.
								alertDialogBuilder.setContentView(R.layout.facultyattendancepromptsnew);
							         
							        final ImageView butcancel = (ImageView)alertDialogBuilder.findViewById(R.id.popupclosebutton);
							        final TextView selectname = (TextView)alertDialogBuilder.findViewById(R.id.selectname);
							        final TextView AbsDet=(TextView)alertDialogBuilder.findViewById(R.id.textabsent);
							        final Spinner attendence =(Spinner)alertDialogBuilder.findViewById(R.id.attendance);
							        final Spinner reasons =(Spinner)alertDialogBuilder.findViewById(R.id.reason);
							        final Spinner absend =(Spinner)alertDialogBuilder.findViewById(R.id.absentdetail);
							        final ImageView butsubmit = (ImageView)alertDialogBuilder.findViewById(R.id.butsubmit);

									
									// These labels are both what the spinners show and the exact
									// strings sent as AttendenceStatus and AttendenceAbsentReason.
									final String attendence_s[]={"Present","Absent"};
									final String absent_de[]={"Absent","Permitted Leave","New Admission","Study Leave"};
									final String yes_no[] ={"No","Yes"};
									final String reasons_s[] ={"Forgot to Bring","Card not Punched","Tracked","Not Tracked","Card Not Working","Card Given to ICT","Card Lost","Representing School","Not Present in the Class"};
									
									
									
									// The dialog header repeats the row text format, name followed
									// by admission number in parentheses.
									selectname.setText(student_name[rowIndex]+" ("+admission_no[rowIndex]+")");
									
									
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(
											Faculty_Attendance_LPS.this,
											android.R.layout.simple_spinner_item,
											attendence_s);
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									attendence.setAdapter(adapter);
									

									System.out.println("kjdsfhfk erhked -----"+attendence_Status[rowIndex]);

									

									// Matches the student's current status against the two labels;
									// "Absent" selects position 1, and if nothing matches,
									// setindex keeps its previous value, which is 0 on first use.
									for (int i = 0; i < attendence_s.length; i++) {
										if (attendence_s[i].equals(attendence_Status[rowIndex])) {
											setindex = i;
											break;
										}
									}

									// Setting the selection leads the spinner to report it through
									// onItemSelected once laid out, so attendend is filled even if
									// the user changes nothing.
									attendence.setSelection(setindex);
									attendence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										
										@Override
										public void onItemSelected(AdapterView<?> parent, View v,
												int position, long id) {
											
											// attendend is an activity field read by the insert
											// request and copied into the task as the value to
											// show on success.
											attendend =attendence_s[position];
											System.out.println("attendend attendend attendend-----="+attendend);
											
											if(attendend.equals("Present"))
											{
												absend.setVisibility(View.INVISIBLE);
												// For Present the absence detail is hidden and
												// absent becomes a single space, so the request
												// always carries an absent reason value.
												absent=" ";
												AbsDet.setVisibility(View.INVISIBLE);
											}
											else
											{
												// For Absent the detail spinner is shown with a new
												// adapter, and its own listener sets absent to the
												// chosen detail, which starts as "Absent", the first
												// entry.
												absend.setVisibility(View.VISIBLE);
												AbsDet.setVisibility(View.VISIBLE);
												ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
														Faculty_Attendance_LPS.this,
														android.R.layout.simple_spinner_item,
														absent_de);
												adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
												absend.setAdapter(adapter1);
												absend.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

													@Override
													public void onItemSelected(AdapterView<?> arg0,
															android.view.View arg1, int position2, long arg3) {
														// Reads the label from position2 of the detail list,
														// for example position 1 gives "Permitted Leave".
														absent =absent_de[position2];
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

									

									ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
											Faculty_Attendance_LPS.this,
											android.R.layout.simple_spinner_item,
											yes_no);
									adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

									for (int i = 0; i < yes_no.length; i++) {
										if (yes_no[i].equals(RFID_mismatch[rowIndex])) {
											setindex1 = i;
											break;
										}
									}

									
									// Copies this row's identity into the fields the insert
									// request reads, then starts the insert with the row's view,
									// index and chosen status so the right row is updated if the
									// call succeeds.
									butsubmit.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											rollnumber=admission_no[rowIndex];
											studentname=student_name[rowIndex];
											stucomemberid=student_commmem[rowIndex];
												
											worker_Attendanceinsert= new WorkerTask_AttendanceInsert();
											worker_Attendanceinsert.statusView=text_attendance;
											worker_Attendanceinsert.statusIndex=rowIndex;
											worker_Attendanceinsert.statusValue=attendend;
											worker_Attendanceinsert.execute();
											
											// The dialog closes right after the request starts;
											// the result is reported by the task's own alert.
											alertDialogBuilder.cancel();
										}
									});
									
									 // Closing sends nothing, and the row keeps its displayed
									 // status.
									 butcancel.setOnClickListener(new View.OnClickListener()	{
											
											@Override
											public void onClick(View v) {
												alertDialogBuilder.cancel();
												
											}
										});

									
									// Not cancelable, so the dialog closes only through its close
									// or submit image.
									alertDialogBuilder.setCancelable(false);
									alertDialogBuilder.show();
							}
						});

						return (v);
					}
				};
				// Replaces any earlier adapter, so switching between absentee and all views shows
				// only the latest response.
				list.setAdapter(simpleadp);
				
                	}
                }
	
	}
	}
	
	
	
	/* Update the attendance of the selected student
	 *  based on rollnumber,studentname,student comamanber id,attendance status of student,
	 *  absent reason
	  */
	
	private class WorkerTask_AttendanceInsert extends AsyncTask<String, Void, String> {
		
		/**
		 * statusView, statusIndex and statusValue are set before execute and belong to this task,
		 * so a later dialog changing the shared fields does not affect which row this task
		 * updates.
		 */
		TextView statusView;
		int statusIndex;
		String statusValue;
		
		String exceptiontext;
        /**
         * Starts as "true" and becomes the reply's first property, or "exception" on failure.
         */
        String  authenticated = "true";
		int count=0;
        
        @Override
        protected void onPreExecute() {
        	
        	pd =ProgressDialog.show(Faculty_Attendance_LPS.this, "", "Loading...", true, false);
        }
        
		  @Override
			protected String doInBackground(String... params) {
				SOAP_ACTION = "http://tempuri.org/InsertAttendenceLeaders";		
	            NAMESPACE = "http://tempuri.org/";
	            METHOD_NAME  = "InsertAttendenceLeaders";
	            URL = "http://service.example/webservice/webservice_school.asmx?";
	            
	           
	            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
	            // Sends one student's record: school, roll number, name, status, absent reason,
	            // the teacher's id from StudentCode, the class, the session date and the student's
	            // own member id.
	            Request.addProperty("Clientid",SchId);
	            Request.addProperty("Rollno", rollnumber);
	            Request.addProperty("StudentName", studentname);
	            Request.addProperty("RFIDMisMatchStatus", rfid_misma);
	            Request.addProperty("AttendenceStatus",attendend);
	            Request.addProperty("RFIDMisMatchReasonValue", rfid_reasons);
	            Request.addProperty("AttendenceAbsentReason", absent);
	            Request.addProperty("FacultyCommMemId", StudentCode);
	            Request.addProperty("ClassId",classid);
	            Request.addProperty("Date", date);
	            Request.addProperty("StudentCommMemId", stucomemberid);
	            System.out.println( "Clintid--" + SchId +"\n Rollnum--" + rollnumber +"\n StudentName--" + studentname +"\n RFIDMisMatchStatus---"+rfid_misma);
	            System.out.println( "AttendenceStatus--" + attendend +"\n RFIDMisMatchReason--" + rfid_reasons +"\n AttendenceAbsentReason---"+absent+"\n FCommMemId--"+StudentCode+"\n ClassId--"+classid+"\n Date--"+date+"\n StudentCommMemId--"+stucomemberid);
	            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
	                            SoapEnvelope.VER11);
	            envelope.dotNet = true;
	            envelope.setOutputSoapObject(Request);
	            System.out.println("Before try");
	            try {
		            
	                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	                System.out.println("After HttpTransportSE");
	                androidHttpTransport.call(SOAP_ACTION, envelope);

	                // Invoking web service.
	                System.out.println("After HttpTransportSE");
	                // The reply body's first property is the outcome string compared in
	                // onPostExecute.
	                result = (SoapObject) envelope.bodyIn;
	                System.out.println("After HttpTransportSE");
	                authenticated = result.getProperty(0).toString();
	                
	                System.out.println("authenticated="+authenticated);
	                
	                
	            } 
	            catch (Exception e)
	            {
	                    authenticated="exception";
	            		exceptiontext = "Exeption in ProgressMessage" +e.toString();
	            		System.out.println("exceptiontext--"+exceptiontext);
	            }
				return authenticated;
	        }
	        
	   protected void onPostExecute(String val) {
	                pd.dismiss();
	                // A failed call shows a server-error alert and leaves the row and the status
	                // array as they were.
	                if (authenticated.equals("exception")) {
	                        
	                        
	                        
	                        System.out.println(exceptiontext);
	                        AlertDialog.Builder builder1 = new AlertDialog.Builder(
		        					  Faculty_Attendance_LPS.this);
		        			builder1.setIcon(R.drawable.errorred);
		        			builder1.setTitle("Server Error");
		        			builder1.setMessage("Unable to connect to server, please contact the school.");
		        			builder1.setPositiveButton("Ok",
		        					new DialogInterface.OnClickListener() {
		        						public void onClick(DialogInterface dialog, int which)
		        						{
		        									}
		        					});
		        			builder1.show();

	                }
	                else if ((authenticated.equals("True")) ) {
	                	System.out.println("inside Record Inserted Successfully");
	                	// Updates both the visible row text and the status array, so reopening the
	                	// dialog for this row preselects the new status.
	                	statusView.setText(statusValue);
	                	attendence_Status[statusIndex]=statusValue;
		
						  AlertDialog.Builder builder = new AlertDialog.Builder(
								  Faculty_Attendance_LPS.this);
						  builder.setIcon(R.drawable.done);
						  builder.setMessage("Attendance marked successfully.");
		                
						  builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		                	   @Override
		                	   public void onClick(DialogInterface dialog, int which) {
									
								}
							});
						  
		                 builder.show();
		                
	                 }
	                
	                else 
	                {  
	                	System.out.println("inside Record Inserted Successfully");
		
						  AlertDialog.Builder builder = new AlertDialog.Builder(
								  Faculty_Attendance_LPS.this);
						  builder.setIcon(R.drawable.done);
						  builder.setMessage("Attendance not marked. Please contact to the administrator.");
		                
						  builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		                	   @Override
		                	   public void onClick(DialogInterface dialog, int which) {
									
		                		   // Pressing OK after a rejected insert sets result 100 but does
		                		   // not finish the activity, so the caller receives it only when
		                		   // the screen later closes.
		                		   setResult(100);
		                	     
								}
							});
						  
		                 builder.show();
	                  }
	        }
	}
	
	/* Once Submit button is clicked this submits the class attendance
	 *  for the current date to the web service.*/
	
	private class WorkerTask_AttendanceSubmit extends AsyncTask<String, Void, String> {
		
		String exceptiontext;
        String  authenticated = "true";
		int count=0;
        
        @Override
        protected void onPreExecute() {
        	
        	pd =ProgressDialog.show(Faculty_Attendance_LPS.this, "", "Loading...", true, false);
        }
        
		  @Override
			protected String doInBackground(String... params) {
				SOAP_ACTION = "http://tempuri.org/InsertAttendanceDubaiSubmit";		
	            NAMESPACE = "http://tempuri.org/";
	            METHOD_NAME  = "InsertAttendanceDubaiSubmit";
	            URL = "http://service.example/webservice/webservice_school.asmx";
	            
	           
	            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
	            // The class submit needs only the teacher id, the class and the date; the
	            // per-student statuses are not sent again here.
	            Request.addProperty("FacultyCommMemId",StudentCode);
	            Request.addProperty("ClassId",classid);
	            Request.addProperty("Date", date);
	          
	            System.out.println( "FacultyCommMemId   :"+StudentCode+" : "+classid+" : "+date);
	            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
	                            SoapEnvelope.VER11);
	            envelope.dotNet = true;
	            envelope.setOutputSoapObject(Request);
	            System.out.println("Before try");
	            try {
		            
	                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	                System.out.println("After HttpTransportSE");
	                androidHttpTransport.call(SOAP_ACTION, envelope);

	                // Invoking web service.
	                System.out.println("After HttpTransportSE");
	                result = (SoapObject) envelope.bodyIn;
	                System.out.println("After HttpTransportSE");
	                // The first property of the reply holds the outcome, compared
	                // case-insensitively below against TRUE and ALREADY.
	                authenticated = result.getProperty(0).toString();
	                
	                System.out.println("authenticated="+authenticated);
	                
	                
	            } 
	            catch (Exception e)
	            {
	                    authenticated="exception";
	            		exceptiontext = "Exeption in ProgressMessage" +e.toString();
	            }
				return authenticated;
	        }
	        
	   protected void onPostExecute(String val) {
	                pd.dismiss();
	                // Any exception during the call ends here with a server-error alert whose OK
	                // only closes it.
	                if (authenticated.equals("exception")) {
	                        
	                        
	                        
	                        System.out.println(exceptiontext);
	                        AlertDialog.Builder builder1 = new AlertDialog.Builder(
		        					  Faculty_Attendance_LPS.this);
		        			builder1.setIcon(R.drawable.errorred);
		        			builder1.setTitle("Server Error");
		        			builder1.setMessage("Unable to connect to server, please contact the school.");
		        			builder1.setPositiveButton("Ok",
		        					new DialogInterface.OnClickListener() {
		        						public void onClick(DialogInterface dialog, int which)
		        						{
		        									}
		        					});
		        			builder1.show();

	                }
	                else if ((authenticated.toUpperCase().equals("TRUE")) ) {
	                	System.out.println("inside Record Inserted Successfully");
		
						  AlertDialog.Builder builder = new AlertDialog.Builder(
								  Faculty_Attendance_LPS.this);
						  builder.setIcon(R.drawable.done);
						  builder.setMessage("Attendance marked successfully.");
		                
						  builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		                	   @Override
		                	   public void onClick(DialogInterface dialog, int which) {
									
								}
							});
						  
		                 builder.show();
		                
	                 }
	                
	                
	                else if ((authenticated.toUpperCase().equals("ALREADY")) ) {
	                	System.out.println("inside Record Inserted Successfully");
		
						  AlertDialog.Builder builder = new AlertDialog.Builder(
								  Faculty_Attendance_LPS.this);
						  builder.setIcon(R.drawable.done);
						  builder.setMessage("Attendance already marked.");
		                
						  builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		                	   @Override
		                	   public void onClick(DialogInterface dialog, int which) {
									
								}
							});
						  
		                 builder.show();
		                
	                 }
	                
	                else 
	                {  
	                	System.out.println("inside Record Inserted successfully");
		
						  AlertDialog.Builder builder = new AlertDialog.Builder(
								  Faculty_Attendance_LPS.this);
						  builder.setIcon(R.drawable.done);
						  builder.setMessage("Attendance not marked. Please contact to the administrator.");
		                
						  builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		                	   @Override
		                	   public void onClick(DialogInterface dialog, int which) {
									
		                		   // Any other reply is treated as a refusal; OK sets result 100
		                		   // for the caller without closing this screen.
		                		   setResult(100);
		                	     
								}
							});
						  
		                 builder.show();
	                  }
	        }
	}
		

}
