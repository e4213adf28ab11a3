/*
 * Lets the user pick a start and end day on a range-mode calendar that runs from today to four
 * months ahead, then moves on to the terms step. A prior selection can arrive in the activity's
 * intent as a JSON list of dates; its first and last entries seed both selectedDates and the
 * calendar. The calendar's selection listener and the reselect link drive updateConfirmState,
 * which enables the confirm button only while a range is held. onViewCreated must run before any
 * listener fires, because the listeners use calendarView, maxDate and the views it looks up.
 */
package com.norrelio.mygohomeclient.activity.wallet.clean;

import android.app.Activity;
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
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.squareup.timessquare.CalendarPickerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class DateRangeFragment extends Fragment {

    /**
     * Set in onAttach by casting the host, so attaching to any other activity throws
     * ClassCastException there.
     */
    WalletCleanActivity activity;

    /**
     * Seeded from the intent, then replaced by the calendar's own list on every selection.
     */
    List<Date> selectedDates = new ArrayList<>();
    CalendarPickerView calendarView;
    /**
     * Upper bound of the calendar, kept so that the reselect link can rebuild the same span.
     */
    Date maxDate;
    // Dates shown as taken; the cleaning flow marks none.
    List highlightDates = new ArrayList();

    private TextView priceText;
    private Button confirmButton;
    private TextView reSelectText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (WalletCleanActivity) context;
        activity.trackScreen(getClass().getSimpleName());
        // Records RESULT_FIRST_USER (1) with the activity as this step's result code.
        activity.setResultCode(Activity.RESULT_FIRST_USER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_clean_choose_date, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        priceText = (TextView) view.findViewById(R.id.textViewPrice);
        confirmButton = (Button) view.findViewById(R.id.buttonConfirmDate);

        reSelectText = (TextView) view.findViewById(R.id.textViewRe);

        reSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateConfirmState(false);
                // Re-initialising without withSelectedDates rebuilds the calendar empty, and
                // confirm is disabled first so it stays off until a new range is picked.
                calendarView.init(new Date(), maxDate).inMode(CalendarPickerView.SelectionMode.RANGE);
            }
        });

        view.findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.popBackStackOrFinish();
            }
        });


        String dates = activity.getIntent().getStringExtra("KEY_DATE_JSON_STRING");
        if (dates != null) {

            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<List<Date>>() {
            }.getType();
            List<Date> daterangeList = gson.fromJson(dates, type);

            // Only the ends of the stored list are kept: [a, b, c] seeds a and c, a one-item list
            // seeds the same date twice, and an empty list makes get(0) throw.
            selectedDates.add(daterangeList.get(0));
            selectedDates.add(daterangeList.get(daterangeList.size() - 1));

            updateConfirmState(true);
        } else {
            updateConfirmState(false);
        }


        Calendar futureMonth = Calendar.getInstance();
        futureMonth.add(Calendar.YEAR, 1);
        // Adding one year and then subtracting eight months leaves the limit four months after
        // now.
        futureMonth.add(Calendar.MONTH, -8);

        calendarView = (CalendarPickerView) view.findViewById(R.id.calendar_view);

        calendarView.setCustomDayView(new com.squareup.timessquare.DefaultDayViewAdapter());

        calendarView.setDecorators(Collections.emptyList());

        maxDate = futureMonth.getTime();
        // The seeded dates are applied here, so the JSON must be parsed before this call.
        calendarView.init(new Date(), maxDate)
                .inMode(CalendarPickerView.SelectionMode.RANGE)//different type create different selections
                .withSelectedDates(selectedDates);


        // Dates inside a highlighted range cannot be selected.
        calendarView.setDateSelectableFilter(new com.squareup.timessquare.CalendarPickerView.DateSelectableFilter() {
            @Override
            public boolean isDateSelectable(Date date) {

                if (highlightDates.size() > 0) {
                    for (int i = 0; i < highlightDates.size(); i++) {
                        Date start = DateUtil.parseDate(((HouseDataResponse.Exception) highlightDates.get(i)).getStart());
                        Date end = DateUtil.parseDate(((HouseDataResponse.Exception) highlightDates.get(i)).getEnd());


                        // Both ends count: for a start of Monday and an end of Wednesday, Monday,
                        // Tuesday and Wednesday are all refused. Date.equals compares exact
                        // milliseconds, so an end matches only if the parsed time equals the
                        // calendar cell's time.
                        if (start.equals(date) || end.equals(date) || (start.before(date) && end.after(date))) {
                            return false;
                        }

                    }
                }
                return true;
            }
        });

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                selectedDates = calendarView.getSelectedDates();
                // More than one date is needed, so a lone tapped start day leaves confirm
                // disabled.
                if (selectedDates.size() > 1) {
                    updateConfirmState(true);
                } else {
                    updateConfirmState(false);
                }
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves on to the terms step; the chosen dates are not passed along.
                activity.addFragment(TermsFragment.newInstance());
            }
        });


    }

    final void updateConfirmState(boolean enabled) {
        // The shown price is the fixed 8700, formatted with the default locale's grouping, for
        // example "TWD 8,700" where a comma groups thousands. It is rewritten on every call,
        // whatever the flag.
        double price = 8700;
        String p = "TWD " + NumberFormat.getNumberInstance().format(price);
        priceText.setText(p);
        if (enabled) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

}
