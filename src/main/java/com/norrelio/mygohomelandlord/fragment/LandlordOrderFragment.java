/*
 * Hosts the three landlord order lists (living, ordering, history) as child pages of a ViewPager
 * tied to a custom tab layout, and forwards each page selection to that page's showDemoTip.
 * Because the pager may not have built a page when its tab is selected, the selection is also
 * replayed in a post. The page index saved in onPause picks which tab is clicked when the view is
 * rebuilt. Child pages call showCurrentTip back on their first demo display to place a coach mark
 * over the current tab, and that mark is removed when the view is destroyed.
 */
package com.norrelio.mygohomelandlord.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.view.LandlordTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public final class LandlordOrderFragment extends Fragment {

    /**
     * Titles are matched to pages by position, so this order must stay the same as the items added
     * in onViewCreated and the cases in onPageSelected and showCurrentTip.
     */
    private int[] tabTitles = {
            R.string.living_order,
            R.string.ordering_order,
            R.string.history_order
    };
    public LandlordTabLayout tabLayout;
    FragmentPagerItemAdapter pagerAdapter;
    private ViewPager viewPager;
    private LandlordMainActivity activity;
    /**
     * Starts at 0, so a first view opens on the living tab.
     */
    private int currentPage = 0;

    public static LandlordOrderFragment newInstance() {
        return new LandlordOrderFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (LandlordMainActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_landlord, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saved so the next onViewCreated clicks the same tab; the fragment instance keeps the
        // value across view rebuilds.
        currentPage = viewPager.getCurrentItem();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.tabLayout = ((LandlordTabLayout) view.findViewById(R.id.smartTabLayout));
        this.viewPager = ((ViewPager) view.findViewById(R.id.frameLayoutContent));
        final FragmentPagerItems items = new FragmentPagerItems(getActivity());
        items.add(FragmentPagerItem.of(getString(R.string.living_order), LivingOrderFragment.class));
        items.add(FragmentPagerItem.of(getString(R.string.ordering_order), OrderingOrderFragment.class));
        items.add(FragmentPagerItem.of(getString(R.string.history_order), CompletedOrderFragment.class));
        // The child fragment manager makes the three pages children of this fragment, which is
        // what lets each of them reach it through getParentFragment.
        this.pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), items);
        this.viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabTitles(tabTitles);
        tabLayout.setViewPager(this.viewPager);
        final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int state) {
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                final Fragment page = pagerAdapter.getPage(position);
                // A tab clicked before the pager has built its pages is handled by the post below.
                if (page == null)
                    return;
                // Position picks the page class; the casts hold only while the pages stay in the
                // order they were added above.
                switch (position) {
                    case 0:
                        ((LivingOrderFragment) page).showDemoTip();
                        return;
                    case 1:
                        ((OrderingOrderFragment) page).showDemoTip();
                        return;
                    case 2:
                        ((CompletedOrderFragment) page).showDemoTip();
                        return;
                    default:
                        return;
                }
            }
        };

        tabLayout.setOnPageChangeListener2(pageListener);
        // Selects the saved tab, so a rebuilt view returns to the page that was showing when it
        // paused.
        tabLayout.getTabAt(currentPage).performClick();

        // Posted so the pager has instantiated its pages before getPage is asked for one: the
        // page of the tab clicked above.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                pageListener.onPageSelected(viewPager.getCurrentItem());
            }
        });
    }

    public final void showCurrentTip() {
        // Captured as final so the living-tab listener below can reach the page when the coach
        // mark is tapped.
        final Fragment page = pagerAdapter.getPage(viewPager.getCurrentItem());
        String tip = null;
        View.OnClickListener listener = null;
        // Each tab has its own tip text; only the living tab adds a tap action, while the other
        // two pass a null listener.
        switch (viewPager.getCurrentItem()) {
            case 0:
                tip = getString(R.string.demo_landlord_order_tip_1);
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LivingOrderFragment fragment = (LivingOrderFragment) page;
                        // Reads the first row currently laid out in the living list, which in demo
                        // mode holds demo data, and anchors the follow-up coach mark on its
                        // customer name.
                        View firstView = fragment.recyclerView.getLayoutManager().getChildAt(0);
                        TextView textViewCustomerName = (TextView) firstView.findViewById(R.id.textViewCustomerName);
                        firstView.findViewById(R.id.textViewTitle);

                        // The second coach mark is shown through the child's activity reference,
                        // with a listener that does nothing on tap.
                        fragment.activity.showCoachMark(textViewCustomerName, fragment.getString(R.string.demo_landlord_order_tip_2),
                                1f, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    }
                };
                break;
            case 1:
                tip = getString(R.string.demo_landlord_order_tip_3);
                break;
            case 2:
                tip = getString(R.string.demo_landlord_order_tip_4);
                break;
        }

        // The coach mark is anchored on the customText view inside the current tab, with the tip
        // text and listener chosen above.
        activity.showCoachMark(tabLayout.getTabAt(viewPager.getCurrentItem()).findViewById(R.id.customText), tip, 0.6f, listener);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The coach mark belongs to the activity, so it is removed here to keep it from outliving
        // the tabs it points at.
        activity.removeCoachMark();
    }
}
