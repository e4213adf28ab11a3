/*
 * Step screen in the long-booking flow that shows either the full document or an entry row leading
 * to it. On view creation, the first_book_long preference picks the layout. On the first visit,
 * the title and the scrolling document are shown and setFirstBookLong(false) is called. Otherwise
 * only the entry row is visible, and tapping it opens BookingLongDocActivity. The next-step button
 * passes control back to the hosting BookingLongActivity through tick().
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.bookingLong.BookingLongActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.BookingLongDocActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

public final class BookingLongDocFragment extends Fragment implements View.OnClickListener
{
	private BookingLongActivity activity;

	private ScrollView docScrollView;
	private RelativeLayout entryLayout;
	private TextView titleView;
	private TextView nextStepButton;

	public static BookingLongDocFragment newInstance()
	{
		return new BookingLongDocFragment();
	}

	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
		// Throws ClassCastException unless the host is a BookingLongActivity, whose tick() and
		// startActivity are used by onClick.
		this.activity = (BookingLongActivity) context;
		this.activity.trackScreen(getClass().getSimpleName());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.layout_booking_long_doc, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		this.docScrollView = (ScrollView) view.findViewById(R.id.scrollViewDoc2);
		this.entryLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutDoc2Entry);
		this.titleView = (TextView) view.findViewById(R.id.textViewDoc2Title);
		this.nextStepButton = (TextView) view.findViewById(R.id.textViewNextStep);

		// A missing preference counts as a first visit, because the default passed in is true;
		// setFirstBookLong(false) is called before any view visibility is set.
		if (UserPrefs.prefs.getBoolean("first_book_long", true))
		{
			UserPrefs.setFirstBookLong(false);

			this.entryLayout.setVisibility(View.GONE);

			this.titleView.setVisibility(View.VISIBLE);
			this.docScrollView.setVisibility(View.VISIBLE);
		}
		else
		{
			this.entryLayout.setVisibility(View.VISIBLE);
			this.titleView.setVisibility(View.GONE);
			this.docScrollView.setVisibility(View.GONE);
		}

		this.nextStepButton.setOnClickListener(this);
		// Both listeners are attached in either branch, but on a first visit the entry row is GONE
		// and so cannot be clicked.
		this.entryLayout.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.textViewNextStep:
				this.activity.tick();
				break;
			case R.id.relativeLayoutDoc2Entry:
				// The intent is built from the activity's context and started by the activity;
				// this fragment is not removed here.
				Intent intent = new Intent(this.activity, BookingLongDocActivity.class);
				this.activity.startActivity(intent);
				break;
		}
	}
}
