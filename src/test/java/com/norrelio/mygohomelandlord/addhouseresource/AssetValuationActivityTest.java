/*
 * A Robolectric test that a landlord's valuation of a listed property reaches the fake backend. It
 * builds a house with its landlord, registers it as a listing and signs the owner in, then opens
 * the valuation screen with the property uuid. It enters a price, presses Next and waits for the
 * screen to finish with RESULT_OK. Finally it reads the stored price back from the backend's
 * landlord data.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.ListingEndpoints;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The landlord values a listed property. */
@RunWith(RobolectricTestRunner.class)
public class AssetValuationActivityTest {

    @Test
    public void valuationIsKeptForTheProperty() {
        BackendState state = AppTestSupport.backend().state;
        BackendState.User user = state.addUser();
        // The house carries both uuid and propertyUuid. The listing is keyed by the first, and the
        // valuation screen and price lookup use the second.
        Houses.House house = state.houses.addHouse(state.houses.addLandlord(user, "Amy", "Lin"), "Quiet flat by the park", true, 25.03, 121.56, 28000);
        state.listings.put(house.uuid, new ListingEndpoints.Listing(new JsonObject(), house));
        UserPrefs.setLoginToken(state.signIn(user));
        // Both token and uuid are stored, since the screen may need the signed-in user's uuid as
        // well as the token.
        UserPrefs.setUuid(user.uuid);

        // The portfolio's price prompt and the house page's menu pass the property uuid.
        AssetValuationActivity valuation = AppTestSupport.launch(AssetValuationActivity.class,
                new Intent().putExtra("PROPERTY_UUID", house.propertyUuid)).get();
        ((EditText) valuation.findViewById(R.id.editTextPrice)).setText("12000000");
        valuation.findViewById(R.id.textViewNextStep).performClick();
        // The save is asynchronous, so the test waits up to 5000 ms for the screen to close
        // itself.
        assertTrue(AppTestSupport.await(valuation::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(valuation).getResultCode());
        // "12000000" typed as text is stored as the double 12000000.0, compared with zero
        // tolerance.
        assertEquals(12000000d, state.landlord.property(house.propertyUuid).housePrice, 0d);
    }
}
