/*
 * Shows a year's expenditures as a bar chart with a signed total. onViewCreated copies the month
 * list from the fragment arguments. setupChart then sorts it by month, gives LandlordBarChartView
 * one bar per month and writes the sum. When showTip is set, a one-shot layout listener marks the
 * eleventh bar and asks the activity for a coach mark over the summary text.
 */
package com.norrelio.mygohomelandlord.fragments.statistics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.model.PropertyRoi;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.norrelio.mygohomelandlord.view.LandlordBarChartView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class YearStatisticsFragment extends Fragment {

    private TextView summaryPriceView;
    private TextView summaryView;

    private LandlordMainActivity activity;
    private List<PropertyRoi.MonthExpenditure> expenditures;

    /**
     * Read in setupChart, so the host must set this and tipClickListener before the view is
     * created, or the tip will not appear.
     */
    boolean showTip;
    View.OnClickListener tipClickListener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (LandlordMainActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_statistics_year, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments holding an ArrayList under expenditureList; without arguments,
        // getArguments returns null and this line throws. The copy keeps the sort below from
        // reordering the caller's list.
        this.expenditures = new ArrayList<>((ArrayList<PropertyRoi.MonthExpenditure>) getArguments().getSerializable("expenditureList"));
        setupChart(view);
    }

    private NumberFormat numberFormat = NumberFormat.getInstance();

    private void setupChart(View view) {
        final LandlordBarChartView chart = view.findViewById(R.id.landlordBarChartView);
        summaryPriceView = view.findViewById(R.id.textViewSummaryPrice);
        summaryView = view.findViewById(R.id.textViewSummary);

        Collections.sort(expenditures, new Comparator<PropertyRoi.MonthExpenditure>() {
            @Override
            public int compare(PropertyRoi.MonthExpenditure o1, PropertyRoi.MonthExpenditure o2) {
                // Sorts ascending by month number, so bars appear in month order whatever order
                // the arguments held.
                return o1.getMonth() - o2.getMonth();
            }
        });

        List<LandlordBarChartView.BarEntry> entries = new ArrayList<>();
        double totalSum = 0;
        for (PropertyRoi.MonthExpenditure expenditure : expenditures) {
            // Each label is the month number followed by the localized month suffix string.
            entries.add(new LandlordBarChartView.BarEntry(expenditure.getMonth() + getString(R.string.month), expenditure.getExpenditureSummary()));
            totalSum += expenditure.getExpenditureSummary();
        }
        chart.setData(entries);

        // Puts the minus sign before the currency code: a total of -1500 prints as -TWD 1,500 in a
        // locale that groups thousands with commas, not as TWD -1,500.
        if (totalSum >= 0) {
            summaryPriceView.setText(" TWD " + numberFormat.format(totalSum));
        } else {
            summaryPriceView.setText(" -TWD " + numberFormat.format(-totalSum));
        }

        if (showTip) {
            // Waits for layout so summaryView has a position before the coach mark is anchored to
            // it. The listener removes itself after its first call, so it runs once.
            summaryView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Select the eleventh bar before showing the tip
                    int index = 0;
                    // If the chart has fewer than eleven bars, none is selected but the tip is
                    // still shown.
                    for (LandlordBarChartView.BarEntry entry : chart.bars) {
                        if (index == 10) {
                            entry.selected = true;
                            chart.invalidate();
                            break;
                        }
                        index++;
                    }

                    activity.showCoachMark(summaryView, getString(R.string.demo_landlord_order_tip_5), 1.0f, tipClickListener);
                    summaryView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }
}
