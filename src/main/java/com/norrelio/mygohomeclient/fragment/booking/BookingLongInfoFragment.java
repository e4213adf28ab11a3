/*
 * Summary and payment step of the long-booking flow, filled only from data the hosting
 * BookingLongActivity already holds. preOrderResponse, houseData and orderDetailRequest must all
 * be set before onViewCreated runs. It shows the customer's name, phone, email, party size and
 * date range, plus a one-row price breakdown and a total, both based on the down payment.
 * Pay-later opens a confirmation dialog through PayLaterListener. Pay-now goes through
 * PayNowListener and EsafeNumberCallback, which share the package-private payNowButton to disable
 * it during the request and enable it afterward.
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.bookingLong.BookingLongActivity;
import com.norrelio.mygohomeclient.adapter.PriceDetailAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

public final class BookingLongInfoFragment extends Fragment
{
	/**
	 * Package-private so the pay listeners and the e-safe callback can reach the activity's order
	 * data and dialogs.
	 */
	BookingLongActivity activity;

	private TextView nameView;
	private TextView phoneView;
	private TextView emailView;
	private TextView peopleView;
	private TextView dateView;
	private TextView totalView;
	private RecyclerView priceDetailList;
	private TextView payLaterButton;
	/**
	 * Package-private so PayNowListener can disable it and EsafeNumberCallback can enable it
	 * again.
	 */
	TextView payNowButton;

	/**
	 * Uses the device's default locale, so digit grouping in the total depends on the locale.
	 */
	private NumberFormat numberFormat = NumberFormat.getNumberInstance();

	public static BookingLongInfoFragment newInstance()
	{
		return new BookingLongInfoFragment();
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
		return inflater.inflate(R.layout.fragment_booking_long_info, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		this.nameView = (TextView) view.findViewById(R.id.textViewName);
		this.phoneView = (TextView) view.findViewById(R.id.textViewPhone);
		this.emailView = (TextView) view.findViewById(R.id.textViewEmail);
		this.peopleView = (TextView) view.findViewById(R.id.textViewPeople);
		this.dateView = (TextView) view.findViewById(R.id.textViewDate);
		this.totalView = (TextView) view.findViewById(R.id.textViewTotal);
		this.priceDetailList = (RecyclerView) view.findViewById(R.id.recyclerViewPriceDetail);
		this.priceDetailList.setLayoutManager(new LinearLayoutManager(getContext()));
		// With nested scrolling off, the list moves with its parent instead of scrolling on its
		// own.
		this.priceDetailList.setNestedScrollingEnabled(false);
		this.payLaterButton = (TextView) view.findViewById(R.id.textViewPayLater);
		this.payLaterButton.setOnClickListener(new PayLaterListener(this));
		this.payNowButton = (TextView) view.findViewById(R.id.textViewPayNow);
		this.payNowButton.setOnClickListener(new PayNowListener(this));

		PriceDetailAdapter priceDetailAdapter = new PriceDetailAdapter();
		this.priceDetailList.setAdapter(priceDetailAdapter);

		// The breakdown holds a single item: the down payment with two labels taken from
		// resources.
		PriceDetailAdapter.PriceItem priceItem = new PriceDetailAdapter.PriceItem(
			this.activity.preOrderResponse.getResult().getDownPayment(),
			this.getString(R.string.booking_long_s42),
			this.getString(R.string.booking_long_s43));
		// This local list shadows the RecyclerView field of the same name; only the local list is
		// passed to the adapter.
		ArrayList<PriceDetailAdapter.PriceItem> priceDetailList = new ArrayList<>(Arrays.asList(priceItem));

		priceDetailAdapter.setPriceDetails(this.activity.houseData.getResult().getCurrency(),
			priceDetailList);

		this.nameView.setText(this.activity.orderDetailRequest.getConsumerName());
		this.phoneView.setText(this.activity.orderDetailRequest.getMobilePhone());
		this.emailView.setText(this.activity.orderDetailRequest.getEmail());
		this.peopleView.setText(this.getString(R.string.booking_long_s48, this.activity.orderDetailRequest.getPerson()));

		// Currency, a space, then the formatted down payment; for example, a currency of "TWD" and
		// a down payment of 12000 give "TWD 12,000" in an English locale.
		String amountText = this.activity.houseData.getResult().getCurrency()
			+ " " + this.numberFormat.format(this.activity.preOrderResponse.getResult().getDownPayment());
		this.totalView.setText(amountText);

		// The start and end dates fill the two placeholders of the format string.
		this.dateView.setText(this.getString(R.string.appointment_schedule_content_landlord_s3,
			this.activity.orderDetailRequest.getStartDate(),
			this.activity.orderDetailRequest.getEndDate()));
	}
}
