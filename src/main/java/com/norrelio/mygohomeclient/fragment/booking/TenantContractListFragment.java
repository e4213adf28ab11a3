/*
 * Shows one tab of a tenant's long-rent contracts as a scrolling list of cards, and sends each
 * card's buttons to booking, agreement, signing, chat and cancellation screens. The host activity
 * owns the data: it fills contractLists and then calls refreshContracts, which attaches
 * ContractAdapter and hands it the list picked by the page index from the fragment arguments.
 * onBindViewHolder turns each contract's numeric status into progress bars, colored amounts and
 * dated status lines, and attaches fresh listener objects bound to that row's contract. Listeners
 * that change server state, or that return from a screen started for a result, call
 * activity.loadContracts, so the activity refetches and the cycle repeats. PriceTextSpan redraws
 * the amount at the end of each payment line at a fixed size, centered vertically.
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.BookingLongActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.CheckAgreementDocumentActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.SignContractActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.TenantContractListActivity;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ContactListResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppointmentStatuses;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.view.BookingLongProgressView;
import com.norrelio.mygohomeclient.view.EmptyRecyclerView;
import com.norrelio.mygohomeclient.view.RatingBarView;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.TermsOfAgreementHtmlActivity;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.yuntongxun.activity.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The host must be a TenantContractListActivity. refreshContracts must not run before
 * onViewCreated, because it uses recyclerView and adapter, which are created there.
 */
