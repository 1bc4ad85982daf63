package com.dradatro.hzb.yunyingplay;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Lists the player popup's items as plain text rows. */
public class PopupWindowAdapter<T> extends ArrayAdapter<T> {
	public PopupWindowAdapter(Context context, List<T> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
