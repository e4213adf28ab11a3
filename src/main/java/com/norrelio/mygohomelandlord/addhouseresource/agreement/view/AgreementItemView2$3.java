package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.dialog.TwoPickerDialog2;

import java.util.ArrayList;

/**
 * Month options 0–11. Positions double as month counts, so twelve months means picking 1 year.
 */
public final class AgreementItemView2$3 extends ArrayList<TwoPickerDialog2.PickerItem> {

    public AgreementItemView2$3(AgreementItemView2 itemView2) {
        itemView = itemView2;

        for(int i=0; i<=11; i++){
            add(new TwoPickerDialog2.PickerItem(i, i + itemView.activity.getString(R.string.text_month)));
        }


    }

    final AgreementItemView2 itemView;
}
