/*
 * Lets the user pick a stay range on a calendar, prices it with the server and moves on to guest
 * details. On first view it creates a pre-order if the activity has none, preloads any range
 * passed in the intent as JSON, and marks the periods in the activity's exceptions both as
 * highlights and through a selectable filter. Each completed range is priced by an updateOrderDate
 * call with trial 0; confirm repeats the call with trial 1 and, on success, adds
 * PeopleInfoFragment. A 418.13 error reloads the exceptions and resets the calendar so the user
 * picks again.
 */
package com.norrelio.mygohomeclient.fragment.booking2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.activity.BookingShortActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.OrderDateRequest;
import com.norrelio.mygohomeclient.api.pojo.request.PreOrderRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderDateResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderExceptionResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PreOrderShortResponse;
import com.squareup.timessquare.CalendarPickerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 */
public class DatePickerFragment extends Fragment {
    BookingShortActivity activity;
    /**
     * Current selection; after any tap it is replaced by the calendar's own list, whose first
     * entry is check-in and last is check-out.
     */
    List<Date> selectedDates = new ArrayList<>();
    private TextView priceView;
    CalendarPickerView calendarView;
    /** The unavailable periods the calendar shows (highlighted) and refuses. */
    List<HouseDataResponse.Exception> highlightDates = new ArrayList<>();
    /**
     * Upper bound of the calendar, also used to drop highlighted days that fall on or after it.
     */
    private Date maxDate;
    Button confirmButton;
    public static DatePickerFragment newInstance() {
        return new DatePickerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BookingShortActivity) context;
        activity.trackScreen(getClass().getSimpleName());
        // Step 1 of the booking flow, after the licence screen's step 0.
        activity.step = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_date, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        priceView = (TextView) view.findViewById(R.id.textViewPrice);
        confirmButton = (Button) view.findViewById(R.id.buttonConfirmDate);

        // Optional preset range as a JSON list of dates; only the first and last entries are used,
        // so a one-element list gives a range whose start equals its end.
        String dateJsonString = activity.getIntent().getStringExtra("KEY_DATE_JSON_STRING");
        if (dateJsonString != null) {
            List<Date> parsedDates = new Gson().fromJson(dateJsonString, new TypeToken<List<Date>>(){}.getType());
            selectedDates.add(parsedDates.get(0));
            selectedDates.add(parsedDates.get(parsedDates.size() - 1));
            // If the pre-order doesn't exist yet this only shows a zero price; the pre-order
            // callback below prices the range once it arrives.
            refreshPrice(true);
        } else {
            refreshPrice(false);
        }

        // One year ahead then eight months back puts the bound four months from now, e.g. a day in
        // January gives the same day in May.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        calendar.add(Calendar.MONTH, -8);

        calendarView = (CalendarPickerView) view.findViewById(R.id.calendar_view);

        calendarView.setCustomDayView(new com.squareup.timessquare.DefaultDayViewAdapter());
        calendarView.setDecorators(Collections.emptyList());
        // maxDate must be set before highlightPeriods runs, since that method compares every day
        // against it.
        maxDate = calendar.getTime();
        calendarView.init(new Date(), maxDate)
            .inMode(CalendarPickerView.SelectionMode.RANGE)
            .withSelectedDates(selectedDates);
        // mark the unavailable periods and refresh the calendar
        highlightPeriods(new ArrayList<>(activity.exceptions));

        // A date is refused if it equals a period's start or end or falls strictly between them,
        // so both ends count as unavailable; highlightDates is read on each check, so reloaded
        // periods apply at once.
        CalendarPickerView.DateSelectableFilter selectable = new CalendarPickerView.DateSelectableFilter() {
            @Override
            public final boolean isDateSelectable(Date date) {
                // dates inside an unavailable period can't be picked
                if (highlightDates.size() > 0) {
                    for (int i = 0; i < highlightDates.size(); i++) {
                        Date rangeStartDate = DateUtil.parseDate(((HouseDataResponse.Exception) highlightDates.get(i)).getStart());
                        Date rangeEndDate = DateUtil.parseDate(((HouseDataResponse.Exception) highlightDates.get(i)).getEnd());
                        if (rangeStartDate.equals(date) || rangeEndDate.equals(date) ||  rangeStartDate.before(date) && rangeEndDate.after(date)) {
                            return false;
                        }
                    }
                }
                return true;
            }
        };
        calendarView.setDateSelectableFilter(selectable);

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public final void onDateSelected(Date date) {
                // The first tap of a new range leaves a single date, which zeroes the price and
                // disables confirm until the second tap completes the range.
                selectedDates = calendarView.getSelectedDates();
                if (selectedDates.size() > 1) {
                    refreshPrice(true);
                } else {
                    refreshPrice(false);
                }
            }

