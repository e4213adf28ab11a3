package com.norrelio.mygohomelandlord.addhouseresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norrelio.AppTestSupport;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PricingSettingShortBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HouseProfileActivityTest {

    /** An empty new listing is stopped; every check runs and the toast names the last failing one (rental time). */
    @Test
    public void emptyListingNamesTheLastMissingSection() {
        AppTestSupport.backend();
        // The owner's identity step starts the profile with only TypeIdentity 1, the default.
        HouseProfileActivity profile = AppTestSupport.launch(HouseProfileActivity.class, new Intent()).get();
        profile.findViewById(R.id.textViewNextStep).performClick();
        assertEquals(profile.getString(R.string.Error_landlord_msg_011), ShadowToast.getTextOfLatestToast());
    }

    /** A Latin-letter address stops Next before any other check, with the Chinese-address notice. */
    @Test
    public void latinAddressAsksForAChineseOne() {
        AppTestSupport.backend();
        HouseProfileActivity profile = AppTestSupport.launch(HouseProfileActivity.class, new Intent()).get();
        ((android.widget.EditText) profile.findViewById(R.id.editTextAddress)).setText("No. 1 Zhongxiao Rd.");
        profile.findViewById(R.id.textViewNextStep).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(profile.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName()));
        assertNull(ShadowToast.getLatestToast());
    }

    /** Switching a new listing's mode resets the address to the mode the screen now works in. */
    @Test
    public void modeSwitchReachesTheAddress() {
        AppTestSupport.backend();
        HouseProfileActivity profile = AppTestSupport.launch(HouseProfileActivity.class, new Intent()).get();
        profile.findViewById(R.id.frameLayoutChangeMode).performClick();
        assertTrue(HouseProfileActivity.isShortMode());
        assertTrue(HouseProfileActivity.addressBean.isShortMode());
    }

    /** Pricing without a nightly price stays open and answers nothing; with one it answers a confirmed price. */
    @Test
    public void shortPricingNeedsANightlyPrice() {
        AppTestSupport.backend();
        PricingSettingShortActivity pricing = AppTestSupport.launch(PricingSettingShortActivity.class, new Intent()).get();
        pricing.findViewById(R.id.textViewNextStep).performClick();
        assertFalse(pricing.isFinishing());
        ((android.widget.EditText) pricing.findViewById(R.id.editTextPrice)).setText("2500");
        pricing.findViewById(R.id.textViewNextStep).performClick();
        assertTrue(pricing.isFinishing());
        PricingSettingShortBean bean = new com.google.gson.Gson().fromJson(
                org.robolectric.Shadows.shadowOf(pricing).getResultIntent().getStringExtra("TypePricingSettingShort"), PricingSettingShortBean.class);
        assertTrue(bean.isInputConfirm());
        assertEquals(2500, bean.getPrice(), 0);
    }

    /** An unavailable day that has since passed no longer stops the calendar from opening. */
    @Test
    public void pastUnavailableDayStillOpensTheCalendar() {
        AppTestSupport.backend();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Intent intent = new Intent().putExtra("ExceptionsJson",
                new com.google.gson.Gson().toJson(Collections.singletonList(yesterday.getTime())));
        ChooseUnableRentDateActivity calendar = AppTestSupport.launch(ChooseUnableRentDateActivity.class, intent).get();
        calendar.findViewById(R.id.textViewCompleteButton).performClick();
        assertTrue(calendar.isFinishing());
    }
}
