/*
 * Lets the user pick a phone region code from a list loaded by ResourceLoader. The device locale's
 * country is moved to the top, and a search box filters the list by title. A pick goes out two
 * ways, as an ItemInfo on EventBus and as a RESULT_OK intent with code, icon and countryAlpha2
 * extras, then the screen finishes. regions holds the full list and filteredRegions holds the last
 * search that had matches. Tapping the background hides the keyboard, and the back arrow finishes.
 */
package com.norrelio.mygohomeclient.activity.entrance.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ItemInfo;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.adapter.RegionNumberAdapter;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.model.RegionNumber;
import com.norrelio.mygohomeclient.model.RegionNumberModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseRegionNumberActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private RecyclerView recyclerView;
    RegionNumberAdapter adapter;
    EditText searchEdit;
    List<RegionNumberModel> regions;
    List<RegionNumberModel> filteredRegions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_choose_country);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchEdit = (EditText) findViewById(R.id.editTextSearch);
        regions = ResourceLoader.loadRegionNumber(this).getData();
        // Locale.getCountry gives an upper-case two-letter code such as "FR". It is compared
        // exactly with each model's countryAlpha2, so any difference in case leaves the order
        // unchanged.
        Locale l = getResources().getConfiguration().locale;
        String country = l.getCountry();
        // The first model that matches is moved to index 0 and the rest keep their order. The
        // break is needed because the for-each iterator must not step again after the list has
        // been changed.
        for (RegionNumberModel model : regions) {
            if (model.getCountryAlpha2().equals(country)) {
                regions.remove(model);
                regions.add(0, model);
                break;
            }
        }
        adapter = new RegionNumberAdapter(regions);
        recyclerView.setAdapter(adapter);
        adapter.listener = new RegionNumberAdapter.OnRegionClickListener() {
            @Override
            public void onRegionClick(RegionNumberModel region) {
                // Both channels carry the same three values, so the caller can either subscribe on
                // EventBus or start this screen for a result.
                EventBus.getDefault().post(new ItemInfo(region.getCode(), region.getIcon(), region.getCountryAlpha2()));
                Intent intent = new Intent();
                intent.putExtra("code", region.getCode());
                intent.putExtra("icon", region.getIcon());
                intent.putExtra("countryAlpha2", region.getCountryAlpha2());
                setResult(RESULT_OK, intent);
                finish();
            }
        };

        findViewById(R.id.imageViewBackButton).setOnClickListener(this);
        findViewById(R.id.backgroundLayout).setOnClickListener(this);



        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchText = searchEdit.getText().toString();
                List<RegionNumberModel> search = new ArrayList<>();
                if (!searchText.isEmpty()) {
                    for (int i = 0; i < regions.size(); i++) {
                        // Matching is a case-insensitive substring test on the title, so "ger"
                        // finds any title containing "Germany".
                        if (regions.get(i).getTitle().toLowerCase().contains(searchText.toLowerCase())) {
                            // Search results are new models holding the code, title, icon and
                            // country.
                            RegionNumberModel model = new RegionNumberModel();
                            model.setKey(regions.get(i).getCode());
                            model.setTitle(regions.get(i).getTitle());
                            model.setIcon(regions.get(i).getIcon());
                            model.setCountryAlpha2(regions.get(i).getCountryAlpha2());
                            search.add(model);
                        }
                    }
                    // If nothing matches, setRegions is not called, so typing "zzz" leaves the
                    // previous list on screen instead of an empty one.
                    if (search.size() > 0) {
                        filteredRegions = search;
                        adapter.setRegions(filteredRegions);
                    }
                } else {
                    // Clearing the search reloads the list from resources. That replaces regions
                    // and drops the locale-first order set up in onCreate.
                    RegionNumber regionNumber = ResourceLoader.loadRegionNumber(ChooseRegionNumberActivity.this);
                    regions = regionNumber.getData();
                    adapter.setRegions(regions);
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the background layout have this listener, so default never
        // matches a registered view.
        switch (v.getId()) {
            case R.id.backgroundLayout:
                hideKeyboard();
                break;
            case R.id.imageViewBackButton:
                finish();
                break;
            default:
                break;
        }
    }
}
