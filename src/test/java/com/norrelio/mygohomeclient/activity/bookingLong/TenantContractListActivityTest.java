/*
 * Robolectric tests that run the tenant's long-rent contract screens against a backend whose state
 * each test edits directly: contracts are added to state.longRent and their status and fields are
 * set by hand. A test opens the list with open(), then reaches a row's action screen by clicking
 * its button and launching the intent that startedFrom() catches. It then checks both the views
 * and what the backend recorded, such as the status, the contact info or the first-rent total.
 * Rows are reached through item(), which makes a tab's page exist and lays its list out.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.ListingEndpoints;
import com.norrelio.backend.LongRent;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.CheckAgreementDocPreviewActivity;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.activity.OrderLongPreviewActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomeclient.fragment.OrderFragmentTest;
import com.norrelio.mygohomeclient.fragment.orders.OrderingListFragment;
import com.norrelio.mygohomelandlord.dialog.AlertDialogFragment;
import com.priberio.api.PaypageMainactivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The tenant's contracts, listed by status, with the acts each status allows: contract data
 * and first rent, the written agreement read and confirmed; the booking among the orders.
 */
@RunWith(RobolectricTestRunner.class)
public class TenantContractListActivityTest {

    private BackendState state;
    private Houses.House house;
    private BackendState.User tenant;
    /**
     * Holds the payment page a test opened, so tearDown can destroy it even when an assertion
     * failed first.
     */
    private ActivityController<PaypageMainactivity> page;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        // Houses and contracts are cleared because the backend state outlives a single test, which
        // would otherwise put earlier tests' contracts in these lists; users are not cleared.
        state.houses.clear();
        state.longRent.contracts.clear();
        // One house, owned by a newly added landlord user; every contract in these tests is on
        // this house.
        house = state.houses.addHouse(state.houses.addLandlord(state.addUser(), "Amy", "Lin"), "Loft", true, 25.06, 121.53, 30000);
        tenant = state.addUser();
        // The tenant's login token and UUID go into UserPrefs, so the app's calls are made as this
        // tenant.
        UserPrefs.setLoginToken(state.signIn(tenant));
        UserPrefs.setUuid(tenant.uuid);
        AppTestSupport.setMockLocation(false);
    }

    @After
    public void tearDown() {
        // Put back to unpaid because the first test switches the gateway to paid.
        AppTestSupport.backend().gateway.answerPaid(false);
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void agreedLeaseIsFilledInPaidAndItsWrittenContractConfirmed() {
        LongRent.Contract lease = agreed();
        TenantContractListActivity list = open(lease.orderUuid);

        // contract data: the booking's, completed by the tenant
        SignContractActivity sign = AppTestSupport.launch(SignContractActivity.class, startedFrom(list, 0, R.id.textViewPayFirstPayment)).get();
        // The name field is filled from the booking's consumerName set in agreed(), and its
        // appearance marks the form as loaded.
        assertTrue(AppTestSupport.await(() -> "BenWu".equals(text(sign.findViewById(R.id.frameLayout), R.id.editTextName)), 10000));
        View form = sign.findViewById(R.id.frameLayout);
        // The people count comes from the lease's numOfTenant of 2.
        assertEquals(sign.getString(R.string.customer_person, 2), text(form, R.id.textViewPeople));
        ((EditText) form.findViewById(R.id.editTextIdNumber)).setText("A123456789");
        ((EditText) form.findViewById(R.id.editTextEmail)).setText("ben.wu@example.com");
        // Each of the three pickers is opened and confirmed without changing its value; idling
        // after each lets the choice reach the form before the next picker opens.
        for (int place : new int[] {R.id.relativeLayoutCountry, R.id.relativeLayoutCity, R.id.relativeLayoutArea}) {
            form.findViewById(place).performClick();
            DialogFragment picker = BookingLongActivityTest.awaitDialog(sign, ValuePickerDialog.class.getSimpleName());
            picker.getView().findViewById(R.id.buttonConfirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) form.findViewById(R.id.editTextAddress)).setText("Zhongxiao W. Rd.");
        ((EditText) form.findViewById(R.id.editTextAddressNumber)).setText("1");
        // The mailing address is taken from the residence, which is why the mailing road checked
        // below is the road typed for the residence.
        form.findViewById(R.id.imageViewSameWithResidenceAddress).performClick();
        form.findViewById(R.id.linearLayoutNextStep).performClick();
        // Both step 2 and the backend's stored contactInfo have to be present before the fields
        // are checked.
        assertTrue(AppTestSupport.await(() -> sign.step == 2 && lease.contactInfo != null, 10000));
        assertEquals("A123456789", lease.contactInfo.get("licenseID").getAsString());
        assertEquals("Zhongxiao W. Rd.", lease.contactInfo.getAsJsonObject("mailingAddress").get("road").getAsString());
        // The email typed in the form replaces the one the booking had.
        assertEquals("ben.wu@example.com", lease.email);

        // first rent: a month, two months' deposit and the fee, less the down payment; a new
        // tenant takes a tenth of a month off
        assertTrue(AppTestSupport.await(() -> "TWD 86,500".equals(text(sign, R.id.textViewTotal)), 10000));
        // last() picks the view from the newest step of the stepped screen.
        BookingLongActivityTest.last(sign, R.id.relativeLayoutDiscount).performClick();
        assertEquals("TWD 83,500", text(sign, R.id.textViewTotal));
        BookingLongActivityTest.last(sign, R.id.linearLayoutNextStep).performClick();
        // The gateway still answers unpaid at this point, so this first payment fails and the
        // lease stays at status 32.
        page = BookingLongActivityTest.pay(sign, "83500");
        OneButtonDialog failed = BookingLongActivityTest.awaitDialog(sign, OneButtonDialog.class.getSimpleName());
        assertEquals(sign.getString(R.string.trade_fail_message), BookingLongActivityTest.text(failed, R.id.textViewMessage));
        assertEquals(32, lease.status);

        // The failed dialog and the first page are closed, and the gateway is set to paid, before
        // the same payment is tried again.
        failed.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        page.pause().stop().destroy();
        AppTestSupport.backend().gateway.answerPaid(true);
        BookingLongActivityTest.last(sign, R.id.linearLayoutNextStep).performClick();
        page = BookingLongActivityTest.pay(sign, "83500");
        OneButtonDialog paid = BookingLongActivityTest.awaitDialog(sign, OneButtonDialog.class.getSimpleName());
        // The success message carries the order UUID.
        assertEquals(String.format(sign.getString(R.string.trade_complete_message), lease.orderUuid), BookingLongActivityTest.text(paid, R.id.textViewMessage));
        assertEquals(35, lease.status);
        // The backend records the discounted first rent, not 86,500.
        assertEquals(83500, lease.firstRentTotal, 0);
        // The refresh button is enabled again once the reload has ended, and the wait relies on
        // that.
        list.findViewById(R.id.imageViewRefresh).performClick();
        assertTrue(AppTestSupport.await(() -> list.findViewById(R.id.imageViewRefresh).isEnabled(), 10000));
        assertEquals(list.getString(R.string.long_rent_tenant_contract_list_s42), text(item(list, 0, 0), R.id.textViewStatusDesc));
        // The amount argument starts with a space, matching how the list passes it to the format
        // string.
        assertEquals(list.getString(R.string.long_rent_tenant_contract_list_s36, " TWD 83,500"), text(item(list, 0, 0), R.id.textViewFirstRentAmount));

        // the landlord sends the written contract; the tenant reads it, downloads it, confirms it
        writtenContract(lease);
        // Refreshed so that the row reflects status 37 before its contract button is used.
        list.findViewById(R.id.imageViewRefresh).performClick();
        assertTrue(AppTestSupport.await(() -> list.findViewById(R.id.imageViewRefresh).isEnabled(), 10000));
        CheckAgreementDocumentActivity check = AppTestSupport.launch(CheckAgreementDocumentActivity.class, startedFrom(list, 0, R.id.textViewContract)).get();
        RecyclerView files = check.findViewById(R.id.recyclerViewContract);
        assertTrue(AppTestSupport.await(() -> files.getAdapter().getItemCount() == 1, 10000));
        // The agreement date is the booking's creation day, with the year counted from 1911: a
        // booking made in 2026 shows year 115. The month gets 1 added because Calendar months
        // start at 0.
        Calendar booked = Calendar.getInstance();
        booked.setTime(lease.created);
        assertEquals(String.format("中華民國%d年%d月%d日", booked.get(Calendar.YEAR) - 1911, booked.get(Calendar.MONTH) + 1, booked.get(Calendar.DAY_OF_MONTH)),
                text(check.getWindow().getDecorView(), R.id.textViewAgreementDate));
        // The list must be laid out before the row's view holder can be found.
        View file = laidOut(files).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("lease.pdf", text(file, R.id.textViewFileName));
        file.performClick();
        // Robolectric records the started intent instead of starting it, so the preview is
        // launched by hand from that intent.
        Intent toPreview = shadowOf(check).getNextStartedActivity();
        assertEquals(CheckAgreementDocPreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        CheckAgreementDocPreviewActivity preview = AppTestSupport.launch(CheckAgreementDocPreviewActivity.class, toPreview).get();
        preview.findViewById(R.id.linearLayoutDownload).performClick();
        // The alert appears on download, and the file is then polled for in the public Downloads
        // folder.
        BookingLongActivityTest.awaitDialog(preview, AlertDialogFragment.class.getSimpleName());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "lease.pdf");
        // The saved length must equal the content that writtenContract stored, so a partial write
        // keeps the wait going.
        assertTrue(AppTestSupport.await(() -> saved.length() == "the signed lease".length(), 10000));

        // Confirming the written contract finishes with RESULT_OK and moves the lease to 38.
        check.findViewById(R.id.textViewNextStep).performClick();
        assertTrue(AppTestSupport.await(check::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals(38, lease.status);
    }

    @Test
    public void agreementWaitsForTheLandlordAndAReturningTenantGetsNoDiscount() {
        LongRent.Contract signedBefore = state.longRent.addContract(tenant, house);
        // An earlier contract at status 38 is what makes this tenant a returning one, with no new
        // tenant's discount.
        signedBefore.status = 38;
        LongRent.Contract lease = agreed();
        // Status 37 without any written files: the landlord has sent nothing yet.
        lease.status = 37;
        TenantContractListActivity list = open(lease.orderUuid);

        // nothing sent by the landlord yet: the confirmation is refused and the screen closes without a result
        CheckAgreementDocumentActivity check = AppTestSupport.launch(CheckAgreementDocumentActivity.class, startedFrom(list, 0, R.id.textViewContract)).get();
        // A filled-in agreement date shows that the screen has loaded.
        assertTrue(AppTestSupport.await(() -> text(check.getWindow().getDecorView(), R.id.textViewAgreementDate).length() > 0, 10000));
        assertEquals(0, ((RecyclerView) check.findViewById(R.id.recyclerViewContract)).getAdapter().getItemCount());
        check.findViewById(R.id.textViewNextStep).performClick();
        assertTrue(AppTestSupport.await(check::isFinishing, 10000));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
        assertEquals(37, lease.status);

        // back at the first rent, a tenant who signed a lease here before: the contract data
        // sent before comes back, and there is no new tenant's discount
        lease.status = 32;
        // The same JsonObject serves as both the resident and the mailing address, as if the
        // tenant had sent both alike.
        com.google.gson.JsonObject address = new com.google.gson.JsonObject();
        for (String[] part : new String[][] {{"country", "台灣"}, {"city", "台北市"}, {"district", "中正區"}, {"road", "Zhongxiao W. Rd."}, {"number", "1"}}) {
            address.addProperty(part[0], part[1]);
        }
        lease.contactInfo = new com.google.gson.JsonObject();
        lease.contactInfo.addProperty("licenseID", "A123456789");
        lease.contactInfo.add("residentAddress", address);
        lease.contactInfo.add("mailingAddress", address);
        // Refreshed so the row shows status 32 again, with its first-rent button.
        list.findViewById(R.id.imageViewRefresh).performClick();
        assertTrue(AppTestSupport.await(() -> list.findViewById(R.id.imageViewRefresh).isEnabled(), 10000));
        SignContractActivity sign = AppTestSupport.launch(SignContractActivity.class, startedFrom(list, 0, R.id.textViewPayFirstPayment)).get();
        // The ID number is prefilled from the stored contactInfo.
        assertTrue(AppTestSupport.await(() -> "A123456789".equals(text(sign, R.id.editTextIdNumber)), 10000));
        assertEquals("中正區", text(sign, R.id.textViewArea2));
        // The form is left as filled and sent on to the first rent.
        BookingLongActivityTest.last(sign, R.id.linearLayoutNextStep).performClick();
        // The same 86,500 that a new tenant sees before the discount.
        assertTrue(AppTestSupport.await(() -> "TWD 86,500".equals(text(sign, R.id.textViewTotal)), 10000));
        assertEquals(View.GONE, BookingLongActivityTest.last(sign, R.id.relativeLayoutDiscount).getVisibility());
    }

    @Test
    public void longBookingIsPreviewedFromTheOrdersAndCancelled() {
        LongRent.Contract lease = agreed();
        // Only the lease at 32 is expected among the ongoing orders; the one at 29 stays out of
        // that list.
        lease.status = 32;
        LongRent.Contract cancelled = agreed();
        cancelled.status = 29;
        ActivityController<MainActivity> tab = AppTestSupport.launch(MainActivity.class, new Intent());
        MainActivity main = tab.get();
        main.findViewById(R.id.tabOrder).performClick();
        RecyclerView ongoing = OrderFragmentTest.list(main, OrderingListFragment.class);
        assertTrue(AppTestSupport.await(() -> ongoing.getAdapter().getItemCount() == 1, 10000));
        View row = laidOut(ongoing).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(main.getString(R.string.down_payment_success), text(row, R.id.textViewStatus));

        // Intents recorded while the tab loaded are drained, so the awaited one is the row's.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // screens the tab opened before
        }
        row.performClick();
        Intent started = AppTestSupport.awaitStartedActivity(10000);
        assertEquals(OrderLongPreviewActivity.class.getName(), started.getComponent().getClassName());
        // The preview receives the order by its UUID, under the extra "orderUuid".
        assertEquals(lease.orderUuid, started.getStringExtra("orderUuid"));
        // The main screen is paused before the preview is launched over it.
        tab.pause();
        OrderLongPreviewActivity preview = AppTestSupport.launch(OrderLongPreviewActivity.class, started).get();
        View root = preview.getWindow().getDecorView();
        // The down payment of 4,500 from agreed() marks the preview as loaded.
        assertTrue(AppTestSupport.await(() -> text(root, R.id.textViewDownPaymentPrice).equals("TWD 4,500"), 10000));
        assertEquals(preview.getString(R.string.long_rent_preview_s1, day(lease.created)), text(root, R.id.textViewBarTitle));
        assertEquals(View.GONE, preview.findViewById(R.id.relativeLayoutRent).getVisibility());
        assertEquals(preview.getString(R.string.long_rent_tenant_contract_list_s32), text(root, R.id.textViewCancelBook));

        preview.findViewById(R.id.linearLayoutCancelBook).performClick();
        DialogFragment confirm = BookingLongActivityTest.awaitDialog(preview, ConfirmDialog.class.getSimpleName());
        // Accepting the confirmation cancels the booking: the preview closes and the lease moves
        // from 32 to 31.
        confirm.getView().findViewById(R.id.accept).performClick();
        assertTrue(AppTestSupport.await(preview::isFinishing, 10000));
        assertEquals(31, lease.status);
    }

    @Test
    public void unpaidBookingIsPaidOrCancelledFromTheList() {
        // A contract left at the status addContract gives it, with no status set by the test.
        LongRent.Contract booked = state.longRent.addContract(tenant, house);
        booked.downPayment = 30000;
        TenantContractListActivity list = open(booked.orderUuid);
        View item = item(list, 0, 0);
        // The text carries the order date in the list's own format; see day().
        assertEquals(list.getString(R.string.long_rent_tenant_contract_list_s8, day(booked.orderTdate)), text(item, R.id.textViewStatusDesc));
        assertEquals(list.getString(R.string.long_rent_tenant_contract_list_s12, " TWD 30,000"), text(item, R.id.textViewDownPaymentAmount));
        assertEquals(View.VISIBLE, item.findViewById(R.id.linearLayoutBar1).getVisibility());

        // pay the down payment: the booking resumes for this order
        item.findViewById(R.id.textViewPayDownPayment).performClick();
        // The tap is not awaited, because the intent is recorded at once.
        Intent resume = shadowOf(list).getNextStartedActivity();
        assertEquals(BookingLongActivity.class.getName(), resume.getComponent().getClassName());
        // The booking screen resumes this order through its UUID and the house's UUID.
        assertEquals(booked.orderUuid, resume.getStringExtra("orderUUID"));
        assertEquals(house.uuid, resume.getStringExtra("PRODUCT_UUID"));

        // or cancel it: the house is let go and the list reloads
        item.findViewById(R.id.textViewCancelBeforeDownPayment).performClick();
        DialogFragment confirm = awaitDialog(list);
        confirm.getView().findViewById(R.id.accept).performClick();
        // Both the backend status 26 and the reloaded row text must be seen, since the reload
        // follows the cancel.
        assertTrue(AppTestSupport.await(() -> booked.status == 26
                && text(item(list, 0, 0), R.id.textViewStatusDesc).equals(list.getString(R.string.long_rent_tenant_contract_list_s9, day(booked.orderTdate))), 10000));
        // A cancelled booking loses its pay and cancel bar.
        assertEquals(View.GONE, item(list, 0, 0).findViewById(R.id.linearLayoutBar1).getVisibility());
    }

    @Test
    public void paidAndSignedContractsGoToTheirTabs() {
        LongRent.Contract paid = state.longRent.addContract(tenant, house);
        paid.status = 28;
        LongRent.Contract signed = state.longRent.addContract(tenant, house);
        signed.status = 38;
        // No order UUID is passed here.
        TenantContractListActivity list = open(null);
        // The contract at 28 is listed in the first tab and the one at 38 in the second.
        assertEquals(1, list.contractLists.get(0).size());
        assertEquals(1, list.contractLists.get(1).size());
        View waiting = item(list, 0, 0);
        assertEquals(list.getString(R.string.long_rent_tenant_contract_list_s11, day(paid.orderTdate)), text(waiting, R.id.textViewStatusDesc));
        // Each status shows its own button bar: bar 2 for the waiting contract and bar 5 for the
        // signed one.
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.linearLayoutBar2).getVisibility());
        View done = item(list, 1, 0);
        assertEquals(list.getString(R.string.long_rent_tenant_contract_list_s46), text(done, R.id.textViewStatusDesc));
        assertEquals(View.VISIBLE, done.findViewById(R.id.linearLayoutBar5).getVisibility());
    }

    /** A listed house's agreement (a deposit of two months, a management fee) and a booking of it the landlord agreed to: contract data and first rent due. */
    private LongRent.Contract agreed() {
        com.google.gson.JsonObject agreement = new com.google.gson.JsonObject();
        agreement.addProperty("rentPriceAmount", 30000);
        // The deposit is a count of months, 2.0 here, which the first rent multiplies by the rent.
        agreement.addProperty("depositAmount", 2.0);
        agreement.addProperty("managementFee", 1000);
        ListingEndpoints.Listing listing = new ListingEndpoints.Listing(new com.google.gson.JsonObject(), house);
        listing.contract = agreement;
        state.listings.put(house.uuid, listing);
        LongRent.Contract lease = state.longRent.addContract(tenant, house);
        // Status 32 with a down payment of 4,500 is the state in which these tests expect the
        // first-rent button.
        lease.status = 32;
        lease.downPayment = 4500;
        lease.numOfTenant = 2;
        lease.startDate = "2027-01-01";
        lease.endDate = "2027-12-31";
        lease.consumerName = "BenWu";
        lease.mobilePhone = "0912345678";
        lease.email = "ben@example.com";
        return lease;
    }

    /** What the landlord's upload and confirmation leave. */
    private static void writtenContract(LongRent.Contract lease) {
        // The length of the content string is what the download check waits for.
        lease.writtenFiles.add(new LongRent.WrittenFile("lease.pdf", "the signed lease"));
        lease.lastFileDate = new java.util.Date();
        lease.landlordConfirmed = true;
        // 37 is the status the agreement-confirmation test starts from.
        lease.status = 37;
    }

    /** The screen a row's button opens (after the landlord's profile is fetched). */
    private static Intent startedFrom(TenantContractListActivity list, int tab, int button) {
        // Intents from earlier clicks are drained, so the one awaited below can only come from
        // this click.
        while (shadowOf(list.getApplication()).getNextStartedActivity() != null) {
            // screens opened before
        }
        item(list, tab, 0).findViewById(button).performClick();
        Intent started = AppTestSupport.awaitStartedActivity(10000);
        // Fails at once if the click started nothing within the limit.
        assertTrue(started != null);
        while (shadowOf(list).getNextStartedActivityForResult() != null) {
            // the host records every start, for a result or not
        }
        return started;
    }

    /** As the booking's trade dialog opens it. */
    private static TenantContractListActivity open(String orderUuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenantContractListActivity.class);
        // The order UUID, which may be null, is passed as the "orderUUID" extra.
        intent.putExtra("orderUUID", orderUuid);
        TenantContractListActivity list = AppTestSupport.launch(TenantContractListActivity.class, intent).get();
        // Waits until both tab lists exist and hold at least one contract between them.
        assertTrue(AppTestSupport.await(() -> list.contractLists.size() == 2 && list.contractLists.get(0).size() + list.contractLists.get(1).size() > 0, 10000));
        // a reply before the tabs' first layout fills no tab (the pages do not exist yet); the
        // refresh button loads the list again into the tabs
        list.findViewById(R.id.imageViewRefresh).performClick();
        assertTrue(AppTestSupport.await(() -> list.findViewById(R.id.imageViewRefresh).isEnabled(), 10000));
        return list;
    }

    /** The row of a tab's list, laid out as on a phone screen. */
    private static View item(TenantContractListActivity list, int tab, int position) {
        // instantiateItem followed by finishUpdate makes the tab's page fragment exist and commit
        // even when that tab is not showing; idling then lets its view be created.
        Fragment page = (Fragment) list.viewPager.getAdapter().instantiateItem(list.viewPager, tab);
        list.viewPager.getAdapter().finishUpdate(list.viewPager);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the measure and layout done in laidOut, no view holder is bound and
        // findViewHolderForAdapterPosition returns null.
        return laidOut(page.getView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list laid out as on a phone screen. */
    private static RecyclerView laidOut(RecyclerView recycler) {
        // An exact 1080 by 1920 measure, so the list binds as many rows as a screen of that size
        // holds.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    private static DialogFragment awaitDialog(TenantContractListActivity list) {
        String tag = ConfirmDialog.class.getSimpleName();
        // ConfirmDialog is a platform DialogFragment, so it is found through getFragmentManager
        // and not the support manager.
        assertTrue(AppTestSupport.await(() -> list.getFragmentManager().findFragmentByTag(tag) != null, 10000));
        return (DialogFragment) list.getFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** The view of that id in the newest step of a stepped screen. */
    private static String text(Activity steps, int id) {
        TextView view = BookingLongActivityTest.last(steps, id);
        // Returns an empty string when the newest step has no such view, so waits can poll before
        // that step exists.
        return view == null ? "" : view.getText().toString();
    }

    /** As the list prints dates. */
    private static String day(java.util.Date date) {
        // Must match the list's date format exactly; the pattern stops at minutes, so seconds in
        // the date do not show.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(date);
    }
}
