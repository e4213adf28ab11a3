/*
 * Fragment that reports its screen name to the host activity on attach and then shows a fixed
 * layout with no further logic.
 */
package com.norrelio.mygohomelandlord.fragments.statistics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

public class HotBuildingFragment extends Fragment {

    private LandlordMainActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not LandlordMainActivity, so this
        // fragment can only be attached to that activity.
        activity = (LandlordMainActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_building, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // No views are wired up after inflation.
        super.onViewCreated(view, savedInstanceState);
    }
}
