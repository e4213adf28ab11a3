/*
 * Lets the user work through four facility sections (directions, bedroom, bathroom and others) and
 * hands the result back to the caller as four CSV strings. onCreate reads any earlier CSV from the
 * intent extras, loads each section's default list through FacilitiesDataUtil, passes it through
 * getFacilityData when a CSV arrived, and binds it to its own FacilityAdapter and RecyclerView.
 * The next-step button serializes each adapter's facilities with getCSVString and returns them
 * under the same extra keys with RESULT_OK. The back button finishes without setting a result,
 * which leaves the caller with RESULT_CANCELED.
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
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.adapter.FacilityAdapter;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilitiesDataUtil;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilityList;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilityModel;

import java.util.List;

public class AccessFreeFacilitiesActivity extends BaseActivity
{
    private RecyclerView   directionsRecycler;
    private FacilityAdapter directionsAdapter;
    private String directionsCsv = "";

    private RecyclerView    bedroomRecycler;
    private FacilityAdapter bedroomAdapter;
    private String bedroomCsv = "";

    private RecyclerView    bathroomRecycler;
    private FacilityAdapter bathroomAdapter;
    private String bathroomCsv = "";

    private RecyclerView    othersRecycler;
    private FacilityAdapter othersAdapter;
    private String othersCsv = "";

    private FacilityList directionsList;
    private FacilityList bedroomList;
    private FacilityList bathroomList;
    private FacilityList othersList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facilities_access_free_facilities);

        TextView textViewTitle = (TextView) findViewById(R.id.textViewChangeLanguage);
        textViewTitle.setText(getString(R.string.text_access_free_facilities));

        // getStringExtra returns null when the caller sent no such extra, replacing the "" the
        // fields started with. The isEmpty checks further down treat null and "" alike, so a first
        // visit shows the plain default lists.
        directionsCsv = getIntent().getStringExtra("DirectionsCSV");
        bedroomCsv = getIntent().getStringExtra("BedroomCSV");
        bathroomCsv = getIntent().getStringExtra("BathroomCSV");
        othersCsv = getIntent().getStringExtra("OthersCSV");
        new StringBuilder("*** othersCSV ").append(othersCsv);
        Logger.logWarn();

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
                        // The adapter fields are read only when the button is tapped, after
                        // onCreate has assigned them below. Each adapter's facilities list, as it
                        // stands at that moment, is turned back into a CSV string.
                        directionsCsv = FacilitiesDataUtil.getCSVString(directionsAdapter.facilities);
                        bedroomCsv = FacilitiesDataUtil.getCSVString(bedroomAdapter.facilities);
                        bathroomCsv = FacilitiesDataUtil.getCSVString(bathroomAdapter.facilities);
                        othersCsv = FacilitiesDataUtil.getCSVString(othersAdapter.facilities);

                        Intent intent = new Intent();
                        // These keys match the ones read at the top of onCreate, so the caller can
                        // pass the result straight back in as input on a later visit.
                        intent.putExtra("DirectionsCSV", directionsCsv);
                        intent.putExtra("BedroomCSV", bedroomCsv);
                        intent.putExtra("BathroomCSV", bathroomCsv);
                        intent.putExtra("OthersCSV", othersCsv);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

        directionsRecycler = (RecyclerView) findViewById(R.id.recyclerViewDirections);
        directionsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the enclosing scrolling parent moves all four lists together
        // instead of each list scrolling on its own.
        directionsRecycler.setNestedScrollingEnabled(false);

        bedroomRecycler = (RecyclerView) findViewById(R.id.recyclerViewBedroom);
        bedroomRecycler.setLayoutManager(new LinearLayoutManager(this));
        bedroomRecycler.setNestedScrollingEnabled(false);

        bathroomRecycler = (RecyclerView) findViewById(R.id.recyclerViewBathroom);
        bathroomRecycler.setLayoutManager(new LinearLayoutManager(this));
        bathroomRecycler.setNestedScrollingEnabled(false);

        othersRecycler = (RecyclerView) findViewById(R.id.recyclerViewOthers);
        othersRecycler.setLayoutManager(new LinearLayoutManager(this));
        othersRecycler.setNestedScrollingEnabled(false);

        // Each section starts from its loader's default list. Only a non-empty CSV makes
        // getFacilityData derive the list to show from that default and the saved string.
        directionsList = FacilitiesDataUtil.getDirectionsJSONList(this);
        List<FacilityModel> directions = directionsList.getData();
        if (!TextUtils.isEmpty(directionsCsv))
            directions = FacilitiesDataUtil.getFacilityData(directions, directionsCsv);

        bedroomList = FacilitiesDataUtil.getBedroomJSONList(this);
        List<FacilityModel> bedroom = bedroomList.getData();
        if (!TextUtils.isEmpty(bedroomCsv))
            bedroom = FacilitiesDataUtil.getFacilityData(bedroom, bedroomCsv);

        bathroomList = FacilitiesDataUtil.getBathroomJSONList(this);
        List<FacilityModel> bathroom = bathroomList.getData();
        if (!TextUtils.isEmpty(bathroomCsv))
            bathroom = FacilitiesDataUtil.getFacilityData(bathroom, bathroomCsv);

        othersList = FacilitiesDataUtil.getOtherJSONList(this);
        List<FacilityModel> others = othersList.getData();
        if (!TextUtils.isEmpty(othersCsv))
            others = FacilitiesDataUtil.getFacilityData(others, othersCsv);

        // The array only fixes the order directions, bedroom, bathroom, others. Indexes 0 to 3
        // below must keep that order, or the sections would show each other's data.
        List<FacilityModel>[] array = new List[]{
              directions,
              bedroom,
              bathroom,
              others
        };

        directionsAdapter = new FacilityAdapter(array[0]);
        bedroomAdapter = new FacilityAdapter(array[1]);
        bathroomAdapter = new FacilityAdapter(array[2]);
        othersAdapter = new FacilityAdapter(array[3]);

        directionsRecycler.setAdapter(directionsAdapter);
        bedroomRecycler.setAdapter(bedroomAdapter);
        bathroomRecycler.setAdapter(bathroomAdapter);
        othersRecycler.setAdapter(othersAdapter);
    }
}
