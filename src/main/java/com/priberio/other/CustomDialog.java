/*
 * Holds one static activity and one static dialog, so at most one message box is open at a time.
 * Building a new instance points later static calls at the new page.
 */
package com.priberio.other;

import android.app.Activity;
import android.app.AlertDialog;

import com.priberio.api.Language;

/**
 * One message dialog at a time over the payment page built last.
 */
public class CustomDialog {
	private static Activity activity;
	private static AlertDialog dialog;

	/** A new page: the last page's dialog went with its window. */
	public CustomDialog(Activity activity) {
		CustomDialog.activity = activity;
		dialog = null;
	}

	/**
	 * Closes any open dialog before showing the new one. The button label needs Language.language
	 * loaded, and the button only dismisses.
	 */
	public static void DialogWithBtn(String message) {
		closeDialog();
		dialog = new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(Language.language.get("ButtonYES"), null).create();
		dialog.show();
	}

	public static void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
