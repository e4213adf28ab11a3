/*
 * Limits an EditText to a decimal number as the user types, doing all its work in onTextChanged.
 * It cuts digits past decimalLengthMax after the point, turns a lone "." into "0.", and keeps a
 * leading 0 from being followed by anything but a point. Each fix calls setText and moves the
 * cursor, which runs this watcher again on the corrected text.
 */
package com.norrelio.mygohomeclient.Utility;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class DecimalInputWatcher implements TextWatcher {

    private EditText editText;
    /**
     * Public and read on every change, so a caller may change it after construction; with 2,
     * "3.14" is the longest fraction kept.
     */
    public int decimalLengthMax = 2;

    public DecimalInputWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //删除“.”后面超过decimalLengthMax位后的数据
        if (s.toString().contains(".")) {
            // With decimalLengthMax 2, "12.345" gives 6-1-2 = 3 > 2 and is cut to its first 2+3 = 5
            // chars, "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > decimalLengthMax) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + (decimalLengthMax + 1));
                editText.setText(s);
                editText.setSelection(s.length()); //光标移到最后
            }
        }
        //如果"."在起始位置,则起始位置自动补0
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        //如果起始位置为0,且第二位跟的不是".",则无法后续输入
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
