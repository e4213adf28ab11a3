/*
 * Handles the reply to the e-safe number request that PayNowListener starts. On success it stores
 * the returned UUID in the activity's orderCompleteRequest and opens the payment dialog with it.
 * On an accepted error message it only enables the pay-now button again.
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.app.Activity;

import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderEsafeNumberResponse;

import retrofit2.Call;

final class EsafeNumberCallback extends MyGoLiveClientApiCallback
{
	final BookingLongInfoFragment fragment;

	EsafeNumberCallback(BookingLongInfoFragment fragment,
		Activity activity)
	{
		super(activity);
		this.fragment = fragment;
	}

	@Override
	protected final void onSuccess(BaseResponse baseResponse)
	{
		// Assumes the reply is an OrderEsafeNumberResponse; any other type throws
		// ClassCastException.
		OrderEsafeNumberResponse esafeNumberResponse = (OrderEsafeNumberResponse) baseResponse;

		this.fragment.activity.orderCompleteRequest.setEsafeUUID(esafeNumberResponse.getResult().getEsafeUUID());
		this.fragment.activity.showPaymentDialog(esafeNumberResponse.getResult().getEsafeUUID());

		this.fragment.payNowButton.setEnabled(true);
	}

	@Override
	protected final void onErrorMessageAccept(Call call,
		double code,
		String message)
	{
		this.fragment.payNowButton.setEnabled(true);
	}
}
