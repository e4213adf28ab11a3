/*
 * Shows the detail page for one group of bookings still in progress. It follows the same pattern
 * as the completed-booking page but with different data sources. The group arrives serialized in
 * the launching Intent and is held in orderGroup. onCreate reads it to fill the header with the
 * listing name, a property-type label from HouseTypeSubsetNames and the county and district, and
 * to show the group's own image in the banner. The inner adapter reads the group's ordering list
 * for every row and for the row count. Tapping a row's avatar opens OrderCustomerProfileActivity
 * with that row's order UUID.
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
import com.norrelio.mygohomeclient.api.pojo.model.OrderListOrderingGroup;
import com.norrelio.mygohomeclient.api.pojo.response.OrderListLandlordLivingResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.HouseTypeSubsetNames;
import com.norrelio.mygohomeclient.view.MyGoConvenientBannerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderOrderingActivity extends BaseActivity {

    /**
     * Assigned once in onCreate, and it is the only source for the header, the banner and the
     * adapter.
     */
    private OrderListOrderingGroup orderGroup;

    private MyGoConvenientBannerView banner;
    private TextView titleView;
    private TextView descView;
    private RecyclerView customerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_list);

        // The key must match the caller's exactly, including its lower-case first letter. It
        // differs from the key the completed-booking page reads.
        orderGroup = (OrderListOrderingGroup) getIntent().getSerializableExtra("orderListOrderingGroup");

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        banner = (MyGoConvenientBannerView) findViewById(R.id.convenientBanner);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        descView = (TextView) findViewById(R.id.textViewDesc);
        customerList = (RecyclerView) findViewById(R.id.recyclerViewCustomer);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        customerList.setLayoutManager(layoutManager);
        customerList.setHasFixedSize(true);
        // Like the completed page, the list keeps a fixed size and does not pass its scroll to a
        // parent.
        customerList.setNestedScrollingEnabled(false);

        titleView.setText(orderGroup.getProductName());

        // Unlike the completed page, the label here comes from houseTypeSubsetLabels. For example,
        // a label "Loft", county "A" and district "B" give "Loft, A, B".
        String htc = HouseTypeSubsetNames.houseTypeSubsetLabels.get(orderGroup.getPropertyType());
        String addrD = orderGroup.getCounty() + ", " + orderGroup.getDistrict();

        descView.setText(htc + ", " + addrD);

        OrderOrderingAdapter orderOrderingAdapter = new OrderOrderingAdapter();
        customerList.setAdapter(orderOrderingAdapter);

        List<String> networkImages = new ArrayList<>();
        networkImages.add(orderGroup.getImageUrl());
        // The banner gets a one-item list holding the group's own image URL.
        banner.setBannerUrlResources(networkImages);
    }

    /**
     * Renders one row per entry of getOrderLandlordOrderings, with positions matching list
     * indices.
     */
    final class OrderOrderingAdapter extends RecyclerView.Adapter<OrderOrderingAdapter.OrderOrderingViewHolder> {

        final class OrderOrderingViewHolder extends RecyclerView.ViewHolder {

            private View rootView;
            CircleImageView headPicture;
            TextView nameText;
            TextView dateDescText;
            TextView priceText;
            TextView statusText;

            public OrderOrderingViewHolder(View itemView) {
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
        public OrderOrderingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the same row layout as the completed page. attachToRoot is false because the
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_landlord_ordering_detail, parent, false);
            OrderOrderingViewHolder orderOrderingViewHolder = new OrderOrderingViewHolder(view);
            return orderOrderingViewHolder;
        }

        @Override
        public void onBindViewHolder(OrderOrderingViewHolder holder, final int position) {

            // The position comes from the RecyclerView and stays below getItemCount, so the get is
            // in range.
            final OrderListLandlordLivingResponse.Result result = orderGroup.getOrderLandlordOrderings().get(position);

            String name = result.getBuyerInfo().getFirstname() + " " + result.getBuyerInfo().getLastname();
            holder.nameText.setText(name);

            // The price is the currency id, a space, then the price as a string passed through
            // UiUtil.formatDecimal.
            String price = result.getProductInfo().getIdCurrency() + " " + UiUtil.formatDecimal(String.valueOf(result.getProductInfo().getPrice()));
            holder.priceText.setText(price);

            String dateDesc = result.getStartDate() + " ~ " + result.getEndDate();
            holder.dateDescText.setText(dateDesc);

            // Status codes not matched below keep this six-space placeholder, so the cell looks
            // empty.
            String status = "      ";

            // Codes 28 and 32 share the first label, and 35, 37 and 38 all get the same second
            // label. For example, 37 shows the second label, while 21 matches nothing and stays
            // blank.
            switch (result.getIdStatus()) {
                case 28:
                case 32:
                    status = "訂金付款成功";
                    break;

                case 35:
                    status = "首租付款成功";
                    break;

                case 37:
                case 38:
                    status = "首租付款成功";
                    break;
            }

            holder.statusText.setText(status);

            // The listener is reset on every bind and captures this row's result, so a recycled
            // row opens the order it now shows.
            holder.headPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(OrderOrderingActivity.this, OrderCustomerProfileActivity.class);

                    intent.putExtra("orderUuid", result.getOrderUuid());

                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {

            // A null ordering list counts as zero rows.
            if (orderGroup.getOrderLandlordOrderings() == null) {
                return 0;
            } else {
                return orderGroup.getOrderLandlordOrderings().size();
            }
        }
    }
}
