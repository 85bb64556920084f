/*
 * Lets a logged-in user pick a class and optionally type a roll number, fetches the matching
 * students from a SOAP service, shows them in a checkable list, and then opens MessageByRollNo.
 * onCreate reads the login preferences, fills the header and starts the class-list task. That
 * task's onPostExecute fills the spinner and installs the listener that starts the roll-number
 * task. The roll-number task collects rows into its own lists on the background thread. Only on
 * success does it copy them into the activity's fields, which getModel turns into the adapter's
 * Model list.
 */
package com.dortavex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CommunicationComposeByRollNo extends Activity {
	Button get, next;
	private String name, category, ClassName, WeekStartDay, WeekEnd1,
			StudentCode, PROJType, Studentid1, TotalChild, StudentRollno;
	private String firstName, lastName, mobileNum,SchId, schoolname;
	/**
	 * Rebuilt by getModel after each successful lookup and on each select-all toggle, and a new
	 * adapter is made from it every time.
	 */
	private ArrayList<Model> modelArrayList;
	List<String> rollNo;
	List<String> studentFullName;
	/**
	 * These four static fields are shared by both tasks, and each task rewrites them just before
	 * its own call.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	EditText rollno;
	SoapObject result, soapObject;
	String useridd;
	Spinner select_class;
	String class_name;
	private String email;
	ListView detail;
	Boolean loginStatus;
	List<String> f_name;
	List<String> m_no, r_no, s_name;
	CustomAdapterRollNoWiseDetail customAdapterRollNoWiseDetail;
	/**
	 * Row count read by getModel. The class-list task also writes it with the number of classes,
	 * but a successful roll-number lookup overwrites it before getModel is ever called.
	 */
	int count = 0;
	/**
	 * Parallel lists from the last successful roll-number lookup: index i of each list describes
	 * the same student.
	 */
	List<String> className, studentId, parentId,father,mobile,fullClass;
	TextView tv1,tv2;
	CheckBox selectall;
	ProgressBar pb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.communication_compose_byrollno);
		select_class = (Spinner) findViewById(R.id.select_class);
		detail = (ListView) findViewById(R.id.detail);
		rollno = (EditText) findViewById(R.id.rollno);
		get = (Button) findViewById(R.id.get);
		selectall = (CheckBox) findViewById(R.id.selectall);
		pb = (ProgressBar) findViewById(R.id.myProgress);
		next = (Button) findViewById(R.id.next);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		// Reassigns the shared static preferences handle on Home to the "Login" preferences file.
		Home.sp1 = getSharedPreferences("Login", 0);
		loginStatus = Home.sp1.getBoolean("login", false);
		// Profile fields are read only when the login flag is true; otherwise they stay null.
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
			PROJType = IndexPage.sp.getString("PTypeStattus", null);
			Studentid1 = Home.sp1.getString("Studentid", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("sssssssssssssssssscccccccodejohndoe="
					+ StudentCode);
		}
		String welcom = "Welcome".toUpperCase();
		String s = (" ");
		String Stext = welcom + s + firstName + " " + lastName;
		tv1.setText(Stext);
		tv2.setText(schoolname);

		// The service user id is the login name with every "@bhav" removed, e.g. "abc@bhav"
		// becomes "abc".
		useridd = name.replace("@bhav", "");
		new WorkerTaskGetClassFacultyWiseDetails().execute();

		// Reruns the lookup with the current roll-number text and whatever class the spinner last
		// set.
		get.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new WorkerTaskGetRollNoWiseDetail().execute();
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the message screen with no extras attached to the intent.
				Intent intent = new Intent(CommunicationComposeByRollNo.this,MessageByRollNo.class);
				startActivity(intent);
			}
		});
	}

	private class WorkerTaskGetClassFacultyWiseDetails extends
			AsyncTask<String, Void, String> {
		String exceptiontext;
		String authenticated;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/GetClassFacultyWiseDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetClassFacultyWiseDetails";
			URL = "http://mwebservice.school.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("FacultyUserId", useridd);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE aht = new HttpTransportSE(URL);
				aht.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				// This task declares no count of its own, so this writes the activity's count
				// field.
				count = result.getPropertyCount();
				System.out.println("Count........." + count);
				className = new ArrayList<String>();
				// The placeholder takes position 0, so spinner position n maps directly to
				// className.get(n) for real classes.
				className.add("Select class");
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					className.add(soapObject.getProperty("ClassName")
							.toString());
				}
				System.out.println("className+++++++++++++++++++++++"
						+ className);

			} catch (Exception e) {
				// On failure the spinner still gets a list holding only the placeholder.
				// authenticated stays null on success, so the task returns null then and
				// "exception" on failure.
				authenticated = "exception";
				exceptiontext = "Exeption in monthwise" + e.toString();
				className = new ArrayList<String>();
				className.add("Select class");
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					CommunicationComposeByRollNo.this,
					android.R.layout.simple_spinner_item, className);
			adapter.setDropDownViewResource(R.layout.spinner_textsize);
			select_class.setAdapter(adapter);

			select_class
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// Position 0 is the placeholder: it clears the list and hides the next
							// button.
							if(position == 0){
								detail.setAdapter(null);
								next.setVisibility(View.GONE);
							}
							else{
							class_name = className.get(position);
							// Each real selection starts a fresh lookup, and next is shown before
							// the results arrive.
							new WorkerTaskGetRollNoWiseDetail().execute();
							next.setVisibility(View.VISIBLE);
							}
						}
						

						

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

		}

	}

	/**
	 * Its lists shadow the activity's fields, so the background thread fills only task-local
	 * lists, and onPostExecute publishes them on the UI thread.
	 */
	private class WorkerTaskGetRollNoWiseDetail extends
			AsyncTask<String, Void, String> {
		String exceptiontext;
		String authenticated;
		List<String> parentId, father, fullClass, studentId, studentFullName, rollNo, mobile;
		int count;

		@Override
		protected void onPreExecute() {
			 pb.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/GetRollNoWiseDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetRollNoWiseDetail";
			URL = "http://mwebservice.school.example/webservice/webservice_timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Both the roll-number text and the selected class are sent, and either may be empty
			// or null.
			request.addProperty("RollNumber", rollno.getText().toString());
			request.addProperty("ClassName", class_name);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE aht = new HttpTransportSE(URL);
				aht.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("Count........." + count);
				// The lists are created only after the call succeeds, so after an exception they
				// stay null.
				parentId = new ArrayList<String>();
				father = new ArrayList<String>();
				fullClass = new ArrayList<String>();
				studentId = new ArrayList<String>();
				studentFullName = new ArrayList<String>();
				rollNo = new ArrayList<String>();
				mobile = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					parentId.add(soapObject.getProperty("ParentId").toString());
					father.add(soapObject.getProperty("Father").toString());
					fullClass.add(soapObject.getProperty("FullClass").toString());
					studentId.add(soapObject.getProperty("StudentId").toString());
					studentFullName.add(soapObject.getProperty("StudentFullName").toString());
					rollNo.add(soapObject.getProperty("RollNo").toString());
					mobile.add(soapObject.getProperty("Mobile").toString());
					
				}
				System.out.println("father+++++++++++++++++++++++"
						+ father);

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in GetRollNoWiseDetail"
						+ e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			 pb.setVisibility(View.GONE);
			 // The "exception" test comes first, so short-circuiting keeps the null lists from
			 // being read. An empty reply or a first name of "Blank" is also treated as no match.
			 if("exception".equals(result) || studentFullName.isEmpty() || studentFullName.get(0).equalsIgnoreCase("Blank")){
				 detail.setAdapter(null);
				 Toast.makeText(CommunicationComposeByRollNo.this, "Please enter roll no.", Toast.LENGTH_SHORT).show();
			 }
			 else{
			// Publishes the task's results into the activity so getModel reads this lookup's rows.
			CommunicationComposeByRollNo.this.count = count;
			CommunicationComposeByRollNo.this.parentId = parentId;
			CommunicationComposeByRollNo.this.father = father;
			CommunicationComposeByRollNo.this.fullClass = fullClass;
			CommunicationComposeByRollNo.this.studentId = studentId;
			CommunicationComposeByRollNo.this.studentFullName = studentFullName;
			CommunicationComposeByRollNo.this.rollNo = rollNo;
			CommunicationComposeByRollNo.this.mobile = mobile;
			// The first display of a new result shows every row unchecked.
			modelArrayList = getModel(false);
			 customAdapterRollNoWiseDetail = new CustomAdapterRollNoWiseDetail(CommunicationComposeByRollNo.this, modelArrayList);
			 detail.setAdapter(customAdapterRollNoWiseDetail);
			 // The listener is reinstalled on each successful lookup. Toggling rebuilds every
			 // model with the same flag and a new adapter, so per-row checks made earlier are
			 // replaced.
			 selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						modelArrayList = getModel(true);
						 customAdapterRollNoWiseDetail = new CustomAdapterRollNoWiseDetail(CommunicationComposeByRollNo.this, modelArrayList);
						 detail.setAdapter(customAdapterRollNoWiseDetail);
					}
					else{
						modelArrayList = getModel(false);
						 customAdapterRollNoWiseDetail = new CustomAdapterRollNoWiseDetail(CommunicationComposeByRollNo.this, modelArrayList);
						 detail.setAdapter(customAdapterRollNoWiseDetail);
					}
				}
			});
			 }

			}

	}

	/**
	 * Builds count Model objects from the parallel lists, so count must not exceed any list's
	 * size.
	 */
	private ArrayList<Model> getModel(boolean isSelect) {
		ArrayList<Model> list = new ArrayList<Model>();
		for (int i = 0; i < count; i++) {
			Model model = new Model();
			model.setSelected(isSelect);
			model.setStudentId(studentId.get(i));
			model.setFatherId(parentId.get(i));
			model.setFather(father.get(i));
			model.setFullClass(fullClass.get(i));
			// an empty SOAP value comes back as "anyType{}"
			if(mobile.get(i).equalsIgnoreCase("anyType{}")){
				model.setMobile("");
			}else
			model.setMobile(mobile.get(i));
			model.setRollNo(rollNo.get(i));
			model.setStudentFullName(studentFullName.get(i));
			list.add(model);
		}
		return list;
	}

}
