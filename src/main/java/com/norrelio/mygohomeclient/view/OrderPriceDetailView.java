/*
 * Renders an order bill as a list of charge rows under a formatted total. showBill asks
 * PriceDetailBuilder for the rows, sums their amounts into total and writes it with the bill
 * currency, then sorts the rows with OrderSortUtil.PriceDetailComparator and hands them to the
 * inner adapter. The adapter reads the outer view's currency and numberFormat while binding, so
 * showBill sets both before the rows are drawn. The list, adapter and total view are created only
 * in the attribute-set constructor, and showBill relies on them.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.OrderSortUtil;
import com.norrelio.mygohomeclient.Utility.PriceDetailBuilder;
import com.norrelio.mygohomeclient.api.pojo.response.OrderDateResponse;
import com.norrelio.mygohomeclient.data.ChargeTypeNames;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

public class OrderPriceDetailView extends LinearLayout {

    private Context context;
    private PriceDetailAdapter adapter;
    private TextView totalPriceView;

    /**
     * Locale-dependent number format shared by the total and every row; it groups digits and drops
     * trailing zeros, so 1234.5 prints as 1,234.5 under an English locale.
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();
    private String currency;
    /**
     * Sum of all item amounts of the last shown bill, zero rows included; 0 until showBill runs.
     */
    private double total = 0;

    public OrderPriceDetailView(Context context) {
        super(context);
        this.context = context;
    }

    public OrderPriceDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_order_price_detail, this, true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewPriceDetail);
        // Turns off the list's own nested scrolling so a scrolling parent handles the drag and the
        // rows move with the page.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PriceDetailAdapter();
        recyclerView.setAdapter(adapter);

        totalPriceView = (TextView) findViewById(R.id.textViewTotalPrice);
    }

    /**
     * Shows the bill with a gst value of 0 passed to the builder.
     */
    public final void showBill(OrderDateResponse.Bill bill, String specialNote) {
        this.showBill(bill, specialNote, 0);
    }

    public final void showBill(OrderDateResponse.Bill bill, String specialNote, int gst) {
        currency = bill.getCurrency();
        List<PriceItem> items = PriceDetailBuilder.buildPriceDetails(context, bill, specialNote, gst);

        // Reset before summing so a second showBill does not add onto the previous bill's total.
        total = 0;
        for (PriceItem priceItem : items) {
            total += priceItem.amount;
        }
        totalPriceView.setText(currency + " " + numberFormat.format(total));

        adapter.items = items;
        // Sorting after the sum leaves the total unaffected; it reorders the builder's list in
        // place, which is the same list the adapter now holds.
        Collections.sort(adapter.items, new OrderSortUtil.PriceDetailComparator());
        adapter.notifyDataSetChanged();
    }

    public double getTotal() {
        return total;
    }

    public final static class PriceItem implements Serializable {
        public String label;
        public int type;
        public double amount;
        public double unitPrice;
    }

    public final class PriceDetailAdapter extends RecyclerView.Adapter<PriceDetailAdapter.PriceDetailViewHolder> {
        List<OrderPriceDetailView.PriceItem> items;

        @Override
        public void onBindViewHolder(PriceDetailAdapter.PriceDetailViewHolder holder, int position) {
            // The first row's divider is hidden.
            if (position == 0) {
                holder.dividerView.setVisibility(View.GONE);
            }
            PriceItem item = items.get(position);
            // Rows other than headings whose amount is exactly 0 are hidden and given 0 by 0
            // layout params, so they take no space. Holders are recycled, so the else branch
            // restores visibility and full-width wrap-content params for rows that show.
            if (item.type != 999 && item.amount == 0) {
                holder.rowView.setVisibility(View.GONE);
                holder.rowView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                return;
            } else {
                holder.rowView.setVisibility(View.VISIBLE);
                holder.rowView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
            // Type 999 is a heading row: bold label, no price, shown even at a zero amount. The
            // other branch resets typeface and price visibility because a recycled holder may have
            // shown a heading.
            if (item.type == 999) {
                holder.descView.setText(item.label);
                holder.descView.setTypeface(null, Typeface.BOLD);
                holder.priceView.setVisibility(View.GONE);
                return;
            } else {
                holder.descView.setTypeface(null, Typeface.NORMAL);
                holder.priceView.setVisibility(View.VISIBLE);
            }

            String label;
            switch (item.type) {
                // Type 3 appends the currency, the unit price and a count equal to amount divided
                // by unit price, truncated; amount 300 with unit price 100 gives " x3" followed by
                // the per-bed string.
                case 3:
                    label = ChargeTypeNames.chargeTypeLabels.get(item.type) +
                            currency + " " + numberFormat.format(item.unitPrice) +
                            " x" + (int) (item.amount / item.unitPrice) +
                            context.getString(R.string.perBed);
                    break;
                // Types 4, 5, 6 and 98 show the label carried on the item itself.
                case 4:
                case 5:
                case 6:
                    label = item.label;
                    break;
                case 98:
                    label = item.label;
                    break;
                // Any other type takes its label from ChargeTypeNames.chargeTypeLabels, keyed by
                // type.
                default:
                    label = ChargeTypeNames.chargeTypeLabels.get(item.type);
                    break;

            }
            holder.descView.setText(label);
            holder.descView.setTypeface(null, Typeface.NORMAL);
            holder.priceView.setText(currency + " " + numberFormat.format(item.amount));
        }

        @Override
        public int getItemCount() {
            if (items == null) return 0;
            return items.size();
        }

        @Override
        public PriceDetailAdapter.PriceDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_price_detail, parent, false);
            return new PriceDetailViewHolder(view);
        }

        final class PriceDetailViewHolder extends RecyclerView.ViewHolder {
            private View dividerView;
            TextView descView;
            TextView priceView;
            private View rowView;

            PriceDetailViewHolder(View itemView) {
                super(itemView);
                rowView = itemView;
                dividerView = itemView.findViewById(R.id.viewDivider);
                descView = (TextView) itemView.findViewById(R.id.textViewPriceDesc);
                priceView = (TextView) itemView.findViewById(R.id.textViewPrice);

            }


        }
    }
}
