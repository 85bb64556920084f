/*
 * Shows a parent's applied leave requests in a list. From it the parent can open a request's
 * details, download its attachment, cancel a pending request, start a new application or log out.
 * onCreate reads the login values from the "Login" preferences and fills the list from the local
 * cache in applyLeavedb. When online, it then starts one of two SOAP tasks, chosen by SchId, that
 * refetch the rows into shared array fields, rebind the list and rewrite the cache. Row clicks
 * store the chosen index, attachment URL and file name in fields that alertDailog and
 * DownloadFileFromURL read afterwards. onStop and onStart together make each return to the screen
 * refetch the list.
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
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * One screen holds all state in instance fields that its inner adapters and AsyncTasks read and
 * write directly, so tasks, listeners and dialogs all see the same row arrays and selection.
 */
public class AppliedLeaveActivity extends Activity {

	/**
	 * Static editor, assigned from Home.splogin during logout; being static, it is shared by every
	 * instance of this screen.
	 */
	public static SharedPreferences.Editor Ed;
	/**
	 * Login values copied from the "Login" preferences in onCreate; they stay null when the stored
	 * login flag is false. The exit and logout buttons parse TotalChild as an int.
	 */
	String firstName, lastName, mobileNum, usr1, schoolname, name, email,	category, SchId, ClassName, WeekStartDay, WeekEnd1,TotalChild,lastupdate;
	String StudentRollno, Studentid,StudentCode;
	Boolean loginStatus;
	ConnectionDetector cd;
	ProgressDialog pd;
	String[] userName;
	/**
	 * soapObject holds the current row while a fetch task walks the response; result holds the
	 * response body of the delete task.
	 */
	SoapObject soapObject, result;
	/**
	 * Static SOAP settings; each task overwrites all four at the start of doInBackground before
	 * building its request, so they hold whatever the most recently run task set.
	 */
	private static String SOAP_ACTION, METHOD_NAME, URL, NAMESPACE;
	ListView list;
	TextView tv1, tv2, head;
	ImageView exitBtn, Lout;
	Button new_leave_btn;
	/**
	 * Parallel arrays filled by the fetch tasks, one entry per leave; index i of every array
	 * describes the same leave. url is also loaded from the cache in onCreate so row clicks can
	 * find attachments before a refetch finishes.
	 */
	String[] ward_name, start_date, end_date, leave_subject, leave_status,
			reason_status, url, reply_status, file_check, attachment_status, leave_id;
	/**
	 * Set by row clicks: selected_url is the attachment to download, selected_leave_id the leave
	 * to cancel.
	 */
	String selected_url, selected_leave_id;
	/**
	 * Index of the last tapped row; alertDailog reads the shared arrays at this index.
	 */
	int pos;
	/**
	 * Name under which the chosen attachment is shown, saved and reopened; empty when the row has
	 * no attachment.
	 */
	String fileshow = "";
	/**
	 * Cache of leave rows; static, so each onCreate replaces it with a new instance.
	 */
	static Past_QuestionPaperDatabase applyLeavedb;
    /**
     * dd stays false until the first onStop, so onStart refetches only when the screen comes back
     * after being stopped.
     */
    Boolean status=false,dd=false;
    /**
     * pDialog is the download progress bar built by onCreateDialog; pd is the loading spinner that
     * all three SOAP tasks share.
     */
    private ProgressDialog pDialog;

