package com.norrelio.mygohomelandlord.addhouseresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L2/L12: a first listing goes to real-name certification only when no real-name record is on file. */
@RunWith(RobolectricTestRunner.class)
public class ProvidePolicyActivityTest {

    @Test
    public void firstListingAsksForRealNameOnlyWithoutARecord() {
        BackendState state = AppTestSupport.backend().state;
        AccountEndpoints accounts = AppTestSupport.backend().accounts;
        BackendState.User landlord = state.addUser();
        UserPrefs.setLoginToken(state.signIn(landlord));
        AppTestSupport.setMockLocation(false);
        // the signed-in landlord's profile, as the sign-in stores it
        BaseActivity.setUserProfile(new Gson().fromJson(
                "{\"results\":{\"user\":{\"firstname\":\"Amy\",\"lastname\":\"Lin\"},\"imageUrl\":[]}}",
                UserProfileResponse.class));
        JsonObject record = new JsonObject();
        record.addProperty("status", 1);
        accounts.realNamesOf(landlord.uuid).put(6, record);

        ProvidePolicyActivity page = AppTestSupport.launch(ProvidePolicyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProvidePolicyActivity.class)).get();
        page.findViewById(R.id.frameLayoutConfirm).performClick();
        page.findViewById(R.id.textViewNextStep).performClick();
        Intent next = AppTestSupport.awaitStartedActivity(10000);
        assertEquals(HouseProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserPrefs.prefs.getBoolean("first_time_upload", true));

        // nothing on file: certification, once
        accounts.realNamesOf(landlord.uuid).clear();
        page.findViewById(R.id.textViewNextStep).performClick();
        next = AppTestSupport.awaitStartedActivity(10000);
        assertEquals("com.norrelio.mygohomelandlord.activity.RealNameCertificationActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFirstTimeUpload", false));
        page.findViewById(R.id.textViewNextStep).performClick();
        next = AppTestSupport.awaitStartedActivity(10000);
        assertEquals(HouseProfileActivity.class.getName(), next.getComponent().getClassName());
    }
}
