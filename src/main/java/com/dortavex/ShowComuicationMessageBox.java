/*
 * Shows the logged-in member's communication messages, first from the local cache and then from a
 * SOAP web service. onCreate reads the stored login, wires the exit, logout and compose controls,
 * and shows the rows cached in CommunicationDataBaseManager. When offline it stops there. When
 * online it starts one of two AsyncTasks, chosen by PROJType. The task fetches the inbox on a
 * background thread into the activity's shared fields (data, MessageID, Attach, str, count). Its
 * onPostExecute then rebinds the list, rewrites the cache and opens ShowCommunictionURL for a
 * tapped row. Result codes 200 and 100 from that screen are passed up and close this one.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds login details copied from preferences and the arrays that the two worker tasks fill in and
 * read back. The static fields are shared by every instance of this activity in the process.
 */
public class ShowComuicationMessageBox extends Activity {
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	private Handler myHandler = new Handler();
	/**
	 * In the offline path these are replaced by the arrays the database returns. A tapped row's
	 * position indexes listID for the message id and AtStatus for its attachment status.
	 */
	String[] listID = new String[100];
	String[] AtStatus = new String[100];
int totalSMS=0, firstIndex = 1,lastIndex = 5;
SoapObject soapObject,result;
int count;
TextView tv1, tv2;
ListAdapter adapter;
ProgressDialog pd;
ImageView Lout;
ImageButton compose;
Button news;
Boolean GCMPageStatus,loginStatus;
AsyncTask<Void, Void, Void> mRegisterTask;
String fName,lName,mobileNum,SchId,schoolname,category,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
TextView head;
WorkerTaskDotnet workerdotnet;
WorkerTaskAsp workerasp;


/**
 * Editor for Home.splogin; logout uses it to write logout_status.
 */
public static SharedPreferences.Editor Ed;

/**
 * Static, so the workers and any later instance use the manager created by the most recent
 * onCreate.
 */
static CommunicationDataBaseManager dataBaseMan;

/**
 * Filled by a worker's doInBackground. MessageID, Attach and str each get count slots, one per
 * message in the server's order, matching the rows added to data.
 */
String[] MessageID,ASPSender,str,Attach,ASPSendDate,ASPsub,Body;

private List<String> data;

/**
 * These request settings are overwritten by whichever worker runs, just before it builds its SOAP
 * request.
 */
private static String NAMESPACE;
private static String METHOD_NAME;
private static String URL;
private static String SOAP_ACTION;

private ProgressBar progressBar;
private static int myProgress = 0;


/**
 * Static and assigned only when the starting intent has extras, so without extras it keeps the
 * value set by an earlier instance. It selects the worker and is forwarded to ShowCommunictionURL.
 */
public static String PROJType;
public static String StudentCode;
public static String  name ;
public static String  email ;

public static String mobilenum;
String firstName,lastName,StdCode="",StdClass="",Stdrollno="";
 String[] listid, listurl,listattch;
 String membertype;
	static String regId;
	
	static boolean active2;
	String  ClassName;
	ArrayList<String> data1 = new ArrayList<String>();
	String memberType;
	ImageView exitBtn;
	/**
	 * Builds the screen, loads the login, shows cached rows and, when connected, starts a refresh.
	 * Every branch below reads SchId, firstName and PROJType, so they must have been set by a
	 * stored login and the intent.
	 */
	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// The title feature has to be requested before setContentView; requestWindowFeature
			// throws once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.communicationlayout);
			System.out.println("before imgbtn");
	    	tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
	    	System.out.println("In communication greenfield+++++++++++++++++");
			head = (TextView) findViewById(R.id.head_time);
			compose=(ImageButton) findViewById(R.id.compose);
			
