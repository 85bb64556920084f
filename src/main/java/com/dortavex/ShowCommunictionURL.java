/*
 * Shows one communication message, picked by the message id in the launching intent. The header
 * fields go into text views and the HTML body into a web view. onCreate first shows any copy
 * cached in URLDataBaseManager, then, when online, runs one of two SOAP background tasks chosen by
 * PROJType. Each task fills shared activity fields (sender, subject, body, attachment path and
 * name arrays) in doInBackground, then renders them, builds attachment controls and replaces the
 * cached copy in onPostExecute. Tapping an attachment stores its URL and name in select_filepath
 * and select_name, asks for storage permission where the platform needs it, and
 * DownloadFileFromURL saves the file behind a progress dialog.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity implements the permission-result callback itself, so the storage request made in
 * requestPermission comes back to onRequestPermissionsResult in this class.
 */
public class ShowCommunictionURL extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback

{
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; a
	 * result carrying any other code starts nothing.
	 */
	private static final int REQUEST_WRITE_PERMISSION = 786;
	/**
	 * Created in onCreateDialog and updated by DownloadFileFromURL.onProgressUpdate, so it exists
	 * only after showDialog(progress_bar_type) has run once.
	 */
	private ProgressDialog pDialog;
	ImageView  download;

	public static SharedPreferences.Editor Ed;
	ProgressDialog pd;
	/**
	 * Dialog id handed to showDialog and dismissDialog; onCreateDialog builds the download
	 * progress dialog for this id and returns null for any other.
	 */
	public static final int progress_bar_type = 0; 

	/**
	 * Static SOAP settings shared by both worker tasks; each task assigns all four at the start of
	 * doInBackground before building its request.
	 */
	private static String SOAP_ACTION ;
    private static String NAMESPACE;
    private static String METHOD_NAME;
    private static String URL;

	String fName,lName,mobileNum,SchId,schoolname,category,memberType;
	public static String name;
	public static String email;
	public static String mobilenum;

	 Boolean GCMPageStatus;
	 Boolean loginStatus;
	 String membertype;
	 LinearLayout newlayout,attatchlayout;
	 String filename;
	 static CommunicationDataBaseManager dataBaseMan;

	 String firstName;
	 String lastName;
	 String ClassName;
	 String WeekStartDay;
	 String WeekEnd1;
	 String WeekEnd2;
	 String WeekEnd3;
	 Button reply_btn,news,downlink;
	 TextView tv1;
	 TextView tv2;
	 static URLDataBaseManager dataBase;
	 TextView head;
	 ImageView Lout;
	 static String regId;
	 /**
	  * Message id taken from the "StrMsg" extra; it is sent to the service as "MId", passed to the
	  * reply screens as "msgid" and stored with the cached copy.
	  */
	 public static String StrURL;
	 AsyncTask<Void, Void, Void> mRegisterTask;
	ConnectionDetector cd;
	 AlertDialogManager alert = new AlertDialogManager();
	 
	 Button mReplyBtn,mForwardBtn;
	 ImageView exitBtn;
	 
	 static boolean active2;
	 String PROJType;
	 String AttachType;
	 TextView txtdate,txtfrom,txtsub;
	 WebView showmessage;
	 
	 WorkerTask4Dotnet worker;
		 WorkerTask4ASP workerasp;
	 /**
	  * Fields of the fetched message, written by the worker tasks on their background thread and
	  * read in onPostExecute and the reply and forward handlers; they stay null until a worker
	  * task assigns them.
	  */
	 String FlashDate,SenderName,Subject,SenderID,Body,FilePath,FileName;
	 SoapObject result,soapObject;
	 String StudentCode;
	 ListView list;
	    private Handler myHandler = new Handler();
	    private static int myProgress;
	     private ProgressBar progressBar;
	    String select_filepath,select_name;
	    int totalSMS=0,firstIndex=1,lastIndex=5;
	    String StdCode="",StdClass="",Stdrollno="";
	    LinearLayout reply_btn_layout;
	    LinearLayout reply_btn_layout1;
	   /**
	    * Property count of the last SOAP response; each worker task sets it and sizes
	    * separated_name from it before reading records.
	    */
	   int count=0;
	   String notificationStatus="";
	   /**
	    * Parallel arrays: index i of separated_path is an attachment URL and index i of
	    * separated_name is its file name, both split from "~"-joined strings. separated_path
	    * starts as ten empty slots and is replaced only when a record carries a file path.
	    */
	   String[] separated_name,separated_path=new String[10],fileshow=new String[50];
	    String[] separated_namepath;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 // The no-title feature has to be requested before setContentView; Android rejects window
		 // features requested after content is set.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 setContentView(R.layout.showcommunicationsurl);
		
		 System.out.println("inside shownewsurl");

		 System.out.println("before imgbtn");


		 tv1=(TextView)findViewById(R.id.textView1);
		 tv2=(TextView)findViewById(R.id.textView2);
		 reply_btn=(Button)findViewById(R.id.reply_btn);
		 
		 head=(TextView)findViewById(R.id.head_time);
		 txtdate=(TextView)findViewById(R.id.txt_date);
		 txtfrom=(TextView)findViewById(R.id.txt_from);
		 txtsub=(TextView)findViewById(R.id.txt_sub);
		 newlayout=(LinearLayout)findViewById(R.id.laynew);
		 attatchlayout=(LinearLayout)findViewById(R.id.lay_attatchment);
		 mReplyBtn=(Button)findViewById(R.id.reply_btn1);
		 mForwardBtn=(Button)findViewById(R.id.forward_btn1);
		 
		 showmessage=(WebView)findViewById(R.id.webView1);
		 WebSettings webSettings = showmessage.getSettings();
			// The message body is loaded into this web view as HTML, with JavaScript turned on.
			webSettings.setJavaScriptEnabled(true);
		 download=(ImageView)findViewById(R.id.down);
		 
