/*
 * Shows one class's syllabus for a chosen month and subject. Three AsyncTasks run in a fixed
 * chain, each calling a SOAP service: WorkerTaskMonth fills the month spinner, a month pick starts
 * WorkerTaskSubject to fill the subject spinner, and a subject pick starts WorkerTaskSyllabus to
 * show the text. onCreate reads the logged-in user from the "Login" preferences and takes the
 * child either from those preferences or from intent extras. It then starts the chain, or rebuilds
 * the screen from the month list cached in the "preference" store and from the two syllabus
 * databases. The tasks and listeners share activity and static fields such as ClassName, monid and
 * subject_name, which each request reads at run time.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity whose fields hold both screen state and request parameters. SchId and ClassName come
 * from login data or extras; monid and subject_name are set by the spinner listeners and read by
 * the worker tasks' background threads.
 */
public class ShowSyllabus_Grn extends Activity{

	Button news;
	Button nxt;
	Button prev;
	public static String name;
	public static String email;
	String category;
	String WeekStartDay;
	/**
	 * Static, and sent as the ClassName property of all three SOAP requests. For two or more
	 * children, onCreate overwrites it with the "STDclass" intent extra, so the fetched syllabus
	 * follows the chosen child.
	 */
	public static String ClassName;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	String TotalChild;
	String lName;
	String mobileNum;
	String SchId;
    String schoolname;
    String fName;
    String lastName;
    String firstName;
    String authenticated;
     public static String mobilenum;
    AlertDialogManager alert = new AlertDialogManager();
    String Class;
    Boolean loginStatus;
    ImageView exitBtn;
    ImageView Lout;
    int sub;
    Boolean GCMPageStatus;
    String membertype;
    private Handler myHandler = new Handler();
	int totalSMS = 0;
	int firstIndex = 1;
	int lastIndex = 5;
		
	String StdUSERID;
	public static String StdCODE;
	String StdCode = "";
	String StdCLASSID;
	String StdClass = "";
	public static Editor Ed;
	String StudentCode;
	String Stdrollno = "";
	String StudentRollno;
	ConnectionDetector cd;
	static boolean active2;

	/**
	 * prefs is pointed at the "preference" store in onCreate and in WorkerTaskMonth. The keys
	 * _size, _array<i> and _arrayid<i> hold the month list from the last successful month request.
	 */
	public static SharedPreferences prefs,prefs1;

	TextView head;
	TextView heading;
	TextView tv1;
	TextView tv2;
	String lastupdate;
	String[] items;
	String[] itemsid;
	String memberType;
	public String Syllabus;

	/**
	 * Stays empty until a month search loop finds the starting month. Each loop tests its length
	 * to decide between advancing newmonth and stopping, so it must be empty when a search begins.
	 */
	String str_MonthName = "";
	int str_MonthNo;
	/**
	 * Month number from 1 to 12 tried by the search loops; after 12 it wraps back to 1.
	 */
	int newmonth;
	String new_topic;

	WorkerTaskSyllabus workersyllabus;

	static String regId;
	/**
	 * Static database helpers, recreated in several listeners. datmanager receives subject names
	 * through insertsub and databasemanager receives syllabus text through insertSMS; the cached
	 * views in onCreate read both back.
	 */
	static MySyllabusSubjectDataBaseManager_Grn datmanager;
	static MySyllabusDataBaseManager_Grn databasemanager;
	/**
	 * Both are static and set by the spinner listeners. WorkerTaskSubject and WorkerTaskSyllabus
	 * send them as the Subject and MonthNo properties from their background threads, so a listener
	 * must assign them before it starts a task.
	 */
	public static String subject_name;
	public static String monid;
	AsyncTask<Void, Void, Void> mRegisterTask;

	String[] Sub_items;
	/**
	 * Shared by all three workers. Each doInBackground assigns all four before it builds its
	 * request, so the task that ran last decides their values.
	 */
	private static String SOAP_ACTION,  NAMESPACE,METHOD_NAME,URL;
	Spinner subjectSpiner, MonthSpiner;
	SoapObject result, soapObject;
	WorkerTaskMonth worker;
	WorkerTaskSubject wSub;
	private static int myProgress;
	private ProgressBar progressBar;
	ProgressDialog pd;
	/**
	 * Subject names read back from datmanager in the cached paths. The subject listeners index it
	 * by spinner position, so it must be the list the current adapter was built from.
	 */
	ArrayList<String> data1 = new ArrayList<String>();
	Object Mon_nameget;
	Object Subget;
	String ClassId;
	String Month;
	TextView content_view, footer_view;
	String StudentUserId;
	String stclass;
	
