/*
 * Shows a non-cancelable dialog on a transparent window and, each time the fragment starts,
 * animates its content container into view. onCreateView inflates the layout and keeps the
 * container in a field; onStart, which the fragment lifecycle calls later, runs a half-second set
 * that grows the container from nothing around its centre while sliding it up into place from 1000
 * pixels below.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.norrelio.live.customer.R;

public final class DisfavoritesDialog extends DialogFragment {
    /**
     * Set in onCreateView and read in onStart, so it is filled before the animation needs it.
     */
    RelativeLayout container;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().requestWindowFeature(1);
        // The view is not attached here (attachToRoot false), because the dialog framework adds
        // the returned view to the window itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_disfavorites, container, false);
        this.container = view.findViewById(R.id.relativeLayout);
        // Back presses and outside touches do not close this dialog, so whoever shows it must
        // dismiss it.
        setCancelable(false);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        RelativeLayout container = this.container;
        // Passing false lets each child keep its own interpolator, so only the slide eases in and
        // out.
        AnimationSet animationSet = new AnimationSet(false);
        // Pivots of 0.5 relative to the view itself make the scale from 0 to 1 grow out of the
        // container's centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0F, 1F, 0F, 1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(500);

        // The Y offset runs from 1000 pixels down to 0, so the container rises from well below its
        // resting position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 1000, 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(500);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);

        container.startAnimation(animationSet);
    }

}
