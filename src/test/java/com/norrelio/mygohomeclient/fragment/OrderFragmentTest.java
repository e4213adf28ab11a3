/*
 * Tests the Orders tab and the screens it opens, on a backend that setUp resets to one landlord
 * with two houses and a signed-in tenant. Orders are created straight in the backend with dates
 * relative to today, so each reads as booked or past on whatever day the test runs. The first test
 * follows a booked stay through preview and cancellation, then rates a past stay, house first and
 * landlord second. Each finished screen's result is fed back to the screen that started it.
 * Helpers poll for lists, pages and texts because loading is asynchronous.
 */
package com.norrelio.mygohomeclient.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.Orders;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.CancelBookingActivity;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.activity.OrderPreviewActivity;
import com.norrelio.mygohomeclient.activity.RatingActivity;
import com.norrelio.mygohomeclient.activity.RatingHouseActivity;
import com.norrelio.mygohomeclient.activity.RatingLandlordActivity;
import com.norrelio.mygohomeclient.activity.RatingNoteActivity;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.NotificationDialog;
import com.norrelio.mygohomeclient.fragment.orders.CompleteOrderListFragment;
import com.norrelio.mygohomeclient.fragment.orders.OrderingListFragment;
import com.norrelio.mygohomeclient.view.RatingBarView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The Orders tab; preview and cancel a booked stay, rate the house and landlord of a past one. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    /**
     * Shared with the app's API calls. Tests add houses and orders to it and read statuses,
     * bookings and comments back.
     */
    private BackendState state;
    private BackendState.User tenant;
    private Houses.House studio;
    private Houses.House loft;

    /**
     * Houses and orders are cleared so orders from earlier tests do not show in the lists. The
     * studio is priced at 1800 and the loft at 2400.
     */
    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        state.houses.clear();
        state.orders.clear();
        Houses.Landlord landlord = state.houses.addLandlord(state.addUser(), "Amy", "Lin");
        studio = state.houses.addHouse(landlord, "Studio by the station", false, 25.05, 121.52, 1800);
        loft = state.houses.addHouse(landlord, "Loft by the river", false, 25.06, 121.53, 2400);
        tenant = state.addUser();
        tenant.firstname = "Ben";
        tenant.lastname = "Wu";
        // The stored token and uuid make the app's requests come from the tenant.
        UserPrefs.setLoginToken(state.signIn(tenant));
        UserPrefs.setUuid(tenant.uuid);
        AppTestSupport.setMockLocation(false);
    }

    @Test
    public void tenantCancelsABookedStayAndRatesAPastOne() {
        studio.refundPolicy = 3;
        // Days 1 to 2 make this stay future, so it lists as ongoing. Days −5 to −4 make the other
        // one past, so it lists in history.
        Orders.Order booked = paidOrder(studio, 1, 2);
        Orders.Order past = paidOrder(loft, -5, -4);
        // the tenant signed in earlier: the app starts again with the kept session
        ActivityController<MainActivity> tab = AppTestSupport.startAgain(MainActivity.class);
        MainActivity main = tab.get();
        main.findViewById(R.id.tabOrder).performClick();

        // ongoing: the booked stay, opened to its preview and cancelled
        RecyclerView ongoing = list(main, OrderingListFragment.class);
        // Only the booked stay is ongoing; the past one is not in this list.
        assertTrue(AppTestSupport.await(() -> ongoing.getChildCount() == 1, 10000));
        assertEquals(0, (int) state.orders.viewedAs.get(tenant.uuid));
        assertEquals("Studio by the station", text(ongoing.getChildAt(0), R.id.textViewTitle));
        assertEquals("Paid", text(ongoing.getChildAt(0), R.id.textViewStatus));
        OrderPreviewActivity preview = openPreview(main, ongoing.getChildAt(0), booked);
        // The main activity is paused while the preview covers it, and resumed once the preview
        // has finished.
        tab.pause();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.linearLayoutCancelBook).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.linearLayoutScore).getVisibility());
        assertEquals("Strict", text(preview.getWindow().getDecorView(), R.id.textViewCheckoutPolicyLevel));

        preview.findViewById(R.id.linearLayoutCancelBook).performClick();
        ShadowActivity.IntentForResult toCancel = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(CancelBookingActivity.class.getName(), toCancel.intent.getComponent().getClassName());
        CancelBookingActivity cancel = AppTestSupport.launch(CancelBookingActivity.class, toCancel.intent).get();
        // the house's strict policy: half of two nights at 1800 comes back
        assertTrue(AppTestSupport.await(() -> "TWD1,800".equals(text(cancel.getWindow().getDecorView(), R.id.textViewRefundAmount)), 10000));
        assertEquals("Cancellation policy: Strict", text(cancel.getWindow().getDecorView(), R.id.textViewCancelDesc));
        cancel.findViewById(R.id.linearLayoutCancelBooking).performClick();
        View confirm = dialog(cancel, NotificationDialog.class).getView().findViewById(R.id.buttonDialogNotificationConfirm);
        confirm.performClick();
        // The cancel screen closes itself after the backend's answer. After that, the order is
        // cancelled and the house's booked range is removed.
        assertTrue(AppTestSupport.await(cancel::isFinishing, 10000));
        assertEquals(Orders.CANCELLED, booked.status());
        assertTrue(studio.booked.isEmpty());
        // Hands the cancel screen's OK back to the preview, which then finishes itself.
        shadowOf(preview).receiveResult(toCancel.intent, Activity.RESULT_OK, null);
        assertTrue(preview.isFinishing());
        tab.resume();

        // history: the past stay is rated, house first, then its landlord
        SmartTabLayout tabs = main.getSupportFragmentManager().findFragmentByTag(OrderFragment.class.getSimpleName())
                .getView().findViewById(R.id.smartTabLayout);
        // Tab 1 of the Orders pager is the history.
        tabs.getTabAt(1).performClick();
        RecyclerView history = list(main, CompleteOrderListFragment.class);
        assertTrue(AppTestSupport.await(() -> history.getChildCount() == 2, 10000));
        // History holds the cancelled stay and the past one in no fixed order, so the past row is
        // picked by its title.
        View pastRow = text(history.getChildAt(0), R.id.textViewTitle).equals("Loft by the river") ? history.getChildAt(0) : history.getChildAt(1);
        assertEquals("Checked out", text(pastRow, R.id.textViewStatus));
        OrderPreviewActivity pastPreview = openPreview(main, pastRow, past);
        assertEquals("Rate this stay", text(pastPreview.getWindow().getDecorView(), R.id.textViewScore));

        pastPreview.findViewById(R.id.linearLayoutScore).performClick();
        ShadowActivity.IntentForResult toHouse = shadowOf(pastPreview).getNextStartedActivityForResult();
        assertEquals(RatingHouseActivity.class.getName(), toHouse.intent.getComponent().getClassName());
        // The rating screens use the profile held in BaseActivity, which is loaded asynchronously,
        // so the test waits for it before launching them.
        assertTrue(AppTestSupport.await(() -> BaseActivity.getUserProfile() != null, 10000));
        // Six pages for the house, one per house rating option. A tap at each bar's right edge
        // gives the rank of 5.
        rateAll(AppTestSupport.launch(RatingHouseActivity.class, toHouse.intent).get(), 6);
        assertEquals(Orders.RATED, past.propertyCommentStatus);
        assertEquals(5f, loft.comments.get(loft.comments.size() - 1).rank, 0f);

        // After the house rating returns OK, the preview starts the landlord rating, passing the
        // landlord's first and last name joined with no space.
        shadowOf(pastPreview).receiveResult(toHouse.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult toLandlord = shadowOf(pastPreview).getNextStartedActivityForResult();
        assertEquals(RatingLandlordActivity.class.getName(), toLandlord.intent.getComponent().getClassName());
        assertEquals("AmyLin", toLandlord.intent.getStringExtra("landlordName"));
        rateAll(AppTestSupport.launch(RatingLandlordActivity.class, toLandlord.intent).get(), 5);
        assertEquals(Orders.RATED, past.landlordCommentStatus);
        shadowOf(pastPreview).receiveResult(toLandlord.intent, Activity.RESULT_OK, null);
        // Once both ratings are in, the score row's label changes to the reviews link.
        assertTrue(AppTestSupport.await(() -> "See the reviews".equals(text(pastPreview.getWindow().getDecorView(), R.id.textViewScore)), 10000));
    }

    @Test
    public void ratingWaitsForStarsAndTheNoteTakesTagsAfterTheText() {
        Orders.Order past = paidOrder(loft, -5, -4);
        Intent intent = new Intent();
        intent.putExtra("productUUID", loft.uuid);
        intent.putExtra("orderUUID", past.uuid);
        RatingHouseActivity rating = AppTestSupport.launch(RatingHouseActivity.class, intent).get();
        View next = rating.findViewById(R.id.textViewNextStep);
        // Next stays disabled until a star is tapped on the current page.
        assertFalse(next.isEnabled());
        star(currentPage(rating));
        assertTrue(next.isEnabled());

        // the note editor: empty note cannot be confirmed; a tag goes after the text with "、"
        currentPage(rating).findViewById(R.id.linearLayoutMore).performClick();
        ShadowActivity.IntentForResult toNote = shadowOf(rating).getNextStartedActivityForResult();
        // The note screen is told it serves a product rating.
        assertEquals(RatingNoteActivity.RatingType.PRODUCT, toNote.intent.getSerializableExtra("type"));
        RatingNoteActivity note = AppTestSupport.launch(RatingNoteActivity.class, toNote.intent).get();
        View ok = note.findViewById(R.id.textViewConfirm);
        assertFalse(ok.isEnabled());
        EditText text = note.findViewById(R.id.editTextNote);
        text.setText("Nice");
        // The caret is placed after "Nice", where the tag is then added.
        text.setSelection(4);
        RecyclerView tags = note.findViewById(R.id.recyclerViewTag);
        // The tag at index 1 adds "Quiet" after the separator. The result carries the text and the
        // selected index as a one-element list.
        tags.getChildAt(1).performClick();
        assertEquals("Nice、Quiet", text.getText().toString());
        ok.performClick();
        Intent result = shadowOf(note).getResultIntent();
        assertEquals("Nice、Quiet", result.getStringExtra("message"));
        assertEquals(java.util.Collections.singletonList(1), result.getSerializableExtra("selectedTag"));
    }

    @Test
    public void cancelledOrderShowsWhenItWasCancelledAndNoAction() {
        Orders.Order order = paidOrder(studio, 1, 2);
        order.status = Orders.CANCELLED;
        // Cancelled now, so the hint's date is today: day(0) with its dashes turned into slashes.
        order.cancelled = new java.util.Date();
        Intent intent = new Intent();
        intent.putExtra("orderUuid", order.uuid);
        OrderPreviewActivity preview = AppTestSupport.launch(OrderPreviewActivity.class, intent).get();
        View root = preview.getWindow().getDecorView();
        String today = day(0).replace('-', '/');
        assertTrue(AppTestSupport.await(() -> ("This order was cancelled on " + today + ".").equals(text(root, R.id.textViewCancelHint)), 10000));
        assertEquals("Cancelled", text(root, R.id.textViewBarTitle));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.linearLayoutCancelHint).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.linearLayoutCancelBook).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.linearLayoutScore).getVisibility());
    }

    /** A paid stay from today+first to today+last (nights); a past one reads as checked out. */
    private Orders.Order paidOrder(Houses.House house, int first, int last) {
        Orders.Order order = state.orders.add(house, tenant);
        order.start = day(first);
        order.end = day(last);
        order.status = Orders.PAID;
        // The booked range added here is what a cancellation must remove.
        house.booked.add(new String[]{order.start, order.end});
        return order;
    }

    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        // The English locale keeps the date digits ASCII whatever the default locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
    }

    private OrderPreviewActivity openPreview(MainActivity main, View row, Orders.Order order) {
        // Empties the queue of activities the application recorded as started, so the next one
        // awaited is the preview this row opens.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // screens opened before (cancel) are done with
        }
        row.performClick();
        // Waits for the row click to start a screen. Its intent must carry this order's uuid under
        // "orderUuid".
        Intent started = AppTestSupport.awaitStartedActivity(10000);
        assertNotNull(started);
        assertEquals(OrderPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(order.uuid, started.getStringExtra("orderUuid"));
        OrderPreviewActivity preview = AppTestSupport.launch(OrderPreviewActivity.class, started).get();
        View number = preview.getWindow().getDecorView();
        // The preview has loaded the order once its number row shows the uuid.
        assertTrue(AppTestSupport.await(() -> ("Order number: " + order.uuid).equals(text(number, R.id.textViewOrderNumber)), 10000));
        return preview;
    }

    /** Five stars on each page, Next after each; the last Next sends the rating and closes. */
    private static void rateAll(RatingActivity rating, int pages) {
        // For each page, waits until the pager shows it, stars it and taps Next. Once the screen
        // finishes after the last page, its result must be RESULT_OK.
        ViewPager pager = rating.findViewById(R.id.pager);
        for (int i = 0; i < pages; i++) {
            // Copied into an effectively final local so the lambda can use it.
            int page = i;
            assertTrue(AppTestSupport.await(() -> pager.getCurrentItem() == page, 5000));
            star(currentPage(rating));
            rating.findViewById(R.id.textViewNextStep).performClick();
        }
        assertTrue(AppTestSupport.await(rating::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());
    }

    private static View currentPage(RatingActivity rating) {
        ViewPager pager = rating.findViewById(R.id.pager);
        // Pager children are not matched to page positions by their child index. The current page
        // is found by comparing each child's rating name with the option at the current index, and
        // an AssertionError names a page that is absent.
        assertTrue(AppTestSupport.await(() -> pager.getChildCount() > 0, 5000));
        String name = options(rating).get(pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (name.equals(text(pager.getChildAt(i), R.id.textViewRatingName))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + name);
    }

    private static List<String> options(RatingActivity rating) {
        List<String> names = new ArrayList<String>();
        // Six house options and five landlord options, which is why rateAll is called with 6 and 5
        // pages.
        int[] house = {R.string.rating_s2, R.string.rating_s3, R.string.rating_s4, R.string.rating_s5, R.string.rating_s6, R.string.rating_s7};
        int[] landlord = {R.string.rating_s10, R.string.rating_s11, R.string.rating_s12, R.string.rating_s13, R.string.rating_s14};
        for (int id : rating instanceof RatingHouseActivity ? house : landlord) {
            names.add(rating.getString(id));
        }
        return names;
    }

    /** A tap on the fifth star. */
    private static void star(View page) {
        RatingBarView bar = page.findViewById(R.id.ratingBarView);
        // The wait's result is not asserted. Idling the looper lets pending layout and posted work
        // run before the touch.
        AppTestSupport.await(() -> bar.getWidth() > 0, 2000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // Sends a single ACTION_DOWN at x = width − 1, y = 1. For a 500-pixel bar that is x = 499,
        // inside the last star.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 1, 0));
    }

    /** The list of an Orders tab page, once the page is up. */
    public static RecyclerView list(MainActivity main, Class<? extends Fragment> page) {
        // One-element array carries the found list out of the lambda. The wait returns false until
        // the tab fragment is added and the requested child page has a view.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppTestSupport.await(() -> {
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag(OrderFragment.class.getSimpleName());
            if (tab == null || !tab.isAdded()) return false;
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (page.isInstance(child) && child.getView() != null) {
                    list[0] = child.getView().findViewById(R.id.recyclerView);
                }
            }
            return list[0] != null;
        }, 10000));
        return list[0];
    }

    private static DialogFragment dialog(Activity activity, Class<?> type) {
        // Idles the main looper so the dialog's transaction has run. The result is null when no
        // dialog with that simple name was shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /**
     * Returns null when the view is missing or not a TextView. Polling conditions therefore put
     * the literal first.
     */
    private static String text(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
