package com.norrelio.mygohomelandlord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.fragment.community.MessageMainFragment;
import com.norrelio.mygohomeclient.fragment.ProfileFragment;

/**
 * Landlord home: a tab bar (portfolio, orders, statistics, messages, profile) over the content
 * frame. "LANDLORD_PERSON" (a switch of role) opens the profile tab, where the switch is.
 */
public class LandlordMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_main);
        tabs = (RadioGroup) findViewById(R.id.mainTabs);
        tabs.setOnCheckedChangeListener(this);
        openTabOf(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openTabOf(intent);
    }

    private void openTabOf(Intent intent) {
        if (intent.getBooleanExtra("LANDLORD_PERSON", false)) {
            tabs.check(R.id.tabProfile);
        } else {
            selectInitialTab(true);
        }
    }

    /** Opens the portfolio (home) tab. */
    public void selectInitialTab(boolean select) {
        if (select) {
            tabs.check(R.id.tabHome);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment = createTab(checkedId);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayoutContent, fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /** The fragment of a tab; each tab joins as its fragment comes into the build. */
    private Fragment createTab(int tabId) {
        if (tabId == R.id.tabMessage) return MessageMainFragment.newInstance();
        if (tabId == R.id.tabProfile) return ProfileFragment.newInstance();
        return null;
    }
}
