/*
 * Drives a library book search screen that talks to a SOAP web service. Four spinners form a
 * chain: picking a category fetches its authors, picking an author fetches titles, and picking a
 * title fetches subjects for the same category and author, while picking a subject only records
 * it. The search button opens a popup list and fetches the books that match the chosen title,
 * author, subject, category and stored student code; each listed book has a request button that
 * sends a book-request call. All the AsyncTasks share the activity's selection fields, result
 * arrays and progress dialog, and each one rewrites the static SOAP endpoint fields before it
 * builds its request. A logout icon clears the stored login preferences and restarts at the Home
 * screen.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds all screen state in plain fields, because the spinner listeners and the AsyncTasks read
 * and write them across callbacks. Result arrays are replaced by each task, and selections are
 * copied out of them by index.
 */
public class Library_booksearch extends Activity {
	/**
	 * Scratch reference reused by every task's parsing loop for the row being read; it only holds
	 * the last row parsed.
	 */
	SoapObject soapObject;
    /**
     * Static, so every task instance shares them; each doInBackground assigns all four before
     * creating its SoapObject, so the values always match the call being made.
     */
    private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
    /**
     * Labels shown in the category spinner; nameid holds the value sent for the same position, so
     * SENIOR sends "2" and JUNIOR sends "1".
     */
    String[] name = { "SENIOR", "JUNIOR" };
    String[] nameid = { "2", "1" };
    String memberid;
    /**
     * Chained spinners: category, then author, then title, then subject. Each one except category
     * gets its adapter only after the previous selection's task returns.
     */
    Spinner selectcat, selectauthor, selecttitle, selectsub;
    /**
     * Values sent to the server, copied from the result arrays at the selected spinner position;
     * they stay null until the matching spinner reports a selection.
     */
    String select_cat, select_author, select_title, select_sub;
    /**
     * Parallel result arrays: entries with the same index come from one response row. Each task
     * allocates new arrays sized to the row count it received.
     */
    String[] category, illustration, AuthorName, AuthorId, BookName, BookCode,
	    Titel, AutherName, PublisherName, Accession_No, Edition, Status, Remark,
	    RequestedBy, BookCodeId;
    /**
     * Display names kept beside the ids, because the search call sends names rather than ids for
     * author and title.
     */
    String select_authorname, select_bookname;
    /**
     * Single progress dialog shared by the activity's tasks; each onPreExecute replaces it and
     * each onPostExecute dismisses whichever dialog was stored last.
     */
    ProgressDialog pd;
    Button search;
    ListView book_list;
    /**
     * Popup that hosts the search results list; it is rebuilt on every search press.
     */
    Dialog alertdialogbuilder2;
    TextView tv1, tv2;
    ImageView Lout, ext;
    public static String StdCODE;
    String StudentCode1, firstName, lastName, schoolname;
    /**
     * searchbookid carries the book code sent by the request call; it is set just before the
     * request task starts.
     */
    String bookname, bookcode, requestedby, seachBookname, searchbookid;
    /**
     * Sets up views, fills the header from stored preferences, and wires the listeners that drive
     * the spinner chain, search and logout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Window features must be requested before setContentView, or Android throws; that is why
	// these come first.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.library_booksearch);

	selectcat = (Spinner) findViewById(R.id.books_category_spnr);
	selectauthor = (Spinner) findViewById(R.id.sub_category_spnr);
	selecttitle = (Spinner) findViewById(R.id.subsub_category_spnr);
	selectsub = (Spinner) findViewById(R.id.books_sub_spnr);
	search = (Button) findViewById(R.id.search_btn);
	
	tv1 = (TextView) findViewById(R.id.textView1);
	tv2 = (TextView) findViewById(R.id.textView2);
	// Reads the logged-in student's code and names from Home's shared preferences; StudentCode1
	// later goes out as MemberId and RequestedBy.
	StudentCode1 = Home.sp1.getString("StudentCode", null);
	firstName=Home.sp1.getString("fName", null);
	lastName=Home.sp1.getString("lName", null);
	schoolname=Home.sp1.getString("sch", null);
	// String concatenation turns a missing name into the text "null": fName "A" with no lName
	// shows "A null".
	String studentname = firstName + " " + lastName;
	tv1.setText(studentname);
	tv2.setText(schoolname);
	ext = (ImageView) findViewById(R.id.imageView1);
        // Back icon closes only this activity, with no result set.
        ext.setOnClickListener(new View.OnClickListener() {
        	 
            @Override
            public void onClick(View arg0) {
        	finish();
            }
        });

        // logout click
        Lout = (ImageView) findViewById(R.id.imageView2);
        // Logout asks for confirmation first; the dialog cannot be dismissed by tapping outside,
        // so the user must pick OK or Cancel.
        Lout.setOnClickListener(new View.OnClickListener() {
         
            @Override
            public void onClick(View arg0) {
            	 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						Library_booksearch.this);
		 
				// set dialog message
				alertDialogBuilder
						.setMessage(R.string.logouttext)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									// Starts a task defined on IndexPage with a random string
									// between 1 and 1001 before any local state is cleared.
									public void onClick(
											DialogInterface dialog, int id) {
										// if this button is clicked,
										// close
										// current activity
										(new IndexPage()).new WorkerTaskAndroidUserdetails_FCM()
										.execute(String.valueOf(Math.random() * 1000 + 1));
										// Result code 200 is handed back to whichever activity
										// started this one.
										setResult(200);
										// Wipes the session kept in the "Login" preferences file;
										// passing null to putString removes the key rather than
										// storing a null value.
										SharedPreferences sp2 = getSharedPreferences(
												"Login", 0);
										SharedPreferences.Editor Ed = sp2.edit();
										Ed.putString("pwd", null); // Storing string
										Ed.putString("usrname", null);
										Ed.putString("sch", null);
										Ed.putString("SchId", null);
										// The login flag is written as false explicitly instead of
										// being removed, so readers see a definite logged-out
										// state.
										Ed.putBoolean("login", false);
										Ed.putString("fName", null);
										Ed.putString("lName", null);
										Ed.putString("mobilenum", null);
										Ed.putString("category", null);
										Ed.putString("ClassName", null);
										Ed.putString("WeekStartDay", null);
										Ed.putString("WeekEnd1", null);
										Ed.putString("TotalChild", null);
										// commit writes synchronously, so the cleared values are
										// already saved when Home starts below.
										Ed.commit(); // commit changes
										// Also clears Home's static copies of the credentials,
										// which would otherwise outlive the preference reset
										// inside the same process.
										Home.usr1 = null;
										Home.pass1 = null;
										System.out.println("before finish"
												+ Home.usr1);
										SharedPreferences sp = getSharedPreferences(
												"transalert", 0);
										SharedPreferences.Editor Ed1 = sp.edit();
										// Finishes this screen, then starts Home in a fresh task.
										finish();
										Intent i = new Intent(getApplicationContext(), Home.class);
										// CLEAR_TASK together with NEW_TASK removes every activity
										// in the task, so Back cannot return to a logged-in
										// screen.
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
												| Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(i);

									}
								})

						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									// Cancel only closes the dialog; no preference or static field
									// changes.
									public void onClick(DialogInterface dialog,
											int id) {
										// if this button is clicked, just close
										// the dialog box and do nothing
										dialog.cancel();
									}
								});
		 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
		 
				// show it
				alertDialog.show();

		}
	});
   
	// The results dialog must be created before the task runs, because the task's onPostExecute
	// writes into book_list and dismisses that dialog.
	search.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		alertDailog();
		new WorkerTaskSearch().execute();
	    }
	});
	// Spinner Drop down elements
	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, name);

	// The adapter is built from the fixed labels; position maps to nameid when a selection
	// arrives.
	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	selectcat.setAdapter(adapter);
	// Android's Spinner reports its initial selection once laid out, so this listener runs with
	// position 0 right after startup and loads SENIOR authors without any user action.
	selectcat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
		    long arg3) {
		// Translates the position into the id sent to the server: position 1 (JUNIOR) gives "1".
		select_cat = nameid[arg2];
		// A new task per selection; its result replaces the author spinner's adapter, which in
		// turn fires the author listener.
		new WorkerTask().execute();
	    }

	    public void onNothingSelected(AdapterView<?> arg0) {
	    }
	});
	// Fires after WorkerTask installs an author adapter and again on each user pick, reading the
	// same index from both parallel author arrays.
	selectauthor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
		    long arg3) {
		select_author = AuthorId[arg2];
		select_authorname = AuthorName[arg2];
		// Fetches titles for the current category and author into the title spinner.
		new WorkerTask2().execute();
	    }

	    public void onNothingSelected(AdapterView<?> arg0) {
	    }
	});
	// Fires when WorkerTask2 installs titles or the user picks one; the code and name come from
	// the same response row.
	selecttitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
		    long arg3) {
		select_title = BookCode[arg2];
		select_bookname = BookName[arg2];
		// Requests subjects using the current category and author; the chosen title is not part of
		// that request.
		new WorkerTask3().execute();
	    }

	    public void onNothingSelected(AdapterView<?> arg0) {
	    }
	});
	// Last link in the chain: it only stores the subject, and nothing is fetched until the search
	// button is pressed.
	selectsub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
		    long arg3) {
		select_sub = illustration[arg2];
		System.out.println("---AuthorName-----" + select_authorname);
		System.out.println("---BookName-----" + select_bookname);
		System.out.println("---category-----" + select_cat);
		System.out.println("---subject-----" + select_sub);
		System.out.println("---memberid-----" + StudentCode1);
		System.out.println("----BookCode-----" + BookCode);
	    }

	    public void onNothingSelected(AdapterView<?> arg0) {
	    }
	});

    }

    // book list dialog
    private void alertDailog() {

	// A new Dialog on each press, so book_list always points at the list inside the dialog that is
	// currently shown.
	alertdialogbuilder2 = new Dialog(this);
	alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
	alertdialogbuilder2.setContentView(R.layout.librararybook_list);
	final int width = ViewGroup.LayoutParams.MATCH_PARENT;
	// Width fills the screen; height is a fixed 820 pixels, since setLayout takes raw pixels.
	final int height = 820;
	alertdialogbuilder2.getWindow().setLayout(width, height);

	WindowManager.LayoutParams wmlp = alertdialogbuilder2.getWindow()
		.getAttributes();
	wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
	// Clears the dim flag so the screen behind stays at full brightness while the list is open.
	wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

	alertdialogbuilder2.getWindow().setAttributes(wmlp);
	// Reassigned here on every search, so the result adapter set later goes to this dialog's list.
	book_list = (ListView) alertdialogbuilder2.findViewById(R.id.booklist);

	
	ImageView close = (ImageView) alertdialogbuilder2
		.findViewById(R.id.exit_btn);
	
	// The close icon cancels the dialog; the list and its adapter are dropped with it.
	close.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		alertdialogbuilder2.cancel();
	    }
	});

	alertdialogbuilder2.setCancelable(true);
	alertdialogbuilder2.show();

    }
			  
	  /**
	   * Renders one search result per row and lets the user request a book. Row count follows the
	   * Titel array passed to super, and the other arrays are indexed by the same position.
	   */
	  public class CustomBookListAdapter extends ArrayAdapter<String> {
			 
