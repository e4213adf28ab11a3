package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.dialog.TwoPickerDialog2;

import java.util.ArrayList;

/**
 * Year options. Index 0 is the booking_long_s30 label, then 1–3 years, and positions double as
 * year counts. itemView.activity must already be set.
 */
public final class AgreementItemView2$2 extends ArrayList<TwoPickerDialog2.PickerItem> {

    public AgreementItemView2$2(AgreementItemView2 itemView2) {
        itemView = itemView2;
        add(new TwoPickerDialog2.PickerItem(0, itemView.activity.getString(R.string.booking_long_s30)));
        add(new TwoPickerDialog2.PickerItem(1, "1" + itemView.activity.getString(R.string.year)));
        add(new TwoPickerDialog2.PickerItem(2, "2" + itemView.activity.getString(R.string.year)));
        add(new TwoPickerDialog2.PickerItem(3, "3" + itemView.activity.getString(R.string.year)));

    }

    final AgreementItemView2 itemView;
}
