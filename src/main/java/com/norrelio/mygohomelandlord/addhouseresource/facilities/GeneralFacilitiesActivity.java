/*
 * Shows two facility sections, home facilities and daily necessities, each in its own
 * RecyclerView, and returns both as CSV strings. onCreate reads any earlier CSV per section from
 * the intent, loads the defaults through FacilitiesDataUtil, applies a CSV with getFacilityData
 * only when it is non-empty, and binds one FacilityAdapter per section. The next-step button
 * serializes both adapters' facilities and finishes with RESULT_OK under the same keys it read.
 * The back button finishes without a result.
 */
package com.norrelio.mygohomelandlord.addhouseresource.facilities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.adapter.FacilityAdapter;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilitiesDataUtil;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilityList;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilityModel;

import java.util.List;

public class GeneralFacilitiesActivity extends BaseActivity
{
    private RecyclerView    homeRecycler;
    private FacilityAdapter homeAdapter;
    private String homeFacilityCsv = "";

    private RecyclerView    dailyNecessitiesRecycler;
    private FacilityAdapter dailyNecessitiesAdapter;
    private String dailyNecessitiesCsv = "";

    private FacilityList homeFacilityList;
    private FacilityList dailyNecessitiesList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facilities_general);

        TextView textViewTitle = (TextView) findViewById(R.id.textViewChangeLanguage);
        textViewTitle.setText(getString(R.string.text_general_facilities));

        // This layout is shared with OtherFacilitiesActivity, which writes different text into the
        // same two heading views, so the headings are set here in code.
        TextView textViewFacilityTitle1 = (TextView) findViewById(R.id.textViewFacilityTitle1);
        textViewFacilityTitle1.setText(getString(R.string.title_home_facility));

        TextView textViewFacilityTitle2 = (TextView) findViewById(R.id.textViewFacilityTitle2);
        textViewFacilityTitle2.setText(getString(R.string.title_daily_necessities));

        // Either extra may be missing and come back as null. That section then keeps its default
        // list, because TextUtils.isEmpty treats null like "".
        homeFacilityCsv = getIntent().getStringExtra("HomeFacilityCSV");
        dailyNecessitiesCsv = getIntent().getStringExtra("DailyNecessitiesCSV");

        findViewById(R.id.buttonLanguageBack)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });

        findViewById(R.id.textViewNextStep)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Both adapters are read only when tapped, after onCreate has assigned
                        // them, so the CSVs capture each list as it stands at that moment.
                        homeFacilityCsv = FacilitiesDataUtil.getCSVString(homeAdapter.facilities);
                        dailyNecessitiesCsv = FacilitiesDataUtil.getCSVString(dailyNecessitiesAdapter.facilities);

                        Intent intent = new Intent();
                        // Keys match those read from the incoming intent, so the caller can feed
                        // the result back in on a later visit.
                        intent.putExtra("HomeFacilityCSV", homeFacilityCsv);
                        intent.putExtra("DailyNecessitiesCSV", dailyNecessitiesCsv);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

        homeRecycler = (RecyclerView) findViewById(R.id.recyclerViewHomeFacility);
        homeRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is switched off so the outer scrolling parent moves both lists
        // together.
        homeRecycler.setNestedScrollingEnabled(false);

        dailyNecessitiesRecycler = (RecyclerView) findViewById(R.id.recyclerViewDailyNecessities);
        dailyNecessitiesRecycler.setLayoutManager(new LinearLayoutManager(this));
        dailyNecessitiesRecycler.setNestedScrollingEnabled(false);

        homeFacilityList = FacilitiesDataUtil.getHomeFacilityJSONList(this);
        List<FacilityModel> home = homeFacilityList.getData();

        dailyNecessitiesList = FacilitiesDataUtil.getDailyNecessitiesJSONList(this);
        List<FacilityModel> dailyNecessities = dailyNecessitiesList.getData();

        // Each section is handled on its own: an empty or missing CSV for one leaves only that
        // list at its default.
        if (!TextUtils.isEmpty(homeFacilityCsv))
            home = FacilitiesDataUtil.getFacilityData(home, homeFacilityCsv);
        if (!TextUtils.isEmpty(dailyNecessitiesCsv))
            dailyNecessities = FacilitiesDataUtil.getFacilityData(dailyNecessities, dailyNecessitiesCsv);

        homeAdapter = new FacilityAdapter(home);
        dailyNecessitiesAdapter = new FacilityAdapter(dailyNecessities);

        homeRecycler.setAdapter(homeAdapter);
        dailyNecessitiesRecycler.setAdapter(dailyNecessitiesAdapter);
    }
}
