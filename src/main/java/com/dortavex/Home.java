/*
 * Runs the login screen of a school messaging app: it either signs the user in again from saved
 * credentials or takes a "username@schoolcode" login typed by the user, and checks it through a
 * SOAP web service. onCreate reads the saved profile from the "Login" preferences. When offline
 * with saved credentials it opens IndexPage directly; when online it re-authenticates in the
 * background through WorkerTask. WorkerTask.onPostExecute turns the server reply into an error
 * dialog, a device-switch confirmation, or a '%'-separated profile that is stored in preferences
 * before IndexPage is started for result. Failures start WorkerTaskInsertVersionName, which
 * reports the activity's shared exceptiontext, usr, versionname and device_id fields. Every task
 * rewrites the static SOAP endpoint fields before its call.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Field;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Home extends Activity{
	
	// Connection detector class
	ConnectionDetector cd;	
	/**
	 * Used only for the configuration-error dialog in onCreate.
	 */
	AlertDialogManager alert = new AlertDialogManager();
	ImageView login;
	EditText usrtxt,passtxt;
	
	/**
	 * Shown before a login attempt starts; dismissed in WorkerTask.onPostExecute and again in
	 * onPause if still visible.
	 */
	ProgressDialog pd;
	WorkerTask worker;
	/**
	 * versioncode is set to a fixed value in onCreate and sent as the service's Version property;
	 * ver1 mirrors the package version code saved under "ver1".
	 */
	int versioncode,ver,ver1;
	/**
	 * Holds the launch counter plus one, written back under the "counter" preference key.
	 */
	int AppCounterVal=0;
	/**
	 * Sent as the ISNew property; nothing shown assigns it a value other than its initializer.
	 */
	int appTime=0;
	
	static boolean active0;
	
	CheckBox cb1;
	
	/**
	 * sp1 is the "Login" preference file holding credentials and profile; splogin is the "logout"
	 * file holding logout_status; both are static, so other classes can read them after onCreate
	 * has run.
	 */
	public static SharedPreferences sp1;
	public static SharedPreferences splogin;
	public static SharedPreferences.Editor Edlogin;
	/**
	 * Credentials saved by a previous successful login; they drive the automatic login and the
	 * Switch retry when the attempt did not come from the button.
	 */
	static String usr1 = null;
	static String pass1 = null;
	
	/**
	 * Endpoint settings shared by all three tasks; each task assigns all four before building its
	 * request, so their values always belong to whichever task ran last.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	
	/**
	 * Profile fields parsed from the '%'-separated server reply in WorkerTask.onPostExecute.
	 */
	String SchName,SchId,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,StudentRollno,alertstatus,category,MsgToSchstatus,fName,StudentCode;
	String message,messageNotShow,title,feebillstatus;
	/**
	 * The same profile fields as read back from the "Login" preferences in onCreate.
	 */
	String SchName1,SchId1,WeekStartDay1,WeekEnd11,WeekEnd21,WeekEnd31,TotalChild1,StudentRollno1,alertstatus1,category1,MsgToSchstatus1,fName1,StudentCode1;
	String feebillstatus1;
	String messagestatus,messagestatus1;
	String usr,pass;
	String class_id1;
	String class_id;
	private static final int PERMISSION_READ_STATE = 1;
	
	String lName,lName1;
	String mobilenum,mobilenum1;
	public static SharedPreferences.Editor Ed = null;
	String ClassName;
	String ClassName1;
	
	String device_id;
	String versionname;
	/**
	 * Body of the last SOAP reply, overwritten by every task.
	 */
	SoapObject result ;
	String GCMPassChangeSP, GCMPassChangeSP1;
	Boolean loginStatus,loginStatuschk;
	String deviceupdate;
	int AppCounter,AppCounter1;
	/**
	 * Text sent as Exceptionmsg by the report task; set by the login task on failure.
	 */
	String exceptiontext;
	String soapFaultStr;
	SoapObject soapObject;
	WorkerTaskInsertVersionName workerversionname;
	String Adminid,Adminid1;
	String classteacherStatus;
	String Studentid,Studentid1;
	/**
	 * "1" marks an automatic login and "2" a button login; it picks the IndexPage extra and which
	 * credentials a device Switch resends.
	 */
	String loginbtnonclick;
	/**
	 * "No" on a first attempt and "Yes" once the user accepts the server's device-switch prompt;
	 * WorkerTask reads this field rather than its own third parameter.
	 */
	String updatedevice,ClassnameNew="",ChildId="";
	/**
	 * name and mobileNum are the user id and number sent by the device-token task; imei receives
	 * getImeiNumber's result.
	 */
	String imei = "",name = "",mobileNum = "";
	Boolean validloginvalue;
	String[] usrAndSchid = new String[2];
	
	static final Integer PHONESTATS = 1;

	/**
	 * Sets up a full-screen layout, requests permissions, builds the device version text, then
	 * picks a path by connectivity and saved credentials before wiring the login controls.
	 */
	public void onCreate(Bundle savedInstanceState) { 
		
		System.out.println("inside on create");
		super.onCreate(savedInstanceState);		
		
		 // Window features must be requested before setContentView adds content, or the platform
		 // throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		 
		setContentView(R.layout.activity_home);
		System.out.println("after view created");
		
		login = (ImageView)findViewById(R.id.imageView1);	
		usrtxt = (EditText)findViewById(R.id.editText1);
		passtxt= (EditText)findViewById(R.id.editText2);
		
		// Runs on every create; the outcome arrives in onRequestPermissionsResult.
		requestPermission();
	           
		Intent i=getIntent();
		 title=i.getStringExtra("title");
		 messageNotShow=i.getStringExtra("messageNotShow");
		 message = i.getStringExtra("message");
		
		 // This fixed number is what the server sees as the app version; the package's own
		 // versionCode is stored separately under "ver1" after login.
		 versioncode = 106;
		 TelephonyManager tMgr =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		 // ANDROID_ID identifies the device in both the login and the exception report requests.
		 device_id = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
			
		 StringBuilder builder = new StringBuilder();
		  
	        // Builds text such as "android : 10 : Q : sdk=29" by finding every VERSION_CODES
	        // constant whose value equals the running SDK level.
	        builder.append("android : ").append(Build.VERSION.RELEASE);
	 
	        Field[] fields = Build.VERSION_CODES.class.getFields();
	        for (Field field : fields) {
	            String fieldName = field.getName();
	            int fieldValue = -1;
	 
	            try {
	                // For a static field the object argument is ignored; on any exception the
	                // value stays -1, which never equals SDK_INT, so that field is skipped.
	                fieldValue = field.getInt(new Object());
	            } catch (IllegalArgumentException e) {
	                e.printStackTrace();
	            } catch (IllegalAccessException e) {
	                e.printStackTrace();
	            } catch (NullPointerException e) {
	                e.printStackTrace();
	            }
	 
	            if (fieldValue == Build.VERSION.SDK_INT) {
	                builder.append(" : ").append(fieldName).append(" : ");
	                builder.append("sdk=").append(fieldValue);
	            }
	        }
	 
	        versionname = builder.toString();
		 
        cd = new ConnectionDetector(getApplicationContext());
		
        System.out.println("Internet Connection is OK");
        
        // Both operands are non-empty literals, so the condition is false and the else branch
        // runs.
        if (" http://203.0.113.10:906/registernew.php".length()==0 ||  ("YOUR_GCM_SENDER_ID".length()==0))
        {
       	 
       	 	alert.showAlertDialog(Home.this, "Configuration Error!", "Please set your Server URL and GCM Sender ID",false);
        }
        
        else
        {
       	
        	System.out.println("Server Data is ok");
        	
        	// "Login" keeps the saved credentials and profile; mode 0 is private to the app.
        	sp1 = getSharedPreferences("Login", 0);
    		splogin = getSharedPreferences("logout", 0);
    		
    		usr1 = sp1.getString("usrname", null);
    		System.out.println("USER NAME IS="+usr1);
    		pass1 = sp1.getString("pwd", null);
    		
    		SchName1 = sp1.getString("sch", null);
    		
    		SchId1 = sp1.getString("SchId", null);
    		loginStatus = sp1.getBoolean("login", false);
    		class_id = sp1.getString("class_id", null);
    		System.out.println("class_id1---"+class_id);
    		fName1 = sp1.getString("fName", null);
    		lName1 = sp1.getString("lName", null);
    		mobilenum1 = sp1.getString("mobilenum", null);
    		category1 = sp1.getString("category", null);
    		
    		ClassName1 = sp1.getString("ClassName", null);
    		System.out.println("CLASS NAME IS="+ClassName1);
    		
    		WeekStartDay1 = sp1.getString("WeekStartDay", null);
    		WeekEnd11 = sp1.getString("WeekEnd1", null);
    		WeekEnd21 = sp1.getString("WeekEnd2", null);
    		WeekEnd31 = sp1.getString("WeekEnd3", null);
    		TotalChild1 = sp1.getString("TotalChild", null);
    		StudentRollno1 = sp1.getString("StudentRollno", null);
    		feebillstatus1 = sp1.getString("feebillstatus", null);
    		alertstatus1 = sp1.getString("alertstatus", null);
    		StudentCode1 = sp1.getString("StudentCode", null);
    		System.out.println("sssssssssssssssssscccccccode="+StudentCode1);
    		MsgToSchstatus1 = sp1.getString("MsgToSchstatus", null);
    		Studentid1=sp1.getString("Studentid", null);
    		Adminid1=sp1.getString("Adminid", null);
    		ver1 = sp1.getInt("ver1", 0);
    		AppCounter1= sp1.getInt("counter", 0);
    		GCMPassChangeSP1 = sp1.getString("PassChange", null);
	        System.out.println("GCMPassChangeSP1 GCMPassChangeSP1---"+GCMPassChangeSP1);
    		// Reads the same "ver1" key as ver1 above.
    		int oldver = sp1.getInt("ver1", 0);
    		System.out.println("oldver = "+oldver);
    		
    		// Offline: saved credentials open IndexPage with request code 100 without contacting
    		// the server; the network toast is shown either way.
    		if (!cd.isConnectingToInternet())
    		{
    				System.out.println("Net Not Connected");
    				
    			    if(usr1 != null && pass1 != null)
    				{
    			    	System.out.println("use name and pass already fill.");
    			    	
    			    	     Intent indexpagelogin = new Intent(Home.this,IndexPage.class);						
    							try
    							{
    								startActivityForResult(indexpagelogin,100);
    							}
    							catch(Exception e)
    							{
    								// If IndexPage cannot be started, a report is sent with
    								// whatever exceptiontext holds at this moment.
    								workerversionname = new WorkerTaskInsertVersionName();
    					        	workerversionname.execute();
    							}
    				}
    	        Toast.makeText(Home.this, "Please check your network connection.", Toast.LENGTH_LONG).show();
    		}
    		else if(cd.isConnectingToInternet())
    		{
    			System.out.println("AppCounterVal else if="+AppCounterVal);
    			System.out.println("Net Connected");
    			
    			if(usr1 != null && pass1 != null)
    			{
    				if (AppCounter1 == 0 || AppCounter1 > 0) 
    				 {	
    					 // Online with saved credentials: shows a blocking progress dialog and
    					 // re-authenticates in the background, marked as an automatic login.
    					 pd = ProgressDialog.show(Home.this, "", "Loading...", true, false);
    					// Resetting the counter makes the value written below 1; for example a
    					// stored counter of 5 becomes 0 here and is saved as 1.
    					AppCounter1 = 0;
    					updatedevice = "No";
    					
    					loginbtnonclick = "1";
    					
  						worker = new WorkerTask();
  						worker.execute(usr1,pass1,updatedevice);
    				 }
    				 else
    				 {
    					    try 
    					    {
    							// A missing "PassChange" value becomes an empty string so the
    							// equals checks below cannot throw.
    							if(GCMPassChangeSP1 == null)
    							{
    								GCMPassChangeSP1 = "";
    							}
    							// On either server notice the whole "Login" file is cleared and
    							// the in-memory credentials are dropped, so the user must type
    							// them again.
    							if(GCMPassChangeSP1.equals("Password Change") || GCMPassChangeSP1.equals("Device Change"))
    							{
    									System.out.println("Password Change");
    									Toast.makeText(Home.this, "You have changed your password on the school portal. Please login again.", Toast.LENGTH_LONG).show();
    									SharedPreferences settings = Home.this.getSharedPreferences("Login", 0);
                		    			settings.edit().clear().commit();
                		    			pass1 = null;
                				        usr1 = null;
    							}
    							else
    							{
    								 Intent indexpagelogin = new Intent(Home.this,IndexPage.class);						
 									try
 									{
 										startActivityForResult(indexpagelogin,100);
 									}
 									catch(Exception e)
 									{
 										workerversionname = new WorkerTaskInsertVersionName();
 							        	workerversionname.execute();
 									}
    							}    						
    							
    					    }
    					    catch(Exception e)
    					    {
    					    	System.out.println("Exception"+e.toString());
    					    	workerversionname = new WorkerTaskInsertVersionName();
    			        		workerversionname.execute();
    					    }
    				 }
    			}
              
    	               // Runs on every online launch, including when no credentials are saved; a
    	               // stored counter of 0 then becomes 1.
    	               AppCounterVal = AppCounter1+1;
    					Ed = sp1.edit();
						Ed.putInt("counter", AppCounterVal);
						Ed.commit();
				}	
		               
    		// Prefills only the user name from the saved preferences; the password box stays
    		// empty.
    		usr = sp1.getString("usrname",null);
    		if(usr!=null){
			    usrtxt.setText(usr);
		    }
		    else{
			   usrtxt.setText("");
		     }
    	
    		  // Offline clicks only show a dialog; online clicks check the input for the
    		  // "user@schoolcode" form and start WorkerTask.
    		  login.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					if (!cd.isConnectingToInternet())
		    		{
		    			usr = usrtxt.getText().toString();
						pass = passtxt.getText().toString();
					
						if(usr.equals("") || pass.equals(""))
						{
							AlertDialog.Builder builder8 = new AlertDialog.Builder(Home.this);
							builder8.setIcon(R.drawable.errorred);
							builder8.setTitle("Invalid Input");
							builder8.setMessage("Please enter User Name/Password");
							builder8.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							    			
								public void onClick(DialogInterface dialog,int which) {
								}
							});
							
							builder8.show();
							
						}
						else
						{
							AlertDialog.Builder builder8 = new AlertDialog.Builder(Home.this);
							builder8.setMessage("Please check your network connection.");
							builder8.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							    			
								public void onClick(DialogInterface dialog,int which) {
									passtxt.setText("");
								}
							});
							
							builder8.show();
				            
						}
		    			
		    		}
					else
					{
						 usr = usrtxt.getText().toString();
						 pass = passtxt.getText().toString();
						
						if(usr.equals("") || pass.equals(""))
						{
							AlertDialog.Builder builder8 = new AlertDialog.Builder(Home.this);
							builder8.setIcon(R.drawable.errorred);
							builder8.setTitle("Invalid Input");
							builder8.setMessage("Please enter User Name/Password");
							builder8.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							    			
								public void onClick(DialogInterface dialog,int which) {
								}
							});
							
							builder8.show();
							
						}
						else
						{	
							
							try
							{
								// user id is expected as username@schoolcode
								usrAndSchid = usr.split("@");
								
								if(usrAndSchid[0].length()>0 && usrAndSchid[1].length()>0)
								{
									
									 validloginvalue = true;
									 
									 updatedevice = "No";
									 
									 loginbtnonclick = "2";
									 
									// The dialog stays up until WorkerTask.onPostExecute dismisses
									// it.
									pd = ProgressDialog.show(Home.this, "", "Authenticating...", true, false);
									worker = new WorkerTask();
									worker.execute(usr,pass,updatedevice);
								}
								else if(usrAndSchid[0].length()>0 && usrAndSchid[1].length()<1)
								{
									 AlertDialog.Builder builder8 = new AlertDialog.Builder(Home.this);
										builder8.setIcon(R.drawable.errorred);
										builder8.setTitle("Invalid User Id");
										builder8.setMessage("Please provide your User Name along with School Code. (eg. username@schoolcode)");
										builder8.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								    			
											public void onClick(DialogInterface dialog,int which) {
											usrtxt.setText("");
											passtxt.setText("");
											}
										});
										
									 builder8.show();
								
								}
								
							} 
							catch(Exception e)
							{
								
								// Reached mainly when the input has no text after '@'; a report is
								// sent, then the user is asked to re-enter both fields.
								workerversionname = new WorkerTaskInsertVersionName();
					        	workerversionname.execute();
				           
								AlertDialog.Builder builder8 = new AlertDialog.Builder(Home.this);
								builder8.setIcon(R.drawable.errorred);
								builder8.setTitle("Invalid User Id");
								builder8.setMessage("Please provide your User Name along with School Code. (eg. username@schoolcode)");
								builder8.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						    			
									public void onClick(DialogInterface dialog,int which) {
									usrtxt.setText("");
									passtxt.setText("");
									}
								});
								
							  builder8.show();
							}
							
							// The task already received the password as a parameter, and the pass
							// field still holds it for a possible Switch retry, so clearing the
							// box does not change the request.
							passtxt.setText("");
							usrtxt.requestFocus();
							
							
						}		
					}
						
				}
			});
    		  
    		  // The keyboard's Done action on the password box runs the same path as tapping the
    		  // login image.
    		  passtxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    			    @Override
    			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    			        if (actionId == EditorInfo.IME_ACTION_DONE) {
    			        	login.performClick();
    			            return true;
    			        }
    					return false;
    			    }

				
    			});
        	
        }
           
	}// onCreate End
	
	/**
	 * Returns an empty string in both branches; the permission check only decides which return
	 * statement runs.
	 */
	public String getImeiNumber() {
	    if (ActivityCompat.checkSelfPermission(this,
	            android.Manifest.permission.READ_PHONE_STATE)      == PackageManager.PERMISSION_GRANTED) {
	        final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        }
	            return   "";
	    } else {
	    	
	        return "";
	    }
	}

	/**
	 * IndexPage is started with request code 100; a result code of 200 closes this screen, and the
	 * request code itself is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==200){
				
			finish();
		}
		
		
	}// ACTIVITY RESULT END
	
	/**
	 * Closes the progress dialog when the screen leaves the foreground, because the dialog's
	 * window is tied to this activity; the background task keeps running.
	 */
	@Override
	public void onPause() {

	    super.onPause();
	    if(pd != null)
	    {
	    	if(pd.isShowing())
	    	{
	    		pd.dismiss();
	    	}
	    }
	}
	
	 /**
	  * The three permissions are requested together under one request code, and the grant results
	  * come back in this same order.
	  */
	 private void requestPermission() {

			
			   ActivityCompat.requestPermissions(Home.this, new String[]{android.Manifest.permission.READ_PHONE_STATE,
	                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
	                    android.Manifest.permission.CAMERA}, PERMISSION_READ_STATE);

		}
	 @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	        // All three permissions must be granted; an empty result array, for example after an
	        // interrupted request, falls through to the denial dialog.
	        if (requestCode == PERMISSION_READ_STATE) {

	            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {

	                TelephonyManager tMgr =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
	                imei = getImeiNumber();
	               
	            } else {

	                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
	                builder1.setTitle("Permission Denied");
	                builder1.setMessage("Without this permission the app is unable to make call.Are you sure you want to deny this permission?");

	                // RE-TRY requests the permissions again, so each further denial brings this
	                // dialog back.
	                builder1.setNegativeButton("RE-TRY",

	                        new DialogInterface.OnClickListener() {

	                            @Override
	                            public void onClick(DialogInterface dialog, int which) {

	                                dialog.dismiss();
	                                requestPermission();

	                            }
	                        });

	              builder1.show();

	            }
	        }
	    }
	/**
	 * Authenticates with the parameters (user, password, update flag) and leaves a status word or
	 * the raw profile text in authenticated for onPostExecute.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> 
	 {
			String  usrname,pwd,authenticated = "true";
			int count = 0;
			/**
			 * '%' split of a profile reply; stays null for status, fault and failure outcomes.
			 */
			String[] separated = null;
			
			@Override
	        protected void onPreExecute()
	        {
				
	        }
			
			
			@Override
	        protected String doInBackground(String... params) 
	        {
				// params[2] is not read; the request takes updatedevice from the activity field,
				// which every caller sets before execute.
				usrname = params[0];
				pwd = params[1];
		
				 SOAP_ACTION = "http://tempuri.org/SMSAuthentication";
				 NAMESPACE = "http://tempuri.org/";
				 METHOD_NAME = "SMSAuthentication";
				 URL ="http://mwebservice.example/webservice/webservice_smsdevicecheck.asmx";
					
				 SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
		         Request.addProperty("un", usrname);
		         Request.addProperty("pass", pwd);
		         Request.addProperty("DeviceId", device_id);
		         Request.addProperty("Technology", "android");
		         Request.addProperty("ISNew", appTime);
		         Request.addProperty("UpdateDevice", updatedevice);
		         Request.addProperty("Version", versioncode);
	          
		        System.out.println("usrname="+usrname);
		        System.out.println("device_id"+device_id);
		        System.out.println("appTime"+appTime);
		        System.out.println("updatedevice--"+updatedevice+" "+device_id+" "+usrname+" "+appTime+" "+versioncode);
		        
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
		               SoapEnvelope.VER11);
		         envelope.setOutputSoapObject(Request);
		         // The dotNet flag makes ksoap2 format the request the way .NET ASMX services
		         // expect.
		         envelope.dotNet = true;
		        System.out.println("Before try inside Authentication");  
		        
		         try 
                 {
		            	
							HttpTransportSE androidHttpTransport2 = new HttpTransportSE(URL);
							androidHttpTransport2.call(SOAP_ACTION, envelope);
					
					// A SOAP fault is treated like a transport failure: onPostExecute shows the
					// server-error dialog and sends a report.
					if (envelope.bodyIn instanceof org.ksoap2.SoapFault) {
					    String str = ((SoapFault) envelope.bodyIn).faultstring;
					    soapFaultStr = str;
					    Log.i("Soap fault Exception", soapFaultStr);
					    System.out.println(" exceptio genrate throuugh mohan---"+soapFaultStr);
					    exceptiontext = "****SOAPFAULTEXCEPTION*****" + soapFaultStr;
					   	authenticated = "exception";
					}
					
					    
					else {
					    result = (SoapObject) envelope.bodyIn;
					    Log.d("WS", String.valueOf(result));
				
							// The first property carries either one of the fixed status words
							// checked here or, for anything else, the user's profile or a
							// confirmation message.
							if (result.getProperty(0).toString().equals("false"))
				             {
								 authenticated = "false";
				             }
							
							else if (result.getProperty(0).toString().equals("Invalid Mobile No"))
								 {
									 authenticated = "Invalid Mobile No";
									
					             }
							else if (result.getProperty(0).toString().equals("Not Paid"))
							 {
								 authenticated = "Not Paid";
								
				             }
							
							else if (result.getProperty(0).toString().equals("Not Registerd User"))
							 {
								 authenticated = "Not Registerd User";
								
				             }
				            else
				            {
				            	// user details come back as one string with fields separated by '%'
				            	count = result.getPropertyCount();
				            	authenticated = result.getProperty(0).toString();
			            		separated = new String[count];
			            		// split without a limit drops trailing empty fields, so this array
			            		// is used only to count parts; the fields are re-split below with
			            		// limit -1.
			            		separated = authenticated.split("%");
				            }
				        }
                 }
		         catch(Exception e)
		      {
		    	 	System.out.println("try catch exception ------");
		    	 	authenticated = "exception";
			        exceptiontext = "Exeption in Home.java" + e.toString() + "****SOAPFAULTEXCEPTION*****" + soapFaultStr;
			        
		    }
		         // The returned value and the authenticated field are the same string, and
		         // onPostExecute compares the field.
		         return authenticated;
		        
            }        

			@Override
	         protected void onPostExecute(final String success)
				 {
					// The status words are checked first, then "exception", then a profile with
					// more than two '%' parts; anything left is handled as an '@' confirmation
					// message.
					if (success != null)
					{	
						if (authenticated.equals("false"))
						{			
							AlertDialog.Builder builder5 = new AlertDialog.Builder(Home.this);
							builder5.setIcon(R.drawable.errorred);
							builder5.setTitle("Invalid User");
							builder5.setMessage("Invalid User Name/Password");
							builder5.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						    			
								public void onClick(DialogInterface dialog,int which) {
								passtxt.setText("");
								}
							});
								
							builder5.show();
					        
							
						}
						else if(authenticated.equals("Not Paid"))
						{
							AlertDialog.Builder builder5 = new AlertDialog.Builder(Home.this);
							builder5.setMessage("Your free trial period has expired. To continue to use the service please register with the school.");
							builder5.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						    			
								public void onClick(DialogInterface dialog,int which) {
									passtxt.setText("");
								}
							});
							
							builder5.show();
	 
						}
						else if(authenticated.equals("Not Registerd User"))
						{
							AlertDialog.Builder builder5 = new AlertDialog.Builder(Home.this);
							builder5.setMessage("This device is already registered for a user. Please use different device.");
							builder5.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						    			
								public void onClick(DialogInterface dialog,int which) {
									passtxt.setText("");
								}
							});
							
							builder5.show();
	 
						}
						else if(authenticated.equals("Invalid Mobile No"))
						{
							AlertDialog.Builder builder5 = new AlertDialog.Builder(Home.this);
							builder5.setIcon(R.drawable.errorred);
							builder5.setTitle("Invalid Mobile Number");
							builder5.setMessage("Please get updated your mobile number in the school.");
							builder5.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						    			
								public void onClick(DialogInterface dialog,int which) {
									passtxt.setText("");
								}
							});
							
							builder5.show();
	 
						}
						else if(authenticated.equals("Not Paid"))
						{
							AlertDialog.Builder builder5 = new AlertDialog.Builder(Home.this);
							builder5.setIcon(R.drawable.errorred);
							builder5.setTitle("Invalid Mobile Number");
							builder5.setMessage("You are not registered for this service. For registration please contact to the school.");
							builder5.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						    			
								public void onClick(DialogInterface dialog,int which) {
									passtxt.setText("");
								}
							});
							
							builder5.show();
	 
						}
						else if(authenticated.equals("exception"))
						{
							
							 // Any transport failure or SOAP fault sends a report carrying the
							 // exceptiontext built in doInBackground.
							 workerversionname = new WorkerTaskInsertVersionName();
					         workerversionname.execute();
					         
							AlertDialog.Builder builder5 = new AlertDialog.Builder(Home.this);
							builder5.setIcon(R.drawable.errorred);
							builder5.setTitle("Server Error");
							builder5.setMessage("Unable to connect to server, please contact the school.");
							builder5.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						    			
								public void onClick(DialogInterface dialog,int which) {
									passtxt.setText("");
								}
							});
							
							builder5.show();
	 
						}
						
						
						
						else if(separated.length > 2)
						{
							// logout_status is set to "true" for every profile reply, including
							// the incomplete-information case below.
							Edlogin = splogin.edit();
							Edlogin.putString("logout_status", "true");
							Edlogin.commit();
							
							System.out.println("Count"+count);
							String[] seprated = new String[count];
							System.out.println("complete string="+authenticated);
							
							// Limit -1 keeps trailing empty fields, so positions stay fixed; for
							// example "A%B%%" yields ["A","B","",""] instead of ["A","B"].
							for(int i=0;i<=count;i++)
							{
								seprated = authenticated.split("%", -1);
							}
							
							System.out.println("separated.length"+seprated.length);
							
							// Treated as incomplete when school id, school name, first name and
							// mobile number are each a single space; the last name is not checked.
							if(seprated[0].equals(" ") && seprated[1].equals(" ") && seprated[2].equals(" ") && seprated[4].equals(" "))
							{
								AlertDialog.Builder builder5 = new AlertDialog.Builder(Home.this);
								builder5.setIcon(R.drawable.errorred);
								builder5.setTitle("Incomplete user information");
								builder5.setMessage("Please get updated your details in the school.");
								builder5.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							    			
									public void onClick(DialogInterface dialog,int which) 
									{
										passtxt.setText("");
									}
								});
									
								builder5.show();
							}
							else
							{
							// Field layout: 0 school id, 1 school name, 2 first name, 3 last name,
							// 4 mobile, 5 category, 6 class name, 7-10 week days, 11-19 child and
							// status fields, 20 class id, 21 child user id, 22 device update; the
							// reply must carry at least 23 fields.
							SchId=seprated[0];
							SchName=seprated[1];
						    fName=seprated[2];
						    lName=seprated[3];
						    mobilenum=seprated[4];
						    category=seprated[5];
						    
							// Faculty get an empty class name and Student or Parent take field 6;
							// any other category keeps the previous value, while ClassnameNew
							// always takes field 6.
							if(category.equals("Faculty"))
							{
								ClassName="";
							}
							else if(category.equals("Student") || category.equals("Parent"))
							{
								ClassName=seprated[6];
							}
							
							WeekStartDay=seprated[7];
							WeekEnd1=seprated[8];
							WeekEnd2=seprated[9];
							WeekEnd3=seprated[10];
							TotalChild=seprated[11];
							StudentRollno=seprated[12];
							feebillstatus=seprated[13];
							alertstatus=seprated[14];
							MsgToSchstatus=seprated[15];
							StudentCode=seprated[16];
							classteacherStatus=seprated[17];
							Studentid=seprated[18];
							Adminid=seprated[19];
							class_id=seprated[20];
							ClassnameNew=seprated[6];
							ChildId = seprated[21];
							deviceupdate = seprated[22];
							System.out.println("memberrrrrrrrrridddddd"+StudentCode);
							
							// A roll number of "0" is stored as an empty string.
							if(StudentRollno.equals("0"))
							{
								StudentRollno="";
							}
							
							System.out.println("class_id="+class_id);
							System.out.println("deviceupdate deviceupdate---"+deviceupdate);
							
							// The profile is written only while the "login" flag is false, that is
							// on the first login after the file was cleared; automatic logins skip
							// the write but still open IndexPage.
							loginStatuschk = sp1.getBoolean("login", false);
							System.out.println("after loginstatus");
							
							Intent i = new Intent(Home.this,IndexPage.class);
							
							if(!loginStatuschk)
							{
							Ed = sp1.edit();
							
							Ed.putString("usrname", usrname);
							Ed.putString("pwd", pwd);
							Ed.putString("SchId", SchId);
							Ed.putBoolean("login", true);
							Ed.putString("fName", fName.toUpperCase());
							Ed.putString("lName", lName.toUpperCase());
							Ed.putString("mobilenum", mobilenum);
							Ed.putString("sch", SchName);
							Ed.putString("category", category);
							Ed.putString("ClassName", ClassName);
							Ed.putString("WeekStartDay", WeekStartDay);
							Ed.putString("WeekEnd1", WeekEnd1);
							Ed.putString("WeekEnd2", WeekEnd2);
							Ed.putString("WeekEnd3", WeekEnd3);
							Ed.putString("TotalChild", TotalChild);
							Ed.putString("StudentRollno", StudentRollno);
							Ed.putString("feebillstatus", feebillstatus);
							Ed.putString("alertstatus", alertstatus);
							Ed.putString("MsgToSchstatus", MsgToSchstatus);
							Ed.putString("StudentCode", StudentCode);
							Ed.putString("Studentid", Studentid);
							Ed.putString("classteacherStatus", classteacherStatus);
							Ed.putString("Adminid", Adminid);
							Ed.putString("class_id", class_id);
							Ed.putString("ClassnameNew", ClassnameNew);
							Ed.putString("StudentUserId", ChildId);
							
							// After an automatic login AppCounter1 was reset to 0, so the stored
							// counter becomes 1.
							AppCounterVal = AppCounter1+1;	
							
							 // A subset of the profile is also copied into the default
							 // preferences, so code reading them sees the same values as the
							 // "Login" file.
							 PreferenceManager.getDefaultSharedPreferences(getApplication())
						        .edit()
						        .putString("fName",fName.toUpperCase())
						        .putString("lName",lName.toUpperCase())
						        .putString("SchId",SchId)
						        .putString("sch",SchName)
						        .putString("usrname",usrname)
						        .putString("mobilenum",mobilenum)
						        .putString("category",category)
						        .putString("ClassName",ClassName)
						        .putString("WeekStartDay",WeekStartDay)
							    .putString("WeekEnd1",WeekEnd1)
							    .putString("StudentCode",StudentCode)
						        .commit();
							
							Ed.putInt("counter", AppCounterVal);
							
							int versionCode;
							
							try {
								// The package's own version code is saved under "ver1"; if it
								// cannot be read, a report is sent and 1 is stored.
								versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
							} catch (PackageManager.NameNotFoundException e) {
								workerversionname = new WorkerTaskInsertVersionName();
					        	workerversionname.execute();
								e.printStackTrace();
								versionCode = 1;
							}
							Ed.putInt("ver1", versionCode);
							// A single commit writes the credentials, profile, counter and version
							// together.
							Ed.commit();
							
						}// Login If
						
						 try
					     {
							
							// A button login adds loginnotification=yes; both paths use request
							// code 100, so a 200 result from IndexPage closes this screen.
							if(loginbtnonclick.equals("2"))
							{
								System.out.println("loginbtnonclick---"+loginbtnonclick);
								i.putExtra("loginnotification", "yes");
								startActivityForResult(i, 100);
							}
							else
							{
								startActivityForResult(i, 100);
							}
						}
					       
					    catch(Exception e)
					    {
					    	 workerversionname = new WorkerTaskInsertVersionName();
					    	 workerversionname.execute();
					    }
						
					}//Else Incomplete users info
				}
						else
						{
							System.out.println("confomation for------");
							// reply is "<message>@<CONFIRM or other>"
							String[] separated = authenticated.split("@");
							String confirmMessage = separated[0];
				            
							if(separated[1].toUpperCase().equals("CONFIRM"))
							{											
								AlertDialog.Builder builder5 = new AlertDialog.Builder(Home.this);
								builder5.setMessage(confirmMessage);
								builder5.setCancelable(false).setPositiveButton("Switch",new DialogInterface.OnClickListener() {
					    			
									public void onClick(DialogInterface dialog,int which) 
									{
										// Switch resends with updatedevice "Yes" and the
										// credentials that started this flow: the typed ones for a
										// button login, the saved ones for an automatic login.
										if(loginbtnonclick.equals("2"))
										{
											updatedevice = "Yes";
											worker = new WorkerTask();
											worker.execute(usr,pass,updatedevice);
										}
										else
										{
											updatedevice = "Yes";
											worker = new WorkerTask();
											worker.execute(usr1,pass1,updatedevice);
										}
										
									}
								});
								
								builder5.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Cancel clears the whole "Login" file and forgets the
										// saved credentials, so the next launch does not log in
										// automatically.
										SharedPreferences settings = Home.this.getSharedPreferences("Login", 0);
		                		    	settings.edit().clear().commit();
		                		    	pass1 = null;
		                				usr1 = null;
		                				dialog.cancel();
									}
								});
				 
								AlertDialog alert5 = builder5.create();
								alert5.show();
					        
								
							}
							else
							{
								AlertDialog.Builder builder5 = new AlertDialog.Builder(Home.this);
								builder5.setMessage(confirmMessage);
								builder5.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							    			
									public void onClick(DialogInterface dialog,int which) {
									}
								});
									
								builder5.show();
								
							}
						}
					
					// Closes the progress dialog once the outcome dialog or activity launch has
					// been issued; a Switch retry runs without a new progress dialog.
					pd.dismiss();
				}  //End if null  
		  }
		
	 }
	
	
		
	/**
	 * Registers a device token (params[0]) with name, mobileNum and StudentCode and returns the
	 * first reply property, or "exception" on failure; this task keeps its own exceptiontext,
	 * separate from the activity field the report task sends.
	 */
	public class WorkerTaskAndroidUserdetails_FCM extends AsyncTask<String, Void, String>
	 {
		  	String authenticated = "true";
		  	int count = 0;
		  	String exceptiontext;
				
					@Override
			        protected void onPreExecute()
			          {
					
					   }
						
				 @Override
			        protected String doInBackground(String... params) 
			          {
						
			         String gcmKey = params[0];
			        	 
			        	 
			         SOAP_ACTION = "http://tempuri.org/AndroidUserdetails_FCM";
			 		 NAMESPACE = "http://tempuri.org/";
			 		 METHOD_NAME = "AndroidUserdetails_FCM";
			 		 URL ="http://mwebservice.example/webservice/webservice_ios.asmx";
				      
			 		 SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
				         Request.addProperty("UserId", name);
				         Request.addProperty("MobileNo", mobileNum);
				         Request.addProperty("DeviceToken", gcmKey);
				         Request.addProperty("Commmem_id", StudentCode);
				     
				        System.out.println("data---"+name+" "+mobileNum);
				       
				    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				               SoapEnvelope.VER11);
				         envelope.setOutputSoapObject(Request);
				         envelope.dotNet = true;
				        System.out.println("Before try inside Authentication");  
				        
				         try 
		                 {
									System.out.println("inside try");
				            	
									HttpTransportSE androidHttpTransport2 = new HttpTransportSE(URL);
									androidHttpTransport2.call(SOAP_ACTION, envelope);
									
									// A fault reply cannot be cast to SoapObject; the resulting
									// exception is caught below and returns "exception".
									result = (SoapObject) envelope.bodyIn;
									
									System.out.println("inside try2");
									
									count = result.getPropertyCount();
									
									System.out.println("inside try3="+count);
									
									authenticated = result.getProperty(0).toString();
									
									System.out.println("authenticated"+authenticated);
									
				            }
				         catch(Exception e)
				         {
				        	 authenticated = "exception";
				        	 exceptiontext = "Exeption in IndexPage " + e.toString();
				         }
				         return authenticated;
				        
		            }        
		    
			 @Override
		   protected void onPostExecute(final String success)
			   {
				
			   }
	 }
	
	/**
	 * Sends the activity's current exceptiontext to a bug-report service together with the user
	 * id, the device version text and the device id.
	 */
	private class WorkerTaskInsertVersionName extends AsyncTask<String, Void, String> 
	 {
			
			String  usrname,pwd,shortname,authenticated = "true";
			
			int count = 0;
			
			String[] usernameShortName = new String[1];

			@Override
	    protected void onPreExecute()
	       {
				
	       }
				
		  	@Override
	        protected String doInBackground(String... params) 
	       {
        		 SOAP_ACTION = "http://tempuri.org/MobileAppExceptionReport";
     			 NAMESPACE = "http://tempuri.org/";
     			 METHOD_NAME = "MobileAppExceptionReport";
     			 URL ="http://mwebservice.example/Webservice/WebService_MobileAppBugreport.asmx";
				      
				 SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
				         // usr holds the user name from the text box or the saved preferences,
				         // whichever was assigned last, and is null before either has been read.
				         Request.addProperty("Userid", usr);
				         Request.addProperty("Exceptionmsg", exceptiontext);
				         Request.addProperty("Deviceversion", versionname);
				         Request.addProperty("Technology", "android");
				         Request.addProperty("Password", "");
				         Request.addProperty("DeviceId", device_id);
				     
				        System.out.println("Userid--="+usrname+"\n Exceptionmsg--="+exceptiontext+"\n Deviceversion--="+versionname);
				       
				    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				               SoapEnvelope.VER11);
				         envelope.dotNet = true;
				         envelope.setOutputSoapObject(Request);
				        System.out.println("Before try");  
				        
				         try 
		                 {
									HttpTransportSE androidHttpTransport2 = new HttpTransportSE(URL);
									    System.out.println("After HttpTransportSE");
											androidHttpTransport2.call(SOAP_ACTION, envelope);
										System.out.println("After HttpTransportSE");
											result = (SoapObject) envelope.bodyIn;
										System.out.println("After HttpTransportSE");
											authenticated = result.getProperty(0).toString();
											System.out.println("authenticated="+authenticated);
				            }
				         catch(Exception e)
				         {
				        	 authenticated = "exception";
				        	 // A failed report overwrites the activity's exceptiontext, so the
				        	 // next report sends this message instead of the original error.
				        	 exceptiontext = "Exeption in ProgressMessage" + e.toString();
				         }
				         return authenticated;
				        
		            }        
		  	
		  	@Override
		  	protected void onPostExecute(final String success)
			  {
				// A first reply property of "1" means the server accepted the report; other
				// results are ignored.
				if (authenticated.equals("1")) 
				{
					System.out.println("After Insert Sucessfull");
				}
			  }
	 
	 }
	 
				
	}// END
