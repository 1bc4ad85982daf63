package com.dradatro.hzb.yunyingplay;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Stand-in for the player module's popup list adapter. */
public class PopupWindowAdapter<T> extends ArrayAdapter<T> {
	public PopupWindowAdapter(Context context, List<T> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
