/*
 * Checks the map search around the user. A house away from the others gets its own marker, two
 * close houses merge into one cluster marker, and a house one degree north is not shown. The map
 * is reached through the home fragment of MainActivity and launched from the captured intent, and
 * markers are then clicked by their position. openedHouse takes the next intent off the
 * application's queue, so each call must follow exactly one start of a house page.
 */
package com.norrelio.mygohomeclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewActivity;
import com.norrelio.mygohomeclient.fragment.RecommendFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Houses around the user on the map, one by one or in a cluster, to a house's page. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchActivityTest {

    /**
     * The point every house below is placed relative to.
     */
    static final double LAT = 25.04765;
    static final double LNG = 121.517472;

    private Houses houses;
    private Houses.Landlord landlord;

    @Before
    public void setUp() {
        BackendState state = AppTestSupport.backend().state;
        houses = state.houses;
        houses.clear();
        landlord = houses.addLandlord(state.addUser(), "Amy", "Lin");
        AppTestSupport.setMockLocation(false);
        // Granted before the map opens, so the user's position marker can be shown without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void mapShowsHousesAroundAndOpensThem() {
        // 0.03 north and 0.02 east of the point: far enough from the twins to keep a marker of its
        // own.
        Houses.House alone = houses.addHouse(landlord, "Corner studio", false, LAT + 0.03, LNG + 0.02, 1800);
        // The twins lie 0.0002 degrees apart in each direction, close enough to share one cluster
        // marker.
        Houses.House twinA = houses.addHouse(landlord, "Twin A", false, LAT - 0.001, LNG - 0.001, 2000);
        Houses.House twinB = houses.addHouse(landlord, "Twin B", false, LAT - 0.0012, LNG - 0.0012, 2100);
        // One comment on Twin B and none on Twin A, so the cluster's list puts Twin A first.
        twinB.comments.add(new Houses.Comment("Ben", "Nice", 5));
        // A full degree north; the count of three markers below shows it is not drawn.
        houses.addHouse(landlord, "Out of sight", false, LAT + 1, LNG, 900);

        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        View home = main.getSupportFragmentManager().findFragmentByTag(RecommendFragment.class.getSimpleName()).getView();
        // The home screen's control opens the map from its map icon, and the map's intent is taken
        // from the application's queue.
        home.findViewById(R.id.relativeLayoutRightWhite).performClick();
        home.findViewById(R.id.imageViewMap).performClick();
        Intent mapIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapSearchActivity.class.getName(), mapIntent.getComponent().getClassName());

        MapSearchActivity map = AppTestSupport.launch(MapSearchActivity.class, mapIntent).get();
        // the user's position marker, one house marker and one cluster of the twins
        assertTrue(AppTestSupport.await(() -> map.googleMap != null && map.googleMap.getMarkers().size() == 3, 30000));

        // a house's own marker: its card, and from it the house's page
        map.googleMap.performMarkerClick(markerAt(map, alone.latitude, alone.longitude));
        // A single house's marker shows the one-card layout with that house's name.
        assertEquals(View.VISIBLE, map.findViewById(R.id.layoutOne).getVisibility());
        assertEquals("Corner studio", ((TextView) map.findViewById(R.id.textViewContent)).getText().toString());
        map.findViewById(R.id.layoutOneItemView).performClick();
        assertEquals(alone.uuid, openedHouse());

        // the cluster: its houses as a list, fewest comments first
        map.googleMap.performMarkerClick(markerAt(map, twinA.latitude, twinA.longitude));
        // A cluster marker shows the list layout instead.
        assertEquals(View.VISIBLE, map.findViewById(R.id.layoutTwo).getVisibility());
        RecyclerView cards = map.findViewById(R.id.recyclerView);
        // Measured and laid out by hand, so its rows exist as children that can be read and
        // clicked.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 2000);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("Twin A", ((TextView) cards.getChildAt(0).findViewById(R.id.textViewContent)).getText().toString());
        // The second row is Twin B, since the rows are ordered by comment count.
        cards.getChildAt(1).performClick();
        assertEquals(twinB.uuid, openedHouse());
    }

    /**
     * The marker nearest to the given point. Passing a house's own coordinates picks its marker,
     * or the cluster marker it falls into. Returns null when the map has no markers.
     */
    static Marker markerAt(MapSearchActivity map, double lat, double lng) {
        Marker nearest = null;
        for (Marker marker : map.googleMap.getMarkers()) {
            if (nearest == null || distance(marker, lat, lng) < distance(nearest, lat, lng)) {
                nearest = marker;
            }
        }
        return nearest;
    }

    /**
     * A straight-line distance on raw degrees; it is only used to rank markers against one point.
     */
    static double distance(Marker marker, double lat, double lng) {
        return Math.hypot(marker.getPosition().latitude - lat, marker.getPosition().longitude - lng);
    }

    /**
     * The house uuid that the last click sent to OccupierHousePreviewActivity under
     * "PRODUCT_UUID".
     */
    static String openedHouse() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OccupierHousePreviewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("PRODUCT_UUID");
    }
}
