/*
 * Shows the final booking summary and hands off to payment. Once attached it marks the activity's
 * step as 5, and when the view is built it fills the labels from the activity's
 * orderDetailCheckRequest, its chosen dates and the bill in orderDateResponse, all of which
 * earlier steps must have set. Tapping next asks the server for an e-safe number for the
 * pre-order, stores it on the activity's orderCompleteRequest and starts payment with the bill
 * total and the contact details shown.
 */
package com.norrelio.mygohomeclient.fragment.booking2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.activity.BookingShortActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.OrderDetailCheckRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderEsafeNumberResponse;
import com.norrelio.mygohomeclient.data.GenderNames;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.view.OrderPriceDetailView;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 */
public final class ConfirmFragment extends Fragment {
    BookingShortActivity activity;
    TextView nameView, phoneView, emailView;
    private TextView sexView, birthDayView, countryView, checkInCountView, dateView;
    TextView nextStepView;
    OrderPriceDetailView priceDetailView;
    public static ConfirmFragment newInstance() {
        return new ConfirmFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BookingShortActivity; any other host fails this cast with a
        // ClassCastException.
        activity = (BookingShortActivity) context;
        activity.trackScreen(getClass().getSimpleName());
        // step records which booking screen is current: 5 here, against 0 for the licence screen
        // and 1 for the date picker.
        activity.step = 5;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.refreshActionButtons();
        nameView = (TextView) view.findViewById(R.id.textViewName);
        sexView = (TextView) view.findViewById(R.id.textViewSex);
        birthDayView = (TextView) view.findViewById(R.id.textViewBirthDay);
        phoneView = (TextView) view.findViewById(R.id.textViewPhone);
        emailView = (TextView) view.findViewById(R.id.textViewEmail);
        countryView = (TextView) view.findViewById(R.id.textViewCountry);
        checkInCountView = (TextView) view.findViewById(R.id.textViewCheckInCount);
        dateView = (TextView) view.findViewById(R.id.textViewDate);
        priceDetailView = (OrderPriceDetailView) view.findViewById(R.id.orderPriceDetailView);
        nextStepView = (TextView) view.findViewById(R.id.textViewNextStep);

        nextStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Disabled while the request is pending, so repeated taps don't start several
                // requests; both the success and the error handlers re-enable it.
                nextStepView.setEnabled(false);
                // The order UUID comes from the pre-order that DatePickerFragment created, so
                // preOrderResponse must be non-null by this step.
                OrderApiAdapter.getEsafeNumber(activity.preOrderResponse.getResult().getOrderUuid(), 1).enqueue(new MyGoLiveClientApiCallback(activity) {
                    @Override
                    protected final void onSuccess(BaseResponse pojo) {
                        OrderEsafeNumberResponse response = (OrderEsafeNumberResponse) pojo;
                        activity.orderCompleteRequest.setEsafeUUID(response.getResult().getEsafeUUID());
                        // Name, phone and email are read back from the labels filled below, so
                        // payment gets exactly what the user reviewed; the price detail total is
                        // narrowed to int by the cast.
                        BookingShortActivity.startPayment(activity, (int) priceDetailView.getTotal(), response.getResult().getEsafeUUID(), nameView.getText().toString(), phoneView.getText().toString(), emailView.getText().toString(), 1);
                        nextStepView.setEnabled(true);
                    }

                    @Override
                    protected final void onErrorMessageAccept(Call call, double errorCode, String message) {
                        nextStepView.setEnabled(true);
                    }
                });
            }
        });

        OrderDetailCheckRequest info = activity.orderDetailCheckRequest;
        nameView.setText(info.getConsumerName());
        sexView.setText(GenderNames.genderLabels.get(info.getGender()));
        birthDayView.setText(info.getBirthday());
        phoneView.setText(info.getMobilePhone());
        emailView.setText(info.getEmail());
        // This label gets the currency symbol for the stored country code, not a country name.
        countryView.setText(FormatUtil.getCurrencySymbol(getContext(), UserPrefs.getCountryAlpha2()));
        checkInCountView.setText(String.format(getString(R.string.check_in_person), activity.orderDetailCheckRequest.getPerson()));
        // The end shown is DateUtil.nextDay applied to checkOutDate, the last date picked on the
        // calendar, rather than checkOutDate itself.
        String date = getString(R.string.check_in_date) + " " + DateUtil.formatDateSlash(activity.checkInDate) + " - " + DateUtil.formatDateSlash(DateUtil.nextDay(activity.checkOutDate));
        dateView.setText(date);

        // orderDateResponse holds the result of the last successful updateOrderDate call in
        // DatePickerFragment, so the bill matches the confirmed range.
        priceDetailView.showBill(activity.orderDateResponse.getResult().getBill(), activity.houseDataResponse.getResult().getPriceUnit(), activity.orderDetailCheckRequest.getBed());
    }
}
