/*
 * Shows the account screen for either tenant or landlord mode, picks which rows are visible from
 * the stored mode flag, and routes each row tap to a screen or action. onViewCreated binds the
 * views, registers this fragment on the default EventBus and, when a valid token exists, fills the
 * header through loadProfile. onResume refreshes the landlord's certification label and
 * bank-account state each time the fragment comes back. onClick is the one handler for every wired
 * row, and most of its entries check for a valid token before opening anything. The shared state
 * is the host BaseActivity captured in onAttach, the view fields bound in onViewCreated and the
 * profile kept by loadProfile; a profile event with code 2 reloads the header.
 */
package com.norrelio.mygohomeclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.PointUserIdHelper;
import com.norrelio.mygohomeclient.Utility.UserProfileHelper;
import com.norrelio.mygohomeclient.Utility.mqtt.MqttConnectionManager;
import com.norrelio.mygohomeclient.activity.AddProfileActivity;
import com.norrelio.mygohomeclient.activity.ChangePasswordActivity;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.activity.PolicyActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.AppointmentScheduleActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.TenantContractListActivity;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.activity.referrer.MyReferrerQRCodeActivity;
import com.norrelio.mygohomeclient.activity.referrer.MyReferrerQRCodeScannerActivity;
import com.norrelio.mygohomeclient.activity.referrer.RecommendedRewardActivity;
import com.norrelio.mygohomeclient.activity.wallet.WalletActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.AppApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.CreateUserIdResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BankResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.InitResponse;
import com.norrelio.mygohomeclient.api.pojo.response.RealNameDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.base.SignInAndFinishListener;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.NotificationDialog;
import com.norrelio.mygohomeclient.fragment.collection.CollectionMainFragment;
import com.norrelio.mygohomeclient.model.EvenMessage;
import com.norrelio.mygohomelandlord.activity.AccountListActivity;
import com.norrelio.mygohomelandlord.activity.BlockListActivity;
import com.norrelio.mygohomelandlord.activity.ChooseRoleActivity;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.activity.RealNameCertificationActivity;
import com.norrelio.mygohomelandlord.activity.longRent.AppointmentScheduleLandlordActivity;
import com.norrelio.mygohomelandlord.activity.longRent.PotentialPropertyActivity;
import com.norrelio.mygohomelandlord.activity.profileContract.ContractDocumentActivity;
import com.norrelio.mygohomelandlord.activity.signingcontract.LongRentSigningLearnActivity;
import com.yuntongxun.SdkManager;
import com.yuntongxun.activity.ChatActivity;
import com.yuntongxun.util.ChatModels;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Acts as its own click listener, so every row given setOnClickListener(this) is dispatched by its
 * view id in onClick.
 */
