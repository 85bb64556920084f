/*
 * Shows the photo-gallery session years for the logged-in user's school and lets the user open
 * one. onCreate reads the saved login values and intent extras, wires the exit and logout buttons,
 * and starts WorkerTaskYear when a connection is detected. That task calls the
 * PhotoGallerySessionYear SOAP service with the school id, wing and category id, and packs the
 * non-empty years into SessionName. Its onPostExecute then either shows a dialog or has
 * addRadioButtons add one button per year. Picking a year opens a category screen for a result,
 * and onActivityResult passes result codes 100 and 200 back up the activity chain.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowImageGalleryYear extends Activity {

	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	WorkerTaskYear workertask;
	SoapObject soapObject;
	ImageView exitBtn,Lout;
    private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String URL;
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	ProgressDialog pd;
	static boolean active;
	TextView tv1,tv2;
	public static String name, email;
	public static SharedPreferences.Editor Ed;
	Boolean GCMPageStatus;	
	static String  regId;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,StudentRollno;
	String feebillstatus,SchId,StudentCode,ClassName,WING,membertype,alertstatus,
				MsgToSchstatus,firstName,lastName,mobileNum,category,schoolname,
				progalertcap,memberType;
				String fName,lName;
				public static String mobilenum;
				/**
				 * Filled by WorkerTaskYear on its background thread and read by onPostExecute and
				 * addRadioButtons; non-empty years are packed at the front, so only the first
				 * count entries are set.
				 */
				String[] SessionName;
				/**
				 * CategortID stays 0 unless onCreate reads a CATid extra; it is sent to the
				 * service as WingId.
				 */
				int SMSStatus=0,TTstatus=1,NewsStatus=1,msgtoSch=1,progressalert=1,assignStatus=1,gallerystatus=1,CategortID;
				RadioGroup rgroup;
				Boolean loginStatus;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imagecategorylayout);
		System.out.println("inside image category");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 100 asks the calling screen to close as well; onActivityResult
				// passes the same code on when a child screen returns it.
				setResult(100);
				finish();

			}
		});

		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);
		
		
		
	
		// Login values are read only when the saved login flag is true; otherwise these fields
		// keep their null defaults.
		Home.sp1=getSharedPreferences("Login",MODE_PRIVATE);
		loginStatus=Home.sp1.getBoolean("login",false);
		if(loginStatus){
			
			 firstName=Home.sp1.getString("fName", null);
			 lastName =Home.sp1.getString("lName", null);
			 mobileNum=Home.sp1.getString("mobilenum", null);
			 SchId=Home.sp1.getString("SchId", null);	
			 schoolname=Home.sp1.getString("sch", null);
				name = Home.sp1.getString("usrname", null);
				email =Home.sp1.getString("mobilenum", null);
				category=Home.sp1.getString("category", null);
				System.out.println("category="+category);
				ClassName=Home.sp1.getString("ClassName", null);
				
					WeekStartDay=Home.sp1.getString("WeekStartDay", null);
				
					WeekEnd1=Home.sp1.getString("WeekEnd1", null);
				
					WeekEnd2=Home.sp1.getString("WeekEnd2", null);
				
					WeekEnd3=Home.sp1.getString("WeekEnd3", null);
					
					TotalChild=Home.sp1.getString("TotalChild", null);
					
					StudentRollno=Home.sp1.getString("StudentRollno", null);
					System.out.println("RollNo="+StudentRollno);
					
					feebillstatus=Home.sp1.getString("feebillstatus", null);
					System.out.println("Status="+feebillstatus);
					
					alertstatus=Home.sp1.getString("alertstatus", null);
					MsgToSchstatus=Home.sp1.getString("MsgToSchstatus", null);
					System.out.println("alertStatus="+alertstatus);
					StudentCode=Home.sp1.getString("StudentCode", null);
				   String imagegallerycompresspath=IndexPage.sp.getString("Imagegallery_compresspath", null);  
				   System.out.println("imagegallerypathimagegallerypath------**"+imagegallerycompresspath);
				   
		}
		Intent intent = getIntent(); 
		Bundle b =intent.getExtras();
		// Wing comes from the launching intent and is passed both to the service and to the next
		// screen.
		if(b!=null){
			WING = b.getString("Wing");
		}
		// Only these school ids read the CATid extra; getInt gives 0 when the key is absent.
		if(SchId.equals("48") || SchId.equals("49") || SchId.equals("70") ||SchId.equals("17"))
		{
			   intent = getIntent(); 
			   b =intent.getExtras();
			   if(b!=null){
				   CategortID = b.getInt("CATid");
					}
		}	
		System.out.println("schoolname="+schoolname);
		System.out.println("loginStatus SHOW"+loginStatus);
			String heading = "Welcome".toUpperCase()+" "+firstName+" "+lastName;
			System.out.println("firstName"+firstName+"lastName"+lastName);
			tv1.setText(heading);
			tv2.setText(schoolname);
			System.out.println("schoolname="+schoolname);
			Lout=(ImageView)findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder3 = new AlertDialog.Builder(
							ShowImageGalleryYear.this);
					builder3.setMessage(R.string.logouttext);
					builder3.setCancelable(false).setPositiveButton(
							"OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Starts IndexPage's FCM user-details task with a random
									// number in the range 1 to just under 1001 as its only
									// argument, before the local login data is wiped.
									new IndexPage().new WorkerTaskAndroidUserdetails_FCM().execute(
											String.valueOf(Math.random() * 1000 + 1));
									Ed=Home.splogin.edit();
									Ed.putString("logout_status", "false");
									Ed.commit();
									System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
									
									// Result 200 marks a logout; screens that handle it in
									// onActivityResult, as this class does, finish and pass it on.
									setResult(200);

									System.out
											.println("Inside login loginStatus"+loginStatus);

									SharedPreferences sp1 = getSharedPreferences(
											"Login", 0);

									SharedPreferences.Editor Ed = sp1.edit();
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
									Ed.putString("WeekEnd2", null);
									Ed.putString("WeekEnd3", null);
									Ed.putString("TotalChild", null);
									Ed.putString("StudentRollno", null);
									Ed.putString("feebillstatus", null);
									Ed.putString("alertstatus", null);
									Ed.putString("MsgToSchstatus", null);
									// On commit Android applies clear() before the puts, whatever
									// the call order, so the Login file ends up holding only
									// login=false; the null strings count as removals.
									Ed.clear();
									Ed.commit();
									Home.usr1 = null;
									Home.pass1 = null;
									System.out.println("before finish"+Home.usr1);
									finish();
									// Home is started in a fresh task with the old task cleared,
									// so the Back button cannot return to the logged-in screens.
									Intent i = new Intent(
											getApplicationContext(),
											Home.class);
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(i);
								}
							}).setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert2 = builder3.create();
					alert2.show();
				
				
				}
			});
			

			
			// Without a connection a non-cancelable dialog is shown and OK finishes the activity;
			// the return keeps the request from starting.
			if (!cd.isConnectingToInternet()) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowImageGalleryYear.this);
				
				builder.setCancelable(false).setMessage("Please check your internet connection or try again later");
						
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}});

				AlertDialog alert = builder.create();
				alert.show();

				// stop executing code by return
				return;

			}

		else {
			workertask = new WorkerTaskYear();
			workertask.execute();

		}
		
	}
	
	

	/**
	 * Runs the session-year request on a background thread, between a blocking progress dialog and
	 * the UI updates in onPostExecute. Once doInBackground finishes, count holds the number of
	 * non-empty years.
	 */
	private class WorkerTaskYear extends AsyncTask<String, Void, String> {

		int count=0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		String authenticated, exceptiontext, name;

		@Override
		protected void onPreExecute() {

			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			pd = ProgressDialog.show(ShowImageGalleryYear.this, "",
					"Loading...", true, false);

		}

		@Override
		protected String doInBackground(String... items) {

		
			// The endpoint values are static fields set again on every run of the task.
			SOAP_ACTION = "http://tempuri.org/PhotoGallerySessionYear";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "PhotoGallerySessionYear";
			URL = "http://mwebservice.school.example/webservice/webservice_PhotoGallery.asmx";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				// Propert Info is use to pass the Parameter to Webservice
			
				request.addProperty("ClientId",SchId);
				// Schools that skipped the CATid read in onCreate send 0 here.
				request.addProperty("WingId",CategortID);
				request.addProperty("Wing",WING);
				System.out.println("\n UserId="+SchId+"\n WING="+WING+"\n WingId="+CategortID);
		
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet makes ksoap2 use the .NET-style encoding that an ASMX service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				

				

				Object response = null;

			
			
					System.out.println("Before try");
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
				
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					
					// The response is read as a SoapObject whose children each carry a SessionYear
					// property; count starts as the number of children and SessionName is sized to
					// match.
					response = envelope.getResponse();
					SoapObject result = (SoapObject) response;
					count = result.getPropertyCount();
					SessionName = new String[count];
					System.out.println("count" + count);
					if (response instanceof SoapObject) {

						System.out.println("xxxxxxxxxxxxSHOWSMS");

						

					} else {
						System.out.println("sahkajshk");

					}
					System.out.println("Before HashMap");

					for (int i = 0; i < SessionName.length; i++) {

						soapObject = (SoapObject) result.getProperty(i);

						// ksoap2 renders an empty element as anyType{}; each such entry lowers
						// count so that it is left out.
						if (soapObject.getProperty("SessionYear").toString().equals("anyType{}")) {
							count --;
							
						} else {
						
							// The index equals i minus the empty entries seen so far, which packs
							// the years to the front. Example with three children where the first
							// is empty: count drops to 2, child 1 goes to 1+2-3=0 and child 2 goes
							// to 2+2-3=1, leaving count 2.
							SessionName[i+count-SessionName.length] = soapObject.getProperty("SessionYear").toString();
						}
						

					}

					System.out.println("SessionName="+(SessionName.length > 0 ? SessionName[0] : ""));
				} catch (Exception ex) {
					// Any failure, such as a network error or a failed cast, sets the error flag;
					// on success authenticated stays null and that null is what is returned.
					authenticated = "exception";
					exceptiontext = "Exeption in Show SESSION YEAR =" + ex.toString();
				}

			return authenticated;

		}// do in background ends here

		@Override
		protected void onPostExecute(String result) {

			// The dialog is dismissed first, so every branch below runs without the spinner.
			pd.dismiss();


			// A first year equal to Blank is treated as meaning no images, and OK finishes the
			// screen; this check runs before the error check.
			if(SessionName != null && SessionName.length > 0 && "Blank".equals(SessionName[0])) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowImageGalleryYear.this);
				builder.setIcon(R.drawable.errorred);
				builder.setMessage("No Image available.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								
								finish();
							}

						});

				
				AlertDialog alert = builder.create();
				alert.show();
				}

		else if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(ShowImageGalleryYear.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder
						.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			}

			else {
				 // The buttons are built only in this branch, using count rather than
				 // SessionName.length so that blank years are not shown.
				 rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
				rgroup.setOrientation(LinearLayout.VERTICAL);
			
				System.out.println("inside else of worker");
				addRadioButtons(count);
			}

		}// onpost execution ends here

	}// private class ends here
	
	/**
	 * Adds one radio button per packed year, in service order. Each click handler captures its own
	 * button and reads the year from that button's text when clicked.
	 */
	private void addRadioButtons(int count) {
	
	   for(int i = 0; i<count; i++)
	       {
		   System.out.println("for="+i);
	           RadioButton rb = new RadioButton(this);
	           rb.setChecked(false);
	           rb.setText(SessionName[i]);
	           rgroup.addView(rb);
	           rb.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clicks for these school ids open the subcategory screen with the session
						// and wing. Ids 48 and 49 also pass CATid, and every other school goes to
						// the category screen.
						if(SchId.equals("64") || SchId.equals("12") || SchId.equals("14")|| SchId.equals("16")
								|| SchId.equals("47") || SchId.equals("46") || SchId.equals("61") || SchId.equals("38")|| SchId.equals("7")){
							int selectedId = rb.getId();
							System.out.println("RadioButton clicked"+selectedId);
							String 	year = rb.getText().toString();
							System.out.println("RadioButton clicked"+year);
							Intent intent1 = new Intent(ShowImageGalleryYear.this,ShowImagesubCategory.class);
							intent1.putExtra("Session", year);
							intent1.putExtra("Wing", WING);
							// Unchecking the button keeps the year from staying selected when the
							// user returns to this list.
							rb.setChecked(false); 
							// Request code 100 is used for every child screen; onActivityResult
							// looks only at the result code.
							startActivityForResult(intent1,100);   
						}
						else if(SchId.equals("48") || SchId.equals("49")){
							int selectedId = rb.getId();
							System.out.println("RadioButton clicked"+selectedId);
							String 	year = rb.getText().toString();
							System.out.println("RadioButton clicked"+year);
							Intent intent1 = new Intent(ShowImageGalleryYear.this,ShowImagesubCategory.class);
							intent1.putExtra("Session", year);
							intent1.putExtra("Wing", WING);
							intent1.putExtra("CATid", CategortID);
							rb.setChecked(false); 
							startActivityForResult(intent1,100);   
						}
						else
						{
						int selectedId = rb.getId();
						System.out.println("RadioButton clicked"+selectedId);
						String 	year = rb.getText().toString();
						System.out.println("RadioButton clicked"+year);
						Intent intent1 = new Intent(ShowImageGalleryYear.this,ShowImagecategory.class);
						intent1.putExtra("Session", year);
						intent1.putExtra("Wing", WING);
						rb.setChecked(false); 
						startActivityForResult(intent1,100);   

					}
					}
					});
	
	       }
	
	   }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Both codes finish this screen and pass the same code to its own caller, so a logout
	        // (200) or an exit (100) in a child screen closes the whole chain.
	        if (resultCode == 200) {
				setResult(200);
				finish();
	 
	        }else if (resultCode == 100) {
			setResult(100);
			finish();
	           
	           
	        }
	    }

}// Actual class ends here
