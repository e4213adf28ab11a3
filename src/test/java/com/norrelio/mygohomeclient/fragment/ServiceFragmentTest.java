/*
 * Robolectric tests that drive the main screen's Services tab, the view-more house list and the
 * developer launcher screen by clicking real views. Each test launches a fresh activity after
 * setUp has prepared the backend, and then idles the main looper or reads recorded intents before
 * asserting. Nothing actually starts the next screen: Robolectric records the intent, and the test
 * checks only its target class and extras.
 */
package com.norrelio.mygohomeclient.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.activity.ViewMoreListActivity;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewActivity;
import com.norrelio.test.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The Services tab, the view-more list and the manual launcher. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    /**
     * Runs before every test, so each launch finds the backend from AppTestSupport in place and
     * mock location switched off.
     */
    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.setMockLocation(false);
    }

    @Test
    public void serviceTapShowsTheNotOnlineMaskForASecond() {
        // The activity is built, started and resumed by AppTestSupport before get() hands it back.
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent()).get();
        main.findViewById(R.id.tabService).performClick();
        // Idling runs the work the tab click posted, so the Services views exist before the mask
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View mask = main.findViewById(R.id.service_no_online_mask_layout);
        // The not-online mask starts hidden and appears only after a service button is tapped.
        assertEquals(View.GONE, mask.getVisibility());

        main.findViewById(R.id.textViewWashButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mask.getVisibility());
        // Advancing the looper clock by 1100 ms runs the delayed hide that is posted for about a
        // second, with a small margin past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, mask.getVisibility());
    }

    @Test
    public void viewMoreListOpensAHouse() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewMoreListActivity.class);
        // The toolbar title comes from this extra, as the next assertion checks.
        intent.putExtra("KEY_TOOL_BAR_TITLE", "Near you");
        ViewMoreListActivity list = AppTestSupport.launch(ViewMoreListActivity.class, intent).get();
        assertEquals("Near you", ((TextView) list.findViewById(R.id.textViewTitle)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The backend serves five rows for this list.
        assertEquals(5, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        // Reads the intent the row click recorded instead of starting the house preview screen.
        Intent house = shadowOf(list).getNextStartedActivity();
        assertEquals(OccupierHousePreviewActivity.class.getName(), house.getComponent().getClassName());
    }

    @Test
    public void launcherOpensItsScreensByName() {
        // started by a developer from the manifest entry
        assertEquals(TestActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent().setClassName(RuntimeEnvironment.getApplication(), TestActivity.class.getName()), 0)
                .activityInfo.name);
        // The launcher must also resolve from the manifest, as checked above, before it is
        // launched here.
        TestActivity launcher = AppTestSupport.launch(TestActivity.class, new Intent()).get();
        launcher.findViewById(R.id.button2).performClick();
        Intent viewing = shadowOf(launcher).getNextStartedActivity();
        // The target is compared by its class-name string rather than by a class literal.
        assertEquals("com.norrelio.mygohomeclient.activity.bookingLong.MakeAppointmentActivity", viewing.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check against 2.
        assertEquals(2, viewing.getIntExtra("groupID", 0));
    }
}
