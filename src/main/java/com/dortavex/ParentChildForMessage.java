/*
 * Shows a logged-in parent one button per child, and each button opens the message screen for that
 * child. onCreate reads the login details from the "Login" preferences. When online, getchild
 * fetches the children with the SOAP call ParentChildDetails. When offline, it rebuilds them from
 * the "progalert" preferences that creatbutton cached on an earlier run. Both paths fill four
 * parallel arrays indexed by child and then call creatbutton, which loops up to the stored
 * TotalChild, so the arrays must hold at least that many entries. Result codes 200 and 100 from
 * the child screen are passed up and close this screen, and logout clears the login and cached
 * child codes.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ParentChildForMessage extends Activity {
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	AsyncTask<Void, Void, Void> mRegisterTask;
	TextView tv1, tv2;
	String fName, lName, mobileNum, category, SchId, schoolname, membertype;
	public static String name, email;
	/**
	 * Handle to the "progalert" preferences holding the cached child list, set in onCreate's
	 * offline branch and in creatbutton.
	 */
	public static SharedPreferences sp2;
	/**
	 * Shared editor: logout points it at Home.splogin, and creatbutton points it at the
	 * "progalert" cache.
	 */
	public static Editor Ed;
	public static String mobilenum;
	Boolean loginStatus;
	String sturollno, stuclass, stuname, stucode, firstName, lastName, memberType,
			WeekEnd1, WeekEnd2, WeekEnd3, WeekStartDay, TotalChild, ClassName;
	/**
	 * Parallel arrays in which index i describes the same child in all four.
	 */
	String[] StudentCode, StudentRollNo, ClaName, StudentName;
	ImageView exitBtn, Lout;
	static String regId;
	private static String NAMESPACE, URL, SOAP_ACTION, METHOD_NAME;
	SoapObject soapObject;
	ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		System.out.println("inside busparentchild");
		// Allowing everything on the main thread lets getchild's blocking network call run
		// directly from onCreate; without this Android throws NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.messagetoschparentchild);
		System.out.println("after view created");
		System.out.println("Inside Parent Child for message");

		// This dialog is dismissed in creatbutton or in getchild's catch block.
		pd = ProgressDialog.show(ParentChildForMessage.this, "", "Loading...", true, false);
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		Home.sp1 = getSharedPreferences("Login", 0);
		loginStatus = Home.sp1.getBoolean("login", false);
		// Fields are read only when the login flag is set; otherwise they stay null.
		if (loginStatus) {

			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			System.out.println("name" + ParentChildForMessage.name);
			// email is filled from the "mobilenum" key, the same value as mobileNum.
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);

		}

		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);
		System.out.println("loginStatus SHOW" + loginStatus);
		// With fName "A" and lName "B", the header reads "WELCOME A B".
		String fname = "Welcome".toUpperCase() + " " + firstName + " "
				+ lastName;
		tv1.setText(fname);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		if (cd.isConnectingToInternet()) {
			System.out.println("connected to internnnnnnnnnet");
			System.out.println("name" + ParentChildForMessage.name);
			String userId = ParentChildForMessage.name;
			System.out.println("UserId of login parent" + userId);
			this.getchild(userId);
			System.out.println("getchild called");
		} else {
			System.out.println("not connected to internet");

			System.out
					.println("nottttttttttttttttttttttttttttttttt connected to internet");
			// Offline: fall back to the children cached by creatbutton()
			sp2 = getSharedPreferences("progalert", MODE_PRIVATE);
			System.out.println("ParentChildForMessage.sp2=" + sp2.getString( "SC0", null));
			// SC0 is written first by creatbutton and nulled on logout, so its absence means there
			// is no cached child to show.
			if (sp2.getString("SC0", null) == null) {
				System.out.println("inside DisplayNews");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ParentChildForMessage.this);
				builder.setMessage("Unable to connect to internet.");

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				builder.show();
			} else {

				// Arrays are sized by the stored TotalChild, which matches the count creatbutton
				// loops over.
				StudentCode = new String[Integer.parseInt(TotalChild)];
				StudentName = new String[Integer.parseInt(TotalChild)];
				ClaName = new String[Integer.parseInt(TotalChild)];
				StudentRollNo = new String[Integer.parseInt(TotalChild)];

				System.out.println(" connected to internet");
				for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
					System.out.println(" inside for");
					System.out.println("ParentChildForMessage.sp2="+ sp2.getString("SC0", null));
					// Cache keys are prefix plus index, so the first child is read from SC0, SN0,
					// CN0 and SRN0.
					StudentCode[i] = sp2.getString("SC" + i, null);
					StudentName[i] = sp2.getString("SN" + i, null);
					ClaName[i] = sp2.getString("CN" + i, null);
					StudentRollNo[i] = sp2.getString("SRN" + i, null);
				}
				System.out.println(" inside for000000=" + StudentCode[0]);
				creatbutton();

			}
		}

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Both branches simply close the screen.
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				} else {
					System.out.println("Inside (TotalChild)>2");
					finish();
				}
			}
		});

		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// logout_status is stored as the string "false", not as a boolean.
				Ed = Home.splogin.edit();
				Ed.putString("logout_status", "false");
				Ed.commit();

				System.out
						.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
				// Code 200 tells the calling screen that the user logged out; onActivityResult
				// here forwards the same code upward.
				setResult(200);
				System.out.println("loginStatus LOGOUT if" + loginStatus);

				System.out
						.println("Inside login loginStatus"+ loginStatus);
				SharedPreferences sp1 = getSharedPreferences("Login", MODE_PRIVATE);

				Editor ed1 = sp1.edit();
				ed1.putString("pwd", null);
				ed1.putString("usrname", null);
				ed1.putString("sch", null);
				ed1.putString("SchId", null);
				ed1.putBoolean("login", false);
				ed1.putString("fName", null);
				ed1.putString("lName", null);
				ed1.putString("mobilenum", null);
				ed1.putString("category", null);
				ed1.putString("ClassName", null);
				ed1.putString("WeekStartDay", null);
				ed1.putString("WeekEnd1", null);
				ed1.putString("TotalChild", null);
				// On commit the Editor applies clear() before the puts, and putting null removes a
				// key, so the "Login" file ends up empty.
				ed1.clear();
				ed1.commit();
				Home.usr1 = null;
				Home.pass1 = null;
				System.out.println("before finish" + Home.usr1);
				SharedPreferences csp = getSharedPreferences("progalert",
						MODE_PRIVATE);
				Editor csp1 = csp.edit();
				// Only the SC keys are removed, but that is enough because onCreate's offline
				// branch tests SC0 before using the cache. TotalChild is the value read when this
				// screen was created.
				for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
					csp1.putString("SC" + i, null);
				}
				csp1.commit();

				System.out.println("StudentCodeeeeeeeeeeee="
						+ csp.getString("SC0", null));
				System.out.println("StudentCodeeeeeeeeeeee="
						+ csp.getString("SC1", null));
				finish();
			}
		});

	}

	/**
	 * Fetches the parent's children and builds their buttons. The request sends the static name
	 * field, and the parameter appears only in the log line.
	 */
	public void getchild(String name) {
		SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ParentChildDetails";
		URL = "http://mwebservice.school.example/webservice/WebService_TimeTable.asmx";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("UserId", ParentChildForMessage.name);
		System.out.println("UserId=" + name);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// dotNet makes ksoap2 format the request the way an ASP.NET .asmx service expects.
		envelope.dotNet = true;
		System.out.println("Before try inside getchild");
		try {
			HttpTransportSE trasnportSE = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");

			// Blocking HTTP call on the UI thread, permitted by the StrictMode policy set in
			// onCreate.
			trasnportSE.call(SOAP_ACTION, envelope);
			System.out.println("Before envelope.getResponse");

			// The response body holds one nested SoapObject per child.
			SoapObject response = (SoapObject) envelope.getResponse();
			System.out.println("Before");
			// count is the number of child records returned, for example 2 for a parent with two
			// children.
			int count = response.getPropertyCount();
			System.out.println("count" + count);

			if (!(response instanceof SoapObject)) {
				System.out.println("sahkajshk");
			} else {
				System.out
						.println("xxxxxxxxxxxxxxxxxxxxx inside getSchoolName");

			}
			// Arrays are sized by the server's count, while creatbutton iterates up to TotalChild.
			StudentCode = new String[count];
			StudentName = new String[count];
			ClaName = new String[count];
			StudentRollNo = new String[count];
			for (int i = 0; i < count; i++) {
				System.out.println("inside map for loop");
				// Each child record carries the fields StudentCode, StudentName, ClassName and
				// StudentRollNo.
				soapObject = (SoapObject) response.getProperty(i);
				System.out.println("inside map for loop2");
				StudentCode[i] = soapObject.getProperty("StudentCode")
						.toString();
				StudentName[i] = soapObject.getProperty("StudentName")
						.toString();
				ClaName[i] = soapObject.getProperty("ClassName").toString();
				StudentRollNo[i] = soapObject.getProperty("StudentRollNo")
						.toString();
				System.out.println("inside map for loop3");
			}

			creatbutton();

		}

		catch (Exception exception) {
			// On any failure the dialog is only dismissed, so no buttons are shown.
			System.out.println("Exception=" + exception);
			pd.dismiss();
		}

	}

	/**
	 * Adds one child button plus a spacer per child to the main layout, and writes each child to
	 * the "progalert" cache for offline use.
	 */
	public void creatbutton() {
		sp2 = getSharedPreferences("progalert", MODE_PRIVATE);
		Ed = sp2.edit();
		LinearLayout main = (LinearLayout) findViewById(R.id.main);
		main.setGravity(Gravity.CENTER);
		System.out.println("for loop for dynamic button");
		for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
			System.out.println("total child in loop"
					+ Integer.parseInt(TotalChild));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			Button exitbutton = new Button(this);
			// The button's id equals its index, and findViewById(id) below looks the same button
			// up again.
			exitbutton.setId(i);
			final int id = exitbutton.getId();
			// Final copies are captured by the listener, so each button sends its own child's
			// values.
			final String StdCode1 = StudentCode[i];
			final String StdClass1 = ClaName[i];
			final String Stdrollno1 = StudentRollNo[i];
			final String stname1 = StudentName[i];

			// For a child named "A" in class "5B", the label reads "A (5B)".
			exitbutton.setText(StudentName[i] + " (" + ClaName[i] + ")");
			System.out.println("i=" + i);
			exitbutton.setBackgroundResource(R.drawable.btn2);
			exitbutton.setTextColor(Color.WHITE);
			System.out.println("exitbutton");
			main.addView(exitbutton, params);
			System.out.println("params");
			Button bclicked = (Button) findViewById(id);
			System.out.println("Button");
			bclicked.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(getApplicationContext(),
							ShowMsgToSchToParentIndex.class);
					i.putExtra("STDrollno", Stdrollno1);
					System.out.println("STDrollno" + Stdrollno1);
					i.putExtra("STDclass", StdClass1);
					System.out.println("STDclass" + StdClass1);
					i.putExtra("STDCode", StdCode1);
					System.out.println("STDCode" + StdCode1);
					i.putExtra("STDName", stname1);
					System.out.println("STDName" + stname1);
					// Request code 100; the child screen's result arrives in onActivityResult.
					startActivityForResult(i, 100);
				}

			});
			System.out.println("LinearLayout ");
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			System.out.println("Button");
			// Blank button used as a spacer between the child buttons
			Button exitbutton1 = new Button(this);
			exitbutton1.setBackgroundResource(R.drawable.blank);
			System.out.println("setBackgroundResource");
			main.addView(exitbutton1, params);
			Button b2clicked = (Button) findViewById(id);
			System.out.println("i=" + i);
			// Cache the child so the list can be shown offline
			Ed.putString("SC" + i, StudentCode[i]);
			Ed.putString("SN" + i, StudentName[i]);
			Ed.putString("CN" + i, ClaName[i]);
			Ed.putString("SRN" + i, StudentRollNo[i]);
			Ed.commit();
			System.out.println("StudentCodeeeeeeeeeeee="
					+ sp2.getString("SC" + i, null));
			System.out.println("ParentChildForMessage");
			// The dialog is dismissed on the first pass. If TotalChild is 0 the loop body never
			// runs, so it is not dismissed here.
			pd.dismiss();
		}

	}

	/**
	 * Codes 200 (logout) and 100 are passed to this screen's caller and close it; any other code
	 * leaves the list open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		if (resultCode == 200) {
			setResult(200);
			finish();
		} else if (resultCode == 100) {
			setResult(100);
			finish();
		}

	}

	/**
	 * Back only closes this screen and sets no result code.
	 */
	@Override
	public void onBackPressed() {

		finish();
	}

}
