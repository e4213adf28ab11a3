/*
 * Lets the user pick a day, an AM/PM period, an hour and a minute on four wheel pickers, and
 * returns the result as a Calendar. setOptions must run before the view is created, because it
 * builds the label arrays the pickers display. setCalendar supplies the starting time and the text
 * of the original time. Each picker is first scrolled, by posted runnables, to the entry that
 * matches the calendar. Every later change rebuilds the shared calendar field in updateSummary and
 * rewrites a message comparing the original time with the new one. Confirm hands that calendar to
 * the listener and dismisses.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.DialogFragment;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.norrelio.live.customer.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static java.util.Calendar.AM_PM;
import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_YEAR;
import static java.util.Calendar.HOUR;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.SECOND;

public final class FourPickerDialog extends DialogFragment {

    /**
     * When preselecting, value is compared with a calendar field. label is what the wheel shows,
     * and for hours and minutes it is also the text updateSummary parses back into a number.
     */
    public static final class PickerItem {

        public PickerItem(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public int value;
        public String label;
    }

    public interface DateSelectListener {
        void onDateSelected(Calendar date);
    }



    public static FourPickerDialog newInstance() {
        FourPickerDialog dialog = new FourPickerDialog();
        return dialog;
    }

    /**
     * Optional. If it is null, confirm just dismisses.
     */
    public DateSelectListener listener;

    private ArrayList<PickerItem> dayOptions;
    private ArrayList<PickerItem> periodOptions;
    private ArrayList<PickerItem> hourOptions;
    private ArrayList<PickerItem> minuteOptions;

    private String title;
    /**
     * Passed to setCancelable at the end of onCreateView, so it must be set before the view is
     * built.
     */
    public boolean enabled = true;

    /**
     * Number of rows each wheel shows at once.
     */
    public int visibleCount = 3;

    private String[] dayLabels;
    private String[] periodLabels;
    private String[] hourLabels;
    private String[] minuteLabels;

    /**
     * Number of days from today for the picked day entry. Entry 0 counts as today.
     */
    private int pickedDayOffset = 0;
    /**
     * Starts as the current time. It is replaced or changed by the pickers, and the same object is
     * handed to the listener.
     */
    private Calendar calendar = Calendar.getInstance();
    private String originalTimeText = "";

    /**
     * All four lists must be non-null. Their labels are copied into arrays once here, so later
     * edits to the lists do not reach the pickers.
     */
    public final void setOptions(ArrayList<PickerItem> dayList,
                                 ArrayList<PickerItem> periodList,
                                 ArrayList<PickerItem> hourList,
                                 ArrayList<PickerItem> minuteList) {

        this.dayOptions = dayList;
        this.periodOptions = periodList;
        this.hourOptions = hourList;
        this.minuteOptions = minuteList;

        dayLabels = new String[this.dayOptions.size()];
        for (int i = 0; i < this.dayOptions.size(); i++) {
            dayLabels[i] = this.dayOptions.get(i).label;
        }

        periodLabels = new String[this.periodOptions.size()];
        for (int i = 0; i < this.periodOptions.size(); i++) {
            periodLabels[i] = this.periodOptions.get(i).label;
        }
        hourLabels = new String[this.hourOptions.size()];
        for (int i = 0; i < this.hourOptions.size(); i++) {
            hourLabels[i] = this.hourOptions.get(i).label;
        }
        minuteLabels = new String[this.minuteOptions.size()];
        for (int i = 0; i < this.minuteOptions.size(); i++) {
            minuteLabels[i] = this.minuteOptions.get(i).label;
        }
    }

    public final void setCalendar(Calendar c) {
        // Cloned so that picker changes do not alter the caller's Calendar. originalTimeText is
        // fixed at this point and never updated.
        calendar = (Calendar) c.clone();
        originalTimeText = formatDate(new Date(c.getTimeInMillis()));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = (int)((double)size.x * 0.8);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_four_picker_two_btn, null);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialog);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.textViewTimeTitle)).setText(title);
        }
        final TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
        final Button confirmBtn = (Button) view.findViewById(R.id.buttonConfirm);
        final NumberPickerView picker1 = (NumberPickerView) view.findViewById(R.id.pickerView1);
        final NumberPickerView picker2 = (NumberPickerView) view.findViewById(R.id.pickerView2);
        final NumberPickerView picker3 = (NumberPickerView) view.findViewById(R.id.pickerView3);
        final NumberPickerView picker4 = (NumberPickerView) view.findViewById(R.id.pickerView4);

        // With wrapping off, the wheel stops at its first and last entries instead of looping.
        picker1.setWrapSelectorWheel(false);
        picker1.refreshByNewDisplayedValues(dayLabels);
        picker1.setShowCount(this.visibleCount);

        final ArrayList<PickerItem> finalPickerItemList = dayOptions;
        // Calendar.MONTH is 0-based, hence +1; the day option whose label starts with this text
        // and "日" is preselected.
        final String watchingDay = String.valueOf(calendar.get(MONTH) + 1) + "月" + calendar.get(DATE);
        // post defers the scroll to a later turn of the main thread, after onCreateView has
        // returned.
        picker1.post(new PickerIndexRunnable(this, finalPickerItemList, watchingDay, picker1));

        picker1.setOnValueChangedListener(new cn.carbswang.android.numberpickerview.library.NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int i) {
                if (picker.getDisplayedValues() != null) {
                    // The offset is the value minus the minimum value. For example, minimum 0 and
                    // value 2 give offset 2, so calendar becomes now plus 2 days. updateSummary
                    // then overwrites the time of day.
                    pickedDayOffset = i - picker.getMinValue();
                    Calendar cal = Calendar.getInstance();
                    cal.add(DAY_OF_YEAR, pickedDayOffset);
                    calendar = cal;
                    updateSummary(picker2.getContentByCurrValue(), picker3.getContentByCurrValue(), picker4.getContentByCurrValue(), textViewMsg);
                }
            }
        });

        //設定選項
        picker2.setWrapSelectorWheel(false);
        picker2.refreshByNewDisplayedValues(periodLabels);
        picker2.setShowCount(this.visibleCount);

        // AM_PM is 0 for AM and 1 for PM, and that number is used directly as the wheel index.
        int ampm = calendar.get(AM_PM);
        picker2.post(new PickerScrollRunnable(this, picker2, ampm));

        picker2.setOnValueChangedListener(new cn.carbswang.android.numberpickerview.library.NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int i) {
                if (picker.getDisplayedValues() != null) {
                    updateSummary(picker2.getContentByCurrValue(), picker3.getContentByCurrValue(), picker4.getContentByCurrValue(), textViewMsg);
                }
            }
        });
        picker3.setWrapSelectorWheel(false);
        picker3.refreshByNewDisplayedValues(hourLabels);
        picker3.setShowCount(this.visibleCount);
        int hour = calendar.get(HOUR);

        // Calendar.HOUR runs 0–11, so 0 is shown as 12. For example, 12:30 PM has HOUR 0 and
        // selects the hour option whose value is 12.
        int hourFix = hour == 0 ? 12 : hour;
        scrollPickerTo(picker3, hourOptions, hourFix);

        picker3.setOnValueChangedListener(new cn.carbswang.android.numberpickerview.library.NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int i) {
                if (picker.getDisplayedValues() != null) {
                    updateSummary(picker2.getContentByCurrValue(), picker3.getContentByCurrValue(), picker4.getContentByCurrValue(), textViewMsg);
                }
            }
        });

        picker4.setWrapSelectorWheel(false);
        picker4.refreshByNewDisplayedValues(minuteLabels);
        picker4.setShowCount(this.visibleCount);
        int minute = calendar.get(MINUTE);
        // Selects the minute option whose value equals the calendar minute. If none matches, index
        // 0 is used.
        scrollPickerTo(picker4, minuteOptions, minute);
        picker4.setOnValueChangedListener(new cn.carbswang.android.numberpickerview.library.NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int i) {
                if (picker.getDisplayedValues() != null){
                    updateSummary(picker2.getContentByCurrValue(), picker3.getContentByCurrValue(), picker4.getContentByCurrValue(), textViewMsg);
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    // Passes the field itself, not a copy.
                    listener.onDateSelected(calendar);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Fills in the message once with the pickers' current values, so the text is not blank
        // when the dialog first appears.
        updateSummary(picker2.getContentByCurrValue(), picker3.getContentByCurrValue(), picker4.getContentByCurrValue(), textViewMsg);
        this.setCancelable(this.enabled);
        return view;
    }

    /**
     * Looks for the first item whose value equals value and scrolls there, falling back to index 0
     * when nothing matches. The work is posted, so it runs later on the main thread.
     */
    private void scrollPickerTo(final NumberPickerView picker, final ArrayList<PickerItem> items, final int value) {
        picker.post(new Runnable() {
            @Override
            public void run() {
                int idx = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).value == value) {
                        idx = i;
                        break;
                    }
                }
                picker.smoothScrollToValue(idx);
            }
        });
    }

    private void updateSummary(String periodNameVal, String hourVal, String minuteVal, TextView textViewMsg) {

        // Drops the last character of each label and parses the rest, so hour and minute labels
        // must be digits followed by exactly one character. A one-character label leaves an empty
        // string and throws NumberFormatException.
        int hourInt = Integer.parseInt(hourVal.substring(0, hourVal.length() - 1));
        int minuteInt = Integer.parseInt(minuteVal.substring(0, minuteVal.length() - 1));

        int a = 0;

        // Calendar.HOUR is 0–11, so hour 12 is stored as 0. The AM_PM setting below then makes it
        // midnight or noon.
        if (hourInt == 12) {
            a = 0;
        }else{
            a = hourInt;
        }

        calendar.set(HOUR, a);
        calendar.set(MINUTE, minuteInt);
        // Zeroing the seconds puts the chosen time exactly on the minute.
        calendar.set(SECOND, 0);

        // The first period label is AM, the second PM; any other label leaves AM_PM as it was.
        if (periodNameVal.equals(periodLabels[0])) {
            calendar.set(AM_PM, 0);
        } else if (periodNameVal.equals(periodLabels[1])) {
            calendar.set(AM_PM, 1);
        }

        String changedText = formatDate(new Date(calendar.getTimeInMillis()));
        // The message shows the original time first and the newly picked time second, each on its
        // own line.
        String msgText = String.format("您預約的看房時間要從\n%s 改為\n%S 嗎？", originalTimeText, changedText);
        textViewMsg.setText(msgText);
    }

    private static String formatDate(Date d) {
        // The pattern is year/month/day, then the AM/PM marker for Locale.TAIWAN, then the 12-hour
        // hh:mm. A new formatter is built on every call.
        SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yyyy/MM/dd a hh:mm", Locale.TAIWAN);
        return dateFormatLocal.format(d);
    }

}
