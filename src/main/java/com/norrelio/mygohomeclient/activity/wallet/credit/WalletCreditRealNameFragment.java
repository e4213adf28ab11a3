/*
 * First step of the credit flow, pushed by the host's Go button. Back pops it, Go pushes the info
 * fragment, and a progress view is set to its first step. The host reference saved in onAttach
 * serves both click handlers.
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
import com.norrelio.mygohomelandlord.view.RealNameCertificationProgressView;

public final class WalletCreditRealNameFragment extends Fragment {

    WalletCreditActivity activity;

    public static WalletCreditRealNameFragment newInstance() {
        WalletCreditRealNameFragment fragment = new WalletCreditRealNameFragment();
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the fragment works only inside WalletCreditActivity; any other host
        // throws ClassCastException before a view exists.
        activity = (WalletCreditActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_credit_real_name, container, false);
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
                activity.addFragment(WalletCreditInfoFragment.newInstance());
            }
        });
        // The cast assumes the layout's realNameCertificationProgress view is a
        // RealNameCertificationProgressView. setStep(STEP_1) marks this screen as the first of its
        // steps each time the view is created.
        RealNameCertificationProgressView realNameCertificationProgressView = (RealNameCertificationProgressView) view.findViewById(R.id.realNameCertificationProgress);
        realNameCertificationProgressView.setStep(RealNameCertificationProgressView.Step.STEP_1);
    }

    /**
     * These two overrides only call through to Fragment and add no behaviour.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
