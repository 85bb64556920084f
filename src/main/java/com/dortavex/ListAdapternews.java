package com.dortavex;

import android.content.Context;

import java.util.List;

/**
 * The news, circular and urgent-info lists: the same one-text rows as ListAdapter. Callers use
 * the item id as the index into their parallel arrays, and it is the row's position.
 */
public class ListAdapternews extends ListAdapter {

	public ListAdapternews(Context context, List<String> data) {
		super(context, data);
	}
}
