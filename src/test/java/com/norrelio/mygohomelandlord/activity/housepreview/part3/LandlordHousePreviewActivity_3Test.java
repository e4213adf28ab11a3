package com.norrelio.mygohomelandlord.activity.housepreview.part3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.ListingEndpoints;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.dialog.FourButtonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L3: the landlord takes a listed house off offer from its management screen, then lists it again. */
@RunWith(RobolectricTestRunner.class)
public class LandlordHousePreviewActivity_3Test {

    private BackendState state;
    private Houses.House house;
    private LandlordHousePreviewActivity_3 screen;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        BackendState.User user = state.addUser();
        house = state.houses.addHouse(state.houses.addLandlord(user, "Amy", "Lin"), "Quiet flat by the park", false, 25.03, 121.56, 1800);
        state.listings.put(house.uuid, new ListingEndpoints.Listing(new JsonObject(), house));
        UserPrefs.setLoginToken(state.signIn(user));
        UserPrefs.setUuid(user.uuid);
        UserPrefs.setLandlord(true);

        // The portfolio's house row passes the product and whether it is on offer.
        screen = AppTestSupport.launch(LandlordHousePreviewActivity_3.class,
                new Intent().putExtra("PRODUCT_UUID", house.uuid).putExtra("HOUSE_ONSELL", true)).get();
        LandlordHousePreviewFragment preview = (LandlordHousePreviewFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(LandlordHousePreviewFragment.class.getSimpleName());
        assertTrue(AppTestSupport.await(() -> preview.houseData != null, 15000));
    }

    @Test
    public void pullAndRelist() {
        menu(screen, R.id.buttonThird);
        confirm(screen);
        assertTrue(AppTestSupport.await(() -> !house.onSale, 15000));

        menu(screen, R.id.buttonThird);
        assertTrue(AppTestSupport.await(() -> house.onSale, 15000));
    }

    /** Deleting a house on offer takes it off offer first, then deletes it and closes the screen. */
    @Test
    public void deleteRemovesTheListing() {
        menu(screen, R.id.buttonFifth);
        confirm(screen);
        assertTrue(AppTestSupport.await(screen::isFinishing, 15000));
        assertNull(state.houses.house(house.uuid));
        assertFalse(state.listings.containsKey(house.uuid));
    }

    /** Opens the house menu and taps one of its buttons. */
    private static void menu(LandlordHousePreviewActivity_3 screen, int button) {
        screen.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(FourButtonDialog.class.getSimpleName());
        dialog.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the question the menu asked. */
    private static void confirm(LandlordHousePreviewActivity_3 screen) {
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(FourButtonDialog.class.getSimpleName());
        dialog.getDialog().findViewById(R.id.buttonFirst).performClick();
    }
}
