/*
 * Shows long-rent and short-rent potential customers in two tabs, each page a fragment inside a
 * ViewPager driven by a SmartTabLayout. onCreate builds the page list, wraps it in a
 * FragmentPagerItemAdapter over the support fragment manager and sets it on the pager. Only then
 * does it bind the tab layout to the pager, so the tabs come from the adapter's titles. The back
 * button finishes the activity.
 */
package com.norrelio.mygohomelandlord.activity.longRent;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.fragment.PotentialLongRentFragment;
import com.norrelio.mygohomelandlord.fragment.PotentialShortRentFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class PotentialPropertyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_potential_property);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setText(R.string.potential_customer_s1);
        tabLayout = (SmartTabLayout) findViewById(R.id.smartTabLayout);
        viewPager = (ViewPager) findViewById(R.id.frameLayoutContent);

        FragmentPagerItems tabItems = new FragmentPagerItems(this);
        // Tabs appear in the order added, so long rent is page 0 and short rent is page 1.
        tabItems.add(FragmentPagerItem.of(getString(R.string.long_rent), PotentialLongRentFragment.class));
        tabItems.add(FragmentPagerItem.of(getString(R.string.short_rent), PotentialShortRentFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), tabItems);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter, because the tab layout builds its tabs from the pager's adapter
        // when it is attached.
        tabLayout.setViewPager(viewPager);

        findViewById(R.id.imageViewBackButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The back button is the only view wired to this listener.
        switch (v.getId()) {

            case R.id.imageViewBackButton:

                finish();
        }
    }

    public SmartTabLayout tabLayout;
    private TextView titleView;
    private ViewPager viewPager;
}