			// Fields are read only when the login flag is true; otherwise every value below stays
			// null.
			Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
	         loginStatus = Home.sp1.getBoolean("login", false);
	         if (loginStatus) {
	        	 firstName=Home.sp1.getString("fName", null);
	        	 lastName=Home.sp1.getString("lName", null);
	        	 mobileNum=Home.sp1.getString("mobilenum", null);
	        	 SchId=Home.sp1.getString("SchId", null);
	        	 schoolname=Home.sp1.getString("sch", null);
	        	 name=Home.sp1.getString("usrname", null);
	        	 // email is loaded from the same mobilenum key as mobileNum.
	        	 email=Home.sp1.getString("mobilenum", null);
	        	 category=Home.sp1.getString("category", null);
	        	 ClassName=Home.sp1.getString("ClassName", null);
	        	 WeekStartDay=Home.sp1.getString("WeekStartDay", null);
	        	 WeekEnd1=Home.sp1.getString("WeekEnd1", null);
					StudentCode=Home.sp1.getString("StudentCode", null);
					System.out.println("sssssssssssssssssscccccccode="+StudentCode);
	         }
			
			
			if(SchId.equals("92"))
			{
				compose.setVisibility(ImageButton.GONE);
			}else
			{
				compose.setVisibility(ImageButton.GONE);
			}
			
			
			// Opens a three-item chooser. Each item starts its own compose activity, matched by
			// the item's text with case ignored.
			compose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					AlertDialog.Builder builder3 = new AlertDialog.Builder(ShowComuicationMessageBox.this);
				    
