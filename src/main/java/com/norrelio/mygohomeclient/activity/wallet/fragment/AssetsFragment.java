/*
 * Shows two balances, MGP and MGT, fetched from the points API each time the view is created.
 * Tapping a balance opens its detail screen. The last successful response is kept in
 * pointsResponse, and pointsLoaded decides what a tap does: before a load succeeds, or after one
 * fails, a tap shows the host's default server error instead of navigating. When a detail screen
 * returns RESULT_OK, the balances are reloaded and a string event is posted on the EventBus, which
 * TransactionRecordFragment uses to reload its list.
 */
package com.norrelio.mygohomeclient.activity.wallet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.activity.wallet.MyGoPointsActivity;
import com.norrelio.mygohomeclient.activity.wallet.MyGoTokensPointsActivity;
import com.norrelio.mygohomeclient.activity.wallet.WalletActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.MyGoPointApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.MGPointsResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class AssetsFragment extends Fragment {
    /**
     * Set in onAttach; the cast throws ClassCastException if the host is not a WalletActivity.
     */
    WalletActivity activity;
    private TextView mgpAmountView;
    private TextView mgtAmountView;

    /**
     * Written only by the loadPoints callbacks and read by both click handlers.
     */
    boolean pointsLoaded = false;
    MGPointsResponse pointsResponse;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (WalletActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_assets, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.frameLayoutMpg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the first request has not yet answered, pointsLoaded is still false, so the
                // tap shows the error rather than reading a missing response.
                if (pointsLoaded) {
                    Intent intent = new Intent(activity, MyGoPointsActivity.class);
                    intent.putExtra("MYGO_MGP", pointsResponse.getResult().getMGP());
                    // Request code 32 marks this screen's result in onActivityResult.
                    startActivityForResult(intent, 32);
                } else {
                    activity.showServerErrorDefault();
                }
            }
        });

        view.findViewById(R.id.frameLayoutMgt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pointsLoaded) {
                    Intent intent = new Intent(activity, MyGoTokensPointsActivity.class);
                    intent.putExtra("MYGO_MGT", pointsResponse.getResult().getMGT());
                    // Request code 33 marks the tokens screen's result.
                    startActivityForResult(intent, 33);
                } else {
                    activity.showServerErrorDefault();
                }
            }
        });

        mgpAmountView = (TextView) view.findViewById(R.id.textViewMGPAmount);
        mgtAmountView = (TextView) view.findViewById(R.id.textViewMGTAmount);

        loadPoints();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 32: points screen, 33: tokens screen
        if (resultCode == Activity.RESULT_OK && (requestCode == 32 || requestCode == 33)) {
            loadPoints();
            // The text must match the string that TransactionRecordFragment compares exactly, or
            // its list will not reload.
            EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_UPDATE_MY_TransactionRecord"));
        }
    }

    private void loadPoints() {
        // Each call sends a new request; the results arrive later in onSuccess or onFail, which
        // write the shared fields.
        MyGoPointApiAdapter.getPoints().enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                // The cast assumes getPoints answers with an MGPointsResponse.
                MGPointsResponse response = (MGPointsResponse) baseResponse;
                pointsResponse = response;
                mgpAmountView.setText(String.valueOf(response.getResult().getMGP()));
                mgtAmountView.setText(String.valueOf(response.getResult().getMGT()));

                // The flag is set only after both views show the new values.
                pointsLoaded = true;
            }

            @Override
            protected void onFail(Call call, double code, String errorMessage) {
                activity.showServerErrorDefault();
                // A failure clears the flag even after an earlier success, so taps then show the
                // error although pointsResponse still holds the older data.
                pointsLoaded = false;
            }
        }.showProgress());
    }
}
