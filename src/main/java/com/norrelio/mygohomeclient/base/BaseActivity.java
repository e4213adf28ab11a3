/*
 * Base class for the app's activities. It keeps process-wide session data in static fields. In
 * onCreate it applies the saved language, starts analytics and hands pendingCallback to the
 * network manager. It then offers helpers for loading and alert dialogs, fragment navigation
 * inside frameLayoutContent, collapse and slide animations, coach-mark overlays and launching the
 * payment page. startActivity(Intent), startActivityForResult(Intent, int) and finish are
 * overridden to add slide transitions. Startup runs as a chain: fetchPushToken leads to
 * TokenListener, then InitCallback, then DelayedMainLauncher, and each step holds this activity.
 */
package com.norrelio.mygohomeclient.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.Utility.DensityUtils;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.CreateUserIdResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.RentTypeNames;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.DisfavoritesDialog;
import com.norrelio.mygohomeclient.dialog.LoadingDialog;
import com.norrelio.mygohomeclient.dialog.NotificationDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.network.NetworkManager;
import com.norrelio.mygohomeclient.network.NetworkManager.ConnectionListener;
import com.norrelio.mygohomelandlord.demo.ViewLocationUtils;
import com.norrelio.mygohomelandlord.view.SkipOverlayView;
import com.priberio.api.PaypageMainactivity;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so one profile is shared by every activity in the process. It stays null until some
     * caller passes a response to setUserProfile.
     */
    public static UserProfileResponse userProfile;

    /**
     * Shared across activities like userProfile. It is null until setCreateUserIdResponse is
     * called.
     */
    protected static CreateUserIdResponse createUserIdResponse;

    /**
     * Non-null only between showLoading and dismissLoading. showLoading reads it as the guard
     * against stacking a second loading dialog.
     */
    private LoadingDialog loadingDialog = null;
    private DisfavoritesDialog alertDialog = null;

    protected KickOffReceiver kickOffReceiver;

    public Tracker tracker;

    /**
     * Set to this in onCreate. hideKeyboard, showAlert, fetchPushToken and the startup helpers
     * (TokenListener, DelayedMainLauncher) read it, so they need onCreate to have run first.
     */
    BaseActivity activity;

    /**
     * True only when a login token is stored and has at most 40 characters. A 40-character token
     * passes and a 41-character one fails. InitCallback uses the same 40-character boundary to
     * tell the two kinds of session apart.
     */
    public static boolean hasValidToken() {
        return UserPrefs.getLoginToken() != null && UserPrefs.getLoginToken().length() <= 40;
    }

    public static UserProfileResponse getUserProfile() {
        return userProfile;
    }

    public static void setUserProfile(UserProfileResponse userProfile) {
        BaseActivity.userProfile = userProfile;
    }

    public static CreateUserIdResponse getCreateUserIdResponse() {
        return createUserIdResponse;
    }

    public static void setCreateUserIdResponse(CreateUserIdResponse useridResponse) {
        createUserIdResponse = useridResponse;
    }

    /**
     * Must be called before setContentView, because Android rejects requestWindowFeature once
     * content has been added.
     */
    public final void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the instance for the helper classes, which reach it through this field rather
        // than holding their own context.
        activity = this;

        // The tracker comes from the application, so every activity sends hits through the same
        // instance.
        tracker = BaseApplication.getInstance().getTracker();
        tracker.enableAutoActivityTracking(true);

        // When no language has been saved, the default "zh-tw" is used, so a fresh install starts
        // in Traditional Chinese.
        String langCode = UserPrefs.prefs.getString("USER_LANG_CODE", "zh-tw");
        if (langCode != null) {
            Configuration conf = null;
            DisplayMetrics dm = null;
            Resources res = getResources();
            conf = res.getConfiguration();
            dm = res.getDisplayMetrics();

            // Only "zh-tw" and "en" change the locale. Any other saved code leaves conf as the
            // system gave it, but it is still applied below.
            switch (langCode) {
                case "zh-tw":
                    // setLocale exists from API 17 onward; older devices get the public locale
                    // field set instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        conf.setLocale(Locale.TRADITIONAL_CHINESE);
                    } else
                        conf.locale = Locale.TRADITIONAL_CHINESE;
                    UserPrefs.setLangCode("zh-tw");
                    break;
                case "en":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        conf.setLocale(Locale.ENGLISH);
                    } else
                        conf.locale = Locale.ENGLISH;
                    UserPrefs.setLangCode("en");
                    break;
            }
            // Both the activity's resources and the application's resources are updated. This way
            // strings loaded through the application context follow the same language as the
            // screen.
            res.updateConfiguration(conf, dm);
            Resources cRes = getApplicationContext().getResources();
            DisplayMetrics cDm = getResources().getDisplayMetrics();
            cRes.updateConfiguration(conf, cDm);
        }
        // 默认客服账号
        UserPrefs.prefs.edit().putString("USER_IM_CUSTOM_SERVICE_ID", "YOUR_CUSTOM_SERVICE_ID").apply();

        // pendingCallback is passed as it stands at this point. A subclass must assign it before
        // calling super.onCreate, or the manager receives null.
        NetworkManager.INSTANCE.initialize(this, pendingCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly, without going through onBackPressed or the
        // fragment back stack. The overridden finish still plays the slide-out animation.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The dialog is looked up by the same tag showLoading used, so it can be dismissed even after
     * this field was lost, for example when the activity is recreated. The field ends up null on
     * both paths, so the next showLoading creates a fresh dialog.
     */
    public final void dismissLoading() {
        Fragment fragment = getFragmentManager().findFragmentByTag(LoadingDialog.class.getSimpleName());
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
            // The field may be null or already dismissed by the line above; any exception from
            // this second dismiss is ignored.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                // nothing
            }
            this.loadingDialog = null;
        } else {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            }
        }
    }

    /**
     * Repeated calls while a dialog is showing do nothing. The commit allows state loss, so
     * calling this after onSaveInstanceState does not throw.
     */
    public final void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog.newInstance();
            getFragmentManager()
                    .beginTransaction()
                    .add(this.loadingDialog, LoadingDialog.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Uses the window token of the focused view. Nothing happens when no view has focus or the
     * view is not attached to a window.
     */
    public final void hideKeyboard() {
        @SuppressWarnings("ConstantConditions")
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (null != inputManager) {
            View currentFocus = activity.getCurrentFocus();
            if (null != currentFocus && null != currentFocus.getWindowToken()) {
                inputManager.hideSoftInputFromWindow(
                        currentFocus.getWindowToken(),
                        InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        }
    }

    /**
     * The incoming screen slides in from the right, and the outgoing screen uses animo_no.
     */
    public final void applySlideTransition() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
    }

    // register a receiver for the kick off broadcast and the first given action
    public final void registerKickOffReceiver(final String[] actions) {
        // actions must hold at least one entry, or indexing it throws. The same receiver object is
        // reused across calls once it has been created.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yuntongxun.Intent_ACTION_KICK_OFF");
        for (int i = 0; i <= 0; ++i) {
            intentFilter.addAction(actions[i]);
        }
        if (kickOffReceiver == null) {
            kickOffReceiver = new KickOffReceiver();
        }
        registerReceiver(kickOffReceiver, intentFilter);
    }

    protected static void handleKickOff(Intent intent) {
        if (intent == null) return;

        String intentAction = intent.getAction();
        "com.yuntongxun.Intent_ACTION_KICK_OFF".equals(intentAction);
    }

    /**
     * "&cd" sets the screen name on the shared tracker, so it stays set for later hits until
     * changed. Before onCreate the tracker is null and nothing is sent.
     */
    public final void trackScreen(String screenName) {
        if (null != tracker) {
            Logger.logError();
            tracker.set("&cd", screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Listener handed to NetworkManager.initialize in onCreate.
     */
    protected ConnectionListener pendingCallback;

    // Result Code
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Starts at 0 and is changed only through setResultCode or direct assignment.
     */
    public int resultCode = 0;

    // Fragment
    public void replaceFragment(final android.support.v4.app.Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayoutContent, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    // Fragment
    public void addFragment(final android.support.v4.app.Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.animo_no, 0, R.anim.slide_out_right);
        transaction.add(R.id.frameLayoutContent, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
        hideKeyboard();
    }

    // Fragment
    public void popBackStackOrFinish() {
        // With an empty back stack, the default back handling runs and closes the activity;
        // otherwise only the top fragment is popped.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        String.valueOf(backStackCount);
        Logger.logWarn();
        if (backStackCount == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The dialog's button starts sign-in for a result with request code 666 through
     * SignInForResultListener, so this activity stays open to receive onActivityResult.
     */
    public final void showLoginNotYet() {
        showAlert(
                getString(R.string.login_not_yet),
                getString(R.string.login_not_yet_please_login_and_retry),
                R.color.red_2f0c0e,
                new SignInForResultListener(this),
                true);
    }

    /**
     * Same dialog, but sign-in is started with plain startActivity, so no result comes back here.
     */
    public final void showLoginNotYetWithSignIn() {
        showAlert(
                getString(R.string.login_not_yet),
                getString(R.string.login_not_yet_please_login_and_retry),
                R.color.red_2f0c0e,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseActivity.this, SignInActivity.class);
                        startActivity(intent);
                    }
                },
                true);
    }

    /**
     * Two-button dialog: the refresh button runs retryListener, and the cancel button has no
     * listener and only closes the dialog.
     */
    public final void showServerError(View.OnClickListener retryListener) {
        NotificationDialog dialog = NotificationDialog.newInstance();
        dialog.setTitle(getString(R.string.server_error)).
                setMessage(getString(R.string.server_too_busy_wait_to_try)).
                setConfirmButton(getString(R.string.re_fresh),
                        retryListener).setCancelButton(getString(R.string.cancel), null).
                setCancelable(true);
        getFragmentManager().beginTransaction().add(dialog, NotificationDialog.class.getSimpleName()).
                commitAllowingStateLoss();
    }

    /**
     * The empty button text makes showAlertWithButton fall back to the confirm string. With a null
     * listener the button only closes the dialog.
     */
    public final void showServerErrorDefault() {
        showAlertWithButton(getString(R.string.server_error),
                getString(R.string.server_too_busy_wait_to_try), "", null, true);
    }

    /**
     * Not cancelable, so the user has to press the button and trigger retryListener.
     */
    public final void showServerErrorWithRetry(View.OnClickListener retryListener) {
        showAlertWithButton(getString(R.string.server_error),
                getString(R.string.server_too_busy_wait_to_try), "", retryListener, false);
    }

    public final void copyToClipboard(String text) {
        // The label is the clip's description; the copied text itself is what gets pasted.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text label", text);
        clipboard.setPrimaryClip(clip);
        Logger.logWarn();
    }

    /**
     * Slides the view up from one of its own heights below its place to its place over 250 ms. The
     * view's visibility is not changed.
     */
    public static void viewVisibleAnimation(View view) {
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mAnimation.setDuration(250);
        mAnimation.setAnimationListener(null);
        view.startAnimation(mAnimation);
    }

    /**
     * Reverse of viewVisibleAnimation: moves down by one own height. Because the translation is
     * not kept after the end, the caller's listener can hide the view in onAnimationEnd.
     */
    public static void slideDownAnimation(View view, Animation.AnimationListener listener) {
        //定义动画
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mAnimation.setDuration(250);
        mAnimation.setAnimationListener(listener);
        view.startAnimation(mAnimation);
    }

    /**
     * A textColorRes of 0 or below counts as unset and falls back to red_2f0c0e; passing 0, for
     * example, gives the default color. The color is resolved through activity, so this needs
     * onCreate to have run.
     */
    public final void showAlert(final String title, final String message, @ColorRes int textColorRes, final View.OnClickListener listener, final boolean isCancelable) {
        if (textColorRes <= 0) {
            textColorRes = R.color.red_2f0c0e;
        }
        OneButtonDialog dialog = OneButtonDialog.newInstance();
        OneButtonDialog titledDialog = dialog.setTitle(title).setMessage(message);
        titledDialog.textColor = UiUtil.getColorCompat(activity, textColorRes);
        titledDialog.setButton(getString(R.string.confirm), listener)
                .setCancelable(isCancelable);
        getFragmentManager().beginTransaction()
                .add(dialog, OneButtonDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * TextUtils.isEmpty covers both null and "", so either one shows the confirm string.
     */
    public final void showAlertWithButton(final String title,
                                          final String message,
                                          final String button,
                                          final View.OnClickListener listener,
                                          final boolean isCancelable) {
        String temp = button;
        if (TextUtils.isEmpty(temp)) {
            temp = getString(R.string.confirm);
        }
        OneButtonDialog dialog = OneButtonDialog.newInstance();
        dialog.setTitle(title).setMessage(message)
                .setButton(temp, listener)
                .setCancelable(isCancelable);
        getFragmentManager().beginTransaction()
                .add(dialog, OneButtonDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Registered by registerKickOffReceiver. It drops intents that have no action and passes the
     * rest to handleKickOff.
     */
    private final class KickOffReceiver extends BroadcastReceiver {

        private KickOffReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;

            //主动断开连接广播
            BaseActivity.handleKickOff(intent);
        }
    }

    /**
     * Shrinks the view's height from its current value to 0, with HeightAnimatorListener writing
     * each step into the layout params. At the end the view is set to GONE, so it stays collapsed
     * even if its params are reset.
     */
    public void animClose(final View view) {

        ValueAnimator anim = ValueAnimator.ofInt(view.getHeight(), 0);
        anim.addUpdateListener(new HeightAnimatorListener(this, view));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }
        });
        anim.start();
    }

    /**
     * Same as startPaymentWithTimeout with a timeout of 0.
     */
    public static void startPayment(Activity from, int mn, String t, String custN, String m, String e, int type){
        startPaymentWithTimeout(from, mn, t, custN, m, e, type, 0);
    }

    /**
     * Packs the layout ids, colors, merchant fields and order data the payment activity reads from
     * its extras.
     */
    public static void startPaymentWithTimeout(Activity from, int mn, String t, String custN, String m, String e, int type, int timeout){
        Intent j = new Intent();
        Bundle bundle = new Bundle();
        j.setClass(from, PaypageMainactivity.class);
        bundle.putInt("MainLayout", R.layout.paypage_layout);
        bundle.putInt("Paypage", R.id.Paypage_Layout);
        bundle.putInt("Direction", 2);
        bundle.putInt("Language", 0);

        //部份顏色注意#FFFFFF 在int 變成#-1先轉hex後 ，變成0xFFFFFFFF將FFFFFFFF 轉為10進位為-1
        bundle.putInt("PaypageColor", 0xFFF8F8F8);	//全畫面背景色
        bundle.putInt("TB_Color", 0xFFED3C48);	//menubar、button顏色
        bundle.putInt("TB_TextColor", 0XFFFFFFFF);	//menubarTitle、buttonText文字顏色
        bundle.putInt("TB_ButtonColor", 0XFFFFFFFF);	//menubar、button背景色
        bundle.putInt("Img_textColor", 0xFF2F0C0E);	//地址、姓名抬頭文字顏色
        bundle.putInt("BorderColor", 0XFFDDDDDD);	//分隔線的顏色
        bundle.putInt("TitleColor", 0xFF2F0C0E);		//付款方式說明顏色
        bundle.putInt("ContentBgColor", 0xFFFFFFFF);	//Content區背景
        bundle.putInt("ContentDescColor", 0xFF6C6965);	//付款方式文字顏色
        bundle.putInt("ContentTvColor", 0xFF6C6965);		//確認資料內容顏色
        bundle.putInt("BtnBgColor", 0xFFF45C43);		//按鈕背景色
        bundle.putInt("BtnColor", 0xFFFFFFFF); //按鈕文字色
        bundle.putInt("VisaImg", R.mipmap.visaimg);
        bundle.putInt("writePadBgColor", 0xFFFFFFFF);
        bundle.putInt("writePadAlpha", 255);		//0~255//0為完全透明、 255為不透明
        bundle.putInt("writePadTitleColor", 0xFF2F0C0E);
        bundle.putInt("writePadBtnColor", 0xFFFFFFFF);
        bundle.putString("web", "YOUR_MERCHANT_ID");
        bundle.putString("TransPwd", "YOUR_TRANS_PASSWORD");
        // The amount is sent as a decimal string, so 1200 becomes "1200".
        bundle.putString("MN", String.valueOf(mn));
        bundle.putString("Term", "");
        // The order description is the label stored under type in RentTypeNames.rentTypeLabels.
        bundle.putString("OrderInfo", RentTypeNames.rentTypeLabels.get(type));
        bundle.putString("Td", t);
        bundle.putString("CustomerName", custN);
        bundle.putString("Mobile", m);
        bundle.putString("Email", e);
        bundle.putBoolean("isProduction", true); //false 測試環境, true 正式環境
        bundle.putString("Note1", "");
        bundle.putString("Note2", "");

        bundle.putBoolean("isPhone", true);
        bundle.putBoolean("needSign", false);

        bundle.putBoolean("oderNoChk", false);
        bundle.putInt("timeoutSec", timeout);

        // The payment method is always the first entry of AppPaths.paymentMethods.
        bundle.putString("PayType", AppPaths.paymentMethods[0]);
        bundle.putString("ProductName", "");
        bundle.putString("ProductPrice", "");
        bundle.putString("ProductQuantity", "");
        bundle.putString("DueDate", "");

        bundle.putString("UserNo", "");
        bundle.putString("BillDate","");

        j.putExtras(bundle);
        // The result comes back to from.onActivityResult with request code 101. If from is a
        // BaseActivity, its override also plays the slide-in transition.
        from.startActivityForResult(j, 101);

    }

    /**
     * Every finish, including the one from the back key, slides the closing screen out to the
     * right with no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    /**
     * Every launch through this overload gets the slide-in transition after the system call.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        applySlideTransition();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        applySlideTransition();
    }

    /**
     * Shows a tap-to-dismiss overlay with a circle around the target and an arrow and message
     * beside it. Does nothing when the target is null. The message must not be null, because its
     * length is read.
     */
    public final void showCoachMark(View targetToHightElement, String coachMarkMessage, float overlayPadding, final View.OnClickListener listener) {
        if (targetToHightElement == null) {
            return;
        }
        // The overlay is added to the first child of the content frame, which is the layout passed
        // to setContentView; that layout must be a ViewGroup.
        final ViewGroup root = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        final SkipOverlayView view = new SkipOverlayView(this.getApplicationContext());
        view.setId(R.id.coachmarksBackground2_cover);
        if (targetToHightElement != null) {
            view.message = coachMarkMessage;
            Rect textBounds = new Rect();
            view.messagePaint.getTextBounds(coachMarkMessage, 0, coachMarkMessage.length(), textBounds);
            int textHeight = textBounds.height();
            int textWidth = textBounds.width();
            int[] locations = ViewLocationUtils.getCenterOnScreen(view.context, targetToHightElement);
            int width = targetToHightElement.getWidth();
            view.overlayCenterX = locations[0];
            view.overlayCenterY = locations[1];
            // The radius scales with the target's width. For example, a 200 px wide target with
            // padding 0.6 gets a radius of 120 px.
            view.overlayRadius = (int) (width * overlayPadding);


            // These four checks pull the circle back 5 dp inside any screen edge it crosses. For
            // example, a center at y 50 with radius 120 moves to y 120 + 5 dp. The checks run in
            // order, so on a circle taller than the screen the bottom check wins.
            if (view.overlayCenterY - view.overlayRadius < 0) {//當超出手機螢幕上方
                view.overlayCenterY = view.overlayRadius + DensityUtils.dpToPx(view.getContext(), 5);
            }
            if (view.overlayCenterY + view.overlayRadius > view.screenHeight) {//當超出手機螢幕下方
                view.overlayCenterY = view.screenHeight - view.overlayRadius - DensityUtils.dpToPx(view.getContext(), 5);
            }

            if (view.overlayCenterX - view.overlayRadius < 0) {//當超出手機螢幕左方
                view.overlayCenterX = view.overlayRadius + DensityUtils.dpToPx(view.getContext(), 5);
            }

            if (view.overlayCenterX + view.overlayRadius > view.screenWidth) {//當超出手機螢幕右方
                view.overlayCenterX = view.screenWidth - view.overlayRadius - DensityUtils.dpToPx(view.getContext(), 5);
            }

            Matrix matrix = new Matrix();
            view.iconBitmap = SkipOverlayView.toBitmap(view.getResources().getDrawable(R.drawable.ic_arrow_white_left_bottom));
            int dywx = 1;//左右反轉


            int dywy = 1;//上下反轉
            // A circle in the upper half gets the arrow 10 px below it and the text 5 dp below the
            // arrow. A circle in the lower half gets both placed above it, and the arrow is
            // flipped vertically.
            if (view.overlayCenterY < view.screenHeight / 2) {//圓的位置在高一半的上面
                view.iconY = view.overlayCenterY + view.overlayRadius + 10;
                view.overlayTop = view.iconY + view.iconBitmap.getHeight();
                view.textOffsetY = view.overlayTop + DensityUtils.dpToPx(view.getContext(), 5);

            } else {//圓的位置在高一半的下面
                dywy = -1;//上下反轉
                view.overlayTop = view.overlayCenterY - view.overlayRadius - 10;
                view.iconY = view.overlayTop - view.iconBitmap.getHeight();
                view.textOffsetY = view.iconY - textHeight - DensityUtils.dpToPx(view.getContext(), 5);
            }

            // A circle in the left half gets the arrow ending at the circle's center. A circle in
            // the right half gets the arrow starting at the center and mirrored, with the text
            // shifted left so it ends near the arrow's middle.
            if (view.overlayCenterX < view.screenWidth / 2) {//圓的位置在寬一半的左邊
                view.overlayLeft = view.overlayCenterX;
                view.iconX = view.overlayLeft - view.iconBitmap.getWidth();
                view.textOffsetX = view.overlayCenterX - view.iconBitmap.getWidth() / 2;
            } else {//圓的位置在寬一半的右
                dywx = -1;//左右反轉
                view.overlayLeft = view.overlayCenterX;
                view.iconX = view.overlayLeft;
                view.textOffsetX = view.overlayCenterX - textWidth + view.iconBitmap.getWidth() / 2;

            }

            // Text that would run off either side is moved to start 10 dp from the left edge.
            if (view.textOffsetX + textWidth > view.screenWidth) {//當超出手機螢幕右方
                view.textOffsetX = DensityUtils.dpToPx(view.getContext(), 10);

            }

            if (view.textOffsetX < 0) {//當超出手機螢幕左方
                view.textOffsetX = DensityUtils.dpToPx(view.getContext(), 10);

            }

            // A scale of -1 on an axis mirrors the bitmap on that axis, and createBitmap stores
            // the flipped copy used for drawing.
            matrix.preScale(dywx, dywy);
            view.iconBitmap = Bitmap.createBitmap(view.iconBitmap, 0, 0, view.iconBitmap.getWidth(), view.iconBitmap.getHeight(), matrix, true);

            view.invalidate();
        }

        // The overlay is removed before the caller's listener runs, so the listener already sees
        // it gone.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(view);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        root.addView(view);

    }

    public final void removeCoachMark() {
        // Looks up the overlay by the id showCoachMark gave it, under the same root, and removes
        // the first one found.
        final ViewGroup root = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        SkipOverlayView imageView = (SkipOverlayView) root.findViewById(R.id.coachmarksBackground2_cover);
        root.removeView(imageView);

    }

    /**
     * First step of the startup chain. The success listener is tied to this activity, so the Tasks
     * API drops it once the activity stops.
     */
    protected final void fetchPushToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(activity, new TokenListener(this));
    }

}
