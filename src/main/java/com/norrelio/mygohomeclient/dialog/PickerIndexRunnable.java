package com.norrelio.mygohomeclient.dialog;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.ArrayList;

final class PickerIndexRunnable implements Runnable {
    /**
     * options holds FourPickerDialog.PickerItem entries; a label is matched when it starts with
     * currentDay followed by the day suffix "日".
     */
    PickerIndexRunnable(FourPickerDialog dialog, ArrayList options, String currentDay, NumberPickerView picker) {
        this.dialog = dialog;
        this.options = options;
        this.currentDay = currentDay;
        this.picker = picker;
    }

    @Override
    public void run() {
        // The search starts at the second entry; without a match the first entry is selected
        int i = 1;
        for (; i < options.size(); i++) {
            if (((FourPickerDialog.PickerItem) options.get(i)).label.startsWith(currentDay + "日")) {
                break;
            }
        }
        // The loop ends with i equal to the size only when nothing matched.
        if (i >= options.size()) {
            i = 0;
        }
        this.picker.smoothScrollToValue(i);
    }


    private final FourPickerDialog dialog;
    private final ArrayList options;
    private final String currentDay;
    private final NumberPickerView picker;
}