            @Override
            public final void onDateUnselected(Date date) {
            }
        });

        activity.refreshActionButtons();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                confirmButton.setEnabled(false);
                // Confirm is only enabled after an updateOrderDate call, which refreshPrice makes
                // only once the pre-order exists, so preOrderResponse is set here.
                activity.checkInDate = selectedDates.get(0);
                activity.checkOutDate = selectedDates.get(selectedDates.size() - 1);
                // Trial 1 is the confirming update; its success handler adds the next step.
                requestOrderDate(activity.preOrderResponse.getResult().getOrderUuid(), 1);
            }
        });

        // Only a visit without a stored pre-order creates one; returning to this step reuses the
        // existing one.
        if(activity.preOrderResponse==null) {
            PreOrderRequest preOrder = new PreOrderRequest();
            preOrder.setProductUUID(activity.houseDataResponse.getResult().getProductUuid());
            preOrder.setProductType(1);
            // The group ID is sent only when the house data carries one.
            if (activity.houseDataResponse.getResult().getIsKeep().getGroupID() != null) {
                preOrder.setGroupID(activity.houseDataResponse.getResult().getIsKeep().getGroupID());
            }

            OrderApiAdapter.preOrderShort(preOrder).enqueue(new MyGoLiveClientApiCallback(activity) {
                @Override
                protected final void onSuccess(BaseResponse pojo) {
                    PreOrderShortResponse response = (PreOrderShortResponse) pojo;
                    activity.preOrderResponse = response;
                    // The details request used by later steps gets the same product type and the
                    // new order UUID.
                    activity.orderDetailCheckRequest.setProductType(1);
                    activity.orderDetailCheckRequest.setOrderUuid(response.getResult().getOrderUuid());
                    // A range picked while the pre-order was pending is priced now.
                    if (selectedDates.size() > 1) refreshPrice(true);
                }
            }.showProgress());
        }
    }

    /**
     * With no full range, or before the pre-order exists, the price reads zero and confirm stays
     * disabled, so a range must be picked before continuing.
     */
    final void refreshPrice(boolean datePicked) {
        String currencySymbol = activity.houseDataResponse.getResult().getCurrency();
        // Trial 0 only prices the range; confirm keeps its state until the response arrives.
        if (datePicked && activity.preOrderResponse != null) {
            requestOrderDate(activity.preOrderResponse.getResult().getOrderUuid(), 0);
        } else {
            priceView.setText(currencySymbol + " 0");
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Sends the first and last selected dates for the given order, so selectedDates must hold at
     * least one date; trail becomes the request's trial flag, 0 when pricing and 1 when
     * confirming.
     */
    final void requestOrderDate(final String orderUuid, int trail) {
        OrderDateRequest orderDate = new OrderDateRequest();
        orderDate.setOrderUUID(orderUuid);
        orderDate.setProductUUID(activity.houseDataResponse.getResult().getProductUuid());
        orderDate.setStartDate(DateUtil.formatDate(selectedDates.get(0)));
        orderDate.setEndDate(DateUtil.formatDate(selectedDates.get(selectedDates.size() -1)));
        orderDate.setTrial(trail);

        OrderApiAdapter.updateOrderDate(orderDate).enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected final void onSuccess(BaseResponse pojo) {
                OrderDateResponse response = (OrderDateResponse) pojo;
                activity.orderDateResponse = response;
                // The price reads the bill's currency, a space, then the total in the device
                // locale's number format, e.g. 12345 becomes 12,345 in an English locale.
                String price = response.getResult().getBill().getCurrency() + " " + NumberFormat.getNumberInstance().format(response.getResult().getBill().getTotalCharge());
                priceView.setText(price);
                confirmButton.setEnabled(true);

                // Only a confirming call advances; pricing calls stay on this screen.
                if (trail == 1) activity.addFragment(PeopleInfoFragment.newInstance());
            }

            @Override
            protected final void onErrorMessageAccept(Call call, double errorCode, String message) {
                // on 418.13 reload the exceptions and reset the calendar
                if (errorCode == 418.13) {
                    // The code is compared as an exact double. The fresh exceptions replace the
                    // activity's list, and resetCalendar then clears the selection, disables
                    // confirm and redraws the unavailable periods.
                    OrderApiAdapter.getException(orderUuid).enqueue(new MyGoLiveClientApiCallback(activity) {
                        @Override
                        protected final void onSuccess(BaseResponse response) {
                            OrderExceptionResponse exceptionResponse = (OrderExceptionResponse) response;
                            activity.exceptions = exceptionResponse.getResult();
                            resetCalendar();
                        }

                        @Override
                        protected final void onErrorMessageAccept(Call call, double errorCode, String message) {
                            // If the reload fails the calendar is left as it was and confirm
                            // becomes usable again.
                            confirmButton.setEnabled(true);
                        }
                    });
                } else {
                    // Any other error only re-enables confirm; the selection and the shown price
                    // stay as they were.
                    confirmButton.setEnabled(true);
                }
            }
        });
    }

    public final void resetCalendar() {
        // Zeroes the price and disables confirm first; selectedDates still holds the old dates
        // until the next tap, but confirm stays off until a new range is priced.
        refreshPrice(false);
        // Re-initialising without selected dates drops the old range; the highlights are then
        // cleared and rebuilt from the reloaded exceptions.
        calendarView.init(new Date(), maxDate).inMode(CalendarPickerView.SelectionMode.RANGE);
        calendarView.clearHighlightedDates();
        highlightPeriods(new ArrayList<>(activity.exceptions));
    }

    /** Keeps the periods and highlights their days that the calendar shows. */
    private void highlightPeriods(List<HouseDataResponse.Exception> periods) {
        // The selectable filter reads this list, so storing it here keeps what is refused and what
        // is highlighted in step.
        highlightDates = periods;
        List<Date> days = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        // A day is kept only if it lies after this moment minus one day, so past days are skipped
        // while today's stay.
        today.add(Calendar.DATE, -1);
        for (HouseDataResponse.Exception period : periods) {
            Calendar day = Calendar.getInstance();
            day.setTime(DateUtil.parseDate(period.getStart()));
            // Walks each period one day at a time with its end included: a period from the 3rd to
            // the 5th yields the 3rd, 4th and 5th, less any day not after yesterday's moment or
            // not before maxDate.
            for (Date end = DateUtil.parseDate(period.getEnd()); !day.getTime().after(end); day.add(Calendar.DATE, 1)) {
                if (day.after(today) && day.getTime().before(maxDate)) days.add(day.getTime());
            }
        }
        calendarView.highlightDates(days);
    }
}