	/**
	 * Builds the screen, wires exit and logout and works out which child to show, then takes one
	 * route. Offline with a cached month list, it rebuilds both spinners from local storage;
	 * offline without one, it alerts and closes. Online with a cached list and stored subjects, it
	 * shows the cached data and refreshes from its listeners. In every other online case it starts
	 * WorkerTaskMonth at once.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView; Android throws if it is
		// requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.syllabuslayout_grn);

		System.out.println("before imgbtn");

		content_view = (TextView) findViewById(R.id.text_con);
		footer_view = (TextView) findViewById(R.id.text_foot);

		exitBtn=(ImageView)findViewById(R.id.imageView1);
		
		exitBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// TotalChild is the string read from preferences further down. With fewer than two
				// children the activity just closes; otherwise the caller receives result code 100
				// before the close.
				if (Integer.parseInt(TotalChild)<2){
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
				finish();
				}
				else{
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}
			}

		});

		Lout=(ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logout asks for confirmation first. Only OK changes anything; Cancel just
				// dismisses the dialog.
				AlertDialog.Builder b = new AlertDialog.Builder(ShowSyllabus_Grn.this);
				b.setMessage(R.string.logouttext);
				b.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// Starts IndexPage's WorkerTaskAndroidUserdetails_FCM
										// task, passing a random number from 1 up to just under
										// 1001 as its text argument.
										IndexPage ttt = new IndexPage();
										ttt.new WorkerTaskAndroidUserdetails_FCM().execute((Math
												.random() * 1000 + 1) + "");

										// Writes logout_status "false" through Home.splogin before
										// the login data below is cleared.
										Ed = Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();
										
										// Result 200 is set before finish so the caller receives
										// it; onActivityResult at the end passes the same code on
										// from screens opened above this one.
										setResult(200);
										
										// Nulls the listed keys and sets login to false, so the
										// loginStatus check in onCreate reads false on the next
										// start.
										SharedPreferences sharedPreferences = getSharedPreferences("Login",Activity.MODE_PRIVATE);

										Editor editor = sharedPreferences.edit();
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
										editor.putString("WeekStartDay", null);
										editor.putString("WeekEnd1", null);
										editor.putString("WeekEnd2", null);
										editor.putString("WeekEnd3", null);
										editor.putString("TotalChild", null);
										editor.putString("StudentRollno", null); 
										editor.putString("feebillstatus", null); 
										editor.putString("alertstatus", null); 
										editor.putString("MsgToSchstatus", null); 
										editor.putString("StudentCode", null);
										
										editor.commit();

										Home.usr1 = null;
										Home.pass1 = null;
										
										System.out.println("before finish"+Home.usr1);
										
										// finish comes before the start of Home; NEW_TASK with
										// CLEAR_TASK clears the existing task so Home starts in a
										// fresh one.
										finish();
										
										Intent mainIntent = new Intent(getApplicationContext(), Home.class);
										mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(mainIntent);

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = b.create();
				alert.show();

			}
		});

		System.out.println("Inside SHOwbus alert");
		// cd is used once below, to choose between the offline and online routes.
		cd = new ConnectionDetector(getApplicationContext());
	
				System.out.println("Internet Connected");
			
			System.out.println("loginStatus = " + loginStatus);

			tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
			
			head = (TextView) findViewById(R.id.head_time);
			
			MonthSpiner = (Spinner) findViewById(R.id.sp_month);
			subjectSpiner = (Spinner) findViewById(R.id.sp_Subject);

			// Home.sp1 is pointed at the "Login" store here, so every read below comes from the
			// same file the logout handler clears.
			Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);

			loginStatus = Home.sp1.getBoolean("login", false);

			if (loginStatus) {

				firstName = Home.sp1.getString("fName", null);
				lastName = Home.sp1.getString("lName", null);
				mobileNum =Home.sp1.getString("mobilenum", null);
				SchId = Home.sp1.getString("SchId", null);
				schoolname = Home.sp1.getString("sch", null);

				StudentRollno = Home.sp1.getString("StudentRollno", null);

				System.out.println("RollNo=" + StudentRollno);

				name = Home.sp1.getString("usrname", null);
				System.out.println("name=" + name);
				email = Home.sp1.getString("mobilenum", null);
				category = Home.sp1.getString("category", null);
				ClassName = Home.sp1.getString("ClassName", null);
				WeekStartDay = Home.sp1.getString("WeekStartDay", null);
				WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
				TotalChild = Home.sp1.getString("TotalChild", null);
				System.out.println(TotalChild);
				StudentRollno = Home.sp1.getString("StudentRollno", null);

				System.out.println("Roll no is=" + StudentRollno);
				StudentCode = Home.sp1.getString("StudentCode", null);

				System.out.println("sssssssssssssssssscccccccode=" + StudentCode);
				ClassId = Home.sp1.getString("ClassId", null);

				System.out.println("ClassId=" + ClassId);
				StudentUserId = Home.sp1.getString("StudentUserId", null);

				System.out.println("StudentUserId=" + StudentUserId);
			}

			// With fewer than two children the child is the logged-in account's own. With two or
			// more, the caller passes the chosen child's code, user id, class id and class name as
			// extras.
			if (Integer.parseInt(TotalChild) < 2) {
				if (category.equals("Student")) {
					System.out.println("inside if of category");
					// For a Student login the user id is the part of the user name before the
					// first "@", so "r7@k" gives "r7". A name without "@" is used whole.
					StdUSERID = name.split("@")[0];
					StdCLASSID = ClassId;
					Class = ClassName;
					StdCODE = StudentCode;
				}

				else {
					System.out.println("inside else of category");

					StdUSERID = StudentUserId;
					StdCLASSID = ClassId;
					Class = ClassName;
					StdCODE = StudentCode;

				}
			}

			else {

				// When extras are present they replace ClassName, which every SOAP request sends.
				// Without extras, the preference value read above stays in place.
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					StdCODE = extras.getString("STDCode");
					StdUSERID = extras.getString("STDuserid");
					StdCLASSID = extras.getString("STDclassid");
					ClassName = extras.getString("STDclass");
				}
			}

			// Created before any route is chosen, so SelectTIME, Selectmsg and selectsub can be
			// called from the branches below.
			databasemanager= new MySyllabusDataBaseManager_Grn(getApplicationContext());
			datmanager= new MySyllabusSubjectDataBaseManager_Grn(getApplicationContext());

			String stringHeadline = "Welcome";
			stringHeadline = stringHeadline.toUpperCase();

			String text = stringHeadline + " " + firstName + " " + lastName;

			tv1.setText(text);
			tv2.setText(schoolname);

			Calendar c = Calendar.getInstance();
			int mDate = c.get(Calendar.DATE);
			int mMonth = c.get(Calendar.MONTH);
			System.out.println("month = "+mMonth);
			int mYear = c.get(Calendar.YEAR);

			// Calendar.MONTH counts from 0, so 1 is added: month index 2 is written as 3, with no
			// zero padding. The string is shown as the update time and saved with each fetched
			// syllabus.
			lastupdate = String.valueOf(mDate) + "/" + String.valueOf(mMonth + 1)
					+ "/" + String.valueOf(mYear);

			// Offline route: nothing is requested. The screen is rebuilt from the cached month
			// list and the two databases.
			if (!cd.isConnectingToInternet()) {

				Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
				// Shows the time returned by databasemanager.SelectTIME instead of today's date.
				String lastTime= databasemanager.SelectTIME();
				head.setText("Last Update "+lastTime);
				ShowSyllabus.prefs = getSharedPreferences("preference", 0);
				prefs = getSharedPreferences("preference", 0);
				// _size is the number of cached months written by WorkerTaskMonth. Zero means no
				// month list was saved, which leads to the alert and close at the end of this
				// branch.
				int s = prefs.getInt("_size", 0);
			if (s > 0) {

				String[] array1 = new String[s];
				String[] array2 = new String[s];

				for (int i = 0; i < s; i++) {
					array1[i] = prefs.getString("_array" + i, null);
					array2[i] = prefs.getString("_arrayid" + i, null);

				}

				ArrayAdapter adapter = new ArrayAdapter<String>(
						ShowSyllabus_Grn.this, android.R.layout.simple_spinner_item,
						array1);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				MonthSpiner.setAdapter(adapter);

				final String[] array = array1;
				final String[] arrayid = array2;

				String[] storedMonth = datmanager.Selectmsg();
				// Starts from the first value Selectmsg returns, parsed as a month number. When
				// that array is empty it starts from the current month (Calendar month + 1).
				newmonth = storedMonth.length > 0 ? Integer.parseInt(storedMonth[0]) : mMonth + 1;

				// step forward from the stored month until a month with a syllabus is found
				for (int j = 0; j < 12 - array.length; j++) {
					for (int i = 0; i < array.length; i++) {
						// Example: cached month numbers 4, 5, 6 and a start of 2. Pass 0 misses
						// and moves to 3, pass 1 moves to 4, and pass 2 matches at index 0 and
						// selects it. If no listed month is reached within 12 minus length passes,
						// setSelection is never called and the spinner keeps its first item.
						if (newmonth == Integer.parseInt(array2[i])) {

							str_MonthNo = Integer.parseInt(array2[i]);
							str_MonthName = array1[i];
							Arrays.asList(array).indexOf(i);
							// indexOf looks up the name, so p is the first position holding that
							// name; when month names are distinct it equals i.
							int p = Arrays.asList(array).indexOf(str_MonthName);

							MonthSpiner.setSelection(p);

							break;
						}

					}

					// An empty name means this pass found nothing, so newmonth advances, wrapping
					// from 12 to 1. A found name ends the search.
					if ((str_MonthName.length() == 0)) {
						
						if (newmonth < 12) {
							newmonth++;
						} else {
							newmonth = 1;
						}
					} else {
						break;
					}

				}

				// The spinner reports its selected item once it is laid out, so this listener runs
				// when the screen opens as well as on each user pick.
				MonthSpiner
					.setOnItemSelectedListener(new OnItemSelectedListener() {

						public void onItemSelected(
								AdapterView<?> parentView,
								View selectedItemView,
								int position, long id) {

							// array and arrayid are final copies of the cached lists, so this
							// listener can index them by the picked position.
							monid = arrayid[position];

							Mon_nameget = array[position];
							databasemanager = new MySyllabusDataBaseManager_Grn(getApplicationContext());
							datmanager = new MySyllabusSubjectDataBaseManager_Grn(getApplicationContext());
							data1=datmanager.selectsub();
							
							// With no stored subjects the cached screen has nothing to show, so
							// the else branch alerts and its OK closes the activity.
							if(data1.size()>0){
							
								ArrayAdapter adapter = new ArrayAdapter<String>(ShowSyllabus_Grn.this, android.R.layout.simple_spinner_item,data1);
								adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								subjectSpiner.setAdapter(adapter);
								
								subjectSpiner.setOnItemSelectedListener(new OnItemSelectedListener() {
										
									@Override
									public void onItemSelected(
											AdapterView<?> parentView,
											View selectedItemView,
											int position, long id) {
									
										 // data1 is the list behind this adapter, so the position
										 // maps straight to a subject name.
										 subject_name = data1.get(position);
										 if(data1.size()>0){
											
											 databasemanager = new MySyllabusDataBaseManager_Grn(getApplicationContext());
											 
											 ArrayList<String> data3= new ArrayList<String>();
											 // As used below, index 0 of the returned list is the
											 // topic markup and index 1 the composer name. An
											 // empty list ends in an alert whose OK does nothing.
											 data3= databasemanager.selectSMS();
											 if(data3.size()>0){
												
												// Hindi and Sanskrit get the shusha.ttf asset
												// typeface at size 18. Other subjects go back to the
												// default typeface but keep whatever size was set
												// before.
												if(subject_name.equals("Sanskrit") || subject_name.equals("Hindi")){
													Typeface type = Typeface.createFromAsset(getAssets(), "shusha.ttf");//for hindi
													content_view.setTypeface(type);
													
													String topic = "<html><head><meta http-equiv=content-typecontent=text/html;charset=UTF-8><style>@font-face {font-family: MyFont;src: url('file:///android_asset/fonts/shusha.ttf');}h3 { font-family:MyFont }</style> </head><body>" + data3.get(0)+ "</body></html>";
													content_view.setText("");
						
													content_view.setTextSize(18);
													// Html.fromHtml turns the stored markup into styled
													// text. The "" + prefix turns a null topic into the
													// text "null" instead of passing null.
													content_view.setText( Html.fromHtml("" + data3.get(0)));
													// ScrollingMovementMethod lets the TextView scroll
													// long topics by itself.
													content_view.setMovementMethod(new ScrollingMovementMethod());
													String composedBy="Composed by: " +data3.get(1);
													footer_view.setText(composedBy);
														
												}
												else{
														
													content_view.setTypeface(Typeface.DEFAULT);
													content_view.setText(Html.fromHtml("" + data3.get(0)));
						
													content_view.setMovementMethod(new ScrollingMovementMethod());
													String composedBy="Composed by: " +data3.get(1);
													footer_view.setText(composedBy);
									
												}
											 }
											 else{
													// A pick with no stored syllabus only alerts; this
													// OK handler leaves the activity open.
													head.setText("Internet is not connected");
													AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_Grn.this);
													builder.setMessage("Please check your internet connection.");
													builder.setPositiveButton("Ok",
														    new DialogInterface.OnClickListener() {
														        public void onClick(DialogInterface dialog, int which) {
														    			}
														    });

													 AlertDialog alert = builder.create();
													 alert.show();
												}
									
										 }else{
											 // Subject picks come from data1, so this branch is
											 // reached only if the list emptied after the adapter
											 // was built; here OK closes the activity.
											 head.setText("Internet is not connected");
											 AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_Grn.this);
											 builder.setMessage("Please check your internet connection.");
											 builder.setPositiveButton("Ok",
													 new DialogInterface.OnClickListener() {
										    public void onClick(DialogInterface dialog, int which) {
										  			finish();
										  			}
												});
												AlertDialog alert = builder.create();
												alert.show();
										 }
									}
										
									@Override
									public void onNothingSelected(
											AdapterView<?> arg0) {
											
									}
								});
								
							}else{
								head.setText("Internet is not connected");
								AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_Grn.this);
								builder.setMessage("Please check your internet connection.");
								builder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
											finish();
								}
								});

								AlertDialog alert = builder.create();
								alert.show();
							
							}
							
						}

						public void onNothingSelected(
								AdapterView<?> parent) {
						}
					});
				
			} else {
				// Offline with no cached month list nothing can be shown, so OK closes the
				// activity.
				head.setText("Internet is not connected");
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_Grn.this);
				builder.setMessage(
						"Please check your internet connection.")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										finish();

									}
								});

				AlertDialog alert = builder.create();
				alert.show();
			}

			} else {

				// Online route: the header shows today's date as the update time.
				head.setText("Last Update "+ lastupdate);
				
				prefs = getSharedPreferences("preference", 0);
				int s = prefs.getInt("_size", 0);
			
				if (s > 0) {

					String[] array1 = new String[s];
					String[] array2 = new String[s];

					for (int i = 0; i < s; i++) {
						array1[i] = prefs.getString("_array" + i, null);
						array2[i] = prefs.getString("_arrayid" + i, null);

					}
				System.out.println("kjdsfhksdh kifhdfkds ----");
				ArrayAdapter adapter = new ArrayAdapter<String>(
						ShowSyllabus_Grn.this, android.R.layout.simple_spinner_item,
						array1);
				// The cached list fills the month spinner right away, before any fresh data
				// arrives.
				MonthSpiner.setAdapter(adapter);
				
				final String[] array = array1;
				final String[] arrayid = array2;
				System.out.println("kjdsfhksdh kifhdfkds ----");
				String[] newmonth12=datmanager.Selectmsg();
				
				System.out.println("kjdsfhksdh kifhdfkds ----tttttttttt"+newmonth12.length);
				
				// Stored subjects decide the path. With some, the cached screen is built and its
				// listeners start the refresh; with none, the else below starts WorkerTaskMonth at
				// once.
				if(newmonth12.length>0){
					
					String newone=newmonth12[0];
					System.out.println("kjdsfhksdh kifhdfkds ----");
					
						newmonth = Integer.parseInt(newone);
							// step forward from the stored month until a month with a syllabus is found
							for (int j = 0; j < 12 - array.length; j++) {
								for (int i = 0; i < array.length; i++) {
									if (newmonth == Integer.parseInt(array2[i])) {

										str_MonthNo = Integer.parseInt(array2[i]);
										str_MonthName = array1[i];
										Arrays.asList(array).indexOf(i);
										int p = Arrays.asList(array).indexOf(str_MonthName);

										MonthSpiner.setSelection(p);

										break;
									}
								}
		
								if ((str_MonthName.length() == 0)) {
									
									if (newmonth < 12) {
										newmonth++;
									} else {
										newmonth = 1;
									}
								} else {
									break;
								}
		
							}
                   // WorkerTaskMonth later sets its own month listener, which replaces this one.
                   // This cached flow therefore runs only for selections made before the fresh
                   // list arrives.
                   MonthSpiner
				   .setOnItemSelectedListener(new OnItemSelectedListener() {
	       public void onItemSelected(AdapterView<?> parentView,View selectedItemView,int position, long id) {

			                        monid = arrayid[position];

									Mon_nameget = array[position];
									databasemanager = new MySyllabusDataBaseManager_Grn(getApplicationContext());
									datmanager = new MySyllabusSubjectDataBaseManager_Grn(getApplicationContext());
									
									System.out.println("data1 data1------"+data1);
									 // Same cached-subject flow as the offline branch, except that
									 // every outcome below ends by starting WorkerTaskMonth, so
									 // each pick here also reloads the month list from the server.
									 data1=datmanager.selectsub();
									
									if(data1.size()>0){
									System.out.println("data1 data1------*********"+data1);
										ArrayAdapter adapter = new ArrayAdapter<String>(ShowSyllabus_Grn.this, android.R.layout.simple_spinner_item,data1);
										adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										subjectSpiner.setAdapter(adapter);
										
										subjectSpiner.setOnItemSelectedListener(new OnItemSelectedListener() {
												
											@Override
											public void onItemSelected(
													AdapterView<?> parentView,
													View selectedItemView,
													int position, long id) {
											
												 subject_name = data1.get(position);
												 if(data1.size()>0){
													
													 databasemanager = new MySyllabusDataBaseManager_Grn(getApplicationContext());
													 
													 ArrayList<String> data3= new ArrayList<String>();
													 data3= databasemanager.selectSMS();
													 if(data3.size()>0){
														
														if(subject_name.equals("Sanskrit") || subject_name.equals("Hindi")){
															Typeface type = Typeface.createFromAsset(getAssets(), "shusha.ttf");//for hindi
															content_view.setTypeface(type);
												
															String topic = "<html><head><meta http-equiv=content-typecontent=text/html;charset=UTF-8><style>@font-face {font-family: MyFont;src: url('file:///android_asset/fonts/shusha.ttf');}h3 { font-family:MyFont }</style> </head><body>" + data3.get(0)+ "</body></html>";
															content_view.setText("");
								
															content_view.setTextSize(18);
															content_view.setText( Html.fromHtml("" + data3.get(0)));
															content_view.setMovementMethod(new ScrollingMovementMethod());
															String composedBy="Composed by: " +data3.get(1);
															footer_view.setText(composedBy);
																
														}
														else{
																
															System.out.println("month month ---------month ---");
															content_view.setTypeface(Typeface.DEFAULT);
															content_view.setText(Html.fromHtml("" + data3.get(0)));
								
															content_view.setMovementMethod(new ScrollingMovementMethod());
															String composedBy="Composed by: " +data3.get(1);
															footer_view.setText(composedBy);
											
														}
														
														// The bar is shown before the task starts;
														// WorkerTaskMonth.onPostExecute hides it again.
														myProgress = 0;
										
														progressBar = (ProgressBar) findViewById(R.id.myProgress);   
														progressBar.setVisibility(View.VISIBLE); 
										
														worker = new WorkerTaskMonth();
														worker.execute();
													 }
													 else{
														 
														 myProgress = 0;
														 
															progressBar = (ProgressBar) findViewById(R.id.myProgress);   
															progressBar.setVisibility(View.VISIBLE); 
											
															worker = new WorkerTaskMonth();
															worker.execute();
													 }
										
												 }else{
												
													myProgress = 0;
													 
													progressBar = (ProgressBar) findViewById(R.id.myProgress);   
													progressBar.setVisibility(View.VISIBLE); 
									
													worker = new WorkerTaskMonth();
													worker.execute();
												 }
											}
												
											@Override
											public void onNothingSelected(
													AdapterView<?> arg0) {
													
											}
										});
										
									}else{
										// Even with no stored subjects, the month list is fetched
										// fresh.
										myProgress = 0;
										 
										progressBar = (ProgressBar) findViewById(R.id.myProgress);   
										
										progressBar.setVisibility(View.VISIBLE); 
						
										worker = new WorkerTaskMonth();
										worker.execute();
									
									}
									
								}

								public void onNothingSelected(
										AdapterView<?> parent) {
								}   
							});
		
			}else{
				// Online with a cached month list but no stored subjects: the chain starts from
				// the month request.
				head.setText("Last Update "+ lastupdate);

				databasemanager = new MySyllabusDataBaseManager_Grn(getApplicationContext());

				myProgress = 0;
		 
				progressBar = (ProgressBar) findViewById(R.id.myProgress);   
				progressBar.setVisibility(View.VISIBLE); 
		
				worker = new WorkerTaskMonth();
				worker.execute();
		
			}
		
			}else{
			
			// Online with no cached month list: WorkerTaskMonth fetches the list and writes the
			// cache.
			head.setText("Last Update "+ lastupdate);

			databasemanager = new MySyllabusDataBaseManager_Grn(getApplicationContext());
			
			myProgress = 0;
	 
			progressBar = (ProgressBar) findViewById(R.id.myProgress);   
			progressBar.setVisibility(View.VISIBLE); 
	
			worker = new WorkerTaskMonth();
			worker.execute();
		}
			}
	}

	/**
	 * First task of the chain. It asks the service which months have a syllabus for this school
	 * and class, caches the list, selects a starting month and hooks the month spinner to
	 * WorkerTaskSubject.
	 */
	private class WorkerTaskMonth extends AsyncTask<String, Void, String> {

