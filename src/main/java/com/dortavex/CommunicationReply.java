/*
 * Android screen for writing a reply to a received message and sending it to a SOAP web service.
 * onCreate reads the signed-in user's details from the "Login" preferences and the original
 * message from the launching Intent. It prefills the subject, recipient and a quoted body, then
 * starts WorkerTaskFolder to fill the folder spinner. The two calendar icons share one date
 * listener, and the status flag tells that listener which field to update. Send collects the
 * fields and runs WorkerProgressReplyInsert, which posts them via ksoap2 and reports the server's
 * answer in a dialog. Both tasks share the static SOAP fields and the pd dialog field.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Result codes passed back to the caller follow one convention: 100 means close this screen, 200
 * means the user logged out; onActivityResult forwards either code unchanged.
 */
public class CommunicationReply extends Activity{
	
	//---------------------------------------------Soap properties for webservice-----------------------------------
			private static String SOAP_ACTION = null;
			private static String NAMESPACE = null;
			private static String URL = null;
			private static String METHOD_NAME = null;
			//--------------------------------------------------------------------------------------
	EditText flash_day,expiry_day,subject_et,name_et,message_et;
	/**
	 * Sent as Saveinsendfolder; stays empty when the folder list was never loaded or nothing was
	 * selected.
	 */
	String selectedFolderID="";
	ImageView flash_calendar,expiry_calendar;
	Spinner folder_spnr;

	/**
	 * Set to true by the flash calendar icon and false by the expiry icon; null until either is
	 * tapped; read by the shared onDateSet listener.
	 */
	Boolean status=null;
	/**
	 * Today's date as dd-MM-yyyy, the lower bound checked in updateLabel_flash.
	 */
	String current_date;
	LinearLayout date1_layout,date2_layout;
	String SchId,schoolname,firstName,lastName,mobileNum,message_body;
	ConnectionDetector cd;
	Boolean loginStatus;
	ImageView exitBtn, Lout;
	TextView tv1,tv2,head;
	String name,email, category,ClassName,WeekStartDay,WeekEnd1,message_string,expiry_string,flash_string,message_id;
	String StudentCode, StudentRollno, Studentid, TotalChild;
	String personname,personid,sujectname;
	/**
	 * Shared by both pickers, so a picker opens on the last date chosen in either one rather than
	 * on the field's own date.
	 */
	Calendar myCalendar;
	Button send_btn;
	SoapObject soapObject;
	/**
	 * Assigned in each task's onPreExecute and dismissed in its onPostExecute, so it always refers
	 * to the most recently shown dialog.
	 */
	ProgressDialog pd;
	/**
	 * Parallel arrays indexed by spinner position; null until WorkerTaskFolder's background call
	 * succeeds.
	 */
	String[] folderId,folderName;
	
	/**
	 * Runs in this order: bind views, wire exit and logout, load login data, read the message
	 * extras, hide the dates for one school, fetch folders, prefill the fields, then set up date
	 * pickers and the send button.
	 */
	public void onCreate(Bundle b) {
		super.onCreate(b);
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.communication_reply);
		
		flash_day=(EditText)findViewById(R.id.flash_day);
		expiry_day=(EditText)findViewById(R.id.expiry_day);
		subject_et=(EditText)findViewById(R.id.subject);
		name_et=(EditText)findViewById(R.id.reply_name);
		message_et=(EditText)findViewById(R.id.message);
		flash_calendar=(ImageView)findViewById(R.id.flash_calendar);
		expiry_calendar=(ImageView)findViewById(R.id.expiry_calendar);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		send_btn=(Button)findViewById(R.id.send_btn);
		folder_spnr=(Spinner)findViewById(R.id.folder_spinner);
		date1_layout=(LinearLayout)findViewById(R.id.linear_layout2);
		date2_layout=(LinearLayout)findViewById(R.id.linear_layout3);
		//---------------------------------------------------------------------------------------------------------
		
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
					
