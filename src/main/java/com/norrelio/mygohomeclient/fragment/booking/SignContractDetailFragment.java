/*
 * Works out and shows the first payment for signing a long-term contract, then posts that
 * breakdown and starts payment. onViewCreated fetches the first-rent detail for activity.orderUuid
 * and, only inside that success, fetches the public contract for the product and landlord. Once
 * both have arrived it fills the views, computes totalAmount and discountAmount, and attaches the
 * click listeners, so onClick can rely on firstRent, contract and the totals. getFeeByType
 * compares each item's price with the contract figure and marks prices that differ. onClick either
 * toggles the new-customer discount and redraws the total, or posts the details with a discount
 * line and starts payment with the returned ESafe UUID.
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.bookingLong.SignContractActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContract;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentDetailRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.FirstRentDetailResponse;
import com.norrelio.mygohomeclient.api.pojo.response.FirstRentResponse;
import com.norrelio.mygohomeclient.data.ChargeTypeNames;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Serves as its own click listener for the discount row and the next-step row; both are registered
 * only after the data has loaded.
 */
public final class SignContractDetailFragment extends Fragment implements View.OnClickListener {
    SignContractActivity activity;
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    FirstRentResponse firstRent;
    LongRentContract contract;

    /**
     * totalAmount is the sum of price × qty over all first-rent details minus the down payment,
     * and never includes the discount. discountAmount is kept apart and subtracted only when
     * discountApplied is true.
     */
    double totalAmount = 0.0;
    double discountAmount = 0.0;

    /**
     * Set to "TWD" in onViewCreated; every amount on this screen and in the adapter is printed
     * with this prefix.
     */
    String currency;
    /**
     * Starts false and is flipped by each tap on the discount row; the total shown, the amount
     * posted and the payment amount all depend on it.
     */
    boolean discountApplied;

    TextView rentTitleText;
    TextView rentText;
    TextView depositText;
    TextView depositDescText;
    TextView secondaryFeeText;
    TextView totalText;
    TextView paidDownPaymentText;
    private TextView paidDownPaymentDescText;
    RelativeLayout discountLayout;
    private ImageView discountImage;
    TextView discountText;
    TextView totalDescText;

    RecyclerView additionalList;
    LinearLayout nextStepLayout;

    public static SignContractDetailFragment newInstance() {
        return new SignContractDetailFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SignContractActivity)context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_contract_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currency = "TWD";
        rentTitleText = view.findViewById(R.id.textViewRentTitle);
        rentText = view.findViewById(R.id.textViewRent);
        depositText = view.findViewById(R.id.textViewDeposit);
        depositDescText = view.findViewById(R.id.textViewDepositDesc);
        secondaryFeeText = view.findViewById(R.id.textViewSecondaryFee);
        totalText = view.findViewById(R.id.textViewTotal);
        paidDownPaymentText = view.findViewById(R.id.textViewPaidDownPayment);
        paidDownPaymentDescText = view.findViewById(R.id.textViewPaidDownPaymentDesc);
        discountLayout = view.findViewById(R.id.relativeLayoutDiscount);
        // Hidden until the first-rent result reports isNew == 1.
        discountLayout.setVisibility(View.GONE);
        discountImage = view.findViewById(R.id.imageViewDiscount);
        discountText = view.findViewById(R.id.textViewDiscount);
        totalDescText = view.findViewById(R.id.textViewTotalDesc);
        additionalList = view.findViewById(R.id.recyclerViewAdditional);
        additionalList.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the fee list moves with the outer page instead of scrolling
        // on its own.
        additionalList.setNestedScrollingEnabled(false);

        nextStepLayout = view.findViewById(R.id.linearLayoutNextStep);

        // Dismissed by the inner request's success or error, or by the outer request's error, so
        // every completed path ends the loading state.
        activity.showLoading();

