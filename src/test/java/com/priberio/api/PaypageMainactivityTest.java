/*
 * Exercises the payment page as the booking screen opens it, against the backend's payment gateway
 * and a card reader dongle. setUp saves the merchant's account entry and launches the booking
 * activity. Tests then change how the gateway answers or which merchant it knows, open the page
 * through a BaseActivity start call, and fill in or swipe card data. Each test then waits for the
 * result the page sets before finishing. tearDown puts back the gateway answer and the account,
 * and destroys the page and unplugs the dongle if the test made them, so the next test sees the
 * gateway as it was.
 */
package com.priberio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalravik.tone.CardReaderDongle;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.PaymentGateway;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The payment page the bookings open, its gateway answers and its card reader. */
@RunWith(RobolectricTestRunner.class)
public class PaypageMainactivityTest {

    /**
     * Key into gateway.merchants; tests replace or remove that entry to change how the gateway
     * answers the page.
     */
    private static final String MERCHANT = "YOUR_MERCHANT_ID";
    private PaymentGateway gateway;
    /**
     * The merchant entry as it stood before the test, put back in tearDown; its first element
     * holds the transaction password, going by the replacement in the check-value test.
     */
    private String[] account;
    private MainActivity booking;
    /**
     * Set by open; tearDown closes it unless a test has already closed it and set it to null.
     */
    private ActivityController<PaypageMainactivity> page;
    private CardReaderDongle dongle;

    @Before
    public void setUp() {
        gateway = AppTestSupport.backend().gateway;
        account = gateway.merchants.get(MERCHANT);
        booking = AppTestSupport.launch(MainActivity.class, new Intent()).get();
    }

    @After
    public void tearDown() {
        // Returns the gateway to declining, which is what the tests that do not call answerPaid
        // rely on.
        gateway.answerPaid(false);
        gateway.merchants.put(MERCHANT, account);
        if (page != null) {
            page.pause().stop().destroy();
        }
        if (dongle != null) {
            dongle.unplug();
        }
    }