					final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ShowComuicationMessageBox.this, R.layout.list_dialog);
					arrayAdapter.add("Community");
				    arrayAdapter.add("Individual");
					arrayAdapter.add("By Roll no");
					
					
				    builder3.setAdapter( arrayAdapter, new DialogInterface.OnClickListener() {
				      

				    	@Override
				    	public void onClick(DialogInterface di, int position) {
				    		String item = arrayAdapter.getItem(position);
				    		if(item.equalsIgnoreCase("Individual"))
				    		{
				    			
				    			Intent myIntent = new Intent(ShowComuicationMessageBox.this, CommunicationCompose.class);
					    	    startActivity(myIntent);
				    		}
				    		if(item.equalsIgnoreCase("Community"))
				    		{
				    			Intent myIntent = new Intent(ShowComuicationMessageBox.this, CommunicationComposeForCommunity.class);
					    	    startActivity(myIntent);
				    		
				    		}
				    		if(item.equalsIgnoreCase("By Roll no"))
				    		{
				    			Intent myIntent = new Intent(ShowComuicationMessageBox.this, CommunicationComposeByRollNo.class);
					    	    startActivity(myIntent);
				    		
				    		}
				    		
				    	}
				    });
				    AlertDialog dialog1 = builder3.create();
				    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				    WindowManager.LayoutParams wmlp = dialog1.getWindow().getAttributes();

				    // With bottom-right gravity, x and y are offsets of 100 and 400 pixels inward
				    // from that corner of the screen.
				    wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				    wmlp.x = 100;
				    wmlp.y = 400;  
				   dialog1.show();
					// The fixed 400 by 400 window size is applied after show().
					dialog1.getWindow().setLayout(400, 400);

			
				}
			});
		
			
			Bundle extras = getIntent().getExtras();
			if (extras != null) {

				PROJType = extras.getString("PROJType");

			}
			System.out.println("PROJTypePROJTypePROJType="+PROJType);
			
			
			// The exit image only closes this activity and sets no result, so the caller carries
			// on as if back had been pressed.
			exitBtn = (ImageView) findViewById(R.id.imageView1);
			exitBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("inside imgbtn");
					
					ShowComuicationMessageBox.this.finish();
				}
			});
			System.out.println("after imgbtn");
			
			// Logout: confirm, then clear the stored login and return to Home
			Lout = (ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new OnClickListener() {
				
			
				@Override
				public void onClick(View arg0) {
					
					AlertDialog.Builder builder3 = new AlertDialog.Builder(ShowComuicationMessageBox.this);
						builder3.setMessage(R.string.logouttext);

						builder3.setCancelable(false).setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
								
						 // Starts IndexPage's FCM user-details task before any local state is
						 // cleared. Its argument is a random number string between 1 and just
						 // under 1001.
						 new IndexPage().new WorkerTaskAndroidUserdetails_FCM().execute(String.valueOf(Math.random()*1000+1));
										
										Ed=Home.splogin.edit();
									      Ed.putString("logout_status", "false");
									      Ed.commit();
									      System.out.println("loginStatus OUTSIDE LOGOUT if" +loginStatus );
									
									 // Result 200 signals a logout to the caller, the same code
									 // this activity's onActivityResult passes up.
									 setResult(200);
									 System.out.println("loginStatus LOGOUT if" +loginStatus );
									 
									 System.out.println("Inside login loginStatus" +loginStatus );
					     	        // Each stored login field is cleared and login is set to
					     	        // false, so the next onCreate of any screen finds no logged-in
					     	        // user.
					     	        SharedPreferences spl1 = getSharedPreferences("Login", MODE_PRIVATE);
					             	Editor spled1 = spl1.edit();
					             	spled1.putString("pwd" , null);
					    	      	spled1.putString("usrname" , null);
					    	      	spled1.putString("sch", null);
					    	      	spled1.putString("SchId", null);
					    	      	spled1.putBoolean("login", false);
					    	         spled1.putString("fName" , null);
					    	         spled1.putString("lName" , null);
					    	         spled1.putString("mobilenum" , null);
					    	         spled1.putString("category" , null);
					    	         spled1.putString("ClassName" , null);
					    	         spled1.putString("WeekStartDay" , null);
					    	         spled1.putString("WeekEnd1" , null);
					    	         spled1.putString("WeekEnd2" , null);
					    	         spled1.putString("WeekEnd3" , null);
					    	         spled1.putString("TotalChild" ,null);
					    	         spled1.putString("StudentRollno" , null);
					    	         spled1.putString("feebillstatus", null);
					    			spled1.putString("alertstatus", null);
					    			spled1.putString("MsgToSchstatus",null);
					    			
					    	         spled1.commit();
					    	      Home.usr1=null;
					    	      Home.pass1=null;
					    	      System.out.println("before finish"+Home.usr1);
					    	    ShowComuicationMessageBox.this.finish();
					    	    // NEW_TASK with CLEAR_TASK removes every activity in the task, so
					    	    // back cannot return to the logged-in screens.
					    	    Intent i = new Intent(getApplicationContext(), Home.class);
							      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							    		  Intent.FLAG_ACTIVITY_CLEAR_TASK);
							      startActivity(i);
									
								}

	});
								
						builder3.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										dialog.cancel();
									}
								});
						

						AlertDialog alert = builder3.create();

						alert.show();

				}
			});
			
			
			dataBaseMan = new CommunicationDataBaseManager(getApplicationContext());
			String abc="Welcome";
			
		// Builds the greeting, e.g. first name A and last name B give "WELCOME A B"; a null name
		// is printed as "null".
		abc=abc.toUpperCase()+" "+firstName+" "+lastName;
		
		 tv1.setText(abc);
			tv2.setText(schoolname);
			
			System.out.println("schoolname="+schoolname);
			cd = new ConnectionDetector(getApplicationContext());
			// Offline: only the cache can be shown, and no worker is started.
			if (!cd.isConnectingToInternet()) {
				Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				System.out.println("internet is not connected");
				// Offline: show the messages cached in the local database
				ListView list = (ListView) findViewById(R.id.list);
				ArrayList< String > mylist = new ArrayList< String >();
				
				mylist=dataBaseMan.selectCOMM();
				String listtime=dataBaseMan.Selecttime();
				System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
				
				// With no cache and no connection there is nothing to show, so the dialog's OK
				// closes the screen.
				if (mylist.size() == 0)
				
				{
					head.setText("Internet is not connected");
					System.out.println("mylist.size()()()()()="+mylist.size());
					AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

					builder2.setMessage("Please check your internet connection.");

					builder2.setCancelable(false).setPositiveButton("Ok",

							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,int id) {

									ShowComuicationMessageBox.this.finish();

								}

							});

					AlertDialog alert12 = builder2.create();

					alert12.show();

				}
				else
				{
					// listtime is the date string stored with the rows by the last successful
					// refresh.
					head.setText("Last Update "+listtime);
					adapter = new ListAdapter(this,mylist);
					list.setAdapter(adapter);
				 
					listID=dataBaseMan.SelectID();
					AtStatus=dataBaseMan.SelectAttStatus();
					
					
					// Row position n opens the nth cached id and attachment status, with the
					// request code 100 that onActivityResult handles.
					list.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView< ? > arg0, View arg1,
								int position, long arg3) {

							String value = listID[position];
							System.out.println("value="+value);
							
							String value1 = AtStatus[position];
							System.out.println("value1="+value1);
							
							System.out.println("flagbut is Message from Parent");
							Intent myIntent = new Intent(ShowComuicationMessageBox.this, ShowCommunictionURL.class);
							myIntent.putExtra("StrMsg",value); 
							myIntent.putExtra("AttachType",value1);
							startActivityForResult(myIntent, 100);

						}
					});	
				}
				
			} else {
				// Connected branch: cached rows are shown at once and replaced when the worker
				// finishes; with an empty cache the list stays blank until then.
				System.out.println("internet is not connected");
				
				ListView list = (ListView) findViewById(R.id.list);
				data1 = dataBaseMan.selectCOMM();
				String listtime=dataBaseMan.Selecttime();
				listid = new String[data1.size()];
				listurl = new String[data1.size()];
				listattch = new String[data1.size()];
				listid = dataBaseMan.SelectID();
				listurl= dataBaseMan.Selecturl();
				listattch= dataBaseMan.SelectAttStatus();
				System.out.println("listidlistidlistid="+listid);
				// Show cached messages first, then refresh from the server
				if (data1.size() > 0) {
					// Both arms bind the same cached rows. PROJType is tested again below to pick
					// the worker, and it must be non-null here or equals throws.
					head.setText("Last Update "+listtime);
					if(PROJType.equals(".net"))
					{
						adapter = new ListAdapter(this, data1);

						list.setAdapter(adapter);
						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView< ? > arg0, View arg1,
									int position, long arg3) {
								System.out.println("listidlistidlistid="+listid);

								String value = listid[position];
								System.out.println("value="+value);
								
								String value1 = listattch[position];
								System.out.println("value1="+value1);
								
								System.out.println("flagbut is Message from Parent");
								Intent myIntent = new Intent(ShowComuicationMessageBox.this, ShowCommunictionURL.class);
								myIntent.putExtra("StrMsg",value); 
								myIntent.putExtra("PROJType",PROJType);
								myIntent.putExtra("AttachType",value1);
								startActivityForResult(myIntent, 100);

							}
						});	
						// The bar is hidden before the task starts, and onPostExecute hides it
						// again, so it never shows during the fetch.
						myProgress = 0;

						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(progressBar.GONE);
						// ".net" selects WorkerTaskDotnet; any other value selects WorkerTaskAsp.
						if(PROJType.equals(".net"))
						{
							workerdotnet = new WorkerTaskDotnet();
							workerdotnet.execute();	
						}
						else
						{
							workerasp = new WorkerTaskAsp();
							workerasp.execute();	
						}
						
					}else
					{
						adapter = new ListAdapter(this, data1);
						list.setAdapter(adapter);
						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView< ? > arg0, View arg1,
									int position, long arg3) {
								System.out.println("listidlistidlistid="+listid);

								String value = listid[position];
								System.out.println("value="+value);
								
								
								String value1 = listattch[position];
								System.out.println("value1="+value1);
								
								System.out.println("flagbut is Message from Parent");
								Intent myIntent = new Intent(ShowComuicationMessageBox.this, ShowCommunictionURL.class);
								myIntent.putExtra("StrMsg",value); 
								
								myIntent.putExtra("PROJType",PROJType);
								myIntent.putExtra("AttachType",value1);
						
								startActivityForResult(myIntent, 100);

							}
						});	
						myProgress = 0;

						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(progressBar.GONE);
						if(PROJType.equals(".net"))
						{
							workerdotnet = new WorkerTaskDotnet();
							workerdotnet.execute();	
						}
						else
						{
							workerasp = new WorkerTaskAsp();
							workerasp.execute();	
						}
						
					}
					
					
				}  else 
				{
					System.out.println("inside else of internet is connected");

					// Calendar.MONTH counts from 0, so month index 2 is written as 3 in the
					// day/month/year header.
					Calendar c = Calendar.getInstance(); 
					int date = c.get(Calendar.DATE);
					int month = c.get(Calendar.MONTH);
					System.out.println("month = " + month);
					final int year = c.get(Calendar.YEAR);
					String time = String.valueOf(date) + "/" + String.valueOf(month+1) + "/" + String.valueOf(year);
					head.setText("Last Update "+time);
					System.out.println("time="+time);
					System.out.println("PROJType="+PROJType);

					myProgress = 0;

					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(progressBar.GONE);
					if(PROJType.equals(".net"))
					{
						workerdotnet = new WorkerTaskDotnet();
						workerdotnet.execute();	
					}
					else
					{
						workerasp = new WorkerTaskAsp();
						workerasp.execute();	
					}
					
				}
			}
		}

		/**
		 * Wraps the worker's data rows in a new adapter. The caller must still set it on the
		 * ListView for it to appear.
		 */
		public void DisplayNews() {

			
			adapter = new ListAdapter(this, data);
		}
		
		
		
		/**
		 * Codes 200 and 100 from ShowCommunictionURL are passed up to this activity's caller
		 * before it closes, so a chain of screens unwinds together. Any other code leaves this
		 * screen open.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			 if(resultCode == 200){
				 setResult(200); 
				 ShowComuicationMessageBox.this.finish();
				 
			 }
			 if(resultCode == 100){
				 setResult(100); 
				
				 ShowComuicationMessageBox.this.finish();
			 }
			}

		/**
		 * Back closes the screen without setting a result.
		 */
		@Override
		public void onBackPressed() {
			
			ShowComuicationMessageBox.this.finish();
		}
		
