/*
 * Shows a modal spinner. The fragment strips its dialog's title and background, inflates a
 * progress layout and sets an endless rotation on the layout's image before returning the view.
 * Back presses and outside taps don't close it, so the caller must dismiss it.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.norrelio.live.customer.R;

public class LoadingDialog extends DialogFragment {
    public static LoadingDialog newInstance() {
        LoadingDialog fragment = new LoadingDialog();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view;
        // Features are requested here because DialogFragment only sets this view as the dialog's
        // content after onCreateView returns, and requestWindowFeature must come before that.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading_progress, container, false);
        this.setCancelable(false);
        ImageView imageViewProgress=(ImageView)view.findViewById(R.id.imageViewProgress);
        // The pivot sits at 0.5 of the image's own width and height, so the image spins about its
        // centre, one full turn per cycle.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360,Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(1200);//设置动画持续时间
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Linear speed with infinite restarts gives a constant spin with no pause at each 360°
        // wrap.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        imageViewProgress.setAnimation(rotateAnimation);
        rotateAnimation.start();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
