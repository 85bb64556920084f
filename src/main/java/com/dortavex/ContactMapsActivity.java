/*
 * Shows a school's contact screen: a map marker at the school's coordinates and a list of phone,
 * fax and email entries that can start a dial or email action. onCreate reads the stored login
 * profile and wires the exit and logout buttons. It then either fetches contact data over Retrofit
 * or, with no connection, reads the last copy from ContactUsDatabase. Both paths fill the parallel
 * contact_details and contact_title lists and the coordinate fields before calling
 * initializationMap and setData, so the map callback and the adapter read values that are already
 * set. A successful fetch replaces the cached rows, so the offline path shows the last data the
 * server returned.
 */
package com.dortavex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortavex.Apidata.APIClient;
import com.dortavex.Apidata.Apiinterface;
import com.dortavex.Entites.ContactUsResponce;
import com.dortavex.Responses.ContactUsResp;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

public class ContactMapsActivity extends Activity implements OnMapReadyCallback {

    static String regId;
    public static String mobilenum, name, email;
    String membertype, stdclass;
    AlertDialogManager alert = new AlertDialogManager();
    Boolean loginStatus;
    ListView list;
    /**
     * Shared static editor; logout uses it to write to the Home.splogin preferences.
     */
    public static SharedPreferences.Editor Ed;
    private String schoolname, res_schoolname,
            tele1, tele2, fax1, fax2, email1, email2;
    String memberType;
    private ImageView email1img, email2img,tel1img,tel2img;
    private TextView text_phone1, text_phone2, text_fax1, text_fax2, text_email1, text_email2,
            text_schoolname, text_teletitle, text_facsimiletitle, text_emailtitle;
    ProgressDialog pd;
    Apiinterface apiInterface;
    String SchId;
    String fName;
    String lName;
    String firstName;
    String lastName;
    String mobileNum, Studentid, usr1, category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, TotalChild, StudentRollno;
    String StudentCode;
    ImageView Lout;
    ImageView exitBtn;
    TextView tv1, tv2;
    TextView head;
    Boolean GCMPageStatus;
    ContactusAdapter contactusadapter;
    /**
     * Parallel lists: index i of contact_title names the group (Contact Number, Facsimile Number
     * or Email) of the value at index i of contact_details, and the adapter relies on both having
     * equal length and grouped order.
     */
    ArrayList<String> contact_details, contact_title;
    RecyclerView recyclerView;
    private GoogleMap mMap;
    /**
     * Default coordinates. The server response or the cached first row replaces them before the
     * map is requested, and onMapReady reads them only when the map becomes ready.
     */
    private Double schlat = 28.7041, schlogi = 77.1025;
    ContactUsDatabase cud;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_contact_maps);
        Runtimepermissions();

        initialization();
        cd = new ConnectionDetector(getApplicationContext());
        cud = new ContactUsDatabase(ContactMapsActivity.this);

        // Home.sp1 is a shared static pointed at the Login preferences here. When login is false
        // none of the fields below are read, so SchId stays null and Retroloaddata ends with the
        // "No data available" dialog.
        Home.sp1 = getSharedPreferences("Login", Context.MODE_PRIVATE);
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
            System.out.println("StudentCode" + StudentCode);
            Studentid = Home.sp1.getString("Studentid", null);
            System.out.println("Studentid  is=" + Studentid);
        }


        // Example: first name A and last name B give "WELCOME A B".
        String welcome = "Welcome";
        welcome = welcome.toUpperCase();
        welcome = welcome + " " + firstName + " " + lastName;


        tv1.setText(welcome);
        tv2.setText(schoolname);
        System.out.println("schoolname=" + schoolname);


        exitBtn = (ImageView) findViewById(R.id.imageView1);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit result depends on the stored child count. Null or below 2 (e.g. "1")
                // just finishes, while "2" or more finishes with result code 100 for the caller to
                // act on.
                if (TotalChild == null || Integer.parseInt(TotalChild) < 2) {
                    System.out.println("___________________");
                    System.out.println("Inside (TotalChild)<2");
                    finish();
                } else {
                    System.out.println("Inside (TotalChild)>2");
                    setResult(100);
                    finish();
                }
            }
        });
        Lout = (ImageView) findViewById(R.id.imageView2);
        Lout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        ContactMapsActivity.this);
                builder.setMessage(R.string.logouttext);
                builder.setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog,
                                                        final int id) {
                                        // A random value from 1 up to but not including 1001 is
                                        // passed as the argument of the FCM user-details task
                                        // started on logout.
                                        double number = Math.random() * 1000 + 1;

                                        IndexPage.WorkerTaskAndroidUserdetails_FCM fcm = new IndexPage().new WorkerTaskAndroidUserdetails_FCM();
                                        fcm.execute(String.valueOf(number));

                                        // logout_status goes to the Home.splogin preferences, a
                                        // separate file from the Login file cleared below, and
                                        // result 200 is set before either finish.
                                        Ed = Home.splogin.edit();
                                        Ed.putString("logout_status", "false");
                                        Ed.commit();
                                        setResult(200);
                                        System.out.println("loginStatus OUTSIDE LOGOUT if" + loginStatus);
                                        if (loginStatus) {

                                            System.out.println("loginStatus LOGOUT if" + loginStatus);
                                            System.out.println("Inside login loginStatus"
                                                    + loginStatus);
                                            SharedPreferences loginstorage = getSharedPreferences(
                                                    "Login", MODE_PRIVATE);
                                            SharedPreferences.Editor loginedit = loginstorage
                                                    .edit();

                                            // Putting null removes a key, and clear() is applied
                                            // first on commit no matter where it is called, so
                                            // after commit the Login file holds only login=false.
                                            loginedit.putString("pwd", null);
                                            loginedit.putString("usrname", null);
                                            loginedit.putString("sch", null);
                                            loginedit.putString("SchId", null);
                                            loginedit.putBoolean("login", false);
                                            loginedit.putString("fName", null);
                                            loginedit.putString("lName", null);
                                            loginedit.putString("mobilenum", null);
                                            loginedit.putString("category", null);
                                            loginedit.putString("ClassName", null);
                                            loginedit.putString("WeekStartDay", null);
                                            loginedit.putString("WeekEnd1", null);
                                            loginedit.putString("WeekEnd2", null);
                                            loginedit.putString("WeekEnd3", null);
                                            loginedit.putString("TotalChild", null);
                                            loginedit.putString("StudentRollno", null);
                                            loginedit.putString("feebillstatus", null);
                                            loginedit.putString("alertstatus", null);
                                            loginedit.putString("MsgToSchstatus", null);
                                            loginedit.putString("StudentCode", null);

                                            loginedit.clear();
                                            loginedit.commit();
                                            // Home's static credentials are reset too, and the
                                            // new-task and clear-task flags empty the back stack
                                            // so Home opens as the only screen.
                                            Home.usr1 = null;
                                            Home.pass1 = null;
                                            System.out.println("before finish" + Home.usr1);
                                            finish();
                                            Intent intent = new Intent(getApplicationContext(),
                                                    Home.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);


                                        } else {
                                            System.out.println("Inside else loginStatus"
                                                    + loginStatus);
                                            finish();
                                        }

                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert11 = builder.create();
                alert11.show();

            }
        });

        // Online, Retroloaddata's callback does the map and list setup; offline, the same setup
        // runs at once from the cache.
        if (cd.isConnectingToInternet()) {


            Retroloaddata();
        } else {
            contact_details = new ArrayList<String>();
            contact_title = new ArrayList<String>();

            Toast.makeText(ContactMapsActivity.this, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();

            // offline: fall back to the last cached contact data
            res_schoolname = cud.school_detail().get(0);
            // The cache stores the coordinates in text columns, so they come back as strings such
            // as "28.7041" and are parsed back to Double.
            schlat = Double.valueOf(cud.school_detail().get(1));
            schlogi = Double.valueOf(cud.school_detail().get(2));
            contact_details.addAll(cud.contact_details());
            contact_title.addAll(cud.contact_title_details());
            System.out.println("data----" + contact_details + " " + cud.contact_details());

            initializationMap();
            setData();


        }
    }

    /**
     * Requests CALL_PHONE with request code 1, only on API 23 and above and only when it is not
     * yet granted. Both branches make the same request, one through the framework and one through
     * ActivityCompat.
     */
    private void Runtimepermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {

                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);

            } else {
                ActivityCompat.requestPermissions(ContactMapsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);

            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is read and requestCode isn't compared, which fits the single
        // CALL_PHONE request made with code 1.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // A denial asks again, unless the user chose not to be asked again or the request was
        // cancelled.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this, "permission granted", Toast.LENGTH_SHORT).show();

        } else if (grantResults.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {

            Runtimepermissions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // getMapAsync is asked for only while mMap is null, so the marker uses whatever schlat,
        // schlogi and schoolname hold at this moment. Online, schoolname is the server's name;
        // offline, it is the one stored at login.
        mMap = googleMap;

        // Add a marker at the school and move the camera

        LatLng sydney = new LatLng(schlat, schlogi);

        mMap.addMarker(new MarkerOptions().position(sydney).title(schoolname));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
        // moveCamera centers on the marker at once, and the animation then zooms to level 10
        // around the same point.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(schlat, schlogi))
                .zoom(10)
                .build();

        mMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));

    }


    private void initialization() {
        tv1 = (TextView) findViewById(R.id.textView1);
        tv2 = (TextView) findViewById(R.id.textView2);

        head = (TextView) findViewById(R.id.head_time);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The layout manager must be set before an adapter is attached, or the list lays out no
        // rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        text_schoolname = (TextView) findViewById(R.id.titleschoolname);

    }

    private void Retroloaddata() {

        // Without a school id no request is made, and the dialog's Ok button finishes the
        // activity.
        if (SchId == null) {
            Alert_Dialog("No data available");
            return;
        }
        apiInterface = APIClient.getClient().create(Apiinterface.class);
        // The id is sent as a text/plain request body to the contactus call.
        RequestBody student_sid = RequestBody.create(SchId,MediaType.parse("text/plain"));

        Call<ContactUsResp> finalContactUsRespCall = apiInterface.contactus(student_sid);
        finalContactUsRespCall.enqueue(new Callback<ContactUsResp>() {
            @Override
            public void onResponse(Call<ContactUsResp> call, retrofit2.Response<ContactUsResp> response) {


                // Retrofit delivers this callback on the main thread, so it can update views
                // directly. A null body, as on an HTTP error, shows "No data available", and a
                // false status shows the server's own message; both dialogs finish the activity on
                // Ok.
                ContactUsResp resp = response.body();
                System.out.println("data----"+(resp != null ? resp.getContactUsResponse() : null));
                if (resp!=null){
                    if (resp.getStatus().equals(true)){

                        ContactUsResponce contactUsResponce=resp.getContactUsResponse();
                        schoolname= contactUsResponce.getSchName();
                        schlat= Double.valueOf(contactUsResponce.getLatitude());
                        schlogi= Double.valueOf(contactUsResponce.getLongitude());
                        res_schoolname= contactUsResponce.getSchName();
                        System.out.println("data---"+contactUsResponce.getContactNum().size());

                        // The lists are rebuilt in a fixed order (numbers, then fax numbers, then
                        // emails), so each title forms one run. Example: 2 numbers, 1 fax and 1
                        // email give details [n1, n2, f1, e1] and titles [Contact Number, Contact
                        // Number, Facsimile Number, Email].
                        contact_details = new ArrayList<String>();
                        contact_title = new ArrayList<String>();

                        if(contactUsResponce.getContactNum().size()>0){
                            for(int j=0;j<contactUsResponce.getContactNum().size();j++){

                                contact_details.add(contactUsResponce.getContactNum().get(j));
                                contact_title.add("Contact Number");
                            }
                        }
                        if(contactUsResponce.getFacsimileNum().size()>0){
                            for(int k=0;k<contactUsResponce.getFacsimileNum().size();k++){
                                contact_details.add(contactUsResponce.getFacsimileNum().get(k));
                                contact_title.add("Facsimile Number");

                            }
                        }
                        if(contactUsResponce.getEmail().size()>0){
                            for(int l=0;l<contactUsResponce.getEmail().size();l++){
                                contact_details.add(contactUsResponce.getEmail().get(l));
                                contact_title.add("Email");
                            }
                        }

                        // replace the offline cache with the fresh data
                        cud.deleteContactUs();
                        // Writes one cache row per entry, each repeating the coordinates and
                        // school name, which is why the offline path can take them from the first
                        // row alone.
                        for(int m=0;m<contact_details.size();m++){
                            cud.insertcontacus(schlat,schlogi,res_schoolname,contact_details.get(m),contact_title.get(m));
                        }
                        initializationMap();
                        setData();


                    }
                    else
                        Alert_Dialog(resp.getMessage());
                }
                else
                    Alert_Dialog("No data available");
            }

            @Override
            public void onFailure(Call<ContactUsResp> call, Throwable t) {

                // A network failure only shows a toast, and the cached rows are left as they were.
                Toast.makeText(ContactMapsActivity.this, "cannot load data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initializationMap() {

        // Guards against requesting the map twice; the fragment then calls onMapReady on this
        // activity.
        if (mMap == null) {
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }
    }


    private void setData() {

        // The heading takes res_schoolname, which both the online and offline paths set from the
        // contact data.
        text_schoolname.setText(res_schoolname);

        // The adapter gets contact_details as its data but reads contact_title straight from the
        // activity, so both lists must be replaced together before this runs.
        contactusadapter = new ContactusAdapter(getApplicationContext(), contact_details);
        recyclerView.setAdapter(contactusadapter);

    }

    /**
     * Binds each contact entry to a card with a group header and an action icon; the row count
     * comes from the details list alone.
     */
    private class ContactusAdapter extends RecyclerView.Adapter<ContactusAdapter.myViewAdapter> {


        Context context;
        ArrayList<String> mData;

        public ContactusAdapter(Context context, ArrayList<String> contact_details) {


            this.context = context;
            this.mData = contact_details;

        }

        @Override
        public ContactusAdapter.myViewAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.list_contactus_map, parent, false);
            return new ContactusAdapter.myViewAdapter(view);
        }

        @Override
        public void onBindViewHolder(myViewAdapter holder, final int position) {

            // With titles [Contact Number, Contact Number, Email], rows 0 and 2 show their header
            // and row 1 hides it, so each group is headed once.
            holder.text_contact.setText(mData.get(position));
            holder.text_head.setText(contact_title.get(position));
            // show the section header only on the first entry of each title group
            if(position==0){
                holder.text_head.setVisibility(View.VISIBLE);
            }
            else if(contact_title.get(position).equalsIgnoreCase(contact_title.get(position-1))){
                holder.text_head.setVisibility(View.GONE);
            }
            else{
                holder.text_head.setVisibility(View.VISIBLE);
            }

            // Fax rows get no icon; INVISIBLE rather than GONE keeps the icon's space in the row.
            if(contact_title.get(position).equalsIgnoreCase("Contact Number")){
                holder.img_action.setBackgroundResource(R.drawable.phone);
                holder.img_action.setVisibility(View.VISIBLE);
            }
            else if(contact_title.get(position).equalsIgnoreCase("Email")){
                holder.img_action.setBackgroundResource(R.drawable.email);
                holder.img_action.setVisibility(View.VISIBLE);
            }
            else{
                holder.img_action.setVisibility(View.INVISIBLE);
            }

            // A new listener is set on every bind, replacing the one left on a recycled row. The
            // captured position picks the entry, and tapping a fax row does nothing.
            holder.img_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(contact_title.get(position).equalsIgnoreCase("Contact Number")){
                        // ACTION_DIAL opens the dialer with the number filled in and leaves the
                        // user to place the call.
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        i.setData(Uri.parse("tel:" + mData.get(position)));
                        startActivity(i);
                    }
                    else if(contact_title.get(position).equalsIgnoreCase("Email")){
                        Intent emailIntent = null;
                        // Asks for apps that take the message/rfc822 type, with the address
                        // prefilled and an empty subject and body.
                        emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mData.get(position)});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                        emailIntent.setType("message/rfc822");
                        ContactMapsActivity.this.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Holds the row's views, looked up once when the row is inflated.
         */
        private class myViewAdapter extends RecyclerView.ViewHolder {
            TextView text_contact,text_head;
            CardView cardView;
            ImageView img_action;


            public myViewAdapter(View itemView) {
                super(itemView);

                text_contact = (TextView) itemView.findViewById(R.id.text_details);
                text_head = (TextView) itemView.findViewById(R.id.text_head);
                cardView = (CardView) itemView.findViewById(R.id.card_view);
                img_action = (ImageView) itemView.findViewById(R.id.img_action);
            }
        }
    }



    /**
     * Shows a non-cancelable dialog whose only button closes the activity; every data error except
     * a network failure ends here.
     */
    public void Alert_Dialog(String message){
        final AlertDialog.Builder builder = new AlertDialog.Builder(ContactMapsActivity.this);
        builder.setCancelable(false).setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                builder.setCancelable(true);
                finish();

            }
        }).show();

    }

}
