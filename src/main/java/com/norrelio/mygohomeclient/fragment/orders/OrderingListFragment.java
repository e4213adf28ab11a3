/*
 * Shows the orders that are still in progress as a pull-to-refresh list. It follows the same steps
 * as the completed-order screen and uses the same layout, differing only in the request it sends.
 * Attaching reports the screen. Creating the view wires the list, its empty view, the refresh
 * control and the home link, then loads the ordering list. Each success replaces the adapter's
 * orders and replays the layout animation.
 */
package com.norrelio.mygohomeclient.fragment.orders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.adapter.OrderAdapter;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderListResponse;
import com.norrelio.mygohomeclient.view.EmptyRecyclerView;

public class OrderingListFragment extends Fragment {
    MainActivity activity;
    SwipeRefreshLayout swipeRefresh;
    private EmptyRecyclerView recyclerView;
    private OrderAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosting this fragment in any activity other than MainActivity makes the cast throw.
        activity = (MainActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_processing, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new OrderAdapter(activity);
        recyclerView.setAdapter(adapter);
        // The empty view is attached before the first load, so it is already set when the first
        // result arrives.
        recyclerView.setEmptyView(view.findViewById(R.id.linearLayoutEmptyView));

        UiUtil.runLayoutAnimation(activity, recyclerView);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(UiUtil.getColorCompat(getActivity(), R.color.red_db4437));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A reload only happens while swipeRefresh is refreshing, and it waits 500 ms.
                if (swipeRefresh.isRefreshing())
                    swipeRefresh.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // Clearing the refresh state first means the spinner is gone before
                            // the network reply arrives.
                            swipeRefresh.setRefreshing(false);
                            loadOrderingList();
                        }
                    }, 500);
            }
        });

        view.findViewById(R.id.textViewGoToHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Taps on the home link hand control to the host's initial tab.
                activity.selectInitialTab(true);
            }
        });

        // The first load must come after the adapter and list are assigned, because the callback
        // below writes to both.
        loadOrderingList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final void loadOrderingList() {
        // Only success is handled here, and failures go to the base callback class. The response
        // is cast to OrderListResponse, so getOrderingList must deliver that type.
        OrderApiAdapter.getOrderingList().enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected final void onSuccess(BaseResponse response) {
                OrderListResponse orderListResponse = (OrderListResponse) response;
                adapter.setOrders(orderListResponse.getResult());
                // Replays the list's layout animation so the new rows animate in.
                recyclerView.scheduleLayoutAnimation();
            }
        });
    }
}
