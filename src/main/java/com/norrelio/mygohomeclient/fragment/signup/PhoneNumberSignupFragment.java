/*
 * Collects the phone number and dialing region for sign-up and hands off to the host activity to
 * send a verification code. On view creation, it pre-fills the number and country from UserPrefs,
 * picks the region whose alpha-2 code matches the stored country or the device locale, and wires
 * the text watcher and the click handlers. Region changes arrive as EventBus events of type 0 and
 * go through showRegion, which keeps the dialing code and the country code in fields. The next
 * button reads those fields, writes them with the number to UserPrefs and then calls
 * sendVerificationCode. The EventBus subscription starts in onCreateView and ends in onDestroy.
 */
package com.norrelio.mygohomeclient.fragment.signup;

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
import com.norrelio.mygohomeclient.Utility.ItemInfo;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.activity.TextContentActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.ChooseRegionNumberActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.SignUpActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.model.RegionNumberModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneNumberSignupFragment extends Fragment implements View.OnClickListener {
    private SignUpActivity signUpActivity;
    private String tag = PhoneNumberSignupFragment.class.getSimpleName();
    private TextView regionCodeText;
    private TextView termsText;
    private EditText phoneNumberInput;
    private TextView privacyText;
    /**
     * The request code used when the region picker activity is started for a result.
     */
    private int regionRequestCode = 200;
    /**
     * The two-letter country code of the region shown. It is empty until a region is shown or a
     * stored phone supplies one.
     */
    private String regionCountryCode = "";
    private String pendingCode = "";
    /**
     * This flag mirrors whether the number field is non-empty, and updateNextButton keeps it in
     * step. The next button checks it before saving anything.
     */
    private boolean canProceed = false;
    private TextView nextStepButton;
    private TextView hintText;
    private ImageView regionIcon;
    private LinearLayout regionButton;
    /**
     * The dialing code without the leading plus, which is set only by showRegion.
     */
    private String regionCode = "";


    public static PhoneNumberSignupFragment newInstance() {
        return new PhoneNumberSignupFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SignUpActivity. Its title, back button, transition and verification
        // methods are all used below.
        signUpActivity = (SignUpActivity) context;
        signUpActivity.trackScreen(getClass().getSimpleName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_number_signup, container, false);
        Logger.logInfo();
        // EventBus throws if the same subscriber is registered twice, so the check keeps a second
        // onCreateView on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The title depends on the host's isVerify flag, so the same screen serves both creating
        // an account and changing the number.
        signUpActivity.setPageTitle(signUpActivity.isVerify ? R.string.text_change_mobile_number : R.string.create_account);
        signUpActivity.showBackButton();

        regionButton = (LinearLayout) view.findViewById(R.id.linearLayoutRegionNumberButton);
        regionCodeText = (TextView) view.findViewById(R.id.textViewRegionNumber);
        phoneNumberInput = (EditText) view.findViewById(R.id.editTextPhoneNumber);
        hintText = (TextView) view.findViewById(R.id.textViewHint);
        nextStepButton = (TextView) view.findViewById(R.id.textViewNextStepButton);
        regionIcon = (ImageView) view.findViewById(R.id.imageViewRegionIcon);
        privacyText = (TextView) view.findViewById(R.id.textViewLayoutPrivacy);
        termsText = (TextView) view.findViewById(R.id.textViewTermsOfService);

        if (!UserPrefs.getPhone().isEmpty()) {
            regionCountryCode = UserPrefs.getCountryAlpha2();
            // This setText runs before the text watcher is added below, so it does not trigger
            // updateNextButton. The next line makes that call by hand.
            phoneNumberInput.setText(UserPrefs.getPhone());
        }
        if (phoneNumberInput.getText().length() > 0) updateNextButton();

        List<RegionNumberModel> regionNumberModelList = ResourceLoader.loadRegionNumber(signUpActivity).getData();
        // A stored country wins over the device locale. For example, with nothing stored and a
        // device locale country of "GB", the loop looks for the entry whose alpha-2 code is "GB".
        String currentCountry = regionCountryCode.equals("") ? this.getResources().getConfiguration().locale.getCountry() : regionCountryCode;
        for (RegionNumberModel reNum : regionNumberModelList) {
            if (reNum.getCountryAlpha2().equals(currentCountry)) {
                showRegion(reNum.getCode(), reNum.getIcon(), reNum.getCountryAlpha2());
                // The first match wins. If no entry matches, showRegion is not called, so
                // regionCode stays empty and the region views keep their layout defaults.
                break;
            }
        }

        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });

        regionButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        termsText.setOnClickListener(this);

        return view;
    }


    /**
     * Enables or disables the next step from the field's current length alone. No format check is
     * made here.
     */
    final void updateNextButton() {
        if (phoneNumberInput.getText().length() > 0) {
            canProceed = true;
            // The enabled look depends on the user type: landlords get the orange drawable and
            // others get the red one.
            nextStepButton.setBackground(UserPrefs.isLandlord()
                    ? ContextCompat.getDrawable(signUpActivity, R.drawable.btn_orange_shape_press)
                    : ContextCompat.getDrawable(signUpActivity, R.drawable.btn_red_shape_press));
            // The hint is hidden only on the enabled path. The disabled branch leaves its
            // visibility as it was.
            hintText.setVisibility(View.INVISIBLE);
        } else {
            canProceed = false;
            nextStepButton.setBackground(ContextCompat.getDrawable(signUpActivity, R.drawable.btn_grey_shape_disable));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.linearLayoutRegionNumberButton:
                intent = new Intent(signUpActivity, ChooseRegionNumberActivity.class);
                // The picker is started with the fragment's own startActivityForResult, so a
                // result returned would be delivered to this fragment with request code 200.
                startActivityForResult(intent, regionRequestCode);
                signUpActivity.applySlideTransition();
                break;

            case R.id.textViewNextStepButton:
                if (canProceed) {
                    // The number, country code and dialing code are saved before the verification
                    // call, so the host reads the new values.
                    UserPrefs.setPhone(phoneNumberInput.getText().toString());
                    UserPrefs.setCountryAlpha2(regionCountryCode);
                    UserPrefs.setRegion(regionCode);
                    // For example, with regionCode "44" and the input "7700900123", this builds
                    // "+44 7700900123".
                    String formattedPhone = "+" + regionCode + " " + phoneNumberInput.getText().toString();
                    UserPrefs.prefs.edit().putString("KEY_REGISTER_PHONENUMBER", formattedPhone).apply();
                    signUpActivity.sendVerificationCode(false);
                } else {
                    // Pressing next with an empty field only shows the hint, and nothing is saved.
                    hintText.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.textViewLayoutPrivacy:
                intent = new Intent(signUpActivity, TextContentActivity.class);
                // TextContentActivity receives its title and HTML body as the extras "textTitle"
                // and "textContent".
                intent.putExtra("textTitle", getString(R.string.Privacy_Policy));
                intent.putExtra("textContent", getString(R.string.mygo_privacy_desc_html));
                startActivity(intent);
                // The new screen slides in from the right while the current one stays still.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                break;

            case R.id.textViewTermsOfService:
                intent = new Intent(signUpActivity, TextContentActivity.class);
                intent.putExtra("textTitle", getString(R.string.member_rights_clause));
                intent.putExtra("textContent", getString(R.string.member_rights_clause_desc_html));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which the view updates in this handler
     * require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUiUpdate(ItemInfo itemInfo) {
        // Only events of type 0 change the region. After the region is shown, the button state is
        // refreshed.
        if (itemInfo.type == 0) {
            showRegion(itemInfo.value, itemInfo.subtitle, itemInfo.hint);
            updateNextButton();
        }
    }

    /**
     * The first argument is the dialing code, the second is a drawable resource name and the third
     * is the alpha-2 country code. The event handler maps value, subtitle and hint onto these in
     * that order.
     */
    private void showRegion(String regionString, String icon, String code) {
        this.regionCodeText.setText("+" + regionString);
        // getIdentifier returns 0 when no drawable has that name, and setImageResource(0) clears
        // the image.
        int currentIcon = this.getResources().getIdentifier(icon, "drawable", regionIcon.getContext().getPackageName());
        regionIcon.setImageResource(currentIcon);
        this.regionCountryCode = code;
        this.regionCode = regionString;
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
        // The subscription lasts until the fragment is destroyed, not until its view is destroyed,
        // which matches the guard at registration.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
