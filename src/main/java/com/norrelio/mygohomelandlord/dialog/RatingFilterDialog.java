/*
 * A sort-order picker dialog: a wheel lists three sort choices, and the confirm button reports the
 * chosen index and its SortType to sortListener, then closes. The caller sets selectedIndex and
 * cancelable before showing. onCreateView builds the option labels from the SortType string
 * resources, scrolls the wheel to selectedIndex and keeps selectedIndex in step as the wheel
 * moves. onResume then sizes the window to 80% of the screen width and centres it.
 */
package com.norrelio.mygohomelandlord.dialog;

import android.app.DialogFragment;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public final class RatingFilterDialog extends DialogFragment {

    private String title;
    private String[] options;
    /**
     * Rows the wheel shows at once; with three options all of them are visible together.
     */
    private int visibleCount = 3;

    /**
     * Read only in onCreateView through setCancelable, so it must be set before the view is built.
     */
    public boolean cancelable = true;
    /**
     * Zero-based index into options: the starting wheel position on open, then updated on each
     * wheel change. Only 0, 1 and 2 match a case in the confirm switch, so any other value fires
     * no callback.
     */
    public int selectedIndex;
    public OnSortSelectedListener sortListener;

    public static RatingFilterDialog newInstance() {
        return new RatingFilterDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        // Example: a display 1080 pixels wide gives a dialog 864 pixels wide, and the height wraps
        // its content.
        window.setLayout((int) (width * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_rating_for_tenant_filter, null);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialog);
            // The window feature has to be requested before the dialog's content is set, which
            // happens after this method returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // init sort options
        options = new String[]{getString(SortType.DATE_DESC.titleRes),
                getString(SortType.RATING_DESC.titleRes),
                getString(SortType.RATING.titleRes)};

        ((TextView) view.findViewById(R.id.textViewTimeTitle)).setText(title);
        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        final NumberPickerView picker = (NumberPickerView) view.findViewById(R.id.pickerView);
        // With wrapping off, the wheel stops at the first and last option instead of cycling.
        picker.setWrapSelectorWheel(false);
        // The order of options fixes the index mapping used on confirm: 0 newest date first, 1
        // rating high to low, 2 rating low to high.
        picker.refreshByNewDisplayedValues(options);
        picker.setShowCount(visibleCount);
        // call scroll after adding all
        if (options.length > 1) {
            // The scroll is posted to run later on the picker's message queue, after the values
            // set above have been applied.
            picker.post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls from index 0 to selectedIndex, so the wheel opens on the caller's
                    // choice.
                    picker.smoothScrollToValue(0, selectedIndex);
                }
            });
        }

        picker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (picker.getDisplayedValues() != null) {
                    // Turns the picker value into a zero-based index; for example, minimum 0 and
                    // value 2 give index 2.
                    selectedIndex = newVal - picker.getMinValue();
                }
            }
        });

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortListener != null) {
                    switch (selectedIndex) {
                        case 0:
                            sortListener.onSortSelected(selectedIndex, SortType.DATE_DESC);
                            break;
                        case 1:
                            sortListener.onSortSelected(selectedIndex, SortType.RATING_DESC);
                            break;
                        case 2:
                            sortListener.onSortSelected(selectedIndex, SortType.RATING);
                            break;
                    }
                }
                // The dialog closes whether or not a listener was set.
                dismiss();
            }
        });

        // handle cancelable
        setCancelable(cancelable);

        return view;
    }

    /**
     * Each constant pairs a string key with the resource id of the label shown in the wheel.
     */
    public enum SortType {
        DATE_DESC("time", R.string.rating_s50), // 从新到旧
        RATING_DESC("rankHigh", R.string.rating_s51), // 从高到低
        RATING("rankLow", R.string.rating_s53); // 从低到高

        int titleRes;
        public String key;

        SortType(String key, int titleRes) {
            this.key = key;
            this.titleRes = titleRes;
        }
    }

    /**
     * Receives the chosen position together with its SortType, so callers need not map the index
     * themselves.
     */
    public interface OnSortSelectedListener {
        void onSortSelected(int currentPosition, SortType type);
    }
}