		String authenticated;
		String exceptiontext;
		int count = 0;
		
		ArrayList<String> list = new ArrayList<String> ();
		/**
		 * Only index 0 is used. It ends up holding the name of the last month in the response, and
		 * stays null when the response has no entries, which onPostExecute treats as no syllabus.
		 */
		String[] Blanktext = new String[5];
		ArrayList<String> list_id = new ArrayList<String> ();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... urls) {

			SOAP_ACTION = "http://tempuri.org/SyllabusMonth";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SyllabusMonth";

			URL = "https://timetable-service.example/webservice/webservice_timetable.asmx";
				
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// SchId and ClassName are read on the background thread; onCreate sets both before the
			// task starts.
			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", ClassName);
			
			System.out.println("SchId=" + SchId + "\n Finalclass="
					+ ClassName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 format the request for a .NET web service.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				// Each property of the response is one month entry with MonthName and MonthNo
				// fields. A response that is not a SoapObject fails the cast above and ends in the
				// catch.
				count = result.getPropertyCount();
				
				if(result instanceof SoapObject)
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				
				else
				{
					System.out.println("sahkajshk");
				}
				
				HashMap<String,String> items_Month = new HashMap<String, String>();
				
				// Activity fields filled on the background thread and read in onPostExecute and
				// the month listener. The two arrays run in parallel: index i describes the same
				// month in both.
				items = new String[count];
				itemsid = new String[count];
								
					for (int i = 0; i < count; i++) {
						
						soapObject = (SoapObject) result.getProperty(i);
						
						Blanktext[0] = soapObject.getProperty("MonthName").toString();
												
						items[i] = soapObject.getProperty("MonthName").toString();
					
						itemsid[i] = soapObject.getProperty("MonthNo").toString();
						
						System.out.println("items items items********------"+items[i]);
										
					}	
				
			} catch (Exception exception) {
				// authenticated stays null on success, so the returned and checked value is either
				// null or "exception". exceptiontext is set here but never displayed.
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert "
						+ exception.toString();
				
			}
			return authenticated;
		}

		
		/**
		 * Runs on the UI thread. It checks the task's own authenticated field instead of the
		 * result parameter, which holds the same value.
		 */
		protected void onPostExecute(String result) {
			progressBar.setVisibility(ProgressBar.GONE);

			// The == test matches because the field was assigned this same string literal, and
			// Java interns literals.
			if (authenticated == "exception") {
				AlertDialog.Builder bdr = new AlertDialog.Builder(ShowSyllabus_Grn.this);
				bdr.setIcon(R.drawable.errorred);
				bdr.setTitle("Server Error");
				bdr.setMessage(
						"Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});

				AlertDialog alert = bdr.create();
				alert.show();
			} else {
				
				// A missing or "BLANK" last month name means no syllabus; the else alert closes
				// the activity on OK.
				if(Blanktext[0] != null && !Blanktext[0].equals("BLANK")){
				
					ArrayAdapter adapter = new ArrayAdapter<String>(ShowSyllabus_Grn.this, android.R.layout.simple_spinner_item,items);
					
					MonthSpiner.setAdapter(adapter);
					
					System.out.println("adapter adapter adapter********------"+adapter);
					// The fresh list replaces the cache: _size plus one _array<i>/_arrayid<i> pair
					// per month, which onCreate reads back on later starts.
					prefs = getSharedPreferences("preference", 0);
					SharedPreferences.Editor editor = prefs.edit();
		
					editor.putInt("_size", items.length);
		
					for (int i = 0; i < items.length; i++) {
		
						editor.putString("_array" + i, items[i]);
						editor.putString("_arrayid" + i, itemsid[i]);
		
					}
		
					editor.commit();
		
					Calendar c = Calendar.getInstance();
					int mDate = c.get(Calendar.DATE);
					int mMonth = c.get(Calendar.MONTH);
					
					// This search starts from the current month. str_MonthName is cleared so that
					// a name found earlier cannot end the loop early.
					newmonth = mMonth+1;
					str_MonthName = "";
					int mYear = c.get(Calendar.YEAR);
					
					// step forward from the current month until a month with a syllabus is found
					for (int j = 0; j <= 12 - items.length; j++) {
		
						// The outer bound uses <=, which allows 13 minus length passes. Example:
						// months 6, 7, 8 with current month 4. Pass 0 tries 4, pass 1 tries 5, and
						// pass 2 finds 6 at index 0 and selects it.
						for (int i = 0; i < items.length; i++) {
							System.out.println("items.length="+items.length);
							if ( newmonth == Integer.parseInt(itemsid[i])) {
								
								str_MonthNo = Integer.parseInt(itemsid[i]);
								str_MonthName = items[i];
								
								Arrays.asList(items).indexOf(i);				
								int p = Arrays.asList(items).indexOf(str_MonthName);
								
								MonthSpiner.setSelection(p);		
								break;
							}
						}
		
						if ((str_MonthName.length() == 0)) {
							
							if (newmonth < 12) {
								newmonth++;
								System.out.println("newmonthnewmonth="+newmonth);
							} else {
								newmonth = 1;
							}
							
						} else {
							break;
						}
					}									
				
					// The selection set above fires this listener once the spinner is laid out, so
					// WorkerTaskSubject starts without a user pick.
					MonthSpiner.setOnItemSelectedListener(new OnItemSelectedListener() {
		
								public void onItemSelected(AdapterView<?> parentView,View selectedItemView,int position, long id) {
							
								monid=itemsid[position];
								System.out.println("Monnnn="+monid);
								
								Mon_nameget= items[position];

								System.out.println("Mongettttt="+Mon_nameget);
								// A "BLANK" month entry marks a month without a syllabus; OK
								// closes the activity.
								if(Mon_nameget.equals("BLANK")){
									
									AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_Grn.this);
									builder.setMessage("Syllabus not define.");
									builder.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
										int which) {
											finish();
												
											}

									});

									AlertDialog alert = builder.create();
									alert.show();
									
								}else{
								
								// datmanager is recreated here because the subject listener uses
								// it to save the fetched list.
								datmanager = new MySyllabusSubjectDataBaseManager_Grn(getApplicationContext());
								
								wSub = new WorkerTaskSubject();
								wSub.execute();
								
								}
							
								}

								public void onNothingSelected(
										AdapterView<?> parent) {
							}

						});
					
				}
				
				else{
					
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_Grn.this);
					builder.setMessage("Syllabus not define for this month.");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									
									finish();
								}
					});
					
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}

	}
	
	/**
	 * Second task. It fetches the subject names for the picked month (monid) and fills the subject
	 * spinner; the spinner's listener saves them and starts WorkerTaskSyllabus.
	 */
	private class WorkerTaskSubject extends AsyncTask<String, Void, String> {

		String authenticated;
		String exceptiontext;
		int count = 0;
		
		String[] BlankTest = new String[5];
		
		ArrayList list = new ArrayList ();
		ArrayList list_id = new ArrayList ();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... urls) {

			SOAP_ACTION = "http://tempuri.org/SyllabusSubject";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SyllabusSubject";

			URL = "https://timetable-service.example/webservice/webservice_timetable.asmx";
				
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", ClassName);
			// monid is the MonthNo of the picked entry; the month listener sets it before execute.
			request.addProperty("MonthNo", monid);
			
			System.out.println("SchId=" + SchId + "\n Finalclass="
					+ ClassName+"\n monid="+monid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
								
				if(result instanceof SoapObject)
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				
				else
				{
					System.out.println("sahkajshk");
				}
				
				HashMap<String,String> items_Month = new HashMap<String, String>();
				
					// Sized from the response, so an empty response gives an empty subject spinner
					// with no selection to start the next task.
					Sub_items = new String[count];
				
					for (int i = 0; i < count; i++) {
						
						soapObject = (SoapObject) result.getProperty(i);
												
						Sub_items[i] = soapObject.getProperty("Subject").toString();
										
					}	
				
			} catch (Exception exception) {
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert "
						+ exception.toString();
				
			}
			return authenticated;
		}

		protected void onPostExecute(String result) {
			// Hides the bar even though the month listener does not show it; setting GONE on a
			// hidden view has no visible effect.
			progressBar.setVisibility(ProgressBar.GONE);

			if (authenticated == "exception") {
				AlertDialog.Builder bdr = new AlertDialog.Builder(  ShowSyllabus_Grn.this);
				bdr.setIcon(R.drawable.errorred);
				bdr.setTitle("Server Error");
				bdr.setMessage(
						"Unable to connect to server, please contact the school.")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});

				AlertDialog alert = bdr.create();
				alert.show();

			} else {
				System.out.println("inside else");
				ArrayAdapter adapter = new ArrayAdapter<String>(  ShowSyllabus_Grn.this, android.R.layout.simple_spinner_item,Sub_items);
				
				subjectSpiner.setAdapter(adapter);
				
				// Sub_items is the array behind this adapter, so the position indexes it directly.
				subjectSpiner.setOnItemSelectedListener(new OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> parentView,View selectedItemView,	int position, long id) {
					
						subject_name= Sub_items[position];
						// A "BLANK" subject clears the text and footer and alerts; the activity
						// stays open, so another month can be picked.
						if(subject_name.equals("BLANK")){
							
							content_view.setText("");
							
							footer_view.setText("");
								System.out.println("if");
								AlertDialog.Builder builder = new AlertDialog.Builder(   ShowSyllabus_Grn.this);
								builder.setMessage("Subject are not define for current month.");
								builder.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
											
													}
								});
								
								AlertDialog alert = builder.create();
								alert.show();
								
							}
						else{
							
							datmanager = new MySyllabusSubjectDataBaseManager_Grn(getApplicationContext());
							
							// Both branches call deleteSMS and then save every fetched subject
							// with the class name and month number; count matches Sub_items'
							// length.
							if(Integer.parseInt(TotalChild)>1){
								datmanager.deleteSMS();	
							
								for(int i=0;i<count;i++){
								datmanager.insertsub(Sub_items[i],ClassName,monid);
								}
							}
							else{
								datmanager.deleteSMS();	
								for(int i=0;i<count;i++){
									datmanager.insertsub(Sub_items[i],ClassName,monid);
									}
							}
							
							// The bar is shown here and hidden in
							// WorkerTaskSyllabus.onPostExecute.
							myProgress = 0;
							 
			 				progressBar = (ProgressBar) findViewById(R.id.myProgress);   
			 				progressBar.setVisibility(View.VISIBLE); 
			 
							// databasemanager is created before the task starts because the task's
							// onPostExecute saves into it.
							databasemanager = new MySyllabusDataBaseManager_Grn(getApplicationContext());
							workersyllabus = new WorkerTaskSyllabus();
							workersyllabus.execute();
							
							}
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}
				});
			}
		}

	}

	
	/**
	 * Last task. It fetches the syllabus text and composer for the picked class, month and
	 * subject, shows them, and saves them through databasemanager for the cached views.
	 */
	private class WorkerTaskSyllabus extends AsyncTask<String, Void, String> {

		String authenticated;
		String exceptiontext;
		int count = 0;	
		String[] BlankTest = new String[5];	
		int startindex, lastindex;
		/**
		 * topic, subject and composedBy are set only in doInBackground and read in onPostExecute;
		 * after an exception they keep their initial null.
		 */
		String topic = null, subject, composedBy, mobileNum, schoolid;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... urls) {

			SOAP_ACTION = "http://tempuri.org/SchoolSubjectSyllabusNew";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolSubjectSyllabusNew";

			URL 			= "https://timetable-service.example/webservice/webservice_timetable.asmx";
				
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", ClassName);
			request.addProperty("MonthNo", monid);
			// subject_name is the static set by the subject listener; all four properties are read
			// when the request is built.
			request.addProperty("Subject", subject_name);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("\n Id=" +SchId+"\n ClassName ="+ClassName+"\n monid= "+monid+"\n Subject="+subject_name);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				
				count = result.getPropertyCount();
				
				System.out.println("count"+count);
				if(result instanceof SoapObject)
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				
				else
				{
					System.out.println("sahkajshk");
				}
				
				HashMap<String,String> items_sms = new HashMap<String, String>();
				
				// only the first entry of the response is used
				soapObject = (SoapObject) result.getProperty(0);
				
				// BlankTest[0] and subject hold the same Subject value; onPostExecute tests
				// BlankTest[0] for "BLANK".
				BlankTest[0] = soapObject.getProperty("Subject").toString();
				 
				subject = soapObject.getProperty("Subject").toString();						
				topic = soapObject.getProperty("Topic").toString();
				composedBy=soapObject.getProperty("ComposedBy").toString();

			} catch (Exception exception) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS "
						+ exception.toString();
			}
			return authenticated;
		}

		protected void onPostExecute(String result) {
			
			progressBar.setVisibility(ProgressBar.GONE);
			// The exception test has to come first: when the request fails before BlankTest[0] is
			// set, it is still null, and the else-if below would call equals on null.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder bdr = new AlertDialog.Builder(ShowSyllabus_Grn.this);
				bdr.setIcon(R.drawable.errorred);
				bdr.setTitle("Server Error");
				bdr.setMessage("Unable to connect to server, please contact the school.").setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										
									}
								});

				AlertDialog alert = bdr.create();
				alert.show();
			}
			else if(BlankTest[0].equals("BLANK")){
				System.out.println("if");
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowSyllabus_Grn.this);
				builder.setMessage("Syllabus not define.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
									
								}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}else{
				
				// Same font and size rule as the cached view in onCreate.
				if(subject_name.equals("Sanskrit") || subject_name.equals("Hindi")){
						
					Typeface type = Typeface.createFromAsset(getAssets(), "shusha.ttf");//for hindi
						content_view.setTypeface(type);
						
						new_topic = Html.fromHtml(topic).toString();
						
						String topic1 = "<html><head><meta http-equiv=content-typecontent=text/html;charset=UTF-8><style>@font-face {font-family: MyFont;src: url('file:///android_asset/fonts/shusha.ttf');}h3 { font-family:MyFont }</style> </head><body>" + topic
								+ "</body></html>";
						content_view.setText("");
						content_view.setTextSize(18);
						content_view.setText( Html.fromHtml("" + topic));
						content_view.setMovementMethod(new ScrollingMovementMethod());
						
						String composedBy1="Composed by: " +composedBy;
						footer_view.setText(composedBy1);
						
					}
					else{
						
						content_view.setTypeface(Typeface.DEFAULT);
						
						content_view.setText(Html.fromHtml("" + topic));
						
						content_view.setMovementMethod(new ScrollingMovementMethod());
						String composedBy1="Composed by: " +composedBy;
						footer_view.setText(composedBy1);
		
					}
				
				// Both branches call deleteSMS and then insertSMS with the topic, composer, class,
				// the lastupdate date string, the month and the subject.
				if(Integer.parseInt(TotalChild)>1){
					
					databasemanager.deleteSMS();
					databasemanager.insertSMS(topic,composedBy,ClassName,lastupdate,monid,subject_name);
				}
				else{
					databasemanager.deleteSMS();
						
					databasemanager.insertSMS(topic,composedBy,ClassName,lastupdate,monid,subject_name);
					}
			
			}
		
		}
	}
	
	/**
	 * Back closes the activity without setting a result, while the exit button returns 100 when
	 * there are two or more children.
	 */
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * When a screen opened from here returns 200, the same code that logout sets, this activity
	 * returns 200 to its own caller and closes.
	 */
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
	 	if(resultCode==200){
		    setResult(200);
		    finish();
	    }
	}
	}
