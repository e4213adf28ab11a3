/*
 * Checks the landlord's Portfolio tab against properties seeded in LandlordState: the house list,
 * the totals, the pie chart by house type, the short-stay filter, the row and add-button
 * navigation, the first-launch sample with its coach guide, the message tab's guide and the escrow
 * request form. loft() and cabin() seed the two houses with known prices and expenditures, so the
 * asserted figures can be traced back to them. Because portfolioDelayMillis holds the reply back,
 * the sample shows first, and tests wait until the demo card is gone before reading real rows.
 * tearDown clears that delay on the shared state.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonObject;
import com.github.mikephil.charting.data.PieDataSet;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.LandlordState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.LandlordTestSupport;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomelandlord.activity.EscrowDataFormActivity;
import com.norrelio.mygohomelandlord.activity.HouseListMore;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.addhouseresource.ProvidePolicyActivity;
import com.norrelio.mygohomelandlord.demo.DemoPropertyRoiData;
import com.norrelio.mygohomelandlord.view.HouseListCoachView;
import com.norrelio.mygohomelandlord.view.MessageCoachView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The Portfolio tab (houses, totals, chart, filter, guide) and the message tab's guide. */
@RunWith(RobolectricTestRunner.class)
public class HouseResourceFragmentTest {

    /**
     * The current year, so seeded expenditures fall into the year used for the cash-flow column.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    private LandlordState landlordState;
    private BackendState.User landlord;

    @Before
    public void setUp() {
        AppTestSupport.setMockLocation(false);
        landlordState = AppTestSupport.backend().state.landlord;
        // Signs in the landlord whose properties and escrow requests the tests seed and look up.
        landlord = LandlordTestSupport.signedInLandlord();
        // the sample fills the list first, the reply then replaces it
        landlordState.portfolioDelayMillis = 300;
    }

    @After
    public void tearDown() {
        // Restores the delay so that later tests on the same state get immediate replies.
        landlordState.portfolioDelayMillis = 0;
    }

    private LandlordState.Property loft() {
        // The flag is true for the loft and false for the cabin, and the short-stay filter keeps
        // only the cabin.
        LandlordState.Property loft = landlordState.addProperty(landlord, "Sunny loft", true);
        // Type 1 fills the chart's first slice, because slices cover types 1 to 16 in order.
        loft.house.propertyType = 1;
        loft.house.county = "Taipei";
        loft.house.district = "Da'an";
        loft.house.price = 25000;
        loft.housePrice = 2000000;
        // With the asserted figures, the type 1 entry counts as income and the type 2 entry as
        // spending: 30,000 − 6,000 = 24,000 this year.
        landlordState.addExpenditure(loft, 1, "Rent", 30000, year, 1);
        landlordState.addExpenditure(loft, 2, "Repair", 6000, year, 1);
        return loft;
    }

    private LandlordState.Property cabin() {
        LandlordState.Property cabin = landlordState.addProperty(landlord, "River cabin", false);
        // Type 4 fills the chart's fourth slice, at index 3.
        cabin.house.propertyType = 4;
        cabin.house.price = 2000;
        cabin.housePrice = 1500000;
        // A single type 1 entry of 9,000 is the cabin's cash flow.
        landlordState.addExpenditure(cabin, 1, "Stays", 9000, year, 1);
        return cabin;
    }

    @Test
    public void portfolioTabShowsTheLandlordsHousesFromTheBackend() {
        loft();
        cabin();

        LandlordMainActivity main = LandlordTestSupport.landlordMain();
        RecyclerView houses = main.findViewById(R.id.recyclerView);
        // Waiting for two bound child views, and not only the adapter count, makes getChildAt
        // safe; the hidden demo card shows that the real reply has replaced the sample.
        await(() -> houses.getAdapter().getItemCount() == 2 && houses.getChildCount() == 2
                && main.findViewById(R.id.cardViewDemo).getVisibility() == View.GONE, 10000);

        // Assets add the house prices: 2,000,000 + 1,500,000 = 3,500,000.
        assertEquals("$ 3,500,000", text(main, R.id.textViewTotalAssets));
        // Cash adds the yearly flows: 24,000 from the loft + 9,000 from the cabin = 33,000.
        assertEquals("$ 33,000", text(main, R.id.textViewTotalCash));
        assertEquals("Sunny loft", text(houses.getChildAt(0), R.id.textViewTitle));
        assertEquals("TWD 24,000", text(houses.getChildAt(0), R.id.textViewCashFlowThisYear));
        // Return is the cash flow over the house price: 24,000 / 2,000,000 = 1.20%.
        assertEquals("1.20%", text(houses.getChildAt(0), R.id.textViewRateOfReturn));
        assertEquals("River cabin", text(houses.getChildAt(1), R.id.textViewTitle));
        // one slice per house type 1..16, each the worth of that type
        PieDataSet slices = ((PieChart) main.findViewById(R.id.chart1)).getData().getDataSet();
        // All 16 types get a slice, even those with no house.
        assertEquals(16, slices.getEntryCount());
        assertEquals(2000000f, slices.getEntryForIndex(0).getValue(), 0f);
        assertEquals(1500000f, slices.getEntryForIndex(3).getValue(), 0f);
    }

    @Test
    public void filterShowsOnlyTheChosenKindOfHouse() {
        loft();
        cabin();
        LandlordMainActivity main = LandlordTestSupport.landlordMain();
        RecyclerView houses = main.findViewById(R.id.recyclerView);
        await(() -> houses.getAdapter().getItemCount() == 2
                && main.findViewById(R.id.cardViewDemo).getVisibility() == View.GONE, 10000);

        main.findViewById(R.id.linearLayoutMore).performClick();
        // The filter screen is started without a result request, so the plain started intent is
        // taken and its result is delivered back by hand.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseListMore.class.getName(), started.getComponent().getClassName());
        HouseListMore more = AppTestSupport.launch(HouseListMore.class, started).get();
        more.findViewById(R.id.textViewShort).performClick();
        // Choosing a kind finishes the filter screen at once.
        assertTrue(more.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());

        assertEquals(main.getString(R.string.text_short_house_resource), text(main, R.id.textViewHouseType));
        assertEquals(1, houses.getAdapter().getItemCount());
        // Only the cabin remains, so the total drops to its 1,500,000.
        assertEquals("$ 1,500,000", text(main, R.id.textViewTotalAssets));
    }

    @Test
    public void rowsAndTheAddButtonOpenTheirScreens() {
        LandlordState.Property loft = loft();
        // An off-sale house, shown with its status area and a last-transaction price that can be
        // tapped.
        LandlordState.Property unpriced = landlordState.addProperty(landlord, "Old flat", false);
        unpriced.house.onSale = false;
        LandlordMainActivity main = LandlordTestSupport.landlordMain();
        RecyclerView houses = main.findViewById(R.id.recyclerView);
        await(() -> houses.getChildCount() == 2
                && main.findViewById(R.id.cardViewDemo).getVisibility() == View.GONE, 10000);

        // Tapping a row opens the house screen with the extras that PublishListingTest's editor()
        // launches it with.
        houses.getChildAt(0).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals("com.norrelio.mygohomelandlord.activity.housepreview.part3.LandlordHousePreviewActivity_3",
                preview.getComponent().getClassName());
        assertEquals(loft.house.uuid, preview.getStringExtra("PRODUCT_UUID"));
        assertTrue(preview.getBooleanExtra("HOUSE_ONSELL", false));

        assertEquals(View.VISIBLE, houses.getChildAt(1).findViewById(R.id.relativeLayoutObjectStatus).getVisibility());
        houses.getChildAt(1).findViewById(R.id.textViewLastTransactionPrice).performClick();
        Intent valuation = shadowOf(main).getNextStartedActivity();
        assertEquals("com.norrelio.mygohomelandlord.addhouseresource.AssetValuationActivity",
                valuation.getComponent().getClassName());
        // The valuation screen is keyed by the property uuid, not the house uuid.
        assertEquals(unpriced.propertyUuid(), valuation.getStringExtra("PROPERTY_UUID"));
        // the valuation entered there is the one the portfolio shows
        com.norrelio.mygohomelandlord.addhouseresource.AssetValuationActivity price =
                AppTestSupport.launch(com.norrelio.mygohomelandlord.addhouseresource.AssetValuationActivity.class, valuation).get();
        setText(price, R.id.editTextPrice, "3000000");
        price.findViewById(R.id.textViewNextStep).performClick();
        // The row refreshes on its own after the valuation is saved, so the test polls for the new
        // price.
        await(() -> text(houses.getChildAt(1), R.id.textViewLastTransactionPrice).equals("TWD 3,000,000"), 10000);

        // the add button opens the listing editor once its bounce is over
        main.findViewById(R.id.fabAdd).performClick();
        // The add button's bounce delays the start, so the looper is advanced by one second before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(ProvidePolicyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchWithoutHousesShowsTheSampleAndItsGuide() {
        // No properties are seeded and the first-launch flag is set, so the sample list and its
        // guide appear.
        UserPrefs.setLandlordHouseListFirstLaunch(true);
        LandlordMainActivity main = LandlordTestSupport.landlordMain();
        await(() -> coach(main) != null, 10000);

        RecyclerView houses = main.findViewById(R.id.recyclerView);
        assertEquals(DemoPropertyRoiData.getDemoProperties().size(), houses.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardViewDemo).getVisibility());
        // The guide opens on its first step.
        assertEquals(View.VISIBLE, coach(main).stepFrames.get(0).getVisibility());

        // Tapping the background advances the guide by one step.
        coach(main).background.performClick();
        assertEquals(View.GONE, coach(main).stepFrames.get(0).getVisibility());
        assertEquals(View.VISIBLE, coach(main).stepFrames.get(1).getVisibility());

        coach(main).findViewById(R.id.textViewStop).performClick();
        assertEquals(null, coach(main));
        // Stopping the guide removes it and clears the first-launch flag, so it will not show
        // again.
        assertFalse(UserPrefs.isLandlordHouseListFirstLaunch());
    }

    @Test
    public void firstVisitToTheMessageTabShowsItsGuide() {
        // The portfolio guide is turned off so that only the message tab's guide attaches to the
        // content view.
        UserPrefs.setLandlordHouseListFirstLaunch(false);
        UserPrefs.setMessageFirstLaunch(true);
        LandlordMainActivity main = LandlordTestSupport.landlordMain();
        main.findViewById(R.id.tabMessage).performClick();
        await(() -> coach(main, MessageCoachView.class) != null, 10000);

        MessageCoachView coach = coach(main, MessageCoachView.class);
        assertEquals(View.VISIBLE, coach.stepFrames.get(0).getVisibility());
        coach.background.performClick();
        assertEquals(View.GONE, coach.stepFrames.get(0).getVisibility());
        assertEquals(View.VISIBLE, coach.stepFrames.get(1).getVisibility());
        coach.background.performClick();
        // The message guide has three steps.
        assertEquals(View.VISIBLE, coach.stepFrames.get(2).getVisibility());

        // past the last step the guide ends and the message tab's sample card shows again
        coach.background.performClick();
        assertEquals(null, coach(main, MessageCoachView.class));
        // The message tab's fragment is found by its tag to reach its own demo card.
        View lease = main.getSupportFragmentManager().findFragmentByTag("MessageMainFragment").getView();
        assertEquals(View.VISIBLE, lease.findViewById(R.id.cardViewDemo).getVisibility());
    }

    @Test
    public void escrowRowLeadsToTheHousekeeperFormWhichSendsTheRequest() {
        loft();
        LandlordMainActivity main = LandlordTestSupport.landlordMain();
        await(() -> main.findViewById(R.id.cardViewDemo).getVisibility() == View.GONE, 10000);

        main.findViewById(R.id.relativeLayoutEscrow).performClick();
        ViewPager pages = main.findViewById(R.id.viewPagerContent);
        // The escrow row switches the pager to its third page, index 2.
        assertEquals(2, pages.getCurrentItem());
        // The page's content is created lazily, so the test waits for it before tapping.
        await(() -> main.findViewById(R.id.linearLayoutMain) != null, 2000);
        main.findViewById(R.id.linearLayoutMain).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EscrowDataFormActivity.class.getName(), started.getComponent().getClassName());
        EscrowDataFormActivity form = AppTestSupport.launch(EscrowDataFormActivity.class, started).get();
        setText(form, R.id.editTextName, "Lin");
        setText(form, R.id.editTextPhone, "0912345678");
        setText(form, R.id.editTextEmail, "lin@example.com");
        form.findViewById(R.id.textViewSend).performClick();
        // Idling lets the validation dialog attach before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // the address is missing
        OneButtonDialog dialog = (OneButtonDialog) form.getFragmentManager()
                .findFragmentByTag(OneButtonDialog.class.getSimpleName());
        // Sending without an address is refused with the incomplete-data message, and no request
        // is recorded.
        assertEquals(form.getString(R.string.data_uncomplete),
                ((TextView) dialog.getView().findViewById(R.id.textViewMessage)).getText().toString());
        dialog.getView().findViewById(R.id.buttonOne).performClick();

        setText(form, R.id.editTextAddress, "1 River Rd");
        form.findViewById(R.id.textViewSend).performClick();
        // The second send carries every field, so a request for this landlord appears in the
        // backend.
        await(() -> requestOf(landlord) != null, 10000);
        assertEquals("1 River Rd", requestOf(landlord).get("address").getAsString());
        assertEquals("lin@example.com", requestOf(landlord).get("email").getAsString());
    }

    /**
     * Returns the first recorded escrow request whose userUuid matches the user, or null, which
     * the wait above polls for.
     */
    private JsonObject requestOf(BackendState.User user) {
        // The list is locked while it is scanned, because requests are appended while the test is
        // waiting.
        synchronized (landlordState.escrowRequests) {
            for (JsonObject request : landlordState.escrowRequests) {
                if (request.get("userUuid").getAsString().equals(user.uuid)) {
                    return request;
                }
            }
        }
        return null;
    }

    private static HouseListCoachView coach(Activity main) {
        return coach(main, HouseListCoachView.class);
    }

    /**
     * Returns the first direct child of the content view of the given type, or null once the guide
     * has been removed; the tests use null to tell that a guide has ended.
     */
    private static <T extends View> T coach(Activity main, Class<T> type) {
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
