/*
 * Walks the phone sign-up flow: phone number, the SMS code read back from the backend, then
 * password, confirmation and e-mail. The tests check the created account, the stored session, and
 * each step's error texts. The helpers view and type always act on activity.currentFragment(), so
 * they are valid only after awaitStep has seen the expected step. awaitStep polls for up to 10
 * seconds, because each step advances only after an asynchronous backend reply. setUp runs the
 * splash start first so a guest token exists before sign-up.
 */
package com.norrelio.mygohomeclient.activity.entrance.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.AddProfileActivity;
import com.norrelio.mygohomeclient.activity.SplashScreenActivity;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.fragment.signup.SetPasswordFragment;
import com.norrelio.mygohomeclient.fragment.signup.VerificationCodeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign up by phone (SMS code, then password and e-mail), and the checks of each step. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private BackendState state;
    private SignUpActivity activity;
    private String phone;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        // the app's start (a guest token), then "create account" on the sign-in screen
        AppTestSupport.setMockLocation(false);
        AppTestSupport.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull(AppTestSupport.awaitStartedActivity(10000));
        activity = AppTestSupport.launch(SignUpActivity.class, new Intent()).get();
        // The phone is "93" plus nanoTime modulo ten million, zero-padded to seven digits, so a
        // remainder of 1234 gives "930001234" and numbers vary between tests.
        phone = String.format("93%07d", System.nanoTime() % 10000000);
    }

    private View view(int id) {
        return activity.currentFragment().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void awaitStep(Class<? extends Fragment> step) {
        // The step's simple name is the failure message, so a timeout names the step that never
        // appeared.
        assertTrue(step.getSimpleName(), AppTestSupport.await(() -> step.isInstance(activity.currentFragment()), 10000));
    }

    /** Phone number, then the SMS code the backend sent to it: the password step shows. */
    private void verifyPhone() {
        type(R.id.editTextPhoneNumber, phone);
        view(R.id.textViewNextStepButton).performClick();
        awaitStep(VerificationCodeFragment.class);
        // Region "886" matches the region the sign-up flow registers the phone under, so the
        // backend finds the code it sent.
        type(R.id.editTextPhoneVerificationCode, state.codeSentTo(BackendState.phoneAddress("886", phone)));
        view(R.id.textViewNextStepButtontButton).performClick();
        awaitStep(SetPasswordFragment.class);
    }

    private void setPassword(String password, String confirm, String email) {
        type(R.id.editTextInputPassword, password);
        type(R.id.editTextConfirmPassword, confirm);
        type(R.id.editTextEmail, email);
        // Each call retypes all three fields, so every check below starts from a full, known set
        // of inputs.
        view(R.id.textViewConfirmButton).performClick();
    }

    @Test
    public void signUpCreatesTheAccountAndOpensTheProfile() {
        verifyPhone();
        setPassword("abc12345", "abc12345", "new" + phone + "@example.com");

        Intent next = AppTestSupport.awaitStartedActivity(10000);
        assertNotNull(next);
        assertEquals(AddProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        BackendState.User user = state.userByPhone("886", phone);
        assertEquals("abc12345", user.password);
        assertEquals("new" + phone + "@example.com", user.email);
        assertEquals(user.uuid, UserPrefs.getUuid());
        assertEquals(user, state.userOf(UserPrefs.getLoginToken()));
        assertEquals(user.email, UserPrefs.prefs.getString("KEY_EMAIL", ""));
    }

    @Test
    public void passwordAndEmailChecksShowTheirTexts() {
        verifyPhone();
        TextView passwordError = (TextView) view(R.id.textPassError);
        TextView emailError = (TextView) view(R.id.textMailError);

        // Each check is synchronous and shows its fixed text: letters only fail the format check,
        // a mismatched confirmation gives the other password text, and a malformed address makes
        // the e-mail error visible.
        setPassword("abcdefgh", "abcdefgh", "a@example.com");
        assertEquals("密碼格式錯誤", passwordError.getText().toString());
        setPassword("abc12345", "abc12346", "a@example.com");
        assertEquals("密碼錯誤", passwordError.getText().toString());
        setPassword("abc12345", "abc12345", "not-an-email");
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals("E-Mail格式錯誤", emailError.getText().toString());

        BackendState.User other = state.addUser();
        other.email = "taken" + phone + "@example.com";
        setPassword("abc12345", "abc12345", other.email);
        // A taken address is only known after the backend answers, so this check polls instead of
        // reading the text at once.
        assertTrue(AppTestSupport.await(() -> "此E-Mail已經註冊過".equals(emailError.getText().toString()), 10000));
        // A sign-up that failed on the e-mail creates no account for the phone.
        assertEquals(null, state.userByPhone("886", phone));
    }

    @Test
    public void registeredPhoneGoesBackToSignIn() {
        // Registering the phone first makes the phone step report it as taken instead of sending a
        // code.
        BackendState.User user = state.addUser();
        user.region = "886";
        user.phone = phone;

        type(R.id.editTextPhoneNumber, phone);
        view(R.id.textViewNextStepButton).performClick();
        assertTrue(AppTestSupport.await(() -> activity.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName()) != null, 10000));
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName());
        // Tapping the dialog's single button leads back to SignInActivity and closes the sign-up
        // screen.
        dialog.getView().findViewById(R.id.buttonOne).performClick();

        Intent next = AppTestSupport.awaitStartedActivity(10000);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
