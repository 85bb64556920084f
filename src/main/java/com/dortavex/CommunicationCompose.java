/*
 * Lets a logged-in user compose and send a message through SOAP calls to a timetable web service.
 * The user can pick recipients from a buddy list or a search screen, set flash and expiry dates,
 * and add one attachment. onCreate fills default dates, reads the login profile from shared
 * preferences and, when online, starts background tasks that fetch the buddy list and an
 * attachment id. The attach button opens an upload page in the browser with that id; returning
 * runs onRestart, which asks the service which file is attached and shows it with a delete icon.
 * All tasks share the activity's fields, so values one task writes (attachId, filepath, buddy
 * lists) are read by the others.
 */
package com.dortavex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class CommunicationCompose extends Activity {
	/**
	 * Shared by the send and delete tasks: each onPreExecute stores a new progress dialog here and
	 * the matching onPostExecute dismisses it.
	 */
	ProgressDialog pd;
	String messageToSend,subject,flashDate,expiryDate,messageToSentId;
	EditText subj,message_to_send,flash_date,expiry_date,to;
	Button userid,list;
	ImageButton send,cal_fd,cal_ed,attach;
	ImageView Lout,delete;
	/**
	 * Static call settings that each task's doInBackground overwrites just before building its
	 * request, so they only hold the values of the most recently started call.
	 */
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String URL;
	private static String SOAP_ACTION;
	/**
	 * The date both pickers open on; onCreate overwrites these several times and leaves them at
	 * today's date.
	 */
	int mYear,mMonth,mDay;
	SoapObject result;
	String useridd;
	private String name,email,mobileNum,ClassName,schoolname,Studentid1,TotalChild,StudentRollno;
	private String firstName;
	private String lastName,category,StudentCode,PROJType,WeekStartDay;
	private String WeekEnd1;
	private String SchId;
	ConnectionDetector cd;
	SoapObject soapObject;
	Boolean loginStatus;
	TextView tv1,tv2,attach_label;
	public static SharedPreferences.Editor Ed;
	ProgressBar progressBar;
	/**
	 * Row count of whichever SOAP response was parsed last; every task writes it.
	 */
	int count = 0;
	/**
	 * attachId comes from WorkerTaskAttachId and is cleared after a delete; filepath comes from
	 * WorkerTaskAttachmentDisplay and decides whether a send includes the attachment; abc is the
	 * label text captured by deleteAttachment for the delete request.
	 */
	String attachId="",filepath="",filepathurl="",abc="";
	String day,month,year,time,selectedDate,userids;
	private String fd,ed;
	/**
	 * Buddy names shown in the selection dialog, in the same order as buddy_user, so a dialog
	 * index also indexes buddy_user.
	 */
	String[] items;
	List<String> buddy_name,buddy_user;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.communication_compose);

		//----------------------------------------------ID'S---------------------------------------------------//
		list = (Button) findViewById(R.id.list);
		userid = (Button) findViewById(R.id.userid);
		cal_fd = (ImageButton) findViewById(R.id.cal1);
		cal_ed = (ImageButton) findViewById(R.id.cal2);
		flash_date = (EditText) findViewById(R.id.flash_date);
		expiry_date = (EditText) findViewById(R.id.expiry_date);
		to = (EditText) findViewById(R.id.to);
		attach = (ImageButton) findViewById(R.id.Attach);
		progressBar = (ProgressBar)findViewById(R.id.progressbar_Horizontal);
		attach_label = (TextView) findViewById(R.id.attach_label);

		send = (ImageButton) findViewById(R.id.Send);
		delete = (ImageView) findViewById(R.id.delete);
		subj = (EditText) findViewById(R.id.subject);
		message_to_send = (EditText) findViewById(R.id.message_to_send);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);      
		//----------------------CALENDAR DEFAULT SYSTEM DATE--------------------------//
		// Process to get Current Date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		day=String.valueOf(mDay);
		// Calendar.MONTH is zero-based, hence the +1; for example mDay 5 and mMonth 2 become "5"
		// and "3" before padding.
		month=String.valueOf(mMonth+1);
		year=String.valueOf(mYear);
		// Pads single digits so the text is always dd-MM-yyyy; the example above becomes "05" and
		// "03".
		if(day.length()<2)
		{
			day="0"+day;
		}
		if(month.length()<2)
		{
			month="0"+month;
		}
		fd = day+"-"+month+"-"+year;
		// Default expiry date is one month after today
		c.add(Calendar.MONTH, 1); 
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		day=String.valueOf(mDay);
		month=String.valueOf(mMonth+1);
		year=String.valueOf(mYear);
		if(day.length()<2)
		{
			day="0"+day;
		}
		if(month.length()<2)
		{
			month="0"+month;
		}
		ed=day+"-"+month+"-"+year;

		flash_date.setText(fd);
		expiry_date.setText(ed);
		//----------------------End Of Default Date--------------------------//

		//-----------------------------------------------------------------------------------------------------------//

		Home.sp1 = getSharedPreferences("Login", 0);
		loginStatus = Home.sp1.getBoolean("login", false);
		// When the login flag is false, every profile field stays null.
		if(loginStatus)
		{
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName",null);	
			mobileNum = Home.sp1.getString("mobilenum",null);
			SchId = Home.sp1.getString("SchId",null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname",null);
			email = Home.sp1.getString("mobilenum",null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName",null);
			WeekStartDay = Home.sp1.getString("WeekStartDay",null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1",null);
			StudentCode = Home.sp1.getString("StudentCode",null);
			// The project type is read from a different preferences object than the rest of the
			// profile.
			PROJType = IndexPage.sp.getString("PTypeStattus",null);
			Studentid1 = Home.sp1.getString("Studentid", null);	
			TotalChild = Home.sp1.getString("TotalChild",null);
			StudentRollno = Home.sp1.getString("StudentRollno",null);
			System.out.println("sssssssssssssssssscccccccodeuser="+StudentCode );
		}
		//-----------------------------------------------------------------------------------------------------------//
		//------WELCOME MESSAGE-------//
		String welcome = "Welcome".toUpperCase()+" "+firstName+" "+lastName;
		tv1.setText(welcome);
		tv2.setText(schoolname);
		//-----------------------//

		useridd = name.replace("@bhav", "");
		System.out.println("useriddd++++++++++++++++++++++++++++="+useridd);
		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is checked only here; if offline, neither the buddy list nor the attachment
		// id is fetched, and the list button then reports no buddy list because buddy_name stays
		// null.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(this, "Please check your internet connection.",Toast.LENGTH_LONG).show();
		}
		else {
			new WorkerTaskBuddyList().execute();
			new WorkerTaskAttachId().execute();
		}

		//----------------------CALENDAR DEFAULT SYSTEM DATE--------------------------//
		// Process to get Current Date
		final Calendar c2 = Calendar.getInstance();
		// Resets the shared date fields to today, after the expiry computation above overwrote
		// them, so both pickers open on the current date.
		mYear = c2.get(Calendar.YEAR);
		mMonth = c2.get(Calendar.MONTH);
		mDay = c2.get(Calendar.DAY_OF_MONTH);
		//------------------------------------------------------------------------------------//       

		//----------------------ON CLICK' S------------------------// 


		attach.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) 
			{
				// attachId is still empty if WorkerTaskAttachId has not finished or failed; the
				// upload happens in the browser, and onRestart picks up the result when the user
				// comes back.
				Uri uri = Uri.parse( "http://203.0.113.10:927/ProgramFiles/UploadedFileInformation/UploadAtt_App.aspx?userid="+useridd+"&Attachid="+attachId);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		// Tapping the attachment name does the same as the delete icon.
		attach_label.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				deleteAttachment();
			}
		});

		send.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// Html.toHtml turns the edited text, including any style spans, into HTML markup,
				// which is what the service receives as the message body.
				messageToSend = Html.toHtml(new SpannableString(message_to_send.getText()));
				subject = subj.getText().toString();
				flashDate = flash_date.getText().toString();
				expiryDate = expiry_date.getText().toString();
				// Trimmed so leading or trailing spaces from manual entry are not sent as part of
				// the recipient list.
				messageToSentId = to.getText().toString().trim();

				System.out.println("messageToSend++++++++++++"+messageToSend);
				System.out.println("subject++++++++++++"+subject);
				System.out.println("flashDate++++++++++++"+flashDate);
				System.out.println("expiryDate++++++++++++"+expiryDate);
				System.out.println("messageToSentId++++++++++++"+messageToSentId);
				System.out.println("MessageSenderId++++++++++++"+StudentCode);
				System.out.println("AttachId++++++++++++"+attachId);

				if(!cd.isConnectingToInternet())
				{
					Toast.makeText(CommunicationCompose.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				}
				else
				{
					new WorkerTaskSendMessage().execute();
				}

			}
		});

		delete.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				deleteAttachment();  
			}
		});

		list.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// buddy_name is null when the fetch never ran or threw before creating the lists;
				// a first name of "blank" is how the service reports an empty list.
				if (buddy_name == null || buddy_name.isEmpty() || buddy_name.get(0).equalsIgnoreCase("blank")) {
					Toast.makeText(CommunicationCompose.this, "No buddy list", Toast.LENGTH_LONG).show();
				}
				else {
					// Collects buddy_user values (not display names) for the checked rows.
					final ArrayList seletedItems=new ArrayList();

					new AlertDialog.Builder(CommunicationCompose.this)
					.setTitle("Select List")
					.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
						// indexSelected contains the index of item (of which checkbox checked)

						public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
							// The checked index maps into buddy_user because items was built from
							// buddy_name in the same order as buddy_user.
							if (isChecked) {

								seletedItems.add(buddy_user.get(indexSelected));

							} else if (seletedItems.contains(buddy_user.get(indexSelected))) {

								// Else, if unchecked, then remove the item from the selected items

								seletedItems.remove(buddy_user.get(indexSelected));
							}
						}
					})
					.setPositiveButton("Get It", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, 
								int id) 
						{
							// Turns the list's toString form into a comma-separated string: users
							// u1 and u2 give "[u1, u2]", which becomes "u1,u2"; removing all
							// spaces also strips spaces inside an id.
							to.setText(
									seletedItems.toString()
									.replace("[", "")
									.replace("]", "")
									.replaceAll(" ", "")
									);
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id) 
						{
						}
					})
					.create().show();
				}
			}

		});

		userid.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(CommunicationCompose.this,SearchUserId.class);
				// Request code 1 is the one onActivityResult checks for the returned user ids.
				startActivityForResult(intent, 1);
			}
		});

		cal_fd.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// The dialog opens on the shared mYear, mMonth and mDay (today), not on the date
				// already in the field.
				DatePickerDialog dialod = new DatePickerDialog(CommunicationCompose.this, new DatePickerDialog.OnDateSetListener() 
				{
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) 
					{
						String dydt,mod,yd;
						dydt = String.valueOf(dayOfMonth);
						mod = String.valueOf(monthOfYear + 1);
						yd =String.valueOf(year);

						if(dydt.length()<2)
						{
							dydt="0"+dydt;
						}
						if(mod.length()<2)
						{
							mod="0"+mod;
						}
						// Same dd-MM-yyyy format as the defaults: day 7, monthOfYear 0 gives
						// "07-01-" followed by the year.
						selectedDate = dydt+"-"+mod+"-"+yd;
						flash_date.setText(selectedDate);
					}
				}, mYear,mMonth,mDay);
				dialod.show();
			}
		});

		cal_ed.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				DatePickerDialog dialod = new DatePickerDialog(CommunicationCompose.this, new DatePickerDialog.OnDateSetListener() 
				{
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) 
					{
						String dydt,mod,yd;
						dydt = String.valueOf(dayOfMonth);
						mod = String.valueOf(monthOfYear + 1);
						yd =String.valueOf(year);

						if(dydt.length()<2)
						{
							dydt="0"+dydt;
						}
						if(mod.length()<2)
						{
							mod="0"+mod;
						}
						selectedDate = dydt+"-"+mod+"-"+yd;
						expiry_date.setText(selectedDate);
					}
				}, mYear,mMonth,mDay);
				dialod.show();
			}
		});

	}



	//--------------------------------------END OF ONCREATE--------------------------------------------------//  

	// Refreshes the attachment shown after returning from the upload page
	@Override
	protected void onRestart() {
		// Runs when the activity comes back from being stopped, for example after the browser
		// upload page, so the attachment shown matches what the server now holds.
		super.onRestart();
		System.out.println("In restart");
		if(!cd.isConnectingToInternet())
		{
			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		}
		else
		{
			new WorkerTaskAttachmentDisplay().execute();
		}
	}

	//----------------------------ONACTIVITYRESULT-----------------------------------------//    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("REQUEST CODE:"+requestCode);
		// Only results from the user search screen are handled; a cancelled search leaves the
		// recipient field unchanged.
		if (requestCode == 1) {
			if(resultCode == RESULT_OK){      
				userids=data.getStringExtra("userids");
				// The extra is expected in list toString form, so the brackets and spaces are
				// stripped the same way as in the buddy dialog, giving "u1,u2".
				to.setText(userids.replace("[", "").replace("]", "").replaceAll(" ", ""));
			}
		}
	}//onActivityResult

	//---------------------------------------END OF ONACTIVITYRESULT-------------------------------------------------//          
	/**
	 * - Method name: deleteAttachment()
	 * - Description: method to show alert dialog to delete attachment
	 */
	public void deleteAttachment()
	{
		// The label text is captured before the dialog so the delete task, which sends abc as the
		// file path, uses the name that was shown when the user confirmed.
		abc = attach_label.getText().toString();
		AlertDialog.Builder adb = new AlertDialog.Builder(CommunicationCompose.this);
		adb.setTitle("DELETE");
		adb.setMessage("Do You Want To Delete "+abc+"?");
		adb.setPositiveButton("Yes", new AlertDialog.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				if(!cd.isConnectingToInternet())
				{
					Toast.makeText(CommunicationCompose.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				}
				else
				{
					new WorkerTaskAttachmentDelete().execute();
				}
			}
		});
		adb.setNegativeButton("No", new AlertDialog.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		adb.show();
	}

	//---------------------------------------SEND MESSAGE-------------------------------------------------//
	private class WorkerTaskSendMessage extends AsyncTask<String, Void, String> {
		/**
		 * Posts the composed message in the background and reports the service's reply in a
		 * dialog; authenticated holds that reply or "exception".
		 */
		String authenticated;
		String exceptiontext,userid;

		public WorkerTaskSendMessage() {
		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(CommunicationCompose.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {
			// These statics are rewritten on every run because the other tasks overwrite them with
			// their own operation.
			SOAP_ACTION = "http://tempuri.org/SentMessageToIndividualBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SentMessageToIndividualBhavans";
			URL = "http://webservice.example/webservice/webservice_timetable.asmx";

			// create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// add parameters

			request.addProperty("Subject", subject);
			request.addProperty("MessageTosend", messageToSend);
			request.addProperty("MessageToSentId", messageToSentId);
			request.addProperty("MessageSenderId", StudentCode);
			request.addProperty("FlashDate", flashDate);
			request.addProperty("ExpiryDate", expiryDate);
			request.addProperty("SaveInSentFolder", "YES");
			// The attachment id is sent only once filepath holds something, meaning the display
			// task has reported a file; otherwise an empty id is sent.
			request.addProperty("AttachId", filepath.length()<1 ? "" : attachId);
			request.addProperty("Technology", "android");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Uses .NET-style encoding for the request, such as namespace-qualified parameters,
			// which the asmx service expects.
			envelope.dotNet = true;


			envelope.setOutputSoapObject(request);
			// service call
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				result= (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE"+result);
				// The first property of the response body is the service's reply text, such as
				// "true" or "false".
				authenticated =result.getProperty(0).toString();
				System.out.println("authenticated--1--="+authenticated);

			} catch (Exception e) {
				// Any failure in the call or the response parsing ends up here, so the UI shows
				// one generic server error.
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();

			// Four outcomes: "exception" from the catch block, "true" (sent), "false" (not sent),
			// and any other text, which is shown to the user exactly as received.
			if (authenticated.equals("exception")) 
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder =new AlertDialog.Builder(CommunicationCompose.this);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
			}
			else if(authenticated.equalsIgnoreCase("true"))
			{
				System.out.println("inside Record Inserted Successfully");
				AlertDialog.Builder builder=new AlertDialog.Builder(CommunicationCompose.this);
				builder.setMessage("Message sent successfully");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
			else if(authenticated.equalsIgnoreCase("false"))
			{
				AlertDialog.Builder builder=new AlertDialog.Builder(CommunicationCompose.this);
				builder.setMessage("Message not sent successfully");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
			else
			{
				AlertDialog.Builder builder=new AlertDialog.Builder(CommunicationCompose.this);
				builder.setMessage(authenticated);
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
			}
		}
	}

	/**
	 * - Method name: WorkerTaskAttachmentDelete
	 * - Description: To delete attached image
	 */
	private class WorkerTaskAttachmentDelete extends AsyncTask<String, Void, String> {
		String authenticated,message;
		String exceptiontext;

		public WorkerTaskAttachmentDelete() {
		}

		@Override
		protected void onPreExecute() 
		{
			pd = ProgressDialog.show(CommunicationCompose.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/DeleteAttachment";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "DeleteAttachment";
			URL = "http://webservice.example/webservice/webservice_timetable.asmx";	

			System.out.println("filepath+++++++++++++++"+filepath);
			System.out.println("attachid+++++++++++++++++++"+attachId);
			// create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// add parameters

			request.addProperty("Filepath", abc);
			// The Filepath parameter above carries the label text captured by deleteAttachment,
			// while Attachid below is the id fetched at start-up.
			request.addProperty("UserId",useridd );
			request.addProperty("Attachid",attachId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE"+result);
				authenticated=result.getProperty(0).toString();
				System.out.println("authenticated--1--="+authenticated);

				System.out.println("messageeeeeeeeeeeeeee"+authenticated);	

			}
			catch (Exception e)
			{
				authenticated="exception";
				exceptiontext="Exeption in WorkerTaskAttachmentDelete"+e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			pd.dismiss();

			// Only "exception" and "false" count as failures; any other reply is treated as a
			// successful delete.
			if (authenticated.equals("exception")) 
			{
				System.out.println(exceptiontext);
				Toast.makeText(getApplicationContext(), "Unable to connect to server, please contact the school.", Toast.LENGTH_LONG).show();

			}
			else if(authenticated.equalsIgnoreCase("false"))
			{
				Toast.makeText(getApplicationContext(), "Attachment not deleted", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Attachment deleted", Toast.LENGTH_LONG).show();
				// Clears the attachment state so a later send passes an empty AttachId and the
				// label no longer shows the file.
				delete.setVisibility(View.GONE);
				attach_label.setText("");
				attachId="";
				filepath="";
				filepathurl="";
			}

		}
	}

	/**
	 * Asks the service which file is stored for this user and attachment id, then shows its name
	 * and the delete icon, or hides both when the service answers "blank".
	 */
	private class WorkerTaskAttachmentDisplay extends AsyncTask<String, Void, String> 
	{
		String authenticated,userid;
		/**
		 * Starts empty so the "blank" check in onPostExecute still works when the response has no
		 * rows.
		 */
		String BlankTest="";
		String exceptiontext;

		public WorkerTaskAttachmentDisplay() {
		}

		@Override
		protected void onPreExecute() 
		{
			// Shows a progress bar instead of a modal dialog, so the screen stays usable while the
			// lookup runs.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/AttachmentDisplay_Get";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AttachmentDisplay_Get";
			URL = "http://webservice.example/webservice/webservice_timetable.asmx";	

			// create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// add parameters
			request.addProperty("UserId",useridd );
			request.addProperty("Attachid",attachId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;


			envelope.setOutputSoapObject(request);
			// service call
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				// Every row overwrites filepath, filepathurl and BlankTest, so only the last row's
				// values remain.
				count = response.getPropertyCount();
				System.out.println("Count........."+count);
				for(int i=0;i<count;i++)
				{
					soapObject = (SoapObject) response.getProperty(i);
					userid = soapObject.getProperty("UserId").toString();
					filepath = soapObject.getProperty("FilePath").toString();
					BlankTest = soapObject.getProperty("FilePath").toString();
					filepathurl = soapObject.getProperty("FilePathUrl").toString();
				}
				System.out.println("filepthh+++++++++++++++++++++"+filepath);
				System.out.println("filepath(name of image)++++++++++++++++++++"+filepath);
				System.out.println("filepathurl++++++++++++++++++++"+filepathurl);
			} catch (Exception e) {
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}
			// authenticated stays null on success, which is why onPostExecute compares with the
			// literal first.
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			progressBar.setVisibility(View.GONE);
			if ("exception".equals(authenticated))
			{
				System.out.println(exceptiontext);
				Toast.makeText(getApplicationContext(), "Unable to connect to server, please contact the school.", Toast.LENGTH_LONG).show();
				return;
			}
			// The label is set before the visibility checks, so a "blank" reply also leaves that
			// text in the hidden label.
			attach_label.setText(filepath);
			// A file path of "blank" is how the service reports that nothing is attached.
			if(BlankTest.equalsIgnoreCase("blank"))
			{
				attach_label.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
			}
			else
			{

				// With an empty path and no "blank" marker, the visibility of both views is left
				// as it was.
				if(filepath.length()>0)
				{
					delete.setVisibility(View.VISIBLE);
					attach_label.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Fetches an attachment id from the service at start-up; the id is later sent to the upload
	 * page, the display and delete calls, and the send request.
	 */
	private class WorkerTaskAttachId extends AsyncTask<String, Void, String> 
	{
		String authenticated;
		String exceptiontext;

		public WorkerTaskAttachId() 
		{
		}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/AttachIdGet";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AttachIdGet";
			URL = "http://webservice.example/webservice/webservice_timetable.asmx";;


			// create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;


			// The request carries no parameters, so the id does not depend on the user.
			envelope.setOutputSoapObject(request);
			// service call
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("Count........."+count);
				// If several rows come back, the last row's AttachId wins.
				for(int i=0;i<count;i++)
				{
					soapObject = (SoapObject) response.getProperty(i);
					attachId = soapObject.getProperty("AttachId").toString();
				}
				System.out.println("Attachmentid++++++++++++++++"+attachId);
			} catch (Exception e) {
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty id is reported like a server error, because the upload page and the other
			// calls need it.
			if ("exception".equals(authenticated) || attachId.length()<1)
			{
				System.out.println(exceptiontext);
				Toast.makeText(getApplicationContext(), "Unable to connect to server, please contact the school.", Toast.LENGTH_LONG).show();
			}
		}
	}

	//---------------------------------------BUDDY LIST-------------------------------------------------//
	private class WorkerTaskBuddyList extends AsyncTask<String, Void, String> {
		/**
		 * Loads the user's buddies into parallel name and user lists; the list button reads them
		 * later, so nothing is shown on completion.
		 */
		String authenticated;
		String exceptiontext;

		public WorkerTaskBuddyList() 
		{

		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(String... params) {  
			SOAP_ACTION = "http://tempuri.org/GetDetailsBuddyListBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDetailsBuddyListBhavans";
			URL = "http://webservice.example/webservice/webservice_timetable.asmx";
			// create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// add parameters
			request.addProperty("FacUserId",useridd );
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("Count........."+count);
				// Fresh lists are created on each run, so a repeat fetch replaces the old entries
				// rather than adding to them.
				buddy_name = new ArrayList();
				buddy_user = new ArrayList();
				for(int i=0;i<count;i++)
				{
					soapObject = (SoapObject) response.getProperty(i);
					buddy_name.add(soapObject.getProperty("BuddyName").toString());
					buddy_user.add(soapObject.getProperty("BuddyUser").toString());
				}
				System.out.println("Buddy name+++++++++++++++++++++++"+buddy_name);
				System.out.println("Buddy user+++++++++++++++++++++++"+buddy_user);
				
				// Copies the names into the array that setMultiChoiceItems needs.
				String[] strings_name = new String[buddy_name.size()];
				items = buddy_name.toArray(strings_name);
				
				System.out.println("item leength+++++++++++++++++++++++"+items[2]);
			}
			catch (Exception e)
			{
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}
			return authenticated;
		}

		/**
		 * The UI is not updated here; the list button reads buddy_name, buddy_user and items
		 * directly when tapped.
		 */
		@Override
		protected void onPostExecute(String result) {}
	}
}
