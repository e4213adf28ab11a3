/*
 * Robolectric tests cover the landlord's screen for replying to comments. setUp seeds a house with
 * one comment from Tom, signs the landlord in and sets a cached user profile named Amy Lin;
 * openFirstComment then opens a new screen and returns the first laid-out comment row. Sending a
 * reply with the keyboard's done action stores the message and the replier's name on the backend
 * comment. On a reopened screen, the reply is shown in place of the edit box, and an empty reply
 * leaves the comment unchanged.
 */
package com.norrelio.mygohomelandlord.activity.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The landlord replies to a tenant's comment on their house. */
@RunWith(RobolectricTestRunner.class)
public class LandlordReplyCommentActivityTest {

    private Houses.House house;
    private Houses.Comment comment;

    @Before
    public void setUp() {
        BackendState state = AppTestSupport.backend().state;
        state.houses.clear();
        BackendState.User user = state.addUser();
        user.landlord = true;
        house = state.houses.addHouse(state.houses.addLandlord(user, "Amy", "Lin"), "Loft", false, 25.06, 121.53, 3000);
        comment = new Houses.Comment("Tom", "Nice and quiet", 4);
        comment.orderUuid = "order-1";
        // The comment is added to the house's own list, so the screen loads it together with the
        // house.
        house.comments.add(comment);
        UserPrefs.setUuid(user.uuid);
        UserPrefs.setLoginToken(state.signIn(user));
        UserPrefs.setLandlord(true);
        // The reply's author name is built from this profile: first name then last name with no
        // space gives "AmyLin".
        BaseActivity.setUserProfile(new Gson().fromJson(
                "{\"results\":{\"user\":{\"firstname\":\"Amy\",\"lastname\":\"Lin\"},\"imageUrl\":[]}}", UserProfileResponse.class));
        AppTestSupport.setMockLocation(false);
    }

    @Test
    public void aReplyIsSentAndShownUnderTheComment() {
        View row = openFirstComment();
        assertEquals("Nice and quiet", text(row, R.id.textViewContent));
        EditText reply = row.findViewById(R.id.editTextReply);
        reply.setText("Thank you, Tom!");
        // The reply is sent from the keyboard's done action; the test never presses a button.
        reply.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppTestSupport.await(() -> "Thank you, Tom!".equals(comment.replyMessage), 10000));
        // replyBy is filled on the backend comment from the cached profile set in setUp.
        assertEquals("AmyLin", comment.replyBy);

        // A new screen reloads the comment from the backend, so the reply shown below comes from
        // the stored data.
        View again = openFirstComment();
        // Once a reply exists, the edit box is hidden, so the comment cannot be replied to again.
        assertEquals(View.GONE, again.findViewById(R.id.relativeLayoutReplyEdit).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.someone_reply, "AmyLin"), text(again, R.id.textViewReplyName));
        assertEquals("Thank you, Tom!", text(again, R.id.textViewReplyContent));
    }

    @Test
    public void anEmptyReplyIsNotSent() {
        View row = openFirstComment();
        ((EditText) row.findViewById(R.id.editTextReply)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The condition is never true, so this simply waits the full second to give any
        // asynchronous send time to arrive before the null check.
        AppTestSupport.await(() -> false, 1000);
        assertNull(comment.replyMessage);
    }

    /** The house page's "more" comments row, for a landlord. */
    private View openFirstComment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandlordReplyCommentActivity.class);
        intent.putExtra("PRODUCT_UUID", house.uuid);
        Activity page = AppTestSupport.launch(LandlordReplyCommentActivity.class, intent).get();
        RecyclerView list = page.findViewById(R.id.recyclerViewCommentList);
        // The adapter is set only after the comments load, so it is checked for null before its
        // count.
        assertTrue(AppTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10000));
        // Measuring and laying out the list binds its rows; without this, getChildAt(0) returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
