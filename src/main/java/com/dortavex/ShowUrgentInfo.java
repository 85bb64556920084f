/*
 * Shows a list of urgent notices for the logged-in user's school, fetched from a SOAP web service
 * and cached in a local database. onCreate reads login details from the Login preferences and
 * shows any cached rows straight away; when online it also runs WorkerTask, whose onPostExecute
 * swaps in the fresh list, rewrites the cache and maps each row tap to that row's URL. Offline,
 * the cache is shown with taps answered by a toast, or a dialog closes the screen when the cache
 * is empty. The static active3 flag closes a second copy started while one is in front, and the
 * logout button wipes stored login data and restarts Home in a fresh task. DownloadFileFromURL and
 * file_alert save a file to app storage and offer to open it.
 */
package com.dortavex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("NewApi")
public class ShowUrgentInfo extends Activity 
{
	ListAdapternews adapter;
	/**
	 * Row texts from the latest SOAP fetch, each "Subject\ndate"; written by WorkerTask on its
	 * background thread and read by DisplayNews, the cache refill and onSaveInstanceState.
	 */
	private List<String> data;
	TextView tv1,tv2;
	WorkerTask worker;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	Boolean loginStatus,GCMPageStatus;
	String fName,lName,firstName,lastName,SchId,mobileNum,category,ClassName;
	public static String StudentRollno;
	public static String email;
	WebView mWebView;
	private ProgressBar progressBar;
	private static int myProgress;
	private Handler myHandler = new Handler();
	int totalNews=0;
	TextView head;
	ImageView Lout;
	ImageView exitBtn;
	String schoolname;
	public static int newscat;
	public static String name;
	String newscatname;
	/**
	 * NewsId of each fetched row, index-aligned with data and str.
	 */
	String[] newsID;
	/**
	 * URL of each fetched row; index i matches data.get(i), so a row's item id picks its link.
	 */
	String[] str; 
	String getNewsID;
	/**
	 * count holds the number of rows in the latest SOAP response; WorkerTask sets it in
	 * doInBackground and its onPostExecute uses it to bound the cache refill.
	 */
	int firstIndex=1,lastIndex=15,count=0;
	/**
	 * The 100-slot array is replaced in onCreate by whatever the database's SelectURL returns.
	 */
	String[] listurl=new String[100];
	public static SharedPreferences.Editor Ed;
	AsyncTask<Void, Void, Void> mRegisterTask;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	private static String SOAP_ACTION;
	static boolean active3 = false;
	static String regId;
	String memberType,membertype;
	SoapObject soapObject;
	/**
	 * Static, so it is shared across instances; each onCreate replaces it with a new helper built
	 * on the application context.
	 */
	static UrgentInfodatabase dataBaseNew;
	Handler handler,handler1;
	public static String mobilenum;
	/**
	 * filepath_ID is the address DownloadFileFromURL opens and reads from.
	 */
	String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,filepath_ID;
	TextView heading;
	/**
	 * File name inside the UrgentInfo folder of app external storage; the download writes to it
	 * and file_alert opens the same path.
	 */
	String fileshow;
	ProgressDialog show,show2,pd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Both window calls come before setContentView, since requestWindowFeature throws once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_show_urgent_info);
		
		System.out.println("Inside SHOWNews");
		System.out.println("before imgbtn");
		exitBtn=(ImageView) findViewById(R.id.imageView1);  
		exitBtn.setOnClickListener(new OnClickListener()
		{
		        public void onClick(View v)
		        {
		        	System.out.println("inside imgbtn");
		        	// Result code 100 marks a close by the exit button; the logout path sets 200
		        	// instead.
		        	setResult(100);
		        	ShowUrgentInfo.this.finish();
		        }
		    
		});
		
		
		System.out.println("after imgbtn");
		
		System.out.println("Internet Connected");

		 System.out.println("loginStatus = "+ loginStatus);
		 tv1 = (TextView) findViewById(R.id.textView1);
		 tv2 = (TextView) findViewById(R.id.textView2); 
		 head=(TextView)findViewById(R.id.head_time); 
		 // Home.sp1 is a static handle shared with Home and is pointed at the Login file here. The
		 // user fields are only read when the login flag is true; otherwise they keep their null
		 // defaults, and WorkerTask later sends SchId as read here.
		 Home.sp1=getSharedPreferences("Login", 0);
		 loginStatus=Home.sp1.getBoolean("login",false);
		 if(loginStatus)
		 {
		 firstName =Home.sp1.getString("fName", null);
		 lastName =Home.sp1.getString("lName", null);
		 mobileNum =Home.sp1.getString("mobilenum", null);
		 SchId =Home.sp1.getString("SchId", null);
		 schoolname =Home.sp1.getString("sch", null);
		 StudentRollno=Home.sp1.getString("StudentRollno", null);
		 System.out.println("RollNo="+StudentRollno);
		 // name and email are static copies of fName and mobilenum, so other classes can read them
		 // without this activity.
		 name =Home.sp1.getString("fName", null);
		 email =Home.sp1.getString("mobilenum", null);
		 category =Home.sp1.getString("category", null);
		 ClassName =Home.sp1.getString("ClassName", null);
		 WeekStartDay=Home.sp1.getString("WeekStartDay", null);
		 WeekEnd1=Home.sp1.getString("WeekEnd1", null);
		 }
		 
		 // newscat is static, so when the intent carries no extras it keeps the value from an
		 // earlier launch.
		 Bundle bundle=this.getIntent().getExtras();
		 if(bundle!=null)
         {
            newscat=bundle.getInt("CATid");
         	newscatname=bundle.getString("CATname");
         }
		 
		 dataBaseNew = new UrgentInfodatabase(getApplicationContext());
		
		 System.out.println("newscat="+newscat);
		 System.out.println("schoolname="+schoolname);
		 
		 System.out.println("loginStatus SHOW"+loginStatus);

			 // Example: first name A and last name B give "WELCOME A B".
			 String welcome= "Welcome".toUpperCase();
		     welcome=welcome +" "+firstName + " "+ lastName;
			 tv1.setText(welcome);
			 tv2.setText(schoolname); 
			 
			 cd=new ConnectionDetector(getApplicationContext());
	     	if(!cd.isConnectingToInternet())
			{
	     		Toast.makeText(ShowUrgentInfo.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				 System.out.println("internet is not connected");
			
				 ListView l1 = (ListView) findViewById(R.id.list);
				 ArrayList<String> mylist=new ArrayList<String>();
				 
				 mylist=dataBaseNew.selectNEWS();
				 String listtime=dataBaseNew.SelectTIME();
				 System.out.println("listtimelisttimelisttimelisttisttime="+listtime);	
				 
				 
				 // With no cached rows there is nothing to show offline, so the dialog cannot be
				 // dismissed and its only button finishes the activity.
				 if(mylist.size()==0)
				 {
				 System.out.println("mylist.size()()()()()="+mylist.size());
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							this);
					alertDialogBuilder
							.setMessage("Please check your internet connection.")
							.setCancelable(false)
							.setPositiveButton(
									"Ok", new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog,int id) 
										{  
											finish();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				 }
				 else
				 {
					 
				     head.setText("Last Update "+ listtime);
					 adapter = new ListAdapternews(this,mylist);
				 
			         l1.setAdapter(adapter);
				 
				 // Offline, a tap only raises a toast; no URL is opened in this branch.
				 l1.setOnItemClickListener(new OnItemClickListener()
					{
							@Override
							public void onItemClick(AdapterView<?> a, View v, int position, long id) 
							{
								
								Toast.makeText(ShowUrgentInfo.this, "Unable to connect to internet.", Toast.LENGTH_LONG).show();
							}

					});
					}
			}	
	     	else
	     	{	
	     		System.out.println("internet is not connected");
	     		
	     		ListView l = (ListView) findViewById(R.id.list);
	     		ArrayList<String> mylist=new ArrayList<String>();
	     		mylist=dataBaseNew.selectNEWS();
	     		 String listtime=dataBaseNew.SelectTIME();
				 System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
				 listurl=dataBaseNew.SelectURL();
				 System.out.println("listurllisturllisturllisturllisturllisturl="+listurl);
	     		
	     		// Cached rows are shown at once while a fresh fetch runs; on success the fetch's
	     		// onPostExecute replaces this adapter and this tap handler with ones built from
	     		// the new data.
	     		if(mylist.size()>0)
				 {
					 
				     head.setText("Last Update "+ listtime);
					 adapter = new ListAdapternews(this,mylist);
				 
			         l.setAdapter(adapter);
				 
				 l.setOnItemClickListener(new OnItemClickListener()
					{
			        	@Override
						public void onItemClick(AdapterView<?> a, View v, int position, long id) 
						{
							 long clickedindex = a.getItemIdAtPosition(position);
								
								// This assumes the adapter's item id for a row is that row's index
								// into listurl, the cached URLs in the same order as the list rows.
								Uri uri = Uri.parse(listurl[(int) clickedindex]);
								Intent in = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(in);
						
						}

					});
				 
				 // The bar stays visible until WorkerTask.onPostExecute hides it.
				 myProgress=0;
				 progressBar = (ProgressBar) findViewById(R.id.myProgress);
				 progressBar.setVisibility(View.VISIBLE);
				 System.out.println("inside else of internet is connected");
				 
				 // On a fresh start the fetch runs; after recreation the list saved by
				 // onSaveInstanceState is shown instead and no fetch is started here.
				 if (savedInstanceState == null)
				 {
					 worker=new WorkerTask();
					 worker.execute();
				 } 
				 else 
				 {
					 ArrayList<String> data = savedInstanceState.getStringArrayList("data");
					 str = savedInstanceState.getStringArray("str");
					 Log.d("","length======"+data);
					 Log.d("","length======"+str);
					 // The saved list replaces the cached one only when both data and str hold
					 // entries, so an empty bundle leaves the cached adapter in place.
					 if (data != null && data.size() > 0 && str != null && str.length > 0)
					 {
						 adapter = new ListAdapternews(this,data);
						 l.setAdapter(adapter);
					 }
				 }
					}
	     		
	     		else
	     		{
	     			
	     			// Calendar.MONTH counts from 0, hence Month+1: day 5 with MONTH 2 gives "5/3/"
	     			// followed by the year.
	     			Calendar c = Calendar.getInstance(); 
	     			int Day = c.get(Calendar.DATE);
	     			int Month = c.get(Calendar.MONTH);
	     			System.out.println("month = "+Month); 
	     			int Year = c.get(Calendar.YEAR); 
	     			String date=String.valueOf(Day)+"/"+String.valueOf(Month+1)+"/"+String.valueOf(Year);	
	     			head.setText("Last Update "+date);
	     			myProgress=0;
	     			progressBar = (ProgressBar) findViewById(R.id.myProgress);
	     			progressBar.setVisibility(View.VISIBLE);
	     			System.out.println("inside else of internet is connected");
	     			worker=new WorkerTask();
	     			worker.execute();
	     		}
			}
	      
	      
		 // Logout button: the confirm dialog's OK wipes stored credentials and school settings,
		 // then restarts Home as the only activity in its task.
		 Lout=(ImageView)findViewById(R.id.imageView2);
	      Lout.setOnClickListener(new OnClickListener(){
		  @Override
		  public void onClick(View v) {
	     	
	        	AlertDialog.Builder builder3 = new AlertDialog.Builder(ShowUrgentInfo.this); 
					 	
				builder3.setMessage(R.string.logouttext);	
				builder3.setCancelable(false).setPositiveButton("OK",
				 new DialogInterface.OnClickListener()
				 {
				public void onClick(DialogInterface dialog, int id) {
					
					IndexPage i=new IndexPage();
					// Starts IndexPage's FCM user-details task on a new IndexPage object, passing
					// a random double in the range 1 to 1001 converted to text.
					i.new WorkerTaskAndroidUserdetails_FCM().execute(new String[] { String.valueOf((Math.random()*1000 + 1))});
					
					// Home.splogin is a static preferences handle held by Home; logout_status is
					// stored as the string "false", not as a boolean.
					Ed = Home.splogin.edit(); 
					Ed.putString("logout_status", "false");
					Ed.commit(); 
					System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
					
				     // onActivityResult below also finishes on code 200.
				     setResult(200);
				     
				     // This local Ed shadows the static field. On commit, clear() is applied
				     // before the puts, and a null put removes its key, so the Login file ends up
				     // empty.
				     SharedPreferences sp=getSharedPreferences("Login", 0);
				 	SharedPreferences.Editor Ed=sp.edit();
				 	Ed.putString("pwd",null);
				 	Ed.putString("usrname",null);
				 	Ed.putString("sch",null);
				 	Ed.putString("SchId",null);
				 	Ed.putBoolean("login",false);
				 	Ed.putString("fName",null);
				 	Ed.putString("lName",null);
				 	Ed.putString("mobilenum",null);
				 	Ed.putString("category",null);
				 	Ed.putString("ClassName",null);
				 	Ed.putString("WeekStartDay",null);
				 	Ed.putString("WeekEnd1",null);
				 	Ed.putString("WeekEnd2",null);
				 	Ed.putString("WeekEnd3",null);
				 	Ed.putString("TotalChild",null);
				 	Ed.putString("StudentRollno",null);
				 	Ed.putString("feebillstatus",null);
				 	Ed.putString("alertstatus",null);
				 	Ed.putString("MsgToSchstatus",null);
				 	Ed.clear();
				 	Ed.commit();
					
				 	// The static username and password held by Home are cleared too, so nothing in
				 	// memory still carries the old login.
				 	Home.usr1=null;
					Home.pass1=null;
					
					System.out.println("before finish"+Home.usr1);
					
					// Only the listed keys are removed from the index file; any other keys in it
					// survive logout.
					SharedPreferences sp2 = getSharedPreferences("index", 0);
		  			SharedPreferences.Editor Ed2=sp2.edit();
		  			 
		  			Ed2.putString("ClientIdStattus",null);
		  			Ed2.putString("SchoolNameStattus",null);
		  			Ed2.putString("PTypeStattus",null);
		  			Ed2.putString("SMSStattus",null);
		  			Ed2.putString("NewsStattus",null);
		  			Ed2.putString("TimeTableStattus",null);
		  			Ed2.putString("AssignmentStattus",null);
		  			Ed2.putString("ProgresAlertStattus",null);
		  			Ed2.putString("FeeStattus",null);
		  			Ed2.putString("MessageFromParentStattus",null);
		  			Ed2.putString("PhotoGalleryStattus",null);
		  			Ed2.putString("BusAlertStattus",null);
		  			Ed2.putString("BusDetail",null);
		  			
		  			Ed2.commit();
				 	
					// finish() only schedules the close, so startActivity below still runs;
					// NEW_TASK with CLEAR_TASK drops every activity in the task and makes Home its
					// root.
					finish();
					Intent in1 =new Intent(getApplicationContext(),Home.class);
					in1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			                  | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(in1);
						           
				}
				 }).setNegativeButton("Cancel",
				 new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
				 });
					
				AlertDialog alert3 = builder3.create();
				alert3.show();
				 	
	 	     		}	
	        	});  	
	        
	}
	/**
	 * Back finishes without calling setResult, so the caller receives RESULT_CANCELED unless a
	 * result was set earlier.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Asks whether to open the just-downloaded file; Open hands the saved file to OpenDownloadFile
	 * and Cancel only closes the dialog.
	 */
	void file_alert()
 	{
 		
 		AlertDialog.Builder builder = new AlertDialog.Builder(ShowUrgentInfo.this);
 		builder.setMessage("File downloaded.");
 		builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
 			@Override
 			public void onClick(DialogInterface dialog, int which) 
 			{
 				
 				// This path must match the folder and name DownloadFileFromURL wrote to, or the
 				// open targets a file that is not there.
 				String filepath =getExternalFilesDir(null)+"/Digital School/UrgentInfo/"+fileshow;
 				File dbfile = new File(filepath);
				dbfile.exists();
				
				System.out.println("---------fileshow--"+fileshow);
				System.out.println("---------dbfile.exists()--"+dbfile.exists());
				
 				// Only the constructor is called; the created instance is not kept.
 				new OpenDownloadFile(ShowUrgentInfo.this, dbfile);
 				
 			}
 		});
 		
 		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
 			
 			@Override
 			public void onClick(DialogInterface arg0, int arg1) 
 			{
 			}
 		});
 		
 		builder.show();
 	}
	
	/**
	 * Only builds the adapter from data; the caller must attach it to the ListView, as
	 * WorkerTask.onPostExecute does right after calling this.
	 */
	public void DisplayNews() 
	{
    	adapter = new ListAdapternews(this,data);
	}
	
	
	/**
	 * Downloads the file at filepath_ID into the UrgentInfo folder as fileshow, then offers to
	 * open it or reports failure. It reads its source and target from those two fields rather than
	 * from its arguments, so both must be set before execute.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> 
	{
        @Override
        protected void onPreExecute() 
        {
			super.onPreExecute();
        }
 
        @Override
        protected String doInBackground(String... f_url) 
        {
            int count;
            try 
            {
                URL url = new URL(filepath_ID);
                System.out.println("filepath_ID&&&&&&&="+filepath_ID);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();
                System.out.println("lenghtOfFile&&&&&&&="+lenghtOfFile);
                InputStream input = null;
                FileOutputStream output = null;

                try 
                {
                	 // input stream to read file - with 8k buffer
                	input = new BufferedInputStream(url.openStream(), 8192);
                    // Output stream to write file
                	File sdCard ;
            		// mkdirs creates any missing folders in the chain and leaves an existing
            		// folder alone; FileOutputStream then overwrites a file of the same name.
            		sdCard = new File(getExternalFilesDir(null)+"/Digital School/UrgentInfo/");
            		sdCard.mkdirs();
            		File file = new File(sdCard, fileshow);
            		output = new FileOutputStream(file);
            		System.out.println("output="+output);
                    
                    byte data[] = new byte[1024];

                    long total = 0;
                    while ((count = input.read(data)) != -1) 
                    {
                        // Percent is cumulative bytes over content length: for a 4096-byte file,
                        // the first 1024-byte read gives total 1024 and publishes "25".
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress(""+(int)((total*100)/lenghtOfFile));
                        System.out.println("total&&&&&&&="+total);
                        // writing data to file
                        output.write(data, 0, count);
                    }
                    System.out.println("fileshow&&&&&&&=" );
                    // flushing output
                    output.flush();
                    System.out.println("fileshow&&&&&&&=" );
                    // closing streams
                    output.close();
                    System.out.println("fileshow&&&&&&&=" );
                    input.close();
                    System.out.println("fileshow&&&&&&&=" );
                    // The success path returns the file name and the failure paths return null.
                    return fileshow;
              
                    
                }catch(Exception e) {
                	System.out.println("Exception first="+e);
                } finally {
                	// The finally block closes both streams on every path; after the success path
                	// they are already closed, and closing them again does nothing.
                	try { if (output != null) output.close(); } catch (Exception ignored) {}
                	try { if (input != null) input.close(); } catch (Exception ignored) {}
                }
                
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            
            return null;
        }
 
        /**
         * Progress values are published but not shown, since this override is empty.
         */
        @Override
        protected void onProgressUpdate(String... progress) 
        {
        }	 
 
        @Override
        protected void onPostExecute(String file_url) 
        {
        	if (file_url != null)
        		file_alert();
        	else
        		Toast.makeText(ShowUrgentInfo.this, "Download failed.", Toast.LENGTH_LONG).show();
        	
       }
 
    }
	
	/**
	 * Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so a pending fetch
	 * does not touch the views or dialogs of a destroyed activity.
	 */
	@Override
	protected void onDestroy() 
	{
		active3 = false;
		if (worker != null)
			worker.cancel(true);
		super.onDestroy();
	}

	/**
	 * Without this reset, returning to this screen after it left the foreground would find the
	 * flag set in onStart and finish.
	 */
	public void onStop()
	{
		super.onStop();
		active3 = false;
	}
	
	public void onStart() 
	{
		super.onStart();
		// active3 is static, so it is shared by every instance until onStop or onDestroy clears
		// it. The first onStart sets it and the activity stays open. Another instance started
		// while this one is still in front finds it set and finishes.
		if(active3)
		{
			active3 = false;
		
		finish();
		}
		else
			active3 = true;
			
	}
	
	 /**
	  * Any child result of 200, the code the logout button here also sets, closes this screen as
	  * well; the request code is ignored.
	  */
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	    {
	         if(resultCode==200)
	          {
	         finish();
	          }
	    } 
	 
	 /**
	  * Fetches the urgent-info list for SchId over SOAP on a background thread, then on the UI
	  * thread shows it, rewrites the cache and wires row taps. authenticated stays null on success
	  * and becomes "exception" on any failure, which is the only signal onPostExecute checks.
	  */
	 private class WorkerTask extends AsyncTask<String, Void, String> 
	 {
		String authenticated;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String exceptiontext,name;
			
			@Override
			protected void onPreExecute() 
			{
				
			}

			@Override
			protected String doInBackground(String... params) 
			{
				// The static endpoint fields are assigned on every run, so nothing needs to set
				// them beforehand.
				SOAP_ACTION = "http://tempuri.org/GetUrgentInfo";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME= "GetUrgentInfo";
				URL = "http://mwebservice.school-portal.example/webservice/webservice.asmx";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("id", SchId);
				System.out.println("SchIddddddddddd="+SchId);
				

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet makes ksoap2 shape the request the way an ASP.NET .asmx service expects,
				// with the namespace on the parameters.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				HttpTransportSE trasport = new HttpTransportSE(URL);

				try {

					trasport.call(SOAP_ACTION, envelope);

					// A failed cast or property lookup from here on throws and lands in the catch
					// below, which marks the run as an exception.
					SoapObject result = (SoapObject) envelope.getResponse();
					// count is the activity field, shared with onPostExecute, and sizes the arrays
					// allocated below.
					count=result.getPropertyCount();
					System.out.println("count"+count);

					if (result instanceof SoapObject) 
					{
						System.out.println("xxxxxxxxxxxxSHOWSMS");
						
					} 

					else {
						System.out.println("sahkajshk");
					}
					// data, str and newsID are rebuilt from scratch each run and kept
					// index-aligned: entry i of each comes from response row i.
					data = new ArrayList<String>();
					str = new String[count];
					newsID=new String[count];
					
					for (int i = 0; i < count; i++) 
					{
						soapObject = (SoapObject) result.getProperty(i);
						// Example: Subject "Closed" with date "D" becomes the row text
						// "Closed\nD".
						data.add(soapObject.getProperty("Subject")
								.toString() +"\n"+soapObject.getProperty("date").toString());
						
						newsID[i]=soapObject.getProperty("NewsId").toString();
							
						str[i] = soapObject.getProperty("URL").toString();
						
					}
					

				} catch (Exception e) {
					// exceptiontext is only printed; the user sees a generic server-error dialog
					// instead.
					authenticated = "exception";
					exceptiontext="Exeption in bus alert"+e.toString();
					
				}

				return authenticated;
				}
			
			protected void onPostExecute(String result) 
			{	
				 
				// Hidden before the branch so the bar disappears on both outcomes.
				progressBar.setVisibility(View.GONE);
				// This compares references; it matches because doInBackground assigns the same
				// string literal, which Java interns.
				if (authenticated == "exception") 
				{
					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ShowUrgentInfo.this);
					builder.setIcon(R.drawable.errorred); 
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					// OK only dismisses the dialog; the list keeps whatever cached rows onCreate
					// showed.
					builder.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									
							}
							});
					builder.show();
					
					
		 }
				
				else
				{
				DisplayNews();
				ListView l = (ListView) findViewById(R.id.list);
				l.setAdapter(adapter);
					//delete the data
					System.out.println("delet the record");
					// deleteNEWS runs before the inserts, and each insert uses the row index as
					// its id, so the ids written run from 0 to count-1 in list order.
					dataBaseNew.deleteNEWS();
					System.out.println("...........");
					
					//insert again the data
					for(int id=0;id<count;id++)
					{
						System.out.println("**********");
						System.out.println("id="+id);
						String SMS = data.get(id);
						System.out.println("SMS="+SMS);
						System.out.println("...........");
						String url = str[id];
						System.out.println("url="+url);
						String Rollno=StudentRollno;
						System.out.println("code="+Rollno);
						// Every row of one refill gets the same day/month/year stamp, built as in
						// onCreate with the month shifted from 0-based.
						Calendar c = Calendar.getInstance(); 
		     			int Day = c.get(Calendar.DATE);
		     			int Month = c.get(Calendar.MONTH);
		     			System.out.println("month = "+Month); 
		     			int Year = c.get(Calendar.YEAR); 
		     			String time=String.valueOf(Day)+"/"+String.valueOf(Month+1)+"/"+String.valueOf(Year);
		     			
						System.out.println("time="+time);
						
						dataBaseNew.insertNEWS(id, SMS, url, Rollno, time);
						
						System.out.println("data stored");
					}
			    
						// Replaces the handler set in onCreate; taps now index str, the URLs from
						// this fetch, instead of the cached listurl.
						l.setOnItemClickListener(new OnItemClickListener()
						{
						
						@Override
						public void onItemClick(AdapterView<?> a, View v, int position, long id) 
						{
						
							
							 long clickedindex = a.getItemIdAtPosition(position);
							
							Uri uri = Uri.parse(str[(int) clickedindex]);
							Intent in = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(in);
					
						}

						});
					}
			}
		}
	 

	 
	 /**
	  * Restores the fetched list and URLs after recreation; the platform calls this after
	  * onCreate, which has already read the same keys from its own bundle.
	  */
	 protected void onRestoreInstanceState (Bundle savedInstanceState)
	 {
	     super.onRestoreInstanceState (savedInstanceState);
	     data = savedInstanceState.getStringArrayList ("data");
	     str = savedInstanceState.getStringArray("str");
	 }
	 
	 /**
	  * Saves data and str so a recreated activity can show the last fetch without calling the
	  * service again. data is only ever assigned an ArrayList, so the cast holds, and both values
	  * are null if no fetch has finished.
	  */
	 protected void onSaveInstanceState (Bundle savedInstanceState)
	 {
	     super.onSaveInstanceState (savedInstanceState);
	     savedInstanceState.putStringArrayList ("data", (ArrayList<String>) data);
	     savedInstanceState.putStringArray("str", str);
	 }
	
}
