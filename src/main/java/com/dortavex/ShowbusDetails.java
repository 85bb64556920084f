/*
 * Shows a student's school-bus assignment as a two-column list of labelled fields, reading the
 * user's details from the "Login" shared preferences. When offline it only displays rows cached in
 * TransportDetailManager. When online it shows any cached rows at once and then refreshes them
 * from a SOAP web service. For fewer than two children, WorkerBusMember first turns the stored
 * roll number into a member code and then starts WorkerTaskDetail; otherwise the code arrives as
 * an intent extra and WorkerTaskDetail starts directly. WorkerTaskDetail fills the list and
 * replaces the cache, while result codes 100 and 200 let this screen and its callers close
 * together.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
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

/**
 * Static fields such as Stdrollno, StdCODE and the SOAP endpoint strings are shared between the
 * activity and its two inner tasks, which read them when building requests.
 */
public class ShowbusDetails extends Activity {

	/**
	 * Local cache of fetched rows; selectTranspdetail yields maps with "train" and "from" keys
	 * that the list adapter binds, and SelectTIME supplies the text shown after "Last Update".
	 */
	static TransportDetailManager Transportdatabase;
	ListAdapter adapter;
	ImageView Lout;
	public static String	  mobilenum;
	public static SharedPreferences.Editor Ed;
	static boolean active3;
	public static  String  StdCODE;
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String SOAP_ACTION;
	private static String URL;
	private static int myProgress;
	String memberType;
	String select;
	ListView myListView;
	String category;
	Handler handler;
	public static String name;
	public static String email;
	static String regId;
	String SchId;
	SoapObject result;
	SoapObject soapObject;
	String ComMemberId;
	Boolean GCMPageStatus;
	Boolean loginStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;
	ConnectionDetector cd;
	WebView mWebView;
	private List<String> data;
	private ProgressBar progressBar;
	private Handler myHandler = new Handler();

	ProgressDialog pd;

	ImageView exitBtn;
	String TotalChild;
	String StudentCode;
	String StudentRollno;
	String ClassName;
	String WeekStartDay;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	public static String Stdrollno;
	String usr1,fName,lName;
	String usrname;
	String strtext;
	String authenticated;
	TextView tv1, tv2, detail,head;
	TextView heading;
	EditText ed1;
	String schoolname;
	String firstName;
	String lastName;

	String membertype;
	Button route;
	String mobileNum;
	Handler handler1;
	ProgressDialog show,show2;
	WorkerBusMember busmember;
	WorkerTaskDetail workerDetail;
	String[] usrAndSchid = new String[2];
	AlertDialogManager alert = new AlertDialogManager();
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;