		 reply_btn_layout=(LinearLayout)findViewById(R.id.reply_btn_layout);
		 reply_btn_layout1=(LinearLayout)findViewById(R.id.reply_btn_layout1);
		 
		 
		 // Without extras, StrURL, PROJType, AttachType and notificationStatus all stay null.
		 Bundle b1 = getIntent().getExtras();
		 if (b1 != null) {
			 
			 StrURL = b1.getString("StrMsg");
			 PROJType = b1.getString("PROJType");;
			 AttachType = b1.getString("AttachType");;
			 notificationStatus=b1.getString("notificationStatus");
		}	

		 // Profile fields are read only when the "login" flag is true; otherwise the names, SchId
		 // and StudentCode keep their null defaults.
		 Home.sp1 = getSharedPreferences("Login", 0);
			  loginStatus = Home.sp1.getBoolean("login", false);
			  
			  if(loginStatus)
				{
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

					  System.out.println("sssssssssssssssssscccccccode="+StudentCode);
					  System.out.println("ssssssssssssssssssIDDDDDDDDDDDD="+SchId); 
				}
			  
			  // Calling equals on the literal keeps a null SchId from throwing; it simply fails
			  // both tests and the row is hidden. The first reply row shows only for SchId "60" or
			  // "48".
			  if("60".equals(SchId)||"48".equals(SchId))
			  {
				  reply_btn_layout.setVisibility(LinearLayout.VISIBLE);
			  }
				else {
					reply_btn_layout.setVisibility(LinearLayout.GONE);

				}
			  
			  // The second reply row is shown only for SchId "92".
			  if("92".equals(SchId))
			  {
				  reply_btn_layout1.setVisibility(LinearLayout.VISIBLE);

			  }
			  else
			  {
				  reply_btn_layout1.setVisibility(LinearLayout.GONE);

			  }
		 
