/*
 * Shows six service buttons and, when any of them is tapped, covers them with a mask layout for
 * about one second. onViewCreated looks up the mask and the buttons and routes every button click
 * to onClick, which starts a new ServiceMaskTimer. The timer reaches back into the package-visible
 * noOnlineMaskLayout and touchBlocker fields to show the mask, block touches on it, and hide it
 * again. The hosting activity must be a MainActivity, which onAttach casts to and reports the
 * screen name to.
 */
package com.norrelio.mygohomeclient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.MainActivity;

public final class ServiceFragment extends Fragment implements View.OnClickListener
{
	private TextView foodButton;
	private TextView washButton;
	private TextView clearButton;
	private TextView shopButton;
	private TextView healthButton;
	private TextView educateButton;
	/**
	 * Package-private so ServiceMaskTimer can change its visibility; it is null until
	 * onViewCreated runs.
	 */
	RelativeLayout noOnlineMaskLayout;
	/**
	 * Returning true consumes every touch on the view it is attached to, so taps on the mask never
	 * reach the buttons beneath it.
	 */
	View.OnTouchListener touchBlocker = new View.OnTouchListener()
	{
		@Override
		public final boolean onTouch(View v, MotionEvent event)
		{
			return true;
		}
	};

	private MainActivity activity;

	public static ServiceFragment newInstance()
	{
		return new ServiceFragment();
	}

	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
		// Throws ClassCastException if the fragment is attached to any activity other than
		// MainActivity.
		this.activity = (MainActivity) context;
		this.activity.trackScreen(getClass().getSimpleName());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_service, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		this.noOnlineMaskLayout = (RelativeLayout) view.findViewById(R.id.service_no_online_mask_layout);
		this.foodButton = (TextView) view.findViewById(R.id.textViewFoodButton);
		this.washButton = (TextView) view.findViewById(R.id.textViewWashButton);
		this.clearButton = (TextView) view.findViewById(R.id.textViewClearButton);
		this.shopButton = (TextView) view.findViewById(R.id.textViewShopButton);
		this.healthButton = (TextView) view.findViewById(R.id.textViewHealthButton);
		this.educateButton = (TextView) view.findViewById(R.id.textViewEducateButton);

		this.foodButton.setOnClickListener(this);
		this.washButton.setOnClickListener(this);
		this.clearButton.setOnClickListener(this);
		this.shopButton.setOnClickListener(this);
		this.healthButton.setOnClickListener(this);
		this.educateButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.textViewFoodButton:
			case R.id.textViewWashButton:
			case R.id.textViewClearButton:
			case R.id.textViewShopButton:
			case R.id.textViewHealthButton:
			case R.id.textViewEducateButton:
				// Each tap starts its own timer, so quick successive taps overlap, and a later
				// timer's ticks can show the mask again after an earlier timer has hidden it.
				new ServiceMaskTimer(this).start();
				break;
		}
	}
}
