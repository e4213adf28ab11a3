/*
 * When tapped, opens the tenant contract list for the booking's order and finishes the booking
 * screen. It reads the order UUID from the activity's preOrderResponse at click time, so that
 * response must be set before the button can be pressed.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import android.content.Intent;
import android.view.View;

/**
 * Pay later: the order stays unpaid (the house is not kept) and the tenant goes to the contract
 * list, where the down payment can be paid before the end time.
 */
public final class PayLaterNotReserveListener implements View.OnClickListener {
    private final BookingLongActivity activity;

    public PayLaterNotReserveListener(BookingLongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TenantContractListActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a contract list already on the back stack: it closes
        // the screens above that list and hands it this intent through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("orderUUID", activity.preOrderResponse.getResult().getOrderUuid());
        activity.startActivity(intent);
        activity.finish();
    }
}
