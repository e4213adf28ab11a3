/*
 * Shows the housekeeper layout and opens the escrow data form when its main area is tapped. The
 * host must be LandlordMainActivity, because onAttach casts the context to it and reports the
 * screen under this class's simple name.
 */
package com.norrelio.mygohomelandlord.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomelandlord.activity.EscrowDataFormActivity;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

public class HouseKeeperFragment extends android.support.v4.app.Fragment {

    LandlordMainActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host throws ClassCastException here. The stored reference is reused as the
        // Intent context in the click handler below.
        this.activity = (LandlordMainActivity) context;
        this.activity.trackScreen(this.getClass().getSimpleName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_housekeeper, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is attached to the inflated view, so it is set again each time the view is
        // recreated.
        view.findViewById(R.id.linearLayoutMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //履約保證
                Intent intent = new Intent(activity, EscrowDataFormActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
