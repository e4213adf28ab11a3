/*
 * Fetches the landlord's living orders and binds the returned list directly to a pull-to-refresh
 * list, with no grouping, or binds bundled demo orders when the server returns none. A load runs
 * on each view creation and after each pull-to-refresh, and success sets dataLoaded. The parent
 * calls showDemoTip on tab selection, and a call that comes before data is kept in pendingDemoTip
 * and replayed from the demo-data path of the callback. On the first demo display the parent is
 * asked to show its coach mark.
 */
package com.norrelio.mygohomelandlord.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderListLandlordLivingResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.view.EmptyRecyclerView;
import com.norrelio.mygohomeclient.view.MyGoRefreshLayout;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.adapter.LivingOrderAdapter;
import com.norrelio.mygohomelandlord.demo.DemoOrderData;

public class LivingOrderFragment extends Fragment {
    private LivingOrderAdapter orderAdapter;
    /**
     * Package-private so LandlordOrderFragment.showCurrentTip can read the first row and anchor
     * its second coach mark there.
     */
    EmptyRecyclerView recyclerView;
    private TextView emptyNote;
    private TextView goToButton;
    private TextView demoTip;
    MyGoRefreshLayout refreshLayout;

    /**
     * Also read by the parent's coach-mark tap handler to show the follow-up mark.
     */
    LandlordMainActivity activity;
    private boolean dataLoaded;
    private boolean pendingDemoTip;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a LandlordMainActivity; the cast throws otherwise.
        activity = (LandlordMainActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset for each view, since the fragment may outlive an earlier view in the pager and
        // must wait for the new load.
        dataLoaded = false;
        pendingDemoTip = false;

        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAdapter = new LivingOrderAdapter(getContext());
        recyclerView.setAdapter(orderAdapter);

        recyclerView.setEmptyView(view.findViewById(R.id.linearLayoutEmptyView));
        emptyNote = (TextView) view.findViewById(R.id.textViewEmptyNote);
        goToButton = (TextView) view.findViewById(R.id.textViewGoTo);

        // The go-to button keeps the layout's visibility here and calls selectInitialTab on the
        // activity when tapped.
        emptyNote.setText(R.string.living_order_empty);

        demoTip = (TextView) view.findViewById(R.id.textViewDemoTip);

        refreshLayout = (MyGoRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 500 ms the spinner is hidden and then the list reloads.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            loadOrders();
                        }
                    }, 500L);
                }
            }
        });

        goToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectInitialTab(true);
            }
        });

        loadOrders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final void loadOrders() {
        OrderApiAdapter.getLandlordOrderListLiving().enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected final void onSuccess(BaseResponse baseResponse) {
                OrderListLandlordLivingResponse response = (OrderListLandlordLivingResponse) baseResponse;
                // Set before the branch so a replayed showDemoTip passes its check.
                dataLoaded = true;

                // Null or empty results switch to demo orders, and a tip request made while
                // loading is replayed now.
                if (response.getResult() == null || response.getResult().size() == 0) {
                    orderAdapter.setData(DemoOrderData.demoLivingOrders, true);
                    if (pendingDemoTip) {
                        showDemoTip();
                    }
                    return;
                }

                // The server list goes to the adapter as it is, one row per order.
                orderAdapter.setData(response.getResult(), false);
            }
        });
    }

    /**
     * Deferred until a response arrives; after that it shows the banner for demo content or hides
     * it for real orders.
     */
    public final void showDemoTip() {
        if (!dataLoaded) {
            pendingDemoTip = true;
            return;
        }
        if (orderAdapter.useLocalImages) {
            demoTip.setVisibility(View.VISIBLE);
            // The default of true means only the first demo display stores false and hands off to
            // the parent, whose cast requires this page to be hosted by LandlordOrderFragment;
            // that call also adds the tap action pointing at this list's first row.
            if (UserPrefs.prefs.getBoolean("Order_Living_First_Launch", true)) {
                UserPrefs.setOrderLivingFirstLaunch(false);
                ((LandlordOrderFragment) getParentFragment()).showCurrentTip();
            }
        } else {
            demoTip.setVisibility(View.GONE);
        }
        // Cleared once handled so the load callback does not replay it.
        pendingDemoTip = false;
    }
}
