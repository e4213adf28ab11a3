/*
 * Hosts a two-tab statistics screen inside the landlord main activity. When the view is created it
 * builds a ViewPager with a DataStatisticsFragment page and a HotBuildingFragment page. It hands
 * the same two title strings to the custom tab layout. It selects the first tab and hides the add
 * button from its layout.
 */
package com.norrelio.mygohomelandlord.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.fragments.statistics.DataStatisticsFragment;
import com.norrelio.mygohomelandlord.fragments.statistics.HotBuildingFragment;
import com.norrelio.mygohomelandlord.view.LandlordTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public final class StatisticsFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by the constructor in the same order as the pages are added in onViewCreated; the tab
     * titles and the pages pair up by position.
     */
    private int[] tabTitleIds;
    private LandlordMainActivity mainActivity;
    private LandlordTabLayout tabLayout;
    private ViewPager viewPager;

    public StatisticsFragment() {
        tabTitleIds = new int[]{
                R.string.statistics_fragment_s1,
                R.string.statistics_fragment_s2
        };
    }

    public static StatisticsFragment newInstance() {
        return new StatisticsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a LandlordMainActivity, or this cast throws.
        mainActivity = (LandlordMainActivity) context;
        mainActivity.trackScreen(this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_landloed_statics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.smartTabLayout);
        viewPager = view.findViewById(R.id.viewPagerContent);

        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        // Pages are created from their classes by the adapter. The order here (data, then hot
        // buildings) must match tabTitleIds.
        pages.add(FragmentPagerItem.of(this.getString(R.string.statistics_fragment_s1), DataStatisticsFragment.class));
        pages.add(FragmentPagerItem.of(this.getString(R.string.statistics_fragment_s2), HotBuildingFragment.class));

        // The child fragment manager makes the page fragments nested under this fragment, so they
        // live and die with it.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), pages);

        viewPager.setAdapter(adapter);
        tabLayout.setTabTitles(tabTitleIds);
        tabLayout.setViewPager(viewPager);
        // Clicking the first tab programmatically makes it the selected tab when the screen opens.
        tabLayout.getTabAt(0).performClick();

        // The layout contains an add button that this screen does not use, so it is hidden.
        view.findViewById(R.id.fabAdd).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }
}