	   /**
	    * Context used to inflate rows and build the confirmation, result and progress dialogs.
	    */
	   private final Context context;
	 
	   String book, book_wing, category_id, subcategory_id, subsubcategory_id,
		   book_id;
	   /**
	    * Overwritten by every getView call, so after scrolling they refer only to the most
	    * recently built row.
	    */
	   View rowView;
	   /**
	    * Position of the row whose request is in flight; onPostExecute uses it to find that row's
	    * button again.
	    */
	   int pos;
	   RelativeLayout row_rl;
	   ImageView request_btn;
	   
	   /**
	    * Parallel arrays from the search task, indexed by row position.
	    */
	   String[] Titel, AutherName, PublisherName, Accession_No, Edition,
		   Status, Remark, BookCodeId;
	   /**
	    * Shadows the activity's pd, so the request task shows and dismisses its own progress
	    * dialog.
	    */
	   ProgressDialog pd;
		 
	   /**
	    * Keeps references to the caller's arrays; later changes to those arrays show up in rows
	    * built afterwards.
	    */
	   public CustomBookListAdapter(Context context, String[] Titel,
		   String[] AutherName, String[] PublisherName,
		   String[] Accession_No, String[] Edition, String[] Status,
		   String[] Remark, String[] BookCodeId) {
	    super(context,R.layout.booklist_row,Titel);
	    System.out.println("ravi++");
	    this.context=context;
	    this.Titel = Titel;
	    this.AutherName = AutherName;
	    this.PublisherName = PublisherName;
	    this.Accession_No = Accession_No;
	    this.Edition = Edition;
	    this.Status = Status;
	    this.Remark = Remark;
	    this.BookCodeId = BookCodeId;
	   }
		 
