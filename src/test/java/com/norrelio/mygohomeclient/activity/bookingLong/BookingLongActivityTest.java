/*
 * Walks BookingLongActivity through its numbered steps against the stub backend and its
 * PaymentGateway. Each step adds a view under frameLayout, so last() searches the children
 * newest-first. afterTick() lets both the real clock and the main looper pass 1100 ms between
 * steps, and awaitDialog() polls for dialogs tagged with their simple class name. toPolicyPage
 * reaches step 3; toInfoPage continues through the hold notice, start date, duration, people count
 * and agreements to step 5. pay() drives the payment activity and hands its result back. Tests
 * then check dialog texts and the contract's raw status numbers in the backend state.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.ListingEndpoints;
import com.norrelio.backend.LongRent;
import com.norrelio.backend.PaymentGateway;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.ChooseSingleDateActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.NotificationDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.TwoPickerDialog;
import com.priberio.api.PaypageMainactivity;
import com.squareup.timessquare.CalendarPickerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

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

/** Book a long rent from the house page (licence, rules, people, pay now or later) to the contract list. */
@RunWith(RobolectricTestRunner.class)
public class BookingLongActivityTest {

    private BackendState state;
    private PaymentGateway gateway;
    private Houses.House house;
    private BackendState.User tenant;
    /**
     * This is held so tearDown can destroy the payment activity that pay() built outside
     * AppTestSupport.launch.
     */
    private ActivityController<PaypageMainactivity> page;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        gateway = AppTestSupport.backend().gateway;
        // Houses and contracts are cleared so that contracts.get(0) is always the contract this
        // test's booking created.
        state.houses.clear();
        state.longRent.contracts.clear();
        // A long rent (true) at 30000. maxPerson 2 allows the single buttonMore click in
        // toInfoPage to raise the people count to 2.
        house = state.houses.addHouse(state.houses.addLandlord(state.addUser(), "Amy", "Lin"), "Loft", true, 25.06, 121.53, 30000);
        house.maxPerson = 2;
        tenant = state.addUser();
        tenant.firstname = "Ben";
        tenant.lastname = "Wu";
        tenant.phone = "0912345678";
        // The email is later expected prefilled on the info page, so it must be set on the user
        // before sign-in.
        tenant.email = "ben@example.com";
        UserPrefs.setLoginToken(state.signIn(tenant));
        UserPrefs.setUuid(tenant.uuid);
        // the country the sign-in stored (phone numbers are read in it)
        UserPrefs.setCountryAlpha2("TW");
        AppTestSupport.setMockLocation(false);
    }

    @After
    public void tearDown() {
        // The gateway goes back to declining after every test. The declined-payment test never
        // calls answerPaid and relies on this.
        gateway.answerPaid(false);
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void paidDownPaymentHandsTheBookingToTheLandlordAndOpensTheContracts() {
        gateway.answerPaid(true);
        BookingLongActivity booking = toInfoPage();
        // The contract already exists before any payment, because it is created during the
        // pre-order that toInfoPage passes through.
        LongRent.Contract contract = state.longRent.contracts.get(0);
        assertEquals(2, contract.numOfTenant);
        // First and last name are joined with no space: "Ben" and "Wu" give "BenWu".
        assertEquals("BenWu", contract.consumerName);

        last(booking, R.id.textViewPayNow).performClick();
        // 30000 is one month's rent, the same amount the price detail shows as the down payment.
        page = pay(booking, "30000");
        OneButtonDialog done = awaitDialog(booking, OneButtonDialog.class.getSimpleName());
        // The success message embeds the contract's orderUuid through the string resource's format
        // argument.
        assertEquals(booking.getString(R.string.booking_long_s92, contract.orderUuid), text(done, R.id.textViewMessage));
        // After a paid down payment the contract's status reads 28; after a decline it stays 25.
        assertEquals(28, contract.status);

        done.getView().findViewById(R.id.buttonOne).performClick();
        Intent list = shadowOf(booking).getNextStartedActivity();
        assertEquals(TenantContractListActivity.class.getName(), list.getComponent().getClassName());
        // The contract list is opened on this order, passed as the "orderUUID" extra.
        assertEquals(contract.orderUuid, list.getStringExtra("orderUUID"));
        assertTrue(booking.isFinishing());
    }

    @Test
    public void declinedPaymentShowsTheFailureAndPayLaterLeavesTheDownPaymentDue() {
        BookingLongActivity booking = toInfoPage();
        last(booking, R.id.textViewPayNow).performClick();
        page = pay(booking, "30000");
        OneButtonDialog failed = awaitDialog(booking, OneButtonDialog.class.getSimpleName());
        assertEquals(booking.getString(R.string.trade_fail_message), text(failed, R.id.textViewMessage));
        LongRent.Contract contract = state.longRent.contracts.get(0);
        assertEquals(25, contract.status);

        last(booking, R.id.textViewPayLater).performClick();
        NotificationDialog later = awaitDialog(booking, NotificationDialog.class.getSimpleName());
        later.getView().findViewById(R.id.buttonDialogNotificationConfirm).performClick();
        Intent list = shadowOf(booking).getNextStartedActivity();
        assertEquals(TenantContractListActivity.class.getName(), list.getComponent().getClassName());
        // Choosing to pay later leaves the status at 25, unchanged from the decline.
        assertEquals(25, contract.status);
    }

    @Test
    public void houseBookedByAnotherTenantIsRefused() {
        BookingLongActivity booking = toPolicyPage();
        // someone else books the house first
        BackendState.User other = state.addUser();
        // The competing contract is added after the policy page has loaded but before the
        // pre-order, so the refusal comes from the pre-order request and the booking stays on step
        // 3.
        state.longRent.addContract(other, house);
        last(booking, R.id.textViewPay).performClick();
        OneButtonDialog refused = awaitDialog(booking, OneButtonDialog.class.getSimpleName());
        assertEquals(booking.getString(R.string.booking_long_s46), text(refused, R.id.textViewMessage));
        assertEquals(3, booking.step);
    }

    @Test
    public void priceDetailShowsTheRentDepositAndFeesOfTheAgreement() {
        // Worked numbers: depositAmount 2 times the 30000 rent gives TWD 60,000, and managementFee
        // adds 1500.
        agreement("{\"depositAmount\":2,\"managementFee\":1500}");
        BookingLongActivity booking = toPolicyPage();
        last(booking, R.id.relativeLayoutPriceDetail).performClick();
        Intent started = shadowOf(booking).getNextStartedActivity();
        assertEquals(PriceDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity page = AppTestSupport.launch(PriceDetailActivity.class, started).get();
        assertTrue(AppTestSupport.await(() -> page.findViewById(R.id.linearLayoutContent).getVisibility() == View.VISIBLE, 10000));
        assertEquals("TWD 30,000", text(page, R.id.textViewRentPrice));
        assertEquals("TWD 60,000", text(page, R.id.textViewDepositPrice));
        assertEquals("TWD 30,000", text(page, R.id.textViewDownPayment));
        // a month's rent and fee, less the down payment
        assertEquals("TWD 1,500", text(page, R.id.textViewTotal));
        assertEquals(1, ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.recyclerViewAdditional)).getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.relativeLayoutNewUserDiscount).getVisibility());
    }

    @Test
    public void livingPolicyShowsTheRulesOfTheLandlordsAgreement() {
        // The two comma-separated livingRule entries become 2 rule rows; livingInputRule is shown
        // as the self-defined rule.
        agreement("{\"livingRule\":\"No pets,No smoking\",\"livingInputRule\":\"Quiet after ten\"}");
        BookingLongActivity booking = toPolicyPage();
        last(booking, R.id.relativeLayoutLivingPolicy).performClick();
        Intent started = shadowOf(booking).getNextStartedActivity();
        assertEquals(LivingPolicyActivity.class.getName(), started.getComponent().getClassName());
        // The policy page is opened for the landlord's userId; -1 would mean the extra is missing.
        assertEquals(house.landlord.user.userId, started.getIntExtra("userId", -1));
        Activity page = AppTestSupport.launch(LivingPolicyActivity.class, started).get();
        assertTrue(AppTestSupport.await(() -> "Quiet after ten".equals(text(page, R.id.textViewSelfDefinition)), 10000));
        assertEquals(2, ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.recyclerViewRule)).getAdapter().getItemCount());
    }

    /** The house's agreement, as the landlord's listing keeps it. */
    private void agreement(String json) {
        // The listing is built around an empty JsonObject, and only its contract field is
        // replaced. Since it is stored under the house's uuid, it must be put before toPolicyPage
        // loads the house, as both callers do.
        ListingEndpoints.Listing listing = new ListingEndpoints.Listing(new com.google.gson.JsonObject(), house);
        listing.contract = com.google.gson.JsonParser.parseString(json);
        state.listings.put(house.uuid, listing);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private BookingLongActivity toPolicyPage() {
        // as the house page's book button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingLongActivity.class);
        // These are the two extras the house page's book button supplies: the uuid string and the
        // numeric product id.
        intent.putExtra("PRODUCT_UUID", house.uuid);
        intent.putExtra("productID", house.productId);
        BookingLongActivity booking = AppTestSupport.launch(BookingLongActivity.class, intent).get();
        // Step 1 is reached synchronously during launch.
        assertEquals(1, booking.step);
        afterTick();
        last(booking, R.id.textViewNextStep).performClick();
        // Step 2 also waits for houseData, which arrives from the backend; the next clicks depend
        // on it.
        assertTrue(AppTestSupport.await(() -> booking.step == 2 && booking.houseData != null, 10000));
        afterTick();
        // The read-and-confirm box must be ticked before agreeing to move to step 3.
        last(booking, R.id.linearLayoutReadAndConfirm).performClick();
        last(booking, R.id.textViewAgree).performClick();
        assertTrue(AppTestSupport.await(() -> booking.step == 3, 10000));
        afterTick();
        return booking;
    }

    /** Rules → pre-order (the house is held 30 minutes) → people: a year from a date, two tenants, agreements → info. */
    private BookingLongActivity toInfoPage() {
        BookingLongActivity booking = toPolicyPage();
        last(booking, R.id.textViewPay).performClick();
        // Step 4 is reached only after its email field is also in the view tree, since the next
        // lines read it.
        assertTrue(AppTestSupport.await(() -> booking.step == 4 && last(booking, R.id.editTextEmail) != null, 10000));
        NotificationDialog held = awaitDialog(booking, NotificationDialog.class.getSimpleName());
        assertEquals(booking.getString(R.string.booking_long_s15), text(held, R.id.textViewDialogNotificationTitle));
        // "I know" keeps the notice open; the back key closes it
        held.dismiss();
        assertEquals("ben@example.com", ((EditText) last(booking, R.id.editTextEmail)).getText().toString());
        afterTick();

        last(booking, R.id.relativeLayoutDate).performClick();
        // The for-result record is used so that receiveResult can return the chooser's answer
        // under the booking's own request code.
        Intent request = shadowOf(booking).getNextStartedActivityForResult().intent;
        Activity chooser = AppTestSupport.launch(ChooseSingleDateActivity.class, request).get();
        Calendar day = Calendar.getInstance();
        // Seven days ahead, a day the date chooser lets the user pick.
        day.add(Calendar.DATE, 7);
        ((CalendarPickerView) chooser.findViewById(R.id.calendar_view)).selectDate(day.getTime());
        chooser.findViewById(R.id.buttonConfirmDate).performClick();
        shadowOf(booking).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        last(booking, R.id.relativeLayoutDuration).performClick();
        DialogFragment period = awaitDialog(booking, TwoPickerDialog.class.getSimpleName());
        // Idling lets the pickers finish setting up before their buttons are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // no years picked: below the house's one-year minimum
        period.getView().findViewById(R.id.buttonConfirm).performClick();
        assertEquals(View.VISIBLE, period.getView().findViewById(R.id.textViewMinMonthHint).getVisibility());
        ((NumberPickerView) period.getView().findViewById(R.id.pickerView1)).smoothScrollToValue(0, 1);
        period.getView().findViewById(R.id.buttonConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) last(booking, R.id.textViewDuration)).getText().length() > 0);

        View people = last(booking, R.id.numberSelectorPeople);
        people.findViewById(R.id.buttonMore).performClick();
        last(booking, R.id.imageViewGuaranteeAgreementConfirm).performClick();
        last(booking, R.id.imageViewPrivacyConfirm).performClick();
        last(booking, R.id.imageViewTermsConfirm).performClick();
        last(booking, R.id.textViewNextStep).performClick();
        assertTrue(AppTestSupport.await(() -> booking.step == 5 && last(booking, R.id.textViewPayNow) != null, 10000));
        return booking;
    }

    /** The payment page as the app opens it for that amount; the card is typed and paid, the result handed back. */
    static ActivityController<PaypageMainactivity> pay(Activity from, String amount) {
        // A one-element array holds the found request, since the lambda below cannot assign to a
        // local variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(AppTestSupport.await(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null, 10000));
        assertEquals(PaypageMainactivity.class.getName(), started[0].intent.getComponent().getClassName());
        // The amount goes to the payment page as a string under "MN".
        assertEquals(amount, started[0].intent.getExtras().getString("MN"));
        // The payment activity is built and set up directly, and its controller is returned so the
        // caller can keep it for tearDown.
        ActivityController<PaypageMainactivity> page = Robolectric.buildActivity(PaypageMainactivity.class, started[0].intent).setup();
        PaypageMainactivity pay = page.get();
        View root = pay.getWindow().getDecorView();
        ((EditText) AppTestSupport.findText(root, "Card number", true)).setText("4311952222222222");
        ((EditText) AppTestSupport.findText(root, "MM", true)).setText("12");
        ((EditText) AppTestSupport.findText(root, "YY", true)).setText("28");
        ((EditText) AppTestSupport.findText(root, "CVC", true)).setText("123");
        AppTestSupport.findText(root, "Pay", false).performClick();
        // The payment page finishes only after the gateway answers, so it is polled for up to
        // 10000 ms.
        assertTrue(AppTestSupport.await(pay::isFinishing, 10000));
        // The payment page's result code and data are delivered to the booking under the original
        // request intent.
        shadowOf(from).receiveResult(started[0].intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        return page;
    }

    /** The booking takes one step a second at most. */
    private static void afterTick() {
        try {
            // A real sleep is needed as well as advancing the looper below, so both the wall clock
            // and the looper's clock move past one second.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // The interrupt flag is restored rather than dropped; the wait is then just shorter.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    /** The view of that id in the newest step (earlier steps stay below it on the back stack). */
    @SuppressWarnings("unchecked")
    static <T extends View> T last(Activity activity, int id) {
        ViewGroup group = activity.findViewById(R.id.frameLayout);
        // The newest step is the last child, so the loop walks backwards and finds an id that
        // older steps also contain in the step now on top.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        // null when no step holds the id yet; the awaits in toInfoPage rely on this to poll until
        // a step appears.
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T awaitDialog(Activity activity, String tag) {
        // These dialogs use the framework fragment manager (android.app.DialogFragment), not the
        // support one.
        assertTrue(AppTestSupport.await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null, 10000));
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

}
