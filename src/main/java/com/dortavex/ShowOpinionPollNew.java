/*
 * Shows the school's opinion poll questions, fetched from a SOAP web service, as a snapping
 * vertical list in which each row offers up to six radio options, a pie chart of vote percentages
 * and a submit button. onCreate reads the stored login details, works out the member code from the
 * user category, wires the exit and logout buttons, and starts WorkerTask only when a connection
 * is available. WorkerTask fills models and hands them to a new QuestionAdapter. A row's Submit
 * stores the chosen option text, question id and row position in activity fields and starts
 * WorkerTaskInsert. When the server answers "1", WorkerTaskInsert runs WorkerTask again so the
 * list redraws with the recorded vote. The two tasks also share the progress dialog pd and the
 * static SOAP endpoint fields, which each task rewrites before its call.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The public static fields belong to the class, not to one screen, so their values outlive this
 * instance and carry over to the next one.
 */
public class ShowOpinionPollNew extends Activity {

	/**
	 * A new list is created on each successful fetch, and the adapter keeps the reference it was
	 * built with.
	 */
	List<ModelOpinionPoll> models ;
	public static String StudCode[];
	public static SharedPreferences.Editor Ed;
	QuestionAdapter questionAdapter;
	RadioButton lastCheckedRB = null;
	/**
	 * Adapter position of the last submitted question, used to scroll back after a reload; it
	 * stays 0 until a submit, so the first load scrolls to row 0.
	 */
	int positionMain;
	/**
	 * Written on the main thread by a Submit click and read by WorkerTaskInsert on its background
	 * thread.
	 */
	String SelectedOption;
	ArrayList<String> OpinionPollVoting, OptionFirst,OptionSecond, OptionThird, OptionFourth, OptionFive, OptionSix , QuestionId, QuestionName;
	/**
	 * Created by WorkerTask.onPreExecute and dismissed in the onPostExecute of both tasks.
	 */
	ProgressDialog pd;
	WorkerTask worker;
	WorkerTaskInsert workerTaskInsert;
	ConnectionDetector cd;
	String Studentid;
	String StudentCode;
	SoapObject soapObject;
	/**
	 * Reassigned at the start of each task's doInBackground, so every call sets its own action and
	 * method name before it builds its request.
	 */
	private static String NAMESPACE,URL,SOAP_ACTION,METHOD_NAME; 

	Boolean loginStatus;
	String WeekStartDay,WeekEnd1,TotalChild,StudentRollno,Stdrollno;
	public static String StCODE;
	String SchId,firstName,lastName,mobileNum,category,ClassName;
	public static String email;
	ImageButton Submit;
	RecyclerView list_ques;
	ImageView exitBtn;
	ImageView Lout;
	public static String name;
	/**
	 * OpinionResponse holds the raw reply of the last vote, and only "1" triggers a reload;
	 * SelectedQuestionId is set together with SelectedOption.
	 */
	String schoolname,OpinionResponse,SelectedQuestionId;

