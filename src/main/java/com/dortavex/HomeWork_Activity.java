/*
 * Shows a scrolling list of homework images from a school web API, lets faculty users delete
 * entries by swiping and add new ones through the camera or gallery, and lets anyone download an
 * image to local storage and open it. onCreate reads the logged-in user's details from shared
 * preferences or from the launching intent, wires up the views and calls getHomeWork(0), which
 * posts the ids with Volley, parses the JSON with Gson and adds the new batch to the front of
 * response2, the list the HomeWorkAdapter draws. A row click stores the image's file name in
 * fileshow and its id in Autoid1, then runs DownloadFileFromURL. That task writes the file and, on
 * success, calls UpdateDownloadStatus, which reads those two fields again. The field in counts
 * refresh pages, and the static flags returnpage and returnDelete, checked in onStart, ask for a
 * reload or a redraw when the screen comes back.
 */
package com.dortavex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Also acts as the swipe listener for the RecyclerView, so RecyclerItem_commentHelper sends swipe
 * events to onSwiped below.
 */
public class HomeWork_Activity extends Activity implements RecyclerItem_commentHelper.RecyclerItemTouchHelperListener{

    /**
     * Dialog id passed to showDialog and dismissDialog, and matched in onCreateDialog to build the
     * download progress dialog.
     */
    public final static int progress_bar_type = 0;
    private static int myProgress;
    RecyclerView listHomeWork;
    ConnectionDetector cd;
    /**
     * Holds only the batch parsed from the latest getHomeWork response; it is replaced on every
     * successful call.
     */
    List<Response> response1;
    /**
     * Collects every loaded batch, newest request first, and is the same list object the adapter
     * displays, so adding or removing here and then notifying the adapter keeps the two in step.
     */
    List<Response> response2;

    /**
     * TotalChild is parsed as an integer in several places, so it must hold a number once the user
     * is logged in; Autoid1 keeps the id of the row whose download is in progress, for
     * UpdateDownloadStatus.
     */
    String ClassSectionIdd, ClassIddd,SchId, category, StudentRollno, firstName, lastName, mobileNum,schoolname,WeekStartDay,
            WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,ClassId,str_MonthName="",StudentCode,Autoid1,StudentUserId;
    public static String name;
    int firstIndex = 1, lastIndex = 5;
    int totalSMS = 0;

    Boolean loginStatus;

    ImageView Lout;
    Spinner subjectSpiner,MonthSpiner;
    TextView head,content_view,footer_view,heading;

    static boolean active2;

    Object Subget,Mon_nameget;
    Button nxt, prev, news;
    String[] items,itemsid,name1,Sub_items;

    HomeWorkAdapter homeWorkAdapter;

    private ProgressBar progressBar;
    public String Syllabus;
    String Class, selected_url, Month, fName, lName, new_topic, stclass;
    int sub,newmonth,str_MonthNo;

    private Target mTarget;

    SoapObject soapObject;
    static String regId;

    Boolean GCMPageStatus;
    public static SharedPreferences prefs,prefs1;
    public static String email, ClassName,mobilenum,monid,subject_name;
    public static SharedPreferences.Editor Ed;

    ImageView exitBtn;
    /**
     * Static so another screen can set it to 1 before this one returns; onStart then clears the
     * list and reloads from page 0.
     */
    public static int returnpage= 0;

    private static final int PERMISSION_READ_STATE = 1;
    private static String NAMESPACE,URL,SOAP_ACTION;
    private static String METHOD_NAME;
    SoapObject result;

    public static String StdCODE;
    String StdUSERID, StdCLASSID;

    TextView tv1,tv2;
    /**
     * A value of 4, checked in onStart, only redraws the adapter from response2; it does not fetch
     * again.
     */
    public static int returnDelete = 0;
    /**
     * Page index for getHomeWork: it starts at 0 and each pull-to-refresh adds one, so the server
     * is asked for pages 1, 2 and so on. It also decides whether a batch is reversed before it is
     * added.
     */
    int in=0;

    static MySyllabusDataBaseManager_Grn databasemanager;
    static MySyllabusSubjectDataBaseManager_Grn datmanager;

    LinearLayout lay_cam,lay_gal,upload_lay;
    /**
     * fileshow is the local file name of the image being downloaded or opened; the adapter's click
     * handlers set it, and DownloadFileFromURL and the Open button in UpdateDownloadStatus read it
     * later.
     */
    String fileshow="", StdCode="", StdClass="", Stdrollno="",lastupdate;
    ProgressDialog pd;

