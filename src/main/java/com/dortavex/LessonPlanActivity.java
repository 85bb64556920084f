/*
 * Shows lesson plans for a logged-in member through a chain of dropdowns: session, class, month,
 * subject, chapter, then topic. Each choice is sent to a SOAP web service to fetch the options of
 * the next dropdown, and a topic choice fetches the lesson-plan rows for the list. onCreate reads
 * the login details from shared preferences, then either starts the first network task or, with no
 * connection, fills every dropdown and the list from the local cache database. Each spinner
 * listener stores its choice in a selected_* field, saves it to the cache, clears the dropdowns
 * below it and starts the next AsyncTask, whose onPostExecute installs the adapter that lets the
 * user take the next step. The tasks share the static SOAP fields, the progress dialog pd and the
 * option arrays, so each later step reads what earlier tasks and listeners left there.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity whose result code tells the caller how it was left: 100 from the exit image, 200 after
 * a confirmed logout.
 */
public class LessonPlanActivity extends Activity {
	
	/**
	 * SOAP call settings shared by all worker tasks; each task overwrites all four at the start of
	 * doInBackground before building its request, so they hold the values of whichever task most
	 * recently started.
	 */
	private static String METHOD_NAME;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String URL;

	ProgressDialog pDialog;
	ProgressDialog pd;
	Handler handler;
	Handler handler1;
	AlertDialogManager alert = new AlertDialogManager();
	Boolean GCMPageStatus;
	static String regId;
	SoapObject soapObject;
	/**
	 * MemberId is the member key sent with several requests and stored with every cache row; it is
	 * read from the StudentCode preference, not from Studentid.
	 */
	String Studentid1,MemberId, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, ClassName, category;
	ConnectionDetector cd;
	String usr1, firstName, lastName, mobileNum, schoolname, membertype, SchId,
			fileshow, filepath_ID, memberType, fName, lName;
	/**
	 * Parts of usr1 split at the at-sign, filled once in onCreate.
	 */
	String[] userName;

	public static String name;
	public static String email;
	public static int newscat;
	public static String mobilenum, StudentRollno;
	TextView tv1, tv2, heading, head;
	String newscatname;
	/**
	 * The fetch order is session, class, month, subject, chapter, topic, which is not the order
	 * these spinners are declared in.
	 */
	Spinner session_spnr,class_spnr,subject_spnr,chapter_spnr,topic_spnr, month_spnr;
	MyLessonPlanDataBase dataBaseNew;
	/**
	 * Parallel arrays: index i of an id array and of its name array describe the same option, and
	 * a spinner position is used directly as that index. Apart from session, every array fetched
	 * from the server holds a placeholder at index 0, so position 0 is never a real option there.
	 */
	String [] session_id,session,class_id,class_name,subject_id,subject_name, month_id, month_name;
	String [] chapter_id,chapter_name,topic_id,topic_name;
	/**
	 * Parallel per-row arrays for the lesson-plan list, one entry per row returned by the service
	 * or read from the cache; the remark strings are rendered as HTML in a WebView.
	 */
	String [] teacher_name,uploaded_date,remark_,status_;
	WebView web;
	Boolean loginStatus;
	private ProgressBar progressBar;
	private static int myProgress=0;
    private Handler myHandler = new Handler();
	ProgressDialog show,show2;
	int totalNews = 0;
	int firstIndex = 1, lastIndex = 15;
	// position of the last list row that was bound by the adapter
	int pos;
	/**
	 * Current choice at each level, sent as request parameters by the tasks. They start empty, and
	 * each listener only overwrites its own level, so values from deeper levels stay in place when
	 * the user moves back up the chain until they are chosen again.
	 */
	String selected_session="",selected_classid="",selected_classname="",selected_subjectid="",selected_chapterid="",selected_topicid="", selected_month="";
	ListView list;
	
	ImageView Lout,exitBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
       super.onCreate(savedInstanceState);
       
       // Window features must be requested before setContentView, otherwise the framework throws,
       // so this order has to stay.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
       setContentView(R.layout.lesson_plan_activity);
       
       
       session_spnr = (Spinner)findViewById(R.id.session_spnr);
       class_spnr = (Spinner)findViewById(R.id.class_spnr);
       subject_spnr = (Spinner)findViewById(R.id.subject_spnr);
       chapter_spnr = (Spinner)findViewById(R.id.chapter_spnr);
       topic_spnr = (Spinner)findViewById(R.id.topic_spnr);
       month_spnr = (Spinner)findViewById(R.id.month_spnr);
       progressBar = (ProgressBar) findViewById(R.id.myProgress);
       
       list = (ListView)findViewById(R.id.listView);
       
       exitBtn = (ImageView)findViewById(R.id.imageView1);
       exitBtn.setOnClickListener(new View.OnClickListener() 
       {
            public void onClick(View arg0) 
            {
                System.out.println("inside imgbtn");
                // Result code 100 marks a plain exit, distinct from the 200 set on logout.
                LessonPlanActivity.this.setResult(100);
                LessonPlanActivity.this.finish();
            }
       });
       tv1 = (TextView) findViewById(R.id.textView1);
	   tv2 = (TextView) findViewById(R.id.textView2);
	   head = (TextView)findViewById(R.id.head_time);
		
		
		// Stored on Home's static field, so code elsewhere that reads Home.sp1 sees this same
		// Login preference file.
		Home.sp1 = getSharedPreferences("Login", 0);
		loginStatus = Home.sp1.getBoolean("login", false);
		System.out.println("loginStatus = " + loginStatus);
		// If the login flag is false or missing, every profile field below stays null.
		if (loginStatus) {

			usr1 = Home.sp1.getString("usrname", null);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo=" + StudentRollno);
			

			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			// Taken from the StudentCode entry; this is the key used for service requests and
			// cache rows, while Studentid1 is only stored.
			MemberId = Home.sp1.getString("StudentCode", null);
			Studentid1 = Home.sp1.getString("Studentid", null);
		
		}
		
