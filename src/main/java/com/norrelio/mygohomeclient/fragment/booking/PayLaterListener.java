/*
 * Pay-later handler that asks for confirmation in a NotificationDialog whose message is formatted
 * with the activity's endTime. Confirming hands off to PayLaterNotReserveListener. The cancel
 * button gets a null listener, and both buttons have dismissOnClick set to true.
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.bookingLong.BookingLongActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.PayLaterNotReserveListener;
import com.norrelio.mygohomeclient.dialog.NotificationDialog;

final class PayLaterListener implements View.OnClickListener
{
	final BookingLongInfoFragment fragment;

	PayLaterListener(BookingLongInfoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		BookingLongActivity activity = this.fragment.activity;

		NotificationDialog notificationDialog = NotificationDialog.newInstance();
		notificationDialog.setTitle(activity.getString(R.string.booking_long_s51));
		notificationDialog.setMessage(activity.getString(R.string.booking_long_s52,
			activity.endTime));
		notificationDialog.setConfirmButton(activity.getString(R.string.confirm), new PayLaterNotReserveListener(activity)).dismissOnClick = true;
		notificationDialog.setCancelButton(activity.getString(R.string.cancel), null).dismissOnClick = true;

		// Added through the platform FragmentManager with commitAllowingStateLoss, so no exception
		// is thrown after state is saved, though the dialog may then never appear.
		activity.getFragmentManager().beginTransaction().add(notificationDialog, NotificationDialog.class.getSimpleName())
			.commitAllowingStateLoss();
	}
}
