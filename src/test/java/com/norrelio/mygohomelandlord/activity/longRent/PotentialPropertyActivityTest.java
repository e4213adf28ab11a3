/*
 * Walks the landlord's potential-customer flow under Robolectric against backend state seeded in
 * setUp. That state holds two houses: Loft, which one user keeps in a plan and another has booked,
 * and Attic, which nobody asked about. The test moves from the property list to the house's
 * customers, then to a memo on the booker and to the booker's profile, launching each captured
 * intent by hand. The memo is saved through the backend and then read back by opening the same
 * intent again. The second test shows the memo screen closing when its intent names no tenant.
 */
package com.norrelio.mygohomelandlord.activity.longRent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.LongRent;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The landlord follows up a house's potential tenants and keeps a memo on one. */
@RunWith(RobolectricTestRunner.class)
public class PotentialPropertyActivityTest {

    private BackendState state;
    private Houses.House house;
    /**
     * The booker, whose memo and profile the first test opens.
     */
    private BackendState.User viewer;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        state.houses.clear();
        state.longRent.appointments.clear();
        // Plans and tenant notes are cleared too, so the keep count and the reloaded memo come
        // only from this setUp and test.
        state.plans.clear();
        state.tenantNotes.clear();
        BackendState.User user = state.addUser();
        user.landlord = true;
        Houses.Landlord landlord = state.houses.addLandlord(user, "Amy", "Lin");
        house = state.houses.addHouse(landlord, "Loft", true, 25.06, 121.53, 30000);
        house.photos.add("md5a/photo-1");
        state.houses.addHouse(landlord, "Attic", true, 25.06, 121.53, 20000);
        UserPrefs.setUuid(user.uuid);
        UserPrefs.setLoginToken(state.signIn(user));
        UserPrefs.setLandlord(true);
        // A cached user profile parsed from JSON with only an imid and an empty imageUrl, so
        // screens that read the profile find one.
        BaseActivity.setUserProfile(new Gson().fromJson(
                "{\"results\":{\"user\":{\"imid\":\"im-" + user.uuid + "\"},\"imageUrl\":[]}}", UserProfileResponse.class));
        AppTestSupport.setMockLocation(false);

        BackendState.User keeper = state.addUser();
        keeper.firstname = "Tom";
        keeper.lastname = "Wu";
        // Tom adds the house to a plan's products without booking it; this is the one keep counted
        // on the row.
        state.addPlan(keeper, 1, "Taipei").products.add(house.productId);
        viewer = state.addUser();
        viewer.firstname = "Ann";
        viewer.lastname = "Lee";
        LongRent.Appointment viewing = state.longRent.addAppointment(viewer, house);
        // Dates far in the future keep the booking upcoming whenever the test runs; the living
        // period comes back as slashed dates on the profile.
        viewing.orderDate = "2099-01-01 10:00:00";
        viewing.startLivingDate = "2099-02-01";
        viewing.endLivingDate = "2100-02-01";
    }

    @Test
    public void aViewerOfAHouseGetsAMemo() {
        // the profile's potential-customers row
        Activity property = AppTestSupport.launch(PotentialPropertyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PotentialPropertyActivity.class)).get();
        RecyclerView houses = property.findViewById(R.id.recyclerViewOnlyKeep);
        // Only Loft has customers, so the list of houses with customers holds one row.
        assertTrue(AppTestSupport.await(() -> houses.getAdapter().getItemCount() == 1, 10000));
        View row = row(houses, 0);
        assertEquals("Loft", text(row, R.id.textViewProductName));
        // One keeper and one booking, from the plan and the appointment seeded in setUp.
        assertEquals(property.getString(R.string.potential_customer_s3, 1), text(row, R.id.textViewKeep));
        assertEquals(property.getString(R.string.potential_customer_s4, 1), text(row, R.id.textViewBook));
        // the house nobody asked about is under "no customers"
        assertEquals(1, ((RecyclerView) property.findViewById(R.id.recyclerViewNoCustomer)).getAdapter().getItemCount());

        row.performClick();
        Activity customers = AppTestSupport.launch(PotentialCustomerActivity.class, shadowOf(property).getNextStartedActivity()).get();
        RecyclerView list = customers.findViewById(R.id.recyclerViewCustomer);
        // Two customers for Loft: Tom, who keeps it, and Ann, who booked it.
        assertTrue(AppTestSupport.await(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals(customers.getString(R.string.potential_customer_s5, 2), text(customers.getWindow().getDecorView(), R.id.textViewTotalCount));
        // one who only keeps the house is shown by last name alone
        assertEquals("Wu **", text(row(list, 0), R.id.textViewName));
        // The booker is shown as last name then first name with nothing between, so Lee + Ann
        // gives LeeAnn.
        assertEquals("LeeAnn", text(row(list, 1), R.id.textViewName));

        row(list, 1).performClick();
        Intent memoIntent = shadowOf(customers).getNextStartedActivity();
        Activity memo = AppTestSupport.launch(CustomerMemoActivity.class, memoIntent).get();
        RecyclerView tags = memo.findViewById(R.id.recyclerViewTag);
        assertTrue(AppTestSupport.await(() -> tags.getAdapter().getItemCount() == 5, 10000));
        EditText memoText = memo.findViewById(R.id.editTextMemo);
        memoText.setText("Asked about parking");
        // The cursor goes to the end so the tag is added after the typed text.
        memoText.setSelection(memoText.length());
        row(tags, 0).performClick();
        // The first tag's label is appended after the existing memo, joined by the 、 separator.
        assertEquals("Asked about parking、Punctual", memoText.getText().toString());
        memo.findViewById(R.id.textViewConfirm).performClick();
        assertTrue(AppTestSupport.await(memo::isFinishing, 10000));
        // Confirming saves, finishes the screen and reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(memo).getResultCode());

        // opened again, the memo and its tag are back
        Activity again = AppTestSupport.launch(CustomerMemoActivity.class, memoIntent).get();
        EditText againText = again.findViewById(R.id.editTextMemo);
        assertTrue(AppTestSupport.await(() -> againText.length() > 0, 10000));
        assertEquals("Asked about parking、Punctual", againText.getText().toString());
        // A tag already in the saved memo is drawn with white text.
        assertEquals(again.getResources().getColor(R.color.white),
                ((TextView) row(again.findViewById(R.id.recyclerViewTag), 0).findViewById(R.id.textViewTag)).getCurrentTextColor());

        // the avatar opens the tenant's profile
        again.findViewById(R.id.circleImageViewClient).performClick();
        Activity profile = AppTestSupport.launch(LongRentCustomerProfileActivity.class, shadowOf(again).getNextStartedActivity()).get();
        assertTrue(AppTestSupport.await(() -> "LeeAnn".equals(text(profile.getWindow().getDecorView(), R.id.textViewName)), 10000));
        // The profile formats the booking's living dates with slashes.
        assertEquals(profile.getString(R.string.appointment_schedule_content_landlord_s3, "2099/02/01", "2100/02/01"),
                text(profile.getWindow().getDecorView(), R.id.textViewDatePeriod));
    }

    @Test
    public void aMemoScreenWithoutItsTenantCloses() {
        // The intent carries only productUUID and no tenant, and the screen is already finishing
        // when launch returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerMemoActivity.class);
        intent.putExtra("productUUID", house.uuid);
        assertTrue(AppTestSupport.launch(CustomerMemoActivity.class, intent).get().isFinishing());
    }

    private static View row(RecyclerView list, int index) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(index);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
