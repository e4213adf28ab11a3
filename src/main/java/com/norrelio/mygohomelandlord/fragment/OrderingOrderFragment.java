/*
 * Fetches the landlord's orders still being placed and groups them by property before binding them
 * to a pull-to-refresh list, or binds bundled demo groups when the server returns none. Loads run
 * on each view creation and after each pull-to-refresh, and success sets dataLoaded. The parent
 * calls showDemoTip on tab selection; a call that comes before data waits in pendingDemoTip and is
 * replayed from the demo-data path. On the first demo display the parent is asked to show its
 * coach mark over this tab.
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
import com.norrelio.mygohomeclient.api.pojo.model.OrderListOrderingGroup;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderListLandlordLivingResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.view.EmptyRecyclerView;
import com.norrelio.mygohomeclient.view.MyGoRefreshLayout;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.adapter.OrderingOrderAdapter;
import com.norrelio.mygohomelandlord.demo.DemoOrderData;

import java.util.ArrayList;

public class OrderingOrderFragment extends Fragment {
    private OrderingOrderAdapter orderAdapter;
    private EmptyRecyclerView recyclerView;
    private TextView emptyNote;
    private TextView goToButton;
    private TextView demoTip;
    MyGoRefreshLayout refreshLayout;

    LandlordMainActivity activity;
    /**
     * True once a response has been handled for the current view.
     */
    private boolean dataLoaded;
    /**
     * Records a tip request made before that response arrived.
     */
    private boolean pendingDemoTip;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a LandlordMainActivity, or this cast throws on attach.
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

        // Reset for each new view so the tip logic waits for this view's own load.
        dataLoaded = false;
        pendingDemoTip = false;

        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAdapter = new OrderingOrderAdapter(getContext());
        recyclerView.setAdapter(orderAdapter);

        recyclerView.setEmptyView(view.findViewById(R.id.linearLayoutEmptyView));
        emptyNote = (TextView) view.findViewById(R.id.textViewEmptyNote);
        goToButton = (TextView) view.findViewById(R.id.textViewGoTo);

        // Sets this tab's empty note; the go-to button keeps the visibility the layout gives it.
        emptyNote.setText(R.string.ordering_order_empty);

        demoTip = (TextView) view.findViewById(R.id.textViewDemoTip);

        refreshLayout = (MyGoRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only while the spinner shows: after 500 ms it is hidden and the list reloads.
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
        OrderApiAdapter.getLandlordOrderListOrdering().enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected final void onSuccess(BaseResponse baseResponse) {
                OrderListLandlordLivingResponse response = (OrderListLandlordLivingResponse) baseResponse;
                // Set before the branch so a replayed showDemoTip passes its check.
                dataLoaded = true;

                if (response.getResult() == null || response.getResult().size() == 0) {
                    // Null or empty results switch to demo groups, and a tip request made while
                    // loading is replayed now.
                    orderAdapter.setData(DemoOrderData.demoOrderingGroups, true);
                    if (pendingDemoTip) {
                        showDemoTip();
                    }
                    return;
                }

                ArrayList<OrderListOrderingGroup> groups = new ArrayList<>();

                // Orders for the same property are collected into one group
                for (OrderListLandlordLivingResponse.Result result : response.getResult()) {
                    // Stays null unless a group built so far already has this order's property.
                    OrderListOrderingGroup orderingGroup = null;

                    // Linear search over the groups built so far, so the work grows with orders
                    // times distinct properties; for properties A, B, A the third order finds
                    // group A.
                    for (OrderListOrderingGroup orderGroup : groups) {
                        if (orderGroup.getPropertyUuid().equals(result.getProductInfo().getPropertyUuid())) {
                            orderingGroup = orderGroup;
                            break;
                        }
                    }

                    // A new group takes its order uuid, image, name, type and location from the
                    // first order of its property; later orders of that property do not change
                    // them.
                    if (orderingGroup == null) {
                        orderingGroup = new OrderListOrderingGroup();
                        orderingGroup.setOrderUuid(result.getOrderUuid());
                        orderingGroup.setPropertyUuid(result.getProductInfo().getPropertyUuid());
                        orderingGroup.setImageUrl(result.getProductInfo().getImageUrl());
                        orderingGroup.setProductName(result.getProductInfo().getName());
                        orderingGroup.setPropertyType(result.getProductInfo().getPropertyType());
                        orderingGroup.setCounty(result.getProductInfo().getIdCity());
                        orderingGroup.setDistrict(result.getProductInfo().getIdDistrict());
                        // Groups are appended as first seen, so the list follows the order of
                        // first appearance in the response.
                        groups.add(orderingGroup);
                    }

                    // Each order adds one to its group's count and joins its list; for A, B, A,
                    // group A's count grows by two and holds two orders, B's grows by one.
                    orderingGroup.setCount(orderingGroup.getCount() + 1);
                    orderingGroup.getOrderLandlordOrderings().add(result);
                }

                // Real groups go in with the false flag, replacing any demo groups from an earlier
                // load.
                orderAdapter.setData(groups, false);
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
            // The default of true makes only the first demo display store false and ask the
            // parent, which must be a LandlordOrderFragment, for its coach mark.
            if (UserPrefs.prefs.getBoolean("Order_Ordering_First_Launch", true)) {
                UserPrefs.setOrderOrderingFirstLaunch(false);
                ((LandlordOrderFragment) getParentFragment()).showCurrentTip();
            }
        } else {
            demoTip.setVisibility(View.GONE);
        }
        // Cleared once handled so the load callback does not replay it.
        pendingDemoTip = false;
    }
}
