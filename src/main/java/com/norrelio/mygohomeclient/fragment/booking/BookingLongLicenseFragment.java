/*
 * Shows the license step of the long booking flow and loads the house data that later steps need.
 * Once the view exists, it requests the house data for activity.productUuid and stores the
 * response on the activity. Only after that succeeds does it attach its click listeners, so taps
 * do nothing until the data has arrived. If the request fails, the hosting activity is finished.
 * Tapping the read-and-confirm row toggles an agreed flag and its check icon, and the agree text
 * calls activity.tick() only while that flag is set.
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.bookingLong.BookingLongActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;

import retrofit2.Call;

public final class BookingLongLicenseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach by casting the context, so this fragment can only be attached to a
     * BookingLongActivity.
     */
    BookingLongActivity activity;

    // views
    TextView agreeText;
    private TextView licenseText;
    private ImageView agreeCheck;
    LinearLayout readConfirmLayout;

    // data
    private boolean agreed = false;

    public static BookingLongLicenseFragment newInstance() {
        return new BookingLongLicenseFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BookingLongActivity) context;
        activity.trackScreen(this.getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_long_license, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        agreeText = view.findViewById(R.id.textViewAgree);
        licenseText = view.findViewById(R.id.textViewLicense);
        agreeCheck = view.findViewById(R.id.imageViewConfirm);
        readConfirmLayout = view.findViewById(R.id.linearLayoutReadAndConfirm);


        // Listeners are attached inside onSuccess rather than in onViewCreated, so neither view
        // reacts until the house data is stored; on an error the user cannot proceed and the
        // activity closes.
        ShopApiAdapter.shop_Part2(activity.productUuid).enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse response) {

                HouseDataResponse houseDataResponse = (HouseDataResponse) response;
                // Kept on the activity so the people step can read the currency from
                // activity.houseData when it builds its view.
                activity.houseData = houseDataResponse;

                agreeText.setOnClickListener(BookingLongLicenseFragment.this);
                readConfirmLayout.setOnClickListener(BookingLongLicenseFragment.this);
            }

            @Override
            protected void onErrorMessageAccept(Call call, double errorCode, String errorData) {
                activity.finish();
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.linearLayoutReadAndConfirm:
                // Each tap flips the flag, so two taps return to not agreed with the unselected
                // icon.
                agreed = !agreed;

                if (agreed) {
                    agreeCheck.setImageResource(R.mipmap.btn_mygohome_select_pre);
                } else {
                    agreeCheck.setImageResource(R.mipmap.btn_mygohome_select_nor);
                }
                break;
            case R.id.textViewAgree:
                // Without prior agreement the tap is ignored silently; nothing is shown to the
                // user.
                if (!agreed) {
                    break;
                }

                activity.tick();
                break;
        }
    }
}
