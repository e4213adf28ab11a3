/*
 * Shows the user's orders in two tabs, processing and history, but builds those tabs only after a
 * status request to the order API succeeds. That request carries the user UUID from UserPrefs and
 * the user kind 0. The pager adapter is kept in a field so onResume can call notifyDataSetChanged.
 * Because that adapter's getItemPosition returns POSITION_NONE, each resume after the first
 * successful reply rebuilds both page fragments. The host must be MainActivity, which is told the
 * class name when the fragment attaches.
 */
package com.norrelio.mygohomeclient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.ChangeOrderStatusRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.fragment.orders.CompleteOrderListFragment;
import com.norrelio.mygohomeclient.fragment.orders.OrderingListFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import retrofit2.Call;

/**
 * OrderFragment showingList of ordering and order history order.
 */
public final class OrderFragment extends Fragment {
    ViewPager viewPager;
    public SmartTabLayout tabLayout;
    FragmentStatePagerItemAdapter pagerAdapter;
    private MainActivity activity;

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // when the fragment attaches.
        activity = (MainActivity) context;
        activity.onFragmentAttached(getClass().getSimpleName());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The adapter is null until the status request has succeeded, so a resume that comes
        // before the reply does nothing here.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.smartTabLayout);
        // The view with id frameLayoutContent is the ViewPager that holds the two order lists.
        viewPager = (ViewPager) view.findViewById(R.id.frameLayoutContent);

        // Send user kind when open order fragment.
        ChangeOrderStatusRequest changeOrderStatusRequest = new ChangeOrderStatusRequest();
        changeOrderStatusRequest.setUserUUID(UserPrefs.getUuid());
        changeOrderStatusRequest.setUserKind(0);

        Call<BaseResponse> call = OrderApiAdapter.putStatus(changeOrderStatusRequest);
        // The activity is passed to the callback; if the request does not succeed, onSuccess never
        // runs and the pager is left without an adapter.
        call.enqueue(new MyGoLiveClientApiCallback<BaseResponse>(activity) {
            @Override
            protected void onSuccess(BaseResponse response) {
                // A reply that comes after the fragment has left its activity builds no tabs.
                if (!isAdded())
                    return;
                // Page order is fixed: position 0 is the processing list and position 1 is the
                // order history.
                FragmentPagerItems pages = new FragmentPagerItems(OrderFragment.this.getActivity());
                pages.add(FragmentPagerItem.of(getString(R.string.processing), OrderingListFragment.class));
                pages.add(FragmentPagerItem.of(getString(R.string.history_order), CompleteOrderListFragment.class));

                // The child fragment manager makes the page fragments nested in this fragment, so
                // they follow its lifecycle rather than the activity's.
                pagerAdapter = new FragmentStatePagerItemAdapter(
                        getChildFragmentManager(), pages) {
                    // Recreate the pages whenever notifyDataSetChanged is called.
                    @Override
                    public int getItemPosition(Object object) {
                        // With the default POSITION_UNCHANGED the ViewPager would keep the
                        // existing page fragments; POSITION_NONE makes it destroy and
                        // re-instantiate them, so the lists are rebuilt on each onResume.
                        return POSITION_NONE;
                    }
                };
                viewPager.setAdapter(pagerAdapter);
                // This must follow setAdapter, because the tab strip builds its tabs from the
                // adapter's page titles.
                tabLayout.setViewPager(viewPager);
            }
        });
    }
}
