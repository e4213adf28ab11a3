/*
 * Collects short-stay search filters (dates, place, guest and room counts, house types, layouts,
 * rules and equipment), sends them as one advanced property search, and lets the user narrow the
 * returned list by price before opening the results screen. Every filter change goes through
 * refreshShopSearch, which picks a coordinate (chosen city, else last device location, else an
 * IP-based position) and hands it to searchShops. searchShops builds the request from the shared
 * fields and adapters. Its response replaces properties and filteredProperties and rebinds the
 * price range bar, whose listener then filters locally with no new request. Child screens are
 * opened for a result with four request codes, and their replies are merged back in
 * onActivityResult.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.materialrangebar.RangeBar;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.LocationHelper;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.adapter.FilterTypeAdapter;
import com.norrelio.mygohomeclient.adapter.PatternAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.PositionApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.SimpleProperty;
import com.norrelio.mygohomeclient.api.pojo.request.ShopAdvanceRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PositionResponse;
import com.norrelio.mygohomeclient.api.pojo.response.SimplePropertyListResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.HouseTags;
import com.norrelio.mygohomeclient.data.HouseTypeSubsetNames;
import com.norrelio.mygohomeclient.data.RoomLayoutNames;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.model.City;
import com.norrelio.mygohomeclient.model.Country;
import com.norrelio.mygohomeclient.model.EquipmentList;
import com.norrelio.mygohomeclient.model.EquipmentModel;
import com.norrelio.mygohomeclient.model.PatternList;
import com.norrelio.mygohomeclient.model.PatternListModel;
import com.norrelio.mygohomeclient.model.SimpleFilterModel;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps all filter state in fields so every listener, child-screen result and async callback reads
 * and writes the same current values.
 */
public class MoreFilterShortActivity extends BaseActivity {

    /**
     * A null city means no place was chosen, and refreshShopSearch then falls back to a location
     * lookup.
     */
    Country country;
    City city;
    /**
     * Both dates are first taken from intent extras; a missing extra gives Date(0), the epoch
     * start.
     */
    Date startDate;
    Date endDate;

    /**
     * Each list backs one grid. Selection flags live on the models themselves, so the clear button
     * resets a grid by unsetting the flags and notifying its adapter.
     */
    ArrayList<SimpleFilterModel> roomTypeFilters = new ArrayList<>();
    ArrayList<SimpleFilterModel> propertyTypeFilters = new ArrayList<>();
    ArrayList<SimpleFilterModel> ruleFilters = new ArrayList<>();

    /**
     * These mirror the pattern rows through the adapter listener. Only adult, kid and bedRoom come
     * from the intent and are pushed into the rows; the rest start at 0.
     */
    int adultCount, kidCount, bedRoomCount,
            doubleBedCount, singleBedCount, bathRoomCount, balconyCount,
            kitchenCount, livingRoomCount;
    /**
     * These tell onActivityResult which child screen replied, so they must stay distinct.
     */
    int equipmentRequestCode = 1;
    int dateRequestCode = 2;
    int cityRequestCode = 3;
    int searchRequestCode = 4;

    private ImageView loadingImage;
    private TextView actionButton;
    private RecyclerView recyclerView;
    List<PatternListModel> patternList;

    /**
     * propertyTypeAdapter wraps roomTypeFilters (house type subsets) and its selections are sent
     * as propertyType. propertyTypeAdapter2 wraps propertyTypeFilters (room layouts) and its
     * selections are sent as roomType.
     */
    FilterTypeAdapter propertyTypeAdapter;
    FilterTypeAdapter propertyTypeAdapter2;
    FilterTypeAdapter dailyPledgeAdapter;

    /**
     * Sent to EquipmentActivity and replaced by the lists it returns; entries whose status is true
     * become facility ids in the request.
     */
    List<EquipmentModel> equipmentModelList;
    List<EquipmentModel> disabilityEquipmentList;
    TextView dateText;
    TextView cityText;

    TextView lookOverText;
    /**
     * properties holds the full last response, and filteredProperties the subset inside the price
     * pins. Only filteredProperties is handed to the results screen.
     */
    ArrayList<SimpleProperty> properties = new ArrayList<>();
    ArrayList<SimpleProperty> filteredProperties = new ArrayList<>();
    private RangeBar priceRangeBar;
    TextView priceRangeText;
    /**
     * Formats prices with default-locale grouping, both for the pin labels and for the range text
     * after a search.
     */
    NumberFormat priceFormat = NumberFormat.getInstance();

