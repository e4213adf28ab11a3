/*
 * Robolectric tests drive the landlord's list of tenant ratings against the in-memory backend.
 * setUp seeds one landlord house with two ratings and signs the landlord in through UserPrefs. The
 * main test checks the default order, reverses it through the filter dialog, and rewrites the top
 * rating's note by launching RatingNoteActivity by hand and passing its result back to the list.
 * The second test shows that a launch without a house finishes at once. The helpers lay out the
 * RecyclerView so rows exist, read text from rows and wait for the filter dialog.
 */
package com.norrelio.mygohomelandlord.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.LandlordCustomerEndpoints;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.RatingNoteActivity;
import com.norrelio.mygohomeclient.dialog.RatingDetailDialog;
import com.norrelio.mygohomeclient.data.UserPrefs;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The landlord reads their ratings of a house's tenants, sorts them and rewrites a note. */
@RunWith(RobolectricTestRunner.class)
public class RatingForTenantListActivityTest {

    /**
     * Kept so the test can pass the house's uuid as the productUUID extra.
     */
    private Houses.House house;
    /**
     * Kept so the test can check the backend record itself after the note is rewritten, separately
     * from what the list row shows.
     */
    private LandlordCustomerEndpoints.TenantRating tom;

    @Before
    public void setUp() {
        BackendState state = AppTestSupport.backend().state;
        // Houses and ratings are cleared before seeding so the list holds exactly the two ratings
        // below and the item count of 2 holds.
        state.houses.clear();
        state.tenantRatings.clear();
        BackendState.User user = state.addUser();
        // The user must be a landlord to own the house added on the next line.
        user.landlord = true;
        house = state.houses.addHouse(state.houses.addLandlord(user, "Amy", "Lin"), "Loft", false, 25.06, 121.53, 3000);
        UserPrefs.setUuid(user.uuid);
        // The login token comes from the backend's own signIn, so requests from the screen are
        // accepted as this landlord.
        UserPrefs.setLoginToken(state.signIn(user));
        UserPrefs.setLandlord(true);
        AppTestSupport.setMockLocation(false);
        // Tom scores 5 on every score and Ann scores 2, so the two ratings differ in every score
        // and each sort order puts a different rating in row 0.
        tom = new LandlordCustomerEndpoints.TenantRating(house, tenant(state, "Tom", "Wu"), "order-1", 5, 5, 5, "Great guest");
        state.tenantRatings.add(tom);
        state.tenantRatings.add(new LandlordCustomerEndpoints.TenantRating(house, tenant(state, "Ann", "Lee"), "order-2", 2, 2, 2, "Left a mess"));
    }

    /**
     * Creates a plain backend user with only a first and last name set, to act as the rated
     * tenant.
     */
    private static BackendState.User tenant(BackendState state, String first, String last) {
        BackendState.User user = state.addUser();
        user.firstname = first;
        user.lastname = last;
        return user;
    }

    @Test
    public void ratingsAreSortedAndANoteRewritten() {
        // the order page's score row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingForTenantListActivity.class);
        intent.putExtra("productUUID", house.uuid);
        // An empty image url is enough for the list to load.
        intent.putExtra("productImageUrl", "");
        intent.putExtra("productCountry", "Taiwan");
        intent.putExtra("productArea", "Taipei City");
        RatingForTenantListActivity page = AppTestSupport.launch(RatingForTenantListActivity.class, intent).get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The ratings load asynchronously, so the count is polled for up to 10 seconds.
        assertTrue(AppTestSupport.await(() -> list.getAdapter().getItemCount() == 2, 10000));
        // In the default order, Ann's 2-score rating is in row 0.
        assertEquals("Left a mess", text(row(list, 0), R.id.textViewComment));

        page.findViewById(R.id.imageViewFilter).performClick();
        DialogFragment filter = awaitDialog(page);
        ((NumberPickerView) filter.getView().findViewById(R.id.pickerView)).smoothScrollToValue(0, 1);
        filter.getView().findViewById(R.id.buttonConfirm).performClick();
        // The count is checked together with the row text so that a list caught halfway through
        // reloading does not pass.
        assertTrue(AppTestSupport.await(() -> list.getAdapter().getItemCount() == 2
                && "Great guest".equals(text(row(list, 0), R.id.textViewComment)), 10000));

        // Row 0 is now Tom's rating, so its edit icon opens the note for the record held in tom.
        row(list, 0).findViewById(R.id.imageViewEditRatingTenant).performClick();
        // Robolectric only records the started activity, so its intent is taken from the shadow
        // and launched by hand.
        Intent noteIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity note = AppTestSupport.launch(RatingNoteActivity.class, noteIntent).get();
        EditText noteText = note.findViewById(R.id.editTextNote);
        // The note screen opens filled with the rating's current message.
        assertEquals("Great guest", noteText.getText().toString());
        noteText.setText("Great guest, welcome back");
        note.findViewById(R.id.textViewConfirm).performClick();
        // Delivers the note screen's result code and data to the list as if the note activity had
        // returned normally.
        shadowOf(page).receiveResult(noteIntent, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        // The backend record changes first, then the list is expected to show the new text in the
        // same row.
        assertTrue(AppTestSupport.await(() -> "Great guest, welcome back".equals(tom.message), 10000));
        assertTrue(AppTestSupport.await(() -> "Great guest, welcome back".equals(text(row(list, 0), R.id.textViewComment)), 10000));
    }

    @Test
    public void withoutAHouseTheListCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingForTenantListActivity.class);
        // The intent carries no productUUID, so the screen has nothing to load and finishes during
        // launch.
        assertTrue(AppTestSupport.launch(RatingForTenantListActivity.class, intent).get().isFinishing());
    }

    private static DialogFragment awaitDialog(Activity page) {
        // the filter is added under the detail dialog's tag
        String tag = RatingDetailDialog.class.getSimpleName();
        // The lookup waits until the fragment is added, because the filter is shown after the
        // click has been processed.
        assertTrue(AppTestSupport.await(() -> page.getFragmentManager().findFragmentByTag(tag) != null, 10000));
        return (DialogFragment) page.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Lays the list out at 1000 by 3000 so that its adapter rows are bound as child views. Without
     * the layout, getChildAt returns null; both seeded rows fit, so the index matches the adapter
     * position.
     */
    private static View row(RecyclerView list, int index) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(index);
    }

    /**
     * Assumes the view under id is a TextView and returns its text as a String.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
