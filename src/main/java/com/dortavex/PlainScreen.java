package com.dortavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The screen of a tile whose content comes from no call in this code: the header, exit and logout
 * icons of the other screens, the tile's title, and the child or class the screen was opened for
 * (the extras a caller gives, else the sign-in prefs). A screen that keeps rows on the device
 * lists them through rows().
 */
public abstract class PlainScreen extends Activity {

	String title;
	String firstName, lastName, schoolname, ClassName, TotalChild;
	Boolean loginStatus;
	Bundle extras;
	ImageView exitBtn, Lout;
	TextView tv1, tv2, head, head1;
	ListView list;
	Button btn;
	public static SharedPreferences.Editor Ed;

	public PlainScreen(String title) {
		this.title = title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.plainscreenlayout);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		head1 = (TextView) findViewById(R.id.head1);
		list = (ListView) findViewById(R.id.mylist);
		btn = (Button) findViewById(R.id.plain_btn);

		Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			schoolname = Home.sp1.getString("sch", null);
			ClassName = Home.sp1.getString("ClassName", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
		}
		extras = getIntent().getExtras();

		tv1.setText("Welcome".toUpperCase() + " " + firstName + " " + lastName);
		tv2.setText(schoolname);
		head.setText(title);

		// the child or class given by the caller: PCP gives STDName/STDclass/STDrollno, the
		// gallery year screen Session/Wing; a one-child login gives none, so its class is shown
		String given = "";
		if (extras != null) {
			for (String key : new String[] { "STDName", "STDclass", "STDrollno", "Session", "Wing" }) {
				String value = extras.getString(key);
				if (value != null)
					given = given.length() == 0 ? value : given + " / " + value;
			}
		}
		if (given.length() == 0 && ClassName != null)
			given = ClassName;
		head1.setText(given);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Integer.parseInt(TotalChild) < 2) {
					finish();
				} else {
					setResult(100);
					finish();
				}
			}
		});

		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder b = new AlertDialog.Builder(PlainScreen.this);
				b.setMessage(R.string.logouttext);
				b.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						new IndexPage().new WorkerTaskAndroidUserdetails_FCM().execute(String.valueOf(Math.random() * 1000 + 1));

						Ed = Home.splogin.edit();
						Ed.putString("logout_status", "false");
						Ed.commit();

						setResult(200);
						SharedPreferences.Editor editor = getSharedPreferences("Login", MODE_PRIVATE).edit();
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
						editor.putString("TotalChild", null);
						editor.putString("StudentRollno", null);
						editor.putString("StudentCode", null);
						editor.clear();
						editor.commit();

						Home.usr1 = null;
						Home.pass1 = null;

						finish();
						Intent intent = new Intent(getApplicationContext(), Home.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				b.create().show();
			}
		});

		ArrayList<HashMap<String, String>> rows = rows();
		if (rows != null) {
			System.out.println("rows=" + rows.size());
			list.setAdapter(new SimpleAdapter(this, rows, R.layout.mylistrow,
					new String[] { "train", "from" }, new int[] { R.id.column1, R.id.column2 }));
		}
	}

	/**
	 * The value the screen is opened for, as the other screens take it: from the sign-in prefs
	 * for a login with one child, from the chosen child's extra otherwise.
	 */
	String own(String extra, String pref) {
		if (Integer.parseInt(TotalChild) < 2 || extras == null)
			return Home.sp1.getString(pref, null);
		return extras.getString(extra);
	}

	/** Rows ("train", "from") kept on the device for this screen; null when it keeps none. */
	ArrayList<HashMap<String, String>> rows() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
