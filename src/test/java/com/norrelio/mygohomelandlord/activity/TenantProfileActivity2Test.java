/*
 * A single Robolectric test opens a tenant's profile with the extras the ratings list sends. It
 * checks the name and gender the profile shows, then the chat intent built by the message button,
 * and finally that confirming the block dialog adds the tenant to the landlord's block list in the
 * backend. The chat screen is only checked through its intent and is never launched.
 */
package com.norrelio.mygohomelandlord.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.AccountEndpoints;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomelandlord.dialog.FourButtonDialog;
import com.yuntongxun.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tenant's profile from the ratings list; the landlord writes to or blocks the tenant. */
@RunWith(RobolectricTestRunner.class)
public class TenantProfileActivity2Test {

    @Test
    public void tenantIsShownMessagedAndBlocked() {
        BackendState state = AppTestSupport.backend().state;
        AccountEndpoints accounts = AppTestSupport.backend().accounts;
        BackendState.User landlord = state.addUser();
        BackendState.User tenant = state.addUser();
        tenant.firstname = "Tom";
        tenant.lastname = "Wu";
        // Gender 2 is shown as the female string, as the assertion below expects.
        tenant.gender = 2;
        // Only the login token is set; the profile loads the tenant named by the userUUID extra,
        // not the signed-in user.
        UserPrefs.setLoginToken(state.signIn(landlord));
        AppTestSupport.setMockLocation(false);

        // the extras RatingForTenantListActivity sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenantProfileActivity2.class)
                .putExtra("userUUID", tenant.uuid).putExtra("productUUID", "house-1")
                .putExtra("productImageUrl", "md5/photo").putExtra("productCountry", "Taiwan")
                .putExtra("productArea", "Taipei");
        TenantProfileActivity2 page = AppTestSupport.launch(TenantProfileActivity2.class, intent).get();
        TextView name = page.findViewById(R.id.textViewName);
        // The profile loads asynchronously, so the name is polled until it is not empty.
        assertTrue(AppTestSupport.await(() -> name.getText().length() > 0, 10000));
        // The name is shown as last name then first name with no space: "Wu" + "Tom" gives
        // "WuTom".
        assertEquals("WuTom", name.getText().toString());
        assertEquals(page.getString(R.string.female), ((TextView) page.findViewById(R.id.textViewSexValue)).getText().toString());

        page.findViewById(R.id.textViewSendMessageButton).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat session id is the tenant's uuid with the prefix "im-".
        assertEquals("im-" + tenant.uuid, chat.getStringExtra("sessionId"));
        // The city extra joins the productCountry and productArea extras with a comma, so "Taiwan"
        // and "Taipei" give "Taiwan,Taipei".
        assertEquals("Taiwan,Taipei", chat.getStringExtra("city"));

        // This view opens the block confirmation.
        page.findViewById(R.id.imageViewLoading).performClick();
        // Idling commits the dialog fragment's transaction, so the lookup by tag below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        // the screen adds its confirm dialog under FourButtonDialog's tag
        ConfirmDialog confirm = (ConfirmDialog) page.getFragmentManager().findFragmentByTag(FourButtonDialog.class.getSimpleName());
        confirm.getView().findViewById(R.id.accept).performClick();
        // The block request is asynchronous, so the landlord's block list is polled until it holds
        // exactly one entry.
        assertTrue(AppTestSupport.await(() -> accounts.blockListOf(landlord.uuid).size() == 1, 10000));
        AccountEndpoints.BlockEntry entry = accounts.blockListOf(landlord.uuid).get(0);
        assertEquals(tenant.uuid, entry.userUuid);
        assertTrue(entry.blocked);
    }
}
