/*
 * Shows the signed-in user's profile: a name and school header, a photo, and a list of titled rows
 * with icons. onCreate reads the saved login from the "Login" preferences and picks the school id,
 * member code and category for the request. When online, Retroloaddata fetches the profile through
 * Retrofit, replaces the cached copy in ProfileDatabase, and hands three parallel lists (titles,
 * values, icons) to setdata. When offline, the same row layout is rebuilt from the cache. The
 * header's two buttons close the screen or log out, and each reports a result code to the caller.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortavex.Apidata.APIClient;
import com.dortavex.Apidata.Apiinterface;
import com.dortavex.Entites.ProfileResponce;
import com.dortavex.Responses.ProfileResp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends Activity {

    TextView tv1, tv2,head,text_username,text_schoolname;

    ImageView exitBtn, Lout;
    ConnectionDetector cd;
    String usr1, SchId, firstName, mobileNum, lastName, StudentRollno, Studentid, StudentCode;
    static boolean active3;
    static String regId;
    ListView list;
    ListAdapter adapter;
    SoapObject result;
    /**
     * Static editor for the Home.splogin preferences; the logout handler assigns it before writing
     * "logout_status".
     */
    public static SharedPreferences.Editor Ed;
    private List<String> data;
    /**
     * Static, but reassigned to a new ProfileDatabase on every onCreate, so it belongs to the most
     * recent instance.
     */
    static ProfileDatabase profileDatabase;
    ProgressDialog pd;
    String membertype;
    String[] FilePath;

    String code;
    String fName ;
    String lName ;
    String schoolname;
    String stdclass;
    Boolean loginStatus;

    /**
     * Icon resource ids, one per row, in the same order as the row titles; ProfileAdapter reads
     * them by row index.
     */
    ArrayList<Integer> myImageList;

    Boolean GCMPageStatus;
    public static String name, email, mobilenum;

    private static String BaseUrl="http://mapi.school.example/api/DortaVex/";

    /**
     * Request parameters for the profile call. They are chosen once in onCreate from the category
     * and the child count, then sent by Retroloaddata.
     */
    private String p_schoolid,p_commid,p_category;
    Apiinterface apiInterface;
    private String imageurl,profilename, s_schoolname,s_qualification,s_designation,s_dateofbirth,s_dateofjoining,
                   s_gender,s_mobileno,s_address,s_emailaddress,ss_Class,ss_admissionno,ss_classteacher,
                   ss_house,ss_fathername,ss_mothername,
                   ss_bloodgroup,ss_busroute;

    String memberType = null, WeekStartDay = null,
            WeekEnd1 = null, WeekEnd2 = null, WeekEnd3 = null, category= null;

    ImageView photoimageview;

    /**
     * Row titles and their values, appended in step with myImageList so the same index gives a
     * title, its value and its icon.
     */
    List<String> list_title;
    List<String> list_title_value;

    RecyclerView profile_recyclerview;
    ProfileAdapter recyclerAdapter;

    String TotalChild = null, ClassName = null;
    AlertDialogManager alert = new AlertDialogManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profile);

        cd = new ConnectionDetector(getApplicationContext());

        this.profileDatabase = new ProfileDatabase(this);

        tv1 = (TextView) findViewById(R.id.textView1);
        tv2 = (TextView) findViewById(R.id.textView2);

        head=(TextView)findViewById(R.id.head_time);

        photoimageview=(ImageView) findViewById(R.id.profile_image);
        text_username=(TextView)findViewById(R.id.textview_username);
        text_schoolname=(TextView)findViewById(R.id.textview_schoolname);


        profile_recyclerview=(RecyclerView)findViewById(R.id.recyclerview_profile);
        profile_recyclerview.setLayoutManager(new LinearLayoutManager(this));

        list_title=new ArrayList<>();
        list_title_value=new ArrayList<>();
        myImageList=new ArrayList<>();

        // Every value below is read only when the "login" flag is true; otherwise these fields
        // stay null, and category and TotalChild are used later as they are.
        Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
        loginStatus = Home.sp1.getBoolean("login", false);
        if (loginStatus) {
            usr1 = Home.sp1.getString("usrname", null);
            System.out.println("USER NAME IS=" + usr1);
            firstName = Home.sp1.getString("fName", null);
            lastName = Home.sp1.getString("lName", null);
            mobileNum = Home.sp1.getString("mobilenum", null);
            SchId = Home.sp1.getString("SchId", null);
            schoolname = Home.sp1.getString("sch", null);
            StudentRollno = Home.sp1.getString("StudentRollno", null);
            System.out.println("RollNo=" + StudentRollno);
            name = Home.sp1.getString("fName", null);
            email = Home.sp1.getString("mobilenum", null);
            category = Home.sp1.getString("category", null);
            ClassName = Home.sp1.getString("ClassName", null);
            WeekStartDay = Home.sp1.getString("WeekStartDay", null);
            WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
            TotalChild = Home.sp1.getString("TotalChild", null);
            System.out.println(TotalChild);
            StudentCode = Home.sp1.getString("StudentCode", null);
            System.out.println("StudentCode"+StudentCode);
            Studentid = Home.sp1.getString("Studentid", null);
            System.out.println("Studentid  is=" + Studentid);

        }

        // The header becomes "WELCOME <first> <last>". A missing name part shows up as the text
        // "null".
        String newmsg ="Welcome".toUpperCase();
        String usernamecaps = newmsg+" "+firstName+" " + lastName;
        tv1.setText(usernamecaps);
        tv2.setText(schoolname);
        System.out.println("schoolname="+schoolname);

        // Parents are shown a student's profile, so the category sent is "Student"; any other
        // category sends its own code and category.
        if (category.equals("Parent")) {
            // With one child the stored Studentid is used; for example, TotalChild "1" gives 1 <
            // 2, and that path is taken.
            if (Integer.parseInt(TotalChild) < 2)
            {
                p_schoolid= SchId;
                p_commid= Studentid;
                p_category="Student";
            } else {

                // With two or more children, the caller passes the chosen child in the "STDCode"
                // extra; without extras, the p_ fields stay null.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {

                    p_schoolid= SchId;
                    p_commid= extras.getString("STDCode");
                    p_category="Student";
                }
            }
        } else {

            p_schoolid= SchId;
            p_commid= StudentCode;
            p_category=category;
        }

        exitBtn = (ImageView) findViewById(R.id.imageView1);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // TotalChild must hold a numeric string here, because parseInt runs on every tap.
                if (Integer.parseInt(TotalChild) < 2) {
                    System.out.println("___________________");
                    System.out.println("Inside (TotalChild)<2");
                    finish();
                } else {
                    System.out.println("Inside (TotalChild)>2");
                    // Result code 100 tells the caller that a multi-child parent left the profile,
                    // as opposed to 200 for logout.
                    setResult(100);
                    finish();
                }
            }

        });

        // Logout button: asks for confirmation, then clears the stored login
        Lout = (ImageView) findViewById(R.id.imageView2);
        Lout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(
                        ProfileActivity.this);

                dialog.setMessage(R.string.logouttext);
                dialog.setCancelable(false).setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Builds a random value in [1, 1001) as a decimal string, for
                                // example "537.21…", and passes it to the FCM user-details task.
                                double value1 = 1;
                                double value2 = 1000;
                                double random = value1 + Math.random() * value2;
                                String code = String.valueOf(random);

                                // The inner task needs an outer IndexPage instance, so a new
                                // IndexPage is made here just to create it.
                                IndexPage.WorkerTaskAndroidUserdetails_FCM wordTaskFCM = new IndexPage().new WorkerTaskAndroidUserdetails_FCM();
                                wordTaskFCM.execute(code);

                                // Assigns the static Ed field; the local Ed declared further down
                                // shadows it only inside the logged-in branch.
                                Ed = Home.splogin.edit();
                                Ed.putString("logout_status", "false");
                                Ed.commit();

                                // Result code 200 lets the caller tell a logout apart from the
                                // plain close path, which sets 100 or no result.
                                setResult(200);

                                System.out.println("loginStatus OUTSIDE LOGOUT if"
                                        + loginStatus);
                                if (loginStatus) {
                                    System.out.println("loginStatus LOGOUT if"
                                            + loginStatus);

                                    System.out.println("Inside login loginStatus"
                                            + loginStatus);

                                    // Reopens "Login" here instead of using Home.sp1, so the clear
                                    // works even if Home has not set that field.
                                    SharedPreferences sp = getSharedPreferences("Login",
                                            MODE_PRIVATE);
                                    SharedPreferences.Editor Ed = sp.edit();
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
                                    Ed.putString("feebillstatus",null);
                                    Ed.putString("alertstatus", null);
                                    Ed.putString("MsgToSchstatus", null);
                                    Ed.putString("StudentCode", null);
                                    // On commit, clear() empties the whole file first, and putting
                                    // null removes a key, so nothing from the old login remains.
                                    Ed.clear();
                                    Ed.commit();

                                    // Drops the in-memory credentials kept in Home's static
                                    // fields, so they don't outlive the cleared preferences.
                                    Home.usr1 = null;
                                    Home.pass1 = null;

                                    System.out.println("before finish" + Home.usr1);
                                    // Ends this screen, then starts Home in a new, cleared task,
                                    // so Back can't return to any screen from the old login.
                                    finish();

                                    Intent i = new Intent(getApplicationContext(), Home.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);

                                } else {
                                    System.out.println("Inside else loginStatus"
                                            + loginStatus);
                                    finish();
                                }
                            }
                        })
                        .setNegativeButton(
                                "Cancel",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alertDlg = dialog.create();
                alertDlg.show();
            }

        });

        // Fetches online and shows the result, or fills the screen from the last cached profile
        // and warns with a toast.
        if (cd.isConnectingToInternet()) {
            Retroloaddata();
        } else {

            ArrayList<HashMap<String, String>> sectransferdata=new ArrayList<>();

            // "Faculty" reads the faculty cache; every other category reads the student cache, the
            // same split Retroloaddata uses when it writes.
            sectransferdata=category.equals("Faculty")?profileDatabase.selectfacultyname():profileDatabase.selectstudentname();
            // An empty cache means nothing was ever saved, so the dialog is shown and its Ok
            // button closes the screen.
            if(sectransferdata.isEmpty()) {
                Alert_Dialog("No data available");
                return;
            }

            // Only the first cached row is used for the header name.
            String name=sectransferdata.get(0).get("name");
            String profileimage=sectransferdata.get(0).get("profileimage");

            text_username.setText(name);
            text_schoolname.setText(schoolname);
            // Offline, the placeholder image is always shown; no stored photo is loaded.
            photoimageview.setImageResource(R.drawable.noimageavailable);

            if(category.equals("Faculty"))
            {
                ArrayList<String> getprofiledata=new ArrayList<>();
                List<String> list_profiledata =new ArrayList<String>();

                // The cached values are expected in the same order as the eight faculty titles
                // below, because the adapter pairs them by index.
                getprofiledata=profileDatabase.selectfacultyprofilelist();

                list_profiledata.addAll(Arrays.asList("Designation",
                        "Qualification", "Date of Joining", "Gender","Date of Birth","Mobile No.","Email","Address"));


                myImageList.add(R.drawable.classteachericon);
                myImageList.add(R.drawable.qualification);
                myImageList.add(R.drawable.dateofjoingicon);
                myImageList.add(R.drawable.gendericon);
                myImageList.add(R.drawable.dateofbirthicon);
                myImageList.add(R.drawable.phone);
                myImageList.add(R.drawable.email);
                myImageList.add(R.drawable.map);


                recyclerAdapter =new ProfileAdapter(ProfileActivity.this,list_profiledata,getprofiledata,myImageList);
                profile_recyclerview.setAdapter(recyclerAdapter);
            }
            else
            {
                ArrayList<String> getprofiledata=new ArrayList<>();
                List<String> list_profiledata =new ArrayList<String>();
                getprofiledata=profileDatabase.selectstudentprofilelist();
                // School "16" shows nine rows with no Bus Route row; every other school shows ten.
                if(SchId.equalsIgnoreCase("16")) {
                    // Drops the element at index 8, which is the Bus Route slot in the ten-title
                    // layout, so nine values remain for the nine titles.
                    getprofiledata.remove(8);
                    list_profiledata.addAll(Arrays.asList("Class",
                            "Adm No.", "Class Teacher", "House", "Father Name", "Mother Name", "Mobile No.", "Blood Group", "Address"));
                    myImageList.add(R.drawable.classicon);
                    myImageList.add(R.drawable.admissionicon);
                    myImageList.add(R.drawable.classteachericon);
                    myImageList.add(R.drawable.houseicon);
                    myImageList.add(R.drawable.fathernameicon);
                    myImageList.add(R.drawable.mothernameicon);
                    myImageList.add(R.drawable.phone);
                    myImageList.add(R.drawable.blood);
                    myImageList.add(R.drawable.map);
                }else
                {
                    list_profiledata.addAll(Arrays.asList("Class",
                            "Adm No.", "Class Teacher", "House", "Father Name", "Mother Name", "Mobile No.", "Blood Group", "Bus Route", "Address"));
                    myImageList.add(R.drawable.classicon);
                    myImageList.add(R.drawable.admissionicon);
                    myImageList.add(R.drawable.classteachericon);
                    myImageList.add(R.drawable.houseicon);
                    myImageList.add(R.drawable.fathernameicon);
                    myImageList.add(R.drawable.mothernameicon);
                    myImageList.add(R.drawable.phone);
                    myImageList.add(R.drawable.blood);
                    myImageList.add(R.drawable.bus);
                    myImageList.add(R.drawable.map);
                }

                // The titles come from the list built here, but the values come straight from the
                // cache list, so the two sizes must agree.
                recyclerAdapter =new ProfileAdapter(ProfileActivity.this,list_profiledata,getprofiledata,myImageList);
                profile_recyclerview.setAdapter(recyclerAdapter);


            }

            // The warning is shown even though cached data is on screen, so the user knows it may
            // be out of date.
            Toast.makeText(ProfileActivity.this,"Please check your internet connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the three p_ values as text/plain multipart parts. On success, this method rebuilds
     * the row lists, caches the profile and calls setdata. On failure, it only shows a toast, and
     * the screen keeps its empty layout.
     */
    private void Retroloaddata() {
        apiInterface= APIClient.getClient().create(Apiinterface.class);


        // RequestBody.create takes the content first and the media type second, in OkHttp's
        // Kotlin-era order.
        RequestBody SchoolCODE=RequestBody.create(p_schoolid,MediaType.parse("text/plain"));
        RequestBody StudentCODE=RequestBody.create(p_commid,MediaType.parse("text/plain"));
        RequestBody Categorys=RequestBody.create(p_category,MediaType.parse("text/plain"));
        System.out.println("data---"+p_schoolid+" "+p_commid+" "+p_category);

        // enqueue runs the call off the main thread, and Retrofit delivers onResponse and
        // onFailure back on the main thread on Android, so the views below can be touched
        // directly.
        apiInterface.userprofile(SchoolCODE,StudentCODE,Categorys).enqueue(new Callback<ProfileResp>() {
            @Override
            public void onResponse(Call<ProfileResp> call, Response<ProfileResp> response) {
                // body() is null for non-2xx replies or an empty body, which ends in the "No data
                // available" branch.
                ProfileResp resp = response.body();

                if(resp!=null)
                {
                    // getStatus returns a Boolean that is compared by value; a false status shows
                    // the server's message and closes the screen when Ok is pressed.
                    if (resp.getStatus().equals(true))
                    {

                        // Every field is copied from the reply, whatever the category; each branch
                        // below then picks only the ones its rows need.
                        ProfileResponce responce=resp.getprofiledetails();

                        imageurl=responce.getPhoto();
                        profilename=responce.getName();
                        s_schoolname=responce.getSchoolName();
                        s_qualification=responce.getQualification();
                        s_designation=responce.getDesignation();
                        s_dateofbirth=responce.getDOB();
                        s_dateofjoining=responce.getDateOfJoin();
                        s_gender=responce.getGender();
                        s_mobileno=responce.getMobileNo();
                        s_address=responce.getAddress();
                        s_emailaddress=responce.getEmail();
                        ss_Class=responce.getStudentClass();
                        ss_admissionno=responce.getAdmissionNo();
                        ss_classteacher=responce.getClassTeacher();
                        ss_fathername=responce.getFatherName();
                        ss_mothername=responce.getMotherName();
                        ss_house=responce.getHouse();
                        ss_bloodgroup=responce.getBloodGroup();
                        ss_busroute=responce.getBusRoute();




                    }else {

                        String data=response.body().toString();
                        System.out.println("data--11-"+data);

                        Alert_Dialog(resp.getMessage());
                        return;

                    }


                    // Each branch appends its titles, values and icons in the same order, so that
                    // index i in all three lists is the same row, for example index 0 →
                    // Designation, its value and the class-teacher icon.
                    if(category.equals("Faculty"))
                    {

                        String Listtitle[]={"Designation","Qualification","Date of Joining","Gender","Date of Birth","Mobile No.","Email","Address"};
                        // The value array mirrors Listtitle position by position; reordering one
                        // without the other shifts every label.
                        String Liststitledata[]={s_designation,s_qualification,s_dateofjoining,s_gender,s_dateofbirth,s_mobileno,s_emailaddress,s_address};

                        list_title.addAll(Arrays.asList(Listtitle));
                        list_title_value.addAll(Arrays.asList(Liststitledata));

                        myImageList.add(R.drawable.classteachericon);
                        myImageList.add(R.drawable.qualification);
                        myImageList.add(R.drawable.dateofjoingicon);
                        myImageList.add(R.drawable.gendericon);
                        myImageList.add(R.drawable.dateofbirthicon);
                        myImageList.add(R.drawable.phone);
                        myImageList.add(R.drawable.email);
                        myImageList.add(R.drawable.map);


                        // Delete before insert, so the cache holds only the latest faculty profile
                        // and the offline path's get(0) reads it.
                        profileDatabase.deletefacultyprofile();

                        profileDatabase.insertfacultyprofile(profilename,imageurl,schoolname,s_designation,s_qualification,
                                s_dateofjoining,s_gender,s_dateofbirth,s_mobileno,s_emailaddress,s_address);

                    }else {

                        // Same school-"16" rule as offline: nine rows without Bus Route.
                        if(SchId.equalsIgnoreCase("16")) {
                            String listtile[] = {"Class", "Adm No.", "Class Teacher", "House", "Father Name", "Mother Name", "Mobile No.", "Blood Group", "Address"};
                            String listtiledata[] = {ss_Class,ss_admissionno,ss_classteacher,ss_house,ss_fathername,ss_mothername,s_mobileno,ss_bloodgroup,s_address};

                            list_title.addAll(Arrays.asList(listtile));
                            list_title_value.addAll(Arrays.asList(listtiledata));

                            myImageList.add(R.drawable.classicon);
                            myImageList.add(R.drawable.admissionicon);
                            myImageList.add(R.drawable.classteachericon);
                            myImageList.add(R.drawable.houseicon);
                            myImageList.add(R.drawable.fathernameicon);
                            myImageList.add(R.drawable.mothernameicon);
                            myImageList.add(R.drawable.phone);
                            myImageList.add(R.drawable.blood);
                            myImageList.add(R.drawable.map);
                        }else
                        {
                            String listtile[] = {"Class", "Adm No.", "Class Teacher", "House", "Father Name", "Mother Name", "Mobile No.", "Blood Group", "Bus Route", "Address"};
                            String listtiledata[] = {ss_Class,ss_admissionno,ss_classteacher,ss_house,ss_fathername,ss_mothername,s_mobileno,ss_bloodgroup,ss_busroute,s_address};

                            list_title.addAll(Arrays.asList(listtile));
                            list_title_value.addAll(Arrays.asList(listtiledata));

                            myImageList.add(R.drawable.classicon);
                            myImageList.add(R.drawable.admissionicon);
                            myImageList.add(R.drawable.classteachericon);
                            myImageList.add(R.drawable.houseicon);
                            myImageList.add(R.drawable.fathernameicon);
                            myImageList.add(R.drawable.mothernameicon);
                            myImageList.add(R.drawable.phone);
                            myImageList.add(R.drawable.blood);
                            myImageList.add(R.drawable.bus);
                            myImageList.add(R.drawable.map);
                        }

                        // The student cache always stores the bus route, even for school "16",
                        // which is why the offline path removes it.
                        profileDatabase.deletestudentprofile();
                        profileDatabase.insertstudentprofile(profilename,imageurl,schoolname,ss_Class,ss_admissionno,ss_classteacher,ss_house,
                                ss_fathername,ss_mothername,s_mobileno,ss_bloodgroup,ss_busroute,s_address);
                    }

                    // Runs only after a successful status; both error paths return before reaching
                    // this line.
                    setdata();

                }else
                {
                    Alert_Dialog("No data available");

                }
            }

            @Override
            public void onFailure(Call<ProfileResp> call, Throwable t) {
                Toast.makeText(ProfileActivity.this, "cannot load data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the header, attaches a new adapter over the three lists built in onResponse, and loads
     * the photo. The lists are appended rather than cleared, so this is meant to run once per
     * activity instance.
     */
    private void setdata() {

        text_username.setText(profilename);
        text_schoolname.setText(schoolname);


        // A fresh adapter each time, bound to the field lists themselves rather than copies.
        recyclerAdapter=new ProfileAdapter(ProfileActivity.this,list_title,list_title_value,myImageList);
        profile_recyclerview.setAdapter(recyclerAdapter);

        // A missing photo URL falls back to the bundled placeholder; otherwise Picasso shows that
        // placeholder until the download finishes.
        if (imageurl != "" && imageurl != null && !imageurl.isEmpty()) {
            Picasso.with(this).load(imageurl).placeholder(R.drawable.noimageavailable).into(photoimageview);
        } else {
            photoimageview.setImageResource(R.drawable.noimageavailable);
        }
    }


    /**
     * Modal message with one Ok button that always closes the activity, used for a server error
     * message and for "No data available".
     */
    public void Alert_Dialog(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                ProfileActivity.this);
        alertDialogBuilder.setCancelable(false).setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        alertDialogBuilder.setCancelable(true);
                        finish();

                    }
                }).show();
    }

    /**
     * Binds three parallel lists by position: a title, its value and an icon resource id. Row
     * count comes from the title list, so the value and icon lists must be at least that long or
     * binding fails with an index error.
     */
    private class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.myViewAdapter>
    {

        Context context;
        List<String> mData;
        List<String> datadate;
        List<Integer> imagelist;

        /**
         * Keeps references to the caller's lists; nothing is copied.
         */
        public ProfileAdapter(Context profileActivity, List<String> list_title, List<String> getprofiledata, List<Integer> myImageList) {

            this.context=profileActivity;
            this.mData=list_title;
            this.datadate=getprofiledata;
            this.imagelist=myImageList;
        }

        @NonNull
        @Override
        public myViewAdapter onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            LayoutInflater inflater=LayoutInflater.from(context);
            View view= inflater.inflate(R.layout.userprofile_adapter,viewGroup,false);
            return new myViewAdapter(view);
        }

        @Override
        public void onBindViewHolder(@NonNull myViewAdapter myViewAdapter, int i) {

            // Position i reads the same index from all three lists, for example row 2 → "Class
            // Teacher", its value, and the class-teacher icon.
            myViewAdapter.text_title.setText(mData.get(i));
            myViewAdapter.text_value.setText(datadate.get(i));
            myViewAdapter.image_list.setImageResource(imagelist.get(i));

        }

        @Override
        public int getItemCount() {
            // The title list alone sets the row count, so eight faculty titles give eight rows.
            return mData.size();
        }

        /**
         * Holds the title, value and icon views of one inflated row, so binding doesn't look them
         * up again.
         */
        private class myViewAdapter extends RecyclerView.ViewHolder
        {
            TextView text_title,text_value;
            ImageView image_list;

            public myViewAdapter(@NonNull View itemView) {
                super(itemView);

                text_title=(TextView)itemView.findViewById(R.id.title_list);
                text_value=(TextView)itemView.findViewById(R.id.title_value);
                image_list=(ImageView)itemView.findViewById(R.id.image_list_profile);

            }
        }
    }
}
