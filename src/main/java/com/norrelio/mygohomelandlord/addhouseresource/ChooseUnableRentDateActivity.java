/*
 * Shows a multi-select calendar, from now to four months ahead, on which the landlord marks dates
 * the house cannot be rented. Incoming dates arrive as a Gson JSON list in the ExceptionsJson
 * extra, and any outside the displayed range are dropped before being preselected. The complete
 * button returns the selected dates as JSON under KEY_JSON_STRING with RESULT_OK. The back button
 * finishes without setting a result.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ChooseUnableRentDateActivity extends BaseActivity {
    private String simpleName = getClass().getSimpleName();
    private CalendarPickerView calendarView;
    private List<Date> unableDates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_unable_rent_date);
        // Gson's default Date format is used here and when the result is written, so a list
        // returned by this screen can be passed back in.
        String dateJsonString = getIntent().getStringExtra("ExceptionsJson");
        if (dateJsonString != null) {
            Gson gson = new Gson();
            Type typeToken = new TypeToken<List<Date>>() {
            }.getType();
            unableDates = gson.fromJson(dateJsonString, typeToken);

        }

        // Adding one year and then subtracting eight months puts the end four months after now,
        // for example 10 March becomes 10 July.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        nextYear.add(Calendar.MONTH, -8);
        calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        calendarView.setDecorators(Collections.<CalendarCellDecorator> emptyList());
        if (unableDates != null) {
            Date rangeStart = startOfDay(Calendar.getInstance());
            // startOfDay changes the Calendar it is given, so the end is taken from a clone and
            // nextYear keeps its time of day for init below.
            Date rangeEnd = startOfDay((Calendar) nextYear.clone());
            Iterator<Date> iterator = unableDates.iterator();
            while (iterator.hasNext()) {
                Date date = iterator.next();
                // Keeps dates from midnight today up to, but not including, midnight on the end
                // day: with the end on 10 July, 9 July stays and 10 July is removed.
                if (date.before(rangeStart) || !date.before(rangeEnd)) {
                    iterator.remove();
                }
            }
        }
        calendarView.init(new Date(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE)
                .withSelectedDates(unableDates);
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_out_right);
            }
        });

        findViewById(R.id.textViewCompleteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection replaces the incoming list, so dates dropped earlier as
                // out of range are not returned.
                unableDates = calendarView.getSelectedDates();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(unableDates);
                Intent intent = new Intent();
                intent.putExtra("KEY_JSON_STRING", jsonStr);
                setResult(Activity.RESULT_OK, intent);

                finish();
                overridePendingTransition(0, R.anim.slide_out_right);

            }
        });


    }

    /**
     * Zeroes the time fields of the given Calendar in place and returns that instant in the
     * calendar's time zone.
     */
    private static Date startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
