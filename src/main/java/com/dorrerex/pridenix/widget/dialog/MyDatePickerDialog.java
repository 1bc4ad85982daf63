/*
 * A date picker dialog that passes every argument unchanged to DatePickerDialog, where monthOfYear
 * is zero-based.
 */
package com.dorrerex.pridenix.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 生日选择对话框
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
