/*
 * Cancel handler for the fast-doc confirm dialog; it advances the booking flow through the
 * activity's tick() without changing any preference.
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.view.View;

final class NextStepListener implements View.OnClickListener
{
	final BookingLongFastDocFragment fragment;

	NextStepListener(BookingLongFastDocFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		this.fragment.activity.tick();
	}
}
