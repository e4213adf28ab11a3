/*
 * Lets the user pick a date range on a month calendar and returns its first and last day in
 * milliseconds as "startDateLong" and "endDateLong". A range passed in under the same keys is
 * preselected. With "fromMessage" the calendar spans recent past dates up to tomorrow; otherwise
 * it runs from now forward. Landlord users get their own layout and status bar. Confirm is enabled
 * only while a range with an end is chosen, and the re-choose action rebuilds the calendar to
 * clear it.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ChooseDateActivity extends BaseActivity {

    private String className = getClass().getSimpleName();
    private CalendarPickerView calendarView;
    private Button checkInButton;
    private Button confirmButton;
    /**
     * Holds the caller's range until the calendar is initialised with it, and is later replaced by
     * the calendar's selection when confirm is pressed.
     */
    private List<Date> selectedDates = new ArrayList<Date>();
    /**
     * Kept so the re-choose action can rebuild the calendar with the same bounds.
     */
    private Date minDate, maxDate;

    protected void onCreate(Bundle savedInstanceState) {
        if(UserPrefs.isLandlord()){
            StatusBarUtil.setStatusBarGradient(this);
        }else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);

        if(UserPrefs.isLandlord()){
            setContentView(R.layout.activity_choose_date_landlord);
            findViewById(R.id.toolbarRootView).setBackgroundResource(R.drawable.background_gradient_provider);
        }else {
            setContentView(R.layout.activity_choose_date);
        }

        checkInButton = (Button)findViewById(R.id.buttonTodayCheckIn);
        // Hidden, although updateButtons still toggles its enabled state and its click listener is
        // still set below.
        checkInButton.setVisibility(View.GONE);
        confirmButton = (Button)findViewById(R.id.buttonConfirmDate);

        boolean fromMessage = getIntent().getBooleanExtra("fromMessage", false);
        long startDateLong = getIntent().getLongExtra("startDateLong", 0);
        long endDateLong = getIntent().getLongExtra("endDateLong", 0);
        // Both extras default to 0, so if either is missing nothing is preselected and confirm
        // starts disabled.
        if (startDateLong == 0 || endDateLong == 0) {
            updateButtons(false);
        } else {
            selectedDates.add(new Date(startDateLong));
            selectedDates.add(new Date(endDateLong));
            // updateButtons must run after both buttons are looked up above; the calendar does not
            // exist yet at this point.
            updateButtons(true);
        }

        calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        calendarView.setDecorators(Collections.emptyList());

        Calendar calendar = Calendar.getInstance();
        // Example: now minus one year plus eight months gives a lower bound about four months
        // back. The upper bound is this moment tomorrow.
        if(fromMessage){
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DATE , 1);
            calendar.add(Calendar.YEAR , -1);
            calendar.add(Calendar.MONTH , 8);
            minDate = calendar.getTime();
            maxDate = new Date(tomorrow.getTimeInMillis());
            CalendarPickerView.FluentInitializer d  =calendarView.init(minDate, maxDate);
            d.inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(selectedDates);
        }else{
            // Example: now plus one year minus eight months gives an upper bound about four months
            // ahead. The lower bound is now.
            calendar.add(Calendar.YEAR , 1);
            calendar.add(Calendar.MONTH , -8);

            minDate = new Date();
            maxDate = calendar.getTime();
            calendarView.init(minDate, maxDate)
                    .inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(selectedDates);
        }

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            @Override
            public void onDateSelected(Date date) {
                // After only the first tap the selection holds one date. More than one means an
                // end day has been picked, which enables confirm.
                List<Date> dates = calendarView.getSelectedDates();
                updateButtons(dates.size() > 1);
            }

            @Override
            public void onDateUnselected(Date date) {
            }

        });

        TextView titleTv = (TextView)findViewById(R.id.textViewTitle);
        titleTv.setText(R.string.choose_date_title);

        TextView actionButton = (TextView)findViewById(R.id.textViewActionButton);
        actionButton.setText(R.string.re_choose);

        findViewById(R.id.imageViewBackButton).setOnClickListener(view -> finish());

        actionButton.setOnClickListener(view -> {
            updateButtons(false);
            // init again clears the selection (the served times-square has no clearSelectedDates)
            calendarView.init(minDate, maxDate).inMode(CalendarPickerView.SelectionMode.RANGE);
        });

        checkInButton.setOnClickListener(view -> {
            // Returns now as the start and the same time one day later as the end, without reading
            // the calendar.
            Calendar today = Calendar.getInstance();
            Calendar todayForChangeDate = Calendar.getInstance();
            todayForChangeDate.add(Calendar.DAY_OF_YEAR, 1);
            Intent intent = new Intent();
            intent.putExtra("startDateLong", today.getTimeInMillis());
            intent.putExtra("endDateLong", todayForChangeDate.getTimeInMillis());
            setResult(RESULT_OK, intent);
            finish();
        });

        confirmButton.setOnClickListener(view -> {
            // Confirm is enabled only for a multi-date range, so the first and last elements are
            // the range ends. Example: selecting the 3rd to the 6th returns the 3rd and the 6th.
            selectedDates = calendarView.getSelectedDates();
            Intent intent = new Intent();
            intent.putExtra("startDateLong", selectedDates.get(0).getTime());
            intent.putExtra("endDateLong", selectedDates.get(selectedDates.size() - 1).getTime());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Keeps the two buttons opposite: a complete range enables confirm and disables the same-day
     * shortcut, and otherwise the reverse.
     */
    private void updateButtons(boolean active) {
        if (active) {
            checkInButton.setEnabled(false);
            confirmButton.setEnabled(true);
        } else {
            checkInButton.setEnabled(true);
            confirmButton.setEnabled(false);
        }
    }
}
