/*
 * Runs the sign-in screen inside SignInActivity. It prefills the phone field and region from
 * UserPrefs and the device locale, switches between phone and email entry, and sends the
 * credentials through UserApiAdapter when the log-in button is tapped. Before any login request it
 * checks that the stored login token is longer than 40 characters; if it is not, initApp clears
 * the session, calls app init and then enters login again. Region choices arrive as ItemInfo
 * events on EventBus, so the fragment stays registered from onCreateView until onDestroy. A
 * successful login stores the returned ids, starts profile work and MQTT, and finishes the host
 * activity.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.Utility.ItemInfo;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.mqtt.MqttConnectionManager;
import com.norrelio.mygohomeclient.Utility.PointUserIdHelper;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.UserProfileHelper;
import com.norrelio.mygohomeclient.activity.ChangePasswordActivity;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.activity.entrance.login.SendSmsClickListener;
import com.norrelio.mygohomeclient.activity.entrance.login.SignUpClickListener;
import com.norrelio.mygohomeclient.activity.entrance.register.ChooseRegionNumberActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.SignUpActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.AppApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.InitResponse;
import com.norrelio.mygohomeclient.api.pojo.response.VerificationCodeResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ResendCodeDialog;
import com.norrelio.mygohomeclient.model.EvenMessage;
import com.norrelio.mygohomeclient.model.RegionNumberModel;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.yuntongxun.util.ChatModels;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Keeps references to views from the inflated layout, and sends every tap through the single
 * onClick switch on view id.
 */
public class SignInFragment extends Fragment implements View.OnClickListener{

    /**
     * Set in onAttach. The cast means only a SignInActivity can host this fragment, and all
     * navigation, keyboard and dialog calls go through it.
     */
    SignInActivity activity;
    private String tag = SignInFragment.class.getSimpleName();

    private TextView forgotPasswordButton;
    private LinearLayout regionNumberButton;
    private TextView regionNumberText;
    private EditText phoneNumberEdit;
    private EditText passwordEdit;
    private TextView logInButton;
    private TextView createAccountButton;
    private ImageView cancelButton;
    private ImageView showPasswordButton;
    private ImageView regionIcon;

    /**
     * Starts true, so the first tap on the eye icon shows the password.
     */
    private boolean passwordHidden = true;
    private FrameLayout signInWithMailButton;
    private TextView switchModeText;
    private Context context;
    private boolean pendingFlag = false;
    /**
     * Keeps the latest login request so onDestroy can cancel it. The app-init call is not kept and
     * is not cancelled.
     */
    private Call<VerificationCodeResponse> loginCall;

    // app init is retried only once on status 418
    int retryCount = 0;

    public SignInFragment(){}

