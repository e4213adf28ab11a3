/*
 * Shows the user's completed orders as a list that can be reloaded by pulling down. When the
 * fragment is attached, it reports the screen to the host activity. Once the view exists, it sets
 * up a linear list with an empty-state view, a pull-to-refresh control and a link back to the
 * first tab, and then requests the completed-order list. Each successful response replaces the
 * adapter's orders and replays the list's layout animation.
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

public class CompleteOrderListFragment extends Fragment {
    MainActivity activity;
    SwipeRefreshLayout swipeRefresh;
    private EmptyRecyclerView recyclerView;
    private OrderAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws ClassCastException. The adapter,
        // the API callback and the home link all use this field later.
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
        recyclerView.setEmptyView(view.findViewById(R.id.linearLayoutEmptyView));

        // The view passed as the empty view is registered before the first load, so it is in place
        // whatever the first response holds.
        UiUtil.runLayoutAnimation(activity, recyclerView);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(UiUtil.getColorCompat(getActivity(), R.color.red_db4437));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A pull only reloads while swipeRefresh is refreshing, and the reload starts 500 ms
                // later.
                if (swipeRefresh.isRefreshing())
                    swipeRefresh.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // The spinner is cleared before the request goes out, so it is not
                            // showing while the reload is pending.
                            swipeRefresh.setRefreshing(false);
                            loadCompleteOrders();
                        }
                    }, 500);
            }
        });

        view.findViewById(R.id.textViewGoToHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Tapping the link on the empty state asks the host to select its initial tab.
                activity.selectInitialTab(true);
            }
        });


        // This is called last, after adapter and recyclerView are assigned, because the success
        // callback writes to both.
        loadCompleteOrders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    final void loadCompleteOrders() {
        // Only success is handled here, and any other outcome is left to the base callback class.
        // The response is cast to OrderListResponse, so the completed-list request must deliver
        // that type.
        OrderApiAdapter.getCompleteList().enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected final void onSuccess(BaseResponse response) {
                OrderListResponse orderListResponse = (OrderListResponse) response;

                adapter.setOrders(orderListResponse.getResult());

                // scheduleLayoutAnimation makes the list run its layout animation again on the
                // next layout pass, so the replaced rows animate in.
                recyclerView.scheduleLayoutAnimation();
            }
        });
    }
}
