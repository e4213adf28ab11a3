/*
 * Shows one facility list, loaded by getSecurityJSONList, and returns the result as a CSV string
 * under the SecurityFacilityCSV key. It reuses the child-facilities layout and its single
 * RecyclerView, setting its own title. onCreate applies any incoming non-empty CSV to the default
 * list with getFacilityData before binding a FacilityAdapter. The next-step button serializes the
 * adapter's facilities and finishes with RESULT_OK. The back button finishes with no result.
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

public class SecurityFacilitiesActivity extends BaseActivity
{
    private RecyclerView    recyclerView;
    private FacilityAdapter adapter;
    private String securityFacilityCsv = "";

    private FacilityList facilityList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facilities_child);

        TextView textViewTitle = (TextView) findViewById(R.id.textViewChangeLanguage);
        textViewTitle.setText(getString(R.string.text_home_security_facilities));

        // Null when the caller sent no extra. The isEmpty check below then leaves the default list
        // as loaded.
        securityFacilityCsv = getIntent().getStringExtra("SecurityFacilityCSV");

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
                        // adapter is read at tap time, after onCreate has assigned it, so the CSV
                        // reflects the list as it stands then.
                        securityFacilityCsv = FacilitiesDataUtil.getCSVString(adapter.facilities);

                        Intent intent = new Intent();
                        intent.putExtra("SecurityFacilityCSV", securityFacilityCsv);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

        // The id comes from the shared child-facilities layout; it holds the security list on this
        // screen.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewChildFacility);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        facilityList = FacilitiesDataUtil.getSecurityJSONList(this);
        List<FacilityModel> data = facilityList.getData();
        if (!TextUtils.isEmpty(securityFacilityCsv))
            data = FacilitiesDataUtil.getFacilityData(data, securityFacilityCsv);

        adapter = new FacilityAdapter(data);
        recyclerView.setAdapter(adapter);
    }
}