				// Both branches return result 100 and finish; parseInt still runs first, so
				// TotalChild must hold a number or the tap throws.
				if(Integer.parseInt(TotalChild)<2){
					
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					setResult(100);
        			finish();


				}else{
				
				System.out.println("Inside (TotalChild)>2");
				setResult(100);
				finish();
				}
				
				
				
				
			
			
			}
		}); 
		
		

		//---for log out---//
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Logout asks for confirmation; Cancel only closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReply.this);
		    	builder.setMessage(R.string.logouttext);
		        	builder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog,int which){
										
									IndexPage obj=new IndexPage();
									// Runs IndexPage's inner background task with a random numeric
									// string between 1 and 1001; for example, Math.random()
									// returning 0.5 gives "501.0".
									IndexPage.WorkerTaskAndroidUserdetails_FCM doinBackground = obj.new WorkerTaskAndroidUserdetails_FCM();
									doinBackground.execute(new String[] { String.valueOf(1 + Math.random() * 1000) });
								
									setResult(200);
									System.out.println("loginStatus LOGOUT if"+loginStatus);
									System.out.println("Inside login loginStatus"+loginStatus);
									// Each stored login value is overwritten with null and the
									// login flag with false; commit writes synchronously before
									// the screen closes.
									SharedPreferences pp=getSharedPreferences("Login", 0);
									SharedPreferences.Editor ed=pp.edit();
									ed.putString("pwd", null);
									ed.putString("usrname", null);
									ed.putString("sch", null);
									ed.putString("SchId", null);
									ed.putBoolean("login", false);
									ed.putString("fName", null);
									ed.putString("lName", null);
									ed.putString("mobilenum", null);
									ed.putString("category",null);
									ed.putString("ClassName",null);
									ed.putString("WeekStartDay",null);
						     		ed.putString("WeekEnd1",null);
						     		ed.putString("TotalChild",null);
									ed.commit(); 
									Home.usr1=null;
									Home.pass1=null;
									System.out.println("before finish"+Home.usr1);
									SharedPreferences sp5 = getSharedPreferences("transalert", 0);
							   		SharedPreferences.Editor editor = sp5.edit();
							   		
							   		// Clears one key per child, e.g. TotalChild "3" clears SC0,
							   		// SC1 and SC2.
							   		for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
									editor.putString("SC"+i, null);
									}
							   		
									editor.commit();
								
								
								
									finish();				
									Intent i = new Intent(getApplicationContext(), Home.class);
									// NEW_TASK plus CLEAR_TASK discards the whole back stack, so
									// Home becomes the only screen and Back cannot return here.
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								
									startActivity(i);
						 	    	
						 }
								
				    }).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						    		public void onClick(DialogInterface dialog,int id) {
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
		
		cd = new ConnectionDetector(getApplicationContext());
		
	
		 
	      
	      	  // Stores the preferences in Home's static field as well, so other screens read the
	      	  // same object.
	      	  Home.sp1=getSharedPreferences("Login", 0);
	          loginStatus=Home.sp1.getBoolean("login", false);
	    
			// The fields are read only when the login flag is true; otherwise they stay null and
			// the heading shows "null null".
			if(loginStatus){
				firstName=Home.sp1.getString("fName",null);
				lastName=Home.sp1.getString("lName",null);
				mobileNum=Home.sp1.getString("mobilenum",null);
				SchId=Home.sp1.getString("SchId", null);
				schoolname=Home.sp1.getString("sch",null);
				name=Home.sp1.getString("usrname", null);
				email=Home.sp1.getString("mobilenum",null);
				category=Home.sp1.getString("category",null);
				ClassName=Home.sp1.getString("ClassName", null);
				WeekStartDay=Home.sp1.getString("WeekStartDay", null);
				WeekEnd1=Home.sp1.getString("WeekEnd1", null);
				TotalChild=Home.sp1.getString("TotalChild", null);
				
				System.out.println(TotalChild);
				
				
				StudentRollno = Home.sp1.getString("StudentRollno", null);
				System.out.println("Roll no is=" +StudentRollno);	
				Studentid = Home.sp1.getString("Studentid", null);
				System.out.println("Studentid  is=" +Studentid);	
				StudentCode = Home.sp1.getString("StudentCode", null);
				System.out.println("sssssssssssssssssscccccccode-----=" +StudentCode);		
			}
			 /////////////heading
	           
	           
	           String result1= "Welcome".toUpperCase()+" "+firstName+" "+lastName;
	      		tv1.setText(result1);  
	      		tv2.setText(schoolname);  

			
			
	      		
 // The extras describe the message being answered: senderid becomes the Receiver, msgid the
 // messageid, and subject is sent unchanged.
 Intent in=getIntent();
 
 if(in != null){
 	    
	 sujectname =in.getStringExtra("subject");
	 personname =in.getStringExtra("sendername");
	 personid =in.getStringExtra("senderid");
	 message_body = in.getStringExtra("msgbody");	
	 message_id = in.getStringExtra("msgid");	
	 
	
 
 
}
 
 // For school id "48" both date rows are hidden, and send passes empty flash and expiry strings.
 if (SchId.equals("48")) {
	
		date1_layout.setVisibility(View.GONE);	
		date2_layout.setVisibility(View.GONE);	
}
			
 
 // Folders are fetched only when a connection is reported; otherwise the spinner stays empty and
 // selectedFolderID stays "".
 if (cd.isConnectingToInternet()) {
 	new WorkerTaskFolder().execute();
 	}
 
 
 folder_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int sh_id, long arg3) {
			// The adapter is built from folderName in the same order as folderId, so the position
			// picks the matching id.
			selectedFolderID = folderId[sh_id];
			
		}

		

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	});


