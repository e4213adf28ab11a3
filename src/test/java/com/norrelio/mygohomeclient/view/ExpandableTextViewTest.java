/*
 * Checks that ExpandableTextView, limited to one line at a fixed width, cuts a multi-line text to
 * its first line followed by "..." and the read-more string.
 */
package com.norrelio.mygohomeclient.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norrelio.AppTestSupport;
import com.norrelio.live.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A comment longer than its lines is cut and ends with the "read more" link. */
@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewTest {

    @Test
    public void shortFirstLineGetsTheLinkAppended() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableTextView text = new ExpandableTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxLines, "1").build());
        FrameLayout root = new FrameLayout(activity);
        root.addView(text, new FrameLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);

        text.setExpandableText("Hi\nthe rest of a long comment\nand more");
        // The change is polled for up to 2000 ms rather than read at once; until the cut is
        // applied, the text still starts with "Hi\n".
        AppTestSupport.await(() -> !text.getText().toString().startsWith("Hi\n"), 2000);

        // The newline and both later lines are gone, and "..." follows "Hi" directly.
        assertEquals("Hi..." + activity.getString(R.string.readMore), text.getText().toString());
    }
}
