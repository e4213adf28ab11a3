/*
 * Checks SearchConditionView's mode switching: the form starts in LONG, the right tab switches it
 * to SHORT and the left tab switches it back. The listener hears only the clicks that really
 * change the mode.
 */
package com.norrelio.mygohomeclient.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norrelio.live.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The search form's two modes: long rent first; a tab switches, once. */
@RunWith(RobolectricTestRunner.class)
public class SearchConditionViewTest {

    @Test
    public void tabsSwitchModeAndTellOnlyRealChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchConditionView form = new SearchConditionView(activity, Robolectric.buildAttributeSet().build());
        List<SearchConditionView.SearchMode> heard = new ArrayList<SearchConditionView.SearchMode>();
        // Every mode the listener is told of is kept in order, so both the count and the order can
        // be checked.
        form.setOnSwitchModeListener(heard::add);

        assertEquals(SearchConditionView.SearchMode.LONG, form.getMode());
        form.findViewById(R.id.relativeLayoutRightWhite).performClick();
        // A second click on the tab that is already selected must not notify.
        form.findViewById(R.id.relativeLayoutRightWhite).performClick();
        form.findViewById(R.id.relativeLayoutLeftWhite).performClick();

        assertEquals(SearchConditionView.SearchMode.LONG, form.getMode());
        // Two notices: SHORT from the first right click and LONG from the left one.
        assertEquals(2, heard.size());
        assertEquals(SearchConditionView.SearchMode.SHORT, heard.get(0));
    }
}
