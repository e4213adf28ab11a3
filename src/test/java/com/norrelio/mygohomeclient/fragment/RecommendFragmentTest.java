/*
 * Checks the home tab's recommended lists and its nearby search under Robolectric. Each test seeds
 * the backend's house store around a fixed position, launches MainActivity and reads the rows the
 * RecyclerViews bind. Searches are driven through the counts dialogs: each number selector is
 * stepped with its more button before confirming. titles forces a layout so that the rows exist to
 * be read.
 */
package com.norrelio.mygohomeclient.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab's recommended houses, and the nearby search by people or by rooms. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    // The device's position (the location stand-in's default) and a place 30 km away.
    static final double LAT = 25.04765;
    static final double LNG = 121.517472;

    private Houses houses;
    private Houses.Landlord landlord;

    @Before
    public void setUp() {
        BackendState state = AppTestSupport.backend().state;
        houses = state.houses;
        // Houses are cleared first, so the counts asserted below cover only the houses each test
        // adds.
        houses.clear();
        landlord = houses.addLandlord(state.addUser(), "Amy", "Lin");
        // The fine-location permission is granted so that the nearby search can read the device's
        // position.
        AppTestSupport.setMockLocation(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void homeTabShowsRecommendedHousesAndSearchesByPeople() {
        Houses.House studio = houses.addHouse(landlord, "Studio by the station", false, LAT + 0.01, LNG, 1800);
        studio.maxPerson = 2;
        Houses.House loft = houses.addHouse(landlord, "Family loft", false, LAT, LNG + 0.01, 3200);
        loft.maxPerson = 4;
        loft.maxChildren = 2;
        loft.bedrooms = 2;
        loft.comments.add(new Houses.Comment("Ben", "Roomy", 5));
        // An offset of 0.3 degrees of latitude is about 33 km north, outside the nearby search.
        // The popular list still counts this house among its four.
        houses.addHouse(landlord, "Far cottage", false, LAT + 0.3, LNG, 900).maxPerson = 6;
        Houses.Landlord rated = houses.addLandlord(AppTestSupport.backend().state.addUser(), "Bo", "Wu");
        rated.comments.add(new Houses.Comment("Cy", "Kind", 4));
        // Only this house's landlord has a comment, so it alone belongs in the list by landlords.
        houses.addHouse(rated, "Garden flat", false, LAT, LNG, 2500);

        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        View home = main.getSupportFragmentManager().findFragmentByTag(RecommendFragment.class.getSimpleName()).getView();
        RecyclerView popular = home.findViewById(R.id.propertyHotRecyclerView);
        RecyclerView byLandlords = home.findViewById(R.id.propertyLandlordRecyclerView);
        // All four houses are expected, the far cottage included, so the popular list is not
        // limited by distance.
        assertTrue(AppTestSupport.await(() -> popular.getAdapter().getItemCount() == 4, 10000));

        // most commented first; the landlords' list holds the houses of rated landlords
        assertEquals("Family loft", titles(popular).get(0));
        assertEquals(Arrays.asList("Garden flat"), titles(byLandlords));

        // short stay, 3 adults, 1 child: only the loft (4 guests) nearby takes them
        home.findViewById(R.id.relativeLayoutRightWhite).performClick();
        home.findViewById(R.id.linearLayoutPeople).performClick();
        DialogFragment people = shownDialog(main);
        View adults = people.getView().findViewById(R.id.numberSelectorViewAdult);
        adults.findViewById(R.id.buttonMore).performClick();
        // Two steps on the adult selector bring it to the 3 that the tab shows afterwards.
        adults.findViewById(R.id.buttonMore).performClick();
        people.getView().findViewById(R.id.numberSelectorViewKid).findViewById(R.id.buttonMore).performClick();
        people.getView().findViewById(R.id.textViewConfirm).performClick();

        RecyclerView results = home.findViewById(R.id.simpleSearchRecyclerView);
        assertTrue(AppTestSupport.await(() -> titles(results).size() == 1, 10000));
        // The studio takes only 2 guests, and the cottage takes 6 but lies too far away. Neither
        // the garden flat nor the cottage gets past the filter, so only the loft matches 3 adults
        // and 1 child.
        assertEquals(Arrays.asList("Family loft"), titles(results));
        assertEquals("3", ((TextView) home.findViewById(R.id.textViewAdult)).getText().toString());

        // a house of the list opens its preview
        results.getLayoutManager().findViewByPosition(0).performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OccupierHousePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is keyed by the house's uuid, passed as PRODUCT_UUID.
        assertEquals(loft.uuid, preview.getStringExtra("PRODUCT_UUID"));
    }

    @Test
    public void longRentSearchUsesTheChosenRooms() {
        // the search's default types: apartment hotel (6), independent suite (3)
        for (Houses.House house : Arrays.asList(houses.addHouse(landlord, "One-bed flat", true, LAT, LNG, 15000),
                houses.addHouse(landlord, "Three-bed flat", true, LAT + 0.01, LNG, 32000),
                houses.addHouse(landlord, "Three-bed short stay", false, LAT, LNG, 3000))) {
            house.propertyType = 6;
            house.roomType = 3;
            // The flats differ only in bedrooms and price, so the result depends on the rooms
            // filter alone.
            house.bedrooms = house.name.startsWith("Three") ? 3 : 1;
        }

        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        View home = main.getSupportFragmentManager().findFragmentByTag(RecommendFragment.class.getSimpleName()).getView();

        // long rent is the start mode; the rooms dialog asks for 2 bedrooms
        home.findViewById(R.id.linearLayoutPattern).performClick();
        DialogFragment rooms = shownDialog(main);
        View bedrooms = rooms.getView().findViewById(R.id.numberSelectorViewBedroom);
        bedrooms.findViewById(R.id.buttonMore).performClick();
        bedrooms.findViewById(R.id.buttonMore).performClick();
        rooms.getView().findViewById(R.id.textViewConfirm).performClick();

        RecyclerView results = home.findViewById(R.id.simpleSearchRecyclerView);
        assertTrue(AppTestSupport.await(() -> titles(results).size() == 1, 10000));
        // The one-bed flat has too few rooms, and the three-bed short stay is the house added with
        // false, so only the three-bed flat is left.
        assertEquals(Arrays.asList("Three-bed flat"), titles(results));
    }

    /** The counts dialog once it shows. */
    static DialogFragment shownDialog(MainActivity main) {
        // Both counts dialogs are shown under the tag "dialog", so the caller knows which one it
        // gets only from the click that opened it.
        AppTestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") != null, 2000);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** The titles the list shows, in order. */
    static List<String> titles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A RecyclerView creates its row views only during layout, so the list is measured and
        // laid out at 1080×4000 first. Only the rows that fit within that area are read.
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row layout is expected to have a textViewTitle TextView, or the cast or lookup
            // fails.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewTitle)).getText().toString());
        }
        return titles;
    }
}
