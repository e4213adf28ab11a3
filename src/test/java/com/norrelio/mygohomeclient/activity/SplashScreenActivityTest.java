/*
 * Runs the launcher start. SplashScreenActivity is launched with ACTION_MAIN, and the test waits
 * for the next activity it starts. With no session that is MainActivity; with a signed-in
 * landlord's token and landlord flag in UserPrefs it is LandlordMainActivity. A mock location ends
 * the splash with a toast and starts nothing.
 */
package com.norrelio.mygohomeclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app's start, from the launcher to a main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() {
        // backend() is called only for its side effect, so the stub backend exists before any
        // launch.
        AppTestSupport.backend();
        AppTestSupport.setMockLocation(false);
    }

    @Test
    public void tenantStartReachesMainActivity() {
        ActivityController<SplashScreenActivity> splash = AppTestSupport.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));

        // awaitStartedActivity polls for up to 10000 ms and yields null if nothing started; the
        // assertNotNull message covers that case.
        Intent next = AppTestSupport.awaitStartedActivity(10000);

        assertNotNull("no main screen opened", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // the guest token app init handed out is kept, and is no user token
        assertEquals(48, UserPrefs.getLoginToken().length());
        MainActivity main = AppTestSupport.launch(MainActivity.class, next).get();
        assertTrue(main.findViewById(R.id.tabHome) != null);
    }

    @Test
    public void landlordWithValidTokenReachesLandlordMain() {
        BackendState state = AppTestSupport.backend().state;
        // The landlord exists in the backend, and its uuid, its signed-in token and the landlord
        // flag are all stored in prefs, as they would be for a returning landlord.
        BackendState.User landlord = state.addUser();
        landlord.landlord = true;
        UserPrefs.setUuid(landlord.uuid);
        UserPrefs.setLoginToken(state.signIn(landlord));
        UserPrefs.setLandlord(true);

        AppTestSupport.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent next = AppTestSupport.awaitStartedActivity(10000);

        assertNotNull("no main screen opened", next);
        assertEquals(LandlordMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mockLocationClosesTheSplash() {
        AppTestSupport.setMockLocation(true);

        ActivityController<SplashScreenActivity> splash = AppTestSupport.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));

        // This is checked right after launch with no wait, so with a mock location the splash
        // finishes within the launch itself.
        assertTrue(splash.get().isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mock_gps_finish), ShadowToast.getTextOfLatestToast());
        // No screen may follow: no started intent is recorded at all.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
