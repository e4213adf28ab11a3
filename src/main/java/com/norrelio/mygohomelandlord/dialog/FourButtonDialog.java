/*
 * A dialog with four buttons inflated from a layout, where each button runs its optional listener
 * and then closes the dialog. Callers assign the public listener fields and the second button's
 * label before the dialog is shown, because onCreateDialog reads them only once, when it builds
 * the view. Nothing here is saved in the bundle, so the values live only on this instance.
 */
package com.norrelio.mygohomelandlord.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.norrelio.live.customer.R;

public class FourButtonDialog extends DialogFragment {
	/**
	 * Only the second button's label is set from code; the others keep their layout text. It is
	 * applied unconditionally, so leaving it null replaces the layout label with empty text.
	 */
	public String secondButtonText;

	/**
	 * Each listener may stay null; the matching button then only dismisses the dialog.
	 */
	public View.OnClickListener firstListener = null;
	public View.OnClickListener secondListener = null;
	public View.OnClickListener thirdListener = null;
	public View.OnClickListener fourthListener = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_four_button, null);
		Button buttonFirst = (Button) view.findViewById(R.id.buttonFirst);
		Button buttonSecond = (Button) view.findViewById(R.id.buttonSecond);
		Button buttonThird = (Button) view.findViewById(R.id.buttonThird);
		// The fourth listener is wired to this button, with id buttonCancel.
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);

		buttonSecond.setText(secondButtonText);

		buttonFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (firstListener != null) {
					firstListener.onClick(v);
				}
				// The callback runs before the dialog closes, and the dialog closes even when no
				// listener is set.
				FourButtonDialog.this.dismiss();
			}
		});

		buttonSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (secondListener != null) {
					secondListener.onClick(v);
				}
				FourButtonDialog.this.dismiss();
			}
		});

		buttonThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (thirdListener != null) {
					thirdListener.onClick(v);
				}
				FourButtonDialog.this.dismiss();
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fourthListener != null) {
					fourthListener.onClick(v);
				}
				FourButtonDialog.this.dismiss();
			}
		});

		builder.setView(view);
		return builder.create();
	}
}
