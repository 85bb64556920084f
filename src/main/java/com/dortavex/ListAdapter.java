package com.dortavex;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One text row per string (a message's subject, date and sender joined by the caller). The item
 * id of a row is its position.
 */
public class ListAdapter extends ArrayAdapter<String> {

	public ListAdapter(Context context, List<String> data) {
		super(context, R.layout.list_adapter_row, R.id.list_adapter_text, data);
	}
}
