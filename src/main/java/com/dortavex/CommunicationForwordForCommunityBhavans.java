/*
 * Builds a screen for forwarding a received message to community recipients. It pre-fills the
 * body, the subject and the flash and expiry dates, then sends the result through a SOAP web
 * service. Recipient lists are loaded by a chain of AsyncTasks started from onCreate: parent, then
 * student, admin, faculty, "all" and alumni. Each task's onPostExecute starts the next one only
 * while a connection is present. The results land in activity fields that the category spinner,
 * the buddy-list dialog and showDialog read later. An attachment id is fetched up front and passed
 * to an external upload page. When the activity restarts after that page, the attachment shown on
 * screen is refreshed. Send and delete each run their own SOAP task.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CommunicationForwordForCommunityBhavans extends Activity {
	/**
	 * These four static strings are shared by every task in this class and by every instance of
	 * the activity. Each doInBackground assigns all four just before building its request, so a
	 * task never depends on values left by an earlier call.
	 */
	private static String METHOD_NAME,NAMESPACE,SOAP_ACTION,URL;
	/**
	 * sender_fwd, subject_fwd, body_fwd, fileName_fwd and date_fwd come from the launching Intent.
	 * fileName_fwd is also sent unchanged as the FileName property of the send request.
	 */
	String category,sender_fwd,subject_fwd,body_fwd,fileName_fwd,date_fwd;
	String day,month,year,selectedDate;
	private String fd,ed;
	/**
	 * The attachment id is filled by WorkerTaskAttachId and sent with upload, display, delete and
	 * send requests. A successful delete resets it to "".
	 */
	String attachId="";
	String filepath="";
	String filepathurl="";
	/**
	 * Holds the attachment label text captured when the delete dialog opens. It is sent as the
	 * Filepath property of the delete request.
	 */
	String abc="";
	private String PROJType;
	private String StudentCode;
	String userids,useridd;
	private String SchId,Studentid1,WeekStartDay,WeekEnd1,ClassName,TotalChild,StudentRollno;
	private String firstName,lastName,mobileNum,schoolname,name,email;
	Boolean loginStatus;
	/**
	 * Year, zero-based month and day used as the initial value of both date pickers. onCreate
	 * overwrites them twice, and the last write, with today's date, is the one the pickers see.
	 */
	int mYear,mMonth,mDay;
	NDSpinner  community;
	TextView tv1, tv2;
	EditText to,subj,message_to_send,flash_date,expiry_date;
	ImageButton cal_fd,cal_ed;
	TextView attach_label;
	SoapObject soapObject,result;
	ProgressDialog pd;
	ConnectionDetector cd;
	ImageButton send,attach;
	Button list,userid;
	ImageView delete;
	/**
	 * faculty_name_list and admin_name_list hold the values put into the To field for the faculty
	 * and admin categories. They are paired by index with the labels in faculty_name and
	 * admin_name1.
	 */
	List<String> faculty_name_list,admin_name_list;
	/**
	 * Class and section names returned for the parent ("p") and student ("s") queries. They act
	 * both as dialog labels, through items_p and items_s, and as the values written to the To
	 * field.
	 */
	List<String> classSectionName_p,classSectionName_s;
	int count=0;
	/**
	 * Parallel lists filled by WorkerTaskBuddyList: buddy_name supplies the labels shown and
	 * buddy_user the value picked at the same index.
	 */
	List<String> buddy_name,buddy_user;
	/**
	 * items is the label array currently handed to showDialog. The spinner handler points it at
	 * one of the category arrays just before opening the dialog.
	 */
	String[] items=null,items_p=null,items_s=null;
	String[] items1=null,admin_name=null,faculty_name=null;
	String[] name_all=null,alumni_name=null,admin_name1=null;
	/**
	 * Snapshot of the form taken when Send is pressed; WorkerTaskSendMessage reads these fields
	 * from its background thread.
	 */
	String  flashDate,expiryDate,messageToSend,subject,messageToSentId;
	String type ="";
	

	@SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise the platform throws when
		// the title feature is changed after content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.communication_compose_community);
		community=(NDSpinner)findViewById(R.id.community);	
		to=(EditText)findViewById(R.id.to1);
		cal_fd=(ImageButton)findViewById(R.id.cal1);
		cal_ed=(ImageButton)findViewById(R.id.cal2);
		flash_date=(EditText)findViewById(R.id.flash_date1);
		expiry_date=(EditText)findViewById(R.id.expiry_date1);
		attach=(ImageButton)findViewById(R.id.Attach);
		list=(Button)findViewById(R.id.list);
		userid=(Button)findViewById(R.id.userid);
		attach_label=(TextView)findViewById(R.id.attach_label1);
		delete=(ImageView)findViewById(R.id.delete1);		
		message_to_send=(EditText)findViewById(R.id.message_to_send1);
		send=(ImageButton)findViewById(R.id.Send1);
		subj=(EditText)findViewById(R.id.subject1);
		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);
		// Every network action on this screen first checks this detector and shows a toast instead
		// of starting a task when there is no connection.
		cd=new ConnectionDetector(getApplicationContext());
		/** Receiving values in fwd message***/
		Intent i=getIntent();
		// getStringExtra returns null for a missing extra. A null value would then appear as the
		// text "null" in the forwarded body built below.
		subject_fwd=i.getStringExtra("subject");
		sender_fwd=i.getStringExtra("sender");
		body_fwd=i.getStringExtra("body");
		fileName_fwd=i.getStringExtra("fileName");
		date_fwd=i.getStringExtra("date");
		System.out.println("SUbject+++++++++++++++"+subject_fwd);
		System.out.println("sender+++++++++++++++"+sender_fwd);
		System.out.println("body+++++++++++++++"+body_fwd);
		System.out.println("fileName+++++++++++++++"+fileName_fwd);
		System.out.println("date+++++++++++++++"+date_fwd);

	
		//From date
		Calendar c = Calendar.getInstance();
		// Today's date as day-month-year with two-digit day and month. For 5 March 2024,
		// Calendar.MONTH gives 2, so month becomes "03" and fd is "05-03-2024".
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DATE);
		day = String.valueOf(mDay);
		month = String.valueOf(mMonth+1);
		year= String.valueOf(mYear);
		if(day.length()<2)
		{
			day="0"+day;
		}
		if(month.length()<2)
		{
			month="0"+month;
		}
		fd=day+"-"+month+"-"+year;
		
		// To Date
		c.add(Calendar.MONTH,1);

		// The calendar was advanced one month just above; Calendar clamps the day, so 31 January
		// becomes the last day of February. These values give the default expiry date.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DATE);
		day = String.valueOf(mDay);
		month = String.valueOf(mMonth+1);
		year= String.valueOf(mYear);
		if(day.length()<2)
		{
			day="0"+day;
		}
		if(month.length()<2)
		{
			month="0"+month;
		}
		// ed has the same dd-MM-yyyy form as fd, for example "05-04-2024" when fd is "05-03-2024".
		ed=day+"-"+month+"-"+year;
		flash_date.setText(fd);
		expiry_date.setText(ed);
		// Stores the preferences handle in a static field of Home, where other screens can also
		// read it.
		Home.sp1=getSharedPreferences("Login",MODE_PRIVATE);
		loginStatus=Home.sp1.getBoolean("login", false);

		
		// Profile fields are read only when the stored login flag is true; otherwise they stay
		// null.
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
			PROJType= IndexPage.sp.getString("PTypeStattus", null);
			Studentid1=Home.sp1.getString("Studentid", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("sssssssssssssssssscccccccodeuser="+StudentCode);
		}
		// Strips the literal "@bhav" from the stored user name. The result identifies the user in
		// the upload URL and in the buddy, display and delete requests.
		useridd=name.replace("@bhav", "");
		String user=("Welcome").toUpperCase()+" "+firstName+" "+lastName;
		tv1.setText(user);
		tv2.setText(schoolname);
		// The sender's name, greyed through a font tag, opens the forwarded body. The original
		// sender, subject, date and body follow it below a separator line.
		String values="<font color='gray'>"+firstName+" "+lastName+"</font>";
		//set fwd body
		message_to_send.setText(Html.fromHtml("<br><br><br><br>"+values+"<br>" +
				"<br></p>-------------FORWARD MESSAGE---------------"
				+"<br>"+"From:&nbsp;"+"<b>"+sender_fwd+"</b><br>"+"Subject:&nbsp;"+ subject_fwd+"<br>"+
				"Date:&nbsp;"+ date_fwd+"<br>"+"To:&nbsp;<b> "+firstName+" "+lastName+"</b><br><br>"+body_fwd));
		//set fwd subject
		subj.setText(Html.fromHtml("Fwd: "+subject_fwd));
		
		/*********************current date************************/
		
		Calendar cal = Calendar.getInstance();
		// Resets the picker start values to today, because the expiry-date calculation above left
		// them one month ahead.
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DATE);
		/*********************************************************/
		if(!cd.isConnectingToInternet())
		{
			// With no connection the category chain never starts, so every recipient list stays
			// null and the matching spinner choices have nothing to show.
			Toast.makeText(CommunicationForwordForCommunityBhavans.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		}
		else
		{			
			// Starts the chain Parent → Student → Admin → Faculty → All → Alumni; each task's
			// onPostExecute launches the next one.
			new WorkerTaskCategoryListForParent().execute();
		}	
		
		// Spinner entries in display order. Position 0 is a placeholder that the selection handler
		// ignores, and the other labels are compared case-insensitively below.
		final List item = new ArrayList();
		item.add("Select Catagory");
		item.add("Parent");
		item.add("Administrator(s)");
		item.add("Students");
		item.add("Faculty(ies)");
		item.add("All");
		item.add("Alumni");

		// The closed spinner uses the platform item layout, while dropdown rows use the app's
		// spinner_textsize layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, item);
		adapter.setDropDownViewResource(R.layout.spinner_textsize);
		community.setAdapter(adapter);
		community.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting the placeholder does nothing, so the To field keeps whatever it
				// already holds.
				if(position==0)
				{}
				else 
				{
					// The chosen label replaces the category value that was loaded from
					// preferences.
					category=(String) item.get(position);
					if(category.equalsIgnoreCase("parent"))
					{
						items=null;
						// showDialog reads the items field for its labels, so it must be set
						// before the call. The passed list supplies the value for each checked
						// index.
						items=items_p;
						showDialog(classSectionName_p);
						System.out.println("In parent++++++++++++++++++");
					}
					else if(category.equalsIgnoreCase("students"))
					{
						items=null;
						items=items_s;
						showDialog(classSectionName_s);
					}
					else if(category.equalsIgnoreCase("Administrator(s)"))
					{
						items=null;
						// The labels are the trimmed admin names, but the values written to To
						// come from admin_name_list, the untrimmed server strings at the same
						// positions.
						items=admin_name1;
						showDialog(admin_name_list);
						
					}
					else if(category.equalsIgnoreCase("Faculty(ies)"))
					{
						items=null;
						// The labels come from the faculty response, while the values come from
						// the fixed list Faculty/Junior/Senior filled in
						// WorkerTaskCategoryListForFaculty.onPostExecute, paired by position.
						items=faculty_name;
						showDialog(faculty_name_list);
					}
					else if(category.equalsIgnoreCase("All"))
					{
						items=null;
						items=name_all;						
						// "All" opens no dialog. It puts the first entry of the comma-split
						// response, lower-cased, straight into To.
						if(items!=null) to.setText(items[0].toLowerCase());
					}
					else if(category.equalsIgnoreCase("Alumni"))
					{
						// WorkerTaskCategoryListForAlumni sets this sentinel text as the first
						// entry when the server returns no alumni, and only a toast is shown then.
						if(alumni_name!=null && alumni_name[0].equals("No alumni available"))
						{
							Toast.makeText(getApplicationContext(), alumni_name[0], Toast.LENGTH_LONG).show();
						}
						else
						{
							items=null;
							items=alumni_name;
							// Here the labels and values are the same array, so the checked names
							// are written to To as they are.
							if(items!=null) showDialog(Arrays.asList(items));
						}
					}
					
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}	
		});
		//****************************DATE PICKER DIALOG*****************************//
		cal_fd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both pickers open on today's date, taken from mYear, mMonth and mDay, and not on
				// the date already in the field.
				new DatePickerDialog(CommunicationForwordForCommunityBhavans.this,new DatePickerDialog.OnDateSetListener() {	
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
						String day_fd = String.valueOf(dayOfMonth);
						// DatePicker months are zero-based. Picking July gives monthOfYear 6,
						// which is written as "07".
						String month_fd = String.valueOf(monthOfYear +1);
						String year_fd  = String.valueOf(year);
						if(day_fd.length()<2)
						{
							day_fd="0"+day_fd;
						}
						if(month_fd.length()<2)
						{
							month_fd="0"+month_fd;
						}
						// Builds the same dd-MM-yyyy text the defaults use, so the server receives
						// one date format either way.
						selectedDate=day_fd+"-"+month_fd+"-"+year_fd;
						flash_date.setText(selectedDate);
					}
				},mYear,mMonth,mDay).show();
			}
		});
		cal_ed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(CommunicationForwordForCommunityBhavans.this,new DatePickerDialog.OnDateSetListener() {	
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
						String day_ed = String.valueOf(dayOfMonth);
						String month_ed = String.valueOf(monthOfYear +1);
						String year_ed  = String.valueOf(year);
						if(day_ed.length()<2)
						{
							day_ed="0"+day_ed;
						}
						if(month_ed.length()<2)
						{
							month_ed="0"+month_ed;
						}
						selectedDate=day_ed+"-"+month_ed+"-"+year_ed;
						expiry_date.setText(selectedDate);
					}
				}, mYear,mMonth,mDay).show();
			}
		});						
		/*************on list button click****************/
		list.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The buddy task may not have finished yet, may have failed (list null), or the
				// server may have sent the word "blank" as its first entry. Each of these shows a
				// toast instead of the dialog.
				if(buddy_name==null || buddy_name.isEmpty() || buddy_name.get(0).equalsIgnoreCase("blank"))
				{
					Toast.makeText(CommunicationForwordForCommunityBhavans.this, "No buddy list", Toast.LENGTH_LONG).show();
				}
				else
				{
					final ArrayList seletedItems=new ArrayList();
					AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationForwordForCommunityBhavans.this);
					builder.setTitle("Select List")
					.setMultiChoiceItems(items1, null, new DialogInterface.OnMultiChoiceClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked)
						{
							if (isChecked) 
							{
								// The checkbox index from items1 (buddy names) selects the
								// matching buddy_user entry, which is the value later written to
								// To.
								seletedItems.add(buddy_user.get(indexSelected));
							} 
							else if (seletedItems.contains(buddy_user.get(indexSelected)))
							{
								seletedItems.remove(buddy_user.get(indexSelected));
							}
						}
					})
					.setPositiveButton("Get It", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							// An ArrayList prints as "[u1, u2]". Removing the brackets and every
							// space gives "u1,u2", which also drops any space inside a single
							// value.
							to.setText(seletedItems.toString().replace("[", "").replace("]", "").replaceAll(" ",""));
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
					
				}
			}
		});

		userid.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommunicationForwordForCommunityBhavans.this,SearchUserId.class);
				// Request code 1 is the one onActivityResult checks before reading the "userids"
				// extra.
				startActivityForResult(intent, 1);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				deleteAttachment();
			}
		});
		attach.setOnClickListener(new View.OnClickListener() {					
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Opens the upload page in an external viewer, passing the user id and the current
				// attachment id. Coming back triggers onRestart, which reloads the attachment
				// name.
				Uri uri = Uri.parse("http://203.0.113.10:927/ProgramFiles/UploadedFileInformation/UploadAtt_AppBhavans.aspx?userid="+useridd+"&Attachid="+attachId);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		attach_label.setOnClickListener(new View.OnClickListener() {					

			@Override
			public void onClick(View v) {
				// Tapping the attachment name opens the same delete confirmation as the delete
				// icon.
				deleteAttachment();
			}
		});
		send.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The edited body, including spans such as the bold sender name, is turned back
				// into HTML before it is sent.
				messageToSend=Html.toHtml(new SpannableString(message_to_send.getText()));
				subject=subj.getText().toString();
				flashDate=flash_date.getText().toString();
				expiryDate=expiry_date.getText().toString();
				// Recipient ids are trimmed at both ends only; the comma-joined list inside is
				// sent unchanged.
				messageToSentId=to.getText().toString().trim();
				System.out.println("messageToSend++++++++++++"+messageToSend);
				System.out.println("subject++++++++++++"+subject);
				System.out.println("flashDate++++++++++++"+flashDate);
				System.out.println("expiryDate++++++++++++"+expiryDate);
				System.out.println("messageToSentId++++++++++++"+messageToSentId);
				System.out.println("AttachId++++++++++++"+attachId);		
				System.out.println("FileName++++++++++++"+fileName_fwd);	
				if (filepath.length()<0)
				{
					attachId="";
				}				
				if(!cd.isConnectingToInternet())
				{
					Toast.makeText(CommunicationForwordForCommunityBhavans.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();					
				}
				else
				{
					// The task reads the snapshot fields set above, so they must be assigned
					// before execute.
					new WorkerTaskSendMessage().execute();
				}
			}
		});


		if(!cd.isConnectingToInternet())
		{
			Toast.makeText(CommunicationForwordForCommunityBhavans.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();					
		}
		else
		{
			// Buddy list and attachment id load independently of the category chain started
			// earlier.
			new WorkerTaskBuddyList().execute();
			new WorkerTaskAttachId().execute();
		}
	}

	/**
	 * Shows a multi-choice dialog over the labels in the items field and writes the checked values
	 * from catg to To. The label at index i must correspond to catg at index i. Unchecking removes
	 * the value only if it was added.
	 */
	public void showDialog(final List<String> catg)
	{
		System.out.println("in parent++++++++++++++++");	
		final ArrayList seletedItems=new ArrayList();
		AlertDialog dialog=new AlertDialog.Builder(this).setTitle("Select List")
		.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked)
			{
				if (isChecked) 
				{
					// Each check adds the catg value at the same index. Checking, unchecking and
					// checking again adds it once more, because the removal step deletes just one
					// occurrence.
					seletedItems.add(catg.get(indexSelected));
				} 
				else if (seletedItems.contains(catg.get(indexSelected)))
				{
					seletedItems.remove(catg.get(indexSelected));
				}
			}
		})
		.setPositiveButton("Get It", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Only the ", " separators are removed here, so "[7 A, 8 B]" becomes "7 A,8 B" and
				// spaces inside a value are kept.
				to.setText(seletedItems.toString().replace("[","").replace("]", "").replaceAll(", ", ","));

			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{}
		})

		.create();
		dialog.show();
		// The size is in pixels and is set after show(), once the dialog window has been laid out.
		dialog.getWindow().setLayout(400, 500);          	
	}
	@Override	
	protected void onRestart()
	{
		// Runs when the user returns from another activity, for example the upload page. It
		// reloads the attachment details so the label and delete icon match the server.
		super.onRestart();
		System.out.println("In restart");
		if (!cd.isConnectingToInternet())
		{
			Toast.makeText(CommunicationForwordForCommunityBhavans.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
		}	
		else 
		{
			new WorkerTaskAttachmentDisplay().execute();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		System.out.println("REQUEST CODE:"+requestCode);
		// Only results for request code 1 are handled, and only when the search screen returned
		// RESULT_OK.
		if (requestCode == 1) {
			// Make sure the request was successful
			if (resultCode == RESULT_OK) {
				userids = data.getStringExtra("userids");
				// The returned ids arrive as a list-like string. Dropping brackets and every space
				// turns "[a, b]" into "a,b".
				to.setText(userids.replace("[", "").replace("]", "").replaceAll(" ",""));			
			}
		}
	}

	/**
	 * Confirms deletion of the attachment named in the label. On Yes it runs
	 * WorkerTaskAttachmentDelete if a connection exists; on No the dialog closes with no change.
	 */
	public void deleteAttachment()
	{
		// The label text is captured when the dialog opens and is later sent as the file path to
		// delete.
		abc=attach_label.getText().toString();
		AlertDialog.Builder adb=new AlertDialog.Builder(this);
		adb.setTitle("DELETE");
		adb.setMessage("Do You Want To Delete "+abc+"?");
		adb.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				if(cd.isConnectingToInternet()==false)
				{
					Toast.makeText(CommunicationForwordForCommunityBhavans.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();					
				}
				else
				new WorkerTaskAttachmentDelete().execute();
			}});
		adb.setNegativeButton("No", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}});
		adb.show();
	}

	//-----------------------------------send message----------------------------------//
	private class WorkerTaskSendMessage extends AsyncTask<String, Void, String> 
	{
		/**
		 * authenticated carries the first property of the response, or "exception" when the call
		 * throws; onPostExecute chooses the alert from it.
		 */
		String exceptiontext,authenticated,userid;

		@Override
		protected void onPreExecute() {
			// Non-cancelable progress dialog. It is stored in the shared pd field, which
			// onPostExecute dismisses.
			pd = ProgressDialog.show(CommunicationForwordForCommunityBhavans.this, "", "Loading...", true, false);
		} 

		@Override
		protected String doInBackground(String... params) 
		{
			// Overwrites the shared static SOAP settings before use, since any other task may have
			// changed them.
			SOAP_ACTION = "http://tempuri.org/SentMessageForwardToCommunityBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME= "SentMessageForwardToCommunityBhavans";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";
			
			// Each property is sent under the name the web method expects. The sender is the
			// student code from preferences, and the dates are dd-MM-yyyy text from the form.
			SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
			soapObject.addProperty("Subject", subject);
			soapObject.addProperty("MessageTosend",messageToSend);
			soapObject.addProperty("MessageToSentId", messageToSentId);
			soapObject.addProperty("MessageSenderId", StudentCode);
			soapObject.addProperty("FlashDate", flashDate);
			soapObject.addProperty("ExpiryDate", expiryDate);
			// The message is always saved in the sender's sent folder, and the client is always
			// reported as "android".
			soapObject.addProperty("SaveInSentFolder", "YES");
			soapObject.addProperty("AttachId", attachId);
			soapObject.addProperty("Technology", "android");
			soapObject.addProperty("FileName", fileName_fwd);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 serialise the request in the form ASP.NET services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(soapObject);
			try 
			{
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, soapEnvelope);
				System.out.println("After HttpTransportSE");
				
				// bodyIn is the whole response body; property 0 is the method's return value,
				// converted to text.
				result = (SoapObject) soapEnvelope.bodyIn;
				System.out.println("After HttpTransportSE"+result);
				authenticated=result.getProperty(0).toString();
				System.out.println("authenticated--1--="+authenticated);
			} 
			catch (Exception ex) 
			{
				// Any failure, including a cast or network error, is reduced to the marker
				// "exception" and a log text.
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + ex.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is closed before any outcome is shown.
			pd.dismiss();
			// The "exception" marker gives a server-error alert, "true" and "false" in any letter
			// case give the success or failure alerts, and any other reply text is shown
			// unchanged.
			if (authenticated.equals("exception")) 
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder adbFour = new AlertDialog.Builder(CommunicationForwordForCommunityBhavans.this);
				adbFour.setTitle("Server Error");
				adbFour.setMessage("Unable to connect to server, please contact the school.");
				adbFour.setPositiveButton("Ok",new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
					} });
				adbFour.show();
			} 
			else if(authenticated.equalsIgnoreCase("true"))
			{
				System.out.println("inside Record Inserted Successfully");
				AlertDialog.Builder adbFour = new AlertDialog.Builder(CommunicationForwordForCommunityBhavans.this);				
				adbFour.setMessage("Message sent successfully");
				adbFour.setPositiveButton("Ok",new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog,int which)
					{
						dialog.dismiss();
					} });
				adbFour.show();
			}
			else if (authenticated.equalsIgnoreCase("false")) 
			{
				AlertDialog.Builder adbFour = new AlertDialog.Builder(CommunicationForwordForCommunityBhavans.this);
				adbFour.setMessage("Message not sent successfully");
				adbFour.setPositiveButton("Ok",new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) 
					{
						dialog.dismiss();
					} });
				adbFour.show();
			}
			else
			{
				AlertDialog.Builder adbFour = new AlertDialog.Builder(CommunicationForwordForCommunityBhavans.this);
				// Unexpected replies from the service are shown to the user word for word.
				adbFour.setMessage(authenticated);
				adbFour.setPositiveButton("Ok",new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) 
					{																		
					} });
				adbFour.show();
			}
		}
	}

	private class WorkerTaskAttachmentDelete extends AsyncTask<String, Void, String> 
	{
		/**
		 * Result of the delete call: "exception" on a thrown error, otherwise the first response
		 * property as text.
		 */
		String exceptiontext,authenticated,message;
		
		@Override
		protected void onPreExecute() 
		{
			pd = ProgressDialog.show(CommunicationForwordForCommunityBhavans.this, "", "Loading...", true,false);
		}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/DeleteAttachment";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME= "DeleteAttachment";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";
			System.out.println("filepath+++++++++++++++"+filepath);
			System.out.println("attachid+++++++++++++++++++"+attachId);
			SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
			// The path sent is the label text captured by deleteAttachment, not the filepath
			// field.
			soapObject.addProperty("Filepath", abc);
			soapObject.addProperty("UserId", useridd);
			soapObject.addProperty("Attachid", attachId);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(soapObject);
			try
			{
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, soapEnvelope);
				System.out.println("After HttpTransportSE");
				
				SoapObject result = (SoapObject)soapEnvelope.bodyIn;
				System.out.println("After HttpTransportSE"+result);
				// The reply is compared with "false" afterwards; every other value, other than the
				// exception marker, counts as a delete.
				authenticated=result.getProperty(0).toString();
				System.out.println("authenticated--1--="+authenticated);
				System.out.println("messageeeeeeeeeeeeeee"+authenticated);
			}
			catch(Exception ex)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in WorkerTaskAttachmentDelete" + ex.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			pd.dismiss();
			// Outcomes are shown as toasts here rather than as the alert dialogs the send task
			// uses.
			if(authenticated.equals("exception"))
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
				// On success the label, icon and every attachment field are cleared, so the next
				// send carries an empty AttachId.
				Toast.makeText(getApplicationContext(), "Attachment deleted", Toast.LENGTH_LONG).show();
				delete.setVisibility(View.GONE);
				attach_label.setText("");
				attachId="";
				filepath="";
				filepathurl="";
			}
		}
	}

	private class WorkerTaskAttachmentDisplay extends AsyncTask<String, Void, String> 
	{
		/**
		 * BlankTest keeps the raw FilePath value so onPostExecute can tell the server's "blank"
		 * marker apart from a real file name.
		 */
		String exceptiontext, authenticated, BlankTest = new String(),userid;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/AttachmentDisplay_Get";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AttachmentDisplay_Get";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("UserId", useridd);
			request.addProperty("Attachid", attachId);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);

				// getResponse returns the method result, whose child properties are rows each
				// carrying UserId, FilePath and FilePathUrl.
				SoapObject rootRequest = (SoapObject) soapEnvelope.getResponse();
				count = rootRequest.getPropertyCount();
				System.out.println("Count........." + count);

				// The fields are overwritten on every pass, so only the last row's values stay.
				// With zero rows, the earlier values and the empty BlankTest remain.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) rootRequest.getProperty(i);
					userid=soapObject.getProperty("UserId").toString();
					filepath=soapObject.getProperty("FilePath").toString();
					BlankTest=soapObject.getProperty("FilePath").toString();
					filepathurl=soapObject.getProperty("FilePathUrl").toString();
				
				}
				System.out.println("filepthh+++++++++++++++++++++"+filepath);
				System.out.println("filepath(name of image)++++++++++++++++++++"+filepath);
				System.out.println("filepathurl++++++++++++++++++++"+filepathurl);

			} catch (Exception ex) {
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + ex.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// The label shows the file path even when it is about to be hidden because the server
			// said "blank".
			attach_label.setText(filepath);
			// The literal "blank", in any letter case, means there is no attachment, so both the
			// label and the delete icon are hidden.
			if(BlankTest.equalsIgnoreCase("blank"))
         	   {
         		  attach_label.setVisibility(View.GONE); 
         		  delete.setVisibility(View.GONE);
         	   }
			else {
				// Controls are shown only for a non-empty path; an empty path leaves their
				// visibility unchanged.
				if(filepath.length()>0) {
					delete.setVisibility(View.VISIBLE);
					attach_label.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private class WorkerTaskAttachId extends AsyncTask<String, Void, String> 
	{
		/**
		 * authenticated is set only when the call throws; onPostExecute checks just that case.
		 */
		String exceptiontext,authenticated;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/AttachIdGet";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME= "AttachIdGet";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);			
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);			
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);	
			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);	
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);	
	
				SoapObject rootRequest=(SoapObject) soapEnvelope.getResponse();				
				count = rootRequest.getPropertyCount();					
				System.out.println("Count........."+count);
				for(int i=0;i<count;i++) 
				{
					soapObject =(SoapObject)rootRequest.getProperty(i);
					// Every row replaces attachId, so the id from the last row is kept; with no
					// rows it stays "".
					attachId=soapObject.getProperty("AttachId").toString();	
				}					
				System.out.println("Attachmentid++++++++++++++++"+attachId);	
			} 
			catch (Exception ex)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + ex.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// The constant is compared first, so a null authenticated does not throw here.
			if("exception".equals(authenticated))
			{
				Toast.makeText(CommunicationForwordForCommunityBhavans.this, "Unable to connect to server, please contact the school.", Toast.LENGTH_LONG).show();
			}
		}
	}

	private class WorkerTaskBuddyList extends AsyncTask<String, Void, String>
	{
		String exceptiontext,authenticated;
		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/GetDetailsBuddyListBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME= "GetDetailsBuddyListBhavans";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);			
			// The cleaned user id is sent as FacUserId to choose whose buddy list is returned.
			request.addProperty("FacUserId", useridd);	
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);			
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);	
			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);	
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);	
				SoapObject rootRequest=(SoapObject) soapEnvelope.getResponse();				
				count = rootRequest.getPropertyCount();					
				System.out.println("Count........."+count);
				// Fresh lists are created for each run, so buddy_name and buddy_user always have
				// matching sizes and positions.
				buddy_name=new ArrayList<String>();
				buddy_user=new ArrayList<String>();
				for(int i=0;i<count;i++) 
				{
					soapObject =(SoapObject)rootRequest.getProperty(i);
					buddy_name.add(soapObject.getProperty("BuddyName").toString());
					buddy_user.add(soapObject.getProperty("BuddyUser").toString());					
				}					
				System.out.println("Buddy name+++++++++++++++++++++++"+buddy_name);				
				System.out.println("Buddy user+++++++++++++++++++++++"+buddy_user);				
				// The buddy names are copied into the array the list-button dialog uses as its
				// labels.
				String[] sub=new String[buddy_name.size()];
				items1=buddy_name.toArray(sub);
				System.out.println("item leength+++++++++++++++++++++++"+items1[2]);
			} 
			catch (Exception ex)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + ex.toString();
			}
			return authenticated;
		}

		/**
		 * No UI update; the list button reads buddy_name, buddy_user and items1 directly when
		 * pressed.
		 */
		@Override
		protected void onPostExecute(String result) 
		{}
	}

	private class WorkerTaskCategoryListForAlumni extends AsyncTask<String, Void, String>
	{
		String exceptiontext,authenticated,alumniName;
		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME= "ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";
			SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
			// The same web method serves admin, faculty, all and alumni lists; the Type property
			// picks which list is returned.
			soapObject.addProperty("Type", "alumni");
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(soapObject);
			alumniName=new String();
			try 
			{	
				HttpTransportSE httpTransport = new HttpTransportSE(URL);	
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, soapEnvelope);	
				System.out.println("After HttpTransportSE");
				
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				System.out.println("After HttpTransportSE"+result);
				alumniName=result.getProperty(0).toString();
				System.out.println("alumniName----="+alumniName);
				// The reply is one comma-separated string, so "x,y" becomes two entries; an empty
				// string yields a one-element array.
				alumni_name=alumniName.split(",");	
			} 
			catch (Exception ex)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + ex.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			// When the reply text is exactly anyType{}, the first entry is replaced by the
			// sentinel message the spinner handler looks for.
			if(alumniName.equals("anyType{}"))
			{	
				alumni_name[0]="No alumni available";
			}	
		}
	} 

	private class WorkerTaskCategoryListForAll extends AsyncTask<String, Void, String>
	{
		String exceptiontext,authenticated,nameForAll;
		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME= "ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";
			SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
			// The "all" list feeds the All spinner choice, which uses only its first entry.
			soapObject.addProperty("Type", "all");
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(soapObject);
			nameForAll=new String();
			try 
			{	
				HttpTransportSE httpTransport = new HttpTransportSE(URL);	
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, soapEnvelope);	
				System.out.println("After HttpTransportSE");
				
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				System.out.println("After HttpTransportSE"+result);
				nameForAll=result.getProperty(0).toString();
				System.out.println("nameForAll----="+nameForAll);
				// The split array is read later by the All branch of the spinner handler.
				name_all=nameForAll.split(",");	
			} 
			catch (Exception ex)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + ex.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			// Last link of the chain: with a connection, the alumni list is loaded next.
			if(!cd.isConnectingToInternet())
			{
				Toast.makeText(CommunicationForwordForCommunityBhavans.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();			
			}
			else
			{			
				new WorkerTaskCategoryListForAlumni().execute();
			}
		}
	} 

	private class WorkerTaskCategoryListForFaculty extends AsyncTask<String, Void, String>
	{
		String exceptiontext,authenticated,facultyName;
		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME= "ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";
			SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
			// The faculty reply gives the dialog labels, while the values come from the fixed list
			// built in onPostExecute.
			soapObject.addProperty("Type", "faculty");
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(soapObject);
			facultyName=new String();
			// The list is created before the call so it exists even if the request fails;
			// onPostExecute always fills it.
			faculty_name_list=new ArrayList<String>();
			try 
			{	
				HttpTransportSE httpTransport = new HttpTransportSE(URL);	
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, soapEnvelope);	
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				System.out.println("After HttpTransportSE"+result);
				facultyName=result.getProperty(0).toString();
				System.out.println("facultyName----="+facultyName);
				faculty_name=facultyName.split(",");	
			} 
			catch (Exception ex)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + ex.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result) 
		{
		    // Three fixed values are paired by position with the faculty labels; the second label
		    // writes "Junior", for example.
		    faculty_name_list.add("Faculty");
		    faculty_name_list.add("Junior");
		    faculty_name_list.add("Senior");
		    
		    if(!cd.isConnectingToInternet())
			{
				Toast.makeText(CommunicationForwordForCommunityBhavans.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();			
			}
			else
			{			
				// The chain goes on to the "all" list.
				new WorkerTaskCategoryListForAll().execute();
			}
		}
	} 

	private class WorkerTaskCategoryListForAdmin extends AsyncTask<String, Void, String>
	{
		String exceptiontext,authenticated,adminName;

		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME= "ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";
			SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
			soapObject.addProperty("Type", "admin");
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(soapObject);
			adminName=new String();
			// This empty list is replaced by a view of the split reply when the call succeeds, so
			// on failure the admin dialog has no values.
			admin_name_list=new ArrayList<String>();
			try 
			{	
				HttpTransportSE httpTransport = new HttpTransportSE(URL);	
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, soapEnvelope);	
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				System.out.println("After HttpTransportSE"+result);
				adminName=result.getProperty(0).toString();
				System.out.println("adminName----="+adminName);
				admin_name=adminName.split(",");
			    // Arrays.asList gives a fixed-size list backed by admin_name; it is only read by
			    // index in showDialog.
			    admin_name_list=Arrays.asList(admin_name);
			} 
			catch (Exception ex)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + ex.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result) 
		{ 	
			// The reply is split again into a separate array so the labels can be shortened while
			// admin_name_list keeps the full strings.
			admin_name1=adminName.split(",");
			// Only the first two entries are shortened, and only when "(" is not the first
			// character. "Head Office (Admin)" has "(" at index 12, so substring(0, 11) gives
			// "Head Office" without its trailing space.
			for(int i=0;i<admin_name1.length && i<2;i++)
			{
				if(admin_name1[i].indexOf("(")>0)
					admin_name1[i]=admin_name1[i].substring(0, admin_name1[i].indexOf("(")-1);
			}
			System.out.println("Admin names+++++++++++++++++"+Arrays.toString(admin_name1));
			
			if(!cd.isConnectingToInternet())
			{
				Toast.makeText(CommunicationForwordForCommunityBhavans.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();			
			}
			else
			{			
				// The chain goes on to the faculty list.
				new WorkerTaskCategoryListForFaculty().execute();
			}
		}
	} 

	
	private class WorkerTaskCategoryListForStudent extends AsyncTask<String, Void, String>
	{
		String exceptiontext,authenticated;
		@Override
		protected void onPreExecute() 
		{}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessageParentStudentBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME= "ClassDetailsMessageParentStudentBhavans";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";

			System.out.println("TYpe+++++++++++++++++++++"+type);
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);			
			// ShowType "s" asks for student class sections; the parent task sends "p" to the same
			// method.
			request.addProperty("ShowType", "s");
			
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);			
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			
			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				
				SoapObject rootRequest=(SoapObject) soapEnvelope.getResponse();				
				count = rootRequest.getPropertyCount();					
				System.out.println("Count........."+count);
				// The list is replaced for each run; if the call fails before this point, the
				// previous list stays in place.
				classSectionName_s=new ArrayList<String>();

				for(int i=0;i<count;i++) 
				{
					soapObject =(SoapObject)rootRequest.getProperty(i);
					classSectionName_s.add(soapObject.getProperty("ClassSectionName").toString());											
				}	
				String[] sub=new String[classSectionName_s.size()];
				// The section names become the student dialog labels, and classSectionName_s
				// supplies the matching values.
				items_s=classSectionName_s.toArray(sub);
			} 
			catch (Exception ex)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + ex.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(!cd.isConnectingToInternet())
			{
				Toast.makeText(CommunicationForwordForCommunityBhavans.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();			
			}
			else
			{			
				// The next link, the admin list, starts whether or not this call succeeded, as
				// long as there is a connection.
				new WorkerTaskCategoryListForAdmin().execute();
			}
			
			// Student sections are only logged here; the null check skips the loop when the call
			// failed before filling the array.
			for(int i=0;items_s!=null && i<items_s.length;i++)
			{
				System.out.println("student:"+items_s[i]);
			}
		}
	} 

	private class WorkerTaskCategoryListForParent extends AsyncTask<String, Void, String>
	{
		String exceptiontext,authenticated;
		@Override
		protected void onPreExecute() 
		{}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessageParentStudentBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME= "ClassDetailsMessageParentStudentBhavans";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";

			System.out.println("TYpe+++++++++++++++++++++"+type);
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);			
			// ShowType "p" returns the parent class sections used by the Parent spinner choice.
			request.addProperty("ShowType", "p");
			
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);			
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			
			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				
				SoapObject rootRequest=(SoapObject) soapEnvelope.getResponse();				
				count = rootRequest.getPropertyCount();					
				System.out.println("Count........."+count);
				classSectionName_p=new ArrayList<String>();
				
				for(int i=0;i<count;i++) 
				{
					soapObject =(SoapObject)rootRequest.getProperty(i);
					classSectionName_p.add(soapObject.getProperty("ClassSectionName").toString());					
				}	
				String[] sub=new String[classSectionName_p.size()];
				// The section names become the parent dialog labels; classSectionName_p holds the
				// same names as values.
				items_p=classSectionName_p.toArray(sub);
			} 
			catch (Exception ex)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + ex.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(!cd.isConnectingToInternet())
			{
				Toast.makeText(CommunicationForwordForCommunityBhavans.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();			
			}
			else
			{			
				// First hand-off in the chain: with a connection, the student list loads next.
				new WorkerTaskCategoryListForStudent().execute();
			}
			
			for(int i=0;items_p!=null && i<items_p.length;i++)
			{
				System.out.println("parent:"+items_p[i]);
			}
		}
	} 


}
