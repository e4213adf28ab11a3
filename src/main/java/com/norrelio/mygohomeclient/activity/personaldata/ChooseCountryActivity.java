/*
 * Lets the user pick a country from a searchable list and returns the choice to the caller as an
 * activity result. The list comes from ResourceLoader.loadCountryCodes and is shown through a
 * CountryAdapter. Typing in the search box filters it by a case-insensitive substring match on the
 * country name, and clearing the box reloads the full list. Tapping a row returns that country;
 * the back arrow leaves without a result, and tapping the background only dismisses the keyboard.
 */
package com.norrelio.mygohomeclient.activity.personaldata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.adapter.CountryAdapter;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.model.CountryList;
import com.norrelio.mygohomeclient.model.CountryListModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseCountryActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    CountryAdapter adapter;
    /**
     * The full list that the search filters against; it is replaced by a fresh load whenever the
     * search box becomes empty.
     */
    List<CountryListModel> countries;
    EditText searchEditText;

    /**
     * The latest non-empty match set. It holds new copies of the matching entries, so changes to
     * it never reach countries.
     */
    List<CountryListModel> filteredCountries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchEditText = (EditText) findViewById(R.id.editTextSearch);

        countries = ResourceLoader.loadCountryCodes(this).getData();
        adapter = new CountryAdapter(countries);
        recyclerView.setAdapter(adapter);

        // Callers read the choice from the result extras KEY_COUNTRY_A2, KEY_COUNTRY_A3 and
        // KEY_COUNTRY, sent with RESULT_OK.
        adapter.listener = country -> {
            Intent intent = new Intent();
            intent.putExtra("KEY_COUNTRY_A2", country.getA2());
            intent.putExtra("KEY_COUNTRY_A3", country.getA3());
            intent.putExtra("KEY_COUNTRY", country.getCountry());
            setResult(RESULT_OK, intent);
            finish();
        };
        findViewById(R.id.imageViewBackButton).setOnClickListener(this);
        findViewById(R.id.backgroundLayout).setOnClickListener(this);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The keyword and each country name are both lowercased before matching, so typing
                // "Ja" gives "ja", which matches a name such as "Japan" anywhere in the string.
                String searchKeyword = searchEditText.getText().toString().toLowerCase();
                Logger.logError();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The filtering and the adapter update are posted back to the main thread,
                        // where RecyclerView adapters must be changed; the background thread does
                        // nothing but post this work.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<CountryListModel> coutriesTemp = new ArrayList();
                                if (!searchKeyword.isEmpty()) {
                                    for (int i = 0; i < countries.size(); i++) {
                                        if (countries.get(i).getCountry().toLowerCase().contains(searchKeyword)) {
                                            CountryListModel countryListModel = new CountryListModel();
                                            countryListModel.setA2(countries.get(i).getA2());
                                            countryListModel.setA3(countries.get(i).getA3());
                                            countryListModel.setCountry(countries.get(i).getCountry());
                                            coutriesTemp.add(countryListModel);
                                        }
                                    }

                                    // When nothing matches, the adapter is not updated and keeps
                                    // showing the previous results.
                                    if (coutriesTemp.size() > 0) {
                                        filteredCountries = coutriesTemp;
                                        adapter.setCountries(filteredCountries);
                                    }
                                } else {
                                    // An empty keyword restores the whole list by loading the
                                    // country codes again, rather than reusing a copy from
                                    // earlier.
                                    CountryList countryList = ResourceLoader.loadCountryCodes(ChooseCountryActivity.this);
                                    countries = countryList.getData();
                                    adapter.setCountries(countries);
                                }
                            }
                        });
                    }
                }).start();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBackButton:
                hideKeyboard();
                finish();
                break;
            case R.id.backgroundLayout:
                hideKeyboard();
                break;
        }
    }
}
