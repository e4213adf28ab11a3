/*
 * Lets the user pick one day, from now up to a limit, and returns it in milliseconds as
 * "selectedDate". The caller may pass "selectedDate" to preselect a day and "periodDays" to set
 * how far ahead the calendar reaches. Without "periodDays" the range is one year. Confirm is
 * enabled only while a day is selected, and the re-choose action clears the selection.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class ChooseSingleDateActivity extends BaseActivity {

    private String className = getClass().getSimpleName();
    private CalendarPickerView calendarView;
    private Button confirmButton;
    private Date selectedDate = null;

    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this , R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_single_date);
        confirmButton = (Button)findViewById(R.id.buttonConfirmDate);

        // -1 marks an absent extra for both values, so -1 cannot be passed as a real date or
        // period.
        long selectedDateLong = getIntent().getLongExtra("selectedDate", -1);
        int periodDays = getIntent().getIntExtra("periodDays", -1);
        if (selectedDateLong == -1) {
            setConfirmEnabled(false);
        } else {
            selectedDate = new Date(selectedDateLong);
            setConfirmEnabled(true);
        }

        calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        calendarView.setDecorators(Collections.emptyList());

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Example: periodDays 30 puts the end bound 30 days from now; without the extra it is one
        // year from now.
        if(periodDays == -1){
            endDate.add(Calendar.YEAR , 1);
        }else{
            endDate.add(Calendar.DAY_OF_YEAR , periodDays);
        }

        CalendarPickerView.FluentInitializer d = calendarView.init(startDate.getTime(), endDate.getTime());
        d.inMode(CalendarPickerView.SelectionMode.SINGLE);
        // selectDate needs an initialised calendar, so the preselection is applied after init.
        if (selectedDate != null) {
            calendarView.selectDate(selectedDate);
        }

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            @Override
            public void onDateSelected(Date date) {
                setConfirmEnabled(true);
            }

            @Override
            public void onDateUnselected(Date date) {
                setConfirmEnabled(false);
            }

        });

        TextView titleTv = (TextView)findViewById(R.id.textViewTitle);
        titleTv.setText(R.string.choose_date_title);

        TextView actionButton = (TextView)findViewById(R.id.textViewActionButton);
        actionButton.setText(R.string.re_choose);

        findViewById(R.id.imageViewBackButton).setOnClickListener(view -> finish());

        // startDate and endDate are not changed after the first init, so re-choose rebuilds
        // exactly the same range.
        actionButton.setOnClickListener(view -> {
            setConfirmEnabled(false);
            // Re-initialising the same range clears the selection.
            calendarView.init(startDate.getTime(), endDate.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE);
        });

        confirmButton.setOnClickListener(view -> {
            Intent intent = new Intent();
            // With nothing selected, the click does nothing and the screen stays open.
            if (calendarView.getSelectedDate() == null) {
                return;
            }
            intent.putExtra("selectedDate", calendarView.getSelectedDate().getTime());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void setConfirmEnabled(boolean active) {
        confirmButton.setEnabled(active);
    }
}
