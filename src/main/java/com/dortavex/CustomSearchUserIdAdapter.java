/*
 * Shows each search result as name, user id and email stacked above one another, with a tick box.
 * Ticks are tracked by user id, not by row position, so a rebuilt row shows the right state.
 */
package com.dortavex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results with a tick box each; the user ids of the ticked rows are kept in
 * selectedStrings, which SearchUserId hands back to the compose screen.
 */
public class CustomSearchUserIdAdapter extends ArrayAdapter<String> {

	/**
	 * These are parallel lists read at the same position. Only name is given to the base adapter,
	 * so its size sets the row count, and the other two must be at least as long.
	 */
	private final List<String> name, userid, email;
	ArrayList<String> selectedStrings = new ArrayList<String>();

	public CustomSearchUserIdAdapter(Context context, List<String> name,
			List<String> userid, List<String> email) {
		super(context, R.layout.search_userid_row, name);
		this.name = name;
		this.userid = userid;
		this.email = email;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = LayoutInflater.from(getContext()).inflate(R.layout.search_userid_row, parent, false);
		CheckBox select = (CheckBox) rowView.findViewById(R.id.search_userid_select);
		TextView detail = (TextView) rowView.findViewById(R.id.search_userid_detail);

		final String id = userid.get(position);
		detail.setText(name.get(position) + "\n" + id + "\n" + email.get(position));
		select.setChecked(selectedStrings.contains(id));
		select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The check keeps each id only once even if it is ticked again, so the remove
					// below clears it fully.
					if (!selectedStrings.contains(id)) {
						selectedStrings.add(id);
					}
				} else {
					selectedStrings.remove(id);
				}
			}
		});
		return rowView;
	}
}
