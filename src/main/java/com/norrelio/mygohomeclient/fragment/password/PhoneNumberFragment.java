/*
 * Collects a dialling region and a phone number inside MyGoForgotPwdRegPhoneActivity. Once the
 * number formats for the chosen region, a next-step tap saves phone, country and dialling code to
 * UserPrefs and asks the activity to request a verification code. The starting region comes from
 * the saved country or the device locale, matched against the list from ResourceLoader. Later
 * region changes arrive as EventBus ItemInfo events. updateRegion writes the shared fields
 * regionCountryCode and regionPhoneCode, which validation and saving then read, and
 * updateNextButtonState keeps phoneNumberValid and the button look in step after every edit or
 * region change.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ItemInfo;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.activity.TextContentActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.ChooseRegionNumberActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.MyGoForgotPwdRegPhoneActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.model.RegionNumberModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneNumberFragment extends Fragment implements View.OnClickListener {
    private String tag = PhoneNumberFragment.class.getSimpleName();

    private MyGoForgotPwdRegPhoneActivity activity;

    private LinearLayout regionNumberButton;
    private TextView regionNumberText;
    private EditText phoneNumberInput;
    private TextView nextStepButton;
    private TextView hintText;
    private ImageView regionIcon;
    private TextView privacyText;
    private TextView termsOfServiceText;

    /**
     * Request code passed when opening the region picker activity.
     */
    private int requestCode = 200;
    /**
     * Alpha-2 country of the chosen region. It decides how the number is formatted and is saved on
     * next step. It stays empty until a saved value or a matching region sets it.
     */
    private String regionCountryCode = "";
    /**
     * Last result of FormatUtil.formatPhoneCompact; an empty string means the input did not format
     * for the region.
     */
    private String formattedPhoneNumber = "";
    private String regionPhoneCode = "";
    /**
     * Gate for the next-step tap, recomputed only by updateNextButtonState.
     */
    private boolean phoneNumberValid = false;

    public PhoneNumberFragment() {
        // Required empty public constructor
    }

    public static PhoneNumberFragment newInstance() {
        PhoneNumberFragment fragment = new PhoneNumberFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires MyGoForgotPwdRegPhoneActivity as host; any other host throws
        // ClassCastException.
        activity = (MyGoForgotPwdRegPhoneActivity) context;
        activity.trackScreen(PhoneNumberFragment.this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_number_signup, container, false);

        // Registration happens each time the view is created, so the isRegistered check prevents a
        // second registration when the view is rebuilt. Unregistering waits until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TextView topText = (TextView) view.findViewById(R.id.textViewVerifyTitle);
        topText.setText(R.string.forget_pwd_register_phone_number);

        regionNumberButton = (LinearLayout) view.findViewById(R.id.linearLayoutRegionNumberButton);
        regionNumberText = (TextView) view.findViewById(R.id.textViewRegionNumber);
        phoneNumberInput = (EditText) view.findViewById(R.id.editTextPhoneNumber);
        hintText = (TextView) view.findViewById(R.id.textViewHint);
        nextStepButton = (TextView) view.findViewById(R.id.textViewNextStepButton);
        regionIcon = (ImageView) view.findViewById(R.id.imageViewRegionIcon);
        privacyText = (TextView) view.findViewById(R.id.textViewLayoutPrivacy);
        termsOfServiceText = (TextView) view.findViewById(R.id.textViewTermsOfService);

        // A saved phone restores both the number and its country. setText runs before the watcher
        // is attached, so the watcher does not fire for it, and validation is called by hand just
        // below using the saved country.
        if (!UserPrefs.getPhone().isEmpty()) {
            regionCountryCode = UserPrefs.getCountryAlpha2();
            phoneNumberInput.setText(UserPrefs.getPhone());
        }

        if (phoneNumberInput.getText().length() > 0) {
            updateNextButtonState();
        }

        // Takes the first entry whose countryAlpha2 matches; a locale country of "DE", for
        // example, selects the entry with countryAlpha2 "DE". If nothing matches, the region text
        // and icon keep their layout defaults, regionPhoneCode stays empty and regionCountryCode
        // is unchanged.
        List<RegionNumberModel> ResponseItem = ResourceLoader.loadRegionNumber(activity).getData();
        // Fall back to the device locale's country when no region was saved
        String countryCode = regionCountryCode;
        if (countryCode.equals(""))
            countryCode = getResources().getConfiguration().locale.getCountry();
        for (int i = 0; i < ResponseItem.size(); i++) {
            if (ResponseItem.get(i).getCountryAlpha2().equals(countryCode)) {

                updateRegion(ResponseItem.get(i).getCode(), ResponseItem.get(i).getIcon(), ResponseItem.get(i).getCountryAlpha2());
                break;
            }
        }

        // Every edit reruns validation, so phoneNumberValid always reflects the current text and
        // region.
        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });

        regionNumberButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        termsOfServiceText.setOnClickListener(this);

        return view;
    }

    /**
     * Empty input marks the number invalid and greys the button. An empty result from
     * formatPhoneCompact marks the number invalid.
     */
    void updateNextButtonState() {
        if (phoneNumberInput.getText().length() > 0) {
            // The result depends on regionCountryCode, so the same digits can pass under one
            // region and fail under another.
            formattedPhoneNumber = FormatUtil.formatPhoneCompact(phoneNumberInput.getText().toString(), regionCountryCode);
            if (formattedPhoneNumber.equals("")) {
                phoneNumberValid = false;
                nextStepButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_grey_shape_disable));
            } else {
                phoneNumberValid = true;
                nextStepButton.setBackground((UserPrefs.isLandlord() ? ContextCompat.getDrawable(activity, R.drawable.btn_orange_shape_press)
                        : ContextCompat.getDrawable(activity, R.drawable.btn_red_shape_press)));
                // The hint is only hidden here. It is shown only by a next-step tap while the
                // number is invalid, so an invalid edit leaves it as it was.
                hintText.setVisibility(View.INVISIBLE);
            }
        } else {
            phoneNumberValid = false;
            nextStepButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_grey_shape_disable));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayoutRegionNumberButton:
                Intent chooseRegionIntent = new Intent(activity, ChooseRegionNumberActivity.class);
                // Launched with requestCode 200. In this class a region change is applied through
                // onEventUiUpdate.
                startActivityForResult(chooseRegionIntent, requestCode);
                activity.applySlideTransition();
                break;
            case R.id.textViewNextStepButton:
                // Only a valid number is saved, and the raw input is stored rather than
                // formattedPhoneNumber. VerificationCodeFragment later reads the region and phone
                // from these prefs for its verify request, and its resend path calls
                // requestVerifyCode with true instead of false.
                if (phoneNumberValid) {
                    UserPrefs.setPhone(phoneNumberInput.getText().toString());
                    UserPrefs.setCountryAlpha2(regionCountryCode);
                    UserPrefs.setRegion(regionPhoneCode);

                    activity.requestVerifyCode(false);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.textViewLayoutPrivacy:
                // Both legal screens reuse TextContentActivity, passing a title and an HTML string
                // resource under the textTitle and textContent keys, and slide in from the right.
                Intent privacyIntent = new Intent(activity, TextContentActivity.class);
                privacyIntent.putExtra("textTitle", getString(R.string.Privacy_Policy));
                privacyIntent.putExtra("textContent", getString(R.string.mygo_privacy_desc_html));
                startActivity(privacyIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                break;
            case R.id.textViewTermsOfService:
                Intent termsIntent = new Intent(activity, TextContentActivity.class);
                termsIntent.putExtra("textTitle", getString(R.string.member_rights_clause));
                termsIntent.putExtra("textContent", getString(R.string.member_rights_clause_desc_html));
                startActivity(termsIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                break;
        }
    }

    /**
     * Delivered on the main thread, so it can touch views. Only type 0 is handled: value is the
     * dialling code, subtitle the icon drawable name and hint the alpha-2 country. Validation
     * reruns because the country used for formatting has changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUiUpdate(ItemInfo info) {
        switch (info.type) {
            case 0:
                updateRegion(info.value, info.subtitle, info.hint);
                updateNextButtonState();
                break;
        }
    }

    /**
     * Shows the code with a plus, so "44" becomes "+44", and resolves the icon by drawable name in
     * this app's package. It then records the country and phone code used for validation and
     * saving.
     */
    private void updateRegion(String _code, String _icon, String _countryCode) {
        regionNumberText.setText("+" + _code);
        int id = getResources().getIdentifier(_icon, "drawable", regionIcon.getContext().getPackageName());
        regionIcon.setImageResource(id);

        regionCountryCode = _countryCode;
        regionPhoneCode = _code;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Ends the registration made in onCreateView so the bus no longer delivers region events
        // to this destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }
}