	/**
	 * Id passed to showDialog and dismissDialog to get the download progress bar.
	 */
	public static final int progress_bar_type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
        System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.applied_leave);
        status=false;
		list = (ListView) findViewById(R.id.mylist);
		new_leave_btn = (Button) findViewById(R.id.leave_btn);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With fewer than two children the screen simply closes; otherwise it sets result
				// 100 first, the same code onActivityResult passes up when a child screen returns
				// it.
				if(Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");System.out.println("Inside (TotalChild)<2");
					finish();	
				}
				else
				{
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
		            
		    	}
			}
		});

		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AppliedLeaveActivity.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							    // An IndexPage is created only to run its inner task, passed a
							    // random number between 1 and 1001 as text.
							    IndexPage is=new  IndexPage();
									
									IndexPage.WorkerTaskAndroidUserdetails_FCM ab_=is.new WorkerTaskAndroidUserdetails_FCM(); 
									ab_.execute(String.valueOf((Math.random()*1000)+1));
									
													// Marks the logout in Home's preferences before the
													// login values below are wiped.
													Ed = (Editor) Home.splogin.edit();
													Ed.putString("logout_status",
															"false");
													Ed.commit();
												
												// Result 200 is the code onActivityResult also
												// forwards, so the caller sees the same result
												// whether the logout happens here or in a child
												// screen.
												setResult(200);
											System.out.println("loginStatus LOGOUT if"+loginStatus);
											System.out
													.println("Inside login loginStatus"
															+ loginStatus);
											// Every login value is cleared and the flag set false,
											// so the next Home start finds no saved login; commit
											// writes synchronously before the screen changes.
											SharedPreferences sp1 = getSharedPreferences(
													"Login", 0);
											SharedPreferences.Editor Ed = sp1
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
											Ed.putString("TotalChild", null);
											Ed.commit();
											Home.usr1=null;
											Home.pass1=null;
											System.out.println("before finish"+Home.usr1);
											
											// Clears the per-child keys SC0 up to
											// SC(TotalChild-1), e.g. SC0 and SC1 for "2"; the
											// TotalChild field still holds the count read in
											// onCreate because only the preference was cleared.
											SharedPreferences transspref  =getSharedPreferences("transalert", 0);
											   Editor transEd = transspref.edit();
										        for(int cp_=0;cp_<Integer.parseInt(TotalChild);cp_++)
											   {transEd.putString("SC"+cp_, null);}
											   transEd.commit();
											// Home starts with NEW_TASK and CLEAR_TASK, which
											// removes the whole back stack, so no earlier screen
											// remains under it.
											finish();
											Intent i = new Intent(
													getApplicationContext(),
													Home.class);
											i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(i);

										}

								}).setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				final AlertDialog alert = builder.create();
				alert.show();

			}
		});

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		head = (TextView) findViewById(R.id.head_time);

		cd = new ConnectionDetector(getApplicationContext());

				// Home.sp1 is reassigned here as well, so Home's shared handle points at the
				// "Login" preferences once this screen has started.
				Home.sp1 = getSharedPreferences("Login", 0);
				loginStatus = Home.sp1.getBoolean("login", false);

				// Values are copied only when the login flag is true; otherwise every field keeps
				// null.
				if (loginStatus == true) {

							usr1 = Home.sp1.getString("usrname", null);
							System.out.println("user1----------" + usr1);
							firstName = Home.sp1.getString("fName", null);
							lastName = Home.sp1.getString("lName", null);
							mobileNum = Home.sp1.getString("mobilenum", null);
							SchId = Home.sp1.getString("SchId", null);
							System.out.println("SchId----------" + SchId);
							schoolname = Home.sp1.getString("sch", null);
							name = Home.sp1.getString("usrname", null);
							email = Home.sp1.getString("mobilenum", null);
							category = Home.sp1.getString("category", null);
							ClassName = Home.sp1.getString("ClassName", null);
							WeekStartDay = Home.sp1.getString("WeekStartDay",
									null);
							WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
							TotalChild = Home.sp1.getString("TotalChild", null);
							 System.out.println(TotalChild);
							 StudentRollno = Home.sp1.getString("StudentRollno", null);
							 System.out.println("Roll no is="+StudentRollno);
							 Studentid = Home.sp1.getString("Studentid", null);
							 System.out.println("Studentid  is="+Studentid);
							 StudentCode = Home.sp1.getString("StudentCode", null);
							 System.out.println("StudentCode----------" + StudentCode);
							 System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
						}

		
		// Only "Welcome " is uppercased; the names are appended as stored.
		String Name_String = "Welcome ".toUpperCase() + firstName + " "+ lastName;
		tv1.setText(Name_String);
		tv2.setText(schoolname);
		userName = usr1.split("@");

		applyLeavedb = new Past_QuestionPaperDatabase(
				getApplicationContext());
		
		  // Today as day/month/year; Calendar.MONTH counts from 0, hence month+1, so a MONTH of 2
		  // becomes "3". The string is shown as the update time and stored with each cached row.
		  Calendar now = Calendar.getInstance();
		  int day=now.get(Calendar.DAY_OF_MONTH);  
		  int month=now.get(Calendar.MONTH); 
		  int year=now.get(Calendar.YEAR); 
		 
		  lastupdate=String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
		
		// Offline, the list shows only cached rows, and the header shows the date stored in the
		// cache when there is one.
		if (cd.isConnectingToInternet() == false) {
			Toast.makeText(AppliedLeaveActivity.this,
					"Please check your internet connection.",
					Toast.LENGTH_LONG).show();
				if(applyLeavedb.lastupdate_applyleave().length()>0)
				{
					head.setText("Last Update " + applyLeavedb.lastupdate_applyleave());
				}			
			// Cached rows are bound with the plain adapter whatever the SchId.
			CustomAppliedLeaveAdapter adapter = new CustomAppliedLeaveAdapter(
					AppliedLeaveActivity.this, applyLeavedb.SelectWardName(),
					applyLeavedb.SelectStartDate(), applyLeavedb.SelectEndDate(),
					applyLeavedb.SelectLeaveStatus());

			// url is loaded from the cache so that row clicks still see each row's attachment.
			url= applyLeavedb.SelectUrl();

			list.setAdapter(adapter);

		}
		else {

			// Online, cached rows appear at once while a task refetches; the header shows today
			// because the refetch stamps the cache with that date.
			head.setText("Last Update " + lastupdate);

			CustomAppliedLeaveAdapter adapter = new CustomAppliedLeaveAdapter(
					AppliedLeaveActivity.this, applyLeavedb.SelectWardName(),
					applyLeavedb.SelectStartDate(), applyLeavedb.SelectEndDate(),
					applyLeavedb.SelectLeaveStatus());

			url= applyLeavedb.SelectUrl();

			list.setAdapter(adapter);
			
			// SchId "92" picks the _Bhavans task, which calls a different service method and binds
			// the adapter that offers cancelling.
			if(SchId.equals("92"))
			{
			    new WorkerTaskAppliedLeaveDetail_Bhavans().execute();
			}
			else{
				
				new WorkerTaskAppliedLeaveDetail()
			    .execute();
			}
		}

		new_leave_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connectivity is checked again at tap time because it may have changed since
				// onCreate.
				if (cd.isConnectingToInternet() == false) 
				{
					Toast.makeText(AppliedLeaveActivity.this,
							"Please check your internet connection.",
							Toast.LENGTH_LONG).show();
				}
				else
				{
					if(SchId.equals("92"))
					{
						Intent intent = new Intent(AppliedLeaveActivity.this,
								ApplyNewLeaveActivity_Bhavans.class);
						// Request code 100 is passed, but onActivityResult decides only on the
						// result code.
						startActivityForResult(intent, 100);
					}
					else
					{
						Intent intent = new Intent(AppliedLeaveActivity.this,
								ApplyNewLeaveActivity.class);
						startActivityForResult(intent, 100);
					}
				}
			}
		});
	}

	/**
	 * Fills a detail dialog from the shared arrays at pos, so a row click must set pos and
	 * fileshow first. The window spans the full width, is centered and does not dim what is behind
	 * it. Tapping the attachment text starts DownloadFileFromURL when online, otherwise a toast is
	 * shown.
	 */
	private void alertDailog() {
		final Dialog dialog = new Dialog(AppliedLeaveActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.leave_detail);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
		// Clears only the dim flag and keeps any other window flags already set.
		wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
       
        dialog.getWindow().setAttributes(wmlp);
		TextView start_date_str, end_date_str, leave_subject_str, reason_str, leave_status_str, attachment;
		start_date_str = (TextView) dialog.findViewById(R.id.start_date);
		end_date_str = (TextView) dialog.findViewById(R.id.end_date);
		leave_subject_str = (TextView) dialog.findViewById(R.id.subject);
		reason_str = (TextView) dialog.findViewById(R.id.reason);
		leave_status_str = (TextView) dialog.findViewById(R.id.leave_status);
		attachment = (TextView) dialog.findViewById(R.id.attachment);
		Button close;
		close = (Button) dialog.findViewById(R.id.close_btn);
		System.out.println("start_date" + start_date[pos]);
		start_date_str.setText(start_date[pos]);
		end_date_str.setText(end_date[pos]);
		// For rows from the _Bhavans task, leave_subject holds the service's Reply value.
		leave_subject_str.setText(leave_subject[pos]);
		reason_str.setText(reason_status[pos]);
		leave_status_str.setText(leave_status[pos]);
		attachment.setText(fileshow);

		attachment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cd.isConnectingToInternet() == true) {

					new DownloadFileFromURL().execute(selected_url);

				}

				// Else if internet not present
				else {
					Toast.makeText(AppliedLeaveActivity.this,
							"Please check your internet connection.",
							Toast.LENGTH_LONG).show();
				}

			}

		});

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		dialog.setCancelable(true);
		dialog.show();

	}

	/**
	 * Showing Dialog
	 * */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Reached through showDialog; id progress_bar_type builds a horizontal bar from 0 to 100
		// that the download task fills, any other id yields null.
		switch (id) {
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
            // The show is skipped while the activity is finishing, since a closing window cannot
            // host the dialog.
            if(!this.isFinishing()){
			pDialog.show();
            }
			return pDialog;
		default:
			return null;
		}

	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Downloads the selected attachment into app storage under fileshow while reporting
		 * percent progress to pDialog. It returns "failed" on any exception and null on success,
		 * which onPostExecute tells apart.
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!AppliedLeaveActivity.this.isFinishing()){
			showDialog(progress_bar_type);
			}
		}

		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {

				// The value passed to execute is not read; the address comes from selected_url, as
				// set by the last row click.
				URL url = new URL(selected_url);
				System.out.println("filepath_ID&&&&&&&=" + selected_url);
				// This first connection only yields the content length; the bytes come from a
				// second stream opened by url.openStream below.
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();
				System.out.println("lenghtOfFile&&&&&&&=" + lenghtOfFile);
				InputStream input = null;
				OutputStream output = null;
				try {
					// input stream to read file - with 8k buffer
					input = new BufferedInputStream(
							url.openStream(), 8192);

					// Output stream to write file
					File directory = new File(getExternalFilesDir(null)
							+ "/Digital School/Applied Leave/");
					directory.mkdirs();
					File dbfile = new File(directory, fileshow);
					output = new FileOutputStream(dbfile);
					System.out.println("fileshow&&&&&&&=" + fileshow);
					byte data[] = new byte[1024];

					long total = 0;
					while ((count = input.read(data)) != -1) {
						total += count;
						// publishing the progress....
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						
						System.out.println("total&&&&&&&=" + total);
						output.write(data, 0, count);

					}
					System.out.println("fileshow&&&&&&&=");
					// flushing output
					output.flush();
					System.out.println("fileshow&&&&&&&=");
					// closing streams
					output.close();
					System.out.println("fileshow&&&&&&&=");
					input.close();
					System.out.println("fileshow&&&&&&&=");

				} catch (Exception e) {
					System.out.println("Exception first=" + e);
					return "failed";
				} finally {
					// The finally block closes both streams on every path, including after the
					// normal closes above, and ignores errors from closing.
					try { if (output != null) output.close(); } catch (Exception ignored) {}
					try { if (input != null) input.close(); } catch (Exception ignored) {}
				}

			} catch (Exception e) {
				// This outer catch covers URL and connection failures that happen before the
				// streams exist.
				Log.e("Error: ", e.getMessage());
				return "failed";
			}

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			if(!AppliedLeaveActivity.this.isFinishing()){
			// Runs on the UI thread; the progress text from publishProgress is parsed back to an
			// int here.
			pDialog.setProgress(Integer.parseInt(progress[0]));
			}
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String file_url) {

			// The progress bar is removed first, on both the success and the failure path.
			if(!AppliedLeaveActivity.this.isFinishing()){
			dismissDialog(progress_bar_type);

			}
			System.out.println("download");
			// Only "failed" marks an error; a successful run returns null.
			if ("failed".equals(file_url)) {
				Toast.makeText(AppliedLeaveActivity.this,
						"Unable to download file.", Toast.LENGTH_LONG).show();
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					AppliedLeaveActivity.this);
			builder.setMessage("File downloaded.");
			builder.setPositiveButton("Open",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// Rebuilds the path the download wrote to; the local dd is only
							// printed and shadows the field, so the onStart flag is untouched.
							String filepath = getExternalFilesDir(null)
									+ "/Digital School/Applied Leave/"
									+ fileshow;

							File dbfile = new File(filepath);

							boolean dd = dbfile.exists();

							System.out.println("---------fileshow--"
									+ fileshow);
							System.out.println("---------dbfile.exists()--" + dd);

							// The file is handed over by constructing OpenDownloadFile with this
							// activity; the object is not kept.
							OpenDownloadFile open_file = new OpenDownloadFile(
									AppliedLeaveActivity.this, dbfile);
						}
					});

			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
            if(!AppliedLeaveActivity.this.isFinishing()){
			builder.show();
            }

		}

	}

	/**
	 * Passes result codes 200 and 100 from a child screen on to this screen's caller and closes.
	 * Any other code keeps the screen, and onStart then refetches because dd was set when the
	 * child screen opened.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode" + resultCode);

		if (resultCode == 200) {
			System.out.println("uuu");
			setResult(200);
			finish();

		}
		else if (resultCode == 100) {
            
			System.out.println("yyy");
                        setResult(100);
                        finish();
                    }

	}

	/**
	 * Adapter over four parallel arrays; ward_name, given to the super class, sets the row count,
	 * so the other arrays must be at least as long. Its click handler reads the outer url field,
	 * not an array of its own.
	 */
	class CustomAppliedLeaveAdapter extends ArrayAdapter<String> {

		private final Context context;
		private final String[] ward_name, start_date, end_date, status;

		View dayView, rowView;

		public CustomAppliedLeaveAdapter(Context context,
				String[] ward_name, String[] start_date, String[] end_date,
				String[] status) {
			super(context, R.layout.applied_leave_parent_row, ward_name);
			this.context = context;
			this.ward_name = ward_name;
			this.start_date = start_date;
			this.end_date = end_date;
			this.status = status;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for each call instead of reusing convertView, so each row's
            // tag and listener always belong to its position.
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.applied_leave_parent_row, null, true);
			TextView wardname = (TextView) rowView.findViewById(R.id.wrad_name);

			TextView startdate = (TextView) rowView.findViewById(R.id.start_date);
			TextView enddate = (TextView) rowView.findViewById(R.id.end_date);
			ImageView img_status = (ImageView) rowView.findViewById(R.id.status);

			wardname.setText(ward_name[position]);
			// The position is stored as the tag so the click listener can tell which row was
			// tapped.
			wardname.setTag(position);

			startdate.setText(start_date[position]);

			enddate.setText(end_date[position]);

			// "Approved" and "Not Approved" are matched ignoring case; any other status leaves the
			// image as the layout defines it.
			if (status[position].equalsIgnoreCase("Approved")) {
				img_status.setBackgroundResource(R.drawable.check_mark);

			}
			if (status[position].equalsIgnoreCase("Not Approved")) {
				img_status.setBackgroundResource(R.drawable.cross_mark);

			}

			wardname.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sets the shared pos that alertDailog reads.
					pos = (Integer) v.getTag();

					// A URL that prints as "anyType{}" in any letter case means no attachment, so
					// fileshow is cleared.
					if (!url[pos].toUpperCase().equals("ANYTYPE{}")) {
						selected_url = url[pos];

						// The last "/" segment of the URL is taken as the file name.
						String[] parts = selected_url.split("/");
						String[] parts1 = selected_url.split("\\.");

						String fileName = parts[parts.length - 1];
						String file_type = parts1[parts1.length - 1];
						int lenth = fileName.length();
						// Names over 25 characters keep only their last 25, which preserves the
						// extension; a 31-character name gives extra 6 and substring(6).
						if (lenth > 25) {
							int extra = lenth - 25;

							System.out
									.println("-----------------------extra length"
											+ extra);
							String file_part1 = fileName.substring(extra);
							fileshow = file_part1;
						} else {
							fileshow = fileName;
						}

					} else fileshow = "";
					// The detail dialog opens only when online; offline the tap has no visible
					// effect.
					if (cd.isConnectingToInternet() == true) {
						alertDailog();

					}

				}
			});
			return rowView;

		}

	}

	/**
	 * Fetches the leave rows for StudentCode from the ApplyLeaveByParent_LeaveDeails SOAP method
	 * into the shared arrays, then binds them and rewrites the cache.
	 */
	private class WorkerTaskAppliedLeaveDetail extends
			AsyncTask<String, Void, String> {

		String authenticated = "true", exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {
			
			 // An indeterminate spinner that the user cannot cancel, kept in the shared pd so
			 // onPostExecute can dismiss it.
			 pd = ProgressDialog.show(AppliedLeaveActivity.this, "", "Loading...", true, false);

		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ApplyLeaveByParent_LeaveDeails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ApplyLeaveByParent_LeaveDeails";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_Timetable.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("parentMemberId", StudentCode);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way an ASP.NET web service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				// getResponse yields the result element, whose children are one object per leave;
				// its child count sizes every array.
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount(); 
				
				System.out.println("inside try3="+count);
				// New arrays replace the shared fields; an adapter already bound keeps its own
				// references to the previous arrays until it is replaced.
				ward_name = new String[count];
				start_date = new String[count];
				end_date = new String[count];
				leave_subject = new String[count];
				leave_status = new String[count];
				reason_status = new String[count];
				url = new String[count];
				

				// Each child must carry all seven named properties; a missing one throws, and the
				// whole fetch then counts as failed.
				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) result.getProperty(i);

					ward_name[i] = soapObject.getProperty("Ward").toString();
					start_date[i] = soapObject.getProperty("DateFrom")
							.toString();
					end_date[i] = soapObject.getProperty("DateTo")
							.toString();
					leave_status[i] = soapObject.getProperty("LeaveStatus")
							.toString();
					leave_subject[i] = soapObject.getProperty("Subject")
							.toString();
					reason_status[i] = soapObject.getProperty("Reason")
							.toString();
					url[i] = soapObject.getProperty("FilePath")
							.toString();
				}

			} catch (Exception e) {
				// Any failure, from network errors to an unexpected response shape, is recorded as
				// "exception"; onPostExecute checks this field rather than its argument.
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();

			}

			return authenticated;

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			
			
			
			// On failure, the dialog's Ok button closes the screen.
			if (authenticated.equals("exception")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AppliedLeaveActivity.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
																finish();
							}
						});
				builder.show();
			}

			else {
				// A first ward name of "BLANK" is taken to mean no leave has been applied, so the
				// list is emptied along with the cache.
				if (ward_name[0].equalsIgnoreCase("BLANK")) {
					Toast.makeText(AppliedLeaveActivity.this,
							"You have not applied any leave.",
							Toast.LENGTH_SHORT).show();
					list.setAdapter(null);
					applyLeavedb.DeletLeaveAll();
				} else {
					CustomAppliedLeaveAdapter adapter = new CustomAppliedLeaveAdapter(
							AppliedLeaveActivity.this, ward_name, start_date,
							end_date, leave_status);

					list.setAdapter(adapter);

					

					// The cache is cleared and refilled so it holds exactly the latest rows, each
					// stamped with today's lastupdate; the subject is not stored.
					applyLeavedb.DeletLeaveAll();
					
					for (int i = 0; i < ward_name.length; i++) {
						applyLeavedb.InsertLeave(ward_name[i], start_date[i],
								end_date[i], leave_status[i],
								reason_status[i], lastupdate,url[i]);
					}
				}

			}

		}
	}
	//-----------------------------------------bhavans------------------------------//
	
	@Override
	protected void onStart() {
		// The first onStart after onCreate does nothing more because dd is still false; after any
		// onStop, coming back here refetches with the task SchId selects.
		super.onStart();	
         System.out.println("ghghgghhgh+++");
		if(dd)
		{System.out.println("ghghgghhgh");
			if(SchId.equals("92"))
			{
			    new WorkerTaskAppliedLeaveDetail_Bhavans().execute();
			}
			else{
				
				new WorkerTaskAppliedLeaveDetail()
			    .execute();
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		
		// Once set, dd stays true for the life of this instance.
		dd=true;
	}
	/**
	 * Adapter for the _Bhavans rows that keeps its own url, attachment-flag and leave-id arrays
	 * besides the display ones; ward_name sets the row count. Rows not yet decided get a cancel
	 * icon.
	 */
	class CustomAppliedLeaveAdapter_bhavans extends ArrayAdapter<String> {

		private final Context context;
		private final String[] ward_name, start_date, end_date, status,url,attachment_status,leave_id;

		View dayView, rowView;

		public CustomAppliedLeaveAdapter_bhavans(Context context,
				String[] ward_name, String[] start_date, String[] end_date,
				String[] status, String[] url2,String[] attachment_status,String[] leave_id) {
			super(context, R.layout.applied_leave_bhavans_row, ward_name);
			this.context = context;
			this.ward_name = ward_name;
			this.start_date = start_date;
			this.end_date = end_date;
			this.status = status;
			this.url = url2;
			this.attachment_status = attachment_status;
			this.leave_id = leave_id;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
            // The position parameter is final so the cancel listener can capture it without a tag.
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.applied_leave_bhavans_row, null, true);
			TextView wardname = (TextView) rowView.findViewById(R.id.wrad_name);

			TextView startdate = (TextView) rowView.findViewById(R.id.start_date);
			TextView enddate = (TextView) rowView.findViewById(R.id.end_date);
			ImageView img_status = (ImageView) rowView.findViewById(R.id.status);
			ImageView img_delete = (ImageView) rowView.findViewById(R.id.delete);
			wardname.setText(ward_name[position]);
			wardname.setTag(position);

			startdate.setText(start_date[position]);

			enddate.setText(end_date[position]);

			// Status is compared uppercased: APPROVED shows a check and REJECTED a cross, both
			// hiding cancel; PENDING and a single space show eye icons with cancel visible. Any
			// other value keeps the layout's defaults.
			if (status[position].toUpperCase().equals("APPROVED")) {
				img_status.setBackgroundResource(R.drawable.check_mark);
				img_delete.setVisibility(View.GONE);

			}
			if (status[position].toUpperCase().equals("REJECTED")) {
				img_status.setBackgroundResource(R.drawable.cross_mark);
				img_delete.setVisibility(View.GONE);

			}

			if (status[position].toUpperCase().equals("PENDING")) {
				img_delete.setVisibility(View.VISIBLE);
				img_status.setBackgroundResource(R.drawable.open_eye);
				img_delete.setBackgroundResource(R.drawable.block);

			}
			
			if (status[position].toUpperCase().equals(" ")) {
				img_delete.setVisibility(View.VISIBLE);
				img_status.setBackgroundResource(R.drawable.closeeye);
				img_delete.setBackgroundResource(R.drawable.block);

			}

			wardname.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pos = (Integer) v.getTag();
					// An attachment flag of "YES" in any case selects this row's URL, and the name
					// is trimmed to its last 25 characters as in the plain adapter.
					if (attachment_status[pos].toUpperCase().equals("YES")) {
						selected_url = url[pos];
						System.out.println("selected_url" + selected_url);
						String[] parts = selected_url.split("/");
						String[] parts1 = selected_url.split("\\.");

						String fileName = parts[parts.length - 1];
						String file_type = parts1[parts1.length - 1];
						int lenth = fileName.length();
						if (lenth > 25) {
							int extra = lenth - 25;

							String file_part1 = fileName.substring(extra);
							fileshow = file_part1;
						} else {
							fileshow = fileName;
						}

					} else fileshow = "";
					if (cd.isConnectingToInternet() == true) {
						alertDailog();

					}

				}
			});
			
			img_delete.setOnClickListener(new OnClickListener() {

				@Override
		        public void onClick(View v) {
		            if (cd.isConnectingToInternet() == false) {
		            	Toast.makeText(AppliedLeaveActivity.this,"Please check your internet connection.", Toast.LENGTH_LONG).show();
		            } else {
		            	// The leave id is stored before the confirmation, so the delete task reads
		            	// it once Ok is pressed.
		            	selected_leave_id = leave_id[position];

		                AlertDialog.Builder builder = new AlertDialog.Builder(
								AppliedLeaveActivity.this);
						builder.setMessage("Are you sure you want to cancel this leave?");
						builder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										
										// Cancelling runs only after the user confirms with Ok.
										new WorkerAppliedLeaveDelete().execute();
									}
								});
						
						builder.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
									}
								});

						

						builder.show();
		          }
		      }
		  });
			
			
			
			return rowView;

		}

	}

	/**
	 * Fetches the leave rows from the AppliedLeaveParentId SOAP method into the shared arrays,
	 * including leave ids and attachment flags, then binds the cancel-capable adapter and rewrites
	 * the cache.
	 */
	private class WorkerTaskAppliedLeaveDetail_Bhavans extends
			AsyncTask<String, Void, String> {

		String authenticated = "true", exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {
			 pd = ProgressDialog.show(AppliedLeaveActivity.this, "", "Loading...", true, false);

		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/AppliedLeaveParentId";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AppliedLeaveParentId";
			URL = "http://mwebservice.school-portal.example/Webservice/WebService_timetable.asmx?";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// SchId, StudentCode and usr1 are sent as ClientId, ParentId and User_id.
			request.addProperty("ClientId", SchId);
			request.addProperty("ParentId",  StudentCode);
			request.addProperty("User_id", usr1);
			
			
			System.out.println("Clientid"+SchId+"User_iddddddd"+usr1+StudentCode);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount(); 
				System.out.println("inside try3=" + count);
				ward_name = new String[count];
				start_date = new String[count];
				end_date = new String[count];
				leave_subject = new String[count];
				leave_status = new String[count];
				reason_status = new String[count];
				leave_id = new String[count];
				url = new String[count];
				file_check = new String[count];

				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) result.getProperty(i);

					// This method uses different field names: Reply goes into leave_subject, so
					// the detail dialog shows the reply as the subject, and FileCheck becomes the
					// attachment flag.
					leave_id[i] = soapObject.getProperty("LeaveId").toString();
					ward_name[i] = soapObject.getProperty("WardName").toString();
					start_date[i] = soapObject.getProperty("StartDate")
							.toString();
					end_date[i] = soapObject.getProperty("EndDate")
							.toString();
					leave_status[i] = soapObject.getProperty("Status")
							.toString();
					System.out.println("leave_status.........."+leave_status[i]);
					leave_subject[i] = soapObject.getProperty("Reply")
							.toString();
					reason_status[i] = soapObject.getProperty("Reason")
							.toString();
					url[i] = soapObject.getProperty("Url")
							.toString();
					file_check[i] = soapObject.getProperty("FileCheck").toString();
				}

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();

			}

			return authenticated;

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			
			if (authenticated.equals("exception")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AppliedLeaveActivity.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
																finish();
							}
						});
				builder.show();
			}

			else {
				// As in the other fetch task, a first ward name of "BLANK" empties the list and
				// the cache.
				if (ward_name[0].equalsIgnoreCase("BLANK")) {
					Toast.makeText(AppliedLeaveActivity.this,
							"You have not applied any leave.",
							Toast.LENGTH_SHORT).show();
					list.setAdapter(null);
					applyLeavedb.DeletLeaveAll();
				} else {
					CustomAppliedLeaveAdapter_bhavans adapter = new CustomAppliedLeaveAdapter_bhavans(
							AppliedLeaveActivity.this, ward_name, start_date,
							end_date, leave_status, url , file_check,leave_id);

					list.setAdapter(adapter);

					

					// The cache is rewritten through InsertLeave_Bhavans, which also stores each
					// row's file flag.
					applyLeavedb.DeletLeaveAll();
					for (int i = 0; i < ward_name.length; i++) {
						applyLeavedb.InsertLeave_Bhavans(ward_name[i], start_date[i],
								end_date[i], leave_status[i], file_check[i],
								reason_status[i], lastupdate,url[i]);
					}
				}

			}

		}
	}
	
	/**
	 * Asks the DeleteLeave SOAP method to cancel selected_leave_id for SchId; a reply of "True"
	 * refetches the list, any other reply shows a toast.
	 */
	private class WorkerAppliedLeaveDelete extends
	AsyncTask<String, Void, String> {

String authenticated = "true", exceptiontext;
int count = 0;

@Override
protected void onPreExecute() {
	 pd = ProgressDialog.show(AppliedLeaveActivity.this, "", "Loading...", true, false);

}

@Override
protected String doInBackground(String... params) {

	SOAP_ACTION = "http://tempuri.org/DeleteLeave";
	NAMESPACE = "http://tempuri.org/";
	METHOD_NAME = "DeleteLeave";
	URL = "http://mwebservice.school-portal.example/Webservice/WebService_timetable.asmx?";

	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	request.addProperty("ClientId", SchId);
	request.addProperty("LeaveId",  selected_leave_id);
	
	System.out.println("sss-----selected_leave_id"+selected_leave_id);
	
	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);
	envelope.dotNet = true;
	envelope.setOutputSoapObject(request);
    System.out.println("Before try");
	try {
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		System.out.println("After HttpTransportSE");
		androidHttpTransport.call(SOAP_ACTION, envelope);
		System.out.println("After HttpTransportSE");
        // bodyIn is the whole response body; its first property is the method's return value, read
        // as text.
        result = (SoapObject) envelope.bodyIn;
        System.out.println("After HttpTransportSE------------");
		authenticated = result.getProperty(0).toString();
		System.out.println("authenticated="+authenticated);

	} catch (Exception e) {
		authenticated = "exception";
		exceptiontext = "Exeption in ProgressMessage" + e.toString();

	}

	return authenticated;

}

@Override
protected void onPostExecute(String result) {
	
	pd.dismiss();
	// Unlike the fetch tasks, this error dialog's Ok does nothing, so the screen stays open.
	if (authenticated.equals("exception")) {
		System.out.println(exceptiontext); 
		AlertDialog.Builder builder = new AlertDialog.Builder(AppliedLeaveActivity.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
																
							}
						});
				builder.show();
			}

			else {
				
				// The comparison is exact and case-sensitive, so only "True" counts as success.
				if (authenticated.equals("True")) {
					
					// The refetch uses the same SchId choice as onCreate, so the list is rebuilt
					// with the matching adapter.
					if(SchId.equals("92"))
					{
						new WorkerTaskAppliedLeaveDetail_Bhavans().execute();
					}
					else
					{
					new WorkerTaskAppliedLeaveDetail().execute();
					}
					
				} else {
					Toast.makeText(AppliedLeaveActivity.this,"Unable to cancel applied leave.", Toast.LENGTH_SHORT).show();
					
					
				}
			}

		}

}
}
