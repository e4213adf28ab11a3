/*
 * Shows three wheel pickers side by side, each over its own list of int-keyed items, and reports
 * the key and value picked on every wheel when Confirm is pressed. Callers fill items1 to items3,
 * call prepareValues to build the display arrays, and may set initialKey1 to initialKey3 before
 * the view is created. onSaveInstanceState stores the three lists, the title, cancelable and
 * showCount in the bundle, and onCreate rebuilds them when a new instance starts without lists.
 * The listener and initial keys are not stored. onResume sizes the window to 80% of the screen
 * width.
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

import java.util.ArrayList;

public final class ThreePickerDialog extends DialogFragment {
    public OnTripleConfirmListener listener;
    public String title;
    public boolean cancelable = true;
    public int showCount = 3;
    public ArrayList<TriplePickerItem> items1;
    public ArrayList<TriplePickerItem> items2;
    public ArrayList<TriplePickerItem> items3;
    /**
     * Display strings, parallel to the item lists and filled by prepareValues; onCreateView reads
     * these arrays, not the lists.
     */
    public String[] values1;
    public String[] values2;
    public String[] values3;
    /**
     * Integer so null can mean no preselection, which leaves that wheel on its first item.
     */
    public Integer initialKey1;
    public Integer initialKey2;
    public Integer initialKey3;
    /**
     * Indices into the matching item list, kept by the wheel listeners; 0 until a wheel moves.
     */
    private int selectedIndex1 = 0;
    private int selectedIndex2 = 0;
    private int selectedIndex3 = 0;

    /**
     * All three lists must be non-null; call this again whenever a list changes, or the wheels
     * will show stale strings.
     */
    public final void prepareValues() {
        values1 = new String[items1.size()];
        for (int i = 0; i < items1.size(); i++)
            values1[i] = items1.get(i).value;

        values2 = new String[items2.size()];
        for (int i = 0; i < items2.size(); i++)
            values2[i] = items2.get(i).value;

        values3 = new String[items3.size()];
        for (int i = 0; i < items3.size(); i++)
            values3[i] = items3.get(i).value;
    }

    public static final class TriplePickerItem {
        public int key;
        public String value;

        public TriplePickerItem(int key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static ThreePickerDialog newInstance() {
        return new ThreePickerDialog();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when this instance has no lists yet and the bundle holds saved ones; an
        // instance that still has its lists keeps them.
        if (savedInstanceState != null && items1 == null && savedInstanceState.containsKey("items1Keys")) {
            items1 = readItems(savedInstanceState, "items1");
            items2 = readItems(savedInstanceState, "items2");
            items3 = readItems(savedInstanceState, "items3");
            title = savedInstanceState.getString("title");
            cancelable = savedInstanceState.getBoolean("cancelable", true);
            showCount = savedInstanceState.getInt("showCount", 3);
            // The display arrays are rebuilt from the restored lists because they are not saved
            // themselves.
            prepareValues();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each list is split into two parallel arrays, such as "items1Keys" and "items1Values".
        writeItems(outState, "items1", items1);
        writeItems(outState, "items2", items2);
        writeItems(outState, "items3", items3);
        outState.putString("title", title);
        outState.putBoolean("cancelable", cancelable);
        outState.putInt("showCount", showCount);
    }

    /**
     * A null list writes nothing, so readItems later returns null for it; [(1,"Jan"),(2,"Feb")] is
     * stored as keys [1, 2] and values ["Jan", "Feb"].
     */
    private static void writeItems(Bundle out, String name, ArrayList<TriplePickerItem> items) {
        if (items == null)
            return;
        int[] keys = new int[items.size()];
        String[] values = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            keys[i] = items.get(i).key;
            values[i] = items.get(i).value;
        }
        out.putIntArray(name + "Keys", keys);
        out.putStringArray(name + "Values", values);
    }

    /**
     * Returns null when either array is missing, and expects values to be at least as long as
     * keys, as writeItems stores them.
     */
    private static ArrayList<TriplePickerItem> readItems(Bundle in, String name) {
        int[] keys = in.getIntArray(name + "Keys");
        String[] values = in.getStringArray(name + "Values");
        if (keys == null || values == null)
            return null;
        ArrayList<TriplePickerItem> items = new ArrayList<TriplePickerItem>(keys.length);
        for (int i = 0; i < keys.length; i++)
            items.add(new TriplePickerItem(keys[i], values[i]));
        return items;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();

        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // 80% of the display width, truncated; the height follows the content.
        int width = (int) (size.x * 0.8);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_three_picker, null);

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

        // A wheel with one entry has nothing to scroll to, so it gets no initial selection.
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

        final NumberPickerView pickerView3 = (NumberPickerView) view.findViewById(R.id.pickerView3);
        pickerView3.setWrapSelectorWheel(false);
        pickerView3.refreshByNewDisplayedValues(values3);
        pickerView3.setShowCount(showCount);

        if (values3.length > 1)
            setInitialSelection(pickerView3, items3, initialKey3);

        pickerView3.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView numberPickerView, int oldVal, int i) {
                if (numberPickerView.getDisplayedValues() != null)
                    selectedIndex3 = i - numberPickerView.getMinValue();
            }
        });

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes one key and value per wheel, in wheel order, each taken from the same
                // list entry.
                if (listener != null) {
                    listener.onConfirm(
                            items1.get(selectedIndex1).key, items1.get(selectedIndex1).value,
                            items2.get(selectedIndex2).key, items2.get(selectedIndex2).value,
                            items3.get(selectedIndex3).key, items3.get(selectedIndex3).value);
                }

                dismiss();
            }
        });

        setCancelable(cancelable);

        return view;
    }

    /**
     * Posts the scroll so that it runs after pending UI work such as layout; with keys [5, 6, 7]
     * and initialKey 6 the wheel moves to position 1, and a null or unmatched key leaves it at 0.
     */
    private void setInitialSelection(final NumberPickerView pickerView, final ArrayList<TriplePickerItem> items, final Integer initialKey) {
        pickerView.post(new Runnable() {
            @Override
            public void run() {
                int position = 0;

                if (initialKey != null) {
                    for (int i = 0; i < items.size(); i++) {
                        // initialKey is unboxed here, so the keys are compared by number, not by
                        // object identity.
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

    /**
     * Arguments come in wheel order: key and value of the first wheel, then the second, then the
     * third.
     */
    public interface OnTripleConfirmListener {
        void onConfirm(int key1, String value1, int key2, String value2, int key3, String value3);
    }
}
