/*
 * Fetches the landlord's completed orders and shows each one as its own group in a pull-to-refresh
 * list, falling back to bundled demo groups when the server returns none. A load starts each time
 * the view is created and again after each pull-to-refresh, and a successful response sets
 * dataLoaded. LandlordOrderFragment calls showDemoTip when this tab is selected; if that happens
 * before data arrives, pendingDemoTip records it and the empty-result path of the callback replays
 * it. The demo banner, and on the first run the parent's coach mark, depend on the adapter's
 * useLocalImages flag.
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
import com.norrelio.mygohomeclient.api.pojo.model.OrderListCompleteGroup;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderListLandlordLivingResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.view.EmptyRecyclerView;
import com.norrelio.mygohomeclient.view.MyGoRefreshLayout;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.adapter.CompletedOrderAdapter;
import com.norrelio.mygohomelandlord.demo.DemoOrderData;

import java.util.ArrayList;

public class CompletedOrderFragment extends Fragment {
    private CompletedOrderAdapter orderAdapter;
    private EmptyRecyclerView recyclerView;
    private TextView emptyNote;
    private TextView goToButton;
    private TextView demoTip;
    MyGoRefreshLayout refreshLayout;

    LandlordMainActivity activity;
    /**
     * True once a load has succeeded for the current view; showDemoTip defers until then, since
     * whether demo data is shown is not known before the response.
     */
    private boolean dataLoaded;
    /**
     * Set when showDemoTip is called before any response; the callback checks it only on the
     * demo-data path, and showDemoTip clears it once handled.
     */
    private boolean pendingDemoTip;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a LandlordMainActivity, or this cast throws when the fragment
        // attaches; the reference is kept for the API callback and the go-to button.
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

        // Both flags belong to the fragment, which can outlive its view inside the pager, so they
        // are reset here for each new view and its fresh load.
        dataLoaded = false;
        pendingDemoTip = false;

        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        orderAdapter = new CompletedOrderAdapter(getContext());
        recyclerView.setAdapter(orderAdapter);

        recyclerView.setEmptyView(view.findViewById(R.id.linearLayoutEmptyView));
        emptyNote = (TextView) view.findViewById(R.id.textViewEmptyNote);
        goToButton = (TextView) view.findViewById(R.id.textViewGoTo);

        emptyNote.setText(R.string.history_order_empty);
        // This tab hides the go-to button under its empty note; the living and ordering tabs leave
        // it as the layout has it.
        goToButton.setVisibility(View.GONE);

        demoTip = (TextView) view.findViewById(R.id.textViewDemoTip);

        refreshLayout = (MyGoRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Acts only while the spinner is showing: after 500 ms it hides the spinner and
                // then reloads, so the new request runs without the spinner on screen.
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

        // The first load starts here, after the adapter and the views it fills are in place.
        loadOrders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final void loadOrders() {
        OrderApiAdapter.getLandlordOrderListComplete().enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected final void onSuccess(BaseResponse baseResponse) {
                // The completed list reuses the living response type, and the cast assumes the
                // call returns that class.
                OrderListLandlordLivingResponse response = (OrderListLandlordLivingResponse) baseResponse;
                // Set before the branch below so that a replayed showDemoTip passes its dataLoaded
                // check.
                dataLoaded = true;

                // A null or empty result switches to demo groups with the true flag, and a tip
                // request that came in while loading is replayed now, since no other path would
                // show it.
                if (response.getResult() == null || response.getResult().size() == 0) {
                    orderAdapter.setData(DemoOrderData.demoCompleteGroups, true);
                    if (pendingDemoTip) {
                        showDemoTip();
                    }
                    return;
                }

                // For results with orders X, Y and Z, this builds three groups, each holding its
                // one order both as its result and in its list.
                ArrayList<OrderListCompleteGroup> groups = new ArrayList<>();

                // Each completed order gets its own group
                for (OrderListLandlordLivingResponse.Result result : response.getResult()) {
                    OrderListCompleteGroup cgr = new OrderListCompleteGroup();
                    cgr.setOrderUuid(result.getOrderUuid());
                    cgr.setPropertyUuid(result.getProductInfo().getPropertyUuid());
                    cgr.setImageUrl(result.getProductInfo().getImageUrl());
                    cgr.setProductName(result.getProductInfo().getName());
                    cgr.setPropertyType(result.getProductInfo().getPropertyType());
                    // The city id is stored as the county.
                    cgr.setCounty(result.getProductInfo().getIdCity());
                    cgr.setDistrict(result.getProductInfo().getIdDistrict());
                    cgr.setPrice(result.getProductInfo().getPrice());
                    cgr.setUnit(result.getProductInfo().getPriceUnit());
                    cgr.setCurrency(result.getProductInfo().getIdCurrency());
                    cgr.setResult(result);
                    groups.add(cgr);

                    cgr.getOrderLandlordCompleteArrayList().add(result);
                }

                // Real data goes in with the false flag, replacing any demo groups from an earlier
                // load.
                orderAdapter.setData(groups, false);
            }
        });
    }

    /**
     * Called by the parent when this tab is selected, and by the load callback for a request that
     * was deferred.
     */
    public final void showDemoTip() {
        if (!dataLoaded) {
            pendingDemoTip = true;
            return;
        }
        // With demo content the banner is shown; otherwise it is hidden.
        if (orderAdapter.useLocalImages) {
            demoTip.setVisibility(View.VISIBLE);
            // The preference defaults to true, so the first demo display stores false and asks the
            // parent to place the coach mark over this tab; later calls show only the banner. The
            // parent must be a LandlordOrderFragment for the cast to succeed.
            if (UserPrefs.prefs.getBoolean("Order_Complete_First_Launch", true)) {
                UserPrefs.setOrderCompleteFirstLaunch(false);
                ((LandlordOrderFragment) getParentFragment()).showCurrentTip();
            }
        } else {
            demoTip.setVisibility(View.GONE);
        }
        // Cleared on both branches so the load callback does not replay a request already handled.
        pendingDemoTip = false;
    }
}