	/**
	 * Ignores convertView and inflates a new row on every call, so no state carries over between
	 * recycled rows.
	 */
	@Override
	   public View getView(final int position, View convertView, ViewGroup parent) {

	    rowView = LayoutInflater.from(getContext())
			.inflate(R.layout.booklist_row, null, true);

		row_rl=(RelativeLayout)rowView.findViewById(R.id.rl);
		request_btn=(ImageView) rowView.findViewById(R.id.request_btn);
		// Stores the position on the button so the click handler reads the index from the clicked
		// view, not from the shared field that later rows overwrite.
		request_btn.setTag(position);
		TextView accession_no = (TextView) rowView
			.findViewById(R.id.accession_no);
		TextView book = (TextView) rowView.findViewById(R.id.book);
		TextView author = (TextView) rowView.findViewById(R.id.author);
		TextView publisher = (TextView) rowView
			.findViewById(R.id.publisher);
		

		accession_no.setText(Accession_No[position]);
		book.setText(Titel[position]);
		author.setText(AutherName[position]);
		publisher.setText(PublisherName[position]);
		
		System.out.println("Status[position]------" + Status[position]);
		// Case-insensitive match: "available" or "AVAILABLE" gives the gray button, and any other
		// status gives the green one.
		if(Status[position].toUpperCase().equals("AVAILABLE")){
			request_btn.setBackgroundResource(R.drawable.request_gray);
		}else{
			request_btn.setBackgroundResource(R.drawable.request_green);
		}
		
		
		// The handler asks for confirmation before sending a request.
		request_btn.setOnClickListener(new View.OnClickListener() {
		    
		    public void onClick(View v) {
					// The tag was stored as an Integer, so it unboxes back to this row's position.
					int index=(Integer) v.getTag();
					final View ll = (View) v.getParent();
					seachBookname = Titel[index];
					// The code sent is the one chosen in the title spinner, taken at click time.
					searchbookid = select_title;

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);
					// set icon
					alertDialogBuilder.setIcon(R.drawable.errorred);
					// set dialog message
					alertDialogBuilder.setMessage("Are you sure you want to request this book.")
					
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Recorded before the task starts so onPostExecute can
										// find this row's button by its tag.
										pos=position;
										new WorkerTaskBookRequestInsert().execute();
									}
								});

