/*
 * Adapts SpinnerItem lists for an Android spinner, drawing each row from the item's label. Items
 * with code 3 are greyed in the closed view and collapsed to zero height in the drop-down, so they
 * can show as the current value but take no room in the list.
 */
package com.norrelio.mygohomeclient.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;

import java.util.ArrayList;

public final class SpinnerAdapter extends ArrayAdapter {
    private int dropDownPadding;
    public ArrayList<SpinnerItem> items;
    private Context context;

    public SpinnerAdapter(Context c, ArrayList<SpinnerItem> objects) {
        super(c, R.layout.custom_spinner_dropdown_item, objects);
        context = c;
        items = objects;
        // Drop-down padding is computed once from 16.7 via DensityUtils.dpToPx and applied to all
        // four sides of each visible row.
        dropDownPadding = DensityUtils.dpToPx(c, 16.7F);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final SpinnerItem getEntry(int position) {
        return items.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView)super.getView(position, convertView, parent);
        view.setText(items.get(position).label);
        if(items.get(position).code == 3) {
            view.setTextColor(context.getResources().getColor(R.color.grey_dddddd));
        } else {
            view.setTextColor(context.getResources().getColor(R.color.grey_6c6965));
        }
        return view;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (items.get(position).code == 3) {
            // Hide
            view = new TextView(getContext());
            view.setVisibility(View.GONE);
            view.setHeight(0);
            view.setVisibility(View.GONE);
        } else {
            // Passing null instead of convertView always inflates a new row, so a hidden
            // zero-height view left from a code-3 item cannot be recycled into a visible entry.
            view = (TextView)super.getDropDownView(position, null, parent);
            view.setPadding(dropDownPadding, dropDownPadding, dropDownPadding, dropDownPadding);
            view.setText(items.get(position).label);
        }
        return view;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    // Returns the item count when no item has the given code
    public final int indexOfCode(int code) {
        int index = 0;
        for (SpinnerItem item : items) {
            if (item.code == code) {
                return index;
            }
            index = index + 1;
        }
        // With codes [1, 3, 5], code 5 returns 2 and code 7 returns 3, which equals getCount() and
        // is one past the last position. With duplicate codes the first match wins.
        return index;
    }

}
