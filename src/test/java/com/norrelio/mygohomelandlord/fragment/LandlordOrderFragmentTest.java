/*
 * Drives the landlord app's Orders tab under Robolectric against the in-memory backend state.
 * setUp signs in a landlord and gives them one property, and each test seeds paid orders for that
 * property, dated relative to today, before opening the main screen. Tests switch to the Orders
 * tab and wait for a sub-tab page to fill. They then click rows and launch the started activity by
 * hand from the intent the shadow recorded. The list and text helpers reach into the fragment's
 * pager adapter and read TextViews, so assertions compare the strings actually rendered.
 */
package com.norrelio.mygohomelandlord.fragment;

import static com.norrelio.mygohomelandlord.LandlordTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.LandlordState;
import com.norrelio.backend.Orders;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.view.RatingBarView;
import com.norrelio.mygohomelandlord.LandlordTestSupport;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.activity.OrderCustomerProfileActivity;
import com.norrelio.mygohomelandlord.activity.OrderOrderingActivity;
import com.norrelio.mygohomelandlord.activity.OrderPreviewActivity;
import com.norrelio.mygohomelandlord.activity.RatingForTenantListActivity;
import com.norrelio.mygohomelandlord.activity.RatingTenantActivity;
import com.norrelio.mygohomelandlord.demo.DemoOrderData;
import com.norrelio.mygohomelandlord.view.LandlordTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The Orders tab (staying, booked, history) and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class LandlordOrderFragmentTest {

    /**
     * Per-test handles on the backend's landlord data, the signed-in landlord, and the one
     * property that every seeded order books.
     */
    private LandlordState landlordState;
    private BackendState.User landlord;
    private LandlordState.Property loft;

    @Before
    public void setUp() {
        AppTestSupport.setMockLocation(false);
        BackendState state = AppTestSupport.backend().state;
        landlordState = state.landlord;
        landlord = LandlordTestSupport.signedInLandlord();
        // The title given here is the heading the guests screen shows in
        // aBookedHouseOpensItsGuestsAndTheirProfile.
        loft = landlordState.addProperty(landlord, "Sunny loft", false);
        loft.house.county = "Taipei";
        loft.house.district = "Da'an";
        loft.house.price = 2000;
        loft.house.photos.add("http://localhost/loft.jpg");
    }

    /** A paid stay of the loft from the first to the last night (days from today). */
    private Orders.Order order(String first, String last, int startDays, int endDays) {
        // Each order gets a fresh tenant, so every row in these tests names a different guest.
        BackendState.User tenant = AppTestSupport.backend().state.addUser();
        tenant.firstname = first;
        tenant.lastname = last;
        Orders.Order order = AppTestSupport.backend().state.orders.add(loft.house, tenant);
        // Start and end are the first and last nights as yyyy-MM-dd strings; order(.., -1, 3)
        // books yesterday through three days from today.
        order.start = day(startDays);
        order.end = day(endDays);
        // Every seeded order has the same status, so which tab shows it follows only from its
        // dates here.
        order.status = Orders.PAID;
        return order;
    }

    /**
     * Calendar.add rolls over month and year ends: 3 days from the 30th of a 31-day month gives
     * the 2nd of the next month. The English locale keeps the digits ASCII whatever the default
     * locale is.
     */
    private static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
    }

    @Test
    public void ordersTabListsTheOrdersByStateAndOpensThePreview() {
        // One order per tab: one stay under way, one still to come and one already over.
        order("Amy", "Lin", -1, 3);
        order("Ben", "Wu", 10, 12);
        Orders.Order past = order("Cleo", "Chen", -9, -7);

        LandlordMainActivity main = LandlordTestSupport.landlordMain();
        main.findViewById(R.id.tabOrder).performClick();
        // Waits up to 10000 ms for the staying page to hold exactly one row, showing first and
        // last name joined by a space.
        await(() -> list(main, 0).getChildCount() == 1 && text(list(main, 0).getChildAt(0), R.id.textViewCustomerName).equals("Amy Lin"), 10000);
        RecyclerView living = list(main, 0);
        // The staying row shows the stored dates unchanged, joined by " ~ ".
        assertEquals(day(-1) + " ~ " + day(3), text(living.getChildAt(0), R.id.textViewDate));

        LandlordTabLayout tabs = main.findViewById(R.id.smartTabLayout);
        tabs.getTabAt(1).performClick();
        await(() -> list(main, 1).getChildCount() == 1, 10000);
        // The booked row shows a guest count for the house rather than a guest's name.
        assertEquals("1 guests booked", text(list(main, 1).getChildAt(0), R.id.textViewCustomerCount));
        tabs.getTabAt(2).performClick();
        await(() -> list(main, 2).getChildCount() == 1, 10000);
        View history = list(main, 2).getChildAt(0);
        // The history row joins first and last name with no space, unlike the staying row.
        assertEquals("CleoChen", text(history, R.id.textViewBuyerName));
        assertEquals(View.VISIBLE, history.findViewById(R.id.frameLayoutObjectStatus).getVisibility());

        // The click only records an intent in the shadow, so the preview is launched from that
        // intent by hand.
        living.getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderPreviewActivity.class.getName(), started.getComponent().getClassName());
        OrderPreviewActivity preview = AppTestSupport.launch(OrderPreviewActivity.class, started).get();
        await(() -> text(preview, R.id.textViewBarTitle).equals("Amy Lin"), 10000);
        // Check-in is the first night with '-' turned into '/'.
        assertEquals(day(-1).replace('-', '/'), text(preview, R.id.textViewCheckIn));
        // the morning after the last night
        assertEquals(day(4).replace('-', '/'), text(preview, R.id.textViewCheckOut));
        // a stay not yet over is not rated
        assertEquals(View.GONE, preview.findViewById(R.id.linearLayoutScore).getVisibility());
    }

    @Test
    public void theTenantOfAFinishedStayIsRatedOnceFromItsPreview() {
        // The only order ended seven nights ago, so it falls on the history tab and counts as
        // over.
        Orders.Order past = order("Cleo", "Chen", -9, -7);
        AppTestSupport.backend().state.houses.landlord(landlord.uuid).firstname = "Lin";
        AppTestSupport.backend().state.houses.landlord(landlord.uuid).lastname = "Wang";
        // a new process holds no profile yet
        BaseActivity.setUserProfile(null);
        // the landlord signed in earlier: the app starts again with the kept session
        LandlordMainActivity main = AppTestSupport.startAgain(LandlordMainActivity.class).get();
        main.findViewById(R.id.tabOrder).performClick();
        // Only waits for the staying page to exist, since that page holds no row when the only
        // order is past.
        await(() -> list(main, 0) != null, 10000);
        ((LandlordTabLayout) main.findViewById(R.id.smartTabLayout)).getTabAt(2).performClick();
        await(() -> list(main, 2).getChildCount() == 1, 10000);
        list(main, 2).getChildAt(0).performClick();
        OrderPreviewActivity preview = AppTestSupport.launch(OrderPreviewActivity.class, shadowOf(main).getNextStartedActivity()).get();
        // The score section becomes visible once the preview has loaded the finished stay; until
        // it is rated it shows the appraise string.
        await(() -> preview.findViewById(R.id.linearLayoutScore).getVisibility() == View.VISIBLE, 10000);
        assertEquals(preview.getString(R.string.appraise), text(preview, R.id.textViewScore));

        // While unrated, a click on the score opens the rating screen.
        preview.findViewById(R.id.linearLayoutScore).performClick();
        Intent started = shadowOf(preview).getNextStartedActivity();
        assertEquals(RatingTenantActivity.class.getName(), started.getComponent().getClassName());
        RatingTenantActivity rating = AppTestSupport.launch(RatingTenantActivity.class, started).get();
        ViewPager pages = rating.findViewById(R.id.pager);
        View next = rating.findViewById(R.id.textViewNextStep);
        // Three rating pages in turn; on each, the next button stays disabled until that page's
        // bar is touched.
        for (int label : new int[]{R.string.rating_s34, R.string.rating_s35, R.string.rating_s36}) {
            assertFalse(next.isEnabled());
            // The page is found by its label text, not by child index.
            RatingBarView bar = pageAt(pages, rating.getString(label)).findViewById(R.id.ratingBarView);
            // a touch on the right end gives five stars
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 1, 0));
            assertTrue(next.isEnabled());
            next.performClick();
            // Runs the main looper so the pager moves to the next page before the loop checks the
            // next button again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The third next click finishes the rating screen.
        await(rating::isFinishing, 10000);

        // Robolectric delivers no activity results by itself, so the rating's result code is
        // handed to the preview as its onActivityResult.
        shadowOf(preview).receiveResult(started, shadowOf(rating).getResultCode(), null);
        // Once rated, the score text switches to the lets_go_look_comment string, and the next
        // click leads elsewhere.
        await(() -> text(preview, R.id.textViewScore).equals(preview.getString(R.string.lets_go_look_comment)), 10000);

        // the rating is the one the house's tenant ratings list shows
        preview.findViewById(R.id.linearLayoutScore).performClick();
        started = shadowOf(preview).getNextStartedActivity();
        assertEquals(RatingForTenantListActivity.class.getName(), started.getComponent().getClassName());
        RatingForTenantListActivity ratings = AppTestSupport.launch(RatingForTenantListActivity.class, started).get();
        RecyclerView list = ratings.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1, 10000);
        // A manual measure and layout make the RecyclerView create its rows, so getChildAt(0) has
        // a view to read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // This list puts the last name first, with no space.
        assertEquals("ChenCleo", text(list.getChildAt(0), R.id.textViewName));
        // Five stars, from the right-end touch on each of the three pages.
        assertEquals(5f, ((RatingBarView) list.getChildAt(0).findViewById(R.id.ratingBarView)).getRating(), 0f);
    }

    /** The page of the rating pager that rates this. */
    private static View pageAt(ViewPager pager, String label) {
        // Scans only the pager's current child views; if no page with that label is attached, the
        // AssertionError below is thrown.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.textViewRatingName).equals(label)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + label);
    }

    @Test
    public void aBookedHouseOpensItsGuestsAndTheirProfile() {
        order("Ben", "Wu", 10, 12);
        // The second booking is for three persons, which the profile shows as its guest count.
        Orders.Order second = order("Dora", "Ho", 20, 25);
        second.person = 3;
        LandlordMainActivity main = LandlordTestSupport.landlordMain();
        main.findViewById(R.id.tabOrder).performClick();
        // Reads the booked page through the pager adapter without clicking its tab first.
        await(() -> list(main, 1).getChildCount() == 1, 10000);

        // both bookings of the house in one row
        assertEquals("2 guests booked", text(list(main, 1).getChildAt(0), R.id.textViewCustomerCount));
        // A booked row opens the guests screen for that house.
        list(main, 1).getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderOrderingActivity.class.getName(), started.getComponent().getClassName());
        OrderOrderingActivity guests = AppTestSupport.launch(OrderOrderingActivity.class, started).get();
        RecyclerView rows = guests.findViewById(R.id.recyclerViewCustomer);
        // Runs the main looper so the guests list binds its rows before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Sunny loft", text(guests, R.id.textViewTitle));
        // The later-added booking is the second row.
        assertEquals("Dora Ho", text(rows.getChildAt(1), R.id.textViewName));

        // Tapping a guest's head picture opens that guest's profile.
        rows.getChildAt(1).findViewById(R.id.circleImageViewHeadPicture).performClick();
        Intent profile = shadowOf(guests).getNextStartedActivity();
        assertEquals(OrderCustomerProfileActivity.class.getName(), profile.getComponent().getClassName());
        OrderCustomerProfileActivity customer = AppTestSupport.launch(OrderCustomerProfileActivity.class, profile).get();
        await(() -> text(customer, R.id.textViewCount).equals("3 guests"), 10000);
        assertEquals("Dora Ho", text(customer, R.id.textViewName));
        // The range ends one day after the last night: an order ending 25 days out shows day 26,
        // like check-out in the preview.
        assertEquals(day(20).replace('-', '/') + " ~ " + day(26).replace('-', '/'), text(customer, R.id.textViewDateDesc));
    }

    @Test
    public void aLandlordWithoutOrdersSeesTheSampleOrders() {
        LandlordMainActivity main = LandlordTestSupport.landlordMain();
        main.findViewById(R.id.tabOrder).performClick();
        await(() -> list(main, 0).getChildCount() > 0, 10000);

        assertEquals(DemoOrderData.demoLivingOrders.size(), list(main, 0).getAdapter().getItemCount());
        // Climbs three parents from the RecyclerView to the page view that holds the demo tip.
        View page = (View) list(main, 0).getParent().getParent().getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.textViewDemoTip).getVisibility());
    }

    /** A tab page view rebuilt after the landlord left it on the booked tab opens on that tab. */
    @Test
    public void aRebuiltOrdersTabReopensOnTheTabLeft() {
        LandlordMainActivity main = LandlordTestSupport.landlordMain();
        main.findViewById(R.id.tabOrder).performClick();
        await(() -> list(main, 0).getChildCount() > 0, 10000);
        ((LandlordTabLayout) main.findViewById(R.id.smartTabLayout)).getTabAt(1).performClick();
        android.support.v4.app.Fragment orders = main.getSupportFragmentManager().findFragmentByTag(LandlordOrderFragment.class.getSimpleName());
        // Detach then attach destroys and rebuilds the fragment's view while keeping the same
        // instance; commitNow applies each step at once.
        main.getSupportFragmentManager().beginTransaction().detach(orders).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(orders).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The ViewPager sits under the id frameLayoutContent; item 1 is the booked sub-tab.
        assertEquals(1, ((ViewPager) orders.getView().findViewById(R.id.frameLayoutContent)).getCurrentItem());
    }

    /** The list of one tab page (0 staying, 1 booked, 2 history). */
    private static RecyclerView list(LandlordMainActivity main, int page) {
        // Finds the fragment by its simple class name, the same tag the test above uses, and reads
        // its pagerAdapter field directly.
        LandlordOrderFragment orders = (LandlordOrderFragment) main.getSupportFragmentManager()
                .findFragmentByTag(LandlordOrderFragment.class.getSimpleName());
        return orders.pagerAdapter.getPage(page).getView().findViewById(R.id.recyclerView);
    }

    private static String text(Activity activity, int id) {
        // Casts to TextView, so an id naming another kind of view throws ClassCastException, and
        // an id not found throws NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
