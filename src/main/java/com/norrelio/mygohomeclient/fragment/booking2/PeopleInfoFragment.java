/*
 * Collects the guest's name, phone, email, birthday, gender and country code, plus guest and
 * extra-bed counts, as one step of a booking flow. It shows the resulting price and requires
 * agreement to the privacy policy and terms of service before moving on. Everything is written
 * into the host activity's shared orderDetailCheckRequest: guest and bed counts as soon as they
 * change, the personal fields only when the next-step button passes validation. The request is
 * then sent to orderDetailCheck, and on success ConfirmFragment is added. onAttach must run before
 * onViewCreated because it supplies the activity that every other method reads.
 */
package com.norrelio.mygohomeclient.fragment.booking2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.BookingShortActivity;
import com.norrelio.mygohomeclient.activity.TextContentActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.ChooseRegionNumberActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.data.GenderNames;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.spinner.SpinnerAdapter;
import com.norrelio.mygohomeclient.spinner.SpinnerItem;
import com.norrelio.mygohomeclient.view.NumberSelectorView;
import com.norrelio.mygohomeclient.view.OrderPriceDetailView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

public final class PeopleInfoFragment extends Fragment
        implements View.OnClickListener {

    /**
     * Set in onAttach. The cast throws ClassCastException if the fragment is hosted by any other
     * activity.
     */
    BookingShortActivity activity;

    private EditText firstNameEdit, lastNameEdit, phoneEdit, emailEdit;
    private NumberSelectorView peopleSelector, extraBedSelector;
    private TextView countryCodeView, birthdayView,
            addPeopleRemarkView, extraBedRemarkView;
    private LinearLayout extraBedLayout;

    private Spinner sexSpinner;
    private SpinnerAdapter genderAdapter;

    private OrderPriceDetailView priceDetailView;
    private RelativeLayout privacyLayout, termsLayout;
    private ImageView privacyConfirmImage, termsConfirmImage;
    TextView nextStepButton;

    private boolean privacyAgreed = false, termsAgreed = false;

    public static PeopleInfoFragment newInstance() {
        return new PeopleInfoFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BookingShortActivity) context;
        activity.trackScreen(getClass().getSimpleName());
        // Records this fragment as step 3 in the host activity before its view is built.
        activity.step = 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_price_people,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.refreshActionButtons();
        firstNameEdit = (EditText) view.findViewById(R.id.editTextFirstName);
        lastNameEdit = (EditText) view.findViewById(R.id.editTextLastName);
        phoneEdit = (EditText) view.findViewById(R.id.editTextPhone);
        emailEdit = (EditText) view.findViewById(R.id.editTextEmail);
        countryCodeView = (TextView) view.findViewById(R.id.textViewCountryCode);
        birthdayView = (TextView) view.findViewById(R.id.textViewBirthday);
        extraBedLayout = (LinearLayout) view.findViewById(R.id.linearLayoutExtraBed);
        // A bed limit of zero or below hides the whole extra-bed section. The bed selector is
        // still configured below with getBedLimit2, so only its visibility changes.
        boolean enableExtraBed = activity.houseDataResponse.getResult().getBedLimit() > 0;
        if (!enableExtraBed) {
            extraBedLayout.setVisibility(View.GONE);
        }

        peopleSelector = (NumberSelectorView) view.findViewById(R.id.numberSelectorPeople);
        // The guest count starts at one and is written straight into the request. The change
        // listener is attached only further down, so the request matches the selector even if the
        // user never touches it.
        peopleSelector.setMaxNumber(activity.getMaxGuests());
        peopleSelector.setNumber(1);
        activity.orderDetailCheckRequest.setPerson(1);
        extraBedSelector = (NumberSelectorView) view.findViewById(R.id.numberSelectorExtraBed);
        extraBedSelector.setMaxNumber(activity.getBedLimit2());
        addPeopleRemarkView = (TextView) view.findViewById(R.id.textViewAddPeopleRemark);
        extraBedRemarkView = (TextView) view.findViewById(R.id.textViewExtraBedRemark);

        sexSpinner = (Spinner) view.findViewById(R.id.spinnerSex);
        ArrayList<SpinnerItem> genderItems = new ArrayList<>();
        // Spinner entries follow the iteration order of GenderNames.genderLabels. indexOfCode
        // later maps the profile's stored gender code back to a position in this list.
        for (Map.Entry<Integer, String> entry : GenderNames.genderLabels.entrySet()) {
            int code = entry.getKey();
            String label = entry.getValue();
            SpinnerItem item = new SpinnerItem();
            item.code = code;
            item.label = label;
            genderItems.add(item);
        }
        genderAdapter = new SpinnerAdapter(activity, genderItems);
        sexSpinner.setAdapter(genderAdapter);

        priceDetailView = (OrderPriceDetailView) view.findViewById(R.id.orderPriceDetailView);

        privacyLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutPrivacy);
        termsLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutTermsOfService);

        privacyConfirmImage = (ImageView) view.findViewById(R.id.imageViewPrivacyConfirm);
        termsConfirmImage = (ImageView) view.findViewById(R.id.imageViewTermsConfirm);

        nextStepButton = (TextView) view.findViewById(R.id.textViewNextStep);

        // Called only after priceDetailView is bound. The bill comes from the activity's date
        // response, and the bed count comes from the request.
        updatePriceDetail();

        peopleSelector.setOnNumberChangeListener(new NumberSelectorView.OnNumberChangeListener() {
            @Override
            public void onNumberChanged(int newNumber) {
                // Changing the guest count updates the request only. Unlike the bed selector
                // below, it does not refresh the price view.
                activity.orderDetailCheckRequest.setPerson(newNumber);
            }
        });

        extraBedSelector.setOnNumberChangeListener(new NumberSelectorView.OnNumberChangeListener() {
            @Override
            public void onNumberChanged(int newNumber) {
                activity.orderDetailCheckRequest.setBed(newNumber);
                updatePriceDetail();
            }
        });

        privacyLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        privacyConfirmImage.setOnClickListener(this);
        termsConfirmImage.setOnClickListener(this);

        // Prefills the form from the logged-in user's profile, so the user usually only has to
        // confirm.
        UserProfileResponse.User user = activity.userProfileResponse.getResults().getUser();
        lastNameEdit.setText(user.getLastname());
        firstNameEdit.setText(user.getFirstname());
        String birthday = user.getBirthday();
        // The profile uses "0000-00-00" for an unknown birthday. Mapping it to null leaves the
        // field empty, so validation counts it as missing and the date picker opens at the 18-year
        // default.
        if (birthday.equals("0000-00-00")) birthday = null;
        birthdayView.setText(birthday);
        phoneEdit.setText(user.getPhoneMobile());
        emailEdit.setText(user.getEmail());
        sexSpinner.setSelection(genderAdapter.indexOfCode(user.getGender()));
        // The numeric phone code is shown as text and parsed back with Integer.valueOf when the
        // form is submitted.
        countryCodeView.setText(Integer.toString(user.getCountryPhoneCode()));

        // set remarks
        addPeopleRemarkView.setText(
                String.format(
                        activity.getResources().getString(R.string.living_population_remark),
                        activity.getMaxGuests()
                ));
        extraBedRemarkView.setText(String.format(
                activity.getResources().getString(R.string.extra_bed_remark),
                activity.getBedLimit2()
        ));
    }

    @Override
    public void onClick(View v) {
        Calendar calendar;
        DatePickerDialog datePickerDialog;

        switch (v.getId()) {
            case R.id.textViewNextStep:
                boolean readyForNextStep = false;
                // The button is disabled first to block a double submission. It is re-enabled on
                // every validation failure and in both API callbacks.
                v.setEnabled(false);
                // A gender entry whose code is 3 counts as not chosen, just like an empty text
                // field.
                if (TextUtils.isEmpty(lastNameEdit.getText().toString())
                        || TextUtils.isEmpty(firstNameEdit.getText().toString())
                        || TextUtils.isEmpty(phoneEdit.getText().toString())
                        || TextUtils.isEmpty(emailEdit.getText().toString())
                        || TextUtils.isEmpty(birthdayView.getText().toString())
                        || (genderAdapter.getEntry(sexSpinner.getSelectedItemPosition()).code == 3)) {
                    showIncompleteDataDialog();
                } else if (FormatUtil.formatPhoneCompact(
                        phoneEdit.getText().toString(), UserPrefs.getCountryAlpha2()).equals("")) {
                    // invalid format
                    showIncompleteDataDialog();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString()).matches()) {
                    //  invalid email format
                    showIncompleteDataDialog();
                } else if (!privacyAgreed) {
                    openPrivacyPolicy();
                } else if (!termsAgreed) {
                    openTermsOfService();
                } else {
                    readyForNextStep = true;
                }
                if (!readyForNextStep) {
                    v.setEnabled(true);
                    return;
                }
                activity.hideKeyboard();

                // The consumer name is built as first name, a space, then last name.
                activity.orderDetailCheckRequest.setConsumerName(
                        firstNameEdit.getText().toString() + " "
                                + lastNameEdit.getText().toString());
                activity.orderDetailCheckRequest.setGender(
                        genderAdapter.getEntry(sexSpinner.getSelectedItemPosition()).code);
                activity.orderDetailCheckRequest.setBirthday(birthdayView.getText().toString());
                // The country code comes either from the profile or from the region chooser's
                // "code" extra. Integer.valueOf throws NumberFormatException if that text is not a
                // whole number.
                activity.orderDetailCheckRequest.setCountryPhoneCode(
                        Integer.valueOf(countryCodeView.getText().toString()));
                activity.orderDetailCheckRequest.setMobilePhone(
                        phoneEdit.getText().toString()
                );
                activity.orderDetailCheckRequest.setEmail(emailEdit.getText().toString());
                // The total charge is taken from whatever the price view last computed, so it
                // reflects the current bed count.
                activity.orderDetailCheckRequest.setTotalCharge(priceDetailView.getTotal());
                OrderApiAdapter.orderDetailCheck(activity.orderDetailCheckRequest).enqueue(
                        new MyGoLiveClientApiCallback(activity) {
                            @Override
                            protected void onSuccess(BaseResponse baseResponse) {
                                activity.addFragment(ConfirmFragment.newInstance());
                                nextStepButton.setEnabled(true);
                            }

                            @Override
                            protected void onErrorMessageAccept(Call call, double errorCode, String message) {
                                nextStepButton.setEnabled(true);
                            }
                        });
                break;
            case R.id.relativeLayoutPrivacy:
                openPrivacyPolicy();
                break;
            case R.id.relativeLayoutTermsOfService:
                openTermsOfService();
                break;
            // The calendar becomes today minus 18 years. It serves both as the picker's starting
            // date when no birthday is set and as the latest date the picker allows.
            case R.id.textViewBirthday:
                // Process to get current date
                calendar = Calendar.getInstance();

                // minus 18 years
                calendar.add(Calendar.YEAR, -18);

                // Start from the entered birthday, or 18 years ago if none
                Date date;
                if (TextUtils.isEmpty(birthdayView.getText().toString())) {
                    date = calendar.getTime();
                } else {
                    try {
                        // Parses with the same yyyy-MM-dd format that onDateSetListener writes.
                        // Text that cannot be parsed falls back to the 18-years-ago default
                        // instead of failing.
                        date = dateFormat.parse(birthdayView.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        date = calendar.getTime();
                    }
                }
                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.setTime(date);

                datePickerDialog = new DatePickerDialog(activity,
                        onDateSetListener, selectedCalendar.get(Calendar.YEAR),
                        selectedCalendar.get(Calendar.MONTH),
                        selectedCalendar.get(Calendar.DAY_OF_MONTH));
                // Only allow birthdays at least 18 years ago
                datePickerDialog.getDatePicker()
                        .setMaxDate(calendar.getTimeInMillis());
                datePickerDialog.show();
                break;
            case R.id.textViewCountryCode:
                // The chosen code comes back through onActivityResult under request code 3.
                startActivityForResult(new Intent(activity, ChooseRegionNumberActivity.class), 3);
                break;
            case R.id.imageViewPrivacyConfirm:
                // Tapping the checkbox toggles agreement directly, without opening the document,
                // and can also clear it.
                privacyAgreed = !privacyAgreed;
                refreshPrivacyCheckbox();
                break;
            case R.id.imageViewTermsConfirm:
                termsAgreed = !termsAgreed;
                refreshTermsCheckbox();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is terms, 2 is privacy, 3 is the country chooser. Only RESULT_OK
        // changes state; a cancelled document screen leaves the agreement flag as it was.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    termsAgreed = true;
                    refreshTermsCheckbox();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    privacyAgreed = true;
                    refreshPrivacyCheckbox();
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the "code" extra. On RESULT_OK the chooser is expected to supply a
                    // numeric string, because submit parses it as an integer.
                    countryCodeView.setText(data.getStringExtra("code"));
                }
                break;
        }
    }

    /**
     * Package-visible. It re-renders the bill with the request's current bed count, so it must run
     * after any setBed call to keep the displayed total in step.
     */
    void updatePriceDetail() {
        priceDetailView.showBill(
                activity.orderDateResponse.getResult().getBill(),
                activity.houseDataResponse.getResult().getPriceUnit(),
                activity.orderDetailCheckRequest.getBed()
        );
    }

    private void refreshTermsCheckbox() {
        termsConfirmImage.setImageResource(
                termsAgreed ?
                        R.mipmap.btn_mygohome_select_pre :
                        R.mipmap.btn_mygohome_select_nor
        );
    }

    private void refreshPrivacyCheckbox() {
        privacyConfirmImage.setImageResource(
                privacyAgreed ?
                        R.mipmap.btn_mygohome_select_pre :
                        R.mipmap.btn_mygohome_select_nor
        );
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(activity, TextContentActivity.class);
        // "ask" opens the document in a mode whose RESULT_OK is treated as acceptance in
        // onActivityResult, under request code 2.
        intent.putExtra("ask", true);
        intent.putExtra("textTitle", getString(R.string.Privacy_Policy));
        intent.putExtra("textContent", getString(R.string.mygo_privacy_desc_html));
        startActivityForResult(intent, 2);
        // Overrides the transition on the host activity so the document slides in from the right.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
    }

    private void openTermsOfService() {
        Intent intent = new Intent(activity, TextContentActivity.class);
        intent.putExtra("ask", true);
        intent.putExtra("textTitle", getString(R.string.member_rights_clause));
        intent.putExtra("textContent", getString(R.string.member_rights_clause_desc_html));
        // Request code 1 ties the result to termsAgreed in onActivityResult.
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
    }

    /**
     * DatePicker months are zero-based, as Calendar.MONTH expects, so monthOfYear is passed
     * through unchanged. The time of day left over from now is dropped by the date-only format.
     */
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // Create one object of Calendar
            Calendar calendar = Calendar.getInstance();

            // Set value of calendar month, date, year
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Stores the birthday as yyyy-MM-dd text. The field is the only place it is kept until
            // submit copies it into the request.
            birthdayView.setText(dateFormat.format(calendar.getTime()));
        }
    };

    private void showIncompleteDataDialog() {
        OneButtonDialog dialog = OneButtonDialog.newInstance();
        OneButtonDialog configured = dialog
                .setTitle(getString(R.string.error))
                .setMessage(getString(R.string.data_uncomplete));
        // The message colour is set directly on the dialog's field rather than through a builder
        // call.
        configured.textColor = UiUtil.getColorCompat(getContext(), R.color.red_2f0c0e);
        // A null button listener means confirming only closes the dialog; the next-step button has
        // already been re-enabled.
        configured.setButton(getString(R.string.confirm), null)
                .setCancelable(true);
        // Uses the activity's platform FragmentManager. commitAllowingStateLoss lets the dialog be
        // added even after the activity has saved its state, where commit would throw.
        getActivity().getFragmentManager()
                .beginTransaction()
                .add(dialog, OneButtonDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * One fixed yyyy-MM-dd pattern is shared by parsing in onClick and formatting in
     * onDateSetListener, so what is displayed can always be parsed back. Locale.TAIWAN fixes the
     * locale used for both.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
}
