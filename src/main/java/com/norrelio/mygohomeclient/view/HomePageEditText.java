/*
 * An EditText that drops its focus whenever a touch starts, then lets EditText handle the event as
 * usual.
 */
package com.norrelio.mygohomeclient.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class HomePageEditText extends EditText {

    public HomePageEditText(Context context) {
        super(context);
    }

    public HomePageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is unmasked, so only the first finger's down matches; later pointer-downs
        // carry a pointer index and fall through.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearFocus();
                break;
        }
        return super.onTouchEvent(event);
    }
}