					// AlertDialog buttons dismiss the dialog by default, so an empty No handler
					// just closes it.
					alertDialogBuilder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// if this button is clicked, just close
									// the dialog box and do nothing
								}
							});
		 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
		 
				// show it
				alertDialog.show();
						
			}

		});
		 
	        return rowView;
	            
	    }
	   
	   /**
	    * Sends one book-issue request for the selected book code and the logged-in student, then
	    * reports the outcome in a dialog.
	    */
	   private class WorkerTaskBookRequestInsert extends
	    AsyncTask<String, Void, String> {
	   SoapObject result;

	   String exceptiontext;
	   /**
	    * Starts as lowercase "true"; only the exact server text "True" counts as success in
	    * onPostExecute.
	    */
	   String authenticated = "true";
	   int count = 0;
	
	   /**
	    * Non-cancelable, indeterminate progress while the request runs.
	    */
	   protected void onPreExecute() {
	    pd = ProgressDialog.show(context, "",
			"Loading...", true, false);
	   }

	   @Override
	   protected String doInBackground(String... params) {
	    // Rewrites the shared static endpoint fields for this call before the request object is
	    // built.
	    SOAP_ACTION = "http://tempuri.org/LiberaryBookIssueRequest";
	    NAMESPACE = "http://tempuri.org/";
	    METHOD_NAME = "LiberaryBookIssueRequest";
	    URL = "http://mwebservice.example/webservice/webservice_school.asmx";


	    SoapObject Request = new SoapObject(NAMESPACE,
			METHOD_NAME);

	    // Two parameters: the book code in searchbookid and the student code in StudentCode1.
	    Request.addProperty("BookCode", searchbookid);
	    Request.addProperty("RequestedBy", StudentCode1);
	    System.out.println("seasearchbookid-------" + searchbookid
			+ " : " + StudentCode1);
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);

	    // need to set dotNet Property true
	    // this will add dotNet in namespace
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(Request);
	    

	    System.out.println("Before try");
	    try {
		HttpTransportSE httpTransport = new HttpTransportSE(
			URL);
		System.out.println("After HttpTransportSE");
		// Blocking network call; it is safe here because doInBackground runs off the UI thread.
		httpTransport.call(SOAP_ACTION, envelope);
		System.out.println("After HttpTransportSE");

		// Reads the raw body and takes its first property as the reply text.
		result = (SoapObject) envelope.bodyIn;
		System.out.println("After HttpTransportSE");
		authenticated = result.getProperty(0).toString();
		System.out.println("authenticated=" + authenticated);

	    } catch (Exception e) {
		// Any failure, whether network, cast or a missing property, becomes the "exception" marker
		// checked in onPostExecute.
		authenticated = "exception";

		exceptiontext = "Exeption in ProgressMessage"
			+ e.toString();

	    }

	    return authenticated;
	    
	   }

	   

	   /**
	    * Three outcomes: exception gives a server error dialog, exactly "True" gives success, and
	    * any other reply, "true" included, gives a retry message.
	    */
	   protected void onPostExecute(String result) {

	    pd.dismiss();
	    // The saved field is checked instead of the result parameter, which holds the same value.
	    if (authenticated.equals("exception")) {
		System.out.println(exceptiontext);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
			// set icon
			alertDialogBuilder.setIcon(R.drawable.errorred);
			// set title
			alertDialogBuilder.setTitle("Server Error");
			alertDialogBuilder
				.setMessage(
						"Unable to connect to server, please contact the school.")
				.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
					    public void onClick(
						    DialogInterface dialog,
						    int id) {
					    }
					});
			AlertDialog alertDialog = alertDialogBuilder
				.create();
			// show alert
			alertDialog.show();

	    } else if (authenticated.equals("True")) {
		// Success branch: the OK button recolors the requested row's button.
		System.out.println("inside Record Inserted Successfully");
		
			AlertDialog.Builder bookrequestsucess = new AlertDialog.Builder(
				context);
			bookrequestsucess.setIcon(R.drawable.done);
			bookrequestsucess.setMessage("Request sent successfully.")
				.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
	
	public void onClick(
		DialogInterface dialog,
		int which) {
		// Finds the button whose Integer tag equals pos among the list's current child views;
		// boxing makes the equals check match.
		View requested = book_list.findViewWithTag(pos);
		// If the row has scrolled away its view is gone and no recolor happens; a later getView
		// colors it by status again.
		if (requested != null) requested.setBackgroundResource(R.drawable.request_green);
	    
	}
					});
			AlertDialog bookrequest = bookrequestsucess
				.create();
			bookrequest.show();

	    } else {
		// Any reply other than "True" or the exception marker lands here.
		System.out.println("inside Record Inserted Successfully");
		
			AlertDialog.Builder bookrequestsucess = new AlertDialog.Builder(
					context);
			bookrequestsucess.setIcon(R.drawable.done);
			bookrequestsucess.setMessage("Request not sent. Please try again.")
				.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
	
	public void onClick(
		DialogInterface dialog,
		int which) {
	}
					});
			AlertDialog bookrequest = bookrequestsucess
				.create();
			bookrequest.show();

	    }

	   }

	  }
	   
	   
	}

    /**
     * Runs the full search with all current selections and shows the matching books in the popup
     * list.
     */
    private class WorkerTaskSearch extends AsyncTask<String, Void, String> {

	String exceptiontext;
	String authenticated = "true";
	int count = 0;
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Shows the shared progress dialog on the activity for the duration of the search.
	 */
	protected void onPreExecute() {
	    pd = ProgressDialog.show(Library_booksearch.this, "", "Loading...", true,
		    false);
	}

	@Override
	protected String doInBackground(String... params) {
	    SOAP_ACTION = "http://tempuri.org/LIberaryBookSearch_Details";
	    NAMESPACE = "http://tempuri.org/";
	    METHOD_NAME = "LIberaryBookSearch_Details";
	    URL = "http://mwebservice.example/webservice/webservice_school.asmx";

	    SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	    // Sends names for book and author but ids for subject and category; an unselected spinner
	    // leaves its value null.
	    Request.addProperty("BookName", select_bookname);
	    Request.addProperty("AutherName", select_authorname);
	    Request.addProperty("Subject", select_sub);
	    Request.addProperty("Category", select_cat);
	    Request.addProperty("MemberId", StudentCode1);

	    System.out.print("select_bookname : " + select_bookname + " : "
			+ select_authorname + " : " + select_sub + " : "
			+ select_cat + " : "
		    + memberid);

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
		    SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(Request);

	    try {

		HttpTransportSE httpTransport = new HttpTransportSE(URL);
		System.out.println("After HttpTransportSE");

		httpTransport.call(SOAP_ACTION, envelope);
		System.out.println("After HttpTransportSE");
		// getResponse returns the first element of the body, whose children are the result rows.
		SoapObject result = (SoapObject) envelope.getResponse();
		// The number of child rows sets the size of every result array below.
		count = result.getPropertyCount();
		System.out.println("inside try3=" + count);
		// New arrays replace the activity's fields, so the adapter built afterwards sees this
		// search's rows.
		Titel = new String[count];
		AutherName = new String[count];
		PublisherName = new String[count];
		Accession_No = new String[count];
		Edition = new String[count];
		Status = new String[count];
		Remark = new String[count];
		for (int i = 0; i < count; i++) {
		    soapObject = (SoapObject) result.getProperty(i);
		    // Each field is read by name; a row missing one throws, and the catch turns that into
		    // the server-error path.
		    Titel[i] = soapObject.getProperty("Titel").toString();
		    AutherName[i] = soapObject.getProperty("AutherName")
			    .toString();
		    PublisherName[i] = soapObject.getProperty("PublisherName")
			    .toString();
		    Accession_No[i] = soapObject.getProperty("Accession_No")
			    .toString();
		    Edition[i] = soapObject.getProperty("Edition").toString();
		    Status[i] = soapObject.getProperty("Status").toString();
		    Remark[i] = soapObject.getProperty("Remark").toString();
		    System.out.println("Status----" + Status[i]);

		}

	    } catch (Exception e) {
		authenticated = "exception";
		exceptiontext = "Exeption in IndexPage " + e.toString();

	    }
	    return authenticated;

	}

	/**
	 * Chooses between error, empty and result display based on authenticated and the first title.
	 */
	protected void onPostExecute(String result) {
		System.out.println("progress bar");
		pd.dismiss();

		// On failure the OK button closes the whole activity.
		if (authenticated.equals("exception")) {
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
		    Library_booksearch.this);
	    alertDialogBuilder
		    .setMessage(
			    "Unable to connect to server, please contact the school.")
		    .setPositiveButton("Ok",
			    new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
					int id) {
				    Library_booksearch.this.finish();
				}
		    });
	    AlertDialog alertDialog = alertDialogBuilder.create();

	    alertDialog.show();

		} else if (Titel[0].toUpperCase().equals("BLANK")) {
			// A first title equal to "BLANK", ignoring case, is treated as no results: the list is
			// cleared and the popup dismissed before the message.
			book_list.setAdapter(null);
				alertdialogbuilder2.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						Library_booksearch.this);
				alertDialogBuilder.setMessage("Data not found")
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
	
									public void onClick(
											DialogInterface dialog, int which) {
	
									}
								});
				AlertDialog alert = alertDialogBuilder.create();
				alert.show();
			} else {
				// Builds the row adapter from this search's arrays.
				CustomBookListAdapter adapter_id = new CustomBookListAdapter(
						Library_booksearch.this, Titel, AutherName, PublisherName,
						Accession_No, Edition, Status, Remark, BookCode);
				// Fills the popup that alertDailog opened before this task started.
				book_list.setAdapter(adapter_id);
			}
		}
    }

    /**
     * Fetches subjects for the current category and author and fills the last spinner.
     */
    private class WorkerTask3 extends AsyncTask<String, Void, String> {

	String exceptiontext;
	String authenticated = "true";
	int count = 0;

	protected void onPreExecute() {
	    pd = ProgressDialog.show(Library_booksearch.this, "", "Loading...", true,
		    false);
	}

	@Override
	protected String doInBackground(String... params) {
	    SOAP_ACTION = "http://tempuri.org/LIberayBookSearchSubject_Titel";
	    NAMESPACE = "http://tempuri.org/";
	    METHOD_NAME = "LIberayBookSearchSubject_Titel";
	    URL = "http://mwebservice.example/webservice/webservice_school.asmx";

	    SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
	    // Two parameters, category id and author id, the same pair WorkerTask2 sends to its own
	    // method.
	    Request.addProperty("category", select_cat);
	    Request.addProperty("AuthorId", select_author);

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
		    SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(Request);

	    HttpTransportSE httpTransport;
	    try {

		httpTransport = new HttpTransportSE(URL);
		System.out.println("After HttpTransportSE");
		httpTransport.call(SOAP_ACTION, envelope);
		System.out.println("After HttpTransportSE");
		SoapObject result = (SoapObject) envelope.getResponse();
		count = result.getPropertyCount();
		System.out.println("inside try3=" + count);
		// One subject string per response row.
		illustration = new String[count];
		for (int i = 0; i < count; i++) {
		    soapObject = (SoapObject) result.getProperty(i);

		    illustration[i] = soapObject.getProperty("illustration")
			    .toString();

		}

	    } catch (Exception e) {

		authenticated = "exception";
		exceptiontext = "Exeption in IndexPage " + e.toString();
		System.out.println("e" + exceptiontext);
	    }

	    return authenticated;
	}

	/**
	 * On error or an empty result, closing the message also finishes the activity.
	 */
	protected void onPostExecute(String result) {
	    System.out.println("progress bar");
	    pd.dismiss();

	    if (authenticated.equals("exception")) {
	    	 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
	    		 Library_booksearch.this);
			 alertDialogBuilder
					.setMessage(
							"Unable to connect to server, please contact the school.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Library_booksearch.this.finish();
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			System.out.println("-------meera");
	    } else {
		// A first entry of "BLANK", ignoring case, means no subjects; the subject spinner is
		// emptied.
		if (illustration[0].toUpperCase().equals("BLANK")) {
		    selectsub.setAdapter(null);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					Library_booksearch.this);
			alertDialogBuilder.setMessage("No book of this subject")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialog, int which) {
									Library_booksearch.this.finish();

								}
							});
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
		} else {
		    // Installing the adapter fires the subject listener with position 0, which sets
		    // select_sub.
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
			    Library_booksearch.this,
			    android.R.layout.simple_spinner_item, illustration);
		    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectsub.setAdapter(adapter);
		}

	    }
	}
    }

    /**
     * Fetches titles (code and name) for the current category and author and fills the title
     * spinner.
     */
    private class WorkerTask2 extends AsyncTask<String, Void, String> {

	String exceptiontext;
	String authenticated = "true";
	int count = 0;

	protected void onPreExecute() {
	    pd = ProgressDialog.show(Library_booksearch.this, "", "Loading...", true,
		    false);
	}

	@Override
	protected String doInBackground(String... params) {
	    SOAP_ACTION = "http://tempuri.org/LIberaryBookSearch_Titel";
	    NAMESPACE = "http://tempuri.org/";
	    METHOD_NAME = "LIberaryBookSearch_Titel";
	    URL = "http://mwebservice.example/webservice/webservice_school.asmx";

	    SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
	    Request.addProperty("category", select_cat);
	    Request.addProperty("AuthorId", select_author);

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
		    SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(Request);

	    HttpTransportSE httpTransport;
	    try {

		httpTransport = new HttpTransportSE(URL);
		System.out.println("After HttpTransportSE");
		httpTransport.call(SOAP_ACTION, envelope);
		System.out.println("After HttpTransportSE");
		SoapObject result = (SoapObject) envelope.getResponse();
		count = result.getPropertyCount();
		System.out.println("inside try3=" + count);
		// BookCode and BookName are parallel, so the title listener can read both at one position.
		BookCode = new String[count];
		BookName = new String[count];
		for (int i = 0; i < count; i++) {
		    soapObject = (SoapObject) result.getProperty(i);

		    BookCode[i] = soapObject.getProperty("BookCode").toString();
		    BookName[i] = soapObject.getProperty("BookName").toString();

		}

	    } catch (Exception e) {

		authenticated = "exception";
		exceptiontext = "Exeption in IndexPage " + e.toString();
		System.out.println("e" + exceptiontext);
	    }

	    return authenticated;
	}

	/**
	 * On error or an empty result, closing the message also finishes the activity.
	 */
	protected void onPostExecute(String result) {
	    System.out.println("progress bar");
	    pd.dismiss();

	    if (authenticated.equals("exception")) {
	    	 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
	    		 Library_booksearch.this);
			 alertDialogBuilder
					.setMessage(
							"Unable to connect to server, please contact the school.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Library_booksearch.this.finish();
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
	    } else {
		// A first name of "BLANK", ignoring case, means no titles; the title spinner is emptied.
		if (BookName[0].toUpperCase().equals("BLANK")) {
		    selecttitle.setAdapter(null);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					Library_booksearch.this);
			alertDialogBuilder.setMessage("No book of this title")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialog, int which) {
									Library_booksearch.this.finish();

								}
							});
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
		} else {
		    // The spinner shows names, while the listener sends the code at the same position.
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
			    Library_booksearch.this,
			    android.R.layout.simple_spinner_item, BookName);
		    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Setting the adapter fires the title listener, which starts WorkerTask3.
			selecttitle.setAdapter(adapter);
		}

	    }
	}
    }

    /**
     * Fetches the authors for the selected category and fills the author spinner, the first step
     * in the chain.
     */
    private class WorkerTask extends AsyncTask<String, Void, String> {

	String exceptiontext;
	String authenticated = "true";
	int count = 0;

	protected void onPreExecute() {
	    pd = ProgressDialog.show(Library_booksearch.this, "", "Loading...", true,
		    false);
	}

	@Override
	protected String doInBackground(String... params) {
	    SOAP_ACTION = "http://tempuri.org/LIberaryBookSearch_AuthorName";
	    NAMESPACE = "http://tempuri.org/";
	    METHOD_NAME = "LIberaryBookSearch_AuthorName";
	    URL = "http://mwebservice.example/webservice/webservice_school.asmx";

	    SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
	    // Only the category id is sent.
	    Request.addProperty("category", select_cat);

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
		    SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(Request);

	    HttpTransportSE httpTransport;
	    try {

		httpTransport = new HttpTransportSE(URL);
		System.out.println("After HttpTransportSE");
		httpTransport.call(SOAP_ACTION, envelope);
		System.out.println("After HttpTransportSE");
		SoapObject result = (SoapObject) envelope.getResponse();
		count = result.getPropertyCount();
		System.out.println("inside try3=" + count);
		// AuthorName and AuthorId are filled in step, so one index identifies the same author in
		// both.
		AuthorName = new String[count];
		AuthorId = new String[count];
		for (int i = 0; i < count; i++) {
		    soapObject = (SoapObject) result.getProperty(i);

		    AuthorName[i] = soapObject.getProperty("AuthorName")
			    .toString();
		    AuthorId[i] = soapObject.getProperty("AuthorId").toString();

		}

	    } catch (Exception e) {

		authenticated = "exception";
		exceptiontext = "Exeption in IndexPage " + e.toString();
		System.out.println("e" + exceptiontext);
	    }

	    return authenticated;
	}

	/**
	 * On error or an empty result, closing the message also finishes the activity.
	 */
	protected void onPostExecute(String result) {
	    System.out.println("progress bar");
	    pd.dismiss();

	    if (authenticated.equals("exception")) {
	    	 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
	    		 Library_booksearch.this);
			 alertDialogBuilder
					.setMessage(
							"Unable to connect to server, please contact the school.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Library_booksearch.this.finish();
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
	    } else {

		// A first name of "BLANK", ignoring case, means no authors; the author spinner is emptied.
		if (AuthorName[0].toUpperCase().equals("BLANK")) {
		    selectauthor.setAdapter(null);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					Library_booksearch.this);
			alertDialogBuilder.setMessage("No book of this author")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialog, int which) {
									Library_booksearch.this.finish();

								}
							});
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
		} else {
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
			    Library_booksearch.this,
			    android.R.layout.simple_spinner_item, AuthorName);
		    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Setting the adapter fires the author listener, which starts WorkerTask2 and
			// continues the chain.
			selectauthor.setAdapter(adapter);
		}

	    }
	}
    }

}
