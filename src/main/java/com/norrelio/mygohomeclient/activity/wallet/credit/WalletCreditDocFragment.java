/*
 * Last step of the credit flow. Its back button pops it off the host's stack, and its Go button
 * shows a non-cancelable confirmation dialog whose only button finishes the whole host activity.
 */
package com.norrelio.mygohomeclient.activity.wallet.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;

public final class WalletCreditDocFragment extends Fragment {

    WalletCreditActivity activity;

    public static WalletCreditDocFragment newInstance() {
        WalletCreditDocFragment fragment = new WalletCreditDocFragment();
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to WalletCreditActivity, so attaching it to any other host
        // throws ClassCastException; the click handlers below use the stored reference.
        activity = (WalletCreditActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_credit_doc, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                activity.popBackStackOrFinish();
            }
        });
        view.findViewById(R.id.textViewGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OneButtonDialog dialog = OneButtonDialog.newInstance();
                OneButtonDialog buttonDialog = dialog.setButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Finishing the activity, rather than popping, closes every fragment of
                        // the flow at once.
                        activity.finish();
                    }
                });
                // Not cancelable, so the confirm button is the only way out of the dialog.
                buttonDialog.setCancelable(false);
                buttonDialog.setMessage("傳送成功");
                // commitAllowingStateLoss lets the dialog be added even after the activity's state
                // was saved; in that case it may not come back when the activity is recreated.
                activity.getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
