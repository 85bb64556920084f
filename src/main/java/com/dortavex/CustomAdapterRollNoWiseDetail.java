/*
 * Lists found students as rows of name, roll number, father, class and mobile, each with a tick
 * box. A tick on a row is written straight into that row's Model, so the selection lives in the
 * models, not the views, and survives rows being rebuilt.
 */
package com.dortavex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The students found by roll number, each with a tick box. The list is kept in the static
 * modelArrayList, which MessageByRollNo reads to collect the ticked students.
 */
public class CustomAdapterRollNoWiseDetail extends BaseAdapter {

	private Context context;
	/**
	 * Static, so each new adapter replaces the list that every other reader of this field sees.
	 */
	public static ArrayList<Model> modelArrayList;

	public CustomAdapterRollNoWiseDetail(Context context, ArrayList<Model> modelArrayList) {
		this.context = context;
		CustomAdapterRollNoWiseDetail.modelArrayList = modelArrayList;
	}

	@Override
	public int getCount() {
		return modelArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return modelArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = LayoutInflater.from(context).inflate(R.layout.rollno_wise_detail_row, parent, false);
		CheckBox select = (CheckBox) rowView.findViewById(R.id.rollno_select);
		TextView detail = (TextView) rowView.findViewById(R.id.rollno_detail);

		final Model model = modelArrayList.get(position);
		detail.setText(model.getStudentFullName() + " (Roll No. " + model.getRollNo() + ")"
				+ "\nFather: " + model.getFather()
				+ "\nClass: " + model.getFullClass()
				+ "\nMobile: " + model.getMobile());
		// The saved state is set before the listener is attached, so restoring it does not call
		// back into the model.
		select.setChecked(model.getSelected());
		select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				model.setSelected(isChecked);
			}
		});
		return rowView;
	}
}
