/*
 * Searches for members through a SOAP web service and returns the user ids the user picks to the
 * activity that started it. On create it reads the saved login details for a welcome header, then
 * starts a chain of AsyncTasks. That chain loads the "on the basis of", member type, subject and
 * class lists; each task's onPostExecute starts the next one and fills a spinner. Each spinner
 * listener maps the selected position to a parallel id list whose index 0 is "blank", matching the
 * prompt row. The search button sends those ids to a search task that fills a multi-choice list,
 * and compose returns the adapter's selection. All tasks share the static SOAP fields and the
 * count and soapObject fields, writing them before use.
 */
package com.dortavex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The NewApi suppression and Honeycomb target cover the ListPopupWindow used by the reflective
 * spinner popup sizing in onCreate, a class added in API level 11.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SearchUserId extends Activity {
	
	    /**
	     * Set to the property count of whichever SOAP response arrived last, so it is meaningful
	     * only inside the task that just assigned it.
	     */
	    int count = 0;
		/**
		 * These four statics are reassigned at the top of every task's doInBackground, so each
		 * task sets all of them before building its request.
		 */
		private static String SOAP_ACTION;
		private static String NAMESPACE;
		private static String METHOD_NAME;
		private static String URL;
		/**
		 * Scratch holder for the response row being read; every task overwrites it.
		 */
		SoapObject soapObject;
		/**
		 * Only name, userid and email are created in onCreate; the search task declares its own
		 * fields with the same names, and those shadow these when its adapter is built.
		 */
		List<String> name;
		List<String> userid;
		/**
		 * Stays null until the loading task succeeds; entry i is the id for spinner position i,
		 * and entry 0 is "blank" for the prompt row.
		 */
		List<String> sub_id;
		List<String> cls_id;
		List<String> search_type;
		List<String> member_type;
		List<String> email;
		/**
		 * Current query values, read by the search task when it runs; clasid and subjid stay null
		 * until their spinners report a selection.
		 */
		String searchName;
		String basisOf;
		String membtype;
		String clasid;
		String subjid;
		ListView userdetail; 
		Spinner onbasisof, mem_type, subject, cls;
		LinearLayout lay24, lay25;
		EditText entername;
		Button search, compose;
		View view1;
		CustomSearchUserIdAdapter adapter;
		ProgressBar progressbar;

		/**
		 * Filled from the "Login" preferences only when the saved login flag is true; otherwise
		 * they stay null.
		 */
		private String firstName;
		private String lastName;
		private String mobileNum;
		private String SchId;
		private String schoolname;
		private String name1;
		private String email1;
	
		private String category;
		private String ClassName;
		private String WeekStartDay;
		private String WeekEnd1;
		private String StudentCode;
		private String PROJType;
		private String Studentid1;
		private String TotalChild;
		private String StudentRollno;
		TextView tv1,tv2;
		Boolean loginStatus;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the framework throws.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.searchuserid);
		
		onbasisof=(Spinner)findViewById(R.id.onbasisof);
		mem_type = (Spinner)findViewById(R.id.type);
		subject = (Spinner)findViewById(R.id.subject);
		cls = (Spinner)findViewById(R.id.cls);
		lay24 = (LinearLayout)findViewById(R.id.lay24);
		lay25 = (LinearLayout)findViewById(R.id.lay25);
		search = (Button)findViewById(R.id.search);
		view1 = (View)findViewById(R.id.view);
		compose = (Button)findViewById(R.id.compose);
		
		
		// The other parallel lists are left null here and are only created by their loading tasks.
		name = new ArrayList<String>();
		userid = new ArrayList<String>();
		email = new ArrayList<String>();
		userdetail = (ListView)findViewById(R.id.userdetail);
		progressbar = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
		entername = (EditText)findViewById(R.id.name);
		
		tv1 = (TextView)findViewById(R.id.textView1);
		tv2 = (TextView)findViewById(R.id.textView2);

		// Read the saved login details
			Home.sp1 = getSharedPreferences("Login", 0);
			// With no saved login the fields keep null, so the header reads "WELCOME null null".
			loginStatus = Home.sp1.getBoolean("login", false);
				if (loginStatus){
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name1 = Home.sp1.getString("usrname", null);		
			email1 = Home.sp1.getString("mobilenum", null);

			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
			// This value comes from IndexPage.sp, not Home.sp1, so that preferences object must
			// already be set or this line throws.
			PROJType = IndexPage.sp.getString("PTypeStattus", null);
			Studentid1 = Home.sp1.getString("Studentid", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);		
			System.out.println("sssssssssssssssssscccccccodealexdoe="+StudentCode);
				}
			
				// For example, firstName "Ann" and lastName "Lee" give the header "WELCOME Ann
				// Lee".
				String Wel = "Welcome".toUpperCase();
				String welcome = Wel + " " + firstName + " " + lastName;
				tv1.setText(welcome);
				tv2.setText(schoolname);
				
				// Any exception is swallowed and leaves the spinner's default popup height, for
				// example when the field is absent or the popup is not a ListPopupWindow.
				try{
					Field popup2 = Spinner.class.getDeclaredField("mPopup");
				     popup2.setAccessible(true);

				    // Get private mPopup member variable and try cast to ListPopupWindow
				    ListPopupWindow popupWindow2 = (ListPopupWindow) popup2.get(subject);

				    // Set popupWindow height to 400px
				     popupWindow2.setHeight(400);
				       
				} catch (Exception e) {
				    // silently fail...
				}
				
				// Same height cap for the class spinner, with the same silent fallback.
				try{
					Field popup2 = Spinner.class.getDeclaredField("mPopup");
				     popup2.setAccessible(true);

				    // Get private mPopup member variable and try cast to ListPopupWindow
				    ListPopupWindow popupWindow2 = (ListPopupWindow) popup2.get(cls);

				    // Set popupWindow height to 400px
				     popupWindow2.setHeight(400);
				       
				} catch (Exception e) {
				    // silently fail...
				} 
		
				// Starts the load chain: basis-of list, then member types, then subjects, then
				// classes.
				new WorkerTaskOnTheBasisOf().execute();
				onbasisof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			 		@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
						// Position 0, the prompt row, yields "blank", which the search click
						// treats as no selection.
						basisOf = search_type.get(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				
				//------------Spinner ---------------------------------------
				subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position,
						long id) {
					
						// Position 0 gives "blank", which the search click turns into an empty
						// Subject parameter.
						subjid=sub_id.get(position);
					}

					@Override
					public void onNothingSelected(
					AdapterView<?> parent) {
					}
	
				});
				
				
				cls.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position,
						long id) {

						// Position 0 gives "blank", which the search click turns into an empty
						// ClassId parameter.
						clasid=cls_id.get(position);
					}

					@Override
					public void onNothingSelected(
					AdapterView<?> parent) {
					}
	
				});
				
				search.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						// The divider and compose button become visible on every click, even when
						// the guard below skips the request.
						view1.setVisibility(View.VISIBLE);
						compose.setVisibility(View.VISIBLE);
						
						System.out.println("Onthebasisof+++++++++++++++++" + basisOf);
						System.out.println("Membertype+++++++++++++++++"+ membtype); 
						
						// No search runs until both a basis and a member type have been reported,
						// and the basis is not the prompt row; otherwise the result list is
						// cleared.
						if(basisOf == null || membtype == null || basisOf.equalsIgnoreCase("blank")){
								userdetail.setAdapter(null);
						} else {
							searchName = entername.getText().toString();
							
							// Class applies only to students and subject only to faculty: faculty,
							// Alumni, Staff and Parent clear the class, and student, Alumni, Staff
							// and Parent clear the subject. For example, "student" with class id
							// "7" sends ClassId "7" and Subject "".
							if(membtype.equalsIgnoreCase("faculty") || membtype.equalsIgnoreCase("Alumni") || membtype.equalsIgnoreCase("Staff") || membtype.equalsIgnoreCase("Parent")){
								clasid = "blank";
							}
							if (membtype.equalsIgnoreCase("student") || membtype.equalsIgnoreCase("Alumni") || membtype.equalsIgnoreCase("Staff") || membtype.equalsIgnoreCase("Parent")) {	
								subjid = "blank";
							}
							
							// The "blank" sentinel is sent as an empty string so the service
							// receives no filter.
							if(clasid.equalsIgnoreCase("blank")){
								clasid = "";
							} 
							
							if(subjid.equalsIgnoreCase("blank")){
								subjid = "";
							} 
							
							System.out.println("search Name+++++++++++++++++" + searchName);
							System.out.println("Onthebasisof+++++++++++++++++" + basisOf);
							System.out.println("Membertype+++++++++++++++++"+ membtype); 
							System.out.println("Class id+++++++++++++++++"+ clasid);
							System.out.println("Subject id+++++++++++++++++"+ subjid);
							
							// The task reads searchName, basisOf, membtype, clasid and subjid from
							// the activity fields when doInBackground runs.
							new WorkerTaskSearchByUserDetail().execute();
						}
					}
				});
				
				compose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Prepare data intent 
				        if (adapter == null) return;
				        ArrayList<String> selectedStrings = adapter.selectedStrings;
				            Intent data = new Intent();
				            // The selection travels as one string in ArrayList form, for example
				            // "[12, 15]", not as an array extra.
				            data.putExtra("userids", selectedStrings.toString());
				        // The caller gets RESULT_OK with the "userids" extra once this activity
				        // finishes.
				        setResult(RESULT_OK, data);
				        finish();
					}
				});
}

	/**
	 * Fetches one row whose SearchName and SearchType fields hold parallel comma-separated lists
	 * for the basis spinner.
	 */
	private class WorkerTaskOnTheBasisOf extends AsyncTask<String, Void, String> {
		List<String> search_name;
		List<String> search_name1;
		List<String> search_type1;
		String searchName;
		String searchType;
		String authenticated;
		String exceptiontext;
		
		@Override
		protected void onPreExecute() {
			progressbar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/GetDetailsOntheBasisOfDropDownBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDetailsOntheBasisOfDropDownBhavans";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 write the request in the form ASP.NET web services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				// Only property 0 is read below; the count is logged but does not drive a loop
				// here.
				count = response.getPropertyCount();
				System.out.println("Count........." + count);
				search_name = new ArrayList<String>();
				search_name1 = new ArrayList<String>();
				// search_type is the activity field read by the basis spinner listener, not a
				// task-local list.
				search_type = new ArrayList<String>();
				search_type1= new ArrayList<String>();
				searchName = new String();
				searchType = new String();
					 
				soapObject = (SoapObject) response.getProperty(0);	 
				searchType = soapObject.getProperty("SearchType").toString();
				searchName = soapObject.getProperty("SearchName").toString();		
				// For example, SearchName "A,B" and SearchType "x,y" give labels [Select
				// Onthebasisof, A, B] and codes [blank, x, y], so position 2 maps to "y"; this
				// relies on both strings splitting into the same number of items.
				String array[] = searchName.split(",");
				String array1[] = searchType.split(",");
				search_name1 = Arrays.asList(array);
				search_name.add("Select Onthebasisof");
				search_name.addAll(search_name1);
				search_type1 = Arrays.asList(array1);
				search_type.add("blank");
				search_type.addAll(search_type1);
				System.out.println("search_name++++++++++++++++++++++"+search_name);
							
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in onthebasisof" + e.toString();

			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			progressbar.setVisibility(View.GONE);
			// The next load starts before the null check, so the chain continues even when this
			// list failed.
			new WorkerTaskMemberType().execute();
			if (search_name == null) {
				Toast.makeText(getApplicationContext(), "Unable to load list", Toast.LENGTH_LONG).show();
				return;
			}
			
			ArrayAdapter<String> join = new ArrayAdapter<String>(SearchUserId.this,
					android.R.layout.simple_spinner_item, search_name);
			join.setDropDownViewResource(R.layout.spinner_textsize);
			// Setting the adapter lets the spinner report its initial selection to the listener
			// registered in onCreate.
			onbasisof.setAdapter(join);
		}
	}
	
	/**
	 * Same single-row, comma-split pattern as the basis task, for member type labels and codes.
	 */
	private class WorkerTaskMemberType extends AsyncTask<String, Void, String> {
		List<String> member_name;
		List<String> member_name1;
		List<String> member_type1;
		String memberName;
		String memberType;
		String authenticated;
		String exceptiontext;
		
		@Override
		protected void onPreExecute() {
			progressbar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/GetDetailsMemberTypeDropDownBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDetailsMemberTypeDropDownBhavans";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("Count........."+count);
				member_name = new ArrayList<String>();
				member_name1 = new ArrayList<String>();
				member_type = new ArrayList<String>();
				member_type1= new ArrayList<String>();

				memberName = new String();
				memberType = new String();
				
				soapObject = (SoapObject) response.getProperty(0);
				memberType = soapObject.getProperty("MemberType").toString();
				memberName = soapObject.getProperty("MemberName").toString();

				String array[] = memberName.split(",");
				member_name1 = Arrays.asList(array);
				// For example, MemberName "Student,Faculty" and MemberType "S,F" give position 1
				// the code "S".
				member_name.add("Select Memebertype");
				member_name.addAll(member_name1);

				String array1[] = memberType.split(",");
				member_type1 = Arrays.asList(array1);
				member_type.add("blank");
				member_type.addAll(member_type1);
				

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in onthebasisof" + e.toString();

			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			progressbar.setVisibility(View.GONE);
			// The subject list loads as part of the chain whether or not faculty is ever selected.
			new WorkerTaskSubject().execute();
			if (member_name == null) {
				Toast.makeText(getApplicationContext(), "Unable to load list", Toast.LENGTH_LONG).show();
				return;
			}
			
			ArrayAdapter<String> join = new ArrayAdapter<String>(SearchUserId.this,
					android.R.layout.simple_spinner_item, member_name);
					join.setDropDownViewResource(R.layout.spinner_textsize);
					mem_type.setAdapter(join);
					
			// The listener is attached only after the adapter exists, so member_type is always
			// filled when it fires.
			mem_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					 		@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position,
							long id) {
								// The code sent to the service comes from member_type, but the
								// branches below test the displayed label from getSelectedItem.
								membtype = member_type.get(position);
								String type = mem_type.getSelectedItem().toString();
								// "student" shows lay25 and reloads classes, "faculty" shows lay24
								// and reloads subjects, and any other label hides both.
								if (type.equalsIgnoreCase("student")) {
									lay25.setVisibility(View.VISIBLE);
									lay24.setVisibility(View.GONE);
									new WorkerTaskClass().execute();
								} else if (type.equalsIgnoreCase("faculty")) {
									lay24.setVisibility(View.VISIBLE);
									lay25.setVisibility(View.GONE);
									new WorkerTaskSubject().execute();
								} else{
									lay24.setVisibility(View.GONE);
									lay25.setVisibility(View.GONE);
								}
							}
			 		
							@Override
							public void onNothingSelected(AdapterView<?> parent) { }
					});
			}
	}
	
		/**
		 * Loads every response row as a SubjectName/SubjectId pair for the subject spinner.
		 */
		private class WorkerTaskSubject extends AsyncTask<String, Void, String> {
			List<String> sub_name;
			String authenticated;
			String exceptiontext;
			
			@Override
			protected void onPreExecute() {}
			
			@Override
			protected String doInBackground(String... params) {
				SOAP_ACTION = "http://tempuri.org/GetDetailsSubjectDetailBhavans";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "GetDetailsSubjectDetailBhavans";
				URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

					androidHttpTransport.call(SOAP_ACTION, envelope);
					SoapObject response = (SoapObject) envelope.getResponse();
					count = response.getPropertyCount();
					System.out.println("Count........."+count);
					sub_name = new ArrayList<String>();
					sub_id= new ArrayList<String>();

					// The prompt row and "blank" id at index 0 keep positions aligned; two rows S1
					// and S2 give labels [Select Subject, S1, S2].
					sub_name.add("Select Subject");
					sub_id.add("blank");

					for (int i = 0; i < count; i++) {
						soapObject = (SoapObject) response.getProperty(i);

						sub_name.add(soapObject.getProperty("SubjectName").toString());
						sub_id.add(soapObject.getProperty("SubjectId").toString());
						
					}

				} catch (Exception e) {
					authenticated = "exception";
					exceptiontext = "Exeption in monthwise" + e.toString();
				}

				return authenticated;
			}

			@Override
			protected void onPostExecute(String result) {
				// Starts the class task before the null check, so classes load even when subjects
				// fail.
				new WorkerTaskClass().execute();
				if (sub_name == null) {
					Toast.makeText(getApplicationContext(), "Unable to load list", Toast.LENGTH_LONG).show();
					return;
				}
				ArrayAdapter<String> join = new ArrayAdapter<String>(SearchUserId.this,
							android.R.layout.simple_spinner_item, sub_name);
						join.setDropDownViewResource(R.layout.spinner_textsize);
						subject.setAdapter(join);
			}
		}
	
	/**
	 * Last task in the chain; it loads ClassName/ClassId pairs and starts nothing further.
	 */
	private class WorkerTaskClass extends AsyncTask<String, Void, String> {
		List<String> cls_name;
		String authenticated;
		String exceptiontext;
		
		@Override
		protected void onPreExecute() {}
		
		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/GetDetailsClassDetailBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDetailsClassDetailBhavans";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("Count........."+count);
				cls_name = new ArrayList<String>();
				cls_id= new ArrayList<String>();

				cls_name.add("Select Class");
				// Index 0 is the "blank" sentinel so that cls_id.get(position) matches the
				// displayed row.
				cls_id.add("blank");

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);

					cls_name.add(soapObject.getProperty("ClassName").toString());
					cls_id.add(soapObject.getProperty("ClassId").toString());
					
				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			if (cls_name == null) {
				Toast.makeText(getApplicationContext(), "Unable to load list", Toast.LENGTH_LONG).show();
				return;
			}
			ArrayAdapter<String> join = new ArrayAdapter<String>(SearchUserId.this,
						android.R.layout.simple_spinner_item, cls_name);
					join.setDropDownViewResource(R.layout.spinner_textsize);
					cls.setAdapter(join);
		}
}

	/**
	 * Sends the query fields and collects one entry per result row into parallel lists; name,
	 * userid and email here shadow the activity fields.
	 */
	private class WorkerTaskSearchByUserDetail extends AsyncTask<String, Void, String> {
		List<String> name;
		List<String> addno;
		List<String> userid;
		List<String> Comem_id;
		List<String> email;
		List<String> totalcount;
		String memberName;
		String memberType;
		List<String> blankTest;
		String authenticated;
		String exceptiontext;
		
		@Override
		protected void onPreExecute() {
			progressbar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/GetDetailsSearchByUserDetailBhavans";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDetailsSearchByUserDetailBhavans";
			URL = "http://mwebservice.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Class and subject go out as empty strings when the member type cleared them in the
			// click handler.
			request.addProperty("SearchingKeyWord", searchName);
			request.addProperty("OntheBasisOf", basisOf);
			request.addProperty("MemType", membtype);
			request.addProperty("ClassId", clasid);
			request.addProperty("Subject", subjid);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("Count........."+count);
				name = new ArrayList<String>();
				addno = new ArrayList<String>();
				userid= new ArrayList<String>();
				Comem_id= new ArrayList<String>();
				email= new ArrayList<String>();
				totalcount= new ArrayList<String>();
				blankTest= new ArrayList<String>();

				// Each row must carry all seven properties; a missing one throws, and the task
				// returns "exception" with the lists partly filled.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);

					name.add(soapObject.getProperty("Name").toString());
					// blankTest holds a second copy of the names, used only by the empty-result
					// check in onPostExecute.
					blankTest.add(soapObject.getProperty("Name").toString());
					addno.add(soapObject.getProperty("AdmissionNo").toString());
					userid.add(soapObject.getProperty("UserId").toString());
					Comem_id.add(soapObject.getProperty("CommMem_id").toString());
					email.add(soapObject.getProperty("EMail").toString());
					totalcount.add(soapObject.getProperty("TotalCount").toString());	
				}
				System.out.println("namefromsearch++++++++++++++++++"+name);
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in onthebasisof" + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			progressbar.setVisibility(View.GONE);
			// A failed call or an empty result is shown as "no record"
			if(blankTest == null || blankTest.isEmpty() || blankTest.get(0).equalsIgnoreCase("Blank")){
				userdetail.setAdapter(null);
				Toast.makeText(getApplicationContext(), "No record found", Toast.LENGTH_LONG).show();
			} else {
				// The adapter is kept in the activity field so compose can read its
				// selectedStrings; it receives this task's name, userid and email lists.
				adapter = new CustomSearchUserIdAdapter(SearchUserId.this, name, userid, email);
				// Multiple choice lets the user tick several users before compose returns them.
				userdetail.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				userdetail.setAdapter(adapter);
			}			
		}
}

}
