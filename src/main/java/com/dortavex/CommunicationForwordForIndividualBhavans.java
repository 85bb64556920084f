/*
 * Forwards a received message: the launching Intent supplies the original subject, sender, body,
 * file name and date, which prefill a compose form with a quoted forward block that is then sent
 * to a SOAP web service. Login details come from the "Login" shared preferences, and the user id
 * derived from the stored user name keys the buddy-list, attachment-id, attachment-display and
 * delete calls. Five AsyncTask subclasses each make one SOAP call on a background thread and write
 * their results into activity fields (attachId, filepath, buddy lists, items), which click
 * handlers read later. onCreate starts the buddy-list and attachment-id fetches, onRestart
 * refreshes the attachment display, and the send button posts the form.
 */
package com.dortavex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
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

public class CommunicationForwordForIndividualBhavans extends Activity{
	private String firstName;
	private String lastName;
	private String mobileNum;
	private String SchId,PROJType ,schoolname;
	private String name;
	private String email;
	private String category,WeekEnd1;
	ImageButton send,attach,cal_fd,cal_ed;
	EditText subj,message_to_send,flash_date,expiry_date,to;
	TextView tv1,tv2,attach_label;
	private String ClassName,StudentCode;
	private String WeekStartDay;
	private String TotalChild ;
	private String Studentid1;
	private String StudentRollno ;	
	Boolean loginStatus;
	ConnectionDetector cd;
	/**
	 * Hold today's date parts at first, then are overwritten in onCreate with the expiry date one
	 * month ahead, which the expiry picker uses as its starting date.
	 */
	int mYear, mMonth, mDay;
	/**
	 * Default flash and expiry dates, both formatted as zero-padded dd-MM-yyyy.
	 */
	private String fd;
	private String ed;
	String subject,day,month,year;
	String flashDate;
	String expiryDate;
	String messageToSend;
	String selectedDate;
	/**
	 * Property count of the most recent SOAP response; every fetch task writes it, so it only
	 * reflects whichever call finished last.
	 */
	int count=0;
	String messageToSentId;
	/**
	 * Filled by WorkerTaskAttachId, sent with the message and in attachment calls, and reset to
	 * empty after a successful delete.
	 */
	String attachId="";
	ProgressDialog pd;
	SoapObject soapObject, result;
	/**
	 * Shared by all tasks; each doInBackground assigns all four before building its request rather
	 * than relying on earlier values.
	 */
	private static String NAMESPACE = null;
	private static String METHOD_NAME =null;
	private static String URL = null;
	private static String SOAP_ACTION = null;
	ProgressBar progressBar;
	ImageView delete;
	String filepath="";
	String filepathurl="";
	/**
	 * Snapshot of the attachment label taken when a delete is confirmed;
	 * WorkerTaskAttachmentDelete sends it as the Filepath property.
	 */
	String abc="";
	/**
	 * Fields of the message being forwarded, read from Intent extras.
	 */
	String sender_fwd,subject_fwd,fileName_fwd,date_fwd,body_fwd;
	/**
	 * Parallel lists filled in one loop, so index i of buddy_name is the display name for the id
	 * at index i of buddy_user.
	 */
	List<String> buddy_user,buddy_name;
	Button list;
	/**
	 * User id sent to the server, derived from the stored user name in onCreate.
	 */
	String useridd;
	String userids;
	Button userid;
	/**
	 * Array copy of buddy_name used as the multi-choice dialog's labels; its indexes match
	 * buddy_user.
	 */
	String[] items;
	@Override
	public void onCreate(Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, otherwise Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags
		(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.communication_compose);



		tv1 = (TextView)findViewById(R.id.textView1);
		tv2 = (TextView)findViewById(R.id.textView2);
		// getStringExtra returns null for a missing extra, and the string concatenations below
		// then show the text "null".
		Intent intent = getIntent();
		
		/***************Receiving Values************/
		subject_fwd=intent.getStringExtra("subject");
		sender_fwd=intent.getStringExtra("sender");
		body_fwd=intent.getStringExtra("body");
		fileName_fwd=intent.getStringExtra("fileName");
		date_fwd=intent.getStringExtra("date");
		System.out.println("SUbject+++++++++++++++"+subject_fwd);
		System.out.println("sender+++++++++++++++"+sender_fwd);
		System.out.println("body+++++++++++++++"+body_fwd);
		System.out.println("fileName+++++++++++++++"+fileName_fwd);
		System.out.println("date+++++++++++++++"+date_fwd);



		list=(Button)findViewById(R.id.list);
		userid=(Button)findViewById(R.id.userid);	
		cal_fd=(ImageButton)findViewById(R.id.cal1);
		cal_ed=(ImageButton)findViewById(R.id.cal2);	
		flash_date=(EditText)findViewById(R.id.flash_date);
		expiry_date=(EditText)findViewById(R.id.expiry_date);
		to=(EditText)findViewById(R.id.to);
		attach=(ImageButton)findViewById(R.id.Attach);
		progressBar=(ProgressBar)findViewById(R.id.progressbar_Horizontal);
		attach_label=(TextView)findViewById(R.id.attach_label);
		send=(ImageButton)findViewById(R.id.Send);
		delete=(ImageView)findViewById(R.id.delete);
		subj=(EditText)findViewById(R.id.subject);
		message_to_send=(EditText)findViewById(R.id.message_to_send);

		/******Calling values from sharedpreferences************/
		Home.sp1 = getSharedPreferences("Login", 0);
		loginStatus = Home.sp1.getBoolean("login", false);
		// When not logged in, every profile field stays null; the welcome line then reads "WELCOME
		// null null".
		if(loginStatus)
		{
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId", null);

			schoolname=Home.sp1.getString("sch", null);
			name=Home.sp1.getString("usrname", null);		
			// email takes the same "mobilenum" value as mobileNum.
			email=Home.sp1.getString("mobilenum", null);

			category=Home.sp1.getString("category", null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			StudentCode=Home.sp1.getString("StudentCode", null);
			// PROJType is read from IndexPage.sp, a different preferences holder than the rest.
			PROJType=IndexPage.sp.getString("PTypeStattus", null);
			Studentid1=Home.sp1.getString("Studentid", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			StudentRollno=Home.sp1.getString("StudentRollno", null);

			System.out.println("sssssssssssssssssscccccccodemaya="+StudentCode);
		}


		/**********Set User id*********/
		useridd = name != null ? name.replace("@bhav","") : "";
		/*****************CHeck Connection*********************/
		cd = new ConnectionDetector(getApplicationContext());

		// Offline at start means neither fetch runs: buddy_name stays null (the list button
		// reports "No buddy list") and attachId stays empty.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
		} else {
			// Both tasks write separate result fields but share count and soapObject.
			new WorkerTaskBuddyList().execute();
			new WorkerTaskAttachId().execute();
			
		}
		/**********Setting values***********/
		String welcome="Welcome".toUpperCase() + " " + firstName+" "+lastName;
		tv1.setText(welcome);
		tv2.setText(schoolname );
		String name2="<font color='gray'>"+firstName+" "+lastName+"</font>";
		// The four leading breaks leave room above the grey signature for the user's own text;
		// sender, subject, date and body are inserted unescaped, so any tags they contain render
		// as formatting.
		message_to_send.setText(Html.fromHtml("<br><br><br><br>"+name2+"<br><br></p>-------------FORWARD MESSAGE---------------<br>From:&nbsp;"+"<b>"+sender_fwd+"</b>"+"<br>Subject:&nbsp;"+subject_fwd+"<br>Date:&nbsp;"+date_fwd+"<br>To:&nbsp;"+"<b> "+firstName+" "+lastName+"</b>"+"<br><br>"+body_fwd+""));

		subj.setText(Html.fromHtml("Fwd: "+subject_fwd+""));


		// Final so the flash-date picker can use it later as its starting date (today).
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		day=String.valueOf(mDay);
		// Calendar.MONTH is zero-based, so 1 is added to get the calendar month number.
		month= String.valueOf(mMonth+1);
		year=String.valueOf(mYear);

		/******************View Attachments********************/
		attach.setOnClickListener(new View.OnClickListener(){
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {

				// Opens the upload page in a browser with the user id and current attachId as
				// query parameters; returning from it triggers onRestart, which refreshes the
				// attachment display.
				Uri u = Uri.parse("http://203.0.113.10:927/ProgramFiles/UploadedFileInformation/UploadAtt_AppBhavans.aspx?userid="+useridd+"&Attachid="+attachId);
				Intent i = new Intent(Intent.ACTION_VIEW, u);
				CommunicationForwordForIndividualBhavans.this.startActivity(i);

			}

		});


		/******************Delete Attachments********************/
		attach_label.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				deleteAttachment();

			}});


		final Calendar  c1 = Calendar.getInstance();
		mYear = c1.get(Calendar.YEAR);
		mMonth = c1.get(Calendar.MONTH);
		mDay = c1.get(Calendar.DAY_OF_MONTH);
		String day2=String.valueOf(mDay);
		String month2= String.valueOf(mMonth+1);
		String year2=String.valueOf(mYear);
		// Pads to two digits: day 5 and month index 2 give "05" and "03".
		if(day2.length()<2)
			day2="0"+day2;
		if(month2.length()<2)
			month2="0"+month2;
		fd=day2+"-"+month2+"-"+year2;

		// Calendar.add carries into the next year and clamps the day, so day 31 of a 30-day
		// following month becomes day 30, and month index 11 rolls to index 0 of the next year.
		c1.add(Calendar.MONTH, 1);  // expiry defaults to one month ahead

		// Overwrites mYear, mMonth and mDay with the expiry date; the expiry picker relies on
		// these values.
		mYear = c1.get(Calendar.YEAR);
		mMonth = c1.get(Calendar.MONTH);
		mDay = c1.get(Calendar.DAY_OF_MONTH);
		day2=String.valueOf(mDay);
		month2= String.valueOf(mMonth+1);
		year2=String.valueOf(mYear);
		if(day2.length()<2)
			day2="0"+day2;
		if(month2.length()<2)
			month2="0"+month2;
		ed=day2+"-"+month2+"-"+year2;

		flash_date.setText(fd);
		expiry_date.setText(ed);

		/********************Send Onclick*******************/
		send.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Converts the edited styled text back to HTML so the formatting from the
				// prefilled forward block is kept in the sent message.
				messageToSend=Html.toHtml(new SpannableString(message_to_send.getText()));
				subject=subj.getText().toString();
				flashDate=flash_date.getText().toString();
				expiryDate=expiry_date.getText().toString();
				// Comma-separated recipient ids, filled by the buddy dialog, the search screen or
				// typing.
				messageToSentId=to.getText().toString().trim();
				System.out.println("messageToSend++++++++++++"+messageToSend);
				System.out.println("subject++++++++++++"+subject);
				System.out.println("flashDate++++++++++++"+flashDate);
				System.out.println("expiryDate++++++++++++"+expiryDate);
				System.out.println("messageToSentId++++++++++++"+messageToSentId);
				System.out.println("MessageSenderId++++++++++++"+StudentCode);
				if(filepath.length()<0){
					attachId="";
				}
				System.out.println("AttachId++++++++++++"+attachId);


				// Connectivity is checked again at send time because it may have changed since
				// onCreate.
				if (!cd.isConnectingToInternet()) 
				{
					Toast.makeText(CommunicationForwordForIndividualBhavans.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
				}	
				else
				{
					new WorkerTaskSendMessage().execute();
				}
			}
		});

		/******************Delete Attachments********************/
		delete.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				deleteAttachment();

			}});

		list.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Null means the buddy fetch has not filled the list; a first name of "blank" is
				// the server's marker for no buddies.
				if (buddy_name == null || buddy_name.isEmpty() || buddy_name.get(0).equalsIgnoreCase("blank")){
					Toast.makeText(CommunicationForwordForIndividualBhavans.this, "No buddy list", Toast.LENGTH_LONG).show();
				}
				else{
					// Collects buddy ids (from buddy_user), while the dialog shows names; the
					// shared index links the two.
					final ArrayList seletedItems=new ArrayList();
					AlertDialog dialog = new AlertDialog.Builder(CommunicationForwordForIndividualBhavans.this)
					.setTitle("Select List")
					.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which,
								boolean isChecked) {
							if (isChecked) {
								// If the user checked the item, add it to the selected items
								seletedItems.add(buddy_user.get(which));
							} else if (seletedItems.contains(buddy_user.get(which))) {
								// Else, if the item is already in the array, remove it 
								seletedItems.remove(buddy_user.get(which));
							}								
						}
					}).setPositiveButton("Get It", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// ArrayList.toString gives "[a, b]"; stripping brackets and spaces
							// yields "a,b", the same format onActivityResult writes.
							to.setText(seletedItems.toString().replace("[","").replace("]","").replaceAll(" ",""));
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					})
					.create();
					dialog.show();
				}					

			}							 
		});
		/*****************Search Intent*******************/
		userid.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(CommunicationForwordForIndividualBhavans.this, SearchUserId.class);
				// Request code 1 is the one onActivityResult handles.
				startActivityForResult(i, 1);
			}
		});

		/*********************************Calender1*************************************/

		cal_fd.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// Starts at today from c, not at the date currently shown in the field.
				DatePickerDialog dialog = new DatePickerDialog(CommunicationForwordForIndividualBhavans.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String day=String.valueOf(dayOfMonth);
						String month= String.valueOf(monthOfYear+1);
						String yearText=String.valueOf(year);
						if(day.length()<2)
							day="0"+day;
						if(month.length()<2)
							month="0"+month;
						// Uses the same zero-padded dd-MM-yyyy format as the defaults built in
						// onCreate.
						selectedDate=day+"-"+month+"-"+yearText;
						flash_date.setText(selectedDate);
					}

				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}});
		/*********************************Calender2*************************************/

		cal_ed.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(CommunicationForwordForIndividualBhavans.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String day=String.valueOf(dayOfMonth);
						String month= String.valueOf(monthOfYear+1);
						String yearText=String.valueOf(year);
						if(day.length()<2)
							day="0"+day;
						if(month.length()<2)
							month="0"+month;

						selectedDate=day+"-"+month+"-"+yearText;
						expiry_date.setText(selectedDate);
					}



				}, mYear, mMonth, mDay);
				dialog.show();
			}





		});
	}


	/**
	 * Runs when the activity returns to the front after being stopped, such as after the browser
	 * opened by the attach button, so the attachment label is refreshed with any newly uploaded
	 * file.
	 */
	protected void onRestart() {
		super.onRestart();
		System.out.println("In restart");
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(this,
					"Please check your internet connection.",
					Toast.LENGTH_LONG).show();
		} else {
			new WorkerTaskAttachmentDisplay().execute();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("REQUEST CODE:"+requestCode);
		if (requestCode == 1) {
			if(resultCode == RESULT_OK){      
				// The search screen returns ids as a list string such as "[a, b]", reduced below
				// to "a,b".
				userids=data.getStringExtra("userids");	

				to.setText(userids.replace("[","").replace("]","").replaceAll(" ",""));
				Toast.makeText(CommunicationForwordForIndividualBhavans.this,userids, Toast.LENGTH_LONG).show();
			}
		}
	}//onAResult
	/**
	 * Captures the label text into abc before showing the confirmation so the delete task sends
	 * that file name.
	 */
	public void deleteAttachment()
	{
		abc=attach_label.getText().toString();

		AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationForwordForIndividualBhavans.this);
		builder.setTitle("DELETE");
		builder.setMessage("Do You Want To Delete "+abc+"?");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(CommunicationForwordForIndividualBhavans.this,
							"Please check your internet connection.",
							Toast.LENGTH_LONG).show();
				} else {
					new WorkerTaskAttachmentDelete().execute();
				}
			}


		}	);

		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.show();	
	}

	/*************************************AsyncTask *************************************************/

	private class WorkerTaskSendMessage extends AsyncTask<String, Void, String> {

		String exceptiontext,userid,authenticated;

		protected void onPreExecute() {

			// Indeterminate, non-cancelable dialog held in the shared pd field and dismissed in
			// onPostExecute.
			pd = ProgressDialog.show(CommunicationForwordForIndividualBhavans.this, "", "Loading...",true,false);

		}


		protected String doInBackground(final String... args) {

			SOAP_ACTION = "http://tempuri.org/SentMessageToForwardIndividualBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SentMessageToForwardIndividualBhavans";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

			SoapObject Sobj = new SoapObject(NAMESPACE, METHOD_NAME);

			// MessageSenderId is the stored StudentCode, and FileName carries the forwarded
			// message's file name from the Intent.
			Sobj.addProperty("Subject", subject);
			Sobj.addProperty("MessageTosend", messageToSend);
			Sobj.addProperty("MessageToSentId", messageToSentId);
			Sobj.addProperty("MessageSenderId",StudentCode );
			Sobj.addProperty("FlashDate", flashDate);
			Sobj.addProperty("ExpiryDate", expiryDate);
			Sobj.addProperty("SaveInSentFolder", "YES");
			Sobj.addProperty("AttachId", attachId);
			Sobj.addProperty("Technology", "android");
			
			Sobj.addProperty("FileName", fileName_fwd);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Tells ksoap2 to encode for a .NET-style service, namespace-qualifying the
			// parameters.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Sobj);

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE" + result);
				// The first property of the response body is the status string: "true", "false" or
				// a message.
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated--1--=" + authenticated);

			} catch (Exception e) {
				// "exception" is a sentinel value that onPostExecute checks first.
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + e.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(final String file) {

			pd.dismiss();
			// "true" and "false" are matched case-insensitively; any other reply is shown verbatim
			// as the dialog message.
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationForwordForIndividualBhavans.this);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",	new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
			}	else if (authenticated.equalsIgnoreCase("true")) {
				System.out.println("inside Record Inserted Successfully");

				AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationForwordForIndividualBhavans.this);
				builder.setMessage("Message sent successfully");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{

					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
					
				});
				builder.show();
			} else if (authenticated.equalsIgnoreCase("false")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationForwordForIndividualBhavans.this);
				builder.setMessage("Message not sent successfully");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
					
				});
				builder.show();

			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationForwordForIndividualBhavans.this);

				builder.setMessage(authenticated);

				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() 

				{

					public void onClick(DialogInterface dialog, 

							int which) {

						

					}

				});

				builder.show();
			}
		}

	}

	/**
	 * Deletes the current attachment on the server and clears local attachment state on success.
	 */
	private class WorkerTaskAttachmentDelete extends AsyncTask<String, Void, String> {

		String exceptiontext,message,authenticated;

		protected void onPreExecute() {

			pd = ProgressDialog.show(CommunicationForwordForIndividualBhavans.this, "", "Loading...",true,false);

		}

		protected String doInBackground(final String... args) {

			SOAP_ACTION = "http://tempuri.org/DeleteAttachment";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "DeleteAttachment";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
			System.out.println("filepath+++++++++++++++"+filepath);
			System.out.println("attachid+++++++++++++++++++"+attachId);

			SoapObject Sobj = new SoapObject(NAMESPACE, METHOD_NAME);
			// Sends the label snapshot abc, not the filepath field, as the file to delete.
			Sobj.addProperty("Filepath", abc);
			Sobj.addProperty("UserId",useridd);
			Sobj.addProperty("Attachid", attachId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Sobj);

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject sob = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE" + sob);
				authenticated = sob.getProperty(0).toString();
				System.out.println("authenticated--1--=" + authenticated);
				System.out.println("messageeeeeeeeeeeeeee" + authenticated);

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in WorkerTaskAttachmentDelete" + e.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(final String file) {
			pd.dismiss();
			// Any reply other than "exception" or "false" counts as success.
			if (authenticated.equals("exception"))
			{
				System.out.println(exceptiontext);
				Toast.makeText(getApplicationContext(), "Unable to connect to server, please contact the school.", Toast.LENGTH_LONG).show();

			}else if (authenticated.equalsIgnoreCase("false"))
			{
				Toast.makeText(getApplicationContext(), "Attachment not deleted" , Toast.LENGTH_LONG).show();
			}else
			{
				Toast.makeText(getApplicationContext(), "Attachment deleted", Toast.LENGTH_LONG).show();
				delete.setVisibility(View.GONE);
				attach_label.setText("");
				// Clearing attachId means a later send carries no attachment id.
				attachId="";
				filepath="";
				filepathurl="";

			}
		}
	}


	/************************************Display Attachment ***************************************/

	private class WorkerTaskAttachmentDisplay extends AsyncTask<String, Void, String> {

		String exceptiontext,userid,authenticated;
		/**
		 * Starts empty, so the "blank" test fails when the response has no rows.
		 */
		String BlankTest=new String();

		protected void onPreExecute() {

			progressBar.setVisibility(View.VISIBLE);

		}


		protected String doInBackground(final String... args) {

			SOAP_ACTION = "http://tempuri.org/AttachmentDisplay_Get";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AttachmentDisplay_Get";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

			SoapObject Sobj = new SoapObject(NAMESPACE, METHOD_NAME);
			Sobj.addProperty("UserId",useridd);
			Sobj.addProperty("Attachid", attachId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Sobj);

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);

				// Each row holds UserId, FilePath and FilePathUrl; the loop keeps only the last
				// row, so with three rows the third row's values win.
				SoapObject sob = (SoapObject) envelope.getResponse();
				count = sob.getPropertyCount();			
				System.out.println("Count........."+count);
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) sob.getProperty(i);

					userid = soapObject.getProperty("UserId").toString();
					filepath = soapObject.getProperty("FilePath").toString();	
					BlankTest=soapObject.getProperty("FilePath").toString();
					filepathurl = soapObject.getProperty("FilePathUrl").toString();	

				}
				System.out.println("filepthh+++++++++++++++++++++"+filepath);

				System.out.println("filepath(name of image)++++++++++++++++++++"+filepath);

				System.out.println("filepathurl++++++++++++++++++++"+filepathurl);



			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + e.toString();
			}

			// Returns null on success; onPostExecute reads fields instead of this value.
			return authenticated;
		}

		protected void onPostExecute(final String file) {		
			progressBar.setVisibility(View.GONE);
			attach_label.setText(filepath);
			// "blank" in FilePath is the server's marker for no attachment, which hides the label
			// and icon; otherwise they appear only for a non-empty path.
			if(BlankTest.equalsIgnoreCase("blank")){
				attach_label.setVisibility(View.GONE);	
				delete.setVisibility(View.GONE);


			}else{
				if(filepath.length()>0)
				{
					delete.setVisibility(View.VISIBLE);
					attach_label.setVisibility(View.VISIBLE);
				}}

		}

	}




	/**
	 * Requests an attachment id with no parameters and stores the last returned row's AttachId in
	 * attachId.
	 */
	private class WorkerTaskAttachId extends  AsyncTask<String, Void, String> {


		String exceptiontext,authenticated;
		protected void onPreExecute() {
		}


		protected String doInBackground(final String... args) {

			SOAP_ACTION = "http://tempuri.org/AttachIdGet";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AttachIdGet";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

			SoapObject Sobj = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Sobj);

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);

				SoapObject sob = (SoapObject) envelope.getResponse();
				count = sob.getPropertyCount();			
				System.out.println("Count........."+count);
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) sob.getProperty(i);			
					attachId = soapObject.getProperty("AttachId").toString();	

				}		
				System.out.println("Attachmentid++++++++++++++++"+attachId);



			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + e.toString();

			}

			return authenticated;
		}

		protected void onPostExecute(final String file){
			// Written with the literal first because authenticated stays null when the call
			// succeeds.
			if ("exception".equals(authenticated)) {
				System.out.println(exceptiontext);
				Toast.makeText(getApplicationContext(), "Unable to connect to server, please contact the school.", Toast.LENGTH_LONG).show();
			}
		}


	}

	/******************************Buddy List****************************************/

	private class WorkerTaskBuddyList extends AsyncTask<String, Void, String> {

		String exceptiontext,authenticated;

		protected void onPreExecute() {

		}


		protected String doInBackground(final String... args) {

			SOAP_ACTION = "http://tempuri.org/GetDetailsBuddyListBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDetailsBuddyListBhavans";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

			SoapObject Sobj = new SoapObject(NAMESPACE, METHOD_NAME);
			Sobj.addProperty("FacUserId",useridd);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Sobj);

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);

				SoapObject sob = (SoapObject) envelope.getResponse();
				count = sob.getPropertyCount();
				System.out.println("Count........."+count);
				// Lists are recreated only after the call succeeds, so a failed call leaves the
				// previous lists (null on first load).
				buddy_name=new ArrayList<String>();
				buddy_user=new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) sob.getProperty(i);		

					buddy_name.add(soapObject.getProperty("BuddyName").toString());
					buddy_user.add(soapObject.getProperty("BuddyUser").toString());


				}
				System.out.println("Buddy name+++++++++++++++++++++++"+buddy_name);
				System.out.println("Buddy user+++++++++++++++++++++++"+buddy_user);
				// toArray fills the pre-sized array with the names in buddy_name order.
				items=new String[buddy_name.size()];
				items=buddy_name.toArray(items);
				System.out.println("item leength+++++++++++++++++++++++"+items.length);

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + e.toString();
			}

			return authenticated;
		}

		/**
		 * Nothing to do here; the list button reads buddy_name, buddy_user and items directly.
		 */
		protected void onPostExecute(final String file) {
			
		}

	}
}
