/*
 * Lets a logged-in parent pick one of their wards, choose a start date and an end date with date
 * pickers, enter a reason and submit a leave request to a SOAP web service. onCreate loads the
 * saved login profile into fields, then runs WorkerTaskParentChildDetail to fill the ward spinner.
 * Spinner selections and date-picker callbacks store the chosen class, class id, student code and
 * dates in shared fields, which the background tasks read later. Applying asks whether to attach a
 * file and then runs WorkerApplyLeave; on success it can open an upload page in a browser, built
 * from the server's reply. Result codes 100 and 200 are returned to the caller when the user
 * leaves this screen or logs out.
 */
package com.dortavex;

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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Screen state lives in plain instance fields shared by the click handlers and the inner
 * AsyncTasks. Tasks read these fields on their background thread, so they must be set before a
 * task is started.
 */
public class ApplyNewLeaveActivity_Bhavans extends Activity {
	EditText reason_et, start_date_et,to_date_et;
	ImageView start_calander,to_calander;
	Spinner ward_spinner;
	ImageView exitBtn;
	Button get_btn, attachment_btn, apply_btn;

	/**
	 * Gets one map per exam row, with keys "date", "name" and "subject", from
	 * WorkerTaskExamDetail; nothing clears it, so each run of that task appends to the rows
	 * already there.
	 */
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	TextView tv1, tv2,head;
	String SchId, firstName, lastName, mobileNum, schoolname, category;
	Boolean loginStatus;
	ConnectionDetector cd;
	ProgressDialog pd;
	String name, email;
	/**
	 * The student arrays are parallel: index i in each one describes the same ward, and that index
	 * is also the ward's spinner position.
	 */
	String[] student_name, student_code, student_class,student_class_id,  exam_date, exam_name,
			exam_subject;
	/**
	 * exam_found is sent as ExamFound when applying; it starts as "No" and only
	 * WorkerTaskExamDetail changes it.
	 */
	String exam_found = "No",selected_class,selected_start_date,selected_to_date,selected_student_code,selected_class_id;
	// true when the start date picker is open, false for the to date picker
	Boolean status ;
	String selected_reson;
	/**
	 * These endpoint fields are static and shared by all three tasks; each task overwrites them
	 * just before building its request.
	 */
	private static String SOAP_ACTION = "", NAMESPACE = "", METHOD_NAME = "",
			URL = "";
	/**
	 * result holds the body of the apply-leave reply; soapObject is reused as the current row
	 * while the list replies are parsed.
	 */
	SoapObject result, soapObject;
	/**
	 * TotalChild is kept as the stored string and parsed to an int by the exit and logout
	 * handlers.
	 */
	String ClassName, WeekStartDay, WeekEnd1,TotalChild;

	String StudentRollno;
	String Studentid;
	String StudentCode;
	String current_date;
    Calendar myCalendar;
    /**
     * Set by the attach-file dialog just before WorkerApplyLeave runs; when true, a successful
     * save opens the upload page.
     */
    Boolean attachment_status = true;
	public static android.content.SharedPreferences.Editor Ed;

	ImageView Lout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(1024,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.apply_new_leave_bhavans);

