/*
 * Shows a landlord's properties as a list with total asset value, net cash and a pie chart of
 * value per property type. These are filled first from demo data and then from the property ROI
 * request for the current year. refreshHouses fetches results, and a non-empty answer replaces the
 * demo list and goes through applyFilter. applyFilter narrows the list by filterType and feeds
 * both the adapter and updateSummary, which in turn feeds updatePieChart. Between onViewCreated
 * and onDestroyView the fragment listens on the default EventBus for update requests and
 * coach-flow steps, and it posts coach overlay positions back on the same bus.
 */
package com.norrelio.mygohomelandlord.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.MsApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PropertyRoiResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.activity.HouseListMore;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.activity.housepreview.part3.LandlordHousePreviewActivity_3;
import com.norrelio.mygohomelandlord.adapter.HouseResourceAdapter;
import com.norrelio.mygohomelandlord.addhouseresource.AssetValuationActivity;
import com.norrelio.mygohomelandlord.addhouseresource.ProvidePolicyActivity;
import com.norrelio.mygohomelandlord.addhouseresource.data.HouseType;
import com.norrelio.mygohomelandlord.demo.DampedCosineInterpolator;
import com.norrelio.mygohomelandlord.demo.DemoPropertyRoiData;
import com.norrelio.mygohomelandlord.demo.ValueHolders;
import com.norrelio.mygohomelandlord.demo.ViewLocationUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HouseResourceFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    /**
     * Set in onAttach. The cast there throws ClassCastException if any other activity hosts this
     * fragment.
     */
    LandlordMainActivity activity;
    SwipeRefreshLayout refreshLayout;

    private LinearLayout noDataLayout;
    private LinearLayout addTextLayout;
    private LinearLayout dataViewLayout;
    private TextView totalAssetsText;
    private TextView dateText;
    private TextView totalCashText;
    private TextView houseTypeText;

    private HouseResourceAdapter adapter = new HouseResourceAdapter();
    private RecyclerView recyclerView;
    private FloatingActionButton addButton;

    private CardView demoCard;
    private RelativeLayout contentLayout;
    private NestedScrollView scrollView;
    private FrameLayout nowAddFrame;
    private FrameLayout chartFrame;
    /**
     * Holds demo entries until a non-empty server result replaces it; applyFilter always filters
     * from this list.
     */
    private List<PropertyRoiResponse.Result> houses;
    private PieChart pieChart;
    /**
     * Checked by refreshHouses before it sends a request, and set to false when a request
     * succeeds.
     */
    private boolean loading = false;
    /**
     * Taken once when the fragment is created, so the date range label and the requested year both
     * use that moment's year.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Replaced rather than cleared on each applyFilter; for "All" it is the houses list itself,
     * not a copy.
     */
    private List<PropertyRoiResponse.Result> filteredHouses = new ArrayList<>();
    /**
     * Two-digit month and day, each followed by its unit character, used for the end of the date
     * range label.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.ENGLISH);
    /**
     * One of "All", "Long", "Short", "SoFo" or "CIC", set from the type string the More screen
     * returns.
     */
    private String filterType = "All";
    /**
     * Stays true until a request returns at least one house. While it is true, More does nothing
     * and applyFilter passes true to the adapter, as the demo paths do.
     */
    private boolean firstLoad = true;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (LandlordMainActivity) context;
        this.activity.trackScreen(this.getClass().getSimpleName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_resource, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // EventBus throws if an object registers twice, so the check keeps a rebuilt view from
        // failing; unregistration happens in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


        //demo  模擬房產資料
        houses = DemoPropertyRoiData.getDemoProperties();


        contentLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        scrollView = view.findViewById(R.id.nestedScrollView);
        demoCard = view.findViewById(R.id.cardViewDemo);
        nowAddFrame = view.findViewById(R.id.frameLayoutNowAdd);
        chartFrame = view.findViewById(R.id.frameLayoutChart);


        pieChart = view.findViewById(R.id.chart1);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(UiUtil.getColorCompat(getActivity(), R.color.orange_f88008));

        noDataLayout = view.findViewById(R.id.linearLayoutNoData);
        addTextLayout = view.findViewById(R.id.linearLayoutAddText);
        dataViewLayout = view.findViewById(R.id.linearLayoutDataView);

        totalAssetsText = view.findViewById(R.id.textViewTotalAssets);
        dateText = view.findViewById(R.id.textViewDate);
        houseTypeText = view.findViewById(R.id.textViewHouseType);
        totalCashText = view.findViewById(R.id.textViewTotalCash);

        // The label runs from January 1 of the calendar's year to today, matching the year that
        // refreshHouses requests.
        String day = dateFormat.format(calendar.getTime());
        String year = calendar.get(Calendar.YEAR) + "年";
        String date = year + "01月01日 - " + day;
        dateText.setText(date);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Lets the enclosing NestedScrollView move the list with the rest of the page, which is
        // why coach step 3 scrolls scrollView instead of the list.
        recyclerView.setNestedScrollingEnabled(false);


        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Acts only while the layout reports a refresh in progress; refreshHouses runs
                // after the spinner is hidden.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 延遲0.5秒關閉更新圖示
                            refreshLayout.setRefreshing(false);
                            refreshHouses();
                        }
                    }, 500);
                }
            }
        });
        adapter.onItemClickListener = new HouseResourceAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(PropertyRoiResponse.Result house) {
                //房屋類型小於15為正常房型
                if (house.getPropertyType() < 15) {
                    Intent intent = new Intent(activity, LandlordHousePreviewActivity_3.class);
                    intent.putExtra("HOUSE_PREVIEW_EDIT", true);
                    intent.putExtra("PRODUCT_UUID", house.getProductUuid());
                    intent.putExtra("HOUSE_ONSELL", house.getOnSell() == 1);
                    startActivity(intent);
                }
            }
        };
        adapter.inputPriceListener = new HouseResourceAdapter.OnInputPriceListener() {
            @Override
            public void onInputPrice(PropertyRoiResponse.Result house) {
                Intent intent = new Intent(activity, AssetValuationActivity.class);
                // The valuation screen gets the property id, while the preview above gets the
                // product id.
                intent.putExtra("PROPERTY_UUID", house.getPropertyUuid());
                startActivity(intent);
            }
        };
        addButton = view.findViewById(R.id.fabAdd);
        addButton.setOnClickListener(this);

        // Escrow and More share onClick with the add button, which tells them apart by view id.
        view.findViewById(R.id.relativeLayoutEscrow).setOnClickListener(this);
        view.findViewById(R.id.linearLayoutMore).setOnClickListener(this);


        // The chart is configured once per view: no description or legend, a transparent hole of
        // radius 88f, and blank no-data text so nothing is drawn before data arrives.
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.setHoleRadius(88f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setNoDataText("");
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        pieChart.getLegend().setEnabled(false);


        // Starts the request before the posted demo display below runs. Without a valid token
        // refreshHouses returns at once and the demo data stays.
        refreshHouses();


        noDataLayout.setVisibility(View.GONE);
        addTextLayout.setVisibility(View.GONE);

        // Posted to the view's queue so it runs after this method returns, once chartFrame has
        // been placed for the coach step 1 measurement. It shows the demo list and card whatever
        // refreshHouses later loads.
        view.post(new Runnable() {
            @Override
            public void run() {
                dataViewLayout.setVisibility(View.VISIBLE);
                adapter.setData(houses, true);
                updateSummary(houses);

                demoCard.setVisibility(View.VISIBLE);

                // On first launch, coach flow 1 starts at step 1 by a direct call rather than
                // through the bus.
                if (UserPrefs.isLandlordHouseListFirstLaunch()) {
                    //Case for flow step1
                    onCoachStep(new ValueHolders.IntPair(1, 1));
                }
            }
        });
    }


    /*
        更新房產資料
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUiUpdate(ContactHolders.StringHolder holder) {
        // Only this text triggers a reload. Other string events, including the housekeeper one
        // this fragment posts itself, are ignored here.
        if (holder.text.equals("ACTION_UPDATE_MY_HOUSE")) {
            refreshHouses();
        }
    }

    /**
     * Coach flow step 1~4
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoachStep(ValueHolders.IntPair step) {
        // second selects the flow and first the step; only flow 1 is handled. Each step posts an
        // IntQuintuple of flow 1, the step number, an on-screen x and y, and a size taken from a
        // dimension or a view height. For example, step 4 sends the add button's centre and half
        // its height plus margin_6.
        if (step.second == 1) {
            // The chart centre is measured for every flow 1 step: step 1 uses both coordinates,
            // step 2 only x, and the later steps neither.
            int[] chartLoc = ViewLocationUtils.getCenterOnScreen(activity, chartFrame);
            if (step.first == 1) { // Step 1
                EventBus.getDefault().post(new ValueHolders.IntQuintuple(1, 1, chartLoc[0], chartLoc[1], (int) getResources().getDimension(R.dimen.margin100)));
            } else if (step.first == 2) { // Step 2
                EventBus.getDefault().post(new ValueHolders.IntQuintuple(1, 2, chartLoc[0], (int) getResources().getDimension(R.dimen.margin330), (int) getResources().getDimension(R.dimen.margin_62)));
            } else if (step.first == 3) { // Step 3
                // Step 3 points at the return-rate text of the row at adapter position 0, so that
                // row must have a bound holder when this runs.
                HouseResourceAdapter.HouseResourceViewHolder vh = (HouseResourceAdapter.HouseResourceViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
                int[] rateOfReturnPos = ViewLocationUtils.getCenterOnScreen(activity, vh.rateOfReturnText);
                EventBus.getDefault().post(new ValueHolders.IntQuintuple(1, 3, rateOfReturnPos[0], (int) getResources().getDimension(R.dimen.margin310), (int) getResources().getDimension(R.dimen.margin_43)));
                // Scrolls the page by margin310 minus margin56 plus half the text height, bringing
                // the highlighted row text into view.
                scrollView.smoothScrollTo(0, (int) getResources().getDimension(R.dimen.margin310) - (int) getResources().getDimension(R.dimen.margin56) + vh.rateOfReturnText.getHeight() / 2);
            } else if (step.first == 4) { // Step 4
                int[] outLoc = ViewLocationUtils.getCenterOnScreen(activity, addButton);
                EventBus.getDefault().post(new ValueHolders.IntQuintuple(1, 4, outLoc[0], outLoc[1], addButton.getHeight() / 2 + (int) getResources().getDimension(R.dimen.margin_6)));
            } else {
                // Any other step, such as 0 or 5, posts step 0 with zero coordinates (the same
                // event refreshHouses uses to end the flow) and returns the page to the top.
                EventBus.getDefault().post(new ValueHolders.IntQuintuple(1, 0, 0, 0, 0));
                scrollView.fling(0);
                scrollView.smoothScrollTo(0, 0);
            }


        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters with the view so bus events no longer reach its destroyed widgets; the guard
        // pairs with the one in onViewCreated.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabAdd:
                //Animation 動畫效果
                Animation scaleAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.scale_anim);

                DampedCosineInterpolator interpolator = new DampedCosineInterpolator();
                scaleAnim.setInterpolator(interpolator);
                scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Navigation waits for the scale animation to end, and the token is
                        // checked only then. Without a valid token the sign-in prompt is shown
                        // instead of the policy screen.
                        if (!BaseActivity.hasValidToken()) {
                            activity.showLoginNotYetWithSignIn();
                            return;
                        }
                        Intent intent = new Intent(activity, ProvidePolicyActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                v.startAnimation(scaleAnim);
                break;

            case R.id.relativeLayoutEscrow:
                // Posts a request for the housekeeper page on the default bus; this fragment's own
                // string handler ignores it.
                EventBus.getDefault().post(new ContactHolders.StringHolder("ACTION_GO_HOUSEKEEPER_PAGE"));
                break;

            case R.id.linearLayoutMore:
                // Ignored until real data has loaded. The chosen type comes back through
                // onActivityResult under request code 0.
                if (!firstLoad) {
                    Intent intent = new Intent(activity, HouseListMore.class);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked. Only RESULT_OK with one of the five type names changes
        // anything; an unknown type keeps the current filter and label.
        if (resultCode == Activity.RESULT_OK) {
            if (data.getStringExtra("type").equals("All")) {
                filterType = "All";
                houseTypeText.setText(R.string.text_all_house_resource);
                applyFilter();
            } else if (data.getStringExtra("type").equals("Long")) {
                filterType = "Long";
                houseTypeText.setText(R.string.text_long_house_resource);
                applyFilter();
            } else if (data.getStringExtra("type").equals("Short")) {
                filterType = "Short";
                houseTypeText.setText(R.string.text_short_house_resource);
                applyFilter();
            } else if (data.getStringExtra("type").equals("SoFo")) {
                filterType = "SoFo";
                houseTypeText.setText(R.string.text_sofo_house_resource);
                applyFilter();
            } else if (data.getStringExtra("type").equals("CIC")) {
                filterType = "CIC";
                houseTypeText.setText(R.string.text_cic_house_resource);
                applyFilter();
            }
        }
    }

    /**
     * Rebuilds filteredHouses from houses and pushes it to both the list and the summary, so the
     * totals and chart follow the current filter.
     */
    private void applyFilter() {

        // Must be a fresh list before filterByCategory runs, because that method only appends.
        filteredHouses = new ArrayList<>();
        if (filterType.equals("All"))
            filteredHouses = houses;
        else if (filterType.equals("Long"))
            filterByCategory(2);
        else if (filterType.equals("Short"))
            filterByCategory(1);
        else if (filterType.equals("SoFo"))
            filterByCategory(3);
        else if (filterType.equals("CIC"))
            filterByCategory(4);

        adapter.setData(filteredHouses, firstLoad);
        updateSummary(filteredHouses);
    }

    /**
     * Categories 1 (Short) and 2 (Long) match idSourceType directly; 3 and 4 match property types
     * 15 and 16. For example, a house with idSourceType 2 and property type 15 appears under Long
     * and SoFo, but not under Short or CIC.
     */
    private void filterByCategory(int category) {
        for (PropertyRoiResponse.Result house: houses) {
            //1、2依房源類型篩選, 3為類型15(SoFo), 4為類型16(CIC)
            if (category <= 2) { //short and long
                if (house.getIdSourceType() == category)
                    filteredHouses.add(house);
            } else {
                if(category == 3 && house.getPropertyType() == 15){
                    filteredHouses.add(house);
                }else if(category == 4 && house.getPropertyType() == 16){
                    filteredHouses.add(house);
                }
            }
        }
    }


    /**
     * chart data input
     */
    private void updatePieChart(HouseType data) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        // The keys are the property types 1 to 16.
        for (int i = 1; i <= data.list.size(); i++) {
            // Each key gives one slice, valued at the price summed for that type and drawn in that
            // type's colour; slices follow key order.
            entries.add(new PieEntry((float) data.list.get(i).getPrice()));
            colors.add(data.list.get(i).getColor());
        }

        // The label is empty since the legend is off. No values, no slice spacing and no selection
        // shift keep the slices flush inside the ring.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);

        dataSet.setColors(colors);

        PieData chartData = new PieData(dataSet);
        chartData.setValueTextSize(11f);
        chartData.setValueTextColor(Color.WHITE);
        pieChart.setData(chartData);
        // Clears any highlighted slice, then invalidate redraws the chart with the new data.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    final void refreshHouses() {
        // The content layout is hidden on every call, including calls that return early for a
        // missing token or a load in progress.
        contentLayout.setVisibility(View.GONE);

        if (!BaseActivity.hasValidToken()) {
            return;
        }

        if (loading) {
            return;
        }

        // Requests results for the calendar's year; only onSuccess is handled here.
        MsApiAdapter.getPropertyRoi(calendar.get(Calendar.YEAR)).enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse result) {

                PropertyRoiResponse responses = (PropertyRoiResponse) result;
                // An empty result falls back to demo data, shows the demo card and add prompt, and
                // leaves firstLoad unchanged.
                if (responses.getResults().size() > 0) {

                    firstLoad = false;
                    noDataLayout.setVisibility(View.GONE);
                    addTextLayout.setVisibility(View.GONE);
                    dataViewLayout.setVisibility(View.VISIBLE);
                    demoCard.setVisibility(View.GONE);
                    houses.clear();
                    houses = responses.getResults();

                    // Real data ends a first-launch coach flow by posting the same step-0 event,
                    // and saving the flag keeps the flow from starting again.
                    if (UserPrefs.isLandlordHouseListFirstLaunch()) {
                        //Quit coach, set coach flow completed
                        EventBus.getDefault().post(new ValueHolders.IntQuintuple(1, 0, 0, 0, 0));
                        UserPrefs.setLandlordHouseListFirstLaunch(false);
                    }
                    nowAddFrame.setVisibility(View.GONE);
                    // Reapplies the current filterType, so a filter chosen earlier still holds
                    // after a reload.
                    applyFilter();
                } else {
                    houses = DemoPropertyRoiData.getDemoProperties();

                    dataViewLayout.setVisibility(View.VISIBLE);
                    adapter.setData(houses, true);
                    updateSummary(houses);
                    demoCard.setVisibility(View.VISIBLE);
                    nowAddFrame.setVisibility(View.VISIBLE);
                }
                // Reset in both the data and demo branches.
                loading = false;
            }
        }.showProgress());
    }

    /**
     * 更新資產
     */
    private void updateSummary(List<PropertyRoiResponse.Result> houses) {

        //房產資產
        HouseType data = new HouseType();
        // totalWorth adds getHousePrice for every house, whatever its type, but types 15 and 16
        // add their rounded getTWD to the chart slice instead. For example, a type-3 house priced
        // 5,000,000 and a type-15 house with price 0 and TWD 300,000.4 give a total of 5,000,000
        // and slices of 5,000,000 and 300,000.
        double totalWorth = 0;
        double totalCash = 0;

        for (PropertyRoiResponse.Result h : houses) {
            totalWorth += h.getHousePrice();

            if (h.getPropertyType() == 15 || h.getPropertyType() == 16) {
                data.list.get(h.getPropertyType()).setPrice(data.list.get(h.getPropertyType()).getPrice() + Math.round(h.getTWD()));
            } else {
                //資產
                data.list.get(h.getPropertyType()).setPrice(data.list.get(h.getPropertyType()).getPrice() + h.getHousePrice());
            }

            //開支
            if (h.getExpenditure() != null && h.getExpenditure().size() > 0) {
                // Type 1 adds its price and type 2 subtracts it; other types, and null or empty
                // lists, are skipped. For example, 30,000 in and 12,000 out give 18,000, and the
                // net can go negative.
                for (PropertyRoiResponse.Expenditure expenditure : h.getExpenditure()) {
                    if (expenditure.getIdExpenditureType() == 1) {
                        // 收入
                        totalCash += expenditure.getPrice();
                    } else if (expenditure.getIdExpenditureType() == 2) {
                        // 支出
                        totalCash -= expenditure.getPrice();
                    }
                }
            }
        }
        // Grouping and decimals follow the device's default locale; in an English locale 5000000.0
        // shows as "$ 5,000,000".
        totalAssetsText.setText("$ " + NumberFormat.getNumberInstance().format(totalWorth));

        totalCashText.setText("$ " + NumberFormat.getNumberInstance().format(totalCash));

        updatePieChart(data);
    }
}
