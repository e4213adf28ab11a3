/*
 * Lets the user choose one entry from each of two number-picker wheels and returns both through
 * ConfirmListener. Callers call setItems and fill the public fields before the view is created,
 * because onCreateView reads them to fill the wheels and pre-select entries. Each wheel's listener
 * tracks the selected index. The confirm button checks the combined total, counting each unit of
 * the first value as twelve of the second, against minMonths. A total that is too short shows a
 * hint; otherwise the listener is called and the dialog closes.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.DialogFragment;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;

import java.util.ArrayList;

public final class TwoPickerDialog2 extends DialogFragment {

    public interface ConfirmListener {
        void onConfirm(int value1, String text1, int value2, String text2);
    }

    public String title;
    /**
     * Lowest accepted total in months, compared on confirm with the first value times 12 plus the
     * second value.
     */
    public int minMonths;

    private TextView hintView; // 月份不足時的訊息顯示

    public ConfirmListener listener;

    public boolean cancelable = true;
    public int showCount = 3;

    /**
     * Despite the name, this is matched against PickerItem.value, not a list position; null leaves
     * the wheel at its first entry.
     */
    public Integer initialIndex1;
    /**
     * Index into items1, kept in step with the wheel by its value-change listener; it starts at 0.
     */
    private int selectedIndex1;
    private ArrayList<PickerItem> items1;
    private String[] displayValues1;
    public Integer initialIndex2;
    private int selectedIndex2;
    private ArrayList<PickerItem> items2;
    private String[] displayValues2;

    /**
     * Copies each label into a parallel array for the wheels. This must be called before the view
     * is created, and each list needs at least one item, because confirm reads the selected entry.
     */
    public final void setItems(final ArrayList<PickerItem> items1, final ArrayList<PickerItem> items2) {
        this.items1 = items1;
        this.items2 = items2;

        this.displayValues1 = new String[items1.size()];
        for (int i = 0; i < items1.size(); i++) {
            this.displayValues1[i] = items1.get(i).label;
        }

        this.displayValues2 = new String[items2.size()];
        for (int i = 0; i < items2.size(); i++) {
            this.displayValues2[i] = items2.get(i).label;
        }
    }

    public static TwoPickerDialog2 newInstance() {
        return new TwoPickerDialog2();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on each resume, once the dialog window exists. The width is set to 80% of the
        // display, for example 864 px on a screen 1080 px wide.
        final Window window = getDialog().getWindow();

        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        window.setLayout((int) (size.x * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);                //設置 WRAP_CONTENT 使Dialog 可以自適應裡面內容大小
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        final View view;
        // The layout variant follows the stored landlord flag, so both layouts must define the
        // view ids looked up below.
        if (UserPrefs.isLandlord()) {
            view = inflater.inflate(R.layout.dialog_two_picker_landlord, null);
        } else {
            view = inflater.inflate(R.layout.dialog_two_picker, null);
        }

        // getDialog() is null when the fragment is shown embedded rather than as a dialog, so the
        // window styling is skipped in that case.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialog);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        ((TextView) view.findViewById(R.id.textViewTimeTitle)).setText(title);

        hintView = (TextView) view.findViewById(R.id.textViewMinMonthHint);

        final Button btnConfirm = (Button) view.findViewById(R.id.buttonConfirm);

        final NumberPickerView picker1 = (NumberPickerView) view.findViewById(R.id.pickerView1);
        picker1.setWrapSelectorWheel(false);
        picker1.refreshByNewDisplayedValues(displayValues1);
        picker1.setShowCount(showCount);
        // With a single entry there is nothing to scroll to, so the initial selection step is
        // skipped.
        if (displayValues1.length > 1) {
            selectInitialValue(picker1, items1, initialIndex1);
        }
        picker1.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public final void onValueChange(NumberPickerView picker, int oldVal, int value) {
                if (picker.getDisplayedValues() != null) {
                    // Subtracting the minimum value turns the wheel's value into a position in
                    // items1.
                    selectedIndex1 = value - picker.getMinValue();
                }
            }
        });

        final NumberPickerView picker2 = (NumberPickerView) view.findViewById(R.id.pickerView2);
        picker2.setWrapSelectorWheel(false);
        picker2.refreshByNewDisplayedValues(displayValues2);
        picker2.setShowCount(showCount);
        if (displayValues2.length > 1) {
            selectInitialValue(picker2, items2, initialIndex2);
        }
        picker2.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public final void onValueChange(NumberPickerView picker, int oldVal, int value) {
                if (picker.getDisplayedValues() != null) {
                    selectedIndex2 = value - picker.getMinValue();
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // 選擇年份/月份少於minMonths => 顯示訊息
                if ((items1.get(selectedIndex1).value * 12) + items2.get(selectedIndex2).value < minMonths) {
                    // Example: a minMonths of 18 with chosen values 1 and 3 gives a total of 15,
                    // which is below 18. The hint is then the booking_long_s40 text followed by 1,
                    // the year text, 6 and the month text. A minMonths of 12 shows only 1 and the
                    // year text, because 12 % 12 is 0.
                    String minMonthsString = "";
                    if (minMonths < 12) {
                        minMonthsString = minMonths + getString(R.string.text_month);
                    } else {
                        minMonthsString = (minMonths / 12) + getString(R.string.year);
                        if (minMonths % 12 > 0) {
                            minMonthsString += (minMonths % 12) + getString(R.string.text_month);
                        }
                    }

                    hintView.setText(getString(R.string.booking_long_s40) + minMonthsString);
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    // Callback結果
                    if (listener != null) {
                        // Passes the value and label of each selected entry.
                        listener.onConfirm(
                                items1.get(selectedIndex1).value,
                                items1.get(selectedIndex1).label,
                                items2.get(selectedIndex2).value,
                                items2.get(selectedIndex2).label
                        );
                    }

                    // Close this Dialog
                    // 關閉Dialog
                    dismiss();
                }
            }
        });

        // Applies to the fragment, which controls whether back or a touch outside closes the
        // dialog.
        setCancelable(cancelable);

        return view;
    }

    private void selectInitialValue(final NumberPickerView picker, final ArrayList<PickerItem> items, final Integer initialValue) {
        // Posted so that the scroll runs on a later pass of the UI thread, after the picker has
        // been set up with its new values.
        picker.post(new Runnable() {
            @Override
            public final void run() {
                int targetIndex = 0;
                if (initialValue != null) {
                    // 選定目前月租年限
                    for (int i = 0; i < items.size(); i++) {
                        // Unboxes initialValue for the comparison and stops at the first match;
                        // with no match, targetIndex stays 0.
                        if (items.get(i).value == initialValue) {
                            targetIndex = i;
                            break;
                        }
                    }
                }
                picker.smoothScrollToValue(0, targetIndex);
            }
        });
    }

    /**
     * value is used in the month arithmetic and in matching initial selections; label is what the
     * wheel shows.
     */
    public static final class PickerItem {
        public int value;
        public String label;

        public PickerItem(final int value, final String label) {
            this.value = value;
            this.label = label;
        }
    }
}