subject_et.setText(sujectname);
name_et.setText(personname);

// The HTML puts blank lines above for the new text, then "name wrote :", a separator and the
// original body; Html.toHtml turns the edited text back into HTML on send.
message_et.setText(Html.fromHtml("&nbsp;</br></br></br></br></br></br></br></br></br></br></br><p>"+personname + "&nbsp;wrote :</p>"+"<h2>--------------------------------</h2></br>"+message_body));

//-----------------------Date picker for selecting flash and expiry dates------------------------------

		myCalendar = Calendar.getInstance();
		// One listener serves both pickers; status, set when an icon is tapped, routes the chosen
		// date to the flash or expiry check.
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		    public void onDateSet(DatePicker view, int year, int monthOfYear,
		            int dayOfMonth) {
		        myCalendar.set(Calendar.YEAR, year);
		        myCalendar.set(Calendar.MONTH, monthOfYear);
		        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		        if(status){
		        updateLabel_flash();}
		        else{
		        	updateLabel_expiry();
		        }
		    }

		};
		
		// Flash defaults to today; expiry, below, defaults to the same day one month later.
		String todays_date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		flash_day.setText(todays_date);
		
		current_date=new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		
		
		
		
		flash_calendar.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View view) {
		       		new DatePickerDialog(CommunicationReply.this, date, myCalendar
		                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
		                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
		        	// Setting status after show() still works because onDateSet fires only later,
		        	// when the user confirms a date.
		        	status=true;
		    }
		});

		
		
		Calendar cal2=Calendar.getInstance();
		cal2.add(Calendar.MONTH, 1);
		String todays_date2 = new SimpleDateFormat("dd-MM-yyyy").format(cal2.getTime());
		expiry_day.setText(todays_date2);
		
		expiry_calendar.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View view) {
		       		new DatePickerDialog(CommunicationReply.this, date, myCalendar
		                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
		                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
		        	status=false;
		    }
		});
							
