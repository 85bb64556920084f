/*
 * Shows one button per child of the logged-in parent and opens, for the tapped child, the screen
 * named by the "btnName" preference, passing that child's values as intent extras. onCreate reads
 * the session from the "Login" preferences and the child records from "ParentChild" into parallel
 * arrays, then creatbutton builds the buttons and copies part of each record into "transalert".
 * The logout icon clears the stored login, runs an IndexPage task and restarts Home in a cleared
 * task. Result codes 100 and 200 coming back from any child screen are passed up and close this
 * page, so a chain of screens unwinds together.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ksoap2.serialization.SoapObject;

public class ParentChildPage extends Activity {
	/**
	 * TotalChild is kept as a string and parsed again wherever it is needed; it sets the length of
	 * every child array and the bound of every per-child loop.
	 */
	String SchId, category, firstName, lastName, schoolname, mobileNum, ClassName, WeekStartDay,
			WeekEnd1, WeekEnd2,WeekEnd3, TotalChild;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Shared static handles: creatbutton points them at "transalert", and the logout handler later
	 * points Ed at the Home.splogin editor.
	 */
	public static Editor Ed;
	public static SharedPreferences sp2;
	/**
	 * Parallel arrays indexed by child position, so entry i of each one describes the same child;
	 * each has length TotalChild.
	 */
	String StudentCode[], StudentName[], ClaName[], StudentRollNo[], sturollno, SessionId[], ClassSectionId[],
	        ClassIdd[], StudentUseridparentChild[], buttonName;
	TextView tv1, tv2;
	/**
	 * Boxed Boolean that stays null until onCreate reads the "login" flag, so the earlier log line
	 * prints null.
	 */
	Boolean loginStatus;
	ProgressDialog pd;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String URL;
	
	String memberType, stuname, stucode, stuclass;
	SoapObject soapObject;
	
	ImageView Lout, exitBtn;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String fName, lName, membertype;
	public static String name, email, mobilenum;
	static String regId;

	/**
	 * Loads the session, fills the child arrays, builds the buttons and wires the exit and logout
	 * icons; the steps run in this order because the buttons read the arrays.
	 */
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("inside busparentchild");
		super.onCreate(savedInstanceState);
		// Both window settings must come before setContentView, because a window feature cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.parentchildpagelayout);
		System.out.println("after view created");
		// Writes into the static IndexPage.sp2, so IndexPage and this page share the same
		// "ParentChild" preference handle.
		IndexPage.sp2 = getSharedPreferences("ParentChild", Context.MODE_PRIVATE);
		// Selects which screen a child button opens; it is null when the key is absent.
		buttonName = IndexPage.sp2.getString("btnName", null);
		System.out.println("Inside Parent Child for Fee");
		
		// Modal, non-cancelable spinner; it is dismissed only inside creatbutton's loop, so with
		// TotalChild "0" it stays on screen.
		pd = ProgressDialog.show(this, "", "Loading...", true, false);
		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		Home.sp1 = getSharedPreferences("Login", Context.MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login", false);
		
		// Session fields load only when the stored flag is true; otherwise TotalChild stays null
		// and the parseInt calls below need a numeric string.
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			System.out.println("name" + name);
			// email is read from the same "mobilenum" key as mobileNum, so both hold the same
			// value.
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
		// With first name "A" and last name "B" this shows "WELCOME A B"; a missing name shows as
		// "null".
		String welcome = "Welcome".toUpperCase() + " " + firstName + " " + lastName;
		tv1.setText(welcome);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);
		// For TotalChild "2" every array gets length 2, valid indices 0 and 1; a negative count
		// would throw NegativeArraySizeException.
		StudentCode = new String[Integer.parseInt(TotalChild)];
		StudentName = new String[Integer.parseInt(TotalChild)];
		ClaName = new String[Integer.parseInt(TotalChild)];
		StudentRollNo = new String[Integer.parseInt(TotalChild)];
		SessionId = new String[Integer.parseInt(TotalChild)];
		ClassSectionId = new String[Integer.parseInt(TotalChild)];
		ClassIdd = new String[Integer.parseInt(TotalChild)];
		StudentUseridparentChild = new String[Integer.parseInt(TotalChild)];
		
		System.out.println(" connected to internet");
		int x = Integer.parseInt(TotalChild);
		// Reads keys such as "SC0", "SN0", …, "Studentuserid0" for child 0; a key that is absent
		// leaves that entry null.
		for (int i = 0; i < x; i++) {
			System.out.println(" inside for");
			StudentCode[i] = IndexPage.sp2.getString("SC" + i, null);
			StudentName[i] = IndexPage.sp2.getString("SN" + i, null);
			ClaName[i] = IndexPage.sp2.getString("CN" + i, null);
			StudentRollNo[i] = IndexPage.sp2.getString("SRN" + i, null);
			SessionId[i] = IndexPage.sp2.getString("sid" + i, null);
			ClassSectionId[i] = IndexPage.sp2.getString("csid" + i, null);
			ClassIdd[i] = IndexPage.sp2.getString("cid" + i, null);
			StudentUseridparentChild[i] = IndexPage.sp2.getString("Studentuserid" + i, null);
			System.out.println("StudentCode[i]=" + StudentCode[i]);
			System.out.println("StudentName[i]=" + StudentName[i]);
			System.out.println("ClaName[i]=" + ClaName[i]);
			System.out.println("StudentRollNo[i]=" + StudentRollNo[i]);
			
		}
		// The x > 0 check keeps index 0 from being read on an empty array.
		System.out.println(" inside for000000=" + (x > 0 ? StudentCode[0] : null));
		creatbutton();
		System.out.println("connected to internnnnnnnnnet");
		
		/*
		 * The username is the UserId of the parent
		 */
		System.out.println("name" + name);
		String aa = name;
		System.out.println("UserId of login parent" + aa);
		System.out.println("getchild called");
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// Both branches only call finish, so the child count changes nothing but the log text.
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				int tot = Integer.parseInt(TotalChild);
				if (tot < 2) {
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
		
		// Asks for confirmation before logging out; setCancelable(false) means only OK or Cancel
		// closes the dialog.
		Lout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ParentChildPage.this);
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// IndexPage's inner task needs an enclosing IndexPage, so a fresh instance
						// is created only to build it; the argument is a random number in [1,
						// 1001) as text, e.g. 0.5 gives "501.0".
						IndexPage.WorkerTaskAndroidUserdetails_FCM obj = new IndexPage().new WorkerTaskAndroidUserdetails_FCM();
						
						obj.execute(String.valueOf(Math.random() * 1000d + 1d));
						
						/*
						 * SET LOGOUT STATUS
						 * AS FALSE
						 */
						Ed = Home.splogin.edit();
						// Written through the Home.splogin editor, a separate preference set from
						// the "Login" file cleared below.
						Ed.putString("logout_status", "false");
						Ed.commit();
						
						System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
						// Result 200 tells the calling screen that a logout happened.
						setResult(200);
						// These locals shadow the static sp2 and Ed fields; storing null for a key
						// removes it, and "login" false makes the next onCreate skip loading the
						// session.
						SharedPreferences sp2 = getSharedPreferences("Login", Context.MODE_PRIVATE);
						Editor Ed = sp2.edit();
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
						// Clears the credentials Home keeps in static fields.
						Home.usr1 = null;
						Home.pass1 = null;
						System.out.println("before finish" + Home.usr1);
						
						// for clearing
						// shared Pref created
						// for alertbutton
						SharedPreferences sp2t = getSharedPreferences("transalert", Context.MODE_PRIVATE);
						// Clears the "SC" keys that creatbutton wrote; the TotalChild field still
						// holds its count here, because clearing the preference does not change
						// the field.
						Editor EdT = sp2t.edit();
						
						for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
							EdT.putString("SC" + i, null);
						}
						
						EdT.commit();
						
						// The page is finished first, then Home starts with NEW_TASK and
						// CLEAR_TASK, which removes every earlier activity in the task so Back
						// cannot return to the logged-in screens.
						finish();
						
						Intent in1 = new Intent(getApplicationContext(), Home.class);
						in1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(in1);
						
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				
			}
		});
		
	}
	
	/**
	 * For each child, adds a full-width button that opens the selected screen, then a blank spacer
	 * button, and stores that child's code, name, class and roll number in "transalert".
	 */
	public void creatbutton() {
		// The static sp2 and Ed are reassigned here, so later users of these fields see
		// "transalert".
		sp2 = getSharedPreferences("transalert", Context.MODE_PRIVATE);
		Ed = sp2.edit();
		LinearLayout layout = (LinearLayout) findViewById(R.id.main);
		
		layout.setGravity(Gravity.CENTER);
		System.out.println("for loop for dynamic button");
		for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
			System.out.println("total child in loop" + Integer.parseInt(TotalChild));
			// FILL_PARENT makes each child button as wide as the layout; the same params object is
			// reused for the spacer below.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			Button btn = new Button(this);
			// Give button an ID
			btn.setId(i);
			final int id_ = btn.getId();
			/*
			 * Declaring Final Value for Button Click
			 * Reason Local Variables used in Inner Classes
			 * Must Be Final
			 */
			final String Stdcode = StudentCode[i];
			final String Stdclass = ClaName[i];
			final String Stdrollno = StudentRollNo[i];
			final String stdname = StudentName[i];
			final String sesId = SessionId[i];
			final String csId = ClassSectionId[i];
			final String clId = ClassIdd[i];
			final String studentuid = StudentUseridparentChild[i];
			final String stdrollno = StudentRollNo[i];
			
			// A child with name "A" in class "5" shows as "A (5)".
			btn.setText(StudentName[i] + " (" + ClaName[i] + ")");
			System.out.println("i=" + i);
			btn.setBackgroundResource(R.drawable.parent_childbutton);
			btn.setTextColor(Color.parseColor("#034262"));
			System.out.println("exitbutton");
			layout.addView(btn, params);
			System.out.println("params");
			Button b = (Button) findViewById(id_);
			/*
			 * Making Dynamic Button Click and
			 * putting the arguments inside the intent for each Child
			 */
			System.out.println("Button");
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Picks the target screen by the stored button name; a name matching no branch
					// makes the tap do nothing. Every branch uses request code 100, so
					// onActivityResult handles them all the same way.
					if (buttonName.equals("SMS")) {
						Intent i = new Intent(ParentChildPage.this, ShowSMS.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						// Sends the whole StudentCode array as well as the tapped child's code, so
						// the next screen gets every child.
						i.putExtra("STDCodeArr", StudentCode);
						System.out.println("STDCodeArr" + StudentCode);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("FeeDue")) {
						// Two particular school ids each get their own fee-bill screen; any other
						// id falls through to Showfeebill_smsproject.
						if (SchId.equals("70")) {
							Intent i = new Intent(ParentChildPage.this, Showfeebill.class);
							i.putExtra("STDrollno", Stdrollno);
							System.out.println("STDrollno" + Stdrollno);
							i.putExtra("STDCode", Stdcode);
							System.out.println("STDCode" + Stdcode);
							i.putExtra("STDclass", Stdclass);
							System.out.println("STDclass" + Stdclass);
							startActivityForResult(i, 100);
						}
						else if (SchId.equals("62")){
							Intent i = new Intent(ParentChildPage.this, Showfeebilljalandar.class);
							i.putExtra("STDrollno", Stdrollno);
							System.out.println("STDrollno" + Stdrollno);
							i.putExtra("STDCode", Stdcode);
							System.out.println("STDCode" + Stdcode);
							i.putExtra("STDclass", Stdclass);
							System.out.println("STDclass" + Stdclass);
							startActivityForResult(i, 100);
						}
						else {
							Intent i = new Intent(ParentChildPage.this, Showfeebill_smsproject.class);
							i.putExtra("STDrollno", Stdrollno);
							System.out.println("STDrollno" + Stdrollno);
							i.putExtra("STDCode", Stdcode);
							System.out.println("STDCode" + Stdcode);
							i.putExtra("STDclass", Stdclass);
							System.out.println("STDclass" + Stdclass);
							startActivityForResult(i, 100);
						}
					} else if (buttonName.equals("TimeTable")) {
						// launch intent of time table with
						// childid as parameter
						Intent i = new Intent(ParentChildPage.this, ShowTimeTable.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						i.putExtra("STDclass", Stdclass);
						System.out.println("STDclass" + Stdclass);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("MessageToSchool")) {
						Intent i = new Intent(ParentChildPage.this, ShowMsgToSchToParentIndex.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						i.putExtra("STDclass", Stdclass);
						System.out.println("STDclass" + Stdclass);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						i.putExtra("STDName", stdname);
						System.out.println("STDName" + stdname);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("ProgressAlertReport")) {
						Intent i = new Intent(ParentChildPage.this, ShowProgAlertForParent.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						i.putExtra("STDclass", Stdclass);
						System.out.println("STDclass" + Stdclass);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("BusAlertParent")) {
						Intent i = new Intent(ParentChildPage.this, BusAlertForParent.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						i.putExtra("STDCodeArr", StudentCode);
						System.out.println("STDCodeArr" + StudentCode);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("BusDetailparent")) {
						Intent i = new Intent(ParentChildPage.this, ShowbusDetails.class);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						i.putExtra("STDCodeArr", StudentCode);
						System.out.println("STDCodeArr" + StudentCode);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("Assignment_prev")) {
						Intent i = new Intent(ParentChildPage.this, Assignment_PREVIOUS.class);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						i.putExtra("STDclass", Stdclass);
						System.out.println("STDclass" + Stdclass);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("Assignment_mark")) {
						Intent i = new Intent(ParentChildPage.this, Assignment.class);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						i.putExtra("STDclass", Stdclass);
						System.out.println("STDclass" + Stdclass);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("FeeStructure")) {
						// launch intent of fee structure with
						// childid as parameter
						Intent i = new Intent(ParentChildPage.this, ShowfeeStructure.class);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						i.putExtra("STDclass", Stdclass);
						System.out.println("STDclass" + Stdclass);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("ParentTransport")) {
						Intent i = new Intent(ParentChildPage.this, Parent_TransportAttendance.class);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						i.putExtra("STDclass", Stdclass);
						System.out.println("STDclass" + Stdclass);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("Syllabus")) {
						Intent i = new Intent(ParentChildPage.this, ShowSyllabus.class);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						i.putExtra("STDclass", Stdclass);
						System.out.println("STDclass" + Stdclass);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						startActivityForResult(i, 100);
					}
					else if (buttonName.equals("Syllabus_asp")) {
						Intent i = 
								new Intent(ParentChildPage.this, ShowSyllabus_ASP_MonthWise.class);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						i.putExtra("STDclass", Stdclass);
						System.out.println("STDclass" + Stdclass);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						startActivityForResult(i, 100);
					} else if (buttonName.equals("Syllabus_grn")) {
						Intent i = 
								new Intent(ParentChildPage.this, ShowSyllabus_Grn.class);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						i.putExtra("STDclass", Stdclass);
						System.out.println("STDclass" + Stdclass);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						
						startActivityForResult(i, 100);
					}
					else if (buttonName.equals("Profile")) {
						Intent i = new Intent(ParentChildPage.this, ProfileActivity.class);
						i.putExtra("STDCode", Stdcode);
						System.out.println("STDCode" + Stdcode);
						i.putExtra("STDclass", Stdclass);
						System.out.println("STDclass" + Stdclass);
						i.putExtra("STDrollno", Stdrollno);
						System.out.println("STDrollno" + Stdrollno);
						startActivityForResult(i, 100);
					}
					else if (buttonName.equals("Homework")) {
						Intent i = new Intent(ParentChildPage.this, HomeWork_Activity.class);
						// Homework uses its own extra keys (sid, csid, cid, Studentuserid, SRN) in
						// place of the STD* keys the other screens receive.
						i.putExtra("sid", sesId);
						System.out.println("sid" + sesId);
						i.putExtra("csid", csId);
						System.out.println("csid" + csId);
						i.putExtra("cid", clId);
						System.out.println("cid" + clId);
						
						i.putExtra("Studentuserid", studentuid);
						i.putExtra("SRN", stdrollno);
						startActivityForResult(i, 100);
					}
					
				}
				
			});
			
			System.out.println("LinearLayout ");
			LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			System.out.println("Button");
			// Spacer drawn with a blank background between child buttons; it gets no id and no
			// listener.
			Button btn1 = new Button(this);
			btn1.setBackgroundResource(R.drawable.blank);
			System.out.println("setBackgroundResource");
			layout.addView(btn1, params);
			Button blnk = (Button) findViewById(id_);
			System.out.println("i=" + i);
			
			// Commits for each child, so "transalert" holds SC/SN/CN/SRN plus the index, e.g.
			// "SC1" for the second child; the read-back below only logs the stored value.
			Ed.putString("SC" + i, StudentCode[i]);
			Ed.putString("SN" + i, StudentName[i]);
			Ed.putString("CN" + i, ClaName[i]);
			Ed.putString("SRN" + i, StudentRollNo[i]);
			Ed.commit();
			String params1 = sp2.getString("SC" + i, null);
			System.out.println("StudentCodeeeeeeeeeeee=" + params1);
			System.out.println("ParentChildFeebill");
			// Runs on every pass, so the spinner closes once the first child's buttons are added.
			pd.dismiss();
		}
		
	}
	
	/**
	 * Passes the returned code up the chain: 200 (logout) or 100 from a child screen makes this
	 * page return the same code and close, and any other code leaves it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * A child screen returning 200 (logout) or 100 closes this page
		 * as well and passes the same result on.
		 */
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
		if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}
	
	/**
	 * Closes without setting a result, so the caller receives the default RESULT_CANCELED, not 100
	 * or 200.
	 */
	public void onBackPressed() {
		finish();
	}
	
}
