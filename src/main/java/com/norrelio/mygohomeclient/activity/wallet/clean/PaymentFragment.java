/*
 * Final step of the cleaning flow: cancel asks the activity to pop or finish, while go shows a
 * success dialog that cannot be cancelled. The dialog's only button finishes the whole activity.
 * It reports reward points and a second figure worked out as half of them.
 */
package com.norrelio.mygohomeclient.activity.wallet.clean;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;

public final class PaymentFragment extends Fragment {

    WalletCleanActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (WalletCleanActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_clean_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.textViewCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.popBackStackOrFinish();
            }
        });

        view.findViewById(R.id.textViewGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final OneButtonDialog mDialog = OneButtonDialog.newInstance();
                double rewardPoint = 261.0;
                // With 261.0 points the second figure is 130.5; "%.01f" prints one decimal, giving
                // "261.0" and "130.5".
                double rewardTrustCount = rewardPoint / 2.0;


                // setCancelable(false) leaves the button as the only way out, and that button ends
                // the activity instead of returning to earlier steps.
                mDialog.setTitle("交易成功").setMessage("此交易已完成，感謝您的消費<br><br>獎勵點數：" + String.format("%.01f", rewardPoint) + " MGP<br><br>獎勵通證數：" + String.format("%.01f", rewardTrustCount) + " MGP").setButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                }).setCancelable(false);

                // The dialog goes through the framework fragment manager, not the support one, and
                // commitAllowingStateLoss avoids the exception a plain commit throws once state is
                // saved.
                activity.getFragmentManager().beginTransaction().add(mDialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
