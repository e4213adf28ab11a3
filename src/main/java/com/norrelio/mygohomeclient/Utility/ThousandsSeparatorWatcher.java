package com.norrelio.mygohomeclient.Utility;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.NumberFormat;
import java.util.Locale;

public final class ThousandsSeparatorWatcher implements TextWatcher {

    private EditText editText;
    private int maxValue;
    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

    public ThousandsSeparatorWatcher(EditText editText, int maxValue) {
        this.maxValue = maxValue;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (TextUtils.isEmpty(s)) {
            return;
        }

        // Detached while s is rewritten, since editing s here would call this method again. It is
        // reattached at the end.
        editText.removeTextChangedListener(this);

        // Grouping commas are stripped before parsing, then the value is capped. With maxValue
        // 10000, "123,456" becomes 10000 and shows as "10,000"; the US format keeps the commas
        // that the screens strip on save, whatever the device locale.
        double number;
        try {
            number = Double.parseDouble(s.toString().replace(",",""));
        } catch (NumberFormatException e) {
            editText.addTextChangedListener(this);
            return;
        }

        if(number > maxValue)
            number = maxValue;
        s.clear();
        s.append(numberFormat.format(number));

        //setSelection 确保输入光标处于最右
        if (editText.getText().toString().length() > 0)
            editText.setSelection(editText.getText().toString().length());
        editText.addTextChangedListener(this);
    }
}
