/*
 * Short introductory step of the long-booking flow whose next-step button opens a confirm dialog
 * before moving on. The dialog's accept button uses ConfirmListener, which also sets the
 * skip-fast-doc preference. Its cancel listener is NextStepListener. Both end by calling the
 * activity's tick(), so either choice advances the flow. The activity field is package-private so
 * those listeners can reach it.
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.bookingLong.BookingLongActivity;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;

public final class BookingLongFastDocFragment extends Fragment implements View.OnClickListener
{
	BookingLongActivity activity;
	private TextView nextStepButton;

	public static BookingLongFastDocFragment newInstance()
	{
		return new BookingLongFastDocFragment();
	}

	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
		this.activity = (BookingLongActivity) context;
		this.activity.trackScreen(getClass().getSimpleName());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.layout_booking_long_fast_doc, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		TextView titleTextView = (TextView) view.findViewById(R.id.textViewIntroduceTitle);
		titleTextView.setText(R.string.booking_long_s82);
		this.nextStepButton = (TextView) view.findViewById(R.id.textViewNextStep);
		this.nextStepButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.textViewNextStep:
				ConfirmDialog confirmDialog = ConfirmDialog.newInstance();
				// The chained setters return an object whose cancelListener field is assigned
				// last, which wires the cancel path to NextStepListener.
				confirmDialog.setTitleRes(R.string.booking_long_s87)
					.setAcceptText(R.string.booking_long_s88, new ConfirmListener(this))
					.setCancelText(R.string.booking_long_s89)
					.cancelListener = new NextStepListener(this);
				// Uses the activity's platform FragmentManager. commitAllowingStateLoss avoids an
				// exception if the activity's state has already been saved, at the cost that the
				// dialog may be lost.
				this.activity.getFragmentManager().beginTransaction().add(confirmDialog, ConfirmDialog.class.getSimpleName())
					.commitAllowingStateLoss();
				break;
		}
	}
}
