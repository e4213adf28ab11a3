/*
 * Walks WalletCleanActivity's fragment steps in order. Each step is found by its class's simple
 * name as tag, after the main looper is idled so the last click's transaction has run. The terms
 * step starts document screens for a result, and the test answers them through the shadow
 * activity. A second test checks that only the back key pops a step off the fragment back stack.
 */
package com.norrelio.mygohomeclient.activity.wallet.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.TextContentActivity;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.squareup.timessquare.CalendarCellView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The cleaning service from the wallet's card: product, license, dates, terms, payment. */
@RunWith(RobolectricTestRunner.class)
public class WalletCleanActivityTest {

    /**
     * Launches the activity directly with an explicit intent. No signed-in user or backend state
     * is set up for these tests.
     */
    private static WalletCleanActivity open() {
        return AppTestSupport.launch(WalletCleanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletCleanActivity.class)).get();
    }

    private static View step(WalletCleanActivity clean, Class<? extends Fragment> type) {
        // Runs pending main-thread work first, so a fragment committed by the previous click is
        // attached and has its view. If the fragment is missing, the next line throws
        // NullPointerException.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment fragment = clean.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return fragment.getView();
    }

    /**
     * Walks the view tree depth-first and keeps the selectable cells of the shown month in layout
     * order. An index therefore picks a day by its position among the free days.
     */
    private static void collectDays(View view, java.util.List<CalendarCellView> days) {
        if (view instanceof CalendarCellView) {
            CalendarCellView cell = (CalendarCellView) view;
            if (cell.isSelectable() && cell.isCurrentMonth()) {
                days.add(cell);
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectDays(((android.view.ViewGroup) view).getChildAt(i), days);
            }
        }
    }

    /** The user reads and accepts the document the terms step opened. */
    private static void accept(WalletCleanActivity clean) {
        // Takes the intent last started for a result and checks it is the text document screen. It
        // then hands back RESULT_OK as if the user agreed.
        Intent document = shadowOf(clean).getNextStartedActivityForResult().intent;
        assertEquals(TextContentActivity.class.getName(), document.getComponent().getClassName());
        shadowOf(clean).receiveResult(document, Activity.RESULT_OK, null);
    }

    @Test
    public void cleaningIsBookedThroughAllSteps() {
        WalletCleanActivity clean = open();
        clean.findViewById(R.id.textViewGo).performClick();
        step(clean, ProductFragment.class).findViewById(R.id.linearLayoutGo).performClick();
        step(clean, LicenseFragment.class).findViewById(R.id.textViewAgree).performClick();

        View dates = step(clean, DateRangeFragment.class);
        assertEquals("TWD 8,700", ((TextView) dates.findViewById(R.id.textViewPrice)).getText().toString());
        View confirm = dates.findViewById(R.id.buttonConfirmDate);
        // Confirm stays disabled until both a start day and an end day are chosen.
        assertFalse(confirm.isEnabled());
        // tap two free days on the calendar
        java.util.List<CalendarCellView> days = new java.util.ArrayList<>();
        collectDays(dates.findViewById(R.id.calendar_view), days);
        // Taps the second and fourth free days. After one tap the range is still open; after the
        // second it is complete and confirm turns on.
        days.get(1).performClick();
        assertFalse(confirm.isEnabled());
        days.get(3).performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        // next opens the privacy policy, then the terms; only with both agreed it goes on
        View terms = step(clean, TermsFragment.class);
        terms.findViewById(R.id.textViewNextStep).performClick();
        accept(clean);
        terms.findViewById(R.id.textViewNextStep).performClick();
        accept(clean);
        // After two accepted documents, this third tap moves on to payment.
        terms.findViewById(R.id.textViewNextStep).performClick();

        step(clean, PaymentFragment.class).findViewById(R.id.textViewGo).performClick();
        // Lets the payment work and its dialog finish before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        OneButtonDialog done = (OneButtonDialog) clean.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName());
        assertEquals("交易成功", ((TextView) done.getView().findViewById(R.id.textViewTitle)).getText().toString());
        done.getView().findViewById(R.id.buttonOne).performClick();
        // Tapping the dialog's button finishes the whole activity.
        assertTrue(clean.isFinishing());
    }

    @Test
    public void onlyBackStepsBack() {
        WalletCleanActivity clean = open();
        clean.findViewById(R.id.textViewGo).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A key other than back leaves the back stack at the single entry added by the first step.
        clean.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, clean.getSupportFragmentManager().getBackStackEntryCount());
        clean.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Back pops that entry without finishing the activity.
        assertEquals(0, clean.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(clean.isFinishing());
    }
}
