/*
 * Checks the landlord's Statistics tab against expenditures placed directly in the backend's
 * landlord state. Each test adds a property with dated entries, then opens the tab through
 * openStatistics, which waits for the summary to fill. It then reads the year total, the house
 * list, the month rows and the item rows. Entry types act as signs: type 1 at 30,000 and type 2 at
 * 8,000 give a summary of 22,000, so type 1 adds and type 2 subtracts. Adding and deleting go
 * through the screens and are checked both on the backend lists and in the totals, and a landlord
 * with no properties gets the sample year.
 */
package com.norrelio.mygohomelandlord.fragment;

import static com.norrelio.mygohomelandlord.LandlordTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.LandlordState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomelandlord.LandlordTestSupport;
import com.norrelio.mygohomelandlord.activity.AddMonthDataDetailActivity;
import com.norrelio.mygohomelandlord.activity.BalanceSheetActivity;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.demo.DemoPropertyData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The Statistics tab, its month rows, items and balance sheet. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    /**
     * The current year and the 1-based month (Calendar.MONTH counts from 0), read when the test
     * instance is made, so the entries land in the period the tab shows first.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    private final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private LandlordState landlordState;
    private BackendState.User landlord;

    @Before
    public void setUp() {
        AppTestSupport.setMockLocation(false);
        landlordState = AppTestSupport.backend().state.landlord;
        landlord = LandlordTestSupport.signedInLandlord();
    }

    @Test
    public void statisticsTabShowsTheYearFiguresOfTheProperty() {
        LandlordState.Property loft = landlordState.addProperty(landlord, "Sunny loft", false);
        loft.house.county = "Taipei";
        loft.house.district = "Da'an";
        landlordState.addExpenditure(loft, 1, "Rent", 30000, year, month);
        landlordState.addExpenditure(loft, 2, "Repair", 8000, year, month);
        // Only this year's entries count: 30,000 minus 8,000 is 22,000, and last year's 5,000 is
        // left out.
        landlordState.addExpenditure(loft, 1, "Rent", 5000, year - 1, month);

        LandlordMainActivity main = openStatistics();

        // The summary starts with a space and groups thousands with commas; a negative total reads
        // " -TWD 5,000" further down.
        assertEquals(" TWD 22,000", text(main, R.id.textViewSummaryPrice));
        assertEquals(Integer.toString(year), text(main, R.id.textViewYear));
        RecyclerView houses = main.findViewById(R.id.recyclerViewHouses);
        assertEquals("Sunny loft", text(houses.getChildAt(0), R.id.textViewTitle));
        RecyclerView months = main.findViewById(R.id.recyclerViewMonths);
        // the newest month comes first
        assertEquals(month + main.getString(R.string.a_month), text(months.getChildAt(0), R.id.textViewMonth));
        // The month row shows the same signed sum, since both entries fall in the current month.
        assertEquals("Total TWD 22,000", text(months.getChildAt(0), R.id.textViewTotal));
    }

    @Test
    public void addingAnItemFromAMonthRowAddsItOnTheBackendAndToThatMonth() {
        LandlordState.Property loft = landlordState.addProperty(landlord, "Sunny loft", false);
        landlordState.addExpenditure(loft, 1, "Rent", 30000, year, month);
        LandlordMainActivity main = openStatistics();
        RecyclerView months = main.findViewById(R.id.recyclerViewMonths);

        // Taps the add link of the current month's row, which is the first and only row here.
        months.getChildAt(0).findViewById(R.id.linearLayoutAdd).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AddMonthDataDetailActivity.class.getName(), started.getComponent().getClassName());
        AddMonthDataDetailActivity add = AppTestSupport.launch(AddMonthDataDetailActivity.class, started).get();
        View send = add.findViewById(R.id.textViewSend);
        // Send stays disabled until both the name and the amount have text.
        assertFalse(send.isEnabled());
        ((EditText) add.findViewById(R.id.editTextName)).setText("Cleaning");
        assertFalse(send.isEnabled());
        ((EditText) add.findViewById(R.id.editTextAmount)).setText("1500");
        assertTrue(send.isEnabled());
        send.performClick();
        await(add::isFinishing, 10000);

        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The new entry follows the existing one at index 1, as type 2, in the month of the row
        // that was tapped.
        LandlordState.Expenditure added = loft.expenditures.get(1);
        assertEquals(2, added.type);
        assertEquals("Cleaning", added.item);
        assertEquals(month, added.month);
        // The result intent is handed to the main screen by hand. The month total changes at once:
        // 30,000 minus the 1,500 typed is 28,500.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // The month row is asserted straight away, while the summary is only awaited, for up to
        // two seconds.
        assertEquals("Total TWD 28,500", text(months.getChildAt(0), R.id.textViewTotal));
        await(() -> text(main, R.id.textViewSummaryPrice).equals(" TWD 28,500"), 2000);
    }

    @Test
    public void deletingAnItemRemovesItOnTheBackendAndReloadsTheYear() {
        LandlordState.Property loft = landlordState.addProperty(landlord, "Sunny loft", false);
        landlordState.addExpenditure(loft, 1, "Rent", 30000, year, month);
        landlordState.addExpenditure(loft, 2, "Repair", 8000, year, month);
        LandlordMainActivity main = openStatistics();
        // Item rows of the current month, in the order the entries were added, so row 1 is the
        // repair entry.
        RecyclerView items = main.findViewById(R.id.recyclerViewMonthCostDetail);

        // A type 2 item shows a leading minus and no leading space.
        assertEquals("-TWD 8,000", text(items.getChildAt(1), R.id.textViewTotal));
        items.getChildAt(1).findViewById(R.id.imageViewDelete).performClick();

        // Waits until the year total drops back to the rent alone, then checks the backend list
        // lost the deleted entry.
        await(() -> text(main, R.id.textViewSummaryPrice).equals(" TWD 30,000"), 10000);
        assertEquals(1, loft.expenditures.size());
        assertEquals("Rent", loft.expenditures.get(0).item);
    }

    @Test
    public void previousYearLoadsThatYearAndOffersTheNextOne() {
        LandlordState.Property loft = landlordState.addProperty(landlord, "Sunny loft", false);
        landlordState.addExpenditure(loft, 1, "Rent", 30000, year, month);
        // This entry falls in December of last year, so only the previous-year view counts it.
        landlordState.addExpenditure(loft, 2, "Tax", 5000, year - 1, 12);
        LandlordMainActivity main = openStatistics();
        // No next arrow is offered while the current year is shown.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.imageViewNext).getVisibility());

        main.findViewById(R.id.imageViewPrevious).performClick();

        // Last year holds only the 5,000 type 2 entry, so its total is negative.
        await(() -> text(main, R.id.textViewSummaryPrice).equals(" -TWD 5,000"), 10000);
        assertEquals(Integer.toString(year - 1), text(main, R.id.textViewYear));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewNext).getVisibility());
    }

    @Test
    public void aLandlordWithoutPropertiesSeesTheSampleYear() {
        LandlordMainActivity main = openStatistics();

        // The sample year is a fixed value that does not follow the clock.
        assertEquals("2018", text(main, R.id.textViewYear));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewDemoTip).getVisibility());
        RecyclerView houses = main.findViewById(R.id.recyclerViewHouses);
        assertEquals(DemoPropertyData.demoProperties.get(0).getName(), text(houses.getChildAt(0), R.id.textViewTitle));
        // the sample has no balance sheet
        main.findViewById(R.id.linearLayoutCheckRevenue).performClick();
        // null means the tap on the balance-sheet link started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void balanceSheetShowsTheStatementOfThePropertyAndYear() {
        LandlordState.Property loft = landlordState.addProperty(landlord, "Sunny loft", false);
        landlordState.addExpenditure(loft, 1, "Rent", 30000, year, month);
        landlordState.addExpenditure(loft, 2, "Repair", 8000, year, month);
        LandlordMainActivity main = openStatistics();

        main.findViewById(R.id.linearLayoutCheckRevenue).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BalanceSheetActivity.class.getName(), started.getComponent().getClassName());
        BalanceSheetActivity sheet = AppTestSupport.launch(BalanceSheetActivity.class, started).get();
        WebView statement = sheet.findViewById(R.id.webViewStatement);

        // Waits until the sheet has loaded its HTML into the WebView, as recorded by the shadow's
        // last loadDataWithBaseURL call.
        await(() -> shadowOf(statement).getLastLoadDataWithBaseURL() != null, 10000);
        assertEquals("Sunny loft", text(sheet, R.id.textViewTitle));
        // The Total row holds the income, the spending and their difference, with grouped
        // thousands: 30,000, 8,000 and 22,000.
        assertTrue(shadowOf(statement).getLastLoadDataWithBaseURL().data
                .contains("<td>Total</td><td>30,000</td><td>8,000</td><td>22,000</td>"));
    }

    /** The landlord's main screen on its Statistics tab, once the figures are shown. */
    private static LandlordMainActivity openStatistics() {
        LandlordMainActivity main = LandlordTestSupport.landlordMain();
        main.findViewById(R.id.tabStatistics).performClick();
        // A non-empty summary text marks the figures as loaded; the tests read them only after
        // this wait.
        await(() -> ((TextView) main.findViewById(R.id.textViewSummaryPrice)).getText().length() > 0, 10000);
        return main;
    }

    private static String text(android.app.Activity activity, int id) {
        // Throws if the id is missing or does not name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
