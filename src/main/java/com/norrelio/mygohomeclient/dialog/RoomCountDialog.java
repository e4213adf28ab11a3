/*
 * Lets the user pick bedroom, living room and bathroom counts with three number selectors, held in
 * fields named bedroom, adult and kid. onCreate takes the starting values from the arguments, and
 * onCreateDialog styles the window. onCreateView seeds the selectors. Confirm reports their
 * numbers to the listener and then dismisses.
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

public final class RoomCountDialog extends android.support.v4.app.DialogFragment {

    private NumberSelectorView bedroomView,  adultView, kidView;
    private int bedroomCount, adultCount, kidCount;
    public OnRoomCountSelectedListener listener;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The "livingRoom" and "bathroom" arguments land in adultCount and kidCount. A missing key
        // reads as 0, and getArguments() must not be null.
        this.bedroomCount = getArguments().getInt("bedroom");
        this.adultCount = getArguments().getInt("livingRoom");
        this.kidCount = getArguments().getInt("bathroom");
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Full-width window with the height wrapping the layout; the title is removed before
        // content is set.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_radius_7);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pattern, container, false);


        this.bedroomView = (NumberSelectorView) view.findViewById(R.id.numberSelectorViewBedroom);

        this.adultView = (NumberSelectorView) view.findViewById(R.id.numberSelectorViewAdult);

        this.kidView = (NumberSelectorView) view.findViewById(R.id.numberSelectorViewKid);

        this.bedroomView.setNumber(this.bedroomCount);

        this.adultView.setNumber(this.adultCount);

        this.kidView.setNumber(this.kidCount);

        ((TextView) view.findViewById(R.id.textViewConfirm)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {

                // Without a listener, the confirm tap does nothing and the dialog stays open.
                if (listener == null) return;

                // The argument order follows the interface: the adult selector supplies
                // livingRoomCount and the kid selector supplies bathroomCount.
                listener.onCountsSelected(bedroomView.getNumber(), adultView.getNumber(), kidView.getNumber());
                dismiss();

            }
        });

        return view;
    }

    public interface OnRoomCountSelectedListener {
        void onCountsSelected(int bedroomCount, int livingRoomCount, int bathroomCount);
    }
}
