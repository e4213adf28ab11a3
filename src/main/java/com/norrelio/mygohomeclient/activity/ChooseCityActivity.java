/*
 * Shows the cities of one country and returns the city the user taps. The country is found by its
 * English name in the bundled country list. The caller passes "countryEName", and may also pass
 * "PROVIDER" (provider status bar and background) and "isSelectArea". Without area selection, a
 * tap ends the screen with the city as "selectedCity". With it, the tap stores the city in
 * selectedCity and opens ChooseAreaActivity with request code 0. onActivityResult then returns the
 * stored city together with the area that screen sent back.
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
import com.norrelio.mygohomeclient.model.City;
import com.norrelio.mygohomeclient.model.Countries;
import com.norrelio.mygohomeclient.model.Country;

import java.util.ArrayList;

public class ChooseCityActivity extends BaseActivity {

    private String className = getClass().getSimpleName();
    private boolean isProvider = false;
    boolean isSelectArea;
    /**
     * Set once in onCreate from the matching country and read directly by the adapter, so it is
     * non-null whenever the list is shown.
     */
    private ArrayList<City> cities;
    String countryEName;
    /**
     * Written by the row click before the area screen starts and read back in onActivityResult,
     * which takes only "selectedArea" from the returned data.
     */
    City selectedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isProvider = getIntent().getBooleanExtra("PROVIDER", false);
        if(isProvider){
            StatusBarUtil.setStatusBarGradient(this);
        }else{
            StatusBarUtil.setStatusBarDrawable(this , R.drawable.background_gradient);
        }

        super.onCreate(savedInstanceState);

        isSelectArea = getIntent().getBooleanExtra("isSelectArea", false);
        countryEName = getIntent().getStringExtra("countryEName");
        // A missing country name ends the screen before any layout is set, so the caller gets no
        // result and the adapter is never built.
        if (countryEName == null) {
            finish();
            return;
        }

        Countries countryCollection = ResourceLoader.loadCountries(ChooseCityActivity.this);
        // Linear scan that takes the first country whose English name matches exactly,
        // case-sensitive; later countries with the same name are ignored.
        for(Country country : countryCollection.getCountries()) {
            if(countryEName.equals(country.geteName())) {
                cities = country.getCities();
                break;
            }
        }
        // If no country matched, cities is still null; finishing here keeps getItemCount and
        // onBindViewHolder from using it.
        if (cities == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_choose_list);

        if(isProvider){
            findViewById(R.id.relativeLayout).setBackgroundResource(R.drawable.background_gradient_provider);
        }

        TextView titleTV = (TextView)findViewById(R.id.textViewTitle);
        titleTV.setText(R.string.chose_city);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CityAdapter());

        findViewById(R.id.imageViewBackButton).setOnClickListener(view -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed area screen is ignored, so this list stays open and the user can
        // pick another city.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request code 0 is used only for the area screen launched from a row click.
            case 0: {
                Intent intent = new Intent();
                intent.putExtra("selectedCity", selectedCity);
                intent.putExtra("selectedArea",
                        data.getSerializableExtra("selectedArea"));
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    }

    final class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

        @Override
        public final CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_text_content, parent, false);
            return new CityViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(CityViewHolder holder, int position) {
            // Each bind replaces the click listener, so a recycled holder always acts on the city
            // it currently shows.
            City city = cities.get(position);
            holder.textView.setText(city.getName());
            holder.itemView.setOnClickListener(view -> {
                selectedCity = city;
                // With area selection, the chain continues using this country's English name and
                // this city's name as lookup keys. Otherwise the City object itself is returned.
                if (isSelectArea) {
                    Intent intent = new Intent(ChooseCityActivity.this, ChooseAreaActivity.class);
                    intent.putExtra("countryEName", countryEName);
                    intent.putExtra("cityName", city.getName());
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("selectedCity", city);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public final int getItemCount() {
            return cities.size();
        }

        public final class CityViewHolder extends RecyclerView.ViewHolder {

            View itemView;
            TextView textView;

            /**
             * Caches the text view from list_item_text_content so binding does not search the row
             * again.
             */
            public CityViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                textView = (TextView) itemView.findViewById(R.id.textViewContent);
            }
        }
    }
}
