/*
 * A dialog with six buttons inflated from a layout, where each button runs its optional listener
 * and then closes the dialog. Callers set the public listener fields and the third button's label
 * before showing, because onCreateDialog reads them once, when it builds the view. The sixth
 * listener belongs to the button with id buttonCancel.
 */
package com.norrelio.mygohomelandlord.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.norrelio.live.customer.R;

public final class SixButtonDialog extends DialogFragment {
	/**
	 * Only the third button's label is set from code; the rest keep their layout text. It is
	 * applied unconditionally, so a null value leaves that button with empty text.
	 */
	public String thirdButtonText;

	/**
	 * A null listener makes its button only dismiss the dialog.
	 */
	public View.OnClickListener firstListener = null;
	public View.OnClickListener secondListener = null;
	public View.OnClickListener thirdListener = null;
	public View.OnClickListener fourthListener = null;
	public View.OnClickListener fifthListener = null;
	public View.OnClickListener sixthListener = null;

	/**
	 * Returns a plain instance with no arguments bundle, so all settings go through the public
	 * fields.
	 */
	public static SixButtonDialog newInstance() {
		return new SixButtonDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_six_button, null);
		Button buttonFirst = (Button) view.findViewById(R.id.buttonFirst);
		Button buttonSecond = (Button) view.findViewById(R.id.buttonSecond);
		Button buttonThird = (Button) view.findViewById(R.id.buttonThird);
		Button buttonFourth = (Button) view.findViewById(R.id.buttonFourth);
		Button buttonFifth = (Button) view.findViewById(R.id.buttonFifth);
		// The sixth listener, not a fixed cancel action, runs when this button is pressed.
		Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);

		// Applied before the listeners are attached; the other five buttons are not relabelled
		// here.
		buttonThird.setText(thirdButtonText);

		buttonFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (firstListener != null) {
					firstListener.onClick(v);
				}
				// Each handler calls its listener first and then dismisses, so the callback runs
				// while the dialog is still open.
				SixButtonDialog.this.dismiss();
			}
		});

		buttonSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (secondListener != null) {
					secondListener.onClick(v);
				}
				SixButtonDialog.this.dismiss();
			}
		});

		buttonThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (thirdListener != null) {
					thirdListener.onClick(v);
				}
				SixButtonDialog.this.dismiss();
			}
		});

		buttonFourth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fourthListener != null) {
					fourthListener.onClick(v);
				}
				SixButtonDialog.this.dismiss();
			}
		});

		buttonFifth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fifthListener != null) {
					fifthListener.onClick(v);
				}
				SixButtonDialog.this.dismiss();
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sixthListener != null) {
					sixthListener.onClick(v);
				}
				SixButtonDialog.this.dismiss();
			}
		});

		builder.setView(view);
		return builder.create();
	}
}
