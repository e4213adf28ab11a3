/*
 * Drives the sign-in screen against an in-process backend state and checks what each outcome
 * stores in UserPrefs and which screen opens next. setUp registers a user in BackendState with a
 * region, phone, e-mail and password, runs the splash screen so the app's start completes, then
 * launches SignInActivity. Every test types credentials through signIn and polls with
 * AppTestSupport.await, because the backend answers asynchronously. Tests change the user's flags
 * (landlord, temporaryPassword, verified) or UserPrefs before signing in to reach each branch.
 * Where the flow continues in ChangePasswordActivity or SignUpActivity, the test launches that
 * screen by hand from the started intent.
 */
package com.norrelio.mygohomeclient.activity.entrance.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.ChangePasswordActivity;
import com.norrelio.mygohomeclient.activity.SplashScreenActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.SignUpActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.ResendCodeDialog;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Sign in by phone or e-mail and password, and the statuses sign-in branches on. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * Shared backend state: tests change the user's flags here and read tokens, sent codes and
     * user records back from it.
     */
    private BackendState state;
    private BackendState.User user;
    private SignInActivity activity;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        user = state.addUser();
        user.region = "886";
        // The phone is "9" followed by the user id zero-padded to eight digits, so user id 42
        // gives "900000042", and each added user gets its own nine-digit number.
        user.phone = String.format("9%08d", user.userId);
        user.email = "user" + user.userId + "@example.com";
        user.password = "abc12345";
        // the app's start: a guest token and the MQTT connection
        AppTestSupport.setMockLocation(false);
        AppTestSupport.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // Waiting for the splash screen to start its next activity ensures the app's start has
        // finished before the sign-in screen opens.
        assertNotNull(AppTestSupport.awaitStartedActivity(10000));
        activity = AppTestSupport.launch(SignInActivity.class, new Intent()).get();
    }

    /** Types the account and password and taps sign in. */
    private void signIn(String account, String password) {
        ((TextView) activity.findViewById(R.id.editTextPhoneNumber)).setText(account);
        ((TextView) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.textViewLogInButton).performClick();
    }

    /**
     * Reads a text view inside the OneButtonDialog, found by its class's simple name as the
     * fragment tag; a caller must first wait for the dialog, or dialog is null and this throws.
     */
    private String alertText(int viewId) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName());
        return ((TextView) dialog.getView().findViewById(viewId)).getText().toString();
    }

    @Test
    public void signInByPhoneStoresTheSessionAndCloses() {
        signIn(user.phone, "abc12345");

        // Sign-in completes asynchronously, so the test polls up to 10 seconds for the screen to
        // finish rather than checking right after the click.
        assertTrue(AppTestSupport.await(activity::isFinishing, 10000));
        assertEquals(user.uuid, UserPrefs.getUuid());
        assertEquals(user.userId, UserPrefs.getUserId());
        // The stored token must be 32 characters long and must map back to this same user in the
        // backend, not merely be present.
        assertEquals(32, UserPrefs.getLoginToken().length());
        assertEquals(user, state.userOf(UserPrefs.getLoginToken()));
        assertEquals("886", UserPrefs.getRegion());
        assertEquals(user.phone, UserPrefs.getPhone());
    }

    @Test
    public void landlordSignInCreatesTheOwnerRoleAndOpensLandlordHome() {
        // the landlord side's "sign in" (SignInAndFinishListener) sets the landlord flag first
        UserPrefs.setLandlord(true);
        signIn(user.phone, "abc12345");

        Intent next = AppTestSupport.awaitStartedActivity(10000);
        assertNotNull(next);
        assertEquals(LandlordMainActivity.class.getName(), next.getComponent().getClassName());
        // Both sides of the landlord branch are checked: the intent carries LANDLORD_PERSON true,
        // and the backend's user record now has the landlord flag set.
        assertTrue(next.getBooleanExtra("LANDLORD_PERSON", false));
        assertTrue(user.landlord);
        assertEquals(user, state.userOf(UserPrefs.getLoginToken()));
    }

    @Test
    public void anotherAccountsSessionIsReplacedThroughAppInit() {
        BackendState.User other = state.addUser();
        // A stored uuid and a valid token of a different account simulate an existing session; the
        // asserts below pass only if sign-in replaces both with the typed account's.
        UserPrefs.setUuid(other.uuid);
        UserPrefs.setLoginToken(state.signIn(other));

        signIn(user.phone, "abc12345");

        assertTrue(AppTestSupport.await(activity::isFinishing, 10000));
        assertEquals(user.uuid, UserPrefs.getUuid());
        assertEquals(user, state.userOf(UserPrefs.getLoginToken()));
    }

    @Test
    public void signInByEmail() {
        // Switches the screen to e-mail mode; the address is still typed into the same
        // editTextPhoneNumber field by signIn.
        activity.findViewById(R.id.btnSignInWithMail).performClick();
        signIn(user.email, "abc12345");

        assertTrue(AppTestSupport.await(activity::isFinishing, 10000));
        assertEquals(user, state.userOf(UserPrefs.getLoginToken()));
        // the booking forms read phone numbers in the country the sign-in screen holds
        assertEquals("TW", UserPrefs.getCountryAlpha2());
        // The region keeps the user's "886" even though the account was typed as an e-mail
        // address.
        assertEquals("886", UserPrefs.getRegion());
    }

    @Test
    public void wrongPasswordAndUnknownAccountShowTheirMessages() {
        signIn(user.phone, "abc99999");
        assertTrue(AppTestSupport.await(() -> activity.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName()) != null, 10000));
        assertEquals(activity.getString(R.string.signin_failed), alertText(R.id.textViewTitle));
        assertEquals(activity.getString(R.string.check_account_password), alertText(R.id.textViewMessage));
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName())).dismiss();
        // Dismissing and then idling the main looper removes the first dialog before the second
        // attempt; otherwise the next await would find the old dialog at once and read its stale
        // message.
        shadowOf(Looper.getMainLooper()).idle();

        // A number no user in the backend holds, so sign-in reaches the unknown-account branch and
        // shows its fixed message.
        signIn("987654321", "abc12345");
        assertTrue(AppTestSupport.await(() -> activity.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName()) != null, 10000));
        assertEquals("用戶不存在，請重試", alertText(R.id.textViewMessage));
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void temporaryPasswordIsReplacedBeforeSignInEnds() {
        user.temporaryPassword = true;

        signIn(user.phone, "abc12345");

        ShadowActivity shadow = shadowOf(activity);
        // Discards the first for-result start recorded on the shadow, which the comment attributes
        // to the start's main screen, so the next one read is the password change.
        shadow.getNextStartedActivityForResult(); // the start's main screen
        assertTrue(AppTestSupport.await(() -> shadow.peekNextStartedActivityForResult() != null, 10000));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(ChangePasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        // The value 219 appears both as the request code and as the ERROR_219 extra, so the result
        // comes back to the request that opened the change screen.
        assertEquals(219, started.requestCode);
        assertEquals(219, started.intent.getIntExtra("ERROR_219", 0));
        // The uuid is already stored while the screen stays open: sign-in does not end until the
        // temporary password is replaced.
        assertEquals(user.uuid, UserPrefs.getUuid());
        assertEquals(false, activity.isFinishing());

        // the temporary password is replaced, and sign-in ends
        ChangePasswordActivity change = AppTestSupport.launch(ChangePasswordActivity.class, started.intent).get();
        assertEquals("輸入暫用密碼", ((TextView) change.findViewById(R.id.change_password_input_old_password_title)).getText().toString());
        ((TextView) change.findViewById(R.id.change_password_input_old_password)).setText("abc12345");
        ((TextView) change.findViewById(R.id.change_password_input_new_password)).setText("new12345");
        ((TextView) change.findViewById(R.id.change_password_reinput_new_password)).setText("new12345");
        change.findViewById(R.id.change_password_confirm).performClick();
        assertTrue(AppTestSupport.await(() -> change.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName()) != null, 10000));
        ((DialogFragment) change.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName())).getView().findViewById(R.id.buttonOne).performClick();
        assertTrue(change.isFinishing());
        assertEquals("new12345", user.password);
        assertEquals(false, user.temporaryPassword);
        // The change screen's result code is fed back to the sign-in activity by hand, since
        // separately launched activities do not deliver results to each other here; receiving it
        // is what finishes sign-in.
        shadow.receiveResult(started.intent, shadowOf(change).getResultCode(), null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notVerifiedAccountIsVerifiedByAnSmsCode() {
        user.verified = false;

        signIn(user.phone, "abc12345");
        assertTrue(AppTestSupport.await(() -> activity.getFragmentManager().findFragmentByTag(ResendCodeDialog.class.getSimpleName()) != null, 10000));
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(ResendCodeDialog.class.getSimpleName());
        // The ResendCodeDialog's first button leads to SignUpActivity in verify mode and closes
        // the sign-in screen.
        dialog.getDialog().findViewById(R.id.buttonFirst).performClick();

        Intent next = AppTestSupport.awaitStartedActivity(10000);
        assertNotNull(next);
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("VERIFY", false));
        assertTrue(activity.isFinishing());

        // the code from the SMS verifies the account, which is then signed in
        SignUpActivity verify = AppTestSupport.launch(SignUpActivity.class, next).get();
        // Idling the main looper attaches the first fragment, so currentFragment().getView() is
        // not null below.
        shadowOf(Looper.getMainLooper()).idle();
        View code = verify.currentFragment().getView();
        ((TextView) code.findViewById(R.id.editTextPhoneVerificationCode)).setText(state.codeSentTo(BackendState.phoneAddress("886", user.phone)));
        code.findViewById(R.id.textViewNextStepButtontButton).performClick();
        assertTrue(AppTestSupport.await(() -> verify.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName()) != null, 10000));
        ((DialogFragment) verify.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName())).getView().findViewById(R.id.buttonOne).performClick();
        assertTrue(verify.isFinishing());
        assertTrue(user.verified);
        assertEquals(user.uuid, UserPrefs.getUuid());
        assertEquals(user, state.userOf(UserPrefs.getLoginToken()));
    }
}
