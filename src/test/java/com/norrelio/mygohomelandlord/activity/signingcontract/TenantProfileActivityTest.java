/*
 * Robolectric tests for the landlord's view of one contract's tenant, opened with a contract item
 * passed as JSON in the "Result" extra. setUp builds a fake backend with a landlord and a tenant
 * and signs the landlord in. Each test opens the screen with a chosen contract status, clicks its
 * buttons and checks either the started chat intent or the fake backend's block list. Status 20
 * leads through a confirm dialog to a block. Status 32 gets only an information dialog and no
 * block.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.AccountEndpoints;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomelandlord.dialog.FourButtonDialog;
import com.yuntongxun.activity.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tenant of a contract, from the contract list: shown, messaged, blocked unless paid. */
@RunWith(RobolectricTestRunner.class)
public class TenantProfileActivityTest {

    /**
     * Fake account endpoints, read after the block to see what the screen sent.
     */
    private AccountEndpoints accounts;
    private BackendState.User landlord;
    private BackendState.User tenant;

    @Before
    public void setUp() {
        // Each test gets fresh users in the shared fake backend state, so the block list starts
        // empty.
        BackendState state = AppTestSupport.backend().state;
        accounts = AppTestSupport.backend().accounts;
        landlord = state.addUser();
        tenant = state.addUser();
        // Only the landlord signs in, so a block is expected under the landlord's uuid, which both
        // tests read back through blockListOf.
        UserPrefs.setLoginToken(state.signIn(landlord));
        AppTestSupport.setMockLocation(false);
    }

    /** The "Result" extra: the contract item as the list sends it (Gson of the item). */
    private TenantProfileActivity open(int status) {
        // The tenant's userUuid comes from the fake backend user, so the block entry can be
        // matched to it. Only status changes between tests.
        String contract = "{\"orderUuid\":\"order-1\",\"status\":" + status + ",\"startDate\":\"2027-01-01\","
                + "\"endDate\":\"2027-12-31\",\"downPayment\":12000,\"numOfTenant\":2,"
                + "\"product\":{\"productUuid\":\"house-1\",\"image\":\"md5/p\",\"county\":\"Taipei\",\"district\":\"Da-an\"},"
                + "\"tenant\":{\"userUuid\":\"" + tenant.uuid + "\",\"firstname\":\"Tom\",\"lastname\":\"Wu\","
                + "\"imid\":\"im-tom\",\"motto\":\"Quiet\",\"seenTheHouse\":1,\"joinTime\":\"2026-03-05 10:00:00\"}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenantProfileActivity.class).putExtra("Result", contract);
        return AppTestSupport.launch(TenantProfileActivity.class, intent).get();
    }

    @Test
    public void tenantIsShownMessagedAndBlocked() {
        TenantProfileActivity page = open(20);
        // The name is lastname then firstname with no separator: "Wu" + "Tom" gives "WuTom".
        assertEquals("WuTom", text(page, R.id.textViewName));
        // numOfTenant 2 is formatted into the customer_person string.
        assertEquals(String.format(page.getString(R.string.customer_person), 2), text(page, R.id.textViewPeopleVal));
        assertEquals("2027-01-01 to 2027-12-31", text(page, R.id.textViewDepositDateVal));
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayoutNote).getVisibility());

        page.findViewById(R.id.textViewSendMessageButton).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("im-tom", chat.getStringExtra("sessionId"));
        assertEquals("Taipei,Da-an", chat.getStringExtra("city"));

        // imageViewLoading acts as the block button here. Idling the main looper lets the dialog
        // fragment commit before it is looked up by tag.
        page.findViewById(R.id.imageViewLoading).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen adds its confirm dialog under FourButtonDialog's tag
        DialogFragment confirm = (DialogFragment) page.getFragmentManager().findFragmentByTag(FourButtonDialog.class.getSimpleName());
        confirm.getDialog().findViewById(R.id.buttonFirst).performClick();
        // The block request completes off the test thread, so the list is polled for up to 10000
        // ms.
        assertTrue(AppTestSupport.await(() -> accounts.blockListOf(landlord.uuid).size() == 1, 10000));
        assertEquals(tenant.uuid, accounts.blockListOf(landlord.uuid).get(0).userUuid);
    }

    @Test
    public void tenantWhoPaidIsNotBlocked() {
        // 32: deposit paid, signing under way: an information dialog only
        TenantProfileActivity page = open(32);
        page.findViewById(R.id.imageViewLoading).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName()));
        assertEquals(null, page.getFragmentManager().findFragmentByTag(FourButtonDialog.class.getSimpleName()));
        // The block list is still empty, because no FourButtonDialog was offered to confirm a
        // block.
        assertEquals(0, accounts.blockListOf(landlord.uuid).size());
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(TenantProfileActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
