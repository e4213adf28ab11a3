/*
 * Shows two facility sections, equipment and outdoor space, and returns each as a CSV string. It
 * reuses the general-facilities layout, writing its own title and section headings into that
 * layout's views. onCreate reads any earlier CSV per section from the intent, loads defaults
 * through FacilitiesDataUtil, applies a CSV with getFacilityData only when non-empty, and binds
 * one FacilityAdapter per section. The next-step button serializes both adapters' facilities and
 * finishes with RESULT_OK under the same keys. The back button finishes without a result.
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

public class OtherFacilitiesActivity extends BaseActivity
{
    private RecyclerView    equipmentRecycler;
    private FacilityAdapter equipmentAdapter;
    private String equipmentCsv = "";

    private RecyclerView    outdoorSpaceRecycler;
    private FacilityAdapter outdoorSpaceAdapter;
    private String outdoorSpaceCsv = "";

    private FacilityList equipmentList;
    private FacilityList outdoorSpaceList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facilities_general);

        TextView textViewTitle = (TextView) findViewById(R.id.textViewChangeLanguage);
        textViewTitle.setText(getString(R.string.text_other_facilities));

        // The heading views belong to the shared layout, so these texts replace whatever that
        // layout would otherwise show.
        TextView textViewFacilityTitle1 = (TextView) findViewById(R.id.textViewFacilityTitle1);
        textViewFacilityTitle1.setText(getString(R.string.title_equipment));

        TextView textViewFacilityTitle2 = (TextView) findViewById(R.id.textViewFacilityTitle2);
        textViewFacilityTitle2.setText(getString(R.string.title_outdoor_space));

        // A missing extra comes back as null, and the isEmpty checks below then keep that
        // section's default list.
        equipmentCsv = getIntent().getStringExtra("EquipmentCSV");
        outdoorSpaceCsv = getIntent().getStringExtra("OutdoorSpaceCSV");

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
                        // The adapters are read at tap time, after onCreate has assigned them, so
                        // the CSVs reflect each list as it stands then.
                        equipmentCsv = FacilitiesDataUtil.getCSVString(equipmentAdapter.facilities);
                        outdoorSpaceCsv = FacilitiesDataUtil.getCSVString(outdoorSpaceAdapter.facilities);

                        Intent intent = new Intent();
                        // These keys match the ones read at the start, so the result can be passed
                        // back in unchanged.
                        intent.putExtra("EquipmentCSV", equipmentCsv);
                        intent.putExtra("OutdoorSpaceCSV", outdoorSpaceCsv);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

        // Equipment is bound to the view with id recyclerViewHomeFacility, and outdoor space to
        // recyclerViewDailyNecessities, because this screen reuses the general-facilities layout;
        // the ids do not name the content shown here.
        equipmentRecycler = (RecyclerView) findViewById(R.id.recyclerViewHomeFacility);
        equipmentRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the enclosing scrolling parent moves both lists together.
        equipmentRecycler.setNestedScrollingEnabled(false);

        outdoorSpaceRecycler = (RecyclerView) findViewById(R.id.recyclerViewDailyNecessities);
        outdoorSpaceRecycler.setLayoutManager(new LinearLayoutManager(this));
        outdoorSpaceRecycler.setNestedScrollingEnabled(false);

        equipmentList = FacilitiesDataUtil.getEquipmentJSONList(this);
        List<FacilityModel> equipment = equipmentList.getData();

        outdoorSpaceList = FacilitiesDataUtil.getOutdoorSpaceJSONList(this);
        List<FacilityModel> outdoorSpace = outdoorSpaceList.getData();

        // Each section is handled on its own: an empty or missing CSV for one leaves only that
        // list at its default.
        if (!TextUtils.isEmpty(equipmentCsv))
            equipment = FacilitiesDataUtil.getFacilityData(equipment, equipmentCsv);
        if (!TextUtils.isEmpty(outdoorSpaceCsv))
            outdoorSpace = FacilitiesDataUtil.getFacilityData(outdoorSpace, outdoorSpaceCsv);

        equipmentAdapter = new FacilityAdapter(equipment);
        outdoorSpaceAdapter = new FacilityAdapter(outdoorSpace);

        equipmentRecycler.setAdapter(equipmentAdapter);
        outdoorSpaceRecycler.setAdapter(outdoorSpaceAdapter);
    }
}
