/*
 * Shows the students marked absent for one class section and date, both taken from the launching
 * intent's "class_id" and "date" extras, and lets the user send the absence SMS for that same
 * section and date. Each action runs as an AsyncTask that sets the shared static SOAP fields,
 * calls the web service with ksoap2 off the main thread, and then updates the UI in onPostExecute.
 * The fetch task fills the parallel student arrays, which are then handed to CustomAdapter for the
 * list. Logout clears the stored login and per-child preferences and restarts Home as a fresh
 * task. Result codes 100 and 200 are set on exit and passed back up from child activities.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AbsentActivity extends Activity {
    /**
     * These four static fields are overwritten at the start of each worker's doInBackground, so
     * they hold whatever the most recent task set.
     */
    private static String METHOD_NAME;
    private static String NAMESPACE;
    private static String SOAP_ACTION;
    private static String URL;
    /**
     * Assigned from Home.splogin only when the user confirms logout; it is static, so it is shared
     * with any other code that reads AbsentActivity.Ed.
     */
    public static SharedPreferences.Editor Ed;
    String ClassName;
    ImageView Lout;
    String SchId;
    String StudentCode;
    String StudentRollno;
    String Studentid;
    String TotalChild;
    String WeekEnd1;
    String WeekStartDay;
    String category;
    ConnectionDetector cd;
    String email;
    ImageView exitBtn;
    String firstName;
    TextView head;
    Intent intent;
    /**
     * s_no, student_id and student_name are parallel arrays filled by WorkerTaskAbsentStudent,
     * where index i describes the same student; s_no holds the 1-based list position as text.
     */
    String[] s_no;
    String lastName;
    String lastupdate;
    ListView listView;
    Boolean loginStatus;
    String[] student_id;
    String[] student_name;
    String mobileNum;
    String name;
    /**
     * Shared by both workers: each onPreExecute replaces it with a new dialog, and its
     * onPostExecute dismisses it.
     */
    ProgressDialog pd;
    SoapObject result;
    String schoolname;
    Button snd_btn;
    SoapObject soapObject;
    TextView tv1;
    TextView tv2;
    String usr1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is
        // WindowManager.LayoutParams.FLAG_FULLSCREEN, so the screen shows no title bar and no
        // status bar.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.absent_activity);
        this.listView = (ListView) findViewById(R.id.list_view);
        this.snd_btn = (Button) findViewById(R.id.send_Btn);
        this.exitBtn = (ImageView) findViewById(R.id.imageView1);
        this.exitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // TotalChild comes from the "Login" preferences read below. With fewer than two
                // children the activity closes without a result; otherwise result 100 is set first
                // so the caller receives it.
                if (Integer.parseInt(AbsentActivity.this.TotalChild) < 2) {
                    System.out.println("___________________");
                    System.out.println("Inside (TotalChild)<2");
                    AbsentActivity.this.finish();
                } else {
                    System.out.println("Inside (TotalChild)>2");
                    AbsentActivity.this.setResult(100);
                    AbsentActivity.this.finish();
                }
            }
        });
        this.Lout = (ImageView) findViewById(R.id.imageView2);
        this.Lout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AbsentActivity.this);
                builder.setMessage(R.string.logouttext);
                builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The IndexPage worker is started with a random number string in the range
                        // 1 to just under 1001 as its only argument, before any local state is
                        // cleared.
                        new IndexPage().new WorkerTaskAndroidUserdetails_FCM().execute(new String[]{String.valueOf((Math.random() * 1000.0d) + 1.0d)});
                        // Marks the logout in Home's shared login preferences, which are separate
                        // from the "Login" file cleared below.
                        AbsentActivity.Ed = Home.splogin.edit();
                        AbsentActivity.Ed.putString("logout_status", "false");
                        AbsentActivity.Ed.commit();
                        // Result 200 is set before finish, so the caller sees the logout code.
                        AbsentActivity.this.setResult(200);
                        // Passing null to putString removes the key, so all the stored account
                        // fields go away and "login" becomes false; everything is written together
                        // by the single commit.
                        SharedPreferences.Editor edi = AbsentActivity.this.getSharedPreferences("Login", 0).edit();
                        edi.putString("pwd", null);
                        edi.putString("usrname", null);
                        edi.putString("sch", null);
                        edi.putString("SchId", null);
                        edi.putBoolean("login", false);
                        edi.putString("fName", null);
                        edi.putString("lName", null);
                        edi.putString("mobilenum", null);
                        edi.putString("category", null);
                        edi.putString("ClassName", null);
                        edi.putString("WeekStartDay", null);
                        edi.putString("WeekEnd1", null);
                        edi.putString("TotalChild", null);
                        edi.commit();
                        // Home's static credentials are cleared as well, so no in-memory copy
                        // survives the logout.
                        Home.usr1 = null;
                        Home.pass1 = null;
                        System.out.println("before finish" + Home.usr1);
                        // Clear the stored entry of every child, then return to the home screen
                        SharedPreferences.Editor edi2 = AbsentActivity.this.getSharedPreferences("transalert", 0).edit();
                        // Keys run from SC0 up to SC(TotalChild-1); for example TotalChild "3"
                        // removes SC0, SC1 and SC2, then a single commit writes all the removals.
                        int i = 0;
                        while (true) {
                            if (i >= Integer.parseInt(AbsentActivity.this.TotalChild)) {
                                edi2.commit();
                                AbsentActivity.this.finish();
                                Intent intent = new Intent(AbsentActivity.this.getApplicationContext(), Home.class);
                                // 268468224 is FLAG_ACTIVITY_NEW_TASK combined with
                                // FLAG_ACTIVITY_CLEAR_TASK, so Home starts as the root of a new
                                // task and the old back stack is dropped.
                                intent.setFlags(268468224);
                                AbsentActivity.this.startActivity(intent);
                                return;
                            }
                            edi2.putString("SC" + i, null);
                            i++;
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });
        this.tv1 = (TextView) findViewById(R.id.textView1);
        this.tv2 = (TextView) findViewById(R.id.textView2);
        this.head = (TextView) findViewById(R.id.head_time);
        this.intent = getIntent();
        this.cd = new ConnectionDetector(getApplicationContext());
        Home.sp1 = getSharedPreferences("Login", 0);
        // The profile fields are read only when the "login" flag is true; otherwise they stay null
        // and the text views below show "null".
        this.loginStatus = Boolean.valueOf(Home.sp1.getBoolean("login", false));
        if (this.loginStatus.booleanValue()) {
            this.usr1 = Home.sp1.getString("usrname", null);
            this.firstName = Home.sp1.getString("fName", null);
            this.lastName = Home.sp1.getString("lName", null);
            this.mobileNum = Home.sp1.getString("mobilenum", null);
            this.SchId = Home.sp1.getString("SchId", null);
            this.schoolname = Home.sp1.getString("sch", null);
            this.name = Home.sp1.getString("usrname", null);
            this.email = Home.sp1.getString("mobilenum", null);
            this.category = Home.sp1.getString("category", null);
            this.ClassName = Home.sp1.getString("ClassName", null);
            this.WeekStartDay = Home.sp1.getString("WeekStartDay", null);
            this.WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
            this.TotalChild = Home.sp1.getString("TotalChild", null);
            System.out.println(this.TotalChild);
            this.StudentRollno = Home.sp1.getString("StudentRollno", null);
            System.out.println("Roll no is=" + this.StudentRollno);
            this.Studentid = Home.sp1.getString("Studentid", null);
            System.out.println("Studentid  is=" + this.Studentid);
            this.StudentCode = Home.sp1.getString("StudentCode", null);
            System.out.println("sssssssssssssssssscccccccode-----=" + this.StudentCode);
        }
        // The header reads "WELCOME " followed by the first name, a space, and the last name.
        String upper = "Welcome ".toUpperCase();
        String upperr = new StringBuilder(String.valueOf(upper)).append(this.firstName).append(" ").toString();
        this.tv1.setText(new StringBuilder(String.valueOf(upperr)).append(this.lastName).toString());
        this.tv2.setText(this.schoolname);
        Calendar c = Calendar.getInstance();
        // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. MONTH is zero-based, hence
        // the +1, and there is no zero padding, so day 7 of month index 0 is shown as 7/1 followed
        // by the year.
        int date = c.get(5);
        int month = c.get(2);
        int year = c.get(1);
        this.lastupdate = new StringBuilder(String.valueOf(String.valueOf(date))).append("/").append(String.valueOf(month + 1)).append("/").append(String.valueOf(year)).toString();
        this.head.setText("Last Update " + this.lastupdate);
        // The absent list is fetched only once, at creation; without a connection a long toast
        // appears and the list stays empty.
        if (this.cd.isConnectingToInternet()) {
            new WorkerTaskAbsentStudent().execute(new String[0]);
        } else {
            Toast.makeText(this, "Please check your internet connection.", 1).show();
        }
        // Connectivity is checked again on every click, because the state may have changed since
        // creation.
        this.snd_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AbsentActivity.this.cd.isConnectingToInternet()) {
                    new WorkerSendMessage().execute(new String[0]);
                    return;
                }
                Toast.makeText(AbsentActivity.this, "Please check your internet connection.", 1).show();
            }
        });
    }

    protected void onDestroy() {
        setResult(200);
        super.onDestroy();
    }

    /**
     * Forwards the exit codes 200 and 100 from a child activity to this activity's own caller and
     * then finishes, so a logout or exit started deeper in the stack unwinds through this screen.
     * Other result codes are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 200) {
            setResult(200);
            finish();
        } else if (resultCode == 100) {
            setResult(100);
            finish();
        }
    }

    /**
     * Adapts the parallel name arrays into list rows. The row count comes from student_id, so s_no
     * and student_name must be at least as long as it.
     */
    public class CustomAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflter;
        String[] s_no;
        String[] student_id;
        String[] student_name;

        public CustomAdapter(Context applicationContext, String[] sno, String[] id, String[] nameList) {
            this.context = applicationContext;
            this.s_no = sno;
            this.student_id = id;
            this.student_name = nameList;
            this.inflter = LayoutInflater.from(applicationContext);
        }

        public int getCount() {
            return this.student_id.length;
        }

        /**
         * The list never asks for item objects or ids, so a null item and id 0 are enough here.
         */
        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is not reused. Only the
            // serial number and the name are shown; the student id is not displayed.
            view = this.inflter.inflate(R.layout.absent_row, null);
            ((TextView) view.findViewById(R.id.s_no)).setText(this.s_no[i]);
            ((TextView) view.findViewById(R.id.name)).setText(this.student_name[i]);
            return view;
        }
    }

    /**
     * Calls SendAbsentSMS with the same section and date extras and returns the first property of
     * the response body as a string.
     */
    private class WorkerSendMessage extends AsyncTask<String, Void, String> {
        /**
         * onPostExecute branches on this field rather than on its argument. It starts as "true"
         * and is replaced either by the server reply or by "exception".
         */
        String authenticated = "true";
        int count = 0;
        String exceptiontext;

        protected void onPreExecute() {
            AbsentActivity.this.pd = ProgressDialog.show(AbsentActivity.this, "", "Loading...", true, false);
        }

        protected String doInBackground(String... params) {
            AbsentActivity.SOAP_ACTION = "http://tempuri.org/SendAbsentSMS";
            AbsentActivity.NAMESPACE = "http://tempuri.org/";
            AbsentActivity.METHOD_NAME = "SendAbsentSMS";
            AbsentActivity.URL = "http://service.example/webservice/webservice_timetable.asmx";
            SoapObject request = new SoapObject(AbsentActivity.NAMESPACE, AbsentActivity.METHOD_NAME);
            request.addProperty("ClassSectionId", AbsentActivity.this.intent.getStringExtra("class_id"));
            request.addProperty("AttendanceDate", AbsentActivity.this.intent.getStringExtra("date"));
            // 110 is ksoap2's SOAP 1.1 version constant; dotNet switches the envelope to the
            // encoding that .NET ASMX services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println("Before try");
            try {
                new HttpTransportSE(AbsentActivity.URL).call(AbsentActivity.SOAP_ACTION, envelope);
                // Any failure here is caught below and turned into the "exception" state,
                // including a network error, a body that is not a SoapObject, or an empty body.
                AbsentActivity.this.result = (SoapObject) envelope.bodyIn;
                this.authenticated = AbsentActivity.this.result.getProperty(0).toString();
                System.out.println("authenticated=" + this.authenticated);
                return this.authenticated;
            } catch (Exception sd) {
                this.authenticated = "exception";
                this.exceptiontext = "Exeption in ProgressMessage" + sd.toString();
                return this.authenticated;
            }
        }

        /**
         * There are four outcomes: "exception" shows a server error dialog, "True" or "False" in
         * any letter case shows success or retry, and any other reply string is shown to the user
         * exactly as received.
         */
        protected void onPostExecute(String result1) {
            AbsentActivity.this.pd.dismiss();
            if (this.authenticated.equals("exception")) {
                System.out.println(this.exceptiontext);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(AbsentActivity.this);
                builder1.setIcon(R.drawable.errorred);
                builder1.setTitle("Server Error");
                builder1.setMessage("Unable to connect to server, please contact the school.");
                builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder1.show();
            } else if (this.authenticated.equalsIgnoreCase("True")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AbsentActivity.this);
                builder.setIcon(R.drawable.done);
                builder.setMessage("Message sent successfully.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else if (this.authenticated.equalsIgnoreCase("False")) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(AbsentActivity.this);
                builder2.setIcon(R.drawable.done);
                builder2.setMessage("Message not sent. Please try again.");
                builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder2.show();
            } else {
                AlertDialog.Builder builder3 = new AlertDialog.Builder(AbsentActivity.this);
                builder3.setIcon(R.drawable.done);
                builder3.setMessage(this.authenticated);
                builder3.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder3.show();
            }
        }
    }

    /**
     * Calls ViewAbsentStudent, sending the date extra as DType, and fills the activity's parallel
     * arrays from the reply.
     */
    private class WorkerTaskAbsentStudent extends AsyncTask<String, Void, String> {
        String authenticated = "true";
        int count = 0;
        String exceptiontext;

        protected void onPreExecute() {
            AbsentActivity.this.pd = ProgressDialog.show(AbsentActivity.this, "", "Loading...", true, false);
        }

        protected String doInBackground(String... params) {
            String s;
            AbsentActivity.SOAP_ACTION = "http://tempuri.org/ViewAbsentStudent";
            AbsentActivity.NAMESPACE = "http://tempuri.org/";
            AbsentActivity.METHOD_NAME = "ViewAbsentStudent";
            AbsentActivity.URL = "http://service.example/webservice/webservice_Timetable.asmx";
            SoapObject request = new SoapObject(AbsentActivity.NAMESPACE, AbsentActivity.METHOD_NAME);
            request.addProperty("ClassSectionId", AbsentActivity.this.intent.getStringExtra("class_id"));
            request.addProperty("DType", AbsentActivity.this.intent.getStringExtra("date"));
            System.out.println("classsssssssss" + AbsentActivity.this.intent.getStringExtra("class_id"));
            System.out.println("dateeeeeeeeeee" + AbsentActivity.this.intent.getStringExtra("date"));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(AbsentActivity.URL);
                System.out.println("After HttpTransportSE");
                androidHttpTransport.call(AbsentActivity.SOAP_ACTION, envelope);
                System.out.println("After HttpTransportSE");
                // Each child of the response is a SoapObject carrying StdId and StudentName, and
                // the three arrays are sized to the child count.
                SoapObject fil = (SoapObject) envelope.getResponse();
                this.count = fil.getPropertyCount();
                System.out.println("inside try3=" + this.count);
                AbsentActivity.this.student_id = new String[this.count];
                AbsentActivity.this.student_name = new String[this.count];
                AbsentActivity.this.s_no = new String[this.count];
                for (int i = 0; i < this.count; i++) {
                    AbsentActivity.this.soapObject = (SoapObject) fil.getProperty(i);
                    AbsentActivity.this.student_id[i] = AbsentActivity.this.soapObject.getProperty("StdId").toString();
                    AbsentActivity.this.student_name[i] = AbsentActivity.this.soapObject.getProperty("StudentName").toString();
                    // Serial numbers are 1-based, so i = 0 becomes "1".
                    AbsentActivity.this.s_no[i] = String.valueOf(i + 1);
                }
                // When the response has no children, this index is out of range and the catch
                // turns the result into "exception".
                System.out.println("student iddddddddddddddddd" + AbsentActivity.this.student_id[0]);
                s = this.authenticated;
            } catch (Exception s2) {
                this.authenticated = "exception";
                this.exceptiontext = "Exeption in IndexPage " + s2.toString();
                s = this.authenticated;
            }
            return s;
        }

        protected void onPostExecute(String result) {
            System.out.println("progress bar");
            AbsentActivity.this.pd.dismiss();
            // On failure, pressing Ok closes the activity, because without the data there is
            // nothing to list.
            if (this.authenticated.equals("exception")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AbsentActivity.this);
                builder.setMessage("Unable to connect to server, please contact the school.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AbsentActivity.this.finish();
                    }
                });
                builder.show();
            } else if (AbsentActivity.this.student_id[0].equalsIgnoreCase("BLANK")) {
                Toast.makeText(AbsentActivity.this, "All student are present.", 0).show();
                AbsentActivity.this.listView.setAdapter(null);
            } else {
                // The adapter inflates rows with the application context and receives the arrays
                // themselves, so any later refill of the activity's arrays would not reach this
                // adapter.
                AbsentActivity.this.listView.setAdapter(new CustomAdapter(AbsentActivity.this.getApplicationContext(), AbsentActivity.this.s_no, AbsentActivity.this.student_id, AbsentActivity.this.student_name));
            }
        }
    }
}
