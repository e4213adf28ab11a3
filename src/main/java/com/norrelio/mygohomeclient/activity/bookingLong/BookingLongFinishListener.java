/*
 * Click listener that closes the booking activity it was given; the countdown's expiry dialog uses
 * it as its confirm action.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import android.view.View;

public final class BookingLongFinishListener implements View.OnClickListener {
    final BookingLongActivity activity;

    public BookingLongFinishListener(BookingLongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
