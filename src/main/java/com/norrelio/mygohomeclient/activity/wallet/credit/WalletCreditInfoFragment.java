/*
 * Middle step of the credit flow. Back pops it, Go pushes the document fragment, and two tappable
 * rows act as a two-option selector drawn as dots. selectDot stores the chosen option in
 * selectedDot, paints the chosen dot red and the other grey, and starts on option 2 each time the
 * view is built.
 */
package com.norrelio.mygohomeclient.activity.wallet.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrelio.live.customer.R;

public final class WalletCreditInfoFragment extends Fragment {

    WalletCreditActivity activity;
    /**
     * Holds 1 or 2 for the chosen row; the initial 2 matches the selectDot(2) call made when the
     * view is created.
     */
    private int selectedDot = 2;
    private ImageView dotImage1;
    private ImageView dotImage2;

    public static WalletCreditInfoFragment newInstance() {
        WalletCreditInfoFragment fragment = new WalletCreditInfoFragment();
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (WalletCreditActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_credit_info, container, false);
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
                // Pushes the final step through the host's addFragment.
                activity.addFragment(WalletCreditDocFragment.newInstance());
            }
        });
        view.findViewById(R.id.linearLayoutDot1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectDot(1);
            }
        });
        view.findViewById(R.id.linearLayoutDot2).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectDot(2);
            }
        });
        // Both dot views must be found before selectDot runs, because it sets images on them
        // without null checks.
        dotImage1 = (ImageView) view.findViewById(R.id.imageView1);
        dotImage2 = (ImageView) view.findViewById(R.id.imageView2);
        // Resets the selection to option 2 each time onViewCreated runs, whatever was picked
        // earlier.
        selectDot(2);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Example: selectDot(1) stores 1 and makes imageView1 red and imageView2 grey, while
     * selectDot(2) swaps the two colours. Any other value is stored but leaves both images as they
     * were.
     */
    final void selectDot(int selectedDot) {
        this.selectedDot = selectedDot;
        switch (this.selectedDot) {
            case 1:
                dotImage1.setImageResource(R.drawable.background_circle_red);
                dotImage2.setImageResource(R.drawable.background_circle_grey);
                break;
            case 2:
                dotImage1.setImageResource(R.drawable.background_circle_grey);
                dotImage2.setImageResource(R.drawable.background_circle_red);
                break;
            default:
                break;
        }
    }
}