	TextView tv1,tv2;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.opinion_poll_new);

        list_ques = (RecyclerView)findViewById(R.id.list_ques);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		list_ques.setLayoutManager(layoutManager);
		// Snapping stops a fling with one question aligned in view, like a page.
		PagerSnapHelper snapHelper = new PagerSnapHelper();
		snapHelper.attachToRecyclerView(list_ques);

		exitBtn = (ImageView)findViewById(R.id.imageView1);	    
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs TotalChild to hold an integer string. Accounts with several children also
				// set result code 100, which goes to the launching activity if it asked for a
				// result.
				if (Integer.parseInt(TotalChild)<2){
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				}else{
					System.out.println("Inside (TotalChild)>2");
					setResult(100);

					finish();
				}
			}

		});

		cd=new ConnectionDetector(getApplicationContext());
		// Mode 0 opens the "Login" preferences file privately and stores it in Home's static
		// field.
		Home.sp1=getSharedPreferences("Login", 0);
		loginStatus=Home.sp1.getBoolean("login", false);
		// When the login flag is false these fields stay null, yet TotalChild is parsed and
		// category compared below, so this screen expects a logged-in state.
		if (loginStatus) {
			firstName=Home.sp1.getString("fName", null);
			lastName=Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			name=Home.sp1.getString("usrname", null);
			email=Home.sp1.getString("mobilenum", null);
			category=Home.sp1.getString("category", null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			TotalChild =Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno =Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+ StudentRollno);
			Studentid =Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is="+ Studentid);
			System.out.println("Studentid  is="+ Studentid);
			StudentCode = Home.sp1.getString("StudentCode", null);

		}

		// The array gets one slot per child, so TotalChild "3" gives three null entries; for a
		// parent with several children it is replaced by the array passed in the intent.
		StudCode = new String[Integer.parseInt(TotalChild)];
		// The category decides StCODE and Stdrollno. Faculty takes only the stored code. Students
		// and unlisted categories take both the roll number and the code. A parent with one child
		// uses Studentid. A parent with two or more takes the child chosen on the launching
		// screen.
		if (category.equals("Faculty")) { 
			StCODE=StudentCode;
		}else if(category.equals("Student")){ 
			Stdrollno=StudentRollno;
			StCODE=StudentCode;
		}else if(category.equals("Parent")){ 
			if(Integer.parseInt(TotalChild)<2){
				Stdrollno=StudentRollno;
				StCODE=Studentid;
			}else{
				Intent in = getIntent();
				Bundle b = in.getExtras();

				// Without extras, Stdrollno stays unset, and the static StCODE keeps whatever
				// value an earlier instance left in it.
				if (b != null) {
					String selStude = (String) b.getString("STDrollno");
					Stdrollno=selStude;
					String selStudeCode = (String) b.getString("STDCode");
					StCODE=selStudeCode;
					StudCode= in.getStringArrayExtra("STDCodeArr");
					System.out.println("StudCode="+StudCode.length);
				}
			}

		}else{
			Stdrollno=StudentRollno;
			StCODE=StudentCode;
		}

		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);

		// The header shows the uppercase greeting followed by the stored first and last names.
		String data=("Welcome").toUpperCase();
		String text = data +" "+firstName+" "+ lastName;
		tv1.setText(text);
		tv2.setText(schoolname);
		Lout = (ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowOpinionPollNew.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, int id) {
								// Starts the user-details task through an inner class of a new
								// IndexPage, passing a random number in the range 1 to just under
								// 1001 as text.
								IndexPage indx = new IndexPage();
								indx.new WorkerTaskAndroidUserdetails_FCM().execute(String.valueOf(Math.random() * 1000 + 1));

								// This writes to the preferences held in Home.splogin, a separate
								// store from the "Login" file cleared below.
								Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");

								Ed.commit();
								setResult(200);
								System.out.println("loginStatus LOGOUT if"+loginStatus);
								System.out.println("Inside login loginStatus"+loginStatus);
								// When an editor commits, clear() runs first no matter where it
								// was called. So the file is emptied, the null puts remove nothing
								// more, and "login" is left stored as false.
								SharedPreferences.Editor edt=getSharedPreferences("Login", 0).edit();;
								edt.putString("pwd", null);
								edt.putString("usrname", null);
								edt.putString("sch", null);
								edt.putString("SchId", null);
								edt.putBoolean("login", false);
								edt.putString("fName", null);
								edt.putString("lName", null);
								edt.putString("mobilenum", null);

								edt.putString("category", null);
								edt.putString("ClassName", null);
								edt.putString("WeekStartDay", null);
								edt.putString("WeekEnd1", null);
								edt.putString("WeekEnd2", null);
								edt.putString("WeekEnd3", null);
								edt.putString("TotalChild", null);

								edt.putString("StudentRollno", null);

								edt.putString("feebillstatus",null);
								edt.putString("alertstatus", null);
								edt.putString("MsgToSchstatus", null);
								edt.clear();
								edt.commit();
								Home.usr1=null;
								Home.pass1=null;
								System.out.println("before finish"+Home.usr1);
								// Finishing first and then starting Home with CLEAR_TASK and
								// NEW_TASK (separate flag bits, so + acts like |) empties the back
								// stack, so Back cannot return to a logged-in screen.
								finish();

								Intent loga=new Intent(getApplicationContext(), Home.class);
								loga.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);

								startActivity(loga);
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		// When offline, nothing is fetched, and a modal dialog whose only button closes the
		// activity is shown instead.
		if(!cd.isConnectingToInternet()){

			AlertDialog.Builder builder = new AlertDialog.Builder(ShowOpinionPollNew.this);
			builder.setMessage("Please check your internet connection.");
			builder.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							ShowOpinionPollNew.this.finish();
						}
					});

			builder.show();
		}else{
			System.out.println("inside else of savepoll");
			worker=new WorkerTask();
			worker.execute();
		}




    }
	/**
	 * Binds one ModelOpinionPoll per row. Every fetch builds a new instance, and that instance
	 * keeps the list reference it was given.
	 */
	class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.MyViewHolder> {

		List<ModelOpinionPoll> quesList ;
		Context con;

		class MyViewHolder extends RecyclerView.ViewHolder {

			TextView ques;
			RadioButton r1,r2,r3,r4,r5,r6,radioselect;
			RadioGroup radioGroup;
			PieChart pieChart;
			ImageButton Submit;
			TextView VotedText;


			public MyViewHolder(View view) {
				super(view);
				ques = (TextView) view.findViewById(R.id.ques);
				r1 = (RadioButton) view.findViewById(R.id.r1);
				r2 = (RadioButton) view.findViewById(R.id.r2);
				r3 = (RadioButton) view.findViewById(R.id.r3);
				r4 = (RadioButton) view.findViewById(R.id.r4);
				r5 = (RadioButton) view.findViewById(R.id.r5);
				r6 = (RadioButton) view.findViewById(R.id.r6);
				radioGroup = (RadioGroup)view.findViewById(R.id.optionRadioGroup);
				pieChart = (PieChart)view.findViewById(R.id.piechart);
				Submit = (ImageButton) view.findViewById(R.id.OpinionSubmit);
				VotedText = (TextView) view.findViewById(R.id.VotedText);


			}
		}



		/**
		 * Because each position is its own view type, a holder is never reused for a different
		 * question. A row's radio selection therefore stays with that question when Submit reads
		 * it.
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}

		public QuestionAdapter(Context con, List<ModelOpinionPoll> quesList) {
			this.quesList = quesList;
			this.con = con;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.question_layout, parent, false);

			return new MyViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {
			// lastCheckedRB records the most recently checked button across all rows.
			holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					RadioButton rb = (RadioButton) group.findViewById(checkedId);
					lastCheckedRB=rb;
				}
			});






			// Numbering is 1-based, so position 0 shows as "1. " followed by the question.
			holder.ques.setText((position+1)+". "+quesList.get(position).getQues());
			holder.radioGroup.setOrientation(LinearLayout.VERTICAL);
			// An option text of "Blank", in any case, hides its button. Each branch sets
			// visibility explicitly for every bind.
			if(quesList.get(position).getop1().equalsIgnoreCase("Blank"))
			{
				holder.r1.setVisibility(View.GONE);
			}
			else{
				holder.r1.setVisibility(View.VISIBLE);
				holder.r1.setText(quesList.get(position).getop1());
			}
			if(quesList.get(position).getop2().equalsIgnoreCase("Blank"))
			{
				holder.r2.setVisibility(View.GONE);
			}
			else{
				holder.r2.setVisibility(View.VISIBLE);
				holder.r2.setText(quesList.get(position).getop2());
			}
			if(quesList.get(position).getop3().equalsIgnoreCase("Blank"))
			{
				holder.r3.setVisibility(View.GONE);
			}
			else{
				holder.r3.setVisibility(View.VISIBLE);
				holder.r3.setText(quesList.get(position).getop3());
			}
			if(quesList.get(position).getop4().equalsIgnoreCase("Blank"))
			{
				holder.r4.setVisibility(View.GONE);
			}
			else{
				holder.r4.setVisibility(View.VISIBLE);
				holder.r4.setText(quesList.get(position).getop4());
			}
			if(quesList.get(position).getop5().equalsIgnoreCase("Blank"))
			{
				holder.r5.setVisibility(View.GONE);
			}
			else{
				holder.r5.setVisibility(View.VISIBLE);
				holder.r5.setText(quesList.get(position).getop5());
			}
			if(quesList.get(position).getop6().equalsIgnoreCase("Blank"))
			{
				holder.r6.setVisibility(View.GONE);
			}
			else{
				holder.r6.setVisibility(View.VISIBLE);
				holder.r6.setText(quesList.get(position).getop6());
			}

			final String Status = quesList.get(position).getStatus();

			// Status "1" marks a question the member has already answered, as the toast and voted
			// text below show, so all six options are locked.
			if (Status.equalsIgnoreCase("1")) {

				holder.r1.setEnabled(false);
				holder.r2.setEnabled(false);
				holder.r3.setEnabled(false);
				holder.r4.setEnabled(false);
				holder.r5.setEnabled(false);
				holder.r6.setEnabled(false);
			}



			// Disable holds the text of the option to pre-check. It is compared with each button
			// in order and only the first match is checked, so with duplicate option texts the
			// earlier button wins.
			if(quesList.get(position).getDisable().equals(holder.r1.getText()))
			{
				holder.r1.setChecked(true);
			}
			else if(quesList.get(position).getDisable().equals(holder.r2.getText()))
			{
				holder.r2.setChecked(true);
			}
			else if(quesList.get(position).getDisable().equals(holder.r3.getText()))
			{
				holder.r3.setChecked(true);
			}
			else if(quesList.get(position).getDisable().equals(holder.r4.getText()))
			{
				holder.r4.setChecked(true);
			}
			else if(quesList.get(position).getDisable().equals(holder.r5.getText()))
			{
				holder.r5.setChecked(true);
			}
			else if(quesList.get(position).getDisable().equals(holder.r6.getText()))
			{
				holder.r6.setChecked(true);
			}
			// Entries are separated by '#'; in each, comma-separated, the second field is the label and the third the percentage
			String dataPoints = quesList.get(position).getopinionPollVoting();

			String splitedStringArray[] = dataPoints.split("#",-1);
			int loop = splitedStringArray.length;
			// With no limit, trailing empty pieces are dropped, so "a,Yes,60%#b,No,40%#" yields
			// two entries.
			String split[] =  dataPoints.split("#");

			ArrayList<Entry> entries = new ArrayList<>();
			PieDataSet dataset = new PieDataSet(entries, "");
			ArrayList<String> lables = new ArrayList<String>();


			// "BLANK" means there are no voting results to chart
			if(!split[0].equals("BLANK"))
			{
				for(int i=0;i<split.length;i++)
				{
					// Each entry needs at least three comma fields and a whole-number percentage.
					// For example, "x,Yes,60%" becomes label "Yes" and value 60.
					String arr[]=split[i].split(",");

					String Remo = arr[2].replace("%","");
					int valu=Integer.parseInt(Remo);

					// Entry index i pairs each value with the label at the same index in lables.
					entries.add(new Entry(valu, i));
					lables.add(arr[1]);
				}
			}



			PieData data = new PieData(lables,dataset);

			// With no labels, either "BLANK" or no entries, the chart is hidden.
			if(lables.size()==0){
				holder.pieChart.setVisibility(View.GONE);
			}

			// PercentFormatter shows each slice value with a "%" sign.
			data.setValueFormatter(new PercentFormatter());
			holder.pieChart.setData(data);
			String TotalVoter = quesList.get(position).getTotalUser();
			holder.pieChart.setCenterText("No. of Voters\n"+TotalVoter);
			holder.pieChart.setCenterTextSize((float)11);
			holder.pieChart.setCenterTextColor(Color.BLUE);
		    dataset.setColors(ColorTemplate.COLORFUL_COLORS);
			holder.pieChart.setDescription("");
			holder.pieChart.getLegend().setTextSize((float)11);
			holder.pieChart.setDrawSliceText(false);

			data.setValueTextSize(13);
			// A zero duration draws the chart at once, without animation.
			holder.pieChart.animateXY(0, 0);
			// For an answered question the submit button is replaced by the voted text.
			if (Status.equalsIgnoreCase("1")) {
				holder.Submit.setVisibility(View.GONE);
				holder.VotedText.setVisibility(View.VISIBLE);


			}

			holder.Submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With nothing checked, the id is -1 and the lookup finds no button. The
					// branches then show either the already-answered toast or the prompt to pick
					// an answer.
					int selectedId = holder.radioGroup.getCheckedRadioButtonId();

					holder.radioselect = (RadioButton) holder.radioGroup.findViewById(selectedId);
					if (holder.radioselect != null) {
						SelectedOption = holder.radioselect.getText().toString();
						SelectedQuestionId = quesList.get(position).getid();

						// Saved so that the reload after a successful vote scrolls back to this
						// question.
						positionMain = position;
						workerTaskInsert = new WorkerTaskInsert();
						workerTaskInsert.execute();

					} else if (Status.equalsIgnoreCase("1")) {

						Toast.makeText(getApplication(), "Already give.", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplication(), "Please Select your answer first.", Toast.LENGTH_SHORT).show();
					}
				}

			});




		}

		@Override
		public int getItemCount() {
			return quesList.size();
		}
	}
	/**
	 * Sends one vote, for SelectedQuestionId and SelectedOption, to the service.
	 */
	public class WorkerTaskInsert extends AsyncTask<String, Void, String> {
		String authenticated ,exceptiontext,Blank;
		int count=0;
		@Override
		protected void onPreExecute() {
			// Clearing the reply first means a "1" left from an earlier vote cannot trigger a
			// reload if this call fails.
			OpinionResponse = null;
		}
		@Override
		protected String doInBackground(String... params) { 
			SOAP_ACTION = "http://tempuri.org/MemberAnswerOpinionPollDotNetNewVersion";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MemberAnswerOpinionPollDotNetNewVersion";
			URL = "http://mwebservice.school-service.example/webservice/WebService_timetable.asmx";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			// MemberId sends StudentCode rather than StCODE, and the vote is sent as the option's
			// display text, not as an index.
			Request.addProperty("ClientId", SchId);
			Request.addProperty("MemberId", StudentCode);
			Request.addProperty("QuestionId", SelectedQuestionId);
			Request.addProperty("VoteForOption",SelectedOption);
			Request.addProperty("Technology", "Android");

			System.out.println("ClientId="+SchId);
			System.out.println("MemberId="+StudentCode);

			SoapSerializationEnvelope envolope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			// With dotNet set, ksoap2 encodes the request the way ASP.NET services expect.
			envolope.dotNet = true;
			envolope.setOutputSoapObject(Request);
			System.out.println("Before try");

			try {
				HttpTransportSE httptransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httptransport.call(SOAP_ACTION, envolope);
				System.out.println("After HttpTransportSE");

				// A plain value is expected here. Only "1" counts as success; any other value
				// leaves the list as it is and shows nothing.
				SoapPrimitive r = (SoapPrimitive) envolope.getResponse();


				OpinionResponse = r.toString();




			} 
			catch (Exception e) { 
				authenticated="exception";
				exceptiontext="Exeption in bus Detail  "+e.toString();
			}



			// authenticated is null on success. onPostExecute reads the field itself, not the
			// returned value.
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result) {
			// This task shows no dialog of its own, so this closes the one left by the most recent
			// WorkerTask.
			pd.dismiss();
			// The error dialog's OK button only closes the dialog, and OpinionResponse stays null,
			// so nothing reloads.
			if(authenticated == "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowOpinionPollNew.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
				builder.show();
			}
			// On a successful vote the whole list is fetched again, so Status, Disable and the
			// chart reflect the new vote. The list then scrolls back to positionMain once the
			// new adapter is set.
			if("1".equals(OpinionResponse))
			{
				worker=new WorkerTask();
				worker.execute();
				Toast.makeText(ShowOpinionPollNew.this, "Voted succesfully.", Toast.LENGTH_LONG).show();

			}

		}

	}
	/**
	 * Fetches every poll question for the member and turns each record into a ModelOpinionPoll.
	 */
	public class WorkerTask extends AsyncTask<String, Void, String> {
		String authenticated ,exceptiontext,Blank;
		int count=0;
		String text1 = "";
		String text = " ";
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		int propCount=0;



		@Override
		protected void onPreExecute() {
			// Shows an indeterminate progress dialog that cannot be cancelled, and keeps it in pd
			// for either task to dismiss.
			pd=ProgressDialog.show( ShowOpinionPollNew.this, "", "Loading...", true, false);
		}
		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/QuestionOpinionPollDotNetNewVersion";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "QuestionOpinionPollDotNetNewVersion";
			URL = "http://mwebservice.school-service.example/webservice/WebService_timetable.asmx";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("ClientId", SchId);
			Request.addProperty("MemberId", StudentCode);
			System.out.println("ClientId="+SchId);
			System.out.println("MemberId="+StudentCode);

			SoapSerializationEnvelope envolope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envolope.dotNet = true;
			envolope.setOutputSoapObject(Request);
			System.out.println("Before try");

			try {    
				HttpTransportSE httptransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httptransport.call(SOAP_ACTION, envolope);
				System.out.println("After HttpTransportSE");
				// The response's child objects are question records, and count is how many there
				// are.
				SoapObject response = (SoapObject) envolope.getResponse();
				count=response.getPropertyCount();
				System.out.println("count"+count);
				if(response instanceof SoapObject){

					System.out.println("xxxxxxxxxxxxSHOW BUS DETAILS");

				}else{
					System.out.println("sahkajshk");
				}
				System.out.println("Before For");
				// A fresh list on every run means a reload replaces the rows instead of adding to
				// them.
				models = new ArrayList<ModelOpinionPoll>();
				for( int i=0;i<count;i++){
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("After soapObject");
					propCount=soapObject.getPropertyCount();	                 


					// After the loop, Blank holds the QuestionId of the last record. The value
					// "BLANK" means there are no polls. With zero records, Blank stays null, which
					// onPostExecute treats the same way.
					Blank= soapObject.getProperty("QuestionId").toString();



					// Any failure while reading sends control to the catch, which ends the loop
					// and leaves the earlier records in models.
					String QuestionId = soapObject.getProperty("QuestionId").toString();
					String QuestionName = soapObject.getProperty("QuestionName").toString();
					String OptionFirst = soapObject.getProperty("OptionFirst").toString();
					String OptionSecond = soapObject.getProperty("OptionSecond").toString();
					String OptionThird = soapObject.getProperty("OptionThird").toString();
					String OptionFourth = soapObject.getProperty("OptionFourth").toString();
					String OptionFive = soapObject.getProperty("OptionFive").toString();
					String OptionSix = soapObject.getProperty("OptionSix").toString();
					String OpinionPollVoting = soapObject.getProperty("OpinionPollVoting").toString();
					String Status = soapObject.getProperty("Status").toString();
					String Disable = soapObject.getProperty("Disable").toString();
					String TotalUser = soapObject.getProperty("TotalUser").toString();






					// The constructor takes TotalUser before Disable, which differs from the order
					// the fields are read in.
					ModelOpinionPoll model	= new ModelOpinionPoll(QuestionId,QuestionName,OptionFirst,OptionSecond,
							OptionThird,OptionFourth,OptionFive,OptionSix,OpinionPollVoting,Status,TotalUser,Disable);
					models.add(model);

					System.out.println(models);

				}

			} catch (Exception e) { 
				authenticated="exception";
				exceptiontext="Exeption in bus Detail  "+e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result) {
			// If the fetch failed before any record was read, Blank is still null. The no-poll
			// dialog below then appears as well, and its OK button closes the activity.
			pd.dismiss();
			if(authenticated == "exception")
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowOpinionPollNew.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
				builder.show();
			}
			if(Blank == null || Blank.equalsIgnoreCase("BLANK"))
			{

				AlertDialog.Builder builder = new AlertDialog.Builder(ShowOpinionPollNew.this);
				builder.setMessage("Currently there is no opinion poll.");
				builder.setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								ShowOpinionPollNew.this.finish();
							}
						});

				builder.show();
			}
			else{
				// Each fetch installs a new adapter. On the first load the scroll goes to row 0;
				// after a vote it returns to the voted row.
				questionAdapter = new QuestionAdapter(ShowOpinionPollNew.this,models);
				list_ques.setAdapter(questionAdapter);
				questionAdapter.notifyDataSetChanged();
				list_ques.smoothScrollToPosition(positionMain);
			}

		}

	}
}
