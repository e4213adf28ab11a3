/*
 * Lists the areas of one city and returns the tapped area to the caller. The country English name
 * and city name from the intent select a city in the data from ResourceLoader.loadCountries. If
 * either extra is missing or no area list is found, the screen closes before any layout is set.
 * Tapping a row returns that Area in the selectedArea extra with RESULT_OK.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.model.Area;
import com.norrelio.mygohomeclient.model.City;
import com.norrelio.mygohomeclient.model.Country;

import java.util.ArrayList;

public class ChooseAreaActivity extends BaseActivity {
    private boolean isProvider = false;

    private ArrayList<Area> areas;
    private String className = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // PROVIDER is read before super.onCreate because the status bar styling that depends on it
        // runs first; it also picks the provider header background.
        isProvider = getIntent().getBooleanExtra("PROVIDER", false);
        if(isProvider) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        String countryEName = getIntent().getStringExtra("countryEName");
        String cityName = getIntent().getStringExtra("cityName");
        // Finishing here without calling setResult leaves the caller with the default canceled
        // result.
        if (countryEName == null || cityName == null) {
            finish();
            return;
        }
        for (Country country : ResourceLoader.loadCountries(this).getCountries()) {
            if (countryEName.equals(country.geteName())) {
                // The break only leaves the city loop and the country scan continues. If several
                // countries share the English name, the last one with a matching city sets areas.
                for (City city : country.getCities()) {
                    if (cityName.equals(city.getName())) {
                        areas = city.getArea();
                        break;
                    }
                }
            }
        }

        // This also covers a matching city whose area list is null.
        if (areas == null) {
            finish();
            return;
        }

		setContentView(R.layout.activity_choose_list);

        if(isProvider) {
            findViewById(R.id.relativeLayout).setBackgroundResource(R.drawable.background_gradient_provider);
        }

		((TextView) findViewById(R.id.textViewTitle)).setText(R.string.chose_area);
		RecyclerView areaListRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		areaListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		areaListRecyclerView.setAdapter(new AreaListAdapter());

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    final class AreaListAdapter extends RecyclerView.Adapter<AreaListAdapter.AreaViewHolder> {
        @Override
        public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.list_item_text_content, parent, false);
            return new AreaViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AreaViewHolder holder, int position) {
            // The adapter reads the activity's areas list directly; that list was confirmed
            // non-null before the adapter was attached.
            final Area area = areas.get(position);
            holder.textView.setText(area.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    // The chosen Area object itself travels back as the extra, so the caller reads
                    // the whole model rather than just its name.
                    data.putExtra("selectedArea", area);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return areas.size();
        }

        public final class AreaViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView textView;

            public AreaViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                textView = (TextView) itemView.findViewById(R.id.textViewContent);
            }
        }
    }
}
