/*
 * Compose screen for sending a message to a school community group through a SOAP web service. On
 * create it reads the signed-in user's details from the "Login" preferences and fills the flash
 * and expiry dates with today and one month later. It then starts a chain of background tasks that
 * fetch recipient lists in a fixed order: parent classes, student classes, administrators,
 * faculty, everyone and alumni. Alongside that chain it fetches the buddy list and an attachment
 * id. The category spinner picks which fetched list feeds a multi-choice dialog, and that dialog
 * writes the chosen recipients into the "to" box. The send button posts the form fields, plus the
 * attachment id when a file is shown, and onRestart reloads the attachment label after returning
 * from the upload page.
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
import android.widget.AdapterView.OnItemSelectedListener;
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

/**
 * Activity whose fields are shared with its inner AsyncTask classes: the tasks write lists, arrays
 * and the attachment state from their background methods, and the UI handlers read them later.
 */
public class CommunicationComposeForCommunity extends Activity
{
	/**
	 * Endpoint settings for the next SOAP call; each task assigns all four before it builds its
	 * request, so their values are whatever the most recently started task wrote.
	 */
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String SOAP_ACTION;
	private static String URL;
	TextView tv1,tv2;
	NDSpinner community;

	EditText to,subj,flash_date,expiry_date,message_to_send;
	ImageButton cal_fd,cal_ed,attach,send;
	TextView attach_label;
	Button list,userid;
	ImageView delete;
	private int mYear;
	private int mMonth;
	private int mDay;
	String day;
	private String selectedDate;
	String month;
	String year;
	private String fd;
	private String ed;
	Boolean loginStatus;
	ConnectionDetector cd;
	SoapObject result,soapObject;
	ProgressDialog pd;
	/**
	 * Scratch values reused by every fetch task: count holds the row count of the latest response
	 * and soapObject holds the row being read.
	 */
	int count = 0;
	String type = "";
	/**
	 * Labels shown by showDialog; the spinner handler points this at one of the per-category
	 * arrays just before it opens the dialog.
	 */
	String[] items = null;
	String[] items_p = null;
	String[] items_s = null;
	/**
	 * Buddy display names for the list button's dialog, in the same order as buddy_user so a
	 * checked index maps to the matching user id.
	 */
	String[] items1 = null;
	/**
	 * admin_name and admin_name1 both come from splitting one comma-separated reply; admin_name
	 * backs admin_name_list (the values put in the "to" box), while admin_name1 is a separate copy
	 * whose first two entries are shortened for display.
	 */
	String[] admin_name=null;
	String[] faculty_name=null;
	String[] name_all = null;
	String[] alumni_name = null;
	String [] admin_name1=null;
	/**
	 * Attachment id obtained by WorkerTaskAttachId; it stays empty until that task finishes and is
	 * used by the upload page, the display, delete and send calls.
	 */
	String attachId="";
	private String SchId;
	private String schoolname;
	private String name;
	private String email;
	private String mobileNum;
	private String firstName;
	private String lastName;
	private String category;
	String messageToSend;
	String subject;
	String flashDate;
	String expiryDate;
	String messageToSentId;
	private String ClassName;
	private String PROJType;
	private String WeekStartDay;
	private String WeekEnd1;
	private String StudentCode;
	private String Studentid1;
	private String TotalChild;
	private String StudentRollno;
	/**
	 * Name and URL of the attached file as last returned by the attachment display call; send
	 * treats an empty filepath as "no attachment".
	 */
	String filepath="";
	String filepathurl="";
	/**
	 * Login name with the marker text removed in onCreate; sent as the user id to the buddy,
	 * attachment and upload calls.
	 */
	String useridd;
	String userids;
	String abc="";
	/**
	 * Value lists picked by showDialog, each matched by index to the labels in items: the parent
	 * and student lists are the same data as items_p and items_s, and the buddy lists are built
	 * together row by row.
	 */
	List<String>classSectionName_p;
	List<String>classSectionName_s;
	List<String>buddy_name;
	List<String>buddy_user;
	List<String>admin_name_list;
	List<String>faculty_name_list;
	/**
	 * Wires the views, loads login data, sets the default dates, starts the background fetches and
	 * registers every click and selection handler; the tasks started here fill the arrays that the
	 * handlers read later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
		delete =(ImageView)findViewById(R.id.delete1);
		message_to_send=(EditText)findViewById(R.id.message_to_send1);
		send=(ImageButton)findViewById(R.id.Send1);
		subj=(EditText)findViewById(R.id.subject1);
		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);

		cd = new ConnectionDetector(getApplicationContext());

		// The preference values are read only when the "login" flag is true; otherwise every
		// profile field stays null.
		Home.sp1=getSharedPreferences("Login",0);
		loginStatus=Home.sp1.getBoolean("login", false);		
		if(loginStatus)
		{	
			firstName =Home.sp1.getString("fName", null);
			lastName =Home.sp1.getString("lName", null);
			mobileNum =Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
			// The project type comes from a different preferences object, IndexPage.sp, not from
			// the Login preferences.
			PROJType=IndexPage.sp.getString("PTypeStattus", null);
			Studentid1 = Home.sp1.getString("Studentid", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("sssssssssssssssssscccccccodeuser="+StudentCode);
		}
		// When not logged in, firstName and lastName are null and the string concatenation prints
		// them as "null".
		String welcome = "Welcome".toUpperCase()+" "+firstName+" "+lastName;
		tv1.setText(welcome);
		tv2.setText(schoolname);
		// Removes every occurrence of the literal text shown; a name without it is used unchanged.
		useridd=name.replace("@bhav", "");


		// Builds the default flash date as dd-MM-yyyy; Calendar months start at 0, so mMonth+01
		// (the int 1) gives the calendar month.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);


		day=String.valueOf(mDay);
		month=String.valueOf(mMonth+01);
		year=String.valueOf(mYear);

		// Zero-pads one-digit values: day 5 becomes "05" and month index 2 becomes "03", so the
		// flash date reads like 05-03-yyyy.
		if(day.length()<2)
		{
			day="0"+day;
		}

		if(month.length()<2)
		{
			month="0"+month;
		}

		fd=day+"-"+month+"-"+year;

		// The expiry date is one month after today; Calendar clamps the day to the end of a
		// shorter month, so day 31 in month index 0 becomes the last day of February.
		c.add(Calendar.MONTH, 1);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		day=String.valueOf(mDay);
		month=String.valueOf(mMonth+01);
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


		// These fields are reset to today from a fresh Calendar, so the expiry picker below opens
		// on today's date rather than on the prefilled expiry date.
		final Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);


		// Without a connection the recipient chain never starts, so every category list stays
		// null.
		if(!cd.isConnectingToInternet())
		{
			Toast.makeText(CommunicationComposeForCommunity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		}
		else
		{
			// loads the recipient lists one after another, starting with parents
			new WorkerTaskCategoryListForParent().execute();
		}
		// The position of each entry matters: position 0 is a prompt that the selection handler
		// ignores, and the labels are compared case-insensitively to choose a branch.
		final List<String> categories = new ArrayList<String>();
		categories.add("Select Catagory");		
		categories.add("Parent");
		categories.add("Administrator(s)");
		categories.add("Students");
		categories.add("Faculty(ies)");			
		categories.add("All");	
		categories.add("Alumni");						

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, categories);

		dataAdapter.setDropDownViewResource(R.layout.spinner_textsize);

		community.setAdapter(dataAdapter);


		// For each category, points items at the matching label array and opens showDialog with
		// the matching value list; "All" fills the box directly, and "Alumni" may show a
		// placeholder message instead of a dialog.
		community.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) 
			{
				// Skips the prompt entry, which is also what the spinner shows first on creation.
				if(position!=0)
				{
					category = categories.get(position);				
					if (category.equalsIgnoreCase("parent"))
					{
						// Parent labels and values come from the same server list, so the text
						// that is checked is also the text added to the "to" box.
						items=null;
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
						// Administrator labels use the shortened admin_name1 entries, but the
						// values added to the box come from admin_name_list, which keeps the full,
						// untrimmed text.
						items=null;
						items=admin_name1;

						showDialog(admin_name_list);						
					}
					else if(category.equalsIgnoreCase("Faculty(ies)"))
					{
						// Faculty labels come from the server reply, while the values are taken by
						// position from faculty_name_list, which holds the three fixed entries
						// added after the faculty fetch.
						items=null;
						items=faculty_name;

						showDialog(faculty_name_list);					
					}
					else if(category.equalsIgnoreCase("All"))
					{
						// "All" opens no dialog; it puts only the first entry of the everyone
						// list, lower-cased, into the "to" box.
						items=null;
						items=name_all;
						if(items!=null)
							to.setText(items[0].toLowerCase());					
					}
					else if(category.equalsIgnoreCase("Alumni"))
					{
						// The alumni task replaces the first entry with this exact message when
						// the service returned nothing, so a match here means there are no
						// recipients to show.
						if(alumni_name!=null && alumni_name[0].equals("No alumni available"))
						{      
							Toast.makeText(CommunicationComposeForCommunity.this.getApplicationContext(), alumni_name[0], Toast.LENGTH_LONG).show();
						}
						else	
						{
							items=null;
							items=alumni_name;
							if(items!=null)
								showDialog(Arrays.asList(items));
						}
					}

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
		});

		// Flash date picker: opens on today and writes the choice back in the same zero-padded
		// dd-MM-yyyy form as the default.
		cal_fd.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				DatePickerDialog dialog = new DatePickerDialog(CommunicationComposeForCommunity.this, new DatePickerDialog.OnDateSetListener() 
				{
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
					{

						String day = String.valueOf(dayOfMonth);
						String month = String.valueOf(monthOfYear+01);
						String yearText = String.valueOf(year);

						if(day.length()<2)
						{
							day="0"+day;
						}

						if(month.length()<2)
						{
							month="0"+month;
						}					
						selectedDate=day+"-"+month+"-"+yearText;
						flash_date.setText(selectedDate);
					}         
				}, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
				dialog.show();
			} 
		});

		// Expiry date picker: same formatting as the flash picker, but it starts from mYear,
		// mMonth and mDay.
		cal_ed.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				DatePickerDialog dialog = new DatePickerDialog(CommunicationComposeForCommunity.this, new DatePickerDialog.OnDateSetListener() 
				{
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
					{

						String day = String.valueOf(dayOfMonth);
						String month = String.valueOf(monthOfYear+01);
						String yearText = String.valueOf(year);

						if(day.length()<2)
						{
							day="0"+day;
						}

						if(month.length()<2)
						{
							month="0"+month;
						}					
						selectedDate=day+"-"+month+"-"+yearText;
						expiry_date.setText(selectedDate);
					}         
				}, mYear, mMonth, mDay);
				dialog.show();
			}
		});


		// Offers the buddy list as checkboxes and writes the chosen buddy user ids, not the
		// displayed names, into the "to" box.
		list.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// A first buddy name of "blank" is how the service reports an empty buddy list;
				// items1 stays null if the fetch has not finished or failed.
				if(items1==null || buddy_name.isEmpty() || buddy_name.get(0).equalsIgnoreCase("blank"))
				{
					Toast.makeText(CommunicationComposeForCommunity.this, "No buddy list", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Collects user ids in the order they were checked; unchecking removes the id
					// again, so the list mirrors the current checkbox state.
					final ArrayList seletedItems=new ArrayList();
					new AlertDialog.Builder(CommunicationComposeForCommunity.this)
					.setTitle("Select List")
					.setMultiChoiceItems(items1, null,
							new DialogInterface.OnMultiChoiceClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialogInterface, int item,boolean select)
						{
							if(select)
							{
								seletedItems.add(buddy_user.get(item));
							}

							else if(seletedItems.contains(buddy_user.get(item)))
							{
								seletedItems.remove(buddy_user.get(item));
							}

						}
					})
					.setPositiveButton("Get It", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Turns the list's toString into a comma list: ids u1 and u2 print as
							// "[u1, u2]", and after the brackets and every space are removed the
							// box reads "u1,u2".
							to.setText(seletedItems.toString().replace("[", "").replace("]", "").replaceAll(" ",""));	
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
						}
					})
					.create().show();
				}
			}
		});

		// Opens the user-id search screen with request code 1; onActivityResult picks up its
		// "userids" result.
		userid.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{

				Intent i = new Intent(CommunicationComposeForCommunity.this, SearchUserId.class);
				startActivityForResult(i,1);
			}
		});


		delete.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				deleteAttachment();
			}
		});

		// Uploading happens in an external browser page keyed by user id and attachment id; when
		// the user comes back, onRestart asks the service what file is now attached.
		attach.setOnClickListener(new View.OnClickListener()
		{

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) 
			{
				// If WorkerTaskAttachId has not finished yet, attachId is still empty in this URL.
				Uri uri = Uri.parse("http://203.0.113.10:927/ProgramFiles/UploadedFileInformation/UploadAtt_App.aspx?userid=" + useridd + "&Attachid=" + attachId);
				Intent newIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(newIntent); 
			}
		});


		attach_label.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				deleteAttachment();
			}
		});

		// Reads the form, clears the attachment id when no file is shown, and sends the message in
		// the background if a connection is available.
		send.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{

				// Converts the message box's styled text to HTML, so any formatting in it is sent
				// as markup.
				messageToSend= Html.toHtml(new SpannableString(message_to_send.getText()));
				subject=subj.getText().toString();
				flashDate=flash_date.getText().toString(); 
				expiryDate=expiry_date.getText().toString();
				messageToSentId=to.getText().toString().trim();
				System.out.println("messageToSend++++++++++++" +messageToSend);

				System.out.println("subject++++++++++++" +subject);

				System.out.println("flashDate++++++++++++" +flashDate);

				System.out.println("expiryDate++++++++++++" +expiryDate);

				System.out.println("messageToSentId++++++++++++" +messageToSentId);

				System.out.println("AttachId++++++++++++" +attachId);

				System.out.println("messageSenderId++++++++++++" +StudentCode);
				// filepath is only filled by the attachment display call; while it is empty the
				// message goes out with a blank AttachId even if an id was fetched.
				if(filepath.length()<1)
				{
					attachId="";
				}	
				System.out.println("AttachId++++++++++++" +attachId);

				if(!cd.isConnectingToInternet())
				{
					Toast.makeText(CommunicationComposeForCommunity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				}
				else
				{
					new WorkerTaskSendMessage().execute();
				}					
			}
		});

		// The buddy list and attachment id fetches run separately from the recipient chain started
		// above, and they too are skipped when offline.
		if(!cd.isConnectingToInternet())
		{
			Toast.makeText(CommunicationComposeForCommunity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		}
		else
		{
			new WorkerTaskBuddyList().execute();

			new WorkerTaskAttachId().execute();
		}
	}


	/**
	 * Shows a multi-choice dialog whose labels come from the items field and whose values come
	 * from catg, matched by index, and writes the checked values into the "to" box as a
	 * comma-separated list. Call it only after pointing items at the labels that belong with catg.
	 */
	public void showDialog(final List<String> catg)
	{
		System.out.println("in parent++++++++++++++++");
		// Holds the values in the order they were checked; a value present more than once in catg
		// is removed only once on uncheck.
		final ArrayList seletedItems=new ArrayList();
		new AlertDialog.Builder(this).setTitle("Select List")
		.setMultiChoiceItems(items, null,
				new DialogInterface.OnMultiChoiceClickListener() 
		{
			// Re-pointed to catg on every click, so lookups always use the list passed to this
			// call.
			List<String> catg1=new ArrayList<String>();
			@Override
			public void onClick(DialogInterface dialogInterface, int item,boolean select)
			{
				catg1=catg;
				if(select)
				{
					seletedItems.add(catg1.get(item));
				}
				else if(seletedItems.contains(catg1.get(item)))
				{
					seletedItems.remove(catg1.get(item));
				}
			}
		})
		.setPositiveButton("Get It", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				// Joins the values: "[3A, 4B]" becomes "3A,4B"; only the comma-space separators
				// are removed, so spaces inside a value stay.
				to.setText(seletedItems.toString().replace("[", "").replace("]", "").replaceAll(", ",","));	
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		})
		.create().show();
	}

	/**
	 * Runs when the user returns to this screen, for example after the upload page, and refreshes
	 * the attachment label and delete icon from the server.
	 */
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		System.out.println("In restart");
		if(!cd.isConnectingToInternet())
		{
			Toast.makeText(CommunicationComposeForCommunity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		}
		else
		{
			new WorkerTaskAttachmentDisplay().execute();
		}
	}


	/**
	 * Request code 1 is the user-id search; its result string has its brackets and every space
	 * removed before it fills the "to" box.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,final Intent data) 
	{
		System.out.println("REQUEST CODE:"+requestCode);
		if(requestCode==1)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				userids = data.getStringExtra("userids");
				to.setText(userids.replace("[", "").replace("]", "").replaceAll(" ",""));
			}
		}
	}

	/**
	 * Asks for confirmation before deleting the shown attachment; the label text captured in abc
	 * is both shown in the prompt and sent as the file path to delete.
	 */
	public void deleteAttachment()
	{
		abc=attach_label.getText().toString();


		AlertDialog.Builder dialog = new AlertDialog.Builder(CommunicationComposeForCommunity.this);
		dialog.setTitle("DELETE");
		dialog.setMessage("Do You Want To Delete "+abc+"?");
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{

			@Override
			public void onClick(DialogInterface dialog, int which) 
			{

				if(!cd.isConnectingToInternet())
				{
					Toast.makeText(CommunicationComposeForCommunity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				}
				else
				{
					new WorkerTaskAttachmentDelete().execute();
				}

			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() 
		{

			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Sends the composed message. The service's first property is the outcome: "true", "false", or
	 * any other text, which is shown to the user as it is.
	 */
	private class WorkerTaskSendMessage extends AsyncTask<String, Void, String> 
	{
		String authenticated,exceptiontext,userid;

		@Override
		protected void onPreExecute() 
		{
			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it; the pd field is shared with the delete task.
			pd = ProgressDialog.show(CommunicationComposeForCommunity.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/SentMessageToCommunityBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SentMessageToCommunityBhavans";
			URL="http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("Subject",subject);
			request.addProperty("MessageTosend",messageToSend);
			request.addProperty("MessageToSentId",messageToSentId);
			request.addProperty("MessageSenderId",StudentCode);
			request.addProperty("FlashDate",flashDate);
			request.addProperty("ExpiryDate",expiryDate);
			// Asks the service to also keep a copy in the sender's sent folder; StudentCode from
			// preferences identifies the sender.
			request.addProperty("SaveInSentFolder","YES");
			request.addProperty("AttachId",attachId);
			request.addProperty("Technology","android");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 encode the request the way ASP.NET services expect.
			envelope.dotNet = true;

			//setting the envelope call with the request
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out .println("After HttpTransportSE");
				
				// Stored in the activity's result field, not a local, so it replaces whatever
				// SoapObject that field held.
				result=((SoapObject) envelope.bodyIn);
				System.out .println("After HttpTransportSE"+result);
				authenticated=result.getProperty(0).toString();

				System.out .println("authenticated--1--="+authenticated);

			}
			catch (Exception e) 
			{
				// Any failure, including a network or cast error, becomes the marker "exception",
				// which onPostExecute checks first.
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result)
		{
			pd.dismiss();
			// Result order: a failure dialog, then the success and failure messages, then the raw
			// server text for any other reply.
			if(authenticated.equals("exception"))
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder dialog = new AlertDialog.Builder(CommunicationComposeForCommunity.this);
				dialog.setTitle("Server Error");
				dialog.setMessage("Unable to connect to server, please contact the school.");

				dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface arg0,int arg1)
					{						
					}
				});
				dialog.show();
			}
			else if(authenticated.equalsIgnoreCase("true"))
			{
				System.out.println("inside Record Inserted Successfully");

				AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationComposeForCommunity.this);
				builder.setMessage("Message sent successfully");
				
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				builder.show();
			}
			else if(authenticated.equalsIgnoreCase("false"))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationComposeForCommunity.this);
				builder.setMessage("Message not sent successfully");

				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				builder.show();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(CommunicationComposeForCommunity.this);
				builder.setMessage(authenticated);

				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				builder.show();
			}
		}
	}


	/**
	 * Deletes the current attachment on the server and, unless the reply is "false" or the call
	 * failed, clears the label, the icon and the local attachment state.
	 */
	private class WorkerTaskAttachmentDelete extends AsyncTask<String, Void, String> 
	{
		String authenticated,exceptiontext,message;

		@Override
		protected void onPreExecute() 
		{
			pd = ProgressDialog.show(CommunicationComposeForCommunity.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/DeleteAttachment";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "DeleteAttachment";
			URL="http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";

			System.out.println("filepath+++++++++++++++"+filepath);
			System.out.println("attachid+++++++++++++++++++"+attachId);
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// The file name sent is the label text captured by deleteAttachment, not the filepath
			// field.
			request.addProperty("Filepath",abc);
			request.addProperty("UserId",useridd);
			request.addProperty("Attachid",attachId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			//setting the envelope call with the request
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out .println("After HttpTransportSE");
				SoapObject result=((SoapObject) envelope.bodyIn);
				System.out .println("After HttpTransportSE"+result);
				authenticated=result.getProperty(0).toString();

				System.out .println("authenticated--1--="+authenticated);
				System.out .println("messageeeeeeeeeeeeeee"+authenticated);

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

			// Any reply other than "exception" or "false" counts as a success.
			if(authenticated.equals("exception"))
			{
				System.out.println(exceptiontext);
				Toast.makeText(CommunicationComposeForCommunity.this.getApplicationContext(), "Unable to connect to server, please contact the school.", Toast.LENGTH_LONG).show();
			}
			else if(authenticated.equalsIgnoreCase("false"))
			{
				Toast.makeText(CommunicationComposeForCommunity.this.getApplicationContext(), "Attachment not deleted", Toast.LENGTH_LONG).show();
			}
			else
			{
				// Clearing attachId and filepath here means a later send carries no attachment.
				Toast.makeText(CommunicationComposeForCommunity.this.getApplicationContext(), "Attachment deleted", Toast.LENGTH_LONG).show();
				delete.setVisibility(View.GONE);
				attach_label.setText("");
				attachId="";
				filepath="";
				filepathurl="";
			}
		}
	}

	/**
	 * Fetches the file currently attached for this user and id, then shows or hides the label and
	 * delete icon. It shows no progress dialog.
	 */
	private class WorkerTaskAttachmentDisplay extends AsyncTask<String, Void, String> 
	{
		String authenticated,exceptiontext,userid;
		/**
		 * Starts as an empty string, so when the reply has no rows neither branch in onPostExecute
		 * changes visibility.
		 */
		String BlankTest=new String();

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/AttachmentDisplay_Get";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AttachmentDisplay_Get";
			URL="http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			request.addProperty("UserId",useridd);
			request.addProperty("Attachid",attachId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			//setting the envelope call with the request
			envelope.setOutputSoapObject(request);
			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result=(SoapObject) envelope.getResponse();
				// Each row overwrites the same fields, so after the loop the values describe the
				// last row only.
				count=result.getPropertyCount();
				System.out.println("Count........."+count);
				for(int i=0;i<count;i++)
				{
					soapObject=(SoapObject) result.getProperty(i);
					userid=soapObject.getProperty("UserId").toString();
					filepath=soapObject.getProperty("FilePath").toString();
					BlankTest=soapObject.getProperty("FilePath").toString();
					filepathurl=soapObject.getProperty("FilePathUrl").toString();
				}
				System.out.println("filepthh+++++++++++++++++++++"+filepath);
				System.out.println("filepath(name of image)++++++++++++++++++++"+filepath);
				System.out.println("filepathurl++++++++++++++++++++"+filepathurl);
			} 
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPreExecute() 
		{

		}
		@Override
		protected void onPostExecute(String result) 
		{   
			// authenticated stays null on success, so the constant-first equals is needed to avoid
			// a null dereference here.
			if("exception".equals(authenticated))
			{
				System.out.println(exceptiontext);
				Toast.makeText(CommunicationComposeForCommunity.this, "Unable to connect to server, please contact the school.", Toast.LENGTH_LONG).show();
				return;
			}
			attach_label.setText(filepath);
			// A file path of "blank" is the service's way of saying nothing is attached; that text
			// is still written into the label before the label is hidden.
			if(BlankTest.equalsIgnoreCase("blank"))
			{
				attach_label.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
			}
			else if(filepath.length()>0)
			{
				delete.setVisibility(View.VISIBLE);
				attach_label.setVisibility(View.VISIBLE);
			}
		}
	}	



	/**
	 * Fetches the attachment id used by the upload page and by the other attachment calls.
	 */
	private class WorkerTaskAttachId extends AsyncTask<String, Void, String> 
	{
		String authenticated,exceptiontext;



		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/AttachIdGet";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AttachIdGet";
			URL="http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			//setting the envelope call with the request
			envelope.setOutputSoapObject(request);
			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result=(SoapObject) envelope.getResponse();
				count=result.getPropertyCount();
				System.out.println("Count........."+count);

				// When several rows come back, the last row's AttachId is kept.
				for(int i=0;i<count;i++)
				{
					soapObject=(SoapObject) result.getProperty(i);
					attachId= soapObject.getProperty("AttachId").toString();
				}
				System.out.println("Attachmentid++++++++++++++++"+attachId);
			} 
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPreExecute() 
		{

		}
		@Override
		protected void onPostExecute(String result) 
		{   

			// Only a failure is reported; on success the new attachId is simply left in the field.
			if("exception".equals(authenticated))
			{
				System.out.println(exceptiontext);
				Toast.makeText(CommunicationComposeForCommunity.this, "Unable to connect to server, please contact the school.", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Fetches this user's buddy list as two parallel lists, names for display and user ids for the
	 * "to" box.
	 */
	private class WorkerTaskBuddyList extends AsyncTask<String, Void, String> 
	{
		String authenticated,exceptiontext;



		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/GetDetailsBuddyListBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDetailsBuddyListBhavans";
			URL="http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			// The parameter name says faculty, but the value sent is the signed-in user's id,
			// whatever the user's category.
			request.addProperty("FacUserId",useridd);


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			//setting the envelope call with the request
			envelope.setOutputSoapObject(request);
			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result=(SoapObject) envelope.getResponse();
				count=result.getPropertyCount();
				System.out.println("Count........."+count);
				// Both lists are rebuilt from scratch on each run and filled together, so index i
				// in one matches index i in the other.
				buddy_name=new ArrayList<String>();
				buddy_user=new ArrayList<String>();

				for(int i=0;i<count;i++)
				{
					soapObject=(SoapObject) result.getProperty(i);
					buddy_name.add(soapObject.getProperty("BuddyName").toString());
					buddy_user.add(soapObject.getProperty("BuddyUser").toString());

				}
				System.out.println("Buddy name+++++++++++++++++++++++"+buddy_name);
				System.out.println("Buddy user+++++++++++++++++++++++"+buddy_user);
				// The labels array is set only after the loop completes; a failure earlier leaves
				// items1 null, which the list button treats as "No buddy list".
				String[] mStringArray = new String[buddy_name.size()];
				items1= buddy_name.toArray(mStringArray);
				System.out.println("item leength+++++++++++++++++++++++"+items1[2]);


			} 
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPreExecute() 
		{

		}
		/**
		 * Failures are recorded but not reported; the list button's null check covers that case.
		 */
		@Override
		protected void onPostExecute(String result) 
		{   

		}
	}





	/**
	 * First link of the recipient chain: fetches parent class sections, then starts the student
	 * fetch if the device is still online.
	 */
	private class WorkerTaskCategoryListForParent extends AsyncTask<String, Void, String> 
	{
		String authenticated,exceptiontext;


		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessageParentStudentBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ClassDetailsMessageParentStudentBhavans";
			URL="http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
			System.out.println("TYpe+++++++++++++++++++++"+type);
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The same service method serves parents and students; "p" selects parents and the
			// student task sends "s".
			request.addProperty("ShowType","p");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			//setting the envelope call with the request
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result=(SoapObject) envelope.getResponse();
				count=result.getPropertyCount();
				System.out.println("Count........."+count);
				// Labels and values are built from one list, so showDialog shows and adds the same
				// class-section text.
				classSectionName_p=new ArrayList<String>();
				for(int i=0;i<count;i++)
				{
					soapObject=(SoapObject) result.getProperty(i);
					classSectionName_p.add(soapObject.getProperty("ClassSectionName").toString());
				}
				String[] mStringArray = new String[classSectionName_p.size()];
				items_p= classSectionName_p.toArray(mStringArray);

			} 
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) 
		{  

			// The next fetch starts even when this one failed, so a server error here does not
			// stop the remaining lists from loading.
			if(!cd.isConnectingToInternet())
			{
				Toast.makeText(CommunicationComposeForCommunity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			}
			else
			{

				new WorkerTaskCategoryListForStudent().execute();
			}

			for(int i =0;items_p!=null && i<items_p.length;i++)
			{

				System.out.println("parent:"+items_p[i]);
			}

		}
	}


	/**
	 * Second link of the chain: fetches student class sections, then starts the administrator
	 * fetch.
	 */
	private class WorkerTaskCategoryListForStudent extends AsyncTask<String, Void, String> 
	{
		String authenticated,exceptiontext;


		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessageParentStudentBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ClassDetailsMessageParentStudentBhavans";
			URL="http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
			System.out.println("TYpe+++++++++++++++++++++"+type);
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// "s" picks the student version of the shared class-details method.
			request.addProperty("ShowType","s");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			//setting the envelope call with the request
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result=(SoapObject) envelope.getResponse();
				count=result.getPropertyCount();
				System.out.println("Count........."+count);
				classSectionName_s=new ArrayList<String>();

				for(int i=0;i<count;i++)
				{
					soapObject=(SoapObject) result.getProperty(i);
					classSectionName_s.add(soapObject.getProperty("ClassSectionName").toString());
				}
				String[] mStringArray = new String[classSectionName_s.size()];
				items_s= classSectionName_s.toArray(mStringArray);

			} 
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) 
		{ 
			// A lost connection at this point leaves the admin, faculty, all and alumni lists
			// unloaded.
			if(!cd.isConnectingToInternet())
			{
				Toast.makeText(CommunicationComposeForCommunity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();

			}
			else
			{
				new WorkerTaskCategoryListForAdmin().execute();
			}

			for(int i =0;items_s!=null && i<items_s.length;i++)
			{

				System.out.println("student:"+items_s[i]);
			}

		}
	}

	/**
	 * Third link of the chain: fetches administrators as one comma-separated string, keeps full
	 * entries as values, shortens two of them for display, then starts the faculty fetch.
	 */
	private class WorkerTaskCategoryListForAdmin extends AsyncTask<String, Void, String> 
	{
		String authenticated,exceptiontext;
		String adminName;


		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			URL="http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("Type","admin");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			//setting the envelope call with the request
			envelope.setOutputSoapObject(request);

			adminName=new String();
			// Created before the call so that showDialog gets an empty list instead of null when
			// the request fails.
			admin_name_list=new ArrayList<String>();

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out .println("After HttpTransportSE");
				SoapObject result=((SoapObject) envelope.bodyIn);
				System.out.println("After HttpTransportSE"+result);

				adminName=result.getProperty(0).toString();

				System.out .println("adminName----="+adminName);
				
				// The reply is a single comma-separated string, so every name becomes one array
				// entry.
				admin_name=adminName.split(",");
				
				// Wraps admin_name as a fixed-size list; the trimmed display array is a separate
				// split made in onPostExecute.
				admin_name_list= Arrays.asList(admin_name);
			}
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}
			return authenticated;
		}
		
		@Override
		protected void onPreExecute() 
		{

		}
		@Override
		protected void onPostExecute(String result) 
		{ 
			// Splits again to get an array separate from the value list, so shortening labels
			// leaves the values added to the box unchanged.
			admin_name1 = adminName.split(",");
			
			// keep only the text before the " (" of the first two entries
			for(int i=0;i<2 && i<admin_name1.length;i++)
			{
				// Example: "Name (Role)" has "(" at index 5, and substring(0, 4) leaves "Name",
				// which drops the space too; an entry that begins with "(" or has no "(" is left
				// as it is.
				if(admin_name1[i].indexOf("(")>0)
					admin_name1[i] = admin_name1[i].substring(0,admin_name1[i].indexOf("(")-1);
				System.out .println("Admin name"+(i+1)+"+++++++++++++++++"+admin_name1[i]);
			}
			// Starts the faculty fetch only after the admin arrays are built.
			if(!cd.isConnectingToInternet())
			{
				Toast.makeText(CommunicationComposeForCommunity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			}
			else
			{				
				new WorkerTaskCategoryListForFaculty().execute();
			}
		}
	}


	/**
	 * Fourth link of the chain: fetches faculty names for the labels, fills the value list with
	 * three fixed entries, then starts the "all" fetch.
	 */
	private class WorkerTaskCategoryListForFaculty extends AsyncTask<String, Void, String> 
	{
		String authenticated,exceptiontext;
		String facultyName;

		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			URL="http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("Type","faculty");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			//setting the envelope call with the request
			envelope.setOutputSoapObject(request);

			facultyName=new String();
			// Built empty here and filled only in onPostExecute, so the faculty values are the
			// fixed entries, not the server names.
			faculty_name_list=new ArrayList<String>();
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out .println("After HttpTransportSE");
				SoapObject result=((SoapObject) envelope.bodyIn);
				System.out.println("After HttpTransportSE"+result);

				facultyName=result.getProperty(0).toString();

				System.out .println("facultyName----="+facultyName);

				// These split names become the faculty dialog labels; each checked index picks the
				// value at the same position in faculty_name_list.
				faculty_name=facultyName.split(",");
				
			}
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPreExecute() 
		{

		}
		@Override
		protected void onPostExecute(String result) 
		{ 
			// Adds to the list created in doInBackground, so the three entries appear once per run
			// of this task.
			faculty_name_list.add("Faculty");
			faculty_name_list.add("Junior");
			faculty_name_list.add("Senior");
			if(!cd.isConnectingToInternet())
			{
				Toast.makeText(CommunicationComposeForCommunity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			}
			else
			{				
				new WorkerTaskCategoryListForAll().execute();
			}
		}
	}

	/**
	 * Fifth link of the chain: fetches everyone as one comma-separated string, then starts the
	 * alumni fetch.
	 */
	private class WorkerTaskCategoryListForAll extends AsyncTask<String, Void, String> 
	{
		String authenticated,exceptiontext;
		String nameForAll;


		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			URL="http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("Type","all");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			//setting the envelope call with the request
			envelope.setOutputSoapObject(request);

			nameForAll=new String();

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out .println("After HttpTransportSE");
				SoapObject result=((SoapObject) envelope.bodyIn);
				System.out.println("After HttpTransportSE"+result);

				nameForAll=result.getProperty(0).toString();

				System.out .println("nameForAll----="+nameForAll);

				// Only the first entry of this array is used, when "All" is chosen in the spinner.
				name_all=nameForAll.split(",");

			}
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPreExecute() 
		{

		}
		@Override
		protected void onPostExecute(String result) 
		{ 
			if(!cd.isConnectingToInternet())
			{
				Toast.makeText(CommunicationComposeForCommunity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			}
			else
			{                
				new WorkerTaskCategoryListForAlumni().execute();
			}
		}
	}

	/**
	 * Last link of the chain: fetches alumni as a comma-separated string and marks the empty case
	 * for the spinner handler.
	 */
	private class WorkerTaskCategoryListForAlumni extends AsyncTask<String, Void, String> 
	{
		String authenticated,exceptiontext;
		String alumniName;


		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ClassDetailsMessagePrincipalAdminFacultyAllBhavans";
			URL="http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("Type","alumni");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			//setting the envelope call with the request
			envelope.setOutputSoapObject(request);

			alumniName=new String();
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out .println("After HttpTransportSE");
				SoapObject result=((SoapObject) envelope.bodyIn);
				System.out.println("After HttpTransportSE"+result);

				alumniName=result.getProperty(0).toString();

				System.out .println("alumniName----="+alumniName);

				alumni_name=alumniName.split(",");


			}
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in monthwise"+e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPreExecute() 
		{

		}

		@Override
		protected void onPostExecute(String result) 
		{ 
			// "anyType{}" is the text ksoap2 produces for an empty value; the first entry is
			// swapped for the message that the Alumni branch checks for, so the user sees a notice
			// instead of a dialog.
			if(alumniName.equals("anyType{}"))
			{
				alumni_name[0]="No alumni available";
			}
		}
	}
}
