/*
 * Collects the lease start date, duration, number of people, contact details and three agreements,
 * then submits them for a server-side check before the booking moves on. Field values are written
 * into activity.orderDetailRequest, which is shared with the hosting activity, and the contact
 * fields are prefilled from activity.preOrderResponse. The down payment is shown in the currency
 * of activity.houseData, so both objects must be set on the activity before this view is created.
 * Date selection, the agreement documents and the country code picker run as child activities
 * whose results come back through onActivityResult by request code. The next-step button validates
 * in a fixed order and calls activity.tick() only after orderDetailCheck succeeds.
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.ChooseSingleDateActivity;
import com.norrelio.mygohomeclient.activity.TextContentActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.BookingLongActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.ChooseRegionNumberActivity;
import com.norrelio.mygohomeclient.adapter.PriceDetailAdapter;
import com.norrelio.mygohomeclient.adapter.PriceDetailAdapter.PriceItem;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderDetailCheckResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.TwoPickerDialog;
import com.norrelio.mygohomeclient.dialog.TwoPickerDialog2;
import com.norrelio.mygohomeclient.dialog.TwoPickerDialog2.PickerItem;
import com.norrelio.mygohomeclient.view.NumberSelectorView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;

public final class BookingLongPeopleFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes that onActivityResult switches on; each must stay distinct so a result is
     * routed to the right field.
     */
    private final static int REQUEST_GUARANTEE_AGREEMENT = 0;
    private final static int REQUEST_TERMS_OF_SERVICE = 1;
    private final static int REQUEST_PRIVACY_POLICY = 2;
    private final static int REQUEST_SELECT_SINGLE_DATE = 3;
    private final static int REQUEST_SELECT_COUNTRY_NUMBER = 4;

    // views
    private RelativeLayout dateLayout, durationLayout;
    private RecyclerView priceDetailList;
    private TextView startDateView, durationView, totalView, countryCodeView;
    /**
     * Disabled while a submission is in flight and re-enabled by either branch of the API
     * callback.
     */
    TextView nextStepView;
    private EditText nameInput, phoneInput, emailInput;
    private NumberSelectorView peopleSelector;
    private RelativeLayout haveLookedHouseLayout, guaranteeLayout, privacyLayout, termsLayout;
    private ImageView haveLookedHouseCheck, termsCheck, privacyCheck, guaranteeCheck;

    // tools
    boolean suppressPhoneFormat;

    /**
     * The picker index doubles as the number of years (0 to 3), so the order of these items must
     * match their year values.
     */
    private ArrayList<TwoPickerDialog2.PickerItem> leaseOptions;
    /**
     * Index i is i months, giving 0 through 11; combined with the year index this forms the total
     * lease length.
     */
    private ArrayList<TwoPickerDialog2.PickerItem> monthOptions;

    private NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * Used only for the start date text shown on screen; the request values are built with
     * DateUtil.formatDate instead.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
    BookingLongActivity activity;

    // data
    private int selectedYears, selectedMonths;
    /**
     * startDate stays null until a date is returned; endDate is set only together with the
     * duration text, so a non-empty duration text implies both dates are set.
     */
    private Date startDate = null, endDate = null;
    private boolean haveLookedHouse, termsAgreed, privacyAgreed, guaranteeAgreed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BookingLongActivity) context;
        activity.trackScreen(this.getClass().getSimpleName());
    }

    public static BookingLongPeopleFragment newInstance() {
        return new BookingLongPeopleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_long_price_people, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // find views
        dateLayout = view.findViewById(R.id.relativeLayoutDate);
        durationLayout = view.findViewById(R.id.relativeLayoutDuration);
        emailInput = view.findViewById(R.id.editTextEmail);
        nameInput = view.findViewById(R.id.editTextName);
        countryCodeView = view.findViewById(R.id.textViewCountryCode);
        phoneInput = view.findViewById(R.id.editTextPhone);
        startDateView = view.findViewById(R.id.textViewStartDate);
        durationView = view.findViewById(R.id.textViewDuration);
        peopleSelector = view.findViewById(R.id.numberSelectorPeople);
        // Caps the people count at 99 and starts it at 1, copying the 1 into the request so person
        // is set even if the selector is never touched.
        peopleSelector.setMaxNumber(99);
        peopleSelector.setNumber(1);
        activity.orderDetailRequest.setPerson(1);
        haveLookedHouseLayout = view.findViewById(R.id.relativeLayoutHaveLookedHouse);
        guaranteeLayout = view.findViewById(R.id.relativeLayoutGuaranteeAgreement);
        privacyLayout = view.findViewById(R.id.relativeLayoutPrivacy);
        termsLayout = view.findViewById(R.id.relativeLayoutTermsOfService);
        totalView = view.findViewById(R.id.textViewTotal);
        nextStepView = view.findViewById(R.id.textViewNextStep);
        priceDetailList = view.findViewById(R.id.recyclerViewPriceDetail);
        priceDetailList.setLayoutManager(new LinearLayoutManager(getContext()));
        priceDetailList.setNestedScrollingEnabled(false);
        haveLookedHouseCheck = view.findViewById(R.id.imageViewHaveLookedHouse);
        guaranteeCheck = view.findViewById(R.id.imageViewGuaranteeAgreementConfirm);
        privacyCheck = view.findViewById(R.id.imageViewPrivacyConfirm);
        termsCheck = view.findViewById(R.id.imageViewTermsConfirm);

        // init data
        leaseOptions = new ArrayList<TwoPickerDialog2.PickerItem>() {
            {
                add(new PickerItem(0, getString(R.string.booking_long_s30)));
                add(new PickerItem(1, "1" + getString(R.string.year)));
                add(new PickerItem(2, "2" + getString(R.string.year)));
                add(new PickerItem(3, "3" + getString(R.string.year)));
            }
        };

        monthOptions = new ArrayList<TwoPickerDialog2.PickerItem>() {
            {
                for (int i = 0; i <= 11; i++) {
                    add(new PickerItem(i, i + getString(R.string.text_month)));

                }
            }
        };

        // set up listener
        dateLayout.setOnClickListener(this);
        durationLayout.setOnClickListener(this);
        // Keeps the request's person count in step with every change of the selector.
        peopleSelector.setOnNumberChangeListener(new NumberSelectorView.OnNumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {
                activity.orderDetailRequest.setPerson(number);
            }
        });

        // input formatter
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Consumes the flag so the next real user edit is formatted again.
                if (suppressPhoneFormat) {
                    suppressPhoneFormat = false;
                    return;
                }

                // Reformats on every user edit; if the formatter returns an empty result, the text
                // is left as typed.
                formatPhoneInput();
            }
        });

        countryCodeView.setOnClickListener(this);
        haveLookedHouseLayout.setOnClickListener(this);
        guaranteeLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        guaranteeCheck.setOnClickListener(this);
        privacyCheck.setOnClickListener(this);
        termsCheck.setOnClickListener(this);

        //姓名
        String userName;
        // Each contact field is filled from the user info only while it is still empty, so text
        // already present is kept. The name is first name followed by last name with no separator.
        if(TextUtils.isEmpty(nameInput.getText().toString())){
            userName = activity.preOrderResponse.getResult().getUserInfo().getFirstName()
                    + activity.preOrderResponse.getResult().getUserInfo().getLastName();
            nameInput.setText(userName);
        }
        //國碼
        if(TextUtils.isEmpty(countryCodeView.getText().toString())){
            int countryPhoneCode = activity.preOrderResponse.getResult().getUserInfo().getCountryPhoneCode();
            // The code is kept as text; on submit it is parsed back with Integer.valueOf, and the
            // country picker result replaces it.
            countryCodeView.setText(Integer.toString(countryPhoneCode));
        }
        //手機號碼
        if(TextUtils.isEmpty(phoneInput.getText().toString())){
            String mobilePhone = activity.preOrderResponse.getResult().getUserInfo().getMobilePhone();
            phoneInput.setText(mobilePhone);
        }
        //Email
        if(TextUtils.isEmpty(emailInput.getText().toString())){
            String email = activity.preOrderResponse.getResult().getUserInfo().getEmail();
            emailInput.setText(email);
        }

        // adapter
        PriceDetailAdapter adapter = new PriceDetailAdapter();
        priceDetailList.setAdapter(adapter);
        // The down payment is the only price line, so it is also the total shown below.
        double payment = activity.preOrderResponse.getResult().getDownPayment();

        PriceItem priceItem = new PriceItem(
                payment,
                getString(R.string.booking_long_s42),
                getString(R.string.booking_long_s43));

        ArrayList<PriceItem> priceItems = new ArrayList<>(Arrays.asList(
                priceItem));

        adapter.setPriceDetails(activity.houseData.getResult().getCurrency(), priceItems);

        // price
        String totalText = activity.houseData.getResult().getCurrency()
                        + numberFormat.format(payment);
        totalView.setText(totalText);
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.textViewNextStep:
                boolean validForm = false;

                // Disabling blocks double submission; the button is re-enabled on any validation
                // failure or by the callback after the response.
                view.setEnabled(false);

                // Empty-field checks run first. formatPhoneInput then both validates and rewrites
                // the phone field, and if it returns false, validForm stays false and the button
                // is simply re-enabled.
                if (TextUtils.isEmpty(startDateView.getText().toString())
                        || TextUtils.isEmpty(durationView.getText().toString())
                        || TextUtils.isEmpty(nameInput.getText().toString())
                        || TextUtils.isEmpty(emailInput.getText().toString())
                        || TextUtils.isEmpty(phoneInput.getText().toString())
                        ) {
                    showIncompleteDataDialog();
                }
                else if (formatPhoneInput()){
                    // validate email
                    if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
                        showIncompleteDataDialog();
                    }
                    // validate guarantee agreement
                    else if (!guaranteeAgreed) {
                        openGuaranteeAgreement();
                    }
                    // validate privacy check
                    else if (!privacyAgreed) {
                        openPrivacyPolicy();
                    } else if (!termsAgreed) {
                        // validate terms check
                        openTermsOfService();
                    } else {
                        validForm = true;
                    }
                }

                if (!validForm) {
                    view.setEnabled(true);
                } else {
                    activity.hideKeyboard();

                    // adapt data to form
                    activity.orderDetailRequest.setStartDate(DateUtil.formatDate(startDate));
                    activity.orderDetailRequest.setEndDate(DateUtil.formatDate(endDate));
                    activity.orderDetailRequest.setConsumerName(nameInput.getText().toString());
                    activity.orderDetailRequest.setCountryPhoneCode(Integer.valueOf(countryCodeView.getText().toString()));
                    activity.orderDetailRequest.setMobilePhone(phoneInput.getText().toString());
                    activity.orderDetailRequest.setEmail(emailInput.getText().toString());
                    // Sent as 1 when the have-looked-house row is ticked, otherwise 0.
                    activity.orderDetailRequest.setProductCheck(haveLookedHouse ? 1 : 0);

                    // request api to check
                    Call<OrderDetailCheckResponse> call = OrderApiAdapter.orderDetailCheck(activity.orderDetailRequest);
                    // Both outcomes re-enable the button; only success advances through
                    // activity.tick().
                    MyGoLiveClientApiCallback callback = new MyGoLiveClientApiCallback(activity) {
                        @Override
                        protected void onSuccess(BaseResponse response) {
                            activity.tick();
                            nextStepView.setEnabled(true);
                        }

                        @Override
                        protected void onErrorMessageAccept(Call call, double errorCode, String errorData) {
                            nextStepView.setEnabled(true);
                        }
                    };
                    call.enqueue(callback.showProgress());
                }

                break;
            case R.id.relativeLayoutDate:
                intent = new Intent(getContext(), ChooseSingleDateActivity.class);
                // Opens the date chooser at the current time; the chosen value returns under the
                // same "selectedDate" key.
                intent.putExtra("selectedDate", new Date().getTime());
                startActivityForResult(intent, REQUEST_SELECT_SINGLE_DATE);
                break;
            case R.id.relativeLayoutDuration:
                String title = getString(R.string.booking_long_s28);
                ArrayList<PickerItem> year = leaseOptions;
                ArrayList<PickerItem> month = monthOptions;
                TwoPickerDialog2.ConfirmListener listener = new TwoPickerDialog2.ConfirmListener() {

                    @Override
                    public void onConfirm(int index1, String value1, int index2, String value2) {
                        selectedYears = index1;
                        selectedMonths = index2;

                        if (startDate != null) {
                            // Total months are years*12+months, e.g. 1 year and 6 months gives 18.
                            // If no start date is set yet, only the indexes are kept, and the end
                            // date is computed when the date arrives.
                            endDate = DateUtil.getCycleEndDate(startDate, selectedYears * 12 + selectedMonths);
                            String durationString = DateUtil.formatDate(startDate)
                                    + " ~ " + DateUtil.formatDate(endDate);
                            durationView.setText(durationString);
                        }
                    }
                };

                // The picker is not opened when either option list is missing or empty.
                if (year == null || year.size() == 0
                        || month == null || month.size() == 0) {
                    break;
                }


                // The preorder minimum lease code is mapped to a minimum month count: 1→1, 2→2,
                // 3→3, 4→6, 5→12, 6→24; any other value leaves 0.
                int minimumTerm = Integer.valueOf(activity.preOrderResponse.getResult().getMinLease());
                int minMonth = 0;
                switch (minimumTerm){
                    case 1: minMonth = 1;
                        break;
                    case 2: minMonth =2;
                        break;
                    case 3: minMonth =3;
                        break;
                    case 4: minMonth =6;
                        break;
                    case 5: minMonth =12;
                        break;
                    case 6: minMonth =24;
                        break;

                }

                TwoPickerDialog2 dialog = TwoPickerDialog2.newInstance();
                dialog.title = title;
                dialog.cancelable = true;
                dialog.setItems(year, month);
                dialog.showCount = 5;
                dialog.minMonths = minMonth;
                // Initial indexes reopen the picker on the previous choice, or on 0/0 the first
                // time.
                dialog.initialIndex1 = selectedYears;
                dialog.initialIndex2 = selectedMonths;

                // The dialog is added through the platform fragment manager under
                // TwoPickerDialog's simple name. commitAllowingStateLoss lets this run after state
                // is saved, at the cost of the transaction possibly not surviving restoration.
                activity.getFragmentManager().beginTransaction()
                        .add(dialog, TwoPickerDialog.class.getSimpleName())
                        .commitAllowingStateLoss();

                // Assigned after commit; the commit is only scheduled, so the listener is in place
                // before the dialog appears.
                dialog.listener = listener;
                break;
            case R.id.relativeLayoutHaveLookedHouse:
                // The result of this toggle is sent as productCheck on submit.
                haveLookedHouse = !haveLookedHouse;
                haveLookedHouseCheck.setImageResource(haveLookedHouse ?
                        R.mipmap.btn_mygohome_select_pre : R.mipmap.btn_mygohome_select_nor);
                break;
            case R.id.relativeLayoutGuaranteeAgreement:
               // Tapping a row opens its document, where only an accepting result sets the flag;
               // tapping the check icon toggles the flag directly instead.
               openGuaranteeAgreement();
                break;
            case R.id.relativeLayoutPrivacy:
                openPrivacyPolicy();
                break;
            case R.id.relativeLayoutTermsOfService:
                openTermsOfService();
                break;
            case R.id.imageViewGuaranteeAgreementConfirm:
                guaranteeAgreed = !guaranteeAgreed;
                refreshGuaranteeCheck();
                break;
            case R.id.imageViewPrivacyConfirm:
                privacyAgreed = !privacyAgreed;
                refreshPrivacyCheck();
                break;
            case R.id.imageViewTermsConfirm:
                termsAgreed = !termsAgreed;
                refreshTermsCheck();
                break;
            case R.id.textViewCountryCode:
                intent = new Intent(activity, ChooseRegionNumberActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_COUNTRY_NUMBER);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SELECT_SINGLE_DATE:
                if (resultCode == Activity.RESULT_OK) {
                    // -1 is the default when the extra is absent; the boxed Long is unboxed for
                    // the comparison.
                    Long timestamp = data.getLongExtra("selectedDate", -1);

                    if (timestamp != -1) {
                        startDate = new Date(timestamp);
                        startDateView.setText(dateFormat.format(startDate));

                        // count end date
                        if (selectedYears != 0 || selectedMonths != 0) {
                            endDate = DateUtil.getCycleEndDate(startDate, selectedYears * 12 + selectedMonths);
                            String durationString = DateUtil.formatDate(startDate)
                                    + " ~ " + DateUtil.formatDate(endDate);
                            durationView.setText(durationString);
                        }
                    }

                }
                break;
            case REQUEST_GUARANTEE_AGREEMENT:
                if (resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK sets the flag; a cancel leaves it unchanged, and this path
                    // never clears it.
                    guaranteeAgreed = true;
                    refreshGuaranteeCheck();
                }
                break;
            case REQUEST_PRIVACY_POLICY:
                if (resultCode == Activity.RESULT_OK) {
                    privacyAgreed = true;
                    refreshPrivacyCheck();
                }
                break;
            case REQUEST_TERMS_OF_SERVICE:
                if (resultCode == Activity.RESULT_OK) {
                    termsAgreed = true;
                    refreshTermsCheck();
                }
                break;
            case REQUEST_SELECT_COUNTRY_NUMBER:
                if (resultCode == Activity.RESULT_OK) {
                    // The code string from the picker replaces the displayed country code and is
                    // parsed as an integer on submit.
                    String number = data.getStringExtra("code");


                    countryCodeView.setText(number);

                }
                break;
        }
    }

    final boolean formatPhoneInput() {
        // Formats for the country stored in UserPrefs, not the displayed country code; an empty
        // result is treated as an invalid number.
        String formattedNumber = FormatUtil.formatPhoneCompact(phoneInput.getText().toString(), UserPrefs.getCountryAlpha2());

        if (formattedNumber.equals("")) {
            return false;
        }

        // Must be set before setText, because setText fires the watcher synchronously.
        suppressPhoneFormat = true;
        phoneInput.setText(formattedNumber);
        // Moves the cursor to the end, since replacing the text would otherwise reset its
        // position.
        phoneInput.setSelection(phoneInput.getText().length());
        return true;
    }

    private void openGuaranteeAgreement() {
        Intent intent = new Intent(activity, TextContentActivity.class);
        // "ask" makes the document screen return a result; only RESULT_OK marks the agreement as
        // accepted in onActivityResult.
        intent.putExtra("ask", true);
        intent.putExtra("textTitle", getString(R.string.booking_long_s38));
        intent.putExtra("textContent", getString(R.string.transaction_guarantee_agreement));

        startActivityForResult(intent, REQUEST_GUARANTEE_AGREEMENT);
        // Called right after starting the activity so the document slides in from the right.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(activity, TextContentActivity.class);
        intent.putExtra("ask", true);
        intent.putExtra("textTitle", getString(R.string.Privacy_Policy));
        intent.putExtra("textContent", getString(R.string.mygo_privacy_desc_html));

        startActivityForResult(intent, REQUEST_PRIVACY_POLICY);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
    }

    private void openTermsOfService() {
        Intent intent = new Intent(activity, TextContentActivity.class);
        intent.putExtra("ask", true);
        intent.putExtra("textTitle", getString(R.string.member_rights_clause));
        intent.putExtra("textContent", getString(R.string.member_rights_clause_desc_html));

        startActivityForResult(intent, REQUEST_TERMS_OF_SERVICE);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
    }

    /**
     * The three refresh helpers sync a check icon with its flag and must be called after each
     * change to the flag.
     */
    private void refreshGuaranteeCheck() {
        guaranteeCheck.setImageResource(guaranteeAgreed ?
                R.mipmap.btn_mygohome_select_pre : R.mipmap.btn_mygohome_select_nor);
    }

    private void refreshTermsCheck() {
        termsCheck.setImageResource(termsAgreed ?
                R.mipmap.btn_mygohome_select_pre : R.mipmap.btn_mygohome_select_nor);
    }

    private void refreshPrivacyCheck() {
        privacyCheck.setImageResource(privacyAgreed ?
                R.mipmap.btn_mygohome_select_pre : R.mipmap.btn_mygohome_select_nor);
    }

    /**
     * Builds a red-text error dialog whose confirm button has no listener. It is shown through the
     * platform fragment manager with commitAllowingStateLoss, like the picker.
     */
    private void showIncompleteDataDialog() {
        OneButtonDialog dialog = OneButtonDialog.newInstance();
        OneButtonDialog messageDialog = dialog.setTitle(getString(R.string.error))
                .setMessage(getString(R.string.data_uncomplete));
        messageDialog.textColor = UiUtil.getColorCompat(getContext(), R.color.red_2f0c0e);
        messageDialog.setButton(getString(R.string.confirm), null)
                .setCancelable(true);

        getActivity().getFragmentManager().beginTransaction()
                .add(dialog, OneButtonDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }
}