    private RelativeLayout equipmentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        // The return matters, because without it the rest of onCreate would still run on an
        // activity that is finishing.
        if (savedInstanceState != null) {
            // 異常重啟時不恢復畫面，直接結束
            finish();
            return;
        }
        setContentView(R.layout.activity_more_filter_short);

        equipmentLayout = findViewById(R.id.relativeLayoutEquipment);

        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.more_filter);
        loadingImage = findViewById(R.id.imageViewLoading);
        actionButton = findViewById(R.id.textViewActionButton);
        actionButton.setText(R.string.clear);

        // Loaded from resources; the clear button reloads the same resources to reset them.
        equipmentModelList = ResourceLoader.loadEquipmentFilter(this).getData();
        disabilityEquipmentList = ResourceLoader.loadEquipmentDisabilityFilter(this).getData();

        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this) {
            // 禁止列表自身垂直捲動
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // Loaded fresh here, so the counts below must be written into the rows before the adapter
        // is built.
        patternList = ResourceLoader.loadShortPatterns(this).getData();


        // Defaults are 1 adult, 0 kids and 1 bedroom. applyPatternNumbers runs before
        // setupPatternList so the new adapter shows these counts.
        adultCount = getIntent().getIntExtra("adultCount", 1);
        kidCount = getIntent().getIntExtra("kidCount", 0);
        bedRoomCount = getIntent().getIntExtra("bedRoom", 1);
        applyPatternNumbers(patternList);
        setupPatternList(patternList);

        lookOverText = findViewById(R.id.textViewLookOver);
        dateText = findViewById(R.id.textViewDisplayChooseDate);
        cityText = findViewById(R.id.textViewDisplayChooseCity);
        priceRangeText = findViewById(R.id.textViewPriceRange);
        priceRangeBar = findViewById(R.id.rangeSeekBar);

        // A missing extra gives the epoch start, which is then shown and sent as is.
        startDate = new Date(getIntent().getLongExtra("startDateLong", 0));
        endDate = new Date(getIntent().getLongExtra("endDateLong", 0));
        updateDateText();

        // group of propertyType
        loadFilterOptions();
        propertyTypeAdapter = new FilterTypeAdapter(getApplicationContext(), roomTypeFilters);
        setupGrid(R.id.recyclerViewPropertyType, propertyTypeAdapter);
        // Every grid tap reruns the whole remote search with the current selections.
        propertyTypeAdapter.listener = new FilterTypeAdapter.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int position) {
                refreshShopSearch();
            }
        };

        propertyTypeAdapter2 = new FilterTypeAdapter(getApplicationContext(), propertyTypeFilters);
        setupGrid(R.id.recyclerViewPropertyType2, propertyTypeAdapter2);
        propertyTypeAdapter2.listener = new FilterTypeAdapter.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int position) {
                refreshShopSearch();
            }
        };

        dailyPledgeAdapter = new FilterTypeAdapter(getApplicationContext(), ruleFilters);
        setupGrid(R.id.recyclerViewDailyPledgeType, dailyPledgeAdapter);
        dailyPledgeAdapter.listener = new FilterTypeAdapter.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int position) {
                refreshShopSearch();
            }
        };

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.relativeLayoutChoiceDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current range so the picker opens on it; the reply comes back under
                // dateRequestCode.
                Intent intent = new Intent(MoreFilterShortActivity.this, ChooseDateActivity.class);
                intent.putExtra("startDateLong", startDate.getTime());
                intent.putExtra("endDateLong", endDate.getTime());
                startActivityForResult(intent, dateRequestCode);
            }
        });
        findViewById(R.id.relativeLayoutChoicePlace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the country picker to go down to city level but not to area.
                Intent intent = new Intent(MoreFilterShortActivity.this, ChooseCountryActivity.class);
                intent.putExtra("isSelectCity", true);
                intent.putExtra("isSelectArea", false);
                startActivityForResult(intent, cityRequestCode);
            }
        });

        // Shows a count of "0" until the first response arrives.
        String str = String.format(getString(R.string.look_over_object), "0");
        lookOverText.setText(str);

        // First search. It must come after the three adapters exist, because searchShops reads
        // their types.
        refreshShopSearch();

        equipmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreFilterShortActivity.this, EquipmentActivity.class);
                intent.putExtra("equipmentModelList", (Serializable) equipmentModelList);
                intent.putExtra("equipmentDisabilityModelList", (Serializable) disabilityEquipmentList);
                startActivityForResult(intent, equipmentRequestCode);
            }
        });

        // Resets every filter to its default and searches again.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空設施
                EquipmentList e = ResourceLoader.loadEquipmentFilter(v.getContext());
                equipmentModelList = e.getData();
                EquipmentList e2 = ResourceLoader.loadEquipmentDisabilityFilter(v.getContext());
                disabilityEquipmentList = e2.getData();
                //清空地點時間
                dateText.setText("");
                cityText.setText("");
                //清空房屋資訊
                for(SimpleFilterModel f: roomTypeFilters) {
                    f.setSelected(false);
                }
                propertyTypeAdapter.notifyDataSetChanged();
                //清空房型
                for(SimpleFilterModel f: propertyTypeFilters) {
                    f.setSelected(false);
                }
                propertyTypeAdapter2.notifyDataSetChanged();
                //清空規則
                for(SimpleFilterModel f: ruleFilters) {
                    f.setSelected(false);
                }
                dailyPledgeAdapter.notifyDataSetChanged();
                country = null;
                city = null;

                // The start is the current instant and the end exactly one day later.
                Calendar now = Calendar.getInstance();
                startDate = now.getTime();
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.add(Calendar.DAY_OF_YEAR, 1);
                endDate = tomorrow.getTime();
                updateDateText();

                //清空人數和數量
                adultCount = 1;
                kidCount = 0;
                bedRoomCount = 1;
                doubleBedCount = 0;
                singleBedCount = 0;
                bathRoomCount = 0;
                balconyCount = 0;
                kitchenCount = 0;
                livingRoomCount = 0;
                // Reloads the rows from resources, pushes the reset counts into them (1 adult, 0
                // kids, 1 bedroom), and replaces the adapter.
                PatternList pl = ResourceLoader.loadShortPatterns(v.getContext());
                patternList = pl.getData();
                applyPatternNumbers(patternList);
                setupPatternList(patternList);

                // Because city is now null, this search uses the device location or the IP
                // position.
                refreshShopSearch();
            }
        });

        lookOverText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing in the price range, the tap is ignored, matching the "0" shown in
                // the label.
                if (filteredProperties.size() == 0) {
                    return;
                }
                UserPrefs.enableFilterSearch();
                Intent intent = new Intent(MoreFilterShortActivity.this, MoreFilterSearchActivity.class);

                ArrayList<String> stringListMore = new ArrayList<>();
                // The first summary entry is the start and end dates joined by a dash.
                stringListMore.add(DateUtil.formatMonthDay(MoreFilterShortActivity.this, startDate) + "-" +
                        DateUtil.formatMonthDay(MoreFilterShortActivity.this, endDate));
                // The place entry is added only when a city was picked, and it also reads country.
                if (city != null) {
                    stringListMore.add(country.getName() + "," + city.getName());
                }
                // ss counts selected house-type entries and s counts those past the third. For
                // example, with five selected, three labels are added and then "+2".
                int s = 0;
                int ss = 0;
                for (SimpleFilterModel selectedSort : roomTypeFilters) {
                    if (selectedSort.isSelected()) {
                        ss++;
                        if (ss > 3) {
                            s++;
                        } else {
                            stringListMore.add(selectedSort.getScriptText());
                        }
                    }
                }
                if (s > 0) {
                    stringListMore.add("+" + s);
                }
                intent.putStringArrayListExtra("stringListMore", stringListMore);
                intent.putExtra("resultList", filteredProperties);
                startActivityForResult(intent, searchRequestCode);
            }
        });

        // Moving the pins filters the last response locally with no request. Both bounds are
        // inclusive: with pins at 500 and 1500, prices 400, 500 and 1600 leave only 500.
        priceRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String minValue, String maxValue) {
                priceRangeText.setText(String.format("$ %s - $ %s",
                        priceFormat.format(Float.valueOf(minValue)), priceFormat.format(Float.valueOf(maxValue))));
                float minimum = Float.valueOf(minValue);
                float maximum = Float.valueOf(maxValue);
                // Rebuilt in place from properties on every pin move, so each move starts again
                // from the full response.
                filteredProperties.clear();
                for (SimpleProperty p : properties) {
                    if (p.getPrice() < minimum) {
                        continue;
                    } else if (p.getPrice() > maximum) {
                        continue;
                    } else {
                        filteredProperties.add(p);
                    }
                }
                String str = getString(R.string.look_over_object,
                        NumberFormat.getNumberInstance(Locale.US).format(filteredProperties.size()));
                lookOverText.setText(str);
            }
        });
    }

    /**
     * Turns each label map entry into an unselected model keyed by the map key; grid order follows
     * the map's iteration order.
     */
    private void loadFilterOptions() {
        // 房屋類型
        roomTypeFilters.clear();
        for (Map.Entry<Integer, String> entry : HouseTypeSubsetNames.houseTypeSubsetLabels.entrySet()) {
            SimpleFilterModel e = new SimpleFilterModel(entry.getKey(), entry.getValue(), false);
            roomTypeFilters.add(e);
        }

        // 房型
        propertyTypeFilters.clear();
        for (Map.Entry<Integer, String> entry : RoomLayoutNames.roomLayoutLabels.entrySet()) {
            SimpleFilterModel e = new SimpleFilterModel(entry.getKey(), entry.getValue(), false);
            propertyTypeFilters.add(e);
        }

        // 入住規則
        ruleFilters.clear();
        for (Map.Entry<Integer, String> entry : HouseTags.tagNames.entrySet()) {
            SimpleFilterModel e = new SimpleFilterModel(entry.getKey(), entry.getValue(), false);
            ruleFilters.add(e);
        }
    }

    /**
     * Builds a new adapter over the given rows and maps each changed row's key to its count field.
     */
    private void setupPatternList(List<PatternListModel> patternList) {
        PatternAdapter adapter = new PatternAdapter(patternList);
        recyclerView.setAdapter(adapter);
        adapter.listener = new PatternAdapter.OnPatternChangedListener() {
            @Override
            public void onPatternChanged(PatternListModel pattern) {
                // Any key not listed leaves the counts as they are but still triggers a search.
                switch (pattern.getKey()) {
                    case "adult":
                        adultCount = pattern.getNumber();
                        break;
                    case "kid":
                        kidCount = pattern.getNumber();
                        break;
                    case "bedRoom":
                        bedRoomCount = pattern.getNumber();
                        break;
                    case "doubleBed":
                        doubleBedCount = pattern.getNumber();
                        break;
                    case "singleBed":
                        singleBedCount = pattern.getNumber();
                        break;
                    case "bathRoom":
                        bathRoomCount = pattern.getNumber();
                        break;
                    case "balcony":
                        balconyCount = pattern.getNumber();
                        break;
                    case "kitchen":
                        kitchenCount = pattern.getNumber();
                        break;
                    case "livingRoom":
                        livingRoomCount = pattern.getNumber();
                        break;

                }
                refreshShopSearch();
            }
        };
    }

    /**
     * Three-column grid. Nested scrolling is off, so the page scrolls as a whole and the grid does
     * not scroll on its own.
     */
    private void setupGrid(int id, FilterTypeAdapter adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only three keys are seeded; every other row keeps the number loaded from resources.
     */
    private void applyPatternNumbers(List<PatternListModel> patternList) {
        for (PatternListModel e : patternList) {
            switch (e.getKey()) {
                case "adult":
                    e.setNumber(adultCount);
                    break;
                case "kid":
                    e.setNumber(kidCount);
                    break;
                case "bedRoom":
                    e.setNumber(bedRoomCount);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        new StringBuilder("requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode)
                .append(", intent: ").append(intent);
        Logger.logWarn();

        // Each block checks both the request code and RESULT_OK, so a picker closed without a
        // result changes nothing.
        if (requestCode == equipmentRequestCode && resultCode == RESULT_OK) {
            // Replaces both lists with the copies returned by the equipment screen, which hold the
            // user's status flags.
            equipmentModelList = (List<EquipmentModel>) intent.getSerializableExtra("equipmentModelList");
            disabilityEquipmentList = (List<EquipmentModel>) intent.getSerializableExtra("equipmentDisabilityModelList");
            refreshShopSearch();
        }
        if (requestCode == dateRequestCode && resultCode == RESULT_OK) {
            // A missing extra in the reply gives the epoch start, as in onCreate.
            startDate = new Date(intent.getLongExtra("startDateLong", 0));
            endDate = new Date(intent.getLongExtra("endDateLong", 0));
            updateDateText();
            refreshShopSearch();
        }
        if (requestCode == cityRequestCode && resultCode == RESULT_OK) {
            // Both extras are read and shown as "Country,City"; the city's coordinates are then
            // used for searches.
            city = (City) intent.getSerializableExtra("selectedCity");
            country = (Country) intent.getSerializableExtra("selectedCountry");

            String cityString = String.format("%s,%s", country.getName(), city.getName());
            cityText.setText(cityString);
            refreshShopSearch();
        }

        // The search screen can return cancel=true, which closes this screen too. The intent is
        // null-checked because a result may carry no data.
        if (requestCode == searchRequestCode && resultCode == RESULT_OK) {
            if (intent != null) {
                boolean cancel = intent.getBooleanExtra("cancel", false);
                if (cancel) {
                    finish();
                }
            }
        }
    }

    /**
     * Resolves a coordinate and starts the search, keeping the loading state on until a search
     * ends or no position is found.
     */
    final void refreshShopSearch() {
        showLoading(true);
        // location
        if(city == null) {
            // If the last location is null, the IP-based position is tried. If that has no body or
            // fails, loading is hidden without searching, and the previous results and count stay
            // on screen.
            LocationHelper.getLastLocation(this, new LocationHelper.LocationListener() {
                @Override
                public void onLocation(Location location) {
                    if(location != null) {
                        searchShops(location.getLatitude(), location.getLongitude());
                    } else {
                        PositionApiAdapter.getPositionFromIp().enqueue(new Callback<PositionResponse>() {
                            @Override
                            public void onResponse(Call<PositionResponse> call, Response<PositionResponse> response) {
                                if(response.body() != null) {
                                    searchShops(response.body().getLat(), response.body().getLon());
                                } else {
                                    showLoading(false);
                                }
                            }

                            @Override
                            public void onFailure(Call<PositionResponse> call, Throwable t) {
                                showLoading(false);
                            }
                        });
                    }
                }
            });
        } else {
            searchShops(city.getLatitude(),city.getLongitude() );
        }
    }
    /**
     * Builds one advanced request from the current state and, on success, replaces both property
     * lists and rebinds the price bar.
     */
    private void searchShops(double latitude, double longitude) {
        final ShopAdvanceRequest request = new ShopAdvanceRequest();
        // The server gets a fixed 0–99999 price window in TWD. Narrowing by price happens only
        // locally through the range bar.
        request.setLongRent(0);
        request.setMinPrice(0);
        request.setMaxPrice(99999);
        request.setStartDate(DateUtil.formatDate(startDate));
        request.setEndDate(DateUtil.formatDate(endDate));
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        request.setCurrency("TWD");

        ArrayList<Integer> roomTypeList = new ArrayList<Integer>();
        // Layout selections from propertyTypeAdapter2 go out as roomType, and house-type
        // selections from propertyTypeAdapter go out as propertyType.
        for (SimpleFilterModel s : propertyTypeAdapter2.types) {
            if(s.isSelected()) {
                roomTypeList.add(s.getKey());
            }
        }
        request.setRoomType(roomTypeList);

        ArrayList<Integer> propertyTypeList = new ArrayList<Integer>();
        for (SimpleFilterModel s : propertyTypeAdapter.types) {
            if(s.isSelected()) {
                propertyTypeList.add(s.getKey());
            }
        }
        request.setPropertyType(propertyTypeList);

        request.setPerson(adultCount);
        request.setChild(kidCount);

        request.setLivingRooms(livingRoomCount);
        request.setBedrooms(bedRoomCount);
        request.setBathrooms(bathRoomCount);
        request.setBalcony(balconyCount);
        request.setKitchen(kitchenCount);
        request.setSingleBed(singleBedCount);
        request.setDoubleBed(doubleBedCount);

        ArrayList<Integer> equipmentList = new ArrayList<Integer>();
        // Merges both equipment lists, and the contains check sends each value once. For example,
        // a value 7 selected in both lists appears once in facility.
        for (EquipmentModel e : equipmentModelList) {
            if(e.isStatus() && !equipmentList.contains(e.getValue())) {
                equipmentList.add(e.getValue());
            }
        }
        for (EquipmentModel e : disabilityEquipmentList) {
            if(e.isStatus() && !equipmentList.contains(e.getValue())) {
                equipmentList.add(e.getValue());
            }
        }
        request.setFacility(equipmentList);


        ArrayList<Integer> ruleList = new ArrayList<Integer>();
        // Rules are read from ruleFilters directly, not through the adapter.
        for (SimpleFilterModel s : ruleFilters) {
            if(s.isSelected()) {
                ruleList.add(s.getKey());
            }
        }
        request.setRule(ruleList);

        Call<SimplePropertyListResponse> call = ShopApiAdapter.getPropertyAdvance(request);
        call.enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse response) {
                SimplePropertyListResponse res = (SimplePropertyListResponse) response;
                // Null results are turned into an empty list so the copies, count and price loops
                // below still work.
                if (res.getResults() == null) {
                    res.setResults(new ArrayList<SimpleProperty>());
                }
                // Both lists are new copies, so pin filtering of filteredProperties never changes
                // properties.
                filteredProperties = new ArrayList<>(res.getResults());
                properties = new ArrayList<>(res.getResults());
                String str = getString(R.string.look_over_object,
                        NumberFormat.getNumberInstance(Locale.US).format(res.getResults().size()));
                lookOverText.setText(str);

                // price range / high
                int groupPriceMax = 0;
                for (SimpleProperty adap : properties) {
                    if (adap.getPrice() > groupPriceMax) {
                        groupPriceMax = (int) adap.getPrice();
                    }
                }

                // price range / low
                int groupPriceMin = 0;
                for (SimpleProperty adap : properties) {
                    if (groupPriceMin == 0) {
                        groupPriceMin = (int) adap.getPrice();
                    } else {
                        if (adap.getPrice() < groupPriceMin) {
                            groupPriceMin = (int) adap.getPrice();
                        }
                    }
                }

                // The bar is enabled only when prices spread. An empty response (0 and 0) or
                // all-equal prices disable it.
                if (groupPriceMax > groupPriceMin) {
                    // bind group data
                    priceRangeBar.setEnabled(true);
                    priceRangeBar.setTickInterval(1);
                    priceRangeBar.setTickEnd(groupPriceMax);
                    priceRangeBar.setTickStart(groupPriceMin);
                    // Aims for about 50 steps; for example, 1000 to 3000 gives 40. A spread under
                    // 50 gives 0, so the whole spread is used instead; for example, 100 to 130
                    // gives 30, which leaves only the two ends.
                    int interval = (groupPriceMax - groupPriceMin) / 50;
                    if(interval+1 < 2) {
                        interval = (groupPriceMax - groupPriceMin);
                    }
                    priceRangeBar.setTickInterval(interval);
                    // Pins start at the extremes, so the whole response counts as in range.
                    priceRangeBar.setRangePinsByValue((float) groupPriceMin, (float) groupPriceMax);
                } else {
                    priceRangeBar.setEnabled(false);
                }

                // Written in every case, so an empty response shows "$ 0 - $ 0".
                priceRangeText.setText(
                        String.format("$ %s - $ %s",
                                priceFormat.format(groupPriceMin),
                                priceFormat.format(groupPriceMax)));

                showLoading(false);
            }

            @Override
            protected void onErrorMessageAccept(Call call, double errorCode, String errorMsg) {
                showLoading(false);
            }

            @Override
            protected void onFail(Call call, double errorCode, String errorMsg) {
                super.onFail(call, errorCode, errorMsg);
                showLoading(false);
            }
        });
    }

    /**
     * Runs on the UI thread because it is called from location and network callbacks. While
     * loading, the clear button is GONE, so it cannot be tapped during a search.
     */
    public void showLoading(final boolean loading) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loading) {
                    actionButton.setVisibility(View.GONE);
                    loadingImage.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.VISIBLE);
                    loadingImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The month is unpadded and the day padded to two digits, so the text looks like "3/05 ~ 3/06"
     * no matter the device locale.
     */
    final void updateDateText() {
        DateFormat df = new SimpleDateFormat("M/dd", Locale.ENGLISH);
        dateText.setText(String.format("%s ~ %s", df.format(startDate), df.format(endDate)));
    }
}
