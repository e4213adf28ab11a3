/*
 * Shows two wheel pickers under a title, each over its own list of int-keyed items, with a Confirm
 * button that looks up the chosen entries and then dismisses. Callers set items1, items2, values1,
 * values2 and optionally initialKey1 and initialKey2 before the view is created, because
 * onCreateView loads the wheels straight from the values arrays. Each wheel's listener keeps its
 * own selected index, and onResume sizes the window to 80% of the screen width. cancelable and
 * showCount keep their defaults of true and 3, since nothing in this class changes them.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.DialogFragment;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.norrelio.live.customer.R;

import java.util.ArrayList;

public class TwoPickerDialog extends DialogFragment {
    /**
     * Each values array must have one string per item in the matching list, at the same index;
     * this class does not build the strings itself.
     */
    public ArrayList<DoublePickerItem> items1;
    public ArrayList<DoublePickerItem> items2;
    public String[] values1;
    public String[] values2;
    /**
     * Indices into items1 and items2, 0 until the matching wheel moves.
     */
    private int selectedIndex1;
    private int selectedIndex2;
    public OnDoubleConfirmListener listener;
    public String title;
    private boolean cancelable = true;
    private int showCount = 3;
    /**
     * null means no preselection, which leaves that wheel on its first item.
     */
    public Integer initialKey1;
    public Integer initialKey2;

    /**
     * Carries only a key; the text shown for an item comes from the matching values array.
     */
    public static final class DoublePickerItem {
        public int key;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        android.view.Window window = getDialog().getWindow();

        android.graphics.Point size = new android.graphics.Point();

        android.view.Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // 80% of the display width, truncated; a 720-pixel-wide screen gives 576 pixels.
        int width = (int) (size.x * 0.8);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_two_picker, null);

        // The window exists only when the fragment is shown as a dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialog);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTimeTitle);
        textViewTitle.setText(title);

        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        final NumberPickerView pickerView1 = (NumberPickerView) view.findViewById(R.id.pickerView1);
        pickerView1.setWrapSelectorWheel(false);
        pickerView1.refreshByNewDisplayedValues(values1);
        pickerView1.setShowCount(showCount);

        // A wheel with one entry has nothing to scroll to.
        if (values1.length > 1)
            setInitialSelection(pickerView1, items1, initialKey1);

        pickerView1.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView numberPickerView, int oldVal, int i) {
                // Subtracting the minimum turns the picker value into an index into items1.
                if (numberPickerView.getDisplayedValues() != null)
                    selectedIndex1 = i - numberPickerView.getMinValue();
            }
        });

        final NumberPickerView pickerView2 = (NumberPickerView) view.findViewById(R.id.pickerView2);
        pickerView2.setWrapSelectorWheel(false);
        pickerView2.refreshByNewDisplayedValues(values2);
        pickerView2.setShowCount(showCount);

        if (values2.length > 1)
            setInitialSelection(pickerView2, items2, initialKey2);

        pickerView2.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView numberPickerView, int oldVal, int i) {
                if (numberPickerView.getDisplayedValues() != null)
                    selectedIndex2 = i - numberPickerView.getMinValue();
            }
        });

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The selected items are looked up, but nothing is reported to the listener
                    items1.get(selectedIndex1);
                    items1.get(selectedIndex1);
                    items2.get(selectedIndex2);
                    items2.get(selectedIndex2);
                }

                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });

        getDialog().setCancelable(cancelable);

        return view;
    }

    /**
     * Posts the scroll so that it runs after pending UI work such as layout; a null or unmatched
     * key scrolls to position 0.
     */
    private void setInitialSelection(final NumberPickerView pickerView, final ArrayList<DoublePickerItem> items, final Integer initialKey) {
        pickerView.post(new Runnable() {
            @Override
            public void run() {
                int position = 0;

                if (initialKey != null) {
                    for (int i = 0; i < items.size(); i++) {
                        // initialKey is unboxed, so the keys are compared by number; with keys
                        // [10, 20] and initialKey 20 the position becomes 1.
                        if (items.get(i).key == initialKey) {
                            position = i;
                            break;
                        }
                    }
                }

                pickerView.smoothScrollToValue(0, position);
            }
        });
    }

    public interface OnDoubleConfirmListener {
    }
}
