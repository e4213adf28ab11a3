/*
 * A one-second CountDownTimer that shows a ServiceFragment's mask layout and blocks touches on it
 * while ticking, then sets the mask to GONE when it finishes.
 */
package com.norrelio.mygohomeclient.fragment;

import android.os.CountDownTimer;
import android.view.View;

final class ServiceMaskTimer extends CountDownTimer
{
	final ServiceFragment fragment;

	ServiceMaskTimer(ServiceFragment fragment)
	{
		/*
		 * 1.每隔0.5秒鐘執行onTick()方法
		 * 2.執行1秒鐘
		 */
		super(1000, 500);
		this.fragment = fragment;
	}

	@Override
	public final void onTick(long millisUntilFinished)
	{
		this.fragment.noOnlineMaskLayout.setVisibility(View.VISIBLE);
		// The listener stays attached after onFinish, but a GONE mask receives no touches.
		this.fragment.noOnlineMaskLayout.setOnTouchListener(this.fragment.touchBlocker);
	}

	@Override
	public final void onFinish()
	{
		this.fragment.noOnlineMaskLayout.setVisibility(View.GONE);
	}
}