        // 獲取首次發租金
        LongRentApiAdapter.getFirstRent(activity.orderUuid)
                .enqueue(new MyGoLiveClientApiCallback(activity) {

                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        final FirstRentResponse firstRentResponse = (FirstRentResponse) baseResponse;
                        firstRent = firstRentResponse;

                        // 獲取簽約內容以獲取費用資料
                        LongRentApiAdapter.rentContract_1("publicContract", activity.productId, activity.landlordUuid)
                                .enqueue(new MyGoLiveClientApiCallback(activity) {

                                    @Override
                                    protected void onSuccess(BaseResponse baseResponse) {
                                        LongRentContract longRentContract = (LongRentContract) baseResponse;
                                        contract = longRentContract;

                                        FirstRentResponse.Result result = firstRent.getResult();
                                        // The discount row is shown only when isNew is exactly 1.
                                        discountLayout.setVisibility(result.getIsNew().intValue() == 1 ? View.VISIBLE : View.GONE);

                                        double rent = 0.0;
                                        double deposit = 0.0;
                                        float qty = 0.0f;
                                        double secondaryFee = 0.0;

                                        List<PriceItem> additionalItems = new ArrayList<>();

                                        // Reset before summing. For example, rent 15000 × 1,
                                        // deposit 15000 × 2 and an extra fee 500 × 1 give 45500.
                                        totalAmount = 0.0;
                                        for (FirstRentResponse.FirstRentDetail item : result.getFirstRentDetail()) {
                                            totalAmount += item.getPrice()*item.getQty();

                                            // Type 98 supplies the rent figure and the month
                                            // count, type 101 supplies the deposit and its
                                            // quantity, and type 110 supplies the secondary fee.
                                            // Every other type is a candidate for the extra-fee
                                            // list.
                                            switch (item.getType()) {
                                                case 98:
                                                    rent = item.getPrice();
                                                    // The description uses the rent item's quantity
                                                    // truncated to an int, for example 12.0 becomes 12.
                                                    totalDescText.setText(getString(R.string.booking_long_s96, item.getQty().intValue()));
                                                    break;
                                                case 101:
                                                    deposit = item.getPrice();
                                                    qty = item.getQty();
                                                    break;
                                                case 110:
                                                    secondaryFee = item.getPrice();
                                                    break;
                                                default:
                                                    // An item is dropped only when both its price and
                                                    // its contract fee are zero. Types that getFeeByType
                                                    // does not map return 0.0, so they are listed only
                                                    // when their own price is non-zero.
                                                    if (item.getPrice() != 0.0 || getFeeByType(item.getType()) != 0.0) {
                                                        // 額外費用
                                                        String chargeName;
                                                        // Compared with exact double equality. A price equal
                                                        // to the contract figure gets the plain label, and
                                                        // any difference gets the
                                                        // long_rent_sign_contract_s26 text appended.
                                                        if (item.getPrice() == getFeeByType(item.getType())) {
                                                            chargeName = ChargeTypeNames.chargeTypeLabels.get(item.getType());
                                                        } else {
                                                            chargeName = ChargeTypeNames.chargeTypeLabels.get(item.getType())
                                                                    + getString(R.string.long_rent_sign_contract_s26);
                                                        }
                                                        additionalItems.add(new PriceItem(chargeName, item.getPrice()));
                                                    }
                                            }
                                        }

                                        // 租金 title
                                        if (rent != getFeeByType(98)) {
                                            // The rent title gets the same s26 suffix when the
                                            // rent differs from the contract's rent amount;
                                            // otherwise the layout's title stays.
                                            String rentTitle = getString(R.string.long_rent_sign_contract_s21) +
                                                    getString(R.string.long_rent_sign_contract_s26);
                                            rentTitleText.setText(rentTitle);
                                        }

                                        // 租金
                                        rentText.setText(currency + " " + numberFormat.format(rent));

                                        // 押金
                                        depositText.setText(currency + " " + numberFormat.format(deposit*qty));
                                        // The deposit line shows the unit deposit times its
                                        // quantity, for example 15000 × 2 = 30000, and the
                                        // description repeats the unit amount and the quantity.
                                        String depositDesc = getString(R.string.long_rent_sign_contract_s25, currency,
                                                numberFormat.format(deposit), numberFormat.format(qty));
                                        depositDescText.setText(depositDesc);

                                        secondaryFeeText.setText(currency + " " + numberFormat.format(secondaryFee));

                                        // 總額
                                        totalAmount -= firstRent.getResult().getDownPayment();
                                        // The total shown has the down payment removed, for
                                        // example 45500 − 5000 = 40500. The discount is not
                                        // applied here, because onClick subtracts it only while it
                                        // is toggled on.
                                        totalText.setText(currency + " " + numberFormat.format(totalAmount));

                                        // 已付頭款
                                        paidDownPaymentText.setText("-" + currency + " " + numberFormat.format(firstRent.getResult().getDownPayment()));

                                        // 額外費用
                                        PriceDetailAdapter priceDetailAdapter = new PriceDetailAdapter(additionalItems);
                                        // A new adapter holds only the items that passed the
                                        // filter above.
                                        additionalList.setAdapter(priceDetailAdapter);


                                        // 優惠金額
                                        if (result.getIsNew().intValue() == 1) {
                                            // Ten percent of rent, rounded to a whole amount. The
                                            // float 0.1f is widened to double, so rent 15000 gives
                                            // 1500 and rent 15005 gives 1501.
                                            discountAmount = Math.round(0.1f * rent);
                                            // The text is set once here, and onClick only changes
                                            // its visibility. A zero discount shows as currency
                                            // followed by "0" with no space.
                                            discountText.setText(discountAmount == 0.0 ? currency + "0" : "-" + currency + " " + numberFormat.format(discountAmount));
                                        } else {
                                            // For customers who are not new, the discount is zero,
                                            // so toggling it would leave the total unchanged.
                                            discountAmount = 0.0;
                                        }


                                        // Registered only after both responses succeed. If either
                                        // request fails, these rows never get listeners and
                                        // onClick cannot run with a missing firstRent or total.
                                        discountLayout.setOnClickListener(SignContractDetailFragment.this);
                                        nextStepLayout.setOnClickListener(SignContractDetailFragment.this);

                                        activity.dismissLoading();
                                    }

                                    @Override
                                    protected void onErrorMessageAccept(Call call, double resultCode, String message) {
                                        // On a contract error the loading state ends and the views
                                        // keep their layout defaults.
                                        activity.dismissLoading();
                                    }
                                });
                    }

                    @Override
                    protected void onErrorMessageAccept(Call call, double resultCode, String message) {
                        // On a first-rent error the contract request is never made.
                        activity.dismissLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayoutDiscount:
                // Discount
                discountApplied = !discountApplied;
                discountText.setVisibility(discountApplied ? View.VISIBLE : View.GONE);
                totalText.setText(currency + " " + numberFormat.format(discountApplied ? totalAmount-discountAmount : totalAmount));
                discountImage.setImageResource(discountApplied ? R.drawable.ic_inc_check: R.drawable.background_circle_grey);
                break;
            case R.id.linearLayoutNextStep:
                // 金流
                v.setEnabled(false);
                // Post first Rent detail
                LongRentDetailRequest longRentDetailRequest = new LongRentDetailRequest();
                longRentDetailRequest.setOrderUUID(activity.orderUuid);
                // The same discount-aware amount is posted here and later passed to payment.
                longRentDetailRequest.setTotalAmount(discountApplied ? totalAmount-discountAmount : totalAmount);
                // Copied into a new list so the added discount line does not change firstRent's
                // own detail list.
                List<FirstRentResponse.FirstRentDetail> details = new ArrayList<>(firstRent.getResult().getFirstRentDetail());
                // A type-150 line with quantity 1 is always appended. Its price is the negated
                // discount when the discount is applied, and 0.0 when it is not.
                details.add(new FirstRentResponse.FirstRentDetail(150, discountApplied ? -discountAmount : 0.0, 1f));
                longRentDetailRequest.setBillDetail(details);

                // 將優惠金額加入第一次房租明細
                LongRentApiAdapter.postFirstRentDetail(longRentDetailRequest)
                        .enqueue(new MyGoLiveClientApiCallback(activity) {

                            @Override
                            protected void onSuccess(BaseResponse baseResponse) {
                                FirstRentDetailResponse firstRentDetailResponse = (FirstRentDetailResponse) baseResponse;
                                nextStepLayout.setEnabled(true);
                                // save ESafe UUID
                                activity.orderCompleteRequest.setEsafeUUID(firstRentDetailResponse.getEsafeUUID());

                                // Payment starts only for a non-empty UUID. The amount is cast to
                                // int, which drops any fraction, so 39000.7 is sent as 39000.
                                if (!TextUtils.isEmpty(firstRentDetailResponse.getEsafeUUID())) {
                                    activity.startPayment(
                                            activity,
                                            (int) (discountApplied ? totalAmount - discountAmount : totalAmount),
                                            firstRentDetailResponse.getEsafeUUID(),
                                            activity.contactInfoRequest.getName(),
                                            activity.contactInfoRequest.getMobilePhone(),
                                            activity.contactInfoResponse.getResult().getEmail(),
                                            2
                                    );
                                }
                            }

                            @Override
                            protected void onErrorMessageAccept(Call call, double resultCode, String message) {
                                nextStepLayout.setEnabled(true);
                            }
                        }.showProgress());
                // Runs right after the request is queued, without waiting for its result.
                activity.hideKeyboard();
                break;
        }
    }

