/*
 * Tests the landlord's contract document archive under Robolectric, from the Profile tab down to
 * its detail, preview and upload screens. The documents live in backend.signing.documents as
 * JsonObjects: the document helper adds stored ones there, uploads append to that list, and the
 * tests read it to check what was sent. The archive lists the landlord's properties; with none it
 * shows the demo properties once. Each tab click starts an intent that the test launches by hand,
 * and results are fed back with receiveResult. The row helper keeps laying out a list until the
 * async reply has bound the wanted position.
 */
package com.norrelio.mygohomelandlord.activity.profileContract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendServer;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.LandlordTestSupport;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.demo.DemoRentalData;
import com.norrelio.mygohomelandlord.dialog.AlertDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDatePickerDialog;

import java.io.IOException;
import java.util.Calendar;

/** The landlord's contract document archive, from the Profile tab's contract document row. */
@RunWith(RobolectricTestRunner.class)
public class ContractDocumentActivityTest {

    /**
     * The in-process backend, shared with the app; tests seed its houses and documents and inspect
     * them after uploads.
     */
    private BackendServer backend;
    private BackendState.User landlordUser;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        backend.state.houses.clear();
        // Emptied so the counts asserted (one, then two trading documents) come only from this
        // test.
        backend.signing.documents.clear();
        landlordUser = LandlordTestSupport.signedInLandlord();
        // The first-launch flag starts true; the demo test checks that opening the archive turns
        // it off.
        UserPrefs.setContractDocumentFirstLaunch(true);
        AppTestSupport.setMockLocation(false);
    }

    @Test
    public void archiveListsAPropertysDocumentsOpensThemAndAddsOne() throws IOException {
        // Adds a real property for the signed-in landlord, so the archive lists it instead of the
        // demo properties.
        Houses.House house = backend.state.houses.addHouse(backend.state.houses.addLandlord(landlordUser, "Amy", "Lin"), "Loft", true, 25.06, 121.53, 30000);
        // The "sells" category is what the card counts under trading documents, giving "Trading
        // documents (1)".
        JsonObject deed = document(house, "sells", "", "deed.pdf");
        deed.addProperty("year", "2020");
        deed.addProperty("size", "12kb");
        deed.addProperty("cdate", "2020-03-04T05:06:07.000Z");

        ContractDocumentActivity archive = openFromProfile();
        View card = row(archive.findViewById(R.id.recyclerView), 0);
        assertEquals("Loft", text(card, R.id.textViewHouseName));
        assertEquals("Trading documents (1)", text(card, R.id.textViewTrading));
        assertEquals("Certificates (0)", text(card, R.id.textViewCertification));
        // appointments and certificates of a real property open their upload screens
        card.findViewById(R.id.textViewCertification).performClick();
        Intent certificates = shadowOf(archive).getNextStartedActivity();
        assertEquals(ContractDocumentCertificationDetailActivity.class.getName(), certificates.getComponent().getClassName());
        assertEquals(house.propertyUuid, certificates.getStringExtra("propertyUuid"));

        card.findViewById(R.id.textViewTrading).performClick();
        Intent detailIntent = shadowOf(archive).getNextStartedActivity();
        // The default of true means a missing extra would fail this check, not pass it.
        assertFalse(detailIntent.getBooleanExtra("isDemo", true));
        ContractDocumentDetailActivity detail = AppTestSupport.launch(ContractDocumentDetailActivity.class, detailIntent).get();
        RecyclerView years = detail.findViewById(R.id.recyclerViewYear);
        View year = row(years, 0);
        // The year row comes from the stored "year" value, and the document title drops the .pdf
        // extension.
        assertEquals("2020", text(year, R.id.textViewTitle));
        View document = ((RecyclerView) year.findViewById(R.id.recyclerViewDocumentDetail)).getChildAt(0);
        assertEquals("deed", text(document, R.id.textViewTitle));

        // the preview shows the stored file with the sign-in token
        document.performClick();
        ContractDocumentPreviewActivity preview = AppTestSupport.launch(ContractDocumentPreviewActivity.class,
                shadowOf(detail).getNextStartedActivity()).get();
        WebView page = preview.findViewById(R.id.webView);
        // The preview loads the file path under the backend's base URL, built from the property's
        // uuid and the document name.
        assertEquals(backend.url() + "api/file/" + house.propertyUuid + "/deed.pdf", shadowOf(page).getLastLoadedUrl());
        // and downloads it
        preview.findViewById(R.id.linearLayoutDownload).performClick();
        // Downloading shows an AlertDialogFragment, found by its simple class name.
        LandlordTestSupport.await(() -> preview.getFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName()) != null, 10000);

        // a new trading document is uploaded and listed under this year
        detail.findViewById(R.id.textViewAdd).performClick();
        ShadowActivity.IntentForResult addIntent = shadowOf(detail).getNextStartedActivityForResult();
        ContractDocumentAddActivity add = AppTestSupport.launch(ContractDocumentAddActivity.class, addIntent.intent).get();
        add.findViewById(R.id.textViewFileName).performClick();
        // Picks a stand-alone PDF file so the add screen shows its name and can upload it.
        LandlordTestSupport.pickFile(add, "receipt.pdf", "%PDF-1.4 receipt");
        assertEquals("receipt.pdf", text(add.getWindow().getDecorView(), R.id.textViewFileName));
        add.findViewById(R.id.textViewNextStep).performClick();
        // The upload finishes the add screen and leaves a second document in the backend list.
        LandlordTestSupport.await(() -> add.isFinishing() && backend.signing.documents.size() == 2, 10000);
        // Robolectric does not deliver the result by itself, so the add screen's result code is
        // handed to the detail here.
        shadowOf(detail).receiveResult(addIntent.intent, shadowOf(add).getResultCode(), null);
        // The new document has no stored year and is listed under the current year, in the row
        // after 2020.
        String thisYear = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
        LandlordTestSupport.await(() -> text(row(years, 1), R.id.textViewTitle).equals(thisYear), 10000);
        // the archive heard of the upload and counts it
        LandlordTestSupport.await(() -> text(row(archive.findViewById(R.id.recyclerView), 0), R.id.textViewTrading).equals("Trading documents (2)"), 10000);
    }

    @Test
    public void withoutPropertiesTheDemoPropertiesStandInOnce() {
        ContractDocumentActivity archive = openFromProfile();
        View card = row(archive.findViewById(R.id.recyclerView), 0);
        assertEquals(DemoRentalData.demoResults.get(0).getName(), text(card, R.id.textViewHouseName));
        assertEquals(DemoRentalData.demoResults.size(), ((RecyclerView) archive.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Read straight from the prefs under the key the flag is stored by.
        assertFalse(UserPrefs.prefs.getBoolean("Contract_Document_First_Launch", true));
        // every kind of a demo property opens the demo's year list
        card.findViewById(R.id.textViewAppointment).performClick();
        Intent detail = shadowOf(archive).getNextStartedActivity();
        assertEquals(ContractDocumentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("isDemo", false));
        // The appointment link carries the APPOINTMENT document type as a serializable extra.
        assertEquals(ContractDocumentDetailActivity.DocumentType.APPOINTMENT, detail.getSerializableExtra("documentType"));
    }

    @Test
    public void anotherFileOfASavedAppointmentKeepsItsDateAndLicence() throws IOException {
        Houses.House house = backend.state.houses.addHouse(backend.state.houses.addLandlord(landlordUser, "Amy", "Lin"), "Loft", true, 25.06, 121.53, 30000);
        JsonObject escrow = document(house, "appointment", "Agency", "escrow.pdf");
        escrow.addProperty("expiryDate", "2027-06-30");
        escrow.addProperty("licenseID", "A123");

        ContractDocumentAppointmentDetailActivity appointment = openAppointment();
        // The delete icon appears once the stored escrow file has loaded into the screen.
        LandlordTestSupport.await(() -> appointment.findViewById(R.id.imageViewEscrowContractDel).getVisibility() == View.VISIBLE, 10000);
        // the date field shows the appointment's state, not its date
        assertEquals(appointment.getResources().getStringArray(R.array.status_list)[5], text(appointment.getWindow().getDecorView(), R.id.textViewEscrowContractEndDate));
        // The second row of the contract file list takes the new file.
        row(appointment.findViewById(R.id.recyclerViewContract), 1).performClick();
        LandlordTestSupport.pickFile(appointment, "escrow2.pdf", "%PDF-1.4 page two");
        appointment.findViewById(R.id.textViewNextStep).performClick();
        LandlordTestSupport.await(() -> backend.signing.documents.size() == 2, 10000);
        // Index 1 is the upload, since the helper's stored document sits at index 0.
        JsonObject added = backend.signing.documents.get(1);
        assertEquals("escrow2.pdf", added.get("name").getAsString());
        assertEquals("2027-06-30", added.get("expiryDate").getAsString());
        assertEquals("A123", added.get("licenseID").getAsString());
        assertEquals("Agency", added.get("subCategory").getAsString());
    }

    @Test
    public void aNewAppointmentSendsItsTypeDateAndLicence() throws IOException {
        backend.state.houses.addHouse(backend.state.houses.addLandlord(landlordUser, "Amy", "Lin"), "Loft", true, 25.06, 121.53, 30000);
        ContractDocumentAppointmentDetailActivity appointment = openAppointment();
        // Runs the main looper's pending work so the screen's views are ready before the clicks.
        shadowOf(Looper.getMainLooper()).idle();
        appointment.findViewById(R.id.linearLayoutType1).performClick();
        appointment.findViewById(R.id.textViewEscrowContractEndDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // Calendar.JUNE is zero-based, and the upload sends the date as 2030-06-30.
        picker.updateDate(2030, Calendar.JUNE, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) appointment.findViewById(R.id.editTextTextIdNumber)).setText("A-7788");
        row(appointment.findViewById(R.id.recyclerViewContract), 0).performClick();
        LandlordTestSupport.pickFile(appointment, "agency.pdf", "%PDF-1.4 agency");
        appointment.findViewById(R.id.textViewNextStep).performClick();
        LandlordTestSupport.await(() -> backend.signing.documents.size() == 1, 10000);
        JsonObject added = backend.signing.documents.get(0);
        assertEquals("Agency", added.get("subCategory").getAsString());
        assertEquals("2030-06-30", added.get("expiryDate").getAsString());
        assertEquals("A-7788", added.get("licenseID").getAsString());
    }

    /** Profile tab → contract document row, as the landlord reaches the archive. */
    private static ContractDocumentActivity openFromProfile() {
        // Goes through the main screen's Profile tab, idling the looper so the tab's views exist
        // before the contract document row is clicked.
        LandlordMainActivity main = LandlordTestSupport.landlordMain();
        main.findViewById(R.id.tabProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.relativeLayoutContractDocument).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ContractDocumentActivity.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.launch(ContractDocumentActivity.class, intent).get();
    }

    /** The first property's appointment row in the archive, as the landlord opens it. */
    private static ContractDocumentAppointmentDetailActivity openAppointment() {
        ContractDocumentActivity archive = openFromProfile();
        row(archive.findViewById(R.id.recyclerView), 0).findViewById(R.id.textViewAppointment).performClick();
        return AppTestSupport.launch(ContractDocumentAppointmentDetailActivity.class, shadowOf(archive).getNextStartedActivity()).get();
    }

    /** A row of a list once the replies came, laid out as on a phone screen. */
    private static View row(RecyclerView list, int position) {
        // Re-measures at an exact 1080 by 1920 on every poll, because the rows appear only after
        // the async reply and a layout pass bind them.
        LandlordTestSupport.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 10000);
        // Looks the row up by adapter position, so a scrolled or partly laid-out list still gives
        // the right row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A property's document as the archive keeps an upload of it. */
    private JsonObject document(Houses.House house, String category, String subCategory, String name) {
        // Stored with type "contract" and the property's uuid, in the same list the app's uploads
        // are appended to.
        JsonObject kept = new JsonObject();
        kept.addProperty("type", "contract");
        kept.addProperty("propertyUuid", house.propertyUuid);
        kept.addProperty("category", category);
        kept.addProperty("subCategory", subCategory);
        kept.addProperty("name", name);
        backend.signing.documents.add(kept);
        return kept;
    }

}
