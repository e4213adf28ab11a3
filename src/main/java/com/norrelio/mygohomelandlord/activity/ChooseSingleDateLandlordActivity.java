/*
 * Lets the user pick one date from now up to a limit and returns it to the caller in milliseconds.
 * onCreate reads an optional preselected date and an optional day count, and builds the calendar
 * range from them, one year ahead when no day count is given. The confirm button is enabled only
 * while a date is selected. Confirm returns the selection as the RESULT_OK extra "selectedDate";
 * re-choose reinitialises the calendar to clear the selection.
 */
package com.norrelio.mygohomelandlord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class ChooseSingleDateLandlordActivity extends BaseActivity {

    private CalendarPickerView calendarView;
    private Button confirmButton;

    private String className = getClass().getSimpleName();

    // null means no date is selected initially
    private Date selectedDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_single_date_landlord);

        confirmButton = (Button) findViewById(R.id.buttonConfirmDate);

        // -1 marks a missing value for both extras: no preselected date and no custom range
        // length.
        long selectedDateMilli = getIntent().getLongExtra("selectedDate", -1L);
        int periodDays = getIntent().getIntExtra("periodDays", -1);

        if (selectedDateMilli != -1L) {
            // a date was passed in to preselect
            selectedDate = new Date(selectedDateMilli);

            updateConfirmButton(true);
        } else {
            updateConfirmButton(false);
        }

        calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);

        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        calendarView.setDecorators(Collections.emptyList());

        // set min and max date to calendar
        Calendar maxDate = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // For example, periodDays 30 gives a range from now to 30 days ahead; without the extra
        // the range spans one year.
        if (periodDays == -1) {
            maxDate.add(Calendar.YEAR, 1);
        } else {
            maxDate.add(Calendar.DAY_OF_YEAR, periodDays);
        }

        // today and maxDate are read once at creation and reused unchanged by the re-choose
        // button, so the range stays the same while the screen is open.
        calendarView.init(today.getTime(), maxDate.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE);

        if (selectedDate != null) {
            // if there is date selected then pre select it, ignoring one outside the allowed range
            try {
                // A date outside the range makes selectDate throw IllegalArgumentException; the
                // catch drops that preselection and keeps confirm disabled.
                calendarView.selectDate(selectedDate);
            } catch (IllegalArgumentException e) {
                selectedDate = null;
                updateConfirmButton(false);
            }
        }

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                updateConfirmButton(true);
            }

            @Override
            public void onDateUnselected(Date date) {
                updateConfirmButton(false);
            }

        });

        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.choose_date_title);

        TextView reChooseButton = (TextView) findViewById(R.id.textViewActionButton);
        reChooseButton.setText(R.string.re_choose);

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        reChooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateConfirmButton(false);
                // Calling init again clears the current selection, which is why confirm is
                // disabled first to match.
                calendarView.init(today.getTime(), maxDate.getTime())
                        .inMode(CalendarPickerView.SelectionMode.SINGLE);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                // Covers a tap on confirm with no date selected: nothing is returned and the
                // screen stays open.
                if (calendarView.getSelectedDate() == null) {
                    return;
                }

                // Sent back as epoch milliseconds under the same key that is used to pass a
                // preselected date in.
                intent.putExtra("selectedDate", calendarView.getSelectedDate().getTime());

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void updateConfirmButton(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }
}
