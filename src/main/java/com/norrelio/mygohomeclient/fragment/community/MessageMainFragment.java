/*
 * Hosts the message section as a two-tab pager: a lease tab backed by LeaseMessageFragment and a
 * token tab backed by CommunityMessageFragment. Landlords and tenants get different layouts, but
 * both must contain the tab strip and pager ids looked up in onViewCreated. The pages are child
 * fragments, so their lifecycle follows this fragment's.
 */
package com.norrelio.mygohomeclient.fragment.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public final class MessageMainFragment extends Fragment {

    private BaseActivity activity;

    public static MessageMainFragment newInstance()
    {
        return new MessageMainFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Requires a BaseActivity host, which is used for screen tracking.
        activity = (BaseActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (UserPrefs.isLandlord())
            return inflater.inflate(R.layout.fragment_message_main_page_landlord, container, false);
        else
            return inflater.inflate(R.layout.fragment_message_main_page, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstances) {
        super.onViewCreated(view, savedInstances);

        tabLayout = (SmartTabLayout) view.findViewById(R.id.smartTabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPagerContent);

        FragmentPagerItems.Creator tabs = FragmentPagerItems.with(getActivity())
                .add(FragmentPagerItem.of(getString(R.string.text_lease), LeaseMessageFragment.class));
        tabs.add(FragmentPagerItem.of(getString(R.string.text_token), CommunityMessageFragment.class));

        // getChildFragmentManager keeps the page fragments nested under this fragment rather than
        // under the activity.
        final FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), tabs.create());
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        // Clicking tab 0 selects the lease page each time the view is created.
        tabLayout.getTabAt(0).performClick();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    /*
     *  UI Bindings
     */
    private SmartTabLayout tabLayout;

    private ViewPager viewPager;
}