    @Test
    public void declinedCardReturnsCode10ToTheBooking() {
        PaypageMainactivity pay = openFromShortStay();
        // Waits until the page shows the merchant's display name, so the page has heard from the
        // gateway before paying.
        await(() -> text(pay, "MyGo Home") != null);

        // Without answerPaid(true) the gateway declines the card.
        payWith(pay, "4311952222222222", "12", "28", "123");
        await(pay::isFinishing);

        // Every outcome in these tests comes back with result code 10; RespCode tells the outcomes
        // apart.
        assertEquals(10, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals("05", result.getStringExtra("RespCode"));
        // Last4Cardno holds the last four digits of the number typed in.
        assertEquals("2222", result.getStringExtra("Last4Cardno"));
        // Td returns the transaction id that startPayment was given.
        assertEquals("ESAFE-0001", result.getStringExtra("Td"));
    }

    @Test
    public void paidAnswerReturnsRespCode00() {
        gateway.answerPaid(true);
        PaypageMainactivity pay = openFromShortStay();

        payWith(pay, "4311952222222222", "12", "28", "123");
        await(pay::isFinishing);

        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(10, shadowOf(pay).getResultCode());
        assertEquals("00", result.getStringExtra("RespCode"));
        // Only the length of the approval code is checked, because its value is not fixed.
        assertEquals(6, result.getStringExtra("ApproveCode").length());
    }

    @Test
    public void timeoutReturnsRespCodeXT() {
        // the long-rent booking passes the seconds left to pay
        BaseActivity.startPaymentWithTimeout(booking, 25000, "ESAFE-0002", "Amy Lin", "0912345678", "amy@example.com", 2, 1);
        PaypageMainactivity pay = open(shadowOf(booking).getNextStartedActivityForResult());

        // Advancing the looper clock two seconds brings up the time-up dialog without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog timeUp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Time is up. The payment was not made.", shadowOf(timeUp).getMessage());
        // The neutral button closes the page with RespCode XT.
        timeUp.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(pay.isFinishing());
        assertEquals(10, shadowOf(pay).getResultCode());
        assertEquals("XT", shadowOf(pay).getResultIntent().getStringExtra("RespCode"));
    }

    @Test
    public void timerStopsWhenThePageIsClosed() {
        BaseActivity.startPaymentWithTimeout(booking, 25000, "ESAFE-0002", "Amy Lin", "0912345678", "amy@example.com", 2, 1);
        open(shadowOf(booking).getNextStartedActivityForResult());
        // The page is destroyed before the limit runs out; afterwards the time-up dialog must
        // never appear.
        page.pause().stop().destroy();
        // Set to null so that tearDown does not destroy the page a second time.
        page = null;

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals("Time is up. The payment was not made.", latestMessage());
    }

    @Test
    public void incompleteCardDataIsNotSent() {
        PaypageMainactivity pay = openFromShortStay();

        // Fifteen digits and month 13 fail the form check, so nothing is sent and the page stays
        // open.
        payWith(pay, "431195222222222", "13", "28", "123");

        assertEquals("Please check the card number, expiry date and CVC.", latestMessage());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void answerFailingTheCheckValueIsReportedThenReturned() {
        // the gateway holds another transaction password for the merchant than the app
        gateway.merchants.put(MERCHANT, new String[] {"ANOTHER_PASSWORD", "MyGo Home"});
        PaypageMainactivity pay = openFromShortStay();
        // The mismatch is reported as soon as the page opens, before any card data is entered.
        await(() -> "Unknown merchant or check value".equals(latestMessage()));

        payWith(pay, "4311952222222222", "12", "28", "123");
        // After paying, the page reports that the reply could not be verified and stays open until
        // the dialog's negative button is pressed, which returns XC.
        await(() -> "The reply could not be verified.".equals(latestMessage()));
        assertFalse(pay.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(pay.isFinishing());
        assertEquals(10, shadowOf(pay).getResultCode());
        assertEquals("XC", shadowOf(pay).getResultIntent().getStringExtra("RespCode"));
    }

    @Test
    public void answerWithoutTheTransactionFieldsShowsTheNetworkError() {
        // With the merchant removed, the gateway's reply lacks the transaction fields, and the
        // page shows this as a network error.
        gateway.merchants.remove(MERCHANT);
        PaypageMainactivity pay = openFromShortStay();

        payWith(pay, "4311952222222222", "12", "28", "123");
        await(() -> "Network error. Please try again.".equals(latestMessage()));

        assertFalse(pay.isFinishing());
    }

    @Test
    public void swipedCardFillsTheFormThroughTheReader() {
        // Plugged in before the page opens, so the page finds the reader while starting up.
        dongle = CardReaderDongle.plugIn();
        PaypageMainactivity pay = openFromShortStay();
        await(() -> "Card reader ready. Please swipe your card.".equals(ShadowToast.getTextOfLatestToast()));

        // The swiped expiry is in year-then-month order: 2812 fills YY with 28 and MM with 12.
        dongle.swipe("4311952222222222", "AMY LIN", "2812");
        await(() -> field(pay, "Card number").getText().toString().equals("4311952222222222"));
        assertEquals("28", field(pay, "YY").getText().toString());
        assertEquals("12", field(pay, "MM").getText().toString());

        // the reader is armed again: the next card is read too (a 15-digit one is refused)
        dongle.swipe("371449635398431", "AMY LIN", "2812");
        // The second swipe is read too, which shows the reader was armed again after the first
        // card.
        await(() -> "This card is not supported.".equals(latestMessage()));
    }

    @Test
    public void readerPluggedInAfterThePageOpensIsStarted() {
        PaypageMainactivity pay = openFromShortStay();
        await(() -> text(pay, "MyGo Home") != null);

        // A reader plugged in after the page opened is still picked up and armed.
        dongle = CardReaderDongle.plugIn();
        await(() -> "Card reader ready. Please swipe your card.".equals(ShadowToast.getTextOfLatestToast()));

        dongle.swipe("4311952222222222", "AMY LIN", "2812");
        await(() -> field(pay, "Card number").getText().toString().equals("4311952222222222"));
    }

    /** As the short-stay booking's confirm step opens it (type 1, no time limit). */
    private PaypageMainactivity openFromShortStay() {
        BaseActivity.startPayment(booking, 3200, "ESAFE-0001", "Amy Lin", "0912345678", "amy@example.com", 1);
        return open(shadowOf(booking).getNextStartedActivityForResult());
    }

    private PaypageMainactivity open(ShadowActivity.IntentForResult started) {
        // Both start calls are expected to use request code 101 and target PaypageMainactivity;
        // setup then takes the page through create and resume.
        assertEquals(101, started.requestCode);
        assertEquals(PaypageMainactivity.class.getName(), started.intent.getComponent().getClassName());
        page = Robolectric.buildActivity(PaypageMainactivity.class, started.intent).setup();
        return page.get();
    }

    private void payWith(PaypageMainactivity pay, String number, String month, String year, String cvc) {
        // Fields are found by their hint texts and the Pay button by its shown text.
        field(pay, "Card number").setText(number);
        field(pay, "MM").setText(month);
        field(pay, "YY").setText(year);
        field(pay, "CVC").setText(cvc);
        ((Button) text(pay, "Pay")).performClick();
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when there is no dialog or the latest one is no longer showing, so a stale
        // message is never matched.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static EditText field(PaypageMainactivity pay, String hint) {
        // The true flag makes the lookup match hints, since the card fields are named only by
        // their hints; text passes false to match shown text.
        return (EditText) AppTestSupport.findText(pay.getWindow().getDecorView(), hint, true);
    }

    private static TextView text(PaypageMainactivity pay, String text) {
        return AppTestSupport.findText(pay.getWindow().getDecorView(), text, false);
    }


    /** Runs the main looper until the condition holds (gateway and reader answer on other threads). */
    private static void await(BooleanSupplier condition) {
        // Ten-second limit. Each round advances the looper clock 100 ms and also sleeps 20 ms of
        // real time, so the other threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the condition holds or time
                // runs out.
                Thread.currentThread().interrupt();
            }
        }
    }
}
