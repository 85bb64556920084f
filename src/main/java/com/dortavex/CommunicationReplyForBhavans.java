/*
 * Lets a logged-in user reply to a received message and send the reply, with an optional
 * attachment, to a SOAP web service. The screen is pre-filled from the launching Intent's extras
 * and from the Login preferences, and it gets default flash and expiry dates. Four AsyncTask
 * subclasses each set the shared static SOAP fields, call one service method on a background
 * thread, and report back on the UI thread. attachId ties them together: it is fetched at start,
 * passed to the browser upload page, then used to display, delete and send the attachment.
 * Returning from the browser runs onRestart, which reloads the attachment name.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds all screen state in fields that the anonymous listeners and the inner AsyncTask classes
 * read and overwrite directly, so a value set by one task, such as attachId or filepath, is what
 * the next task sends.
 */
public class CommunicationReplyForBhavans extends Activity {
	EditText reply_name, subject, message, flash_day, expiry_day;
	ImageView cal_fd, cal_ed,delete ;
	ImageButton attach;
	Button send ;
	SoapObject result,soapObject ;
	private String firstName;
	private String lastName;
	private String mobileNum;
	private String SchId;
	private String name;
	private String email;
	private String category;
	TextView tv1, tv2; 
	String sender_rply, subject_rply, body_rply,fileName_rply,msgid_rply,senderid_rply,useridd;
	/**
	 * attachId starts empty, and the attach button treats an empty value as not yet fetched. abc
	 * receives the attachment label text just before a delete is confirmed.
	 */
	String day, month, year,attachId="",abc="";
	private String schoolname;
	ProgressDialog pd;
	/**
	 * Shared by WorkerTaskAttachId and WorkerTaskAttachmentDisplay as the number of items in the
	 * last SOAP response.
	 */
	int count = 0;
	ConnectionDetector cd; 
	private String selectedDate;
	private String messageToSend;
	private String subj;
	private String flashDate;
	private String expiryDate;
	private boolean loginStatus;
	int mYear;
	int mMonth;
	int mDay;
	/**
	 * Static and reassigned at the start of every doInBackground, so each task must set all four
	 * before it builds its request.
	 */
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String URL;
	private String ClassName;
	private String WeekStartDay;
	private String WeekEnd1;
	private String StudentCode;
	private String PROJType;
	private String Studentid1;
	private String TotalChild;
	private String StudentRollno;
	TextView attach_label;
	/**
	 * Filled from the AttachmentDisplay_Get reply and reset to empty after a successful delete.
	 */
	String filepath="",filepathurl="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.communiction_reply_forbhavans);
		reply_name = (EditText) findViewById(R.id.reply_name);
		subject = (EditText) findViewById(R.id.subject);
		message = (EditText) findViewById(R.id.message);
		flash_day = (EditText) findViewById(R.id.flash_day);
		expiry_day = (EditText) findViewById(R.id.expiry_day);
		cal_fd = (ImageView) findViewById(R.id.flash_calendar);
		cal_ed = (ImageView) findViewById(R.id.expiry_calendar);
		attach = (ImageButton) findViewById(R.id.Attach);
		attach_label = (TextView) findViewById(R.id.attach_label);
		delete=(ImageView) findViewById(R.id.delete);
		send = (Button) findViewById(R.id.send_btn);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		// The attachment id is requested only when isConnectingToInternet reports a connection;
		// otherwise attachId stays empty until the attach button retries.
		cd = new ConnectionDetector(getApplicationContext());
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(this, "Please check your internet connection.",Toast.LENGTH_LONG).show();
		} else {
			new WorkerTaskAttachId().execute();
		}
		// Profile fields are read only when the stored "login" flag is true; otherwise they stay
		// null.
		Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
			// Unlike the other values, the project type is read from IndexPage.sp, not from the
			// Login preferences.
			PROJType= IndexPage.sp.getString("PTypeStattus", null);
			Studentid1= Home.sp1.getString("Studentid", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("sssssssssssssssssscccccccodecheck="+StudentCode);
			}	
		
		// A null login name gives an empty id instead of throwing.
		useridd = name != null ? name.replace("@bhav", "") : "";
		String student = firstName ;
		String student1 = lastName;
		String str = "Welcome";
		str = str.toUpperCase();
		String str1 = str + " " + student+ " "+ student1;

		tv1.setText(str1);
		tv2.setText(schoolname);

		// Extras from the screen that launched this one describe the message being answered; msgid
		// and senderid are sent back as the reply's ids.
		Intent intent = getIntent();
		subject_rply = intent.getStringExtra("subject");
		sender_rply = intent.getStringExtra("sender");
		body_rply = intent.getStringExtra("body");
		fileName_rply = intent.getStringExtra("fileName");
		msgid_rply = intent.getStringExtra("msgid");
		senderid_rply = intent.getStringExtra("senderid");
		reply_name.setText(sender_rply);
		// Html.fromHtml renders any markup in the original subject.
		subject.setText(Html.fromHtml("Re:"+subject_rply));
		// Two leading line breaks leave blank lines above the quoted original, so the user types
		// above a "sender Wrote :" header and a dashed separator.
		message.setText(Html.fromHtml("<br><br>"+sender_rply+"&nbsp;Wrote&nbsp;:<br>----------------------------------------------------<br>"+body_rply));

		
		// One Calendar serves both defaults: it is read for today's flash date, then moved forward
		// a month for the expiry date.
		final Calendar cal = Calendar.getInstance();
		// current year;
		mYear = cal.get(Calendar.YEAR);
		// current month
		mMonth = cal.get(Calendar.MONTH);
		// current day
		mDay = cal.get(Calendar.DAY_OF_MONTH);

		 day = String.valueOf(mDay);
		 month = String.valueOf(mMonth + 1);
		 year = String.valueOf(mYear);

		// Single-digit values are zero-padded, so day 5 and month index 2 give "05" and "03"
		// (Calendar months start at 0, hence the +1 above).
		if (day.length() < 2) {
			day = "0" + day;
		}
		if (month.length() < 2) {
			month = "0" + month;
		}
		
		// Flash date defaults to today, written as dd-MM-yyyy.
		flashDate=(day + "-" + month + "-" + year);
		
		// expiry date defaults to one month after today
		cal.add(Calendar.MONTH, 1);

		// After cal.add, the Calendar clamps the day to the target month's length, so the 31st
		// followed by a 30-day month gives day 30. mYear, mMonth and mDay now hold the expiry
		// default, and the expiry picker opens on that date.
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);

		 day = String.valueOf(mDay);
		 month = String.valueOf(mMonth + 1);
		 year = String.valueOf(mYear);

		if (day.length() < 2) {
			day = "0" + day;
		}
		if (month.length() < 2) {
			month = "0" + month;
		}

		// Both defaults go into the edit fields; the send button reads them back from there, so a
		// picked or typed date replaces them.
		expiryDate=(day + "-" + month + "-" + year);
		flash_day.setText(flashDate);
		expiry_day.setText(expiryDate);
		
		
		
		// The flash-date picker opens on today's date and writes its pick, padded the same way,
		// into flash_day.
		cal_fd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog datePickerDialog = new DatePickerDialog(CommunicationReplyForBhavans.this,new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
									String day = String.valueOf(dayOfMonth);
									String month = String.valueOf(monthOfYear+ 1);
									String yearText = String.valueOf(year);

									if (day.length() < 2) {
										day = "0" + day;
									}
									if (month.length() < 2) {
										month = "0" + month;
									}

									selectedDate = (day + "-" + month + "-" + yearText);
									flash_day.setText(selectedDate);

								}
							}, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
					datePickerDialog.show();
			}
		});
		// The expiry picker opens on mYear/mMonth/mDay, which still hold the one-month-ahead
		// default, not on the last date picked.
		cal_ed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog datePickerDialog = new DatePickerDialog(CommunicationReplyForBhavans.this,new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
									String day = String.valueOf(dayOfMonth);
									String month = String.valueOf(monthOfYear+ 1);
									String yearText = String.valueOf(year);

									if (day.length() < 2) {
										day = "0" + day;
									}
									if (month.length() < 2) {
										month = "0" + month;
									}

									selectedDate = (day + "-" + month + "-" + yearText);
									expiry_day.setText(selectedDate);

								}
							}, mYear, mMonth, mDay);
					datePickerDialog.show();
			}
		});
		
		// Opens the upload web page in a browser for the current user and attachment id. Uploads
		// are keyed by attachId, so one is needed first.
		attach.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// With no attachment id yet, the tap only starts another fetch (when connected)
				// and asks the user to try again, so no page opens with an empty Attachid.
				if (attachId.length() == 0) {
					Toast.makeText(CommunicationReplyForBhavans.this, "Preparing attachment, please try again.", Toast.LENGTH_LONG).show();
					if (cd.isConnectingToInternet()) {
						new WorkerTaskAttachId().execute();
					}
					return;
				}
				// After the browser is left, onRestart reloads the attachment name for this same
				// attachId.
				Uri uri = Uri.parse("http://203.0.113.10:927/ProgramFiles/UploadedFileInformation/UploadAtt_AppBhavans.aspx?userid="+useridd+"&Attachid="+attachId);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		
		// Tapping the attachment name and tapping the delete icon both lead to the same
		// confirmation dialog.
		attach_label.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				deleteAttachment();
				

			}
		});
		
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteAttachment();

			}
		});
		
		// Collects the current field values into fields that WorkerTaskSendMessage reads on its
		// background thread, then starts the send only when connected.
		send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The message text is turned into HTML so line breaks and formatting in the edit
				// field reach the service.
				messageToSend=Html.toHtml(new SpannableString(message.getText()));
				subj=subject.getText().toString();
				// Dates are sent exactly as the fields show them, including text typed by hand.
				flashDate=flash_day.getText().toString();
				expiryDate=expiry_day.getText().toString();
				System.out.println("messageToSend++++++++++++"+messageToSend);
				System.out.println("subject++++++++++++"+subj);
				System.out.println("flashDate++++++++++++"+flashDate);
				System.out.println("expiryDate++++++++++++"+expiryDate);
				System.out.println("ReplyMessageId++++++++++++"+msgid_rply);
				System.out.println("PersonToReply++++++++++++"+sender_rply);
				System.out.println("SenderId++++++++++++"+StudentCode);
				System.out.println("AttachId++++++++++++"+attachId);
				if(filepath.length()<0)
					attachId="";
				System.out.println("AttachId++++++++++++"+attachId);
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(CommunicationReplyForBhavans.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
				} else {
				new WorkerTaskSendMessage().execute();
				}
				
				
			}
		});
	}
	
	
	
	/**
	 * Runs when the user comes back from the browser upload page, so the attachment label reflects
	 * what was just uploaded.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("In restart");
		
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(CommunicationReplyForBhavans.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
		} else {
		new WorkerTaskAttachmentDisplay().execute();
		}
	}



	/**
	 * Asks for confirmation before deleting. The label text is copied into abc first, because
	 * WorkerTaskAttachmentDelete sends abc as the file path.
	 */
	public void deleteAttachment()

	{
		abc = attach_label.getText().toString();
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CommunicationReplyForBhavans.this);
		builder.setTitle("DELETE");
		builder.setMessage("Do You Want To Delete " + abc + "?");

		// "Yes" starts the delete only when connected; otherwise only a toast is shown and nothing
		// changes.
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						if (!cd.isConnectingToInternet()) {
							Toast.makeText(
									CommunicationReplyForBhavans.this,
									"Please check your internet connection.",
									Toast.LENGTH_LONG).show();
						} else {
							new WorkerTaskAttachmentDelete().execute();
						}
					}
				});
		
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();

					}
				});
		
		builder.show();

	}
	

	/**
	 * Fetches an attachment id from AttachIdGet and stores it in attachId. It returns null on
	 * success and "exception" on failure, so only failures produce a toast.
	 */
	private class WorkerTaskAttachId extends AsyncTask<String, Void, String> {

		String authenticated;
		String exceptiontext;
		@Override
		protected void onPreExecute()
		{
		}
		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/AttachIdGet";
	        NAMESPACE = "http://tempuri.org/";
	        METHOD_NAME = "AttachIdGet";
	    	URL="http://webservice.example/webservice/webservice_timetable.asmx";
	        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			 envelope.dotNet = true;
			 envelope.setOutputSoapObject(request);
			 try {
				 HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				 androidHttpTransport.call(SOAP_ACTION, envelope);
	             // getResponse gives a list of items, each with an AttachId property.
	             SoapObject outStr = (SoapObject) envelope.getResponse();
	             count=outStr.getPropertyCount();
	             System.out.println("Count........."+count);
 				// Each item overwrites attachId, so the last item's id wins. An empty list leaves
 				// attachId unchanged, and the attach button then asks the user to retry.
 				for (int i = 0; i < count;i++) {
						soapObject = (SoapObject) outStr.getProperty(i);
						attachId = soapObject.getProperty("AttachId").toString();}
				 System.out.println("Attachmentid++++++++++++++++"+attachId);
	             }
			 catch(Exception e)
			 {
				 authenticated = "exception"; 
	    	    	exceptiontext="Exeption in monthwise"+e.toString();
			 }
			// authenticated is set only in the catch block, so a successful call returns null.
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result)
		{
			// Comparing from the literal side copes with the null result of a successful fetch.
			if ("exception".equals(result)) {
				System.out.println(exceptiontext);
				Toast.makeText(getApplicationContext(), "Unable to connect to server, please contact the school.",Toast.LENGTH_LONG).show();
			}
		}
	}
	    /**
	     * Sends the reply through ReplyInsertMessageBhavans and shows the outcome in a dialog
	     * while a progress dialog blocks input.
	     */
	    private class WorkerTaskSendMessage extends AsyncTask<String, Void, String>
		 
		 {
			 String authenticated;
			 String userid;
			 String exceptiontext;
			 @Override
			 protected void onPreExecute()
			 {
				 // Not cancelable, so it stays up until onPostExecute dismisses it.
				 pd = ProgressDialog.show(CommunicationReplyForBhavans.this, "", "Loading...", true, false); 
			 }
			 @Override
			 protected String doInBackground(String... params) 
			 {
				 SOAP_ACTION = "http://tempuri.org/ReplyInsertMessageBhavans";
				 NAMESPACE = "http://tempuri.org/";
				 METHOD_NAME = "ReplyInsertMessageBhavans";
				 URL="http://webservice.example/webservice/webservice_timetable.asmx";
				 System.out.println("PersonToReply+++++++++++++++"+senderid_rply);
				 System.out.println("Subject+++++++++++++++"+subject);
				 System.out.println("FlashDate+++++++++++++++"+flashDate);
				 System.out.println("ExpiryDate+++++++++++++++"+expiryDate);
				 System.out.println("SenderId+++++++++++++++"+StudentCode);
				 System.out.println("MessagetoSend+++++++++++++++"+messageToSend);
				 System.out.println("ReplyMessageId+++++++++++++++"+msgid_rply);
				 System.out.println("SaveInSentFolder+++++++++++++++"+"YES");
				 System.out.println("AttachId+++++++++++++++"+attachId);
				 System.out.println("Technology+++++++++++++++"+"android");
				 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				 // PersonToReply is the original sender's id from the Intent, SenderId is the
				 // logged-in student's code, and AttachId may be empty when nothing was uploaded.
				 request.addProperty("PersonToReply", senderid_rply);
				 request.addProperty("Subject", subj);
				 request.addProperty("FlashDate", flashDate);
				 request.addProperty("ExpiryDate", expiryDate);
				 request.addProperty("SenderId", StudentCode);
				 request.addProperty("MessagetoSend", messageToSend);
				 request.addProperty("ReplyMessageId", msgid_rply);
				 request.addProperty("SaveInSentFolder", "YES");
				 request.addProperty("AttachId", attachId);
				 request.addProperty("Technology", "android");
				 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				 envelope.dotNet = true;
				 envelope.setOutputSoapObject(request);
				 try {
					 HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					 System.out.println("After HttpTransportSE");
					 androidHttpTransport.call(SOAP_ACTION, envelope);
					 System.out.println("After HttpTransportSE");
					 // The reply is read from bodyIn, and its first property is taken as the
					 // status text.
					 result = (SoapObject) envelope.bodyIn;
					 System.out.println("After HttpTransportSE" + result);
					 // Any exception, including a missing property or a failed cast, becomes
					 // "exception" instead of crashing the task.
					 authenticated = result.getProperty(0).toString();
					 System.out.println("authenticated--1--=" + authenticated);
					 
	            	
				 }
				 catch (Exception e)
				 {
					 authenticated = "exception"; 
		    	    	exceptiontext="Exeption in monthwise"+e.toString();
					
				 }
				 return authenticated;
			 }
			 
			 @Override
			 protected void onPostExecute(String result)
			 {
				 // The progress dialog is closed before any outcome dialog is shown.
				 pd.dismiss();
				 // "true" and "false" are matched ignoring case and get fixed messages.
				 // "exception" gets a server-error dialog, and any other reply text is shown as it
				 // is.
				 if(authenticated.equals("exception")){
					 System.out.println(exceptiontext);
							AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReplyForBhavans.this);
							builder.setTitle("Server Error");
					        builder.setMessage("Unable to connect to server, please contact the school.");
					         
					        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {             	                    
									  }
								});
			                 builder.show();
		}else if(authenticated.equalsIgnoreCase("true"))
			{
				System.out.println("inside Record Inserted Successfully");
				 AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReplyForBhavans.this);
	                
	                builder.setMessage("Message sent successfully");
	                 
	                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {                    	                    
	                  	dialog.dismiss();
	                  }
						});
	                 builder.show();
			}else if(authenticated.equalsIgnoreCase("false"))
			{
				  AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReplyForBhavans.this);
				  builder.setMessage("Message not sent successfully");
			        
	                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
	                    	 dialog.dismiss();
	                     }
	                 });
	                 builder.show();
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationReplyForBhavans.this);
				builder.setMessage(authenticated);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
                    	 
                     }
                 }); 
			 builder.show();
			}
		}
		 }
	    
	    /**
	     * Deletes the current attachment through DeleteAttachment using the label text, the user
	     * id and attachId, then clears the local attachment state when the service does not answer
	     * "false".
	     */
	    private class WorkerTaskAttachmentDelete extends AsyncTask<String, Void, String>
		 
		 {
			 String authenticated;
			 String message;
			 String exceptiontext;
			 @Override
			 protected void onPreExecute()
			 {
				 pd = ProgressDialog.show(CommunicationReplyForBhavans.this, "", "Loading...", true, false); 
			 }
			 @Override
			 protected String doInBackground(String... params) 
			 {
				 SOAP_ACTION = "http://tempuri.org/DeleteAttachment";
				 NAMESPACE = "http://tempuri.org/";
				 METHOD_NAME = "DeleteAttachment";
				 URL="http://webservice.example/webservice/webservice_timetable.asmx";
				 System.out.println("filepath+++++++++++++++"+filepath);
				 System.out.println("attachid+++++++++++++++++++"+attachId);
				 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				 // abc was copied from the attachment label when the confirmation dialog opened.
				 request.addProperty("Filepath", abc);
				 request.addProperty("UserId", useridd);
				 request.addProperty("Attachid", attachId);
				 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				 envelope.dotNet = true;
				 envelope.setOutputSoapObject(request);
				 try {
					 HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					 System.out.println("After HttpTransportSE");
					 androidHttpTransport.call(SOAP_ACTION, envelope);
					 System.out.println("After HttpTransportSE");
					 SoapObject result = (SoapObject) envelope.bodyIn;
					 System.out.println("After HttpTransportSE" + result);
					 // Only the first property of the reply is read; the message field of this
					 // task is never set.
					 authenticated = result.getProperty(0).toString();
					 System.out.println("authenticated--1--=" + authenticated);
					 System.out.println("messageeeeeeeeeeeeeee" + authenticated);

					 
	            	
				 }
				 catch (Exception e)
				 {
					 authenticated = "exception"; 
		    	    	exceptiontext="Exeption in WorkerTaskAttachmentDelete"+e.toString();
					
				 }
				 return authenticated;
			 }
			 
			 @Override
			 protected void onPostExecute(String result)
			 {
				 pd.dismiss();
				 // Any reply other than "exception" or "false" counts as a successful delete.
				 if(authenticated.equals("exception")){
					 System.out.println(exceptiontext);
					 Toast.makeText(getApplicationContext(), "Unable to connect to server, please contact the school.",Toast.LENGTH_LONG).show();
		}else if(authenticated.equalsIgnoreCase("false"))
			{
				 Toast.makeText(getApplicationContext(), "Attachment not deleted",Toast.LENGTH_LONG).show();
			}
			else {

				// After a delete, hiding the icon and emptying the label leaves nothing to delete
				// again.
				Toast.makeText(getApplicationContext(), "Attachment deleted",Toast.LENGTH_LONG).show();
				delete.setVisibility(View.GONE);
				attach_label.setText("");
				// Clearing attachId means the next attach tap fetches a new id before opening the
				// upload page.
				attachId="";
				filepath="";
				filepathurl="";
			}
		}
		 }
	    
			/**
			 * Loads the uploaded file's name and URL for useridd and attachId from
			 * AttachmentDisplay_Get, then shows or hides the label and delete icon.
			 */
			private class WorkerTaskAttachmentDisplay extends AsyncTask<String, Void, String> {
				String authenticated;
				String exceptiontext;
				String userid;
				/**
				 * Stays empty when the reply has no items, so the "blank" check below fails in
				 * that case.
				 */
				String BlankTest = new String();
				

				@Override
				protected String doInBackground(String... params) {
					SOAP_ACTION = "http://tempuri.org/AttachmentDisplay_Get";
					NAMESPACE = "http://tempuri.org/";
					METHOD_NAME = "AttachmentDisplay_Get";
					URL = "http://webservice.example/webservice/webservice_timetable.asmx";
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
					request.addProperty("UserId", useridd);
					request.addProperty("Attachid", attachId);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					try {
						HttpTransportSE androidHttpTransport = new HttpTransportSE(
								URL);
						androidHttpTransport.call(SOAP_ACTION, envelope);
						// Each item carries UserId, FilePath and FilePathUrl. The loop keeps the
						// last item's values, and with no items filepath and filepathurl keep
						// their earlier contents.
						SoapObject outStr = (SoapObject) envelope.getResponse();
						count = outStr.getPropertyCount();
						System.out.println("Count........." + count);
						for (int i = 0; i < count; i++) {
							soapObject = (SoapObject) outStr.getProperty(i);
							userid = soapObject.getProperty("UserId").toString();
							filepath = soapObject.getProperty("FilePath").toString();
							BlankTest = soapObject.getProperty("FilePath").toString();
							filepathurl = soapObject.getProperty("FilePathUrl").toString();
							}
						System.out.println("filepthh+++++++++++++++++++++"+filepath);
						System.out.println("filepath(name of image)++++++++++++++++++++"+filepath);
						System.out.println("filepathurl++++++++++++++++++++"+filepathurl);
					} catch (Exception e) {
						authenticated = "exception";
						exceptiontext = "Exeption in monthwise" + e.toString();
					}
					return authenticated;
				}

				@Override
				protected void onPostExecute(String result) {
					if ("exception".equals(result)) {
						System.out.println(exceptiontext);
						Toast.makeText(getApplicationContext(), "Unable to connect to server, please contact the school.",Toast.LENGTH_LONG).show();
						return;
					}
					// The label gets filepath before the visibility checks, even when the value is
					// the marker "blank" that hides it.
					attach_label.setText(filepath);

						// The service's "blank" marker in FilePath hides both views. A non-empty
						// name shows both, and an empty name leaves visibility as it was.
						if (BlankTest.equalsIgnoreCase("blank")) {
							attach_label.setVisibility(View.GONE);
							delete.setVisibility(View.GONE);
						} else if (filepath.length() > 0) {
							delete.setVisibility(View.VISIBLE);
							attach_label.setVisibility(View.VISIBLE);
						}
				
				}

				@Override
				protected void onPreExecute() {
				}
			}

	    	
	    
}
