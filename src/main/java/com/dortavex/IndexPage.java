/*
 * Builds a school app's home grid of feature buttons and sends each tap to the matching screen.
 * Which buttons appear depends on the user's role and on per-module status flags. onCreate loads
 * the logged-in user's details from the "Login" preferences and the cached flags from the "index"
 * preferences. When online, WorkerTaskgettingVal fetches a fresh '%'-separated flag string over
 * SOAP, caches it back into "index" and creates ButtonAdapter; when offline, the adapter is built
 * straight from the cached flags. A tap sets FlagBtn and runs WorkerTask, which starts the right
 * activity with request code 100, or ParentChildPage when a parent has several children. Other
 * SOAP tasks register the FCM token and cache per-child and per-class data in the "ParentChild"
 * and "index" preferences.
 */
package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class IndexPage extends Activity {

	/**
	 * Module status strings. A button is shown when its status is "1" or "2"; ClassAttendence also
	 * accepts "3". Most of these are read from the "index" preferences in onCreate and overwritten
	 * by WorkerTaskgettingVal. ButtonAdapter copies them into its arrays when it is constructed,
	 * so they must be assigned before the adapter is created.
	 */
	String SMSStatus, Imagegallery_compresspath, projectType, NewsStatus, TTstatus, gallerystatus, alertstatus, schoolname, category, WeekEnd1, WeekEnd2,
			WeekEnd3, lName, mobileNum, classteacherStatus, assignStatus,
			progressalert, ClassName, WeekStartDay, TotalChild, StudentRollno,
			MessagetoSchoolStatus, feeduestatus1, MessageFromParentStatus, BusAlertStattus1, BusDetailStattus1,
			CommunicationStatus1, ClientIdStattus1, MsgToSchstatus1,
			AssignmentStattus1, BusAttendenceStattus1, ProgresAlertStattus1,
			MessagetoSchoolStattus1, ClientIdStattus, FeeStattus1, PTypeStattus, NewsStattus1, SchoolNameStattus1, SMSStattus1,
			TimeTableStattus1, AssignmentDoneByStudentStatus, ClassAttendenceStattus1,
			ParentBusAttendenceStattus1, PhotoGalleryStattus1, CalendarStatus, SyllabusStatus, OpinionpollStatus1, SyllabusStatus1,
			TransportFeePayment, CalendarStatus1, SessionIdd, ClassIddd, ClassSectionIdd, BusDetailStattus, FeeStattus, PTypeStattus1, SchoolNameStattus,
			CompressImageGalleryStatus, Adminid, NoticeCircular, AppliedLeave, Lesson_plan, Librarary,
			Exam_Syllabus, Homework, FeePayment, feeStructurestatus, feeStructurestatus1, alertstatus1, messagestatus,
			messagestatus1, msgtoSch, CommunicationStatus, MessageFromParentStattus1;
	WorkerTaskgetChild wpc;
	/**
	 * Starts at "0" and is assigned only from field 9 of the server flag string; the button arrays
	 * use Librarary, not this field.
	 */
	String libraryStatus = "0", appTime;
	String Profile, FeePaymentNew, UrgentInfo, ContactUs;
	ImageView Lout, exitBtn;
	String loginnotifi;
	GridView gridview;
	String FlagBtn;
	/**
	 * Static so other screens can read them. name holds the login id; the SOAP tasks split it on
	 * '@', sending the text before the '@' as UserId and the text after it as ShortName.
	 */
	public static String mobilenum, name, email, StudentCode;
	Boolean GCMPageStatus;
	static String regId;
	String Studentid;
	String SchId;
	/**
	 * sp is bound to the "index" preferences (module flags and class ids). sp2 is bound to
	 * "ParentChild" (per-child data and the pending "btnName" for the child chooser). Both are
	 * static and are reassigned inside this activity.
	 */
	public static SharedPreferences sp, sp2;
	public static Editor Ed, Ed1;
	String fName, firstName, lastName, memberType, membertype, Busalert, ClickedButtonName;
	Boolean loginStatus;
	/**
	 * Read from "counterGetCh" in sp2 on create and written back unchanged once the flags have
	 * loaded.
	 */
	int counter4GetChild;
	/**
	 * Shared by every SOAP task. Each task assigns all four values at the top of doInBackground,
	 * before building its request, because every service uses a different action and endpoint.
	 */
	private static String URL, NAMESPACE, SOAP_ACTION, METHOD_NAME;
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	SoapObject result, soapObject;
	ProgressDialog pd;
	TextView tv1, tv2;
	/**
	 * Filled by WorkerTaskgetChild and WorkerTaskGetClassDetail with one entry per returned SOAP
	 * element, then copied into preferences.
	 */
	String SessionId[], ClassIdd[], ClassSectionId[], ClaName[], StudentRollNoParentChild[],
			StudentUseridparentChild[], StudentName[], StudentCodeParentChild[];
	private static String TAG = IndexPage.class.getName();

	/**
	 * Latest FCM token. It is set by the completion listener in onCreate and then sent to the
	 * server.
	 */
	static String token;
	AsyncTask<Void, Void, Void> mRegisterTask;
	AlertDialogManager alert = new AlertDialogManager();

	/**
	 * Each *category array holds status strings aligned index by index with its *_sub label array.
	 * getCount collects the labels whose status is enabled into List1, and getView reads List1 by
	 * position. The status arrays take the outer field values at construction time, so reassigning
	 * a field later does not change an existing adapter; a new adapter has to be set.
	 */
	public class ButtonAdapter extends BaseAdapter {


		private Context mContext;
		/**
		 * Used when Adminid is "1". Entry i shows the label Admincategory_sub[i], so both arrays
		 * must keep the same length and order.
		 */
		String Admincategory[] = {SMSStatus, alertstatus, NewsStatus, BusAlertStattus1, CompressImageGalleryStatus, gallerystatus,
				MessageFromParentStatus, BusDetailStattus1, CommunicationStatus1, CalendarStatus1, OpinionpollStatus1, BusAttendenceStattus1, UrgentInfo,

				ContactUs};
		String Admincategory_sub[] = {"SMS", "Alerts", "News", "Bus Alerts", "Photo GalleryCompress",
				"Photo Gallery", "Message from Parent", "Bus Details", "Communication Message", "Calendar", "Opinion", "BusAttendenc",
				"UrgentInfo", "ContactUs"};
		/**
		 * Used for category "Parent" or "Father". It has 29 entries in the same order as
		 * parentcategory_sub; for example, index 10 pairs gallerystatus with "Photo Gallery".
		 */
		String parentcategory[] = {alertstatus, SMSStatus, TTstatus, NewsStatus, feeStructurestatus1, assignStatus,
				AssignmentDoneByStudentStatus, progressalert, MessagetoSchoolStatus,
				BusAlertStattus1, gallerystatus, CompressImageGalleryStatus, BusDetailStattus1, CommunicationStatus1, feeduestatus1,
				CalendarStatus1, SyllabusStatus1, Exam_Syllabus, ParentBusAttendenceStattus1, OpinionpollStatus1, NoticeCircular, AppliedLeave,
				Homework, FeePayment, TransportFeePayment, FeePaymentNew, UrgentInfo, Profile, ContactUs};
		String parentcategory_sub[] = {"Alerts", "SMS", "Time-Table", "News", "FeeStructure", "Assignment", "AssignmentMark",
				"Progress Alert", "Message To School", "Bus Alerts",
				"Photo Gallery", "Photo GalleryCompress", "Bus Details", "Communication Message","FeeDue",
				"Calendar", "Syllabus", "Exam_Syllabus", "ParentBusAttendence", "Opinion", "NoticeCircular", "AppliedLeave",
				"Homework", "FeePayment", "TransportFeePayment", "FeePaymentNew", "UrgentInfo", "Profile", "ContactUs"};
		/**
		 * Used for category "Student"; it has 20 entries kept in step with Studentcategory_sub.
		 */
		String Studentcategory[] = {alertstatus, SMSStatus, TTstatus, NewsStatus, feeStructurestatus1, assignStatus,
				AssignmentDoneByStudentStatus, BusAlertStattus1, gallerystatus, CompressImageGalleryStatus, BusDetailStattus1,
				CommunicationStatus1, CalendarStatus1, SyllabusStatus1, OpinionpollStatus1, NoticeCircular, Homework, UrgentInfo, Profile, ContactUs};
		String Studentcategory_sub[] = {"Alerts", "SMS", "Time-Table", "News", "FeeStructure", "Assignment",
				"AssignmentMark", "Bus Alerts", "Photo Gallery", "Photo GalleryCompress", "Bus Details", "Communication Message",
				"Calendar", "Syllabus", "Opinion","NoticeCircular", "Homework", "UrgentInfo", "Profile", "ContactUs"};
		/**
		 * Faculty list. Progress Alert, ClassAttendence and Homework are left out because getCount
		 * adds them only when classteacherStatus is "1".
		 */
		String Facultycategory[] = {SMSStatus, TTstatus, NewsStatus, alertstatus, assignStatus,
				AssignmentDoneByStudentStatus, BusAlertStattus1, MessageFromParentStatus,
				gallerystatus, CompressImageGalleryStatus, BusDetailStattus1, CommunicationStatus1, CalendarStatus1, OpinionpollStatus1, NoticeCircular,
				Lesson_plan, Librarary, UrgentInfo, Profile, ContactUs};
		String Facultycategory_sub[] = {"SMS", "Time-Table", "News", "Alerts", "Assignment",
				"AssignmentMark", "Bus Alerts", "Message from Parent", "Photo Gallery", "Photo GalleryCompress", "Bus Details", "Communication Message",
				"Calendar", "Opinion","NoticeCircular", "Lesson_plan", "Librarary", "UrgentInfo", "Profile", "ContactUs"};
		/**
		 * Fallback list for any category not matched above.
		 */
		String othercategory[] = {SMSStatus, NewsStatus, alertstatus, gallerystatus,
				CompressImageGalleryStatus, CommunicationStatus1, CalendarStatus1,
				OpinionpollStatus1, UrgentInfo, Profile, ContactUs};
		String othercategory_sub[] = {"SMS", "News", "Alerts",
				"Photo Gallery", "Photo GalleryCompress", "Communication Message", "Calendar", "Opinion", "UrgentInfo", "Profile", "ContactUs"};

		/**
		 * Maps a grid label to the FlagBtn value that WorkerTask tests, by matching index. For
		 * example, "Time-Table" at index 2 gives "TimeTable", and "Alerts" at index 5 gives
		 * "Alert". Labels missing from this array (FeeStructure, Progress Alert, Bus Alerts, Bus
		 * Details) get their flag from the role checks in the click listener.
		 */
		String click_on_button[] = {"SMS", "News", "Time-Table", "Message To School",
				"Message from Parent", "Alerts", "FeeDue", "Assignment", "AssignmentMark", "Calendar",
				"Photo Gallery", "Photo GalleryCompress", "Communication Message",
				"ClassAttendence", "BusAttendenc", "ParentBusAttendence", "Opinion", "Syllabus", "Exam_Syllabus", "NoticeCircular",
				"Lesson_plan", "Librarary", "AppliedLeave", "Homework",
				"FeePayment", "TransportFeePayment", "FeePaymentNew", "UrgentInfo", "Profile", "ContactUs"};

		String click_on_button_sub[] = {"SMS", "News", "TimeTable", "MessageToSchool",
				"Message from Parent", "Alert", "FeeDue", "Assignment", "AssignmentMark", "Calendar",
				"PhotoGallery",
				"PhotoGalleryCompress", "CommunicationMessage", "ClassAttendence", "BusAttendence", "ParentBusAttendence", "Opinion", "Syllabus", "Exam_Syllabus",
				"NoticeCircular", "Lesson_plan", "Librarary", "AppliedLeave",
				"Homework", "FeePayment", "TransportFeePayment", "FeePaymentNew", "UrgentInfo", "Profile", "ContactUs"};
		/**
		 * Labels of the enabled buttons in display order; grid position p shows List1.get(p). Only
		 * getCount adds to it.
		 */
		ArrayList List1 = new ArrayList();

		public ButtonAdapter(Context c) {
			mContext = c;
		}

		/**
		 * Picks one list by role and appends each label whose status is "1" or "2" to List1,
		 * returning how many it added. Adminid "1" is checked before category. Adminid, category,
		 * SchId and every status read on the chosen path must be non-null, or equals throws.
		 */
		public int getCount() {
			int totbtn = 0;

			// Admin rights override category. A Faculty user with Adminid "1" gets the admin list,
			// not the faculty list.
			if (Adminid.equals("1")) {
				for (int i = 0; i < Admincategory.length; i++) {
					if (Admincategory[i].equals("1") || Admincategory[i].equals("2")) {
						List1.add(Admincategory_sub[i]);
						totbtn++;
					}
				}

			} else if (category.equals("Parent") || category.equals("Father")) {

				for (int i = 0; i < parentcategory.length; i++) {
					if (parentcategory[i].equals("1") || parentcategory[i].equals("2")) {
						List1.add(parentcategory_sub[i]);
						totbtn++;
					}
				}


			} else if (category.equals("Student")) {
				for (int i = 0; i < Studentcategory.length; i++) {
					if (Studentcategory[i].equals("1") || Studentcategory[i].equals("2")) {
						List1.add(Studentcategory_sub[i]);
						totbtn++;

					}
				}
				System.out.println("data---" + FeePayment);
				// Students get the extra FeePayment button only at client ids 16 and 64. For
				// example, a student at client 16 with FeePayment "2" gets "FeePayment" appended
				// after the regular student labels.
				if (SchId.equals("16") || SchId.equals("64")) {
					if (FeePayment.equals("1")||FeePayment.equals("2")) {
						List1.add("FeePayment");
						totbtn++;
					}

				}
			} else if (category.equals("Faculty")) {

				for (int i = 0; i < Facultycategory.length; i++) {
					if (Facultycategory[i].equals("1") || Facultycategory[i].equals("2")) {
						List1.add(Facultycategory_sub[i]);
						totbtn++;
					}
				}


				// Faculty extras also need classteacherStatus "1". For example, progressalert "2"
				// with classteacherStatus "1" adds "Progress Alert", while the same flag with
				// classteacherStatus "0" adds nothing.
				if ((progressalert.equals("1") && classteacherStatus.equals("1")) || (progressalert.equals("2") && classteacherStatus.equals("1"))) {
					List1.add("Progress Alert");
					totbtn++;
				}
				// Class attendance is the only module here that also counts status "3" as enabled.
				if ((ClassAttendenceStattus1.equals("1") && classteacherStatus.equals("1")) || (ClassAttendenceStattus1.equals("2") && classteacherStatus.equals("1")) || (ClassAttendenceStattus1.equals("3") && classteacherStatus.equals("1"))) {
					List1.add("ClassAttendence");
					totbtn++;
				}
				if ((Homework.equals("1") && classteacherStatus.equals("1")) || (Homework.equals("2") && classteacherStatus.equals("1"))) {
					List1.add("Homework");
					totbtn++;
				}

			} else {

				// Any other category, or a null-safe match failure above, falls through to the
				// shorter generic list.
				for (int i = 0; i < othercategory.length; i++) {
					if (othercategory[i].equals("1") || othercategory[i].equals("2")) {
						List1.add(othercategory_sub[i]);
						totbtn++;
					}
				}

			}

			// totbtn equals the number of labels appended by this call.
			System.out.println("totbtn=" + totbtn + " " + category);
			return totbtn;

		}

		/**
		 * Returns null because getView reads labels from List1 directly.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		// ---returns an ImageView view---
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses convertView when given, otherwise creates a wrap-content ImageView. It then
			// sets the background matching List1.get(position), sets the view id to the position,
			// and attaches a click listener that closes over position. The label checks are
			// independent ifs, so a label with no branch keeps whatever background a recycled view
			// already had.
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(mContext);

				imageView.setLayoutParams(new GridView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			} else {
				imageView = (ImageView) convertView;
			}
			// Each label is compared exactly, so the strings here must match the *_sub arrays
			// character for character, including spaces such as "Photo Gallery".
			if (List1.get(position).toString().equals("AppliedLeave")) {
				imageView.setBackgroundResource(R.drawable.apply_leave_);
			}
			if (List1.get(position).toString().equals("Librarary")) {
				imageView.setBackgroundResource(R.drawable.librarary_icon);
			}
			if (List1.get(position).toString().equals("Lesson_plan")) {
				imageView.setBackgroundResource(R.drawable.lession_plan_icon);
			}
			if (List1.get(position).toString().equals("NoticeCircular")) {
				imageView.setBackgroundResource(R.drawable.noticesandcirculars);
			}

			if (List1.get(position).toString().equals("SMS")) {
				imageView.setBackgroundResource(R.drawable.smsapp);
			}
			if (List1.get(position).toString().equals("Alerts")) {
				imageView.setBackgroundResource(R.drawable.alertapp);
			}
			if (List1.get(position).toString().equals("News")) {
				imageView.setBackgroundResource(R.drawable.newsapp);
			}

			if (List1.get(position).toString().equals("UrgentInfo")) {
				imageView.setBackgroundResource(R.drawable.urgentinfoindex);
			}

			if (List1.get(position).toString().equals("Profile")) {
				imageView.setBackgroundResource(R.drawable.profileindex);
			}

			if (List1.get(position).toString().equals("ContactUs")) {
				imageView.setBackgroundResource(R.drawable.contactusindex);
			}
			if (List1.get(position).toString().equals("Time-Table")) {
				imageView.setBackgroundResource(R.drawable.timetableapp);
			}
			if (List1.get(position).toString().equals("Assignment")) {
				imageView.setBackgroundResource(R.drawable.assignmentapp);
			}
			if (List1.get(position).toString().equals("Progress Alert")) {
				imageView.setBackgroundResource(R.drawable.progressalertapp);
			}
			if (List1.get(position).toString().equals("Bus Alerts")) {
				imageView.setBackgroundResource(R.drawable.transportalertapp);
			}
			if (List1.get(position).toString().equals("Bus Details")) {
				imageView.setBackgroundResource(R.drawable.transportdetailsapp);
			}
			if (List1.get(position).toString().equals("Photo Gallery")) {
				imageView.setBackgroundResource(R.drawable.imggalleryapp);
			}
			if (List1.get(position).toString().equals("Message from Parent")) {
				imageView.setBackgroundResource(R.drawable.msgfrmparentapp);
			}
			if (List1.get(position).toString().equals("Message To School")) {
				imageView.setBackgroundResource(R.drawable.msgtoschapp);
			}
			if (List1.get(position).toString().equals("Calendar")) {
				imageView.setBackgroundResource(R.drawable.calendar);
			}
			if (List1.get(position).toString().equals("FeeStructure")) {
				imageView.setBackgroundResource(R.drawable.fees_structure);
			}
			if (List1.get(position).toString().equals("Communication Message")) {
				imageView.setBackgroundResource(R.drawable.communicationapp);
			}
			if (List1.get(position).toString().equals("ClassAttendence")) {
				imageView.setBackgroundResource(R.drawable.daily_attendance);
			}
			if (List1.get(position).toString().equals("BusAttendenc")) {
				imageView.setBackgroundResource(R.drawable.transport_attendance);
			}
			if (List1.get(position).toString().equals("ParentBusAttendence")) {
				imageView.setBackgroundResource(R.drawable.transport_attendance);
			}
			// The FeeDue icon depends on client id: 62 gets feebill and any other id gets
			// fees_dues. Syllabus (id 7) and FeePayment (id 48) below switch icons the same way.
			if (List1.get(position).toString().equals("FeeDue")) {
				if(SchId.equals("62")){
					imageView.setBackgroundResource(R.drawable.feebill);
				}else {
					imageView.setBackgroundResource(R.drawable.fees_dues);
				}
			}
			if (List1.get(position).toString().equals("Opinion")) {
				imageView.setBackgroundResource(R.drawable.opinion_poll);
			}
			if (List1.get(position).toString().equals("Syllabus")) {
				if(SchId.equals("7")){
					imageView.setBackgroundResource(R.drawable.monthsyllabus);
				}else {
					imageView.setBackgroundResource(R.drawable.syallbus);
				}
			}
			if (List1.get(position).toString().equals("Exam_Syllabus")) {
				imageView.setBackgroundResource(R.drawable.syllabus_exam);
			}

			// The compressed gallery reuses the normal gallery icon, and AssignmentMark reuses the
			// assignment icon.
			if (List1.get(position).toString().equals("Photo GalleryCompress")) {
				imageView.setBackgroundResource(R.drawable.imggalleryapp);
			}
			if (List1.get(position).toString().equals("AssignmentMark")) {
				imageView.setBackgroundResource(R.drawable.assignmentapp);
			}
			if (List1.get(position).toString().equals("Homework")) {
				imageView.setBackgroundResource(R.drawable.homework1);
			}
			if (List1.get(position).toString().equals("FeePayment")) {
				if(SchId.equalsIgnoreCase("48")){
					imageView.setBackgroundResource(R.drawable.schoolfeepayment);
				}else {
					imageView.setBackgroundResource(R.drawable.onlinefeepayment);
				}
			}
			if (List1.get(position).toString().equals("TransportFeePayment")) {
				imageView.setBackgroundResource(R.drawable.trasportchargespayment);
			}
			if (List1.get(position).toString().equals("FeePaymentNew")) {
				imageView.setBackgroundResource(R.drawable.onlinefeepaymentnew);
			}
			// The view id is set to the grid position, so ids repeat across recycled views.
			imageView.setId(position);

			// On tap, the listener scans click_on_button for the label. A match sets FlagBtn,
			// shows a non-cancelable "Loading..." dialog stored in pd, and starts a new
			// WorkerTask, which is expected to dismiss pd. Labels with no match here are handled
			// by the role checks below.
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					for (int i = 0; i < click_on_button.length; i++) {

						if (List1.get(position).toString().equals(click_on_button[i])) {
							FlagBtn = click_on_button_sub[i];
							pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}
					}


					// Categories "Admin", "School  Admin" (with two spaces) or "Administrator" get
					// the flag "AdminFeeStructure"; every other category gets "FeeStructure". The
					// comparison is exact.
					if (List1.get(position).toString().equals("FeeStructure")) {

						if (category.equals("Admin") || category.equals("School  Admin") || category.equals("Administrator")) {

							FlagBtn = "AdminFeeStructure";
							pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();

						} else {

							FlagBtn = "FeeStructure";
							pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();

						}

					}


					// Faculty get the teacher's Progress Alert screen. Other roles get
					// "ProgressAlertReport", which WorkerTask routes through the child chooser
					// when there are several children.
					if (List1.get(position).toString().equals("Progress Alert")) {
						if (category.equals("Faculty")) {
							FlagBtn = "Progress Alert";
							pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						} else {
							FlagBtn = "ProgressAlertReport";
							pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}
					}
					// For Bus Alerts and Bus Details, Adminid "1" is checked before category. For
					// example, a Faculty user without admin rights tapping Bus Details gets
					// "BusDetail", while a parent gets "BusDetailparent".
					if (List1.get(position).toString().equals("Bus Alerts")) {
						if (Adminid.equals("1")) {
							FlagBtn = "BusAlert";
							pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						} else {
							FlagBtn = "BusAlertParent";
							pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}
					}
					if (List1.get(position).toString().equals("Bus Details")) {
						if (Adminid.equals("1")) {
							FlagBtn = "AdminBusDetail";
							pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						} else if (category.equals("Faculty")) {
							FlagBtn = "BusDetail";
							pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						} else {
							FlagBtn = "BusDetailparent";
							pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
							worker = new WorkerTask();
							worker.execute();
						}
					}
				}
			});
			return imageView;
		}

	}


	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Sets a full-screen, title-less window, loads user data, and wires the exit and logout
		// buttons. It then requests the FCM token and either builds the grid from cached flags
		// (offline) or fetches fresh flags (online).
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView; called afterwards it throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		setContentView(R.layout.indexlayout);
		// sp2 is opened here, before any task uses it. "counterGetCh" defaults to 0 and "btnName"
		// to null.
		sp2 = getSharedPreferences("ParentChild", MODE_PRIVATE);
		counter4GetChild = sp2.getInt("counterGetCh", 0);
		ClickedButtonName = sp2.getString("btnName", null);


		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// Result 200 tells the activity that started this one to finish as well, which matches
		// what onActivityResult does here for its own children.
		exitBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setResult(200);

				finish();
			}
		});
		gridview = (GridView) findViewById(R.id.gridview);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		// Home.sp1 is rebound to the "Login" preferences; loginStatus decides where the user data
		// comes from.
		Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			name = Home.sp1.getString("usrname", null);
			// email is filled from the "mobilenum" key, so email and mobileNum hold the same
			// value.
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			SchId = Home.sp1.getString("SchId", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
			WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			classteacherStatus = Home.sp1.getString("classteacherStatus", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
			schoolname = Home.sp1.getString("sch", null);
			// SchId is read three times. The last read, from the "index" preferences below,
			// decides the value used afterwards.
			SchId = Home.sp1.getString("ClientIdStattus", null);
			Studentid = Home.sp1.getString("Studentid", null);
			Adminid = Home.sp1.getString("Adminid", null);

			// restore client ID, project type and the module statuses saved earlier
			sp = getSharedPreferences("index", MODE_PRIVATE);
			// These "index" keys are written by WorkerTaskgettingVal, so they hold whatever the
			// last online start fetched; on a first offline start they are null.
			SchId = sp.getString("ClientIdStattus", null);
			projectType = sp.getString("PTypeStattus", null);
			SMSStatus = sp.getString("SMSStattus", null);
			NewsStatus = sp.getString("NewsStattus", null);
			alertstatus = sp.getString("alertStattus", null);
			TTstatus = sp.getString("TimeTableStattus", null);
			assignStatus = sp.getString("AssignmentStattus", null);
			progressalert = sp.getString("ProgresAlertStattus", null);
			feeduestatus1 = sp.getString("FeedueStattus", null);
			MessageFromParentStatus = sp.getString("MessageFromParentStattus", null);
			gallerystatus = sp.getString("PhotoGalleryStattus", null);
			BusAlertStattus1 = sp.getString("BusAlertStattus", null);
			BusDetailStattus1 = sp.getString("BusDetail", null);
			MessagetoSchoolStatus = sp.getString("msgtoschool", null);
			CommunicationStatus1 = sp.getString("SMSCommunication", null);
			CalendarStatus1 = sp.getString("Calendar", null);
			feeStructurestatus1 = sp.getString("FeeStructure", null);
			ClassAttendenceStattus1 = sp.getString("ClassAttandance", null);
			BusAttendenceStattus1 = sp.getString("BusAttendance", null);
			ParentBusAttendenceStattus1 = sp.getString("ParentBusAttendence", null);
			OpinionpollStatus1 = sp.getString("Opinionpoll", null);
			SyllabusStatus1 = sp.getString("Syllabus", null);
			CompressImageGalleryStatus = sp.getString("CompressImageGallery", null);
			AssignmentDoneByStudentStatus = sp.getString("AssignmentDoneByStudent", null);
			Imagegallery_compresspath = sp.getString("Imagegallery_compresspath", null);
			System.out.println("Imagegallery_compresspath------" + Imagegallery_compresspath);
			NoticeCircular = sp.getString("NoticeCircular", null);
			Lesson_plan = sp.getString("Lesson_plan", null);
			Librarary = sp.getString("Librarary", null);
			AppliedLeave = sp.getString("AppliedLeave", null);
			Exam_Syllabus = sp.getString("Exam_Syllabus", null);
			Homework = sp.getString("Homework", null);
			SessionIdd = sp.getString("sessionid", null);
			ClassSectionIdd = sp.getString("classsectionid", null);
			ClassIddd = sp.getString("classid", null);
			FeePayment = sp.getString("FeePayment", null);
			TransportFeePayment = sp.getString("TransportFeePayment", null);
			FeePaymentNew = sp.getString("FeePaymentNew", null);
			UrgentInfo = sp.getString("UrgentInfo", null);
			ContactUs = sp.getString("ContactUs", null);
			Profile = sp.getString("Profile", null);

		} else {
			// Without a stored login, the names come from the launching intent's extras (keys
			// firstname, lastname, mobile and usrname). category, SchId and the module flags are
			// not set in this path.
			Bundle userinfo = getIntent().getExtras();
			firstName = userinfo.getString("firstname");
			lastName = userinfo.getString("lastname");
			mobileNum = userinfo.getString("mobile");
			name = userinfo.getString("usrname");
			email = userinfo.getString("mobile");
		}
		// getExtras returns null when the intent carries no extras, hence the check before reading
		// "loginnotification".
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			loginnotifi = extras.getString("loginnotification");
		}

		if ("parent".equals(category)) {
		} else if ("student".equals(category)) {
		}

		// fetch the FCM token and register it with the server
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
			// Runs when the instance-id request completes. On failure it only logs. Otherwise it
			// stores the token in the static token field and sends it to the server with
			// WorkerTaskAndroidUserdetails_FCM.
			@Override
			public void onComplete(@NonNull Task<InstanceIdResult> task) {
				if (!task.isSuccessful()) {
					Log.w(TAG, "getInstanceId failed", task.getException());
					return;
				}
				token = task.getResult().getToken();
				System.out.println("data---" + token);
				new WorkerTaskAndroidUserdetails_FCM().execute(token);

			}


		});
		// Produces a header such as "WELCOME A B" for first name A and last name B; a missing name
		// is printed as "null" by string concatenation.
		String welc = "Welcome";
		String welcome = welc.toUpperCase();
		String good = welcome + " " + firstName + " " + lastName;
		tv1.setText(good);
		tv2.setText(schoolname);

		System.out.println("schoolname=" + schoolname);
		System.out.println("name+Phone=" + name + "/" + email);

		System.out.println("loginStatus SHOW"+loginStatus);
		// ConnectionDetector decides the path. Offline builds ButtonAdapter right away from the
		// cached flags read above. Online defers it to WorkerTaskgettingVal.onPostExecute, which
		// first refreshes and caches the flags.
		cd = new ConnectionDetector(getApplicationContext());
		if (!cd.isConnectingToInternet()) {
			System.out.println("not connected to internet");

			gridview.setAdapter(new ButtonAdapter(this));

		} else {
			System.out.println("WorkerTaskgettingVal call ");
		    workerVal = new WorkerTaskgettingVal();
			workerVal.execute();
		}


		System.out.println("qqqqqqq");
		Lout = (ImageView) findViewById(R.id.imageView2);
		// Asks for confirmation before logging out. OK sends a random number string as the device
		// token, sets logout_status to "false", wipes the "Login" preferences, clears Home's
		// cached credentials and restarts Home in a fresh task.
		Lout.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				AlertDialog.Builder ad = new AlertDialog.Builder(IndexPage.this);
				ad.setMessage(R.string.logouttext);
				ad.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								// replace the registered device token with a random value
								String device_id_str = String.valueOf(Math.random() * 1000.0 + 1.0);

								new WorkerTaskAndroidUserdetails_FCM().execute(device_id_str);

								// Home.splogin must already be initialised by Home before this
								// runs; the logout flag is committed before the login data is
								// removed.
								Ed = Home.splogin.edit();
								Ed.putString("logout_status", "false");
								Ed.commit();

								// Login SHARED PREFRANCE
								SharedPreferences sp = getSharedPreferences(
										"Login", 0);
								Editor ed = sp.edit();
								ed.putString("pwd", null);
								ed.putString("usrname", null);
								ed.putString("sch", null);
								ed.putBoolean("login", false);
								ed.putString("fName", null);
								ed.putString("lName", null);
								ed.putString("mobilenum", null);
								ed.putString("category", null);
								ed.putString("ClassName", null);
								ed.putString("WeekStartDay", null);
								ed.putString("WeekEnd1", null);
								ed.putString("WeekEnd2", null);
								ed.putString("WeekEnd3", null);
								ed.putString("TotalChild", null);
								ed.putString("StudentRollno", null);
								ed.putString("FeedueStattus", null);
								ed.putString("StudentCode", null);
								ed.putString("classteacherStatus", null);
								ed.putInt("counter", 0);
								ed.putString("PassChange", null);
								ed.putString("ClientIdStattus", null);
								ed.putString("SchoolNameStattus", null);
								ed.putString("PTypeStattus", null);
								ed.putString("SMSStattus", null);
								ed.putString("NewsStattus", null);
								ed.putString("TimeTableStattus", null);
								ed.putString("AssignmentStattus", null);
								ed.putString("ProgresAlertStattus", null);
								ed.putString("FeeStattus", null);
								ed.putString("MessageFromParentStattus", null);
								ed.putString("PhotoGalleryStattus", null);
								ed.putString("BusAlertStattus", null);
								ed.putString("BusDetail", null);
								ed.putString("Calendar", null);
								ed.putString("FeeStructure", null);
								ed.putString("ClassAttandance", null);
								ed.putString("BusAttendance", null);
								ed.putString("SMSCommunication", null);
								ed.putString("ParentBusAttendence", null);
								ed.putString("Opinionpoll", null);
								ed.putString("Syllabus", null);
								ed.putString("CompressImageGallery", null);
								ed.putString("AssignmentDoneByStudent", null);
								ed.putString("NoticeCircular", null);
								ed.putString("Lesson_plan", null);
								ed.putString("Librarary", null);
								ed.putString("Exam_Syllabus", null);
								ed.putString("AttendanceInfo", null);
								ed.putString("sessionid", null);
								ed.putString("classsectionid", null);
								ed.putString("classid", null);
								ed.putString("UrgentInfo", null);
								ed.putString("ContactUs", null);
								// Under the SharedPreferences.Editor contract, clear() is applied
								// before the puts on commit, whatever the call order, and
								// putString with null removes a key. After commit the file
								// therefore holds only login=false and counter=0.
								ed.clear();
								ed.commit();
								// Clearing Home's static credentials keeps Home from reusing them
								// after the restart.
								Home.pass1 = null;
								Home.usr1 = null;
								finish();
								Intent ij = new Intent(
										getApplicationContext(),
										com.dortavex.Home.class);
								// NEW_TASK together with CLEAR_TASK removes every activity in the
								// current task, so Back from Home cannot return to this grid.
								ij.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(ij);

							}

						});
				ad.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();

							}
						});

				AlertDialog awd = ad.create();
				awd.show();

			}
		});

	}

	/**
	 * Instance fields declared after onCreate. cd is set in onCreate, worker on each tap, and
	 * workerVal only when online.
	 */
	ConnectionDetector cd;
	WorkerTask worker;
	WorkerTaskgettingVal workerVal;

	/**
	 * Any child that returns 200, whatever its request code, finishes this activity too, so an
	 * exit travels up the chain of screens.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == 200) {
			finish();
		}
	}

	/**
	 * Back behaves like the exit button: it sets result 200 and then finishes.
	 */
	public void onBackPressed() {
		setResult(200);
		finish();
	}

	/**
	 * Records app1sttime=1 in the "splash" preferences, clears the active flag, dismisses any open
	 * progress dialog so it does not outlive the window, cancels mRegisterTask if set, and
	 * unregisters the receiver.
	 */
	protected void onDestroy() {
		// mark in the splash preferences that the app has been started
		Splashscreen.sp = getSharedPreferences("splash", MODE_PRIVATE);
		Editor ed1 = Splashscreen.sp.edit();
		ed1.putInt("app1sttime", 1);
		ed1.commit();
		System.out.println("Splashscreen.AppCount4GCM inside workertast-------------------- =" + appTime);
		active = false;
		// pd is set to null after dismissing so later code does not dismiss a dialog whose window
		// is gone.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}

		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the empty catch lets super.onDestroy still run in that case.
		try {
			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	/**
	 * Static across instances; true between onStart and onStop of a running IndexPage.
	 */
	static boolean active = false;
	/**
	 * Reads the "message" extra, which requires non-null extras, and briefly wakes the device by
	 * acquiring and then immediately releasing WakeLocker.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			System.out.println("Inside BroadcastReceiver");
			String newMessage = intent.getExtras().getString("message");
			System.out.println("Inside BroadcastReceiver newMessage =" + newMessage);

			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());
			System.out.println("Inside BroadcastReceiver WakeLocker.acquire");

			// Releasing wake lock
			WakeLocker.release();
			System.out.println("Inside BroadcastReceiver WakeLocker.release");
		}
	};

	/**
	 * If another IndexPage is already between onStart and onStop, this one finishes itself;
	 * otherwise it claims the flag. onStop and onDestroy release it.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (active) {
			finish();
		} else {
			active = true;
		}
	}

	@Override
	public void onStop() {

		super.onStop();
		active = false;
	}

	/**
	 * Fetches the parent's children through ParentChildDetails, using name as UserId. Each child i
	 * is stored under the keys "SC"+i, "SN"+i, "CN"+i, "SRN"+i and "Studentuserid"+i in sp2; for
	 * example, the first child's roll number is stored at "SRN0". It is started with pd already
	 * shown by the caller, and onPostExecute dismisses that dialog whether or not the call
	 * succeeded.
	 */
	private class WorkerTaskgetChild extends AsyncTask<String, Void, String> {

		int count = 0;

		protected String doInBackground(String... values) {
			SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ParentChildDetails";
			URL = "http://webservice.example/webservice/WebService_TimeTable.asmx";

			// INPUTS parameters

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("UserId", name);
			System.out.println("UserId="+name);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// dotNet=true makes ksoap2 serialize the parameters in the form a .NET ASMX service
			// expects.
			envelope.dotNet = true;

			System.out.println("Before try inside getchild");

			System.out.println("Before try inside getchild");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("Before SOAP_ACTION");
				// A blocking network call, which is why it runs in doInBackground.
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("Before envelope.getResponse");
				// Casting the response, or reading a missing child property, throws into the
				// catch. Because the commit comes only after parsing, sp2 keeps its previous
				// values on any failure.
				SoapObject response = (SoapObject) envelope.getResponse();

				System.out.println("Before");
				count = response.getPropertyCount();
				System.out.println("count"+count);
				if (!(response instanceof SoapObject)) {
					System.out.println("sahkajshk");
				} else {
					System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getChild");
				}

				// The arrays are sized by the number of child elements; a response with zero
				// children writes nothing to sp2.
				StudentCodeParentChild = new String[count];
				StudentName = new String[count];
				ClaName = new String[count];
				StudentRollNoParentChild = new String[count];
				StudentUseridparentChild = new String[count];


				for (int i = 0; i < count; i++) {
					System.out.println("inside map for loop");
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("inside map for loop2");
					StudentCodeParentChild[i] = soapObject
							.getProperty("StudentCode").toString();
					StudentName[i] = soapObject
							.getProperty("StudentName").toString();
					ClaName[i] = soapObject
							.getProperty("ClassName").toString();
					StudentRollNoParentChild[i] = soapObject
							.getProperty("StudentRollNo").toString();
					StudentUseridparentChild[i] = soapObject
							.getProperty("StudentUserId").toString();


				}
				// All children are written through one editor and committed once.
				Editor edit = sp2.edit(); // to put value in shared prefarance

				for (int i = 0; i < count; i++) {
					edit.putString("SC" + i, StudentCodeParentChild[i]);
					edit.putString("SN" + i, StudentName[i]);
					edit.putString("CN" + i, ClaName[i]);
					edit.putString("SRN" + i, StudentRollNoParentChild[i]);
					edit.putString("Studentuserid" + i, StudentUseridparentChild[i]);
				}

				edit.commit(); // commit value in sp2


			} catch (Exception e) {

				System.out.println("Exception=" + e);
			}

			return null;
		}

		/**
		 * pd here is the dialog opened just before execute in WorkerTaskgettingVal.onPostExecute.
		 */
		protected void onPostExecute(String result1) {
			pd.dismiss();
		}
	}


	/**
	 * Turns FlagBtn into a screen. Every if below is checked in turn, and a matching branch starts
	 * its activity with request code 100 (or a browser intent) and dismisses pd. Where TotalChild
	 * parses below 2 the feature screen opens directly. Otherwise the button name is saved as
	 * "btnName" in sp2 and ParentChildPage opens instead; for example, TotalChild "3" on SMS
	 * stores btnName "SMS". TotalChild must be a numeric string for those branches.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {


		/**
		 * pd was shown as non-cancelable, so every path must dismiss it, including branches that
		 * open nothing.
		 */
		protected String doInBackground(String... a) {

			// AppliedLeave, Lesson_plan, Librarary, NoticeCircular, News, UrgentInfo and ContactUs
			// open their screen directly, without the child chooser.
			if (FlagBtn.equals("AppliedLeave")) {
				Intent obj = new Intent(IndexPage.this, AppliedLeaveActivity.class);
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			// Homework opens a screen only for client ids 62, 61 and 38; any other client just
			// closes the dialog.
			if (FlagBtn.equals("Homework")) {
				if (SchId.equals("62") || (SchId.equals("61"))) {
					if (Integer.parseInt(TotalChild) < 2) {
						Intent obj = new Intent(IndexPage.this, HomeWork_Activity.class);
						startActivityForResult(obj, 100);
						pd.dismiss();
					} else {
						Ed = sp2.edit(); // if child is more than 1 the child
						// page will called
						Ed.putString("btnName", "Homework");
						Ed.commit();

						Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(obj, 100);
						pd.dismiss();
					}

				}else if(SchId.equals("38")){

					if (Integer.parseInt(TotalChild) < 2) {
						Intent obj = new Intent(IndexPage.this, HomeWork_Activity.class);
						startActivityForResult(obj, 100);
						pd.dismiss();
					} else {
						Ed = sp2.edit(); // if child is more than 1 the child
						// page will called
						Ed.putString("btnName", "Homework");
						Ed.commit();

						Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
						startActivityForResult(obj, 100);
						pd.dismiss();
					}

				} else {
					pd.dismiss();
				}

			}
			if (FlagBtn.equals("Lesson_plan")) {
				Intent obj = new Intent(IndexPage.this, LessonPlanActivity.class);
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			
			if (FlagBtn.equals("Librarary")) {
				Intent obj = new Intent(IndexPage.this, Library_booksearch.class);
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			if (FlagBtn.equals("SMS")) {
				// TotalChild "0" or "1" opens ShowSMS directly; "2" or more goes to the chooser
				// with btnName "SMS".
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, ShowSMS.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "SMS");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			
			if (FlagBtn.equals("NoticeCircular")) {
				Intent obj = new Intent(IndexPage.this, ShowNoticeCircular.class);
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			
			// Fee payment opens an external browser page rather than an app screen. Client 48 gets
			// the school fee bill for the student's roll number, 62 gets a fee bill for that roll
			// number, and 16 or 64 get the school's site; other clients only close the dialog. The
			// next if follows the closing brace on the same line but is still a separate check.
			if (FlagBtn.equals("FeePayment")) {

				if(SchId.equalsIgnoreCase("48")){

					pd.dismiss();
					String url = "http://203.0.113.10:910/ProgramFiles/OnlineFeePayment/FeeBill.asp?RollNo="+StudentRollno+"&FeeType=SCHOOL&Stutype=PARENT";
					Intent in = new Intent(Intent.ACTION_VIEW);
					in.setData(Uri.parse(url));
					startActivity(in);
				}else  if(SchId.equalsIgnoreCase("62")){

					pd.dismiss();
					String url = "http://school-a.example/ProgramFiles/MemberMaster/FeeBill/FeeBill.asp?RollNo="+StudentRollno+"&Ses=2019-2020&Type=";
					Intent in = new Intent(Intent.ACTION_VIEW);
					in.setData(Uri.parse(url));
					startActivity(in);

				}else if(SchId.equalsIgnoreCase("16")||SchId.equalsIgnoreCase("64")){

					pd.dismiss();
					Uri u = Uri.parse("https://school-b.example/");
					Intent i = new Intent(Intent.ACTION_VIEW, u);
					startActivity(i);
				} else {
					pd.dismiss();
				}

              

			}  if (FlagBtn.equals("TransportFeePayment")) {


				// Transport fees use the same bill page as client 48 but with FeeType TRANSPORT,
				// whatever the client id; StudentRollno is inserted into the query as is.
				pd.dismiss();
				String url = "http://203.0.113.10:910/ProgramFiles/OnlineFeePayment/FeeBill.asp?RollNo="+StudentRollno+"&FeeType=TRANSPORT&Stutype=PARENT";
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse(url));
				startActivity(in);




			}  if (FlagBtn.equals("FeePaymentNew")) {

				// Opens a fixed payment link in the browser; no student data is added to it.
				pd.dismiss();
				Intent offer = new Intent(Intent.ACTION_VIEW);
				offer.setData(Uri.parse("https://eazypay.icicibank.com/eazypayLink?P1=YOUR_EAZYPAY_LINK_ID"));
				startActivity(offer);

			}
			if (FlagBtn.equals("News")) {
				Intent obj = new Intent(IndexPage.this, ShowNews.class);
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			if (FlagBtn.equals("UrgentInfo")) {
				Intent obj = new Intent(IndexPage.this, ShowUrgentInfo.class);
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			if (FlagBtn.equals("ContactUs")) {
				Intent obj = new Intent(IndexPage.this, ContactMapsActivity.class);
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			if (FlagBtn.equals("Profile")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, ProfileActivity.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "Profile");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			// The flag is "TimeTable" without a hyphen, produced by click_on_button_sub from the
			// "Time-Table" label.
			if (FlagBtn.equals("TimeTable")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, ShowTimeTable.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "TimeTable");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			// Message To School uses the same chooser pattern with btnName "MessageToSchool".
			if (FlagBtn.equals("MessageToSchool")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, ShowMsgToSchToParentIndex.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "MessageToSchool");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			// The "Alerts" label reaches this branch as "Alert".
			if (FlagBtn.equals("Alert")) {
				Intent obj = new Intent(IndexPage.this, ShowAlert.class);
				System.out.println("Alert");
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			if (FlagBtn.equals("Message from Parent")) {
				Intent obj = new Intent(IndexPage.this, msgfromparent.class);
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			// Client 70, and any client other than 62, choose between a single-child screen and
			// the chooser based on TotalChild. Client 62 always opens its own fee bill screen,
			// without the chooser.
			if (FlagBtn.equals("FeeDue")) {
                 if(SchId.equals("70")){
					 if (Integer.parseInt(TotalChild) < 2) {
						 Intent obj = new Intent(IndexPage.this, Showfeebill.class);
                         startActivityForResult(obj, 100);
						 pd.dismiss();
					 } else {
						 Ed = sp2.edit(); //if child is more than 1 the child page will called
						 Ed.putString("btnName", "FeeDue");
						 Ed.commit();
						 System.out.println("TotalChild"+TotalChild);
						 Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                         startActivityForResult(obj, 100);
						 pd.dismiss();
					 }

				 }else if(SchId.equals("62")) {
					 Intent obj = new Intent(IndexPage.this, Showfeebilljalandar.class);
					 startActivityForResult(obj, 100);
					 pd.dismiss();
				 }else  {
					 if (Integer.parseInt(TotalChild) < 2) {
						 Intent obj = new Intent(IndexPage.this, Showfeebill_smsproject.class);
                         startActivityForResult(obj, 100);
						 pd.dismiss();
					 } else {
						 Ed = IndexPage.sp2.edit(); //if child is more than 1 the child page will called
						 Ed.putString("btnName", "FeeDue");
						 Ed.commit();
						 System.out.println("TotalChild"+TotalChild);
						 Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                         startActivityForResult(obj, 100);
						 pd.dismiss();
					 }
				 }

			}
			// The chooser key here is "ParentTransport", not the flag name, so ParentChildPage
			// must be keyed on that string.
			if (FlagBtn.equals("ParentBusAttendence")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, Parent_TransportAttendance.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "ParentTransport");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			// The class attendance screen is chosen by client id (48, 17, 9, 92, 62, 61, 38), with
			// Attendance_class for any other id; no TotalChild check is made.
			if (FlagBtn.equals("ClassAttendence")) {
				if (SchId.equals("48")) {
					Intent obj = new Intent(IndexPage.this, DailyAttendance_Bopal.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}else if (SchId.equals("17")) {
					Intent obj = new Intent(IndexPage.this, Attendance_Lps_New_Activity.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
				else  if (SchId.equals("9")) {
					Intent obj = new Intent(IndexPage.this, Faculty_Attendance_LPS.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}else  if (SchId.equals("92")) {
					Intent obj = new Intent(IndexPage.this, Attendence_Bhavans.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}else if (SchId.equals("62")) {
					Intent obj = new Intent(IndexPage.this, DailyAttendanceJalandhar.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}else if (SchId.equals("61")) {
					Intent obj = new Intent(IndexPage.this, DailyAttendanceBVM.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}else if (SchId.equals("38")) {
					Intent obj = new Intent(IndexPage.this, DailyAttendanceUdaipur.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
				else {
					Intent obj = new Intent(IndexPage.this, Attendance_class.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			if (FlagBtn.equals("BusAttendence")) {
				Intent obj = new Intent(IndexPage.this, TransportAttendance.class);
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			if (FlagBtn.equals("FeeStructure")) {

				// FeeStructure follows the chooser pattern. The admin flag "AdminFeeStructure"
				// does not match here.
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, ShowfeeStructure.class);
                    startActivityForResult(obj, 100);

					pd.dismiss();
				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "FeeStructure");
					Ed.commit();

					Intent	obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			// The chooser key for Assignment is "Assignment_prev"; AssignmentMark below uses
			// "Assignment_mark".
			if (FlagBtn.equals("Assignment")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, Assignment_PREVIOUS.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();

				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "Assignment_prev");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			// Parent, Father and Student see marks, with the chooser when there are several
			// children. Any other category opens the teacher screen without checking TotalChild.
			if (FlagBtn.equals("AssignmentMark")) {
				if (category.equals("Parent") || category.equals("Father") || category.equals("Student")) {
					if (Integer.parseInt(TotalChild) < 2) {
						Intent obj = new Intent(IndexPage.this, Assignment.class);
                        startActivityForResult(obj, 100);
						pd.dismiss();
					} else {
						Ed = sp2.edit(); //if child is more than 1 the child page will called
						Ed.putString("btnName", "Assignment_mark");
						Ed.commit();

						Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                        startActivityForResult(obj, 100);
						pd.dismiss();
					}
				} else {

					Intent obj = new Intent(IndexPage.this, Assignment_teacher.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			if (FlagBtn.equals("Progress Alert")) {
				Intent obj = new Intent(IndexPage.this, ShowProgressAlertIndex.class);
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			// Progress alerts for non-faculty use the chooser key "ProgressAlertReport".
			if (FlagBtn.equals("ProgressAlertReport")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, ShowProgAlertForParent.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();

				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "ProgressAlertReport");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			// Admin bus alerts open directly; parents and other non-admins go through
			// BusAlertParent below.
			if (FlagBtn.equals("BusAlert")) {
				Intent obj = new Intent(IndexPage.this, BusAlert.class);
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			if (FlagBtn.equals("BusAlertParent")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, BusAlertForParent.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "BusAlertParent");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			// Ids in the long list open the year view for both gallery flags, id 3 opens the Wings
			// view, and id 48 opens the category view. Any other id opens the year view only for
			// PhotoGallery; PhotoGalleryCompress just closes the dialog.
			if (FlagBtn.equals("PhotoGallery")||FlagBtn.equals("PhotoGalleryCompress")) {

				if(SchId.equals("4")||SchId.equals("20")||
				   SchId.equals("7")||SchId.equals("11")||
				   SchId.equals("17")||SchId.equals("18")||
						  SchId.equals("64")||SchId.equals("12")||
								 SchId.equals("14")||SchId.equals("16")||
									SchId.equals("47")||SchId.equals("60")||
									   SchId.equals("65")||SchId.equals("67")||
										  SchId. equals("63")||SchId. equals("58")||
										 SchId. equals("62")||SchId. equals("46")||
										 SchId. equals("61")||SchId. equals("38")||
										SchId. equals("49")||SchId. equals("70")||
										 SchId. equals("90")||SchId. equals("89")){

					System.out.println("ShowImageGalleryYear clint id-----" + SchId);
					Intent obj1 = new Intent(IndexPage.this, ShowImageGalleryYear.class);
                    startActivityForResult(obj1, 100);
					pd.dismiss();
				}else if((FlagBtn.equals("PhotoGallery")||
				 FlagBtn.equals("PhotoGalleryCompress"))&& SchId.equals("3")){
					Intent obj1 = new Intent(IndexPage.this, ShowImageGalleryWings.class);
					startActivityForResult(obj1, 100);
					pd.dismiss();
				}else if((FlagBtn.equals("PhotoGallery")||
						FlagBtn.equals("PhotoGalleryCompress"))&&SchId.equals("48")||SchId.equals("49")){

					System.out.println("ShowImagecategory clint id-----" + SchId);
					Intent obj1 = new Intent(IndexPage.this, ShowImagecategory.class);
                    startActivityForResult(obj1, 100);
					pd.dismiss();

				}else if (FlagBtn.equals("PhotoGallery")) {

						Intent obj1 = new Intent(IndexPage.this, ShowImageGalleryYear.class);
                        startActivityForResult(obj1, 100);
						pd.dismiss();
				} else {
					pd.dismiss();
				}

			}
			// Faculty bus details open ShowbusDetails directly. Parents use the same screen, but
			// through the chooser when there are several children.
			if (FlagBtn.equals("BusDetail")) {
				Intent obj = new Intent(IndexPage.this, ShowbusDetails.class);
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			if (FlagBtn.equals("BusDetailparent")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, ShowbusDetails.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "BusDetailparent");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}

			// Reached only when Adminid was "1" at tap time.
			if (FlagBtn.equals("AdminBusDetail")) {
				Intent obj = new Intent(IndexPage.this, AdminBusDetail.class);

				startActivityForResult(obj, 100);

				pd.dismiss();
			}

			// Client 60 gets its own message box. Both screens receive projectType as the
			// "PROJType" extra.
			if (FlagBtn.equals("CommunicationMessage")) {
				if (SchId.equals("60")) {
					Intent obj = new Intent(IndexPage.this,
							ShowComunicationMessageBoxBahrain.class);
					obj.putExtra("PROJType", projectType);
					startActivityForResult(obj, 100);

					pd.dismiss();
				} else {
					Intent obj = new Intent(IndexPage.this, ShowComuicationMessageBox.class);
					obj.putExtra("PROJType", projectType);
					startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}

			if (FlagBtn.equals("Calendar")) {
				Intent obj = new Intent(IndexPage.this, ShowCalender.class);
                startActivityForResult(obj, 100);
				pd.dismiss();
			}
			// Client 48 gets ShowOpinionPollNew; every other client gets ShowOpinuionPoll.
			if (FlagBtn.equals("Opinion")) {
				if (SchId.equals("48")) {
					Intent obj = new Intent(IndexPage.this, ShowOpinionPollNew.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				} else {
					Intent obj = new Intent(IndexPage.this, ShowOpinuionPoll.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			// Syllabus routing depends on projectType, which must be non-null here. ".net" opens
			// ShowSyllabus for any client.
			if (FlagBtn.equals("Syllabus") && projectType.equals(".net")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, ShowSyllabus.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "Syllabus");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			// For "asp", clients 20 and 7 both open the month-wise syllabus with chooser key
			// "Syllabus_asp".
			if (FlagBtn.equals("Syllabus") && projectType.equals("asp") && SchId.equals("20")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, ShowSyllabus_ASP_MonthWise.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();

				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "Syllabus_asp");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			if (FlagBtn.equals("Syllabus") && projectType.equals("asp") && SchId.equals("7")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, ShowSyllabus_ASP_MonthWise.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "Syllabus_asp");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			// Exam syllabus has a screen only for asp client 7. Its chooser key is "Syllabus_asp",
			// the same key the month-wise syllabus uses.
			if (FlagBtn.equals("Exam_Syllabus") && projectType.equals("asp") && SchId.equals("7")) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, ExamWise_Syllabus.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "Syllabus_asp");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}
			// asp client 12 opens ShowSyllabus_Grn with chooser key "Syllabus_grn".
			if (FlagBtn.equals("Syllabus") && projectType.equals("asp") && (SchId.equals("12"))) {
				if (Integer.parseInt(TotalChild) < 2) {
					Intent obj = new Intent(IndexPage.this, ShowSyllabus_Grn.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				} else {
					Ed = sp2.edit(); //if child is more than 1 the child page will called
					Ed.putString("btnName", "Syllabus_grn");
					Ed.commit();

					Intent obj = new Intent(IndexPage.this, ParentChildPage.class);
                    startActivityForResult(obj, 100);
					pd.dismiss();
				}
			}

			// The remaining asp syllabus cases have no screen, so only the dialog is closed; for
			// example, Syllabus at asp client 30 or Exam_Syllabus at asp client 20.
			if (projectType.equals("asp") && ((FlagBtn.equals("Syllabus") && !SchId.equals("20") && !SchId.equals("7") && !SchId.equals("12"))
					|| (FlagBtn.equals("Exam_Syllabus") && !SchId.equals("7")))) {
				pd.dismiss();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String a) {

		}
	}

	/**
	 * Calls GetClassDetails with SchId, the text before '@' in name, and category, then keeps
	 * SessionId, ClassId and ClassSectionId per returned entry. A single child's values go to the
	 * "index" preferences (sessionid, classsectionid, classid), which onCreate reads back. With
	 * several children they go to sp2 as "sid"+i, "csid"+i and "cid"+i. It is started from
	 * WorkerTaskgettingVal only for Homework-enabled clients 62, 38 and 61.
	 */
	private class WorkerTaskGetClassDetail extends AsyncTask<String, Void, String> {

		String authenticated = "true";
		String exceptiontext;
		int count = 0;

		protected void onPreExecute() {

		}


		protected String doInBackground(String... values) {
			SOAP_ACTION = "http://tempuri.org/GetClassDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetClassDetails";
			URL = "http://webservice.example/webservice/webservice_timetable.asmx";

			// INPUTS parameters
			String srt[] = name.split("@");
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ClientId", SchId);
			// srt[0] is the text before the first '@'; for example, "u12@abc" sends "u12". A name
			// without '@' is sent whole.
			request.addProperty("UserId", srt[0]);
			request.addProperty("Type", category);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet must be set for the ASMX service; it is set before the output object here,
			// and the order does not matter.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);

				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();

				// count is the number of class entries; each one is a SoapObject with the three id
				// properties.
				count = response.getPropertyCount();
				System.out.println("inside try3=" + count);
				SessionId = new String[count];
				ClassIdd = new String[count];
				ClassSectionId = new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					SessionId[i] = soapObject
							.getProperty("SessionId").toString();
					ClassIdd[i] = soapObject
							.getProperty("ClassId").toString();
					ClassSectionId[i] = soapObject
							.getProperty("ClassSectionId").toString();
					System.out.println("classid-----" + ClassIdd[0]);
				}

				// For a single child only the first entry is kept. If the service returns no
				// entries, SessionId[0] throws, and the catch reports it like a connection
				// failure.
				if (Integer.parseInt(TotalChild) < 2) {// for single
					// child
					sp = getSharedPreferences("index", MODE_PRIVATE);
					Ed = sp.edit();
					Ed.putString("sessionid", SessionId[0]);
					Ed.putString("classsectionid", ClassSectionId[0]);
					Ed.putString("classid", ClassIdd[0]);
					Ed.commit();

				} else {
					// Several children: entry i is assumed to belong to the i-th child stored by
					// WorkerTaskgetChild.
					Editor edit = sp2.edit(); // to put value in shared prefarance
					for (int i = 0; i < count; i++) {

						edit.putString("sid" + i, SessionId[i]);
						edit.putString("csid" + i, ClassSectionId[i]);
						edit.putString("cid" + i, ClassIdd[i]);
					}

					edit.commit(); // commit value in sp2

				}

			} catch (Exception e) {

				// Any failure, whether network or parsing, sets "exception", which onPostExecute
				// turns into the server error dialog.
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();

			}

			return authenticated;
		}

		/**
		 * Dismisses pd, which now refers to whichever dialog was stored last. It then shows the
		 * error dialog on failure; success shows nothing.
		 */
		protected void onPostExecute(String result) {

			System.out.println("progress bar");
			pd.dismiss();


			if (authenticated.equals("exception")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(IndexPage.this);

				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();


			}

		}
	}
	/**
	 * Fetches this school's module flags through DynamicButtonToAppsNew, keyed by the text after
	 * '@' in name. On success it applies them to the fields, caches them in "index", builds the
	 * grid and, when there are several children, starts WorkerTaskgetChild.
	 */
	private class WorkerTaskgettingVal extends AsyncTask<String, Void, String> {

		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		String shortname, pwd, usrname;
		String usernameShortName[] = new String[1];

		/**
		 * Shows the non-cancelable dialog that onPostExecute dismisses before anything else.
		 */
		protected void onPreExecute() {
			pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/DynamicButtonToAppsNew";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "DynamicButtonToAppsNew";
			URL = "http://webservice.example/webservice/webservice_timetable.asmx";

            // INPUTS parameters

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			System.out.println("Inside WorkerTaskgettingVal");
			// The loop repeats the same split. usernameShortName[1] needs at least one '@' in
			// name; for example, "u12@abc" gives ShortName "abc". A name without '@' throws
			// ArrayIndexOutOfBoundsException here, outside the try.
			for (int i = 0; i <= 1; i++) {
				usernameShortName = name.split("@");
			}
			shortname = usernameShortName[1];
			request.addProperty("ShortName", shortname);


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			System.out.println("Before try inside Authentication");
			try {
				System.out.println("inside try");
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);

				// bodyIn is the whole response body. Its property 0 is one string holding all the
				// flags joined by '%', which is kept as authenticated.
				result = (SoapObject) envelope.bodyIn;

				System.out.println("inside try2");
				count = result.getPropertyCount();
				System.out.println("inside try3=" + count);
				String to = result.getProperty(0).toString();
				authenticated = to;


				System.out.println("authenticated" + authenticated);
			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();

			}

			return authenticated;
		}

		protected void onPostExecute(String result) {
			pd.dismiss();
			System.out.println("After pd.dismiss");
			// result is the string returned by doInBackground, either the flag string or
			// "exception".
			if (result != null) {
				System.out.println("if (result != null)");
				// On failure, a server error dialog is shown and nothing is applied, so the grid
				// stays empty on an online start.
				if (authenticated.equals("exception")) {
					System.out.println("Exception in login="
							+ exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(IndexPage.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please contact the school.");
					builder.setCancelable(false)
							.setPositiveButton(
									"Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface di,
															int id) {

											return;
										}
									});
					builder.show();
				} else {

					// Fields are read by fixed position, so the server's field order is the
					// contract: 0 is the client id, 1 the school name, 2 the project type, and the
					// rest are module statuses. Positions 16, 18, 33, 36, 38 to 48 and 52 are not
					// read. The highest index read is 55, so a string with fewer than 56 fields
					// throws ArrayIndexOutOfBoundsException here.
					String array1[] = new String[count];

					for (int i = 0; i <= count; i++) {
						array1 = authenticated.split("%");

					}
					SchId = array1[0];// client Id
					schoolname = array1[1];//School Name
					projectType = array1[2];// Project Type
					SMSStatus = array1[3];
					NewsStatus = array1[4];
					TTstatus = array1[5];// Time Table status
					alertstatus = array1[6];// Alert
					assignStatus = array1[7];// Assign status
					// Progress Alert
					progressalert = array1[8];
					libraryStatus = array1[9];
					MessagetoSchoolStatus = array1[10];
					feeduestatus1 = array1[11];
					MessageFromParentStatus = array1[12];
					gallerystatus = array1[13];
					BusAlertStattus1 = array1[14];
					BusDetailStattus1 = array1[15];

					CommunicationStatus1 = array1[17];
					CalendarStatus1 = array1[19];
					SyllabusStatus1 = array1[20];
					OpinionpollStatus1 = array1[21];
					ClassAttendenceStattus1 = array1[22];
					BusAttendenceStattus1 = array1[23];
					feeStructurestatus1 = array1[24];
					System.out.println("FeePayment--1-"+array1[11]);
					ParentBusAttendenceStattus1 = array1[25];
					CompressImageGalleryStatus = array1[26];
					AssignmentDoneByStudentStatus = array1[27];
					Imagegallery_compresspath = array1[28];
					System.out.println("data---" + array1[28]);
					NoticeCircular = array1[29];
					AppliedLeave = array1[30];
					Lesson_plan = array1[31];
					Librarary = array1[32];
					Exam_Syllabus = array1[35];
					Homework = array1[37];
					System.out.println("data---hh--" + array1[37]);
					FeePayment = array1[49];
					System.out.println("FeePayment--1-"+array1[49]);
					TransportFeePayment = array1[50];
					FeePaymentNew = array1[55];
					System.out.println("FeePayment--1-"+array1[55]);
					UrgentInfo = array1[51];
					ContactUs = array1[34];
					// Faculty read their Profile status from position 53; every other category
					// reads position 54. category must be non-null here.
					if(category.equalsIgnoreCase("Faculty"))
						Profile = array1[53];
					else
						Profile = array1[54];


					// Class details are fetched only for Homework at clients 62, 38 and 61, the
					// same ids for which WorkerTask opens HomeWork_Activity.
					if((Homework.equals("2")||Homework.equals("1"))&&(SchId.equals("62")||SchId.equals("38")||SchId.equals("61"))) {
						new WorkerTaskGetClassDetail().execute();
					}
                     System.out.println("Exam_Syllabus=="+Exam_Syllabus);
					// Client 17 faculty never get the Assignment button: "0" fails getCount's
					// "1"/"2" test, and this "0" is also what gets cached below.
					if (SchId.equals("17") && category.equalsIgnoreCase("Faculty")) {

						assignStatus = "0";
					}
					/*
					 * Login sccessful created the shared preferance for
					 * client ID , project type and all the subject
					 */
					sp = getSharedPreferences("index", MODE_PRIVATE);
					// These keys are the same ones onCreate reads on the next start, so an offline
					// launch shows the grid last fetched. Renaming a key on only one side loses
					// that value.
					Ed = sp.edit();

					Ed.putString("ClientIdStattus", SchId);
					System.out.println("SchIddddddddddddddddddddddddddddddddd"+SchId);

					Ed.putString("SchoolNameStattus", schoolname);
					Ed.putString("PTypeStattus", projectType);
					Ed.putString("SMSStattus", SMSStatus);
					Ed.putString("NewsStattus", NewsStatus);
					Ed.putString("TimeTableStattus", TTstatus);
					Ed.putString("alertStattus", alertstatus);// for Alert
					Ed.putString("AssignmentStattus", assignStatus);
					Ed.putString("ProgresAlertStattus", progressalert);
					Ed.putString("msgtoschool", MessagetoSchoolStatus);
					Ed.putString("FeedueStattus", feeduestatus1);
					Ed.putString("MessageFromParentStattus",
							MessageFromParentStatus);
					Ed.putString("PhotoGalleryStattus", gallerystatus);
					Ed.putString("BusAlertStattus", BusAlertStattus1);
					Ed.putString("BusDetail", BusDetailStattus1);
					Ed.putString("SMSCommunication", CommunicationStatus1);
					Ed.putString("Calendar", CalendarStatus1);

					Ed.putString("FeeStructure", feeStructurestatus1);
					Ed.putString("ClassAttandance", ClassAttendenceStattus1);
					Ed.putString("BusAttendance", BusAttendenceStattus1);
					Ed.putString("ParentBusAttendence",
							ParentBusAttendenceStattus1);
					Ed.putString("Opinionpoll", OpinionpollStatus1);
					Ed.putString("Syllabus", SyllabusStatus1);
					Ed.putString("CompressImageGallery", CompressImageGalleryStatus);
					Ed.putString("AssignmentDoneByStudent", AssignmentDoneByStudentStatus);
					Ed.putString("Imagegallery_compresspath", Imagegallery_compresspath);
					Ed.putString("NoticeCircular", NoticeCircular);
					Ed.putString("Lesson_plan", Lesson_plan);
					Ed.putString("Librarary", Librarary);
					Ed.putString("AppliedLeave", AppliedLeave);
					Ed.putString("Exam_Syllabus", Exam_Syllabus);
					Ed.putString("Homework", Homework);
					Ed.putString("FeePayment", FeePayment);
					Ed.putString("TransportFeePayment", TransportFeePayment);
					Ed.putString("FeePaymentNew", FeePaymentNew);
					Ed.putString("UrgentInfo", UrgentInfo);
					Ed.putString("ContactUs", ContactUs);
					Ed.putString("Profile", Profile);
					Ed.commit();
					// The adapter is created only after every status field is assigned, because
					// ButtonAdapter copies the fields at construction.
					gridview.setAdapter(new ButtonAdapter(IndexPage.this));

					// Replaces the school name shown in onCreate with the one from the server.
					tv2.setText(" " + schoolname);

					String namp2 = sp2.getString("SRN0", null); // child roll no
					// got from
					// shared
					// perferance
					System.out.println("inside counter4GetChild");

					// TotalChild "2" or more starts WorkerTaskgetChild with a fresh dialog; "1"
					// does not. TotalChild must parse as an integer.
					if (Integer.parseInt(TotalChild) > 1) {
						pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true, false);
						wpc = new WorkerTaskgetChild();
						wpc.execute();
						System.out.println("inside--------------");
					}

					System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
					System.out.println("counter4GetChild=" + counter4GetChild);

					// Writes counter4GetChild back to "counterGetCh" unchanged.
					Ed = sp2.edit();
					Ed.putInt("counterGetCh", counter4GetChild);
					Ed.commit();

				}
			}
		}
	}

	/**
	 * Sends UserId, MobileNo, the given device token and StudentCode to AndroidUserdetails_FCM.
	 * onCreate calls it with the real FCM token and logout calls it with a random number string.
	 * The reply is stored in authenticated, but onPostExecute does nothing with it, so the user
	 * sees no outcome either way.
	 */
	public class WorkerTaskAndroidUserdetails_FCM extends AsyncTask<String, Void, String> {

		String authenticated = "true";
		String exceptiontext;
		int count = 0;

		@Override
		protected String doInBackground(String... aregid) {

			SOAP_ACTION = "http://tempuri.org/AndroidUserdetails_FCM";

			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AndroidUserdetails_FCM";
			URL = "http://webservice.example/webservice/webservice_ios.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("UserId", name);
			request.addProperty("MobileNo", mobileNum);
			// aregid[0] must be supplied; execute() without an argument throws here.
			request.addProperty("DeviceToken", aregid[0]);
			request.addProperty("Commmem_id", StudentCode);


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			System.out.println("Before try inside Authentication");
			try {
				System.out.println("inside try");
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// result is the activity's shared field, also written by WorkerTaskgettingVal.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("inside try2");

				count = result.getPropertyCount();
				System.out.println("inside try3=" + count);
				String to = result.getProperty(0).toString();
				authenticated = to;


				System.out.println("authenticated" + authenticated);
			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();

			}


			// Returns the first response property as text, or "exception" on any failure.
			return authenticated;
		}

		@Override
		protected void onPreExecute() {
		}


		@Override
		protected void onPostExecute(String result) {

		}

	}
}
