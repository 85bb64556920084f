package com.dortavex;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

/**
 * Shows the topic text (HTML) of the exam syllabus ExamWise_Syllabus opens, given as the
 * "Data_DWA" extra.
 */
public class ExamSyllabus_DataDwa extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exam_syllabus_data_dwa);
		TextView data = (TextView) findViewById(R.id.data_dwa);
		data.setText(Html.fromHtml(getIntent().getStringExtra("Data_DWA")));
	}
}