		// Cache used to rebuild the screen offline; built on the application context, so it does
		// not hold on to this activity.
		dataBaseNew = new  MyLessonPlanDataBase(getApplicationContext());
		// For firstName A and lastName B this gives "WELCOME A B".
		String t1 = "Welcome".toUpperCase()+" "+firstName+" "+lastName;
			tv1.setText(t1);
			tv2.setText(schoolname);
			
			
			// For a usr1 of "x@y" this gives ["x", "y"]; a value without the at-sign gives a
			// one-element array.
			userName = usr1.split("@");
			
			cd = new ConnectionDetector(getApplicationContext());
			// With a connection only the session list is fetched here; every later level is
			// fetched by the chain of spinner listeners.
			if(cd.isConnectingToInternet())
			{
				new WorkerSessionTask().execute();
				
			}
			else
			{
				// Offline: every dropdown and the list are rebuilt from rows that the spinner
				// listeners and the lesson-plan task wrote to the cache during earlier online use
				// for this member.
				session_id = dataBaseNew.SelectSESSIONID(MemberId);
				session = dataBaseNew.SelectSESSION(MemberId);
				class_name = dataBaseNew.SelectCLASS(MemberId);
				class_id = dataBaseNew.SelectCLASSID(MemberId);
				month_id = dataBaseNew.SelectMONTHID(MemberId);
				month_name = dataBaseNew.SelectMONTH(MemberId);
				subject_name = dataBaseNew.SelectSUBJECT(MemberId);
				subject_id = dataBaseNew.SelectSUBJECTID(MemberId);
				chapter_name = dataBaseNew.SelectCHAPTER(MemberId);
				chapter_id = dataBaseNew.SelectCHAPTERID(MemberId);
				topic_name = dataBaseNew.SelectTOPIC(MemberId);
				topic_id = dataBaseNew.SelectTOPICID(MemberId);
				
				teacher_name = dataBaseNew.SelectTEACHER(MemberId);
				uploaded_date = dataBaseNew.SelectDATE(MemberId);
				remark_ = dataBaseNew.SelectREMARK(MemberId);
				status_ = dataBaseNew.SelectSTATUS(MemberId);
				
				// List rows display selected_classname, so it is taken from the first cached class
				// row before any selection happens.
				selected_classname = class_name[0];
				
				// These adapters still fire the spinner listeners, but offline each listener only
				// records the choice and shows a toast, so no network task starts.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, session);
			       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			       session_spnr.setAdapter(adapter);
			       
				 ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, class_name);
			       adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			       class_spnr.setAdapter(adapter1);
			       
			       ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, month_name);
				   adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				   month_spnr.setAdapter(adapter2);
			       
			       ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subject_name);
			       adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			       subject_spnr.setAdapter(adapter3);
			       
			       ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, chapter_name);
			       adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			       chapter_spnr.setAdapter(adapter4);
			       
			       ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, topic_name);
			       adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			       topic_spnr.setAdapter(adapter5);
			       
			       // The list is filled from the cached lesson-plan arrays read above.
			       CustomLessonPlanadapter adapter6 = new CustomLessonPlanadapter(LessonPlanActivity.this, teacher_name,uploaded_date,remark_,status_);
			        list.setAdapter(adapter6);
			       
					Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
			}
			
			 Lout = (ImageView)findViewById(R.id.imageView2);
		  	 // The logout button asks for confirmation and then wipes the stored login, the module
		  	 // flags and the back stack.
		  	 Lout.setOnClickListener(new View.OnClickListener() {
		  		
		  		public void onClick(View v) {
		  			
		  			AlertDialog.Builder builder = new AlertDialog.Builder(LessonPlanActivity.this);
		  			builder.setMessage(R.string.logouttext);
		  			builder.setCancelable(false)
		  					.setPositiveButton("OK",
		  							new DialogInterface.OnClickListener() {
		  								public void onClick(DialogInterface dialog,
		  										int id) {

		  									// Starts an IndexPage inner task; the outer instance
		  									// is created only because the task is a non-static
		  									// inner class. The argument is a random string:
		  									// Math.random() lies in [0, 1), so the value runs from
		  									// 1.0 to below 1001.0. For example, 0.25 gives
		  									// "251.0".
		  									IndexPage obj = new IndexPage();
		  									obj.new WorkerTaskAndroidUserdetails_FCM()
		  											.execute(String
		  													.valueOf((Math
		  															.random() * 1000) + 1));

		  									System.out
		  											.println("loginStatus OUTSIDE LOGOUT if"
		  													+ loginStatus);

		  									// Result 200 tells the caller that a logout happened;
		  									// it is set before finish so it is delivered.
		  									setResult(200);

		  									// On commit the editor applies clear() first, whatever
		  									// order it was called in, and then the null puts,
		  									// which remove keys, so the Login file ends up empty
		  									// either way.
		  									SharedPreferences.Editor editor1 = getSharedPreferences(
		  											"Login", 0).edit();

		  									editor1.putString("pwd", null);
		  									editor1.putString("usrname", null);
		  									editor1.putString("sch", null);
		  									editor1.putString("SchId", null);
		  									editor1.putBoolean("login", false);
		  									editor1.putString("fName", null);
		  									editor1.putString("lName", null);
		  									editor1.putString("mobilenum", null);
		  									editor1.putString("category", null);
		  									editor1.putString("ClassName", null);
		  									editor1.putString("WeekStartDay", null);
		  									editor1.putString("WeekEnd1", null);
		  									editor1.putString("WeekEnd2", null);
		  									editor1.putString("WeekEnd3", null);
		  									editor1.putString("TotalChild", null);
		  									editor1.putString("StudentRollno", null);
		  									
		  									editor1.putString("feebillstatus", null);
		  									editor1.putString("alertstatus", null);
		  									editor1.putString("MsgToSchstatus", null);
	  										editor1.clear();
	  										editor1.commit();
	  										
	  										// Home's static copies of the credentials are nulled
	  										// as well, because clearing the preference file does
	  										// not touch them.
	  										Home.usr1 = null;
		  									Home.pass1 = null;
		  									System.out
		  											.println("before finish"
		  													+ Home.usr1);
		  									
		  									
		  									// Module flags live in a separate index preference
		  									// file; putting null removes each listed key, while
		  									// any other keys in that file stay.
		  									SharedPreferences.Editor modulestatus1 = getSharedPreferences(
		  											"index", 0).edit();
		  									
		  									modulestatus1.putString("ClientIdStattus", null);
		  									modulestatus1.putString("SchoolNameStattus", null);
		  									modulestatus1.putString("PTypeStattus", null);
		  									modulestatus1.putString("SMSStattus", null);
		  									modulestatus1.putString("NewsStattus", null);
		  									modulestatus1.putString("TimeTableStattus", null);
		  									modulestatus1.putString("AssignmentStattus", null);
		  									modulestatus1.putString("ProgresAlertStattus", null);
		  									modulestatus1.putString("FeeStattus", null);
		  									modulestatus1.putString("MessageFromParentStattus", null);
		  									modulestatus1.putString("PhotoGalleryStattus", null);
		  									modulestatus1.putString("BusAlertStattus", null);
		  									modulestatus1.putString("BusDetail", null);
	  										
	  										modulestatus1.commit();
	  										
	  										// finish is called before Home is started. NEW_TASK
	  										// with CLEAR_TASK then removes every activity of the
	  										// task, so Home becomes the only one and back cannot
	  										// return here.
	  										finish();

	  										Intent homeIntent = new Intent(
	  												getApplicationContext(),
	  												Home.class);
	  										homeIntent.setFlags(
	          												Intent.FLAG_ACTIVITY_NEW_TASK 
	          												| Intent.FLAG_ACTIVITY_CLEAR_TASK);
	  										startActivity(homeIntent);
		  								}
		  							})
		  					.setNegativeButton("Cancel",
		  							new DialogInterface.OnClickListener() {
		  								public void onClick(DialogInterface dialog,
		  										int id) {
		  									// Cancel only closes the dialog; nothing is cleared.
		  									dialog.cancel();
		  								}
		  							});
		  			AlertDialog alert = builder.create();
		  			alert.show();
		  		}
		  	 });
		
			// Sessions have no placeholder row, so when the spinner reports position 0 after its
			// adapter is set, that is already a real session and the class fetch starts at once.
			session_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            @Override
	            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	            {
	              
	            	// Assigned before the connection check, so offline the choice is still
	            	// recorded even though nothing is fetched.
	            	selected_session = session_id[arg2];
	            	
	            	if(cd.isConnectingToInternet())
	    			{
	    				// The chosen session is kept for offline use: stored session rows are
	    				// deleted first, then this pair is inserted with the member key.
	    				dataBaseNew.deleteSESSION();
	    				
	    				dataBaseNew.insertSESSION(session_id[arg2], session[arg2], MemberId);
	    				
	    				// Clears every lower dropdown and the list, so nothing from the previous
	    				// session stays on screen while classes load.
	    				class_spnr.setAdapter(null);
	    				subject_spnr.setAdapter(null);
	    				chapter_spnr.setAdapter(null); 
	    			      topic_spnr.setAdapter(null);
	    			      month_spnr.setAdapter(null);
		    			  list.setAdapter(null);
	    				
	            	  new WorkerClassTask().execute();
	    			}
	    			else
	    			{
	    				Toast.makeText(LessonPlanActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
	    			}
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> arg0) {
	            }
	        });	
			
			
			
			// Class level: a real class choice fetches the months for that class and session.
			class_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            @Override
	            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	            {
	              
	            	// Both class fields change even for the placeholder row; selected_classname is
	            	// the text every list row shows.
	            	selected_classid = class_id[arg2];
	            	selected_classname = class_name[arg2];
	            	
	            	if(cd.isConnectingToInternet())
	    			{
	            		// The placeholder id is "Select class"; equalsIgnoreCase matches it to
	            		// "Select Class", so position 0, including the automatic selection after
	            		// the adapter is set, starts no fetch and clears nothing.
	            		if(!selected_classid.equalsIgnoreCase("Select Class"))
	            		{
	            	dataBaseNew.deleteCLASS();
    				
    				dataBaseNew.insertCLASS(class_id[arg2], class_name[arg2], MemberId);
    				
    				subject_spnr.setAdapter(null);
    				chapter_spnr.setAdapter(null);
    				topic_spnr.setAdapter(null);
    			    month_spnr.setAdapter(null);
    			    list.setAdapter(null);
	            		
	            		// Month follows class in the chain, so a class choice fetches months, not
	            		// subjects.
	            		new WorkerMonthTask().execute();
	            		}
	    			}
	    			else
	    			{
	    				Toast.makeText(LessonPlanActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
	    			}
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> arg0) {
	            }
	        });	
			
			// Month level: a real month choice fetches subjects filtered by class, session and
			// month.
			month_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            @Override
	            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	            {
	              
	            	selected_month = month_id[arg2];
	            	
	            	if(cd.isConnectingToInternet())
	    			{
	            		// The placeholder "Select Month" sits at index 0 of month_id, so the
	            		// automatic selection at position 0 is ignored here.
	            		if(!selected_month.equalsIgnoreCase("Select Month"))
	            		{
	            	
    				dataBaseNew.deleteMONTH();
    				
    				dataBaseNew.insertMONTH(month_id[arg2], month_name[arg2], MemberId);
    				
    				// The month dropdown keeps its own list; only the levels below it and the list
    				// are cleared.
    				subject_spnr.setAdapter(null);
    				chapter_spnr.setAdapter(null);
    				topic_spnr.setAdapter(null);
    			    list.setAdapter(null);
	            		
    				new WorkerSubjectTask().execute();
	            		}
	    			}
	    			else
	    			{
	    				Toast.makeText(LessonPlanActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
	    			}
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> arg0) {
	            }
	        });	
			
			subject_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            @Override
	            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	            {
	              
	            	// Recorded before the connection check, like every other level.
	            	selected_subjectid = subject_id[arg2];
	            	
	            	if(cd.isConnectingToInternet())
					{
	            		// Skips the "Select Subject" placeholder at position 0, so installing the
	            		// subject adapter does not start a chapter fetch by itself.
	            		if(!selected_subjectid.equalsIgnoreCase("Select Subject"))
	            		{
	            			
	            			dataBaseNew.deleteSUBJECT();
		    				
		    				dataBaseNew.insertSUBJECT(subject_id[arg2], subject_name[arg2], MemberId);
		    				
		    				// Subject clears chapter, topic and the list, the three things that
		    				// depend on it.
		    				chapter_spnr.setAdapter(null);
		    				topic_spnr.setAdapter(null);
		    			    list.setAdapter(null);
	            		new WorkerChapterTask().execute();
	            		}
					}
					else
					{
						Toast.makeText(LessonPlanActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
					}

	            	
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> arg0) {
	            }
	        });	
			
			chapter_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            @Override
	            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	            {
	              
	            	// Recorded even offline or for the placeholder; the chapter task reads it only
	            	// after a real choice.
	            	selected_chapterid = chapter_id[arg2];
	            	
	            	if(cd.isConnectingToInternet())
					{
						
	            		// Position 0 is the "Select Chapter" placeholder and starts nothing.
	            		if(!selected_chapterid.equalsIgnoreCase("Select Chapter"))
	            		{
	            			dataBaseNew.deleteCHAPTER();
		    				
		    				dataBaseNew.insertCHAPTER(chapter_id[arg2], chapter_name[arg2], MemberId);
		    				
		    				// Only the topic dropdown is cleared here; the list keeps its current
		    				// rows until a topic choice loads new ones.
		    				topic_spnr.setAdapter(null);
	            		new WorkerTopicTask().execute();
	            		}
					}
					else
					{
						Toast.makeText(LessonPlanActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
					}
	            	
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> arg0) {
	            }
	        });
			
			topic_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            @Override
	            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	            {
	              
	            	// Read into a local first, with selected_topicid reset to empty, so the field
	            	// only ever holds a real topic id. The placeholder or an offline pick leaves
	            	// it empty.
	            	String topic = topic_id[arg2];
	            	selected_topicid = "";
	            	
	            	if(cd.isConnectingToInternet())
					{
						
	            		if(!topic.equalsIgnoreCase("Select Topic"))
	            		{
	            		
	            		
	            		selected_topicid = topic_id[arg2];
	            		
	            		dataBaseNew.deleteTOPIC();
	    				
	    				dataBaseNew.insertTOPIC(topic_id[arg2], topic_name[arg2], MemberId);
	            		
	            		// The final step: topic is the last filter, so this loads the lesson-plan
	            		// rows for the list.
	            		new WorkerLessonPlanTask().execute();
	            		}
					}
					else
					{
						Toast.makeText(LessonPlanActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
					}
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> arg0) {
	            }
	        });	
			
   }//END ONCREATE METHOD
	
	//---------------------------SESSION------------------------
	private class WorkerSessionTask extends AsyncTask<String, Void, String> {

		/**
		 * Stays null on success. doInBackground sets it to "exception" when any part of the call
		 * or the parsing throws, and onPostExecute branches on it; the == test matches because
		 * both sides are the same string literal.
		 */
		String authenticated = null;
		String name;
		/**
		 * Number of child rows in the response; it sizes the session arrays.
		 */
		int count;
		String exceptiontext;

		/**
		 * No progress dialog here; the progress bar from the layout stands in for one and is
		 * hidden when the task finishes.
		 */
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... aurl) {

			SOAP_ACTION = "http://tempuri.org/SessionForLessonPlan";

			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SessionForLessonPlan";

			URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

			// The session request carries no parameters, unlike every later level.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			// dotNet switches ksoap2 to the encoding that ASMX-style services expect; every task
			// sets it the same way.
			envelope.dotNet = true;
			 envelope.setOutputSoapObject(request);
			 
			HttpTransportSE androidHttpTransport;
			try {
				androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The response's children are one complex row per session, each read by property
				// name below.
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count" + count);

				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}
				// Sized exactly to the row count with no placeholder, unlike the other levels; for
				// example, 3 rows fill indices 0 to 2.
				session = new String[count];
				session_id = new String[count];
				

				for (int i = 0; i < count; i++) 
				{

					// soapObject is a shared field reused by every task as scratch space for the
					// current row.
					soapObject = (SoapObject) result.getProperty(i);
					session[i] = soapObject.getProperty("SessionName").toString();
					session_id[i] = soapObject.getProperty("SessionId").toString();
					
				
				}// END FOR

			} catch (Exception e) {
				// Any failure, including a missing property or a failed cast, takes this path, and
				// the arrays may be partly filled.
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr"+exceptiontext);
			}

			return authenticated;
		}

		protected void onPostExecute(String unused) {

			// Hidden on every outcome, before the result is checked.
			progressBar.setVisibility(View.GONE);
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alert = new AlertDialog.Builder(LessonPlanActivity.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Server Error");
				alert.setMessage("Unable to connect to server, please contact the school.");
				 
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			     {
			            public void onClick(DialogInterface dialog, int whichButton) 
			            {
			            }
			     }); 
			 
			alert.show();
			}
			else if (session[0].toUpperCase().equals("BLANK")) 
			{
				
				
				// Reached when the first session name reads BLANK in any case, which the service
				// sends as its empty answer. The dropdown is then left without an adapter, so no
				// class fetch starts.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder.setMessage("No session available.");

				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
				
				session_spnr.setAdapter(null);
			}
			else {
				
				// Installing the adapter makes the spinner report position 0, which runs the
				// session listener and so starts the class fetch.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(LessonPlanActivity.this, android.R.layout.simple_spinner_item, session);
			       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			       session_spnr.setAdapter(adapter);
			       
			}

		}

	}
	
	
	//---------------------------CLASS----------------------------------
	private class WorkerClassTask extends AsyncTask<String, Void, String> {

		String authenticated = null;
		String name;
		int count;
		String exceptiontext;

		@Override
		protected void onPreExecute() {

			 // pd is a shared field: each task replaces it with its own blocking, non-cancelable
			 // dialog and dismisses it in onPostExecute.
			 pd = ProgressDialog.show(LessonPlanActivity.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... aurl) {

			SOAP_ACTION = "http://tempuri.org/ClassForLessonPlanDetail";

			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ClassForLessonPlanDetail";

			URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// Classes depend on the member and the session chosen in the session listener.
			request.addProperty("MemberId", MemberId);
			request.addProperty("SessionId", selected_session);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			 envelope.setOutputSoapObject(request);
			 
			HttpTransportSE androidHttpTransport;
			try {
				androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count" + count);

				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}
				// One slot larger than the row count: index 0 holds the placeholder and row i goes
				// to i+1. For example, 2 classes give [placeholder, c1, c2], so spinner position p
				// maps to server row p-1.
				class_id = new String[count+1];
				class_name = new String[count+1];
				
				class_id[0] = "Select class";
				class_name[0] = "Select class";
				

				for (int i = 0; i < count; i++) 
				{

					soapObject = (SoapObject) result.getProperty(i);
					class_id[i+1] = soapObject.getProperty("ClassId").toString();
					class_name[i+1] = soapObject.getProperty("ClassName").toString();
					
				
				}// END FOR

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr"+exceptiontext);
			}

			return authenticated;
		}

		protected void onPostExecute(String unused) {

			// Dismissed before any branch, so the dialog closes on errors too.
			pd.dismiss();
			progressBar.setVisibility(View.GONE);
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alert = new AlertDialog.Builder(LessonPlanActivity.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Server Error");
				alert.setMessage("Unable to connect to server, please contact the school.");
				 
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			     {
			            public void onClick(DialogInterface dialog, int whichButton) 
			            {
			            }
			     }); 
			 
			alert.show();
			}
			else if (class_id[1].toUpperCase().equals("BLANK")) 
			{
				
				
				// class_id[1] is the first real row; a value of BLANK in any case is the service's
				// empty answer.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder.setMessage("No class available.");

				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
				
				class_spnr.setAdapter(null);
			}
			else {
				// The new adapter's automatic position 0 is the placeholder, so the listener does
				// nothing until the user picks a class.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(LessonPlanActivity.this, android.R.layout.simple_spinner_item, class_name);
			       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			       class_spnr.setAdapter(adapter);
			}

		}

	}
	
	//---------------------------SUBJECT----------------------------------
	private class WorkerSubjectTask extends AsyncTask<String, Void, String> {

		String authenticated = null;
		String name;
		int count;
		String exceptiontext;

		@Override
		protected void onPreExecute() {

			 pd = ProgressDialog.show(LessonPlanActivity.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... aurl) {

			SOAP_ACTION = "http://tempuri.org/SubjectForLessonPlanDetail";

			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SubjectForLessonPlanDetail";

			URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// Subjects are filtered by class, session, month and member, all values left by the
			// listeners above in the chain.
			request.addProperty("ClassId", selected_classid);
			request.addProperty("SessionId", selected_session);
			request.addProperty("MonthId", selected_month);
			request.addProperty("MemberId", MemberId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			 envelope.setOutputSoapObject(request);
			 
			HttpTransportSE androidHttpTransport;
			try {
				androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count" + count);

				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}
				// Same layout as the class arrays: placeholder at 0 and server rows shifted up by
				// one.
				subject_id = new String[count+1];
				subject_name = new String[count+1];
				
				subject_id[0] = "Select Subject";
				subject_name[0] = "Select Subject";
				

				for (int i = 0; i < count; i++) 
				{

					soapObject = (SoapObject) result.getProperty(i);
					subject_id[i+1] = soapObject.getProperty("SubjectId").toString();
					subject_name[i+1] = soapObject.getProperty("SubjectName").toString();
					
				
				}// END FOR

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr"+exceptiontext);
			}

			return authenticated;
		}

		protected void onPostExecute(String unused) {

			pd.dismiss();
			
			progressBar.setVisibility(View.GONE);
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alert = new AlertDialog.Builder(LessonPlanActivity.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Server Error");
				alert.setMessage("Unable to connect to server, please contact the school.");
				 
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			     {
			            public void onClick(DialogInterface dialog, int whichButton) 
			            {
			            }
			     }); 
			 
			alert.show();
			}
			else if (subject_id[1].toUpperCase().equals("BLANK")) 
			{
				
				
				// The first real subject id reading BLANK means there are no subjects for this
				// filter.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder.setMessage("No subjects available.");

				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
				
				subject_spnr.setAdapter(null);
			}
			else {
				
				// Position 0 is the placeholder, so the chapter fetch waits for a real pick.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(LessonPlanActivity.this, android.R.layout.simple_spinner_item, subject_name);
			       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			       subject_spnr.setAdapter(adapter);
			}

		}

	}
	
	//---------------------------CHAPTER----------------------------------
	private class WorkerChapterTask extends AsyncTask<String, Void, String> {

		String authenticated = null;
		String name;
		int count;
		String exceptiontext;

		@Override
		protected void onPreExecute() {

			 pd = ProgressDialog.show(LessonPlanActivity.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... aurl) {

			SOAP_ACTION = "http://tempuri.org/ChapterForLessonPlanDetail";

			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ChapterForLessonPlanDetail";

			URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// Chapters depend on class, subject and month; session and member are not sent.
			request.addProperty("ClassId", selected_classid);
			request.addProperty("SubjectId", selected_subjectid);
			request.addProperty("MonthId", selected_month);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			 envelope.setOutputSoapObject(request);
			 
			HttpTransportSE androidHttpTransport;
			try {
				androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count" + count);

				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}
				// Placeholder at index 0, rows shifted by one, as with the other levels.
				chapter_id = new String[count+1];
				chapter_name = new String[count+1];
				
				chapter_id[0] = "Select Chapter";
				chapter_name[0] = "Select Chapter";
				

				for (int i = 0; i < count; i++) 
				{

					soapObject = (SoapObject) result.getProperty(i);
					chapter_id[i+1] = soapObject.getProperty("ChapterId").toString();
					chapter_name[i+1] = soapObject.getProperty("ChapterName").toString();
					
				
				}// END FOR

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr"+exceptiontext);
			}

			return authenticated;
		}

		protected void onPostExecute(String unused) {

			pd.dismiss();
			progressBar.setVisibility(View.GONE);
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alert = new AlertDialog.Builder(LessonPlanActivity.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Server Error");
				alert.setMessage("Unable to connect to server, please contact the school.");
				 
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			     {
			            public void onClick(DialogInterface dialog, int whichButton) 
			            {
			            }
			     }); 
			 
			alert.show();
			}
			else if (chapter_id[1].toUpperCase().equals("BLANK")) 
			{
				
				
				// BLANK in the first real chapter id is the empty marker.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder.setMessage("No chapters available.");

				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
				
				chapter_spnr.setAdapter(null);
			}
			else {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(LessonPlanActivity.this, android.R.layout.simple_spinner_item, chapter_name);
			       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			       chapter_spnr.setAdapter(adapter);
			}

		}

	}
	
	//---------------------------TOPIC----------------------------------
	private class WorkerTopicTask extends AsyncTask<String, Void, String> {

		String authenticated = null;
		String name;
		int count;
		String exceptiontext;

		@Override
		protected void onPreExecute() {

			 pd = ProgressDialog.show(LessonPlanActivity.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... aurl) {

			SOAP_ACTION = "http://tempuri.org/TopicForLessonPlanDetail";

			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "TopicForLessonPlanDetail";

			URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// Topics need all four earlier ids except session.
			request.addProperty("ClassId", selected_classid);
			request.addProperty("SubjectId", selected_subjectid);
			request.addProperty("MonthId", selected_month);
			request.addProperty("ChapterId", selected_chapterid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			 envelope.setOutputSoapObject(request);
			 
			HttpTransportSE androidHttpTransport;
			try {
				androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count" + count);

				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}
				// Placeholder at index 0 and server rows shifted by one.
				topic_id = new String[count+1];
				topic_name = new String[count+1];
				
				topic_id[0] = "Select Topic";
				topic_name[0] = "Select Topic";
				

				for (int i = 0; i < count; i++) 
				{

					soapObject = (SoapObject) result.getProperty(i);
					topic_id[i+1] = soapObject.getProperty("TopicId").toString();
					topic_name[i+1] = soapObject.getProperty("TopicName").toString();
					
				
				}// END FOR

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr"+exceptiontext);
			}

			return authenticated;
		}

		protected void onPostExecute(String unused) {

			// Only the dialog is closed here; the layout progress bar is not touched by this task.
			pd.dismiss();
			
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alert = new AlertDialog.Builder(LessonPlanActivity.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Server Error");
				alert.setMessage("Unable to connect to server, please contact the school.tpopic");
				 
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			     {
			            public void onClick(DialogInterface dialog, int whichButton) 
			            {
			            }
			     }); 
			 
			alert.show();
			}
			else if (topic_id[1].toUpperCase().equals("BLANK")) 
			{
				
				// BLANK in the first real topic id means there are no topics for the chapter.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder.setMessage("No topic available.");

				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
				
				topic_spnr.setAdapter(null);
			}
			else {
				// The topic listener skips the automatic position 0 placeholder, so the
				// lesson-plan fetch waits for a real topic.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(LessonPlanActivity.this, android.R.layout.simple_spinner_item, topic_name);
			       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			       topic_spnr.setAdapter(adapter);
			}

		}

	}
	
