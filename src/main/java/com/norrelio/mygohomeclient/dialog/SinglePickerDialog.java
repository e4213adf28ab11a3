/*
 * Shows a titled wheel picker over a list of key/value items and, when Confirm is pressed, hands
 * the key and value of the chosen item to a listener before dismissing. Callers must call
 * setItems, which also builds the display strings, and set title, selectedKey and the other public
 * fields before the view is created. onCreateView loads the strings into the picker, scrolls it to
 * the item whose key matches selectedKey once the view is laid out, and records each wheel change
 * in selectedIndex. onResume then sizes the window to 80% of the screen width and centres it.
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
import android.widget.Button;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;

import java.util.ArrayList;

public final class SinglePickerDialog extends DialogFragment {
    /**
     * Parallel to displayValues: entry i of the wheel stands for items.get(i).
     */
    private ArrayList<PickerItem> items;
    private String[] displayValues;
    public OnSingleConfirmListener listener;
    public String title;
    public boolean cancelable = true;
    public int showCount = 3;
    /**
     * Matched with equals against each item key; null or no match leaves the wheel on the first
     * item.
     */
    public String selectedKey;
    /**
     * Index into items, counted from the picker's minimum value; starting at 0 means Confirm
     * without scrolling reports the first item.
     */
    private int selectedIndex = 0;

    /**
     * Must be given a non-null list before the view is created, since size() is read at once;
     * [("a","A"),("b","B")] yields displayValues ["A","B"].
     */
    public final void setItems(ArrayList<PickerItem> value) {
        items = value;
        displayValues = new String[items.size()];

        for (int i = 0; i < items.size(); i++)
            displayValues[i] = items.get(i).value;
    }

    public static final class PickerItem {
        public String key;
        public String value;

        public PickerItem(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static SinglePickerDialog newInstance() {
        return new SinglePickerDialog();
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

        // 80% of the display width, truncated; a 1080-pixel-wide screen gives 864 pixels, while
        // the height follows the content.
        int width = (int) (size.x * 0.8);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_one_picker, null);

        // getDialog() is null when the fragment is not shown as a dialog, so the window is touched
        // only when it exists.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialog);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTimeTitle);
        textViewTitle.setText(title);

        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        final NumberPickerView pickerView = (NumberPickerView) view.findViewById(R.id.pickerView);
        // The divider and selected text are orange when UserPrefs reports a landlord and red
        // otherwise.
        pickerView.setDividerColor(getResources().getColor(UserPrefs.isLandlord() ? R.color.orange_f88008 : R.color.red_ed3c48));
        pickerView.setSelectedTextColor(getResources().getColor(UserPrefs.isLandlord() ? R.color.orange_f88008 : R.color.red_ed3c48));
        // Without wrapping, the wheel stops at the first and last entries instead of looping.
        pickerView.setWrapSelectorWheel(false);
        pickerView.refreshByNewDisplayedValues(displayValues);
        pickerView.setShowCount(showCount);

        // A single entry has nothing to scroll to, so the initial selection is set up only for two
        // or more.
        if (displayValues.length > 1) {
            // Local copies pin the list and key as they are now, for use by the deferred runnable.
            final ArrayList<PickerItem> items = this.items;
            final String selectedKey = this.selectedKey;

            // Posting defers the scroll until the UI thread has finished pending work such as
            // laying out the picker.
            pickerView.post(new Runnable() {
                @Override
                public void run() {
                    int position = 0;

                    if (selectedKey != null) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).key.equals(selectedKey)) {
                                position = i;
                                break;
                            }
                        }
                    }

                    // For selectedKey "b" over keys [a, b, c] the loop stops at i = 1, so the
                    // wheel scrolls from index 0 to 1.
                    pickerView.smoothScrollToValue(0, position);
                }
            });
        }

        pickerView.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView numberPickerView, int oldVal, int i) {
                // Subtracting the minimum turns the picker value into a list index; with minimum 0
                // and value 2 the index is 2.
                if (numberPickerView.getDisplayedValues() != null)
                    selectedIndex = i - numberPickerView.getMinValue();
            }
        });

        pickerView.setOnValueChangedListenerRelativeToRaw(new NumberPickerView.OnValueChangeListenerRelativeToRaw() {
            @Override
            public void onValueChangeRelativeToRaw(NumberPickerView picker, int oldPickedIndex, int newPickedIndex, String[] displayedValues) {
            }
        });

        pickerView.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView numberPickerView, int oldVal, int i) {
                if (numberPickerView.getDisplayedValues() != null)
                    selectedIndex = i - numberPickerView.getMinValue();
            }
        });

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the item at the last recorded index, so key and value always come from
                // the same entry.
                if (listener != null)
                    listener.onConfirm(items.get(selectedIndex).key, items.get(selectedIndex).value);

                dismiss();
            }
        });

        setCancelable(cancelable);

        return view;
    }

    /**
     * Receives the key and the display value of the item on the wheel when Confirm is pressed.
     */
    public interface OnSingleConfirmListener {
        void onConfirm(String key, String value);
    }
}
