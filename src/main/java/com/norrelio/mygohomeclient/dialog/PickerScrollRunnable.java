/*
 * Runnable posted by FourPickerDialog that scrolls the period picker to the index given by the
 * Calendar AM_PM value. Index 0 must therefore be AM and index 1 PM.
 */
package com.norrelio.mygohomeclient.dialog;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

final class PickerScrollRunnable implements Runnable {
    PickerScrollRunnable(FourPickerDialog dialog, NumberPickerView picker, int amPm) {
        this.dialog = dialog;
        this.picker = picker;
        this.amPm = amPm;
    }

    @Override
    public void run() {
        this.picker.smoothScrollToValue(amPm);
    }


    private final FourPickerDialog dialog;
    private final NumberPickerView picker;
    private final int amPm;
}
