/*
 * Robolectric tests cover the landlord's screen for a listed house and its menu. setUp publishes a
 * house with a receiving bank account and an ownership-certificate file, signs the landlord in,
 * launches the screen as on offer and waits until the preview fragment holds the house data. Menu
 * actions go through FourButtonDialog, found by tag on the framework fragment manager, while the
 * tabs are support fragments found by class name. The main looper is idled after each click so
 * dialogs and fragment transactions are committed before they are looked up. The tests cover
 * taking the house off offer and relisting it, deleting it, the cleaning tab's total and the
 * documents and account tabs.
 */
package com.norrelio.mygohomelandlord.activity.housepreview.part3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.AccountEndpoints;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.ListingEndpoints;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.dialog.FourButtonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The landlord manages a listed house from its screen: off offer and back, delete, cleaning, documents, accounts. */
@RunWith(RobolectricTestRunner.class)
public class LandlordHousePreviewActivity_3Test {

    private BackendState state;
    private Houses.House house;
    private LandlordHousePreviewActivity_3 screen;
    /**
     * The fragment whose houseData and onSell fields the tests poll to know the screen has loaded
     * and updated.
     */
    private LandlordHousePreviewFragment preview;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        BackendState.User user = state.addUser();
        house = state.houses.addHouse(state.houses.addLandlord(user, "Amy", "Lin"), "Quiet flat by the park", false, 25.03, 121.56, 1800);
        // Published with the landlord's receiving account and an ownership certificate.
        AccountEndpoints.Bank bank = new AccountEndpoints.Bank();
        bank.bankNumber = "004";
        bank.accountName = "Amy Lin";
        bank.bankAccount = "004123456789";
        AppTestSupport.backend().accounts.banksOf(user.uuid).add(bank);
        JsonObject published = new JsonObject();
        // The listing names the receiving account by the same number as the bank entry added
        // above; the account tab then shows that bank's name and number.
        published.addProperty("landlordAccount", bank.bankAccount);
        ListingEndpoints.Listing listing = new ListingEndpoints.Listing(published, house);
        JsonObject deed = new JsonObject();
        // Marked as an ownership certificate, so the documents tab shows this file's name.
        deed.addProperty("category", "certification");
        deed.addProperty("subCategory", "OwnershipCertificate");
        deed.addProperty("name", "deed.pdf");
        listing.files.add(deed);
        // Listings are keyed by house uuid; deletion is checked by this key disappearing.
        state.listings.put(house.uuid, listing);
        UserPrefs.setLoginToken(state.signIn(user));
        UserPrefs.setUuid(user.uuid);
        UserPrefs.setLandlord(true);

        // The portfolio's house row passes the product and whether it is on offer.
        screen = AppTestSupport.launch(LandlordHousePreviewActivity_3.class,
                new Intent().putExtra("PRODUCT_UUID", house.uuid).putExtra("HOUSE_ONSELL", true)).get();
        preview = (LandlordHousePreviewFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(LandlordHousePreviewFragment.class.getSimpleName());
        // The house data loads asynchronously; the tests rely on it being present before any menu
        // action.
        assertTrue(AppTestSupport.await(() -> preview.houseData != null, 15000));
    }

    @Test
    public void pullAndRelist() {
        // buttonThird takes a house on offer off offer, and the question it asks must be
        // confirmed.
        menu(screen, R.id.buttonThird);
        confirm(screen);
        // the menu reads the screen's own state, which the reply sets after the backend's
        assertTrue(AppTestSupport.await(() -> !house.onSale && !preview.onSell, 15000));

        menu(screen, R.id.buttonThird);
        // Relisting from the same button asks no question, so no confirm step follows.
        assertTrue(AppTestSupport.await(() -> house.onSale, 15000));
    }

    /** Deleting a house on offer takes it off offer first, then deletes it and closes the screen. */
    @Test
    public void deleteRemovesTheListing() {
        // buttonFifth deletes the house after its question is confirmed.
        menu(screen, R.id.buttonFifth);
        confirm(screen);
        // The screen's isFinishing is polled, because the screen closes only after the
        // asynchronous delete completes.
        assertTrue(AppTestSupport.await(screen::isFinishing, 15000));
        // Both the house and its listing must be gone from the backend.
        assertNull(state.houses.house(house.uuid));
        assertFalse(state.listings.containsKey(house.uuid));
    }

    /** The cleaning tab counts sessions at TWD 2,000 each, under the house screen's own title bar. */
    @Test
    public void cleaningTabPricesTheSessions() {
        // This view opens the cleaning tab in the screen's own fragment manager.
        screen.findViewById(R.id.textViewAddServer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View cleaning = screen.getSupportFragmentManager().findFragmentByTag(CleaningServiceFragment.class.getSimpleName()).getView();
        // The tab's own toolbar is hidden, because the house screen's title bar stays in place.
        assertEquals(View.GONE, cleaning.findViewById(R.id.toolbar).getVisibility());
        cleaning.findViewById(R.id.buttonCleaningServiceMore).performClick();
        // The count starts at one session, and one tap on more makes two, so 2 × 2,000 gives TWD
        // 4,000.
        assertEquals("TWD 4,000", ((TextView) cleaning.findViewById(R.id.textViewPriceSum)).getText().toString());
    }

    /** The documents and account tabs show the listing's certificate and receiving account. */
    @Test
    public void documentsAndAccountTabsShowWhatWasPublished() {
        // ownershipCertificate and landlordBank are static fields filled when the listing loads,
        // so both are polled before either tab is opened.
        assertTrue(AppTestSupport.await(() -> LandlordHousePreviewFragment.ownershipCertificate != null
                && LandlordHousePreviewFragment.landlordBank != null, 15000));
        screen.findViewById(R.id.textViewDocument).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The documents tab is added under its class's simple name as the tag.
        View documents = screen.getSupportFragmentManager().findFragmentByTag(HousePreviewDocumentFragment.class.getSimpleName()).getView();
        assertEquals("deed.pdf", ((TextView) documents.findViewById(R.id.houseCertificateView)
                .findViewById(R.id.textViewCertificationFile)).getText().toString());

        screen.findViewById(R.id.textViewAccount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View account = screen.getSupportFragmentManager().findFragmentByTag(BankAccountFragment.class.getSimpleName()).getView();
        // The bank line is the account name, two spaces, then the bank number.
        assertEquals("Amy Lin  004", ((TextView) account.findViewById(R.id.textViewLandlordBankName)).getText().toString());
        assertEquals("004123456789", ((TextView) account.findViewById(R.id.textViewLandlordBankAccount)).getText().toString());
    }

    /** Opens the house menu and taps one of its buttons. */
    private static void menu(LandlordHousePreviewActivity_3 screen, int button) {
        // This view opens the house menu as a FourButtonDialog.
        screen.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(FourButtonDialog.class.getSimpleName());
        // Buttons live in the dialog's window, so they are found through getDialog rather than the
        // fragment's view.
        dialog.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the question the menu asked. */
    private static void confirm(LandlordHousePreviewActivity_3 screen) {
        // The question is shown under the same FourButtonDialog tag as the menu, and its first
        // button accepts.
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(FourButtonDialog.class.getSimpleName());
        dialog.getDialog().findViewById(R.id.buttonFirst).performClick();
    }
}