			  System.out.println("AttachTypeAttachType="+AttachType);
			  // The attachment area stays hidden until a worker task finds AttachType equal to
			  // "Yes" and builds its controls.
			  attatchlayout.setVisibility(LinearLayout.INVISIBLE);
			
			 
{
			
			
			 // Exit returns result code 100 to the caller before closing.
			 exitBtn=(ImageView)findViewById(R.id.imageView1);
					
					exitBtn.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
   					     setResult(100);
   					     
						   System.out.println("inside imgbtn");
							finish();
						}
					});
				}
			 
			 System.out.println("after imgbtn");
			 
			 
			 mReplyBtn.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						// cd is assigned further down in onCreate, before any click can be
						// delivered, so this check runs on the same ConnectionDetector.
						if(!cd.isConnectingToInternet())
						{
							Toast.makeText(ShowCommunictionURL.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
						}
						
						else
						{
							
			// The subject goes through unchanged here, with the file name and message id, and no
			// result is requested back.
			Intent it=new Intent(ShowCommunictionURL.this,CommunicationReplyForBhavans.class);
							
							it.putExtra("subject", Subject);
							it.putExtra("sender", SenderName);
							
							it.putExtra("senderid", SenderID);
							
							it.putExtra("fileName", FileName);
						       it.putExtra("body", Body);
						       it.putExtra("msgid", StrURL);
						   	
							startActivity(it);
							
						}
							
					}});
			 
			 
			 mForwardBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						
						if(!cd.isConnectingToInternet())
						{
							Toast.makeText(ShowCommunictionURL.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
						}
						
						else
						{
							// A chooser with two entries; picking one starts the matching forward
							// screen with subject, sender, body, file name and date.
							AlertDialog.Builder builder3 = new AlertDialog.Builder(ShowCommunictionURL.this);
												
							final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ShowCommunictionURL.this, R.layout.list_dialog1);
							arrayAdapter.add("Community");
							arrayAdapter.add("Individual");
							builder3.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

							       @Override
							       public void onClick(DialogInterface arg0, int arg1) {
								 
							            String strBtnName = arrayAdapter.getItem(arg1);
							            
							            // Both names are tested separately on the tapped adapter
							            // text; only one can match a given row.
							            if (strBtnName.equalsIgnoreCase("Individual"))
							   		 {
							            	
							            	Intent i=new Intent(ShowCommunictionURL.this,CommunicationForwordForIndividualBhavans.class);
										
											  i.putExtra("subject", Subject);
										      i.putExtra("sender", SenderName);
										      i.putExtra("body", Body);
										      i.putExtra("fileName", FileName);
										      i.putExtra("date", FlashDate);
										   	
											startActivity(i);
							            }
							            
							            if (strBtnName.equalsIgnoreCase("Community"))
								   		 {
								            	
								            	Intent i1=new Intent(ShowCommunictionURL.this,CommunicationForwordForCommunityBhavans.class);
											
												  i1.putExtra("subject", Subject);
											      i1.putExtra("sender", SenderName);
											      i1.putExtra("body", Body);
											      i1.putExtra("fileName", FileName);
											      i1.putExtra("date", FlashDate);
											   	
												startActivity(i1);
								            }
							       }
							});
							AlertDialog dialog2 = builder3.create();
							 
							// With BOTTOM|RIGHT gravity, x and y are offsets from the right and
							// bottom edges: 10 and 1200 pixels.
							WindowManager.LayoutParams wmlp = dialog2.getWindow().getAttributes();
							wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
							wmlp.x = 10;
							wmlp.y = 1200;
				
						dialog2.show();

						// The window is sized to 350 by 300 pixels once the dialog is showing.
						dialog2.getWindow().setLayout(350, 300);

						
						 dialog2.setCanceledOnTouchOutside(true);
						
						}
					}
				});
			 
			 reply_btn.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
				if(!cd.isConnectingToInternet())
				{
					Toast.makeText(ShowCommunictionURL.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				}
				
				else
				{
							// This reply screen gets the subject prefixed with "Re- " and is
							// started for result, so onActivityResult can pass its 100 or 200 back
							// up and close this screen too.
							Intent i=new Intent(ShowCommunictionURL.this,CommunicationReply.class);
							
							i.putExtra("subject", "Re- "+Subject);
							i.putExtra("sendername", SenderName);
							i.putExtra("senderid", SenderID);
							
							i.putExtra("msgbody", Body);
							i.putExtra("msgid", StrURL);
						
							startActivityForResult(i,100);
							
						}
							
					}});
			
			 Lout=(ImageView)findViewById(R.id.imageView2);

			 Lout.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						// The logout confirmation cannot be dismissed with back; only OK or Cancel
						// closes it.
						AlertDialog.Builder builder = new AlertDialog.Builder(ShowCommunictionURL.this);
						
						builder.setMessage(R.string.logouttext);
						builder.setCancelable(false).setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										IndexPage indexPage = new IndexPage();
										  // The argument is a random double in the range 1 to just
										  // under 1001, turned into a string such as "523.7…".
										  indexPage.new WorkerTaskAndroidUserdetails_FCM().execute(String.valueOf(Math.random()*1000+1));
										
										// The logout flag is written into Home.splogin, a separate
										// preference file from the "Login" one cleared below.
										Ed =Home.splogin.edit();
										
										Ed.putString("logout_status", "false");
										Ed.commit();
										
										// closes the calling pages as well
										 setResult(200);
										 System.out.println("loginStatus LOGOUT if"+loginStatus);
										
										 System.out.println("Inside login loginStatus"+loginStatus);
										 
										 // Each put records a null for one key, but clear()
										 // empties the whole "Login" file on commit, so no key
										 // remains afterwards, including keys not listed here.
										 SharedPreferences preferencesins = getSharedPreferences("Login", 0);
											
										  SharedPreferences.Editor editins = preferencesins.edit();
										  
										  editins.putString("pwd", null);
											editins.putString("usrname", null);
											editins.putString("sch", null); 
											editins.putString("SchId", null);
											editins.putBoolean("login", false);
											editins.putString("fName", null);
											editins.putString("lName", null);

											editins.putString("mobilenum", null);
											editins.putString("category", null);
											editins.putString("ClassName", null); 
											
											editins.putString("WeekStartDay", null);
											editins.putString("WeekEnd1", null);
											editins.putString("WeekEnd2", null);
											editins.putString("WeekEnd3", null);
											editins.putString("TotalChild", null);
											editins.putString("StudentRollno", null);
											editins.putString("feebillstatus", null);
											editins.putString("alertstatus", null);
											editins.putString("MsgToSchstatus", null); 
										  editins.clear();
										  editins.commit(); 
									        // Home keeps the username and password in statics, so
									        // they are nulled separately from the preferences.
									        Home.usr1 = null;
									        Home.pass1 = null; 
									        System.out.println("before finish" + Home.usr1);

										// After finishing, Home starts with NEW_TASK and
										// CLEAR_TASK, which removes every other activity in the
										// task and leaves Home as its only screen.
										finish();
										
										
										Intent it = new Intent(getApplicationContext(),
												Home.class);
										it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(it);

									}
								})
								.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										});
						builder.create().show();
					}
				});	
    			
			 
			 // The cache is read in both branches below: selectCOMM returns the stored fields as a
			 // list and Selecttime the stored update time.
			 dataBase=new URLDataBaseManager(getApplicationContext());
     		 
			 // String concatenation turns a null first or last name into the text "null".
			 String str="Welcome".toUpperCase()+" "+firstName+" "+lastName;
     		
     		tv1.setText(str);
     		tv2.setText(schoolname);
     		
     		System.out.println("schoolname=" + schoolname);
     		
     	    		// cd is first assigned here; the click handlers above read it only after
     	    		// onCreate has returned.
     	    		cd = new ConnectionDetector(getApplicationContext());
     		 	
     		if(!cd.isConnectingToInternet())
     		{
     			Toast.makeText(ShowCommunictionURL.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
     			System.out.println("internet is not connected");
     			// Offline, only the cache can be shown and no worker task is started.
     			attatchlayout.setVisibility(LinearLayout.INVISIBLE);
     			ArrayList<String> mylistnofileatc = new ArrayList<String>();
     			mylistnofileatc=dataBase.selectCOMM();
     		
     				String listtime=(dataBase.Selecttime());
     				System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
     				// With no cache and no network there is nothing to show, so the header says so
     				// and a non-cancelable dialog closes the screen on OK.
     				if(mylistnofileatc.size()==0)
     				{
     					head.setText("Internet is not connected");
     		System.out.println("mylist.size()()()()()=" + mylistnofileatc.size());
 				AlertDialog.Builder builder = new AlertDialog.Builder(ShowCommunictionURL.this);
 				builder.setMessage("Please check your internet connection.");
 				builder.setCancelable(false).setPositiveButton("Ok",
 						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
 						});
 				builder.show();
     				}
     				else{
     					
     					// The first four cached entries fill the date, sender and subject views
     					// and the web view body.
     					head.setText("Last Update "+listtime);
     					txtdate.setText(mylistnofileatc.get(0));
     	        	   txtfrom.setText(mylistnofileatc.get(1));
     	        	   txtsub.setText(mylistnofileatc.get(2));

     	        	   String announcementcommunication=((mylistnofileatc.get(3)));
     	        		     	        		  	   
     	        		// An empty base URL and history URL load the cached body as standalone
     	        		// HTML.
     	        		showmessage.loadDataWithBaseURL("", announcementcommunication, "text/html", "UTF-8", "");
     				}
     		}
     		else {
     			System.out.println("internet connected");
     			ArrayList<String> mylist = new ArrayList<String>();
     	         mylist=dataBase.selectCOMM();
     	         System.out.println("data="+mylist);
     	     	String listtime=(dataBase.Selecttime());
     	         
     	        // Online with a cached copy, that copy is shown at once, then a worker task
     	        // fetches the current version and replaces it.
     	        if(mylist.size()>0){
     	        	
     	        	System.out.println("inside if");
     	        	  
     	        	head.setText("Last Update "+listtime);
		System.out.println("mylist.size()()()()()=" + mylist.size());
		txtdate.setText(mylist.get(0));
	   txtfrom.setText(mylist.get(1));
	   txtsub.setText(mylist.get(2));

	   String announcementcommunication=((mylist.get(3)));
	        	 		     	        		  	   
		showmessage.loadDataWithBaseURL("", announcementcommunication, "text/html", "UTF-8", "");
		
		
		// The progress bar is hidden again in whichever worker's onPostExecute runs.
		myProgress = 0;
		progressBar = (ProgressBar) findViewById(R.id.myProgress);
		progressBar.setVisibility(View.VISIBLE);
		
		
		// "asp" selects the task that also sends MemberCode; any other PROJType selects the DotNet
		// task.
		if(PROJType.equals("asp"))
		{
			workerasp = new WorkerTask4ASP();
			workerasp.execute();
		}
		else
		{
			worker = new WorkerTask4Dotnet();
	        worker.execute();
		}
    	        }
    	         else {
    	        	 
    	        	 // With no cached copy there is no stored time, so the header shows today's
    	        	 // date. Calendar.MONTH counts from zero, hence the increment: January gives 0
    	        	 // and prints as 1.
    	        	 Calendar c = Calendar.getInstance(); 
   		          int date=c.get(Calendar.DAY_OF_MONTH);
   		    	      int month=c.get(Calendar.MONTH);
   		           System.out.println("month = "+month);
   		    	      month++;
   		          int year=c.get(Calendar.YEAR);
   		          
   				  String formattedDate = date + "/" + month + "/" + year;
    	        	 
    	        	 head.setText("Last Update "+formattedDate);

    	        	 System.out.println("inside else of internet is connected");

     	   			System.out.println("PROJTypePROJType="+PROJType);
    	        	
    	        	 myProgress = 0;
    	     		progressBar = (ProgressBar) findViewById(R.id.myProgress);
    	     		progressBar.setVisibility(View.VISIBLE);
    	     		
    	     		if(PROJType.equals("asp"))
    	    		{
    	     			workerasp = new WorkerTask4ASP();
    	     			workerasp.execute();
    	    		}
    	    		else
    	    		{
    	    			worker = new WorkerTask4Dotnet();
    	    	        worker.execute();
    	    		}
    	         }
     		}
     	}
	
	
	/**
	 * Opens a dialog listing every attachment name for a message with several files; each row's
	 * download icon starts a download of that file.
	 */
	private void showPopUp() {
		
		 ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		 ListView jobList;
		 HashMap<String, String> map = new HashMap<String, String>();
		 
		 System.out.println("inside showpopup");
		 
		 AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		     LayoutInflater inflater = getLayoutInflater();
		     View dialogView = inflater.inflate(R.layout.communicationurlprompts, null);
		     dialogBuilder.setView(dialogView);

		    final AlertDialog alertDialog = dialogBuilder.create();
		    alertDialog.show();
		    
		     jobList = (ListView)dialogView.findViewById(R.id.mylist);
		    
		     final ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>();

		     System.out.println("inside showpopup1111");
		     // Rows follow separated_path's length and read separated_name at the same index,
		     // relying on both arrays coming from the same "~" split; "u1~u2~u3" gives three rows.
		     for(int i=0;i<separated_path.length;i++)
		     {
		    	 System.out.println("inside fr");
		    	 
		         map.put("name", separated_name[i]);
		         map.put("to", "");
		         mylist1.add(map);
		         // A fresh map is made after each add so every row keeps its own name; reusing one
		         // map would leave all rows showing the last entry.
		         map = new HashMap<String, String>();
		    
		     }
		     
		     SimpleAdapter mSchedule = new SimpleAdapter(this, mylist1, R.layout.communicationlist, new String[] {"name", "to"}, new int[] {R.id.column1, R.id.down}) 
	         {
	                 // The click listener is attached each time a row view is produced, recycled
	                 // views included, so the icon always resolves the row it sits in.
	                 public View getView(int position, View convertView, ViewGroup parent)
	                 {
	                 View view = super.getView(position, convertView, parent);
	                        
	                 ImageView buttonCall = (ImageView) view.findViewById(R.id.down);
	                 buttonCall.setOnClickListener(new View.OnClickListener() 
	                        {
                                @Override
                                public void onClick(View v) 
                                {
             							 // getPositionForView gives the row index of the tapped
             							 // icon, which indexes both parallel arrays.
             							 select_filepath=separated_path[jobList.getPositionForView(v)];
             							 
             							 System.out.println("select_filepathselect_filepath="+select_filepath);
             							
             							select_name=separated_name[jobList.getPositionForView(v)];
             							 
             							 System.out.println("select_nameselect_nam**************e="+select_name);
                                        // The chosen URL and name are stored in fields before this
                                        // call, because the download task reads them from there.
                                        requestPermission();
                                	}
            });
	        	       return view;
	        	    }
	        	};
	        	   
		     jobList.setAdapter(mSchedule);	
	}

