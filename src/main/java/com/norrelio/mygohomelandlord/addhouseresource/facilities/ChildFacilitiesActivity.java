/*
 * Shows one facility list, loaded by getChildFacilityJSONList, and returns the user's result as a
 * CSV string under the ChildFacilityCSV key. onCreate reads any earlier CSV from the intent,
 * rewrites the default list with getFacilityData only when that CSV is non-empty, and binds it to
 * a FacilityAdapter. The next-step button serializes the adapter's facilities back to CSV and
 * finishes with RESULT_OK. The back button finishes with no result set.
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

public class ChildFacilitiesActivity extends BaseActivity
{
    private RecyclerView   recyclerView;
    private FacilityAdapter adapter;
    private String childFacilityCsv = "";

    private FacilityList facilityList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facilities_child);

        TextView textViewTitle = (TextView) findViewById(R.id.textViewChangeLanguage);
        textViewTitle.setText(getString(R.string.text_child_facilities));

        // Null when the caller sent no extra. The isEmpty check below then keeps the default list
        // unchanged.
        childFacilityCsv = getIntent().getStringExtra("ChildFacilityCSV");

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
                        // adapter is read at tap time, after onCreate has set it, so the CSV
                        // reflects the list as it stands then. The same key is used on the way in
                        // and out.
                        childFacilityCsv = FacilitiesDataUtil.getCSVString(adapter.facilities);

                        Intent intent = new Intent();
                        intent.putExtra("ChildFacilityCSV", childFacilityCsv);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewChildFacility);
        // Nested scrolling is left at its default here, unlike the multi-section screens.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        facilityList = FacilitiesDataUtil.getChildFacilityJSONList(this);
        List<FacilityModel> data = facilityList.getData();
        if (!TextUtils.isEmpty(childFacilityCsv))
            data = FacilitiesDataUtil.getFacilityData(data, childFacilityCsv);

        adapter = new FacilityAdapter(data);
        recyclerView.setAdapter(adapter);
    }
}
