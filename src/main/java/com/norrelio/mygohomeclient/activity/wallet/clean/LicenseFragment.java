/*
 * Shows the cleaning service's license text with a confirm mark that starts out checked. Tapping
 * the agree text moves on to DateRangeFragment, and the back image asks the activity to pop or
 * finish. All clicks go through this fragment's onClick, which dispatches on view id.
 */
package com.norrelio.mygohomeclient.activity.wallet.clean;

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

public final class LicenseFragment extends Fragment implements View.OnClickListener {

    private TextView agreeText;

    private ImageView checkImage;
    private LinearLayout readLayout;
    private ImageView backButton;

    public static LicenseFragment newInstance() {
        LicenseFragment licenseFragment = new LicenseFragment();
        return licenseFragment;
    }

    private TextView licenseText;
    private WalletCleanActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (WalletCleanActivity) context;
        activity.trackScreen(getClass().getSimpleName());
        // Records result code 0 with the activity while this step is showing.
        activity.setResultCode(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_clean_license, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        agreeText = (TextView) view.findViewById(R.id.textViewAgree);
        licenseText = (TextView) view.findViewById(R.id.textViewLicense);
        checkImage = (ImageView) view.findViewById(R.id.imageViewConfirm);
        readLayout = (LinearLayout) view.findViewById(R.id.linearLayoutReadAndConfirm);


        // The confirm image starts in its selected state.
        checkImage.setImageResource(R.mipmap.btn_mygohome_select_pre);

        backButton = (ImageView) view.findViewById(R.id.imageViewBackButton);


        agreeText.setOnClickListener(this);
        readLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewAgree: {
                // A new DateRangeFragment is created each time, so it reads any dates from the
                // intent again instead of keeping an earlier pick.
                activity.addFragment(new DateRangeFragment());
                break;

            }
            case R.id.imageViewBackButton: {
                activity.popBackStackOrFinish();
                break;
            }
            default:
                break;
        }
    }


}
