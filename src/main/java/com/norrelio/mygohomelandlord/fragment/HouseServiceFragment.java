/*
 * Shows the house service layout with no listeners or data of its own. It only casts its host to
 * LandlordMainActivity in onAttach and reports the screen name there, so attaching it to any other
 * activity throws ClassCastException.
 */
package com.norrelio.mygohomelandlord.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

public class HouseServiceFragment extends android.support.v4.app.Fragment {

    private LandlordMainActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (LandlordMainActivity) context;
        this.activity.trackScreen(this.getClass().getSimpleName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_house_service, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