/**
 * On API 23 and above the download waits for the permission result; below that it starts straight
 * away.
 */
private void requestPermission() {
		if (Build.VERSION.SDK_INT >= 23) {
			requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
					REQUEST_WRITE_PERMISSION);
		} else {
			new DownloadFileFromURL().execute(select_filepath);

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Only the storage request is handled here; a denied or empty result starts nothing.
		switch (requestCode) {
			case REQUEST_WRITE_PERMISSION: {
				// grantResults can be empty when the request is interrupted, so its length is
				// checked before the first entry is read.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					new DownloadFileFromURL().execute(select_filepath);

				}
			}
		}
	}

	/**
	 * Showing Dialog
	 * */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called by showDialog(progress_bar_type) from DownloadFileFromURL.onPreExecute; the
		// dialog is shown at 0 of 100 and filled by onProgressUpdate.
		switch (id) {
		case progress_bar_type:
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Cancelling closes only the dialog; nothing stops the running download task.
			pDialog.setCancelable(true);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}

	/**
	 * Downloads the selected attachment to app-specific external storage, showing percentage
	 * progress and a success or failure dialog at the end.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		 /**
		  * Stays null on success; either catch block sets it to "exception", which onPostExecute
		  * checks.
		  */
		 String downloading;
		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown on the UI thread before doInBackground starts, so
			// pDialog exists when progress arrives.
			showDialog(progress_bar_type);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				System.out.println("filepath_ID&&&&&&&=" + select_filepath);
				// The URL comes from select_filepath, the same value passed to execute. URL here
				// names the java.net type; the static String field of the same name is only read
				// as a variable.
				URL url = new URL(select_filepath);
				System.out.println("filepath_ID&&&&&&&=" + select_filepath);
				URLConnection conection = url.openConnection();
				
				conection.connect();

				// used to show a 0-100% progress bar
				int lenghtOfFile = conection.getContentLength();
				System.out.println("lenghtOfFile&&&&&&&=" + lenghtOfFile);
				InputStream input = null;
				FileOutputStream output = null;
				// download the file
				try {
					 // mkdirs creates any missing folders on the path and does nothing when they
					 // already exist.
					 File folder = new File(getExternalFilesDir(null) +	"/Digital School/Communication/");
					 folder.mkdirs();
					 
					 File file = new File(folder,
									select_name);
					 // Both paths are resolved canonically and the file must sit under the folder
					 // plus a separator. A select_name such as "../a.pdf" resolves outside the
					 // folder and is rejected before any bytes are fetched.
					 if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
						 throw new IOException("Invalid file name: " + select_name);
					 }
					 
					// openStream opens a second connection to the same URL; the first connection
					// is used only for the content length.
					input = new BufferedInputStream(url.openStream(), 8192);
					 
					 output = new FileOutputStream(file);
					 
					 System.out.println("fileshow&&&&&&&=" + select_name);
					 
					byte data[] = new byte[1024];

					long total = 0;

					// Each pass reads up to 1024 bytes, updates the running total and writes
					// exactly count bytes, so a short last read writes no stale buffer bytes.
					while ((count = input.read(data)) != -1) {
						total += count;
						// publishing the progress....
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						System.out.println("total&&&&&&&=" + total);
						output.write(data, 0, count);
					}
					System.out.println("fileshow&&&&&&&=" );

					output.flush();
					System.out.println("fileshow&&&&&&&=");

					// closing streams
					output.close();
					System.out.println("fileshow&&&&&&&=");

					input.close();
					System.out.println("fileshow&&&&&&&=");
					
				} catch (Exception e) {
					downloading = "exception";
					 System.out.println("Exception first=" + e);
					 
				} finally {
					// Closes whichever stream was opened when an exception skipped the explicit
					// closes; close errors are ignored so the first failure stays recorded.
					try { if (output != null) output.close(); } catch (IOException ignored) { }
					try { if (input != null) input.close(); } catch (IOException ignored) { }
				}

			} catch (Exception e) {
				// The outer catch covers a malformed URL or a failed connect, which happen before
				// the inner try runs.
				downloading = "exception";
				Log.e("Error: ", e.getMessage());
			}
			

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String fileshow)
		{
			// dismiss the dialog after the file was downloaded
			dismissDialog(progress_bar_type);
			// A failed download shows an acknowledgement-only dialog; otherwise the user can open
			// the saved file.
			if (downloading == "exception") {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowCommunictionURL.this);
				builder.setMessage("Downloading Failed..");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
				builder.show();
			} else {
				System.out.println("download");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowCommunictionURL.this);
				builder.setMessage("File downloaded.");
				
				builder.setPositiveButton("Open",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// The same folder and select_name used for saving are rebuilt here
								// and handed to OpenDownloadFile.
								String SDcard= getExternalFilesDir(null) +	"/Digital School/Communication/"+select_name;
								File dbfile = new File(SDcard);
								boolean exists = dbfile.exists();
								System.out.println("---------fileshow--" + select_name);
								System.out.println("---------dbfile.exists()--" + exists);
								new OpenDownloadFile(ShowCommunictionURL.this, dbfile);
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
				builder.show();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() 
	{
		  // Result code 200 is set as the activity is destroyed, the same code the logout path
		  // uses.
		  setResult(200);
		  super.onDestroy();
		
	}

	  /**
	   * Codes 200 and 100 from the reply screen are passed on to this screen's caller and this
	   * screen closes; any other code, such as a plain back press, leaves it open.
	   */
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		     if (resultCode== 200)
		          {  setResult(200);
		          finish();
		          } 
		    else if(resultCode== 100){
		    	  setResult(100);
			         
		    	  finish();
		          }
		    }

	
	//asp
    private class WorkerTask4ASP extends AsyncTask<String,Void,String>      
	 {
			/**
			 * authenticated stays null on success and becomes "exception" on any failure;
			 * onPostExecute reads this field rather than its argument.
			 */
			String exceptiontext;
			String authenticated;

			/**
			 * Only slot 0 is used; it holds the Subject of the last record read, which the "Blank"
			 * test checks.
			 */
			String[] BlankTest=new String[5];
String name;

 /**
  * Rows for the inline attachment list; the "train" key holds a file name and "to" an empty
  * string.
  */
 ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			@Override
			protected String doInBackground(String... arg0) 
			{
				// The shared SOAP statics are set here, on the background thread, before the
				// request is built.
				SOAP_ACTION = "http://tempuri.org/SMSReadCommunication_Asp";
          	  NAMESPACE = "http://tempuri.org/";
          	   METHOD_NAME = "SMSReadCommunication_Asp";
          	   URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
          	   
          	   SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
          	   // The ASP variant sends the school id, the student's member code and the message
          	   // id.
          	   request.addProperty("ClientId", SchId);
         		request.addProperty("MemberCode", StudentCode);
          	   request.addProperty("MId", StrURL);
                 
           	    System.out.println("SchIddddddddddd="+SchId);
           	    System.out.println("StudentCode="+StudentCode);
           	    System.out.println("StrURL="+StrURL);
          	   
                   SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                   
                   // dotNet makes ksoap2 encode the request in the form .NET ASMX services expect.
                   soapEnvelope.dotNet = true;
                   soapEnvelope.setOutputSoapObject(request);
           		
                   HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
           		
					try {
						androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
						// Each child property of the response is one message record, read in the
						// loop below.
						SoapObject result = (SoapObject) soapEnvelope.getResponse();
						count = result.getPropertyCount();


						System.out.println("count"+count);

						if (result instanceof SoapObject) {
							System.out.println("xxxxxxxxxxxxSHOWSMS");
						}
						else {
							System.out.println("sahkajshk");
						}
						// Sized to the record count before the loop; replaced by the split names
						// when a record carries files.
						separated_name = new String[count];

						HashMap<String, String> map = new HashMap<String, String>();

						// Scalar fields are overwritten per record, so with several records the
						// last one's values win, while mylist gathers file rows from every record.
						for (int i = 0; i < count; i++) {

							soapObject = (SoapObject) result.getProperty(i);
							
							BlankTest[0]=(soapObject.getProperty("Subject").toString());


							FlashDate=(soapObject.getProperty("FlashDate").toString());
							
							SenderName =(soapObject.getProperty("SenderName").toString());
							
							Subject =(soapObject.getProperty("Subject").toString());
							
							SenderID =(soapObject.getProperty("SenderId").toString());
							
							// "NA" marks a record without files: the row is not added to mylist,
							// and FilePath and FileName keep their earlier values.
							if(soapObject.getProperty("FilePath").toString().equals("NA"))
							{
								System.out.println("xxxxxxxxxxxxSHOWSMS");
								map.put("train", "");

							}
							else
							{
							FilePath =(soapObject.getProperty("FilePath").toString());
							FileName =(soapObject.getProperty("FileName").toString());
							
							
							System.out.println("xxxxxxxxxxxxSHOWSMS111111");
							
					// Paths and names are split on "~" separately, and the loop reads
					// separated_name at each path index, so both strings must hold the same number
					// of entries; "a~b" gives two rows.
					separated_path = FilePath.split("~");
							
							  System.out.println("separatedseparated*****************"+separated_path.length);
				            
							  separated_name = FileName.split("~");
							  
							  System.out.println("separated_nameseparated_name*****************"+separated_name.length);
							 
							  for (int j = 0; j < separated_path.length; j++) {

									map.put("train", separated_name[j]);
									map.put("to", "");
									mylist.add(map);
									// A new map per row keeps the rows distinct, as in showPopUp.
									map = new HashMap<String, String>();

								}
							}
							
							
							System.out.println("xxxxxxxxxxxxSHOWSMS33333");
							
							Body =(soapObject.getProperty("Body").toString());
							
							System.out.println("xxxxxxxxxxxxSHOWSMS99993");
						
							System.out.println("FileNAME++++++++++"+FileName);
						}
					} 
					
					catch (Exception ex) {
						authenticated = "exception";
						exceptiontext = "Exeption in bus alert" + ex.toString();
						System.out.println("exceptiontextexceptiontext="+exceptiontext);
					}

					// Returned only for form's sake; onPostExecute reads the authenticated field
					// directly.
					return authenticated;
				}
		 
		 @Override
		 protected void onPreExecute()
		 {
		 }
		 @Override
		 protected void onPostExecute(String result) 
		 {
			
			 // Hides the bar shown in onCreate whatever the outcome.
			 progressBar.setVisibility(View.GONE);
			 
			 System.out.println("inside on pot");
			
			 // A Subject of "Blank" means the service has no detail for this id: the cache is
			 // deleted and OK closes the screen. The check does not return, so the branches below
			 // still run.
			 if ("Blank".equals(BlankTest[0])) 
				{
					dataBase.deleteCOMM();
					
					System.out.println("No alert found");
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ShowCommunictionURL.this);
					builder.setMessage("No Message Detail Define");
					builder.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
					builder.show();
				}
			 
			 // On a failed call only the error dialog shows; the cache and the views set in
			 // onCreate are left as they were.
			 if (authenticated == "exception") 
			    {  
					System.out.println(exceptiontext);  
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowCommunictionURL.this);
			        builder.setIcon(R.drawable.errorred);
			        builder.setTitle("Server Error");
	                builder.setMessage("Unable to connect to server, please contact the school.");
	                builder.setCancelable(false)
	                .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
	                {
	                public void onClick(DialogInterface dialog, int id) 
	    			{
	                }});
	                builder.show();	
				}
			    else
				{
			    	
			    	 System.out.println("inide else");
			    
					 // The views are refreshed from the record just fetched, replacing the cached
					 // values shown in onCreate.
					 txtdate.setText(FlashDate);
		        	   txtfrom.setText(SenderName);
		        	   txtsub.setText(Subject);
		        	   System.out.println("inside else of onpost");
		    
		        	   // Attachments show only when the launching intent said "Yes". More than one
		        	   // path gets a single button that opens showPopUp; otherwise an inline list
		        	   // is built from mylist.
		        	   if(AttachType.equals("Yes"))
		        	   {
		        	   attatchlayout.setVisibility(LinearLayout.VISIBLE);
		        	   if(separated_path.length>1)
		        	   {
		        		   LayoutParams imgbtnp1=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
 						 	 
	   		   				// The button is added to newlayout on each successful run, next to
	   		   				// whatever the layout already holds.
	   		   				ImageButton lsv = new ImageButton(ShowCommunictionURL.this);
 						 	lsv.setBackgroundResource(R.drawable.attachment);
    		 				newlayout.addView(lsv,imgbtnp1); 
    		 				
    		 				lsv.setOnClickListener(new OnClickListener() {
    		 					
    		 					public void onClick(View v) 
    		 					{
    		 					
    		 						System.out.println("inside button click");
    		 						
    		 						showPopUp();
    		 					}
    		 				});
		        	   }
		        	   
		        	   else
		        	   {
		        		   LayoutParams listviewlp=new LayoutParams(LayoutParams.FILL_PARENT,	LayoutParams.WRAP_CONTENT);
		    				// The inline list uses the "train" key of mylist for the name column
		    				// and the download icon.
		    				ListView list = new ListView(ShowCommunictionURL.this);
		    				
		    				SimpleAdapter adapter = new SimpleAdapter(ShowCommunictionURL.this, mylist, R.layout.communicationlist, 
		    		                new String[] {"train", "to"}, new int[] {R.id.column1, R.id.down}) 
		    		                    {
		    		                public View getView(int position, View convertView, ViewGroup parent)
		    		                {
		    		                     View view = super.getView(position, convertView, parent);
		    		                     
		    		                     ImageView buttonCall = (ImageView) view.findViewById(R.id.down);		    		                     

		    		                     buttonCall.setOnClickListener(new View.OnClickListener() 
		    		                        {
		                                    @Override
		                                    public void onClick(View v) 
		                                    {
		              							 // The local list is captured by the listener, and
		              							 // its row index selects the URL and name before
		              							 // requestPermission starts the download.
		              							 select_filepath=separated_path[list.getPositionForView(v)];
		              							
		              							 System.out.println("select_filepathselect_filepath="+select_filepath);
		              							 
		              							select_name=separated_name[list.getPositionForView(v)];
		              								
		              								 System.out.println("select_nameselect_nam**************e="+select_name);
		              									 
		              								 requestPermission();
		              		     		}
		                              });
		    		                                    	 
		    		                  return view;
		    		               }
		    		              };   
		    		              
		    		              list.setAdapter(adapter);
		    		              newlayout.addView(list,listviewlp);
		        	   }
		        	   }
		        	   else
		        	   {
		        	   attatchlayout.setVisibility(LinearLayout.INVISIBLE);
		        	   }
		        	   
		        	   String announcementcommunication=Body;
		    	        	 		     	        		  	   
		    		// The body is rendered one step smaller than default and loaded as standalone
		    		// HTML.
		    		showmessage.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
		    		showmessage.loadDataWithBaseURL("", announcementcommunication, "text/html", "UTF-8", "");
		    		
		    		
		    		System.out.println("delet the record");
			  		   	  		 
			  		   	  		// The cache holds one message: the old row is deleted and the
			  		   	  		// fetched fields are inserted with today's date as the update time
			  		   	  		// and StrURL as the id. The next offline open shows exactly this.
			  		   	  		dataBase.deleteCOMM();
			  		 			   
			  		       		  System.out.println("...........");
			  		       		System.out.println("**********");
			  		 			  String DATE=(FlashDate);
			  		 			  System.out.println("DATE="+DATE);
			  		 		
			  		 				 String Sender=(SenderName);
			  		 				 System.out.println("Sender="+Sender);
			  		 			
			  		 				 String SUBJECT=(Subject);
			  		 				 System.out.println("SUBJECT="+SUBJECT);
			  		 			
			  		 				 String fileComplete=FilePath;
			  		 				System.out.println("fileComplete="+fileComplete);
			  		 	
			  		 				  String BODY=Body;
			  		 				 System.out.println("BODY="+BODY);
			  		 				 
			  		 				Calendar c = Calendar.getInstance(); 
			  		 				 
			  		    	  		      int date=c.get(Calendar.DAY_OF_MONTH);
			  		    	      		  int month=c.get(Calendar.MONTH);
			  		    	      		System.out.println("month = "+month);
			  		    	      		month++;
			  		    	      		int year=c.get(Calendar.YEAR);

			  		    	      		// Day, month and year with no zero padding; the month is
			  		    	      		// incremented from Calendar's zero-based value.
			  		    	      		String time=(date + "/"  + month  + "/" +   year); 
			  		    	      		System.out.println("time="+time); 
			  		    	      		
			  		 				 String msgid=StrURL;
			  		 				 System.out.println("msgid="+msgid);
			  		 			      	
			  		 			    dataBase.insertCOMM(DATE,Sender, SUBJECT, fileComplete,BODY, time,msgid);
			  		 			    
			  		 			  System.out.println("data stored");
				}

			}

			}
    
    
    /**
     * Same flow as WorkerTask4ASP. Differences: the request carries no MemberCode, "Null" also
     * counts as no file, the no-file case sets FilePath to empty, and file names are derived from
     * the paths instead of read from the response.
     */
    private class WorkerTask4Dotnet extends AsyncTask<String,Void,String>      
	 {
			String exceptiontext;
			String authenticated;

			String[] BlankTest=new String[5];
String name;

 ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			@Override
			protected String doInBackground(String... arg0) 
			{
				SOAP_ACTION = "http://tempuri.org/SMSReadCommunication_DotNet";
          	  NAMESPACE = "http://tempuri.org/";
          	   METHOD_NAME = "SMSReadCommunication_DotNet";
          	   URL = "http://mwebservice.school-portal.example/webservice/webservice_timetable.asmx";
          	   
          	   SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
          	   // Only the school id and message id are sent.
          	   request.addProperty("ClientId", SchId);
          	   request.addProperty("MId", StrURL);
                 
           	    System.out.println("SchIddddddddddd="+SchId);
         
           	    System.out.println("StrURL="+StrURL);
          	   
                   SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                   
                   soapEnvelope.dotNet = true;
                   soapEnvelope.setOutputSoapObject(request);
           		
                   HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
           		
					try {
						androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
						SoapObject result = (SoapObject) soapEnvelope.getResponse();
						count = result.getPropertyCount();


						System.out.println("count"+count);

						if (result instanceof SoapObject) {
							System.out.println("xxxxxxxxxxxxSHOWSMS");
						}
						else {
							System.out.println("sahkajshk");
						}
						

						HashMap<String, String> map = new HashMap<String, String>();
						// Sized to the record count before the loop; a record with files replaces
						// it with the split names.
						separated_name = new String[count];

						for (int i = 0; i < count; i++) {

							soapObject = (SoapObject) result.getProperty(i);
							
							BlankTest[0]=(soapObject.getProperty("Subject").toString());


							FlashDate=(soapObject.getProperty("FlashDate").toString());
							
							SenderName =(soapObject.getProperty("SenderName").toString());
							
							Subject =(soapObject.getProperty("Subject").toString());
							
							SenderID =(soapObject.getProperty("SenderId").toString());
							
							// Both markers count as no file, and FilePath becomes "" so the cache
							// stores an empty path instead of the marker.
							if(soapObject.getProperty("FilePath").toString().equals("NA") || soapObject.getProperty("FilePath").toString().equals("Null"))
							{
								FilePath="";
							}
							else
							{
							FilePath =(soapObject.getProperty("FilePath").toString());
							
					separated_path = FilePath.split("~");
							
							  System.out.println("separatedseparated*****************"+separated_path.length);
							  
							  // each file's name is the last segment of its path
							  FileName = FilePath.replaceAll("[^~]*/", "");
							  separated_name = FileName.split("~");
							 
							  for (int j = 0; j < separated_path.length; j++) {
									map.put("train", separated_name[j]);
									map.put("to", "");
									mylist.add(map);
									map = new HashMap<String, String>();
								}
							}
							
							Body =(soapObject.getProperty("Body").toString());
						}
					} 
					
					catch (Exception ex) {
						authenticated = "exception";
						exceptiontext = "Exeption in bus alert" + ex.toString();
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
			
			 progressBar.setVisibility(View.GONE);
			 
			 // As in the ASP task, "Blank" clears the cache and offers to close the screen, and
			 // processing continues below.
			 if ("Blank".equals(BlankTest[0])) 
				{
					dataBase.deleteCOMM();
					
					System.out.println("No alert found");
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ShowCommunictionURL.this);
					builder.setMessage("No Message Detail Define");
					builder.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
					builder.show();
				}
			 
			 // A failed call leaves the cache and the views set in onCreate untouched and only
			 // reports the error.
			 if (authenticated == "exception") 
			    {  
					System.out.println(exceptiontext);  
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowCommunictionURL.this);
			        builder.setIcon(R.drawable.errorred);
			        builder.setTitle("Server Error");
	                builder.setMessage("Unable to connect to server, please contact the school.");
	                builder.setCancelable(false)
	                .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
	                {
	                public void onClick(DialogInterface dialog, int id) 
	    			{
	                }});
	                builder.show();	
				}
			    else
				{
			    	 
			    	 System.out.println("inide else");
			    	 txtdate.setText(FlashDate);
		        	   txtfrom.setText(SenderName);
		        	   txtsub.setText(Subject);
		        	   System.out.println("inside else of onpost");
		    
		        	   if(AttachType.equals("Yes"))
		        	   {
		        	   attatchlayout.setVisibility(LinearLayout.VISIBLE);
		        	   // More than one path gets a button that opens showPopUp; a single path gets
		        	   // an inline list.
		        	   if(separated_path.length>1)
		        	   {
		        		   LayoutParams imgbtnp1 = new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);

							ImageButton lsv = new ImageButton(ShowCommunictionURL.this);
							lsv.setBackgroundResource(R.drawable.attachment);
							newlayout.addView(lsv, imgbtnp1);

							lsv.setOnClickListener(new OnClickListener() {

								public void onClick(View v) {

									System.out
											.println("inside button click");

									showPopUp();
								}
							});
		        	   }

		        	   else
		        	   {
		        		   LayoutParams listviewlp=new LayoutParams(LayoutParams.FILL_PARENT,	LayoutParams.WRAP_CONTENT);
		    				ListView list = new ListView(ShowCommunictionURL.this);
		    				
		    				SimpleAdapter adapter = new SimpleAdapter(ShowCommunictionURL.this, mylist, R.layout.communicationlist, 
		    		                new String[] {"train", "to"}, new int[] {R.id.column1, R.id.down}) 
		    		                    {
		    		                public View getView(int position, View convertView, ViewGroup parent)
		    		                {
		    		                     View view = super.getView(position, convertView, parent);
		    		                     
		    		                     ImageView buttonCall = (ImageView) view.findViewById(R.id.down);		    		                     

		    		                     buttonCall.setOnClickListener(new View.OnClickListener() 
		    		                        {
		                                    @Override
		                                    public void onClick(View v) 
		                                    {
		                                    	 // The clicked row's index picks the URL and the
		                                    	 // derived name before the download is requested.
		                                    	 select_filepath=separated_path[list.getPositionForView(v)];
		              							
		              							 System.out.println("select_filepathselect_filepath="+select_filepath);
		              							 
		              							select_name=separated_name[list.getPositionForView(v)];
		              								
		              								 System.out.println("select_nameselect_nam**************e="+select_name);
		              									 
		              								 requestPermission();
		              		     		}
		                              });
		    		                                    	 
		    		                  return view;
		    		               }
		    		              };   
		    		              
		    		              list.setAdapter(adapter);
		    		              newlayout.addView(list,listviewlp);
		        	   }
		        	   }
		        	   else
		        	   {
		        	   attatchlayout.setVisibility(LinearLayout.INVISIBLE);
		        	   }
		        	   
		        	   String announcementcommunication=Body;
		    	        	 		     	        		  	   
		    		showmessage.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
		    		showmessage.loadDataWithBaseURL("", announcementcommunication, "text/html", "UTF-8", "");
		    		
		    		
		    		System.out.println("delet the record");
			  		   	  		 
			  		   	  		// The single cached message is replaced with this fetch, dated
			  		   	  		// today. When the record had no files, FilePath is stored as "".
			  		   	  		dataBase.deleteCOMM();
			  		 			   
			  		       		  System.out.println("...........");
			  		       		System.out.println("**********");
			  		 			  String DATE=(FlashDate);
			  		 			  System.out.println("DATE="+DATE);
			  		 		
			  		 				 String Sender=(SenderName);
			  		 				 System.out.println("Sender="+Sender);
			  		 			
			  		 				 String SUBJECT=(Subject);
			  		 				 System.out.println("SUBJECT="+SUBJECT);
			  		 			
			  		 				 String fileComplete=FilePath;
			  		 				System.out.println("fileComplete="+fileComplete);
			  		 	
			  		 				  String BODY=Body;
			  		 				 System.out.println("BODY="+BODY);
			  		 				 
			  		 				Calendar c = Calendar.getInstance(); 
			  		 				 
			  		    	  		      int date=c.get(Calendar.DAY_OF_MONTH);
			  		    	      		  int month=c.get(Calendar.MONTH);
			  		    	      		System.out.println("month = "+month);
			  		    	      		month++;
			  		    	      		int year=c.get(Calendar.YEAR);

			  		    	      		String time=(date + "/"  + month  + "/" +   year); 
			  		    	      		System.out.println("time="+time); 
			  		    	      		
			  		 				 String msgid=StrURL;
			  		 				 System.out.println("msgid="+msgid);
			  		 			      	
			  		 			    dataBase.insertCOMM(DATE,Sender, SUBJECT, fileComplete,BODY, time,msgid);
			  		 			    
			  		 			  System.out.println("data stored");
				}

			}

			}
    
    
}
