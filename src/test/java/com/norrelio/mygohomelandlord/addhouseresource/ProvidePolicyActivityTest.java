/*
 * Robolectric tests of the start of a first listing. The policy page must be confirmed before
 * Next, and then either goes to real-name certification or straight to the identity step. The
 * first test shows the choice depends on whether a real-name record is on file in the fake
 * backend, and that certification is asked only once. The second test walks the full chain:
 * certification, the owner's identity step, the house profile, and RESULT_OK flowing back so every
 * step finishes.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.AccountEndpoints;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.LandlordTestSupport;
import com.norrelio.mygohomelandlord.activity.RealNameCertificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A first listing goes to real-name certification only when no real-name record is on
 * file, then through the identity step to the house profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidePolicyActivityTest {

    @Test
    public void firstListingAsksForRealNameOnlyWithoutARecord() {
        BackendState state = AppTestSupport.backend().state;
        AccountEndpoints accounts = AppTestSupport.backend().accounts;
        BackendState.User landlord = state.addUser();
        UserPrefs.setLoginToken(state.signIn(landlord));
        // Location mocking is turned off before the page is launched.
        AppTestSupport.setMockLocation(false);
        // the signed-in landlord's profile, as the sign-in stores it
        BaseActivity.setUserProfile(new Gson().fromJson(
                "{\"results\":{\"user\":{\"firstname\":\"Amy\",\"lastname\":\"Lin\"},\"imageUrl\":[]}}",
                UserProfileResponse.class));
        JsonObject record = new JsonObject();
        record.addProperty("status", 1);
        // One record with status 1 is stored under key 6 in the landlord's real-name records. With
        // it present, Next goes directly to the identity step.
        accounts.realNamesOf(landlord.uuid).put(6, record);

        ProvidePolicyActivity page = AppTestSupport.launch(ProvidePolicyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProvidePolicyActivity.class)).get();
        // The confirm box is clicked first. In the second test, ownership confirmation on the
        // identity step gates Next the same way.
        page.findViewById(R.id.frameLayoutConfirm).performClick();
        page.findViewById(R.id.textViewNextStep).performClick();
        Intent next = AppTestSupport.awaitStartedActivity(10000);
        assertEquals(ChooseIdentityActivity.class.getName(), next.getComponent().getClassName());
        // getBoolean defaults to true, so this passes whether the flag was kept true or never
        // written.
        assertTrue(UserPrefs.prefs.getBoolean("first_time_upload", true));

        // nothing on file: certification, once
        accounts.realNamesOf(landlord.uuid).clear();
        page.findViewById(R.id.textViewNextStep).performClick();
        next = AppTestSupport.awaitStartedActivity(10000);
        assertEquals(RealNameCertificationActivity.class.getName(), next.getComponent().getClassName());
        // The certification screen is told it is a first upload.
        assertTrue(next.getBooleanExtra("isFirstTimeUpload", false));
        // A second Next goes to the identity step even though no record was added, so
        // certification is asked once per page.
        page.findViewById(R.id.textViewNextStep).performClick();
        next = AppTestSupport.awaitStartedActivity(10000);
        assertEquals(ChooseIdentityActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstListingGoesThroughCertificationAndTheOwnersIdentityStep() {
        BackendState.User landlord = LandlordTestSupport.signedInLandlord();
        // The user id is stored besides the token set by signedInLandlord.
        UserPrefs.setUserId(landlord.userId);
        AppTestSupport.setMockLocation(false);
        BaseActivity.setUserProfile(new Gson().fromJson(
                "{\"results\":{\"user\":{\"firstname\":\"Amy\",\"lastname\":\"Lin\"},\"imageUrl\":[]}}",
                UserProfileResponse.class));
        ProvidePolicyActivity page = AppTestSupport.launch(ProvidePolicyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProvidePolicyActivity.class)).get();
        page.findViewById(R.id.frameLayoutConfirm).performClick();
        page.findViewById(R.id.textViewNextStep).performClick();
        // The certification check is asynchronous, so the started-for-result intent is polled for
        // up to 10000 ms.
        assertTrue(AppTestSupport.await(() -> shadowOf(page).peekNextStartedActivityForResult() != null, 10000));
        Intent toCertify = shadowOf(page).getNextStartedActivityForResult().intent;

        // the certification offers a skip on a first listing; either way the listing goes on
        RealNameCertificationActivity certify = AppTestSupport.launch(RealNameCertificationActivity.class, toCertify).get();
        certify.findViewById(R.id.textViewActionButton).performClick();
        // Whatever result code certification finished with is passed back to the page. The page
        // goes on to the identity step with this code and no data.
        shadowOf(page).receiveResult(toCertify, shadowOf(certify).getResultCode(), null);
        Intent toIdentity = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ChooseIdentityActivity.class.getName(), toIdentity.getComponent().getClassName());

        // the owner goes on to the house profile once the ownership is confirmed
        ChooseIdentityActivity identity = AppTestSupport.launch(ChooseIdentityActivity.class, toIdentity).get();
        identity.findViewById(R.id.identityViewOwner).performClick();
        identity.findViewById(R.id.textViewNextStep).performClick();
        // Without the ownership confirmation, Next starts nothing.
        assertNull(shadowOf(identity).peekNextStartedActivityForResult());
        identity.findViewById(R.id.linearLayoutConfirm).performClick();
        identity.findViewById(R.id.textViewNextStep).performClick();
        Intent toProfile = shadowOf(identity).getNextStartedActivityForResult().intent;
        assertEquals(HouseProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        // The owner path sends TypeIdentity 1.
        assertEquals(1, toProfile.getIntExtra("TypeIdentity", 0));

        // the listing done, every step closes
        shadowOf(identity).receiveResult(toProfile, Activity.RESULT_OK, null);
        assertTrue(identity.isFinishing());
        shadowOf(page).receiveResult(toIdentity, shadowOf(identity).getResultCode(), null);
        assertTrue(page.isFinishing());
    }
}
