/*
 * Lists every country from the bundled country list, shown as "name,eName", and returns the one
 * tapped. Without "isSelectCity", a tap ends the screen with the country under "country". With it,
 * the tap stores the country in selectedCountry and opens ChooseCityActivity with request code 0,
 * passing the country's English name and forwarding "isSelectArea". When that screen returns OK,
 * onActivityResult returns "selectedCountry" plus the "selectedCity" and "selectedArea" extras it
 * got back. One chain of screens can therefore yield a country, a city and an area.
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
import com.norrelio.mygohomeclient.model.Countries;
import com.norrelio.mygohomeclient.model.Country;

import java.util.ArrayList;

public class ChooseCountryActivity extends BaseActivity {

    private String className = getClass().getSimpleName();
    boolean isSelectCity;
    boolean isSelectArea;
    /**
     * Kept from the row click until onActivityResult, because the country is not read from the
     * city screen's returned data.
     */
    Country selectedCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this , R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_list);

        isSelectCity = getIntent().getBooleanExtra("isSelectCity", false);
        isSelectArea = getIntent().getBooleanExtra("isSelectArea", false);

        TextView titleTV = (TextView)findViewById(R.id.textViewTitle);
        titleTV.setText(R.string.chose_country2);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Countries countryCollection = ResourceLoader.loadCountries(ChooseCountryActivity.this);
        recyclerView.setAdapter(new CountryAdapter(countryCollection.getCountries()));

        findViewById(R.id.imageViewBackButton).setOnClickListener(view -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled city screen leaves this list open for another choice.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0: {
                Intent intent = new Intent();
                intent.putExtra("selectedCountry", selectedCountry);
                intent.putExtra("selectedCity",
                        data.getSerializableExtra("selectedCity"));
                intent.putExtra("selectedArea",
                        data.getSerializableExtra("selectedArea"));
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    }

    final class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

        /**
         * The list from the loaded collection, which the adapter only reads.
         */
        private ArrayList<Country> countries;

        CountryAdapter(ArrayList<Country> countries) {
            this.countries = countries;
        }

        @Override
        public final CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_text_content_arrow, parent, false);
            return new CountryViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(CountryViewHolder holder, int position) {
            Country country = countries.get(position);
            holder.textView.setText(country.getName() + ","
                    + country.geteName());
            holder.itemView.setOnClickListener(view -> {
                selectedCountry = country;
                // The English name is the key ChooseCityActivity uses to find this country again.
                // isSelectArea is passed on so that screen decides whether to open the area
                // picker.
                if (isSelectCity) {
                    Intent intent = new Intent(ChooseCountryActivity.this, ChooseCityActivity.class);
                    intent.putExtra("countryEName", country.geteName());
                    intent.putExtra("isSelectArea", isSelectArea);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent();
                    // This single-step result uses the key "country", while the chained result
                    // uses "selectedCountry". Callers must read the key that matches the mode they
                    // requested.
                    intent.putExtra("country", country);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public final int getItemCount() {
            return countries.size();
        }

        public final class CountryViewHolder extends RecyclerView.ViewHolder {

            View itemView;
            TextView textView;

            public CountryViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                textView = (TextView) itemView.findViewById(R.id.textViewContent);
            }
        }
    }
}