public class TenantContractListFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key that createArguments writes and onViewCreated reads.
     */
    private static final String ARG_PAGE = "page";

    /**
     * Set in onAttach and kept for the fragment's lifetime. It supplies contractLists, orderUuid,
     * viewPager and loadContracts, and it launches most screens and hosts the API callbacks.
     */
    TenantContractListActivity activity;

    /**
     * Tab index read from the arguments. refreshContracts binds list 0 or 1 by this value, and
     * setContracts moves the pager to it when it finds the pending order.
     */
    private int page;

    private EmptyRecyclerView recyclerView;
    private ContractAdapter adapter;

    private LinearLayout emptyView;
    private TextView goToHomeButton;

    /**
     * Formats with the device locale's grouping, so 12000 becomes "12,000" in an English locale.
     * The span ranges below are measured against this same formatted string, so both must come
     * from one call.
     */
    private NumberFormat priceFormat = NumberFormat.getInstance();

    /**
     * Minute-precision display pattern (year/month/day hour:minute) in the default locale, shared
     * by every timestamp on the cards and by the mDate extra sent to the agreement screen.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm",Locale.getDefault());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        activity = (TenantContractListActivity) context;
        // Reports the screen under this class's simple name.
        activity.trackScreen(this.getClass().getSimpleName());
    }

    /**
     * Builds the argument bundle to pass when creating each tab; only the page index is stored.
     */
    public static Bundle createArguments(int page) {
        return new Bundler().putInt(ARG_PAGE, page).get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_tenant_contract_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments must be non-null here, so the fragment has to be created with
        // createArguments; otherwise this read throws.
        page = getArguments().getInt(ARG_PAGE);
        // Sets the formatter to the device's current default time zone, so later formatting uses
        // the zone in effect when the view was created.
        dateFormat.setTimeZone(TimeZone.getDefault());

        emptyView = (LinearLayout) view.findViewById(R.id.linearLayoutEmptyView);
        goToHomeButton = (TextView) view.findViewById(R.id.textViewGoToHome);
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recyclerView);
        // Hands emptyView to the list. The button inside it leads back to the home page through
        // onClick.
        recyclerView.setEmptyView(emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is built here but not attached, so the list stays blank until the activity
        // calls refreshContracts.
        adapter = new ContractAdapter();

        goToHomeButton.setOnClickListener(this);
    }

    /**
     * Called by the host once its data is ready. The adapter is attached here rather than at view
     * creation, and a repeated call sets the same adapter again before swapping in this tab's
     * list.
     */
    public final void refreshContracts() {
        recyclerView.setAdapter(adapter);

        // Page 0 reads contractLists.get(0) and page 1 reads get(1), so contractLists must hold at
        // least page + 1 lists. Any other page value only reattaches the adapter and changes
        // nothing else.
        switch (page) {
            case 0:
                adapter.setContracts(activity.contractLists.get(0));
                return;
            case 1:
                adapter.setContracts(activity.contractLists.get(1));
                return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewGoToHome: {
                // Returns to the existing MainActivity. CLEAR_TOP removes activities above it,
                // SINGLE_TOP delivers the intent to that instance instead of creating a new one,
                // and the "NewIntentTo" extra selects the home page.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("NewIntentTo", MainActivity.NewIntentTarget.HOME_PAGE);
                startActivity(intent);
                activity.finish();
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes come from this fragment's own startActivityForResult calls. Code 0
        // (BookingDetailListener) reloads whatever the result, while code 1
        // (CheckAgreementListener) reloads only on RESULT_OK. Screens started through
        // activity.startActivity never report here.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            activity.loadContracts();
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            activity.loadContracts();
        }
    }

    /**
     * Binds the current tab's contracts to card views. It is an inner class so it can reach the
     * fragment's formatters, recyclerView, page and activity.
     */
    public final class ContractAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty so getItemCount returns 0 before setContracts runs. After that it holds the
         * very list passed in, not a copy.
         */
        private List<ContactListResponse.Contract> contracts = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed so the item layout's params apply, with attachToRoot false
            // because RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_tenant_contract, parent, false);

            return new ContractViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Captured as final so the anonymous house listener below can use it after binding
            // returns.
            final TenantContractListFragment parentFragment = getFragment();
            final ContractViewHolder contractHolder = (ContractViewHolder) holder;
            final ContactListResponse.Contract contract = contracts.get(position);

            // Holders are recycled, so all progress indicators are hidden first and the status
            // switch then shows only the ones for this contract. Without this reset, a row could
            // keep the bars of the contract it showed before.
            contractHolder.progressView.setVisibility(View.GONE);
            contractHolder.progressBar1.setVisibility(View.GONE);
            contractHolder.progressBar2.setVisibility(View.GONE);
            contractHolder.progressBar3.setVisibility(View.GONE);
            contractHolder.progressBar4.setVisibility(View.GONE);
            contractHolder.progressBar5.setVisibility(View.GONE);

            ImageLoader2.loadImageSize2(parentFragment.getContext(), contractHolder.houseImage, contract.getProduct().getImage());
            // The status label is looked up by numeric status in
            // AppointmentStatuses.tenantStatusNames.
            contractHolder.statusText.setText(AppointmentStatuses.tenantStatusNames.get(contract.getStatus()));
            contractHolder.houseNameText.setText(contract.getProduct().getName());
            // A price of 15000 gives "TWD 15,000/ " followed by the per-month string in an English
            // locale.
            contractHolder.housePriceText.setText("TWD " + priceFormat.format(contract.getProduct().getPrice()) + "/ " + getString(R.string.per_month));
            contractHolder.houseAddressText.setText(contract.getProduct().getAddress());
            ImageLoader2.loadImageSize2(parentFragment.getContext(), contractHolder.landlordAvatar, contract.getLandlord().getAvatar());
            // Joins the last name first, with no separator.
            contractHolder.landlordNameText.setText(contract.getLandlord().getLastname() + contract.getLandlord().getFirstname());

            // Each badge shows only when its flag is exactly 1; any other value hides it.
            contractHolder.verifyIcon.setVisibility(contract.getLandlord().getRealNameBadge() == 1 ? View.VISIBLE : View.GONE);
            contractHolder.badgeIcon.setVisibility(contract.getLandlord().getProCertBadge() == 1 ? View.VISIBLE : View.GONE);

            // A start date of "0000-00-00" is treated as missing and replaced by a fixed string.
            // Otherwise both dates are converted to slash form and put into the range string.
            contractHolder.periodText.setText(contract.getStartDate().equals("0000-00-00") ?
                    getString(R.string.long_rent_tenant_contract_list_s47) :
                    getString(R.string.appointment_schedule_content_landlord_s3,
                            DateUtil.convertDateToSlash(contract.getStartDate()),
                            DateUtil.convertDateToSlash(contract.getEndDate())));

            // This order UUID is also the key that setContracts matches against
            // activity.orderUuid.
            String orderNumber = contract.getOrderUuid();
            contractHolder.orderNumberText.setText(getString(R.string.long_rent_tenant_contract_list_s7, orderNumber));

            // Both amounts are formatted once here. The span code later uses their lengths to find
            // where the amount sits in the full line.
            String downPaymentAmount = priceFormat.format(contract.getDownPayment());
            String firstRentAmount = priceFormat.format(contract.getFirstRent());

            // Each of these that is still null after the switch hides its matching view below, so
            // a status case sets only the lines it wants shown.
            String downPaymentText = null;
            String downPaymentAmountText = null;
            String firstRentText = null;
            String firstRentAmountText = null;
            String remarksText = null;

            // Statuses 25, 28, 32, 35, 37 and 38 show the step progress view. Statuses 26, 27, 29,
            // 30, 31 and 39 grey the down-payment amount, and most of the others turn it red.
            // progressBar3 appears for 26, 29, 30, 31, 34, 36 and 42 only when
            // getBuyerRealizeStatus() is 0. Each case takes its timestamps from getOrderTdate or
            // getOrderMdate.
            switch (contract.getStatus()) {
                case 26:
                    // The order's T date is parsed by DateUtil, formatted with dateFormat in the
                    // device zone, and used for both the time line and the status description.
                    downPaymentText = dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderTdate()));
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s13, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.grey_b4b1ad));
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s9, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderTdate()))));
                    if (contract.getBuyerRealizeStatus() == 0) {
                        contractHolder.progressBar3.setVisibility(View.VISIBLE);
                    }
                    break;
                case 25:
                    // The only status that shows progressBar1. Its down-payment time has the
                    // R.string.before text appended after the formatted order time.
                    contractHolder.progressView.setVisibility(View.VISIBLE);
                    contractHolder.progressView.setStep(BookingLongProgressView.ProgressStep.STEP_1);
                    contractHolder.progressBar1.setVisibility(View.VISIBLE);
                    downPaymentText = dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderTdate())) + getString(R.string.before);
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s12, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.red_ed3c48));
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s8, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderTdate()))));
                    break;
                case 27:
                    // Uses the M date for both the time line and the description.
                    downPaymentText = dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate()));
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s51, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.grey_b4b1ad));
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s48, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate()))));
                    break;
                case 28:
                    // Step 2, the only status that shows progressBar2. The time line uses the M
                    // date, while the description uses the T date.
                    contractHolder.progressView.setVisibility(View.VISIBLE);
                    contractHolder.progressView.setStep(BookingLongProgressView.ProgressStep.STEP_2);
                    contractHolder.progressBar2.setVisibility(View.VISIBLE);
                    downPaymentText = dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate()));
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s14, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.red_ed3c48));
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s11, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderTdate()))));
                    break;
                case 29:
                    // The description for this status takes two dates: the T date through
                    // dateFormat and the M date through DateUtil.formatDateSlash.
                    downPaymentText = dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderTdate()));
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s19, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.grey_b4b1ad));
                    if (contract.getBuyerRealizeStatus() == 0) {
                        contractHolder.progressBar3.setVisibility(View.VISIBLE);
                    }
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s20, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderTdate())), DateUtil.formatDateSlash(DateUtil.parseUtcDateTime(contract.getOrderMdate()))));
                    break;
                case 30:
                    // Same layout as status 29, but every date comes from the M date and the
                    // description uses s21.
                    downPaymentText = dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate()));
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s19, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.grey_b4b1ad));
                    if (contract.getBuyerRealizeStatus() == 0) {
                        contractHolder.progressBar3.setVisibility(View.VISIBLE);
                    }
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s21, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate()))));
                    break;
                case 31:
                    // Same as status 30 except for the s22 description resource.
                    downPaymentText = dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate()));
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s19, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.grey_b4b1ad));
                    if (contract.getBuyerRealizeStatus() == 0) {
                        contractHolder.progressBar3.setVisibility(View.VISIBLE);
                    }
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s22, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate()))));
                    break;
                case 33:
                    // Leaves downPaymentText null, so the payment time line is hidden for this
                    // status.
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s14, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.red_ed3c48));
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s34, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate()))));
                    break;
                case 34:
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s14, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.red_ed3c48));
                    if (contract.getBuyerRealizeStatus() == 0) {
                        contractHolder.progressBar3.setVisibility(View.VISIBLE);
                    }
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s33, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderTdate()))));
                    break;
                case 39:
                    downPaymentText = dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate()));
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s13, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.grey_b4b1ad));
                    // The description here takes no date argument.
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s43));
                    break;
                case 42:
                    // Sets no amount color, unlike the cases around it.
                    downPaymentText = dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate()));
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s13, " TWD " + downPaymentAmount);
                    if (contract.getBuyerRealizeStatus() == 0) {
                        contractHolder.progressBar3.setVisibility(View.VISIBLE);
                    }
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s15));
                    break;
                case 32:
                    // Step 3, the only status that shows progressBar4. It also fills the remarks
                    // line, dated with the M date.
                    contractHolder.progressView.setVisibility(View.VISIBLE);
                    contractHolder.progressView.setStep(BookingLongProgressView.ProgressStep.STEP_3);
                    contractHolder.progressBar4.setVisibility(View.VISIBLE);
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s14, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.red_ed3c48));
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s23, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderTdate()))));
                    remarksText = getString(R.string.long_rent_tenant_contract_list_s16, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate())));
                    break;
                case 35:
                    // Step 5 adds the first-rent line, with its own M date time and a red amount,
                    // and hides contractText.
                    contractHolder.progressView.setVisibility(View.VISIBLE);
                    contractHolder.progressView.setStep(BookingLongProgressView.ProgressStep.STEP_5);
                    contractHolder.progressBar5.setVisibility(View.VISIBLE);
                    contractHolder.contractText.setVisibility(View.GONE);
                    firstRentText = dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate()));
                    firstRentAmountText = getString(R.string.long_rent_tenant_contract_list_s36, " TWD " + firstRentAmount);
                    contractHolder.firstRentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.red_ed3c48));
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s14, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.red_ed3c48));
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s42));
                    break;
                case 36:
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s14, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.red_ed3c48));
                    if (contract.getBuyerRealizeStatus() == 0) {
                        contractHolder.progressBar3.setVisibility(View.VISIBLE);
                    }
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s37, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate()))));
                    break;
                case 37:
                    // Step 6 shows contractText with the booking_long_s90 text. Clicking it goes
                    // through CheckAgreementListener to the agreement document screen.
                    contractHolder.progressView.setVisibility(View.VISIBLE);
                    contractHolder.progressView.setStep(BookingLongProgressView.ProgressStep.STEP_6);
                    contractHolder.progressBar5.setVisibility(View.VISIBLE);
                    contractHolder.contractText.setVisibility(View.VISIBLE);
                    contractHolder.contractText.setText(R.string.booking_long_s90);
                    firstRentAmountText = getString(R.string.long_rent_tenant_contract_list_s36, " TWD " + firstRentAmount);
                    contractHolder.firstRentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.red_ed3c48));
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s14, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.red_ed3c48));
                    remarksText = getString(R.string.long_rent_tenant_contract_list_s49, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate())));
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s45, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderTdate()))));
                    break;
                case 38:
                    // Like status 37, but it does not set contractText's text. Its remarks use s50
                    // and its description takes no date.
                    contractHolder.progressView.setVisibility(View.VISIBLE);
                    contractHolder.progressView.setStep(BookingLongProgressView.ProgressStep.STEP_6);
                    contractHolder.progressBar5.setVisibility(View.VISIBLE);
                    contractHolder.contractText.setVisibility(View.VISIBLE);
                    firstRentAmountText = getString(R.string.long_rent_tenant_contract_list_s36, " TWD " + firstRentAmount);
                    contractHolder.firstRentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.red_ed3c48));
                    downPaymentAmountText = getString(R.string.long_rent_tenant_contract_list_s14, " TWD " + downPaymentAmount);
                    contractHolder.downPaymentAmountText.setTextColor(parentFragment.getResources().getColor(R.color.red_ed3c48));
                    remarksText = getString(R.string.long_rent_tenant_contract_list_s50, dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate())));
                    contractHolder.statusDescText.setText(getString(R.string.long_rent_tenant_contract_list_s46));
                    break;
            }

            // Every optional line follows one pattern: hidden if its local stayed null, otherwise
            // shown and filled. Both branches set visibility because the recycled holder may still
            // show another contract's state.
            if (downPaymentText == null) {
                contractHolder.downPaymentTimeText.setVisibility(View.GONE);
            } else {
                contractHolder.downPaymentTimeText.setVisibility(View.VISIBLE);
                contractHolder.downPaymentTimeText.setText(downPaymentText);
            }

            if (firstRentText == null) {
                contractHolder.firstRentTimeText.setVisibility(View.GONE);
            } else {
                contractHolder.firstRentTimeText.setVisibility(View.VISIBLE);
                contractHolder.firstRentTimeText.setText(firstRentText);
            }

            if (firstRentAmountText == null) {
                contractHolder.firstRentAmountText.setVisibility(View.GONE);
            } else {
                contractHolder.firstRentAmountText.setVisibility(View.VISIBLE);
                SpannableString ss1 = new SpannableString(firstRentAmountText);
                // The spans cover the last firstRentAmount.length() characters, which are the
                // amount only if the string resource puts it at the very end. For a line "Rent TWD
                // 30,000" (15 chars) with amount "30,000" (6 chars), the range is 9 to 15.
                ss1.setSpan(new RelativeSizeSpan(1.2f), firstRentAmountText.length() - firstRentAmount.length(), firstRentAmountText.length(), 0);
                // PriceTextSpan takes over measuring and drawing of that same range.
                ss1.setSpan(new PriceTextSpan(), firstRentAmountText.length() - firstRentAmount.length(), firstRentAmountText.length(), 0);
                contractHolder.firstRentAmountText.setText(ss1);
            }

            if (remarksText == null) {
                contractHolder.remarksText.setVisibility(View.GONE);
            } else {
                contractHolder.remarksText.setVisibility(View.VISIBLE);
                contractHolder.remarksText.setText(remarksText);
            }

            // Unlike the other lines, the down-payment amount has no hide branch. It gets the same
            // tail-range spans, measured with downPaymentAmount's length.
            SpannableString ss2 = new SpannableString(downPaymentAmountText);
            ss2.setSpan(new RelativeSizeSpan(1.2f), downPaymentAmountText.length() - downPaymentAmount.length(), downPaymentAmountText.length(), 0);
            ss2.setSpan(new PriceTextSpan(), downPaymentAmountText.length() - downPaymentAmount.length(), downPaymentAmountText.length(), 0);
            contractHolder.downPaymentAmountText.setText(ss2);

            contractHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Opens the house preview for this contract's product UUID.
            contractHolder.houseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(parentFragment.activity, OccupierHousePreviewActivity.class);
                    intent.putExtra("PRODUCT_UUID", contract.getProduct().getProductUuid());
                    parentFragment.startActivity(intent);
                }
            });
            // Listeners are created anew on every bind, with the fragment as outer instance, so a
            // recycled row always acts on the contract it now shows.
            contractHolder.sendMessageButton.setOnClickListener(parentFragment.new ChatLandlordListener(contractHolder, contract));


            // payDownPaymentButton opens the booking screen for a result, and
            // cancelBeforeDownPaymentButton asks for confirmation and then cancels.
            contractHolder.payDownPaymentButton.setOnClickListener(parentFragment.new BookingDetailListener(contractHolder, contract));
            contractHolder.cancelBeforeDownPaymentButton.setOnClickListener(parentFragment.new CancelBeforePaymentListener(contractHolder, contract));

            contractHolder.readButton.setOnClickListener(parentFragment.new MarkReadListener(contractHolder, contract));
            // readProtocolButton and protocolButton below both reach TermsOfAgreementHtmlActivity
            // through listeners that build the same intent.
            contractHolder.readProtocolButton.setOnClickListener(parentFragment.new TermsOfAgreementListener(contractHolder, contract));
            contractHolder.cancelAfterDownPaymentButton.setOnClickListener(parentFragment.new CancelAfterPaymentListener(contractHolder, contract));

            contractHolder.cancelAfterConfirmButton.setOnClickListener(parentFragment.new CancelAfterConfirmListener(contractHolder, contract));
            // Despite the button's name, this opens the contract signing screen after fetching the
            // landlord profile.
            contractHolder.payFirstPaymentButton.setOnClickListener(parentFragment.new SignContractListener(contractHolder, contract));

            contractHolder.protocolButton.setOnClickListener(parentFragment.new LandlordProfileListener(contractHolder, contract));
            contractHolder.contractText.setOnClickListener(parentFragment.new CheckAgreementListener(contractHolder, contract));

        }

        @Override
        public int getItemCount() {
            return contracts.size();
        }

        /**
         * Replaces the list and redraws. If the activity has a pending orderUuid, the method then
         * searches this list for that order. On the first match it scrolls to that row, switches
         * the view pager to this tab and clears orderUuid, so the other tab's later call does
         * nothing. With no match, the UUID stays pending for the other tab.
         */
        public final void setContracts(List<ContactListResponse.Contract> contracts) {
            this.contracts = contracts;
            notifyDataSetChanged();
            // With no pending order, there is nothing to find.
            if (activity.orderUuid == null) {
                return;
            }
            for (int index = 0; index < contracts.size(); index++) {
                if (contracts.get(index).getOrderUuid().equals(activity.orderUuid)) {
                    recyclerView.getLayoutManager().scrollToPosition(index);
                    activity.viewPager.setCurrentItem(page);
                    activity.orderUuid = null;
                    return;
                }
            }
        }

        /**
         * Gives the binding code a named reference to the outer fragment, which the listeners are
         * created from.
         */
        private TenantContractListFragment getFragment() {
            return TenantContractListFragment.this;
        }

        /**
         * Looks up every view of one card once, when the card is created, so binding does no
         * lookups.
         */
        public final class ContractViewHolder extends RecyclerView.ViewHolder {

            /**
             * The whole card view as inflated.
             */
            View root;

            BookingLongProgressView progressView;

            ImageView houseImage;
            TextView statusText;
            TextView houseNameText;
            TextView housePriceText;
            TextView houseAddressText;
            TextView landlordNameText;
            ImageView verifyIcon;
            ImageView badgeIcon;
            TextView periodText;
            TextView firstRentTimeText;
            TextView firstRentAmountText;
            TextView downPaymentTimeText;
            TextView downPaymentAmountText;
            TextView orderNumberText;
            TextView statusDescText;
            TextView remarksText;

            private RatingBarView ratingBar;
            CircleImageView landlordAvatar;
            RelativeLayout houseLayout;

            /**
             * Five separate bar layouts. Binding hides all five and then shows at most one per
             * status: 1 for 25, 2 for 28, 3 for the buyer-realize cases, 4 for 32, and 5 for 35,
             * 37 and 38.
             */
            LinearLayout progressBar1;
            LinearLayout progressBar2;
            LinearLayout progressBar3;
            LinearLayout progressBar4;
            LinearLayout progressBar5;

            TextView sendMessageButton;


            TextView payDownPaymentButton;
            TextView cancelBeforeDownPaymentButton;

            TextView cancelAfterDownPaymentButton;
            TextView readButton;
            TextView readProtocolButton;

            TextView payFirstPaymentButton;
            TextView cancelAfterConfirmButton;

            TextView contractText;
            TextView protocolButton;

            /**
             * Each id must exist in list_item_tenant_contract. A missing one leaves its field null
             * and fails at binding time.
             */
            public ContractViewHolder(View itemView) {
                super(itemView);
                root = itemView;
                progressView = (BookingLongProgressView) itemView.findViewById(R.id.bookingLongProgressView);

                houseImage = (ImageView) itemView.findViewById(R.id.imageViewHouse);
                statusText = (TextView) itemView.findViewById(R.id.textViewStatus);
                statusDescText = (TextView) itemView.findViewById(R.id.textViewStatusDesc);
                houseNameText = (TextView) itemView.findViewById(R.id.textViewHouseName);
                housePriceText = (TextView) itemView.findViewById(R.id.textViewHousePrice);
                houseAddressText = (TextView) itemView.findViewById(R.id.textViewHouseAddress);
                landlordNameText = (TextView) itemView.findViewById(R.id.textViewLandlordName);
                verifyIcon = (ImageView) itemView.findViewById(R.id.imageViewVerify);
                badgeIcon = (ImageView) itemView.findViewById(R.id.imageViewBadge);
                periodText = (TextView) itemView.findViewById(R.id.textViewPeriod);
                firstRentTimeText = (TextView) itemView.findViewById(R.id.textViewFirstRentTime);
                firstRentAmountText = (TextView) itemView.findViewById(R.id.textViewFirstRentAmount);
                downPaymentTimeText = (TextView) itemView.findViewById(R.id.textViewDownPaymentTime);
                remarksText = (TextView) itemView.findViewById(R.id.textViewAdditionalRemarks);
                downPaymentAmountText = (TextView) itemView.findViewById(R.id.textViewDownPaymentAmount);
                orderNumberText = (TextView) itemView.findViewById(R.id.textViewOrderNumber);
                ratingBar = (RatingBarView) itemView.findViewById(R.id.ratingBarView);
                landlordAvatar = (CircleImageView) itemView.findViewById(R.id.circleImageViewLandlord);
                houseLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutHouse);

                progressBar1 = (LinearLayout) itemView.findViewById(R.id.linearLayoutBar1);
                progressBar2 = (LinearLayout) itemView.findViewById(R.id.linearLayoutBar2);
                progressBar3 = (LinearLayout) itemView.findViewById(R.id.linearLayoutBar3);
                progressBar4 = (LinearLayout) itemView.findViewById(R.id.linearLayoutBar4);
                progressBar5 = (LinearLayout) itemView.findViewById(R.id.linearLayoutBar5);

                sendMessageButton = (TextView) itemView.findViewById(R.id.textViewSendMessageButton);

                payDownPaymentButton = (TextView) itemView.findViewById(R.id.textViewPayDownPayment);

                cancelBeforeDownPaymentButton = (TextView) itemView.findViewById(R.id.textViewCancelBeforeDownPayment);

                cancelAfterDownPaymentButton = (TextView) itemView.findViewById(R.id.textViewCancelAfterDownPayment);

                readButton = (TextView) itemView.findViewById(R.id.textViewRead);
                readProtocolButton = (TextView) itemView.findViewById(R.id.textViewReadProtocol);

                payFirstPaymentButton = (TextView) itemView.findViewById(R.id.textViewPayFirstPayment);

                cancelAfterConfirmButton = (TextView) itemView.findViewById(R.id.textViewCancelAfterLandlordConfirm);

                contractText = (TextView) itemView.findViewById(R.id.textViewContract);
                protocolButton = (TextView) itemView.findViewById(R.id.textViewProtocol);
            }
        }
    }

    /**
     * Draws its range at a fixed 18sp instead of the surrounding size, and reports the width
     * measured at that same size, so layout reserves exactly the space that is drawn.
     */
    public final class PriceTextSpan extends ReplacementSpan {

        /**
         * Value in sp, converted to pixels on every measure and draw.
         */
        private int textSize = 18;

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Width is the substring measured with the 18sp paint, truncated to int. The fm
            // argument is left as passed.
            CharSequence string = text.subSequence(start, end);
            TextPaint textPaint = createTextPaint(paint);
            return (int) textPaint.measureText(string.toString());
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            CharSequence string = text.subSequence(start, end);
            TextPaint textPaint = createTextPaint(paint);

            // shift the baseline so the resized text stays vertically centered in the line
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            int center = (top + bottom) / 2;
            // baseLine is where the glyph middle would fall if drawn at y, and baseY is its offset
            // from the line's middle. With top 0, bottom 60, y 45, ascent -50 and descent 12:
            // center is 30, baseLine is (90 - 38) / 2 = 26, baseY is -4, and the text is drawn at
            // 49, four pixels lower.
            int baseLine = (y + y + fontMetricsInt.ascent + fontMetricsInt.descent) / 2;
            int baseY = baseLine - center;

            canvas.drawText(string.toString(), x, y - baseY, textPaint);
        }

        private TextPaint createTextPaint(Paint paint) {
            // Copies the incoming paint so the surrounding color and typeface carry over, and the
            // layout's own paint is not changed.
            TextPaint textPaint = new TextPaint(paint);

            Context context = getContext();
            // COMPLEX_UNIT_SP scales by the display's scaledDensity, so 18sp at scaledDensity 3
            // gives 54px. getContext() comes from the fragment, so measuring needs the fragment to
            // be attached.
            int pixelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
            textPaint.setTextSize(pixelSize);

            return textPaint;
        }
    }

    /**
     * The contract only carries the landlord's UUID, so the click first fetches the landlord
     * profile to get the user id. It then opens the agreement document screen with request code 1,
     * so a RESULT_OK reloads the list through onActivityResult. Only the success path acts here.
     */
    private final class CheckAgreementListener implements View.OnClickListener {

        private ContractAdapter.ContractViewHolder holder;
        private ContactListResponse.Contract contract;

        public CheckAgreementListener(ContractAdapter.ContractViewHolder holder, ContactListResponse.Contract contract) {
            this.contract = contract;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            UserApiAdapter.getOtherUserProfile(contract.getLandlord().getUserUuid()).enqueue(new MyGoLiveClientApiCallback(activity) {
                @Override
                protected void onSuccess(BaseResponse response) {
                    UserProfileResponse responseTmp = (UserProfileResponse) response;
                    UserProfileResponse.User otherUserProfileResult = responseTmp.getResults().getUser();
                    Intent intent = new Intent();
                    intent.setClass(activity, CheckAgreementDocumentActivity.class);
                    intent.putExtra("orderUUID", contract.getOrderUuid());
                    intent.putExtra("productID", contract.getProduct().getProductId());
                    intent.putExtra("landlordID", otherUserProfileResult.getUser_id());
                    intent.putExtra("orderStatus", contract.getStatus());
                    intent.putExtra("startDate", contract.getStartDate());
                    intent.putExtra("endDate", contract.getEndDate());
                    // mDate is sent already formatted with dateFormat, not as the raw server
                    // string.
                    intent.putExtra("mDate", dateFormat.format(DateUtil.parseUtcDateTime(contract.getOrderMdate())));
                    startActivityForResult(intent, 1);   // go to CheckAgreementDocumentActivity
                }
            }.showProgress());
        }
    }

    /**
     * Fetches the landlord profile, then opens the agreement HTML with type 2, the product id,
     * both user ids and the order UUID. It is started through the activity, so no result reaches
     * onActivityResult.
     */
    private final class LandlordProfileListener implements View.OnClickListener {

        private ContractAdapter.ContractViewHolder holder;
        private ContactListResponse.Contract contract;

        public LandlordProfileListener(ContractAdapter.ContractViewHolder holder, ContactListResponse.Contract contract) {
            this.contract = contract;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            UserApiAdapter.getOtherUserProfile(contract.getLandlord().getUserUuid()).enqueue(new MyGoLiveClientApiCallback(activity) {
                @Override
                protected void onSuccess(BaseResponse response) {
                    UserProfileResponse responseTmp = (UserProfileResponse) response;
                    UserProfileResponse.User otherUserProfileResult = responseTmp.getResults().getUser();
                    Intent intent = new Intent();
                    intent.setClass(activity, TermsOfAgreementHtmlActivity.class);
                    intent.putExtra("productID", contract.getProduct().getProductId());
                    // The tenant id comes from BaseActivity's stored profile of the signed-in
                    // user, which must already be loaded when this runs.
                    intent.putExtra("tenantID", BaseActivity.getUserProfile().getResults().getUser().getUser_id());
                    intent.putExtra("landlordID", otherUserProfileResult.getUser_id());
                    intent.putExtra("AgreementType", 2);
                    intent.putExtra("OrderUuid", contract.getOrderUuid());
                    activity.startActivity(intent);
                }
            }.showProgress());
        }
    }


    /**
     * Builds the same intent as LandlordProfileListener, after the same profile fetch; it is bound
     * to readProtocolButton.
     */
    private final class TermsOfAgreementListener implements View.OnClickListener {

        private ContractAdapter.ContractViewHolder holder;
        private ContactListResponse.Contract contract;

        public TermsOfAgreementListener(ContractAdapter.ContractViewHolder holder, ContactListResponse.Contract contract) {
            this.contract = contract;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            UserApiAdapter.getOtherUserProfile(contract.getLandlord().getUserUuid()).enqueue(new MyGoLiveClientApiCallback(activity) {
                @Override
                protected void onSuccess(BaseResponse response) {
                    UserProfileResponse responseTmp = (UserProfileResponse) response;
                    UserProfileResponse.User otherUserProfileResult = responseTmp.getResults().getUser();
                    Intent intent = new Intent();
                    intent.setClass(activity, TermsOfAgreementHtmlActivity.class);
                    intent.putExtra("productID", contract.getProduct().getProductId());
                    intent.putExtra("tenantID", BaseActivity.getUserProfile().getResults().getUser().getUser_id());
                    intent.putExtra("landlordID", otherUserProfileResult.getUser_id());
                    intent.putExtra("AgreementType", 2);
                    intent.putExtra("OrderUuid",contract.getOrderUuid());
                    activity.startActivity(intent);
                }
            }.showProgress());
        }
    }

    /**
     * Reports the order as read for the "tenant" role at its current status. On success it
     * reloads, so the row shows the server's new state.
     */
    private final class MarkReadListener implements View.OnClickListener {

        private ContractAdapter.ContractViewHolder holder;
        private ContactListResponse.Contract contract;

        public MarkReadListener(ContractAdapter.ContractViewHolder holder, ContactListResponse.Contract contract) {
            this.contract = contract;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            LongRentApiAdapter.haveRead(contract.getOrderUuid(), "tenant", contract.getStatus())
                    .enqueue(new MyGoLiveClientApiCallback(activity) {
                        @Override
                        protected void onSuccess(BaseResponse response) {
                            activity.loadContracts();
                        }
                    }.showProgress());
        }
    }

    /**
     * Shows a confirmation dialog. Only its accept button calls tenantCancelReservation, and a
     * successful call reloads the list. The three cancel listeners differ only in their title and
     * message resources.
     */
    private final class CancelAfterPaymentListener implements View.OnClickListener {

        ContractAdapter.ContractViewHolder holder;
        ContactListResponse.Contract contract;

        public CancelAfterPaymentListener(ContractAdapter.ContractViewHolder holder, ContactListResponse.Contract contract) {
            this.contract = contract;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            ConfirmDialog dialog = ConfirmDialog.newInstance();
            dialog.setTitleRes(R.string.long_rent_tenant_contract_list_s26)
                    .setMessageRes(R.string.long_rent_tenant_contract_list_s27)
                    .setAcceptText(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LongRentApiAdapter.tenantCancelReservation(contract.getOrderUuid())
                                    .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(activity) {
                                        @Override
                                        protected void onSuccess(BaseResponse response) {
                                            activity.loadContracts();
                                        }
                                    }.showProgress());
                        }
                    }).setCancelText(R.string.cancel).cancelListener = null;

            // Adds the dialog through the activity's platform fragment manager.
            // commitAllowingStateLoss does not throw if the activity has already saved its state,
            // but the dialog can then be lost on restore.
            activity.getFragmentManager().beginTransaction().add(dialog, ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    /**
     * Same confirm-then-cancel flow as CancelAfterPaymentListener, with the s28/s29 texts; bound
     * to cancelAfterConfirmButton.
     */
    private final class CancelAfterConfirmListener implements View.OnClickListener {

        ContractAdapter.ContractViewHolder holder;
        ContactListResponse.Contract contract;

        public CancelAfterConfirmListener(ContractAdapter.ContractViewHolder holder, ContactListResponse.Contract contract) {
            this.contract = contract;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            ConfirmDialog dialog = ConfirmDialog.newInstance();
            dialog.setTitleRes(R.string.long_rent_tenant_contract_list_s28)
                    .setMessageRes(R.string.long_rent_tenant_contract_list_s29)
                    .setAcceptText(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LongRentApiAdapter.tenantCancelReservation(contract.getOrderUuid())
                                    .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(activity) {
                                        @Override
                                        protected void onSuccess(BaseResponse response) {
                                            activity.loadContracts();
                                        }
                                    }.showProgress());
                        }
                    }).setCancelText(R.string.cancel).cancelListener = null;

            activity.getFragmentManager().beginTransaction().add(dialog, ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    /**
     * Same confirm-then-cancel flow, with the s17/s18 texts; bound to
     * cancelBeforeDownPaymentButton.
     */
    private final class CancelBeforePaymentListener implements View.OnClickListener {

        ContractAdapter.ContractViewHolder holder;
        ContactListResponse.Contract contract;

        public CancelBeforePaymentListener(ContractAdapter.ContractViewHolder holder, ContactListResponse.Contract contract) {
            this.contract = contract;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            ConfirmDialog dialog = ConfirmDialog.newInstance();
            dialog.setTitleRes(R.string.long_rent_tenant_contract_list_s17)
                    .setMessageRes(R.string.long_rent_tenant_contract_list_s18)
                    .setAcceptText(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LongRentApiAdapter.tenantCancelReservation(contract.getOrderUuid())
                                    .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(activity) {
                                        @Override
                                        protected void onSuccess(BaseResponse response) {
                                            activity.loadContracts();
                                        }
                                    }.showProgress());
                        }
                    }).setCancelText(R.string.cancel).cancelListener = null;

            activity.getFragmentManager().beginTransaction().add(dialog, ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    /**
     * Opens the booking screen for this order and product with request code 0. Any return from
     * that screen triggers a reload in onActivityResult.
     */
    private final class BookingDetailListener implements View.OnClickListener {

        private ContractAdapter.ContractViewHolder holder;
        private ContactListResponse.Contract contract;

        public BookingDetailListener(ContractAdapter.ContractViewHolder holder, ContactListResponse.Contract contract) {
            this.contract = contract;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, BookingLongActivity.class);
            intent.putExtra("orderUUID", contract.getOrderUuid());
            intent.putExtra("PRODUCT_UUID", contract.getProduct().getProductUuid());
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Opens the chat screen directly, with no API call. It passes the "tenant" role, the
     * landlord's IM session id and the product's id, photo and county.
     */
    private final class ChatLandlordListener implements View.OnClickListener {

        private ContractAdapter.ContractViewHolder holder;
        private ContactListResponse.Contract contract;

        public ChatLandlordListener(ContractAdapter.ContractViewHolder holder, ContactListResponse.Contract contract) {
            this.contract = contract;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("identity", "tenant");
            intent.putExtra("uid", contract.getLandlord().getAvatar());
            intent.putExtra("nickname", contract.getLandlord().getFirstname() + contract.getLandlord().getLastname());
            intent.putExtra("sessionId", contract.getLandlord().getImid());
            intent.putExtra("productid", contract.getProduct().getProductUuid());
            intent.putExtra("productphotourl", contract.getProduct().getImage());
            intent.putExtra("city", contract.getProduct().getCounty());
            activity.startActivity(intent);
        }
    }

    /**
     * Fetches the landlord profile for the id and UUID the signing screen needs, then starts it
     * through the activity. Returning from it causes no reload from this fragment.
     */
    private final class SignContractListener implements View.OnClickListener {

        private ContractAdapter.ContractViewHolder holder;
        private ContactListResponse.Contract contract;

        public SignContractListener(ContractAdapter.ContractViewHolder holder, ContactListResponse.Contract contract) {
            this.contract = contract;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {

            UserApiAdapter.getOtherUserProfile(contract.getLandlord().getUserUuid()).enqueue(new MyGoLiveClientApiCallback(activity) {
                @Override
                protected void onSuccess(BaseResponse response) {
                    UserProfileResponse responseTmp = (UserProfileResponse) response;

                    Intent intent = new Intent(activity, SignContractActivity.class);
                    intent.putExtra("orderUUID", contract.getOrderUuid());
                    intent.putExtra("productID", contract.getProduct().getProductId());
                    intent.putExtra("landlordID", responseTmp.getResults().getUser().getUser_id());
                    intent.putExtra("landlordUUID", responseTmp.getResults().getUser().getUserUuid());
                    activity.startActivity(intent);
                }
            }.showProgress());
        }
    }
}
