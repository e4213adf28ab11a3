package com.norrelio.mygohomelandlord.addhouseresource;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.norrelio.AppTestSupport;
import com.norrelio.live.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HouseProfileActivityTest {

    /** L2: an empty new listing is stopped; every check runs and the toast names the last failing one (rental time). */
    @Test
    public void emptyListingNamesTheLastMissingSection() {
        AppTestSupport.backend();
        // ProvidePolicyActivity starts the profile with no extras.
        HouseProfileActivity profile = AppTestSupport.launch(HouseProfileActivity.class, new Intent()).get();
        profile.findViewById(R.id.textViewNextStep).performClick();
        assertEquals(profile.getString(R.string.Error_landlord_msg_011), ShadowToast.getTextOfLatestToast());
    }
}