	/**
	 * Passes result codes 100 and 200 from a child screen, such as AdminBusDetail started by the
	 * route button, on to this screen's caller and closes, so an exit or logout deeper in the
	 * stack unwinds through here too; any other code leaves this screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (resultCode == 200)
		{
			setResult(200);
			finish();
		}
		else if (resultCode == 100)
		{
			setResult(100);
			finish();
		}


	}


	/**
	 * Every web call is started from here; the heading, list and spinner set up below are later
	 * updated by the tasks.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, because the window rejects
		// feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.busdetailslayout);
		System.out.println("Inside busdetailsss");

		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// Exit button: result 100 tells the caller to close as well, matching the handling in
		// onActivityResult.
		exitBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				setResult(100);
				finish();
			}
		});


		Lout =(ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Logout asks for confirmation first; Cancel only dismisses the dialog and changes
				// nothing.
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowbusDetails.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						// Starts an IndexPage task whose only argument is a random number string
						// from 1 up to just under 1001, before the local login data is wiped.
						new IndexPage().new WorkerTaskAndroidUserdetails_FCM().execute(new String[]{String.valueOf((Math.random() * 1000)+1)});
						// Marks the logout in Home's separate preferences, which are distinct from
						// the "Login" file cleared below.
						Ed=Home.splogin.edit();
						Ed.putString("logout_status", "false");
						Ed.commit();
						System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
						setResult(200);

						System.out.println("loginStatus LOGOUT if" + loginStatus);
						System.out.println("Inside login loginStatus" + loginStatus);

						// On commit, Editor.clear() is applied first regardless of call order, and
						// putString with null removes a key, so afterwards the "Login" file holds
						// only login=false.
						SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
						SharedPreferences.Editor Ed = sp.edit();
						{
							Ed.putString("pwd",null);
							Ed.putString("usrname", null);
							Ed.putString("sch",null);
							Ed.putBoolean("login",false);
							Ed.putString("fName", null);
							Ed.putString("lName", null);
							Ed.putString("mobilenum", null);
							Ed.putString("category", null);
							Ed.putString("ClassName", null);
							Ed.putString("WeekStartDay", null);
							Ed.putString("WeekEnd1", null);
							Ed.putString("WeekEnd2", null);
							Ed.putString("WeekEnd3", null);
							Ed.putString("TotalChild", null);
							Ed.putString("StudentRollno", null);
							Ed.putString("feebillstatus", null);
							Ed.putString("StudentCode",null);
							Ed.putString("classteacherStatus",null);
							Ed.clear();
							Ed.commit();	
						}

						Home.pass1=null;			
						
						System.out.println("before finish"+Home.usr1);
						ShowbusDetails.this.finish();
						// NEW_TASK together with CLEAR_TASK removes every activity in the task, so
						// Back cannot return to screens that showed the logged-out user's data.
						Intent intent = new Intent(getApplicationContext(), Home.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| 
								Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();






			}

		});

		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);

		// Opens AdminBusDetail for a result; its codes 100 or 200 come back through
		// onActivityResult.
		route = (Button) findViewById(R.id.route);
		route.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View flagbut) {
				System.out.println("flagbut is Message from Parent");
				Intent i = new Intent(ShowbusDetails.this,AdminBusDetail.class);

				// Sub-Activity
				startActivityForResult(i, 100);

			}

		});
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		detail = (TextView) findViewById(R.id.deatil);		
		head =  (TextView)  findViewById(R.id.head_time);
		// The no-transport note stays hidden until the OK button of one of the dialogs reveals it.
		detail.setVisibility(View.INVISIBLE);  
		// Home.sp1 is replaced with this activity's handle on the "Login" file; the fields read
		// below stay null when the login flag is false.
		Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) 
		{
			usr1 = Home.sp1.getString("usrname", null);
			System.out.println("USER NAME IS=" + usr1);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			// SchId is sent as ClientId in both SOAP requests.
			SchId = Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);

			name=Home.sp1.getString("fName", null);
			email=Home.sp1.getString("mobilenum", null);
			category=Home.sp1.getString("category", null); 
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			StudentCode = Home.sp1.getString("StudentCode" , null);
			
			System.out.println("sssssssssssssssssscccccccode="+StudentCode);

			TotalChild= Home.sp1.getString("TotalChild", null);	
			System.out.println(TotalChild);
			
			

			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
		}

		// With several children the roll number comes from the calling screen
		if(Integer.parseInt(TotalChild)<2)
		{
			Stdrollno = StudentRollno;
		}
		else
		{Bundle bun = getIntent().getExtras();
		if(bun!=null)
		{	
			// Read under the "STDrollno" key; with no extras, Stdrollno keeps whatever value the
			// static field last held.
			Stdrollno = bun.getString("STDrollno");
			
			}
		}


		Transportdatabase = new TransportDetailManager(getApplicationContext());
		System.out.println("schoolname=" + schoolname);

		System.out.println("loginStatus SHOW" + loginStatus);

		String welcome = "Welcome".toUpperCase() + " " + firstName
				+ " " + lastName;

		System.out.println("firstName" + firstName + "lastName" + lastName);
		tv1.setText(welcome);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		cd = new ConnectionDetector(getApplicationContext());
		// Offline path: only cached rows are shown and no web task runs.
		if(!cd.isConnectingToInternet())
		{
			Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
			Transportdatabase = new TransportDetailManager(getApplicationContext());
			System.out.println("StCODEEEEEEE="+StdCODE );
			System.out.println("internet is not connected");
			ListView mylist = (ListView)findViewById(R.id.mylist);
			ArrayList<HashMap<String, String>> mylist2=new ArrayList<HashMap<String, String>>(); 
			System.out.println("internet issssssssssssssss not connected");
			mylist2=Transportdatabase.selectTranspdetail();
			String listtime=Transportdatabase.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);

			// With no cached rows, the heading reports the missing connection and the dialog's OK
			// button shows the no-transport note.
			if(mylist2.size()==0){
				head.setText( "Internet is not connected");

				System.out.println("mylist.size()()()()()="+mylist2.size());
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.errorred);
				builder.setMessage("Please check your internet connection.");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						detail.setVisibility(View.VISIBLE   );
						detail.setText("You are not using the transport facility.");	
					}
				});
				builder.show();	
			}
			else
			{
				head.setText( "Last Update "+""+listtime);

				// Each row map supplies "train" as the field label and "from" as its value, bound
				// to column1 and column2 of busdetailslistrow.
				ListAdapter   adapter = new SimpleAdapter(
						this,mylist2,R.layout.busdetailslistrow,
						new String[] { "train", "from"},
						new int[] { R.id.column1, R.id.column2 });
				mylist.setAdapter(adapter);
			}




		}
		else{

			Transportdatabase = new TransportDetailManager(getApplicationContext());
			System.out.println("StCODEEEEEEE="+StdCODE );
			System.out.println("internet is not connected");
			ListView	mylist = (ListView)findViewById(R.id.mylist);

			ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

			System.out.println("internet issssssssssssssss not connected");
			mylist2=Transportdatabase.selectTranspdetail();
			String listtime=Transportdatabase.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+listtime);	
			// Online with cached rows: show them and their stored update text at once, then
			// refresh them in the background.
			if(mylist2.size()>0){

				head.setText( "Last Update "+""+listtime);
				ListAdapter   adapter = new SimpleAdapter(
						this,mylist2,R.layout.busdetailslistrow,
						new String[] { "train", "from"},
						new int[] { R.id.column1, R.id.column2 });
				mylist.setAdapter(adapter);

				myProgress = 0;
				progressBar =(ProgressBar)  findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				// With TotalChild below 2, WorkerBusMember resolves StdCODE itself and then chains
				// WorkerTaskDetail; with 2 or more, the member code comes from the "STDCode" extra
				// and the details are fetched directly; with no extras nothing is fetched.
				if(Integer.parseInt(TotalChild)<2){
				busmember = new WorkerBusMember();
				busmember.execute();
				StdCODE = authenticated; 
				System.out.println("authenticated StdCODEeeeeee"+StdCODE );
				}
				else
				{Bundle bun = getIntent().getExtras();
				if(bun!=null)
				{	StdCODE=bun.getString("STDCode");
				workerDetail = new WorkerTaskDetail();
				workerDetail.execute();
					
				}
				}
			}
			else{
				// With no cached rows, the heading shows today's date in place of a stored update
				// time.
				Calendar c = Calendar.getInstance();
				int day = c.get(Calendar.DAY_OF_MONTH);
				int month = c.get(Calendar.MONTH);
				System.out.println("month = " + month);
				int year = c.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so month index 2 prints as 3, with no zero
				// padding; day 5 of month index 2 gives "5/3/" followed by the year.
				String time= String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
				head.setText( "Last Update "+""+time);
				System.out.println("internet is connected");
				myProgress = 0;
				progressBar =(ProgressBar)  findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				// Same single-child versus several-children choice as in the cached branch above.
				if(Integer.parseInt(TotalChild)<2){
				busmember = new WorkerBusMember();
				busmember.execute();
				StdCODE = authenticated; 
				System.out.println("authenticated StdCODEeeeeee"+StdCODE );
				}
				else
				{Bundle bun = getIntent().getExtras();
				if(bun!=null)
				{	StdCODE=bun.getString("STDCode");
				workerDetail = new WorkerTaskDetail();
				workerDetail.execute();
					
				}
				}
			}





		}
	}


	// Resolves the member code for the roll number, then loads the bus details
	private class WorkerBusMember extends AsyncTask<String, Void, String>
	{
		int count = 0;
		String name;
		String[] BlankTest = new String[5];
		String exceptiontext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute()
		{
			// Shows the spinner; onPostExecute hides it again whatever the outcome.
			myProgress = 0;
			progressBar =(ProgressBar)  findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... params) {

			// The endpoint strings are static activity fields that each task overwrites before
			// building its request; this one calls BusMember with the school id and the roll
			// number.
			SOAP_ACTION = "http://tempuri.org/BusMember";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BusMember";
			URL = "http://webservice.schoolapp.example/webservice/webservice_TimeTable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClientId",SchId);
			request.addProperty("RollNo",Stdrollno);

			System.out.println("\n UserId="+SchId+"\n RollNo="+Stdrollno);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// dotNet makes ksoap2 encode the request the way .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// bodyIn is the whole response body, and its first property is taken as the member
				// code.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				// authenticated is the activity's field here, since this task declares none;
				// onPostExecute reads that field rather than its result parameter.
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated="+authenticated);

			}
			catch (Exception e) 
			{
				// Any failure, including a network error or a body that cannot be cast to
				// SoapObject, is reduced to this marker; the details go only to standard output.
				authenticated = "exception";
				exceptiontext="Exeption in bus Detail  " + e.toString();

			}

			return authenticated;


		}
		protected void onPostExecute(String result) 
		{ 
			progressBar.setVisibility(View.GONE);
			// This is a reference comparison; it matches because the catch block assigns this same
			// interned literal.
			if(authenticated == "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowbusDetails.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id) 
					{
					}
				});
				builder.show();	
			}
			else
			{
				// On success the code becomes StdCODE, which WorkerTaskDetail sends as CommmemId;
				// the detail task is started only after this call finishes, so the two requests
				// run in sequence.
				StdCODE=  authenticated; 
				Transportdatabase = new TransportDetailManager(getApplicationContext());
				System.out.println("StdCODE"+StdCODE);
				
				workerDetail = new WorkerTaskDetail();
				workerDetail.execute();
				
			}
		}
	}

	/**
	 * Fetches the bus record for StdCODE, turns it into six label/value rows, shows them, and
	 * replaces the local cache.
	 */
	private class  WorkerTaskDetail extends AsyncTask<String, Void, String> 
	{
		String name;
		int count = 0;
		/**
		 * Shadows the activity's field; it stays null on success and is set only to the failure
		 * marker, so the returned value signals failure and nothing else.
		 */
		String authenticated;
		String[] BlankTest = new String[5];
		String exceptiontext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();