    /**
     * Takes no arguments. All starting state comes from UserPrefs and the locale in onCreateView.
     */
    public static SignInFragment newInstance() {
        SignInFragment signInFragment = new SignInFragment();
        return signInFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SignInActivity) context;
        activity.trackScreen(this.getClass().getSimpleName());
        this.context = context;
    }

    /**
     * Two-letter country code and dialling code of the chosen region. login writes both to
     * UserPrefs. regionCode stays empty until updateRegion runs.
     */
    private String countryCode = "";
    private String regionCode = "";
    /**
     * True means phone entry: the region selector is visible and the field uses phone input. The
     * mail button flips it to false for email entry.
     */
    private boolean emailMode = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_login, container, false);

        // Registration lasts until onDestroy, so a recreated view would register a second time.
        // EventBus throws on a second register, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        forgotPasswordButton = view.findViewById(R.id.textViewForgotPasswordButton);
        regionNumberText = view.findViewById(R.id.textViewRegionNumber);
        logInButton = view.findViewById(R.id.textViewLogInButton);
        regionNumberButton = view.findViewById(R.id.linearLayoutRegionNumberButton);
        createAccountButton = view.findViewById(R.id.textViewCreateAccountButton);
        cancelButton = view.findViewById(R.id.imageViewCancelButton);
        showPasswordButton = view.findViewById(R.id.imageViewShowPassword);
        phoneNumberEdit = view.findViewById(R.id.editTextPhoneNumber);
        passwordEdit = view.findViewById(R.id.editTextPassword);
        regionIcon = view.findViewById(R.id.imageViewRegionIcon);
        signInWithMailButton = view.findViewById(R.id.btnSignInWithMail);
        switchModeText = view.findViewById(R.id.textSignInWithMail);

        if (UserPrefs.isLandlord()){
            view.findViewById(R.id.rootView).setBackground(activity.getResources().getDrawable(R.drawable.background_login_landlord));
        }

        logInButton.setTextColor( UserPrefs.isLandlord() ? getResources().getColor(R.color.orange_f88008) : getResources().getColor(R.color.red_eb3349));
        forgotPasswordButton.setOnClickListener(this);
        regionNumberButton.setOnClickListener(this);
        logInButton.setOnClickListener(this);
        createAccountButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        showPasswordButton.setOnClickListener(this);
        signInWithMailButton.setOnClickListener(this);
        // Done, or a hardware Enter (IME_NULL), only hides the keyboard and consumes the event. It
        // does not start login.
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    activity.hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        // A stored phone fills the field and restores the saved country code. The locale loop
        // below replaces that country code whenever it finds a match.
        if(!UserPrefs.getPhone().isEmpty()) {
            countryCode = UserPrefs.getCountryAlpha2();
            String phone = UserPrefs.getPhone();
            phoneNumberEdit.setText(phone);
        }

        // Takes the first region whose two-letter code equals the locale's country. For example,
        // locale country "GB" selects the GB entry and shows its dialling code. With no match, the
        // region views keep their layout defaults.
        List<RegionNumberModel> regionNumberModels = ResourceLoader.loadRegionNumber(activity).getData();
        String currentCountry = getResources().getConfiguration().locale.getCountry();
        for(RegionNumberModel model : regionNumberModels){
            if (model.getCountryAlpha2().equals(currentCountry)){
                updateRegion(model.getCode(), model.getIcon(), model.getCountryAlpha2());
                break;
            }
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewForgotPasswordButton: {
                activity.addFragment(ForgotPasswordFragment.newInstance());
                break;
            }
            case R.id.linearLayoutRegionNumberButton: {
                Intent i = new Intent(activity, ChooseRegionNumberActivity.class);
                startActivity(i);
                activity.applySlideTransition();
                break;
            }
            case R.id.textViewLogInButton: {
                activity.hideKeyboard();
                // If either field is empty, the tap only hides the keyboard; no message is shown
                // and no request is sent.
                if (TextUtils.isEmpty(passwordEdit.getText().toString()) || TextUtils.isEmpty(phoneNumberEdit.getText().toString())) {
                }
                else{
                    login ();
                }
                break;
            }
            case R.id.textViewCreateAccountButton: {
                Intent i = new Intent(activity, SignUpActivity.class);
                activity.startActivity(i);
                activity.finish();
                break;
            }
            case R.id.imageViewCancelButton: {
                activity.hideKeyboard();
                // When MainActivity is not already running it is started, so closing sign-in
                // leaves a main screen behind. A set landlord flag is cleared in UserPrefs and
                // passed on as the LANDLORD_PERSON extra instead.
                if (!MainActivity.isRunning) {
                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    if (UserPrefs.isLandlord()) {
                        UserPrefs.setLandlord(false);
                        intent.putExtra("LANDLORD_PERSON", true);
                    }
                    activity.startActivity(intent);
                }
                activity.finish();
                break;
            }
            case R.id.imageViewShowPassword: {
                if (passwordHidden) {
                    passwordHidden = false;
                    showPasswordButton.setImageResource(R.drawable.ic_login_eyesopened_white);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                else {
                    passwordHidden = true;
                    showPasswordButton.setImageResource(R.drawable.ic_login_eyesclosed_white);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            }
            case R.id.btnSignInWithMail:{
                // Both fields are cleared because the same EditText switches between phone number
                // and email, and leftover text would otherwise be sent in the other mode.
                phoneNumberEdit.setText("");
                passwordEdit.setText("");
                logInButton.setTextColor(getResources().getColor(R.color.grey_dddddd));
                logInButton.setTextColor( UserPrefs.isLandlord() ? getResources().getColor(R.color.orange_f88008) : getResources().getColor(R.color.red_eb3349));
                if (emailMode){
                    emailMode = false;
                    switchModeText.setText(R.string.sign_in_with_phone);
                    phoneNumberEdit.setHint(R.string.input_your_email);
                    regionNumberButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_out));
                    phoneNumberEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    regionNumberButton.setVisibility(View.GONE);
                }else{
                    emailMode = true;
                    switchModeText.setText(R.string.sign_in_with_email);
                    phoneNumberEdit.setHint(R.string.input_phone_number);
                    regionNumberButton.setVisibility(View.VISIBLE);
                    phoneNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                    regionNumberButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in));
                }
                signInWithMailButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_scale_x));
                break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUiUpdate(ItemInfo itemInfo) {
        // Only type 0 carries a region: value is the dialling code, subtitle the drawable name of
        // the icon, and hint the two-letter country code. Other types are ignored.
        if (itemInfo.type == 0) { // region code
            updateRegion(itemInfo.value, itemInfo.subtitle, itemInfo.hint);
        }
    }

    /**
     * Shows the code with a leading plus, so "44" becomes "+44". It looks up the icon by drawable
     * name at runtime; getIdentifier returns 0 when no drawable has that name. The code and
     * country stored here are what login later writes to UserPrefs.
     */
    private void updateRegion(String regionCode, String itemInfo, String itemHint) {
        regionNumberText.setText("+"+regionCode);

        String icon = itemInfo;
        Context c = regionIcon.getContext();
        int id = getResources().getIdentifier(icon, "drawable", c.getPackageName());
        regionIcon.setImageResource(id);

        countryCode = itemHint;
        this.regionCode = regionCode;
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending login stops its callback from running against a finished
        // activity. Unregistering here rather than in onDestroyView matches the registration check
        // in onCreateView.
        if(loginCall!=null){
            loginCall.cancel();
        }

        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * There are two paths. A stored token of 40 characters or fewer sends control to initApp,
     * which calls login again after a successful init, so init must leave a longer token stored
     * before any credentials are sent. With such a token, emailMode decides the form of the
     * request, and the callback handles both status codes in a successful response and failure
     * codes.
     */
    private void login() {


        new StringBuilder("*** getToken ").append(UserPrefs.getLoginToken());
        Logger.logWarn();
        new StringBuilder("*** getUserID = ").append(UserPrefs.getUserId());
        Logger.logWarn();
        if (UserPrefs.getLoginToken().length() <= 40) {
            initApp();
        }
        else{

            // Country and region are stored in both modes: the booking forms read phone numbers
            // in that country. When emailMode is true, the field holds a phone number. The phone
            // is stored first, and only the password is passed to the call. Otherwise the field
            // text and the password are both sent.
            UserPrefs.setCountryAlpha2(countryCode);
            UserPrefs.setRegion(regionCode);
            if(emailMode){
                UserPrefs.setPhone(phoneNumberEdit.getText().toString());

                loginCall = UserApiAdapter.login(passwordEdit.getText().toString());
            }else{
                loginCall = UserApiAdapter.login(phoneNumberEdit.getText().toString(),
                        passwordEdit.getText().toString());
            }

            loginCall.enqueue(new MyGoLiveClientApiCallback(activity) {
                @Override
                protected void onSuccess(BaseResponse baseResponse) {
                    // The uuid and user id are saved before the status check, so they are kept
                    // even on the 219 path.
                    VerificationCodeResponse response = (VerificationCodeResponse) baseResponse;
                    UserPrefs.setUuid( response.getUuid() );
                    UserPrefs.setUserId( response.getUserID() );

                    // Status 219 in a successful response opens password change with request code
                    // 219 and returns early. No login events are posted and the activity is not
                    // finished.
                    if (response.getStatusCode() == 219) {
                        new StringBuilder("*** onFail getToken").append(UserPrefs.getLoginToken());
                        Logger.logWarn();
                        Intent intent = new Intent();
                        intent.setClass(activity, ChangePasswordActivity.class);
                        intent.putExtra("ERROR_219", 219);
                        activity.startActivityForResult(intent, 219);
                        return;
                    }
                    // Posted and started only after the uuid and user id are stored above. MQTT
                    // connects only when the response lists at least one topic.
                    EventBus.getDefault().post(new EvenMessage(2));
                    PointUserIdHelper.createPointUserId(activity, null);
                    UserProfileHelper.fetchUserProfileSilently(activity);

                    if (response.getTopic() != null && response.getTopic().size() > 0) {
                        MqttConnectionManager.getInstance().connect(activity.getApplicationContext(), response.getTopic());
                    }

                    if(UserPrefs.isLandlord()){
                        // Role creation is asynchronous. activity.finish below runs without
                        // waiting, and LandlordMainActivity is started from the callback later,
                        // through the same activity reference.
                        UserProfileHelper.createOwnerRoles(new UserProfileHelper.RolesCallback() {
                            @Override
                            public void onRolesCreated() {
                                Intent i = new Intent();
                                i.setClass(activity, LandlordMainActivity.class);
                                i.putExtra("LANDLORD_PERSON", true);
                                activity.startActivity(i);
                            }
                        });
                    }


                    // isAdded guards getActivity, which returns null once the fragment is
                    // detached.
                    if(isAdded())
                        getActivity().setResult(Activity.RESULT_OK);


                    EventBus.getDefault().post(new ChatModels.Marker());
                    activity.finish();
                }

                @Override
                protected void onFail(Call call, double code, String reason) {
                    Logger.logWarn();
                    // 218 shows a dialog that cannot be cancelled and offers to send an SMS.
                    // commitAllowingStateLoss lets the dialog be added even after the activity
                    // state has been saved.
                    if (code == 218) {
                        ResendCodeDialog dialog = ResendCodeDialog.newInstance();
                        dialog.confirmListener = new SendSmsClickListener(SignInFragment.this.activity);
                        // The dialog's second button, "change mobile number", runs resendListener.
                        dialog.resendListener = new SignUpClickListener(SignInFragment.this.activity);
                        dialog.setCancelable(false);
                        activity.getFragmentManager().beginTransaction().add(dialog, ResendCodeDialog.class.getSimpleName()).commitAllowingStateLoss();
                    }
                    else if(code == 418 && retryCount==0){
                        // On the first 418 the session is re-initialised, and initApp's success
                        // calls login again with the same field values. retryCount then stays at
                        // 1.
                        retryCount++;
                        initApp();
                    }
                    else if (code == 401.1) {
                        // Shows a fixed error text under the error title.
                        hintDialog(activity.getString(R.string.error), "用戶不存在，請重試", R.color.red_2f0c0e, null, false);
                    }
                    else if (code == 401.8) {
                        // 401.8 gets a sign-in-failed alert asking the user to check account and
                        // password, instead of the default failure message.
                        SignInFragment.this.activity.showAlertWithButton(SignInFragment.this.getString(R.string.signin_failed), SignInFragment.this.getString(R.string.check_account_password), "", null, false);
                    } else {
                        super.onFail(call, code, reason);
                    }
                }
            }.showProgress());
        }



    }

    /**
     * Clears the stored token and uuid, and sets the user id to -1, before requesting a new init,
     * so a failed init leaves no old session behind. On success it connects MQTT with the returned
     * topics and calls login, which checks the token length again. On failure only the server
     * error dialog appears and login is not retried.
     */
    void initApp() {
        UserPrefs.setLoginToken("");
        UserPrefs.setUuid("");
        UserPrefs.setUserId(-1);
        Call<InitResponse> call = AppApiAdapter.appInit();
        call.enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                InitResponse response = (InitResponse) baseResponse;
                // restoreSession runs only when the returned token is longer than 40 characters
                // and a uuid is stored at that moment.
                if (response.getToken().length() > 40 && UserPrefs.getUuid().length() != 0) {
                    BaseApplication.getInstance().restoreSession();
                }
                MqttConnectionManager.getInstance().connect(activity.getApplicationContext(), response.getTopic());
                login();
            }
            @Override
            protected void onFail(Call call, double statusCode, String message) {
                SignInFragment.this.activity.showServerErrorDefault();
            }
        }.showProgress());
    }


}
