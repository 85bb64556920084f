/*
 * Shows a paged inbox of school messages for the logged-in student, merging rows cached by
 * CommunicationDataBaseManager with pages fetched over SOAP. onCreate reads the saved login
 * values, wires the exit and logout buttons, and chooses a path by connectivity: offline shows
 * only the cache, while online shows any cache and starts WorkerTaskDotnet when PROJType is
 * ".net". Each fetch sends PageIndex = inc and appends its non-"Blank" rows to four parallel
 * lists. On success those lists are drawn and written back to the cache, and scrolling to the end
 * asks for the next page. A tapped row opens ShowCommunictionURL for a result, and result codes
 * 200 or 100 are passed up as this activity finishes.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowComunicationMessageBoxBahrain extends Activity {

	AlertDialogManager alert = new AlertDialogManager();

	SoapObject result, soapObject;
	TextView tv1, tv2, head;
	ListView listt;
	ImageView exitBtn;
	ImageView Lout;
	Button news;
	String str[];
	String listid[];
	String listurl[];
	String listattch[];
	String ASPsub[];
	String MessageID[];
	String ASPSender[];
	String ASPSendDate[];
	String Attach[];
	String Body[];
	ProgressBar pb;
	private ProgressBar progressBar;
	private Handler myHandler = new Handler();
	/**
	 * Only ever set to 0 in this class, and it is static, so every instance shares the one value.
	 */
	private static int myProgress;

	// webservice
	private static String SOAP_ACTION, NAMESPACE, URL, METHOD_NAME;
	WorkerTaskDotnet workerdotnet;

	// network check
	ConnectionDetector cd;

	// Check the status of LoggedIn or LoggedOut
	public static SharedPreferences.Editor Ed;
	Boolean loginStatus, GCMPageStatus;
	public static String name, email, mobilenum, StudentCode;
	String SchId, category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2,
			WeekEnd3;
	String firstName, lastName, memberType, membertype, schoolname;

	/**
	 * These 100-slot arrays serve only the offline path, where they are replaced wholesale by the
	 * database's ID and attachment-status arrays before any click reads them.
	 */
	String[] listID = new String[100];
	String[] AtStatus = new String[100];

	/**
	 * Not read by any code shown in this class.
	 */
	int totalSMS = 0, firstIndex = 1, lastIndex = 5;

	String StdCode = "", StdClass = "", Stdrollno = "";
	
	/**
	 * inc is the page index sent as PageIndex and also caps paging at 5 before the increment, so
	 * pages 0 to 6 can be requested. lastpos is the last visible row when a scroll load starts,
	 * and count is the row count of the latest response.
	 */
	int inc = 0, lastpos = 0, count = 0;

	String fName, lName, mobileNum;
	private List<String> data;

	ArrayList<String> data1 = new ArrayList<String>();

	/**
	 * Gate for scroll-triggered loads: cleared when a load starts, and set again when a result
	 * arrives, whether blank, failed or successful, so only one scroll fetch runs at a time.
	 */
	boolean data_flag = true;

	/**
	 * These four lists grow in step, one entry each per non-"Blank" row, so a single index names
	 * the same message in all of them and in the list view. data_url receives the subject text,
	 * not a link.
	 */
	List data_list = new ArrayList();
	List data_message_id = new ArrayList();
	List data_attach_type = new ArrayList();
	List data_url = new ArrayList();

	/**
	 * Static and also copied into ShowComuicationMessageBox.PROJType, so the value is shared
	 * across activities. Only ".net" triggers a network fetch here.
	 */
	public static String PROJType;

	CommunicationDataBaseManager dataBaseMan;
	ProgressDialog pd;

	static String regId;
	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.communicationlayout);

		System.out.println("before imgbtn");

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		pb = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
		head = (TextView) findViewById(R.id.head_time);

		listt = (ListView) findViewById(R.id.list);

		// Login values are read only when the "login" flag is true; otherwise every field below
		// stays null.
		Home.sp1 = getSharedPreferences("Login", Context.MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login", false);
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
			// The chained assignment stores the code in this class and in
			// ShowComuicationMessageBox. The background request sends it as MemberCode.
			StudentCode = ShowComuicationMessageBox.StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode=" + StudentCode);

		}

		// PROJType comes from the launching intent. Both online branches call PROJType.equals, so
		// the intent is expected to carry it.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			PROJType = ShowComuicationMessageBox.PROJType = b.getString("PROJType");
		}
		System.out.println("PROJTypePROJTypePROJType=" + PROJType);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				finish();

			}
		});

		System.out.println("after imgbtn");
		Lout = (ImageView) findViewById(R.id.imageView2);
		// Logout asks for confirmation; Cancel only dismisses the dialog.
		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder25 = new AlertDialog.Builder(
						ShowComunicationMessageBoxBahrain.this);
				builder25.setMessage(R.string.logouttext);
				builder25.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// Starts IndexPage's FCM user-details task with a random
										// string argument: Math.random()*1000+1 lies between 1 and
										// just under 1001, e.g. 0.5 gives "501.0".
										IndexPage fcm = new IndexPage();
										fcm.new WorkerTaskAndroidUserdetails_FCM()
												.execute(new String[] { String
														.valueOf(Math.random()
																* 1000 + 1) });

										// Home.splogin is a separate preferences object from the
										// "Login" file cleared below, and its logout_status is set
										// to "false".
										Ed = Home.splogin.edit();
										Ed.putString("logout_status", "false");
										Ed.commit();

										System.out
												.println("loginStatus OUTSIDE LOGOUT if"
														+ loginStatus);
										// Result 200 lets the caller see that logout happened;
										// onActivityResult here treats 200 the same way when it
										// comes from a child.
										setResult(200);

										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);
										System.out
												.println("Inside login loginStatus"
														+ loginStatus);
										{
											// Nulls every stored login key and sets "login" to
											// false, so the next screen that reads "Login" sees a
											// logged-out user. commit() writes synchronously
											// before the restart.
											Editor Ed = getSharedPreferences(
													"Login",
													Context.MODE_PRIVATE)
													.edit();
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
											Ed.putString("WeekEnd2", null);
											Ed.putString("WeekEnd3", null);
											Ed.putString("TotalChild", null);
											Ed.putString("StudentRollno", null);
											Ed.putString("feebillstatus", null);
											Ed.putString("alertstatus", null);
											Ed.putString("MsgToSchstatus",
													null);

											Ed.commit();
											Home.usr1 = null;
											Home.pass1 = null;
											System.out
													.println("before finish"
															+ Home.usr1);

											// NEW_TASK together with CLEAR_TASK starts Home as the
											// root of a fresh task, dropping this activity and
											// anything under it from the back stack.
											finish();
											Intent in = new Intent(
													getApplicationContext(),
													Home.class);
											in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TASK);

											startActivity(in);

										}
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog closeDialog = builder25.create();
				closeDialog.show();

			}
		});

		// The cache manager is created before the branch below, because both the offline and
		// online paths read cached rows from it.
		dataBaseMan = new CommunicationDataBaseManager(this);

		String welcome_txt = "Welcome";
		welcome_txt = welcome_txt.toUpperCase();
		welcome_txt = welcome_txt + " " + firstName + " " + lastName;
		tv1.setText(welcome_txt);
		tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);

		cd = new ConnectionDetector(getApplicationContext());
		// Offline path: only cached rows can be shown, and no fetch or paging runs, since the
		// scroll listener also checks connectivity.
		if (!cd.isConnectingToInternet()) {

			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			System.out.println("internet is not connected");

			ArrayList mylist = new ArrayList();
			mylist = dataBaseMan.selectCOMM();
			String listtime = dataBaseMan.Selecttime();

			System.out.println("listtimelisttimelisttimelisttisttime="
					+ listtime);

			// With an empty cache there is nothing to show, so the dialog's OK closes the
			// activity.
			if (mylist.size() == 0) {
				head.setText("Internet is not connected");
				System.out.println("mylist.size()()()()()=" + mylist.size());

				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setMessage("Please check your internet connection.");
				builder1.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});

				AlertDialog alertconnection = builder1.create();
				alertconnection.show();
			} else {
				head.setText("Last Update " + listtime);
				adapter = new ListAdapter(ShowComunicationMessageBoxBahrain.this,
						mylist);

				listt.setAdapter(adapter);

				// Click positions index straight into these arrays, so they must come back in the
				// same order as the rows from selectCOMM().
				listID = dataBaseMan.SelectID();
				AtStatus = dataBaseMan.SelectAttStatus();

				listt.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The unary plus leaves position unchanged; row n opens the message whose
						// cached ID is at index n.
						String value = listID[+position];
						System.out.println("value=" + value);

						String value1 = AtStatus[+position];
						System.out.println("value1=" + value1);

						System.out.println("flagbut is Message from Parent");
						Intent showCalendar = new Intent(
								ShowComunicationMessageBoxBahrain.this,
								ShowCommunictionURL.class);

						showCalendar.putExtra("StrMsg", value);
						showCalendar.putExtra("AttachType", value1);

						startActivityForResult(showCalendar, 100);
					}

				});
			}

		} else {

			// Online path: cached rows appear at once, and a fresh page replaces them when
			// WorkerTaskDotnet completes.
			Toast fullsyllbus = Toast.makeText(this,
					"Swipe up to load previous messages.",
					Toast.LENGTH_LONG);
			fullsyllbus.setGravity(Gravity.CENTER, 0,0);
			fullsyllbus.show();

			System.out.println("internet is not connected");

			// listid, listurl and listattch are first sized to the row count, then replaced by the
			// arrays the database returns.
			data1 = dataBaseMan.selectCOMM();
			String listtime = dataBaseMan.Selecttime();
			listid = new String[data1.size()];
			listurl = new String[data1.size()];
			listattch = new String[data1.size()];
			listid = dataBaseMan.SelectID();
			listurl = dataBaseMan.Selecturl();
			listattch = dataBaseMan.SelectAttStatus();
			System.out.println("listidlistidlistid=" + listid);

			// With a cache, the header shows the stored update time; without one, it shows today's
			// date in the else branch.
			if (data1.size() > 0) {
				head.setText("Last Update " + listtime);

				// For ".net" the cached list is shown and page inc (0 on first load) is fetched.
				// In the other branch the cached list is shown with no network refresh.
				if (PROJType.equals(".net")) {

					adapter = new ListAdapter(
							ShowComunicationMessageBoxBahrain.this, data1);

					listt.setAdapter(adapter);

					listt.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							System.out.println("listidlistidlistid=" + listid);
							String value = listid[+position];
							System.out.println("value=" + value);

							String value1 = listattch[+position];
							System.out.println("value1=" + value1);

							System.out.println("flagbut is Message from Parent");
							Intent showCalendar = new Intent(
									ShowComunicationMessageBoxBahrain.this,
									ShowCommunictionURL.class);

							showCalendar.putExtra("StrMsg", value);
							showCalendar.putExtra("PROJType", PROJType);
							showCalendar.putExtra("AttachType", value1);

							startActivityForResult(showCalendar, 100);
						}

					});
					// myProgress is reset, and the myProgress bar becomes visible until
					// onPostExecute hides it.
					myProgress = 0;
					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);
					if (PROJType.equals(".net")) {
						workerdotnet = new WorkerTaskDotnet();
						workerdotnet.execute();
					}

				} else {

					adapter = new ListAdapter(
							ShowComunicationMessageBoxBahrain.this, data1);

					listt.setAdapter(adapter);

					listt.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							System.out.println("listidlistidlistid=" + listid);
							String value = listid[+position];
							System.out.println("value=" + value);

							String value1 = listattch[+position];
							System.out.println("value1=" + value1);

							System.out.println("flagbut is Message from Parent");
							Intent showCalendar = new Intent(
									ShowComunicationMessageBoxBahrain.this,
									ShowCommunictionURL.class);

							showCalendar.putExtra("StrMsg", value);
							showCalendar.putExtra("PROJType", PROJType);
							showCalendar.putExtra("AttachType", value1);

							startActivityForResult(showCalendar, 100);
						}

					});
					myProgress = 0;
					progressBar = (ProgressBar) findViewById(R.id.myProgress);

					if (PROJType.equals(".net")) {
						progressBar.setVisibility(View.VISIBLE);
						workerdotnet = new WorkerTaskDotnet();
						workerdotnet.execute();
					}

				}
			} else {
				// No cached rows: the list has no adapter until the first successful fetch sets
				// one.
				System.out.println("inside else of internet is connected");

				Calendar calender = Calendar.getInstance();

				int day = calender.get(Calendar.DATE);
				int month = calender.get(Calendar.MONTH);
				System.out.println("month = " + month);
				int year = calender.get(Calendar.YEAR);

				// Calendar.MONTH is zero-based, hence month + 1. A MONTH value of 0 prints as 1,
				// giving day/month/year with no zero padding.
				String time = String.valueOf(day) + "/"
						+ String.valueOf(month + 1) + "/" + String.valueOf(year);

				head.setText("Last Update " + time);
				System.out.println("time=" + time);

				System.out.println("PROJType=" + PROJType);
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				myProgress = 0;
				if (PROJType.equals(".net")) {
					workerdotnet = new WorkerTaskDotnet();
					workerdotnet.execute();
				} 
			}

		}

		// Loads the next page of messages once the list is scrolled to its end
		listt.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Remembers the previous first visible row so onScroll can tell scroll direction.
			private int mLastFirstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging is checked only once scrolling settles, so a fling triggers at most one
				// load.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					// True when the last visible row, less header and footer counts, reaches the
					// adapter's last index. With 20 rows and no headers, a last visible position
					// of 19 gives 19 >= 19 and starts a load.
					if (listt.getLastVisiblePosition()
							- listt.getHeaderViewsCount()
							- listt.getFooterViewsCount() >= (adapter.getCount() - 1)
							&& cd.isConnectingToInternet() && data_flag) {

						// inc is checked before it is incremented, so from 0 up to six more pages
						// (1 to 6) can be fetched by scrolling; after that only the toast appears.
						if (inc <= 5) {

							data_flag = false;

							inc++;

							lastpos = listt.getLastVisiblePosition();
							progressBar.setVisibility(View.VISIBLE);
							workerdotnet = new WorkerTaskDotnet();
							workerdotnet.execute();

						} else {
							
							Toast.makeText(ShowComunicationMessageBoxBahrain.this,"No more messages.",Toast.LENGTH_SHORT).show();

						}

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// onScroll only logs direction and changes no state.
				if (this.mLastFirstVisibleItem < firstVisibleItem) {

					if (listt.getLastVisiblePosition()
							- listt.getHeaderViewsCount()
							- listt.getFooterViewsCount() >= (adapter.getCount() - 1)) {
						Log.i("SCROLLING DOWN", "TRUE");

					}

				}
				if (this.mLastFirstVisibleItem > firstVisibleItem) {

					if (listt.getLastVisiblePosition()
							- listt.getHeaderViewsCount()
							- listt.getHeaderViewsCount() >= (adapter.getCount() - 1)) {
						Log.i("SCROLLING UP", "TRUE");
					}
				}
				this.mLastFirstVisibleItem = firstVisibleItem;
			}
		});

	}

	static boolean active2 = false;
	/**
	 * Static, so it is shared across instances; the scroll listener reads its count to detect the
	 * list's end.
	 */
	static ListAdapter adapter;

	/**
	 * Builds an adapter over the latest page's rows and stores it in the static field without
	 * calling setAdapter, so the list view keeps whatever adapter it already had.
	 */
	public void DisplayNews() {

		adapter = new ListAdapter(ShowComunicationMessageBoxBahrain.this, data);

	}

	/**
	 * A child returning 200 or 100 makes this activity return the same code and close, so the code
	 * passes back through each screen in turn.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
	 * Closes without setting a result, so the caller gets the default canceled result unless
	 * setResult ran earlier.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	// web service
	private class WorkerTaskDotnet extends AsyncTask<String, Integer, String> {
		/**
		 * authenticated stays null unless the request throws, and onPostExecute reads this field
		 * rather than its argument.
		 */
		String authenticated, name;
		/**
		 * Only index 0 is used. It holds the subject of the last row parsed, and stays null when
		 * the response has no rows, so an empty response takes the success path.
		 */
		String[] BlankTest = new String[5];
		String exceptiontext;

		/**
		 * Shows the horizontal bar from the layout; onPostExecute hides it together with
		 * myProgress.
		 */
		protected void onPreExecute() {

			pb.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			System.out.println("values" + values[0]);

		}

		/**
		 * Sends one SOAP 1.1 request for page inc and adds the page's usable rows to the shared
		 * lists. Any exception ends parsing, and rows added before the failure stay in the lists.
		 */
		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/SMSInboxCommunicationDPSBAH_DotNet";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SMSInboxCommunicationDPSBAH_DotNet";

			URL = "http://mwebservice.school.example/webservice/webservice_timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// All three parameters go as strings, including PageIndex, which is taken from inc
			// when the request is built.
			request.addProperty("ClientId", SchId);
			request.addProperty("MemberCode", StudentCode);
			request.addProperty("PageIndex", String.valueOf(inc));
			
			System.out.println("SchIddddddddddd=" + SchId + "StudentCode="
					+ StudentCode + " : " + inc);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet = true makes ksoap2 encode the request in the form .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);

				SoapObject result = (SoapObject) envelope.getResponse();

				// Each property of the response is taken as one message row, so count sizes the
				// loop and the arrays below.
				count = result.getPropertyCount();
				System.out.println("count" + count);

				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {

					System.out.println("sahkajshk");
				}

				data = new ArrayList<>();
				str = new String[count];
				MessageID = new String[count];
				Attach = new String[count];

				// BlankTest[0] is overwritten on every pass, so after the loop it holds only the
				// last row's subject.
				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) result.getProperty(i);

					BlankTest[0] = soapObject.getProperty("MSubject")
							.toString();

					// Rows whose MId is "Blank" in any letter case are skipped, so they never
					// shift the alignment of the parallel lists.
					if (!soapObject.getProperty("MId").toString()
							.equalsIgnoreCase("Blank")) {

						data_message_id.add(soapObject.getProperty("MId")
								.toString());

						data_attach_type.add(soapObject.getProperty("Attach")
								.toString());
						// The display text is the subject, then the send date in parentheses on a
						// new line, then "Sender:- " and the sender on a third line.
						data.add(soapObject.getProperty("MSubject").toString() + "\n("

								+ soapObject.getProperty("SendDate").toString() + ")"

								+ "\nSender:- "

								+ soapObject.getProperty("MSender").toString());

						data_url.add(soapObject.getProperty("MSubject")
								.toString());
					}

				}
				// data holds only this page; data_list gathers all pages so far, and that full
				// list is what gets shown and cached.
				data_list.addAll(data);

			} catch (Exception ex) {
				// An exception in the call or while parsing lands here, and onPostExecute shows
				// the server error dialog.
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + ex.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			pb.setVisibility(View.GONE);
			// A "Blank" page means no messages there, so the next page is tried
			if ("Blank".equals(BlankTest[0])) {
				// Re-enables scroll loading before any automatic retry, so the flag is set again
				// even if this branch starts another fetch itself.
				data_flag = true;

				// Pages that come back "Blank" are skipped by requesting the next index at once.
				// If every page is blank from 0, pages 0 through 6 are tried, seven requests,
				// before giving up.
				if (inc <= 5) {

					inc++;

					progressBar.setVisibility(View.VISIBLE);
					workerdotnet = new WorkerTaskDotnet();
					workerdotnet.execute();

				} else if (data_list.isEmpty()) {

					// Once paging is used up and nothing was collected, the cache is cleared, and
					// the dialog's OK closes the activity.
					dataBaseMan.deleteCOMM();
					System.out.println("No alert found");
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							ShowComunicationMessageBoxBahrain.this);
					builder1.setMessage("No Message Found. ");

					builder1.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int id) {

									finish();

								}
							});
					builder1.show();

				}
			} else if (authenticated == "exception") {

				// The dialog's OK only dismisses it; the list and lists keep their contents, and
				// scroll loading is enabled again.
				System.out.println(exceptiontext);
				data_flag = true;
				AlertDialog.Builder builderfail = new AlertDialog.Builder(
						ShowComunicationMessageBoxBahrain.this);
				builderfail.setIcon(R.drawable.errorred);
				builderfail.setTitle("Server Error");
				builderfail
						.setMessage("Unable to connect to server, please contact the school.");
				builderfail.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener()

						{
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				builderfail.show();

			} else {

				// The new adapter covers all pages gathered so far, so each successful page grows
				// the list rather than replacing it.
				adapter = new ListAdapter(
						ShowComunicationMessageBoxBahrain.this, data_list);

				adapter.notifyDataSetChanged();
				listt.setAdapter(adapter);
				// Scrolls back to five rows above where the load was triggered, so the reader
				// stays near their place after the list is rebuilt.
				listt.setSelection(lastpos - 5);

				// The cache is emptied and then refilled with every gathered row, so it matches
				// data_list after each successful page.
				dataBaseMan.deleteCOMM();

				// Loops over data_message_id's size; because the four lists grow together, each
				// index reads one consistent message from all of them.
				for (int position = 0; position < data_message_id.size(); position++) {

					String messageid = (String) data_message_id.get(position);
					String attch = (String) data_attach_type.get(position);
					String msginc = (String) data_list.get(position);
					String urlvalue = (String) data_url.get(position);
					String studCode = StudentCode;
					String project = PROJType;

					Calendar calender = Calendar.getInstance();

					int day = calender.get(Calendar.DATE);
					int month = calender.get(Calendar.MONTH);
					System.out.println("month = " + month);
					int year = calender.get(Calendar.YEAR);

					// Each row gets today's date in day/month/year form, and the next offline or
					// cached launch shows it as the "Last Update" time.
					String time = String.valueOf(day) + "/"
							+ String.valueOf(month + 1) + "/"
							+ String.valueOf(year);

					System.out.println("time=" + time);

					dataBaseMan.insertCOMM(messageid, attch, msginc, urlvalue,
							studCode, project, time);

					System.out.println("data stored");

				}

				// Replaces the cache-based listener, so clicks now look up IDs in the gathered
				// lists whose order matches data_list.
				listt.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String value = (String) data_message_id.get(position);
						String value1 = (String) data_attach_type
								.get(position);
						System.out.println("flagbut is Message from Parent");
						Intent showCalendar = new Intent(
								ShowComunicationMessageBoxBahrain.this,
								ShowCommunictionURL.class);

						showCalendar.putExtra("StrMsg", value);
						showCalendar.putExtra("PROJType", PROJType);
						showCalendar.putExtra("AttachType", value1);
						System.out.println("Attach======" + value1);
						startActivityForResult(showCalendar, 100);

					}

				});

				// Scrolling to the end may now request the next page.
				data_flag = true;

			}
		}
	}
}