/**
 * Fetches the inbox through the SMSInboxCommunication_Asp operation. doInBackground fills the
 * outer activity's fields, and onPostExecute reads them on the UI thread after AsyncTask has made
 * those writes visible.
 */
private class WorkerTaskAsp extends AsyncTask<String, Void, String> {
			
			/**
			 * Null after a successful call and "exception" after any failure. onPostExecute reads
			 * this field rather than its result argument, which holds the same value.
			 */
			String authenticated;
			String exceptiontext,name;
			/**
			 * Slot 0 holds the subject of the most recently parsed message.
			 */
			String[] BlankTest = new String[5];
			 @Override
			 protected void onPreExecute() {
				
				
			}
		    
			@Override
			protected String doInBackground(String... params) {
				
				SOAP_ACTION = "http://tempuri.org/SMSInboxCommunication_Asp";
				NAMESPACE = "http://tempuri.org/";
			   METHOD_NAME = "SMSInboxCommunication_Asp";
			   URL ="http://webservice.school.example/webservice/webservice_timetable.asmx";
			   SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			   
			   // ClientId and MemberCode carry the school id and student code read from the login
			   // preferences.
			   Request.addProperty("ClientId", SchId);
				Request.addProperty("MemberCode", StudentCode);
				System.out.println("SchIddddddddddd  Dev **********-----------------="+SchId+"StudentCode="+StudentCode);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					    SoapEnvelope.VER11);
				   // dotNet makes ksoap2 encode the request the way ASP.NET services expect, with
				   // parameters in the method's namespace.
				   envelope.dotNet = true;
				  
