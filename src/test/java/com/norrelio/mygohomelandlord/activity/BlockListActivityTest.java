/*
 * Tests BlockListActivity. A tenant entered as blocked on the backend shows in the blocked list
 * with its name and button. Tapping the button unblocks it on the backend, moves its row to the
 * second list and shows that list's title.
 */
package com.norrelio.mygohomelandlord.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.AccountEndpoints;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A blocked user is let go from the block list and moves to the other list. */
@RunWith(RobolectricTestRunner.class)
public class BlockListActivityTest {

    @Test
    public void blockedUserIsUnblocked() {
        BackendState state = AppTestSupport.backend().state;
        AccountEndpoints accounts = AppTestSupport.backend().accounts;
        BackendState.User landlord = state.addUser();
        BackendState.User tenant = state.addUser();
        tenant.firstname = "Tom";
        tenant.lastname = "Wu";
        AccountEndpoints.BlockEntry entry = new AccountEndpoints.BlockEntry(tenant.uuid);
        entry.blocked = true;
        // The entry is on the landlord's backend block list before the screen opens, so it arrives
        // with the first load.
        accounts.blockListOf(landlord.uuid).add(entry);
        UserPrefs.setLoginToken(state.signIn(landlord));
        AppTestSupport.setMockLocation(false);

        BlockListActivity page = AppTestSupport.launch(BlockListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BlockListActivity.class)).get();
        RecyclerView blocked = page.findViewById(R.id.recyclerViewBlock);
        // Waiting for the adapter means the first load has been handled before rows are read.
        assertTrue(AppTestSupport.await(() -> blocked.getAdapter() != null, 10000));
        // nobody let go yet: the second list's title is hidden
        assertEquals(View.GONE, page.findViewById(R.id.textViewUnlockTitle).getVisibility());
        View row = row(blocked);
        // The name shows the last name first, then the first name.
        assertEquals("Wu Tom", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        TextView button = row.findViewById(R.id.textViewBlock);
        // block_list_s4 labels a blocked row's button; once the user is let go, the button reads
        // block_list_s3.
        assertEquals(page.getString(R.string.block_list_s4), button.getText().toString());
        button.performClick();

        RecyclerView unblocked = page.findViewById(R.id.recyclerViewUnblock);
        assertTrue(AppTestSupport.await(() -> blocked.getAdapter().getItemCount() == 0
                && unblocked.getAdapter().getItemCount() == 1, 10000));
        // The backend's own entry was flipped, not just the screen.
        assertFalse(entry.blocked);
        assertEquals(View.VISIBLE, page.findViewById(R.id.textViewUnlockTitle).getVisibility());
        assertEquals(page.getString(R.string.block_list_s3),
                ((TextView) row(unblocked).findViewById(R.id.textViewBlock)).getText().toString());
    }

    private static View row(RecyclerView list) {
        // Measuring and laying out at 1000 by 2000 makes the list create its rows, so
        // getChildAt(0) is the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }
}