    /**
     * Returns the contract's amount for type 98 and for types 102 to 108, and 0.0 for any other
     * type. It reads contract, so it may only run after the contract response has arrived.
     */
    double getFeeByType(int type) {
        // 依據現金流類型，回傳簽約內容所記錄的費用
        ContractContent contractContent = contract.getContractContent();
        switch (type) {
            case 98:
                return contractContent.getRentPriceAmount();
            case 102:
                return contractContent.getManagementFee();
            case 103:
                return contractContent.getClearanceCharge();
            case 104:
                return contractContent.getTvFee();
            case 105:
                return contractContent.getInternetFee();
            case 106:
                return contractContent.getWaterFee();
            case 107:
                return contractContent.getElectricityFee();
            case 108:
                return contractContent.getGasFee();
        }

        return 0.0;
    }

    /**
     * A label and price pair for one row of the extra-fee list.
     */
    private final class PriceItem {
        String label;
        double price;

        public PriceItem(String label, double price) {
            this.label = label;
            this.price = price;
        }
    }

    /**
     * Draws the extra-fee rows and uses the enclosing fragment's currency and numberFormat, so
     * rows are formatted just like the other amounts.
     */
    public final class PriceDetailAdapter extends RecyclerView.Adapter<PriceDetailAdapter.PriceViewHolder> {


        private List<PriceItem> items;

        public PriceDetailAdapter(List<PriceItem> items) {
            this.items = items;
        }

        @Override
        public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_order_price_detail, parent, false);
            return new PriceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PriceViewHolder holder, int position) {
            final PriceItem item = items.get(position);

            holder.descText.setText(item.label);
            // Each row reads like "TWD 500", with grouping applied to larger amounts.
            holder.priceText.setText(currency + " " + numberFormat.format(item.price));
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of failing.
            if (items == null)
                return 0;

            return items.size();
        }

        public final class PriceViewHolder extends RecyclerView.ViewHolder {

            private View itemView;
            private View dividerView;
            TextView descText;
            TextView priceText;

            /**
             * Looks up the row's views once, so binding a row only sets text.
             */
            PriceViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;
                dividerView = itemView.findViewById(R.id.viewDivider);
                descText = itemView.findViewById(R.id.textViewPriceDesc);
                priceText = itemView.findViewById(R.id.textViewPrice);
            }
        }
    }
}