				envelope.setOutputSoapObject(Request);
				
				
				
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				
				
				try {
					httpTransport.call(SOAP_ACTION, envelope);
					SoapObject response = (SoapObject) envelope.getResponse();
					// Each child property of the response is one message object; count sizes the
					// arrays and bounds the later insert loop.
					count=response.getPropertyCount();
					System.out.println("count"+count);
					if (response instanceof SoapObject) {
						System.out.println("xxxxxxxxxxxxSHOWSMS" );
						}else{
							
							System.out.println("sahkajshk" );
							
						}
					
					 // New arrays are allocated on each call, so rows from a previous fetch never
					 // carry over.
					 data = new ArrayList< String >();
					 	str = new String[count];
					 	MessageID = new String[count];
					 	Attach=new String[count];
					
				        for (int j = 0; j < count; j++) {
				        	
						soapObject = (SoapObject) response
								.getProperty(j);
				       
						
						// Overwritten on every pass, so after the loop it holds the last message's
						// subject, which onPostExecute tests for "Blank".
						BlankTest[0] = soapObject.getProperty("MSubject").toString();
						Attach[j] = soapObject.getProperty("Attach").toString();
						MessageID[j] = soapObject.getProperty("MId").toString();
				        	// Display row is subject, date in brackets, then sender; e.g. subject
				        	// S, date D and sender M give "S\n(D)\nSender:- M".
				        	data.add(soapObject.getProperty("MSubject").toString()
                                    + "\n("+ soapObject.getProperty("SendDate").toString()
                                + ")\nSender:- "+ soapObject.getProperty("MSender").toString()
				        			);
				        
				        	str[j]=soapObject.getProperty("MSubject").toString();
				       
				        }
				        
				} 
					
