/*
 * Accept handler for the fast-doc confirm dialog: it sets the skip-fast-book-doc preference to
 * true, then advances the booking flow through the activity's tick().
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.view.View;

import com.norrelio.mygohomeclient.data.UserPrefs;

final class ConfirmListener implements View.OnClickListener
{
	final BookingLongFastDocFragment fragment;

	ConfirmListener(BookingLongFastDocFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		UserPrefs.setSkipFastBookDoc(true);
		this.fragment.activity.tick();
	}
}