//--------------------------Send Button Clicked--------------------------------------------		
		
		send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {


				
				// School "48" sends empty dates because its date rows are hidden; every other
				// school sends the text of both fields.
				if(SchId.equals("48")){
					
					flash_string="";
					expiry_string="";
					
				}else{
					
					flash_string=flash_day.getText().toString();
					expiry_string=expiry_day.getText().toString();
				}
				message_string=Html.toHtml(message_et.getText());
								
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(CommunicationReply.this,"Please check your internet connection.",
							Toast.LENGTH_LONG).show();
				} else {
					// Expiry is empty only after the flash date was changed, because
					// updateLabel_flash clears it; the user must then pick an expiry again.
					String expiryfinal=expiry_day.getText().toString();
					System.out.println("expiry_size"+expiryfinal.length());
					if(expiryfinal.length() ==0){
						Toast.makeText(
								CommunicationReply.this,
								"Please select Expiry Date.",
								Toast.LENGTH_SHORT).show();

					}else{
						new WorkerProgressReplyInsert().execute();	
				}

			}
			}

		});
		

	}

	/**
	 * Accepts a flash date from today up to six days ahead: every value is parsed back through
	 * dd-MM-yyyy, dropping the time of day. A date before today is rejected, and today+7 is
	 * rejected because the seven_days check needs it to be strictly later than the pick.
	 */
	private void updateLabel_flash() {
		Calendar cal2=Calendar.getInstance();
		cal2.add(Calendar.DATE, 7);
		String seven_days = new SimpleDateFormat("dd-MM-yyyy").format(cal2.getTime());
		
	    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
	    String selected=sdf.format(myCalendar.getTime());
	    
	    
	    SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
		
	   	try {
			Date date2=sf.parse(current_date);
			Date date1=sf.parse(selected);
			Date date3=sf.parse(seven_days);
			if(date2.compareTo(date1)>0){
			    
				Toast.makeText(CommunicationReply.this, "Flash Date should not be less than Current Date.", Toast.LENGTH_SHORT).show();

			}else{
				if(date3.compareTo(date1)>0){
				    flash_day.setText(sdf.format(myCalendar.getTime()));
				    // Clearing expiry forces a new pick, so expiry is again checked against the
				    // new flash date.
				    expiry_day.setText("");	
				}else{
					Toast.makeText(CommunicationReply.this, "Flash Date should be within 7 days from the Current Date.", Toast.LENGTH_SHORT).show();
				}
				
			}
			
		
		} catch (Exception e) {
			// A parse failure only logs the trace; both fields keep their previous text.
			e.printStackTrace();
		}
	    
	    
	}
	
	/**
	 * Rejects an expiry earlier than the flash date shown in the field; the same day passes
	 * because compareTo then returns 0.
	 */
	private void updateLabel_expiry() {
	    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
	    String selected=sdf.format(myCalendar.getTime());
	    String selectedflash=flash_day.getText().toString();
	    
	    SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
		
	   	try {
			Date date2=sf.parse(selectedflash);
			Date date1=sf.parse(selected);
			if(date2.compareTo(date1)>0){
			    
				Toast.makeText(CommunicationReply.this, "Expiry Date should not be less than Flash Date.", Toast.LENGTH_SHORT).show();

			}else{
				expiry_day.setText(sdf.format(myCalendar.getTime()));
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	}
	
	/**
	 * Forwards result 200 or 100 to this screen's caller and closes; any other result code leaves
	 * the screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		System.out.println("resultCode"+ resultCode);
		
		if (resultCode == 200) {
			System.out.println("uuu");
			setResult(200);
			finish();
		}
		
		else if (resultCode == 100) {
			
			System.out.println("yyy");

			setResult(100);
			finish();
		}
		
		
		}
	
	/**
	 * Sends the reply; authenticated starts as "true", becomes the server's first returned value,
	 * or "exception" if the call fails.
	 */
	private class WorkerProgressReplyInsert extends
	AsyncTask<String, Void, String> {

String authenticated = "true";
int count = 0;
String exceptiontext;
SoapObject result;

@Override
protected void onPreExecute() {
	// Showing progress dialog
	pd = ProgressDialog.show(CommunicationReply.this, "", "Loading...", true, false);
	
}

@Override
protected String doInBackground(String... params) {

	METHOD_NAME = "CommunicationReply_ForDotnetClient";
	SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;
	NAMESPACE = "http://tempuri.org/";
	URL = "http://mwebservice.schoolapp.example/webservice/webservice_timetable.asmx";


	// Attach is a single space; sender is the student's code from the login preferences, not a
	// name.
	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	request.addProperty("ClientId", SchId);
	request.addProperty("DeviceType", "Android");	
	request.addProperty("flashdate", flash_string);
	request.addProperty("expiryDate", expiry_string);
	request.addProperty("messageid", message_id);
	request.addProperty("Receiver", personid);
	request.addProperty("subject", sujectname);
	request.addProperty("messagetosend", message_string);
	request.addProperty("sender", StudentCode);
	request.addProperty("attach", " ");
	request.addProperty("Saveinsendfolder", selectedFolderID);


	System.out.println("ClientIdddd : "+ SchId +" : "+ flash_string +" : "+ expiry_string+" : "+ message_id+" : "+ personid+" : "+ sujectname+" : "+ message_string+" : "+ StudentCode+" : "+ selectedFolderID);
	System.out.println("ClientIdddd "+  StudentCode+" : "+ selectedFolderID);
	
	
	System.out.println("ClientId" +SchId);
	System.out.println("Receiver" +personid);
	System.out.println("sujectname" +sujectname);
	System.out.println("flash_string" +flash_string);
	System.out.println("expiry_string" +expiry_string);
	System.out.println("sender" +StudentCode);
	System.out.println("message_string" +message_string.toString());
	System.out.println("message_id" +message_id);
	
	// 100 + 10 equals ksoap2's SoapEnvelope.VER11, the version WorkerTaskFolder names directly.
	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(100 + 10);
	// dotNet makes ksoap2 encode the request in the form an ASP.NET .asmx service expects.
	envelope.dotNet = true;
	envelope.setOutputSoapObject(request);
	System.out.println("Before try");
	try {

		HttpTransportSE httpTransport = new HttpTransportSE(URL);
		
		System.out.println("After HttpTransportSE");
		httpTransport.call(SOAP_ACTION, envelope);
		System.out.println("After HttpTransportSE");
		result = (SoapObject) envelope.bodyIn;
		System.out.println("After HttpTransportSE------------");
		// The first property of the response body is read as text, e.g. "true", "false" or a
		// server message.
		authenticated=result.getProperty(0).toString();
		System.out.println("authenticated=" + authenticated);

	}
	catch (Exception e) {
		authenticated = "exception";
		exceptiontext = "Exeption in ProgressMessage"+e.toString();
		}
	return authenticated;
}

@Override
protected void onPostExecute(String file_url) {
	// The progress dialog is dismissed before any result dialog, so the two never overlap.
	pd.dismiss();
	
	if (authenticated.equals("exception")) {
		
		
		
		System.out.println(exceptiontext);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReply.this);
		builder.setIcon(R.drawable.errorred);
		builder.setTitle("Server Error");
		builder.setMessage("Unable to connect to server, please contact the school.");
		builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							}
					});
		builder.show();
			
}else{
			// "true" closes the screen when OK is tapped; "false" or any other text sets result
			// 100 but keeps the screen open so the user can retry.
			if (authenticated.equalsIgnoreCase("true")) {
				System.out.println("inside Record Inserted Successfully");
				
				AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReply.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Message sent successfully");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
									finish();
								}
						});

				builder.show();

				
			}else if (authenticated.equalsIgnoreCase("false")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReply.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Message not sent successfully");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
							setResult(100);
					}
				});

				builder.show();
				
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReply.this);
				builder.setIcon(R.drawable.done);
				// Unrecognised server text is shown to the user verbatim.
				builder.setMessage(authenticated);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setResult(100);
					}
				});

				builder.show();
			}
		}

}
			
}
		/**
		 * Loads the user's folders for the spinner; authenticated stays null on success and is
		 * "exception" on failure.
		 */
		private class WorkerTaskFolder extends AsyncTask<String, Void, String> {

			String authenticated, exceptiontext;
			int count = 0;

			@Override
			protected void onPreExecute() {
				// Showing progress dialog
				pd = ProgressDialog.show(CommunicationReply.this, "", "Loading...", true, false);
			}

			@Override
			protected String doInBackground(String... params) {

				SOAP_ACTION = "http://tempuri.org/"+"ReplySaveInFolder";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "ReplySaveInFolder";
				URL = "http://mwebservice.schoolapp.example/webservice/webservice_timetable.asmx";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("ClientId", SchId);
				request.addProperty("Sendermemberid", StudentCode);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				System.out.println("Before try");
				try {

					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);

					// getResponse returns the response's first value; each of its children is one
					// folder, so the child count sizes both arrays.
					SoapObject response = (SoapObject) envelope.getResponse();
					
					count = response.getPropertyCount();
					folderId=new String[count];
					folderName = new String[count];
			
					
					System.out.println("count" + count);

					if (response instanceof SoapObject) {

						for (int i = 0; i < count; i++) {

							soapObject = (SoapObject) response.getProperty(i);
							// Every child must carry FolderId and FolderName properties, or the
							// exception branch runs.
							folderId[i] = soapObject.getProperty("FolderId").toString();
							folderName[i] = soapObject.getProperty("FolderName").toString();

						}
					}
				} catch (Exception e) {
					authenticated = "exception";
					exceptiontext = "Exeption in bus alert" + e.toString();
				}
				return authenticated;
			}

			@Override
			protected void onPostExecute(String file_url) {

				// On the success path authenticated is still null; it holds "exception" only when
				// the catch ran.
				pd.dismiss();
				if (authenticated=="exception") {
					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CommunicationReply.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					builder.show();
				} else {
					// A first id of "Blank" marks an empty folder list, so no adapter is set and
					// the spinner stays empty.
					if (!folderId[0].equalsIgnoreCase("Blank")) {
						
						ArrayAdapter<String> courseAdapter = new ArrayAdapter<String>(
								CommunicationReply.this,
								android.R.layout.simple_spinner_item, folderName);

						courseAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						folder_spnr.setAdapter(courseAdapter);
					}

				}

			}

		}

	
	

}
