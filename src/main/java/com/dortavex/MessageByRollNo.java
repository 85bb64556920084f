/*
 * Lets a logged-in user write a subject and message and send it to the students and/or parents
 * picked in a roll-number list, with an optional attachment. On creation it loads the login
 * profile from shared preferences and fetches an attachment id from a SOAP service. The attach
 * button opens an upload page in the browser, keyed by that id. When the screen restarts it asks
 * the service which file is now attached and shows its name with a delete control. Four AsyncTask
 * inner classes do the SOAP calls and share the activity's fields (attachId, filepath, pd and the
 * static SOAP settings), so the id fetch must finish before upload, display, delete or send use
 * it.
 */
package com.dortavex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MessageByRollNo extends Activity{

	/**
	 * Static and rewritten by each task's doInBackground just before its call, so they always hold
	 * the settings of whichever call ran last.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;	
	private static String METHOD_NAME;
	private static String URL;
	
	EditText msg,sbj;
	CheckBox student,parent;
	/**
	 * Recipient ids added and removed by the student and parent check boxes, then joined into one
	 * comma list when the message is sent.
	 */
	ArrayList<String> selectedStrings;

	/**
	 * One progress dialog shared by the send and delete tasks: each task's onPreExecute replaces
	 * it, and its onPostExecute dismisses it.
	 */
	ProgressDialog pd;
	Boolean loginStatus;
	/**
	 * Set only by WorkerTaskSendMessage, which reads the server's reply from it.
	 */
	SoapObject result;


	private String mobileNum,firstName, lastName,SchId ,
	schoolname, name,email,category,ClassName,WeekStartDay,WeekEnd1,StudentCode,PROJType,Studentid1,TotalChild,StudentRollno;
	TextView tv1,tv2;
	int mYear,mMonth,mDay;
	private String messageToSentId,flashDate,expiryDate,messageToSend,subject;
	ImageButton attach,send;

	ConnectionDetector cd;


	/**
	 * Starts empty and is filled by WorkerTaskAttachId. It is cleared again after a delete, or at
	 * send time when no file is shown, so an empty value means the message goes without an
	 * attachment.
	 */
	String attachId = "";
	TextView attach_label;
	SoapObject soapObject;
	/**
	 * Row count of the last attachment-id or attachment-display response, written by both tasks.
	 */
	int count = 0;
	ImageView delete;
	/**
	 * filepath is the attached file's name as reported by the display task. abc holds the label
	 * text captured when a delete is confirmed, and is sent as the file to delete.
	 */
	String filepath="",filepathurl="",abc="";
	String useridd;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.message_by_rollno);


		msg=(EditText)findViewById(R.id.messagetosend_byrn);
		sbj=(EditText)findViewById(R.id.subject_byrn);

		cd=new ConnectionDetector(getApplicationContext());

		attach_label=(TextView)findViewById(R.id.attach_label_byrn);
		delete=(ImageView) findViewById(R.id.delete_byrn);
		send=(ImageButton)findViewById(R.id.Send_byrn);
		attach=(ImageButton)findViewById(R.id.Attach_byrn);
		student=(CheckBox)findViewById(R.id.student);
		parent=(CheckBox)findViewById(R.id.parent);

		selectedStrings = new ArrayList<String>();

		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);

		// Home.sp1 is a static field on Home; it is reassigned here so the reads below use the
		// "Login" preferences.
		Home.sp1=getSharedPreferences("Login", 0);

		// If no session is stored, every profile field stays null: the welcome line then shows
		// "null null", and the useridd line below calls replace on a null name.
		loginStatus=Home.sp1.getBoolean("login", false);
		if(loginStatus)
		{
			firstName=Home.sp1.getString("fName", null);
			lastName=Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			name=Home.sp1.getString("usrname", null);
			email=Home.sp1.getString("mobilenum", null);
			category=Home.sp1.getString("category", null);


			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			StudentCode=Home.sp1.getString("StudentCode", null);
			// Unlike the other values, this one comes from IndexPage's preference store, not the
			// login one.
			PROJType=IndexPage.sp.getString("PTypeStattus", null);
			Studentid1=Home.sp1.getString("Studentid", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			StudentRollno=Home.sp1.getString("StudentRollno", null);

			System.out.println("sssssssssssssssssscccccccodejohndoe="+StudentCode);

		}
		String kk="Welcome".toUpperCase()+" "+firstName+" "+lastName;
		tv1.setText(kk);
		tv2.setText(schoolname); 

		// The user id sent to the upload page and to the SOAP calls is the username with the
		// literal "@bhav" removed, for example "abc@bhav" becomes "abc".
		useridd=name.replace("@bhav", "");


		// Runs in the background, so until it completes attachId is still "" and the attach button
		// would send an empty id.
		if (cd.isConnectingToInternet()) {
			new WorkerTaskAttachId().execute();
		}else {
			Toast.makeText(MessageByRollNo.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		}

		attach.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {


				// The page is given the user id and attachment id as query parameters, without URL
				// encoding. The server links the uploaded file to that id, and onRestart later
				// reads it back.
				Uri address = Uri.parse("http://203.0.113.10:927/ProgramFiles/UploadedFileInformation/UploadAtt_AppSchool.aspx?userid="+useridd+"&Attachid="+attachId);
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, address);
				startActivity(launchBrowser);
			}
		});

		// The delete icon and the file-name label both open the same confirmation dialog.
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				deleteAttachment();

			}
		});

		attach_label.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				deleteAttachment();

			}
		});


		// Only the rows selected at the moment the box is toggled are counted. Checking adds each
		// selected row's student id and unchecking removes one occurrence of each. Rows selected
		// after the box was checked are not added, and ids of rows deselected in between stay in
		// the list.
		student.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{

					for (int i = 0; i < CustomAdapterRollNoWiseDetail.modelArrayList.size(); i++) {


						if (CustomAdapterRollNoWiseDetail.modelArrayList.get(i).getSelected()) {

							selectedStrings.add(CustomAdapterRollNoWiseDetail.modelArrayList.get(i).getStudentId());

						}

					}
				}
				else
				{
					for (int i = 0; i < CustomAdapterRollNoWiseDetail.modelArrayList.size(); i++) {


						if (CustomAdapterRollNoWiseDetail.modelArrayList.get(i).getSelected()) {

							selectedStrings.remove(CustomAdapterRollNoWiseDetail.modelArrayList.get(i).getStudentId());

						}

					}

				}


			}  
		});

		// Same rule as the student box, but it uses each selected row's father id.
		parent.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					for (int i = 0; i < CustomAdapterRollNoWiseDetail.modelArrayList.size(); i++) {


						if (CustomAdapterRollNoWiseDetail.modelArrayList.get(i).getSelected()) {

							selectedStrings.add(CustomAdapterRollNoWiseDetail.modelArrayList.get(i).getFatherId());

						}

					}

				}
				else
				{
					for (int i = 0; i < CustomAdapterRollNoWiseDetail.modelArrayList.size(); i++) {


						if (CustomAdapterRollNoWiseDetail.modelArrayList.get(i).getSelected()) {

							selectedStrings.remove(CustomAdapterRollNoWiseDetail.modelArrayList.get(i).getFatherId());

						}

					}

				}

			}  
		});




		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// ArrayList.toString gives "[a, b]". Removing the brackets and all spaces gives
				// "a,b", and an empty list gives "".
				String	SendTotextviewClassAdmin=selectedStrings.toString().replace("[", "").replace("]", "").replaceAll(" ", "");

				//Date

				final Calendar c1 = Calendar.getInstance();
				// Calendar.MONTH is zero-based, so the month strings below add 1.
				mYear = c1.get(Calendar.YEAR);
				mMonth = c1.get(Calendar.MONTH);
				mDay = c1.get(Calendar.DAY_OF_MONTH);


				String day=String.valueOf(mDay);
				String month=String.valueOf(mMonth+1);
				String year=String.valueOf(mYear);

				// Pads the day and month to two digits to build dd-MM-yyyy. For example, day 5
				// with month index 2 gives "05-03-" followed by the year.
				if(day.length()<2)
				{
					day="0"+day;
				}
				if(month.length()<2)
				{
					month="0"+month;
				}


				flashDate = (day+"-"+month+"-"+year);


				Spannable spannableContent = new SpannableString(msg.getText());

				// Converts the message text, including any styling spans, to HTML markup; that
				// markup is the body the service receives.
				messageToSend=Html.toHtml(spannableContent);

				subject=sbj.getText().toString();

				// expiry date: one month ahead

				c1.add(Calendar.MONTH, 1);
				// add(MONTH, 1) clamps the day when needed, so day 31 becomes day 30 if the next
				// month has only 30 days. The expiry date is therefore about one month after the
				// flash date.
				mYear = c1.get(Calendar.YEAR);
				mMonth = c1.get(Calendar.MONTH);
				mDay = c1.get(Calendar.DAY_OF_MONTH);


				String day1=String.valueOf(mDay);
				String month1=String.valueOf(mMonth+1);
				String year1=String.valueOf(mYear);

				if(day1.length()<2)
				{
					day1="0"+day1;
				}
				if(month1.length()<2)
				{
					month1="0"+month1;
				}


				expiryDate = (day1+"-"+month1+"-"+year1);

				messageToSentId=SendTotextviewClassAdmin;

				System.out.println("SendTo++++++++++++"+messageToSentId);

				System.out.println("messageToSend++++++++++++"+messageToSend);
				System.out.println("subject++++++++++++"+subject);
				System.out.println("flashDate++++++++++++"+flashDate);
				System.out.println("expiryDate++++++++++++"+expiryDate);
				System.out.println("messageToSentId++++++++++++"+messageToSentId);
				System.out.println("messageSenderId++++++++++++"+StudentCode);
				System.out.println("attachId++++++++++++"+attachId);

				// Runs after the log lines above, so the attachId printed there can differ from
				// the one actually sent. A label with no file name means no attachment.
				if(filepath.length()<1)
				{
					attachId="";
				}

				if (cd.isConnectingToInternet()) {
					new WorkerTaskSendMessage().execute();
				} else {
					Toast.makeText(MessageByRollNo.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				}		


			}
		});
	}



	/**
	 * Called when the activity returns from being stopped, for example after the upload page in
	 * the browser. It refreshes the attached-file display for the current attachId.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		System.out.println("In restart");
		if (cd.isConnectingToInternet()) {
			new WorkerTaskAttachmentDisplay().execute();
		} else {
			Toast.makeText(MessageByRollNo.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		}




	}


	/**
	 * Captures the label text into abc before showing the dialog; WorkerTaskAttachmentDelete sends
	 * that value as the file path. Choosing "No" only dismisses the dialog.
	 */
	public void deleteAttachment()
	{
		abc=attach_label.getText().toString();

		AlertDialog.Builder build = new AlertDialog.Builder(MessageByRollNo.this);
		build.setTitle("DELETE");
		build.setMessage("Do You Want To Delete "+abc+"?");
		build.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which) {



				if (cd.isConnectingToInternet()) {
					new WorkerTaskAttachmentDelete().execute();
				} else {
					Toast.makeText(MessageByRollNo.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				}


			}
		});



		build.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		build.show();
	}



	/**
	 * Sends the message fields that the send button's handler stored on the activity just before
	 * it called execute. The reply text picks one of four dialogs.
	 */
	private class WorkerTaskSendMessage extends AsyncTask<String, Void, String>{
		String authenticated;
		String exceptiontext;
		String userid;

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the screen is blocked until onPostExecute
			// dismisses it.
			pd=ProgressDialog.show(MessageByRollNo.this, "", "Loading...",true,false);

		}

		protected String doInBackground(String... params) {

			SOAP_ACTION="http://tempuri.org/SentMessageByRollNoBhavans";
			NAMESPACE="http://tempuri.org/";
			METHOD_NAME="SentMessageByRollNoBhavans";
			URL="http://webservice.school.example/webservice/webservice_timetable.asmx";

			SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("Subject", subject);
			request.addProperty("MessageTosend",messageToSend);
			request.addProperty("MessageToSentId",messageToSentId);
			request.addProperty("MessageSenderId",StudentCode);
			request.addProperty("FlashDate",flashDate);
			request.addProperty("ExpiryDate",expiryDate);
			request.addProperty("SaveInSentFolder","YES");
			request.addProperty("AttachId",attachId);
			request.addProperty("Technology","android");

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Uses .NET-style serialization, which the ASMX-style service expects for its
			// parameter names and namespace.
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);

			try{
				HttpTransportSE ht=new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				ht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				result=(SoapObject)envelope.bodyIn;
				System.out.println("After HttpTransportSE"+result);

				// The first property of the reply body is the outcome as text: "true", "false" or
				// a message from the server.
				authenticated=result.getProperty(0).toString();
				System.out.println("authenticated--1--="+authenticated);		    		

			}
			catch(Exception e)
			{
				// Any failure, whether network, a cast or a missing property, turns into this
				// marker, and onPostExecute shows the server-error dialog for it.
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();		    		
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();

			if(authenticated.equals("exception"))
			{
				System.out.println(exceptiontext);
				Builder dialog=new AlertDialog.Builder(MessageByRollNo.this);
				dialog.setTitle("Server Error");
				dialog.setMessage("Unable to connect to server, please contact the school.");
				dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialog.show();


			}
			else if(authenticated.equalsIgnoreCase("true"))
			{

				System.out.println("inside Record Inserted Successfully");
				Builder dialog=new AlertDialog.Builder(MessageByRollNo.this);
				dialog.setMessage("Message sent successfully");
				dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				dialog.show();

			}
			else if(authenticated.equalsIgnoreCase("false"))
			{
				Builder dialog=new AlertDialog.Builder(MessageByRollNo.this);
				dialog.setMessage("Message not sent successfully");
				dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				dialog.show();


			}
			else
			{
				// Any other reply is shown to the user as received.
				Builder dialog=new AlertDialog.Builder(MessageByRollNo.this);
				dialog.setMessage(authenticated);
				dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				dialog.show();

			}

		}
	}


	/**
	 * Asks the service to remove the attached file. On success it clears every piece of attachment
	 * state, so a later send goes without an attachment.
	 */
	private class WorkerTaskAttachmentDelete extends AsyncTask<String, Void, String>{
		String authenticated;
		String exceptiontext;		
		String message;

		@Override
		protected void onPreExecute() {
			pd=ProgressDialog.show(MessageByRollNo.this, "", "Loading...",true,false);

		}

		protected String doInBackground(String... params) {

			SOAP_ACTION="http://tempuri.org/DeleteAttachment";
			NAMESPACE="http://tempuri.org/";
			METHOD_NAME="DeleteAttachment";
			URL="http://webservice.school.example/webservice/webservice_timetable.asmx";


			System.out.println("filepath+++++++++++++++"+filepath);
			System.out.println("attachid+++++++++++++++++++"+attachId);

			SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
			// The file to delete is taken from the label text captured in deleteAttachment, not
			// from filepath.
			request.addProperty("Filepath", abc);
			request.addProperty("UserId",useridd);
			request.addProperty("Attachid",attachId);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);

			try{
				HttpTransportSE ht=new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				ht.call(SOAP_ACTION, envelope);

				System.out.println("After HttpTransportSE");
				SoapObject result=(SoapObject)envelope.bodyIn;
				System.out.println("After HttpTransportSE"+result);

				authenticated=result.getProperty(0).toString();
				System.out.println("authenticated--1--="+authenticated);		    			

				System.out.println("messageeeeeeeeeeeeeee"+authenticated);		    			

			}
			catch(Exception e)
			{
				authenticated="exception";
				exceptiontext="Exeption in WorkerTaskAttachmentDelete"+e.toString();		    		
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();

			if(authenticated.equals("exception"))
			{
				System.out.println(exceptiontext);
				Toast.makeText(getApplicationContext(),"Unable to connect to server, please contact the school.",
						Toast.LENGTH_LONG).show();

			}

			else if(authenticated.equalsIgnoreCase("false"))
			{

				Toast.makeText(getApplicationContext(),"Attachment not deleted",
						Toast.LENGTH_LONG).show();
			}

			else
			{

				Toast.makeText(getApplicationContext(),"Attachment deleted",
						Toast.LENGTH_LONG).show();

				delete.setVisibility(View.GONE);

				attach_label.setText("");

				attachId="";
				filepath="";
				filepathurl="";

			}

		}
	}


	/**
	 * Reads the file attached to the current attachId and updates the label and the delete icon.
	 * It shows no progress dialog.
	 */
	private class WorkerTaskAttachmentDisplay extends AsyncTask<String, Void, String>{
		String authenticated;
		String exceptiontext;
		String userid;	
		String BlankTest = new String();

		@Override
		protected void onPreExecute() {

		}

		protected String doInBackground(String... params) {

			SOAP_ACTION="http://tempuri.org/AttachmentDisplay_Get";
			NAMESPACE="http://tempuri.org/";
			METHOD_NAME="AttachmentDisplay_Get";
			URL="http://webservice.school.example/webservice/webservice_timetable.asmx";

			SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("UserId", useridd);
			request.addProperty("Attachid",attachId);
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);

			try{
				HttpTransportSE ht=new HttpTransportSE(URL);
				ht.call(SOAP_ACTION, envelope);
				// getResponse returns the first property of the reply body: a list of rows, each
				// with UserId, FilePath and FilePathUrl.
				SoapObject result=(SoapObject)envelope.getResponse();
				count = result.getPropertyCount();

				System.out.println("Count........."+count);

				// Each row overwrites the fields, so the last row wins. A reply with zero rows
				// leaves filepath and filepathurl unchanged, and BlankTest stays "".
				for (int i = 0; i < count; i++) {
					
					soapObject= (SoapObject) result.getProperty(i);
					userid=soapObject.getProperty("UserId").toString();
					filepath=soapObject.getProperty("FilePath").toString();
					BlankTest=soapObject.getProperty("FilePath").toString();
					filepathurl=soapObject.getProperty("FilePathUrl").toString();

				}
				
				System.out.println("filepthh+++++++++++++++++++++"+filepath);
				System.out.println("filepath(name of image)++++++++++++++++++++"+filepath);
				System.out.println("filepathurl++++++++++++++++++++"+filepathurl);
				

			}
			catch(Exception e)
			{
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();		    		
			}

			// authenticated stays null on success, which is why onPostExecute compares with
			// "exception".equals rather than calling equals on the field.
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			if("exception".equals(authenticated))
			{
				System.out.println(exceptiontext);
				Toast.makeText(getApplicationContext(),"Unable to connect to server, please contact the school.",
						Toast.LENGTH_LONG).show();
				return;
			}

			attach_label.setText(filepath);


			// A FilePath of "blank" (any case) hides both the label and the delete icon. Note that
			// the label text was already set to that value just above.
			if(BlankTest.equalsIgnoreCase("blank"))
			{
				attach_label.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);


			}
			else
			{
				// If the path is neither "blank" nor empty, both controls are shown. If it is
				// empty, their visibility is left unchanged.
				if(filepath.length()>0)
				{

					delete.setVisibility(View.VISIBLE);
					attach_label.setVisibility(View.VISIBLE);
				}

			}
		}
	}


	/**
	 * Asks the service for an attachment id that is then used by the upload page, the display and
	 * delete calls, and the send.
	 */
	private class WorkerTaskAttachId extends AsyncTask<String, Void, String>{
		String authenticated;
		String exceptiontext;
		@Override
		protected void onPreExecute() {

		}

		protected String doInBackground(String... params) {

			SOAP_ACTION="http://tempuri.org/AttachIdGet";
			NAMESPACE="http://tempuri.org/";	    	
			METHOD_NAME="AttachIdGet";
			URL="http://webservice.school.example/webservice/webservice_timetable.asmx";

			// The request carries no parameters; the service chooses the id.
			SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);

			try{
				HttpTransportSE ht=new HttpTransportSE(URL);

				ht.call(SOAP_ACTION, envelope);

				SoapObject result=(SoapObject)envelope.getResponse();
				count = result.getPropertyCount();

				System.out.println("Count........."+count);

				// If the reply has several rows, the last row's AttachId is kept. With zero rows,
				// attachId stays at its previous value.
				for (int i = 0; i < count; i++) {


					soapObject= (SoapObject) result.getProperty(i);
					attachId=soapObject.getProperty("AttachId").toString();

				}

				System.out.println("Attachmentid++++++++++++++++"+attachId);

			}
			catch(Exception e)
			{
				authenticated="exception";
				exceptiontext="Exeption in AttachId "+e.toString();		    		
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			// On failure attachId keeps its previous value, usually "", so later uploads and sends
			// use that value.
			if("exception".equals(authenticated))
			{
				System.out.println(exceptiontext);
				Toast.makeText(getApplicationContext(),"Unable to connect to server, please contact the school.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
