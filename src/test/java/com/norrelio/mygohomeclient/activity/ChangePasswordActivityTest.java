/*
 * Checks ChangePasswordActivity's form for a signed-in user. The confirm button is enabled only
 * once the new password and its repeat match, and a wrong old password brings up a "Wrong
 * password" dialog while the password and the screen stay as they were. The test sets the backend
 * user's password directly and reads it back afterwards, to see whether any change went through.
 */
package com.norrelio.mygohomeclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The change-password screen's rules (the profile's row; a temporary password at sign-in runs it in SignInActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Test
    public void confirmWaitsForThreeLongPasswordsAndTheOldOneMustBeRight() {
        BackendState state = AppTestSupport.backend().state;
        BackendState.User user = state.addUser();
        user.password = "abc12345";
        UserPrefs.setUuid(user.uuid);
        UserPrefs.setLoginToken(state.signIn(user));
        ChangePasswordActivity activity = AppTestSupport.launch(ChangePasswordActivity.class, new Intent()).get();
        TextView confirm = activity.findViewById(R.id.change_password_confirm);

        ((TextView) activity.findViewById(R.id.change_password_input_old_password)).setText("abc99999");
        ((TextView) activity.findViewById(R.id.change_password_input_new_password)).setText("new12345");
        ((TextView) activity.findViewById(R.id.change_password_reinput_new_password)).setText("new1234");
        // The repeat "new1234" differs from "new12345", so confirm stays disabled.
        assertEquals(false, confirm.isEnabled());
        ((TextView) activity.findViewById(R.id.change_password_reinput_new_password)).setText("new12345");
        // With all three fields filled and the two new passwords equal, the button is enabled.
        assertEquals(true, confirm.isEnabled());

        confirm.performClick();
        // Polled because the check goes to the backend; the dialog is found by OneButtonDialog's
        // simple class name used as its tag.
        assertTrue(AppTestSupport.await(() -> activity.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName()) != null, 10000));
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName());
        assertEquals("Wrong password", ((TextView) dialog.getView().findViewById(R.id.textViewMessage)).getText().toString());
        // The backend password is unchanged, so nothing was saved after the wrong old password.
        assertEquals("abc12345", user.password);
        // The screen stays open after the failure.
        assertEquals(false, activity.isFinishing());
    }
}
