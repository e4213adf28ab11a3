/*
 * Hosts the tenant's tabs in one RadioGroup, where checking a radio button is the only way a tab's
 * fragment gets shown. onCheckedChanged builds a new fragment for the checked id and replaces the
 * content frame with it. openTabOf reads the launching or new intent, checks the matching button,
 * and then opens a chat screen when the intent names a conversation. The static isRunning flag is
 * set in onCreate and cleared in onDestroy for other code to test.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.fragment.ProfileFragment;
import com.norrelio.mygohomeclient.fragment.RecommendFragment;
import com.norrelio.mygohomeclient.fragment.community.MessageMainFragment;
import com.norrelio.mygohomeclient.fragment.OrderFragment;
import com.norrelio.mygohomeclient.fragment.ServiceFragment;
import com.norrelio.mygohomeclient.fragment.collection.CollectionMainFragment;
import com.yuntongxun.activity.ChatActivity;

/**
 * Tenant home: a tab bar (home, favourites, orders, messages, profile, services) over the
 * content frame. Extra "NewIntentTo" picks the tab to open; "LANDLORD_PERSON" (a switch of role)
 * opens the profile tab, where the switch is.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public enum NewIntentTarget {ORDER, HOME_PAGE}

    /** True while a MainActivity exists. */
    public static boolean isRunning;

    private RadioGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isRunning = true;
        tabs = (RadioGroup) findViewById(R.id.mainTabs);
        tabs.setOnCheckedChangeListener(this);
        // On recreation the fragment manager restores the fragment that was shown, so no tab is
        // checked again; checking one here would build a second, fresh fragment.
        if (savedInstanceState == null) {
            openTabOf(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest extras rather than those the
        // activity was first started with.
        setIntent(intent);
        openTabOf(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    private void openTabOf(Intent intent) {
        Object target = intent.getSerializableExtra("NewIntentTo");
        // Identity comparison works for an enum extra because deserialising an enum yields the
        // same constant; a missing extra is null and falls through.
        if (target == NewIntentTarget.ORDER) {
            tabs.check(R.id.tabOrder);
        } else if (intent.getBooleanExtra("LANDLORD_PERSON", false)) {
            tabs.check(R.id.tabProfile);
        } else {
            // Any intent without these extras, including a plain launch, lands on the home tab.
            selectInitialTab(true);
        }
        // A new-message notification names the conversation to open.
        Intent chat = ChatActivity.sessionIntent(this, intent.getStringExtra("Main_Session"));
        // Only a non-null intent is started, and this happens after the tab is chosen, so the tab
        // is under the chat when the user returns.
        if (chat != null) {
            startActivity(chat);
        }
    }

    /** Opens the home tab. */
    public void selectInitialTab(boolean select) {
        if (select) {
            // RadioGroup.check does nothing for an id that is already checked, so reopening the
            // current tab keeps its fragment instead of rebuilding it.
            tabs.check(R.id.tabHome);
        }
    }

    public void onFragmentAttached(String screenName) {
        trackScreen(screenName);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment = createTab(checkedId);
        if (fragment != null) {
            // commitAllowingStateLoss is used because onNewIntent can check a tab after the state
            // was saved, when a plain commit would throw IllegalStateException. The fragment's
            // simple class name serves as its tag.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayoutContent, fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /** The fragment of a tab; each tab joins as its fragment comes into the build. */
    private Fragment createTab(int tabId) {
        if (tabId == R.id.tabHome) return RecommendFragment.newInstance();
        if (tabId == R.id.tabMessage) return MessageMainFragment.newInstance();
        if (tabId == R.id.tabFavorite) return new CollectionMainFragment();
        if (tabId == R.id.tabService) return ServiceFragment.newInstance();
        if (tabId == R.id.tabOrder) return OrderFragment.newInstance();
        if (tabId == R.id.tabProfile) return ProfileFragment.newInstance();
        // An id without a fragment returns null, which leaves the current fragment in place.
        return null;
    }
}
