/*
 * Shows yearly revenue and expenditure for each of the landlord's properties. loadPropertyRoi
 * fetches a year's data, builds one PropertyRoi per property with twelve monthly buckets, and
 * fills the horizontal property list and the month list. When nothing comes back, it switches to
 * bundled demo data. Selecting a property sets `selectedIndex`, which onActivityResult, the
 * revenue button and showMonthExpenditures all read. showMonthExpenditures swaps in a
 * YearStatisticsFragment for the selected property. Adding an entry goes through
 * AddMonthDataDetailActivity with request code 0, and the result is merged into the in-memory
 * month bucket.
 */
package com.norrelio.mygohomelandlord.fragments.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.ApiAdapter.MsApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.PropertyRoi;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PropertyRoiResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.activity.AddMonthDataDetailActivity;
import com.norrelio.mygohomelandlord.activity.BalanceSheetActivity;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.adapter.MonthCostAdapter;
import com.norrelio.mygohomelandlord.adapter.RoiAdapter;
import com.norrelio.mygohomelandlord.demo.DemoPropertyData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DataStatisticsFragment extends Fragment {

    /**
     * Read once, when the class is initialised. It caps the next button and sets the starting
     * year.
     */
    static final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    LandlordMainActivity mainActivity;

    private RelativeLayout contentLayout;
    private LinearLayout emptyLayout;
    TextView yearText;
    ImageView previousButton;
    ImageView nextButton;
    private RecyclerView houseRecycler;
    private RecyclerView monthRecycler;
    RoiAdapter houseAdapter;
    MonthCostAdapter monthAdapter;
    private LinearLayout checkRevenueLayout;
    private TextView priceButton;
    private TextView demoTipText;

    /**
     * The year on show. It is changed only by the previous and next buttons, and each change
     * triggers a reload.
     */
    int year = currentYear;
    /**
     * Null until the first successful load, and replaced wholesale by every later load. The code
     * that indexes it relies on a load having finished.
     */
    List<PropertyRoi> roiList;

    /**
     * Index into roiList of the property whose months are shown. It is reset to 0 after each load.
     */
    int selectedIndex;
    String productUuid;
    /**
     * True when the last load returned no properties and demo data is on show.
     */
    boolean demoMode = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mainActivity = (LandlordMainActivity) context;
        mainActivity.trackScreen(this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentLayout = view.findViewById(R.id.relativeLayoutContent);
        emptyLayout = view.findViewById(R.id.linearLayoutEmpty);
        yearText = view.findViewById(R.id.textViewYear);
        yearText.setText(Integer.toString(year));
        previousButton = view.findViewById(R.id.imageViewPrevious);
        nextButton = view.findViewById(R.id.imageViewNext);

        houseRecycler = view.findViewById(R.id.recyclerViewHouses);
        // Properties scroll horizontally. The item animator is removed, so selection changes
        // redraw without animation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        houseRecycler.setLayoutManager(layoutManager);
        houseRecycler.setNestedScrollingEnabled(false);
        houseRecycler.setItemAnimator(null);
        houseAdapter = new RoiAdapter(new ArrayList<>(), getContext());
        houseRecycler.setAdapter(houseAdapter);

        monthRecycler = view.findViewById(R.id.recyclerViewMonths);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Auto-measure is turned off for the month list's layout manager.
        manager.setAutoMeasureEnabled(false);
        monthRecycler.setLayoutManager(manager);
        monthRecycler.setNestedScrollingEnabled(false);
        monthAdapter = new MonthCostAdapter(mainActivity, monthRecycler);
        monthRecycler.setAdapter(monthAdapter);

        checkRevenueLayout = view.findViewById(R.id.linearLayoutCheckRevenue);
        priceButton = view.findViewById(R.id.textViewPriceButton);
        demoTipText = view.findViewById(R.id.textViewDemoTip);

        // The first load uses currentYear, since `year` has not been changed yet.
        loadPropertyRoi(year);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one used by the add-expenditure listener set in loadPropertyRoi.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                PropertyRoiResponse.Expenditure expenditure = (PropertyRoiResponse.Expenditure) data.getSerializableExtra("expenditure");

                // Same sign rule as in loadPropertyRoi: type 1 adds the price, type 2 subtracts
                // it, and any other type leaves the summary unchanged but still adds the entry to
                // the list.
                double summary = 0;
                switch (expenditure.getIdExpenditureType()) {
                    case 1:// Revenue
                        summary = expenditure.getPrice();
                        break;
                    case 2:// Expenditure
                        summary = -expenditure.getPrice();
                        break;
                    default:
                        break;
                }

                // Months are 1-based and buckets 0-based, so month 3 updates the bucket at index 2
                // of the selected property. No reload from the server happens here.
                roiList.get(selectedIndex).getMonthExpenditures()
                        .get((expenditure.getMonth() - 1))
                        .addExpenditureSummary(summary);
                roiList.get(selectedIndex).getMonthExpenditures()
                        .get((expenditure.getMonth() - 1))
                        .getExpenditureList()
                        .add(expenditure);

                // refresh the row of the changed month
                int month = expenditure.getMonth();
                // Finds the month row by its month number, not by its position, then refreshes
                // just that row's detail list and total.
                for (int position = 0; position < monthAdapter.monthExpenditures.size(); position++) {
                    if (monthAdapter.monthExpenditures.get(position).getMonth() != month) {
                        continue;
                    }
                    MonthCostAdapter.MonthCostViewHolder holder = (MonthCostAdapter.MonthCostViewHolder) monthAdapter.recyclerView
                            .findViewHolderForAdapterPosition(position);
                    PropertyRoi.MonthExpenditure monthExpenditure = monthAdapter.monthExpenditures.get(position);
                    holder.detailAdapter.notifyDataSetChanged();
                    holder.setTotal(monthExpenditure);
                    break;
                }

                // Rebuilds the year chart so it shows the updated monthly summary.
                showMonthExpenditures();
            }
        }
    }

    /**
     * Each call fetches the given year and rebuilds roiList, the adapters and the listeners from
     * scratch. It is called on first view, on year change and when the month adapter reports a
     * change.
     */
    final void loadPropertyRoi(int year) {
        MsApiAdapter.getPropertyRoi(year).enqueue(new MyGoLiveClientApiCallback(mainActivity) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                PropertyRoiResponse propertyRoiResponse = (PropertyRoiResponse) baseResponse;
                List<PropertyRoi> list = new ArrayList<>();

                for (PropertyRoiResponse.Result result : propertyRoiResponse.getResults()) {
                    PropertyRoi propertyRoi = new PropertyRoi();
                    propertyRoi.setName(result.getName());
                    propertyRoi.setPropertyUuid(result.getPropertyUuid());
                    propertyRoi.setPropertyType(result.getPropertyType());
                    propertyRoi.setCity(result.getCity());
                    propertyRoi.setDistrict(result.getDistrict());
                    // Only the first image URL is kept. A property with no images leaves the image
                    // unset.
                    if (result.getImageUrl().size() > 0) {
                        propertyRoi.setImageUrl(result.getImageUrl().get(0));
                    }

                    // Twelve buckets are created for months 1 to 12 before the entries are placed.
                    // So month m always sits at index m-1, even for months with no entries.
                    List<PropertyRoi.MonthExpenditure> monthExpenditures = new ArrayList<>();
                    for (int index = 1; index <= 12; index++) {
                        monthExpenditures.add(new PropertyRoi.MonthExpenditure(year, index));
                    }
                    propertyRoi.setMonthExpenditure(monthExpenditures);

                    // For example, March revenue of 500 and March expenditure of 200 put both
                    // entries in bucket 2 and leave its summary at 300.
                    for (PropertyRoiResponse.Expenditure expenditure : result.getExpenditure()) {

                        double summary = 0;
                        switch (expenditure.getIdExpenditureType()) {
                            case 1:// Revenue
                                summary = expenditure.getPrice();
                                break;
                            case 2:// Expenditure
                                summary = -expenditure.getPrice();
                                break;
                            default:
                                break;
                        }

                        propertyRoi.getMonthExpenditures()
                                .get((expenditure.getMonth() - 1))
                                .getExpenditureList()
                                .add(expenditure);
                        propertyRoi.getMonthExpenditures()
                                .get((expenditure.getMonth() - 1))
                                .addExpenditureSummary(summary);
                    }

                    list.add(propertyRoi);
                }

                roiList = list;
                // An empty result switches to demo mode: the year label is forced to the demo
                // year, and the bundled demo properties replace the list.
                if (roiList.size() == 0) {
                    demoMode = true;
                    yearText.setText("2018");
                    roiList = DemoPropertyData.demoProperties;
                    demoTipText.setVisibility(View.VISIBLE);
                } else {
                    demoMode = false;
                    demoTipText.setVisibility(View.GONE);
                }

                // Year navigation and the revenue button get listeners only after a non-demo load.
                if (!demoMode) {
                    previousButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataStatisticsFragment.this.year--;
                            // The previous button hides at 2017 or earlier, and the next button
                            // hides at the current year or later. Both buttons share the same
                            // checks, so the arrows stay consistent whichever one was pressed.
                            if (DataStatisticsFragment.this.year <= 2017) {
                                previousButton.setVisibility(View.INVISIBLE);
                            } else {
                                previousButton.setVisibility(View.VISIBLE);
                            }
                            if (DataStatisticsFragment.this.year >= currentYear) {
                                nextButton.setVisibility(View.INVISIBLE);
                            } else {
                                nextButton.setVisibility(View.VISIBLE);
                            }

                            yearText.setText(Integer.toString(DataStatisticsFragment.this.year));
                            loadPropertyRoi(DataStatisticsFragment.this.year);
                        }
                    });

                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataStatisticsFragment.this.year++;
                            if (DataStatisticsFragment.this.year <= 2017) {
                                previousButton.setVisibility(View.INVISIBLE);
                            } else {
                                previousButton.setVisibility(View.VISIBLE);
                            }
                            if (DataStatisticsFragment.this.year >= currentYear) {
                                nextButton.setVisibility(View.INVISIBLE);
                            } else {
                                nextButton.setVisibility(View.VISIBLE);
                            }

                            yearText.setText(Integer.toString(DataStatisticsFragment.this.year));
                            loadPropertyRoi(DataStatisticsFragment.this.year);
                        }
                    });

                    checkRevenueLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mainActivity, BalanceSheetActivity.class);
                            // Opens the balance sheet for the currently selected property and the
                            // year on show.
                            intent.putExtra("propertyName", roiList.get(selectedIndex).getName());
                            intent.putExtra("propertyUuid", roiList.get(selectedIndex).getPropertyUuid());
                            intent.putExtra("year", DataStatisticsFragment.this.year);
                            startActivity(intent);
                        }
                    });
                }

                // Selecting a property records its index and uuid, replaces the year chart, and
                // rebinds the month list to that property.
                houseAdapter.listener = new RoiAdapter.OnItemSelectedListener() {
                    @Override
                    public void onSelected(int index) {
                        selectedIndex = index;
                        productUuid = roiList.get(index).getPropertyUuid();
                        showMonthExpenditures();
                        monthAdapter.setData(roiList.get(selectedIndex), demoMode);
                    }
                };

                // Opens the add screen for the chosen year and month. Its result comes back to
                // onActivityResult under request code 0.
                monthAdapter.addListener = new MonthCostAdapter.OnAddExpenditureListener() {
                    @Override
                    public void onAddExpenditure(int year, int month) {
                        Intent intent = new Intent(mainActivity, AddMonthDataDetailActivity.class);
                        intent.putExtra("productUuid", productUuid);
                        intent.putExtra("year", year);
                        intent.putExtra("month", month);
                        startActivityForResult(intent, 0);
                    }
                };

                // Any change reported by the month list triggers a full reload of the current
                // year.
                monthAdapter.changeListener = new MonthCostAdapter.OnExpenditureChangedListener() {
                    @Override
                    public void onExpenditureChanged() {
                        loadPropertyRoi(DataStatisticsFragment.this.year);
                    }
                };

                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                // After each load the first property is selected again, so a previous selection is
                // not kept across reloads.
                selectedIndex = 0;
                monthAdapter.setData(roiList.get(selectedIndex), demoMode);

                houseAdapter.items = roiList;
                // Demo properties use local images instead of image URLs.
                houseAdapter.useLocalImage = demoMode;
                houseAdapter.notifyDataSetChanged();
                houseAdapter.selectPosition(selectedIndex);
            }
        }.showProgress());
    }

    /**
     * Replaces the chart container's content with a new YearStatisticsFragment. It gets the
     * selected property's twelve monthly buckets as a serialized argument. The cast requires the
     * list to be serializable at runtime.
     */
    final void showMonthExpenditures() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        List<PropertyRoi.MonthExpenditure> monthExpenditureList = roiList.get(selectedIndex).getMonthExpenditures();

        Bundle bundle = new Bundle();
        bundle.putSerializable("expenditureList", (Serializable) monthExpenditureList);

        YearStatisticsFragment fragment = new YearStatisticsFragment();
        fragment.setArguments(bundle);

        // The fixed tag lets a later call replace the chart in place rather than stacking copies.
        fragmentTransaction.replace(R.id.frameLayoutDataStatisticsYear, fragment, "DataStatisticsYearFragment");
        fragmentTransaction.commit();

        // In demo mode the coach-mark tour runs only once. The preference defaults to true and is
        // cleared before the tip is set up.
        if (demoMode && UserPrefs.prefs.getBoolean("Data_Statistics_First_Launch", true)) {
            UserPrefs.setDataStatisticsFirstLaunch(false);

            // The tour goes in two steps: a mark on the first visible property row's mask view,
            // then, on tap, a mark on the price button. The final tap does nothing.
            View.OnClickListener tipClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView maskView = (TextView) houseRecycler.getLayoutManager().getChildAt(0).findViewById(R.id.textViewMask);
                    mainActivity.showCoachMark(maskView, getString(R.string.demo_landlord_order_tip_6), 1.0f, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainActivity.showCoachMark(priceButton, getString(R.string.demo_landlord_order_tip_7), 0.28f, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                    });
                }
            };

            // commit() only schedules the transaction, so these fields are set on the new fragment
            // before it goes through its lifecycle on the main thread.
            fragment.showTip = true;
            fragment.tipClickListener = tipClickListener;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any coach mark on the activity when this view goes away, so no mark stays on
        // screen pointing at views that no longer exist.
        mainActivity.removeCoachMark();
    }
}
