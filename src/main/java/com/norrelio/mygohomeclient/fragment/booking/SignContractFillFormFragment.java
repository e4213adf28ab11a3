/*
 * Shows and submits the renter's contact details for a long-rent order, inside a
 * SignContractActivity that it needs as its host and shares state with. Once the view exists, it
 * fetches the saved contact info for the activity's order, stores the reply on the activity and
 * fills the form from it. Country, city and district are picked through dialogs built from a
 * locally loaded country tree, where each level is keyed by the one above it. The resident and
 * mailing addresses keep separate selections. The next-step button validates the fields, fills the
 * activity's shared request and puts it; on success, it advances the activity's step.
 */
package com.norrelio.mygohomeclient.fragment.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.bookingLong.SignContractActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContactInfoRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LongRentContactInfoResponse;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.SinglePickerDialog;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomeclient.model.Area;
import com.norrelio.mygohomeclient.model.City;
import com.norrelio.mygohomeclient.model.Country;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Handles clicks from every picker row, the same-address toggle and the next-step button itself,
 * routing them by view id in onClick.
 */
public final class SignContractFillFormFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
    /**
     * Flipped by either the label or the check image; true means the mailing fields were last
     * copied from the resident ones.
     */
    private boolean sameAsResidence;
    /**
     * Picker keys are decimal strings of ids from the local country tree, with one set per
     * address. They start null and are set only by a picker confirm or the same-address copy,
     * never from the fetched reply, so a form filled from the server still has null codes.
     */
    private String countryCode, mailingCountryCode;
    private String cityCode, mailingCityCode;
    private String areaCode, mailingAreaCode;
    /**
     * Set in onAttach. It holds the order id, the fetched reply, the request to send and the step
     * counter that this fragment reads and writes.
     */
    SignContractActivity activity;

    TextView peopleText;
    TextView periodText;
    EditText nameEdit;
    EditText idNumberEdit;
    EditText phoneEdit;
    EditText emailEdit;
    private TextView sameAddressLabel;
    private ImageView sameAddressCheck;
    private RelativeLayout countryLayout;
    private RelativeLayout cityLayout;
    private RelativeLayout areaLayout;
    EditText addressEdit;
    EditText addressNumberEdit;
    EditText addressFloorEdit;
    EditText addressFloorDashEdit;
    TextView countryText;
    TextView cityText;
    TextView areaText;
    private RelativeLayout mailingCountryLayout;
    private RelativeLayout mailingCityLayout;
    private RelativeLayout mailingAreaLayout;
    EditText mailingAddressEdit;
    EditText mailingNumberEdit;
    EditText mailingFloorEdit;
    EditText mailingFloorDashEdit;
    TextView mailingCountryText;
    TextView mailingCityText;
    TextView mailingAreaText;
    LinearLayout nextStepLayout;

    public static SignContractFillFormFragment newInstance() {
        return new SignContractFillFormFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException under any other host, because the fragment relies on that
        // activity's fields and methods.
        activity = (SignContractActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_contract_fill_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view is looked up here, so these fields stay null until onViewCreated runs, and
        // every click handler and callback below relies on that.
        peopleText = (TextView) view.findViewById(R.id.textViewPeople);
        periodText = (TextView) view.findViewById(R.id.textViewPeriod);
        nameEdit = (EditText) view.findViewById(R.id.editTextName);
        idNumberEdit = (EditText) view.findViewById(R.id.editTextIdNumber);
        phoneEdit = (EditText) view.findViewById(R.id.editTextPhone);
        emailEdit = (EditText) view.findViewById(R.id.editTextEmail);
        sameAddressLabel = (TextView) view.findViewById(R.id.textViewSameWithResidenceAddress);
        sameAddressCheck = (ImageView) view.findViewById(R.id.imageViewSameWithResidenceAddress);
        countryLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutCountry);
        cityLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutCity);
        areaLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutArea);
        addressEdit = (EditText) view.findViewById(R.id.editTextAddress);
        addressNumberEdit = (EditText) view.findViewById(R.id.editTextAddressNumber);
        addressFloorEdit = (EditText) view.findViewById(R.id.editTextAddressFloor);
        addressFloorDashEdit = (EditText) view.findViewById(R.id.editTextAddressFloorDash);
        countryText = (TextView) view.findViewById(R.id.textViewCountry);
        cityText = (TextView) view.findViewById(R.id.textViewCity);
        areaText = (TextView) view.findViewById(R.id.textViewArea);
        mailingCountryLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutCountry2);
        mailingCityLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutCity2);
        mailingAreaLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutArea2);
        mailingAddressEdit = (EditText) view.findViewById(R.id.editTextAddress2);
        mailingNumberEdit = (EditText) view.findViewById(R.id.editTextAddressNumber2);
        mailingFloorEdit = (EditText) view.findViewById(R.id.editTextAddressFloor2);
        mailingFloorDashEdit = (EditText) view.findViewById(R.id.editTextAddressFloorDash2);
        mailingCountryText = (TextView) view.findViewById(R.id.textViewCountry2);
        mailingCityText = (TextView) view.findViewById(R.id.textViewCity2);
        mailingAreaText = (TextView) view.findViewById(R.id.textViewArea2);
        nextStepLayout = (LinearLayout) view.findViewById(R.id.linearLayoutNextStep);

        countryLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        mailingCountryLayout.setOnClickListener(this);
        mailingCityLayout.setOnClickListener(this);
        mailingAreaLayout.setOnClickListener(this);
        // The label and the check image share one listener, so tapping either one toggles the
        // copy.
        sameAddressLabel.setOnClickListener(this);
        sameAddressCheck.setOnClickListener(this);
        nextStepLayout.setOnClickListener(this);

        LongRentApiAdapter.getContactInfo(activity.orderUuid).enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse response) {
                // The reply is stored on the activity before the isAdded check, so it is kept for
                // the later submit even when the form is not filled.
                LongRentContactInfoResponse r = (LongRentContactInfoResponse) response;
                activity.contactInfoResponse = r;
                // A reply that comes after the fragment has left its activity fills no form.
                if (!isAdded()) {
                    return;
                }
                LongRentContactInfoResponse.Result result = activity.contactInfoResponse.getResult();

                // customer_person is formatted with the tenant count, and the period joins the two
                // dates with a tilde, so a start and end date give "start ~ end".
                peopleText.setText(getString(R.string.customer_person, result.getNumOfTenant()));
                String date = result.getStartDate() + " ~ " + result.getEndDate();
                periodText.setText(date);
                nameEdit.setText(result.getName());
                idNumberEdit.setText(result.getLicenseID());
                phoneEdit.setText(result.getMobilePhone());
                emailEdit.setText(result.getEmail());

                LongRentContactInfoResponse.Address residentAddress = activity.contactInfoResponse
                        .getResult().getResidentAddress();
                // Only display names are written, so the country, city and area codes stay null
                // until the user picks from a dialog.
                countryText.setText(residentAddress.getCountry());
                cityText.setText(residentAddress.getCity());
                areaText.setText(residentAddress.getDistrict());
                addressEdit.setText(residentAddress.getRoad());
                addressNumberEdit.setText(residentAddress.getNumber());
                addressFloorEdit.setText(residentAddress.getFloor());
                addressFloorDashEdit.setText(residentAddress.getDash());

                LongRentContactInfoResponse.Address mailingAddress = activity.contactInfoResponse
                        .getResult().getMailingAddress();
                mailingCountryText.setText(mailingAddress.getCountry());
                mailingCityText.setText(mailingAddress.getCity());
                mailingAreaText.setText(mailingAddress.getDistrict());
                mailingAddressEdit.setText(mailingAddress.getRoad());
                mailingNumberEdit.setText(mailingAddress.getNumber());
                mailingFloorEdit.setText(mailingAddress.getFloor());
                mailingFloorDashEdit.setText(mailingAddress.getDash());
            }
        }.showProgress());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The resident pickers cascade: the city list needs countryCode, and the area list
            // needs both countryCode and cityCode, so with no country chosen here the city and
            // area rows open nothing.
            case R.id.relativeLayoutCountry:
                showSelectionDialog(getString(R.string.country), getCountryItems(), countryCode, new SinglePickerDialog.OnSingleConfirmListener() {
                    @Override
                    public void onConfirm(String key, String value) {
                        // A different country blanks the city and area texts. This includes the
                        // first pick, when countryCode is null and equals(null) is false. The city
                        // and area codes themselves keep their old values.
                        if (!key.equals(countryCode)) {
                            cityText.setText(null);
                            areaText.setText(null);
                        }
                        countryCode = key;
                        countryText.setText(value);
                    }
                });
                break;
            case R.id.relativeLayoutCity:
                showSelectionDialog(getString(R.string.city), getCityItems(countryCode), cityCode, new SinglePickerDialog.OnSingleConfirmListener() {
                    @Override
                    public void onConfirm(String key, String value) {
                        // A changed city blanks only the area text; the area code is left as it
                        // was.
                        if (!key.equals(cityCode)) {
                            areaText.setText(null);
                        }
                        cityCode = key;
                        cityText.setText(value);
                    }
                });
                break;
            case R.id.relativeLayoutArea:
                showSelectionDialog(getString(R.string.district), getAreaItems(countryCode, cityCode), areaCode, new SinglePickerDialog.OnSingleConfirmListener() {
                    @Override
                    public void onConfirm(String key, String value) {
                        // District is the last level, so nothing below it is cleared.
                        areaCode = key;
                        areaText.setText(value);
                    }
                });
                break;
            // The mailing pickers mirror the resident ones with their own codes and texts, so the
            // two addresses cascade on their own.
            case R.id.relativeLayoutCountry2:
                showSelectionDialog(getString(R.string.country), getCountryItems(), mailingCountryCode, new SinglePickerDialog.OnSingleConfirmListener() {
                    @Override
                    public void onConfirm(String key, String value) {
                        if (!key.equals(mailingCountryCode)) {
                            mailingCityText.setText(null);
                            mailingAreaText.setText(null);
                        }
                        mailingCountryCode = key;
                        mailingCountryText.setText(value);
                    }
                });
                break;
            case R.id.relativeLayoutCity2:
                showSelectionDialog(getString(R.string.city), getCityItems(mailingCountryCode), mailingCityCode, new SinglePickerDialog.OnSingleConfirmListener() {
                    @Override
                    public void onConfirm(String key, String value) {
                        if (!key.equals(mailingCityCode)) {
                            mailingAreaText.setText(null);
                        }
                        mailingCityCode = key;
                        mailingCityText.setText(value);
                    }
                });
                break;
            case R.id.relativeLayoutArea2:
                showSelectionDialog(getString(R.string.district), getAreaItems(mailingCountryCode, mailingCityCode), mailingAreaCode, new SinglePickerDialog.OnSingleConfirmListener() {
                    @Override
                    public void onConfirm(String key, String value) {
                        mailingAreaCode = key;
                        mailingAreaText.setText(value);
                    }
                });
                break;
            case R.id.textViewSameWithResidenceAddress:
            case R.id.imageViewSameWithResidenceAddress:
                // Turning the toggle on copies the resident texts and codes once. Later edits to
                // the resident address are not mirrored, and turning it off leaves the copied
                // mailing values in place.
                sameAsResidence = !sameAsResidence;
                if (sameAsResidence) {
                    mailingCountryText.setText(countryText.getText());
                    mailingCityText.setText(cityText.getText());
                    mailingAreaText.setText(areaText.getText());
                    mailingAddressEdit.setText(addressEdit.getText());
                    mailingNumberEdit.setText(addressNumberEdit.getText());
                    mailingFloorEdit.setText(addressFloorEdit.getText());
                    mailingFloorDashEdit.setText(addressFloorDashEdit.getText());
                    mailingCountryCode = countryCode;
                    mailingCityCode = cityCode;
                    mailingAreaCode = areaCode;
                }
                sameAddressCheck.setImageResource(sameAsResidence ? R.drawable.ic_inc_check : R.drawable.background_circle_grey);
                break;
            case R.id.linearLayoutNextStep:
                // Disables the button to block a second submit while this one runs; validation
                // failure, success and an accepted error message each enable it again.
                v.setEnabled(false);
                boolean allFilled = true;
                // Floor and dash fields are optional. Every other resident and mailing field, plus
                // name, id number, email and phone, must be non-empty. The email pattern is
                // checked only when all of these are filled, and either failure shows the same
                // error dialog.
                if (TextUtils.isEmpty(nameEdit.getText().toString())
                        || TextUtils.isEmpty(idNumberEdit.getText().toString())
                        || TextUtils.isEmpty(emailEdit.getText().toString())
                        || TextUtils.isEmpty(phoneEdit.getText().toString())
                        || TextUtils.isEmpty(countryText.getText().toString())
                        || TextUtils.isEmpty(cityText.getText().toString())
                        || TextUtils.isEmpty(areaText.getText().toString())
                        || TextUtils.isEmpty(addressEdit.getText().toString())
                        || TextUtils.isEmpty(addressNumberEdit.getText().toString())
                        || TextUtils.isEmpty(mailingCountryText.getText().toString())
                        || TextUtils.isEmpty(mailingCityText.getText().toString())
                        || TextUtils.isEmpty(mailingAreaText.getText().toString())
                        || TextUtils.isEmpty(mailingAddressEdit.getText().toString())
                        || TextUtils.isEmpty(mailingNumberEdit.getText().toString())) {
                    allFilled = false;
                    showErrorDialog();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString()).matches()) {
                    allFilled = false;
                    showErrorDialog();
                }
                if (!allFilled) {
                    v.setEnabled(true);
                    return;
                }

                // The activity's request object is reused and overwritten field by field. The
                // phone country code comes from the reply stored by the fetch, not from the form.
                LongRentContactInfoRequest request = activity.contactInfoRequest;
                request.setOrderUUID(activity.orderUuid);
                request.setName(nameEdit.getText().toString());
                request.setCountryPhoneCode(activity.contactInfoResponse.getResult().getCountryPhoneCode());
                request.setLicenseID(idNumberEdit.getText().toString());
                request.setMobilePhone(phoneEdit.getText().toString());
                request.setEmail(emailEdit.getText().toString());

                LongRentContactInfoRequest.Address residentAddress = new LongRentContactInfoRequest.Address();
                // The address sends the displayed names, not the picker codes, so a server-filled
                // name that was never picked again is sent as it was.
                residentAddress.setCountry(countryText.getText().toString());
                residentAddress.setCity(cityText.getText().toString());
                residentAddress.setDistrict(areaText.getText().toString());
                residentAddress.setRoad(addressEdit.getText().toString());
                residentAddress.setNumber(addressNumberEdit.getText().toString());
                residentAddress.setFloor(addressFloorEdit.getText().toString());
                residentAddress.setDash(addressFloorDashEdit.getText().toString());
                request.setResidentAddress(residentAddress);

                LongRentContactInfoRequest.Address mailingAddress = new LongRentContactInfoRequest.Address();
                mailingAddress.setCountry(mailingCountryText.getText().toString());
                mailingAddress.setCity(mailingCityText.getText().toString());
                mailingAddress.setDistrict(mailingAreaText.getText().toString());
                mailingAddress.setRoad(mailingAddressEdit.getText().toString());
                mailingAddress.setNumber(mailingNumberEdit.getText().toString());
                mailingAddress.setFloor(mailingFloorEdit.getText().toString());
                mailingAddress.setDash(mailingFloorDashEdit.getText().toString());
                request.setMailingAddress(mailingAddress);

                LongRentApiAdapter.putContactInfo(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(activity) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Success hides the keyboard, moves the activity one step forward and lets
                        // it show the fragment for that step.
                        activity.hideKeyboard();
                        activity.step++;
                        activity.showFragment();
                        nextStepLayout.setEnabled(true);
                    }

                    @Override
                    protected void onErrorMessageAccept(Call<BaseResponse> call, double errorCode, String message) {
                        nextStepLayout.setEnabled(true);
                    }
                });
                break;
        }
    }

    /**
     * Only defers to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showErrorDialog() {
        // Builds an error dialog with the incomplete-data message in red text and a single confirm
        // button that has no listener.
        OneButtonDialog dialog = OneButtonDialog.newInstance();
        OneButtonDialog titledDialog = dialog.setTitle(getString(R.string.error))
                .setMessage(getString(R.string.data_uncomplete));
        titledDialog.textColor = UiUtil.getColorCompat(getContext(), R.color.red_2f0c0e);
        titledDialog.setButton(getString(R.string.confirm), null).setCancelable(true);
        // Added through the host activity's framework fragment manager with
        // commitAllowingStateLoss, so the commit does not throw if the activity has already saved
        // its state.
        getActivity().getFragmentManager().beginTransaction()
                .add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
    }

    private void showSelectionDialog(String title, ArrayList<SinglePickerDialog.PickerItem> items, String selectedKey, SinglePickerDialog.OnSingleConfirmListener listener) {
        // The keyboard is hidden even when the list is empty. A null or empty list shows no
        // dialog, which is how a city or area pick with no parent selection does nothing.
        activity.hideKeyboard();
        if (items == null || items.size() == 0) return;
        SinglePickerDialog dialog = SinglePickerDialog.newInstance();
        dialog.title = title;
        dialog.cancelable = true;
        dialog.setItems(items);
        // Three rows are asked to show at once. A null selectedKey leaves the dialog's own default
        // selection untouched.
        dialog.showCount = 3;
        if (selectedKey != null) {
            dialog.selectedKey = selectedKey;
        }
        activity.getFragmentManager().beginTransaction()
                .add(dialog, ValuePickerDialog.class.getSimpleName()).commitAllowingStateLoss();
        // The listener is set after commit. Because commit only schedules the transaction, the
        // listener is in place before the dialog is added and can confirm.
        dialog.listener = listener;
    }

    /**
     * Loads the full country tree through ResourceLoader on each call and keys each item by the
     * country id as a string, which getCityItems later parses back.
     */
    private ArrayList<SinglePickerDialog.PickerItem> getCountryItems() {
        ArrayList<SinglePickerDialog.PickerItem> items = new ArrayList<>();
        for (Country country : ResourceLoader.loadCountries(activity).getCountries()) {
            items.add(new SinglePickerDialog.PickerItem(Integer.toString(country.getId()), country.getName()));
        }
        return items;
    }

    /**
     * Returns an empty list for a null key. Otherwise, it parses the key to an int and lists the
     * cities of the first country with that id, keyed by getCountyID. A key of "3" lists the
     * cities of the country whose id is 3; an id with no match gives an empty list.
     */
    private ArrayList<SinglePickerDialog.PickerItem> getCityItems(String countryKey) {
        ArrayList<SinglePickerDialog.PickerItem> items = new ArrayList<>();
        if (countryKey == null) return items;
        int ckey = Integer.valueOf(countryKey);
        for (Country country : ResourceLoader.loadCountries(activity).getCountries()) {
            if (country.getId() != ckey) continue;
            for (City city : country.getCities()) {
                items.add(new SinglePickerDialog.PickerItem(Integer.toString(city.getCountyID()), city.getName()));
            }
            return items;
        }
        return items;
    }

    /**
     * Walks country, then city, by the parsed keys and lists that city's areas keyed by district
     * id. A null key or no match at either level returns an empty list, and a key that is not an
     * integer throws NumberFormatException.
     */
    private ArrayList<SinglePickerDialog.PickerItem> getAreaItems(String countryKey, String cityKey) {
        ArrayList<SinglePickerDialog.PickerItem> items = new ArrayList<>();
        if (countryKey == null) return items;
        int ckey = Integer.valueOf(countryKey);
        if (cityKey == null) return items;
        int citykey = Integer.valueOf(cityKey);
        for (Country country : ResourceLoader.loadCountries(activity).getCountries()) {
            if (country.getId() != ckey) continue;
            for (City city : country.getCities()) {
                if (city.getCountyID() != citykey) continue;
                for (Area area : city.getArea()) {
                    items.add(new SinglePickerDialog.PickerItem(Integer.toString(area.getDistrictID()), area.getName()));
                }
                return items;
            }
            return items;
        }
        return items;
    }
}