				catch (Exception e) {
					// Any failure, whether network, a cast or a missing property, lands here, and
					// arrays filled before the failure are left partly filled.
					authenticated = "exception";
					exceptiontext = "Exeption in bus alert"
							+ e.toString();
					
					
				}
				return authenticated;
				
			}
			   
			 @Override
			 protected void onPostExecute(String result) {
					progressBar.setVisibility(progressBar.GONE);
					
					
					// If the last subject is "Blank", the server reported no messages: the cache
					// is emptied and a notice shown, and the list keeps its earlier rows.
					if ("Blank".equals(BlankTest[0])){
						dataBaseMan.deleteCOMM();
						System.out.println("No alert found");
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ShowComuicationMessageBox.this);
						builder.setMessage("No message found. ");
						
						 builder.setCancelable(false)
							       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							           public void onClick(DialogInterface dialog, int id) {
							           }
							       });
						 
						 AlertDialog alert1212 = builder.create();
						    
						    alert1212.show();

					}else{
					// An identity test is enough because authenticated is only ever assigned this
					// one string literal, which Java interns.
					if (authenticated == "exception") {
						System.out.println(exceptiontext);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ShowComuicationMessageBox.this);
						builder.setIcon(R.drawable.errorred);

						builder.setTitle("Server Error");
						builder.setMessage("Unable to connect to server, please contact the school.");
						builder.setCancelable(false)
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

											}
										});
						AlertDialog alert1 = builder.create();

						alert1.show();

					} else {

						// Success: the fresh rows are shown, then the whole cache is rewritten
						// from the same arrays.
						DisplayNews();
						ListView list = (ListView) findViewById(R.id.list);
						list.setAdapter(adapter);
						System.out.println("delet the record");

						// Replace the cached messages with the fresh ones
						dataBaseMan.deleteCOMM();
						System.out.println("...........");
						// Each row is stored with its id, attachment status, display text,
						// subject, student code, PROJType and today's date. That date is what
						// later screens show as "Last Update".
						for (int sa=0;sa<count;sa++)
						{
							System.out.println("**********");

							String daa1 = MessageID[sa];
							System.out.println("id="+daa1);
							String daa2 = Attach[sa];
							System.out.println("Attmentstatus="+daa2);
							String da = (String) data.get(sa);
							System.out.println("SMS="+da);
							System.out.println("...........");
							
							String vaa = str[sa];
							
							
							System.out.println("url="+vaa);
							String code = StudentCode;
							System.out.println("code="+code);
							
							String type=PROJType;
							System.out.println("PROJType="+PROJType);

							Calendar c = Calendar.getInstance(); 
							int date = c.get(Calendar.DATE);
							int month = c.get(Calendar.MONTH);
							System.out.println("month = " + month);
							final int year = c.get(Calendar.YEAR);
							String time = String.valueOf(date) + "/" + String.valueOf(month+1) + "/" + String.valueOf(year);
							System.out.println("time="+time);
							
		        dataBaseMan.insertCOMM(daa1, daa2, da, vaa, code, type, time);
						
					 System.out.println("data stored");
					
						}
						// data, MessageID and Attach share one order, so row position n opens the
						// nth message id with its attachment status.
						list.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView< ? > arg0,
									View arg1, int position, long arg3) {

								String value = MessageID[position];
								System.out.println("value="+value);
								String value1 = Attach[position];
								System.out.println("valueattatch="+value1);
								
								System.out.println("flagbut is Message from Parent");
								Intent myIntent = new Intent(ShowComuicationMessageBox.this, ShowCommunictionURL.class);
								myIntent.putExtra("StrMsg",value); 
								myIntent.putExtra("PROJType",PROJType);
								myIntent.putExtra("AttachType",value1);
								
								
								System.out.println("Attach======"+value1);
								startActivityForResult(myIntent, 100);

							}
						});

					}
					}
				  
				}
		  
		}

