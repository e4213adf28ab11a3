/*
 * Drives the landlord's long-rent signing management under Robolectric against the test backend's
 * state. The state holds a house with a published agreement, a tenant, and contracts made by
 * booking at given status codes. Each test reaches the screen through openFromProfile and reads
 * rows from its three pager pages through page and row. It follows a row's buttons into the agree,
 * charges, upload, agreement and reject screens, launching each from the captured intent and
 * handing for-result screens' results back. Status changes are checked on the backend's contract
 * objects, and the tenant's side is checked by signing the tenant in.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.ListingEndpoints;
import com.norrelio.backend.LongRent;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.bookingLong.TenantContractListActivity;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppointmentStatuses;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomelandlord.LandlordTestSupport;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.activity.longRent.PotentialCustomerActivity;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.TermsOfAgreementEditTenantActivity;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.TermsOfAgreementHtmlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The landlord signs a tenant's long-rent booking from the Profile tab's signing row. */
@RunWith(RobolectricTestRunner.class)
public class SigningContractSetActivityTest {

    private BackendState state;
    private BackendState.User landlordUser;
    private Houses.House house;
    private BackendState.User tenant;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        // Houses and contracts are cleared, so each test's pages hold only the contracts it books.
        state.houses.clear();
        state.longRent.contracts.clear();
        landlordUser = LandlordTestSupport.signedInLandlord();
        // The house's landlord record is built from the signed-in landlord, so the house and its
        // contracts belong to the user the screens run as.
        house = state.houses.addHouse(state.houses.addLandlord(landlordUser, "Amy", "Lin"), "Loft", true, 25.06, 121.53, 30000);
        // the house was published with its agreement: rent, two months' deposit, water in the rent
        ListingEndpoints.Listing listing = new ListingEndpoints.Listing(new JsonObject(), house);
        // The published agreement holds the figures the charges check sums: rent 30000, deposit
        // total 60000, management 1000, internet 500 and water 300. Water is the one item listed
        // in rentContain.
        listing.contract = JsonParser.parseString("{\"rentPriceAmount\":30000,\"rentPriceUnit\":1,\"depositAmount\":2,"
                + "\"depositTotal\":60000,\"rentContain\":\"水費\",\"managementFee\":1000,\"internetFee\":500,\"waterFee\":300,"
                + "\"livingRule\":\"No smoking\",\"livingInputRule\":\"\",\"landlordName\":\"Amy Lin\"}");
        state.listings.put(house.uuid, listing);
        // The tenant's first and last names give the BenWu name that the rows show.
        tenant = state.addUser();
        tenant.firstname = "Ben";
        tenant.lastname = "Wu";
        // The cached profile carries the landlord's uuid, parsed by Gson from a minimal JSON
        // reply.
        BaseActivity.setUserProfile(new Gson().fromJson("{\"results\":{\"user\":{\"userUuid\":\"" + landlordUser.uuid + "\"}}}", UserProfileResponse.class));
        AppTestSupport.setMockLocation(false);
    }

    /**
     * Adds a contract for the tenant on the house at the given status, with a 30000 down payment,
     * 2027 lease dates and two tenants. Statuses such as 28, 32 and 37 are the backend's codes,
     * named through AppointmentStatuses.landlordStatusNames.
     */
    private LongRent.Contract booking(int status) {
        LongRent.Contract contract = state.longRent.addContract(tenant, house);
        contract.status = status;
        contract.downPayment = 30000;
        contract.startDate = "2027-01-01";
        contract.endDate = "2027-12-31";
        contract.numOfTenant = 2;
        return contract;
    }

    @Test
    public void landlordAgreesWithTheChargesUploadsTheAgreementAndTheTenantSeesIt() throws IOException {
        LongRent.Contract booked = booking(28);
        SigningContractSetActivity set = openFromProfile();
        View row = row(set, 0, 0);
        assertEquals(AppointmentStatuses.landlordStatusNames.get(28), text(row, R.id.textViewStatus));
        // The tenant name is the first and last name joined without a space.
        assertEquals("BenWu", text(row, R.id.textViewTenantName));

        // agree to rent: the charges first, then the agreement
        row.findViewById(R.id.textViewAgreeButton).performClick();
        ShadowActivity.IntentForResult agreeIntent = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(AgreeRentActivity.class.getName(), agreeIntent.intent.getComponent().getClassName());
        AgreeRentActivity agree = AppTestSupport.launch(AgreeRentActivity.class, agreeIntent.intent).get();
        LandlordTestSupport.await(() -> text(agree, R.id.textViewName).equals("BenWu"), 10000);
        // The lease dates come back with slashes in place of dashes.
        assertEquals("2027/01/01 ~ 2027/12/31", text(agree, R.id.textViewLeasePeriodVal));
        // Drains every activity started so far, so awaitStartedActivity below returns the charges
        // screen and not an earlier start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens started so far
        }
        agree.findViewById(R.id.relativeLayoutPriceDetail).performClick();
        Intent chargesIntent = AppTestSupport.awaitStartedActivity(10000);
        assertEquals(ChargeDetailsSigningActivity.class.getName(), chargesIntent.getComponent().getClassName());
        ChargeDetailsSigningActivity charges = AppTestSupport.launch(ChargeDetailsSigningActivity.class, chargesIntent).get();
        // rent 30000 + deposit 60000 + management 1000 + internet 500 (water is in the rent) - down payment 30000
        LandlordTestSupport.await(() -> text(charges, R.id.textViewTotalPrice).equals("TWD 61,500"), 10000);
        // Water is in the rent, so its own line is hidden. The deposit shows 60000 with no
        // thousands separator, unlike the total.
        assertEquals(View.GONE, charges.findViewById(R.id.textViewWaterFee).getVisibility());
        assertEquals("TWD 60000", text(charges, R.id.textViewDepositPrice));

        // Ticks the agreement box, then presses agree. The backend moves the contract to 32, and
        // the screen finishes with result 17.
        agree.findViewById(R.id.imageViewAgree).performClick();
        agree.findViewById(R.id.textViewAgree).performClick();
        LandlordTestSupport.await(() -> booked.status == 32 && agree.isFinishing(), 10000);
        assertEquals(17, shadowOf(agree).getResultCode());
        // Result 17 is handed back with no intent, after which the row is polled until it shows
        // status 32.
        shadowOf(set).receiveResult(agreeIntent.intent, 17, null);
        LandlordTestSupport.await(() -> text(row(set, 0, 0), R.id.textViewStatus).equals(AppointmentStatuses.landlordStatusNames.get(32)), 10000);

        // the tenant read the agreement and paid the first rent (the tenant's steps)
        booked.status = 35;
        // imageViewLoading reloads the list, after which the row's status button offers the
        // upload.
        set.findViewById(R.id.imageViewLoading).performClick();
        LandlordTestSupport.await(() -> text(row(set, 0, 0), R.id.textViewStatusButton).equals(set.getString(R.string.signing_contract_upload)), 10000);
        row(set, 0, 0).findViewById(R.id.textViewStatusButton).performClick();
        Intent uploadIntent = shadowOf(set).getNextStartedActivityForResult().intent;
        UploadAgreementDocumentActivity upload = AppTestSupport.launch(UploadAgreementDocumentActivity.class, uploadIntent).get();
        RecyclerView files = upload.findViewById(R.id.recyclerViewContract);
        // The upload list is laid out by hand so its single row gets a view holder to tap.
        LandlordTestSupport.await(() -> files.getAdapter().getItemCount() == 1 && layout(files).findViewHolderForAdapterPosition(0) != null, 10000);
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Attaches a small PDF named agreement.pdf to the tapped row. Next step then moves the
        // contract to 37 and finishes the screen.
        LandlordTestSupport.pickFile(upload, "agreement.pdf", "%PDF-1.4 signed");
        upload.findViewById(R.id.textViewNextStep).performClick();
        LandlordTestSupport.await(() -> booked.status == 37 && upload.isFinishing(), 10000);
        assertEquals("agreement.pdf", booked.writtenFiles.get(0).originalName);

        // the tenant's list shows the uploaded agreement
        UserPrefs.setLoginToken(state.signIn(tenant));
        TenantContractListActivity tenantList = AppTestSupport.launch(TenantContractListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TenantContractListActivity.class)).get();
        // The tenant's list keeps two groups, and the first holds this one contract, now at 37.
        LandlordTestSupport.await(() -> tenantList.contractLists.size() == 2 && tenantList.contractLists.get(0).size() == 1, 10000);
        assertEquals(37, tenantList.contractLists.get(0).get(0).getStatus().intValue());
    }

    @Test
    public void contractsGoToTheirPagesByStatusAndWhatTheLandlordRead() {
        // Five contracts at 28, 38, 30, 26 and 25; the 38 one is already marked as read by the
        // landlord through providerRealizeStatus 1. They split 3, 1 and 1 over the three pages.
        booking(28);
        LongRent.Contract signed = booking(38);
        signed.providerRealizeStatus = 1;
        booking(30);
        LongRent.Contract expired = booking(26);
        booking(25);
        SigningContractSetActivity set = openFromProfile();
        LandlordTestSupport.await(() -> page(set, 0).adapter.getItemCount() == 3
                && page(set, 1).adapter.getItemCount() == 1 && page(set, 2).adapter.getItemCount() == 1, 10000);

        // an ended order is read: it goes to the cancelled page
        View ended = row(set, 0, 1);
        assertEquals(AppointmentStatuses.landlordStatusNames.get(26), text(ended, R.id.textViewStatus));
        // Row 1 of the first page holds status 26. Its status button asks for confirmation in a
        // ConfirmDialog fragment, found on the framework fragment manager by its class's simple
        // name.
        ended.findViewById(R.id.textViewStatusButton).performClick();
        String tag = ConfirmDialog.class.getSimpleName();
        LandlordTestSupport.await(() -> set.getFragmentManager().findFragmentByTag(tag) != null, 10000);
        ((DialogFragment) set.getFragmentManager().findFragmentByTag(tag)).getView().findViewById(R.id.accept).performClick();
        // Accepting sets providerRealizeStatus to 1. The contract moves from the first page, which
        // drops from 3 to 2, to the cancelled page, which grows from 1 to 2.
        LandlordTestSupport.await(() -> expired.providerRealizeStatus == 1 && page(set, 2).adapter.getItemCount() == 2, 10000);
        assertEquals(2, page(set, 0).adapter.getItemCount());
    }

    @Test
    public void eachRowButtonOpensWhatItsStatusAllows() {
        // Four contracts at 28, 25, 37 and 38 all land on the first page. The checks below find
        // row 0 at 28, row 2 at 37 and row 3 as the signed one.
        LongRent.Contract waiting = booking(28);
        booking(25);
        booking(37);
        booking(38);
        SigningContractSetActivity set = openFromProfile();
        LandlordTestSupport.await(() -> page(set, 0).adapter.getItemCount() == 4, 10000);

        // before paying, the row offers no agreement and shows the house's potential customers
        View booked = row(set, 0, 1);
        assertEquals(View.GONE, booked.findViewById(R.id.textViewAgreeButton).getVisibility());
        booked.findViewById(R.id.textViewDocumentButton).performClick();
        // On the unpaid booking, the document button opens the potential customers screen with a
        // plain start.
        assertEquals(PotentialCustomerActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // an uploaded agreement opens again for editing; a signed one's agreement reads as the contract
        row(set, 0, 2).findViewById(R.id.textViewDocumentButton).performClick();
        Intent upload = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(UploadAgreementDocumentActivity.class.getName(), upload.getComponent().getClassName());
        // The upload screen receives the row's status, 37, in its Status extra.
        assertEquals(37, upload.getIntExtra("Status", 0));
        row(set, 0, 3).findViewById(R.id.textViewAgreeButton).performClick();
        Intent contract = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(TermsOfAgreementHtmlActivity.class.getName(), contract.getComponent().getClassName());
        // The signed contract's agree button opens the agreement viewer in its contract type.
        assertEquals(TermsOfAgreementHtmlActivity.AGREEMENT_TYPE_CONTRACT, contract.getIntExtra("AgreementType", 0));

        // a paid booking is rejected only with a reason
        row(set, 0, 0).findViewById(R.id.textViewStatusButton).performClick();
        AlertDialog reject = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with no reason chosen leaves the contract at 28.
        reject.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(28, waiting.status);
        row(set, 0, 0).findViewById(R.id.textViewStatusButton).performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second reason from contract_reject_reasons by its text in the dialog and
        // confirms; the contract moves to 30.
        AppTestSupport.findText(again.getWindow().getDecorView(), set.getResources().getStringArray(R.array.contract_reject_reasons)[1], false).performClick();
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LandlordTestSupport.await(() -> waiting.status == 30, 10000);
    }

    @Test
    public void theAgreementOfAnOrderLoadsByTypeAndOnlyTheCheckOffersAnEdit() {
        LongRent.Contract booked = booking(32);
        // The order's agreement holds the two living rules, which the viewer shows joined by a
        // newline.
        booked.agreement = JsonParser.parseString("{\"livingRule\":\"No pets\",\"livingInputRule\":\"Quiet after ten\"}").getAsJsonObject();
        // the tenant reads it (type 2 from the tenant's contract row)
        UserPrefs.setLoginToken(state.signIn(tenant));
        // The tenant's view opens with type 2 and offers no edit.
        TermsOfAgreementHtmlActivity read = AppTestSupport.launch(TermsOfAgreementHtmlActivity.class, agreement(booked, 2)).get();
        LandlordTestSupport.await(() -> text(read, R.id.textViewContent).equals("No pets\nQuiet after ten"), 10000);
        assertEquals(View.GONE, read.findViewById(R.id.textViewEdit).getVisibility());

        // the landlord checks it before agreeing: editing answers 999
        UserPrefs.setLoginToken(state.signIn(landlordUser));
        TermsOfAgreementHtmlActivity check = AppTestSupport.launch(TermsOfAgreementHtmlActivity.class,
                agreement(booked, TermsOfAgreementHtmlActivity.AGREEMENT_TYPE_CHECK)).get();
        LandlordTestSupport.await(() -> text(check, R.id.textViewContent).equals("No pets\nQuiet after ten"), 10000);
        check.findViewById(R.id.textViewEdit).performClick();
        assertEquals(999, shadowOf(check).getResultCode());
    }

    /** The landlord's editor saves the agreement it loaded: cash with its own file flag, unlike the owner's. */
    @Test
    public void theEditedAgreementKeepsTheCashPaymentsFileFlag() {
        LongRent.Contract booked = booking(28);
        // The agreement has cashFile true and fileCheck false, plus the landlord fields the editor
        // loads, with paymentDate 5 among them.
        booked.agreement = JsonParser.parseString("{\"cash\":true,\"cashFile\":true,\"fileCheck\":false,\"rentPriceUnit\":1,\"houseAge\":10,\"compensate\":0,\"depositAmount\":2,\"depositGiven\":0,\"depositTotal\":60000,\"leastCancelYear\":0,\"newDiscount\":0,"
                + "\"paymentDate\":\"5\",\"landlordName\":\"Amy Lin\",\"landlordPersonalID\":\"A123456789\",\"landlordPhone\":\"0912345678\","
                + "\"landlordRegisterCountry\":\"台灣\",\"landlordRegisterCity\":\"台北市\",\"landlordRegisterDistrict\":\"中正區\","
                + "\"landlordRegisterRoad\":\"忠孝西路\",\"landlordContactCountry\":\"台灣\",\"landlordContactCity\":\"台北市\","
                + "\"landlordContactDistrict\":\"中正區\",\"landlordContactRoad\":\"忠孝西路\",\"landlordContactNumber\":\"1\"}").getAsJsonObject();
        // as the agree screen opens the editor
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsOfAgreementEditTenantActivity.class)
                .putExtra("productID", house.productId).putExtra("tenantUUID", tenant.uuid).putExtra("tenantName", "BenWu")
                .putExtra("startDate", "2027-01-01").putExtra("endDate", "2027-12-31").putExtra("OrderUuid", booked.orderUuid)
                .putExtra("AgreementType", TermsOfAgreementHtmlActivity.AGREEMENT_TYPE_EDIT_TENANT);
        TermsOfAgreementEditTenantActivity editor = AppTestSupport.launch(TermsOfAgreementEditTenantActivity.class, intent).get();
        // paymentDate shows in the third agreement item once the agreement has loaded.
        LandlordTestSupport.await(() -> text(editor.findViewById(R.id.agreementItem3), R.id.editTextDate).equals("5"), 10000);
        editor.findViewById(R.id.textViewNextStep).performClick();
        // tenantName was not in the stored agreement, so its presence shows that the editor's save
        // has written it.
        LandlordTestSupport.await(() -> booked.agreement.has("tenantName"), 10000);
        assertTrue(booked.agreement.get("cashFile").getAsBoolean());
    }

    /**
     * The intent the viewer takes: the agreement type and the order uuid whose agreement it loads.
     */
    private static Intent agreement(LongRent.Contract booked, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsOfAgreementHtmlActivity.class);
        intent.putExtra("AgreementType", type);
        intent.putExtra("OrderUuid", booked.orderUuid);
        return intent;
    }

    /** Profile tab → signing row → intro → signing management, as the landlord reaches it. */
    private static SigningContractSetActivity openFromProfile() {
        // Opens the Profile tab and idles the main looper so the tab's views are ready before the
        // signing row is tapped.
        LandlordMainActivity main = LandlordTestSupport.landlordMain();
        main.findViewById(R.id.tabProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.relativeLayoutSigning).performClick();
        Intent learnIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LongRentSigningLearnActivity.class.getName(), learnIntent.getComponent().getClassName());
        LongRentSigningLearnActivity learn = AppTestSupport.launch(LongRentSigningLearnActivity.class, learnIntent).get();
        // Tapping the intro records first_signing_learn in the preferences and starts the signing
        // management screen.
        learn.findViewById(R.id.frameLayout).performClick();
        assertTrue(UserPrefs.prefs.getBoolean("first_signing_learn", false));
        Intent setIntent = shadowOf(learn).getNextStartedActivity();
        // the pager makes its three pages at its first layout, which on a phone comes before the
        // list's reply; here the reply may come first, so the pages are made at once
        ActivityController<SigningContractSetActivity> controller = Robolectric.buildActivity(SigningContractSetActivity.class, setIntent).create();
        SigningContractSetActivity set = controller.get();
        for (int index = 0; index < 3; index++) {
            set.pagerAdapter.instantiateItem(set.pager, index);
        }
        set.pagerAdapter.finishUpdate(set.pager);
        controller.start().postCreate(null).resume().visible();
        return set;
    }

    private static ContractListFragment page(SigningContractSetActivity set, int index) {
        // getPage returns one of the pages made in openFromProfile, and each page holds its
        // adapter and its list.
        return (ContractListFragment) set.pagerAdapter.getPage(index);
    }

    /** A row of a page's list, laid out as on a phone screen. */
    private static View row(SigningContractSetActivity set, int index, int position) {
        // The list is measured and laid out on each poll, since no real window does that here;
        // polling stops once the position's holder exists.
        RecyclerView list = page(set, index).getView().findViewById(R.id.recyclerView);
        LandlordTestSupport.await(() -> layout(list).findViewHolderForAdapterPosition(position) != null, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView layout(RecyclerView list) {
        // A fixed 1080 by 1920 area, as on a phone screen, so the rows at the tests' positions get
        // bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * The same text lookup, one on a row view and one on an activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
