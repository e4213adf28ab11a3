/*
 * Shows two swipeable pages, FriendFragment and RewardFragment, under a LandlordTabLayout, with a
 * back button that closes the screen. onCreate builds the page list, hands it to a
 * FragmentPagerItemAdapter on the ViewPager, and then binds the tab bar to that pager.
 */
package com.norrelio.mygohomeclient.activity.wallet;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.activity.wallet.fragment.FriendFragment;
import com.norrelio.mygohomeclient.activity.wallet.fragment.RewardFragment;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.view.LandlordTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class FriendAndRewardActivity extends BaseActivity {
  private LandlordTabLayout tabLayout;
  private ViewPager viewPager;
  /**
   * String resource ids for the tab labels, passed to the tab bar as they are; they must stay in
   * the same order as the pages added in onCreate so each label sits over its own page.
   */
  private int[] tabTitles = { R.string.text_friend, R.string.text_reward };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_friend_and_reward);

    findViewById(R.id.imageViewBackButton).setOnClickListener(v -> finish());
    tabLayout = (LandlordTabLayout) findViewById(R.id.smartTabLayout);
    viewPager = (ViewPager) findViewById(R.id.viewPagerContent);

    FragmentPagerItems pages = new FragmentPagerItems(this);
    pages.add(FragmentPagerItem.of(getString(R.string.text_friend), FriendFragment.class));
    pages.add(FragmentPagerItem.of(getString(R.string.text_reward), RewardFragment.class));

    FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
      getSupportFragmentManager(), pages);

    viewPager.setAdapter(adapter);

    tabLayout.setTabTitles(tabTitles);
    tabLayout.setViewPager(viewPager);
    // Clicks the first tab once the pager is bound so the screen opens on the friend page; this
    // relies on setViewPager having already created the tabs.
    tabLayout.getTabAt(0).performClick();
  }

}
