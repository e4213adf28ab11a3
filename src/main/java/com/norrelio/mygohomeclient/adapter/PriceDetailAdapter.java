/*
 * Lists price lines, each with a title, a description and an amount prefixed by a shared currency
 * label. setPriceDetails stores the currency and the list together and refreshes. onBindViewHolder
 * then formats each PriceItem's amount with a default-locale number format. setPriceDetails must
 * be called before the RecyclerView asks for the count, since getItemCount reads items directly.
 */
package com.norrelio.mygohomeclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;

import java.text.NumberFormat;
import java.util.List;

public final class PriceDetailAdapter extends RecyclerView.Adapter<PriceDetailAdapter.PriceViewHolder> {
    /**
     * One label applied to every row.
     */
    String currency;

    private List<PriceItem> items;

    /**
     * Default-locale formatting adds grouping separators and shows at most three fraction digits.
     * With an English locale, 1234.5 shows as "1,234.5" and 10.0 as "10".
     */
    NumberFormat priceFormat = NumberFormat.getNumberInstance();

    @Override
    public void onBindViewHolder(final PriceViewHolder holder, final int position) {
        PriceItem item = items.get(position);

        holder.titleText.setText(item.title);
        holder.descriptionText.setText(item.description);
        // The currency text and the formatted amount are joined by one space, for example "USD
        // 1,234.5".
        holder.priceText.setText(currency + " " + priceFormat.format(item.price));
    }

    /**
     * Keeps the caller's list reference, and the currency applies to all rows.
     */
    public void setPriceDetails(String currency, List<PriceItem> items) {
        this.currency = currency;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PriceViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_booking_long_price_detail, parent, false);

        return new PriceViewHolder(itemView);
    }

    public final class PriceViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView titleText;
        public TextView descriptionText;
        public TextView priceText;

        public PriceViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;

            titleText = (TextView) itemView.findViewById(R.id.textViewTitle);
            descriptionText = (TextView) itemView.findViewById(R.id.textViewDescription);
            priceText = (TextView) itemView.findViewById(R.id.textViewPrice);
        }
    }

    /**
     * Value holder for one row's amount, title and description.
     */
    public static final class PriceItem {
        double price;
        String title;
        String description;

        public PriceItem(double price, String title, String description) {
            this.price = price;
            this.title = title;
            this.description = description;
        }
    }
}
