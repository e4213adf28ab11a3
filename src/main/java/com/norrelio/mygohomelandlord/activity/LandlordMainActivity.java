/*
 * The tab bar drives the content. Checking a radio button makes onCheckedChanged replace the
 * content frame with a fresh fragment from createTab. openTabOf chooses the starting tab, both on
 * create and on a new intent, by checking a button. The activity also takes guide steps from
 * EventBus between registering in onCreate and unregistering in onDestroy. Each step adds, updates
 * or removes a full-screen overlay on the window's content view, kept in a field so that later
 * steps reuse it.
 */
package com.norrelio.mygohomelandlord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.fragment.community.MessageMainFragment;
import com.norrelio.mygohomeclient.fragment.ProfileFragment;
import com.norrelio.mygohomelandlord.demo.ValueHolders;
import com.norrelio.mygohomelandlord.fragment.HomePageFragment;
import com.norrelio.mygohomelandlord.fragment.LandlordOrderFragment;
import com.norrelio.mygohomelandlord.fragment.StatisticsFragment;
import com.norrelio.mygohomelandlord.view.HouseListCoachView;
import com.norrelio.mygohomelandlord.view.MessageCoachView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Landlord home: a tab bar (portfolio, orders, statistics, messages, profile) over the content
 * frame. "LANDLORD_PERSON" (a switch of role) opens the profile tab, where the switch is.
 * It also shows the portfolio's and the messages' first-launch guides over the screen, as their
 * steps are posted.
 */
public class LandlordMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabs;
    private HouseListCoachView houseListCoach;
    private MessageCoachView messageCoach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_main);
        tabs = (RadioGroup) findViewById(R.id.mainTabs);
        // The listener is set before openTabOf checks a tab, so the first check already loads a
        // fragment. In the reverse order the first tab would show no content.
        tabs.setOnCheckedChangeListener(this);
        openTabOf(getIntent());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A guide step IntQuintuple(flow, step, x, y, radius): flow 1 is the portfolio's house list;
     * steps 1 to 4 light the circle at (x, y) of the content and show that step's frame, any other
     * step ends the guide. Flow 2 is the message tab's, see onMessageCoachStep.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoachStep(ValueHolders.IntQuintuple step) {
        if (step.first == 2) {
            onMessageCoachStep(step);
            return;
        }
        if (step.first != 1) {
            return;
        }
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Step numbers outside 1 to 4 remove the overlay and clear the field, so the next valid
        // step builds a new overlay.
        if (step.second < 1 || step.second > 4) {
            content.removeView(houseListCoach);
            houseListCoach = null;
            return;
        }
        // Created on the first valid step and added over the existing content at full size, so it
        // covers the whole window.
        if (houseListCoach == null) {
            houseListCoach = new HouseListCoachView(this);
            content.addView(houseListCoach, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The hole moves on every step even when the overlay already exists, so one overlay serves
        // all four steps.
        houseListCoach.background.setHoleCircle(step.third, step.fourth, step.fifth);
        for (int i = 0; i < houseListCoach.stepFrames.size(); i++) {
            // Frames are zero-based while steps are one-based: step 3 shows frame 2 and hides the
            // rest. If the overlay holds fewer frames than the step number, no frame shows.
            houseListCoach.stepFrames.get(i).setVisibility(i == step.second - 1 ? View.VISIBLE : View.GONE);
        }
    }

    /** Flow 2, the message tab's guide: steps 1 to 3 show that step's frame, any other ends it. */
    private void onMessageCoachStep(ValueHolders.IntQuintuple step) {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Same lifecycle as the house-list overlay, but only steps 1 to 3 are valid here, so a
        // step 4 ends this guide.
        if (step.second < 1 || step.second > 3) {
            content.removeView(messageCoach);
            messageCoach = null;
            return;
        }
        if (messageCoach == null) {
            messageCoach = new MessageCoachView(this);
            content.addView(messageCoach, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        messageCoach.background.setHoleCircle(step.third, step.fourth, step.fifth);
        for (int i = 0; i < messageCoach.stepFrames.size(); i++) {
            messageCoach.stepFrames.get(i).setVisibility(i == step.second - 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see the new extras; openTabOf then selects the
        // tab again.
        setIntent(intent);
        openTabOf(intent);
    }

    private void openTabOf(Intent intent) {
        // When the flag is absent or false, the home tab is checked even if another tab was open.
        // RadioGroup.check on a button that is already checked does not fire the listener, so the
        // fragment stays.
        if (intent.getBooleanExtra("LANDLORD_PERSON", false)) {
            tabs.check(R.id.tabProfile);
        } else {
            selectInitialTab(true);
        }
    }

    /** Opens the portfolio (home) tab. */
    public void selectInitialTab(boolean select) {
        // With false it does nothing and leaves the current tab.
        if (select) {
            tabs.check(R.id.tabHome);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment = createTab(checkedId);
        if (fragment != null) {
            // Every tab change builds a new fragment and replaces the old one, tagged with its
            // simple class name, so no tab state is kept between visits. commitAllowingStateLoss
            // lets the change go through after the state was saved, at the cost that it can be
            // lost on restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayoutContent, fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /** The fragment of a tab; each tab joins as its fragment comes into the build. */
    private Fragment createTab(int tabId) {
        if (tabId == R.id.tabHome) return HomePageFragment.newInstance();
        if (tabId == R.id.tabOrder) return LandlordOrderFragment.newInstance();
        if (tabId == R.id.tabStatistics) return StatisticsFragment.newInstance();
        if (tabId == R.id.tabMessage) return MessageMainFragment.newInstance();
        if (tabId == R.id.tabProfile) return ProfileFragment.newInstance();
        // Any other ID, including the -1 a cleared RadioGroup reports, gives null and leaves the
        // frame as it is.
        return null;
    }
}