/**
 * Same flow as WorkerTaskAsp, calling the SMSInboxCommunication_DotNet operation and sharing the
 * same outer fields, so running both at once would let them overwrite each other's results.
 */
private class WorkerTaskDotnet extends AsyncTask<String, Void, String> {
	
	String authenticated;
	String exceptiontext,name;
	String[] BlankTest = new String[5];
	 @Override
	 protected void onPreExecute() {
		
		
	}
    
	@Override
	protected String doInBackground(String... params) {
		
		// Only the operation name differs from the Asp worker; the namespace, URL and parameters
		// are the same.
		SOAP_ACTION = "http://tempuri.org/SMSInboxCommunication_DotNet";
		NAMESPACE = "http://tempuri.org/";
	   METHOD_NAME = "SMSInboxCommunication_DotNet";
	   URL ="http://webservice.school.example/webservice/webservice_timetable.asmx";
	   SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
	   
	   Request.addProperty("ClientId", SchId);
		Request.addProperty("MemberCode", StudentCode);
		System.out.println("SchIddddddddddd="+SchId+"StudentCode="+StudentCode);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			    SoapEnvelope.VER11);
		   envelope.dotNet = true;
		  
		envelope.setOutputSoapObject(Request);
		
		
		
		HttpTransportSE httpTransport = new HttpTransportSE(URL);
		
		
		try {
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.getResponse();
			count=response.getPropertyCount();
			System.out.println("count"+count);
			if (response instanceof SoapObject) {
				System.out.println("xxxxxxxxxxxxSHOWSMS" );
				}else{
					
					System.out.println("sahkajshk" );
					
				}
			
			 data = new ArrayList< String >();
			 	str = new String[count];
			 	MessageID = new String[count];
			 	Attach=new String[count];
			
		        for (int j = 0; j < count; j++) {
		        	
				soapObject = (SoapObject) response
						.getProperty(j);
		       
				Attach[j] = soapObject.getProperty("Attach").toString();
				// As in the Asp worker, slot 0 ends with the last message's subject, and "Blank"
				// means the inbox is empty.
				BlankTest[0] = soapObject.getProperty("MSubject").toString();
				MessageID[j] = soapObject.getProperty("MId").toString();
		        	data.add(soapObject.getProperty("MSubject").toString()
                            + "\n("+ soapObject.getProperty("SendDate").toString()
                        + ")\nSender:- "+ soapObject.getProperty("MSender").toString()
		        			);
		        
		        	str[j]=soapObject.getProperty("MSubject").toString();
		       
		        }
		        
		} 
			