public final class ProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Header photo and name; loadProfile fills them and the tenant logout path resets them to the
     * sign-in prompt and default photo.
     */
    CircleImageView profileImage;
    TextView nameText;
    /**
     * Host activity cast in onAttach; every navigation, dialog and loading indicator goes through
     * it, so it is only usable after attach.
     */
    BaseActivity activity;
    private LinearLayout editProfileLayout;
    LinearLayout logoutLayout;
    private RelativeLayout providerPolicyLayout;
    private LinearLayout realNameLayout;
    private RelativeLayout walletLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout customerServiceLayout;
    private LinearLayout myFriendLayout;
    private LinearLayout roleLayout;
    /**
     * Landlord bank-account row; each onResume removes its click listener, and only the bank
     * request's answer restores it.
     */
    LinearLayout accountLayout;
    /**
     * Most recent profile shown in the header, taken either fresh from UserProfileHelper or from
     * the copy cached on BaseActivity.
     */
    private UserProfileResponse profileResponse;
    private FrameLayout titleFrame;
    /**
     * Holds the landlord's real-name certification status text, set from the real-name request in
     * onResume.
     */
    TextView certificationText;
    /**
     * Bank accounts from the last successful non-empty bank response; an empty or failed response
     * leaves the previous value in place.
     */
    List<BankResponse.Result> bankList;
    /**
     * Shown when the landlord has no bank account on record or the request fails, hidden when at
     * least one exists.
     */
    TextView accountText;

    /**
     * Creates the fragment with no arguments bundle; all state is read from UserPrefs and the
     * server after attach.
     */
    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override public final void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a BaseActivity; any other context makes this cast throw
        // ClassCastException before the view exists.
        activity = (BaseActivity) context;
        // Reports the screen under the class's simple name, "ProfileFragment".
        activity.trackScreen(ProfileFragment.class.getSimpleName());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater,
                                   ViewGroup viewGroup,
                                   Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_profile, viewGroup, false);
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paired with unregister in onDestroyView; EventBus throws if an already registered
        // subscriber registers again, so each view creation must be matched by one view
        // destruction.
        EventBus.getDefault().register(this);

        // These rows are wired in both modes; rows held in fields get this listener at the end of
        // the method instead.
        view.findViewById(R.id.imageViewScanner).setOnClickListener(this);
        view.findViewById(R.id.imageViewBack).setOnClickListener(this);

        view.findViewById(R.id.relativeLayoutChangeMode).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutMyFavorites).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutMyRate).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutMyRateTenant).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutcurrency).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutPushSetting).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutContractDocument).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutPolicy).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutChangePassword).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutLogout).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutMyFriendBtn).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutLookHouse).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutSigning).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutPotentialProperty).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutBlockList).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutSharingRewardsBtn).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutAppointmentSchedule).setOnClickListener(this);
        view.findViewById(R.id.relativeLayoutQuickContract).setOnClickListener(this);

        // The wallet and test rows are hidden here in both modes, though the wallet row still gets
        // a click listener below.
        walletLayout = view.findViewById(R.id.relativeLayoutWallet);
        RelativeLayout testLayout = view.findViewById(R.id.relativeLayoutTest);
        walletLayout.setVisibility(View.GONE);
        testLayout.setVisibility(View.GONE);
        TextView walletTestText = view.findViewById(R.id.textViewWalletTest);

        profileImage = view.findViewById(R.id.circleImageView);
        nameText = view.findViewById(R.id.textViewProfileName);
        editProfileLayout = view.findViewById(R.id.linearLayoutEditProfile);
        myFriendLayout = view.findViewById(R.id.linearLayoutMyFriendBtn);

        logoutLayout = view.findViewById(R.id.linearLayoutLogout);
        FrameLayout backgroundLayout = view.findViewById(R.id.frameLayoutBackground);
        TextView changeModeText = view.findViewById(R.id.textViewChangeMode);
        realNameLayout = view.findViewById(R.id.linearLayoutRealName);
        accountLayout = view.findViewById(R.id.linearLayoutAccount);
        roleLayout = view.findViewById(R.id.linearLayoutRole);
        accountText = view.findViewById(R.id.textViewAccount);
        certificationText = view.findViewById(R.id.textViewCertification);
        customerServiceLayout = view.findViewById(R.id.relativeLayoutCustomerService);
        feedbackLayout = view.findViewById(R.id.relativeLayoutFeedback);
        providerPolicyLayout = view.findViewById(R.id.relativeLayoutProviderPolicy);
        titleFrame = view.findViewById(R.id.framelayoutTitle);

        // Landlord mode uses the provider header gradient, offers switching back to tenant mode,
        // and shows the management, real-name, role, account and provider-policy rows while hiding
        // favorites; tenant mode hides the landlord-only rows.
        if ((UserPrefs.isLandlord())) {
            backgroundLayout.setBackground(activity.getResources().getDrawable(R.drawable.background_gradient_provider));
            changeModeText.setText(getString(R.string.text_change_mode_client));
            view.findViewById(R.id.linearLayoutManagerHouse).setVisibility(View.VISIBLE);
            realNameLayout.setVisibility(View.VISIBLE);
            roleLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);
            providerPolicyLayout.setVisibility(View.VISIBLE);
            view.findViewById(R.id.linearLayoutMyFavoritesBtn).setVisibility(View.GONE);
            walletTestText.setTextColor(getResources().getColor(R.color.orange_f88008));
            view.findViewById(R.id.linearLayout).setVisibility(View.GONE);
        } else {
            realNameLayout.setVisibility(View.GONE);
            roleLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            view.findViewById(R.id.linearLayoutRent).setVisibility(View.GONE);
            view.findViewById(R.id.linearLayoutManagerHouse).setVisibility(View.GONE);
            walletTestText.setTextColor(getResources().getColor(R.color.red_ed3c48));
            view.findViewById(R.id.linearLayoutRent).setVisibility(View.GONE);

        }

        // Only a signed-in user gets a profile fetch and a point user id request, whose null
        // callback means the result is not acted on here; signed-out users see no logout row.
        if (BaseActivity.hasValidToken()) {
            loadProfile();
            PointUserIdHelper.createPointUserId(activity, null);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }

        TextView versionText = view.findViewById(R.id.textViewVersion);
        // The label joins the localized prefix with a fixed build string rather than reading the
        // package version.
        versionText.setText(getString(R.string.version) + " 2.7.4.191212");

        // Field-held rows are wired last; accountLayout is left out because onResume controls its
        // listener.
        realNameLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        providerPolicyLayout.setOnClickListener(this);
        editProfileLayout.setOnClickListener(this);
        titleFrame.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        roleLayout.setOnClickListener(this);

    }

    /**
     * Extras shared by both mode-switch intents: LANDLORD_PERSON is true whichever direction the
     * switch goes, and FROM_NEW_LAUNCHER is false.
     */
    private static Intent createBaseIntent() {
        Intent intent = new Intent();
        intent.putExtra("FROM_NEW_LAUNCHER", false);
        intent.putExtra("LANDLORD_PERSON", true);
        return intent;
    }

    @Override public final void onResume() {
        super.onResume();
        // re-enabled once the bank list request has finished
        accountLayout.setOnClickListener(null);
        // Only a signed-in landlord triggers the two requests; in every other case the account row
        // keeps no listener after this point.
        if (BaseActivity.hasValidToken() && UserPrefs.isLandlord()) {
            // Real status 6, 7 and 5 each select a different label resource, and any other status
            // leaves the previous text as it was; a missing result or real info clears the label.
            UserApiAdapter.getRealNameData().enqueue(new MyGoLiveClientApiCallback(activity) {
                @Override protected void onSuccess(BaseResponse response) {
                    RealNameDataResponse realNameDataResponse = (RealNameDataResponse) response;
                    if (realNameDataResponse.getResult() != null && realNameDataResponse
                            .getResult()
                            .getRealInfo() != null) {
                        if (realNameDataResponse.getResult().getRealInfo().getRealStatus() == 6) {
                            certificationText.setText(R.string.uncertified_completion);
                        }
                        else if (realNameDataResponse.getResult().getRealInfo().getRealStatus()
                                == 7) {
                            certificationText.setText(R.string.certificated);
                        }
                        else if (realNameDataResponse.getResult().getRealInfo().getRealStatus()
                                == 5) {
                            certificationText.setText(R.string.certificated_fail);
                        }
                    }
                    else {
                        certificationText.setText("");
                    }
                }
            });
            // Both success branches and onFail restore the account row's listener, so the row
            // becomes clickable once the bank request answers, whatever the outcome. For example,
            // a result list of size 2 is stored and hides accountText, while size 0 or null shows
            // it.
            UserApiAdapter.getBank().enqueue(new MyGoLiveClientApiCallback(activity) {

                @Override protected void onSuccess(BaseResponse response) {
                    BankResponse bankResponse = (BankResponse) response;
                    if (bankResponse.getResult() != null && bankResponse.getResult().size() > 0) {
                        bankList = bankResponse.getResult();
                        accountText.setVisibility(View.GONE);
                    }
                    else {
                        accountText.setVisibility(View.VISIBLE);
                    }
                    accountLayout.setOnClickListener(ProfileFragment.this);
                }

                // A failed request is treated like having no account: the hint is shown and the
                // row becomes clickable again.
                @Override protected void onFail(Call call, double errorCode, String message) {
                    accountText.setVisibility(View.VISIBLE);
                    accountLayout.setOnClickListener(ProfileFragment.this);
                }
            });
        }
    }

    @Override public final void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onViewCreated, so events stop reaching a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches by view id; cases with an empty body accept the tap and do nothing, and unknown
     * ids fall through to default.
     */
    @Override public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.circleImageView:
                launchSignIn();
                break;

            // Flips the stored mode before starting the other main activity, so the new activity
            // sees the updated flag, then finishes the current host; signed-out users only get the
            // alert.
            case R.id.relativeLayoutChangeMode:
                if (BaseActivity.hasValidToken()) {
                    if (UserPrefs.isLandlord()) {
                        final Intent intent = createBaseIntent();
                        intent.setClass(activity, MainActivity.class);
                        UserPrefs.setLandlord(false);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        final Intent intent = createBaseIntent();
                        intent.setClass(activity, LandlordMainActivity.class);
                        UserPrefs.setLandlord(true);
                        activity.startActivity(intent);
                        activity.finish();

                    }
                } else {
                    activity.showAlert(activity.getString(R.string.login_not_yet), activity.getString(R.string.login_not_yet_please_login_and_retry), R.color.red_2f0c0e, new SignInAndFinishListener(activity), true);

                }
                break;
            case R.id.relativeLayoutPushSetting:
                break;
            case R.id.relativeLayoutCustomerService:
                if (BaseActivity.hasValidToken()) {

                    // Chat is refused while the messaging SDK reports a login on another device;
                    // return leaves onClick at once because nothing follows the switch.
                    if (SdkManager.isLoggedInOnOtherDevice()) {
                        activity.showAlertWithButton(getString(R.string.error), getString(R.string.send_message_only_on_one_device),
                                getString(R.string.confirm), null, true);
                        return;
                    }
                    // The identity is "customerservice." plus the current mode, e.g.
                    // "customerservice.landlord" in landlord mode or "customerservice.tenant"
                    // otherwise; the session id comes from the stored customer-service id.
                    String strIdentity = UserPrefs.isLandlord() ? "landlord" : "tenant";
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("sessionId", UserPrefs.getImCustomServiceId());
                    intent.putExtra("nickname", getString(R.string.customer_service));
                    intent.putExtra("identity", "customerservice." + strIdentity);
                    activity.startActivity(intent);

                } else {
                    activity.showLoginNotYet();
                }
                break;

            case R.id.relativeLayoutMyFavorites:
                if (BaseActivity.hasValidToken()) {
                    // Favorites opens as a fragment inside the host rather than as a new activity,
                    // and the host's result code is set to 2.
                    activity.addFragment(new CollectionMainFragment());
                    activity.setResultCode(2);

                } else {
                    activity.showLoginNotYet();
                }
                break;
            case R.id.relativeLayoutFeedback:
                break;

            case R.id.relativeLayoutMyFriendBtn:
                if (BaseActivity.hasValidToken()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, MyReferrerQRCodeActivity.class);
                    activity.startActivity(intent);
                } else {
                    activity.showLoginNotYetWithSignIn();
                }

                break;

            case R.id.relativeLayoutPolicy:
                Intent intent1 = new Intent();
                intent1.setClass(activity, PolicyActivity.class);
                activity.startActivity(intent1);
                break;

            // Opens the same PolicyActivity as the general policy row; the PROVIDER_POLICY extra
            // set to true is the only difference.
            case R.id.relativeLayoutProviderPolicy:
                Intent intent2 = new Intent();
                intent2.putExtra("PROVIDER_POLICY", true);
                intent2.setClass(activity, PolicyActivity.class);
                activity.startActivity(intent2);
                break;

            case R.id.relativeLayoutChangePassword:
                activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
                break;

            case R.id.linearLayoutEditProfile:
                if (!BaseActivity.hasValidToken()) {
                    activity.showLoginNotYetWithSignIn();
                }
                else {
                    Intent intent = new Intent();
                    // AddProfileActivity is started with the PROFILE_EDIT flag set, and only for a
                    // signed-in user.
                    intent.putExtra("PROFILE_EDIT", true);
                    intent.setClass(activity, AddProfileActivity.class);
                    activity.startActivity(intent);
                }
                break;

            case R.id.relativeLayoutcurrency:
                break;

            // Logout needs a token, and without one the tap does nothing; the dialog runs the
            // sign-out sequence only from its confirm button, and cancel just closes it.
            case R.id.relativeLayoutLogout:
                if (BaseActivity.hasValidToken()) {
                    String title = getString(R.string.log_out);
                    String message = getString(R.string.will_be_logout);
                    String confirm = getString(R.string.log_out);
                    String cancel = getString(R.string.cancel);
                    NotificationDialog notificationDialog = NotificationDialog.newInstance();
                    notificationDialog.setTitle(title);
                    notificationDialog.setMessage(message);
                    notificationDialog.setConfirmButton(confirm, new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            // Local sign-out and the chat marker event happen before the app-init
                            // request, so they take effect even if that request fails.
                            BaseApplication.getInstance().logout();
                            EventBus.getDefault().post(new ChatModels.Marker());
                            // The init request runs with a progress indicator; its response
                            // supplies the topic used to reconnect MQTT after the mode-dependent
                            // reset.
                            AppApiAdapter.appInit().enqueue(new MyGoLiveClientApiCallback(activity) {

                                @Override
                                protected void onSuccess(BaseResponse response) {
                                    InitResponse initResponse = (InitResponse) response;

                                    // A landlord is switched back to tenant mode and the host is
                                    // replaced by MainActivity; a tenant stays on this screen with
                                    // the header reset and the logout row hidden.
                                    if (UserPrefs.isLandlord()) {
                                        UserPrefs.setLandlord(false);
                                        Intent intentPresent = new Intent(activity, MainActivity.class);
                                        intentPresent.putExtra("LANDLORD_PERSON", true);
                                        startActivity(intentPresent);
                                        activity.finish();
                                    } else {
                                        logoutLayout.setVisibility(View.GONE);
                                        nameText.setText(R.string.text_sign_in_up);
                                        profileImage.setImageResource(R.drawable.ic_photosticker);
                                    }
                                    // Runs after either branch and uses the application context,
                                    // so the connection is not tied to an activity that may just
                                    // have finished.
                                    MqttConnectionManager.getInstance().connect(activity.getApplicationContext(), initResponse.getTopic());

                                }
                            }.showProgress());
                        }

                    }).cancelable = true;
                    notificationDialog.setCancelButton(cancel, null).cancelable = true;
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, where commit would throw IllegalStateException.
                    activity.getFragmentManager().beginTransaction().add(notificationDialog, NotificationDialog.class.getSimpleName()).commitAllowingStateLoss();
                }
                break;

            case R.id.imageViewScanner:
                // Scanner, wallet, sharing-rewards and quick-contract taps all follow the same
                // token check before opening their screen.
                if (!BaseActivity.hasValidToken()) {
                    activity.showLoginNotYetWithSignIn();
                } else {
                    startActivity(new Intent(activity, MyReferrerQRCodeScannerActivity.class));
                }
                break;

            case R.id.relativeLayoutAppointmentSchedule:
                if (!BaseActivity.hasValidToken()) {
                    activity.showLoginNotYet();
                } else {
                    startActivity(new Intent(activity, AppointmentScheduleActivity.class));
                }
                break;

            case R.id.relativeLayoutLookHouse:
                // Landlords open their own schedule without a token check; tenants need a valid
                // token for theirs.
                if (UserPrefs.isLandlord()) {
                    startActivity(new Intent(activity, AppointmentScheduleLandlordActivity.class));
                } else {

                    if (!BaseActivity.hasValidToken()) {
                        activity.showLoginNotYetWithSignIn();
                    } else {
                        startActivity(new Intent(activity, AppointmentScheduleActivity.class));
                    }

                }
                break;

            // Real-name certification opens with canSkip false and, like the account, contract,
            // role, block-list and property rows, is not gated by a token check here.
            case R.id.linearLayoutRealName:
                Intent intent = new Intent();
                intent.putExtra("canSkip", false);
                intent.setClass(activity, RealNameCertificationActivity.class);
                activity.startActivity(intent);
                break;

            case R.id.linearLayoutAccount:
                Intent intent3 = new Intent();
                intent3.setClass(activity, AccountListActivity.class);
                activity.startActivity(intent3);
                break;

            case R.id.relativeLayoutContractDocument: {
                Intent intent6 = new Intent();
                intent6.setClass(activity, ContractDocumentActivity.class);
                activity.startActivity(intent6);
            }
            break;

            case R.id.relativeLayoutWallet:

                if (!BaseActivity.hasValidToken()) {
                    activity.showLoginNotYetWithSignIn();
                } else {
                    // openWallet first makes sure a point user id exists, and only then can the
                    // wallet screen open.
                    openWallet();
                }

                break;

            case R.id.relativeLayoutPotentialProperty:
                startActivity(new Intent(activity, PotentialPropertyActivity.class));
                break;

            case R.id.relativeLayoutSigning:
                startActivity(new Intent(activity, LongRentSigningLearnActivity.class));
                break;

            case R.id.framelayoutTitle:
                // Tapping the title does something only for signed-out users, sending them to
                // sign-in.
                if (!BaseActivity.hasValidToken()) {
                    launchSignIn();
                }
                break;

            case R.id.relativeLayoutMyRate:
                break;

            case R.id.relativeLayoutMyRateTenant:
                break;
            case R.id.linearLayoutRole:
                Intent intent5 = new Intent();
                intent5.setClass(activity, ChooseRoleActivity.class);
                activity.startActivity(intent5);
                break;

            case R.id.relativeLayoutBlockList:
                startActivity(new Intent(activity, BlockListActivity.class));
                break;

            case R.id.relativeLayoutSharingRewardsBtn:
                if (!BaseActivity.hasValidToken()) {
                    activity.showLoginNotYetWithSignIn();
                } else {
                    Intent intent4 = new Intent();
                    intent4.setClass(activity, RecommendedRewardActivity.class);
                    activity.startActivity(intent4);
                }
                break;

            case R.id.relativeLayoutQuickContract:
                if (!BaseActivity.hasValidToken()) {
                    activity.showLoginNotYet();
                } else {
                    startActivity(new Intent(activity, TenantContractListActivity.class));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts sign-in on top of the host activity without finishing it.
     */
    private void launchSignIn() {
        Intent intent = new Intent(activity, SignInActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Only message code 2 is handled: it reloads the profile and shows the logout row again, and
     * other codes are ignored. With EventBus's default posting thread mode this runs on the
     * poster's thread, so these view updates rely on the event being posted from the main thread.
     */
    @Subscribe public final void onEventUpdateProfileImage(EvenMessage evenMessage) {
        if (evenMessage.getMsg() == 2) {
            loadProfile();
            logoutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows loading, then asks UserProfileHelper for the profile; the retry path calls this method
     * again, which shows the loading indicator anew.
     */
    private void loadProfile() {
        activity.showLoading();
        UserProfileHelper.fetchUserProfile(activity, new UserProfileHelper.UserProfileCallback() {
            @Override public void onProfileLoaded(UserProfileResponse profileResponse) {
                // A fresh profile is kept both here and in BaseActivity's shared copy, and the
                // null branch below falls back to that copy.
                if (profileResponse != null) {
                    ProfileFragment.this.profileResponse = profileResponse;

                    BaseActivity.setUserProfile(profileResponse);
                    // The friend row becomes visible only when the profile has a QR code, and
                    // nothing here hides it again.
                    if (profileResponse.getResults().getQrcode() != null) {
                        myFriendLayout.setVisibility(View.VISIBLE);
                    }
                    // Header name rule: first and last name joined by a space if either is
                    // non-empty, else a non-empty alias, else the mobile number. E.g. first "Lee"
                    // and last "" give "Lee " with a trailing space, while both empty with a null
                    // alias give the phone number.
                    String completeName = ProfileFragment.this.profileResponse.getResults().getUser().getFirstname() + " "
                            + ProfileFragment.this.profileResponse.getResults().getUser().getLastname();
                    if (ProfileFragment.this.profileResponse.getResults().getUser().getFirstname().length() > 0
                            || ProfileFragment.this.profileResponse.getResults().getUser().getLastname().length() > 0) {
                        nameText.setText(completeName);
                    } else if (ProfileFragment.this.profileResponse.getResults().getUser().getAlias() != null
                            && ProfileFragment.this.profileResponse.getResults().getUser().getAlias().length() > 0) {
                            nameText.setText(ProfileFragment.this.profileResponse.getResults().getUser().getAlias());
                    } else {
                            nameText.setText(ProfileFragment.this.profileResponse.getResults().getUser().getPhoneMobile());
                    }
                    // Only the first image URL is loaded as the photo; a null or empty list leaves
                    // the current image.
                    if (ProfileFragment.this.profileResponse.getResults().getImageUrl() != null) {
                        if (ProfileFragment.this.profileResponse.getResults().getImageUrl().size() > 0) {
                                ImageLoader2.loadPhotoSticker(getActivity(), profileImage, ProfileFragment.this.profileResponse.getResults().getImageUrl().get(0));
                        }
                    }
                }
                else {
                    // When the fetch yields null, the cached shared profile fills the header by
                    // the same name and photo rules but does not touch the friend row.
                    if (BaseActivity.getUserProfile() != null) {
                            ProfileFragment.this.profileResponse = BaseActivity.getUserProfile();

                        String completeName = ProfileFragment.this.profileResponse.getResults().getUser().getFirstname() + " "
                                + ProfileFragment.this.profileResponse.getResults().getUser().getLastname();
                        if (ProfileFragment.this.profileResponse.getResults().getUser().getFirstname().length() > 0
                                || ProfileFragment.this.profileResponse.getResults().getUser().getLastname().length() > 0) {
                            nameText.setText(completeName);
                        } else {
                            if (ProfileFragment.this.profileResponse.getResults().getUser().getAlias() != null && ProfileFragment.this.profileResponse.getResults().getUser().getAlias().length() > 0) {
                                    nameText.setText(ProfileFragment.this.profileResponse.getResults().getUser().getAlias());
                            } else {
                                    nameText.setText(ProfileFragment.this.profileResponse.getResults().getUser().getPhoneMobile());
                            }
                        }
                        if (ProfileFragment.this.profileResponse.getResults().getImageUrl() != null) {
                            if (ProfileFragment.this.profileResponse.getResults().getImageUrl().size() > 0) {
                                    ImageLoader2.loadPhotoSticker(getActivity(), profileImage, ProfileFragment.this.profileResponse.getResults().getImageUrl().get(0));
                            }
                        }
                    } else {
                        // With neither a fresh nor a cached profile, a server-error view is shown
                        // whose retry runs loadProfile again.
                        activity.showServerError(new View.OnClickListener() {
                            @Override public void onClick(View view) {
                                loadProfile();
                            }
                        });
                    }
                }
                // Runs after every branch, including the error one, so each outcome ends with
                // loading dismissed.
                activity.dismissLoading();
            }
        });
    }
    /**
     * Shows loading, then requests the point user id; the callback dismisses loading before
     * branching, so both the wallet screen and the error view appear without the indicator.
     */
    private void openWallet() {
        activity.showLoading();
        PointUserIdHelper.createPointUserId(activity, new PointUserIdHelper.UserIdCallback() {
            @Override
            public void onUserIdCreated(CreateUserIdResponse createUserIdResponse) {
                activity.dismissLoading();

                if (createUserIdResponse != null) {
                    // The response is stored on BaseActivity before WalletActivity starts, so it
                    // is already in place when the wallet screen opens.
                    BaseActivity.setCreateUserIdResponse(createUserIdResponse);
                    new StringBuilder("***getAddress ")
                            .append(BaseActivity.getCreateUserIdResponse().getResult().getAddress());
                    Logger.logWarn();

                    Intent intent = new Intent(activity, WalletActivity.class);
                    activity.startActivity(intent);
                } else {
                    // A null response shows a server error whose retry runs openWallet from the
                    // start, including a new loading indicator.
                    activity.showServerError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openWallet();
                        }
                    });
                }
            }
        });
    }
    /**
     * Only forwards to the base implementation; this fragment does nothing with activity results
     * itself.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
