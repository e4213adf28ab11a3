/*
 * Drives the last steps of sign-up. setUp creates a backend user, fills UserPrefs as sign-up
 * leaves them, launches AddProfileActivity and waits for the phone field to show the "+886"
 * prefix, which means the screen has loaded its data. The first test fills in names, birthday and
 * gender, saves, and checks both the backend user's fields and the chain of started activities:
 * the prize page, then the main screen. The second test leaves the first name empty and expects
 * the warning dialog, with nothing saved.
 */
package com.norrelio.mygohomeclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up's last steps: the new account's profile, the prize page, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AddProfileActivityTest {

    /**
     * The backend's record of the new account; the tests read its fields to see what the save
     * sent.
     */
    private BackendState.User user;
    private AddProfileActivity activity;

    @Before
    public void setUp() {
        BackendState state = AppTestSupport.backend().state;
        user = state.addUser();
        user.region = "886";
        // A nine-digit number that starts with 9: for example, userId 42 gives "900000042".
        user.phone = String.format("9%08d", user.userId);
        user.email = "new" + user.userId + "@example.com";
        // what sign-up leaves on the device
        UserPrefs.setUuid(user.uuid);
        UserPrefs.setUserId(user.userId);
        UserPrefs.setLoginToken(state.signIn(user));
        UserPrefs.setPhone(user.phone);
        UserPrefs.setCountryAlpha2("TW");
        UserPrefs.setRegion("886");
        // The e-mail goes straight into the preference file under "KEY_EMAIL" rather than through
        // a UserPrefs setter.
        UserPrefs.prefs.edit().putString("KEY_EMAIL", user.email).apply();
        activity = AppTestSupport.launch(AddProfileActivity.class, new Intent()).get();
        // Waiting for the prefix means the activity has filled its fields; typing before that
        // could be overwritten.
        assertTrue(AppTestSupport.await(() -> text(R.id.editTextPhone).startsWith("+886"), 10000));
    }

    /**
     * Text of a TextView on the launched activity, by id.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savedProfileLeadsThroughThePrizePageToTheMainScreen() {
        ((TextView) activity.findViewById(R.id.editTextLastName)).setText("Lee");
        ((TextView) activity.findViewById(R.id.editTextFirstName)).setText("Ann");
        // The birthday row opens a DatePickerDialog, which is taken here as the latest dialog
        // shown.
        activity.findViewById(R.id.textViewBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate counts months from zero, so 0 is January and the saved birthday is expected
        // as "1990/01/02".
        picker.updateDate(1990, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending tasks lets the picker's result reach the activity
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        activity.findViewById(R.id.textViewSaveButton).performClick();

        // The save is answered by the backend, so the next started activity is polled for.
        Intent prize = AppTestSupport.awaitStartedActivity(10000);
        assertNotNull(prize);
        assertEquals(PrizeAdActivity.class.getName(), prize.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("Ann", user.firstname);
        assertEquals("Lee", user.lastname);
        assertEquals("Ann", user.alias);
        // The birthday is sent as year/month/day with two-digit month and day.
        assertEquals("1990/01/02", user.birthday);
        assertEquals(2, user.gender);
        // UserPrefs held the alpha-2 "TW", but the saved country is the three-letter "TWN".
        assertEquals("TWN", user.country);

        // The captured intent launches the prize page itself, so its button can be pressed.
        PrizeAdActivity ad = AppTestSupport.launch(PrizeAdActivity.class, prize).get();
        ad.findViewById(R.id.textViewMore).performClick();
        // Reads the application-wide queue of started intents, so this is the one the prize page's
        // button started.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is opened with "LANDLORD_PERSON" set to true.
        assertTrue(main.getBooleanExtra("LANDLORD_PERSON", false));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void missingNamesAskToContinue() {
        ((TextView) activity.findViewById(R.id.editTextLastName)).setText("Lee");
        activity.findViewById(R.id.textViewSaveButton).performClick();

        // The dialog fragment is found by the tag that is OneButtonDialog's simple class name.
        assertTrue(AppTestSupport.await(() -> activity.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName()) != null, 2000));
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName());
        assertEquals(activity.getString(R.string.oops), ((TextView) dialog.getView().findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(activity.getString(R.string.must_enter2), ((TextView) dialog.getView().findViewById(R.id.textViewMessage)).getText().toString());
        // The backend's last name is still empty, so the profile was not sent.
        assertEquals("", user.lastname);
    }
}
