/*
 * Lets a user request a password-reset code by phone number or by email. PhoneTextWatcher sets the
 * shared verified flag on every edit and restores the button colour. A failed check on the
 * get-code button clears the flag and shows the error, so that button only requests a code once
 * the field has been edited since the last failure. The region picker answers through an EventBus
 * event that sets the dial code. requestVerificationCode calls the matching API and, on success,
 * shows a non-cancelable dialog whose listeners open the verification fragment or resend the code.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ItemInfo;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.ChooseRegionNumberActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ResendCodeDialog;
import com.norrelio.mygohomeclient.dialog.VerificationCodeDialog;
import com.norrelio.mygohomeclient.model.RegionNumberModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {

  private Context context;

  private ImageView backButton;

  /**
   * Package-visible so PhoneTextWatcher can restore its colour after an edit.
   */
  TextView getCodeButton;

  private LinearLayout regionNumberButton;

  private EditText inputField;

  private TextView regionNumberText;

  private ImageView regionIcon;

  private FrameLayout signInWithMailButton;

  private TextView signInWithMailText;

  /**
   * Recovery channels stored in mode. onClick switches only between PHONE and EMAIL, and
   * requestVerificationCode sends nothing for any other value.
   */
  private static final class RecoveryMode {

    public static final int PHONE = 1;

    public static final int EMAIL = 2;

    public static final int OTHER = 3;

    private static final int[] MODES = {PHONE, EMAIL, OTHER};
  }

  private ImageView confirmButton;

  /**
   * Starts as PHONE. The mail toggle flips it between PHONE and EMAIL, and both the click
   * validation and the request read it.
   */
  private int mode = RecoveryMode.PHONE;

  /**
   * Set by setRegion to the chosen region's two-letter country code and saved to UserPrefs after a
   * successful phone request. It stays empty if no region was matched or picked.
   */
  private String countryAlpha2 = "";

  /**
   * Dial code sent with the phone number. It stays empty until setRegion runs, for example when
   * the device country matches no region in the list.
   */
  private String dialCode = "";

  /**
   * Host activity, set by the cast in onAttach. The listeners in this package use it for
   * hideKeyboard and addFragment.
   */
  SignInActivity activity;
  TextView errorText;

  /**
   * Starts false, so pressing get-code before any edit shows the error. PhoneTextWatcher sets it
   * true on every change, and a failed click sets it false again.
   */
  boolean verified = false;

  /**
   * Read by InputEditorActionListener when it builds its log message.
   */
  public static String TAG = ForgotPasswordFragment.class.getSimpleName();


  public static ForgotPasswordFragment newInstance() {
    ForgotPasswordFragment fragment = new ForgotPasswordFragment();
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast requires the host to be a SignInActivity; any other host throws ClassCastException
    // here.
    activity = (SignInActivity) context;
    activity.trackScreen(getClass().getSimpleName());
    this.context = context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
    // The view can be created again while the fragment lives, and EventBus rejects registering the
    // same subscriber twice, hence the check. onDestroy unregisters.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    backButton = (ImageView) view.findViewById(R.id.imageViewBackButton);

    getCodeButton = (TextView) view.findViewById(R.id.textViewGetVerificationCodeButton);

    regionNumberButton = (LinearLayout) view.findViewById(R.id.linearLayoutRegionNumberButton);

    inputField = (EditText) view.findViewById(R.id.editText);

    regionNumberText = (TextView) view.findViewById(R.id.textViewRegionNumber);

    regionIcon = (ImageView) view.findViewById(R.id.imageViewRegionIcon);

    confirmButton = (ImageView) view.findViewById(R.id.imageViewConfirm);

    signInWithMailButton = (FrameLayout) view.findViewById(R.id.btnSignInWithMail);

    signInWithMailText = (TextView) view.findViewById(R.id.textSignInWithMail);

    errorText = (TextView) view.findViewById(R.id.textViewError);

    if (UserPrefs.isLandlord()) {
      view.findViewById(R.id.rootView).setBackground(activity.getResources().getDrawable(R.drawable.background_login_landlord));
    }

    // Check Region Number
    List<RegionNumberModel> modelList = ResourceLoader.loadRegionNumber(activity).getData();
    // Compares the device locale's country with each region's two-letter code. The first match
    // sets the dial code and icon: a device country of "GB" picks the region whose alpha-2 is
    // "GB". If nothing matches, setRegion is not called and dialCode stays empty.
    String data = getResources().getConfiguration().locale.getCountry();
    for (RegionNumberModel region : modelList) {
      if (region.getCountryAlpha2().equals(data)) {
        setRegion(region.getCode(), region.getIcon(), region.getCountryAlpha2());
        break;
      }
    }

    // Landlords get the orange accent and others get red. Grey marks a failed check.
    getCodeButton.setTextColor(UserPrefs.isLandlord() ? getResources().getColor(R.color.orange_f88008) : getResources().getColor(R.color.red_eb3349));
    backButton.setOnClickListener(this);
    getCodeButton.setOnClickListener(this);
    regionNumberButton.setOnClickListener(this);
    signInWithMailText.setOnClickListener(this);
    // Any edit re-arms the verified flag and hides the error. The editor listener only hides the
    // keyboard on done.
    inputField.addTextChangedListener(new PhoneTextWatcher(this));
    inputField.setOnEditorActionListener(new InputEditorActionListener(this));
    return view;
  }

  /**
   * Receives region picks on the main thread. Only items of type 0 are treated as a region: value
   * is the dial code, subtitle the icon's drawable name and hint the two-letter country code.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventUiUpdate(ItemInfo itemInfo) {
    if (itemInfo.type == 0) {
      setRegion(itemInfo.value, itemInfo.subtitle, itemInfo.hint);
    }

  }

  /**
   * Shows the code with a plus sign, so "44" becomes "+44". It then looks up the icon drawable by
   * name and stores the country and dial code that the phone request uses.
   */
  private void setRegion(String code, String name, String extra) {
    regionNumberText.setText("+" + code);
    int drawableId = getResources()
        .getIdentifier(name, "drawable", regionIcon.getContext().getPackageName());
    regionIcon.setImageResource(drawableId);
    countryAlpha2 = extra;
    dialCode = code;
  }


  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.imageViewBackButton: {
        activity.popBackStackOrFinish();
      }
      break;
      case R.id.linearLayoutRegionNumberButton: {
        // Started without requesting a result; within this fragment, a region choice arrives
        // through onEventUiUpdate.
        final Intent intent = new Intent(activity, ChooseRegionNumberActivity.class);
        startActivity(intent);
        activity.applySlideTransition();
      }
      break;
      case R.id.textViewGetVerificationCodeButton: {
        boolean valid = true;
        if (mode == RecoveryMode.PHONE) {
          valid = true;
        } else {
          valid = Patterns.EMAIL_ADDRESS.matcher(inputField.getText().toString()).matches();
        }

        // Both the format check and the verified flag must pass before anything is sent.
        if (valid && verified) {
          // An empty field passes the checks in phone mode but sends nothing. In email mode an
          // empty field already fails the pattern.
          if (!inputField.getText().toString().isEmpty()) {
            requestVerificationCode();
          }

        } else {
          // With verified cleared, further clicks fail until the user edits the field again.
          verified = false;
          getCodeButton.setTextColor(getResources().getColor(R.color.grey_dddddd));
          errorText.setVisibility(View.VISIBLE);

        }

      }
      break;
      case R.id.textSignInWithMail: {
        // Clearing the field fires PhoneTextWatcher, which sets verified true and hides the error.
        inputField.setText("");
        if (mode == RecoveryMode.PHONE) {
          mode = RecoveryMode.EMAIL;
          signInWithMailText.setText(R.string.use_phone_verify);
          inputField.setHint(R.string.input_your_email);
          inputField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
          // The region picker is hidden in email mode because only the phone request uses the dial
          // code. On the way back it is made visible before it fades in, so the animation shows.
          regionNumberButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_out));
          regionNumberButton.setVisibility(View.GONE);
        } else if (mode == RecoveryMode.EMAIL) {
          mode = RecoveryMode.PHONE;
          signInWithMailText.setText(R.string.use_email_verify);
          inputField.setHint(R.string.input_phone_number);
          inputField.setInputType(InputType.TYPE_CLASS_PHONE);
          regionNumberButton.setVisibility(View.VISIBLE);
          regionNumberButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in));
        }
        signInWithMailButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_scale_x));
      }
      break;
      default: {

      }
      break;
    }
  }

  /**
   * Called by the get-code click and by ResendClickListener, which skips the click's validation.
   * It sends the input to the phone or email endpoint according to mode and shows
   * VerificationCodeDialog when the server accepts.
   */
  final void requestVerificationCode() {
    if (mode == RecoveryMode.PHONE) {
      UserApiAdapter.resetPasswordRequestVerificationCode(inputField.getText().toString(), dialCode)
          .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(activity) {
            @Override
            protected final void onSuccess(BaseResponse response) {
              // Phone, country and dial code are saved only after the server accepts the request.
              // The email path saves nothing.
              UserPrefs.setPhone(inputField.getText().toString());
              UserPrefs.setCountryAlpha2(countryAlpha2);
              UserPrefs.setRegion(dialCode);
              final VerificationCodeDialog dialog = VerificationCodeDialog
                  .newInstance();
              // mode is read when the response arrives, not when the request was sent.
              dialog.message = mode == RecoveryMode.PHONE ?
                  activity.getResources().getString(R.string.verification_code_sent_text_phone)
                  :
                  activity.getResources().getString(R.string.verification_code_sent_text_email);
              dialog.firstButtonListener = new SuccessDialogClickListener(ForgotPasswordFragment.this);
              dialog.resendListener = new ResendClickListener(ForgotPasswordFragment.this, dialog);
              // Back presses and outside touches cannot dismiss it. Its listeners move on to the
              // verification fragment or resend the code.
              dialog.setCancelable(false);
              // commitAllowingStateLoss lets the dialog be added even if the response arrives
              // after the activity has saved its state.
              activity.getFragmentManager().beginTransaction()
                  .add(dialog, ResendCodeDialog.class.getSimpleName()).commitAllowingStateLoss();

            }
          }.showProgress());
    } else if (mode == RecoveryMode.EMAIL) {

      // The email request sends only the address, with no dial code and no preference writes.
      UserApiAdapter
          .resetPasswordRequestVerificationEmail(inputField.getText().toString())
          .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(activity) {
            @Override
            protected final void onSuccess(BaseResponse response) {
              final VerificationCodeDialog dialog = VerificationCodeDialog
                  .newInstance();
              dialog.message = mode == RecoveryMode.PHONE ?
                  activity.getResources().getString(R.string.verification_code_sent_text_phone)
                  :
                  activity.getResources().getString(R.string.verification_code_sent_text_email);
              dialog.firstButtonListener = new SuccessDialogClickListener(ForgotPasswordFragment.this);
              dialog.resendListener = new ResendClickListener(ForgotPasswordFragment.this, dialog);
              dialog.setCancelable(false);
              activity.getFragmentManager().beginTransaction()
                  .add(dialog, ResendCodeDialog.class.getSimpleName()).commitAllowingStateLoss();
            }
          }.showProgress());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The message is built but the logger call takes no arguments
    new StringBuilder("TAG: ").append(TAG).append(" onDestroy");
    Logger.logWarn();
    // Pairs with the guarded registration in onCreateView.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

}
