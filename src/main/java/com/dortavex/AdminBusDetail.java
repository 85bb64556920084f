/*
 * Shows a school's bus routes and each route's stops and pickup and drop times, with a local cache
 * for use without a network connection. onCreate reads the saved login details and then picks one
 * of three paths. With no connection it lists routes and rows from the cache only. With a
 * connection and cached rows it shows the cache and then refreshes from the server. With a
 * connection and an empty cache it asks the SOAP service for the route list. Route lists are
 * stored in the "preferencename" preferences and stop rows in AdminTransportDetailManager.
 * WorkerTaskDetail fetches the rows for the chosen RouteID, displays them and rewrites the cache.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AdminBusDetail extends Activity {
	Spinner s1;
	ImageView exitBtn,Lout;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Boolean GCMPageStatus, loginStatus;
	public static SharedPreferences prefs;
	/**
	 * Set by whichever spinner listener last ran; WorkerTaskDetail reads it when its background
	 * work starts, so it must be assigned before execute().
	 */
	public static String RouteID;
	String[] usrAndSchid = new String[2];
	SoapObject soapObject, result;
	TextView head,heading;
	/**
	 * Shared by getRouteName and WorkerTaskDetail; each of them reassigns all four before building
	 * its request.
	 */
	private static String  URL, NAMESPACE,METHOD_NAME, SOAP_ACTION;
	TextView tv1,tv2;
	ProgressDialog pd;
	/**
	 * Filled from the "Login" preferences in onCreate only when the saved login flag is true;
	 * otherwise they stay null.
	 */
	String usr1, firstName, lastName, mobileNum, schoolname, SchId,category,ClassName,memberType,membertype,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild;
	String fName, lName;
	String RouName;
	String usrname, StudentCode;
	public static String name, StdCODE;
	public static SharedPreferences.Editor Ed;
	public static String email, mobilenum;
	ConnectionDetector cd;
	WebView mWebView;
	private List<String> data;
	Button submit;
	ListAdapter adapter;
	ListView myListView;
	String strtext;
	AlertDialogManager alert = new AlertDialogManager();
	private Handler myHandler = new Handler();
	WorkerTaskDetail workerDetail;
	/**
	 * Static handle on the local route-row store; the spinner listeners and getRouteName replace
	 * it with a fresh instance before use.
	 */
	static AdminTransportDetailManager AdminTransportdatabase;
	String[] RouteName;
	int totalNews = 0;
	static boolean active3;
	int firstIndex = 1;
	int lastIndex = 15;
	String Busnum;
	static String regId ;
	private static int myProgress = 0;
	ProgressDialog show, show2;
	private ProgressBar progressBar;
	Handler handler,handler1;
	EditText ed1;
	String select;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Permitting all thread operations lets getRouteName make its blocking SOAP call directly
		// on the UI thread from onCreate.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.adminbusdetaillayout);
		System.out.println("Inside busdetailsss");
	
		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				// Result code 100 tells the calling activity this screen was closed normally,
				// unlike the 200 used for logout.
				setResult(100);
				AdminBusDetail.this.finish();
			}
		});
				
		Lout=(ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {  
				// Logout asks for confirmation first; Cancel only dismisses the dialog and leaves
				// all stored state untouched.
				AlertDialog.Builder b = new AlertDialog.Builder(
						 AdminBusDetail.this);
				   b.setMessage(R.string.logouttext);
				   b.setCancelable(false).setPositiveButton("OK",
				     new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog,
				        int id) {
				     	IndexPage sp=new IndexPage();
				     	// Runs IndexPage's FCM user-details task, passing a random number from 1
				     	// to 1001 as its string argument.
				     	sp.new WorkerTaskAndroidUserdetails_FCM().execute(String.valueOf(Math.random() * 1000 + 1));
				     	Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");
								Ed.commit();
				     	System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
						// Result code 200 marks a logout, which onActivityResult passes on up the
						// chain of screens.
						setResult(200);

						System.out.println("loginStatus LOGOUT if" + loginStatus);
	
						System.out.println("Inside login loginStatus"+ loginStatus);
						SharedPreferences sharpref1;
						sharpref1 = getSharedPreferences("Login", 0);
						SharedPreferences.Editor editor1 = sharpref1.edit();

						editor1.putString("pwd",null);
						editor1.putString("usrname",null);
						editor1.putString("sch", null);
						editor1.putBoolean("login", false);
						editor1.putString("fName", null);
						editor1.putString("lName", null);
						editor1.putString("mobilenum", null);
						editor1.putString("category", null);
						editor1.putString("ClassName",null);
						editor1.putString("WeekStartDay", null);
						editor1.putString("WeekEnd1", null);
						editor1.putString("WeekEnd2", null);
						editor1.putString("WeekEnd3", null);
						editor1.putString("TotalChild",null);
						editor1.putString("StudentRollno",null);
						editor1.putString("feebillstatus",null);
						editor1.putString("StudentCode",null);
						editor1.putString("classteacherStatus", null);
						// putString with null removes a key and clear() empties the editor's file
						// on commit, so the whole "Login" file ends up empty.
						editor1.clear();
						editor1.commit();
						//ON LOGOUT THE EDITOR WILL BE CLEAR EVERYTHINGS INSIDE EDITOR 
						Home.pass1=null;
						System.out.println("before finish"+Home.usr1);
						
						AdminBusDetail.this.finish();
						
						
						Intent i =new Intent(getApplicationContext(),Home.class);
						// NEW_TASK together with CLEAR_TASK starts Home at the root of a new task
						// and drops every activity below it, so Back cannot return to a logged-out
						// screen.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);			
						startActivity(i);
				    
				      }
				     }).setNegativeButton("Cancel",
				      new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog,
				         int id) {
				        dialog.cancel();
				       }
				      });
				   b.create().show(); // show alert dialog
			  }
			 });

		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);

		s1 = (Spinner) findViewById(R.id.spinner1);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		heading=(TextView)findViewById(R.id.head_bus);
		head=(TextView)findViewById(R.id.head_time);
		// Home.sp1 is a static field that other screens share, so reopening "Login" here also
		// refreshes the value they see.
		Home.sp1 = getSharedPreferences("Login", 0);

		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			usr1 = Home.sp1.getString("usrname", null);
			System.out.println("USER NAME IS=" + usr1);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("fName", null);
			// email is given the stored mobile number, and name the first name, exactly as the
			// keys are read.
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);
			TotalChild=Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);

		}
		System.out.println("schoolname=" + schoolname);
		System.out.println("loginStatus SHOW" + loginStatus);

		String wText = "Welcome".toUpperCase()+ " " + firstName + " " + lastName;
		System.out.println("firstName" + firstName + "lastName" + lastName);
		tv1.setText(wText);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		AdminTransportdatabase = new AdminTransportDetailManager(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());
		// Offline path: it uses only the cached route list and the cached stop rows and starts no
		// network work.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			System.out.println("internet is not connected");
			prefs = getSharedPreferences("preferencename", 0);
			// "_size" is the route count that getRouteName saved; 0 means routes were never
			// fetched, which leads to the dialog that closes the screen.
			int size = prefs.getInt("_size", 0);
				
				if (size > 0) {
					final String[] array = new String[size];
					final String[] arrayid = new String[size];
					for (int i = 0; i < size; i++) {
						array[i] = prefs.getString("_array" + i, null);
						arrayid[i] = prefs.getString("_arrayid" + i, null);

					}
					// The spinner lists route ids, not names; array and arrayid share the same
					// index, so pos maps an entry back to both.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, arrayid);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					s1.setAdapter(adapter);
					
					s1.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,View v, int pos, long id) {
							RouName = array[pos];
							System.out.println("RouNameeeee" + RouName);
							RouteID = arrayid[pos];
							AdminTransportdatabase = new AdminTransportDetailManager(getApplicationContext());
							ListView lv1 = (ListView) findViewById(R.id.mylist);
							ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
							System.out.println("internet issssssssssssssss not connected");
							// The three reads come from the local store: the rows, the time of the
							// last update and the bus number.
							mylist = AdminTransportdatabase.selectTranspdetail();
							String ListTime=AdminTransportdatabase.SelectTIME();
							System.out.println("listtimelisttimelisttimelisttisttime=" + ListTime);
							String ListBusno=AdminTransportdatabase.SelectBusNo();
							System.out.println("ListBusnoListBusno=" + ListBusno);
							
							// An empty store shows a "No Details Found" dialog and leaves the list
							// as it was; otherwise the update time, bus number and rows are shown.
							if (mylist.size() == 0)
							{
								head.setText("Interner is not connected");
								System.out.println("mylist.size()()()()()=" + mylist.size());
								AlertDialog.Builder builder = new AlertDialog.Builder(AdminBusDetail.this);
								builder.setIcon(R.drawable.errorred);
								builder.setTitle("No Details Found");
								builder.setMessage("No Bus Details define");
								builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
							} else {
								head.setText("Last Update "+ ListTime);
							heading.setText(ListBusno);
							
							// The four map keys train, from, to and the fill columns 1 to 4 of
							// each list row in that order.
							lv1.setAdapter(new SimpleAdapter(AdminBusDetail.this, mylist,R.layout.adminbuslist, new String[] { "train", "from","to","the" }, new int[] { R.id.column1, R.id.column2,R.id.column3,R.id.column4 }));
							}
							
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
				else {
					head.setText("Interner is not connected");
					AlertDialog.Builder builder = new AlertDialog.Builder(AdminBusDetail.this);
					builder.setMessage("Please check your internet connection.");
					builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// With no connection and no cached routes there is nothing to show, so OK
						// closes the screen.
						finish();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}

			
			}
					else {
					// Online path: it reads the local store first, so rows can appear before the
					// server answers.
					ListView lv1 = (ListView) findViewById(R.id.mylist);
					ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
					System.out.println("internet issssssssssssssss not connected");
					mylist = AdminTransportdatabase.selectTranspdetail();
					String ListTime=AdminTransportdatabase.SelectTIME();
					System.out.println("listtimelisttimelisttimelisttisttime=" + ListTime);
					String ListBusno=AdminTransportdatabase.SelectBusNo();
					System.out.println("ListBusnoListBusno=" + ListBusno);
				// Cached rows exist, so the route list also comes from preferences rather than
				// from the service, and the refresh waits for a spinner selection.
				if (mylist.size() > 0) {
					head.setText("Last Update "+ ListTime);
					System.out.println("internet is not connected");
					prefs = getSharedPreferences("preferencename", 0);
					int size = prefs.getInt("_size", 0);
					final String[] array = new String[size];
					final String[] arrayid = new String[size];
					for (int i = 0; i < size; i++) {
						array[i] = prefs.getString("_array" + i, null);
						arrayid[i] = prefs.getString("_arrayid" + i, null);

					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_item, arrayid);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					s1.setAdapter(adapter);
					
					// Spinner reports its first item as selected once it has an adapter and is
					// laid out, so a refresh starts without a tap; if "_size" is 0 the spinner is
					// empty and nothing starts.
					s1.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,View v, int pos, long id) {
							RouName = array[pos];
							System.out.println("RouNameeeee" + RouName);
							RouteID = arrayid[pos];
							System.out.println("RouteIDdddddd" + RouteID);
							System.out.println("internet is not connected");
							AdminTransportdatabase = new AdminTransportDetailManager(getApplicationContext());
							ListView lv1 = (ListView) findViewById(R.id.mylist);
							ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
							System.out.println("internet issssssssssssssss not connected");
							mylist = AdminTransportdatabase.selectTranspdetail();
							String ListBusno=AdminTransportdatabase.SelectBusNo();
							System.out.println("ListBusnoListBusno=" + ListBusno);
							
							// Either branch starts WorkerTaskDetail; the first also shows the
							// cached rows and bus number while the task runs.
							if (mylist.size() > 0)
							{
								heading.setText(ListBusno);
								lv1.setAdapter(new SimpleAdapter(AdminBusDetail.this, mylist,R.layout.adminbuslist, new String[] { "train", "from","to","the" }, new int[] { R.id.column1, R.id.column2,R.id.column3,R.id.column4 }));
								myProgress = 0;
								// The progress bar is looked up here because
								// WorkerTaskDetail.onPostExecute hides it and would fail if the
								// field were still unset.
								progressBar =(ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								workerDetail = new WorkerTaskDetail();
								workerDetail.execute();	
								
							}else {
								AdminTransportdatabase = new AdminTransportDetailManager(getApplicationContext());
								myProgress = 0;
								progressBar =(ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								workerDetail = new WorkerTaskDetail();
								workerDetail.execute();	
								
					}}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				} else {
					// Empty cache: the heading shows today's date, and the route list is fetched
					// synchronously from the service.
					Calendar c = Calendar.getInstance();
					int day = c.get(Calendar.DAY_OF_MONTH);
					int month = c.get(Calendar.MONTH);
					System.out.println("month = " + month);
					// Calendar.MONTH counts from 0, so on the 5th day of the third month MONTH
					// gives 2, and the text becomes 5/3/ followed by the year.
					month = month + 1;
					int year = c.get(Calendar.YEAR);
					String BusToday=String.valueOf(day) + "/"+ String.valueOf(month) + "/"+ String.valueOf(year);
					head.setText("Last Update "+ BusToday);
					myProgress = 0;
					progressBar =(ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);
					getRouteName(SchId);
					
				}
			}

			
		
	}

	 /**
	  * Calls SchoolBusRoute with the parameter as ClientId and fills the spinner with the route
	  * ids it returns. It also saves the names and ids to preferences for the offline and cached
	  * paths. It blocks the calling thread until the service answers or fails.
	  */
	 public void getRouteName(String usrAndSchid) {
	
			SOAP_ACTION = "http://tempuri.org/SchoolBusRoute";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolBusRoute";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_TimeTable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", usrAndSchid);
			System.out.println("SchId" + usrAndSchid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// dotNet makes the envelope encode the request in the form an ASMX service expects.
			envelope.dotNet = true;
			System.out.println("Before try inside Authentication");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("Before SOAP_ACTION");
				// assume that webservice is currently running
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("Before envelope.getResponse");
				result = (SoapObject) envelope.getResponse();
                // The response's children are one SoapObject per route, each with RouteName and
                // RouteId properties.
                int count = result.getPropertyCount();
				System.out.println("count" + count);

				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getTestName");

				} else {
					System.out.println("sahkajshk");

				}

				if (result != null) {
					System.out.println("xxxxxxxxxxxxxxxxxxxxx result != null");
					final String[] items = new String[count];
					final String[] itemsid = new String[count];
					System.out.println("xxxxxxxxxxxxxxxxxxxxx before for");
					 // Index i of items and itemsid belongs to the same route, which lets the
					 // listener and the cache reuse one position for both.
					 for(int i = 0; i<count; i++ )   
				     {
						 System.out.println("xxxxxxxxxxxxxxxxxxxxx Inside for");
				    	 soapObject=(SoapObject) result.getProperty(i);
				    	 items[i]=soapObject.getProperty("RouteName").toString(); 
				    	 itemsid[i]=soapObject.getProperty("RouteId").toString(); 
				    	    	
				      }	 
					 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
								android.R.layout.simple_spinner_item, itemsid);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						s1.setAdapter(adapter);
						
						// Two routes are stored as _size=2, then _array0 and _arrayid0, then
						// _array1 and _arrayid1, which is the layout onCreate reads back.
						prefs = getSharedPreferences("preferencename", 0);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("_size",items.length);
						for (int i = 0; i < items.length; i++) {
							editor.putString("_array" + i, items[i]);
							editor.putString("_arrayid" + i, itemsid[i]);
							System.out.println("itemssssssssssssssssssssssssssss" + items[i]);
							System.out.println("itemssssssssssidddd" + itemsid[i]);
						}
						editor.commit();
						
						// Every selection, including the spinner's first automatic one, sets
						// RouteID and starts a new WorkerTaskDetail fetch.
						s1.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,View v, int pos, long id) {

								RouName = items[pos];
								System.out.println("RouNameeeee" + RouName);
								RouteID = itemsid[pos];
								System.out.println("RouteIDdddddd" + RouteID);
								AdminTransportdatabase = new AdminTransportDetailManager(getApplicationContext());
								workerDetail = new WorkerTaskDetail();
								workerDetail.execute();

							}

							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
				}
			} catch (Exception e) {
				// Any failure, whether in the transport, a cast or a missing property, ends up
				// here and only shows the Network Error dialog, so the spinner stays empty.
				System.out.println("inside getTestName" + e.toString());
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Network Error");
				
				builder.setMessage("No Internet Connection Available.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}

			

	 }
	 
	 @Override
	 protected void onActivityResult(final int requestCode, 
	             final int resultCode, final Intent returnedIntent) {
	     // A logout further down the stack reports 200, so this screen passes 200 on and closes as
	     // well.
	     if (resultCode == 200) {
			setResult(200);
			finish();
	     }
	 
	 }
	 
	/**
	 * Fetches the stop rows for the current SchId and RouteID off the UI thread, then on the UI
	 * thread shows them and replaces the cached rows with them.
	 */
	private class WorkerTaskDetail extends
		AsyncTask<String, Void, String> {
	/**
	 * Stays null on success and becomes "exception" on failure; onPostExecute uses it to pick the
	 * error dialog.
	 */
	String authenticated;
	String exceptiontext;
	String mobileNum;
	int count = 0;
	String schoolid;
	int startindex;
	int lastindex;
	/**
	 * Only slot 0 is used; it holds the BusNo of the last row received.
	 */
	String []BlankTest=new String[5];
	ArrayList<HashMap<String,String>> mylist = new  ArrayList<HashMap<String,String>> ();
	ArrayList<HashMap<String,String>> mylist2 = new  ArrayList<HashMap<String,String>> ();
	@Override
	protected String doInBackground(String... params) {
		 

			SOAP_ACTION = "http://tempuri.org/AllBusRouteDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AllBusRouteDetails";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_TimeTable.asmx";
			SoapObject objRqst = new SoapObject(NAMESPACE, METHOD_NAME);
			objRqst.addProperty("ClientId", SchId);
			objRqst.addProperty("RouteId", RouteID);
			// RouteID is read at this moment, so a later spinner change does not affect a request
			// already sent.
			System.out.println("\n UserId="+SchId+"\n RouteID="+RouteID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(objRqst);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				// assume that webservice is currently running
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {
					System.out.println("sahkajshk");

				}

				
				System.out.println("Before HashMap");
				HashMap<String, String> mysoapvector = new HashMap<String, String>();
				System.out.println("after HashMap");
				// Each child becomes one map with Area under train, PickingDropPoint under from,
				// PickingTime under to and DropTime under the; the map is replaced after each add
				// so rows do not share one map.
				for (int i = 0; i < count; i++) {
					System.out.println("inside for");
					soapObject = (SoapObject) response.getProperty(i);
					// Busnum is overwritten for each row, so after the loop it holds the last
					// row's bus number, or its earlier value if there were no rows.
					Busnum=soapObject.getProperty("BusNo").toString();
					BlankTest[0]=soapObject.getProperty("BusNo").toString();
					mysoapvector.put("train",soapObject.getProperty("Area").toString());
					mysoapvector.put("from", soapObject.getProperty("PickingDropPoint").toString());
					mysoapvector.put("to", soapObject.getProperty("PickingTime").toString());
					mysoapvector.put("the", soapObject.getProperty("DropTime").toString());
					mylist.add(mysoapvector);
					mysoapvector = new HashMap<String, String>();
					
				}
				System.out.println("outside for loop");				
	
			} catch (Exception e) {
				// Failure leaves mylist with the rows added before the error, if any.
				authenticated = "exception"; 
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}

		
		return authenticated;
	}

	@Override
	protected void onPostExecute(String result) {
		// This needs progressBar to be set, which every path that starts this task does
		// beforehand.
		progressBar.setVisibility(View.GONE);
		System.out.println("inside onpostexecute");
		// A BusNo of "BLANK" means the route has no details; the dialog appears, and the code
		// below still runs.
		if("BLANK".equals(BlankTest[0]))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(AdminBusDetail.this);
			builder.setIcon(R.drawable.errorred);
			
			builder.setMessage("Bus Details are not define for this route.");
			builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
			
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		
		// The reference comparison matches because the only value ever assigned is this same
		// string literal, and equal literals are one interned object.
		if (authenticated == "exception") {
			System.out.println(exceptiontext);
			AlertDialog.Builder builder = new AlertDialog.Builder(AdminBusDetail.this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Server Error");
			builder.setMessage("Unable to connect to server, please contact the school.");
			builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
					}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			System.out.println("inside else condition");
			
				
					ListView lv1 = (ListView) findViewById(R.id.mylist);
					// Rows are shown first; the cache is rewritten only afterwards.
					heading.setText(Busnum);
					lv1.setAdapter(new SimpleAdapter(AdminBusDetail.this, mylist,R.layout.adminbuslist, new String[] { "train", "from","to","the" }, new int[] { R.id.column1, R.id.column2,R.id.column3,R.id.column4 }));
				
				
					// TotalChild must hold a decimal integer here; both branches delete the stored
					// rows and insert the fetched ones, and only the first also reads the old rows
					// before deleting them.
					if(Integer.parseInt(TotalChild)>1)
								 {
									 System.out.println("!!!!!!!!!!!");
									 // The old rows are loaded into mylist2 and then cleared
									 // without being used, so the outcome is the same as in the
									 // else branch.
									 mylist2=AdminTransportdatabase.selectTranspdetail();
										System.out.println("mylist.size()="+mylist2.size());
										System.out.println("*0000000000*");
										AdminTransportdatabase.deleteTranspdetail();
										mylist2.clear();
										 System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
									 for (HashMap<String, String> map : mylist) {
											 System.out.println("**********");
											 String  BusNo=map.get("train");
											 System.out.println("SMS=" + BusNo);
											 System.out.println("...........");
											 String date=map.get("from");
												System.out.println("date=" + date);
												String picktime=map.get("to");
												System.out.println("picktime=" + picktime);
													String droptime=map.get("the");
													System.out.println("droptime=" + droptime);
													String code=RouteID;
													System.out.println("code="+ code);
													String busno=Busnum;
													System.out.println("busno="+ busno);
													Calendar c = Calendar.getInstance();
													int day = c.get(Calendar.DAY_OF_MONTH);
													int month = c.get(Calendar.MONTH);
													System.out.println("month = " + month);
													month = month + 1;
													int year = c.get(Calendar.YEAR);
													// The cache stamps each row with today's date as
													// day/month/year, with the month shifted from
													// 0-based to 1-based.
													String lastupdate=String.valueOf(day) + "/"+ String.valueOf(month) + "/"+ String.valueOf(year);
													System.out.println("lastupdate="+ lastupdate);
													// The arguments are the row's Area,
													// PickingDropPoint, PickingTime and DropTime, then
													// the current RouteID, the last bus number and the
													// update date.
													AdminTransportdatabase.insertTranspdetail(BusNo,date,picktime,droptime,code,busno,lastupdate);
													System.out.println("data stored");
												System.out.println("sssssssssssssssssssssssssssssssssssssss");
											 
									 }
								 }
								 else
								 {
									 // A single-child account removes every stored row before
									 // storing the fresh ones.
									 System.out.println("delet the record");
								//delet the record
										AdminTransportdatabase.deleteTranspdetail();
								
							System.out.println("internet is connected");
							
							System.out.println("------");
							
									// Same insert loop as above, so a fetch that returned no rows
									// leaves the store empty.
									for (HashMap<String, String> map : mylist) {
											 System.out.println("**********");
											 String  BusNo=map.get("train");
											 System.out.println("SMS=" + BusNo);
											 System.out.println("...........");
											 String date=map.get("from");
												System.out.println("date=" + date);
												String picktime=map.get("to");
												System.out.println("picktime=" + picktime);
													String droptime=map.get("the");
													System.out.println("droptime=" + droptime);
													String code=RouteID;
													String busno=Busnum;
													System.out.println("busno="+ busno);
													Calendar c = Calendar.getInstance();
													int day = c.get(Calendar.DAY_OF_MONTH);
													int month = c.get(Calendar.MONTH);
													System.out.println("month = " + month);
													month = month + 1;
													int year = c.get(Calendar.YEAR);
													String lastupdate=String.valueOf(day) + "/"+ String.valueOf(month) + "/"+ String.valueOf(year);
													System.out.println("lastupdate="+ lastupdate);
													AdminTransportdatabase.insertTranspdetail(BusNo,date,picktime,droptime,code,busno,lastupdate);
													System.out.println("data stored");
										
								}
									}
								 }
				}

		

			/**
			 * Does nothing; the progress bar is already shown before execute() is called.
			 */
			protected void onPreExecute() {

	}
	}
	}
