/*
 * Walks BookingShortActivity from the licence pages through a two-night date choice, the guest
 * form and the confirmation to the payment page, against the test backend's houses, orders and
 * payment gateway. setUp empties houses and orders, then creates one house with a two-guest limit
 * and a signed-in tenant whose profile pre-fills the guest form. toGuestForm and
 * bookTwoNightsAndPay each leave the activity at a known step, and the second builds on the first.
 * Each step is added as a child of R.id.frameLayout on top of the earlier ones, so lookups go
 * through last, which searches the newest child first. Each test sets the gateway's answer, and
 * tearDown resets it.
 */
package com.norrelio.mygohomeclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.Orders;
import com.norrelio.backend.PaymentGateway;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.priberio.api.PaypageMainactivity;
import com.squareup.timessquare.CalendarCellView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Date;

/** Book a short stay from the house page's book button to the payment page and the order. */
@RunWith(RobolectricTestRunner.class)
public class BookingShortActivityTest {

    private BackendState state;
    private PaymentGateway gateway;
    private Houses.House house;
    private BackendState.User tenant;
    /**
     * The payment activity's controller; it stays null until a test reaches the payment page, and
     * only then does tearDown drive it through pause, stop and destroy.
     */
    private ActivityController<PaypageMainactivity> page;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        gateway = AppTestSupport.backend().gateway;
        state.houses.clear();
        state.orders.clear();
        // The last argument, 1800, times the two nights picked later matches the "TWD 3,600" total
        // and the "3600" amount checked below.
        house = state.houses.addHouse(state.houses.addLandlord(state.addUser(), "Amy", "Lin"), "Studio by the station", false, 25.05, 121.52, 1800);
        // This limit is what stops the guest counter at 2 in the guest-form test.
        house.maxPerson = 2;
        tenant = state.addUser();
        tenant.firstname = "Ben";
        tenant.lastname = "Wu";
        tenant.phone = "0912345678";
        tenant.email = "ben@example.com";
        tenant.birthday = "1990-05-03";
        tenant.gender = 1;
        // Saved before any launch, so the pre-order and booking calls run as this tenant.
        UserPrefs.setLoginToken(state.signIn(tenant));
        UserPrefs.setUuid(tenant.uuid);
        UserPrefs.setCountryAlpha2("TW");
        AppTestSupport.setMockLocation(false);
    }

    @After
    public void tearDown() {
        // Reset to declined so that a paid answer set by one test does not carry into the next;
        // the declined test relies on this state because it sets nothing.
        gateway.answerPaid(false);
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void paidBookingCompletesTheOrder() {
        // Set before the flow starts, so the gateway approves the card entered on the payment
        // page.
        gateway.answerPaid(true);
        BookingShortActivity booking = bookTwoNightsAndPay();

        OneButtonDialog done = dialog(booking);
        // The tenant's single paid order; its uuid appears in the completion message.
        Orders.Order order = state.orders.of(tenant, Orders.PAID).get(0);
        assertEquals(booking.getString(R.string.trade_complete_title), text(done, R.id.textViewTitle));
        assertEquals("Your order " + order.uuid + " is booked.", text(done, R.id.textViewMessage));
        // Two nights on the order and one booking on the house, from the two days tapped in
        // toGuestForm.
        assertEquals(2, order.nights().size());
        assertEquals(1, house.booked.size());
    }

    @Test
    public void declinedPaymentShowsTheFailureAndLeavesThePreOrder() {
        // The gateway keeps its declined answer, so the same flow ends on the failure dialog.
        BookingShortActivity booking = bookTwoNightsAndPay();

        OneButtonDialog failed = dialog(booking);
        assertEquals(booking.getString(R.string.trade_fail_title), text(failed, R.id.textViewTitle));
        assertEquals(booking.getString(R.string.trade_fail_message), text(failed, R.id.textViewMessage));
        assertTrue(state.orders.of(tenant, Orders.PAID).isEmpty());
        // No paid order and no booking: only the pre-order made before payment remains.
        assertTrue(house.booked.isEmpty());
    }

    @Test
    public void guestFormAsksForMissingDataAndTooManyGuestsAreRefused() {
        BookingShortActivity booking = toGuestForm();
        View form = booking.findViewById(R.id.frameLayout);
        EditText email = last(form, R.id.editTextEmail);
        // An address with no "@" sign; the next press must answer with the data_uncomplete
        // message.
        email.setText("ben-at-example");
        last(form, R.id.textViewNextStep).performClick();
        // Idling the main looper lets the dialog fragment be added before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(booking.getString(R.string.data_uncomplete), text(dialog(booking), R.id.textViewMessage));
        // the guest count stops at the house's limit (2 adults, no children)
        View people = last(form, R.id.numberSelectorPeople);
        // One press brings the counter to the house's maxPerson of 2, after which the plus button
        // is disabled.
        people.findViewById(R.id.buttonMore).performClick();
        assertEquals("2", ((TextView) people.findViewById(R.id.textViewNumber)).getText().toString());
        assertFalse(people.findViewById(R.id.buttonMore).isEnabled());
    }

    /** Licence, two nights from tomorrow, the guest form as pre-filled, confirm, then pay. */
    private BookingShortActivity bookTwoNightsAndPay() {
        BookingShortActivity booking = toGuestForm();
        View frame = booking.findViewById(R.id.frameLayout);
        // Both consent boxes must be ticked before next leads to the confirmation.
        last(frame, R.id.imageViewPrivacyConfirm).performClick();
        last(frame, R.id.imageViewTermsConfirm).performClick();
        last(frame, R.id.textViewNextStep).performClick();
        // Waits for both the step change and the confirmation's views, since the name and the
        // total are read from them next.
        assertTrue(AppTestSupport.await(() -> booking.step == BookingShortActivity.STEP_CONFIRM_BOOKING_INFO
                && last(frame, R.id.textViewName) != null, 10000));
        assertEquals("Ben Wu", ((TextView) last(frame, R.id.textViewName)).getText().toString());
        assertEquals("TWD 3,600", ((TextView) last(frame, R.id.textViewTotalPrice)).getText().toString());

        last(frame, R.id.textViewNextStep).performClick();
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand back the intent it found.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The payment page is started for a result, so it is taken from the activity's for-result
        // queue, not from the application's started list.
        assertTrue(AppTestSupport.await(() -> (started[0] = shadowOf(booking).getNextStartedActivityForResult()) != null, 10000));
        assertEquals(PaypageMainactivity.class.getName(), started[0].intent.getComponent().getClassName());
        // The amount goes to the payment page under "MN" as plain digits: 1800 × 2 with no
        // separator.
        assertEquals("3600", started[0].intent.getExtras().getString("MN"));

        // Robolectric does not launch started activities itself, so the payment page is built from
        // the captured intent.
        page = Robolectric.buildActivity(PaypageMainactivity.class, started[0].intent).setup();
        PaypageMainactivity pay = page.get();
        View root = pay.getWindow().getDecorView();
        ((EditText) AppTestSupport.findText(root, "Card number", true)).setText("4311952222222222");
        ((EditText) AppTestSupport.findText(root, "MM", true)).setText("12");
        ((EditText) AppTestSupport.findText(root, "YY", true)).setText("28");
        ((EditText) AppTestSupport.findText(root, "CVC", true)).setText("123");
        // The card fields and the button are found by their visible text.
        AppTestSupport.findText(root, "Pay", false).performClick();
        // The page finishes once the gateway answers, and its result code and intent are then
        // readable.
        assertTrue(AppTestSupport.await(pay::isFinishing, 10000));
        // Delivers the payment page's result to the booking activity by hand, as the system would
        // on return.
        shadowOf(booking).receiveResult(started[0].intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // The wait's outcome is not asserted; each test checks the dialog itself.
        AppTestSupport.await(() -> dialog(booking) != null, 10000);
        return booking;
    }

    private BookingShortActivity toGuestForm() {
        // as the house page's book button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingShortActivity.class);
        // The house's uuid under "PRODUCT_UUID" is the only extra.
        intent.putExtra("PRODUCT_UUID", house.uuid);
        BookingShortActivity booking = AppTestSupport.launch(BookingShortActivity.class, intent).get();
        View frame = booking.findViewById(R.id.frameLayout);
        assertTrue(AppTestSupport.await(() -> last(frame, R.id.textViewAgree) != null, 10000));
        // The first page is the licence, titled with R.string.mygo_license.
        assertEquals(booking.getString(R.string.mygo_license), booking.titleView.getText().toString());
        // Pressing agree at this point leaves the step at STEP_HOME; the read-and-confirm row must
        // be pressed before agree moves on.
        last(frame, R.id.textViewAgree).performClick();
        assertEquals(BookingShortActivity.STEP_HOME, booking.step);
        last(frame, R.id.linearLayoutReadAndConfirm).performClick();
        last(frame, R.id.textViewAgree).performClick();
        // Both the pre-order response and the calendar must exist before any date can be tapped.
        assertTrue(AppTestSupport.await(() -> booking.preOrderResponse != null && last(frame, R.id.calendar_view) != null, 10000));

        // Tomorrow and the day after: two taps make a range of two nights, both in the future.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        tap(booking, day.getTime());
        day.add(Calendar.DATE, 1);
        tap(booking, day.getTime());
        assertTrue(AppTestSupport.await(() -> "TWD 3,600".equals(((TextView) last(frame, R.id.textViewPrice)).getText().toString()), 10000));
        // Confirming the dates moves to the guest form, whose e-mail field marks that the step is
        // ready.
        last(frame, R.id.buttonConfirmDate).performClick();
        assertTrue(AppTestSupport.await(() -> booking.step == BookingShortActivity.STEP_CONFIRM_CONTACT_INFO
                && last(frame, R.id.editTextEmail) != null, 10000));
        return booking;
    }

    /** Taps the calendar's cell of that day (scrolled into view). */
    private static void tap(BookingShortActivity booking, Date date) {
        com.squareup.timessquare.CalendarPickerView calendar = last(booking.findViewById(R.id.frameLayout), R.id.calendar_view);
        // After scrolling, the calendar is measured and laid out at a fixed 1080x1920 so its cells
        // exist as child views before the search.
        calendar.scrollToDate(date);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 1080, 1920);
        View cell = cell(calendar, date);
        assertTrue("no cell for " + date, cell != null);
        cell.performClick();
    }

    /**
     * A depth-first search that returns the first cell of the current month whose day matches.
     * Cells outside the current month are passed over, so padding days from a neighbouring month
     * are never picked.
     */
    private static View cell(View view, Date date) {
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isCurrentMonth()) {
            Calendar a = Calendar.getInstance();
            a.setTime(cellDate(view.getTag()));
            Calendar b = Calendar.getInstance();
            b.setTime(date);
            // Compared by year and day of year, so the time of day in either Date does not matter.
            if (a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no cell in this subtree matches, which lets the parent go on to its next
        // child.
        return null;
    }

    /** The day a cell stands for (its tag, the library's package-private cell descriptor). */
    private static Date cellDate(Object descriptor) {
        try {
            // getMethod only finds public methods, and setAccessible is still needed because the
            // declaring class itself is not public.
            java.lang.reflect.Method getDate = descriptor.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            return (Date) getDate.invoke(descriptor);
        } catch (ReflectiveOperationException e) {
            // A missing or unusable getDate fails the test at once.
            throw new IllegalStateException(e);
        }
    }

    /** The view of that id in the newest step (earlier steps stay below it on the back stack). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T last(View frame, int id) {
        // The cast throws unless frame is a ViewGroup.
        ViewGroup group = (ViewGroup) frame;
        // Searching from the last child down means a view with the same id in an older step
        // underneath is never returned when the newest step has one.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        // Null when no step holds the id; the wait loops rely on this while a step is still
        // loading.
        return null;
    }

    /**
     * Null until a OneButtonDialog has been added under its simple class name.
     */
    private static OneButtonDialog dialog(Activity activity) {
        return (OneButtonDialog) activity.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName());
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

}
