/*
 * Lets the user pick bedroom, adult and kid counts with three number selectors. onCreate reads the
 * starting counts from the fragment's arguments, and onCreateDialog styles the window.
 * onCreateView seeds the selectors. The confirm text reports the selectors' current numbers to the
 * public listener and then dismisses.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.view.NumberSelectorView;

public final class PeopleCountDialog extends android.support.v4.app.DialogFragment {

    private NumberSelectorView bedroomView, adultView, kidView;
    private int bedroomCount, adultCount, kidCount;

    /**
     * Must be set before the user confirms; while it is null, tapping confirm does nothing and the
     * dialog stays open.
     */
    public OnPeopleCountSelectedListener listener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the caller has to set a Bundle before showing; a
        // missing key reads as 0 through Bundle.getInt.
        this.bedroomCount = getArguments().getInt("bedroomCount");
        this.adultCount = getArguments().getInt("adultCount");
        this.kidCount = getArguments().getInt("kidCount");
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Full width, with the height wrapping the layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_radius_7);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_people, container, false);


        this.bedroomView = (NumberSelectorView) view.findViewById(R.id.numberSelectorViewBedroom);

        this.adultView = (NumberSelectorView) view.findViewById(R.id.numberSelectorViewAdult);

        this.kidView = (NumberSelectorView) view.findViewById(R.id.numberSelectorViewKid);

        this.bedroomView.setNumber(this.bedroomCount);

        this.adultView.setNumber(this.adultCount);

        this.kidView.setNumber(this.kidCount);

        ((TextView) view.findViewById(R.id.textViewConfirm)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (listener == null) return;

                // The values come from the selectors at tap time, not from the counts read at
                // creation, so the listener sees the user's edits.
                listener.onCountsSelected(bedroomView.getNumber(), adultView.getNumber(), kidView.getNumber());
                dismiss();
            }
        });

        return view;
    }

    public interface OnPeopleCountSelectedListener {
        void onCountsSelected(int bedroomCount, int adultCount, int kidCount);
    }
}
