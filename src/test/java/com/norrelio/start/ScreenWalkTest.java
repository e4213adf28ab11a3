/*
 * One long test drives the app by taps from the splash screen through the tenant side, sign-in and
 * the landlord side, sharing a fault list and a screen counter across every step. The backend is
 * seeded first with one landlord's house and a tenant account, and the location settings are made
 * before launch. After each screen settles, check saves a numbered picture when asked and adds
 * that window's new faults, leaving out covering. The list must be empty at the end, so one run
 * reports every fault instead of stopping at the first.
 */
package com.norrelio.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.ScreenCheck;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.activity.SplashScreenActivity;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewActivity;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The app on a phone of 360 by 740 dp, followed by touch from its start: the tenant's tabs, a house
 * of the home list, the people dialog, sign-in, and the landlord's guide and tabs. Each screen on the way shows
 * no control or text that is 0 px, off the screen or hard to read, and each tap reaches its control
 * through the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    /**
     * Faults of every screen, each prefixed with the screen's name, kept once each.
     */
    private final List<String> faults = new ArrayList<String>();
    /**
     * Counts check calls so pictures sort in visiting order: the first is "1-MainActivity".
     */
    private int screens;

    @Test
    public void fromTheStartByTouch() {
        // Runs before anything else, so the graphics lookup happens on this thread.
        ScreenCheck.initNativeGraphics();
        BackendState state = AppTestSupport.backend().state;
        // Cleared so the home list holds only the house made below; the popular list is then
        // expected to show exactly one item.
        state.houses.clear();
        Houses.Landlord landlord = state.houses.addLandlord(state.addUser(), "Amy", "Lin");
        // maxPerson is 2, the count the people dialog is expected to reach below.
        state.houses.addHouse(landlord, "Studio by the station", false, 25.05765, 121.517472, 1800).maxPerson = 2;
        BackendState.User user = AppTestSupport.phoneUser();
        AppTestSupport.setMockLocation(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        AppTestSupport.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent start = AppTestSupport.awaitStartedActivity(15000);
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        ActivityController<MainActivity> mainScreen = AppTestSupport.launch(MainActivity.class, start);
        MainActivity main = mainScreen.get();
        RecyclerView popular = main.findViewById(R.id.propertyHotRecyclerView);
        // Waits for the list to bind its single house from the backend, since the cell must exist
        // before it can be tapped.
        assertTrue(AppTestSupport.await(() -> popular.getChildCount() == 1, 10000));
        check(main);

        // a house of the home list opens its preview
        ScreenCheck.tap(main, popular.getChildAt(0));
        // Two seconds is enough here because the preview opens without a backend round trip before
        // starting.
        Intent preview = AppTestSupport.awaitStartedActivity(2000);
        assertEquals(OccupierHousePreviewActivity.class.getName(), preview.getComponent().getClassName());
        OccupierHousePreviewActivity house = AppTestSupport.launch(OccupierHousePreviewActivity.class, preview).get();
        assertTrue(AppTestSupport.await(() -> "Studio by the station".equals(text(house, R.id.textViewTitle)), 10000));
        check(house);

        // short stay: the people dialog adds an adult
        ScreenCheck.tap(main, main.findViewById(R.id.relativeLayoutRightWhite));
        ScreenCheck.tap(main, main.findViewById(R.id.linearLayoutPeople));
        // The dialog fragment is shown asynchronously, so the looper runs until the fragment
        // manager holds it under the tag "dialog".
        assertTrue(AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") != null, 2000));
        DialogFragment people = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        // The dialog has its own window, so its checks and taps use its decor view instead of the
        // activity's.
        View dialogWindow = people.getDialog().getWindow().getDecorView();
        check(dialogWindow, "PeopleCountDialog");
        ScreenCheck.tap(dialogWindow, people.getView().findViewById(R.id.numberSelectorViewAdult).findViewById(R.id.buttonMore));
        ScreenCheck.tap(dialogWindow, people.getView().findViewById(R.id.textViewConfirm));
        // One press of the plus button, confirmed, must leave 2 on the main screen.
        assertEquals("2", text(main, R.id.textViewAdult));

        for (int tab : new int[] {R.id.tabFavorite, R.id.tabOrder, R.id.tabMessage, R.id.tabService, R.id.tabProfile}) {
            ScreenCheck.tap(main, main.findViewById(tab));
            // An always-false condition makes await a 300 ms pause that keeps running the looper
            // while the tab loads.
            AppTestSupport.await(() -> false, 300);
            check(main);
        }

        // sign in from the profile's title
        ScreenCheck.tap(main, main.findViewById(R.id.framelayoutTitle));
        Intent signInIntent = AppTestSupport.awaitStartedActivity(2000);
        assertEquals(SignInActivity.class.getName(), signInIntent.getComponent().getClassName());
        SignInActivity signIn = AppTestSupport.launch(SignInActivity.class, signInIntent).get();
        check(signIn);
        // Each field is tapped first to prove a touch reaches it, then filled directly, because a
        // tap does not type.
        ScreenCheck.tap(signIn, signIn.findViewById(R.id.editTextPhoneNumber));
        ((TextView) signIn.findViewById(R.id.editTextPhoneNumber)).setText(user.phone);
        ScreenCheck.tap(signIn, signIn.findViewById(R.id.editTextPassword));
        ((TextView) signIn.findViewById(R.id.editTextPassword)).setText("abc12345");
        ScreenCheck.tap(signIn, signIn.findViewById(R.id.textViewLogInButton));
        // A successful sign-in finishes the sign-in activity, so the test waits for that.
        assertTrue(AppTestSupport.await(signIn::isFinishing, 10000));
        // Pausing and resuming lets the main screen reload with the signed-in user, whose name
        // must then show on the profile.
        mainScreen.pause().resume();
        assertTrue(AppTestSupport.await(() -> "Ann Lee".equals(text(main, R.id.textViewProfileName)), 10000));
        check(main);

        // the landlord side and its tabs
        ScreenCheck.tap(main, main.findViewById(R.id.relativeLayoutChangeMode));
        Intent landlordIntent = AppTestSupport.awaitStartedActivity(10000);
        // Fails here with a clear message before getComponent is called on a missing intent.
        assertNotNull(landlordIntent);
        assertEquals(LandlordMainActivity.class.getName(), landlordIntent.getComponent().getClassName());
        LandlordMainActivity landlordMain = AppTestSupport.launch(LandlordMainActivity.class, landlordIntent).get();
        // it opens on the profile tab; each tab's first-launch guide is checked, then skipped
        for (int tab : new int[] {R.id.tabHome, R.id.tabOrder, R.id.tabStatistics, R.id.tabMessage}) {
            ScreenCheck.tap(landlordMain, landlordMain.findViewById(tab));
            AppTestSupport.await(() -> false, 500);
            check(landlordMain);
            // Each tab is checked with its guide showing, then again once the guide is skipped.
            skipGuides(landlordMain);
            check(landlordMain);
        }
        // Compared with an empty list so that a failure prints every fault collected.
        assertEquals("faults on the screens", new ArrayList<String>(), faults);
    }

    /** Taps a guide's skip word, and a marked control's overlay, till none is left. */
    private static void skipGuides(Activity activity) {
        // At most five rounds, so a guide that never goes away cannot loop forever; guides still
        // showing do not fail the test.
        for (int i = 0; i < 5; i++) {
            View mark = activity.findViewById(R.id.coachmarksBackground2_cover);
            View skip = activity.findViewById(R.id.textViewStop);
            if (mark == null && skip == null) {
                return;
            }
            // When both exist, the marked control's overlay is tapped before the skip word.
            ScreenCheck.tap(activity, mark != null ? mark : skip);
            AppTestSupport.await(() -> false, 300);
        }
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView in that activity's window.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void check(Activity activity) {
        check(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    /** Keeps the shown controls and texts of the window that are 0 px, off the screen or outside their parent. */
    private void check(View window, String screen) {
        // The counter is incremented first, so pictures are numbered from 1.
        ScreenCheck.picture(window, ++screens + "-" + screen);
        for (String fault : ScreenCheck.faults(window)) {
            // Covering faults are left out, and a fault already kept for the same screen is not
            // added again.
            if (!fault.contains(" is covered by ") && !faults.contains(screen + ": " + fault)) {
                faults.add(screen + ": " + fault);
            }
        }
    }
}
