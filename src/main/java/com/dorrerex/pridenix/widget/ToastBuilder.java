/*
 * Shows a short, centred toast whose view is a TextView with the given drawable above the text.
 */
package com.dorrerex.pridenix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/** Toasts with an image above their text. */
public class ToastBuilder {
	private Context context;

	private ToastBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Each call returns a new builder bound to the given context.
	 */
	public static ToastBuilder getIntance(Context context) {
		return new ToastBuilder(context);
	}

	public void showToast2Img(String text, Drawable img) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
		// makeText only supplies the Toast; setView replaces its default view with the
		// image-and-text view.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
