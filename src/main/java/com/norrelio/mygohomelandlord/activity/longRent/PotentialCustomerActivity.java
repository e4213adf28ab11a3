/*
 * Shows the potential tenants of one long-rent product, chosen by the "productUUID" intent extra.
 * onCreate binds the header and list views, then requests the data through LongRentApiAdapter. The
 * success callback fills the product header and the three counts, hands the tenant list and
 * product info to PotentialCustomerAdapter, and shows a contract period for the first qualifying
 * order. The adapter reads those two fields on every bind and click, so rows appear only after the
 * callback sets them. Each row picks its status text, dates and name masking from the tenant's own
 * status and the status of its first order.
 */
package com.norrelio.mygohomelandlord.activity.longRent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PotentialCustomerResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppointmentStatuses;
import com.norrelio.mygohomeclient.view.EmptyRecyclerView;
import com.yuntongxun.activity.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PotentialCustomerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate, then used for the request and passed to CustomerMemoActivity when a
     * row is tapped.
     */
    String productUuid;

    /**
     * Static so adapter rows can call it; it restores full opacity and the enabled state, undoing
     * disableSendMessage on a recycled row.
     */
    public static void enableSendMessage(TextView textView) {

        textView.setText(R.string.send_message);
        textView.setAlpha(1);
        textView.setEnabled(true);
    }

    /**
     * Half opacity plus disabled; used for a row whose IM id equals the signed-in user's own.
     */
    public static void disableSendMessage(TextView textView) {

        textView.setText(R.string.can_not_send_message);
        textView.setAlpha((float) 0.5);
        textView.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_potential_customer);

        // getStringExtra gives null when the launching intent lacks the extra; the value is passed
        // on unchanged.
        productUuid = getIntent().getStringExtra("productUUID");

        titleView = (TextView) findViewById(R.id.textViewTitle);
        // The two strings are joined with no separator between them.
        String text = getString(R.string.long_rent) + getString(R.string.potential_customer_s1);
        titleView.setText(text);

        productLayout = (RelativeLayout) findViewById(R.id.relativeLayoutProduct);
        emptyView = (LinearLayout) findViewById(R.id.linearLayoutEmptyView);
        contractHintLayout = (LinearLayout) findViewById(R.id.linearLayoutContractHint);
        contractDateView = (TextView) findViewById(R.id.textViewContractDate);
        productNameView = (TextView) findViewById(R.id.textViewProductName);
        productSpecView = (TextView) findViewById(R.id.textViewProductDesc1);
        productAddressView = (TextView) findViewById(R.id.textViewProductDesc2);
        keepCountView = (TextView) findViewById(R.id.textViewKeepCount);
        bookCountView = (TextView) findViewById(R.id.textViewBookCount);
        totalCountView = (TextView) findViewById(R.id.textViewTotalCount);
        productImageView = (ImageView) findViewById(R.id.imageViewProduct);
        customerList = (EmptyRecyclerView) findViewById(R.id.recyclerViewCustomer);
        customerList.setLayoutManager(new LinearLayoutManager(this));
        customerList.setNestedScrollingEnabled(false);
        // The adapter starts with an empty tenant list, so the list shows no rows until the
        // request succeeds.
        adapter = new PotentialCustomerAdapter();
        customerList.setAdapter(adapter);
        customerList.setEmptyView(emptyView);

        findViewById(R.id.imageViewBackButton).setOnClickListener(this);

        // onSuccess casts the response to PotentialCustomerResponse, so this request must produce
        // that type; the header and list are filled only there.
        LongRentApiAdapter.potentialCustomer(productUuid)
                .enqueue(new MyGoLiveClientApiCallback(this) {

                    @Override
                    protected void onSuccess(BaseResponse response) {

                        PotentialCustomerResponse potentialCustomerResponse = (PotentialCustomerResponse) response;

                        PotentialCustomerResponse.ProductInfo productInfo = potentialCustomerResponse.getPotentialList().getProductInfo();
                        // Only the first product image is loaded; with no URLs the image view
                        // keeps whatever the layout gives it.
                        if (!productInfo.getImageUrl().isEmpty()) {
                            ImageLoader2.loadImageSize3(PotentialCustomerActivity.this, productImageView, productInfo.getImageUrl().get(0));
                        }

                        productNameView.setText(productInfo.getName());
                        // Currency id, then the price formatted by priceFormat, then the period
                        // label; e.g. currency "$", price 12000 and a comma-grouping locale give
                        // "$12,000 / " followed by the label for the price unit.
                        String productSpec = productInfo.getIdCurrency()
                                + priceFormat.format(productInfo.getPrice())
                                + " / "
                                + FormatUtil.getPeriodLabel(PotentialCustomerActivity.this, productInfo.getPriceUnit());
                        productSpecView.setText(productSpec);
                        productAddressView.setText(productInfo.getFullAddress());

                        // Each count is passed as a format argument to its own string resource.
                        keepCountView.setText(getString(R.string.potential_customer_s3, potentialCustomerResponse.getPotentialList().getKeep()));
                        bookCountView.setText(getString(R.string.potential_customer_s4, potentialCustomerResponse.getPotentialList().getBook()));
                        totalCountView.setText(getString(R.string.potential_customer_s5, potentialCustomerResponse.getPotentialList().getTotal()));

                        // The adapter fields are set before the null check below; getItemCount
                        // turns a null list into zero rows.
                        adapter.tenants = potentialCustomerResponse.getPotentialList().getTenantInfo();
                        adapter.productInfo = productInfo;
                        adapter.notifyDataSetChanged();

                        // A null tenant list hides the product header and returns before the loop
                        // below, which iterates that list. An empty but non-null list keeps the
                        // header visible and the loop does nothing.
                        if (potentialCustomerResponse.getPotentialList().getTenantInfo() == null) {

                            productLayout.setVisibility(View.GONE);
                            return;
                        } else {

                            productLayout.setVisibility(View.VISIBLE);
                        }

                        // Show the contract period of the first tenant whose order has status 38
                        for (PotentialCustomerResponse.TenantInfo tenantInfo : potentialCustomerResponse.getPotentialList().getTenantInfo()) {

                            // Only each tenant's first order is checked; tenants with no order
                            // list are skipped. If no tenant matches, contractHintLayout's
                            // visibility is left unchanged.
                            if (tenantInfo.getOrder() == null || tenantInfo.getOrder().get(0).getStatusID() != 38) {

                                continue;
                            }

                            contractHintLayout.setVisibility(View.VISIBLE);
                            // Start and end dates are each converted by
                            // DateUtil.convertDateToSlash and joined with " ~ ".
                            String text = DateUtil.convertDateToSlash(tenantInfo.getOrder().get(0).getStartDate()) + " ~ " + DateUtil.convertDateToSlash(tenantInfo.getOrder().get(0).getEndDate());
                            contractDateView.setText(text);

                            // Stops at the first match, so at most one contract period is shown.
                            break;
                        }
                    }
                }.showProgress()
        );
    }

    @Override
    public void onClick(View view) {

        // The back button is the only view wired to this listener.
        switch (view.getId()) {

            case R.id.imageViewBackButton:

                finish();
        }
    }

    /**
     * Binds one row per tenant. It reads the activity's views and strings through the outer
     * instance.
     */
    public final class PotentialCustomerAdapter extends RecyclerView.Adapter {

        /**
         * The callback replaces tenants with the response's list, which may be null. productInfo
         * stays null until then.
         */
        List<PotentialCustomerResponse.TenantInfo> tenants = new ArrayList<>();
        PotentialCustomerResponse.ProductInfo productInfo;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_potential_customer, parent, false);

            return new CustomerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder hd, int position) {

            // The cast holds because onCreateViewHolder only returns CustomerViewHolder.
            final CustomerViewHolder holder = (CustomerViewHolder) hd;

            final PotentialCustomerResponse.TenantInfo info = tenants.get(position);

            ImageLoader2.loadImageSize3(PotentialCustomerActivity.this, holder.clientAvatar, info.getUserInfo().getImageUrl());

            // Holders are recycled, so these two views are hidden first and shown again below only
            // when the order branch applies.
            holder.paidDepositView.setVisibility(View.GONE);
            holder.orderDate2View.setVisibility(View.GONE);
            // The null check below keeps an unparsed order date from triggering the status change.
            Date orderStartDateTime = DateUtil.parseDateTime(info.getOrderDate());
            // A status-9 appointment whose time has already passed is shown as status 13
            if (info.getStatusID() == 9 && orderStartDateTime != null && orderStartDateTime.before(new Date())) {
                // The status is changed on the tenant object itself, so later binds of this row
                // read 13 directly.
                info.setStatusID(13);
            }
            // This text comes from the tenant's status id. The order branch below may replace it.
            holder.statusView.setText(AppointmentStatuses.landlordStatusNames.get(info.getStatusID()));
            if (info.getStatusID() == 13) {
                holder.orderDateView.setVisibility(View.VISIBLE);
                holder.orderDateView.setText(DateUtil.formatDateMinutes(DateUtil.parseDateTime(info.getOrderDate())));
            } else {
                holder.orderDateView.setVisibility(View.GONE);
            }
            // If the tenant has a booking id, the row shows the tenant's start and end dates.
            // Otherwise it shows a fixed text. A qualifying order below overwrites either one.
            if (info.getBookID() != null) {
                holder.datePeriodView.setText(getString(R.string.appointment_schedule_content_landlord_s3, DateUtil.convertDateToSlash(info.getStartDate()), DateUtil.convertDateToSlash(info.getEndDate())));
            } else {
                holder.datePeriodView.setText(getString(R.string.potential_customer_s8));
            }
            String name;
            // A tenant with no orders and status 0 shows only the last name followed by " **". Any
            // other tenant shows the last name and first name joined with no space.
            if (info.getOrder() == null && info.getStatusID() == 0) {
                name = info.getUserInfo().getLastname() + " **";
            } else {
                name = info.getUserInfo().getLastname() + info.getUserInfo().getFirstname();
            }
            holder.nameView.setText(name);

            if (info.getOrder() != null) {

                // Only the first order in the list decides the row's order-based text.
                PotentialCustomerResponse.Order order = info.getOrder().get(0);

                // Only these four order statuses show the deposit label. For any other order the
                // appointment-based text set above stays.
                if (order.getStatusID() == 32 || order.getStatusID() == 35 || order.getStatusID() == 37 || order.getStatusID() == 38) {

                    holder.paidDepositView.setVisibility(View.VISIBLE);

                    switch (order.getStatusID()) {

                        case 32:
                            holder.statusView.setText(getString(R.string.potential_customer_s11));
                            holder.paidDepositView.setText(R.string.customer_memo_profile_s2);
                            break;

                        case 35:
                            holder.statusView.setText(getString(R.string.potential_customer_s13));
                            holder.paidDepositView.setText(R.string.customer_memo_profile_s2);
                            break;

                        case 37:
                            holder.statusView.setText(getString(R.string.potential_customer_s13));
                            holder.paidDepositView.setText(R.string.customer_memo_profile_s2);
                            break;

                        case 38:
                            holder.statusView.setText(getString(R.string.potential_customer_s12));
                            holder.paidDepositView.setText(R.string.potential_customer_s15);
                            break;
                    }
                    // The second date line, the order date plus a completion label, appears only
                    // when the tenant also has a booking id.
                    if (info.getBookID() != null) {
                        holder.orderDate2View.setVisibility(View.VISIBLE);
                        String orderDate2 = DateUtil.convertDateToSlash(info.getOrderDate()) + " " + getString(R.string.make_appointment_status_complete);
                        holder.orderDate2View.setText(orderDate2);
                    }
                    // The order's own start and end dates replace the period shown earlier.
                    holder.datePeriodView.setText(getString(R.string.appointment_schedule_content_landlord_s3, DateUtil.convertDateToSlash(order.getStartDate()), DateUtil.convertDateToSlash(order.getEndDate())));
                }
            }
            // The row of the signed-in user is disabled. Both branches set the state because a
            // recycled holder may carry the other one.
            if (info.getUserInfo().getImID().equals(BaseActivity.getUserProfile().getResults().getUser().getImid())) {

                disableSendMessage(holder.sendMessageView);
            } else {

                enableSendMessage(holder.sendMessageView);
            }
            // The click handler reads the tenant and the adapter's productInfo when it is clicked,
            // not when the row is bound.
            holder.sendMessageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String name = info.getUserInfo().getAlias();
                    String imId = info.getUserInfo().getImID();
                    String avatarUrl = info.getUserInfo().getImageUrl();
                    String productUUID = productInfo.getProductUuid();
                    // Takes the product's first image, or null when the product has no image URL.
                    String productPhotoUrl = productInfo.getImageUrl().isEmpty() ? null : productInfo.getImageUrl().get(0);
                    // City and district are joined with no separator.
                    String productAddress = productInfo.getIdCity() + productInfo.getIdDistrict();
                    Intent intent = new Intent(PotentialCustomerActivity.this, ChatActivity.class);
                    intent.putExtra("identity", "landlord");
                    // The avatar URL goes under the "uid" key and the tenant's IM id under
                    // "sessionId".
                    intent.putExtra("uid", avatarUrl);
                    intent.putExtra("nickname", name);
                    intent.putExtra("sessionId", imId);
                    intent.putExtra("productid", productUUID);
                    intent.putExtra("productphotourl", productPhotoUrl);
                    intent.putExtra("city", productAddress);
                    startActivity(intent);
                }
            });

            // A tap anywhere on the row opens CustomerMemoActivity with the tenant's user UUID and
            // this screen's product UUID.
            holder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(PotentialCustomerActivity.this, CustomerMemoActivity.class);
                    intent.putExtra("userUUID", info.getUserInfo().getUserUUID());
                    intent.putExtra("productUUID", productUuid);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {

            // Guards against the null list the callback may assign.
            if (tenants == null) {
                return 0;
            }

            return tenants.size();
        }

        /**
         * Looks up each row view once per inflation so binds reuse the references.
         */
        public final class CustomerViewHolder extends RecyclerView.ViewHolder {

            View rootView;
            CircleImageView clientAvatar;
            TextView nameView, paidDepositView, statusView, orderDateView, orderDate2View, datePeriodView, sendMessageView;

            public CustomerViewHolder(View view) {

                super(view);

                rootView = view;

                clientAvatar = (CircleImageView) view.findViewById(R.id.circleImageViewClient);
                nameView = (TextView) view.findViewById(R.id.textViewName);
                paidDepositView = (TextView) view.findViewById(R.id.textViewPaidDeposit);
                statusView = (TextView) view.findViewById(R.id.textViewStatus);
                orderDateView = (TextView) view.findViewById(R.id.textViewOrderDate);
                orderDate2View = (TextView) view.findViewById(R.id.textViewOrderDate2);
                datePeriodView = (TextView) view.findViewById(R.id.textViewDatePeriod);
                sendMessageView = (TextView) view.findViewById(R.id.textViewSendMessage);
            }
        }
    }

    private TextView titleView;
    /**
     * Fields without private are read from the API callback and the adapter, which are inner
     * classes.
     */
    RelativeLayout productLayout;
    private LinearLayout emptyView;
    LinearLayout contractHintLayout;
    TextView contractDateView, productNameView, productSpecView, productAddressView, keepCountView, bookCountView, totalCountView;
    /**
     * Uses the default locale's number format, which decides the grouping in the product price
     * text.
     */
    NumberFormat priceFormat = NumberFormat.getInstance();
    ImageView productImageView;
    private EmptyRecyclerView customerList;
    PotentialCustomerAdapter adapter;
}
