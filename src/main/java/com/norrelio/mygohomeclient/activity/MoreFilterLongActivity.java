/*
 * Collects long-rent property filters (room counts, property types, room layouts, tags, room type,
 * equipment, city and lot type), queries matching properties near a coordinate, and lets the user
 * narrow the results by price before opening a results screen. onCreate loads default choices,
 * builds four chip lists and a list of room-count rows, and runs a first query. Nearly every
 * change to a filter calls refreshShops, which picks a coordinate and passes it to requestShops to
 * build and send the request. A successful reply replaces allProperties and filteredProperties and
 * resets the price bar; moving the price bar only re-filters those results locally. Choices made
 * in other screens come back through onActivityResult, matched by four request codes.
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
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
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
import com.norrelio.mygohomeclient.data.LotTypes;
import com.norrelio.mygohomeclient.data.OrderedHouseTypeNames;
import com.norrelio.mygohomeclient.data.RoomLayoutNames;
import com.norrelio.mygohomeclient.data.RoomTypeNames;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.model.City;
import com.norrelio.mygohomeclient.model.Country;
import com.norrelio.mygohomeclient.model.EquipmentList;
import com.norrelio.mygohomeclient.model.EquipmentModel;
import com.norrelio.mygohomeclient.model.PatternList;
import com.norrelio.mygohomeclient.model.PatternListModel;
import com.norrelio.mygohomeclient.model.SimpleFilterModel;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreFilterLongActivity extends BaseActivity {
    /**
     * Room and bed counts sent with each request; they are set from the launching intent, changed
     * by the room-count rows, and reset by the clear button.
     */
    int bedRooms;
    int singleBeds;
    int doubleBeds;
    int livingRooms;
    int bathRooms;
    int kitchens;
    int balconies = 0;
    /**
     * Both equipment lists are merged in requestShops, and an item counts only if its status is
     * true; each is filled from the loader whose name does not match the field's name.
     */
    List<EquipmentModel> equipmentList;
    List<EquipmentModel> equipmentDisabilityList;
    FilterTypeAdapter propertyTypeAdapter;
    FilterTypeAdapter propertyType2Adapter;
    FilterTypeAdapter pledgeTypeAdapter;
    FilterTypeAdapter genderTypeAdapter;
    City city;
    Country country;
    TextView lookOverText;
    TextView lotTypeText;
    TextView cityText;
    TextView priceRangeText;

    List<PatternListModel> patternList;
    private TextView actionButton;
    private RangeBar priceRangeBar;
    private RelativeLayout equipmentLayout;
    private ImageView loadingImage;
    private RecyclerView recyclerView;
    private SimpleFilterModel propertyTypeFilter;
    private SimpleFilterModel roomTypeFilter;
    // filter types
    ArrayList<SimpleFilterModel> propertyTypeItems = new ArrayList<>();
    ArrayList<SimpleFilterModel> propertyType2Items = new ArrayList<>();
    ArrayList<SimpleFilterModel> pledgeTypeItems = new ArrayList<>();
    ArrayList<SimpleFilterModel> genderTypeItems = new ArrayList<>();
    /**
     * Request codes for the equipment, city, results and lot-type screens; onActivityResult tells
     * the returned results apart by these values.
     */
    int equipmentRequestCode = 1;
    int cityRequestCode = 2;
    int resultRequestCode = 3;
    int lotTypeRequestCode = 4;
    /**
     * allProperties holds the latest server reply; filteredProperties is the part of it inside the
     * current price range, and it is what the results screen receives.
     */
    ArrayList<SimpleProperty> allProperties = new ArrayList<>();
    ArrayList<SimpleProperty> filteredProperties = new ArrayList<>();

    /**
     * Default-locale format for the price label, while result counts use US formatting.
     */
    NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Lot type key sent as the lot filter; 1 is the default at start, after clearing, and when a
     * selection comes back empty.
     */
    int lotType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* At the beginning - changing the color of a notification bar */
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);

        super.onCreate(savedInstanceState);

        // A recreated instance closes at once instead of restoring, so none of the filter fields
        // ever has to be saved or restored.
        if (savedInstanceState != null) {
            MoreFilterLongActivity.this.finish();
            return;
        }

        setContentView(R.layout.activity_more_filter_long);

        /* Get setting data */
        bedRooms = getIntent().getIntExtra("bedRoom", 1);
        // Intent defaults: one bedroom, zero living rooms and zero bathrooms; the clear button
        // resets to the same values.
        livingRooms = getIntent().getIntExtra("livingRoom", 0);
        bathRooms = getIntent().getIntExtra("bathRoom", 0);
        propertyTypeFilter = (SimpleFilterModel) getIntent().getSerializableExtra("propertyType");
        roomTypeFilter = (SimpleFilterModel) getIntent().getSerializableExtra("roomType");

        equipmentLayout = findViewById(R.id.relativeLayoutEquipment);
        TextView title = findViewById(R.id.textViewTitle);
        title.setText(R.string.more_filter);
        loadingImage = findViewById(R.id.imageViewLoading);

        actionButton = findViewById(R.id.textViewActionButton);
        actionButton.setText(R.string.clear);
        lotTypeText = findViewById(R.id.textViewDisplayChooseFootage);
        lotTypeText.setText(LotTypes.lotTypeNames.get(lotType));
        EquipmentList loadedEquipmentList = ResourceLoader.loadEquipmentFilter(this);
        equipmentDisabilityList = loadedEquipmentList.getData();
        equipmentList = ResourceLoader.loadEquipmentDisabilityFilter(this).getData();

        // initialize the recycler view
        recyclerView = findViewById(R.id.recyclerView);
        // Vertical scrolling is turned off on this list, so the list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(MoreFilterLongActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        PatternList loadedPatternData = ResourceLoader.loadLongPatterns(this);
        patternList = loadedPatternData.getData();
        // Counts must be copied into the rows before the adapter is bound, or the rows would show
        // the values from the file instead of the intent's.
        applyPatternNumbers(patternList);
        bindPatternList(patternList);

        lookOverText = findViewById(R.id.textViewLookOver);
        cityText = findViewById(R.id.textViewDisplayChooseCity);
        priceRangeText = findViewById(R.id.textViewPriceRange);
        priceRangeBar = findViewById(R.id.rangeSeekBar);

        // Each chip list mirrors one label map in its own iteration order, with the key as the
        // value sent in requests and all chips unselected.
        propertyTypeItems.clear();

        for (Map.Entry<Integer, String> entry : OrderedHouseTypeNames.orderedHouseTypeLabels.entrySet()) {
            int value = entry.getKey();
            String label = entry.getValue();
            SimpleFilterModel item = new SimpleFilterModel(value, label, false);
            propertyTypeItems.add(item);
        }

        propertyType2Items.clear();

        for (Map.Entry<Integer, String> entry : RoomLayoutNames.roomLayoutLabels.entrySet()) {
            int value = entry.getKey();
            String label = entry.getValue();
            SimpleFilterModel item = new SimpleFilterModel(value, label, false);
            propertyType2Items.add((item));
        }

        pledgeTypeItems.clear();

        for (Map.Entry<Integer, String> entry : HouseTags.tagNames.entrySet()) {
            int value = entry.getKey();
            String label = entry.getValue();
            SimpleFilterModel item = new SimpleFilterModel(value, label, false);
            pledgeTypeItems.add(item);
        }

        genderTypeItems.clear();

        for (Map.Entry<Integer, String> entry : RoomTypeNames.roomTypeLabels.entrySet()) {
            int value = entry.getKey();
            String label = entry.getValue();
            // Only the room-type chip with key 3 starts selected, the same state resetFilters
            // restores.
            SimpleFilterModel item = new SimpleFilterModel(value, label, value == 3 ? true : false);
            genderTypeItems.add(item);
        }

        propertyTypeAdapter = new FilterTypeAdapter(getApplicationContext(), propertyTypeItems);
        bindRecyclerView(R.id.recyclerViewPropertyType, propertyTypeAdapter);
        // Toggling any property-type, layout or tag chip sends a new query.
        propertyTypeAdapter.listener = new FilterTypeAdapter.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int position) {
                refreshShops();
            }
        };

        propertyType2Adapter = new FilterTypeAdapter(getApplicationContext(), propertyType2Items);
        bindRecyclerView(R.id.recyclerViewPropertyType2, propertyType2Adapter);
        propertyType2Adapter.listener = new FilterTypeAdapter.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int position) {
                refreshShops();
            }
        };

        pledgeTypeAdapter = new FilterTypeAdapter(getApplicationContext(), pledgeTypeItems);
        bindRecyclerView(R.id.recyclerViewDailyPledgeType, pledgeTypeAdapter);
        pledgeTypeAdapter.listener = new FilterTypeAdapter.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int position) {
                refreshShops();
            }
        };

        genderTypeAdapter = new FilterTypeAdapter(getApplicationContext(), genderTypeItems);
        bindRecyclerView(R.id.recyclerViewGenderType, genderTypeAdapter);
        genderTypeAdapter.listener = new FilterTypeAdapter.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int position) {
                // If the tapped chip now reports selected, every other room-type chip is cleared
                // so at most one is selected, and then the query runs again; otherwise the chip is
                // marked selected again and no query is sent.
                if (genderTypeAdapter.types.get(position).isSelected()) {
                    for (int i = 0; i < genderTypeAdapter.getItemCount(); i++) {
                        if (i != position) {
                            genderTypeAdapter.types.get(i).setSelected(false);
                        }
                    }
                    genderTypeAdapter.notifyDataSetChanged();
                    refreshShops();
                }
                else {
                    genderTypeAdapter.types.get(position).setSelected(true);
                }

            }
        };

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreFilterLongActivity.this.finish();
            }
        });

        findViewById(R.id.relativeLayoutChoicePlace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(MoreFilterLongActivity.this, ChooseCountryActivity.class);
                startIntent.putExtra("isSelectCity", true);
                startIntent.putExtra("isSelectArea", false);
                MoreFilterLongActivity.this.startActivityForResult(startIntent, cityRequestCode);
            }
        });
        // The count label shows zero until the first query reply replaces it.
        String lookOverFormat = getString(R.string.look_over_object);
        String lookOverText1 = String.format(lookOverFormat, "0");
        lookOverText.setText(lookOverText1);
        refreshShops();

        equipmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(MoreFilterLongActivity.this, EquipmentActivity.class);
                // Each list goes out under the key read back into the same field in
                // onActivityResult, so the lists return to the fields they came from.
                startIntent.putExtra("equipmentModelList", (Serializable) equipmentDisabilityList);
                startIntent.putExtra("equipmentDisabilityModelList", (Serializable) equipmentList);
                MoreFilterLongActivity.this.startActivityForResult(startIntent, equipmentRequestCode);
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing reloads the equipment defaults, lot type, city, chips and room counts,
                // then sends a single query for the defaults.
                EquipmentList loadedEquipmentList = ResourceLoader.loadEquipmentFilter(v.getContext());
                equipmentDisabilityList = loadedEquipmentList.getData();
                EquipmentList loadedEquipmentList1 = ResourceLoader.loadEquipmentDisabilityFilter(v.getContext());
                equipmentList = loadedEquipmentList1.getData();
                lotType = 1;
                lotTypeText.setText(LotTypes.lotTypeNames.get(lotType));
                cityText.setText("");
                resetFilters();
                country = null;
                city = null;
                bedRooms = 1;
                doubleBeds = 0;
                singleBeds = 0;
                bathRooms = 0;
                balconies = 0;
                kitchens = 0;
                livingRooms = 0;
                PatternList loadedPatternData = ResourceLoader.loadLongPatterns(v.getContext());
                patternList = loadedPatternData.getData();
                applyPatternNumbers(patternList);
                bindPatternList(patternList);
                refreshShops();
            }
        });

        lookOverText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no property falls inside the price range.
                if (filteredProperties.size() == 0) {
                    return;
                }
                UserPrefs.enableFilterSearch();
                Intent startIntent = new Intent(MoreFilterLongActivity.this, MoreFilterSearchActivity.class);
                // Passes the condition labels and the price-filtered results; if the results
                // screen returns cancel, onActivityResult closes this screen too.
                startIntent.putStringArrayListExtra("stringListMore", getConditionTexts());
                startIntent.putExtra("resultList", filteredProperties);
                MoreFilterLongActivity.this.startActivityForResult(startIntent, resultRequestCode);
            }
        });

        priceRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String numberRangeLeft, String numberRangeRight) {
                // Pin values arrive as strings and are parsed as floats; this re-filters the
                // current results without sending a request.
                priceRangeText.setText(String.format("$ %s - $ %s", numberFormat.format(Float.valueOf(numberRangeLeft)),
                        numberFormat.format(Float.valueOf(numberRangeRight))));
                filterByPrice(Float.valueOf(numberRangeLeft), Float.valueOf(numberRangeRight));
            }
        });

        findViewById(R.id.relativeLayoutChoiceFootage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lot-type choices are rebuilt from LotTypes on every tap, all unselected, and
                // the picker returns its choice under request code 4.
                List<SimpleFilterModel> lotTypeList = new ArrayList<>();
                for (Map.Entry<Integer, String> lotTypes : LotTypes.lotTypeNames.entrySet()) {
                    int key = lotTypes.getKey();
                    String name = lotTypes.getValue();
                    SimpleFilterModel lotTypeModel = new SimpleFilterModel(key, name, false);
                    lotTypeList.add(lotTypeModel);
                }

                Intent intent = new Intent(MoreFilterLongActivity.this, SimpleFilterModelSelectorActivity.class);
                intent.putExtra("dataSet", (Serializable) lotTypeList);
                intent.putExtra("title", getString(R.string.activity_lot_type_selector));
                MoreFilterLongActivity.this.startActivityForResult(intent, lotTypeRequestCode);
            }
        });

    }

    /**
     * Creates a new adapter on each call; a change to a row copies its number into the field
     * matching its key and requeries, and a row with any other key only triggers the query.
     */
    private void bindPatternList(List<PatternListModel> patternListModels) {
        PatternAdapter adapter = new PatternAdapter(patternListModels);
        recyclerView.setAdapter(adapter);
        adapter.listener = new PatternAdapter.OnPatternChangedListener() {
            @Override
            public void onPatternChanged(PatternListModel model) {
                switch (model.getKey()) {
                    case "bedRoom":
                        bedRooms = model.getNumber();
                        break;
                    case "doubleBed":
                        doubleBeds = model.getNumber();
                        break;
                    case "singleBed":
                        singleBeds = model.getNumber();
                        break;
                    case "bathRoom":
                        bathRooms = model.getNumber();
                        break;
                    case "balcony":
                        balconies = model.getNumber();
                        break;
                    case "kitchen":
                        kitchens = model.getNumber();
                        break;
                    case "livingRoom":
                        livingRooms = model.getNumber();
                        break;
                }
                refreshShops();
            }
        };
    }

    /**
     * Lays out a chip list as a three-column grid with nested scrolling turned off.
     */
    private void bindRecyclerView(int r, FilterTypeAdapter adapter) {
        RecyclerView recyclerView = (RecyclerView) findViewById(r);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    // set the room counts of the patterns from the current filter values
    private void applyPatternNumbers(List<PatternListModel> patterns) {
        for (PatternListModel pattern : patterns) {
            switch (pattern.getKey()) {
                case "bathRoom":
                    pattern.setNumber(bathRooms);
                    break;
                case "livingRoom":
                    pattern.setNumber(livingRooms);
                    break;
                case "bedRoom":
                    pattern.setNumber(bedRooms);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        new StringBuilder("requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode)
                .append(", intent: ").append(intent);
        Logger.logWarn();

        // Each branch acts only on RESULT_OK; results with other codes, or with RESULT_CANCELED,
        // are ignored.
        if (requestCode == equipmentRequestCode && resultCode == RESULT_OK) {
            equipmentDisabilityList = (List<EquipmentModel>) intent.getSerializableExtra("equipmentModelList");
            equipmentList = (List<EquipmentModel>) intent.getSerializableExtra("equipmentDisabilityModelList");
            refreshShops();
        }

        if (requestCode == cityRequestCode && resultCode == RESULT_OK) {
            city = (City) intent.getSerializableExtra("selectedCity");
            country = (Country) intent.getSerializableExtra("selectedCountry");
            // The city label is the country name and the city name joined by a comma, for example
            // "Country,City".
            cityText.setText(country.getName() + "," + city.getName());
            refreshShops();
        }

        if (requestCode == resultRequestCode && resultCode == RESULT_OK) {
            if (intent != null && intent.getBooleanExtra("cancel", false)) {
                finish();
            }
        }

        if (requestCode == lotTypeRequestCode && resultCode == RESULT_OK) {
            if (intent != null) {
                SimpleFilterModel simpleFilterModel = (SimpleFilterModel) intent.getSerializableExtra("simpleFilterModel");
                // A missing model falls back to lot type 1, so the label and the request always
                // get a key.
                lotType = simpleFilterModel == null ? 1 : simpleFilterModel.getKey();
                lotTypeText.setText(LotTypes.lotTypeNames.get(lotType));
                refreshShops();
            }
        }
    }


    /**
     * Shows the loading indicator, then picks the search point: the chosen city's coordinates,
     * else the device's last location, else a position looked up from the IP address.
     */
    final void refreshShops() {
        setLoading(true);

        if (city == null) {
            LocationHelper.getLastLocation(this, new LocationHelper.LocationListener() {
                @Override
                public void onLocation(Location location) {
                    if (location != null)
                        requestShops(location.getLatitude(), location.getLongitude());
                    else {
                        PositionApiAdapter.getPositionFromIp().enqueue(new Callback<PositionResponse>() {
                            @Override
                            public void onResponse(Call<PositionResponse> call, Response<PositionResponse> response) {
                                // A reply without a body sends no property request.
                                if (response.body() != null) {
                                    requestShops(response.body().getLat(), response.body().getLon());
                                }
                            }

                            @Override
                            public void onFailure(Call<PositionResponse> call, Throwable t) {

                            }
                        });
                    }
                }
            });
        }
        else {
            requestShops(city.getLatitude(), city.getLongitude());
        }

    }

    /**
     * Builds the advanced query: long rent flag 1, a fixed price window of 0 to 99999 in TWD, and
     * the current lot, counts, chips and equipment; price narrowing is left to filterByPrice on
     * the reply.
     */
    private void requestShops(double latitude, double longitude) {
        ShopAdvanceRequest request = new ShopAdvanceRequest();
        request.setLongRent(1);
        request.setMinPrice(0);
        request.setMaxPrice(99999);
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        request.setCurrency("TWD");

        request.setLot(lotType);

        ArrayList<Integer> roomLayouts = new ArrayList<>();
        // Layout and property-type keys are read from the adapters' lists, while tags and room
        // type below are read from the field lists.
        for (SimpleFilterModel type2 : propertyType2Adapter.types) {
            if (type2.isSelected()) {
                roomLayouts.add(type2.getKey());
            }
        }
        request.setRoomType(roomLayouts);

        ArrayList<Integer> houseTypes = new ArrayList<>();
        for (SimpleFilterModel type1 : propertyTypeAdapter.types) {
            if (type1.isSelected()) {
                houseTypes.add(type1.getKey());
            }
        }
        request.setPropertyType(houseTypes);
        request.setLivingRooms(livingRooms);
        request.setBedrooms(bedRooms);
        request.setBathrooms(bathRooms);
        request.setBalcony(balconies);
        request.setKitchen(kitchens);
        request.setSingleBed(singleBeds);
        request.setDoubleBed(doubleBeds);

        ArrayList<Integer> equipments = new ArrayList<>();
        // Merges the selected values of both equipment lists without repeats, keeping first-seen
        // order; for example, selected values 2,5 and 5,7 give 2,5,7.
        for (EquipmentModel equipment : equipmentDisabilityList) {
            if (equipment.isStatus()) {
                if (!equipments.contains(equipment.getValue()))
                    equipments.add(equipment.getValue());
            }
        }
        for (EquipmentModel equipment : equipmentList) {
            if (equipment.isStatus()) {
                if (!equipments.contains(equipment.getValue()))
                    equipments.add(equipment.getValue());
            }
        }

        request.setFacility(equipments);

        ArrayList<Integer> pledgeTypes = new ArrayList<>();
        for (SimpleFilterModel pledgeType : pledgeTypeItems) {
            if (pledgeType.isSelected()) {
                pledgeTypes.add(pledgeType.getKey());
            }
        }
        request.setRule(pledgeTypes);

        // Only the first selected room-type key is sent; if none is selected, no sex is set on the
        // request.
        for (SimpleFilterModel genderType : genderTypeItems) {
            if (genderType.isSelected()) {
                request.setSex(genderType.getKey());
                break;
            }
        }

        ShopApiAdapter.getPropertyAdvance(request).enqueue(new MyGoLiveClientApiCallback(MoreFilterLongActivity.this) {
            @Override
            protected void onSuccess(BaseResponse body) {
                SimplePropertyListResponse response = (SimplePropertyListResponse)body;
                // A null result list becomes empty, so the counts and price bounds below work out
                // to zero instead of failing.
                if (response.getResults() == null) {
                    response.setResults(new ArrayList<SimpleProperty>());
                }
                // Both lists start as copies of the reply, so any earlier price narrowing is
                // dropped and the bar is reset to the full span.
                filteredProperties = new ArrayList<>(response.getResults());
                allProperties = new ArrayList<>(response.getResults());
                // The count is formatted with US grouping, for example 1234 becomes "1,234".
                lookOverText.setText(getString(R.string.look_over_object, NumberFormat.getNumberInstance(Locale.US).format(response.getResults().size())));
                int maxPrice = findMaxPrice();
                int minPrice = findMinPrice();
                applyPriceRange(minPrice, maxPrice);
                priceRangeText.setText(String.format("$ %s - $ %s", numberFormat.format(minPrice), numberFormat.format(maxPrice)));
                setLoading(false);
            }

            @Override
            protected void onErrorMessageAccept(Call call, double status, String message) {
                // Both error paths hide the loading indicator so the clear button comes back.
                setLoading(false);
            }

            @Override
            protected void onFail(Call call, double status, String message) {
                super.onFail(call, status, message);
                setLoading(false);
            }
        });
    }

    /**
     * Switches views on the UI thread because it is also called from network callbacks; the
     * loading image takes the clear button's place while a query runs.
     */
    public final void setLoading(final boolean loading) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading){
                    actionButton.setVisibility(View.GONE);
                    loadingImage.setVisibility(View.VISIBLE);
                }else {
                    actionButton.setVisibility(View.VISIBLE);
                    loadingImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Unselects every chip except the room-type chip with key 3, then redraws each list.
     */
    private void resetFilters() {
        for (SimpleFilterModel typeItem : propertyTypeItems) {
            typeItem.setSelected(false);
        }
        propertyTypeAdapter.notifyDataSetChanged();

        for (SimpleFilterModel typeItem : propertyType2Items) {
            typeItem.setSelected(false);
        }
        propertyType2Adapter.notifyDataSetChanged();

        for (SimpleFilterModel typeItem : pledgeTypeItems) {
            typeItem.setSelected(false);
        }
        pledgeTypeAdapter.notifyDataSetChanged();

        for (SimpleFilterModel typeItem : genderTypeItems) {
            typeItem.setSelected(typeItem.getKey() == 3);
        }

        genderTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the labels for the results screen: the city label if a city is chosen, then up to
     * three selected property types, then "+n" for the rest. For example, five selected types give
     * three labels and "+2".
     */
    private ArrayList<String> getConditionTexts() {
        ArrayList<String> stringList = new ArrayList<>();

        if (city != null) {
            stringList.add(country.getName() +"," +city.getName());
        }

        // Add filter
        int moreNum = 0;
        int counter = 0;
        // scan through the property types; if there is enabled filter, check how many in total
        for (SimpleFilterModel type : propertyTypeItems) {
            if (type.isSelected()) {
                counter += 1;
                if (counter > 3) {
                    moreNum += 1; // more number of filters enabled
                }
                else {
                    stringList.add(type.getScriptText());
                }
            }
        }

        // if there is more than 3 filters enabled; '+ more' filter
        if (moreNum > 0) {
            stringList.add("+"+moreNum);
        }

        return stringList;
    }

    private void filterByPrice(float left, float right) {
        filteredProperties.clear();;
        for (SimpleProperty property : allProperties) {
            // Both bounds are inclusive; with a range of 800 to 2000, prices 800 and 2000 are kept
            // and 2001 is dropped.
            if (property.getPrice() >= left && property.getPrice() <= right) {
                filteredProperties.add(property);
            }
        }
        lookOverText.setText(getString(R.string.look_over_object, NumberFormat.getNumberInstance(Locale.US).format(filteredProperties.size())));
    }

    /**
     * Starts at 0 and truncates prices to int, so an empty result gives 0; for prices 1500.7, 800
     * and 2000 the maximum goes 1500 and then 2000.
     */
    private int findMaxPrice() {
        int maxPrice = 0;
        for (SimpleProperty property : allProperties) {
            if (property.getPrice() > maxPrice) {
                maxPrice = (int)property.getPrice();
            }
        }

        return maxPrice;
    }

    private int findMinPrice() {
        // Zero marks "not set yet", so the first price is always taken and an empty result gives
        // 0; for 1500.7, 800 and 2000 the minimum goes 1500 and then 800.
        int minPrice = 0;
        for (SimpleProperty property : allProperties) {
            if (minPrice == 0 || property.getPrice() < minPrice) {
                minPrice = (int)property.getPrice();
            }
        }

        return minPrice;
    }

    private void applyPriceRange(int min, int max) {
        // With equal bounds, such as a single price or no results (0 and 0), the bar is disabled.
        if (max > min) {
            priceRangeBar.setEnabled(true);
            priceRangeBar.setTickInterval(1f);
            priceRangeBar.setTickEnd(max);
            priceRangeBar.setTickStart(min);
            // Aims at about 50 steps: a span under 50 uses the whole span as one step, otherwise
            // span/50 by integer division. For example, 800 to 2000 has a span of 1200, so the
            // step is 24; 800 to 830 has a span of 30, so the step is 30.
            int interval = (max - min) / 50 + 1 < 2 ? (max-min) : (max-min) / 50;
            priceRangeBar.setTickInterval(interval);
            // Pins are placed at both ends, so the whole result set is selected after each query.
            priceRangeBar.setRangePinsByValue((float)min, (float)max);
        } else {
            priceRangeBar.setEnabled(false);
        }
    }
}
