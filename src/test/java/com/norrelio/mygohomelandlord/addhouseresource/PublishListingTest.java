package com.norrelio.mygohomelandlord.addhouseresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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
import com.norrelio.mygohomelandlord.addhouseresource.housepreview.PreviewResourceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

/** L2: publish a new short-stay listing from the provider policy to the submitted preview. */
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
        File photo = new File(profile.getCacheDir(), "front.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 12, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        profile.findViewById(R.id.imgHouesPhoto).performClick();
        answer(profile, new Intent().putExtra("PictureFile", new Gson().toJson(Collections.singletonList(photo))));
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

        // Rental time: the stay dates and check-in/out times as the rental-time screen returns them.
        profile.findViewById(R.id.frameLayoutRentalTime).performClick();
        answer(profile, new Intent().putExtra("TypeRentalTime", "{\"isInputConfirm\":true,\"checkInTime\":\"15:00\",\"checkOutTime\":\"11:00\","
                + "\"alreadyDate\":\"2027-01-01\",\"pullDate\":\"2027-01-01\",\"startDate\":\"2027-01-01\",\"endDate\":\"2027-06-30\"}"));

        // Next: documents (none), then the landlord's receiving account, then the preview.
        profile.findViewById(R.id.textViewNextStep).performClick();
        UploadContractDocumentActivity documents = open(UploadContractDocumentActivity.class, profile);
        documents.findViewById(R.id.textViewNextStep).performClick();
        CollectionAccountActivity accounts = open(CollectionAccountActivity.class, documents);
        accounts.findViewById(R.id.relativeLayoutLandlordBankAccount).performClick();
        answer(accounts, new Intent().putExtra("Account", new Gson().fromJson(
                "{\"bankName\":\"Bank of Taiwan\",\"bankAccount\":\"004123456789\",\"bankAccountName\":\"Amy Lin\"}", BankResponse.Result.class)));
        accounts.findViewById(R.id.textViewNextStep).performClick();
        PreviewResourceActivity preview = open(PreviewResourceActivity.class, accounts);

        // Publish; the real-name notice comes first and its button sends the listing.
        preview.findViewById(R.id.linearLayoutBook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment notice = (DialogFragment) preview.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName());
        notice.getDialog().findViewById(R.id.buttonOne).performClick();
        assertTrue(AppTestSupport.await(preview::isFinishing, 10000));

        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(1, state.listings.size());
        ListingEndpoints.Listing listing = state.listings.values().iterator().next();
        Houses.House house = listing.house;
        assertEquals("陽光小套房近車站", house.name);
        assertEquals(1800, house.price);
        assertEquals(false, house.longRent);
        assertEquals(landlord, house.landlord.user);
        assertEquals(Collections.singletonList(house), state.houses.onSale());
        assertEquals(1, house.photos.size());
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
