package com.norrelio.mygohomelandlord.addhouseresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.ListingEndpoints;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.response.BankResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomelandlord.activity.housepreview.part3.LandlordHousePreviewActivity_3;
import com.norrelio.mygohomelandlord.dialog.FourButtonDialog;
import com.norrelio.mygohomelandlord.addhouseresource.housepreview.PreviewResourceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

/** Publish a new short-stay listing, then edit or copy it from its house screen. */
@RunWith(RobolectricTestRunner.class)
public class PublishListingTest {

    private BackendState state;
    private BackendState.User landlord;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        state.houses.clear();
        state.listings.clear();
        landlord = state.addUser();
        landlord.firstname = "Amy";
        landlord.lastname = "Lin";
        landlord.realNameStatus = 7;
        UserPrefs.setLoginToken(state.signIn(landlord));
        UserPrefs.setUuid(landlord.uuid);
        UserPrefs.setUserId(landlord.userId);
        UserPrefs.setLandlord(true);
        BaseActivity.setUserProfile(null);
    }

    @Test
    public void submittedListingGoesOnOffer() throws IOException {
        Houses.House house = publish();
        assertEquals(1, state.listings.size());
        assertEquals("陽光小套房近車站", house.name);
        assertEquals(1800, house.price);
        assertEquals(false, house.longRent);
        assertEquals(3, house.refundPolicy);
        assertEquals(landlord, house.landlord.user);
        assertEquals(Collections.singletonList(house), state.houses.onSale());
        assertEquals(1, house.photos.size());
        assertTrue(house.facilities.containsAll(Arrays.asList("gas_stove", "move_wifi", "water_heater")));
        // not gas, wifi or a heater, whose names are parts of these
        assertFalse(house.facilities.contains("gas") || house.facilities.contains("wifi") || house.facilities.contains("heater"));
    }

    /** Edit on the house screen opens the editor with what was published; the change is saved to the same listing. */
    @Test
    public void publishedListingIsEdited() throws IOException {
        Houses.House house = publish();
        com.google.gson.JsonElement stay = state.listings.get(house.uuid).request.getAsJsonArray("exceptions").get(1);
        HouseProfileActivity profile = editor(house, R.id.buttonFirst);
        assertEquals("陽光小套房近車站", ((EditText) profile.findViewById(R.id.editTextTitle)).getText().toString());
        assertEquals(profile.getString(R.string.ping), ((TextView) profile.findViewById(R.id.textViewAreaUnit)).getText().toString());
        assertEquals("忠孝西路一段1號", ((EditText) profile.findViewById(R.id.editTextAddress)).getText().toString());
        ((EditText) profile.findViewById(R.id.editTextTitle)).setText("陽光小套房近捷運站");
        submit(profile);

        assertEquals(1, state.listings.size());
        assertEquals("陽光小套房近捷運站", house.name);
        assertEquals(1800, house.price);
        // the policy read back from the house's details and sent again
        assertEquals(3, house.refundPolicy);
        // its photo, downloaded by the editor, sent again
        assertEquals(1, house.photos.size());
        // the stay's end and pull dates read back and sent again in their places
        assertEquals(stay, state.listings.get(house.uuid).request.getAsJsonArray("exceptions").get(1));
    }

    /** Copy on the house screen opens the editor with the listing's contents and publishes them as a new listing. */
    @Test
    public void publishedListingIsCopied() throws IOException {
        Houses.House house = publish();
        submit(editor(house, R.id.buttonSecond));

        assertEquals(2, state.listings.size());
        Houses.House copy = state.houses.onSale().get(1);
        assertEquals(house.name, copy.name);
        assertEquals(house.street, copy.street);
        assertEquals(1800, copy.price);
    }

    /** Publishes a short-stay listing from the provider policy (the portfolio's add button) to the submitted preview. */
    private Houses.House publish() throws IOException {
        // The portfolio's add button opens the provider policy with no extras.
        ProvidePolicyActivity policy = AppTestSupport.launch(ProvidePolicyActivity.class, new Intent()).get();
        policy.findViewById(R.id.frameLayoutConfirm).performClick();
        policy.findViewById(R.id.textViewNextStep).performClick();
        assertTrue(AppTestSupport.await(() -> shadowOf(policy).peekNextStartedActivityForResult() != null, 5000));
        // The owner's identity step, then the house profile.
        ChooseIdentityActivity identity = open(ChooseIdentityActivity.class, policy);
        identity.findViewById(R.id.identityViewOwner).performClick();
        identity.findViewById(R.id.linearLayoutConfirm).performClick();
        identity.findViewById(R.id.textViewNextStep).performClick();
        HouseProfileActivity profile = open(HouseProfileActivity.class, identity);
        assertTrue(AppTestSupport.await(() -> BaseActivity.getUserProfile() != null, 5000));

        // Short stay, then the basic information.
        profile.findViewById(R.id.frameLayoutChangeMode).performClick();
        addPhoto(profile);
        ((EditText) profile.findViewById(R.id.editTextTitle)).setText("陽光小套房近車站");
        pick(profile, R.id.textViewRoomCurrency);
        pick(profile, R.id.textViewHouseCurrency);
        ((EditText) profile.findViewById(R.id.editTextPings)).setText("12");
        pick(profile, R.id.textViewAreaUnit);
        pick(profile, R.id.textViewCountry);
        pick(profile, R.id.textViewCity);
        pick(profile, R.id.textViewZip);
        ((EditText) profile.findViewById(R.id.editTextAddress)).setText("忠孝西路一段1號");

        // Pricing: a flat nightly price.
        profile.findViewById(R.id.frameLayoutPricingSetting).performClick();
        ShadowActivity.IntentForResult pricingStart = shadowOf(profile).peekNextStartedActivityForResult();
        PricingSettingShortActivity pricing = open(PricingSettingShortActivity.class, profile);
        ((EditText) pricing.findViewById(R.id.editTextPrice)).setText("1800");
        pricing.findViewById(R.id.textViewNextStep).performClick();
        shadowOf(profile).receiveResult(pricingStart.intent, shadowOf(pricing).getResultCode(), shadowOf(pricing).getResultIntent());

        // Facilities: a gas stove, mobile wifi and a water heater, as the equipment screen returns them.
        profile.findViewById(R.id.frameLayoutEquipment).performClick();
        answer(profile, new Intent().putExtra("TypeEquipment", "{\"homeFacilityCSV\":\"gas_stove,move_wifi,water_heater\"}")
                .putExtra("EquipmentFilledIn", true));

        // Rental time: the stay dates and check-in/out times as the rental-time screen returns them.
        profile.findViewById(R.id.frameLayoutRentalTime).performClick();
        answer(profile, new Intent().putExtra("TypeRentalTime", "{\"isInputConfirm\":true,\"checkInTime\":\"15:00\",\"checkOutTime\":\"11:00\","
                + "\"alreadyDate\":\"2027-01-01\",\"pullDate\":\"2027-01-01\",\"startDate\":\"2027-01-01\",\"endDate\":\"2027-06-30\"}"));

        // Cancellation policy: strict.
        profile.findViewById(R.id.frameLayoutCheckoutPolicy).performClick();
        ShadowActivity.IntentForResult checkoutStart = shadowOf(profile).peekNextStartedActivityForResult();
        CheckoutPolicyShortActivity checkout = open(CheckoutPolicyShortActivity.class, profile);
        checkout.findViewById(R.id.switchPolicyLevelStrict).performClick();
        checkout.findViewById(R.id.textViewNextStep).performClick();
        shadowOf(profile).receiveResult(checkoutStart.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        submit(profile);
        return state.listings.values().iterator().next().house;
    }

    /**
     * From the editor's Next: documents (none), the landlord's receiving account (chosen when none is
     * shown yet), the preview and its Publish.
     */
    private void submit(HouseProfileActivity profile) {
        profile.findViewById(R.id.textViewNextStep).performClick();
        UploadContractDocumentActivity documents = open(UploadContractDocumentActivity.class, profile);
        documents.findViewById(R.id.textViewNextStep).performClick();
        CollectionAccountActivity accounts = open(CollectionAccountActivity.class, documents);
        if (((TextView) accounts.findViewById(R.id.textViewLandlordBankAccount)).getText().length() == 0) {
            accounts.findViewById(R.id.relativeLayoutLandlordBankAccount).performClick();
            answer(accounts, new Intent().putExtra("Account", new Gson().fromJson(
                    "{\"bankName\":\"004\",\"bankAccount\":\"004123456789\",\"bankAccountName\":\"Amy Lin\"}", BankResponse.Result.class)));
        }
        accounts.findViewById(R.id.textViewNextStep).performClick();
        PreviewResourceActivity preview = open(PreviewResourceActivity.class, accounts);
        preview.findViewById(R.id.linearLayoutBook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The real-name notice shows until a certified landlord has read it once.
        DialogFragment notice = (DialogFragment) preview.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName());
        if (notice != null) {
            notice.getDialog().findViewById(R.id.buttonOne).performClick();
        }
        assertTrue(AppTestSupport.await(preview::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    /** Takes a photo for the listing in the editor's photo screen. */
    private static void addPhoto(HouseProfileActivity profile) throws IOException {
        File photo = new File(profile.getCacheDir(), "front.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 12, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        profile.findViewById(R.id.imgHouesPhoto).performClick();
        answer(profile, new Intent().putExtra("PictureFile", new Gson().toJson(Collections.singletonList(photo))));
    }

    /** Opens the house screen as the portfolio's row does, taps one of its menu's editor buttons, and opens the editor. */
    private static HouseProfileActivity editor(Houses.House house, int button) {
        LandlordHousePreviewActivity_3 screen = AppTestSupport.launch(LandlordHousePreviewActivity_3.class,
                new Intent().putExtra("PRODUCT_UUID", house.uuid).putExtra("HOUSE_ONSELL", true)).get();
        // The screen keeps the property of the house it has loaded.
        assertTrue(AppTestSupport.await(() -> house.propertyUuid.equals(LandlordHousePreviewActivity_3.cachedTitle), 15000));
        screen.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) screen.getFragmentManager().findFragmentByTag(FourButtonDialog.class.getSimpleName());
        menu.getDialog().findViewById(button).performClick();
        assertTrue(AppTestSupport.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null, 15000));
        HouseProfileActivity profile = open(HouseProfileActivity.class, screen);
        // The editor fills its fields from the published listing once it has read it; the country
        // is not among them and is chosen again.
        assertTrue(AppTestSupport.await(() -> ((EditText) profile.findViewById(R.id.editTextTitle)).length() > 0, 5000));
        pick(profile, R.id.textViewCountry);
        return profile;
    }

    /** Answers the screen the activity just started, as that screen would with RESULT_OK. */
    private static void answer(Activity activity, Intent result) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    /** Opens a picker field and confirms its first entry. */
    private static void pick(Activity activity, int field) {
        activity.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ValuePickerDialog picker = (ValuePickerDialog) activity.getFragmentManager().findFragmentByTag(ValuePickerDialog.class.getSimpleName());
        picker.getDialog().findViewById(R.id.buttonConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> screen, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return AppTestSupport.launch(screen, intent).get();
    }
}
