/*
 * The landlord home screen: a swipeable pager of three child fragments under a custom tab strip.
 * onViewCreated builds the pages and the matching tab titles, binds the strip to the pager and
 * selects the first tab. While the fragment is resumed it listens on the default EventBus, and a
 * StringHolder event with a set action text switches the pager to the third page. onAttach expects
 * its host to be a LandlordMainActivity, and it records the screen visit there.
 */
package com.norrelio.mygohomelandlord.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.view.LandlordTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class HomePageFragment extends Fragment {

    /**
     * Set in onAttach by casting the context; a host of any other type makes the cast throw.
     */
    private LandlordMainActivity activity;

    /**
     * The order must match the pages added in onViewCreated, so that tab i labels page i.
     */
    private int[] tabTitles = new int[]{R.string.text_all,
            R.string.landlord_management,
            R.string.real_name_choose_role_16};

    private LandlordTabLayout tabLayout;
    private ViewPager viewPager;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (LandlordMainActivity) context;
        // Reports this fragment's simple class name to the host as the current screen.
        activity.trackScreen(getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_landloed_home_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = (LandlordTabLayout) view.findViewById(R.id.smartTabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPagerContent);

        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        pages.add(FragmentPagerItem.of(getString(R.string.text_all), HouseResourceFragment.class));
        pages.add(FragmentPagerItem.of(getString(R.string.landlord_management), HouseServiceFragment.class));
        pages.add(FragmentPagerItem.of(getString(R.string.real_name_choose_role_16), HouseKeeperFragment.class));
        // Uses the child fragment manager, so the page fragments are owned by this fragment rather
        // than by the activity.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // Titles are given to the strip before it is bound to the pager, which then builds one tab
        // per page.
        tabLayout.setTabTitles(tabTitles);
        tabLayout.setViewPager(viewPager);
        // Clicking the first tab selects page 0 when the view is first built.
        tabLayout.getTabAt(0).performClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means events arrive only while the
        // screen is in the foreground, and those posted while paused are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventReceiveOperation(ContactHolders.StringHolder holder) {
        if (holder.text.equals("ACTION_GO_HOUSEKEEPER_PAGE")) {
            // Index 2 is the third page added above, the HouseKeeperFragment tab.
            viewPager.setCurrentItem(2);
        }
    }
}
