/*
 * Drives the home tab's long-rent and short-stay filters end to end against the in-process backend
 * stub. Houses are seeded first, MainActivity is launched, and a click on the home fragment's
 * filter button only records the started intent, which the test then launches by hand. Every hop
 * between screens is that same pair: getNextStartedActivity, then AppTestSupport.launch. The "Show
 * N houses" label fills in after launch, so counts are polled with await. The short-stay test goes
 * on through the price bar, the facilities page and the results page.
 */
package com.norrelio.mygohomeclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.materialrangebar.RangeBar;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.model.SimpleProperty;
import com.norrelio.mygohomeclient.fragment.RecommendFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The short-stay filter from the home tab, to its results. */
@RunWith(RobolectricTestRunner.class)
public class MoreFilterShortActivityTest {

    /**
     * All seeded houses share this point, or lie 0.01 degrees east of it, so the expected counts
     * turn on the rent flag, price and facilities rather than on location.
     */
    static final double LAT = 25.04765;
    static final double LNG = 121.517472;

    private Houses houses;
    private Houses.Landlord landlord;

    @Before
    public void setUp() {
        // The backend state outlives a single test, so houses are cleared before seeding;
        // otherwise houses left over from another test would change counts such as "Show 2
        // houses".
        BackendState state = AppTestSupport.backend().state;
        houses = state.houses;
        houses.clear();
        landlord = houses.addLandlord(state.addUser(), "Amy", "Lin");
        // The device reports no mock location and already holds fine-location permission before
        // MainActivity starts; the splash test shows that a mock location makes the app close
        // itself.
        AppTestSupport.setMockLocation(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void longRentFilterLooksForLongRentsOnly() {
        // The boolean argument separates long rents (true) from short stays (false), so only one
        // of these two houses matches the long filter, giving "Show 1 houses".
        Houses.House flat = houses.addHouse(landlord, "Long-rent flat", true, LAT, LNG, 20000);
        flat.livingRooms = 1;
        houses.addHouse(landlord, "Short stay", false, LAT, LNG, 1500);

        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        View home = main.getSupportFragmentManager().findFragmentByTag(RecommendFragment.class.getSimpleName()).getView();
        home.findViewById(R.id.linearLayoutLongMoreFilter).performClick();
        // The click only records the intent; launching it is left to the test, so the filter page
        // receives exactly the extras the home tab put in.
        Intent filter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MoreFilterLongActivity.class.getName(), filter.getComponent().getClassName());

        Activity page = AppTestSupport.launch(MoreFilterLongActivity.class, filter).get();
        TextView lookOver = page.findViewById(R.id.textViewLookOver);
        // The count comes from the backend after launch, so the label is polled for up to 10000 ms
        // rather than read once.
        assertTrue(AppTestSupport.await(() -> lookOver.getText().toString().equals("Show 1 houses"), 10000));
    }

    @Test
    public void filterFindsHousesAndShowsThem() {
        // Seeds two short stays priced 1800 and 1200 and one long rent at 20000, so the short
        // filter first finds 2.
        Houses.House withWifi = houses.addHouse(landlord, "Studio with wifi", false, LAT, LNG, 1800);
        withWifi.facilities.add("wifi");
        houses.addHouse(landlord, "Plain room", false, LAT, LNG + 0.01, 1200);
        houses.addHouse(landlord, "Long-rent flat", true, LAT, LNG, 20000);

        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        View home = main.getSupportFragmentManager().findFragmentByTag(RecommendFragment.class.getSimpleName()).getView();
        // The right-hand toggle is clicked before the short-stay filter button; the test expects
        // this order to lead to MoreFilterShortActivity.
        home.findViewById(R.id.relativeLayoutRightWhite).performClick();
        home.findViewById(R.id.linearLayoutShortMoreFilter).performClick();
        Intent filter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MoreFilterShortActivity.class.getName(), filter.getComponent().getClassName());

        Activity page = AppTestSupport.launch(MoreFilterShortActivity.class, filter).get();
        TextView lookOver = page.findViewById(R.id.textViewLookOver);
        assertTrue(AppTestSupport.await(() -> lookOver.getText().toString().equals("Show 2 houses"), 10000));

        // the price bar narrows the found houses on the device
        ((RangeBar) page.findViewById(R.id.rangeSeekBar)).setRangePinsByValue(1500, 1800);
        // This is asserted without await, so the count must change within the setRangePinsByValue
        // call. With pins at 1500–1800 the 1200 room drops out and the 1800 studio stays: 1 house.
        assertEquals("Show 1 houses", lookOver.getText().toString());
        // The pins are echoed in the price label with thousands separators.
        assertEquals("$ 1,500 - $ 1,800", ((TextView) page.findViewById(R.id.textViewPriceRange)).getText().toString());

        // facilities: Wi-Fi
        page.findViewById(R.id.relativeLayoutEquipment).performClick();
        // Only the request intent is taken here; it is passed back to receiveResult below, so the
        // filter page matches the result to its own request.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity equipment = AppTestSupport.launch(EquipmentActivity.class, pick).get();
        RecyclerView rows = equipment.findViewById(R.id.recyclerView);
        // A RecyclerView creates no child rows until it is measured and laid out. Without these
        // calls, getChildAt(0) would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // Row 0 is tapped as the facility the studio has, so the test depends on the order of the
        // facility list.
        rows.getChildAt(0).performClick();
        equipment.findViewById(R.id.textViewNextStep).performClick();
        // Robolectric does not carry a result between activities launched separately, so the
        // equipment page's result intent is delivered to the filter page by hand.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(equipment).getResultIntent());
        // Wi-Fi within 1500–1800 still leaves only the studio. The check is polled because the new
        // facility choice may be applied asynchronously.
        assertTrue(AppTestSupport.await(() -> lookOver.getText().toString().equals("Show 1 houses"), 10000));

        lookOver.performClick();
        Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MoreFilterSearchActivity.class.getName(), results.getComponent().getClassName());
        Activity resultPage = AppTestSupport.launch(MoreFilterSearchActivity.class, results).get();
        RecyclerView list = resultPage.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The results page receives the found houses as the serializable "resultList" extra; its
        // single entry must be the Wi-Fi studio's uuid.
        assertEquals(withWifi.uuid, ((List<SimpleProperty>) results.getSerializableExtra("resultList")).get(0).getProduct_uuid());

        // close: the filter closes as well
        resultPage.findViewById(R.id.textViewActionButton).performClick();
        // Only the results page's own finish and its cancel=true result are checked here.
        assertTrue(resultPage.isFinishing());
        assertTrue(shadowOf(resultPage).getResultIntent().getBooleanExtra("cancel", false));
    }
}