//----------------------------------------------------------------
	private class WorkerMonthTask extends AsyncTask<String, Void, String> {

		String authenticated = null;
		String name;
		int count;
		String exceptiontext;

		@Override
		protected void onPreExecute() {

			// Shown over the whole screen until onPostExecute.
			pd = ProgressDialog.show(LessonPlanActivity.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... aurl) {

			SOAP_ACTION = "http://tempuri.org/MonthForLessonPlanDetail";

			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MonthForLessonPlanDetail";

			URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// Months depend on class and session only.
			request.addProperty("ClassId", selected_classid);
			request.addProperty("SessionId", selected_session);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			 envelope.setOutputSoapObject(request);
			 
			HttpTransportSE androidHttpTransport;
			try {
				androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count" + count);

				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}
				// For example, 2 months give month_id [placeholder, m1, m2], so month spinner
				// position 2 sends m2.
				month_id  = new String[count+1];
				month_name = new String[count+1];
				

				month_id[0] = "Select Month";
				month_name[0] = "Select Month";
				
				for (int i = 0; i < count; i++) 
				{

					soapObject = (SoapObject) result.getProperty(i);
					month_id[i+1] = soapObject.getProperty("MonthId").toString();
					month_name[i+1] = soapObject.getProperty("MonthName").toString();
					
				
				}// END FOR

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("---------rr"+exceptiontext);
			}

			return authenticated;
		}

		protected void onPostExecute(String unused) {

			// Like the topic task, this closes only the dialog and leaves the progress bar as it
			// is.
			pd.dismiss();
			
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alert = new AlertDialog.Builder(LessonPlanActivity.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Server Error");
				alert.setMessage("Unable to connect to server, please contact the school.");
				 
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			     {
			            public void onClick(DialogInterface dialog, int whichButton) 
			            {
			            }
			     }); 
			 
			alert.show();
			}
			else if (month_id[1].toUpperCase().equals("BLANK")) 
			{
				
				
				// BLANK in the first real month id is the service's empty answer, so the month
				// dropdown is left empty.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder.setMessage("No month available.");

				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
				
				month_spnr.setAdapter(null);
			}
			else {
				// Installing this adapter selects the placeholder, so subjects load only after the
				// user picks a month.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(LessonPlanActivity.this, android.R.layout.simple_spinner_item, month_name);
			       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			       month_spnr.setAdapter(adapter);
			}

		}

	}
