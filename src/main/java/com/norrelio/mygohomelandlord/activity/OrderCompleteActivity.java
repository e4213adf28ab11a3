/*
 * Shows the detail page for one group of completed bookings. The page has a header with the
 * listing name, a property-type label and the county and district, one banner image, and a
 * vertical list of the group's past bookings. The group arrives serialized in the launching Intent
 * and is held in orderGroup. onCreate reads it for the header, and the inner adapter reads its
 * booking list for every row and for the row count. Each row shows the buyer's name, the price,
 * the stay dates and a status label picked from the status code. Tapping a row's avatar opens
 * OrderCustomerProfileActivity for that row's order UUID.
 */
package com.norrelio.mygohomelandlord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.pojo.model.OrderListCompleteGroup;
import com.norrelio.mygohomeclient.api.pojo.response.OrderListLandlordLivingResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.OrderedHouseTypeNames;
import com.norrelio.mygohomeclient.view.MyGoConvenientBannerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderCompleteActivity extends BaseActivity {

    /**
     * Assigned once in onCreate and never replaced, so the header and the list always show the
     * same group for the life of the page.
     */
    private OrderListCompleteGroup orderGroup;

    private MyGoConvenientBannerView banner;
    private TextView titleView;
    private TextView descView;
    private RecyclerView customerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so it is applied before any layout is
        // set.
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_list);

        // The launching Intent must carry the group under exactly this case-sensitive key, because
        // every later step in onCreate and in the adapter reads from orderGroup.
        orderGroup = (OrderListCompleteGroup) getIntent().getSerializableExtra("OrderListCompleteGroup");

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleTextView = (TextView) findViewById(R.id.textViewBarTitle);
        // The bar always shows the fixed history-order string, while the listing's own name goes
        // into titleView below.
        titleTextView.setText(getString(R.string.history_order));

        banner = (MyGoConvenientBannerView) findViewById(R.id.convenientBanner);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        descView = (TextView) findViewById(R.id.textViewDesc);
        customerList = (RecyclerView) findViewById(R.id.recyclerViewCustomer);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        customerList.setLayoutManager(layoutManager);
        customerList.setHasFixedSize(true);
        // The list does not take part in nested scrolling, so its scroll is not handed to a
        // scrolling parent.
        customerList.setNestedScrollingEnabled(false);

        titleView.setText(orderGroup.getProductName());

        // The label comes from orderedHouseTypeLabels, keyed by the group's property type. For
        // example, a label "Studio", county "A" and district "B" give the description "Studio, A,
        // B".
        String htc = OrderedHouseTypeNames.orderedHouseTypeLabels.get(orderGroup.getPropertyType());
        String addrD = orderGroup.getCounty() + ", " + orderGroup.getDistrict();

        descView.setText(htc + ", " + addrD);

        OrderCompleteAdapter orderOrderingAdapter = new OrderCompleteAdapter();
        customerList.setAdapter(orderOrderingAdapter);

        List<String> networkImages = new ArrayList<>();
        networkImages.add(orderGroup.getImageUrl());

        // The banner gets a one-item list built from the product info of the group's result, so
        // exactly one image is shown.
        List<String> list = new ArrayList<>();
        list.add(orderGroup.getResult().getProductInfo().getImageUrl());
        banner.setBannerUrlResources(list);
    }

    /**
     * Renders one row per entry of the group's completed-booking list, and adapter positions map
     * directly to list indices.
     */
    final class OrderCompleteAdapter extends RecyclerView.Adapter<OrderCompleteAdapter.OrderCompleteViewHolder> {

        final class OrderCompleteViewHolder extends RecyclerView.ViewHolder {

            private View rootView;
            CircleImageView headPicture;
            TextView nameText;
            TextView dateDescText;
            TextView priceText;
            TextView statusText;

            public OrderCompleteViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;

                headPicture = (CircleImageView) itemView.findViewById(R.id.circleImageViewHeadPicture);
                nameText = (TextView) itemView.findViewById(R.id.textViewName);
                dateDescText = (TextView) itemView.findViewById(R.id.textViewDateDesc);
                priceText = (TextView) itemView.findViewById(R.id.textViewPrice);
                statusText = (TextView) itemView.findViewById(R.id.textViewStatus);
            }
        }

        @Override
        public OrderCompleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself, and the
            // parent only supplies layout parameters.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_landlord_ordering_detail, parent, false);
            OrderCompleteViewHolder viewHolder = new OrderCompleteViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(OrderCompleteViewHolder holder, final int position) {
            // The position indexes straight into the list, and getItemCount keeps it below the
            // list's size.
            final OrderListLandlordLivingResponse.Result result = orderGroup.getOrderLandlordCompleteArrayList().get(position);

            String name = result.getBuyerInfo().getFirstname() + " " + result.getBuyerInfo().getLastname();
            holder.nameText.setText(name);

            // The price is the currency id, a space, then the numeric price turned into a string
            // and passed through UiUtil.formatDecimal.
            String price = result.getProductInfo().getIdCurrency() + " " + UiUtil.formatDecimal(String.valueOf(result.getProductInfo().getPrice()));
            holder.priceText.setText(price);

            String dateDesc = result.getStartDate() + " ~ " + result.getEndDate();
            holder.dateDescText.setText(dateDesc);

            // Any status code not matched by the switch keeps this six-space placeholder, so the
            // status cell shows as blank.
            String status = "      ";

            // Codes 21 and 34 each have their own label, and the six codes 26, 27, 29, 30, 31 and
            // 33 share one label. For example, 29 gets the shared label, while 28 matches no case
            // and stays blank.
            switch (result.getIdStatus()) {
                case 21:
                    status = "已退房";
                    break;

                case 26:
                case 27:
                case 29:
                case 30:
                case 31:
                case 33:
                    status = "取消訂單";
                    break;

                case 34:
                    status = "房客違約";
                    break;
            }

            holder.statusText.setText(status);

            // A new listener is set on each bind and captures this bind's result, so a recycled
            // row opens the order it currently shows.
            holder.headPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(OrderCompleteActivity.this, OrderCustomerProfileActivity.class);
                    intent.putExtra("orderUuid", result.getOrderUuid());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the list shows no rows instead of failing.
            if (orderGroup.getOrderLandlordCompleteArrayList() == null) {
                return 0;
            } else {
                return orderGroup.getOrderLandlordCompleteArrayList().size();
            }
        }
    }
}
