/*
 * Lists a tenant's orders, each row showing the product's price, its name, a check-in date or
 * fallback text, a status label mapped from the numeric status, and the product image. The list
 * arrives through setOrders, which also refreshes the view; before that the adapter shows no rows.
 * Tapping an order first fetches the product's house data through ShopApiAdapter.shop_Part2, then
 * opens OrderLongPreviewActivity when the first source has type 2, and OrderPreviewActivity for
 * any other type. Either screen receives the order UUID.
 */
package com.norrelio.mygohomeclient.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.OrderLongPreviewActivity;
import com.norrelio.mygohomeclient.activity.OrderPreviewActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class OrderAdapter extends RecyclerView.Adapter {

    private List<OrderListResponse.Result> orders;
    /**
     * Used for string resources, image loading, the API callback and starting the preview screens.
     */
    Activity activity;

    public OrderAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the given list by reference and rebinds all rows; passing null leaves the adapter
     * empty.
     */
    public final void setOrders(List<OrderListResponse.Result> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tenant_order, parent, false);
        OrderViewHolder vh = new OrderViewHolder(view);
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final OrderListResponse.Result result = orders.get(position);
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;

        // The currency field is shown as returned, with no symbol lookup.
        String currencySymbol = result.getProductInfo().getIdCurrency();
        String priceLabel = FormatUtil.getPeriodLabel(orderViewHolder.rootView.getContext(), result.getProductInfo().getPriceUnit());
        String price = UiUtil.formatDecimal(String.valueOf(result.getProductInfo().getPrice()));
        orderViewHolder.priceView.setText(currencySymbol + ' ' + price + " / " + priceLabel);
        orderViewHolder.titleView.setText(result.getProductInfo().getName());
        String time;
        // getStartDate must not be null. The literal "0000-00-00" is matched exactly and shows the
        // long_rent_tenant_contract_list_s47 text instead of a date.
        if (result.getStartDate().equals("0000-00-00")) {
            time = activity.getString(R.string.long_rent_tenant_contract_list_s47);
        } else {
            Date date = DateUtil.parseDate(result.getStartDate());
            // Other dates are parsed by DateUtil and rewritten year first with dots, in an English
            // locale, followed by a space and the checkin string.
            time = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(date) + ' ' + activity.getString(R.string.checkin);
        }
        orderViewHolder.dateView.setText(time);
        // Made visible on every bind because the default case hides it and rows are recycled.
        orderViewHolder.statusView.setVisibility(View.VISIBLE);
        // Several status codes share one label, e.g. 2 and 20 both show payment_success; any code
        // not listed hides the label.
        switch (result.getIdStatus()) {
            case 1:
                // Status 1 shows the label text from the layout
                orderViewHolder.statusView.setText(orderViewHolder.defaultStatusText);
                break;
            case 2:
            case 20:
                orderViewHolder.statusView.setText(activity.getString(R.string.payment_success));
                break;
            case 4:
            case 27:
            case 29:
            case 30:
            case 31:
                orderViewHolder.statusView.setText(activity.getString(R.string.refund_success));
                break;
            case 21:
                orderViewHolder.statusView.setText(activity.getString(R.string.check_out));
                break;
            case 28:
            case 32:
                orderViewHolder.statusView.setText(activity.getString(R.string.down_payment_success));
                break;
            case 33:
            case 34:
            case 36:
                orderViewHolder.statusView.setText(activity.getString(R.string.break_contract));
                break;
            case 35:
                orderViewHolder.statusView.setText(activity.getString(R.string.first_rent_success));
                break;
            default:
                orderViewHolder.statusView.setVisibility(View.GONE);
                break;

        }
        // Only a non-empty URL is handed to the image loader.
        if (!TextUtils.isEmpty(result.getProductInfo().getImageUrl())) {
            ImageLoader2.loadImageSize3(activity, orderViewHolder.imageView, result.getProductInfo().getImageUrl());
        }
        orderViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from this row's result so the callback opens the order that was tapped.
                final String orderUuid = result.getOrderUuid();
                // Every tap sends a new request, and a screen is opened only from onSuccess, so
                // nothing opens until the house data arrives.
                ShopApiAdapter.shop_Part2(result.getProductInfo().getProductUuid()).enqueue(new MyGoLiveClientApiCallback<HouseDataResponse>(activity) {
                    @Override
                    protected void onSuccess(HouseDataResponse response) {
                        // Only the first source is checked: type 2 leads to the long preview and
                        // every other value to the regular one.
                        if (((HouseDataResponse.Source) response.getResult().getSource().get(0)).getIdSourceType() == 2) {
                            Intent intent = new Intent(activity, OrderLongPreviewActivity.class);
                            intent.putExtra("orderUuid", orderUuid);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, OrderPreviewActivity.class);

                            intent.putExtra("orderUuid", orderUuid);
                            activity.startActivity(intent);
                        }
                    }
                });


            }
        });
    }

    @Override
    public final int getItemCount() {
        // A null list, as before setOrders is called, is treated as empty.
        if (orders == null) {
            return 0;
        }
        return orders.size();
    }

    final class OrderViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        TextView statusView;
        TextView priceView;
        TextView titleView;
        TextView dateView;
        ImageView imageView;
        /**
         * Captured in the constructor from the layout's own text, before any bind changes it, so
         * status 1 can put it back on recycled rows.
         */
        CharSequence defaultStatusText;
        private ArrayList<String> items = new ArrayList<>();

        public OrderViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            priceView = (TextView) rootView.findViewById(R.id.textViewPrice);
            titleView = (TextView) rootView.findViewById(R.id.textViewTitle);
            statusView = (TextView) rootView.findViewById(R.id.textViewStatus);
            defaultStatusText = statusView.getText();
            dateView = (TextView) rootView.findViewById(R.id.textViewDate);
            imageView = (ImageView) rootView.findViewById(R.id.imageView);
        }
    }


}