		catch (Exception e) {
			authenticated = "exception";
			exceptiontext = "Exeption in bus alert"
					+ e.toString();
			
			
		}
		return authenticated;
		
	}
	   
	 @Override
	 protected void onPostExecute(String result) {
			progressBar.setVisibility(progressBar.GONE);
			
			
			// A "Blank" last subject clears the cache and shows a notice without touching the
			// current list.
			if ("Blank".equals(BlankTest[0])){
				dataBaseMan.deleteCOMM();
				System.out.println("No alert found");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowComuicationMessageBox.this);
				builder.setMessage("No message found. ");
				
				 builder.setCancelable(false)
					       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					           }
					       });
				 
				 AlertDialog alert1212 = builder.create();
				    
				    alert1212.show();

			}else{
			// Identity comparison with the interned literal assigned in doInBackground's catch
			// block.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowComuicationMessageBox.this);
				builder.setIcon(R.drawable.errorred);

				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {

									}
								});
				AlertDialog alert1 = builder.create();

				alert1.show();

			} else {

				DisplayNews();
				ListView list = (ListView) findViewById(R.id.list);
				list.setAdapter(adapter);
				System.out.println("delet the record");

				// Replace the cached messages with the fresh ones
				dataBaseMan.deleteCOMM();
				System.out.println("...........");
				// Rewrites the cache one row per message with today's date, in the same order as
				// the displayed rows.
				for (int sa=0;sa<count;sa++)
				{
					System.out.println("**********");

					String daa1 = MessageID[sa];
					System.out.println("id="+daa1);
					String daa2 = Attach[sa];
					System.out.println("Attmentstatus="+daa2);
					String da = (String) data.get(sa);
					System.out.println("SMS="+da);
					System.out.println("...........");
					
					String vaa = str[sa];
					
					
					System.out.println("url="+vaa);
					String code = StudentCode;
					System.out.println("code="+code);
					
					String type=PROJType;
					System.out.println("PROJType="+PROJType);

					Calendar c = Calendar.getInstance(); 
					int date = c.get(Calendar.DATE);
					int month = c.get(Calendar.MONTH);
					System.out.println("month = " + month);
					final int year = c.get(Calendar.YEAR);
					String time = String.valueOf(date) + "/" + String.valueOf(month+1) + "/" + String.valueOf(year);
					System.out.println("time="+time);
					
dataBaseMan.insertCOMM(daa1, daa2, da, vaa, code, type, time);

 System.out.println("data stored");
				}
				// Position n indexes MessageID and Attach, which were filled in the same order as
				// data.
				list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView< ? > arg0,
							View arg1, int position, long arg3) {

						String value = MessageID[position];
						System.out.println("value="+value);
						String value1 = Attach[position];
						System.out.println("valueattatch="+value1);
						
						System.out.println("flagbut is Message from Parent");
						Intent myIntent = new Intent(ShowComuicationMessageBox.this, ShowCommunictionURL.class);
						myIntent.putExtra("StrMsg",value); 
						myIntent.putExtra("PROJType",PROJType);
						myIntent.putExtra("AttachType",value1);
						
						
						System.out.println("Attach======"+value1);
						startActivityForResult(myIntent, 100);

					}
				});

			}
			}
		  
		}
  


	    }
}
