/*
 * First booking step: the user must tick the read-and-confirm row before the agree button opens
 * the date picker. Attaching sets the activity's step to 0; a tap on the confirm row flips agreed
 * and swaps the check image, and a tap on agree does nothing while agreed is false.
 */
package com.norrelio.mygohomeclient.fragment.booking2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.BookingShortActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public final class LicenseFragment extends Fragment implements View.OnClickListener {
    private BookingShortActivity activity;
    private LinearLayout readConfirmLayout;
    private ImageView checkImage;
    private TextView agreeView, licenseView;
    /**
     * Starts false, so every new instance of this screen needs a fresh tick.
     */
    private boolean agreed = false;

    public static LicenseFragment newInstance() {
        return new LicenseFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (BookingShortActivity) context;
        activity.trackScreen(getClass().getSimpleName());
        activity.step = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_license, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.refreshActionButtons();

        agreeView = (TextView) view.findViewById(R.id.textViewAgree);
        licenseView = (TextView) view.findViewById(R.id.textViewLicense);
        checkImage = (ImageView) view.findViewById(R.id.imageViewConfirm);
        readConfirmLayout = (LinearLayout) view.findViewById(R.id.linearLayoutReadAndConfirm);

        agreeView.setOnClickListener(this);
        readConfirmLayout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // One listener serves both clickable views, which are told apart by their ids.
        switch (v.getId()) {
            case R.id.linearLayoutReadAndConfirm:
                agreed = !agreed;
                if (agreed) {
                    checkImage.setImageResource(R.mipmap.btn_mygohome_select_pre);
                } else {
                    checkImage.setImageResource(R.mipmap.btn_mygohome_select_nor);
                }
                break;
            case R.id.textViewAgree:
                // Taps on agree before the row is ticked are ignored without any message.
                if (!agreed) return;
                // Each tap adds a new DatePickerFragment, which sets the activity's step to 1 when
                // it attaches.
                activity.addFragment(DatePickerFragment.newInstance());
                break;
        }
    }
}
