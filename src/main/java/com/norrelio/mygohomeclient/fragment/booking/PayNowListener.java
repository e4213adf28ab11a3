/*
 * Pay-now handler: it disables the button so repeated taps cannot send duplicate requests, then
 * asynchronously requests an e-safe number for the pre-order's UUID. EsafeNumberCallback enables
 * the button again.
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.view.View;

import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;

final class PayNowListener implements View.OnClickListener
{
	final BookingLongInfoFragment fragment;

	PayNowListener(BookingLongInfoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		this.fragment.payNowButton.setEnabled(false);

		OrderApiAdapter.getEsafeNumber(this.fragment.activity.preOrderResponse.getResult().getOrderUuid(),
			2)
			.enqueue(new EsafeNumberCallback(this.fragment,
				this.fragment.activity));
	}
}