		reason_et=(EditText) findViewById(R.id.reason_et);
		start_date_et=(EditText) findViewById(R.id.start_date_et);
		to_date_et=(EditText) findViewById(R.id.to_date_et);
		start_calander=(ImageView) findViewById(R.id.start_calendar);
		to_calander=(ImageView) findViewById(R.id.to_calendar);
		ward_spinner = (Spinner) findViewById(R.id.ward_spinner);
		get_btn = (Button) findViewById(R.id.get_btn);
		attachment_btn = (Button) findViewById(R.id.attach_btn);
		apply_btn = (Button) findViewById(R.id.apply_btn);
		// Both buttons start hidden, so the attachment button and the exam lookup behind get_btn
		// stay out of reach unless something makes them visible again.
		attachment_btn.setVisibility(View.GONE);
		get_btn.setVisibility(View.GONE);
		
		

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With fewer than two children the screen just finishes with no result set;
				// otherwise it returns result code 100. For example, TotalChild "1" gives a plain
				// finish and "3" returns 100.
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					
					ApplyNewLeaveActivity_Bhavans.this.finish();
				} else{
					System.out.println("Inside (TotalChild)>2");
					ApplyNewLeaveActivity_Bhavans.this.setResult(100);
					ApplyNewLeaveActivity_Bhavans.this.finish();
				}

			}
		});
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ApplyNewLeaveActivity_Bhavans.this);

				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// Logout first builds an IndexPage instance so that its
										// inner FCM task can be created and run; the argument is a
										// random number between 1 and 1001, passed as a string.
										IndexPage ip = new IndexPage();

										IndexPage.WorkerTaskAndroidUserdetails_FCM fcmm = ip.new WorkerTaskAndroidUserdetails_FCM();
										fcmm.execute(String.valueOf(Math
												.random() * 1000 + 1));

										// Marks the logout in Home's shared login preferences
										// through the static editor Ed.
										Ed = Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();

										ApplyNewLeaveActivity_Bhavans.this.setResult(200);
										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);

										System.out
												.println("Inside login loginStatus"
														+ loginStatus);
										// Clears every stored profile key in the "Login"
										// preferences and sets "login" to false, so the next
										// screen that reads them finds no logged-in user.
										android.content.SharedPreferences sp1 = getSharedPreferences(
												"Login", 0);
										SharedPreferences.Editor Ed = sp1.edit();

										Ed.putString("pwd", null);
										Ed.putString("usrname", null);
										Ed.putString("sch", null);
										Ed.putString("SchId", null);
										Ed.putBoolean("login", false);
										Ed.putString("fName", null);
										Ed.putString("lName", null);
										Ed.putString("mobilenum", null);
										Ed.putString("category", null);
										Ed.putString("ClassName", null);

										Ed.putString("WeekStartDay", null);
										Ed.putString("WeekEnd1", null);
										Ed.putString("TotalChild", null);

										Ed.commit();

										// The static credentials held in Home are cleared as well,
										// so they no longer match anything stored.
										Home.usr1 = null;
										Home.pass1 = null;

										System.out
												.println("before finish"
														+ Home.usr1);
										// Removes keys "SC0" up to "SC(n-1)" from "transalert",
										// where n is TotalChild. It uses the field loaded in
										// onCreate, so clearing the preferences above does not
										// change the count; for example, TotalChild "2" removes
										// SC0 and SC1.
										SharedPreferences.Editor Ed1 = getSharedPreferences(
												"transalert", 0).edit();

										for (int i = 0; i < Integer
												.parseInt(TotalChild); i++) {
											Ed1.putString("SC" + i, null);
										}
										Ed1.commit();
										// Finishes this screen, then starts Home with CLEAR_TASK
										// and NEW_TASK, so Home becomes the only activity in a
										// fresh task.
										ApplyNewLeaveActivity_Bhavans.this
												.finish();
										Intent i = new Intent(
												getApplicationContext(),
												Home.class);
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
												| Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(i);

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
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
		// Assigns Home's static preferences reference, which other screens read as well.
		Home.sp1 = getSharedPreferences("Login", 0);
		loginStatus = Home.sp1.getBoolean("login", false);
		// When "login" is false, every profile field below stays null.
		if (loginStatus) {

			firstName =  Home.sp1.getString("fName", null);
			lastName =  Home.sp1.getString("lName", null);
			mobileNum =  Home.sp1.getString("mobilenum", null);
			SchId =  Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);		
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is=" + StudentRollno);
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is=" + Studentid);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-----=" + StudentCode);
			System.out.println("name-----" + name);

		}

		// The upper-cased prefix becomes "WELCOME ", followed by the first and last name.
		String str = ("Welcome ").toUpperCase() + firstName + " " + lastName;
		tv1.setText(str);

		tv2.setText(schoolname);
		
		// The ward list is fetched only when a connection is reported; otherwise a toast is shown
		// and the spinner stays without an adapter.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(ApplyNewLeaveActivity_Bhavans.this,
					"Please check your internet connection.",
					Toast.LENGTH_LONG).show();
		} else {

			WorkerTaskParentChildDetail obj = new WorkerTaskParentChildDetail();
			obj.execute();

		}
		// The selected position indexes the parallel arrays filled by WorkerTaskParentChildDetail;
		// until a selection event fires, the three selected_ fields remain null.
		ward_spinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id)
            {
            	selected_class=student_class[position];
            	selected_class_id=student_class_id[position];
            	selected_student_code=student_code[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });

		 // Today's date in dd-MM-yyyy form, using the default locale, is the lower bound that
		 // updateLabel_start checks against.
		 String date_n = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	     current_date=date_n;
        // A single calendar backs both pickers, so each picker opens at whichever date was picked
        // last.
        myCalendar = Calendar.getInstance();

	        // One listener serves both date pickers; the status flag, set by whichever calendar
	        // icon was tapped, decides which field gets updated.
	        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

	            @Override
	            public void onDateSet(DatePicker view, int year, int monthOfYear,
	                    int dayOfMonth) {
	                myCalendar.set(Calendar.YEAR, year);
	                myCalendar.set(Calendar.MONTH, monthOfYear);
	                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	                if(status){
	                	updateLabel_start();
	                }
	                else{
	                	updateLabel_to();
	                }

	            }

	        };

	        start_calander.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {

	                new DatePickerDialog(ApplyNewLeaveActivity_Bhavans.this, date, myCalendar
	                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
	                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
	                // The listener runs only after the user picks a date, so setting the flag
	                // after show() still takes effect before the callback reads it.
	                status=true;
	            }
	        });

	        to_calander.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {

	                new DatePickerDialog(ApplyNewLeaveActivity_Bhavans.this, date, myCalendar
	                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
	                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
	                status=false;
	            }
	        });


	        // Requires both dates to be non-empty before asking the server for exams in that
	        // range; it also hides the attachment button and shows the apply button.
	        get_btn.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	attachment_btn.setVisibility(View.GONE);
					apply_btn.setVisibility(View.VISIBLE);

	            	if(selected_start_date.equals("") || selected_to_date.equals("")){
	            		Toast.makeText(ApplyNewLeaveActivity_Bhavans.this, "Please select Start Date and To Date.", Toast.LENGTH_SHORT).show();
	            	}else{
	            		WorkerTaskExamDetail obj = new WorkerTaskExamDetail();
		            	obj.execute();
	            	}

	            }
	        });

	        apply_btn.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	
	            	// Values are read from the text fields at click time. The reason is checked
	            	// first, then both dates; the server call happens only when all three are
	            	// filled in.
	            	selected_start_date=start_date_et.getText().toString();
	            	selected_to_date=to_date_et.getText().toString();
	            	selected_reson=reason_et.getText().toString();
	            	
	            	if(selected_reson.equals("")){
	            		Toast.makeText(ApplyNewLeaveActivity_Bhavans.this, "Please give an appropriate reason for this leave.", Toast.LENGTH_SHORT).show();
	            	}
	            	
	            	else{
	            		
	            		if(selected_start_date.equals("") || selected_to_date.equals("")){
		            		Toast.makeText(ApplyNewLeaveActivity_Bhavans.this, "Please select Start Date and To Date.", Toast.LENGTH_SHORT).show();
		            	}else{
		            		
		            		// Both dialog buttons submit the leave; they differ only in
		            		// attachment_status. "Upload" sets it to true, so the upload page
		            		// opens after a successful save, while "Cancel" submits without
		            		// opening it.
		            		AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveActivity_Bhavans.this);
		      				builder.setMessage("Do you want to attach file?");
		     				builder.setPositiveButton("Upload", new DialogInterface.OnClickListener() {
		     					public void onClick(DialogInterface dialog, int which) {
		     					
		     						attachment_status = true;
		     						WorkerApplyLeave  obj = new WorkerApplyLeave();
									obj.execute();
									
		     							     	
		         				}
		                      });
		     				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {
		                           
		                        	attachment_status = false;
		                        	WorkerApplyLeave  obj = new WorkerApplyLeave();
									obj.execute();
		                        }
		                 	});
		     				builder.show();

		            	} 

	            	}
	            	

	            }
	        });
}

	 /**
	  * Accepts the picked date as the start date unless it is earlier than today. A date before
	  * today gives a positive compareTo and shows a toast; today itself gives 0 and is accepted.
	  */
	 private void updateLabel_start() {
		    Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, 7);
            String new_date = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            // The date is formatted and then parsed back, so both sides of the comparison become
            // midnight dates and the time of day carried in myCalendar is dropped.
            String add_date= sdf.format(myCalendar.getTime());
        try{

		             SimpleDateFormat dfDate  = new SimpleDateFormat("dd-MM-yyyy");
                     Date selectedDate =dfDate .parse(add_date);
					 Date currentDate =dfDate .parse(current_date);
					 Date newDate =dfDate .parse(new_date);
					 if(currentDate.compareTo(selectedDate)>0){
						Toast.makeText(ApplyNewLeaveActivity_Bhavans.this, "Start Date should not be less than Current Date.", Toast.LENGTH_SHORT).show();
				 }
                         else{

		                start_date_et.setText(sdf.format(myCalendar.getTime()));
						// Accepting a new start date clears the end date, so an end date chosen
						// earlier cannot end up before the new start.
						to_date_et.setText("");

		                }
                }catch(Exception e){e.printStackTrace();}


	    }

	 /**
	  * Accepts the picked date as the end date unless it is earlier than the date in the start
	  * field; a same-day end is allowed. If the start field is empty, parsing it throws, the
	  * exception is caught, and no end date is set, so the start date has to be chosen first.
	  */
	 private void updateLabel_to() {
		    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		    String add_date= sdf.format(myCalendar.getTime());
		    String flash_date=start_date_et.getText().toString();
		    System.out.println("flash_date"+flash_date);
	     	  try{


			            SimpleDateFormat dfDate  = new SimpleDateFormat("dd-MM-yyyy");
			            Date selectedDate =dfDate .parse(add_date);
					   	Date flashDate =dfDate .parse(flash_date);
		            	 if(flashDate.compareTo(selectedDate)>0){
							Toast.makeText(ApplyNewLeaveActivity_Bhavans.this, "To Date should not be less than Start Date.", Toast.LENGTH_SHORT).show();
                         }
                         else{

                              to_date_et.setText(sdf.format(myCalendar.getTime()));


                }
                  }catch(Exception e){e.printStackTrace();}


	 }

		/**
		 * Passes result codes 200 (logout) and 100 (exit) from child screens up to this screen's
		 * caller and then finishes; any other code leaves this screen open.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {

			System.out.println("resultCode"+resultCode);
			if (resultCode == 200) {

				System.out.println("uuu");
				ApplyNewLeaveActivity_Bhavans.this.setResult(200);
				ApplyNewLeaveActivity_Bhavans.this.finish();

			} else if (resultCode == 100) {

				System.out.println("yyy");
				ApplyNewLeaveActivity_Bhavans.this.setResult(100);
				ApplyNewLeaveActivity_Bhavans.this.finish();
			}

		}
		@Override
		public void onBackPressed()
		{
		    super.onBackPressed();
		     finish();
		}
		
		/**
		 * Fetches the parent's wards for the UserId stored as usrname and fills the spinner with
		 * their names. The task's result is "true", or "exception" on any failure.
		 */
		private class WorkerTaskParentChildDetail extends
				AsyncTask<String, Void, String> {
			String exceptiontext;
			String authenticated = "true";
			int count = 0;

			@Override
			protected void onPreExecute() {
				// Display proggress bar//
				pd = ProgressDialog.show(ApplyNewLeaveActivity_Bhavans.this, "",
						"Loading...", true, false);
			}

			@Override
			protected String doInBackground(String... params) {

				SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "ParentChildDetails";
				URL = "http://services.example/webservice/WebService_TimeTable.asmx";

				SoapObject Req = new SoapObject(NAMESPACE, METHOD_NAME);

				
				Req.addProperty("UserId", name);

			
				// Creating SOAP envelope
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapSerializationEnvelope.VER11);

				// The .NET flag makes ksoap2 encode the request the way ASMX services expect.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(Req);
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					SoapObject response = (SoapObject) envelope.getResponse();
					// Each child property of the response is one ward; the four arrays are sized
					// to that count and filled row by row, so index i refers to the same ward in
					// all of them.
					count = response.getPropertyCount();
					System.out.println("inside try3=" + count);
					student_name = new String[count];
					student_code = new String[count];
					student_name = new String[count];
					student_class = new String[count];
					student_class_id=new String[count];

					for (int i = 0; i < count; i++) {
						soapObject =(SoapObject) response.getProperty(i);
						student_code[i] = soapObject.getProperty("StudentCode").toString();
						student_class[i]= soapObject.getProperty("ClassName").toString();
						student_name[i] = soapObject.getProperty("StudentName").toString();
						student_class_id[i]=soapObject.getProperty("ClassId").toString();
					}

				}

				catch (Exception e) {
					// Any failure, including a row missing one of the four properties, marks the
					// run as an exception, and the arrays can be left partly filled.
					authenticated = "exception";
					exceptiontext = "Exeption in IndexPage " + e.toString();
				}
				return authenticated;
			}

			@Override
			protected void onPostExecute(String result) {
				System.out.println("progress bar");
				pd.dismiss();

				// The check uses the task's own authenticated field, which holds the same value
				// that was passed in as result.
				if (authenticated.equals("exception")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							ApplyNewLeaveActivity_Bhavans.this);
					builder.setMessage(
							"Unable to connect to server, please contact the school.")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											// Confirming the error dialog closes the whole screen,
											// because no ward can be chosen without the list.
											ApplyNewLeaveActivity_Bhavans.this.finish();
										}
									});
					builder.show();
				}

				else {

					// The server signals that there are no wards with a first name of "BLANK",
					// compared without regard to case; in that case the spinner is cleared.
					if (student_name[0].toUpperCase().equals("BLANK")) {
						ward_spinner.setAdapter(null);

					} 
					else {

						// The adapter shows the names in array order, which keeps spinner
						// positions aligned with the code, class and class id arrays.
						ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(
								ApplyNewLeaveActivity_Bhavans.this,

								R.layout.spinner_layout,
								student_name);

						ward_spinner.setAdapter(dataAdapter1);

					}

				}

			}

		}

		/**
		 * Asks the server which exams fall between the chosen dates for the selected ward, records
		 * the rows in mylist and sets exam_found to "Yes" or "No".
		 */
		private class WorkerTaskExamDetail extends
				AsyncTask<String, Void, String> {

			String exceptiontext;
			String authenticated = "true";
			int count = 0;

			@Override
			protected void onPreExecute() {
				// Display proggress bar//
				pd = ProgressDialog.show(ApplyNewLeaveActivity_Bhavans.this, "",
						"Loading...", true, false);
			}

			@Override
			protected String doInBackground(String... params) {

				SOAP_ACTION = "http://tempuri.org/AppliedLeaveExamBetween";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "AppliedLeaveExamBetween";
				URL = "http://services.example/webservice/webservice_branch.asmx";


				SoapObject Req = new SoapObject(NAMESPACE, METHOD_NAME);

				// Only the first two space-separated words of the class are sent; for example,
				// "Class 5 Rose" becomes "Class 5".
				String[] str = selected_class.split(" ");

				Req.addProperty("ClassName", str[0]+" "+str[1]);

				Req.addProperty("ClassId", selected_class_id);

				Req.addProperty("StudentCommMemId", selected_student_code);

				Req.addProperty("StartDate", selected_start_date);

				Req.addProperty("EndDate", selected_to_date);

				System.out.println("k-------selected_class" + selected_class);
				System.out.println("k-------selected_class_id" + selected_class_id);
				System.out.println("k-------selected_student_code" + selected_student_code);
				System.out.println("k-------selected_start_date" + selected_start_date);
				System.out.println("k-------selected_to_date" + selected_to_date);

				// Creating SOAP envelope
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapSerializationEnvelope.VER11);

				envelope.dotNet = true;

				envelope.setOutputSoapObject(Req);
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION, envelope);
					System.out.println("After HttpTransportSE");
					SoapObject response = (SoapObject) envelope.getResponse();
					count = response.getPropertyCount();
					System.out.println("inside try3=" + count);
					exam_date = new String[count];
					exam_name = new String[count];
					exam_subject = new String[count];

					// A fresh map is created after each row is added, so every entry in mylist is
					// a separate object.
					HashMap<String, String> map = new HashMap<String, String>();

					for (int i = 0; i < count; i++) {
						soapObject =(SoapObject) response.getProperty(i);
						exam_date[i] = soapObject.getProperty("Date")
								.toString();
						exam_name[i] = soapObject.getProperty("ExaminationName")
								.toString();
						exam_subject[i] = soapObject.getProperty("Subject")
								.toString();

						map.put("date", soapObject.getProperty("Date")
								.toString());
						map.put("name", soapObject.getProperty("ExaminationName")
								.toString());
						map.put("subject", soapObject.getProperty("Subject")
								.toString());

						mylist.add(map);
						map = new HashMap<String, String>();

					}

					System.out.println("sizes --- : "
							+ mylist.size());

				}

				catch (Exception e) {
					authenticated = "exception";

					System.out.println("exception----" + e.toString());
					exceptiontext = "Exeption in IndexPage " + e.toString();
				}
				return authenticated;
			}

			@Override
			protected void onPostExecute(String result) {
				System.out.println("progress bar");
				pd.dismiss();

				if (authenticated.equals("exception")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							ApplyNewLeaveActivity_Bhavans.this);
					builder.setMessage(
							"Unable to connect to server, please contact the school.")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											ApplyNewLeaveActivity_Bhavans.this.finish();
										}
									});
					builder.show();
				}

				else {
					// A first exam date of "BLANK" means there are no exams, which sets exam_found
					// to "No" and shows a toast; any other reply sets "Yes". WorkerApplyLeave
					// later sends this value.
					if (exam_date[0].toUpperCase().equals("BLANK")) {
						
						exam_found = "No";

						Toast.makeText(
								ApplyNewLeaveActivity_Bhavans.this,

								"Exams are not available in between from and to date.",
								Toast.LENGTH_SHORT).show();

					} 
					else {
						exam_found = "Yes";

					}

					

				}

			}

		}
		
		/**
		 * Submits the leave request. Its result is either the first property of the server's reply
		 * as a string, or "exception".
		 */
		private class WorkerApplyLeave extends
		AsyncTask<String, Void, String> {
	String exceptiontext;
	String authenticated = "true";
	int count = 0;

	@Override
	protected void onPreExecute() {
		// Display proggress bar//
		pd = ProgressDialog.show(ApplyNewLeaveActivity_Bhavans.this, "",
				"Loading...", true, false);
	}

	@Override
	protected String doInBackground(String... params) {

		SOAP_ACTION = "http://tempuri.org/ApplyForLeave";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ApplyForLeave";
		URL = "http://services.example/webservice/WebService_TimeTable.asmx";

		SoapObject Req = new SoapObject(NAMESPACE, METHOD_NAME);

		
		// With no ward selected, no request is sent and the task reports "exception", so the user
		// sees the server error dialog.
		if (selected_class == null) {
			authenticated = "exception";
			exceptiontext = "No ward selected";
			return authenticated;
		}
		String[] str = selected_class.split(" ");
		// This local variable hides the field of the same name. It keeps the first two words, or
		// the single word when there is only one; for example, "Nursery" stays "Nursery" and
		// "Class 5 Rose" becomes "Class 5".
		String selected_class = str.length > 1 ? str[0]+" "+str[1] : str[0];
		
		Req.addProperty("ClientId", SchId);
		
		Req.addProperty("StudentCommmemId", selected_student_code);
		
		Req.addProperty("ExamFound", exam_found);
		
		Req.addProperty("Startdate", selected_start_date);
		
		Req.addProperty("Enddate", selected_to_date);
		
		Req.addProperty("ClassName", selected_class);
		
		Req.addProperty("ClassId", selected_class_id);
		
		// The parent member id sent here is the StudentCode read from the login preferences in
		// onCreate.
		Req.addProperty("ParentCommmemid", StudentCode);
		
		Req.addProperty("ReasonForLeave", selected_reson);
		
		// FilePath is always sent empty; a file is attached through the page opened after a
		// successful save.
		Req.addProperty("FilePath", "");

		System.out.println("l-------selected_student_code" + selected_student_code);
		System.out.println("l-------exam_found" + exam_found);
		System.out.println("l-------selected_start_date" +  selected_start_date);
		System.out.println("l-------selected_to_date" + selected_to_date);
		System.out.println("l-------str" + selected_class);
		System.out.println("l-------selected_class_id" + selected_class_id);
		System.out.println("l-------StudentCode" + StudentCode);
		System.out.println("l-------selected_reson" + selected_reson);

		// Creating SOAP envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);

		envelope.dotNet = true;

		envelope.setOutputSoapObject(Req);
		System.out.println("Before try");
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					URL);
			System.out.println("After HttpTransportSE");
			androidHttpTransport.call(SOAP_ACTION, envelope);
			System.out.println("After HttpTransportSE");
			 // The reply is read from bodyIn, and its first property becomes the task's result
			 // string.
			 result = (SoapObject) envelope.bodyIn;
			System.out.println("After HttpTransportSE------------");
			authenticated = result.getProperty(0).toString();
			System.out.println("authenticated="+authenticated);
		}

		catch (Exception e) {
			authenticated = "exception";
			exceptiontext = "Exeption in ProgressMessage" + e.toString();
		}
		return authenticated;
	}

	@Override
	protected void onPostExecute(String result) {
		pd.dismiss();
		// reply parts: message % leave id % upload page URL
		String[] xyz = authenticated.split("%");
		if (authenticated.equals("exception")) {

			System.out.println(exceptiontext);
			AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveActivity_Bhavans.this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Server Error");
			builder.setMessage(
					"Unable to connect to server, please contact the school.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
			builder.show();

		}else if (xyz[0].equalsIgnoreCase("Leave Not Applied.")) {
			System.out.println("leave not applied");
			AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveActivity_Bhavans.this);
			builder.setIcon(R.drawable.done);
			builder.setMessage("Apply Leave not saved.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									
									dialog.dismiss();
								}
							});
			builder.show();

		}else if (xyz[0].equalsIgnoreCase("Leave already applied.")) {
		

			AlertDialog.Builder builder = new AlertDialog.Builder(ApplyNewLeaveActivity_Bhavans.this);
			builder.setIcon(R.drawable.done);
			builder.setMessage(xyz[0])
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									
									dialog.dismiss();
								}
							});
			builder.show();

		}else {
			// Builds the upload address as the third reply part, followed by LeaveId set to the
			// second part, userid set to the user name up to any '@', Category=PL, and the encoded
			// full name. For example, reply "Saved%45%U", name "p123" and first and last names "A"
			// and "B" give "ULeaveId=45&userid=p123&Category=PL&userName=A%20B".
			if(attachment_status==true){
				
				String url_str="";
				String[] MSG = name.split("@");
				System.out.println("MSG ARrrrrrrr---------------------" +xyz[2]);
				
				url_str=xyz[2]+"LeaveId="+xyz[1]+"&userid="+MSG[0]+"&Category=PL&userName="+Uri.encode(firstName + " " + lastName);
				
				
				Intent urlIntent = new Intent(
						android.content.Intent.ACTION_VIEW, Uri
								.parse(url_str));
				startActivity(urlIntent);
			}
			
			// The success dialog shows the first part of the reply; pressing OK clears the reason
			// and both date fields, while the selected_ fields keep their values.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ApplyNewLeaveActivity_Bhavans.this);
			builder.setIcon(R.drawable.done);
			String x = authenticated.toString();
			final String[] msgs = x.split("%");
			builder.setMessage(msgs[0])
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
									reason_et.setText("");
									start_date_et.setText("");
									to_date_et.setText("");

									dialog.dismiss();
								}
							});
			builder.show();

		}

	}

}


}
