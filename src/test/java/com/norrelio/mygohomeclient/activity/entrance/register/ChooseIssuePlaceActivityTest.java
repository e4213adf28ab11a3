/*
 * Checks two screens reached from sign-up. The issue-place picker posts the chosen ItemInfo on the
 * default EventBus and finishes, and this test class subscribes itself to collect those posts. The
 * policy page, opened with the PROVIDER_POLICY extra, shows the provider terms.
 */
package com.norrelio.mygohomeclient.activity.entrance.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ItemInfo;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.activity.PolicyActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The issue-place picker answers over EventBus; the policy page shows the asked-for terms. */
@RunWith(RobolectricTestRunner.class)
public class ChooseIssuePlaceActivityTest {

    /**
     * Collects ItemInfo posts; JUnit builds a new instance for each test, so this list starts
     * empty every time.
     */
    private final List<ItemInfo> picked = new ArrayList<ItemInfo>();

    @Subscribe
    public void onPicked(ItemInfo info) {
        picked.add(info);
    }

    @Test
    public void tappedPlaceGoesBackByItsKeyAndClosesThePicker() {
        // Registering before the launch ensures no post is missed, and unregistering in finally
        // keeps a failed assertion from leaving this instance subscribed on the default bus for
        // later tests.
        EventBus.getDefault().register(this);
        try {
            ChooseIssuePlaceActivity picker = AppTestSupport.launch(ChooseIssuePlaceActivity.class, new Intent()).get();
            RecyclerView places = picker.findViewById(R.id.recyclerView);
            places.getChildAt(1).performClick();
            assertEquals(1, picked.size());
            // The posted value must equal the key of the item at index 1 of the loaded places;
            // this relies on the row order matching the data order, with row 1 laid out.
            assertEquals(ResourceLoader.loadIssuePlaces(picker).getData().get(1).getKey(), picked.get(0).value);
            assertTrue(picker.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void providerPolicyShowsTheProviderTerms() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyActivity.class);
        intent.putExtra("PROVIDER_POLICY", true);
        PolicyActivity page = AppTestSupport.launch(PolicyActivity.class, intent).get();
        String shown = ((TextView) page.findViewById(R.id.textViewContent)).getText().toString();
        // The expected text goes through Html.fromHtml on the same resource string, so the
        // comparison is against the rendered text without markup.
        assertEquals(android.text.Html.fromHtml(page.getString(R.string.text_provider_policy_html)).toString(), shown);
    }
}
