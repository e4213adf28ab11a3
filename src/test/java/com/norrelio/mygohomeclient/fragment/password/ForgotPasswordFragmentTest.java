/*
 * Robolectric tests for the forgotten-password flow reached from the sign-in screen. The flow asks
 * for a code by phone or e-mail, checks the code, and sets a new password twice. setUp gives a
 * backend user a known region, phone, e-mail and old password, passes through the splash screen,
 * opens sign-in and taps "forgot password". The helpers always act on whichever step fragment
 * currently fills the content frame, so they follow each step change. Codes are read back from the
 * backend state, and the results are checked on the user record, in UserPrefs and in the
 * activity's result.
 */
package com.norrelio.mygohomeclient.fragment.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.SplashScreenActivity;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.MyGoForgotPwdRegPhoneActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.ResendCodeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A forgotten password, reset with a code sent by SMS or e-mail, from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordFragmentTest {

    private BackendState state;
    /**
     * The user record is held in the backend state, so password and verified changes show up on it
     * directly.
     */
    private BackendState.User user;
    private SignInActivity activity;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        user = state.addUser();
        user.region = "886";
        // Builds a unique phone number from the user id; for example, user id 42 gives
        // "900000042".
        user.phone = String.format("9%08d", user.userId);
        user.email = "user" + user.userId + "@example.com";
        // The old password lets the tests show when a reset has not happened.
        user.password = "old12345";
        // the app's start, then "forgot password" on the sign-in screen
        AppTestSupport.setMockLocation(false);
        AppTestSupport.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // The splash screen must start its next activity before sign-in is launched.
        assertNotNull(AppTestSupport.awaitStartedActivity(10000));
        activity = AppTestSupport.launch(SignInActivity.class, new Intent()).get();
        activity.findViewById(R.id.textViewForgotPasswordButton).performClick();
        // Idling lets the click put the first forgot-password step into the content frame.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment step() {
        // Looked up again on every call, so callers always get the current step after a
        // transition.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayoutContent);
    }

    private View view(int id) {
        return step().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void awaitStep(Class<? extends Fragment> type) {
        // The class name becomes the failure message if the step never appears.
        assertTrue(type.getSimpleName(), AppTestSupport.await(() -> type.isInstance(step()), 10000));
    }

    private static DialogFragment awaitDialog(Activity activity, String tag) {
        // Polls the framework FragmentManager for up to 10 seconds, because dialogs appear only
        // after backend replies.
        assertTrue(tag, AppTestSupport.await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null, 10000));
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Asks a code for the account (phone or e-mail), and opens the code step from the "sent" dialog. */
    private void requestCode(String account) {
        type(R.id.editText, account);
        view(R.id.textViewGetVerificationCodeButton).performClick();
        // the "code sent" dialog is added under ResendCodeDialog's tag
        DialogFragment sent = awaitDialog(activity, ResendCodeDialog.class.getSimpleName());
        // The sent dialog's first button leads on to the code-entry step.
        sent.getDialog().findViewById(R.id.buttonFirst).performClick();
        awaitStep(ForgotPasswordVerificationFragment.class);
    }

    private void enterCode(String code) {
        type(R.id.editTextVerificationCode, code);
        view(R.id.textViewNextStepButton).performClick();
    }

    private void setNewPassword(String password, String confirm) {
        type(R.id.editTextNewPassword, password);
        type(R.id.editTextConfirmPassword, confirm);
        view(R.id.textViewNextButton).performClick();
    }

    private static String alertMessage(Activity activity) {
        DialogFragment alert = awaitDialog(activity, OneButtonDialog.class.getSimpleName());
        return ((TextView) alert.getView().findViewById(R.id.textViewMessage)).getText().toString();
    }

    private static void confirmAlert(Activity activity) {
        awaitDialog(activity, OneButtonDialog.class.getSimpleName()).getView().findViewById(R.id.buttonOne).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetByPhoneCodeSetsTheNewPasswordAndSignsIn() {
        requestCode(user.phone);
        // The expected code is the one the backend recorded for the region-886 phone address.
        enterCode(state.codeSentTo(BackendState.phoneAddress("886", user.phone)));
        awaitStep(ResetPasswordFragment.class);
        setNewPassword("new12345", "new12345");

        // A successful reset finishes the activity, with the new password stored, the user signed
        // in and RESULT_OK set.
        assertTrue(AppTestSupport.await(activity::isFinishing, 10000));
        assertEquals("new12345", user.password);
        assertEquals(user.uuid, UserPrefs.getUuid());
        assertEquals(user, state.userOf(UserPrefs.getLoginToken()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void eachStepChecksItsInput() {
        // e-mail mode takes only an address
        view(R.id.textSignInWithMail).performClick();
        type(R.id.editText, "not-an-address");
        view(R.id.textViewGetVerificationCodeButton).performClick();
        // An invalid address shows the inline error.
        assertEquals(View.VISIBLE, view(R.id.textViewError).getVisibility());
        view(R.id.textSignInWithMail).performClick();

        // a wrong code leads back to the request
        requestCode(user.phone);
        String code = state.codeSentTo(BackendState.phoneAddress("886", user.phone));
        // Picks a code that is sure to differ from the one sent.
        enterCode(code.equals("000000") ? "111111" : "000000");
        // Confirming the wrong-code alert returns the flow to the request step.
        confirmAlert(activity);
        awaitStep(ForgotPasswordFragment.class);

        // the new password must be given twice
        requestCode(user.phone);
        enterCode(state.codeSentTo(BackendState.phoneAddress("886", user.phone)));
        awaitStep(ResetPasswordFragment.class);
        // The confirmation differs by one character, so the mismatch alert shows.
        setNewPassword("new12345", "new12346");
        assertEquals(activity.getString(R.string.password_error), alertMessage(activity));
        // A failed reset leaves the old password in place.
        assertEquals("old12345", user.password);
    }

    @Test
    public void notVerifiedAccountVerifiesItsPhoneBeforeTheReset() {
        // An unverified user is sent to phone verification before the reset goes through.
        user.verified = false;
        view(R.id.textSignInWithMail).performClick();
        requestCode(user.email);
        enterCode(state.codeSentTo(user.email));
        awaitStep(ResetPasswordFragment.class);
        setNewPassword("new12345", "new12345");

        confirmAlert(activity);
        ShadowActivity.IntentForResult verify = shadowOf(activity).getNextStartedActivityForResult();
        // Skips any other started-for-result intents until the phone verification screen's intent
        // is found.
        while (verify != null && !MyGoForgotPwdRegPhoneActivity.class.getName().equals(verify.intent.getComponent().getClassName())) {
            verify = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(verify);
        // That screen is started with request code 1000.
        assertEquals(1000, verify.requestCode);
        // The reset waits for verification, so the old password still holds.
        assertEquals("old12345", user.password);

        // The phone step is launched from the recorded intent, as the system would launch it.
        MyGoForgotPwdRegPhoneActivity phoneStep = AppTestSupport.launch(MyGoForgotPwdRegPhoneActivity.class, verify.intent).get();
        shadowOf(Looper.getMainLooper()).idle();
        View phoneView = phoneStep.getCurrentFragment().getView();
        ((TextView) phoneView.findViewById(R.id.editTextPhoneNumber)).setText(user.phone);
        phoneView.findViewById(R.id.textViewNextStepButton).performClick();
        // The code step appears only after the backend sends the SMS code.
        assertTrue(AppTestSupport.await(() -> phoneStep.getCurrentFragment() instanceof VerificationCodeFragment, 10000));
        View codeView = phoneStep.getCurrentFragment().getView();
        ((TextView) codeView.findViewById(R.id.editTextPhoneVerificationCode)).setText(state.codeSentTo(BackendState.phoneAddress("886", user.phone)));
        codeView.findViewById(R.id.textViewNextStepButtontButton).performClick();
        confirmAlert(phoneStep);
        // Confirming the success alert finishes the phone step and marks the user as verified.
        assertTrue(phoneStep.isFinishing());
        assertTrue(user.verified);

        // back on the reset step, the same new password now goes through
        view(R.id.textViewNextButton).performClick();
        // With the phone now verified, the same reset request finishes the activity and stores the
        // new password.
        assertTrue(AppTestSupport.await(activity::isFinishing, 10000));
        assertEquals("new12345", user.password);
    }
}
