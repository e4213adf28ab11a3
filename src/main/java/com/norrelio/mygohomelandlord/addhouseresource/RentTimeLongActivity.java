/*
 * Collects three rental-time inputs: the shortest lease, the date the house is available and the
 * date of rent. It prefills them from a RentalTimeBean passed as JSON in the "TypeRentalTime"
 * extra. On next step it returns the updated bean as JSON under the same key with RESULT_OK. Both
 * date pickers share one listener, and pickerMode tells it which calendar and label to update. The
 * rent-date picker opens only after an available date is chosen, and it cannot go earlier than
 * that date.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomelandlord.addhouseresource.data.ShortestLeaseType;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.RentalTimeBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RentTimeLongActivity extends BaseActivity implements View.OnClickListener {
    TextView shortestLeaseView;
    TextView rentDateView;
    TextView alreadyDateView;
    RentalTimeBean rentalTime;
    /**
     * Both calendars default to now and hold the chosen dates. The labels show them in the display
     * format, while the bean stores them in DateUtil's format.
     */
    Calendar rentDateCalendar = Calendar.getInstance();
    Calendar alreadyDateCalendar = Calendar.getInstance();
    /**
     * Set just before each date dialog is shown and read in dateSetListener when a date is picked.
     */
    private int pickerMode = 0; // 0=HouseAlreadyDate 1=DateOfRent
    int shortestLease = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_time_long);
        // Created before the extra is read and replaced only when the extra is present, so a first
        // visit works on a fresh bean.
        rentalTime = new RentalTimeBean();
        TextView title = (TextView) findViewById(R.id.textViewChangeLanguage);
        title.setText(getString(R.string.text_title_rental_time));
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        shortestLeaseView = (TextView) findViewById(R.id.textViewShortestLease);
        rentDateView = (TextView) findViewById(R.id.textViewDateOfRent);
        alreadyDateView = (TextView) findViewById(R.id.textViewHouseAlreadyDate);
        shortestLeaseView.setOnClickListener(this);
        rentDateView.setOnClickListener(this);
        alreadyDateView.setOnClickListener(this);


        findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A date counts as chosen only once its label has text, since the calendars always
                // hold some value.
                if (!TextUtils.isEmpty(alreadyDateView.getText().toString()) && !TextUtils.isEmpty(shortestLeaseView.getText().toString()) && !TextUtils.isEmpty(rentDateView.getText().toString())) {
                    Intent i = new Intent();
                    rentalTime.setInputConfirm(true);
                    rentalTime.setShortestLease(shortestLease);
                    // Stored with DateUtil.formatDate and read back with DateUtil.parseDate in
                    // onCreate, so those two formats must stay matched.
                    rentalTime.setAlreadyDate(DateUtil.formatDate(alreadyDateCalendar.getTime()));
                    rentalTime.setDateOfRent(DateUtil.formatDate(rentDateCalendar.getTime()));
                    Gson gson = new Gson();
                    String args = gson.toJson(rentalTime);
                    i.putExtra("TypeRentalTime", args);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    // Any empty label shows this alert and keeps the screen open without returning
                    // a result.
                    showAlertWithButton(getString(R.string.oops), getString(R.string.must_enter), getString(R.string.continue_enter), null, true);
                }
            }
        });


        Gson gson = new Gson();
        // Null when the caller passes no earlier input.
        String arguments = getIntent().getStringExtra("TypeRentalTime");
        if(arguments != null){
            rentalTime = gson.fromJson(arguments, RentalTimeBean.class);
        }
        shortestLease = rentalTime.getShortestLease();
        // An empty stored date leaves that calendar at now and its label blank, so the user still
        // has to pick it before next step passes.
        if(!TextUtils.isEmpty(rentalTime.getAlreadyDate())){
            alreadyDateCalendar.setTime(DateUtil.parseDate(rentalTime.getAlreadyDate()));
            alreadyDateView.setText(formatDate(alreadyDateCalendar.getTime()));
        }
        if(!TextUtils.isEmpty(rentalTime.getDateOfRent())){
            rentDateCalendar.setTime(DateUtil.parseDate(rentalTime.getDateOfRent()));
            rentDateView.setText(formatDate(rentDateCalendar.getTime()));
        }

        // getShortestLease() must be between 1 and the array length, or this index is out of
        // range.
        shortestLeaseView.setText(ShortestLeaseType.getShortestLeaseArray()[shortestLease-1]);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewShortestLease:
                final ValuePickerDialog leasePicker = ValuePickerDialog.newInstance();
                leasePicker.title = getString(R.string.text_shortest_lease);
                leasePicker.cancelable = true;
                leasePicker.values = ShortestLeaseType.getShortestLeaseArray();
                leasePicker.visibleCount = 3;
                // Always starts at the first entry, not at the current choice.
                leasePicker.selectedIndex = 0;
                getFragmentManager().beginTransaction().add(leasePicker, ValuePickerDialog.class.getSimpleName()).commitAllowingStateLoss();
                leasePicker.confirmListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shortestLeaseView.setText(leasePicker.selectedValue);
                        // Converts back to 1-based: picking the third entry (index 2) stores 3,
                        // and reopening shows array[2].
                        shortestLease = leasePicker.selectedIndex+1;
                    }
                };
                break;
            case R.id.textViewHouseAlreadyDate:
                pickerMode = 0;
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, alreadyDateCalendar.get(Calendar.YEAR), alreadyDateCalendar.get(Calendar.MONTH), alreadyDateCalendar.get(Calendar.DAY_OF_MONTH));

                // Available dates before the current moment cannot be picked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.textViewDateOfRent:
                // The rent date depends on the available date, so it cannot be picked first.
                if(TextUtils.isEmpty(alreadyDateView.getText().toString())) {
                    showAlertWithButton(getString(R.string.text_select_house_already_date), "", getString(R.string.continue_enter), null, true);
                    return;
                }
                // Moves an earlier rent date up to the available day so the dialog opens inside
                // its allowed range. For example, available 10 March and rent 1 March opens the
                // picker on 10 March. Only year, month and day are copied.
                if (rentDateCalendar.before(alreadyDateCalendar)) {
                    rentDateCalendar.set(Calendar.YEAR, alreadyDateCalendar.get(Calendar.YEAR));
                    rentDateCalendar.set(Calendar.MONTH, alreadyDateCalendar.get(Calendar.MONTH));
                    rentDateCalendar.set(Calendar.DAY_OF_MONTH, alreadyDateCalendar.get(Calendar.DAY_OF_MONTH));
                }
                pickerMode = 1;
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this, dateSetListener, rentDateCalendar.get(Calendar.YEAR), rentDateCalendar.get(Calendar.MONTH), rentDateCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is the house-available date, so any day from it onward can be chosen.
                datePickerDialog1.getDatePicker().setMinDate(alreadyDateCalendar.getTimeInMillis());

                datePickerDialog1.show();
                break;
        }
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Same pattern as formatDate, so picked and prefilled dates look the same.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年 MM月 dd日", Locale.ENGLISH);

            // Only year, month and day change; the time of day kept from creation or parsing stays
            // as it was.
            if (pickerMode == 0) {
                alreadyDateCalendar.set(Calendar.YEAR, year);
                alreadyDateCalendar.set(Calendar.MONTH, monthOfYear);
                alreadyDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                alreadyDateView.setText(format.format(alreadyDateCalendar.getTime()));
            }
            // Choosing a new available date later does not change an already chosen rent date;
            // only the rent picker's minimum moves.
            if (pickerMode == 1) {
                rentDateCalendar.set(Calendar.YEAR, year);
                rentDateCalendar.set(Calendar.MONTH, monthOfYear);
                rentDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                rentDateView.setText(format.format(rentDateCalendar.getTime()));
            }
        }
    };

    /**
     * Used for the labels of prefilled dates in onCreate.
     */
    private static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年 MM月 dd日", Locale.ENGLISH);
        return format.format(date);
    }

}
