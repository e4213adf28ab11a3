/*
 * Fetches the payment details of one long-rent product and lays them out as a price breakdown:
 * rent per rental-count range, deposit, extra charges, new-user discount, down payment and totals.
 * onCreate binds the views and sets up four vertical RecyclerViews with nested scrolling turned
 * off, then enqueues the request. Every figure is filled in inside the success callback, which
 * also reveals the content layout. Each list section is built as a list of PriceItem label/price
 * pairs and shown through PriceDetailAdapter, which formats prices with the activity's shared
 * currency string and number format. When there is only one rent tier, the screen shows single
 * rent and deposit figures instead of lists.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ProductPaymentDetailsResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.ChargeTypeNames;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PriceDetailActivity extends BaseActivity {
    TextView singleRentCountDescText;
    TextView multipleRentCountDescText;
    TextView depositPriceText;
    TextView depositPriceDescText;
    TextView rentPriceText;
    TextView downPaymentText;
    TextView totalText;
    TextView newUserDiscountText;
    TextView secondaryFeeText;

    LinearLayout contentLayout;
    RecyclerView rentRecycler;
    RecyclerView depositRecycler;
    LinearLayout additionalLayout;
    RecyclerView additionalRecycler;
    RecyclerView totalRecycler;

    /**
     * Currency label from the launching intent; it is prefixed to every price shown on this
     * screen, including the adapter rows.
     */
    String currency;
    RelativeLayout newUserDiscountLayout;
    /**
     * Number formatter for the default locale, shared by the activity and PriceDetailAdapter for
     * every price string.
     */
    NumberFormat priceFormat = NumberFormat.getNumberInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_detail);

        // The product UUID is passed straight to the payment-details request below without being
        // checked.
        String productUuid = getIntent().getStringExtra("PRODUCT_UUID");
        currency = getIntent().getStringExtra("currency");
        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.booking_long_s3);

        View btnBack = findViewById(R.id.imageViewBackButton);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentLayout = (LinearLayout) findViewById(R.id.linearLayoutContent);
        rentRecycler = (RecyclerView) findViewById(R.id.recyclerViewRent);
        rentRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so this list does not scroll on its own inside its
        // parent; the other three price lists get the same setting.
        rentRecycler.setNestedScrollingEnabled(false);
        depositRecycler = (RecyclerView) findViewById(R.id.recyclerViewDeposit);
        depositRecycler.setLayoutManager(new LinearLayoutManager(this));
        depositRecycler.setNestedScrollingEnabled(false);
        additionalLayout = (LinearLayout) findViewById(R.id.linearLayoutAdditional);
        additionalRecycler = (RecyclerView) findViewById(R.id.recyclerViewAdditional);
        additionalRecycler.setLayoutManager(new LinearLayoutManager(this));
        additionalRecycler.setNestedScrollingEnabled(false);
        totalRecycler = (RecyclerView) findViewById(R.id.recyclerViewTotal);
        totalRecycler.setLayoutManager(new LinearLayoutManager(this));
        totalRecycler.setNestedScrollingEnabled(false);

        secondaryFeeText = (TextView) findViewById(R.id.textViewSecondaryFee);
        newUserDiscountLayout = (RelativeLayout) findViewById(R.id.relativeLayoutNewUserDiscount);
        newUserDiscountText = (TextView) findViewById(R.id.textViewNewUserDiscount);
        depositPriceText = (TextView) findViewById(R.id.textViewDepositPrice);
        depositPriceDescText = (TextView) findViewById(R.id.textViewDepositPriceDesc);
        rentPriceText = (TextView) findViewById(R.id.textViewRentPrice);
        totalText = (TextView) findViewById(R.id.textViewTotal);
        downPaymentText = (TextView) findViewById(R.id.textViewDownPayment);
        singleRentCountDescText = (TextView) findViewById(R.id.textViewSingleRentCountDesc);
        multipleRentCountDescText = (TextView) findViewById(R.id.textViewMultipleRentCountDesc);

        Call<ProductPaymentDetailsResponse> call = LongRentApiAdapter.getProductPaymentDetails(productUuid);
        call.enqueue(new MyGoLiveClientApiCallback(PriceDetailActivity.this) {
            @Override
            protected void onSuccess(BaseResponse response) {
                final ProductPaymentDetailsResponse r = (ProductPaymentDetailsResponse) response;
                // The content layout is made visible only once the details have arrived.
                contentLayout.setVisibility(View.VISIBLE);

                ProductPaymentDetailsResponse.Result result = r.getResult();

                // 租金
                List<PriceItem> rentPriceItems = new ArrayList<>();
                // 保證金
                List<PriceItem> depositPriceItems = new ArrayList<>();
                // 額外費用
                List<PriceItem> addtionalPriceItems = new ArrayList<>();
                // 合計
                List<PriceItem> totalPriceItems = new ArrayList<>();

                // 租金
                PriceItem item;
                String desc;
                // Each rent tier becomes a row labelled from its own range to the next tier's
                // range, and the last tier gets the open-ended s7 label. For example, ranges 1, 6
                // and 12 give labels built from (1, 6), (6, 12) and (12).
                for (int i = 0; i < result.getRent().size(); i++) {
                    ProductPaymentDetailsResponse.Rent rent = result.getRent().get(i);

                    if (i < result.getRent().size() - 1) {
                        desc = getString(R.string.long_rent_price_detail_s6, rent.getRange(), result.getRent().get(i + 1).getRange());
                    } else {
                        desc = getString(R.string.long_rent_price_detail_s7, rent.getRange());
                    }

                    item = new PriceItem(desc, rent.getPrice());
                    rentPriceItems.add(item);
                }

                // With exactly one tier, the rent and deposit are shown as single figures and both
                // lists are hidden. The deposit is the rent times result.getDeposit(), rounded to
                // a whole number: 12345 with a multiplier of 1.5 gives 18517.5, which rounds to
                // 18518. With zero tiers, the else branch loops over nothing and the deposit list
                // stays empty.
                if (rentPriceItems.size() == 1) {
                    double rentPrice = rentPriceItems.get(0).price;
                    double depositPrice;

                    rentPriceText.setText(currency + " " + priceFormat.format(rentPrice));
                    depositPrice = Math.round(rentPrice * result.getDeposit().doubleValue());
                    depositPriceText.setText(currency + " " + priceFormat.format(depositPrice));
                    desc = getString(R.string.long_rent_price_detail_s8, currency, priceFormat.format(rentPrice), priceFormat.format(result.getDeposit().doubleValue()));
                    depositPriceDescText.setVisibility(View.VISIBLE);
                    depositPriceDescText.setText(desc);

                    rentRecycler.setVisibility(View.GONE);
                    depositRecycler.setVisibility(View.GONE);
                } else {
                    // 保證金
                    for (PriceItem rentItem : rentPriceItems) {
                        // With several tiers, each rent row gets a matching deposit row. Its label
                        // shows the rent and the multiplier, and its price is rounded the same way
                        // as in the single-tier case.
                        desc = getString(R.string.long_rent_price_detail_s2) +
                                currency + priceFormat.format(rentItem.price) + " x " +
                                result.getDeposit() + getString(R.string.long_rent_price_detail_s5);
                        item = new PriceItem(desc, (double) Math.round(rentItem.price * (result.getDeposit().doubleValue())));
                        depositPriceItems.add(item);
                    }
                }

                // Charges of type 110 are kept out of the extra-charge list and shown on their own
                // line. If several occur, the last one seen is used; if there are none, the line
                // shows 0.
                double secondaryFee = 0;
                for (ProductPaymentDetailsResponse.ExtraCharge extraCharge : result.getExtraCharges()) {
                    // 類型 110 另外顯示
                    if (extraCharge.getType() == 110) {
                        secondaryFee = extraCharge.getPrice();
                        continue;
                    }
                    // Every other charge type is labelled by looking up its type code in
                    // ChargeTypeNames.chargeTypeLabels.
                    item = new PriceItem(ChargeTypeNames.chargeTypeLabels.get(extraCharge.getType()), extraCharge.getPrice());
                    addtionalPriceItems.add(item);
                }

                double newUserDiscount;
                newUserDiscount = result.getNewUserDiscount();

                // A range of 0 marks an overall total: it adds one last row with the full price
                // and ends the loop. The headline total is that price minus the down payment, so
                // 60000 with a 20000 down payment shows 40000. Rows for other ranges have the down
                // payment subtracted from their own price.
                for (int i = 0; i < result.getTotalCharge().size(); i++) {
                    ProductPaymentDetailsResponse.TotalCharge totalCharge = result.getTotalCharge().get(i);
                    if (totalCharge.getRange() == 0) {
                        desc = getString(R.string.long_rent_price_detail_s4);
                        item = new PriceItem(desc, totalCharge.getPrice());
                        totalPriceItems.add(item);
                        totalText.setText(currency + " " + priceFormat.format(totalCharge.getPrice() - r.getResult().getDownPayment()));
                        break;
                    }

                    if (i < result.getRent().size() - 1) {
                        desc = getString(R.string.long_rent_price_detail_s6, totalCharge.getRange(), result.getRent().get(i + 1).getRange());
                    } else {
                        desc = getString(R.string.long_rent_price_detail_s7, totalCharge.getRange());
                    }
                    item = new PriceItem(desc, totalCharge.getPrice() - r.getResult().getDownPayment());
                    totalPriceItems.add(item);
                }

                // A single total row means one rental count. In that case the total list is hidden
                // and the rent-unit text goes to the single-count label; otherwise the multi-count
                // label is used. Both labels are set from the same string and unit.
                if(totalPriceItems.size()==1){
                    totalRecycler.setVisibility(View.GONE);
                    multipleRentCountDescText.setVisibility(View.GONE);
                    singleRentCountDescText.setVisibility(View.VISIBLE);
                    singleRentCountDescText.setText(getString(R.string.booking_long_s96, r.getResult().getRentPriceUnit()));

                }else {
                    multipleRentCountDescText.setVisibility(View.VISIBLE);
                    multipleRentCountDescText.setText(getString(R.string.booking_long_s96, r.getResult().getRentPriceUnit()));
                    singleRentCountDescText.setVisibility(View.GONE);
                }

                // The rent and deposit adapters are set even when those lists were hidden above.
                // The additional section is hidden as a whole when it has no items.
                rentRecycler.setAdapter(new PriceDetailAdapter(rentPriceItems));
                depositRecycler.setAdapter(new PriceDetailAdapter(depositPriceItems));
                if (addtionalPriceItems.size() == 0) {
                    additionalLayout.setVisibility(View.GONE);
                } else {
                    additionalRecycler.setAdapter(new PriceDetailAdapter(addtionalPriceItems));
                }
                totalRecycler.setAdapter(new PriceDetailAdapter(totalPriceItems));

                secondaryFeeText.setText(currency + " " + priceFormat.format(secondaryFee));
                // A discount of exactly zero hides the discount row; any other value is shown with
                // a leading minus sign.
                if (newUserDiscount == 0) {
                    newUserDiscountLayout.setVisibility(View.GONE);
                } else {
                    newUserDiscountLayout.setVisibility(View.VISIBLE);
                    newUserDiscountText.setText("-" + currency + " " + priceFormat.format(newUserDiscount));
                }

                downPaymentText.setText(currency + " " + priceFormat.format(r.getResult().getDownPayment()));
            }

            // When the callback reports an error message, the screen is closed.
            @Override
            protected void onErrorMessageAccept(Call call, double tokenStatus, String tokenMessage) {
                finish();
            }
        }.showProgress());
    }

    /**
     * One row of a price list: a label and a boxed price. The price can be null, and the adapter
     * checks for that before formatting.
     */
    private final class PriceItem {
        String description;
        Double price;

        public PriceItem(String description, Double price) {
            this.description = description;
            this.price = price;
        }
    }

    /**
     * Shows a list of PriceItem rows, inflating one list_item_order_price_detail view per item. As
     * an inner class, it reads currency and priceFormat from the activity.
     */
    public final class PriceDetailAdapter extends RecyclerView.Adapter<PriceDetailAdapter.PriceDetailViewHolder> {
        private List<PriceItem> items;

        public PriceDetailAdapter(List<PriceItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no rows are shown.
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public PriceDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            itemView = mInflater.inflate(R.layout.list_item_order_price_detail, parent, false);
            return new PriceDetailViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PriceDetailViewHolder holder, int position) {
            PriceItem item = items.get(position);
            holder.descText.setText(item.description);
            // The price text is set only when the item carries a price.
            if (item.price != null)
                holder.priceText.setText(currency + " " + priceFormat.format(item.price));
        }

        /**
         * Looks up the row's child views once, when the holder is created, so binding can use the
         * stored references.
         */
        final class PriceDetailViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private View divider;
            TextView descText;
            TextView priceText;

            PriceDetailViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.divider = itemView.findViewById(R.id.viewDivider);
                this.descText = (TextView) itemView.findViewById(R.id.textViewPriceDesc);
                this.priceText = (TextView) itemView.findViewById(R.id.textViewPrice);
            }
        }
    }
}