    String  memberType,authenticated,membertype,SessionIdd;
    AsyncTask<Void, Void, Void> mRegisterTask;

    AlertDialogManager alert = new AlertDialogManager();
    private Handler myHandler = new Handler();
    ArrayList<String> data1 = new ArrayList<String>();

    private SwipeRefreshLayout swipe_refresh_layout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window features have to be set before setContentView, because the window's decor is
        // fixed once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_homework);
        System.out.println("before imgbtn");

        content_view = (TextView) findViewById(R.id.text_con);
        footer_view = (TextView) findViewById(R.id.text_foot);
        exitBtn = (ImageView) findViewById(R.id.imageView1);
        listHomeWork = (RecyclerView) findViewById(R.id.list_comment);
        lay_cam = (LinearLayout) findViewById(R.id.camera_lay);
        lay_gal = (LinearLayout) findViewById(R.id.gallery_lay);
        upload_lay = (LinearLayout) findViewById(R.id.upload_lay);
        cd = new ConnectionDetector(getApplicationContext());
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        LinearLayoutManager linearlayout = new LinearLayoutManager(getApplicationContext());
        listHomeWork.setLayoutManager(linearlayout);

        // Only left swipes are passed as a swipe direction; onSwiped asks faculty users to confirm
        // the delete and snaps the row back for everyone else.
        RecyclerItem_commentHelper simpleCallback = new RecyclerItem_commentHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(listHomeWork);

        // Created here, before any request, so the response listener and onStart can add to or
        // clear it without a null check.
        response2 = new ArrayList<Response>();
        response2.clear();




        exitBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // A user with fewer than two children just closes this screen. Otherwise result
                // code 100 is returned first, so the calling screen can tell this case apart.
                if(Integer.parseInt(TotalChild)<2)
                {
                    System.out.println("___________________");
                    System.out.println("Inside (TotalChild)<2");
                    finish();

                }
                else {
                    System.out.println("Inside (TotalChild)>2");

                    setResult(100);
                    finish();
                }



            }
        });


        tv1 = (TextView) findViewById(R.id.textView1);
        tv2 = (TextView) findViewById(R.id.textView2);
        head = (TextView) findViewById(R.id.head_time);

        Home.sp1 = getSharedPreferences("Login", 0);
        IndexPage.sp = getSharedPreferences("index", 0);
        loginStatus = Home.sp1.getBoolean("login", false);

        // If the login flag is false, all of these fields stay null, and the split of name and the
        // category check below would throw.
        if (loginStatus) {

            firstName = Home.sp1.getString("fName", null);
            lastName = Home.sp1.getString("lName", null);
            mobileNum = Home.sp1.getString("mobilenum", null);
            SchId = Home.sp1.getString("SchId", null);
            schoolname = Home.sp1.getString("sch", null);

            StudentRollno = Home.sp1.getString("StudentRollno", null);
            System.out.println("RollNo=" + StudentRollno);
            name = Home.sp1.getString("usrname", null);
            System.out.println("name=" + name);
            email = Home.sp1.getString("mobilenum", null);
            category = Home.sp1.getString("category", null);
            ClassName = Home.sp1.getString("ClassName", null);
            WeekStartDay = Home.sp1.getString("WeekStartDay", null);
            WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
            TotalChild = Home.sp1.getString("TotalChild", null);
            System.out.println(TotalChild);
            StudentCode = Home.sp1.getString("StudentCode", null);
            System.out.println("sssssssssssssssssscccccccode="+StudentCode);
            ClassId = Home.sp1.getString("ClassId", null);
            System.out.println("ClassId="+ClassId);

            // With one child the class and session ids come from the "index" preferences, while
            // with several children the caller passes the chosen child's ids as intent extras. The
            // student user id and roll number follow the same split.
            if(Integer.parseInt(TotalChild)<2) {

                SessionIdd = IndexPage.sp.getString("sessionid", null);
                ClassSectionIdd = IndexPage.sp.getString("classsectionid", null);
                ClassIddd = IndexPage.sp.getString("classid", null);
                StudentUserId = Home.sp1.getString("StudentUserId", null);
                System.out.println("StudentUserId=" + StudentUserId);
                StudentRollno = Home.sp1.getString("StudentRollno", null);
                System.out.println("Roll no is=" + StudentRollno);

            }
            else {
                Intent i = getIntent();

                SessionIdd = i.getStringExtra("sid");

                ClassSectionIdd = i.getStringExtra("csid");

                ClassIddd = i.getStringExtra("cid");

                StudentUserId = i.getStringExtra("Studentuserid");

                StudentRollno = i.getStringExtra("SRN");

            }
        }
        System.out.println("Session ID"+SessionIdd);
        System.out.println("ClassSectionIdd"+ClassSectionIdd);
        System.out.println("ClassIddd"+ClassIddd);

        name1 =name.split("@");
        // This local name hides the static field, which still holds the login user name that
        // getParams later splits on "@".
        String name = "Welcome".toUpperCase()+" "+firstName+" " + lastName;

        tv1.setText(name);

        tv2.setText(schoolname);

        // Only faculty users see the upload controls; onSwiped applies the same check to deleting.
        if(category.equalsIgnoreCase("faculty")) {

            upload_lay.setVisibility(View.VISIBLE);
        }
        else
        {
            upload_lay.setVisibility(View.GONE);
        }


        Lout = (ImageView) findViewById(R.id.imageView2);
        Lout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ad = new AlertDialog.Builder(HomeWork_Activity.this);
                ad.setMessage(R.string.logouttext);
                ad.setCancelable(false).setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // Starts IndexPage's FCM user-details task from a new IndexPage
                                // instance, passing a random number from 1 to 1001 as a string,
                                // before the local login data is cleared.
                                IndexPage d = new IndexPage();
                                d.new WorkerTaskAndroidUserdetails_FCM().execute(String.valueOf(Math
                                        .random() * 1000 + 1));




                                // Home.splogin is a separate preference store from "Login"; the
                                // logout status goes there, while the session keys are cleared
                                // below.
                                Ed = Home.splogin.edit();

                                Ed.putString("logout_status", "false");
                                // Storing the LogOut Status in shared Preferences

                                Ed.commit();

                                // Result code 200 marks a logout for whichever screen started this
                                // one for a result.
                                setResult(200);
                                SharedPreferences preferences = getSharedPreferences(
                                        "Login", 0);
                                SharedPreferences.Editor editor = preferences.edit();
                                // Storing null for a key with SharedPreferences.Editor removes
                                // that key, so later getString calls fall back to their defaults.
                                editor.putString("pwd", null);
                                editor.putString("usrname", null);
                                editor.putString("sch", null);
                                editor.putString("SchId", null);

                                editor.putBoolean("login", false);
                                editor.putString("fName", null);

                                editor.putString("lName", null);
                                editor.putString("mobilenum", null);
                                editor.putString("category", null);
                                editor.putString("ClassName", null);

                                editor.putString("WeekStartDay", null);
                                editor.putString("WeekEnd1", null);
                                editor.putString("WeekEnd2", null);
                                editor.putString("WeekEnd3", null);

                                editor.putString("TotalChild", null);

                                editor.putString("StudentRollno", null);

                                editor.putString("feebillstatus", null);
                                editor.putString("alertstatus", null);
                                editor.putString("MsgToSchstatus", null);

                                editor.putString("StudentCode", null);
                                editor.commit();


                                // Clear the stored credentials
                                Home.usr1=null;
                                Home.pass1=null;
                                System.out.println("before finish"+Home.usr1);
                                // The activity is finished first, then Home starts with NEW_TASK
                                // and CLEAR_TASK, which removes every activity in the task, so
                                // Back cannot return to a logged-in screen.
                                finish();

                                Intent myService = new Intent(getApplicationContext(), Home.class);

                                myService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(myService);
                            }

                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

                AlertDialog ad2 = ad.create();
                ad2.show();
            }
        });

        ImageButton btn_cam=(ImageButton)findViewById(R.id.btn_camera);
        btn_cam.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera path runs only when all three storage and camera permissions are
                // granted. If any is missing, all three are requested and the user taps again
                // after granting.
                if (ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

                    Intent cam=new Intent(HomeWork_Activity.this, Image_AddCaption.class);
                    // Image_AddCaption reads selectionoption: "2" is used for the camera buttons
                    // and "3" for the gallery buttons throughout this class.
                    cam.putExtra("selectionoption","2");
                    startActivity(cam);
                } else {

                    requestPermission();
                }

            }
        });

        ImageButton btn_gal=(ImageButton)findViewById(R.id.btn_gallery);
        btn_gal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cam=new Intent(HomeWork_Activity.this, Image_AddCaption.class);
                cam.putExtra("selectionoption","3");
                startActivity(cam);
            }
        });

        // These locals hide the fields of the same name. Unlike btn_cam, the two layouts open
        // Image_AddCaption without checking permissions first.
        LinearLayout lay_cam=(LinearLayout)findViewById(R.id.camera_lay);
        lay_cam.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cam=new Intent(HomeWork_Activity.this, Image_AddCaption.class);
                cam.putExtra("selectionoption","2");
                startActivity(cam);
            }
        });

        LinearLayout lay_gal=(LinearLayout)findViewById(R.id.gallery_lay);
        lay_gal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cam=new Intent(HomeWork_Activity.this, Image_AddCaption.class);
                cam.putExtra("selectionoption","3");
                startActivity(cam);
            }
        });

        listHomeWork.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is stopped at once; the progress dialog from getHomeWork shows the
                // load instead.
                swipe_refresh_layout.setRefreshing(false);
                // Each pull asks for the next page, and getHomeWork adds the result to the front
                // of the list, above what is already shown.
                in=in+1;
                getHomeWork( in);
            }
        });

        // The first load runs only when a connection is found. Otherwise the list stays empty
        // until a refresh or a return through onStart.
        if (cd.isConnectingToInternet()) {
            getHomeWork( 0);
        } else {
            Toast.makeText(HomeWork_Activity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Builds a title-less option dialog with camera, gallery and cancel buttons. Camera and
     * gallery close the dialog and open Image_AddCaption with option "2" or "3".
     */
    private void chooseoption()
    {

        final Dialog alertdialogbuilder1=new Dialog(HomeWork_Activity.this);
        alertdialogbuilder1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = alertdialogbuilder1.getWindow().getAttributes();
        alertdialogbuilder1.setContentView(R.layout.list_chooseoption);
        Button can=(Button)alertdialogbuilder1.findViewById(R.id.cancel);

        Button cam=(Button)alertdialogbuilder1.findViewById(R.id.camera);
        cam.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialogbuilder1.cancel();
                Intent cam=new Intent(HomeWork_Activity.this, Image_AddCaption.class);
                cam.putExtra("selectionoption","2");
                startActivity(cam);
            }
        });

        Button gal=(Button)alertdialogbuilder1.findViewById(R.id.gallery);
        gal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialogbuilder1.cancel();
                Intent cam=new Intent(HomeWork_Activity.this, Image_AddCaption.class);
                cam.putExtra("selectionoption","3");
                startActivity(cam);
            }
        });




        can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialogbuilder1.cancel();
            }
        });
        // Changing the window's layout attributes before show() places the dialog at the top
        // centre, 150 pixels down, instead of in the middle of the screen.
        wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        wmlp.x = 0;
        wmlp.y = 150;
        alertdialogbuilder1.show();
    }

    /**
     * Posts a form request for one page of homework; ind is sent as the Index parameter. A
     * progress dialog is shown here, and the success and error paths both dismiss it, so every
     * call needs exactly one response.
     */
    private void getHomeWork(final int ind) {

        System.out.print(ind);

        String url = "http://api.school.example/api/ApiSchool/GetHomeWorks_new";
        System.out.println("url---" + url);

        showprogressbar(true);
        StringRequest getRegRequest = new StringRequest(Request.Method.POST,url,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        System.out.println("data---" + response);

                        if (response != null) {

                            try {

                                Gson gson = new Gson();
                                HomeWorkPojo status_success = gson.fromJson(response, HomeWorkPojo.class);
                                response1 = status_success.getResponse();

                                if (response1.size() != 0) {

                                    // The branch checks the field in, not ind. On the first page,
                                    // a batch [A, B, C] is reversed to [C, B, A] and added at the
                                    // front, then the list scrolls to position 2, the last row of
                                    // that batch. Later pages are added at the front unreversed.
                                    if (in == 0) {
                                        Collections.reverse(response1);
                                        response2.addAll( 0, response1);


                                        // A new adapter is set on every batch, not only notified,
                                        // so the RecyclerView rebinds every row from response2.
                                        homeWorkAdapter = new HomeWorkAdapter(HomeWork_Activity.this, response2);
                                        listHomeWork.setAdapter(homeWorkAdapter);
                                        listHomeWork.scrollToPosition(response1.size() - 1);
                                    } else {
                                        response2.addAll(0, response1);
                                        homeWorkAdapter = new HomeWorkAdapter(HomeWork_Activity.this, response2);
                                        listHomeWork.setAdapter(homeWorkAdapter);

                                    }
                                } else {
                                    // An empty batch shows the "No homework" toast only for page
                                    // 0; an empty refresh page changes nothing.
                                    if (String.valueOf(ind).equals("0")) {
                                        Toast.makeText(HomeWork_Activity.this, "No homework uploaded.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                showprogressbar(false);

                            } catch (Exception e) {
                                e.toString();
                                showprogressbar(false);
                            }

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showprogressbar(false);
                Toast.makeText(HomeWork_Activity.this, "Some network related issue please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // UserId and ParentID both get the part of the login name before the first "@":
                // "abc@x" sends "abc", and a name without "@" is sent whole.
                String[] user = name.split("@");

                Map<String, String> params = new HashMap<String, String>();
                params.put("SchoolId", SchId);
                params.put("UserId", user[0]);
                params.put("SessionId", SessionIdd);
                params.put("ClassId", ClassIddd);
                params.put("Category", category);
                params.put("Index", String.valueOf(ind));
                params.put("ClassSectionId", ClassSectionIdd);
                params.put("MemberId", StudentCode);
                params.put("StudentId", StudentUserId);
                params.put("RollNumber", StudentRollno);
                params.put("ParentID", String.valueOf(user[0]));

                return params;
            }
        };
        // The Volley policy uses an initial timeout of 0 ms, at most one retry and a backoff
        // multiplier of 1.
        getRegRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // A new request queue is built on every call, and this field keeps only the latest one.
        requestQueue = Volley.newRequestQueue(HomeWork_Activity.this);
        requestQueue.add(getRegRequest);
    }

    /**
     * Shared by getHomeWork, Delete_HomeWork and UpdateDownloadStatus, each of which replaces it
     * with a new queue before adding its request.
     */
    RequestQueue requestQueue;

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {

        System.out.println("avinash-------dd-");
        if (viewHolder instanceof HomeWorkAdapter.MyViewHolder) {
            System.out.println("avinash-------dd-");

            if (category.equalsIgnoreCase("faculty")) {

                if (direction == ItemTouchHelper.LEFT) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            HomeWork_Activity.this);
                    alert.setMessage("Are you sure to delete?");
                    alert.setPositiveButton("REMOVE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println("data--rrr---" + response2.get(position).getAutoId());

                            // Redrawing the swiped row first puts its view back in place, whether
                            // the delete then goes ahead or the device turns out to be offline.
                            homeWorkAdapter.notifyItemChanged(position);

                            if (cd.isConnectingToInternet()) {

                                // The AutoId is read before remove(), because remove shifts every
                                // later row down one index. The row leaves the list right away,
                                // without waiting for the server to reply.
                                Delete_HomeWork(response2.get(position).getAutoId());
                                response2.remove(position);
                                homeWorkAdapter.notifyItemRemoved(position);
                            } else {
                                Toast.makeText(HomeWork_Activity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                            }

                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Cancel redraws the swiped row and all rows after it, which brings
                            // back the view the swipe moved off screen. Non-faculty swipes below
                            // get the same undo.
                            homeWorkAdapter.notifyItemChanged(position);
                            homeWorkAdapter.notifyItemRangeChanged(position, homeWorkAdapter.getItemCount());

                        }
                    }).show();

                }

            } else {
                homeWorkAdapter.notifyItemChanged(position);
                homeWorkAdapter.notifyItemRangeChanged(position, homeWorkAdapter.getItemCount());
            }
        }

    }

    /**
     * Sends the AutoId of one homework entry to the delete endpoint. The reply body is not read;
     * the caller has already removed the row, and only a network error shows a toast.
     */
    private void Delete_HomeWork(final String autoid) {

        String url = "http://api.school.example/api/ApiSchool/DeleteHomeWorks";
        System.out.println("url---" + url);

        StringRequest getRegRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        System.out.println("data---" + response);

                        if (response != null) {

                            try {

                                // The success path only checks the connection again and warns if
                                // it is gone; nothing is rolled back.
                                if (!cd.isConnectingToInternet()) {
                                    Toast.makeText(HomeWork_Activity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                e.toString();
                            }

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(HomeWork_Activity.this, "Some network related issue please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                System.out.println("data---str---" + autoid);
                Map<String, String> params = new HashMap<String, String>();
                params.put("AutoId", autoid);

                return params;
            }
        };
        requestQueue = Volley.newRequestQueue(HomeWork_Activity.this);
        requestQueue.add(getRegRequest);
    }

    /**
     * Reports a finished download with Autoid1, the roll number and the member code, then offers
     * to open the file. It is called only from DownloadFileFromURL.onPostExecute, after the file
     * has been written.
     */
    private void UpdateDownloadStatus() {

        String url = "http://api.school.example/api/ApiSchool/UpdateDownloadStatus";
        System.out.println("url---" + url);

        StringRequest getRegRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        System.out.println("data---" + response);

                        if (response != null) {

                            try {
                                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeWork_Activity.this);
                                alertDialog.setMessage("File downloaded.");
                                alertDialog.setPositiveButton("Open", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The path is built from fileshow when Open is tapped, so
                                        // it points at whichever file name the last row click
                                        // stored.
                                        String data = getExternalFilesDir(null) + "/Digital School/Home Work/" + fileshow;

                                        Intent intent=new Intent(HomeWork_Activity.this, ShowImage_HomeWork.class);
                                        intent.putExtra("imagepath",data);
                                        startActivity(intent);
                                    }
                                });
                                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                // isFinishing is checked because a dialog shown on a finishing
                                // activity fails to attach to its window; in that case the reply
                                // is simply dropped.
                                if(!HomeWork_Activity.this.isFinishing())
                                {
                                    alertDialog.show();
                                }

                            } catch (Exception e) {
                                e.toString();
                            }

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(HomeWork_Activity.this, "Some network related issue please try again.", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                System.out.println("data---str---" + Autoid1);
                Map<String, String> params = new HashMap<String, String>();
                params.put("AutoID", Autoid1);
                params.put("RollNumber", StudentRollno);
                params.put("MemberId", StudentCode);

                return params;
            }
        };
        requestQueue = Volley.newRequestQueue(HomeWork_Activity.this);
        requestQueue.add(getRegRequest);
    }

    /**
     * Draws rows from the list it is given, which is response2 each time it is built, so deletes
     * and refreshes done on response2 show up after a notify call or a new adapter.
     */
    class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.MyViewHolder> {

        List<Response> homeWorkList;
        Context con;

        public HomeWorkAdapter(Context con, List<Response> homeWorkList) {
            this.homeWorkList = homeWorkList;
            this.con = con;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_homework, parent, false);

            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // The date header shows on the first row and wherever a row's upload date differs,
            // ignoring case, from the row above. With dates D1, D1, D2 it shows on rows 0 and 2
            // and hides on row 1.
            if (position == 0) {
                holder.text_uploaddate.setVisibility(View.VISIBLE);
            } else if (homeWorkList.get(position).getUploadDate().equalsIgnoreCase(homeWorkList.get((position - 1)).getUploadDate())) {
                holder.text_uploaddate.setVisibility(View.GONE);
            } else {
                holder.text_uploaddate.setVisibility(View.VISIBLE);
            }

            // Picasso loads the remote image, shows the placeholder until it arrives and crops it
            // to fill 1000 by 500 pixels.
            Picasso.with(con)
                    .load(homeWorkList.get(position).getImageUrl())
                    .placeholder(R.drawable.placeholder)   // optional
                    .resize(1000, 500)
                    .centerCrop()
                    .into(holder.img_task);

            holder.img_name.setText(homeWorkList.get(position).getImageName());

            holder.date1.setText(homeWorkList.get(position).getUploadDate());

            // A null caption hides the caption view; an empty string still shows it, with no text.
            if (homeWorkList.get(position).getImageCaption() != null) {
                holder.caption.setVisibility(View.VISIBLE);
                holder.caption.setText(homeWorkList.get(position).getImageCaption());
            } else {
                holder.caption.setVisibility(View.GONE);
            }

            // The file name is the query part of the image URL
            String[] split = (homeWorkList.get(position).getImageUrl()).split("\\?");
            // Expects the image URL to contain a "?", and uses the text between the first and
            // second "?" plus ".jpg" as the local file name: ".../img?42" gives "42.jpg".
            // DownloadFileFromURL saves under the same name, so this check finds earlier
            // downloads.
            String fileName = split[1] + ".jpg";

            String path = getExternalFilesDir(null) + "/Digital School/Home Work/";

            File file1 = new File(path);
            File file = new File(file1, fileName);

            if (file.exists()) {

                String EXISTING_IMAGE_PATH = getExternalFilesDir(null) + "/Digital School/Home Work/" + fileName;
                File file2 = new File(EXISTING_IMAGE_PATH);
                file2.exists();
                // The icon tells the user whether the image is already saved locally (observe3) or
                // still needs a download (download1).
                holder.btn_download.setBackgroundResource(R.drawable.observe3);

            } else {
                holder.btn_download.setBackgroundResource(R.drawable.download1);
            }

            holder.text_uploaddate.setText(homeWorkList.get(position).getUploadDate());

            holder.btn_download.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time instead of using the bound one,
                    // because deleting a row shifts later rows without rebinding them. NO_POSITION
                    // means the row is being removed, so the click is ignored.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String[] split = (homeWorkList.get(position).getImageUrl()).split("\\?");
                    // fileshow is set before the download starts, because doInBackground reads
                    // this field to name the output file.
                    fileshow = split[1] + ".jpg";

                    String path = getExternalFilesDir(null) + "/Digital School/Home Work/";
                    File file1 = new File(path);
                    File file = new File(file1, fileshow);

                    if (file.exists()) {

                        String EXISTING_IMAGE_PATH = getExternalFilesDir(null) + "/Digital School/Home Work/" + fileshow;
                        File file2 = new File(EXISTING_IMAGE_PATH);
                        file2.exists();

                        Intent my = new Intent(HomeWork_Activity.this,ShowImage_HomeWork.class);
                        my.putExtra("imagepath",EXISTING_IMAGE_PATH);
                        startActivity(my);

                    } else {
                        // The icon is switched to the saved state right away, before the download
                        // finishes; a failed download only shows a toast.
                        holder.btn_download.setBackgroundResource(R.drawable.observe3);
                        new DownloadFileFromURL().execute(homeWorkList.get(position).getImageUrl());

                        // This runs after execute() returns, but still before onPostExecute,
                        // because that callback runs on the main thread after this click handler
                        // ends. So UpdateDownloadStatus sees this row's id.
                        Autoid1=response2.get(position).getAutoId();
                    }
                }
            });

            // Tapping the image behaves exactly like the download button: it opens the local file
            // if there is one, otherwise it downloads it.
            holder.img_task.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String[] split = (homeWorkList.get(position).getImageUrl()).split("\\?");
                    fileshow = split[1] + ".jpg";

                    String path = getExternalFilesDir(null) + "/Digital School/Home Work/";
                    File file1 = new File(path);
                    File file = new File(file1, fileshow);

                    if (file.exists()) {

                        String EXISTING_IMAGE_PATH = getExternalFilesDir(null) + "/Digital School/Home Work/" + fileshow;
                        File file2 = new File(EXISTING_IMAGE_PATH);
                        file2.exists();

                        Intent my = new Intent(HomeWork_Activity.this,ShowImage_HomeWork.class);
                        my.putExtra("imagepath",EXISTING_IMAGE_PATH);
                        startActivity(my);

                    } else {
                        holder.btn_download.setBackgroundResource(R.drawable.observe3);
                        new DownloadFileFromURL().execute(homeWorkList.get(position).getImageUrl());

                        Autoid1=response2.get(position).getAutoId();
                    }
                }
            });

            // The surrounding layout gets the same open-or-download behaviour, so the whole
            // download area responds to taps.
            holder.download_lay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String[] split = (homeWorkList.get(position).getImageUrl()).split("\\?");
                    fileshow = split[1] + ".jpg";

                    String path = getExternalFilesDir(null) + "/Digital School/Home Work/";
                    File file1 = new File(path);
                    File file = new File(file1, fileshow);

                    if (file.exists()) {

                        String EXISTING_IMAGE_PATH = getExternalFilesDir(null) + "/Digital School/Home Work/" + fileshow;
                        File file2 = new File(EXISTING_IMAGE_PATH);
                        file2.exists();

                        Intent my = new Intent(HomeWork_Activity.this,ShowImage_HomeWork.class);
                        my.putExtra("imagepath",EXISTING_IMAGE_PATH);
                        startActivity(my);

                    } else {
                        holder.btn_download.setBackgroundResource(R.drawable.observe3);
                        new DownloadFileFromURL().execute(homeWorkList.get(position).getImageUrl());

                        Autoid1=response2.get(position).getAutoId();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return homeWorkList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView img_task, btn_download;

            TextView date1, caption, date_head, img_name, text_uploaddate;

            RelativeLayout download_lay;

            public MyViewHolder(View v) {
                super(v);

                img_task = (ImageView) v.findViewById(R.id.img_task);
                btn_download = (ImageView) v.findViewById(R.id.btn_download);
                date1 = (TextView) v.findViewById(R.id.text_date);
                // date_head and text_uploaddate both look up text_uploadeddate, so they point at
                // the same view.
                date_head = (TextView) v.findViewById(R.id.text_uploadeddate);
                caption = (TextView) v.findViewById(R.id.caption);
                img_name = (TextView) v.findViewById(R.id.text_imgname);
                text_uploaddate = (TextView) v.findViewById(R.id.text_uploadeddate);
                download_lay = (RelativeLayout) v.findViewById(R.id.download_lay);

            }
        }
    }

    /**
     * true creates and shows a new dialog and keeps it in progress, and false dismisses the one
     * last kept. A false call therefore has to follow a true call, since progress is assigned only
     * here.
     */
    public void showprogressbar(Boolean value) {
        if (value) {
            progress = ProgressDialog.show(HomeWork_Activity.this, "",
                    "PLEASE WAIT...", true);
        } else {
            progress.dismiss();
        }

    }

    private ProgressDialog progress;

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    private ProgressDialog pDialog;


    /**
     * Downloads one image URL into the app's "Digital School/Home Work" folder under the name in
     * fileshow. It returns null on success and "failed" otherwise, and onPostExecute reports
     * success by calling UpdateDownloadStatus.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!HomeWork_Activity.this.isFinishing())
            {
                showDialog(progress_bar_type);
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                // This first connection is used only to read the content length for the progress
                // bar; the bytes are read through a second stream from url.openStream().
                URLConnection connection = url.openConnection();
                connection.connect();
                int lenghtOfFile = connection.getContentLength();
                InputStream input = null;
                FileOutputStream output = null;
                try {
                    input = new BufferedInputStream(url.openStream(), 8192);
                    String sdpath = getExternalFilesDir(null) + "/" + "Digital School" + "/" + "Home Work" + "/";
                    File dir = new File(sdpath);
                    // Make sure the path directory exists.
                    if (!dir.exists()) {
                        // mkdirs creates any missing parent folders; if the folder already exists,
                        // it is left alone.
                        dir.mkdirs();
                    }
                    File file = new File(dir, fileshow);
                    // The canonical path check makes sure the file lands inside the download
                    // folder. A file name taken from the URL that contains "../" would resolve
                    // outside dir, so no file is written in that case.
                    if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        input.close();
                        return null;
                    }
                    output = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // total is a long, so total * 100 cannot overflow an int on large files.
                        // With a 2048-byte file, the first 1024-byte chunk reports 50 and the
                        // second reports 100.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    return null;
                } catch (Exception e) {
                    System.out.println("Exception first=" + e);
                    // Any failure while reading or writing returns "failed", and the finally block
                    // below still closes both streams, even when the normal close calls were
                    // skipped.
                    return "failed";
                } finally {
                    try { if (output != null) output.close(); } catch (Exception ignored) {}
                    try { if (input != null) input.close(); } catch (Exception ignored) {}
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
            return "failed";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // The dialog is updated only while the activity is alive, because the task keeps
            // running after the screen closes.
            if(!HomeWork_Activity.this.isFinishing())
            {
                pDialog.setProgress(Integer.parseInt(progress[0]));
            }
        }
        @Override
        protected void onPostExecute(String file_url) {
            if(!HomeWork_Activity.this.isFinishing())
            {
                dismissDialog(progress_bar_type);
            }
            // A non-null result means failure here, which is the reverse of the usual convention,
            // since doInBackground returns null when the file was written.
            if (file_url != null) {
                Toast.makeText(HomeWork_Activity.this, "Download failed, please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            UpdateDownloadStatus();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen and also right after onCreate. With both flags at 0,
        // nothing is reloaded twice.
        if(returnDelete==4) {
            System.out.println("data-avi---" + response2.size());

            homeWorkAdapter.notifyDataSetChanged();
            returnDelete=0;
        }
        if(returnpage==1)
        {
            returnpage=0;
            if (cd.isConnectingToInternet()) {
                in = 0;
                // The list is cleared and in is reset before page 0 is requested, so the
                // first-page branch in getHomeWork rebuilds the list from empty.
                response2.clear();
                getHomeWork(0);
            } else {
                Toast.makeText(HomeWork_Activity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }

        }

    }

    private void requestPermission(){
        // Requests all three permissions together under PERMISSION_READ_STATE.
        // onRequestPermissionsResult expects the results in this same order.
        ActivityCompat.requestPermissions(HomeWork_Activity.this, new String[]
                {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE
                }, PERMISSION_READ_STATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == PERMISSION_READ_STATE) {
            // grantResults is read at indexes 0 to 2, the order of the request, and all three must
            // be granted. The length check only guards index 0, and a cancelled request returns an
            // empty array, which counts as denied.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED&& grantResults[1] == PackageManager.PERMISSION_GRANTED&& grantResults[2] == PackageManager.PERMISSION_GRANTED))
            {
                final AlertDialog.Builder ad = new AlertDialog.Builder(HomeWork_Activity.this,R.style.MyAlertDialogStyle);

                ad.setTitle("Permission Denied");
                ad.setMessage("Without this permission the app is unable to upload photo. Do you want to deny this permission?");
                // The only button asks again, so the dialog repeats until every permission is
                // granted or the system stops showing the prompt.
                ad.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        requestPermission();
                    }
                });
                ad.show();
            }
        }
    }

}