//---------------------------LESSION PLAN----------------------------------
	private class WorkerLessonPlanTask extends AsyncTask<String, Void, String> {

		String authenticated = null;
		String name;
		int count;
		String exceptiontext;

		@Override
		protected void onPreExecute() {

			 pd = ProgressDialog.show(LessonPlanActivity.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... aurl) {

			SOAP_ACTION = "http://tempuri.org/LessonPlanTeacherDetail";

			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "LessonPlanTeacherDetail";

			URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			// The lesson plan is filtered by all six selections gathered along the chain.
			request.addProperty("SessionId", selected_session);
			request.addProperty("ClassId", selected_classid);
			request.addProperty("SubjectId", selected_subjectid);
			request.addProperty("MonthId", selected_month);
			request.addProperty("ChapterId", selected_chapterid);
			request.addProperty("TopicId", selected_topicid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			 envelope.setOutputSoapObject(request);
			 
			HttpTransportSE androidHttpTransport;
			try {
				androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count" + count);

				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");
				}
				// Sized exactly to the row count with no placeholder, so index 0 is the first real
				// row and the adapter shows every entry.
				teacher_name = new String[count];
				uploaded_date = new String[count];
				remark_ = new String[count];
				status_ = new String[count];
				

				// The cached plans are cleared just before parsing and each parsed row is written
				// back with the member key, so the offline path in onCreate shows what this fetch
				// stored.
				dataBaseNew.deleteLESSIONPLAN();
				
				for (int i = 0; i < count; i++) 
				{

					soapObject = (SoapObject) result.getProperty(i);
					teacher_name[i] = soapObject.getProperty("TeacherName").toString();
					uploaded_date[i] = soapObject.getProperty("CreatedDate").toString();
					remark_[i] = soapObject.getProperty("Remark").toString();
					status_[i] = soapObject.getProperty("Status").toString();
					
					// Written row by row inside the loop, so a failure part-way through leaves the
					// rows parsed so far in the cache.
					dataBaseNew.insertLessonPlan(teacher_name[i], uploaded_date[i], remark_[i], status_[i], MemberId);
					
				
				}// END FOR

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(String unused) {

			
			pd.dismiss();
			progressBar.setVisibility(View.GONE);
			// The error message here names the lesson plan step, unlike the generic one used by
			// earlier levels.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alert = new AlertDialog.Builder(LessonPlanActivity.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Server Error");
				alert.setMessage("Unable to connect to server, please contact the school.Lesson Plan");
				 
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			     {
			            public void onClick(DialogInterface dialog, int whichButton) 
			            {
			            }
			     }); 
			 
			alert.show();
			}
			else if (teacher_name[0].toUpperCase().equals("BLANK")) 
			{
				
				
				// A first teacher name of BLANK in any case is the empty answer, so the list is
				// emptied instead of showing that row.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LessonPlanActivity.this);
				builder.setMessage("No Lesson Plan available.");

				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
				
				list.setAdapter(null);
			}
			else 
			{	
				
				 // The adapter keeps references to these four arrays, so each row shows the
				 // fetched values at that index.
				 CustomLessonPlanadapter adapter = new CustomLessonPlanadapter(LessonPlanActivity.this, teacher_name,uploaded_date,remark_,status_);
			        list.setAdapter(adapter);
			      
			}

		}

	}

	
	//------------------ADAPTER--------------------------------
	public class CustomLessonPlanadapter extends BaseAdapter {
		Context context;
		/**
		 * Parallel arrays for the rows; getCount uses teacher_name alone, so the other three must
		 * be at least as long.
		 */
		String[] teacher_name,uploaded_date,remark_,status_;
		LayoutInflater inflter;
		TextView animal;
		ImageView icon;
		/**
		 * The arrays are stored as passed, not copied.
		 */
		public CustomLessonPlanadapter(Context applicationContext, String[] teacher_name, String[] uploaded_date,String[] remark_,String[] status_) {
			this.context = applicationContext;
			this.teacher_name = teacher_name;
			this.uploaded_date = uploaded_date;
			this.remark_ = remark_;
			this.status_ = status_;
			
			inflter = (LayoutInflater.from(applicationContext));
		}
		@Override
		public int getCount() {
			// One row per entry; an empty array gives an empty list.
			return teacher_name.length;
		}
		@Override
		public Object getItem(int i) {
			// No item objects are exposed; rows are built straight from the arrays in getView.
			return null;
		}
		@Override
		public long getItemId(int i) {
			return 0;
		}
		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			// A new row is inflated on every call and the recycled view is ignored, so no state
			// carries over between rows.
			view = inflter.inflate(R.layout.lession_plan_row, null);
			pos = i;
			TextView tv1 = (TextView) view.findViewById(R.id.chapter_tv);
			TextView tv2 = (TextView) view.findViewById(R.id.class_tv);
			TextView tv3 = (TextView) view.findViewById(R.id.reamark_tv);
			TextView tv4 = (TextView) view.findViewById(R.id.uploadedby_tv);
			// The chapter_tv view shows the teacher name for this row.
			tv1.setText(teacher_name[i]);
			// Every row shows the same text: the current selected_classname, not a per-row value.
			tv2.setText(selected_classname);
			
			// Status and date are combined; status S and date D give "(S) D".
			tv4.setText("("+status_[i]+") "+uploaded_date[i]);
			
			// The remark is not shown in the row itself; tapping the remark view opens it in a
			// full-screen dialog.
			tv3.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View arg0) {
                	
                	 // A full-screen dialog with no title holds a WebView and an exit button from
                	 // the remark_dialog layout.
                	 final Dialog alertdialogbuilder2 = new Dialog(
                             LessonPlanActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                     alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                     alertdialogbuilder2.setContentView(R.layout.remark_dialog);

                     alertdialogbuilder2.show();
                     
                     // The activity field web is replaced on each tap and points at the most
                     // recently opened dialog's WebView.
                     web = (WebView)alertdialogbuilder2.findViewById(R.id.webview);
                     
                     ImageButton iView = (ImageButton) alertdialogbuilder2.findViewById(R.id.btn_exit);
                     iView.setOnClickListener(new View.OnClickListener() {

                         public void onClick(View v) 
                         {
                             // cancel closes the dialog; the activity and the list stay as they
                             // were.
                             alertdialogbuilder2.cancel();
                         }                   
                     });

                     web.getSettings();

                     // i is final, so the listener reads the row it was built for; the remark
                     // string is loaded as UTF-8 HTML content rather than from a URL.
                     web.loadData(remark_[i], "text/html;  charset=utf-8", "UTF-8");
                
                }
                });
			
		
			return view;
		}
	}
}
