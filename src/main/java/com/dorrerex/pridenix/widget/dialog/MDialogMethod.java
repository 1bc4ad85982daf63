/*
 * Callback pair that DialogBuilder calls with its dialog on confirm and cancel clicks.
 */
package com.dorrerex.pridenix.widget.dialog;

import android.app.AlertDialog;

public interface MDialogMethod {

	public void dialogOk(AlertDialog dialog);

	public void dialogCancel(AlertDialog dialog);
	
}
