/*
 * Robolectric tests for the Favourites tab. They cover creating plans through the name dialog,
 * keeping a house in a plan from its preview page, moving it to another plan, writing a memo on
 * it, removing it, and renaming, archiving, restoring and deleting plans. setUp empties the
 * backend's houses and plans, adds one house and signs in a fresh tenant, so every list starts
 * empty. Backend replies arrive asynchronously, so checks poll with AppTestSupport.await. Results
 * are read both from the views and straight from the shared BackendState, which shows what the
 * backend recorded. Dialogs are found on the framework FragmentManager by their class's simple
 * name.
 */
package com.norrelio.mygohomeclient.fragment.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.FavoriteEndpoints;
import com.norrelio.backend.Houses;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.activity.favorite.ControllerPlanHouseList;
import com.norrelio.mygohomeclient.activity.favorite.HouseMemoActivity;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.CollectionPlanDialog;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomelandlord.dialog.FourButtonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The Favourites tab, its plans, their houses and memos. */
@RunWith(RobolectricTestRunner.class)
public class CollectionMainFragmentTest {

    /**
     * Shared backend state, read directly to see which plans, houses and notes the backend holds.
     */
    private BackendState state;
    private BackendState.User tenant;
    /**
     * The only house in the backend, so every plan and picker list in these tests has at most one
     * house row.
     */
    private Houses.House house;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        // Clearing houses and plans makes the short-stay page open on its "no favourites" view.
        state.houses.clear();
        state.plans.clear();
        // The landlord is tied to its own new user, separate from the tenant signed in below.
        Houses.Landlord landlord = state.houses.addLandlord(state.addUser(), "Amy", "Lin");
        house = state.houses.addHouse(landlord, "Studio by the station", false, 25.05, 121.52, 1800);
        tenant = state.addUser();
        // Storing the token makes the app's requests come from the tenant.
        UserPrefs.setLoginToken(state.signIn(tenant));
        AppTestSupport.setMockLocation(false);
    }

    @Test
    public void tenantKeepsAHouseInPlansMovesItWritesAMemoAndRemovesIt() {
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent()).get();
        // Only the short-stay page of the tab is used in these tests.
        CollectionLongRentFragment shortStays = openFavourites(main);
        // With no plans yet the empty-state layout is visible.
        assertEquals(View.VISIBLE, shortStays.getView().findViewById(R.id.linearLayoutNoFavorites).getVisibility());

        addPlan(main, shortStays, "Trip");
        RecyclerView ongoing = shortStays.getView().findViewById(R.id.recyclerViewOngoing);
        // The new plan shows up only after the backend answers, so the row count is polled for up
        // to 10 seconds.
        assertTrue(AppTestSupport.await(() -> ongoing.getChildCount() == 1, 10000));
        assertEquals("Trip", text(ongoing.getChildAt(0), R.id.textViewName));

        // the house page keeps the house in the plan the tenant picks
        Intent intent = new Intent(main, OccupierHousePreviewActivity.class);
        intent.putExtra("PRODUCT_UUID", house.uuid);
        Activity page = AppTestSupport.launch(OccupierHousePreviewActivity.class, intent).get();
        View favourite = page.findViewById(R.id.imageViewFavorites);
        // The click is repeated on every poll until the plan picker dialog exists, so a click made
        // before the page is ready does not fail the test.
        assertTrue(AppTestSupport.await(() -> {
            favourite.performClick();
            return dialog(page, FourButtonDialog.class.getSimpleName()) != null;
        }, 10000));
        RecyclerView plans = dialog(page, FourButtonDialog.class.getSimpleName()).getView().findViewById(R.id.recyclerView);
        // The picker lists one row for the tenant's one plan.
        assertTrue(AppTestSupport.await(() -> plans.getChildCount() == 1, 5000));
        plans.getChildAt(0).performClick();
        // Held as a reference to the backend's list, so later polls see houses added to or removed
        // from the plan.
        List<Integer> tripHouses = plan("Trip").products;
        assertTrue(AppTestSupport.await(() -> tripHouses.contains(house.productId), 10000));

        addPlan(main, shortStays, "Backup");
        assertTrue(AppTestSupport.await(() -> ongoing.getChildCount() == 2, 10000));
        // Trip, now holding the house, is still listed first, and its description ends with the
        // one-house count.
        assertTrue(text(ongoing.getChildAt(0), R.id.textViewDesc).endsWith(" - 1房源"));

        // the plan's houses: move the house to the other plan
        ongoing.getChildAt(0).performClick();
        // Tapping a plan row records an intent for the plan's house list, which openHouseList then
        // launches.
        ControllerPlanHouseList trip = openHouseList();
        RecyclerView tripList = trip.findViewById(R.id.recyclerView);
        assertTrue(AppTestSupport.await(() -> tripList.getChildCount() == 1, 10000));
        tripList.getChildAt(0).findViewById(R.id.buttonMove).performClick();
        assertTrue(AppTestSupport.await(() -> dialog(trip, FourButtonDialog.class.getSimpleName()) != null, 10000));
        RecyclerView targets = dialog(trip, FourButtonDialog.class.getSimpleName()).getView().findViewById(R.id.recyclerView);
        assertTrue(AppTestSupport.await(() -> targets.getChildCount() == 1, 5000));
        // The move picker lists only the other plan, here Backup.
        assertEquals("Backup", text(targets.getChildAt(0), R.id.tvAnimalName));
        targets.getChildAt(0).performClick();
        List<Integer> backupHouses = plan("Backup").products;
        // The move is complete only when the backend's Backup list has the house and the Trip list
        // view has emptied.
        assertTrue(AppTestSupport.await(() -> backupHouses.contains(house.productId) && tripList.getChildCount() == 0, 10000));
        assertTrue(tripHouses.isEmpty());

        // a memo on the house in its new plan
        assertTrue(AppTestSupport.await(() -> ongoing.getChildCount() == 2
                && text(ongoing.getChildAt(1), R.id.textViewDesc).endsWith(" - 1房源"), 10000));
        ongoing.getChildAt(1).performClick();
        ControllerPlanHouseList backup = openHouseList();
        RecyclerView backupList = backup.findViewById(R.id.recyclerView);
        assertTrue(AppTestSupport.await(() -> backupList.getChildCount() == 1, 10000));
        backupList.getChildAt(0).findViewById(R.id.relativeLayoutHouseNote).performClick();
        // The memo screen is started for a result, so it appears in the for-result queue.
        Intent memoIntent = shadowOf(backup).getNextStartedActivityForResult().intent;
        assertEquals(HouseMemoActivity.class.getName(), memoIntent.getComponent().getClassName());
        HouseMemoActivity memo = AppTestSupport.launch(HouseMemoActivity.class, memoIntent).get();
        RecyclerView tags = memo.findViewById(R.id.recyclerViewTag);
        // Waits for all five tags to load and for more than one tag view to be bound, because the
        // second one is clicked below.
        assertTrue(AppTestSupport.await(() -> tags.getAdapter().getItemCount() == 5 && tags.getChildCount() > 1, 10000));
        assertEquals("Studio by the station", text(memo.getWindow().getDecorView(), R.id.textViewHouseName));
        ((EditText) memo.findViewById(R.id.editTextMemo)).setText("Near my office");
        ((EditText) memo.findViewById(R.id.editTextMemo)).setSelection(14);
        // Picks the second tag, whose label is then added to the note.
        tags.getChildAt(1).performClick();
        memo.findViewById(R.id.textViewRatingGood).performClick();
        // Confirming sends the memo and finishes the memo screen.
        memo.findViewById(R.id.textViewConfirm).performClick();
        assertTrue(AppTestSupport.await(memo::isFinishing, 10000));
        // The stored note joins the typed text and the picked tag's label with 、; tags holds "2",
        // and rank is 1 after the Good rating.
        assertEquals("{\"tags\":\"2\",\"note\":\"Near my office、Bright\",\"rank\":1}",
                plan("Backup").notes.get(house.productId).toString());

        // removed from the plan (a short stay without a booking goes at once)
        backupList.getChildAt(0).findViewById(R.id.buttonDelete).performClick();
        // No confirm dialog is needed here: one click removes the house from the backend and from
        // the list.
        assertTrue(AppTestSupport.await(() -> backupHouses.isEmpty() && backupList.getChildCount() == 0, 10000));
    }

    @Test
    public void planIsRenamedArchivedRestoredAndDeleted() {
        // The plan is created in the backend before launch, with type 1, the same value
        // openFavourites looks for, so it shows on that page.
        state.addPlan(tenant, 1, "Trip");
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent()).get();
        CollectionLongRentFragment shortStays = openFavourites(main);
        RecyclerView ongoing = shortStays.getView().findViewById(R.id.recyclerViewOngoing);
        RecyclerView history = shortStays.getView().findViewById(R.id.recyclerViewHistory);
        assertTrue(AppTestSupport.await(() -> ongoing.getChildCount() == 1, 10000));

        ongoing.getChildAt(0).findViewById(R.id.buttonEdit).performClick();
        // The edit button opens the same name dialog that adding a plan uses.
        enterName(main, "Summer trip");
        assertTrue(AppTestSupport.await(() -> ongoing.getChildCount() == 1
                && text(ongoing.getChildAt(0), R.id.textViewName).equals("Summer trip"), 10000));

        // archived plans move to the history list, where the same button restores them
        ongoing.getChildAt(0).findViewById(R.id.buttonSeal).performClick();
        // Tapping the history title shows the history list, so its row count can be checked.
        shortStays.getView().findViewById(R.id.linearLayoutHistoryTitle).performClick();
        assertTrue(AppTestSupport.await(() -> ongoing.getChildCount() == 0 && history.getChildCount() == 1, 10000));
        // The backend records the archived plan with status 7.
        assertEquals(7, plan("Summer trip").status);
        TextView restore = history.getChildAt(0).findViewById(R.id.buttonSeal);
        // In the history list the archive button is labelled with the restore string.
        assertEquals(main.getString(R.string.restore), restore.getText().toString());
        restore.performClick();
        assertTrue(AppTestSupport.await(() -> ongoing.getChildCount() == 1 && history.getChildCount() == 0, 10000));

        ongoing.getChildAt(0).findViewById(R.id.buttonDelete).performClick();
        // Deleting a plan, unlike removing a house, waits for a confirm dialog.
        ConfirmDialog confirm = (ConfirmDialog) dialog(main, ConfirmDialog.class.getSimpleName());
        confirm.getView().findViewById(R.id.accept).performClick();
        // Once the last plan is deleted, the page falls back to its empty-state view.
        assertTrue(AppTestSupport.await(() -> state.plans.isEmpty()
                && shortStays.getView().findViewById(R.id.linearLayoutNoFavorites).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void blankPlanNameSendsNothing() {
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent()).get();
        CollectionLongRentFragment shortStays = openFavourites(main);
        // The name field is left blank before accepting.
        shortStays.getView().findViewById(R.id.linearLayoutAddPlan).performClick();
        DialogFragment dialog = dialog(main, ConfirmDialog.class.getSimpleName());
        dialog.getView().findViewById(R.id.accept).performClick();
        // Polls a condition that is never true, simply to wait 500 ms for any request the click
        // might send.
        AppTestSupport.await(() -> false, 500);
        // The dialog stays open, and the backend gets no plan.
        assertTrue(dialog.isAdded());
        assertTrue(state.plans.isEmpty());
    }

    /** The tab bar's Favourites tab, then its first (short-stay) page. */
    private static CollectionLongRentFragment openFavourites(MainActivity main) {
        // The tab's fragments are created asynchronously, so the search below is polled.
        main.findViewById(R.id.tabFavorite).performClick();
        // A one-element array lets the lambda hand the found page back, because lambdas cannot
        // assign local variables.
        CollectionLongRentFragment[] page = new CollectionLongRentFragment[1];
        assertTrue(AppTestSupport.await(() -> {
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag(CollectionMainFragment.class.getSimpleName());
            // Until the tab fragment is added, its child FragmentManager holds no pages.
            if (tab == null || !tab.isAdded()) return false;
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                // Picks the child page whose view exists and whose propertyType argument is 1; if
                // several match, the last one wins.
                if (child instanceof CollectionLongRentFragment && child.getView() != null
                        && child.getArguments().getInt("propertyType") == 1) {
                    page[0] = (CollectionLongRentFragment) child;
                }
            }
            return page[0] != null;
        }, 10000));
        return page[0];
    }

    private static void addPlan(MainActivity main, CollectionLongRentFragment page, String name) {
        // The add-plan row opens the name dialog that enterName fills and accepts.
        page.getView().findViewById(R.id.linearLayoutAddPlan).performClick();
        enterName(main, name);
    }

    private static void enterName(MainActivity main, String name) {
        // Finds the dialog immediately after the click; the dialog helper runs pending
        // transactions first, so no polling is needed.
        DialogFragment dialog = dialog(main, ConfirmDialog.class.getSimpleName());
        ((EditText) dialog.getView().findViewById(R.id.editText)).setText(name);
        dialog.getView().findViewById(R.id.accept).performClick();
    }

    private static ControllerPlanHouseList openHouseList() {
        // Takes the next intent from the application's record of started activities, which
        // includes the intent a plan row click just made.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ControllerPlanHouseList.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.launch(ControllerPlanHouseList.class, intent).get();
    }

    /**
     * Returns the first plan with that exact name, or null when none has it.
     */
    private FavoriteEndpoints.Plan plan(String name) {
        for (FavoriteEndpoints.Plan plan : state.plans) {
            if (plan.name.equals(name)) return plan;
        }
        return null;
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // Pending transactions run first, so a dialog shown just before the call can already be
        // found by its tag.
        activity.getFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Casts the found view to TextView, so the id must belong to a text view inside root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
