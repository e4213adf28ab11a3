/*
 * Product page that starts the steps: the go row pushes LicenseFragment, and the back image hands
 * control to the activity's popBackStackOrFinish. It reports its screen name on attach but, unlike
 * the later steps, sets no result code.
 */
package com.norrelio.mygohomeclient.activity.wallet.clean;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrelio.live.customer.R;

public final class ProductFragment extends Fragment {

    public static ProductFragment newInstance() {
        return new ProductFragment();
    }

    WalletCleanActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to WalletCleanActivity, so attaching it anywhere else
        // throws.
        activity = (WalletCleanActivity) context;
        activity.trackScreen(getClass().getSimpleName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_clean_product, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.popBackStackOrFinish();
            }
        });

        view.findViewById(R.id.linearLayoutGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.addFragment(LicenseFragment.newInstance());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
