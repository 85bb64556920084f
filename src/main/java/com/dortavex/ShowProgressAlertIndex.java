/*
 * Loads the teacher's class sections from the FacultyClass SOAP call in WorkerTaskClass and lists
 * their names. Tapping a name opens ProgressMessage with that section's id and name, and the
 * button opens ShowProgAlertForFaculty. Both are started with request code 100, so PlainScreen's
 * onActivityResult can pass a logout result (200) back up the chain.
 */
package com.dortavex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The class teacher's "Progress Alert" tile: picks one of the teacher's class sections and opens
 * ProgressMessage for it; the button opens the alerts sent so far.
 */
public class ShowProgressAlertIndex extends PlainScreen {

	/**
	 * These are assigned in doInBackground just before the request is built.
	 */
	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	String StudentCode;
	String[] class_name, class_id;
	ProgressDialog pd;
	ConnectionDetector cd;

	public ShowProgressAlertIndex() {
		super("Progress Alert");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The signed-in member's code is sent as MemberId to pick that teacher's sections.
		StudentCode = Home.sp1.getString("StudentCode", null);

		btn.setText("Sent Alerts");
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ShowProgressAlertIndex.this, ShowProgAlertForFaculty.class), 100);
			}
		});

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShowProgressAlertIndex.this, ProgressMessage.class);
				intent.putExtra("PageFlag", "Section");
				// class_id and class_name are parallel arrays, and the adapter lists class_name in
				// order. A list position therefore indexes the same section in both arrays.
				intent.putExtra("STUid", class_id[position]);
				intent.putExtra("STUname", class_name[position]);
				intent.putExtra("STDClass", class_name[position]);
				startActivityForResult(intent, 100);
			}
		});

		cd = new ConnectionDetector(getApplicationContext());
		// Without a connection, only a toast is shown and the list stays empty; the screen stays
		// open.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		} else {
			new WorkerTaskClass().execute();
		}
	}

	/** The teacher's class sections, as the attendance screens fetch them. */
	private class WorkerTaskClass extends AsyncTask<String, Void, String> {

		/**
		 * authenticated stays "true" unless the call throws, and onPostExecute branches on it.
		 */
		String authenticated = "true", exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {
			// The dialog is not cancelable, so the screen waits until onPostExecute dismisses it.
			pd = ProgressDialog.show(ShowProgressAlertIndex.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/FacultyClass";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "FacultyClass";
			URL = "http://webservice.school.example/webservice/webservice_Timetable.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("MemberId", StudentCode);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				// Each child property of the reply is one section object, carrying ClassName and
				// ClassSectionId.
				count = response.getPropertyCount();
				class_name = new String[count];
				class_id = new String[count];
				for (int i = 0; i < count; i++) {
					SoapObject soapObject = (SoapObject) response.getProperty(i);
					class_name[i] = soapObject.getProperty("ClassName").toString();
					class_id[i] = soapObject.getProperty("ClassSectionId").toString();
				}
			} catch (Exception e) {
				// Any failure in the call or the parsing ends up here and leads to the error
				// dialog.
				authenticated = "exception";
				exceptiontext = "Exeption in ShowProgressAlertIndex " + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowProgressAlertIndex.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Pressing Ok closes this screen, because nothing can be listed without
						// the sections.
						finish();
					}
				});
				builder.show();
			} else if (class_name[0].equalsIgnoreCase("BLANK")) {
				Toast.makeText(ShowProgressAlertIndex.this, "Class not defined", Toast.LENGTH_SHORT).show();
			} else {
				list.setAdapter(new ArrayAdapter<String>(ShowProgressAlertIndex.this,
						android.R.layout.simple_list_item_1, class_name));
			}
		}
	}
}
