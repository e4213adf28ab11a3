/*
 * Caps an EditText's text at 32 bytes by cutting characters off the end after each edit, then
 * moving the cursor to the end. Bytes are counted with String.getBytes in the platform default
 * charset, which is UTF-8 on Android.
 */
package com.norrelio.mygohomeclient.Utility;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public final class ByteLimitTextWatcher implements TextWatcher {
    private EditText editText;
    private int maxBytes = 32;


    public ByteLimitTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) return;

        // Detached while the text is replaced so the setText below does not run afterTextChanged
        // again on this watcher; it is reattached at the end of the method.
        editText.removeTextChangedListener(this);
        if (s.toString().getBytes().length > maxBytes) {
            // Drop trailing characters until the text fits the byte limit
            CharSequence limited = s;
            // One char is dropped per pass, so 11 three-byte characters (33 bytes) lose one and
            // end at 30 bytes.
            while (limited.toString().getBytes().length > maxBytes) {
                limited = limited.subSequence(0, limited.length() - 1);
            }
            editText.setText(limited);
            editText.setSelection(editText.getText().toString().length());
        }
        editText.addTextChangedListener(this);
    }
}