		@Override
		protected void onPreExecute()
		{
			myProgress = 0;
			progressBar =(ProgressBar)  findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);
		}


		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/PassangerBusDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "PassangerBusDetails";
			URL = "http://webservice.schoolapp.example/webservice/webservice_TimeTable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClientId",SchId);
			// CommmemId carries StdCODE, set either by WorkerBusMember or from the "STDCode"
			// extra.
			request.addProperty("CommmemId",StdCODE);

			System.out.println("\n UserId="+SchId+"\n" +
					"MemberId="+StdCODE);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// getResponse unwraps the body to the method's result element, whose first
				// property is the record read below.
				SoapObject Inresult = (SoapObject) envelope.getResponse();
				count=Inresult.getPropertyCount();
				System.out.println("count"+count);
				if (!(Inresult instanceof SoapObject))
				{
					System.out.println("sahkajshk");
				}
				else
				{
					System.out.println("xxxxxxxxxxxxSHOW BUS DETAILS");
				}

				System.out.println("Before For");
				// Field names of the service record in display order; each becomes one row
				// labelled with the same name.
				String[]columnName = { "RouteName", "Area", "BusNo", "PickingDropPoint", "PickingTime", "DropTime" };

				// Only the first record is read; any further entries in the result are ignored.
				soapObject = (SoapObject) Inresult.getProperty(0);
				System.out.println("After soapObject");
				// The route name is kept in BlankTest[0] so that onPostExecute can treat a "BLANK"
				// route as no transport.
				BlankTest[0] = soapObject.getProperty(columnName[0]).toString();
				map.put("train", "RouteName");	
				map.put("from", soapObject.getProperty(columnName[0]).toString());
				mylist.add(map);
				// Each row needs a fresh map because the list stores references; reusing one map
				// would make every row show the last values.
				map = new HashMap<String, String>();
				map.put("train", "Area");
				map.put("from", soapObject.getProperty(columnName[1]).toString());
				mylist.add(map);
				map = new HashMap<String, String>();
				map.put("train", "BusNo");
				map.put("from", soapObject.getProperty(columnName[2]).toString());
				mylist.add(map);
				map = new HashMap<String, String>();
				map.put("train", "PickingDropPoint");
				map.put("from", soapObject.getProperty(columnName[3]).toString());
				mylist.add(map);
				map = new HashMap<String, String>();
				map.put("train", "PickingTime");
				map.put("from", soapObject.getProperty(columnName[4]).toString());
				mylist.add(map);
				map = new HashMap<String, String>();
				map.put("train", "DropTime");
				map.put("from", soapObject.getProperty(columnName[5]).toString());
				System.out.println("After map.put");
				mylist.add(map);
				map = new HashMap<String, String>();
				System.out.println("After map");

			}
			catch (Exception e) 
			{
				// Same failure marker as in WorkerBusMember, so the same reference check in
				// onPostExecute detects it.
				authenticated = "exception";
				exceptiontext="Exeption in bus Detail  " + e.toString();

			}

			return authenticated;


		}

		protected void onPostExecute(String result) 
		{ 
			progressBar.setVisibility(View.GONE);

			// This is checked before the failure case; BlankTest[0] is still null if the call
			// failed before the record was read, so equals returns false and the failure branch
			// runs.
			if("BLANK".equals(BlankTest[0]))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowbusDetails.this);
				builder.setIcon(R.drawable.errorred);
				builder.setMessage("You are not using the transport facility.");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						detail.setVisibility(View.VISIBLE	);
						detail.setText("You are not using the transport facility.");	
					}
				});
				builder.show();	

			}
			else if(authenticated == "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowbusDetails.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id) 
					{
					}
				});
				builder.show();	
			}

			else
			{
				// Only successful fetches reach this point; the list is rebuilt from the rows
				// parsed in doInBackground.
				ListView listView = (ListView)findViewById(R.id.mylist);

				ListAdapter adapter = new SimpleAdapter(
						ShowbusDetails.this,mylist,R.layout.busdetailslistrow,
						new String[] { "train", "from"},
						new int[] { R.id.column1, R.id.column2 });
				listView.setAdapter(adapter);
				// Both branches delete the cache and store each row with the roll number and
				// today's date; the branch for more than one child first reads the old rows into
				// mylist2 and clears that list.
				if(Integer.parseInt(TotalChild)>1){
				System.out.println("!!!!!!!!!!!");
				mylist2=Transportdatabase.selectTranspdetail();
				System.out.println("mylist.size()="+mylist2.size());
					System.out.println("*0000000000*");
					
					// Deleting before inserting leaves only the latest fetch in the cache.
					Transportdatabase.deleteTranspdetail();
					mylist2.clear();
					System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee");
					for(HashMap<String, String> templist: mylist )
					{	System.out.println("**********");
					String sms=templist.get("train");
					System.out.println("SMS="+sms);
					System.out.println("...........");
					String date=templist.get("from");
					System.out.println("date="+date);
					// Rows are tagged with Stdrollno, the roll number chosen in onCreate.
					String code=Stdrollno;
					System.out.println("code="+code);
					Calendar c = Calendar.getInstance();
					int day = c.get(Calendar.DAY_OF_MONTH);
					int month = c.get(Calendar.MONTH);
					System.out.println("month = " + month);
					int year = c.get(Calendar.YEAR);
					// Same day/month/year text, without padding, that onCreate writes into the
					// heading when no cache exists.
					String time= String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
					System.out.println("time="+time);
					Transportdatabase.insertTranspdetail( sms, date, code, time);

					System.out.println("data stored");

					System.out.println("sssssssssssssssssssssssssssssssssssssss");
					}

				}
				else{
					System.out.println("delet the record");
					// Single-child path: the same replace-the-cache steps, without reading the old
					// rows first.
					Transportdatabase.deleteTranspdetail();
					System.out.println("internet is connected");
					System.out.println("------");
					for(HashMap<String, String> templist: mylist )
					{	System.out.println("**********");
					String sms=templist.get("train");
					System.out.println("SMS="+sms);
					System.out.println("...........");
					String date=templist.get("from");
					System.out.println("date="+date);
					String code=Stdrollno;
					Calendar c = Calendar.getInstance();
					int day = c.get(Calendar.DAY_OF_MONTH);
					int month = c.get(Calendar.MONTH);
					System.out.println("month = " + month);
					int year = c.get(Calendar.YEAR);
					String time= String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
					System.out.println("time="+time);
					Transportdatabase.insertTranspdetail( sms, date, code, time);
					System.out.println("data stored");
					}
				}



			}




		}



	}

}
